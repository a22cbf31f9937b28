public final class RouteTask extends Task
{
  private static int[] constants;

  static {
    initConstants();
  }

  protected final Candidate computePath(GameState c, int i, int j, GameState base, boolean facing)
  {
    if ((CommandProcessor.active) && (CommandProcessor.activeList2.size() > 0)) {
      prepareRoute(j, facing);
      return Task.pathTo(c.posX, c.posY);
    }

    return Task.pathTo(c.posX, c.posY);
  }

  public final void start()
  {
    super.start();
    this.targetX = GameState.getInstance().posX;
    this.targetY = GameState.getInstance().posY;
    this.mapId = GameMode.currentMapId;
    this.zoneId = GameMode.currentZoneId;
  }

  public final void tick() {
    prepare();
    if (Task.isInterrupted()) {
      if (GameState.blockMode) {
        Task.setInterrupted(constants[0] != 0);
        return;
      }
    }

    update();

    if (!Task.paused) {
      if (GameState.getInstance().selected) {
        handleSelected();
        return;
      }

    }

    if ((this.mapId == GameMode.currentMapId) && (
      (this.singleZone) || (this.zoneId == GameMode.currentZoneId))) {
      selectTarget(constants[1]);
      complete(constants[1], constants[1]);
      return;
    }

    if (GameState.blockMode)
      travelTo(this.mapId, this.zoneId, this.targetX, this.targetY);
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
