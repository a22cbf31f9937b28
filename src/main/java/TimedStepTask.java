/**
 * A `tick`-driven state machine whose `state` picks one step per call, and whose steps all halt
 * once the player's hp is 0 or less. The threshold constructor starts in state 1: it waits in map
 * 38, zone 21, and advances the node after 180 s. The list constructor starts in state 0: it
 * travels to 38/21, opens the network and moves to state 2. State 2 pops the last pair from the
 * two parallel lists and state 3 travels to the second value, pushing a `TickController` for the
 * first. State 5 then waits and either loops back to state 2 or, if the label differs from
 * `currentName`, falls into state 1. State 4, reached when the lists are empty, travels to the
 * `threshold` map and advances the node.
 */
public final class TimedStepTask extends Task {
  public int state;
  public int secondary;
  private SyncVector primaryList;
  private SyncVector secondList;
  private int threshold;
  private long startTime;

  public TimedStepTask(int threshold) {
    state = 1;
    secondary = -1;
    this.threshold = threshold;
    this.startTime = System.currentTimeMillis();
  }

  /**
   * Both lists must have the same length and hold `Integer` values. Pairs are consumed from the
   * end, so the last pair is handled first.
   */
  public TimedStepTask(SyncVector primary, SyncVector second, int threshold) {
    state = 0;
    secondary = -1;
    this.threshold = threshold;
    this.primaryList = primary;
    this.secondList = second;
  }

  protected final void tick() {
    if (GameState.getInstance().hp <= 0) {
      super.setActive(true);
      return;
    }
    switch (state) {
      case 0: {
        if ((GameMode.mapId != 38)
            || GameMode.zoneId != 21) {
          this.requestMode(38, 21, -1,
              -1);
          break;
        }
        Network.open();
        this.state = 2;
        break;
      }
      case 1: {
        // 180000 ms is a three-minute timeout measured from `startTime`.
        if (System.currentTimeMillis() - startTime > 180000) {
          CommandProcessor.advanceNode();
          break;
        }
        if (GameMode.mapId == 38
            && GameMode.zoneId == 21) {
          break;
        }
        this.requestMode(38, 21, -1,
            -1);
        break;
      }
      case 2: {
        if (this.primaryList.size() > 0) {
          // Taking the last index lets `removeElementAt` shrink both lists without shifting the
          // remaining elements.
          int s = this.primaryList.size() - 1;
          map = (Integer) primaryList.elementAt(s);
          this.secondary = (Integer) secondList.elementAt(s);
          primaryList.removeElementAt(s);
          secondList.removeElementAt(s);
          this.state = 3;
          Messenger.getInstance().sendText(StringDecoder.decode("") + map + " " + this.secondary);
          break;
        }
        this.state = 4;
        Messenger.getInstance().sendText(StringDecoder.decode(""));
        break;
      }
      case 3: {
        if (this.secondary > 0) {
          if (GameMode.mapId != this.secondary) {
            // The zone argument -2 is passed when only the map id has to match.
            this.requestMode(this.secondary, -2, -1,
                -1);
            break;
          }
          // `setMode` is re-issued on every tick until `Network.isReady()` reports true.
          World.setMode(5, 1, 0);
          if (Network.isReady()) {
            this.state = 5;
            CommandProcessor.push(new TickController(map));
            break;
          }
        }
        break;
      }
      case 4: {
        if (threshold > 0) {
          if (GameMode.mapId != threshold) {
            this.requestMode(threshold, -2, -1,
                -1);
            break;
          }
          World.setMode(5, 1, 0);
          if (Network.isReady()) {
            CommandProcessor.advanceNode();
            break;
          }
          break;
        }
        // A non-positive threshold falls back to map 22, which is used from the next tick on.
        threshold = 22;
        break;
      }
      case 5: {
        // This blocks the tick for 10 seconds before the label check.
        Delay.sleep(10000L);
        if (CommandProcessor.currentName != null
            && !GameState.getInstance().label.equals(CommandProcessor.currentName)) {
          this.state = 1;
          // The timer is reset so state 1's three-minute timeout starts from now.
          startTime = System.currentTimeMillis();
          break;
        }
        this.state = 2;
        break;
      }
      default:
        break;
    }
  }

  public final String toString() {
    return StringDecoder.decode("");
  }
}
