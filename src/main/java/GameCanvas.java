/*
 * Full-screen MIDP canvas that is kept as a lazily created singleton and passes key, pointer and
 * paint events to an InputView controller. The constructor picks an integer pixel scale and stores
 * it in the static ScaledGraphics.scale. Pointer coordinates are divided by that scale before they
 * are forwarded, and getViewWidth/getViewHeight report the view size in those units. setController
 * must run before the first event or paint, because each handler calls the controller with no null
 * check.
 */
import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;

public final class GameCanvas extends Canvas {

	public GameCanvas() {
		setFullScreenMode(constants[0] != 0);
		ScaledGraphics.scale = (pixelScale);
		// When not full screen, the screen area picks the scale: above 2073600 pixels it is 4,
		// above 153600 it is 3, otherwise 1. A scaled view adds 2 to each divided dimension, so a
		// width of 1080 at scale 4 gives 270 + 2 = 272.
		if ((!fullScreen)) {
			// larger screens draw at a bigger pixel scale
			if (isGreater(this.getWidth() * this.getHeight(),
					constants[1])) {
				pixelScale = (constants[2]);
				ScaledGraphics.scale = (pixelScale);
				viewWidth = this.getWidth() / pixelScale + constants[3];
				viewHeight = this.getHeight() / pixelScale + constants[3];
			} else {
				if (isGreater(this.getWidth() * this.getHeight(),
						constants[4])) {
					pixelScale = (constants[5]);
					ScaledGraphics.scale = (pixelScale);
					viewWidth = this.getWidth() / pixelScale + constants[3];
					viewHeight = this.getHeight() / pixelScale + constants[3];
				} else {
					pixelScale = (constants[0]);
					ScaledGraphics.scale = (pixelScale);
				}
			}
		}
	}

	public static GameCanvas getInstance() {
		if (isNull(instance)) {
			instance = (new GameCanvas());
		}
		return instance;
	}

	public final void setController(InputView inpController) {
		controller = (inpController);
	}

	protected final void pointerDragged(int x, int y) {
		// Integer division truncates, so at scale 3 a touch at x = 8 reaches the controller as 2.
		int scaledX = x / pixelScale;
		int scaledY = y / pixelScale;
		controller.onPointerDragged(scaledX, scaledY);
	}

	protected final void pointerPressed(int x, int y) {
		int scaledX = x / pixelScale;
		int scaledY = y / pixelScale;
		controller.onPointerPressed(scaledX, scaledY);
	}

	protected final void pointerReleased(int x, int y) {
		int scaledX = x / pixelScale;
		int scaledY = y / pixelScale;
		controller.onPointerReleased(scaledX, scaledY);
	}

	private static boolean isNull(Object value) {
		return (value == null);
	}

	private static boolean isEqual(int value, int target) {
		return (value == target);
	}

	private static boolean isGreater(int value, int target) {
		return (value > target);
	}

	protected final void keyPressed(int keyCode) {
		controller.onKeyPressed(keyCode);
	}

	protected final void keyReleased(int keyCode) {
		controller.onKeyReleased(keyCode);
	}

	protected final void paint(Graphics graphics) {
		controller.paint(graphics);
	}

	/**
	 * This reads constants[0], which the static block fills in before any instance can exist.
	 */
	private int pixelScale = constants[0];

	private static int[] constants;

	private int viewWidth;

	private int viewHeight;

	private InputView controller;

	public static GameCanvas instance;

	private static boolean fullScreen;

	public final int getViewWidth() {
		// The constructor sets viewWidth only in the scaled branches, so at scale 1 the raw canvas
		// width is returned instead.
		return isEqual(pixelScale, constants[0]) ? this.getWidth()
				: viewWidth;
	}

	public final int getViewHeight() {
		return isEqual(pixelScale, constants[0]) ? this.getHeight()
				: viewHeight;
	}

	static {
		initConstants();
		fullScreen = constants[0] != 0;
	}

	private static void initConstants() {
		constants = new int[6];
		constants[0] = 1;
		constants[1] = 2073600;
		constants[2] = 4;
		constants[3] = 2;
		constants[4] = 153600;
		constants[5] = 3;
	}

}
