/*
 * Loads the headline list for a TitoliFragment on a background thread and hands it to the fragment
 * as a TitoliAdapter. doInBackground returns the serialized cache file when a refresh is not
 * forced and the cache is not empty. Otherwise it downloads and parses the feed through parseFeed,
 * stores the download time in preferences and rewrites the cache, and it falls back to the cache
 * when parsing yields nothing. The settings entry chooses how the feed is fetched and parsed: as
 * plain XML, with named entities rewritten, or through an XSL from the app assets via applyXsl.
 * onPostExecute copies the id and the offline and read state of articles already in NewsDatabase
 * onto the parsed headlines before building the adapter.
 */
package it.mic.rassegnastampalib.rss;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.util.Log;

import com.google.firebase.crashlytics.FirebaseCrashlytics;

import it.mic.rassegnastampalib.TitoliAdapter;
import it.mic.rassegnastampalib.TitoliFragment;
import it.mic.rassegnastampalib.database.NewsDatabase;
import it.mic.rassegnastampalib.main.MainActivity;
import it.mic.rassegnastampalib.news.Headline;
import it.mic.rassegnastampalib.news.HeadlineEntry;
import it.mic.rassegnastampalib.image.ConnectionFactory;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.PushbackInputStream;
import java.io.StringReader;
import java.net.HttpURLConnection;
import java.net.SocketTimeoutException;
import java.net.URL;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import javax.xml.parsers.ParserConfigurationException;
import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerConfigurationException;
import javax.xml.transform.TransformerException;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.TransformerFactoryConfigurationError;
import javax.xml.transform.sax.SAXSource;
import javax.xml.transform.stream.StreamResult;
import javax.xml.transform.stream.StreamSource;

import org.xml.sax.InputSource;
import org.xml.sax.SAXException;
import org.xml.sax.SAXNotRecognizedException;
import org.xml.sax.SAXNotSupportedException;
import org.xml.sax.XMLReader;

public class RssLoadTask extends AsyncTask<String, Void, List<Headline>> {
    private final TitoliFragment fragment;
    private boolean forceRefresh = true;
    /**
     * Feed settings whose flags choose the fetch path: visible adds a varying query parameter,
     * pinned rewrites named entities, read applies an XSL, and a non-empty imageUrl is used as the
     * charset name for decoding.
     */
    private HeadlineEntry settings = null;
    /**
     * SharedPreferences key under which the time of the last non-empty download is stored.
     */
    private String prefKey = "";


    public RssLoadTask(TitoliFragment fragment, boolean forceRefresh, String prefKey, HeadlineEntry feed) {
        this.fragment = fragment;
        this.forceRefresh = forceRefresh;
        this.prefKey = prefKey;
        this.settings = feed;
    }

    /**
     * Transforms the raw feed with an XSL from the app assets into dati/output.xml and returns
     * that file. Returns null if the fragment has no context or the transform fails. The file is
     * overwritten on every call, so two tasks running at once share it. The feed is read by an
     * XMLReader that does not resolve external entities.
     */
    private File applyXsl(InputStream input, String xslFilename) {

        Log.d("TEST RssService", "RssService::applicaXSL");
        File output = null;
        try {
            Context context = this.fragment.getContext();
            if (context != null) {

                Transformer transformer;
                try (InputStream xslInput = context.getAssets().open(xslFilename)) {
                    // newTemplates reads and compiles the whole stylesheet, so the asset stream
                    // can be closed as soon as this line returns.
                    transformer = TransformerFactory.newInstance().newTemplates(new StreamSource(xslInput)).newTransformer();
                }

                SAXParserFactory saxParserFactory = SAXParserFactory.newInstance();
                saxParserFactory.setNamespaceAware(true);
                XMLReader xmlReader = saxParserFactory.newSAXParser().getXMLReader();
                try {
                    // If the parser rejects either feature, the exception is ignored and the
                    // transform still runs with the parser's default settings.
                    xmlReader.setFeature("http://xml.org/sax/features/external-general-entities", false);
                    xmlReader.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
                } catch (SAXNotRecognizedException | SAXNotSupportedException ignored) {
                }

                // The file is returned only once the transform has completed.
                File result = new File(context.getDir("dati", Context.MODE_PRIVATE).getAbsoluteFile() + File.separator + "output.xml");
                //Se è indicata una codifica la uso per leggere il feed
                if (this.settings.imageUrl.length() > 0)
                    transformer.transform(new SAXSource(xmlReader, new InputSource(new InputStreamReader(input, this.settings.imageUrl))), new StreamResult(result));
                else
                    transformer.transform(new SAXSource(xmlReader, new InputSource(input)), new StreamResult(result));
                // Set only after transform returns, so any exception leaves output null and
                // parseFeed skips parsing.
                output = result;

            }
        } catch (TransformerConfigurationException ex) {
            ex.printStackTrace();
            Log.e("ASYNC", "ERRORE: applicaXSL(), TransformerConfigurationException");
        } catch (TransformerFactoryConfigurationError ex) {
            ex.printStackTrace();
            Log.e("ASYNC", "ERRORE: applicaXSL(), TransformerFactoryConfigurationError");
        } catch (TransformerException ex) {
            ex.printStackTrace();
            Log.e("ASYNC", "ERRORE: applicaXSL(), TransformerException");
        } catch (IOException ex) {
            ex.printStackTrace();
            Log.e("ASYNC", "ERRORE: applicaXSL(), IOException");
        } catch (ParserConfigurationException | SAXException ex) {
            ex.printStackTrace();
            Log.e("ASYNC", "ERRORE: applicaXSL(), SAXException");
        }

        return output;
    }


    /**
     * The lock is this task instance, so it orders cache reads and writes within one task but not
     * between two tasks using the same file name.
     */
    private synchronized void loadCachedList(List<Headline> items, String filename) {
        Log.d("TEST RssService", "caricaListaTitoli " + filename);
        ObjectInputStream ois = null;
        FileInputStream fis = null;
        try {
            Context context = this.fragment.getContext();
            if (context != null) {
                // A missing cache file is ignored and leaves items untouched; items is cleared
                // only once the file has opened, so if deserialization then fails the list stays
                // empty.
                fis = context.openFileInput(filename);
                ois = new ObjectInputStream(fis);
                items.clear();
                // Reads back the list written by saveCachedList; the element type is not checked
                // at this point.
                items.addAll((List<Headline>) ois.readObject());
            }
        } catch (FileNotFoundException ignored) {
        } catch (Exception ex) {
            FirebaseCrashlytics.getInstance().recordException(ex);
        } finally {
            try {
                if (ois != null) {
                    ois.close();
                }
                if (fis != null) {
                    fis.close();
                }
            } catch (IOException ex) {
                FirebaseCrashlytics.getInstance().recordException(ex);
            }
        }
    }

    private synchronized void saveCachedList(List<Headline> headlines, String filename) {
        Log.d("TEST RssService", "salvaListaTitoli " + filename);
        FileOutputStream fos = null;
        ObjectOutputStream oos = null;

        try {
            Context context = this.fragment.getContext();
            if (context != null) {
                // MODE_PRIVATE replaces any earlier cache file; the list is written with Java
                // serialization, so every Headline must be serializable, or the write fails and
                // the failure is only recorded.
                fos = context.openFileOutput(filename, Context.MODE_PRIVATE);
                oos = new ObjectOutputStream(fos);
                oos.writeObject(headlines);
            }
        } catch (Exception ex) {
            FirebaseCrashlytics.getInstance().recordException(ex);
        } finally {
            try {
                if (oos != null) {
                    // Closing the object stream also closes fos, which makes the second close a
                    // no-op.
                    oos.close();
                }
                if (fos != null) {
                    fos.close();
                }
            } catch (IOException ex) {
                FirebaseCrashlytics.getInstance().recordException(ex);
            }
        }
    }


    //background method runs in background thread
    @Override
    protected List<Headline> doInBackground(String... strings) {
        // strings[0] is the feed URL and strings[1] the cache file name; a null name skips saving
        // and the fallback read after a download.
        String strURL = strings[0], filename = strings[1];
        List<Headline> feeds = new ArrayList<>();

        Log.d("TEST", strURL);
        //Se è settata la variabile forceRefresh ignora il file cache ed effettua il download del feed

        try {

            // The cache is tried first only when a refresh is not forced: with 12 cached headlines
            // the method returns them without any network access, while an empty or missing cache
            // falls through to the download.
            if (!this.forceRefresh) {
                this.loadCachedList(feeds, filename);
                if (feeds.size() > 0)
                    return feeds;
            }

            feeds = this.parseFeed(strURL);

            // parseFeed returns null on a timeout, on a malformed URL (no handler was created) or
            // when the parser cannot be set up; it is turned into an empty list so the steps below
            // need no null checks.
            if (feeds == null) {
                feeds = new ArrayList<>();
            } else if (feeds.size() > 0) {
                //catturo la data
                SharedPreferences.Editor editor = MainActivity.preferences.edit();
                // The timestamp is written only when at least one headline was parsed, so a failed
                // or empty download keeps the previous time.
                editor.putLong(this.prefKey, Calendar.getInstance().getTimeInMillis());
                editor.apply();
            }

            if (filename != null) {
                // A non-empty result overwrites the cache, while an empty one is replaced by the
                // cached list, so a failed refresh still shows the last saved headlines.
                if (feeds.size() > 0) {
                    this.saveCachedList(feeds, filename);
                } else {
                    //carico dalla cache
                    this.loadCachedList(feeds, filename);
                }
            }

        } catch (Exception ex) {
            FirebaseCrashlytics.getInstance().recordException(ex);
        }

        //Se feeds è null restituisce un array vuoto
        return (feeds != null) ? feeds : new ArrayList<>();
    }


    @Override
    protected void onPostExecute(List<Headline> result) {

        Log.d("TEST RssService", "POST EXECUTE");
        // Cancellation is checked before the database work and again after it, since cancel may be
        // called while the articles are being looked up.
        if (this.isCancelled())
            return;

        if (result != null) {
            Context context = this.fragment.getContext();
            if (context != null) {
                NewsDatabase notizieDB = null;
                try {
                    notizieDB = new NewsDatabase(context);
                    notizieDB.openReadable();

                    // For each article found by guid in NewsDatabase, the stored id and offline
                    // and read states replace the parsed values; articles not in the database keep
                    // what the parser set.
                    for (Headline article : result) {
                        //Controllo se l'articolo è presente nel db
                        Headline tmpArticle = notizieDB.findByGuid(article.getGuid());
                        if (tmpArticle != null) {
                            article.setId(tmpArticle.getId());
                            article.setOffline(tmpArticle.isOffline());
                            article.setRead(tmpArticle.isRead());
                        }
                    }
                } catch (Exception ex) {
                    FirebaseCrashlytics.getInstance().recordException(ex);
                } finally {
                    if (notizieDB != null)
                        notizieDB.close();
                }
            }
        }

        if (this.isCancelled())
            return;

        try {
            if (this.fragment != null) {
                //creo l'adapter
                TitoliAdapter adapter = new TitoliAdapter(result, this.fragment);
                this.fragment.setTitoliAdapter(adapter);
            } else
                FirebaseCrashlytics.getInstance().recordException(new Exception("RssService:onPostExecute(): m_titoliFragment null."));
        } catch (Exception ex) {
            FirebaseCrashlytics.getInstance().recordException(ex);
        }
    }

    //runs in UI before background thread begins
    @Override
    protected void onPreExecute() {
        Log.d("TEST RssService", "PRE EXECUTE");
    }


    private List<Headline> parseFeed(String strURL) {

        RssHandler saxHandler = null;
        String strURLTemp;
        InputStream input = null;
        HttpURLConnection conn = null;

        Log.d("TEST", "RssService:parsingFileXml " + strURL);

        try {
            // When visible is set, a ddd parameter holding the current time in milliseconds is
            // appended, with "&" if the URL already has a query and "?" otherwise, so each request
            // URL differs from the last.
            if (this.settings.visible)
                strURLTemp = strURL + (strURL.contains("?") ? "&" : "?") + "ddd=" + Calendar.getInstance().getTimeInMillis();
            else
                strURLTemp = strURL;

            // Create a new instance of the parser factory
            SAXParserFactory saxParserFactory = SAXParserFactory.newInstance();
            //Disable validation
            saxParserFactory.setValidating(false);
            saxParserFactory.setNamespaceAware(true);

            SAXParser parser = saxParserFactory.newSAXParser();
            // Create a new instance of the SAX parser
            XMLReader xmlReader = parser.getXMLReader();

            // Non risolvo le entità esterne del feed
            try {
                xmlReader.setFeature("http://xml.org/sax/features/external-general-entities", false);
                xmlReader.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
            } catch (SAXNotRecognizedException | SAXNotSupportedException ignored) {
            }

            //memorizzo il prefisso dell'host
            URL url = new URL(strURLTemp);
            // The handler receives only the protocol and host joined by "://"; the port, path and
            // query are not passed.
            saxHandler = new RssHandler(this.settings, url.getProtocol() + "://" + url.getHost());
            xmlReader.setContentHandler(saxHandler);

            // A SocketTimeoutException from this connection or its reads ends in the null return
            // below, which makes doInBackground fall back to the cache.
            conn = ConnectionFactory.openConnection(url, 10000, 15000, "Mozilla/5.0 (Windows NT 10.0; Win64; x64) AppleWebKit/537.36 (KHTML, like Gecko) Chrome/87.0.4280.141 Safari/537.36");
            input = conn.getInputStream();

            //Salto tutto quello che precede il primo '<'
            PushbackInputStream pushbackInputStream = new PushbackInputStream(input);
            int data;
            // Every byte before the first '<' is consumed, including leading bytes such as a byte
            // order mark or whitespace; the loop also stops at end of stream or at a zero byte.
            for (data = pushbackInputStream.read(); data > 0; data = pushbackInputStream.read()) {
                if (data == '<')
                    break;
            }
            // Pushing '<' back lets the parser start at the first tag; it is pushed back even when
            // the loop ended without finding one.
            pushbackInputStream.unread('<');

            // Named HTML entities are not defined in XML, so they are rewritten as numeric
            // references before parsing. The text is decoded with the configured charset, or the
            // platform default, and parsed as characters.
            if (this.settings.pinned) {
                BufferedReader br = new BufferedReader(this.settings.imageUrl.length() > 0
                        ? new InputStreamReader(pushbackInputStream, this.settings.imageUrl) : new InputStreamReader(pushbackInputStream));
                StringBuilder sb = new StringBuilder();
                String line;
                // readLine drops each line terminator and '\n' is appended in its place, so CRLF
                // input reaches the parser as LF.
                while ((line = br.readLine()) != null) {
                    sb.append(line);
                    sb.append('\n');
                }

                //Sostituisco i name entity
                String htmlText = sb.toString().
                        replaceAll("&rsquo;", "&#8217;").
                        replaceAll("&lsquo;", "&#8216;").
                        replaceAll("&rdquo;", "&#8221;").
                        replaceAll("&ldquo;", "&#8220;").
                        replaceAll("&mdash;", "&#8212;").
                        replaceAll("&ndash;", "&#8211;").
                        replaceAll("&deg;", "&#176;");

                // After the replacements, "&rsquo;" for example reads "&#8217;", which the XML
                // parser resolves without any entity declaration.
                StringReader targetStream = new StringReader(htmlText);

                // Parse the xml
                xmlReader.parse(new InputSource(targetStream));
            } else if (this.settings.read) {

                // If applyXsl returns null nothing is parsed, and the cached list is used.
                File xslFile = this.applyXsl(pushbackInputStream, this.settings.guid + ".xsl");

                // The raw feed has already been consumed by the transform, so only the transformed
                // file written by applyXsl is parsed.
                if (xslFile != null) {
                    try (FileInputStream xslInput = new FileInputStream(xslFile)) {
                        xmlReader.parse(new InputSource(xslInput));
                    }
                }
            } else {
                // In this path the parser decodes the bytes itself; setEncoding tells it to use
                // the configured charset.
                InputSource source = new InputSource(pushbackInputStream);

                if (this.settings.imageUrl.length() > 0)
                    source.setEncoding(this.settings.imageUrl);
                // Parse the xml
                xmlReader.parse(source);


            }

            Log.e("ASYNC", "PARSING FINISHED");

        } catch (SocketTimeoutException ex) {
            // A timeout returns null at once and drops any headlines parsed before it.
            Log.e("RssService", "SocketTimeoutException: " + ex.getMessage());
            return null;
        } catch (java.io.IOException ex) {
            // Other I/O errors, and SAX errors below, fall through to the final return and keep
            // the articles parsed before the failure.
            FirebaseCrashlytics.getInstance().recordException(ex);
            Log.e("RssService", "parsingFileXml(): " + ex.getMessage() + " - " + ex.toString());
        } catch (SAXException ex) {
            Log.e("RssService", "SAXException: " + ex.getMessage());
        } catch (ParserConfigurationException ex) {
            FirebaseCrashlytics.getInstance().recordException(ex);
            return null;
        } finally {
            if (input != null) {
                try {
                    // Closing the connection stream also ends reads through the pushback wrapper,
                    // which is never closed on its own.
                    input.close();
                } catch (IOException ex) {
                    FirebaseCrashlytics.getInstance().recordException(ex);
                }
            }

            if (conn != null) {
                try {
                    conn.disconnect();
                } catch (Exception ex) {
                    FirebaseCrashlytics.getInstance().recordException(ex);
                }
            }

        }

        //Restituisco i titoli letti fino a un eventuale errore
        return (saxHandler != null) ? saxHandler.getArticles() : null;
    }
}
