/*
 * Checks that the main menu cursor wraps in both directions, and that each of the five entries
 * opens its own subscreen. It also checks that '*' returns to the main menu with the cursor reset
 * to the first entry.
 */
import static org.junit.Assert.assertEquals;

import javax.microedition.lcdui.Canvas;

import org.junit.Test;

/** Job 2: the main menu's cursor wraps, FIRE opens each entry and '*' comes back. */
public class MainMenuTest {

    @Test
    public void cursorWrapsAndEveryEntryOpensAndStarComesBack() {
        Phone.toMainMenu();
        Phone.press(Canvas.KEY_NUM2);
        assertEquals(4, Phone.getInt("menu_active"));
        Phone.press(Canvas.KEY_NUM8);
        assertEquals(0, Phone.getInt("menu_active"));

        // The subscreens opened by entries 0 to 4, in menu order.
        int[] opened = {2, 3, 4, 5, 13};
        for (int entry = 0; entry < opened.length; entry++) {
            // '*' puts the cursor back on entry 0, as checked below, so entry n takes n presses of
            // 8.
            for (int i = 0; i < entry; i++) {
                Phone.press(Canvas.KEY_NUM8);
            }
            assertEquals(entry, Phone.getInt("menu_active"));
            Phone.press(Canvas.KEY_NUM5);
            assertEquals(opened[entry], Phone.subscreen());
            Phone.pressStar();
            assertEquals(1, Phone.subscreen());
            assertEquals(0, Phone.getInt("menu_active"));
        }
    }
}
