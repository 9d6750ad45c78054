/*
 * Round-trips the Generic settings through ClassPreferences: each field is saved by its index, the
 * fields are zeroed in memory, then loaded back and compared. After that the store is cleared and
 * loaded again.
 */
package com.lorrivik.IdealBodyStats;

import static org.junit.Assert.assertEquals;

import android.content.Context;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ClassPreferencesTest {

	private final Context context = RuntimeEnvironment.getApplication();

	/**
	 * Each field gets its own multiple of i or f, so a value saved under the wrong key would load
	 * into a field expecting a different number; setAll(0, 0f) zeroes them all before loading.
	 */
	private void setAll(int i, float f) {
		Generic.Unit_Measurement = 1 * i;
		Generic.Unit_Weight = 2 * i;
		Generic.sexe = 3 * i;
		Generic.morphologie = 4 * i;
		Generic.heightCm = 5 * f;
		Generic.heightpied = 6 * i;
		Generic.heightpouce = 7 * f;
		Generic.weight = 8 * f;
		Generic.weightSt = 9 * i;
		Generic.weightlb = 10 * f;
		Generic.wrist = 11 * f;
		Generic.age = 12 * i;
	}

	@Test
	public void everyFieldIsSavedUnderItsOwnKeyAndLoadedBack() {
		setAll(1, 1.5f);
		// Twelve indexes, one save call for each field that setAll writes.
		for (int champ = 0; champ < 12; champ++) {
			ClassPreferences.SaveIdealBodyInfos(context, champ);
		}
		setAll(0, 0f);
		ClassPreferences.LoadIdealBodySettings(context);
		assertEquals(1, Generic.Unit_Measurement);
		assertEquals(2, Generic.Unit_Weight);
		assertEquals(3, Generic.sexe);
		assertEquals(4, Generic.morphologie);
		assertEquals(7.5f, Generic.heightCm, 0);
		assertEquals(6, Generic.heightpied);
		assertEquals(10.5f, Generic.heightpouce, 0);
		assertEquals(12f, Generic.weight, 0);
		assertEquals(9, Generic.weightSt);
		assertEquals(15f, Generic.weightlb, 0);
		assertEquals(16.5f, Generic.wrist, 0);
		assertEquals(12, Generic.age);

		// After the clear, both unit choices are expected to load as 0, while sexe and age keep 3
		// and 12, the values they held before the clear.
		ClassPreferences.clearIdealBodyInfos(context);
		ClassPreferences.LoadIdealBodySettings(context);
		assertEquals(0, Generic.Unit_Measurement);
		assertEquals(0, Generic.Unit_Weight);
		assertEquals(3, Generic.sexe);
		assertEquals(12, Generic.age);
	}

}
