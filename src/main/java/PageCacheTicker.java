/**
 * Each tick drives an automated routine from shared `CommandProcessor` fields, after first
 * deciding whether an activity reading still lies in range. The activity reading comes from
 * `timer2`, or `frameStamp` when `timer2` is not positive, scaled by the current level's entry in
 * `World.scales`. When the reading is out of range, control passes to `pendingTask` or to the next
 * node. When it is in range, the task travels to map `flags` and then walks to the stored point
 * (`lastSelection`, `clientCount`). Once there, it either acts on nearby units on a cooldown (low
 * speed) or reports and logs periodically (high speed); `onStart` must seed that stored map and
 * point first.
 */
public final class PageCacheTicker extends Task {
  private long lastCheckTime = 0;

  private static long lastActionTime = 0;

  public static Task pendingTask = null;

  protected final void tick() {
    // Activity value of the player, scaled for the current level
    long activity = GameState.getInstance().timer2 > 0 ? GameState.getInstance().timer2
        : GameState.getInstance().frameStamp;
    // Integer division truncates; for example, an activity of 30 with a scale of 200 gives 30 *
    // 100 / 200 = 15, which still passes the `timer2` check below.
    long activityMetric = activity * 100L / World.scales[GameState.getInstance().level];
    // With a positive `timer2`, the scaled metric must lie between -15 and 15 inclusive.
    boolean inRange = (GameState.getInstance().timer2 > 0 && Math.abs(activityMetric) <= 15)
        || (GameState.getInstance().timer2 <= 0 && Math.abs(activityMetric) >= 0);

    if (!inRange) {
      Messenger.getInstance().notify(0);
      World.sendCommand(StringDecoder.decode(""));

      // `pendingTask` is a one-shot static hand-off: it becomes the current node and is cleared so
      // it is not reused.
      if (pendingTask!=null) {
        Network.connect();
        CommandProcessor.currentNode = pendingTask;
        pendingTask = null;
      } else {
        CommandProcessor.advanceNode();
      }
    } else if (GameState.getInstance().speed <= 10 && !flagged) {
      if (Task.isActive()) {
        Task.setActive(1 != 0);
        Task.delay(1500L);
      } else {
        if ((GameMode.mapId == CommandProcessor.flags)
            && GameMode.zoneId == CommandProcessor.byteState) {
          if (GameState.getInstance().posX != CommandProcessor.lastSelection
              || GameState.getInstance().posY != CommandProcessor.clientCount) {
            Messenger.getInstance().notify(3);

            // -1 in either coordinate means no point is stored, so the current position is
            // captured as the target. The next tick then finds the player on the point.
            if (CommandProcessor.lastSelection != -1 && CommandProcessor.clientCount != -1) {
              GameState.scrollTo(CommandProcessor.lastSelection, CommandProcessor.clientCount);
            } else {
              CommandProcessor.lastSelection = GameState.getInstance().posX;
              CommandProcessor.clientCount = GameState.getInstance().posY;
            }

            Task.delay(500L);
          } else {
            // Act on nearby sprites once the cooldown has passed
            long now = System.currentTimeMillis();
            // `lastActionTime` is static, so the 300 ms cooldown is shared by every instance.
            if (now - lastActionTime >= 300) {
              SyncVector candidates = new SyncVector();
              for (int i = 0; i < World.units.size(); i++) {
                GameState s = (GameState) World.units.elementAt(i);
                // The size check stops adding once the list holds more than
                // `Task.currentUnit.level` units. For example, level 2 admits at most 3 units
                // within 50 on each axis.
                if (s.hp > 0
                    && Math.abs(GameState.getInstance().posX - s.posX) <= 50
                    && Math.abs(GameState.getInstance().posY - s.posY) <= 50
                    && candidates.size() <= Task.currentUnit.level) {
                  candidates.addElement(s);
                  if (s.hp > 0
                      && Math.abs(GameState.getInstance().posX - s.posX) <= 50
                      && Math.abs(GameState.getInstance().posY - s.posY) <= 50) {
                    // The attack fires after each addition, with the list accumulated so far, and
                    // the timestamp is refreshed each time.
                    Messenger.getInstance().attack(new SyncVector(),
                        candidates, 2);
                    lastActionTime = System.currentTimeMillis();
                  }
                }
              }
            }
            Task.delay(100L);
          }
        } else {
          requestMode(CommandProcessor.flags, CommandProcessor.byteState, -1, -1);
        }
      }
    } else {
      // This is recomputed only in this branch, so it is the sole place where the hysteresis can
      // be released.
      flagged = GameState.getInstance().speed > 6;
      if (Task.isActive()) {
        Task.setActive(1 != 0);
      } else {
        if ((GameMode.mapId == CommandProcessor.flags)
            && GameMode.zoneId == CommandProcessor.byteFlag) {
          if (GameState.getInstance().posX != CommandProcessor.lastSelection
              || GameState.getInstance().posY != CommandProcessor.clientCount) {
            Messenger.getInstance().notify(3);
            if (CommandProcessor.lastSelection != -1 && CommandProcessor.clientCount != -1) {
              GameState.scrollTo(CommandProcessor.lastSelection, CommandProcessor.clientCount);
            } else {
              CommandProcessor.lastSelection = GameState.getInstance().posX;
              CommandProcessor.clientCount = GameState.getInstance().posY;
            }

            Task.delay(500L);
          } else {
            // Reporting happens every tick while the player is on the point; only the log line
            // below is throttled.
            CommandProcessor.instance.report();
            // `lastCheckTime` is per instance, so each new task logs on its first qualifying tick.
            if (System.currentTimeMillis() - lastCheckTime >= 30000) {
              CommandProcessor.logEvent(StringDecoder.decode(""));
              lastCheckTime = System.currentTimeMillis();
            }
          }
        } else {
          requestMode(CommandProcessor.flags, CommandProcessor.byteFlag, -1, -1);
        }
      }
    }
  }

  public final void onStart() {
    super.onStart();
    // The saved map and point are reused only when all three are set. Otherwise defaults of map 70
    // at (1500, 528) are written back into the shared fields for `tick` to use.
    if (CommandProcessor.flags != -1 && CommandProcessor.lastSelection != -1 && CommandProcessor.clientCount != -1) {
      map = CommandProcessor.flags;
      zone = CommandProcessor.byteFlag;
    } else {
      CommandProcessor.flags = (short) 70;
      CommandProcessor.lastSelection = 1500;
      CommandProcessor.clientCount = 528;
      map = CommandProcessor.flags;
      zone = CommandProcessor.byteFlag;
    }

    // The display name is always taken from `flags`, after the defaults may have been applied.
    mapName = GameMode.nameOf(CommandProcessor.flags);
  }

  public final String toString() {
    return StringDecoder.decode("");
  }

  private boolean flagged = 0 != 0;
}
