/*
 * Checks the stored settings on subscreens 7, 8 and 6 from the main menu. Keys 4 and 6 change each
 * line and the test reads the fields after every press. It then leaves each screen and overwrites
 * every field with another value. Calling LoadGeneral must bring the chosen values back, so the
 * test passes only if leaving the screens stored them.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import javax.microedition.lcdui.Canvas;

import org.junit.Test;

/** Job 3: the settings screens change each line, write "GEN" on leaving and LoadGeneral reads it. */
public class SettingsTest {

    /**
     * Presses 8 entry times and then 5 from whatever list is showing, then asserts the subscreen,
     * so a wrong count fails at once instead of pressing keys on another screen.
     */
    private static void open(int entry, int subscreen) {
        for (int i = 0; i < entry; i++) {
            Phone.press(Canvas.KEY_NUM8);
        }
        Phone.press(Canvas.KEY_NUM5);
        assertEquals(subscreen, Phone.subscreen());
    }

    @Test
    public void changedSettingsAreStoredAndReadBack() {
        Phone.toMainMenu();
        // the defaults LoadGeneral wrote on first run
        assertEquals(1, Phone.getInt("level"));
        assertEquals(3, Phone.getInt("NUMBER_OF_ROUNDS"));
        assertEquals(70, Phone.getInt("Sound"));
        // The main menu's second entry leads to subscreen 3, the list that every later open call
        // starts from.
        open(1, 3);

        open(1, 7);
        Phone.press(Canvas.KEY_NUM4);
        assertEquals(0, Phone.getInt("level"));
        Phone.press(Canvas.KEY_NUM4);
        // Trace: the default 1 drops to 0 on the first press of 4, and one more press wraps it to
        // 2.
        assertEquals("difficulty wraps", 2, Phone.getInt("level"));
        Phone.press(Canvas.KEY_NUM8);
        Phone.press(Canvas.KEY_NUM6);
        assertFalse(Phone.getBoolean("IsBrutality"));
        Phone.press(Canvas.KEY_NUM8);
        Phone.press(Canvas.KEY_NUM4);
        assertEquals(1, Phone.getInt("NUMBER_OF_ROUNDS"));
        Phone.press(Canvas.KEY_NUM4);
        // One press takes the default 3 to 1 and the next wraps to 5, so 2 and 4 are never passed
        // through.
        assertEquals("rounds wrap", 5, Phone.getInt("NUMBER_OF_ROUNDS"));
        Phone.press(Canvas.KEY_NUM5);
        assertEquals(3, Phone.subscreen());

        open(0, 8);
        Phone.press(Canvas.KEY_NUM6);
        assertEquals(1, Phone.getInt("MUSIC_THEME"));
        Phone.press(Canvas.KEY_NUM8);
        Phone.press(Canvas.KEY_NUM4);
        // Sound falls from the default 70 to 60, a step of 10 for one press of 4.
        assertEquals(60, Phone.getInt("Sound"));
        Phone.press(Canvas.KEY_NUM8);
        Phone.press(Canvas.KEY_NUM6);
        assertFalse(Phone.getBoolean("IsVibro"));
        Phone.pressStar();
        assertEquals(3, Phone.subscreen());

        open(2, 6);
        Phone.press(Canvas.KEY_NUM8);
        Phone.press(Canvas.KEY_NUM5);
        assertEquals(3, Phone.subscreen());
        assertFalse(Phone.getBoolean("IsFullControl"));

        // what the next start reads
        Phone.set("level", Integer.valueOf(1));
        Phone.set("IsBrutality", Boolean.TRUE);
        Phone.set("NUMBER_OF_ROUNDS", Integer.valueOf(3));
        Phone.set("MUSIC_THEME", Integer.valueOf(0));
        Phone.set("Sound", Integer.valueOf(70));
        Phone.set("IsVibro", Boolean.TRUE);
        Phone.set("IsFullControl", Boolean.TRUE);
        // Every field was first set to a value other than the one chosen above, so each assertion
        // below passes only if LoadGeneral replaced it with the stored value.
        Phone.call("LoadGeneral");
        assertEquals(2, Phone.getInt("level"));
        assertFalse(Phone.getBoolean("IsBrutality"));
        assertEquals(5, Phone.getInt("NUMBER_OF_ROUNDS"));
        assertEquals(1, Phone.getInt("MUSIC_THEME"));
        assertEquals(60, Phone.getInt("Sound"));
        assertFalse(Phone.getBoolean("IsVibro"));
        assertFalse(Phone.getBoolean("IsFullControl"));
    }
}
