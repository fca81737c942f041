/*
 * A Messenger-based bound service whose requests run in order on one HandlerThread. A single
 * MqttClient is created lazily: each request first calls connect, which reuses a connected client
 * or builds a new one with a random client id, in-memory persistence and a clean session.
 * intentName is written by the handler thread and read by the MQTT client's callback for each
 * arriving message, so the action used is whichever was registered last.
 */
package com.galteren.www.mqtt;

import android.app.Service;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.IBinder;
import android.os.Looper;
import android.os.Message;
import android.os.Messenger;
import android.os.RemoteException;
import android.util.Log;

import com.galteren.www.statics.modStatic;

import org.eclipse.paho.client.mqttv3.IMqttDeliveryToken;
import org.eclipse.paho.client.mqttv3.MqttCallback;
import org.eclipse.paho.client.mqttv3.MqttClient;
import org.eclipse.paho.client.mqttv3.MqttConnectOptions;
import org.eclipse.paho.client.mqttv3.MqttException;
import org.eclipse.paho.client.mqttv3.MqttMessage;
import org.eclipse.paho.client.mqttv3.persist.MemoryPersistence;

/**
 * Device channel over MQTT (broker modStatic.urlMqttBroker). Bound clients send what=0 with
 * "intentname" (the broadcast action for incoming messages), what=1 with "topic" (subscribe) and
 * what=2 with "topic" and "message" (publish); each is answered to replyTo with the same what and
 * a boolean "status". Every message that arrives on a subscribed topic is broadcast with the
 * registered action and the extras "topic" and "message".
 */
public class MQTTservice extends Service {

    private static final String TAG = "MQTTservice";
    private HandlerThread handlerThread;
    private Messenger messenger;
    private MqttClient client;
    /**
     * Set only by a what=0 request; messages that arrive before then are broadcast with this empty
     * action.
     */
    private String intentName = "";

    @Override
    public void onCreate() {
        super.onCreate();
        // Broker calls block, so requests are handled off the main thread.
        handlerThread = new HandlerThread(TAG);
        handlerThread.start();
        // onBind returns this Messenger's binder, so every bound client feeds the same handler and
        // its one queue.
        messenger = new Messenger(new ServiceHandler(handlerThread.getLooper()));
    }

    @Override
    public IBinder onBind(Intent intent) {
        return messenger.getBinder();
    }

    @Override
    public void onDestroy() {
        try {
            // Only a connected client is disconnected; quitting the thread afterwards stops any
            // requests still queued.
            if (client != null && client.isConnected()) {
                client.disconnect();
            }
        } catch (MqttException e) {
            Log.e(TAG, "disconnect", e);
        }
        handlerThread.quit();
        super.onDestroy();
    }

    private boolean connect() {
        // A connected client is reused; otherwise a fresh client replaces the field, so callers
        // never see a half-built one as connected.
        if (client != null && client.isConnected()) {
            return true;
        }
        try {
            // A new random id and a clean session mean subscriptions are not restored after a
            // reconnect, so clients must send what=1 again.
            client = new MqttClient(modStatic.urlMqttBroker, MqttClient.generateClientId(), new MemoryPersistence());
            client.setCallback(new MqttCallback() {
                @Override
                public void connectionLost(Throwable cause) {
                    Log.d(TAG, "connection lost");
                }

                @Override
                public void messageArrived(String topic, MqttMessage message) {
                    Intent intent = new Intent(intentName);
                    intent.putExtra("topic", topic);
                    // The payload bytes are decoded with the platform default charset.
                    intent.putExtra("message", new String(message.getPayload()));
                    sendBroadcast(intent);
                }

                @Override
                public void deliveryComplete(IMqttDeliveryToken token) {
                }
            });
            MqttConnectOptions options = new MqttConnectOptions();
            options.setCleanSession(true);
            // The connect timeout is given in seconds, so the shared millisecond timeout is
            // divided; for example, 5000 becomes 5.
            options.setConnectionTimeout(modStatic.timeout / 1000);
            client.connect(options);
            return true;
        } catch (MqttException e) {
            Log.e(TAG, "connect", e);
            return false;
        }
    }

    class ServiceHandler extends Handler {

        ServiceHandler(Looper looper) {
            super(looper);
        }

        @Override
        public void handleMessage(Message msg) {
            Bundle data = msg.getData();
            // Stays false unless the chosen branch finishes; an exception from the broker call is
            // logged below and still answered with false.
            boolean status = false;
            try {
                switch (msg.what) {
                    case 0:
                        // String.valueOf turns a missing key into the text "null", which then
                        // becomes the action name; topics in cases 1 and 2 behave the same way.
                        intentName = String.valueOf(data.getCharSequence("intentname"));
                        status = connect();
                        break;
                    case 1:
                        if (connect()) {
                            client.subscribe(String.valueOf(data.getCharSequence("topic")));
                            status = true;
                        }
                        break;
                    case 2:
                        if (connect()) {
                            client.publish(String.valueOf(data.getCharSequence("topic")),
                                    String.valueOf(data.getCharSequence("message")).getBytes(), 0, false);
                            status = true;
                        }
                        break;
                    default:
                        // Any other what code goes to the base Handler and, because of the return,
                        // gets no reply.
                        super.handleMessage(msg);
                        return;
                }
            } catch (Exception e) {
                Log.e(TAG, "request " + msg.what, e);
            }
            // A reply goes out only when the sender supplied replyTo, and carries the request's
            // own what code so the caller can match it.
            if (msg.replyTo != null) {
                Bundle bundle = new Bundle();
                bundle.putBoolean("status", status);
                Message reply = Message.obtain(null, msg.what);
                reply.setData(bundle);
                try {
                    msg.replyTo.send(reply);
                } catch (RemoteException e) {
                    Log.e(TAG, "reply", e);
                }
            }
        }
    }
}
