/*
 * Shows one news item (a Headline with its HeadlineEntry source) in a WebView. It either builds
 * local HTML from downloaded content or loads the item's link, possibly after an AmpLoadTask runs.
 * showNotizia and onViewCreated both go through loadContent, which reads global
 * ImpostazioniSettings flags to pick the path and sets the user agent and JavaScript for each
 * source. The fields text, notizia and testata are shared by page loading and audio:
 * startListening, listenWithText and speakText build the readable text and pass it to the shared
 * MainActivity.reader. The fragment also drives a text-zoom FAB menu and a fullscreen video
 * container that live in the host activity, and it blocks URLs and hides AMP consent popups
 * through its WebView clients.
 */
package it.mic.rassegnastampalib;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.drawable.AnimationDrawable;
import android.net.Uri;
import android.net.http.SslError;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.text.Html;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.OvershootInterpolator;
import android.webkit.CookieManager;
import android.webkit.SslErrorHandler;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.view.ViewCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.preference.PreferenceManager;
import androidx.webkit.WebSettingsCompat;
import androidx.webkit.WebViewFeature;

import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.firebase.crashlytics.FirebaseCrashlytics;

import it.mic.rassegnastampalib.g.PageTextTask;
import it.mic.rassegnastampalib.g.TtsReader;
import it.mic.rassegnastampalib.news.Headline;
import it.mic.rassegnastampalib.news.HeadlineEntry;
import it.mic.rassegnastampalib.image.BlockedUrls;
import it.mic.rassegnastampalib.image.ConnectionUtils;
import it.mic.rassegnastampalib.impostazioni.ImpostazioniSettings;
import it.mic.rassegnastampalib.main.MainActivity;

import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.util.HashSet;
import java.util.Locale;

@SuppressLint("SetJavaScriptEnabled")
public class TestoNotiziaFragment extends Fragment {
	/**
	 * Static, so it outlives any single fragment instance for the life of the process. It holds
	 * the guid of each source whose AMP consent popup was hidden by a touch, so onPageFinished can
	 * hide the popup again on later pages of that source without waiting for a touch.
	 */
	private static final HashSet<String> DISMISSED_CONSENT_GUIDS = new HashSet<>();

	private WebView webView;
	private ProgressBar progressBar;

	// Fullscreen video handling
	public FrameLayout fullscreenContainer = null;
	private WebChromeClient.CustomViewCallback customViewCallback;
	/**
	 * Non-null only while web video is shown fullscreen. onShowCustomView refuses a second video
	 * while it is set, and hideFullscreenView clears it after notifying customViewCallback.
	 */
	private View customView = null;

	// Zoom menu
	private FloatingActionButton zoomFab;
	private ConstraintLayout zoomMenuLayout;
	private Animation openAnimation, closeAnimation;
	/**
	 * Guards openZoomMenu and closeZoomMenu so that repeated calls do not replay their animations.
	 */
	private boolean zoomMenuOpen = false;
	/**
	 * Text zoom in percent. 0 means not set, so onCreateView leaves the WebView default. The menu
	 * buttons set 30, 70, 100, 150 or 200.
	 */
	private int zoom = 0;

	private Headline notizia      = null;
	private HeadlineEntry testata = null;

	/** Pulsante lettura audio */
	private FloatingActionButton audioFab = null;
	/**
	 * Cached text for speech. Null means it is not built yet, and loadContent resets it for each
	 * new item so audio from the previous item is not reused.
	 */
	private String text                   = null;

	/** AsyncTask in corso per recupero URL AMP */
	AmpLoadTask ampTask = null;

	//////////////////////////////////////////////////////////////////////////////////////////////////

	private String buildHtmlHeader() {
		// Opens the page and a bordered title box but leaves the h2 and font tags open. Callers
		// append the title, then </font></h2>, then the date and </div>. The two placeholder words
		// are replaced from string resources to set the body attributes and the title color.
		return ("<html><head>" +
			"<meta name=\"viewport\" content=\"width=device-width, user-scalable=yes, initial-scale=1, maximum-scale=3\"></head>" +
			"<body COLORI_HTML>"+
			"<div width=\"100%\" style=\"padding:5px;border-width:1px;border-style:solid;border-color:#BBB;border-radius:5px;box-shadow:0px 1px 3px rgba(0, 0, 0, 0.15);\">" +
			"<h2><font color=\"COLORE_TITOLO\">")
				.replace("COLORE_TITOLO",getResources().getString(R.string.custom_colore_html_titolo))
				.replace("COLORI_HTML",getResources().getString(R.string.custom_colori_html));
	}

	/**
	 * Sets text to the title plus a separator, then appends the body: the summary when the source
	 * position is 1, otherwise the HTML content converted to plain text with script blocks removed
	 * so their code is not read aloud. It returns false, leaving only the title in text, when
	 * neither applies, and that tells startListening to look for text elsewhere. Example:
	 * description "Rain in Rome" becomes "Rain in Rome. " before the body is added.
	 */
	private boolean appendBodyText() {
		text = notizia.getDescription();
		if (!text.endsWith(".")) { text += ". "; }

		if (testata.position==1) {
			text += notizia.getSummary();
			return true;

		} else if (notizia.getHtmlContent().length()>0) {
			// The two-argument fromHtml with FROM_HTML_MODE_LEGACY exists from API 24; older
			// devices use the one-argument form.
			if (Build.VERSION.SDK_INT>=Build.VERSION_CODES.N) {
				// (?s) lets . match newlines so multi-line scripts are removed. The lazy .*? stops
				// at the first closing tag, so each script block is removed separately and the
				// text between scripts is kept.
				text += Html.fromHtml(notizia.getHtmlContent().replaceAll("(?s)<script.*?>.*?</script>",""),Html.FROM_HTML_MODE_LEGACY).toString();
			} else {
				text += Html.fromHtml(notizia.getHtmlContent().replaceAll("(?s)<script.*?>.*?</script>","")).toString();
			}
			return true;
		}
		return false;
	}

	/**
	 * Renders the same local HTML as the downloaded-data branch of loadContent but does not check
	 * the settings flags; without usable content it loads the item's link instead. A summary
	 * counts as content only when it is longer than 750 characters, so a short teaser is not shown
	 * as the full article.
	 */
	private void loadNotiziaContent() {
		if (notizia!=null) {
			String testoHtml = notizia.getHtmlContent();
			if (testoHtml.length()==0 && notizia.getSummary().length()>750) { testoHtml = notizia.getSummary(); }

			if (testoHtml.length()>0) {
				String pagina = testoHtml;
				if (notizia.getLink()!=null && notizia.getLink().length()>0) {
					// A footer link back to the item's page is added only when a link exists. The
					// icon's src comes from a string resource and resolves against the drawable
					// base URL used below.
					pagina += "<br><hr align=\"left\" size=\"1\" width=\"100%\" color=\"gray\"><br>" +
					 "<a href=\""+notizia.getLink()+"\"><img src=\""+getString(R.string.ic_web)+"\" " +
					 "style=\"vertical-align:middle\"/>Visualizza sul sito</a><br>";
				}

				pagina = buildHtmlHeader() +
					notizia.getDescription() +
					"</font></h2>" +
					"<font color=\"#888888\"><small><i>" + notizia.getDate() + "</i></small></font></div>" +
					"<br>" + pagina + "<br><br></body></html>";

				pagina = pagina.replaceAll("src=\"//","src=\"http://");
				webView.loadDataWithBaseURL("file:///android_res/drawable/", pagina, "text/html", "UTF-8", null);
			} else {
				webView.loadUrl(notizia.getLink());
			}

			// Updates the audio button once the content source is chosen.
			updateAudioButtonAlpha();
		}
	}

	/////////////////////////////////////// Audio /////////////////////////////////////////////////

	private void startListening() {
		// Takes spoken text from the first source that applies. 1: the cached text. 2: for items
		// with a redirect URL, a PageTextTask that scrapes the page with the source's sourceLabel
		// selector or "article p". 3: the body from appendBodyText. 4: a PageTextTask using the
		// source's content selectors, or its summary string when content is empty. 5: the summary.
		// While a task runs, the button shows the waiting animation (state 3) and the method
		// returns without speaking.
		if (notizia==null) { return; }

		// Testo già recuperato: usalo direttamente
		if (text==null) {
			if (notizia.hasRedirectUrl()) {
				// Recupera il testo dalla pagina
				String selettore = (testata.sourceLabel!=null && !testata.sourceLabel.isEmpty()) ? testata.sourceLabel : "article p";
				// The third argument is true here. In the fallback below it is true only when
				// testata.content is used, and false when testata.summary is used in its place.
				PageTextTask scaricaPagina = new PageTextTask(this,selettore, true);
				// A new AsyncTask starts in PENDING, so this passes for the task just built and
				// execute runs once.
				if (scaricaPagina.getStatus()==AsyncTask.Status.PENDING) {
					// Keeps text null so that the null check in listenWithText builds it fresh
					// from the title and the given text.
					text = null;
					setAudioButtonState(3);
					scaricaPagina.execute(notizia.getLink());
				}
				return;

			} else if (!appendBodyText()) {
				// No html, prova a recuperare il testo dalla pagina
				String selettori = testata.content;
				boolean usaSelettori = false;
				// Example: content "div.body p" is used with flag true. If content is empty and
				// summary is "p.lead", the summary is used with flag false. If both are empty, no
				// task is created.
				if (selettori == null || selettori.isEmpty()) { selettori = testata.summary; usaSelettori = false; } else { usaSelettori = true; }

				PageTextTask scaricaPagina = null;
				if (selettori != null && selettori.length() > 0) {
					scaricaPagina = new PageTextTask(this, selettori, usaSelettori);
				}

				if (scaricaPagina!=null) {
					if (scaricaPagina.getStatus()==AsyncTask.Status.PENDING) {
						text = null;
						setAudioButtonState(3);
						scaricaPagina.execute(notizia.getLink());
					}
					return;

				} else {
					// Usa solo il sommario
					text += notizia.getSummary();
				}
			}
		}

		// Lettura
		speakText(text);
	}

	/**
	 * Sets full opacity when some source of speakable text exists: a redirect URL, HTML content,
	 * position 1, or summary or content selectors. Otherwise it dims the button to 0.6; the click
	 * listener stays attached.
	 */
	private void updateAudioButtonAlpha() {
		if (audioFab!=null && notizia!=null) {
			if (notizia.hasRedirectUrl()) {
				audioFab.setAlpha(1f);
			} else if (notizia.getHtmlContent().length() > 0) {
				audioFab.setAlpha(1f);
			} else {
				if (testata.position==1) {
					audioFab.setAlpha(1f);
				} else if (testata.summary!=null && testata.summary.length()>0) {
					audioFab.setAlpha(1f);
				} else if (testata.content!=null && testata.content.length()>0) {
					audioFab.setAlpha(1f);
				} else {
					audioFab.setAlpha(0.6f);
				}
			}
		}
	}

	/**
	 * Passes the text to the shared TtsReader with the same 2 used by canSpeak and stopSpeaking in
	 * this class. The analytics event is logged only when speak returns true, analytics is not
	 * disabled and the fragment is still attached. A null reader is recorded as a non-fatal
	 * exception and nothing is spoken.
	 */
	private void speakText(String text) {
		TtsReader lettore = MainActivity.reader;
		if (lettore!=null) {
			if (lettore.speak(text,2,this)) {
				if (!ImpostazioniSettings.disattivaAnalytics) {
					FragmentActivity activity = getActivity();
					if (activity!=null) {
						// Registra evento Firebase Analytics: lettura audio del testo
						Bundle bundle = new Bundle();
						// The content-type parameter carries the source title, so events can be
						// grouped by source.
						bundle.putString(FirebaseAnalytics.Param.CONTENT_TYPE,testata.title);
						FirebaseAnalytics.getInstance(activity).logEvent("audio_leggi_testo",bundle);
					}
				}
			}
		} else {
			FirebaseCrashlytics.getInstance().recordException(new Exception("E: TestoNotiziaFragment: ascoltaTesto: MainActivity.m_lettoreTesto NULL"));
		}
	}

	/////////////////////////////////////// Zoom /////////////////////////////////////////////////

	// Applica lo zoom testo
	private synchronized void applyZoom(int zoom) {
		// Stores the zoom in the global settings field and, as a string, under "impostazioni_zoom"
		// in the default shared preferences, so it lasts across launches. It is saved even when
		// the WebView is null.
		if (webView!=null) { webView.getSettings().setTextZoom(zoom); }
		ImpostazioniSettings.zoomTesto = zoom;
		PreferenceManager.getDefaultSharedPreferences(getActivity()).edit().putString("impostazioni_zoom",""+zoom).apply();
	}

	/**
	 * Looks up views in the host activity, not in the fragment's layout. Without
	 * fab_zoom_contenuto in the activity layout, the method returns before any listener is set.
	 * Each size button closes the menu before applying its fixed percentage.
	 */
	private void setupZoomMenu() {
		Activity activity = getActivity();
		if (activity==null) { return; }
		zoomMenuLayout = activity.findViewById(R.id.fab_zoom_contenuto);
		if (zoomMenuLayout==null) { return; }

		openAnimation = AnimationUtils.loadAnimation(getContext(), R.anim.fab_open);
		closeAnimation = AnimationUtils.loadAnimation(getContext(), R.anim.fab_close);
		closeAnimation.setAnimationListener(new Animation.AnimationListener() {
			@Override public void onAnimationStart(Animation animation) {}
			@Override public void onAnimationRepeat(Animation animation) {}
			// Hides the layout only when the close animation ends, so the animation stays visible
			// while it plays.
			@Override public void onAnimationEnd(Animation animation) { zoomMenuLayout.setVisibility(View.GONE); }
		});

		LinearLayout bottonePiccolissimo = activity.findViewById(R.id.layoutFabMenuPiccolissimo);
		LinearLayout bottonePiccolo = activity.findViewById(R.id.layoutFabMenuPiccolo);
		LinearLayout bottoneMedio = activity.findViewById(R.id.layoutFabMenuMedio);
		LinearLayout bottoneGrande = activity.findViewById(R.id.layoutFabMenuGrande);
		LinearLayout bottoneGrandissimo = activity.findViewById(R.id.layoutFabMenuGrandissimo);

		zoomFab = activity.findViewById(R.id.fabZoomTesto);
		zoomFab.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				if (zoomMenuOpen) { closeZoomMenu(); } else { openZoomMenu(); }
			}
		});

		// Percentages for setTextZoom: 100 is normal size, 30 the smallest and 200 the largest.
		bottonePiccolissimo.setOnClickListener(new View.OnClickListener() { @Override public void onClick(View view) { closeZoomMenu(); zoom = 30;  applyZoom(zoom);	} });
		bottonePiccolo.setOnClickListener(new View.OnClickListener()	   { @Override public void onClick(View view) { closeZoomMenu(); zoom = 70;  applyZoom(zoom);	} });
		bottoneMedio.setOnClickListener(new View.OnClickListener() 		   {	@Override	public void onClick(View view) { closeZoomMenu(); zoom = 100; applyZoom(zoom);} });
		bottoneGrande.setOnClickListener(new View.OnClickListener() 	   {	@Override	public void onClick(View view) { closeZoomMenu(); zoom = 150; applyZoom(zoom);} });
		bottoneGrandissimo.setOnClickListener(new View.OnClickListener()   { @Override public void onClick(View view) { closeZoomMenu(); zoom = 200; applyZoom(zoom);	} });
	}

	private void openZoomMenu() {
		if (zoomMenuOpen) { return; }
		zoomMenuOpen = true;
		// Rotates the FAB icon by 45 degrees with an overshoot as feedback that the menu is open;
		// closeZoomMenu turns it back to 0.
		ViewCompat.animate(zoomFab).rotation(45.0F).withLayer().setDuration(300).setInterpolator(new OvershootInterpolator(10.0F)).start();
		zoomMenuLayout.setVisibility(View.INVISIBLE);
		zoomMenuLayout.startAnimation(openAnimation);
	}

	/**
	 * Returns true only when the menu was open and its close has just started. It returns false
	 * and does nothing when the menu is already closed.
	 */
	public boolean closeZoomMenu() {
		if (!zoomMenuOpen) { return false; }
		zoomMenuOpen = false;
		ViewCompat.animate(zoomFab).rotation(0.0F).withLayer().setDuration(300).setInterpolator(new OvershootInterpolator(10.0F)).start();
		zoomMenuLayout.startAnimation(closeAnimation);
		return true;
	}

	/////////////////////////////////////// Apertura notizia ///////////////////////////////////////////

	// Carica la notizia nel WebView
	private void loadContent() {
		// Clears the cached speech text, then takes one path. On API 22 or lower with the browser
		// setting on, it opens the link externally. When downloaded text is preferred, online text
		// is off and position is not 2, it renders the downloaded HTML. Otherwise it clears the
		// redirect domain's cookies and either starts an AmpLoadTask (no redirect URL yet and the
		// cached flag set) or loads the link.
		text = null;

		// Stops before touching the WebView when no item is set, for example when the arguments
		// lack PAR_NOTIZIA.
		if (testata==null || notizia==null) { return; }

		// Fino ad Android 5.1: apri testo in browser
		if (Build.VERSION.SDK_INT<=Build.VERSION_CODES.LOLLIPOP_MR1 && ImpostazioniSettings.mostraTestoBrowser) {
			// openInChrome also finishes the activity, so the in-app screen closes after handing
			// off.
			openInChrome(getActivity(), notizia.getLink());
			return;
		}

		// In offline, oppure con URL AMP, usa lo user agent desktop
		if (this.testata.offline || notizia.hasRedirectUrl()) {
			// Offline sources and items with a redirect URL load with a desktop user agent string.
			webView.getSettings().setUserAgentString("Mozilla/5.0 (Windows NT 10.0; Win64; x64) AppleWebKit/537.36 (KHTML, like Gecko) Chrome/87.0.4280.141 Safari/537.36");
		}

		// JavaScript
		if (this.testata.hidden) {
			webView.getSettings().setJavaScriptEnabled(false);
		} else {
			webView.getSettings().setJavaScriptEnabled(true);
		}

		// Sources with position 2 never take this local branch.
		if (ImpostazioniSettings.mostraTestoScaricato && !ImpostazioniSettings.mostraTestoOnline && this.testata.position!=2) {
			// Mostra i dati scaricati
			String testoHtml = notizia.getHtmlContent();
			// Null-checks the HTML here before the 750-character summary fallback.
			if ((testoHtml==null || testoHtml.length()==0) && notizia.getSummary().length() > 750) { testoHtml = notizia.getSummary(); }

			if (testoHtml!=null && testoHtml.length() > 0) {
				String pagina = testoHtml;
				if (notizia.getLink()!=null && notizia.getLink().length()>0) {
					pagina += "<br><hr align=\"left\" size=\"1\" width=\"100%\" color=\"gray\"><br>" +
						"<a href=\"" + notizia.getLink() + "\"><img src=\"" + getString(R.string.ic_web) + "\" " +
						"style=\"vertical-align:middle\"/>Visualizza sul sito</a><br>";
				}

				pagina = buildHtmlHeader() +
					notizia.getDescription() +
					"</font></h2>" +
					"<font color=\"#888888\"><small><i>" + notizia.getDate() + "</i></small></font></div>" +
					"<br>" + pagina + "<br><br></body></html>";

				pagina = pagina.replaceAll("src=\"//","src=\"http://");
				webView.loadDataWithBaseURL("file:///android_res/drawable/", pagina, "text/html", "UTF-8", null);
				return;
			}
		}

		if (this.testata.redirectUrl!=null && !this.testata.redirectUrl.isEmpty()) {
			// Each cookie stored for the redirect domain is emptied before loading, so every
			// article starts without that site's saved values.
			clearCookies(this.testata.redirectUrl);
		}

		Log.d("TEST",notizia.getLink());

		// executeOnExecutor with THREAD_POOL_EXECUTOR keeps the task from queuing behind other
		// AsyncTasks on the default serial executor. The handle is kept so onDestroy can cancel
		// it.
		if (!notizia.hasRedirectUrl() && testata.cached) {
			// Recupera l'URL AMP
			ampTask = new AmpLoadTask(this);
			ampTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, notizia.popTitle());

		} else {
			webView.loadUrl(notizia.getLink());
			updateAudioButtonAlpha();
		}
	}

	/**
	 * Stores url as the item's redirect URL and then loads the link when a redirect is set or the
	 * settings prefer online text. When hasRedirectUrl is still false afterwards and downloaded
	 * text is preferred, it renders the local content instead.
	 */
	public void setAmpLink(String url) {
		notizia.setRedirectUrl(url);
		Log.d("TEST impostaLinkAmp",url);
		Log.d("TEST impostaLinkAmp"," testo: "+ ImpostazioniSettings.mostraTestoScaricato);
		if (notizia.hasRedirectUrl() || !ImpostazioniSettings.mostraTestoScaricato || ImpostazioniSettings.mostraTestoOnline) {
			webView.loadUrl(notizia.getLink());
		} else {
			loadNotiziaContent();
		}
	}

	////////////////////////////////// Fullscreen /////////////////////////////////////////////////

	public boolean hideFullscreenView() {
		// Returns true only when a fullscreen video view was actually removed. It does nothing
		// when no item is set; otherwise the container is hidden even without a video. An
		// exception from removing the view or notifying the callback is logged and swallowed, so
		// customView is still cleared.
		if (notizia==null) { return false; }

		// Scompare la vista
		if (fullscreenContainer!=null) {
			fullscreenContainer.setVisibility(View.GONE);
		}
		if (customView == null) {
			// Not in fullscreen mode, ignore
			return false;
		}

		// Nasconde la vista personalizzata
		customView.setVisibility(View.GONE);

		// Pulisce riferimenti
		try {
			if (fullscreenContainer!=null) {
				fullscreenContainer.removeView(customView);
			}
			// Tells the WebView that the custom view is gone, so its player leaves fullscreen.
			customViewCallback.onCustomViewHidden();
		} catch (Exception e) {
			Log.e("TestoNotiziaFragment", "onHideCustomView: Eccezione rimuovendo la vista per il fullscree.");
		}
		customView = null;
		return true;
	}

	////////////////////////////////////// Utilità ///////////////////////////////////////////////////////

	/**
	 * Chiede al lettore di leggere il testo indicato
	 * @param testo testo recuperato dalla pagina web
	 */
	public void listenWithText(String testo) {
		// Builds text only when none is cached. A null or empty testo falls back to
		// appendBodyText; otherwise the title and separator are put before testo, with an empty
		// prefix when there is no item. Example: title "Vote today" and testo "Polls open" give
		// "Vote today. Polls open".
		if (text==null) {
			// Legge testo come contenuto
			if (testo == null || testo.isEmpty()) {
				appendBodyText();

			} else {
				// Titolo notiziario
				if (notizia!=null) {
					text = notizia.getDescription();
					if (!text.endsWith(".")) { text += ". "; }
				} else {
					text = "";
				}

				// Si aggiunge il testo
				text += testo;
			}
		}

		// Lettura
		speakText(text);
	}

	/**
	 * State 1 starts the playing animation. State 3 starts the waiting animation shown while page
	 * text is fetched. Any other value shows the playing drawable without starting it. setCallback
	 * lets frame changes redraw the button, and setVisible(true, true) restarts the animation from
	 * its first frame.
	 */
	public synchronized void setAudioButtonState(int stato) {
		if (stato==1) {
			audioFab.setImageResource(R.drawable.pulsante_audio_animazione);
			AnimationDrawable anim = (AnimationDrawable) audioFab.getDrawable();
			anim.setCallback(audioFab);
			anim.setVisible(true, true);
			anim.start();

		} else if (stato==3) {
			audioFab.setImageResource(R.drawable.pulsante_audio_animazione_attesa);
			AnimationDrawable anim = (AnimationDrawable) audioFab.getDrawable();
			anim.setCallback(audioFab);
			anim.setVisible(true, true);
			anim.start();

		} else {
			audioFab.setImageResource(R.drawable.pulsante_audio_animazione);
		}
	}

	////////////////////////////////// Visualizzazione notizia ///////////////////////////////////////////////

	/**
	 * Apre una notizia
	 * @param notizia Notizia
	 * @param testata Testata della notizia
	 */
	public void showNotizia(Headline notizia, HeadlineEntry testata) {
		// Stop Audio
		TtsReader lettore = MainActivity.reader;
		// Stops speech for the previous item before switching, using the same 2 as speakText.
		if (lettore!=null) { lettore.stopSpeaking(2,true); }

		// Chiude il menu zoom
		this.closeZoomMenu();

		// Esegue
		webView.loadUrl("about:blank");

		this.notizia = notizia;
		this.testata = testata;
		loadContent();
	}

	///////////////////////////////////////////// Share /////////////////////////////////////////////////////

	private void shareNotizia() {
		// Se è visibile una notizia aggiunge al testo il titolo e il link
		String testo = "";
		if (this.notizia!=null) { testo = this.notizia.getDescription()+": "+this.notizia.getLink()+"\r\n\r\n"; }
		testo += ImpostazioniSettings.testoCondivisione;

		Intent intent = new Intent(Intent.ACTION_SEND);
		intent.setType("text/plain");
		intent.putExtra(Intent.EXTRA_TEXT, testo);
		intent.putExtra(Intent.EXTRA_SUBJECT, ImpostazioniSettings.oggettoCondivisione);
		startActivity(Intent.createChooser(intent,"Condividi"));
	}

	/////////////////////////////////////////////// Utils ///////////////////////////////////////////////////

	private void openInChrome(Activity activity, String url) {
		// Targets the browser package named below. If it is not installed, the catch clears the
		// package so the system picks any app that can view the URL. Either way the given activity
		// is then finished.
		Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		intent.setPackage("com.android.chrome");
		try {
			startActivity(intent);
		} catch (ActivityNotFoundException ex) {
			// Chrome browser presumably not installed, allow user to choose instead
			intent.setPackage(null);
			startActivity(intent);
		}
		//Chiusura della activity
		if (activity!=null) { activity.finish(); }
	}

	/**
	 * Overwrites each cookie stored for the URL with an empty value under the same name. Example:
	 * "a=1; b=2" is reset as "a=" and "b=". flush, available from API 21, writes the change to
	 * storage.
	 */
	private void clearCookies(String qualUrl) {
		// Svuota i valori dei cookies dell'URL
		CookieManager gestoreCookies = CookieManager.getInstance();
		if (gestoreCookies!=null) {
			String cookies = gestoreCookies.getCookie(qualUrl);
			if (cookies!=null) {
				String[] valoriCookie = cookies.split(";");
				for (int n = 0; n < valoriCookie.length; n++) {
					gestoreCookies.setCookie(qualUrl,valoriCookie[n].split("=")[0].trim() + "=");
				}
			}
			if (Build.VERSION.SDK_INT>=Build.VERSION_CODES.LOLLIPOP) { gestoreCookies.flush(); }
		}
	}

	//////////////////////////////////////////////////////////////////	/////////////////////////////////////////////////

	@Override public void onCreate(Bundle savedInstanceState) {
		// Reads the item, the source and the zoom from the arguments; when PAR_TESTATA is missing,
		// a default HeadlineEntry is used. setHasOptionsMenu makes onCreateOptionsMenu add this
		// fragment's menu.
		super.onCreate(savedInstanceState);
		setHasOptionsMenu(true);

		// Recupera parametri
		Bundle parametri = getArguments();
		if (parametri!=null) {
			if (parametri.containsKey("PAR_NOTIZIA")) { this.notizia = (Headline) parametri.getSerializable("PAR_NOTIZIA"); }

			if (parametri.containsKey("PAR_TESTATA")) {
				this.testata = (HeadlineEntry) parametri.getSerializable("PAR_TESTATA");
			} else {
				this.testata = new HeadlineEntry();
			}
			if (parametri.containsKey("PAR_ZOOM")) { this.zoom = parametri.getInt("PAR_ZOOM"); }
		}
	}

	@Override public void onCreateOptionsMenu(@NonNull Menu menu, MenuInflater inflater) {
		inflater.inflate(R.menu.menu_testo_notizia, menu);
	}

	@SuppressLint("ClickableViewAccessibility")
	@Override public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		final View rootView = inflater.inflate(R.layout.fragment_testo_notizia, container, false);
		Activity fragmentActivity = getActivity();
		if (fragmentActivity!=null) { fullscreenContainer = fragmentActivity.findViewById(R.id.customViewContainerFullscreen); }

		// Progress bar
		progressBar =  rootView.findViewById(R.id.progressBarOrizzontale);

		// FAB audio
		if (fragmentActivity!=null) { audioFab = fragmentActivity.findViewById(R.id.fabAudioTesto); }
		if (audioFab!=null) {
			audioFab.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					TtsReader lettore = MainActivity.reader;
					// A click does nothing unless the shared reader exists and canSpeak(2) returns
					// true.
					if (lettore!=null && lettore.canSpeak(2)){
						startListening();
					}
				}
			});
		}

		// Navigatore web
		webView = rootView.findViewById(R.id.testo_notizia_web);
		if (webView==null) {
			webView = new WebView(getActivity().getApplicationContext());
			RelativeLayout layoutPerWebview = rootView.findViewById(R.id.layoutPerWebview);
			layoutPerWebview.addView(webView);
		}

		// Su Android 10 e superiori, in modalità notte forza il rendering scuro della pagina
		if (Build.VERSION.SDK_INT>=Build.VERSION_CODES.Q && WebViewFeature.isFeatureSupported(WebViewFeature.FORCE_DARK)) {
			int uiMode = this.getResources().getConfiguration().uiMode;
			// Force dark is applied only when the night bit of the current configuration is set.
			if ((uiMode&Configuration.UI_MODE_NIGHT_MASK)==Configuration.UI_MODE_NIGHT_YES) {
				WebSettingsCompat.setForceDark(webView.getSettings(), WebSettingsCompat.FORCE_DARK_ON);
			}
		}

		// Rileva il tocco per il popup del consenso AMP
		webView.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View view, MotionEvent event) {
				// Acts only on the first touch of a gesture and returns false, so the WebView
				// still scrolls and handles taps. For sources with visible false and a redirect
				// URL, the first touch hides the AMP consent elements and records the guid, so
				// later touches skip the scripts.
				if (event.getAction() == MotionEvent.ACTION_DOWN) {
					closeZoomMenu();
					if (testata!=null && !testata.visible && !DISMISSED_CONSENT_GUIDS.contains(testata.guid) && notizia!=null && notizia.hasRedirectUrl()) {
						if (Build.VERSION.SDK_INT>=Build.VERSION_CODES.KITKAT) {
							// evaluateJavascript exists from API 19; older versions run the same
							// script through javascript: URLs.
							webView.evaluateJavascript("document.getElementsByTagName('amp-user-notification')[0].style.display='none';",null);
							webView.evaluateJavascript("document.getElementsByTagName('amp-consent')[0].style.display='none';",null);
						} else {
							webView.loadUrl("javascript:document.getElementsByTagName('amp-user-notification')[0].style.display='none';");
							webView.loadUrl("javascript:document.getElementsByTagName('amp-consent')[0].style.display='none';");
						}
						DISMISSED_CONSENT_GUIDS.add(testata.guid);
					}
				}
				return false;
			}
		});

		webView.getSettings().setJavaScriptEnabled(true);
		webView.getSettings().setDomStorageEnabled(true);
		if (Build.VERSION.SDK_INT>=Build.VERSION_CODES.O) { webView.getSettings().setSafeBrowsingEnabled(false); }
		webView.getSettings().setBuiltInZoomControls(true);
		webView.getSettings().setDisplayZoomControls(false);
		// Applies only a positive zoom from the arguments; 0 keeps the WebView default.
		if (zoom > 0) { webView.getSettings().setTextZoom(zoom); }

		// Chrome web client
		webView.setWebChromeClient(new WebChromeClient() {
			@Override public Bitmap getDefaultVideoPoster() {
				Bitmap result = super.getDefaultVideoPoster();
				// Returns a blank 40x40 bitmap when the platform gives no default poster, so video
				// elements still get a poster image.
				if (result != null) { return result; }
				return Bitmap.createBitmap(40, 40, Bitmap.Config.ARGB_8888);
			}
			@Override public void onProgressChanged(WebView view, int newProgress) {
				progressBar.setProgress(newProgress);
				// The bar stays visible below 100 and is hidden once the page reports 100.
				if (newProgress >= 100) {
					progressBar.setVisibility(View.GONE);
				} else {
					progressBar.setVisibility(View.VISIBLE);
				}
			}
			@Override public void onHideCustomView() { // Hide the custom view.
				super.onHideCustomView();
				hideFullscreenView();
			}
			// A second fullscreen request while one is shown is refused at once through its
			// callback. If adding the view fails, for example because the container lookup
			// returned null, the catch calls onHideCustomView to undo the partial state.
			@Override public void onShowCustomView(View view, CustomViewCallback callback) {
				if (customView!=null) { // A video wants to be shown as fullscreen, but a video is already fullscreen
					callback.onCustomViewHidden();
					return;
				}

				try {
					customView = view;
					fullscreenContainer.setVisibility(View.VISIBLE);
					fullscreenContainer.addView(customView);
					customViewCallback = callback;
				} catch (Exception ex) {
					Log.e("TestoNotiziaFragment", "onShowCustomView: Errore impostando il fullscree.");
					onHideCustomView();
				}
			}
		});

		// Web client
		webView.setWebViewClient(new WebViewClient() {
			@Override public void onPageFinished(WebView view, String url) {
				try {
					// Hides the consent popup again on each finished page of a redirect URL for
					// guids already dismissed. Any exception, such as notizia being null, is
					// ignored so page loading goes on.
					if (notizia.hasRedirectUrl()) {
						if (testata != null && !testata.visible) {
							// Nasconde il popup di consenso "dismissed"
							if (DISMISSED_CONSENT_GUIDS.contains(testata.guid)) {
								if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
									webView.evaluateJavascript("document.getElementsByTagName('amp-user-notification')[0].style.display='none';",null);
									webView.evaluateJavascript("document.getElementsByTagName('amp-consent')[0].style.display='none';",null);
								} else {
									webView.loadUrl("javascript:document.getElementsByTagName('amp-user-notification')[0].style.display='none';");
									webView.loadUrl("javascript:document.getElementsByTagName('amp-consent')[0].style.display='none';");
								}
							}
						}
					}
				} catch (Exception ex) {
				}
			}
			@Override public boolean shouldOverrideUrlLoading(WebView view, String url) {
				// Navigando fuori dalla pagina AMP rimuove il redirect e cambia user agent
				if (notizia.hasRedirectUrl() && !notizia.getLink().replace("http:","https:").equals(url)) {
					notizia.clearRedirect();
					webView.getSettings().setUserAgentString("Mozilla/5.0 (Android 7.0; Mobile; rv:54.0) Gecko/54.0 Firefox/54.0");
				}
				// Every navigation is loaded inside this WebView, and true is returned so the
				// WebView does not handle it a second time.
				view.loadUrl(url);
				return true;
			}
			@Override @TargetApi(Build.VERSION_CODES.HONEYCOMB) public WebResourceResponse shouldInterceptRequest(WebView view, String url) {
				// From API 21 this overload returns null at once, and the request overload below
				// does the blocking. Otherwise, a lowercased URL that contains any BlockedUrls
				// entry gets an empty text/plain response instead of a network load.
				if (Build.VERSION.SDK_INT>=Build.VERSION_CODES.LOLLIPOP) { return null; }
				if (BlockedUrls.urls != null && ImpostazioniSettings.bloccaUrl) {
					for (int i = 0; i < BlockedUrls.urls.size(); i++) {
						if (url.toLowerCase(Locale.ENGLISH).contains(BlockedUrls.urls.get(i))) {
							InputStream empty = new ByteArrayInputStream("".getBytes());
							return new WebResourceResponse("text/plain", "utf-8", empty);
						}
					}
				}
				return null;
			}
			@TargetApi(Build.VERSION_CODES.LOLLIPOP) @Override public WebResourceResponse shouldInterceptRequest(WebView view, WebResourceRequest request) {
				// Matches by substring on the request URL without lowercasing. Returning null lets
				// the WebView load the resource normally.
				if (BlockedUrls.urls != null && ImpostazioniSettings.bloccaUrl) {
					for (int i = 0; i < BlockedUrls.urls.size(); i++) {
						if (request.getUrl().toString().contains(BlockedUrls.urls.get(i)))  {
							InputStream fakeInput = new ByteArrayInputStream("".getBytes());
							return new WebResourceResponse("text/plain", "utf-8", fakeInput);
						}
					}
				}
				return null;
			}
			@TargetApi(Build.VERSION_CODES.M) @Override public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
				// Forwards to the older signature, so the same handling covers both API levels.
				onReceivedError(view, error.getErrorCode(),error.getDescription().toString(), request.getUrl().toString());
			}
			@Override public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
				Log.d("TEST","onReceivedError: "+errorCode);
				try {
					// A 404 on the item's redirect link reloads with the value from popTitle().
					// Below API 19, an SSL handshake failure or an unknown error opens the URL
					// externally. Any other error with no connection blanks the page and shows a
					// toast. Exceptions are ignored.
					if (errorCode == 404 && notizia.hasRedirectUrl() && failingUrl.equals(notizia.getLink())) {
						webView.loadUrl(notizia.popTitle());
					} else {
						if (errorCode == WebViewClient.ERROR_FAILED_SSL_HANDSHAKE || (errorCode == WebViewClient.ERROR_UNKNOWN && Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT)) {
							if (Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) {
								openInChrome(fragmentActivity, failingUrl);
							}
						} else if (!ConnectionUtils.isConnected(getActivity())) {
							webView.loadUrl("about:blank");
							Context context = getActivity();
							String text = "Connessione internet assente";
							Toast toast = Toast.makeText(context, text, Toast.LENGTH_LONG);
							toast.show();
						}
					}
				} catch (Exception ex) {
				}
			}
			@TargetApi(Build.VERSION_CODES.LOLLIPOP) @Override public void onReceivedHttpError(WebView view, WebResourceRequest request, WebResourceResponse errorResponse) {
				Log.d("TEST","onReceivedHttpError: "+errorResponse.getStatusCode());
				// Same 404 recovery for HTTP errors on the main link, also logged to Crashlytics.
				if (errorResponse.getStatusCode()==404 && notizia.hasRedirectUrl() && request.getUrl().toString().equals(notizia.getLink())) {
					webView.loadUrl(notizia.popTitle());
					FirebaseCrashlytics.getInstance().log("E: onReceivedHttpError: Errore 404: " + notizia.getLink());
				}
			}
			@Override public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
				// Cancelling makes the WebView stop loading the page with the bad certificate
				// instead of going on.
				Log.d("TEST","onReceivedSslError: "+error.getPrimaryError());
				// Un certificato non valido interrompe il caricamento
				handler.cancel();
			}
		});

		// Menu zoom
		this.setupZoomMenu();

		return rootView;
	}

	@Override public void onViewCreated(@NonNull View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);

		// Loading waits until the view exists, because loadContent uses webView.
		loadContent();
	}

	@Override public void onDestroy() {
		// Se è in fullscreen lo chiude
		this.hideFullscreenView();
		if (ampTask!=null && !ampTask.isCancelled()) { ampTask.cancel(true); }
		webView.loadUrl("about:blank");
		webView.destroy();
		super.onDestroy();
	}

	@Override public void onPause() {
		// Leaves fullscreen, stops the current load and pauses the WebView until onResume, then
		// stops speech with the false flag.
		this.hideFullscreenView();
		webView.stopLoading(); // Blocca il caricamento in corso
		webView.onPause();
		TtsReader lettore = MainActivity.reader;
		if (lettore!=null) { lettore.stopSpeaking(2,false); }
		super.onPause();
	}

	@Override public void onResume() {
		super.onResume();
		webView.onResume();
	}

	@Override public boolean onOptionsItemSelected(MenuItem item) {
		int id = item.getItemId();
		if (id==R.id.menu_condividi) {
			shareNotizia();
			return true;

		} else if (id==R.id.menu_testo_mostra_browser && Build.VERSION.SDK_INT<=Build.VERSION_CODES.LOLLIPOP_MR1) {
			openInChrome(getActivity(), notizia.getLink());
			return true;
		}

		return super.onOptionsItemSelected(item);
	}
}
