/*
 * Reads headlines or article text aloud with Android TextToSpeech, in Italian when the engine
 * supports it. It tracks which of two streams, 1 for headlines or 2 for text, spoke last and shows
 * playback on the matching fragment. The constructor starts engine initialisation, and onInit sets
 * the language and only then installs the utterance listener. speak splits long text into queued
 * chunks tagged with a per-stream utterance id, and the listener uses that id to pick which
 * fragment to update on its UI thread, taking or releasing an optional partial wake lock. canSpeak
 * and stopSpeaking decide between the two streams, and stop shuts the engine down for good.
 */
package it.mic.rassegnastampalib.g;

import android.app.Activity;
import android.content.Context;
import android.os.Build;
import android.os.PowerManager;
import android.speech.tts.TextToSpeech;
import android.speech.tts.UtteranceProgressListener;
import android.util.Log;

import com.google.firebase.crashlytics.FirebaseCrashlytics;

import it.mic.rassegnastampalib.HeadlineListener;
import it.mic.rassegnastampalib.TestoNotiziaFragment;
import it.mic.rassegnastampalib.impostazioni.ImpostazioniSettings;

import java.util.HashMap;
import java.util.Locale;

public class TtsReader implements TextToSpeech.OnInitListener {
    private TextToSpeech tts = null;
    private TestoNotiziaFragment textFragment = null;
    private HeadlineListener titleFragment = null;
    /**
     * Static, so every instance shares it. It holds the origin passed to the latest speak call,
     * which canSpeak and stopSpeaking compare against, and starts at 1.
     */
    private static int currentStream = 1;
    /**
     * Created by updateWakeLock only on API 23 and above with the setting on, and null otherwise.
     * Every use checks it for null.
     */
    private PowerManager.WakeLock wakeLock = null;

    /**
     * Fixed utterance-id maps. Every chunk of a stream carries the same id, which is how the
     * listener tells headline callbacks from text callbacks.
     */
    private static final HashMap<String, String> titleParams = new HashMap<>();
    private static final HashMap<String, String> textParams = new HashMap<>();

    static {
        titleParams.put(TextToSpeech.Engine.KEY_PARAM_UTTERANCE_ID, "IT.MIC.RS.LEGGI.TITOLI");
        textParams.put(TextToSpeech.Engine.KEY_PARAM_UTTERANCE_ID, "IT.MIC.RS.LEGGI.TESTO");
    }

    /**
     * The fragment given here receives headline updates; the text fragment is supplied later
     * through speak.
     */
    public TtsReader(HeadlineListener fragment, Context context) {
        titleFragment = fragment;
        tts = new TextToSpeech(context, this);
        updateWakeLock(context);
    }

    private void setupListener() {
        // Callbacks arrive off the main thread, so each fragment update is posted with
        // runOnUiThread. The field is checked again inside the Runnable because stop can clear
        // textFragment in between.
        tts.setOnUtteranceProgressListener(new UtteranceProgressListener() {
            @Override
            public void onStart(String utteranceId) {
                // With the setting on, the start of every chunk takes the partial wake lock so the
                // CPU keeps running while reading.
                if (ImpostazioniSettings.useWakeLock) {
                    if (wakeLock != null) {
                        wakeLock.acquire();
                    }
                }
                if (utteranceId.equals("IT.MIC.RS.LEGGI.TITOLI")) {
                    if (titleFragment != null) {
                        final Activity activity = titleFragment.getActivity();
                        if (activity != null) {
                            activity.runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    if (titleFragment != null)
                                        titleFragment.setTitleSpeaking(true);
                                }
                            });
                        }
                    }
                } else if (utteranceId.equals("IT.MIC.RS.LEGGI.TESTO")) {
                    // The start of a text utterance sets the audio button state to 1; done, error
                    // and stop all set it to 2.
                    if (textFragment != null) {
                        if (textFragment.getActivity() != null) {
                            textFragment.getActivity().runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    if (textFragment != null)
                                        textFragment.setAudioButtonState(1);
                                }
                            });
                        }
                    }
                }
            }

            @Override
            public void onDone(String utteranceId) {
                if (ImpostazioniSettings.useWakeLock) {
                    // Release is guarded by isHeld, so a done callback does nothing when the lock
                    // was already released or never taken.
                    if (wakeLock != null && wakeLock.isHeld()) {
                        wakeLock.release();
                    }
                }
                if (utteranceId.equals("IT.MIC.RS.LEGGI.TITOLI")) {
                    if (titleFragment != null) {
                        final Activity activity = titleFragment.getActivity();
                        if (activity != null) {
                            activity.runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    if (titleFragment != null)
                                        titleFragment.setTitleSpeaking(false);
                                }
                            });
                        }
                    }
                } else if (utteranceId.equals("IT.MIC.RS.LEGGI.TESTO")) {
                    if (textFragment != null) {
                        final Activity activity = textFragment.getActivity();
                        if (activity != null) {
                            activity.runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    if (textFragment != null)
                                        textFragment.setAudioButtonState(2);
                                }
                            });
                        }
                    }
                }
            }

            @Override
            public void onError(String utteranceId) {
                // Errors and stops end playback exactly as onDone does: they release the lock and
                // reset the same fragment state.
                if (ImpostazioniSettings.useWakeLock) {
                    if (wakeLock != null && wakeLock.isHeld()) {
                        wakeLock.release();
                    }
                }

                if (utteranceId.equals("IT.MIC.RS.LEGGI.TITOLI")) {
                    if (titleFragment != null) {
                        final Activity activity = titleFragment.getActivity();
                        if (activity != null) {
                            activity.runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    if (titleFragment != null)
                                        titleFragment.setTitleSpeaking(false);
                                }
                            });
                        }
                    }
                } else if (utteranceId.equals("IT.MIC.RS.LEGGI.TESTO")) {
                    if (textFragment != null) {
                        final Activity activity = textFragment.getActivity();
                        if (activity != null) {
                            activity.runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    if (textFragment != null)
                                        textFragment.setAudioButtonState(2);
                                }
                            });
                        }
                    }
                }
            }

            @Override
            public void onStop(String utteranceId, boolean interrupted) {
                if (ImpostazioniSettings.useWakeLock) {
                    if (wakeLock != null && wakeLock.isHeld()) {
                        wakeLock.release();
                    }
                }

                if (utteranceId.equals("IT.MIC.RS.LEGGI.TITOLI")) {
                    if (titleFragment != null) {
                        final Activity activity = titleFragment.getActivity();
                        if (activity != null) {
                            activity.runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    if (titleFragment != null)
                                        titleFragment.setTitleSpeaking(false);
                                }
                            });
                        }
                    }
                } else if (utteranceId.equals("IT.MIC.RS.LEGGI.TESTO")) {
                    if (textFragment != null) {
                        final Activity activity = textFragment.getActivity();
                        if (activity != null) {
                            activity.runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    if (textFragment != null)
                                        textFragment.setAudioButtonState(2);
                                }
                            });
                        }
                    }
                }
            }
        });
    }

    /**
     * Returns false only when the engine is gone. Otherwise it queues the text and returns true
     * without waiting for speech. A non-null fragment replaces the stored text fragment, while
     * null keeps the previous one.
     */
    public synchronized boolean speak(String text, int origin, TestoNotiziaFragment fragmentOriginator) {
        if (tts == null) {
            FirebaseCrashlytics.getInstance().recordException(new Exception("LettoreTesto: leggi: s_tts null"));
            return false;
        }

        // Recorded even for an origin other than 1 or 2, which speaks nothing but still returns
        // true.
        currentStream = origin;
        String nextChunk = "";

        if (fragmentOriginator != null)
            textFragment = fragmentOriginator;

        // il motore TTS accetta testi di lunghezza limitata: si legge a pezzi
        if (text.length() > 3999) {
            // A 9000-character text is spoken as 3999 characters with QUEUE_FLUSH, which cuts off
            // anything already playing, then 3999 and 1002 with QUEUE_ADD.
            nextChunk = text.substring(3999);
            text = text.substring(0, 3999);
        }

        // origin: 1 = titoli, 2 = testo
        if (origin == 1)
            tts.speak(text, TextToSpeech.QUEUE_FLUSH, titleParams);
        else if (origin == 2)
            tts.speak(text, TextToSpeech.QUEUE_FLUSH, textParams);

        // Each pass takes at most 3999 characters from the front until the rest is empty; chunk
        // boundaries can fall inside a word.
        while (nextChunk.length() > 0) {
            if (nextChunk.length() > 3999) {
                text = nextChunk.substring(0, 3999);
                nextChunk = nextChunk.substring(text.length());
            } else {
                text = nextChunk;
                nextChunk = "";
            }
            if (origin == 1)
                tts.speak(text, TextToSpeech.QUEUE_ADD, titleParams);
            else if (origin == 2)
                tts.speak(text, TextToSpeech.QUEUE_ADD, textParams);
        }
        return true;
    }

    /**
     * Below API 23 it returns without touching the lock. Otherwise it follows the current setting:
     * it creates a new lock when the setting is on, or releases and drops the existing lock when
     * it is off. The lock reflects the setting as of the last call.
     */
    public void updateWakeLock(Context context) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M)
            return;

        if (ImpostazioniSettings.useWakeLock) {
            PowerManager powerManager = (PowerManager) context.getSystemService(Context.POWER_SERVICE);
            wakeLock = powerManager.newWakeLock(PowerManager.PARTIAL_WAKE_LOCK, "RS:TTS:WakelockTag");
        } else {
            if (wakeLock != null) {
                if (wakeLock.isHeld()) {
                    wakeLock.release();
                }
                wakeLock = null;
            }
        }
    }

    /**
     * After this the instance can no longer speak: speak and canSpeak record an exception and
     * return false because the engine is null.
     */
    public synchronized void stop() {
        if (tts != null) {
            tts.stop();
            // After shutdown no stop callback arrives, so the wake lock is released here.
            if (wakeLock != null && wakeLock.isHeld()) {
                wakeLock.release();
            }
            tts.shutdown();
            tts = null;
            textFragment = null;
        }
    }

    /**
     * Works as a toggle. Asking for the stream that is already speaking stops it and returns
     * false, so a second request silences it. Any other request stops current speech and returns
     * true. With headlines (1) playing, canSpeak(1) stops and returns false, while canSpeak(2)
     * stops and returns true. The same stream, when silent, returns true.
     */
    public synchronized boolean canSpeak(int addressedStream) {
        // METODO CHE RITORNA AL CONTROLLER SE SI PUO LEGGERE OPPURE NO
        // SE LO STESSO STREAM STA GIA' LEGGENDO, LA LETTURA VIENE FERMATA

        if (tts == null) {
            FirebaseCrashlytics.getInstance().recordException(new Exception("LettoreTesto: siPuoLeggere: s_tts null"));
            return false;
        }

        if (currentStream == addressedStream) {
            if (tts.isSpeaking()) {
                tts.stop();
                return false;
            } else {
                return true;
            }
        } else {
            if (tts.isSpeaking()) {
                tts.stop();
            }
            return true;
        }
    }

    public synchronized void stopSpeaking(int origin, boolean force) {
        // METODO CHE STOPPA LA LETTURA SU RICHIESTA DEL CONTROLLER
        // PASSANDO UN NUMERO CHE IDENTIFICA LO STREAM
        if ((origin == 0) || (currentStream == origin)) {
            // il controller può forzare la stop passando l'id 0
            // oppure lo stop viene forzato se lo stream da stoppare è proprio quello che si sta utilizzando
        } else
            return;

        // con il wakelock attivo la lettura prosegue, a meno che lo stop non sia forzato
        if (force || (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) || !ImpostazioniSettings.useWakeLock) {
            // Reached only when forced, below API 23, or with the wake-lock setting off. An
            // unforced stop of stream 2 with the setting on lets the text reading go on.
            if (tts != null) {
                try {
                    if (tts.isSpeaking()) {
                        tts.stop();
                    }
                } catch (Exception ex) {
                    FirebaseCrashlytics.getInstance().recordException(ex);
                }
            }
        }
    }

    @Override
    public void onInit(int status) {

        // stop may have shut the engine down before initialisation finished, in which case nothing
        // is configured.
        if (tts == null) {
            return;
        }
        if (status == TextToSpeech.SUCCESS) {
            // isLanguageAvailable returns a non-negative code when Italian is supported at least
            // at language level; otherwise the engine keeps its default language.
            if (tts.isLanguageAvailable(Locale.ITALIAN) >= 0) {
                try {
                    tts.setLanguage(Locale.ITALIAN);
                } catch (Exception ex) {
                    FirebaseCrashlytics.getInstance().recordException(ex);
                }
            }
            // Registered only on success, so after a failed init no callback updates the fragments
            // or the wake lock.
            setupListener();
        } else {
            FirebaseCrashlytics.getInstance().recordException(new Exception("TTS: Inizializzaione fallita."));
            Log.e("TTS", "TTS: Inizializzaione fallita.");
        }
    }


}
