/*
 * Cuts fights to one round, starts survival on arena 1 and waits for the computer's blow to lower
 * life1. It ends the round by zeroing life2 and then waits for the next opponent's fight. That
 * fight must run on the same arena with life1 unchanged.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

/** Job 9: stay alive on the chosen arena, with 1500 life carried from fight to fight. */
public class SurvivalTest {

    @Test
    public void chosenArenaAndLifeCarriedOver() {
        Phone.toMainMenu();
        TournamentTest.oneRound();
        FatalityTest.survivalOn(1);
        assertEquals(1500, Phone.getInt("life1"));
        FightTest.walkIntoReach();
        Phone.waitFor("the computer's blow", new Phone.Condition() {
            public boolean holds() {
                return Phone.getInt("life1") < 1500;
            }
        });
        Phone.onDisplay(new Runnable() {
            public void run() {
                // The write goes through onDisplay, as all the lives written in these tests do.
                Phone.set("life2", Integer.valueOf(0));
            }
        });
        Phone.waitFor("the end of the round", new Phone.Condition() {
            public boolean holds() {
                return !Phone.getBoolean("IsFight") && Phone.getInt("s1") == 5;
            }
        });
        int left = Phone.getInt("life1");
        // left must lie strictly between 0 and 1500: the blow has landed and the fighter survived,
        // so the final equality really tests carrying the life over.
        assertTrue(left > 0 && left < 1500);
        Phone.waitFor("the next opponent", new Phone.Condition() {
            public boolean holds() {
                return Phone.screen() == 2 && Phone.subscreen() == 11;
            }
        });
        Phone.waitForFight();
        assertEquals(1, Phone.getInt("opponent_number"));
        assertEquals(1, Phone.getInt("BG_NUMBER"));
        assertEquals(left, Phone.getInt("life1"));
    }
}
