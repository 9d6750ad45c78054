/*
 * Opens the app as the launcher does and records what it shows. The package manager's launch
 * intent names the activity class, which Robolectric builds, sets up and idles before the window
 * is drawn into a bitmap. The PNG goes to target/main-screen.png, relative to the working
 * directory, and each result text is printed in a fixed order.
 */
package com.lorrivik.IdealBodyStats;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

/**
 * The README's start command, not a test: starts the app from its launcher intent on a phone-sized
 * screen, saves a PNG of the screen under target/ and prints the result lines.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class ShowMainScreen {

	@Test
	public void start() throws Exception {
		Context app = RuntimeEnvironment.getApplication();
		Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
		// Loading the class named in the launch intent follows whatever activity the manifest
		// marks as the launcher, instead of naming one here.
		Class<? extends Activity> launcher = Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class);
		Activity activity = Robolectric.buildActivity(launcher, launch).setup().get();
		shadowOf(Looper.getMainLooper()).idle();

		View screen = activity.getWindow().getDecorView();
		// The bitmap takes the decor view's laid-out size, which the qualifiers set to a 360 by
		// 640 dp screen at xhdpi.
		Bitmap bitmap = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
		screen.draw(new Canvas(bitmap));
		File png = new File("target/main-screen.png");
		try (FileOutputStream out = new FileOutputStream(png)) {
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		System.out.println("Screenshot: " + png.getAbsolutePath());
		int[] results = { R.id.IMCText, R.id.IMCTextDetail, R.id.BFIText, R.id.BFITextDetail, R.id.SurfaceCorporelleText,
				R.id.TailleResumeText, R.id.LorentzText, R.id.CreffText, R.id.MonnerotText, R.id.PeckText, R.id.PoidsMoyenText };
		for (int id : results) {
			System.out.println(((TextView) activity.findViewById(id)).getText());
		}
	}
}
