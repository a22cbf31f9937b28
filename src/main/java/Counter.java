/**
 * Holds a counter's index and limit, with every field public; the constructor starts current at
 * limit, sets delay to 3 and leaves active false.
 */
public final class Counter {

    public int index;
    public int delay;
    public int current;
    public int limit;
    public boolean active;
    private static int[] constants;

    static {
        initConstants();
    }

    private static void initConstants() {
        constants = new int[2];
        constants[0] = "   ".length();
        constants[1] = (0x9a ^ 0xc7) & ~(0xc8 ^ 0x95);
    }

    public Counter(int index, int limit) {
        delay = constants[0];
        this.index = index;
        this.limit = limit;
        current = limit;
        active = constants[1] != 0;
    }
}
