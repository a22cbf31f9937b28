/**
 * Builds a key by putting index in place of "#" in info.path, using index / 1000 as a float for
 * the listed kinds.
 */
public final class ImageRef {

    public ImageRef() {
    }

    public final String getKey() {
        // Built once and cached: later changes to index or info leave the key as it is; for
        // example, index 1500 of kind 62 gives "1.5".
        if ( this.key == null ) {
            // kinds 62, 64 and 70 show the index in thousandths
            if ( this.info.kind != 62 && this.info.kind != 64 && this.info.kind != 70 ) {
                this.key = TextUtils.replace( this.info.path, "#", String.valueOf( this.index ) );
            } else {
                float value = ( float ) this.index;
                String text = String.valueOf( (float) value / 1000.0F );
                this.key = TextUtils.replace( this.info.path, "#", text );
            }
        }

        return this.key;
    }

    private String key;

    public int index;

    public ImageInfo info;
}
