/**
 * Drives one automated combat step per tick() call inside a rotation of three phases (198, 199,
 * 200), each tied to its own map. A tick first makes sure the right map is loaded, then picks a
 * target whose typeIndex equals the phase and whose equipType equals the position. When no such
 * target is left, it marks the phase done and rotates phase and map. Otherwise it may revive a
 * fallen party member, or choose a ready skill and attack the target plus nearby entities. The
 * phase, position and the three per-phase flags persist across ticks, and lastActionTime paces
 * retargeting.
 */
public final class PageScanner extends Task {
    /**
     * Table of numeric constants filled once by initConstants() in the static block; every index
     * used below refers to it (L[4] is 0 and L[1] is 1).
     */
    private static int[] L;

    /**
     * Current phase, one of 198, 199 or 200; it is compared with each candidate's typeIndex.
     */
    private int phase;
    /**
     * Required equipType of targets; starts at 0 and becomes 4 the first time phase 198 rotates
     * on.
     */
    private int position;
    /**
     * One done-flag per phase, indexed by phase - 198, so 198→0, 199→1 and 200→2; sized 3 from
     * L[5].
     */
    private boolean[] flags;

    static {
        initConstants();
    }

    /**
     * Starts on map 157 in phase 199 with position 0, zone -2, anyZone true and no phase marked
     * done.
     */
    public PageScanner() {
        super.onStart();
        map = L[0];
        anyZone = (L[1] != 0);
        zone = L[2];
        phase = L[3];
        position = L[4];
        flags = new boolean[L[5]];
    }

    public final void tick() {
        // While the active flag is set, the tick only sets it again and returns, so nothing below
        // runs.
        if (isNonZero(Task.isActive() ? 1 : 0)) {
            Task.setActive((L[1] != 0));
            return;
        }
        // After a phase rotation changes map, this branch runs on the next tick and requests the
        // new map before any scanning.
        if (notEqual(map, GameMode.mapId)) {
            requestMode(map, zone, x, y);
            return;
        }
        final GameState player = GameState.getInstance();
        // Every `break scan` jumps out of this block straight to setPendingId, ending the tick's
        // work.
        scan:
        if (isZero(Task.canAct() ? 1 : 0)) {
            Candidate target = player.focus;
            // The current focus is kept only if it exists, has a nonzero action, is active and the
            // last action was at most 5000 ms ago; otherwise a new target is chosen.
            if (!isNotNull(target) || !isNonZero(target.action) || !isNonZero(target.active ? 1 : 0) || isPositive(compareLong(System.currentTimeMillis() - lastActionTime, 5000L))) {
                // Pick a fresh target matching the current phase and position
                final SyncVector entities = World.entityList;
                target = null;
                // The first entity in list order with frames left, an action other than 0 or 1,
                // and a matching phase and position wins.
                for (int n = L[4]; isLess(n, entities.size()); ++n) {
                    final Candidate candidate = (Candidate)entities.elementAt(n);
                    if (isNotNull(candidate) && isPositive(candidate.frameTotal) && isNonZero(candidate.action) && notEqual(candidate.action, L[1]) && isEqual(candidate.typeIndex, this.phase) && isEqual(candidate.equipType, this.position)) {
                        target = candidate;
                        break;
                    }
                }
                // Rotation waits until more than 1000 ms have passed since the last action and
                // nothing is lying nearby to loot.
                if (isNull(target) && isPositive(compareLong(System.currentTimeMillis() - lastActionTime, 1000L)) && isZero(lootNearby() ? 1 : 0)) {
                    // Stays 1 only if no entity at all has frames left and an action other than 0
                    // or 1.
                    int none = L[1];
                    for (int n = L[4]; isLess(n, World.entityList.size()); ++n) {
                        final Candidate other = (Candidate)World.entityList.elementAt(n);
                        if (isNotNull(other) && isPositive(other.frameTotal) && isNonZero(other.action) && notEqual(other.action, L[1])) {
                            none = L[4];
                            break;
                        }
                    }
                    if (isNonZero(none)) {
                        // Nothing left here: mark this phase done, move on once all three are done
                        this.flags[this.phase - L[6]] = (L[1] != 0);
                        // Only once all three phases are flagged does control pass to the next
                        // node; the flags are never cleared here.
                        if (isNonZero(this.flags[L[4]] ? 1 : 0) && isNonZero(this.flags[L[1]] ? 1 : 0) && isNonZero(this.flags[L[7]] ? 1 : 0)) {
                            CommandProcessor.advanceNode();
                            break scan;
                        }
                    }
                    // Cycle through phases 198 -> 199 -> 200 -> 198
                    switch (this.phase) {
                        case 198: {
                            this.phase = L[3];
                            this.map = L[0];
                            if (isZero(this.position)) {
                                this.position = L[8];
                            }
                            break;
                        }
                        case 199: {
                            this.phase = L[9];
                            this.map = L[10];
                            break;
                        }
                        case 200: {
                            this.phase = L[6];
                            this.map = L[11];
                            break;
                        }
                    }
                    break scan;
                }
            }
            // Auto-revive applies only when enabled, party slots exist, the active tool's kind is
            // 6 and the player is alive.
            if (isNonZero(GameState.autoRevive ? 1 : 0) && isPositive(World.slots.size()) && (isEqual(player.activeTool.kind, L[12])) && isPositive(player.hp)) {
                // Only the first skill of category 4 is considered: if it is active, or if no dead
                // member is found, the loop breaks.
                for (int i = L[4]; isLess(i, player.skills.size()); ++i) {
                    if (!isNotNull(player.skills.elementAt(i)) || !isEqual(((Unit)player.skills.elementAt(i)).type.category, L[8])) {
                        continue;
                    }
                    if (!isZero(((Unit)player.skills.elementAt(i)).isActive() ? 1 : 0)) {
                        break;
                    }
                    int k = L[4];
                    while (isLess(k, World.slots.size())) {
                        final Slot member;
                        // A member qualifies if it is not the player and its target state has hp
                        // at or below zero.
                        if (notEqual((member = (Slot)World.slots.elementAt(k)).slotId, player.id) && isNotNull(member.target) && (isNotPositive(member.target.hp))) {
                            final GameState other = member.target;
                            // The view scrolls only when the dead member is more than 50 away on x
                            // or on y.
                            if (!isAtMost(Math.abs(player.posX - other.posX), L[13]) || isGreater(Math.abs(player.posY - other.posY), L[13])) {
                                GameState.scrollTo(other.posX, other.posY);
                            }
                            Delay.sleep(500L);
                            // The revive skill's spawnTime and flashing are set as if it had been
                            // cast, so its cooldown starts now.
                            Messenger.getInstance().revive(member.slotId);
                            ((Unit)player.skills.elementAt(i)).spawnTime = System.currentTimeMillis();
                            ((Unit)player.skills.elementAt(i)).flashing = (L[1] != 0);
                            player.recordMove(World.blockTypes[((Unit)player.skills.elementAt(i)).typeId], L[4]);
                            Delay.sleep(1000L);
                            break scan;
                        }
                        else {
                            ++k;
                        }
                    }
                    break;
                }
            }
            // Attacks happen only when the target still matches the current phase and position.
            if (isNotNull(Task.currentUnit) && isNotNull(target) && (isNonZero(target.active ? 1 : 0)) && isEqual(target.typeIndex, this.phase) && isEqual(target.equipType, this.position)) {
                Unit particle = Task.currentUnit;
                // When the current unit is active and debugOverlay is set, a replacement is
                // searched; if none qualifies, particle stays the current unit.
                if (isNonZero(particle.isActive() ? 1 : 0) && (isNonZero(GameState.debugOverlay ? 1 : 0))) {
                    // Current one is unavailable: look for another that is ready
                    for (int n = L[4]; isLess(n, player.skills.size()); ++n) {
                        // A skill counts as ready once elapsed time ≥ duration - 300 ms; e.g.
                        // duration 3000, spawned 2800 ms ago → 2800 ≥ 2700, ready.
                        if (isNotNull(player.skills.elementAt(n)) && isGreater(compareLong(System.currentTimeMillis() - ((Unit)player.skills.elementAt(n)).spawnTime, ((Unit)player.skills.elementAt(n)).duration - 300L), -1)) {
                            final Unit candidate = (Unit)player.skills.elementAt(n);
                            if (isEqual(candidate.type.category, L[7])) {
                                // Category-2 skills are skipped unless all three hold: ids 67–72
                                // need a companion or companionMode off; id 31 needs
                                // specialEnabled; id 15 needs hp below maxSpeed * anchorPercent /
                                // 100 (e.g. 2000 * 40 / 100 = 800).
                                if (!((isNull(player.companion) && !isZero(GameState.companionMode ? 1 : 0) || (!isAtLeast(candidate.typeId, L[14])) || isGreater(candidate.typeId, L[15])) && ((!isZero(GameState.specialEnabled ? 1 : 0)) || (notEqual(candidate.typeId, L[16]))) && ((!isEqual(candidate.typeId, L[17])) || (isLess(player.hp, player.maxSpeed * GameState.anchorPercent / L[18]))))) {
                                    continue;
                                }
                                boolean usable = true;
                                final int nowSeconds = (int)(System.currentTimeMillis() / 1000L);
                                for (int j = L[4]; isLess(j, player.activeObjects.size()); ++j) {
                                    final ActiveObject object = (ActiveObject)player.activeObjects.elementAt(j);
                                    // A matching object blocks the skill while its remaining time,
                                    // lifetime - (nowSeconds - index), is at least 2; e.g. 30 -
                                    // (120 - 100) = 10 blocks it.
                                    if (isNotNull(object) && (!notEqual(object.template.group, candidate.type.group) || isEqual(candidate.typeId, L[19]) && isEqual(object.template.owner, L[20])) && !isLess(object.lifetime - (nowSeconds - object.index), L[7])) {
                                        usable = false;
                                        break;
                                    }
                                }
                                if (!usable) {
                                    continue;
                                }
                            }
                            else if (isEqual(candidate.type.category, L[5]) && (isZero(target.equipType)) && (isGreater(target.frameTotal, target.attackPower / L[7]))) {
                                if (isEqual(candidate.typeId, L[8])) {
                                    if (!isNonZero(GameState.healEnabled ? 1 : 0) || !isLess(player.hp, player.maxSpeed * GameState.anchorPercent / L[18])) {
                                        continue;
                                    }
                                }
                            }
                            else if (((notEqual(candidate.typeId, L[20])) && (notEqual(candidate.typeId, L[21])) && (notEqual(candidate.typeId, L[22])) && (notEqual(candidate.typeId, L[23])) && (!isEqual(candidate.typeId, L[24]))) || (isZero(target.equipType)) && (!isAtLeast(target.frameTotal, target.attackPower / L[7])) || ((!notEqual(candidate.typeId, L[20])) || (isEqual(candidate.typeId, L[21]))) && (!isZero(target.blinking ? 1 : 0)) || ((!notEqual(candidate.typeId, L[22])) || (isEqual(candidate.typeId, L[23]))) && (!isNonZero(target.canMove ? 1 : 0)) || (isEqual(candidate.typeId, L[24])) && (isZero(target.active2 ? 1 : 0))) {
                                continue;
                            }
                            particle = candidate;
                            Delay.sleep(500L);
                            break;
                        }
                    }
                }
                // For categories 1 and 3, the skill's hp and mp fields act as the reach in x and
                // y; beyond either, the target is selected first.
                if (((!notEqual(particle.type.category, L[1])) || (isEqual(particle.type.category, L[5]))) && (!isAtMost(MathUtil.abs(player.posX - target.targetX), particle.hp) || isGreater(MathUtil.abs(player.posY - target.targetY), particle.mp))) {
                    selectCandidate(target);
                }
                Messenger.getInstance().selectSkill(particle.typeId);
                if (isEqual(particle.type.category, L[7])) {
                    Messenger.getInstance().castOnSelf();
                }
                else {
                    // Both shared result lists are cleared so each attack only carries this tick's
                    // picks.
                    Task.foundCandidates.removeAllElements();
                    Task.foundStates.removeAllElements();
                    if (isNotNull(target)) {
                        Task.foundCandidates.addElement(target);
                        int l = L[4];
                        while (isLess(l, World.entityList.size())) {
                            // The check runs before each entity, so the list stops at
                            // particle.level entries, though the target itself is always included.
                            if (!isLess(Task.foundCandidates.size() + Task.foundStates.size(), particle.level)) {
                                break;
                            }
                            final Candidate nearby;
                            // Nearby means within ±100 on x and ±50 on y of the target, with an
                            // action other than 0 or 1.
                            if (isNonZero((nearby = (Candidate)World.entityList.elementAt(l)).action) && (notEqual(nearby.action, L[1])) && (isZero(nearby.equals(target) ? 1 : 0)) && (isAtMost(target.targetX - L[18], nearby.targetX)) && (isAtMost(nearby.targetX, target.targetX + L[18])) && (isAtMost(target.targetY - L[13], nearby.targetY)) && (isAtMost(nearby.targetY, target.targetY + L[13]))) {
                                Task.foundCandidates.addElement(nearby);
                            }
                            ++l;
                        }
                    }
                    Messenger.getInstance().attack(Task.foundCandidates, Task.foundStates, L[1]);
                }
                // Cooldown is restarted only once the full duration has elapsed; the move is
                // recorded only when CommandProcessor is disabled.
                if (isNonNegative(compareLong(System.currentTimeMillis() - particle.spawnTime, particle.duration))) {
                    particle.spawnTime = System.currentTimeMillis();
                    particle.flashing = (L[1] != 0);
                    if (isZero(CommandProcessor.enabled ? 1 : 0)) {
                        player.recordMove(World.blockTypes[particle.typeId], L[4]);
                    }
                }
                // Refreshing this keeps the focus valid for the next 5000 ms and delays rotation
                // by at least 1000 ms.
                lastActionTime = System.currentTimeMillis();
                if (isEqual(particle.typeId, L[17])) {
                    Delay.sleep(2000L);
                }
            }
        }
        // Reached on every tick that got past both early returns, including ones that jumped out
        // of the scan block.
        setPendingId(L[25]);
    }

    public final String toString() {
        return new StringBuffer().append(StringDecoder.decode("")).append(this.position).toString();
    }

    private static boolean isZero(final int n) {
        return n == 0;
    }

    private static boolean isNonNegative(final int n) {
        return n >= 0;
    }

    private static boolean isPositive(final int n) {
        return n > 0;
    }

    private static boolean isNotPositive(final int n) {
        return n <= 0;
    }

    private static boolean isNonZero(final int n) {
        return n != 0;
    }

    private static boolean isEqual(final int n, final int n2) {
        return n == n2;
    }

    private static boolean notEqual(final int n, final int n2) {
        return n != n2;
    }

    private static boolean isLess(final int n, final int n2) {
        return n < n2;
    }

    private static boolean isAtMost(final int n, final int n2) {
        return n <= n2;
    }

    private static boolean isAtLeast(final int n, final int n2) {
        return n >= n2;
    }

    private static boolean isNotNull(final Object o) {
        return o != null;
    }

    private static boolean isNull(final Object o) {
        return o == null;
    }

    private static boolean isGreater(final int n, final int n2) {
        return n > n2;
    }

    /**
     * Three-way comparison giving -1, 0 or 1, so isPositive(compareLong(a, b)) means a > b.
     */
    private static int compareLong(final long l, final long l1) {
        return l < l1 ? -1 : l == l1 ? 0 : 1;
    }

    private static void initConstants() {
        (L = new int[26])[0] = 157;
        L[1] = " ".length();
        L[2] = -"  ".length();
        L[3] = 199;
        L[4] = 0;
        L[5] = 3;
        L[6] = 198;
        L[7] = "  ".length();
        L[8] = 4;
        L[9] = 200;
        L[10] = 158;
        L[11] = 159;
        L[12] = 6;
        L[13] = 50;
        L[14] = 67;
        L[15] = 72;
        L[16] = 31;
        L[17] = 15;
        L[18] = 100;
        L[19] = 58;
        L[20] = 7;
        L[21] = 16;
        L[22] = 25;
        L[23] = 34;
        L[24] = 43;
        final int n = -" ".length();
        L[25] = n;
    }
}
