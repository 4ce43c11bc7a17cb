import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;

import javax.microedition.lcdui.Canvas;

import org.junit.Test;

/** Job 4: each info page opens on subscreen 9, scrolls within its text and any other key leaves. */
public class InfoTest {

    private static byte[] resource(String name) throws Exception {
        // Reads the resource from the classpath root one byte at a time; a missing resource leaves
        // in null, so the read throws.
        InputStream in = InfoTest.class.getResourceAsStream("/" + name);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        for (int b = in.read(); b != -1; b = in.read()) {
            out.write(b);
        }
        return out.toByteArray();
    }

    @Test
    public void everyPageOpensScrollsAndReturns() throws Exception {
        Phone.toMainMenu();
        // Two presses of 8 from the first entry reach the third entry, which opens the info menu
        // on subscreen 4.
        Phone.press(Canvas.KEY_NUM8);
        Phone.press(Canvas.KEY_NUM8);
        Phone.press(Canvas.KEY_NUM5);
        assertEquals(4, Phone.subscreen());
        for (int page = 0; page < 7; page++) {
            // The loop relies on the cursor being on the first page after each return, so page n
            // takes n presses of 8.
            for (int i = 0; i < page; i++) {
                Phone.press(Canvas.KEY_NUM8);
            }
            Phone.press(Canvas.KEY_NUM5);
            assertEquals(9, Phone.subscreen());
            assertArrayEquals(resource("t" + page + ".bin"), (byte[]) Phone.get("CodeArray"));
            assertEquals(0, Phone.getInt("start_line"));
            if (page == 0) {
                final int last = 15 - Phone.getInt("NUMBER_OF_LINES_AT_SCREEN");
                Phone.hold(Canvas.KEY_NUM8);
                Phone.waitFor("the last screenful", new Phone.Condition() {
                    public boolean holds() {
                        return Phone.getInt("start_line") == last;
                    }
                });
                // The key stays down three more ticks to show that scrolling stops at the last
                // screenful.
                Phone.ticks(3);
                Phone.release(Canvas.KEY_NUM8);
                assertEquals("no further than the last screenful", last, Phone.getInt("start_line"));
                Phone.hold(Canvas.KEY_NUM2);
                Phone.waitFor("the top", new Phone.Condition() {
                    public boolean holds() {
                        return Phone.getInt("start_line") == 0;
                    }
                });
                Phone.ticks(3);
                Phone.release(Canvas.KEY_NUM2);
                assertEquals(0, Phone.getInt("start_line"));
            }
            Phone.press(Canvas.KEY_NUM1);
            assertEquals(4, Phone.subscreen());
        }
    }
}
