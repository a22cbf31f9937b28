/*
 * Models one touchable menu entry with a position, a size, either an icon or a text label over a
 * button image, and a command to run. Each frame a caller can test GameScreen2's pointer flags
 * against the item's padded bounds through updateFocus or activateIfFocused. A hit sends commandId
 * and data to the item's own CommandHandler or, without one, to World. paint uses the focused flag
 * that updateFocus leaves behind.
 */
import javax.microedition.lcdui.Image;

public final class MenuItem {

   
    public String text;
    
    public String[] labels;
    
    public Object data;
    
    public int commandId;
    
    public CommandHandler handler;
    
    /**
     * Set by updateFocus while the pointer is held inside the hit area; paint uses it to pick the
     * focused button image.
     */
    public boolean focused;
    
  
    /**
     * x and y must both be above 0 for activateIfFocused to act, so items left at 0,0 are never
     * activated that way.
     */
    public int x;
    
    public int y;
    
    private static int[] constants;

    public int width;
  
    public int height;
  
    public Image icon;

    
    private static void initMenuItemConstants() {
        // Values are 0, 2, 3, 36, 6 and 1: 2 halves icon sizes, 3 is the hit padding and the icon
        // anchor, and 36 and 6 offset the label.
        constants = new int[6];
        constants[0] = 0;
        constants[1] = " ".length() << " ".length();
        constants[2] = (" ".length() << " ".length()) - " ".length() ^ " ".length() << " ".length();
        constants[3] = 36;
        constants[4] = 6;
        constants[5] = " ".length();
    }
    
    public final void activateIfFocused() {
        // Short-circuits, so updateFocus, and with it the focused flag, is only refreshed for
        // items with positive x and y.
        if (isPositive(this.x) && isPositive(this.y) && isNonZero(updateFocus()? 1 : 0)) {
            activate();
            // Both masks evaluate to 2 & -3, which is 0, so pointerDown and focused are cleared
            // after firing and items checked later cannot take focus from the same press.
            GameScreen2.pointerDown = (" ".length() << 1 & (" ".length() << 1 ^ -" ".length())) != 0;
            this.focused = (" ".length() << " ".length() & ((" ".length() << " ".length()) ^ -" ".length())) != 0;
        }
    }

    public final void activate() {
        // A commandId of 0 or less does nothing, so display-only items built with a position get
        // commandId 0 and cannot fire. An item's own handler takes precedence over the World.
        if(isPositive(this.commandId)) {
            if(isNotNull(this.handler)) {
                this.handler.handleCommand(this.commandId, this.data);
            } else {
                World.getInstance().handleCommand(this.commandId, this.data);
            }
        }
    }

    
    public final boolean updateFocus() {
        this.focused = (constants[0] != 0);
        // Hit area is the item's bounds widened by a few pixels on each side
        if (isNonZero(GameScreen2.isInView(this.x - constants[2], this.y - constants[2], this.width + constants[4], this.height + constants[4]) ? 1 : 0)) {
            // Focus needs a touch inside the area with GameScreen2.pointerDown set. Activation below
            // needs pointerReleased and touchedSinceFrame instead.
            if (isNonZero(GameScreen2.pointerDown ? 1 : 0)) {
                this.focused = (constants[5] != 0);
            }
            if (isNonZero(GameScreen2.pointerReleased ? 1 : 0) && isNonZero(GameScreen2.touchedSinceFrame ? 1 : 0)) {
                return (constants[5] != 0);
            }
        }
        return (constants[0] != 0);
    }
    
    public final void paint(final ScaledGraphics g) {
        if (isNotNull(this.icon)) {
            // Offsets by half the image size and passes anchor 3; the early return means icon
            // items get no button or label.
            g.drawImage(this.icon, this.x + ScaledGraphics.imageWidth(this.icon) / constants[1], this.y + ScaledGraphics.imageHeight(this.icon) / constants[1], constants[2]);
            return;
        }
        else if (isNotSame(this.text, "")) {
            if (isZero(this.focused ? 1 : 0)) {
                g.drawImage(World.buttonImage, this.x, this.y, constants[0]);
            }
            else {
                g.drawImage(World.buttonFocusedImage, this.x, this.y, constants[0]);
            }
        }
        // The label sits 36 pixels right of and 6 below the item's corner, with 2 as the final
        // argument.
        BitmapFont.fontSmall.drawText(g, this.text, this.x + constants[3], this.y + constants[4]
                , constants[1]);
    }
    
    
    private static boolean isNonZero(final int n) {
        return n != 0;
    }
    
    private static boolean isPositive(final int n) {
        return n > 0;
    }
    
    private static boolean isNotNull(final Object o) {
        return o != null;
    }
    
    private static boolean isNotSame(final Object o, final Object o2) {
        return o != o2;
    }
    
    private static boolean isZero(final int n) {
        return n == 0;
    }

   
    static {
        initMenuItemConstants();
    }

    public MenuItem() {
    }
    
    public MenuItem(final String text, final int commandId) {
        // Position stays 0,0 and the size comes from GameScreen4's cellSize and offsetY, so
        // activateIfFocused skips these items.
        this.x = constants[0];
        this.y = constants[0];
        this.width = GameScreen4.cellSize;
        this.height = GameScreen4.offsetY;
        this.focused = (constants[0] != 0);
        this.text = text;
        this.commandId = commandId;
    }
    
    public MenuItem(final String text, final int x, final int y) {
        this.x = constants[0];
        this.y = constants[0];
        this.width = GameScreen4.cellSize;
        this.height = GameScreen4.offsetY;
        this.focused = (constants[0] != 0);
        this.text = text;
        this.commandId = constants[0];
        this.x = x;
        this.y = y;
    }
    
    /**
     * The width and height are set twice with the same GameScreen4 values, and data stays null.
     */
    public MenuItem(final String text, final CommandHandler handler, final int commandId, final int x, final int y) {
        this.x = constants[0];
        this.y = constants[0];
        this.width = GameScreen4.cellSize;
        this.height = GameScreen4.offsetY;
        this.focused = (constants[0] != 0);
        this.text = text;
        this.commandId = commandId;
        this.handler = handler;
        this.data = null;
        this.x = x;
        this.y = y;
        this.width = GameScreen4.cellSize;
        this.height = GameScreen4.offsetY;
    }
    
    /**
     * Like the text and command constructor, but carries data that activate passes on; position
     * stays 0,0.
     */
    public MenuItem(final String text, final int commandId, final Object data) {
        this.x = constants[0];
        this.y = constants[0];
        this.width = GameScreen4.cellSize;
        this.height = GameScreen4.offsetY;
        this.focused = (constants[0] != 0);
        this.text = text;
        this.commandId = commandId;
        this.data = data;
    }
    
    public MenuItem(final String text, final CommandHandler handler, final int commandId, final Object data) {
        this.x = constants[0];
        this.y = constants[0];
        this.width = GameScreen4.cellSize;
        this.height = GameScreen4.offsetY;
        this.focused = (constants[0] != 0);
        this.text = text;
        this.commandId = commandId;
        this.handler = handler;
        this.data = data;
    }
}
