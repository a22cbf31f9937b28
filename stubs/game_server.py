#!/usr/bin/env python3
"""Stand-in for the game server, for local runs and tests of the client.

The real server can't be had. This is a plain server on loopback (127.0.0.1), written only from what the
client's code sends (NetworkConnection.writeMessage, ConnectTask, Messenger) and reads (StreamReader). It keeps
accounts in memory while it runs and prints every request it gets. Python 3, standard library only.

Run:  python3 stubs/game_server.py [--port 14444] [--account NAME:PASSWORD[:CHAR1,CHAR2...[:ITEM_ID,...]]]...
      [--respawn SECONDS]      (the item ids after the characters are the starting kit of each of them: ITEMS)
      e.g. python3 stubs/game_server.py --account tester:secret:Hero,Mage     (stop: Ctrl-C or SIGTERM)
The client's 'play' logs in with an empty user name; preload that account as --account :PASSWORD:CHARS.

Protocol (big-endian; UTF = Java writeUTF: 2-byte length + modified UTF-8; int = 4 bytes, short = 2)
  client->server   [cmd:1][len:2][payload]; once encrypted every byte is XORed, except the two length bytes
                   of cmd -31: those are plain and use no key byte
  server->client   [cmd:1][len:2][payload]; once encrypted every byte is XORed (the client also reads
                   [-32][cmd:1][len:4][payload] for long payloads; no reply here needs it)
  cipher           byte ^ key[i]; i runs 0,1..n-1,0,.. with one index per direction, both 0 at the start of
                   each connection; key length n is 1..127 (the client keeps its indexes in bytes)
  handshake        client: E5 00 00 (cmd -27, empty, plain)
                   server: E5 <len:2 = n+1> [n:1][r0..r(n-1)], plain, with r0 = k0, ri = ki ^ k(i-1)
                   (the client undoes the chain: k0 = r0, ki = ri ^ k(i-1)); then both sides encrypt

  requests (numbers and payloads from Messenger.java; all are printed)   answer
  1   LOGIN             UTF user, UTF password, UTF client string        FRAME_TABLE, APPEARANCE and CHARACTERS,
                                                                         or REFUSED
  2   REGISTER          UTF name, UTF password, UTF email                the same (no characters), or REFUSED
  3   SELECT_CHARACTER  UTF character name                               ENTER, MAP,
                                                                         CHARACTER (the map's NPC and the others
                                                                         there), MONSTER_TYPES, MONSTER (each live
                                                                         monster of the map), ITEM and GROUND_ITEM
                                                                         (the map's ground items; a herb is dropped
                                                                         near the start when there are none), SKILLS,
                                                                         PARTY (of one), INVENTORY (with an ITEM
                                                                         per kind in it), or REFUSED; the others
                                                                         get a CHARACTER for the newcomer
  5   REQUEST_IMAGE     int image id                                     IMAGE (a blank picture); for a monster type
                                                                         id also MONSTER_IMAGES
  19  INTERACTION       byte kind, int npc id, int index, int extra      SPEECH from the NPC when the character
                                                                         stands within TALK_RANGE of it, else none:
                                                                         the answer to NPC_OPTIONS[index] (its sub-
                                                                         option extra); index 0 (key #) greets
  15  PLAYER_REQUEST    int player id                                    NOTICE with where that character is, or
                                                                         INFO 1 (unavailable) when it is not online
  32  INVITE            int player id                                    INFO 2 (sent) and a QUESTION to the invited
                                                                         one when it is online, INFO 1 when not,
                                                                         INFO 5 (failed) for oneself
  33  KICK              int player id                                    INFO 5 (failed): parties here are of one
  48  POSITION          int x, int y                                     none (stored); the others get MOVED
  52  CREATE_CHARACTER  UTF name, int row, int tile                      CHARACTERS
  53  ATTACK            int n, n x int monster id, int m, m x int        everyone on the map: MONSTER_HP per monster
                        character id, byte kind (1 monsters, 2           hit; at 0 hp MONSTER_DEATH, MONSTER_GONE
                        characters)                                      half --respawn later, MONSTER after --respawn
  54  SELECT_SKILL      int skill id                                     none (stored: the next hits use it)
  58  PICK_UP           int ground item id                               everyone on the map: GONE for the item,
                                                                         when it lies within PICK_RANGE of the
                                                                         character's stored position; it goes to the
                                                                         character's inventory; then ITEM and the
                                                                         new INVENTORY
  16  POSTS             int n, n x int inventory index                   the items leave the inventory for the
                                                                         character's sent list: INFO 2 (sent), or
                                                                         INFO 5 when none is valid; new INVENTORY
  17  DELETE_POSTS      int n, n x int inventory index                   the items are dropped: new INVENTORY
  10  ACCEPT, 11 DECLINE, and the prompts' answers (7 MESSAGE_TEXT,       NOTICE (top ticker) naming the request and
      18 FIELDS, 26 SEARCH, 27 AMOUNT, 28 QUANTITY, 29 SLOT_AMOUNT,      its values
      30 CODE, 31 NUMBER_PAIR, 35 PIN, 36 CONFIRMATION)
  6   TEXT              UTF text                                         everyone on the map (the sender too): CHAT
                                                                         on channel 0
  9   TARGETED_TEXT     short command, UTF text, int target id           the client of the character with that id:
                                                                         CHAT on channel 2 (private), else none
  64  SELECT_REGION     int world-map region (a map id of WORLD)         when it names another map of WORLD: the
                                                                         others there get GONE, the character moves
                                                                         to the start of that map (zone 0) and gets
                                                                         what SELECT_CHARACTER answers, else none
  4..51, the rest       see REQUESTS below                               none

  replies          payload
  1   REFUSED      UTF reason
  2   CHARACTERS   byte n, n x UTF character name
  3   ENTER        int character id, UTF name, int map, int zone, int x, int y
  4   MESSAGE      UTF text (read by the client; this stand-in has no cause to send it)
  5   FRAME_TABLE  the frame table as SpriteFrames reads it: short count, count x (byte sheet, 4 x short)
  6   APPEARANCE   short grids, each: byte cells, each: short picture, byte x, byte y;
                   byte facings, each: 3 parts x (short cell, short x, short y);
                   short types, each: UTF label, short code, short left grid, short up grid, short right grid
  7   CHARACTER    int id, short type, int x, int y, byte facing, byte side
  8   MOVED        int id, int x, int y
  9   GONE         int id (the character left the map, or the ground item with this id was picked up)
  10  IMAGE        int id, then the picture's bytes
  11  MAP          the layers as MapSection.load reads them
  12  MONSTER_TYPES  short n, each: UTF name, short template id, int full hp, byte variant (1 = walks to and fro),
                   byte step, byte range; byte cells, byte frames, byte attack rows, byte n (the multi-part look;
                   all 0 here: these monsters are drawn from whole pictures)
  13  MONSTER_IMAGES short type, byte n, n x (int length, picture bytes): 0 standing, 1 stepping, 2 hurt
  14  MONSTER      short id, 5 x boolean (blocking, active, blinking, canMove, active2), short type, byte level,
                   int hp, short key, int max hp, short x, short y, byte action (5 = walking), byte rank,
                   boolean multi-part, boolean dropped when its hp is spent
  15  MONSTER_HP   short id, int hp
  16  MONSTER_DEATH  short id
  17  MONSTER_GONE short id
  20  ITEM         an item definition (ItemDef2): short id, byte category, byte slot, UTF name, UTF description,
                   byte rarity, short price, short weight, boolean hidden
  21  GROUND_ITEM  short ground item id, short item id, int x, int y
  22  SPEECH       int character id (the NPC), UTF text
  23  SKILLS       byte n, each: short skill id, UTF name, short icon frame, byte level, int cooldown ms,
                   int cooldown left ms
  24  PARTY        byte n, each: int character id, byte class, UTF name, boolean online
  30  WORLD_MAP    short n (REGIONS), each (map id = world-map region 0..n-1): UTF name ("" for no map), byte
                   zones (sent with ENTER)
  40  CHAT         int sender id, UTF sender name, UTF text, byte channel (the chat tab's kind: 0, 1, 3, 4 the
                   fixed tabs, 2 private)
  50  QUESTION     int id, UTF text (the client answers ACCEPT id or DECLINE id)
  51  PROMPT       short kind, UTF title (kinds 0..8: message, money amount, quantity, search, PIN, code, code to
                   confirm, number pair, two fields)
  52  NOTICE       UTF text, byte kind (0 the top ticker, 1 the bottom strip)
  53  STATUS       short seconds, UTF text (a status line that counts down)
  54  SCHEDULE     int command, int delay ms (the client runs the command on its play screen when it is due)
  58  HINT         UTF title, UTF line under it ("" for none), short ticks (the hint banner at the top)
  55  NPC_MENU     int npc id, byte n, each: byte m, m x UTF (an option, then its sub-options; m = 1 for none)
  56  PLAYER_MENU  int player id, UTF name (the client's menu bar: info, invite, kick)
  57  INFO         byte kind (the client's info box: 0 locked, 1 unavailable, 2 sent, 3 declined, 4 accepted,
                   5 failed)
  59  INVENTORY    byte n, n x (short item id, short count): the character's items by inventory index
  60  POSTS        UTF title, byte n, n x byte inventory index (the client's send/delete dialog for those items)

Console (one line on stdin, sent to every client in the game): ask TEXT | notice TEXT | strip TEXT |
  status SECONDS TEXT | prompt KIND TITLE | schedule COMMAND MS | hint TITLE[|LINE] |
  npcmenu (the map's NPC's options) | playermenu CHARACTER_ID | info KIND |
  posts [INDEX...] (each client: POSTS for those inventory indexes of its character, all when none are given)

New characters start at map 1, zone 0, x 160, y 120; each map has one NPC (type Guide) 60 px to the right of the
start. Characters come from --account and from CREATE_CHARACTER. Each map has three monsters (MONSTER_SPOTS) near
the start; an attack takes 20 + 10 x the selected skill hit points from each listed monster within REACH of the
attacker's stored position; a dead one comes back at its spot with full hit points after --respawn seconds (2).
The world has four maps (WORLD, ids 1 to 4 = their world-map regions); SELECT_REGION travels between them.
"""

import argparse
import math
import os
import random
import signal
import socket
import struct
import sys
import threading
import time
import zlib

KEY_EXCHANGE, PLAIN_LENGTH = -27, -31
REFUSED, CHARACTERS, ENTER, MESSAGE = 1, 2, 3, 4
FRAME_TABLE, APPEARANCE, CHARACTER, MOVED, GONE, IMAGE, MAP = 5, 6, 7, 8, 9, 10, 11
ITEM, GROUND_ITEM, SPEECH, SKILLS, PARTY = 20, 21, 22, 23, 24
WORLD_MAP = 30
WORLD = {1: "Meadow", 2: "Forest", 3: "Hills", 4: "Lake"}  # map id (world-map region) -> name; one zone each
REGIONS = 193  # regions of the client's world map (MapScreen's tables): WORLD_MAP names each one
CHAT, PUBLIC_CHANNEL, PRIVATE_CHANNEL = 40, 0, 2
QUESTION, PROMPT, NOTICE, STATUS, SCHEDULE = 50, 51, 52, 53, 54
NPC_MENU, PLAYER_MENU, INFO, HINT = 55, 56, 57, 58
UNAVAILABLE, SENT, FAILED = 1, 2, 5  # INFO kinds
INFO_KINDS = 6
NPC_OPTIONS = [("Talk",), ("Ask about", "Monsters", "My bag"), ("Farewell",)]  # the NPC's menu (NPC_MENU)
ANSWERED = (10, 11, 7, 18, 26, 27, 28, 29, 30, 31, 35, 36)  # requests answered with a NOTICE naming them
PROMPT_KINDS = 9  # PROMPT kinds the client knows (EventHandler.PROMPT_COMMANDS)
next_question = [1]  # id of the next console question
HERB = {"id": 1, "category": 0, "slot": 0, "name": "Herb", "description": "Heals a little", "rarity": 0, "price": 5,
        "weight": 1}  # the item dropped near the start of a map with nothing on the ground
STONE = {"id": 2, "category": 0, "slot": 0, "name": "Stone", "description": "A smooth stone", "rarity": 0, "price": 1,
         "weight": 2}
ITEMS = {1: HERB, 2: STONE}  # item id -> definition: what inventories may hold (--account's starting kit names ids)
INVENTORY, POSTS = 59, 60
PICK_RANGE = 100  # px from the character's stored position to an item it may pick up (the client's bots use 100)
TALK_RANGE = 48  # px from the character's stored position to the NPC it may talk to
SKILL_LIST = [(1, "Strike", 700, 3000), (2, "Heal", 701, 8000)]  # every character's skills: id, name, icon, cooldown ms
ground = {}  # (map, zone) -> {ground item id: {"item", "x", "y"}}
next_ground_id = [20000]  # ground item ids stay clear of the character ids (GONE takes away either by id)
GUIDE, TRAVELLER = 0, 1  # character types of APPEARANCE: the map's NPC, and the players
NPC_ID = 1000000
FRAME_TABLE_REPLY = (FRAME_TABLE, struct.pack(">h", 0), "FRAME_TABLE 0 frames")  # no sheet frames: every
# picture the client draws is asked for one by one (REQUEST_IMAGE)
GRIDS = 32  # part grids of APPEARANCE: the character-creation screen uses grids up to 28
START = {"map": 1, "zone": 0, "x": 160, "y": 120}
MONSTER_TYPES, MONSTER_IMAGES, MONSTER, MONSTER_HP, MONSTER_DEATH, MONSTER_GONE = 12, 13, 14, 15, 16, 17
# Monster types (Candidate.animations, the template id is the index): name, level (colour of the hit point bar),
# full hit points, patrol step and half-width in px; all walk to and fro (variant 1) and are drawn from whole pictures
MONSTER_KINDS = [("Slime", 1, 60, 1, 20), ("Bat", 2, 80, 2, 30)]
MONSTER_SPOTS = [(0, -60, 0), (1, 0, 60), (0, 70, 50)]  # type, x and y from the start, the same on every map
REACH = 100  # px on each axis from the attacker's stored position within which its hit lands
respawn = [2.0]  # seconds from a monster's death to its return (--respawn)
monsters = {}  # (map, zone) -> [{"id", "type", "x", "y", "hp"}], made when a character first enters there

# Request number -> "NAME field:kind ..."; kinds: U = UTF, i = int, h = short, b = byte, L = int count + ints.
REQUESTS = {
    1: "LOGIN user:U password:U client:U", 2: "REGISTER name:U password:U email:U",
    3: "SELECT_CHARACTER name:U", 4: "GPS latitude:U longitude:U", 5: "REQUEST_IMAGE image:i",
    6: "TEXT text:U", 7: "MESSAGE_TEXT text:U", 8: "CREDENTIALS first:U second:U kind:b",
    9: "TARGETED_TEXT command:h text:U target:i", 10: "ACCEPT id:i", 11: "DECLINE id:i",
    12: "OPTION option:i", 13: "CHOICE choice:i", 14: "REFRESH", 15: "PLAYER_REQUEST player:i",
    16: "POSTS items:L", 17: "DELETE_POSTS items:L", 18: "FIELDS first:U second:U",
    19: "INTERACTION kind:b npc:i index:i extra:i", 20: "COMMAND_TEXT command:h text:U",
    21: "COMMAND command:h", 22: "COMMAND_REPLY command:h text:U", 23: "NAMED_VALUE name:U value:i",
    24: "REQUEST id:i", 25: "RELEASE id:i", 26: "SEARCH text:U", 27: "AMOUNT amount:i",
    28: "QUANTITY quantity:i", 29: "SLOT_AMOUNT slot:i amount:i", 30: "CODE code:i",
    31: "NUMBER_PAIR first:i second:i", 32: "INVITE player:i", 33: "KICK player:i", 34: "CLOSE",
    35: "PIN pin:i", 36: "CONFIRMATION value:i", 37: "STOP_ALL", 38: "RESUME_ALL", 39: "FLUSH",
    40: "SPLIT_STACK item:i amount:i", 41: "PLAYER_STOP player:i", 42: "PLAYER_RETREAT player:i",
    43: "PLAYER_CALL player:i", 44: "ENTER map:i zone:i", 45: "CHANGE_ZONE zone:i extra:i",
    46: "RESPAWN flag:i", 47: "PRIVATE player:U text:U", 48: "POSITION x:i y:i",
    49: "TRADE_OFFER price:i items:L", 50: "TRADE_CONFIRM", 51: "TRADE_CANCEL",
    52: "CREATE_CHARACTER name:U row:i tile:i", 53: "ATTACK monsters:L players:L kind:b", 54: "SELECT_SKILL skill:i",
    58: "PICK_UP item:i",
    64: "SELECT_REGION region:i",
}

accounts = {}  # name -> {"password": str, "characters": [{"id", "name", "map", "zone", "x", "y"}]}
next_id = [1]
online = []  # connections that entered the game
lock = threading.Lock()
print_lock = threading.Lock()


def log(text):
    """Prints one line to stdout at once and flushes it."""
    with print_lock:
        print(text, flush=True)


def utf(text):
    """Returns text as Java's writeUTF writes it: 2-byte length, then modified UTF-8 (NUL as C0 80, and
    characters above U+FFFF as two 3-byte surrogates)."""
    units = text.encode("utf-16-be", "surrogatepass")
    text = "".join(chr(units[i] << 8 | units[i + 1]) for i in range(0, len(units), 2))
    data = text.encode("utf-8", "surrogatepass").replace(b"\0", b"\xc0\x80")
    return struct.pack(">H", len(data)) + data


def from_utf(data):
    """Decodes the modified UTF-8 bytes of a writeUTF string (without the length)."""
    text = data.replace(b"\xc0\x80", b"\0").decode("utf-8", "surrogatepass")
    return text.encode("utf-16-be", "surrogatepass").decode("utf-16-be", "surrogatepass")


def decode_fields(spec, data):
    """Reads a payload by its field list ("name:kind ..."); returns [(name, value)]."""
    fields, pos = [], 0

    def take(n):
        nonlocal pos
        if n < 0 or pos + n > len(data):
            raise ValueError("payload too short")
        pos += n
        return data[pos - n:pos]

    for name, kind in (field.split(":") for field in spec.split()):
        if kind == "U":
            value = from_utf(take(struct.unpack(">H", take(2))[0]))
        elif kind == "L":
            value = [struct.unpack(">i", take(4))[0] for _ in range(struct.unpack(">i", take(4))[0])]
        else:
            value = struct.unpack(">" + kind, take(struct.calcsize(kind)))[0]
        fields.append((name, value))
    if pos != len(data):
        raise ValueError("%d bytes left over" % (len(data) - pos))
    return fields


class Connection:
    """One client: its socket, the cipher state of both directions, its account and character."""

    def __init__(self, sock, addr):
        self.sock, self.file, self.name = sock, sock.makefile("rb"), "%s:%d" % addr
        self.key, self.index = None, {"recv": 0, "send": 0}
        self.account, self.character = None, None
        self.npc = None  # where the map's NPC stands for this client (x, y)
        self.skill = 0  # chosen with SELECT_SKILL
        self.send_lock = threading.Lock()

    def read_exact(self, n):
        """Reads exactly n bytes; EOFError when the client closes first."""
        data = self.file.read(n)
        if len(data) < n:
            raise EOFError
        return data

    def crypt(self, data, direction):
        """XORs data with the key stream of one direction ("recv" or "send"); unchanged before the key."""
        if self.key is None:
            return bytes(data)
        i, n = self.index[direction], len(self.key)
        self.index[direction] = (i + len(data)) % n
        return bytes(b ^ self.key[(i + j) % n] for j, b in enumerate(data))

    def read_request(self):
        """Reads one request frame as writeMessage writes it; returns (signed cmd, payload)."""
        cmd = struct.unpack(">b", self.crypt(self.read_exact(1), "recv"))[0]
        raw = self.read_exact(2)
        length = struct.unpack(">H", raw if cmd == PLAIN_LENGTH else self.crypt(raw, "recv"))[0]
        return cmd, self.crypt(self.read_exact(length), "recv")

    def send(self, cmd, payload):
        """Sends one reply frame as StreamReader reads it."""
        with self.send_lock:
            self.sock.sendall(self.crypt(struct.pack(">bH", cmd, len(payload)) + payload, "send"))

    def exchange_key(self):
        """Answers the client's plain -27 request with a new random key, then turns the cipher on."""
        cmd, _ = self.read_request()
        if cmd != KEY_EXCHANGE:
            raise ValueError("first request was %d, not the key request -27" % cmd)
        key = os.urandom(random.randint(1, 127))
        chained = bytes([key[0]] + [key[i] ^ key[i - 1] for i in range(1, len(key))])
        self.send(KEY_EXCHANGE, bytes([len(key)]) + chained)
        self.key = key
        log("%s KEY_EXCHANGE -> key of %d bytes" % (self.name, len(key)))


def refused(reason):
    """Returns a REFUSED reply (cmd, payload, text) with a reason."""
    return REFUSED, utf(reason), "REFUSED %r" % reason


def characters(account):
    """Returns a CHARACTERS reply (cmd, payload, text) with the names of an account's characters."""
    names = [c["name"] for c in account["characters"]]
    return CHARACTERS, struct.pack(">B", len(names)) + b"".join(map(utf, names)), "CHARACTERS %r" % names


def blank_png(size=8):
    """Returns a transparent size x size PNG: the placeholder for every picture the client asks for."""
    def chunk(kind, data):
        return struct.pack(">I", len(data)) + kind + data + struct.pack(">I", zlib.crc32(kind + data))
    raw = b"".join(b"\0" + b"\0\0\0\0" * size for _ in range(size))
    header = struct.pack(">IIBBBBB", size, size, 8, 6, 0, 0, 0)
    return b"\x89PNG\r\n\x1a\n" + chunk(b"IHDR", header) + chunk(b"IDAT", zlib.compress(raw)) + chunk(b"IEND", b"")


def appearance():
    """Returns the APPEARANCE reply: GRIDS part grids of one cell each (picture 1), one facing with its three
    parts at the character's feet, and the character types GUIDE and TRAVELLER drawn with grid 0."""
    payload = struct.pack(">h", GRIDS) + struct.pack(">bhbb", 1, 1, 0, 0) * GRIDS
    payload += struct.pack(">b", 1) + struct.pack(">9h", *[0] * 9)
    payload += struct.pack(">h", 2)
    for label, code in (("Guide", 7), ("Traveller", 1)):
        payload += utf(label) + struct.pack(">4h", code, 0, 0, 0)
    return APPEARANCE, payload, "APPEARANCE %d grids, 1 facing, types Guide and Traveller" % GRIDS


def character(ident, kind, x, y):
    """Returns a CHARACTER reply: a character of a type standing at x, y, facing 0 on side 1."""
    return CHARACTER, struct.pack(">ihiibb", ident, kind, x, y, 0, 1), "CHARACTER id=%d type=%d x=%d y=%d" % (
        ident, kind, x, y)


def map_layers():
    """Returns the MAP reply as MapSection.load reads it: one floor, wall and object layer (key 1, one entry
    each), no markers, decals, roofs, overlays or height grids."""
    layer = struct.pack(">bhh", 5, 1, 1) + struct.pack(">hhh", 1, 0, 0)
    return MAP, struct.pack(">B", 1) + layer * 3 + struct.pack(">BBb", 0, 0, 0), "MAP 1 layer"


def others(conn):
    """The other connections whose characters are on conn's map and zone."""
    c = conn.character
    return [o for o in online if o is not conn and o.character is not None
            and (o.character["map"], o.character["zone"]) == (c["map"], c["zone"])]


def tell(conns, reply):
    """Sends one reply to each of the connections (their clients see another character)."""
    for other in conns:
        try:
            other.send(reply[0], reply[1])
            log("%s   -> %s" % (other.name, reply[2]))
        except OSError:
            pass


def monster_types():
    """Returns the MONSTER_TYPES reply: the MONSTER_KINDS, walking to and fro, with no multi-part look."""
    payload = struct.pack(">h", len(MONSTER_KINDS))
    for index, (name, _, full, step, half_width) in enumerate(MONSTER_KINDS):
        payload += utf(name) + struct.pack(">hibbb", index, full, 1, step, half_width) + struct.pack(">4b", 0, 0, 0, 0)
    return MONSTER_TYPES, payload, "MONSTER_TYPES %s" % ", ".join(kind[0] for kind in MONSTER_KINDS)


def monster_images(kind):
    """Returns the MONSTER_IMAGES reply of a monster type: three blank 24 px pictures (standing, stepping, hurt)."""
    picture = blank_png(24)
    payload = struct.pack(">hb", kind, 3) + (struct.pack(">i", len(picture)) + picture) * 3
    return MONSTER_IMAGES, payload, "MONSTER_IMAGES type=%d 3 blank pictures" % kind


def monster(m):
    """Returns the MONSTER reply of a monster: no status marks, key 0, walking (action 5), rank 0, drawn from whole
    pictures, and dropped by the client once its hit points are spent."""
    _, level, full, _, _ = MONSTER_KINDS[m["type"]]
    payload = struct.pack(">h5?", m["id"], *[False] * 5)
    payload += struct.pack(">hbihihhbb??", m["type"], level, m["hp"], 0, full, m["x"], m["y"], 5, 0, False, True)
    return MONSTER, payload, "MONSTER id=%(id)d type=%(type)d x=%(x)d y=%(y)d hp=%(hp)d" % m


def map_monsters(c):
    """The monsters of a character's map and zone, put at MONSTER_SPOTS on first use; the caller holds the lock."""
    key = (c["map"], c["zone"])
    if key not in monsters:
        monsters[key] = [{"id": c["map"] * 100 + i + 1, "type": kind, "x": START["x"] + dx, "y": START["y"] + dy,
                          "hp": MONSTER_KINDS[kind][2]} for i, (kind, dx, dy) in enumerate(MONSTER_SPOTS)]
    return monsters[key]


def on_map(key):
    """The connections whose characters are on a (map, zone)."""
    return [o for o in online if o.character is not None and (o.character["map"], o.character["zone"]) == key]


def later(seconds, key, make_reply):
    """After some seconds, sends everyone on a (map, zone) the reply make_reply() returns (run under the lock)."""
    def run():
        with lock:
            tell(on_map(key), make_reply())
    timer = threading.Timer(seconds, run)
    timer.daemon = True
    timer.start()


def revive(m):
    """Gives a dead monster its full hit points back; returns its MONSTER reply (at its spot)."""
    m["hp"] = MONSTER_KINDS[m["type"]][2]
    return monster(m)


def attack(conn, fields):
    """Lands the attacker's hit (20 + 10 x its selected skill) on each listed monster (kind 1) that is alive and within
    REACH, and tells everyone on the map its new hit points; one at 0 dies, is taken away after half the respawn
    delay and comes back with full hit points after the whole delay. The caller holds the lock."""
    c = conn.character
    key = (c["map"], c["zone"])
    damage = 20 + 10 * conn.skill
    for m in map_monsters(c):
        if fields["kind"] != 1 or m["id"] not in fields["monsters"] or m["hp"] <= 0:
            continue
        if abs(m["x"] - c["x"]) > REACH or abs(m["y"] - c["y"]) > REACH:
            log("%s   monster %d out of reach" % (conn.name, m["id"]))
            continue
        m["hp"] = max(0, m["hp"] - damage)
        tell(on_map(key), (MONSTER_HP, struct.pack(">hi", m["id"], m["hp"]),
                           "MONSTER_HP id=%d hp=%d (-%d)" % (m["id"], m["hp"], damage)))
        if m["hp"] == 0:
            tell(on_map(key), (MONSTER_DEATH, struct.pack(">h", m["id"]), "MONSTER_DEATH id=%d" % m["id"]))
            gone = (MONSTER_GONE, struct.pack(">h", m["id"]), "MONSTER_GONE id=%d" % m["id"])
            later(respawn[0] / 2, key, lambda gone=gone: gone)
            later(respawn[0], key, lambda m=m: revive(m))


def item_def(item):
    """Returns an ITEM reply: an item's definition, in the order of the ItemDef2 constructor."""
    payload = struct.pack(">hbb", item["id"], item["category"], item["slot"]) + utf(item["name"])
    payload += utf(item["description"]) + struct.pack(">bhh?", item["rarity"], item["price"], item["weight"], False)
    return ITEM, payload, "ITEM id=%d %r" % (item["id"], item["name"])


def ground_item(ident, spot):
    """Returns a GROUND_ITEM reply: ground item ident, an item lying at x, y."""
    return GROUND_ITEM, struct.pack(">hhii", ident, spot["item"]["id"], spot["x"], spot["y"]), \
        "GROUND_ITEM id=%d item=%d x=%d y=%d" % (ident, spot["item"]["id"], spot["x"], spot["y"])


def items_on_map(conn):
    """Drops a herb 20 px left of the start when nothing lies on conn's map (the others there are told); returns the
    replies that show conn the ground items."""
    c = conn.character
    spots = ground.setdefault((c["map"], c["zone"]), {})
    if not spots:
        spots[next_ground_id[0]] = {"item": HERB, "x": START["x"] - 20, "y": START["y"]}
        tell(others(conn), item_def(HERB))
        tell(others(conn), ground_item(next_ground_id[0], spots[next_ground_id[0]]))
        next_ground_id[0] += 1
    return [item_def(HERB)] + [ground_item(ident, spot) for ident, spot in spots.items()]


def pick_up(conn, ident):
    """Moves a ground item of conn's map within PICK_RANGE into the character's inventory; everyone on the map gets
    GONE for it. Returns conn's replies."""
    c = conn.character
    spots = ground.get((c["map"], c["zone"]), {})
    spot = spots.get(ident)
    if spot is None or math.hypot(spot["x"] - c["x"], spot["y"] - c["y"]) > PICK_RANGE:
        log("%s   no ground item %d within reach" % (conn.name, ident))
        return []
    del spots[ident]
    c.setdefault("inventory", []).append(spot["item"]["id"])
    log("%s   inventory of %r: items %r" % (conn.name, c["name"], c["inventory"]))
    gone = (GONE, struct.pack(">i", ident), "GONE id=%d (picked up)" % ident)
    tell(others(conn), gone)
    return [gone] + inventory(c)


def inventory(c):
    """Returns the replies that show a character's inventory: ITEM for each kind it holds, then INVENTORY."""
    bag = c.get("inventory", [])
    payload = struct.pack(">b", len(bag)) + b"".join(struct.pack(">hh", ident, 1) for ident in bag)
    return [item_def(ITEMS[ident]) for ident in sorted(set(bag))] + [(INVENTORY, payload, "INVENTORY %r" % bag)]


def posts_dialog(c, indexes):
    """Returns the POSTS reply (the send/delete dialog) naming the inventory indexes given that exist, all when none
    are given, or None when that names nothing."""
    bag = c.get("inventory", [])
    indexes = [i for i in indexes if 0 <= i < len(bag)] if indexes else list(range(len(bag)))
    if not indexes:
        return None
    title = "Send or delete %d item%s" % (len(indexes), "" if len(indexes) == 1 else "s")
    payload = utf(title) + struct.pack(">b", len(indexes)) + b"".join(struct.pack(">b", i) for i in indexes)
    return POSTS, payload, "POSTS %r indexes %r" % (title, indexes)


def post_answer(conn, cmd, indexes):
    """Answers POSTS (16: the items go to the character's sent list, INFO 2) and DELETE_POSTS (17: the items are
    dropped) for the listed inventory indexes; the new INVENTORY follows. Nothing valid to send: INFO 5."""
    c = conn.character
    bag = c.setdefault("inventory", [])
    gone = sorted(set(i for i in indexes if 0 <= i < len(bag)), reverse=True)
    moved = [bag.pop(i) for i in gone]
    if cmd == 16:
        c.setdefault("sent", []).extend(moved)
        log("%s   sent by %r: items %r" % (conn.name, c["name"], c["sent"]))
    log("%s   inventory of %r: items %r" % (conn.name, c["name"], bag))
    return ([info(SENT if moved else FAILED)] if cmd == 16 else []) + inventory(c)


def speech(conn, npc):
    """Returns the NPC's SPEECH for conn's character when it stands within TALK_RANGE of the NPC, else nothing."""
    c = conn.character
    if npc != NPC_ID or math.hypot(conn.npc[0] - c["x"], conn.npc[1] - c["y"]) > TALK_RANGE:
        return []
    count = len(c.get("inventory", []))
    text = "Welcome, %s. You carry %d item%s." % (c["name"], count, "" if count == 1 else "s")
    return [(SPEECH, struct.pack(">i", NPC_ID) + utf(text), "SPEECH npc=%d %r" % (NPC_ID, text))]


def npc_menu():
    """Returns the NPC_MENU reply: NPC_OPTIONS of the map's NPC."""
    payload = struct.pack(">ib", NPC_ID, len(NPC_OPTIONS))
    for option in NPC_OPTIONS:
        payload += struct.pack(">b", len(option)) + b"".join(map(utf, option))
    return NPC_MENU, payload, "NPC_MENU %r" % NPC_OPTIONS


def npc_answer(conn, fields):
    """Returns the NPC's SPEECH answering option index (sub-option extra) of NPC_OPTIONS, when conn's character
    stands within TALK_RANGE of it: the monsters up on the map, the character's bag, or a farewell."""
    said = speech(conn, fields["npc"])
    if not said:
        return []
    c, index, extra = conn.character, fields["index"], fields["extra"]
    if (index, extra) == (1, 0):
        live = [m for m in monsters.get((c["map"], c["zone"]), []) if m["hp"] > 0]
        text = "%d monster%s roam here." % (len(live), "" if len(live) == 1 else "s")
    elif (index, extra) == (1, 1):
        bag = c.get("inventory", [])
        text = "Your bag holds item%s %s." % ("" if len(bag) == 1 else "s", bag) if bag else "Your bag is empty."
    elif index == 2:
        text = "Farewell, %s." % c["name"]
    else:
        return []
    return [(SPEECH, struct.pack(">i", NPC_ID) + utf(text), "SPEECH npc=%d %r" % (NPC_ID, text))]


def info(kind):
    """Returns an INFO reply: the client's info box of a kind."""
    return INFO, struct.pack(">b", kind), "INFO kind=%d" % kind


def player_answer(conn, cmd, ident):
    """Answers PLAYER_REQUEST (where the character is), INVITE (a QUESTION to the invited one) and KICK (parties
    are of one: it fails) about the character with id ident; INFO 1 when it is not online."""
    found = [o for o in online if o.character is not None and o.character["id"] == ident]
    if cmd == 33 or (cmd == 32 and ident == conn.character["id"]):
        return [info(FAILED)]
    if not found:
        return [info(UNAVAILABLE)]
    c = found[0].character
    if cmd == 15:
        return [notice("%s: map %d, x %d, y %d" % (c["name"], c["map"], c["x"], c["y"]))]
    ident = next_question[0]
    next_question[0] += 1
    text = "%s invites you to the party" % conn.character["name"]
    tell(found, (QUESTION, struct.pack(">i", ident) + utf(text), "QUESTION id=%d %r" % (ident, text)))
    return [info(SENT)]


def skills(c):
    """Returns the SKILLS reply: SKILL_LIST at level 1, each with the cooldown left since its last use (none yet)."""
    payload = struct.pack(">b", len(SKILL_LIST))
    for ident, name, icon, cooldown in SKILL_LIST:
        used = c.get("skill_used", {}).get(ident)
        left = 0 if used is None else max(0, int(cooldown - (time.time() - used) * 1000))
        payload += struct.pack(">h", ident) + utf(name) + struct.pack(">hbii", icon, 1, cooldown, left)
    return SKILLS, payload, "SKILLS %r" % [s[1] for s in SKILL_LIST]


def party(c):
    """Returns the PARTY reply: a party of one, the character itself (class 0), online."""
    return PARTY, struct.pack(">bib", 1, c["id"], 0) + utf(c["name"]) + struct.pack(">?", True), \
        "PARTY [%r]" % c["name"]


def notice(text, kind=0):
    """Returns a NOTICE reply: text for the top ticker (kind 0) or the bottom strip (kind 1)."""
    return NOTICE, utf(text) + struct.pack(">b", kind), "NOTICE %r kind=%d" % (text, kind)


def console_reply(line):
    """Returns the reply a console line asks for, or None (with a hint printed) for a line it does not know."""
    word, _, rest = line.strip().partition(" ")
    try:
        if word == "ask":
            ident = next_question[0]
            next_question[0] += 1
            return QUESTION, struct.pack(">i", ident) + utf(rest), "QUESTION id=%d %r" % (ident, rest)
        if word in ("notice", "strip"):
            return notice(rest, 0 if word == "notice" else 1)
        if word == "status":
            seconds, _, text = rest.partition(" ")
            return STATUS, struct.pack(">h", int(seconds)) + utf(text), "STATUS %ss %r" % (seconds, text)
        if word == "prompt":
            kind, _, title = rest.partition(" ")
            if 0 <= int(kind) < PROMPT_KINDS:
                return PROMPT, struct.pack(">h", int(kind)) + utf(title), "PROMPT kind=%s %r" % (kind, title)
        if word == "npcmenu":
            return npc_menu()
        if word == "playermenu":
            found = [c for a in accounts.values() for c in a["characters"] if c["id"] == int(rest)]
            if found:
                return PLAYER_MENU, struct.pack(">i", int(rest)) + utf(found[0]["name"]), "PLAYER_MENU %s %r" % (
                    rest, found[0]["name"])
        if word == "info" and 0 <= int(rest) < INFO_KINDS:
            return info(int(rest))
        if word == "hint":
            title, _, line = rest.partition("|")
            return HINT, utf(title.strip()) + utf(line.strip()) + struct.pack(">h", 100), "HINT %r %r" % (title, line)
        if word == "schedule":
            command, delay = rest.split()
            return SCHEDULE, struct.pack(">ii", int(command), int(delay)), "SCHEDULE %s in %s ms" % (command, delay)
    except ValueError:
        pass
    log("console: ask TEXT | notice TEXT | strip TEXT | status SECONDS TEXT | prompt KIND(0..%d) TITLE | "
        "schedule COMMAND MS | hint TITLE[|LINE] | npcmenu | playermenu CHARACTER_ID | info KIND(0..%d) | "
        "posts [INDEX...]" % (PROMPT_KINDS - 1, INFO_KINDS - 1))
    return None


def console():
    """Reads console lines from stdin until it closes and sends each reply to every client in the game."""
    for line in iter(sys.stdin.readline, ""):
        if line.split()[:1] == ["posts"]:
            with lock:
                for o in list(online):
                    reply = posts_dialog(o.character, [int(w) for w in line.split()[1:] if w.isdigit()])
                    tell([o] if reply else [], reply)
            continue
        reply = console_reply(line) if line.strip() else None
        if reply is not None:
            with lock:
                tell(list(online), reply)


def chat(conn, text, channel):
    """Returns a CHAT reply: a line conn's character wrote, on a channel."""
    c = conn.character
    return CHAT, struct.pack(">i", c["id"]) + utf(c["name"]) + utf(text) + struct.pack(">b", channel), \
        "CHAT from %r %r channel %d" % (c["name"], text, channel)


def world_map():
    """Returns the WORLD_MAP reply: the names of the WORLD maps by map id, for every region ("" for no map)."""
    payload = struct.pack(">h", REGIONS)
    for ident in range(REGIONS):
        payload += utf(WORLD.get(ident, "")) + struct.pack(">b", 1)
    return WORLD_MAP, payload, "WORLD_MAP %r" % sorted(WORLD.items())


def add_account(name, password, character_names, kit=()):
    """Creates an account whose new characters stand at the start position, each holding the items of kit; the
    caller holds the lock."""
    accounts[name] = {"password": password, "characters": []}
    for char_name in character_names:
        accounts[name]["characters"].append(dict(START, id=next_id[0], name=char_name, inventory=list(kit)))
        next_id[0] += 1
    return accounts[name]


def answer(conn, cmd, fields):
    """Updates the accounts and the map for one request; returns its replies [(cmd, payload, text)]."""
    with lock:
        if cmd == 1:  # LOGIN
            account = accounts.get(fields["user"])
            if account is None or account["password"] != fields["password"]:
                return [refused("unknown user" if account is None else "wrong password")]
            conn.account, conn.character = account, None
            return [FRAME_TABLE_REPLY, appearance(), characters(account)]
        if cmd == 2:  # REGISTER
            if fields["name"] in accounts:
                return [refused("name taken")]
            conn.account, conn.character = add_account(fields["name"], fields["password"], []), None
            return [FRAME_TABLE_REPLY, appearance(), characters(conn.account)]
        if cmd == 64 and conn.character is not None:  # SELECT_REGION
            c = conn.character
            if fields["region"] not in WORLD or fields["region"] == c["map"]:
                log("%s   no travel to region %d" % (conn.name, fields["region"]))
                return []
            tell(others(conn), (GONE, struct.pack(">i", c["id"]), "GONE id=%d (travelled)" % c["id"]))
            c.update(map=fields["region"], zone=0, x=START["x"], y=START["y"])
            cmd, fields = 3, {"name": c["name"]}  # the new map is entered as SELECT_CHARACTER enters one
        if cmd == 3:  # SELECT_CHARACTER
            if conn.account is None:
                return [refused("not logged in")]
            found = [c for c in conn.account["characters"] if c["name"] == fields["name"]]
            if not found:
                return [refused("no such character")]
            c = conn.character = found[0]
            payload = struct.pack(">i", c["id"]) + utf(c["name"])
            payload += struct.pack(">iiii", c["map"], c["zone"], c["x"], c["y"])
            conn.npc = (c["x"] + 60, c["y"])
            replies = [(ENTER, payload, "ENTER id=%(id)d name=%(name)r map=%(map)d zone=%(zone)d x=%(x)d y=%(y)d" % c),
                       map_layers(),
                       world_map(),
                       character(NPC_ID, GUIDE, conn.npc[0], conn.npc[1])]
            replies += items_on_map(conn) + [skills(c), party(c)] + inventory(c)
            replies += [character(o.character["id"], TRAVELLER, o.character["x"], o.character["y"]) for o in others(conn)]
            replies += [monster_types()] + [monster(m) for m in map_monsters(c) if m["hp"] > 0]
            tell(others(conn), character(c["id"], TRAVELLER, c["x"], c["y"]))
            if conn not in online:
                online.append(conn)
            return replies
        if cmd == 52 and conn.account is not None:  # CREATE_CHARACTER
            conn.account["characters"].append(dict(START, id=next_id[0], name=fields["name"]))
            next_id[0] += 1
            return [characters(conn.account)]
        if cmd == 48 and conn.character is not None:  # POSITION
            c = conn.character
            c["x"], c["y"] = fields["x"], fields["y"]
            log("%s   stored x=%d y=%d for %r" % (conn.name, c["x"], c["y"], c["name"]))
            tell(others(conn), (MOVED, struct.pack(">iii", c["id"], c["x"], c["y"]), "MOVED id=%(id)d x=%(x)d y=%(y)d" % c))
        if cmd == 53 and conn.character is not None:  # ATTACK
            attack(conn, fields)
        if cmd == 54:  # SELECT_SKILL
            conn.skill = fields["skill"]
        if cmd in (16, 17) and conn.character is not None:  # POSTS, DELETE_POSTS
            return post_answer(conn, cmd, fields["items"])
        if cmd == 58 and conn.character is not None:  # PICK_UP
            return pick_up(conn, fields["item"])
        if cmd == 19 and conn.character is not None:  # INTERACTION
            return npc_answer(conn, fields) if fields["index"] else speech(conn, fields["npc"])
        if cmd in (15, 32, 33) and conn.character is not None:  # PLAYER_REQUEST, INVITE, KICK
            return player_answer(conn, cmd, fields["player"])
        if cmd in ANSWERED:
            return [notice(" ".join([REQUESTS[cmd].split()[0]] + [str(v) for v in fields.values()]))]
        if cmd == 6 and conn.character is not None:  # TEXT
            c = conn.character
            tell(on_map((c["map"], c["zone"])), chat(conn, fields["text"], PUBLIC_CHANNEL))
        if cmd == 9 and conn.character is not None:  # TARGETED_TEXT
            tell([o for o in online if o.character is not None and o.character["id"] == fields["target"]],
                 chat(conn, fields["text"], PRIVATE_CHANNEL))
        if cmd == 5:  # REQUEST_IMAGE
            image = (IMAGE, struct.pack(">i", fields["image"]) + blank_png(), "IMAGE %d (blank)" % fields["image"])
            return [image] + ([monster_images(fields["image"])] if 0 <= fields["image"] < len(MONSTER_KINDS) else [])
    return []


def handle(conn, cmd, payload):
    """Prints one request and sends its reply, if it has one."""
    if cmd not in REQUESTS:
        return log("%s UNKNOWN(%d) payload=%s" % (conn.name, cmd, payload.hex()))
    name, _, spec = REQUESTS[cmd].partition(" ")
    try:
        fields = dict(decode_fields(spec, payload))
    except ValueError as e:
        return log("%s %s, unreadable payload (%s): %s" % (conn.name, name, e, payload.hex()))
    log(" ".join([conn.name, name] + ["%s=%r" % f for f in fields.items()]))
    for reply in answer(conn, cmd, fields):
        conn.send(reply[0], reply[1])
        log("%s   -> %s" % (conn.name, reply[2]))


def serve(conn):
    """Runs one client connection until it closes."""
    log("%s connected" % conn.name)
    try:
        conn.exchange_key()
        while True:
            handle(conn, *conn.read_request())
    except (EOFError, OSError):
        pass
    except ValueError as e:
        log("%s dropped: %s" % (conn.name, e))
    finally:
        with lock:
            if conn in online:
                online.remove(conn)
                tell(others(conn), (GONE, struct.pack(">i", conn.character["id"]), "GONE id=%d" % conn.character["id"]))
        conn.file.close()
        conn.sock.close()
        log("%s closed" % conn.name)


def main():
    """Parses the options, preloads the accounts and serves clients until SIGTERM or SIGINT."""
    parser = argparse.ArgumentParser(description="Stand-in game server on 127.0.0.1.")
    parser.add_argument("--port", type=int, default=14444)
    parser.add_argument("--account", action="append", default=[], metavar="NAME:PASSWORD[:CHAR1,CHAR2...]")
    parser.add_argument("--respawn", type=float, default=2.0, metavar="SECONDS")
    args = parser.parse_args()
    for text in args.account:
        parts = text.split(":", 3) + ["", ""]
        if len(parts) < 4:
            parser.error("--account wants NAME:PASSWORD[:CHAR1,CHAR2...[:ITEM_ID,...]], not %r" % text)
        kit = [int(n) for n in parts[3].split(",") if n.isdigit() and int(n) in ITEMS]
        add_account(parts[0], parts[1], [n for n in parts[2].split(",") if n], kit)
    respawn[0] = args.respawn

    stop = threading.Event()
    signal.signal(signal.SIGTERM, lambda *_: stop.set())
    signal.signal(signal.SIGINT, lambda *_: stop.set())
    listener = socket.socket(socket.AF_INET, socket.SOCK_STREAM)
    listener.setsockopt(socket.SOL_SOCKET, socket.SO_REUSEADDR, 1)
    listener.bind(("127.0.0.1", args.port))
    listener.listen()
    listener.settimeout(0.5)
    log("listening on 127.0.0.1:%d with %d account(s)" % (args.port, len(accounts)))
    threading.Thread(target=console, daemon=True).start()
    while not stop.is_set():
        try:
            sock, addr = listener.accept()
        except socket.timeout:
            continue
        sock.settimeout(None)
        threading.Thread(target=serve, args=(Connection(sock, addr),), daemon=True).start()
    listener.close()
    log("stopped")


if __name__ == "__main__":
    main()
