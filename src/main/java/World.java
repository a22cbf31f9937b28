import javax.microedition.lcdui.Image;

/**
 * The in-game play screen: a singleton GameScreen4 holding the current map's state.
 */
public class World extends GameScreen4 implements CommandHandler {
    /** The play screen; dropped (null) when the menus take over, made anew on the next getInstance(). */
    public static World current;
    /** Size of the play view and its camera (the menus scroll the background with cameraX). */
    public static int viewWidth = GameScreen2.screenWidth;
    /**
     * Read once, when the class loads. A later screen size reaches these fields only through
     * setViewSize.
     */
    public static int viewHeight = GameScreen2.screenHeight;
    /** Top-left of the centred panel GameScreen (character creation) sizes with setViewSize. */
    public static int viewX;
    public static int viewY;
    /** Appearance part grids by part id (server-set; GameScreen's preview and UnitPiece draw from them). */
    public static TileGrid[] grids = new TileGrid[0];
    /** Effect animations by id (loaded data; 57 and 62 are the quest markers over NPCs). */
    public static CellGrid[] cellGrids = new CellGrid[0];
    /** Party members (Slot), server-set. */
    public static SyncVector slots = new SyncVector();
    /** Per upgrade level (Post.slot), for each item class: materials and coins needed, and the level's offset value (loaded data). */
    public static int[] primaryAmounts = new int[0];
    public static int[] primaryCosts = new int[0];
    public static int[] alternateAmounts = new int[0];
    public static int[] alternateCosts = new int[0];
    public static int[] specialAmounts = new int[0];
    public static int[] specialCosts = new int[0];
    public static int[] offsets = new int[0];
    /** Code of the NPC the own player's quest leads to, -1 for none (server-set). */
    public static short questNpc = -1;

    public static short nextValue() {
        // -1 means no quest NPC.
        return questNpc;
    }

    public static void setViewSize(int width, int height) {
        viewWidth = width;
        viewHeight = height;
    }
    public static int cameraX;
    public static int cameraY;
    /** Playfield bounds in 24-pixel cells (a falling monster stays at y up to mapWidth cells and x from mapHeight to margin cells; Candidate), and the two flags Candidate sets when a monster's hit lands on the own player (scrollLocked 1, scrollDirty 0). */
    public static int mapWidth;
    public static int mapHeight;
    public static int margin;
    public static int scrollLocked;
    public static int scrollDirty;
    public static int groundY;
    public static boolean inputLocked;
    public static boolean active;
    public static boolean loading;
    public static int targetId;
    /** Chat console: open on the play screen, and the line it is scrolled to. */
    public static boolean consoleOpen;
    public static int consoleScrollIndex;
    /** The menu bar lists the chat tabs (MenuScreen blinks the tabs with new lines). */
    public static boolean highlightTabs;
    /** Cleared whenever TutorialHint's touch stick presses a key. */
    public static int idleTicks;
    /** Hides TutorialHint's panel. */
    public static boolean hudHidden;
    public static SyncVector entityList = new SyncVector();
    public static SyncVector effectList = new SyncVector();
    public static SyncVector itemList = new SyncVector();
    public static SyncVector eventList = new SyncVector();
    public static SyncVector resources = new SyncVector();
    public static Descriptor[] descriptors = new Descriptor[0];
    /**
     * These images load when World is first used, before any instance exists.
     */
    public static Image iconSheet = GameScreen2.loadImage(StringDecoder.decode(""));
    public static Image arrowImage = GameScreen2.loadImage(StringDecoder.decode(""));
    public static Image shadowImage = GameScreen2.loadImage(StringDecoder.decode(""));
    public static Image buttonImage = GameScreen2.loadImage(StringDecoder.decode(""));
    public static Image buttonFocusedImage = GameScreen2.loadImage(StringDecoder.decode(""));

    public static World getInstance() {
        if (current == null) {
            // Only instance fields start fresh here (cells, names, the trade steps and values).
            // The static lists and the camera keep their contents.
            current = new World();
        }
        return current;
    }

    public static void setActive(boolean on) {
        active = on;
    }

    public static void setLoading(boolean on) {
        loading = on;
    }

    public static void clearEntities() {
        entityList.removeAllElements();
        itemList.removeAllElements();
    }

    public static void clearEffects() {
        effectList.removeAllElements();
        eventList.removeAllElements();
    }

    /** Centres the camera on the own player. */
    public static void resetView() {
        GameState player = GameState.getInstance();
        // Clamped at the left and top only. For example, a view 176 wide with the player at x 300
        // gives cameraX 212, and at x 50 it gives 0.
        cameraX = Math.max(0, player.posX - viewWidth / 2);
        cameraY = Math.max(0, player.posY - viewHeight / 2);
    }

    /** Scrolls the chat console to the last line of the selected tab. */
    public void scrollToBottom() {
        // An empty tab gives -1. paintConsole then draws no lines.
        consoleScrollIndex = ConsolePanel.getInstance().getSelectedTab().items.size() - 1;
    }

    public void refreshView() {
        resetView();
    }

    /** Draws the play screen's HUD (skills, party, notices) over its dialogs while the play screen is the active one. */
    public static void paintHud(ScaledGraphics g) {
        // The HUD stays hidden while another state is active, even though World.current still
        // exists.
        if (current != null && GameScreen2.activeState == current) {
            paintSkillsAndParty(g);
            paintNotices(g);
        }
    }

    /** Makes the play screen's state current (World.getInstance()) before nextValue is read. */
    public static void refreshPalette() {
        // Called only for its side effect of making the instance.
        getInstance();
    }

    /** Hook SendLoop runs before it writes each queued request; a no-op. */
    public static void onSend() {
    }

    /** Tools-list items (Delay 99) that Delay hands to the play screen: the list of automatic-play routines and
     * stop. The code names no handler for them; this reading of the two ids has no further evidence. */
    public static final int ROUTINES = 1100091;
    public static final int STOP_ROUTINE = 19875;
    /** The third such item: the list of Delay's commands that no other list holds, each made as Delay's own list
     * makes its items (94 and 875 come from the prompts of 93 and 874). This reading of the id has no further
     * evidence. */
    public static final int DELAY_COMMANDS = 110007912;
    /**
     * The order here is the order of the shown list.
     */
    private static final int[] DELAY_IDS = {3, 93, 1, 97, 100, 101, 874, 876, 877, 878, 999};
    /** A routine chosen from the routines list (its MenuItem's data is the Task). */
    public static final int START_ROUTINE = 1100092;

    public void handleCommand(int commandId, Object data) {
        if (commandId == ROUTINES) {
            GameScreen2.messageBox.setItems(routines());
        } else if (commandId == STOP_ROUTINE) {
            CommandProcessor.advanceNode();
        } else if (commandId == DELAY_COMMANDS) {
            SyncVector list = new SyncVector();
            for (int i = 0; i < DELAY_IDS.length; i++) {
                list.addElement(Delay.createCommand(StringDecoder.decode(""), DELAY_IDS[i]));
            }
            GameScreen2.messageBox.setItems(list);
        } else if (commandId == START_ROUTINE) {
            // Pending dialogs are cleared first. onStart runs before push, as the Task contract
            // asks.
            GameScreen2.clearPending();
            Task task = (Task) data;
            task.onStart();
            CommandProcessor.push(task);
        } else {
            // Every other id is treated as a chat command.
            handleChatCommand(commandId, data);
        }
    }

    /** The routines a user can start, each a new task named by its toString(). ActionDispatcher (the quests after
     * Scene's) takes the class its quest 9 changes to (1..6, 0 none) from the selected row, selectedIndex. */
    private SyncVector routines() {
        SyncVector list = new SyncVector();
        // Every task is made anew each time the list opens. selectedIndex is read at that moment,
        // by ActionDispatcher and by feeding().
        Task[] tasks = {
            new IdleTask(),
            new RouteTask(),
            new ScanTask(),
            new RestTask(),
            new CombatTask(),
            hunter(),
            new PageCacheTicker(),
            new TickController(GameMode.mapId),
            new MoveTask(),
            new AutoCombatTask(),
            new AutoRetreatTask(),
            new AutoTargetTask(),
            new PageScanner(),
            new Scene(),
            new ActionDispatcher(selectedIndex),
            new ThresholdCheck(),
            new TradeRunner(),
            feeding(),
            daily(),
            new AutoActionController(),
        };
        for (int i = 0; i < tasks.length; i++) {
            list.addElement(new MenuItem(tasks[i].toString(), this, START_ROUTINE, tasks[i]));
        }
        return list;
    }

    /** The daily routine (AutoTask) farms the type of the monster the own player has chosen (GameState.focus; any
     * when none) on the current map and zone; in a party of more than one (World.slots) it supports instead: it
     * revives the dead members and buffs the leader. */
    private static Task daily() {
        AutoTask task = new AutoTask();
        Candidate focus = GameState.getInstance().focus;
        // More than one slot means a party. The same flag fills both party parameters.
        boolean party = slots.size() > 1;
        // With no focus the type is -1 (any), unlike hunter(), which takes 0.
        task.setup(focus != null ? focus.typeIndex : -1, GameMode.mapId, GameMode.zoneId, party, party);
        return task;
    }

    /** MoveTask2 hunts one monster type; the list gives it the type of the monster the own player has chosen
     * (GameState.focus; the first type when none) and the current map and zone. */
    private static Task hunter() {
        MoveTask2 task = new MoveTask2();
        Candidate focus = GameState.getInstance().focus;
        // With no focus the type is 0, the first type.
        task.setup(focus != null ? focus.typeIndex : 0, GameMode.mapId, GameMode.zoneId);
        return task;
    }

    /** Talks to the NPC npc, choosing its menu option and sub-option (the answer comes as SPEECH; Network.isReady
     * waits for it). */
    public static void setMode(int npc, int option, int extra) {
        Messenger.getInstance().sendInteraction((byte) 0, npc, option, extra);
    }

    /** The own action code last sent (TimedCommand: 33). */
    public static int action;

    public static void setAction(int code) {
        action = code;
    }

    /** The map (world-map region) of the quest NPC and the NPC's type index (UnitPiece.unitTypes), QUEST_TARGET. */
    public static byte getScreenId() {
        return (byte) questRegion;
    }

    public static int questUnit = -1;
    /** The quest giver's (NPC 25's) menu: its repeatable kill quest is option state, the daily one state + 1
     * (extra 0 take, 2 hand in, 3 go to the quest's map). Nothing in the code sets it. */
    public static int state;
    /** How many of the quest supply (shop 7's item 1) the own player holds (server-set, PURCHASED). */
    public static int upgradeLevel;

    public static byte getUnitIndex() {
        return (byte) questUnit;
    }

    /** Closes the dialog of the NPC of type index npc. */
    public static void resetUnit(byte npc) {
        Messenger.getInstance().sendInteraction((byte) 2, npc, 0, 0);
    }

    /** The mini-game (GAME_BOARD, server-set): its cells (a piece in the top byte) and the names of its moves. */
    public int[] cells = new int[0];
    public String[] names = new String[0];

    /** Plays a move of the mini-game on board. */
    public static void applyMove(World board, byte move) {
        Messenger.getInstance().sendMove(move);
    }

    /** ReconnectTask, set to feed the inventory item at selectedIndex when the list opens (the code names no other
     * way to choose its target). */
    private static Task feeding() {
        Post[] bag = GameState.getInstance().entities;
        // An out-of-range index gives a null target. These statics are reset whenever the list
        // opens, even if the task is never chosen.
        ReconnectTask.target = selectedIndex >= 0 && selectedIndex < bag.length ? bag[selectedIndex] : null;
        ReconnectTask.finished = false;
        ReconnectTask.reconnecting = false;
        return new ReconnectTask();
    }

    /** Items lying on the map (Sprite), server-set: GROUND_ITEM adds one, GONE takes it away once picked up. */
    public static SyncVector sprites = new SyncVector();
    /** The skills' moves by skill id (Unit.typeId), which GameState.recordMove keeps; their data is not in the sources. */
    public static Object[] blockTypes = new Object[256];
    /** Players in each zone of the current map, by zone number (ZONES, asked with Messenger.requestZones). */
    public static int[] zonePopulation = new int[0];
    /** Experience scale of each character level (SCALES, sent with ENTER): PageCacheTicker leaves once the own
     * timer2 passes 15 % of its level's value. */
    public static int[] scales = new int[0];
    /** Pixels from the own player within which key 0 picks up a ground item and key # talks to an NPC. */
    private static final int PICK_REACH = 24;
    private static final int TALK_REACH = 40;
    /** UnitType.code of the NPCs one talks to. */
    private static final int NPC_CODE = 7;

    /** The ground item with this id (Sprite.typeId), or null. */
    public static Sprite findSprite(int id) {
        for (int i = 0; i < sprites.size(); i++) {
            Sprite item = (Sprite) sprites.elementAt(i);
            if (item.typeId == id) {
                return item;
            }
        }
        return null;
    }

    /** Key 0 (the press is used up here, as GameScreen4 uses up the soft keys'): asks the server to pick up the
     * nearest ground item within reach; Sprite.active marks it as asked for, as the bots mark it
     * (ActionDispatcher). The server's GONE takes it off the map. */
    private static void updateGroundItems() {
        // The press stays unused when key 0 is not down.
        if (!GameScreen2.keyPressedFlags[0]) {
            return;
        }
        GameScreen2.keyPressedFlags[0] = false;
        GameState player = GameState.getInstance();
        Sprite nearest = null;
        // Starting at reach + 1 means an item must be at most 24 pixels away. With equal distances
        // the earlier item wins.
        int best = PICK_REACH + 1;
        for (int i = 0; i < sprites.size(); i++) {
            Sprite item = (Sprite) sprites.elementAt(i);
            int distance = MathUtil.distance(player.posX, player.posY, item.posX, item.posY);
            // Items already asked for are skipped, so a second press asks for the next nearest.
            if (!item.active && distance < best) {
                best = distance;
                nearest = item;
            }
        }
        if (nearest != null) {
            Messenger.getInstance().pickUp(nearest.typeId);
            // Marked as soon as the request goes out, without waiting for the server.
            nearest.active = true;
        }
    }

    /** Key # (the press is used up here): makes the nearest NPC within reach the own player's target and asks to talk to it with the
     * request GameScreen2's command 88817 sends (kind 0, option 0); the server answers with SPEECH. */
    private static void updateNpcTalk() {
        if (!GameScreen2.keyPressedFlags[11]) {
            return;
        }
        GameScreen2.keyPressedFlags[11] = false;
        GameState player = GameState.getInstance();
        UnitPiece nearest = null;
        // Starting at reach + 1 means an NPC must be at most 40 pixels away.
        int best = TALK_REACH + 1;
        for (int i = 0; i < units.size(); i++) {
            UnitPiece piece = (UnitPiece) units.elementAt(i);
            int distance = MathUtil.distance(player.posX, player.posY, piece.posX, piece.posY);
            // Pieces with no unit are skipped before their code is read.
            if (piece.unit != null && piece.unit.code == NPC_CODE && distance < best) {
                best = distance;
                nearest = piece;
            }
        }
        if (nearest != null) {
            // The target is set before the request, whatever the server answers.
            player.target = nearest;
            Messenger.getInstance().sendInteraction((byte) 0, nearest.id, 0, 0);
        }
    }

    /** Runs the timed on-map effects (Actor.activeList: speech bubbles and the like); each one takes itself out
     * of the list when it is done, so the list is walked from the end. */
    private static void updateActors() {
        // Walked from the end so an actor can remove itself without skipping the next one.
        for (int i = Actor.activeList.size() - 1; i >= 0; i--) {
            ((Actor) Actor.activeList.elementAt(i)).update();
        }
        for (int i = effects.size() - 1; i >= 0; i--) {
            ((Swarm) effects.elementAt(i)).update();
        }
        // The weather is walked forwards, so a layer must not remove itself during update.
        for (int i = 0; i < weather.size(); i++) {
            ((EffectLayer) weather.elementAt(i)).update();
        }
    }

    /** The current map's weather layers (EffectLayer), server-set (WEATHER). */
    public static SyncVector weather = new SyncVector();

    /** Draws the weather over the map; the layers draw in screen coordinates and narrow the clip, which is opened to
     * the whole screen again. */
    private static void paintWeather(ScaledGraphics g) {
        for (int i = 0; i < weather.size(); i++) {
            ((EffectLayer) weather.elementAt(i)).render(g);
        }
        // Without this reset, the narrowed clip would cut off everything drawn after the weather.
        g.setClip(0, 0, GameScreen2.screenWidth, GameScreen2.screenHeight);
    }

    /** Draws the timed on-map effects; map coordinates, inside the camera translation. */
    private static void paintActors(ScaledGraphics g) {
        for (int i = 0; i < Actor.activeList.size(); i++) {
            ((Actor) Actor.activeList.elementAt(i)).render(g);
        }
        for (int i = 0; i < effects.size(); i++) {
            ((Swarm) effects.elementAt(i)).draw(g);
        }
    }

    /** Draws each ground item's picture (ImageCache, by item id; asked from the server when missing) at its spot. */
    private static void paintGroundItems(ScaledGraphics g) {
        for (int i = 0; i < sprites.size(); i++) {
            Sprite item = (Sprite) sprites.elementAt(i);
            CacheEntry picture = ImageCache.getEntry(item.source.id);
            if (picture != null && picture.image != null) {
                g.drawImage(picture.image, item.posX, item.posY, TileTables.paletteG);
            }
        }
    }

    /** The HUD in screen coordinates: the own skills' icons with their cooldown along the bottom, above the soft
     * keys, and the party members (class icon and name) down the left. */
    private static void paintSkillsAndParty(ScaledGraphics g) {
        SyncVector skills = GameState.getInstance().skills;
        // Icons sit 12 pixels above the soft keys, 22 pixels apart. For example, the third skill
        // is drawn at x 56.
        int y = GameScreen2.screenHeight - GameScreen4.offsetY - 12;
        for (int i = 0; i < skills.size(); i++) {
            ((Unit) skills.elementAt(i)).draw(12 + i * 22, y, g);
        }
        for (int i = 0; i < slots.size(); i++) {
            Slot member = (Slot) slots.elementAt(i);
            // One party row every 14 pixels, with the name 16 pixels right of the icon.
            SpriteFrames.drawFrameAt(g, member.kind, 2, 2 + i * 14, 0, TileTables.paletteB);
            BitmapFont.fontTiny.drawText(g, member.label, 16, 2 + i * 14, 0);
        }
    }

    /** The monsters' frame updates (each one takes itself out of entityList when its hit points are spent, so the
     * list is walked from the end); then FIRE: with no chosen monster (GameState.focus) or a dead or vanished one it
     * chooses the nearest live monster in view, else it attacks the chosen one (Messenger.attack, kind 1). */
    private static void updateMonsters() {
        // Walked from the end because a monster may remove itself during update.
        for (int i = entityList.size() - 1; i >= 0; i--) {
            ((Candidate) entityList.elementAt(i)).update();
        }
        if (!GameScreen2.keyPressedFlags[5]) {
            return;
        }
        GameState player = GameState.getInstance();
        // The contains test catches a focus that has left entityList but was never marked dead.
        if (player.focus != null && !player.focus.dead && entityList.contains(player.focus)) {
            SyncVector mobs = new SyncVector();
            mobs.addElement(player.focus);
            Messenger.getInstance().attack(mobs, new SyncVector(), 1);
            return;
        }
        // Focus is cleared before the search, so it stays null when no live monster is in view.
        // Choosing a monster does not attack; the next FIRE does.
        player.focus = null;
        int best = Integer.MAX_VALUE;
        for (int i = 0; i < entityList.size(); i++) {
            Candidate monster = (Candidate) entityList.elementAt(i);
            int distance = MathUtil.distance(player.posX, player.posY, monster.posX, monster.posY);
            // Only monsters whose isBlocked() is true are chosen.
            if (monster.isBlocked() && !monster.dead && distance < best) {
                best = distance;
                player.focus = monster;
            }
        }
    }

    /** Draws the monsters in view (Candidate.draw; the chosen one with its hit point bar); map coordinates. */
    private static void paintMonsters(ScaledGraphics g) {
        for (int i = 0; i < entityList.size(); i++) {
            ((Candidate) entityList.elementAt(i)).draw(g);
        }
    }

    /** World-map region to highlight on the map screen (the current quest's target: its NPC's map), -1 for none
     * (QUEST_TARGET). */
    public static int questRegion = -1;

    public static int hoveredIndex() {
        return questRegion;
    }

    /** Hook the map screen runs before it draws the characters on the local map. */
    public static void rebuild() {
    }

    /** Key * (the press is used up here) opens the world map (MapScreen). */
    private static void updateWorldMap() {
        if (GameScreen2.keyPressedFlags[10]) {
            GameScreen2.keyPressedFlags[10] = false;
            MapScreen.getInstance().enterFullScreen();
        }
    }

    /** The touch stick: a press in the lower left steers like the direction keys. */
    private static final TutorialHint stick = new TutorialHint();
    /** The stick steered last frame: it runs once more after the press ends, to let go of its keys. */
    private static boolean stickHeld;

    /** Pixels the own player walks in one frame while a direction key is held. */
    private static final int STEP = 4;

    /** Walks the own player with the direction keys (keypad 2, 4, 6, 8 or the arrows; 1 and 3 up to the left and
     * right, as the touch stick presses them), tells the server each step
     * and keeps the camera on the player; then the characters' frame updates and the soft keys. */
    public void updateState() {
        // The stick runs one frame after the pointer lifts so it can release the keys it pressed.
        if (GameScreen2.pointerDown || stickHeld) {
            stick.update();
            stickHeld = GameScreen2.pointerDown;
        }
        boolean[] keys = GameScreen2.keyDown;
        // Opposite keys cancel out. For example, 4 and 6 together give dx 0. Key 1 gives dx -4 and
        // dy -4.
        int dx = (keys[6] || keys[3] ? STEP : 0) - (keys[4] || keys[1] ? STEP : 0);
        // Up is negative y, so keys 2, 1 and 3 all move up.
        int dy = (keys[8] ? STEP : 0) - (keys[2] || keys[1] || keys[3] ? STEP : 0);
        // inputLocked stops only the walking. The updates below still run.
        if (!inputLocked && (dx != 0 || dy != 0)) {
            GameState player = GameState.getInstance();
            // The new position is clamped at 0 on the left and top only. The camera follows in the
            // same frame.
            GameState.scrollTo(Math.max(0, player.posX + dx), Math.max(0, player.posY + dy));
            resetView();
        }
        for (int i = 0; i < units.size(); i++) {
            ((GameState) units.elementAt(i)).update();
        }
        // The own player is updated after the other characters.
        GameState.getInstance().update();
        updateGroundItems();
        updateNpcTalk();
        updateActors();
        // Monsters are updated before the FIRE check, so an attack uses this frame's state.
        updateMonsters();
        updateWorldMap();
        updateNotices();
        updateChat();
        // Soft keys last, after the keys used up above.
        super.updateState();
    }

    /** The scene's background, then the characters on the map and the own player, then the soft keys (the HUD is
     * paintHud's). */
    public void paint(ScaledGraphics g) {
        GameScreen2.drawOverlay(g);
        // Everything up to the reverse translate draws in map coordinates. The draw order is the
        // layering: items, monsters, characters, own player, effects.
        g.translate(-cameraX, -cameraY);
        paintGroundItems(g);
        paintMonsters(g);
        for (int i = 0; i < units.size(); i++) {
            ((GameState) units.elementAt(i)).render(g);
        }
        GameState.getInstance().render(g);
        paintActors(g);
        // Undone before the weather and console, which draw in screen coordinates.
        g.translate(cameraX, cameraY);
        paintWeather(g);
        paintConsole(g);
        super.paint(g);
    }

    /** Commands of the play screen's menu bar and chat: 12000 opens the chat tabs' list in the menu bar. The list's
     * items: 12001 shows a tab's lines in the console, 12006 opens the chat input, 12008 closes the console. */
    private static final int TAB_LIST = 12000;
    private static final int SELECT_TAB = 12001;
    private static final int WRITE = 12006;
    private static final int CLOSE_CONSOLE = 12008;
    /** Kind (Tab.state) of the private-conversation tabs, and the number of lines the console shows. */
    private static final int PRIVATE_TAB = 2;
    private static final int CONSOLE_ROWS = 6;

    /** The soft keys: the menu bar (the chat tabs) on the left, the chat input on the right. */
    public World() {
        // The left soft key opens the tab list; the right one opens the chat input directly.
        leftItem = new MenuItem(ObfuscatedStrings.menuLabel, null, TAB_LIST, null);
        rightItem = new MenuItem(ObfuscatedStrings.tabListExtra, null, WRITE, null);
    }

    private static void handleChatCommand(int commandId, Object data) {
        ConsolePanel console = ConsolePanel.getInstance();
        if (commandId == TAB_LIST) {
            SyncVector list = new SyncVector();
            for (int i = 0; i < console.tabs.size(); i++) {
                // The data is the tab's index. It stays right only while console.tabs keeps its
                // order.
                list.addElement(new MenuItem(((Tab) console.tabs.elementAt(i)).name, null, SELECT_TAB, new Integer(i)));
            }
            list.addElement(Delay.createCommand(ObfuscatedStrings.toolsLabel, 99));
            list.addElement(new MenuItem(ObfuscatedStrings.tabListExtra, null, WRITE, null));
            list.addElement(new MenuItem(ObfuscatedStrings.tabListLast, null, CLOSE_CONSOLE, null));
            GameScreen2.messageBox.setItems(list);
            highlightTabs = true;
        } else if (commandId == SELECT_TAB) {
            console.setSelectedIndex(((Integer) data).intValue());
            // Showing a tab clears its news mark.
            console.removeKeyword(console.getSelectedTab().name);
            consoleOpen = true;
            getInstance().scrollToBottom();
        } else if (commandId == WRITE) {
            console.removeKeyword(console.getSelectedTab().name);
            consoleOpen = true;
            getInstance().scrollToBottom();
            ChatPanel.getInstance().active = true;
        } else if (commandId == CLOSE_CONSOLE) {
            consoleOpen = false;
        }
    }

    /** A chat line from the server (CHAT): into the fixed tab of its channel, or for a private one (channel 2) into
     * the sender's own tab, which ConsolePanel opens on the first line; a tab not on show is marked as having news. */
    public static void showChat(String sender, String text, int channel) {
        ConsolePanel console = ConsolePanel.getInstance();
        String name = sender;
        // Channel 2 skips the lookup, so the tab is named after the sender. A channel with no
        // fixed tab also falls back to the sender's name.
        for (int i = 0; channel != PRIVATE_TAB && i < console.tabs.size(); i++) {
            Tab tab = (Tab) console.tabs.elementAt(i);
            if (tab.state == channel) {
                name = tab.name;
                break;
            }
        }
        console.appendText(name, sender, text);
        // Marked as news when the console is closed or a different tab is on show.
        if (!consoleOpen || console.getSelectedTab() != console.findTab(name)) {
            console.addKeyword(name);
        }
    }

    /** While the chat input is open the keys type into it. */
    public void onKeyPressed(int keyCode) {
        if (ChatPanel.getInstance().active) {
            ChatPanel.getInstance().input.handleKey(keyCode);
        }
    }

    private static void updateChat() {
        if (ChatPanel.getInstance().active) {
            ChatPanel.getInstance().input.tick();
        }
    }

    /** The open console (HUD, at the top): the last lines of the chosen tab up to consoleScrollIndex, and under them
     * the chat input while it is open. */
    private static void paintConsole(ScaledGraphics g) {
        if (!consoleOpen) {
            return;
        }
        Tab tab = ConsolePanel.getInstance().getSelectedTab();
        int lineHeight = BitmapFont.fontNarrow.getLineHeight();
        g.setColor(0);
        g.fillRect(0, 0, GameScreen2.screenWidth, CONSOLE_ROWS * lineHeight + 4);
        int last = Math.min(consoleScrollIndex, tab.items.size() - 1);
        int y = 2;
        for (int i = Math.max(0, last - CONSOLE_ROWS + 1); i <= last; i++) {
            BitmapFont.fontNarrow.drawText(g, (String) tab.items.elementAt(i), 2, y, 0);
            y += lineHeight;
        }
        ChatPanel chat = ChatPanel.getInstance();
        if (chat.active) {
            chat.input.left = 0;
            // The input sits just below the console box and spans the whole screen.
            chat.input.top = CONSOLE_ROWS * lineHeight + 4;
            chat.input.width = GameScreen2.screenWidth;
            chat.input.height = BitmapFont.fontShadow.getLineHeight() + 6;
            chat.input.focused = true;
            chat.input.paint(g);
        }
    }

    /** Other characters on the map (server-set). */
    public static SyncVector units = new SyncVector();
    /** Flying missiles (Missile) and swarm effects (Swarm); each removes itself when done. */
    public static SyncVector missiles = new SyncVector();
    public static SyncVector effects = new SyncVector();
    /** Trade window (server-set): open, partner, the partner's items, step (1 = offer locked, 2 = confirmed), money. */
    public static boolean tradeOpen;
    public static Object panelTarget;
    public static Post[] tradeItems;
    public int partnerStage;
    public int partnerValue;
    /** The item being upgraded and its materials (ActionDispatcher, ReconnectTask); UPGRADED empties the materials. */
    public static Post activePost;
    public static Post[] pendingPosts = new Post[18];
    /** The partner's free places in the bag (TRADE_OPEN; -1 = it can take nothing). */
    public int partnerSlots;
    /** Own side: the inventory index to add next, the items and money offered, own step (1 after the offer, 2 after confirming). */
    public static int selectedIndex;
    public static Post[] posts = new Post[12];
    public int offerValue;
    public int ownStage;

    /** Timed status lines (ExpiringLabel) the server sent with STATUS; each goes once its time is up. */
    public static SyncVector statusLines = new SyncVector();

    /** Moves the top ticker (SubtitleQueue) and the bottom strip (BottomTicker) on, and drops the status lines
     * whose time is up. */
    private static void updateNotices() {
        SubtitleQueue.update();
        BottomTicker.tick();
        // Walked from the end so finished lines can be removed in place.
        for (int i = statusLines.size() - 1; i >= 0; i--) {
            ExpiringLabel line = (ExpiringLabel) statusLines.elementAt(i);
            line.tick();
            if (line.finished) {
                statusLines.removeElementAt(i);
            }
        }
    }

    /** Draws the status lines (right-aligned, one under another below the ticker), the two tickers, then opens the
     * clip to the whole screen again (the tickers narrow it to their boxes). */
    private static void paintNotices(ScaledGraphics g) {
        for (int i = 0; i < statusLines.size(); i++) {
            ((ExpiringLabel) statusLines.elementAt(i)).draw(g, GameScreen2.screenWidth - 4, 24 + 12 * i);
        }
        SubtitleQueue.render(g);
        BottomTicker.render(g);
        // Without this reset, the tickers' clip would cut off what super.paint draws.
        g.setClip(0, 0, GameScreen2.screenWidth, GameScreen2.screenHeight);
    }

    /** Shows a notice line. */
    public static void showMessage(String text) {
        TutorialHint.show(text);
    }

    /** Sends a typed command line (the bots look for a player by name with it). */
    public static void sendCommand(String text) {
        Messenger.getInstance().sendText(text);
    }

    /** Takes the character with this id off the map (AutoRetreatTask, before it talks to it). */
    public static void removeEntity(int id) {
        units.removeElement(findCharacter(id));
    }

    /** The event round (ROUND, server-set): its length in seconds and the second it began. */
    public int coinCount;
    public int timer;

    /** The character on the map with this id, or null. */
    public static GameState findCharacter(int id) {
        for (int i = 0; i < units.size(); i++) {
            GameState c = (GameState) units.elementAt(i);
            if (c.id == id) {
                return c;
            }
        }
        return null;
    }

    /** The character on the map with this name, or null. */
    public static GameState findState(String name) {
        for (int i = 0; i < units.size(); i++) {
            GameState c = (GameState) units.elementAt(i);
            if (c.label.equals(name)) {
                return c;
            }
        }
        return null;
    }

    /** Adds the inventory item at selectedIndex to the own offer and marks it as offered. */
    public void beginAction() {
        // selectedIndex must be a valid inventory index. When all 12 places are taken, the item is
        // neither added nor marked.
        Post item = GameState.getInstance().entities[selectedIndex];
        for (int i = 0; i < posts.length; i++) {
            if (posts[i] == null) {
                posts[i] = item;
                item.selected = true;
                return;
            }
        }
    }

    /** Sends the own offer: the items added and offerValue money. */
    public void finishMove() {
        Messenger.getInstance().offer(offerValue, posts);
        // The stage is set locally as soon as the request is sent, without waiting for the server.
        ownStage = 1;
    }

    /** Confirms the trade. */
    public void advance2() {
        Messenger.getInstance().confirm();
        ownStage = 2;
    }

    /** Cancels the trade and takes the own offer back. */
    public void clearActions() {
        Messenger.getInstance().cancel();
        // Items are unmarked before their places are cleared, so the inventory no longer shows
        // them as offered.
        for (int i = 0; i < posts.length; i++) {
            if (posts[i] != null) {
                posts[i].selected = false;
                posts[i] = null;
            }
        }
        offerValue = 0;
        ownStage = 0;
    }
}
