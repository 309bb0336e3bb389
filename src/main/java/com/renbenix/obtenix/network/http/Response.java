package com.renbenix.obtenix.network.http;

/**
 * Transport-level result of one HTTP request: the status code, the body read as text, and the
 * client's own response object (okhttp3 or retrofit), kept for its code and headers.
 */
public class Response {

    private int httpCode;

    private String bodyData;

    private Object originalResponse;

    public int getHttpCode() {
        return httpCode;
    }

    public void setHttpCode(int httpCode) {
        this.httpCode = httpCode;
    }

    public String getBodyData() {
        return bodyData;
    }

    public void setBodyData(String bodyData) {
        this.bodyData = bodyData;
    }

    /**
     * True when the HTTP status is in the 2xx range.
     */
    public boolean isSuccessful() {
        return httpCode >= 200 && httpCode < 300;
    }

    public Object getOriginalResponse() {
        return originalResponse;
    }

    public void setOriginalResponse(Object originalResponse) {
        this.originalResponse = originalResponse;
    }
}
