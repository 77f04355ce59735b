/*
 * Holds one socket's measurements in public fields and turns them into JSON rows. Each toString
 * method starts from the shared base fields and adds only the fields of its own phase. Which keys
 * a row contains depends on the method called, not on socketStatus, so the caller must set
 * socketStatus to match the method it calls.
 */
package com.ixnodor.agent.app.mobile.events;

import com.google.gson.JsonObject;

/**
 * nest_socket 表的一行。socketStatus："1" 连接，"2" 发送，"3" 接收，"4" 断开；
 * 各 toStringXxx() 给出对应状态的一行 JSON。时间戳为毫秒，…TimeMilli 为耗时（毫秒）。
 */
public class MSocketEvent {
    /**
     * String fields start empty rather than null, so a row built before they are set still carries
     * empty strings.
     */
    public String sockID = "";
    public String className = "";
    public String methodName = "";
    public String clientIP = "";
    public int clientPort;
    public String serverIP = "";
    public int serverPort;
    public String socketStatus = "";
    public int errorCode;
    public String exceptionInfo = "";

    public long startConnectTimeMilli;
    public long endConnectTimeMilli;
    /**
     * Float durations keep fractions of a millisecond.
     */
    public float mDNSTimeMilli;
    public float mConnectDurationTimeMilli;

    public long sendStartTimeMilli;
    public long sendDataNum;
    public float sendDataTimeMilli;
    public long sendDataTotalNum;
    public float sendDataTotalTimeMilli;

    public long recStartTimeMilli;
    public long recDataNum;
    public float recDataTimeMilli;
    public long recDataTotalNum;
    public float recDataTotalTimeMilli;

    /**
     * The connect row is the only one that carries className, methodName, clientPort and the
     * connect timings.
     */
    public String toStringConnecting() {
        JsonObject o = base();
        o.addProperty("className", className);
        o.addProperty("methodName", methodName);
        o.addProperty("clientPort", clientPort);
        o.addProperty("startConnectTimeMilli", startConnectTimeMilli);
        o.addProperty("mDNSTimeMilli", mDNSTimeMilli);
        o.addProperty("mConnectDurationTimeMilli", mConnectDurationTimeMilli);
        return o.toString();
    }

    /**
     * The send row has the same shape as the receive row, with the send fields in place of the
     * receive fields.
     */
    public String toStringSendData() {
        JsonObject o = base();
        o.addProperty("sendStartTimeMilli", sendStartTimeMilli);
        o.addProperty("sendDataNum", sendDataNum);
        o.addProperty("sendDataTimeMilli", sendDataTimeMilli);
        o.addProperty("sendDataTotalNum", sendDataTotalNum);
        o.addProperty("sendDataTotalTimeMilli", sendDataTotalTimeMilli);
        return o.toString();
    }

    public String toStringReceData() {
        JsonObject o = base();
        o.addProperty("recStartTimeMilli", recStartTimeMilli);
        o.addProperty("recDataNum", recDataNum);
        o.addProperty("recDataTimeMilli", recDataTimeMilli);
        o.addProperty("recDataTotalNum", recDataTotalNum);
        o.addProperty("recDataTotalTimeMilli", recDataTotalTimeMilli);
        return o.toString();
    }

    /**
     * The disconnect row adds only endConnectTimeMilli to the base fields.
     */
    public String toStringDisconnected() {
        JsonObject o = base();
        o.addProperty("endConnectTimeMilli", endConnectTimeMilli);
        return o.toString();
    }

    /**
     * Holds the keys every row shares: the socket id, status, both IP addresses, the server port
     * and the error details; the client port goes only into the connect row.
     */
    private JsonObject base() {
        // A fresh object on each call, so rows built from the same event share no state.
        JsonObject o = new JsonObject();
        o.addProperty("sockID", sockID);
        o.addProperty("socketStatus", socketStatus);
        o.addProperty("clientIP", clientIP);
        o.addProperty("serverIP", serverIP);
        o.addProperty("serverPort", serverPort);
        o.addProperty("errorCode", errorCode);
        o.addProperty("exceptionInfo", exceptionInfo);
        return o;
    }
}
