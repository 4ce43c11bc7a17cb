/*
 * Checks that the joystick's game-action keys act like the number keys. UP and DOWN move the main
 * menu cursor with wrapping, FIRE opens entries, RIGHT and LEFT change the level, and a held RIGHT
 * walks the fighter in a survival fight. Phone.joystick turns each action into the key code the
 * canvas reports for it.
 */
import static org.junit.Assert.assertEquals;

import javax.microedition.lcdui.Canvas;

import org.junit.Test;

/** The joystick's keys work wherever 2, 8, 4, 6 and 5 do. */
public class JoystickTest {

    @Test
    public void joystickMovesTheCursorOpensEntriesAndChangesSettings() {
        Phone.toMainMenu();
        // From entry 0, UP wraps to the last entry, 4; two presses of DOWN then wrap through 0 to
        // 1.
        Phone.press(Phone.joystick(Canvas.UP));
        assertEquals(4, Phone.getInt("menu_active"));
        Phone.press(Phone.joystick(Canvas.DOWN));
        Phone.press(Phone.joystick(Canvas.DOWN));
        assertEquals(1, Phone.getInt("menu_active"));
        Phone.press(Phone.joystick(Canvas.FIRE));
        assertEquals(3, Phone.subscreen());
        Phone.press(Phone.joystick(Canvas.DOWN));
        Phone.press(Phone.joystick(Canvas.FIRE));
        // The second entry of subscreen 3 opens subscreen 7, where each RIGHT or LEFT changes the
        // level by one; it stands at 1 here.
        assertEquals(7, Phone.subscreen());
        Phone.press(Phone.joystick(Canvas.RIGHT));
        assertEquals(2, Phone.getInt("level"));
        Phone.press(Phone.joystick(Canvas.LEFT));
        assertEquals(1, Phone.getInt("level"));
        // Two stars go back out to the main menu before the fight starts.
        Phone.pressStar();
        Phone.pressStar();

        FatalityTest.survivalOn(0);
        final int x1 = Phone.getInt("x1");
        Phone.hold(Phone.joystick(Canvas.RIGHT));
        Phone.waitFor("the fighter to walk", new Phone.Condition() {
            public boolean holds() {
                return Phone.getInt("x1") > x1;
            }
        });
        Phone.release(Phone.joystick(Canvas.RIGHT));
    }
}
