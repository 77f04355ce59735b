/*
 * Wraps SocketChannel open, connect, write, read and close so that, for channels it tracks, each
 * call is timed and a row describing it is inserted into the "nest_socket" table through
 * MobileDispatcher.db. Tracking lives in mNIOEventMap: the two open methods create entries and
 * close removes them. A channel becomes recordable once its NIOEvent holds a socket id, given
 * either by open(SocketAddress) or by connect() on a channel from open(). Each recorded write and
 * read adds to running byte and time totals in the channel's NIOEvent, so every row carries both
 * the single call's figures and the connection's totals so far. A failing call writes an error row
 * through socketClientError and rethrows the same exception; channels without an entry or id go
 * straight to the channel methods.
 */
package com.ixnodor.agent.app.mobile.g2;

import com.ixnodor.agent.app.mobile.EventsHolder;
import com.ixnodor.agent.app.mobile.events.MSocketEvent;
import com.ixnodor.agent.app.mobile.events.MobileDispatcher;
import com.ixnodor.agent.app.mobile.events.NIOEvent;
import com.ixnodor.agent.app.util.IxnodorTimer;

import java.io.IOException;
import java.net.ConnectException;
import java.net.InetSocketAddress;
import java.net.NoRouteToHostException;
import java.net.ProtocolException;
import java.net.SocketAddress;
import java.net.SocketException;
import java.net.SocketTimeoutException;
import java.net.UnknownHostException;
import java.nio.ByteBuffer;
import java.nio.channels.ClosedChannelException;
import java.nio.channels.NotYetConnectedException;
import java.nio.channels.SocketChannel;
import java.nio.channels.UnresolvedAddressException;
import java.nio.channels.UnsupportedAddressTypeException;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

/**
 * Wraps NIO SocketChannel operations and records socket events.
 */

public final class NIOSocketInjector {
    private static final String TAG = "NIOSocketInjector";


    /**
     * Keyed by the channel object. The map synchronizes each single get, put and remove, but the
     * NIOEvent values are read and changed in place after get returns, outside the map's lock.
     */
    public static Map<SocketChannel, NIOEvent> mNIOEventMap = Collections.synchronizedMap(new HashMap<SocketChannel, NIOEvent>());



    /**
     * Opens an unconnected NIO SocketChannel.
     */
    public static SocketChannel open() throws IOException {
        SocketChannel channel = null;
        // The catch rethrows the exception unchanged, so a failed open records nothing and adds no
        // map entry.
        try {
            channel = SocketChannel.open();
        } catch (IOException e) {
            throw e;
        }
        NIOEvent nioEvent = new NIOEvent();
        // No socket id is set here, so writes and reads on this channel pass through unrecorded
        // until connect() gives it one.
        nioEvent.needConnect = true;
        mNIOEventMap.put(channel, nioEvent);
        return channel;
    }

    /**
     * Opens an NIO SocketChannel and connects it to the given address.
     */
    public static SocketChannel open(SocketAddress address) throws IOException {
        SocketChannel channel = null;
        MSocketEvent socketEvent = new MSocketEvent();
        socketEvent.sockID = initSocketID(address);
        // The channel is still null here, so initConnectingEvent fills the server side, DNS time
        // and start stamp but not the local address fields.
        initConnectingEvent(channel, address, socketEvent);

        try {
            // The timed span covers the whole of SocketChannel.open(address), opening the channel
            // as well as connecting it.
            long startConnect = System.nanoTime();
            channel = SocketChannel.open(address);
            long endConnect = System.nanoTime();
            socketEvent.mConnectDurationTimeMilli = SocketInjector.countDurationNanoToMilli(startConnect, endConnect);
        } catch (RuntimeException e) {
            // initConnectingEvent already set status "1", so the error row uses the connecting
            // format; no map entry exists for a channel that was never returned.
            socketClientError(socketEvent, e);
            throw e;
        } catch (IOException e) {
            socketClientError(socketEvent, e);
            throw e;
        }
        // Written only after the duration is known, giving one connecting row per successful open.
        MobileDispatcher.db.insert(socketEvent.toStringConnecting(), "nest_socket");
        NIOEvent nioEvent = new NIOEvent();
        // The channel is already connected, so connect() takes the pass-through branch for it. Its
        // sends, receives and close are recorded under the connecting row's id.
        nioEvent.needConnect = false;
        nioEvent.socketID = socketEvent.sockID;
        mNIOEventMap.put(channel, nioEvent);
        return channel;
    }


    /**
     * Connects an NIO SocketChannel, recording the connect event if the channel is tracked.
     */

    public static boolean connect(SocketChannel channel, SocketAddress address) throws IOException {

        boolean connectResult = false;
        NIOEvent nioEvent = mNIOEventMap.get(channel);
        // Only channels from open() with needConnect set are recorded here; a channel from
        // open(SocketAddress) or one with no entry takes the else branch.
        if (null != nioEvent && nioEvent.needConnect) {
            MSocketEvent socketEvent = new MSocketEvent();
            socketEvent.sockID = initSocketID(address);
            // Besides filling the row, this stores the new id and address in the channel's
            // NIOEvent, which is what lets later writes and reads on this channel be recorded.
            initConnectingEvent(channel, address, socketEvent);
            try {
                long startConnect = System.nanoTime();
                // On a non-blocking channel connect may return false with the connection still
                // pending, so the measured time covers just this call.
                connectResult = channel.connect(address);
                long endConnect = System.nanoTime();
                socketEvent.mConnectDurationTimeMilli = SocketInjector.countDurationNanoToMilli(startConnect, endConnect);
            } catch (RuntimeException e) {
                socketClientError(socketEvent, e);
                throw e;
            } catch (IOException e) {
                socketClientError(socketEvent, e);
                throw e;
            }
            MobileDispatcher.db.insert(socketEvent.toStringConnecting(), "nest_socket");
        } else {
            connectResult = channel.connect(address);
        }
        return connectResult;

    }

    private static void initConnectingEvent(SocketChannel channel, SocketAddress address, MSocketEvent socketEvent) {
        // Status "1" is what makes socketClientError write a failure here in the connecting
        // format.
        socketEvent.socketStatus = "1";
        // the channel does not exist yet when called from open(SocketAddress)
        if (null != channel) {
            socketEvent.clientIP = channel.socket().getLocalAddress().toString().replace("/", "");
            socketEvent.clientPort = channel.socket().getLocalPort();
        }
        // Start stamps come from IxnodorTimer, while durations are measured separately with
        // System.nanoTime.
        socketEvent.startConnectTimeMilli = IxnodorTimer.getIxnodorTimeMilli();

        if (null != address) {
            // The address is expected to be an InetSocketAddress. An unresolved one has no
            // InetAddress, so its host name stands as the server IP.
            InetSocketAddress isa = (InetSocketAddress) address;
            // For example, an unresolved address for host "example.org" records "example.org",
            // while a resolved one records its numeric address.
            socketEvent.serverIP = isa.isUnresolved() ? isa.getHostString() : isa.getAddress().getHostAddress();
            socketEvent.serverPort = isa.getPort();
            // An address whose lookup was not timed through SocketInjector gets a DNS time of 0.
            socketEvent.mDNSTimeMilli = SocketInjector.getDuration(SocketInjector.getKey(isa.getAddress()));
        }
        // With the null channel passed from open(SocketAddress) this lookup finds nothing; that
        // method adds its own entry once the channel exists.
        NIOEvent nioEvent = mNIOEventMap.get(channel);
        if (null != nioEvent) {
            nioEvent.socketID = socketEvent.sockID;
            nioEvent.address = address;
            // Remove then put leaves the same object under the same key; the fields above were
            // already changed in place.
            mNIOEventMap.remove(channel);
            mNIOEventMap.put(channel, nioEvent);
        }
    }


    /**
     * Writes a ByteBuffer to the NIO SocketChannel.
     */

    public static int write(SocketChannel channel, ByteBuffer src) throws IOException {
        int actWriteNum = 0;
        NIOEvent nioEvent = mNIOEventMap.get(channel);
        // A tracked channel without a socket id, such as one from open() that has not gone through
        // connect(), is written without a row.
        if (null != nioEvent && !nioEvent.socketID.equals("")) {
            MSocketEvent socketEvent = new MSocketEvent();
            socketEvent.sockID = nioEvent.socketID;
            socketEvent.socketStatus = "2";
            socketEvent.clientIP = channel.socket().getLocalAddress().toString().replace("/", "");
            // getInetAddress gives the connected peer; all three address fields are read before
            // the write starts.
            socketEvent.serverIP = channel.socket().getInetAddress().getHostAddress();
            socketEvent.serverPort = channel.socket().getPort();
            try {
                socketEvent.sendStartTimeMilli = IxnodorTimer.getIxnodorTimeMilli();
                long startSendTime = System.nanoTime();
                actWriteNum = channel.write(src);
                long endSendTime = System.nanoTime();
                socketEvent.sendDataTimeMilli = SocketInjector.countDurationNanoToMilli(startSendTime, endSendTime);
                // The count is what write returned, so a non-blocking write that moved no bytes
                // still produces a row with 0.
                socketEvent.sendDataNum = actWriteNum;
                // Totals are folded in before the row is inserted, so this row's totals already
                // include this write.
                initSendData(channel, socketEvent, nioEvent);

            } catch (RuntimeException e) {
                socketClientError(socketEvent, e);
                throw e;
            } catch (IOException e) {
                socketClientError(socketEvent, e);
                throw e;
            }
            // Reached only when the write and accounting finished; a failure has already produced
            // its row inside socketClientError, so each call yields one row.
            MobileDispatcher.db.insert(socketEvent.toStringSendData(), "nest_socket");
        } else {
            actWriteNum = channel.write(src);
        }
        return actWriteNum;
    }

    /**
     * Adds this call's bytes and time to the channel's running totals and copies the new totals
     * onto the row. Example: writes of 100 bytes in 2 ms and then 50 bytes in 1 ms give the second
     * row sendDataNum 50, sendDataTotalNum 150 and sendDataTotalTimeMilli 3.
     */
    public static void initSendData(SocketChannel channel, MSocketEvent socketEvent, NIOEvent nioEvent) {
        nioEvent.sendDataTotalTimeMilli += socketEvent.sendDataTimeMilli;
        nioEvent.sendDataTotalNum += socketEvent.sendDataNum;
        socketEvent.sendDataTotalNum = nioEvent.sendDataTotalNum;
        socketEvent.sendDataTotalTimeMilli = nioEvent.sendDataTotalTimeMilli;
        // Puts back the same object; the totals already live in it.
        mNIOEventMap.put(channel, nioEvent);

    }


    /**
     * Writes ByteBuffers to the NIO SocketChannel.
     */

    public static synchronized long write(SocketChannel channel, ByteBuffer[] srcs) throws IOException {
        // Being static synchronized, this holds the class lock for the whole call, blocking write
        // included, so these gathering writes run one at a time across all channels and also
        // exclude read(ByteBuffer[]).
        long actWriteNum = 0;
        NIOEvent nioEvent = mNIOEventMap.get(channel);
        if (null != nioEvent && !nioEvent.socketID.equals("")) {
            MSocketEvent socketEvent = new MSocketEvent();
            socketEvent.sockID = nioEvent.socketID;
            socketEvent.socketStatus = "2";
            socketEvent.clientIP = channel.socket().getLocalAddress().toString().replace("/", "");
            socketEvent.serverIP = channel.socket().getInetAddress().getHostAddress();
            socketEvent.serverPort = channel.socket().getPort();

            try {
                socketEvent.sendStartTimeMilli = IxnodorTimer.getIxnodorTimeMilli();
                long startSendTime = System.nanoTime();
                actWriteNum = channel.write(srcs);
                long endSendTime = System.nanoTime();
                socketEvent.sendDataTimeMilli = SocketInjector.countDurationNanoToMilli(startSendTime, endSendTime);
                // The long count covers all buffers written in this single gathering call.
                socketEvent.sendDataNum = actWriteNum;
                initSendData(channel, socketEvent, nioEvent);

            } catch (RuntimeException e) {
                socketClientError(socketEvent, e);
                throw e;
            } catch (IOException e) {
                socketClientError(socketEvent, e);
                throw e;
            }
            MobileDispatcher.db.insert(socketEvent.toStringSendData(), "nest_socket");
        } else {
            actWriteNum = channel.write(srcs);
        }
        return actWriteNum;
    }

    public static long write(SocketChannel channel, ByteBuffer[] srcs, int offset, int length,
                             String className, String methodName) throws IOException {
        long actWriteNum = 0;
        NIOEvent event = mNIOEventMap.get(channel);
        if (null != event && !event.socketID.equals("")) {
            MSocketEvent socketEvent = new MSocketEvent();
            socketEvent.sockID = event.socketID;
            socketEvent.socketStatus = "2";
            socketEvent.clientIP = channel.socket().getLocalAddress().toString().replace("/", "");
            socketEvent.serverIP = channel.socket().getInetAddress().getHostAddress();
            socketEvent.serverPort = channel.socket().getPort();

            try {
                socketEvent.sendStartTimeMilli = IxnodorTimer.getIxnodorTimeMilli();
                long startSendTime = System.nanoTime();
                // Only srcs[offset] through srcs[offset + length - 1] are written; with length 0 a
                // row with a zero count is still inserted.
                actWriteNum = channel.write(srcs, offset, length);
                long endSendTime = System.nanoTime();
                socketEvent.sendDataTimeMilli = SocketInjector.countDurationNanoToMilli(startSendTime, endSendTime);
                socketEvent.sendDataNum = actWriteNum;
                initSendData(channel, socketEvent, event);

            } catch (RuntimeException e) {
                socketClientError(socketEvent, e);
                throw e;
            } catch (IOException e) {
                socketClientError(socketEvent, e);
                throw e;
            }
            MobileDispatcher.db.insert(socketEvent.toStringSendData(), "nest_socket");
        } else {
            actWriteNum = channel.write(srcs, offset, length);
        }
        return actWriteNum;
    }

    /**
     * Reads from the NIO SocketChannel into a ByteBuffer.
     */

    public static int read(SocketChannel channel, ByteBuffer dst) throws IOException {
        int actReadNum = 0;
        NIOEvent nioEvent = mNIOEventMap.get(channel);
        if (null != nioEvent && !nioEvent.socketID.equals("")) {
            MSocketEvent socketEvent = new MSocketEvent();
            socketEvent.sockID = nioEvent.socketID;
            // Status "3" selects the receive format both here and in socketClientError.
            socketEvent.socketStatus = "3";
            socketEvent.clientIP = channel.socket().getLocalAddress().toString().replace("/", "");
            socketEvent.serverIP = channel.socket().getInetAddress().getHostAddress();
            socketEvent.serverPort = channel.socket().getPort();

            try {
                socketEvent.recStartTimeMilli = IxnodorTimer.getIxnodorTimeMilli();
                long startRecTime = System.nanoTime();
                actReadNum = channel.read(dst);
                long endRecTime = System.nanoTime();
                socketEvent.recDataTimeMilli = SocketInjector.countDurationNanoToMilli(startRecTime, endRecTime);
                socketEvent.recDataNum = actReadNum;
                // Receive totals accumulate in the same NIOEvent as the send totals, in separate
                // fields.
                initRecData(channel, socketEvent, nioEvent);

            } catch (RuntimeException e) {
                socketClientError(socketEvent, e);
                throw e;
            } catch (IOException e) {
                socketClientError(socketEvent, e);
                throw e;
            }
            MobileDispatcher.db.insert(socketEvent.toStringReceData(), "nest_socket");
        } else {
            actReadNum = channel.read(dst);
        }
        return actReadNum;
    }

    /**
     * Same accumulation as initSendData for the receive side. Example: reads of 40 and then 60
     * bytes give the second row recDataNum 60 and recDataTotalNum 100.
     */
    public static void initRecData(SocketChannel channel, MSocketEvent socketEvent, NIOEvent nioEvent) {

        nioEvent.recDataTotalTimeMilli += socketEvent.recDataTimeMilli;
        nioEvent.recDataTotalNum += socketEvent.recDataNum;

        socketEvent.recDataTotalNum = nioEvent.recDataTotalNum;
        socketEvent.recDataTotalTimeMilli = nioEvent.recDataTotalTimeMilli;

        mNIOEventMap.put(channel, nioEvent);

    }


    /**
     * Reads from the NIO SocketChannel into a range of ByteBuffers.
     */

    public static long read(SocketChannel channel, ByteBuffer[] dsts, int offset, int length) throws IOException {
        long actReadNum = 0;
        NIOEvent nioEvent = mNIOEventMap.get(channel);
        if (null != nioEvent && !nioEvent.socketID.equals("")) {
            MSocketEvent socketEvent = new MSocketEvent();
            socketEvent.sockID = nioEvent.socketID;
            socketEvent.socketStatus = "3";
            socketEvent.clientIP = channel.socket().getLocalAddress().toString().replace("/", "");
            socketEvent.serverIP = channel.socket().getInetAddress().getHostAddress();
            socketEvent.serverPort = channel.socket().getPort();

            try {
                socketEvent.recStartTimeMilli = IxnodorTimer.getIxnodorTimeMilli();
                long startRecTime = System.nanoTime();
                // Scatters into dsts[offset] through dsts[offset + length - 1] only; the row's
                // count is the total over that range.
                actReadNum = channel.read(dsts, offset, length);
                long endRecTime = System.nanoTime();
                socketEvent.recDataTimeMilli = SocketInjector.countDurationNanoToMilli(startRecTime, endRecTime);
                socketEvent.recDataNum = actReadNum;
                initRecData(channel, socketEvent, nioEvent);

            } catch (RuntimeException e) {
                socketClientError(socketEvent, e);
                throw e;
            } catch (IOException e) {
                socketClientError(socketEvent, e);
                throw e;
            }
            MobileDispatcher.db.insert(socketEvent.toStringReceData(), "nest_socket");
        } else {
            actReadNum = channel.read(dsts, offset, length);
        }
        return actReadNum;
    }


    /**
     * Reads from the NIO SocketChannel into ByteBuffers.
     */

    public static synchronized long read(SocketChannel channel, ByteBuffer[] dsts) throws IOException {
        // Also static synchronized, so it shares the class lock with write(ByteBuffer[]) and holds
        // it through the blocking read.
        long actReadNum = 0;
        NIOEvent nioEvent = mNIOEventMap.get(channel);
        if (null != nioEvent && !nioEvent.socketID.equals("")) {
            MSocketEvent socketEvent = new MSocketEvent();
            socketEvent.sockID = nioEvent.socketID;
            socketEvent.socketStatus = "3";
            socketEvent.clientIP = channel.socket().getLocalAddress().toString().replace("/", "");
            socketEvent.serverIP = channel.socket().getInetAddress().getHostAddress();
            socketEvent.serverPort = channel.socket().getPort();

            try {
                socketEvent.recStartTimeMilli = IxnodorTimer.getIxnodorTimeMilli();
                long startRecTime = System.nanoTime();
                actReadNum = channel.read(dsts);
                long endRecTime = System.nanoTime();
                socketEvent.recDataTimeMilli = SocketInjector.countDurationNanoToMilli(startRecTime, endRecTime);
                socketEvent.recDataNum = actReadNum;
                initRecData(channel, socketEvent, nioEvent);

            } catch (RuntimeException e) {
                socketClientError(socketEvent, e);
                throw e;
            } catch (IOException e) {
                socketClientError(socketEvent, e);
                throw e;
            }
            MobileDispatcher.db.insert(socketEvent.toStringReceData(), "nest_socket");
        } else {
            actReadNum = channel.read(dsts);
        }
        return actReadNum;
    }


    /**
     * Closes the NIO SocketChannel.
     */

    public static void close(SocketChannel channel) throws IOException {
        MSocketEvent socketEvent = new MSocketEvent();
        // The channel's entry leaves the map here, so closed channels are not kept.
        NIOEvent nioEvent = mNIOEventMap.remove(channel);
        // A channel with no entry or no id is closed without a row.
        if (null != nioEvent && !nioEvent.socketID.equals("")) {
            socketEvent.sockID = nioEvent.socketID;
            // Status "4" selects the disconnected format for both the normal row and the error
            // row.
            socketEvent.socketStatus = "4";
            // Addresses are read before close() so the row describes the connection that is being
            // closed. A channel whose connect failed before it had a remote has no server IP.
            socketEvent.clientIP = channel.socket().getLocalAddress().toString().replace("/", "");
            socketEvent.serverIP = channel.socket().getInetAddress() == null ? "" : channel.socket().getInetAddress().getHostAddress();
            socketEvent.serverPort = channel.socket().getPort();

            try {
                channel.close();
            } catch (RuntimeException e) {
                socketClientError(socketEvent, e);
                throw e;
            } catch (IOException e) {
                socketClientError(socketEvent, e);
                throw e;
            }
            // The end time is set only after a successful close; the error path inserts its row
            // without setting it.
            socketEvent.endConnectTimeMilli = IxnodorTimer.getIxnodorTimeMilli();
            MobileDispatcher.db.insert(socketEvent.toStringDisconnected(), "nest_socket");
        } else {
            channel.close();
        }
    }


    public static String initSocketID(SocketAddress address) {  // builds a socket UUID
        // The UUID takes its high 64 bits from the address string's hashCode and its low 64 bits
        // from the device id's hash ORed with the hash of the current millisecond count as text.
        // Each int widens to long with sign extension, so a negative hash fills the upper 32 bits
        // with ones. Because the clock feeds the low half, the same address gets different ids at
        // different milliseconds.
        String server = address.toString();
        String devicesID = EventsHolder.deviceId2();
        String timeMillis = String.valueOf(System.currentTimeMillis());
        UUID deviceUuid = new UUID(server.hashCode(), devicesID.hashCode() | timeMillis.hashCode());
        return deviceUuid.toString();
    }


    /**
     * Joins e.toString() and each of its own stack frames into one line, appending "||" after
     * every part, as in "java.net.ConnectException: refused|| at a.B.c(B.java)||". Only the frames
     * of e itself are included.
     */
    public static String printStackTrace(Exception e) {
        StringBuffer sb = new StringBuffer();
        StackTraceElement[] ste = e.getStackTrace();
        sb.append(e.toString() + "||");
        for (int i = 0; i < ste.length; i++) {
            sb.append(" at " + ste[i].toString() + "||");
        }
        return sb.toString();
    }

    /**
     * Maps the socket exception to an error code and records its stack trace.
     */

    public static MSocketEvent socketErrorEnum(MSocketEvent socketEvent, Exception e) {
        // Checks run top to bottom. ConnectException and NoRouteToHostException extend
        // SocketException, so they must come before the SocketException branch or they would get
        // 20000. UnresolvedAddressException, UnsupportedAddressTypeException and
        // NotYetConnectedException are unchecked, so they arrive here through the RuntimeException
        // catches. Anything unmatched gets 20001.
        if (e instanceof UnknownHostException || e instanceof UnresolvedAddressException
                || e instanceof UnsupportedAddressTypeException) {
            socketEvent.errorCode = 10014;
        } else if (e instanceof ProtocolException) {
            socketEvent.errorCode = 10041;
        } else if (e instanceof ConnectException || e instanceof NoRouteToHostException) {
            socketEvent.errorCode = 10050;
        } else if (e instanceof NotYetConnectedException) {
            socketEvent.errorCode = 10057;
        } else if (e instanceof ClosedChannelException) {
            // AsynchronousCloseException and ClosedByInterruptException extend
            // ClosedChannelException, so they also get 10058.
            socketEvent.errorCode = 10058;
        } else if (e instanceof SocketTimeoutException) {
            socketEvent.errorCode = 10060;
        } else if (e instanceof SocketException) {
            socketEvent.errorCode = 20000;
        } else {
            socketEvent.errorCode = 20001;
        }
        socketEvent.exceptionInfo = printStackTrace(e);
        return socketEvent;
    }


    /**
     * Fills errorCode and exceptionInfo, then inserts the row whose format matches
     * socketEvent.socketStatus. A status outside "1" to "4" gets the code and trace set but no
     * row.
     */
    public static void socketClientError(MSocketEvent socketEvent, Exception e) {


        if (null != socketEvent) {
            socketEvent = socketErrorEnum(socketEvent, e);

            // Every caller in this class sets socketStatus before entering its try block, so the
            // status is always set by the time this runs.
            if (socketEvent.socketStatus.equals("1")) {
                socketEvent.exceptionInfo = printStackTrace(e);
                MobileDispatcher.db.insert(socketEvent.toStringConnecting(), "nest_socket");
            } else if (socketEvent.socketStatus.equals("2")) {
                // The failed call moved no counted bytes, so this call's count and time are
                // zeroed; the totals set earlier on the row are left as they were.
                socketEvent.sendDataNum = 0;
                socketEvent.sendDataTimeMilli = 0;
                MobileDispatcher.db.insert(socketEvent.toStringSendData(), "nest_socket");
            } else if (socketEvent.socketStatus.equals("3")) {
                socketEvent.recDataNum = 0;
                socketEvent.recDataTimeMilli = 0;
                MobileDispatcher.db.insert(socketEvent.toStringReceData(), "nest_socket");
            } else if (socketEvent.socketStatus.equals("4")) {
                MobileDispatcher.db.insert(socketEvent.toStringDisconnected(), "nest_socket");
            }
        }

    }

}
