package com.ixnodor.agent.app.mobile.g2;

import com.ixnodor.agent.app.mobile.events.MSocketEvent;
import com.ixnodor.agent.app.mobile.events.MobileDispatcher;
import com.ixnodor.agent.app.util.IxnodorTimer;

import java.io.IOException;
import java.io.InputStream;

/**
 * Wraps a socket input stream and writes one "nest_socket" receive row for each array read. The
 * single-byte read and close only delegate and record nothing.
 */
public class IxnodorInputStream extends InputStream {
    public InputStream is;
    public String socketid = "";
    private String cIp = "";
    private String sIp = "";
    private int sPort = 0;
    private long receDataTotalNum = 0;
    private float receDataTotalTime = 0;
    private MSocketEvent mse;

    public IxnodorInputStream(InputStream is, String socketid, String cip, String sip, int sport) {
        this.is = is;
        this.socketid = socketid;
        this.cIp = cip;
        this.sIp = sip;
        this.sPort = sport;
        // This stream keeps one event object and overwrites its fields before every insert, so
        // each row carries whatever the latest call set.
        this.mse = new MSocketEvent();
        mse.sockID = socketid;
        mse.clientIP = cIp;
        mse.serverIP = sIp;
        mse.serverPort = sport;
    }

    @Override
    public int read() throws IOException {
        return is.read();
    }

    public int read(byte[] buffer) throws IOException {
        // The wall-clock start time goes into the row, while elapsed time comes from nanoTime.
        // Wall-clock changes therefore do not skew the duration.
        long startTime = IxnodorTimer.getIxnodorTimeMilli();
        long start = System.nanoTime();
        try {
            int count = is.read(buffer);
            long end = System.nanoTime();
            this.receDataTotalNum += Math.max(count, 0);
            float dura = SocketInjector.countDurationNanoToMilli(start, end);
            this.receDataTotalTime += dura;
            receData(startTime, Math.max(count, 0), dura, this.receDataTotalNum, this.receDataTotalTime);
            return count;
        } catch (IOException ex) {
            // A failed read is still timed and added to the total time; it received 0 bytes. The
            // same exception is then rethrown so the caller sees the original failure.
            long end = System.nanoTime();
            float dura = SocketInjector.countDurationNanoToMilli(start, end);
            this.receDataTotalTime += dura;
            receException(ex, startTime, 0, this.receDataTotalNum, dura, this.receDataTotalTime);
            throw ex;
        }
    }

    public int read(byte[] buffer, int byteOffset, int byteCount) throws IOException {
        long startTime = IxnodorTimer.getIxnodorTimeMilli();
        long start = System.nanoTime();
        try {
            int count = is.read(buffer, byteOffset, byteCount);
            long end = System.nanoTime();
            this.receDataTotalNum += Math.max(count, 0);
            float dura = SocketInjector.countDurationNanoToMilli(start, end);
            this.receDataTotalTime += dura;
            receData(startTime, Math.max(count, 0), dura, this.receDataTotalNum, this.receDataTotalTime);
            return count;
        } catch (IOException ex) {
            long end = System.nanoTime();
            float dura = SocketInjector.countDurationNanoToMilli(start, end);
            this.receDataTotalTime += dura;
            receException(ex, startTime, 0, this.receDataTotalNum, dura, this.receDataTotalTime);
            throw ex;
        }
    }

    @Override
    public void close() throws IOException {
        is.close();
    }

    /**
     * 输入流的正常采集
     *
     * @param start         开始时间  毫秒
     * @param count         读取数据大小
     * @param duration      读取时间  毫秒
     * @param totalNum      总共读取的数据大小
     * @param totalDuration 总共读取数据的时间
     */
    public void receData(long start, long count, float duration, long totalNum, float totalDuration) {
        mse.recDataNum = count;
        mse.recDataTimeMilli = duration;
        mse.recDataTotalNum = totalNum;
        mse.recDataTotalTimeMilli = totalDuration;
        mse.recStartTimeMilli = start;
        // Status "3" marks receive rows. Sends use "2", connects "1" and closes "4".
        mse.socketStatus = "3";
        // The error fields are cleared because the shared event may still hold the previous
        // failure.
        mse.errorCode = 0;
        mse.exceptionInfo = "";
        MobileDispatcher.db.insert(mse.toStringReceData(), "nest_socket");
    }

    /**
     * 读取数据发生异常
     *
     * @param ex            异常
     * @param start         开始时间毫秒
     * @param count         读取数据大小
     * @param totalNum      总共读取的数据大小
     * @param dura          读取数据时间
     * @param totalDura     总共读取数据的时间
     */
    public void receException(Exception ex, long start, long count, long totalNum, float dura, float totalDura) {
        mse.recDataNum = count;
        mse.recDataTimeMilli = dura;
        mse.recDataTotalNum = totalNum;
        mse.recDataTotalTimeMilli = totalDura;
        mse.recStartTimeMilli = start;
        mse.socketStatus = "3";
        // Fills the error code and text from the exception. The next successful read clears them
        // again.
        NIOSocketInjector.socketErrorEnum(mse, ex);
        MobileDispatcher.db.insert(mse.toStringReceData(), "nest_socket");
    }
}
