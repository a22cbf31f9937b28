public final class PageScanner extends Task {
    private static int[] L;

    private int phase;
    private int position;
    private boolean[] flags;

    static {
        initConstants();
    }

    public PageScanner() {
        super.initialize();
        targetZoneId = L[0];
        active = (L[1] != 0);
        targetX = L[2];
        phase = L[3];
        position = L[4];
        flags = new boolean[L[5]];
    }

    public final void update() {
        if (isNonZero(Task.isHoldRequested() ? 1 : 0)) {
            Task.applyHold((L[1] != 0));
            return;
        }
        if (notEqual(targetZoneId, Zone.currentId)) {
            goTo(targetZoneId, targetX, targetY, targetMode);
            return;
        }
        final Actor player = Actor.getInstance();
        scan:
        if (isZero(Task.isBlocked() ? 1 : 0)) {
            Entity target = player.focus;
            if (!isNotNull(target) || !isNonZero(target.action) || !isNonZero(target.visible ? 1 : 0) || isPositive(compareLong(System.currentTimeMillis() - lastActionTime, 5000L))) {
                // Pick a fresh target matching the current phase and position
                final EntityList entities = GameData.entities;
                target = null;
                for (int n = L[4]; isLess(n, entities.size()); ++n) {
                    final Entity candidate = (Entity)entities.elementAt(n);
                    if (isNotNull(candidate) && isPositive(candidate.frameTotal) && isNonZero(candidate.action) && notEqual(candidate.action, L[1]) && isEqual(candidate.typeIndex, this.phase) && isEqual(candidate.equipType, this.position)) {
                        target = candidate;
                        break;
                    }
                }
                if (isNull(target) && isPositive(compareLong(System.currentTimeMillis() - lastActionTime, 1000L)) && isZero(isBusy() ? 1 : 0)) {
                    int none = L[1];
                    for (int n = L[4]; isLess(n, GameData.entities.size()); ++n) {
                        final Entity other = (Entity)GameData.entities.elementAt(n);
                        if (isNotNull(other) && isPositive(other.frameTotal) && isNonZero(other.action) && notEqual(other.action, L[1])) {
                            none = L[4];
                            break;
                        }
                    }
                    if (isNonZero(none)) {
                        // Nothing left here: mark this phase done, move on once all three are done
                        this.flags[this.phase - L[6]] = (L[1] != 0);
                        if (isNonZero(this.flags[L[4]] ? 1 : 0) && isNonZero(this.flags[L[1]] ? 1 : 0) && isNonZero(this.flags[L[7]] ? 1 : 0)) {
                            Navigator.advanceNode();
                            break scan;
                        }
                    }
                    // Cycle through phases 198 -> 199 -> 200 -> 198
                    switch (this.phase) {
                        case 198: {
                            this.phase = L[3];
                            this.targetZoneId = L[0];
                            if (isZero(this.position)) {
                                this.position = L[8];
                            }
                            break;
                        }
                        case 199: {
                            this.phase = L[9];
                            this.targetZoneId = L[10];
                            break;
                        }
                        case 200: {
                            this.phase = L[6];
                            this.targetZoneId = L[11];
                            break;
                        }
                    }
                    break scan;
                }
            }
            if (isNonZero(Actor.autoRevive ? 1 : 0) && isPositive(GameData.members.size()) && (isEqual(player.profile.classId, L[12])) && isPositive(player.anchorX2)) {
                for (int i = L[4]; isLess(i, player.particles.size()); ++i) {
                    if (!isNotNull(player.particles.elementAt(i)) || !isEqual(((Particle)player.particles.elementAt(i)).type.kind, L[8])) {
                        continue;
                    }
                    if (!isZero(((Particle)player.particles.elementAt(i)).isExpired() ? 1 : 0)) {
                        break;
                    }
                    int k = L[4];
                    while (isLess(k, GameData.members.size())) {
                        final Member member;
                        if (notEqual((member = (Member)GameData.members.elementAt(k)).id, player.level) && isNotNull(member.actor) && (isNotPositive(member.actor.anchorX2))) {
                            final Actor other = member.actor;
                            if (!isAtMost(Math.abs(player.posX - other.posX), L[13]) || isGreater(Math.abs(player.posY - other.posY), L[13])) {
                                Actor.scrollTo(other.posX, other.posY);
                            }
                            Timing.pause(500L);
                            Requests.getInstance().targetMember(member.id);
                            ((Particle)player.particles.elementAt(i)).spawnTime = System.currentTimeMillis();
                            ((Particle)player.particles.elementAt(i)).flashing = (L[1] != 0);
                            player.recordMove(GameData.moveNames[((Particle)player.particles.elementAt(i)).type.id], L[4]);
                            Timing.pause(1000L);
                            break scan;
                        }
                        else {
                            ++k;
                        }
                    }
                    break;
                }
            }
            if (isNotNull(Task.currentParticle) && isNotNull(target) && (isNonZero(target.visible ? 1 : 0)) && isEqual(target.typeIndex, this.phase) && isEqual(target.equipType, this.position)) {
                Particle particle = Task.currentParticle;
                if (isNonZero(particle.isExpired() ? 1 : 0) && (isNonZero(Actor.autoSwitch ? 1 : 0))) {
                    // Current one is unavailable: look for another that is ready
                    for (int n = L[4]; isLess(n, player.particles.size()); ++n) {
                        if (isNotNull(player.particles.elementAt(n)) && isGreater(compareLong(System.currentTimeMillis() - ((Particle)player.particles.elementAt(n)).spawnTime, ((Particle)player.particles.elementAt(n)).duration - 300L), -1)) {
                            final Particle candidate = (Particle)player.particles.elementAt(n);
                            if (isEqual(candidate.type.kind, L[7])) {
                                if (!((isNull(player.companion) && !isZero(Actor.companionMode ? 1 : 0) || (!isAtLeast(candidate.type.id, L[14])) || isGreater(candidate.type.id, L[15])) && ((!isZero(Actor.specialEnabled ? 1 : 0)) || (notEqual(candidate.type.id, L[16]))) && ((!isEqual(candidate.type.id, L[17])) || (isLess(player.anchorX2, player.maxSpeed * Actor.countAe / L[18]))))) {
                                    continue;
                                }
                                boolean usable = true;
                                final int nowSeconds = (int)(System.currentTimeMillis() / 1000L);
                                for (int j = L[4]; isLess(j, player.activeObjects.size()); ++j) {
                                    final ActiveObject object = (ActiveObject)player.activeObjects.elementAt(j);
                                    if (isNotNull(object) && (!notEqual(object.template.id, candidate.type.effectId) || isEqual(candidate.type.id, L[19]) && isEqual(object.template.kind, L[20])) && !isLess(object.lifetime - (nowSeconds - object.index), L[7])) {
                                        usable = false;
                                        break;
                                    }
                                }
                                if (!usable) {
                                    continue;
                                }
                            }
                            else if (isEqual(candidate.type.kind, L[5]) && (isZero(target.equipType)) && (isGreater(target.frameTotal, target.attackPower / L[7]))) {
                                if (isEqual(candidate.type.id, L[8])) {
                                    if (!isNonZero(Actor.healEnabled ? 1 : 0) || !isLess(player.anchorX2, player.maxSpeed * Actor.countAe / L[18])) {
                                        continue;
                                    }
                                }
                            }
                            else if (((notEqual(candidate.type.id, L[20])) && (notEqual(candidate.type.id, L[21])) && (notEqual(candidate.type.id, L[22])) && (notEqual(candidate.type.id, L[23])) && (!isEqual(candidate.type.id, L[24]))) || (isZero(target.equipType)) && (!isAtLeast(target.frameTotal, target.attackPower / L[7])) || ((!notEqual(candidate.type.id, L[20])) || (isEqual(candidate.type.id, L[21]))) && (!isZero(target.blinking ? 1 : 0)) || ((!notEqual(candidate.type.id, L[22])) || (isEqual(candidate.type.id, L[23]))) && (!isNonZero(target.canMove ? 1 : 0)) || (isEqual(candidate.type.id, L[24])) && (isZero(target.active2 ? 1 : 0))) {
                                continue;
                            }
                            particle = candidate;
                            Timing.pause(500L);
                            break;
                        }
                    }
                }
                if (((!notEqual(particle.type.kind, L[1])) || (isEqual(particle.type.kind, L[5]))) && (!isAtMost(MathUtil.abs(player.posX - target.targetX), particle.hp) || isGreater(MathUtil.abs(player.posY - target.targetY), particle.mp))) {
                    moveNear(target);
                }
                Requests.getInstance().selectSkill(particle.type.id);
                if (isEqual(particle.type.kind, L[7])) {
                    Requests.getInstance().castOnSelf();
                }
                else {
                    Task.targets.removeAllElements();
                    Task.extraTargets.removeAllElements();
                    if (isNotNull(target)) {
                        Task.targets.addElement(target);
                        int l = L[4];
                        while (isLess(l, GameData.entities.size())) {
                            if (!isLess(Task.targets.size() + Task.extraTargets.size(), particle.level)) {
                                break;
                            }
                            final Entity nearby;
                            if (isNonZero((nearby = (Entity)GameData.entities.elementAt(l)).action) && (notEqual(nearby.action, L[1])) && (isZero(nearby.equals(target) ? 1 : 0)) && (isAtMost(target.targetX - L[18], nearby.targetX)) && (isAtMost(nearby.targetX, target.targetX + L[18])) && (isAtMost(target.targetY - L[13], nearby.targetY)) && (isAtMost(nearby.targetY, target.targetY + L[13]))) {
                                Task.targets.addElement(nearby);
                            }
                            ++l;
                        }
                    }
                    Requests.getInstance().attack(Task.targets, Task.extraTargets, L[1]);
                }
                if (isNonNegative(compareLong(System.currentTimeMillis() - particle.spawnTime, particle.duration))) {
                    particle.spawnTime = System.currentTimeMillis();
                    particle.flashing = (L[1] != 0);
                    if (isZero(Navigator.enabled ? 1 : 0)) {
                        player.recordMove(GameData.moveNames[particle.type.id], L[4]);
                    }
                }
                lastActionTime = System.currentTimeMillis();
                if (isEqual(particle.type.id, L[17])) {
                    Timing.pause(2000L);
                }
            }
        }
        scheduleNext(L[25]);
    }

    public final String toString() {
        return new StringBuffer().append(StringCodec.decode("")).append(this.position).toString();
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
