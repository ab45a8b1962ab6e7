/*
 * Downloads a web page in the background, strips images and scripts, and gathers text from the
 * elements named by a semicolon-separated selector string into one block of sentences for reading
 * aloud. doInBackground returns that text, or an empty string on any failure. onPostExecute hands
 * it to the fragment's listenWithText unless the task was cancelled or the fragment is detached.
 * The useSelectors flag picks the format of the string: when false, each block is a dotted
 * type.property.index.value rule, and when true, each block is a jsoup CSS query.
 */
package it.mic.rassegnastampalib.g;

import android.os.AsyncTask;
import android.util.Log;

import com.google.firebase.crashlytics.FirebaseCrashlytics;

import it.mic.rassegnastampalib.TestoNotiziaFragment;
import it.mic.rassegnastampalib.image.ConnectionUtils;

import java.net.SocketTimeoutException;

import org.jsoup.Jsoup;
import org.jsoup.nodes.Document;
import org.jsoup.nodes.Element;
import org.jsoup.select.Elements;

/**
 * Scarica il testo della pagina web presa in considerazione
 *
 */
public class PageTextTask extends AsyncTask<String, Void, String> {

    private final TestoNotiziaFragment fragment;
    private final String selectors;
    private final boolean useSelectors;

    public PageTextTask(TestoNotiziaFragment fragment, String selectors, boolean useSelectors) {
        this.fragment = fragment;
        this.selectors = selectors;
        this.useSelectors = useSelectors;
    }

    @Override
    protected String doInBackground(String... params) {
        String url = params[0];
        StringBuilder toSpeak = new StringBuilder();
        Document doc;
        Elements elements;
        Element element;
        String[] blocks;
        String[] parts;

		try {
            doc = Jsoup.connect(url)
                    .userAgent("Mozilla")
                    .timeout(10000)
                    .get();
            doc.select("img").remove();
            doc.select("script").remove();

			if (!useSelectors) {
				// The block "cla.article-body.*.x" collects the text of every element with that
				// class, and "ele.p.0.x" takes only the first p element. The fourth part is used
				// only by "att" rules but must always be present.
				blocks = selectors.split("\\;");

				String type, property, index, value;

				for (String block : blocks) {
					// A block with fewer than four dotted parts ends the loop, so every block
					// after it is ignored as well.
					parts = block.split("\\.");
					//parts[0] tipo (ele / cla / att)
					//parts[1] proprietà (tag / classe / attributo),
					//parts[2] indice o *
					//parts[3] se attributo, il valore

					if (parts.length < 4)
						break;

					type = parts[0];
					property = parts[1];
					index = parts[2];
					value = parts[3];

					Log.d("TEST", "a: " + type + " b: " + property + " c: " + index + " d: " + value);

					// An unknown type skips only this block and adds no text or punctuation.
					if (type.equals("ele"))
						elements = doc.getElementsByTag(property);
					else if (type.equals("cla"))
						elements = doc.getElementsByClass(property);
					else if (type.equals("att"))
						elements = doc.getElementsByAttributeValueContaining(property, value);
					else
						continue;

					if (elements != null && elements.size() > 0) {
						if (index.equals("*")) {
							for (int i = 0; i < elements.size(); i++) {
								if (elements.get(i).hasText()) {
									if (toSpeak.length() > 0 && toSpeak.charAt(toSpeak.length() - 1) != ' ')
										toSpeak.append(' ');
									toSpeak.append(elements.get(i).text().trim());
								}
							}
						} else {
							// An index past the matches, or one that is not a number, throws and
							// is caught below, so the whole result becomes empty.
							element = elements.get(Integer.parseInt(index));
							if (element.hasText())
								toSpeak.append(element.text().trim());
						}
					}

					// Each block that leaves text behind is closed with ". ", or with a single
					// space if the text already ends in a period, so blocks read as separate
					// sentences. A builder that is still empty gets nothing.
					if (toSpeak.length() > 0) {
						if (!toSpeak.toString().endsWith("."))
							toSpeak.append(". ");
						else
							toSpeak.append(" ");
					}
				}
			} else {
				blocks = selectors.split("\\;");

				for (String block : blocks) {
					Log.d("TEST", "select: " + block);
					elements = doc.select(block);

					if (elements != null && elements.size() > 0) {
						for (Element e : elements) {
							if (e.hasText()) {
								String out = e.text().trim();
								if (!out.isEmpty()) {
									// Text already ending in ., ! or ? gets only a space;
									// otherwise ". " is added, so "Titolo" becomes "Titolo. ".
									if (out.endsWith(".") || out.endsWith("!") || out.endsWith("?"))
										toSpeak.append(out).append(" ");
									else
										toSpeak.append(out).append(". ");
								}
							}
						}
					}
				}
			}
        } catch (SocketTimeoutException e) {
            toSpeak = new StringBuilder();
            Log.w("AudioTestoAsyncTask", "doInBackground(): SocketTimeoutException");
        } catch (Exception e) {
            toSpeak = new StringBuilder();
            // Other failures are sent to Crashlytics only while the device is connected, so
            // download errors while offline are not recorded.
            if (fragment != null && ConnectionUtils.isConnected(fragment.getContext()))
                FirebaseCrashlytics.getInstance().recordException(e);
        }
        return toSpeak.toString();
    }

    @Override
    protected void onPostExecute(String result) {
        Log.e("AudioTestoAsyncTask", "POST EXECUTE");
        try {
			if (isCancelled())
				return;

            // A fragment no longer attached to an activity receives nothing.
            if (fragment.getActivity() != null)
                fragment.listenWithText(result);

        } catch (Exception e) {
            FirebaseCrashlytics.getInstance().recordException(e);
        }
    }

    @Override
    protected void onPreExecute() {
        Log.e("AudioTestoAsyncTask", "PRE EXECUTE");
    }


}
