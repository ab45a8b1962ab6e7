/*
 * Fragment listing the headlines of one entry, taken from the "ARG_TESTATA" argument, in a
 * RecyclerView with pull-to-refresh. The host activity must implement TitoliFragmentListener,
 * which onAttach enforces; it is told about load start and end, selection and scrolling.
 * onViewCreated calls caricaTitoli(false), which either starts an RssLoadTask or finishes at once
 * if an adapter is already installed. setTitoliAdapter installs a new adapter and, like the direct
 * path, ends in onLoadFinished. Selecting a headline marks it read in NewsDatabase and in memory
 * and stores it in the global Headline.instance.
 */
package it.mic.rassegnastampalib;

import android.app.Activity;
import android.content.Context;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.firebase.crashlytics.FirebaseCrashlytics;

import it.mic.rassegnastampalib.database.NewsDatabase;
import it.mic.rassegnastampalib.impostazioni.ImpostazioniSettings;
import it.mic.rassegnastampalib.main.MainActivity;
import it.mic.rassegnastampalib.news.Headline;
import it.mic.rassegnastampalib.news.HeadlineEntry;
import it.mic.rassegnastampalib.news.HeadlineManager;
import it.mic.rassegnastampalib.rss.RssLoadTask;

import java.util.Calendar;
import java.util.List;

public class TitoliFragment extends Fragment {

	/**
	 * Kept public and read by other classes; it is null until onCreateView runs.
	 */
	public RecyclerView m_listaTitoli = null;
	private SwipeRefreshLayout m_swipeRefresh = null;
	private HeadlineEntry m_testata = null;
	/**
	 * Section index from the arguments, -1 when absent; passed back to the host with each
	 * selection.
	 */
	public int m_iTestata = -1;
	private RssLoadTask m_loadTask = null;
	/**
	 * True from the start of caricaTitoli until onLoadFinished. saveScrollPosition reads it to
	 * decide what to report.
	 */
	private boolean m_bLoading = false;
	private TitoliFragmentListener m_listener;
	private NewsDatabase m_database;

	public interface TitoliFragmentListener {
		void onHeadlineSelected(Headline titolo, int iTestata);
		void onTitoliLoaded(TitoliFragment fragment, int numeroTitoli);
		void onLoadStarted(TitoliFragment fragment);
		void onScrollRestore(TitoliFragment fragment, int offset, int filterResults);
		void onScrollChanged(TitoliFragment fragment, int offset);
	}

	/**
	 * Pull-to-refresh always forces a reload, bypassing the cache age check.
	 */
	private void refresh() {
		caricaTitoli(true);
	}

	private synchronized void caricaTitoli(boolean bForza) {
		m_bLoading = true;
		m_swipeRefresh.setRefreshing(true);
		m_listener.onLoadStarted(this);
		// Without force, a load starts only if no adapter is installed yet; otherwise the current
		// list is kept and the load is finished at once.
		if (bForza || m_listaTitoli.getAdapter() == null) {
			if (m_testata == null)
				FirebaseCrashlytics.getInstance().recordException(new Exception("TitoliFragment:caricaTitoli(): m_testata null, GestoreTestate.s_listaTestate: " + HeadlineManager.selected.size()));
			// Preference key holding the time of the last load for this entry.
			String key = m_testata.guid + "_millisecondi";
			long date;
			boolean bNeedReload = true;
			// Reload only if the cached titles are older than 15 minutes
			if (!bForza && (date = MainActivity.preferences.getLong(key, -1)) > 0 && (Calendar.getInstance().getTimeInMillis() - date) < 1000 * 60 * 15)
				bNeedReload = false;
			m_loadTask = new RssLoadTask(this, bNeedReload, key, m_testata);
			final String[] argomenti = new String[2];
			argomenti[0] = m_testata.link;
			argomenti[1] = m_testata.date;
			// Runs on the thread pool, so several fragments can load at the same time.
			m_loadTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, argomenti);
		} else {
			onLoadFinished();
		}
	}

	/**
	 * Returns the number of shown items, or -1 when the view or adapter does not exist yet.
	 */
	private synchronized int filterAdapter(String filter) {
		if (m_listaTitoli == null)
			return -1;
		TitoliAdapter adapter = (TitoliAdapter) m_listaTitoli.getAdapter();
		if (adapter != null)
			return adapter.filter(filter);
		return -1;
	}

	private void selectFirst() {
		TitoliAdapter adapter = (TitoliAdapter) m_listaTitoli.getAdapter();
		if (adapter != null) {

			List<Headline> headlines = adapter.getDisplayedItems();
			if (headlines != null && headlines.size() > 0 && headlines.get(0) != null)
				selectHeadline(headlines.get(0));
		}
	}

	// Leggi tutti i titoli con ordine
	public void readTitles() {
		// Joins the shown descriptions in display order; ". " is added only when the text so far
		// does not already end in a period. Titles "A" and "B." give "A. B.".
		StringBuilder sb = new StringBuilder();
		if (m_listaTitoli.getAdapter() != null) {
			for (int i = 0; i < m_listaTitoli.getAdapter().getItemCount(); i++) {
				sb.append(((TitoliAdapter) m_listaTitoli.getAdapter()).getDisplayedItems().get(i).getDescription());
				if (!sb.toString().endsWith("."))
					sb.append(". ");
			}
		}
		if (MainActivity.reader != null) {
			// The event is logged only if speak reports success and analytics are enabled.
			if (MainActivity.reader.speak(sb.toString(), 1, null) && !ImpostazioniSettings.disattivaAnalytics) {
				Bundle params = new Bundle();
				params.putString(FirebaseAnalytics.Param.CONTENT_TYPE, m_testata.title);
				FragmentActivity activity = getActivity();
				if (activity != null)
					FirebaseAnalytics.getInstance(activity).logEvent("audio_leggi_titoli", params);
			}
		} else
			FirebaseCrashlytics.getInstance().recordException(new Exception("TitoliFragment: ascoltaTitoli: MainActivity.m_lettoreTesto NULL"));
	}

	public void selectHeadline(Headline titolo) {
		// The read mark is written to the database first, then mirrored in the in-memory object.
		m_database.openWritable();
		m_database.markRead(titolo.getGuid());
		titolo.setRead(true);
		Headline.instance = titolo;
		// The whole list is redrawn so the old and new Headline.instance rows both restyle.
		m_listaTitoli.getAdapter().notifyDataSetChanged();
		m_listener.onHeadlineSelected(titolo, m_iTestata);
		if (!ImpostazioniSettings.disattivaAnalytics) {
			Bundle params = new Bundle();
			params.putString(FirebaseAnalytics.Param.ITEM_ID, m_testata.guid);
			params.putString(FirebaseAnalytics.Param.CONTENT_TYPE, m_testata.title);
			FirebaseAnalytics.getInstance(getActivity()).logEvent(FirebaseAnalytics.Event.SELECT_CONTENT, params);
		}
	}

	public void onLoadFinished() {
		// The filter is reset to the "all" value, so a finished load shows the full list and
		// reports its size.
		int numeroTitoli = filterAdapter(HeadlineListener.ALL_FILTER);
		m_bLoading = false;
		m_swipeRefresh.setRefreshing(false);
		m_listener.onTitoliLoaded(this, numeroTitoli);
		if (ImpostazioniSettings.tablet && ImpostazioniSettings.doppiaVista && ImpostazioniSettings.autoSelectFirst && HeadlineListener.selectFirstPending) {
			// The pending flag is cleared before selecting, so the first headline is chosen at
			// most once per request.
			HeadlineListener.selectFirstPending = false;
			selectFirst();
		}
	}

	public synchronized void saveScrollPosition() {
		if (MainActivity.reader != null)
			MainActivity.reader.stopSpeaking(1, true);
		int iPosition = 0;
		if (m_listaTitoli != null) {
			// The scroll position is the adapter position of the first attached child; it stays 0
			// when nothing is attached.
			View v = m_listaTitoli.getChildAt(0);
			if (v != null)
				iPosition = m_listaTitoli.getChildAdapterPosition(v);
		}
		// While a load is running, the host is re-notified of the load instead of being told to
		// restore scroll.
		if (m_bLoading)
			m_listener.onLoadStarted(this);
		else {
			int numeroTitoli = filterAdapter(HeadlineListener.ALL_FILTER);
			m_listener.onScrollRestore(this, iPosition, numeroTitoli);
		}
	}

	public synchronized void setTitoliAdapter(final TitoliAdapter adapter) {
		// An empty adapter replaces the list only when none is installed, so an empty reload keeps
		// the headlines already shown.
		if (adapter != null && (adapter.getItemCount() > 0 || m_listaTitoli.getAdapter() == null))
			m_listaTitoli.setAdapter(adapter);
		onLoadFinished();
	}

	@Override
	public void onAttach(@NonNull Context context) {
		super.onAttach(context);
		if (context instanceof Activity) {
			Activity activity = (Activity) context;
			try {
				// Hosts that do not implement the listener fail at attach time, not at the first
				// callback.
				m_listener = (TitoliFragmentListener) activity;
			} catch (ClassCastException e) {
				throw new ClassCastException(activity.toString() + " occorre implementare OnTestateFragmentListener");
			}
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The database is opened here and closed in onDestroy; selectHeadline relies on it.
		m_database = new NewsDatabase(getActivity());
		// getArguments() must be set by the creator of the fragment, or this call fails.
		m_testata = (HeadlineEntry) getArguments().getSerializable("ARG_TESTATA");
		if (m_testata == null)
			FirebaseCrashlytics.getInstance().recordException(new Exception("TitoliFragment:onCreate(): m_testata null"));
		m_iTestata = getArguments().getInt("section_number", -1);
		if (m_iTestata < 0)
			FirebaseCrashlytics.getInstance().recordException(new Exception("TitoliFragment:onCreate(): m_iTestata < 0"));
	}

	@Override
	public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

		View rootView = inflater.inflate(R.layout.fragment_titoli_lista, container, false);
		m_listaTitoli = rootView.findViewById(R.id.recyclerview_listatitoli);

		// use a linear layout manager
		LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
		m_listaTitoli.setLayoutManager(layoutManager);

		// Every scroll reports the first visible position to the host.
		m_listaTitoli.addOnScrollListener(new RecyclerView.OnScrollListener() {

			@Override
			public void onScrolled(@NonNull RecyclerView recyclerView, final int dx, final int dy) {
				onListScrolled();
			}
		});

		m_swipeRefresh = rootView.findViewById(R.id.listatitoli_swiperefresh);

		m_swipeRefresh.setOnRefreshListener(
				new SwipeRefreshLayout.OnRefreshListener() {
					@Override
					public void onRefresh() {
						refresh();
					}
				}
		);
		return rootView;
	}

	@Override
	public void onDestroy() {
		// Stops a running load so it does not deliver results to a destroyed fragment.
		if (m_loadTask != null)
			m_loadTask.cancel(true);
		if (m_listaTitoli != null)
			m_listaTitoli.clearOnScrollListeners();
		m_database.close();
		super.onDestroy();
	}

	@Override
	public void onPause() {
		// Speech is stopped whenever the fragment leaves the foreground.
		if (MainActivity.reader != null)
			MainActivity.reader.stopSpeaking(1, false);
		super.onPause();
	}

	@Override
	public void onViewCreated(@NonNull View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		// The first load does not force a reload, so cached headlines younger than 15 minutes are
		// reused.
		caricaTitoli(false);
	}


	public void onListScrolled() {
		int iPosition = 0;
		// An empty or missing list reports position 0.
		if (m_listaTitoli != null && m_listaTitoli.getAdapter() != null && m_listaTitoli.getAdapter().getItemCount() > 0) {
			View v = m_listaTitoli.getChildAt(0);
			if (v != null)
				iPosition = m_listaTitoli.getChildAdapterPosition(v);
		}
		m_listener.onScrollChanged(this, iPosition);
	}

	public void scrollToTop() {
		if (m_listaTitoli != null)
			m_listaTitoli.scrollToPosition(0);
	}

}
