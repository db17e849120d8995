package com.selviro.ai.ui;

import android.Manifest;
import android.app.Application;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.selviro.yssound.app.AppApplication;
import com.selviro.yssound.other.MyUtils;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAudioRecord;

import java.util.ArrayList;
import java.util.List;

import static org.robolectric.Shadows.shadowOf;

/** Shared setup of the AI screen tests. */
final class AiScreens {
    private AiScreens() {
    }

    /**
     * The state after the user agreed to the privacy policy, as SplashActivity leaves it (the AI
     * module is started then), with the microphone allowed and giving 40 ms of silence per chunk.
     */
    static void agreedWithMicrophone() {
        Application app = RuntimeEnvironment.getApplication();
        MyUtils.setAgreePrivacy(true);
        AppApplication.getInstance().initSdk(app);
        shadowOf(app).grantPermissions(Manifest.permission.RECORD_AUDIO);
        ShadowAudioRecord.setSource(new ShadowAudioRecord.AudioRecordSource() {
            @Override
            public int readInByteArray(byte[] audioData, int offsetInBytes, int sizeInBytes, boolean isBlocking) {
                try {
                    Thread.sleep(40);
                } catch (InterruptedException e) {
                    return 0;
                }
                return sizeInBytes;
            }
        });
    }

    /** The texts of the shown TextViews under v, in tree order. */
    static List<String> texts(View v) {
        List<String> out = new ArrayList<>();
        if (!v.isShown()) return out;
        if (v instanceof TextView && ((TextView) v).getText().length() > 0) {
            out.add(((TextView) v).getText().toString());
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) out.addAll(texts(((ViewGroup) v).getChildAt(i)));
        }
        return out;
    }
}
