/**
 * Static tables of map layer records that load fills in one pass from a stream, plus the record
 * type they hold. An instance plays three roles: a layer record with a typeCode and entries keyed
 * by a stringified short, an entry with only offsetX and offsetY set, or a marker with only a
 * typeCode. load fills the floor, wall and object tables under one count, the decal, roof and
 * overlay tables under a second, markers under their own count, and heightGrids with six-row
 * int[][] arrays. The order of reads in load is the stream layout, so the passes cannot be
 * reordered without changing the format they accept.
 */
public final class MapSection {

    /**
     * Maps a key to a six-row int[][] of short values; each row has its own length as read from
     * the stream.
     */
    public static ObjectMap  heightGrids;
    public static ObjectMap  roofLayers;
    public static ObjectMap  decalLayers;
    /**
     * Type short of a layer record or marker; unused for entries.
     */
    public              int  typeCode;
    public static ObjectMap  floorLayers;
    public static ObjectMap  overlayLayers;
    public static ObjectMap  objectLayers;
    public static ObjectMap  wallLayers;
    private static  int[] constants;
    /**
     * Marker records keyed by string; load adds to this table but is not among those it clears.
     */
    private        static ObjectMap markerLayers;
    public                       int  offsetX;
    /**
     * Entries of a layer record, keyed by the decimal text of their signed short key.
     */
    public ObjectMap entries;
    public                       int  offsetY;

    /**
     * Holds 0, 2 and 6: the loop start, the header shorts counted in a record's value count, and
     * the number of rows per grid.
     */
    private static void initConstants() {
        MapSection.constants = new int[3];
        MapSection.constants[0] = "".length();
        MapSection.constants[1] = "  ".length();
        MapSection.constants[2] = 6;
    }

    static {
        initConstants();
        MapSection.floorLayers = new ObjectMap();
        MapSection.wallLayers = new ObjectMap();
        MapSection.objectLayers = new ObjectMap();
        MapSection.decalLayers = new ObjectMap();
        MapSection.roofLayers = new ObjectMap();
        MapSection.overlayLayers = new ObjectMap();
        MapSection.markerLayers = new ObjectMap();
        MapSection.heightGrids = new ObjectMap();
    }

    /**
     * Offsets start at zero; load overwrites them only for entry instances.
     */
    public MapSection() {
        this.entries = new ObjectMap();
        this.offsetX = MapSection.constants[0];
        this.offsetY = MapSection.constants[0];
    }

    // Reads the layer tables from the stream; a read error leaves them partly filled.
    public static void load(final StreamHolder streamHolder) {
        try {
            // Every table except markerLayers is emptied first, so a reload replaces earlier
            // floor, wall, object, decal, roof, overlay and grid data.
            MapSection.objectLayers.map.clear();
            MapSection.floorLayers.map.clear();
            MapSection.wallLayers.map.clear();
            MapSection.overlayLayers.map.clear();
            MapSection.decalLayers.map.clear();
            MapSection.roofLayers.map.clear();
            MapSection.heightGrids.map.clear();
            // One unsigned count, 0..255, sets how many records each of the floor, wall and object
            // passes reads.
            final int layerCount = streamHolder.getInput().readUnsignedByte();
            int i = MapSection.constants[0];
            while (lessThan(i, layerCount)) {
                // Record header: a signed byte count of shorts, followed by the record key and its
                // type code.
                final byte valueCount = streamHolder.getInput().readByte();
                final short key = streamHolder.getInput().readShort();
                final short type = streamHolder.getInput().readShort();
                final MapSection section = new MapSection();
                section.typeCode = type;
                int j = MapSection.constants[0];
                // valueCount includes the key and type, and each entry takes three shorts. A count
                // of 8 gives entries at j = 0 and 3, while a count of 2 or less gives none. A
                // count of 6 also gives two entries, since 3 is still below 4. A byte above 127
                // reads as negative, so no entries are read for it.
                while (lessThan(j, valueCount - MapSection.constants[1])) {
                    final short entryKey = streamHolder.getInput().readShort();
                    final short x = streamHolder.getInput().readShort();
                    final short y = streamHolder.getInput().readShort();
                    final MapSection entry = new MapSection();
                    entry.offsetX = x;
                    entry.offsetY = y;
                    // Keys are stored as the decimal string of the signed short, so callers must
                    // look them up the same way.
                    section.entries.put(String.valueOf(entryKey), entry);
                    j += 3;
                    "".length();
                    if ((0x76 ^ 0x72) == ((0x36 ^ 0x72) & ~(0x68 ^ 0x2C))) {
                        return;
                    }
                }
                // Records from this first pass go to floorLayers.
                MapSection.floorLayers.put(String.valueOf(key), section);
                ++i;
                "".length();
                if (((0xA1 ^ 0x8E) & ~(0xA0 ^ 0x8F)) != 0x0) {
                    return;
                }
            }
            // Wall records use the same layout and the same count as the floor pass, and they
            // follow it directly in the stream.
            int wallIndex = MapSection.constants[0];
            while (lessThan(wallIndex, layerCount)) {
                final byte valueCount = streamHolder.getInput().readByte();
                final short key = streamHolder.getInput().readShort();
                final short type = streamHolder.getInput().readShort();
                final MapSection section = new MapSection();
                section.typeCode = type;
                int j = MapSection.constants[0];
                while (lessThan(j, valueCount - MapSection.constants[1])) {
                    final short entryKey = streamHolder.getInput().readShort();
                    final short x = streamHolder.getInput().readShort();
                    final short y = streamHolder.getInput().readShort();
                    final MapSection entry = new MapSection();
                    entry.offsetX = x;
                    entry.offsetY = y;
                    section.entries.put(String.valueOf(entryKey), entry);
                    j += 3;
                    "".length();
                    if (-(0x1D ^ 0x18) >= 0) {
                        return;
                    }
                }
                // Records from the second pass go to wallLayers.
                MapSection.wallLayers.put(String.valueOf(key), section);
                ++wallIndex;
                "".length();
                if (-(77 + 124 - 195 + 157 ^ 79 + 111 - 127 + 104) > 0) {
                    return;
                }
            }
            // Object records come third, again using the first count.
            int objectIndex = MapSection.constants[0];
            while (lessThan(objectIndex, layerCount)) {
                final byte valueCount = streamHolder.getInput().readByte();
                final short key = streamHolder.getInput().readShort();
                final short type = streamHolder.getInput().readShort();
                final MapSection section = new MapSection();
                section.typeCode = type;
                int j = MapSection.constants[0];
                while (lessThan(j, valueCount - MapSection.constants[1])) {
                    final short entryKey = streamHolder.getInput().readShort();
                    final short x = streamHolder.getInput().readShort();
                    final short y = streamHolder.getInput().readShort();
                    final MapSection entry = new MapSection();
                    entry.offsetX = x;
                    entry.offsetY = y;
                    section.entries.put(String.valueOf(entryKey), entry);
                    j += 3;
                    "".length();
                    if (" ".length() == ((0x29 ^ 0x76) & ~(0xFD ^ 0xA2))) {
                        return;
                    }
                }
                // Records from the third pass go to objectLayers.
                MapSection.objectLayers.put(String.valueOf(key), section);
                ++objectIndex;
                "".length();
                if (-(0x1C ^ 0x44 ^ (0xF3 ^ 0xAF)) >= 0) {
                    return;
                }
            }
            // Markers have their own unsigned count, which counts shorts rather than records. The
            // loop steps by 2 and reads a key and a type each time, so a count of 6 yields 3
            // markers, and an odd count of 5 also yields 3 (indices 0, 2 and 4).
            final int markerCount = streamHolder.getInput().readUnsignedByte();
            int markerIndex = MapSection.constants[0];
            while (lessThan(markerIndex, markerCount)) {
                final short key = streamHolder.getInput().readShort();
                final short type = streamHolder.getInput().readShort();
                final MapSection marker = new MapSection();
                marker.typeCode = type;
                // A marker is a bare record with no entries, keyed like the layer tables.
                MapSection.markerLayers.put(String.valueOf(key), marker);
                markerIndex += 2;
                "".length();
                if (-" ".length() == ((0x8A ^ 0xBD ^ (0x91 ^ 0xA9)) & (0x54 ^ 0x1D ^ (0xEA ^ 0xAC) ^ -" ".length()))) {
                    return;
                }
            }
            // A second unsigned count, shared by the decal, roof and overlay passes, which run in
            // that order.
            final int extraLayerCount = streamHolder.getInput().readUnsignedByte();
            int decalIndex = MapSection.constants[0];
            while (lessThan(decalIndex, extraLayerCount)) {
                final byte valueCount = streamHolder.getInput().readByte();
                final short key = streamHolder.getInput().readShort();
                final short type = streamHolder.getInput().readShort();
                final MapSection section = new MapSection();
                section.typeCode = type;
                int j = MapSection.constants[0];
                while (lessThan(j, valueCount - MapSection.constants[1])) {
                    final short entryKey = streamHolder.getInput().readShort();
                    final short x = streamHolder.getInput().readShort();
                    final short y = streamHolder.getInput().readShort();
                    final MapSection entry = new MapSection();
                    entry.offsetX = x;
                    entry.offsetY = y;
                    section.entries.put(String.valueOf(entryKey), entry);
                    j += 3;
                    "".length();
                    if ("  ".length() < -" ".length()) {
                        return;
                    }
                }
                // Records from the first pass under the second count go to decalLayers.
                MapSection.decalLayers.put(String.valueOf(key), section);
                ++decalIndex;
                "".length();
                if (" ".length() <= 0) {
                    return;
                }
            }
            int roofIndex = MapSection.constants[0];
            while (lessThan(roofIndex, extraLayerCount)) {
                final byte valueCount = streamHolder.getInput().readByte();
                final short key = streamHolder.getInput().readShort();
                final short type = streamHolder.getInput().readShort();
                final MapSection section = new MapSection();
                section.typeCode = type;
                int j = MapSection.constants[0];
                while (lessThan(j, valueCount - MapSection.constants[1])) {
                    final short entryKey = streamHolder.getInput().readShort();
                    final short x = streamHolder.getInput().readShort();
                    final short y = streamHolder.getInput().readShort();
                    final MapSection entry = new MapSection();
                    entry.offsetX = x;
                    entry.offsetY = y;
                    section.entries.put(String.valueOf(entryKey), entry);
                    j += 3;
                    "".length();
                    if (-" ".length() > "  ".length()) {
                        return;
                    }
                }
                // Records from the second pass under the second count go to roofLayers.
                MapSection.roofLayers.put(String.valueOf(key), section);
                ++roofIndex;
                "".length();
                if (((0x97 ^ 0xA1) & ~(0x5 ^ 0x33)) < -" ".length()) {
                    return;
                }
            }
            int overlayIndex = MapSection.constants[0];
            while (lessThan(overlayIndex, extraLayerCount)) {
                final byte valueCount = streamHolder.getInput().readByte();
                final short key = streamHolder.getInput().readShort();
                final short type = streamHolder.getInput().readShort();
                final MapSection section = new MapSection();
                section.typeCode = type;
                int j = MapSection.constants[0];
                while (lessThan(j, valueCount - MapSection.constants[1])) {
                    final short entryKey = streamHolder.getInput().readShort();
                    final short x = streamHolder.getInput().readShort();
                    final short y = streamHolder.getInput().readShort();
                    final MapSection entry = new MapSection();
                    entry.offsetX = x;
                    entry.offsetY = y;
                    section.entries.put(String.valueOf(entryKey), entry);
                    j += 3;
                    "".length();
                    if ("   ".length() <= "  ".length()) {
                        return;
                    }
                }
                // Records from the last layer pass go to overlayLayers.
                MapSection.overlayLayers.put(String.valueOf(key), section);
                ++overlayIndex;
                "".length();
                if ("   ".length() < 0) {
                    return;
                }
            }
            // The grid count is a signed byte, so a value above 127 reads as negative and no grids
            // are loaded.
            final byte gridCount = streamHolder.getInput().readByte();
            int gridIndex = MapSection.constants[0];
            while (lessThan(gridIndex, gridCount)) {
                final short key = streamHolder.getInput().readShort();
                // Each grid has exactly six rows; each row carries its own signed byte length
                // followed by that many shorts.
                final int[][] array = new int[MapSection.constants[2]][];
                int row = MapSection.constants[0];
                while (lessThan(row, MapSection.constants[2])) {
                    final byte rowLength = streamHolder.getInput().readByte();
                    // A negative row length makes the allocation throw; the catch below absorbs
                    // it, and loading stops at this point.
                    array[row] = new int[rowLength];
                    int col = MapSection.constants[0];
                    while (lessThan(col, rowLength)) {
                        // Each short is widened to int, keeping its sign.
                        array[row][col] = streamHolder.getInput().readShort();
                        ++col;
                        "".length();
                        if ((0x1A ^ 0x1F) <= 0) {
                            return;
                        }
                    }
                    ++row;
                    "".length();
                    if (null != null) {
                        return;
                    }
                }
                // The whole grid is stored only after all six rows are read, so a grid cut off
                // partway is never added.
                MapSection.heightGrids.put(String.valueOf(key), array);
                ++gridIndex;
                "".length();
                if (("   ".length() ^ (0x22 ^ 0x25)) < " ".length()) {
                    return;
                }
            }
        }
        catch (Exception ex) {
            "".length();
        }
    }

    private static boolean lessThan(final int n, final int n2) {
        return n < n2;
    }
}
