package it.mic.rassegnastampalib;

import android.os.AsyncTask;

import org.jsoup.Jsoup;
import org.jsoup.nodes.Element;

/**
 * Cerca l'indirizzo AMP della pagina di una notizia (link rel="amphtml") e lo passa al fragment;
 * senza AMP, o se la pagina non si legge, passa una stringa vuota.
 */
public class AmpLoadTask extends AsyncTask<String, Void, String> {

	private final TestoNotiziaFragment fragment;

	public AmpLoadTask(TestoNotiziaFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	protected String doInBackground(String... params) {
		try {
			Element link = Jsoup.connect(params[0]).userAgent("Mozilla").timeout(10000).get()
					.selectFirst("link[rel=amphtml][href]");
			// abs:href resolves a relative href against the page address, so the fragment always
			// receives a full URL or an empty string.
			return link != null ? link.attr("abs:href") : "";
		} catch (Exception ex) {
			return "";
		}
	}

	@Override
	protected void onPostExecute(String ampUrl) {
		// The page read can end after the fragment has left its activity; then the result is
		// dropped.
		if (!isCancelled() && fragment.getActivity() != null)
			fragment.setAmpLink(ampUrl);
	}
}
