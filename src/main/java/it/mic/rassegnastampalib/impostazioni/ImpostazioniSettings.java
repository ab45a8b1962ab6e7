/*
 * Static holder of the app settings, filled by load from the default SharedPreferences and from
 * resources. Until load runs, each field keeps its declared default and the two colors are 0.
 * MainActivity calls load in onCreate before building its views.
 */
package it.mic.rassegnastampalib.impostazioni;

import android.content.Context;
import android.content.SharedPreferences;

import androidx.core.content.ContextCompat;
import androidx.preference.PreferenceManager;

import it.mic.rassegnastampalib.R;

/**
 * Impostazioni dell'app lette all'avvio dalle SharedPreferences di default e dalle risorse.
 */
public class ImpostazioniSettings {

	public static int zoomTesto = 100;
	public static boolean mostraTestoBrowser = false;
	public static boolean mostraTestoScaricato = true;
	public static boolean mostraTestoOnline = false;
	public static boolean bloccaUrl = true;
	public static boolean doppiaVista = false;
	public static boolean tablet = false;
	public static boolean mostraImmagini = true;
	public static boolean autoSelectFirst = false;
	public static boolean useWakeLock = false;
	public static boolean disattivaAnalytics = false;
	/**
	 * Card colors for read and unread headlines, set by load.
	 */
	public static int colorLetto;
	public static int colorNonLetto;
	public static String testoCondivisione = "";
	public static String oggettoCondivisione = "";
	public static String appName = "";
	public static String shareLink = "";

	/**
	 * Call again after preferences change to refresh the fields; load only reads preferences and
	 * never writes them.
	 */
	public static void load(Context context) {
		SharedPreferences preferenze = PreferenceManager.getDefaultSharedPreferences(context);
		// Tablet: schermo con lato minore di almeno 600dp
		tablet = context.getResources().getConfiguration().smallestScreenWidthDp >= 600;
		try {
			// The zoom is stored as a string; text that is not a number, such as "abc", falls back
			// to 100.
			zoomTesto = Integer.parseInt(preferenze.getString("impostazioni_zoom", "100"));
		} catch (NumberFormatException ex) {
			zoomTesto = 100;
		}
		mostraTestoBrowser = preferenze.getBoolean("impostazioni_testo_browser", false);
		mostraTestoScaricato = preferenze.getBoolean("impostazioni_testo_scaricato", true);
		mostraTestoOnline = preferenze.getBoolean("impostazioni_testo_online", false);
		bloccaUrl = preferenze.getBoolean("impostazioni_blocca_url", true);
		mostraImmagini = preferenze.getBoolean("impostazioni_immagini", true);
		// The defaults for dual view and auto-selection follow tablet, so tablet must be computed
		// above first.
		doppiaVista = preferenze.getBoolean("impostazioni_doppia_vista", tablet);
		autoSelectFirst = preferenze.getBoolean("impostazioni_seleziona_prima", tablet);
		useWakeLock = preferenze.getBoolean("impostazioni_wakelock", false);
		disattivaAnalytics = preferenze.getBoolean("impostazioni_disattiva_analytics", false);

		colorLetto = ContextCompat.getColor(context, R.color.colore_letto);
		colorNonLetto = ContextCompat.getColor(context, R.color.colore_non_letto);
		appName = context.getString(R.string.custom_nome_app);
		oggettoCondivisione = appName;
		// The share text is the resource text, a newline, then shareLink; the subject is the app
		// name.
		shareLink = "http://play.google.com/store/apps/details?id=" + context.getPackageName();
		testoCondivisione = context.getString(R.string.custom_testo_condivisione) + "\n" + shareLink;
	}
}
