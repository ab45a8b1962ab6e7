/*
 * Hosts the HeadlineListener fragment under the tag "HEADLINES" and opens an article as a
 * TestoNotiziaFragment under "TESTO". In dual view the article goes into the side container.
 * Otherwise the list is hidden and the article is added above it on the back stack, so Back
 * returns to the list. As the TitoliFragment listener it keeps a scroll offset per source index
 * and restores it when that source loads. The preferences and the reader are shared as statics
 * assigned in onCreate.
 */
package it.mic.rassegnastampalib.main;

import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.util.SparseIntArray;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.FragmentManager;
import androidx.preference.PreferenceManager;

import it.mic.rassegnastampalib.HeadlineListener;
import it.mic.rassegnastampalib.R;
import it.mic.rassegnastampalib.TestoNotiziaFragment;
import it.mic.rassegnastampalib.TitoliFragment;
import it.mic.rassegnastampalib.custom.CustomWebActivity;
import it.mic.rassegnastampalib.database.NewsDatabase;
import it.mic.rassegnastampalib.g.TtsReader;
import it.mic.rassegnastampalib.image.DatabaseHelper;
import it.mic.rassegnastampalib.impostazioni.ImpostazioniSettings;
import it.mic.rassegnastampalib.info.InfoActivity;
import it.mic.rassegnastampalib.news.Headline;
import it.mic.rassegnastampalib.news.HeadlineSelectDialog;
import it.mic.rassegnastampalib.news.HeadlineManager;
import it.mic.rassegnastampalib.push.NotificationChannelHelper;
import it.mic.rassegnastampalib.push.PushTopicManager;

/**
 * Schermata principale: i titoli della testata scelta e, aperta una notizia, il suo testo (al
 * posto della lista o, in doppia vista su tablet, accanto).
 */
public class MainActivity extends AppCompatActivity implements TitoliFragment.TitoliFragmentListener {

	/**
	 * Set in onCreate before HeadlineListener is added, since its onViewCreated reads this field.
	 */
	public static SharedPreferences preferences = null;
	public static TtsReader reader = null;

	private HeadlineListener headlineListener;
	/**
	 * Scroll offsets keyed by the source index m_iTestata.
	 */
	private final SparseIntArray scrollPositions = new SparseIntArray();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		preferences = PreferenceManager.getDefaultSharedPreferences(this);
		// Settings load before the layout and the fragments, because isDoppiaVista and
		// HeadlineListener read them.
		ImpostazioniSettings.load(this);
		setContentView(R.layout.activity_main);

		Toolbar toolbar = findViewById(R.id.toolbar);
		toolbar.setTitleTextColor(Color.WHITE);
		toolbar.setSubtitleTextColor(Color.WHITE);
		toolbar.setTitle(R.string.custom_finestra_principale_titolo);
		toolbar.setSubtitle(R.string.custom_finestra_principale_sottotitolo);
		setSupportActionBar(toolbar);
		if (isDoppiaVista())
			findViewById(R.id.contenitore_testo).setVisibility(View.VISIBLE);

		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O)
			NotificationChannelHelper.createAllChannels(this);

		// Pulizia: vecchie notizie lette e vecchie immagini in cache
		NewsDatabase db = new NewsDatabase(this).openWritable();
		// This cleanup runs on each creation, rotations included.
		db.trimOldRows();
		db.close();
		new DatabaseHelper(this).clearOldFiles();

		FragmentManager fm = getSupportFragmentManager();
		// After a recreation the fragment manager restores the fragment, so the tag lookup keeps a
		// second copy from being added.
		headlineListener = (HeadlineListener) fm.findFragmentByTag("HEADLINES");
		if (headlineListener == null) {
			headlineListener = new HeadlineListener();
			fm.beginTransaction().add(R.id.contenitore_principale, headlineListener, "HEADLINES").commit();
		}
		reader = new TtsReader(headlineListener, this);
		// Popping the back stack removes the article, and this listener then hides its buttons.
		fm.addOnBackStackChangedListener(this::updateArticleControls);
		updateArticleControls();

		// A restored instance has already shown the message; onNewIntent handles intents that
		// reach a running activity.
		if (savedInstanceState == null)
			showPushMessage(getIntent());
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		showPushMessage(intent);
	}

	@Override
	protected void onDestroy() {
		if (reader != null)
			reader.stop();
		super.onDestroy();
	}

	private boolean isDoppiaVista() {
		return ImpostazioniSettings.tablet && ImpostazioniSettings.doppiaVista;
	}

	/** Notifica di un evento aperta: mostra titolo e messaggio. */
	private void showPushMessage(Intent intent) {
		// Only intents with a "titolo" extra show a dialog. An empty or absent subtitle is left
		// out: subtitle "Sport" with message "Gol" gives two lines, while subtitle "" gives just
		// "Gol".
		if (intent == null || intent.getStringExtra("titolo") == null)
			return;
		String sottotitolo = intent.getStringExtra("sottotitolo");
		String messaggio = intent.getStringExtra("messaggio");
		new AlertDialog.Builder(this)
				.setTitle(intent.getStringExtra("titolo"))
				.setMessage((sottotitolo != null && !sottotitolo.isEmpty() ? sottotitolo + "\n" : "") + messaggio)
				.setPositiveButton(android.R.string.ok, null)
				.show();
	}

	private TestoNotiziaFragment getTestoFragment() {
		return (TestoNotiziaFragment) getSupportFragmentManager().findFragmentByTag("TESTO");
	}

	/** I pulsanti audio e zoom si vedono solo con una notizia aperta. */
	private void updateArticleControls() {
		int visibility = getTestoFragment() != null ? View.VISIBLE : View.GONE;
		findViewById(R.id.fabAudioTesto).setVisibility(visibility);
		findViewById(R.id.fabZoomTesto).setVisibility(visibility);
		// The zoom menu is also closed when no article is open.
		if (visibility == View.GONE)
			findViewById(R.id.fab_zoom_contenuto).setVisibility(View.GONE);
	}

	@Override
	public void onHeadlineSelected(Headline notizia, int iTestata) {
		TestoNotiziaFragment testo = getTestoFragment();
		// In dual view an open article fragment is reused and only its content changes, with no
		// transaction.
		if (isDoppiaVista() && testo != null) {
			testo.showNotizia(notizia, HeadlineManager.selected.get(iTestata));
			return;
		}
		Bundle args = new Bundle();
		args.putSerializable("PAR_NOTIZIA", notizia);
		args.putSerializable("PAR_TESTATA", HeadlineManager.selected.get(iTestata));
		args.putInt("PAR_ZOOM", ImpostazioniSettings.zoomTesto);
		testo = new TestoNotiziaFragment();
		testo.setArguments(args);
		// Only the single-pane path uses the back stack; popping it also undoes the hide, so the
		// list reappears.
		if (isDoppiaVista())
			getSupportFragmentManager().beginTransaction().replace(R.id.contenitore_testo, testo, "TESTO").commit();
		else
			getSupportFragmentManager().beginTransaction().hide(headlineListener)
					.add(R.id.contenitore_principale, testo, "TESTO").addToBackStack(null).commit();
		// commit is asynchronous. Running it now lets updateArticleControls find the new TESTO
		// fragment and show the buttons.
		getSupportFragmentManager().executePendingTransactions();
		updateArticleControls();
	}

	@Override
	public void onTitoliLoaded(TitoliFragment fragment, int numeroTitoli) {
		// An offset is restored only if it is past the first row and the list is long enough. A
		// saved 12 with 10 titles is ignored, and a missing entry reads -1.
		int position = scrollPositions.get(fragment.m_iTestata, -1);
		if (position > 0 && numeroTitoli > position)
			fragment.m_listaTitoli.scrollToPosition(position);
	}

	@Override
	public void onLoadStarted(TitoliFragment fragment) {
	}

	@Override
	public void onScrollRestore(TitoliFragment fragment, int offset, int filterResults) {
		// Both scroll callbacks just store the offset.
		scrollPositions.put(fragment.m_iTestata, offset);
	}

	@Override
	public void onScrollChanged(TitoliFragment fragment, int offset) {
		scrollPositions.put(fragment.m_iTestata, offset);
	}

	@Override
	public void onBackPressed() {
		TestoNotiziaFragment testo = getTestoFragment();
		// Back first closes the zoom menu or the full-screen view of an open article. Only when
		// neither applies does the default handling pop the article.
		if (testo != null && (testo.closeZoomMenu() || testo.hideFullscreenView()))
			return;
		super.onBackPressed();
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		getMenuInflater().inflate(R.menu.menu_main, menu);
		return true;
	}

	@Override
	public boolean onPrepareOptionsMenu(Menu menu) {
		menu.findItem(R.id.menu_ascolta_titoli).setChecked(headlineListener.isTitleSpeaking());
		// The notifications item offers the opposite of the stored subscription state.
		menu.findItem(R.id.menu_notifiche).setTitle(preferences.getBoolean("impostazioni_push_stato", false)
				? R.string.menu_notifiche_rimuovi : R.string.menu_notifiche_aggiungi);
		return super.onPrepareOptionsMenu(menu);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		int id = item.getItemId();
		if (id == R.id.menu_ascolta_titoli) {
			TitoliFragment titoli = headlineListener.getTitoliFragment();
			if (titoli != null && reader != null && reader.canSpeak(1))
				titoli.readTitles();
		} else if (id == R.id.menu_seleziona_testata) {
			new HeadlineSelectDialog(this, headlineListener).show();
		} else if (id == R.id.menu_info) {
			startActivity(new Intent(this, InfoActivity.class));
		} else if (id == R.id.menu_custom) {
			Intent intent = new Intent(this, CustomWebActivity.class);
			intent.putExtra("URL", getString(R.string.custom_menu_1_parametro_url));
			intent.putExtra("TITOLO", getString(R.string.custom_menu_1_parametro_titolo));
			startActivity(intent);
		} else if (id == R.id.menu_notifiche) {
			// Toggles the stored flag, updates the topic subscription to match, and confirms with
			// a toast.
			boolean attiva = !preferences.getBoolean("impostazioni_push_stato", false);
			preferences.edit().putBoolean("impostazioni_push_stato", attiva).apply();
			PushTopicManager.setTopicSubscription(this, attiva);
			Toast.makeText(this, attiva ? R.string.msg_notifica_notizie_aggiunta : R.string.msg_notifica_notizie_eliminata, Toast.LENGTH_SHORT).show();
		} else
			return super.onOptionsItemSelected(item);
		// Every handled item returns true; other ids go to the superclass.
		return true;
	}
}
