/*
 * Calls the push-message service directly with hand-built match-event data. It checks the
 * notifications posted, their channels and text, the dialog shown when a notification is opened,
 * and the topic subscription for the followed team. setUp resets the app and leaves the squadra_12
 * topic, so each test starts unsubscribed. It then sets up MainActivity before the service. All
 * notifications are read from the shadow of the shared NotificationManager.
 */
package it.mic.rassegnastampalib;

import static it.mic.rassegnastampalib.TestSupport.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import androidx.appcompat.app.AlertDialog;
import androidx.preference.PreferenceManager;

import com.google.firebase.messaging.FirebaseMessaging;
import com.google.firebase.messaging.RemoteMessage;

import it.mic.rassegnastampalib.main.MainActivity;
import it.mic.rassegnastampalib.push.MyFirebaseMessagingService;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class PushTest {
	private MainActivity main;
	private MyFirebaseMessagingService service;
	private NotificationManager notifications;

	@Before
	public void setUp() throws Exception {
		resetApp();
		FirebaseMessaging.getInstance().unsubscribeFromTopic("squadra_12");
		main = Robolectric.setupActivity(MainActivity.class);
		service = Robolectric.setupService(MyFirebaseMessagingService.class);
		notifications = (NotificationManager) main.getSystemService(Context.NOTIFICATION_SERVICE);
	}

	/** A match event as the push service hands it over: a bundle of the message's data. */
	private List<Notification> receive(String evt, String scorerTeamId, String homeId, String awayId) {
		// Builds the data that the RemoteMessage is made from. The scorer's team id decides the
		// channel, and the home and away ids decide whether team 12 plays. The names are made as
		// Squadra plus the id so that titles can be checked. The score is fixed at 1 to 0 and the
		// minute at 67.
		Bundle data = new Bundle();
		data.putString("from", "/topics/squadra_12");
		data.putString("idp", "P345");
		data.putString("evt", evt);
		data.putString("evttm", "67");
		data.putString("scr", "Rossi");
		data.putString("scrtm", "Squadra " + scorerTeamId);
		data.putString("scrtmid", scorerTeamId);
		data.putString("sqc", "Squadra " + homeId);
		data.putString("sqt", "Squadra " + awayId);
		data.putString("gsqc", "1");
		data.putString("gsqt", "0");
		data.putString("sqcid", homeId);
		data.putString("sqtid", awayId);
		service.onMessageReceived(new RemoteMessage(data));
		// This returns every notification the shadow manager holds, not only the one posted for
		// this message.
		return shadowOf(notifications).getAllNotifications();
	}

	@Test
	public void goalOfTheTeamPostsANotificationThatOpensItsMessage() {
		List<Notification> posted = receive("10", "12", "12", "7");
		assertEquals(1, posted.size());
		Notification n = posted.get(0);
		assertEquals("ID_CANALE_PREFERITA_GOAL_FATTO", n.getChannelId());
		assertNotNull(notifications.getNotificationChannel("ID_CANALE_PREFERITA_GOAL_FATTO"));
		// The title is expected to hold the minute with an apostrophe, the scorer and the team.
		// The text is expected to hold the home name, the home goals, a dash, the away goals and
		// the away name.
		assertEquals("67' Gol di Rossi (Squadra 12)", n.extras.getString(Notification.EXTRA_TITLE));
		assertEquals("Squadra 12 1 - 0 Squadra 7", n.extras.getString(Notification.EXTRA_TEXT));

		// getSavedIntent gives the intent held inside the PendingIntent. Starting MainActivity
		// with it therefore acts like tapping the notification.
		Intent opened = shadowOf(n.contentIntent).getSavedIntent();
		ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class, opened).setup();
		AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
		assertTrue(dialog.isShowing());
		android.widget.TextView message = dialog.findViewById(android.R.id.message);
		assertEquals("Squadra 12 1 - 0 Squadra 7", message.getText().toString());

		// After the dialog is confirmed, recreating the activity must not show the message again.
		// The latest dialog is expected to still be the one already closed.
		dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		main.recreate();
		assertSame(dialog, ShadowDialog.getLatestDialog());
	}

	@Test
	public void eventOfTwoOtherTeamsPostsNothing() {
		// Team 12 is neither the home side nor the away side here, so nothing is expected to be
		// posted.
		assertTrue(receive("10", "3", "3", "7").isEmpty());
	}

	@Test
	public void channelFollowsWhoScoredOrMissed() {
		// Event 10 by the opposing team goes to the conceded channel. Event 16 reverses this: by
		// team 12 it goes to conceded, and by team 7 it goes to scored. Event 1, with no scorer,
		// goes to the start channel.
		assertEquals("ID_CANALE_PREFERITA_GOAL_SUBITO", receive("10", "7", "12", "7").get(0).getChannelId());
		assertEquals("ID_CANALE_PREFERITA_GOAL_SUBITO", receive("16", "12", "12", "7").get(0).getChannelId());
		assertEquals("ID_CANALE_PREFERITA_GOAL_FATTO", receive("16", "7", "12", "7").get(0).getChannelId());
		assertEquals("ID_CANALE_INIZIO", receive("1", "", "12", "7").get(0).getChannelId());
	}

	@Test
	public void newTokenIsStoredAndRenewsTheTopicWhenPushIsOn() {
		PreferenceManager.getDefaultSharedPreferences(main).edit().putBoolean("impostazioni_push_stato", true).commit();
		// The new token is expected to be saved under push_token. Because push is switched on, the
		// service is also expected to subscribe to the team topic again.
		service.onNewToken("token-1");
		assertEquals("token-1", PreferenceManager.getDefaultSharedPreferences(main).getString("push_token", null));
		assertTrue(FirebaseMessaging.getInstance().getTopics().contains("squadra_12"));
	}

	@Test
	public void menuTurnsTheTopicOnAndOff() {
		// Each click toggles the setting. The first click subscribes and saves the on state, and
		// the second click unsubscribes.
		shadowOf(main).clickMenuItem(R.id.menu_notifiche);
		assertTrue(FirebaseMessaging.getInstance().getTopics().contains("squadra_12"));
		assertTrue(MainActivity.preferences.getBoolean("impostazioni_push_stato", false));
		shadowOf(main).clickMenuItem(R.id.menu_notifiche);
		assertFalse(FirebaseMessaging.getInstance().getTopics().contains("squadra_12"));
	}
}
