/*
 * Speaks navigation prompts aloud: the navigation engine calls onGetNavigationText, which queues
 * the text on a TextToSpeech engine. One shared instance holds the engine; init creates it,
 * stopSpeaking silences it, and destroy shuts it down and drops it, so a later init builds a new
 * one. The other navigation callbacks and onInit do nothing.
 */
package com.solrodor.driver.utils;

import android.content.Context;
import android.speech.tts.TextToSpeech;

import com.amap.api.navi.AMapNaviListener;

/**
 * 导航语音播报: speaks the navigation text that the navigation engine hands to its listener,
 * through Android's TextToSpeech.
 */
public class TTSController implements AMapNaviListener, TextToSpeech.OnInitListener {

    private static TTSController instance;

    private final Context context;
    private TextToSpeech textToSpeech;

    private TTSController(Context context) {
        // Keeps the application context so the shared instance never holds on to the screen that
        // first asked for it.
        this.context = context.getApplicationContext();
    }

    public static synchronized TTSController getInstance(Context context) {
        if (instance == null) {
            instance = new TTSController(context);
        }
        return instance;
    }

    public void init() {
        if (textToSpeech == null) {
            textToSpeech = new TextToSpeech(context, this);
        }
    }

    @Override
    public void onInit(int status) {
    }

    public void stopSpeaking() {
        if (textToSpeech != null) {
            textToSpeech.stop();
        }
    }

    public void destroy() {
        if (textToSpeech != null) {
            textToSpeech.shutdown();
            textToSpeech = null;
        }
    }

    @Override
    public void onGetNavigationText(int type, String text) {
        // Text handed in before init is not spoken.
        if (textToSpeech != null) {
            // QUEUE_ADD plays prompts one after another instead of cutting off the one being
            // spoken; the text doubles as the utterance id.
            textToSpeech.speak(text, TextToSpeech.QUEUE_ADD, null, text);
        }
    }

    @Override
    public void onInitNaviFailure() {
    }

    @Override
    public void onInitNaviSuccess() {
    }

    @Override
    public void onStartNavi(int type) {
    }

    @Override
    public void onEndEmulatorNavi() {
    }

    @Override
    public void onArriveDestination() {
    }

    @Override
    public void onCalculateRouteSuccess() {
    }

    @Override
    public void onCalculateRouteFailure(int errorInfo) {
    }

    @Override
    public void onReCalculateRouteForYaw() {
    }

    @Override
    public void onArrivedWayPoint(int wayId) {
    }
}
