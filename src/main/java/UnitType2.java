public final class UnitType2 {

    public int power;
    public int tier;
    public int cost;
    public byte category;
    public String[] dialogLines;
    public String displayName;
    public Unit[] variants;
    
}
