import java.lang.reflect.Field;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Display;

import org.microemu.MIDletBridge;
import org.microemu.app.Headless;

/**
 * Test helper: starts the MIDlet Fatality in MicroEmulator's headless phone, presses keys on the
 * display's thread and reads the game's state. Each test class runs in a JVM of its own.
 */
public final class Phone {

    private static final long WAIT_MS = 60000;

    private Phone() {
    }

    /** Starts the game and waits for the logo screen. */
    public static Universal start() {
        Thread phone = new Thread(new Runnable() {
            public void run() {
                Headless.main(new String[] {"--appclassloader", "system", "Fatality"});
            }
        });
        phone.setDaemon(true);
        phone.start();
        waitFor("the canvas", new Condition() {
            public boolean holds() {
                return Universal.getInstance() != null && Universal.getInstance().isShown() && screen() == 0;
            }
        });
        return game();
    }

    public static Universal game() {
        return (Universal) Universal.getInstance();
    }

    public static int screen() {
        return ((Integer) get("GENERAL_STATE_OF_SCREEN")).intValue();
    }

    public static int subscreen() {
        return ((Integer) get("SUBSCREEN")).intValue();
    }

    public static int getInt(String field) {
        return ((Integer) get(field)).intValue();
    }

    public static boolean getBoolean(String field) {
        return ((Boolean) get(field)).booleanValue();
    }

    public static Object get(String field) {
        try {
            Field f = Universal.class.getDeclaredField(field);
            f.setAccessible(true);
            return f.get(Universal.getInstance());
        } catch (Exception e) {
            throw new IllegalStateException(field, e);
        }
    }

    public static void set(String field, Object value) {
        try {
            Field f = Universal.class.getDeclaredField(field);
            f.setAccessible(true);
            f.set(Universal.getInstance(), value);
        } catch (Exception e) {
            throw new IllegalStateException(field, e);
        }
    }

    /** Presses and releases a key on the display's thread, as the phone's keypad does. */
    public static void press(final int keyCode) {
        final boolean[] done = new boolean[1];
        Display.getDisplay(Fatality.getMIDlet()).callSerially(new Runnable() {
            public void run() {
                MIDletBridge.getMIDletAccess().getDisplayAccess().keyPressed(keyCode);
                MIDletBridge.getMIDletAccess().getDisplayAccess().keyReleased(keyCode);
                synchronized (done) {
                    done[0] = true;
                }
            }
        });
        waitFor("key " + keyCode, new Condition() {
            public boolean holds() {
                synchronized (done) {
                    return done[0];
                }
            }
        });
    }

    /** The code of the joystick key behind a game action (Canvas.UP, Canvas.FIRE ...). */
    public static int joystick(int gameAction) {
        return game().getKeyCode(gameAction);
    }

    public static void pressStar() {
        press(Canvas.KEY_STAR);
    }

    public interface Condition {
        boolean holds();
    }

    public static void waitFor(String what, Condition condition) {
        long end = System.currentTimeMillis() + WAIT_MS;
        while (!condition.holds()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out waiting for " + what);
            }
            Thread.yield();
            try {
                Thread.sleep(5);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    public static void waitForScreen(final int screen, final int subscreen) {
        waitFor("screen " + screen + "/" + subscreen, new Condition() {
            public boolean holds() {
                return screen() == screen && (subscreen < 0 || subscreen() == subscreen);
            }
        });
    }
}
