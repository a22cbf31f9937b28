/*
 * Runs an automated item-exchange loop driven by incoming chat text. A static block restores the
 * settings and the entry table (key to item and index) from SaveSlot. onMessage checks a request
 * and records the target, the quantity and state 1. tick then drives a numeric state machine on
 * each poll: every positive state except 58 acts and moves to its negative counterpart, which
 * waits with a timeout before resetState returns to idle state 0. While idle, tick walks back to
 * the start position, sends status lines to the listed names in turn and cycles the broadcast
 * lines.
 */
import java.io.ByteArrayInputStream;
import java.io.DataInputStream;
import java.io.IOException;
import java.util.Enumeration;
import java.util.Hashtable;

// 自动操作控制器：处理收到的请求消息，按已保存的条目分步推进操作，并定时发送消息。
public final class AutoActionController extends Task
{
    /**
     * Filled by initConstants. Case labels in tick use the same numbers, such as -1, 1, 37, 43 and
     * their negatives, so changing a value here without changing the matching case label breaks
     * the state transitions.
     */
    private static int C_ZERO;
    private static int C_CHAIN_1;
    private static int C_ONE;
    private static int C_CHAIN_2;
    private static int C_CHAIN_4;
    private static int C_CHAIN_5;
    private static int C_CHAIN_6;
    private static int C_CHAIN_7;
    private static int C_CHAIN_8;
    private static int C_CHAIN_9;
    private static int C_CHAIN_10;
    private static int C_CHAIN_11;
    private static int C_CHAIN_12;
    private static int C_CHAIN_13;
    private static int C_CHAIN_14;
    private static int C_CHAIN_15;
    private static int C_CHAIN_16;
    private static int C_CHAIN_17;
    private static int C_CHAIN_18;
    private static int C_CHAIN_19;

    /**
     * Created on first call to getInstance. The static tables below are shared by every instance.
     */
    private static AutoActionController instance;
    // AutoActionController所持有的动态状态。
    public static Hashtable entries;
    /**
     * Names parsed by parseList, stored with their prefix already stripped, so lookups must also
     * strip the name they test.
     */
    public static SyncVector blacklist;
    /**
     * Serves two roles: isWhitelisted checks membership in it, and the idle rotation in tick sends
     * a status line to each name in it.
     */
    public static SyncVector messageQueue;
    public static String[] messageLines;
    public static String sourceText;
    public static boolean autoMessageEnabled;
    public static long messageIntervalMs;
    public static long lastMessageTime;
    public static String accountName;
    public static int intervalMinutes;
    public static boolean enabledFlag;
    private boolean retryFlag;
    public long lastScanTime;
    private long lastActionTime;

    // 静态构造：从存储恢复设置，并加载条目表。
    static
    {
        // Must run first, because the constant fields are still zero until this call and the
        // intervalMinutes default below reads C_CHAIN_19.
        initConstants();
        entries = new Hashtable();
        blacklist = new SyncVector();
        messageQueue = new SyncVector();
        messageLines = null;
        sourceText = "";
        messageIntervalMs = 6000L;
        lastMessageTime = 0L;
        intervalMinutes = C_CHAIN_19; // Messages rotate only after this many minutes.
        // The record fields are read in a fixed order: int, four UTF strings, boolean, long,
        // boolean. saveEntries does not write this record, so any writer elsewhere must keep the
        // same order.
        byte[] data = SaveSlot.readRecord(StringDecoder.decode(""));
        if (isNotNull(data))
        {
            ByteArrayInputStream bais = new ByteArrayInputStream(data);
            DataInputStream dip = new DataInputStream(bais);
            try
            {
                intervalMinutes = dip.readInt();
                messageQueue = parseList(dip.readUTF());
                accountName = dip.readUTF();
                blacklist = parseList(dip.readUTF());
                sourceText = dip.readUTF();
                autoMessageEnabled = dip.readBoolean();
                messageIntervalMs = dip.readLong();
                enabledFlag = dip.readBoolean();
            }
            catch (IOException e)
            {
                // On a short or corrupt record the store is deleted. Fields read before the
                // failure keep their loaded values and the rest keep the defaults set above.
                SaveSlot.deleteStore(StringDecoder.decode(""));
            }
            finally
            {
                try
                {
                    dip.close();
                    bais.close();
                }
                catch (IOException e)
                {
                }
            }
        }

        if (isNotNull(sourceText) && isPositive(sourceText.length()))
        {
            // The broadcast lines exist only when sourceText is non-empty. Otherwise messageLines
            // stays null and the broadcast step in tick is skipped.
            messageLines = CommandProcessor.split(sourceText, StringDecoder.decode(""));
        }

        // Entries load last, after the settings, and live in a separate string store.
        loadEntries();
    }

    // 任务名称。
    public final String toString()
    {
        return StringDecoder.decode("");
    }

    // 懒加载单例访问点。
    public static AutoActionController getInstance()
    {
        if (isNull(instance))
        {
            instance = new AutoActionController();
        }

        return instance;
    }

    // 从存储读取条目表；格式错误的行被跳过。
    private static void loadEntries()
    {
        // Each record is split into rows and each row into three fields: key, item id as a short,
        // and index. A row is kept only if the key is non-empty, ItemRegistry knows the id and the
        // index is above zero. For example, an index of 0 drops the row silently.
        String data = SaveSlot.readString(StringDecoder.decode(""));
        if (isNotNull(data) && isPositive(data.length()))
        {
            String[] parts = CommandProcessor.split(data, "");
            for (int i = C_ZERO; intLess(i, parts.length); ++i)
            {
                String[] fields = CommandProcessor.split(parts[i], "");
                try
                {
                    ItemDef2 item = ItemRegistry.findById(Short.parseShort(fields[C_ONE]));
                    int idx = Integer.parseInt(fields[C_CHAIN_2]);
                    if (isPositive(fields[C_ZERO].length()) && isNotNull(item) && isPositive(idx))
                    {
                        entries.put(fields[C_ZERO], new PartReference(item, idx, fields[C_ZERO]));
                    }
                }
                catch (NumberFormatException e)
                {
                }
            }
        }
    }

    // 把条目表写回存储；表为空时删除记录。
    public static void saveEntries()
    {
        String data = "";
        // Writes the same three fields per entry in the order loadEntries reads them. The
        // separator is appended only before the second and later entries, tracked by idx, so the
        // result has no leading separator.
        if (isZero(entries.isEmpty() ? 1 : 0))
        {
            String key;
            PartReference ref;
            int idx = C_ZERO;

            for (Enumeration keys = entries.keys(); isNonZero(keys.hasMoreElements() ? 1 : 0);)
            {
                key = (String)keys.nextElement();
                if (isNotNull(ref = (PartReference)entries.get(key)))
                {
                    if (isPositive(idx))
                    {
                        data = new StringBuffer().append(data).append("").toString();
                    }

                    data = new StringBuffer().append(data).append(key).append("").append(ref.part.id).append("").append(ref.index).toString();
                    ++idx;
                }
            }
        }

        // With no entries, data stays empty and the store is deleted rather than written as an
        // empty string.
        if (isPositive(data.length()))
        {
            SaveSlot.saveString(StringDecoder.decode(""), data);
        }
        else
        {
            SaveSlot.deleteStore(StringDecoder.decode(""));
        }
    }

    // 去掉名字中最后一个 ']' 及其之前的前缀。
    public static String stripPackage(String name)
    {
        int dot = name.lastIndexOf(C_CHAIN_4);
        // A return of -1 from lastIndexOf means the character is absent, and the name is returned
        // unchanged.
        if (intNotEqual(dot, C_CHAIN_1))
        {
            name = name.substring(dot + C_ONE);
        }

        return name;
    }

    // 背包里是否还有任一条目的物品。
    private static boolean hasPendingEntry()
    {
        // Uses countInventory, which skips selected slots. An item already selected for an action
        // therefore does not count as pending.
        if (isZero(entries.isEmpty() ? 1 : 0))
        {
            for (Enumeration keys = entries.keys(); isNonZero(keys.hasMoreElements() ? 1 : 0);)
            {
                String key = (String)keys.nextElement();
                PartReference ref;
                if (isNotNull(ref = (PartReference)entries.get(key)) && isPositive(countInventory(ref.part.id)))
                {
                    return C_ONE != C_ZERO;
                }
            }
        }

        return C_ZERO != C_ZERO;
    }

    // 构建操作员可见的状态行。
    public static SyncVector buildStatusList()
    {
        SyncVector result = new SyncVector();
        if (isZero(entries.isEmpty() ? 1 : 0))
        {
            String key;
            PartReference ref;
            // Numbering starts at 1, and each entry adds two lines: its number with both names,
            // then its index passed through TextUtils.reverse.
            int idx = C_ONE;

            for (Enumeration keys = entries.keys(); isNonZero(keys.hasMoreElements() ? 1 : 0);)
            {
                key = (String)keys.nextElement();
                if (isNotNull(ref = (PartReference)entries.get(key)))
                {
                    result.addElement(new StringBuffer().append(idx).append(StringDecoder.decode("")).append(ref.name).append("").append(ref.part.name).append("").toString());
                    result.addElement(new StringBuffer().append(StringDecoder.decode("")).append(TextUtils.reverse(String.valueOf(ref.index))).append(StringDecoder.decode("")).toString());
                    ++idx;
                }
            }
        }

        return result;
    }

    // 把所有条目的物品编号拼成一行。
    private static String buildEntryReport()
    {
        String result = "";
        // Joins the item ids with the separator literal only between entries. Hashtable
        // enumeration order is not defined, so the id order can change between calls.
        if (isZero(entries.isEmpty() ? 1 : 0))
        {
            String key;
            int idx = C_ZERO;

            for (Enumeration keys = entries.keys(); isNonZero(keys.hasMoreElements() ? 1 : 0);)
            {
                key = (String)keys.nextElement();
                PartReference ref;
                if (isNotNull(ref = (PartReference)entries.get(key)))
                {
                    if (isPositive(idx))
                    {
                        result = new StringBuffer().append(result).append("").toString();
                    }

                    result = new StringBuffer().append(result).append(String.valueOf(ref.part.id)).toString();
                    ++idx;
                }
            }
        }

        return result;
    }

    // 名字是否在 messageQueue 名单里。
    private static boolean isWhitelisted(String name)
    {
        // The size test short-circuits, so an empty list answers false before any prefix
        // stripping.
        return isPositive(messageQueue.size()) && isNonZero(messageQueue.contains(stripPackage(name)) ? 1 : 0) ? C_ONE != C_ZERO : C_ZERO != C_ZERO;
    }

    // 名字是否在黑名单里。
    private static boolean isBlacklisted(String name)
    {
        return isPositive(blacklist.size()) && isNonZero(blacklist.contains(stripPackage(name)) ? 1 : 0) ? C_ONE != C_ZERO : C_ZERO != C_ZERO;
    }

    // 名字去掉前缀后是否与保存的账号名相同。
    private static boolean isSameAccount(String name)
    {
        // A null accountName never matches. Both sides are stripped so that names with and without
        // the prefix compare equal.
        return isNotNull(accountName) && isNonZero(stripPackage(accountName).equals(stripPackage(name)) ? 1 : 0) ? C_ONE != C_ZERO : C_ZERO != C_ZERO;
    }

    // 解析名单文本，每项去空白并去掉前缀。
    private static SyncVector parseList(String text)
    {
        SyncVector result = new SyncVector();
        if (isNotNull(text) && isPositive(text.length()))
        {
            // Tokens that are blank after trimming are dropped, so a text made only of separators
            // gives an empty list.
            String[] tokens = CommandProcessor.split(text, "");
            for (int i = C_ZERO; intLess(i, tokens.length); ++i)
            {
                String entry = tokens[i].trim();
                if (isPositive(entry.length()))
                {
                    result.addElement(stripPackage(entry));
                }
            }
        }

        return result;
    }

    private static boolean intLess(int a, int b)
    {
        return a < b;
    }

    private static boolean intGreaterOrEqual(int a, int b)
    {
        return a >= b;
    }

    private static boolean intNotEqual(int a, int b)
    {
        return a != b;
    }

    private static boolean intEquals(int a, int b)
    {
        return a == b;
    }

    private static boolean intGreater(int a, int b)
    {
        return a > b;
    }

    private static boolean intLessOrEqual(int a, int b)
    {
        return a <= b;
    }

    /**
     * Returns -1, 0 or 1. Callers use isPositive for a strictly greater elapsed time and
     * isNonNegative for greater-or-equal, which is why some timeouts fire exactly at the limit and
     * others one millisecond later.
     */
    private static int compareTimes(long a, long b)
    {
        return a < b ? -1 : a == b ? 0 : 1;
    }

    private static int compareDurations(long a, long b)
    {
        return a < b ? -1 : a == b ? 0 : 1;
    }

    private static boolean isNull(Object o)
    {
        return o == null;
    }

    private static boolean isNotNull(Object o)
    {
        return o != null;
    }

    private static boolean isZero(int n)
    {
        return n == 0;
    }

    private static boolean isNonZero(int n)
    {
        return n != 0;
    }

    private static boolean isPositive(int n)
    {
        return n > 0;
    }

    private static boolean isNonPositive(int n)
    {
        return n <= 0;
    }

    private static boolean isNonNegative(int n)
    {
        return n >= 0;
    }

    private static void initConstants()
    {
        // Read by the static block and by every state test, so this method must run before
        // anything else in the class uses a constant.
        C_ZERO = 0;
        C_CHAIN_1 = -1;
        C_ONE = 1;
        C_CHAIN_2 = 2;
        C_CHAIN_4 = 93;
        C_CHAIN_5 = 43;
        C_CHAIN_6 = 10;
        C_CHAIN_7 = 99;
        C_CHAIN_8 = 35;
        C_CHAIN_9 = 3;
        C_CHAIN_10 = 12;
        C_CHAIN_11 = 24;
        C_CHAIN_12 = 60;
        C_CHAIN_13 = 40;
        C_CHAIN_14 = -37;
        C_CHAIN_15 = -43;
        C_CHAIN_16 = -45;
        C_CHAIN_17 = -46;
        C_CHAIN_18 = -57;
        C_CHAIN_19 = 30;
    }

    /**
     * Position in messageLines for the broadcast cycle. It wraps to 0 in tick once it reaches the
     * array length.
     */
    private int messageIndex = C_ZERO;
    /**
     * Next messageQueue position for the status rotation. pendingIndex remembers where a rotation
     * started, so tick can tell when it has wrapped.
     */
    public int rotationIndex;
    private int pendingIndex;
    private int startX;
    private int lastY;
    /**
     * 0 is idle. 1 is set by onMessage and 43 by setPendingTarget; tick reads and advances every
     * other value.
     */
    public int state;
    /**
     * -1 means no target was chosen by offset, and tick then looks the target up by name instead.
     */
    private int pendingOffset;
    private String pendingTarget;
    /**
     * Set when the approach in state 1 succeeds. onMessage compares it against a 34-second
     * cooldown.
     */
    private long actionStartTime;
    /**
     * Stamped when state 45 succeeds. State 46 waits 6 seconds after it and state -46 times out 16
     * seconds after it.
     */
    private long lastAttackTime;
    private long lastSpellTime;
    private int targetLevel;
    private PartReference currentTarget;
    public GameState currentMob;
    public long lastStepTime;

    // 结束当前操作，清理界面与动作，并回到空闲状态。
    private void resetState()
    {
        // Only one branch runs. An open screen is cleared first, and a stop is sent only when
        // leaving state 43. Otherwise an open trade is resumed; failing both, World actions are
        // cleared.
        if (isNotNull(GameScreen2.currentScreen))
        {
            GameScreen2.clearPending();
            if (intEquals(state, C_CHAIN_5))
            {
                Messenger.getInstance().stopAll();
            }
        }
        else if (isNonZero(World.tradeOpen ? 1 : 0))
        {
            Messenger.getInstance().resumeAll();
        }
        else
        {
            World.getInstance().clearActions();
        }

        targetLevel = C_ZERO;
        state = C_ZERO;
        // Clearing both the offset and the name makes the next tick take the idle branch.
        pendingOffset = C_CHAIN_1;
        pendingTarget = null;
        currentMob = null;
        lastStepTime = actionStartTime = lastSpellTime = 0L;
        currentTarget = null;
        // retryFlag is set after a stack split. The Messenger flush happens at most once per
        // reset, because the flag is cleared first.
        if (isNonZero(retryFlag ? 1 : 0))
        {
            retryFlag = C_ZERO != C_ZERO;
            Messenger.getInstance().flush();
        }
    }

    // 记录起始位置与模式，然后复位。
    public final void onStart()
    {
        super.onStart();
        // The recorded map and zone are what tick compares against to request a return, and
        // startX/lastY become the idle anchor position.
        map = GameMode.mapId;
        zone = GameMode.zoneId;
        mapName = GameMode.nameOf(GameMode.mapId);
        startX = GameState.getInstance().posX;
        lastY = GameState.getInstance().posY;
        lastScanTime = System.currentTimeMillis();
        resetState();
    }

    // 统计背包空槽数量。
    private static int countEmptySlots()
    {
        int result = C_ZERO;

        for (int i = C_ZERO; intLess(i, GameState.getInstance().entities.length); ++i)
        {
            if (isNull(GameState.getInstance().entities[i]))
            {
                ++result;
            }
        }

        return result;
    }

    // 统计背包中某物品的数量；可叠加的物品按堆叠数计。
    public static int countInventory(short itemId)
    {
        int count = C_ZERO;

        for (int i = C_ZERO; intLess(i, GameState.getInstance().entities.length); ++i)
        {
            Post slot;
            // Selected slots are skipped. A stackable item adds its stack size, so two stacks of 5
            // and 3 count 8, while each non-stackable slot adds 1.
            if (isNotNull(slot = GameState.getInstance().entities[i]) && isZero(slot.selected ? 1 : 0) && intEquals(slot.context.id, itemId))
            {
                if (isNonZero(slot.context.hidden ? 1 : 0))
                {
                    count += slot.kind;
                }
                else
                {
                    ++count;
                }
            }
        }

        return count;
    }

    // 查找物品编号与数量都匹配的槽位；找不到返回 -1。
    private static int findItemIndex(short itemId, int requiredLevel)
    {
        for (int i = C_ZERO; intLess(i, GameState.getInstance().entities.length); ++i)
        {
            Post v;
            if (isNotNull(v = GameState.getInstance().entities[i]) && isZero(v.selected ? 1 : 0) && intEquals(v.context.id, itemId) && intEquals(v.kind, requiredLevel))
            {
                // Returns the slot's layer, not the array index i, and only for an exact size
                // match. A stack of 6 does not match a request of 5.
                return v.layer;
            }
        }

        return C_CHAIN_1;
    }

    // 当前是否有任何已放入的物品。
    private static boolean hasActiveSlots()
    {
        // A null tradeItems array counts as no placed items.
        if (isNotNull(World.tradeItems))
        {
            for (int i = C_ZERO; intLess(i, World.tradeItems.length); ++i)
            {
                if (isNotNull(World.tradeItems[i]))
                {
                    return C_ONE != C_ZERO;
                }
            }
        }

        return C_ZERO != C_ZERO;
    }

    // 按物品编号查找条目。
    public static PartReference findEntry(short itemId)
    {
        if (isZero(entries.isEmpty() ? 1 : 0))
        {
            for (Enumeration keys = entries.keys(); isNonZero(keys.hasMoreElements() ? 1 : 0);)
            {
                String key = (String)keys.nextElement();
                PartReference ref;
                if (isNotNull(ref = (PartReference)entries.get(key)) && intEquals(ref.part.id, itemId))
                {
                    return ref;
                }
            }
        }

        return null;
    }

    // 处理收到的消息：查询、请求条目或提示用法。
    public final void onMessage(String sender, String text)
    {
        // Every request is ignored while no entries are configured. The checks below run in order,
        // and the first match returns.
        if (isZero(entries.isEmpty() ? 1 : 0))
        {
            if (isNonZero(text.equals(StringDecoder.decode("")) ? 1 : 0))
            {
                if (isNonZero(isWhitelisted(sender) ? 1 : 0))
                {
                    // Backdating by 55 seconds opens the 60-second lastActionTime gate in tick
                    // about 5 seconds from now, so the rotation can resume quickly.
                    lastActionTime = System.currentTimeMillis() - 55000L;
                }

                return;
            }

            if (intNotEqual(text.indexOf(StringDecoder.decode("")), C_CHAIN_1) && isNonZero(isWhitelisted(sender) ? 1 : 0))
            {
                // Two slots are held in reserve. With 5 empty slots the reply advertises 3 and
                // lists every entry id from buildEntryReport.
                if (intGreater(countEmptySlots(), C_CHAIN_2))
                {
                    CommandProcessor.sendLine(sender, new StringBuffer().append(StringDecoder.decode("")).append(GameMode.mapId).append("").append(GameMode.zoneId).append("").append(countEmptySlots() - C_CHAIN_2).append(" ").append(buildEntryReport()).append("").append(CommandProcessor.randomToken(C_CHAIN_6, C_CHAIN_7)).toString());
                    return;
                }

                CommandProcessor.logToChannel(sender, StringDecoder.decode(""));
                return;
            }

            if (intNotEqual(text.indexOf(StringDecoder.decode("")), C_CHAIN_1) && isNonZero(isWhitelisted(sender) ? 1 : 0))
            {
                lastActionTime = System.currentTimeMillis() - 55000L;
                return;
            }

            // Any text that starts with neither prefix gets only a rate-limited hint.
            if (isZero(text.startsWith(StringDecoder.decode("")) ? 1 : 0) && isZero(text.startsWith(StringDecoder.decode("")) ? 1 : 0))
            {
                sendHint(sender);
                return;
            }

            // Only one request is served at a time. A different sender is told so, while a repeat
            // from the current partner is silently ignored.
            if (isNotNull(currentMob))
            {
                if (isZero(currentMob.label.equals(sender) ? 1 : 0))
                {
                    CommandProcessor.logToChannel(sender, StringDecoder.decode(""));
                }

                return;
            }

            long elapsed;
            // Reports the remaining cooldown in seconds as 35 minus whole seconds elapsed. For
            // example, 10,500 ms elapsed gives 35 - 10 = 25.
            if (isNonPositive(compareDurations(elapsed = System.currentTimeMillis() - actionStartTime, 34000L)))
            {
                CommandProcessor.logToChannel(sender, new StringBuffer().append(StringDecoder.decode("")).append(C_CHAIN_8 - (int)(elapsed / 1000L)).append(StringDecoder.decode("")).toString());
                return;
            }

            String[] parts;
            // Splits on spaces and needs at least three words: the amount in word 1 and the entry
            // key in word 2. For example, a three-word text whose last two words are 5 and a known
            // key requests 5 of that entry.
            if (intGreaterOrEqual((parts = CommandProcessor.split(text, " ")).length, C_CHAIN_9))
            {
                if (isZero(entries.containsKey(parts[C_CHAIN_2]) ? 1 : 0))
                {
                    sendHint(sender);
                    return;
                }

                try
                {
                    int amount;
                    if (isNonPositive(amount = Integer.parseInt(parts[C_ONE])))
                    {
                        sendHint(sender);
                        return;
                    }

                    currentTarget = (PartReference)entries.get(parts[C_CHAIN_2]);
                    if (isNotNull(currentTarget))
                    {
                        int quantity;
                        // Stackable items take the full amount. Non-stackable ones are capped at
                        // C_CHAIN_10, so a request for 20 becomes 12.
                        if (isNonZero(currentTarget.part.hidden ? 1 : 0))
                        {
                            quantity = amount;
                        }
                        else if (intLess(amount, C_CHAIN_10))
                        {
                            quantity = amount;
                        }
                        else
                        {
                            quantity = C_CHAIN_10;
                        }

                        targetLevel = quantity;
                        this.pendingTarget = sender;
                        state = C_ONE;
                        return;
                    }

                    // When the key maps to null, the table entry is removed and saved, and the
                    // sender gets no reply.
                    entries.remove(parts[C_CHAIN_2]);
                    saveEntries();
                    System.out.println(StringDecoder.decode(""));
                    return;
                }
                catch (NumberFormatException e)
                {
                }
            }

            sendHint(sender);
        }
    }

    // 主轮询：空闲时回到原位并发送消息，否则按状态推进当前操作。
    public final void tick()
    {
        // While Task.isActive() reports true, the current operation is dropped on every tick.
        if (isNonZero(Task.isActive() ? 1 : 0))
        {
            resetState();
            Task.setActive(C_ONE != C_ZERO);
            return;
        }

        // With no entries the controller only shows a message and resets CommandProcessor; it
        // never leaves idle.
        if (isNonZero(entries.isEmpty() ? 1 : 0))
        {
            World.showMessage(StringDecoder.decode(""));
            CommandProcessor.resetState();
            return;
        }

        // After a map change, the task asks Task to travel back to the recorded map, zone and
        // anchor before doing anything else.
        if (!intEquals(map, GameMode.mapId) || !intEquals(zone, GameMode.zoneId))
        {
            super.requestMode(map, zone, startX, lastY);
            return;
        }

        // Idle means no target by offset and no usable target name; only then does the walk-back
        // and messaging below run.
        boolean idleApproach = intEquals(pendingOffset, C_CHAIN_1) && (!isNotNull(pendingTarget) || isNonZero(pendingTarget.equals("") ? 1 : 0));
        if (idleApproach)
        {
            if (isNotNull(GameScreen2.currentScreen))
            {
                GameScreen2.clearPending();
                if (intEquals(state, C_CHAIN_5))
                {
                    Messenger.getInstance().stopAll();
                }
            }

            if (isNonZero(World.tradeOpen ? 1 : 0))
            {
                World.getInstance().clearActions();
            }

            // The walk-back is skipped until onStart has set both coordinates. It triggers when
            // either axis drifts by more than C_CHAIN_11, for example 30 units on x.
            if (intNotEqual(startX, C_CHAIN_1) && intNotEqual(lastY, C_CHAIN_1) && (!intLessOrEqual(Math.abs(startX - GameState.getInstance().posX), C_CHAIN_11) || intGreater(Math.abs(lastY - GameState.getInstance().posY), C_CHAIN_11)))
            {
                GameState.scrollTo(startX, lastY);
                return;
            }

            CommandProcessor.instance.report();
            // A status round is due only after intervalMinutes have passed since lastScanTime and
            // at least 60 s have passed since lastActionTime. The second gate means at most one
            // line is sent per minute.
            if (isNotNull(messageQueue) && isPositive(messageQueue.size()) && isPositive(compareTimes(System.currentTimeMillis() - lastScanTime, (long)intervalMinutes * 60000L)) && isPositive(compareTimes(System.currentTimeMillis() - lastActionTime, 60000L)))
            {
                if (intGreater(countEmptySlots(), C_CHAIN_2))
                {
                    if (intGreaterOrEqual(rotationIndex, messageQueue.size()))
                    {
                        rotationIndex = C_ZERO;
                    }

                    String msg;
                    if (!isNotNull(msg = (String)messageQueue.elementAt(rotationIndex)) || isNonPositive(msg.length()))
                    {
                        return;
                    }

                    // Example with two names, starting from rotationIndex 0 and pendingIndex -1.
                    // The first round records 0 and sends to name 0. The next round sends to name
                    // 1. The third wraps rotationIndex to 0, sees it equal to pendingIndex, clears
                    // it to -1 and restarts the interval timer.
                    if (intNotEqual(pendingIndex, rotationIndex))
                    {
                        lastActionTime = System.currentTimeMillis();
                        if (intNotEqual(pendingIndex, C_CHAIN_1) && !intGreater(pendingIndex, messageQueue.size() - C_ONE))
                        {
                        }
                        else
                        {
                            pendingIndex = rotationIndex;
                        }

                        rotationIndex += C_ONE;
                        CommandProcessor.sendLine(msg, new StringBuffer().append(StringDecoder.decode("")).append(GameMode.mapId).append("").append(GameMode.zoneId).append("").append(countEmptySlots() - C_CHAIN_2).append(" ").append(buildEntryReport()).append("").append(CommandProcessor.randomToken(C_CHAIN_6, C_CHAIN_7)).toString());
                        return;
                    }

                    pendingIndex = C_CHAIN_1;
                }

                // Also reached when two or fewer slots are free. The round is then skipped whole
                // and the full interval restarts.
                lastScanTime = System.currentTimeMillis();
                return;
            }

            AutoActionController self = this;
            // Broadcasts run only when no status round is due. One line is sent every
            // messageIntervalMs, 6000 ms by default, and the cycle wraps at the end of
            // messageLines.
            if (isNonZero(autoMessageEnabled ? 1 : 0) && isNotNull(messageLines) && isPositive(compareTimes(System.currentTimeMillis() - lastMessageTime, messageIntervalMs)))
            {
                if (intGreaterOrEqual(self.messageIndex, messageLines.length))
                {
                    self.messageIndex = C_ZERO;
                }

                CommandProcessor.logThrottled(messageLines[self.messageIndex]);
                self.messageIndex += C_ONE;
                lastMessageTime = System.currentTimeMillis();
            }

            return;
        }

        AutoActionController self = this;
        // The partner is looked up again on every tick. A null result in the waiting states is
        // treated as the partner leaving, and the operation resets.
        currentMob = intNotEqual(self.pendingOffset, C_CHAIN_1) ? World.findCharacter(self.pendingOffset) : (isNotNull(self.pendingTarget) && isPositive(self.pendingTarget.length()) ? World.findState(self.pendingTarget) : null);

        try
        {
            switch (state)
            {
                // The negative states are waits that reset after their timeout. Some also send a
                // line to the partner first, as in -45, -37 and -1.
                case -57:
                    if (isPositive(compareTimes(System.currentTimeMillis() - lastSpellTime, 2000L)))
                    {
                        resetState();
                    }
                    break;
                case -46:
                    if (isNull(currentMob))
                    {
                        resetState();
                        break;
                    }

                    // Measured from lastAttackTime, which is stamped in state 45, rather than from
                    // the last step time.
                    if (isPositive(compareTimes(System.currentTimeMillis() - lastAttackTime, 16000L)))
                    {
                        resetState();
                    }
                    break;
                case -45:
                    if (isNull(currentMob))
                    {
                        resetState();
                        break;
                    }

                    if (isPositive(compareTimes(System.currentTimeMillis() - lastStepTime, 30000L)))
                    {
                        CommandProcessor.logToChannel(currentMob.label, StringDecoder.decode(""));
                        resetState();
                    }
                    break;
                case -43:
                    if (isNull(currentMob))
                    {
                        resetState();
                        break;
                    }

                    if (isPositive(compareTimes(System.currentTimeMillis() - lastStepTime, 10000L)))
                    {
                        resetState();
                    }
                    break;
                case -37:
                    if (isNull(currentMob))
                    {
                        resetState();
                        break;
                    }

                    // Uses greater-or-equal, so the line is sent once exactly 60,000 ms have
                    // passed.
                    if (isNonNegative(compareTimes(System.currentTimeMillis() - lastStepTime, 60000L)))
                    {
                        CommandProcessor.sendLine(currentMob.label, StringDecoder.decode(""));
                        resetState();
                    }
                    break;
                case -1:
                    if (isNull(currentMob))
                    {
                        resetState();
                        break;
                    }

                    if (isNonNegative(compareTimes(System.currentTimeMillis() - lastStepTime, 35000L)))
                    {
                        CommandProcessor.logToChannel(currentMob.label, StringDecoder.decode(""));
                        resetState();
                    }
                    break;
                case 1:
                {
                    // The requester is no longer found, so the requester's name (if any) receives
                    // a message built from the current zone before the reset.
                    if (isNull(currentMob))
                    {
                        if (isNotNull(pendingTarget) && isPositive(pendingTarget.length()))
                        {
                            CommandProcessor.logToChannel(pendingTarget, new StringBuffer().append(StringDecoder.decode("")).append(GameMode.labelPrefix).append(StringDecoder.decode("")).append(GameMode.zoneId).append(StringDecoder.decode("")).toString());
                        }

                        resetState();
                        break;
                    }

                    int count = countInventory(currentTarget.part.id);
                    // Out of stock: if no entry has stock left and more than two slots are free,
                    // the next status round is brought forward. With a 30-minute interval and 100
                    // s since the last round, lastScanTime moves so that the round fires 200 s
                    // later, 5 minutes after the old one. After 5 minutes or more it fires at
                    // once.
                    if (isZero(count))
                    {
                        if (isZero(hasPendingEntry() ? 1 : 0) && intGreater(countEmptySlots(), C_CHAIN_2))
                        {
                            long remaining;
                            if (isNonNegative(compareTimes(remaining = System.currentTimeMillis() - lastScanTime, 300000L)))
                            {
                                lastScanTime = 0L;
                            }
                            else
                            {
                                lastScanTime = System.currentTimeMillis() - ((long)intervalMinutes * 60000L - (300000L - remaining));
                            }
                        }

                        CommandProcessor.logToChannel(currentMob.label, StringDecoder.decode(""));
                        resetState();
                        break;
                    }

                    // A request above the stock is refused, and the reply states the available
                    // count.
                    if (intGreater(targetLevel, count))
                    {
                        CommandProcessor.logToChannel(currentMob.label, new StringBuffer().append(StringDecoder.decode("")).append(count).append(StringDecoder.decode("")).append(count).append(" ").append(currentTarget.name).toString());
                        resetState();
                        break;
                    }

                    // An exact stack is needed for a stackable item. When none exists, the first
                    // larger stack is split once, and the code checks the result before going on.
                    if (isNonZero(currentTarget.part.hidden ? 1 : 0) && intEquals(findItemIndex(currentTarget.part.id, targetLevel), C_CHAIN_1))
                    {
                        // 没有数量正好的一堆时，从更大的一堆中拆出所需数量
                        Post bestSlot = null;
                        for (int si = C_ZERO; intLess(si, GameState.getInstance().entities.length); ++si)
                        {
                            Post slot;
                            if (isNotNull(slot = GameState.getInstance().entities[si]) && isZero(slot.selected ? 1 : 0) && intEquals(slot.context.id, currentTarget.part.id) && intGreater(slot.kind, targetLevel))
                            {
                                bestSlot = slot;
                                break;
                            }
                        }

                        if (isNull(bestSlot))
                        {
                            CommandProcessor.sendLine(currentMob.label, StringDecoder.decode(""));
                            retryFlag = C_ONE != C_ZERO;
                            resetState();
                            break;
                        }

                        Messenger.getInstance().sendAttack(bestSlot.layer, targetLevel);
                        Network.awaitReply();
                        if (intEquals(findItemIndex(currentTarget.part.id, targetLevel), C_CHAIN_1))
                        {
                            CommandProcessor.sendLine(currentMob.label, StringDecoder.decode(""));
                            resetState();
                            break;
                        }

                        // Setting the flag makes the next resetState flush Messenger after the
                        // split.
                        retryFlag = C_ONE != C_ZERO;
                    }

                    // The partner is close enough if it is within 60 on x and 40 on y, or if
                    // GameState says it can be reached. The reply then quotes targetLevel times
                    // the entry index, such as 5 × 20 = 100, passed through TextUtils.reverse.
                    if (intLessOrEqual(Math.abs(GameState.getInstance().posX - currentMob.posX), C_CHAIN_12) && !intGreater(Math.abs(GameState.getInstance().posY - currentMob.posY), C_CHAIN_13) || !isZero(GameState.isReachable(currentMob.posX, currentMob.posY) ? 1 : 0))
                    {
                        CommandProcessor.logToChannel(currentMob.label, new StringBuffer().append(StringDecoder.decode("")).append(targetLevel).append("").append(currentTarget.part.name).append(StringDecoder.decode("")).append(TextUtils.reverse(String.valueOf(targetLevel * currentTarget.index))).append(StringDecoder.decode("")).toString());
                        Delay.sleep(3000L);
                        // After a 3-second pause, the request enters the -1 wait (35 s) until a
                        // later state takes over.
                        state = C_CHAIN_1;
                        lastStepTime = System.currentTimeMillis();
                        actionStartTime = System.currentTimeMillis();
                        Messenger.getInstance().sendStop(currentMob.id);
                        break;
                    }

                    CommandProcessor.logToChannel(currentMob.label, StringDecoder.decode(""));
                    resetState();
                    break;
                }
                case 37:
                    if (isNull(currentMob))
                    {
                        resetState();
                        break;
                    }

                    if (isNonZero(World.tradeOpen ? 1 : 0) && isNotNull(World.tradeItems))
                    {
                        // Only partners who are not whitelisted, not the saved account and not
                        // blacklisted receive items. The other partners move to -37 without items
                        // placed.
                        if (isZero(isWhitelisted(currentMob.label) ? 1 : 0) && isZero(isSameAccount(currentMob.label) ? 1 : 0) && isZero(isBlacklisted(currentMob.label) ? 1 : 0))
                        {
                            if (isNonZero(currentTarget.part.hidden ? 1 : 0))
                            {
                                // A stackable item is placed as the one stack of exactly
                                // targetLevel. If no such stack exists, the partner is told and
                                // the operation ends.
                                int sel = findItemIndex(currentTarget.part.id, targetLevel);
                                if (intNotEqual(sel, C_CHAIN_1))
                                {
                                    World.selectedIndex = sel;
                                    World.getInstance().beginAction();
                                    Delay.sleep(1000L);
                                    state = C_CHAIN_14;
                                    lastStepTime = System.currentTimeMillis();
                                    World.getInstance().finishMove();
                                    break;
                                }

                                CommandProcessor.sendLine(currentMob.label, StringDecoder.decode(""));
                                resetState();
                                break;
                            }

                            // 逐个放入匹配的槽位，直到达到数量或上限
                            int collected = C_ZERO;
                            for (int ei = C_ZERO; intLess(ei, GameState.getInstance().entities.length); ++ei)
                            {
                                Post slot;
                                if (isNotNull(slot = GameState.getInstance().entities[ei]) && isZero(slot.selected ? 1 : 0) && intEquals(slot.context.id, currentTarget.part.id))
                                {
                                    World.selectedIndex = ei;
                                    World.getInstance().beginAction();
                                    ++collected;
                                    if (!intLess(collected, targetLevel) || !intLess(collected, C_CHAIN_10))
                                    {
                                        break;
                                    }
                                }
                            }

                            Delay.sleep(1000L);
                            state = C_CHAIN_14;
                            lastStepTime = System.currentTimeMillis();
                            World.getInstance().finishMove();
                            break;
                        }

                        if (isNonZero(isSameAccount(currentMob.label) ? 1 : 0))
                        {
                            // For the saved account, the whole coin balance is offered and the
                            // local coin count is set to zero.
                            World.getInstance().offerValue = GameState.getInstance().coins;
                            GameState.getInstance().coins = C_ZERO;
                        }

                        state = C_CHAIN_14;
                        lastStepTime = System.currentTimeMillis();
                        break;
                    }

                    // The trade window is not ready; after 35 s without it the request is dropped.
                    if (isPositive(compareTimes(System.currentTimeMillis() - lastStepTime, 35000L)))
                    {
                        resetState();
                    }
                    break;
                case 43:
                    if (isNull(currentMob))
                    {
                        resetState();
                        break;
                    }

                    // An unknown partner gets only a hint and is released. A whitelisted partner
                    // also gets the current free-slot count, reduced by the two reserved slots.
                    if (isZero(isWhitelisted(currentMob.label) ? 1 : 0) && isZero(isSameAccount(currentMob.label) ? 1 : 0) && isZero(isBlacklisted(currentMob.label) ? 1 : 0))
                    {
                        Delay.sleep(1000L);
                        sendHint(currentMob.label);
                        resetState();
                        break;
                    }

                    if (isNonZero(isWhitelisted(currentMob.label) ? 1 : 0))
                    {
                        CommandProcessor.sendLine(currentMob.label, new StringBuffer().append(StringDecoder.decode("")).append(countEmptySlots() - C_CHAIN_2).append("").append(CommandProcessor.randomToken(C_CHAIN_6, C_CHAIN_7)).toString());
                    }

                    Delay.sleep(1000L);
                    state = C_CHAIN_15;
                    lastStepTime = System.currentTimeMillis();
                    Messenger.getInstance().sendRetreat(currentMob.id);
                    break;
                case 45:
                    if (isNull(currentMob))
                    {
                        resetState();
                        break;
                    }

                    // partnerStage above zero means the partner has acted. Unknown partners must
                    // offer at least targetLevel × index, for example 5 × 20 = 100, and must not
                    // have placed any items of their own.
                    if (isPositive(World.getInstance().partnerStage))
                    {
                        if (isZero(isWhitelisted(currentMob.label) ? 1 : 0) && isZero(isSameAccount(currentMob.label) ? 1 : 0) && isZero(isBlacklisted(currentMob.label) ? 1 : 0))
                        {
                            int needed = targetLevel * currentTarget.index;
                            if (intLess(World.getInstance().partnerValue, needed))
                            {
                                CommandProcessor.logToChannel(currentMob.label, new StringBuffer().append(StringDecoder.decode("")).append(TextUtils.reverse(String.valueOf(targetLevel * currentTarget.index))).append(StringDecoder.decode("")).toString());
                                resetState();
                                break;
                            }

                            if (isNonZero(hasActiveSlots() ? 1 : 0))
                            {
                                CommandProcessor.logToChannel(currentMob.label, StringDecoder.decode(""));
                                resetState();
                                break;
                            }
                        }

                        // The local side is completed only if it has not advanced yet; ownStage 0
                        // is the cue.
                        if (isZero(World.getInstance().ownStage))
                        {
                            Delay.sleep(1000L);
                            World.getInstance().finishMove();
                        }

                        state = C_CHAIN_16;
                        lastStepTime = System.currentTimeMillis();
                        lastAttackTime = System.currentTimeMillis();
                        break;
                    }

                    if (isPositive(compareTimes(System.currentTimeMillis() - lastStepTime, 10000L)))
                    {
                        resetState();
                    }
                    break;
                case 46:
                    if (isNull(currentMob))
                    {
                        resetState();
                        break;
                    }

                    // Needs partnerStage of at least 2 and a 6-second pause after state 45. The
                    // value and slot checks are repeated, because the partner can change the offer
                    // in between.
                    if (intGreaterOrEqual(World.getInstance().partnerStage, C_CHAIN_2) && isNonNegative(compareTimes(System.currentTimeMillis() - lastAttackTime, 6000L)))
                    {
                        if (isZero(isWhitelisted(currentMob.label) ? 1 : 0) && isZero(isSameAccount(currentMob.label) ? 1 : 0) && isZero(isBlacklisted(currentMob.label) ? 1 : 0))
                        {
                            int needed = targetLevel * currentTarget.index;
                            if (intLess(World.getInstance().partnerValue, needed))
                            {
                                CommandProcessor.logToChannel(currentMob.label, StringDecoder.decode(""));
                                resetState();
                                break;
                            }

                            if (isNonZero(hasActiveSlots() ? 1 : 0))
                            {
                                CommandProcessor.logToChannel(currentMob.label, StringDecoder.decode(""));
                                resetState();
                                break;
                            }
                        }

                        state = C_CHAIN_17;
                        lastStepTime = System.currentTimeMillis();
                        World.getInstance().advance2();
                        break;
                    }

                    if (isPositive(compareTimes(System.currentTimeMillis() - lastStepTime, 16000L)))
                    {
                        resetState();
                    }
                    break;
                case 57:
                    // State 57 only stamps the time; -57 then holds for 2 seconds before the
                    // reset.
                    lastSpellTime = System.currentTimeMillis();
                    state = C_CHAIN_18;
                    break;
                case 58:
                    // Cleared before resetState, so a successful finish does not trigger the
                    // Messenger flush.
                    retryFlag = C_ZERO != C_ZERO;
                    if (isNull(currentMob))
                    {
                        resetState();
                        break;
                    }

                    // A whitelisted partner delays the next status line by a full minute through
                    // the lastActionTime gate. An unknown partner gets a closing line, and the
                    // status round is brought forward the same way as in state 1 when stock has
                    // run out.
                    if (isNonZero(isWhitelisted(currentMob.label) ? 1 : 0))
                    {
                        lastActionTime = System.currentTimeMillis();
                    }
                    else if (isZero(isSameAccount(currentMob.label) ? 1 : 0) && isZero(isBlacklisted(currentMob.label) ? 1 : 0))
                    {
                        if (isZero(hasPendingEntry() ? 1 : 0) && intGreater(countEmptySlots(), C_CHAIN_2))
                        {
                            long remaining;
                            if (isNonNegative(compareTimes(remaining = System.currentTimeMillis() - lastScanTime, 300000L)))
                            {
                                lastScanTime = 0L;
                            }
                            else
                            {
                                lastScanTime = System.currentTimeMillis() - ((long)intervalMinutes * 60000L - (300000L - remaining));
                            }
                        }

                        CommandProcessor.logToChannel(currentMob.label, StringDecoder.decode(""));
                    }

                    resetState();
                    break;
                default:
                    break;
            }
        }
        catch (Exception e)
        {
        }
    }

    /**
     * Picks a partner by layer offset and enters state 43. Because the offset is set, the next
     * tick skips the idle branch.
     */
    public final void setPendingTarget(int layer, String targetName)
    {
        pendingOffset = layer;
        pendingTarget = targetName;
        state = C_CHAIN_5;
    }

    /**
     * Sends nothing while no entries exist, and starts at most one RateLimitedTask at a time;
     * calls made while one is running are dropped.
     */
    public static void sendHint(String name)
    {
        if (isZero(entries.isEmpty() ? 1 : 0) && isZero(RateLimitedTask.running ? 1 : 0))
        {
            new RateLimitedTask(name).schedule();
        }
    }

    public AutoActionController()
    {
        rotationIndex = C_ZERO;
        actionStartTime = lastScanTime = lastActionTime = lastAttackTime = 0L;
        lastSpellTime = 0L;
        // -1 marks the anchor as unset, so the idle walk-back is disabled until onStart records a
        // position.
        startX = C_CHAIN_1;
        lastY = C_CHAIN_1;
        state = C_ZERO;
        pendingOffset = C_CHAIN_1;
        pendingTarget = null;
        retryFlag = C_ZERO != C_ZERO;
        pendingIndex = C_CHAIN_1;
    }
}
