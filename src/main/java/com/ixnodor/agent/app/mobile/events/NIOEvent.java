/*
 * Public fields for one socket channel, with no logic or locking. The byte and time totals start
 * at zero, and whoever holds the object updates them directly.
 */
package com.ixnodor.agent.app.mobile.events;

import java.net.SocketAddress;

/**
 * 一个 NIO SocketChannel 的记账：连接后得到的 socket id、地址，以及收发的累计字节数和耗时（毫秒）。
 */
public class NIOEvent {
    public boolean needConnect;
    public String socketID = "";
    public SocketAddress address;
    public long sendDataTotalNum;
    public float sendDataTotalTimeMilli;
    public long recDataTotalNum;
    public float recDataTotalTimeMilli;
}
