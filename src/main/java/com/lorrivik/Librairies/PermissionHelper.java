package com.lorrivik.Librairies;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.provider.Settings;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import java.util.ArrayList;

/**
 * Asks the activity for a set of permissions under one request code and tells the callback what
 * the user answered.
 */
public class PermissionHelper {

	private Activity activity;
	private String[] permissions;
	private int requestCode;
	private PermissionCallback callback;

	public PermissionHelper(Activity activity, String[] permissions, int requestCode) {
		this.activity = activity;
		this.permissions = permissions;
		this.requestCode = requestCode;
	}

	/**
	 * Calls onPermissionGranted at once when every permission is held; otherwise asks for the
	 * missing ones, and onRequestPermissionsResult tells the answer.
	 */
	public void request(PermissionCallback callback) {
		this.callback = callback;
		ArrayList<String> missing = new ArrayList<String>();
		for (String permission : permissions) {
			if (ContextCompat.checkSelfPermission(activity, permission) != PackageManager.PERMISSION_GRANTED) {
				missing.add(permission);
			}
		}
		if (missing.isEmpty()) {
			callback.onPermissionGranted();
		} else {
			ActivityCompat.requestPermissions(activity, missing.toArray(new String[0]), requestCode);
		}
	}

	public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
		if (requestCode != this.requestCode) {
			return;
		}
		ArrayList<String> granted = new ArrayList<String>();
		boolean deniedBySystem = false;
		for (int i = 0; i < grantResults.length; i++) {
			if (grantResults[i] == PackageManager.PERMISSION_GRANTED) {
				granted.add(permissions[i]);
			} else if (!ActivityCompat.shouldShowRequestPermissionRationale(activity, permissions[i])) {
				// The system no longer shows the prompt for this permission.
				deniedBySystem = true;
			}
		}
		if (grantResults.length > 0 && granted.size() == grantResults.length) {
			callback.onPermissionGranted();
		} else if (!granted.isEmpty()) {
			callback.onIndividualPermissionGranted(granted.toArray(new String[0]));
		} else if (deniedBySystem) {
			callback.onPermissionDeniedBySystem();
		} else {
			callback.onPermissionDenied();
		}
	}

	/**
	 * Opens the system's details screen of this app, where the user can grant the permission.
	 */
	public void openAppDetailsActivity() {
		Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
				Uri.fromParts("package", activity.getPackageName(), null));
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		activity.startActivity(intent);
	}

	public interface PermissionCallback {
		void onPermissionGranted();

		void onIndividualPermissionGranted(String[] grantedPermission);

		void onPermissionDenied();

		void onPermissionDeniedBySystem();
	}
}
