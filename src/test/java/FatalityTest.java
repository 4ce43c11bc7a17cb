/*
 * Plays one survival fight on each of the four arenas. In each fight it zeroes the opponent's
 * life, waits for "finish him" and presses 5 to start the fatality on player 2. It then waits for
 * the fatality to complete, for the win and for the next opponent, and returns to the main menu
 * through the fight menu before the next arena. survivalOn and survivalChosen are also used by
 * other tests to reach a fight.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import javax.microedition.lcdui.Canvas;

import org.junit.Test;

/** Job 12: a round ends with a winner and "finish him", and the fatality completes on each arena. */
public class FatalityTest {

    /** Main menu, game, stay alive, the intro, an arena, the first fighter; then the fight. */
    static void survivalOn(int arena) {
        survivalChosen(arena);
        Phone.waitForFight();
        assertEquals(arena, Phone.getInt("BG_NUMBER"));
    }

    /** Main menu, game, stay alive, the intro, an arena, the first fighter. */
    static void survivalChosen(int arena) {
        Phone.press(Canvas.KEY_NUM5);
        Phone.press(Canvas.KEY_NUM8);
        Phone.press(Canvas.KEY_NUM5);
        // From the main menu, 5, 8 and 5 pick the game's second entry, which shows subscreen 19; 1
        // leaves it for the arena list on subscreen 16.
        assertEquals(19, Phone.subscreen());
        Phone.press(Canvas.KEY_NUM1);
        assertEquals(16, Phone.subscreen());
        // Each 8 moves the arena cursor one place down from the first, so arena 2 takes two
        // presses.
        for (int i = 0; i < arena; i++) {
            Phone.press(Canvas.KEY_NUM8);
        }
        Phone.press(Canvas.KEY_NUM5);
        assertEquals(10, Phone.subscreen());
        Phone.chooseFighter(0);
    }

    @Test
    public void finishHimAndTheFatalityOnEveryArena() {
        Phone.toMainMenu();
        TournamentTest.oneRound();
        for (int arena = 0; arena < 4; arena++) {
            survivalOn(arena);
            Phone.onDisplay(new Runnable() {
                public void run() {
                    // Set on the display's thread so the opponent's life drops between two game
                    // steps.
                    Phone.set("life2", Integer.valueOf(0));
                }
            });
            Phone.waitFor("finish him", new Phone.Condition() {
                public boolean holds() {
                    return !Phone.getBoolean("IsFight") && Phone.getBoolean("IsWaitForFatality")
                            && Phone.getInt("wait_for_fatality_state") > 10;
                }
            });
            // After "finish him" the winner, player 1, must stand in state 5.
            assertEquals("the winner's pose", 5, Phone.getInt("s1"));
            Phone.press(Canvas.KEY_NUM5);
            // Checked straight after the press, because press waits for the game's response; by
            // then the fatality may already be complete.
            assertTrue(Phone.getBoolean("IsProcessFatality2") || Phone.getBoolean("IsCompleteFatality2"));
            Phone.waitFor("the fatality", new Phone.Condition() {
                public boolean holds() {
                    return Phone.getBoolean("IsCompleteFatality2");
                }
            });
            // Once the fatality is complete, its label must have been set.
            assertTrue(Phone.get("fatality_lable") != null);
            Phone.waitFor("the winner", new Phone.Condition() {
                public boolean holds() {
                    // The game may already have left the fight for screen 2 when this is polled,
                    // so either outcome counts.
                    return Phone.getBoolean("IsWin") || Phone.screen() == 2;
                }
            });
            Phone.waitFor("the next opponent", new Phone.Condition() {
                public boolean holds() {
                    return Phone.screen() == 2 && Phone.subscreen() == 11;
                }
            });
            // One opponent has been beaten, so the index has moved from 0 to 1.
            assertEquals(1, Phone.getInt("opponent_number"));
            // back to the main menu through the fight menu
            Phone.waitForFight();
            Phone.pressStar();
            // In the fight menu, two presses of 8 reach the main menu entry, the same path
            // ContinueTest takes.
            Phone.press(Canvas.KEY_NUM8);
            Phone.press(Canvas.KEY_NUM8);
            Phone.press(Canvas.KEY_NUM5);
            assertEquals(1, Phone.subscreen());
        }
    }
}
