/**
 * Keeps one shared set of console tabs, each a named Tab holding lines of text, along with a list
 * of remembered names and the index of the selected tab. getInstance creates the instance lazily,
 * and clearInstance drops it so the next call builds a fresh one with the four starting tabs.
 * appendText sends a message to the tab with the given name, creating that tab on first use. It
 * wraps the body into lines and asks World to scroll when the reader was already at the bottom of
 * the shown tab. next, previous, selectLast, selectTab and setSelectedIndex move the index that
 * getSelectedTab reads; only next and previous wrap around.
 */
public final class ConsolePanel
{
    /**
     * Filled once by the static block with 1, 0, 3, 4, 2 and 160. Index 0 serves as a step or
     * offset of one, index 1 as zero, and index 5 as the wrap width in appendText.
     */
    private static int[] constants;
    /**
     * Position in tabs of the tab that getSelectedTab returns; only next and previous keep it
     * within 0..size()-1.
     */
    public  int selectedIndex;
    public static boolean showHints;
    public static boolean autoSave;
    /**
     * Tabs in creation order: the constructor adds four, and createTab appends any later ones at
     * the end.
     */
    public SyncVector tabs;
    public static boolean dirty;
    /**
     * Names added by addKeyword, in insertion order and without duplicates, compared with
     * String.equals.
     */
    public SyncVector recentNames;
    /**
     * Created on first use by getInstance and set back to null by clearInstance.
     */
    private static ConsolePanel instance;
    public static boolean visible;
    
    static {
        initConstants();
    }
    
    private static void initConstants() {
        ConsolePanel.constants = new int[6];
        ConsolePanel.constants[0] = " ".length();
        ConsolePanel.constants[1] = (0x38 ^ 0x25) & ~(0x2A ^ 0x17);
        ConsolePanel.constants[2] = "   ".length();
        ConsolePanel.constants[3] = 0x34 ^ 0x30;
        ConsolePanel.constants[4] = "  ".length();
        ConsolePanel.constants[5] = 160;
    }
    
    public static void clearInstance() {
        ConsolePanel.instance = null;
    }
    
    private static boolean same(final Object o, final Object o2) {
        return o == o2;
    }
    
    /**
     * Moves to the following tab, wrapping past the last one: with 4 tabs, index 3 becomes 4,
     * which exceeds 4 - 1 = 3, so it resets to 0.
     */
    public final void next() {
        this.selectedIndex += ConsolePanel.constants[0];
        if (greaterThan(this.selectedIndex, this.tabs.size() - ConsolePanel.constants[0])) {
            this.selectedIndex = ConsolePanel.constants[1];
        }
    }
    
    /**
     * s names the target tab, s2 becomes a line of its own, and s3 is word-wrapped into further
     * lines, all appended to that tab.
     */
    public final void appendText(final String s, final String s2, final String s3) {
        Tab list;
        if (isNull(list = this.findTab(s))) {
            list = this.createTab(s);
        }
        final Tab list2 = list;
        int n = ConsolePanel.constants[1];
        // Decides before anything is appended whether to follow the new text. This happens only
        // when the console is open, the target tab is the one shown, and World's scroll index sits
        // on the tab's current last line. With 5 lines, an index of 4 means the reader is at the
        // bottom, so the view is scrolled down after the append; an index of 2 leaves it where it
        // is.
        if (isNonZero(World.consoleOpen ? 1 : 0) && same(getInstance().getSelectedTab(), list) && equalInts(World.consoleScrollIndex, list.items.size() - ConsolePanel.constants[0])) {
            n = ConsolePanel.constants[0];
        }
        list.items.addElement(new StringBuffer().append(StringDecoder.decode("")).append(s2).toString());
        // Wraps the body with the narrow font to a width of 160, giving one vector element per
        // output line.
        final SyncVector wrapText = BitmapFont.fontNarrow.wrapText(s3, ConsolePanel.constants[5]);
        int i = ConsolePanel.constants[1];
        while (lessThan(i, wrapText.size())) {
            list2.items.addElement(new StringBuffer("").append(wrapText.elementAt(i)).toString());
            ++i;
            "".length();
            if (-" ".length() >= 0) {
                return;
            }
        }
        // Scrolling comes after all new lines are added, so the bottom it reaches includes the
        // wrapped body.
        if (isNonZero(n)) {
            World.getInstance().scrollToBottom();
        }
        // trimItems runs once per call, after every new line is in place and after the scroll
        // decision.
        list2.trimItems();
    }
    
    /**
     * A plain null check with no locking; the first caller builds the instance together with its
     * starting tabs.
     */
    public static ConsolePanel getInstance() {
        if (isNull(ConsolePanel.instance)) {
            return ConsolePanel.instance = new ConsolePanel();
        }
        return ConsolePanel.instance;
    }
    
    public final void setSelectedIndex(final int selectedIndex) {
        this.selectedIndex = selectedIndex;
    }
    
    /**
     * Points at the last tab in the list, which is the one createTab appended most recently, if it
     * has been called.
     */
    public final void selectLast() {
        this.selectedIndex = this.tabs.size() - ConsolePanel.constants[0];
    }
    
    /**
     * Linear search by exact name that returns the first match in tab order, or null; appendText
     * treats null as a cue to create the tab.
     */
    public final Tab findTab(final String s) {
        int i = ConsolePanel.constants[1];
        while (lessThan(i, this.tabs.size())) {
            final Tab list;
            if (isNonZero((list = (Tab)this.tabs.elementAt(i)).name.equals(s) ? 1 : 0)) {
                return list;
            }
            ++i;
            "".length();
            if (-(0x43 ^ 0x5D ^ (0x71 ^ 0x51)) >= 0) {
                return null;
            }
        }
        return null;
    }
    
    /**
     * Mirror of next: from index 0 it drops to -1 and wraps to the last tab, size() - 1.
     */
    public final void previous() {
        this.selectedIndex -= ConsolePanel.constants[0];
        if (isNegative(this.selectedIndex)) {
            this.selectedIndex = this.tabs.size() - ConsolePanel.constants[0];
        }
    }
    
    /**
     * Relies on selectedIndex lying within 0..size()-1, since it goes straight to elementAt.
     */
    public final Tab getSelectedTab() {
        return (Tab)this.tabs.elementAt(this.selectedIndex);
    }
    
    /**
     * Adds s only if no stored name equals it, so this path never puts a duplicate into
     * recentNames.
     */
    public final void addKeyword(final String s) {
        int i = ConsolePanel.constants[1];
        while (lessThan(i, this.recentNames.size())) {
            if (isNonZero(((String)this.recentNames.elementAt(i)).equals(s) ? 1 : 0)) {
                return;
            }
            ++i;
            "".length();
            if ((0xAE ^ 0xA8 ^ (0x16 ^ 0x20)) == 0x0) {
                return;
            }
        }
        this.recentNames.addElement(s);
    }
    
    /**
     * Removes only the first name equal to s, then stops; a name not present leaves the list
     * unchanged.
     */
    public final void removeKeyword(final String s) {
        int i = ConsolePanel.constants[1];
        while (lessThan(i, this.recentNames.size())) {
            if (isNonZero(((String)this.recentNames.elementAt(i)).equals(s) ? 1 : 0)) {
                this.recentNames.removeElementAt(i);
                return;
            }
            ++i;
            "".length();
            if (((0x62 ^ 0x68) & ~(0x6 ^ 0x1C)) != 0x0) {
                return;
            }
        }
    }
    
    private static boolean isNegative(final int n) {
        return n < 0;
    }
    
    /**
     * Stores whatever position indexOf reports for the given tab.
     */
    public final void selectTab(final Tab list) {
        this.selectedIndex = this.tabs.indexOf(list);
    }
    
    private static boolean isNull(final Object o) {
        return o == null;
    }
    
    private static boolean isZero(final int n) {
        return n == 0;
    }
    
    /**
     * Builds the four starting tabs with type codes 0, 1, 3 and 4, naming each by element 0 of its
     * text array; createTab later uses code 2 for tabs made on demand.
     */
    public ConsolePanel() {
        this.tabs = new SyncVector();
        this.selectedIndex = ConsolePanel.constants[1];
        this.recentNames = new SyncVector();
        this.tabs.addElement(new Tab(ObfuscatedStrings.firstTabTexts[ConsolePanel.constants[1]], ConsolePanel.constants[1]));
        this.tabs.addElement(new Tab(ObfuscatedStrings.secondTabTexts[ConsolePanel.constants[1]], ConsolePanel.constants[0]));
        this.tabs.addElement(new Tab(ObfuscatedStrings.thirdTabTexts[ConsolePanel.constants[1]], ConsolePanel.constants[2]));
        this.tabs.addElement(new Tab(ObfuscatedStrings.fourthTabTexts[ConsolePanel.constants[1]], ConsolePanel.constants[3]));
        // Looks each tab up again by name to give it its opening text. The third tab gets elements
        // 1, 2 and 3 of its array in that order, and the others get element 1. If two names
        // matched, findTab would hand back the earlier tab for both.
        final Tab tab;
        (tab = this.findTab(ObfuscatedStrings.thirdTabTexts[ConsolePanel.constants[1]])).appendParsed(new StringBuffer("").append(ObfuscatedStrings.thirdTabTexts[ConsolePanel.constants[0]]).toString());
        tab.appendParsed(new StringBuffer("").append(ObfuscatedStrings.thirdTabTexts[ConsolePanel.constants[4]]).toString());
        tab.appendParsed(new StringBuffer("").append(ObfuscatedStrings.thirdTabTexts[ConsolePanel.constants[2]]).toString());
        this.findTab(ObfuscatedStrings.secondTabTexts[ConsolePanel.constants[1]]).appendParsed(new StringBuffer("").append(ObfuscatedStrings.secondTabTexts[ConsolePanel.constants[0]]).toString());
        this.findTab(ObfuscatedStrings.fourthTabTexts[ConsolePanel.constants[1]]).appendParsed(new StringBuffer("").append(ObfuscatedStrings.fourthTabTexts[ConsolePanel.constants[0]]).toString());
        this.findTab(ObfuscatedStrings.firstTabTexts[ConsolePanel.constants[1]]).appendParsed(new StringBuffer("").append(ObfuscatedStrings.firstTabTexts[ConsolePanel.constants[0]]).toString());
    }
    
    /**
     * Returns true when a stored name equals s; an empty list gives false.
     */
    public final boolean hasKeyword(final String s) {
        int i = ConsolePanel.constants[1];
        while (lessThan(i, this.recentNames.size())) {
            if (isNonZero(((String)this.recentNames.elementAt(i)).equals(s) ? 1 : 0)) {
                return ConsolePanel.constants[0] != 0;
            }
            ++i;
            "".length();
            if ("   ".length() == 0) {
                return ((0x4 ^ 0x4E ^ (0x67 ^ 0x15)) & (0x62 ^ 0x84 ^ (0x5D ^ 0xB5) ^ -" ".length()) & " ".length()) != 0x0;
            }
        }
        return "".length() != 0;
    }
    
    private static boolean isNonZero(final int n) {
        return n != 0;
    }
    
    private static boolean equalInts(final int n, final int n2) {
        return n == n2;
    }
    
    private static boolean lessThan(final int n, final int n2) {
        return n < n2;
    }
    
    /**
     * The notice line is added only when GameScreen2.hasPointer is false. In either case the tab
     * goes to the end of tabs, where next, previous and selectLast can reach it.
     */
    public final Tab createTab(final String s) {
        final Tab list = new Tab(s, ConsolePanel.constants[4]);
        if (isZero(GameScreen2.hasPointer ? 1 : 0)) {
            list.appendParsed(new StringBuffer("").append(ObfuscatedStrings.newTabNotice).toString());
        }
        this.tabs.addElement(list);
        return list;
    }
    
    private static boolean greaterThan(final int n, final int n2) {
        return n > n2;
    }
}
