import javax.microedition.lcdui.Canvas;

public class Universal extends Canvas implements Runnable {
    private int REGIME;

    private int LEVEL;

    private byte[] xOffset1;
    private byte[] bodyX11;
    private byte[] statesExchange1;
    private byte[] width1;
    private byte[] height1;

    private byte[] xOffset2;
    private byte[] bodyX12;
    private byte[] statesExchange2;
    private byte[] width2;
    private byte[] height2;

    private int bodyNumber1;
    private int bodyNumber2;

    private int x1;
    private int s1;
    private int life1;

    private int x2;
    private int s2;
    private int life2;

    private boolean IsSuper1;
    private boolean IsSuper2;

    private boolean IsCombo1;
    private boolean IsCombo2;

    private boolean IsBlock2;

    private int QUERY_LENGTH;
    private int[] query;

    private int superX1;
    private int superX2;
    private int angle1;
    private int angle2;
    private int explodeState;
    private int explodeX;
    private int explodeY;

    private int SUPER_DAMAGE1;
    private int SUPER_DAMAGE2;

    private int SUPER_HEAT_ALLOWED;

    private boolean IsForward2;
    private boolean IsBack2;

    private int Super1Counter;
    private int Super2Counter;

    private int VX_CORRECTION;
    private int BLOOD_VOLUME1;
    private int BLOOD_VOLUME2;

    private int level;

    private boolean IsFight;
    private int old_s2;

    // Moves the super projectiles of both fighters and applies their hits.
    private void processSuper(){
        // x1 and x2 are scaled by 128 / 64, that is doubled, before being compared with superX and
        // the sprite widths; x2 = 40 puts the opponent at 80. A superX of -1 means no projectile.
        if (bodyNumber1 == 0) {
            // Body 0's projectile has no edge limit. It is removed only when it reaches the
            // opponent's front edge, x2 * 2 - width2[s2].
            if (superX1 != -1) {
                superX1 += 20;

                if (superX1 >= x2 * 128 / 64 - width2[s2]) {
                    IsSuper1 = false;
                    superX1 = -1;
                    // States 14 and 15 take a fifth of the damage, with no fountain and no switch
                    // to 16; 14 is the state Decide sets together with IsBlock2. Integer division
                    // applies: a damage of 12 gives 12 / 5 = 2.
                    if ((s2 != 15) && (s2 != 14)) {
                        life2 -= SUPER_DAMAGE1;
                        // In REGIME 2 the shooter regains the damage dealt. At level 2 player 1
                        // gets two thirds (30 gives 20), while player 2 below gets three halves
                        // (30 gives 45). No bound is put on either life here.
                        if (REGIME == 2) {
                            if (level != 2) {
                                life1 += SUPER_DAMAGE1;
                            }
                            else {
                                life1 += SUPER_DAMAGE1 * 2 / 3;
                            }
                        }

                        // The fountain starts at the opponent's centre, at height LEVEL -
                        // height2[s2], with twice the usual volume and +VX_CORRECTION. Hits on
                        // player 1 use -VX_CORRECTION.
                        bornFountain(x2 * 128 / 64 - width2[s2] / 2, LEVEL - height2[s2], BLOOD_VOLUME2 * 2, VX_CORRECTION, 0);
                        // While s2 is 16 or 17, levels 0 and 1 of Decide make no choice;
                        // processQuery does the same for s1.
                        s2 = 16;
                    }
                    else {
                        life2 -= SUPER_DAMAGE1 / 5;
                        if (REGIME == 2) {
                            if (level != 2) {
                                life1 += SUPER_DAMAGE1 / 5;
                            }
                            else {
                                // Division comes first: with 30, 30 / 5 = 6, then 6 * 2 / 3 = 4;
                                // with 12, 2 * 2 / 3 = 1.
                                life1 += SUPER_DAMAGE1 / 5 * 2 / 3;
                            }
                        }
                    }
                    vibr(100);
                }
            }
        }
        else if (bodyNumber1 == 2) {
            if (superX1 != -1) {
                superX1 += 15;
                // The edge reset runs before the hit test. A hit does not remove this projectile:
                // it flies on to the edge, and IsSuper1 being false keeps it from hitting twice.
                if (superX1 > 116) {
                    superX1 = -1;
                }

                // angle1 cycles 0 to 3 as the projectile frame; body 5 uses only 0 and 1.
                angle1++;
                if (angle1 == 4) {
                    angle1 = 0;
                }

                if ((superX1 >= 2 * x2 - width2[s2]) && (IsSuper1)) {
                    IsSuper1 = false;

                    if ((s2 != 15) && (s2 != 14)) {
                        life2 -= SUPER_DAMAGE1;
                        if (REGIME == 2) {
                            if (level != 2) {
                                life1 += SUPER_DAMAGE1;
                            }
                            else {
                                life1 += SUPER_DAMAGE1 * 2 / 3;
                            }
                        }

                        bornFountain(x2 * 128 / 64 - width2[s2] / 2, LEVEL - height2[s2], BLOOD_VOLUME2 * 2, VX_CORRECTION, 0);
                        s2 = 16;
                    }
                    else {
                        life2 -= SUPER_DAMAGE1 / 5;
                        if (REGIME == 2) {
                            if (level != 2) {
                                life1 += SUPER_DAMAGE1 / 5;
                            }
                            else {
                                life1 += SUPER_DAMAGE1 / 5 * 2 / 3;
                            }
                        }
                    }
                    vibr(100);
                }
            }
        }
        else if (bodyNumber1 == 4) {
            if (superX1 != -1) {
                superX1 += 30;

                // Body 4 is the one projectile removed on impact, and its hit starts the
                // explosion.
                if (superX1 > 123) {
                    superX1 = -1;
                }

                angle1++;
                if (angle1 == 4) {
                    angle1 = 0;
                }

                if ((superX1 >= 2 * x2 - width2[s2]) && (IsSuper1)) {
                    IsSuper1 = false;

                    if ((s2 != 15) && (s2 != 14)) {
                        life2 -= SUPER_DAMAGE1;
                        if (REGIME == 2) {
                            if (level != 2) {
                                life1 += SUPER_DAMAGE1;
                            }
                            else {
                                life1 += SUPER_DAMAGE1 * 2 / 3;
                            }
                        }

                        bornFountain(x2 * 128 / 64 - width2[s2] / 2, LEVEL - height2[s2], BLOOD_VOLUME2 * 2, VX_CORRECTION, 0);
                        superX1 = -1;
                        s2 = 16;
                    }
                    else {
                        life2 -= SUPER_DAMAGE1 / 5;
                        if (REGIME == 2) {
                            if (level != 2) {
                                life1 += SUPER_DAMAGE1 / 5;
                            }
                            else {
                                life1 += SUPER_DAMAGE1 / 5 * 2 / 3;
                            }
                        }
                        superX1 = -1;
                    }

                    // The value is -1 rather than 0 because the counter at the end of this method
                    // advances it in this same call.
                    explodeState = -1;
                    // The explosion's left edge is the opponent's centre less xOffset2[s2] and
                    // another 10; its top is LEVEL - 48.
                    explodeX = x2 * 128 / 64 - width2[s2] / 2 - xOffset2[s2] - 10;
                    explodeY = LEVEL - 48;

                    vibr(100);
                }
            }
        }
        else if (bodyNumber1 == 5) {
            if (superX1 != -1) {
                superX1 += 23;

                if (superX1 > 117) {
                    superX1 = -1;
                }

                angle1++;
                if (angle1 == 2) {
                    angle1 = 0;
                }

                if ((superX1 >= 2 * x2 - width2[s2]) && (IsSuper1)) {
                    IsSuper1 = false;

                    if ((s2 != 15) && (s2 != 14)) {
                        life2 -= SUPER_DAMAGE1;
                        if (REGIME == 2) {
                            if (level != 2) {
                                life1 += SUPER_DAMAGE1;
                            }
                            else {
                                life1 += SUPER_DAMAGE1 * 2 / 3;
                            }
                        }

                        bornFountain(x2 * 128 / 64 - width2[s2] / 2, LEVEL - height2[s2], BLOOD_VOLUME2 * 2, VX_CORRECTION, 0);
                        s2 = 16;
                    }
                    else {
                        life2 -= SUPER_DAMAGE1 / 5;
                        if (REGIME == 2) {
                            if (level != 2) {
                                life1 += SUPER_DAMAGE1 / 5;
                            }
                            else {
                                life1 += SUPER_DAMAGE1 / 5 * 2 / 3;
                            }
                        }
                    }
                    vibr(100);
                }
            }
        }
        // Player 2 fires leftward. superX2 decreases and hits at player 1's front edge, 2 * x1 +
        // width1[s1]. Unlike player 1's body-0 shot, this test also requires IsSuper2.
        if (bodyNumber2 == 0) {
            if (superX2 != -1) {
                superX2 -= 20;

                if ((superX2 <= 2 * x1 + width1[s1]) && IsSuper2) {
                    IsSuper2 = false;
                    superX2 = -1;
                    if ((s1 != 15) && (s1 != 14)) {
                        life1 -= SUPER_DAMAGE2;
                        if (REGIME == 2) {
                            if (level != 2) {
                                life2 += SUPER_DAMAGE2;
                            }
                            else {
                                life2 += SUPER_DAMAGE2 * 3 / 2;
                            }
                        }

                        bornFountain(x1 * 128 / 64 + width1[s1] / 2, LEVEL - height1[s1], BLOOD_VOLUME1 * 2, -VX_CORRECTION, 0);
                        s1 = 16;
                    }
                    else {
                        life1 -= SUPER_DAMAGE2 / 5;
                        if (REGIME == 2) {
                            if (level != 2) {
                                life2 += SUPER_DAMAGE2 / 5;
                            }
                            else {
                                life2 += SUPER_DAMAGE2 / 5 * 3 / 2;
                            }
                        }
                    }
                    vibr(100);
                }
            }
        }
        else if (bodyNumber2 == 2) {
            if (superX2 != -1) {
                superX2 -= 15;
                // Leftward shots are cleared once they pass 0.
                if (superX2 < 0) {
                    superX2 = -1;
                }

                angle2++;
                if (angle2 == 4) {
                    angle2 = 0;
                }

                if ((superX2 <= 2 * x1 + width1[s1]) && IsSuper2) {
                    IsSuper2 = false;

                    if ((s1 != 15) && (s1 != 14)) {
                        life1 -= SUPER_DAMAGE2;
                        if (REGIME == 2) {
                            if (level != 2) {
                                life2 += SUPER_DAMAGE2;
                            }
                            else {
                                life2 += SUPER_DAMAGE2 * 3 / 2;
                            }
                        }

                        bornFountain(x1 * 128 / 64 + width1[s1] / 2, LEVEL - height1[s1], BLOOD_VOLUME1 * 2, -VX_CORRECTION, 0);
                        s1 = 16;
                    }
                    else {
                        life1 -= SUPER_DAMAGE2 / 5;
                        if (REGIME == 2) {
                            if (level != 2) {
                                life2 += SUPER_DAMAGE2 / 5;
                            }
                            else {
                                life2 += SUPER_DAMAGE2 / 5 * 3 / 2;
                            }
                        }
                    }

                    vibr(100);
                }
            }
        }
        else if (bodyNumber2 == 4) {
            if (superX2 != -1) {
                superX2 -= 30;
                if (superX2 < 0) {
                    superX2 = -1;
                }

                angle2++;
                if (angle2 == 4) {
                    angle2 = 0;
                }

                if ((superX2 <= 2 * x1 + width1[s1]) && IsSuper2) {
                    IsSuper2 = false;

                    if ((s1 != 15) && (s1 != 14)) {
                        life1 -= SUPER_DAMAGE2;
                        if (REGIME == 2) {
                            if (level != 2) {
                                life2 += SUPER_DAMAGE2;
                            }
                            else {
                                life2 += SUPER_DAMAGE2 * 3 / 2;
                            }
                        }

                        bornFountain(x1 * 128 / 64 + width1[s1] / 2, LEVEL - height1[s1], BLOOD_VOLUME1 * 2, -VX_CORRECTION, 0);
                        superX2 = -1;
                        s1 = 16;
                    }
                    else {
                        life1 -= SUPER_DAMAGE2 / 5;
                        if (REGIME == 2) {
                            if (level != 2) {
                                life2 += SUPER_DAMAGE2 / 5;
                            }
                            else {
                                life2 += SUPER_DAMAGE2 / 5 * 3 / 2;
                            }
                        }
                        superX2 = -1;
                    }

                    explodeState = -1;
                    explodeX = x1 * 128 / 64 + width1[s1] / 2 + xOffset1[s1] - 10;
                    explodeY = LEVEL - 48;

                    vibr(100);
                }
            }
        }
        else if (bodyNumber2 == 5) {
            if (superX2 != -1) {
                superX2 -= 23;
                if (superX2 < 0) {
                    superX2 = -1;
                }

                angle2++;
                if (angle2 == 2) {
                    angle2 = 0;
                }

                if ((superX2 <= 2 * x1 + width1[s1]) && IsSuper2) {
                    IsSuper2 = false;

                    if ((s1 != 15) && (s1 != 14)) {
                        life1 -= SUPER_DAMAGE2;
                        if (REGIME == 2) {
                            if (level != 2) {
                                life2 += SUPER_DAMAGE2;
                            }
                            else {
                                life2 += SUPER_DAMAGE2 * 3 / 2;
                            }
                        }

                        bornFountain(x1 * 128 / 64 + width1[s1] / 2, LEVEL - height1[s1], BLOOD_VOLUME1 * 2, -VX_CORRECTION, 0);
                        s1 = 16;
                    }
                    else {
                        life1 -= SUPER_DAMAGE2 / 5;
                        if (REGIME == 2) {
                            if (level != 2) {
                                life2 += SUPER_DAMAGE2 / 5;
                            }
                            else {
                                life2 += SUPER_DAMAGE2 / 5 * 3 / 2;
                            }
                        }
                    }
                    vibr(100);
                }
            }
        }
        // -2 means no explosion. After a hit leaves it at 0, four more calls show frames 1 to 4,
        // and the fifth returns it to -2.
        if (explodeState != -2) {
            explodeState++;
            if (explodeState == 5) {
                explodeState = -2;
            }
        }
    }

    /**
     * 0 marks an empty slot, so zeroing empties the queue. For the same reason state 0 can never
     * be queued.
     */
    private void clearQuery() {
        for(int i = 0; i < QUERY_LENGTH; i++) {
            query[i] = 0;
        }
    }

    // Puts a state into the first free slot of player 1's input queue;
    // super moves (7, 18) are only queued when allowed.
    private void addToQuery(final int state) {
        // Only the first empty slot is used. A refused super is not tried in a later slot, and a
        // full queue drops the state.
        for (int i = 0; i < QUERY_LENGTH; i++){
            if (query[i] == 0) {
                if ((state == 7) || (state == 18)) {
                    if (Super1Counter >= SUPER_HEAT_ALLOWED) {
                        if (!IsSuper1) {
                            if (!IsCombo1) {
                                // IsSuper1 is set when the super is queued, so no second super can
                                // be queued until the first one's hit clears it.
                                IsSuper1 = true;
                                query[i] = state;
                            }
                        }
                    }
                }
                else {
                    query[i] = state;
                }
                break;
            }
        }
    }

    /**
     * Starts player 1's oldest queued state once the fighter is in one of the states that accept
     * input.
     */
    private void processQuery(){
        // Input is accepted only in state 0 or in the two states after it. The tables are read so
        // that entry s minus one is the state that follows s: statesExchange1[0] - 1 follows 0,
        // and the last term follows that one.
        if ((s1 == 0) || (s1 == statesExchange1[0] - 1) || (s1 == statesExchange1[statesExchange1[0] - 1] - 1)) {
            try {
                if (query[0] != 0) {
                    if ((s1 != 16) && (s1 != 17) && IsFight) {
                        // && binds tighter than ||, so a queued 7 is taken only while superX1 is
                        // -1 (player 1 has no projectile in flight), and any other state is always
                        // taken. A 7 that is not taken is still shifted out below and does not
                        // come back.
                        if ((superX1 == -1) && (query[0] == 7) || (query[0] != 7)) {
                            s1 = query[0];
                        }

                        // Shifting left by one and emptying the last slot keeps first-in,
                        // first-out order.
                        for (int i = 0; i < QUERY_LENGTH - 1; i++){
                            query[i] = query[i+1];
                        }
                        query[QUERY_LENGTH - 1] = 0;

                        // IsCombo1 follows the state just taken: it stays true only while 18 was
                        // the last dequeued state, and addToQuery refuses supers meanwhile.
                        if (s1 == 18) {
                            IsCombo1 = true;
                        }
                        else {
                            IsCombo1 = false;
                        }
                    }
                }
            }
            catch (Exception e) {
            }
        }
    }

    // Chooses the next state of the computer-controlled fighter, by difficulty level.
    private synchronized void Decide(){
        if (level == 0) {
            if ((s2 != 16) && (s2 != 17)) {
                // At level 0 a block is held until player 1 is back in state 0.
                if ((s1 == 0) && IsBlock2) {
                    IsBlock2 = false;
                }

                // The bot walks or fires only when player 1's front edge, 2 * x1 + width1[s1] +
                // xOffset1[s1] - bodyX11[s1], falls short of the reach of every one of the bot's
                // states 8 to 12. Otherwise it stops, blocks or attacks.
                if (!IsBlock2 &&
                        (x1 * 128 / 64 + width1[s1] + xOffset1[s1] - bodyX11[s1] < x2*128/64 - xOffset2[8] - width2[8]) &&
                        (x1 * 128 / 64 + width1[s1] + xOffset1[s1] - bodyX11[s1] < x2*128/64 - xOffset2[9] - width2[9]) &&
                        (x1 * 128 / 64 + width1[s1] + xOffset1[s1] - bodyX11[s1] < x2*128/64 - xOffset2[10] - width2[10]) &&
                        (x1 * 128 / 64 + width1[s1] + xOffset1[s1] - bodyX11[s1] < x2*128/64 - xOffset2[11] - width2[11]) &&
                        (x1 * 128 / 64 + width1[s1] + xOffset1[s1] - bodyX11[s1] < x2*128/64 - xOffset2[12] - width2[12]))
                {
                    // If the roll and the heat succeed but s1 is not 0, nothing happens in this
                    // call, and no step is taken either.
                    if ((rand(7) == 1) && (Super2Counter >= SUPER_HEAT_ALLOWED)) {
                        if (s1 == 0) {
                            s2 = 7;
                        }
                    }
                    else {
                        if ((IsForward2 == false) && (IsBack2 == false)) {
                            System.out.println("here bot step");
                            if (rand(6) == 1) {
                                IsForward2 = false;
                                IsBack2 = true;
                            }
                            else {
                                IsForward2 = true;
                                IsBack2 = false;
                            }
                            s2 = 1;
                        }
                    }
                }
                else {
                    if (IsForward2) {
                        IsForward2 = false;
                        s2 = 0;
                    }

                    if (!IsCombo2) {
                        // The bot blocks only against player 1's states 2 to 6 and 18, and never
                        // during its own combo.
                        if ((s1 == 2) || (s1 == 3) || (s1 == 4) || (s1 == 5) || (s1 == 6) || (s1 == 18))
                        {
                            s2 = 14;
                            IsBlock2 = true;
                        }
                    }

                    // The bot attacks only from the state after 0. Rolls 1 to 5 give states 2 to
                    // 6, and 6 gives 7 when heat allows; any other roll keeps s2.
                    if (s2 == statesExchange2[0] - 1) {
                        int temp = rand(8);
                        if (temp == 1) {
                            s2 = 2;
                        }
                        else if (temp == 2) {
                            s2 = 3;
                        }
                        else if (temp == 3) {
                            s2 = 4;
                        }
                        else if (temp == 4) {
                            s2 = 5;
                        }
                        else if (temp == 5) {
                            s2 = 6;
                        }
                        else if (temp == 6) {
                            if (Super2Counter >= SUPER_HEAT_ALLOWED) {
                                s2 = 7;
                            }
                        }
                    }
                }
            }
        }
        else if (level == 1) {
            if ((s2 != 16) && (s2 != 17) && (life2 > 0)) {
                // The state player 1 will be in two steps from now, read through the same plus-one
                // table, so the bot reacts to where the move is heading rather than to s1.
                int new_state1 = statesExchange1[statesExchange1[s1] - 1] - 1;

                // Level 1 blocks only if all three hold: the coming state is one of 8 to 12, its
                // front edge reaches the bot's body edge (bodyX12), and rand(2) gives 1. Otherwise
                // it moves or attacks.
                if (((new_state1 != 8) && (new_state1 != 9) && (new_state1 != 10) && (new_state1 != 11) && (new_state1 != 12)) ||
                        (x1 * 128 / 64 + width1[new_state1] + xOffset1[new_state1] < x2*128/64 - xOffset2[s2] - bodyX12[s2]) ||
                        (rand(2) != 1)) {
                    if (old_s2 == 15) {
                        s2 = 0;
                    }
                    else {
                        if ((IsForward2 == false) && (IsBack2 == false)) {
                            // x1 + 3 moves player 1's front edge by 3 * 128 / 64 = 6 pixels, so a
                            // step starts only while the gap is wider than 6 pixels.
                            if (((x1 + 3) * 128 / 64 + width1[s1] + xOffset1[s1] - bodyX11[s1] < x2*128/64 - xOffset2[s2] - width2[s2]) &&
                                    ((s2 == 0) || (s2 == statesExchange2[0] - 1) || (s2 == statesExchange2[statesExchange2[0] - 1] - 1))) {
                                if (rand(6) == 1) {
                                    IsForward2 = false;
                                    IsBack2 = true;
                                }
                                else {
                                    IsForward2 = true;
                                    IsBack2 = false;
                                }
                                s2 = 1;
                            }
                            else if ((s2 == 0) || (s2 == statesExchange2[0] - 1) || (s2 == statesExchange2[statesExchange2[0] - 1] - 1)) {
                                // 1 to 5 give states 2 to 6, and 6 gives 7 when heat allows;
                                // otherwise s2 is left as it was.
                                int temp = rand(6) + 1;

                                if (temp == 1) {
                                    s2 = 2;
                                }
                                else if (temp == 2) {
                                    s2 = 3;
                                }
                                else if (temp == 3) {
                                    s2 = 4;
                                }
                                else if (temp == 4) {
                                    s2 = 5;
                                }
                                else if (temp == 5) {
                                    s2 = 6;
                                }
                                else if (temp == 6) {
                                    if (Super2Counter >= SUPER_HEAT_ALLOWED) {
                                        s2 = 7;
                                    }
                                }
                            }
                        }
                        else {
                            // While stepping, a rand(16) of 2, with no shot of its own in flight
                            // and full heat, ends the walk in a super.
                            if ((rand(16) == 2) && (superX2 == -1) && (Super2Counter >= SUPER_HEAT_ALLOWED)) {
                                IsForward2 = false;
                                IsBack2 = false;
                                s2 = 7;
                            }
                            else {
                                // The stop margin is 4 * 128 / 64 = 8 pixels, against the 6 used
                                // to start, so a walk ends while the gap is still up to 8 pixels.
                                if ((x1 + 4) * 128 / 64 + width1[s1] + xOffset1[s1] - bodyX11[s1] >= x2*128/64 - xOffset2[s2] - width2[s2]) {
                                    IsForward2 = false;
                                    IsBack2 = false;
                                    // 0 remains the state when the roll picks 7 without enough
                                    // heat.
                                    s2 = 0;

                                    int temp = rand(6) + 1;

                                    if (temp == 1) {
                                        s2 = 2;
                                    }
                                    else if (temp == 2) {
                                        s2 = 3;
                                    }
                                    else if (temp == 3) {
                                        s2 = 4;
                                    }
                                    else if (temp == 4) {
                                        s2 = 5;
                                    }
                                    else if (temp == 5) {
                                        s2 = 6;
                                    }
                                    else if (temp == 6) {
                                        if (Super2Counter >= SUPER_HEAT_ALLOWED) {
                                            s2 = 7;
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
                else {
                    // old_s2 keeps the state from before the block. When it is 15, the next call
                    // returns the bot to 0, or at level 2 straight to an attack.
                    old_s2 = s2;
                    s2 = 14;
                    IsBlock2 = true;
                }
            }
        }
        else if (level == 2) {
            // Unlike levels 0 and 1, level 2 also decides during states 16 and 17; it stops only
            // once life2 is not above 0.
            if (life2 > 0) {
                int new_state1 = statesExchange1[statesExchange1[s1] - 1] - 1;
                int new_state2 = statesExchange2[statesExchange2[s2] - 1] - 1;

                if (((new_state1 != 8) && (new_state1 != 9) && (new_state1 != 10) && (new_state1 != 11) && (new_state1 != 12)) ||
                        (x1 * 128 / 64 + width1[new_state1] + xOffset1[new_state1] < x2*128/64 - xOffset2[s2] - bodyX12[s2])) {
                    // After state 15, rand(5) + 1 maps 1 to 5 onto states 2 to 6, never 7.
                    if (old_s2 == 15) {
                        s2 = 0;

                        int temp = rand(5) + 1;

                        if (temp == 1) {
                            s2 = 2;
                        }
                        else if (temp == 2) {
                            s2 = 3;
                        }
                        else if (temp == 3) {
                            s2 = 4;
                        }
                        else if (temp == 4) {
                            s2 = 5;
                        }
                        else if (temp == 5) {
                            s2 = 6;
                        }
                    }
                    else {
                        if ((IsForward2 == false) && (IsBack2 == false)) {
                            // With full heat the level-2 bot first steps back, so its super is
                            // launched from the stepping branch below, not here.
                            if (Super2Counter >= SUPER_HEAT_ALLOWED) {
                                IsBack2 = true;
                                s2 = 1;
                            }
                            else if (((x1 + 3) * 128 / 64 + width1[s1] + xOffset1[s1] - bodyX11[s1] < x2*128/64 - xOffset2[s2] - width2[s2]) &&
                                    ((s2 == 0) || (s2 == statesExchange2[0] - 1) || (s2 == statesExchange2[statesExchange2[0] - 1] - 1))) {
                                IsForward2 = true;
                                s2 = 1;
                            }
                            else if ((s2 == 0) || (s2 == statesExchange2[0] - 1) || (s2 == statesExchange2[statesExchange2[0] - 1] - 1)) {
                                int temp = rand(5) + 1;

                                if (temp == 1) {
                                    s2 = 2;
                                }
                                else if (temp == 2) {
                                    s2 = 3;
                                }
                                else if (temp == 3) {
                                    s2 = 4;
                                }
                                else if (temp == 4) {
                                    s2 = 5;
                                }
                                else if (temp == 5) {
                                    s2 = 6;
                                }
                            }
                        }
                        else {
                            // The edge test (x2 + 1) * 128 / 64 >= 123 holds from x2 = 61 on (62 *
                            // 2 = 124; 60 gives 122). A step that reaches it ends in a super when
                            // heat allows; otherwise the bot turns forward.
                            if (((rand(16) == 2) && (IsForward2)) || ((rand(5) == 2) && (IsBack2)) || ((x2 + 1) * 128 / 64 >= 123)) {
                                if (Super2Counter >= SUPER_HEAT_ALLOWED) {
                                    IsForward2 = false;
                                    IsBack2 = false;
                                    s2 = 7;
                                    System.out.println("s2 = 7 " + IsBack2);
                                }
                                else {
                                    IsForward2 = true;
                                }
                            }
                            else {
                                if ((x1 + 4) * 128 / 64 + width1[s1] + xOffset1[s1] - bodyX11[s1] >= x2*128/64 - xOffset2[s2] - width2[s2]) {
                                    IsForward2 = false;
                                    s2 = 0;

                                    int temp = rand(5) + 1;

                                    if (temp == 1) {
                                        s2 = 2;
                                    }
                                    else if (temp == 2) {
                                        s2 = 3;
                                    }
                                    else if (temp == 3) {
                                        s2 = 4;
                                    }
                                    else if (temp == 4) {
                                        s2 = 5;
                                    }
                                    else if (temp == 5) {
                                        s2 = 6;
                                    }
                                }
                            }
                        }
                    }
                }
                else if (((new_state2 != 8) && (new_state2 != 9) && (new_state2 != 10) && (new_state2 != 11) && (new_state2 != 12)) ||
                        (x1 * 128 / 64 + width1[s1] + xOffset1[s1] - bodyX11[s1] < x2*128/64 - xOffset2[s2] - width2[s2])) {
                    old_s2 = s2;
                    s2 = 14;
                    IsBlock2 = true;
                }
            }
        }
        // Any call that leaves s2 at 7, at any level, spends the heat. A 7 held over several calls
        // resets it each time.
        if (s2 == 7) {
            Super2Counter = 0;
        }
    }
}
