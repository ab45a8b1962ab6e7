/*
 * Registers the notification channels that sendNotificationApi26 posts to, one per kind of match
 * event. Each channel uses high importance, lights on, vibration off and its own sound.
 * createAllChannels calls createChannel once per channel id, and any failure is logged and
 * recorded to Crashlytics by logChannelError instead of being thrown.
 */
package it.mic.rassegnastampalib.push;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.media.AudioAttributes;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Build;
import android.util.Log;

import androidx.annotation.RequiresApi;

import com.google.firebase.crashlytics.FirebaseCrashlytics;

import it.mic.rassegnastampalib.R;

/**
 * Requires Android 8.0 or later, because NotificationChannel does not exist below it, so callers
 * must check the API level first.
 */
@RequiresApi(api = Build.VERSION_CODES.O)
public class NotificationChannelHelper {

    // soundResourceIdentifier: 0 = default notification sound, > 0 = raw resource, < 0 = no sound set
    private static void createChannel(Context context, String channelId, String channelName, int soundResourceIdentifier) {
        // Errors are caught per channel, so one failure does not stop the remaining calls in
        // createAllChannels.
        try {
            NotificationChannel notificationChannel = new NotificationChannel(channelId, channelName, NotificationManager.IMPORTANCE_HIGH);
            notificationChannel.enableLights(true);
            notificationChannel.enableVibration(false);

            AudioAttributes audioAttributes = new AudioAttributes.Builder()
                    .setContentType(AudioAttributes.CONTENT_TYPE_SONIFICATION)
                    .setUsage(AudioAttributes.USAGE_NOTIFICATION)
                    .build();

            // A negative identifier skips setSound entirely and leaves the channel's own sound
            // setting as constructed.
            if (soundResourceIdentifier == 0)
                notificationChannel.setSound(RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION), audioAttributes);
            else if (soundResourceIdentifier > 0)
                notificationChannel.setSound(Uri.parse("android.resource://" + context.getPackageName() + "/" + soundResourceIdentifier), audioAttributes);

            // Android keeps a channel's sound and importance once it exists. Calling this again
            // with the same id only updates the name, so a changed sound reaches a device only
            // through a channel that was not created there before.
            NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
            if (notificationManager != null)
                notificationManager.createNotificationChannel(notificationChannel);
            else
                logChannelError("creaCanale(): notificationManager null");
        } catch (Exception ex) {
            logChannelError("creaCanale():" + ex.getMessage());
        }
    }

    /**
     * The ids must match the ones chosen in sendNotificationApi26. GOAL_SUBITO and ALTRO pass 0
     * and so use the system notification sound instead of a bundled file.
     */
    public static void createAllChannels(Context context) {

        createChannel(context,"ID_CANALE_PREFERITA_GOAL_FATTO", context.getString(R.string.push_canale_preferita_goal_fatto), R.raw.suono_goal);
        createChannel(context,"ID_CANALE_PREFERITA_GOAL_SUBITO", context.getString(R.string.push_canale_preferita_goal_subito), 0);
        createChannel(context,"ID_CANALE_GOAL", context.getString(R.string.push_canale_goal), R.raw.suono_goal);

        createChannel(context,"ID_CANALE_INIZIO", context.getString(R.string.push_canale_inizio), R.raw.suono_inizio);
        createChannel(context,"ID_CANALE_FINE", context.getString(R.string.push_canale_fine), R.raw.suono_fine);

        createChannel(context,"ID_CANALE_FINE_PRIMO_TEMPO", context.getString(R.string.push_canale_fine_primo_tempo), R.raw.suono_fine_primo_tempo);
        createChannel(context,"ID_CANALE_INIZIO_SECONDO_TEMPO", context.getString(R.string.push_canale_inizio_secondo_tempo), R.raw.suono_inizio);

        createChannel(context,"ID_CANALE_ALTRO", context.getString(R.string.push_canale_altro), 0);
    }

    /**
     * Writes to Logcat and also reports a wrapped exception, so channel failures show up in
     * Crashlytics without crashing the caller.
     */
    private static void logChannelError(String msg) {
        Log.e("GestoreCanaliApi26", msg);
        FirebaseCrashlytics.getInstance().recordException(new Exception("GestoreCanaliApi26: " + msg));
    }
}
