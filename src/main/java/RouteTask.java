/**
 * Keeps a route task anchored to where it started: onStart records the current position, map and
 * zone. Each tick handles any pending selection first. Once the map and zone match, where anyZone
 * accepts any zone, it sets the pending id and option to -1; otherwise, in block mode, it asks to
 * return to the recorded map, zone and coordinates.
 */
public final class RouteTask extends Task
{
  private static int[] constants;

  static {
    initConstants();
  }

  protected final Candidate computePath(GameState c, int i, int j, GameState base, boolean facing)
  {
    // prepareRoute runs only while CommandProcessor is active with a non-empty second list. Either
    // way the path leads to the unit's position.
    if ((CommandProcessor.active) && (CommandProcessor.activeList2.size() > 0)) {
      prepareRoute(j, facing);
      return Task.pathTo(c.posX, c.posY);
    }

    return Task.pathTo(c.posX, c.posY);
  }

  public final void onStart()
  {
    super.onStart();
    this.x = GameState.getInstance().posX;
    this.y = GameState.getInstance().posY;
    this.map = GameMode.mapId;
    this.zone = GameMode.zoneId;
  }

  public final void tick() {
    preTick();
    if (Task.isActive()) {
      if (GameState.blockMode) {
        // In block mode an active task is switched off before any further work.
        Task.setActive(constants[0] != 0);
        return;
      }
    }

    midTick();

    if (!Task.paused) {
      if (GameState.selected != null) {
        handleSelection();
        return;
      }

    }

    if ((this.map == GameMode.mapId) && (
      (this.anyZone) || (this.zone == GameMode.zoneId))) {
      setPendingId(constants[1]);
      selectOption(constants[1], constants[1]);
      return;
    }

    if (GameState.blockMode)
      requestMode(this.map, this.zone, this.x, this.y);
  }

  public final String toString()
  {
    return StringDecoder.decode("");
  }

  private static void initConstants()
  {
    constants = new int[2];
    constants[0] = 1;
    constants[1] = -1;
  }
}
