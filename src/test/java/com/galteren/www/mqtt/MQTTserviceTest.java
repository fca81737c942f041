/*
 * Tests MQTTservice through the Messenger that its onBind returns. Each request is a Message with
 * a Bundle of string pairs and the replyTo Messenger, whose handler copies every reply into
 * replies. With modStatic.urlMqttBroker pointed at a port from StandIns.freePort, every request is
 * expected to be answered with status false.
 */
package com.galteren.www.mqtt;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.os.Messenger;

import com.galteren.www.StandIns;
import com.galteren.www.statics.modStatic;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

@RunWith(RobolectricTestRunner.class)
public class MQTTserviceTest {

    private static final String ACTION = "com.galteren.www.clientprocess.MQTT.PushReceived";

    private final List<Message> replies = new ArrayList<>();
    private Messenger service;
    private final Messenger replyTo = new Messenger(new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            // Message.obtain(msg) makes a copy, because the Looper recycles the original once
            // handleMessage returns and its fields may then be reused.
            replies.add(Message.obtain(msg));
        }
    });

    /**
     * keyValues are read in pairs, key then value. An odd count would throw at keyValues[i + 1].
     */
    private void send(int what, String... keyValues) throws Exception {
        Bundle bundle = new Bundle();
        for (int i = 0; i < keyValues.length; i += 2) {
            bundle.putCharSequence(keyValues[i], keyValues[i + 1]);
        }
        Message msg = Message.obtain(null, what);
        msg.setData(bundle);
        msg.replyTo = replyTo;
        service.send(msg);
    }

    private void bind() {
        service = new Messenger(Robolectric.buildService(MQTTservice.class).create().get().onBind(new Intent()));
    }

    @Test
    public void withNoBrokerEachRequestIsAnsweredFalse() throws Exception {
        modStatic.urlMqttBroker = "tcp://127.0.0.1:" + StandIns.freePort();
        bind();

        // The what 0 request carries the intentname key with ACTION, and the what 2 request
        // carries topic and message keys. Each must get one reply, so the test waits for two.
        send(0, "intentname", ACTION);
        send(2, "topic", "RfE5550001SOft", "message", "ipadress");
        StandIns.await(() -> replies.size() == 2);

        assertFalse(replies.get(0).getData().getBoolean("status"));
        // The second reply keeps the what of its request, 2.
        assertEquals(2, replies.get(1).what);
        assertFalse(replies.get(1).getData().getBoolean("status"));
    }
}
