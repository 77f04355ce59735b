package com.ixnodor.agent.app.mobile.g2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.ixnodor.agent.app.mobile.events.MobileDispatcher;

import java.io.DataInputStream;
import java.io.InputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.ByteBuffer;
import java.nio.channels.ServerSocketChannel;
import java.nio.channels.SocketChannel;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;

public class AgentTimingTest {

    static class HomeFragment {
    }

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
        try (ServerSocket server = new ServerSocket(0, 1, InetAddress.getLoopbackAddress())) {
            int port = server.getLocalPort();
            Thread peer = new Thread(() -> {
                try (Socket s = server.accept()) {
                    new DataInputStream(s.getInputStream()).readFully(new byte[5]);
                    s.getOutputStream().write("pong!!!".getBytes());
                } catch (Exception ignored) {
                }
            });
            peer.start();
            long t0 = System.nanoTime();
            Socket socket = SocketInjector.Socket("localhost", port);
            float elapsedMs = (System.nanoTime() - t0) / 1e6f;
            socket.getOutputStream().write("hello".getBytes());
            InputStream in = socket.getInputStream();
            int n = in.read(new byte[64]);
            socket.close();
            peer.join();

            List<JsonObject> rows = socketRows(port);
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
    public void nioHooksRecordConnectWriteReadAndCloseInMilliseconds() throws Exception {
        try (ServerSocketChannel server = ServerSocketChannel.open()) {
            server.bind(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0));
            int port = server.socket().getLocalPort();
            long t0 = System.nanoTime();
            InetSocketAddress address = SocketInjector.InetSocketAddress("localhost", port);
            SocketChannel channel = NIOSocketInjector.open();
            NIOSocketInjector.connect(channel, address);
            try (SocketChannel peer = server.accept()) {
                assertEquals(5, NIOSocketInjector.write(channel, ByteBuffer.wrap("hello".getBytes())));
                peer.write(ByteBuffer.wrap("pong".getBytes()));
                int n = NIOSocketInjector.read(channel, ByteBuffer.allocate(64));
                NIOSocketInjector.close(channel);
                float elapsedMs = (System.nanoTime() - t0) / 1e6f;

                List<JsonObject> rows = socketRows(port);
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
    public void fragmentOnCreateToOnStartIsRecorded() throws Exception {
        HomeFragment fragment = new HomeFragment();
        int before = MobileDispatcher.db.rows("nest_fragment_tracking").size();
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
        assertTrue(time >= 20 && time < 60_000);
    }
}
