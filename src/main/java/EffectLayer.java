/*
 * Runs one full-screen particle layer: type 1 keeps ten falling, animated drops and type 3 keeps
 * small flakes that drift with a camera-based parallax shift. The constructor scatters the
 * particles around the camera, update() moves them and respawns any that leave their band, and
 * render() draws them in screen space. Particle positions are stored in tenths of a pixel, so
 * every draw divides by ten and every step is scaled by ten. The two tile sets and both images are
 * static and shared by every layer of the same type.
 */
import javax.microedition.lcdui.Image;

public final class EffectLayer extends Actor
{
	private byte type;
	private int count;
	/**
	 * Holds one Cell2 per particle; update and render read indices 0 to count-1.
	 */
	private SyncVector entities;

	private static int[] constants;
	private static Image image;
	private static Image image2;
	private static TileSet sprite1;
	private static TileSet sprite2;

	private static boolean isGreater(int c, int i) {
		return (c > i);
	}

	private static boolean isGreaterOrEqual(int c, int i) {
		return (c >= i);
	}

	private static boolean isPositive(int c) {
		return (c > 0);
	}

	private static boolean isNull(Object c) {
		return (c == null);
	}

	private static boolean isLess(int c, int i) {
		return (c < i);
	}

	private static boolean isEqual(int c, int i) {
		return (c == i);
	}

	private static boolean isLessOrEqual(int c, int i) {
		return (c <= i);
	}

	static
	{
		initArrays();

		new SpriteBody();

		EffectLayer.image2 = GameScreen2.loadImage(StringDecoder.decode(""));
		EffectLayer.image = GameScreen2.loadImage(StringDecoder.decode(""));
	}

	private static void initArrays() {
		int[] anArray = new int[16];
		anArray[0] = ((0x13 ^ 0x1F) & ~(0x27 ^ 0x2B));
		anArray[1] = 10;
		anArray[2] = 16;
		anArray[3] = 5;
		anArray[4] = 20;
		anArray[5] = 40;
		anArray[6] = 3;
		anArray[7] = 4;
		anArray[8] = 2;
		anArray[9] = -1;
		anArray[10] = 1;
		anArray[11] = -200;
		anArray[12] = 200;
		anArray[13] = 120;
		anArray[14] = 24;
		anArray[15] = 30;
		EffectLayer.constants = anArray;
	}

	public EffectLayer(byte type_, int count_)
	{
		this.entities = new SyncVector();

		this.type = type_;
		this.count = count_;

		switch(type_)
		{
			// Type 1 ignores the caller's count and always keeps ten particles.
			case 1: count_ = this.count = EffectLayer.constants[1];

				if (isNull(EffectLayer.sprite1)) {
					// Built lazily once from arguments 16 and 10, then reused by every later type
					// 1 layer.
					EffectLayer.sprite1 = new TileSet(image, EffectLayer.constants[2], EffectLayer.constants[1]);
				}
				break;

			case 3:
				if (isNull(EffectLayer.sprite2)) {
					// Built once from arguments 5 and 5; type 3 keeps the count given by the
					// caller.
					EffectLayer.sprite2 = new TileSet(image2, EffectLayer.constants[3], EffectLayer.constants[3]);
				}
				break;

			default:
				break;
		}

		int i = EffectLayer.constants[0];

		while (isLess(i, count_))
		{
			// x lies on a 5-pixel grid from cameraX-20 across screenWidth+40, and y lies from
			// cameraY-20 across screenHeight. Both are then multiplied by ten; for example, a grid
			// pick of 3 gives x = (cameraX - 20 + 15) * 10.
			Cell2 val = new Cell2(((World.cameraX - EffectLayer.constants[4] + MathUtil.randomBelow((GameScreen2.screenWidth + EffectLayer.constants[5]) / EffectLayer.constants[3]) * EffectLayer.constants[3]) * EffectLayer.constants[1]), ((World.cameraY - EffectLayer.constants[4] + MathUtil.randomBelow(GameScreen2.screenHeight / EffectLayer.constants[3]) * EffectLayer.constants[3]) * EffectLayer.constants[1]));

			// Type 3 takes a depth of 0 to 2 and other types take 0 to 3. The depth sets speed,
			// respawn line and tile.
			if (isEqual(this.type, EffectLayer.constants[6])) {
				val.height = MathUtil.randomBelow(EffectLayer.constants[6]);
			}
			else {
				val.height = MathUtil.randomBelow(EffectLayer.constants[7]);
			}

			// phase is 16, 20 or 24 and bounds the animation counter in speed, which starts at a
			// random point below it.
			val.phase = EffectLayer.constants[2] + (MathUtil.randomBelow(EffectLayer.constants[6]) << EffectLayer.constants[8]);
			// width is the sideways drift per tick in whole pixels.
			val.width = MathUtil.randomRange(EffectLayer.constants[9], EffectLayer.constants[10]);
			val.speed = MathUtil.randomBelow(val.phase);

			this.entities.addElement(val);

			i++;
		}
	}

	private void placeEntity(Cell2 entity)
	{
		entity.x = ((World.cameraX - EffectLayer.constants[4] + MathUtil.randomBelow((GameScreen2.screenWidth + EffectLayer.constants[5]) / EffectLayer.constants[3]) * EffectLayer.constants[3]) * EffectLayer.constants[1]);
		// Respawned particles start from cameraY minus half the screen height, not the fixed 20
		// pixels used in the constructor, so they can enter from above the view.
		entity.y = ((World.cameraY - GameScreen2.halfHeight + MathUtil.randomBelow(GameScreen2.screenHeight / EffectLayer.constants[3]) * EffectLayer.constants[3]) * EffectLayer.constants[1]);

		if (isEqual(this.type, EffectLayer.constants[6])) {
			entity.height = MathUtil.randomBelow(EffectLayer.constants[6]);
		}
		else {
			entity.height = MathUtil.randomBelow(EffectLayer.constants[7]);
		}
	}

	public final void render(ScaledGraphics g)
	{
		// Cancels any existing translation so the particles draw in screen coordinates.
		g.translate(-g.getOffsetX(), -g.getOffsetY());

		// The clip reaches 200 pixels above the screen, so particles placed above the top can
		// still draw as they fall in.
		g.setClip(EffectLayer.constants[0], EffectLayer.constants[11], GameScreen2.screenWidth, EffectLayer.constants[12] + GameScreen2.screenHeight);

		switch(this.type)
		{
			case 1:
				for(int i = EffectLayer.constants[0]; isLess(i, this.count); i++)
				{
					Cell2 val = (Cell2)this.entities.elementAt(i);
					// The frame is speed divided by a quarter of phase, always 0 to 3; for
					// example, phase 20 and speed 13 give 13/5 = 2.
					EffectLayer.sprite1.drawTile(val.speed / (val.phase / EffectLayer.constants[7]), (val.x / EffectLayer.constants[1] - World.cameraX), (val.y / EffectLayer.constants[1] - World.cameraY), EffectLayer.constants[0], EffectLayer.constants[6], g);
				}
				break;

			case 3:
				for(int i = EffectLayer.constants[0]; isLess(i, this.count); i++)
				{
					Cell2 val = (Cell2)this.entities.elementAt(i);

					// Type 3 particles of depth 0 are never drawn.
					if (isPositive(val.height))
					{
						World.getInstance();

						if (isNull(SpriteBody.instance)) {
							SpriteBody.instance = new SpriteBody();
						}

						int j = EffectLayer.constants[8] - val.height;

						// Gives a parallax offset that shrinks as depth grows; for example, depth
						// 1 and targetY 60 give 60*1*20/120 = 10 pixels, before cameraX is
						// subtracted.
						int k = (SpriteBody.instance.targetY * j * EffectLayer.constants[4] / EffectLayer.constants[13] - World.cameraX);

						EffectLayer.sprite2.drawTile(val.height, (k + val.x / EffectLayer.constants[1]), (val.y / EffectLayer.constants[1] - World.cameraY), EffectLayer.constants[8], EffectLayer.constants[0], g);
					}
				}
				break;
		}
	}

	public final void update()
	{
		switch(this.type)
		{
			case 1:
				for(int i = EffectLayer.constants[0]; isLess(i, this.count); i++)
				{
					Cell2 entity = (Cell2)this.entities.elementAt(i);

					// Each tick moves a drop down one pixel and sideways by its drift.
					entity.y += EffectLayer.constants[1];
					entity.x += (entity.width * EffectLayer.constants[1]);

					entity.speed += EffectLayer.constants[10];

					// Wraps the animation counter back to zero, so the frame in render stays below
					// 4.
					if (isGreaterOrEqual(entity.speed, entity.phase)) {
						entity.speed = EffectLayer.constants[0];
					}

					// respawn the entity once it has left the visible area
					if ((!isLessOrEqual((entity.y / EffectLayer.constants[1]), World.cameraY + GameScreen2.screenHeight - (EffectLayer.constants[6] - entity.height) * EffectLayer.constants[5])) || (!isGreaterOrEqual((entity.x / EffectLayer.constants[1]), World.cameraX - GameScreen2.halfWidth)) || (isGreater((entity.x / EffectLayer.constants[1]), World.cameraX + GameScreen2.screenWidth + GameScreen2.halfWidth)))
					{
						// Splashes appear only for drops that were more than 24 pixels down when
						// respawned.
						if (isGreater(entity.y / EffectLayer.constants[1], EffectLayer.constants[14])){
							int splashX = entity.x / EffectLayer.constants[1] + World.cameraX;
							int splashY = entity.y / EffectLayer.constants[1] + World.cameraY;
							new Cell2(splashX, splashY).phase = EffectLayer.constants[12];
							MathUtil.randomBelow(EffectLayer.constants[7]);
							new SplashEffect(splashX, splashY, EffectLayer.constants[12], MathUtil.randomBelow(EffectLayer.constants[7]));
						}

						placeEntity(entity);
					}
				}
				break;

			case 3:
				for(int i = EffectLayer.constants[0]; isLess(i, this.count); i++)
				{
					Cell2 entity = (Cell2)this.entities.elementAt(i);

					// Deeper flakes move faster; for example, depth 2 adds 15 (1.5 pixels) to y
					// and 6 to x.
					entity.y += (entity.height + EffectLayer.constants[10]) * EffectLayer.constants[3];
					entity.x += (entity.height + EffectLayer.constants[10]) << EffectLayer.constants[10];

					// Each depth has its own respawn line, 30 pixels higher for each step it sits
					// below depth 3; depth 0 respawns 90 pixels above the bottom.
					if (isGreater(entity.y / EffectLayer.constants[1], World.cameraY + GameScreen2.screenHeight - (EffectLayer.constants[6] - entity.height) * EffectLayer.constants[15])) {
						placeEntity(entity);
					}

					int j = EffectLayer.constants[8] - entity.height;

					int k = (World.cameraX * j * EffectLayer.constants[4] / EffectLayer.constants[13]);

					// Using the same parallax shift as render, a flake that passes 10 pixels
					// beyond either edge is moved across by screenWidth+20 pixels, so flakes wrap
					// sideways instead of respawning.
					if (isLess((entity.x / EffectLayer.constants[1] + k), World.cameraX - EffectLayer.constants[1])) {
						entity.x += (GameScreen2.screenWidth + EffectLayer.constants[4]) * EffectLayer.constants[1];
					}
					if (isGreater((entity.x / EffectLayer.constants[1] + k), World.cameraX + GameScreen2.screenWidth + EffectLayer.constants[1])) {
						entity.x -= (GameScreen2.screenWidth + EffectLayer.constants[4]) * EffectLayer.constants[1];
					}
				}
				break;


		  default:
			  break;
		}
	}
}
