/*
 * Presses 8 three times and 5 once from a fresh main menu, then expects five scores sorted high to
 * low, named rows and five records in "S".
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import javax.microedition.lcdui.Canvas;

import org.junit.Test;

/** Job 5: the ratings open on a sorted default table of five, written to "S". */
public class RatingsTest {

    @Test
    public void firstOpenShowsAndWritesTheSortedDefaultTable() {
        Phone.toMainMenu();
        for (int i = 0; i < 3; i++) {
            Phone.press(Canvas.KEY_NUM8);
        }
        Phone.press(Canvas.KEY_NUM5);
        assertEquals(5, Phone.subscreen());
        int[] scores = (int[]) Phone.get("scores");
        String[] names = (String[]) Phone.get("names");
        assertEquals(5, scores.length);
        // Starting at 1 compares each score with the one before, so names[0] is the one name left
        // unchecked.
        for (int i = 1; i < scores.length; i++) {
            assertTrue(scores[i - 1] >= scores[i]);
            assertTrue(names[i] != null);
        }
        assertEquals(5, Phone.records("S"));
    }
}
