/*
 * Exercises the main screen against the local test server. The cases are the first start, text
 * filtering, pull-to-refresh against a quick reopen, choosing another source in the dialog,
 * reading the headlines aloud under a wake lock, and falling back to a saved source list when the
 * server fails. Every test starts from resetApp. Tests that open the screen a second time clear
 * HeadlineManager's static flag or lists themselves, because that state outlives an activity.
 * Anything loaded over the network is followed by shownList or waitFor, which run the main looper
 * until the expected rows or values exist.
 */
package it.mic.rassegnastampalib;

import static it.mic.rassegnastampalib.TestSupport.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.os.PowerManager;
import android.speech.tts.TextToSpeech;
import android.widget.ListView;
import android.widget.TextView;

import androidx.preference.PreferenceManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import it.mic.rassegnastampalib.image.BlockedUrls;
import it.mic.rassegnastampalib.main.MainActivity;
import it.mic.rassegnastampalib.news.HeadlineManager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPowerManager;
import org.robolectric.shadows.ShadowTextToSpeech;
import org.robolectric.util.ReflectionHelpers;

import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

	@Before
	public void setUp() throws Exception {
		resetApp();
	}

	@Test
	public void startShowsFirstSourceHeadlinesWithRowDetails() {
		MainActivity activity = Robolectric.setupActivity(MainActivity.class);
		RecyclerView list = shownList(activity);
		// selected holds the chosen sources as HeadlineEntry objects, three by default. The
		// subtitle and the rows come from the first of them.
		assertEquals(3, HeadlineManager.selected.size());
		assertEquals("Notizie Locali", activity.getSupportActionBar().getSubtitle());
		assertEquals(Arrays.asList("Vittoria al derby, la città in festa", "Il mister presenta la sfida di domenica",
				"Biglietti esauriti per la partita di Coppa"), titles(list));
		TitoliAdapter.TitoloViewHolder row = (TitoliAdapter.TitoloViewHolder) list.findViewHolderForAdapterPosition(0);
		assertTrue(row.descriptionText.getText().toString().startsWith("I tifosi hanno festeggiato"));
		assertTrue(row.smallprintText.getText().toString().endsWith(", Mario Rossi"));
		assertEquals("Calcio", row.categoryText.getText().toString());
		assertEquals("http://localhost:8765/img/rosso.png", row.imageView.getTag());
		// The blocked-address list loads separately from the headlines, so the test waits for it
		// instead of expecting it to be ready when the rows are.
		waitFor(() -> BlockedUrls.urls != null);
		assertEquals(Arrays.asList("/ads/", "pubblicita.example"), BlockedUrls.urls);
	}

	@Test
	public void searchTextFiltersTheShownHeadlines() {
		RecyclerView list = shownList(Robolectric.setupActivity(MainActivity.class));
		// filter returns how many rows are left after filtering. Matching ignores case, since the
		// search for DERBY finds the lowercase word in the first title.
		assertEquals(1, ((TitoliAdapter) list.getAdapter()).filter("DERBY"));
		assertEquals(Arrays.asList("Vittoria al derby, la città in festa"), titles(list));
	}

	@Test
	public void swipeDownloadsAgainWhileReopenWithinFifteenMinutesReadsCache() {
		ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
		shownList(controller.get());
		assertEquals(1, requestCount("/feed1.xml"));
		// The refresh listener is read by reflection from the layout's private field. Calling it
		// directly acts like a swipe, without simulating any touch events.
		SwipeRefreshLayout swipe = controller.get().findViewById(R.id.listatitoli_swiperefresh);
		((SwipeRefreshLayout.OnRefreshListener) ReflectionHelpers.getField(swipe, "mListener")).onRefresh();
		// Waiting both for the second feed request and for the spinner to stop makes sure the
		// refresh has finished before the activity is destroyed.
		waitFor(() -> requestCount("/feed1.xml") == 2 && !swipe.isRefreshing());
		controller.pause().stop().destroy();

		// A reopen right after the refresh is expected to rebuild all three rows from the cache.
		// The feed count therefore stays at two, with no third request.
		HeadlineManager.loaded = false;
		MainActivity again = Robolectric.setupActivity(MainActivity.class);
		assertEquals(3, titles(shownList(again)).size());
		assertEquals(2, requestCount("/feed1.xml"));
	}

	@Test
	public void choosingASourceInTheDialogShowsItsHeadlines() {
		MainActivity activity = Robolectric.setupActivity(MainActivity.class);
		shownList(activity);
		shadowOf(activity).clickMenuItem(R.id.menu_seleziona_testata);
		ListView sources = ShadowDialog.getLatestDialog().findViewById(R.id.listaTestate);
		assertEquals(3, sources.getAdapter().getCount());
		assertEquals("Cronaca Sportiva", sources.getAdapter().getItem(1));
		shadowOf(sources).performItemClick(1);
		// Picking row 1 loads that source's feed in the background. m_iTestata becoming 1 is the
		// sign that the new list has been shown.
		waitFor(() -> titoli(activity).m_iTestata == 1);
		assertEquals(Arrays.asList("Il nuovo centro sportivo apre a gennaio", "Giovanili, tre convocati in nazionale"),
				titles(shownList(activity)));
		assertEquals("Cronaca Sportiva", activity.getSupportActionBar().getSubtitle());
	}

	@Test
	public void listeningToHeadlinesSpeaksThemAll() {
		MainActivity activity = Robolectric.setupActivity(MainActivity.class);
		shownList(activity);
		shadowOf(activity).clickMenuItem(R.id.menu_ascolta_titoli);
		// Only the most recent engine instance is checked. All the titles are expected in a single
		// flushing utterance, each followed by a period and a space, the last one included.
		ShadowTextToSpeech tts = shadowOf(ShadowTextToSpeech.getLastTextToSpeechInstance());
		assertEquals("Vittoria al derby, la città in festa. Il mister presenta la sfida di domenica. "
				+ "Biglietti esauriti per la partita di Coppa. ", tts.getLastSpokenText());
		assertEquals(TextToSpeech.QUEUE_FLUSH, tts.getQueueMode());
	}

	@Test
	public void closingTheAppWhileReadingReleasesTheWakeLock() {
		PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit().putBoolean("impostazioni_wakelock", true).commit();
		ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
		shownList(controller.get());
		shadowOf(controller.get()).clickMenuItem(R.id.menu_ascolta_titoli);
		ShadowTextToSpeech engine = shadowOf(ShadowTextToSpeech.getLastTextToSpeechInstance());
		// Initialisation success and the start of the utterance are fired by hand, in that order,
		// with the id of the headline reading. The wake lock, turned on by the preference written
		// above, is expected to be held once reading has started.
		engine.getOnInitListener().onInit(TextToSpeech.SUCCESS);
		engine.getUtteranceProgressListener().onStart("IT.MIC.RS.LEGGI.TITOLI");
		PowerManager.WakeLock lock = ShadowPowerManager.getLatestWakeLock();
		assertTrue(lock.isHeld());
		// Destroying the screen while it is still reading must release the lock. Otherwise the
		// lock would still be held after the activity is gone.
		controller.pause().stop().destroy();
		assertFalse(lock.isHeld());
	}

	@Test
	public void sourceListServerDownUsesTheSavedCopy() {
		ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
		shownList(controller.get());
		controller.pause().stop().destroy();

		// Removing this preference and clearing the static lists makes the next start ask the
		// server for the source list again. With serverDown set, every request then gets a 503.
		// The three sources and their rows must therefore come from the copy saved during the
		// first start.
		MainActivity.preferences.edit().remove("data_testate_online").commit();
		HeadlineManager.loaded = false;
		HeadlineManager.headlines.clear();
		HeadlineManager.selected.clear();
		serverDown = true;
		MainActivity again = Robolectric.setupActivity(MainActivity.class);
		assertEquals(3, titles(shownList(again)).size());
		assertEquals(3, HeadlineManager.selected.size());
		// This is at least two because the first start made one request for the source list, and
		// the second start made at least one failed attempt.
		assertTrue(requestCount("/testate.xml") >= 2);
	}
}
