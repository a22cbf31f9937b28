/**
 * A character: the player's own (getInstance) and the others on the map.
 */
public class GameState {
    private static GameState instance;
    /** The character picked on the map, if any. */
    public static GameState selected;
    /** Appearance part placement [facing][part 0..2] = {cell index in the part's World.grids entry, x, y}; server-set. */
    public static int[][][] offsets = new int[0][][];
    public int id;
    public String label;
    public int posX;
    public int posY;
    public int coins;
    /** The inventory. */
    public Post[] entities = new Post[0];
    /** The character or NPC this one has chosen. */
    public GameState target;
    /** Where the character is drawn on screen, its sprite height and its open speech bubble. */
    public int drawX;
    public int drawY;
    public int spriteHeight;
    /** Movement mode; TutorialHint skips its trail check in mode 3. */
    public int mode;
    public Dialogue activeDialogue;
    /** Facing (+1 or -1; Candidate turns to face it and is knocked back along it) and the action state (Candidate and Missile2 test 5 and 14). */
    public int direction2;
    public int state;
    /** Vertical bob offsets of the flying monster types, cycled by Candidate.draw (their values are not in the sources), and the debug overlay switch (Candidate.draw shows the monster's name and template id). */
    public static byte[] tileFlags = new byte[1];
    public static boolean showDebugInfo;
    /** Routine settings whose form the code lacks: RouteTask revives and walks back to its map (blockMode), MoveTask2
     * revives (stopRequested), goes to town with a full bag (skipEnabled) and works out its hunt option from routeFrom,
     * routeTo and routeType. */
    public static boolean blockMode = true;
    public static boolean stopRequested = true;
    public static boolean skipEnabled;
    public static int routeFrom, routeTo, routeType;
    /** On the map: facing (row of offsets), stage (15 = not drawn), side (1 = not mirrored), height of the name above the feet, hidden (nonzero: UnitPiece leaves the drawing to render() here), and the overlay animation with its frame (-1 = stopped). */
    public int facing;
    public int stage;
    public int side;
    public int labelOffset;
    public int hidden;
    public int animIndex;
    public CellGrid animFrames;
    /** Main-quest number, the character's class and the running quest (null = none); server-set. */
    public int shotsFired;
    public Profile activeTool = new Profile();
    public Quest controller;
    /** The monster the character has selected (Candidate.draw shows its HP bar) and its selected skill (Candidate: a dead monster's fall drifts faster when the skill's type id is above 72). */
    public Candidate focus;
    public Unit animator;
    /** The character's skills (Unit: icon, cooldown), server-set (SKILLS). */
    public SyncVector skills = new SyncVector();
    /** Half of the character's hit box (Missile hits inside it). */
    public int halfWidth;
    public int halfHeight;
    /** What SmoothScroller's pointer follows (a point with a size), the last pointed-at target, and whether the view is refreshed when the focus is dropped. */
    public Cell2 focusSprite;
    public Cell2 focusActor;
    public Cell2 lastTarget;
    public boolean needsRefresh;

    /** Drops the pointer's focus. */
    public void clearFocus() {
        focusSprite = null;
        focusActor = null;
    }

    /** Redraws the play view once after the focus was dropped. */
    public void refresh() {
        needsRefresh = false;
        World.resetView();
    }

    /** True while the character stands in the visible play area. */
    public boolean isVisible() {
        return posX >= World.cameraX && posX < World.cameraX + World.viewWidth
                && posY >= World.cameraY && posY < World.cameraY + World.viewHeight;
    }

    /** Draws the character's name centred above it while it is in view. */
    public void render(ScaledGraphics g) {
        if (isVisible() && label != null) {
            BitmapFont.fontTitle.drawText(g, label, posX, posY - labelOffset - 3 - BitmapFont.fontTiny.getLineHeight(), 2, BitmapFont.fontBold);
        }
    }

    /** Per frame: keeps the speech bubble's anchor (drawX, drawY, spriteHeight) on the character. */
    public void update() {
        drawX = posX;
        drawY = posY;
        spriteHeight = labelOffset;
    }

    public static GameState getInstance() {
        if (instance == null) {
            instance = new GameState();
        }
        return instance;
    }

    /** Inventory index (Post.layer) of the first own item of this item id, -1 when there is none. */
    public static int findElement(int itemId) {
        Post item = findEntityById(itemId);
        return item == null ? -1 : item.layer;
    }

    /** The first own item of this item id, or null. */
    public static Post findEntityById(int itemId) {
        Post[] bag = getInstance().entities;
        for (int i = 0; i < bag.length; i++) {
            if (bag[i] != null && bag[i].context != null && bag[i].context.id == itemId) {
                return bag[i];
            }
        }
        return null;
    }

    /** Free places in the own inventory (its empty slots). */
    public static int countActiveEntities() {
        int free = 0;
        Post[] bag = getInstance().entities;
        for (int i = 0; i < bag.length; i++) {
            if (bag[i] == null) {
                free++;
            }
        }
        return free;
    }

    /** How many items the own inventory holds, each stack counted by its size. */
    public static int countStackedItems() {
        int count = 0;
        Post[] bag = getInstance().entities;
        for (int i = 0; i < bag.length; i++) {
            if (bag[i] != null) {
                count += bag[i].count;
            }
        }
        return count;
    }

    /** The own equipped items by equipment place (server-set, EQUIPMENT; null = nothing there). */
    public Post[] hazards = new Post[10];
    /** The choice that picks quest 12's item in ActionDispatcher (1: one item, else the other); no reply sets it. */
    public int idleTicks;

    /** Most hit points, magic points and most magic points (server-set, STATS). */
    public int maxSpeed;
    public int depth;
    public int maxDepth;
    /** PvP standing: side (3 = outlaw, 1 = the side that may fight its own), the id of the declared enemy and of the
     * duel partner (-1 none), and the character's companion (null none). */
    public int alignment;
    public int partner = -1;
    public int group = -1;
    public GameState companion;
    /** The timed effects on the character (ActiveObject), server-set (EFFECTS). */
    public SyncVector activeObjects = new SyncVector();
    /** Routine settings whose form the code lacks: potions below these percentages of hit points (16) and magic
     * points (17), wait to be revived while a party member lives (partyMode), pick another ready skill when the
     * attack skill is cooling down (debugOverlay), and the skills that rule: buffs 67-72 only with a companion
     * (companionMode), skill 31 (specialEnabled), heal 4 only below the hit point percentage (healEnabled). */
    public static int anchorPercent;
    public static int depthPercent;
    public static boolean partyMode;
    public static boolean debugOverlay;
    public static boolean companionMode;
    public static boolean specialEnabled;
    public static boolean healEnabled;
    /** PageScanner's sweep revives dead party members with the revive skill (category 4) first; no form sets it. */
    public static boolean autoRevive;

    /** True when the own inventory holds an item of this id. */
    public static boolean hasSpriteOfType(int itemId) {
        return findElement(itemId) >= 0;
    }

    /** How many items of this id the own inventory holds. */
    public static int countByType(int itemId) {
        int count = 0;
        Post[] bag = getInstance().entities;
        for (int i = 0; i < bag.length; i++) {
            if (bag[i] != null && bag[i].context != null && bag[i].context.id == itemId) {
                count += bag[i].count;
            }
        }
        return count;
    }

    /** Uses the first own item of this category (16 a hit point potion, 17 a magic point potion) and waits for the
     * inventory to come back. */
    public void hasTarget(int category) {
        Post[] bag = entities;
        for (int i = 0; i < bag.length; i++) {
            if (bag[i] != null && bag[i].context != null && bag[i].context.category == category) {
                Messenger.getInstance().requestUpdate(bag[i].layer);
                Network.awaitReply();
                return;
            }
        }
    }

    /** The own cast of a skill after the attack request went out: its move (the skill's entry in World.blockTypes) is
     * kept for the drawing; frame is always 0 in the callers. */
    public void recordMove(Object move, int frame) {
        lastMove = move;
    }

    /** The ground item and the NPC the character has chosen (the PvP routine drops them when it picks a character). */
    public Sprite targetItem;
    public GameState targetNpc;
    /** The move of the skill last cast (recordMove). */
    public Object lastMove;

    /** Drops the own player; the next getInstance() starts a new one. */
    public static void clearAll() {
        instance = null;
        selected = null;
    }

    /** Hook OptionsForm calls after saving its options; MoveTask reads them from OptionsForm directly. */
    public static void applySettings() {
    }

    /** Hit points; 0 or less while the character is dead. */
    public int hp;
    /** Character level (MapScreen colours the monsters against it), and the map markers (Token.column = world-map region) shown on the world map. */
    public int level;
    public SyncVector pendingEvents = new SyncVector();
    /** The own quest of this kind (Token.type: 0 the repeatable kill quest, 1 the daily one) among pendingEvents
     * (QUESTS: line the monster type, column its map, start/end killed/needed), or null. */
    public static Token currentToken(int type) {
        SyncVector quests = getInstance().pendingEvents;
        for (int i = 0; i < quests.size(); i++) {
            Token quest = (Token) quests.elementAt(i);
            if (quest.type == type) {
                return quest;
            }
        }
        return null;
    }

    /** The own pet's tier (0..50 by tens): the daily routine buys its food (item 23 + tier / 10, 29 at 50) from
     * shop 9. Nothing in the code sets it. */
    public static int supplyTier;
    /** The own player's two experience values and its speed stat (server-set, PROGRESS, with the level): PageCacheTicker
     * weighs timer2 (frameStamp while timer2 is 0 or less) against World.scales of the level, and fights while speed is
     * at most 10. */
    public long timer2;
    public long frameStamp;
    public int speed;

    /** A monster's or missile's hit lands here (Candidate.update, Missile2): power comes off the hit points. The second value, the attacker's big-type flag and its template id come with it; no caller shows more. */
    public void takeHit(int power, int range, boolean guided, int kind) {
        hp -= power;
    }

    /** Moves the own player to x,y and tells the server. */
    public static void scrollTo(int x, int y) {
        GameState player = getInstance();
        player.posX = x;
        player.posY = y;
        Messenger.getInstance().sendPosition(x, y);
    }

    /** True when x,y lies in the visible play area. */
    public static boolean isReachable(int x, int y) {
        return x >= World.cameraX && x < World.cameraX + World.viewWidth
                && y >= World.cameraY && y < World.cameraY + World.viewHeight;
    }

    /** Hook Delay calls after saving CommandProcessor.startTime. */
    public static void reset() {
    }

    /** The time of day set in Settings, in minutes. */
    public static int counter2;

    /** Minutes of the day at hour:minute. */
    public static int combine(int hour, int minute) {
        return hour * 60 + minute;
    }
}
