/**
 * Label, group and format mode that Measurement reads when formatting values.
 */
public final class Descriptor {

    public String label;
    public int group;
    public int formatMode;

}
