/*
 * Robolectric tests that drive MainActivity as a user would: pick a source, tap a headline, then
 * check what the article's WebView, the database, the toolbar buttons and the menus do. setUp
 * resets the app with resetApp and waits for the first list. showSource and open are the shared
 * steps, and waitFor covers work done by background tasks. The expected addresses and texts refer
 * to test pages on localhost port 8765.
 */
package it.mic.rassegnastampalib;

import static it.mic.rassegnastampalib.TestSupport.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.net.http.SslCertificate;
import android.net.http.SslError;
import android.webkit.SslErrorHandler;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import androidx.preference.PreferenceManager;
import androidx.recyclerview.widget.RecyclerView;

import it.mic.rassegnastampalib.database.NewsDatabase;
import it.mic.rassegnastampalib.impostazioni.ImpostazioniSettings;
import it.mic.rassegnastampalib.main.MainActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowSslErrorHandler;
import org.robolectric.shadows.ShadowTextToSpeech;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWebView;

import java.util.Collections;
import java.util.Date;
import java.util.Map;

/**
 * Runs under Robolectric, so WebView, TextToSpeech, toasts and connectivity are shadows that the
 * tests inspect.
 */
@RunWith(RobolectricTestRunner.class)
public class ArticleTest {
	private MainActivity activity;

	@Before
	public void setUp() throws Exception {
		resetApp();
		activity = Robolectric.setupActivity(MainActivity.class);
		shownList(activity);
	}

	/**
	 * Switches source through HeadlineListener and waits until the shown TitoliFragment carries
	 * that index, since the list is rebuilt by a fragment transaction.
	 */
	private RecyclerView showSource(int index) {
		HeadlineListener listener = (HeadlineListener) activity.getSupportFragmentManager().findFragmentByTag("HEADLINES");
		listener.onHeadlineSelected(index);
		waitFor(() -> titoli(activity).m_iTestata == index);
		return shownList(activity);
	}

	/**
	 * The fragment lookup right after the click works because MainActivity runs pending
	 * transactions when a headline is selected.
	 */
	private WebView open(RecyclerView list, int position) {
		list.findViewHolderForAdapterPosition(position).itemView.performClick();
		TestoNotiziaFragment testo = (TestoNotiziaFragment) activity.getSupportFragmentManager().findFragmentByTag("TESTO");
		return testo.getView().findViewById(R.id.testo_notizia_web);
	}

	/**
	 * Minimal GET request for shouldInterceptRequest, not for the main frame, without headers.
	 */
	private static WebResourceRequest request(String url) {
		return new WebResourceRequest() {
			public Uri getUrl() { return Uri.parse(url); }
			public boolean isForMainFrame() { return false; }
			public boolean isRedirect() { return false; }
			public boolean hasGesture() { return false; }
			public String getMethod() { return "GET"; }
			public Map<String, String> getRequestHeaders() { return Collections.emptyMap(); }
		};
	}

	/**
	 * Opening marks the entry read in NewsDatabase by its guid, loads the downloaded HTML with
	 * drawables as base URL, and shows the audio button. Back removes the article, hides the
	 * button and leaves the row in the read color.
	 */
	@Test
	public void openingAHeadlineMarksItReadAndLoadsItsDownloadedHtml() {
		RecyclerView list = showSource(1);
		WebView web = open(list, 0);
		NewsDatabase db = new NewsDatabase(activity).openReadable();
		assertTrue(db.findByGuid("cronaca-1").isRead());
		db.close();
		ShadowWebView.LoadDataWithBaseURL loaded = shadowOf(web).getLastLoadDataWithBaseURL();
		assertEquals("file:///android_res/drawable/", loaded.baseUrl);
		assertTrue(loaded.data.contains("Il nuovo <b>centro sportivo</b> aprirà a gennaio"));
		assertTrue(loaded.data.contains("<img src=\"ic_web.png\""));
		assertEquals(android.view.View.VISIBLE, activity.findViewById(R.id.fabAudioTesto).getVisibility());

		activity.onBackPressed();
		assertNull(activity.getSupportFragmentManager().findFragmentByTag("TESTO"));
		assertEquals(android.view.View.GONE, activity.findViewById(R.id.fabAudioTesto).getVisibility());
		TitoliAdapter.TitoloViewHolder row = (TitoliAdapter.TitoloViewHolder) shownList(activity).findViewHolderForAdapterPosition(0);
		assertEquals(ImpostazioniSettings.colorLetto, row.cardView.getCardBackgroundColor().getDefaultColor());
	}

	/**
	 * The AMP lookup runs in a background task, hence waitFor. The first article of source 2 loads
	 * the AMP address found in its page; the second has none and loads its own link.
	 */
	@Test
	public void theAmpAddressFoundIsLoadedAndAPageWithoutOneLoadsItsLink() {
		RecyclerView list = showSource(2);
		WebView web = open(list, 0);
		waitFor(() -> "http://localhost:8765/amp/sport-1.html".equals(shadowOf(web).getLastLoadedUrl()));
		activity.onBackPressed();
		WebView other = open(shownList(activity), 1);
		waitFor(() -> "http://localhost:8765/articoli/sport-2.html".equals(shadowOf(other).getLastLoadedUrl()));
	}

	/**
	 * A blocked address gets a response whose stream is empty, with read returning -1. The article
	 * address gets null, so the WebView loads it normally.
	 */
	@Test
	public void blockedAddressesGetAnEmptyResponse() throws Exception {
		WebView web = open(shownList(activity), 0);
		assertEquals("http://localhost:8765/articoli/notizia-1.html", shadowOf(web).getLastLoadedUrl());
		WebViewClient client = shadowOf(web).getWebViewClient();
		assertEquals(-1, client.shouldInterceptRequest(web, request("http://localhost:8765/ads/banner.js")).getData().read());
		assertNull(client.shouldInterceptRequest(web, request("http://localhost:8765/articoli/notizia-1.html")));
	}

	/**
	 * Speech is asynchronous, so the test waits for a TextToSpeech instance with spoken text
	 * before comparing it.
	 */
	@Test
	public void audioButtonSpeaksTheTextOfThePageBySourceSelectors() {
		open(shownList(activity), 0);
		activity.findViewById(R.id.fabAudioTesto).performClick();
		waitFor(() -> ShadowTextToSpeech.getLastTextToSpeechInstance() != null
				&& shadowOf(ShadowTextToSpeech.getLastTextToSpeechInstance()).getLastSpokenText() != null);
		assertEquals("Vittoria al derby, la città in festa. I tifosi hanno festeggiato fino a tarda notte. "
						+ "Il sindaco ha ringraziato la squadra. ",
				shadowOf(ShadowTextToSpeech.getLastTextToSpeechInstance()).getLastSpokenText());
	}

	/**
	 * The first Back only closes the zoom menu. The large choice then sets zoom 150 on the WebView
	 * and stores it as the string "150", the form ImpostazioniSettings.load parses.
	 */
	@Test
	public void zoomMenuSetsTextZoomAndKeepsIt() {
		WebView web = open(shownList(activity), 0);
		activity.findViewById(R.id.fabZoomTesto).performClick();
		activity.onBackPressed();
		assertNotNull("Back closes the zoom menu first", activity.getSupportFragmentManager().findFragmentByTag("TESTO"));
		activity.findViewById(R.id.fabZoomTesto).performClick();
		activity.findViewById(R.id.layoutFabMenuGrande).performClick();
		assertEquals(150, web.getSettings().getTextZoom());
		assertEquals("150", PreferenceManager.getDefaultSharedPreferences(activity).getString("impostazioni_zoom", null));
	}

	/**
	 * Sharing goes through a chooser whose EXTRA_INTENT is the ACTION_SEND. Its text is the title,
	 * a colon, the link, two CRLF pairs and the app's share text.
	 */
	@Test
	public void shareMenuSendsTitleLinkAndShareText() {
		open(shownList(activity), 0);
		shadowOf(activity).clickMenuItem(R.id.menu_condividi);
		Intent chooser = shadowOf(activity).getNextStartedActivity();
		Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_SEND, send.getAction());
		assertEquals("Vittoria al derby, la città in festa: http://localhost:8765/articoli/notizia-1.html\r\n\r\n"
				+ ImpostazioniSettings.testoCondivisione, send.getStringExtra(Intent.EXTRA_TEXT));
	}

	/**
	 * With no active network, a load error blanks the page and shows the no-connection toast.
	 */
	@Test
	public void loadErrorWithoutConnectionShowsItsMessage() {
		WebView web = open(shownList(activity), 0);
		ConnectivityManager cm = (ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE);
		shadowOf(cm).setActiveNetworkInfo(null);
		shadowOf(web).getWebViewClient().onReceivedError(web, WebViewClient.ERROR_HOST_LOOKUP, "offline",
				"http://localhost:8765/articoli/notizia-1.html");
		assertEquals("about:blank", shadowOf(web).getLastLoadedUrl());
		assertEquals("Connessione internet assente", ShadowToast.getTextOfLatestToast());
	}

	/**
	 * The SSL error handler must be cancelled, and a later handshake failure on an https address
	 * must not start a load over http, so the last loaded address stays the plain article link
	 * opened at first.
	 */
	@Test
	public void tlsErrorsAreCancelledAndNeverRetriedOverPlainHttp() {
		WebView web = open(shownList(activity), 0);
		WebViewClient client = shadowOf(web).getWebViewClient();
		SslErrorHandler handler = Shadow.newInstanceOf(SslErrorHandler.class);
		client.onReceivedSslError(web, handler, new SslError(SslError.SSL_UNTRUSTED,
				new SslCertificate("localhost", "localhost", (Date) null, (Date) null), "https://localhost:8765/articoli/notizia-1.html"));
		assertTrue(((ShadowSslErrorHandler) Shadow.extract(handler)).wasCancelCalled());
		client.onReceivedError(web, WebViewClient.ERROR_FAILED_SSL_HANDSHAKE, "handshake", "https://localhost:8765/articoli/notizia-2.html");
		assertEquals("http://localhost:8765/articoli/notizia-1.html", shadowOf(web).getLastLoadedUrl());
	}
}
