/*
 * Checks how the user's choice and order of news sources travel from the settings screen back to
 * the main screen and survive a full restart. It also checks that unchecking every source falls
 * back to all of them. The last test checks how HeadlineManager.mergeHeadlines combines a fresh
 * source list with the saved one. The screen tests pause and stop MainActivity while the settings
 * activity runs, then restart and resume it, so the main screen must pick up the changes without
 * being rebuilt.
 */
package it.mic.rassegnastampalib;

import static it.mic.rassegnastampalib.TestSupport.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ListAdapter;
import android.widget.ListView;

import it.mic.rassegnastampalib.impostazioni.ordine.ImpostazioniTestateActivity;
import it.mic.rassegnastampalib.main.MainActivity;
import it.mic.rassegnastampalib.news.HeadlineEntry;
import it.mic.rassegnastampalib.news.HeadlineManager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class SourcesSettingsTest {

	@Before
	public void setUp() throws Exception {
		resetApp();
	}

	/**
	 * Opens the source dialog and reads its titles in adapter order. Each call opens a new dialog,
	 * so the latest dialog is the one this call opened.
	 */
	private static List<String> dialogSources(MainActivity main) {
		shadowOf(main).clickMenuItem(R.id.menu_seleziona_testata);
		ListAdapter adapter = ((ListView) ShadowDialog.getLatestDialog().findViewById(R.id.listaTestate)).getAdapter();
		List<String> titles = new ArrayList<>();
		for (int i = 0; i < adapter.getCount(); i++)
			titles.add((String) adapter.getItem(i));
		return titles;
	}

	/**
	 * Each row is a fresh view straight from the adapter, with nothing recycled. Checking a box or
	 * clicking a button on it therefore goes through whatever listeners getView attaches.
	 */
	private static View row(ListView list, int position) {
		return list.getAdapter().getView(position, null, list);
	}

	@Test
	public void choicesAndOrderShowAtOnceAndSurviveARestart() {
		ActivityController<MainActivity> mainController = Robolectric.buildActivity(MainActivity.class).setup();
		MainActivity main = mainController.get();
		shownList(main);
		dialogSources(main);
		ShadowDialog.getLatestDialog().findViewById(R.id.button_impostazioni).performClick();
		Intent intent = shadowOf(main).getNextStartedActivity();
		assertEquals(ImpostazioniTestateActivity.class.getName(), intent.getComponent().getClassName());

		mainController.pause().stop();
		ActivityController<ImpostazioniTestateActivity> settings = Robolectric.buildActivity(ImpostazioniTestateActivity.class, intent).setup();
		ListView list = settings.get().findViewById(R.id.listaImpostazioniTestate);
		((CheckBox) row(list, 0).findViewById(R.id.checkTestata)).setChecked(false);
		// The first source is unchecked and the third is moved up one place. This turns Notizie
		// Locali, Cronaca Sportiva, Sport AMP into Sport AMP followed by Cronaca Sportiva, with
		// the first source hidden, as asserted below.
		row(list, 2).findViewById(R.id.buttonSu).performClick();
		settings.pause().stop().destroy();
		mainController.restart().resume();

		assertEquals(Arrays.asList("Sport AMP", "Cronaca Sportiva"), dialogSources(main));
		// The subtitle changes to the new first source only when its headlines load after the
		// resume, so the test waits for it.
		waitFor(() -> "Sport AMP".equals(String.valueOf(main.getSupportActionBar().getSubtitle())));
		mainController.pause().stop().destroy();

		// Clearing the statics makes the next start rebuild everything from what was saved. This
		// shows the new choice and order were stored, not only kept in memory.
		HeadlineManager.loaded = false;
		HeadlineManager.headlines.clear();
		HeadlineManager.selected.clear();
		MainActivity again = Robolectric.setupActivity(MainActivity.class);
		shownList(again);
		assertEquals(Arrays.asList("Sport AMP", "Cronaca Sportiva"), dialogSources(again));
	}

	@Test
	public void uncheckingEverySourceKeepsThemAllSelected() {
		ActivityController<MainActivity> mainController = Robolectric.buildActivity(MainActivity.class).setup();
		MainActivity main = mainController.get();
		shownList(main);
		mainController.pause().stop();
		ActivityController<ImpostazioniTestateActivity> settings = Robolectric.buildActivity(ImpostazioniTestateActivity.class).setup();
		ListView list = settings.get().findViewById(R.id.listaImpostazioniTestate);
		// All three sources are unchecked. The dialog is then expected to show every source in its
		// original order, and not an empty list.
		for (int i = 0; i < 3; i++)
			((CheckBox) row(list, i).findViewById(R.id.checkTestata)).setChecked(false);
		settings.pause().stop().destroy();
		mainController.restart().resume();

		assertEquals(Arrays.asList("Notizie Locali", "Cronaca Sportiva", "Sport AMP"), dialogSources(main));
		waitFor(() -> "Notizie Locali".equals(String.valueOf(main.getSupportActionBar().getSubtitle())));
	}

	/**
	 * Builds a minimal source whose guid also serves as its title; selected says whether the
	 * source is checked.
	 */
	private static HeadlineEntry entry(String guid, boolean selected) {
		HeadlineEntry e = new HeadlineEntry();
		e.guid = guid;
		e.title = guid;
		e.selected = selected;
		return e;
	}

	@Test
	public void newSourceListKeepsTheUserOrderAndUncheckedSources() {
		HeadlineManager.headlines.add(entry("b", true));
		HeadlineManager.headlines.add(entry("a", false));
		LinkedHashMap<String, HeadlineEntry> online = new LinkedHashMap<>();
		for (String guid : new String[]{"a", "b", "c"})
			online.put(guid, entry(guid, true));
		// The saved list is b (checked) then a (unchecked), and the online list is a, b, c. The
		// result is expected to keep the saved order and a's unchecked state, and to add the new c
		// at the end. selected is expected to hold only the checked sources, b and c.
		HeadlineManager.mergeHeadlines(online);
		List<String> order = new ArrayList<>();
		for (HeadlineEntry e : HeadlineManager.headlines)
			order.add(e.guid + (e.selected ? "" : "-"));
		assertEquals(Arrays.asList("b", "a-", "c"), order);
		assertEquals(2, HeadlineManager.selected.size());
		assertEquals("c", HeadlineManager.selected.get(1).guid);

		// With loaded cleared, merging an empty online list is expected to leave all three saved
		// sources in place and a still unchecked.
		HeadlineManager.loaded = false;
		HeadlineManager.mergeHeadlines(new LinkedHashMap<>());
		assertEquals(3, HeadlineManager.headlines.size());
		assertFalse(HeadlineManager.headlines.get(1).selected);
	}
}
