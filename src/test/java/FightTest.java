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

    /** Lands a foot-to-head blow (key 1) with the opponent in state s2; returns the life it took. */
    static int blowAgainst(final int s2) {
        for (int attempt = 0; attempt < 50; attempt++) {
            walkIntoReach();
            final int[] before = new int[1];
            Phone.onDisplay(new Runnable() {
                public void run() {
                    before[0] = Phone.getInt("life2");
                    Phone.set("s2", Integer.valueOf(s2));
                    Phone.set("s1", Integer.valueOf(43));
                }
            });
            Phone.ticks(4);
            int taken = before[0] - Phone.getInt("life2");
            if (taken != 0) {
                return taken;
            }
        }
        throw new AssertionError("every blow missed");
    }

    /** Watches the computer fighter for a while and tells which of its states came up. */
    static boolean[] watchComputer(int level) {
        Phone.set("level", Integer.valueOf(level));
        boolean[] seen = new boolean[3];
        for (int tick = 0; tick < 400 && !(seen[0] && seen[1] && seen[2]); tick++) {
            Phone.ticks(1);
            if (inReach() && Phone.getInt("s1") == 0) {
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
                    if (Phone.getInt("x2") - Phone.getInt("x1") < 20) {
                        Phone.set("x1", Integer.valueOf(10));
                        Phone.set("x2", Integer.valueOf(54));
                    }
                }
            });
        }
        return seen;
    }

    @Test
    public void blowsBlocksSuperComputerAndLightControl() {
        Phone.toMainMenu();
        FatalityTest.survivalOn(0);
        int damage = Phone.getInt("FEATtoHEAD_DAMAGE1");

        Phone.press(Canvas.KEY_NUM0);
        assertFalse("no super before the heat is full", Phone.getBoolean("IsSuper1"));
        assertEquals(0, ((int[]) Phone.get("query"))[0]);

        int x1 = Phone.getInt("x1");
        Phone.hold(Canvas.KEY_NUM6);
        Phone.ticks(3);
        Phone.release(Canvas.KEY_NUM6);
        assertTrue("walks", Phone.getInt("x1") > x1 || inReach());

        assertEquals("a clean blow", damage, blowAgainst(0));
        assertEquals("a blow against a block", damage / 5, blowAgainst(14));

        Phone.set("Super1Counter", Integer.valueOf(Phone.getInt("SUPER_HEAT_ALLOWED")));
        Phone.press(Canvas.KEY_NUM0);
        assertTrue("the super once the heat is full", Phone.getBoolean("IsSuper1"));

        for (int level = 0; level < 3; level++) {
            boolean[] seen = watchComputer(level);
            assertTrue("level " + level + " walks", seen[0]);
            assertTrue("level " + level + " strikes", seen[1]);
            if (level > 0) {
                assertTrue("level " + level + " blocks", seen[2]);
            }
        }

        Phone.set("level", Integer.valueOf(0));
        Phone.set("IsFullControl", Boolean.FALSE);
        assertTrue(Phone.getBoolean("IsFight"));
        Phone.press(Canvas.KEY_NUM1);
        Phone.waitFor("a blow under light control", new Phone.Condition() {
            public boolean holds() {
                int s1 = Phone.getInt("s1");
                return s1 >= 8 && s1 <= 12;
            }
        });
    }
}
