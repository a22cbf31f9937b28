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
        super.onInit();
        this.stage = stage;
        this.subStage = subStage;
        this.index = index;
        this.enabled = enabled;
        this.locked = locked;
        this.state = 0;
        this.lastCheck = 0;
        this.idle = true;
        this.target = -1;

        // Before 2:00 the previous day still counts as the current one
        Calendar cal = Clock.getCalendar();
        if (cal.get(Calendar.HOUR_OF_DAY) < 2) {
            day = cal.get(Calendar.DAY_OF_MONTH) - 1;
        } else {
            day = cal.get(Calendar.DAY_OF_MONTH);
        }
    }

    public final void resetTimer() {
        lastCheck = 0;
        super.resetTimer();
    }

    // === State Machine Tick ===

    public final void advance() {
        switch (state) {
            case 0: {
                Calendar cal = Clock.getCalendar();
                day = cal.get(Calendar.DAY_OF_MONTH);
                if (World.isBlocked(stage)) return;
                state = 2;
                startTime = System.currentTimeMillis();
                savedIndex = stage;
                savedLevel = subStage;
                savedFlag = ready;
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
                TaskManager.clearAll();
                break;
            }
            case 4: {
                state = 0;
                idle = false;
                break;
            }
        }
    }

    public final void step() {
        if (isPaused()) {
            setPaused(true);
            return;
        }

        Calendar cal = Clock.getCalendar();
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
                    if (World.currentStage == 1 && World.currentSubStage == 21) {
                        Scene.setCamera(5, 1, 0);
                        if (Actions.isDone()) {
                            if (cal.get(Calendar.DAY_OF_WEEK) == Calendar.MONDAY) {
                                Scene.setCamera(24, 1, 0);
                                Timing.pause(2000L);
                            }
                            idle = true;
                        }
                        return;
                    }
                    transition(1, 21, -1, -1);
                    return;
                }
                advance();
                break;
        }
    }

    // === State 0 ===

    private void idleTick(int today, int hour, int minute) {
        if (!idle && target > 0) {
            if (World.currentStage != target) {
                transition(target, -2, -1, -1);
                return;
            }
            Scene.setCamera(5, 1, 0);
            if (Actions.isDone()) {
                idle = true;
                stage = savedIndex;
                subStage = savedLevel;
                ready = savedFlag;
                pending = false;
            }
            return;
        }

        if (target < 0 && (World.isAllowed(World.currentStage) || World.isOpen(World.currentStage))) {
            target = World.currentStage;
        }

        // A new day starts once the clock has passed 2:30
        if (today != this.day && hour >= 2 && minute >= 30) {
            advance();
            return;
        }

        if (stage == World.currentStage && (pending || subStage == World.currentSubStage)) {
            if (Actor.returnEnabled && TaskManager.hasAnyEntry()
                    && Actor.countActiveEntities() < 5
                    && !World.isBlocked(World.currentStage)) {
                complete();
                return;
            }

            if (!locked && !enabled) {
                int spot = pick(Actor.pickMode, Actor.pickRange, Actor.pickOrder);
                assign(index, spot);
                schedule(-1);
            } else {
                Actor player = Actor.getInstance();
                Actor leader;
                if (Scene.slotList.size() > 0) {
                    leader = ((Member) Scene.slotList.firstElement()).actor;
                } else {
                    leader = null;
                }

                // Use the first type 4 skill on a party member whose hp is at or below zero
                if (locked && Scene.slotList.size() > 0 && player.status.kind == 6) {
                    for (int i = 0; i < player.skills.size(); i++) {
                        Skill skill = (Skill) player.skills.elementAt(i);
                        if (skill != null && skill.info.type == 4) {
                            if (!skill.isCoolingDown()) {
                                for (int j = 0; j < Scene.slotList.size(); j++) {
                                    Member member = (Member) Scene.slotList.elementAt(j);
                                    if (member.id != player.id && member.actor != null && member.actor.hp <= 0) {
                                        int x = player.posX;
                                        int y = player.posY;
                                        Actor.scrollTo(member.actor.posX, member.actor.posY);
                                        Timing.pause(500L);
                                        Commands.getInstance().selectTarget(member.id);
                                        skill.lastUsed = System.currentTimeMillis();
                                        skill.used = true;
                                        player.cast(Scene.skillData[skill.info.id], 0);
                                        Timing.pause(1000L);
                                        Actor.scrollTo(x, y);
                                        return;
                                    }
                                }
                            }
                            break;
                        }
                    }
                }

                // Use the first ready type 2 skill on the party leader
                if (enabled && canAssist() && leader != null && player.status.kind == 6) {
                    for (int i = 0; i < player.skills.size(); i++) {
                        Skill skill = (Skill) player.skills.elementAt(i);
                        if (skill != null && !skill.isCoolingDown() && skill.info.type == 2
                                && (skill.info.id < 67 || skill.info.id > 72)
                                && (skill.info.id != 47
                                || leader.hp < leader.maxHp * Actor.healPercent / 100)) {
                            System.currentTimeMillis();
                            for (int j = 0; j < leader.effects.size(); j++) {
                                leader.effects.elementAt(j);
                            }
                            int x = player.posX;
                            int y = player.posY;
                            Actor.scrollTo(leader.posX, leader.posY);
                            Commands.getInstance().selectSkill(skill.info.id);
                            Commands.getInstance().confirm();
                            skill.lastUsed = System.currentTimeMillis();
                            skill.used = true;
                            player.cast(Scene.skillData[skill.info.id], 0);
                            Timing.pause(1000L);
                            Actor.scrollTo(x, y);
                            break;
                        }
                    }
                }
            }

            InventoryItem item;
            if (System.currentTimeMillis() - lastCheck > 602000L
                    && Actor.countActiveEntities() > 1
                    && (item = Actor.findItem(38)) != null) {
                Commands.getInstance().useItem(item.id);
                lastCheck = System.currentTimeMillis();
            }
            return;
        }

        transition(stage, subStage, extra, mode);
    }

    // === State 1 ===

    private void checkTick() {
        if (TaskManager.currentName != null
                && System.currentTimeMillis() - startTime < 3600000L) {
            if (World.currentStage == 1
                    && World.currentSubStage == 21) {
                Token invItem = Actor.findToken(1);
                boolean useShop = Actor.getInstance().label
                        .equals(TaskManager.currentName);

                if (retry && useShop) {
                    advance();
                    Commands.getInstance().log(StringTable.get(""));
                    return;
                }

                if (invItem == null) {
                    Actor npc = Scene.findActor(25);
                    Actor.scrollTo(npc.posX, npc.posY);
                    Actions.delay(300000L);
                    if (useShop) {
                        Scene.setCamera(25,
                                Scene.tileSize + 1, 0);
                        Actions.sendPing();
                        Timing.pause(2000L);
                    }
                } else if (invItem.start >= invItem.end) {
                    Scene.setCamera(25, Scene.tileSize + 1, 2);
                    Actions.disconnect();
                    Timing.pause(2000L);
                } else if (useShop) {
                    SavedTask buyClick = TaskManager.audioPlayer;
                    buyClick.onInit();
                    buyClick.ready = true;
                    TaskManager.push(buyClick);
                    Commands.getInstance()
                            .log(StringTable.get("") + buyClick.stage
                                    + " " + buyClick.subStage
                                    + " " + buyClick.level);
                }
                return;
            }

            transition(1, 21, -1, -1);
            return;
        }
        advance();
    }

    // === State 2 ===

    private void navigateTick(Calendar cal) {
        if (Actor.getInstance().progress >= 30
                && System.currentTimeMillis() - startTime < 10800000L) {
            if (!idle) {
                if (World.currentStage == 1
                        && World.currentSubStage == 21) {

                    if (Actor.supplyTier <= 50) {
                        int animalSlot;
                        if (Actor.supplyTier == 50) {
                            animalSlot = 29;
                        } else {
                            animalSlot = 23 + Actor.supplyTier / 10;
                        }

                        int have = Actor.countByType(animalSlot);
                        int need;
                        if (have >= 2) {
                            need = 0;
                        } else {
                            need = 2 - have;
                        }
                        if (need > 0) {
                            Scene.setCamera(4, 0, 0);
                            if (Actor.supplyTier == 50) {
                                Commands.getInstance().sendCommand(
                                        9, 7, need);
                            } else {
                                Commands.getInstance().sendCommand(
                                        9, Actor.supplyTier / 10, need);
                            }
                            Actions.sendUpdate();
                        }
                    }

                    if (cal.get(Calendar.DAY_OF_WEEK) == Calendar.MONDAY) {
                        Scene.setCamera(24, 1, 0);
                        Timing.pause(2000L);
                    }

                    idle = true;

                    // Pick the next stage by level
                    int level = Actor.getInstance().progress;
                    if (level >= 90) {
                        Actions.finish();
                        TaskManager.push(new FinalTask());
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

                    stage = taskType;
                    pending = true;
                    ready = false;

                    if (level >= 60 && level < 70) {
                        if (Scene.slotList.size() > 1) {
                            Commands.getInstance().show();
                        }
                        return;
                    }
                    if (TaskManager.currentName != null) {
                        Actions.finish();
                        return;
                    }
                    advance();
                    return;
                }
                transition(1, 21, -1, -1);
                return;
            }

            if (!busy) {
                if (World.currentStage == stage) {
                    assign(-1, -1);
                    schedule(-1);
                } else {
                    transition(stage, -2, -1, -1);
                }
                return;
            }
            if (!World.isOpen(World.currentStage)) {
                return;
            }

            Scene.setCamera(0, 2, 0);
            Commands.getInstance().reset();
            idle = false;
            busy = false;
            if (!finished) {
                return;
            }
        }
        advance();
    }

    // === Utility ===

    public final boolean isActive() {
        if (!(TaskManager.currentNode instanceof AutoTask)) return false;
        if (state != 2) return false;
        int level = Actor.getInstance().progress;
        return level >= 60 && level < 70;
    }

    public final String toString() {
        if (enabled && locked) return StringTable.get("");
        if (enabled) return StringTable.get("");
        if (locked) return StringTable.get("");
        if (index >= 0 && index < Resources.animations.length) {
            return StringTable.get("") + Resources.animations[index].defaultSettings;
        }
        return StringTable.get("");
    }

    public final void handleCommand(String input) {
        if (TaskManager.currentName == null || World.isBlocked(stage) || !input.startsWith(StringTable.get("")))
            return;

        if (!Actor.getInstance().label.equals(TaskManager.currentName)) {
            TaskManager.push(new ItemTask(target));
            return;
        }

        int level = Actor.getInstance().progress;
        ValueList items = new ValueList();
        ValueList slots = new ValueList();

        if (level >= 40 && level <= 60) {
            if (input.indexOf(StringTable.get("")) > 0) {
                items.addElement(new Integer(34));
                slots.addElement(new Integer(32));
            }
            if (input.indexOf(StringTable.get("")) > 0) {
                items.addElement(new Integer(35));
                slots.addElement(new Integer(32));
            }
            if (input.indexOf(StringTable.get("")) > 0) {
                items.addElement(new Integer(52));
                slots.addElement(new Integer(48));
            }
            if (input.indexOf(StringTable.get("")) > 0) {
                items.addElement(new Integer(14));
                slots.addElement(new Integer(10));
            }
            if (input.indexOf(StringTable.get("")) > 0) {
                items.addElement(new Integer(14));
                slots.addElement(new Integer(10));
            }
            if (input.indexOf(StringTable.get("")) > 0) {
                items.addElement(new Integer(15));
                slots.addElement(new Integer(10));
            }
            if (input.indexOf(StringTable.get("")) > 0) {
                items.addElement(new Integer(68));
                slots.addElement(new Integer(38));
            }
            if (input.indexOf(StringTable.get("")) > 0) {
                items.addElement(new Integer(16));
                slots.addElement(new Integer(10));
            }
        }

        if (level >= 50 && level <= 70) {
            if (input.indexOf(StringTable.get("")) > 0) {
                items.addElement(new Integer(67));
                slots.addElement(new Integer(38));
            }
            if (input.indexOf(StringTable.get("")) > 0) {
                items.addElement(new Integer(44));
                slots.addElement(new Integer(43));
            }
        }

        if (level >= 60 && level <= 80) {
            if (input.indexOf(StringTable.get("")) > 0) {
                items.addElement(new Integer(41));
                slots.addElement(new Integer(43));
            }
            if (input.indexOf(StringTable.get("")) > 0) {
                items.addElement(new Integer(59));
                slots.addElement(new Integer(38));
            }
            if (input.indexOf(StringTable.get("")) > 0) {
                items.addElement(new Integer(24));
                slots.addElement(new Integer(38));
            }
            if (input.indexOf(StringTable.get("")) > 0) {
                items.addElement(new Integer(45));
                slots.addElement(new Integer(43));
            }
        }

        if (level >= 70 && level <= 100) {
            if (input.indexOf(StringTable.get("")) > 0) {
                items.addElement(new Integer(19));
                slots.addElement(new Integer(17));
            }
            if (input.indexOf(StringTable.get("")) > 0) {
                items.addElement(new Integer(36));
                slots.addElement(new Integer(38));
            }
            if (input.indexOf(StringTable.get("")) > 0) {
                items.addElement(new Integer(54));
                slots.addElement(new Integer(43));
            }
        }

        if (level >= 90) {
            if (input.indexOf(StringTable.get("")) > 0) {
                items.addElement(new Integer(143));
                slots.addElement(new Integer(target));
            }
            if (input.indexOf(StringTable.get("")) > 0) {
                items.addElement(new Integer(141));
                slots.addElement(new Integer(target));
            }
        }

        if (items.size() > 0) {
            TaskManager.push(new ItemTask(items, slots, target));
        }
    }
}
