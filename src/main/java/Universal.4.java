import javax.microedition.lcdui.Canvas;
import javax.microedition.media.Player;
import javax.microedition.media.control.VolumeControl;

public class Universal extends Canvas implements Runnable{

    long time;
    private int old_s2;
    /**
     * Static, so every Universal instance shares this one value.
     */
    public static String StrArray = "";
    Player p;
    VolumeControl vc;


}
