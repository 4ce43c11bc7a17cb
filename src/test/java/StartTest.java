/*
 * Starts the game on screen 0, where key 1 leads to screen 1 and a second key 1 leads to screen 2
 * with menu_active at 0.
 */
import static org.junit.Assert.assertEquals;

import javax.microedition.lcdui.Canvas;

import org.junit.Test;

/** Job 1: the logo screen, any key to the splash screen, any key to the main menu. */
public class StartTest {

    @Test
    public void keysLeadFromLogoToSplashToMainMenu() {
        Phone.start();
        assertEquals(0, Phone.screen());
        Phone.press(Canvas.KEY_NUM1);
        Phone.waitForScreen(1, -1);
        Phone.press(Canvas.KEY_NUM1);
        Phone.waitForScreen(2, 1);
        assertEquals(0, Phone.getInt("menu_active"));
    }
}
