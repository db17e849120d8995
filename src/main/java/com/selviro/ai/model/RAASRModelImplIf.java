/*
 * Transcribes an audio file chosen by Uri on one worker thread. The worker copies the file into
 * app storage, skips a RIFF header and writes the audio in chunks to an RTASR session, while the
 * SDK callback collects final sentences with their start times. A latch lets the worker wait for
 * the end, and then the result goes to the current listener. onClean clears the listeners and
 * interrupts the worker.
 */
package com.selviro.ai.model;

import android.net.Uri;

import com.iflytek.sparkchain.core.rtasr.RTASR;
import com.iflytek.sparkchain.core.rtasr.RTASRCallbacks;
import com.selviro.ai.constant.Key;
import com.selviro.ai.data.RAASRData;
import com.selviro.ai.util.AudioRecordUtil;
import com.selviro.ai.util.ContextUtil;
import com.selviro.ai.util.LogUtil;
import com.selviro.ai.util.StringUtil;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;

/**
 * Copies the chosen audio (16 kHz mono 16-bit WAV or raw PCM) into filesDir/ai_record and
 * transcribes it by streaming it at real-time pace to the SparkChain RTASR service. Runs on its
 * own thread; progress and result are reported from there.
 */
public class RAASRModelImplIf implements RAASRModel {

    private static final String TAG = "RAASRModelImplIf";
    /**
     * Two bytes per sample of mono audio; at a 16000 Hz rate this gives 32000.
     */
    private static final int BYTES_PER_SECOND = AudioRecordUtil.SAMPLE_RATE * 2;

    private final ExecutorService executor = Executors.newSingleThreadExecutor();
    private volatile IDataCallback<RAASRData> raasrListener;
    private volatile IProgressCallback progressListener;
    private volatile boolean isCleaned;

    @Override
    public void startRAASR(Uri uri, String language) {
        executor.execute(() -> transcribe(uri, language));
    }

    @Override
    public void setRAASRListener(IDataCallback<RAASRData> callback) {
        raasrListener = callback;
    }

    @Override
    public void setProgressListener(IProgressCallback callback) {
        progressListener = callback;
    }

    @Override
    public void onClean() {
        isCleaned = true;
        raasrListener = null;
        progressListener = null;
        executor.shutdownNow();
    }

    private void transcribe(Uri uri, String language) {
        IProgressCallback progress = progressListener;
        if (progress != null) progress.onStart();

        File file;
        byte[] pcm;
        try {
            file = copyToAppFile(uri);
            pcm = Files.readAllBytes(file.toPath());
        } catch (IOException e) {
            fail("import failed " + e.getMessage());
            return;
        }
        // A file that starts with "RIFF" and is longer than 44 bytes is treated as WAV, and its
        // 44-byte header is skipped. Any other file is sent from byte 0 as raw PCM.
        int offset = pcm.length > 44 && pcm[0] == 'R' && pcm[1] == 'I' && pcm[2] == 'F' && pcm[3] == 'F' ? 44 : 0;
        // Example: a 320044-byte WAV at 32000 bytes per second gives (320044 - 44) * 1000 / 32000
        // = 10000 ms. The long multiply keeps large files from overflowing int.
        long duration = (pcm.length - offset) * 1000L / BYTES_PER_SECOND;
        progress = progressListener;
        if (progress != null) progress.onEstimatedCost((int) duration);

        List<RAASRData.RAASRPartData> parts = new ArrayList<>();
        StringBuilder text = new StringBuilder();
        // One-element arrays let the anonymous callback, which can only capture effectively final
        // locals, write values back to the worker.
        String[] sid = {""};
        String[] error = {null};
        long[] fed = {0, 0}; // bytes sent, bytes sent when the last sentence ended
        CountDownLatch end = new CountDownLatch(1);

        RTASR rtasr = new RTASR(Key.getIflyRtasrKey());
        rtasr.registerCallbacks(new RTASRCallbacks() {
            @Override
            public void onResult(RTASR.RtAsrResult result, Object usrTag) {
                String data = result.getData();
                if (result.getStatus() == 2 && !StringUtil.isNullOrEmpty(data)) {
                    synchronized (parts) {
                        // A sentence starts where the previous one ended, so fed[1] = 64000 gives
                        // 2000 ms. The bytes sent so far then become the next sentence's start.
                        parts.add(new RAASRData.RAASRPartData(data, fed[1] * 1000 / BYTES_PER_SECOND));
                        text.append(data);
                        fed[1] = fed[0];
                    }
                    sid[0] = result.getSid();
                }
                // Status 3 marks the end of the session and releases the waiting worker.
                if (result.getStatus() == 3) end.countDown();
            }

            @Override
            public void onBeginOfSpeech() {
            }

            @Override
            public void onEndOfSpeech() {
            }

            @Override
            public void onError(RTASR.RtAsrError rtAsrError, Object usrTag) {
                // An error also stops further writes through the loop condition.
                error[0] = "RTASR error " + rtAsrError.getCode();
                end.countDown();
            }
        });
        rtasr.lang(language);
        int ret = rtasr.start(TAG);
        if (ret != 0) {
            fail("RTASR start error " + ret);
            return;
        }
        try {
            // Stops early on onClean or an SDK error. The 40 ms sleep per chunk paces the sending
            // in place of live recording.
            for (int i = offset; i < pcm.length && !isCleaned && error[0] == null; i += AudioRecordUtil.CHUNK_SIZE) {
                int to = Math.min(i + AudioRecordUtil.CHUNK_SIZE, pcm.length);
                rtasr.write(Arrays.copyOfRange(pcm, i, to));
                fed[0] += to - i;
                Thread.sleep(40);
            }
            rtasr.stop();
            // Waits at most 10 seconds after stop for the last results, then continues with
            // whatever has arrived.
            end.await(10, TimeUnit.SECONDS);
        } catch (InterruptedException e) {
            // shutdownNow in onClean interrupts the sleep or wait, so the session is stopped and
            // no listener is called.
            rtasr.stop();
            return;
        }
        if (isCleaned) return;
        // An error after some sentences arrived still ends as success with the partial text.
        if (error[0] != null && parts.isEmpty()) {
            fail(error[0]);
            return;
        }
        // Falls back to the copied file's name when no final result carried a session id.
        String orderId = StringUtil.isNullOrEmpty(sid[0]) ? file.getName() : sid[0];
        IDataCallback<RAASRData> listener = raasrListener;
        // Locked because the SDK thread may still append after a timeout, and the listener gets a
        // copy of the parts.
        synchronized (parts) {
            if (listener != null) {
                listener.onResult(new RAASRData(orderId, duration, text.toString(), file.getAbsolutePath(), new ArrayList<>(parts)));
            }
        }
        progress = progressListener;
        if (progress != null) progress.onSuccess();
    }

    private void fail(String message) {
        LogUtil.error(TAG, message);
        IProgressCallback progress = progressListener;
        if (progress != null) progress.onFail(message);
    }

    private File copyToAppFile(Uri uri) throws IOException {
        File dir = new File(ContextUtil.getAppContext().getFilesDir(), "ai_record");
        dir.mkdirs();
        String name = uri.getLastPathSegment();
        // Keeps the extension when the last path segment has a dot after its first character, so
        // meeting.pcm gives .pcm. A segment like 12345, or no segment at all, gives .wav.
        String ext = name != null && name.lastIndexOf('.') > 0 ? name.substring(name.lastIndexOf('.')) : ".wav";
        File file = new File(dir, "import_" + System.currentTimeMillis() + ext);
        try (InputStream in = ContextUtil.getAppContext().getContentResolver().openInputStream(uri);
             OutputStream out = new FileOutputStream(file)) {
            if (in == null) throw new IOException("cannot open " + uri);
            byte[] buffer = new byte[8192];
            int len;
            while ((len = in.read(buffer)) != -1) {
                out.write(buffer, 0, len);
            }
        }
        return file;
    }
}
