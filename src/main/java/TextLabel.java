/**
 * Shows wrapped text in a panel near the bottom of the screen, with up to three buttons. setup
 * must run before render, because it fills lines: it wraps text to the screen width minus twice
 * originX and a margin, places the buttons on one bottom row (the layout depends on whether a left
 * button exists), clears showArrow and picks a height, switching to lines times line height plus
 * padding once the line count reaches a threshold. render centers the lines vertically in the
 * panel. When showArrow is set it moves the text down 8 and draws a marker. onFrame counts timer
 * down by one per frame and, when it reaches 1, calls GameScreen2.clearPending and sets timer to
 * 0.
 */
public final class TextLabel extends BaseScreen {
   private String[] lines;
   public boolean showArrow;
   private int originX;
   private int height;
   private static int[] constants8;
   public int timer;

   static {
      initConstants9();
   }

   private static void initConstants9() {
      constants8 = new int[16];
      constants8[0] = 171 ^ 181;
      constants8[1] = 158 + 74 - 104 + 48;
      constants8[2] = 148 ^ 158;
      constants8[3] = " ".length();
      constants8[4] = 34 + 127 - 67 + 40 ^ 124 + 30 - 70 + 90;
      constants8[5] = "  ".length();
      constants8[6] = 66 ^ 97;
      constants8[7] = 42 ^ 48;
      constants8[8] = 98 + 133 - 164 + 115 ^ 16 + 151 - 96 + 126;
      constants8[9] = 118 ^ 91;
      constants8[10] = 175 ^ 136 ^ 202 ^ 189;
      constants8[11] = (17 ^ 84) & ~(84 ^ 17);
      constants8[12] = 75 ^ 110 ^ 139 ^ 171;
      constants8[13] = (0 ^ 86) & ~(233 ^ 191) ^ (35 ^ 55);
      constants8[14] = 87 + 95 - 92 + 53 ^ 117 + 63 - 154 + 143;
      constants8[15] = 110 + 77 - 119 + 111 ^ 120 + 38 - 19 + 52;
   }

   public final void render(ScaledGraphics graphics) {
      int top = GameScreen2.screenHeight - this.height - constants8[14];
      UiPainter.drawPanel(this.originX, top, GameScreen2.screenWidth - (this.originX << constants8[3]), this.height, graphics);
      int textY = top + (this.height - this.lines.length * BitmapFont.fontShadow.getLineHeight()) / constants8[5] - constants8[5];
      if(isNonZero4(this.showArrow?1:0)) {
         textY += 8;
         GameScreen2.drawDigit(GameScreen2.halfWidth, textY - constants8[15], graphics);
      }

      for(int i = constants8[11]; isLess(i, this.lines.length); ++i) {
         BitmapFont.fontShadow.drawText(graphics, this.lines[i], GameScreen2.halfWidth, textY, constants8[5]);
         textY += BitmapFont.fontShadow.getLineHeight();
      }

      super.render(graphics);
   }

   public final void show() {
      this.setup(ObfuscatedStrings.labelText, (MenuItem)null, (MenuItem)null, (MenuItem)null);
      GameScreen2.currentScreen = this;
   }

   private static boolean isNotNull8(Object value) {
      return value != null;
   }

   private static boolean isLessOrEqual(int first, int second) {
      return first <= second;
   }

   public final void setup(String text, MenuItem center, MenuItem left, MenuItem right) {
      this.lines = BitmapFont.fontShadow.wrapLines(text, GameScreen2.screenWidth - ((this.originX << constants8[3]) + constants8[4]));
      super.centerButton = center;
      super.leftButton = left;
      super.rightButton = right;
      if(isNotNull8(left)) {
         super.leftButton.x = GameScreen2.screenWidth / constants8[5] - constants8[6];
         super.leftButton.y = GameScreen2.screenHeight - constants8[7];
         if(isNotNull8(center)) {
            super.centerButton.x = GameScreen2.screenWidth / constants8[5] - constants8[8];
            super.centerButton.y = GameScreen2.screenHeight - constants8[7];
         }

         if(isNotNull8(right)) {
            super.rightButton.x = GameScreen2.screenWidth / constants8[5] + constants8[9];
            super.rightButton.y = GameScreen2.screenHeight - constants8[7];
         }
      } else {
         if(isNotNull8(center)) {
            super.centerButton.x = GameScreen2.screenWidth / constants8[5] - constants8[10];
            super.centerButton.y = GameScreen2.screenHeight - constants8[7];
         }

         if(isNotNull8(right)) {
            super.rightButton.x = GameScreen2.screenWidth / constants8[5] + constants8[2];
            super.rightButton.y = GameScreen2.screenHeight - constants8[7];
         }
      }

      this.showArrow = constants8[11] != 0;
      this.height = constants8[10];
      if(isGreaterOrEqual(this.lines.length, constants8[12])) {
         this.height = this.lines.length * BitmapFont.fontShadow.getLineHeight() + constants8[13];
      }

   }

   private static boolean isEqual(int first, int second) {
      return first == second;
   }

   private static boolean isNonZero4(int value) {
      return value != 0;
   }

   public TextLabel() {
      this.originX = constants8[0];
      if(isLessOrEqual(GameScreen2.screenWidth, constants8[1])) {
         this.originX = constants8[2];
      }

   }

   private static boolean isPositive(int value) {
      return value > 0;
   }

   public final void onFrame() {
      if(isPositive(this.timer)) {
         this.timer -= constants8[3];
         if(isEqual(this.timer, constants8[3])) {
            GameScreen2.clearPending();
            this.timer = constants8[11];
         }
      }

      super.onFrame();
   }

   private static boolean isGreaterOrEqual(int first, int second) {
      return first >= second;
   }

   private static boolean isLess(int first, int second) {
      return first < second;
   }
}
