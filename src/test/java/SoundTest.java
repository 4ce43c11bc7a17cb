/*
 * Checks theme, volume and vibration against real blows. Vibration is switched off in the
 * settings, and a blow must then count no vibrate calls. From the fight menu, a theme change must
 * replace "p" and a volume step must replace "vc". At volume 0 a further theme change leaves "p"
 * null. Switching vibration back on must make the next blow vibrate. Calls are counted by wrapping
 * the current Device in a dynamic proxy.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;

import javax.microedition.lcdui.Canvas;

import org.junit.Test;
import org.microemu.device.Device;
import org.microemu.device.DeviceFactory;

/** Job 14: the theme's player before a fight and on a theme change, the volume, the vibration. */
public class SoundTest {

    /**
     * Static, so it counts across every call through the proxy; nothing here resets it, so the
     * count runs for the whole test class.
     */
    static int vibrations;

    /** Counts the vibrations the game asks the phone for. */
    static void countVibrations() {
        // The device in place before wrapping is kept, so every call still reaches it and only the
        // count is added.
        final Device phone = DeviceFactory.getDevice();
        DeviceFactory.setDevice((Device) Proxy.newProxyInstance(Device.class.getClassLoader(),
                new Class[] {Device.class}, new InvocationHandler() {
                    public Object invoke(Object proxy, Method method, Object[] args) throws Throwable {
                        // Matching by name alone counts every vibrate call, whatever its
                        // arguments.
                        if (method.getName().equals("vibrate")) {
                            vibrations++;
                        }
                        // Forwarding with the same arguments returns whatever the wrapped device
                        // returns.
                        return method.invoke(phone, args);
                    }
                }));
    }

    @Test
    public void themePlayerVolumeAndVibration() {
        Phone.toMainMenu();
        countVibrations();
        // settings, effects: vibration off
        Phone.press(Canvas.KEY_NUM8);
        Phone.press(Canvas.KEY_NUM5);
        Phone.press(Canvas.KEY_NUM5);
        assertEquals(8, Phone.subscreen());
        Phone.press(Canvas.KEY_NUM8);
        Phone.press(Canvas.KEY_NUM8);
        Phone.press(Canvas.KEY_NUM6);
        Phone.pressStar();
        Phone.pressStar();

        // Checking null first shows that the value found after survivalOn was set on the way into
        // the fight.
        assertEquals(null, Phone.get("p"));
        FatalityTest.survivalOn(0);
        Object player = Phone.get("p");
        assertNotNull("a theme plays before the fight", player);
        int track = Phone.getInt("OLD_TRACK");
        assertTrue(track >= 1 && track <= 5);

        FightTest.blowAgainst(0);
        assertEquals("no vibration while it is off", 0, vibrations);

        // the fight menu's effects: another theme, the volume, vibration on
        Phone.pressStar();
        Phone.press(Canvas.KEY_NUM5);
        assertEquals(8, Phone.subscreen());
        Phone.press(Canvas.KEY_NUM6);
        assertEquals(1, Phone.getInt("MUSIC_THEME"));
        assertNotSame("the new theme replaces the player", player, Phone.get("p"));
        assertNotNull(Phone.get("p"));
        Phone.press(Canvas.KEY_NUM8);
        Object control = Phone.get("vc");
        Phone.press(Canvas.KEY_NUM4);
        assertEquals(60, Phone.getInt("Sound"));
        assertNotSame("the volume is set on the player's control", control, Phone.get("vc"));
        // the volume down to 0, then another theme: none plays
        for (int i = 0; i < 6; i++) {
            Phone.press(Canvas.KEY_NUM4);
        }
        assertEquals(0, Phone.getInt("Sound"));
        // Key 2 goes back to the line where 6 moves MUSIC_THEME from 1 to 2.
        Phone.press(Canvas.KEY_NUM2);
        Phone.press(Canvas.KEY_NUM6);
        assertEquals(2, Phone.getInt("MUSIC_THEME"));
        assertEquals("no theme plays at volume 0", null, Phone.get("p"));
        Phone.press(Canvas.KEY_NUM8);
        Phone.press(Canvas.KEY_NUM8);
        Phone.press(Canvas.KEY_NUM6);
        assertTrue(Phone.getBoolean("IsVibro"));
        Phone.pressStar();
        Phone.pressStar();
        Phone.waitForFight();

        FightTest.blowAgainst(0);
        assertTrue("a hit vibrates", vibrations > 0);
    }
}
