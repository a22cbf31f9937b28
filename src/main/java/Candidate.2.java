/**
 * Draws one on-screen unit each frame: its body sprite, then a status bar and label when it is the
 * focused object, then several state markers on top. The draw method looks up a TileSet2 in the
 * static animations table by typeIndex. It then renders one of three bodies: a single image, a
 * composite of tiled regions taken from getDefinition(), or an image that shrinks as time passes.
 * Drawing also changes state: the checksumByte bob index, the cached columnIndex and height, and
 * the animIndex2/animIndex frame cursor, so each call can move the animation forward.
 * GameScreen2.animTick drives every cyclic effect, and all later draws paint over earlier ones.
 */
public final class Candidate extends BoltGroup {
    private byte phase;
    private long elapsedTime;
    public boolean blocking;
    private long animStartTime;
    public boolean activeFlag;
    /**
     * Positive values draw the body unmirrored. The composite path compares this value to
     * constants15[0] to flip each part, and draw() resets it to constants15[1] when the animation
     * variant equals constants15[46].
     */
    public int drawMode = constants15[0];
    /**
     * Position within getDefinition().data. It is advanced on alternate animTick values and wraps
     * back to constants15[1] after the last index; the entry it points at becomes animIndex.
     */
    private int animIndex2;
    public boolean active;
    public int typeIndex;
    public static GameState defaultSettings;
    private GameState frames;
    public boolean dead;
    private int counter;
    /**
     * Denominator of the bar fraction. draw() works on a local copy and raises that copy to
     * frameTotal when it is smaller, so the field itself is left unchanged.
     */
    public int attackPower;
    public short cycleLength;
    private static byte[][] frameTable;
    /**
     * Used as the sprite's pixel width. When zero it is cached from the first tile image, and it
     * sizes the status bar and places the blink frames.
     */
    public int columnIndex;
    private GameState drawTarget;
    /**
     * Index into GameState.tileFlags that supplies a vertical bob offset. It is stepped and
     * wrapped in draw, and a negative value turns the offset off.
     */
    private byte checksumByte;
    /**
     * Numerator of the status-bar fraction, compared against attackPower.
     */
    public int frameTotal;
    public int posY;
    public boolean canMove;
    public int posX;
    /**
     * Chooses the label text from equipLabels and the font used to draw it. Only positive values
     * draw a label, and the value must be a valid index into that array.
     */
    public short equipType;
    public boolean active2;
    /**
     * Cached image height, used to lift bars, labels and markers above the sprite. It is not
     * refreshed once it is nonzero.
     */
    public int height;
    public int action;
    public boolean blinking;
    /**
     * Shared table of int values read by index throughout draw. Every index a draw call reaches,
     * up to 140 in the blink branch, must exist in the table.
     */
    private static int[] constants15;
    /**
     * Selects the image in tileSet.images for the plain and shrinking bodies, and the part in
     * getDefinition().parts for composite bodies.
     */
    private int animIndex;
    /**
     * Indexed by typeIndex. Outside the first guarded lookup, an out-of-range typeIndex throws
     * from draw instead of being swallowed.
     */
    public static TileSet2[] animations;

    /**
     * Renders only when isBlocked() is true. The order is fixed: bob offset, size caching,
     * underlay, body, overlay, bars and labels, then markers.
     */
    public final void draw(ScaledGraphics g) {
        int attackAnim;
        // When the variant lookup throws, the exception is ignored and drawMode keeps its current
        // value.
        try {
            if (isEqual(animations[typeIndex].variant, constants15[46]))
                drawMode = constants15[1];
        } catch (Exception e) {
        }
        if (isNonZero(isBlocked() ? 1 : 0)) {
            int y = posY;
            // Only these four type indices bob. The others keep a fixed checksumByte, which may
            // still add a constant offset below.
            if (!isNotEqual(typeIndex, constants15[114]) || 
                !isNotEqual(typeIndex, constants15[115]) || 
                !isNotEqual(typeIndex, constants15[116]) || 
                isEqual(typeIndex, constants15[117])) {
                // checksumByte is a byte, so += widens and then narrows the result. If tileFlags
                // held more than 127 entries, the value would wrap negative and the bob would be
                // skipped instead of read out of range.
                checksumByte += constants15[0];
                if (isGreater(checksumByte, GameState.tileFlags.length - constants15[0])) {
                    checksumByte = (byte) constants15[1];
                }
            }
            // Negative indices skip the offset. A value that stays at its initial zero reads
            // tileFlags[0] on every frame.
            if (isNonNegative(checksumByte)) {
                y += GameState.tileFlags[checksumByte];
            }

            TileSet2 tileSet = animations[typeIndex];
            // Size caching happens only when activeFlag is false and the field is still zero, so
            // later image changes don't resize it. With activeFlag true, both fields are
            // overwritten with constants15[63] on every call.
            if (isZero(activeFlag ? 1 : 0)) {
                if (isZero(columnIndex)) {
                    columnIndex = ScaledGraphics.imageWidth(tileSet.images[constants15[1]]);
                }

                if (isZero(height)) {
                    height = ScaledGraphics.imageHeight(tileSet.images[constants15[1]]);
                }
            } else {
                columnIndex = constants15[63];
                height = constants15[63];
            }

            // The underlay is drawn at the bobbed y before the body so the body covers it.
            drawUnderlay(g, posX, y, constants15[1]);



            try {
                // A positive drawMode selects transform constants15[1]; any other value selects
                // constants15[2].
                boolean notMirrored = isPositive(drawMode);
                int transform = constants15[1];
                if (!notMirrored) {
                    transform = constants15[2];
                }

                int rotation = transform;
                // This one type is always drawn with constants15[1], whatever drawMode is.
                if (isEqual(typeIndex, constants15[118])) {
                    rotation = constants15[1];
                }

                // Because && binds tighter than ||, the normal path runs when typeIndex differs
                // from both constants15[14] and constants15[15], or when action differs from
                // constants15[0]. Otherwise the timed shrinking body is drawn.
                if (isNotEqual(typeIndex, constants15[14]) && 
                    !isEqual(typeIndex, constants15[15]) || 
                    !isEqual(action, constants15[0])) {
                    if (isNonZero(activeFlag ? 1 : 0)) {
                        // A definition with null parts draws no composite body, but bars and
                        // markers are still drawn below.
                        if (isNotNull(getDefinition().parts)) {
                            // Types below constants15[113] draw the part at animIndex without
                            // advancing it. Other types step through the data sequence.
                            if (isLess(typeIndex, constants15[113])) {
                                MapData2 part = getDefinition().parts[animIndex];

                                // Each tile takes its source rectangle from animations[tiles[k]].
                                // It is placed at posX plus offsets[k], and widths[k] serves as
                                // the vertical offset from the bobbed y.
                                for (attackAnim = constants15[1]; isLess(attackAnim, part.offsets.length); ++attackAnim) {
                                    Rect region = getDefinition().animations[part.tiles[attackAnim]];
                                    if (isPositive(drawMode)) {
                                        g.drawRegion(getDefinition().images[constants15[1]], 
                                                     region.left, region.top, 
                                                     region.right, region.bottom, 
                                                     constants15[1], 
                                                     posX + part.offsets[attackAnim], 
                                                     y + part.widths[attackAnim] - constants15[0], 
                                                     constants15[52]);
                                    } else {
                                        // The mirrored path subtracts each offset, so the parts
                                        // flip around posX and use the other transform and anchor.
                                        g.drawRegion(getDefinition().images[constants15[1]], 
                                                     region.left, region.top, 
                                                     region.right, region.bottom, 
                                                     constants15[2], 
                                                     posX - part.offsets[attackAnim], 
                                                     y + part.widths[attackAnim] - constants15[0], 
                                                     constants15[47]);
                                    }
                                }
                            } else {
                                Candidate self = this;

                                try {
                                    // Advance the frame sequence every other tick
                                    if (isZero(GameScreen2.animTick % constants15[2]) && 
                                        isNotEqual(self.action, constants15[13])) {
                                        self.animIndex2 += constants15[0];
                                        if (isGreater(self.animIndex2, self.getDefinition().data.length - constants15[0])) {
                                            self.animIndex2 = constants15[1];
                                        }

                                        // data maps sequence positions to part indices, so every
                                        // entry must be a valid index into parts.
                                        self.animIndex = self.getDefinition().data[self.animIndex2];
                                    }

                                    // This uses animIndex even on ticks where the cursor did not
                                    // move.
                                    MapData2 frame = self.getDefinition().parts[self.animIndex];

                                    for (int animStep = constants15[1]; isLess(animStep, frame.offsets.length); ++animStep) {
                                        // Tiles whose flag is zero are skipped entirely.
                                        if (isNonZero(frame.flags[animStep])) {
                                            Rect region = self.getDefinition().animations[frame.tiles[animStep]];
                                            int layerX = region.left;
                                            int layerY = region.top;
                                            int layerW = region.right;
                                            int layerH = region.bottom;
                                            int drawX = frame.offsets[animStep];
                                            int drawY = frame.widths[animStep];
                                            // Clamp the source region to the image bounds
                                            if (isGreater(layerX, self.getDefinition().images[constants15[1]].getWidth())) {
                                                layerX = constants15[1];
                                            }

                                            if (isGreater(layerY, self.getDefinition().images[constants15[1]].getHeight())) {
                                                layerY = constants15[1];
                                            }

                                            // The width is trimmed so the region ends at the image
                                            // edge. For example, an image 64 wide with layerX 40
                                            // and layerW 32 gives layerW 24.
                                            if (isGreater(layerX + layerW, 
                                                self.getDefinition().images[constants15[1]].getWidth())) {
                                                layerW = self.getDefinition().images[constants15[1]].getWidth() - layerX;
                                            }

                                            if (isGreater(layerY + layerH, 
                                                self.getDefinition().images[constants15[1]].getHeight())) {
                                                layerH = self.getDefinition().images[constants15[1]].getHeight() - layerY;
                                            }

                                            // An attribute equal to constants15[0] selects
                                            // transform constants15[2]; any other value selects
                                            // constants15[1].
                                            int attr = isEqual(frame.attributes[animStep], constants15[0]) ? constants15[2] : constants15[1];
                                            // When drawMode equals constants15[0], the transform
                                            // is swapped. A tile that was already flipped shifts
                                            // right by layerW, and an unflipped tile is mirrored:
                                            // drawX 5 with layerW 10 becomes -15.
                                            if (isEqual(self.drawMode, constants15[0])) {
                                                if (isEqual(attr, constants15[2])) {
                                                    attr = constants15[1];
                                                    drawX += layerW;
                                                } else {
                                                    attr = constants15[2];
                                                    drawX = -(drawX + layerW);
                                                }
                                            }

                                            // This is placed from posY rather than the bobbed y,
                                            // so animated composite parts don't bob.
                                            g.drawRegion(self.getDefinition().images[constants15[1]], 
                                                         layerX, layerY, layerW, layerH, 
                                                         attr, 
                                                         self.posX + drawX, 
                                                         self.posY + drawY, 
                                                         constants15[1]);
                                        }
                                    }
                                } catch (Exception ex) {
                                    // The failure is logged along with typeIndex, and drawFrame
                                    // still runs afterwards.
                                    ex.printStackTrace();
                                    System.err.println(new StringBuffer().append(StringDecoder.decode("")).append(self.typeIndex).toString());
                                }

                                // Runs after the animated composite on every call that reaches
                                // this branch, including calls where the block above threw.
                                self.drawFrame(g);
                            }
                        }
                    } else {
                        if (isEqual(typeIndex, constants15[4])) {
                            attackAnim = action;
                            int animFrame = constants15[9];
                        }

                        // A plain body draws the whole image chosen by animIndex, using the
                        // rotation chosen above and palette TileTables.paletteD.
                        g.drawRegion(tileSet.images[animIndex], 
                                      constants15[1], constants15[1], 
                                      ScaledGraphics.imageWidth(tileSet.images[animIndex]), 
                                      ScaledGraphics.imageHeight(tileSet.images[animIndex]), 
                                      rotation, posX, y, TileTables.paletteD);
                    }
                } else {
                    // The sprite is cut shorter in steps as time passes since animStartTime
                    long now = System.currentTimeMillis();
                    // The elapsed time is measured from animStartTime, which is set outside draw.
                    // Below 400 ms the full height is drawn. From 400 to 800 ms the height is
                    // scaled by constants15[13]/constants15[18], so an elapsed 650 ms lands in
                    // that band. From 800 to 1200 ms the height is divided by constants15[13].
                    // After that no body is drawn.
                    if (isNegative(compareLongs(now - animStartTime, 400L))) {
                        g.drawRegion(tileSet.images[animIndex], constants15[1], constants15[1], 
                                         ScaledGraphics.imageWidth(tileSet.images[animIndex]), 
                                         ScaledGraphics.imageHeight(tileSet.images[animIndex]), 
                                         rotation, posX, y, TileTables.paletteD);
                    } else if (isNegative(compareLongs(now - animStartTime, 800L))) {
                        g.drawRegion(tileSet.images[animIndex], constants15[1], constants15[1], 
                                         ScaledGraphics.imageWidth(tileSet.images[animIndex]), 
                                         constants15[13] * ScaledGraphics.imageHeight(tileSet.images[animIndex]) / constants15[18], 
                                         rotation, posX, y, TileTables.paletteD);
                    } else if (isNegative(compareLongs(now - animStartTime, 1200L))) {
                        g.drawRegion(tileSet.images[animIndex], constants15[1], constants15[1], 
                                         ScaledGraphics.imageWidth(tileSet.images[animIndex]), 
                                         ScaledGraphics.imageHeight(tileSet.images[animIndex]) / constants15[13], 
                                         rotation, posX, y, TileTables.paletteD);
                    }

                    // The effect frame is chosen from animTick modulo constants15[9] in three
                    // rising bands. Remainders at or past constants15[44] draw no frame.
                    if (isLess(GameScreen2.animTick % constants15[9], constants15[2])) {
                        SpriteFrames.drawFrameAt(g, constants15[119], posX, y, 
                                                    constants15[1], TileTables.paletteD);
                    } else if (isLess(GameScreen2.animTick % constants15[9], constants15[45])) {
                        SpriteFrames.drawFrameAt(g, constants15[120], posX, y, 
                                                    constants15[1], TileTables.paletteD);
                    } else if (isLess(GameScreen2.animTick % constants15[9], constants15[44])) {
                        SpriteFrames.drawFrameAt(g, constants15[121], posX, y, 
                                                    constants15[1], TileTables.paletteD);
                    }
                }

                // The overlay follows the body so it sits on top. Any exception thrown by the body
                // or overlay is printed, and the rest of draw still runs.
                drawOverlay(g, posX, y, constants15[1]);
            } catch (Exception ex) {
                ex.printStackTrace();
            }

            int labelY = y;
            // Bars appear only when this object is GameState's focus and action differs from
            // constants15[0].
            if (isNotNull(GameState.getInstance().focus) && 
                isNonZero(GameState.getInstance().focus.equals(this) ? 1 : 0) && 
                isNotEqual(action, constants15[0])) {
                if (isNonZero(activeFlag ? 1 : 0)) {
                    // This local shadows the field. Raising it to frameTotal caps the percentage
                    // at 100, and the two values must not both be zero or the division throws.
                    int attackPower = this.attackPower;
                    if (isLess(attackPower, frameTotal)) {
                        attackPower = frameTotal;
                    }

                    // The 100L keeps the product in long arithmetic. For example, frameTotal 30
                    // and attackPower 120 give 25, while frameTotal 150 with attackPower 120 gives
                    // 100.
                    int attackPercent = (int) (frameTotal * 100L / attackPower);
                    int barWidth = columnIndex;
                    int i = constants15[45];
                    // Three equipType values, or a true activeFlag, widen the bar by half and make
                    // it thicker. Inside this branch activeFlag is already true, so this widening
                    // applies every time.
                    if (!isNotEqual(equipType, constants15[0]) || 
                        !isNotEqual(equipType, constants15[2]) || 
                        !isNotEqual(equipType, constants15[13]) || 
                        isNonZero(activeFlag ? 1 : 0)) {
                        barWidth += barWidth / constants15[2];
                        i = constants15[44];
                    }

                    // Two pixels of padding around the sprite width.
                    barWidth += 2;
                    // The fill width is scaled from the percentage and kept at least
                    // constants15[2] wide, so an almost empty bar stays visible.
                    int fillWidth = barWidth * attackPercent / constants15[10];
                    if (isLess(fillWidth, constants15[2])) {
                        fillWidth = constants15[2];
                    }

                    // These two types lift the bar and labels by constants15[52].
                    if (!isNotEqual(typeIndex, constants15[73]) || 
                        isEqual(typeIndex, constants15[79])) {
                        labelY = y - constants15[52];
                    }

                    // With debug off, the bar is drawn as a background, then the colored fill,
                    // then an outline. With debug on, a sprite frame is drawn in its place. Types
                    // constants15[57] and constants15[85] get no bar.
                    if (isZero(GameState.showDebugInfo ? 1 : 0)) {
                        if (isNotEqual(typeIndex, constants15[57]) && 
                            isNotEqual(typeIndex, constants15[85])) {
                            g.setColor(constants15[122]);
                            g.fillRect(posX - barWidth / constants15[2] - constants15[0], 
                                       labelY - height - constants15[54], barWidth, i);
                            // The fill color comes from getLevelState().
                            g.setColor(getLevelState());
                            g.fillRect(posX - barWidth / constants15[2] - constants15[0], 
                                       labelY - height - constants15[54], fillWidth, i);
                            g.setColor(constants15[1]);
                            g.drawRect(posX - barWidth / constants15[2] - constants15[0], 
                                       labelY - height - constants15[54], barWidth, i);
                        }
                    } else {
                        SpriteFrames.drawFrameAt(g, constants15[123], posX, labelY - height, 
                                                    constants15[1], constants15[124]);
                    }
                } else {
                    // This branch repeats the math above for objects whose activeFlag is false.
                    // Types above constants15[56] use half the width, and the local height shadows
                    // the field, so the field is read as this.height.
                    int totalHp = attackPower;
                    if (isLess(totalHp, frameTotal)) {
                        totalHp = frameTotal;
                    }

                    int currentHpPercent = (int) (frameTotal * 100L / totalHp);
                    int width = columnIndex;
                    if (isGreater(typeIndex, constants15[56])) {
                        width = columnIndex / constants15[2];
                    }

                    int height = constants15[45];
                    if (!isNotEqual(equipType, constants15[0]) || 
                        !isNotEqual(equipType, constants15[2]) || 
                        !isNotEqual(equipType, constants15[13]) || 
                        isNonZero(activeFlag ? 1 : 0)) {
                        width += width / constants15[2];
                        height = constants15[44];
                    }

                    // Two pixels of padding, matching the other bar.
                    int healthWidth = width + 2;
                    int healthFill = healthWidth * currentHpPercent / constants15[10];
                    if (isLess(healthFill, constants15[2])) {
                        healthFill = constants15[2];
                    }

                    if (!isNotEqual(typeIndex, constants15[73]) || 
                        isEqual(typeIndex, constants15[79])) {
                        labelY = y - constants15[52];
                    }

                    if (isZero(GameState.showDebugInfo ? 1 : 0)) {
                        if (isNotEqual(typeIndex, constants15[57]) && 
                            isNotEqual(typeIndex, constants15[85])) {
                            g.setColor(constants15[122]);
                            g.fillRect(posX - healthWidth / constants15[2] - constants15[0], 
                                       labelY - this.height - constants15[54], healthWidth, height);
                            g.setColor(getLevelState());
                            g.fillRect(posX - healthWidth / constants15[2] - constants15[0], 
                                       labelY - this.height - constants15[54], healthFill, height);
                            g.setColor(constants15[1]);
                            g.drawRect(posX - healthWidth / constants15[2] - constants15[0], 
                                       labelY - this.height - constants15[54], healthWidth, height);
                        }
                    } else {
                        SpriteFrames.drawFrameAt(g, constants15[123], posX, labelY - this.height, 
                                                    constants15[1], constants15[124]);
                    }
                }

                // Only the three listed equipType values draw text. The first two use fontTitle
                // and the third uses fontLabel.
                if (isPositive(equipType)) {
                    if (isEqual(equipType, constants15[0])) {
                        BitmapFont.fontTitle.drawText(g, ObfuscatedStrings.equipLabels[equipType], 
                                                            posX, labelY - this.height - constants15[125], 
                                                            constants15[2], BitmapFont.fontBold);
                    } else if (isEqual(equipType, constants15[2])) {
                        BitmapFont.fontTitle.drawText(g, ObfuscatedStrings.equipLabels[equipType], 
                                                            posX, labelY - this.height - constants15[125], 
                                                            constants15[2], BitmapFont.fontBold);
                    } else if (isEqual(equipType, constants15[13])) {
                        BitmapFont.fontLabel.drawText(g, ObfuscatedStrings.equipLabels[equipType], 
                                                            posX, labelY - this.height - constants15[125], 
                                                            constants15[2], BitmapFont.fontBold);
                    }

                    // The blocking marker sits above the label, at offset constants15[127] rather
                    // than the offset used when no label is drawn.
                    if (isNonZero(blocking ? 1 : 0)) {
                        SpriteFrames.drawFrameAt(g, constants15[126], posX, 
                                                    labelY - this.height - constants15[127], 
                                                    constants15[1], constants15[124]);
                    }
                } else if (isNonZero(blocking ? 1 : 0)) {
                    SpriteFrames.drawFrameAt(g, constants15[126], posX, 
                                                labelY - this.height - constants15[53], 
                                                constants15[1], constants15[124]);
                }
            } else if (isPositive(equipType)) {
                if (isEqual(equipType, constants15[0])) {
                    BitmapFont.fontTitle.drawText(g, ObfuscatedStrings.equipLabels[equipType], posX, labelY - this.height - constants15[52], constants15[2], BitmapFont.fontBold);
                    if (isNonZero(GameState.showDebugInfo ? 1 : 0)) {
                        // The debug line is placed from posY, not the bobbed y, and is lifted by
                        // one line of fontTiny.
                        BitmapFont.fontWide.drawText(g, new StringBuffer().append(animations[typeIndex].name).append("").append(animations[typeIndex].frameCount).append("").toString(), posX, posY - this.height - constants15[53] - BitmapFont.fontTiny.getLineHeight(), constants15[2], BitmapFont.fontBold);
                    }
                } else if (isEqual(equipType, constants15[2])) {
                    BitmapFont.fontTitle.drawText(g, ObfuscatedStrings.equipLabels[equipType], posX, labelY - this.height - constants15[52], constants15[2], BitmapFont.fontBold);
                    if (isNonZero(GameState.showDebugInfo ? 1 : 0)) {
                        BitmapFont.fontWide.drawText(g, new StringBuffer().append(animations[typeIndex].name).append("").append(animations[typeIndex].frameCount).append("").toString(), posX, posY - this.height - constants15[53] - BitmapFont.fontTiny.getLineHeight(), constants15[2], BitmapFont.fontBold);
                    }
                } else if (isEqual(equipType, constants15[13])) {
                    BitmapFont.fontLabel.drawText(g, ObfuscatedStrings.equipLabels[equipType], posX, labelY - this.height - constants15[52], constants15[2], BitmapFont.fontBold);
                    if (isNonZero(GameState.showDebugInfo ? 1 : 0)) {
                        BitmapFont.fontWide.drawText(g, new StringBuffer().append(animations[typeIndex].name).append("").append(animations[typeIndex].frameCount).append("").toString(), posX, posY - this.height - constants15[53] - BitmapFont.fontTiny.getLineHeight(), constants15[2], BitmapFont.fontBold);
                    }
                }

                if (isNonZero(blocking ? 1 : 0)) {
                    SpriteFrames.drawFrameAt(g, constants15[126], posX, labelY - this.height - constants15[128], constants15[1], constants15[124]);
                }
            }

            // With debug on, objects with equipType zero show their name and frameCount. With
            // debug off, blocking objects get a marker, which can repeat the one drawn above.
            if (isNonZero(GameState.showDebugInfo ? 1 : 0)) {
                if (isZero(equipType)) {
                    BitmapFont.fontWide.drawText(g, new StringBuffer().append(animations[typeIndex].name).append("").append(animations[typeIndex].frameCount).append("").toString(), posX, posY - this.height - constants15[53] - BitmapFont.fontTiny.getLineHeight(), constants15[2], BitmapFont.fontBold);
                }
            } else if (isNonZero(blocking ? 1 : 0)) {
                SpriteFrames.drawFrameAt(g, constants15[126], posX, y - this.height - constants15[18], constants15[1], constants15[124]);
            }

            // Alternates between two frames on even and odd animTick values, centered at half the
            // sprite height.
            if (isNonZero(active ? 1 : 0)) {
                attackAnim = GameScreen2.animTick % constants15[2];
                if (isZero(attackAnim)) {
                    SpriteFrames.drawFrameAt(g, constants15[129], posX, y - this.height / constants15[2], constants15[1], constants15[13]);
                } else {
                    SpriteFrames.drawFrameAt(g, constants15[130], posX, y - this.height / constants15[2], constants15[1], constants15[13]);
                }
            }

            // This marker is drawn at the sprite's base point.
            if (isNonZero(canMove ? 1 : 0)) {
                SpriteFrames.drawFrameAt(g, constants15[131], posX, y, constants15[1], constants15[124]);
            }

            if (isNonZero(active2 ? 1 : 0)) {
                // A remainder of zero or constants15[0] shows frame constants15[134]. Remainders
                // constants15[2] and constants15[13] show constants15[133], and constants15[45]
                // and constants15[18] show constants15[132]. Any other remainder draws nothing.
                attackAnim = GameScreen2.animTick % constants15[44];
                if (!isNonZero(attackAnim) || !isNotEqual(attackAnim, constants15[0])) {
                    SpriteFrames.drawFrameAt(g, constants15[134], posX, y - this.height - constants15[18], constants15[1], constants15[13]);
                } else if (isNotEqual(attackAnim, constants15[2]) && 
                           isNotEqual(attackAnim, constants15[13])) {
                    if (!isNotEqual(attackAnim, constants15[45]) || 
                        isEqual(attackAnim, constants15[18])) {
                        SpriteFrames.drawFrameAt(g, constants15[132], posX, y - this.height - constants15[18], constants15[1], constants15[13]);
                    }
                } else {
                    SpriteFrames.drawFrameAt(g, constants15[133], posX, y - this.height - constants15[18], constants15[1], constants15[13]);
                }
            }

            if (isNonZero(blinking ? 1 : 0)) {
                // Cycles the effect frames around the four sides of the sprite
                attackAnim = GameScreen2.animTick % constants15[49];
                // Sixteen remainders fall into four groups. Each group plays frames
                // constants15[135] to constants15[138] at one anchor: upper left, top right,
                // bottom left, then lower right, each offset by half of columnIndex. Remainders
                // not listed draw nothing.
                if (isZero(attackAnim)) {
                    SpriteFrames.drawFrameAt(g, constants15[135], posX - columnIndex / constants15[2], y - this.height + this.height / constants15[45], constants15[1], constants15[13]);
                } else if (isEqual(attackAnim, constants15[0])) {
                    SpriteFrames.drawFrameAt(g, constants15[136], posX - columnIndex / constants15[2], y - this.height + this.height / constants15[45], constants15[1], constants15[13]);
                } else if (isEqual(attackAnim, constants15[2])) {
                    SpriteFrames.drawFrameAt(g, constants15[137], posX - columnIndex / constants15[2], y - this.height + this.height / constants15[45], constants15[1], constants15[13]);
                } else if (isEqual(attackAnim, constants15[13])) {
                    SpriteFrames.drawFrameAt(g, constants15[138], posX - columnIndex / constants15[2], y - this.height + this.height / constants15[45], constants15[1], constants15[13]);
                } else if (isEqual(attackAnim, constants15[45])) {
                    SpriteFrames.drawFrameAt(g, constants15[135], posX + columnIndex / constants15[2], y - this.height, constants15[1], constants15[13]);
                } else if (isEqual(attackAnim, constants15[18])) {
                    SpriteFrames.drawFrameAt(g, constants15[136], posX + columnIndex / constants15[2], y - this.height, constants15[1], constants15[13]);
                } else if (isEqual(attackAnim, constants15[44])) {
                    SpriteFrames.drawFrameAt(g, constants15[137], posX + columnIndex / constants15[2], y - this.height, constants15[1], constants15[13]);
                } else if (isEqual(attackAnim, constants15[46])) {
                    SpriteFrames.drawFrameAt(g, constants15[138], posX + columnIndex / constants15[2], y - this.height, constants15[1], constants15[13]);
                } else if (isEqual(attackAnim, constants15[9])) {
                    SpriteFrames.drawFrameAt(g, constants15[135], posX - columnIndex / constants15[2], y, constants15[1], constants15[13]);
                } else if (isEqual(attackAnim, constants15[17])) {
                    SpriteFrames.drawFrameAt(g, constants15[136], posX - columnIndex / constants15[2], y, constants15[1], constants15[13]);
                } else if (isEqual(attackAnim, constants15[43])) {
                    SpriteFrames.drawFrameAt(g, constants15[137], posX - columnIndex / constants15[2], y, constants15[1], constants15[13]);
                } else if (isEqual(attackAnim, constants15[139])) {
                    SpriteFrames.drawFrameAt(g, constants15[138], posX - columnIndex / constants15[2], y, constants15[1], constants15[13]);
                } else if (isEqual(attackAnim, constants15[54])) {
                    SpriteFrames.drawFrameAt(g, constants15[135], posX + columnIndex / constants15[2], y - height / constants15[45], constants15[1], constants15[13]);
                } else if (isEqual(attackAnim, constants15[111])) {
                    SpriteFrames.drawFrameAt(g, constants15[136], posX + columnIndex / constants15[2], y - height / constants15[45], constants15[1], constants15[13]);
                } else if (isEqual(attackAnim, constants15[140])) {
                    SpriteFrames.drawFrameAt(g, constants15[137], posX + columnIndex / constants15[2], y - height / constants15[45], constants15[1], constants15[13]);
                } else if (isEqual(attackAnim, constants15[53])) {
                    SpriteFrames.drawFrameAt(g, constants15[138], posX + columnIndex / constants15[2], y - height / constants15[45], constants15[1], constants15[13]);
                }
            }
        }
    }
}
