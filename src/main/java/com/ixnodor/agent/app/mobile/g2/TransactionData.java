/*
 * Holds one finished network transaction as a value object. The constructor takes all ten values,
 * and only the error code can be replaced afterwards. toString renders every field in a fixed
 * layout, so two instances can be compared by their text.
 */
package com.ixnodor.agent.app.mobile.g2;

/**
 * 一次结束的网络事务：TransactionState.end() 冻结出的结果，time 为耗时（毫秒）。
 */
public class TransactionData {
    private final String url;
    private final String httpMethod;
    private final String carrier;
    private final long time;
    private final int statusCode;
    /**
     * This is the only non-final field. setErrorCode may change it after construction, and
     * toString always shows the current value.
     */
    private int errorCode;
    private final long bytesSent;
    private final long bytesReceived;
    private final String appData;
    private final String wanType;

    public TransactionData(String url, String httpMethod, String carrier, long time, int statusCode, int errorCode,
                           long bytesSent, long bytesReceived, String appData, String wanType) {
        this.url = url;
        this.httpMethod = httpMethod;
        this.carrier = carrier;
        this.time = time;
        this.statusCode = statusCode;
        this.errorCode = errorCode;
        this.bytesSent = bytesSent;
        this.bytesReceived = bytesReceived;
        this.appData = appData;
        this.wanType = wanType;
    }

    public void setErrorCode(int errorCode) {
        this.errorCode = errorCode;
    }

    public long getTime() {
        return time;
    }

    @Override
    public String toString() {
        // Every field appears, including null strings, which print as "null". Change this format
        // with care if any output depends on it.
        return "TransactionData{url='" + url + "', httpMethod='" + httpMethod + "', carrier='" + carrier
                + "', time=" + time + ", statusCode=" + statusCode + ", errorCode=" + errorCode
                + ", bytesSent=" + bytesSent + ", bytesReceived=" + bytesReceived + ", appData='" + appData
                + "', wanType='" + wanType + "'}";
    }
}
