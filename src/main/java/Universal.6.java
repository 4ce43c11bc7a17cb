import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;

public class Universal extends Canvas implements Runnable {

    // Файтинг - общие параметры
    private int LEVEL;
    private final int LEFTBORDER;

    // Общие переменные (всех экранов)
    private static int GENERAL_STATE_OF_SCREEN;
    private static int SUBSCREEN;
    private int REGIME;

    // Игровые переменные
    private int win1;
    private int win2;
    private boolean IsWin;
    private boolean IsProcessFatality1;
    private boolean IsProcessFatality2;
    private boolean IsCompleteFatality1;
    private boolean IsCompleteFatality2;
    private boolean IsWaitForFatality;
    private int wait_for_fatality_state;

    // Скролинг текста
    private byte[] CodeArray;
    private int start_line;
    private int[] arrow;
    private int LINE_LENGTH;
    private int NUMBER_OF_LINES_AT_SCREEN;
    private int LINE_X;
    private int LINE_Y;
    private int LINE_STEP;
    private int ARROW_UP_Y;
    private int ARROW_DOWN_Y;
    private int ARROW_W;
    private int ARROW_H;

    // Фонт - массив цветов
    private static int[] Font;

    // Описание состояний первого бойца
    private byte[] xOffset1;
    private byte[] yOffset1;
    private byte[] bodyX11;
    private byte[] statesExchange1;
    private byte[] priority1;
    private int[] offset1;
    private byte[] width1;
    private byte[] height1;

    // Описание состояний второго бойца
    private byte[] xOffset2;
    private byte[] yOffset2;
    private byte[] bodyX12;
    private byte[] statesExchange2;
    private byte[] priority2;
    private int[] offset2;
    private byte[] width2;
    private byte[] height2;
    private int[] tempImg;

    // файтинг - позиции и жизни бойцов
    private int bodyNumber1;
    private int bodyNumber2;
    private int x1;
    private int s1;
    private int life1;
    private int x2;
    private int s2;
    private int life2;

    // Файтинг - спецудары
    private int superX1;
    private int superX2;
    private int angle1;
    private int angle2;
    private int explodeState;
    private int explodeX;
    private int explodeY;
    private int SUPER_HEAT_ALLOWED;
    private int Super1Counter;
    private int Super2Counter;
    private boolean IsActiveSuper1Counter;
    private boolean IsActiveSuper2Counter;

    // Картинки и палитры бойцов
    private byte[] player1;
    private int[] palette1;
    private byte[] player2;
    private int[] palette2;

    // Файтинг - частицы
    private int NUMBER_OF_PARTICLES;
    private int[] particleX;
    private int[] particleY;
    private int[] particleSize;
    private int[] particleColor;
    private int NUMBER_OF_FREE_PARTICLES;
    private int[] freeParticleX;
    private int[] freeParticleY;
    private int[] freeParticleSize;
    private int[] freeParticleColor;
    private int LIFE_NUMBER_OF_PARTICLES;
    private int[] lifeParticleX;
    private int[] lifeParticleY;

    // мухи
    private int FLY_NUMBER1;
    private int FLY_NUMBER2;
    private int FLY_NUMBER3;
    private int FLY_NUMBER4;
    private int FLY_NUMBER5;
    private int FATALITY_NUMBER_OF_FLYS;
    private int[] flyX;
    private int[] flyY;
    private int[] flySize;
    private int[] flyColor;
    private int[] fatality_flyX;
    private int[] fatality_flyY;
    private int[] fatality_flySize;
    private int[] fatality_flyColor;

    // кровь
    private int NUMBER_OF_BLOOD_PARTICLES;
    private int[] bloodX;
    private int[] bloodY;
    private int[] bloodSize;
    private int[] bloodMissX;
    private int[] bloodMissY;
    private int[] bloodMissSize;

    // снаряды спецударов
    private int[] chuck;
    private int[] axe;
    private int[] grenade;
    private int[] explode;

    // арены
    private int BG_NUMBER;
    private int chain_move1_step;
    private int chain_move2_step;
    private int chain_vertical_step;
    private int teeth_step;
    private int STEP_UP_BACK;
    private int STEP_UP_MIDDLE;
    private int STEP_UP_FRONT;
    private int STEP_DOWN_BACK;
    private int STEP_DOWN_MIDDLE;
    private int STEP_DOWN_FRONT;
    private int CHAIN_MOVE1_STEP;
    private int CHAIN_MOVE2_STEP;
    private int CHAIN_VERTICAL_STEP;
    private int[] teeth;
    private int[] teeth_up_back;
    private int[] teeth_up_middle;
    private int[] teeth_up_front;
    private int[] teeth_down_back;
    private int[] teeth_down_middle;
    private int[] teeth_down_front;
    private int TEETH_Y;
    private int TEETH_H;
    private int Y_UP_BACK;
    private int Y_UP_MIDDLE;
    private int Y_UP_FRONT;
    private int H_UP_BACK;
    private int H_UP_MIDDLE;
    private int H_UP_FRONT;
    private int Y_DOWN_BACK;
    private int Y_DOWN_MIDDLE;
    private int Y_DOWN_FRONT;
    private int H_DOWN_BACK;
    private int H_DOWN_MIDDLE;
    private int[] chain_main;
    private int[] chain_move1;
    private int[] chain_move2;
    private int[] chain_vertical;
    private int[] chain_left;
    private int[] chain_right;
    private int[] chain_bottom;
    private int CHAIN_MAIN_Y;
    private int CHAIN_MAIN_H;
    private int CHAIN_MOVE1_X;

    // сложность
    private int level;

    /**
     * Draws one frame for whichever screen GENERAL_STATE_OF_SCREEN selects (0 logo, 1 splash, 2
     * menus, 8 fight), then queues this Runnable again, so every paint schedules the next game
     * step.
     */
    public void paint(Graphics g) {
        Graphics originalG = null;
        
        // Without platform double buffering the frame is built in offscreen and copied to the real
        // Graphics at the end; the copy must stay last.
        if (!autoDoubleBuffered) {
            originalG = g;
            g = offscreen.getGraphics();
        }

        // Начальная загрузка фонта
        if (Universal_Start) {
            
            // The font sheet is a 12 by 8 grid of character cells; CHAR_W 6 and CHAR_H 8 mean a
            // 72x64 area, so Font must hold 4608 ints.
            LoadImg("font");
            img.getRGB(Font, 0, 12 * CHAR_W, 0, 0, 12 * CHAR_W, 8 * CHAR_H);
            // The image is dropped and collected before SetAlpha runs over the whole Font array.
            img = null;
            System.gc();
            SetAlpha(0xff00ff00, Font, Font.length);
            // Clearing the flag keeps the font from being loaded again on later frames.
            Universal_Start = false;
        }

        // Логотипоэкран
        if (GENERAL_STATE_OF_SCREEN == 0) {
            // The logo screen is cleared to black each frame because sparks and fire move.
            g.setColor(0x000000);
            g.fillRect(0, 0, 128, 160);

            // Выношу на экран логотип          
            g.drawRGB(netsoftware, 0, NETSOFTWARE_W, NETSOFTWARE_X, NETSOFTWARE_Y, NETSOFTWARE_W, NETSOFTWARE_H, false);

            // огонь
            if (fier_state == 0) {
                // Same fire layout as in the fight, shifted so the bottom edge touches screen y
                // 160.
                g.drawRGB(fier, 0, 64, 0, 128 - FIER0_H + 32, 64, FIER0_H, true);
                g.drawRGB(fier, 128 * FIER0_H / 2, 64, 64, 128 - FIER1_H + 32, 64, FIER1_H, true);
            } else if (fier_state == 1) {
                g.drawRGB(fier, 128 * FIER0_H / 2, 64, 0, 128 - FIER1_H + 32, 64, FIER1_H, true);
                g.drawRGB(fier, 128 * (FIER0_H + FIER1_H) / 2, 64, 64, 128 - FIER2_H + 32, 64, FIER2_H, true);
            } else if (fier_state == 2) {
                g.drawRGB(fier, 128 * (FIER0_H + FIER1_H) / 2, 64, 0, 128 - FIER2_H + 32, 64, FIER2_H, true);
                g.drawRGB(fier, 128 * (FIER0_H + FIER1_H + FIER2_H) / 2, 64, 64, 128 - FIER3_H + 32, 64, FIER3_H, true);
            } else if (fier_state == 3) {
                g.drawRGB(fier, 128 * (FIER0_H + FIER1_H + FIER2_H) / 2, 64, 0, 128 - FIER3_H + 32, 64, FIER3_H, true);
                g.drawRGB(fier, 0, 64, 64, 128 - FIER0_H + 32, 64, FIER0_H, true);
            }
            
            // искры
            g.setColor(0xfff799);
            for (int i = 0; i < NUMBER_OF_PARTICLES; i++) {
                if (particleX[i] != -1) {
                    // Each spark is drawn three times: at its position, a few pixels lower by an
                    // amount growing with index, and lower still with a random 0..1 pixel x
                    // jitter.
                    g.fillRect(particleX[i], particleY[i] + 16, particleSize[i], particleSize[i]);
                    g.fillRect(particleX[i], particleY[i] + 3 + i / 2 + 16, particleSize[i], particleSize[i]);
                    g.fillRect(particleX[i] + rand(2), particleY[i] + 3 + i + 16, particleSize[i], particleSize[i]);
                }
            }
        }

        // Главноэкран
        else if (GENERAL_STATE_OF_SCREEN == 1) {
            // огонь по краям
            if (splash_fire_state == 0) {
                // Splash fire has two frames of SPLASH_FIRE_W*SPLASH_FIRE_H values; state 0 puts
                // frame 0 left and frame 1 right, any other state swaps them.
                g.drawRGB(splash_fire, 0, SPLASH_FIRE_W, 0, 0, SPLASH_FIRE_W, SPLASH_FIRE_H, false);
                g.drawRGB(splash_fire, SPLASH_FIRE_W * SPLASH_FIRE_H, SPLASH_FIRE_W, 128 - SPLASH_FIRE_W, 0, SPLASH_FIRE_W, SPLASH_FIRE_H, false);
            } else {
                g.drawRGB(splash_fire, SPLASH_FIRE_W * SPLASH_FIRE_H, SPLASH_FIRE_W, 0, 0, SPLASH_FIRE_W, SPLASH_FIRE_H, false);
                g.drawRGB(splash_fire, 0, SPLASH_FIRE_W, 128 - SPLASH_FIRE_W, 0, SPLASH_FIRE_W, SPLASH_FIRE_H, false);
            }
            
            // Зверь
            g.drawRGB(boss, 0, 128, 0, BOSS_Y, 128, BOSS_H, true);
            g.setColor(0x000000);
            // The area below the boss is filled black down to y 160 so old sparks do not remain.
            g.fillRect(0, BOSS_Y + BOSS_H, 128, 160 - (BOSS_Y + BOSS_H));

            // искры
            g.setColor(0xfff799);
            for (int i = 0; i < NUMBER_OF_PARTICLES; i++) {
                if (particleX[i] != -1) {
                    g.fillRect(particleX[i], particleY[i] + 16, particleSize[i], particleSize[i]);
                    g.fillRect(particleX[i], particleY[i] + 3 + i / 2 + 16, particleSize[i], particleSize[i]);
                    g.fillRect(particleX[i] + rand(2), particleY[i] + 3 + i + 16, particleSize[i], particleSize[i]);
                }
            }
            
            // Логотип
            g.drawRGB(logo, 0, LOGO_W, LOGO_X, SPLASH_LOGO_Y, LOGO_W, LOGO_H, true);
            // Червяк
            g.drawRGB(worm, worm_state * WORM_W * WORM_H, WORM_W, WORM_X, SPLASH_WORM_Y, WORM_W, WORM_H, true);
        }

        // Менюэкраны
        else if (GENERAL_STATE_OF_SCREEN == 2) {
            int temp[];
            g.setColor(0x000000);
            g.fillRect(0, 0, 128, 160);
            
            // Задние могилы
            g.drawRGB(tomb_back, 0, 128, 0, TOMB_BACK_Y, 128, TOMB_BACK_H, false);
            // Средние могилы, прокручиваются по кругу
            temp = new int[128 * TOMB_MIDDLE_H + 128];
            // The strip scrolls with wrap-around: source columns 0..127-offset go to x offset..127
            // first; with offset 30 that is columns 0..97 at x 30..127.
            g.drawRGB(tomb_middle, 0, 128, tomb_middle_offset, TOMB_MIDDLE_Y, 128 - tomb_middle_offset, TOMB_MIDDLE_H, true);
            for (int i = 0; i < TOMB_MIDDLE_H; i++) {
                // The last offset columns of every row are gathered into temp with a 128-wide
                // stride and drawn at x 0, so offset 30 puts columns 98..127 at x 0..29; offset
                // must stay within 0..128.
                System.arraycopy(tomb_middle, 128 - tomb_middle_offset + 128 * i, temp, i * 128, tomb_middle_offset);
            }
            g.drawRGB(temp, 0, 128, 0, TOMB_MIDDLE_Y, tomb_middle_offset, TOMB_MIDDLE_H, true);

            // Передние могилы, прокручиваются по кругу
            temp = null;
            // Same wrap-around as the middle row, with its own offset so the two layers can move
            // at different speeds.
            temp = new int[128 * TOMB_FRONT_H + 128];
            g.drawRGB(tomb_front, 0, 128, tomb_front_offset, TOMB_FRONT_Y, 128 - tomb_front_offset, TOMB_FRONT_H, true);
            for (int i = 0; i < TOMB_FRONT_H; i++) {
                System.arraycopy(tomb_front, 128 - tomb_front_offset + 128 * i, temp, i * 128, tomb_front_offset);
            }
            g.drawRGB(temp, 0, 128, 0, TOMB_FRONT_Y, tomb_front_offset, TOMB_FRONT_H, true);

            // Логотип
            temp = null;
            // Subscreens 15 and 17 leave the upper screen free for the fighter or the fatality
            // label.
            if ((SUBSCREEN != 17) && (SUBSCREEN != 15)) {
                g.drawRGB(logo, 0, LOGO_W, LOGO_X, LOGO_Y, LOGO_W, LOGO_H, true);
                // Червяк
                g.drawRGB(worm, worm_state * WORM_W * WORM_H, WORM_W, WORM_X, WORM_Y, WORM_W, WORM_H, true);
            }

            // Кнопка Назад
            if ((SUBSCREEN != 11) && (SUBSCREEN != 1) && (SUBSCREEN != 17) && (SUBSCREEN != 15) && (SUBSCREEN != 12)) {
                // Subscreens 1, 11, 12, 15 and 17 show no back hint at the bottom line.
                MydrawString(g, "*-\u043d\u0430\u0437\u0430\u0434", 0, 160 - CHAR_H);
            }

            // Subscreens 1, 2, 3, 4, 14 and 18 fall to the plain menu list at the bottom; the rest
            // have their own layout.
            if ((SUBSCREEN != 1) && (SUBSCREEN != 2) && (SUBSCREEN != 3) && (SUBSCREEN != 4) && (SUBSCREEN != 14) && (SUBSCREEN != 18)) {
                if (SUBSCREEN == 5) {
                    // Заголовок
                    MydrawString(g, "\u043f\u0440\u043e\u043b\u0438\u0442\u043e \u043a\u0440\u043e\u0432\u0438:", NAME_X, NAME_Y);

                    // Таблица рекордов
                    for (int i = 0; i < NUMBER_OF_PLAYERS_IN_TABLE; i++) {
                        // Rows start one step below the title, so the table needs
                        // NUMBER_OF_PLAYERS_IN_TABLE + 1 line steps of space.
                        MydrawString(g, names[i], NAME_X, NAME_Y + (i + 1) * NAME_LINE_STEP);
                        MydrawString(g, Integer.toString(scores[i]), SCORES_X, NAME_Y + (i + 1) * NAME_LINE_STEP);
                    }
                } else if ((SUBSCREEN != 6) && (SUBSCREEN != 16)) {
                    if (SUBSCREEN == 7) {
                        // Сложность
                        if (level == 0) {
                            // Menu lines are centred on x 64: 10 characters with CHAR_W 6 start at
                            // 34.
                            MydrawString(g, "\u0441\u043b\u043e\u0436\u043d\u043e\u0441\u0442\u044c: \u043b\u0435\u0433\u043a\u043e", 64 - "\u0441\u043b\u043e\u0436\u043d\u043e\u0441\u0442\u044c: \u043b\u0435\u0433\u043a\u043e".length() * CHAR_W / 2, MENU_SCREEN_Y);
                            // active_string keeps the text of the line under the cursor, set as a
                            // side effect of painting.
                            if (menu_active == 0) {
                                active_string = "\u0441\u043b\u043e\u0436\u043d\u043e\u0441\u0442\u044c: \u043b\u0435\u0433\u043a\u043e";
                            }
                        } else if (level == 1) {
                            MydrawString(g, "\u0441\u043b\u043e\u0436\u043d\u043e\u0441\u0442\u044c: \u043d\u043e\u0440\u043c\u0430\u043b\u044c\u043d\u043e", 64 - "\u0441\u043b\u043e\u0436\u043d\u043e\u0441\u0442\u044c: \u043d\u043e\u0440\u043c\u0430\u043b\u044c\u043d\u043e".length() * CHAR_W / 2, MENU_SCREEN_Y);
                            if (menu_active == 0) {
                                active_string = "\u0441\u043b\u043e\u0436\u043d\u043e\u0441\u0442\u044c: \u043d\u043e\u0440\u043c\u0430\u043b\u044c\u043d\u043e";
                            }
                        } else if (level == 2) {
                            MydrawString(g, "\u0441\u043b\u043e\u0436\u043d\u043e\u0441\u0442\u044c: \u0441\u043b\u043e\u0436\u043d\u043e", 64 - "\u0441\u043b\u043e\u0436\u043d\u043e\u0441\u0442\u044c: \u0441\u043b\u043e\u0436\u043d\u043e".length() * CHAR_W / 2, MENU_SCREEN_Y);
                            if (menu_active == 0) {
                                active_string = "\u0441\u043b\u043e\u0436\u043d\u043e\u0441\u0442\u044c: \u0441\u043b\u043e\u0436\u043d\u043e";
                            }
                        }

                        // Насилие
                        if (IsBrutality) {
                            MydrawString(g, "\u043d\u0430\u0441\u0438\u043b\u0438\u0435: \u0434\u0430", 64 - "\u043d\u0430\u0441\u0438\u043b\u0438\u0435: \u0434\u0430".length() * CHAR_W / 2, MENU_SCREEN_Y + MENU_SCREEN_LINE_STEP);
                            if (menu_active == 1) {
                                active_string = "\u043d\u0430\u0441\u0438\u043b\u0438\u0435: \u0434\u0430";
                            }
                        } else {
                            MydrawString(g, "\u043d\u0430\u0441\u0438\u043b\u0438\u0435: \u043d\u0435\u0442", 64 - "\u043d\u0430\u0441\u0438\u043b\u0438\u0435: \u043d\u0435\u0442".length() * CHAR_W / 2, MENU_SCREEN_Y + MENU_SCREEN_LINE_STEP);
                            if (menu_active == 1) {
                                active_string = "\u043d\u0430\u0441\u0438\u043b\u0438\u0435: \u043d\u0435\u0442";
                            }
                        }

                        // Раунды
                        MydrawString(g, "\u0440\u0430\u0443\u043d\u0434\u044b: " + NUMBER_OF_ROUNDS, 64 - ("\u0440\u0430\u0443\u043d\u0434\u044b: " + NUMBER_OF_ROUNDS).length() * CHAR_W / 2, MENU_SCREEN_Y + 2 * MENU_SCREEN_LINE_STEP);
                        if (menu_active == 2) {
                            active_string = "\u0440\u0430\u0443\u043d\u0434\u044b: " + NUMBER_OF_ROUNDS;
                        }

                        // In the option screens particle 0 is a circle and the others are squares;
                        // index 0 is drawn even when its x is -1.
                        g.setColor(freeParticleColor[0]);
                        g.fillArc(freeParticleX[0], freeParticleY[0], freeParticleSize[0], freeParticleSize[0], 0, 359);
                        int prevColor = freeParticleColor[0];

                        for (int i = 1; i < NUMBER_OF_FREE_PARTICLES; i++) {
                            if (freeParticleX[i] != -1) {
                                g.fillRect(freeParticleX[i], freeParticleY[i], freeParticleSize[i], freeParticleSize[i]);
                            }
                        }
                    } else if (SUBSCREEN == 8) {
                        // Настройки музыки
                        if (MUSIC_THEME == 0) {
                            MydrawString(g, "\u043c\u0443\u0437. \u0442\u0435\u043c\u0430: \u0432\u0441\u0435", 64 - "\u043c\u0443\u0437. \u0442\u0435\u043c\u0430: \u0432\u0441\u0435".length() * CHAR_W / 2, MENU_SCREEN_Y);

                            if (menu_active == 0) {
                                active_string = "\u043c\u0443\u0437. \u0442\u0435\u043c\u0430: \u0432\u0441\u0435";
                            }
                        } else {
                            MydrawString(g, "\u043c\u0443\u0437. \u0442\u0435\u043c\u0430: " + MUSIC_THEME, 64 - ("\u043c\u0443\u0437. \u0442\u0435\u043c\u0430: " + MUSIC_THEME).length() * CHAR_W / 2, MENU_SCREEN_Y);

                            if (menu_active == 0) {
                                active_string = "\u043c\u0443\u0437. \u0442\u0435\u043c\u0430: " + MUSIC_THEME;
                            }
                        }

                        // Громкость
                        MydrawString(g, "\u0433\u0440\u043e\u043c\u043a\u043e\u0441\u0442\u044c: " + Sound, 64 - ("\u0433\u0440\u043e\u043c\u043a\u043e\u0441\u0442\u044c: " + Sound).length() * CHAR_W / 2, MENU_SCREEN_Y + MENU_SCREEN_LINE_STEP);
                        if (menu_active == 1) {
                            active_string = "\u0433\u0440\u043e\u043c\u043a\u043e\u0441\u0442\u044c: " + Sound;
                        }

                        // Вибра
                        if (IsVibro) {
                            MydrawString(g, "\u0432\u0438\u0431\u0440\u0430\u0446\u0438\u044f: \u0434\u0430", 64 - "\u0432\u0438\u0431\u0440\u0430\u0446\u0438\u044f: \u0434\u0430".length() * CHAR_W / 2, MENU_SCREEN_Y + 2 * MENU_SCREEN_LINE_STEP);
                            if (menu_active == 2) {
                                active_string = "\u0432\u0438\u0431\u0440\u0430\u0446\u0438\u044f: \u0434\u0430";
                            }
                        } else {
                            MydrawString(g, "\u0432\u0438\u0431\u0440\u0430\u0446\u0438\u044f: \u043d\u0435\u0442", 64 - "\u0432\u0438\u0431\u0440\u0430\u0446\u0438\u044f: \u043d\u0435\u0442".length() * CHAR_W / 2, MENU_SCREEN_Y + 2 * MENU_SCREEN_LINE_STEP);
                            if (menu_active == 2) {
                                active_string = "\u0432\u0438\u0431\u0440\u0430\u0446\u0438\u044f: \u043d\u0435\u0442";
                            }
                        }

                        g.setColor(freeParticleColor[0]);
                        g.fillArc(freeParticleX[0], freeParticleY[0], freeParticleSize[0], freeParticleSize[0], 0, 359);
                        int prevColor = freeParticleColor[0];

                        for (int i = 1; i < NUMBER_OF_FREE_PARTICLES; i++) {
                            if (freeParticleX[i] != -1) {
                                g.fillRect(freeParticleX[i], freeParticleY[i], freeParticleSize[i], freeParticleSize[i]);
                            }
                        }
                    } else if ((SUBSCREEN == 9) || (SUBSCREEN == 19)) {
                        // Скролинг
                        int j = 1;
                        int code_start_offset = 0;
                        int code_end;

                        do {
                            // A line may hold at most LINE_LENGTH codes; the end is found by
                            // stepping back from the farthest possible position to the nearest
                            // terminator code, and the array length bounds the first step.
                            code_end = code_start_offset + LINE_LENGTH;

                            // конец строки - код, равный длине таблицы символов
                            while ((code_end > CodeArray.length - 1) || (CodeArray[code_end] != "abcdefghijklmnopqrstuvwxyz0123456789.-_,?!():;+=&/\\`\"#@%$*<>\u2026|\u0430\u0431\u0432\u0433\u0434\u0435\u0451\u0436\u0437\u0438\u0439\u043a\u043b\u043c\u043d\u043e\u043f\u0440\u0441\u0442\u0443\u0444\u0445\u0446\u0447\u0448\u0449\u044a\u044b\u044c\u044d\u044e\u044f".length())) {
                                code_end--;
                            }

                            if (j > start_line) {
                                CodeMydrawString(g, code_start_offset, code_end, LINE_X, LINE_Y + LINE_STEP * (j - start_line - 1));
                            }

                            // The next line begins right after the terminator; each line must
                            // contain a terminator within LINE_LENGTH codes of its start,
                            // otherwise code_end drops below the line start.
                            code_start_offset = code_end + 1;
                            j++;
                        } while (j <= start_line + NUMBER_OF_LINES_AT_SCREEN);

                        // Стрелочки
                        if (start_line != 0) {
                            // The up arrow appears only when lines are scrolled off the top.
                            g.drawRGB(arrow, 0, ARROW_W, 64 - ARROW_W / 2, ARROW_UP_Y, ARROW_W, ARROW_H, true);
                        }

                        // The down arrow appears while more lines exist below the last visible
                        // one; its image is the second frame, ARROW_W*ARROW_H values into the
                        // array.
                        if (start_line < NumberOfLinesAvailable() - NUMBER_OF_LINES_AT_SCREEN) {
                            g.drawRGB(arrow, ARROW_W * ARROW_H, ARROW_W, 64 - ARROW_W / 2, ARROW_DOWN_Y, ARROW_W, ARROW_H, true);
                        }
                    } else if (SUBSCREEN == 10) {
                        // Выбор бойца - лента лиц
                        temp = new int[FACE_LINE_W * FACE_LINE_H + FACE_LINE_W];

                        // Below 128 the face strip wraps: its first 128-offset columns go to x
                        // offset and its last offset columns to x 0; FACE_LINE_W 200 with offset
                        // 50 puts columns 0..77 at x 50..127 and 150..199 at x 0..49.
                        if (face_line_offset < 128) {
                            g.drawRGB(face_line, 0, FACE_LINE_W, face_line_offset, FACE_LINE_Y, 128 - face_line_offset, FACE_LINE_H, true);

                            for (int i = 0; i < FACE_LINE_H; i++) {
                                // temp rows are packed with stride face_line_offset, matching the
                                // scanlength of the draw below.
                                System.arraycopy(face_line, FACE_LINE_W - face_line_offset + FACE_LINE_W * i, temp, i * face_line_offset, face_line_offset);
                            }

                            g.drawRGB(temp, 0, face_line_offset, 0, FACE_LINE_Y, face_line_offset, FACE_LINE_H, true);
                        } else {
                            for (int i = 0; i < FACE_LINE_H; i++) {
                                // From 128 on no wrap is needed: a 128-column window starting at
                                // FACE_LINE_W - offset is copied, so offset 160 shows columns
                                // 40..167; offset must not exceed FACE_LINE_W.
                                System.arraycopy(face_line, FACE_LINE_W - face_line_offset + FACE_LINE_W * i, temp, i * 128, 128);
                            }

                            g.drawRGB(temp, 0, 128, 0, FACE_LINE_Y, 128, FACE_LINE_H, true);
                        }

                        if (face_line_steps_to_do == 0) {
                            g.setColor(0xC00000);
                            g.drawRect(BORDER_X, BORDER_Y, BORDER_W, BORDER_H);

                            // занятый боец заштриховывается
                            if ((IsOpponentSelection) && (bodyNumber2 == bodyNumber1)) {
                                g.setColor(0x800000);

                                for (int i = 1; i < BORDER_W; i++) {
                                    for (int j = 1; j < BORDER_H; j++) {
                                        // i - 2*(i/2) is the parity of a non-negative i, so pixels
                                        // with i and j of different parity are filled, giving a
                                        // checkerboard over the inner area of the frame.
                                        if (i - 2 * (i / 2) != j - 2 * (j / 2)) {
                                            g.fillRect(BORDER_X + i, BORDER_Y + j, 1, 1);
                                        }
                                    }
                                }
                            }

                            String currentname = "";

                            if (!IsOpponentSelection) {
                                if (bodyNumber1 == 0) {
                                    currentname = "scar";
                                } else if (bodyNumber1 == 1) {
                                    currentname = "desade";
                                } else if (bodyNumber1 == 2) {
                                    currentname = "buddy";
                                } else if (bodyNumber1 == 3) {
                                    currentname = "opia";
                                } else if (bodyNumber1 == 4) {
                                    currentname = "bull";
                                } else if (bodyNumber1 == 5) {
                                    currentname = "cherry";
                                } else if (bodyNumber1 == 6) {
                                    currentname = "lee";
                                }
                            } else {
                                if (bodyNumber2 == 0) {
                                    currentname = "scar";
                                } else if (bodyNumber2 == 1) {
                                    currentname = "desade";
                                } else if (bodyNumber2 == 2) {
                                    currentname = "buddy";
                                } else if (bodyNumber2 == 3) {
                                    currentname = "opia";
                                } else if (bodyNumber2 == 4) {
                                    currentname = "bull";
                                } else if (bodyNumber2 == 5) {
                                    currentname = "cherry";
                                } else if (bodyNumber2 == 6) {
                                    currentname = "lee";
                                }
                            }

                            // The name and role are hidden when the opponent cursor rests on
                            // player 1's fighter.
                            if ((!IsOpponentSelection) || ((IsOpponentSelection) && (bodyNumber2 != bodyNumber1))) {
                                if (!IsOpponentSelection) {
                                    MydrawString(g, "-\u0438\u0433\u0440\u043e\u043a-", 64 - "-\u0438\u0433\u0440\u043e\u043a-".length() * CHAR_W / 2, CURRENT_NAME_Y + MENU_SCREEN_LINE_STEP);
                                } else {
                                    MydrawString(g, "-\u043e\u043f\u043f\u043e\u043d\u0435\u043d\u0442-", 64 - "-\u043e\u043f\u043f\u043e\u043d\u0435\u043d\u0442-".length() * CHAR_W / 2, CURRENT_NAME_Y + MENU_SCREEN_LINE_STEP);
                                }

                                MydrawString(g, currentname, 64 - currentname.length() * CHAR_W / 2, CURRENT_NAME_Y);
                            }
                        }
                    } else if (SUBSCREEN == 11) {
                        // Лица
                        if (face_step_number * FACE_STEP - FACE_W >= 0) {
                            // Face 1 slides in from the left with its right edge at
                            // step*FACE_STEP; FACE_STEP 8, step 3 and FACE_W 40 give x -16, so the
                            // draw starts 16 columns into the image and shows 24.
                            g.drawRGB(face1, 0, FACE_W, face_step_number * FACE_STEP - FACE_W, FACE_Y, FACE_W, FACE_H, true);
                        } else {
                            g.drawRGB(face1, -(face_step_number * FACE_STEP - FACE_W), FACE_W, 0, FACE_Y, FACE_W + (face_step_number * FACE_STEP - FACE_W), FACE_H, true);
                        }

                        // Face 2 is revealed from the right edge, step*FACE_STEP columns wide.
                        g.drawRGB(face2, 0, FACE_W, 128 - face_step_number * FACE_STEP, FACE_Y, face_step_number * FACE_STEP, FACE_H, true);
                    } else if (SUBSCREEN == 12) {
                        // Ввод имени

                        // Заголовок
                        MydrawString(g, "\u0432\u0432\u0435\u0434\u0438\u0442\u0435 \u0432\u0430\u0448\u0435 \u0438\u043c\u044f:", NAME_INPUT_X, NAME_INPUT_Y - MENU_SCREEN_LINE_STEP);

                        // Строка ввода
                        MydrawString(g, CurrentString.trim(), NAME_INPUT_X, NAME_INPUT_Y);
                        // The cursor sits under the current character: position 3 with CHAR_W 6 is
                        // 18 pixels right of the line start.
                        MydrawString(g, "_", NAME_INPUT_X + CurrentCharPosition * CHAR_W, NAME_INPUT_Y + INPUT_CURSOR_OFFSET);
                        MydrawString(g, "(\u0432\u0432\u043e\u0434 \u0434\u0436\u043e\u0439\u0441\u0442\u0438\u043a\u043e\u043c)", 0, 160 - CHAR_H);
                    } else if (SUBSCREEN == 13) {
                        // Выход

                        // Заголовок
                        MydrawString(g, "\u043f\u043e\u043a\u043e\u043d\u0447\u0438\u0442\u044c \u0441 \u0441\u043e\u0431\u043e\u0439?", 64 - "\u043f\u043e\u043a\u043e\u043d\u0447\u0438\u0442\u044c \u0441 \u0441\u043e\u0431\u043e\u0439?".length() * CHAR_W / 2, MENU_SCREEN_Y);

                        // Items start one line below the title, which is why particles here are
                        // shifted down by one line step.
                        for (int i = 1; i < menu_number_of_topics + 1; i++) {
                            MydrawString(g, menu_strings[i - 1], 64 - menu_strings[i - 1].length() * CHAR_W / 2, MENU_SCREEN_Y + i * MENU_SCREEN_LINE_STEP);
                        }

                        g.setColor(freeParticleColor[0]);
                        g.fillArc(freeParticleX[0], freeParticleY[0], freeParticleSize[0], freeParticleSize[0], 0, 359);
                        int prevColor = freeParticleColor[0];

                        for (int i = 1; i < NUMBER_OF_FREE_PARTICLES; i++) {
                            if (freeParticleX[i] != -1) {
                                g.fillRect(freeParticleX[i], freeParticleY[i] + MENU_SCREEN_LINE_STEP, freeParticleSize[i], freeParticleSize[i]);
                            }
                        }
                    } else if (SUBSCREEN == 15) {
                        // Лейбл после боя
                        if (lable_number == 0) {
                            MydrawString(g, "\u0434\u0443\u043c\u0430\u0435\u0448\u044c \u0442\u044b \u043f\u043e\u0431\u0435\u0434\u0438\u043b?", 64 - "\u0434\u0443\u043c\u0430\u0435\u0448\u044c \u0442\u044b \u043f\u043e\u0431\u0435\u0434\u0438\u043b?".length() * CHAR_W / 2, WIN_LABLE_Y);
                        } else if (lable_number == 1) {
                            MydrawString(g, "\u0441\u043a\u043e\u0440\u043e\u2026", 64 - "\u0441\u043a\u043e\u0440\u043e\u2026".length() * CHAR_W / 2, WIN_LABLE_Y);
                        } else if (lable_number == 2) {
                            MydrawString(g, "\u0431\u0438\u0442\u0432\u0430 \u043f\u0440\u043e\u0434\u043e\u043b\u0436\u0438\u0442\u0441\u044f\u2026", 64 - "\u0431\u0438\u0442\u0432\u0430 \u043f\u0440\u043e\u0434\u043e\u043b\u0436\u0438\u0442\u0441\u044f\u2026".length() * CHAR_W / 2, WIN_LABLE_Y);
                        } else if (lable_number == 3) {
                            MydrawString(g, "arena.example", 64 - "arena.example".length() * CHAR_W / 2, WIN_LABLE_Y);
                        }

                        // The post-fight screen draws fighter 1 unmirrored, standing on WIN_LEVEL
                        // at WIN_X.
                        for (int i = 0; i < height1[s1]; i++) {
                            for (int j = 0; j < width1[s1]; j++) {
                                tempImg[i * width1[s1] + j] = palette1[player1[offset1[s1] + i * width1[s1] + j]];
                            }
                        }

                        // Fighter 6 in state 13 is hidden here while IsFight is set.
                        if ((bodyNumber1 != 6) || (s1 != 13) || (!IsFight)) {
                            g.drawRGB(tempImg, 0, width1[s1], WIN_X + xOffset1[s1], WIN_LEVEL - height1[s1] + yOffset1[s1], width1[s1], height1[s1], true);
                        }
                    } else if (SUBSCREEN == 17) {
                        // Короткий лейбл
                        g.setColor(freeParticleColor[0]);
                        g.fillArc(freeParticleX[0], freeParticleY[0] + 16, freeParticleSize[0], freeParticleSize[0], 0, 359);
                        int prevColor = freeParticleColor[0];

                        // On this screen free particles are circles with per-particle colours,
                        // shifted 16 down like the arena.
                        for (int i = 1; i < NUMBER_OF_FREE_PARTICLES; i++) {
                            if (freeParticleX[i] != -1) {
                                if (freeParticleColor[i] != prevColor) {
                                    g.setColor(freeParticleColor[i]);
                                    prevColor = freeParticleColor[i];
                                }

                                g.fillArc(freeParticleX[i], freeParticleY[i] + 16, freeParticleSize[i], freeParticleSize[i], 0, 359);
                            }
                        }

                        // FATALITY, раскрывающийся от центра
                        try {
                            // The label opens from its centre: visible width is 2*STEP*(STATES -
                            // state); STEP 4, STATES 10 and state 7 give 24 columns copied from
                            // W/2 - 12 of every row and drawn at X + W/2 - 12.
                            if (fatality_lable_state > 0) {
                                temp = new int[FATALITY_LABLE_W * FATALITY_LABLE_H + FATALITY_LABLE_W];

                                for (int i = 0; i < FATALITY_LABLE_H; i++) {
                                    // Any exception from copying or drawing is caught below, so an
                                    // out-of-range state skips the label for this frame instead of
                                    // ending paint.
                                    System.arraycopy(fatality_lable, FATALITY_LABLE_W / 2 - FATALITY_LABLE_STEP * (FATALITY_LABLE_NUMBER_OF_STATES - fatality_lable_state) + i * FATALITY_LABLE_W, temp, i * 2 * FATALITY_LABLE_STEP * (FATALITY_LABLE_NUMBER_OF_STATES - fatality_lable_state), 2 * FATALITY_LABLE_STEP * (FATALITY_LABLE_NUMBER_OF_STATES - fatality_lable_state));
                                }

                                g.drawRGB(temp, 0, 2 * FATALITY_LABLE_STEP * (FATALITY_LABLE_NUMBER_OF_STATES - fatality_lable_state), FATALITY_LABLE_X + FATALITY_LABLE_W / 2 - FATALITY_LABLE_STEP * (FATALITY_LABLE_NUMBER_OF_STATES - fatality_lable_state), FATALITY_LABLE_Y + 16, 2 * FATALITY_LABLE_STEP * (FATALITY_LABLE_NUMBER_OF_STATES - fatality_lable_state), FATALITY_LABLE_H, true);
                                temp = null;
                                System.gc();
                            } else if (fatality_lable_state > -FATALITY_LABLE_NUMBER_OF_VISIBLE_STATES_WIN_LOSE) {
                                g.drawRGB(fatality_lable, 0, FATALITY_LABLE_W, FATALITY_LABLE_X, FATALITY_LABLE_Y + 16, FATALITY_LABLE_W, FATALITY_LABLE_H, true);
                            }
                        } catch (Exception e) {
                        }
                    }
                } else {
                    // Выбор режима или арены

                    // Заголовок
                    if (SUBSCREEN == 6) {
                        MydrawString(g, "\u0440\u0435\u0436\u0438\u043c:", 64 - "\u0440\u0435\u0436\u0438\u043c:".length() * CHAR_W / 2, MENU_SCREEN_Y);
                    } else {
                        MydrawString(g, "\u0430\u0440\u0435\u043d\u0430:", 64 - "\u0430\u0440\u0435\u043d\u0430:".length() * CHAR_W / 2, MENU_SCREEN_Y);
                    }

                    // Остальные строки
                    for (int i = 1; i < menu_number_of_topics + 1; i++) {
                        // Mode and arena items follow the title from the second line on, matching
                        // the one-step particle shift below.
                        MydrawString(g, menu_strings[i - 1], 64 - menu_strings[i - 1].length() * CHAR_W / 2, MENU_SCREEN_Y + i * MENU_SCREEN_LINE_STEP);
                    }

                    g.setColor(freeParticleColor[0]);
                    g.fillArc(freeParticleX[0], freeParticleY[0], freeParticleSize[0], freeParticleSize[0], 0, 359);
                    int prevColor = freeParticleColor[0];

                    for (int i = 1; i < NUMBER_OF_FREE_PARTICLES; i++) {
                        if (freeParticleX[i] != -1) {
                            g.fillRect(freeParticleX[i], freeParticleY[i] + MENU_SCREEN_LINE_STEP, freeParticleSize[i], freeParticleSize[i]);
                        }
                    }
                }
            } else {
                // Обычное меню
                for (int i = 0; i < menu_number_of_topics; i++) {
                    // The plain menu starts its items on the first line with no title.
                    MydrawString(g, menu_strings[i], 64 - menu_strings[i].length() * CHAR_W / 2, MENU_SCREEN_Y + i * MENU_SCREEN_LINE_STEP);
                }

                g.setColor(freeParticleColor[0]);
                g.fillArc(freeParticleX[0], freeParticleY[0], freeParticleSize[0], freeParticleSize[0], 0, 359);
                int prevColor = freeParticleColor[0];

                for (int i = 1; i < NUMBER_OF_FREE_PARTICLES; i++) {
                    if (freeParticleX[i] != -1) {
                        g.fillRect(freeParticleX[i], freeParticleY[i], freeParticleSize[i], freeParticleSize[i]);
                    }
                }
            }
        }

        // Собственно, игроэкран
        else if (GENERAL_STATE_OF_SCREEN == 8) {
            // Runs once per fight: the top and bottom strips and names are drawn only on this
            // first frame, so the rows above 16 and from 144 down must keep their pixels between
            // frames.
            if (IsStart) {
                // 4096 ints hold the 128x32 strip image; rows 0..15 are the top strip and rows
                // 16..31, from index 2048, the bottom strip drawn at y 144.
                int gorg[] = new int[4096];
                LoadImg("gorg" + BG_NUMBER);
                // The image is released and collected before LoadBG and the label load allocate
                // more arrays.
                img.getRGB(gorg, 0, 128, 0, 0, 128, 32);
                img = null;
                System.gc();

                // верхняя и нижняя полосы
                g.drawRGB(gorg, 0, 128, 0, 0, 128, 16, false);
                g.drawRGB(gorg, 2048, 128, 0, 144, 128, 16, false);
                gorg = null;
                System.gc();

                // Имена бойцов
                if (bodyNumber1 == 0) {
                    MydrawString(g, " scar", 1, 16 - CHAR_H - 2);
                } else if (bodyNumber1 == 1) {
                    MydrawString(g, " desade", 1, 16 - CHAR_H - 2);
                } else if (bodyNumber1 == 2) {
                    MydrawString(g, " buddy", 1, 16 - CHAR_H - 2);
                } else if (bodyNumber1 == 3) {
                    MydrawString(g, " opia", 1, 16 - CHAR_H - 2);
                } else if (bodyNumber1 == 4) {
                    MydrawString(g, " bull", 1, 16 - CHAR_H - 2);
                } else if (bodyNumber1 == 5) {
                    MydrawString(g, " cherry", 1, 16 - CHAR_H - 2);
                } else if (bodyNumber1 == 6) {
                    MydrawString(g, " lee", 1, 16 - CHAR_H - 2);
                }

                if (bodyNumber2 == 0) {
                    // Names on the right are right-aligned to x 127: a 6-character string with
                    // CHAR_W 6 starts at 91.
                    MydrawString(g, "scar ", 127 - "scar ".length() * CHAR_W, 16 - CHAR_H - 2);
                } else if (bodyNumber2 == 1) {
                    MydrawString(g, "desade ", 127 - "desade ".length() * CHAR_W, 16 - CHAR_H - 2);
                } else if (bodyNumber2 == 2) {
                    MydrawString(g, "buddy ", 127 - "buddy ".length() * CHAR_W, 16 - CHAR_H - 2);
                } else if (bodyNumber2 == 3) {
                    MydrawString(g, "opia ", 127 - "opia ".length() * CHAR_W, 16 - CHAR_H - 2);
                } else if (bodyNumber2 == 4) {
                    MydrawString(g, "bull ", 127 - "bull ".length() * CHAR_W, 16 - CHAR_H - 2);
                } else if (bodyNumber2 == 5) {
                    MydrawString(g, "cherry ", 127 - "cherry ".length() * CHAR_W, 16 - CHAR_H - 2);
                } else if (bodyNumber2 == 6) {
                    MydrawString(g, "lee ", 127 - "lee ".length() * CHAR_W, 16 - CHAR_H - 2);
                }

                LoadBG();

                LoadImg("fight");

                // The label buffer is one row larger than its pixels; only the pixel rows, length
                // minus FIGHT_LABLE_W, are passed to SetAlpha.
                fight_lable = new int[FIGHT_LABLE_W * FIGHT_LABLE_H + FIGHT_LABLE_W];
                img.getRGB(fight_lable, 0, FIGHT_LABLE_W, 0, 0, FIGHT_LABLE_W, FIGHT_LABLE_H);
                img = null;
                SetAlpha(0xff00ff00, fight_lable, fight_lable.length - FIGHT_LABLE_W);
                System.gc();

                // Clearing the flag keeps the loading and strip drawing from running again until
                // it is set for the next fight.
                IsStart = false;
            }

            // Биоарена
            if (BG_NUMBER == 0) {
                for (int i = 0; i < 4; i++) {
                    // From here on arena y 0 maps to screen y 16, below the top strip; every arena
                    // draw adds 16.
                    g.drawRGB(teeth, 0, 32, i * 128 / 4, TEETH_Y + 16, 32, TEETH_H, false);

                    // Back teeth are four 32-pixel tiles across the 128-pixel width and move up or
                    // down by teeth_step times their per-layer step.
                    g.drawRGB(teeth_up_back, 0, 32, i * 128 / 4, Y_UP_BACK + teeth_step * STEP_UP_BACK + 16, 32, H_UP_BACK, true);

                    g.drawRGB(teeth_down_back, 0, 32, i * 128 / 4, Y_DOWN_BACK - teeth_step * STEP_DOWN_BACK + 16, 32, H_DOWN_BACK, true);
                }

                for (int i = 0; i < 2; i++) {
                    // Middle teeth are two 64-pixel tiles with their own step sizes, giving a
                    // different apparent depth.
                    g.drawRGB(teeth_up_middle, 0, 64, i * 128 / 2, Y_UP_MIDDLE + teeth_step * STEP_UP_MIDDLE + 16, 64, H_UP_MIDDLE, true);
                    g.drawRGB(teeth_down_middle, 0, 64, i * 128 / 2, Y_DOWN_MIDDLE - teeth_step * STEP_DOWN_MIDDLE + 16, 64, H_DOWN_MIDDLE, true);
                }

                g.drawRGB(chain_right, 0, CHAIN_RIGHT_W, 0, CHAIN_RIGHT_Y + 16, CHAIN_RIGHT_W, CHAIN_RIGHT_H, true);
                g.drawRGB(chain_main, 0, 128, 0, CHAIN_MAIN_Y + 16, 128, CHAIN_MAIN_H, true);
            }

            // Лес
            else if (BG_NUMBER == 1) {
                // лианы
                g.drawRGB(vine, vine_state * 128 * 38, 128, 0, 85, 128, 38, false);
                // The vine image holds stacked 128x38 frames, selected by vine_state, drawn at y
                // 85.
                g.drawRGB(vine_up, 0, 128, 0, 16, 128, 90, true);
                g.drawRGB(vine_down, 0, 128, 0, 118, 128, 26, true);
            }
            // Гнездо
            else if (BG_NUMBER == 2) {
                // Паутинка и мушки
                g.drawRGB(net_BG, 0, 128, 0, 16, 128, 128, false);

                // коконы
                // # 1
                g.drawRGB(cocoon1, 0, COCOON1_W, COCOON1_X, COCOON1_Y + cocoon1_step * COCOON1_STEP + 16, COCOON1_W, COCOON1_H, true);

                // # 3
                g.drawRGB(cocoon3, 0, COCOON3_W, COCOON3_X, COCOON3_Y + cocoon3_step * COCOON3_STEP + 16, COCOON3_W, COCOON3_H, true);

                // # 4
                g.drawRGB(cocoon4, 0, COCOON4_W, COCOON4_X, COCOON4_Y + cocoon4_step * COCOON4_STEP + 16, COCOON4_W, COCOON4_H, true);
                
                g.setColor(flyColor[0]);
                g.fillRect(flyX[0], flyY[0] + 16, flySize[0], flySize[0]);
                int prevColor = flyColor[0];
                // Flies from all five groups share one set of arrays, so the arrays must be at
                // least the sum of the five counts long.
                for (int i = 1; i < FLY_NUMBER1 + FLY_NUMBER2 + FLY_NUMBER3 + FLY_NUMBER4 + FLY_NUMBER5; i++) {
                    if (flyColor[i] != prevColor) {
                        g.setColor(flyColor[i]);
                        prevColor = flyColor[i];
                    }
                    g.fillRect(flyX[i], flyY[i] + 16, flySize[i], flySize[i]);
                }
            } else if (BG_NUMBER == 3) {
                // небо
                if (sky_state != 2) {
                    // Sky frames are 64 wide and 64*SKY_H values apart; the right half shows the
                    // following frame and state 2 wraps to frame 0, so three frames exist.
                    g.drawRGB(sky, sky_state * 128 / 2 * SKY_H, 64, 0, 16, 64, SKY_H, false);
                    g.drawRGB(sky, (sky_state + 1) * 128 / 2 * SKY_H, 64, 64, 16, 64, SKY_H, false);               
                } else {
                    g.drawRGB(sky, sky_state * 128 / 2 * SKY_H, 64, 0, 16, 64, SKY_H, false);
                    g.drawRGB(sky, 0, 64, 64, 16, 64, SKY_H, false);
                }

                // искры за ордой
                g.setColor(0xf67109);
                // Odd-numbered sparks are drawn behind the horde and even-numbered ones in front,
                // giving two depths from one particle list.
                for (int i = 1; i < NUMBER_OF_PARTICLES; i += 2) {
                    if (particleX[i] != -1) {
                        g.fillRect(particleX[i], particleY[i] + 16, particleSize[i], particleSize[i]);
                        g.fillRect(particleX[i], particleY[i] + 3 + i + 16, particleSize[i], particleSize[i]);
                        g.fillRect(particleX[i] + rand(2), particleY[i] + 3 + i + 16, particleSize[i], particleSize[i]);
                    }
                }
                
                // орда
                g.drawRGB(horda, 0, 128, 0, HORDA_Y + 16, 128, HORDA_H, true);
                // The second horde layer shows only on even fire states, so it blinks every other
                // fire frame.
                if (fier_state - 2 * (fier_state / 2) == 0) {
                    g.drawRGB(horda1, 0, 128, 0, HORDA1_Y + 16, 128, HORDA1_H, true);
                }
                
                // искры добивания
                if (sparcle_fatality_state != -1) {
                    // Fatality sparks use frames SPARCLE_FATALITY_W*SPARCLE_FATALITY_H apart with
                    // a per-frame y table; for fighter 2 the x is shifted left by its frame width.
                    if (IsProcessFatality1 || IsCompleteFatality1) g.drawRGB(sparcle_fatality, sparcle_fatality_state * SPARCLE_FATALITY_W * SPARCLE_FATALITY_H, SPARCLE_FATALITY_W, x1 * 128 / 64, SPARCLE_FATALITY_Y[sparcle_fatality_state] + 16, SPARCLE_FATALITY_W, SPARCLE_FATALITY_H, true);
                    if (IsProcessFatality2 || IsCompleteFatality2) g.drawRGB(sparcle_fatality, sparcle_fatality_state * SPARCLE_FATALITY_W * SPARCLE_FATALITY_H, SPARCLE_FATALITY_W, x2 * 128 / 64 - width2[s2], SPARCLE_FATALITY_Y[sparcle_fatality_state] + 16, SPARCLE_FATALITY_W, SPARCLE_FATALITY_H, true);
                }

                // огонь
                if (fier_state == 0) {
                    // Fire frames are 64 wide and stacked by height, so frame k starts at 64 times
                    // the sum of earlier heights; each half shows a different frame and frame 3
                    // pairs with frame 0. The bottom edge sits at arena row 128, screen y 144.
                    g.drawRGB(fier, 0, 64, 0, 128 - FIER0_H + 16, 64, FIER0_H, true);
                    g.drawRGB(fier, 128 * FIER0_H / 2, 64, 64, 128 - FIER1_H + 16, 64, FIER1_H, true);
                } else if (fier_state == 1) {
                    g.drawRGB(fier, 128 * FIER0_H / 2, 64, 0, 128 - FIER1_H + 16, 64, FIER1_H, true);
                    g.drawRGB(fier, 128 * (FIER0_H + FIER1_H) / 2, 64, 64, 128 - FIER2_H + 16, 64, FIER2_H, true);
                } else if (fier_state == 2) {
                    g.drawRGB(fier, 128 * (FIER0_H + FIER1_H) / 2, 64, 0, 128 - FIER2_H + 16, 64, FIER2_H, true);
                    g.drawRGB(fier, 128 * (FIER0_H + FIER1_H + FIER2_H) / 2, 64, 64, 128 - FIER3_H + 16, 64, FIER3_H, true);
                } else if (fier_state == 3) {
                    g.drawRGB(fier, 128 * (FIER0_H + FIER1_H + FIER2_H) / 2, 64, 0, 128 - FIER3_H + 16, 64, FIER3_H, true);
                    g.drawRGB(fier, 0, 64, 64, 128 - FIER0_H + 16, 64, FIER0_H, true);
                }
            }

            // Arenas 0 and 1 draw the shared particles here; arena 3 draws them around the horde
            // and arena 2 not at all.
            if ((BG_NUMBER != 3) && (BG_NUMBER != 2)) {
                g.setColor(particleColor[0]);
                // Particle 0 is always drawn as a circle, even if its x is -1.
                g.fillArc(particleX[0], particleY[0] + 16, particleSize[0], particleSize[0], 0, 359);
                int prevColor = particleColor[0];

                for (int i = 1; i < NUMBER_OF_PARTICLES; i++) {
                    if (particleX[i] != -1) {
                        // Colour is set only when it changes between neighbouring particles, so
                        // grouping particles by colour saves setColor calls.
                        if (particleColor[i] != prevColor) {
                            g.setColor(particleColor[i]);
                            prevColor = particleColor[i];
                        }

                        if (BG_NUMBER != 1) {
                            g.fillRect(particleX[i], particleY[i] + 16, particleSize[i], particleSize[i]);
                        } else {
                            // In the forest particles are ovals three times taller than wide.
                            g.fillArc(particleX[i], particleY[i], particleSize[i], particleSize[i] * 3, 0, 359);
                        }
                    }
                }
            }

            // на этой арене лейблы рисуются под бойцами
            if (BG_NUMBER == 3) {
                // FIGHT, раскрывающийся от центра
                try {
                    // On the horde arena the FIGHT and FATALITY labels go here, before the
                    // fighters, so fighters cover them; the state arithmetic matches the other
                    // label code.
                    if (fight_lable_state > 0) {
                        int temp[] = new int[FIGHT_LABLE_W * FIGHT_LABLE_H + FIGHT_LABLE_W];

                        for (int i = 0; i < FIGHT_LABLE_H; i++) {
                            System.arraycopy(fight_lable, FIGHT_LABLE_W / 2 - FIGHT_LABLE_STEP * (FIGHT_LABLE_NUMBER_OF_STATES - fight_lable_state) + i * FIGHT_LABLE_W, temp, i * 2 * FIGHT_LABLE_STEP * (FIGHT_LABLE_NUMBER_OF_STATES - fight_lable_state), 2 * FIGHT_LABLE_STEP * (FIGHT_LABLE_NUMBER_OF_STATES - fight_lable_state));
                        }

                        g.drawRGB(temp, 0, 2 * FIGHT_LABLE_STEP * (FIGHT_LABLE_NUMBER_OF_STATES - fight_lable_state), FIGHT_LABLE_X + FIGHT_LABLE_W / 2 - FIGHT_LABLE_STEP * (FIGHT_LABLE_NUMBER_OF_STATES - fight_lable_state), FIGHT_LABLE_Y + 16, 2 * FIGHT_LABLE_STEP * (FIGHT_LABLE_NUMBER_OF_STATES - fight_lable_state), FIGHT_LABLE_H, true);
                        temp = null;
                        System.gc();
                    } else if (fight_lable_state > -FIGHT_LABLE_NUMBER_OF_VISIBLE_STATES) {
                        g.drawRGB(fight_lable, 0, FIGHT_LABLE_W, FIGHT_LABLE_X, FIGHT_LABLE_Y + 16, FIGHT_LABLE_W, FIGHT_LABLE_H, true);
                    }
                } catch (Exception e) {
                }

                // FATALITY, раскрывающийся от центра
                try {
                    if (fatality_lable_state > 0) {
                        int temp[] = new int[FATALITY_LABLE_W * FATALITY_LABLE_H + FATALITY_LABLE_W];

                        for (int i = 0; i < FATALITY_LABLE_H; i++) {
                            System.arraycopy(fatality_lable, FATALITY_LABLE_W / 2 - FATALITY_LABLE_STEP * (FATALITY_LABLE_NUMBER_OF_STATES - fatality_lable_state) + i * FATALITY_LABLE_W, temp, i * 2 * FATALITY_LABLE_STEP * (FATALITY_LABLE_NUMBER_OF_STATES - fatality_lable_state), 2 * FATALITY_LABLE_STEP * (FATALITY_LABLE_NUMBER_OF_STATES - fatality_lable_state));
                        }

                        g.drawRGB(temp, 0, 2 * FATALITY_LABLE_STEP * (FATALITY_LABLE_NUMBER_OF_STATES - fatality_lable_state), FATALITY_LABLE_X + FATALITY_LABLE_W / 2 - FATALITY_LABLE_STEP * (FATALITY_LABLE_NUMBER_OF_STATES - fatality_lable_state), FATALITY_LABLE_Y + 16, 2 * FATALITY_LABLE_STEP * (FATALITY_LABLE_NUMBER_OF_STATES - fatality_lable_state), FATALITY_LABLE_H, true);
                        temp = null;
                        System.gc();
                    } else if (fatality_lable_state > -FATALITY_LABLE_NUMBER_OF_VISIBLE_STATES) {
                        g.drawRGB(fatality_lable, 0, FATALITY_LABLE_W, FATALITY_LABLE_X, FATALITY_LABLE_Y + 16, FATALITY_LABLE_W, FATALITY_LABLE_H, true);
                    }
                } catch (Exception e) {
                }
            }

            // Fighter 1 is drawn either before or after fighter 2 depending on the priority of
            // their current states; equal priority puts fighter 1 on top. Logical x is doubled to
            // pixels: x1 = 20, xOffset1 = -3 gives XX1 = 37.
            int XX1 = x1 * 128 / 64 + xOffset1[s1];

            // первый боец под вторым
            if (priority1[s1] < priority2[s2]) {
                // tempImg is shared by both fighters, so it must be refilled right before each
                // fighter is drawn and must hold at least width*height of the largest frame of
                // either fighter.
                if (!IsCompleteFatality1) {
                    for (int i = 0; i < height1[s1]; i++) {
                        for (int j = 0; j < width1[s1]; j++) {
                            // Frame pixels are palette indexes stored as Java bytes, which are
                            // signed, so only indexes 0..127 reach the palette; row i of state s1
                            // starts at offset1[s1] + i*width1[s1].
                            tempImg[i * width1[s1] + j] = palette1[player1[offset1[s1] + i * width1[s1] + j]];
                        }
                    }

                    if (BG_NUMBER != 1) {
                        // Fighter 6 in state 13 during a fight is placed so its right edge touches
                        // fighter 2's left edge instead of using its own x.
                        if ((bodyNumber1 == 6) && (s1 == 13) && (IsFight)) {
                            // Lee рисуется вплотную ко второму бойцу
                            if (x2 * 128 / 64 - width2[s2] - xOffset2[s2] - width1[s1] + xOffset1[s1] >= 0) {
                                g.drawRGB(tempImg, 0, width1[s1], x2 * 128 / 64 - width2[s2] - xOffset2[s2] - width1[s1] + xOffset1[s1], LEVEL - height1[s1] + yOffset1[s1] + 16, width1[s1], height1[s1], true);
                            } else {
                                g.drawRGB(tempImg, -(x2 * 128 / 64 - width2[s2] - xOffset2[s2] - width1[s1] + xOffset1[s1]), width1[s1], 0, LEVEL - height1[s1] + yOffset1[s1] + 16, width1[s1] + (x2 * 128 / 64 - width2[s2] - xOffset2[s2] - width1[s1] + xOffset1[s1]), height1[s1], true);
                            }
                        } else {
                            // A negative left edge is clipped by hand: starting -XX1 columns into
                            // the row and drawing width+XX1 columns at x 0; XX1 = -5 with width 30
                            // draws 25 columns.
                            if (XX1 >= 0) {
                                g.drawRGB(tempImg, 0, width1[s1], XX1, LEVEL - height1[s1] + yOffset1[s1] + 16, width1[s1], height1[s1], true);
                            } else {
                                g.drawRGB(tempImg, -XX1, width1[s1], 0, LEVEL - height1[s1] + yOffset1[s1] + 16, width1[s1] + XX1, height1[s1], true);
                            }
                        }
                    } else {
                        // Лес: ноги бойца скрыты в воде
                        if ((IsFight) || ((s1 != 4) && (s1 != statesExchange1[4] - 1) && ((s1 != 6) && (s1 != statesExchange1[4] - 1) || (bodyNumber1 == 4) || (bodyNumber1 == 5)))) {
                            // In the forest arena the bottom rows are cut off so the legs appear
                            // under water; height 50 and yOffset 2 leave h = 38 visible rows.
                            int hcorrection = 0;
                            int h = height1[s1] - 10 - yOffset1[s1];

                            // During a fatality the top is pushed down by hcorrection and the same
                            // amount is removed from h, so the body sinks while its water line
                            // stays put: state 3 with step 4 moves the top 12 pixels down and
                            // draws 12 rows fewer.
                            if (IsProcessFatality1) {
                                h -= vine_fatality_state * VINE_FATALITY_STEP;
                                hcorrection = vine_fatality_state * VINE_FATALITY_STEP;
                            }

                            // h is held within 0..height1[s1]; a negative yOffset could otherwise
                            // ask for more rows than the frame has, and a deep fatality step could
                            // ask for fewer than none.
                            if (h > height1[s1]) {
                                h = height1[s1];
                            }

                            if (h < 0) {
                                h = 0;
                            }

                            if (((bodyNumber1 == 6) && (s1 == 13)) || ((IsProcessFatality1) || (IsProcessFatality2))) {
                                if (x2 * 128 / 64 - width2[s2] - xOffset2[s2] - width1[s1] >= 0) {
                                    g.drawRGB(tempImg, 0, width1[s1], x2 * 128 / 64 - width2[s2] - xOffset2[s2] - width1[s1], LEVEL - height1[s1] + yOffset1[s1] + hcorrection + 16, width1[s1], h, true);
                                } else {
                                    g.drawRGB(tempImg, -(x2 * 128 / 64 - width2[s2] - xOffset2[s2] - width1[s1]), width1[s1], 0, LEVEL - height1[s1] + yOffset1[s1] + hcorrection + 16, width1[s1] + (x2 * 128 / 64 - width2[s2] - xOffset2[s2] - width1[s1]), h, true);
                                }
                            } else {
                                if (XX1 >= 0) {
                                    g.drawRGB(tempImg, 0, width1[s1], XX1, LEVEL - height1[s1] + yOffset1[s1] + hcorrection + 16, width1[s1], h, true);
                                } else {
                                    g.drawRGB(tempImg, -XX1, width1[s1], 0, LEVEL - height1[s1] + yOffset1[s1] + hcorrection + 16, width1[s1] + XX1, h, true);
                                }

                                // рябь на воде вокруг бойца
                                g.setColor(0xa00d0d);

                                // Ripples sit on the water line at top + h: three red lines of
                                // varying width with random jitter, then a short black line in the
                                // middle; they are skipped for fighter 1 in state 9 and while
                                // fighter 1's fatality runs.
                                if (!((bodyNumber1 == 1) && (s1 == 9)) && (!IsProcessFatality1)) {
                                    g.drawLine(x1 * 128 / 64 + xOffset1[s1] + rand(8) + width1[s1] / 2 - 13, LEVEL - height1[s1] + yOffset1[s1] + hcorrection + 16 + h, x1 * 128 / 64 + xOffset1[s1] - rand(8) + width1[s1] / 2 + 13, LEVEL - height1[s1] + yOffset1[s1] + hcorrection + 16 + h);
                                    g.drawLine(x1 * 128 / 64 + xOffset1[s1] + rand(10) + 6 + width1[s1] / 2 - 13, 2 + LEVEL - height1[s1] + yOffset1[s1] + hcorrection + 16 + h, x1 * 128 / 64 + xOffset1[s1] - rand(10) - 6 + width1[s1] / 2 + 13, 2 + LEVEL - height1[s1] + yOffset1[s1] + hcorrection + 16 + h);
                                    g.drawLine(x1 * 128 / 64 + xOffset1[s1] + rand(5) + 10 + width1[s1] / 2 - 13, 4 + LEVEL - height1[s1] + yOffset1[s1] + hcorrection + 16 + h, x1 * 128 / 64 + xOffset1[s1] - rand(5) - 10 + width1[s1] / 2 + 13, 4 + LEVEL - height1[s1] + yOffset1[s1] + hcorrection + 16 + h);

                                    g.setColor(0x000000);
                                    g.drawLine(x1 * 128 / 64 + xOffset1[s1] + width1[s1] / 2 - rand(4), LEVEL - height1[s1] + yOffset1[s1] + hcorrection + 16 + h, x1 * 128 / 64 + xOffset1[s1] + width1[s1] / 2 + rand(4), LEVEL - height1[s1] + yOffset1[s1] + hcorrection + 16 + h);
                                }
                            }

                            // фонтан при добивании
                            if (IsProcessFatality1) {
                                int FX = 0;

                                // The fountain shows only on four consecutive fatality states
                                // starting at the half-way state; each image is centred on the
                                // fighter by subtracting half its width (42/2 = 21, 50/2 = 25,
                                // 52/2 = 26, 38/2 = 19).
                                if (vine_fatality_state == VINE_FATALITY_NUMBER_OF_STATES / 2) {
                                    FX = x1 * 128 / 64 + xOffset1[s1] + width1[s1] / 2 - 21;

                                    if (FX >= 0) {
                                        // Fountain y values are fixed screen rows; with their
                                        // heights the bottoms end at 115, 117, 119 and 119.
                                        g.drawRGB(vine_fountain1, 0, 42, FX, 59, 42, 56, true);
                                    } else {
                                        g.drawRGB(vine_fountain1, -FX, 42, 0, 59, 42 + FX, 56, true);
                                    }
                                } else if (vine_fatality_state == VINE_FATALITY_NUMBER_OF_STATES / 2 + 1) {
                                    FX = x1 * 128 / 64 + xOffset1[s1] + width1[s1] / 2 - 25;

                                    if (FX >= 0) {
                                        g.drawRGB(vine_fountain2, 0, 50, FX, 69, 50, 48, true);
                                    } else {
                                        g.drawRGB(vine_fountain2, -FX, 50, 0, 69, 50 + FX, 48, true);
                                    }
                                } else if (vine_fatality_state == VINE_FATALITY_NUMBER_OF_STATES / 2 + 2) {
                                    FX = x1 * 128 / 64 + xOffset1[s1] + width1[s1] / 2 - 26;

                                    if (FX >= 0) {
                                        g.drawRGB(vine_fountain3, 0, 52, FX, 93, 52, 26, true);
                                    } else {
                                        g.drawRGB(vine_fountain3, -FX, 52, 0, 93, 52 + FX, 26, true);
                                    }
                                } else if (vine_fatality_state == VINE_FATALITY_NUMBER_OF_STATES / 2 + 3) {
                                    FX = x1 * 128 / 64 + xOffset1[s1] + width1[s1] / 2 - 19;

                                    if (FX >= 0) {
                                        g.drawRGB(vine_fountain4, 0, 38, FX, 103, 38, 16, true);
                                    } else {
                                        g.drawRGB(vine_fountain4, -FX, 38, 0, 103, 38 + FX, 16, true);
                                    }
                                }
                            }
                        }
                    }
                } else if ((BG_NUMBER == 0) || (BG_NUMBER == 2) || (BG_NUMBER == 3)) {
                    // труп
                    if (x1 * 128 / 64 >= 0) {
                        // After a completed fatality the corpse replaces the fighter on every
                        // arena except the forest, where nothing is drawn; its left edge is at x1
                        // in pixels, clipped at 0 the same way as the fighter.
                        g.drawRGB(corpse, 0, CORPSE_W, x1 * 128 / 64, LEVEL - CORPSE_H / 2 - CORPSE_CORRECTION + 16, CORPSE_W, CORPSE_H, true);
                    } else {
                        g.drawRGB(corpse, -(x1 * 128 / 64), CORPSE_W, 0, LEVEL - CORPSE_H / 2 - CORPSE_CORRECTION + 16, CORPSE_W + x1 * 128 / 64, CORPSE_H, true);
                    }
                }
            }

            // второй боец
            if (!IsCompleteFatality2) {
                // Rows are copied reversed so fighter 2 faces fighter 1: with width 4, source
                // column 0 lands in column 3 and column 3 in column 0 of the same row.
                for (int i = 0; i < height2[s2]; i++) {
                    for (int j = 0; j < width2[s2]; j++) {
                        // зеркальное отражение
                        tempImg[(i + 1) * width2[s2] - j - 1] = palette2[player2[offset2[s2] + i * width2[s2] + j]];
                    }
                }

                // For fighter 2 the logical x marks the right edge, so the frame width and the
                // mirrored offset are subtracted: x2 = 40, width 30, xOffset 2 gives XX2 = 48.
                int XX2 = x2 * 128 / 64 - width2[s2] - xOffset2[s2];

                if (BG_NUMBER != 1) {
                    if ((bodyNumber2 == 6) && (s2 == 13) && (IsFight)) {
                        // The mirror case of the rule above: fighter 2 in that state starts at
                        // fighter 1's right edge.
                        g.drawRGB(tempImg, 0, width2[s2], x1 * 128 / 64 + xOffset1[s1] + width1[s1] - xOffset2[s2], LEVEL - height2[s2] + yOffset2[s2] + 16, width2[s2], height2[s2], true);
                    } else {
                        if (XX2 >= 0) {
                            g.drawRGB(tempImg, 0, width2[s2], x2 * 128 / 64 - width2[s2] - xOffset2[s2], LEVEL - height2[s2] + yOffset2[s2] + 16, width2[s2], height2[s2], true);
                        } else {
                            g.drawRGB(tempImg, -XX2, width2[s2], 0, LEVEL - height2[s2] + yOffset2[s2] + 16, width2[s2] + XX2, height2[s2], true);
                        }
                    }
                } else {
                    if ((IsFight) || ((s2 != 4) && (s2 != statesExchange2[4] - 1) && (((s2 != 6) && (s2 != statesExchange2[6] - 1)) || (bodyNumber2 == 4) || (bodyNumber2 == 5)))) {
                        // Same water cut as for fighter 1, with rows hidden below LEVEL - height +
                        // yOffset + h.
                        int h = height2[s2] - 10 - yOffset2[s2];
                        int hcorrection = 0;

                        if (IsProcessFatality2) {
                            h -= vine_fatality_state * VINE_FATALITY_STEP;
                            hcorrection = vine_fatality_state * VINE_FATALITY_STEP;
                        }

                        if (h > height2[s2]) {
                            h = height2[s2];
                        }

                        if (h < 0) {
                            h = 0;
                        }

                        if ((bodyNumber2 == 6) && (s2 == 13) && (IsFight)) {
                            g.drawRGB(tempImg, 0, width2[s2], x1 * 128 / 64 + xOffset1[s1] + width1[s1] - xOffset2[s2], LEVEL - height2[s2] + yOffset2[s2] + hcorrection + 16, width2[s2], h, true);
                        } else {
                            if (XX2 >= 0) {
                                g.drawRGB(tempImg, 0, width2[s2], x2 * 128 / 64 - width2[s2] - xOffset2[s2], LEVEL - height2[s2] + yOffset2[s2] + hcorrection + 16, width2[s2], h, true);
                            } else {
                                g.drawRGB(tempImg, -XX2, width2[s2], 0, LEVEL - height2[s2] + yOffset2[s2] + hcorrection + 16, width2[s2] + XX2, h, true);
                            }
                        }

                        // рябь на воде вокруг бойца
                        if (!((bodyNumber2 == 1) && (s2 == 9)) && (!IsProcessFatality1) && (!IsProcessFatality2)) {
                            g.setColor(0xa00d0d);
                            g.drawLine(x2 * 128 / 64 - xOffset2[s2] - rand(8) - width2[s2] / 2 + 13, LEVEL - height2[s2] + yOffset2[s2] + hcorrection + 16 + h, x2 * 128 / 64 - width2[s2] / 2 - 13 - xOffset2[s2] + rand(8), LEVEL - height2[s2] + yOffset2[s2] + hcorrection + 16 + h);
                            g.drawLine(x2 * 128 / 64 - xOffset2[s2] - rand(10) - 6 - width2[s2] / 2 + 13, 2 + LEVEL - height2[s2] + yOffset2[s2] + hcorrection + 16 + h, x2 * 128 / 64 - width2[s2] / 2 - 13 - xOffset2[s2] + rand(10) + 6, 2 + LEVEL - height2[s2] + yOffset2[s2] + hcorrection + 16 + h);
                            g.drawLine(x2 * 128 / 64 - xOffset2[s2] - rand(5) - 10 - width2[s2] / 2 + 13, 4 + LEVEL - height2[s2] + yOffset2[s2] + hcorrection + 16 + h, x2 * 128 / 64 - width2[s2] / 2 - 13 - xOffset2[s2] + rand(5) + 10, 4 + LEVEL - height2[s2] + yOffset2[s2] + hcorrection + 16 + h);
                            g.setColor(0x000000);
                            g.drawLine(x2 * 128 / 64 - xOffset2[s2] - width2[s2] / 2 + rand(4), LEVEL - height2[s2] + yOffset2[s2] + hcorrection + 16 + h, x2 * 128 / 64 - xOffset2[s2] - width2[s2] / 2 + rand(4), LEVEL - height2[s2] + yOffset2[s2] + hcorrection + 16 + h);
                        }

                        // фонтан при добивании
                        if (IsProcessFatality2) {
                            if (vine_fatality_state == VINE_FATALITY_NUMBER_OF_STATES / 2) {
                                g.drawRGB(vine_fountain1, 0, 42, x2 * 128 / 64 - xOffset2[s2] - width2[s2] / 2 - 21, 59, 42, 56, true);
                            } else if (vine_fatality_state == VINE_FATALITY_NUMBER_OF_STATES / 2 + 1) {
                                g.drawRGB(vine_fountain2, 0, 50, x2 * 128 / 64 - xOffset2[s2] - width2[s2] / 2 - 25, 69, 50, 48, true);
                            } else if (vine_fatality_state == VINE_FATALITY_NUMBER_OF_STATES / 2 + 2) {
                                g.drawRGB(vine_fountain3, 0, 52, x2 * 128 / 64 - xOffset2[s2] - width2[s2] / 2 - 26, 93, 52, 26, true);
                            } else if (vine_fatality_state == VINE_FATALITY_NUMBER_OF_STATES / 2 + 3) {
                                g.drawRGB(vine_fountain4, 0, 38, x2 * 128 / 64 - xOffset2[s2] - width2[s2] / 2 - 19, 103, 38, 16, true);
                            }
                        }
                    }
                }
            } else if ((BG_NUMBER == 0) || (BG_NUMBER == 2) || (BG_NUMBER == 3)) {
                // труп
                if (x2 * 128 / 64 - CORPSE_W >= 0) {
                    // Fighter 2's corpse is aligned by its right edge at x2 in pixels, so CORPSE_W
                    // is subtracted before clipping.
                    g.drawRGB(corpse, 0, CORPSE_W, x2 * 128 / 64 - CORPSE_W, LEVEL - CORPSE_H / 2 - CORPSE_CORRECTION + 16, CORPSE_W, CORPSE_H, true);
                } else {
                    g.drawRGB(corpse, -(x2 * 128 / 64 - CORPSE_W), CORPSE_W, 0, LEVEL - CORPSE_H / 2 - CORPSE_CORRECTION + 16, CORPSE_W + (x2 * 128 / 64 - CORPSE_W), CORPSE_H, true);
                }
            }

            // первый боец над вторым
            if (priority1[s1] >= priority2[s2]) {
                // Second pass of the priority rule: fighter 1 is drawn here, over fighter 2, only
                // when its priority is not lower.
                if (!IsCompleteFatality1) {
                    for (int i = 0; i < height1[s1]; i++) {
                        for (int j = 0; j < width1[s1]; j++) {
                            tempImg[i * width1[s1] + j] = palette1[player1[offset1[s1] + i * width1[s1] + j]];
                        }
                    }

                    if (BG_NUMBER != 1) {
                        if ((bodyNumber1 == 6) && (s1 == 13) && (IsFight)) {
                            // Lee рисуется вплотную ко второму бойцу
                            if (x2 * 128 / 64 - width2[s2] - xOffset2[s2] - width1[s1] + xOffset1[s1] >= 0) {
                                g.drawRGB(tempImg, 0, width1[s1], x2 * 128 / 64 - width2[s2] - xOffset2[s2] - width1[s1] + xOffset1[s1], LEVEL - height1[s1] + yOffset1[s1] + 16, width1[s1], height1[s1], true);
                            } else {
                                g.drawRGB(tempImg, -(x2 * 128 / 64 - width2[s2] - xOffset2[s2] - width1[s1] + xOffset1[s1]), width1[s1], 0, LEVEL - height1[s1] + yOffset1[s1] + 16, width1[s1] + (x2 * 128 / 64 - width2[s2] - xOffset2[s2] - width1[s1] + xOffset1[s1]), height1[s1], true);
                            }
                        } else {
                            if (XX1 >= 0) {
                                g.drawRGB(tempImg, 0, width1[s1], XX1, LEVEL - height1[s1] + yOffset1[s1] + 16, width1[s1], height1[s1], true);
                            } else {
                                g.drawRGB(tempImg, -XX1, width1[s1], 0, LEVEL - height1[s1] + yOffset1[s1] + 16, width1[s1] + XX1, height1[s1], true);
                            }
                        }
                    } else {
                        // Repeats the forest drawing used under fighter 2; both copies must be
                        // kept in step when changing the water or fountain effect.
                        if ((IsFight) || ((s1 != 4) && (s1 != statesExchange1[4] - 1) && ((s1 != 6) && (s1 != statesExchange1[4] - 1) || (bodyNumber1 == 4) || (bodyNumber1 == 5)))) {
                            int hcorrection = 0;
                            int h = height1[s1] - 10 - yOffset1[s1];

                            if (IsProcessFatality1) {
                                h -= vine_fatality_state * VINE_FATALITY_STEP;
                                hcorrection = vine_fatality_state * VINE_FATALITY_STEP;
                            }

                            if (h > height1[s1]) {
                                h = height1[s1];
                            }

                            if (h < 0) {
                                h = 0;
                            }

                            if ((bodyNumber1 == 6) && (s1 == 13) && (IsFight)) {
                                if (x2 * 128 / 64 - width2[s2] - xOffset2[s2] - width1[s1] >= 0) {
                                    g.drawRGB(tempImg, 0, width1[s1], x2 * 128 / 64 - width2[s2] - xOffset2[s2] - width1[s1], LEVEL - height1[s1] + yOffset1[s1] + hcorrection + 16, width1[s1], h, true);
                                } else {
                                    g.drawRGB(tempImg, -(x2 * 128 / 64 - width2[s2] - xOffset2[s2] - width1[s1]), width1[s1], 0, LEVEL - height1[s1] + yOffset1[s1] + hcorrection + 16, width1[s1] + (x2 * 128 / 64 - width2[s2] - xOffset2[s2] - width1[s1]), h, true);
                                }
                            } else {
                                if (XX1 >= 0) {
                                    g.drawRGB(tempImg, 0, width1[s1], XX1, LEVEL - height1[s1] + yOffset1[s1] + hcorrection + 16, width1[s1], h, true);
                                } else {
                                    g.drawRGB(tempImg, -XX1, width1[s1], 0, LEVEL - height1[s1] + yOffset1[s1] + hcorrection + 16, width1[s1] + XX1, h, true);
                                }
                            }

                            // рябь на воде вокруг бойца
                            if (!((bodyNumber1 == 1) && (s1 == 9)) && (!IsProcessFatality1) && (!IsProcessFatality2)) {
                                g.setColor(0xa00d0d);
                                g.drawLine(x1 * 128 / 64 + xOffset1[s1] + rand(8) + width1[s1] / 2 - 13, LEVEL - height1[s1] + yOffset1[s1] + hcorrection + 16 + h, x1 * 128 / 64 + xOffset1[s1] - rand(8) + width1[s1] / 2 + 13, LEVEL - height1[s1] + yOffset1[s1] + hcorrection + 16 + h);
                                g.drawLine(x1 * 128 / 64 + xOffset1[s1] + rand(10) + 6 + width1[s1] / 2 - 13, 2 + LEVEL - height1[s1] + yOffset1[s1] + hcorrection + 16 + h, x1 * 128 / 64 + xOffset1[s1] - rand(10) - 6 + width1[s1] / 2 + 13, 2 + LEVEL - height1[s1] + yOffset1[s1] + hcorrection + 16 + h);
                                g.drawLine(x1 * 128 / 64 + xOffset1[s1] + rand(5) + 10 + width1[s1] / 2 - 13, 4 + LEVEL - height1[s1] + yOffset1[s1] + hcorrection + 16 + h, x1 * 128 / 64 + xOffset1[s1] - rand(5) - 10 + width1[s1] / 2 + 13, 4 + LEVEL - height1[s1] + yOffset1[s1] + hcorrection + 16 + h);

                                g.setColor(0x000000);
                                g.drawLine(x1 * 128 / 64 + xOffset1[s1] + width1[s1] / 2 - rand(4), LEVEL - height1[s1] + yOffset1[s1] + hcorrection + 16 + h, x1 * 128 / 64 + xOffset1[s1] + width1[s1] / 2 + rand(4), LEVEL - height1[s1] + yOffset1[s1] + hcorrection + 16 + h);
                            }

                            // фонтан при добивании
                            if (IsProcessFatality1) {
                                int FX = 0;

                                if (vine_fatality_state == VINE_FATALITY_NUMBER_OF_STATES / 2) {
                                    FX = x1 * 128 / 64 + xOffset1[s1] + width1[s1] / 2 - 21;

                                    if (FX >= 0) {
                                        g.drawRGB(vine_fountain1, 0, 42, FX, 59, 42, 56, true);
                                    } else {
                                        g.drawRGB(vine_fountain1, -FX, 42, 0, 59, 42 + FX, 56, true);
                                    }
                                } else if (vine_fatality_state == VINE_FATALITY_NUMBER_OF_STATES / 2 + 1) {
                                    FX = x1 * 128 / 64 + xOffset1[s1] + width1[s1] / 2 - 25;

                                    if (FX >= 0) {
                                        g.drawRGB(vine_fountain2, 0, 50, FX, 69, 50, 48, true);
                                    } else {
                                        g.drawRGB(vine_fountain2, -FX, 50, 0, 69, 50 + FX, 48, true);
                                    }
                                } else if (vine_fatality_state == VINE_FATALITY_NUMBER_OF_STATES / 2 + 2) {
                                    FX = x1 * 128 / 64 + xOffset1[s1] + width1[s1] / 2 - 26;

                                    if (FX >= 0) {
                                        g.drawRGB(vine_fountain3, 0, 52, FX, 93, 52, 26, true);
                                    } else {
                                        g.drawRGB(vine_fountain3, -FX, 52, 0, 93, 52 + FX, 26, true);
                                    }
                                } else if (vine_fatality_state == VINE_FATALITY_NUMBER_OF_STATES / 2 + 3) {
                                    FX = x1 * 128 / 64 + xOffset1[s1] + width1[s1] / 2 - 19;

                                    if (FX >= 0) {
                                        g.drawRGB(vine_fountain4, 0, 38, FX, 103, 38, 16, true);
                                    } else {
                                        g.drawRGB(vine_fountain4, -FX, 38, 0, 103, 38 + FX, 16, true);
                                    }
                                }
                            }
                        }
                    }
                } else if ((BG_NUMBER == 0) || (BG_NUMBER == 2) || (BG_NUMBER == 3)) {
                    // труп
                    if (x1 * 128 / 64 >= 0) {
                        g.drawRGB(corpse, 0, CORPSE_W, x1 * 128 / 64, LEVEL - CORPSE_H / 2 - CORPSE_CORRECTION + 16, CORPSE_W, CORPSE_H, true);
                    } else {
                        g.drawRGB(corpse, -(x1 * 128 / 64), CORPSE_W, 0, LEVEL - CORPSE_H / 2 - CORPSE_CORRECTION + 16, CORPSE_W + x1 * 128 / 64, CORPSE_H, true);
                    }
                }
            }

            // Free particles are drawn after both fighters so they appear over them; x -1 marks an
            // unused slot from index 1 on.
            g.setColor(freeParticleColor[0]);
            g.fillArc(freeParticleX[0], freeParticleY[0] + 16, freeParticleSize[0], freeParticleSize[0], 0, 359);
            int prevColor = freeParticleColor[0];
            for (int i = 1; i < NUMBER_OF_FREE_PARTICLES; i++) {
                if (freeParticleX[i] != -1) {
                    if (freeParticleColor[i] != prevColor) {
                        g.setColor(freeParticleColor[i]);
                        prevColor = freeParticleColor[i];
                    }
                    g.fillArc(freeParticleX[i], freeParticleY[i] + 16, freeParticleSize[i], freeParticleSize[i], 0, 359);
                }
            }

            // снаряды спецударов
            if (IsFight) {
                if (bodyNumber1 == 0) {
                    // superX of -1 means no projectile is flying.
                    if (superX1 != -1) {
                        g.setColor(0xffffff);
                        g.fillRect(superX1, LEVEL - 41 + 16, 1, 1);
                        g.fillRect(superX1 - 20, LEVEL - 40 + 16, 1, 1);
                        g.setColor(0xaaaaaa);
                        g.fillRect(superX1 - 1, LEVEL - 41 + 16, 1, 1);
                        g.fillRect(superX1 - 20 - 1, LEVEL - 40 + 16, 1, 1);
                    }
                } else if (bodyNumber1 == 1) {
                    if (s1 == 13) {
                        g.setColor(0xaaaaaa);
                        // This fighter's special is a line from fighter 1's front edge to fighter
                        // 2's body, drawn only while state 13 lasts.
                        g.drawLine(x1 * 128 / 64 + xOffset1[s1] + width1[s1], LEVEL - 40 + 16, x2 * 128 / 64 - xOffset2[s2] - bodyX12[s2], LEVEL - 40 + 16);
                    }
                } else if (bodyNumber1 == 2) {
                    if (superX1 != -1) {
                        // Axe frames are 12x12 and stacked, so rotation angle n starts at n*144;
                        // grenade frames use 25 and chuck frames 121 values each.
                        g.drawRGB(axe, angle1 * 12 * 12, 12, superX1, LEVEL - 53 + 16, 12, 12, true);
                    }
                } else if (bodyNumber1 == 4) {
                    if (superX1 != -1) {
                        g.drawRGB(grenade, angle1 * 5 * 5, 5, superX1, LEVEL - 45 + 16, 5, 5, true);
                    }
                } else if (bodyNumber1 == 5) {
                    if (superX1 != -1) {
                        g.drawRGB(chuck, angle1 * 11 * 11, 11, superX1, LEVEL - 47 + 16, 11, 11, true);
                    }
                }

                if (bodyNumber2 == 0) {
                    if (superX2 != -1) {
                        g.setColor(0xffffff);
                        g.fillRect(superX1, LEVEL - 41 + 16, 1, 1);
                        g.fillRect(superX1 - 20, LEVEL - 40 + 16, 1, 1);
                        g.setColor(0xaaaaaa);
                        g.fillRect(superX1 + 1, LEVEL - 41 + 16, 1, 1);
                        g.fillRect(superX1 + 20 - 1, LEVEL - 40 + 16, 1, 1);
                    }
                } else if (bodyNumber2 == 1) {
                    if (s2 == 13) {
                        g.setColor(0xaaaaaa);
                        g.drawLine(x1 * 128 / 64 + xOffset1[s1] + width1[s1] - bodyX11[s1], LEVEL - 40 + 16, x2 * 128 / 64 - xOffset2[s2] - width2[s2], LEVEL - 40 + 16);
                    }
                } else if (bodyNumber2 == 2) {
                    if ((superX2 != -1) && (superX2 >= 0)) {
                        g.drawRGB(axe, angle2 * 12 * 12, 12, superX2, LEVEL - 53 + 16, 12, 12, true);
                    }
                } else if (bodyNumber2 == 4) {
                    if (superX2 != -1) {
                        g.drawRGB(grenade, angle2 * 5 * 5, 5, superX2, LEVEL - 45 + 16, 5, 5, true);
                    }
                } else if (bodyNumber2 == 5) {
                    if ((superX2 != -1) && (superX2 >= 0)) {
                        g.drawRGB(chuck, angle2 * 11 * 11, 11, superX2, LEVEL - 47 + 16, 11, 11, true);
                    }
                }

                // explodeState -2 means no explosion; otherwise it picks a 21x25 frame, 525 values
                // apart.
                if (explodeState != -2) {
                    g.drawRGB(explode, explodeState * 21 * 25, 21, explodeX, explodeY + 16, 21, 25, true);
                }
            }

            // кровь
            g.setColor(0xb40000);

            // Blood particles are split by index modulo 3 into three shades so each shade is set
            // once; sizes below 3 are squares, larger ones circles.
            for (int i = 0; i < NUMBER_OF_BLOOD_PARTICLES; i += 3) {
                if (bloodX[i] != -1) {
                    if (bloodSize[i] < 3) {
                        g.fillRect(bloodX[i], bloodY[i] + 16, bloodSize[i], bloodSize[i]);
                    } else {
                        g.fillArc(bloodX[i], bloodY[i] + 16, bloodSize[i], bloodSize[i], 0, 359);
                    }
                }
            }

            g.setColor(0x780000);

            for (int i = 1; i < NUMBER_OF_BLOOD_PARTICLES; i += 3) {
                if (bloodX[i] != -1) {
                    if (bloodSize[i] < 3) {
                        g.fillRect(bloodX[i], bloodY[i] + 16, bloodSize[i], bloodSize[i]);
                    } else {
                        g.fillArc(bloodX[i], bloodY[i] + 16, bloodSize[i], bloodSize[i], 0, 359);
                    }
                }
            }

            g.setColor(0x500000);

            for (int i = 2; i < NUMBER_OF_BLOOD_PARTICLES; i += 3) {
                if (bloodX[i] != -1) {
                    if (bloodSize[i] < 3) {
                        g.fillRect(bloodX[i], bloodY[i] + 16, bloodSize[i], bloodSize[i]);
                    } else {
                        g.fillArc(bloodX[i], bloodY[i] + 16, bloodSize[i], bloodSize[i], 0, 359);
                    }
                }
            }

            // белые частицы промаха
            g.setColor(0xffffff);

            // Miss particles reuse NUMBER_OF_BLOOD_PARTICLES as their count, so their arrays must
            // be at least that long.
            for (int i = 0; i < NUMBER_OF_BLOOD_PARTICLES; i++) {
                if (bloodMissX[i] != -1) {
                    g.fillRect(bloodMissX[i], bloodMissY[i] + 16, bloodMissSize[i], bloodMissSize[i]);
                }
            }

            // Биоарена - передний план
            if (BG_NUMBER == 0) {
                // Front upper teeth may rise above the arena top; a negative y skips that many
                // rows (128 values each), so y -5 skips 640 values and draws H_UP_FRONT - 5 rows
                // at screen y 16.
                if (Y_UP_FRONT + teeth_step * STEP_UP_FRONT >= 0) {
                    g.drawRGB(teeth_up_front, 0, 128, 0, Y_UP_FRONT + teeth_step * STEP_UP_FRONT + 16, 128, H_UP_FRONT, true);
                } else {
                    g.drawRGB(teeth_up_front, -128 * (Y_UP_FRONT + teeth_step * STEP_UP_FRONT), 128, 0, 16, 128, H_UP_FRONT + (Y_UP_FRONT + teeth_step * STEP_UP_FRONT), true);
                }

                // цепи
                g.drawRGB(chain_left, 0, CHAIN_LEFT_W, 128 - CHAIN_LEFT_W, 16, CHAIN_LEFT_W, CHAIN_LEFT_H, true);
                g.drawRGB(chain_move1, 0, CHAIN_MOVE1_W, CHAIN_MOVE1_X + chain_move1_step * CHAIN_MOVE1_STEP, 16, CHAIN_MOVE1_W, CHAIN_MOVE1_H, true);
                g.drawRGB(chain_move2, 0, CHAIN_MOVE2_W, CHAIN_MOVE2_X + chain_move2_step * CHAIN_MOVE2_STEP, 16, CHAIN_MOVE2_W, CHAIN_MOVE2_H, true);

                // Lower front teeth are drawn down to arena row 128; y 100 gives 28 rows, so the
                // layer always reaches the bottom strip.
                int h = 128 - (Y_DOWN_FRONT - teeth_step * STEP_DOWN_FRONT);

                g.drawRGB(teeth_down_front, 0, 128, 0, Y_DOWN_FRONT - teeth_step * STEP_DOWN_FRONT + 16, 128, h, true);

                // The vertical chain is drawn 128 rows tall, the full arena height.
                g.drawRGB(chain_vertical, 0, CHAIN_VERTICAL_W, CHAIN_VERTICAL_X + chain_vertical_step * CHAIN_VERTICAL_STEP, 16, CHAIN_VERTICAL_W, 128, true);

                g.drawRGB(chain_bottom, 0, 128, 0, CHAIN_BOTTOM_Y + 16, 128, CHAIN_BOTTOM_H, true);
            }

            // Гнездо - мухи и облако при добивании
            if ((BG_NUMBER == 2) && ((IsProcessFatality1 || IsProcessFatality2) || (IsWin && (fatality_flyY != null)))) {
                // Fatality flies are shown until the last two cocoon states, while the cloud
                // fades.
                if (cocoon_fatality_state < COCOON_FATALITY_NUMBER_OF_STATES - 2) {
                    g.setColor(fatality_flyColor[0]);
                    prevColor = fatality_flyColor[0];
                    for (int i = 0; i < FATALITY_NUMBER_OF_FLYS; i++) {
                        if (fatality_flyColor[i] != prevColor) {
                            g.setColor(fatality_flyColor[i]);
                            prevColor = fatality_flyColor[i];
                        }
                        g.fillRect(fatality_flyX[i], fatality_flyY[i] + 16, fatality_flySize[i], fatality_flySize[i]);
                    }
                }
                // These locals hide the field LEFTBORDER inside this block.
                int LEFTBORDER = 0;
                int TOPBORDER = 0;
                int W = 0, H = 0;
                // First and last cocoon states use the widest cloud, three frame widths by two;
                // width 30 gives a 90x60 box starting 30 pixels left of fighter 1.
                if ((cocoon_fatality_state == 0) || (cocoon_fatality_state == COCOON_FATALITY_NUMBER_OF_STATES - 1)) {
                    System.out.println("fatality1 " + IsProcessFatality2);
                    if (IsProcessFatality1) {
                        LEFTBORDER = x1 * 128 / 64 - width1[s1];
                        TOPBORDER = LEVEL - 2 * width1[s1];
                        W = 3 * width1[s1];
                        H = 2 * width1[s1];
                    } else {
                        LEFTBORDER = x2 * 128 / 64 - 2 * width2[s2];
                        TOPBORDER = LEVEL - 2 * width2[s2];
                        W = 3 * width2[s2];
                        H = 2 * width2[s2];
                    }
                }
                // Second and second-to-last states use a smaller box, two widths by one and a
                // half.
                if ((cocoon_fatality_state == 1) || (cocoon_fatality_state == COCOON_FATALITY_NUMBER_OF_STATES - 2)) {
                    System.out.println("fatality2 " + IsProcessFatality2);
                    if (IsProcessFatality1) {
                        LEFTBORDER = x1 * 128 / 64 - width1[s1] / 2;
                        TOPBORDER = LEVEL - 3 * width1[s1] / 2;
                        W = 2 * width1[s1];
                        H = 3 * width1[s1] / 2;
                    } else {
                        LEFTBORDER = x2 * 128 / 64 - 3 * width2[s2] / 2;
                        TOPBORDER = LEVEL - 3 * width2[s2] / 2;
                        W = 2 * width2[s2];
                        H = 3 * width2[s2] / 2;
                    }
                }
                // Only the two outer states at each end draw the cloud; state -1 draws nothing.
                if (((cocoon_fatality_state < 2) || (cocoon_fatality_state > COCOON_FATALITY_NUMBER_OF_STATES - 3)) && (cocoon_fatality_state != -1)) {
                    System.out.println("here");
                    // The box is clipped to the screen so rand(W) never gives an x outside 0..127;
                    // W = 128 - L - 1 keeps the box right edge below 127.
                    if (LEFTBORDER < 0) {
                        W += LEFTBORDER;
                        LEFTBORDER = 0;
                    }
                    if (LEFTBORDER + W >= 128) {
                        W = 128 - LEFTBORDER - 1;
                    }
                    g.setColor(0x7f946e);
                    // The cloud is 80 random pixels, so it flickers every frame.
                    for (int i = 0; i < 80; i++) {
                        g.fillRect(LEFTBORDER + rand(W), TOPBORDER + rand(H), 1, 1);
                    }
                }
            }

            // искры перед ордой
            if (BG_NUMBER == 3) {
                g.setColor(0xfff799);
                for (int i = 0; i < NUMBER_OF_PARTICLES; i += 2) {
                    if (particleX[i] != -1) {
                        g.fillRect(particleX[i], particleY[i] + 16, particleSize[i], particleSize[i]);
                        g.fillRect(particleX[i], particleY[i] + 3 + i / 2 + 16, particleSize[i], particleSize[i]);
                        g.fillRect(particleX[i] + rand(2), particleY[i] + 3 + i + 16, particleSize[i], particleSize[i]);
                    }
                }
            }

            // Полоски жизни и суперудара
            if (IsFight) {
                g.setColor(0x450000);
                // Dark frames behind both bars are drawn first, wider than the bar area by a
                // border on each side.
                g.fillRect(INTERFACE1_BEGIN - INTERFACE_BORDER_W, 16 + INTERFACE_LIFE_Y - INTERFACE_BORDER_W, INTERFACE1_END - INTERFACE1_BEGIN + 2 * INTERFACE_BORDER_W, INTERFACE_BORDER_H);
                g.fillRect(INTERFACE2_BEGIN - INTERFACE_BORDER_W, 16 + INTERFACE_LIFE_Y - INTERFACE_BORDER_W, INTERFACE2_END - INTERFACE2_BEGIN + 2 * INTERFACE_BORDER_W, INTERFACE_BORDER_H);

                if (IsActiveSuper1Counter) {
                    g.setColor(0xffff00);
                } else {
                    g.setColor(0xff8d00);
                }

                // Fighter 1's super bar grows leftward from INTERFACE1_END by
                // Super1Counter/SUPER_HEAT_ALLOWED of the bar width; SUPER_HEAT_ALLOWED must not
                // be 0.
                g.fillRect(INTERFACE1_END - Super1Counter * (INTERFACE1_END - INTERFACE1_BEGIN) / SUPER_HEAT_ALLOWED, 16 + INTERFACE_SUPER_Y, Super1Counter * (INTERFACE1_END - INTERFACE1_BEGIN) / SUPER_HEAT_ALLOWED, INTERFACE_SUPER_H);

                if (IsActiveSuper2Counter) {
                    g.setColor(0xffff00);
                } else {
                    g.setColor(0xff8d00);
                }

                // Fighter 2's super bar grows rightward from INTERFACE2_BEGIN.
                g.fillRect(INTERFACE2_BEGIN, 16 + INTERFACE_SUPER_Y, Super2Counter * (INTERFACE2_END - INTERFACE2_BEGIN) / SUPER_HEAT_ALLOWED, INTERFACE_SUPER_H);

                g.setColor(0xb40000);
                // The 1-pixel marks at the inner ends stay visible when a life bar is empty.
                g.fillRect(INTERFACE1_END - 1, 16 + INTERFACE_LIFE_Y, 1, INTERFACE_LIFE_H);
                g.fillRect(INTERFACE2_BEGIN, 16 + INTERFACE_LIFE_Y, 1, INTERFACE_LIFE_H);

                // Full life for fighter 1 is 300, or 1500 in regime 1; with a 50-pixel bar, life
                // 150 of 300 draws 25 pixels.
                if (REGIME != 1) {
                    g.fillRect(INTERFACE1_END - life1 * (INTERFACE1_END - INTERFACE1_BEGIN) / 300, 16 + INTERFACE_LIFE_Y, life1 * (INTERFACE1_END - INTERFACE1_BEGIN) / 300, INTERFACE_LIFE_H);
                } else {
                    g.fillRect(INTERFACE1_END - life1 * (INTERFACE1_END - INTERFACE1_BEGIN) / 1500, 16 + INTERFACE_LIFE_Y, life1 * (INTERFACE1_END - INTERFACE1_BEGIN) / 1500, INTERFACE_LIFE_H);
                }

                // Full life for fighter 2 is 300, or 450 at difficulty 2.
                if (level != 2) {
                    g.fillRect(INTERFACE2_BEGIN, 16 + INTERFACE_LIFE_Y, life2 * (INTERFACE2_END - INTERFACE2_BEGIN) / 300, INTERFACE_LIFE_H);
                } else {
                    g.fillRect(INTERFACE2_BEGIN, 16 + INTERFACE_LIFE_Y, life2 * (INTERFACE2_END - INTERFACE2_BEGIN) / 450, INTERFACE_LIFE_H);
                }

                // Life particles use 1x1 pixels with y shifted by 16 like the rest of the arena.
                for (int i = 0; i < LIFE_NUMBER_OF_PARTICLES; i++) {
                    if (lifeParticleX[i] != -1) {
                        g.fillRect(lifeParticleX[i], lifeParticleY[i] + 16, 1, 1);
                    }
                }
            }

            if (IsPaused) {
                MydrawString(g, "\u043f\u0430\u0443\u0437\u0430", 64 - "\u043f\u0430\u0443\u0437\u0430".length() * CHAR_W / 2, PAUSE_LABLE_Y + 16);
            }

            // Победитель раунда
            if (((REGIME == 0) || (REGIME == 1)) && (IsWin) && (win1 <= NUMBER_OF_ROUNDS / 2) && (win2 <= NUMBER_OF_ROUNDS / 2)) {
                // The winner line shows only while neither side has more than half the rounds:
                // with 3 rounds it shows while both have at most 1 win.
                String winner_name = "";

                // The winner is whoever still has life; fighter 1 with life 0 means fighter 2 won.
                if (life1 > 0) {
                    if (bodyNumber1 == 0) {
                        winner_name = "scar";
                    } else if (bodyNumber1 == 1) {
                        winner_name = "desade";
                    } else if (bodyNumber1 == 2) {
                        winner_name = "buddy";
                    } else if (bodyNumber1 == 3) {
                        winner_name = "opia";
                    } else if (bodyNumber1 == 4) {
                        winner_name = "bull";
                    } else if (bodyNumber1 == 5) {
                        winner_name = "cherry";
                    } else if (bodyNumber1 == 6) {
                        winner_name = "lee";
                    }
                } else {
                    if (bodyNumber2 == 0) {
                        winner_name = "scar";
                    } else if (bodyNumber2 == 1) {
                        winner_name = "desade";
                    } else if (bodyNumber2 == 2) {
                        winner_name = "buddy";
                    } else if (bodyNumber2 == 3) {
                        winner_name = "opia";
                    } else if (bodyNumber2 == 4) {
                        winner_name = "bull";
                    } else if (bodyNumber2 == 5) {
                        winner_name = "cherry";
                    } else if (bodyNumber2 == 6) {
                        winner_name = "lee";
                    }
                }

                MydrawString(g, "\u043f\u043e\u0431\u0435\u0434\u0438\u0442\u0435\u043b\u044c " + winner_name, 64 - ("\u043f\u043e\u0431\u0435\u0434\u0438\u0442\u0435\u043b\u044c " + winner_name).length() * CHAR_W / 2, WINNER_LABLE_Y + 16);

                // The extra line appears only when fighter 1 finishes regime 0 with all 300 life
                // points.
                if ((life1 == 300) && (REGIME == 0)) {
                    MydrawString(g, "\u043c\u0430\u0441\u0442\u0435\u0440!", 64 - "\u0441\u0443\u043f\u0435\u0440!".length() * CHAR_W / 2, WINNER_LABLE_Y + MENU_SCREEN_LINE_STEP + 16);
                }
            }
            
            // The finish prompt waits until wait_for_fatality_state passes 10 and shows only when
            // fighter 1 is the one alive.
            if (IsWaitForFatality && (life1 > 0) && (wait_for_fatality_state > 10)) {
                MydrawString(g, "\u043f\u0440\u0438\u043a\u043e\u043d\u0447\u0438 \u0435\u0433\u043e!", 64 - "\u043f\u0440\u0438\u043a\u043e\u043d\u0447\u0438 \u0435\u0433\u043e!".length() * CHAR_W / 2, FINISH_LABLE_Y + 16);
            }

            // на остальных аренах лейблы рисуются поверх всего
            if (BG_NUMBER != 3) {
                // FIGHT, раскрывающийся от центра
                try {
                    // On the other arenas the same labels are drawn last, over fighters, blood and
                    // interface.
                    if (fight_lable_state > 0) {
                        int temp[] = new int[FIGHT_LABLE_W * FIGHT_LABLE_H + FIGHT_LABLE_W];

                        for (int i = 0; i < FIGHT_LABLE_H; i++) {
                            System.arraycopy(fight_lable, FIGHT_LABLE_W / 2 - FIGHT_LABLE_STEP * (FIGHT_LABLE_NUMBER_OF_STATES - fight_lable_state) + i * FIGHT_LABLE_W, temp, i * 2 * FIGHT_LABLE_STEP * (FIGHT_LABLE_NUMBER_OF_STATES - fight_lable_state), 2 * FIGHT_LABLE_STEP * (FIGHT_LABLE_NUMBER_OF_STATES - fight_lable_state));
                        }

                        g.drawRGB(temp, 0, 2 * FIGHT_LABLE_STEP * (FIGHT_LABLE_NUMBER_OF_STATES - fight_lable_state), FIGHT_LABLE_X + FIGHT_LABLE_W / 2 - FIGHT_LABLE_STEP * (FIGHT_LABLE_NUMBER_OF_STATES - fight_lable_state), FIGHT_LABLE_Y + 16, 2 * FIGHT_LABLE_STEP * (FIGHT_LABLE_NUMBER_OF_STATES - fight_lable_state), FIGHT_LABLE_H, true);
                        temp = null;
                        System.gc();
                    } else if (fight_lable_state > -FIGHT_LABLE_NUMBER_OF_VISIBLE_STATES) {
                        g.drawRGB(fight_lable, 0, FIGHT_LABLE_W, FIGHT_LABLE_X, FIGHT_LABLE_Y + 16, FIGHT_LABLE_W, FIGHT_LABLE_H, true);
                    }
                } catch (Exception e) {
                }

        // FATALITY, раскрывающийся от центра
        try {
          if (fatality_lable_state > 0)
          {
            int temp[] = new int[FATALITY_LABLE_W * FATALITY_LABLE_H + FATALITY_LABLE_W];
            for (int i=0; i<FATALITY_LABLE_H; i++) System.arraycopy(fatality_lable, FATALITY_LABLE_W / 2 -
            FATALITY_LABLE_STEP*(FATALITY_LABLE_NUMBER_OF_STATES - fatality_lable_state) + i *
            FATALITY_LABLE_W, temp, i*2*FATALITY_LABLE_STEP*(FATALITY_LABLE_NUMBER_OF_STATES -
            fatality_lable_state), 2*FATALITY_LABLE_STEP*(FATALITY_LABLE_NUMBER_OF_STATES -
            fatality_lable_state));
            g.drawRGB(temp, 0, 2*FATALITY_LABLE_STEP*(FATALITY_LABLE_NUMBER_OF_STATES -
            fatality_lable_state), FATALITY_LABLE_X + FATALITY_LABLE_W / 2 -
            FATALITY_LABLE_STEP*(FATALITY_LABLE_NUMBER_OF_STATES - fatality_lable_state),
            FATALITY_LABLE_Y + 16,
            2*FATALITY_LABLE_STEP*(FATALITY_LABLE_NUMBER_OF_STATES - fatality_lable_state),
            FATALITY_LABLE_H,
            true);
            temp = null;
            System.gc();
          }
          else if (fatality_lable_state > -FATALITY_LABLE_NUMBER_OF_VISIBLE_STATES) g.drawRGB(fatality_lable, 0, FATALITY_LABLE_W, FATALITY_LABLE_X, FATALITY_LABLE_Y+16, FATALITY_LABLE_W, FATALITY_LABLE_H, true);
        } catch (Exception e) {}
            }
        }

        if (!autoDoubleBuffered) {
            // The whole buffered frame is copied at once so the screen never shows a half-drawn
            // frame.
            originalG.drawImage(offscreen, 0, 0, Graphics.TOP | Graphics.LEFT);
        }

        // Display.callSerially runs this object's run() on the event thread once pending repaints
        // are served; removing it stops the paint/update loop after this frame.
        display.callSerially(this);
    }
}
