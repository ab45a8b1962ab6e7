/*
 * Builds per-feed HeadlineEntry settings from a SAX parse of a configuration document whose
 * elements have one-letter and short names. The text of each element is gathered in textBuffer
 * between startElement and endElement. endElement then copies that text into a field of
 * currentFeed, chosen by the element's local name with case ignored. A closing "ta" element stores
 * currentFeed in feeds under its guid and starts a new entry, so each setting element must close
 * before its "ta". The "ct" element sets a document-wide flag instead of a feed field.
 */
package it.mic.rassegnastampalib.rss;

import it.mic.rassegnastampalib.news.HeadlineEntry;

import java.util.LinkedHashMap;

import org.xml.sax.Attributes;
import org.xml.sax.helpers.DefaultHandler;

public class FeedConfigHandler extends DefaultHandler {

    /**
     * Receives values until the next closing "ta" and is then replaced, never reset, so settings
     * that close after the last "ta" stay in an entry that is never put in feeds.
     */
    private HeadlineEntry currentFeed = new HeadlineEntry();
    private boolean includeAll = false;
    /**
     * Keyed by guid in first-insertion order; a later entry with the same guid replaces the
     * earlier value but keeps the earlier position.
     */
    private final LinkedHashMap<String, HeadlineEntry> feeds = new LinkedHashMap<>();
    /**
     * Holds only the text seen since the most recent start tag, because startElement replaces it;
     * characters may deliver one text node in several chunks, which is why they are appended.
     */
    private StringBuffer textBuffer = new StringBuffer();


    public boolean getIncludeAll() {
        return this.includeAll;
    }

    public LinkedHashMap<String, HeadlineEntry> getFeeds() {
        return this.feeds;
    }

    @Override
    public void characters(char ch[], int start, int length) {
        this.textBuffer.append(new String(ch, start, length));
    }

    @Override
    public void endElement(String uri, String localName, String name) {
        // Flag elements "s", "u" and "a" treat exactly "0" as false and any other text as true, so
        // empty text or " 0" with spaces yields true.
        if (localName.equalsIgnoreCase("s")) {
            if (this.textBuffer.toString().equals("0"))
                this.currentFeed.selected = false;
            else
                this.currentFeed.selected = true;
        } else if (localName.equalsIgnoreCase("i")) {
            this.currentFeed.guid = this.textBuffer.toString();
        } else if (localName.equalsIgnoreCase("n")) {
            // The date field is also derived from the title: it is lowercased, every run of
            // whitespace is removed and ".xml" is appended, so "Morning News Daily" gives
            // "morningnewsdaily.xml".
            this.currentFeed.title = this.textBuffer.toString();

            //Nome del file ricavato dal titolo senza spazi
            this.currentFeed.date = this.currentFeed.title.toLowerCase().replaceAll("\\s+", "") + ".xml";
        } else if (localName.equalsIgnoreCase("r")) {
            this.currentFeed.link = this.textBuffer.toString();
        } else if (localName.equalsIgnoreCase("u")) {
            if (this.textBuffer.toString().equals("0"))
                this.currentFeed.offline = false;
            else
                this.currentFeed.offline = true;
        } else if (localName.equalsIgnoreCase("t")) {
            // Only "1" and "2" map to positions 1 and 2; any other text, such as "3" or an empty
            // element, gives 0.
            if (this.textBuffer.toString().equals("1"))
                this.currentFeed.position = 1;
            else if (this.textBuffer.toString().equals("2"))
                this.currentFeed.position = 2;
            else
                this.currentFeed.position = 0;
        } else if (localName.equalsIgnoreCase("a")) {
            if (this.textBuffer.toString().equals("0"))
                this.currentFeed.bookmarked = false;
            else
                this.currentFeed.bookmarked = true;
        } else if (localName.equalsIgnoreCase("c")) {
            //codifica usata per leggere il feed
            this.currentFeed.imageUrl = this.textBuffer.toString();

        } else if (localName.equalsIgnoreCase("j")) {
            // Flags "j", "k", "x", "ent" and "ampc" are set only on exactly "1", and "amp" and
            // "ch" are cleared only on exactly "0"; any other text leaves whatever value the new
            // HeadlineEntry started with.
            if (this.textBuffer.toString().equals("1"))
                this.currentFeed.hidden = true;
        } else if (localName.equalsIgnoreCase("g")) {
            this.currentFeed.url = this.textBuffer.toString();

        } else if (localName.equalsIgnoreCase("k")) {
            if (this.textBuffer.toString().equals("1"))
                this.currentFeed.unread = true;
        } else if (localName.equalsIgnoreCase("d")) {
            this.currentFeed.redirectUrl = this.textBuffer.toString();
        } else if (localName.equalsIgnoreCase("e")) {
            this.currentFeed.summary = this.textBuffer.toString();
        } else if (localName.equalsIgnoreCase("e2")) {
            this.currentFeed.content = this.textBuffer.toString();
        } else if (localName.equalsIgnoreCase("ig")) {
            this.currentFeed.htmlContent = this.textBuffer.toString();
        } else if (localName.equalsIgnoreCase("x")) {
            if (this.textBuffer.toString().equals("1"))
                this.currentFeed.read = true;
        } else if (localName.equalsIgnoreCase("ent")) {
            if (this.textBuffer.toString().equals("1"))
                this.currentFeed.pinned = true;
        } else if (localName.equalsIgnoreCase("amp")) {
            if (this.textBuffer.toString().equals("0"))
                this.currentFeed.cached = false;
        } else if (localName.equalsIgnoreCase("ampv")) {
            this.currentFeed.sourceName = this.textBuffer.toString();
        } else if (localName.equalsIgnoreCase("ampn")) {
            this.currentFeed.sourceUrl = this.textBuffer.toString();
        } else if (localName.equalsIgnoreCase("ampt")) {
            this.currentFeed.sourceLabel = this.textBuffer.toString();
        } else if (localName.equalsIgnoreCase("ampc")) {
            if (this.textBuffer.toString().equals("1"))
                this.currentFeed.starred = true;
        } else if (localName.equalsIgnoreCase("ch")) {
            if (this.textBuffer.toString().equals("0")) {
                this.currentFeed.visible = false;
            }
        } else if (localName.equalsIgnoreCase("ta")) {
            //Fine della testata: la memorizzo e ne inizio una nuova
            this.feeds.put(this.currentFeed.guid, this.currentFeed);
            // A new object is needed because feeds holds the stored entry by reference; reusing it
            // would overwrite entries already stored.
            this.currentFeed = new HeadlineEntry();
        } else if (localName.equalsIgnoreCase("ct")) {
            // includeAll follows the last "ct" element in the document: "1" gives true and any
            // other text gives false.
            if (this.textBuffer.toString().equals("1"))
                this.includeAll = true;
            else
                this.includeAll = false;
        }


    }


    @Override
    public void startElement(String uri, String localName, String name,
                             Attributes attributes) {
        // Starting a new buffer at every start tag means endElement sees only the text after the
        // last start tag, which for a leaf element is exactly its content.
        this.textBuffer = new StringBuffer();
    }

}
