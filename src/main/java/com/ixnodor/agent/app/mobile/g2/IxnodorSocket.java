/*
 * Socket subclass that writes "nest_socket" rows for a connect, a failed connect and a close, and
 * wraps its streams so reads and writes are recorded as well. Each constructor builds a fresh
 * MSocketEvent after super() returns. connect(addr, timeout) times the connect, then SocketConnect
 * fills the event from the connected socket and writes it. The close row reuses that event.
 * Streams take the socket id and addresses the event holds when they are fetched. Most other
 * overrides only delegate to Socket.
 */
package com.ixnodor.agent.app.mobile.g2;

import com.ixnodor.agent.app.mobile.events.MSocketEvent;
import com.ixnodor.agent.app.mobile.events.MobileDispatcher;
import com.ixnodor.agent.app.util.IxnodorTimer;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.Proxy;
import java.net.Socket;
import java.net.SocketAddress;
import java.net.SocketException;
import java.net.SocketImpl;
import java.net.UnknownHostException;
import java.nio.channels.SocketChannel;

public class IxnodorSocket extends Socket {
    /**
     * Set by SocketConnect and passed to every stream fetched afterwards. It stays "" until a
     * connect row has been written.
     */
    private String socketid = "";
    /**
     * className and methodName are private and not assigned in this class. SocketConnect writes ""
     * for both regardless.
     */
    private String className = "";
    private String methodName = "";
    /**
     * Wall-clock start in milliseconds. It is set when a connect begins or by setStartConnectTime
     * and SocketConnect(long, float).
     */
    private long startConnectTime = 0;
    private float mConnectDurationTime = 0;
    /**
     * Field initializers run after super() returns. If the superclass constructor connects through
     * the overridden connect, mse is still null at that point, and values set there are reset to
     * these initial values.
     */
    private MSocketEvent mse = null;

    public IxnodorSocket() {
        super();
        this.mse = this.initMSocketEvent(this.mse);
    }

    /**
     * Connects inside super(). That connect therefore runs while mse is null, so the guarded
     * methods write no row for it.
     */
    public IxnodorSocket(String dstName, int dstPort) throws UnknownHostException, IOException {
        super(dstName, dstPort);
        this.mse = this.initMSocketEvent(this.mse);
    }

    public IxnodorSocket(String dstName, int dstPort, InetAddress localAddress, int localPort) throws IOException {
        super(dstName, dstPort, localAddress, localPort);
        this.mse = this.initMSocketEvent(this.mse);
    }

    @Deprecated
    public IxnodorSocket(String hostName, int port, boolean streaming) throws IOException {
        super(hostName, port, streaming);
        this.mse = this.initMSocketEvent(this.mse);
    }

    public IxnodorSocket(InetAddress dstAddr, int dstPort) throws IOException {
        super(dstAddr, dstPort);
        this.mse = this.initMSocketEvent(this.mse);
    }

    public IxnodorSocket(InetAddress dstAddress, int dstPort, InetAddress localAddress, int localPort) throws IOException {
        super(dstAddress, dstPort, localAddress, localPort);
        this.mse = this.initMSocketEvent(this.mse);
    }

    @Deprecated
    public IxnodorSocket(InetAddress addr, int port, boolean streaming) throws IOException {
        super(addr, port, streaming);
        this.mse = this.initMSocketEvent(this.mse);
    }

    public IxnodorSocket(Proxy proxy) {
        super(proxy);
        this.mse = this.initMSocketEvent(this.mse);
    }

    protected IxnodorSocket(SocketImpl impl) throws SocketException {
        super(impl);
        this.mse = this.initMSocketEvent(this.mse);
    }


    /**
     * Only stores the start time and duration and writes no row. Socket.connect(addr) goes on to
     * connect(addr, 0) below, which writes the connect row or, on failure, the one failure row.
     */
    public void connect(SocketAddress remoteAddr) throws IOException {
        try {
            this.startConnectTime = IxnodorTimer.getIxnodorTimeMilli();
            long start = System.nanoTime();
            super.connect(remoteAddr);
            long end = System.nanoTime();
            // The nested connect(addr, 0) has already written its row. This outer, slightly longer
            // duration only overwrites the field.
            this.mConnectDurationTime = SocketInjector.countDurationNanoToMilli(start, end);
        } catch (IOException ex) {
            throw ex;
        }
    }

    /**
     * A timeout of 0 means no timeout for Socket.connect. The row is written only after
     * super.connect returns normally.
     */
    public void connect(SocketAddress remoteAddr, int timeout) throws IOException {
        try {
            this.startConnectTime = IxnodorTimer.getIxnodorTimeMilli();
            long start = System.nanoTime();
            super.connect(remoteAddr, timeout);
            long end = System.nanoTime();
            this.mConnectDurationTime = SocketInjector.countDurationNanoToMilli(start, end);
            // This runs after super.connect because SocketConnect reads getInetAddress and
            // getLocalAddress from the connected socket.
            SocketConnect();
        } catch (IOException ex) {
            // The failure row is written first, then the original exception is rethrown unchanged.
            SocketConnectException(remoteAddr, ex);
            throw ex;
        }
    }

    /**
     * The close row is written after super.close. On IOException, an error row is written instead,
     * and then the exception is rethrown.
     */
    public synchronized void close() throws IOException {
        try {
            super.close();
            // The event still holds the connect fields, so the close row carries the same socket
            // id and addresses.
            SocketClose(this.mse,false,null);
        } catch (IOException ex) {
            SocketClose(this.mse,true, ex);
            throw ex;
        }
    }

    public InetAddress getInetAddress() {
        return super.getInetAddress();
    }

    public OutputStream getOutputStream() throws IOException {
        // Each call builds a new wrapper with its own totals, so two calls report separate running
        // totals that each start at 0.
        return new IxnodorOutputStream(super.getOutputStream(), this.socketid, this.mse.clientIP, this.mse.serverIP, this.mse.serverPort);
    }

    public InputStream getInputStream() throws IOException {
        // Same as getOutputStream: a new wrapper with fresh receive totals on every call.
        return new IxnodorInputStream(super.getInputStream(), this.socketid, this.mse.clientIP, this.mse.serverIP, this.mse.serverPort);
    }

    public boolean getKeepAlive() throws SocketException {
        return super.getKeepAlive();

    }

    public InetAddress getLocalAddress() {
        return super.getLocalAddress();
    }

    public int getLocalPort() {
        return super.getLocalPort();
    }

    public int getPort() {
        return super.getPort();
    }

    public int getSoLinger() throws SocketException {
        return super.getSoLinger();
    }

    public synchronized int getReceiveBufferSize() throws SocketException {
        return super.getReceiveBufferSize();

    }

    public synchronized int getSendBufferSize() throws SocketException {
        return super.getSendBufferSize();

    }

    public synchronized int getSoTimeout() throws SocketException {
        return super.getSoTimeout();
    }

    public boolean getTcpNoDelay() throws SocketException {
        return super.getTcpNoDelay();
    }

    public void setKeepAlive(boolean keepAlive) throws SocketException {
        super.setKeepAlive(keepAlive);

    }

    public synchronized void setSendBufferSize(int size) throws SocketException {
        super.setSendBufferSize(size);

    }

    public synchronized void setReceiveBufferSize(int size) throws SocketException {
        super.setReceiveBufferSize(size);

    }

    public void setSoLinger(boolean on, int timeout) throws SocketException {
        super.setSoLinger(on, timeout);

    }

    public synchronized void setSoTimeout(int timeout) throws SocketException {
        super.setSoTimeout(timeout);

    }

    public void setTcpNoDelay(boolean on) throws SocketException {
        super.setTcpNoDelay(on);

    }

    public String toString() {
        return super.toString();
    }

    public void shutdownInput() throws IOException {
        super.shutdownInput();

    }

    public void shutdownOutput() throws IOException {
        super.shutdownOutput();

    }

    public SocketAddress getLocalSocketAddress() {
        return super.getLocalSocketAddress();
    }

    public SocketAddress getRemoteSocketAddress() {
        return super.getRemoteSocketAddress();
    }

    public boolean isBound() {
        return super.isBound();
    }

    public boolean isConnected() {
        return super.isConnected();
    }

    public boolean isClosed() {
        return super.isClosed();
    }

    public void bind(SocketAddress localAddr) throws IOException {
        super.bind(localAddr);

    }

    public boolean isInputShutdown() {
        return super.isInputShutdown();
    }

    public boolean isOutputShutdown() {
        return super.isOutputShutdown();
    }

    public void setReuseAddress(boolean reuse) throws SocketException {
        super.setReuseAddress(reuse);

    }

    public boolean getReuseAddress() throws SocketException {
        return super.getReuseAddress();
    }

    public void setOOBInline(boolean oobinline) throws SocketException {
        super.setOOBInline(oobinline);

    }

    public boolean getOOBInline() throws SocketException {
        return super.getOOBInline();
    }

    public void setTrafficClass(int value) throws SocketException {
        super.setTrafficClass(value);

    }

    public int getTrafficClass() throws SocketException {
        return super.getTrafficClass();
    }

    public void sendUrgentData(int value) throws IOException {
        super.sendUrgentData(value);

    }

    public SocketChannel getChannel() {
        return super.getChannel();
    }

    public void setPerformancePreferences(int connectionTime, int latency, int bandwidth) {
        super.setPerformancePreferences(connectionTime, latency, bandwidth);

    }

    /**
     * This setter and setConnectDurationTime let a caller supply the timing that the no-argument
     * SocketConnect reads.
     */
    public void setStartConnectTime(long start) {
        this.startConnectTime = start;
    }

    public void setConnectDurationTime(float duration) {
        this.mConnectDurationTime = duration;
    }

    /**
     * Writes the connect row from the stored start time and duration.
     */
    public void SocketConnect() {
        SocketConnect(this.mse, this.className, this.methodName, this.startConnectTime, this.mConnectDurationTime);
    }

    /**
     * 连接socket发生异常,挖不到IP，因此传socketAddress
     *
     * @param addr   socketAddress
     * @param ex 异常
     **/
    public void SocketConnectException(SocketAddress addr, Exception ex) {
        if (mse == null) return; // 构造函数的 super() 里连接时 mse 尚未建好：这次连接由 SocketInjector 计时并记录
        // There is no connected remote to ask, so the address comes from the argument. It must be
        // an InetSocketAddress; an unresolved one gives its host name.
        InetSocketAddress isa = (InetSocketAddress) addr;
        String sip = isa.isUnresolved() ? isa.getHostString() : isa.getAddress().getHostAddress();
        // The id comes from the same helper as a successful connect, keyed by the server address.
        mse.sockID = SocketInjector.initSocketID(sip);
        mse.className = "";
        mse.methodName = "";
        mse.clientIP = "";
        mse.clientPort = 0;
        mse.serverIP = sip;
        mse.serverPort = isa.getPort();
        // The start time here is the moment of failure, not startConnectTime, and the DNS time and
        // connect duration are written as 0.
        mse.startConnectTimeMilli = IxnodorTimer.getIxnodorTimeMilli();
        mse.socketStatus = "1";
        mse.mDNSTimeMilli = 0;
        mse.mConnectDurationTimeMilli = 0;
        // The error fields are cleared here and then filled from the exception by socketErrorEnum.
        mse.errorCode = 0;
        mse.exceptionInfo = "";
        NIOSocketInjector.socketErrorEnum(mse, ex);
        MobileDispatcher.db.insert(mse.toStringConnecting(), "nest_socket");
    }

    public void SocketConnect(long start, float duration) {
        this.startConnectTime = start;
        this.mConnectDurationTime = duration;
        SocketConnect(this.mse, this.className, this.methodName, this.startConnectTime, this.mConnectDurationTime);
    }

    public void SocketConnect(MSocketEvent mse, String classname, String methodname, long startConnectTime, float connectDurationTime) {
        // The guard tests the mse parameter, which shadows the field. The classname and methodname
        // arguments are not read.
        if (mse == null) return;
        // The id is stored on the instance so that streams fetched later carry it.
        this.socketid = SocketInjector.initSocketID(getInetAddress().getHostAddress());
        mse.sockID = this.socketid;
        mse.className = "";
        mse.methodName = "";
        mse.clientIP = getLocalAddress().getHostAddress();
        mse.clientPort = getLocalPort();
        mse.serverIP = getInetAddress().getHostAddress();
        mse.serverPort = getPort();
        mse.socketStatus = "1";
        // The DNS time is looked up in SocketInjector, keyed by the remote address.
        mse.mDNSTimeMilli = SocketInjector.getDuration(SocketInjector.getKey(getInetAddress()));
        mse.startConnectTimeMilli = startConnectTime;
        mse.mConnectDurationTimeMilli = connectDurationTime;
        mse.errorCode = 0;
        mse.exceptionInfo = "";
        MobileDispatcher.db.insert(mse.toStringConnecting(), "nest_socket");
    }

    /**
     * Writes the close row. endConnectTime is stamped when this runs, and the error fields are set
     * only when isError is true.
     */
    public void SocketClose(MSocketEvent mse,boolean isError,Exception ex) {
        if (mse == null) return;
        mse.socketStatus = "4";
        mse.endConnectTimeMilli = IxnodorTimer.getIxnodorTimeMilli();
        mse.errorCode = 0;
        mse.exceptionInfo = "";
        if (isError){
            NIOSocketInjector.socketErrorEnum(mse, ex);
        }
        MobileDispatcher.db.insert(mse.toStringDisconnected(), "nest_socket");
    }

    
    /**
     * The argument is ignored and a new event is always returned. Constructors assign the result
     * to the field.
     */
    public MSocketEvent initMSocketEvent(MSocketEvent mse) {
        mse = new MSocketEvent();
        return mse;
    }


}
