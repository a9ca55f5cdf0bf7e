/*
 * Turns text like "a:1;b:2" into a map; pieces not splitting into exactly two parts are skipped,
 * and repeated keys keep the last value.
 */
package unnamed;

import java.util.HashMap;

class KeyValueParser {

    HashMap values = new HashMap();

    KeyValueParser(String keyValues) {
        String[] lines = keyValues.split(";");

        for (String line : lines) {
            String[] l2 = line.split(":");
            if (l2.length == 2) {
                values.put(l2[0], l2[1]);
            }
        }
    }

    public String getValue(String key) {
        return (String) values.get(key);
    }
}
