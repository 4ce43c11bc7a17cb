/*
 * Starts a survival fight and pauses it with '#'. A text snapshot of positions, states, lives and
 * heat must match before and after ten ticks, and after resuming, the heat must grow again. The
 * test then marks the lives, walks through the fight menu and an info page, and returns to check
 * that the same fight goes on with those lives on the same arena.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import javax.microedition.lcdui.Canvas;

import org.junit.Test;

/** Job 13: '#' freezes the fight and resumes it; '*' opens the fight menu and returns to it. */
public class PauseTest {

    static String snapshot() {
        // Builds "name=value " for each field, so a failed comparison shows which field changed.
        String state = "";
        String[] fields = {"x1", "x2", "s1", "s2", "life1", "life2", "Super1Counter", "Super2Counter", "teeth_step"};
        for (int i = 0; i < fields.length; i++) {
            state += fields[i] + "=" + Phone.getInt(fields[i]) + " ";
        }
        return state;
    }

    @Test
    public void pauseFreezesAndTheFightMenuReturnsToTheSameFight() {
        Phone.toMainMenu();
        FatalityTest.survivalOn(0);
        Phone.press(Canvas.KEY_POUND);
        assertTrue(Phone.getBoolean("IsPaused"));
        String frozen = snapshot();
        // time keeps changing while paused, or this wait would time out; only the fight's fields
        // must stay still.
        Phone.ticks(10);
        assertEquals("nothing moves", frozen, snapshot());
        Phone.press(Canvas.KEY_POUND);
        final int heat = Phone.getInt("Super1Counter");
        // A rising Super1Counter is taken as the sign that the fight is running again.
        Phone.waitFor("the fight to go on", new Phone.Condition() {
            public boolean holds() {
                return Phone.getInt("Super1Counter") > heat;
            }
        });

        Phone.onDisplay(new Runnable() {
            public void run() {
                // Unusual lives mark this fight, so after the menus they show that it was resumed
                // and not restarted.
                Phone.set("life1", Integer.valueOf(1234));
                Phone.set("life2", Integer.valueOf(123));
            }
        });
        Phone.pressStar();
        assertEquals(2, Phone.screen());
        assertEquals(14, Phone.subscreen());
        // 5 on the fight menu's first entry shows subscreen 8, and '*' comes back to the menu.
        Phone.press(Canvas.KEY_NUM5);
        assertEquals(8, Phone.subscreen());
        Phone.pressStar();
        assertEquals(14, Phone.subscreen());
        // The second entry opens an info page on subscreen 9, and 1 returns to the fight menu, as
        // in InfoTest.
        Phone.press(Canvas.KEY_NUM8);
        Phone.press(Canvas.KEY_NUM5);
        assertEquals(9, Phone.subscreen());
        Phone.press(Canvas.KEY_NUM1);
        assertEquals(14, Phone.subscreen());
        Phone.pressStar();
        Phone.waitForScreen(8, -1);
        assertTrue(Phone.getBoolean("IsFight"));
        assertEquals(1234, Phone.getInt("life1"));
        assertEquals(123, Phone.getInt("life2"));
        assertEquals(0, Phone.getInt("BG_NUMBER"));
    }
}
