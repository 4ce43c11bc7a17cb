/*
 * Runs the game inside MicroEmulator's headless phone on a daemon thread. It gives tests key
 * presses, field reads and writes and method calls, all run on the display's thread through
 * Display.callSerially so they fall between two of the game's steps. Universal's fields and
 * methods are reached by name through reflection. Waits poll a condition every few milliseconds
 * and fail after a minute, and game ticks are counted by watching the time field change.
 */
import java.lang.reflect.Field;
import java.lang.reflect.Method;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Display;
import javax.microedition.rms.RecordStore;

import org.microemu.MIDletBridge;
import org.microemu.app.Headless;

/**
 * Test helper: starts the MIDlet Fatality in MicroEmulator's headless phone, presses keys on the
 * display's thread and reads the game's state. Each test class runs in a JVM of its own.
 */
public final class Phone {

    /**
     * Every wait fails the test if its condition is still false after 60 seconds.
     */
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
        // A daemon thread does not keep the JVM alive once the tests are done.
        phone.setDaemon(true);
        phone.start();
        waitFor("the canvas", new Condition() {
            public boolean holds() {
                // Ready once the canvas exists, is shown and is on screen 0, the logo screen.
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

    /** Reads a field of the game on the display's thread, between two of the game's steps. */
    public static Object get(final String field) {
        final Object[] value = new Object[1];
        Runnable read = new Runnable() {
            public void run() {
                try {
                    // Looked up by name on each call; getDeclaredField only finds fields declared
                    // in Universal itself.
                    Field f = Universal.class.getDeclaredField(field);
                    f.setAccessible(true);
                    value[0] = f.get(Universal.getInstance());
                } catch (Exception e) {
                    // A missing field or failed access becomes an IllegalStateException naming the
                    // field, which serially turns into an AssertionError.
                    throw new IllegalStateException(field, e);
                }
            }
        };
        // With no game, or once Fatality is no longer the emulator's current MIDlet (as at the end
        // of ExitTest), the read runs on the calling thread instead of being queued to a display
        // that may not run it.
        if (Universal.getInstance() == null || Fatality.getMIDlet() == null || Fatality.getMIDlet() != MIDletBridge.getCurrentMIDlet()) {
            read.run();
        } else {
            serially(read);
        }
        return value[0];
    }

    /** Sets a field of the game on the display's thread, between two of the game's steps. */
    public static void set(final String field, final Object value) {
        // Unlike get, writes are always queued to the display, so they need a running MIDlet.
        serially(new Runnable() {
            public void run() {
                try {
                    Field f = Universal.class.getDeclaredField(field);
                    f.setAccessible(true);
                    f.set(Universal.getInstance(), value);
                } catch (Exception e) {
                    throw new IllegalStateException(field, e);
                }
            }
        });
    }

    /** Presses and releases a key on the display's thread, as the phone's keypad does. */
    public static void press(final int keyCode) {
        // Press and release go out in one job, followed by onDisplay's empty job, so the game has
        // handled the key when press returns.
        onDisplay(new Runnable() {
            public void run() {
                MIDletBridge.getMIDletAccess().getDisplayAccess().keyPressed(keyCode);
                MIDletBridge.getMIDletAccess().getDisplayAccess().keyReleased(keyCode);
            }
        });
    }

    /** Presses and releases a key without waiting for what it does. */
    public static void post(final int keyCode) {
        // Only the key job is waited for, without onDisplay's empty follow-up.
        serially(new Runnable() {
            public void run() {
                MIDletBridge.getMIDletAccess().getDisplayAccess().keyPressed(keyCode);
                MIDletBridge.getMIDletAccess().getDisplayAccess().keyReleased(keyCode);
            }
        });
    }

    /** Presses a key and keeps it down. */
    public static void hold(final int keyCode) {
        onDisplay(new Runnable() {
            public void run() {
                MIDletBridge.getMIDletAccess().getDisplayAccess().keyPressed(keyCode);
            }
        });
    }

    public static void release(final int keyCode) {
        onDisplay(new Runnable() {
            public void run() {
                MIDletBridge.getMIDletAccess().getDisplayAccess().keyReleased(keyCode);
            }
        });
    }

    /**
     * Runs code on the display's thread, where the game's own code runs, and waits for it and for
     * the key events it posted.
     */
    public static void onDisplay(final Runnable code) {
        // The empty job runs after anything the first job queued to the display, so whatever the
        // code triggered has been handled on return.
        serially(code);
        serially(new Runnable() {
            public void run() {
            }
        });
    }

    /**
     * Remembered by the first queued job, so later calls made from inside a job are recognised as
     * already being on the display's thread.
     */
    private static Thread displayThread;

    private static void serially(final Runnable code) {
        if (Thread.currentThread() == displayThread) {
            // A nested call, such as set from within onDisplay, runs in place; queueing it and
            // waiting would block the display's thread on its own job.
            code.run();
            return;
        }
        // One-element arrays carry the outcome from the display's thread back to the waiting
        // thread.
        final Throwable[] failure = new Throwable[1];
        final boolean[] done = new boolean[1];
        Display.getDisplay(Fatality.getMIDlet()).callSerially(new Runnable() {
            public void run() {
                displayThread = Thread.currentThread();
                try {
                    code.run();
                } catch (Throwable t) {
                    // The failure is kept so that done is still set; the caller rethrows it
                    // instead of timing out.
                    failure[0] = t;
                }
                // done is written and read under its own lock, so the polling thread sees the
                // change.
                synchronized (done) {
                    done[0] = true;
                }
            }
        });
        waitFor("the display's thread", new Condition() {
            public boolean holds() {
                synchronized (done) {
                    return done[0];
                }
            }
        });
        if (failure[0] != null) {
            throw new AssertionError(failure[0]);
        }
    }

    /** Calls one of the game's own methods on the display's thread. */
    public static void call(final String method) {
        onDisplay(new Runnable() {
            public void run() {
                try {
                    // Only methods without parameters can be called this way.
                    Method m = Universal.class.getDeclaredMethod(method, new Class[0]);
                    m.setAccessible(true);
                    m.invoke(game(), new Object[0]);
                } catch (Exception e) {
                    throw new IllegalStateException(method, e);
                }
            }
        });
    }

    /** Starts the game and presses through the logo and splash screens to the main menu. */
    public static Universal toMainMenu() {
        start();
        // 1 leaves the logo screen 0 for screen 1, and a second 1 leads to the main menu, screen 2
        // subscreen 1.
        press(Canvas.KEY_NUM1);
        waitForScreen(1, -1);
        press(Canvas.KEY_NUM1);
        waitForScreen(2, 1);
        return game();
    }

    /** The code of the joystick key behind a game action (Canvas.UP, Canvas.FIRE ...). */
    public static int joystick(int gameAction) {
        return game().getKeyCode(gameAction);
    }

    public static void pressStar() {
        press(Canvas.KEY_STAR);
    }

    /** The number of records in one of the game's record stores, or -1 when it does not exist. */
    public static int records(final String store) {
        final int[] records = new int[1];
        onDisplay(new Runnable() {
            public void run() {
                try {
                    // false means a missing store is not created; opening it throws, which is
                    // reported as -1.
                    RecordStore rs = RecordStore.openRecordStore(store, false);
                    records[0] = rs.getNumRecords();
                    rs.closeRecordStore();
                } catch (Exception e) {
                    records[0] = -1;
                }
            }
        });
        return records[0];
    }

    /** Waits for n of the game's ticks. */
    public static void ticks(int n) {
        for (int i = 0; i < n; i++) {
            // Each step waits until time differs from the value just read, so several ticks
            // passing during one poll still count as one step.
            final long time = ((Long) get("time")).longValue();
            waitFor("a tick", new Condition() {
                public boolean holds() {
                    return ((Long) get("time")).longValue() != time;
                }
            });
        }
    }

    /** On the face strip: moves to a fighter and waits for the strip to stop. */
    public static void chooseFighter(int steps) {
        for (int i = 0; i < steps; i++) {
            // Each press of 6 is followed by a wait until face_line_steps_to_do is back at 0, so
            // every press starts from a strip at rest.
            press(Canvas.KEY_NUM6);
            waitFor("the face strip", new Condition() {
                public boolean holds() {
                    return getInt("face_line_steps_to_do") == 0;
                }
            });
        }
        press(Canvas.KEY_NUM5);
    }

    /** Waits for a fight to begin: the FIGHT label has gone and keys are taken. */
    public static void waitForFight() {
        waitForScreen(8, -1);
        waitFor("the FIGHT label", new Condition() {
            public boolean holds() {
                // fight_lable_state reaches minus the number of visible states once the label has
                // gone.
                return getBoolean("IsFight")
                        && getInt("fight_lable_state") == -getInt("FIGHT_LABLE_NUMBER_OF_VISIBLE_STATES");
            }
        });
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
            // A yield and a 5 ms sleep between polls give the emulator's threads time to run.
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
                // A negative subscreen matches any subscreen of the given screen.
                return screen() == screen && (subscreen < 0 || subscreen() == subscreen);
            }
        });
    }
}
