import java.util.Calendar;

// Task driven by a small state machine that restarts once per day
public final class AutoTask extends Task {

    // === State Machine ===

    // Current state of the task (0 to 4)
    public int state;
    public int index;
    private boolean enabled;
    private boolean locked;
    private int target;
    private boolean idle;
    private int day;
    private long startTime;
    public static boolean retry;
    private int savedIndex, savedLevel;
    private boolean savedFlag;
    public static boolean busy;
    public static boolean finished;

    private long lastCheck;

    // === Initialization ===

    public final void setup(int index, int stage, int subStage, boolean enabled, boolean locked) {
        super.onStart();
        this.map = stage;
        this.zone = subStage;
        this.index = index;
        this.enabled = enabled;
        this.locked = locked;
        this.state = 0;
        this.lastCheck = 0;
        this.idle = true;
        this.target = -1;

        // Before 2:00 the previous day still counts as the current one
        Calendar cal = MathUtil.getCalendar();
        if (cal.get(Calendar.HOUR_OF_DAY) < 2) {
            day = cal.get(Calendar.DAY_OF_MONTH) - 1;
        } else {
            day = cal.get(Calendar.DAY_OF_MONTH);
        }
    }

    public final void onResume() {
        lastCheck = 0;
        super.onResume();
    }

    // === State Machine Tick ===

    public final void advance() {
        switch (state) {
            case 0: {
                Calendar cal = MathUtil.getCalendar();
                day = cal.get(Calendar.DAY_OF_MONTH);
                if (GameMode.isRestricted(map)) return;
                state = 2;
                startTime = System.currentTimeMillis();
                savedIndex = map;
                savedLevel = zone;
                savedFlag = zoneMatters;
                idle = false;
                busy = false;
                finished = false;
                break;
            }
            case 1: {
                state = 3;
                startTime = System.currentTimeMillis();
                idle = false;
                break;
            }
            case 2: {
                state = 1;
                startTime = System.currentTimeMillis();
                retry = false;
                break;
            }
            case 3: {
                state = 0;
                idle = false;
                CommandProcessor.clearAll();
                break;
            }
            case 4: {
                state = 0;
                idle = false;
                break;
            }
        }
    }

    public final void tick() {
        if (isActive()) {
            setActive(true);
            return;
        }

        Calendar cal = MathUtil.getCalendar();
        int today = cal.get(Calendar.DAY_OF_MONTH);
        int hour = cal.get(Calendar.HOUR_OF_DAY);
        int minute = cal.get(Calendar.MINUTE);

        switch (state) {
            case 0:
                idleTick(today, hour, minute);
                break;
            case 1:
                checkTick();
                break;
            case 2:
                navigateTick(cal);
                break;
            case 3:
                if (!idle) {
                    if (GameMode.mapId == 1 && GameMode.zoneId == 21) {
                        World.setMode(5, 1, 0);
                        if (Network.isReady()) {
                            if (cal.get(Calendar.DAY_OF_WEEK) == Calendar.MONDAY) {
                                World.setMode(24, 1, 0);
                                Delay.sleep(2000L);
                            }
                            idle = true;
                        }
                        return;
                    }
                    requestMode(1, 21, -1, -1);
                    return;
                }
                advance();
                break;
        }
    }

    // === State 0 ===

    private void idleTick(int today, int hour, int minute) {
        if (!idle && target > 0) {
            if (GameMode.mapId != target) {
                requestMode(target, -2, -1, -1);
                return;
            }
            World.setMode(5, 1, 0);
            if (Network.isReady()) {
                idle = true;
                map = savedIndex;
                zone = savedLevel;
                zoneMatters = savedFlag;
                anyZone = false;
            }
            return;
        }

        if (target < 0 && (GameMode.isAllowed(GameMode.mapId) || GameMode.isOpen(GameMode.mapId))) {
            target = GameMode.mapId;
        }

        // A new day starts once the clock has passed 2:30
        if (today != this.day && hour >= 2 && minute >= 30) {
            advance();
            return;
        }

        if (map == GameMode.mapId && (anyZone || zone == GameMode.zoneId)) {
            if (GameState.skipEnabled && CommandProcessor.isActive()
                    && GameState.countActiveEntities() < 5
                    && !GameMode.isRestricted(GameMode.mapId)) {
                returnToTown();
                return;
            }

            if (!locked && !enabled) {
                int spot = chooseMode(GameState.routeFrom, GameState.routeTo, GameState.routeType);
                selectOption(index, spot);
                setPendingId(-1);
            } else {
                GameState player = GameState.getInstance();
                GameState leader;
                if (World.slots.size() > 0) {
                    leader = ((Slot) World.slots.firstElement()).target;
                } else {
                    leader = null;
                }

                // Use the first type 4 skill on a party member whose hp is at or below zero
                if (locked && World.slots.size() > 0 && player.activeTool.kind == 6) {
                    for (int i = 0; i < player.skills.size(); i++) {
                        Unit skill = (Unit) player.skills.elementAt(i);
                        if (skill != null && skill.type.category == 4) {
                            if (!skill.isActive()) {
                                for (int j = 0; j < World.slots.size(); j++) {
                                    Slot member = (Slot) World.slots.elementAt(j);
                                    if (member.slotId != player.id && member.target != null && member.target.hp <= 0) {
                                        int x = player.posX;
                                        int y = player.posY;
                                        GameState.scrollTo(member.target.posX, member.target.posY);
                                        Delay.sleep(500L);
                                        Messenger.getInstance().revive(member.slotId);
                                        skill.spawnTime = System.currentTimeMillis();
                                        skill.flashing = true;
                                        player.recordMove(World.blockTypes[skill.typeId], 0);
                                        Delay.sleep(1000L);
                                        GameState.scrollTo(x, y);
                                        return;
                                    }
                                }
                            }
                            break;
                        }
                    }
                }

                // Use the first ready type 2 skill on the party leader
                if (enabled && canAssist() && leader != null && player.activeTool.kind == 6) {
                    for (int i = 0; i < player.skills.size(); i++) {
                        Unit skill = (Unit) player.skills.elementAt(i);
                        if (skill != null && !skill.isActive() && skill.type.category == 2
                                && (skill.typeId < 67 || skill.typeId > 72)
                                && (skill.typeId != 47
                                || leader.hp < leader.maxSpeed * GameState.anchorPercent / 100)) {
                            System.currentTimeMillis();
                            for (int j = 0; j < leader.activeObjects.size(); j++) {
                                leader.activeObjects.elementAt(j);
                            }
                            int x = player.posX;
                            int y = player.posY;
                            GameState.scrollTo(leader.posX, leader.posY);
                            Messenger.getInstance().selectSkill(skill.typeId);
                            Messenger.getInstance().castOnSelf();
                            skill.spawnTime = System.currentTimeMillis();
                            skill.flashing = true;
                            player.recordMove(World.blockTypes[skill.typeId], 0);
                            Delay.sleep(1000L);
                            GameState.scrollTo(x, y);
                            break;
                        }
                    }
                }
            }

            Post item;
            if (System.currentTimeMillis() - lastCheck > 602000L
                    && GameState.countActiveEntities() > 1
                    && (item = GameState.findEntityById(38)) != null) {
                Messenger.getInstance().requestUpdate(item.layer);
                lastCheck = System.currentTimeMillis();
            }
            return;
        }

        requestMode(map, zone, x, y);
    }

    // === State 1 ===

    private void checkTick() {
        if (CommandProcessor.currentName != null
                && System.currentTimeMillis() - startTime < 3600000L) {
            if (GameMode.mapId == 1
                    && GameMode.zoneId == 21) {
                Token invItem = GameState.currentToken(1);
                boolean useShop = GameState.getInstance().label
                        .equals(CommandProcessor.currentName);

                if (retry && useShop) {
                    advance();
                    Messenger.getInstance().sendText(StringDecoder.decode(""));
                    return;
                }

                if (invItem == null) {
                    GameState npc = World.findCharacter(25);
                    GameState.scrollTo(npc.posX, npc.posY);
                    Network.pause(300000L);
                    if (useShop) {
                        World.setMode(25,
                                World.state + 1, 0);
                        Network.isReady();
                        Delay.sleep(2000L);
                    }
                } else if (invItem.start >= invItem.end) {
                    World.setMode(25, World.state + 1, 2);
                    Network.isReady();
                    Delay.sleep(2000L);
                } else if (useShop) {
                    ActionTask buyClick = CommandProcessor.audioPlayer;
                    buyClick.onStart();
                    buyClick.zoneMatters = true;
                    CommandProcessor.push(buyClick);
                    Messenger.getInstance()
                            .sendText(StringDecoder.decode("") + buyClick.map
                                    + " " + buyClick.zone
                                    + " " + buyClick.level);
                }
                return;
            }

            requestMode(1, 21, -1, -1);
            return;
        }
        advance();
    }

    // === State 2 ===

    private void navigateTick(Calendar cal) {
        if (GameState.getInstance().level >= 30
                && System.currentTimeMillis() - startTime < 10800000L) {
            if (!idle) {
                if (GameMode.mapId == 1
                        && GameMode.zoneId == 21) {

                    if (GameState.supplyTier <= 50) {
                        int animalSlot;
                        if (GameState.supplyTier == 50) {
                            animalSlot = 29;
                        } else {
                            animalSlot = 23 + GameState.supplyTier / 10;
                        }

                        int have = GameState.countByType(animalSlot);
                        int need;
                        if (have >= 2) {
                            need = 0;
                        } else {
                            need = 2 - have;
                        }
                        if (need > 0) {
                            World.setMode(4, 0, 0);
                            if (GameState.supplyTier == 50) {
                                Messenger.getInstance().sendPurchase(
                                        9, 7, need);
                            } else {
                                Messenger.getInstance().sendPurchase(
                                        9, GameState.supplyTier / 10, need);
                            }
                            Network.awaitPurchaseReply();
                        }
                    }

                    if (cal.get(Calendar.DAY_OF_WEEK) == Calendar.MONDAY) {
                        World.setMode(24, 1, 0);
                        Delay.sleep(2000L);
                    }

                    idle = true;

                    // Pick the next stage by level
                    int level = GameState.getInstance().level;
                    if (level >= 90) {
                        Network.open();
                        CommandProcessor.push(started(new CityTimer()));
                        busy = true;
                        return;
                    }
                    int taskType;
                    if (level < 40) {
                        taskType = 91;
                    } else if (level < 50) {
                        taskType = 94;
                    } else if (level < 60) {
                        taskType = 105;
                    } else if (level < 70) {
                        taskType = 114;
                    } else {
                        taskType = 125;
                    }

                    map = taskType;
                    anyZone = true;
                    zoneMatters = false;

                    if (level >= 60 && level < 70) {
                        if (World.slots.size() > 1) {
                            Messenger.getInstance().show();
                        }
                        return;
                    }
                    if (CommandProcessor.currentName != null) {
                        Network.open();
                        return;
                    }
                    advance();
                    return;
                }
                requestMode(1, 21, -1, -1);
                return;
            }

            if (!busy) {
                if (GameMode.mapId == map) {
                    selectOption(-1, -1);
                    setPendingId(-1);
                } else {
                    requestMode(map, -2, -1, -1);
                }
                return;
            }
            if (!GameMode.isOpen(GameMode.mapId)) {
                return;
            }

            World.setMode(0, 2, 0);
            Messenger.getInstance().reset();
            idle = false;
            busy = false;
            if (!finished) {
                return;
            }
        }
        advance();
    }

    // === Utility ===

    public final boolean isPartyStage() {
        if (!(CommandProcessor.currentNode instanceof AutoTask)) return false;
        if (state != 2) return false;
        int level = GameState.getInstance().level;
        return level >= 60 && level < 70;
    }

    public final String toString() {
        if (enabled && locked) return StringDecoder.decode("");
        if (enabled) return StringDecoder.decode("");
        if (locked) return StringDecoder.decode("");
        if (index >= 0 && index < Candidate.animations.length) {
            return StringDecoder.decode("") + Candidate.animations[index].name;
        }
        return StringDecoder.decode("");
    }

    public final void handleCommand(String input) {
        if (CommandProcessor.currentName == null || GameMode.isRestricted(map) || !input.startsWith(StringDecoder.decode("")))
            return;

        if (!GameState.getInstance().label.equals(CommandProcessor.currentName)) {
            CommandProcessor.push(new TimedStepTask(target));
            return;
        }

        int level = GameState.getInstance().level;
        SyncVector items = new SyncVector();
        SyncVector slots = new SyncVector();

        if (level >= 40 && level <= 60) {
            if (input.indexOf(StringDecoder.decode("")) > 0) {
                items.addElement(new Integer(34));
                slots.addElement(new Integer(32));
            }
            if (input.indexOf(StringDecoder.decode("")) > 0) {
                items.addElement(new Integer(35));
                slots.addElement(new Integer(32));
            }
            if (input.indexOf(StringDecoder.decode("")) > 0) {
                items.addElement(new Integer(52));
                slots.addElement(new Integer(48));
            }
            if (input.indexOf(StringDecoder.decode("")) > 0) {
                items.addElement(new Integer(14));
                slots.addElement(new Integer(10));
            }
            if (input.indexOf(StringDecoder.decode("")) > 0) {
                items.addElement(new Integer(14));
                slots.addElement(new Integer(10));
            }
            if (input.indexOf(StringDecoder.decode("")) > 0) {
                items.addElement(new Integer(15));
                slots.addElement(new Integer(10));
            }
            if (input.indexOf(StringDecoder.decode("")) > 0) {
                items.addElement(new Integer(68));
                slots.addElement(new Integer(38));
            }
            if (input.indexOf(StringDecoder.decode("")) > 0) {
                items.addElement(new Integer(16));
                slots.addElement(new Integer(10));
            }
        }

        if (level >= 50 && level <= 70) {
            if (input.indexOf(StringDecoder.decode("")) > 0) {
                items.addElement(new Integer(67));
                slots.addElement(new Integer(38));
            }
            if (input.indexOf(StringDecoder.decode("")) > 0) {
                items.addElement(new Integer(44));
                slots.addElement(new Integer(43));
            }
        }

        if (level >= 60 && level <= 80) {
            if (input.indexOf(StringDecoder.decode("")) > 0) {
                items.addElement(new Integer(41));
                slots.addElement(new Integer(43));
            }
            if (input.indexOf(StringDecoder.decode("")) > 0) {
                items.addElement(new Integer(59));
                slots.addElement(new Integer(38));
            }
            if (input.indexOf(StringDecoder.decode("")) > 0) {
                items.addElement(new Integer(24));
                slots.addElement(new Integer(38));
            }
            if (input.indexOf(StringDecoder.decode("")) > 0) {
                items.addElement(new Integer(45));
                slots.addElement(new Integer(43));
            }
        }

        if (level >= 70 && level <= 100) {
            if (input.indexOf(StringDecoder.decode("")) > 0) {
                items.addElement(new Integer(19));
                slots.addElement(new Integer(17));
            }
            if (input.indexOf(StringDecoder.decode("")) > 0) {
                items.addElement(new Integer(36));
                slots.addElement(new Integer(38));
            }
            if (input.indexOf(StringDecoder.decode("")) > 0) {
                items.addElement(new Integer(54));
                slots.addElement(new Integer(43));
            }
        }

        if (level >= 90) {
            if (input.indexOf(StringDecoder.decode("")) > 0) {
                items.addElement(new Integer(143));
                slots.addElement(new Integer(target));
            }
            if (input.indexOf(StringDecoder.decode("")) > 0) {
                items.addElement(new Integer(141));
                slots.addElement(new Integer(target));
            }
        }

        if (items.size() > 0) {
            CommandProcessor.push(new TimedStepTask(items, slots, target));
        }
    }

    /** The own player can cast on the leader: alive (the party revive above asks no more either). */
    private boolean canAssist() {
        return GameState.getInstance().hp > 0;
    }

    /** A task pushed from here runs its onStart first, as the routines the tools list starts do. */
    private static Task started(Task task) {
        task.onStart();
        return task;
    }
}
