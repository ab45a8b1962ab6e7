/*
 * Reports whether the device has a connected active network, answering false when the context, the
 * connectivity service or the active network info is null.
 */
package it.mic.rassegnastampalib.image;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

public class ConnectionUtils {

    /** Vero se il dispositivo ha una connessione di rete attiva. */
    public static boolean isConnected(Context context) {
        if (context == null)
            return false;
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm != null ? cm.getActiveNetworkInfo() : null;
        return info != null && info.isConnected();
    }
}
