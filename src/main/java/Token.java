/**
 * Holds one token's type, start and end offsets, processed and raw text, and line and column, all
 * set by the constructor.
 */
public final class Token {
	public int line;
	public int column;
	public int start;
	public int end;
	public int type;
	public String text;
	public String raw;

	public Token(byte type, int start, int end, String text, String raw, int line, int column) {
		this.start = start;
		this.end = end;
		this.type = type;
		this.text = text;
		this.raw = raw;
		this.line = line;
		this.column = column;
	}
}
