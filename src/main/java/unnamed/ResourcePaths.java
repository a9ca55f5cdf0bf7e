package unnamed;

public class ResourcePaths {
    /**
     * Gibt true zurück, wenn TileId in einer Datei 2ter Ordung liegt
     */
    public static boolean hasSubLevel(int tileId) {
        // The mask selects bits 21 to 25. Any of them being set means the tile lives in a
        // second-level file.
        return (tileId & 65011712) != 0;
    }
    
    /**
     * berechnet den strikt relativen Pfad zur Level-Datei im Index
     */
    public static String pathFor(int tileId) {
        String path;

        if (hasSubLevel(tileId)) {
            path = "/" + Integer.toHexString((tileId & 2080374784) >> 26) + "/"
                    + Integer.toHexString((tileId & 65011712) >> 21) + ".bin";
        } else {
            // Arithmetic shift: a negative tileId yields a negative value, and toHexString then
            // gives ffffffe0-style output.
            path = "/" + Integer.toHexString(tileId >> 26) + ".bin";
        }
        return path;
    }
}
