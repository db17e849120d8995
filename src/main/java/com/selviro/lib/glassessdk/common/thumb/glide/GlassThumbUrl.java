/*
 * Glide model and cache key for a thumbnail described by a FileInfo. The request URL and the cache
 * key are both taken from FileInfo once, at construction. The URL doubles as a file path for local
 * sources and is percent-encoded lazily for toStringUrl. Equality and hashCode combine the cache
 * key with the headers, while the disk-cache digest uses the cache key alone.
 */
package com.selviro.lib.glassessdk.common.thumb.glide;

import android.net.Uri;
import android.text.TextUtils;

import com.bumptech.glide.load.Key;
import com.bumptech.glide.load.model.Headers;
import com.selviro.lib.glassessdk.common.data.FileInfo;

import java.io.File;
import java.security.MessageDigest;
import java.util.Map;

public class GlassThumbUrl implements Key {
    /**
     * Characters that Uri.encode leaves unescaped, so URL punctuation such as / ? & = and %
     * survives encoding.
     */
    private static final String ALLOWED_URI_CHARS = "@#&=*+-_.,:!?()/~'%;$";
    private final String stringUrl;
    private final FileInfo fileInfo;
    private Headers headers = Headers.DEFAULT;
    private String cacheKey;
    private String safeStringUrl;
    private volatile byte[] cacheKeyBytes;
    private int hashCode;

    public static GlassThumbUrl of(FileInfo fileInfo) {
        return new GlassThumbUrl(fileInfo);
    }

    public static GlassThumbUrl of(FileInfo fileInfo, Headers headers) {
        return new GlassThumbUrl(fileInfo, headers);
    }

    public GlassThumbUrl(FileInfo fileInfo) {
        this(fileInfo, null);
    }

    public GlassThumbUrl(FileInfo fileInfo, Headers headers) {
        this.fileInfo = fileInfo;
        // A null headers argument falls back to Headers.DEFAULT, so equals and hashCode can call
        // headers without a null check.
        this.headers = headers == null ? Headers.DEFAULT : headers;
        this.stringUrl = fileInfo.toRequestUrl();
        this.cacheKey = fileInfo.generateKey();
    }

    public Map<String, String> getHeaders() {
        return headers.getHeaders();
    }

    public boolean isVideo() {
        return fileInfo.isVideo();
    }

    public boolean isPhoto() {
        return fileInfo.isPhoto();
    }

    public boolean isLocalSource() {
        return fileInfo.isLocalSource();
    }

    public File getFile() {
        // Treats the request URL as a filesystem path, which FileLoader relies on for local
        // sources.
        return new File(stringUrl);
    }

    public FileInfo getFileInfo() {
        return fileInfo;
    }

    public String toStringUrl() {
        return getSafeStringUrl();
    }


    private String getSafeStringUrl() {
        // The encoded URL is computed on first use and then reused; an empty result is recomputed
        // on each call.
        if (TextUtils.isEmpty(safeStringUrl)) {
            safeStringUrl = Uri.encode(stringUrl, ALLOWED_URI_CHARS);
        }
        return safeStringUrl;
    }

    public String getCacheKey() {
        return cacheKey;
    }

    @Override
    public String toString() {
        return getCacheKey();
    }

    @Override
    public void updateDiskCacheKey(MessageDigest messageDigest) {
        // Only the cache-key bytes enter the digest, so two models that differ only in headers map
        // to the same disk-cache entry.
        messageDigest.update(getCacheKeyBytes());
    }


    private byte[] getCacheKeyBytes() {
        if (cacheKeyBytes == null) {
            cacheKeyBytes = getCacheKey().getBytes(CHARSET);
        }
        return cacheKeyBytes;
    }

    @Override
    public boolean equals(Object o) {
        if (o instanceof GlassThumbUrl) {
            GlassThumbUrl other = (GlassThumbUrl) o;
            // TextUtils.equals treats two null keys as equal.
            return TextUtils.equals(getCacheKey(), other.getCacheKey()) && headers.equals(other.headers);
        }
        return false;
    }

    @Override
    public int hashCode() {
        // 0 means the hash has not been computed yet, so a combined hash that happens to be 0 is
        // recomputed on every call.
        if (hashCode == 0) {
            hashCode = getCacheKey().hashCode();
            hashCode = 31 * hashCode + headers.hashCode();
        }
        return hashCode;
    }
}
