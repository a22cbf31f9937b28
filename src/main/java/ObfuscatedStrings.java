/**
 * The game's hidden texts.
 */
public final class ObfuscatedStrings {
    /**
     * Each constant here is computed by StringDecoder.decode once, when the class is first
     * initialized, in declaration order. Touching any member, decrypt included, runs every decode
     * below first. An exception thrown by decode reaches that first caller as
     * ExceptionInInitializerError, and later uses of the class then fail with
     * NoClassDefFoundError.
     */
    public static final String acceptLabel = StringDecoder.decode("");
    public static final String newCharacterLabel = StringDecoder.decode("");
    public static final String accountLabel = StringDecoder.decode("");
    public static final String back = StringDecoder.decode("");
    public static final String backLabel = StringDecoder.decode("");
    public static final String mapLabel = StringDecoder.decode("");
    public static final String legendLabel = StringDecoder.decode("");
    public static final String buttonText = StringDecoder.decode("");
    public static final String cancelLabel = StringDecoder.decode("");
    public static final String clearDataLabel = StringDecoder.decode("");
    public static final String closeLabel = StringDecoder.decode("");
    public static final String confirmCodePrompt = StringDecoder.decode("");
    public static final String confirmLabel = StringDecoder.decode("");
    public static final String confirmPrefix = StringDecoder.decode("");
    public static final String confirmTitle = StringDecoder.decode("");
    public static final String daysUnit = StringDecoder.decode("");
    public static final String defaultHint = StringDecoder.decode("");
    public static final String dialogueNextLabel = StringDecoder.decode("");
    public static final String disableLabel = StringDecoder.decode("");
    public static final String emptyConfirmMessage = StringDecoder.decode("");
    public static final String emptyInputError = StringDecoder.decode("");
    public static final String emptyInputMessage = StringDecoder.decode("");
    public static final String emptyPasswordMessage = StringDecoder.decode("");
    public static final String enableLabel = StringDecoder.decode("");
    public static final String enterCodePrompt = StringDecoder.decode("");
    public static final String exitLabel = StringDecoder.decode("");
    public static final String exitPrompt = StringDecoder.decode("");
    public static final String featureLocked = StringDecoder.decode("");
    public static final String featureUnavailable = StringDecoder.decode("");
    public static final String hoursUnit = StringDecoder.decode("");
    public static final String inputTitle = StringDecoder.decode("");
    public static final String inputTooShort = StringDecoder.decode("");
    public static final String invalidAmount = StringDecoder.decode("");
    public static final String invalidCode = StringDecoder.decode("");
    public static final String invalidNameMessage = StringDecoder.decode("");
    public static final String invalidNumber = StringDecoder.decode("");
    public static final String labelText = StringDecoder.decode("");
    public static final String languageLabel = StringDecoder.decode("");
    public static final String leftKeyLabel = StringDecoder.decode("");
    public static final String linkLabel = StringDecoder.decode("");
    public static final String menuButtonLabel = StringDecoder.decode("");
    public static final String menuLabel = StringDecoder.decode("");
    public static final String minutesUnit = StringDecoder.decode("");
    public static final String monthsUnit = StringDecoder.decode("");
    public static final String nameLabel = StringDecoder.decode("");
    public static final String nameTitle = StringDecoder.decode("");
    public static final String nameTooShortMessage = StringDecoder.decode("");
    public static final String newTabNotice = StringDecoder.decode("");
    public static final String notEnoughMoney = StringDecoder.decode("");
    public static final String notSet = StringDecoder.decode("");
    public static final String noticeTitle = StringDecoder.decode("");
    public static final String numberTooSmall = StringDecoder.decode("");
    public static final String okLabel = StringDecoder.decode("");
    public static final String optionSavedMessage = StringDecoder.decode("");
    public static final String passwordLabel = StringDecoder.decode("");
    public static final String passwordMismatchMessage = StringDecoder.decode("");
    public static final String passwordTitle = StringDecoder.decode("");
    public static final String playLabel = StringDecoder.decode("");
    public static final String pleaseWaitMessage = StringDecoder.decode("");
    public static final String proceedLabel = StringDecoder.decode("");
    public static final String registerLabel = StringDecoder.decode("");
    public static final String registeringMessage = StringDecoder.decode("");
    public static final String rememberOffLabel = StringDecoder.decode("");
    public static final String rememberOnLabel = StringDecoder.decode("");
    public static final String removeTab = StringDecoder.decode("");
    public static final String requestAccepted = StringDecoder.decode("");
    public static final String requestDeclined = StringDecoder.decode("");
    public static final String requestFailed = StringDecoder.decode("");
    public static final String requestSent = StringDecoder.decode("");
    public static final String restartLabel = StringDecoder.decode("");
    public static final String rightKeyLabel = StringDecoder.decode("");
    public static final String scoresLabel = StringDecoder.decode("");
    public static final String sendLabel = StringDecoder.decode("");
    public static final String sendPrompt = StringDecoder.decode("");
    public static final String sendingMessage = StringDecoder.decode("");
    public static final String soundPrompt = StringDecoder.decode("");
    public static final String submitLabel = StringDecoder.decode("");
    public static final String tabListExtra = StringDecoder.decode("");
    public static final String tabListLast = StringDecoder.decode("");
    public static final String textMessage = StringDecoder.decode("");
    /** The menu bar's entry that opens the tools list (Delay command 99). */
    public static final String toolsLabel = StringDecoder.decode("");
    public static final String title = StringDecoder.decode("");
    public static final String waitMessage = StringDecoder.decode("");
    public static final String weeksUnit = StringDecoder.decode("");
    public static final String yesLabel = StringDecoder.decode("");

    /**
     * From here on the texts sit in arrays whose lengths fix the indexes callers may use: two
     * entries here and in fourthTabTexts, registerConfirmParts and secondTabTexts. An index
     * outside a length throws ArrayIndexOutOfBoundsException.
     */
    public static final String[] firstTabTexts = { StringDecoder.decode(""), StringDecoder.decode("") };
    public static final String[] fourthTabTexts = { StringDecoder.decode(""), StringDecoder.decode("") };
    /**
     * hints holds a single entry, so index 0 is its only valid index.
     */
    public static final String[] hints = { StringDecoder.decode("") };
    public static final String[] registerConfirmParts = { StringDecoder.decode(""), StringDecoder.decode("") };
    public static final String[] secondTabTexts = { StringDecoder.decode(""), StringDecoder.decode("") };
    /**
     * thirdTabTexts is the longest tab array, with four entries at indexes 0 to 3.
     */
    public static final String[] thirdTabTexts = { StringDecoder.decode(""), StringDecoder.decode(""), StringDecoder.decode(""), StringDecoder.decode("") };
    /** Elite labels drawn over a monster by its equipType 1..3 (Candidate.draw). */
    public static final String[] equipLabels = { StringDecoder.decode(""), StringDecoder.decode(""), StringDecoder.decode(""), StringDecoder.decode("") };
    /** Character creation (GameScreen): the three selectable lines (name, row, column), the 2 row names and the 2 x 4 column names. */
    public static final String[] choices = { StringDecoder.decode(""), StringDecoder.decode(""), StringDecoder.decode("") };
    /**
     * rowNames has two entries, matching the outer length of cellNames, so one row index, 0 or 1,
     * picks both the row's name here and its group of four names below.
     */
    public static final String[] rowNames = { StringDecoder.decode(""), StringDecoder.decode("") };
    /**
     * cellNames is indexed [row][column]: the outer array has two groups and each inner array has
     * four names. With row 1 and column 2, the name is cellNames[1][2], the third entry of the
     * second group.
     */
    public static final String[][] cellNames = { { StringDecoder.decode(""), StringDecoder.decode(""), StringDecoder.decode(""), StringDecoder.decode("") }, { StringDecoder.decode(""), StringDecoder.decode(""), StringDecoder.decode(""), StringDecoder.decode("") } };

    /** The template with each "#" replaced by the value. */
    public static String decrypt(String template, String value) {
        // The placeholder is the fixed one-character string "#", passed to TextUtils.replace with
        // the template and value as given. For a template "Gold: #" and value "50", the result is
        // "Gold: 50". How a template without "#" or a null argument is handled rests on
        // TextUtils.replace.
        return TextUtils.replace(template, "#", value);
    }
}
