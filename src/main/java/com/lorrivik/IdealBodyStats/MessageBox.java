/*
 * Provides static helpers that each build and show a one-button AlertDialog. The OK button's
 * listener is empty, so pressing it only closes the dialog. Every helper returns 0 right after
 * show(), without waiting for the user.
 */
package com.lorrivik.IdealBodyStats;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

public class MessageBox {

	/********************************************************************************************************************
	 * MessageInformation : affiche un message d'information
	 */
	public static long MessageInformation(int montitre, int message, Context activity) {
		// Title and message here are string resource ids, which the builder resolves itself.
		AlertDialog.Builder newAlert = new AlertDialog.Builder(activity);
		newAlert.setIcon(R.drawable.infos);
		newAlert.setTitle(montitre);
		newAlert.setMessage(message);
		newAlert.setPositiveButton(R.string.ButtonOK,
				new DialogInterface.OnClickListener() { /* action bouton OK */
					public void onClick(DialogInterface dialog, int whichButton) {
					}
				});
		newAlert.show();
		// show() does not block, so this value says nothing about what the user chose.
		return 0;
	}

	/********************************************************************************************************************
	 * MessageInformation : affiche un message d'information
	 */
	public static long MessageInformation(int montitre, String message, Context activity) {
		// This overload differs only in taking the message as literal text instead of a resource
		// id.
		AlertDialog.Builder newAlert = new AlertDialog.Builder(activity);
		newAlert.setIcon(R.drawable.infos);
		newAlert.setTitle(montitre);
		newAlert.setMessage(message);
		newAlert.setPositiveButton(R.string.ButtonOK,
				new DialogInterface.OnClickListener() { /* action bouton OK */
					public void onClick(DialogInterface dialog, int whichButton) {
					}
				});
		newAlert.show();
		return 0;
	}

	/********************************************************************************************************************
	 * MessageErreur : affiche une erreur
	 */
	public static long MessageErreur(String Erreur, Activity activity)
	{
		AlertDialog.Builder newAlert = new AlertDialog.Builder(activity);
		// Error boxes show the app icon and no title. The button label is resolved through the
		// activity, which is why this takes an Activity and not a Context.
		newAlert.setIcon(R.drawable.icon);
		newAlert.setMessage(Erreur);
		newAlert.setPositiveButton(activity.getString(R.string.ButtonOK), new DialogInterface.OnClickListener(){ /* action bouton OK */
			public void onClick(DialogInterface dialog, int whichButton){}
		});
		newAlert.show();
		return 0;
	}

}
