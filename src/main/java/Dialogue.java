/**
 * Speech box that sits above a GameState's sprite, with text wrapped to its width, a countdown,
 * and a short rise when it appears. create builds a box, links it as the owner's activeDialogue
 * and adds it to Actor.activeList. From then on, update follows the owner's draw position each
 * frame and drops the box from the actor lists once the owner has another or no active dialogue,
 * or the countdown reaches zero. For multi-line text, show keeps the sequence in the static
 * current field with a MenuItem. That MenuItem's command 8000 makes handleCommand replace the box
 * with one for the next line, and the sequence ends after the last line.
 */
public final class Dialogue extends Actor implements CommandHandler {

    /**
     * GameState the box sits above; its activeDialogue points back here while this box is the one
     * in use.
     */
    private GameState    owner;
    /**
     * Box width; create sets 64 for text shorter than 10 characters, or 128 on a 128-wide screen,
     * and otherwise keeps the 100 set here.
     */
    private int width;
    private String[] lines;
    public               MenuItem animation;
    private        static  int[] constants;
    /**
     * Update calls left before the box removes itself; show passes 1000.
     */
    private              int timeLeft;
    /**
     * Box of the multi-line sequence in progress; handleCommand replaces it for each line, and it
     * is null when no sequence is running.
     */
    public          static Dialogue current;
    private           int screenY;
    /**
     * Position in allLines of the line this box shows.
     */
    private                     int lineIndex;
    /**
     * Owner sprite height plus 10, refreshed every update so the box stays clear of the sprite.
     */
    private                     int offsetY;
    /**
     * Extra downward shift that starts at 7 and drops by one per update until it reaches 1,
     * raising the box over six frames.
     */
    private                     int yOffset;
    private                     String[] allLines;
    private                     int screenX;

    private static void initConstants() {
        Dialogue.constants = new int[17];
        Dialogue.constants[0] = 100;
        Dialogue.constants[1] = "".length();
        Dialogue.constants[2] = " ".length();
        Dialogue.constants[3] = 1000;
        Dialogue.constants[4] = 8000;
        Dialogue.constants[5] = 10;
        Dialogue.constants[6] = 64;
        Dialogue.constants[7] = 128;
        Dialogue.constants[8] = 7;
        Dialogue.constants[9] = 0xFFFFFF;
        Dialogue.constants[10] = "  ".length();
        Dialogue.constants[11] = 15;
        Dialogue.constants[12] = 12;
        Dialogue.constants[13] = 941;
        Dialogue.constants[14] = "   ".length();
        Dialogue.constants[15] = 17;
        Dialogue.constants[16] = 4;
    }

    static {
        initConstants();
    }

    public Dialogue() {
        this.width = Dialogue.constants[0];
    }

    // Shows the text line by line; a multi-line text gets a key that advances to the next line.
    public static void show(final String s, final GameState gameState) {
        final String[] splitString = MathUtil.splitString(s, "\n", Dialogue.constants[1]);
        // Text without a line break gets a single timed box and no MenuItem, and current is left
        // untouched.
        if (equalInts(splitString.length, Dialogue.constants[2])) {
            create(splitString[Dialogue.constants[1]], Dialogue.constants[3], gameState);
            "".length();
            return;
        }
        Dialogue.current = create(splitString[Dialogue.constants[1]], Dialogue.constants[3], gameState);
        Dialogue.current.lineIndex = Dialogue.constants[1];
        Dialogue.current.allLines = splitString;
        // One MenuItem serves the whole sequence; handleCommand passes it on to each new box.
        Dialogue.current.animation = new MenuItem(ObfuscatedStrings.dialogueNextLabel, Dialogue.current, Dialogue.constants[4], null);
    }

    private static boolean lessThan(final int n, final int n2) {
        return n < n2;
    }

    @Override
    public final void handleCommand(final int n, final Object o) {
        if (equalInts(n, Dialogue.constants[4])) {
            int nextIndex = Dialogue.current.lineIndex;
            ++nextIndex;
            if (greaterOrEqual(nextIndex, Dialogue.current.allLines.length)) {
                Dialogue.current.owner.activeDialogue = null;
                Dialogue.current = null;
                return;
            }
            // Creating the next box reassigns owner.activeDialogue, which makes the previous box
            // remove itself on its next update.
            final Dialogue dialogue = create(Dialogue.current.allLines[nextIndex], Dialogue.constants[3], Dialogue.current.owner);
            dialogue.lineIndex = nextIndex;
            dialogue.allLines = Dialogue.current.allLines;
            dialogue.animation = Dialogue.current.animation;
            Dialogue.current = dialogue;
        }
    }

    @Override
    public final void render(final ScaledGraphics graphics) {
        final int n = this.screenX;
        final int n2 = this.screenY;
        // The white fill is drawn one unit wider and taller than the color-0 outline that follows,
        // so no fill shows outside the outline's edge.
        graphics.setColor(Dialogue.constants[9]);
        graphics.fillRoundRect(n - this.width / Dialogue.constants[10] - Dialogue.constants[2], n2 - this.offsetY - Dialogue.constants[11] + this.yOffset - this.lines.length * Dialogue.constants[12] - Dialogue.constants[5], this.width + Dialogue.constants[10], (this.lines.length + Dialogue.constants[2]) * Dialogue.constants[12] + Dialogue.constants[2], Dialogue.constants[12], Dialogue.constants[12]);
        graphics.setColor(Dialogue.constants[1]);
        graphics.drawRoundRect(n - this.width / Dialogue.constants[10] - Dialogue.constants[2], n2 - this.offsetY - Dialogue.constants[11] + this.yOffset - this.lines.length * Dialogue.constants[12] - Dialogue.constants[5], this.width + Dialogue.constants[2], (this.lines.length + Dialogue.constants[2]) * Dialogue.constants[12], Dialogue.constants[12], Dialogue.constants[12]);
        SpriteFrames.drawFrameAt(graphics, Dialogue.constants[13], n - Dialogue.constants[14], n2 - this.offsetY - Dialogue.constants[11] + this.yOffset + Dialogue.constants[10], Dialogue.constants[1], Dialogue.constants[15]);
        int i = Dialogue.constants[1];
        while (lessThan(i, this.lines.length)) {
            BitmapFont.fontTiny.drawText(graphics, this.lines[i], n, n2 - this.offsetY - Dialogue.constants[11] + this.yOffset + i * Dialogue.constants[12] - this.lines.length * Dialogue.constants[12] - Dialogue.constants[16], Dialogue.constants[10]);
            ++i;
            "".length();
            if (-"  ".length() >= 0) {
                return;
            }
        }
    }

    private static boolean sameRef(final Object o, final Object o2) {
        return o == o2;
    }

    private static boolean isPositive(final int n) {
        return n > 0;
    }

    private static boolean notNull(final Object o) {
        return o != null;
    }

    private static boolean greaterThan(final int n, final int n2) {
        return n > n2;
    }

    @Override
    public final void update() {
        // Copies the owner's position every frame so the box moves with the sprite.
        if (notNull(this.owner)) {
            this.screenX = this.owner.drawX;
            this.screenY = this.owner.drawY;
            this.offsetY = this.owner.spriteHeight + Dialogue.constants[5];
        }
        if (isPositive(this.timeLeft)) {
            --this.timeLeft;
        }
        if (greaterThan(this.yOffset, Dialogue.constants[2])) {
            --this.yOffset;
        }
        // There are three ways out: the owner now points at a different box, the owner's pointer
        // was cleared (as handleCommand does at the end of a sequence), or timeLeft has reached
        // zero. A timeLeft of 0 passed to create removes the box on its first update.
        if ((notNull(this.owner) && notNull(this.owner.activeDialogue) && !sameRef(this.owner.activeDialogue, this)) || (notNull(this.owner) && !notNull(this.owner.activeDialogue)) || isZero(this.timeLeft)) {
            Actor.finishedList.removeElement(this);
            "".length();
            Actor.activeList.removeElement(this);
            "".length();
        }
    }

    private static boolean greaterOrEqual(final int n, final int n2) {
        return n >= n2;
    }

    private static boolean isZero(final int n) {
        return n == 0;
    }

    private static boolean equalInts(final int n, final int n2) {
        return n == n2;
    }

    /**
     * owner must be non-null, since its draw position is read and its activeDialogue set straight
     * away.
     */
    public static Dialogue create(final String s, final int timeLeft, final GameState owner) {
        final Dialogue dialogue = new Dialogue();
        if (lessThan(s.length(), Dialogue.constants[5])) {
            dialogue.width = Dialogue.constants[6];
        }
        // On a 128-wide screen the box takes the full width, even for short text.
        if (equalInts(GameScreen2.screenWidth, Dialogue.constants[7])) {
            dialogue.width = Dialogue.constants[7];
        }
        // Wraps to 10 less than the box width: 90 for the default width of 100, 54 for short text.
        dialogue.lines = BitmapFont.fontTiny.wrapLines(s, dialogue.width - Dialogue.constants[5]);
        dialogue.timeLeft = timeLeft;
        dialogue.owner = owner;
        dialogue.screenX = owner.drawX;
        dialogue.screenY = owner.drawY;
        // Taking the owner's activeDialogue slot displaces any earlier box of that owner.
        owner.activeDialogue = dialogue;
        dialogue.yOffset = Dialogue.constants[8];
        Actor.activeList.addElement(dialogue);
        return dialogue;
    }
}
