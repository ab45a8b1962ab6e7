/*
 * Opens the info screen and the custom web screen the way a user does, by clicking main-menu
 * items, and checks what they show and which intents their buttons fire. Each test starts from a
 * reset app and a fully set-up MainActivity. startFromMenu then turns the intent that the menu
 * click queued into a real, set-up activity of the expected class.
 */
package it.mic.rassegnastampalib;

import static it.mic.rassegnastampalib.TestSupport.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.webkit.WebView;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import it.mic.rassegnastampalib.custom.CustomWebActivity;
import it.mic.rassegnastampalib.impostazioni.ImpostazioniSettings;
import it.mic.rassegnastampalib.info.InfoActivity;
import it.mic.rassegnastampalib.main.MainActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

@RunWith(RobolectricTestRunner.class)
public class InfoTest {
	private MainActivity main;

	@Before
	public void setUp() throws Exception {
		resetApp();
		main = Robolectric.setupActivity(MainActivity.class);
	}

	/**
	 * Fails at once if the menu item started some other screen. Building the activity from the
	 * captured intent keeps any extras that the main screen put into it.
	 */
	private <T extends android.app.Activity> T startFromMenu(int menuId, Class<T> type) {
		shadowOf(main).clickMenuItem(menuId);
		Intent intent = shadowOf(main).getNextStartedActivity();
		assertEquals(type.getName(), intent.getComponent().getClassName());
		return Robolectric.buildActivity(type, intent).setup().get();
	}

	@Test
	public void infoScreenShowsVersionAndItsButtonsStartTheirIntents() {
		InfoActivity info = startFromMenu(R.id.menu_info, InfoActivity.class);
		// A single shadow is used for all four buttons. Each getNextStartedActivity call takes the
		// oldest intent not yet read, so the clicks must be checked in the same order they were
		// made.
		ShadowActivity shadow = shadowOf(info);
		assertEquals("Versione 1.0", ((TextView) info.findViewById(R.id.textViewVersione)).getText().toString());

		info.findViewById(R.id.buttonInfoMail).performClick();
		// The mail intent is expected to arrive wrapped in another intent's EXTRA_INTENT, the way
		// a chooser carries its target. That is why the action, the data and the subject are read
		// from the inner intent.
		Intent mail = shadow.getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_SENDTO, mail.getAction());
		assertEquals("mailto:", mail.getDataString());
		assertEquals("Rassegna Stampa - ver. 1.0", mail.getStringExtra(Intent.EXTRA_SUBJECT));

		info.findViewById(R.id.buttonInfoWeb).performClick();
		assertEquals(info.getString(R.string.custom_info_web_link), shadow.getNextStartedActivity().getDataString());

		info.findViewById(R.id.textViewCondividi).performClick();
		String text = shadow.getNextStartedActivity().getStringExtra(Intent.EXTRA_TEXT);
		assertTrue(text.contains("ho scaricato Rassegna Stampa"));
		assertTrue(text.endsWith(ImpostazioniSettings.shareLink));

		info.findViewById(R.id.textViewVota).performClick();
		assertEquals("market://details?id=it.mic.rassegnastampalib", shadow.getNextStartedActivity().getDataString());
	}

	@Test
	public void customWebPageLoadsItsAddressUnderItsTitle() {
		CustomWebActivity page = startFromMenu(R.id.menu_custom, CustomWebActivity.class);
		assertEquals("Classifica", ((Toolbar) page.findViewById(R.id.toolbar)).getTitle().toString());
		WebView web = page.findViewById(R.id.custom_id_webview);
		// The WebView shadow does not fetch pages; it only records the last address it was asked
		// to load, and that address is what is compared here.
		assertEquals("http://localhost:8765/classifica.html", shadowOf(web).getLastLoadedUrl());
	}
}
