/**
 * What a timed effect (ActiveObject.template) is: its group (the skills of one group give the same effect), its kind
 * (21 the effect that heals over time) and the kind of what caused it.
 */
public final class EffectType {
    public int group;
    public int kind;
    public int owner;
}
