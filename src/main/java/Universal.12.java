import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Image;

/**
 * Canvas that drives the menus by switching SUBSCREEN and loads the pixel buffers for the chosen
 * fight background.
 */
public class Universal extends Canvas implements Runnable {

    private int LEVEL;
    private final static int LVL_HIGHER1 = 103;
    private final static int LVL_HIGHER2 = 94;
    private final static int LVL_HIGHER3 = 76;
    private final static int LVL_GROUND = 92;

    /**
     * Static, so the screen and subscreen numbers are shared by every instance, and both start at
     * 0.
     */
    private static int GENERAL_STATE_OF_SCREEN = 0;
    private static int SUBSCREEN = 0;

    private int REGIME;
    // REGIME=0 - single player, REGIME=1 - two player, REGIME=2 - trainer, REGIME=3 cluster attack
    private int PARTICLE_DOWN_BORDER;
    private int BLOOD_DOWN_BORDER;

    private int BG_NUMBER;

    private int chain_move1_step;
    private int chain_move2_step;
    private int chain_vertical_step;
    private int teeth_step;
    private boolean Is_chain_move1_step_up;
    private boolean Is_chain_move2_step_up;
    private boolean Is_chain_vertical_step_up;
    private boolean Is_teeth_step_up;

    private int[] teeth;
    private int[] teeth_up_back;
    private int[] teeth_up_middle;
    private int[] teeth_up_front;
    private int[] teeth_down_back;
    private int[] teeth_down_middle;
    private int[] teeth_down_front;
    private int TEETH_H;
    private int H_UP_BACK, H_UP_MIDDLE, H_UP_FRONT, H_DOWN_BACK, H_DOWN_MIDDLE, H_DOWN_FRONT;

    private int[] chain_main;
    private int[] chain_move1;
    private int[] chain_move2;
    private int[] chain_vertical;
    private int[] chain_left;
    private int[] chain_right;
    private int[] chain_bottom;
    private int CHAIN_MAIN_H, CHAIN_MOVE1_H, CHAIN_MOVE1_W, CHAIN_MOVE2_H, CHAIN_MOVE2_W;
    private int CHAIN_VERTICAL_W, CHAIN_LEFT_W, CHAIN_LEFT_H, CHAIN_RIGHT_W, CHAIN_RIGHT_H, CHAIN_BOTTOM_H;

    private int[] corpse;
    private int CORPSE_W, CORPSE_H;

    private int[] fier;
    private int[] horda;
    private int[] horda1;
    private int[] sky;
    private int[] sparcle_fatality;
    private int fier_state;
    private int sky_state;
    private int SPARCLE_FATALITY_NUMBER_OF_STATES, SPARCLE_FATALITY_W, SPARCLE_FATALITY_H;
    private int FIER0_H, FIER1_H, FIER2_H, FIER3_H, HORDA_H, HORDA1_H, SKY_H;

    private int[] net_BG;
    private int[] cocoon1;
    private int[] cocoon3;
    private int[] cocoon4;

    private int cocoon1_step;
    private int cocoon2_step;
    private int cocoon3_step;
    private int cocoon4_step;
    private int cocoon5_step;

    private boolean Is_cocoon1_step_up;
    private boolean Is_cocoon2_step_up;
    private boolean Is_cocoon3_step_up;
    private boolean Is_cocoon4_step_up;
    private boolean Is_cocoon5_step_up;
    private int cocoon_fatality_state;
    private int COCOON5_NUMBER_OF_STEPS, COCOON1_W, COCOON3_W, COCOON4_W, COCOON1_H, COCOON3_H, COCOON4_H;

    private int[] vine_up, vine, vine_down;
    private int[] vine_fountain1;
    private int[] vine_fountain2;
    private int[] vine_fountain3;
    private int[] vine_fountain4;
    private int vine_state;

    private boolean IsMiniMenu;
    private boolean IsOpponentSelection;
    private int menu_active;
    private boolean IsFullControl;

    public static Image img;

    /**
     * Acts on the confirmed item of the current subscreen. An index with no branch leaves the
     * screen unchanged, except on the hi-score list, which always moves to 9.
     */
    private void menu_select(int active) {
      
        System.out.println("menu_select " + GENERAL_STATE_OF_SCREEN + "  " + SUBSCREEN);

        if (SUBSCREEN == 1) { // MAIN MENU
            if (active == 0) CHANGE_SUBSCREEN(SUBSCREEN, 2); // GAME MODE SELECTION
            else if (active == 1) CHANGE_SUBSCREEN(SUBSCREEN, 3); // OPTIONS
            else if (active == 2) CHANGE_SUBSCREEN(SUBSCREEN, 4); // HI SCORES
            else if (active == 3) CHANGE_SUBSCREEN(SUBSCREEN, 5);
            else if (active == 4) CHANGE_SUBSCREEN(SUBSCREEN, 13); // EXIT

        } else if (SUBSCREEN == 2) { // GAME MODE SELECTION
            // Single player goes to the new-or-saved choice (18) first, so reg0.bin is loaded
            // there rather than here.
            if (active == 0) { // single player
                REGIME = 0;
                IsOpponentSelection = false;
                CHANGE_SUBSCREEN(SUBSCREEN, 18);
            } else if (active == 1) { // two PLAYERS
                REGIME = 1;
                IsOpponentSelection = false;
                // Two player, trainer and cluster each load their own reg file before opponent
                // selection (19).
                LoadBytes("reg1.bin", 0);
                CHANGE_SUBSCREEN(SUBSCREEN, 19);
            } else if (active == 2) { // trainer
                REGIME = 2;
                IsOpponentSelection = false;
                LoadBytes("reg2.bin", 0);
                CHANGE_SUBSCREEN(SUBSCREEN, 19);
            } else if (active == 3) { // cluster
                REGIME = 3;
                IsOpponentSelection = false;
                LoadBytes("reg3.bin", 0);
                CHANGE_SUBSCREEN(SUBSCREEN, 19);
            }

        } else if (SUBSCREEN == 3) { // OPTIONS
            if (active == 2) {
                CHANGE_SUBSCREEN(SUBSCREEN, 6); // mode (helper/full control)
            } else if (active == 1) {
                CHANGE_SUBSCREEN(SUBSCREEN, 7); // KEYBOARD
            } else if (active == 0) {
                CHANGE_SUBSCREEN(SUBSCREEN, 8); // sound & music
            }

        } else if (SUBSCREEN == 4) { // TOP TEN

            // Indexes outside 0 to 6 load nothing, so screen 9 shows whatever table was loaded
            // last.
            if (active == 0) LoadBytes("t0.bin", 0);
            else if (active == 1) LoadBytes("t1.bin", 0);
            else if (active == 2) LoadBytes("t2.bin", 0);
            else if (active == 3) LoadBytes("t3.bin", 0);
            else if (active == 4) LoadBytes("t4.bin", 0);
            else if (active == 5) LoadBytes("t5.bin", 0);
            else if (active == 6) LoadBytes("t6.bin", 0);
            CHANGE_SUBSCREEN(SUBSCREEN, 9);

        } else if (SUBSCREEN == 6) {

            if (active == 0) {
                IsFullControl = true;
            } else if (active == 1) {
                IsFullControl = false;
            }

            // Settings are written on every exit from screens 6, 7 and 8, by select here and by
            // back in menu_back, so both exits save them.
            WriteGeneral();

            CHANGE_SUBSCREEN(SUBSCREEN, 3);

        } else if (SUBSCREEN == 7 || SUBSCREEN == 8) { // keyboard & sound & music

            WriteGeneral();

            // IsMiniMenu stays set while options are opened from the in-game menu, so these
            // screens return to 14 instead of the options list.
            if (!IsMiniMenu) CHANGE_SUBSCREEN(SUBSCREEN, 3);
            else CHANGE_SUBSCREEN(SUBSCREEN, 14);

        } else if (SUBSCREEN == 13) {

            // This branch reads the field menu_active, not the active argument.
            if (menu_active == 0) Fatality.getMIDlet().quit();
            else if (menu_active == 1) CHANGE_SUBSCREEN(SUBSCREEN, 1);

        } else if (SUBSCREEN == 14) {

            if (active == 0)
                CHANGE_SUBSCREEN(SUBSCREEN, 8); // OPTIONS
            else if (active == 1) {
                LoadBytes("t0.bin", 0);
                CHANGE_SUBSCREEN(SUBSCREEN, 9); // TOTAL SCORE
            } else if (active == 2) {
                // Cleared here so later option screens return to the main options list again.
                IsMiniMenu = false;
                CHANGE_SUBSCREEN(SUBSCREEN, 1); // MAIN MENU
            }

        } else if (SUBSCREEN == 16) { // BACKGROUND SELECTION

            // BG_NUMBER comes from menu_active. LoadBG handles only 0 to 3; any other value loads
            // nothing.
            BG_NUMBER = menu_active;
            CHANGE_SUBSCREEN(SUBSCREEN, 10);

        } else if (SUBSCREEN == 18) { // NEW OR SAVED GAME

            if (active == 0) { // new game
                REGIME = 0;
                IsOpponentSelection = false;
                LoadBytes("reg0.bin", 0);
                CHANGE_SUBSCREEN(SUBSCREEN, 19);
            } else if (active == 1) { // saved game
                // A saved game skips opponent selection and goes straight to 11 after LoadSave.
                REGIME = 0;
                LoadSave();
                CHANGE_SUBSCREEN(SUBSCREEN, 11);
            }
        }
    } // end menu_select()

    /**
     * Each step back mirrors the forward route. Subscreens not listed here ignore back.
     */
    void menu_back() {

        System.out.println("menu_back " + SUBSCREEN);

        if (SUBSCREEN == 2 || SUBSCREEN == 3 || SUBSCREEN == 4 || SUBSCREEN == 5 || SUBSCREEN == 13) {

            CHANGE_SUBSCREEN(SUBSCREEN, 1); // MAIN MENU

        } else if (SUBSCREEN == 10) {

            // Only two player reaches 10 through background selection (16), so only it returns
            // there.
            if (REGIME != 1) CHANGE_SUBSCREEN(10, 2); // game mode selection
            else CHANGE_SUBSCREEN(10, 16); // BG selection

        } else if (SUBSCREEN == 6 || SUBSCREEN == 7 || SUBSCREEN == 8) { // keyboard & sound & music

            WriteGeneral();

            if (!IsMiniMenu) CHANGE_SUBSCREEN(SUBSCREEN, 3); // OPTIONS
            else CHANGE_SUBSCREEN(SUBSCREEN, 14); // MINI MENU

        } else if (SUBSCREEN == 14) {

            // From the in-game menu, back leaves the menu screens and resumes play.
            CHANGE_SCREEN(2, 8); // back to game

        } else if (SUBSCREEN == 16) {

            CHANGE_SUBSCREEN(16, 2); // back to game mode selection

        } else if (SUBSCREEN == 18) {

            CHANGE_SUBSCREEN(18, 2); // back to game mode selection
        }

    } // end menu_back()

    /**
     * Every buffer is sized from the size fields (TEETH_H, CHAIN_*, COCOON*, CORPSE_W/H and so
     * on), so these must be set before this runs. Each buffer holds one spare row past its pixels,
     * w*h + w ints. getRGB fills only the first w*h, and SetAlpha is given length - w, which is
     * exactly that pixel count. Only one decoded image is held at a time, because img is cleared
     * and gc requested before the next load.
     */
    private void LoadBG() {

        // ==============================================================================================================
        if (BG_NUMBER == 0) { // teeth and chains background

            // LEVEL and both borders are set per background, and the other branches raise them.
            LEVEL = LVL_GROUND;
            BLOOD_DOWN_BORDER = LEVEL;
            PARTICLE_DOWN_BORDER = LEVEL;

            teeth = new int[32 * TEETH_H + 32];
            teeth_up_back = new int[32 * H_UP_BACK + 32];
            teeth_up_middle = new int[64 * H_UP_MIDDLE + 64];
            teeth_up_front = new int[128 * H_UP_FRONT + 128];
            teeth_down_back = new int[32 * H_DOWN_BACK + 32];
            teeth_down_middle = new int[64 * H_DOWN_MIDDLE + 64];
            teeth_down_front = new int[128 * H_DOWN_FRONT + 128];

            LoadImg("t");
            // teeth, like vine, net_bg and sky, gets no SetAlpha pass and stays as loaded.
            img.getRGB(teeth, 0, 32, 0, 0, 32, TEETH_H);
            img = null;
            System.gc();

            LoadImg("tbu");
            img.getRGB(teeth_up_back, 0, 32, 0, 0, 32, H_UP_BACK);
            img = null;
            SetAlpha(0xFF00FF00, teeth_up_back, teeth_up_back.length - 32);

            System.gc();

            LoadImg("tmu");
            img.getRGB(teeth_up_middle, 0, 64, 0, 0, 64, H_UP_MIDDLE);
            img = null;
            SetAlpha(0xFF00FF00, teeth_up_middle, teeth_up_middle.length - 64);

            System.gc();

            LoadImg("tfu");
            img.getRGB(teeth_up_front, 0, 128, 0, 0, 128, H_UP_FRONT);
            img = null;
            SetAlpha(0xFF00FF00, teeth_up_front, teeth_up_front.length - 128);

            System.gc();

            LoadImg("tbd");
            img.getRGB(teeth_down_back, 0, 32, 0, 0, 32, H_DOWN_BACK);
            img = null;
            SetAlpha(0xFF00FF00, teeth_down_back, teeth_down_back.length - 32);

            System.gc();

            LoadImg("tmd");
            img.getRGB(teeth_down_middle, 0, 64, 0, 0, 64, H_DOWN_MIDDLE);
            img = null;
            SetAlpha(0xFF00FF00, teeth_down_middle, teeth_down_middle.length - 64);

            System.gc();

            LoadImg("tfd");
            img.getRGB(teeth_down_front, 0, 128, 0, 0, 128, H_DOWN_FRONT);
            img = null;
            SetAlpha(0xFF00FF00, teeth_down_front, teeth_down_front.length - 128);

            System.gc();

            // chain_vertical is a fixed 128 rows tall, unlike the others, whose heights come from
            // fields.
            chain_main = new int[128 * CHAIN_MAIN_H + 128];
            chain_move1 = new int[CHAIN_MOVE1_W * CHAIN_MOVE1_H + CHAIN_MOVE1_W];
            chain_move2 = new int[CHAIN_MOVE2_W * CHAIN_MOVE2_H + CHAIN_MOVE2_W];
            chain_vertical = new int[CHAIN_VERTICAL_W * 128 + CHAIN_VERTICAL_W];
            chain_left = new int[CHAIN_LEFT_W * CHAIN_LEFT_H + CHAIN_LEFT_W];
            chain_right = new int[CHAIN_RIGHT_W * CHAIN_RIGHT_H + CHAIN_RIGHT_W];
            chain_bottom = new int[128 * CHAIN_BOTTOM_H + 128];

            LoadImg("chain_main");
            img.getRGB(chain_main, 0, 128, 0, 0, 128, CHAIN_MAIN_H);
            img = null;
            SetAlpha(0xFF00FF00, chain_main, chain_main.length - 128);

            System.gc();

            LoadImg("chain_move");
            img.getRGB(chain_move1, 0, CHAIN_MOVE1_W, 0, 0, CHAIN_MOVE1_W, CHAIN_MOVE1_H);
            // Both moving chains sit side by side in one image, and the second starts at x =
            // CHAIN_MOVE1_W.
            img.getRGB(chain_move2, 0, CHAIN_MOVE2_W, CHAIN_MOVE1_W, 0, CHAIN_MOVE2_W, CHAIN_MOVE2_H);
            img = null;
            SetAlpha(0xFF00FF00, chain_move1, chain_move1.length - CHAIN_MOVE1_W);
            SetAlpha(0xFF00FF00, chain_move2, chain_move2.length - CHAIN_MOVE2_W);

            System.gc();

            LoadImg("chain_vertical");
            img.getRGB(chain_vertical, 0, CHAIN_VERTICAL_W, 0, 0, CHAIN_VERTICAL_W, 128);
            img = null;
            SetAlpha(0xFF00FF00, chain_vertical, chain_vertical.length - CHAIN_VERTICAL_W);

            System.gc();

            LoadImg("chain_left");
            img.getRGB(chain_left, 0, CHAIN_LEFT_W, 0, 0, CHAIN_LEFT_W, CHAIN_LEFT_H);
            img = null;
            SetAlpha(0xFF00FF00, chain_left, chain_left.length - CHAIN_LEFT_W);

            System.gc();

            LoadImg("chain_right");
            img.getRGB(chain_right, 0, CHAIN_RIGHT_W, 0, 0, CHAIN_RIGHT_W, CHAIN_RIGHT_H);
            img = null;
            SetAlpha(0xFF00FF00, chain_right, chain_right.length - CHAIN_RIGHT_W);

            System.gc();

            LoadImg("chain_bottom");
            img.getRGB(chain_bottom, 0, 128, 0, 0, 128, CHAIN_BOTTOM_H);
            img = null;
            SetAlpha(0xFF00FF00, chain_bottom, chain_bottom.length - 128);

            System.gc();

            corpse = new int[CORPSE_W * CORPSE_H + CORPSE_W];
            LoadImg("corpse");
            img.getRGB(corpse, 0, CORPSE_W, 0, 0, CORPSE_W, CORPSE_H);
            img = null;
            SetAlpha(0xFF00FF00, corpse, corpse.length - CORPSE_W);

            System.gc();

            // Animation counters restart at 0, rising, each time this background is loaded.
            chain_move1_step = 0;
            chain_move2_step = 0;
            chain_vertical_step = 0;
            teeth_step = 0;

            Is_chain_move1_step_up = true;
            Is_chain_move2_step_up = true;
            Is_chain_vertical_step_up = true;
            Is_teeth_step_up = true;

            // ==============================================================================================================

        } else if (BG_NUMBER == 1) { // vine background

            LEVEL = LVL_HIGHER1;
            // Both borders sit 10 above LEVEL here: LEVEL 103 gives 93.
            BLOOD_DOWN_BORDER = LEVEL - 10;
            PARTICLE_DOWN_BORDER = LEVEL - 10;

            // Fixed sizes are (rows + 1) * width: 11648 = 128*91 for 90 rows, and likewise 9856 =
            // 128*77, 3456 = 128*27, 2394 = 42*57, 2450 = 50*49, 1404 = 52*27 and 646 = 38*17.
            // Changing an image height means changing both the size and the getRGB height.
            vine_up = new int[11648];

            LoadImg("vine_up");
            img.getRGB(vine_up, 0, 128, 0, 0, 128, 90);
            img = null;
            SetAlpha(0xFF00FF00, vine_up, vine_up.length - 128);
            System.gc();

            vine = new int[9856];
            LoadImg("vine");
            img.getRGB(vine, 0, 128, 0, 0, 128, 76);
            img = null;
            System.gc();

            vine_down = new int[3456];
            LoadImg("vine_down");
            img.getRGB(vine_down, 0, 128, 0, 0, 128, 26);
            img = null;
            SetAlpha(0xFF00FF00, vine_down, vine_down.length - 128);

            System.gc();

            vine_fountain1 = new int[2394];
            LoadImg("fountain1");
            img.getRGB(vine_fountain1, 0, 42, 0, 0, 42, 56);
            img = null;
            SetAlpha(0xFF00FF00, vine_fountain1, vine_fountain1.length - 42);

            System.gc();

            vine_fountain2 = new int[2450];
            LoadImg("fountain2");
            img.getRGB(vine_fountain2, 0, 50, 0, 0, 50, 48);
            img = null;
            SetAlpha(0xFF00FF00, vine_fountain2, vine_fountain2.length - 50);

            System.gc();

            vine_fountain3 = new int[1404];
            LoadImg("fountain3");
            img.getRGB(vine_fountain3, 0, 52, 0, 0, 52, 26);
            img = null;
            SetAlpha(0xFF00FF00, vine_fountain3, vine_fountain3.length - 52);

            System.gc();

            vine_fountain4 = new int[646];
            LoadImg("fountain4");
            img.getRGB(vine_fountain4, 0, 38, 0, 0, 38, 16);
            img = null;
            SetAlpha(0xFF00FF00, vine_fountain4, vine_fountain4.length - 38);

            System.gc();

            vine_state = 0;
            // ==============================================================================================================

        } else if (BG_NUMBER == 2) { // cocoon background

            LEVEL = LVL_HIGHER2;
            BLOOD_DOWN_BORDER = LEVEL;
            PARTICLE_DOWN_BORDER = LEVEL;

            cocoon_fatality_state = -1;

            // 16512 = 128*129, which is a 128 by 128 image plus the spare row.
            net_BG = new int[16512];
            LoadImg("net_bg");
            img.getRGB(net_BG, 0, 128, 0, 0, 128, 128);
            img = null;

            System.gc();

            cocoon1 = new int[COCOON1_W * COCOON1_H + COCOON1_W];
            cocoon3 = new int[COCOON3_W * COCOON3_H + COCOON3_W];
            cocoon4 = new int[COCOON4_W * COCOON4_H + COCOON4_W];

            LoadImg("cocoons");
            img.getRGB(cocoon1, 0, COCOON1_W, 0, 0, COCOON1_W, COCOON1_H);
            // The three cocoons are packed left to right in one image, at x offsets 0, COCOON1_W
            // and COCOON1_W + COCOON3_W.
            img.getRGB(cocoon3, 0, COCOON3_W, COCOON1_W, 0, COCOON3_W, COCOON3_H);
            img.getRGB(cocoon4, 0, COCOON4_W, COCOON1_W + COCOON3_W, 0, COCOON4_W, COCOON4_H);
            img = null;
            SetAlpha(0xFF00FF00, cocoon1, cocoon1.length - COCOON1_W);
            SetAlpha(0xFF00FF00, cocoon3, cocoon3.length - COCOON3_W);
            SetAlpha(0xFF00FF00, cocoon4, cocoon4.length - COCOON4_W);

            System.gc();

            corpse = new int[CORPSE_W * CORPSE_H + CORPSE_W];
            LoadImg("corpse");
            img.getRGB(corpse, 0, CORPSE_W, 0, 0, CORPSE_W, CORPSE_H);
            img = null;
            SetAlpha(0xFF00FF00, corpse, corpse.length - CORPSE_W);

            System.gc();

            cocoon1_step = 0;
            cocoon2_step = 0;
            cocoon3_step = 0;
            cocoon4_step = 0;
            // The fifth cocoon starts at its last step and counts down, while the others start at
            // 0 and count up.
            cocoon5_step = COCOON5_NUMBER_OF_STEPS;

            Is_cocoon1_step_up = true;
            Is_cocoon2_step_up = true;
            Is_cocoon3_step_up = true;
            Is_cocoon4_step_up = true;
            Is_cocoon5_step_up = false;
            // ==============================================================================================================

        } else if (BG_NUMBER == 3) { // sky, fire and bone horde background

            LEVEL = LVL_HIGHER3;
            BLOOD_DOWN_BORDER = LEVEL;
            // The particle border stays at 128 instead of following LEVEL (76).
            PARTICLE_DOWN_BORDER = 128;

            // Three sky frames are stacked vertically in a strip 64 wide, plus the spare row.
            sky = new int[64 * SKY_H * 3 + 64];

            LoadImg("sky");
            img.getRGB(sky, 0, 64, 0, 0, 64, SKY_H * 3);
            img = null;

            System.gc();

            // Four fire frames are stacked in a strip 64 wide. 128 * sum / 2 equals 64 * sum, plus
            // 64 + 1 spare ints. For example, heights summing to 40 give 2560 + 65 = 2625, and
            // SetAlpha gets length - 65 = 2560, the pixel count.
            fier = new int[128 * (FIER0_H + FIER1_H + FIER2_H + FIER3_H) / 2 + 64 + 1];
            horda = new int[128 * HORDA_H + 128];
            horda1 = new int[128 * HORDA1_H + 128];

            sparcle_fatality = new int[SPARCLE_FATALITY_W * SPARCLE_FATALITY_H * SPARCLE_FATALITY_NUMBER_OF_STATES + SPARCLE_FATALITY_W];

            LoadImg("fier");
            img.getRGB(fier, 0, 64, 0, 0, 64, FIER0_H + FIER1_H + FIER2_H + FIER3_H);
            img = null;
            SetAlpha(0xFF00FF00, fier, fier.length - 64 - 1);

            System.gc();

            LoadImg("bone");
            img.getRGB(horda, 0, 128, 0, 0, 128, HORDA_H);
            // horda1 is read from y = HORDA_H, directly below horda in the same image.
            img.getRGB(horda1, 0, 128, 0, HORDA_H, 128, HORDA1_H);
            img = null;
            SetAlpha(0xFF00FF00, horda, horda.length - 128);
            SetAlpha(0xFF00FF00, horda1, horda1.length - 128);

            System.gc();

            LoadImg("sparcles");
            // All sparkle states are stacked vertically and read in one call.
            img.getRGB(sparcle_fatality, 0, SPARCLE_FATALITY_W, 0, 0, SPARCLE_FATALITY_W,
                    SPARCLE_FATALITY_H * SPARCLE_FATALITY_NUMBER_OF_STATES);
            img = null;
            SetAlpha(0xFF00FF00, sparcle_fatality, sparcle_fatality.length - SPARCLE_FATALITY_W);

            System.gc();

            corpse = new int[CORPSE_W * CORPSE_H + CORPSE_W];
            LoadImg("corpse1");
            img.getRGB(corpse, 0, CORPSE_W, 0, 0, CORPSE_W, CORPSE_H);
            img = null;
            SetAlpha(0xFF00FF00, corpse, corpse.length - CORPSE_W);

            System.gc();

            fier_state = 0;
            sky_state = 0;
        }
    } // end LoadBG()

}
