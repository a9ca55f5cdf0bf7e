/*
 * Checks UtmConverter2.toUtm at known points, reading the zone from level, the band letter from
 * code, the easting from posY and the northing from posX.
 */
package unnamed;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class UtmConverter2Test {

    @Test
    public void convertsNorthernAndSouthernPointsToZoneBandEastingNorthing() {
        PointRecord equator = UtmConverter2.toUtm(0, 0f, 9f);
        // Longitude 9 gives zone floor(189 / 6) + 1 = 32, whose central meridian is 9°, hence
        // easting 500000 and northing 0.
        assertEquals(32, equator.level);
        assertEquals('N', equator.code);
        assertEquals(500000.0, equator.posY, 0.5);
        assertEquals(0.0, equator.posX, 0.5);

        // Cape Town: 34H 261878 6243186
        PointRecord south = UtmConverter2.toUtm(0, -33.9249f, 18.4241f);
        assertEquals(34, south.level);
        assertEquals('H', south.code);
        assertEquals(261878.0, south.posY, 5.0);
        assertEquals(6243186.0, south.posX, 5.0);
    }

    @Test
    public void widensZone32OverSouthernNorway() {
        // At 60°N, 5°E lies where zone 32 is widened west; at 50°N it keeps the regular zone
        // floor(185 / 6) + 1 = 31.
        assertEquals(32, UtmConverter2.toUtm(0, 60f, 5f).level);
        assertEquals(31, UtmConverter2.toUtm(0, 50f, 5f).level);
    }
}
