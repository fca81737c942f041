#!/usr/bin/env python3
"""Stand-in for the Wi-Fi setup listener of the coop's controller device (the LAN device that
DeviceParameter reaches through SimpleSocketClient at modStatic.url:modStatic.port).

Run:  python3 stubs/device_socket.py [--port N] [--state FILE]
It binds 127.0.0.1 (port 0 = a free one) and prints "listening on <port>" first. For each connection
it reads one line; "Q=S&C=<ssid>&D=<password>" with a non-empty C and D keeps the network name and
password (and writes them to --state as JSON {"ssid":..,"password":..}) and answers "OK"; any other
query answers "ERR". Then it closes the connection.
"""
import argparse
import json
import re
import socketserver

CREDENTIALS = {}


class Handler(socketserver.StreamRequestHandler):
    def handle(self):
        query = self.rfile.readline().decode("utf-8", "replace").rstrip("\r\n")
        m = re.fullmatch(r"Q=S&C=(.+?)&D=(.+)", query)  # the password may hold '&' or '='
        if m:
            CREDENTIALS.update(ssid=m.group(1), password=m.group(2))
            if self.server.state:
                with open(self.server.state, "w", encoding="utf-8") as f:
                    json.dump(CREDENTIALS, f)
            self.wfile.write(b"OK\n")
        else:
            self.wfile.write(b"ERR\n")


def main():
    ap = argparse.ArgumentParser(description="Stand-in for the controller's Wi-Fi setup listener")
    ap.add_argument("--port", type=int, default=0)
    ap.add_argument("--state", default=None)
    args = ap.parse_args()
    srv = socketserver.TCPServer(("127.0.0.1", args.port), Handler)
    srv.state = args.state
    print("listening on %d" % srv.server_address[1], flush=True)
    srv.serve_forever()


if __name__ == "__main__":
    main()
