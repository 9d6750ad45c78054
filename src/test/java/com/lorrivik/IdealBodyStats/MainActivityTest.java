/*
 * Runs the main screen end to end through AppDriver: each test types values on the keypad dialog,
 * switches spinners, then reads the result texts, dialogs, exported file or started intents that
 * follow. Every test starts from the activity that AppDriver's launch() builds, and some tests
 * destroy and relaunch it to check what persists. The expected texts are the app's English
 * strings.
 */
package com.lorrivik.IdealBodyStats;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.provider.Settings;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Spinner;

import com.google.android.gms.ads.AdView;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.util.ReflectionHelpers;

/** Each job of the app, driven from MainActivity as a user does. */
public class MainActivityTest extends AppDriver {

	/**
	 * Reads the label at a position in the spinner's adapter, not the selected item, so it checks
	 * the list order that pick() relies on.
	 */
	private String spinnerItem(int spinner, int position) {
		return ((Spinner) activity.findViewById(spinner)).getItemAtPosition(position).toString();
	}

	@Test
	public void startShowsSpinnersFieldsAndResults() {
		// Positions that pick() uses elsewhere: weight 0 kg, 1 lb, 2 stone; height 0 cm, 1 ft/in;
		// sex 1 woman; build 2 large.
		assertEquals("Kilograms (kg)", spinnerItem(R.id.ChoixPoids, 0));
		assertEquals("Stone (st + lb)", spinnerItem(R.id.ChoixPoids, 2));
		assertEquals("ft / in", spinnerItem(R.id.ChoixTaille, 1));
		assertEquals("Woman", spinnerItem(R.id.ChoixSexe, 1));
		assertEquals("Large build", spinnerItem(R.id.ChoixMorpho, 2));
		assertEquals(View.VISIBLE, activity.findViewById(R.id.poids).getVisibility());
		assertEquals("kg", text(R.id.TextpoidsMesure));
		// With nothing entered, each result shows its zero form rather than being blank.
		assertEquals("BMI: 0.0", text(R.id.IMCText));
		assertEquals("Body surface: 0.00 m²", text(R.id.SurfaceCorporelleText));
		assertEquals("0.0 kg", text(R.id.PoidsMoyenText));
	}

	@Test
	public void keypadEditsAndValidatesTheTappedField() {
		Dialog keypad = openKeypad(R.id.poids);
		assertEquals("Weight", text(keypad, R.id.DialogSaisieTitre));
		// Back drops the last character and CLR empties the value; validating 72.46 closes the
		// keypad and shows 72.5, because the field keeps one decimal.
		press(keypad, "72.46");
		assertEquals("72.46", text(keypad, R.id.ValeurSaisie));
		keypad.findViewById(R.id.buttonToucheBack).performClick();
		assertEquals("72.4", text(keypad, R.id.ValeurSaisie));
		keypad.findViewById(R.id.buttonToucheCLR).performClick();
		assertEquals("", text(keypad, R.id.ValeurSaisie));
		press(keypad, "72.46");
		keypad.findViewById(R.id.buttonValiderSaisie).performClick();
		assertFalse(keypad.isShowing());
		assertEquals("72.5", text(R.id.poids));

		// Age keeps whole years, so 5.7 is cut to 5 rather than rounded; a weight of 0 leaves the
		// field blank.
		enter(R.id.age, "5.7");
		assertEquals("5", text(R.id.age));
		enter(R.id.poids, "0");
		assertEquals("", text(R.id.poids));

		// The close button drops the typed 180 and leaves height empty; tapping another field
		// afterwards opens a new keypad dialog, and that dialog is showing.
		keypad = openKeypad(R.id.taille);
		press(keypad, "180");
		keypad.findViewById(R.id.buttonCloseSaisie).performClick();
		assertEquals("", text(R.id.taille));
		Dialog next = openKeypad(R.id.age);
		assertNotSame(keypad, next);
		assertTrue(next.isShowing());
	}

	@Test
	public void bmiIsRatedByAdultBandsAndByAgeForChildren() {
		// 70 kg at 1.75 m gives 70 / 3.0625 = 22.86, shown as 22.9 and rated on the adult bands.
		enterAdult();
		assertEquals("BMI: 22.9", text(R.id.IMCText));
		assertEquals("Normal weight (BMI from 18.5 to 25)", text(R.id.IMCTextDetail));

		// A 10-year-old of 23 kg and 120 cm has a BMI of 23 / 1.44 = 15.97, shown as 16.0, and is
		// rated against a range for that age instead of the adult bands.
		enter(R.id.poids, "23");
		enter(R.id.taille, "120");
		enter(R.id.age, "10");
		assertEquals("BMI: 16.0", text(R.id.IMCText));
		assertEquals("Healthy weight (healthy BMI at this age: 14.2 to 19.4)", text(R.id.IMCTextDetail));
	}

	@Test
	public void bodyFatIsEstimatedAboveEighteen() {
		// Body fat shows for the 45-year-old; at exactly 18 the text says it is for adults only
		// and the detail is empty, so 18 itself is excluded.
		enterAdult();
		assertEquals("Body fat: 19.6 %", text(R.id.BFIText));
		assertEquals("Normal (10 to 22 percent for a man)", text(R.id.BFITextDetail));
		enter(R.id.age, "18");
		assertEquals("Only for adults (over 18)", text(R.id.BFIText));
		assertEquals("", text(R.id.BFITextDetail));
	}

	@Test
	public void bodySurfaceAreaNeedsWeightAndHeight() {
		// Weight alone leaves the surface at 0.00; it appears, with two decimals, once height is
		// set as well.
		enter(R.id.poids, "70");
		assertEquals("Body surface: 0.00 m²", text(R.id.SurfaceCorporelleText));
		enter(R.id.taille, "175");
		assertEquals("Body surface: 1.85 m²", text(R.id.SurfaceCorporelleText));
	}

	@Test
	public void idealWeightsAndTheirAverage() {
		// The average is the mean of the four values shown: (68.8 + 64.0 + 71.5 + 67.7) / 4 =
		// 68.0.
		enterAdult();
		assertEquals("68.8 kg", text(R.id.LorentzText));
		assertEquals("64.0 kg", text(R.id.CreffText));
		assertEquals("71.5 kg", text(R.id.MonnerotText));
		assertEquals("67.7 kg", text(R.id.PeckText));
		assertEquals("68.0 kg", text(R.id.PoidsMoyenText));
		assertEquals("(Height 175.0 cm)", text(R.id.TailleResumeText));
	}

	@Test
	public void unitSwitchesConvertTheEnteredValues() {
		enterAdult();
		// Switching to pounds converts the entered weight, 70 kg to 154.3 lb, and the results then
		// read in lb too.
		pick(R.id.ChoixPoids, 1);
		assertEquals("154.3", text(R.id.poids));
		assertEquals("lb", text(R.id.TextpoidsMesure));
		assertEquals("151.6 lb", text(R.id.LorentzText));
		// In stone the single weight row is hidden and 154.3 lb splits into 11 st and 0.3 lb; the
		// ideal weight reads as 10 st 11.6 lb. BMI stays 22.9 across the switch.
		pick(R.id.ChoixPoids, 2);
		assertEquals(View.GONE, activity.findViewById(R.id.TL_PoidsType1).getVisibility());
		assertEquals("11", text(R.id.poidstones));
		assertEquals("0.3", text(R.id.poidstonesLbs));
		assertEquals("10 st 11.6 lb", text(R.id.LorentzText));
		assertEquals("BMI: 22.9", text(R.id.IMCText));

		// In feet and inches, 175 cm is 68.9 in, shown as 5 ft 8.9 in, and the 17 cm wrist becomes
		// 6.7 in; the summary rounds the height to 5'9''. Switching back shows 175.0 and 17.0 with
		// no drift.
		pick(R.id.ChoixTaille, 1);
		assertEquals(View.VISIBLE, activity.findViewById(R.id.TableRowFt).getVisibility());
		assertEquals("5", text(R.id.tailleFt));
		assertEquals("8.9", text(R.id.taillePouce));
		assertEquals("6.7", text(R.id.poignee));
		assertEquals("in", text(R.id.TextTailleMesure2));
		assertEquals("(Height 5'9'')", text(R.id.TailleResumeText));
		pick(R.id.ChoixTaille, 0);
		assertEquals("175.0", text(R.id.taille));
		assertEquals("17.0", text(R.id.poignee));
	}

	@Test
	public void sexAndBuildChangeTheFrameAndTheResults() {
		enterAdult();
		View frame = activity.findViewById(R.id.EnterInfos);
		// The frame's background drawable follows the sex spinner, and the woman's Lorentz value
		// and then the large build's Creff value change with it.
		assertEquals(R.drawable.cadrem, shadowOf(frame.getBackground()).getCreatedFromResId());
		pick(R.id.ChoixSexe, 1);
		assertEquals(R.drawable.cadref, shadowOf(frame.getBackground()).getCreatedFromResId());
		assertEquals("62.5 kg", text(R.id.LorentzText));
		pick(R.id.ChoixMorpho, 2);
		assertEquals("78.2 kg", text(R.id.CreffText));
	}

	@Test
	public void settingsAreRestoredAtTheNextStart() {
		enterAdult();
		pick(R.id.ChoixSexe, 1);
		pick(R.id.ChoixMorpho, 1);
		pick(R.id.ChoixPoids, 1);
		// Destroying and relaunching checks what is reloaded: the three spinner choices and the
		// four fields, with the weight still shown in pounds.
		controller.pause().stop().destroy();
		launch();
		assertEquals(1, ((Spinner) activity.findViewById(R.id.ChoixPoids)).getSelectedItemPosition());
		assertEquals(1, ((Spinner) activity.findViewById(R.id.ChoixSexe)).getSelectedItemPosition());
		assertEquals(1, ((Spinner) activity.findViewById(R.id.ChoixMorpho)).getSelectedItemPosition());
		assertEquals("154.3", text(R.id.poids));
		assertEquals("175.0", text(R.id.taille));
		assertEquals("17.0", text(R.id.poignee));
		assertEquals("45", text(R.id.age));
	}

	@Test
	public void resetClearsEveryFieldAndSavesIt() {
		enterAdult();
		pick(R.id.ChoixMorpho, 2);
		// Reset empties the four fields and puts the build back to position 0; the relaunch shows
		// that this cleared state was saved, not only displayed.
		activity.findViewById(R.id.buttonReset).performClick();
		idle();
		for (int field : new int[] { R.id.poids, R.id.taille, R.id.poignee, R.id.age }) {
			assertEquals("", text(field));
		}
		assertEquals(0, ((Spinner) activity.findViewById(R.id.ChoixMorpho)).getSelectedItemPosition());
		controller.pause().stop().destroy();
		launch();
		assertEquals("", text(R.id.taille));
		assertEquals(0, ((Spinner) activity.findViewById(R.id.ChoixMorpho)).getSelectedItemPosition());
	}

	@Test
	public void wristAboveThirtyFiveCentimetresIsWarnedButCounts() {
		// A 36 cm wrist is over the 35 cm limit, so a warning is shown, yet the value is kept and
		// still gives the Monnerot result of 109.5 kg.
		enter(R.id.taille, "175");
		enter(R.id.poignee, "36");
		AlertDialog warning = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("This wrist size looks too large: it is entered in centimetres (35 cm at most).", message(warning));
		assertEquals("109.5 kg", text(R.id.MonnerotText));
	}

	@Test
	public void exportWritesTheSummaryAndSharesIt() throws Exception {
		// Storage must report mounted for the export to write its file.
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		// Robolectric keeps the public folders apart from the storage root; join them as on a device.
		ShadowEnvironment.setExternalStorageDirectory(exportFolder().getParentFile().getParentFile().toPath());
		enterAdult();
		// export() returns once the worker thread's question dialog is showing; by then the folder
		// holds exactly one file, and the question names it.
		AlertDialog question = export();
		File[] files = exportFolder().listFiles();
		assertEquals(1, files.length);
		assertTrue(message(question).contains(files[0].getName()));
		String html = new String(Files.readAllBytes(files[0].toPath()), StandardCharsets.UTF_8);
		// The HTML states the inputs as one sentence and puts the 68.0 kg average in its own
		// coloured row; that row's markup, newline included, is matched exactly.
		assertTrue(html.contains("Man, 45 years old, Slim build, height 175.0 cm, weight 70.0 kg, wrist 17.0 cm"));
		assertTrue(html.contains("<TR bgcolor=\"#00b900\">\n<TD align=center colspan=2><B>68.0 kg&nbsp;</B></TD>"));

		// Answering yes shares the file: a chooser wraps a send intent whose stream is a content
		// URI from the app's file provider, ending in the file's name. The answer is also followed
		// by one InterstitialAd log entry.
		question.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		idle();
		Intent chooser = shadowOf(activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		Uri attachment = send.getParcelableExtra(Intent.EXTRA_STREAM);
		assertEquals("com.lorrivik.IdealBodyStats.fileprovider", attachment.getAuthority());
		assertTrue(attachment.getPath().endsWith(files[0].getName()));
		assertEquals(1, ShadowLog.getLogsForTag("InterstitialAd").size());
	}

	@Test
	public void exportWithoutStorageSaysSo() throws Exception {
		// With storage removed, no file is written and the export's question is the no-storage
		// message.
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_REMOVED);
		assertEquals("No storage is available: the summary cannot be saved.", message(export()));
	}

	@Test
	public void belowAndroid11TheExportAsksForStorageAndRunsAgainWhenGranted() throws Exception {
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		// SDK_INT is a static field; it is forced to Android 10 so the storage-permission path
		// runs, and the finally block restores it even when an assertion fails.
		int sdk = Build.VERSION.SDK_INT;
		ReflectionHelpers.setStaticField(Build.VERSION.class, "SDK_INT", Build.VERSION_CODES.Q);
		try {
			AlertDialog first = export();
			// The first export asks for write access under request code 100.
			ShadowActivity.PermissionsRequest asked = shadowOf(activity).getLastRequestedPermission();
			assertEquals(100, asked.requestCode);
			assertEquals(Manifest.permission.WRITE_EXTERNAL_STORAGE, asked.requestedPermissions[0]);

			// A new int array is all zeros, which equals PERMISSION_GRANTED; that answer runs the
			// export again, proven by a second question dialog that differs from the first.
			int[] granted = new int[asked.requestedPermissions.length];
			activity.onRequestPermissionsResult(100, asked.requestedPermissions, granted);
			assertNotSame(first, awaitQuestion(first));

			export();
			// Answering with every permission denied leads to the system's details screen for the
			// app's package.
			int[] denied = new int[asked.requestedPermissions.length];
			java.util.Arrays.fill(denied, PackageManager.PERMISSION_DENIED);
			activity.onRequestPermissionsResult(100, asked.requestedPermissions, denied);
			Intent details = shadowOf(activity).getNextStartedActivity();
			assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, details.getAction());
			assertEquals("package:com.lorrivik.IdealBodyStats", details.getDataString());
		} finally {
			ReflectionHelpers.setStaticField(Build.VERSION.class, "SDK_INT", sdk);
		}
	}

	@Test
	public void informationMenuShowsTheInfoAndItsVoteButtonOpensTheStore() {
		// The information menu opens a dialog titled Information, and its negative button opens
		// the app's store page.
		shadowOf(activity).clickMenuItem(R.id.menuinformation);
		AlertDialog info = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("Information", shadowOf(info).getTitle().toString());
		info.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
		idle();
		Intent store = shadowOf(activity).getNextStartedActivity();
		assertEquals("market://details?id=com.lorrivik.IdealBodyStats", store.getDataString());
	}

	@Test
	public void storeButtonsOpenTheirLinksOrTellThereIsNoStore() {
		activity.findViewById(R.id.buttonMarket).performClick();
		assertEquals("market://search?q=pub:Lorrivik", shadowOf(activity).getNextStartedActivity().getDataString());
		activity.findViewById(R.id.buttonMarketCalorie).performClick();
		assertEquals("market://search?q=calorie+Lorrivik", shadowOf(activity).getNextStartedActivity().getDataString());

		// checkActivities(true) makes starting an intent fail when no activity can handle it, as
		// on a device without a store app, so the rate button shows a message instead.
		shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
		activity.findViewById(R.id.buttonMarketRate).performClick();
		assertEquals("No store app was found on this device.", message(ShadowAlertDialog.getLatestAlertDialog()));
	}

	@Test
	public void bannerSitsInItsFrameAndTheInterstitialFollowsAnExportAnswer() throws Exception {
		// The banner frame holds exactly one child, the ad view.
		ViewGroup frame = activity.findViewById(R.id.PubContentAdmobMain);
		assertEquals(1, frame.getChildCount());
		assertTrue(frame.getChildAt(0) instanceof AdView);

		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		// Answering no to the export's question also brings the interstitial, logged once.
		export().getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
		idle();
		assertEquals(1, ShadowLog.getLogsForTag("InterstitialAd").size());
	}
}
