/**
 * Holds an immutable record of a time, a kind byte, a label and an enabled flag. The only changing
 * part is the public state byte, which starts at -1 and is left to callers to update.
 */
final class ResourceInfo
{
	private final boolean enabled;
	private final String label;
	/**
	 * time has package access and, unlike the other values, has no getter.
	 */
	final long time;
	private final byte kind;
	public byte state;
	private static int[] constants;

	static
	{
		initArrays();
	}

	private static void initArrays() {
		int[] anArray = new int[1];
		anArray[0] = -1;
		ResourceInfo.constants = anArray;
	}

	public final String getLabel() {
		return this.label;
	}

	public final boolean isEnabled() {
		return this.enabled;
	}

	public ResourceInfo(long time, byte kind, String label, boolean enabled) {
		this.label = label;
		this.time = time;
		this.kind = kind;
		this.enabled = enabled;
		this.state = (byte)ResourceInfo.constants[0];
	}

	public final byte getKind() {
		return this.kind;
	}
}
