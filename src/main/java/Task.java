/**
 * Base of the automatic-play routines: CommandProcessor's worker runs the current one, one tick at a time.
 */
public abstract class Task {
    /** The task that was current when this one was pushed. */
    public Task owner;
    /** Where the routine works: map, zone and the map's name. */
    public int map;
    public int zone;
    public String mapName;
    /** The map has a single zone, so any zone counts as arrived. */
    public boolean anyZone;

    /** One step of the routine. It may sleep: it runs on CommandProcessor's worker thread. */
    protected abstract void tick();

    /** Run by whoever starts the routine, before CommandProcessor.push; subclasses take their spot here. */
    public void onStart() {
    }

    /** One step toward map and zone (zone -2 = any, -1 = keep), then toward the spot x,y (-1 = no spot). */
    protected void travel(int map, int zone, int x, int y) {
        if (GameMode.mapId != map) {
            Messenger.getInstance().sendEnter(map, zone);
            Network.awaitMapChange();
        } else if (zone >= 0 && !anyZone && GameMode.zoneId != zone) {
            Messenger.getInstance().sendChangeZone(zone, -1);
            Network.awaitMapChange();
        } else if (x != -1 && y != -1) {
            GameState.scrollTo(x, y);
        }
    }

    /** True while the own player is dead; every routine checks it first. */
    public static boolean isDead() {
        return GameState.getInstance().hp <= 0;
    }

    /** Asks the server to bring the own player back and waits for the move. */
    public static void recover(boolean flag) {
        Messenger.getInstance().sendRespawn(flag);
        Network.awaitMapChange();
    }

    /** Hook Candidate calls when an elite monster (equipType > 0) has died and left World.entityList; the sources show nothing more. */
    public static void remove(Candidate monster) {
    }
}
