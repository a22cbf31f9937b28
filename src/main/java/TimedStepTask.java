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

  public TimedStepTask(SyncVector primary, SyncVector second, int threshold) {
    state = 0;
    secondary = -1;
    this.threshold = threshold;
    this.primaryList = primary;
    this.secondList = second;
  }

  protected final void onTick() {
    if (Player.getInstance().anchorX2 <= 0) {
      super.setIdle(true);
      return;
    }
    switch (state) {
      case 0: {
        if ((GameMode.currentMap != 38)
            || GameMode.currentZone != 21) {
          this.navigate(38, 21, -1,
              -1);
          break;
        }
        Network.open();
        this.state = 2;
        break;
      }
      case 1: {
        if (System.currentTimeMillis() - startTime > 180000) {
          Flags.advanceNode();
          break;
        }
        if (GameMode.currentMap == 38
            && GameMode.currentZone == 21) {
          break;
        }
        this.navigate(38, 21, -1,
            -1);
        break;
      }
      case 2: {
        if (this.primaryList.size() > 0) {
          int s = this.primaryList.size() - 1;
          currentId = (Integer) primaryList.elementAt(s);
          this.secondary = (Integer) secondList.elementAt(s);
          primaryList.removeElementAt(s);
          secondList.removeElementAt(s);
          this.state = 3;
          Messenger.getInstance().log(Strings.decode("") + currentId + " " + this.secondary);
          break;
        }
        this.state = 4;
        Messenger.getInstance().log(Strings.decode(""));
        break;
      }
      case 3: {
        if (this.secondary > 0) {
          if (GameMode.currentMap != this.secondary) {
            this.navigate(this.secondary, -2, -1,
                -1);
            break;
          }
          World.trigger(5, 1, 0);
          if (Network.isReady()) {
            this.state = 5;
            Flags.push(new TickController(currentId));
            break;
          }
        }
        break;
      }
      case 4: {
        if (threshold > 0) {
          if (GameMode.currentMap != threshold) {
            this.navigate(threshold, -2, -1,
                -1);
            break;
          }
          World.trigger(5, 1, 0);
          if (Network.isReady()) {
            Flags.advanceNode();
            break;
          }
          break;
        }
        threshold = 22;
        break;
      }
      case 5: {
        Delay.sleep(10000L);
        if (Flags.expectedName != null
            && !Player.getInstance().name.equals(Flags.expectedName)) {
          this.state = 1;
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
    return Strings.decode("");
  }
}
