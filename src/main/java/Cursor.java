/**
 * Mutable holder for a Post, text (starting empty), column, row and depth.
 */
public final class Cursor {

    public Post node;
    public String text;
    public int column;
    public int row;
    public int depth;

    public Cursor() {
        text = "";
    }
}
