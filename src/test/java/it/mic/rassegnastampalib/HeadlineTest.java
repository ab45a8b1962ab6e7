/*
 * Checks three parts of headline handling. The first is how Headline turns many date spellings
 * into one day-month-year hour:minute text. The second is how a row's image is fetched from the
 * local test server once and then reused after the screen is opened again. The third is how
 * RssHandler skips an item with a repeated title and keeps the next item's fields apart. The date
 * test pins the default time zone and restores it afterwards. The image test clears
 * HeadlineManager.loaded between its two starts, so the second start loads again instead of
 * reusing what is in memory.
 */
package it.mic.rassegnastampalib;

import static it.mic.rassegnastampalib.TestSupport.*;
import static org.junit.Assert.*;

import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import it.mic.rassegnastampalib.main.MainActivity;
import it.mic.rassegnastampalib.news.Headline;
import it.mic.rassegnastampalib.news.HeadlineEntry;
import it.mic.rassegnastampalib.rss.RssHandler;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.io.StringReader;
import java.util.List;
import java.util.TimeZone;

import javax.xml.parsers.SAXParserFactory;

import org.xml.sax.InputSource;
import org.xml.sax.XMLReader;

@RunWith(RobolectricTestRunner.class)
public class HeadlineTest {

	/**
	 * Each call uses a fresh Headline, so every case sees only what setDate parses, with nothing
	 * left from an earlier case. The asserts below expect an empty string, not null, both for text
	 * that is not a date and for null.
	 */
	private static String date(String value) {
		Headline h = new Headline();
		h.setDate(value);
		return h.getDate();
	}

	@Test
	public void rssDateFormsAreShownAsDayMonthYearHourMinute() {
		// Inputs without an offset depend on the default zone. The test therefore fixes it to Rome
		// and puts the old zone back in finally, so tests that run later see their usual zone.
		TimeZone previous = TimeZone.getDefault();
		TimeZone.setDefault(TimeZone.getTimeZone("Europe/Rome"));
		try {
			assertEquals("12-12-2026 10:30", date("Sat, 12 Dec 2026 10:30:00 +0100"));
			assertEquals("12-12-2026 10:30", date("Sat, 12 Dec 2026 10:30:00"));
			assertEquals("12-12-2026 10:30", date("12 dic 2026 10:30:00 +0100"));
			// In the Z form, 09:30 UTC is expected to show as 10:30, because Rome is one hour
			// ahead of UTC in that month; this matches the +0100 forms above.
			assertEquals("12-12-2026 10:30", date("2026-12-12T09:30:00Z"));
			assertEquals("12-12-2026 10:30", date("12/12/2026 10.30.00+0100"));
			assertTrue(date("2026-12-12T10:30:00").matches("12-12-2026 \\d\\d:30"));
			assertTrue(date("sab, 12 dic 2026 10:30:00").matches("12-12-2026 \\d\\d:30"));
			assertEquals("", date("ieri sera"));
			assertEquals("", date(null));
		} finally {
			TimeZone.setDefault(previous);
		}
	}

	@Test
	public void headlineImageComesFromTheServerThenFromTheCache() throws Exception {
		resetApp();
		ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
		RecyclerView list = shownList(controller.get());
		ImageView image = ((TitoliAdapter.TitoloViewHolder) list.findViewHolderForAdapterPosition(0)).imageView;
		waitFor(() -> image.getDrawable() != null);
		assertEquals(1, requestCount("/img/rosso.png"));
		controller.pause().stop().destroy();

		// Clearing loaded makes the second start go through loading again. The request count still
		// being 1 afterwards then shows that the image came from the cache and was not downloaded
		// a second time.
		it.mic.rassegnastampalib.news.HeadlineManager.loaded = false;
		RecyclerView again = shownList(Robolectric.setupActivity(MainActivity.class));
		ImageView cached = ((TitoliAdapter.TitoloViewHolder) again.findViewHolderForAdapterPosition(0)).imageView;
		waitFor(() -> cached.getDrawable() != null);
		assertEquals(1, requestCount("/img/rosso.png"));
	}

	@Test
	public void anItemAfterASkippedDuplicateKeepsOnlyItsOwnFields() throws Exception {
		SAXParserFactory factory = SAXParserFactory.newInstance();
		factory.setNamespaceAware(true);
		XMLReader reader = factory.newSAXParser().getXMLReader();
		RssHandler handler = new RssHandler(new HeadlineEntry(), "http://localhost:8765");
		reader.setContentHandler(handler);
		// The second item repeats the first one's title and is expected to be dropped, which
		// leaves two items. The third item has no guid. The asserts expect its link to be used as
		// its guid, and its content to stay empty, so nothing from the dropped item carries over.
		reader.parse(new InputSource(new StringReader("<rss><channel>"
				+ "<item><title>Derby</title><link>http://localhost:8765/a</link><guid>a</guid></item>"
				+ "<item><title>Derby</title><link>http://localhost:8765/b</link><guid>b</guid><category>Calcio</category></item>"
				+ "<item><title>Coppa</title><link>http://localhost:8765/c</link></item>"
				+ "</channel></rss>")));
		List<Headline> items = handler.getArticles();
		assertEquals(2, items.size());
		assertEquals("http://localhost:8765/c", items.get(1).getGuid());
		assertEquals("", items.get(1).getContent());
	}
}
