/*
 * Background task that reads a text file line by line from a URL (params[0]) and caches it as a
 * serialized list in app-private storage under params[1]. With preferLocal false the cached list
 * is tried first, and the network is used only when the cache yields nothing. A successful
 * download overwrites the cache. Non-empty results go to the listener on the main thread. The
 * listener is held weakly, so once it is collected, cache reads and writes are skipped and the
 * result is dropped.
 */
package it.mic.rassegnastampalib.image;

import android.content.Context;
import android.os.AsyncTask;
import android.util.Log;

import it.mic.rassegnastampalib.HeadlineListener;

import java.io.BufferedReader;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.lang.ref.WeakReference;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;
import java.util.Calendar;

public class TextListLoadTask extends AsyncTask<String, Void, ArrayList<String>> {

    /**
     * A weak reference keeps a running task from holding the listener alive.
     */
    private final WeakReference<HeadlineListener> listenerRef;
    /**
     * When false, the cached file is read first. When true, the task goes straight to the network.
     */
    private boolean preferLocal = true;

    public TextListLoadTask(HeadlineListener listener, boolean preferLocal) {
        this.listenerRef = new WeakReference<>(listener);
        this.preferLocal = preferLocal;
    }

    /**
     * Replaces the list with the deserialized one. A missing file leaves the list untouched, while
     * a corrupt or wrong-type file can leave it cleared and empty.
     */
    private void loadFromFile(ArrayList<String> list, String fileName) {

        Log.d("LeggiFileSuWeb", "caricaDaFile " + fileName);
        FileInputStream fis              = null;
        ObjectInputStream in             = null;
        try {
            HeadlineListener listener = listenerRef.get();
            if (listener == null || listener.getContext() == null)
                return;
            fis = listener.getContext().openFileInput(fileName);
            in  = new ObjectInputStream(fis);
            list.clear();
            list.addAll((ArrayList<String>) in.readObject());

        } catch (FileNotFoundException ignored) {
        } catch (Exception ex) {
            ex.printStackTrace();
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

    private void saveToFile(final ArrayList<String> list, final String xmlLocalFile) {

        Log.d("LeggiFileSuWeb", "salvaSuFile " + xmlLocalFile);
        FileOutputStream fos             = null;
        ObjectOutputStream out           = null;
        try {
            HeadlineListener listener = listenerRef.get();
            if (listener == null || listener.getContext() == null)
                return;
            // MODE_PRIVATE replaces any existing file with this name.
            fos = listener.getContext().openFileOutput(xmlLocalFile, Context.MODE_PRIVATE);
            out = new ObjectOutputStream(fos);
            out.writeObject(list);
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
    protected ArrayList<String> doInBackground(String... params) {

        final ArrayList<String> ret = new ArrayList<>();
        // At least two params are required, or this line throws.
        String fileLocale = params[1];

        // Carica dal file locale
        if (! preferLocal) {
            loadFromFile(ret, fileLocale);
            // Se sono stati caricati dei dati, restituiscili ora
            if (ret.size() > 0) {
                return ret;
            }
        }

        // Carica online
        BufferedReader reader = null;
        try {
            HeadlineListener listener = listenerRef.get();
            if (listener != null && listener.getContext() != null &&
                ! ConnectionUtils.isConnected(listener.getContext())) {
                return ret;
            }
            // Appends "?d=" plus the current milliseconds so each request URL differs and
            // intermediate caches are bypassed. This also modifies the caller's params array.
            params[0] += "?d="+Calendar.getInstance().getTimeInMillis();
            URL url = new URL(params[0]);
            InputStream inputStream = url.openStream();
            // Bytes are decoded with the platform default charset.
            InputStreamReader isr = new InputStreamReader(inputStream);
            reader = new BufferedReader(isr);
            String line;
            while ((line = reader.readLine()) != null) {
                ret.add(line);
            }
            // Runs only when the whole stream was read. An IOException mid-read skips the save,
            // but the lines read so far are still returned.
            saveToFile(ret, fileLocale);
        } catch (MalformedURLException ex) {
            ex.printStackTrace();
        } catch (IOException ex) {
            ex.printStackTrace();
        } finally {
            try {
                if (reader != null)
                    reader.close();
            } catch (IOException ex) {
                ex.printStackTrace();
            }
        }

        return ret;

    }

    @Override
    protected void onPostExecute(ArrayList<String> result) {

        HeadlineListener listener = listenerRef.get();
        if (listener == null)
            return;

        // Null or empty results are not delivered, so a failed load is silent to the listener.
        if (result != null && result.size() > 0)
            listener.onTextLoaded(result);

    }

}
