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
  1   LOGIN             UTF user, UTF password, UTF client string        FRAME_TABLE, APPEARANCE, EFFECTS and
                                                                         CHARACTERS,
                                                                         or REFUSED
  2   REGISTER          UTF name, UTF password, UTF email                the same (no characters), or REFUSED
  3   SELECT_CHARACTER  UTF character name                               ENTER, MAP, WEATHER,
                                                                         CHARACTER (the map's NPC and the others
                                                                         there), MONSTER_TYPES, MONSTER (each live
                                                                         monster of the map), ITEM and GROUND_ITEM
                                                                         (the map's ground items; a herb is dropped
                                                                         near the start when there are none), SKILLS,
                                                                         PARTY (of one), INVENTORY (with an ITEM
                                                                         per kind in it), SCALES, PROGRESS,
                                                                         or REFUSED; the others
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
                        characters)                                      half --respawn later, MONSTER after --respawn;
                                                                         the effects (attack_effects): HIT (spark) per
                                                                         monster hit, LIGHTNING (skill 1), ORBS (skill
                                                                         2, or a monster's death), a Slime's blow
                                                                         (HIT) or a Bat's shot (MISSILE) back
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
  44  ENTER             int map, int zone (-2 any: the emptiest,          when the map id is < REGIONS and the zone one
                        -1 keep)                                         of its ZONE_COUNTS: the others there get
                                                                         GONE, the character moves to the start of
                                                                         that map and zone and gets what
                                                                         SELECT_CHARACTER answers, else none
  45  CHANGE_ZONE       int zone, int extra (inventory index of a        the same for another zone of the map
                        zone ticket, -1 none)
  46  RESPAWN           int flag                                         the character comes back at the start of
                                                                         its map and zone (what SELECT_CHARACTER
                                                                         answers)
  47  PRIVATE           UTF player name, UTF text                        the client of the character with that
                                                                         name: CHAT on channel 2 (private), else none
  70  ZONE_LIST         (empty)                                          ZONES of the character's map
  71  NOTIFY            int state (the guard routine's: 3 walking back   none (stored and printed)
                        to its spot, 0 leaving)
  80  CAST_SELF         (empty)                                          with Heal selected: HEAL_POINTS back (STATS
                                                                         to everyone on the map) and its timed
                                                                         effect (BUFFS)
  81  REVIVE            int character id                                 a dead character of the map comes back with
                                                                         half its hit points: STATS to everyone there
  90  KEEP_ALIVE        (empty)                                          none (counted and printed)
  91  USE_ITEM          int inventory index                              ITEM of that item and a NOTICE counting its
                                                                         uses (the bag keeps it), INFO 5 for none
  92  ACTION            int action code                                  none (stored: CELL_ACTION's action)
  93  CELL_ACTION       byte kind, int action code, int x, int y         none (counted per cell when the code is the
                                                                         stored ACTION, printed)
  94  GAME_MOVE         byte move                                        NOTICE naming the move played on the
                                                                         mini-game's row (see game_move)
  98  PURCHASE          int shop, int item (index), int count            every shop sells ITEMS (item index = id - 1):
                                                                         MONEY, INVENTORY and PURCHASED, or INFO 5 (no
                                                                         such item, too little money)
  99  STORE             int inventory index, int storage place           none (kept for FINISH)
  101 FINISH            (empty)                                          the items STORE named move from the bag to
                                                                         the character's storage: STORED, INVENTORY
  100 UNEQUIP           int item category                                the worn item of it goes back to the bag
                                                                         (its level kept): UNEQUIPPED, EQUIPMENT and
                                                                         INVENTORY; INFO 5 when none is worn
  102 REMOVE            short item category                              the same without UNEQUIPPED
  103 SELECT_NAME       UTF character name                               none (printed)
  104 SHOW_PARTY        (empty)                                          none (printed)
  19  INTERACTION       (npc 25 the quest giver anywhere in the town     SPEECH; the quest giver's option 0 (the
      in the town (1)   (map 1); 4, 24, 5 at its meeting place, zone     repeatable kill quest) or 1 (the daily one)
                        21: the daily routine's NPCs)                    with extra 0 takes it, 2 hands it in once
                                                                         its kills are done, 3 takes the character
                                                                         to its map; QUESTS after each; an empty
                                                                         NOTICE when no repeatable one is left today
  19  INTERACTION       (npc = a trainer of TRAINERS, option 1)          its item goes to the bag: INVENTORY
  19  INTERACTION       (npc 0 = the Guide by type index: the beginner   kind 0 option 0 takes the next quest (QUEST)
      with npc 0        quests, QUEST_STEPS; also the talk a quest step   or turns the quest in at its last step; kind
                        asks for, QUEST_TALKS)                           1 answers its dialog (QUEST_ANSWERS); a kill,
                                                                         a PURCHASE or a USE_ITEM does such a step
                                                                         (QUEST_HUNTS, QUEST_BUYS, QUEST_USES)
  97  UPGRADE           byte kind (0 upgrade, 1 feed, 2/3 refine), int   the materials are used up and the target
                        target index, int n, n x int material index      goes up a level: UPGRADED, then INVENTORY
  43  PLAYER_CALL       int player id                                    a console trader with no trade open: TRADE_OPEN
  95  TRADE_ACCEPT      int request id                                   TRADE_OPEN with the console trader who asked
  96  TRADE_DECLINE     (empty)                                          none (the trader's request is dropped)
  49  TRADE_OFFER       int money, int n, n x int inventory index        none (stored: the own side of the trade)
  50  TRADE_CONFIRM     (empty)                                          once the trader confirmed too: the goods and
                                                                         money change hands, TRADE_CLOSED 1, MONEY
                                                                         and INVENTORY
  51  TRADE_CANCEL      (empty)                                          TRADE_CLOSED 0
  8 CREDENTIALS, 12 OPTION, 13 CHOICE, 14 REFRESH, 20 COMMAND_TEXT,      NOTICE (top ticker) naming the request and
      21 COMMAND, 22 COMMAND_REPLY, 23 NAMED_VALUE, 24 REQUEST,          its values
      25 RELEASE, 34 CLOSE (the server's inputs, dialogs and menus)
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
  7   CHARACTER    int id, short type, int x, int y, byte facing, byte side, UTF name ("" for the NPCs)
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
  25  ZONES        byte n (the map's ZONE_COUNTS), n x short players in that zone
  31  STATS        int character id, byte class, byte side, int hp, int max hp, int mp, int max mp
  32  SKILL_INFO   byte n, each: short skill id, byte category (1 attack, 2 on oneself, 4 revive), short reach x,
                   short reach y, short effect group (sent with ENTER)
  33  BUFFS        byte n, each: short group, byte kind, byte owner kind, int seconds, int start second
  34  ROUND        int seconds (an event round begins)
  26  QUEST        short quest number, byte step, byte steps (the quest the character runs; from the console, and
                   from the beginner quests: steps 0 = none taken, the number the next one)
  27  PROGRESS     byte level, long timer2, long frameStamp, int speed (the character's level, experience values
                   and speed: sent with ENTER, and from the console; level 1 and the rest 0 until it sets them)
  28  SCALES       byte n, n x int: the experience scale of each level (LEVEL_SCALES; sent with ENTER)
  30  WORLD_MAP    short n (REGIONS), each (map id = world-map region 0..n-1): UTF name ("" for no map), byte
                   zones (sent with ENTER)
  41  GAME_BOARD   short n, n x int cell (a piece in the top byte), byte m, m x UTF move name (the mini-game)
  42  TRADE_REQUEST  int request id, UTF name (a player asks for a trade)
  43  TRADE_OPEN   int partner id, int the partner's free bag places
  44  TRADE_ITEMS  byte n, n x (short item id, short count), int money (the partner's offer)
  45  TRADE_STAGE  byte the partner's step (2 confirmed)
  46  TRADE_CLOSED byte done (1 the goods changed hands, 0 cancelled)
  47  MONEY        int the character's money (with the map, and after a trade)
  48  UPGRADED     int the target's new inventory index, byte its level
  70  EQUIPMENT    byte n (EQUIPMENT_PLACES), n x (short item id, byte level): what the character wears by place
                   (id 0 for none; with an ITEM per kind; sent with ENTER and when it changes)
  71  STORED       byte n (the items FINISH moved into storage)
  72  UNEQUIPPED   short item id, int the inventory index it went to
  73  PURCHASED    short item id, int how many of it the character holds (after a PURCHASE)
  74  UPGRADE_COSTS  3 tables (primary, alternate, special items), each: byte n, n x (int materials, int money) an
                   upgrade from that level needs (UPGRADE_TABLES; sent with ENTER)
  49  QUEST_TARGET byte the quests' map (QUEST_MAP), short the Guide's code, byte its type index (with the map)
  40  CHAT         int sender id, UTF sender name, UTF text, byte channel (the chat tab's kind: 0, 1, 3, 4 the
                   fixed tabs, 2 private)
  50  QUESTION     int id, UTF text (the client answers ACCEPT id or DECLINE id)
  51  PROMPT       short kind, UTF title (kinds 0..10: message, money amount, quantity, search, PIN, code, code to
                   confirm, number pair, two fields, credentials of kind 0 and 1)
  52  NOTICE       UTF text, byte kind (0 the top ticker, 1 the bottom strip)
  53  STATUS       short seconds, UTF text (a status line that counts down)
  54  SCHEDULE     int command, int delay ms (the client runs the command on its play screen when it is due)
  58  HINT         UTF title, UTF line under it ("" for none), short ticks (the hint banner at the top)
  55  NPC_MENU     int npc id, byte n, each: byte m, m x UTF (an option, then its sub-options; m = 1 for none)
  56  PLAYER_MENU  int player id, UTF name (the client's menu bar: info, invite, kick, private message)
  57  INFO         byte kind (the client's info box: 0 locked, 1 unavailable, 2 sent, 3 declined, 4 accepted,
                   5 failed)
  59  INVENTORY    byte n, n x (short item id, short count, byte level): the character's items by inventory index
  60  POSTS        UTF title, byte n, n x byte inventory index (the client's send/delete dialog for those items)
  61  EFFECTS      short n, each (effect animation = World.cellGrids by id): byte cells, each: short frame, byte x,
                   byte y
  62  HIT          byte kind (1 monster, 2 character), int id, short effect (the hit's spark)
  63  MISSILE      byte kind (1 monster, 2 character), int id (the shooter), int target character id, boolean
                   guided, short kind, short variant, int power (the hit points the target loses when it lands)
  64  LIGHTNING    int character id (the caster), int colour, byte n, n x short monster id (the bolt's targets)
  18  ORBS         short monster id, int character id (orbs rise from the monster and home on it; 0: they only rise)
  19  WEATHER      byte n, n x (byte type, short count): the map's weather layers (1 rain, which
                   the client always draws with 10 drops; 3 flakes); n = 0 for none
  75  QUESTS       byte n, n x (byte kind, short monster type, short map, short killed, short needed), short
                   repeatable quests left today (sent with ENTER, by the quest giver, and after each kill that counts)
  76  MAP_FLAGS    short n (REGIONS), n x byte: what stands on each map (1 the quest giver's town, 2 the ferryman,
                   4 the ferryman and the host; FLAGS; sent with ENTER)
  35  INPUT        byte kind, int value, UTF title (an input whose submit sends the value: 0 COMMAND_TEXT and 1
                   COMMAND_REPLY with the value as the command, 2 NAMED_VALUE, 3 SLOT_AMOUNT with it as the place)
  36  DIALOG       byte kind, int id, UTF title (a dialog whose buttons send the id: 0 OPTION id or OPTION 0,
                   1 REQUEST or RELEASE, 2 CHOICE or REFRESH)
  37  PHRASES      byte n, n x UTF line (the client's menu bar: each item says its line as TEXT)
  38  COMMANDS     byte n, n x (UTF label, short command) (the client's menu bar: each item sends COMMAND)
  39  KICKED       UTF reason (the game ends for that client: its box's OK goes back to the title)
  65  LINK         UTF confirm label, UTF cancel label, UTF link, UTF text (a dialog: confirm hands the link to the
                   phone, which ends the game; cancel closes it)
  66  PAID_MESSAGE UTF confirm label, UTF cancel label, short code, UTF title, UTF text (a dialog: confirm sends the
                   code as a paid message through the phone, whose stand-in always answers failed; cancel closes it)

Console (one line on stdin, sent to every client in the game): ask TEXT | notice TEXT | strip TEXT |
  status SECONDS TEXT | prompt KIND TITLE | schedule COMMAND MS | hint TITLE[|LINE] |
  npcmenu (the map's NPC's options) | playermenu CHARACTER_ID | info KIND | whisper NAME TEXT (a private CHAT
  from a player of that name, who need not be online) |
  quest NUMBER STEP STEPS (the quest each character runs) |
  repeats NAME N (the repeatable quests that character has handed in today; its client gets QUESTS) |
  posts [INDEX...] (each client: POSTS for those inventory indexes of its character, all when none are given) |
  minigame (each client: a new GAME_BOARD) | level INDEX LEVEL (each client: its item's level, a new INVENTORY) |
  trader NAME [ITEM_ID...] (a console player holding those items, 40 px right of each client's start) |
  tradeask NAME | tradeoffer NAME ITEM_ID... [money M] | tradeconfirm NAME | tradecancel NAME (that player's side
  of a trade with the clients) |
  equip PLACE ITEM_ID [LEVEL] | give ITEM_ID[:COUNT]... | money M (each client's character wears the item / gets
  the items, each in an inventory place of its own holding COUNT of it, 1 when not given / has that money) |
  player NAME MAP ZONE X Y (a player without a client there: it can be fought, die and be revived) |
  progress NAME LEVEL TIMER2 FRAMESTAMP SPEED (that character's level, experience values and speed: PROGRESS) |
  stats NAME HP [SIDE [CLASS [MP]]] (a character's fight values; its map is told) | party NAME... (each named client
  gets PARTY with all of them) | round SECONDS (the signed-up in the waiting room fight a round in the ring)
  | monster TYPE MAP ZONE X Y (a monster of that template that is not awake: it walks to and fro at its spot)
  | input KIND VALUE TITLE | dialog KIND ID TITLE | phrases LINE|LINE... | commands LABEL=COMMAND|... |
  kick NAME REASON (KICKED to that character's client: it leaves the game, the others on its map get GONE) |
  link CONFIRM|CANCEL|LINK|TEXT (LINK) | paid CONFIRM|CANCEL|CODE|TITLE|TEXT (PAID_MESSAGE)

New characters start at map 1, zone 0, x 160, y 120; each map has one NPC (type Guide) 60 px to the right of the
start. Characters come from --account and from CREATE_CHARACTER. Each map has three monsters (MONSTER_SPOTS) near
the start (on the sweep's maps 157-159 one of each of its types 198-200: SWEEP_SPOTS); an attack takes 20 + 10 x the selected skill hit points from each listed monster within REACH of the
attacker's stored position; a dead one comes back at its spot with full hit points after --respawn seconds (2).
The world has the maps of WORLD (map ids = their world-map regions); SELECT_REGION travels between them.
It rains in the Forest (2) and flakes drift in the Hills (3) (WEATHERS).
Maps have zones (ZONE_COUNTS, 1 when not named there); on a map of more than one zone the zone keeper (character
ZONE_KEEPER, type Guide) stands 40 px above the start, and the zones of EMPTY_ZONES hold no monsters.
Fights: characters have FULL_HP hit and FULL_MP magic points (STATS when entering a map); an attack costs MP_COST
magic points, a monster it hit that lives strikes back for BLOW x its level, a monster it killed leaves its DROPS
item, and with kind 2 each listed character within REACH loses 20 + 10 x the skill; RESPAWN restores the hit points,
a potion (USE_ITEM of category 16 or 17) gives points back. The monsters are awake (active). The ferryman
(character FERRY_NPC) on the FERRY_MAPS answers any option; option 1 in the Arena (72) signs up for the event and
sends the character to the waiting room (110, with the host, character 0, as in the Arena); a round takes the
signed-up into the ring (111) and back to the Arena.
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
WORLD = {1: "Meadow", 2: "Forest", 3: "Hills", 4: "Lake", 22: "Glade", 38: "Square", 72: "Arena", 74: "Marsh",
         157: "Crypt", 158: "Catacomb", 159: "Ossuary"}  # map id (world-map region) -> name; zones: ZONE_COUNTS
REGIONS = 193  # regions of the client's world map (MapScreen's tables): WORLD_MAP names each one
CHAT, PUBLIC_CHANNEL, PRIVATE_CHANNEL = 40, 0, 2
QUESTION, PROMPT, NOTICE, STATUS, SCHEDULE = 50, 51, 52, 53, 54
NPC_MENU, PLAYER_MENU, INFO, HINT = 55, 56, 57, 58
UNAVAILABLE, SENT, FAILED = 1, 2, 5  # INFO kinds
INFO_KINDS = 6
NPC_OPTIONS = [("Talk",), ("Ask about", "Monsters", "My bag"), ("Farewell",)]  # the NPC's menu (NPC_MENU)
ANSWERED = (10, 11, 7, 18, 26, 27, 28, 29, 30, 31, 35, 36)  # requests answered with a NOTICE naming them
ANSWERED += (8, 12, 13, 14, 20, 21, 22, 23, 24, 25, 34)  # and the answers to INPUT, DIALOG, COMMANDS, PROMPT 9 and 10
INPUT, DIALOG, PHRASES, COMMANDS, KICKED = 35, 36, 37, 38, 39
LINK, PAID_MESSAGE = 65, 66
INPUT_KINDS, DIALOG_KINDS = 4, 3  # kinds the client knows (EventHandler.INPUT_COMMANDS, DIALOG_COMMANDS)
PROMPT_KINDS = 11  # PROMPT kinds the client knows (EventHandler.PROMPT_COMMANDS)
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
EFFECTS, HIT, MISSILE, LIGHTNING, ORBS, WEATHER = 61, 62, 63, 64, 18, 19
# Monster types (Candidate.animations, the template id is the index): name, level (colour of the hit point bar),
# full hit points, patrol step and half-width in px; all walk to and fro (variant 1) and are drawn from whole pictures
MONSTER_KINDS = {0: ("Slime", 1, 60, 1, 20), 1: ("Bat", 2, 80, 2, 30),
                 198: ("Ghoul", 1, 90, 1, 20), 199: ("Wraith", 1, 90, 1, 20), 200: ("Imp", 1, 90, 1, 20)}  # by template id
MONSTER_SPOTS = [(0, -60, 0), (1, 0, 60), (0, 70, 50)]  # type, x and y from the start, the same on every map
SWEEP_MAPS, SWEEP_SPOTS = (157, 158, 159), [(198, -60, 0), (199, 0, 60), (200, 70, 50)]  # the sweep's maps (PageScanner)
# hold one monster of each of its three types instead
ZONES = 25  # reply: the zones of a map with their population
QUEST = 26  # reply: the quest a character runs
ZONE_COUNTS = {2: 3, 3: 30, 38: 22}  # map id -> zones (maps not named have one)
EMPTY_ZONES = {(3, zone) for zone in range(15, 20)}  # (map, zone) where no monsters live
ZONE_KEEPER = 13  # character id of the zone keeper (the client's routines walk up to character 13 to change zone)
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
    64: "SELECT_REGION region:i", 70: "ZONE_LIST", 71: "NOTIFY state:i",
    80: "CAST_SELF", 81: "REVIVE member:i",
    90: "KEEP_ALIVE", 91: "USE_ITEM index:i", 92: "ACTION code:i", 93: "CELL_ACTION kind:b code:i x:i y:i",
    94: "GAME_MOVE move:b", 95: "TRADE_ACCEPT id:i", 96: "TRADE_DECLINE", 97: "UPGRADE kind:b target:i items:L",
    98: "PURCHASE shop:i item:i count:i",
    99: "STORE index:i place:i", 100: "UNEQUIP category:i", 101: "FINISH", 102: "REMOVE category:h",
    103: "SELECT_NAME name:U",
    104: "SHOW_PARTY",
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


def character(ident, kind, x, y, name=""):
    """Returns a CHARACTER reply: a character of a type standing at x, y, facing 0 on side 1, and its name."""
    return CHARACTER, struct.pack(">ihiibb", ident, kind, x, y, 0, 1) + utf(name), "CHARACTER id=%d type=%d x=%d y=%d" % (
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
        log("%s   -> %s" % (other.name, reply[2]))
        try:
            other.send(reply[0], reply[1])
        except OSError:
            pass


def monster_types():
    """Returns the MONSTER_TYPES reply: the MONSTER_KINDS by template id (the ids between them repeat the Slime),
    walking to and fro, with no multi-part look."""
    payload = struct.pack(">h", max(MONSTER_KINDS) + 1)
    for index in range(max(MONSTER_KINDS) + 1):
        name, _, full, step, half_width = MONSTER_KINDS.get(index, MONSTER_KINDS[0])
        payload += utf(name) + struct.pack(">hibbb", index, full, 1, step, half_width) + struct.pack(">4b", 0, 0, 0, 0)
    return MONSTER_TYPES, payload, "MONSTER_TYPES %s" % ", ".join(kind[0] for kind in MONSTER_KINDS.values())


def monster_images(kind):
    """Returns the MONSTER_IMAGES reply of a monster type: three blank 24 px pictures (standing, stepping, hurt)."""
    picture = blank_png(24)
    payload = struct.pack(">hb", kind, 3) + (struct.pack(">i", len(picture)) + picture) * 3
    return MONSTER_IMAGES, payload, "MONSTER_IMAGES type=%d 3 blank pictures" % kind


def monster(m):
    """Returns the MONSTER reply of a monster: no status marks, key 0, walking (action 5), rank 0, drawn from whole
    pictures, and dropped by the client once its hit points are spent."""
    _, level, full, _, _ = MONSTER_KINDS[m["type"]]
    payload = struct.pack(">h5?", m["id"], False, m.get("awake", True), False, False, False)  # awake (active): the
    # routines hunt it; one that is not walks to and fro at its spot
    payload += struct.pack(">hbihihhbb??", m["type"], level, m["hp"], 0, full, m["x"], m["y"], 5, 0, False, True)
    return MONSTER, payload, "MONSTER id=%(id)d type=%(type)d x=%(x)d y=%(y)d hp=%(hp)d" % m


def map_monsters(c):
    """The monsters of a character's map and zone, put at MONSTER_SPOTS on first use; the caller holds the lock."""
    key = (c["map"], c["zone"])
    if key in EMPTY_ZONES:
        return []
    if key not in monsters:
        monsters[key] = [{"id": c["map"] * 100 + i + 1, "type": kind, "x": START["x"] + dx, "y": START["y"] + dy,
                          "hp": MONSTER_KINDS[kind][2]} for i, (kind, dx, dy)
                          in enumerate(SWEEP_SPOTS if c["map"] in SWEEP_MAPS else MONSTER_SPOTS)]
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
    hit = []
    for m in map_monsters(c):
        if fields["kind"] != 1 or m["id"] not in fields["monsters"] and conn.skill != CHAIN_SKILL or m["hp"] <= 0:
            continue
        if abs(m["x"] - c["x"]) > REACH or abs(m["y"] - c["y"]) > REACH:
            log("%s   monster %d out of reach" % (conn.name, m["id"]))
            continue
        m["hp"] = max(0, m["hp"] - damage)
        hit.append(m)
        tell(on_map(key), (MONSTER_HP, struct.pack(">hi", m["id"], m["hp"]),
                           "MONSTER_HP id=%d hp=%d (-%d)" % (m["id"], m["hp"], damage)))
        if m["hp"] == 0:
            tell(on_map(key), (MONSTER_DEATH, struct.pack(">h", m["id"]), "MONSTER_DEATH id=%d" % m["id"]))
            quest_kill(conn)
            gone = (MONSTER_GONE, struct.pack(">h", m["id"]), "MONSTER_GONE id=%d" % m["id"])
            later(respawn[0] / 2, key, lambda gone=gone: gone)
            later(respawn[0], key, lambda m=m: revive(m))
    for reply in attack_effects(conn, hit):
        tell(on_map(key), reply)


EFFECT_GRIDS, EFFECT_FRAME = 200, 3000  # effect animations (EFFECTS): grid i plays frame EFFECT_FRAME + i four
# times, rising 2 px a frame; the client plays them by id (its monsters use ids up to 180)
SPARKS = [1, 2, 3]  # the grid of a hit's spark by the attacker's selected skill (none, Strike, Heal)
MONSTER_SPARK = 4  # the grid of a Slime's blow on its attacker
CHAIN_SKILL, DRAIN_SKILL = 1, 2  # Strike hits every live monster within REACH, its lightning jumps through them
# (LIGHTNING); Heal's orbs rise from each monster it hits and home on the attacker (ORBS)
LIGHTNING_COLOUR = 0xAAB7FC
SHOOTERS, SHOT_VARIANT, SHOT_FLIGHT = {1}, 144, 3.0  # monster types (Bat) whose blow is a shot at the attacker
# (MISSILE): guided, drawn with Missile2's frames for variant 144, power BLOW x level; the
# client takes the hit points off when it lands, the stand-in counts them SHOT_FLIGHT s later (after the STATS the
# attack sends)
WEATHERS = {2: [(1, 20)], 3: [(3, 30)]}  # map id -> its weather layers: (type, count); 1 rain (the client draws
# 10 drops whatever the count), 3 drifting flakes


def effect_grids():
    """Returns the EFFECTS reply: EFFECT_GRIDS effect animations."""
    payload = struct.pack(">h", EFFECT_GRIDS)
    for i in range(EFFECT_GRIDS):
        payload += struct.pack(">b", 4) + b"".join(struct.pack(">hbb", EFFECT_FRAME + i, 0, -2 * k) for k in range(4))
    return EFFECTS, payload, "EFFECTS %d animations" % EFFECT_GRIDS


def weather(c):
    """Returns the WEATHER reply of a character's map: its WEATHERS layers, none for most maps."""
    layers = WEATHERS.get(c["map"], [])
    payload = struct.pack(">b", len(layers)) + b"".join(struct.pack(">bh", kind, count) for kind, count in layers)
    return WEATHER, payload, "WEATHER %r" % layers


def hit_spark(kind, ident, effect):
    """Returns a HIT reply: the spark of effect grid effect on a monster (kind 1) or a character (kind 2)."""
    return HIT, struct.pack(">bih", kind, ident, effect), "HIT kind=%d id=%d effect=%d" % (kind, ident, effect)


def missile(kind, shooter, target, variant, power):
    """Returns a MISSILE reply: a guided shot from a monster (kind 1) or a character (kind 2) at a character."""
    return MISSILE, struct.pack(">bii?hhi", kind, shooter, target, True, 0, variant, power), \
        "MISSILE kind=%d from=%d at=%d variant=%d power=%d" % (kind, shooter, target, variant, power)


def shot_lands(c, power):
    """Takes a shot's power off a character's hit points SHOT_FLIGHT seconds from now."""
    def run():
        with lock:
            vitals(c)["hp"] = max(0, c["hp"] - power)
    timer = threading.Timer(SHOT_FLIGHT, run)
    timer.daemon = True
    timer.start()


def attack_effects(conn, hit):
    """The effects of conn's attack: each monster hit shows the spark of the selected skill (HIT); Strike's lightning
    jumps from the attacker through them (LIGHTNING); Heal draws orbs from each to the attacker (ORBS); one that died
    lets its orbs only rise; one left alive strikes back: a Slime's blow shows on the attacker (HIT), a Bat shoots at
    it (MISSILE)."""
    c = conn.character
    replies = [hit_spark(1, m["id"], SPARKS[conn.skill % len(SPARKS)]) for m in hit]
    if conn.skill == CHAIN_SKILL and hit:
        payload = struct.pack(">iib", c["id"], LIGHTNING_COLOUR, len(hit)) + b"".join(struct.pack(">h", m["id"]) for m in hit)
        replies.append((LIGHTNING, payload, "LIGHTNING from=%d through %r" % (c["id"], [m["id"] for m in hit])))
    for m in hit:
        if conn.skill == DRAIN_SKILL or m["hp"] == 0:
            target = c["id"] if conn.skill == DRAIN_SKILL else 0
            replies.append((ORBS, struct.pack(">hi", m["id"], target), "ORBS from=%d to=%d" % (m["id"], target)))
        if m["hp"] > 0 and m["type"] == 0:
            replies.append(hit_spark(2, c["id"], MONSTER_SPARK))
        elif m["hp"] > 0:
            replies.append(missile(1, m["id"], c["id"], SHOT_VARIANT, BLOW * MONSTER_KINDS[m["type"]][1]))
            shot_lands(c, BLOW * MONSTER_KINDS[m["type"]][1])
    return replies


def item_def(item):
    """Returns an ITEM reply: an item's definition, in the order of the ItemDef2 constructor."""
    payload = struct.pack(">hbb", item["id"], item["category"], item["slot"]) + utf(item["name"])
    payload += utf(item["description"]) + struct.pack(">bhh?", item["rarity"], item["price"], item["weight"],
                                                      item.get("hidden", False))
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
    payload = struct.pack(">b", len(bag)) + b"".join(struct.pack(">hhb", ident, count, level)
                                                     for ident, count, level in zip(bag, counts(c), levels(c)))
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
    own = SKILL_LIST + ([REVIVE_SKILL] if c.get("class") == REVIVER else [])  # the reviver class also revives
    payload = struct.pack(">b", len(own))
    for ident, name, icon, cooldown in own:
        used = c.get("skill_used", {}).get(ident)
        left = 0 if used is None else max(0, int(cooldown - (time.time() - used) * 1000))
        payload += struct.pack(">h", ident) + utf(name) + struct.pack(">hbii", icon, 1, cooldown, left)
    return SKILLS, payload, "SKILLS %r" % [s[1] for s in own]


def party(c):
    """Returns the PARTY reply: a party of one, the character itself (class 0), online."""
    return PARTY, struct.pack(">bib", 1, c["id"], 0) + utf(c["name"]) + struct.pack(">?", True), \
        "PARTY [%r]" % c["name"]


# Fights: the characters' hit and magic points, sides and classes, the skills' kinds and reach, timed
# effects, drops, potions and revives. The console puts players without a client on a map (bots) and forms parties.
STATS, SKILL_INFO, BUFFS, ROUND = 31, 32, 33, 34
CAST_SELF, REVIVE_MEMBER = 80, 81
FULL_HP, FULL_MP, MP_COST = 100, 50, 5  # a character's hit and magic points; what an attack costs in magic points
BLOW = 5  # hit points a live monster takes from its attacker per level of the monster
HEAL_SKILL, HEAL_POINTS = 2, 40
REVIVE_SKILL, REVIVER = (3, "Revive", 702, 5000), 6  # the skill the reviver class (6) has too
SKILL_KINDS = {1: (1, 100, 100, 1), 2: (2, 0, 0, 2), 3: (4, 50, 50, 3)}  # skill id -> category (1 attack, 2 on
# oneself, 4 revive), reach x, reach y, effect group (SKILL_INFO)
HP_POTION = {"id": 31, "category": 16, "slot": 0, "name": "Red potion", "description": "Hit points", "rarity": 0,
             "price": 10, "weight": 1}
MP_POTION = {"id": 32, "category": 17, "slot": 0, "name": "Blue potion", "description": "Magic points", "rarity": 0,
             "price": 10, "weight": 1}
GEM = {"id": 33, "category": 26, "slot": 0, "name": "Gem", "description": "Shiny", "rarity": 7, "price": 50, "weight": 1,
       "hidden": True}  # gems stack: one more goes into a full bag that holds one
PEBBLE = {"id": 34, "category": 26, "slot": 0, "name": "Pebble", "description": "Dull", "rarity": 1, "price": 1,
          "weight": 1}
ITEMS.update({31: HP_POTION, 32: MP_POTION, 33: GEM, 34: PEBBLE})
POTIONS = {16: ("hp", "max_hp", 50), 17: ("mp", "max_mp", 30)}  # item category -> points it gives back
DROPS = [GEM, PEBBLE]  # by monster type: what a monster leaves where it dies
bots = []  # players on the maps without a client (console: player)
next_bot_id = [500]  # their character ids, clear of the accounts' characters and the NPCs
FERRY_NPC, FERRY_MAPS, ARENA = 5, (2, 38, 72), 72  # the ferryman's character id, where he stands, the event's map
WAITING_ROOM, RING, HOST, HOST_MAPS = 110, 111, 0, (72, 110)  # the event: the signed-up wait in the waiting room, a
# round (console: round) takes them into the ring and back to the arena; the host (character 0) stands on HOST_MAPS
WORLD.update({WAITING_ROOM: "Waiting room", RING: "Ring"})
signed_up = set()  # characters signed up for the arena's event


def vitals(c):
    """A character's fight values, filled in on first use."""
    for key, value in (("hp", FULL_HP), ("max_hp", FULL_HP), ("mp", FULL_MP), ("max_mp", FULL_MP), ("side", 0),
                       ("class", 0), ("partner", -1)):
        c.setdefault(key, value)
    return c


def stats(c):
    """Returns the STATS reply of a character: class, side, hit and magic points."""
    v = vitals(c)
    return STATS, struct.pack(">ibbiiii", v["id"], v["class"], v["side"], v["hp"], v["max_hp"], v["mp"], v["max_mp"]), \
        "STATS id=%(id)d class=%(class)d side=%(side)d hp=%(hp)d/%(max_hp)d mp=%(mp)d/%(max_mp)d" % v


def skill_info(c):
    """Returns the SKILL_INFO reply: each of the character's skills' category, reach and effect group."""
    kinds = sorted((k, v) for k, v in SKILL_KINDS.items() if k != REVIVE_SKILL[0] or c.get("class") == REVIVER)
    payload = struct.pack(">b", len(kinds))
    for ident, (category, reach_x, reach_y, group) in kinds:
        payload += struct.pack(">hbhhh", ident, category, reach_x, reach_y, group)
    return SKILL_INFO, payload, "SKILL_INFO %r" % kinds


def buffs(c):
    """Returns the BUFFS reply: the character's timed effects that still run."""
    now = int(time.time())
    live = [b for b in c.get("buffs", []) if b[3] - (now - b[4]) > 0]
    c["buffs"] = live
    payload = struct.pack(">b", len(live)) + b"".join(struct.pack(">hbbii", *b) for b in live)
    return BUFFS, payload, "BUFFS %r" % [(b[0], b[3]) for b in live]


def fighters(key):
    """The characters on a (map, zone): those with a client, then the bots."""
    return [o.character for o in on_map(key)] + [b for b in bots if (b["map"], b["zone"]) == key]


def find_fighter(ident):
    """A character with a client or a bot, by id; None when there is none."""
    found = [o.character for o in online if o.character is not None and o.character["id"] == ident]
    found += [b for b in bots if b["id"] == ident]
    return found[0] if found else None


def entered(conn):
    """What a character entering a map also gets: its own fight values, the skills' kinds, its timed effects, and the
    bots there with their fight values; the others there get its fight values."""
    c = vitals(conn.character)
    here = [b for b in bots if (b["map"], b["zone"]) == (c["map"], c["zone"])]
    tell(others(conn), stats(c))
    ferryman = [character(FERRY_NPC, GUIDE, START["x"], START["y"] + 30, "Ferryman")] if c["map"] in FERRY_MAPS else []
    ferryman += [character(HOST, GUIDE, START["x"] + 40, START["y"] + 20, "Host")] if c["map"] in HOST_MAPS else []
    ferryman += daily_npcs(c)
    return ferryman + [stats(c), skill_info(c), buffs(c)] + [r for b in here for r in (
        character(b["id"], TRAVELLER, b["x"], b["y"], b["name"]), stats(b))] + [
        stats(o.character) for o in others(conn)]


def fought(conn, fields, before):
    """After an ATTACK: the attack costs magic points; each monster it killed leaves its drop; each live monster that
    was hit strikes back (BLOW x level); with kind 2 each listed character within REACH loses 20 + 10 x the skill's
    hit points. Everyone there gets the new fight values. before maps monster id -> hit points before the attack."""
    c = vitals(conn.character)
    key = (c["map"], c["zone"])
    changed = [c]
    c["mp"] = max(0, c["mp"] - MP_COST)
    for m in map_monsters(c):
        if m["id"] not in before or m["hp"] == before[m["id"]]:
            continue
        if m["hp"] == 0:
            count_kill(conn, m)
            spots = ground.setdefault(key, {})
            spots[next_ground_id[0]] = {"item": DROPS[m["type"] % len(DROPS)], "x": m["x"], "y": m["y"]}
            tell(on_map(key), item_def(spots[next_ground_id[0]]["item"]))
            tell(on_map(key), ground_item(next_ground_id[0], spots[next_ground_id[0]]))
            next_ground_id[0] += 1
        elif m["type"] not in SHOOTERS:  # a shooter's blow is its shot (attack_effects)
            c["hp"] = max(0, c["hp"] - BLOW * MONSTER_KINDS[m["type"]][1])
    if fields["kind"] == 2:
        for t in fighters(key):
            if t["id"] in fields["players"] and vitals(t)["hp"] > 0 \
                    and abs(t["x"] - c["x"]) <= REACH and abs(t["y"] - c["y"]) <= REACH:
                t["hp"] = max(0, t["hp"] - (20 + 10 * conn.skill))
                log("%s   %r hit: hp %d%s" % (conn.name, t["name"], t["hp"], " (dead)" if t["hp"] == 0 else ""))
                changed.append(t)
    for t in changed:
        tell(on_map(key), stats(t))


def cast(conn, cmd, fields):
    """CAST_SELF: Heal gives back HEAL_POINTS and starts its timed effect for its cooldown. REVIVE: the caster's revive
    brings a dead character of the map back with half its hit points. Everyone there gets the new values;
    returns conn's own replies."""
    c = vitals(conn.character)
    key = (c["map"], c["zone"])
    skill = [s for s in SKILL_LIST if s[0] == conn.skill]
    if cmd == CAST_SELF and conn.skill == HEAL_SKILL:
        c["hp"] = min(c["max_hp"], c["hp"] + HEAL_POINTS)
        c.setdefault("buffs", []).append((SKILL_KINDS[HEAL_SKILL][3], 0, 2, skill[0][3] // 1000, int(time.time())))
        tell(on_map(key), stats(c))
        return [buffs(c)]
    target = find_fighter(fields.get("member", -1))
    if cmd == REVIVE_MEMBER and target is not None and (target["map"], target["zone"]) == key \
            and vitals(target)["hp"] <= 0:
        target["hp"] = target["max_hp"] // 2
        log("%s   %r revived" % (conn.name, target["name"]))
        tell(on_map(key), stats(target))
    else:
        log("%s   nothing to do with skill %d" % (conn.name, conn.skill))
    return []


def drink(conn, index):
    """USE_ITEM of a potion (POTIONS by category) gives back its points; True when the item was one."""
    c = vitals(conn.character)
    bag = c.get("inventory", [])
    if not 0 <= index < len(bag) or ITEMS[bag[index]]["category"] not in POTIONS:
        return False
    points, most, amount = POTIONS[ITEMS[bag[index]]["category"]]
    c[points] = min(c[most], c[points] + amount)
    log("%s   %r drank %s: %s %d" % (conn.name, c["name"], ITEMS[bag[index]]["name"], points, c[points]))
    return True


def ferry(conn, fields):
    """The ferryman (character FERRY_NPC on the FERRY_MAPS, 30 px below the start) answers any option while conn's
    character is on one of those maps: the routines talk to him by id without walking up. Option 1 of the arena's
    ferryman signs up for the event (the character is noted)."""
    c = conn.character
    if c["map"] not in FERRY_MAPS:
        return []
    if c["map"] == ARENA and fields["index"] == 1:
        signed_up.add(c["name"])
        timer = threading.Timer(0.5, move_to, (conn, WAITING_ROOM))
        timer.daemon = True
        timer.start()
    text = "Option %d, %s." % (fields["index"], c["name"])
    return [(SPEECH, struct.pack(">i", FERRY_NPC) + utf(text), "SPEECH npc=%d %r" % (FERRY_NPC, text))]


def move_to(conn, map_id):
    """Takes conn's character to the start of a map (zone 0) as ENTER does and sends it what entering answers; run
    without the lock held."""
    with lock:
        tell(others(conn), (GONE, struct.pack(">i", conn.character["id"]), "GONE id=%d (moved)" % conn.character["id"]))
        conn.character.update(map=map_id, zone=0, x=START["x"], y=START["y"])
    for reply in answer(conn, 3, {"name": conn.character["name"]}):
        log("%s   -> %s" % (conn.name, reply[2]))
        conn.send(reply[0], reply[1])


def start_round(seconds):
    """An event round: everyone signed up in the waiting room goes into the ring and gets ROUND; after the seconds
    everyone in the ring goes back to the arena."""
    with lock:
        waiting = [o for o in online if o.character is not None and o.character["map"] == WAITING_ROOM
                   and o.character["name"] in signed_up]
    for o in waiting:
        move_to(o, RING)
        tell([o], (ROUND, struct.pack(">i", seconds), "ROUND %d s" % seconds))

    def end():
        for o in [o for o in online if o.character is not None and o.character["map"] == RING]:
            signed_up.discard(o.character["name"])
            move_to(o, ARENA)
    timer = threading.Timer(seconds, end)
    timer.daemon = True
    timer.start()


def fight_console(word, rest):
    """Console lines of the fights: player NAME MAP ZONE X Y (a bot), stats NAME HP [SIDE [CLASS [MP]]] (anyone's
    values; everyone on its map is told), monster TYPE MAP ZONE X Y (one of the map's monsters, not awake), party
    NAME... (each named client gets PARTY with all of them). Returns
    True when the line was one of them."""
    words = rest.split()
    everyone = [o.character for o in online if o.character is not None] + bots
    if word == "player":
        bot = vitals(dict(id=next_bot_id[0], name=words[0], map=int(words[1]), zone=int(words[2]), x=int(words[3]),
                          y=int(words[4])))
        next_bot_id[0] += 1
        bots.append(bot)
        tell(on_map((bot["map"], bot["zone"])), character(bot["id"], TRAVELLER, bot["x"], bot["y"], bot["name"]))
        tell(on_map((bot["map"], bot["zone"])), stats(bot))
    elif word == "stats":
        for c in [c for c in everyone if c["name"] == words[0]]:
            vitals(c).update(zip(("hp", "side", "class", "mp"), [int(w) for w in words[1:]]))
            tell(on_map((c["map"], c["zone"])), stats(c))
            tell([o for o in online if o.character is c], skills(c))
            tell([o for o in online if o.character is c], skill_info(c))
    elif word == "monster":
        m = {"type": int(words[0]), "x": int(words[3]), "y": int(words[4]), "awake": False}
        kept = map_monsters({"map": int(words[1]), "zone": int(words[2])})
        m.update(id=int(words[1]) * 100 + len(kept) + 1, hp=MONSTER_KINDS[m["type"]][2])
        kept.append(m)
        tell(on_map((int(words[1]), int(words[2]))), monster(m))
    elif word == "party":
        members = [vitals(c) for name in words for c in everyone if c["name"] == name]
        payload = struct.pack(">b", len(members)) + b"".join(
            struct.pack(">ib", c["id"], c["class"]) + utf(c["name"]) + struct.pack(">?", True) for c in members)
        tell([o for o in online if o.character in members], (PARTY, payload, "PARTY %r" % words))
    else:
        return False
    return True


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
        if word == "quest":
            number, step, steps = [int(n) for n in rest.split()]
            return QUEST, struct.pack(">hbb", number, step, steps), "QUEST %d step %d of %d" % (number, step, steps)
        if word == "whisper":
            name, _, text = rest.partition(" ")
            return CHAT, struct.pack(">i", 0) + utf(name) + utf(text) + struct.pack(">b", PRIVATE_CHANNEL), \
                "CHAT from %r %r channel %d" % (name, text, PRIVATE_CHANNEL)
        if word == "npcmenu":
            return npc_menu()
        if word == "minigame":
            return "minigame"
        if word == "level" and len(rest.split()) == 2:
            return "level"
        if word in ("trader", "tradeask", "tradeoffer", "tradeconfirm", "tradecancel") and rest.split():
            return "trader"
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
        if word in ("input", "dialog"):
            kind, value, title = rest.split(" ", 2)
            if 0 <= int(kind) < (INPUT_KINDS if word == "input" else DIALOG_KINDS):
                return INPUT if word == "input" else DIALOG, struct.pack(">bi", int(kind), int(value)) + utf(title), \
                    "%s kind=%s value=%s %r" % (word.upper(), kind, value, title)
        if word == "phrases":
            lines = [line.strip() for line in rest.split("|")]
            return PHRASES, struct.pack(">b", len(lines)) + b"".join(map(utf, lines)), "PHRASES %r" % lines
        if word == "commands":
            pairs = [(label.strip(), int(n)) for label, _, n in (p.rpartition("=") for p in rest.split("|"))]
            return COMMANDS, struct.pack(">b", len(pairs)) + b"".join(utf(l) + struct.pack(">h", n) for l, n in pairs), \
                "COMMANDS %r" % pairs
        if word == "link" and rest.count("|") == 3:
            confirm, cancel, link, text = [part.strip() for part in rest.split("|")]
            return LINK, utf(confirm) + utf(cancel) + utf(link) + utf(text), "LINK %r %r" % (link, text)
        if word == "paid" and rest.count("|") == 4:
            confirm, cancel, code, title, text = [part.strip() for part in rest.split("|")]
            return PAID_MESSAGE, utf(confirm) + utf(cancel) + struct.pack(">h", int(code)) + utf(title) + utf(text), \
                "PAID_MESSAGE code=%s %r %r" % (code, title, text)
    except ValueError:
        pass
    log("console: ask TEXT | notice TEXT | strip TEXT | status SECONDS TEXT | prompt KIND(0..%d) TITLE | "
        "schedule COMMAND MS | hint TITLE[|LINE] | npcmenu | minigame | playermenu CHARACTER_ID | info KIND(0..%d) | "
        "posts [INDEX...] | input KIND(0..%d) VALUE TITLE | dialog KIND(0..%d) ID TITLE | phrases LINE|LINE... | "
        "commands LABEL=COMMAND|... | kick NAME REASON | link CONFIRM|CANCEL|LINK|TEXT | "
        "paid CONFIRM|CANCEL|CODE|TITLE|TEXT" % (PROMPT_KINDS - 1, INFO_KINDS - 1, INPUT_KINDS - 1, DIALOG_KINDS - 1))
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
        word, _, rest = line.strip().partition(" ")
        if word in ("equip", "give", "money"):
            with lock:
                try:
                    item_console(word, rest)
                except (ValueError, IndexError):
                    log("console: equip PLACE ITEM_ID [LEVEL] | give ITEM_ID[:COUNT]... | money M")
            continue
        if word == "progress":
            with lock:
                try:
                    progress_console(rest)
                except (ValueError, IndexError):
                    log("console: progress NAME LEVEL TIMER2 FRAMESTAMP SPEED")
            continue
        if word == "kick":
            name, _, reason = rest.partition(" ")
            with lock:
                for o in [o for o in online if o.character is not None and o.character["name"] == name]:
                    tell([o], (KICKED, utf(reason), "KICKED %r" % reason))
                    tell(others(o), (GONE, struct.pack(">i", o.character["id"]), "GONE id=%d (kicked)" % o.character["id"]))
                    online.remove(o)
            continue
        if word == "round" and rest.strip().isdigit():
            start_round(int(rest))
            continue
        if word in ("player", "stats", "party", "monster"):
            with lock:
                try:
                    fight_console(word, rest)
                except (ValueError, IndexError, KeyError):
                    log("console: player NAME MAP ZONE X Y | stats NAME HP [SIDE [CLASS [MP]]] | party NAME... | "
                        "monster TYPE MAP ZONE X Y | "
                        "round SECONDS (everyone signed up in the waiting room fights a round in the ring)")
            continue
        reply = console_reply(line) if line.strip() else None
        if reply == "trader":
            word, _, rest = line.strip().partition(" ")
            with lock:
                trader_command(word, rest)
            continue
        if line.split()[:1] == ["repeats"] and len(line.split()) == 3:
            with lock:
                for o in [o for o in online if o.character is not None and o.character["name"] == line.split()[1]]:
                    o.character["repeats"] = int(line.split()[2])
                    tell([o], quests_reply(o.character))
            continue
        if line.split()[:1] == ["quest"] and len(line.split()) == 4:
            with lock:
                for o in list(online):
                    o.character["quest"] = [int(w) for w in line.split()[1:]]
        if reply == "level":
            index, level = [int(w) for w in line.split()[1:]]
            with lock:
                for o in list(online):
                    if 0 <= index < len(levels(o.character)):
                        levels(o.character)[index] = level
                        for r in inventory(o.character):
                            tell([o], r)
            continue
        if reply == "minigame":
            with lock:
                for o in list(online):
                    tell([o], game_board(o))
            continue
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
        payload += utf(WORLD.get(ident, "")) + struct.pack(">b", ZONE_COUNTS.get(ident, 1))
    return WORLD_MAP, payload, "WORLD_MAP %r" % sorted(WORLD.items())


def population(map_id):
    """Players online in each zone of a map, by zone number."""
    counts = [0] * ZONE_COUNTS.get(map_id, 1)
    for o in online:
        if o.character is not None and o.character["map"] == map_id and o.character["zone"] < len(counts):
            counts[o.character["zone"]] += 1
    return counts


def zones(map_id):
    """Returns the ZONES reply of a map: its zones with their population."""
    counts = population(map_id)
    return ZONES, struct.pack(">b", len(counts)) + b"".join(struct.pack(">h", n) for n in counts), \
        "ZONES map=%d %r" % (map_id, counts)


def zone_move(conn, cmd, fields):
    """Where an ENTER (map, zone; zone -2 the emptiest, -1 the same), CHANGE_ZONE (a zone of the map) or RESPAWN (the
    same place) takes conn's character: (map, zone), or None (logged) when the map is no region or has no such
    zone. The caller holds the lock."""
    c = conn.character
    map_id = fields["map"] if cmd == 44 else c["map"]
    zone = fields["zone"] if cmd in (44, 45) else c["zone"]
    if zone == -1:
        zone = c["zone"] if map_id == c["map"] else 0
    if zone == -2:
        counts = population(map_id)
        zone = counts.index(min(counts))
    if not 0 <= map_id < REGIONS or not 0 <= zone < ZONE_COUNTS.get(map_id, 1) and (map_id, zone) != MEETING_PLACE:
        log("%s   no map %d zone %d" % (conn.name, map_id, zone))
        return None
    return map_id, zone


def add_account(name, password, character_names, kit=()):
    """Creates an account whose new characters stand at the start position, each holding the items of kit; the
    caller holds the lock."""
    accounts[name] = {"password": password, "characters": []}
    for char_name in character_names:
        accounts[name]["characters"].append(dict(START, id=next_id[0], name=char_name, inventory=list(kit)))
        next_id[0] += 1
    return accounts[name]


GAME_BOARD = 41
GAME_ROWS, GAME_COLUMNS, GAME_CELLS = 6, 10, 600  # the mini-game: rows played in turn; cells as the client indexes them
GAME_MOVES = ["Stay", "Left", "Jump"]
PIECE = 1 << 24  # a cell holding a piece (its top byte)


def game_board(conn):
    """Deals conn a new mini-game (pieces at random, each row's marker cell 120 + 10 x row set now and then) and returns
    its GAME_BOARD reply."""
    cells = [PIECE if random.random() < 0.4 else 0 for _ in range(GAME_CELLS)]
    conn.game = {"cells": cells, "row": 0}
    payload = struct.pack(">h", GAME_CELLS) + b"".join(struct.pack(">i", c) for c in cells)
    payload += struct.pack(">b", len(GAME_MOVES)) + b"".join(map(utf, GAME_MOVES))
    return GAME_BOARD, payload, "GAME_BOARD %d cells, %d pieces" % (GAME_CELLS, sum(1 for c in cells if c))


def game_move(conn, move):
    """Plays a move on the current row of conn's mini-game (the client chooses it; the stand-in keeps no rule of its
    own). Returns a NOTICE naming the row and the move."""
    game = getattr(conn, "game", None)
    if game is None or game["row"] >= GAME_ROWS:
        return [notice("No game")]
    game["row"] += 1
    log("%s   game row %d: %s" % (conn.name, game["row"], GAME_MOVES[move]))
    return [notice("Row %d: %s" % (game["row"], GAME_MOVES[move]))]


def use_item(conn, index):
    """Uses the item at an inventory index once (the bag keeps it): its ITEM and a NOTICE counting the uses."""
    c = conn.character
    bag = c.get("inventory", [])
    if not 0 <= index < len(bag):
        return [info(FAILED)]
    uses = c.setdefault("uses", {})
    uses[index] = uses.get(index, 0) + 1
    item = ITEMS[bag[index]]
    quest_kill(conn, QUEST_USES)
    return [item_def(item), notice("%s used %d time%s" % (item["name"], uses[index], "" if uses[index] == 1 else "s"))]


def cell_action(conn, fields):
    """Does the character's current action (ACTION) at a cell: counted per cell and logged; none when the code is
    not the action set."""
    if getattr(conn, "action", None) != fields["code"]:
        log("%s   action %d was not begun" % (conn.name, fields["code"]))
        return
    done = conn.character.setdefault("cells", {})
    key = (fields["x"], fields["y"])
    done[key] = done.get(key, 0) + 1
    log("%s   action %d at %d,%d: %d time%s" % (conn.name, fields["code"], key[0], key[1], done[key],
                                              "" if done[key] == 1 else "s"))


TRADE_REQUEST, TRADE_OPEN, TRADE_ITEMS, TRADE_STAGE, TRADE_CLOSED, MONEY = 42, 43, 44, 45, 46, 47
traders = {}  # name -> console-driven player {"id", "name", "map", "zone", "x", "y", "bag", "money", "trade"}
next_request = [1]  # id of the next trade request
START_MONEY = 1000


def money(c):
    """Returns the MONEY reply of a character (START_MONEY until a trade changes it)."""
    return MONEY, struct.pack(">i", c.setdefault("money", START_MONEY)), "MONEY %d" % c["money"]


def trader_command(word, rest):
    """Runs a console line of a console-driven player (the other side of the client's trades); under the lock.
    trader NAME [ITEM_ID...]: NAME stands 40 px right of the start of each client's map and zone, holding the items;
    tradeask NAME: NAME asks each client for a trade; tradeoffer NAME ITEM_ID[xCOUNT]... [money M]: NAME offers items
    of its bag; tradeconfirm NAME; tradecancel NAME."""
    name = rest.split()[0]
    if word == "trader":
        for o in list(online):
            c = o.character
            t = traders[name] = {"id": 900000 + len(traders), "name": name, "map": c["map"], "zone": c["zone"],
                                 "x": START["x"] + 40, "y": START["y"], "bag": [int(w) for w in rest.split()[1:]],
                                 "money": START_MONEY, "trade": None}
            tell([o], character(t["id"], TRAVELLER, t["x"], t["y"], name))
        return
    t = traders[name]
    if word == "tradeask":
        t["request"] = next_request[0]
        next_request[0] += 1
        tell(list(online), (TRADE_REQUEST, struct.pack(">i", t["request"]) + utf(name),
                            "TRADE_REQUEST id=%d from %r" % (t["request"], name)))
        return
    trade = t["trade"]
    if trade is None:
        return log("console: %s has no trade open" % name)
    conn = trade["conn"]
    if word == "tradeoffer":
        words = rest.split()[1:]
        trade["money"], items = 0, []
        while words:
            w = words.pop(0)
            if w == "money" and words:
                trade["money"] = int(words.pop(0))
            else:
                items.append(w)
        trade["items"] = [(int(w.split("x")[0]), int(w.split("x")[1]) if "x" in w else 1) for w in items]
        trade["stage"] = 1
        payload = struct.pack(">b", len(trade["items"])) + b"".join(struct.pack(">hh", i, n) for i, n in trade["items"])
        tell([conn], (TRADE_ITEMS, payload + struct.pack(">i", trade["money"]),
                      "TRADE_ITEMS %r money %d" % (trade["items"], trade["money"])))
    elif word == "tradeconfirm":
        trade["stage"] = 2
        tell([conn], (TRADE_STAGE, struct.pack(">b", 2), "TRADE_STAGE 2"))
        trade_done(conn)
    elif word == "tradecancel":
        close_trade(conn, False)


def open_trade(conn, t):
    """Opens a trade between conn's character and the console player t; tells conn."""
    t["trade"] = conn.trade = {"conn": conn, "trader": t, "items": [], "money": 0, "stage": 0, "own": None,
                               "own_stage": 0}
    tell([conn], (TRADE_OPEN, struct.pack(">ii", t["id"], 12 - len(t["bag"])), "TRADE_OPEN with %r" % t["name"]))


def close_trade(conn, done):
    """Ends conn's trade (done: the goods changed hands) and tells conn."""
    trade = getattr(conn, "trade", None)
    if trade is None:
        return
    trade["trader"]["trade"] = conn.trade = None
    tell([conn], (TRADE_CLOSED, struct.pack(">b", 1 if done else 0), "TRADE_CLOSED %s" % ("done" if done else
                                                                                         "cancelled")))


def trade_done(conn):
    """When both sides confirmed conn's trade: the partner's items and money go to conn's character, conn's offered
    items and money to the partner; then the new INVENTORY and MONEY."""
    trade = getattr(conn, "trade", None)
    if trade is None or trade["stage"] < 2 or trade["own_stage"] < 2:
        return
    c, t = conn.character, trade["trader"]
    bag = c.setdefault("inventory", [])
    price, indexes = trade["own"]
    if price > c.setdefault("money", START_MONEY):
        log("%s   %r cannot pay %d" % (conn.name, c["name"], price))
        return close_trade(conn, False)
    for index in sorted(set(i for i in indexes if 0 <= i < len(bag)), reverse=True):
        t["bag"].append(bag.pop(index))
    for ident, count in trade["items"]:
        for _ in range(count):
            if ident in t["bag"]:
                t["bag"].remove(ident)
                bag.append(ident)
    c["money"] += trade["money"] - price
    t["money"] += price - trade["money"]
    log("%s   trade done: %r has items %r and money %d; %r has items %r and money %d" % (
        conn.name, c["name"], bag, c["money"], t["name"], t["bag"], t["money"]))
    close_trade(conn, True)
    tell([conn], money(c))
    for reply in inventory(c):
        tell([conn], reply)


def trade_answer(conn, cmd, fields):
    """Answers the client's side of a trade with a console player: PLAYER_CALL (asks for one: the console player
    accepts when free), TRADE_ACCEPT / TRADE_DECLINE (of its TRADE_REQUEST), TRADE_OFFER (stored; partner's step 1
    is the console's), TRADE_CONFIRM (done when both confirmed) and TRADE_CANCEL."""
    if cmd == 43:
        found = [t for t in traders.values() if t["id"] == fields["player"]]
        if found and found[0]["trade"] is None:
            open_trade(conn, found[0])
        return
    if cmd in (95, 96):
        found = [t for t in traders.values() if t.get("request") == fields.get("id", -1) or cmd == 96]
        for t in found[:1]:
            t["request"] = None
            if cmd == 95 and t["trade"] is None:
                open_trade(conn, t)
            else:
                log("%s   trade with %r declined" % (conn.name, t["name"]))
        return
    trade = getattr(conn, "trade", None)
    if trade is None:
        return log("%s   no trade open" % conn.name)
    if cmd == 49:
        trade["own"] = (fields["price"], fields["items"])
        trade["own_stage"] = 1
        log("%s   offers money %d and items %r" % (conn.name, fields["price"], fields["items"]))
    elif cmd == 50:
        trade["own_stage"] = 2
        trade_done(conn)
    elif cmd == 51:
        close_trade(conn, False)


UPGRADED = 48
UPGRADE_KINDS = ("upgrade", "feed", "refine", "refine keeping")


def levels(c):
    """The upgrade levels of a character's items by inventory index (0 for new ones), kept as long as its bag."""
    bag = c.get("inventory", [])
    lv = c.setdefault("levels", [])
    lv[:] = (lv + [0] * len(bag))[:len(bag)]
    return lv


def counts(c):
    """How many of each of a character's items its inventory places hold (1 unless the console gave more), kept as
    long as its bag."""
    bag = c.get("inventory", [])
    n = c.setdefault("counts", [])
    n[:] = (n + [1] * len(bag))[:len(bag)]
    return n


def upgrade(conn, fields):
    """UPGRADE: the materials (valid inventory indexes other than the target's) are used up and the target goes up a
    level when there was at least one; UPGRADED (its new index and level), then the new INVENTORY. INFO 5 for a bad
    target."""
    c = conn.character
    bag, lv, n = c.setdefault("inventory", []), levels(c), counts(c)
    target = fields["target"]
    if not 0 <= target < len(bag):
        return [info(FAILED)]
    used = sorted(set(i for i in fields["items"] if 0 <= i < len(bag) and i != target), reverse=True)
    for i in used:
        bag.pop(i)
        lv.pop(i)
        n.pop(i)
    target -= sum(1 for i in used if i < target)
    if used:
        lv[target] += 1
    log("%s   %s of item %d (index %d) with %d material%s: level %d" % (
        conn.name, UPGRADE_KINDS[fields["kind"] % 4], bag[target], target, len(used), "" if len(used) == 1 else "s",
        lv[target]))
    return [(UPGRADED, struct.pack(">ib", target, lv[target]), "UPGRADED index %d level %d" % (target, lv[target]))] \
        + inventory(c)


EQUIPMENT, STORED, UNEQUIPPED, PURCHASED, UPGRADE_COSTS = 70, 71, 72, 73, 74
EQUIPMENT_PLACES = 10  # places a character wears items in (the client's quests use places 1, 8 and 9)
SWORD = {"id": 3, "category": 1, "slot": 1, "name": "Sword", "description": "Sharp", "rarity": 0, "price": 40,
         "weight": 3}
BADGE = {"id": 94, "category": 5, "slot": 0, "name": "Badge", "description": "A new class's mark", "rarity": 0,
         "price": 0, "weight": 0}
ITEMS.update({3: SWORD, 94: BADGE})  # the quest bot's (ActionDispatcher) materials: category 26, rarity <= 4 (PEBBLE)
TRAINERS = {9: 94}  # NPC type index -> the item its option 1 gives (the class change of the quest bot's quest 9)
UPGRADE_TABLES = ([(2, 10), (4, 20), (6, 30)], [(1, 5), (1, 5), (2, 10)], [(2, 10), (4, 20)])  # primary, alternate,
# special items: (materials, money) an upgrade from each level needs (UPGRADE_COSTS; the client checks them)


def equipment(c):
    """Returns the replies of what the character wears: an ITEM per kind, then EQUIPMENT by place (id 0 for none)."""
    worn = c.setdefault("worn", [None] * EQUIPMENT_PLACES)
    payload = struct.pack(">b", len(worn)) + b"".join(struct.pack(">hb", *(w or (0, 0))) for w in worn)
    return [item_def(ITEMS[ident]) for ident in sorted(set(w[0] for w in worn if w))] + [
        (EQUIPMENT, payload, "EQUIPMENT %r" % [w[0] if w else 0 for w in worn])]


def upgrade_costs():
    """Returns the UPGRADE_COSTS reply (UPGRADE_TABLES)."""
    payload = b"".join(struct.pack(">b", len(t)) + b"".join(struct.pack(">ii", *e) for e in t) for t in UPGRADE_TABLES)
    return UPGRADE_COSTS, payload, "UPGRADE_COSTS %r" % (UPGRADE_TABLES,)


def take_off(conn, cmd, category):
    """UNEQUIP / REMOVE: the worn item of that category goes back to the bag (keeping its level); UNEQUIP first tells its new
    inventory index (UNEQUIPPED); then EQUIPMENT and INVENTORY. INFO 5 when nothing of that category is worn."""
    c = conn.character
    worn = c.setdefault("worn", [None] * EQUIPMENT_PLACES)
    places = [i for i, w in enumerate(worn) if w and ITEMS[w[0]]["category"] == category]
    if not places:
        return [info(FAILED)]
    item_id, level = worn[places[0]]
    worn[places[0]] = None
    bag, lv = c.setdefault("inventory", []), levels(c)
    bag.append(item_id)
    lv.append(level)
    log("%s   took off %r (place %d) to index %d" % (conn.name, ITEMS[item_id]["name"], places[0], len(bag) - 1))
    told = [(UNEQUIPPED, struct.pack(">hi", item_id, len(bag) - 1), "UNEQUIPPED %d index %d" % (item_id, len(bag) - 1))
            ] if cmd == 100 else []
    return told + equipment(c) + inventory(c)


def train(conn, npc):
    """INTERACTION option 1 with a trainer (TRAINERS): its item goes to the bag; the new INVENTORY."""
    c = conn.character
    c.setdefault("inventory", []).append(TRAINERS[npc])
    levels(c).append(0)
    log("%s   trainer %d gave %r" % (conn.name, npc, ITEMS[TRAINERS[npc]]["name"]))
    return inventory(c)


def store(conn, cmd, fields):
    """STORE keeps an inventory index for the storing; FINISH moves those items from the bag into the character's
    storage: STORED (how many), then the new INVENTORY."""
    c = conn.character
    chosen = conn.__dict__.setdefault("storing", set())
    if cmd == 99:
        chosen.add(fields["index"])
        return []
    bag, lv, n = c.setdefault("inventory", []), levels(c), counts(c)
    moved = sorted((i for i in chosen if 0 <= i < len(bag)), reverse=True)
    for i in moved:
        c.setdefault("storage", []).append(bag.pop(i))
        lv.pop(i)
        n.pop(i)
    chosen.clear()
    log("%s   stored %d item%s: storage %r" % (conn.name, len(moved), "" if len(moved) == 1 else "s", c.get("storage", [])))
    return [(STORED, struct.pack(">b", len(moved)), "STORED %d" % len(moved))] + inventory(c)


def purchased(c, item):
    """Returns the PURCHASED reply: the item bought and how many of it the character now holds."""
    held = c["inventory"].count(item["id"])
    return PURCHASED, struct.pack(">hi", item["id"], held), "PURCHASED %d, %d held" % (item["id"], held)


def item_console(word, rest):
    """Console lines about each client's character (under the lock): equip PLACE ITEM_ID [LEVEL] (it wears the item:
    EQUIPMENT), give ITEM_ID[:COUNT]... (they go to its bag, COUNT of each in its place: INVENTORY), money M
    (MONEY)."""
    for o in list(online):
        c = o.character
        if word == "equip":
            place, ident, level = ([int(w) for w in rest.split()] + [0])[:3]
            c.setdefault("worn", [None] * EQUIPMENT_PLACES)[place] = (ident, level)
            for r in equipment(c):
                tell([o], r)
        elif word == "give":
            for ident, _, count in [w.partition(":") for w in rest.split() if int(w.partition(":")[0]) in ITEMS]:
                c.setdefault("inventory", []).append(int(ident))
                levels(c).append(0)
                counts(c)[-1] = int(count or 1)
            for r in inventory(c):
                tell([o], r)
        else:
            c["money"] = int(rest)
            tell([o], money(c))


QUEST_TARGET = 49
QUEST_MAP = 1  # the beginner quests' NPC: the Guide (type GUIDE) of this map
QUEST_STEPS = [2, 2, 3, 5, 4, 3, 5, 13, 3]  # steps of the beginner quests 0..8 (the last one: turn in at the Guide)
QUEST_HUNTS = {(2, 1), (3, 2), (3, 3), (4, 0), (4, 1), (4, 2), (5, 0), (5, 1), (6, 0), (7, 0), (8, 0)}  # (quest,
# step) done by a kill
QUEST_ANSWERS = {(1, 0): 5}  # (quest, step) done by that many answers (INTERACTION kind 1) to the Guide
QUEST_TALKS = {(0, 0): (7, 0)}  # (quest, step) done by talking to the NPC of that type index with that option
QUEST_BUYS = {(3, 0)}  # (quest, step) done by a PURCHASE
QUEST_USES = {(3, 1)}  # (quest, step) done by using an item (USE_ITEM)


def quest_reply(c):
    """Returns the QUEST reply of a character's quest [number, step, steps] (steps 0: none taken, number next)."""
    number, step, steps = c.setdefault("quest", [0, 0, 0])
    return QUEST, struct.pack(">hbb", number, step, steps), "QUEST %d step %d of %d" % (number, step, steps)


def quest_target():
    """Returns QUEST_TARGET: the quests' map, the Guide's code (7) and type index."""
    return QUEST_TARGET, struct.pack(">bhb", QUEST_MAP, 7, GUIDE), "QUEST_TARGET map %d npc type %d" % (
        QUEST_MAP, GUIDE)


def quest_step(conn):
    """Moves conn's quest to its next step; returns the QUEST reply."""
    q = conn.character["quest"]
    q[1] += 1
    log("%s   quest %d: step %d of %d" % (conn.name, q[0], q[1], q[2]))
    return quest_reply(conn.character)


def purchase(conn, fields):
    """PURCHASE: count of the item at index item of a shop (every shop sells ITEMS by id - 1) for their price: MONEY
    and the new INVENTORY; INFO 5 when the shop has no such item or the money is short."""
    c = conn.character
    item = ITEMS.get(fields["item"] + 1)
    cost = item["price"] * fields["count"] if item else 0
    if item is None or fields["count"] <= 0 or cost > c.setdefault("money", START_MONEY):
        return [info(FAILED)]
    c["money"] -= cost
    c.setdefault("inventory", []).extend([item["id"]] * fields["count"])
    log("%s   bought %d x %r for %d" % (conn.name, fields["count"], item["name"], cost))
    quest_kill(conn, QUEST_BUYS)
    return [money(c)] + inventory(c) + [purchased(c, item)]


def quest_npc(conn, fields):
    """True for a talk the beginner quests answer: to the Guide by its type index (0), or the talk the quest's
    step asks for."""
    q = conn.character.get("quest") or [0, 0, 0]
    return fields["npc"] == GUIDE or QUEST_TALKS.get((q[0], q[1])) == (fields["npc"], fields["index"])


def quest_talk(conn, fields):
    """INTERACTION with an NPC by type index (the quest routine's talk, from anywhere on the map): option 0 with the
    Guide on QUEST_MAP takes the next quest when none is taken and turns it in at its last step; kind 1 is an answer
    to the Guide's dialog; a talk or answer the quest's step asks for moves it on. Kind 2 closes the dialog."""
    c = conn.character
    q = c.setdefault("quest", [0, 0, 0])
    kind, npc, option = fields["kind"], fields["npc"], fields["index"]
    log("%s   talk %d to NPC type %d option %d.%d" % (conn.name, kind, npc, option, fields["extra"]))
    guide = npc == GUIDE and c["map"] == QUEST_MAP
    said = [(SPEECH, struct.pack(">i", NPC_ID) + utf("..."), "SPEECH npc=%d" % NPC_ID)] if guide else []
    if guide and kind == 0 and option == 0 and q[2] == 0 and q[0] < len(QUEST_STEPS):
        q[1:] = [0, QUEST_STEPS[q[0]]]
        conn.answers = 0
        log("%s   quest %d taken" % (conn.name, q[0]))
        return said + [quest_reply(c)]
    if guide and kind == 0 and option == 0 and q[2] and q[1] >= q[2] - 1:
        log("%s   quest %d done" % (conn.name, q[0]))
        q[:] = [q[0] + 1, 0, 0]
        return said + [quest_reply(c)]
    if guide and kind == 1 and (q[0], q[1]) in QUEST_ANSWERS:
        conn.answers = getattr(conn, "answers", 0) + 1
        if conn.answers >= QUEST_ANSWERS[(q[0], q[1])]:
            conn.answers = 0
            return [quest_step(conn)]
    if kind == 0 and QUEST_TALKS.get((q[0], q[1])) == (npc, option):
        return [quest_step(conn)]
    return said


def quest_kill(conn, steps=QUEST_HUNTS):
    """A monster conn's character killed (or a purchase, an item used: steps QUEST_BUYS, QUEST_USES) moves such a
    step of its quest on (tells conn)."""
    q = conn.character.get("quest")
    if q and q[2] and (q[0], q[1]) in steps and q[1] < q[2] - 1:
        tell([conn], quest_step(conn))


PROGRESS, SCALES = 27, 28  # replies: the own player's level, experience and speed; the experience scale per level
NOTIFY = 71  # request: the guard routine's state (PageCacheTicker: 3 walking back to its spot, 0 leaving)
LEVEL_SCALES = [100, 200, 400, 800, 1600, 3200, 6400, 12800, 25600, 51200]  # the experience scale of levels 0..9


def progress(c):
    """Returns the PROGRESS reply of a character: its level, its two experience values and its speed (level 1 and
    the rest 0 until the console sets them)."""
    v = [c.setdefault(k, d) for k, d in (("level", 1), ("timer2", 0), ("frame_stamp", 0), ("speed", 0))]
    return PROGRESS, struct.pack(">bqqi", *v), "PROGRESS level=%d timer2=%d frameStamp=%d speed=%d" % tuple(v)


def scales():
    """Returns the SCALES reply: LEVEL_SCALES (sent with ENTER)."""
    return SCALES, struct.pack(">b", len(LEVEL_SCALES)) + b"".join(struct.pack(">i", n) for n in LEVEL_SCALES), \
        "SCALES %r" % LEVEL_SCALES


def progress_console(rest):
    """Console line progress NAME LEVEL TIMER2 FRAMESTAMP SPEED: the named character's values; its client gets
    PROGRESS. The caller holds the lock."""
    words = rest.split()
    for o in [o for o in online if o.character is not None and o.character["name"] == words[0]]:
        o.character.update(zip(("level", "timer2", "frame_stamp", "speed"), [int(w) for w in words[1:5]]))
        tell([o], progress(o.character))


# The daily routine (AutoTask, ActionTask, CityTimer). The town (map 1) has a meeting place, zone 21 (not in
# its zone count), where the quest giver (25), the shop keeper (4), the Monday NPC (24) and the ferryman (5) stand.
# The quest giver's option 0 is the repeatable kill quest (kind 0), option 1 the daily one (kind 1); sub-option 0 takes
# it, 2 hands it in once its kills are done, 3 takes the character to the quest's map. The daily quest is given once,
# the repeatable one REPEATS times (console: repeats NAME N sets how many are handed in); when none is left the
# giver answers with an empty NOTICE. Each kill of the quest's monster type on its map counts.
QUESTS, MAP_FLAGS = 75, 76
MEETING_PLACE = (1, 21)
QUEST_GIVER, SHOPKEEPER, MONDAY_NPC = 25, 4, 24
QUEST_KINDS = {0: (4, 0, 1), 1: (3, 0, 1)}  # kind -> the quest's map, monster type, kills needed
REPEATS = 20
FARM_MAPS = (91, 94, 105, 114, 125)  # the daily routine's farm maps by level
WORLD.update({m: "Farm %d" % m for m in FARM_MAPS})
FLAGS = {1: 1, 2: 2, 38: 2, 72: 4}  # map -> MAP_FLAGS: 1 the quest giver's town, 2 the ferryman, 4 the ferryman and host


def map_flags():
    """Returns the MAP_FLAGS reply: what stands on each map (FLAGS), for every region."""
    return MAP_FLAGS, struct.pack(">h", REGIONS) + bytes(FLAGS.get(m, 0) for m in range(REGIONS)), \
        "MAP_FLAGS %r" % FLAGS


def quests_reply(c):
    """Returns the QUESTS reply of a character: its quests and how many repeatable ones it may still hand in."""
    quests = c.setdefault("quests", {})
    payload = struct.pack(">b", len(quests)) + b"".join(struct.pack(">bhhhh", kind, q["type"], q["map"], q["killed"],
                                                                    q["need"]) for kind, q in sorted(quests.items()))
    left = REPEATS - c.setdefault("repeats", 0)
    return QUESTS, payload + struct.pack(">h", left), "QUESTS %r left %d" % (
        [(k, q["killed"], q["need"]) for k, q in sorted(quests.items())], left)


def daily_npcs(c):
    """The NPCs of the meeting place, around the start: the CHARACTER replies for a character entering it."""
    if (c["map"], c["zone"]) != MEETING_PLACE:
        return []
    return [character(QUEST_GIVER, GUIDE, START["x"] + 20, START["y"] - 20, "Quest giver"),
            character(SHOPKEEPER, GUIDE, START["x"] - 20, START["y"] - 20, "Shopkeeper"),
            character(MONDAY_NPC, GUIDE, START["x"] + 40, START["y"], "Monday"),
            character(FERRY_NPC, GUIDE, START["x"], START["y"] + 30, "Ferryman")]


def daily_npc(conn, fields):
    """True for a talk to an NPC of the meeting place while conn's character stands there, or to the quest giver from
    anywhere in the town (the repeatable quest comes back to any zone of it)."""
    c = conn.character
    return c["map"] == MEETING_PLACE[0] and (fields["npc"] == QUEST_GIVER or c["zone"] == MEETING_PLACE[1]
                                            and fields["npc"] in (SHOPKEEPER, MONDAY_NPC, FERRY_NPC))


def daily_talk(conn, fields):
    """An NPC of the meeting place answers (SPEECH); the quest giver also takes, hands in or sends to the quest's map
    (QUESTS after each)."""
    c = conn.character
    npc, option, extra = fields["npc"], fields["index"], fields["extra"]
    quests = c.setdefault("quests", {})
    text = "Option %d.%d, %s." % (option, extra, c["name"])
    replies = []
    if npc == QUEST_GIVER and option in QUEST_KINDS:
        q = quests.get(option)
        if extra == 0 and q is None and option == 0 and c.setdefault("repeats", 0) >= REPEATS:
            replies.append(notice(""))
            text = "No more today."
        elif extra == 0 and q is None and option == 1 and c.get("daily_taken"):
            text = "One a day."
        elif extra == 0 and q is None:
            quests[option] = dict(zip(("map", "type", "need"), QUEST_KINDS[option]), killed=0)
            c["daily_taken"] = c.get("daily_taken") or option == 1
            log("%s   %r took quest %d" % (conn.name, c["name"], option))
        elif extra == 2 and q is not None and q["killed"] >= q["need"]:
            del quests[option]
            c["repeats"] += option == 0
            log("%s   %r handed in quest %d (repeats %d)" % (conn.name, c["name"], option, c["repeats"]))
        elif extra == 3 and q is not None:
            timer = threading.Timer(0.3, move_to, (conn, q["map"]))
            timer.daemon = True
            timer.start()
        replies.append(quests_reply(c))
    return replies + [(SPEECH, struct.pack(">i", npc) + utf(text), "SPEECH npc=%d %r" % (npc, text))]


def count_kill(conn, m):
    """A monster conn's character killed counts for its quests of that monster type on that map (QUESTS)."""
    c = conn.character
    counted = [q for q in c.get("quests", {}).values()
               if (q["map"], q["type"]) == (c["map"], m["type"]) and q["killed"] < q["need"]]
    for q in counted:
        q["killed"] += 1
    if counted:
        tell([conn], quests_reply(c))


def answer(conn, cmd, fields):
    """Updates the accounts and the map for one request; returns its replies [(cmd, payload, text)]."""
    with lock:
        if cmd == 1:  # LOGIN
            account = accounts.get(fields["user"])
            if account is None or account["password"] != fields["password"]:
                return [refused("unknown user" if account is None else "wrong password")]
            conn.account, conn.character = account, None
            return [FRAME_TABLE_REPLY, appearance(), effect_grids(), characters(account)]
        if cmd == 2:  # REGISTER
            if fields["name"] in accounts:
                return [refused("name taken")]
            conn.account, conn.character = add_account(fields["name"], fields["password"], []), None
            return [FRAME_TABLE_REPLY, appearance(), effect_grids(), characters(conn.account)]
        if cmd == 64 and conn.character is not None:  # SELECT_REGION
            c = conn.character
            if fields["region"] not in WORLD or fields["region"] == c["map"]:
                log("%s   no travel to region %d" % (conn.name, fields["region"]))
                return []
            tell(others(conn), (GONE, struct.pack(">i", c["id"]), "GONE id=%d (travelled)" % c["id"]))
            c.update(map=fields["region"], zone=0, x=START["x"], y=START["y"])
            cmd, fields = 3, {"name": c["name"]}  # the new map is entered as SELECT_CHARACTER enters one
        if cmd == 46 and conn.character is not None:  # RESPAWN: back with full hit points
            vitals(conn.character)["hp"] = conn.character["max_hp"]
        if cmd in (44, 45, 46) and conn.character is not None:  # ENTER, CHANGE_ZONE, RESPAWN
            place = zone_move(conn, cmd, fields)
            if place is None:
                return []
            tell(others(conn), (GONE, struct.pack(">i", conn.character["id"]), "GONE id=%d (moved)" % conn.character["id"]))
            conn.character.update(map=place[0], zone=place[1], x=START["x"], y=START["y"])
            cmd, fields = 3, {"name": conn.character["name"]}  # entered as SELECT_CHARACTER enters a map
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
                       weather(c),
                       world_map(),
                       map_flags(),
                       quests_reply(c),
                       character(NPC_ID, GUIDE, conn.npc[0], conn.npc[1])]
            if ZONE_COUNTS.get(c["map"], 1) > 1:  # the zone keeper first: the client's zone scan looks for it soon
                replies.insert(1, character(ZONE_KEEPER, GUIDE, START["x"], START["y"] - 40))
            replies += items_on_map(conn) + [skills(c), party(c)] + inventory(c) + equipment(c) + [upgrade_costs()]
            replies += [character(o.character["id"], TRAVELLER, o.character["x"], o.character["y"], o.character["name"])
                        for o in others(conn)]
            replies += [character(t["id"], TRAVELLER, t["x"], t["y"], t["name"]) for t in traders.values()
                        if (t["map"], t["zone"]) == (c["map"], c["zone"])] + [money(c), quest_target()]
            replies += [quest_reply(c)] if c.get("quest") else []
            replies += [monster_types()] + [monster(m) for m in map_monsters(c) if m["hp"] > 0]
            replies += [scales(), progress(c)] + entered(conn)
            tell(others(conn), character(c["id"], TRAVELLER, c["x"], c["y"], c["name"]))
            if conn not in online:
                online.append(conn)
            return replies
        if cmd == 47 and conn.character is not None:  # PRIVATE
            tell([o for o in online if o.character is not None and o.character["name"] == fields["player"]],
                 chat(conn, fields["text"], PRIVATE_CHANNEL))
        if cmd == NOTIFY and conn.character is not None:  # NOTIFY: stored
            conn.character["guard"] = fields["state"]
        if cmd == 70 and conn.character is not None:  # ZONE_LIST
            return [zones(conn.character["map"])]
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
            before = {m["id"]: m["hp"] for m in map_monsters(conn.character)}
            attack(conn, fields)
            fought(conn, fields, before)
        if cmd in (CAST_SELF, REVIVE_MEMBER) and conn.character is not None:
            return cast(conn, cmd, fields)
        if cmd == 54:  # SELECT_SKILL
            conn.skill = fields["skill"]
        if cmd in (16, 17) and conn.character is not None:  # POSTS, DELETE_POSTS
            return post_answer(conn, cmd, fields["items"])
        if cmd == 58 and conn.character is not None:  # PICK_UP
            return pick_up(conn, fields["item"])
        if cmd == 19 and conn.character is not None and daily_npc(conn, fields):
            return daily_talk(conn, fields)  # INTERACTION with an NPC of the town's meeting place
        if cmd == 19 and conn.character is not None and quest_npc(conn, fields):
            return quest_talk(conn, fields)  # INTERACTION with the quests' NPC
        if cmd == 19 and conn.character is not None and fields["npc"] in TRAINERS and fields["index"] == 1:
            return train(conn, fields["npc"])  # INTERACTION option 1 with a trainer
        if cmd in (100, 102) and conn.character is not None:  # UNEQUIP, REMOVE
            return take_off(conn, cmd, fields["category"])
        if cmd in (99, 101) and conn.character is not None:  # STORE, FINISH
            return store(conn, cmd, fields)
        if cmd == 19 and conn.character is not None and fields["npc"] == FERRY_NPC:  # INTERACTION with the ferryman
            return ferry(conn, fields)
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
        if cmd in (43, 95, 96, 49, 50, 51) and conn.character is not None:  # the trade requests
            trade_answer(conn, cmd, fields)
        if cmd == 98 and conn.character is not None:  # PURCHASE
            return purchase(conn, fields)
        if cmd == 97 and conn.character is not None:  # UPGRADE
            return upgrade(conn, fields)
        if cmd == 90:  # KEEP_ALIVE
            conn.alive = getattr(conn, "alive", 0) + 1
            log("%s   keep-alive %d" % (conn.name, conn.alive))
        if cmd == 91 and conn.character is not None and drink(conn, fields["index"]):  # USE_ITEM of a potion
            return use_item(conn, fields["index"]) + [stats(conn.character)]
        if cmd == 91 and conn.character is not None:  # USE_ITEM
            return use_item(conn, fields["index"])
        if cmd == 92:  # ACTION
            conn.action = fields["code"]
        if cmd == 93 and conn.character is not None:  # CELL_ACTION
            cell_action(conn, fields)
        if cmd == 94:  # GAME_MOVE
            return game_move(conn, fields["move"])
        if cmd == 5:  # REQUEST_IMAGE
            image = (IMAGE, struct.pack(">i", fields["image"]) + blank_png(), "IMAGE %d (blank)" % fields["image"])
            return [image] + ([monster_images(fields["image"])] if fields["image"] in MONSTER_KINDS else [])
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
        log("%s   -> %s" % (conn.name, reply[2]))
        conn.send(reply[0], reply[1])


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
    """Parses the options, preloads the accounts and serves clients until SIGTERM or SIGINT, or until the process that
    started it is gone (a test JVM that was killed)."""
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
    parent = os.getppid()
    while not stop.is_set() and os.getppid() == parent:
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
