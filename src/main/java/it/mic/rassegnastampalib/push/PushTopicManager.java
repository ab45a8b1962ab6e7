/*
 * Turns the app's FCM topic subscription on or off and records the state as a Firebase Analytics
 * user property. The topic name comes from the notifiche_topic string resource.
 * resubscribeIfEnabled reapplies the subscription when the impostazioni_push_stato preference is
 * true, as after a token refresh.
 */
package it.mic.rassegnastampalib.push;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.google.firebase.messaging.FirebaseMessaging;

import it.mic.rassegnastampalib.R;

public class PushTopicManager {

    public synchronized static void resubscribeIfEnabled(Context context, SharedPreferences preferences) {
        if (preferences.getBoolean("impostazioni_push_stato", false)) {
            setTopicSubscription(context, true);
        }
    }

    public synchronized static void setTopicSubscription(Context context, boolean attiva) {

        String stopic = context.getString(R.string.notifiche_topic);

        // An empty or "-" topic counts as unconfigured: the problem is recorded and nothing is
        // subscribed or unsubscribed.
        if (stopic == null || stopic.isEmpty() || stopic.equals("-")) {
            FirebaseCrashlytics.getInstance().recordException(new Exception("GestoreNotifiche: impostaNotifiche: Parametro sLega non valido"));
            return;
        }

        if (attiva) {
            // subscribeToTopic and unsubscribeFromTopic return a Task whose result is not awaited
            // here.
            FirebaseMessaging.getInstance().subscribeToTopic(stopic);
            Log.d("TEST", "Push ON - lega: " + stopic);
        } else {
            FirebaseMessaging.getInstance().unsubscribeFromTopic(stopic);
            Log.d("TEST", "Push OFF - lega: " + stopic);
        }


        // When enabled, the property holds the app name from custom_nome_app; passing null clears
        // it.
        FirebaseAnalytics.getInstance(context).setUserProperty("notifica_attiva", attiva ? context.getString(R.string.custom_nome_app) : null);
    }
}
