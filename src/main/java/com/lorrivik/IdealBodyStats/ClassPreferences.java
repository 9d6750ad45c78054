/*
 * Keeps the static fields of Generic in step with one SharedPreferences file named by
 * Constantes.PREFS_NAME. LoadIdealBodySettings copies every stored key into Generic, and
 * SaveIdealBodyInfos writes back only the single field picked by an index. clearIdealBodyInfos
 * removes just the two unit keys. A caller must set a Generic field before saving it, and must
 * load before relying on Generic after start-up.
 */
package com.lorrivik.IdealBodyStats;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

public class ClassPreferences {

	/****************************************************************************************************
	 * LoadIdealBodySettings : lecture des préférences de la conversion
	 */
	public static void LoadIdealBodySettings (Context c) {
		SharedPreferences settings;
		// A null context makes the method do nothing, so Generic keeps whatever values it already
		// held.
		if (c != null) {
			try {
				// Mode 0 is Context.MODE_PRIVATE, and the other two methods open the same file the
				// same way.
				settings = c.getSharedPreferences(Constantes.PREFS_NAME, 0);
				if (settings != null) {
					// Each getter falls back to 0 when its key is absent, so on a first run every
					// field ends up at zero.
					Generic.Unit_Measurement = settings.getInt(Constantes.KEY_MEASURE,
							0);
					Generic.Unit_Weight = settings.getInt(Constantes.KEY_UNIT_WEIGHT, 0);
					Generic.sexe = settings.getInt(Constantes.KEY_SEXE, 0);
					Generic.morphologie = settings.getInt(Constantes.KEY_MORPHO, 0);
					Generic.heightCm = settings.getFloat(Constantes.KEY_HEIGHT_CM, 0);
					Generic.heightpied = settings.getInt(Constantes.KEY_HEIGHT_PIED, 0);
					Generic.heightpouce = settings.getFloat(Constantes.KEY_HEIGHT_POUCE, 0);
					Generic.weight = settings.getFloat(Constantes.KEY_WEIGHT, 0);
					Generic.weightSt = settings.getInt(Constantes.KEY_WEIGHT_ST, 0);
					Generic.weightlb = settings.getFloat(Constantes.KEY_WEIGHT_LB, 0);
					Generic.wrist = settings.getFloat(Constantes.KEY_WRIST, 0);
					Generic.age = settings.getInt(Constantes.KEY_AGE, 0);
				}
			} catch (Exception e) {
				// Any failure here, such as a key stored with another type, is only logged. Fields
				// read before the failing key keep their new values, and later fields keep their
				// old ones.
				Log.w(Constantes.LOG_TAG, "error LoadIdealBodySettings : " + e.toString());
			}
		}
	}
	
	
	
	/****************************************************************************************************
	 * clearIdealBodyInfos : efface les unités de mesure et de poids
	 */
	public static void clearIdealBodyInfos(Context c) {
		SharedPreferences settings;
		SharedPreferences.Editor ed;
		if (c != null) {
			// Unlike the other two methods, nothing here is wrapped in try/catch, so an exception
			// reaches the caller.
			settings = c.getSharedPreferences(Constantes.PREFS_NAME, 0);
			ed = settings.edit();
			// Only the two unit keys go, and every other stored value survives. A later load
			// therefore reads 0 for both units and the saved figures for the rest.
			ed.remove(Constantes.KEY_MEASURE);
			ed.remove(Constantes.KEY_UNIT_WEIGHT);
			ed.commit();
		}
	}


	/****************************************************************************************************
	 * SaveIdealBodyInfos : sauve l'info correspondant au champ
	 */
	public static void SaveIdealBodyInfos(Context c, int Champ) {
		SharedPreferences settings;
		SharedPreferences.Editor ed;
		if (c != null) {
			try {
				settings = c.getSharedPreferences(Constantes.PREFS_NAME, 0);
				if (settings != null) {
					ed = settings.edit();
					// Champ maps 0 to measure unit, 1 to weight unit, 2 to sexe, and so on in
					// field order up to 11 for age. Any other index writes nothing, yet the commit
					// still runs.
					switch (Champ)
					{
						case 0: ed.putInt(Constantes.KEY_MEASURE, Generic.Unit_Measurement); break;
						case 1: ed.putInt(Constantes.KEY_UNIT_WEIGHT, Generic.Unit_Weight); break;
						case 2: ed.putInt(Constantes.KEY_SEXE, Generic.sexe); break;
						case 3: ed.putInt(Constantes.KEY_MORPHO, Generic.morphologie); break;
						case 4: ed.putFloat(Constantes.KEY_HEIGHT_CM, Generic.heightCm); break;
						case 5: ed.putInt(Constantes.KEY_HEIGHT_PIED, Generic.heightpied); break;
						case 6: ed.putFloat(Constantes.KEY_HEIGHT_POUCE, Generic.heightpouce); break;
						case 7: ed.putFloat(Constantes.KEY_WEIGHT,	Generic.weight); break;
						case 8: ed.putInt(Constantes.KEY_WEIGHT_ST, Generic.weightSt); break;
						case 9: ed.putFloat(Constantes.KEY_WEIGHT_LB, Generic.weightlb); break;
						case 10:ed.putFloat(Constantes.KEY_WRIST, Generic.wrist); break;
						case 11:ed.putInt(Constantes.KEY_AGE, Generic.age); break;
					}
					// commit writes to storage synchronously before it returns.
					ed.commit();
				}
			} catch (Exception e) {
				Log.w(Constantes.LOG_TAG, "error SaveIdealBodyInfos : " + e.toString());
			}
		}
	}

}
