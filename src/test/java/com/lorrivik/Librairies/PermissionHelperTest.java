/*
 * Tests PermissionHelper under Robolectric, which lets the test grant permissions and set
 * rationale flags on the shadow package manager. The helper is built for storage and network state
 * with request code 100. Each callback writes a distinct string into answer, so a test can see
 * which path ran, or null when none did. Results are fed straight to onRequestPermissionsResult,
 * standing in for the system dialog.
 */
package com.lorrivik.Librairies;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.pm.PackageManager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

@RunWith(RobolectricTestRunner.class)
public class PermissionHelperTest {

	private static final String STORAGE = Manifest.permission.WRITE_EXTERNAL_STORAGE;
	private static final String NETWORK = Manifest.permission.ACCESS_NETWORK_STATE;
	private static final String[] BOTH = { STORAGE, NETWORK };

	private Activity activity;
	private PermissionHelper helper;
	/**
	 * Reset to null before each simulated result, so a callback that never fires leaves null.
	 */
	private String answer;

	private final PermissionHelper.PermissionCallback callback = new PermissionHelper.PermissionCallback() {
		public void onPermissionGranted() {
			answer = "granted";
		}

		public void onIndividualPermissionGranted(String[] grantedPermission) {
			answer = "individual " + String.join(",", grantedPermission);
		}

		public void onPermissionDenied() {
			answer = "denied";
		}

		public void onPermissionDeniedBySystem() {
			answer = "denied by system";
		}
	};

	@Before
	public void setUp() {
		activity = Robolectric.buildActivity(Activity.class).setup().get();
		helper = new PermissionHelper(activity, BOTH, 100);
	}

	/**
	 * Results pair with BOTH by position: the first is storage, the second network.
	 */
	private String answerTo(int requestCode, int... results) {
		answer = null;
		helper.onRequestPermissionsResult(requestCode, BOTH, results);
		return answer;
	}

	@Test
	public void requestAsksOnlyForMissingPermissionsOrGrantsAtOnce() {
		// With network already held, request asks only for storage, under code 100, and calls no
		// callback yet.
		shadowOf(activity.getApplication()).grantPermissions(NETWORK);
		helper.request(callback);
		ShadowActivity.PermissionsRequest asked = shadowOf(activity).getLastRequestedPermission();
		assertEquals(100, asked.requestCode);
		assertEquals(1, asked.requestedPermissions.length);
		assertEquals(STORAGE, asked.requestedPermissions[0]);
		assertNull(answer);

		// Once both are held, request reports granted at once.
		shadowOf(activity.getApplication()).grantPermissions(STORAGE);
		helper.request(callback);
		assertEquals("granted", answer);
	}

	@Test
	public void eachAnswerReachesItsCallback() {
		helper.request(callback);
		int granted = PackageManager.PERMISSION_GRANTED;
		int denied = PackageManager.PERMISSION_DENIED;
		assertEquals("granted", answerTo(100, granted, granted));
		// Storage denied and network granted reaches the individual callback with just the granted
		// network permission.
		assertEquals("individual " + NETWORK, answerTo(100, denied, granted));
		// Both denied while the rationale flags are false goes to onPermissionDeniedBySystem; once
		// the flags are true the same results give plain denied.
		assertEquals("denied by system", answerTo(100, denied, denied));
		shadowOf(activity.getPackageManager()).setShouldShowRequestPermissionRationale(STORAGE, true);
		shadowOf(activity.getPackageManager()).setShouldShowRequestPermissionRationale(NETWORK, true);
		assertEquals("denied", answerTo(100, denied, denied));
		// A request code other than 100 is ignored, so no callback runs.
		assertNull(answerTo(200, granted, granted));
	}

}
