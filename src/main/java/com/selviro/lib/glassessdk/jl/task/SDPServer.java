/*
 * Runs as its own thread, accepting one loopback TCP connection at a time, writing the SDP text to
 * it and closing it. The setters may be called while it serves, and each connection gets the
 * values in effect when buildSdp runs. stopRunning closes the server socket, which makes accept
 * throw and ends the loop.
 */
package com.selviro.lib.glassessdk.jl.task;

import com.selviro.lib.glassessdk.common.util.Dbug;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;

/**
 * Local TCP server on the loopback that hands a player the SDP description of the device's RTP
 * streams (video on the RTP video port, L16 audio on the RTP audio port).
 */
public final class SDPServer extends Thread {
    private final String tag = getClass().getSimpleName();
    private final int port;
    private final int videoFormat;
    /**
     * volatile so values set from another thread show up in the next description.
     */
    private volatile int frameRate;
    private volatile int sampleRate;
    private volatile int rtpVideoPort;
    private volatile int rtpAudioPort;
    private volatile boolean isRunning = true;
    private ServerSocket serverSocket;

    /**
     * @param videoFormat 0 for JPEG frames, otherwise H.264
     */
    public SDPServer(int port, int videoFormat) {
        super("SDPServer");
        this.port = port;
        this.videoFormat = videoFormat;
    }

    public void setFrameRate(int frameRate) {
        this.frameRate = frameRate;
    }

    public void setSampleRate(int sampleRate) {
        this.sampleRate = sampleRate;
    }

    public void setRtpVideoPort(int rtpVideoPort) {
        this.rtpVideoPort = rtpVideoPort;
    }

    public void setRtpAudioPort(int rtpAudioPort) {
        this.rtpAudioPort = rtpAudioPort;
    }

    public void stopRunning() {
        isRunning = false;
        try {
            if (serverSocket != null) serverSocket.close();
        } catch (IOException ignored) {
        }
    }

    @Override
    public void run() {
        // Bound to the loopback address, so only connections from this phone reach it, with a
        // backlog of one waiting client.
        try (ServerSocket server = new ServerSocket(port, 1, InetAddress.getLoopbackAddress())) {
            serverSocket = server;
            while (isRunning) {
                try (Socket socket = server.accept(); OutputStream os = socket.getOutputStream()) {
                    os.write(buildSdp().getBytes(StandardCharsets.US_ASCII));
                }
            }
        } catch (IOException e) {
            // An exception after stopRunning is the expected way out of accept, so it is logged
            // only while still running.
            if (isRunning) Dbug.e(tag, "SDP server stopped: " + e);
        }
    }

    private String buildSdp() {
        // Payload type 26 is the static RTP type for JPEG; H.264 needs the dynamic type 96
        // declared with a 90 kHz clock.
        String video = videoFormat == 0
                ? "m=video " + rtpVideoPort + " RTP/AVP 26\r\n"
                : "m=video " + rtpVideoPort + " RTP/AVP 96\r\na=rtpmap:96 H264/90000\r\n";
        // Audio is described as mono 16-bit linear PCM at sampleRate under dynamic type 97.
        return "v=0\r\n"
                + "o=- 0 0 IN IP4 127.0.0.1\r\n"
                + "s=live\r\n"
                + "c=IN IP4 127.0.0.1\r\n"
                + "t=0 0\r\n"
                + video
                + "a=framerate:" + frameRate + "\r\n"
                + "m=audio " + rtpAudioPort + " RTP/AVP 97\r\n"
                + "a=rtpmap:97 L16/" + sampleRate + "/1\r\n";
    }
}
