/*
 * Shows an information screen with the app version and four buttons: one writes a mail, one opens
 * a web page, one shares the app as text and one opens the app's Play Store page. The buttons are
 * wired in onCreate, and the last one goes through ReviewHelper. Each time the screen starts,
 * onStart asks ReviewHelper for an in-app review, so reviews can also be started without any
 * button press.
 */
package it.mic.rassegnastampalib.info;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.google.firebase.analytics.FirebaseAnalytics;

import it.mic.rassegnastampalib.R;
import it.mic.rassegnastampalib.impostazioni.ImpostazioniSettings;

public class InfoActivity extends AppCompatActivity {

    /**
     * Builds a plain-text ACTION_SEND whose body is a fixed Italian message that embeds
     * ImpostazioniSettings.appName and ends with ImpostazioniSettings.shareLink. The app name is
     * also the subject, so both values must be set before sharing. The caller starts this intent
     * directly, without wrapping it in a chooser.
     */
    private Intent createShareIntent() {
        Intent shareIntent = new Intent(Intent.ACTION_SEND);
        shareIntent.setType("text/plain");
        String text = "Ciao,\n ho scaricato "+ ImpostazioniSettings.appName+" sul mio Android.\n\n" +
                "Ci sono tutte le ultime notizie delle migliori testate giornalistiche. E' anche possibile farsi leggere in automatico i titoli e il testo delle notizie.\n" +
                "E' completamente GRATUITO e disponibile per Android 2.3 e successivo.\n\n";
        text += ImpostazioniSettings.shareLink;
        shareIntent.putExtra(Intent.EXTRA_TEXT, text);
        shareIntent.putExtra(Intent.EXTRA_SUBJECT, ImpostazioniSettings.appName);
        return shareIntent;
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_info);
        // The toolbar is looked up by id and may be absent from the layout. In that case no title
        // or up button is set.
        Toolbar toolbar = findViewById(R.id.toolbar);
        if (toolbar != null) {
            toolbar.setTitleTextColor(Color.WHITE);
            toolbar.setSubtitleTextColor(Color.WHITE);
            toolbar.setTitle("Informazioni");
            setSupportActionBar(toolbar);
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }
        // Reads the running package's own version. If the lookup fails, or versionName is null,
        // the label falls back to "<indefinita>".
        PackageInfo info = null;
        try {
            info = getPackageManager().getPackageInfo(getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        String version = info != null ? info.versionName : null;
        if (version == null)
            version = "<indefinita>";
        TextView msg = findViewById(R.id.textViewVersione);
        msg.setText("Versione " + version);

        Button btnMail = findViewById(R.id.buttonInfoMail);
        btnMail.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // ACTION_SENDTO with a bare "mailto:" URI limits matching apps to mail clients.
                // EXTRA_EMAIL supplies the recipient.
                Intent emailIntent = new Intent(Intent.ACTION_SENDTO);
                emailIntent.setData(Uri.parse("mailto:"));
                emailIntent.putExtra(Intent.EXTRA_EMAIL, new String[]{"info@mail.example"}); // recipients
                PackageInfo pInfo = null;
                try {
                    pInfo = getPackageManager().getPackageInfo(getPackageName(), 0);
                } catch (PackageManager.NameNotFoundException e) {

                }

                // The subject is built as app name + " - ver. " + version. If package info cannot
                // be read, "nd" is used instead, so the subject is never left without a version.
                String version = pInfo != null ? pInfo.versionName : "nd";

                emailIntent.putExtra(Intent.EXTRA_SUBJECT, getString(R.string.custom_nome_app) + " - ver. " + version);
                emailIntent.putExtra(Intent.EXTRA_TEXT, "");
                // If no mail client can handle the intent, the ActivityNotFoundException is caught
                // and a short toast is shown instead of a crash.
                try {
                    startActivity(Intent.createChooser(emailIntent, "Invia una mail..."));
                } catch (ActivityNotFoundException ex) {
                    Toast.makeText(InfoActivity.this, "No hai installato un client di posta.", Toast.LENGTH_SHORT).show();
                }
            }
        });

        Button btnWeb = findViewById(R.id.buttonInfoWeb);
        btnWeb.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The target URL is the button's tag, read as text. The intent is first pinned to
                // one browser package; if that package is missing, the package is cleared and the
                // system resolves the URL to any handler.
                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(view.getTag().toString()));
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intent.setPackage("com.android.chrome");
                try {
                    startActivity(intent);
                } catch (ActivityNotFoundException ex) {
                    intent.setPackage(null);
                    startActivity(intent);
                }

            }
        });

        Button btnCondividi = findViewById(R.id.textViewCondividi);
        btnCondividi.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Logs a Firebase SHARE event with content type "App" before the share intent is
                // launched.
                Bundle params = new Bundle();
                params.putString(FirebaseAnalytics.Param.CONTENT_TYPE, "App");
                FirebaseAnalytics mFirebaseAnalytics = FirebaseAnalytics.getInstance(getBaseContext());
                mFirebaseAnalytics.logEvent(FirebaseAnalytics.Event.SHARE, params);
                startActivity(createShareIntent());
            }
        });
        Button btnVota = findViewById(R.id.textViewVota);
        btnVota.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ReviewHelper.openPlayStorePage(InfoActivity.this);
            }
        });
    }

    /**
     * Runs on every start, including returns from the mail, web or share screens, so a review flow
     * is requested again each time.
     */
    @Override
    public void onStart() {
        super.onStart();
        // Viene lanciata la gestione della recensione in-app
        // E' anche possibile recensire dalla Play Store page
        ReviewHelper.requestInAppReview(this);
    }
}
