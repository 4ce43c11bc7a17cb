import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Display;

/**
 * Canvas that also serves as its own tick task. Each run() call advances the state for the current
 * screen by at most one step, then repaints. The 128-pixel width and the 64 centre used throughout
 * assume a 128-pixel-wide screen.
 */
public class Universal extends Canvas implements Runnable {

    private static int GENERAL_STATE_OF_SCREEN;
    private static int SUBSCREEN;
    private int REGIME;
    private int opponent_number;
    private int win1;
    private int win2;
    private int total_wins;
    private int total_loses;
    private int total_life_plus;
    private int total_life_minus;
    private boolean IsWin;
    private int win_state;
    private int WIN_NUMBER_OF_STATES;
    private int BEFOR_FATALITY_LABLE_NUMBER_OF_STATES;
    private boolean IsFatality1;
    private boolean IsFatality2;
    private boolean IsWaitForFatality;
    private int wait_for_fatality_state;
    private int WAIT_FOR_FATALITY_NUMBER_OF_STATES;

    private int start_line;
    private int NUMBER_OF_LINES_AT_SCREEN;

    private byte[] xOffset1;
    private byte[] bodyX21;
    private byte[] statesExchange1;
    private byte[] width1;

    private byte[] xOffset2;
    private byte[] bodyX22;
    private byte[] statesExchange2;
    private byte[] width2;

    private int x1;
    private int s1;
    private int x2;
    private int s2;
    private boolean IsSuper1;
    private boolean IsCombo1;
    private boolean IsCombo2;
    private int HEAT_OFFSET;
    private int SUPER_HEAT_ALLOWED;
    private boolean IsBack1;
    private boolean IsForward1;
    private boolean IsForward2;
    private boolean IsBack2;
    private int Super1Counter;
    private int Super2Counter;
    private boolean IsActiveSuper1Counter;
    private boolean IsActiveSuper2Counter;

    private int rating;
    private int LIFE_PARTICLES_VX_VALUE;
    private int LIFE_PARTICLES_VX_MIN_VALUE;
    private int fier_state;
    private int FIER_NUMBER_OF_STATES;
    private int SPARCLE_VY_VIRIETY;
    private int SPARCLE_VY_MIN;
    private int FIGHT_LABLE_Y;
    private int FIGHT_LABLE_H;
    private int FIGHT_LABLE_FREE_PARTICLE_VX_VARIETY;
    private int FIGHT_LABLE_VX_MIN_VALUE;
    private int FIGHT_LABLE_FREE_PARTICLE_MAX_SIZE;
    private int FIGHT_LABLE_FREE_PARTICLES_FOR_ONE_STEP;
    private int FIGHT_LABLE_NUMBER_OF_VISIBLE_STATES;
    private int FATALITY_LABLE_NUMBER_OF_STATES;
    private int FATALITY_LABLE_Y;
    private int FATALITY_LABLE_H;
    private int FATALITY_LABLE_FREE_PARTICLE_VX_VARIETY;
    private int FATALITY_LABLE_VX_MIN_VALUE;
    private int FATALITY_LABLE_FREE_PARTICLE_MAX_SIZE;
    private int FATALITY_LABLE_FREE_PARTICLES_FOR_ONE_STEP;
    private int FATALITY_LABLE_NUMBER_OF_VISIBLE_STATES;
    private int FATALITY_LABLE_NUMBER_OF_VISIBLE_STATES_WIN_LOSE;
    public static boolean IsPaused;
    private int fight_lable_state;
    private int fatality_lable_state;
    private boolean IsSavePlayer1;
    private int lable_number;


    private int splash_fire_state;
    private int TOMB_FRONT_STEP;
    private int TOMB_MIDDLE_STEP;
    private int tomb_middle_offset;
    private int tomb_front_offset;
    private int WORM_H;
    private int WORM_NUMBER_OF_STATES;
    private int worm_state;

    private int FACE_LINE_W;
    private int FACE_LINE_STEP;
    private int face_line_offset;
    private int face_line_steps_to_do;
    private int FACE_NUMBER_OF_STEPS;
    private int face_step_number;
    private int face_wait_step_number;


    private int menu_active;
    private String[] menu_strings;
    private String active_string;
    private int MENU_SCREEN_Y;
    private int MENU_SCREEN_LINE_STEP;
    private int NUMBER_OF_PLAYERS_IN_TABLE;
    private int[] scores;
    private int CHAR_W;
    private int CHAR_H;
    private String BlankString;
    private String CurrentString;
    private int CurrentCharPosition;
    private int CurrentCharNumber;
    private boolean IsPressProcessed;
    private boolean IsDownPressed;
    private boolean IsUpPressed;
    private int level;
    private int NUMBER_OF_ROUNDS;
    private boolean IsLoad;

    private Display display;
    private boolean IsTimeral;
    private boolean IsFight;


    long time;

    public void run() {

        delay(5);
        int delta = 150;
        long ttt = System.currentTimeMillis();
        // Limits ticks to one per 150 ms. An early call is queued again on the display thread and
        // returns without touching time, so the next call still measures from the last real tick.
        if (ttt - time < delta) {
            display.callSerially(this);
            return;
        }
        time = ttt;
        // When IsTimeral is false, nothing advances and nothing is repainted on this call.
        if (IsTimeral) {

            if (GENERAL_STATE_OF_SCREEN == 0 || GENERAL_STATE_OF_SCREEN == 1) {
                if (splash_fire_state == 0)
                    splash_fire_state = 1;
                else
                    splash_fire_state = 0;
                worm_state++;
                if (worm_state == WORM_NUMBER_OF_STATES)
                    worm_state = 0;
                fier_state++;
                if (fier_state == FIER_NUMBER_OF_STATES)
                    fier_state = 0;

                int size = 1 + rand(2);
                // Spark size is 1 + rand(2). The minimum lift is divided by the size and then
                // multiplied back, so both sizes start with a similar minimum speed. Example:
                // SPARCLE_VY_MIN 5 and size 2 give 5/2 = 2, and 2*2 = 4.
                bornParticle(1 + rand(127), 128 - WORM_H, rand(7) - 3, -(rand(SPARCLE_VY_VIRIETY) + SPARCLE_VY_MIN / size) * size, size, 0, 0xffffff);
                processParticles();

            } else if (GENERAL_STATE_OF_SCREEN == 2) {

                // Subscreen 15 freezes the tomb layers. The steps may be negative, so each offset
                // wraps both ways within 0..128: reaching 128 jumps to 0, and reaching 0 jumps to
                // 128.
                if (SUBSCREEN != 15) {
                    tomb_middle_offset += TOMB_MIDDLE_STEP;
                    if (tomb_middle_offset >= 128)
                        tomb_middle_offset = 0;
                    else if (tomb_middle_offset <= 0)
                        tomb_middle_offset = 128;

                    tomb_front_offset += TOMB_FRONT_STEP;
                    if (tomb_front_offset >= 128)
                        tomb_front_offset = 0;
                    else if (tomb_front_offset <= 0)
                        tomb_front_offset = 128;
                }

                worm_state++;
                if (worm_state == WORM_NUMBER_OF_STATES)
                    worm_state = 0;

                if (SUBSCREEN == 1 || SUBSCREEN == 2 || SUBSCREEN == 3 || SUBSCREEN == 4 || SUBSCREEN == 14 ||
                        SUBSCREEN == 6 || SUBSCREEN == 13 || SUBSCREEN == 16 || SUBSCREEN == 18) {

                    // sparks on both sides of the selected menu line
                    processFreeParticles();
                    for (int i = 0; i < 5; i++) {
                        // Sparks start half a string-width plus one character from the centre at
                        // 64. Right-side sparks move right and left-side sparks move left. This
                        // needs menu_active to be a valid index into menu_strings.
                        bornFreeParticle(64 + (menu_strings[menu_active].length() + 1) * CHAR_W / 2 + rand(2) - 2,
                                MENU_SCREEN_Y + menu_active * MENU_SCREEN_LINE_STEP + rand(CHAR_H),
                                rand(LIFE_PARTICLES_VX_VALUE * 2) + LIFE_PARTICLES_VX_MIN_VALUE * 2, 0,
                                1 + rand(2), 0, 0xc01d1d);
                        bornFreeParticle(64 - (menu_strings[menu_active].length() + 1) * CHAR_W / 2 - rand(2),
                                MENU_SCREEN_Y + menu_active * MENU_SCREEN_LINE_STEP + rand(CHAR_H),
                                -(rand(LIFE_PARTICLES_VX_VALUE * 2) + LIFE_PARTICLES_VX_MIN_VALUE * 2), 0,
                                1 + rand(2), 0, 0xc01d1d);
                    }
                } else if (SUBSCREEN == 7 || SUBSCREEN == 8) {

                    processFreeParticles();
                    for (int i = 0; i < 5; i++) {
                        bornFreeParticle(64 + (active_string.length() + 1) * CHAR_W / 2 + rand(2) - 2,
                                MENU_SCREEN_Y + menu_active * MENU_SCREEN_LINE_STEP + rand(CHAR_H),
                                rand(LIFE_PARTICLES_VX_VALUE * 2) + LIFE_PARTICLES_VX_MIN_VALUE * 2, 0,
                                1 + rand(2), 0, 0xc01d1d);
                        bornFreeParticle(64 - (active_string.length() + 1) * CHAR_W / 2 - rand(2),
                                MENU_SCREEN_Y + menu_active * MENU_SCREEN_LINE_STEP + rand(CHAR_H),
                                -(rand(LIFE_PARTICLES_VX_VALUE * 2) + LIFE_PARTICLES_VX_MIN_VALUE * 2), 0,
                                1 + rand(2), 0, 0xc01d1d);
                    }
                } else if (SUBSCREEN == 9 || SUBSCREEN == 19) {

                    // text scrolling
                    if (IsUpPressed && start_line > 0)
                        start_line--;
                    // If the text has no more lines than fit on screen, this bound is zero or
                    // negative and down-scrolling never happens.
                    if (IsDownPressed && start_line < NumberOfLinesAvailable() - NUMBER_OF_LINES_AT_SCREEN)
                        start_line++;
                } else if (SUBSCREEN == 10) {

                    // The sign of face_line_steps_to_do gives the direction and its size gives the
                    // pending steps. One step is consumed per tick. The offset stays within
                    // 0..FACE_LINE_W-1 as long as FACE_LINE_STEP is no larger than FACE_LINE_W.
                    if (face_line_steps_to_do < 0) {
                        face_line_steps_to_do++;
                        face_line_offset -= FACE_LINE_STEP;
                        if (face_line_offset < 0)
                            face_line_offset = FACE_LINE_W + face_line_offset;
                    }
                    if (face_line_steps_to_do > 0) {
                        face_line_steps_to_do--;
                        face_line_offset += FACE_LINE_STEP;
                        if (face_line_offset >= FACE_LINE_W)
                            face_line_offset -= FACE_LINE_W;
                    }
                } else if (SUBSCREEN == 11) {

                    // The approach slows near the end: steps of 3 until within 9, then steps of 2
                    // until within 4, then steps of 1. Starting at or below FACE_NUMBER_OF_STEPS,
                    // it always lands exactly on it and never overshoots. Example with 20:
                    // 0,3,6,9,12,14,16,17,18,19,20.
                    if (face_step_number != FACE_NUMBER_OF_STEPS) {
                        if (face_step_number < FACE_NUMBER_OF_STEPS - 9) {
                            face_step_number += 3;
                            System.out.println("here 3");
                        } else if (face_step_number < FACE_NUMBER_OF_STEPS - 4) {
                            face_step_number += 2;
                            System.out.println("here 2");
                        } else {
                            face_step_number++;
                            System.out.println("here 1");
                        }
                    }
                    if (face_step_number == FACE_NUMBER_OF_STEPS) {
                        face_wait_step_number--;
                        // The hold counter drops once per tick after the slide ends. Round wins
                        // are kept only when IsLoad is set.
                        if (face_wait_step_number == 0) {
                            if (!IsLoad) {
                                win1 = 0;
                                win2 = 0;
                            }
                            IsWin = false;
                            CHANGE_SCREEN(2, 8);
                            // Returning here skips the repaint for this tick, because the screen
                            // has just been switched.
                            return;
                        }
                    }
                } else if (SUBSCREEN == 12) {

                    // name entry: up/down cycles the character at the cursor
                    if (IsPressProcessed) {
                        if (IsUpPressed) {
                            // Only the first 39 characters of the alphabet string are reachable.
                            // Up moves backwards and down moves forwards, both wrapping within
                            // 0..38.
                            if (CurrentCharNumber == 39)
                                CurrentCharNumber = 0;
                            else
                                CurrentCharNumber--;
                            if (CurrentCharNumber == -1)
                                CurrentCharNumber = 38;
                            // The name is rebuilt at 12 characters: a prefix of
                            // CurrentCharPosition characters, the chosen character, and 11 -
                            // CurrentCharPosition blanks. This needs CurrentCharPosition in 0..11
                            // and BlankString at least 11 characters long.
                            CurrentString = new StringBuffer()
                                    .append(CurrentString.substring(0, CurrentCharPosition))
                                    .append("abcdefghijklmnopqrstuvwxyz0123456789.-_,?!():;+=&/\\`\"#@%$*<>\u2026|\u0430\u0431\u0432\u0433\u0434\u0435\u0451\u0436\u0437\u0438\u0439\u043a\u043b\u043c\u043d\u043e\u043f\u0440\u0441\u0442\u0443\u0444\u0445\u0446\u0447\u0448\u0449\u044a\u044b\u044c\u044d\u044e\u044f"
                                            .charAt(CurrentCharNumber))
                                    .append(BlankString.substring(0, 11 - CurrentCharPosition))
                                    .toString();
                        } else if (IsDownPressed) {
                            CurrentCharNumber++;
                            if (CurrentCharNumber >= 39)
                                CurrentCharNumber = 0;
                            CurrentString = new StringBuffer()
                                    .append(CurrentString.substring(0, CurrentCharPosition))
                                    .append("abcdefghijklmnopqrstuvwxyz0123456789.-_,?!():;+=&/\\`\"#@%$*<>\u2026|\u0430\u0431\u0432\u0433\u0434\u0435\u0451\u0436\u0437\u0438\u0439\u043a\u043b\u043c\u043d\u043e\u043f\u0440\u0441\u0442\u0443\u0444\u0445\u0446\u0447\u0448\u0449\u044a\u044b\u044c\u044d\u044e\u044f"
                                            .charAt(CurrentCharNumber))
                                    .append(BlankString.substring(0, 11 - CurrentCharPosition))
                                    .toString();
                        }
                    }
                    // This flips on every tick, so a held key changes the character only on every
                    // other tick, about every 300 ms.
                    IsPressProcessed = !IsPressProcessed;
                } else if (SUBSCREEN == 15) {

                    // statesExchange entries hold state indices plus one, so every lookup
                    // subtracts 1.
                    s1 = statesExchange1[s1] - 1;
                    if (lable_number == 4) {
                        // Integer arithmetic. Example: 5 wins, 2 losses, life +300/-100, level 1
                        // gives (500-200+300-100)*2/3 = 333. Name entry (subscreen 12) is offered
                        // only in REGIME 0 when the rating reaches the last table entry.
                        rating = (100 * total_wins - 100 * total_loses + total_life_plus
                                - total_life_minus) * (level + 1) / 3;
                        LoadScores();
                        System.out.println(rating);
                        if (rating >= scores[NUMBER_OF_PLAYERS_IN_TABLE - 1] && REGIME == 0)
                            CHANGE_SUBSCREEN(SUBSCREEN, 12);
                        else
                            CHANGE_SUBSCREEN(SUBSCREEN, 2);
                    }
                } else if (SUBSCREEN == 17) {

                    // The label counter runs from its start value down past zero to minus the
                    // visible count. Particles are born only while it is 1 or more. From 0 down,
                    // the free particles are reset on every tick until the counter stops.
                    if (fatality_lable_state != -FATALITY_LABLE_NUMBER_OF_VISIBLE_STATES_WIN_LOSE) {

                        fatality_lable_state--;
                        if (fatality_lable_state >= 1) {
                            for (int i = 0; i < FATALITY_LABLE_FREE_PARTICLES_FOR_ONE_STEP; i++) {
                                bornFreeParticle(0, FATALITY_LABLE_Y + rand(FATALITY_LABLE_H),
                                        rand(FATALITY_LABLE_FREE_PARTICLE_VX_VARIETY) + FATALITY_LABLE_VX_MIN_VALUE, 0,
                                        rand(FATALITY_LABLE_FREE_PARTICLE_MAX_SIZE - 1) + 1, 0, (180 << 16));
                                bornFreeParticle(128 - FATALITY_LABLE_FREE_PARTICLE_MAX_SIZE, FATALITY_LABLE_Y + rand(FATALITY_LABLE_H),
                                        -(rand(FATALITY_LABLE_FREE_PARTICLE_VX_VARIETY) + FATALITY_LABLE_VX_MIN_VALUE), 0,
                                        rand(FATALITY_LABLE_FREE_PARTICLE_MAX_SIZE - 1) + 1, 0, (180 << 16));
                            }
                        }
                        if (fatality_lable_state <= 0) {
                            initializeFreeParticles();
                        }
                    }
                    processFreeParticles();

                    // Leaves for subscreen 1 only once the counter has reached its final negative
                    // value.
                    if (fatality_lable_state == -FATALITY_LABLE_NUMBER_OF_VISIBLE_STATES_WIN_LOSE)
                        CHANGE_SUBSCREEN(SUBSCREEN, 1);
                }
            } else if (GENERAL_STATE_OF_SCREEN == 8 && !IsPaused) {
                processBG();
                processSuper();
                processBlood();
                processParticles();
                processFreeParticles();
                processLifeParticles();

                processFlys();

                processStates();
                processQuery();

                if (IsFight) {
                    // Super charge builds only after the FIGHT label has finished its countdown.
                    if (Super1Counter < SUPER_HEAT_ALLOWED && (fight_lable_state == -FIGHT_LABLE_NUMBER_OF_VISIBLE_STATES))
                        Super1Counter++;
                    if (Super2Counter < SUPER_HEAT_ALLOWED && (fight_lable_state == -FIGHT_LABLE_NUMBER_OF_VISIBLE_STATES))
                        Super2Counter++;

                    // The active flags are one-tick pulses. They are cleared every tick and set on
                    // the tick a counter equals SUPER_HEAT_ALLOWED - 2.
                    if (IsActiveSuper1Counter)
                        IsActiveSuper1Counter = false;
                    if (IsActiveSuper2Counter)
                        IsActiveSuper2Counter = false;
                    if (Super1Counter == SUPER_HEAT_ALLOWED - 2) {
                        IsActiveSuper1Counter = true;
                        IsSuper1 = false;
                    }
                    if (Super2Counter == SUPER_HEAT_ALLOWED - 2)
                        IsActiveSuper2Counter = true;


                    // Positions are in half-pixels, so x*128/64 is 2*x on screen. In states 16 and
                    // 17 a fighter is pushed back by HEAT_OFFSET, keeping a 5-pixel margin from
                    // the wall. There is no push while the other side is in a combo.
                    if (((s1 == statesExchange1[16] - 1) || (s1 == statesExchange1[17] - 1)) && (((x1 - HEAT_OFFSET) * 128 / 64) > 5) && !IsCombo2)
                        x1 -= HEAT_OFFSET;
                    if (((s2 == statesExchange2[16] - 1) || (s2 == statesExchange2[17] - 1)) && (((x2 + HEAT_OFFSET) * 128 / 64) < (128 - 5)) && !IsCombo1)
                        x2 += HEAT_OFFSET;

                    if (IsForward1) {
                        // Moves forward only if player 1's front edge, adjusted by per-state
                        // offsets, stays short of player 2's. Otherwise player 1 pushes both
                        // fighters, unless player 2 is also pressing forward or is at the right
                        // margin.
                        if (((x1 * 128 / 64) + (xOffset1[s1]) + (width1[s1]) - (bodyX21[s1]) / 3) <
                                (((x2 * 128 / 64) - (xOffset2[s2])) - ((bodyX22[s2] - width2[s2]) / 3) - width2[s2]))
                            x1 += 2;
                        else if ((((x2 * 128 / 64) < (128 - 5)) && !(IsForward2))) {
                            x1 += 2;
                            x2 += 2;
                        }
                    }
                    if (IsBack1 && ((x1 * 128 / 64) > 5))
                        x1 -= 2;

                    if (IsForward2) {
                        // Same test from player 2's side: player 2 pushes both left only if player
                        // 1 is clear of the left margin and not pressing forward.
                        if (((x1 * 128 / 64) + (xOffset1[s1]) + (width1[s1]) - (bodyX21[s1]) / 3) <
                                (((x2 * 128 / 64) - (xOffset2[s2])) - ((bodyX22[s2] - width2[s2]) / 3) - width2[s2]))
                            x2 -= 2;
                        else if ((((x1 * 128 / 64) > 5) && !(IsForward1))) {
                            x1 -= 2;
                            x2 -= 2;
                        }
                    }
                    // Except at level 2, player 2 has a random chance to stop retreating each
                    // tick. On reaching the right margin it switches to advancing with s2 = 1. At
                    // level 2 it keeps IsBack2 set even at the margin.
                    if (IsBack2 && (((x2 * 128 / 64) < (128 - 5)))) {
                        x2 += 2;
                        if (rand(6) == 1 && level != 2) {
                            IsBack2 = false;
                            s2 = 0;
                        }
                    } else if (IsBack2 && level != 2) {
                        IsBack2 = false;
                        IsForward2 = true;
                        s2 = 1;
                    }
                }
                // Same countdown as the FATALITY label: particles while 1 or more, then a reset
                // each tick until minus the visible count.
                if (fight_lable_state != -FIGHT_LABLE_NUMBER_OF_VISIBLE_STATES) {

                    fight_lable_state--;
                    if (fight_lable_state >= 1) {
                        for (int i = 0; i < FIGHT_LABLE_FREE_PARTICLES_FOR_ONE_STEP; i++) {
                            bornFreeParticle(0, FIGHT_LABLE_Y + rand(FIGHT_LABLE_H),
                                    rand(FIGHT_LABLE_FREE_PARTICLE_VX_VARIETY) + FIGHT_LABLE_VX_MIN_VALUE, 0,
                                    rand(FIGHT_LABLE_FREE_PARTICLE_MAX_SIZE - 1) + 1, 0, (180 << 16));
                            bornFreeParticle(128 - FIGHT_LABLE_FREE_PARTICLE_MAX_SIZE, FIGHT_LABLE_Y + rand(FIGHT_LABLE_H),
                                    -(rand(FIGHT_LABLE_FREE_PARTICLE_VX_VARIETY) + FIGHT_LABLE_VX_MIN_VALUE), 0,
                                    rand(FIGHT_LABLE_FREE_PARTICLE_MAX_SIZE - 1) + 1, 0, (180 << 16));
                        }
                    }
                    if (fight_lable_state <= 0) {
                        initializeFreeParticles();
                    }


                }
                if (fatality_lable_state != -FATALITY_LABLE_NUMBER_OF_VISIBLE_STATES) {

                    fatality_lable_state--;
                    if (fatality_lable_state >= 1) {
                        for (int i = 0; i < FATALITY_LABLE_FREE_PARTICLES_FOR_ONE_STEP; i++) {
                            bornFreeParticle(0, FATALITY_LABLE_Y + rand(FATALITY_LABLE_H),
                                    rand(FATALITY_LABLE_FREE_PARTICLE_VX_VARIETY) + FATALITY_LABLE_VX_MIN_VALUE, 0,
                                    rand(FATALITY_LABLE_FREE_PARTICLE_MAX_SIZE - 1) + 1, 0, (180 << 16));
                            bornFreeParticle(128 - FATALITY_LABLE_FREE_PARTICLE_MAX_SIZE, FATALITY_LABLE_Y + rand(FATALITY_LABLE_H),
                                    -(rand(FATALITY_LABLE_FREE_PARTICLE_VX_VARIETY) + FATALITY_LABLE_VX_MIN_VALUE), 0,
                                    rand(FATALITY_LABLE_FREE_PARTICLE_MAX_SIZE - 1) + 1, 0, (180 << 16));
                        }
                    }
                    if (fatality_lable_state <= 0) {
                        initializeFreeParticles();
                    }


                }
                if (IsWin) {
                    win_state++;
                    if (win_state == BEFOR_FATALITY_LABLE_NUMBER_OF_STATES) {
                        System.out.println("!!!!!!!!!!!!!!!!!!!!!!!!!!!!!! BLIN");
                        // The FATALITY label shows in every REGIME above 1. Otherwise it shows
                        // only when either side holds more than half the rounds, for example 2 of
                        // 3.
                        if (REGIME > 1 || (win1 > (NUMBER_OF_ROUNDS / 2)) || (win2 > (NUMBER_OF_ROUNDS / 2)))
                            fatality_lable_state = FATALITY_LABLE_NUMBER_OF_STATES;
                    }

                    // Order matters. Non-career regimes go to subscreen 2. A player-1 match win
                    // advances or finishes the career. A player-2 match win in REGIME 0, or any
                    // player-2 round in REGIME 1, goes to subscreen 17. Anything else starts the
                    // next round.
                    if (win_state == WIN_NUMBER_OF_STATES) {
                        if (REGIME != 0 && REGIME != 1) {
                            CHANGE_SCREEN(8, 2);
                            CHANGE_SUBSCREEN(SUBSCREEN, 2);
                        } else if (win1 > (NUMBER_OF_ROUNDS / 2) && (REGIME == 0 || REGIME == 1)) {
                            // Opponent 5 ends the run, which goes to subscreen 15 with
                            // IsSavePlayer1 set instead of advancing.
                            if (opponent_number == 5) {
                                IsSavePlayer1 = true;

                                CHANGE_SCREEN(8, 2);
                                CHANGE_SUBSCREEN(SUBSCREEN, 15);
                            } else {
                                opponent_number++;
                                win1 = 0;
                                win2 = 0;

                                // save career progress before the next opponent
                                WriteSave();
                                CHANGE_SCREEN(8, 2);
                                CHANGE_SUBSCREEN(SUBSCREEN, 11);
                            }
                        } else if ((win2 > (NUMBER_OF_ROUNDS / 2)) && (REGIME == 0)) {
                            CHANGE_SCREEN(8, 2);
                            CHANGE_SUBSCREEN(SUBSCREEN, 17);
                        } else if ((win2 != 0) && (REGIME == 1)) {
                            CHANGE_SCREEN(8, 2);
                            CHANGE_SUBSCREEN(SUBSCREEN, 17);
                        } else
                            CHANGE_SCREEN(8, 8);
                        win_state = 0;
                        IsWin = false;
                    }
                }

                if (IsWaitForFatality) {
                    wait_for_fatality_state++;

                    // After the wait, each pending fatality flag is cleared and that fighter's
                    // state is set to 1.
                    if (wait_for_fatality_state == WAIT_FOR_FATALITY_NUMBER_OF_STATES) {
                        if (IsFatality1) {
                            IsFatality1 = false;
                            s1 = 1;
                        }
                        if (IsFatality2) {
                            IsFatality2 = false;
                            s2 = 1;
                        }

                        vibr(50);
                        wait_for_fatality_state = 0;
                        IsWaitForFatality = false;
                    }
                }


            }

            // Reached only while IsTimeral is set and no branch returned early.
            repaint();
        }
    }


}
