/*
 * Times DNS lookups and socket connections, and records failed connects. The address methods wrap
 * the standard InetAddress and InetSocketAddress calls. Each stores the elapsed milliseconds in
 * DNSMap under a key built by getKey. The Socket methods return IxnodorSocket instances. Methods
 * that take a host name first run getDnsTime, then time the socket constructor and report the
 * start time and duration through SocketConnect. Any IOException is first recorded as an
 * MSocketEvent row in the "nest_socket" table and then rethrown unchanged, so callers see the same
 * failure.
 */
package com.ixnodor.agent.app.mobile.g2;

import com.ixnodor.agent.app.mobile.EventsHolder;
import com.ixnodor.agent.app.mobile.events.MSocketEvent;
import com.ixnodor.agent.app.mobile.events.MobileDispatcher;
import com.ixnodor.agent.app.util.IxnodorTimer;

import java.io.IOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.Proxy;
import java.net.Socket;
import java.net.SocketException;
import java.net.SocketImpl;
import java.net.UnknownHostException;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

public class SocketInjector {
	/**
	 * DNS durations in milliseconds, keyed by getKey. The map is synchronized because lookups from
	 * many threads write to it. A later lookup of the same host and address overwrites the earlier
	 * time, and nothing in this class removes entries.
	 */
	public static Map< String, Float > DNSMap=Collections.synchronizedMap(new HashMap< String,Float >());

	public static  InetAddress[] getAllByName(String host) throws UnknownHostException{
		long start = System.nanoTime();
		InetAddress[] iaddr =InetAddress.getAllByName( host);
		long end = System.nanoTime();
		// getAllByName returns at least one address or throws, so index 0 exists. Only that first
		// address gets a timing entry.
		DNSMap.put(getKey(iaddr[0]), countDurationNanoToMilli(start, end));
		return  iaddr;
	}
	
	public static  InetAddress getByAddress(byte[] ipAddress) throws UnknownHostException{
		long start = System.nanoTime();
		InetAddress iaddr = InetAddress.getByAddress(ipAddress);
		long end = System.nanoTime();
		DNSMap.put(getKey(iaddr), countDurationNanoToMilli(start, end));
		return  iaddr;
		
	}
	
	public static  InetAddress getByAddress(String hostName, byte[] ipAddress) throws UnknownHostException{
		long start = System.nanoTime();
		InetAddress iaddr = InetAddress.getByAddress( hostName, ipAddress);
		long end = System.nanoTime();
		DNSMap.put(getKey(iaddr), countDurationNanoToMilli(start, end));
		return  iaddr;
	}
	
	public static  InetAddress getByName(String host) throws UnknownHostException{
		long start = System.nanoTime();
		InetAddress iaddr = InetAddress.getByName(host);
		long end = System.nanoTime();
		DNSMap.put(getKey(iaddr), countDurationNanoToMilli(start, end));
		return  iaddr;
	}
	
	public static  InetSocketAddress createUnresolved(String host, int port){
		long start = System.nanoTime();
		InetSocketAddress isa = InetSocketAddress.createUnresolved(host, port);
		long end = System.nanoTime();
		// An unresolved address has a null getAddress(), so getKey fails inside its try block and
		// the time is stored under "-".
		DNSMap.put(getKey(isa.getAddress()), countDurationNanoToMilli(start, end));
		return  isa;
	}
	
	public static  InetSocketAddress InetSocketAddress(String host, int port){
		long start = System.nanoTime();
		// This constructor resolves the host, so the timed span includes the lookup. If resolution
		// fails, the address is null and the key becomes "-".
		InetSocketAddress isa = new InetSocketAddress(host, port);
		long end = System.nanoTime();
		DNSMap.put(getKey(isa.getAddress()), countDurationNanoToMilli(start, end));
		return  isa;
		
	}
	
	public static String getKey(InetAddress iaddr){
		String s="-";
		try{
		  s=new StringBuilder(String.valueOf(iaddr.getHostName())).append(
				"_").append(iaddr.getHostAddress()).toString();
			}catch(Exception e){
				
			}
		return s;
	}

	public static Socket Socket() {
		return new IxnodorSocket();
	}

	public static Socket Socket(Proxy proxy) {
		return new IxnodorSocket(proxy);
	}

	public static Socket Socket(SocketImpl impl) throws SocketException {
		return new IxnodorSocket(impl);

	}

	public static Socket Socket(String dstName, int dstPort) throws UnknownHostException, IOException {
		IxnodorSocket socket = null;
		try {
			
			// The returned time is not used here. The call matters only because it writes the
			// lookup into DNSMap before the connect is timed.
			getDnsTime(dstName);
			// Wall-clock start from IxnodorTimer for the event record. The nanoTime pair measures
			// only the constructor, so clock changes do not skew the duration.
			long startConnectTime = IxnodorTimer.getIxnodorTimeMilli();
			long start = System.nanoTime();
			socket = new IxnodorSocket(dstName, dstPort);
			long end = System.nanoTime();
			socket.SocketConnect(startConnectTime, countDurationNanoToMilli(start, end));

		} catch (UnknownHostException ex) {
			// The event is written before rethrowing, so the failure is recorded even if the
			// caller swallows the exception.
			SocketConnectException(ex, dstName, dstPort);
			throw ex;
		} catch (IOException ex) {
			SocketConnectException(ex, dstName, dstPort);
			throw ex;
		}
		return socket;
	}

	public static Socket Socket(String dstName, int dstPort, InetAddress localAddress, int localPort) throws IOException {
		IxnodorSocket socket = null;
		try {
		getDnsTime(dstName);
			long startConnectTime = IxnodorTimer.getIxnodorTimeMilli();
			long start = System.nanoTime();
			socket = new IxnodorSocket(dstName, dstPort, localAddress, localPort);
			long end = System.nanoTime();
			socket.SocketConnect(startConnectTime, countDurationNanoToMilli(start, end));

		} catch (IOException ex) {
			SocketConnectException(ex, dstName, dstPort);
			throw ex;
		}
		return socket;
	}

	public static Socket Socket(String hostName, int port, boolean streaming) throws IOException {
		IxnodorSocket socket = null;
		try {
		getDnsTime(hostName);
			long startConnectTime = IxnodorTimer.getIxnodorTimeMilli();
			long start = System.nanoTime();
			socket = new IxnodorSocket(hostName, port, streaming);
			long end = System.nanoTime();
			socket.SocketConnect(startConnectTime, countDurationNanoToMilli(start, end));
		} catch (IOException ex) {
			SocketConnectException(ex, hostName, port);
			throw ex;
		}
		return socket;

	}

	public static Socket Socket(InetAddress dstAddress, int dstPort) throws IOException {

		IxnodorSocket socket = null;
		try {

			// No DNS timing here, because the caller already supplies a resolved address.
			long startConnectTime = IxnodorTimer.getIxnodorTimeMilli();
			long start = System.nanoTime();
			socket = new IxnodorSocket(dstAddress, dstPort);
			long end = System.nanoTime();
			socket.SocketConnect(startConnectTime, countDurationNanoToMilli(start, end));
		} catch (IOException ex) {
			// A failed connect to an address is recorded under its numeric form rather than a host
			// name.
			SocketConnectException(ex, dstAddress.getHostAddress(), dstPort);
			throw ex;
		}
		return socket;
	}

	public static Socket Socket(InetAddress dstAddress, int dstPort, InetAddress localAddress, int localPort) throws IOException {
		IxnodorSocket socket = null;
		try {
			long startConnectTime = IxnodorTimer.getIxnodorTimeMilli();
			long start = System.nanoTime();
			socket = new IxnodorSocket(dstAddress, dstPort, localAddress, localPort);
			long end = System.nanoTime();

			socket.SocketConnect(startConnectTime, countDurationNanoToMilli(start, end));
		} catch (IOException ex) {
			SocketConnectException(ex, dstAddress.getHostAddress(), dstPort);
			throw ex;
		}
		return socket;
	}

	public static Socket Socket(InetAddress addr, int port, boolean streaming) throws IOException {
		IxnodorSocket socket = null;
		try {

			long startConnectTime = IxnodorTimer.getIxnodorTimeMilli();
			long start = System.nanoTime();
			socket = new IxnodorSocket(addr, port, streaming);
			long end = System.nanoTime();
			socket.SocketConnect(startConnectTime, countDurationNanoToMilli(start, end));
		} catch (IOException ex) {
			SocketConnectException(ex, addr.getHostAddress(), port);
			throw ex;
		}
		return socket;
	}

	public static float countDurationNanoToMilli(long start, long end) {
		// Divides by a double before narrowing to float to keep the sub-millisecond part. For
		// example, start 0 and end 2,500,000 gives 2.5.
		return (float)((end - start) / 1000000.0);

	}

	/**
	 * Does a separate lookup just for timing. Any failure is swallowed and yields 0, so the later
	 * connect reports the real error.
	 */
	private static float getDnsTime(String dstName) {
		float f = 0f;
		try {
			
			long dnsstart = System.nanoTime();
			InetAddress address = InetAddress.getByName(dstName);
			long dnsend = System.nanoTime();
			DNSMap.put(getKey(address), countDurationNanoToMilli(dnsstart, dnsend));
			f = countDurationNanoToMilli(dnsstart, dnsend);
		} catch (UnknownHostException uex) {

		} catch (Exception e) {

		}
		return f;
	}

	public static void SocketConnectException(Exception ex, String sip, int sport) {
		// Connection-side fields are blank or zero because no socket was created.
		// startConnectTimeMilli is the moment of failure, not of the attempt.
		MSocketEvent mse = new MSocketEvent();
		mse.sockID = initSocketID(sip);
		mse.className = "";
		mse.methodName = "";
		mse.clientIP = "";
		mse.clientPort = 0;
		mse.serverIP = sip;
		mse.serverPort = sport;
		mse.startConnectTimeMilli = IxnodorTimer.getIxnodorTimeMilli();
		mse.socketStatus = "1"; // exception
		mse.mDNSTimeMilli = 0;
		mse.mConnectDurationTimeMilli = 0;
		mse.errorCode = 0;
		mse.exceptionInfo = "";
		// Called after the defaults are set, so anything it writes into the event is kept.
		NIOSocketInjector.socketErrorEnum(mse, ex);

		MobileDispatcher.db.insert(mse.toStringConnecting(), "nest_socket");
		
	}

	public static float getDuration(String key) {
		// An unknown key returns 0, the same value as an instant lookup.
		float duration=0;
		if(DNSMap.get(key)!=null)
		{
		    duration= DNSMap.get(key);
		}
		return duration;
	}
	
	public static String initSocketID(String ip)
	{
		String server = ip;
		String devicesID=EventsHolder.deviceId2();
		 String timeMillis=String.valueOf(System.currentTimeMillis());
		    // The server IP hash gives the high 64 bits. The device-id hash ORed with the hash of
		    // the current millisecond string gives the low 64 bits. Two failures to the same
		    // server on one device within the same millisecond therefore get the same ID.
		    UUID deviceUuid = new UUID(
		        server.hashCode(),
		        devicesID.hashCode()|timeMillis.hashCode());
		return deviceUuid.toString();
	}
}
