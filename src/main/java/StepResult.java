// Result of SpriteBody.step(): selected cell index and state flags.

public final class StepResult {
    public int index = constants[0];
    public boolean flipped;
    public boolean finished;

    static {
        initConstants();
    }

    public StepResult() {

        flipped = constants[1] !=0;

    }

    private static int[] constants;

    private static void initConstants()
    {
        constants = new int[]{
                -1,
                0
        };
    }
}
