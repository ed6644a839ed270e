#!/usr/bin/env python3
"""Stand-in for the wallpaper backend (a PHP service the app was built against), serving data.json.

  GET /base_ads/getWallpaper.php?key&type&page&per_page -> {"<type>": that type's items of the 1-based page}
  GET /base_ads/getCategory.php?key                     -> {"data": categories}
  GET any other path (the splash config url)            -> the config (the app's DataModel)

Run: python3 stubs/backend/server.py [port]   (default 8000, on 127.0.0.1)
"""
import json
import os
import sys
from http.server import BaseHTTPRequestHandler, ThreadingHTTPServer
from urllib.parse import parse_qs, urlparse

with open(os.path.join(os.path.dirname(os.path.abspath(__file__)), "data.json")) as f:
    DATA = json.load(f)


def page_of(query):
    kind = query.get("type", [""])[0]
    if kind not in DATA["wallpapers"]:
        return 400, {"error": "unknown type " + kind}
    try:
        page, per_page = int(query["page"][0]), int(query["per_page"][0])
    except (KeyError, ValueError):
        return 400, {"error": "page and per_page must be numbers"}
    start = (page - 1) * per_page
    items = DATA["wallpapers"][kind][start:start + per_page] if page > 0 and per_page > 0 else []
    return 200, {kind: items}


class Handler(BaseHTTPRequestHandler):
    def do_GET(self):
        url = urlparse(self.path)
        if url.path.endswith("/getWallpaper.php"):
            status, body = page_of(parse_qs(url.query))
        elif url.path.endswith("/getCategory.php"):
            status, body = 200, {"data": DATA["categories"]}
        else:
            status, body = 200, DATA["config"]
        payload = json.dumps(body).encode()
        self.send_response(status)
        self.send_header("Content-Type", "application/json")
        self.send_header("Content-Length", str(len(payload)))
        self.end_headers()
        self.wfile.write(payload)


if __name__ == "__main__":
    port = int(sys.argv[1]) if len(sys.argv) > 1 else 8000
    print("stub backend on http://127.0.0.1:%d" % port, flush=True)
    ThreadingHTTPServer(("127.0.0.1", port), Handler).serve_forever()
