#!/usr/bin/env python3
"""Stand-in for the app's server, for local runs and tests only; it is not the real server.

It answers every path the app's tasks call (constant/IApiUrl) on 127.0.0.1 with the app's envelope:
request {"head":{"i":token},"body":{...}}, response {"head":{"st","msg","i"},"body":{...}}.
st 200 = OK, 901 = session unknown, 511 = not logged in, other = error shown with msg.
Games, guides, packs, messages and share texts come from data.json; accounts, sessions, handed-out
gift codes, likes, photos and logs live in memory for the run only. Files under www/ (guide pages,
images, apk) are served with Range requests honoured.

    python3 stubs/server.py [--port 9800]      (--port 0 picks a free port; the URL is printed)
"""
import argparse
import base64
import binascii
import json
import math
import mimetypes
import os
import random
import re
import threading
import time
import uuid
from http.server import BaseHTTPRequestHandler, ThreadingHTTPServer
from urllib.parse import parse_qs, unquote, urlsplit

HERE = os.path.dirname(os.path.abspath(__file__))
WWW = os.path.join(HERE, 'www')
with open(os.path.join(HERE, 'data.json'), encoding='utf-8') as f:
    DATA = json.load(f)
GAMES = {g['gid']: g for g in DATA['games']}
BY_PKG = {p: g for g in DATA['games'] for p in g['pkgs']}
CATS = {c['id'] for c in DATA['categories']}
PACKS = {p['id']: p for p in DATA['packs']}
GUIDES = {x['guideid']: x for g in DATA['games'] for b in g['boards'] for x in b['guides']}
PAGE = 40     # page size the app asks for
NEWEST = 3    # guides per board in /api/guideBoard

LOCK = threading.RLock()
SESSIONS = {}   # token -> {deviceid, uid, scanned, gids, x, y, read}
DEVICES = {}    # deviceid -> token
USERS = {}      # uid -> {loginName, pwd, nickname, photo, sex, birthday, bindAccount, codes{packId: {code, deleted, washed}}}
GIVEN = {pid: {} for pid in PACKS}   # packId -> {code: uid} codes handed out from the pool
LIKES = {}      # guideid (or ('game', gid)) -> deviceids that liked it
PHOTOS = {}     # uid -> (bytes, content type)
CRASHES, UNINSTALLS, DOWNLOADS = [], [], []
BASE = 'http://127.0.0.1:9800'


class Fail(Exception):
    """An answer with an error head."""
    def __init__(self, msg, st=400):
        super().__init__(msg)
        self.st, self.msg = st, msg


def url(p):
    return BASE + p if p and p.startswith('/') else p


def s(b, k):
    v = b.get(k)
    return '' if v is None else str(v)


def ver(v):
    return [int(n) for n in re.findall(r'\d+', v or '')]


def game_time(g):
    return max(x['time'] for b in g['boards'] for x in b['guides'])


def game_item(g, pkg=None):
    return {'gid': g['gid'], 'appName': g['appName'], 'pkg': pkg or g['pkgs'][0], 'downPkg': g['pkgs'][0],
            'pkgs': [{'pkg': p} for p in g['pkgs']], 'logoUrl': url(g['logoUrl']), 'downUrl': url(g['downUrl']),
            'downMarketUrl': g['downMarketUrl'], 'downOpenType': DATA['downOpenType'], 'isdown': g['isdown'],
            'playUrl': url(g.get('playUrl', '')), 'score': float(g['score']), 'size': g['size'],
            'updateTime': str(game_time(g))}


def games_body(games, key='games'):
    return {key: [game_item(g) for g in games], 'downOpenType': DATA['downOpenType']}


def guide_item(g, b, x):
    return {'id': x['guideid'], 'guideid': x['guideid'], 'boardid': b['id'], 'title': x['title'],
            'guideUrl': url(x['url']), 'guideUpdateWord': x['word'], 'logoUrl': url(g['logoUrl']),
            'likes': x['likes'] + len(LIKES.get(x['guideid'], ())), 'updateTime': str(x['time'])}


def board_guides(g, b, n=None):
    return [guide_item(g, b, x) for x in sorted(b['guides'], key=lambda x: -x['time'])[:n]]


def user_info(uid):
    u = USERS[uid]
    return {'id': str(uid), 'loginName': u['loginName'], 'photo': url(u['photo']), 'nickname': u['nickname'],
            'sex': u['sex'], 'birthday': u['birthday']}


def pack_item(p, uid):
    mine = USERS[uid]['codes'].get(p['id']) if uid else None
    left = len(p['codes']) - len(GIVEN[p['id']])
    # 1 got, 2 expired, 3 none left (wash), 4 get now
    st = 1 if mine else 2 if p['endtime'] < time.time() * 1000 else 3 if left == 0 else 4
    g = GAMES[p['gameid']]
    return {'id': p['id'], 'gameid': g['gid'], 'gameName': g['appName'], 'name': p['name'], 'logoUrl': url(g['logoUrl']),
            'description': p['description'], 'packcode': mine['code'] if mine else '', 'downurl': url(g['downUrl']),
            'endtime': p['endtime'], 'status': st, 'remainnum': left, 'packnum': len(p['codes'])}


def paged(items, b):
    pg = b.get('pager') or {}
    try:
        n, size = int(pg.get('currentPage', 1)), int(pg.get('pageSize', PAGE))
    except (AttributeError, TypeError, ValueError):
        raise Fail('分页参数错误')
    if n < 1 or size < 1:
        raise Fail('分页参数错误')
    return items[(n - 1) * size:n * size]


def game_of(gid):
    if gid not in GAMES:
        raise Fail('游戏不存在')
    return GAMES[gid]


def pack_of(b):
    try:
        return PACKS[int(s(b, 'id'))]
    except (KeyError, ValueError):
        raise Fail('礼包不存在')


def bind(c, uid):
    c['s']['uid'] = uid
    return {'userInfo': user_info(uid)}


def new_user(loginName, pwd, nickname, photo, sex, bindAccount=None):
    uid = len(USERS) + 10001
    USERS[uid] = {'loginName': loginName, 'pwd': pwd, 'nickname': nickname, 'photo': photo or '/img/photo.png',
                  'sex': sex, 'birthday': '', 'bindAccount': bindAccount, 'codes': {}}
    return uid


def find_user(loginName):
    return next((uid for uid, u in USERS.items() if u['loginName'] == loginName), None)


# ---- handlers: (body, context {s: session, i: token}) -> response body ----

def session(b, c):
    dev, biz = b.get('device') or {}, b.get('bizInfo') or {}
    did = s(dev, 'deviceid').strip()
    tok = DEVICES.get(did)
    if tok is None:
        did = did or 'd' + uuid.uuid4().hex[:15]
        tok = DEVICES[did] = uuid.uuid4().hex
        SESSIONS[tok] = {'deviceid': did, 'uid': None, 'scanned': False, 'gids': set(), 'x': 0.0, 'y': 0.0, 'read': set()}
    c['i'], ss = tok, SESSIONS[tok]
    info = dict(DATA['updateInfo'], leadLogoUrl=url(DATA['updateInfo']['leadLogoUrl']),
                updateUrl=url(DATA['updateInfo']['updateUrl']))
    if s(biz, 'versionName'):
        info['currentVersion'] = s(biz, 'versionName')
        if ver(info['currentVersion']) >= ver(info['updateVersion']):
            info['updatetype'] = '0'
    return {'deviceid': did, 'scan': '0' if ss['scanned'] else '1', 'updateInfo': info}


def scan(b, c):
    pkgs = b.get('installedPkgs') or []
    if not isinstance(pkgs, list):
        raise Fail('参数错误')
    found = [(BY_PKG[s(x, 'pkg')], s(x, 'pkg')) for x in pkgs if isinstance(x, dict) and s(x, 'pkg') in BY_PKG]
    c['s']['gids'].update(g['gid'] for g, _ in found)
    c['s']['scanned'] = True
    return {'scanedPkgs': [game_item(g, p) for g, p in found]}


def push(b, c):
    if not isinstance(b.get('gids') or [], list):
        raise Fail('参数错误')
    gids = [g for g in dict.fromkeys(b.get('gids') or []) if g in GAMES]
    c['s']['gids'].update(gids)
    return {'topics': ['gamestrategy/all'] + ['gamestrategy/game/' + g for g in gids]}


def newguide(b, c):
    return games_body(sorted(GAMES.values(), key=lambda g: -game_time(g)), 'guides')


def guess_like(b, c):
    mine = c['s']['gids']
    cats = {GAMES[g]['categoryId'] for g in mine}
    rest = [g for g in GAMES.values() if g['gid'] not in mine]
    like = [g for g in rest if g['categoryId'] in cats] or rest
    return games_body(sorted(like, key=lambda g: -float(g['score'])), 'guides')


def category_apps(b, c):
    if s(b, 'categoryId') not in CATS:
        raise Fail('分类不存在')
    return games_body(paged([g for g in GAMES.values() if g['categoryId'] == s(b, 'categoryId')], b))


def gamelist(b, c):
    return games_body(paged([g for g in GAMES.values() if g.get('playUrl')], b))


def app_category(b, c):
    return {'categories': DATA['categories']}


def guide_page(newest):
    def handler(b, c):
        g = game_of(s(b, 'gid'))
        return {'appName': g['appName'], 'versionName': g['versionName'], 'size': g['size'], 'score': g['score'],
                'logoUrl': url(g['logoUrl']), 'downUrl': url(g['downUrl']), 'downMarketUrl': g['downMarketUrl'],
                'downOpenType': DATA['downOpenType'], 'isdown': g['isdown'],
                'packColumn': '1' if any(p['gameid'] == g['gid'] for p in PACKS.values()) else '0',
                'updateTime': game_time(g) * 1000, 'pkgs': [{'pkg': p} for p in g['pkgs']],
                'boards': [{'id': bd['id'], 'title': bd['title'], 'guides': board_guides(g, bd, NEWEST if newest else None)}
                           for bd in g['boards']]}
    return handler


def guide_list(b, c):
    bid, gid = s(b, 'boardId') or s(b, 'boardid'), s(b, 'gameId') or s(b, 'gameid')
    for g in ([GAMES[gid]] if gid in GAMES else GAMES.values()):
        for bd in g['boards']:
            if bd['id'] == bid:
                return {'appName': g['appName'], 'guides': board_guides(g, bd)}
    raise Fail('板块不存在')


def search(b, c):
    word = s(b, 'searchWord').strip().lower()
    if not word:
        raise Fail('请输入搜索内容')
    return games_body([g for g in GAMES.values() if word in g['appName'].lower()])


def user_play_games(b, c):
    did = s(b, 'deviceid')
    known = next((u['games'] for u in DATA['roundUsers'] if u['deviceid'] == did), None)
    if known is None and did in DEVICES:
        known = SESSIONS[DEVICES[did]]['gids']
    if known is None:
        raise Fail('用户不存在')
    return games_body([GAMES[g] for g in sorted(known) if g in GAMES], 'guides')


def round_user(b, c):
    try:
        x, y = float(s(b, 'x') or 0), float(s(b, 'y') or 0)
    except ValueError:
        raise Fail('位置参数错误')
    me = c['s']
    if x or y:
        me['x'], me['y'] = x, y
    people = [dict(u, x=float(u['x']), y=float(u['y'])) for u in DATA['roundUsers']]
    people += [dict(user_info(ss['uid']), deviceid=ss['deviceid'], x=ss['x'], y=ss['y'], games=ss['gids'])
               for ss in SESSIONS.values() if ss is not me and ss['uid'] and (ss['x'] or ss['y'])]
    if s(b, 'gid') in GAMES:
        people = [p for p in people if s(b, 'gid') in p['games']]

    def km(p):  # great-circle distance, None while the caller has no position
        if not (me['x'] or me['y']):
            return None
        la1, la2, dlo = math.radians(me['y']), math.radians(p['y']), math.radians(p['x'] - me['x'])
        return 6371 * math.acos(min(1, math.sin(la1) * math.sin(la2) + math.cos(la1) * math.cos(la2) * math.cos(dlo)))
    people.sort(key=lambda p: (km(p) is None, km(p) or 0))
    out = []
    for p in people:
        d = km(p)
        out.append({'deviceid': p['deviceid'], 'nickname': p['nickname'], 'loginName': p['loginName'],
                    'photo': url(p['photo']), 'sex': p['sex'],
                    'distance': '未知' if d is None else '%dm' % (d * 1000) if d < 1 else '%.1fkm' % d})
    return {'roundUsers': out}


def do_like(b, c):
    if s(b, 'type') == '1':
        key = ('game', game_of(s(b, 'gid'))['gid'])
    elif s(b, 'type') == '2' and s(b, 'guideid') in GUIDES:
        key = s(b, 'guideid')
    else:
        raise Fail('攻略不存在')
    LIKES.setdefault(key, set()).add(c['s']['deviceid'])
    return {}


def login(b, c):
    uid = find_user(s(b, 'loginName'))
    if uid is None or USERS[uid]['pwd'] is None or USERS[uid]['pwd'] != s(b, 'pwd'):
        raise Fail('用户名或密码错误')
    return bind(c, uid)


def reg(b, c):
    name, pwd = s(b, 'loginName'), s(b, 'pwd')
    if len(name) < 4 or len(pwd) < 6:
        raise Fail('用户名至少4位，密码至少6位')
    if find_user(name) is not None:
        raise Fail('用户名已被注册')
    return bind(c, new_user(name, pwd, name, None, '1'))


def rand_username(b, c):
    while True:
        name = 'gs%06d' % random.randrange(10 ** 6)
        if find_user(name) is None:
            return {'loginName': name, 'pwd': '%06d' % random.randrange(10 ** 6)}


def bind_account_reg(b, c):
    acc = s(b, 'bindAccount')
    if not acc:
        raise Fail('第三方账号不能为空')
    uid = next((uid for uid, u in USERS.items() if u['bindAccount'] == acc), None)
    if uid is None:
        nick = s(b, 'nickname')
        uid = new_user(None, None, nick, s(b, 'photo'), '1' if s(b, 'sex') == '1' else '0', acc)
        USERS[uid]['loginName'] = nick if nick and find_user(nick) is None else 'user%d' % uid
    return bind(c, uid)


def modi_userinfo(b, c):
    info = b.get('userInfo')
    if not isinstance(info, dict) or s(info, 'sex') not in ('', '0', '1') or info.get('nickname') == '':
        raise Fail('用户信息有误')
    u = USERS[c['s']['uid']]
    for k in ('nickname', 'sex', 'birthday'):
        if info.get(k) is not None:
            u[k] = s(info, k)
    return {'userInfo': user_info(c['s']['uid'])}


def upload_photo(b, c):
    try:
        data = base64.b64decode(s(b, 'data'), validate=True)
    except (binascii.Error, ValueError):
        data = b''
    kind = 'image/png' if data[:4] == b'\x89PNG' else 'image/jpeg' if data[:2] == b'\xff\xd8' else None
    if not kind:
        raise Fail('头像图片有误')
    uid = c['s']['uid']
    PHOTOS[uid] = (data, kind)
    USERS[uid]['photo'] = '/photo/%d?v=%d' % (uid, int(time.time() * 1000))
    return {}


def modi_pwd(b, c):
    u = USERS[c['s']['uid']]
    if u['pwd'] is None or u['pwd'] != s(b, 'oldpwd'):
        raise Fail('原密码错误')
    if len(s(b, 'pwd')) < 6 or s(b, 'pwd') != s(b, 'confirmpwd'):
        raise Fail('新密码至少6位且两次输入一致')
    u['pwd'] = s(b, 'pwd')
    c['s']['uid'] = None   # the app logs in again with the new password
    return {}


def all_pack(b, c):
    gid = s(b, 'gid')
    if gid not in ('', '-1'):
        game_of(gid)
    packs = [p for p in PACKS.values() if gid in ('', '-1') or p['gameid'] == gid]
    return {'packs': [pack_item(p, c['s']['uid']) for p in paged(packs, b)]}


def hand_out(p, uid, code, washed=False):
    USERS[uid]['codes'][p['id']] = {'code': code, 'deleted': False, 'washed': washed}
    return {'packcode': code, 'packs': [pack_item(p, uid)]}


def take_code(p, uid):
    if p['id'] in USERS[uid]['codes']:
        raise Fail('您已领取过该礼包')
    if p['endtime'] < time.time() * 1000:
        raise Fail('礼包已过期')
    code = next((k for k in p['codes'] if k not in GIVEN[p['id']]), None)
    if code is None:
        raise Fail('礼包已领完，可以淘号')
    GIVEN[p['id']][code] = uid
    return hand_out(p, uid, code)


def get_pack(b, c):
    return take_code(pack_of(b), c['s']['uid'])


def game_pack(b, c):
    uid, gid = c['s']['uid'], game_of(s(b, 'id'))['gid']
    for p in PACKS.values():
        if p['gameid'] == gid and pack_item(p, uid)['status'] == 4:
            return take_code(p, uid)
    raise Fail('该游戏暂无可领取的礼包')


def tao_pack(b, c):
    p, uid = pack_of(b), c['s']['uid']
    st, mine = pack_item(p, uid)['status'], USERS[uid]['codes'].get(p['id'])
    if mine and mine['washed']:   # 换一个: another of the codes handed out, while there is one
        return hand_out(p, uid, random.choice(sorted(set(GIVEN[p['id']]) - {mine['code']}) or [mine['code']]), True)
    if st != 3 or not GIVEN[p['id']]:
        raise Fail({1: '您已领取过该礼包', 2: '礼包已过期', 4: '礼包还有剩余，请直接领取'}.get(st, '暂无可淘的礼包码'))
    return hand_out(p, uid, random.choice(sorted(GIVEN[p['id']])), True)


def my_packs(uid):
    codes = USERS[uid]['codes']
    return {'packs': [pack_item(PACKS[pid], uid) for pid in reversed(list(codes)) if not codes[pid]['deleted']]}


def my_pack(b, c):
    return my_packs(c['s']['uid'])


def del_pack(b, c):
    codes, n = USERS[c['s']['uid']]['codes'], 0
    for p in b.get('packCodeIds') or []:
        mine = codes.get(int(s(p, 'id'))) if isinstance(p, dict) and s(p, 'id').isdigit() else None
        if mine and not mine['deleted'] and s(p, 'packcode') in ('', mine['code']):
            mine['deleted'], n = True, n + 1
    if not n:
        raise Fail('没有可删除的礼包')
    return my_packs(c['s']['uid'])


def unread(ss):
    return [m for m in DATA['messages'] if m['todeviceid'] in ('', ss['deviceid']) and m['id'] not in ss['read']]


def float_data(b, c):
    if s(b, 'gid') in GAMES:
        c['s']['gids'].add(s(b, 'gid'))
    return {'messageCounts': [{'type': '1', 'count': str(len(unread(c['s'])))}]}


def messages(b, c):
    new = unread(c['s'])
    c['s']['read'].update(m['id'] for m in new)
    return {'messages': [dict(m, dataValue=url(m['dataValue'])) for m in new]}


def down_app(b, c):
    if s(b, 'gid') != '-1':
        game_of(s(b, 'gid'))
    DOWNLOADS.append({'deviceid': c['s']['deviceid'], 'gid': s(b, 'gid'), 'currentVersion': s(b, 'currentVersion'),
                      'updateVersion': s(b, 'updateVersion'), 'time': time.time()})
    return {}


def share_content(b, c):
    return {'shareMessages': DATA['shareMessages']}


# path -> (handler, what it needs: None, 'session' or 'user')
API = {
    '/api/session': (session, None), '/api/scan': (scan, 'session'), '/api/push': (push, 'session'),
    '/api/newguide': (newguide, 'session'), '/api/guessLike': (guess_like, 'session'),
    '/api/categoryApps': (category_apps, 'session'), '/api/gamelist': (gamelist, 'session'),
    '/api/appCategory': (app_category, 'session'), '/api/guideBoard': (guide_page(True), 'session'),
    '/api/guideOffline': (guide_page(False), 'session'), '/api/guideList': (guide_list, 'session'),
    '/api/search': (search, 'session'), '/api/userPlayGames': (user_play_games, 'session'),
    '/api/roundUser': (round_user, 'session'), '/api/doLike': (do_like, 'session'),
    '/api/login': (login, 'session'), '/api/reg': (reg, 'session'), '/api/randUsername': (rand_username, 'session'),
    '/api/bindAccountReg': (bind_account_reg, 'session'), '/api/modiUserinfo': (modi_userinfo, 'user'),
    '/api/uploadPhoto': (upload_photo, 'user'), '/api/modiPwd': (modi_pwd, 'user'),
    '/api/allpack': (all_pack, 'session'), '/api/getpack': (get_pack, 'user'), '/api/gamepack': (game_pack, 'user'),
    '/api/taopack': (tao_pack, 'user'), '/api/mypack': (my_pack, 'user'), '/api/delpack': (del_pack, 'user'),
    '/api/floatData': (float_data, 'session'), '/api/messages': (messages, 'session'),
    '/api/downApp': (down_app, 'session'), '/api/shareContent': (share_content, 'session'),
}


class Handler(BaseHTTPRequestHandler):
    verbose = False

    def log_message(self, *args):
        if self.verbose:
            super().log_message(*args)

    def send(self, code, data, ctype, extra=(), body=True):
        self.send_response(code)
        self.send_header('Content-Type', ctype)
        self.send_header('Content-Length', str(len(data)))
        for k, v in extra:
            self.send_header(k, v)
        self.end_headers()
        if body:
            self.wfile.write(data)

    def answer(self, st, msg, i, body):
        out = {'head': {'st': st, 'msg': msg, 'i': i}, 'body': body}
        self.send(200, json.dumps(out, ensure_ascii=False).encode('utf-8'), 'application/json; charset=UTF-8')

    def do_POST(self):
        path = urlsplit(self.path).path
        raw = self.rfile.read(int(self.headers.get('Content-Length') or 0))
        if path == '/log/client':
            with LOCK:
                CRASHES.append({'time': time.time(), 'text': raw.decode('utf-8', 'replace')})
                print('stored /log/client ' + json.dumps(CRASHES[-1]), flush=True)
            return self.answer(200, 'OK', '', {})
        if path not in API:
            return self.send(404, b'not found', 'text/plain')
        fn, need = API[path]
        c = {'i': '', 's': None}
        try:
            try:
                req = json.loads(raw.decode('utf-8') or '{}')
                head, body = req.get('head') or {}, req.get('body') or {}
                c['i'] = s(head, 'i')
            except (AttributeError, UnicodeDecodeError, ValueError):
                raise Fail('请求格式错误')
            if not isinstance(body, dict):
                raise Fail('请求格式错误')
            with LOCK:
                c['s'] = SESSIONS.get(c['i'])
                if need and c['s'] is None:
                    c['i'] = ''
                    raise Fail('会话已失效，请重新打开应用', 901)
                if need == 'user' and c['s']['uid'] is None:
                    raise Fail('请先登录', 511)
                try:
                    out = fn(body, c)
                except (AttributeError, TypeError, ValueError):
                    raise Fail('参数错误')
            self.answer(200, 'OK', c['i'], out)
        except Fail as e:
            self.answer(e.st, e.msg, c['i'], {})

    def do_GET(self, body=True):
        parts = urlsplit(self.path)
        if parts.path == '/api/uninstall':
            with LOCK:
                UNINSTALLS.append({k: v[0] for k, v in parse_qs(parts.query).items()})
                print('stored /api/uninstall ' + json.dumps(UNINSTALLS[-1]), flush=True)
            return self.answer(200, 'OK', '', {})
        m = re.fullmatch(r'/photo/(\d+)', parts.path)
        if m:
            with LOCK:
                data, kind = PHOTOS.get(int(m[1]), (None, None))
        else:
            file = os.path.realpath(os.path.join(WWW, unquote(parts.path).lstrip('/')))
            data, kind = None, None
            if file.startswith(WWW + os.sep) and os.path.isfile(file):
                with open(file, 'rb') as f:
                    data = f.read()
                kind = ('application/vnd.android.package-archive' if file.endswith('.apk')
                        else mimetypes.guess_type(file)[0] or 'application/octet-stream')
                if kind.startswith('text/'):
                    kind += '; charset=UTF-8'
        if data is None:
            return self.send(404, b'not found', 'text/plain', body=body)
        size, extra = len(data), [('Accept-Ranges', 'bytes')]
        r = re.fullmatch(r'bytes=(\d*)-(\d*)', (self.headers.get('Range') or '').strip())
        if r and (r[1] or r[2]):
            start = int(r[1]) if r[1] else max(size - int(r[2]), 0)
            end = min(int(r[2]), size - 1) if r[1] and r[2] else size - 1
            if start > end or (not r[1] and int(r[2]) == 0):
                return self.send(416, b'', kind, extra + [('Content-Range', 'bytes */%d' % size)], body)
            return self.send(206, data[start:end + 1], kind, extra + [('Content-Range', 'bytes %d-%d/%d' % (start, end, size))], body)
        self.send(200, data, kind, extra, body)

    def do_HEAD(self):
        self.do_GET(body=False)


def main():
    global BASE
    ap = argparse.ArgumentParser(description='Stand-in for the app server (local runs and tests only).')
    ap.add_argument('--port', type=int, default=9800)
    ap.add_argument('--verbose', action='store_true', help='log each request to stderr')
    a = ap.parse_args()
    Handler.verbose = a.verbose
    server = ThreadingHTTPServer(('127.0.0.1', a.port), Handler)
    BASE = 'http://127.0.0.1:%d' % server.server_address[1]
    print('stand-in server on ' + BASE, flush=True)
    try:
        server.serve_forever()
    except KeyboardInterrupt:
        pass


if __name__ == '__main__':
    main()
