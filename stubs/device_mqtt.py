#!/usr/bin/env python3
"""Stand-in for the coop's controller device on MQTT (the device that MacAndIp talks to through the
broker on topic "RfE<GSM>SOft"), on Debian's python3-paho-mqtt (1.6).

Run:  /usr/bin/python3 stubs/device_mqtt.py --broker-port N [--broker-host 127.0.0.1] --gsm <GSM> [--rssi -57]
It subscribes to RfE<GSM>SOft, prints "ready" once the subscription is acknowledged, and answers on
that topic: "ipadress" -> its IP address (the local address of its socket), "macadress" -> its MAC,
"rssiask" -> "RSSI <rssi> dBm", "REseT" -> "RESET OK". Every other message (its own answers
included, which come back on the same topic) is ignored.
"""
import argparse
import signal
import sys
import uuid

import paho.mqtt.client as mqtt


def main():
    ap = argparse.ArgumentParser(description="Stand-in for the coop's controller on MQTT")
    ap.add_argument("--broker-host", default="127.0.0.1")
    ap.add_argument("--broker-port", type=int, required=True)
    ap.add_argument("--gsm", required=True)
    ap.add_argument("--rssi", default="-57")
    args = ap.parse_args()
    topic = "RfE" + args.gsm + "SOft"

    client = mqtt.Client()
    client.connect(args.broker_host, args.broker_port)
    mac = "%012x" % uuid.getnode()
    answers = {"ipadress": client.socket().getsockname()[0], "macadress": ":".join(mac[i:i + 2] for i in range(0, 12, 2)),
               "rssiask": "RSSI %s dBm" % args.rssi, "REseT": "RESET OK"}

    def stop(*_):
        client.disconnect()
        sys.exit(0)
    signal.signal(signal.SIGTERM, stop)
    signal.signal(signal.SIGINT, stop)

    def on_message(_client, _userdata, msg):
        message = msg.payload.decode("utf-8", "replace")
        if message in answers:
            client.publish(topic, answers[message])
    client.on_connect = lambda *_: client.subscribe(topic)
    client.on_subscribe = lambda *_: print("ready", flush=True)
    client.on_message = on_message
    client.loop_forever()


if __name__ == "__main__":
    main()
