/*
 * Compares the large-screen layout with the phone layout. On a large screen the headline list and
 * an article fragment tagged TESTO sit side by side, while on a phone the article container is
 * gone. On the large screen the first headline opens by itself and becomes Headline.instance.
 * Clicking another row then reuses the same fragment and WebView instead of replacing them.
 */
package it.mic.rassegnastampalib;

import static it.mic.rassegnastampalib.TestSupport.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.webkit.WebView;

import androidx.recyclerview.widget.RecyclerView;

import it.mic.rassegnastampalib.main.MainActivity;
import it.mic.rassegnastampalib.news.Headline;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
public class TabletTest {

	@Before
	public void setUp() throws Exception {
		resetApp();
	}

	private static TestoNotiziaFragment testo(MainActivity activity) {
		return (TestoNotiziaFragment) activity.getSupportFragmentManager().findFragmentByTag("TESTO");
	}

	@Test
	@Config(qualifiers = "sw800dp-w1280dp-h800dp")
	public void largeScreenShowsListAndArticleSideBySide() {
		MainActivity activity = Robolectric.setupActivity(MainActivity.class);
		RecyclerView list = shownList(activity);
		waitFor(() -> testo(activity) != null);
		assertEquals(View.VISIBLE, activity.findViewById(R.id.contenitore_testo).getVisibility());
		Headline first = ((TitoliAdapter) list.getAdapter()).getDisplayedItems().get(0);
		assertSame(first, Headline.instance);
		WebView web = testo(activity).getView().findViewById(R.id.testo_notizia_web);
		assertEquals("http://localhost:8765/articoli/notizia-1.html", shadowOf(web).getLastLoadedUrl());

		list = shownList(activity);
		TitoliAdapter.TitoloViewHolder row0 = (TitoliAdapter.TitoloViewHolder) list.findViewHolderForAdapterPosition(0);
		TitoliAdapter.TitoloViewHolder row1 = (TitoliAdapter.TitoloViewHolder) list.findViewHolderForAdapterPosition(1);
		// In this layout the rows use the double-view layout, which has an overlay image. The
		// first, open row is expected to have a background that is not a plain color. Other rows
		// are expected to have a ColorDrawable of color 0, which is transparent.
		assertNotNull("double-view row layout", row0.overlayImageView);
		assertFalse(row0.container.getBackground() instanceof ColorDrawable);
		assertEquals(0, ((ColorDrawable) row1.container.getBackground()).getColor());

		TestoNotiziaFragment shown = testo(activity);
		// The click is expected to keep the same fragment instance and to load the second article
		// into the same WebView. The list must stay visible beside the article.
		row1.itemView.performClick();
		assertSame(shown, testo(activity));
		assertEquals("http://localhost:8765/articoli/notizia-2.html", shadowOf(web).getLastLoadedUrl());
		assertTrue(titoli(activity).isVisible());
	}

	@Test
	public void phoneScreenShowsTheListAlone() {
		MainActivity activity = Robolectric.setupActivity(MainActivity.class);
		shownList(activity);
		assertEquals(View.GONE, activity.findViewById(R.id.contenitore_testo).getVisibility());
		assertNull(testo(activity));
	}
}
