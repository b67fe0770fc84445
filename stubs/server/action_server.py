"""Stand-in for the app's action.php server, for local runs and tests.

Usage: python3 stubs/server/action_server.py --port PORT [--data FILE]
Serves POST /action.php (form fields "token", "action", ...) from a JSON data
file, and GET /images/NAME from the images/ folder beside this script.
Binds 127.0.0.1 only.
"""
import argparse
import json
import os
from http.server import BaseHTTPRequestHandler, ThreadingHTTPServer
from urllib.parse import parse_qs

HERE = os.path.dirname(os.path.abspath(__file__))
IMAGES = os.path.join(HERE, "images")
PAGE = 50
DATA = {}


def pick(row, keys):
    return {k: row.get(k, "") for k in keys}


def coded(rows):
    return {"CODE": 1, "DATA": rows} if rows else {"CODE": 0, "MESSAGE": "no data found"}


def distinct(keys):
    seen, out = set(), []
    for p in DATA["prices"]:
        row = pick(p, keys)
        key = tuple(row.values())
        if key not in seen:
            seen.add(key)
            out.append(row)
    return out


def sell_products(f):
    terms = f.get("terms", "").strip().lower()
    rows = [pick(p, ["Name", "Product", "Mobile", "District", "Subdistrict",
                     "Village", "note", "date", "image"])
            for p in DATA["products"] if p.get("category") == f.get("category")]
    if terms:
        rows = [r for r in rows if any(terms in v.lower() for k, v in r.items() if k != "image")]
    start = int(f.get("startindex") or 0)
    return coded(rows[start:start + PAGE])


# action -> (handler taking the form fields, error shape for a bad token)
ACTIONS = {
    "List_News": (lambda f: {"success": "true", "DATA": [
        pick(n, ["main_image", "news", "date", "source", "title"]) for n in DATA["news"]]}, "success"),
    "group_category": (lambda f: coded([pick(c, ["category", "image"]) for c in DATA["categories"]]), "CODE"),
    "ads_image": (lambda f: {"success": "true", "DATA": pick(DATA["ads"], ["img", "phone"])}, "success"),
    "get_sell_product": (sell_products, "CODE"),
    "List_Mandi": (lambda f: coded(distinct(["mandi"])), "CODE"),
    "List_Commodity": (lambda f: coded(distinct(["commodity", "commodity_eng_name"])), "CODE"),
    "city_bhav": (lambda f: coded([pick(p, ["commodity", "commodity_eng_name", "min_price", "max_price",
                                             "date", "low_trend", "high_trend", "image"])
                                    for p in DATA["prices"] if p["mandi"] == f.get("mandi")]), "CODE"),
    "item_bhav": (lambda f: coded([pick(p, ["mandi", "commodity", "min_price", "max_price",
                                             "date", "low_trend", "high_trend"])
                                    for p in DATA["prices"]
                                    if p["commodity_eng_name"] == f.get("commodity_eng_name")]), "CODE"),
}


def absolutize(obj, base):
    if isinstance(obj, list):
        return [absolutize(x, base) for x in obj]
    if isinstance(obj, dict):
        return {k: (base + v if k in ("main_image", "image", "img") and v and "://" not in v
                    else absolutize(v, base)) for k, v in obj.items()}
    return obj


class Handler(BaseHTTPRequestHandler):
    def log_message(self, *args):
        pass

    def send(self, status, ctype, body):
        self.send_response(status)
        self.send_header("Content-Type", ctype)
        self.send_header("Content-Length", str(len(body)))
        self.end_headers()
        self.wfile.write(body)

    def do_POST(self):
        if self.path.split("?")[0] != "/action.php":
            return self.send(404, "text/plain", b"not found")
        raw = self.rfile.read(int(self.headers.get("Content-Length") or 0)).decode("utf-8")
        f = {k: v[0] for k, v in parse_qs(raw, keep_blank_values=True).items()}
        action = ACTIONS.get(f.get("action"))
        if not action:
            reply = {"CODE": 0, "MESSAGE": "unknown action"}
        elif f.get("token") != DATA["token"]:
            reply = {action[1]: 0 if action[1] == "CODE" else "false", "MESSAGE": "invalid token"}
        else:
            base = "http://%s/" % (self.headers.get("Host") or "127.0.0.1:%d" % self.server.server_port)
            reply = absolutize(action[0](f), base)
        self.send(200, "application/json; charset=utf-8", json.dumps(reply, ensure_ascii=False).encode("utf-8"))

    def do_GET(self):
        name = self.path.split("?")[0][len("/images/"):] if self.path.startswith("/images/") else ""
        path = os.path.join(IMAGES, os.path.basename(name))
        if name and name == os.path.basename(name) and os.path.isfile(path):
            with open(path, "rb") as fh:
                return self.send(200, "image/png", fh.read())
        self.send(404, "text/plain", b"not found")


def main():
    ap = argparse.ArgumentParser(description="Stand-in for the app's action.php server")
    ap.add_argument("--port", type=int, required=True)
    ap.add_argument("--data", default=os.path.join(HERE, "data.json"))
    args = ap.parse_args()
    with open(args.data, encoding="utf-8") as fh:
        DATA.update(json.load(fh))
    server = ThreadingHTTPServer(("127.0.0.1", args.port), Handler)
    print("serving on http://127.0.0.1:%d/" % server.server_port, flush=True)
    server.serve_forever()


if __name__ == "__main__":
    main()
