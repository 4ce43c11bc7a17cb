import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import javax.microedition.lcdui.Canvas;

import org.junit.Test;

/** Job 12: blows, blocks, the super's heat, the computer fighter and light control. */
public class FightTest {

    static boolean inReach() {
        return 2 * (Phone.getInt("x2") - Phone.getInt("x1")) <= Phone.getInt("HEAT_OFFSET") * 2 + 40;
    }

    static void walkIntoReach() {
        Phone.hold(Canvas.KEY_NUM6);
        Phone.waitFor("reach", new Phone.Condition() {
            public boolean holds() {
                return inReach();
            }
        });
        Phone.release(Canvas.KEY_NUM6);
    }

    static final String[] DAMAGE = {"HANDtoHEAD_DAMAGE1", "FEATtoHEAD_DAMAGE1", "HANDtoBODY_DAMAGE1",
            "FEATtoBODY_DAMAGE1", "APERKOT_DAMAGE1"};

    /**
     * Lands one of the blows 8 to 12 with the opponent in state s2, a different blow each try so
     * that no blow wears out; returns the life it took and the blow's damage.
     */
    static int[] blowAgainst(final int s2) {
        for (int attempt = 0; attempt < 50; attempt++) {
            walkIntoReach();
            final int blow = attempt % 5;
            final int[] before = new int[1];
            Phone.onDisplay(new Runnable() {
                public void run() {
                    before[0] = Phone.getInt("life2");
                    Phone.set("s2", Integer.valueOf(s2));
                    // the last frame before the blow
                    Phone.set("s1", Integer.valueOf(42 + blow));
                }
            });
            Phone.ticks(4);
            int taken = before[0] - Phone.getInt("life2");
            if (taken != 0) {
                return new int[] {taken, Phone.getInt(DAMAGE[blow])};
            }
        }
        throw new AssertionError("every blow missed");
    }

    /** Player 1 has no blow waiting: the last key pressed has been taken. */
    static boolean queueEmpty() {
        return ((int[]) Phone.get("query"))[0] == 0;
    }

    /** Watches the computer fighter for a while and tells which of its states came up. */
    static boolean[] watchComputer(int level) {
        Phone.set("level", Integer.valueOf(level));
        boolean[] seen = new boolean[3];
        for (int tick = 0; tick < 400 && !(seen[0] && seen[1] && seen[2]); tick++) {
            final boolean apart = tick % 50 == 0;
            Phone.ticks(1);
            if (inReach() && queueEmpty()) {
                Phone.press(Canvas.KEY_NUM1);
            }
            int s2 = Phone.getInt("s2");
            seen[0] |= s2 == 1;
            seen[1] |= s2 >= 8 && s2 <= 13;
            seen[2] |= s2 == 14 || s2 == 15;
            Phone.onDisplay(new Runnable() {
                public void run() {
                    Phone.set("life1", Integer.valueOf(300));
                    Phone.set("life2", Integer.valueOf(300));
                    if (apart || Phone.getInt("x2") - Phone.getInt("x1") < 20) {
                        Phone.set("x1", Integer.valueOf(10));
                        Phone.set("x2", Integer.valueOf(54));
                    }
                }
            });
        }
        return seen;
    }

    /** Puts the computer in state s2 with player 1 standing in reach and lets Decide choose. */
    static boolean startsBlow(int s2) {
        Phone.set("x1", Integer.valueOf(10));
        Phone.set("x2", Integer.valueOf(25));
        Phone.set("s1", Integer.valueOf(0));
        Phone.set("s2", Integer.valueOf(s2));
        Phone.set("IsForward2", Boolean.FALSE);
        Phone.set("IsBlock2", Boolean.FALSE);
        Phone.call("Decide");
        int chosen = Phone.getInt("s2");
        return chosen >= 2 && chosen <= 7;
    }

    @Test
    public void blowsBlocksSuperComputerAndLightControl() {
        Phone.toMainMenu();
        FatalityTest.survivalOn(0);

        Phone.press(Canvas.KEY_NUM0);
        assertFalse("no super before the heat is full", Phone.getBoolean("IsSuper1"));
        assertEquals(0, ((int[]) Phone.get("query"))[0]);

        int x1 = Phone.getInt("x1");
        Phone.hold(Canvas.KEY_NUM6);
        Phone.ticks(3);
        Phone.release(Canvas.KEY_NUM6);
        assertTrue("walks", Phone.getInt("x1") > x1 || inReach());

        int[] clean = blowAgainst(0);
        assertEquals("a clean blow", clean[1], clean[0]);
        int[] blocked = blowAgainst(14);
        assertEquals("a blow against a block", blocked[1] / 5, blocked[0]);

        Phone.set("Super1Counter", Integer.valueOf(Phone.getInt("SUPER_HEAT_ALLOWED")));
        Phone.press(Canvas.KEY_NUM0);
        assertTrue("the super once the heat is full", Phone.getBoolean("IsSuper1"));

        Phone.set("IsFullControl", Boolean.FALSE);
        boolean struck = false;
        for (int tick = 0; tick < 100 && !struck; tick++) {
            if (queueEmpty()) {
                Phone.press(Canvas.KEY_NUM1);
            }
            Phone.ticks(1);
            int s1 = Phone.getInt("s1");
            struck = s1 >= 8 && s1 <= 12 || s1 >= 32 && s1 <= 36 || s1 >= 42 && s1 <= 46;
        }
        assertTrue("light control strikes", struck);

        final int[] blows = new int[2];
        Phone.onDisplay(new Runnable() {
            public void run() {
                Phone.set("level", Integer.valueOf(0));
                int after0 = ((byte[]) Phone.get("statesExchange2"))[0] - 1;
                for (int call = 0; call < 100; call++) {
                    blows[0] += startsBlow(0) ? 1 : 0;
                    blows[1] += startsBlow(after0) ? 1 : 0;
                }
            }
        });
        assertEquals("level 0 starts no blow in state 0", 0, blows[0]);
        assertTrue("level 0 strikes from the state after 0", blows[1] > 0);

        for (int level = 0; level < 3; level++) {
            boolean[] seen = watchComputer(level);
            assertTrue("level " + level + " walks", seen[0]);
            assertTrue("level " + level + " strikes", seen[1]);
            if (level > 0) {
                assertTrue("level " + level + " blocks", seen[2]);
            }
        }
    }
}
