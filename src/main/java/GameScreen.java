/**
 * Runs a modal screen where the player types text and picks a row and a tile column, previews the
 * chosen tiles as layered sprites, and submits all three through Messenger. One shared instance is
 * built lazily by getInstance. The constructor sizes the World view, and then updateState, paint
 * and handleCommand share the static row, col and selection indices. updateState turns key flags
 * into changes to selection, row and col, and pointer taps arrive at handleCommand through the
 * four MenuItems. paint reads those same indices to choose sprites and labels, and enterFullScreen
 * seeds row and col from the animation tick before showing the screen.
 */
public final class GameScreen extends GameScreen4 implements CommandHandler {
    private static TextInputField inputField;
    /**
     * Index into tileGrid, groundIds, topIds and the row-name list. It is static, so every
     * instance shares it, and each step wraps within the row-name list.
     */
    private static int row;
    /**
     * Column index into tileGrid[row]. It wraps using the length of cellNames[0], so every row is
     * stepped with the same column count.
     */
    private static int col;
    /**
     * Focused line: 0 is the text field, 1 is the row selector (thumbnail) and 2 is the cell
     * selector (preview).
     */
    private static int selection;
    private MenuItem thumbnail;
    private MenuItem preview; 
    /**
     * Written alongside selection in handleCommand and set to 0 by the constructor.
     */
    private int choice;
    private static GameScreen instance;
    private static int[][] tileGrid;
    private static int[] groundIds;
    private static int[] topIds;
    /**
     * Numeric table filled by initConstants3. The static block calls that first, because every
     * later initializer and method indexes into it.
     */
    private static int[] constants3;

    static {
        initConstants3();
        // Two rows of four World.grids indices: row 0 is {11, 26, 27, 28} and row 1 is {2, 23, 24,
        // 25}. Both the main sprite and the submitted tile id come from tileGrid[row][col].
        tileGrid = new int[][]{
            new int[]{constants3[40], constants3[12], constants3[41], constants3[42]},
            new int[]{constants3[3], constants3[43], constants3[44], constants3[45]}
        };
        // Per-row grid index of the ground layer ({9, 0}) and, on the next line, of the top layer
        // ({10, 1}).
        groundIds = new int[]{constants3[46], constants3[0]};
        topIds = new int[]{constants3[34], constants3[7]};
    }

    public final void enterFullScreen() {
        // Picks a starting position from the tick: row = tick % 2 and col = tick % 4, so it always
        // falls inside tileGrid's 2x4 shape. For example, tick 13 gives row 1 and col 1.
        row = GameScreen2.animTick % constants3[3];
        col = GameScreen2.animTick % constants3[19];
        super.enterFullScreen();
    }

    public GameScreen() {
        choice = constants3[0];
        // On a screen exactly 128 wide, the view is 128x120 and sits at (0, 0). Otherwise it is
        // 170x190, centred horizontally and offset by (screenHeight - 220) / 2 vertically. For
        // example, a 240x320 screen gives viewX 35 and viewY 50.
        if (GameScreen2.screenWidth == constants3[1]) {
            World.setViewSize(constants3[1], constants3[2]);
            World.viewX = (GameScreen2.screenWidth - constants3[1]) / constants3[3];
            World.viewY = constants3[0];
        } else {
            World.setViewSize(constants3[4], constants3[5]);
            World.viewX = (GameScreen2.screenWidth - constants3[4]) / constants3[3];
            World.viewY = (GameScreen2.screenHeight - constants3[6]) / constants3[3];
        }
        row = constants3[7];
        inputField = new TextInputField();
        inputField.title = ObfuscatedStrings.inputTitle;
        inputField.width = constants3[8];
        inputField.left = World.viewX + constants3[9];
        // Centres the 100-wide field in the view, 62 pixels below its top. paint repeats the same
        // placement each frame, so the field follows later view moves.
        inputField.left = World.viewX + (World.viewWidth / constants3[3]) - (inputField.width / constants3[3]);
        inputField.top = World.viewY + constants3[10];
        if (GameScreen2.screenWidth == constants3[1]) {
            // The narrow 128-wide layout uses a 60-wide field. Its left edge was already computed
            // from the 100 width above.
            inputField.width = constants3[11];
        }
        inputField.height = constants3[12];
        inputField.focused = true;
        inputField.setInputMode(constants3[0]);
        row = constants3[7];
        col = constants3[0];
        // The command ids given here, 8000 to 8003, are the case labels that handleCommand
        // switches on.
        centerItem = new MenuItem(ObfuscatedStrings.submitLabel, this, constants3[13], null);
        leftItem = new MenuItem(ObfuscatedStrings.backLabel, this, constants3[14], null);
        thumbnail = new MenuItem("", this, constants3[15], World.viewX + (World.viewWidth / constants3[3]) - (GameScreen4.cellSize / constants3[3]), 
            World.viewY + constants3[16] + constants3[17]);
        preview = new MenuItem("", this, constants3[18], World.viewX + (World.viewWidth / constants3[3]) - (GameScreen4.cellSize / constants3[3]), 
            World.viewY + constants3[16] + constants3[16]);
        // The right softkey starts as the text field's own handler. updateState swaps it as
        // selection changes.
        rightItem = inputField.commandHandler;
    }

    public final void paint(ScaledGraphics g) {
        try {
            GameScreen2.drawOverlay(g);
            UiPainter.drawPanel(World.viewX, World.viewY, World.viewWidth, World.viewHeight, g);
            int lineHeight = constants3[29];
            // Vertical step between menu lines: 40 pixels, or 20 on the 128-wide screen. The
            // arrows and the key-mode labels are spaced by it.
            if (GameScreen2.screenWidth == constants3[1]) {
                lineHeight = constants3[30];
            }
            int tileId = tileGrid[row][col];
            int groundId = groundIds[row];
            int topId = topIds[row];
            TileGrid mainGrid = World.grids[tileId];
            TileGrid groundGrid = World.grids[groundId];
            TileGrid topGrid = World.grids[topId];
            int centerX = GameScreen2.screenWidth / constants3[3];
            int spriteY = World.viewY + constants3[31];
            // Draws three layers in order (ground, then top, then main), so the main tile ends up
            // on top. Each uses GameState.offsets[0][k], with k = 1, 2 and 0: entry [0] picks the
            // grid cell, [1] is added to the x position, and [2] is subtracted from the y
            // position.
            SpriteFrames.drawFrameAt(g, groundGrid.cells[GameState.offsets[constants3[0]][constants3[7]][constants3[0]]].tileIndex, centerX +
                GameState.offsets[constants3[0]][constants3[7]][constants3[7]] + groundGrid.cells[GameState.offsets[constants3[0]][constants3[7]][constants3[0]]].offsetX, spriteY -
                GameState.offsets[constants3[0]][constants3[7]][constants3[3]] + groundGrid.cells[GameState.offsets[constants3[0]][constants3[7]][constants3[0]]].offsetY, 
                constants3[0], constants3[0]);
            SpriteFrames.drawFrameAt(g, topGrid.cells[GameState.offsets[constants3[0]][constants3[3]][constants3[0]]].tileIndex, centerX +
                GameState.offsets[constants3[0]][constants3[3]][constants3[7]] + topGrid.cells[GameState.offsets[constants3[0]][constants3[3]][constants3[0]]].offsetX, spriteY -
                GameState.offsets[constants3[0]][constants3[3]][constants3[3]] + topGrid.cells[GameState.offsets[constants3[0]][constants3[3]][constants3[0]]].offsetY, 
                constants3[0], constants3[0]);
            SpriteFrames.drawFrameAt(g, mainGrid.cells[GameState.offsets[constants3[0]][constants3[0]][constants3[0]]].tileIndex, centerX +
                GameState.offsets[constants3[0]][constants3[0]][constants3[7]] + mainGrid.cells[GameState.offsets[constants3[0]][constants3[0]][constants3[0]]].offsetX, spriteY -
                GameState.offsets[constants3[0]][constants3[0]][constants3[3]] + mainGrid.cells[GameState.offsets[constants3[0]][constants3[0]][constants3[0]]].offsetY, 
                constants3[0], constants3[0]);
            int arrowOffsetY;
            
            if (!GameScreen2.hasPointer) {
                // blinking arrows on both sides of the selected line
                for (int i = constants3[0]; i < ObfuscatedStrings.choices.length; i++) {
                    if (selection != i) {
                        continue;
                    }
                    // Lines after the first are raised by 5 pixels to line up with their content.
                    if (i > 0) {
                        arrowOffsetY = constants3[32];
                    } else {
                        arrowOffsetY = constants3[0];
                    }
                    int arrowFrame = constants3[33];
                    int arrowX = World.viewX + constants3[34];
                    int leftBlink;
                    int rightBlink;
                    // For ticks 4, 5 and 6 out of every 7, each arrow moves one pixel inward: the
                    // left arrow by +1 and the right arrow by -1. This gives the blink.
                    if (GameScreen2.animTick % constants3[35] > constants3[20]) {
                        leftBlink = constants3[7];
                    } else {
                        leftBlink = constants3[0];
                    }
                    // Left arrow at viewX + 10 and right arrow at viewX + viewWidth - 15, both at
                    // y = viewY + 76 + i * lineHeight plus the offset. They differ only in the
                    // flag argument, 2 versus 0.
                    SpriteFrames.drawFrameAt(g, arrowFrame, arrowX + leftBlink, World.viewY + constants3[36] + i * lineHeight + arrowOffsetY, 
                        constants3[3], TileTables.paletteG);
                    arrowFrame = constants3[33];
                    arrowX = (World.viewX + World.viewWidth) - constants3[37];
                    if (GameScreen2.animTick % constants3[35] > constants3[20]) {
                        rightBlink = constants3[7];
                    } else {
                        rightBlink = constants3[0];
                    }
                    SpriteFrames.drawFrameAt(g, arrowFrame, arrowX - rightBlink, World.viewY + constants3[36] + i * lineHeight + arrowOffsetY,
                        constants3[0], TileTables.paletteG);
                }
            }
            // With a pointer, the two MenuItems show the row and cell names as tappable buttons.
            // Without one, plain bevels are drawn and the currently selected box is filled with
            // the shadow colour.
            if (GameScreen2.hasPointer) {
                thumbnail.text = ObfuscatedStrings.rowNames[row];
                thumbnail.paint(g);
                preview.text = ObfuscatedStrings.cellNames[row][col]; 
                preview.paint(g);
            } else {
                UiPainter.drawBevel(thumbnail.x, thumbnail.y, thumbnail.width, thumbnail.height, g);
                if (selection == constants3[7]) {
                    g.setColor(UiPainter.shadowColor);
                    g.fillRect(thumbnail.x, thumbnail.y, thumbnail.width, thumbnail.height);
                    UiPainter.drawBevel(thumbnail.x, thumbnail.y, thumbnail.width, thumbnail.height, g);
                }
                UiPainter.drawBevel(preview.x, preview.y, preview.width, preview.height, g);
                if (selection == constants3[3]) {
                    g.setColor(UiPainter.shadowColor);
                    g.fillRect(preview.x, preview.y, preview.width, preview.height);
                    UiPainter.drawBevel(preview.x, preview.y, preview.width, preview.height, g);
                }
            
                // The row name sits one lineHeight below viewY + 66, and the cell name two below
                // (lineHeight << 1). With lineHeight 40, these land at viewY + 106 and viewY +
                // 146.
                BitmapFont.fontWide.drawText(g, ObfuscatedStrings.rowNames[row], World.viewX + constants3[38], 
                    World.viewY + constants3[39] + lineHeight, constants3[3]);
                BitmapFont.fontWide.drawText(g, ObfuscatedStrings.cellNames[row][col], World.viewX + constants3[38], 
                    World.viewY + constants3[39] + (lineHeight << constants3[7]), constants3[3]);
            }
            inputField.left = World.viewX + (World.viewWidth / constants3[3]) - (inputField.width / constants3[3]);
            inputField.top = World.viewY + constants3[10];
            inputField.placeholder = ObfuscatedStrings.inputTitle;
            inputField.paint(g);
            // The superclass paints after this screen's content, so anything it draws lands on
            // top.
            super.paint(g);
            g.setColor(constants3[0]);
        } catch (Exception exception) {
            System.out.println(new StringBuffer().append(StringDecoder.decode(""))
                .append(0).toString());
            exception.printStackTrace();
        }
    }

    public final void onShow() {
        // Steps cameraX by one per call and wraps it back to 100 once it exceeds screenWidth * 3 +
        // 100. At width 240, that wrap happens after 820.
        World.cameraX++;
        if (World.cameraX > (GameScreen2.screenWidth * constants3[20] + constants3[8])) {
            World.cameraX = constants3[8];
        }
        // Only pointer screens at least 320 wide reposition the softkeys, 26 pixels above the
        // bottom, at centre - 160, centre - 35 and centre + 88. At width 320, they sit at x = 0,
        // 125 and 248.
        if (GameScreen2.hasPointer && GameScreen2.screenWidth >= constants3[21]) {
            if (leftItem != null) {
                leftItem.x = (GameScreen2.screenWidth / constants3[3]) - constants3[22];
                leftItem.y = GameScreen2.screenHeight - constants3[12];
            }
            if (centerItem != null) {
                centerItem.x = (GameScreen2.screenWidth / constants3[3]) - constants3[23];
                centerItem.y = GameScreen2.screenHeight - constants3[12];
            }
            if (rightItem != null) {
                rightItem.x = (GameScreen2.screenWidth / constants3[3]) + constants3[24];
                rightItem.y = GameScreen2.screenHeight - constants3[12];
            }
        }
        if (preview != null) {
            preview.activateIfFocused();
        }
        if (thumbnail != null) {
            thumbnail.activateIfFocused();
        }
    }

    public final void handleCommand(int cmdId, Object obj) {
        switch (cmdId) {
            // submit the entered text with the chosen row and tile
            case 8000:
                // Sends the typed text, the row index and the tile id chosen from tileGrid. This
                // uses the same [row][col] lookup that paint uses for the main sprite.
                Messenger.getInstance().send(inputField.getText(), row, tileGrid[row][col]);
                return;

            case 8001:
                // Back goes to the sound player's full screen when the GameScreen3 instance
                // reports it is exhausted, and to GameScreen3 itself otherwise.
                if (GameScreen3.getInstance().exhausted) {
                    GameScreen2.soundPlayer.enterFullScreen();
                    return;
                } else {
                    GameScreen3.getInstance().enterFullScreen();
                    return;
                }

            // row selector pressed: step the row back
            case 8002:
                // A tap also moves keyboard focus to the tapped selector, so the highlight in key
                // mode matches. Stepping down from row 0 wraps to the last row name.
                choice = selection = constants3[7];
                if (choice == selection) {
                    row -= constants3[7];
                    if (row < 0) {
                        row = ObfuscatedStrings.rowNames.length - constants3[7];
                        return;
                    }
                }
                break;

            // cell selector pressed: step the column forward
            case 8003:
                choice = selection = constants3[3];
                if (choice == selection) {
                    col += constants3[7];
                    // Stepping past the last column of cellNames[0] wraps to column 0.
                    if (col > ObfuscatedStrings.cellNames[constants3[0]].length - constants3[7]) {
                        col = constants3[0];
                        return;
                    }
                }
                break;

            default:
                break;
        }
    }

    public final void updateState() {
        // Key flag 2 moves focus up and key flag 8 moves it down, wrapping within the choices list
        // at both ends. For example, up from 0 lands on choices.length - 1.
        if (GameScreen2.keyPressedFlags[constants3[3]]) {
            selection -= constants3[7];
            if (selection < 0) {
                selection = ObfuscatedStrings.choices.length - constants3[7];
            }
        }
        if (GameScreen2.keyPressedFlags[constants3[25]]) {
            selection += constants3[7];
            if (selection >= ObfuscatedStrings.choices.length) {
                selection = constants3[0];
            }
        }
        // While the text field has focus, it owns the right softkey and receives its per-frame
        // tick.
        if (selection == constants3[0]) {
            rightItem = inputField.commandHandler;
            inputField.tick();
        }
        if (selection == constants3[7]) {
            // Flags 4 and 6 step the focused selector back and forward, wrapping at both ends.
            if (GameScreen2.keyPressedFlags[constants3[19]]) {
                row -= constants3[7];
                if (row < 0) {
                    row = ObfuscatedStrings.rowNames.length - constants3[7];
                }
            }
            if (GameScreen2.keyPressedFlags[constants3[26]]) {
                row += constants3[7];
                if (row > ObfuscatedStrings.rowNames.length - constants3[7]) {
                    row = constants3[0];
                }
            }
            // Focus on the row selector clears the right softkey. The cell branch leaves rightItem
            // as it was.
            rightItem = null;
        }
      
        if (selection == constants3[3]) {
            if (GameScreen2.keyPressedFlags[constants3[19]]) {
                col -= constants3[7];
                if (col < 0) {
                    col = ObfuscatedStrings.cellNames[constants3[0]].length - constants3[7];
                }
            }
            if (GameScreen2.keyPressedFlags[constants3[26]]) {
                col += constants3[7];
                if (col > ObfuscatedStrings.cellNames[constants3[0]].length - constants3[7]) {
                    col = constants3[0];
                }
            }
        }
     
        // pointer pressed inside the input area selects the text field
        if (GameScreen2.pointerReleased && GameScreen2.isInView(World.viewX + constants3[27], World.viewY + constants3[28],
                World.viewWidth - constants3[27], GameScreen4.baseY)) {
            selection = constants3[0];
        }
        // Key flags are cleared only after the superclass update has read them, so each press acts
        // once per frame.
        super.updateState();
        GameScreen2.clearKeyFlags();
        GameScreen2.resetKeys();
    }

    /**
     * Created on first call and reused after that. Because the fields are static, construction
     * also resets row, col and the text field.
     */
    public static GameScreen getInstance() {
        if (instance == null) {
            instance = new GameScreen();
        }
        return instance;
    }

    public final void onKeyPressed(int keyCode) {
        // Every key code is passed to the text field, whatever line has focus.
        inputField.handleKey(keyCode);
    }



    private static void initConstants3() {
        // The 47 slots match the highest index used, which is 46.
        constants3 = new int[47];
        constants3[0] = 0;
        constants3[1] = 128;
        constants3[2] = 120;
        constants3[3] = 2;
        constants3[4] = 170;
        constants3[5] = 190;
        constants3[6] = 220;
        constants3[7] = 1;
        constants3[8] = 100;
        constants3[9] = 45;
        constants3[10] = 62;
        constants3[11] = 60;
        constants3[12] = 26;
        constants3[13] = 8000;
        constants3[14] = 8001;
        constants3[15] = 8002;
        constants3[16] = 70;
        constants3[17] = 30;
        constants3[18] = 8003;
        constants3[19] = 4;
        constants3[20] = 3;
        constants3[21] = 320;
        constants3[22] = 160;
        constants3[23] = 35;
        constants3[24] = 88;
        constants3[25] = 8;
        constants3[26] = 6;
        constants3[27] = 5;
        constants3[28] = 65;
        constants3[29] = 40;
        constants3[30] = 20;
        constants3[31] = 50;
        constants3[32] = -5;
        constants3[33] = 989;
        constants3[34] = 10;
        constants3[35] = 7;
        constants3[36] = 76;
        constants3[37] = 15;
        constants3[38] = 85;
        constants3[39] = 66;
        constants3[40] = 11;
        constants3[41] = 27;
        constants3[42] = 28;
        constants3[43] = 23;
        constants3[44] = 24;
        constants3[45] = 25;
        constants3[46] = 9;
    }
}
