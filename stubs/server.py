#!/usr/bin/env python3
# Stand-in server for LOCAL RUNS ONLY of the M327 / TV Latino desktop client.
# One process on 127.0.0.1 impersonates every remote service the client talks to:
#   - the IPTV provider (Xtream-Codes player_api.php + /live /movie /series stream files),
#   - the playback-progress API (/progress/...),
#   - the remote server-list config (/api/app-config),
#   - TMDB v3 and its image host (/tmdb/3/..., /tmdb/t/p/...),
#   - IP location (/ipapi/json/, /ipwho/) and weather (/open-meteo/v1/forecast),
#   - the speed-test download (/api/speed-test),
#   - the desktop update manifest and package (/updates/...).
# Every answer is computed from stubs/data.json and the request. Python 3 standard library only.
# Start: python3 stubs/server.py [--port 8327] [--release-version X.Y.Z]
import argparse, base64, datetime, functools, hashlib, json, math, os, re, shutil, struct
import subprocess, sys, threading, time, zlib
from http.server import BaseHTTPRequestHandler, ThreadingHTTPServer
from urllib.parse import parse_qs, unquote, urlsplit

HERE = os.path.dirname(os.path.abspath(__file__))
MEDIA_DIR = os.path.join(HERE, "media")
STATE_DIR = os.path.join(HERE, "state")
SAMPLE_MKV = os.path.join(MEDIA_DIR, "sample.mkv")
SAMPLE_TS = os.path.join(MEDIA_DIR, "sample.ts")
PROGRESS_FILE = os.path.join(STATE_DIR, "progress.json")

with open(os.path.join(HERE, "data.json"), encoding="utf-8") as f:
    DATA = json.load(f)

LIVE = {c["stream_id"]: c for c in DATA["live_streams"]}
MOVIES = {m["stream_id"]: m for m in DATA["movies"]}
SERIES = {s["series_id"]: s for s in DATA["series"]}
EPISODES = {e["id"]: e for s in DATA["series"] for season in s["seasons"] for e in season["episodes"]}
VOD_CAT_NAMES = {c["category_id"]: c["category_name"] for c in DATA["vod_categories"]}

try:
    from zoneinfo import ZoneInfo
    PROVIDER_TZ = ZoneInfo("America/Mexico_City")
except Exception:  # no tz database: Mexico City has been UTC-6 all year since 2022
    PROVIDER_TZ = datetime.timezone(datetime.timedelta(hours=-6))

PORT = 8327
BASE = "http://127.0.0.1:8327"
RELEASE_VERSION = DATA["release_version"]
SPEED_CHUNK = bytes((i * 131 + 7) & 0xFF for i in range(64 * 1024))  # fixed 64 KiB buffer
SPEED_DEFAULT, SPEED_MAX = 16 * 1024 * 1024, 64 * 1024 * 1024


# ---------------------------------------------------------------- helpers
def fmt_time(ts):
    return datetime.datetime.fromtimestamp(ts, PROVIDER_TZ).strftime("%Y-%m-%d %H:%M:%S")


def hms(secs):
    return "%02d:%02d:%02d" % (secs // 3600, secs // 60 % 60, secs % 60)


def b64(text):
    return base64.b64encode(text.encode("utf-8")).decode("ascii")


@functools.lru_cache(maxsize=512)
def placeholder_png(name):
    """Solid-colour PNG; posters/profiles are 120x180, everything else 160x90."""
    w, h = (120, 180) if name.split("-")[0] in ("vod", "series", "p", "c") else (160, 90)
    digest = hashlib.md5(name.encode("utf-8")).digest()
    rgb = bytes(40 + b % 176 for b in digest[:3])
    raw = b"".join(b"\x00" + rgb * w for _ in range(h))

    def chunk(tag, payload):
        return (struct.pack(">I", len(payload)) + tag + payload
                + struct.pack(">I", zlib.crc32(tag + payload) & 0xFFFFFFFF))

    return (b"\x89PNG\r\n\x1a\n" + chunk(b"IHDR", struct.pack(">IIBBBBB", w, h, 8, 2, 0, 0, 0))
            + chunk(b"IDAT", zlib.compress(raw, 9)) + chunk(b"IEND", b""))


def update_script(version):
    return ("#!/bin/sh\n"
            "# M327 Player %s - paquete de actualizacion de prueba (servidor local)\n"
            "msg=\"M327 Player %s instalado\"\n"
            "echo \"$msg\"\n"
            "echo \"$msg\" > /tmp/m327-update-installed.txt\n" % (version, version)).encode("utf-8")


# ---------------------------------------------------------------- Xtream provider
def find_account(username, password):
    for acc in DATA["accounts"]:
        if acc["username"] == username and acc["password"] == password:
            return acc
    return None


def account_status(acc):
    return "Expired" if int(acc["exp_date"]) < time.time() else acc["status"]


def auth_reply(acc):
    now = int(time.time())
    return {
        "user_info": {
            "username": acc["username"], "password": acc["password"], "message": acc["message"],
            "auth": 1, "status": account_status(acc), "exp_date": acc["exp_date"], "is_trial": "0",
            "active_cons": "0", "created_at": acc["created_at"], "max_connections": acc["max_connections"],
            "allowed_output_formats": ["m3u8", "ts"],
        },
        "server_info": {
            "url": "127.0.0.1", "port": str(PORT), "https_port": "", "server_protocol": "http",
            "rtmp_port": "", "timezone": "America/Mexico_City", "timestamp_now": now, "time_now": fmt_time(now),
        },
    }


def categories(items):
    return [{"category_id": c["category_id"], "category_name": c["category_name"], "parent_id": 0} for c in items]


def in_category(items, cat):
    return [x for x in items if not cat or x["category_id"] == cat]


def live_streams(cat):
    return [{"num": i, "name": c["name"], "stream_type": "live", "stream_id": c["stream_id"],
             "stream_icon": "%s/img/live-%d.png" % (BASE, c["stream_id"]), "epg_channel_id": c["epg_channel_id"],
             "added": c["added"], "category_id": c["category_id"], "tv_archive": 0, "direct_source": ""}
            for i, c in enumerate(in_category(DATA["live_streams"], cat), 1)]


def vod_streams(cat):
    return [{"num": i, "name": m["name"], "stream_type": "movie", "stream_id": m["stream_id"],
             "stream_icon": "%s/img/vod-%d.png" % (BASE, m["stream_id"]), "rating": "%.1f" % m["rating"],
             "rating_5based": round(m["rating"] / 2, 2), "added": m["added"], "category_id": m["category_id"],
             "container_extension": m["ext"]}
            for i, m in enumerate(in_category(DATA["movies"], cat), 1)]


def series_list(cat):
    return [{"num": i, "name": s["name"], "series_id": s["series_id"],
             "cover": "%s/img/series-%d.png" % (BASE, s["series_id"]), "plot": s["plot"], "cast": s["cast"],
             "director": s["director"], "genre": s["genre"], "releaseDate": s["releaseDate"],
             "year": s["releaseDate"][:4], "country": s["country"], "last_modified": s["last_modified"],
             "rating": "%.1f" % s["rating"], "category_id": s["category_id"]}
            for i, s in enumerate(in_category(DATA["series"], cat), 1)]


def series_info(series_id):
    s = SERIES.get(series_id)
    if not s:
        return {"info": {}, "episodes": {}}
    cover = "%s/img/series-%d.png" % (BASE, s["series_id"])
    info = {"name": s["name"], "cover": cover, "plot": s["plot"], "cast": s["cast"], "director": s["director"],
            "genre": s["genre"], "releaseDate": s["releaseDate"], "rating": "%.1f" % s["rating"],
            "category_id": s["category_id"]}
    seasons, episodes = [], {}
    for season in s["seasons"]:
        n = season["season"]
        seasons.append({"season_number": n, "name": "Temporada %d" % n,
                        "episode_count": len(season["episodes"]), "cover": cover})
        episodes[str(n)] = [
            {"id": str(e["id"]), "episode_num": k, "title": e["title"], "container_extension": "mkv", "season": n,
             "info": {"plot": "Temporada %d, episodio %d de %s." % (n, k, s["name"]),
                      "duration_secs": e["minutes"] * 60, "duration": hms(e["minutes"] * 60),
                      "movie_image": "%s/img/ep-%d.png" % (BASE, e["id"]), "rating": e["rating"]}}
            for k, e in enumerate(season["episodes"], 1)]
    return {"info": info, "seasons": seasons, "episodes": episodes}


def short_epg(stream_id, limit):
    ch = LIVE.get(stream_id)
    if not ch:
        return {"epg_listings": []}
    progs = ch["programmes"]
    cycle = sum(p["minutes"] * 60 for p in progs)
    now = int(time.time())
    pos, idx, offset = now % cycle, 0, 0  # the schedule repeats every `cycle` seconds since the epoch
    while offset + progs[idx]["minutes"] * 60 <= pos:
        offset += progs[idx]["minutes"] * 60
        idx += 1
    start, listings = now - (pos - offset), []
    for _ in range(limit):
        p = progs[idx]
        stop = start + p["minutes"] * 60
        listings.append({"id": "%d%d" % (stream_id, start), "epg_id": str(stream_id), "title": b64(p["title"]),
                         "lang": "es", "start": fmt_time(start), "end": fmt_time(stop),
                         "description": b64(p["description"]), "channel_id": ch["epg_channel_id"],
                         "start_timestamp": str(start), "stop_timestamp": str(stop)})
        start, idx = stop, (idx + 1) % len(progs)
    return {"epg_listings": listings}


def to_int(value, default=None):
    try:
        return int(value)
    except (TypeError, ValueError):
        return default


def player_api(params):
    acc = find_account(params.get("username", ""), params.get("password", ""))
    action = params.get("action", "")
    if not action:
        return 200, (auth_reply(acc) if acc else {"user_info": {"auth": 0}})
    if not acc:
        return 401, {"user_info": {"auth": 0}}
    cat = params.get("category_id") or None
    if action == "get_live_categories":
        return 200, categories(DATA["live_categories"])
    if action == "get_vod_categories":
        return 200, categories(DATA["vod_categories"])
    if action == "get_series_categories":
        return 200, categories(DATA["series_categories"])
    if action == "get_live_streams":
        return 200, live_streams(cat)
    if action == "get_vod_streams":
        return 200, vod_streams(cat)
    if action == "get_series":
        return 200, series_list(cat)
    if action == "get_series_info":
        return 200, series_info(to_int(params.get("series_id")))
    if action == "get_short_epg":
        limit = max(1, min(50, to_int(params.get("limit"), 4)))
        return 200, short_epg(to_int(params.get("stream_id")), limit)
    return 400, {"error": "unknown action", "action": action}


# ---------------------------------------------------------------- progress store
PROGRESS_LOCK = threading.Lock()


def load_progress():
    try:
        with open(PROGRESS_FILE, encoding="utf-8") as f:
            return json.load(f)
    except (OSError, ValueError):
        return {}


PROGRESS = load_progress()  # {username: {"kind/id": entry}}


def save_progress():
    os.makedirs(STATE_DIR, exist_ok=True)
    tmp = PROGRESS_FILE + ".tmp"
    with open(tmp, "w", encoding="utf-8") as f:
        json.dump(PROGRESS, f, ensure_ascii=False, indent=1)
    os.replace(tmp, PROGRESS_FILE)


# ---------------------------------------------------------------- TMDB
def tmdb_item(m, kind, with_type=True):
    movie = kind == "movie"
    d = {"id": m["id"], "overview": m["overview"], "poster_path": "/p-%d.png" % m["id"],
         "backdrop_path": "/b-%d.png" % m["id"], "vote_average": m["vote_average"], "genre_ids": m["genre_ids"],
         "popularity": m["popularity"], "original_language": "es"}
    if movie:
        d.update(title=m["title"], original_title=m["original_title"], release_date=m["release_date"], adult=False)
    else:
        d.update(name=m["name"], original_name=m["original_name"], first_air_date=m["first_air_date"])
    if with_type:
        d["media_type"] = kind
    return d


def tmdb_details(m, kind):
    d = tmdb_item(m, kind, with_type=False)
    del d["genre_ids"]
    d["genres"] = [{"id": g, "name": DATA["tmdb"][kind + "_genres"][str(g)]} for g in m["genre_ids"]]
    d["credits"] = {
        "cast": [{"id": c[0], "name": c[1], "character": c[2], "profile_path": "/c-%d.png" % c[0], "order": i}
                 for i, c in enumerate(m["cast"])],
        "crew": [{"id": m["director"][0], "name": m["director"][1], "job": "Director", "department": "Directing"}]}
    if kind == "movie":
        d.update(tagline=m["tagline"], runtime=m["runtime"])
    else:
        d.update(number_of_seasons=m["number_of_seasons"], number_of_episodes=m["number_of_episodes"])
    return d


def tmdb(parts, q):
    if not q.get("api_key"):
        return 401, {"status_code": 7, "status_message": "Invalid API key: You must be granted a valid key.",
                     "success": False}
    kinds = {"movie": DATA["tmdb"]["movies"], "tv": DATA["tmdb"]["tv"]}
    if len(parts) == 3 and parts[0] == "trending" and parts[1] in ("all", "movie", "tv") \
            and parts[2] in ("day", "week"):
        items = [(m, k) for k in ("movie", "tv") if parts[1] in ("all", k) for m in kinds[k]]
        items.sort(key=lambda mk: -mk[0]["popularity"])
        results = [tmdb_item(m, k) for m, k in items]
        return 200, {"page": 1, "results": results, "total_pages": 1, "total_results": len(results)}
    if len(parts) == 2 and parts[0] == "search" and parts[1] in kinds:
        needle = q.get("query", "").strip().lower()
        field = "title" if parts[1] == "movie" else "name"
        hits = [tmdb_item(m, parts[1], with_type=False) for m in kinds[parts[1]]
                if needle and (needle in m[field].lower() or needle in m["original_" + field].lower())]
        hits.sort(key=lambda d: -d["popularity"])
        return 200, {"page": 1, "results": hits, "total_pages": 1, "total_results": len(hits)}
    if len(parts) == 2 and parts[0] in kinds:
        wanted = to_int(parts[1])
        for m in kinds[parts[0]]:
            if m["id"] == wanted:
                return 200, tmdb_details(m, parts[0])
    return 404, {"status_code": 34, "status_message": "The resource you requested could not be found.",
                 "success": False}


# ---------------------------------------------------------------- IP location / weather
def geo_lookup(ip):
    table = DATA["geo"]
    return next((g for g in table if g["ip"] == ip), next(g for g in table if g["ip"] == "default"))


def distance_km(lat1, lon1, lat2, lon2):
    p1, p2 = math.radians(lat1), math.radians(lat2)
    dp, dl = p2 - p1, math.radians(lon2 - lon1)
    a = math.sin(dp / 2) ** 2 + math.cos(p1) * math.cos(p2) * math.sin(dl / 2) ** 2
    return 12742 * math.asin(math.sqrt(a))


def forecast(q):
    try:
        lat, lon = float(q["latitude"]), float(q["longitude"])
    except (KeyError, ValueError):
        return 400, {"error": True, "reason": "Parameter 'latitude' and 'longitude' must be valid numbers"}
    city = min(DATA["weather"], key=lambda w: distance_km(lat, lon, w["latitude"], w["longitude"]))
    fahrenheit = q.get("temperature_unit") == "fahrenheit"
    auto_tz = q.get("timezone") == "auto"
    offset = city["utc_offset_seconds"] if auto_tz else 0
    now = int(time.time())
    local = datetime.datetime.fromtimestamp(now - now % 900 + offset, datetime.timezone.utc)
    out = {"latitude": round(lat, 2), "longitude": round(lon, 2), "generationtime_ms": 0.05,
           "utc_offset_seconds": offset, "timezone": city["timezone"] if auto_tz else "GMT", "elevation": 0.0}
    wanted = [v for v in q.get("current", "").split(",") if v]
    if wanted:
        temp = city["temperature_c"] * 9 / 5 + 32 if fahrenheit else city["temperature_c"]
        values = {"temperature_2m": round(temp, 1), "weather_code": city["weather_code"]}
        units = {"temperature_2m": "°F" if fahrenheit else "°C", "weather_code": "wmo code"}
        unknown = [v for v in wanted if v not in values]
        if unknown:
            return 400, {"error": True, "reason": "Cannot initialize WeatherVariable from invalid String value %s"
                                                  % unknown[0]}
        out["current_units"] = dict({"time": "iso8601", "interval": "seconds"}, **{v: units[v] for v in wanted})
        out["current"] = dict({"time": local.strftime("%Y-%m-%dT%H:%M"), "interval": 900},
                              **{v: values[v] for v in wanted})
    return 200, out


# ---------------------------------------------------------------- HTTP handler
class Handler(BaseHTTPRequestHandler):
    protocol_version = "HTTP/1.1"
    server_version = "M327Stub/1.0"

    def do_GET(self):
        self.dispatch(self.command)
    do_HEAD = do_POST = do_PUT = do_DELETE = do_GET

    def send_body(self, status, body, ctype, headers=None):
        self.send_response(status)
        self.send_header("Content-Type", ctype)
        self.send_header("Content-Length", str(len(body)))
        for k, v in (headers or {}).items():
            self.send_header(k, v)
        self.end_headers()
        if self.command != "HEAD":
            self.wfile.write(body)

    def send_json(self, status, obj):
        self.send_body(status, json.dumps(obj, ensure_ascii=False).encode("utf-8"), "application/json; charset=utf-8")

    def dispatch(self, method):
        url = urlsplit(self.path)
        query = {k: v[-1] for k, v in parse_qs(url.query, keep_blank_values=True).items()}
        length = to_int(self.headers.get("Content-Length"), 0)
        body = self.rfile.read(length) if length > 0 else b""
        parts = [unquote(p) for p in url.path.split("/") if p]
        try:
            self.route(method, url.path, parts, query, body)
        except (BrokenPipeError, ConnectionResetError):
            pass
        except Exception as exc:  # keep serving; report the failure as JSON
            self.log_error("internal error: %r", exc)
            self.send_json(500, {"error": "internal error", "detail": repr(exc)})

    def route(self, method, path, parts, q, body):
        read_only = method in ("GET", "HEAD")
        head = parts[0] if parts else ""
        if path == "/api/app-config" and read_only:
            cfg = {k: [u.replace("{base}", BASE) for u in v] for k, v in DATA["app_config"].items()}
            return self.send_json(200, cfg)
        if path == "/player_api.php" and method in ("GET", "HEAD", "POST"):
            params = dict(q)
            if method == "POST" and body:
                params.update({k: v[-1] for k, v in parse_qs(body.decode("utf-8", "replace")).items()})
            return self.send_json(*player_api(params))
        if head in ("live", "movie", "series") and len(parts) == 4 and read_only:
            return self.stream(head, parts[1], parts[2], parts[3])
        if head == "progress":
            return self.progress(method, parts[1:], body)
        png = parts[-1] if parts and re.fullmatch(r"[A-Za-z0-9_.-]+\.png", parts[-1]) else None
        if png and read_only and (parts == ["img", png] or len(parts) == 5 and parts[:3] == ["tmdb", "t", "p"]):
            return self.send_body(200, placeholder_png(png[:-4]), "image/png", {"Cache-Control": "max-age=86400"})
        if head == "tmdb" and read_only and len(parts) >= 2 and parts[1] == "3":
            return self.send_json(*tmdb(parts[2:], q))
        # ipapi.co style: /ipapi/json/ or /ipapi/<ip>/json/; ipwho.is style: /ipwho/ or /ipwho/<ip>
        if head in ("ipapi", "ipwho") and read_only and len(parts) <= 3:
            ip = parts[1] if len(parts) > 1 and parts[1] != "json" else self.client_address[0]
            g = {k: v for k, v in geo_lookup(ip).items() if k != "ip"}
            if head == "ipapi":
                return self.send_json(200, {"ip": ip, **g})
            return self.send_json(200, {"success": True, "ip": ip, "type": "IPv6" if ":" in ip else "IPv4",
                                        "country": g.pop("country_name"), **g})
        if path == "/open-meteo/v1/forecast" and read_only:
            return self.send_json(*forecast(q))
        if path == "/api/speed-test" and read_only:
            return self.speed_test(q)
        if head == "updates" and len(parts) == 2 and read_only:
            script = update_script(RELEASE_VERSION)
            if parts[1] == "desktop.json":
                return self.send_json(200, {"version": RELEASE_VERSION,
                                            "url": "%s/updates/M327Player-%s.sh" % (BASE, RELEASE_VERSION),
                                            "sha256": hashlib.sha256(script).hexdigest(),
                                            "notes": DATA["release_notes"]})
            if parts[1] == "M327Player-%s.sh" % RELEASE_VERSION:
                return self.send_body(200, script, "application/x-sh",
                                      {"Content-Disposition": "attachment; filename=%s" % parts[1]})
        return self.send_json(404, {"error": "not found", "method": method, "path": path})

    # ------------------------------------------------ stream files with Range support
    def stream(self, kind, user, password, filename):
        if not find_account(user, password):
            return self.send_json(401, {"user_info": {"auth": 0}})
        stem, _, ext = filename.rpartition(".")
        sid = to_int(stem)
        known = {"live": LIVE, "movie": MOVIES, "series": EPISODES}[kind]
        if sid not in known or not ext:
            return self.send_json(404, {"error": "stream not found", "id": stem})
        path, ctype = SAMPLE_MKV, "video/x-matroska"
        if kind == "live" and os.path.exists(SAMPLE_TS):
            path, ctype = SAMPLE_TS, "video/mp2t"
        if not os.path.exists(path):
            return self.send_json(503, {"error": "sample video unavailable (ffmpeg missing or still generating)"})
        size = os.path.getsize(path)
        start, end, status = 0, size - 1, 200
        m = re.fullmatch(r"bytes=(\d*)-(\d*)", self.headers.get("Range", "").strip())
        if m and (m.group(1) or m.group(2)):  # single ranges only; anything else gets the whole file
            if m.group(1):
                start = int(m.group(1))
                end = min(int(m.group(2)), size - 1) if m.group(2) else size - 1
            else:
                start = max(0, size - int(m.group(2)))
            if start >= size or start > end:
                return self.send_body(416, b"", ctype, {"Content-Range": "bytes */%d" % size})
            status = 206
        self.send_response(status)
        self.send_header("Content-Type", ctype)
        self.send_header("Accept-Ranges", "bytes")
        self.send_header("Content-Length", str(end - start + 1))
        if status == 206:
            self.send_header("Content-Range", "bytes %d-%d/%d" % (start, end, size))
        self.end_headers()
        if self.command == "HEAD":
            return
        with open(path, "rb") as f:
            f.seek(start)
            left = end - start + 1
            while left > 0:
                buf = f.read(min(65536, left))
                if not buf:
                    break
                self.wfile.write(buf)
                left -= len(buf)

    # ------------------------------------------------ progress API
    def progress(self, method, parts, body):
        if len(parts) < 2 or not find_account(parts[0], parts[1]):
            return self.send_json(401 if len(parts) >= 2 else 404, {"ok": False, "error": "unauthorized"})
        user = parts[0]
        if len(parts) == 2 and method in ("GET", "HEAD"):
            with PROGRESS_LOCK:
                entries = sorted(PROGRESS.get(user, {}).values(), key=lambda e: -e["updatedAt"])
            return self.send_json(200, entries)
        if len(parts) != 4:
            return self.send_json(404, {"ok": False, "error": "not found"})
        kind, item = parts[2], parts[3]
        key = "%s/%s" % (kind, item)
        if method == "PUT":
            try:
                doc = json.loads(body.decode("utf-8") or "{}")
                entry = {"kind": kind, "streamId": int(item) if item.isdigit() else item,
                         "title": doc.get("title"), "subtitle": doc.get("subtitle"),
                         "currentTime": float(doc.get("currentTime", 0)), "duration": float(doc.get("duration", 0)),
                         "updatedAt": int(time.time() * 1000)}
            except (ValueError, TypeError, AttributeError):
                return self.send_json(400, {"ok": False, "error": "invalid JSON body"})
            with PROGRESS_LOCK:
                PROGRESS.setdefault(user, {})[key] = entry
                save_progress()
            return self.send_json(200, {"ok": True})
        if method == "DELETE":
            with PROGRESS_LOCK:
                found = PROGRESS.get(user, {}).pop(key, None) is not None
                if found:
                    save_progress()
            return self.send_json(200, {"ok": found})
        return self.send_json(405, {"ok": False, "error": "method not allowed"})

    # ------------------------------------------------ speed test
    def speed_test(self, q):
        total = max(1, min(SPEED_MAX, to_int(q.get("bytes"), SPEED_DEFAULT)))
        self.send_response(200)
        self.send_header("Content-Type", "application/octet-stream")
        self.send_header("Content-Length", str(total))
        self.send_header("Cache-Control", "no-store")
        self.end_headers()
        if self.command == "HEAD":
            return
        while total > 0:
            n = min(total, len(SPEED_CHUNK))
            self.wfile.write(SPEED_CHUNK[:n])
            total -= n


# ---------------------------------------------------------------- sample media
CUES = [(1, 5, "Bienvenidos a TV Latino."), (10, 15, "Este es un video de prueba."),
        (30, 36, "Pista de audio 1: español (440 Hz)."), (60, 66, "Pista de audio 2: inglés (660 Hz)."),
        (170, 178, "Fin de la prueba.")]
SRT = "".join("%d\n%s,000 --> %s,000\n%s\n\n" % (i, hms(a), hms(b), text) for i, (a, b, text) in enumerate(CUES, 1))


def ensure_media():
    os.makedirs(MEDIA_DIR, exist_ok=True)
    if os.path.exists(SAMPLE_MKV) and os.path.exists(SAMPLE_TS):
        return
    if not shutil.which("ffmpeg"):
        print("[stub] ffmpeg not found: /live, /movie and /series files answer 503 until you install ffmpeg "
              "and restart (everything else works).", file=sys.stderr, flush=True)
        return
    try:
        if not os.path.exists(SAMPLE_MKV):
            print("[stub] generating %s with ffmpeg ..." % SAMPLE_MKV, flush=True)
            srt = os.path.join(MEDIA_DIR, "sample.srt")
            with open(srt, "w", encoding="utf-8") as f:
                f.write(SRT)
            part = os.path.join(MEDIA_DIR, "sample.part.mkv")
            subprocess.run(
                ["ffmpeg", "-y", "-loglevel", "error",
                 "-f", "lavfi", "-i", "testsrc2=size=320x180:rate=15:duration=180",
                 "-f", "lavfi", "-i", "sine=frequency=440:sample_rate=22050:duration=180",
                 "-f", "lavfi", "-i", "sine=frequency=660:sample_rate=22050:duration=180",
                 "-i", srt, "-map", "0:v", "-map", "1:a", "-map", "2:a", "-map", "3:s",
                 "-c:v", "libx264", "-preset", "medium", "-crf", "48", "-g", "45", "-pix_fmt", "yuv420p",
                 "-c:a", "aac", "-ac", "1", "-b:a", "24k", "-c:s", "srt",
                 "-metadata:s:a:0", "language=spa", "-metadata:s:a:0", "title=Español",
                 "-metadata:s:a:1", "language=eng", "-metadata:s:a:1", "title=English",
                 "-metadata:s:s:0", "language=spa", "-metadata:s:s:0", "title=Español",
                 part], check=True)
            os.replace(part, SAMPLE_MKV)
        if not os.path.exists(SAMPLE_TS):  # live channels get an MPEG-TS remux (no text subtitles in TS)
            part = os.path.join(MEDIA_DIR, "sample.part.ts")
            subprocess.run(["ffmpeg", "-y", "-loglevel", "error", "-i", SAMPLE_MKV, "-map", "0:v", "-map", "0:a",
                            "-c", "copy", "-f", "mpegts", part], check=True)
            os.replace(part, SAMPLE_TS)
        print("[stub] sample media ready (%d bytes mkv)" % os.path.getsize(SAMPLE_MKV), flush=True)
    except (OSError, subprocess.CalledProcessError) as exc:
        print("[stub] could not generate sample media: %s" % exc, file=sys.stderr, flush=True)


# ---------------------------------------------------------------- main
def main():
    global PORT, BASE, RELEASE_VERSION
    ap = argparse.ArgumentParser(description="Local stand-in server for the M327 desktop client.")
    ap.add_argument("--port", type=int, default=8327)
    ap.add_argument("--release-version", help="version announced by /updates/desktop.json (default: data.json)")
    args = ap.parse_args()
    if args.release_version:
        if not re.fullmatch(r"\d+(\.\d+){1,3}", args.release_version):
            ap.error("--release-version must look like X.Y.Z")
        RELEASE_VERSION = args.release_version
    server = ThreadingHTTPServer(("127.0.0.1", args.port), Handler)
    PORT = server.server_address[1]
    BASE = "http://127.0.0.1:%d" % PORT
    threading.Thread(target=ensure_media, daemon=True).start()
    print("[stub] listening on %s (release version %s)" % (BASE, RELEASE_VERSION), flush=True)
    try:
        server.serve_forever()
    except KeyboardInterrupt:
        pass
    finally:
        server.server_close()


if __name__ == "__main__":
    main()
