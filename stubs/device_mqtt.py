#!/usr/bin/env python3
"""Stand-in for the coop's controller device on MQTT (the device that MacAndIp talks to through the
broker on topic "RfE<GSM>SOft"). A minimal MQTT 3.1.1 client over a plain socket: CONNECT,
SUBSCRIBE and PUBLISH at QoS 0, PINGREQ, DISCONNECT.

Run:  python3 stubs/device_mqtt.py --broker-port N [--broker-host 127.0.0.1] --gsm <GSM> [--rssi -57]
It subscribes to RfE<GSM>SOft, prints "ready" once the SUBACK has arrived, and answers on that topic:
"ipadress" -> its IP address (the local address of its socket), "macadress" -> its MAC,
"rssiask" -> "RSSI <rssi> dBm", "REseT" -> "RESET OK". Every other message (its own answers
included, which come back on the same topic) is ignored.
"""
import argparse
import select
import signal
import socket
import struct
import sys
import time
import uuid

KEEPALIVE = 60


def packet(kind, body):
    """Fixed header (type/flags byte, remaining length as a varint) followed by the body."""
    n, length = len(body), b""
    while True:
        n, digit = n // 128, n % 128
        length += bytes([digit | (128 if n else 0)])
        if not n:
            return bytes([kind]) + length + body


def text(s):
    b = s.encode("utf-8")
    return struct.pack("!H", len(b)) + b


def read_exact(sock, n):
    data = b""
    while len(data) < n:
        chunk = sock.recv(n - len(data))
        if not chunk:
            raise ConnectionError("broker closed the connection")
        data += chunk
    return data


def read_packet(sock):
    kind, mult, length = read_exact(sock, 1)[0], 1, 0
    while True:
        digit = read_exact(sock, 1)[0]
        length += (digit & 127) * mult
        mult *= 128
        if not digit & 128:
            return kind, read_exact(sock, length)


def main():
    ap = argparse.ArgumentParser(description="Stand-in for the coop's controller on MQTT")
    ap.add_argument("--broker-host", default="127.0.0.1")
    ap.add_argument("--broker-port", type=int, required=True)
    ap.add_argument("--gsm", required=True)
    ap.add_argument("--rssi", default="-57")
    args = ap.parse_args()
    topic = "RfE" + args.gsm + "SOft"

    sock = socket.create_connection((args.broker_host, args.broker_port))
    mac = "%012x" % uuid.getnode()
    answers = {"ipadress": sock.getsockname()[0], "macadress": ":".join(mac[i:i + 2] for i in range(0, 12, 2)),
               "rssiask": "RSSI %s dBm" % args.rssi, "REseT": "RESET OK"}

    def stop(*_):
        try:
            sock.sendall(packet(0xE0, b""))  # DISCONNECT
        finally:
            sys.exit(0)
    signal.signal(signal.SIGTERM, stop)
    signal.signal(signal.SIGINT, stop)

    # CONNECT: protocol "MQTT" level 4, clean session, keep-alive, client id
    sock.sendall(packet(0x10, text("MQTT") + bytes([4, 0x02]) + struct.pack("!H", KEEPALIVE)
                        + text("device-%s-%d" % (args.gsm, int(time.time() * 1000) % 100000))))
    kind, body = read_packet(sock)
    if kind >> 4 != 2 or body[1] != 0:
        sys.exit("connection refused by the broker")
    sock.sendall(packet(0x82, struct.pack("!H", 1) + text(topic) + b"\x00"))  # SUBSCRIBE id 1, QoS 0

    while True:
        if not select.select([sock], [], [], KEEPALIVE / 2)[0]:
            sock.sendall(packet(0xC0, b""))  # PINGREQ while idle
            continue
        kind, body = read_packet(sock)
        if kind >> 4 == 9:  # SUBACK
            print("ready", flush=True)
        elif kind >> 4 == 3:  # PUBLISH (QoS 0: no packet id)
            n = struct.unpack("!H", body[:2])[0]
            message = body[2 + n:].decode("utf-8", "replace")
            if message in answers:
                sock.sendall(packet(0x30, text(topic) + answers[message].encode("utf-8")))


if __name__ == "__main__":
    main()
