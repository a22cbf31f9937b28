/**
 * Runs a repeating game routine for one map. The Task base calls tick(), and each call takes one
 * branch. If the task is active, tick may turn it back on when party members are down or away. If
 * the zone is not yet known, it waits on the map until a candidate appears. When the player is on
 * the right map and zone, it fights, picks up items and reacts to depth and hp thresholds.
 * Otherwise it asks to change mode. The constants table, cycleCounter and attempts persist between
 * ticks, as do the inherited map, zone, x, y and lastActionTime fields. updateState fills the
 * shared Task.foundCandidates and Task.foundStates lists again before each attack.
 */
public final class TickController extends Task {
    /**
     * Filled once by initConstants, and every threshold, id and loop start in the class reads it;
     * index 1 holds 0 and index 7 holds 1, so "constants[7] != 0" is true and "constants[1] != 0"
     * is false.
     */
    private static int[] constants;
    /**
     * Countdown for the zone-discovery wait in tick. It starts at 0, and the first decrement wraps
     * it to 29.
     */
    private int cycleCounter;
    /**
     * Goes up only on ticks where cycleCounter equals 15. Nothing resets it, so it equals 2 only
     * once for each instance.
     */
    private int attempts;

    static {
        // Must run before the constructor, which reads constants[0] and constants[1].
        initConstants();
    }

    private static boolean isNotNull(Object o) {
        return o != null;
    }

    /**
     * Three-way result of -1, 0 or 1. Callers pass elapsed milliseconds and a limit, then test the
     * sign with isPositive or isNonNegative.
     */
    private static int compare(long l, long l3) {
        return l < l3 ? -1 : l == l3 ? 0 : 1;
    }

    private static boolean isZero(int n) {
        return n == 0;
    }

    private static boolean isEqual(int n, int n2) {
        return n == n2;
    }

    private static boolean isPositive(int n) {
        return n > 0;
    }

    private static boolean isNotPositive(int n) {
        return n <= 0;
    }

    // Whether a dropped item of this definition should be picked up
    private static boolean shouldPickUp(final ItemDef2 itemDef2) {
        // Category 19 is rejected at once. Categories 16 and 17 fail the guard below and reach the
        // final false.
        if (isEqual(itemDef2.category, TickController.constants[2])) {
            return TickController.constants[1] != 0;
        }
        if (isNotEqual(itemDef2.category, TickController.constants[3]) && isNotEqual(itemDef2.category, TickController.constants[4])) {
            if (isEqual(itemDef2.category, TickController.constants[5])) {
                // Category 26 is kept only from rarity 6 up, so rarity 5 gives false.
                if (isGreaterOrEqual(itemDef2.rarity, TickController.constants[6])) {
                    return TickController.constants[7] != 0;
                }
                return TickController.constants[1] != 0;
            }
            else if (isNonZero(itemDef2.isValidSlot() ? 1 : 0)) {
                // Items that isValidSlot accepts are kept only at rarity 70 or more.
                if (isGreaterOrEqual(itemDef2.rarity, TickController.constants[8])) {
                    return TickController.constants[7] != 0;
                }
                return TickController.constants[1] != 0;
            }
            else if (isNonZero(itemDef2.isSpecialSlot() ? 1 : 0)) {
                // isSpecialSlot items are always rejected, but this is tested only after the
                // category-26 and isValidSlot branches have not matched.
                return TickController.constants[1] != 0;
            }
            else if (isEqual(itemDef2.category, TickController.constants[9])) {
                // Category 27 is rejected for id 38, or when the description starts with the
                // StringDecoder prefix. Both description tests evaluate the same startsWith, so
                // either one being true rejects the item.
                if (!isNotEqual(itemDef2.id, TickController.constants[10]) || !isZero(itemDef2.description.startsWith(StringDecoder.decode(""))?1:0) || isNonZero(itemDef2.description.startsWith(StringDecoder.decode(""))?1:0)) {
                    return TickController.constants[1] != 0;
                }
                // A name with the prefix is kept only at rarity exactly 100. Category-27 items
                // without it fall through to true.
                if (isNonZero(itemDef2.name.startsWith(StringDecoder.decode(""))?1:0)) {
                    if (isEqual(itemDef2.rarity, TickController.constants[11])) {
                        return TickController.constants[7] != 0;
                    }
                    return TickController.constants[1] != 0;
                }
            }
            // Any category not matched above is picked up.
            return TickController.constants[7] != 0;
        }
        return TickController.constants[1] != 0;
    }

    private static boolean isNotEqual(final int n, final int n2) {
        return n != n2;
    }

    /**
     * Sends a pickUp for each qualifying sprite within distance 100 of the player. The filter is
     * the same as in findActionable, but every match is handled rather than just the first.
     */
    private static void pickUpNearbyItems() {
        final GameState inst = GameState.getInstance();
        for (int i = TickController.constants[1]; isLess(i, World.sprites.size()); ++i) {
            final Sprite sprite = (Sprite)World.sprites.elementAt(i);
            if (isNonZero(shouldPickUp(sprite.source)?1:0) && isLessOrEqual(MathUtil.distance(inst.posX, inst.posY, sprite.posX, sprite.posY), TickController.constants[11])) {
                // With at most 2 active entities, only sprites whose source is hidden and for
                // which hasSpriteOfType reports true are picked. With more than 2, every item that
                // passes shouldPickUp and the distance test is picked.
                if (isLessOrEqual(GameState.countActiveEntities(), TickController.constants[12])) {
                    if (!isNonZero(sprite.source.hidden?1:0) || !isNonZero(GameState.hasSpriteOfType(sprite.source.id)?1:0)) {
                        continue;
                    }
                }
                Messenger.getInstance().pickUp(sprite.typeId);
                // Waits 50 ms between requests, so the loop can send several pickups in one call.
                Delay.sleep(50L);
            }
        }
    }

    private static boolean isNonZero(final int n) {
        return n != 0;
    }

    /**
     * onStart runs first. zone is then set to -2, which tick tests to tell it the zone is still
     * unknown, and attempts is set to 0.
     */
    public TickController(final int mainMode) {
        super.onStart();
        this.map = mainMode;
        this.zone = TickController.constants[0];
        this.attempts = TickController.constants[1];
    }

    private static boolean isNonNegative(final int n) {
        return n >= 0;
    }

    /**
     * Returns true at the first sprite that pickUpNearbyItems would pick up, without sending
     * anything. updateState treats false as one reason to advance the command node.
     */
    protected final boolean findActionable() {
        final GameState inst = GameState.getInstance();
        for (int i = TickController.constants[1]; isLess(i, World.sprites.size()); ++i) {
            final Sprite sprite = (Sprite)World.sprites.elementAt(i);
            if (isNonZero(shouldPickUp(sprite.source)?1:0)) {
                if (isLessOrEqual(MathUtil.distance(inst.posX, inst.posY, sprite.posX, sprite.posY), TickController.constants[11])) {
                    if (isLessOrEqual(GameState.countActiveEntities(), TickController.constants[12])) {
                        if (!isNonZero(sprite.source.hidden?1:0) || !isNonZero(GameState.hasSpriteOfType(sprite.source.id)?1:0)) {
                            continue;
                        }
                    }
                    return TickController.constants[7] != 0;
                }
            }
        }
        return TickController.constants[1] != 0;
    }

    @Override
    public final void tick() {
        if (isNonZero(Task.isActive()?1:0)) {
            // In the active branch, waiting starts at 1 and only partyMode can lower it. A value
            // of 0 turns activity on at the end of this branch.
            int waiting = TickController.constants[7];
            if (isNonZero(GameState.partyMode?1:0)) {
                waiting = TickController.constants[1];
                // Away from the map or zone, waiting stays 0.
                if (isEqual(GameMode.mapId, map) && isEqual(GameMode.zoneId, zone)) {
                    boolean memberAlive = false;
                    for (int i = TickController.constants[1]; isLess(i, World.slots.size()); ++i) {
                        final Slot slot = (Slot)World.slots.elementAt(i);
                        // Any slot whose target has hp above 0 counts as a living member and keeps
                        // waiting at 0.
                        if (isNotNull(slot.target) && !isNotPositive(slot.target.hp)) {
                            memberAlive = true;
                            break;
                        }
                    }
                    if (!memberAlive) {
                        // Only the first occupied slot is checked
                        waiting = TickController.constants[7];
                        for (int j = TickController.constants[1]; isLess(j, World.slots.size()); ++j) {
                            final Slot slot = (Slot)World.slots.elementAt(j);
                            if (isNotNull(slot.target)) {
                                // If that first occupied slot's label differs from the player's
                                // own label, waiting drops back to 0.
                                if (!isNonZero(slot.label.equals(GameState.getInstance().label)?1:0)) {
                                    waiting = TickController.constants[1];
                                }
                                break;
                            }
                        }
                    }
                }
            }
            if (isZero(waiting)) {
                Task.setActive(TickController.constants[7] != 0);
            }
            return;
        }
        final GameState inst = GameState.getInstance();
        int n;
        // n is 0 only when CommandProcessor.currentName is set and differs from the player's
        // label. In that case the countdown below is skipped.
        if (isNotNull(CommandProcessor.currentName) && !isNonZero(inst.label.equals(CommandProcessor.currentName)?1:0)) {
            n = TickController.constants[1];
        }
        else {
            n = TickController.constants[7];
        }
        final int n2 = n;
        // Zone -2 means no zone has been learned yet, so this branch only waits on the map.
        if (isEqual(zone, TickController.constants[0])) {
            if (isNotEqual(map, GameMode.mapId)) {
                // Uses zone -2 and coordinates -1, then returns, so nothing else happens on this
                // tick.
                requestMode(map, TickController.constants[0], TickController.constants[29], TickController.constants[29]);
                return;
            }
            if (isNonZero(n2)) {
                // Java's % keeps the sign, so 0 becomes -1 and resets to 29. The counter then
                // falls 28, 27 … 15, and at 14 it resets to 29, giving a period of 15 ticks.
                cycleCounter = (cycleCounter - TickController.constants[7]) % TickController.constants[28];
                if (isLess(cycleCounter, TickController.constants[19])) {
                    cycleCounter = TickController.constants[30];
                }
                Task.setProgress(cycleCounter);
                for (int i = TickController.constants[1]; isLess(i, World.entityList.size()); ++i) {
                    final Candidate candidate = (Candidate)World.entityList.elementAt(i);
                    // The first active candidate with frames and a non-zero action stops the wait.
                    // zone takes GameMode.zoneId, so later ticks leave this branch.
                    if (isNonZero(candidate.active?1:0) && isPositive(candidate.frameTotal) && isNonZero(candidate.action)) {
                        Messenger.getInstance().sendText(StringDecoder.decode("") + map);
                        zone = GameMode.zoneId;
                        Messenger.getInstance().sendText(StringDecoder.decode("") + zone);
                        break;
                    }
                }
                // Because && short-circuits, attempts rises only when the counter is 15. Starting
                // from 0, that happens on ticks 15 and 30, and on tick 30 the text is sent and the
                // command node advances.
                if (isEqual(cycleCounter, TickController.constants[19]) && isEqual(attempts += TickController.constants[7], TickController.constants[12])) {
                    Messenger.getInstance().sendText(StringDecoder.decode(""));
                    CommandProcessor.advanceNode();
                }
            }
        }
        else if (isEqual(map, GameMode.mapId) && isEqual(zone, GameMode.zoneId)) {
            // updateState runs before pickups, and both run before the threshold checks.
            this.updateState();
            pickUpNearbyItems();
            // Integer percentage threshold. For example, maxDepth 200 with depthPercent 40 gives
            // 80, so a depth of 79 calls hasTarget(17).
            if (isLess(inst.depth, inst.maxDepth * GameState.depthPercent / TickController.constants[11])) {
                inst.hasTarget(TickController.constants[4]);
            }
            // The hp threshold is taken from maxSpeed. For example, maxSpeed 500 with
            // anchorPercent 30 gives 150.
            if (isLess(inst.hp, inst.maxSpeed * GameState.anchorPercent / TickController.constants[11])) {
                final int n3 = (int)(System.currentTimeMillis() / 1000L);
                for (int j = TickController.constants[1]; isLess(j, inst.activeObjects.size()); ++j) {
                    final ActiveObject particle = (ActiveObject)inst.activeObjects.elementAt(j);
                    // Remaining time is lifetime minus the seconds since index. With lifetime 10
                    // and index 7 seconds ago, 3 remain, which is at least 2, so the method
                    // returns without calling hasTarget(16).
                    if (isEqual(particle.template.kind, TickController.constants[31]) && isGreaterOrEqual(particle.lifetime - (n3 - particle.index), TickController.constants[12])) {
                        return;
                    }
                }
                GameState.getInstance().hasTarget(TickController.constants[3]);
            }
        }
        else {
            // The zone is known, but the player is on a different map or zone, so it requests the
            // stored map, zone, x and y.
            this.requestMode(map, zone, x, y);
        }
    }

    @Override
    public final String toString() {
        return StringDecoder.decode("");
    }

    /**
     * Does nothing while Task.canAct() is true. Otherwise it works through its stages in order:
     * pick a leader, revive a fallen slot occupant, pick a skill, then cast or attack. Any stage
     * that returns early skips the stages after it.
     */
    private void updateState() {
        final GameState inst = GameState.getInstance();
        if (!isNonZero(Task.canAct()?1:0)) {
            Candidate leader = inst.focus;
            GameState target = inst.target;
            if (isNonZero(CommandProcessor.debugEnabled?1:0)) {
                // With debug on, the target is replaced when it is null, when its label is known
                // to CommandProcessor, or when Task.canSelect rejects it.
                if (!isNotNull(target) || !isZero(CommandProcessor.hasName(target.label)?1:0) || isZero(Task.canSelect(inst, target)?1:0)) {
                    target = Task.findTarget(inst);
                }
            }
            // The leader is chosen again when there is neither a target nor a leader, when the
            // leader is inactive, or when more than 60 s have passed since lastActionTime.
            if ((isNull(target) && !isNotNull(leader)) || (isNotNull(leader) && !isNonZero(leader.active?1:0)) || isPositive(compare(System.currentTimeMillis() - lastActionTime, 60000L))) {
                final SyncVector candidates = World.entityList;
                Candidate found = null;
                for (int n = TickController.constants[1]; isLess(n, candidates.size()); ++n) {
                    final Candidate candidate = (Candidate)candidates.elementAt(n);
                    // Takes the first candidate that is active, has typeIndex other than 223, has
                    // frameTotal above 0 and has an action other than 0 or 1.
                    if (isNotNull(candidate) && isNonZero(candidate.active?1:0) && isNotEqual(candidate.typeIndex, TickController.constants[13]) && isPositive(candidate.frameTotal) && isNonZero(candidate.action) && isNotEqual(candidate.action, TickController.constants[7])) {
                        found = candidate;
                        break;
                    }
                }
                leader = found;
                // With no candidate, the node advances after 60 s idle, or after 10 s when
                // findActionable finds nothing.
                if (isNull(found) && (!isNotPositive(compare(System.currentTimeMillis() - lastActionTime, 60000L))
                        || (isPositive(compare(System.currentTimeMillis() - lastActionTime, 10000L)) && isZero(findActionable()?1:0)))) {
                    CommandProcessor.advanceNode();
                    return;
                }
                selectCandidate(leader);
            }
            // Reviving needs at least one slot, an active tool of kind 6, and the player alive.
            if (isPositive(World.slots.size()) && isEqual(inst.activeTool.kind, TickController.constants[6]) && isPositive(inst.hp)) {
                for (int i = TickController.constants[1]; isLess(i, inst.skills.size()); ++i) {
                    final Unit unit = (Unit)inst.skills.elementAt(i);
                    // Only the first category-4 skill is checked. The break below ends the search
                    // whether or not it revived anyone.
                    if (isNotNull(unit) && isEqual(unit.type.category, TickController.constants[14])) {
                        if (isZero(unit.isActive()?1:0)) {
                            for (int j = TickController.constants[1]; isLess(j, World.slots.size()); ++j) {
                                final Slot slot = (Slot)World.slots.elementAt(j);
                                // Looks for another slot whose target has hp of 0 or less.
                                if (isNotEqual(slot.slotId, inst.id) && isNotNull(slot.target) && isNotPositive(slot.target.hp)) {
                                    final GameState target2 = slot.target;
                                    // Scrolls to the fallen target when it is more than 50 away on
                                    // either axis.
                                    if (!isLessOrEqual(Math.abs(inst.posX - target2.posX), TickController.constants[15]) || isGreater(Math.abs(inst.posY - target2.posY), TickController.constants[15])) {
                                        GameState.scrollTo(target2.posX, target2.posY);
                                    }
                                    Delay.sleep(500L);
                                    Messenger.getInstance().revive(slot.slotId);
                                    // Marks the skill as just used, the same reset done at the end
                                    // of this method. The return then skips skill use on this
                                    // call.
                                    unit.spawnTime = System.currentTimeMillis();
                                    unit.flashing = (TickController.constants[7] != 0);
                                    inst.recordMove(World.blockTypes[unit.typeId], TickController.constants[1]);
                                    Delay.sleep(1000L);
                                    return;
                                }
                            }
                        }
                        break;
                    }
                }
            }
            if (isNotNull(Task.currentUnit)) {
                Unit unit2 = Task.currentUnit;
                // Other skills are searched only when the current unit is active and debugOverlay
                // is set. Otherwise Task.currentUnit is used as it is.
                if (isNonZero(unit2.isActive()?1:0) && isNonZero(GameState.debugOverlay?1:0)) {
                    for (int k = TickController.constants[1]; isLess(k, inst.skills.size()); ++k) {
                        final Unit unit3 = (Unit)inst.skills.elementAt(k);
                        // Skips skills used less than duration minus 300 ms ago. With duration
                        // 5000 and use 4800 ms ago, 4800 is at least 4700, so the skill is
                        // considered.
                        if (!isNotNull(unit3) || !isNonNegative(compare(System.currentTimeMillis() - unit3.spawnTime, unit3.duration - 300L))) {
                            continue;
                        }
                        if (isEqual(unit3.type.category, TickController.constants[12])) {
                            // A category-2 skill is kept only if all four tests hold. Type ids
                            // 67–72 need no companion with companionMode on. Type 31 needs
                            // specialEnabled. Type 15 needs low hp and a selection. Type 6 needs a
                            // selection.
                            if (!(((isNull(inst.companion) && !isZero(GameState.companionMode?1:0)) || !isGreaterOrEqual(unit3.typeId, TickController.constants[16]) || isGreater(unit3.typeId, TickController.constants[17]))
                                    && (isNonZero(GameState.specialEnabled?1:0) || isNotEqual(unit3.typeId, TickController.constants[18]))
                                    && (!isEqual(unit3.typeId, TickController.constants[19]) || (isLess(inst.hp, inst.maxSpeed * GameState.anchorPercent / TickController.constants[11]) && isNonZero(GameState.selected != null?1:0)))
                                    && (!isEqual(unit3.typeId, TickController.constants[6]) || isNonZero(GameState.selected != null?1:0)))) {
                                continue;
                            }
                            // Skip the skill while a matching effect is still running
                            final int n2 = (int)(System.currentTimeMillis() / 1000L);
                            boolean effectRunning = false;
                            for (int l = TickController.constants[1]; isLess(l, inst.activeObjects.size()); ++l) {
                                final ActiveObject particle = (ActiveObject)inst.activeObjects.elementAt(l);
                                // An effect counts as running if it shares the skill's group, or
                                // if the skill is type 58 and the effect's owner is 7, and at
                                // least 2 seconds remain.
                                if (isNotNull(particle) && (!isNotEqual(particle.template.group, unit3.type.group) || (isEqual(unit3.typeId, TickController.constants[20]) && isEqual(particle.template.owner, TickController.constants[21]))) && !isLess(particle.lifetime - (n2 - particle.index), TickController.constants[12])) {
                                    effectRunning = true;
                                    break;
                                }
                            }
                            if (effectRunning) {
                                continue;
                            }
                        }
                        else if (isEqual(unit3.type.category, TickController.constants[22]) && isNotNull(leader) && isZero(leader.equipType) && isGreater(leader.frameTotal, leader.attackPower / TickController.constants[12])) {
                            if (isEqual(unit3.typeId, TickController.constants[14])) {
                                if (!isNonZero(GameState.healEnabled?1:0) || !isLess(inst.hp, inst.maxSpeed * GameState.anchorPercent / TickController.constants[11])) {
                                    continue;
                                }
                            }
                        }
                        else if ((isNotEqual(unit3.typeId, TickController.constants[21]) && isNotEqual(unit3.typeId, TickController.constants[3]) && isNotEqual(unit3.typeId, TickController.constants[23]) && isNotEqual(unit3.typeId, TickController.constants[24]) && !isEqual(unit3.typeId, TickController.constants[25]))
                                || !isNotNull(leader)
                                || (isZero(leader.equipType) && !isGreaterOrEqual(leader.frameTotal, leader.attackPower / TickController.constants[12]))
                                || ((!isNotEqual(unit3.typeId, TickController.constants[21]) || isEqual(unit3.typeId, TickController.constants[3])) && !isZero(leader.blinking ? 1 : 0))
                                || ((!isNotEqual(unit3.typeId, TickController.constants[23]) || isEqual(unit3.typeId, TickController.constants[24])) && !isNonZero(leader.canMove ? 1 : 0))
                                || (isEqual(unit3.typeId, TickController.constants[25]) && isZero(leader.active2 ? 1 : 0))) {
                            continue;
                        }
                        // The first skill that passes replaces the current unit.
                        unit2 = unit3;
                        Delay.sleep(500L);
                        break;
                    }
                }
                Messenger.getInstance().selectSkill(unit2.typeId);
                // Category-2 skills are cast on the player, and no target lists are built.
                if (isEqual(unit2.type.category, TickController.constants[12])) {
                    Messenger.getInstance().castOnSelf();
                }
                else if (isNonZero(CommandProcessor.debugEnabled?1:0) && isNotNull(target) && isZero(Task.isValidTarget(target)?1:0) && isNonZero(Task.canSelect(inst, target)?1:0)) {
                    // The skill's hp and mp are the horizontal and vertical half-widths of a box
                    // around the target. For example, a target at posX 200 with hp 40 covers posX
                    // 160 to 240.
                    final int hp = unit2.hp;
                    final int mp = unit2.mp;
                    Task.foundCandidates.removeAllElements();
                    Task.foundStates.removeAllElements();
                    Task.foundStates.addElement(target);
                    // The target already fills one of the unit2.level places, and the loop stops
                    // once the two lists together reach that level.
                    for (int n3 = TickController.constants[1]; isLess(n3, World.units.size()) && isLess(Task.foundCandidates.size() + Task.foundStates.size(), unit2.level); ++n3) {
                        final GameState gameState = (GameState)World.units.elementAt(n3);
                        // Skips units in states 14, 5 or 15.
                        if (isPositive(gameState.hp) && isNotEqual(gameState.state, TickController.constants[26]) && isNotEqual(gameState.state, TickController.constants[27]) && isNotEqual(gameState.state, TickController.constants[19])) {
                            if (isZero(gameState.equals(target)?1:0)) {
                                // A unit qualifies if either side has alignment 3, both have
                                // alignment 1, it is the player's partner or group, or its partner
                                // is the player.
                                if (!isNotEqual(gameState.alignment, TickController.constants[22]) || !isNotEqual(inst.alignment, TickController.constants[22]) || (isEqual(gameState.alignment, TickController.constants[7]) && !isNotEqual(inst.alignment, TickController.constants[7])) || (isNonNegative(inst.partner) && !isNotEqual(inst.partner, gameState.id)) || (isNonNegative(inst.group) && !isNotEqual(inst.group, gameState.id)) || isEqual(gameState.partner, inst.id)) {
                                    if (isZero(CommandProcessor.hasName(gameState.label)?1:0)) {
                                        if (isLessOrEqual(target.posX - hp, gameState.posX) && isLessOrEqual(gameState.posX, target.posX + hp)) {
                                            if (isLessOrEqual(target.posY - mp, gameState.posY)) {
                                                if (isLessOrEqual(gameState.posY, target.posY + mp)) {
                                                    Task.foundStates.addElement(gameState);
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                    // Fills any places left with active candidates in the same box whose action is
                    // not 0 or 1.
                    for (int n4 = TickController.constants[1]; isLess(n4, World.entityList.size()) && isLess(Task.foundCandidates.size() + Task.foundStates.size(), unit2.level); ++n4) {
                        final Candidate candidate2 = (Candidate)World.entityList.elementAt(n4);
                        if (isNonZero(candidate2.action) && isNotEqual(candidate2.action, TickController.constants[7])) {
                            if (isNonZero(candidate2.active?1:0) && isLessOrEqual(target.posX - hp, candidate2.posX) && isLessOrEqual(candidate2.posX, target.posX + hp)) {
                                if (isLessOrEqual(target.posY - mp, candidate2.posY)) {
                                    if (isLessOrEqual(candidate2.posY, target.posY + mp)) {
                                        Task.foundCandidates.addElement(candidate2);
                                    }
                                }
                            }
                        }
                    }
                    Messenger.getInstance().attack(Task.foundCandidates, Task.foundStates, TickController.constants[12]);
                }
                else {
                    // Attacking here needs an active leader with a non-zero action and frames.
                    if (!isNotNull(leader) || !isNotNull(leader) || !isNonZero(leader.active?1:0) || !isNonZero(leader.action) || isNotPositive(leader.frameTotal)) {
                        return;
                    }
                    // For category 1 or 3, the leader is selected again when the player is farther
                    // than hp+30 or mp+30 from the leader's target coordinates.
                    if (!isNotEqual(unit2.type.category, TickController.constants[7]) || isEqual(unit2.type.category, TickController.constants[22])) {
                        if (!isLessOrEqual(MathUtil.abs(inst.posX - leader.targetX), unit2.hp + TickController.constants[28]) || isGreater(MathUtil.abs(inst.posY - leader.targetY), unit2.mp + TickController.constants[28])) {
                            selectCandidate(leader);
                        }
                    }
                    final int hp2 = unit2.hp;
                    final int mp2 = unit2.mp;
                    Task.foundCandidates.removeAllElements();
                    Task.foundStates.removeAllElements();
                    // The leader goes first and takes one of the unit2.level places.
                    Task.foundCandidates.addElement(leader);
                    for (int n5 = TickController.constants[1]; isLess(n5, World.entityList.size()) && isLess(Task.foundCandidates.size() + Task.foundStates.size(), unit2.level); ++n5) {
                        final Candidate candidate3 = (Candidate)World.entityList.elementAt(n5);
                        if (isNonZero(candidate3.action) && isNotEqual(candidate3.action, TickController.constants[7])) {
                            if (isZero(candidate3.equals(leader)?1:0) && isNonZero(candidate3.active?1:0)) {
                                // Other candidates must lie within ±100 on x and ±50 on y of the
                                // leader's target coordinates.
                                if (isLessOrEqual(leader.targetX - TickController.constants[11], candidate3.targetX) && isLessOrEqual(candidate3.targetX, leader.targetX + TickController.constants[11])) {
                                    if (isLessOrEqual(leader.targetY - TickController.constants[15], candidate3.targetY) && isLessOrEqual(candidate3.targetY, leader.targetY + TickController.constants[15])) {
                                        Task.foundCandidates.addElement(candidate3);
                                    }
                                }
                            }
                        }
                    }
                    // Units are matched against a box of hp2 by mp2 around the leader's position,
                    // not its target coordinates.
                    for (int n6 = TickController.constants[1]; isLess(n6, World.units.size()) && isLess(Task.foundCandidates.size() + Task.foundStates.size(), unit2.level); ++n6) {
                        final GameState gameState2 = (GameState)World.units.elementAt(n6);
                        if (isPositive(gameState2.hp) && isNotEqual(gameState2.state, TickController.constants[26]) && isNotEqual(gameState2.state, TickController.constants[27]) && isNotEqual(gameState2.state, TickController.constants[19])) {
                            if (!isNotEqual(gameState2.alignment, TickController.constants[22]) || !isNotEqual(inst.alignment, TickController.constants[22]) || (isEqual(gameState2.alignment, TickController.constants[7]) && !isNotEqual(inst.alignment, TickController.constants[7])) || (isNonNegative(inst.partner) && !isNotEqual(inst.partner, gameState2.id)) || (isNonNegative(inst.group) && !isNotEqual(inst.group, gameState2.id)) || isEqual(gameState2.partner, inst.id)) {
                                if (isZero(CommandProcessor.hasName(gameState2.label)?1:0)) {
                                    if (isLessOrEqual(leader.posX - hp2, gameState2.posX) && isLessOrEqual(gameState2.posX, leader.posX + hp2)) {
                                        if (isLessOrEqual(leader.posY - mp2, gameState2.posY)) {
                                            if (isLessOrEqual(gameState2.posY, leader.posY + mp2)) {
                                                Task.foundStates.addElement(gameState2);
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                    Messenger.getInstance().attack(Task.foundCandidates, Task.foundStates, TickController.constants[7]);
                }
                // The spawn time resets only once the full duration has passed. recordMove is
                // skipped while CommandProcessor.enabled is set.
                if (isNonNegative(compare(System.currentTimeMillis() - unit2.spawnTime, unit2.duration))) {
                    unit2.spawnTime = System.currentTimeMillis();
                    unit2.flashing = (TickController.constants[7] != 0);
                    if (isZero(CommandProcessor.enabled?1:0)) {
                        inst.recordMove(World.blockTypes[unit2.typeId], TickController.constants[1]);
                    }
                }
                // The 60 s and 10 s idle checks are measured from this timestamp.
                lastActionTime = System.currentTimeMillis();
                if (isEqual(unit2.typeId, TickController.constants[19])) {
                    // Skill type 15 waits an extra 2 seconds after use.
                    Delay.sleep(2000L);
                }
            }
        }
    }

    private static boolean isGreater(final int n, final int n2) {
        return n > n2;
    }

    private static boolean isNull(final Object o) {
        return o == null;
    }

    private static boolean isLess(final int n, final int n2) {
        return n < n2;
    }

    private static boolean isLessOrEqual(final int n, final int n2) {
        return n <= n2;
    }

    private static void initConstants() {
        (constants = new int[32])[0] = -"  ".length();
        TickController.constants[1] = 0;
        TickController.constants[2] = 19;
        TickController.constants[3] = 16;
        TickController.constants[4] = 17;
        TickController.constants[5] = 26;
        TickController.constants[6] = 6;
        TickController.constants[7] = " ".length();
        TickController.constants[8] = 70;
        TickController.constants[9] = 27;
        TickController.constants[10] = 38;
        TickController.constants[11] = 100;
        TickController.constants[12] = "  ".length();
        TickController.constants[13] = 223;
        TickController.constants[14] = 4;
        TickController.constants[15] = 50;
        TickController.constants[16] = 67;
        TickController.constants[17] = 72;
        TickController.constants[18] = 31;
        TickController.constants[19] = 15;
        TickController.constants[20] = 58;
        TickController.constants[21] = 7;
        TickController.constants[22] = 3;
        TickController.constants[23] = 25;
        TickController.constants[24] = 34;
        TickController.constants[25] = 43;
        TickController.constants[26] = 14;
        TickController.constants[27] = 5;
        TickController.constants[28] = 30;
        TickController.constants[29] = -" ".length();
        TickController.constants[30] = 29;
        TickController.constants[31] = 21;
    }

    private static boolean isGreaterOrEqual(final int n, final int n2) {
        return n >= n2;
    }
}
