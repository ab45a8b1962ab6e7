/*
 * Turns an image address into a bitmap. It reads the file cache from DatabaseHelper first;
 * otherwise it downloads through ConnectionFactory and stores any decoded result in that cache.
 * doInBackground keeps the address in url. onPostExecute sets the bitmap only while the ImageView
 * still exists and its tag equals that address, so a view rebound to another row keeps its own
 * image.
 */
package it.mic.rassegnastampalib.image;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.widget.ImageView;

import java.io.File;
import java.io.InputStream;
import java.lang.ref.WeakReference;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Scarica l'immagine di un titolo, o la prende dalla cache su file, e la mostra nell'ImageView se
 * il suo tag indica ancora lo stesso indirizzo.
 */
public class ImageDownloadTask extends AsyncTask<String, Void, Bitmap> {

    /**
     * A weak reference lets the view be collected while the download runs.
     */
    private final WeakReference<ImageView> viewRef;
    private final DatabaseHelper cache;
    private String url;

    public ImageDownloadTask(ImageView imageView) {
        viewRef = new WeakReference<>(imageView);
        cache = new DatabaseHelper(imageView.getContext());
    }

    @Override
    protected Bitmap doInBackground(String... params) {
        url = params[0];
        File file = cache.fileFor(url);
        if (file != null && file.exists())
            return BitmapFactory.decodeFile(file.getAbsolutePath());

        HttpURLConnection conn = null;
        try {
            conn = ConnectionFactory.openConnection(new URL(url), 10000, 15000, null);
            // No connection means no image and nothing cached.
            if (conn == null)
                return null;
            InputStream input = conn.getInputStream();
            Bitmap bitmap = BitmapFactory.decodeStream(input);
            input.close();
            // A stream that does not decode gives null, which is not saved.
            if (bitmap != null)
                cache.saveBitmap(bitmap, url);
            return bitmap;
        } catch (Exception ex) {
            ex.printStackTrace();
            return null;
        } finally {
            if (conn != null)
                conn.disconnect();
        }
    }

    @Override
    protected void onPostExecute(Bitmap bitmap) {
        ImageView imageView = viewRef.get();
        if (bitmap != null && imageView != null && url.equals(imageView.getTag()))
            imageView.setImageBitmap(bitmap);
    }
}
