import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.lang.reflect.Field;
import java.util.Arrays;

import org.junit.Test;

/** MapSection.load: the MAP reply's layer tables, read from a payload built here in the reply's format. */
public class MapParsingTest {
    /** One layer record: [cnt:s8][key:s16][type:s16], cnt = 2 + 3 x entries, then each [entryKey:s16][x:s16][y:s16]. */
    private static void layer(DataOutputStream out, int key, int type, int[][] entries) throws IOException {
        out.writeByte(2 + 3 * entries.length);
        out.writeShort(key);
        out.writeShort(type);
        for (int i = 0; i < entries.length; i++) {
            out.writeShort(entries[i][0]);
            out.writeShort(entries[i][1]);
            out.writeShort(entries[i][2]);
        }
    }

    private static MapSection section(ObjectMap table, int key) {
        return (MapSection) table.get(String.valueOf(key));
    }

    private static void assertEntry(MapSection section, int entryKey, int x, int y) {
        MapSection entry = (MapSection) section.entries.get(String.valueOf(entryKey));
        assertEquals(x, entry.offsetX);
        assertEquals(y, entry.offsetY);
    }

    @Test
    public void everyTableHoldsWhatTheReplySent() throws Exception {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        DataOutputStream out = new DataOutputStream(bytes);
        out.writeByte(2);                                            // 2 floor, 2 wall and 2 object layers
        layer(out, 10, 1, new int[][] {{1, 3, 4}, {2, -5, 600}});
        layer(out, 11, 2, new int[0][]);
        layer(out, 20, 3, new int[][] {{7, 30, 40}});
        layer(out, 21, 4, new int[0][]);
        layer(out, 30, 5, new int[0][]);
        layer(out, 31, 6, new int[][] {{8, 9, 10}});
        out.writeByte(4);                                            // marker count 4: the loop steps by 2, so 2 records
        out.writeShort(80);
        out.writeShort(12);
        out.writeShort(81);
        out.writeShort(13);
        out.writeByte(1);                                            // 1 decal, 1 roof and 1 overlay layer
        layer(out, 40, 7, new int[][] {{11, 12, 13}});
        layer(out, 50, 8, new int[0][]);
        layer(out, 60, 9, new int[][] {{14, 15, 16}, {17, 18, 19}});
        out.writeByte(1);                                            // 1 height grid of 6 rows
        out.writeShort(70);
        int[][] grid = {{1, 2}, {}, {-3}, {}, {}, {4, 5, 6}};
        for (int i = 0; i < grid.length; i++) {
            out.writeByte(grid[i].length);
            for (int j = 0; j < grid[i].length; j++) {
                out.writeShort(grid[i][j]);
            }
        }
        StreamHolder reply = new StreamHolder(EventHandler.MAP, bytes.toByteArray());

        MapSection.load(reply);

        assertEquals("the whole reply was read", 0, reply.getInput().available());
        assertEquals(2, MapSection.floorLayers.map.size());
        assertEquals(1, section(MapSection.floorLayers, 10).typeCode);
        assertEquals(2, section(MapSection.floorLayers, 10).entries.map.size());
        assertEntry(section(MapSection.floorLayers, 10), 1, 3, 4);
        assertEntry(section(MapSection.floorLayers, 10), 2, -5, 600);
        assertEquals(2, section(MapSection.floorLayers, 11).typeCode);
        assertEquals(0, section(MapSection.floorLayers, 11).entries.map.size());
        assertEquals(2, MapSection.wallLayers.map.size());
        assertEquals(3, section(MapSection.wallLayers, 20).typeCode);
        assertEntry(section(MapSection.wallLayers, 20), 7, 30, 40);
        assertEquals(4, section(MapSection.wallLayers, 21).typeCode);
        assertEquals(2, MapSection.objectLayers.map.size());
        assertEquals(5, section(MapSection.objectLayers, 30).typeCode);
        assertEquals(6, section(MapSection.objectLayers, 31).typeCode);
        assertEntry(section(MapSection.objectLayers, 31), 8, 9, 10);
        Field field = MapSection.class.getDeclaredField("markerLayers");
        field.setAccessible(true);
        ObjectMap markers = (ObjectMap) field.get(null);
        assertEquals(2, markers.map.size());
        assertEquals(12, section(markers, 80).typeCode);
        assertEquals(13, section(markers, 81).typeCode);
        assertEquals(1, MapSection.decalLayers.map.size());
        assertEquals(7, section(MapSection.decalLayers, 40).typeCode);
        assertEntry(section(MapSection.decalLayers, 40), 11, 12, 13);
        assertEquals(1, MapSection.roofLayers.map.size());
        assertEquals(8, section(MapSection.roofLayers, 50).typeCode);
        assertEquals(1, MapSection.overlayLayers.map.size());
        assertEquals(9, section(MapSection.overlayLayers, 60).typeCode);
        assertEntry(section(MapSection.overlayLayers, 60), 14, 15, 16);
        assertEntry(section(MapSection.overlayLayers, 60), 17, 18, 19);
        assertEquals(1, MapSection.heightGrids.map.size());
        int[][] read = (int[][]) MapSection.heightGrids.get("70");
        assertEquals(6, read.length);
        for (int i = 0; i < grid.length; i++) {
            assertArrayEquals("row " + i, grid[i], read[i]);
        }
    }

    @Test
    public void aReplyCutShortClearsTheOldTablesAndLeavesThemPartlyFilledWithoutAnException() throws Exception {
        MapSection.objectLayers.put("99", new MapSection());         // left over from an earlier map
        MapSection.heightGrids.put("99", new int[6][]);
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        DataOutputStream out = new DataOutputStream(bytes);
        out.writeByte(2);
        layer(out, 10, 1, new int[][] {{1, 3, 4}});
        layer(out, 11, 2, new int[0][]);
        layer(out, 20, 3, new int[][] {{7, 30, 40}});
        int cut = bytes.size() + 4;                                   // inside the second wall layer's entry
        layer(out, 21, 4, new int[][] {{8, 50, 60}});
        byte[] payload = Arrays.copyOf(bytes.toByteArray(), cut);

        MapSection.load(new StreamHolder(EventHandler.MAP, payload));

        assertEquals(2, MapSection.floorLayers.map.size());
        assertEntry(section(MapSection.floorLayers, 10), 1, 3, 4);
        assertEquals("only the whole wall layer", 1, MapSection.wallLayers.map.size());
        assertEntry(section(MapSection.wallLayers, 20), 7, 30, 40);
        assertNull(section(MapSection.wallLayers, 21));
        assertEquals(0, MapSection.objectLayers.map.size());
        assertEquals(0, MapSection.heightGrids.map.size());
    }
}
