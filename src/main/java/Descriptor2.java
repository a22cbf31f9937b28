/**
 * Holds one entry: a kind code, a description and a custom text wrapped into line arrays by two
 * fonts at a shared width read from the constants table, and the caller's value strings, short
 * codes and flags.
 */
public final class Descriptor2 {

	public int kind; 
	public String keys[]; 
	public String labels[]; 
	public String values[];
	public short codes[];
	public short flags;

		public Descriptor2(byte kind, String description, String custom, String values[], short codes[], short flags) {
			this.kind = kind;
			this.keys = BitmapFont.fontWide.wrapLines(description, constants[0]);
			this.labels = BitmapFont.fontTiny.wrapLines(custom, constants[0]);
			this.values = values;
			this.codes = codes;
			this.flags = flags;
		}
		
		private static int[] constants;
		
		private static void initConstants() {
			constants = new int[1];
			constants[0] = (7 ^ 0x70) + (0x19 ^ 0x5E) - (0x5E ^ 0x3C) + (0x9E ^ 0xA1);
		}
		static {
			initConstants();
		}
}
