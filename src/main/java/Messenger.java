import java.io.IOException;

/**
 * Builds each request to the server as a StreamHolder and queues it on NetworkConnection.
 */
public final class Messenger {
    private static Messenger instance;

    /**
     * Created on the first call and kept; every later call returns that same instance.
     */
    public static Messenger getInstance() {
        if (instance == null) {
            instance = new Messenger();
        }
        return instance;
    }

    /*
     * Request command numbers (client -> server). They stay clear of -27 (key exchange), -31 (plain length)
     * and -32 (extended header). Payload fields in order: UTF = writeUTF, int = 4 bytes, short = 2, byte = 1.
     */
    public static final byte LOGIN = 1;               // UTF user, UTF password, UTF client string
    public static final byte REGISTER = 2;            // UTF name, UTF password, UTF email
    public static final byte SELECT_CHARACTER = 3;    // UTF character name
    public static final byte GPS = 4;                 // UTF latitude, UTF longitude
    public static final byte REQUEST_IMAGE = 5;       // int image id
    public static final byte TEXT = 6;                // UTF text
    public static final byte MESSAGE_TEXT = 7;        // UTF text
    public static final byte CREDENTIALS = 8;         // UTF first, UTF second, byte kind
    public static final byte TARGETED_TEXT = 9;       // short command, UTF text, int target id
    public static final byte ACCEPT = 10;             // int id
    public static final byte DECLINE = 11;            // int id
    public static final byte OPTION = 12;             // int option
    public static final byte CHOICE = 13;             // int choice
    public static final byte REFRESH = 14;            // (empty)
    public static final byte PLAYER_REQUEST = 15;     // int player id
    public static final byte POSTS = 16;              // int count, count x int item index (Post.layer)
    public static final byte DELETE_POSTS = 17;       // int count, count x int item index (Post.layer)
    public static final byte FIELDS = 18;             // UTF first, UTF second
    public static final byte INTERACTION = 19;        // byte kind, int npc id, int index, int extra
    public static final byte COMMAND_TEXT = 20;       // short command, UTF text
    public static final byte COMMAND = 21;            // short command
    public static final byte COMMAND_REPLY = 22;      // short command, UTF text
    public static final byte NAMED_VALUE = 23;        // UTF name, int value
    public static final byte REQUEST = 24;            // int id
    public static final byte RELEASE = 25;            // int id
    public static final byte SEARCH = 26;             // UTF text
    public static final byte AMOUNT = 27;             // int amount
    public static final byte QUANTITY = 28;           // int quantity
    public static final byte SLOT_AMOUNT = 29;        // int slot, int amount
    public static final byte CODE = 30;               // int code
    public static final byte NUMBER_PAIR = 31;        // int first, int second
    public static final byte INVITE = 32;             // int player id
    public static final byte KICK = 33;               // int player id
    public static final byte CLOSE = 34;              // (empty)
    public static final byte PIN = 35;                // int pin
    public static final byte CONFIRMATION = 36;       // int value
    public static final byte STOP_ALL = 37;           // (empty)
    public static final byte RESUME_ALL = 38;         // (empty)
    public static final byte FLUSH = 39;              // (empty)
    public static final byte SPLIT_STACK = 40;        // int item index, int amount
    public static final byte PLAYER_STOP = 41;        // int player id
    public static final byte PLAYER_RETREAT = 42;     // int player id
    public static final byte PLAYER_CALL = 43;        // int player id
    public static final byte ENTER = 44;              // int map, int zone
    public static final byte CHANGE_ZONE = 45;        // int zone, int extra
    public static final byte RESPAWN = 46;            // int flag (0 or 1)
    public static final byte PRIVATE = 47;            // UTF player name, UTF text
    public static final byte POSITION = 48;           // int x, int y
    public static final byte TRADE_OFFER = 49;        // int price, int count, count x int item index (Post.layer)
    public static final byte TRADE_CONFIRM = 50;      // (empty)
    public static final byte TRADE_CANCEL = 51;       // (empty)
    public static final byte CREATE_CHARACTER = 52;   // UTF name, int row, int tile
    public static final byte ATTACK = 53;             // int count, count x int monster id (Candidate.cycleLength),
                                                      // int count, count x int character id, byte kind (1 monsters,
                                                      // 2 characters)
    public static final byte SELECT_SKILL = 54;       // int skill id
    /**
     * Numbering jumps here (58, 64, 70...). The server sees only the value, not the place in this
     * list, so a new constant must not reuse an existing value.
     */
    public static final byte PICK_UP = 58;            // int ground item id (Sprite.typeId)
    public static final byte SELECT_REGION = 64;      // int world-map region (the map to travel to)
    public static final byte ZONE_LIST = 70;          // (empty): the zones of the map with their population
    public static final byte NOTIFY = 71;             // int state (PageCacheTicker: 3 walking back to its spot, 0 leaving)
    public static final byte KEEP_ALIVE = 90;         // (empty): RefreshTask2's burst, every 10 ms
    public static final byte USE_ITEM = 91;           // int inventory index: use or put on the item (PollTask, potions)
    public static final byte ACTION = 92;             // int action code (TimedCommand: 33)
    public static final byte CELL_ACTION = 93;        // byte kind, int action code, int x, int y (TimedCommand)
    public static final byte GAME_MOVE = 94;          // byte move (the mini-game's row move, AutoPlayer)
    public static final byte TRADE_ACCEPT = 95;       // int request id (a TRADE_REQUEST's)
    public static final byte TRADE_DECLINE = 96;      // (empty): the last TRADE_REQUEST is declined
    public static final byte UPGRADE = 97;            // byte kind (0 upgrade, 1 feed, 2 refine, 3 refine keeping the
                                                      // level), int target index, int n, n x int material index
    public static final byte PURCHASE = 98;           // int shop, int item, int count
    public static final byte STORE = 99;              // int inventory index, int storage place (put in storage)
    public static final byte UNEQUIP = 100;           // int item category (take off the equipped item of it)
    public static final byte FINISH = 101;            // (empty): the storing is done
    public static final byte REMOVE = 102;            // short item category (take it off, no answer of where)
    public static final byte SELECT_NAME = 103;       // UTF character name (ActionDispatcher's quest 11 names each one)
    /**
     * CAST_SELF and REVIVE sit out of numeric order between 103 and 104; only their values matter.
     */
    public static final byte CAST_SELF = 80;          // (empty): the selected skill on the own player
    public static final byte SHOW_PARTY = 104;        // (empty): the daily routine's leader at level 60-69 with a party
    public static final byte REVIVE = 81;             // int character id: the selected skill on that dead party member

    /** Creates a character (GameScreen, command 8000): the typed name, the chosen row and tile. */
    public final void send(String name, int row, int tile) {
        // The server reads name, row, tile in this order. Swapping the two ints still writes 4
        // bytes each, so the swap would not change the length.
        StreamHolder m = new StreamHolder(CREATE_CHARACTER);
        try {
            m.getOutput().writeUTF(name);
            m.getOutput().writeInt(row);
            m.getOutput().writeInt(tile);
        } catch (IOException e) {
            e.printStackTrace();
        }
        send(m);
    }

    /**
     * Every helper ends here. Building and queuing happen on the caller's thread, and
     * NetworkConnection does the sending.
     */
    private static void send(StreamHolder m) {
        NetworkConnection.getInstance().enqueue(m);
    }

    /**
     * The command byte alone, with no payload.
     */
    private static void sendEmpty(byte cmd) {
        send(new StreamHolder(cmd));
    }

    /**
     * Example: sendInt(REQUEST_IMAGE, 300) carries the payload 00 00 01 2C.
     */
    private static void sendInt(byte cmd, int value) {
        StreamHolder m = new StreamHolder(cmd);
        try {
            m.getOutput().writeInt(value);
        } catch (IOException e) {
            e.printStackTrace();
        }
        send(m);
    }

    private static void sendInts(byte cmd, int first, int second) {
        StreamHolder m = new StreamHolder(cmd);
        try {
            m.getOutput().writeInt(first);
            m.getOutput().writeInt(second);
        } catch (IOException e) {
            e.printStackTrace();
        }
        send(m);
    }

    /**
     * writeUTF puts a 2-byte length before the modified UTF-8 bytes, so "ab" goes out as 00 02 61
     * 62. Text longer than 65535 encoded bytes fails with an IOException and is sent without it.
     */
    private static void sendString(byte cmd, String text) {
        StreamHolder m = new StreamHolder(cmd);
        try {
            m.getOutput().writeUTF(text);
        } catch (IOException e) {
            e.printStackTrace();
        }
        send(m);
    }

    /**
     * The strings go out in parameter order. Each has a length prefix, so an empty string still
     * takes 2 bytes.
     */
    private static void sendStrings(byte cmd, String first, String second) {
        StreamHolder m = new StreamHolder(cmd);
        try {
            m.getOutput().writeUTF(first);
            m.getOutput().writeUTF(second);
        } catch (IOException e) {
            e.printStackTrace();
        }
        send(m);
    }

    private static void sendStrings(byte cmd, String first, String second, String third) {
        StreamHolder m = new StreamHolder(cmd);
        try {
            m.getOutput().writeUTF(first);
            m.getOutput().writeUTF(second);
            m.getOutput().writeUTF(third);
        } catch (IOException e) {
            e.printStackTrace();
        }
        send(m);
    }

    /**
     * The short comes first, then the text; COMMAND_TEXT and COMMAND_REPLY both use this layout.
     */
    private static void sendShortText(byte cmd, short command, String text) {
        StreamHolder m = new StreamHolder(cmd);
        try {
            m.getOutput().writeShort(command);
            m.getOutput().writeUTF(text);
        } catch (IOException e) {
            e.printStackTrace();
        }
        send(m);
    }

    private static void sendPostList(byte cmd, Post[] posts) {
        StreamHolder m = new StreamHolder(cmd);
        writePostList(m, posts);
        send(m);
    }

    /** Writes the count, then the inventory index of each item; empty slots of the array are left out. */
    private static void writePostList(StreamHolder m, Post[] posts) {
        // Counted first because the count goes before the indices and must equal the number
        // written. Example: {a, null, b} writes 2, a.layer, b.layer. An empty or all-null array
        // writes only 0. A null array throws NullPointerException, which is not caught.
        int count = 0;
        for (int i = 0; i < posts.length; i++) {
            if (posts[i] != null) {
                count++;
            }
        }
        try {
            m.getOutput().writeInt(count);
            for (int i = 0; i < posts.length; i++) {
                if (posts[i] != null) {
                    m.getOutput().writeInt(posts[i].layer);
                }
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /** Logs in with a user name, password and the client string. */
    public final void login(String user, String password, String version) {
        // The parameter order user, password, client string is the wire order.
        sendStrings(LOGIN, user, password, version);
    }

    /** Account's name for login(user, password, client string). */
    public final void sendRequest(String user, String password, String version) {
        login(user, password, version);
    }

    /** Called right before register(); it has no request of its own, so it does nothing. */
    public final void reset() {
    }

    public final void register(String name, String password, String email) {
        sendStrings(REGISTER, name, password, email);
    }

    public final void selectCharacter(String name) {
        sendString(SELECT_CHARACTER, name);
    }

    /** Sends the position GameMidlet holds. */
    public final void checkGps() {
        // Latitude and longitude go as text, not as numbers; a null field throws
        // NullPointerException out of writeUTF.
        sendStrings(GPS, GameMidlet.latitude, GameMidlet.longitude);
    }

    public final void requestImage(int id) {
        sendInt(REQUEST_IMAGE, id);
    }

    public final void sendText(String text) {
        sendString(TEXT, text);
    }

    public final void sendMessageText(String text) {
        sendString(MESSAGE_TEXT, text);
    }

    public final void sendCredentials(String first, String second, byte kind) {
        StreamHolder m = new StreamHolder(CREDENTIALS);
        try {
            m.getOutput().writeUTF(first);
            m.getOutput().writeUTF(second);
            // writeByte keeps only the low 8 bits of kind.
            m.getOutput().writeByte(kind);
        } catch (IOException e) {
            e.printStackTrace();
        }
        send(m);
    }

    public final void sendTargetedText(short command, String text, int targetId) {
        StreamHolder m = new StreamHolder(TARGETED_TEXT);
        try {
            // The COMMAND_TEXT layout with the target id appended as a 4-byte int.
            m.getOutput().writeShort(command);
            m.getOutput().writeUTF(text);
            m.getOutput().writeInt(targetId);
        } catch (IOException e) {
            e.printStackTrace();
        }
        send(m);
    }

    public final void sendAccept(int id) {
        sendInt(ACCEPT, id);
    }

    public final void sendDecline(int id) {
        sendInt(DECLINE, id);
    }

    public final void sendOption(int option) {
        sendInt(OPTION, option);
    }

    public final void sendChoice(int choice) {
        sendInt(CHOICE, choice);
    }

    public final void sendRefresh() {
        sendEmpty(REFRESH);
    }

    public final void sendPlayerRequest(int playerId) {
        sendInt(PLAYER_REQUEST, playerId);
    }

    public final void sendPosts(Post[] posts) {
        sendPostList(POSTS, posts);
    }

    public final void sendDeletePosts(Post[] posts) {
        sendPostList(DELETE_POSTS, posts);
    }

    public final void sendFields(String first, String second) {
        sendStrings(FIELDS, first, second);
    }

    /**
     * sendMove(int, int) fills this with kind 1 and extra 0.
     */
    public final void sendInteraction(byte kind, int npcId, int index, int extra) {
        StreamHolder m = new StreamHolder(INTERACTION);
        try {
            m.getOutput().writeByte(kind);
            m.getOutput().writeInt(npcId);
            m.getOutput().writeInt(index);
            m.getOutput().writeInt(extra);
        } catch (IOException e) {
            e.printStackTrace();
        }
        send(m);
    }

    public final void sendCommandText(short command, String text) {
        sendShortText(COMMAND_TEXT, command, text);
    }

    /**
     * Overloaded with the four-argument CELL_ACTION sender below; a single short argument lands
     * here.
     */
    public final void sendCommand(short command) {
        StreamHolder m = new StreamHolder(COMMAND);
        try {
            m.getOutput().writeShort(command);
        } catch (IOException e) {
            e.printStackTrace();
        }
        send(m);
    }

    public final void sendCommandReply(short command, String text) {
        sendShortText(COMMAND_REPLY, command, text);
    }

    public final void sendNamedValue(String name, int value) {
        StreamHolder m = new StreamHolder(NAMED_VALUE);
        try {
            m.getOutput().writeUTF(name);
            m.getOutput().writeInt(value);
        } catch (IOException e) {
            e.printStackTrace();
        }
        send(m);
    }

    /**
     * Overloads sendRequest(String, String, String), which logs in; this int form sends REQUEST
     * instead.
     */
    public final void sendRequest(int id) {
        sendInt(REQUEST, id);
    }

    public final void sendRelease(int id) {
        sendInt(RELEASE, id);
    }

    public final void sendSearch(String text) {
        sendString(SEARCH, text);
    }

    public final void sendAmount(int amount) {
        sendInt(AMOUNT, amount);
    }

    public final void sendQuantity(int quantity) {
        sendInt(QUANTITY, quantity);
    }

    public final void sendSlotAmount(int slot, int amount) {
        sendInts(SLOT_AMOUNT, slot, amount);
    }

    public final void sendCode(int code) {
        sendInt(CODE, code);
    }

    public final void sendNumberPair(int first, int second) {
        sendInts(NUMBER_PAIR, first, second);
    }

    public final void sendInvite(int playerId) {
        sendInt(INVITE, playerId);
    }

    public final void sendKick(int playerId) {
        sendInt(KICK, playerId);
    }

    public final void sendClose() {
        sendEmpty(CLOSE);
    }

    public final void sendPin(int pin) {
        sendInt(PIN, pin);
    }

    public final void sendConfirmation(int value) {
        sendInt(CONFIRMATION, value);
    }

    public final void stopAll() {
        sendEmpty(STOP_ALL);
    }

    public final void resumeAll() {
        sendEmpty(RESUME_ALL);
    }

    public final void flush() {
        sendEmpty(FLUSH);
    }

    /** Takes amount items off the stack at an inventory index (AutoActionController). */
    public final void sendAttack(int itemIndex, int amount) {
        sendInts(SPLIT_STACK, itemIndex, amount);
    }

    public final void sendStop(int playerId) {
        sendInt(PLAYER_STOP, playerId);
    }

    public final void sendRetreat(int playerId) {
        sendInt(PLAYER_RETREAT, playerId);
    }

    /**
     * Sends PLAYER_CALL for the given player id.
     */
    public final void request(int playerId) {
        sendInt(PLAYER_CALL, playerId);
    }

    public final void sendEnter(int map, int zone) {
        sendInts(ENTER, map, zone);
    }

    public final void sendChangeZone(int zone, int extra) {
        sendInts(CHANGE_ZONE, zone, extra);
    }

    /**
     * The flag goes out as a full 4-byte int, 1 or 0.
     */
    public final void sendRespawn(boolean flag) {
        sendInt(RESPAWN, flag ? 1 : 0);
    }

    public final void sendPrivate(String name, String text) {
        sendStrings(PRIVATE, name, text);
    }

    public final void sendPosition(int x, int y) {
        sendInts(POSITION, x, y);
    }

    /** The world map's travel request: the region picked twice (MapScreen) or with the left soft key. */
    public final void sendSelection(int region) {
        sendInt(SELECT_REGION, region);
    }

    /**
     * Price first, then the count and the items' indices, as in TRADE_OFFER. An IOException on the
     * price still leaves the list written and the request queued.
     */
    public final void offer(int price, Post[] posts) {
        StreamHolder m = new StreamHolder(TRADE_OFFER);
        try {
            m.getOutput().writeInt(price);
        } catch (IOException e) {
            e.printStackTrace();
        }
        writePostList(m, posts);
        send(m);
    }

    public final void confirm() {
        sendEmpty(TRADE_CONFIRM);
    }

    public final void cancel() {
        sendEmpty(TRADE_CANCEL);
    }

    /** Asks to pick up the ground item with this id (Sprite.typeId). */
    public final void pickUp(int itemId) {
        sendInt(PICK_UP, itemId);
    }

    /** Uses the selected skill on the listed monsters (Candidate) and characters (GameState); kind 1 aims at the
     * monsters (the first one is the chosen target), 2 at the characters. */
    public final void attack(java.util.Vector mobs, java.util.Vector players, int kind) {
        // Both counts are always written, even when zero. Example: two monsters, no characters and
        // kind 1 give 2, id, id, 0, 1. An element of another class throws ClassCastException, and
        // nothing is queued.
        StreamHolder m = new StreamHolder(ATTACK);
        try {
            m.getOutput().writeInt(mobs.size());
            for (int i = 0; i < mobs.size(); i++) {
                m.getOutput().writeInt(((Candidate) mobs.elementAt(i)).cycleLength);
            }
            m.getOutput().writeInt(players.size());
            for (int i = 0; i < players.size(); i++) {
                m.getOutput().writeInt(((GameState) players.elementAt(i)).id);
            }
            // writeByte keeps only the low 8 bits of kind.
            m.getOutput().writeByte(kind);
        } catch (IOException e) {
            e.printStackTrace();
        }
        send(m);
    }

    /** Uses the selected skill on the own player (a buff or a heal). */
    public final void castOnSelf() {
        sendEmpty(CAST_SELF);
    }

    /** Uses the selected skill (a revive) on the dead party member with this character id. */
    public final void revive(int memberId) {
        sendInt(REVIVE, memberId);
    }

    /** Chooses the skill the next attack uses. */
    public final void selectSkill(int skillId) {
        sendInt(SELECT_SKILL, skillId);
    }

    /** Asks for the current map's zones and how many players each holds (World.zonePopulation). */
    public final void requestZones() {
        sendEmpty(ZONE_LIST);
    }

    /** Tells the server the guard routine's state (PageCacheTicker: 3 as it walks back to its spot, 0 as it leaves). */
    public final void notify(int state) {
        sendInt(NOTIFY, state);
    }

    public final void keepAlive() {
        sendEmpty(KEEP_ALIVE);
    }

    /** Uses (opens) the inventory item at this index once. */
    public final void requestUpdate(int index) {
        sendInt(USE_ITEM, index);
    }

    public final void sendAction(int code) {
        sendInt(ACTION, code);
    }

    /** Does action code at the cell x, y. */
    public final void sendCommand(byte kind, int code, int x, int y) {
        StreamHolder m = new StreamHolder(CELL_ACTION);
        try {
            m.getOutput().writeByte(kind);
            m.getOutput().writeInt(code);
            m.getOutput().writeInt(x);
            m.getOutput().writeInt(y);
        } catch (IOException e) {
            e.printStackTrace();
        }
        send(m);
    }

    /** Feeds the target item with the materials (kind 1; note is never given). */
    public final void sendParty(byte kind, String note, Post target, Post[] materials) {
        StreamHolder m = new StreamHolder(UPGRADE);
        try {
            m.getOutput().writeByte(kind);
            m.getOutput().writeInt(target.layer);
        } catch (IOException e) {
            e.printStackTrace();
        }
        writePostList(m, materials);
        send(m);
    }

    public final void sendUpgrade(Post target, Post[] materials) {
        sendParty((byte) 0, null, target, materials);
    }

    public final void sendRefine(Post target, Post[] materials, boolean keep) {
        // keep selects 3 (refine keeping the level), otherwise 2.
        sendParty((byte) (keep ? 3 : 2), null, target, materials);
    }

    /** Answers the dialog of the NPC of type index npc with a choice (INTERACTION kind 1). */
    public final void sendMove(int npc, int choice) {
        // The choice travels in the index field; extra is always 0 here.
        sendInteraction((byte) 1, npc, choice, 0);
    }

    /** A line on the public chat from a routine (ActionTask: the party's leader before and after it waits). */
    public final void showMessage(String text) {
        sendText(text);
    }

    /** The daily routine's leader at level 60-69 with a party (AutoTask): the code shows only the call. */
    public final void show() {
        sendEmpty(SHOW_PARTY);
    }

    /** Buys count of item from shop. */
    public final void sendPurchase(int shop, int item, int count) {
        StreamHolder m = new StreamHolder(PURCHASE);
        try {
            m.getOutput().writeInt(shop);
            m.getOutput().writeInt(item);
            m.getOutput().writeInt(count);
        } catch (IOException e) {
            e.printStackTrace();
        }
        send(m);
    }

    /** Uses or puts on the own item at an inventory index (the USE_ITEM request). */
    public final void sendSelect(int index) {
        requestUpdate(index);
    }

    /** Names a character to the server (quest 11: each character on the map). */
    public final void sendSelect(String name) {
        // Shares its name with sendSelect(int) but sends a different command; the argument type
        // picks which one runs.
        sendString(SELECT_NAME, name);
    }

    /** Puts the own item at an inventory index into storage place; FINISH ends the storing. */
    public final void sendStore(int index, int place) {
        // Each call stores one item; sendFinish() ends the storing.
        sendInts(STORE, index, place);
    }

    public final void sendFinish() {
        sendEmpty(FINISH);
    }

    /** Takes off the equipped item of this category; the answer (UNEQUIPPED) tells its inventory index. */
    public final void sendUnequip(int category) {
        sendInt(UNEQUIP, category);
    }

    /** Takes off the equipped item of this category. */
    public final void sendRemove(short category) {
        // The category is 2 bytes here but 4 bytes in UNEQUIP, so the two layouts are not
        // interchangeable.
        StreamHolder m = new StreamHolder(REMOVE);
        try {
            m.getOutput().writeShort(category);
        } catch (IOException e) {
            e.printStackTrace();
        }
        send(m);
    }

    /** Accepts a trade another player asked for (TRADE_REQUEST). */
    public final void acceptRequest(int requestId) {
        sendInt(TRADE_ACCEPT, requestId);
    }

    public final void declineRequest() {
        sendEmpty(TRADE_DECLINE);
    }

    /** The mini-game move of the current row. */
    public final void sendMove(byte move) {
        StreamHolder m = new StreamHolder(GAME_MOVE);
        try {
            // Only the one byte is sent; no row or id goes with it.
            m.getOutput().writeByte(move);
        } catch (IOException e) {
            e.printStackTrace();
        }
        send(m);
    }
}
