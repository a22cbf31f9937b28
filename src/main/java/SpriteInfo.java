/**
 * Holds one sprite's position, label, radius and visibility, plus a kind code derived from the
 * type argument. Types 0 to 6 each map to a fixed kind value, any other type leaves kind at 0, and
 * the constructor never sets level.
 */
public final class SpriteInfo {
    public int level;
    public String name;
    public int y;
    public int kind;
    public int x;
    public boolean visible;
    public int radius;

    public SpriteInfo(int type, int x, int y, String name, int radius, boolean visible) {
        switch (type) {
            case 0:
                this.kind = 647;
                break;
            case 1:
                this.kind = 1182;
                break;
            case 2:
                this.kind = 1181;
                break;
            case 3:
                this.kind = 643;
                break;
            case 4:
                this.kind = 645;
                break;
            case 5:
                this.kind = 676;
                break;
            case 6:
                this.kind = 1119;
                break;
            default:
                break;
        }
        this.x = x;
        this.y = y;
        this.name = name;
        this.radius = radius;
        this.visible = visible;
    }
}
