/*
 * Shows that MessageBox.MessageInformation opens an alert whose title comes from a string resource
 * and whose message is either a second resource or a plain string.
 */
package com.lorrivik.IdealBodyStats;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class MessageBoxTest {

	@Test
	public void informationMessagesShowTitleAndText() {
		MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
		// Title and message both given as resource ids.
		MessageBox.MessageInformation(R.string.menu_information, R.string.contenu_info, activity);
		AlertDialog shown = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("Information", shadowOf(shown).getTitle().toString());
		assertEquals(activity.getString(R.string.contenu_info), shadowOf(shown).getMessage().toString());
		// The title is a resource id and the message a literal string, which is shown unchanged.
		MessageBox.MessageInformation(R.string.TextInformation, "72 kg", activity);
		shown = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("Your information", shadowOf(shown).getTitle().toString());
		assertEquals("72 kg", shadowOf(shown).getMessage().toString());
	}
}
