package com.galteren.www;

import android.os.AsyncTask;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.galteren.www.statics.modStatic;

import org.junit.rules.ExternalResource;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.function.BooleanSupplier;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Starts the web API stand-in of stubs/ with a fresh state for each test and routes the app's
 * http:// requests to it (http.proxyHost/http.proxyPort). The broker and the device stand-ins
 * start on demand; everything stops after the test.
 */
public class StandIns extends ExternalResource {

    private final List<Process> processes = new ArrayList<>();
    public final File dir;
    public int webPort;

    public StandIns() {
        try {
            dir = Files.createTempDirectory("standins").toFile();
        } catch (IOException e) {
            throw new RuntimeException(e);
        }
    }

    @Override
    protected void before() throws Exception {
        webPort = Integer.parseInt(start("python3", "stubs/webapi.py", "--port", "0",
                "--seed", "stubs/seed.json", "--reports", dir.getPath()).replace("listening on ", ""));
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", String.valueOf(webPort));
    }

    @Override
    protected void after() {
        for (Process p : processes) {
            p.destroy();
        }
    }

    /** Starts Debian's mosquitto on a free loopback port and points modStatic's broker at it. */
    public int startBroker() throws Exception {
        int port = freePort();
        File conf = new File(dir, "mosquitto.conf");
        Files.write(conf.toPath(), ("listener " + port + " 127.0.0.1\nallow_anonymous true\n").getBytes());
        String mosquitto = new File("/usr/sbin/mosquitto").exists() ? "/usr/sbin/mosquitto" : "mosquitto";
        processes.add(new ProcessBuilder(mosquitto, "-c", conf.getPath())
                .redirectOutput(ProcessBuilder.Redirect.DISCARD).redirectError(ProcessBuilder.Redirect.DISCARD).start());
        long end = System.currentTimeMillis() + 10000;
        while (true) {
            try (Socket s = new Socket("127.0.0.1", port)) {
                break;
            } catch (IOException e) {
                assertTrue("mosquitto did not start", System.currentTimeMillis() < end);
                Thread.sleep(50);
            }
        }
        modStatic.urlMqttBroker = "tcp://127.0.0.1:" + port;
        return port;
    }

    /**
     * Starts the broker and the coop 01 controller's two stand-ins (MQTT, GSM 905551112233, and the
     * Wi-Fi set-up listener, where modStatic.url and modStatic.port now point); returns the file in
     * which the listener keeps the network it is given.
     */
    public File startDevices() throws Exception {
        int broker = startBroker();
        String python = new File("/usr/bin/python3").exists() ? "/usr/bin/python3" : "python3"; // Debian's, with paho-mqtt
        assertEquals("ready", start(python, "stubs/device_mqtt.py", "--broker-port", String.valueOf(broker), "--gsm", "905551112233"));
        File state = new File(dir, "device.json");
        modStatic.url = "127.0.0.1";
        modStatic.port = start("python3", "stubs/device_socket.py", "--port", "0", "--state", state.getPath())
                .replace("listening on ", "");
        return state;
    }

    public static int freePort() throws IOException {
        try (ServerSocket s = new ServerSocket(0)) {
            return s.getLocalPort();
        }
    }

    /** Starts a stand-in process and returns its first line of output. */
    public String start(String... command) throws IOException {
        Process p = new ProcessBuilder(command).redirectError(ProcessBuilder.Redirect.INHERIT).start();
        processes.add(p);
        String line = new BufferedReader(new InputStreamReader(p.getInputStream())).readLine();
        assertTrue("stand-in did not start: " + String.join(" ", command), line != null);
        return line;
    }

    /** Idles the main looper until the condition holds (background tasks run on real threads). */
    public static void await(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 20000;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
        }
        throw new AssertionError("timed out");
    }

    /** Runs the steps while the web API holds every request unanswered, then lets the requests fail and waits for their tasks. */
    public static void heldUp(Runnable steps) throws Exception {
        try (ServerSocket held = new ServerSocket(0)) {
            System.setProperty("http.proxyPort", String.valueOf(held.getLocalPort()));
            steps.run();
        }
        CountDownLatch ended = new CountDownLatch(1);
        AsyncTask.SERIAL_EXECUTOR.execute(ended::countDown);
        await(() -> ended.getCount() == 0);
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The texts a list row shows, in order, separated by spaces. */
    public static String row(ListView list, int position) {
        return text(list.getAdapter().getView(position, null, list)).trim();
    }

    private static String text(View v) {
        if (v instanceof TextView) {
            return ((TextView) v).length() > 0 ? ((TextView) v).getText() + " " : "";
        }
        StringBuilder sb = new StringBuilder();
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            sb.append(text(((ViewGroup) v).getChildAt(i)));
        }
        return sb.toString();
    }
}
