/**
 * Holds one subtitle: its text, the font that draws it and how many update ticks it is held on
 * screen. The one-argument constructor uses the narrow font and 20 ticks.
 */
public final class SubtitleEntry {

    public String text;
    BitmapFont font;
    public int duration;
    private static int[] constants;

    public SubtitleEntry(String text, BitmapFont font, int duration) {
        this.font = font;
        this.text = text;
        this.duration = duration;
    }

    public SubtitleEntry(String text) {
        this.font = BitmapFont.fontNarrow;
        this.text = text;
        this.duration = constants[0];
    }

    static {
        initConstants();
    }

    private static void initConstants() {
        constants = new int[1];
        constants[0] = 20;
    }
}
