package com.galteren.www.Socket;

import com.galteren.www.StandIns;

import org.junit.Test;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.ServerSocket;
import java.net.Socket;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;

public class SimpleSocketClientTest {

    @Test
    public void sendsTheQueryAndReturnsTheDevicesReply() throws Exception {
        try (final ServerSocket device = new ServerSocket(0)) {
            Thread thread = new Thread(() -> {
                try (Socket s = device.accept()) {
                    String query = new BufferedReader(new InputStreamReader(s.getInputStream())).readLine();
                    OutputStream out = s.getOutputStream();
                    out.write(("OK " + query + "\n").getBytes());
                } catch (Exception e) {
                    throw new RuntimeException(e);
                }
            });
            thread.start();

            String reply = new SimpleSocketClient().SimpleSocketClient("Q=S&C=Home&D=abc", "127.0.0.1", String.valueOf(device.getLocalPort()));

            assertEquals("OK Q=S&C=Home&D=abc", reply);
            thread.join();
        }
    }

    @Test
    public void answersATextWithoutOkWhereNothingListens() throws Exception {
        String reply = new SimpleSocketClient().SimpleSocketClient("Q=S&C=Home&D=abc", "127.0.0.1", String.valueOf(StandIns.freePort()));

        assertNotNull(reply);
        assertFalse(reply.contains("OK"));
    }
}
