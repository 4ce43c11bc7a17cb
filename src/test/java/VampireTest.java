/*
 * Enters the mode reached with two presses of 8 and picks fighters 0 and 1, checking that the same
 * fighter twice is refused. Both lives must start at 150. Blows are landed until one raises life1
 * by exactly the damage it reports. The match is then ended and screen 2, subscreen 2 must follow.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import javax.microedition.lcdui.Canvas;

import org.junit.Test;

/** Job 10: two different fighters, halved lives, each clean blow heals the striker. */
public class VampireTest {

    /** Game, one of the modes with both fighters chosen, its intro, then the two fighters. */
    static void twoFighterMode(int mode) {
        Phone.press(Canvas.KEY_NUM5);
        for (int i = 0; i < mode; i++) {
            Phone.press(Canvas.KEY_NUM8);
        }
        Phone.press(Canvas.KEY_NUM5);
        assertEquals(19, Phone.subscreen());
        Phone.press(Canvas.KEY_NUM1);
        Phone.chooseFighter(0);
        assertTrue(Phone.getBoolean("IsOpponentSelection"));
        assertEquals(10, Phone.subscreen());
        Phone.press(Canvas.KEY_NUM5);
        // With fighter 0 already taken, pressing 5 must leave subscreen 10 unchanged.
        assertEquals("the same fighter twice is refused", 10, Phone.subscreen());
        Phone.chooseFighter(1);
        assertEquals(11, Phone.subscreen());
        Phone.waitForFight();
        assertEquals(0, Phone.getInt("bodyNumber1"));
        assertEquals(1, Phone.getInt("bodyNumber2"));
    }

    @Test
    public void blowsHealTheStrikerAndTheMatchEndsInTheModeMenu() {
        Phone.toMainMenu();
        twoFighterMode(2);
        assertEquals(150, Phone.getInt("life1"));
        assertEquals(150, Phone.getInt("life2"));
        boolean healed = false;
        // Up to 20 blows are tried, stopping at the first whose gain in life1 equals the damage,
        // e.g. life1 rising from 120 to 135 for 15 taken.
        for (int attempt = 0; attempt < 20 && !healed; attempt++) {
            int life1 = Phone.getInt("life1");
            int taken = FightTest.blowAgainst(0)[0];
            healed = Phone.getInt("life1") - life1 == taken;
        }
        assertTrue("a clean blow heals the striker by the life it takes", healed);
        TournamentTest.endMatch("life2");
        // Once the match ends, the test waits for screen 2, subscreen 2.
        Phone.waitForScreen(2, 2);
    }
}
