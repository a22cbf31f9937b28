/*
 * Data holder for a tile set whose public fields are given values only here: the constructor
 * allocates four empty tileData rows and four attribute bytes, and mode starts at 0.
 */
import javax.microedition.lcdui.Image;

public final class TileSet2 {

	public TileSet2() {
		tileData = new byte[(constants[1])][];
		attributes = new byte[(constants[1])];
	}

	public String name;

	public byte mode = (byte) constants[0];

	public Rect[] animations;

	public byte[] attributes;

	public Image[] images;

	private static int[] constants;

	public byte[][] frames;

	public short frameCount;

	public int count;

	public MapData2[] parts;

	public byte variant;

	public byte kind;

	public byte flags;

	public byte[] data;

	public byte[] extra;

	public byte[][] tileData;

	private static void initConstants() {
		constants = new int[2];
		constants[0] = 0;
		constants[1] = 4;
	}

	static {
		initConstants();
	}

}
