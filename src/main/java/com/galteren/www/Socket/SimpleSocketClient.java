package com.galteren.www.Socket;

import com.galteren.www.statics.modStatic;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.Socket;

/**
 * Sends one query to the device over TCP and returns its reply.
 */
public class SimpleSocketClient {

    /**
     * Writes the query and a line end to host:port, then reads the reply until the device closes
     * the connection. Never returns null: a failure returns the error's text.
     */
    public String SimpleSocketClient(String query, String host, String port) {
        StringBuilder sb = new StringBuilder();
        try (Socket socket = new Socket()) {
            socket.connect(new InetSocketAddress(host, Integer.parseInt(port)), modStatic.timeout);
            socket.setSoTimeout(modStatic.timeout);
            OutputStream out = socket.getOutputStream();
            out.write((query + "\n").getBytes("UTF-8"));
            out.flush();
            BufferedReader reader = new BufferedReader(new InputStreamReader(socket.getInputStream(), "UTF-8"));
            String line;
            while ((line = reader.readLine()) != null) {
                sb.append(line);
            }
        } catch (Exception e) {
            return "ERROR " + e;
        }
        return sb.toString();
    }
}
