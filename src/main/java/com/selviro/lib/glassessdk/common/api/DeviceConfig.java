/*
 * Serializable holder of one device's connection settings, with chaining setters and builders for
 * the device's HTTP and RTSP URLs. Each HTTP URL getter substitutes a default when a path or
 * serverIp is empty or a port is not positive. Two ports are used: httpPort for file-list and file
 * URLs, and httpOtherOpPort for delete and heartbeat. serverIp is filled in by ClientConnector
 * after Wi-Fi connects. createYK gives a preset, and copyNoServerIp duplicates everything except
 * serverIp.
 */
package com.selviro.lib.glassessdk.common.api;

import android.text.TextUtils;

import com.selviro.lib.glassessdk.jl.device.ClientManager;

import java.io.Serializable;

public class DeviceConfig implements Serializable {
    /**
     * Fallback values used by the URL getters when the matching field is empty or the port is zero
     * or negative.
     */
    public static final String DEFAULT_IP = "192.168.1.1";
    public static final String DEFAULT_FILE_LIST_PATH = "storage/sd0/C/DCIM/1/vf_list.txt";
    public static final String DEFAULT_DELETE_PATH = "media/deletefile";
    public static final String DEFAULT_HEARTBEAT_PATH = "media/heartbeat";
    public static final int DEFAULT_HTTP_PORT = 8080;
    public static final int DEFAULT_OTHER_OP_PORT = 8081;
    private String deviceId;
    private String apSSID;
    private String defIp;
    private String serverIp;
    private int httpPort;
    private int httpOtherOpPort;
    private String fileListPath;
    private String deleteFilePath;
    private String heartbeatPath;
    private boolean hasLiveStream;

    /**
     * Sets every field except serverIp, so URLs resolve to DEFAULT_IP until a connection stores
     * the real address.
     */
    public static DeviceConfig createYK(String deviceId) {
        return new DeviceConfig()
                .setDeviceId(deviceId)
                .setApSSID("JM02_WIFI")
                .setDefIp(DEFAULT_IP)
                .setHttpPort(DEFAULT_HTTP_PORT)
                .setHttpOtherOpPort(DEFAULT_OTHER_OP_PORT)
                .setFileListPath(DEFAULT_FILE_LIST_PATH)
                .setDeleteFilePath(DEFAULT_DELETE_PATH)
                .setHeartbeatPath(DEFAULT_HEARTBEAT_PATH)
                .setHasLiveStream(false);
    }

    /**
     * Removes every colon, for example "AA:BB:CC:DD:EE:FF" becomes "AABBCCDDEEFF". Null or empty
     * input is returned as is.
     */
    public static String macToDeviceId(String macAddress) {
        return !TextUtils.isEmpty(macAddress) ? macAddress.replaceAll(":", "") : macAddress;
    }

    /**
     * serverIp stays null in the copy, so its URLs use DEFAULT_IP until setServerIp is called on
     * it.
     */
    public DeviceConfig copyNoServerIp(){
        return new DeviceConfig()
                .setDeviceId(this.getDeviceId())
                .setApSSID(this.getApSSID())
                .setDefIp(this.getDefIp())
                .setHttpPort(this.getHttpPort())
                .setHttpOtherOpPort(this.getHttpOtherOpPort())
                .setFileListPath(this.getFileListPath())
                .setDeleteFilePath(this.getDeleteFilePath())
                .setHeartbeatPath(this.getHeartbeatPath())
                .setHasLiveStream(this.isHasLiveStream());
    }

    /**
     * Called by ClientConnector after Wi-Fi connects. It returns this for chaining, like the other
     * setters.
     */
    public DeviceConfig setServerIp(String serverIp) {
        this.serverIp = serverIp;
        return this;
    }

    public String getFileListHttpUrl() {
        String path = TextUtils.isEmpty(fileListPath) ? DEFAULT_FILE_LIST_PATH : fileListPath;
        return getHttpUrl(serverIp, path);
    }

    public String getFileHttpUrl(String path) {
        return getHttpUrl(serverIp, path);
    }

    public String getDeleteFileHttpUrl() {
        String ip = TextUtils.isEmpty(serverIp) ? DEFAULT_IP : serverIp;
        int port = httpOtherOpPort <= 0 ? DEFAULT_OTHER_OP_PORT : httpOtherOpPort;
        String path = TextUtils.isEmpty(deleteFilePath) ? DEFAULT_DELETE_PATH : deleteFilePath;
        return formatUrl(ip, port, path);
    }

    public String getHeartbeatHttpUrl() {
        String ip = TextUtils.isEmpty(serverIp) ? DEFAULT_IP : serverIp;
        int port = httpOtherOpPort <= 0 ? DEFAULT_OTHER_OP_PORT : httpOtherOpPort;
        String path = TextUtils.isEmpty(heartbeatPath) ? DEFAULT_HEARTBEAT_PATH : heartbeatPath;
        return formatUrl(ip, port, path);
    }

    /**
     * Uses the ip argument instead of serverIp, so callers can target another address. A port of
     * zero or less becomes 8080.
     */
    public String getHttpUrl(String ip, String path) {
        String newip = TextUtils.isEmpty(ip) ? DEFAULT_IP : ip;
        int port = httpPort <= 0 ? DEFAULT_HTTP_PORT : httpPort;
        return formatUrl(newip, port, path);
    }

    public String getRtspUrl() {
        // Ignores serverIp and the configured ports. It uses the address of ClientManager's client
        // on the fixed RTSP port 554.
        return String.format("rtsp://%s:554/264_pcm_rt/front.hd", ClientManager.getClient().getAddress());
    }

    private String formatUrl(String ip, int port, String path) {
        // Returns null only for an empty ip or a non-positive port. The getters above always
        // substitute defaults first, so they never hit this case.
        if (TextUtils.isEmpty(ip) || port <= 0) return null;

        String url = "http://" + ip + ":" + port + "/";
        if (!TextUtils.isEmpty(path)) {
            // The path follows the slash directly, so a path with a leading slash gives a double
            // slash.
            url += path;
        }
        return url;
    }

    public String getDeviceId() {
        return deviceId;
    }

    public DeviceConfig setDeviceId(String deviceId) {
        this.deviceId = deviceId;
        return this;
    }

    public String getApSSID() {
        return apSSID;
    }

    public DeviceConfig setApSSID(String apSSID) {
        this.apSSID = apSSID;
        return this;
    }

    public String getDefIp() {
        return defIp;
    }

    public DeviceConfig setDefIp(String defIp) {
        this.defIp = defIp;
        return this;
    }

    public int getHttpPort() {
        return httpPort;
    }

    public DeviceConfig setHttpPort(int httpPort) {
        this.httpPort = httpPort;
        return this;
    }

    public int getHttpOtherOpPort() {
        return httpOtherOpPort;
    }

    public DeviceConfig setHttpOtherOpPort(int httpOtherOpPort) {
        this.httpOtherOpPort = httpOtherOpPort;
        return this;
    }

    public String getFileListPath() {
        return fileListPath;
    }

    public DeviceConfig setFileListPath(String fileListPath) {
        this.fileListPath = fileListPath;
        return this;
    }

    public String getDeleteFilePath() {
        return deleteFilePath;
    }

    public DeviceConfig setDeleteFilePath(String deleteFilePath) {
        this.deleteFilePath = deleteFilePath;
        return this;
    }

    public String getHeartbeatPath() {
        return heartbeatPath;
    }

    public DeviceConfig setHeartbeatPath(String heartbeatPath) {
        this.heartbeatPath = heartbeatPath;
        return this;
    }

    public boolean isHasLiveStream() {
        return hasLiveStream;
    }

    public DeviceConfig setHasLiveStream(boolean hasLiveStream) {
        this.hasLiveStream = hasLiveStream;
        return this;
    }
}
