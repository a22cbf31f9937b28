/**
 * Holds the game's starting values: the constructor copies nine entries of the constants table
 * into public, mutable fields, and getInstance returns one shared instance built when the class
 * loads. Each new instance starts with the same values, and changes made to the shared one are
 * seen by every caller of getInstance.
 */
public final class GameSettings
{
    public int height;
    public int width;
    public int startX;
    public int startY;
    private static int[] constants;
    private static GameSettings instance;
    public int initialLevel;
    public int speed;
    public int lives;
    public int score;
    public int initialSpeed;
    
    static {
        initConstants();
        // Built after initConstants because the constructor reads the table; in the reverse order
        // the constructor would fail with a NullPointerException.
        GameSettings.instance = new GameSettings();
    }
    
    public GameSettings() {
        super();
        this.initialLevel = GameSettings.constants[0];
        this.initialSpeed = GameSettings.constants[1];
        this.startX = GameSettings.constants[2];
        this.startY = GameSettings.constants[3];
        this.width = GameSettings.constants[4];
        this.height = GameSettings.constants[5];
        this.speed = GameSettings.constants[6];
        this.lives = GameSettings.constants[7];
        this.score = GameSettings.constants[8];
    }
    
    /**
     * Never null once the class has loaded, because the static block creates the instance eagerly.
     */
    public static GameSettings getInstance() {
        return GameSettings.instance;
    }
    
    private static void initConstants() {
        (GameSettings.constants = new int[9])[0] = ((0x56 ^ 0x3D ^ (0x31 ^ 0x77)) & (0x1F ^ 0x2E ^ (0xA5 ^ 0xB9) ^ -" ".length()));
        GameSettings.constants[1] = (0xAA ^ 0xB3 ^ (0x3 ^ 0x17));
        GameSettings.constants[2] = (0x4B ^ 0x17 ^ (0x18 ^ 0x42));
        GameSettings.constants[3] = (93 + 21 - -8 + 21 ^ 6 + 128 - 112 + 117);
        GameSettings.constants[4] = (0x5B ^ 0x50);
        GameSettings.constants[5] = "  ".length();
        GameSettings.constants[6] = (0xA1 ^ 0xA6);
        GameSettings.constants[7] = (0x37 ^ 0x1C ^ (0xC ^ 0x2F));
        GameSettings.constants[8] = (0x89 ^ 0x86);
    }
}
