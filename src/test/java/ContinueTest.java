/*
 * Wins one tournament match to create the "SAVE" record store, leaves through the fight menu and
 * zeroes the tournament fields. It then checks that "continue" restores the saved values. Finally
 * it loses the next match and checks that the save is deleted and the game returns to the main
 * menu. The game is driven in the emulator through Phone and TournamentTest.
 */
import static org.junit.Assert.assertEquals;

import javax.microedition.lcdui.Canvas;

import org.junit.Test;

/** Job 8 and a lost match: "continue" only while "SAVE" exists, and it restores the tournament. */
public class ContinueTest {

    @Test
    public void continueRestoresTheSavedTournamentAndALostMatchEndsIt() {
        Phone.toMainMenu();
        TournamentTest.oneRound();
        // Two presses of 5 lead to the menu whose topic count is checked; with no "SAVE" store it
        // offers a single topic.
        Phone.press(Canvas.KEY_NUM5);
        Phone.press(Canvas.KEY_NUM5);
        assertEquals("without a save only a new tournament", 1, Phone.getInt("menu_number_of_topics"));
        Phone.pressStar();
        Phone.pressStar();
        TournamentTest.newTournament(3);
        TournamentTest.winMatch();
        assertEquals(1, Phone.records("SAVE"));

        // the fight menu's "main menu"
        Phone.waitForFight();
        Phone.pressStar();
        assertEquals(14, Phone.subscreen());
        Phone.press(Canvas.KEY_NUM8);
        Phone.press(Canvas.KEY_NUM8);
        Phone.press(Canvas.KEY_NUM5);
        assertEquals(1, Phone.subscreen());
        // The three fields are zeroed so that the values checked after continue can only have come
        // from the save.
        Phone.set("bodyNumber1", Integer.valueOf(0));
        Phone.set("opponent_number", Integer.valueOf(0));
        Phone.set("total_wins", Integer.valueOf(0));

        Phone.press(Canvas.KEY_NUM5);
        Phone.press(Canvas.KEY_NUM5);
        // Now that "SAVE" has a record, the menu offers two topics, and 8 moves to the second one,
        // continue.
        assertEquals(2, Phone.getInt("menu_number_of_topics"));
        Phone.press(Canvas.KEY_NUM8);
        Phone.press(Canvas.KEY_NUM5);
        assertEquals(11, Phone.subscreen());
        // newTournament(3) picked fighter 3 and one match was won, so the save brings back fighter
        // 3, opponent index 1 and one win.
        assertEquals(3, Phone.getInt("bodyNumber1"));
        assertEquals(1, Phone.getInt("opponent_number"));
        assertEquals(1, Phone.getInt("total_wins"));
        int[][] opponents = (int[][]) Phone.get("opponents");
        // The opponent shown is entry 1 in fighter 3's row of the opponents table.
        assertEquals(opponents[3][1], Phone.getInt("bodyNumber2"));

        // this match is lost
        TournamentTest.endMatch("life1");
        assertEquals(17, Phone.subscreen());
        // A value of -1 from Phone.records means the store can no longer be opened, so losing
        // deleted the save.
        assertEquals(-1, Phone.records("SAVE"));
        Phone.waitForScreen(2, 1);
    }
}
