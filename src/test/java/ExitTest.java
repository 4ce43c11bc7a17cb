/*
 * Opens the exit entry of the main menu twice. Answering no must lead back to the main menu.
 * Answering yes must end the MIDlet, which shows as the emulator's current MIDlet changing.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;

import javax.microedition.lcdui.Canvas;

import org.junit.Test;
import org.microemu.MIDletBridge;

/** Job 6: exit asks; "no" goes back to the main menu, "yes" ends the MIDlet. */
public class ExitTest {

    private static void openExit() {
        // Four presses of 8 from the first entry reach the fifth entry, which opens subscreen 13
        // as MainMenuTest also expects.
        for (int i = 0; i < 4; i++) {
            Phone.press(Canvas.KEY_NUM8);
        }
        Phone.press(Canvas.KEY_NUM5);
        assertEquals(13, Phone.subscreen());
    }

    @Test
    public void noReturnsAndYesEndsTheMidlet() {
        Phone.toMainMenu();
        openExit();
        Phone.press(Canvas.KEY_NUM8);
        Phone.press(Canvas.KEY_NUM5);
        assertEquals(1, Phone.subscreen());

        openExit();
        // Taken before the answer, because the end is detected by MIDletBridge no longer returning
        // this instance.
        final Fatality midlet = Fatality.getMIDlet();
        // post waits only for the key job itself; press would also queue an empty job on the
        // display of a MIDlet that is ending.
        Phone.post(Canvas.KEY_NUM5);
        Phone.waitFor("the MIDlet to end", new Phone.Condition() {
            public boolean holds() {
                return MIDletBridge.getCurrentMIDlet() != midlet;
            }
        });
        assertNotSame(midlet, MIDletBridge.getCurrentMIDlet());
    }
}
