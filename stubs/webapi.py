#!/usr/bin/env python3
"""Stand-in for the farm-monitoring web API at http://www.envwatch.example (every address in
modStatic), which cannot be had. A small working replacement: state in memory, loaded from a seed
file at start; GETs answer from that state and the request, POSTs change it.

Run:  python3 stubs/webapi.py [--port N] [--seed stubs/seed.json] [--reports DIR]
It binds 127.0.0.1 (port 0 = a free one) and prints "listening on <port>" first. Point the app at
it with the JVM's -Dhttp.proxyHost=127.0.0.1 -Dhttp.proxyPort=<port>: requests then arrive in proxy
form (GET http://www.envwatch.example/api/... HTTP/1.1); a plain path works as well.
Reports are written to --reports (default: a new temporary folder) and served under /PdfReport/pdf/.

Seed file: USERS; COOPS with their SUBDOOR list and the F_NAME of new feed orders; UNITS with FLAGS (the
*_SENSOR flags that are "1"), STATIC values and SERIES (value lists, one every STEP_MIN minutes from
START); PERIODS with DEAD and GRM (each day's dead count and weight); ORDERS; PARAMETER_DEFAULTS and
PARAMETERS (the stored keys over the defaults); NOTIFICATIONS; TOKENS.
"""
import argparse
import json
import os
import re
import sys
import tempfile
import threading
from datetime import date, datetime, timedelta
from http.server import BaseHTTPRequestHandler, ThreadingHTTPServer
from urllib.parse import unquote, urlsplit

FMT = "%Y-%m-%dT%H:%M:%S"
CLIMATE = ["WEATHER", "TEMP", "HUM", "CO2", "LAMP", "AIRV", "TEMPSENSE", "PRESSURE", "FRIDGE", "AIRV5"]
FLAGS = CLIMATE + ["ELECTRIC", "WATER", "SILO", "LOADCELL", "SCALES"]
VALUES = ["MASTER_NUMBER", "TEMPERATURE", "HUMIDITY", "CO2", "LAMPM", "AN12V", "ANNTC", "TEMP_SENSE", "PRESSURE",
          "FRIDGE", "AIRV5", "AIRQUALITY", "ALARM", "ALARM2", "ALARM3", "WATER", "FEED_RESULT", "FEED_RATIO",
          "FEED_MAX", "FEED", "FEED_DAILY", "LOADCELL", "ALIVE_COUNT", "UNIT_ALIVE", "SCALES"]
CHART = ["TEMPERATURE", "HUMIDITY", "CO2", "ANNTC", "FEED_RESULT", "WATER", "TEMP_SENSE", "ALARM", "ALARM2", "ALARM3",
         "INSERT_TIME"]
S = {}            # the state, loaded from the seed
REPORTS = ""      # folder of the written reports
LOCK = threading.Lock()


def num(v):
    """A value as the app's parsers want it: text, numbers with a '.' decimal."""
    return ("%.3f" % v).rstrip("0").rstrip(".") if isinstance(v, float) else str(v)


def day(text, fmt="%Y-%m-%d"):
    return datetime.strptime(str(text), fmt).date()


def load(path):
    st = json.load(open(path, encoding="utf-8"))
    for u in st["UNITS"]:  # expand each unit's history into hourly readings
        t0, step = datetime.strptime(u["START"], FMT), timedelta(minutes=u["STEP_MIN"])
        u["READINGS"] = []
        for i in range(max(len(v) for v in u["SERIES"].values())):
            r = dict.fromkeys(VALUES, "0")
            r.update({k: num(v) for k, v in u.get("STATIC", {}).items() if k in VALUES})
            r.update({k: num(v[i]) for k, v in u["SERIES"].items()})
            if "SILO" in u["FLAGS"]:  # per cent empty, as the silo images read it
                r["FEED_RATIO"] = str(round(100 - 100 * float(r["FEED_RESULT"]) / float(r["FEED_MAX"])))
                r["FEED"] = str(round(float(r["FEED_MAX"]) * int(r["FEED_RATIO"]) / 100))  # empty height, mm
            r["INSERT_TIME"] = (t0 + i * step).strftime(FMT)
            u["READINGS"].append(r)
    st["PARAMETERS"] = [dict(st["PARAMETER_DEFAULTS"], **p) for p in st["PARAMETERS"]]
    return st


# ---- look-ups -------------------------------------------------------------------------------
def login(arg):
    return next((u for u in S["USERS"] if arg == u["USER"] + "-" + u["PASS"]), None)


def split(arg):  # {C}{H}{rest}: C has 4 digits, H 2
    return arg[:4], arg[4:6], arg[6:]


def coop(c, h):
    return next((x for x in S["COOPS"] if (x["C_CODE"], x["H_CODE"]) == (c, h)), None)


def units(c, h):
    return sorted((u for u in S["UNITS"] if (u["C_CODE"], u["H_CODE"]) == (c, h)), key=lambda u: int(u["U_CODE"]))


def latest(u):
    row = {"U_CODE": u["U_CODE"], "U_NAME": u["U_NAME"]}
    row.update({f + "_SENSOR": "1" if f in u["FLAGS"] else "0" for f in FLAGS})
    row.update(u["READINGS"][-1])
    return row


def outside(c, h):
    return [{k: r[k] for k in ("U_CODE", "U_NAME", "INSERT_TIME", "TEMPERATURE", "HUMIDITY")}
            for r in map(latest, units(c, h)) if r["WEATHER_SENSOR"] == "1"]


def periods(c, h, s):  # the open period first, then newest first
    ps = [p for p in S["PERIODS"] if (p["C_CODE"], p["H_CODE"], p["S_CODE"]) == (c, h, s)]
    return sorted(ps, key=lambda p: (p["CLOSE_PROJECT"] == "0", p["ST_DATE"]), reverse=True)


def period(c, h, s, pn):
    return next((p for p in periods(c, h, s) if p["PROJECT_NUMBER"] == pn), None)


def project_row(p):
    dead, g = sum(p["DEAD"]), p["GRM"] or [0]
    return {"C_CODE": p["C_CODE"], "H_CODE": p["H_CODE"], "S_CODE": p["S_CODE"], "PROJECT_NUMBER": p["PROJECT_NUMBER"],
            "CHICK_COUNTER": str(p["CHICK_COUNTER"]), "CLOSE_PROJECT": p["CLOSE_PROJECT"],
            "ST_DATE": p["ST_DATE"] + "T00:00:00", "END_DATE": (p["END_DATE"] or "1900-01-01") + "T00:00:00",
            "AGE": str(len(p["DEAD"])), "DEAD_CHICKS": str(dead), "DEAD_CHICKS_DIFF": str(p["CHICK_COUNTER"] - dead),
            "DAILY_GR": num(g[-1] - g[-2] if len(g) > 1 else g[-1]), "TOTAL_GR": num(g[-1])}


# ---- GET endpoints (argument: the path after the endpoint name) --------------------------------
def get_userapi(arg):
    u = login(arg)
    return [{k: u[k] for k in ("ID", "C_CODE", "ROLES", "NAME", "SURNAME", "MOBILE")}] if u else []


def get_subdoorapi(arg):
    u = login(arg)
    return [{"C_CODE": x["C_CODE"], "H_CODE": x["H_CODE"], "H_NAME": x["H_NAME"],
             "SUBDOOR": [{"C_CODE": x["C_CODE"], "H_CODE": x["H_CODE"], "S_CODE": d["S_CODE"], "S_NAME": d["S_NAME"]}
                         for d in x["SUBDOOR"]],
             "CLIENTS": outside(x["C_CODE"], x["H_CODE"]),
             "PROJECTS": [project_row(p) for p in S["PERIODS"] if (p["C_CODE"], p["H_CODE"]) == (x["C_CODE"], x["H_CODE"])
                          and p["CLOSE_PROJECT"] == "0"]}
            for x in S["COOPS"] if u and x["C_CODE"] == u["C_CODE"]]


def get_indoorapi(arg):
    u = login(arg)
    return [{k: x[k] for k in ("C_CODE", "H_CODE", "H_NAME")} for x in S["COOPS"] if u and x["C_CODE"] == u["C_CODE"]]


def get_clientapi(arg):
    return [{"U_CODE": u["U_CODE"], "U_NAME": u["U_NAME"]} for u in units(*split(arg)[:2])]


def get_clientapimqtt(arg):
    c, h, uc = split(arg)
    return [{"U_CODE": u["U_CODE"], "U_NAME": u["U_NAME"], "GSM": u["STATIC"]["GSM"]}
            for u in units(c, h) if u["U_CODE"] == uc and "GSM" in u.get("STATIC", {})]


def get_dataapifeed(arg):  # old format: master, climate sensors and silos
    return [latest(u) for u in units(*(arg.split("-") + [""])[:2])
            if u["U_CODE"] == "0" or set(u["FLAGS"]) & set(CLIMATE + ["SILO"])]


def get_dataapisensors(arg):
    return [latest(u) for u in units(*(arg.split("-") + [""])[:2])]


def get_datasubdoorsapi(arg):
    c, h, s = (arg.split("-") + ["", ""])[:3]
    return [latest(u) for u in units(c, h) if u["S_CODE"] == s]


def get_projectapi(arg):
    return [project_row(p) for p in periods(*split(arg))]


def get_deathapi(arg):
    ps, rows, total = periods(*split(arg)), [], 0
    for i, (d, g) in enumerate(zip(ps[0]["DEAD"], ps[0]["GRM"]) if ps else []):
        total += d
        rows.append({"START_DATE": (datetime.strptime(ps[0]["ST_DATE"], "%Y-%m-%d") + timedelta(days=i)).strftime(FMT),
                     "DAYSA": str(i + 1), "DEAD_CHICK": str(d), "GRM": num(g), "PROJECT_NUMBER": ps[0]["PROJECT_NUMBER"],
                     "ALL_CHICK": str(total), "SUMM_CHICK": str(ps[0]["CHICK_COUNTER"] - total)})
    return rows


def get_orderapi(arg):
    c, h, _ = split(arg)
    return [{"Feed": {"F_NAME": o["F_NAME"]}, "Order": {k: o[k] for k in ("ORDER_NUMBER", "QORDER", "ORDER_CLOSE", "INSERT_TIME")}}
            for o in sorted(S["ORDERS"], key=lambda o: int(o["ORDER_NUMBER"]), reverse=True) if (o["C_CODE"], o["H_CODE"]) == (c, h)]


def get_parameterapi(arg):  # always one record: a default one is made for a new C/H/user
    c, h, uid = split(arg)
    rec = next((p for p in S["PARAMETERS"] if (p["C_CODE"], p["H_CODE"], p["USER_ID"]) == (c, h, uid)), None)
    if rec is None:
        rec = dict(S["PARAMETER_DEFAULTS"], ID=max([p["ID"] for p in S["PARAMETERS"]], default=0) + 1,
                   C_CODE=c, H_CODE=h, USER_ID=uid)
        S["PARAMETERS"].append(rec)
    return [dict(rec)]


def get_gcmapi(arg):
    return [{"MESSAGE": n["MESSAGE"], "INSERT_TIME": n["INSERT_TIME"]}
            for n in sorted(S["NOTIFICATIONS"], key=lambda n: n["INSERT_TIME"], reverse=True) if n["USER_ID"] == arg]


def get_gcmtokens(arg):  # stand-in only (no such path on the real server): the tokens kept by POST GcmApi
    return [{"USER_ID": arg, "REGISTER_ID": S["TOKENS"][arg]}] if arg in S["TOKENS"] else []


# ---- reports --------------------------------------------------------------------------------
def pdf(lines):
    """A plain PDF (Helvetica, A4), one text line per entry, 60 lines a page."""
    objs, kids = ["<< /Type /Catalog /Pages 2 0 R >>", "", "<< /Type /Font /Subtype /Type1 /BaseFont /Helvetica >>"], []
    for i in range(0, len(lines), 60):
        text = "BT /F1 8 Tf 12 TL 30 812 Td " + " ".join(
            "(%s) '" % l.replace("\\", "\\\\").replace("(", "\\(").replace(")", "\\)") for l in lines[i:i + 60]) + " ET"
        text = text.encode("latin-1", "replace").decode("latin-1")
        objs.append("<< /Length %d >>\nstream\n%s\nendstream" % (len(text), text))
        objs.append("<< /Type /Page /Parent 2 0 R /MediaBox [0 0 595 842] /Resources << /Font << /F1 3 0 R >> >> "
                    "/Contents %d 0 R >>" % len(objs))
        kids.append("%d 0 R" % len(objs))
    objs[1] = "<< /Type /Pages /Kids [%s] /Count %d >>" % (" ".join(kids), len(kids))
    out, offsets = b"%PDF-1.4\n", []
    for n, o in enumerate(objs, 1):
        offsets.append(len(out))
        out += b"%d 0 obj\n%s\nendobj\n" % (n, o.encode("latin-1"))
    xref = len(out)
    out += b"xref\n0 %d\n0000000000 65535 f \n" % (len(objs) + 1) + b"".join(b"%010d 00000 n \n" % o for o in offsets)
    return out + b"trailer\n<< /Size %d /Root 1 0 R >>\nstartxref\n%d\n%%%%EOF\n" % (len(objs) + 1, xref)


def report(name, title, us, d1, d2, ext):
    """Writes the readings of units us between days d1 and d2 (inclusive) as name+ext; answers name, or "0"."""
    rows = sorted(((r["INSERT_TIME"], int(u["U_CODE"])), u, r) for u in us for r in u["READINGS"]
                  if str(d1) <= r["INSERT_TIME"][:10] <= str(d2))
    if not rows:
        return "0"
    if ext == ".pdf":
        data = pdf([title] + ["%s  %s %s  " % (r["INSERT_TIME"], u["U_CODE"], u["U_NAME"])
                              + "  ".join("%s %s" % (k, r[k]) for k in u["SERIES"]) for _, u, r in rows])
    else:
        data = "\n".join([title, "INSERT_TIME\tU_CODE\tU_NAME\tVALUES"] + [
            "\t".join([r["INSERT_TIME"], u["U_CODE"], u["U_NAME"]] + ["%s=%s" % (k, r[k]) for k in u["SERIES"]])
            for _, u, r in rows]).encode("utf-8") + b"\n"
    with open(os.path.join(REPORTS, name + ext), "wb") as f:
        f.write(data)
    return name


def chart_report(arg, ext):
    c, h, d1, d2, uc = arg.split("A")[:5]
    us = [u for u in units(c, h) if u["U_CODE"] == uc]
    x = coop(c, h)
    try:
        d1, d2 = day(d1, "%Y%m%d"), day(d2, "%Y%m%d")
    except ValueError:
        return "0"
    return report("%s_%s_%s_%s_%s_%s" % (ext[1:], c, h, uc, d1, d2), "%s - %s - %s to %s" % (
        x and x["H_NAME"], us and us[0]["U_NAME"], d1, d2), us, d1, d2, ext)


def get_datapdfchart(arg):  # {C}A{H}A{yyyyMMdd}A{yyyyMMdd}A{U}ACLIENT
    return chart_report(arg, ".pdf") if arg.count("A") == 5 and arg.endswith("ACLIENT") else "0"


def get_dataexcelchartapi(arg):  # {C}A{H}A{yyyyMMdd}A{yyyyMMdd}A{U}
    return chart_report(arg, ".xls") if arg.count("A") == 4 else "0"


def get_datapdfperiodapi(arg):  # {C}A{H}A{S}A{PROJECT_NUMBER}
    c, h, s, pn = (arg.split("A", 3) + ["", "", ""])[:4]
    p = period(c, h, s, pn)
    if not p:
        return "0"
    return report("period_%s_%s_%s_%s" % (c, h, s, re.sub(r"\W", "_", pn)), "%s, S %s, period %s, %s to %s" % (
        coop(c, h)["H_NAME"], s, pn, p["ST_DATE"], p["END_DATE"] or "now"), units(c, h),
        p["ST_DATE"], p["END_DATE"] or "9999-12-31", ".pdf")


# ---- POST endpoints (argument: the JSON body) -----------------------------------------------
def post_subdoorapi(b):
    return outside(str(b.get("C_CODE")), str(b.get("H_CODE")))


def post_chartdataapi(b):  # the feed, load cell and scales series in tons, as the app's charts draw them
    kind = b.get("U_NAME")
    us = [u for u in units(str(b.get("C_CODE")), str(b.get("H_CODE"))) if u["U_CODE"] == str(b.get("U_CODE"))]
    return [dict({k: r[k] for k in CHART}, FEED_RESULT=num(float(r["FEED_RESULT" if kind == "FEED" else kind]) / 1000)
                 if kind in ("FEED", "LOADCELL", "SCALES") else r["FEED_RESULT"]) for u in us for r in u["READINGS"]]


def post_projectapi(b):
    try:
        c, h, s, pn, close = (str(b[k]) for k in ("C_CODE", "H_CODE", "S_CODE", "PROJECT_NUMBER", "CLOSE_PROJECT"))
        x = coop(c, h)
        if close == "0":  # open a period
            chicks, st = int(b["CHICK_COUNTER"]), day(b["ST_DATE"])
            if not pn or chicks <= 0 or not x or s not in ["99"] + [d["S_CODE"] for d in x["SUBDOOR"]]:
                return "0"
            if any(p["CLOSE_PROJECT"] == "0" for p in periods(c, h, s)):
                return "2"
            if any(p["PROJECT_NUMBER"] == pn for p in S["PERIODS"] if p["C_CODE"] == c):
                return "3"
            n = min(max((date.today() - st).days + 1, 1), 60)  # one row a day up to today
            S["PERIODS"].append({"C_CODE": c, "H_CODE": h, "S_CODE": s, "PROJECT_NUMBER": pn, "CHICK_COUNTER": chicks,
                                 "ST_DATE": str(st), "END_DATE": "", "CLOSE_PROJECT": "0",
                                 "USER_ID": str(b.get("USER_ID", "")), "DEAD": [0] * n, "GRM": [0] * n})
            return "1"
        p = period(c, h, s, pn)
        if close == "1" and p:  # close it
            if p["CLOSE_PROJECT"] == "1":
                return "4"
            end, st = day(b["END_DATE"]), day(p["ST_DATE"])
            if end < st:
                return "6"
            n = (end - st).days + 1
            p.update(END_DATE=str(end), CLOSE_PROJECT="1", DEAD=(p["DEAD"] + [0] * n)[:n],
                     GRM=(p["GRM"] + (p["GRM"][-1:] or [0]) * n)[:n])  # the days added keep the last weight
            return "5"
    except (KeyError, ValueError, TypeError):
        pass
    return "0"


def post_deathapi(b):
    p = period(*(str(b.get(k)) for k in ("C_CODE", "H_CODE", "S_CODE", "PROJECT_NUMBER")))
    dead, grm, i = str(b.get("DEAD_CHICK", "")).strip(), str(b.get("GRM", "")).strip(), str(b.get("DAYSA", ""))
    if not p or not i.isdigit() or not 1 <= int(i) <= len(p["DEAD"]) or not dead.isdigit():
        return "0"
    if grm:  # an empty GRM keeps the stored weight
        try:
            g = float(grm)
        except ValueError:
            return "0"
        p["GRM"][int(i) - 1] = int(g) if g.is_integer() else g
    p["DEAD"][int(i) - 1] = int(dead)
    return "1"


def post_orderapi(b):
    c, h, q = str(b.get("C_CODE")), str(b.get("H_CODE")), str(b.get("QORDER", "")).strip()
    try:
        ok = coop(c, h) and float(q) > 0
    except ValueError:
        ok = False
    if not ok:
        return "0"
    if any(o["ORDER_CLOSE"] != "2" for o in S["ORDERS"] if (o["C_CODE"], o["H_CODE"]) == (c, h)):
        return "2"
    S["ORDERS"].append({"C_CODE": c, "H_CODE": h, "F_NAME": coop(c, h)["F_NAME"], "QORDER": q, "ORDER_CLOSE": "0",
                        "ORDER_NUMBER": str(max([int(o["ORDER_NUMBER"]) for o in S["ORDERS"]], default=0) + 1),
                        "INSERT_TIME": datetime.now().strftime(FMT), "USER_ID": str(b.get("USER_ID", ""))})
    return "1"


def post_parameterapi(b):  # partial update of record ID, or of C/H(/USER_ID) when ID is "" or absent;
    # only the settings keys (those of PARAMETER_DEFAULTS) change, the others sent are ignored
    pid = str(b.get("ID", "")).strip()
    rec = next((p for p in S["PARAMETERS"] if (str(p["ID"]) == pid if pid else (p["C_CODE"], p["H_CODE"], p["USER_ID"]) == (
        str(b.get("C_CODE")), str(b.get("H_CODE")), str(b.get("USER_ID", p["USER_ID"]))))), None)
    try:  # number columns: an empty or non-numeric limit is refused and the stored ones stay
        [float(v) for k, v in b.items() if k in S["PARAMETER_DEFAULTS"] and k.endswith(("_MIN", "_MAX"))]
    except (TypeError, ValueError):
        return "0"
    if rec is None:
        return "0"
    rec.update({k: num(v) for k, v in b.items() if k in S["PARAMETER_DEFAULTS"]})
    return "1"


def post_gcmapi(b):
    if "REGISTER_ID" not in b:
        return "0"
    S["TOKENS"][str(b.get("USER_ID", ""))] = str(b["REGISTER_ID"])
    return "1"


# ---- HTTP -----------------------------------------------------------------------------------
class Handler(BaseHTTPRequestHandler):
    def do_GET(self):
        self.route("get", None)

    def do_POST(self):
        raw = self.rfile.read(int(self.headers.get("Content-Length") or 0))
        try:
            body = json.loads(raw.decode("utf-8"))
        except ValueError:
            body = None
        self.route("post", body if isinstance(body, dict) else {})

    def route(self, method, body):
        path = urlsplit(self.path).path if "://" in self.path else self.path.split("?")[0]
        parts = [unquote(p) for p in path.strip("/").split("/")]
        if len(parts) >= 2 and parts[0].lower() == "api":
            fn = globals().get(method + "_" + parts[1].lower())
            if fn:
                with LOCK:
                    res = fn("/".join(parts[2:]) if body is None else body)
                if isinstance(res, str):
                    return self.reply(res.encode("utf-8"), "text/plain; charset=utf-8")
                return self.reply(json.dumps(res, ensure_ascii=False).encode("utf-8"), "application/json; charset=utf-8")
        m = re.fullmatch(r"pdfreport/pdf/([\w.-]+\.(pdf|xls))", "/".join(parts), re.I)
        f = m and os.path.join(REPORTS, m.group(1))
        if method == "get" and f and os.path.isfile(f):
            with open(f, "rb") as fh:
                return self.reply(fh.read(), "application/pdf" if m.group(2).lower() == "pdf" else "application/vnd.ms-excel")
        self.reply(b"not found", "text/plain", 404)

    def reply(self, data, ctype, code=200):
        self.send_response(code)
        self.send_header("Content-Type", ctype)
        self.send_header("Content-Length", str(len(data)))
        self.end_headers()
        self.wfile.write(data)


def main():
    global S, REPORTS
    ap = argparse.ArgumentParser(description="Stand-in for the web API at www.envwatch.example")
    ap.add_argument("--port", type=int, default=0)
    ap.add_argument("--seed", default=os.path.join(os.path.dirname(os.path.abspath(__file__)), "seed.json"))
    ap.add_argument("--reports", default=None)
    args = ap.parse_args()
    S = load(args.seed)
    REPORTS = args.reports or tempfile.mkdtemp(prefix="webapi-reports-")
    os.makedirs(REPORTS, exist_ok=True)
    srv = ThreadingHTTPServer(("127.0.0.1", args.port), Handler)
    print("listening on %d" % srv.server_address[1], flush=True)
    print("reports in " + REPORTS, file=sys.stderr, flush=True)
    srv.serve_forever()


if __name__ == "__main__":
    main()
