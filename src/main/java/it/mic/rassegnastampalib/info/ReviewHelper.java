/*
 * Sends the user to the app's store listing and starts the in-app review flow. Both static methods
 * take the calling Activity and use it to start intents or to host the review flow.
 */
package it.mic.rassegnastampalib.info;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.util.Log;

import androidx.annotation.NonNull;

import com.google.android.play.core.review.ReviewInfo;
import com.google.android.play.core.review.ReviewManager;
import com.google.android.play.core.review.ReviewManagerFactory;
import com.google.android.play.core.tasks.OnCompleteListener;
import com.google.android.play.core.tasks.Task;
import com.google.firebase.crashlytics.FirebaseCrashlytics;

public class ReviewHelper {

    // Apre la pagina dell'app sul Play Store, altrimenti sul sito del Play Store
    public static void openPlayStorePage(Activity activity) {
        try {
            activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + activity.getApplicationContext().getPackageName())));
        } catch (Exception ex) {
            activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("http://play.google.com/store/apps/details?id=" + activity.getApplicationContext().getPackageName())));
        }
    }

    // Prova a far partire la gestione della recensione in-app
    public static void requestInAppReview(Activity activity) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            final ReviewManager reviewManager = ReviewManagerFactory.create(activity);
            Task<ReviewInfo> request = reviewManager.requestReviewFlow();
            request.addOnCompleteListener(new OnCompleteListener<ReviewInfo>() {
                @Override
                public void onComplete(@NonNull Task<ReviewInfo> task) {
                    if (task.isSuccessful()) {
                        Log.d("TEST", "inizio gestione recensione in-app");
                        ReviewInfo reviewInfo = task.getResult();
                        Task<Void> flow = reviewManager.launchReviewFlow(activity, reviewInfo);
                        flow.addOnCompleteListener(new OnCompleteListener<Void>() {
                            @Override
                            public void onComplete(@NonNull Task<Void> task) {
                                // This listener fires when the flow finishes, whatever the
                                // outcome, so only the end is logged.
                                Log.d("TEST", "fine gestione recensione in-app");
                            }
                        });
                    } else {
                        Log.d("TEST", "Errore in fase di recensione");
                        Exception exception = new Exception("Errore in fase di gestione recensione in-app");
                        FirebaseCrashlytics.getInstance().recordException(exception);
                    }
                }
            });
        }
    }
}
