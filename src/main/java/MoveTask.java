public final class MoveTask extends Task {
    private static int[] constants;

    static {
        initConstants();
    }

    private static boolean isZero(int value) {
        return value == 0;
    }

    private static boolean isNull(Object obj) {
        return obj == null;
    }

    private static boolean isNonZero(int value) {
        return value != 0;
    }

    private static boolean isNonNegative(int value) {
        return value >= 0;
    }

    private static int compareLongs(long a, long b) {
        return a < b ? -1 : a == b ? 0 : 1;
    }

    private static boolean isAtLeast(int a, int b) {
        return a >= b;
    }

    private static void initConstants() {
        constants = new int[22];
        constants[0] = ~0x20b0 & 0x21b1;
        constants[1] = -(~0x1388 & 0x738f) & (~0x1400 & 0x7fbe);
        constants[2] = (32 + 207 - 89 + 86 ^ 89 + 53 - 44 + 86) & (0x7c ^ 0x42 ^ (0xd3 ^ 0xb9) ^ -" ".length());
        constants[3] = -" ".length();
        constants[4] = ~0x50a0 & 0x77af;
        constants[5] = 0x1e ^ 0x60 ^ (0x20 ^ 0x50);
        constants[6] = 137 + 29 - 76 + 61 ^ 133 + 75 - 122 + 60;
        constants[7] = 0x29 ^ 0x26;
        constants[8] = "   ".length();
        constants[9] = " ".length();
        constants[10] = "   ".length() + (0x77 ^ 0x5a) - (0x58 ^ 0x45) + (92 + 19 - 75 + 95);
        constants[11] = "  ".length();
        constants[12] = 0x52 ^ 0x21 ^ (0x22 ^ 0x56);
        constants[13] = 0x2f ^ 0xf ^ (0x23 ^ 0x42);
        constants[14] = 62 + 24 - -101 + 27 ^ 71 + 144 - 67 + 15;
        constants[15] = 0x70 ^ 0x3e ^ (0x9f ^ 0xa5);
        constants[16] = 0xd1 ^ 0xbe;
        constants[17] = 0x55 ^ 0x51;
        constants[18] = 0x98 ^ 0xb8;
        constants[19] = 0x16 ^ 0x66;
        constants[20] = 155 + 129 - 185 + 71 ^ 87 + 44 - -30 + 11;
        constants[21] = 0xca ^ 0xc2 ^ (0xa7 ^ 0xc4);
    }

    private static boolean isPositive(int value) {
        return value > 0;
    }

    private static boolean isLess(int a, int b) {
        return a < b;
    }

    @Override
    public final void onStart() {
        super.onStart();
        map = GameMode.mapId;
        zone = GameMode.zoneId;
        x = GameState.getInstance().posX;
        y = GameState.getInstance().posY;
    }

    @Override
    public final String toString() {
        // Display name assembled character by character from the constant table
        final char[] u = new char[constants[12]];
        u[constants[2]] = (char) constants[13];
        u[constants[9]] = (char) constants[14];
        u[constants[11]] = (char) constants[15];
        u[constants[8]] = (char) constants[16];
        u[constants[17]] = (char) constants[18];
        u[constants[6]] = (char) constants[19];
        u[constants[20]] = (char) constants[21];
        return new String(u);
    }

    private static boolean isEqual(int a, int b) {
        return a == b;
    }

    private static boolean isNotNull(Object obj) {
        return obj != null;
    }

    private static boolean isGreater(int a, int b) {
        return a > b;
    }

    private static boolean isNotEqual(int a, int b) {
        return a != b;
    }

    @Override
    protected final void tick() {
        // Use the first matching item several times, spread over a fixed period
        if (isNonZero(OptionsForm.optionThree ? 1 : 0) && isPositive(GameState.getInstance().depth) && isAtLeast(GameState.getInstance().depth, OptionsForm.width) && isPositive(OptionsForm.height) && isAtLeast(GameState.countByType(constants[0]), OptionsForm.height)) {
            World.showMessage(new StringBuffer(StringDecoder.decode("")).append(OptionsForm.height).append(StringDecoder.decode("")).toString());
            final long delay = constants[1] / OptionsForm.height;
            int slot = constants[2];
            while (isLess(slot, GameState.getInstance().entities.length)) {
                final Post item;
                if (isNotNull(item = GameState.getInstance().entities[slot]) && isEqual(item.context.id, constants[0])) {
                    int count = constants[2];
                    while (isLess(count, OptionsForm.height)) {
                        Messenger.getInstance().requestUpdate(slot);
                        try {
                            Thread.sleep(delay);
                        }
                        catch (InterruptedException ex) {}
                        ++count;
                    }
                    return;
                }
                ++slot;
            }
            return;
        }
        if (isEqual(GameMode.mapId, map) && !isNotEqual(GameMode.zoneId, zone)) {
            try {
                GameState target = null;
                final SyncVector vector = new SyncVector();
                final GameState player = GameState.getInstance();
                int distance = constants[2];
                int nearest = constants[4];
                if (isZero(OptionsForm.fullScreen ? 1 : 0)) {
                    for (int index = constants[2]; isLess(index, World.units.size()); ++index) {
                        final GameState candidate;
                        if (isNotNull(candidate = (GameState) World.units.elementAt(index)) && isPositive(candidate.hp) && isNotEqual(candidate.state, constants[5]) && isNotEqual(candidate.state, constants[6]) && isNotEqual(candidate.state, constants[7]) && (!isNotEqual(candidate.alignment, constants[8]) || !isNotEqual(player.alignment, constants[8]) || (isEqual(candidate.alignment, constants[9]) && !isNotEqual(player.alignment, constants[9])) || (isPositive(player.partner) && !isNotEqual(player.partner, candidate.id)) || (isPositive(player.group) && !isNotEqual(player.group, candidate.id)) || isEqual(candidate.partner, player.id)) && isZero(CommandProcessor.hasName(candidate.label) ? 1 : 0)) {
                            if (isNonZero(OptionsForm.optionOne ? 1 : 0)) {
                                if (!isLess(candidate.posX, player.posX + constants[10]) || !isGreater(candidate.posX, player.posX - constants[10]) || !isLess(candidate.posY, player.posY + constants[10]) || !isGreater(candidate.posY, player.posY - constants[10])) {
                                    continue;
                                }
                                if (isGreater(candidate.posX, player.posX)) {
                                    distance = (short) (candidate.posX - player.posX);
                                }
                                else {
                                    distance = (short) (player.posX - candidate.posX);
                                }
                                if (!isLess(distance, nearest)) {
                                    continue;
                                }
                                nearest = distance;
                            }
                            player.target = candidate;
                            player.targetItem = null;
                            player.targetNpc = null;
                            target = candidate;
                        }
                    }
                    if (isNull(target)) {
                        return;
                    }
                    if (isNonZero(OptionsForm.optionTwo ? 1 : 0)) {
                        GameState.scrollTo(target.posX, target.posY);
                    }
                    vector.addElement(target);
                    for (int index = constants[2]; isLess(index, World.units.size()); ++index) {
                        final GameState other;
                        if (isNotNull(other = (GameState) World.units.elementAt(index)) && isNotEqual(other.id, target.id) && isPositive(other.hp) && isNotEqual(other.state, constants[5]) && isNotEqual(other.state, constants[6]) && isNotEqual(other.state, constants[7]) && (!isNotEqual(other.alignment, constants[8]) || !isNotEqual(player.alignment, constants[8]) || (isEqual(other.alignment, constants[9]) && !isNotEqual(player.alignment, constants[9])) || (isPositive(player.partner) && !isNotEqual(player.partner, other.id)) || (isPositive(player.group) && !isNotEqual(player.group, other.id)) || isEqual(other.partner, player.id)) && isZero(CommandProcessor.hasName(other.label) ? 1 : 0) && isLess(other.posX, player.posX + constants[10]) && isGreater(other.posX, player.posX - constants[10]) && isLess(other.posY, player.posY + constants[10]) && isGreater(other.posY, player.posY - constants[10])) {
                            vector.addElement(other);
                        }
                    }
                    final Unit animator = player.animator;
                    if (isNonNegative(compareLongs(System.currentTimeMillis() - animator.spawnTime, animator.duration))) {
                        animator.spawnTime = System.currentTimeMillis();
                        Messenger.getInstance().selectSkill(animator.typeId);
                        Messenger.getInstance().attack(new SyncVector(), vector, constants[11]);
                        if (isNonZero(CommandProcessor.enabled ? 1 : 0)) {
                            return;
                        }
                        player.recordMove(World.blockTypes[animator.typeId], constants[2]);
                    }
                    else {
                        animator.flashing = (constants[9] != 0);
                    }
                    return;
                }
                // Only actors on the target list are considered
                for (int index = constants[2]; isLess(index, World.units.size()); ++index) {
                    final GameState candidate;
                    if (isNotNull(candidate = (GameState) World.units.elementAt(index)) && isNonZero(StringStore.hasEntry(candidate.label) ? 1 : 0) && isPositive(candidate.hp) && isNotEqual(candidate.state, constants[5]) && isNotEqual(candidate.state, constants[6]) && isNotEqual(candidate.state, constants[7]) && (!isNotEqual(candidate.alignment, constants[8]) || !isNotEqual(player.alignment, constants[8]) || (isEqual(candidate.alignment, constants[9]) && !isNotEqual(player.alignment, constants[9])) || (isPositive(player.partner) && !isNotEqual(player.partner, candidate.id)) || (isPositive(player.group) && !isNotEqual(player.group, candidate.id)) || isEqual(candidate.partner, player.id)) && isZero(CommandProcessor.hasName(candidate.label) ? 1 : 0)) {
                        if (isNonZero(OptionsForm.optionOne ? 1 : 0)) {
                            if (!isLess(candidate.posX, player.posX + constants[10]) || !isGreater(candidate.posX, player.posX - constants[10]) || !isLess(candidate.posY, player.posY + constants[10]) || !isGreater(candidate.posY, player.posY - constants[10])) {
                                continue;
                            }
                            if (isGreater(candidate.posX, player.posX)) {
                                distance = (short) (candidate.posX - player.posX);
                            }
                            else {
                                distance = (short) (player.posX - candidate.posX);
                            }
                            if (!isLess(distance, nearest)) {
                                continue;
                            }
                            nearest = distance;
                        }
                        player.target = candidate;
                        player.targetItem = null;
                        player.targetNpc = null;
                        target = candidate;
                    }
                }
                if (isNull(target)) {
                    return;
                }
                if (isNonZero(OptionsForm.optionTwo ? 1 : 0)) {
                    GameState.scrollTo(target.posX, target.posY);
                }
                vector.addElement(target);
                for (int index = constants[2]; isLess(index, World.units.size()); ++index) {
                    final GameState other;
                    if (isNotNull(other = (GameState) World.units.elementAt(index)) && isNonZero(StringStore.hasEntry(other.label) ? 1 : 0) && isPositive(other.hp) && isNotEqual(other.state, constants[5]) && isNotEqual(other.state, constants[6]) && isNotEqual(other.state, constants[7]) && (!isNotEqual(other.alignment, constants[8]) || !isNotEqual(player.alignment, constants[8]) || (isEqual(other.alignment, constants[9]) && !isNotEqual(player.alignment, constants[9])) || (isPositive(player.partner) && !isNotEqual(player.partner, other.id)) || (isPositive(player.group) && !isNotEqual(player.group, other.id)) || isEqual(other.partner, player.id)) && isZero(CommandProcessor.hasName(other.label) ? 1 : 0) && isLess(other.posX, player.posX + constants[10]) && isGreater(other.posX, player.posX - constants[10]) && isLess(other.posY, player.posY + constants[10]) && isGreater(other.posY, player.posY - constants[10])) {
                        vector.addElement(other);
                    }
                }
                final Unit animator2 = player.animator;
                if (isNonNegative(compareLongs(System.currentTimeMillis() - animator2.spawnTime, animator2.duration))) {
                    animator2.spawnTime = System.currentTimeMillis();
                    Messenger.getInstance().selectSkill(animator2.typeId);
                    Messenger.getInstance().attack(new SyncVector(), vector, constants[11]);
                    if (isNonZero(CommandProcessor.enabled ? 1 : 0)) {
                        return;
                    }
                    player.recordMove(World.blockTypes[animator2.typeId], constants[2]);
                }
                else {
                    animator2.flashing = (constants[9] != 0);
                }
            }
            catch (Exception ex2) {
            }
            return;
        }
        // Not on the saved map: travel back to it
        super.requestMode(map, zone, constants[3], constants[3]);
    }
}
