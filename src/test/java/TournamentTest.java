/*
 * Plays a whole tournament at one round a match. For each of six matches it checks the opponent
 * against the opponents table and the arena range, then wins by zeroing the opponent's life.
 * Between matches one "SAVE" record must exist. After the last match that record must be gone, and
 * the entered name must appear in the ratings with the score computed from the totals.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import javax.microedition.lcdui.Canvas;

import org.junit.Test;

/** Job 7: a tournament of six matches, the progress saved after each, then rating and name. */
public class TournamentTest {

    /** Settings, fight parameters: one round a match, to keep the test short. */
    static void oneRound() {
        Phone.press(Canvas.KEY_NUM8);
        Phone.press(Canvas.KEY_NUM5);
        Phone.press(Canvas.KEY_NUM8);
        Phone.press(Canvas.KEY_NUM5);
        assertEquals(7, Phone.subscreen());
        Phone.press(Canvas.KEY_NUM8);
        Phone.press(Canvas.KEY_NUM8);
        // Steps with 4 until the value reaches 1 rather than a fixed count, so any starting value
        // works as long as 4 passes through 1.
        while (Phone.getInt("NUMBER_OF_ROUNDS") != 1) {
            Phone.press(Canvas.KEY_NUM4);
        }
        Phone.pressStar();
        Phone.pressStar();
        assertEquals(1, Phone.subscreen());
    }

    /** Main menu, game, tournament in hell, new tournament, the intro text, the face strip. */
    static void newTournament(int fighter) {
        Phone.press(Canvas.KEY_NUM5);
        Phone.press(Canvas.KEY_NUM5);
        assertEquals(18, Phone.subscreen());
        Phone.press(Canvas.KEY_NUM5);
        assertEquals(19, Phone.subscreen());
        Phone.press(Canvas.KEY_NUM1);
        assertEquals(10, Phone.subscreen());
        Phone.chooseFighter(fighter);
        assertEquals(11, Phone.subscreen());
    }

    /** Ends each round with the opponent's life spent, until the match is over. */
    static void winMatch() {
        endMatch("life2");
    }

    static void endMatch(final String life) {
        Phone.waitForFight();
        // The condition is polled repeatedly, and each poll that finds no screen 2 zeroes the
        // given life, so every round ends quickly and the return to screen 2 ends the wait.
        Phone.waitFor("the end of the match", new Phone.Condition() {
            public boolean holds() {
                if (Phone.screen() == 2) {
                    return true;
                }
                // The write is guarded by IsFight and a positive life, so lives are touched only
                // during a fight and a life already at 0 is left alone.
                Phone.onDisplay(new Runnable() {
                    public void run() {
                        if (Phone.getBoolean("IsFight") && Phone.getInt(life) > 0) {
                            Phone.set(life, Integer.valueOf(0));
                        }
                    }
                });
                return false;
            }
        });
    }

    @Test
    public void sixWonMatchesLeadToTheNameInTheRatings() {
        Phone.toMainMenu();
        oneRound();
        newTournament(2);
        assertEquals(2, Phone.getInt("bodyNumber1"));
        // Row 2 belongs to fighter 2, chosen above, and opponents[2][match] is the body expected
        // in that match.
        int[][] opponents = (int[][]) Phone.get("opponents");
        for (int match = 0; match < 6; match++) {
            Phone.waitForFight();
            assertEquals(match, Phone.getInt("opponent_number"));
            assertEquals(opponents[2][match], Phone.getInt("bodyNumber2"));
            int arena = Phone.getInt("BG_NUMBER");
            assertTrue(arena >= 0 && arena < 4);
            winMatch();
            if (match < 5) {
                assertEquals(11, Phone.subscreen());
                assertEquals(1, Phone.records("SAVE"));
                assertEquals(match + 1, Phone.getInt("opponent_number"));
            }
        }
        assertEquals(15, Phone.subscreen());
        Phone.waitFor("the name entry", new Phone.Condition() {
            public boolean holds() {
                return Phone.subscreen() == 12;
            }
        });
        assertEquals("the tournament's end drops the save", -1, Phone.records("SAVE"));
        // Example: 6 wins, 0 losses, 300 life gained and 50 lost give 600 - 0 + 300 - 50 = 850.
        int rating = 100 * Phone.getInt("total_wins") - 100 * Phone.getInt("total_loses")
                + Phone.getInt("total_life_plus") - Phone.getInt("total_life_minus");
        Phone.press(Canvas.KEY_NUM8);
        Phone.press(Canvas.KEY_NUM6);
        Phone.press(Canvas.KEY_NUM8);
        Phone.press(Canvas.KEY_NUM8);
        Phone.press(Canvas.KEY_NUM5);
        assertEquals(5, Phone.subscreen());
        String[] names = (String[]) Phone.get("names");
        int[] scores = (int[]) Phone.get("scores");
        boolean entered = false;
        for (int i = 0; i < names.length; i++) {
            // The name is compared with its trailing spaces, as the names array holds it; |= keeps
            // the flag once any row matches both name and score.
            entered |= "bb          ".equals(names[i]) && scores[i] == rating;
        }
        assertTrue("the name stands in the ratings with its score", entered);
    }
}
