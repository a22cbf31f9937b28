public final class UnitType2 {

    public int power;
    public int tier;
    public int cost;
    public byte category;
    public String[] dialogLines;
    public String displayName;
    public Unit[] variants;
    /** The group of the timed effect the skill gives (ActiveObject.template.group): no second cast while one runs. */
    public int group;
    
}
