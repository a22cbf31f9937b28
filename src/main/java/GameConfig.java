/**
 * The values chosen in GameSettingsForm: an on/off switch, a mode (4..11) and, for modes 8 and up, an extra mode (5 or 6).
 */
public final class GameConfig {

    public static boolean toggleEnabled;
    public static int mode = 4;
    public static int extraMode = 5;
}
