/*
 * Starts the two-fighter mode with REGIME 3 and empties player 1's life on the display's thread.
 * It waits for the round to end and checks that one of player 1's fatality flags is up, then that
 * the win is counted for player 2.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

/** Job 11: in the bloody duel the loser gets the fatality, even in the first of three rounds. */
public class DuelTest {

    @Test
    public void theLoserGetsTheFatality() {
        Phone.toMainMenu();
        assertEquals(3, Phone.getInt("NUMBER_OF_ROUNDS"));
        VampireTest.twoFighterMode(3);
        assertEquals(3, Phone.getInt("REGIME"));
        // Run on the display's thread so life1 changes between two game steps, not in the middle
        // of one.
        Phone.onDisplay(new Runnable() {
            public void run() {
                Phone.set("life1", Integer.valueOf(0));
            }
        });
        Phone.waitFor("the end of the round", new Phone.Condition() {
            public boolean holds() {
                // Fighting has stopped and either player 2 stands in state 5, the pose
                // FatalityTest checks as the winner's, or the win is already flagged.
                return !Phone.getBoolean("IsFight") && (Phone.getInt("s2") == 5 || Phone.getBoolean("IsWin"));
            }
        });
        assertTrue("the fatality waits for the loser", Phone.getBoolean("IsFatality1")
                || Phone.getBoolean("IsProcessFatality1") || Phone.getBoolean("IsCompleteFatality1"));
        Phone.waitForScreen(2, 2);
        assertEquals(1, Phone.getInt("win2"));
    }
}
