public final class PageCacheTicker extends Task {
  private long lastCheckTime = 0;

  private static long lastActionTime = 0;

  public static Task pendingTask = null;

  protected final void onTick() {
    // Activity value of the player, scaled for the current level
    long activity = Player.getInstance().timer2 > 0 ? Player.getInstance().timer2
        : Player.getInstance().frameStamp;
    long activityMetric = activity * 100L / World.scales[Player.getInstance().levelIndex];
    boolean inRange = (Player.getInstance().timer2 > 0 && Math.abs(activityMetric) <= 15)
        || (Player.getInstance().timer2 <= 0 && Math.abs(activityMetric) >= 0);

    if (!inRange) {
      Messenger.getInstance().notify(0);
      World.broadcast(Strings.decode(""));

      if (pendingTask!=null) {
        Network.connect();
        Flags.currentNode = pendingTask;
        pendingTask = null;
      } else {
        Flags.advanceNode();
      }
    } else if (Player.getInstance().speed <= 10 && !flagged) {
      if (super.isIdle()) {
        super.setIdle(1 != 0);
        super.sleep(1500L);
      } else {
        if ((GameMode.currentMap == Flags.mapId)
            && GameMode.currentZone == Flags.firstZone) {
          if (Player.getInstance().posX != Flags.targetX
              || Player.getInstance().posY != Flags.targetY) {
            Messenger.getInstance().notify(3);

            if (Flags.targetX != -1 && Flags.targetY != -1) {
              Player.getInstance().scrollTo(Flags.targetX, Flags.targetY);
            } else {
              Flags.targetX = Player.getInstance().posX;
              Flags.targetY = Player.getInstance().posY;
            }

            super.sleep(500L);
          } else {
            // Act on nearby sprites once the cooldown has passed
            long now = System.currentTimeMillis();
            if (now - lastActionTime >= 300) {
              SyncVector candidates = new SyncVector();
              for (int i = 0; i < World.sprites.size(); i++) {
                Player s = (Player) World.sprites.elementAt(i);
                if (s.anchorX2 > 0
                    && Math.abs(Player.getInstance().posX - s.posX) <= 50
                    && Math.abs(Player.getInstance().posY - s.posY) <= 50
                    && candidates.size() <= Task.settings.batchLimit) {
                  candidates.addElement(s);
                  if (s.anchorX2 > 0
                      && Math.abs(Player.getInstance().posX - s.posX) <= 50
                      && Math.abs(Player.getInstance().posY - s.posY) <= 50) {
                    Messenger.getInstance().dispatch(new SyncVector(),
                        candidates, 2);
                    lastActionTime = System.currentTimeMillis();
                  }
                }
              }
            }
            super.sleep(100L);
          }
        } else {
          navigate(Flags.mapId, Flags.firstZone, -1, -1);
        }
      }
    } else {
      flagged = Player.getInstance().speed > 6;
      if (super.isIdle()) {
        super.setIdle(1 != 0);
      } else {
        if ((GameMode.currentMap == Flags.mapId)
            && GameMode.currentZone == Flags.secondZone) {
          if (Player.getInstance().posX != Flags.targetX
              || Player.getInstance().posY != Flags.targetY) {
            Messenger.getInstance().notify(3);
            if (Flags.targetX != -1 && Flags.targetY != -1) {
              Player.getInstance().scrollTo(Flags.targetX, Flags.targetY);
            } else {
              Flags.targetX = Player.getInstance().posX;
              Flags.targetY = Player.getInstance().posY;
            }

            super.sleep(500L);
          } else {
            Flags.instance.report();
            if (System.currentTimeMillis() - lastCheckTime >= 30000) {
              Flags.sendLine(Strings.decode(""));
              lastCheckTime = System.currentTimeMillis();
            }
          }
        } else {
          navigate(Flags.mapId, Flags.secondZone, -1, -1);
        }
      }
    }
  }

  public final void prepare() {
    super.reset();
    if (Flags.mapId != -1 && Flags.targetX != -1 && Flags.targetY != -1) {
      currentId = Flags.mapId;
      secondaryId = Flags.secondZone;
    } else {
      Flags.mapId = (short) 70;
      Flags.targetX = 1500;
      Flags.targetY = 528;
      currentId = Flags.mapId;
      secondaryId = Flags.secondZone;
    }

    resolvedMode = GameMode.lookupMode(Flags.mapId);
  }

  public final String toString() {
    return Strings.decode("");
  }

  private boolean flagged = 0 != 0;
}
