#!/usr/bin/env python3
"""Stub API server: a stand-in for the songs app's servers (https://api.example and https://app.example),
which cannot be had here. Start: python3 stubs/server.py [port] (default 8090); it listens on 127.0.0.1 only.
It holds its data in memory, seeded from data.json beside it. Requests: POST /api/v1/<name> with form (and query)
fields; replies: {"status": ..., "message": ..., "data": ...}. It seeds no subscription plan."""
import json
import os
import sys
from http.server import BaseHTTPRequestHandler, ThreadingHTTPServer
from urllib.parse import parse_qsl, urlsplit

DATA = json.load(open(os.path.join(os.path.dirname(os.path.abspath(__file__)), "data.json")))
USERS = {user["user_id"]: user for user in DATA["users"]}
PAGE_SIZE = 10


def categories(found):
    return [{"id": cat["id"], "name": cat["name"], "image": ""} for cat in found]


def profile(user):
    return {key: user[key] for key in ("user_id", "name", "email", "mobile", "image")}


def answer(name, fields):
    cats = DATA["categories"]
    if name == "category":
        page = int(fields.get("page", "1"))
        return "1", "", categories(cats[(page - 1) * PAGE_SIZE:page * PAGE_SIZE])
    if name == "home_collections":
        ids = DATA["collections"].get(fields.get("id"), [])
        return "1", "", categories(cat for cat in cats if cat["id"] in ids)
    if name == "search_category":
        text = fields.get("search_text", "").lower()
        return "1", "", categories(cat for cat in cats if text in cat["name"].lower())
    if name == "song_by_cat":
        songs = next((cat["songs"] for cat in cats if cat["id"] == fields.get("id")), [])
        return "1", "", [{"title": song} for song in songs]
    if name == "login":
        user = next((user for user in USERS.values() if user["email"] == fields.get("email")), None)
        if user is None or user["password"] != fields.get("password"):
            return "0", "Wrong email or password", None
        return "1", "Logged in", profile(user)
    if name not in ("profile", "profile_update", "check_user_plan", "account_delete"):
        return None
    user = USERS.get(fields.get("user_id"))
    if user is None:
        return "-2", "This user no longer exists", None
    if name == "profile_update":
        user.update({key: fields[key] for key in ("name", "email", "mobile") if fields.get(key)})
        return "1", "Profile updated", profile(user)
    if name == "check_user_plan":
        return ("1", "", [user["plan"]]) if user.get("plan") else ("0", "No active plan", [])
    if name == "account_delete":
        del USERS[user["user_id"]]
        return "1", "Account deleted", None
    return "1", "", profile(user)


class Handler(BaseHTTPRequestHandler):
    def do_POST(self):
        url = urlsplit(self.path)
        body = self.rfile.read(int(self.headers.get("Content-Length", 0))).decode()
        fields = dict(parse_qsl(body))
        fields.update(parse_qsl(url.query))
        found = answer(url.path.removeprefix("/api/v1/"), fields) if url.path.startswith("/api/v1/") else None
        if found is None:
            self.send_error(404)
            return
        reply = json.dumps({"status": found[0], "message": found[1], "data": found[2]}).encode()
        self.send_response(200)
        self.send_header("Content-Type", "application/json")
        self.send_header("Content-Length", str(len(reply)))
        self.end_headers()
        self.wfile.write(reply)


if __name__ == "__main__":
    port = int(sys.argv[1]) if len(sys.argv) > 1 else 8090
    print(f"stub server on http://127.0.0.1:{port}", flush=True)
    ThreadingHTTPServer(("127.0.0.1", port), Handler).serve_forever()
