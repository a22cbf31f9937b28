/**
 * Represents an entry of World.slots: an id, a kind value, a label and a target GameState, plus
 * count and level set only by the second constructor. The first constructor binds the target when
 * built, either to the GameState singleton or through World.findCharacter. refreshTargets later
 * re-reads targets for every listed slot except the one whose id equals the player's level, and
 * releaseTarget clears one slot's target. Both scan World.slots from index 0 and cast each element
 * to Slot.
 */
public final class Slot
{
    public int slotId;
    public int count;
    public boolean active;
    public short kind;
    public int level;
    public String label;
    public GameState target;
    private static int[] constants;
    
    /**
     * Clears the target of the first slot in World.slots with this id only; any later slot
     * sharing the id keeps its target.
     */
    public static void releaseTarget(final int slotId) {
        // Starts at constants[7], which is 0; size() is re-read on every pass.
        for (int i = Slot.constants[7]; isLess(i, World.slots.size()); ++i) {
            final Slot slot = (Slot)World.slots.elementAt(i);
            if (isEqual(slot.slotId, slotId)) {
                slot.target = null;
                return;
            }
        }
    }
    
    /**
     * Kind codes 0 to 6 each pick a fixed value from the constants table; any other code leaves
     * kind at 0. count and level stay 0 here.
     */
    public Slot(final int slotId, final byte kind, final String label, final boolean active) {
        this.slotId = slotId;
        this.active = active;
        switch (kind) {
            case 0: {
                this.kind = (short)Slot.constants[0];
                break;
            }
            case 1: {
                this.kind = (short)Slot.constants[1];
                break;
            }
            case 2: {
                this.kind = (short)Slot.constants[2];
                break;
            }
            case 3: {
                this.kind = (short)Slot.constants[3];
                break;
            }
            case 4: {
                this.kind = (short)Slot.constants[4];
                break;
            }
            case 5: {
                this.kind = (short)Slot.constants[5];
                break;
            }
            case 6: {
                this.kind = (short)Slot.constants[6];
                break;
            }
        }
        this.label = label;
        // The slot whose id equals the player's level targets the GameState singleton; every other
        // slot gets its target from World.findCharacter.
        if (isEqual(slotId, GameState.getInstance().level)) {
            this.target = GameState.getInstance();
        }
        else {
            this.target = World.findCharacter(slotId);
        }
    }
    
    private static boolean isLess(final int value, final int limit) {
        return value < limit;
    }
    
    /**
     * Builds a slot without a link: slotId stays 0, active stays false and target stays null, and
     * kind is mapped as in the other constructor.
     */
    public Slot(final byte type, final int count, final String label, final int level) {
        switch (type) {
            case 0: {
                this.kind = (short)Slot.constants[0];
                break;
            }
            case 1: {
                this.kind = (short)Slot.constants[1];
                break;
            }
            case 2: {
                this.kind = (short)Slot.constants[2];
                break;
            }
            case 3: {
                this.kind = (short)Slot.constants[3];
                break;
            }
            case 4: {
                this.kind = (short)Slot.constants[4];
                break;
            }
            case 5: {
                this.kind = (short)Slot.constants[5];
                break;
            }
            case 6: {
                this.kind = (short)Slot.constants[6];
                break;
            }
        }
        this.label = label;
        this.count = count;
        this.level = level;
    }
    
    /**
     * The slot whose id equals the current GameState level is skipped and keeps its target;
     * getInstance is called on every pass, so the level is read fresh each time.
     */
    public static void refreshTargets() {
        for (int i = Slot.constants[7]; isLess(i, World.slots.size()); ++i) {
            final Slot slot = (Slot)World.slots.elementAt(i);
            if (isNotEqual(slot.slotId, GameState.getInstance().level)) {
                slot.target = World.findCharacter(slot.slotId);
            }
        }
    }
    
    private static boolean isNotEqual(final int value, final int other) {
        return value != other;
    }
    
    private static boolean isEqual(final int value, final int other) {
        return value == other;
    }
    
    /**
     * Entries 0 to 6 are the kind values for codes 0 to 6; entry 7 is the starting index of both
     * World.slots scans.
     */
    private static void initConstants() {
        (Slot.constants = new int[8])[0] = 647;
        Slot.constants[1] = 1182;
        Slot.constants[2] = 1181;
        Slot.constants[3] = 643;
        Slot.constants[4] = 645;
        Slot.constants[5] = 676;
        Slot.constants[6] = 1119;
        Slot.constants[7] = 0;
    }
    
    static {
        initConstants();
    }
}
