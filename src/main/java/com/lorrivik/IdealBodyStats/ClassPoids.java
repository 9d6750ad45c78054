package com.lorrivik.IdealBodyStats;

/**
 * Holds one weight in pounds, stone plus remaining pounds, and kilograms. Each constructor fills
 * every unit from the one it receives.
 */
public class ClassPoids {

	public int Stone;			// class poids Stone - Livres
	public float LbsRemaining;	// class poids Stone - Livres
	public int Onces;			// class poids onces
	public float Livres;		// class poids Livres
	public float Kgs;			// class poids Kgs

	private final double CONV_POIDS = 2.20462262185;		// KG vers POIDS (lb)
	private final double CONV_POIDS_STONE = 6.35026;		// kg par stone
	private final double CONV_POIDS_LBS = 0.45359;			// kg par livre
	

	/**********************************************************************************************
	 * Constructeur par défaut
	 */
	public ClassPoids () {
	}
	
	/**********************************************************************************************
	 * Constructeur en livres
	 */
	public ClassPoids (float wValue) {
		// Negative input is stored as its absolute value. Livres must be set before the
		// conversions, which read it.
		this.Livres = Math.abs(wValue);
		ConvertLbsToStone ();
		ConvertLbsToKgs();
	}

	/**********************************************************************************************
	 * Constructeur en Stone/lbs
	 */
	public ClassPoids (int sValue, float wValue) {
		this.Stone = Math.abs(sValue);
		this.LbsRemaining = Math.abs(wValue);
		// Livres must be computed before ConvertLbsToKgs, which derives Kgs from it.
		ConvertStoneLbs ();
		ConvertLbsToKgs();
	}
	
	/**********************************************************************************************
	 * Constructeur en kgs
	 */
	public ClassPoids (float wValue, boolean flag) {
		this.Kgs = Math.abs(wValue);
		ConvertKgToLbs ();
		ConvertLbsToStone();
	}

	
	/**********************************************************************************************
	 * ConvertLbsToStone : convertir les livres en Stone
	 */
	private void ConvertLbsToStone () {
		try {
			// The int cast applies to Livres before the division, so this is integer division.
			// Example: 150 lb gives 10 stone and 10 lb remaining.
			Stone = (int) Livres /14;
			LbsRemaining = Livres - (Stone * 14);
			if (LbsRemaining < 1)
				Onces = (int) (LbsRemaining * 16);
			else
				Onces = 0;
		} catch (Exception e) {
			Stone = 0;
			LbsRemaining = 0;
			Onces = 0;
		}
	}

	/**********************************************************************************************
	 * ConvertLbsToKgs : convertir les livres en Kgs
	 */
	private void ConvertLbsToKgs () {
		try {
			// Example: 150 lb / 2.20462262185 gives about 68.04 kg.
			this.Kgs = (float) (this.Livres / CONV_POIDS);
		} catch (Exception e) {
			Kgs = 0;
			Onces = 0;
		}
	}
	
	/**********************************************************************************************
	 * ConvertStoneLbs : convertir les Stone/livres en livres
	 */
	private void ConvertStoneLbs () {
		try {
			Livres = (Stone * 14) + LbsRemaining;
			if (Livres < 1)
				Onces = (int) (Livres * 16);
			else
				Onces = 0;
		} catch (Exception e) {
			Livres = 0;
			Onces = 0;
		}
	}

	/**********************************************************************************************
	 * ConvertKgToLbs : convertir les Kgs en livres
	 */
	private void ConvertKgToLbs () {
		try {
			// Example: 70 kg * 2.20462262185 gives about 154.32 lb, which is 11 stone and about
			// 0.32 lb.
			this.Livres = (float) ((this.Kgs * CONV_POIDS));
			if (Livres < 1)
				Onces = (int) (Livres * 16);
			else
				Onces = 0;
		} catch (Exception e) {
			Livres = 0;
			Onces = 0;
		}
	}
	
	/**********************************************************************************************
	 * ConvertKgToStones : convertir les Kgs en Stone
	 */
	private void ConvertKgToStones () {
		try {
			this.Stone = (int) (this.Kgs / CONV_POIDS_STONE);
		} catch (Exception e) {
			this.Stone = 0;
		}

		try {
			this.LbsRemaining = (float) (this.Kgs / CONV_POIDS_LBS);
			this.LbsRemaining = (this.LbsRemaining - (this.Stone * 14));
		} catch (Exception e) {
			this.LbsRemaining = 0;
		}
	}

}
