package it.mic.rassegnastampalib.image;

import android.os.Build;
import android.util.Log;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.security.KeyManagementException;
import java.security.NoSuchAlgorithmException;

import javax.net.ssl.HttpsURLConnection;

public class ConnectionFactory {

    /**
     * Apri un nuovo HTTP Connection su uno specifico URL.
     * Segue un eventuale redirect (301, 302, 303).
     * @param url    the URL
     * @param timeout    the TIMEOUT
     * @param readTimeout    the READ TIMEOUT
     * @param userAgent  the USER AGENT
     * @return HttpURLConnection
     */
    public synchronized static HttpURLConnection openConnection(URL url, final int timeout, final int readTimeout,
                                                                final String userAgent) {
        // Class-level lock: only one caller opens a connection at a time, including the wait for
        // the response code.
        HttpURLConnection conn = null;
        try {
            // Usa la socket factory TLS per HTTPS sui dispositivi meno recenti
            if(url.getProtocol().equals("https") && Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT_WATCH) {
                // HTTPS below KITKAT_WATCH uses TlsSocketFactory; everything else uses the
                // platform default.
                conn = (HttpsURLConnection) url.openConnection();
                ((HttpsURLConnection)conn).setSSLSocketFactory(new TlsSocketFactory());
            }
            else
                conn = (HttpURLConnection) url.openConnection();
            // Zero or negative values leave the connection defaults.
            if (timeout>0)
                conn.setConnectTimeout(timeout);
            if (readTimeout>0)
                conn.setReadTimeout(readTimeout);
            if (userAgent != null)
                conn.setRequestProperty("User-Agent", userAgent);

            // normally, 3xx is redirect
            int status = conn.getResponseCode();

            // getResponseCode sends the request. Only 301, 302 and 303 are followed, and only
            // once; other codes and a second redirect come back as is.
            boolean redirect = (status != HttpURLConnection.HTTP_OK &&
                                (status == HttpURLConnection.HTTP_MOVED_TEMP
                                        || status == HttpURLConnection.HTTP_MOVED_PERM
                                        || status == HttpURLConnection.HTTP_SEE_OTHER));

            if (redirect) {
                // get redirect url from "location" header field
                String newUrl = conn.getHeaderField("Location");
                Log.d("TEST", "redirect: "+newUrl);
                // The new connection is returned unconnected, and its request is sent when the
                // caller first uses it. A relative Location is resolved against the current URL.
                url = new URL(url, newUrl);
                conn.disconnect();
                // open the new connection again

                // Usa la socket factory TLS per HTTPS sui dispositivi meno recenti
                if(url.getProtocol().equals("https") && Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT_WATCH) {
                    conn = (HttpsURLConnection) url.openConnection();
                    ((HttpsURLConnection)conn).setSSLSocketFactory(new TlsSocketFactory());
                }
                else
                    conn = (HttpURLConnection) url.openConnection();

                // Timeouts and User-Agent are per connection, so they must be set again.
                if (timeout>0)
                    conn.setConnectTimeout(timeout);
                if (readTimeout>0)
                    conn.setReadTimeout(readTimeout);
                if (userAgent != null)
                    conn.setRequestProperty("User-Agent", userAgent);
            }

        } catch (MalformedURLException ex) {
            ex.printStackTrace();
        } catch (IOException ex) {
            ex.printStackTrace();
        } catch (NoSuchAlgorithmException ex) {
            ex.printStackTrace();
        } catch (KeyManagementException ex) {
            ex.printStackTrace();
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        // null if no connection was opened; after a later failure, the last connection opened.
        return conn;
    }

}
