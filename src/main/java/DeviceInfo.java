/**
 * The device model and version put into the default text of ConnectionSettingsForm.
 */
public final class DeviceInfo {

    /**
     * These are decoded once when the class loads.
     */
    public static String model = StringDecoder.decode("");
    public static String version = StringDecoder.decode("");
}
