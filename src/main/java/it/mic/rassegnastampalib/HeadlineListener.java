/*
 * Hosts, inside a bare FrameLayout, a child TitoliFragment with the headlines of one selected
 * source. Once the view exists it starts two loads, the source list and the list of blocked
 * addresses, whose results come back through onHeadlinesLoaded and onTextLoaded. Every switch of
 * source goes through showTestata, which keeps currentTestata, shownTestata and titoliFragment in
 * step. onResume uses the first two to find the shown source again after the settings screen. The
 * titleSpeaking flag is read by the activity's options menu.
 */
package it.mic.rassegnastampalib;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import it.mic.rassegnastampalib.image.BlockedUrls;
import it.mic.rassegnastampalib.image.DateFormatter;
import it.mic.rassegnastampalib.image.TextListLoadTask;
import it.mic.rassegnastampalib.impostazioni.ImpostazioniSettings;
import it.mic.rassegnastampalib.main.MainActivity;
import it.mic.rassegnastampalib.news.HeadlineEntry;
import it.mic.rassegnastampalib.news.HeadlineManager;
import it.mic.rassegnastampalib.rss.XmlLoadTask;

import java.util.ArrayList;
import java.util.LinkedHashMap;

/**
 * Controller della schermata principale: carica la lista delle testate e quella degli indirizzi
 * bloccati, e mostra i titoli della testata scelta in un TitoliFragment.
 */
public class HeadlineListener extends Fragment {

	/** Filtro vuoto: l'adapter mostra tutti i titoli. */
	public static final String ALL_FILTER = "";
	/** In doppia vista, il primo titolo caricato si apre da solo. */
	public static boolean selectFirstPending = false;

	/**
	 * Index into HeadlineManager.selected of the source on screen. shownTestata holds the entry
	 * itself, so a reorder is caught by comparing identities rather than positions.
	 */
	private int currentTestata = 0;
	private TitoliFragment titoliFragment = null;
	private HeadlineEntry shownTestata = null;
	private boolean titleSpeaking = false;

	@Override
	public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		FrameLayout contenitore = new FrameLayout(inflater.getContext());
		// The fixed id is the target of the child transaction in showTestata.
		contenitore.setId(R.id.contenitore_titoli);
		return contenitore;
	}

	@Override
	public void onViewCreated(@NonNull View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		// Lista testate online una volta al giorno, altrimenti dalla copia salvata
		boolean online = MainActivity.preferences.getLong("data_testate_online", -1) != DateFormatter.dayOfYear;
		// A missing date key reads as -1, so the lists are read online unless the stored value
		// equals DateFormatter.dayOfYear.
		String path = getString(R.string.custom_path_http_dati);
		new XmlLoadTask(this, online, false).execute(path + getString(R.string.custom_file_testate), getString(R.string.custom_file_testate));
		new TextListLoadTask(this, online).execute(path + getString(R.string.custom_file_adblock), getString(R.string.custom_file_adblock));
	}

	@Override
	public void onResume() {
		super.onResume();
		// Dopo le impostazioni delle testate la testata mostrata può aver cambiato posizione
		if (shownTestata != null && (currentTestata >= HeadlineManager.selected.size()
				|| HeadlineManager.selected.get(currentTestata) != shownTestata)) {
			// Clearing the list forces a rebuild. If the shown source left the selection, indexOf
			// gives -1 and so index 0; when currentTestata is also 0, showTestata would otherwise
			// just scroll the old list.
			titoliFragment = null;
			showTestata(Math.max(HeadlineManager.selected.indexOf(shownTestata), 0));
		}
	}

	public void onHeadlinesLoaded(LinkedHashMap<String, HeadlineEntry> testate, boolean includeAll) {
		HeadlineManager.mergeHeadlines(testate);
		// On the first load titoliFragment is still null, so the list is created for
		// currentTestata.
		showTestata(currentTestata);
	}

	public void onTextLoaded(ArrayList<String> righe) {
		BlockedUrls.urls = righe;
	}

	/** Scelta dalla lista delle testate (HeadlineSelectDialog). */
	public void onHeadlineSelected(int position) {
		showTestata(position);
	}

	private void showTestata(int index) {
		// Out-of-range indexes, and calls while the fragment is detached, are ignored.
		if (index < 0 || index >= HeadlineManager.selected.size() || !isAdded())
			return;
		if (titoliFragment != null) {
			if (index == currentTestata) {
				titoliFragment.scrollToTop();
				return;
			}
			// The outgoing list saves its scroll position before it is replaced.
			titoliFragment.saveScrollPosition();
		}
		currentTestata = index;
		HeadlineEntry testata = HeadlineManager.selected.get(index);
		shownTestata = testata;
		if (ImpostazioniSettings.tablet && ImpostazioniSettings.doppiaVista)
			selectFirstPending = true;

		Bundle args = new Bundle();
		args.putSerializable("ARG_TESTATA", testata);
		args.putInt("section_number", index);
		titoliFragment = new TitoliFragment();
		titoliFragment.setArguments(args);
		// replace removes any previous list, so only one TitoliFragment sits in the container.
		getChildFragmentManager().beginTransaction().replace(R.id.contenitore_titoli, titoliFragment).commit();

		FragmentActivity activity = getActivity();
		if (activity instanceof AppCompatActivity && ((AppCompatActivity) activity).getSupportActionBar() != null)
			((AppCompatActivity) activity).getSupportActionBar().setSubtitle(testata.title);
	}

	public TitoliFragment getTitoliFragment() {
		return titoliFragment;
	}

	public boolean isTitleSpeaking() {
		return titleSpeaking;
	}

	public void setTitleSpeaking(boolean speaking) {
		// invalidateOptionsMenu makes MainActivity re-run onPrepareOptionsMenu, which sets the
		// check on the listen item from isTitleSpeaking.
		titleSpeaking = speaking;
		FragmentActivity activity = getActivity();
		if (activity != null)
			activity.invalidateOptionsMenu();
	}
}
