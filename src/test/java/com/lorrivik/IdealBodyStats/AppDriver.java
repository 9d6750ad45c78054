package com.lorrivik.IdealBodyStats;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.os.Environment;
import android.os.Looper;
import android.widget.Spinner;
import android.widget.TextView;

import java.io.File;
import java.time.Duration;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

/** Drives MainActivity as a user does: taps fields, presses keypad keys, picks spinner items. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppDriver {

	private static final int[] DIGITS = { R.id.buttonTouche0, R.id.buttonTouche1, R.id.buttonTouche2, R.id.buttonTouche3,
			R.id.buttonTouche4, R.id.buttonTouche5, R.id.buttonTouche6, R.id.buttonTouche7, R.id.buttonTouche8,
			R.id.buttonTouche9 };

	protected ActivityController<MainActivity> controller;
	protected MainActivity activity;

	@Before
	public void start() {
		launch();
	}

	protected void launch() {
		controller = Robolectric.buildActivity(MainActivity.class).setup();
		activity = controller.get();
		idle();
	}

	protected void idle() {
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
	}

	/** Taps a field and returns the keypad it opens. */
	protected Dialog openKeypad(int field) {
		activity.findViewById(field).performClick();
		return ShadowDialog.getLatestDialog();
	}

	/** Presses digit and point keys on the keypad. */
	protected void press(Dialog keypad, String keys) {
		for (char key : keys.toCharArray()) {
			keypad.findViewById(key == '.' ? R.id.buttonTouchePoint : DIGITS[key - '0']).performClick();
		}
	}

	/** Taps a field, clears it, types keys and validates. */
	protected void enter(int field, String keys) {
		Dialog keypad = openKeypad(field);
		keypad.findViewById(R.id.buttonToucheCLR).performClick();
		press(keypad, keys);
		keypad.findViewById(R.id.buttonValiderSaisie).performClick();
		idle();
	}

	protected void pick(int spinner, int position) {
		((Spinner) activity.findViewById(spinner)).setSelection(position);
		idle();
	}

	protected String text(int id) {
		return ((TextView) activity.findViewById(id)).getText().toString();
	}

	protected String message(AlertDialog dialog) {
		return shadowOf(dialog).getMessage().toString();
	}

	protected String text(Dialog dialog, int id) {
		return ((TextView) dialog.findViewById(id)).getText().toString();
	}

	/** A man of 45, 175 cm, 70 kg, wrist 17 cm. */
	protected void enterAdult() {
		enter(R.id.poids, "70");
		enter(R.id.taille, "175");
		enter(R.id.poignee, "17");
		enter(R.id.age, "45");
	}

	/** Presses the export button and waits for the export's question once the file is written. */
	protected AlertDialog export() throws InterruptedException {
		Dialog before = ShadowDialog.getLatestDialog();
		activity.findViewById(R.id.btExportSynthese).performClick();
		return awaitQuestion(before);
	}

	/** Waits for the export's worker thread to hand its question, shown after {@code before}, to the screen. */
	protected AlertDialog awaitQuestion(Dialog before) throws InterruptedException {
		for (int i = 0; i < 500; i++) {
			idle();
			Dialog latest = ShadowDialog.getLatestDialog();
			if (latest != before && latest instanceof AlertDialog && !(latest instanceof ProgressDialog)) {
				return (AlertDialog) latest;
			}
			Thread.sleep(10);
		}
		fail("the export showed no dialog");
		return null;
	}

	protected File exportFolder() {
		return new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOCUMENTS), "IdealBody");
	}
}
