/**
 * Holds a titled array of UnitType2 items plus an int index.
 */
public final class ItemGroup {
   public UnitType2[] items;
   public String title;
   public int index;
}
