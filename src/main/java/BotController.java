/**
 * Runs one request-driven exchange with a named unit, using a single shared instance. parseCommand
 * checks the requester against the stored entries and an id test, then fills in the target name,
 * map, zone, count and ids and pushes the controller to CommandProcessor. tick then moves to the
 * requested map and zone, finds the named unit in World.units and steps through the states kept in
 * phase. The static entries list is loaded from SaveSlot when the class loads and written back by
 * saveEntries.
 */
public final class BotController extends Task
{
  public static SyncVector entries = new SyncVector();
  private static BotController instance = null;
  private String targetName;
  public int pathIndex;
  public int phase;
  public long actionTime;
  public long lastFailTime;
  private long lastCheckTime;
  private int attempts;
  public GameState target;
  private String[] targetIds;
  private int savedIndex = 0;
  public long startTime = 0L;
  public int mode = 0;
  public int slot = -1;
  private static int[] constants;

  static {
    initConstants();
    String stored;
    // Loaded names are split and added without duplicates, so the list starts with no repeats.
    if (((stored = SaveSlot.loadString(StringDecoder.decode(""))) != null) && (stored.length() > 0)) {
      String[] names = CommandProcessor.split(stored, "");
      for (int i = 0; i < names.length; i++) {
        if (!entries.contains(names[i]))
          entries.addElement(names[i]);
      }
    }
  }

  public BotController()
  {
  }

  /**
   * parseCommand configures this one instance, so every accepted request overwrites the previous
   * request's fields.
   */
  public static BotController getInstance()
  {
    if (instance == null)
      instance = new BotController();
    return instance;
  }

  /**
   * Puts phase, attempts and savedIndex at 0 and pathIndex at -1, so a later phase-37 tick ends at
   * once unless pathIndex is set again.
   */
  private void resetOrder() {
    this.target = null;
    this.phase = constants[0];
    this.lastCheckTime = 0L;
    this.attempts = constants[0];
    this.pathIndex = constants[1];
    this.savedIndex = constants[0];
    this.actionTime = 0L;
  }

  /**
   * Drops the name and ids so later findTarget calls return null, then advances the owner's node
   * if another task owns this one; otherwise it resets CommandProcessor.
   */
  private void clearState() {
    this.targetIds = null;
    this.targetName = null;
    if ((super.owner != null) && (!(super.owner instanceof BotController)))
      CommandProcessor.advanceNode();
    else
      CommandProcessor.resetState();
  }

  protected final void tick() {
    // While Task reports active, the order is reset each tick and setActive is called with true,
    // since constants[2] is 1.
    if (Task.isActive()) {
      resetOrder();
      Task.setActive(constants[2] != 0);
      return;
    }
    // Nothing else runs until the current map and zone match the requested ones.
    if ((this.map != GameMode.mapId) || (this.zone != GameMode.zoneId)) {
      requestMode(this.map, this.zone, constants[1], constants[1]);
      return;
    }

    if (this.target != null) {
      switch (this.phase) {
      case 0:
        // Phase 0 resends the request at most once per 35 seconds. It scrolls first if the unit is
        // more than 60 away horizontally or 40 away vertically.
        if (System.currentTimeMillis() - this.actionTime <= 35000L)
          return;
        this.actionTime = System.currentTimeMillis();
        this.target = findTarget(this.targetName);
        if (this.target != null) {
          if ((Math.abs(this.target.posX - GameState.getInstance().posX) > constants[5]) || 
            (Math.abs(this.target.posY - GameState.getInstance().posY) > constants[6])) 
          {
            GameState.scrollTo(this.target.posX, this.target.posY);
            Delay.sleep(2000L);
          }
          Messenger.getInstance().request(this.target.id);
        }
        break;
      case 37:
        // A count of zero or less means nothing is left to hand over; after resetOrder it is -1.
        if (this.pathIndex <= 0) {
          resetOrder();
          clearState();
          return;
        }
        if ((World.tradeOpen) && (World.panelTarget != null)) {
          // Picks matching entities, stopping at pathIndex or 12, whichever comes first. For
          // example, pathIndex 20 selects 12 and savedIndex becomes 12.
          int count = 0;
          for (int i = 0; i < GameState.getInstance().entities.length; i++) {
            Post e = GameState.getInstance().entities[i];
            if (matchesFilter(e, this.targetIds)) {
              World.selectedIndex = e.layer;
              World.getInstance().beginAction();
              count++;
              if ((count >= this.pathIndex) || 
                (count >= constants[7])) break;
            }
          }
          this.savedIndex = count;
          Delay.sleep(1000L);
          this.actionTime = System.currentTimeMillis();
          // Phase becomes -37, which only waits for the 35-second timeout below.
          this.phase = constants[8];
          World.getInstance().finishMove();
        } else if (System.currentTimeMillis() - this.actionTime > 35000L) {
          GameScreen2.clearPending();
          World.getInstance().clearActions();
          resetOrder();
          return;
        } break;
      case 58:
        // If part of the count is left and a matching entity remains, the order restarts at phase
        // 0 for the rest. For example, 20 - 12 gives a new pathIndex of 8.
        if ((this.pathIndex > this.savedIndex) && (matchesAnyId(this.targetIds))) {
          int remaining = this.pathIndex - this.savedIndex;
          resetOrder();
          this.pathIndex = remaining;
          Delay.sleep(2000L);
        } else {
          resetOrder();
          clearState();
        }
        break;
      case 45:
        // Moves on only once partnerStage is positive and at least 6 seconds have passed since the
        // last action. Phase then becomes -45.
        if ((World.getInstance().partnerStage > 0) && (System.currentTimeMillis() - this.actionTime >= 6000L)) {
          this.actionTime = System.currentTimeMillis();
          this.phase = constants[9];
          World.getInstance().advance2();
        } else if (System.currentTimeMillis() - this.actionTime > 35000L) {
          GameScreen2.clearPending();
          World.getInstance().clearActions();
          resetOrder();
          return;
        } break;
      case -45:
      case -37:
        // Waiting phases give up after 35 seconds, clearing pending screen actions and world
        // actions.
        if (System.currentTimeMillis() - this.actionTime > 35000L) {
          GameScreen2.clearPending();
          World.getInstance().clearActions();
          resetOrder();
          return;
        } break;
      case 57:
        // Phase 57 falls back to phase 0 after 2 seconds.
        if (System.currentTimeMillis() - this.actionTime > 2000L) {
          resetOrder();
          return;
        }
      }
    }
    else {
      // target not found yet: retry the lookup, giving up after repeated failures
      if (World.tradeOpen) {
        // A trade left open while no target is known is cancelled, and the order is reset unless
        // it is already in phase 0.
        World.getInstance().clearActions();
        if (this.phase != 0) {
          resetOrder();
        }
      }
      this.target = findTarget(this.targetName);
      if (this.target != null) {
        this.attempts = 0;
        return;
      }
      // Lookups are throttled to one command per 6 seconds. attempts rises by 1 each time, so at
      // most 10 commands go out before the request is dropped.
      if (System.currentTimeMillis() - this.lastCheckTime > 6000L) {
        if (this.attempts >= constants[4]) {
          resetOrder();
          clearState();
          return;
        }

        this.attempts += constants[2];
        this.lastCheckTime = System.currentTimeMillis();
        World.sendCommand(StringDecoder.decode("") + this.targetName);
      }
    }
  }

  private static boolean containsEntry(String name)
  {
    return (!entries.isEmpty()) && (entries.contains(name));
  }

  /**
   * Ids that are not numbers, or are outside the short range, throw NumberFormatException and are
   * skipped. The result is true if any remaining id equals the context id of an unselected entity.
   */
  private static boolean matchesAnyId(String[] ids)
  {
    if ((ids == null) || (ids.length <= 0)) return false;
    for (int j = 0; j < ids.length; j++)
      try {
        short idNum = Short.parseShort(ids[j]);
        for (int i = 0; i < GameState.getInstance().entities.length; i++) {
          Post e = GameState.getInstance().entities[i];
          if ((e != null) && (!e.selected) && 
            (e.context.id == idNum))
            return true;
        }
      }
      catch (NumberFormatException numberFormatException)
      {
      }
    return false;
  }

  /**
   * Same parsing as matchesAnyId, but tested against one entity; a null or selected entity never
   * matches.
   */
  private static boolean matchesFilter(Post entity, String[] ids) {
    if ((ids == null) || (entity == null) || (entity.selected)) return false;
    for (int i = 0; i < ids.length; i++)
      try {
        short idNum = Short.parseShort(ids[i]);
        if (idNum == entity.context.id)
          return true;
      }
      catch (NumberFormatException numberFormatException)
      {
      }
    return false;
  }

  /**
   * Returns the first unit whose label equals the name exactly, or null for a null or empty name.
   */
  private static GameState findTarget(String name) {
    if ((name == null) || (name.length() <= 0)) return null;
    for (int i = 0; i < World.units.size(); i++) {
      GameState c = (GameState)World.units.elementAt(i);
      if (c.label.equals(name)) return c;
    }
    return null;
  }

  public final boolean parseCommand(String input, String sender) {
    if (!containsEntry(input)) {
      // Input that is not in the entries list is refused with false.
      return constants[0] != 0;
    }
    if (sender.startsWith(StringDecoder.decode(""))) {
      String args = CommandProcessor.extractBetween(sender);
      if ((args != null) && (args.length() > 0)) {
        // Needs at least two space-separated parts. The second part holds the ids, and the first
        // holds mode, sub and level. A missing piece or bad number falls into the catch and
        // returns false.
        String[] parts = CommandProcessor.split(args, " ");
        if (parts.length >= constants[3]) {
          String[] ids = CommandProcessor.split(parts[constants[2]], "");
          if (matchesAnyId(ids)) {
            try {
              String[] split = CommandProcessor.split(parts[0], "");

              int mode = Integer.parseInt(split[0]);
              int sub = Integer.parseInt(split[constants[2]]);
              int level = Integer.parseInt(split[constants[3]]);

              BotController c = getInstance();
              // onStart runs before resetOrder, so the fields set below are not cleared by the
              // reset.
              c.onStart();
              c.resetOrder();
              c.targetName = input;
              c.map = mode;
              c.zone = sub;
              c.anyZone = GameMode.isSingleZone(mode);
              c.pathIndex = level;
              c.targetIds = ids;

              CommandProcessor.push(c);
              return constants[2] != 0;
            } catch (Exception localException) {
              return constants[0] != 0;
            }
          }
          // A well-formed request whose ids match no entity is logged to the input's channel.
          CommandProcessor.logToChannel(input, StringDecoder.decode(""));
        }
      }
      return constants[0] != 0;
    }if ((sender.equals(StringDecoder.decode(""))) || (sender.indexOf(StringDecoder.decode("")) != constants[1])) {
      // Moves lastFailTime 55 seconds into the past and reports the message as handled.
      this.lastFailTime = (System.currentTimeMillis() - 55000L);
      return constants[2] != 0;
    }
    return constants[0] != 0;
  }

  public final String toString()
  {
    return StringDecoder.decode("");
  }

  /**
   * Returns true only when the list changed; adding an existing name does nothing.
   */
  public static boolean addEntry(String name) {
    if (!containsEntry(name)) {
      entries.addElement(name);
      return constants[2] != 0;
    }
    return constants[0] != 0;
  }

  public static boolean removeEntry(String name) {
    if (containsEntry(name)) {
      entries.removeElement(name);
      return constants[2] != 0;
    }
    return constants[0] != 0;
  }

  /**
   * Joins the non-empty names; if none remain, the stored data is deleted instead of saved.
   */
  public static void saveEntries() {
    String data = "";
    for (int i = 0; i < entries.size(); i++) {
      String e = (String)entries.elementAt(i);
      if ((e != null) && (e.length() > 0)) {
        if (data.length() > 0) data = data + "";
        data = data + e;
      }
    }
    if (data.length() > 0)
      SaveSlot.saveString(StringDecoder.decode(""), data);
    else
      SaveSlot.deleteStore(StringDecoder.decode(""));
  }

  public static SyncVector numberedEntries()
  {
    SyncVector result = new SyncVector();
    for (int i = 0; i < entries.size(); i++) {
      String e = (String)entries.elementAt(i);
      // Each item is prefixed with its 1-based position.
      result.addElement(i + 1 + "" + e);
    }
    return result;
  }

  private static void initConstants()
  {
    constants = new int[10];
    constants[0] = 0;
    constants[1] = -1;
    constants[2] = 1;
    constants[3] = 2;
    constants[4] = 10;
    constants[5] = 60;
    constants[6] = 40;
    constants[7] = 12;
    constants[8] = -37;
    constants[9] = -45;
  }
}
