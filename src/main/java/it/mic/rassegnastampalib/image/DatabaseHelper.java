/*
 * Caches bitmaps as PNG files in an "img" folder under the app's external cache, or under the
 * internal cache when the external one is missing or throws. Each file is named after the hash
 * code of its path string, so fileFor and saveBitmap map the same path to the same file. Every
 * file operation locks on the cache directory object. clearOldFiles deletes files last modified
 * more than a day ago.
 */
package it.mic.rassegnastampalib.image;

import android.content.Context;
import android.graphics.Bitmap;
import android.text.format.DateUtils;

import com.google.firebase.crashlytics.FirebaseCrashlytics;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Date;

public class DatabaseHelper {

    private final File cacheDir;

    public DatabaseHelper(Context context) {

        // Use the external cache only if present
        File baseDirectory = null;
        try {
            // getExternalCacheDir can return null, for example when shared storage is unavailable,
            // and any exception here is swallowed so the internal cache is used instead.
            baseDirectory = context.getExternalCacheDir();
        } catch (Exception ignored) {
        }
        if (baseDirectory == null)
            baseDirectory = context.getCacheDir();
        // A failed mkdirs is only reported to Crashlytics and construction continues, so later
        // writes can fail and are caught in saveBitmap.
        if (!baseDirectory.exists() && ! baseDirectory.mkdirs()) {
            FirebaseCrashlytics.getInstance().recordException(new Exception("fallita creazione directory cache: "+baseDirectory.getAbsolutePath()));
        }
        cacheDir = new File(baseDirectory.toString(), "img");
        if (!cacheDir.exists() && ! cacheDir.mkdirs()) {
            FirebaseCrashlytics.getInstance().recordException(new Exception("fallita creazione directory img: "+cacheDir.getAbsolutePath()));
        }

    }

    public void clearOldFiles() {
        synchronized (cacheDir) {
            File[] files = cacheDir.listFiles();
            if (files == null)
                return;
            for (File f : files) {
                // Files untouched for over a day are deleted.
                long limit = new Date().getTime() - DateUtils.DAY_IN_MILLIS; // Un giorno
                if(f.lastModified() < limit) {
                    if (! f.delete()) {
                        FirebaseCrashlytics.getInstance().recordException(new Exception("fallita cancellazione vecchi file."));
                    }
                }
            }
        }
    }

    public File fileFor(String path) {
        File cacheFile = null;
        try {
            synchronized (cacheDir) {
                // Paths with equal hashCode share one file, and a negative hash gives a name such
                // as "-42". The File is returned whether or not it exists, and a null path ends in
                // the catch and returns null.
                cacheFile = new File(cacheDir, String.valueOf(path.hashCode()));
            }
        }
        catch (Exception ex) {
            ex.printStackTrace();
        }

        return cacheFile;
    }

    public void saveBitmap(final Bitmap bitmap, final String path) {

        FileOutputStream fOut = null;
            try {
                synchronized (cacheDir) {
                    final File cacheFile = new File(cacheDir, String.valueOf(path.hashCode()));
                    fOut = new FileOutputStream(cacheFile);
                    // Android ignores the quality argument for lossless PNG, so 70 has no effect
                    // here.
                    bitmap.compress(Bitmap.CompressFormat.PNG, 70, fOut);
                }
            }
            catch (Exception ex) {
                ex.printStackTrace();
            } finally {
                try {
                    if (fOut != null)
                        fOut.close();
                }
                catch (IOException ex) {
                    ex.printStackTrace();
                }
            }
    }

}
