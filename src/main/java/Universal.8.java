import javax.microedition.lcdui.Canvas;
import javax.microedition.media.Player;
import javax.microedition.media.control.VolumeControl;

/**
 * Game canvas that routes all key input by GENERAL_STATE_OF_SCREEN and SUBSCREEN. State 2 holds
 * the menus and state 8 the fight. Both state fields and IsPaused are static, so every instance
 * shares them.
 */
public class Universal extends Canvas implements Runnable {
    private int         LEVEL; 

    private static int         GENERAL_STATE_OF_SCREEN; 

    private static int         SUBSCREEN; 

    private int         REGIME;
    private int         total_wins;
    private int         total_loses;
    private int         total_life_plus;
    private int         total_life_minus;

    private boolean     IsFatality2;
    private boolean     IsProcessFatality2;

    private boolean     IsWaitForFatality;
    private int         wait_for_fatality_state;


    private static Canvas instance;

    private byte[] height2;

    /**
     * Fighter indices, 0 to 6.
     */
    private int bodyNumber1,
                bodyNumber2;

    private int s1, life1, x2, s2, life2;
    private boolean IsSuper1,
                    IsCombo1,
                    IsBack1,
                    IsForward1;

    private int superX1;
    
    private int         NUMBER_OF_PARTICLES;
    private int         particleX[];
    private int         particleY[];
    private int         particleVX[];
    private int         particleVY[];
    private int         particleSize[];

    //Fight Fatality Settings
    private int         FLY_FATALITY_LEFT_BORDER;
    private int         FLY_FATALITY_RIGHT_BORDER;
    private int         FLY_FATALITY_UP_BORDER;
    private int         FLY_FATALITY_DOWN_BORDER;

    private int         NUMBER_OF_BLOOD_PARTICLES;
    private int         bloodX[];
    private int         bloodY[];
    private int         bloodVX[];
    private int         bloodVY[];
    private int         bloodSize[]; 

    private int         bloodMissX[];
    private int         bloodMissY[];
    private int         bloodMissVX[];
    private int         bloodMissVY[];
    private int         bloodMissSize[];

    private int         BG_NUMBER;

    /**
     * Last track loaded, kept so the random theme avoids repeating it.
     */
    private int         OLD_TRACK;

    private boolean     Is_teeth_step_up;
    private int         CORPSE_W;
    private int         vine_fatality_state;


    private int         FIGHT_LABLE_NUMBER_OF_VISIBLE_STATES;

    public static boolean       IsPaused;

    private int         fight_lable_state;

    private boolean     IsMiniMenu;

    private int         FACE_LINE_NUMBER_OF_STEPS;
    private int         face_line_steps_to_do;
    
    private boolean     IsOpponentSelection;

    private int         menu_number_of_topics;
    private int         menu_active;

    private String      BlankString;
    private String      CurrentString;

    /**
     * CurrentCharPosition runs from 0 to 11. CurrentCharNumber is the table index of the character
     * under the cursor, or 39 when the cell is blank.
     */
    private int         CurrentCharPosition;
    private int         CurrentCharNumber;

    private boolean     IsPressProcessed;
    private boolean     IsDownPressed;
    private boolean     IsUpPressed;
    
    //Game Fighting Controls
    private boolean     IsFullControl;

    /**
     * Difficulty from 0 to 2, wrapping in the options menu.
     */
    private int         level;
    private boolean     IsBrutality;
    /**
     * One of 1, 3 or 5 while it starts odd.
     */
    private int         NUMBER_OF_ROUNDS;

    // Sound
    private int         MUSIC_THEME;
    /**
     * Volume from 0 to 100 in steps of 10; 0 means no music is loaded.
     */
    private int         Sound;
    private boolean IsVibro;

    private boolean     IsKeyAllowed;
    private boolean     IsFight;

    Player p;
    VolumeControl vc;

    protected void keyReleased(int keyCode) {
        if ( IsKeyAllowed ) {    
            // Releasing a direction during an unpaused fight returns s1 to 0 and clears the
            // matching movement flag.
            if ( GENERAL_STATE_OF_SCREEN == 8 && IsFight && !IsPaused) {
                if ( keyCode == KEY_NUM4 || getGameAction(keyCode) == LEFT ) {
                    s1 = 0;
                    IsBack1 = false;
                }
                else if ( keyCode == KEY_NUM2 || getGameAction(keyCode) == UP ) {
                    s1 = 0;
                }
                else if ( keyCode == KEY_NUM6 || getGameAction(keyCode) == RIGHT ) {
                    s1 = 0;
                    IsForward1 = false;
                }
            } else if ( GENERAL_STATE_OF_SCREEN == 2 ) {
                // Up and Down stay flagged as held from keyPressed until they are released here.
                if ( SUBSCREEN == 19 ||
                        SUBSCREEN == 9 ||
                        SUBSCREEN == 12 ) {
                    if ( keyCode == KEY_NUM8 || getGameAction(keyCode) == DOWN ) {
                        IsDownPressed = false;
                    }
                    else if ( keyCode == KEY_NUM2 || getGameAction(keyCode) == UP ) {
                        IsUpPressed = false;
                    }
                }
            }
        }
    }

    public void keyPressed(int keyCode) {
        if ( IsKeyAllowed ) {
            // Any key advances the first two screens.
            if ( GENERAL_STATE_OF_SCREEN == 0 ) {
                CHANGE_SCREEN(0, 1);
                CHANGE_SUBSCREEN(-1, 1);
            }
            else if ( GENERAL_STATE_OF_SCREEN == 1 ) {
                CHANGE_SCREEN(1, 2);
            }
            else if ( GENERAL_STATE_OF_SCREEN == 2 ) {
                boolean matchCheck = false;
                // Menu subscreens where Up and Down move a wrapping cursor over
                // menu_number_of_topics entries and Fire selects the highlighted one.
                if ( SUBSCREEN == 1 ||
                     SUBSCREEN == 2 ||
                     SUBSCREEN == 3 ||
                     SUBSCREEN == 4 ||
                     SUBSCREEN == 6 ||
                     SUBSCREEN == 7 ||
                     SUBSCREEN == 8 ||
                     SUBSCREEN == 14 ||
                     SUBSCREEN == 13 ||
                     SUBSCREEN == 16 ||
                     SUBSCREEN == 18 ) {

                    matchCheck = true;
                } else {
                    matchCheck = false;
                }

                if ( matchCheck ) {
                    if ( keyCode == KEY_NUM2 || getGameAction(keyCode) == UP ) {
                        menu_active--;
                        if ( menu_active < 0 ) {
                            menu_active = menu_number_of_topics-1;
                        }
                    }
                    else if ( keyCode == KEY_NUM8 || getGameAction(keyCode) == DOWN ) {
                        menu_active++;
                        if ( menu_active >= menu_number_of_topics ) {
                            menu_active = 0;
                        }
                    }

                    if ( SUBSCREEN == 7 ) {
                        if ( keyCode == KEY_NUM4 || getGameAction(keyCode) == LEFT ) {
                            if ( menu_active == 0 ) {
                                level--;
                                if ( level < 0 ) {
                                    level = 2;
                                }
                            } else if ( menu_active == 1 ) {
                                IsBrutality = !IsBrutality;
                            } else if ( menu_active == 2 ) {
                                // Rounds step by 2 and wrap, cycling 1, 3, 5; Left from 1 gives
                                // -1, which wraps to 5. This holds only if NUMBER_OF_ROUNDS starts
                                // odd.
                                NUMBER_OF_ROUNDS -= 2;
                                if ( NUMBER_OF_ROUNDS < 0 ) {
                                    NUMBER_OF_ROUNDS = 5;
                                }
                            }

                        } else if ( keyCode == KEY_NUM6 || getGameAction(keyCode) == RIGHT ) {
                            if ( menu_active == 0 ) {
                                level++;
                                if ( level > 2 ) {
                                    level = 0;
                                }
                            } else if ( menu_active == 1 ) {
                                IsBrutality = !IsBrutality;
                            } else if ( menu_active == 2 ) {
                                // Right from 5 gives 7, which wraps to 1.
                                NUMBER_OF_ROUNDS += 2;
                                if ( NUMBER_OF_ROUNDS > 5 ) {
                                    NUMBER_OF_ROUNDS = 1;
                                }
                            }
                        }
                    }

                    if ( SUBSCREEN == 8 ) {
                        if ( keyCode == KEY_NUM4 || getGameAction(keyCode) == LEFT ) {
                            if ( menu_active == 0 ) {
                                MUSIC_THEME--;
                                if ( MUSIC_THEME < 0 ) {
                                    MUSIC_THEME = 5;
                                }
                                int track = MUSIC_THEME;

                                // Theme 0 means a random track. The draw repeats until it differs
                                // from OLD_TRACK, so the random theme never replays the last
                                // track.
                                if ( track == 0 ) {
                                    track = rand(5)+1;
                                    while ( track == OLD_TRACK ) {
                                        track = rand(5)+1;
                                    }
                                }
                                OLD_TRACK = track;
                                stopPlayer();
                                if ( Sound != 0 ) {
                                    loadSounds("/"+track+".mid");
                                }
                            } else if ( menu_active == 1 ) {
                                if ( Sound != 0 ) {
                                    // Volume moves in steps of 10 within 0 to 100, matching the
                                    // VolumeControl level range. Reaching 0 stops playback instead
                                    // of setting a zero level.
                                    Sound -= 10;
                                    if ( Sound == 0 ) {
                                        stopPlayer();
                                    } else {
                                        // Any exception from the player or its control is
                                        // swallowed; the menu value has already changed.
                                        try {
                                            vc = (VolumeControl) p.getControl("VolumeControl");
                                            vc.setLevel(Sound);
                                        } catch (Exception e) {
                                        }
                                    }
                                }
                            } else if ( menu_active == 2 ) {
                                IsVibro = !IsVibro;
                            }

                        } else if ( keyCode == KEY_NUM6 || getGameAction(keyCode) == RIGHT ) {
                            int track;
                            if ( menu_active == 0 ) {
                                MUSIC_THEME++;
                                if ( MUSIC_THEME > 5 ) {
                                    MUSIC_THEME = 0;
                                }
                                track = MUSIC_THEME;

                                if ( track == 0 ) {
                                    track = rand(5)+1;
                                    while ( track == OLD_TRACK ) {
                                        track = rand(5)+1;
                                    }
                                }
                                OLD_TRACK = track;
                                stopPlayer();
                                loadSounds("/"+track+".mid");
                            } else if ( menu_active == 1 ) {

                                if ( Sound < 100 ) {
                                    Sound += 10;
                                }
                                // Sound can only equal 10 here if it was 0 before this press. In
                                // that case the player was stopped, and the current theme's track
                                // is reloaded.
                                if ( Sound == 10 ) {
                                    track = 1;
                                    stopPlayer();
                                    track = MUSIC_THEME;
                                    if ( track == 0 ) {
                                        track = rand(5)+1;
                                        while ( track == OLD_TRACK ) {
                                            track = rand(5)+1;
                                        }
                                    }
                                    OLD_TRACK = track;
                                    if ( Sound != 0 ) {
                                        loadSounds("/"+track+".mid");
                                    }
                                }
                                // At 100 the value stays put, but the level is still reapplied.
                                try {
                                    vc = (VolumeControl) p.getControl("VolumeControl");
                                    vc.setLevel(Sound);
                                } catch (Exception e) {
                                }
                            } else if ( menu_active == 2 ) {
                                IsVibro = !IsVibro;
                            }
                        }
                    }

                    if ( keyCode == KEY_NUM5 || getGameAction(keyCode) == FIRE ) {
                        menu_select(menu_active);
                    }
                }
                else if ( SUBSCREEN == 9 ||
                     SUBSCREEN == 19 ) {
                    System.out.println("keyPressed in SS == 9");

                    if ( keyCode == KEY_NUM2 || getGameAction(keyCode) == UP ) {
                        IsUpPressed = true;
                        System.out.println("Up Pressed");
                    }
                    else if ( keyCode == KEY_NUM8 || getGameAction(keyCode) == DOWN ) {
                        IsDownPressed = true;
                        System.out.println("Down pressed");
                    }
                    else {
                        // The return skips the star check below. In subscreen 9, star therefore
                        // behaves like any other key.
                        if ( SUBSCREEN == 9 ) {
                            if ( !IsMiniMenu ) {
                                CHANGE_SUBSCREEN(9, 4);
                            } else {
                                CHANGE_SUBSCREEN(9, 14);
                            }
                            return;
                        } else {
                            // Opponent selection is reset so character selection starts with the
                            // player's own fighter. A REGIME outside 0 to 3 leaves the subscreen
                            // unchanged.
                            if ( REGIME == 0 ) {
                                IsOpponentSelection = false;
                                CHANGE_SUBSCREEN(SUBSCREEN, 10);
                            }
                            else if ( REGIME == 1 ) {
                                IsOpponentSelection = false;
                                CHANGE_SUBSCREEN(SUBSCREEN, 16);
                            }
                            else if ( REGIME == 2 ) {
                                IsOpponentSelection = false;
                                CHANGE_SUBSCREEN(SUBSCREEN, 10);
                            }
                            else if ( REGIME == 3 ) {
                                IsOpponentSelection = false;
                                CHANGE_SUBSCREEN(SUBSCREEN, 10);
                            }
                        }
                    }
                }
                else if ( SUBSCREEN == 12 ) {
                    if ( keyCode == KEY_NUM2 || getGameAction(keyCode) == UP ) {
                        // Up and Down cycle only through indices 0 to 38 of the table. 39 is not a
                        // table pick: it marks the cursor cell as blank. From 39, Up or Down both
                        // show index 0 first, and Up from 0 wraps to 38.
                        if ( CurrentCharNumber == 39 ) {
                            CurrentCharNumber = 0;
                        } else {
                            CurrentCharNumber--;
                        }
                        if ( CurrentCharNumber == -1 ) {
                            CurrentCharNumber = 38;
                        }
                        // The name is always 12 characters: the prefix before the cursor, the
                        // chosen character, then 11 - CurrentCharPosition blanks, so anything
                        // right of the cursor is cleared. At position 3 that is 3 + 1 + 8 = 12.
                        // BlankString must hold at least 11 characters, or substring throws at
                        // position 0.
                        CurrentString = CurrentString.substring(0, CurrentCharPosition) +
                                        ("abcdefghijklmnopqrstuvwxyz" + "0123456789" +
                                        ".-_,?!()" + ":;+=&/\\`\"#@%$" +
                                        "*<>"+"\u2026"+"|" +
                                        "\u0430\u0431\u0432\u0433\u0434\u0435\u0451\u0436\u0437" +
                                        "\u0438\u0439\u043a\u043b\u043c\u043d" +
                                        "\u043e\u043f\u0440\u0441\u0442\u0443" +
                                        "\u0444\u0445\u0446\u0447\u0448\u0449\u044a\u044b\u044c\u044d\u044e\u044f").charAt(CurrentCharNumber) +
                                        BlankString.substring(0, 11- CurrentCharPosition);

                        IsPressProcessed = false;
                        IsUpPressed = true;
                    }
                    else if ( keyCode == KEY_NUM8 || getGameAction(keyCode) == DOWN ) {
                        CurrentCharNumber++;
                        // From the blank marker 39 this gives 40, which also wraps to 0, matching
                        // Up's behaviour.
                        if ( CurrentCharNumber >= 39 ) {
                            CurrentCharNumber = 0;
                        }
                        CurrentString = CurrentString.substring(0, CurrentCharPosition) +
                                        ("abcdefghijklmnopqrstuvwxyz" + "0123456789" +
                                        ".-_,?!()" + ":;+=&/\\`\"#@%$" +
                                        "*<>"+"\u2026"+"|" +
                                        "\u0430\u0431\u0432\u0433\u0434\u0435\u0451\u0436\u0437" +
                                        "\u0438\u0439\u043a\u043b\u043c\u043d" +
                                        "\u043e\u043f\u0440\u0441\u0442\u0443" +
                                        "\u0444\u0445\u0446\u0447\u0448\u0449\u044a\u044b\u044c\u044d\u044e\u044f").charAt(CurrentCharNumber) +
                                        BlankString.substring(0, 11- CurrentCharPosition);

                        IsPressProcessed = false;
                        IsDownPressed = true;
                    }
                    else if ( keyCode == KEY_NUM4 || getGameAction(keyCode) == LEFT ) {
                        if ( CurrentCharPosition != 0 ) {
                            // Left acts as a two-step backspace. The first press blanks the cell
                            // under the cursor and sets the marker. The next press moves left and
                            // blanks that cell too. At position 0 nothing happens, so the first
                            // character can only be changed with Up and Down.
                            if ( CurrentCharNumber != 39 ) {
                                CurrentCharNumber = 39;

                                StringBuffer tmp = new StringBuffer(CurrentString);
                                CurrentString = null;
                                tmp.setCharAt(CurrentCharPosition, ' ');
                                CurrentString = new String(tmp);
                                tmp = null;

                            } else {
                                CurrentCharPosition--;
                                CurrentCharNumber = 39;

                                CurrentString = CurrentString.substring(0, CurrentCharPosition) +
                                                " " +
                                                CurrentString.substring(CurrentCharPosition+1, CurrentString.length());
                            }

                        }
                    }
                    else if ( keyCode == KEY_NUM6 || getGameAction(keyCode) == RIGHT ) {
                        if ( CurrentCharPosition != 11 ) {
                            // The cursor only advances past a filled cell and never beyond
                            // position 11. Since Up and Down blank everything to the right, a
                            // filled cell ahead exists only after moving back with Left.
                            if ( CurrentString.charAt(CurrentCharPosition) != ' ') {
                                CurrentCharPosition++;
                                CurrentCharNumber = 0;

                                if ( CurrentString.charAt(CurrentCharPosition) != ' ' ) {
                                    // Recovers the table index of the character the cursor landed
                                    // on by scanning from 0. Every character written here comes
                                    // from indices 0 to 38 or is a blank, so the scan finds a
                                    // match. A character outside the table would run charAt off
                                    // the end.
                                    while ( CurrentString.charAt(CurrentCharPosition) !=
                                            ("abcdefghijklmnopqrstuvwxyz" + "0123456789" +
                                            ".-_,?!()" + ":;+=&/\\`\"#@%$" +
                                            "*<>"+"\u2026"+"|" +
                                            "\u0430\u0431\u0432\u0433\u0434\u0435\u0451\u0436\u0437" +
                                            "\u0438\u0439\u043a\u043b\u043c\u043d" +
                                            "\u043e\u043f\u0440\u0441\u0442\u0443" +
                                            "\u0444\u0445\u0446\u0447\u0448\u0449\u044a\u044b\u044c\u044d\u044e\u044f").charAt(CurrentCharNumber) ) {

                                        CurrentCharNumber++;
                                    }
                                } else {
                                    CurrentCharNumber = 39;
                                }
                            }
                        }
                    }
                    else if ( keyCode == KEY_NUM5 || getGameAction(keyCode) == FIRE ) {
                        // A name whose first cell is blank is not accepted. Score example: 3 wins,
                        // 1 loss, life plus 250, life minus 80 gives 300 - 100 + 170 = 370.
                        if ( CurrentString.charAt(0) != ' ' ) {
                            InsertIntoTable(100*total_wins - 100*total_loses + total_life_plus - total_life_minus, CurrentString);

                            CHANGE_SUBSCREEN(12, 5);
                        }
                    }
                }
                else if ( SUBSCREEN == 10 ) {
                    if ( keyCode == KEY_NUM6 || getGameAction(keyCode) == RIGHT ) {
                        // A nonzero face_line_steps_to_do means the face strip is still sliding,
                        // so selection keys are ignored until it reaches 0. The sign sets the
                        // slide direction: negative for Right, positive for Left.
                        if ( face_line_steps_to_do == 0 ) {
                            face_line_steps_to_do = -FACE_LINE_NUMBER_OF_STEPS;
                            if ( !IsOpponentSelection ) {
                                bodyNumber1++;
                                // Fighters are numbered 0 to 6 and wrap in both directions.
                                if ( bodyNumber1 > 6 ) {
                                    bodyNumber1 = 0;
                                }
                            } else {
                                bodyNumber2++;
                                if ( bodyNumber2 > 6 ) {
                                    bodyNumber2 = 0;
                                }
                            }
                        }
                    }
                    else if ( keyCode == KEY_NUM4 || getGameAction(keyCode) == LEFT ) {
                        if ( face_line_steps_to_do == 0 ) {
                            face_line_steps_to_do = FACE_LINE_NUMBER_OF_STEPS;
                            if ( !IsOpponentSelection  ) {
                                bodyNumber1--;
                                if ( bodyNumber1 < 0 ) {
                                    bodyNumber1 = 6;
                                }
                            } else {
                                bodyNumber2--;
                                if ( bodyNumber2 < 0 ) {
                                    bodyNumber2 = 6;
                                }
                            }
                        }
                    }
                    else if ( keyCode == KEY_NUM5 || getGameAction(keyCode) == FIRE ) {
                        if ( face_line_steps_to_do == 0 ) {
                            // Regimes 0 and 1 go straight on with the player's fighter. Other
                            // regimes re-enter subscreen 10 to pick the opponent, who must differ
                            // from the player.
                            if ( REGIME != 0 && REGIME != 1 ) {
                                if ( !IsOpponentSelection ) {
                                    IsOpponentSelection = true;
                                    CHANGE_SUBSCREEN(SUBSCREEN, 10);
                                } else if ( bodyNumber1 != bodyNumber2 ) {
                                    // the opponent has to be a different fighter
                                    CHANGE_SUBSCREEN(SUBSCREEN, 11);
                                }
                            } else {
                                CHANGE_SUBSCREEN(SUBSCREEN, 11);
                            }
                        }
                    }
                }

                // Star goes back one menu level from any subscreen that did not return earlier.
                if ( keyCode == KEY_STAR ) {
                    menu_back();
                }
            }
            else if ( GENERAL_STATE_OF_SCREEN == 8 && (life1 > 0 && life2 > 0 || !IsFight) ) {

                // Moves are accepted only once fight_lable_state has counted down to
                // -FIGHT_LABLE_NUMBER_OF_VISIBLE_STATES.
                if ( IsFight &&
                        fight_lable_state == -FIGHT_LABLE_NUMBER_OF_VISIBLE_STATES ) {
                    if ( IsFullControl ) {
                        if ( keyCode == KEY_NUM0 ) {
                            if ( !IsPaused ) {
                                // A new super move (7) is queued only when none is active: superX1
                                // is -1 and IsSuper1 is false.
                                if ( superX1 == -1 && !IsSuper1 ) {
                                    addToQuery(7);
                                }
                            }
                        }
                        else if ( keyCode == KEY_NUM1 ) {
                            if ( !IsPaused ) {
                                addToQuery(3);
                            }
                        }
                        else if ( keyCode == KEY_NUM5 || getGameAction(keyCode) == FIRE ) {
                            if ( !IsPaused ) {
                                addToQuery(6);
                            }
                        }
                        else if ( keyCode == KEY_NUM3 ) {
                            if ( !IsPaused ) {
                                addToQuery(2);
                            }
                        }
                        else if ( keyCode == KEY_NUM4 || getGameAction(keyCode) == LEFT ) {
                            // Direction keys drop any queued attacks and set s1 directly, so
                            // movement interrupts a pending combo. keyReleased puts s1 back to 0.
                            if ( !IsPaused ) {
                                clearQuery();
                                s1 = 1;
                                IsForward1 = false;
                                IsBack1 = true;
                                IsCombo1 = false;
                            }
                        }
                        else if ( keyCode == KEY_NUM2 || getGameAction(keyCode) == UP ) {
                            if ( !IsPaused ) {
                                clearQuery();
                                s1 = 14;
                                IsCombo1 = false;
                            }
                        }
                        else if ( keyCode == KEY_NUM6 || getGameAction(keyCode) == RIGHT ) {
                            if ( !IsPaused ) {
                                clearQuery();
                                s1 = 1;
                                IsCombo1 = false;
                                IsBack1 = false;
                                IsForward1 = true;
                            }
                        }
                        else if ( keyCode == KEY_NUM7 ) {
                            if ( !IsPaused ) {
                                addToQuery(5);
                            }
                        }
                        else if ( keyCode == KEY_NUM8 || getGameAction(keyCode) == DOWN ) {
                            if ( !IsPaused ) {
                                addToQuery(18);
                            }
                        }
                        else if ( keyCode == KEY_NUM9 ) {
                            if ( !IsPaused ) {
                                addToQuery(4);
                            }
                        }
                    } else {
                        if ( keyCode == KEY_NUM0 ) {
                            if ( !IsPaused ) {
                                if ( superX1 == -1 && !IsSuper1 ) {
                                    addToQuery(7);
                                }
                            }
                        }
                        else if ( keyCode == KEY_NUM1 || keyCode == KEY_NUM5 || getGameAction(keyCode) == FIRE ||
                                  keyCode == KEY_NUM3 ||
                                  keyCode == KEY_NUM7 ||
                                  keyCode == KEY_NUM9 ) {
                            if ( !IsPaused ) {
                                // Without full control, every attack key queues a random move code
                                // from rand(5) + 2 instead of a fixed one.
                                int temp = rand(5);
                                addToQuery(temp+2);
                            }
                        }
                        else if ( keyCode == KEY_NUM4 || getGameAction(keyCode) == LEFT ) {
                            if ( !IsPaused ) {
                                clearQuery();
                                s1 = 1;
                                IsForward1 = false;
                                IsBack1 = true;
                                IsCombo1 = false;
                            }
                        }
                        else if ( keyCode == KEY_NUM2 || getGameAction(keyCode) == UP ) {
                            if ( !IsPaused ) {
                                clearQuery();
                                s1 = 14;
                                IsCombo1 = false;
                            }
                        } else if ( keyCode == KEY_NUM6 || getGameAction(keyCode) == RIGHT ) {
                            if ( !IsPaused ) {
                                clearQuery();
                                s1 = 1;
                                IsCombo1 = false;
                                IsBack1 = false;
                                IsForward1 = true;
                            }
                        } else if ( keyCode == KEY_NUM8 || getGameAction(keyCode) == DOWN ) {
                            if ( !IsPaused ) {
                                addToQuery(18);
                            }
                        }
                    }
                }
                else if ( ( keyCode == KEY_NUM1 || keyCode == KEY_NUM5 || getGameAction(keyCode) == FIRE ||
                          keyCode == KEY_NUM3 ||
                          keyCode == KEY_NUM7 ||
                          keyCode == KEY_NUM9 ) && !IsPaused ) {
                    if (wait_for_fatality_state > 10) {
                        System.out.println("!IsFight");
                        if (IsFatality2 && !IsPaused) {
                            IsProcessFatality2 = true;
                            IsFatality2 = false;
                            IsWaitForFatality = false;

                            // BG_NUMBER picks which fatality variant gets its starting state; only
                            // background 2 needs the box set up below.
                            if (BG_NUMBER == 0) {
                                Is_teeth_step_up = true;
                            } else if (BG_NUMBER == 1) {
                                vine_fatality_state = 0;
                            }

                            if (BG_NUMBER == 2) {
                                // 128 / 64 is applied after the multiply, so this doubles x2 with
                                // no fractional loss; x2 = 40 gives a right border of 80 and a
                                // left border of 80 - CORPSE_W.
                                FLY_FATALITY_RIGHT_BORDER = x2 * 128 / 64;
                                FLY_FATALITY_LEFT_BORDER = x2 * 128 / 64 - CORPSE_W;
                                // s2 indexes height2, so it must be a valid state index here. The
                                // box spans from LEVEL minus that height down to LEVEL.
                                FLY_FATALITY_UP_BORDER = LEVEL - height2[s2];
                                FLY_FATALITY_DOWN_BORDER = LEVEL;
                                initializeFatalityFlys();
                            }

                            vibr(50);
                        }
                    }
                }

                // Star during a fight leaves for the menu at subscreen 14. Pound toggles pause,
                // and every move branch above checks IsPaused.
                if ( keyCode == KEY_STAR ) {
                    if ( IsFight ) {
                        CHANGE_SCREEN(8, 2);
                        CHANGE_SUBSCREEN(SUBSCREEN, 14);
                    }

                } else if ( keyCode == KEY_POUND ) {
                    IsPaused = !IsPaused;
                }
            }
        }
    }

    public static Canvas getInstance() {
        return instance;
    }

    /**
     * Both blood sets share NUMBER_OF_BLOOD_PARTICLES, so every one of the ten arrays must be at
     * least that long. Slots reset to position -1 with zero velocity and size.
     */
    private void initializeBlood() {
        for ( int i=0;i<NUMBER_OF_BLOOD_PARTICLES;i++ ) {
            bloodX[i] = -1;
            bloodY[i] = -1;
            bloodVX[i] = 0;
            bloodVY[i] = 0;
            bloodSize[i] = 0;

            bloodMissX[i] = -1;
            bloodMissY[i] = -1;
            bloodMissVX[i] = 0;
            bloodMissVY[i] = 0;
            bloodMissSize[i] = 0;
        }
    }

    /**
     * Every particle array must be at least NUMBER_OF_PARTICLES long. Slots reset to position -1
     * with zero velocity and size.
     */
    private void initializeParticles() {
        for ( int i=0;i<NUMBER_OF_PARTICLES;i++ ) {
            particleX[i] = -1;
            particleY[i] = -1;
            particleVX[i] = 0;
            particleVY[i] = 0;
            particleSize[i] = 0;
        }
    }
}
