import static org.junit.Assert.assertEquals;

import javax.microedition.lcdui.Canvas;

import org.junit.Test;

/** The joystick's keys work wherever 2, 8, 4, 6 and 5 do. */
public class JoystickTest {

    @Test
    public void joystickMovesTheCursorOpensEntriesAndChangesSettings() {
        Phone.toMainMenu();
        Phone.press(Phone.joystick(Canvas.UP));
        assertEquals(4, Phone.getInt("menu_active"));
        Phone.press(Phone.joystick(Canvas.DOWN));
        Phone.press(Phone.joystick(Canvas.DOWN));
        assertEquals(1, Phone.getInt("menu_active"));
        Phone.press(Phone.joystick(Canvas.FIRE));
        assertEquals(3, Phone.subscreen());
        Phone.press(Phone.joystick(Canvas.DOWN));
        Phone.press(Phone.joystick(Canvas.FIRE));
        assertEquals(7, Phone.subscreen());
        Phone.press(Phone.joystick(Canvas.RIGHT));
        assertEquals(2, Phone.getInt("level"));
        Phone.press(Phone.joystick(Canvas.LEFT));
        assertEquals(1, Phone.getInt("level"));
    }
}
