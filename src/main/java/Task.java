/**
 * Base of the automatic-play routines: CommandProcessor's worker runs the current one, one tick at a time.
 *
 * Members:
 *   fields      owner, startTime, map, zone, x, y (the spot; -1 none), mapName, anyZone (the map's zone doesn't
 *               matter), zoneMatters
 *   statics     paused, lastActionTime, currentUnit (the attack skill), foundCandidates / foundStates (the monster
 *               and character lists of the attack request)
 *   lifecycle   tick() (every routine's step), onStart() (before push), onResume() (back from a sub-task),
 *               toString() (the routine's name)
 *   helpers     requestMode(map, zone, x, y) (travel), changeZone(zone), selectOption(type, mode) (hunt),
 *               setPendingId(item) (loot), chooseMode(a, b, c), returnToTown(), preTick() / midTick() /
 *               handleSelection(), prepareRoute(index, facing), lootNearby()
 *   static      delay(ms) (sleep), isActive() (dead?), setActive(flag) (revive and wait), reschedule(),
 *               finishTask(), setProgress(zone) (change zone through the zone keeper, MoveTask4), pathTo(x, y),
 *               remove(monster)
 */
public abstract class Task {
    /** The task that was current when this one was pushed. */
    public Task owner;
    /** When the routine started (onStart). */
    public long startTime;
    /** Where the routine works: map, zone (-2 any), the spot x,y (-1 none) and the map's name. */
    public int map;
    public int zone;
    public int x = -1;
    public int y = -1;
    public String mapName;
    /** The map has a single zone, so any zone counts as arrived. */
    public boolean anyZone;
    /** The zone counts when arriving (set from GameMode.isValid(map)). */
    public boolean zoneMatters;

    /** When false, an open selection of the own player (GameState.selected) is handled first. */
    public static boolean paused;
    /** When the routines last attacked. */
    public static long lastActionTime;
    /** The skill the routines attack with: hp and mp are its reach in x and y, level the most targets. */
    public static Unit currentUnit;
    /** The monsters and the characters of the next attack request. */
    public static SyncVector foundCandidates = new SyncVector();
    public static SyncVector foundStates = new SyncVector();

    /** Reach of an attack in x and y when no skill is chosen. */
    private static final int REACH = 80;

    /** One step of the routine. It may sleep: it runs on CommandProcessor's worker thread. */
    protected abstract void tick();

    /** Run by whoever starts the routine, before CommandProcessor.push; subclasses take their spot here. */
    public void onStart() {
        // Set before CommandProcessor.push, so a routine's time limits count from the user's
        // choice, not from its first tick.
        startTime = System.currentTimeMillis();
        // Nothing visible chooses the attack skill: with none chosen the routines take the first own skill.
        if (currentUnit == null && GameState.getInstance().skills.size() > 0) {
            currentUnit = (Unit) GameState.getInstance().skills.elementAt(0);
        }
        // Stays null when there are no own skills, because currentUnit is null then too.
        if (GameState.getInstance().animator == null) {
            GameState.getInstance().animator = currentUnit;
        }
    }

    /** Run when the routine is current again after the task it pushed has ended. */
    public void onResume() {
    }

    /** One step toward map and zone (zone -2 = any, -1 = keep), then toward the spot x,y (-1 = no spot). */
    protected void requestMode(int map, int zone, int x, int y) {
        // One step per call: map first, then zone, then spot. Callers call again each tick until
        // all three match. The map change blocks the worker until the move is done.
        if (GameMode.mapId != map) {
            Messenger.getInstance().sendEnter(map, zone);
            Network.awaitMapChange();
        } else if (zone >= 0 && !anyZone && GameMode.zoneId != zone) {
            changeZone(zone);
        } else if (x != -1 && y != -1) {
            GameState.scrollTo(x, y);
        }
    }

    /** Moves to another zone of the current map and waits for it. */
    protected void changeZone(int zone) {
        Messenger.getInstance().sendChangeZone(zone, -1);
        Network.awaitMapChange();
    }

    /** Attacks the nearest living monster of a type (-1 any), first walking up to it when it is out of reach. mode
     * is the hunt option the callers work out (chooseMode); nothing in the code says what the server makes of it,
     * so the request aims at monsters either way. */
    protected void selectOption(int type, int mode) {
        GameState me = GameState.getInstance();
        Candidate best = null;
        int bestDistance = Integer.MAX_VALUE;
        for (int i = 0; i < World.entityList.size(); i++) {
            Candidate monster = (Candidate) World.entityList.elementAt(i);
            // Manhattan distance. With equal distances the earlier monster in entityList wins,
            // because the test is strict.
            int distance = Math.abs(monster.posX - me.posX) + Math.abs(monster.posY - me.posY);
            // Only monsters with frameTotal > 0 are candidates.
            if (monster.frameTotal > 0 && (type == -1 || monster.typeIndex == type) && distance < bestDistance) {
                best = monster;
                bestDistance = distance;
            }
        }
        // With no candidate there is no attack and no delay, and lastActionTime stays as it was.
        if (best == null) {
            return;
        }
        // Without a chosen skill the reach is the 80-pixel default on both axes.
        int reachX = currentUnit != null ? currentUnit.hp : REACH;
        int reachY = currentUnit != null ? currentUnit.mp : REACH;
        if (Math.abs(best.posX - me.posX) > reachX || Math.abs(best.posY - me.posY) > reachY) {
            // The walk and the attack happen in the same call; the attack is sent right after
            // scrollTo.
            GameState.scrollTo(best.posX, best.posY);
        }
        // Both lists are emptied first, so the request holds exactly this one monster and no
        // characters.
        foundCandidates.removeAllElements();
        foundStates.removeAllElements();
        foundCandidates.addElement(best);
        Messenger.getInstance().attack(foundCandidates, foundStates, 1);
        lastActionTime = System.currentTimeMillis();
        // The 500 ms sleep spaces out attacks, since the worker calls this every tick.
        delay(500L);
    }

    /** Forgets the routines' last attack (its time and its monster and character lists), as after a map change. */
    public static void reset() {
        lastActionTime = 0L;
        foundCandidates.removeAllElements();
        foundStates.removeAllElements();
    }

    /** Picks up a ground item of an item id (-1 any) within reach. */
    protected void setPendingId(int itemId) {
        Sprite item = itemInReach(itemId);
        if (item != null) {
            // Blocks until the server replies, so only one pick-up request is open at a time.
            Messenger.getInstance().pickUp(item.typeId);
            Network.awaitReply();
        }
    }

    /** True when a ground item lies within reach of the own player. */
    protected boolean lootNearby() {
        return itemInReach(-1) != null;
    }

    /** The first ground item of an item id (-1 any) within reach of the own player, or null. */
    private static Sprite itemInReach(int itemId) {
        GameState me = GameState.getInstance();
        for (int i = 0; i < World.sprites.size(); i++) {
            Sprite item = (Sprite) World.sprites.elementAt(i);
            // With id -1, items without a source also count. With a given id, an item needs a
            // source with that id.
            if ((itemId == -1 || item.source != null && item.source.id == itemId)
                    && Math.abs(item.posX - me.posX) <= REACH && Math.abs(item.posY - me.posY) <= REACH) {
                return item;
            }
        }
        return null;
    }

    /** The hunt option from the three user settings (GameState's route settings): the first one set, else -1. */
    protected int chooseMode(int first, int second, int third) {
        // The first setting above zero wins. For example, (0, 5, 3) gives 5; three values of zero
        // or less give -1.
        return first > 0 ? first : second > 0 ? second : third > 0 ? third : -1;
    }

    /** Goes back to the start of the world (map 1) when the bag is nearly full. */
    protected void returnToTown() {
        // Zone -2 accepts any zone of map 1, and -1,-1 asks for no spot. Like requestMode, it
        // takes one step per call.
        requestMode(1, -2, -1, -1);
    }

    /** Start-of-tick hooks (before the death check, after it) and the handling of an open selection. */
    protected void preTick() {
    }

    protected void midTick() {
    }

    protected void handleSelection() {
        // The default handling just drops the selection.
        GameState.selected = null;
    }

    /** Takes the route's point index from CommandProcessor's waypoint list as the spot. */
    protected void prepareRoute(int index, boolean facing) {
        // The index wraps round the list. For example, index 7 with 5 points takes point 2. The
        // list must hold at least one point, since taking the remainder by zero throws.
        int[] point = (int[]) CommandProcessor.activeList2.elementAt(index % CommandProcessor.activeList2.size());
        x = point[0];
        y = point[1];
    }

    /** Walks up to a monster that is out of the attack skill's reach; none (null: TickController while nothing is
     * left to fight but loot lies or the last fight was a moment ago) leaves the player where it stands. */
    protected void selectCandidate(Candidate monster) {
        if (monster != null) {
            GameState.scrollTo(monster.posX, monster.posY);
        }
    }

    /** Walks up to a character that is out of the attack skill's reach. */
    public static void addTarget(GameState target) {
        GameState.scrollTo(target.posX, target.posY);
    }

    /** Sleeps the worker thread. */
    public static void delay(long ms) {
        Delay.sleep(ms);
    }

    /** True while the own player is dead; every routine checks it first. */
    public static boolean isActive() {
        // hp at or below zero counts as dead, so this is true when the player cannot act.
        return GameState.getInstance().hp <= 0;
    }

    /** Asks the server to bring the own player back and waits for the move. */
    public static void setActive(boolean flag) {
        Messenger.getInstance().sendRespawn(flag);
        // Blocks the worker until the server has moved the revived player.
        Network.awaitMapChange();
    }

    /** Called while a map where travel is impossible holds the player; it waits for the map to change. */
    public static void reschedule() {
        Network.awaitMapChange();
    }

    /** Moves to a zone of the current map through the zone keeper (MoveTask4) and waits for it. */
    public static void setProgress(int zone) {
        // Runs MoveTask4 on the calling thread and returns only when its run() ends.
        new MoveTask4(zone).run();
    }

    /** True while the routines hold their fight (TickController skips its fight block): while a trade is open. */
    public static boolean canAct() {
        // Reads the trade flag directly, so a true result means a trade window is open.
        return World.tradeOpen;
    }

    /** True when me may attack the character t: either is an outlaw (side 3), both are on side 1, or t is me's
     * declared enemy or duel partner, or me is t's. */
    public static boolean canSelect(GameState me, GameState t) {
        // && binds before ||. A partner or group id below zero never matches, because of the >= 0
        // tests. For example, sides 1 and 2 with no outlaw and no link give false.
        return t.alignment == 3 || me.alignment == 3 || t.alignment == 1 && me.alignment == 1
                || me.partner >= 0 && me.partner == t.id || me.group >= 0 && me.group == t.id || t.partner == me.id;
    }

    /** True when the character can't be attacked now: dead, or in a state that shields it (5, 14, 15). */
    public static boolean isValidTarget(GameState t) {
        // True means the character is left out of targeting.
        return t.hp <= 0 || t.state == 5 || t.state == 14 || t.state == 15;
    }

    /** The nearest character on the map me may attack, leaving out the names CommandProcessor spares; null if none. */
    public static GameState findTarget(GameState me) {
        GameState best = null;
        int bestDistance = Integer.MAX_VALUE;
        for (int i = 0; i < World.units.size(); i++) {
            GameState t = (GameState) World.units.elementAt(i);
            int distance = Math.abs(t.posX - me.posX) + Math.abs(t.posY - me.posY);
            // A character needs all four: attackable now, attackable by me, not on the spare list,
            // and strictly nearer than the best so far.
            if (!isValidTarget(t) && canSelect(me, t) && !CommandProcessor.hasName(t.label) && distance < bestDistance) {
                best = t;
                bestDistance = distance;
            }
        }
        return best;
    }

    /** The quest's count is reached (CityTimer, on the quest's map): back to town (map 1), where the quest giver
     * takes it and gives the next one; the task itself goes on (its own limits end it: 20 quests, 1 hour). */
    public static void finishTask() {
        // Zone -2 lets the server pick any zone of map 1. The worker blocks until the move is
        // done.
        Messenger.getInstance().sendEnter(1, -2);
        Network.awaitMapChange();
    }

    /** The path hook of RouteTask.computePath: the code has no path finding (the routines walk straight with
     * GameState.scrollTo), so there is no path object to give. */
    public static Candidate pathTo(int x, int y) {
        // Always null, so callers must walk without a path object.
        return null;
    }

    /** Hook Candidate calls when an elite monster (equipType > 0) has died and left World.entityList; the sources show nothing more. */
    public static void remove(Candidate monster) {
    }
}
