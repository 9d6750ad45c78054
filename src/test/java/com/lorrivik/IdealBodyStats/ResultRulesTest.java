/*
 * Tests the numeric rules behind the results by entering people on the keypad and reading the
 * texts shown. It covers the adult BMI bands, child BMI against ranges for each age and sex,
 * body-fat bands by sex, which ideal-weight results need which inputs, and how pound, stone, foot
 * and inch entries convert. Each test starts from the fresh activity that AppDriver launches.
 */
package com.lorrivik.IdealBodyStats;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.os.Environment;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowEnvironment;

/** The rules behind the results, through the screen. */
public class ResultRulesTest extends AppDriver {

	/**
	 * Enters weight, height and age in that order and leaves the wrist as it was.
	 */
	private void person(String kg, String cm, String age) {
		enter(R.id.poids, kg);
		enter(R.id.taille, cm);
		enter(R.id.age, age);
	}

	private void assertBmi(String value, String rating) {
		assertEquals(value, text(R.id.IMCText));
		assertEquals(rating, text(R.id.IMCTextDetail));
	}

	@Test
	public void bmiNeedsBothWeightAndHeightAndFollowsTheAdultBands() {
		// Weight alone gives BMI 0.0 with no rating. At 175 cm, weights from 45 to 120 kg pass
		// through each band; for example 85 / 3.0625 = 27.76, shown as 27.8 and rated overweight.
		enter(R.id.poids, "70");
		assertBmi("BMI: 0.0", "");
		enter(R.id.taille, "175");
		enter(R.id.poids, "45");
		assertBmi("BMI: 14.7", "Severe thinness (BMI of 16.5 or less)");
		enter(R.id.poids, "55");
		assertBmi("BMI: 18.0", "Underweight (BMI from 16.5 to 18.5)");
		enter(R.id.poids, "85");
		assertBmi("BMI: 27.8", "Overweight (BMI from 25 to 30)");
		enter(R.id.poids, "100");
		assertBmi("BMI: 32.7", "Moderate obesity (BMI from 30 to 35)");
		enter(R.id.poids, "120");
		assertBmi("BMI: 39.2", "Severe obesity (BMI above 35)");
		// At 21 the adult bands apply.
		enter(R.id.age, "21");
		assertBmi("BMI: 39.2", "Severe obesity (BMI above 35)");
	}

	@Test
	public void childBmiIsRatedAgainstThePercentilesOfAgeAndSex() {
		// At age 10 a boy's healthy range is 14.2 to 19.4. 34 kg at 120 cm gives 23.6, above it;
		// 29 kg gives 20.1, just above and rated at risk; 20 kg gives 13.9, below it.
		person("34", "120", "10");
		assertBmi("BMI: 23.6", "Overweight (healthy BMI at this age: 14.2 to 19.4)");
		enter(R.id.poids, "29");
		assertBmi("BMI: 20.1", "At risk of overweight (healthy BMI at this age: 14.2 to 19.4)");
		enter(R.id.poids, "20");
		assertBmi("BMI: 13.9", "Underweight (healthy BMI at this age: 14.2 to 19.4)");
		// A 2-year-old of 12 kg and 85 cm has 12 / 0.7225 = 16.6, inside that age's range of 14.7
		// to 18.1.
		person("12", "85", "2");
		assertBmi("BMI: 16.6", "Healthy weight (healthy BMI at this age: 14.7 to 18.1)");

		// Girls have their own ranges, 14.0 to 20.0 at age 10, and at 20 the rating still comes
		// from an age range.
		pick(R.id.ChoixSexe, 1);
		person("29", "120", "10");
		assertBmi("BMI: 20.1", "At risk of overweight (healthy BMI at this age: 14.0 to 20.0)");
		person("60", "165", "20");
		assertBmi("BMI: 22.0", "Healthy weight (healthy BMI at this age: 17.8 to 26.5)");
	}

	@Test
	public void bodyFatBandsDependOnSex() {
		// For a man, above 22 percent is high; for a woman, 22 to 33 is normal and below 22 is
		// low.
		person("100", "175", "45");
		assertEquals("Body fat: 33.2 %", text(R.id.BFIText));
		assertEquals("High (above 22 percent for a man)", text(R.id.BFITextDetail));
		pick(R.id.ChoixSexe, 1);
		person("60", "165", "40");
		assertEquals("Body fat: 28.0 %", text(R.id.BFIText));
		assertEquals("Normal (22 to 33 percent for a woman)", text(R.id.BFITextDetail));
		person("45", "175", "19");
		assertEquals("Low (below 22 percent for a woman)", text(R.id.BFITextDetail));
	}

	@Test
	public void formulasNeedTheirInputsAndTheAverageCountsOnlyThoseComputed() {
		// Without weight and age, Creff and Peck show 0.0 and the average is the mean of the
		// Lorentz and Monnerot values alone, shown as 70.1.
		enter(R.id.taille, "175");
		enter(R.id.poignee, "17");
		assertEquals("68.8 kg", text(R.id.LorentzText));
		assertEquals("0.0 kg", text(R.id.CreffText));
		assertEquals("71.5 kg", text(R.id.MonnerotText));
		assertEquals("0.0 kg", text(R.id.PeckText));
		assertEquals("70.1 kg", text(R.id.PoidsMoyenText));

		// Creff appears once age is entered, here with build position 1.
		pick(R.id.ChoixMorpho, 1);
		enter(R.id.age, "45");
		assertEquals("71.1 kg", text(R.id.CreffText));

		// At 15, three results show the adult-only text, and Peck's 38.9 kg is the only value
		// averaged.
		person("40", "150", "15");
		assertEquals("Only for adults (over 18)", text(R.id.LorentzText));
		assertEquals("Only for adults (over 18)", text(R.id.CreffText));
		assertEquals("Only for adults (over 18)", text(R.id.MonnerotText));
		assertEquals("38.9 kg", text(R.id.PeckText));
		assertEquals("38.9 kg", text(R.id.PoidsMoyenText));

		pick(R.id.ChoixSexe, 1);
		person("60", "165", "40");
		assertEquals("56.5 kg", text(R.id.PeckText));
	}

	@Test
	public void weightsEnteredInPoundsOrStoneCountInKilograms() {
		// 154.3 lb at 175 cm gives the same BMI, 22.9, as 70 kg, and switching to kg shows 70.0.
		pick(R.id.ChoixPoids, 1);
		person("154.3", "175", "45");
		assertEquals("BMI: 22.9", text(R.id.IMCText));
		pick(R.id.ChoixPoids, 0);
		assertEquals("70.0", text(R.id.poids));

		pick(R.id.ChoixPoids, 2);
		// 12 st 8 lb is 176 lb, about 79.8 kg, so BMI is 79.8 / 3.0625 = 26.1; going to lb, back
		// to stone and then to kg still shows 79.8.
		enter(R.id.poidstones, "12");
		enter(R.id.poidstonesLbs, "8");
		assertEquals("BMI: 26.1", text(R.id.IMCText));
		pick(R.id.ChoixPoids, 1);
		assertEquals("176.0", text(R.id.poids));
		pick(R.id.ChoixPoids, 2);
		pick(R.id.ChoixPoids, 0);
		assertEquals("79.8", text(R.id.poids));
	}

	@Test
	public void heightInFeetAndWristInInchesCountInCentimetres() {
		// 5 ft 9 in is 69 in, or 175.3 cm, and 70 kg over 1.753 m squared gives BMI 22.8. A 15 in
		// wrist is over the 14 in limit, so a warning shows, but it still counts as 38.1 cm.
		pick(R.id.ChoixTaille, 1);
		enter(R.id.poids, "70");
		enter(R.id.tailleFt, "5");
		enter(R.id.taillePouce, "9");
		enter(R.id.poignee, "15");
		assertEquals("This wrist size looks too large: it is entered in inches (14 in at most).",
				message(ShadowAlertDialog.getLatestAlertDialog()));
		assertEquals("BMI: 22.8", text(R.id.IMCText));
		assertEquals("113.8 kg", text(R.id.MonnerotText));
		pick(R.id.ChoixTaille, 0);
		assertEquals("175.3", text(R.id.taille));
		assertEquals("38.1", text(R.id.poignee));
	}

	@Test
	public void exportDescribesTheInputsInTheirUnits() throws Exception {
		// Every input is entered in a non-default unit, and the exported sentence gives each one
		// in the unit it was entered in, such as 9 st 6.0lb and 6.0 in.
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		pick(R.id.ChoixSexe, 1);
		pick(R.id.ChoixMorpho, 2);
		pick(R.id.ChoixPoids, 2);
		pick(R.id.ChoixTaille, 1);
		enter(R.id.poidstones, "9");
		enter(R.id.poidstonesLbs, "6");
		enter(R.id.tailleFt, "5");
		enter(R.id.taillePouce, "5");
		enter(R.id.poignee, "6");
		enter(R.id.age, "30");
		export();
		String html = new String(Files.readAllBytes(exportFolder().listFiles()[0].toPath()), StandardCharsets.UTF_8);
		assertTrue(html.contains("Woman, 30 years old, Large build, height 5'5'', weight 9 st 6.0lb, wrist 6.0 in"));
		assertTrue(html.contains("<B>Monnerot formula&nbsp;</B>"));
		assertTrue(html.contains("Ideal weight from height and wrist&nbsp;"));
	}
}
