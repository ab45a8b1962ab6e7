/*
 * Loads the headline list as an ordered map, either from a serialized cache file or by SAX-parsing
 * an XML document fetched from a URL with FeedConfigHandler. onPreExecute first loads
 * HeadlineManager preferences on the main thread. doInBackground then runs a cache/network
 * fallback chain, saves successful downloads and records the day of year in
 * MainActivity.preferences. onPostExecute hands the map and the includeAll flag to the listener if
 * the listener is still added. The listener is held strongly and used from the background thread
 * for file access.
 */
package it.mic.rassegnastampalib.rss;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.util.Log;

import it.mic.rassegnastampalib.HeadlineListener;
import it.mic.rassegnastampalib.image.DateFormatter;
import it.mic.rassegnastampalib.main.MainActivity;
import it.mic.rassegnastampalib.news.HeadlineEntry;
import it.mic.rassegnastampalib.news.HeadlineManager;

import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.net.URL;
import java.util.Calendar;
import java.util.LinkedHashMap;

import javax.xml.parsers.ParserConfigurationException;
import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

import org.xml.sax.InputSource;
import org.xml.sax.SAXException;
import org.xml.sax.XMLReader;

/**
 * Task asincrono preposto al caricamento del file xml contenente la lista delle testate
 */
public class XmlLoadTask extends AsyncTask<String, Void, LinkedHashMap<String, HeadlineEntry>> {

    private final HeadlineListener listener;
    /**
     * When false, the cache is read before the network.
     */
    private boolean preferLocal = true;
    /**
     * Set from the constructor, then overwritten by the handler's value after each successful
     * parse. AsyncTask makes the background write visible to onPostExecute.
     */
    private boolean includeAll = false;

    public XmlLoadTask(HeadlineListener listener, boolean preferLocal, boolean includeAll) {
        this.listener = listener;
        this.preferLocal = preferLocal;
        this.includeAll = includeAll;
    }

    /** Carica la lista delle testate dal file locale. */
    private void loadFromFile(LinkedHashMap<String, HeadlineEntry> feedsList, String xmlLocalFile) {

        Log.d("DEBUG XmlService", "caricaListaTestate " + xmlLocalFile);
        FileInputStream fis              = null;
        ObjectInputStream in             = null;
        try {
            // If getActivity returns null, the call throws, and the generic catch clears the map.
            fis = listener.getActivity().openFileInput(xmlLocalFile);
            in  = new ObjectInputStream(fis);
            feedsList.clear();
            feedsList.putAll((LinkedHashMap<String, HeadlineEntry>) in.readObject());

        } catch (FileNotFoundException ignored) {
        } catch (Exception ex) {
            // On a corrupt or wrong-type file the map is emptied, so callers treat it as no cache
            // and fall back to the network.
            ex.printStackTrace();
            if (feedsList != null)
                feedsList.clear();
        } finally {
            try {
                if (in != null)
                    in.close();
                if (fis != null)
                    fis.close();
            } catch (IOException ex) {
                ex.printStackTrace();
            }
        }

    }

    /**
     *
     * @param url stringa url
     */
    private LinkedHashMap<String, HeadlineEntry> parseFeed(String url) {

        Log.d("DEBUG XmlService", "parsingFileXml " + url);
        XMLReader xmlReader;
        SAXParserFactory factory;
        URL source;
        FeedConfigHandler handler = null;
        boolean error = false;
        try {

            // The timestamp query makes each request URL unique to avoid cached copies.
            url += "?d="+ Calendar.getInstance().getTimeInMillis();

            factory = SAXParserFactory.newInstance();
            factory.setValidating(false);
            factory.setNamespaceAware(true);
            SAXParser parser = factory.newSAXParser();
            xmlReader = parser.getXMLReader();
            // Disabilita le entità esterne, se supportato
            try {
                xmlReader.setFeature("http://xml.org/sax/features/external-general-entities", false);
                xmlReader.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
            } catch (SAXException ignored) {
            }
            source = new URL(url);
            handler = new FeedConfigHandler();
            xmlReader.setContentHandler(handler);
            // try-with-resources closes the stream even when parsing throws.
            try (InputStream is = source.openStream()) {
                xmlReader.parse(new InputSource(is));
            }
            Log.d("ASYNC", "PARSING FINISHED");
        } catch (IOException ex) {
            error = true;
            ex.printStackTrace();
        } catch (SAXException ex) {
            error = true;
            ex.printStackTrace();
        } catch (ParserConfigurationException ex) {
            error = true;
            ex.printStackTrace();
        }
        // Any checked failure yields null, which doInBackground normalises to an empty map.
        if (error)
            return null;
        else {
            // handler is non-null here because reaching this branch means no exception occurred
            // before its assignment.
            includeAll = handler.getIncludeAll();
            return handler.getFeeds();
        }
    }

    /** Salva la lista delle testate nel file locale. */
    private void saveToFile(final LinkedHashMap<String, HeadlineEntry> feedsList, final String xmlLocalFile) {

        Log.d("DEBUG XmlService", "salvaListaTestate " + xmlLocalFile);
        FileOutputStream fos             = null;
        ObjectOutputStream out           = null;
        try {
            fos = listener.getActivity().openFileOutput(xmlLocalFile, Context.MODE_PRIVATE);
            out = new ObjectOutputStream(fos);
            out.writeObject(feedsList);
        } catch (Exception ex) {
            ex.printStackTrace();
        } finally {
            try {
                if (out != null)
                    out.close();
                if (fos != null)
                    fos.close();
            } catch (IOException ex) {
                ex.printStackTrace();
            }
        }

    }

    @Override
    protected LinkedHashMap<String, HeadlineEntry> doInBackground(String... params) {

        String urlFile     = params[0];
        // A null file name disables saving and the cache fallback after the network attempt.
        String xmlFileName = params[1];

        LinkedHashMap<String, HeadlineEntry> result = new LinkedHashMap<>();

        // Carica dal file locale
        if (! preferLocal) {
            loadFromFile(result, xmlFileName);
            // Se sono state caricate delle testate e non ho richiesto di aggiornare il feedlist,
            // restituiscile ora
            if (result.size() > 0) {
                return result;
            }
        }

        // Carica il feedlist online
        result = parseFeed(urlFile);
        if (result == null) {
            result = new LinkedHashMap<>();
        }

        // Aggiorna la data di caricamento testate online
        if (result.size() > 0) {
            SharedPreferences.Editor prefEditor = MainActivity.preferences.edit();
            prefEditor.putLong("data_testate_online", DateFormatter.dayOfYear);
            prefEditor.apply();
        }

        // Se ho richiesto di salvare il file, fallo
        if (xmlFileName != null) {
            // Se i feed list sono stati generati correttamente, aggiorna il file locale
            if (result.size() > 0)
                saveToFile(result, xmlFileName);
                // Altrimenti tenta il caricamento locale
            else {
                loadFromFile(result, xmlFileName);
                // Se il caricamento locale fallisce, tenta nuovamente il caricamento online
                if (result.size() == 0)
                    result = parseFeed(urlFile);
            }
        }

        // Guarantees the listener never receives null.
        return (result == null)? new LinkedHashMap<>() : result;

    }

    @Override
    protected void onPostExecute(LinkedHashMap<String, HeadlineEntry> result) {

        Log.d("ASYNC", "POST EXECUTE - XmlService");
        if (isCancelled())
            return;
        // Results are delivered only while the listener reports itself added, and the map may be
        // empty.
        if (listener != null && listener.isAdded()) {
            listener.onHeadlinesLoaded(result, includeAll);
        }
    }

    @Override
    protected void onPreExecute() {
        Log.d("ASYNC", "PRE EXECUTE - XmlService");
        // Runs on the main thread before doInBackground, so the listener's activity must be
        // available when the task starts.
        HeadlineManager.loadPreferences(listener.getActivity());
    }

}
