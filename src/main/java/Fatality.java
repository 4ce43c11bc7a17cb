/*
 * Starts the game as a MIDlet. The first startApp builds the single Universal canvas, prepares the
 * logo screen and shows it; later calls only show that same canvas again. pauseApp only raises
 * Universal's pause flag, and destroyApp stops the player. The static midlet field gives other
 * code, such as the tests' Phone helper, the running instance.
 */
import javax.microedition.lcdui.Display;
import javax.microedition.midlet.MIDlet;

/**
 * The MIDlet the phone starts: it creates the game canvas once, shows it and starts the logo
 * screen; from then on Universal's run() and paint() keep the loop going.
 */
public class Fatality extends MIDlet {

    /**
     * Set by the constructor, so it stays null until the platform has created the MIDlet.
     */
    private static Fatality midlet;

    public Fatality() {
        midlet = this;
    }

    public static Fatality getMIDlet() {
        return midlet;
    }

    protected void startApp() {
        // A non-null instance means the canvas was built by an earlier startApp, for example
        // before a pause, so it is shown again without being rebuilt or reset.
        if (Universal.getInstance() == null) {
            Universal universal = new Universal();
            // the game draws the whole 128x160 screen, with no title or soft-key area
            universal.setFullScreenMode(true);
            // the logo screen's buffers are made before the canvas is shown and first painted
            universal.CHANGE_SCREEN(-1, 0);
            Display.getDisplay(this).setCurrent(universal);
        } else {
            Display.getDisplay(this).setCurrent(Universal.getInstance());
        }
    }

    protected void pauseApp() {
        Universal.IsPaused = true;
    }

    protected void destroyApp(boolean unconditional) {
        if (Universal.getInstance() != null) {
            ((Universal) Universal.getInstance()).stopPlayer();
        }
    }

    public void quit() {
        // destroyApp(true) runs first so that the player is stopped before the platform is told
        // the MIDlet has ended.
        destroyApp(true);
        notifyDestroyed();
    }
}
