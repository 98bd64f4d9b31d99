/*
 * Holds the outcome of one network call: the success flag, status code, URL, headers, cache key,
 * and start and end times, all fixed at construction. Callers set a response source and a body, as
 * a File or bytes, afterwards. Package-private fields let same-package code read values without
 * the getters.
 */
package com.bytedance.sdk.component.network;

import com.bytedance.sdk.component.net.core.ResponseSource;

import java.io.File;
import java.util.Map;

public class NetworkRequest {
    final String url;
    final int code;
    final String cacheKey;
    final long startTime;
    final long endTime;
    final Map<String, String> headers;
    private final boolean successful;
    ResponseSource dataSource;
    private File file = null;
    private byte[] bytes = null;

    public NetworkRequest(boolean successful, int code, String url, Map<String, String> headers, String cacheKey, long startTime, long endTime) {
        this.successful = successful;
        this.code = code;
        this.url = url;
        // The map is stored as passed, not copied, so later changes to it show through getHeaders.
        this.headers = headers;
        this.cacheKey = cacheKey;
        this.startTime = startTime;
        this.endTime = endTime;
    }

    public ResponseSource getDataSource() {
        return dataSource;
    }

    public Map<String, String> getHeaders() {
        return headers;
    }

    public String getUrl() {
        return url;
    }

    public String getCacheKey() {
        return cacheKey;
    }

    public int getCode() {
        return code;
    }

    public void setDataSource(ResponseSource dataSource) {
        this.dataSource = dataSource;
    }

    public void setFile(File file) {
        this.file = file;
    }

    public void setBytes(byte[] bytes) {
        this.bytes = bytes;
    }

    public File getFile() {
        return file;
    }

    public boolean isSuccessful() {
        return successful;
    }

    /**
     * Example: a start of 1200 and an end of 1500 give 300, in whatever unit the caller passed; an
     * end before the start gives a negative result.
     */
    public long getDuration() {
        return endTime - startTime;
    }
}
