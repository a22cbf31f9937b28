import java.io.DataInputStream;
import java.io.IOException;

/**
 * The game's NetworkListener: it gets every packet the connection reads and reports connection trouble on screen.
 * It also runs the player menu's message item (handleCommand).
 */
public final class EventHandler implements NetworkListener, CommandHandler {
    /**
     * Created on first use by getInstance, with no locking.
     */
    private static EventHandler instance;

    private static final String connectFailedMessage = StringDecoder.decode("");
    private static final String connectTimeoutMessage = StringDecoder.decode("");

    /** Seconds GameScreen2 counts down before it reconnects, as long as Account's countdown. */
    private static final int RECONNECT_SECONDS = 31;

    public static EventHandler getInstance() {
        if (instance == null) {
            instance = new EventHandler();
        }
        return instance;
    }

    /*
     * Reply command numbers (server -> client). Payload fields in order: UTF = writeUTF, int = 4 bytes, byte = 1.
     */
    public static final byte REFUSED = 1;             // UTF reason
    public static final byte CHARACTERS = 2;          // byte count, count x UTF character name
    public static final byte ENTER = 3;               // int id, UTF name, int map, int zone, int x, int y
    public static final byte MESSAGE = 4;             // UTF text
    public static final byte FRAME_TABLE = 5;         // the frame table as SpriteFrames reads it from the record store
    public static final byte APPEARANCE = 6;          // short grids, each: byte cells, each: short tile, byte x, byte y;
                                                      // byte facings, each: 3 parts x (short cell, short x, short y);
                                                      // short types, each: UTF label, short code, short left, up, right
    public static final byte CHARACTER = 7;           // int id, short type, int x, int y, byte facing, byte side, UTF name
    public static final byte MOVED = 8;               // int id, int x, int y
    public static final byte GONE = 9;                // int id
    public static final byte IMAGE = 10;              // int id, then the image bytes
    public static final byte MAP = 11;                // the map's layers as MapSection.load reads them
    public static final byte MONSTER_TYPES = 12;      // short types, each: UTF name, short template id, int full hp,
                                                      // byte variant (movement), byte step, byte range; the multi-part
                                                      // look: byte cells, each: short x, y, width, height; byte frames,
                                                      // each: byte pieces, each: short x, short y, byte cell, byte pass,
                                                      // byte mirror; byte attack rows, each: byte n, n x byte frame;
                                                      // byte n, n x byte frame (idle sequence)
    public static final byte MONSTER_IMAGES = 13;     // short type, byte n, n x (int length, the picture's bytes)
    public static final byte MONSTER = 14;            // short id, boolean blocking, active, blinking, canMove, active2,
                                                      // short type, byte level, int hp, short key, int max hp, short x,
                                                      // short y, byte action, byte rank, boolean multi-part, boolean
                                                      // dropped when its hp is spent (the Candidate constructor's order)
    public static final byte MONSTER_HP = 15;         // short id, int hp
    public static final byte MONSTER_DEATH = 16;      // short id
    public static final byte MONSTER_GONE = 17;       // short id
    public static final byte ITEM = 20;               // an item definition: short id, byte category, byte slot, UTF name,
                                                      // UTF description, byte rarity, short price, short weight, boolean hidden
    public static final byte GROUND_ITEM = 21;        // short ground item id, short item id, int x, int y (GONE with the
                                                      // ground item id takes it away)
    public static final byte SPEECH = 22;             // int character id (the NPC), UTF text
    public static final byte SKILLS = 23;             // byte count, each: short skill id, UTF name, short icon frame,
                                                      // byte level, int cooldown (ms), int cooldown left (ms)
    public static final byte PARTY = 24;              // byte count, each: int character id, byte class, UTF name,
                                                      // boolean online
    public static final byte ZONES = 25;              // byte n, n x short players: the zones of the current map by
                                                      // zone number, with their population (World.zonePopulation)
    public static final byte QUEST = 26;              // short quest number, byte step, byte steps: the quest the own
                                                      // character runs (GameState.shotsFired, controller)
    public static final byte WORLD_MAP = 30;          // short maps, each (by map id = world-map region): UTF name,
                                                      // byte zones
    public static final byte QUESTION = 50;           // int id, UTF text (accept sends ACCEPT id, decline DECLINE id)
    public static final byte PROMPT = 51;             // short kind (index of PROMPT_COMMANDS), UTF title
    public static final byte NOTICE = 52;             // UTF text, byte kind (0 the top ticker, else the bottom strip)
    public static final byte STATUS = 53;             // short seconds, UTF text (a timed status line)
    public static final byte SCHEDULE = 54;           // int command (World.handleCommand), int delay (ms)
    public static final byte NPC_MENU = 55;           // int npc id, byte n, each: byte m, m x UTF (the option, then its
                                                      // sub-options; m = 1 for none)
    public static final byte PLAYER_MENU = 56;        // int player id, UTF name
    public static final byte INFO = 57;               // byte kind (0 locked, 1 unavailable, 2 sent, 3 declined,
                                                      // 4 accepted, 5 failed: GameScreen2's info box 88823 + kind)
    public static final byte HINT = 58;               // UTF title, UTF line under it ("" for none), short ticks
    public static final byte INVENTORY = 59;          // byte n, n x (short item id, short count, byte level): the own inventory
                                                      // (GameState.entities) by inventory index (Post.layer)
    public static final byte POSTS = 60;              // UTF title, byte n, n x byte inventory index: the send/delete
                                                      // dialog for those items (GameScreen2's 88813 and 88814)
    public static final byte EFFECTS = 61;            // short n, each (World.cellGrids by effect id): byte cells, each:
                                                      // short frame, byte x, byte y
    public static final byte HIT = 62;                // byte kind (1 monster, 2 character), int id, short effect: the
                                                      // hit's spark (AnimatedEffect) on it
    public static final byte MISSILE = 63;            // byte kind (1 monster, 2 character), int id (the shooter), int
                                                      // target character id, boolean guided, short kind, short
                                                      // variant, int power (Missile2: the hit lands on arrival)
    public static final byte LIGHTNING = 64;          // int character id (the caster), int colour, byte n, n x short
                                                      // monster id (LightningBolt jumps from the caster through them)
    public static final byte ORBS = 18;               // short monster id, int character id (Swarm: orbs rise from the
                                                      // monster and home on the character; 0 = they only rise)
    public static final byte WEATHER = 19;            // byte n, n x (byte type, short count): the map's weather layers
                                                      // (EffectLayer: 1 rain, 3 flakes); n = 0 for none
    /** GameScreen2's commands of the posts dialog: send the items, delete them. */
    private static final int SEND_POSTS = 88813;
    private static final int DELETE_POSTS = 88814;
    private static final String sendLabel = StringDecoder.decode("");
    private static final String deleteLabel = StringDecoder.decode("");
    /** GameScreen2's commands the server's menus lead to: an NPC option with sub-options, an NPC option, the first
     * info box, and a player's info, invite and kick. */
    private static final int NPC_SUB_MENU = 88820;
    private static final int NPC_OPTION = 88822;
    private static final int INFO_BOX = 88823;
    private static final int PLAYER_INFO = 88812;
    private static final int PLAYER_INVITE = 88840;
    private static final int PLAYER_KICK = 88841;
    private static final String inviteLabel = StringDecoder.decode("");
    private static final String kickLabel = StringDecoder.decode("");
    /** GameScreen2's private message to World.targetId: the player menu's message item opens its input. */
    private static final int PRIVATE_MESSAGE = 1700;
    private static final String messageLabel = StringDecoder.decode("");
    /** GameScreen2's commands of the input prompts by PROMPT kind: one field (pendingMenu) for kinds 0..6 (message,
     * money amount, quantity, search, PIN, code, code to confirm), two fields (pendingDialog) for 7 (number pair),
     * 8 (two fields), 9 and 10 (credentials of kind 0 and 1); PROMPT_MODES holds their TextInputField modes (1
     * numeric). */
    private static final int[] PROMPT_COMMANDS = {88843, 88833, 88834, 88832, 888361, 88837, 88839, 88838, 88816, 1608, 16081};
    private static final int[] PROMPT_MODES = {0, 1, 1, 0, 1, 1, 1, 1, 0, 0, 0};
    public static final byte STATS = 31;              // int character id, byte class, byte side, int hp, int max hp, int mp,
                                                      // int max mp (GameState: activeTool.kind, alignment, hp, maxSpeed,
                                                      // depth, maxDepth; the own player or a character on the map)
    public static final byte SKILL_INFO = 32;         // byte n, each: short skill id, byte category (1 attack, 2 on
                                                      // oneself, 3 area, 4 revive), short reach x, short reach y, short
                                                      // effect group (the own skills' Unit.type.category, hp, mp, group)
    public static final byte BUFFS = 33;              // byte n, each: short group, byte kind, byte owner kind, int
                                                      // seconds, int start second: the own timed effects (ActiveObject)
    public static final byte ROUND = 34;              // int seconds: an event round begins (World.coinCount, timer)
    /** Ticks a notice holds in the ticker (as GameScreen2's own notices). */
    private static final int NOTICE_TICKS = 20;
    public static final byte GAME_BOARD = 41;         // short n, n x int cell (a piece in the top byte), byte m, m x UTF
                                                      // move name: the mini-game (World.cells, World.names), which
                                                      // AutoPlayer plays
    public static final byte TRADE_REQUEST = 42;      // int request id, UTF name: a player asks the own one for a trade
    public static final byte TRADE_OPEN = 43;         // int partner id, int partner's free bag places (-1 none)
    public static final byte TRADE_ITEMS = 44;        // byte n, n x (short item id, short count), int money: the
                                                      // partner's offer (partner's step 1)
    public static final byte TRADE_STAGE = 45;        // byte the partner's step (2 = confirmed)
    public static final byte TRADE_CLOSED = 46;       // byte done (1 the goods changed hands, 0 cancelled)
    public static final byte MONEY = 47;              // int the own player's money
    public static final byte QUEST_TARGET = 49;       // byte the quest NPC's map, short its code, byte its type index
    public static final byte UPGRADED = 48;           // int the target's new inventory index, byte its level: an
                                                      // UPGRADE is done (its materials are used up)
    public static final byte EQUIPMENT = 70;          // byte n, n x (short item id, byte level) by equipment place (id 0
                                                      // for none): the own equipped items
    public static final byte STORED = 71;             // byte n: the storing is done (n items went into storage)
    public static final byte UNEQUIPPED = 72;         // short item id, int the inventory index it went to (UNEQUIP)
    public static final byte PURCHASED = 73;          // short item id, int how many of it the own player holds
    public static final byte UPGRADE_COSTS = 74;      // 3 tables (primary, alternate, special), each: byte n, n x (int
                                                      // materials, int money): what an upgrade of each level needs
    public static final byte QUESTS = 75;             // byte n, n x (byte kind, short monster type, short map, short
                                                      // killed, short needed), short repeatable quests left today: the
                                                      // own quests (GameState.pendingEvents, TokenStore)
    public static final byte MAP_FLAGS = 76;          // short n, n x byte: what stands on each map (GameMode.mapFlags)
    public static final byte CHAT = 40;               // int sender id, UTF sender name, UTF text, byte channel (the
                                                      // chat tab's kind: 0, 1, 3, 4 the fixed tabs, 2 private)
    public static final byte PROGRESS = 27;           // byte level, long timer2, long frameStamp, int speed: the own
                                                      // player's level, experience values and speed (GameState)
    public static final byte SCALES = 28;             // byte n, n x int: the experience scale of each level (World.scales)
    public static final byte INPUT = 35;              // byte kind, int value, UTF title: a one-field input whose submit
                                                      // carries the value (INPUT_COMMANDS by kind)
    public static final byte DIALOG = 36;             // byte kind, int id, UTF title: a dialog whose two buttons carry
                                                      // the id (DIALOG_COMMANDS by kind)
    public static final byte PHRASES = 37;            // byte n, n x UTF line: lines to say in the menu bar (each sends
                                                      // itself as TEXT: GameScreen2's 8889)
    public static final byte COMMANDS = 38;           // byte n, n x (UTF label, short command): the server's commands
                                                      // in the menu bar (GameScreen2's 88819)
    public static final byte KICKED = 39;             // UTF reason: the game ends, the box's OK goes back to the title
                                                      // (GameScreen2's 8884)
    public static final byte LINK = 65;               // UTF confirm label, UTF cancel label, UTF link, UTF text: a
                                                      // dialog whose confirm hands the link to the phone (GameScreen2's
                                                      // openDialog: 8881, cancel 8882)
    public static final byte PAID_MESSAGE = 66;       // UTF confirm label, UTF cancel label, short code, UTF title, UTF
                                                      // text: a dialog whose confirm sends the code as a paid message
                                                      // (GameScreen2's openShortDialog: 8883, cancel 8882)
    /** GameScreen2's commands of the INPUT kinds: 0 a command's text (88818) and 1 its reply (888181), both carrying
     * the command as a Short; 2 a value under the typed name (88829, an Integer); 3 an amount out of an inventory
     * place (88835, the place's index as a String; numeric). */
    private static final int[] INPUT_COMMANDS = {88818, 888181, 88829, 88835};
    /** GameScreen2's commands of the DIALOG kinds, confirm and cancel: 0 an option (8890) or none (8891 sends option
     * 0), 1 a request (88830) or its release (88831), 2 a choice (88810) or a refresh (88811). */
    private static final int[][] DIALOG_COMMANDS = {{8890, 8891}, {88830, 88831}, {88810, 88811}};

    /** Reads one server packet and fills what the screens read. */
    public void handlePacket(StreamHolder packet) {
        DataInputStream in = packet.getInput();
        // On an IOException the fields read so far stay applied, and the rest of the packet is
        // dropped.
        try {
            switch (packet.mode) {
                // Both carry one UTF text and open the same message box.
                case REFUSED:
                case MESSAGE:
                    GameScreen2.openMessage(in.readUTF());
                    break;
                case CHARACTERS: {
                    // The count is a signed byte, so a list holds at most 127 names.
                    String[] names = new String[in.readByte()];
                    for (int i = 0; i < names.length; i++) {
                        names[i] = in.readUTF();
                    }
                    Roster.getInstance().names = names;
                    GameScreen2.clearPending();
                    GameScreen3.getInstance().enterFullScreen();
                    break;
                }
                case FRAME_TABLE: {
                    // The table is every byte still available after the command byte.
                    byte[] table = new byte[in.available()];
                    in.readFully(table);
                    // Saved before createFrames, because SpriteFrames reads the frame table back
                    // from the record store.
                    SaveSlot.saveBytes(StringDecoder.decode(""), table);
                    SpriteFrames.createFrames();
                    break;
                }
                case APPEARANCE:
                    readAppearance(in);
                    break;
                case CHARACTER: {
                    int id = in.readInt();
                    // The type short is the second field on the wire, so it is read into the
                    // constructor before the position fields.
                    UnitPiece piece = new UnitPiece(0, 0, 0, in.readShort());
                    piece.id = id;
                    piece.posX = in.readInt();
                    piece.posY = in.readInt();
                    piece.facing = in.readByte();
                    piece.side = in.readByte();
                    piece.label = in.readUTF();
                    World.units.addElement(piece);
                    break;
                }
                case MOVED: {
                    // For an id not on the map, x and y are left unread.
                    GameState piece = World.findCharacter(in.readInt());
                    if (piece != null) {
                        piece.posX = in.readInt();
                        piece.posY = in.readInt();
                    }
                    break;
                }
                case GONE: {
                    int id = in.readInt();
                    // One id can name a character or a ground item, so both lists drop it.
                    // removeElement(null) leaves a list unchanged.
                    World.units.removeElement(World.findCharacter(id));
                    World.sprites.removeElement(World.findSprite(id));
                    break;
                }
                case ITEM:
                    // Java evaluates arguments left to right, so these reads follow the packet's
                    // field order.
                    ItemRegistry.register(new ItemDef2(in.readShort(), in.readByte(), in.readByte(), in.readUTF(),
                            in.readUTF(), in.readByte(), in.readShort(), in.readShort(), in.readBoolean()));
                    break;
                case GROUND_ITEM:
                    // Ground item id, item id, x, y, in constructor order.
                    World.sprites.addElement(new Sprite(in.readShort(), in.readShort(), in.readInt(), in.readInt()));
                    break;
                case CHAT: {
                    // The sender id is read only to reach the name.
                    in.readInt();
                    String sender = in.readUTF();
                    String text = in.readUTF();
                    byte channel = in.readByte();
                    World.showChat(sender, text, channel);
                    CommandProcessor.onChat(sender, text);
                    // Channel 2 is the private tab. A whisper goes to onWhisper as well as onChat.
                    if (channel == 2) {
                        CommandProcessor.onWhisper(sender, text);
                    }
                    break;
                }
                case SPEECH: {
                    GameState speaker = World.findCharacter(in.readInt());
                    if (speaker != null) {
                        Dialogue.show(in.readUTF(), speaker);
                    }
                    // DIALOG is released whether or not the speaker is on the map.
                    Network.release(Network.DIALOG);
                    break;
                }
                case SKILLS: {
                    SyncVector skills = GameState.getInstance().skills;
                    skills.removeAllElements();
                    // A count of zero or less leaves the skill list empty.
                    for (int n = in.readByte(); n > 0; n--) {
                        Unit skill = new Unit();
                        skill.typeId = in.readShort();
                        skill.type = new UnitType2();
                        skill.type.displayName = in.readUTF();
                        skill.type.cost = in.readShort();
                        skill.level = in.readByte();
                        skill.duration = in.readInt();
                        // Set so the cooldown ends "left" ms from now. Example: cooldown 5000 and
                        // 2000 left give spawnTime = now - 3000, so spawnTime + 5000 = now + 2000.
                        skill.spawnTime = System.currentTimeMillis() - skill.duration + in.readInt();
                        skills.addElement(skill);
                        // SKILL_INFO finds skills by id through UnitRegistry, so it relies on a
                        // SKILLS packet having come first.
                        UnitRegistry.put(skill);
                    }
                    break;
                }
                case PARTY:
                    World.slots.removeAllElements();
                    for (int n = in.readByte(); n > 0; n--) {
                        World.slots.addElement(new Slot(in.readInt(), in.readByte(), in.readUTF(), in.readBoolean()));
                    }
                    break;
                case IMAGE: {
                    int id = in.readInt();
                    byte[] data = new byte[in.available()];
                    in.readFully(data);
                    SpriteFrames.cacheFrameBytes(id, data);
                    // The id is cut to a short here. Example: 40000 becomes -25536.
                    ImageCache.putImage((short) id, data);
                    break;
                }
                case MONSTER_TYPES:
                    readMonsterTypes(in);
                    break;
                case MONSTER_IMAGES: {
                    // The type indexes Candidate.animations, so MONSTER_TYPES must have arrived
                    // first.
                    TileSet2 type = Candidate.animations[in.readShort()];
                    javax.microedition.lcdui.Image[] images = new javax.microedition.lcdui.Image[in.readByte()];
                    for (int i = 0; i < images.length; i++) {
                        // Each picture carries its own length, unlike IMAGE, which takes the rest
                        // of the packet.
                        byte[] data = new byte[in.readInt()];
                        in.readFully(data);
                        images[i] = ImageUtil.createImage(data);
                    }
                    type.images = images;
                    break;
                }
                case MONSTER: {
                    // The arguments are read in the Candidate constructor's order, as listed at
                    // MONSTER.
                    Candidate monster = new Candidate(in.readShort(), in.readBoolean(), in.readBoolean(), in.readBoolean(),
                            in.readBoolean(), in.readBoolean(), in.readShort(), in.readByte(), in.readInt(), in.readShort(),
                            in.readInt(), in.readShort(), in.readShort(), in.readByte(), in.readByte(), in.readBoolean(),
                            in.readBoolean());
                    // The lookup runs before the new monster is added, so it can only match an
                    // earlier entry. A resent monster replaces the old one instead of doubling it.
                    World.entityList.removeElement(Candidate.findById(monster.cycleLength));
                    World.entityList.addElement(monster);
                    break;
                }
                case MONSTER_HP: {
                    Candidate monster = Candidate.findById(in.readShort());
                    if (monster != null) {
                        // The hit points are written before reset() runs.
                        monster.frameTotal = in.readInt();
                        monster.reset();
                    }
                    break;
                }
                case MONSTER_DEATH: {
                    Candidate monster = Candidate.findById(in.readShort());
                    if (monster != null) {
                        monster.reset2();
                    }
                    break;
                }
                case MONSTER_GONE:
                    World.entityList.removeElement(Candidate.findById(in.readShort()));
                    break;
                case EFFECTS:
                case HIT:
                case MISSILE:
                case LIGHTNING:
                case ORBS:
                case WEATHER:
                    // All six share readEffect, which branches on the mode. WEATHER is its final
                    // else.
                    readEffect(packet.mode, in);
                    break;
                case MAP:
                    // MapSection.load takes the whole packet and reads it itself.
                    MapSection.load(packet);
                    break;
                case WORLD_MAP: {
                    GameMode.mapNames = new String[in.readShort()];
                    // Kept parallel to mapNames: index i is the zone count of map i.
                    GameMode.zoneCounts = new byte[GameMode.mapNames.length];
                    for (int i = 0; i < GameMode.mapNames.length; i++) {
                        GameMode.mapNames[i] = in.readUTF();
                        GameMode.zoneCounts[i] = in.readByte();
                    }
                    // The label is refreshed only when the current map id is valid in the new
                    // table.
                    if (GameMode.isValid(GameMode.mapId)) {
                        GameMode.labelPrefix = GameMode.nameOf(GameMode.mapId);
                    }
                    break;
                }
                case QUESTION: {
                    // Both buttons carry the question id: 8887 accepts, 8888 declines.
                    Integer id = new Integer(in.readInt());
                    GameScreen2.openScreen(in.readUTF(), new MenuItem(ObfuscatedStrings.acceptLabel, GameScreen2.instance, 8887, id),
                            new MenuItem(ObfuscatedStrings.cancelLabel, GameScreen2.instance, 8888, id));
                    break;
                }
                case PROMPT:
                    openPrompt(in.readShort(), in.readUTF());
                    break;
                case NOTICE: {
                    String text = in.readUTF();
                    // CityTimer parses the notice only while it is the running node. The notice is
                    // shown either way.
                    if (CommandProcessor.currentNode instanceof CityTimer) {
                        CityTimer.parseMessage(text);
                    }
                    // The kind byte follows the text on the wire, so it is read after it.
                    if (in.readByte() == 0) {
                        SubtitleQueue.show(text, NOTICE_TICKS, BitmapFont.fontNarrow);
                    } else {
                        BottomTicker.addEntry(text, NOTICE_TICKS, BitmapFont.fontNarrow);
                    }
                    break;
                }
                case STATUS:
                    // The short seconds precede the UTF text on the wire, and the arguments are
                    // read in that order.
                    World.statusLines.addElement(new ExpiringLabel((short) 0, (short) -1, in.readShort(), in.readUTF(), (byte) 1));
                    break;
                case NPC_MENU:
                    openNpcMenu(in);
                    Network.release(Network.DIALOG);
                    break;
                case PLAYER_MENU:
                    openPlayerMenu(in.readInt(), in.readUTF());
                    break;
                case INFO:
                    // Kinds 0..5 map onto commands 88823..88828. Example: kind 2 (sent) runs
                    // 88825.
                    GameScreen2.instance.handleCommand(INFO_BOX + in.readByte(), null);
                    Network.release(Network.REPLY);
                    break;
                case STATS: {
                    int id = in.readInt();
                    // The own player is checked first, as characterById does below.
                    GameState who = id == GameState.getInstance().id ? GameState.getInstance() : World.findCharacter(id);
                    if (who == null) {
                        // The rest of the packet is left unread.
                        break;
                    }
                    who.activeTool.kind = in.readByte();
                    who.alignment = in.readByte();
                    who.hp = in.readInt();
                    who.maxSpeed = in.readInt();
                    who.depth = in.readInt();
                    who.maxDepth = in.readInt();
                    break;
                }
                case SKILL_INFO:
                    for (int n = in.readByte(); n > 0; n--) {
                        Unit skill = UnitRegistry.get(in.readShort());
                        skill.type.category = in.readByte();
                        skill.hp = in.readShort();
                        skill.mp = in.readShort();
                        skill.type.group = in.readShort();
                    }
                    break;
                case BUFFS: {
                    SyncVector buffs = GameState.getInstance().activeObjects;
                    buffs.removeAllElements();
                    for (int n = in.readByte(); n > 0; n--) {
                        ActiveObject buff = new ActiveObject();
                        buff.template = new EffectType();
                        buff.template.group = in.readShort();
                        buff.template.kind = in.readByte();
                        buff.template.owner = in.readByte();
                        // lifetime takes the seconds and index the start second.
                        buff.lifetime = in.readInt();
                        buff.index = in.readInt();
                        buffs.addElement(buff);
                    }
                    break;
                }
                case ROUND:
                    World.getInstance().coinCount = in.readInt();
                    // The round's start in whole seconds since the epoch, which fits an int.
                    World.getInstance().timer = (int) (System.currentTimeMillis() / 1000L);
                    break;
                case INVENTORY: {
                    Post[] items = new Post[in.readByte()];
                    for (int i = 0; i < items.length; i++) {
                        items[i] = new Post();
                        items[i].context = ItemRegistry.findById(in.readShort());
                        items[i].count = in.readShort();
                        items[i].slot = in.readByte();
                        // layer holds the inventory index that POSTS and UPGRADED refer to.
                        items[i].layer = i;
                    }
                    GameState.getInstance().entities = items;
                    // REPLY is released only after the new array is in place.
                    Network.release(Network.REPLY);
                    break;
                }
                case POSTS: {
                    String title = in.readUTF();
                    Post[] posts = new Post[in.readByte()];
                    for (int i = 0; i < posts.length; i++) {
                        // The indexes point into the array the last INVENTORY set. The dialog
                        // holds those same Post objects.
                        posts[i] = GameState.getInstance().entities[in.readByte()];
                    }
                    GameScreen2.openScreen(title, new MenuItem(sendLabel, GameScreen2.instance, SEND_POSTS, posts),
                            new MenuItem(deleteLabel, GameScreen2.instance, DELETE_POSTS, posts));
                    break;
                }
                case INPUT: {
                    int kind = in.readByte();
                    int value = in.readInt();
                    // All four data forms are built, and the kind picks one. Kinds 0 and 1 cut the
                    // value to a short: 70000 becomes 4464.
                    Object[] data = {new Short((short) value), new Short((short) value), new Integer(value), String.valueOf(value)};
                    GameScreen2.pendingMenu.setup(in.readUTF(), new MenuItem(ObfuscatedStrings.submitLabel, GameScreen2.instance,
                            INPUT_COMMANDS[kind], data[kind]), kind == 3 ? 1 : 0);
                    break;
                }
                case DIALOG: {
                    // The kind picks the confirm and cancel commands, and both carry the same id.
                    int[] commands = DIALOG_COMMANDS[in.readByte()];
                    Integer id = new Integer(in.readInt());
                    GameScreen2.openScreen(in.readUTF(), new MenuItem(ObfuscatedStrings.confirmLabel, GameScreen2.instance, commands[0], id),
                            new MenuItem(ObfuscatedStrings.cancelLabel, GameScreen2.instance, commands[1], id));
                    break;
                }
                case PHRASES:
                case COMMANDS: {
                    SyncVector menu = new SyncVector();
                    for (int n = in.readByte(); n > 0; n--) {
                        String label = in.readUTF();
                        // Only COMMANDS reads a short after the label. A PHRASES item carries its
                        // own label as data.
                        menu.addElement(new MenuItem(label, GameScreen2.instance, packet.mode == PHRASES ? 8889 : 88819,
                                packet.mode == PHRASES ? (Object) label : new Short(in.readShort())));
                    }
                    GameScreen2.messageBox.setItems(menu);
                    break;
                }
                case KICKED:
                    // 8884 makes the box's OK go back to the title.
                    GameScreen2.openStatScreen(in.readUTF(), 8884);
                    break;
                case LINK:
                    GameScreen2.instance.openDialog(in.readUTF(), in.readUTF(), in.readUTF(), in.readUTF());
                    break;
                case PAID_MESSAGE:
                    GameScreen2.instance.openShortDialog(in.readUTF(), in.readUTF(), in.readShort(), in.readUTF(),
                            in.readUTF());
                    break;
                case HINT: {
                    String title = in.readUTF();
                    String line = in.readUTF();
                    // An empty line is passed on as null, meaning no second line.
                    TutorialHint.setMessage(title, line.length() == 0 ? null : line, in.readShort());
                    break;
                }
                case TRADE_REQUEST: {
                    int request = in.readInt();
                    String name = in.readUTF();
                    // A request starts a trade only while TradeRunner is the running node.
                    // Otherwise it is read and ignored here.
                    if (CommandProcessor.currentNode instanceof TradeRunner) {
                        ((TradeRunner) CommandProcessor.currentNode).start(name, request);
                    }
                    break;
                }
                case TRADE_OPEN:
                    // The partner is null when that character is not on the map.
                    World.panelTarget = World.findCharacter(in.readInt());
                    World.getInstance().partnerSlots = in.readInt();
                    // Offer and both steps are cleared, so nothing from an earlier trade carries
                    // over.
                    World.tradeItems = null;
                    World.getInstance().partnerStage = 0;
                    World.getInstance().ownStage = 0;
                    World.tradeOpen = true;
                    Network.release(Network.DIALOG);
                    break;
                case TRADE_ITEMS: {
                    Post[] items = new Post[in.readByte()];
                    for (int i = 0; i < items.length; i++) {
                        items[i] = new Post();
                        items[i].context = ItemRegistry.findById(in.readShort());
                        items[i].count = in.readShort();
                    }
                    World.tradeItems = items;
                    World.getInstance().partnerValue = in.readInt();
                    // An offer moves the partner to step 1. TRADE_STAGE raises it later (2 =
                    // confirmed).
                    World.getInstance().partnerStage = 1;
                    break;
                }
                case TRADE_STAGE:
                    World.getInstance().partnerStage = in.readByte();
                    break;
                case TRADE_CLOSED:
                    // A done byte of 0 marks the trade as aborted for TradeRunner.
                    TradeRunner.aborted = in.readByte() == 0;
                    World.tradeOpen = false;
                    World.panelTarget = null;
                    World.tradeItems = null;
                    World.getInstance().partnerStage = 0;
                    // ownStage is not cleared here. The next TRADE_OPEN clears it.
                    break;
                case QUEST_TARGET:
                    World.questRegion = in.readByte();
                    World.questNpc = in.readShort();
                    World.questUnit = in.readByte();
                    break;
                case UPGRADED: {
                    int index = in.readInt();
                    int level = in.readByte();
                    if (World.activePost != null) {
                        // Same mapping as INVENTORY: layer is the inventory index and slot the
                        // level.
                        World.activePost.layer = index;
                        World.activePost.slot = level;
                    }
                    // A new array of the same length holds only nulls, because the materials are
                    // used up.
                    World.pendingPosts = new Post[World.pendingPosts.length];
                    Network.release(Network.REPLY);
                    break;
                }
                case MONEY:
                    GameState.getInstance().coins = in.readInt();
                    break;
                case EQUIPMENT: {
                    Post[] worn = new Post[in.readByte()];
                    for (int i = 0; i < worn.length; i++) {
                        short id = in.readShort();
                        int level = in.readByte();
                        // An id of 0 leaves the place null.
                        if (id != 0) {
                            worn[i] = new Post();
                            worn[i].context = ItemRegistry.findById(id);
                            worn[i].count = 1;
                            worn[i].slot = level;
                            // A layer of -1 marks an equipped item, which has no inventory index.
                            worn[i].layer = -1;
                        }
                    }
                    GameState.getInstance().hazards = worn;
                    break;
                }
                case STORED:
                    // The stored count is read and dropped. Only the release matters.
                    in.readByte();
                    Network.release(Network.STORE);
                    break;
                case UNEQUIPPED: {
                    short id = in.readShort();
                    // Every worn place holding this item id gets the new inventory index, not just
                    // the first.
                    CommandProcessor.limit = in.readInt();
                    Post[] worn = GameState.getInstance().hazards;
                    for (int i = 0; i < worn.length; i++) {
                        if (worn[i] != null && worn[i].context != null && worn[i].context.id == id) {
                            worn[i].layer = CommandProcessor.limit;
                        }
                    }
                    break;
                }
                case PURCHASED:
                    // The item id is read and dropped. upgradeLevel takes the count held.
                    in.readShort();
                    World.upgradeLevel = in.readInt();
                    Network.release(Network.PURCHASE);
                    break;
                case QUESTS: {
                    // a quest already held is counted on in place: the routines keep the Token they took
                    SyncVector quests = new SyncVector();
                    for (int n = in.readByte(); n > 0; n--) {
                        byte kind = in.readByte();
                        int line = in.readShort();
                        int column = in.readShort();
                        Token quest = GameState.currentToken(kind);
                        // The same kind, monster type and map keep the old Token, so its kill
                        // count is updated in place. Anything else gets a fresh Token.
                        if (quest == null || quest.line != line || quest.column != column) {
                            quest = new Token(kind, 0, 0, null, null, line, column);
                        }
                        // start takes the killed count and end the number needed.
                        quest.start = in.readShort();
                        quest.end = in.readShort();
                        quests.addElement(quest);
                    }
                    // The repeatable-quests-left short comes after all the quests.
                    TokenStore.left = in.readShort();
                    GameState.getInstance().pendingEvents = quests;
                    Network.release(Network.QUEST);
                    break;
                }
                case MAP_FLAGS:
                    GameMode.mapFlags = new byte[in.readShort()];
                    // readFully fills exactly the declared number of flags.
                    in.readFully(GameMode.mapFlags);
                    break;
                case UPGRADE_COSTS:
                    // Three tables with the same layout, each an amounts array and a costs array
                    // kept parallel by level.
                    World.primaryAmounts = new int[in.readByte()];
                    World.primaryCosts = new int[World.primaryAmounts.length];
                    for (int i = 0; i < World.primaryAmounts.length; i++) {
                        World.primaryAmounts[i] = in.readInt();
                        World.primaryCosts[i] = in.readInt();
                    }
                    World.alternateAmounts = new int[in.readByte()];
                    World.alternateCosts = new int[World.alternateAmounts.length];
                    for (int i = 0; i < World.alternateAmounts.length; i++) {
                        World.alternateAmounts[i] = in.readInt();
                        World.alternateCosts[i] = in.readInt();
                    }
                    World.specialAmounts = new int[in.readByte()];
                    World.specialCosts = new int[World.specialAmounts.length];
                    for (int i = 0; i < World.specialAmounts.length; i++) {
                        World.specialAmounts[i] = in.readInt();
                        World.specialCosts[i] = in.readInt();
                    }
                    break;
                case GAME_BOARD: {
                    int[] cells = new int[in.readShort()];
                    for (int i = 0; i < cells.length; i++) {
                        // Each cell carries its piece in the top byte (cell >>> 24).
                        cells[i] = in.readInt();
                    }
                    String[] names = new String[in.readByte()];
                    for (int i = 0; i < names.length; i++) {
                        names[i] = in.readUTF();
                    }
                    World.getInstance().cells = cells;
                    World.getInstance().names = names;
                    // Every GAME_BOARD starts a new AutoPlayer thread. The cells and names are
                    // stored before it starts, so it sees them.
                    new Thread(new AutoPlayer(World.getInstance())).start();
                    break;
                }
                case SCHEDULE:
                    PendingCommand.commandId = in.readInt();
                    // The delay becomes an absolute time. Example: a delay of 1500 gives now +
                    // 1500 ms.
                    PendingCommand.dueTime = System.currentTimeMillis() + in.readInt();
                    // pending is set last, after the command and the due time are written.
                    PendingCommand.pending = true;
                    break;
                case QUEST: {
                    GameState player = GameState.getInstance();
                    player.shotsFired = in.readShort();
                    player.controller = new Quest();
                    player.controller.index = in.readByte();
                    // Only the number of steps is sent, so every entry starts at 0.
                    player.controller.steps = new int[in.readByte()];
                    Network.release(Network.REPLY);
                    break;
                }
                case PROGRESS: {
                    GameState player = GameState.getInstance();
                    player.level = in.readByte();
                    player.timer2 = in.readLong();
                    player.frameStamp = in.readLong();
                    player.speed = in.readInt();
                    break;
                }
                case SCALES:
                    World.scales = new int[in.readByte()];
                    for (int i = 0; i < World.scales.length; i++) {
                        World.scales[i] = in.readInt();
                    }
                    break;
                case ZONES:
                    World.zonePopulation = new int[in.readByte()];
                    for (int i = 0; i < World.zonePopulation.length; i++) {
                        World.zonePopulation[i] = in.readShort();
                    }
                    Network.release(Network.ZONE_LIST);
                    break;
                case ENTER: {
                    GameState player = GameState.getInstance();
                    player.id = in.readInt();
                    player.label = in.readUTF();
                    GameMode.mapId = in.readInt();
                    GameMode.zoneId = in.readInt();
                    player.posX = in.readInt();
                    player.posY = in.readInt();
                    player.target = null; // the character chosen stays behind on the map left
                    // Units, monsters and ground items of the map left are cleared before the new
                    // map's packets fill them.
                    World.units.removeAllElements();
                    World.entityList.removeAllElements();
                    World.sprites.removeAllElements();
                    GameScreen2.clearPending();
                    World.getInstance().enterFullScreen();
                    World.resetView();
                    // MAP_CHANGE is released only after the view is reset.
                    Network.release(Network.MAP_CHANGE);
                    break;
                }
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        // Runs after every packet, including one cut short by an IOException.
        NetworkConnection.notifyMonitor();
    }

    /** The on-map effects' replies: the effect animations (EFFECTS), and what starts each effect: a hit's spark, a
     * missile, chain lightning, homing orbs, the map's weather. A monster or character no longer on the map is
     * skipped. */
    private static void readEffect(int mode, DataInputStream in) throws IOException {
        if (mode == EFFECTS) {
            CellGrid[] grids = new CellGrid[in.readShort()];
            for (int i = 0; i < grids.length; i++) {
                grids[i] = new CellGrid();
                // A grid's count is its effect id, the index HIT's effect refers to.
                grids[i].count = i;
                grids[i].cells = new Tile[in.readByte()];
                for (int j = 0; j < grids[i].cells.length; j++) {
                    Tile cell = grids[i].cells[j] = new Tile();
                    cell.tileIndex = in.readShort();
                    cell.offsetX = in.readByte();
                    cell.offsetY = in.readByte();
                }
            }
            World.cellGrids = grids;
        } else if (mode == HIT) {
            byte kind = in.readByte();
            int id = in.readInt();
            short effect = in.readShort();
            // Kind 1 names a monster and kind 2 a character. Any other kind shows no spark.
            Candidate monster = kind == 1 ? Candidate.findById(id) : null;
            GameState character = kind == 2 ? characterById(id) : null;
            if (monster != null) {
                AnimatedEffect.spawnAt(effect, monster.posX, monster.posY, 1);
            } else if (character != null) {
                AnimatedEffect.spawn(effect, character, 1);
            }
        } else if (mode == MISSILE) {
            byte kind = in.readByte();
            int id = in.readInt();
            Candidate monster = kind == 1 ? Candidate.findById(id) : null;
            GameState shooter = kind == 2 ? characterById(id) : null;
            GameState target = characterById(in.readInt());
            boolean guided = in.readBoolean();
            short type = in.readShort();
            int variant = in.readShort();
            int power = in.readInt();
            // All fields are read first. The missile spawns only when both the shooter and the
            // target are found.
            if (target != null && (monster != null || shooter != null)) {
                // It starts at the shooter's position. The kind makes only one of monster and
                // shooter non-null.
                Missile2.spawn(monster != null ? monster.posX : shooter.posX, monster != null ? monster.posY : shooter.posY,
                        guided, type, variant, power, 0, target);
            }
        } else if (mode == LIGHTNING) {
            GameState caster = characterById(in.readInt());
            int colour = in.readInt();
            SyncVector points = new SyncVector();
            for (int n = in.readByte(); n > 0; n--) {
                Candidate monster = Candidate.findById(in.readShort());
                // Monsters not on the map are skipped, so the bolt jumps only through those found,
                // in packet order.
                if (monster != null) {
                    points.addElement(new PointNode(monster.posX, monster.posY, 0));
                }
            }
            // The bolt needs its caster. The list of points may be empty.
            if (caster != null) {
                LightningBolt.spawn(points, new PointNode(caster.posX, caster.posY, 0), colour);
            }
        } else if (mode == ORBS) {
            Candidate monster = Candidate.findById(in.readShort());
            int id = in.readInt();
            GameState target = characterById(id);
            // id 0 is checked first, so it always means rising orbs with no target.
            if (monster != null && id == 0) {
                World.effects.addElement(new Swarm(monster.posX, monster.posY));
            } else if (monster != null && target != null) {
                World.effects.addElement(new Swarm(monster.posX, monster.posY, target));
            }
        } else {
            // Weather is replaced, not added to. n = 0 clears it.
            World.weather.removeAllElements();
            for (int n = in.readByte(); n > 0; n--) {
                World.weather.addElement(new EffectLayer(in.readByte(), in.readShort()));
            }
        }
    }

    /** The own player when id is its id, else the character with this id on the map, or null. */
    private static GameState characterById(int id) {
        return id == GameState.getInstance().id ? GameState.getInstance() : World.findCharacter(id);
    }

    /** The NPC's options in the menu bar (NPC_MENU), the NPC the own player's target: an option with sub-options
     * puts them in the menu bar (GameScreen2's 88820, then 88821), one without asks for its answer (88822). */
    private static void openNpcMenu(DataInputStream in) throws IOException {
        GameState npc = World.findCharacter(in.readInt());
        SyncVector menu = new SyncVector();
        for (int n = in.readByte(); n > 0; n--) {
            // m must be at least 1, because parts[0] is the option's label.
            String[] parts = new String[in.readByte()];
            for (int i = 0; i < parts.length; i++) {
                parts[i] = in.readUTF();
            }
            // The whole parts array goes along as data, so 88820 can show the sub-options.
            menu.addElement(new MenuItem(parts[0], GameScreen2.instance, parts.length > 1 ? NPC_SUB_MENU : NPC_OPTION, parts));
        }
        // The options are read in any case. The target and the menu are set only when the NPC is
        // on the map.
        if (npc != null) {
            GameState.getInstance().target = npc;
            GameScreen2.messageBox.setItems(menu);
        }
    }

    /** A player's menu in the menu bar (PLAYER_MENU): the name asks for the player's info, then invite, kick and a
     * private message (handleCommand). */
    private static void openPlayerMenu(int id, String name) {
        GameState player = World.findCharacter(id);
        if (player == null) {
            // A player not on the map gets a new GameState holding just the id and name, which the
            // menu items carry.
            player = new GameState();
            player.id = id;
            player.label = name;
        }
        SyncVector menu = new SyncVector();
        menu.addElement(new MenuItem(name, GameScreen2.instance, PLAYER_INFO, player));
        menu.addElement(new MenuItem(inviteLabel, GameScreen2.instance, PLAYER_INVITE, player));
        menu.addElement(new MenuItem(kickLabel, GameScreen2.instance, PLAYER_KICK, player));
        // This item is handled by this class, not GameScreen2, so handleCommand below opens the
        // input.
        menu.addElement(new MenuItem(messageLabel, getInstance(), PRIVATE_MESSAGE, player));
        GameScreen2.messageBox.setItems(menu);
    }

    /** The player menu's message item: the private message input for that player (World.targetId), whose submit
     * sends it (GameScreen2's 1700). */
    public void handleCommand(int command, Object data) {
        // data is the GameState from openPlayerMenu. command is PRIVATE_MESSAGE, passed on to
        // GameScreen2 as the submit.
        World.targetId = ((GameState) data).id;
        GameScreen2.pendingMenu.setup(((GameState) data).label, new MenuItem(ObfuscatedStrings.submitLabel, GameScreen2.instance,
                command, null), 0);
    }

    /** Opens the input prompt of a PROMPT kind: its submit button runs the kind's command in GameScreen2.handleCommand;
     * the two-field ones get a cancel button (8880). */
    private static void openPrompt(int kind, String title) {
        MenuItem submit = new MenuItem(ObfuscatedStrings.submitLabel, GameScreen2.instance, PROMPT_COMMANDS[kind], null);
        // Kinds 0..6 use one field. Kinds 7..10 use two, and kinds range 0..10 as the tables do.
        if (kind < 7) {
            GameScreen2.pendingMenu.setup(title, submit, PROMPT_MODES[kind]);
        } else {
            // Both fields are cleared before the dialog opens.
            GameScreen2.pendingDialog.setOptions("", "");
            GameScreen2.pendingDialog.setup(title, new MenuItem(ObfuscatedStrings.cancelLabel, GameScreen2.instance, 8880, null),
                    submit, PROMPT_MODES[kind], PROMPT_MODES[kind]);
        }
    }

    /** The monster templates (Candidate.animations, by type): name, template id, full hit points, movement (variant,
     * step, range), then the multi-part look (atlas cells, frames of pieces, attack rows, idle sequence); the
     * pictures come later, when the first monster of the type asks for them. */
    private static void readMonsterTypes(DataInputStream in) throws IOException {
        // The array index is the monster type that MONSTER and MONSTER_IMAGES refer to.
        TileSet2[] types = new TileSet2[in.readShort()];
        for (int i = 0; i < types.length; i++) {
            TileSet2 type = types[i] = new TileSet2();
            type.name = in.readUTF();
            // In wire order: template id into frameCount, full hp into count, variant, step into
            // kind, range into flags.
            type.frameCount = in.readShort();
            type.count = in.readInt();
            type.variant = in.readByte();
            type.kind = in.readByte();
            type.flags = in.readByte();
            type.animations = new Rect[in.readByte()];
            for (int j = 0; j < type.animations.length; j++) {
                Rect cell = type.animations[j] = new Rect();
                // Cells are x, y, width, height, so right and bottom hold the width and height,
                // not edges.
                cell.left = in.readShort();
                cell.top = in.readShort();
                cell.right = in.readShort();
                cell.bottom = in.readShort();
            }
            type.parts = new MapData2[in.readByte()];
            for (int j = 0; j < type.parts.length; j++) {
                MapData2 frame = type.parts[j] = new MapData2();
                int pieces = in.readByte();
                frame.offsets = new short[pieces];
                frame.widths = new short[pieces];
                frame.tiles = new byte[pieces];
                frame.flags = new byte[pieces];
                frame.attributes = new byte[pieces];
                for (int k = 0; k < pieces; k++) {
                    // Per piece: x into offsets, y into widths, then cell, pass and mirror.
                    frame.offsets[k] = in.readShort();
                    frame.widths[k] = in.readShort();
                    frame.tiles[k] = in.readByte();
                    frame.flags[k] = in.readByte();
                    frame.attributes[k] = in.readByte();
                }
            }
            // The attack rows, each a length byte and its frames. data below is the idle sequence.
            type.frames = new byte[in.readByte()][];
            for (int j = 0; j < type.frames.length; j++) {
                type.frames[j] = new byte[in.readByte()];
                in.readFully(type.frames[j]);
            }
            type.data = new byte[in.readByte()];
            in.readFully(type.data);
        }
        Candidate.animations = types;
    }

    /** The look of the characters: part grids, part offsets per facing and the character types. */
    private static void readAppearance(DataInputStream in) throws IOException {
        TileGrid[] grids = new TileGrid[in.readShort()];
        for (int i = 0; i < grids.length; i++) {
            grids[i] = new TileGrid(-1);
            grids[i].cells = new Tile[in.readByte()];
            for (int j = 0; j < grids[i].cells.length; j++) {
                Tile cell = grids[i].cells[j] = new Tile();
                cell.tileIndex = in.readShort();
                cell.offsetX = in.readByte();
                cell.offsetY = in.readByte();
            }
        }
        World.grids = grids;
        // One entry per facing: 3 parts, each a cell, an x and a y.
        int[][][] offsets = new int[in.readByte()][3][3];
        for (int i = 0; i < offsets.length; i++) {
            for (int part = 0; part < 3; part++) {
                for (int k = 0; k < 3; k++) {
                    offsets[i][part][k] = in.readShort();
                }
            }
        }
        GameState.offsets = offsets;
        UnitType[] types = new UnitType[in.readShort()];
        for (int i = 0; i < types.length; i++) {
            // Each type: label, code, then sprite indexes for left, up and right.
            UnitType type = types[i] = new UnitType();
            type.label = in.readUTF();
            type.code = in.readShort();
            type.spriteIndexLeft = in.readShort();
            type.spriteIndexUp = in.readShort();
            type.spriteIndexRight = in.readShort();
        }
        UnitPiece.unitTypes = types;
    }

    /** The socket could not be opened, or it ended right after it opened. */
    public void onConnectFailed() {
        GameScreen2.openMessage(connectFailedMessage);
    }

    /** The connection ended while in use: close it and let GameScreen2 count down to a reconnect. */
    public void onConnectionLost() {
        // The connection is reset before the countdown is set to 31 seconds.
        NetworkConnection.getInstance().reset();
        GameScreen2.lives = RECONNECT_SECONDS;
    }

    /** The 20 second connect watchdog closed a connection that never came up. */
    public void onConnectionClosed() {
        // Shown only for the watchdog's close. A failed open shows connectFailedMessage.
        GameScreen2.openMessage(connectTimeoutMessage);
    }
}
