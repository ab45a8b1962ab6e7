/*
 * A SAX handler that turns RSS items into Headline objects, shaped by the HeadlineEntry settings
 * passed to the constructor. startElement clears the text buffer and reads enclosure and thumbnail
 * attributes. characters collects element text. endElement copies each field into the current
 * Headline and, at the close of each item, decides whether to keep it. Elements before the first
 * item are ignored. Parsing stops with a SAXException once 20 items have been kept; getArticles
 * still returns the list built up to that point.
 */
package it.mic.rassegnastampalib.rss;

import java.util.ArrayList;
import java.util.List;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

import it.mic.rassegnastampalib.news.Headline;
import it.mic.rassegnastampalib.news.HeadlineEntry;

public class RssHandler extends DefaultHandler {

	private Headline currentArticle = new Headline();
	private final List<Headline> articles = new ArrayList<>();
	private boolean inItem = false;
	private int itemCount = 0;

	/**
	 * Holds the text of the element being read. startElement clears it, so only text after the
	 * most recent opening tag reaches endElement.
	 */
	private final StringBuffer text = new StringBuffer();
	private HeadlineEntry feedSettings = null;
	private String baseUrl = "";
	/**
	 * Title of the last item that was kept, used to drop an item that repeats it.
	 */
	private String lastItemTitle = "";

	public RssHandler(HeadlineEntry fd, String baseUrl) {
		this.feedSettings = fd;
		this.baseUrl = baseUrl;
	}

	public List<Headline> getArticles() {
		return articles;
	}

	@Override
	public void characters(char[] ch, int start, int length) {
		text.append(new String(ch, start, length));
	}

	@Override
	public void endElement(String uri, String localName, String name) throws SAXException {
		if (!inItem)
			return;

		localName = localName.toLowerCase();
		name = name.toLowerCase();

		if (name.equals("title")) {
			currentArticle.setDescription(text.toString());

		} else if (localName.equals("description")) {
			currentArticle.setSummary(text.toString(), feedSettings.bookmarked, false);
			if (feedSettings.position == 1) {
				currentArticle.setHtmlContent(text.toString());
			}

		} else if (localName.equals("pubdate")) {
			String d = text.toString();
			// When feedSettings.url is set, everything from the first '+' onward is cut from the
			// date and that value is appended in its place. For example, "Mon, 01 Jan 10:00:00
			// +0100" with url "X" becomes "Mon, 01 Jan 10:00:00 X".
			if (feedSettings.url != null && !feedSettings.url.isEmpty()) {
				if (d.contains("+")) {
					currentArticle.setDate(d.substring(0, d.indexOf("+")) + feedSettings.url);
				} else {
					currentArticle.setDate(d + feedSettings.url);
				}
			} else {
				currentArticle.setDate(d);
			}
		} else if (localName.equals("guid")) {
			currentArticle.setGuid(text.toString());

		} else if (localName.equals("creator")) {
			currentArticle.setAuthor(text.toString());

		} else if (localName.equals("author")) {
			currentArticle.setAuthor(text.toString());

		} else if (localName.equals("encoded")) {
			// Full content from the encoded element is skipped when position is 2. When position
			// is 1, the description text set above serves as the HTML, unless a later encoded
			// element replaces it.
			if (feedSettings.position != 2) {
				currentArticle.setHtmlContent(text.toString());
			}
		} else if (localName.equals("link")) {
			// A link that does not start with "http" is treated as relative and is prefixed with
			// baseUrl. For example, baseUrl "B" with "/n/1" gives "B/n/1".
			String l = text.toString();
			if (!l.startsWith("http"))
				l = baseUrl + l;
			currentArticle.applyRedirect(l, feedSettings.sourceName, feedSettings.sourceUrl);

		} else if (localName.equals("category")) {
			// Only the first category with non-empty text is kept as content.
			if (currentArticle.getContent().length() == 0) {
				currentArticle.setContent(text.toString());
			}

		} else if (localName.equals("item")) {

			// salta la notizia uguale alla precedente
			if (currentArticle.getDescription().equals(lastItemTitle)) {
				// The title (getDescription) of the last kept item is compared here. A skipped item
				// is dropped, so the next item starts from an empty Headline.
				currentArticle = new Headline();
				return;
			}

			// scarta le notizie il cui link contiene il filtro impostato
			String pattern = feedSettings.htmlContent;
			if (pattern != null && !pattern.isEmpty() && currentArticle.getLink().contains(pattern)) {
				currentArticle = new Headline();
				return;
			}

			// A missing guid falls back to the link. An empty link is then rebuilt from the guid,
			// so each field can fill in the other.
			if (currentArticle.getGuid() == null) {
				currentArticle.setGuid(currentArticle.getLink());
			}

			if (currentArticle.getLink() != null && currentArticle.getLink().length() == 0) {
				currentArticle.applyRedirect(currentArticle.getGuid(), feedSettings.sourceName, feedSettings.sourceUrl);
			}

			String url = currentArticle.getUrl();
			// An image is searched for in the HTML only when no enclosure or thumbnail URL was
			// already set.
			if (url.equals("") && currentArticle.getHtmlContent().length() > 0) {
				String html = currentArticle.getHtmlContent();
				boolean found = false;
				try {
					int index = 0;
					while (true) {
						index = html.indexOf(".jpg", index);
						if (index <= 0)
							break;

						int idx_slash_quest = index + 4;
						if (html.charAt(idx_slash_quest) == '"' || html.charAt(idx_slash_quest) == '?') {
							// cerco la prima parte dell'indirizzo
							int idx_quote = html.lastIndexOf("\"http", index);
							if (idx_quote > 0 && index > idx_quote) {
								url = html.substring(idx_quote + 1, idx_slash_quest);
								found = true;
								break;
							}
							// se non la trovo cerco <img src="
							idx_quote = html.lastIndexOf("src=\"", index);
							if (idx_quote > 0 && index > idx_quote) {
								url = html.substring(idx_quote + 5, idx_slash_quest);
								found = true;
								break;
							}
						}
						index = idx_slash_quest;
					}

				} catch (Exception ex) {
				}

				if (found) {
					currentArticle.setUrl(url);
				}
			}
			articles.add(currentArticle);
			lastItemTitle = currentArticle.getDescription();
			currentArticle = new Headline();
			itemCount++;
			// The 20th kept item stops the whole parse by throwing, so any further items are never
			// read.
			if (itemCount >= 20)
				throw new SAXException("raggiunto il numero massimo di articoli: 20");
		}
	}

	@Override
	public void startElement(String uri, String localName, String name, Attributes attributes) {
		text.setLength(0);

		// Only the enclosure's url attribute is taken, and it replaces any URL set before.
		// Enclosures whose type mentions video are ignored. A thumbnail URL is used only while no
		// URL has been set.
		if (localName.equalsIgnoreCase("item")) {
			inItem = true;
		} else if (localName.equalsIgnoreCase("enclosure")) {

			String enctype = attributes.getValue("type");
			if (enctype != null && enctype.contains("video"))
				return;

			String urlEncl = attributes.getValue("url");
			if (urlEncl != null) {
				currentArticle.setUrl(urlEncl);
			}
		} else if (localName.equalsIgnoreCase("thumbnail")) {
			String urlThm = attributes.getValue("url");

			if (urlThm != null) {
				if (currentArticle.getUrl().isEmpty())
					currentArticle.setUrl(urlThm);
			}
		}
	}
}
