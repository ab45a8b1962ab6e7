/*
 * Receives Firebase Cloud Messaging data messages about match events and turns each one into a
 * system notification for the team set in the custom_id_squadra resource. onMessageReceived passes
 * the data map to handleMatchMessage. That method copies the keys into a MatchEventData, drops
 * events that involve neither of the two team ids, and calls sendNotificationApi26 on Android 8.0
 * and later or sendNotification below it. Both senders map the numeric evt code to a title and a
 * score line and post under notification id 0, so each event replaces the one shown before it.
 * Below 8.0 the sound is chosen per event; from 8.0 on it comes from the notification channel.
 * onNewToken stores the refreshed token and renews the topic subscription through
 * PushTopicManager.
 */
package it.mic.rassegnastampalib.push;

import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Build;
import android.util.Log;

import androidx.annotation.NonNull;
import androidx.annotation.RequiresApi;
import androidx.core.app.NotificationCompat;
import androidx.core.content.FileProvider;
import androidx.preference.PreferenceManager;

import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;

import it.mic.rassegnastampalib.R;
import it.mic.rassegnastampalib.main.MainActivity;

import java.io.File;
import java.util.Calendar;
import java.util.Map;

public class MyFirebaseMessagingService extends FirebaseMessagingService {

    private static final String TAG = "MyFirebaseMsgService";

    /**
     * Each field is read straight from the data map, so a missing key leaves that field null. Only
     * scrtmid gets a default below.
     */
    private void handleMatchMessage(Map<String, String> data, SharedPreferences preferences, String from) {

        MatchEventData matchEventData = new MatchEventData();

        matchEventData.ids = data.get("ids");
        matchEventData.idp = data.get("idp");
        matchEventData.evt = data.get("evt");
        matchEventData.evttm = data.get("evttm");
        matchEventData.scr = data.get("scr");
        matchEventData.scrtm = data.get("scrtm");
        matchEventData.scrtmid = data.get("scrtmid");
        matchEventData.ass = data.get("ass");
        matchEventData.sqc = data.get("sqc");
        matchEventData.sqt = data.get("sqt");
        matchEventData.gsqc = data.get("gsqc");
        matchEventData.gsqt = data.get("gsqt");
        matchEventData.sqcid = data.get("sqcid");
        matchEventData.sqtid = data.get("sqtid");

        // Defaulted to an empty string because sendNotificationApi26 calls scrtmid.equals(...) for
        // goal and penalty events, and that call would throw on a null value.
        if (matchEventData.scrtmid == null)
            matchEventData.scrtmid = "";


        // Both team ids must be present. The filter compares against them, and
        // sendNotificationApi26 dereferences sqcid and sqtid without further checks. A message
        // lacking either id is recorded to Crashlytics and shown to no one.
        if (matchEventData.sqcid != null && matchEventData.sqtid != null) {
            String squadraImpostataId = getString(R.string.custom_id_squadra);
            // Example with custom_id_squadra "7": an event with sqcid "7" and sqtid "12" is shown,
            // while one with "3" and "12" is only logged and dropped.
            if (squadraImpostataId != null &&
                    (squadraImpostataId.equals(matchEventData.sqcid) || squadraImpostataId.equals(matchEventData.sqtid))) {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O)
                    sendNotificationApi26(matchEventData, preferences, squadraImpostataId);
                else
                    sendNotification(matchEventData, preferences, squadraImpostataId);
            } else
                Log.d(TAG, "notifica scartata (non si riferisce alla squadra impostata)");
        } else
            FirebaseCrashlytics.getInstance().recordException(new Exception("E: MyFirebaseMessagingService: onMessageReceived: id squadra NULL"));
    }

    /**
     * On this pre-8.0 path the sound must be set on each notification. The method is synchronized
     * on the service instance, so two messages cannot interleave the read and write of the
     * last-notification timestamp kept in preferences.
     */
    private synchronized void sendNotification(MatchEventData matchData, SharedPreferences preferences, String squadraImpostataId) {

        Uri defaultSoundUri = null;
        String messageTitle = "";
        String messageSubTitle = "";
        String messaggeBody = "";
        String soundPath = null;

        // evt must parse as an int. A null or non-numeric value throws NumberFormatException,
        // which reaches onMessageReceived and is recorded there. Codes without a case return
        // before any notification is built or any timestamp is written.
        int evento = Integer.parseInt(matchData.evt);
        switch (evento) {
            case 1:
                messageTitle = getString(R.string.push_msg_partita_iniziata);
                messaggeBody = matchData.sqc + " - " + matchData.sqt;

                soundPath = preferences.getString("pref_push_suono_inizio", null);
                if (soundPath == null || soundPath.contains("notification_sound"))
                    soundPath = ContentResolver.SCHEME_ANDROID_RESOURCE + "://" + getPackageName() + "/" + R.raw.suono_inizio;

                break;

            case 2:
                messageTitle = getString(R.string.push_msg_fine_primo_tempo);
                // The score line is the first team name, the two goal counts, then the second team
                // name: sqc "A", gsqc "1", gsqt "0", sqt "B" gives "A 1 - 0 B".
                messaggeBody = matchData.sqc + " " + matchData.gsqc + " - " + matchData.gsqt + " " + matchData.sqt;

                soundPath = preferences.getString("pref_push_suono_fine", null);
                if (soundPath == null || soundPath.contains("notification_sound"))
                    soundPath = ContentResolver.SCHEME_ANDROID_RESOURCE + "://" + getPackageName() + "/" + R.raw.suono_fine_primo_tempo;

                break;

            case 3:
                messageTitle = getString(R.string.push_msg_partita_terminata);
                messaggeBody = matchData.sqc + " " + matchData.gsqc + " - " + matchData.gsqt + " " + matchData.sqt;

                soundPath = preferences.getString("pref_push_suono_fine", null);
                if (soundPath == null || soundPath.contains("notification_sound"))
                    soundPath = ContentResolver.SCHEME_ANDROID_RESOURCE + "://" + getPackageName() + "/" + R.raw.suono_fine;

                break;

            case 4:
                // The event minute is prefixed only when evttm is non-empty. For example, evttm
                // "60" gives "60' " followed by the resource text.
                if (matchData.evttm != null && !matchData.evttm.isEmpty())
                    messageTitle = matchData.evttm + "' " + getString(R.string.push_msg_partita_sospesa);
                else
                    messageTitle = getString(R.string.push_msg_partita_sospesa);
                messaggeBody = matchData.sqc + " " + matchData.gsqc + " - " + matchData.gsqt + " " + matchData.sqt;

                soundPath = preferences.getString("pref_push_suono_fine", null);
                if (soundPath == null || soundPath.contains("notification_sound"))
                    soundPath = ContentResolver.SCHEME_ANDROID_RESOURCE + "://" + getPackageName() + "/" + R.raw.suono_fine;

                break;

            case 5:
                if (matchData.evttm != null && !matchData.evttm.isEmpty())
                    messageTitle = matchData.evttm + "' " + getString(R.string.push_msg_partita_rinviata);
                else
                    messageTitle = getString(R.string.push_msg_partita_rinviata);
                messaggeBody = matchData.sqc + " " + matchData.gsqc + " - " + matchData.gsqt + " " + matchData.sqt;

                soundPath = preferences.getString("pref_push_suono_fine", null);
                if (soundPath == null || soundPath.contains("notification_sound"))
                    soundPath = ContentResolver.SCHEME_ANDROID_RESOURCE + "://" + getPackageName() + "/" + R.raw.suono_fine;

                break;

            case 6:
                messageTitle = getString(R.string.push_msg_inizio_secondo_tempo);
                messaggeBody = matchData.sqc + " " + matchData.gsqc + " - " + matchData.gsqt + " " + matchData.sqt;

                soundPath = preferences.getString("pref_push_suono_inizio", null);
                if (soundPath == null || soundPath.contains("notification_sound"))
                    soundPath = ContentResolver.SCHEME_ANDROID_RESOURCE + "://" + getPackageName() + "/" + R.raw.suono_inizio;

                break;

            case 10:
                // Goal cases ignore the sound preferences and use the bundled goal sound. The
                // title is evttm, the resource text, then scr with scrtm in brackets.
                messageTitle = matchData.evttm + getString(R.string.push_msg_goal) + matchData.scr + " (" + matchData.scrtm + ")";
                messaggeBody = matchData.sqc + " " + matchData.gsqc + " - " + matchData.gsqt + " " + matchData.sqt;
                // The assist line becomes the notification's sub-text and stays empty when ass is
                // null or empty.
                if (matchData.ass != null && !matchData.ass.isEmpty()) {
                    messageSubTitle = "Assist: " + matchData.ass;
                }

                soundPath = ContentResolver.SCHEME_ANDROID_RESOURCE + "://" + getPackageName() + "/" + R.raw.suono_goal;

                break;

            case 11:
                messageTitle = matchData.evttm + getString(R.string.push_msg_rigore_goal) + matchData.scr + " (" + matchData.scrtm + ")";
                messaggeBody = matchData.sqc + " " + matchData.gsqc + " - " + matchData.gsqt + " " + matchData.sqt;

                soundPath = ContentResolver.SCHEME_ANDROID_RESOURCE + "://" + getPackageName() + "/" + R.raw.suono_goal;

                break;

            case 12:
                messageTitle = matchData.evttm + getString(R.string.push_msg_autogoal) + matchData.scr + " (" + matchData.scrtm + ")";
                messaggeBody = matchData.sqc + " " + matchData.gsqc + " - " + matchData.gsqt + " " + matchData.sqt;
                if (matchData.ass != null && !matchData.ass.isEmpty()) {
                    messageSubTitle = "Assist: " + matchData.ass;
                }

                soundPath = ContentResolver.SCHEME_ANDROID_RESOURCE + "://" + getPackageName() + "/" + R.raw.suono_goal;

                break;

            case 16:
                messageTitle = matchData.evttm + getString(R.string.push_msg_rigore_fallito) + matchData.scr + " (" + matchData.scrtm + ")";
                messaggeBody = matchData.sqc + " " + matchData.gsqc + " - " + matchData.gsqt + " " + matchData.sqt;

                // Null here does not mean silence. It falls through to the system default
                // notification sound below, unless the two-second rule clears it.
                soundPath = null;

                break;

            case 19:
                messageTitle = matchData.evttm + "' " + getString(R.string.push_msg_var_goal_annullato) + matchData.scr + " (" + matchData.scrtm + ")";
                messaggeBody = matchData.sqc + " " + matchData.gsqc + " - " + matchData.gsqt + " " + matchData.sqt;

                soundPath = null;

                break;

            default:
                return;
        }

        if (soundPath != null)
            defaultSoundUri = Uri.parse(soundPath);

        // From API 24 file:// URIs must be exposed through the FileProvider
        if (defaultSoundUri != null &&
                soundPath.contains("file:") && Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            // The authority is the package name plus .fileprovider and must match a provider
            // declared by the app. If the file lies outside that provider's configured paths,
            // getUriForFile throws, and the catch falls back to the default sound.
            try {
                File file = new File(defaultSoundUri.getPath());
                defaultSoundUri = FileProvider.getUriForFile(getBaseContext(), getApplicationContext().getPackageName() + ".fileprovider", file);
            } catch (Exception ex) {
                defaultSoundUri = null;
                FirebaseCrashlytics.getInstance().recordException(ex);
            }
        }

        // This is reached both when no sound was chosen and when the FileProvider conversion
        // failed.
        if (defaultSoundUri == null)
            defaultSoundUri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);

        // No sound if the previous notification arrived less than 2 seconds ago
        long nLastPush = preferences.getLong("CALCIO_DATA_ULTIMA_NOTIFICA", -1);
        long nPushOra = Calendar.getInstance().getTimeInMillis();
        // The -1 default skips the check for the very first notification. Example: previous at
        // 100000 ms and now 101500 ms gives a difference of 1500, which is below 2000, so the
        // notification is posted with no sound.
        if (nLastPush > 0 && ((nPushOra - nLastPush) < 2000)) {
            defaultSoundUri = null;
        }

        // The timestamp is written for every shown event, silenced or not. As a result, a burst
        // whose gaps all stay under two seconds remains silent after its first notification.
        // apply() saves asynchronously.
        preferences.edit().putLong("CALCIO_DATA_ULTIMA_NOTIFICA", nPushOra).apply();

        // MainActivity receives the title, sub-text and body as extras. CLEAR_TOP with SINGLE_TOP
        // reuses an existing top instance, which then gets the intent through onNewIntent instead
        // of being recreated.
        Intent intent = new Intent(this, MainActivity.class);
        intent.putExtra("titolo", messageTitle);
        intent.putExtra("sottotitolo", messageSubTitle);
        intent.putExtra("messaggio", messaggeBody);

        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);

        // The request code is idp with every non-digit removed, e.g. "P-1234" becomes 1234. Each
        // match therefore gets its own PendingIntent, and FLAG_UPDATE_CURRENT refreshes its
        // extras. An idp with no digits, or whose digits exceed the int range, throws
        // NumberFormatException; a null idp throws NullPointerException.
        PendingIntent pendingIntent = PendingIntent.getActivity(this, Integer.parseInt(matchData.idp.replaceAll("[\\D]", "")), intent,
                PendingIntent.FLAG_UPDATE_CURRENT);

        // The single-argument Builder sets no channel, which works only below Android 8.0. That is
        // the only case in which handleMatchMessage calls this method.
        NotificationCompat.Builder notificationBuilder = new NotificationCompat.Builder(this)
                .setSmallIcon(R.drawable.ic_stat_notification)
                .setContentTitle(messageTitle)
                .setContentText(messaggeBody)
                .setSubText(messageSubTitle)
                .setAutoCancel(true)
                .setSound(defaultSoundUri)
                .setContentIntent(pendingIntent);

        NotificationManager notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        if (notificationManager != null) {

            // The fixed id 0 makes each new event replace the notification already on screen
            // rather than stack beside it.
            notificationManager.notify(0, notificationBuilder.build());
        } else {
            FirebaseCrashlytics.getInstance().recordException(
                    new Exception("E: MyFirebaseMessagingService: sendNotificationLive: notificationManager NULL, notifica evento NON inviata"));
        }
    }

    /**
     * On Android 8.0 and later, sound, lights and vibration are fixed by the channel, so this
     * method chooses only a channel id. That id must match one created by
     * NotificationChannelHelper.createAllChannels.
     */
    @RequiresApi(api = Build.VERSION_CODES.O)
    private synchronized void sendNotificationApi26(MatchEventData matchData, SharedPreferences preferenze, String squadraImpostataId) {

        String channelId = "";
        String messageTitle = "";
        String messageSubTitle = "";
        String messaggeBody = "";

        int evento = Integer.parseInt(matchData.evt);
        // The event codes and the texts match sendNotification. Only the sound handling differs:
        // here it is replaced by the channel choice.
        switch (evento) {
            case 1:
                messageTitle = getString(R.string.push_msg_partita_iniziata);
                messaggeBody = matchData.sqc + " - " + matchData.sqt;

                channelId = "ID_CANALE_INIZIO";
                break;


            case 2:
                messageTitle = getString(R.string.push_msg_fine_primo_tempo);
                messaggeBody = matchData.sqc + " " + matchData.gsqc + " - " + matchData.gsqt + " " + matchData.sqt;

                channelId = "ID_CANALE_FINE_PRIMO_TEMPO";
                break;


            case 3:
                messageTitle = getString(R.string.push_msg_partita_terminata);
                messaggeBody = matchData.sqc + " " + matchData.gsqc + " - " + matchData.gsqt + " " + matchData.sqt;

                channelId = "ID_CANALE_FINE";
                break;


            case 4:
                if (matchData.evttm != null && !matchData.evttm.isEmpty())
                    messageTitle = matchData.evttm + "' " + getString(R.string.push_msg_partita_sospesa);
                else
                    messageTitle = getString(R.string.push_msg_partita_sospesa);
                messaggeBody = matchData.sqc + " " + matchData.gsqc + " - " + matchData.gsqt + " " + matchData.sqt;
                channelId = "ID_CANALE_ALTRO";
                break;


            case 5:
                if (matchData.evttm != null && !matchData.evttm.isEmpty())
                    messageTitle = matchData.evttm + "' " + getString(R.string.push_msg_partita_rinviata);
                else
                    messageTitle = getString(R.string.push_msg_partita_rinviata);
                messaggeBody = matchData.sqc + " " + matchData.gsqc + " - " + matchData.gsqt + " " + matchData.sqt;

                channelId = "ID_CANALE_ALTRO";
                break;


            case 6:
                messageTitle = getString(R.string.push_msg_inizio_secondo_tempo);
                messaggeBody = matchData.sqc + " " + matchData.gsqc + " - " + matchData.gsqt + " " + matchData.sqt;

                channelId = "ID_CANALE_INIZIO_SECONDO_TEMPO";
                break;


            case 10:
                messageTitle = matchData.evttm + getString(R.string.push_msg_goal) + matchData.scr + " (" + matchData.scrtm + ")";
                messaggeBody = matchData.sqc + " " + matchData.gsqc + " - " + matchData.gsqt + " " + matchData.sqt;
                if (matchData.ass != null && !matchData.ass.isEmpty())
                    messageSubTitle = "Assist: " + matchData.ass;

                // The channel depends on who scored. Example with set team "7": scrtmid "7" gives
                // ID_CANALE_PREFERITA_GOAL_FATTO, while scrtmid "12" with sqtid "7" gives
                // ID_CANALE_PREFERITA_GOAL_SUBITO. sqcid and sqtid are non-null here because
                // handleMatchMessage checked them.
                if (matchData.scrtmid.equals(squadraImpostataId))
                    channelId = "ID_CANALE_PREFERITA_GOAL_FATTO";
                else if (matchData.sqcid.equals(squadraImpostataId) || matchData.sqtid.equals(squadraImpostataId))
                    channelId = "ID_CANALE_PREFERITA_GOAL_SUBITO";
                else
                    channelId = "ID_CANALE_GOAL";
                break;


            case 11:
                messageTitle = matchData.evttm + getString(R.string.push_msg_rigore_goal) + matchData.scr + " (" + matchData.scrtm + ")";
                messaggeBody = matchData.sqc + " " + matchData.gsqc + " - " + matchData.gsqt + " " + matchData.sqt;

                if (matchData.scrtmid.equals(squadraImpostataId))
                    channelId = "ID_CANALE_PREFERITA_GOAL_FATTO";
                else if (matchData.sqcid.equals(squadraImpostataId) || matchData.sqtid.equals(squadraImpostataId))
                    channelId = "ID_CANALE_PREFERITA_GOAL_SUBITO";
                else
                    channelId = "ID_CANALE_GOAL";

                break;


            case 12:
                messageTitle = matchData.evttm + getString(R.string.push_msg_autogoal) + matchData.scr + " (" + matchData.scrtm + ")";
                messaggeBody = matchData.sqc + " " + matchData.gsqc + " - " + matchData.gsqt + " " + matchData.sqt;
                if (matchData.ass != null && !matchData.ass.isEmpty())
                    messageSubTitle = "Assist: " + matchData.ass;

                if (matchData.scrtmid.equals(squadraImpostataId))
                    channelId = "ID_CANALE_PREFERITA_GOAL_FATTO";
                else if (matchData.sqcid.equals(squadraImpostataId) || matchData.sqtid.equals(squadraImpostataId))
                    channelId = "ID_CANALE_PREFERITA_GOAL_SUBITO";
                else
                    channelId = "ID_CANALE_GOAL";

                break;

            case 16:
                messageTitle = matchData.evttm + getString(R.string.push_msg_rigore_fallito) + matchData.scr + " (" + matchData.scrtm + ")";
                messaggeBody = matchData.sqc + " " + matchData.gsqc + " - " + matchData.gsqt + " " + matchData.sqt;

                if (matchData.scrtmid.equals(squadraImpostataId))
                    channelId = "ID_CANALE_PREFERITA_GOAL_SUBITO";
                else if (matchData.sqcid.equals(squadraImpostataId) || matchData.sqtid.equals(squadraImpostataId))
                    channelId = "ID_CANALE_PREFERITA_GOAL_FATTO";
                else
                    channelId = "ID_CANALE_GOAL";

                break;

            case 19:
                messageTitle = matchData.evttm + "' " + getString(R.string.push_msg_var_goal_annullato) + matchData.scr + " (" + matchData.scrtm + ")";
                messaggeBody = matchData.sqc + " " + matchData.gsqc + " - " + matchData.gsqt + " " + matchData.sqt;

                channelId = "ID_CANALE_ALTRO";
                break;

            default:
                return;
        }

        Intent intent = new Intent(this, MainActivity.class);
        intent.putExtra("titolo", messageTitle);
        intent.putExtra("sottotitolo", messageSubTitle);
        intent.putExtra("messaggio", messaggeBody);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);

        PendingIntent pendingIntent = PendingIntent.getActivity(this, Integer.parseInt(matchData.idp.replaceAll("[\\D]", "")), intent,
                PendingIntent.FLAG_UPDATE_CURRENT);

        // Unlike the pre-8.0 path, there is no two-second sound suppression here and no timestamp
        // is stored.
        NotificationCompat.Builder notificationBuilder = new NotificationCompat.Builder(this, channelId)
                .setSmallIcon(R.drawable.ic_stat_notification)
                .setContentTitle(messageTitle)
                .setContentText(messaggeBody)
                .setSubText(messageSubTitle)
                .setAutoCancel(true)
                .setContentIntent(pendingIntent);

        NotificationManager notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        Log.e("TEST", "NOTIFICA: id partita: " + matchData.idp);
        if (notificationManager != null) {

            // This uses the same fixed id 0 as the older path, so the latest event replaces the
            // previous notification.
            notificationManager.notify(0, notificationBuilder.build());
        } else {
            FirebaseCrashlytics.getInstance().recordException(
                    new Exception("E: MyFirebaseMessagingService: sendNotificationLiveApi26: notificationManager NULL, notifica evento NON inviata"));
        }
    }

    /**
     * Any exception from parsing or posting is caught and sent to Crashlytics rather than escaping
     * the service callback.
     */
    @Override
    public void onMessageReceived(@NonNull RemoteMessage remoteMessage) {
        try {
            Log.d(TAG, "From: " + remoteMessage.getFrom());

            SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(this);
            String from = remoteMessage.getFrom();

            handleMatchMessage(remoteMessage.getData(), preferences, from);
        } catch (Exception ex) {
            FirebaseCrashlytics.getInstance().recordException(ex);
        }
    }

    /**
     * Called when FCM issues a new registration token. The token is kept under push_token, and if
     * the user had notifications enabled, the topic subscription is renewed.
     */
    @Override
    public void onNewToken(@NonNull String newToken) {
        Log.d(TAG, "Nuovo Token ricevuto");

        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(this);
        preferences.edit().putString("push_token", newToken).apply();

        PushTopicManager.resubscribeIfEnabled(this, preferences);
    }
}
