/*
 * Switches LanguageSwitcher to English, then Korean, and checks that AppStrings is filled: a few
 * labels by value, then, by reflection, every static field non-null, with exactly 1156 such
 * fields.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;

import org.junit.Test;

public class LanguageSwitcherTest {

    @Test
    public void englishTableFillsEveryText() throws Exception {
        assertTrue(LanguageSwitcher.setLanguage("EN"));
        // The exit and settings buttons of the main screen.
        assertEquals("Exit", AppStrings.ExitLabel);
        assertEquals("Settings", AppStrings.SettingsLabel);
        assertEquals("Cancel", AppStrings.CancelLabel);
        assertEquals(2, AppStrings.OnOffOptions.length);
        assertNoTextMissing();
    }

    @Test
    public void koreanTableFillsEveryText() throws Exception {
        // AppStrings holds its texts in static fields, so each test sets its own language first
        // rather than relying on what an earlier test loaded.
        assertTrue(LanguageSwitcher.setLanguage("KO"));
        assertEquals("출구", AppStrings.ExitLabel);
        assertEquals("설정", AppStrings.SettingsLabel);
        assertEquals("중단", AppStrings.CancelLabel);
        assertNoTextMissing();
    }

    private static void assertNoTextMissing() throws IllegalAccessException {
        int count = 0;
        for (Field field : AppStrings.class.getDeclaredFields()) {
            if (Modifier.isStatic(field.getModifiers())) {
                assertNotNull(field.getName(), field.get(null));
                count++;
            }
        }
        // The fixed count fails this test whenever a text is added to or removed from AppStrings,
        // so the number here must change along with it.
        assertEquals(1156, count);
    }
}
