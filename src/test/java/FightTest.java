/*
 * Runs one survival fight through its mechanics. It checks that the FIGHT label keeps both
 * fighters at their starting places and that a super is refused until Super1Counter reaches
 * SUPER_HEAT_ALLOWED. It also checks that clean and blocked blows take the expected life, that
 * light control strikes by itself, and that Decide and the running computer fighter walk, strike
 * and block at every level. The helpers set Universal's fields through Phone to force a blow or a
 * decision, and they measure the effect by waiting for the game's time field to change.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import javax.microedition.lcdui.Canvas;

import org.junit.Test;

/** Job 12: blows, blocks, the super's heat, the computer fighter and light control. */
public class FightTest {

    static boolean inReach() {
        // The fighters are in reach when the gap x2 - x1 is at most HEAT_OFFSET + 20, written here
        // doubled; with HEAT_OFFSET 10, a gap of 30 is in reach and a gap of 31 is not.
        return 2 * (Phone.getInt("x2") - Phone.getInt("x1")) <= Phone.getInt("HEAT_OFFSET") * 2 + 40;
    }

    static void walkIntoReach() {
        // Holding 6 walks player 1 toward player 2 until inReach holds; then the key is let go.
        Phone.hold(Canvas.KEY_NUM6);
        Phone.waitFor("reach", new Phone.Condition() {
            public boolean holds() {
                return inReach();
            }
        });
        Phone.release(Canvas.KEY_NUM6);
    }

    /**
     * Damage field names indexed by blow 0 to 4, the same index blowAgainst adds to 42 for player
     * 1's state.
     */
    static final String[] DAMAGE = {"HANDtoHEAD_DAMAGE1", "FEATtoHEAD_DAMAGE1", "HANDtoBODY_DAMAGE1",
            "FEATtoBODY_DAMAGE1", "APERKOT_DAMAGE1"};

    /**
     * Lands one of the blows 8 to 12 with the opponent in state s2, a different blow each try so
     * that no blow wears out; returns the life it took, the blow's damage and how far the opponent
     * moved on the tick it landed.
     */
    static int[] blowAgainst(final int s2) {
        // Up to 50 attempts, each walking back into reach, with the blow cycling through the five
        // so that a miss is retried with the next one.
        for (int attempt = 0; attempt < 50; attempt++) {
            walkIntoReach();
            final int blow = attempt % 5;
            // One-element arrays let the anonymous runnables hand their values back to this
            // thread.
            final int[] before = new int[2];
            final long[] time = new long[1];
            Phone.onDisplay(new Runnable() {
                public void run() {
                    before[0] = Phone.getInt("life2");
                    before[1] = Phone.getInt("x2");
                    // time changes once per game tick, as Phone.ticks assumes; it is read together
                    // with life2 and x2 so that the tick of the blow can be spotted.
                    time[0] = ((Long) Phone.get("time")).longValue();
                    Phone.set("s2", Integer.valueOf(s2));
                    // the last frame before the blow
                    Phone.set("s1", Integer.valueOf(42 + blow));
                }
            });
            // The blow gets four ticks to land; if life2 never changes, the attempt counts as a
            // miss.
            for (int tick = 0; tick < 4; tick++) {
                final int[] now = new int[2];
                Phone.waitFor("a tick", new Phone.Condition() {
                    public boolean holds() {
                        final boolean[] ticked = new boolean[1];
                        // time, life2 and x2 are read in one display job, so the values belong to
                        // the same tick whose change was seen.
                        Phone.onDisplay(new Runnable() {
                            public void run() {
                                long t = ((Long) Phone.get("time")).longValue();
                                ticked[0] = t != time[0];
                                time[0] = t;
                                now[0] = Phone.getInt("life2");
                                now[1] = Phone.getInt("x2");
                            }
                        });
                        return ticked[0];
                    }
                });
                if (now[0] != before[0]) {
                    // Returns the life taken, the blow's damage field and x2's shift; for example,
                    // life2 going from 300 to 280 gives 20 taken.
                    return new int[] {before[0] - now[0], Phone.getInt(DAMAGE[blow]), now[1] - before[1]};
                }
            }
        }
        throw new AssertionError("every blow missed");
    }

    /** Player 1 has no blow waiting: the last key pressed has been taken. */
    static boolean queueEmpty() {
        // query[0] is read as player 1's waiting blow, with 0 meaning none.
        return ((int[]) Phone.get("query"))[0] == 0;
    }

    /** Watches the computer fighter for a while and tells which of its states came up. */
    static boolean[] watchComputer(int level) {
        Phone.set("level", Integer.valueOf(level));
        boolean[] seen = new boolean[2];
        // Stops as soon as both a walking state and a blow state have been seen, or after 400
        // ticks.
        for (int tick = 0; tick < 400 && !(seen[0] && seen[1]); tick++) {
            // Every 50th tick, starting with tick 0, the fighters are set apart again whatever
            // their distance.
            final boolean apart = tick % 50 == 0;
            Phone.ticks(1);
            // Player 1 strikes whenever in reach with nothing queued, which gives the computer
            // something to answer.
            if (inReach() && queueEmpty()) {
                Phone.press(Canvas.KEY_NUM1);
            }
            int s2 = Phone.getInt("s2");
            // State 1 counts as walking, and states 8 to 13 count as a blow.
            seen[0] |= s2 == 1;
            seen[1] |= s2 >= 8 && s2 <= 13;
            Phone.onDisplay(new Runnable() {
                public void run() {
                    // Both lives are reset every tick, so neither fighter can lose while being
                    // watched.
                    Phone.set("life1", Integer.valueOf(300));
                    Phone.set("life2", Integer.valueOf(300));
                    // Fighters closer than 20 apart are put back at 10 and 54, the starting places
                    // checked during the FIGHT label.
                    if (apart || Phone.getInt("x2") - Phone.getInt("x1") < 20) {
                        Phone.set("x1", Integer.valueOf(10));
                        Phone.set("x2", Integer.valueOf(54));
                    }
                }
            });
        }
        return seen;
    }

    /** Puts player 1 in state s1 and the computer in state s2, dx apart, and lets Decide choose. */
    static int decides(int s1, int s2, int dx) {
        // These sets run directly because decides is only called from inside an onDisplay job, and
        // serially runs code in place on the display's thread.
        Phone.set("x1", Integer.valueOf(10));
        Phone.set("x2", Integer.valueOf(10 + dx));
        Phone.set("s1", Integer.valueOf(s1));
        Phone.set("s2", Integer.valueOf(s2));
        // Clearing these flags keeps an earlier step's movement or block from steering Decide.
        Phone.set("IsForward2", Boolean.FALSE);
        Phone.set("IsBlock2", Boolean.FALSE);
        Phone.call("Decide");
        return Phone.getInt("s2");
    }

    /** With player 1 standing in reach, Decide starts a blow for the computer in state s2. */
    static boolean startsBlow(int s2) {
        int chosen = decides(0, s2, 15);
        // With the fighters 15 apart, states 2 to 7 are counted as Decide starting a blow.
        return chosen >= 2 && chosen <= 7;
    }

    @Test
    public void blowsBlocksSuperComputerAndLightControl() {
        Phone.toMainMenu();
        FatalityTest.survivalChosen(0);
        Phone.waitForScreen(8, -1);
        final int[] label = new int[3];
        do {
            Phone.onDisplay(new Runnable() {
                public void run() {
                    label[0] = Phone.getInt("x1");
                    label[1] = Phone.getInt("x2");
                    // The sum reaches 0 when the label is gone, the same end waitForFight waits
                    // for; until then the fighters must not have moved.
                    label[2] = Phone.getInt("fight_lable_state") + Phone.getInt("FIGHT_LABLE_NUMBER_OF_VISIBLE_STATES");
                }
            });
            assertEquals("x1 through the FIGHT label", 10, label[0]);
            assertEquals("x2 through the FIGHT label", 54, label[1]);
        } while (label[2] != 0);
        Phone.waitForFight();

        // 0 asks for the super; while the heat is not full, nothing is queued.
        Phone.press(Canvas.KEY_NUM0);
        assertFalse("no super before the heat is full", Phone.getBoolean("IsSuper1"));
        assertEquals(0, ((int[]) Phone.get("query"))[0]);

        int x1 = Phone.getInt("x1");
        Phone.hold(Canvas.KEY_NUM6);
        Phone.ticks(3);
        Phone.release(Canvas.KEY_NUM6);
        // Either x1 grew or player 1 was already in reach.
        assertTrue("walks", Phone.getInt("x1") > x1 || inReach());

        int[] clean = blowAgainst(0);
        assertEquals("a clean blow", clean[1], clean[0]);
        // A clean hit moves the opponent by exactly HEAT_OFFSET on the tick it lands.
        assertEquals("a hit pushes back", Phone.getInt("HEAT_OFFSET"), clean[2]);
        int[] blocked = blowAgainst(14);
        // Against the blocking state 14, a blow takes a fifth of its damage under integer
        // division; damage 23 takes 4.
        assertEquals("a blow against a block", blocked[1] / 5, blocked[0]);

        // With the heat counter at the allowed value, the next 0 starts the super.
        Phone.set("Super1Counter", Integer.valueOf(Phone.getInt("SUPER_HEAT_ALLOWED")));
        Phone.press(Canvas.KEY_NUM0);
        assertTrue("the super once the heat is full", Phone.getBoolean("IsSuper1"));

        // With IsFullControl off, pressing 1 alone must still bring player 1 into a striking state
        // within 100 ticks.
        Phone.set("IsFullControl", Boolean.FALSE);
        boolean struck = false;
        for (int tick = 0; tick < 100 && !struck; tick++) {
            if (queueEmpty()) {
                Phone.press(Canvas.KEY_NUM1);
            }
            Phone.ticks(1);
            int s1 = Phone.getInt("s1");
            // The three ranges are blows 8 to 12, the frames two before them (32 to 36) and the
            // last frames before them (42 to 46), as the states set elsewhere in this class show.
            struck = s1 >= 8 && s1 <= 12 || s1 >= 32 && s1 <= 36 || s1 >= 42 && s1 <= 46;
        }
        assertTrue("light control strikes", struck);

        final int[] decisions = new int[4];
        Phone.onDisplay(new Runnable() {
            public void run() {
                Phone.set("level", Integer.valueOf(0));
                // after0 is the state the test treats as following state 0, taken as
                // statesExchange2[0] minus 1.
                int after0 = ((byte[]) Phone.get("statesExchange2"))[0] - 1;
                // Every call runs inside one display job, so no game tick moves the fighters
                // between calls; the assertions only need each choice to come up at least once in
                // 100 calls.
                for (int call = 0; call < 100; call++) {
                    decisions[0] += startsBlow(0) ? 1 : 0;
                    decisions[1] += startsBlow(after0) ? 1 : 0;
                }
                // player 1 two frames before blow 9, the computer standing at the edge of its reach
                for (int level = 1; level < 3; level++) {
                    Phone.set("level", Integer.valueOf(level));
                    for (int call = 0; call < 100; call++) {
                        // Player 1 is two frames before blow 9 and 20 away; state 14 is the block,
                        // as in blowAgainst(14).
                        decisions[level + 1] += decides(33, 0, 20) == 14 ? 1 : 0;
                    }
                }
            }
        });
        assertEquals("level 0 starts no blow in state 0", 0, decisions[0]);
        assertTrue("level 0 strikes from the state after 0", decisions[1] > 0);
        assertTrue("level 1 blocks", decisions[2] > 0);
        assertTrue("level 2 blocks", decisions[3] > 0);

        // Each level is watched with the live game running, unlike the direct calls to Decide
        // above.
        for (int level = 0; level < 3; level++) {
            boolean[] seen = watchComputer(level);
            assertTrue("level " + level + " walks", seen[0]);
            assertTrue("level " + level + " strikes", seen[1]);
        }
    }
}
