/*
 * Runs a horizontal strip of menu items near the bottom of the screen, driven by keys or by
 * pointer drags, taps and flings. setItems lays out the list and opens the menu. Each frame,
 * update reads input and moves the selection or the target offset scrollOffset. updateScroll eases
 * the drawn offset scrollPos toward that target and counts down to activating the chosen item, and
 * paint draws the strip shifted by scrollPos. update does nothing until setItems has opened the
 * menu, and the scroll offsets are static, so every instance shares them.
 */
import javax.microedition.lcdui.Image;

public final class MenuScreen
implements CommandHandler {
    /**
     * When true, this blocks both the close-by-key path and the close-by-outside-tap path in
     * update.
     */
    boolean active;
    private boolean ready;
    /**
     * Despite the name, this is the horizontal width of each item's column: item i starts at
     * startX + i * rowHeight.
     */
    private int rowHeight;
    private int startX;
    /**
     * Resting y of the strip; updateScroll slides currentY down to it whenever currentY is larger.
     */
    private int bottomY;
    private int currentY;
    private int headerHeight;
    /**
     * Drawn horizontal offset that paint translates by; it lags behind scrollOffset and can leave
     * the 0..maxOffset range while a drag overscrolls.
     */
    private static int scrollPos;
    /**
     * Target offset that scrollPos eases toward; most assignments clamp it between the lower bound
     * constants[0] and maxOffset.
     */
    private static int scrollOffset;
    /**
     * Total strip width minus screen width, raised to the lower bound when the strip is narrower
     * than the screen.
     */
    private static int maxOffset;
    /**
     * Numeric table filled once by initConstants and read by index everywhere.
     */
    private static int[] constants;
    /**
     * True from a press inside the strip until the pointer is released; while it is set,
     * updateScroll pauses the fling and the easing.
     */
    private boolean animating;
    /**
     * Frames the current press has lasted; values above constants[11] count as a long press.
     */
    private int stepCount;
    /**
     * Pointer x at press time, used on release to measure the total drag distance.
     */
    private int pressX;
    /**
     * Set when a press lands while a fling is still moving; such a press only stops the fling and
     * never selects.
     */
    private boolean snapped;
    // countdown until the selected item is activated
    private int pauseTicks;
    // recent pointer x positions, newest first
    private int[] itemPositions;
    /**
     * List passed to setItems, held by reference; handleCommand rebuilds it in place.
     */
    private SyncVector items;
    /**
     * -1 (constants[8]) means no selection; key moves wrap within 0..size-1.
     */
    public int selectedIndex;
    /**
     * Fling velocity scaled up by constants[19]; updateScroll applies scrollDelta / constants[19]
     * pixels per frame and decays it.
     */
    private int scrollDelta;
    /**
     * Open flag: update ignores input while it is false, and several paths clear it to close the
     * menu.
     */
    public boolean scrolling;
    private static int scrollSpeed;
    private int scrollStep;
    /**
     * Fixed-point accumulator that carries fractional easing steps from one frame to the next.
     */
    private int scrollRemainder;
    /**
     * Null on pointer devices; otherwise passed to GameScreen4.isMoveAllowed as a close trigger.
     */
    private MenuItem titleItem;
    private MenuItem backItem;
    /**
     * Rebuilt at the end of each update, so the fire key acts on the item prepared in the previous
     * frame.
     */
    private MenuItem pendingItem;
    /**
     * Counted down once per update while positive; during that time a tap outside the strip does
     * not close the menu.
     */
    public byte fadeStep;
    private static Image normalIcon;
    private static Image selectedIcon;
    /**
     * Width of the strip's touch rectangle, capped to the screen width minus 2.
     */
    private int maxScroll;

    static {
        // Runs first because the constructor and all methods index the constants table.
        MenuScreen.initConstants();
        normalIcon = GameScreen2.loadImage(StringDecoder.decode(""));
        selectedIcon = GameScreen2.loadImage(StringDecoder.decode(""));
    }

    /**
     * Small predicates like this one replace inline comparisons throughout the class.
     */
    private static boolean isNegative(int n) {
        return n < 0;
    }

    public final void setItems(SyncVector list) {
        this.active = MenuScreen.constants[0] != 0;
        this.ready = MenuScreen.constants[0] != 0;
        // Opening the menu clears the current dialogue and the tutorial hint before the list is
        // checked.
        Dialogue.current = null;
        TutorialHint.reset();
        // An empty list returns here with the flags already reset, but the previous items, layout
        // and open state are left unchanged.
        if (!MenuScreen.isNonZero(list.size())) return;
        this.items = list;
        this.rowHeight = MenuScreen.constants[4];
        this.headerHeight = MenuScreen.constants[4];
        int i = MenuScreen.constants[0];
        while (MenuScreen.isLess(i, list.size())) {
            MenuItem item = (MenuItem)list.elementAt(i);
            // Labels wider than a column minus constants[5] of padding are wrapped into lines for
            // paint; paint falls back to text whenever labels is null.
            if (MenuScreen.isGreater(BitmapFont.fontTitle.measureWidth(item.text), this.rowHeight - MenuScreen.constants[5])) {
                item.labels = BitmapFont.fontTitle.wrapLines(item.text, this.rowHeight - MenuScreen.constants[5]);
            }
            ++i;
        }
        // Centers the strip horizontally. Example: 5 columns 40 wide on a 176-wide screen give
        // (176 - 200) / 2 = -12, which is not positive, so startX becomes 1 and the strip starts
        // at the left edge.
        this.startX = (GameScreen2.screenWidth - list.size() * this.rowHeight) / MenuScreen.constants[6];
        if (MenuScreen.isNotPositive(this.startX)) {
            this.startX = MenuScreen.constants[2];
        }
        // The strip is headerHeight tall and sits above the frame offset plus one pixel; pointer
        // devices lift it 3 more pixels.
        this.bottomY = GameScreen2.screenHeight - this.headerHeight - (UiPainter.frameOffset + MenuScreen.constants[2]);
        if (MenuScreen.isNonZero(GameScreen2.hasPointer ? 1 : 0)) {
            this.bottomY -= MenuScreen.constants[3];
        }
        this.currentY = this.bottomY;
        // constants[2] is 1, so this opens the menu.
        this.scrolling = MenuScreen.constants[2] != 0;
        this.selectedIndex = MenuScreen.constants[0];
        // Same example: 200 - 176 = 24 pixels of scroll. A strip narrower than the screen gets the
        // lower bound and cannot scroll.
        MenuScreen.maxOffset = this.items.size() * this.rowHeight - GameScreen2.screenWidth;
        if (MenuScreen.isNegative(MenuScreen.maxOffset)) {
            MenuScreen.maxOffset = MenuScreen.constants[0];
        }
        MenuScreen.scrollOffset = MenuScreen.constants[0];
        MenuScreen.scrollPos = MenuScreen.constants[0];
        MenuScreen.scrollSpeed = MenuScreen.constants[7];
        // maxScroll in the example is 199, which is capped to 176 - 2 = 174.
        this.maxScroll = list.size() * this.rowHeight - MenuScreen.constants[2];
        if (MenuScreen.isGreater(this.maxScroll, GameScreen2.screenWidth - MenuScreen.constants[6])) {
            this.maxScroll = GameScreen2.screenWidth - MenuScreen.constants[6];
        }
        // Key devices keep the selection at constants[0]; pointer devices start at -1, so nothing
        // is highlighted until a tap.
        if (!MenuScreen.isNonZero(GameScreen2.hasPointer ? 1 : 0)) return;
        this.selectedIndex = MenuScreen.constants[8];
    }

    /**
     * Keys are tested in priority order (left, right, fire, back, close), so at most one acts per
     * frame. Pointer handling follows, and all key and pointer flags are cleared at the end so
     * each press is seen once.
     */
    public final void update() {
        if (!MenuScreen.isNonZero(this.scrolling ? 1 : 0)) return;
        if (MenuScreen.isPositive(this.fadeStep)) {
            this.fadeStep -= MenuScreen.constants[2];
        }
        int moved = MenuScreen.constants[0];
        // Left uses flags 2 and constants[9] and is handled by the outer else; otherwise right,
        // fire, back and close are tried in turn.
        if (MenuScreen.isZero(GameScreen2.keyPressedFlags[MenuScreen.constants[6]] ? 1 : 0) && MenuScreen.isZero(GameScreen2.keyPressedFlags[MenuScreen.constants[9]] ? 1 : 0)) {
            if (MenuScreen.isZero(GameScreen2.keyPressedFlags[MenuScreen.constants[5]] ? 1 : 0) && MenuScreen.isZero(GameScreen2.keyPressedFlags[MenuScreen.constants[10]] ? 1 : 0)) {
                // Fire with a prepared pendingItem dispatches its command: to World when its
                // handler is the World instance, to this menu otherwise. With none, it schedules
                // activation of the selected item two ticks later through pauseTicks.
                if (MenuScreen.isNonZero(GameScreen2.keyPressedFlags[MenuScreen.constants[11]] ? 1 : 0)) {
                    if (MenuScreen.isNotNull(this.pendingItem)) {
                        if (MenuScreen.isPositive(this.pendingItem.commandId)) {
                            if (MenuScreen.isSame(this.pendingItem.handler, World.getInstance())) {
                                World.getInstance().handleCommand(this.pendingItem.commandId, this.pendingItem.data);
                            } else {
                                this.handleCommand(this.pendingItem.commandId, this.pendingItem.data);
                            }
                        }
                    } else {
                        this.pauseTicks = MenuScreen.constants[6];
                    }
                } else if (MenuScreen.isNonZero(GameScreen2.keyPressedFlags[MenuScreen.constants[12]] ? 1 : 0)) {
                    // Back runs backItem's command only when it is positive; otherwise it
                    // schedules activation the same way fire does.
                    if (MenuScreen.isPositive(this.backItem.commandId)) {
                        this.handleCommand(this.backItem.commandId, this.backItem.data);
                    } else {
                        this.pauseTicks = MenuScreen.constants[6];
                    }
                } else if (MenuScreen.isZero(this.active ? 1 : 0) && (!MenuScreen.isZero(GameScreen2.keyPressedFlags[MenuScreen.constants[13]] ? 1 : 0) || MenuScreen.isNonZero(GameScreen4.isMoveAllowed(this.titleItem) ? 1 : 0))) {
                    this.scrolling = MenuScreen.constants[0] != 0;
                    TutorialHint.reset();
                }
            } else {
                // Moving right past the last index wraps to constants[0].
                moved = MenuScreen.constants[2];
                this.selectedIndex += MenuScreen.constants[2];
                if (MenuScreen.isGreater(this.selectedIndex, this.items.size() - MenuScreen.constants[2])) {
                    this.selectedIndex = MenuScreen.constants[0];
                }
            }
        } else {
            // Moving left from index 0, or from -1 on pointer devices, wraps to the last item.
            moved = MenuScreen.constants[2];
            this.selectedIndex -= MenuScreen.constants[2];
            if (MenuScreen.isNegative(this.selectedIndex)) {
                this.selectedIndex = this.items.size() - MenuScreen.constants[2];
            }
        }
        this.pendingItem = null;
        // Only on key devices with tab highlighting on and a selection: if the selected label
        // names a console tab in state 2, the next fire press sends this menu command
        // constants[14] with that tab.
        if (MenuScreen.isNonZero(World.highlightTabs ? 1 : 0) && MenuScreen.isZero(GameScreen2.hasPointer ? 1 : 0) && MenuScreen.isNotEqual(this.selectedIndex, MenuScreen.constants[8])) {
            MenuItem item = (MenuItem)this.items.elementAt(this.selectedIndex);
            Tab tab;
            if (MenuScreen.isNotNull(tab = ConsolePanel.getInstance().findTab(item.text)) && MenuScreen.isEqual(tab.state, MenuScreen.constants[6])) {
                this.pendingItem = new MenuItem(ObfuscatedStrings.removeTab, this, MenuScreen.constants[14], tab);
            }
        }
        if (MenuScreen.isNonZero(moved)) {
            // Centers the selected column. Example: index 3, 40-wide columns, screen 176 gives 3 *
            // 40 + 40 - 88 = 72, which clamps to maxOffset 24.
            MenuScreen.scrollOffset = this.selectedIndex * this.rowHeight + this.rowHeight - GameScreen2.screenWidth / MenuScreen.constants[6];
            if (MenuScreen.isGreater(MenuScreen.scrollOffset, MenuScreen.maxOffset)) {
                MenuScreen.scrollOffset = MenuScreen.maxOffset;
            }
            if (MenuScreen.isNegative(MenuScreen.scrollOffset)) {
                MenuScreen.scrollOffset = MenuScreen.constants[0];
            }
            // At either end, where a wrap lands, scrollPos jumps straight to the target instead of
            // easing across the whole strip.
            if (!MenuScreen.isNotEqual(this.selectedIndex, this.items.size() - MenuScreen.constants[2]) || MenuScreen.isZero(this.selectedIndex)) {
                MenuScreen.scrollPos = MenuScreen.scrollOffset;
            }
        }
        // A release outside the strip closes the menu and consumes the release, when no drag is
        // running, fadeStep has run out and active is false. Returning here skips the key reset at
        // the end.
        if (MenuScreen.isNotPositive(this.fadeStep) && MenuScreen.isZero(this.active ? 1 : 0) && MenuScreen.isNonZero(GameScreen2.pointerReleased ? 1 : 0) && MenuScreen.isZero(GameScreen2.isInRect(this.startX, this.bottomY, this.maxScroll, this.headerHeight) ? 1 : 0) && MenuScreen.isZero(this.animating ? 1 : 0)) {
            this.stepCount = this.pressX = MenuScreen.constants[0];
            this.animating = MenuScreen.constants[0] != 0;
            this.scrolling = MenuScreen.constants[0] != 0;
            GameScreen2.pointerReleased = MenuScreen.constants[0] != 0;
            return;
        }
        if (MenuScreen.isNonZero(GameScreen2.pointerDown ? 1 : 0)) {
            // A press inside the strip starts a drag. The history is filled with the press x so
            // the first deltas are zero, and any running fling is stopped.
            if (MenuScreen.isZero(this.animating ? 1 : 0) && MenuScreen.isNonZero(GameScreen2.isInRect(this.startX, this.bottomY, this.maxScroll, this.headerHeight) ? 1 : 0)) {
                int i = MenuScreen.constants[0];
                while (MenuScreen.isLess(i, this.itemPositions.length)) {
                    this.itemPositions[i] = GameScreen2.viewX;
                    ++i;
                }
                this.pressX = GameScreen2.viewX;
                this.animating = MenuScreen.constants[2] != 0;
                // True exactly when a fling was still moving at the press.
                this.snapped = ((MenuScreen.isNonZero(this.scrollDelta) ? MenuScreen.constants[2] : MenuScreen.constants[0]) & 1) != 0;
                this.scrollDelta = MenuScreen.constants[0];
            } else if (MenuScreen.isNonZero(this.animating ? 1 : 0)) {
                this.stepCount += MenuScreen.constants[2];
                // Holding still for more than constants[11] frames selects the column under the
                // pointer. Example: scrollOffset 24, startX 1, pointer at 100, 40-wide columns
                // give (24 + 100 - 1) / 40 = 3.
                if (MenuScreen.isGreater(this.stepCount, MenuScreen.constants[11]) && MenuScreen.isEqual(this.pressX, GameScreen2.viewX) && MenuScreen.isZero(this.snapped ? 1 : 0)) {
                    this.pressX = MenuScreen.constants[15];
                    this.selectedIndex = (MenuScreen.scrollOffset + GameScreen2.viewX - this.startX) / this.rowHeight;
                }
                int delta;
                // Any movement since the last frame clears the selection to -1.
                if (MenuScreen.isNonZero(delta = GameScreen2.viewX - this.itemPositions[MenuScreen.constants[0]]) && MenuScreen.isNotEqual(this.selectedIndex, MenuScreen.constants[8])) {
                    this.selectedIndex = MenuScreen.constants[8];
                }
                // Shifts the history one slot older, dropping the oldest entry; this frame's x
                // then goes into slot 0.
                int i = this.itemPositions.length - MenuScreen.constants[2];
                while (MenuScreen.isPositive(i)) {
                    this.itemPositions[i] = this.itemPositions[i - MenuScreen.constants[2]];
                    --i;
                }
                this.itemPositions[MenuScreen.constants[0]] = GameScreen2.viewX;
                // Dragging right lowers the target; the target stays clamped while scrollPos
                // follows the finger.
                MenuScreen.scrollOffset -= delta;
                if (MenuScreen.isNegative(MenuScreen.scrollOffset)) {
                    MenuScreen.scrollOffset = MenuScreen.constants[0];
                }
                if (MenuScreen.isGreater(MenuScreen.scrollOffset, MenuScreen.maxOffset)) {
                    MenuScreen.scrollOffset = MenuScreen.maxOffset;
                }
                // Once scrollPos is past either end, it follows at half the finger's movement,
                // giving an elastic overscroll that the release snaps back.
                if (!MenuScreen.isNotNegative(MenuScreen.scrollPos) || MenuScreen.isGreater(MenuScreen.scrollPos, MenuScreen.maxOffset)) {
                    delta = delta / MenuScreen.constants[6];
                }
                MenuScreen.scrollPos -= delta;
            }
        }
        if (MenuScreen.isNonZero(GameScreen2.pointerReleased ? 1 : 0) && MenuScreen.isNonZero(this.animating ? 1 : 0)) {
            // Motion in the release frame, measured against the last stored x.
            int delta = GameScreen2.viewX - this.itemPositions[MenuScreen.constants[0]];
            GameScreen2.pointerReleased = MenuScreen.constants[0] != 0;
            // A tap means both the last-frame motion and the distance from the press are under
            // constants[16], and the press did not stop a fling. Easing stops, the column under
            // the pointer is selected, and activation waits constants[17] ticks.
            if (MenuScreen.isLess(MathUtil.abs(delta), MenuScreen.constants[16]) && MenuScreen.isLess(MathUtil.abs(GameScreen2.viewX - this.pressX), MenuScreen.constants[16]) && MenuScreen.isZero(this.snapped ? 1 : 0)) {
                this.scrollDelta = MenuScreen.constants[0];
                MenuScreen.scrollOffset = MenuScreen.scrollPos;
                this.pressX = MenuScreen.constants[15];
                this.selectedIndex = (MenuScreen.scrollOffset + GameScreen2.viewX - this.startX) / this.rowHeight;
                this.stepCount = MenuScreen.constants[0];
                this.pauseTicks = MenuScreen.constants[17];
            } else if (MenuScreen.isNotEqual(this.selectedIndex, MenuScreen.constants[8]) && MenuScreen.isGreater(this.stepCount, MenuScreen.constants[11])) {
                this.stepCount = MenuScreen.constants[0];
                this.pauseTicks = MenuScreen.constants[2];
            } else if (MenuScreen.isEqual(this.selectedIndex, MenuScreen.constants[8]) && MenuScreen.isZero(this.snapped ? 1 : 0)) {
                if (MenuScreen.isNegative(MenuScreen.scrollPos)) {
                    MenuScreen.scrollOffset = MenuScreen.constants[0];
                } else if (MenuScreen.isGreater(MenuScreen.scrollPos, MenuScreen.maxOffset)) {
                    MenuScreen.scrollOffset = MenuScreen.maxOffset;
                } else {
                    int speed;
                    int clamped;
                    // The three terms telescope to viewX - itemPositions[2], the motion over the
                    // last three frames. Only motion above constants[17] or below constants[18]
                    // flings, at that fixed limit; slower releases give constants[0].
                    if (MenuScreen.isGreater(speed = GameScreen2.viewX - this.itemPositions[MenuScreen.constants[0]] + (this.itemPositions[MenuScreen.constants[0]] - this.itemPositions[MenuScreen.constants[2]]) + (this.itemPositions[MenuScreen.constants[2]] - this.itemPositions[MenuScreen.constants[6]]), MenuScreen.constants[17])) {
                        clamped = MenuScreen.constants[17];
                    } else if (MenuScreen.isLess(speed, MenuScreen.constants[18])) {
                        clamped = MenuScreen.constants[18];
                    } else {
                        clamped = MenuScreen.constants[0];
                    }
                    // Negated because the offset moves opposite to the finger, matching
                    // scrollOffset -= delta during the drag; scaled by constants[19] for
                    // updateScroll.
                    this.scrollDelta = -clamped * MenuScreen.constants[19];
                }
            }
            this.animating = MenuScreen.constants[0] != 0;
            this.stepCount = MenuScreen.constants[0];
            GameScreen2.pointerReleased = MenuScreen.constants[0] != 0;
        }
        // Clears every key and pointer flag so the next frame sees only new input.
        GameScreen2.resetKeys();
        GameScreen2.clearKeyFlags();
    }

    private static boolean isNull(Object object) {
        return object == null;
    }

    private static boolean isLess(int n, int n2) {
        return n < n2;
    }

    private static boolean isNotEqual(int n, int n2) {
        return n != n2;
    }

    private static boolean isEqual(int n, int n2) {
        return n == n2;
    }

    private static boolean isSame(Object object, Object object2) {
        return object == object2;
    }

    private static boolean isZero(int n) {
        return n == 0;
    }

    private static boolean isGreater(int n, int n2) {
        return n > n2;
    }

    /**
     * Builds the back item and, on key devices only, a title item near the bottom-right;
     * itemPositions gets 3 slots, all of which the fling speed in update reads.
     */
    public MenuScreen() {
        this.backItem = new MenuItem(ObfuscatedStrings.back, MenuScreen.constants[0]);
        MenuItem item = MenuScreen.isNonZero(GameScreen2.hasPointer ? 1 : 0) ? null : new MenuItem(ObfuscatedStrings.title, GameScreen2.screenWidth - MenuScreen.constants[1], GameScreen2.screenHeight - GameScreen4.offsetY + MenuScreen.constants[2]);
        this.titleItem = item;
        this.pendingItem = null;
        this.itemPositions = new int[MenuScreen.constants[3]];
    }

    /**
     * Fills the 28-entry table once from the static initializer; the entries built from string
     * lengths are 1, 2, 3 and -1.
     */
    private static void initConstants() {
        MenuScreen.constants = new int[28];
        MenuScreen.constants[0] = (0x56 ^ 0x6C) & ~(0x94 ^ 0xAE);
        MenuScreen.constants[1] = 0xDB ^ 0x9C;
        MenuScreen.constants[2] = " ".length();
        MenuScreen.constants[3] = "   ".length();
        MenuScreen.constants[4] = 43 + 84 - -17 + 37 ^ 37 + 129 - 110 + 81;
        MenuScreen.constants[5] = 0x33 ^ 0x4A ^ (0xDB ^ 0xAA);
        MenuScreen.constants[6] = "  ".length();
        MenuScreen.constants[7] = 0xF6 ^ 0xC4;
        MenuScreen.constants[8] = -" ".length();
        MenuScreen.constants[9] = 0x11 ^ 0x15;
        MenuScreen.constants[10] = 135 + 154 - 224 + 95 ^ 20 + 165 - 148 + 129;
        MenuScreen.constants[11] = 1 ^ 4;
        MenuScreen.constants[12] = 0x40 ^ 0x4A ^ (0x53 ^ 0x55);
        MenuScreen.constants[13] = 9 ^ 0x45 ^ (4 ^ 0x45);
        MenuScreen.constants[14] = -(~0x10CA & 0x54DF) & (~0x1802 & 0x5FFE);
        MenuScreen.constants[15] = -(-(~0x459A & 0x6D9E) & (~0x4010 & 0x6BFB));
        MenuScreen.constants[16] = 0x21 ^ 0x35;
        MenuScreen.constants[17] = 93 + 132 - 85 + 29 ^ 49 + 21 - -81 + 12;
        MenuScreen.constants[18] = -(145 + 129 - 144 + 23 ^ 135 + 66 - 197 + 143);
        MenuScreen.constants[19] = 0x5F ^ 0x14 ^ (0xBD ^ 0x92);
        MenuScreen.constants[20] = 0x21 ^ 0x2F;
        MenuScreen.constants[21] = 0x55 ^ 0x37 ^ (0x5B ^ 0x2E);
        MenuScreen.constants[22] = 0x67 ^ 0xB ^ (0x69 ^ 0xC);
        MenuScreen.constants[23] = -(0xCD ^ 0xA9);
        MenuScreen.constants[24] = 0xF ^ 0x71 ^ (0x1D ^ 0x6C);
        MenuScreen.constants[25] = -(~0x3E0 & 0x13FB) & (~0 & 0x3EFB);
        MenuScreen.constants[26] = -(~0x680 & 0x578A) & (~0 & 0x7FEF);
        MenuScreen.constants[27] = ~0x4107 & 0x6FEF;
    }

    private static boolean isNonZero(int n) {
        return n != 0;
    }

    /**
     * Handles only command constants[14], whose data must be the Tab to remove. The tab and its
     * keyword leave the console panel, then items is refilled with one entry per remaining tab
     * followed by two fixed entries. Labels are rewrapped and the scroll range and target
     * recomputed; selectedIndex, startX and maxScroll keep their values.
     */
    public final void handleCommand(int command, Object data) {
        if (!MenuScreen.isEqual(command, MenuScreen.constants[14])) return;
        Tab tab = (Tab)data;
        // The rebuild only appends, so the list is emptied first.
        this.items.removeAllElements();
        ConsolePanel.getInstance().removeKeyword(tab.name);
        ConsolePanel.getInstance().tabs.removeElement(tab);
        int i = MenuScreen.constants[0];
        while (MenuScreen.isLess(i, ConsolePanel.getInstance().tabs.size())) {
            Tab other = (Tab)ConsolePanel.getInstance().tabs.elementAt(i);
            // Each tab entry has no handler, carries command constants[25], and has its position
            // in the tab list as an Integer.
            this.items.addElement(new MenuItem(other.name, null, MenuScreen.constants[25], new Integer(i)));
            ++i;
        }
        this.items.addElement(new MenuItem(ObfuscatedStrings.tabListExtra, null, MenuScreen.constants[26], null));
        this.items.addElement(new MenuItem(ObfuscatedStrings.tabListLast, null, MenuScreen.constants[27], null));
        int j = MenuScreen.constants[0];
        while (MenuScreen.isLess(j, this.items.size())) {
            MenuItem item = (MenuItem)this.items.elementAt(j);
            if (MenuScreen.isGreater(BitmapFont.fontTitle.measureWidth(item.text), this.rowHeight - MenuScreen.constants[5])) {
                item.labels = BitmapFont.fontTitle.wrapLines(item.text, this.rowHeight - MenuScreen.constants[5]);
            }
            ++j;
        }
        MenuScreen.maxOffset = this.items.size() * this.rowHeight - GameScreen2.screenWidth;
        if (MenuScreen.isNegative(MenuScreen.maxOffset)) {
            MenuScreen.maxOffset = MenuScreen.constants[0];
        }
        // Same centering and end jump as after a key move in update, using the unchanged
        // selectedIndex.
        MenuScreen.scrollOffset = this.selectedIndex * this.rowHeight + this.rowHeight - GameScreen2.screenWidth / MenuScreen.constants[6];
        if (MenuScreen.isGreater(MenuScreen.scrollOffset, MenuScreen.maxOffset)) {
            MenuScreen.scrollOffset = MenuScreen.maxOffset;
        }
        if (MenuScreen.isNegative(MenuScreen.scrollOffset)) {
            MenuScreen.scrollOffset = MenuScreen.constants[0];
        }
        if (!MenuScreen.isNotEqual(this.selectedIndex, this.items.size() - MenuScreen.constants[2]) || MenuScreen.isZero(this.selectedIndex)) {
            MenuScreen.scrollPos = MenuScreen.scrollOffset;
        }
    }

    private static boolean isNotNull(Object object) {
        return object != null;
    }

    private static boolean isNotPositive(int n) {
        return n <= 0;
    }

    private static boolean isNotNegative(int n) {
        return n >= 0;
    }

    private static boolean isPositive(int n) {
        return n > 0;
    }

    /**
     * Draws each column as an icon (selectedIcon for the selection) plus its label lines, all
     * shifted left by scrollPos. The two loops differ only in that key devices draw everything
     * constants[21] pixels higher.
     */
    public final void paint(ScaledGraphics graphics) {
        try {
            // Undoes any existing translation so drawing starts from the screen origin, then
            // applies the horizontal scroll.
            graphics.translate(-graphics.getOffsetX(), -graphics.getOffsetY());
            graphics.translate(-MenuScreen.scrollPos, MenuScreen.constants[0]);
            int textY;
            if (MenuScreen.isNonZero(GameScreen2.hasPointer ? 1 : 0)) {
                int i = MenuScreen.constants[0];
                while (MenuScreen.isLess(i, this.items.size())) {
                    if (MenuScreen.isEqual(i, this.selectedIndex)) {
                        graphics.drawImage(MenuScreen.selectedIcon, this.startX + i * this.rowHeight + MenuScreen.constants[2], this.currentY + MenuScreen.constants[2], MenuScreen.constants[0]);
                    } else {
                        graphics.drawImage(normalIcon, this.startX + i * this.rowHeight + MenuScreen.constants[2], this.currentY + MenuScreen.constants[2], MenuScreen.constants[0]);
                    }
                    String[] lines;
                    if (MenuScreen.isNull(lines = ((MenuItem)this.items.elementAt(i)).labels)) {
                        String[] single = new String[MenuScreen.constants[2]];
                        single[MenuScreen.constants[0]] = ((MenuItem)this.items.elementAt(i)).text;
                        lines = single;
                    }
                    // Centers the label block vertically in the strip, with lines constants[20]
                    // pixels apart. Example: 2 lines in a 40-tall strip at 12 pixels each start
                    // (40 - 24) / 2 + 1 = 9 pixels below currentY.
                    textY = this.currentY + (this.headerHeight - lines.length * MenuScreen.constants[20]) / MenuScreen.constants[6] + MenuScreen.constants[2];
                    int line = MenuScreen.constants[0];
                    while (MenuScreen.isLess(line, lines.length)) {
                        // While tab highlighting is on, lines that match a console keyword blink:
                        // they switch to fontDigits while animTick % constants[17] exceeds
                        // constants[11].
                        if (MenuScreen.isNonZero(World.highlightTabs ? 1 : 0)) {
                            if (MenuScreen.isNonZero(ConsolePanel.getInstance().hasKeyword(lines[line]) ? 1 : 0)) {
                                if (MenuScreen.isGreater(GameScreen2.animTick % MenuScreen.constants[17], MenuScreen.constants[11])) {
                                    // x is the column center less 2.
                                    BitmapFont.fontDigits.drawText(graphics, lines[line], this.startX + i * this.rowHeight + this.rowHeight / MenuScreen.constants[6] - MenuScreen.constants[6], textY + line * MenuScreen.constants[20], MenuScreen.constants[6]);
                                } else {
                                    BitmapFont.fontTitle.drawText(graphics, lines[line], this.startX + i * this.rowHeight + this.rowHeight / MenuScreen.constants[6] - MenuScreen.constants[6], textY + line * MenuScreen.constants[20], MenuScreen.constants[6]);
                                }
                            } else {
                                BitmapFont.fontTitle.drawText(graphics, lines[line], this.startX + i * this.rowHeight + this.rowHeight / MenuScreen.constants[6] - MenuScreen.constants[6], textY + line * MenuScreen.constants[20], MenuScreen.constants[6]);
                            }
                        } else {
                            BitmapFont.fontTitle.drawText(graphics, lines[line], this.startX + i * this.rowHeight + this.rowHeight / MenuScreen.constants[6] - MenuScreen.constants[6], textY + line * MenuScreen.constants[20], MenuScreen.constants[6]);
                        }
                        ++line;
                    }
                    ++i;
                }
            } else {
                int i = MenuScreen.constants[0];
                while (MenuScreen.isLess(i, this.items.size())) {
                    if (MenuScreen.isEqual(i, this.selectedIndex)) {
                        graphics.drawImage(MenuScreen.selectedIcon, this.startX + i * this.rowHeight + MenuScreen.constants[2], this.currentY + MenuScreen.constants[2] - MenuScreen.constants[21], MenuScreen.constants[0]);
                    } else {
                        graphics.drawImage(normalIcon, this.startX + i * this.rowHeight + MenuScreen.constants[2], this.currentY + MenuScreen.constants[2] - MenuScreen.constants[21], MenuScreen.constants[0]);
                    }
                    String[] lines;
                    if (MenuScreen.isNull(lines = ((MenuItem)this.items.elementAt(i)).labels)) {
                        String[] single = new String[MenuScreen.constants[2]];
                        single[MenuScreen.constants[0]] = ((MenuItem)this.items.elementAt(i)).text;
                        lines = single;
                    }
                    textY = this.currentY + (this.headerHeight - lines.length * MenuScreen.constants[20]) / MenuScreen.constants[6] + MenuScreen.constants[2] - MenuScreen.constants[21];
                    int line = MenuScreen.constants[0];
                    while (MenuScreen.isLess(line, lines.length)) {
                        if (MenuScreen.isNonZero(World.highlightTabs ? 1 : 0)) {
                            if (MenuScreen.isNonZero(ConsolePanel.getInstance().hasKeyword(lines[line]) ? 1 : 0)) {
                                if (MenuScreen.isGreater(GameScreen2.animTick % MenuScreen.constants[17], MenuScreen.constants[11])) {
                                    BitmapFont.fontDigits.drawText(graphics, lines[line], this.startX + i * this.rowHeight + this.rowHeight / MenuScreen.constants[6] - MenuScreen.constants[6], textY + line * MenuScreen.constants[20], MenuScreen.constants[6]);
                                } else {
                                    BitmapFont.fontTitle.drawText(graphics, lines[line], this.startX + i * this.rowHeight + this.rowHeight / MenuScreen.constants[6] - MenuScreen.constants[6], textY + line * MenuScreen.constants[20], MenuScreen.constants[6]);
                                }
                            } else {
                                BitmapFont.fontTitle.drawText(graphics, lines[line], this.startX + i * this.rowHeight + this.rowHeight / MenuScreen.constants[6] - MenuScreen.constants[6], textY + line * MenuScreen.constants[20], MenuScreen.constants[6]);
                            }
                        } else {
                            BitmapFont.fontTitle.drawText(graphics, lines[line], this.startX + i * this.rowHeight + this.rowHeight / MenuScreen.constants[6] - MenuScreen.constants[6], textY + line * MenuScreen.constants[20], MenuScreen.constants[6]);
                        }
                        ++line;
                    }
                    ++i;
                }
            }
            // Resets the translation so later painters start at the origin; an exception is
            // printed and swallowed, which skips this reset.
            graphics.translate(-graphics.getOffsetX(), -graphics.getOffsetY());
            return;
        }
        catch (Exception exception) {
            exception.printStackTrace();
            return;
        }
    }

    /**
     * Each frame this applies and decays a fling, eases scrollPos toward scrollOffset, slides the
     * strip toward bottomY, decays scrollSpeed and counts pauseTicks down to activation. The fling
     * and the easing wait while a drag is running.
     */
    public final void updateScroll() {
        if (MenuScreen.isNonZero(this.scrollDelta) && MenuScreen.isZero(this.animating ? 1 : 0)) {
            // Integer division means a scrollDelta below constants[19] moves nothing.
            MenuScreen.scrollOffset += this.scrollDelta / MenuScreen.constants[19];
            if (MenuScreen.isNegative(MenuScreen.scrollOffset)) {
                MenuScreen.scrollOffset = MenuScreen.constants[0];
            } else if (MenuScreen.isGreater(MenuScreen.scrollOffset, MenuScreen.maxOffset)) {
                MenuScreen.scrollOffset = MenuScreen.maxOffset;
            } else {
                // Inside the range, the drawn offset follows the fling directly; at an end only
                // the target is clamped, and the easing below brings scrollPos there.
                MenuScreen.scrollPos = MenuScreen.scrollOffset;
            }
            // Decays by the ratio constants[22] / constants[17] each frame and stops once the
            // value falls between constants[23] and constants[19].
            this.scrollDelta = this.scrollDelta * MenuScreen.constants[22] / MenuScreen.constants[17];
            if (MenuScreen.isLess(this.scrollDelta, MenuScreen.constants[19]) && MenuScreen.isGreater(this.scrollDelta, MenuScreen.constants[23])) {
                this.scrollDelta = MenuScreen.constants[0];
            }
        }
        if (MenuScreen.isNotEqual(MenuScreen.scrollPos, MenuScreen.scrollOffset) && MenuScreen.isZero(this.animating ? 1 : 0)) {
            // Fixed-point easing: the gap shifted left by 2 (subtraction binds tighter than the
            // shift) is added to scrollRemainder. The part left after shifting right by
            // constants[9] moves scrollPos, and masking with constants[24] keeps the fraction for
            // later frames.
            this.scrollStep = MenuScreen.scrollOffset - MenuScreen.scrollPos << MenuScreen.constants[6];
            this.scrollRemainder += this.scrollStep;
            MenuScreen.scrollPos += this.scrollRemainder >> MenuScreen.constants[9];
            this.scrollRemainder &= MenuScreen.constants[24];
        }
        if (MenuScreen.isGreater(this.currentY, this.bottomY)) {
            // Slides down by half the remaining gap, at least 1 pixel. Example: a gap of 10 closes
            // as 10, 5, 3, 2, 1, 0.
            int n = this.currentY - this.bottomY >> MenuScreen.constants[2];
            if (MenuScreen.isNotPositive(n)) {
                n = MenuScreen.constants[2];
            }
            this.currentY -= n;
        }
        if (MenuScreen.isNonZero(MenuScreen.scrollSpeed)) {
            // Shifting a negative value right never reaches 0 (-1 >> 1 is -1), so a negative
            // result is forced to constants[0].
            MenuScreen.scrollSpeed >>= MenuScreen.constants[2];
            if (MenuScreen.isNegative(MenuScreen.scrollSpeed)) {
                MenuScreen.scrollSpeed = MenuScreen.constants[0];
            }
        }
        // Every tick of the countdown also turns off World.highlightTabs.
        if (!MenuScreen.isPositive(this.pauseTicks)) return;
        this.pauseTicks -= MenuScreen.constants[2];
        World.highlightTabs = MenuScreen.constants[0] != 0;
        if (!MenuScreen.isZero(this.pauseTicks)) return;
        // At zero the menu closes, then the selected item is activated if its index is in range
        // and the entry is not null; with no selection (-1) nothing runs.
        this.scrolling = MenuScreen.constants[0] != 0;
        if (!MenuScreen.isNotNegative(this.selectedIndex) || !MenuScreen.isLess(this.selectedIndex, this.items.size())) return;
        MenuItem item = (MenuItem)this.items.elementAt(this.selectedIndex);
        if (!MenuScreen.isNotNull(item)) return;
        item.activate();
    }
}
