package it.mic.rassegnastampalib;

import static it.mic.rassegnastampalib.TestSupport.*;
import static org.junit.Assert.*;

import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import it.mic.rassegnastampalib.main.MainActivity;
import it.mic.rassegnastampalib.news.Headline;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.util.TimeZone;

@RunWith(RobolectricTestRunner.class)
public class HeadlineTest {

	private static String date(String value) {
		Headline h = new Headline();
		h.setDate(value);
		return h.getDate();
	}

	@Test
	public void rssDateFormsAreShownAsDayMonthYearHourMinute() {
		TimeZone previous = TimeZone.getDefault();
		TimeZone.setDefault(TimeZone.getTimeZone("Europe/Rome"));
		try {
			assertEquals("12-12-2026 10:30", date("Sat, 12 Dec 2026 10:30:00 +0100"));
			assertEquals("12-12-2026 10:30", date("Sat, 12 Dec 2026 10:30:00"));
			assertEquals("12-12-2026 10:30", date("12 dic 2026 10:30:00 +0100"));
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

		it.mic.rassegnastampalib.news.HeadlineManager.loaded = false;
		RecyclerView again = shownList(Robolectric.setupActivity(MainActivity.class));
		ImageView cached = ((TitoliAdapter.TitoloViewHolder) again.findViewHolderForAdapterPosition(0)).imageView;
		waitFor(() -> cached.getDrawable() != null);
		assertEquals(1, requestCount("/img/rosso.png"));
	}
}
