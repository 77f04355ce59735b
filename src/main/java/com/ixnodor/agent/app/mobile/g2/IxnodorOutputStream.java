/*
 * Wraps a socket output stream, times each write with System.nanoTime, and writes one
 * "nest_socket" row per call through sendData or sendException. Running byte and millisecond
 * totals live in the instance. One MSocketEvent, preset with the socket id and addresses given at
 * construction, is reused for every row. A failed write still adds its attempted byte count and
 * elapsed time to the totals before its row is written and the exception is rethrown.
 */
package com.ixnodor.agent.app.mobile.g2;

import com.ixnodor.agent.app.mobile.events.MSocketEvent;
import com.ixnodor.agent.app.mobile.events.MobileDispatcher;
import com.ixnodor.agent.app.util.IxnodorTimer;

import java.io.IOException;
import java.io.OutputStream;

/**
 * Write-side counterpart of IxnodorInputStream. Every write overload is timed and recorded,
 * including the single-byte one.
 */
public class IxnodorOutputStream extends OutputStream {
    public OutputStream os;
    public String socketid = "";
    private String cIp = "";
    private String sIp = "";
    private int sPort = 0;
    /**
     * Cumulative bytes across all writes of this wrapper, failed ones included. Writes of 10 then
     * 5 bytes give rows with totals 10 and 15.
     */
    private long sendDataTotalNum = 0;
    /**
     * Sum of each call's duration in milliseconds, as converted by
     * SocketInjector.countDurationNanoToMilli.
     */
    private float sendDataTotalTime = 0;
    /**
     * One event is reused, so each row reflects only the fields set just before toStringSendData
     * is called.
     */
    private MSocketEvent mse;

    public IxnodorOutputStream(OutputStream os, String socketid, String cip, String sip, int sport) {
        this.os = os;
        this.socketid = socketid;
        this.cIp = cip;
        this.sIp = sip;
        this.sPort = sport;
        this.mse = new MSocketEvent();
        mse.sockID = socketid;
        mse.clientIP = cIp;
        mse.serverIP = sIp;
        mse.serverPort = sport;
    }

    public void write(int b) throws IOException {
        // The clock reading becomes the row's start time. The nanoTime pair gives the elapsed
        // time, which is unaffected by wall-clock changes.
        long startTime = IxnodorTimer.getIxnodorTimeMilli();
        long start = System.nanoTime();
        try {
            os.write(b);
            long end = System.nanoTime();
            // 单字节写入，计为1字节
            this.sendDataTotalNum += 1;
            float dura = SocketInjector.countDurationNanoToMilli(start, end);
            this.sendDataTotalTime += dura;
            sendData(startTime, 1, dura, this.sendDataTotalNum, this.sendDataTotalTime);
        } catch (IOException ex) {
            long end = System.nanoTime();
            float dura = SocketInjector.countDurationNanoToMilli(start, end);
            this.sendDataTotalTime += dura;
            // The byte is counted even though the write failed, so the total reflects attempted
            // bytes.
            this.sendDataTotalNum += 1;
            sendException(ex, startTime, 1, this.sendDataTotalNum, dura, this.sendDataTotalTime);
            throw ex;
        }
    }

    /**
     * The whole array length is counted; the wrapper does not learn how much of it reached the
     * socket.
     */
    public void write(byte[] buffer) throws IOException {
        long startTime = IxnodorTimer.getIxnodorTimeMilli();
        long start = System.nanoTime();
        try {
            os.write(buffer);
            long end = System.nanoTime();
            this.sendDataTotalNum += buffer.length;
            float dura = SocketInjector.countDurationNanoToMilli(start, end);
            this.sendDataTotalTime += dura;
            sendData(startTime, buffer.length, dura, this.sendDataTotalNum, this.sendDataTotalTime);
        } catch (IOException ex) {
            long end = System.nanoTime();
            float dura = SocketInjector.countDurationNanoToMilli(start, end);
            this.sendDataTotalTime += dura;
            this.sendDataTotalNum += buffer.length;
            sendException(ex, startTime, buffer.length, this.sendDataTotalNum, dura, this.sendDataTotalTime);
            throw ex;
        }
    }

    /**
     * count is added as passed, on both success and failure, without checking it against the
     * buffer.
     */
    public void write(byte[] buffer, int offset, int count) throws IOException {
        long startTime = IxnodorTimer.getIxnodorTimeMilli();
        long start = System.nanoTime();
        try {
            os.write(buffer, offset, count);
            long end = System.nanoTime();
            this.sendDataTotalNum += count;
            float dura = SocketInjector.countDurationNanoToMilli(start, end);
            this.sendDataTotalTime += dura;
            sendData(startTime, count, dura, this.sendDataTotalNum, this.sendDataTotalTime);
        } catch (IOException ex) {
            long end = System.nanoTime();
            float dura = SocketInjector.countDurationNanoToMilli(start, end);
            this.sendDataTotalTime += dura;
            this.sendDataTotalNum += count;
            sendException(ex, startTime, count, this.sendDataTotalNum, dura, this.sendDataTotalTime);
            throw ex;
        }
    }

    /**
     * Only delegates and writes no row. The socket's own close writes the close row.
     */
    @Override
    public void close() throws IOException {
        os.close();
    }

    /**
     * 发送数据的正常采集
     *
     * @param start         发送数据的开始时间  毫秒
     * @param count         发送数据大小
     * @param dura          发送时间  毫秒
     * @param totalNum      总共发送的数据
     * @param totalDura     总共发送的时间
     */
    public void sendData(long start, long count, float dura, long totalNum, float totalDura) {
        // The send fields are overwritten on every call. The receive fields keep whatever was
        // there before.
        mse.sendDataNum = count;
        mse.sendDataTimeMilli = dura;
        mse.sendStartTimeMilli = start;
        mse.sendDataTotalNum = totalNum;
        mse.sendDataTotalTimeMilli = totalDura;
        mse.socketStatus = "2";
        // The error fields are reset so that a previous failure's error does not carry into this
        // success row.
        mse.errorCode = 0;
        mse.exceptionInfo = "";
        MobileDispatcher.db.insert(mse.toStringSendData(), "nest_socket");
    }

    /**
     * 发送数据发生异常
     *
     * @param ex            异常
     * @param start         发送数据的开始时间  毫秒
     * @param count         发送数据大小
     * @param totalNum      总共发送的数据
     * @param dura          发送时间  毫秒
     * @param totalDura     总共发送的时间
     */
    public void sendException(Exception ex, long start, long count, long totalNum, float dura, float totalDura) {
        // Same fields as sendData, except that errorCode and exceptionInfo are left to
        // NIOSocketInjector.socketErrorEnum, which gets the event and the exception.
        mse.sendDataNum = count;
        mse.sendDataTimeMilli = dura;
        mse.sendStartTimeMilli = start;
        mse.sendDataTotalNum = totalNum;
        mse.sendDataTotalTimeMilli = totalDura;
        mse.socketStatus = "2";
        NIOSocketInjector.socketErrorEnum(mse, ex);
        MobileDispatcher.db.insert(mse.toStringSendData(), "nest_socket");
    }

}
