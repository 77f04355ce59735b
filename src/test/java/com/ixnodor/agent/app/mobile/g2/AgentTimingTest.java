/*
 * Exercises the timing hooks. SocketInjector and NIOSocketInjector create sockets and channels and
 * run their connect, send, receive and close calls, FragmentInjector brackets fragment callbacks,
 * and TransactionState times one request. Each hook appends JSON rows to tables in the static
 * MobileDispatcher.db. Rows from earlier tests stay there, so socket tests bind a fresh loopback
 * port and keep only rows for that server port. One socket's rows come in call order: socketStatus
 * 1 connect, 2 send, 3 receive, 4 close. A failed call records an errorCode and still throws its
 * exception to the caller.
 */
package com.ixnodor.agent.app.mobile.g2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.ixnodor.agent.app.mobile.events.MobileDispatcher;

import java.io.DataInputStream;
import java.io.InputStream;
import java.net.ConnectException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.SocketTimeoutException;
import java.net.UnknownHostException;
import java.nio.ByteBuffer;
import java.nio.channels.NotYetConnectedException;
import java.nio.channels.ServerSocketChannel;
import java.nio.channels.SocketChannel;
import java.nio.channels.UnresolvedAddressException;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CountDownLatch;

import org.junit.Test;

public class AgentTimingTest {

    /**
     * An empty class, used only so the fragment hook has a class name to record.
     */
    static class HomeFragment {
    }

    /**
     * Parses every stored socket row and keeps, in stored order, those whose serverPort equals the
     * given port.
     */
    private static List<JsonObject> socketRows(int port) {
        List<JsonObject> rows = new ArrayList<>();
        for (String row : MobileDispatcher.db.rows("nest_socket")) {
            JsonObject o = JsonParser.parseString(row).getAsJsonObject();
            if (o.get("serverPort").getAsInt() == port) {
                rows.add(o);
            }
        }
        return rows;
    }

    private static float f(JsonObject o, String key) {
        return o.get(key).getAsFloat();
    }

    @Test
    public void blockingSocketRecordsConnectTrafficAndClose() throws Exception {
        // Port 0 picks a free port, and the backlog of 1 is enough for the single client.
        try (ServerSocket server = new ServerSocket(0, 1, InetAddress.getLoopbackAddress())) {
            int port = server.getLocalPort();
            // The peer reads exactly the 5 bytes of "hello" before replying, so the send has
            // finished before any reply exists.
            Thread peer = new Thread(() -> {
                try (Socket s = server.accept()) {
                    new DataInputStream(s.getInputStream()).readFully(new byte[5]);
                    s.getOutputStream().write("pong!!!".getBytes());
                } catch (Exception ignored) {
                }
            });
            peer.start();
            // DNS lookup and connect both happen inside the SocketInjector.Socket call, so each
            // recorded duration must be positive and no larger than this wall time in
            // milliseconds.
            long t0 = System.nanoTime();
            Socket socket = SocketInjector.Socket("localhost", port);
            float elapsedMs = (System.nanoTime() - t0) / 1e6f;
            socket.getOutputStream().write("hello".getBytes());
            InputStream in = socket.getInputStream();
            // One read may return fewer than the 7 reply bytes, so the row is compared with n
            // rather than with 7.
            int n = in.read(new byte[64]);
            socket.close();
            peer.join();

            List<JsonObject> rows = socketRows(port);
            // Connect, send, receive and close rows; the connect and close rows share one sockID.
            assertEquals(4, rows.size());
            JsonObject connect = rows.get(0);
            assertEquals("1", connect.get("socketStatus").getAsString());
            assertTrue(f(connect, "mDNSTimeMilli") > 0 && f(connect, "mDNSTimeMilli") <= elapsedMs);
            assertTrue(f(connect, "mConnectDurationTimeMilli") > 0 && f(connect, "mConnectDurationTimeMilli") <= elapsedMs);
            assertEquals("2", rows.get(1).get("socketStatus").getAsString());
            assertEquals(5, rows.get(1).get("sendDataNum").getAsLong());
            assertEquals("3", rows.get(2).get("socketStatus").getAsString());
            assertTrue(n > 0);
            assertEquals(n, rows.get(2).get("recDataNum").getAsLong());
            assertEquals("4", rows.get(3).get("socketStatus").getAsString());
            assertEquals(connect.get("sockID"), rows.get(3).get("sockID"));
        }
    }

    @Test
    public void blockingReadsCountOnlyTheBytesReceived() throws Exception {
        try (ServerSocket server = new ServerSocket(0, 1, InetAddress.getLoopbackAddress())) {
            int port = server.getLocalPort();
            // The latch keeps the peer silent until the client's 50 ms read timeout has fired, so
            // the first read gets no data.
            CountDownLatch timedOut = new CountDownLatch(1);
            Thread peer = new Thread(() -> {
                try (Socket s = server.accept()) {
                    timedOut.await();
                    s.getOutputStream().write("pong".getBytes());
                } catch (Exception ignored) {
                }
            });
            peer.start();
            Socket socket = SocketInjector.Socket("localhost", port);
            socket.setSoTimeout(50);
            InputStream in = socket.getInputStream();
            assertThrows(SocketTimeoutException.class, () -> in.read(new byte[64]));
            timedOut.countDown();
            peer.join();
            // The peer wrote "pong" and closed, so this read returns 4 and the next returns -1 for
            // end of stream.
            assertEquals(4, in.read(new byte[64], 0, 64));
            assertEquals(-1, in.read(new byte[64]));
            socket.close();

            List<JsonObject> rows = socketRows(port);
            // The timed-out read is recorded with 0 bytes and the next read with 4. The fourth
            // row's running total is 4, so neither the timeout nor the -1 added to it.
            assertEquals(0, rows.get(1).get("recDataNum").getAsLong());
            assertEquals(4, rows.get(2).get("recDataNum").getAsLong());
            assertEquals(4, rows.get(3).get("recDataTotalNum").getAsLong());
        }
    }

    @Test
    public void closingASocketStreamClosesTheSocket() throws Exception {
        // A backlog of 2 lets both connects complete without accept being called.
        try (ServerSocket server = new ServerSocket(0, 2, InetAddress.getLoopbackAddress())) {
            Socket a = SocketInjector.Socket("localhost", server.getLocalPort());
            Socket b = SocketInjector.Socket("localhost", server.getLocalPort());
            // As with java.net.Socket, closing either stream of a socket closes the whole socket.
            a.getInputStream().close();
            b.getOutputStream().close();
            assertTrue(a.isClosed() && b.isClosed());
        }
    }

    @Test
    public void failedConnectIsRecordedOnceAndKeepsItsException() throws Exception {
        // Binding and then closing yields a port with no listener, so the connect below is
        // refused.
        ServerSocket gone = new ServerSocket(0, 1, InetAddress.getLoopbackAddress());
        int port = gone.getLocalPort();
        gone.close();
        // The no-argument factory gives an unconnected socket, so the hook sees connect itself and
        // rethrows the original exception type.
        assertThrows(ConnectException.class, () -> SocketInjector.Socket().connect(new InetSocketAddress(InetAddress.getLoopbackAddress(), port)));
        assertThrows(UnknownHostException.class, () -> SocketInjector.Socket().connect(InetSocketAddress.createUnresolved("nohost.invalid", port)));
        List<JsonObject> rows = socketRows(port);
        // One row for each failure: 10050 for the refused connect and 10014 for the unresolved
        // host, whose row also keeps the host name as serverIP.
        assertEquals(2, rows.size());
        assertEquals(10050, rows.get(0).get("errorCode").getAsInt());
        assertEquals(10014, rows.get(1).get("errorCode").getAsInt());
        assertEquals("nohost.invalid", rows.get(1).get("serverIP").getAsString());
    }

    @Test
    public void nioHooksRecordConnectWriteReadAndCloseInMilliseconds() throws Exception {
        try (ServerSocketChannel server = ServerSocketChannel.open()) {
            server.bind(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0));
            int port = server.socket().getLocalPort();
            // Started before address resolution, so the elapsed time covers lookup, connect,
            // write, read and close.
            long t0 = System.nanoTime();
            // Resolving through the injector lets it time the lookup, unlike the directly built
            // address in the next test.
            InetSocketAddress address = SocketInjector.InetSocketAddress("localhost", port);
            SocketChannel channel = NIOSocketInjector.open();
            NIOSocketInjector.connect(channel, address);
            try (SocketChannel peer = server.accept()) {
                assertEquals(5, NIOSocketInjector.write(channel, ByteBuffer.wrap("hello".getBytes())));
                // The peer writes before the client reads, so the read returns data without
                // waiting.
                peer.write(ByteBuffer.wrap("pong".getBytes()));
                int n = NIOSocketInjector.read(channel, ByteBuffer.allocate(64));
                NIOSocketInjector.close(channel);
                float elapsedMs = (System.nanoTime() - t0) / 1e6f;

                List<JsonObject> rows = socketRows(port);
                // Each recorded duration must not exceed the elapsed milliseconds; a value in
                // nanoseconds would be about a million times larger and fail.
                assertEquals(4, rows.size());
                assertEquals("1", rows.get(0).get("socketStatus").getAsString());
                assertTrue(f(rows.get(0), "mConnectDurationTimeMilli") <= elapsedMs);
                assertEquals("2", rows.get(1).get("socketStatus").getAsString());
                assertEquals(5, rows.get(1).get("sendDataNum").getAsLong());
                assertTrue(f(rows.get(1), "sendDataTimeMilli") <= elapsedMs);
                assertEquals("3", rows.get(2).get("socketStatus").getAsString());
                assertEquals(n, rows.get(2).get("recDataNum").getAsLong());
                assertTrue(f(rows.get(2), "recDataTimeMilli") <= elapsedMs);
                assertEquals("4", rows.get(3).get("socketStatus").getAsString());
            }
        }
    }

    @Test
    public void nioChannelOpenedWithAnAddressIsRecordedAndDroppedOnClose() throws Exception {
        try (ServerSocketChannel server = ServerSocketChannel.open()) {
            server.bind(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0));
            int port = server.socket().getLocalPort();
            // an address whose lookup the injector never timed
            InetAddress untimed = InetAddress.getByAddress("peer", InetAddress.getLoopbackAddress().getAddress());
            // Opening with an address connects at once, so this socket yields three rows: connect,
            // send and close.
            SocketChannel channel = NIOSocketInjector.open(new InetSocketAddress(untimed, port));
            try (SocketChannel peer = server.accept()) {
                NIOSocketInjector.write(channel, ByteBuffer.wrap("hello".getBytes()));
                NIOSocketInjector.close(channel);
            }
            List<JsonObject> rows = socketRows(port);
            assertEquals(3, rows.size());
            assertEquals("4", rows.get(2).get("socketStatus").getAsString());
            assertEquals(rows.get(0).get("sockID"), rows.get(2).get("sockID"));
            // Closing removes the channel's entry from the injector's event map.
            assertFalse(NIOSocketInjector.mNIOEventMap.containsKey(channel));
        }
    }

    @Test
    public void nioFailuresReachTheCallerWithOneRowEach() throws Exception {
        try (ServerSocketChannel server = ServerSocketChannel.open()) {
            server.bind(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0));
            int port = server.socket().getLocalPort();
            SocketChannel pending = NIOSocketInjector.open();
            // In non-blocking mode connect returns before the connection completes, so the write
            // and read below throw NotYetConnectedException.
            pending.configureBlocking(false);
            NIOSocketInjector.connect(pending, SocketInjector.InetSocketAddress("localhost", port));
            assertThrows(NotYetConnectedException.class, () -> NIOSocketInjector.write(pending, ByteBuffer.wrap("hello".getBytes())));
            assertThrows(NotYetConnectedException.class, () -> NIOSocketInjector.read(pending, ByteBuffer.allocate(8)));
            NIOSocketInjector.close(pending);
            SocketChannel unresolved = NIOSocketInjector.open();
            assertThrows(UnresolvedAddressException.class, () -> NIOSocketInjector.connect(unresolved, InetSocketAddress.createUnresolved("nohost.invalid", port)));
            NIOSocketInjector.close(unresolved);
            // Close still closes the channel after its connect failed.
            assertFalse(unresolved.isOpen());

            List<JsonObject> rows = socketRows(port);
            // Five rows for this port: the pending connect, the failed write and read (each
            // 10057), the close, and the unresolved connect (10014).
            assertEquals(5, rows.size());
            assertEquals(10057, rows.get(1).get("errorCode").getAsInt());
            assertEquals(10057, rows.get(2).get("errorCode").getAsInt());
            assertEquals(10014, rows.get(4).get("errorCode").getAsInt());
        }
    }

    @Test
    public void fragmentOnCreateToOnStartIsRecorded() throws Exception {
        HomeFragment fragment = new HomeFragment();
        // The fragment table is shared across tests, so the new row is found by its index after
        // the earlier ones.
        int before = MobileDispatcher.db.rows("nest_fragment_tracking").size();
        // Each callback is bracketed by an enter and an exit call. The pair onCreate then onStart
        // yields one row, named for onCreate, whose duration spans the 30 ms sleep.
        FragmentInjector.enterFragmentEvent();
        FragmentInjector.exitFragmentEvent(fragment, "onCreate");
        Thread.sleep(30);
        FragmentInjector.enterFragmentEvent();
        FragmentInjector.exitFragmentEvent(fragment, "onStart");

        List<String> rows = MobileDispatcher.db.rows("nest_fragment_tracking");
        assertEquals(before + 1, rows.size());
        JsonObject row = JsonParser.parseString(rows.get(before)).getAsJsonObject();
        assertEquals(HomeFragment.class.getName(), row.get("class_name").getAsString());
        assertEquals("onCreate", row.get("method_name").getAsString());
        assertTrue(row.get("duration").getAsLong() >= 30);
    }

    @Test
    public void transactionEndGivesItsDurationInMilliseconds() throws Exception {
        TransactionState state = new TransactionState();
        state.setUrl("http://localhost/api");
        state.setBytesSent(10);
        Thread.sleep(20);
        long time = state.end().getTime();
        // A nanosecond value for 20 ms would be 20,000,000 and fail the upper bound.
        assertTrue(time >= 20 && time < 60_000);
    }
}
