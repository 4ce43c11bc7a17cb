import javax.microedition.lcdui.Canvas;

/**
 * Game canvas holding both fighters' state. Player 1 faces right, so its front edge is x*2 +
 * width. Player 2 faces left, so its front edge is x*2 - width.
 */
public class Universal extends Canvas implements Runnable{

 private int LEVEL;
 private int REGIME;

 private int win1;
 private int win2;

 private int total_wins;
 private int total_loses;

 private int total_life_plus;
 private int total_life_minus;

 private boolean IsWin;
 private int win_state;

 private boolean IsFatality1, IsFatality2;
 private boolean IsProcessFatality1;
 private boolean IsCompleteFatality1, IsCompleteFatality2;
 private boolean IsWaitForFatality;

 private int NUMBER_OF_USED_STATES;

 //первый боец
 private byte[] xOffset1;
 private byte[] yOffset1;

 private byte[] bodyX11;
 private byte[] bodyX21;

 /**
  * Next state for each state, stored one higher, so a step is s = statesExchange1[s] - 1.
  */
 private byte[] statesExchange1;
 private byte[] priority1;
 /**
  * Frame offset per state. Supers have no damage of their own and are scored as the plain attack
  * whose frame offset they share.
  */
 private int[] offset1;
 private byte[] width1;
 private byte[] height1;
 //второй боец
 private byte[] xOffset2;
 private byte[] yOffset2;

 private byte[] bodyX12;
 private byte[] bodyX22;

 private byte[] statesExchange2;
 private byte[] priority2;
 private int[] offset2;
 private byte[] width2;
 private byte[] height2;

 private int bodyNumber1, bodyNumber2;


 /**
  * Horizontal position in half pixel units. Every use doubles it with *128/64, so x1 = 30 sits at
  * pixel 60.
  */
 private int x1;
 /**
  * Current animation state. It indexes every per fighter table (statesExchange1, width1, xOffset1,
  * offset1 and the rest).
  */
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

 /**
  * Pixel position of the launched super. Bodies 2 and 5 only launch a new one while this is -1.
  */
 private int superX1;
 private int superX2;

 private int FEATtoHEAD_DAMAGE1, FEATtoBODY_DAMAGE1, HANDtoHEAD_DAMAGE1,  HANDtoBODY_DAMAGE1,
            APERKOT_DAMAGE1, SUPER_DAMAGE1;

 private int FEATtoHEAD_DAMAGE2, FEATtoBODY_DAMAGE2, HANDtoHEAD_DAMAGE2,  HANDtoBODY_DAMAGE2,
            APERKOT_DAMAGE2, SUPER_DAMAGE2;

 private int HEAT_OFFSET;

 private boolean IsBack1, IsForward1;
 private boolean IsForward2, IsBack2;


 /**
  * Lowered by 10 for each super frame that lands, never below 0, and zeroed whenever state 13
  * fires.
  */
 private int Super1Counter;
 private int Super2Counter;

 private boolean IsMissing;

 private byte[] player1;
 private int scanLength1;
 private byte[] player2;
 private int scanLength2;

 private int FREE_PARTICLE_Y_VARIETY;
 private int FREE_PARTICLE_Y_DOWN_OFFSET;

 private int FREE_PARTICLES_VX_VALUE;
 private int FREE_PARTICLES_VX_MIN_VALUE;

 //life particles
 private int LIFE_PARTICLES_VX_VALUE;
 private int LIFE_PARTICLES_VX_MIN_VALUE;

 //fatality fly borders
 private int FLY_FATALITY_LEFT_BORDER, FLY_FATALITY_RIGHT_BORDER,
 FLY_FATALITY_UP_BORDER, FLY_FATALITY_DOWN_BORDER;

 private int VX_CORRECTION;
 private int VY_APERKOT_CORRECTION;
 private int VY_FEAT_TO_HEAD_CORRECTION;

 private int BLOOD_VOLUME1;
 private int BLOOD_VOLUME2;

 private int BLOOD_BODY_BORN_X_CORRECTION;
 private int BLOOD_BODY_BORN_Y_CORRECTION;

 private int BG_NUMBER;

 //FATALITY
 private int teeth_step;
 private boolean Is_teeth_step_up;
 private int CORPSE_W;
 private int vine_fatality_state;

 private int FIGHT_LABLE_NUMBER_OF_VISIBLE_STATES;
 private int fight_lable_state;

 private int INTERFACE1_END;
 private int INTERFACE2_BEGIN;
 private int INTERFACE_LIFE_H;
 private int INTERFACE_LIFE_Y;

 private int level;

 private int NUMBER_OF_ROUNDS;

 private boolean IsFight;
 /**
  * Player 2's state after player 1's blows, saved before player 2 advances.
  */
 private int old_s2;

 /**
  * Advances both fighters one animation step and resolves this frame's blows. Player 1 is advanced
  * and scored first, against player 2's state from before player 2 advances. Only then is player 2
  * advanced and scored against player 1's updated state. Swapping the two halves changes who lands
  * when both strike in the same frame.
  */
 private void processStates(){

    if(IsFight){
     // Being hit (16 or 17) cancels player 1's pending super. While player 2's combo runs, a hit
     // player 1 skips the table step and stays in 16 or 17.
     if (s1 == 16 || s1 == 17) IsSuper1 = false;

    //state8 - рука HANDtoHEAD
    //state9 - нога FEATtoHEAD
    //state10 - рука HANDtoBODY
    //state11 - нога FEATtoBODY
    //state12 - апперкот
    //state13 - суперудар

    if(IsCombo2 && (s1 == 16 || s1 == 17)){
      // the hit state holds while the opponent's combo goes on
    }else    s1 = statesExchange1[s1] - 1;

    // State 24 is where player 1's combo ends, so the flag drops as soon as it is reached.
    if(s1 == 24) IsCombo1 = false;

    // Every punch, kick or combo frame is counted by addToUsedStates. The miss draw takes
    // NUMBER_OF_USED_STATES - numberOfUsedstates(s1) + 1 as its range. So the more often this
    // state has been used, the smaller the range, down to 1 when its count equals
    // NUMBER_OF_USED_STATES.
    if(s1 == 8 || s1 == 9 || s1 == 10 || s1 == 11 || s1 == 12 ||
       s1 == 20 || s1 == 21 || s1 == 22 || s1 == 23 || s1 == 24){

      addToUsedStates(s1);
      if(rand(NUMBER_OF_USED_STATES - numberOfUsedstates(s1) + 1) == 0){
       IsMissing = true;
       System.out.println("MISS!!!!!!!!!!");
      }
    }

    // Extra reach in pixels per body and state, added to the attacker's front edge. Body 1 gets 5
    // in every state and 10 in state 9; unlisted bodies and states get 0.
    int correction = 0;
    if(bodyNumber1 == 0){
      if(s1 == 12 || s1 == 11) correction = 5;
      else if(s1 == 10 || s1 == 9 ||
               s1 == 20 || s1 == 21 || s1 == 22 || s1 == 23 || s1 == 24) correction = 8;
    }else if(bodyNumber1 == 1){
       if(s1 == 9) correction = 10;
       else correction = 5;
    }else if(bodyNumber1 == 3){
       if(s1 == 20 || s1 == 21 || s1 == 22 || s1 == 23 || s1 == 24) correction = 5;
    }else if(bodyNumber1 == 4){
       if(s1 == 12) correction = 5;
    }else if(bodyNumber1 == 5){
       if(s1 == 8) correction = 5;
    }else if(bodyNumber1 == 6){
       if(s1 == 8 || s1 == 9 || s1 == 12) correction = 5;
       else if(s1 == 20 || s1 == 21 || s1 == 22 || s1 == 23 || s1 == 24) correction = 8;
    }

      // On background 1, a small fountain starts at each fighter's front when the next state will
      // be 9 or 11, one step ahead of the kick itself.
      if(BG_NUMBER == 1){
        if(statesExchange1[s1] - 1 == 9 ||
           statesExchange1[s1] - 1 == 11)
                 bornFountain(x1 * 128/64 + width1[s1], LEVEL - 10 - 1,
                              5, VX_CORRECTION, VY_FEAT_TO_HEAD_CORRECTION * 2);
       if(statesExchange2[s2] - 1 == 9 ||
           statesExchange2[s2] - 1 == 11)
                 bornFountain(x2 * 128/64 - width2[s2], LEVEL - 10 - 1,
                              5, - VX_CORRECTION, VY_FEAT_TO_HEAD_CORRECTION * 2);
      }

    //удары в голову
    if(x1 * 128/64 + width1[s1] + xOffset1[s1] + correction >= x2 * 128/64 - xOffset2[s2] - bodyX12[s2]){
        //push player 2
        if(s1 >= 8 && s1 <= 12){
          // Head reach test passed: the attacker's front edge plus correction has reached player
          // 2's head edge (bodyX12). Only plain attacks 8 to 12 push; supers score without moving
          // the opponent.
          int old_x2 = x2;
          // Places player 2 so its head edge meets player 1's reach, halving the pixel sum back to
          // half units with truncation. For example, a sum of 101 gives x2 = 50.
          x2 = (x1*128/64 + width1[s1] + xOffset1[s1] + xOffset2[s2] + bodyX12[s2])*64/128;
          while(x2 * 128/64 > 123) x2--;
          // The push moves the opponent at most 3 half units (6 pixels) per frame, however deep
          // the overlap.
          if(x2 > old_x2 + 3) x2 = old_x2 + 3;
        }
      if(s1 == 9){
        if(!IsMissing){
          // 14 and 15 are the block states. A blocked blow deals a fifth of the damage, truncated,
          // so 12 takes 2 and anything under 5 takes nothing.
          if(s2 == 15 || s2 == 14){
            //блок: пятая часть урона
            life2 -= (FEATtoHEAD_DAMAGE1 / 5);
            // In REGIME 2 the attacker gains the life the defender loses. At level 2, player 1
            // gets only two thirds: 9 damage heals 6, while a blocked 9 (9/5 = 1) heals 1*2/3 = 0.
            if(REGIME == 2){
              if(level != 2) life1 += (FEATtoHEAD_DAMAGE1 / 5);
              else life1 += (FEATtoHEAD_DAMAGE1 / 5 * 2 /3);
            }

          }else{
            // A clean head blow forces player 2 into 16; body blows use 17. Either way both
            // movement flags are cleared.
            s2 = 16;
            life2 -= FEATtoHEAD_DAMAGE1;
            if(REGIME == 2){
              if(level != 2) life1 += FEATtoHEAD_DAMAGE1;
              else life1 += (FEATtoHEAD_DAMAGE1 * 2 /3);
            }

            // The fountain is shifted back by HEAT_OFFSET half units unless that origin would pass
            // pixel 123. In that case it starts at player 2's own position.
            if((x2+HEAT_OFFSET)*128/64 < 123)
                 bornFountain(((x2+HEAT_OFFSET) * 128/64) - width2[s2]/2, LEVEL - height2[s2],
                              BLOOD_VOLUME2, VX_CORRECTION, VY_FEAT_TO_HEAD_CORRECTION);
                 else bornFountain(x2*128/64 - width2[s2]/2, LEVEL - height2[s2],
                              BLOOD_VOLUME2, VX_CORRECTION, VY_FEAT_TO_HEAD_CORRECTION);
             IsForward2 = false;
             IsBack2 = false;
          }
          // Any blow that connects, blocked or not, breaks player 2's combo. Five life particles
          // leave INTERFACE2_BEGIN with positive horizontal speed.
          IsCombo2 = false;
           for(int i = 0; i < 5; i ++){
                   bornLifeParticle(INTERFACE2_BEGIN, INTERFACE_LIFE_Y + rand(INTERFACE_LIFE_H),
                                    rand(LIFE_PARTICLES_VX_VALUE) + LIFE_PARTICLES_VX_MIN_VALUE);
                  }
          vibr(50);
        }
        else{
           // A miss still spawns the fountain but removes no life and leaves s2 and IsCombo2
           // untouched. It also consumes the miss flag.
           bornFountain(x2 * 128/64 - width2[s2]/2, LEVEL - height2[s2],
                      BLOOD_VOLUME2, VX_CORRECTION, VY_FEAT_TO_HEAD_CORRECTION);
                  IsMissing = false;
        }
      }

      else if(s1 == 8){
        if(!IsMissing){
          if(s2 == 15 || s2 == 14){
          life2 -= HANDtoHEAD_DAMAGE1 / 5;
            if(REGIME == 2){
              if(level != 2) life1 += HANDtoHEAD_DAMAGE1 / 5;
              else life1 += (HANDtoHEAD_DAMAGE1 / 5 * 2 /3);
            }
          }else{
          s2 = 16;
          life2 -= HANDtoHEAD_DAMAGE1;
          if(REGIME == 2){
            if(level != 2) life1 += HANDtoHEAD_DAMAGE1;
            else life1 += (HANDtoHEAD_DAMAGE1 * 2 /3);
          }

          if((x2+HEAT_OFFSET)*128/64 < 123)
            bornFountain(((x2+HEAT_OFFSET) * 128/64) - width2[s2]/2, LEVEL - height2[s2],
                         BLOOD_VOLUME2, VX_CORRECTION, 0);
                         else bornFountain(x2*128/64 - width2[s2]/2, LEVEL - height2[s2],
                                      BLOOD_VOLUME2, VX_CORRECTION, 0);
            IsForward2 = false;
            IsBack2 = false;
         }
         IsCombo2 = false;
         for(int i = 0; i < 5; i ++){
               bornLifeParticle(INTERFACE2_BEGIN, INTERFACE_LIFE_Y + rand(INTERFACE_LIFE_H),
                                rand(LIFE_PARTICLES_VX_VALUE) + LIFE_PARTICLES_VX_MIN_VALUE);
              }
         vibr(50);
        }
        else{
           bornFountain(x2 * 128/64 - width2[s2]/2, LEVEL - height2[s2],
                      BLOOD_VOLUME2, VX_CORRECTION, 0);
           IsMissing = false;
        }
      }

      else if(s1 == 12){
        if(!IsMissing){
          if(s2 == 15 || s2 == 14){
            life2 -= APERKOT_DAMAGE1 / 5;
            if(REGIME == 2){
            if(level != 2) life1 += APERKOT_DAMAGE1 / 5;
            else life1 += (APERKOT_DAMAGE1 / 5 * 2 /3);
            }
          } else{
             s2 = 16;
             life2 -= APERKOT_DAMAGE1;
             if(REGIME == 2){
              if(level != 2) life1 += APERKOT_DAMAGE1;
              else life1 += (APERKOT_DAMAGE1 * 2 /3);
             }
              if((x2+HEAT_OFFSET)*128/64 < 123)
                 bornFountain(((x2+HEAT_OFFSET) * 128/64) - width2[s2]/2, LEVEL - height2[s2],
                            BLOOD_VOLUME2, VX_CORRECTION, VY_APERKOT_CORRECTION);
              else bornFountain(x2*128/64 - width2[s2]/2, LEVEL - height2[s2],
                    BLOOD_VOLUME2, VX_CORRECTION, VY_APERKOT_CORRECTION);

              IsForward2 = false;
              IsBack2 = false;
          }
          IsCombo2 = false;
          for(int i = 0; i < 5; i ++){
                bornLifeParticle(INTERFACE2_BEGIN, INTERFACE_LIFE_Y + rand(INTERFACE_LIFE_H),
                                 rand(LIFE_PARTICLES_VX_VALUE) + LIFE_PARTICLES_VX_MIN_VALUE);
              }
          vibr(50);
        }
        else{
            bornFountain(x2 * 128/64 - width2[s2]/2, LEVEL - height2[s2],
                      BLOOD_VOLUME2, VX_CORRECTION, VY_APERKOT_CORRECTION);
            IsMissing = false;
        }
      }

      //суперы
      if(s1 == 20 || s1 == 21 || s1 == 22 || s1 == 23 || s1 == 24){
        // Supers ignore IsMissing. They are matched to a plain attack by frame offset, checked in
        // the order state 9, 8, then 12.
        if(offset1[s1] == offset1[9]){
          if(s2 == 15 || s2 == 14){
            life2 -= FEATtoHEAD_DAMAGE1 / 5;
            if(REGIME == 2){
            if(level != 2) life1 += (FEATtoHEAD_DAMAGE1 / 5);
            else life1 += (FEATtoHEAD_DAMAGE1 / 5 * 2 /3);
            }
          }else{
          s2 = 16;
          life2 -= FEATtoHEAD_DAMAGE1;
          if(REGIME == 2){
            if(level != 2) life1 += FEATtoHEAD_DAMAGE1;
            else life1 += (FEATtoHEAD_DAMAGE1 * 2 /3);
          }

          bornFountain(x2 * 128/64 - width2[s2]/2, LEVEL - height2[s2],
                     BLOOD_VOLUME2, VX_CORRECTION, VY_FEAT_TO_HEAD_CORRECTION);
          IsForward2 = false;
          IsBack2 = false;
          }
          IsCombo2 = false;
        }
        else if(offset1[s1] == offset1[8]){
          if(s2 == 15 || s2 == 14){
          life2 -= HANDtoHEAD_DAMAGE1 / 5;
            if(REGIME == 2){
            if(level != 2) life1 += HANDtoHEAD_DAMAGE1 / 5;
            else life1 += (HANDtoHEAD_DAMAGE1 / 5 * 2 /3);
            }
          }else{
            s2 = 16;
          life2 -= HANDtoHEAD_DAMAGE1;
           if(REGIME == 2){
            if(level != 2) life1 += HANDtoHEAD_DAMAGE1;
            else life1 += (HANDtoHEAD_DAMAGE1 * 2 /3);
           }

           bornFountain(x2 * 128/64 - width2[s2]/2, LEVEL - height2[s2],
                      BLOOD_VOLUME2, VX_CORRECTION, 0);
           IsForward2 = false;
           IsBack2 = false;
          }
          IsCombo2 = false;
        }
        else if(offset1[s1] == offset1[12]){
          if(s2 == 15 || s2 == 14){
            life2 -= APERKOT_DAMAGE1 / 5;
              if(REGIME == 2){
              if(level != 2) life1 += APERKOT_DAMAGE1 / 5;
              else life1 += (APERKOT_DAMAGE1 / 5 * 2 /3);
              }
            }else{
            s2 = 16;
            life2 -= APERKOT_DAMAGE1;
            if(REGIME == 2){
              if(level != 2) life1 += APERKOT_DAMAGE1;
              else life1 += (APERKOT_DAMAGE1 * 2 /3);
            }
            bornFountain(x2 * 128/64 - width2[s2]/2, LEVEL - height2[s2],
                       BLOOD_VOLUME2, VX_CORRECTION, VY_APERKOT_CORRECTION);
            IsForward2 = false;
            IsBack2 = false;
            }
            IsCombo2 = false;
        }
        // The particles, the miss reset, the drop of 10 in Super1Counter and the vibration run for
        // every super frame in reach, even if its offset matches none of 9, 8 or 12.
        for(int i = 0; i < 5; i ++){
        bornLifeParticle(INTERFACE2_BEGIN, INTERFACE_LIFE_Y + rand(INTERFACE_LIFE_H),
                                rand(LIFE_PARTICLES_VX_VALUE) + LIFE_PARTICLES_VX_MIN_VALUE);
        }
        IsMissing = false;
        Super1Counter -= 10;
        if(Super1Counter < 0) Super1Counter = 0;
        vibr(100);
      }//for super
    }//for head hit

    //удары в корпус
    if(x1*128/64 + width1[s1] + xOffset1[s1] + correction >= x2 * 128/64 - xOffset2[s2] - bodyX22[s2]){
      //push player 2
      if(s1 >= 8 && s1 <= 12){
        // The body test uses bodyX22, player 2's body edge. It is separate from the head test, so
        // a frame that passes both runs the push twice.
        int old_x2 = x2;
        x2 = (x1*128/64 + width1[s1] + xOffset1[s1] + xOffset2[s2] + bodyX22[s2])*64/128;
        while(x2 * 128/64 > 123) x2--;
        if(x2 > old_x2 + 3) x2 = old_x2 + 3;
      }

      // Same rules as the head blows, but a clean body blow forces state 17. The fountain starts
      // at mid sprite, moved by the BLOOD_BODY_BORN corrections.
      if(s1 == 11){
        if(!IsMissing){
          if(s2 == 15 || s2 == 14){
          life2 -= FEATtoBODY_DAMAGE1 / 5;
          if(REGIME == 2){
            if(level != 2) life1 += FEATtoBODY_DAMAGE1 / 5;
            else life1 += (FEATtoBODY_DAMAGE1 / 5 * 2 /3);
           }
          }else{
          s2 = 17;
          life2 -= FEATtoBODY_DAMAGE1;
          if(REGIME == 2){
            if(level != 2) life1 += FEATtoBODY_DAMAGE1;
            else life1 += (FEATtoBODY_DAMAGE1 * 2 /3);
          }
          if((x2+HEAT_OFFSET)*128/64 < 123)
            bornFountain(((x2+HEAT_OFFSET) * 128/64) - width2[s2]/2 - BLOOD_BODY_BORN_X_CORRECTION,
                         LEVEL - height2[s2]/2 + BLOOD_BODY_BORN_Y_CORRECTION,
                         BLOOD_VOLUME2, VX_CORRECTION, 0);
                         else bornFountain(x2*128/64 - width2[s2]/2 - BLOOD_BODY_BORN_X_CORRECTION,
                         LEVEL - height2[s2]/2 + BLOOD_BODY_BORN_Y_CORRECTION,
                         BLOOD_VOLUME2, VX_CORRECTION, 0);
            IsForward2 = false;
            IsBack2 = false;
          }
          IsCombo2 = false;
          for(int i = 0; i < 5; i ++){
              bornLifeParticle(INTERFACE2_BEGIN, INTERFACE_LIFE_Y + rand(INTERFACE_LIFE_H),
                                rand(LIFE_PARTICLES_VX_VALUE) + LIFE_PARTICLES_VX_MIN_VALUE);
              }
          vibr(50);
        }
        else {
             bornFountain(x2 * 128/64 - width2[s2]/2 - BLOOD_BODY_BORN_X_CORRECTION,
                          LEVEL - height2[s2]/2 + BLOOD_BODY_BORN_Y_CORRECTION,
                          BLOOD_VOLUME2, VX_CORRECTION, 0);
                          IsMissing = false;
        }
      }

      else if(s1 == 10){
        if(!IsMissing){
          if(s2 == 15 || s2 == 14){
            life2 -= HANDtoBODY_DAMAGE1 / 5;
            if(REGIME == 2){
              if(level != 2) life1 += HANDtoBODY_DAMAGE1 / 5;
              else life1 += (HANDtoBODY_DAMAGE1 / 5 * 2 /3);
            }
          } else{
            s2 = 17;
            life2 -= HANDtoBODY_DAMAGE1;
            if(REGIME == 2){
              if(level != 2) life1 += HANDtoBODY_DAMAGE1;
              else life1 += (HANDtoBODY_DAMAGE1 * 2 /3);
            }

           if((x2+HEAT_OFFSET)*128/64 < 123)
            bornFountain(((x2+HEAT_OFFSET) * 128/64) - width2[s2]/2 - BLOOD_BODY_BORN_X_CORRECTION,
                         LEVEL - height2[s2]/2 + BLOOD_BODY_BORN_Y_CORRECTION,
                         BLOOD_VOLUME2, VX_CORRECTION, 0);
                         else bornFountain(x2*128/64 - width2[s2]/2 - BLOOD_BODY_BORN_X_CORRECTION,
                         LEVEL - height2[s2]/2 + BLOOD_BODY_BORN_Y_CORRECTION,
                         BLOOD_VOLUME2, VX_CORRECTION, 0);
            IsForward2 = false;
            IsBack2 = false;
          }
          IsCombo2 = false;
          for(int i = 0; i < 5; i ++){
              bornLifeParticle(INTERFACE2_BEGIN, INTERFACE_LIFE_Y + rand(INTERFACE_LIFE_H),
                                rand(LIFE_PARTICLES_VX_VALUE) + LIFE_PARTICLES_VX_MIN_VALUE);
              }
          vibr(50);
        }
        else {
             bornFountain(x2*128/64 - width2[s2]/2 - BLOOD_BODY_BORN_X_CORRECTION,
                          LEVEL - height2[s2]/2 + BLOOD_BODY_BORN_Y_CORRECTION,
                          BLOOD_VOLUME2, VX_CORRECTION, 0);
               IsMissing = false;
        }
      }

      //суперы
      if(s1 == 20 || s1 == 21 || s1 == 22 || s1 == 23 || s1 == 24){
        // Body supers map to state 11 first, then to state 10, by frame offset.
        if(offset1[s1] == offset1[11]){
          if(s2 == 15 || s2 == 14){
            life2 -= FEATtoBODY_DAMAGE1 / 5;
            if(REGIME == 2){
              if(level != 2) life1 += FEATtoBODY_DAMAGE1 / 5;
              else life1 += (FEATtoBODY_DAMAGE1 / 5 * 2 /3);
            }
          }else{
          s2 = 17;
          life2 -= FEATtoBODY_DAMAGE1;
          if(REGIME == 2){
            if(level != 2) life1 += FEATtoBODY_DAMAGE1;
            else life1 += (FEATtoBODY_DAMAGE1 * 2 /3);
          }
          bornFountain(x2 * 128/64 - width2[s2]/2 - BLOOD_BODY_BORN_X_CORRECTION,
                       LEVEL - height2[s2]/2 + BLOOD_BODY_BORN_Y_CORRECTION,
                       BLOOD_VOLUME2, VX_CORRECTION, 0);
              IsForward2 = false;
              IsBack2 = false;
          }
         IsCombo2 = false;
        }

        else if(offset1[s1] == offset1[10]){
             if(s2 == 15 || s2 == 14){
               life2 -= HANDtoBODY_DAMAGE1 / 5;
               if(REGIME == 2){
                 if(level != 2) life1 += HANDtoBODY_DAMAGE1 / 5;
                 else life1 += (HANDtoBODY_DAMAGE1 / 5 * 2 /3);
               }
             }else{
             s2 = 17;
             life2 -= HANDtoBODY_DAMAGE1;
             if(REGIME == 2){
               if(level != 2) life1 += HANDtoBODY_DAMAGE1;
               else life1 += (HANDtoBODY_DAMAGE1 * 2 /3);
             }
             bornFountain(x2 * 128/64 - width2[s2]/2 - BLOOD_BODY_BORN_X_CORRECTION,
                          LEVEL - height2[s2]/2 + BLOOD_BODY_BORN_Y_CORRECTION,
                          BLOOD_VOLUME2, VX_CORRECTION, 0);
               IsForward2 = false;
               IsBack2 = false;
             }
            IsCombo2 = false;
        }
        for(int i = 0; i < 5; i ++){
               bornLifeParticle(INTERFACE2_BEGIN, INTERFACE_LIFE_Y + rand(INTERFACE_LIFE_H),
                                rand(LIFE_PARTICLES_VX_VALUE) + LIFE_PARTICLES_VX_MIN_VALUE);
              }
        IsMissing = false;
        Super1Counter -= 10;
        if(Super1Counter < 0) Super1Counter = 0;
        vibr(100);
      }//for super
    }//for body hit

    /*суперудары*/
    if(s1 == 13){
        // State 13 is the super, and its effect depends on the body. Bodies 0 and 4 relaunch at
        // superX1 every time. Bodies 2 and 5 launch only when none is out (superX1 == -1). Bodies
        // 1, 3 and 6 deal damage at once, with no reach test.
        if(bodyNumber1 == 0){
          superX1 = x1 * 128/64 + width1[s1] + 20;
          IsSuper1 = true;
        }else if(bodyNumber1 == 1){
          if(s2 == 15 || s2 == 14){
            life2 -= SUPER_DAMAGE1 / 5;
            if(REGIME == 2){
              if(level != 2) life1 += SUPER_DAMAGE1 / 5;
              else life1 += (SUPER_DAMAGE1 / 5 * 2 /3);
            }
          }else{
          s2 = 16;
          life2 -= SUPER_DAMAGE1;
          if(REGIME == 2){
            if(level != 2) life1 += SUPER_DAMAGE1;
            else life1 += (SUPER_DAMAGE1 * 2 /3);
          }
          if((x2+HEAT_OFFSET)*128/64 < 123)
           bornFountain(((x2+HEAT_OFFSET) * 128/64) - width2[s2]/2, LEVEL - height2[s2],
                        BLOOD_VOLUME2, VX_CORRECTION, 0);
                        else bornFountain(x2*128/64 - width2[s2]/2, LEVEL - height2[s2],
                        BLOOD_VOLUME2, VX_CORRECTION, 0);
          IsForward2 = false;
          IsBack2 = false;
          }
          IsCombo2 = false;
          for(int i = 0; i < 5; i ++){
              bornLifeParticle(INTERFACE2_BEGIN, INTERFACE_LIFE_Y + rand(INTERFACE_LIFE_H),
                                rand(LIFE_PARTICLES_VX_VALUE) + LIFE_PARTICLES_VX_MIN_VALUE);
              }
        vibr(100);
        }else if(bodyNumber1 == 2){
          if(superX1 == -1)
           {
            superX1 = x1 * 128/64 + width1[s1] + 15;
            IsSuper1 = true;
           }
        }else if(bodyNumber1 == 3){
          if(s2 == 15 || s2 == 14){
          life2 -= SUPER_DAMAGE1 / 5;
          if(REGIME == 2){
            if(level != 2) life1 += SUPER_DAMAGE1 / 5;
            else life1 += (SUPER_DAMAGE1 / 5 * 2 /3);
          }
          }
          else{
          s2 = 16;
          life2 -= SUPER_DAMAGE1;
           if(REGIME == 2){
             if(level != 2) life1 += SUPER_DAMAGE1;
             else life1 += (SUPER_DAMAGE1 * 2 /3);
            }
          IsForward2 = false;
          IsBack2 = false;
          }
          // Body 3's super also scatters 10 free particles over the gap between the fighters,
          // moving left from x2. The colour argument is packed as 0xRRGGBB with red 180.
          for(int i = 0; i < 10; i ++){
                bornFreeParticle(x2*128/64 - rand((x2-x1)*128/64), LEVEL - height2[s2] + rand(FREE_PARTICLE_Y_VARIETY) + FREE_PARTICLE_Y_DOWN_OFFSET,
                               -(rand(FREE_PARTICLES_VX_VALUE) + FREE_PARTICLES_VX_MIN_VALUE), 0, 2, 0, (180<<16) + (0<<8) + 0);
            }
          IsCombo2 = false;
          for(int i = 0; i < 5; i ++){
              bornLifeParticle(INTERFACE2_BEGIN, INTERFACE_LIFE_Y + rand(INTERFACE_LIFE_H),
                                rand(LIFE_PARTICLES_VX_VALUE) + LIFE_PARTICLES_VX_MIN_VALUE);
              }
          vibr(100);
        }else if(bodyNumber1 == 4){
          superX1 = x1 * 128/64 + width1[s1] + 30;
          IsSuper1 = true;
        }else if(bodyNumber1 == 5){
          if(superX1 == -1)
           {
            superX1 = x1 * 128/64 + width1[s1] + 23;
            IsSuper1 = true;
           }
        }else if(bodyNumber1 == 6){
          if(s2 == 15 || s2 == 14){
            life2 -= SUPER_DAMAGE1 / 5;
            if(REGIME == 2){
            if(level != 2) life1 += SUPER_DAMAGE1 / 5;
            else life1 += (SUPER_DAMAGE1 / 5 * 2 /3);
          }
          }else{
          s2 = 17;
          life2 -= SUPER_DAMAGE1;
          if(REGIME == 2){
            if(level != 2) life1 += SUPER_DAMAGE1;
            else life1 += (SUPER_DAMAGE1 * 2 /3);
          }
          if((x2+HEAT_OFFSET)*128/64 < 123)
          bornFountain(((x2+HEAT_OFFSET) * 128/64) - width2[s2]/2 - BLOOD_BODY_BORN_X_CORRECTION,
                       LEVEL - height2[s2]/2 + BLOOD_BODY_BORN_Y_CORRECTION,
                       BLOOD_VOLUME2, VX_CORRECTION, 0);
                       else bornFountain(x2*128/64 - width2[s2]/2 - BLOOD_BODY_BORN_X_CORRECTION,
                       LEVEL - height2[s2]/2 + BLOOD_BODY_BORN_Y_CORRECTION,
                       BLOOD_VOLUME2, VX_CORRECTION, 0);
          IsForward2 = false;
          IsBack2 = false;
          }
          IsCombo2 = false;
          for(int i = 0; i < 5; i ++){
            bornLifeParticle(INTERFACE2_BEGIN, INTERFACE_LIFE_Y + rand(INTERFACE_LIFE_H),
                                rand(LIFE_PARTICLES_VX_VALUE) + LIFE_PARTICLES_VX_MIN_VALUE);
              }
          vibr(100);
        }
        // Firing state 13 empties Super1Counter whatever the body.
        Super1Counter = 0;
      }//super

      // Drops any unused miss roll from player 1 so player 2's draw starts clean.
      IsMissing = false;

      //второй боец (ИИ)
      old_s2 = s2;
      // Bot miss draw ranges are 4, 7 and 10 for levels 0, 1 and 2.
      if(s2 == 8 || s2 == 9 || s2 == 10 || s2 == 11 || s2 == 12 ||
         s2 == 20 || s2 == 21 || s2 == 22 || s2 == 23 || s2 == 24){
         //чем выше уровень, тем реже промахи
         if(rand((level+1)*3 + 1) == 0){
           IsMissing = true;
          System.out.println("MISS BOT!!!!!!!!!!");
         }
        }

      // While player 1's combo runs, a hit player 2 stays in 16 or 17 instead of advancing. This
      // keeps the hit state player 1's blow has just set.
      if(IsCombo1){
        if(s2 == 16 || s2 == 17) ;
        else s2 = statesExchange2[s2] - 1;
      }else s2 = statesExchange2[s2] - 1;

    // Decide runs only on frames where fight_lable_state equals
    // -FIGHT_LABLE_NUMBER_OF_VISIBLE_STATES.
    if(fight_lable_state == -FIGHT_LABLE_NUMBER_OF_VISIBLE_STATES) Decide();

    // The reach correction is recomputed for player 2 from the same per body table.
    correction = 0;
    if(bodyNumber2 == 0){
      if(s2 == 12 || s2 == 11) correction = 5;
      else if(s2 == 10 || s2 == 9 ||
              s2 == 20 || s2 == 21 || s2 == 22 || s2 == 23 || s2 == 24) correction = 8;
    }else if(bodyNumber2 == 1){
       if(s2 == 9) correction = 10;
       else correction = 5;
    }else if(bodyNumber2 == 3){
       if(s2 == 20 || s2 == 21 || s2 == 22 || s2 == 23 || s2 == 24) correction = 5;
    }else if(bodyNumber2 == 4){
       if(s2 == 12) correction = 5;
    }else if(bodyNumber2 == 5){
       if(s2 == 8) correction = 5;
    }else if(bodyNumber2 == 6){
       if(s2 == 8 || s2 == 9 || s2 == 12) correction = 5;
       else if(s2 == 20 || s2 == 21 || s2 == 22 || s2 == 23 || s2 == 24) correction = 8;
    }

    // As for player 1, reaching state 24 ends player 2's combo.
    if(s2 == 24) IsCombo2 = false;

    //удары в голову
    if(x1 * 128/64 + width1[s1] + xOffset1[s1] - bodyX11[s1] + correction >= x2 * 128/64 - xOffset2[s2] - width2[s2]){

         //push player 1
        if(s2 >= 8 && s2 <= 12){
          int old_x1 = x1;
          // Mirror of the push: x1 is set so player 1's reach ends at player 2's front. It is kept
          // at 3 or more (pixel 6, since 2 would give 4 < 5) and moved back at most 3 half units
          // per frame.
          x1 = ((x2*128/64 - xOffset2[s2] - width2[s2] - (width1[s1] + xOffset1[s1] - bodyX11[s1]))*64/128);
          while(x1 * 128/64 < 5) x1++;
          if(x1 < old_x1 - 3) x1 = old_x1 - 3;

          }
      if(s2 == 9){
        if(!IsMissing){
          if(s1 == 15 || s1 == 14){
            life1 -= (FEATtoHEAD_DAMAGE2 / 5);
            // The bot's level 2 gain is damage * 3 / 2 instead, so 9 damage heals 13 and a blocked
            // 9 heals 1.
            if(REGIME == 2){
              if(level != 2) life2 += (FEATtoHEAD_DAMAGE2 / 5);
              else life2 += (FEATtoHEAD_DAMAGE2 / 5 * 3 /2);
            }
          } else{
          s1 = 16;
          life1 -= FEATtoHEAD_DAMAGE2;
          if(REGIME == 2){
            if(level != 2) life2 += FEATtoHEAD_DAMAGE2;
            else life2 += (FEATtoHEAD_DAMAGE2 * 3 /2);
          }

          // Mirror of player 2's fountain: shifted to x1 - HEAT_OFFSET only while that stays right
          // of pixel 5, with negative horizontal speed.
          if((x1-HEAT_OFFSET)*128/64 > 5)
                   bornFountain(((x1-HEAT_OFFSET) * 128/64) + width1[s1]/2, LEVEL - height1[s1],
                              BLOOD_VOLUME1, -VX_CORRECTION, VY_FEAT_TO_HEAD_CORRECTION);
                   else bornFountain(x1*128/64 + width1[s1]/2, LEVEL - height1[s1],
                              BLOOD_VOLUME1, -VX_CORRECTION, VY_FEAT_TO_HEAD_CORRECTION);
            IsForward1 = false;
            IsBack1 = false;
         }
         IsCombo1 = false;
         // Player 1's life particles start at INTERFACE1_END-1 and move with negative speed,
         // mirroring player 2's bar.
         for(int i = 0; i < 5; i ++){
               bornLifeParticle(INTERFACE1_END-1, INTERFACE_LIFE_Y + rand(INTERFACE_LIFE_H),
                                    -(rand(LIFE_PARTICLES_VX_VALUE) + LIFE_PARTICLES_VX_MIN_VALUE));
               }
         vibr(50);
        }
        else {
          bornFountain(x1 * 128/64 + width1[s1]/2, LEVEL - height1[s1],
                      BLOOD_VOLUME1, -VX_CORRECTION, VY_FEAT_TO_HEAD_CORRECTION);
          IsMissing = false;
        }
      }

      else if(s2 == 8){
        if(!IsMissing){
          if(s1 == 15 || s1 == 14){
            life1 -= HANDtoHEAD_DAMAGE2 / 5;
            if(REGIME == 2){
              if(level != 2) life2 += HANDtoHEAD_DAMAGE2 / 5;
              else life2 += (HANDtoHEAD_DAMAGE2 / 5 * 3 /2);
            }
          }
          else{
          s1 = 16;
          life1 -= HANDtoHEAD_DAMAGE2;
          if(REGIME == 2){
            if(level != 2) life2 += HANDtoHEAD_DAMAGE2;
            else life2 += (HANDtoHEAD_DAMAGE2 * 3 /2);
            }

            if((x1-HEAT_OFFSET)*128/64 > 5)
                   bornFountain(((x1-HEAT_OFFSET) * 128/64) + width1[s1]/2, LEVEL - height1[s1],
                                BLOOD_VOLUME1, -VX_CORRECTION, 0);
                   else bornFountain(x1*128/64 + width1[s1]/2, LEVEL - height1[s1],
                                     BLOOD_VOLUME1, -VX_CORRECTION, 0);
           IsForward1 = false;
           IsBack1 = false;
         }
          IsCombo1 = false;
          for(int i = 0; i < 5; i ++){
              bornLifeParticle(INTERFACE1_END-1, INTERFACE_LIFE_Y + rand(INTERFACE_LIFE_H),
                                    -(rand(LIFE_PARTICLES_VX_VALUE) + LIFE_PARTICLES_VX_MIN_VALUE));
               }
          vibr(50);
        }
        else {
          bornFountain(x1 * 128/64 + width1[s1]/2, LEVEL - height1[s1],
                      BLOOD_VOLUME1, -VX_CORRECTION, 0);
          IsMissing = false;
        }
      }

      else if(s2 == 12){
        if(!IsMissing){
         if(s1 == 15 || s1 == 14){
            life1 -= APERKOT_DAMAGE2 / 5;
            if(REGIME == 2){
              if(level != 2) life2 += APERKOT_DAMAGE2 / 5;
              else life2 += (APERKOT_DAMAGE2 / 5 * 3 /2);
            }
         }
         else{
          s1 = 16;
          life1 -= APERKOT_DAMAGE2;
          if(REGIME == 2){
            if(level != 2) life2 += APERKOT_DAMAGE2;
            else life2 += (APERKOT_DAMAGE2 * 3 /2);
          }
          if((x1-HEAT_OFFSET)*128/64 > 5)
                   bornFountain(((x1-HEAT_OFFSET)*128/64) + width1[s1]/2, LEVEL - height1[s1],
                                BLOOD_VOLUME1, -VX_CORRECTION, VY_APERKOT_CORRECTION);
                   else bornFountain(x1*128/64 + width1[s1]/2, LEVEL - height1[s1],
                                BLOOD_VOLUME1, -VX_CORRECTION, VY_APERKOT_CORRECTION);
          IsForward1 = false;
          IsBack1 = false;
        }
         IsCombo1 = false;
         for(int i = 0; i < 5; i ++){
             bornLifeParticle(INTERFACE1_END-1, INTERFACE_LIFE_Y + rand(INTERFACE_LIFE_H),
                              -(rand(LIFE_PARTICLES_VX_VALUE) + LIFE_PARTICLES_VX_MIN_VALUE));
                  }
         vibr(50);
        }
        else {
          bornFountain(x1 * 128/64 + width1[s1]/2, LEVEL - height1[s1],
                      BLOOD_VOLUME1, - VX_CORRECTION, VY_APERKOT_CORRECTION);
          IsMissing = false;
        }
      }

      //суперы
      if(s2 == 20 || s2 == 21 || s2 == 22 || s2 == 23 || s2 == 24){
        // Player 2's supers follow player 1's rules: matched by offset to 9, 8, then 12, ignoring
        // IsMissing.
        if(offset2[s2] == offset2[9]){
          if(s1 == 15 || s1 == 14){
          life1 -= FEATtoHEAD_DAMAGE2 / 5;
          if(REGIME == 2){
          if(level != 2) life2 += FEATtoHEAD_DAMAGE2 / 5;
          else life2 += (FEATtoHEAD_DAMAGE2 / 5 * 3 /2);
          }
          }
          else{
          s1 = 16;
          life1 -= FEATtoHEAD_DAMAGE2;
          if(REGIME == 2){
            if(level != 2) life2 += FEATtoHEAD_DAMAGE2;
            else life2 += (FEATtoHEAD_DAMAGE2 * 3 /2);
          }
          bornFountain(x1 * 128/64 + width1[s1]/2, LEVEL - height1[s1],
                     BLOOD_VOLUME1, -VX_CORRECTION, VY_FEAT_TO_HEAD_CORRECTION);
          IsForward1 = false;
          IsBack1 = false;
          }
          IsCombo1 = false;
        }

        else if(offset2[s2] == offset2[8]){
                  if(s1 == 15 || s1 == 14){
                    life1 -= HANDtoHEAD_DAMAGE2 / 5;
                    if(REGIME == 2){
                    if(level != 2) life2 += HANDtoHEAD_DAMAGE2 / 5;
                    else life2 += (HANDtoHEAD_DAMAGE2 / 5 * 3 /2);
                    }
                  } else{
                  s1 = 16;
                  life1 -= HANDtoHEAD_DAMAGE2;
                  if(REGIME == 2){
                    if(level != 2) life2 += HANDtoHEAD_DAMAGE2;
                    else life2 += (HANDtoHEAD_DAMAGE2 * 3 /2);
                  }
                  bornFountain(x1 * 128/64 + width1[s1]/2, LEVEL - height1[s1],
                             BLOOD_VOLUME1, -VX_CORRECTION, 0);
                  IsForward1 = false;
                  IsBack1 = false;
                }
                 IsCombo1 = false;
        }
        else if(offset2[s2] == offset2[12]){
                          if(s1 == 15 || s1 == 14){
                           life1 -= APERKOT_DAMAGE2 / 5;
                           if(REGIME == 2){
                           if(level != 2) life2 += APERKOT_DAMAGE2 / 5;
                           else life2 += (APERKOT_DAMAGE2 / 5 * 3 /2);
                           }
                          }
                          else{
                           s1 = 16;
                           life1 -= APERKOT_DAMAGE2;
                           if(REGIME == 2){
                            if(level != 2) life2 += APERKOT_DAMAGE2;
                            else life2 += (APERKOT_DAMAGE2 * 3 /2);
                           }
                           bornFountain(x1 * 128/64 + width1[s1]/2, LEVEL - height1[s1],
                                      BLOOD_VOLUME1, -VX_CORRECTION, VY_APERKOT_CORRECTION);
                            IsForward1 = false;
                            IsBack1 = false;
                          }
                          IsCombo1 = false;
                   }
                   for(int i = 0; i < 5; i ++){
                      bornLifeParticle(INTERFACE1_END-1, INTERFACE_LIFE_Y + rand(INTERFACE_LIFE_H),
                                         -(rand(LIFE_PARTICLES_VX_VALUE) + LIFE_PARTICLES_VX_MIN_VALUE));
                   }
          IsMissing = false;
          Super2Counter -= 10;
          if(Super2Counter < 0) Super2Counter = 0;
          vibr(100);
                 }
    }//for head hit

    //удары в корпус
    if(x1 * 128/64 + width1[s1] + xOffset1[s1] - bodyX21[s1] + correction >= x2 * 128/64 - xOffset2[s2] - width2[s2]){

         //push player 1
        if(s2 >= 8 && s2 <= 12){
          int old_x1 = x1;
          x1 = ((x2*128/64 - xOffset2[s2] - width2[s2] - (width1[s1] + xOffset1[s1] - bodyX21[s1]))*64/128);
          while(x1 * 128/64 < 5) x1++;
          if(x1 < old_x1 - 3) x1 = old_x1 - 3;
          }

      if(s2 == 11){
        if(!IsMissing){
          if(s1 == 15 || s1 == 14){
            life1 -= FEATtoBODY_DAMAGE2/ 5;
            if(REGIME == 2){
            if(level != 2) life2 += FEATtoBODY_DAMAGE2 / 5;
            else life2 += (FEATtoBODY_DAMAGE2 / 5 * 3 /2);
            }
          } else{
          s1 = 17;
          life1 -= FEATtoBODY_DAMAGE2;
          if(REGIME == 2){
            if(level != 2) life2 += FEATtoBODY_DAMAGE2;
            else life2 += (FEATtoBODY_DAMAGE2 * 3 /2);
          }
          if((x1-HEAT_OFFSET)*128/64 > 5)
                   bornFountain(((x1-HEAT_OFFSET) * 128/64) + width1[s1]/2 + BLOOD_BODY_BORN_X_CORRECTION,
                                     LEVEL - height1[s1]/2 + BLOOD_BODY_BORN_Y_CORRECTION,
                                        BLOOD_VOLUME1, -VX_CORRECTION, 0);
                   else bornFountain(x1*128/64 + width1[s1]/2 + BLOOD_BODY_BORN_X_CORRECTION,
                                     LEVEL - height1[s1]/2 + BLOOD_BODY_BORN_Y_CORRECTION,
                                         BLOOD_VOLUME1, -VX_CORRECTION, 0);

            IsForward1 = false;
            IsBack1 = false;
          }
          IsCombo1 = false;
          for(int i = 0; i < 5; i ++){
              bornLifeParticle(INTERFACE1_END-1, INTERFACE_LIFE_Y + rand(INTERFACE_LIFE_H),
                                       -(rand(LIFE_PARTICLES_VX_VALUE) + LIFE_PARTICLES_VX_MIN_VALUE));
           }
          vibr(50);
        }
        else {
          bornFountain(x1 * 128/64 + width1[s1]/2 + BLOOD_BODY_BORN_X_CORRECTION,
                       LEVEL - height1[s1]/2 + BLOOD_BODY_BORN_Y_CORRECTION,
                       BLOOD_VOLUME1, -VX_CORRECTION, 0);
          IsMissing = false;
        }
      }

      else if(s2 == 10){
        if(!IsMissing){
          if(s1 == 15 || s1 == 14){
            life1 -= HANDtoBODY_DAMAGE2 / 5;
            if(REGIME == 2){
              if(level != 2) life2 += HANDtoBODY_DAMAGE2 / 5;
              else life2 += (HANDtoBODY_DAMAGE2 / 5 * 3 /2);
            }
          } else{
          s1 = 17;
          life1 -= HANDtoBODY_DAMAGE2;
          if(REGIME == 2){
            if(level != 2) life2 += HANDtoBODY_DAMAGE2;
            else life2 += (HANDtoBODY_DAMAGE2 * 3 /2);
          }
          if((x1-HEAT_OFFSET)*128/64 > 5)
                   bornFountain(((x1-HEAT_OFFSET) * 128/64) + width1[s1]/2 + BLOOD_BODY_BORN_X_CORRECTION,
                                      LEVEL - height1[s1]/2 + BLOOD_BODY_BORN_Y_CORRECTION,
                                        BLOOD_VOLUME1, -VX_CORRECTION, 0);
                   else bornFountain(x1*128/64 + width1[s1]/2 + BLOOD_BODY_BORN_X_CORRECTION,
                                     LEVEL - height1[s1]/2 + BLOOD_BODY_BORN_Y_CORRECTION,
                                          BLOOD_VOLUME1, -VX_CORRECTION, 0);

            IsForward1 = false;
            IsBack1 = false;
          }
          IsCombo1 = false;
          for(int i = 0; i < 5; i ++){
                bornLifeParticle(INTERFACE1_END-1, INTERFACE_LIFE_Y + rand(INTERFACE_LIFE_H),
                                 -(rand(LIFE_PARTICLES_VX_VALUE) + LIFE_PARTICLES_VX_MIN_VALUE));
             }
          vibr(50);
        }
        else {
          bornFountain(x1 * 128/64 + width1[s1]/2 + BLOOD_BODY_BORN_X_CORRECTION,
                            LEVEL - height1[s1]/2 + BLOOD_BODY_BORN_Y_CORRECTION,
                                BLOOD_VOLUME1, -VX_CORRECTION, 0);
          IsMissing = false;
        }
      }

      //суперы
      if(s2 == 20 || s2 == 21 || s2 == 22 || s2 == 23 || s2 == 24){
        if(offset2[s2] == offset2[11]){
          if(s1 == 15 || s1 == 14){
            life1 -= FEATtoBODY_DAMAGE2/ 5;
            if(REGIME == 2){
            if(level != 2) life2 += FEATtoBODY_DAMAGE2 / 5;
            else life2 +=(FEATtoBODY_DAMAGE2 / 5 * 3 /2);
          }
          }else{
          s1 = 17;
          life1 -= FEATtoBODY_DAMAGE2;
          if(REGIME == 2){
          if(level != 2) life2 += FEATtoBODY_DAMAGE2;
          else life2 +=(FEATtoBODY_DAMAGE2 * 3 /2);
          }
          bornFountain(x1 * 128/64 + width1[s1]/2 + BLOOD_BODY_BORN_X_CORRECTION,
                            LEVEL - height1[s1]/2 + BLOOD_BODY_BORN_Y_CORRECTION,
                                BLOOD_VOLUME1, -VX_CORRECTION, 0);
          IsForward1 = false;
          IsBack1 = false;
          }
          IsCombo1 = false;
        }

        else if(offset2[s2] == offset2[10]){
                  if(s1 == 15 || s1 == 14){
                    life1 -= HANDtoBODY_DAMAGE2 / 5;
                    if(REGIME == 2){
                    if(level != 2) life2 +=  HANDtoBODY_DAMAGE2 / 5;
                    else  life2 += (HANDtoBODY_DAMAGE2 / 5 * 3 /2);
                    }
                  } else{
                  s1 = 17;
                  life1 -= HANDtoBODY_DAMAGE2;
                  if(REGIME == 2){
                    if(level != 2)  life2 +=  HANDtoBODY_DAMAGE2;
                    else  life2 +=  (HANDtoBODY_DAMAGE2 * 3 /2);
                  }
                  bornFountain(x1 * 128/64 + width1[s1]/2 + BLOOD_BODY_BORN_X_CORRECTION,
                                    LEVEL - height1[s1]/2 + BLOOD_BODY_BORN_Y_CORRECTION,
                                        BLOOD_VOLUME1, -VX_CORRECTION, 0);
                  IsForward1 = false;
                  IsBack1 = false;
                }
                 IsCombo1 = false;
        }
                   for(int i = 0; i < 5; i ++){
                   bornLifeParticle(INTERFACE1_END-1, INTERFACE_LIFE_Y + rand(INTERFACE_LIFE_H),
                                  -(rand(LIFE_PARTICLES_VX_VALUE) + LIFE_PARTICLES_VX_MIN_VALUE));
                   }
          IsMissing = false;
          Super2Counter -= 10;
          if(Super2Counter < 0) Super2Counter = 0;
          vibr(100);
        }
    }//for body hit

    /*суперудары*/
    if(s2 == 13){
      // Mirror of player 1's supers, launched in front of player 2 at its pixel position minus
      // width minus a per body gap.
      if(bodyNumber2 == 0){
        superX2 = x2 * 128/64 - width2[s2] - 20;
        IsSuper2 = true;
      }
      else if(bodyNumber2 == 1){
        if(s1 == 15 || s1 == 14){
          life1 -= SUPER_DAMAGE2 / 5;
          if(REGIME == 2){
          if(level != 2) life2 += SUPER_DAMAGE2 / 5;
          else life2 += (SUPER_DAMAGE2 / 5 * 3 /2);
         }
        }else{
        s1 = 16;
        life1 -= SUPER_DAMAGE2;
        if(REGIME == 2){
          if(level != 2) life2 += SUPER_DAMAGE2;
          else life2 += (SUPER_DAMAGE2 * 3 /2);
        }
        if((x1-HEAT_OFFSET)*128/64 > 5)
       bornFountain(((x1-HEAT_OFFSET)*128/64) + width1[s1]/2, LEVEL - height1[s1],
              BLOOD_VOLUME1, -VX_CORRECTION, 0);
               else bornFountain(x1*128/64 + width1[s1]/2, LEVEL - height1[s1],
              BLOOD_VOLUME1, -VX_CORRECTION, 0);
          IsForward1 = false;
          IsBack1 = false;
        }
        IsCombo1 = false;
        for(int i = 0; i < 5; i ++){
              bornLifeParticle(INTERFACE1_END-1, INTERFACE_LIFE_Y + rand(INTERFACE_LIFE_H),
                                 -(rand(LIFE_PARTICLES_VX_VALUE) + LIFE_PARTICLES_VX_MIN_VALUE));
              }
       vibr(100);
      }else if(bodyNumber2 == 2){
        if(superX2 == -1)
         {
          superX2 = x2 * 128/64 - width2[s2] - 15;
          IsSuper2 = true;
         }
      }else if(bodyNumber2 == 3){
        if(s1 == 15 || s1 == 14){
          life1 -= SUPER_DAMAGE2 / 5;
          if(REGIME == 2){
            if(level != 2) life2 += SUPER_DAMAGE2 / 5;
            else life2 += (SUPER_DAMAGE2 / 5 * 3 /2);
          }
        }
        else{
        s1 = 16;
        life1 -= SUPER_DAMAGE2;
        if(REGIME == 2){
          if(level != 2) life2 += SUPER_DAMAGE2;
          else life2 += (SUPER_DAMAGE2 * 3 /2);
        }
        IsForward1 = false;
        IsBack1 = false;
        }
        // Player 2's body 3 super scatters particles forward from x1 over the gap with positive
        // speed, using player 2's height for y.
        for(int i = 0; i < 10; i ++){
              bornFreeParticle(x1*128/64 + rand((x2-x1)*128/64), LEVEL - height2[s2] + rand(FREE_PARTICLE_Y_VARIETY) + FREE_PARTICLE_Y_DOWN_OFFSET,
                               rand(FREE_PARTICLES_VX_VALUE) + FREE_PARTICLES_VX_MIN_VALUE, 0, 2, 0, (180<<16) + (0<<8) + 0);
        }
      IsCombo1 = false;
      for(int i = 0; i < 5; i ++){
              bornLifeParticle(INTERFACE1_END-1, INTERFACE_LIFE_Y + rand(INTERFACE_LIFE_H),
                                 -(rand(LIFE_PARTICLES_VX_VALUE) + LIFE_PARTICLES_VX_MIN_VALUE));
              }
      vibr(100);
      }else if(bodyNumber2 == 4){
        superX2 = x2 * 128/64 - width2[s2] - 30;
        IsSuper2 = true;
      }else if(bodyNumber2 == 5)
      {
        if(superX2 == -1)
         {
          superX2 = x2 * 128/64 - width2[s2] - 23;
          IsSuper2 = true;
         }
      }else if(bodyNumber2 == 6){
        if(s1 == 15 || s1 == 14){
           life1 -= SUPER_DAMAGE2 / 5;
           if(REGIME == 2){
             if(level != 2) life2 += SUPER_DAMAGE2 / 5;
             else life2 += (SUPER_DAMAGE2 / 5 * 3 /2);
           }
        }
        else{
        s1 = 17;
        life1 -= SUPER_DAMAGE2;
        if(REGIME == 2){
          if(level != 2) life2 += SUPER_DAMAGE2;
          else life2 += (SUPER_DAMAGE2 * 3 /2);
        }
        if((x1-HEAT_OFFSET)*128/64 > 5)
               bornFountain(((x1-HEAT_OFFSET)*128/64) + width1[s1]/2 + BLOOD_BODY_BORN_X_CORRECTION,
                                   LEVEL - height1[s1]/2 + BLOOD_BODY_BORN_Y_CORRECTION,
                                         BLOOD_VOLUME1, -VX_CORRECTION, 0);
               else bornFountain(x1*128/64 + width1[s1]/2 + BLOOD_BODY_BORN_X_CORRECTION,
                                   LEVEL - height1[s1]/2 + BLOOD_BODY_BORN_Y_CORRECTION,
                                         BLOOD_VOLUME1, -VX_CORRECTION, 0);

         IsForward1 = false;
         IsBack1 = false;
        }
         IsCombo1 = false;
         for(int i = 0; i < 5; i ++){
              bornLifeParticle(INTERFACE1_END-1, INTERFACE_LIFE_Y + rand(INTERFACE_LIFE_H),
                                 -(rand(LIFE_PARTICLES_VX_VALUE) + LIFE_PARTICLES_VX_MIN_VALUE));
              }
         vibr(100);
        }


      }



   // Anyone still in a hit state has both movement flags cleared. This covers the combo case,
   // where the hit state was kept without a fresh blow.
   if(s2 == 16 || s2 == 17){
     IsForward2 = false;
     IsBack2 = false;
   }


   if(s1 == 16 || s1 == 17){
     IsForward1 = false;
     IsBack1 = false;
   }

    // A fighter at 0 life or below is forced to state 0 and player 2's block is dropped. The round
    // end test below waits for that state 0.
    if(life1 <= 0){
      IsBlock2 = false;
      s1 = 0;
    }
    if(life2 <= 0){
      IsBlock2 = false;
      s2 = 0;
    }
   }//end of fight
 else{//после раунда

    // After the round both fighters keep stepping through their tables with no hit tests.
    s1 = statesExchange1[s1] - 1;
    s2 = statesExchange2[s2] - 1;

      // IsFatality1 is set only when player 1 lost the deciding round. The draw range 5*(3-level)
      // is 15, 10 and 5 for levels 0, 1 and 2. Each background prepares its own fatality: teeth
      // (0), vine (1), flies (2).
      if(IsFatality1 && rand(5*(3-level)) == 1){

       IsFatality1 = false;
        IsWaitForFatality = false;
        IsProcessFatality1 = true;

        if(BG_NUMBER == 0){
          Is_teeth_step_up = true;
        }else if(BG_NUMBER == 1){
          vine_fatality_state = 0;
        }

        if(BG_NUMBER == 2){
          // The flies are bounded by the corpse box: CORPSE_W pixels wide from player 1's
          // position, from the sprite top down to the floor LEVEL.
          FLY_FATALITY_LEFT_BORDER = x1 * 128/64;
          FLY_FATALITY_RIGHT_BORDER = x1 * 128/64 + CORPSE_W;
          FLY_FATALITY_UP_BORDER = LEVEL - height1[s1];
          FLY_FATALITY_DOWN_BORDER = LEVEL;
          initializeFatalityFlys();
        }

        vibr(50);
      }

     // IsWin makes the result count once. On background 0 it waits until teeth_step is 2 or less.
     if(IsWin == false && (BG_NUMBER != 0 || teeth_step <= 2)){
      // Loser state 4 or 6, or a completed fatality, ends the match for the other side, whose
      // state is set to 3. State 6 also loads the "suicide" label, and only REGIME 0 saves. Both
      // fighters' remaining lives are added to the totals whoever wins.
      if(s1 == 4 || s1 == 6 || IsCompleteFatality1){
        s2 = 3;
        win2++; total_loses++;
        IsWin = true;
        win_state = 0;

        total_life_plus += life1;
        total_life_minus += life2;
        if(s1 == 6)LoadFatalityLable("suicide");
        if(REGIME == 0) WriteSave();
       }
      if(s2 == 4 || s2 == 6 || IsCompleteFatality2){
        s1 = 3;
        win1++; total_wins++;
        IsWin = true;
        win_state = 0;

        total_life_plus += life1;
        total_life_minus += life2;
        if(s2 == 6)LoadFatalityLable("suicide");
        if(REGIME == 0) WriteSave();
       }
      }

      // On background 1, 100 blood drops burst on the single step where a fighter's next state is
      // 4 or 6 but its current one is not.
      if(BG_NUMBER == 1 && IsWin == false){
        if((s1 != 4 && statesExchange1[s1] - 1 == 4) ||
           (s1 != 6 && statesExchange1[s1] - 1 == 6)){
           for(int i = 0; i < 100; i ++){
             bornBlood(x1 * 128/64 + width1[s1]/2 + xOffset1[s1],
                       LEVEL - 6, rand(11) - 5, rand(5) - 11, 1, 0, 0);
           }
        }
        if((s2 != 4 && statesExchange2[s2] - 1 == 4) ||
           (s2 != 6 && statesExchange2[s2] - 1 == 6)){
           for(int i = 0; i < 100; i ++){
             bornBlood(x2 * 128/64 - width2[s2]/2 - xOffset2[s2],
                       LEVEL - 6, rand(11) - 5, rand(5) - 11, 1, 0, 0);
           }
        }
      }

      //кровь первого бойца
      if(!IsCompleteFatality1){
        // Per body and state, blood leaks from fixed pixel spots on player 1's sprite. This stops
        // once that fighter's fatality is complete.
        if(bodyNumber1 == 0){
          if(s1 == 0 || s1 == 7 || s1 == 9 || s1 == 11 || s1 == 12 || s1 == 13 || s1 == 1){
            bornBlood(x1 * 128/64 + 17 + xOffset1[s1], LEVEL - height1[s1] + 8, 0, rand(3), rand(2) + 1, 0, 0);
          }else if(s1 == 8){
            bornBlood(x1 * 128/64 + 18 + xOffset1[s1], LEVEL - height1[s1] + 8, 0, rand(3), rand(2) + 1, 0, 0);
          }else if(s1 == 10 || s1 == 14){
            bornBlood(x1 * 128/64 + 16 + xOffset1[s1], LEVEL - height1[s1] + 8, 0, rand(3), rand(2) + 1, 0, 0);
          }else if(s1 == 18 || s1 == 19 || s1 == 20){
            for(int i = 0; i < 20; i ++){
              bornBlood(x1 * 128/64 + 14 + xOffset1[s1], LEVEL - height1[s1] + 3,
                        -rand(5) - 8, rand(3) - 1, 1, 0, 0);
            }
          }
        }else if(bodyNumber1 == 1){
          if(s1 == 0 || s1 == 7 || s1 == 8 || s1 == 9){
            bornBlood(x1 * 128/64 + 10 + xOffset1[s1], LEVEL - height1[s1] + 7, 0, rand(3), rand(2) + 1, 0, 0);
          }else if(s1 == 14){
            for(int i = 0; i < 8; i ++){
              bornBlood(x1 * 128/64 + 9 + xOffset1[s1], LEVEL - height1[s1] + 7, 0, rand(3), rand(2) + 1, 0, 0);
            }
          }else if(s1 == 15){
            for(int i = 0; i < 16; i ++){
              int temp = rand(3) + 1;
              bornBlood(x1 * 128/64 + 6 + xOffset1[s1], LEVEL - height1[s1] + 8, -temp, temp * 2 / 3, 1, 0, 0);
            }
          }else if(s1 == 16){
            for(int i = 0; i < 16; i ++){
              bornBlood(x1 * 128/64 + 8 + xOffset1[s1], LEVEL - height1[s1] + 6, rand(8) - 11, rand(3), 1, 0, 0);
            }
          }else if(s1 == 17){
            for(int i = 0; i < 16; i ++){
              int temp = -rand(3) - 1;
              bornBlood(x1 * 128/64 + 6 + xOffset1[s1], LEVEL - height1[s1] + 8, temp, temp, 1, 0, 0);
            }
          }
        }else if(bodyNumber1 == 2){
          if(s1 == 0 || s1 == 7 || s1 == 8 || s1 == 9){
            bornBlood(x1 * 128/64 + 11 + xOffset1[s1], LEVEL - height1[s1] + 4, 0, rand(3), rand(2) + 1, 0, 0);
          }else if(s1 == 10 || s1 == 11 || s1 == 12 || s1 == 13){
            bornBlood(x1 * 128/64 + 11 + xOffset1[s1], LEVEL - height1[s1] + 6, 0, rand(3), rand(2) + 1, 0, 0);
          }else if(s1 == 18){
            for(int i = 0; i < 100; i ++){
              bornBlood(x1 * 128/64 + 20 + xOffset1[s1], LEVEL - height1[s1] + 9,
                        rand(13) - 6, rand(7) - 7, rand(2) + 1, 0, 0);
            }
          }
        }else if(bodyNumber1 == 3){
          if(s1 == 0 || s1 == 7 || s1 == 8 || s1 == 9){
            bornBlood(x1 * 128/64 + 8 + xOffset1[s1], LEVEL - height1[s1] + 7, 0, rand(3), rand(2) + 1, 0, 0);
          }else if(s1 == 10 || s1 == 11 || s1 == 12 || s1 == 13){
            bornBlood(x1 * 128/64 + 8 + xOffset1[s1], LEVEL - height1[s1] + 8, 0, rand(3), rand(2) + 1, 0, 0);
          }else if(s1 == 14 || s1 == 15 || s1 == 16){
            for(int i = 0; i < 50; i ++){
              bornBlood(x1 * 128/64 + 11 + xOffset1[s1], LEVEL - height1[s1] + 7,
                        -rand(5) - 7, rand(3) - 1, 1, 0, 0);
            }
          }
        }else if(bodyNumber1 == 4){
          if(s1 == 0 || s1 == 7 || s1 == 8 || s1 == 9){
            bornBlood(x1 * 128/64 + 11 + xOffset1[s1], LEVEL - height1[s1] + 8, 0, rand(3), rand(2) + 1, 0, 0);
          }else if(s1 == 10 || s1 == 11 || s1 == 12 || s1 == 13){
            bornBlood(x1 * 128/64 + 14 + xOffset1[s1], LEVEL - height1[s1] + 8, 0, rand(3), rand(2) + 1, 0, 0);
          }else if(s1 == 25){
            bornBlood(x1 * 128/64 + 9 + xOffset1[s1], LEVEL - height1[s1] + 19, 0, -rand(5) - 2, rand(2) + 1, 0, 0);
          }else if(s1 == 26 || s1 == 6){
            bornBlood(x1 * 128/64 + 9 + xOffset1[s1], LEVEL - height1[s1], 0, -rand(5) - 2, rand(2) + 1, 0, 0);
          }else if(s1 == 22){
            for(int i = 0; i < 100; i ++){
              bornBlood(x1 * 128/64 + 10 + xOffset1[s1], LEVEL - height1[s1] + 10,
                        rand(13) - 6, rand(7) - 7, rand(2) + 1, 0, 0);
            }
          }
        }else if(bodyNumber1 == 5){
          if(s1 == 0 || s1 == 7 || s1 == 8 || s1 == 9 || s1 == 10){
            bornBlood(x1 * 128/64 + 19 + xOffset1[s1], LEVEL - height1[s1] + 8, 0, rand(3), rand(2) + 1, 0, 0);
          }else if(s1 == 11 || s1 == 12 || s1 == 13 || s1 == 14){
            bornBlood(x1 * 128/64 + 16 + xOffset1[s1], LEVEL - height1[s1] + 8, 0, rand(3), rand(2) + 1, 0, 0);
          }else if(s1 == 19){
            for(int i = 0; i < 100; i ++){
              bornBlood(x1 * 128/64 + 15 + xOffset1[s1], LEVEL - height1[s1] + 8,
                        rand(13) - 6, rand(7) - 7, rand(2) + 1, 0, 0);
            }
          }else if(s1 == 20 || s1 == 21 || s1 == 22){
            bornBlood(x1 * 128/64 + 15 + xOffset1[s1], LEVEL - height1[s1] + 8, 0, rand(3), rand(2) + 1, 0, 0);
          }else if(s1 == 23 || s1 == 24){
            bornBlood(x1 * 128/64 + 20 + xOffset1[s1], LEVEL - height1[s1] + 3, 0, rand(3), rand(2) + 1, 0, 0);
          }else if(s1 == 25 || s1 == 26 || s1 == 27 || s1 == 6){
            bornBlood(x1 * 128/64 + 14 + xOffset1[s1], LEVEL - height1[s1] + 2, 0, rand(3), rand(2) + 1, 0, 0);
          }else if(s1 == 28 || s1 == 29 || s1 == 30){
            bornBlood(x1 * 128/64 + 16 + xOffset1[s1], LEVEL - height1[s1] + 2, 0, rand(3), rand(2) + 1, 0, 0);
          }
        }else if(bodyNumber1 == 6){
          if(s1 == 0 || s1 == 7 || s1 == 8){
            bornBlood(x1 * 128/64 + 19 + xOffset1[s1], LEVEL - height1[s1] + 8, 0, rand(3), rand(2) + 1, 0, 0);
          }else if(s1 == 9 || s1 == 10 || s1 == 11){
            bornBlood(x1 * 128/64 + 17 + xOffset1[s1], LEVEL - height1[s1] + 8, 0, rand(3), rand(2) + 1, 0, 0);
          }else if(s1 == 14 || s1 == 15){
            bornBlood(x1 * 128/64 + 13 + xOffset1[s1], LEVEL - height1[s1] + 14, 0, rand(3), rand(2) + 1, 0, 0);
          }else if(s1 == 16){
            for(int i = 0; i < 40; i ++){
              bornBlood(x1 * 128/64 + 13 + xOffset1[s1], LEVEL - height1[s1] + 14,
                        rand(8) - 6, rand(7) - 7, 1, 0, 0);
            }
          }else if(s1 == 17 || s1 == 18 || s1 == 19){
            bornBlood(x1 * 128/64 + 3 + xOffset1[s1], LEVEL - height1[s1] + 5, 0, rand(3), rand(2) + 1, 0, 0);
          }
        }
      }

      //кровь второго бойца
      if(!IsCompleteFatality2){
        // Mirror for player 2: x offsets are subtracted and horizontal speeds negated.
        if(bodyNumber2 == 0){
          if(s2 == 0 || s2 == 7 || s2 == 9 || s2 == 11 || s2 == 12 || s2 == 13 || s2 == 1){
            bornBlood(x2 * 128/64 - 17 - xOffset2[s2], LEVEL - height2[s2] + 8, 0, rand(6), rand(2) + 1, 0, 0);
          }else if(s2 == 8){
            bornBlood(x2 * 128/64 - 18 - xOffset2[s2], LEVEL - height2[s2] + 8, 0, rand(6), rand(2) + 1, 0, 0);
          }else if(s2 == 10 || s2 == 14){
            bornBlood(x2 * 128/64 - 16 - xOffset2[s2], LEVEL - height2[s2] + 8, 0, rand(6), rand(2) + 1, 0, 0);
          }else if(s2 == 18 || s2 == 19 || s2 == 20){
            for(int i = 0; i < 20; i ++){
              bornBlood(x2 * 128/64 - 14 - xOffset2[s2], LEVEL - height2[s2] + 3,
                        rand(5) + 8, rand(3) - 1, 1, 0, 0);
            }
          }
        }else if(bodyNumber2 == 1){
          if(s2 == 0 || s2 == 7 || s2 == 8 || s2 == 9){
            bornBlood(x2 * 128/64 - 10 - xOffset2[s2], LEVEL - height2[s2] + 7, 0, rand(3), rand(2) + 1, 0, 0);
          }else if(s2 == 14){
            for(int i = 0; i < 16; i ++){
              bornBlood(x2 * 128/64 - 9 - xOffset2[s2], LEVEL - height2[s2] + 7, 0, rand(3), rand(2) + 1, 0, 0);
            }
          }else if(s2 == 15){
            for(int i = 0; i < 16; i ++){
              int temp = rand(3) + 1;
              bornBlood(x2 * 128/64 - 6 - xOffset2[s2], LEVEL - height2[s2] + 8, temp, temp * 2 / 3, 1, 0, 0);
            }
          }else if(s2 == 16){
            for(int i = 0; i < 16; i ++){
              bornBlood(x2 * 128/64 - 8 - xOffset2[s2], LEVEL - height2[s2] + 6, -rand(8) + 11, rand(3), 1, 0, 0);
            }
          }else if(s2 == 17){
            for(int i = 0; i < 16; i ++){
              int temp = -rand(3) - 1;
              bornBlood(x2 * 128/64 - 6 - xOffset2[s2], LEVEL - height2[s2] + 8, -temp, temp, 1, 0, 0);
            }
          }
        }else if(bodyNumber2 == 2){
          if(s2 == 0 || s2 == 7 || s2 == 8 || s2 == 9){
            bornBlood(x2 * 128/64 - 11 - xOffset2[s2], LEVEL - height2[s2] + 4, 0, rand(3), rand(2) + 1, 0, 0);
          }else if(s2 == 10 || s2 == 11 || s2 == 12 || s2 == 13){
            bornBlood(x2 * 128/64 - 11 - xOffset2[s2], LEVEL - height2[s2] + 6, 0, rand(3), rand(2) + 1, 0, 0);
          }else if(s2 == 18){
            for(int i = 0; i < 100; i ++){
              bornBlood(x2 * 128/64 - 20 - xOffset2[s2], LEVEL - height2[s2] + 9,
                        rand(13) - 6, rand(7) - 7, rand(2) + 1, 0, 0);
            }
          }
        }else if(bodyNumber2 == 3){
          if(s2 == 0 || s2 == 7 || s2 == 8 || s2 == 9){
            bornBlood(x2 * 128/64 - 8 - xOffset2[s2], LEVEL - height2[s2] + 7, 0, rand(3), rand(2) + 1, 0, 0);
          }else if(s2 == 10 || s2 == 11 || s2 == 12 || s2 == 13){
            bornBlood(x2 * 128/64 - 8 - xOffset2[s2], LEVEL - height2[s2] + 8, 0, rand(3), rand(2) + 1, 0, 0);
          }else if(s2 == 14 || s2 == 15 || s2 == 16){
            for(int i = 0; i < 50; i ++){
              bornBlood(x2 * 128/64 - 11 - xOffset2[s2], LEVEL - height2[s2] + 7,
                        rand(5) + 7, rand(3) - 1, 1, 0, 0);
            }
          }
        }else if(bodyNumber2 == 4){
          if(s2 == 0 || s2 == 7 || s2 == 8 || s2 == 9){
            bornBlood(x2 * 128/64 - 11 - xOffset2[s2], LEVEL - height2[s2] + 8, 0, rand(3), rand(2) + 1, 0, 0);
          }else if(s2 == 10 || s2 == 11 || s2 == 12 || s2 == 13){
            bornBlood(x2 * 128/64 - 14 - xOffset2[s2], LEVEL - height2[s2] + 8, 0, rand(3), rand(2) + 1, 0, 0);
          }else if(s2 == 25){
            bornBlood(x2 * 128/64 - 9 - xOffset2[s2], LEVEL - height2[s2] + 19, 0, -rand(5) - 2, rand(2) + 1, 0, 0);
          }else if(s2 == 26 || s2 == 6){
            bornBlood(x2 * 128/64 - 9 - xOffset2[s2], LEVEL - height2[s2], 0, -rand(5) - 2, rand(2) + 1, 0, 0);
          }else if(s2 == 22){
            for(int i = 0; i < 100; i ++){
              bornBlood(x2 * 128/64 - 10 - xOffset2[s2], LEVEL - height2[s2] + 10,
                        rand(13) - 6, rand(7) - 7, rand(2) + 1, 0, 0);
            }
          }
        }else if(bodyNumber2 == 5){
          if(s2 == 0 || s2 == 7 || s2 == 8 || s2 == 9 || s2 == 10){
            bornBlood(x2 * 128/64 - 19 - xOffset2[s2], LEVEL - height2[s2] + 8, 0, rand(3), rand(2) + 1, 0, 0);
          }else if(s2 == 11 || s2 == 12 || s2 == 13 || s2 == 14){
            bornBlood(x2 * 128/64 - 16 - xOffset2[s2], LEVEL - height2[s2] + 8, 0, rand(3), rand(2) + 1, 0, 0);
          }else if(s2 == 19){
            for(int i = 0; i < 100; i ++){
              bornBlood(x2 * 128/64 - 15 - xOffset2[s2], LEVEL - height2[s2] + 8,
                        rand(13) - 6, rand(7) - 7, rand(2) + 1, 0, 0);
            }
          }else if(s2 == 20 || s2 == 21 || s2 == 22){
            bornBlood(x2 * 128/64 - 15 - xOffset2[s2], LEVEL - height2[s2] + 8, 0, rand(3), rand(2) + 1, 0, 0);
          }else if(s2 == 23 || s2 == 24){
            bornBlood(x2 * 128/64 - 20 - xOffset2[s2], LEVEL - height2[s2] + 3, 0, rand(3), rand(2) + 1, 0, 0);
          }else if(s2 == 25 || s2 == 26 || s2 == 27 || s2 == 6){
            bornBlood(x2 * 128/64 - 14 - xOffset2[s2], LEVEL - height2[s2] + 2, 0, rand(3), rand(2) + 1, 0, 0);
          }else if(s2 == 28 || s2 == 29 || s2 == 30){
            bornBlood(x2 * 128/64 - 16 - xOffset2[s2], LEVEL - height2[s2] + 2, 0, rand(3), rand(2) + 1, 0, 0);
          }
        }else if(bodyNumber2 == 6){
          if(s2 == 0 || s2 == 7 || s2 == 8){
            bornBlood(x2 * 128/64 - 19 - xOffset2[s2], LEVEL - height2[s2] + 8, 0, rand(3), rand(2) + 1, 0, 0);
          }else if(s2 == 9 || s2 == 10 || s2 == 11){
            bornBlood(x2 * 128/64 - 17 - xOffset2[s2], LEVEL - height2[s2] + 8, 0, rand(3), rand(2) + 1, 0, 0);
          }else if(s2 == 14 || s2 == 15){
            bornBlood(x2 * 128/64 - 13 - xOffset2[s2], LEVEL - height2[s2] + 14, 0, rand(3), rand(2) + 1, 0, 0);
          }else if(s2 == 16){
            for(int i = 0; i < 40; i ++){
              bornBlood(x2 * 128/64 - 13 - xOffset2[s2], LEVEL - height2[s2] + 14,
                        -rand(8) + 6, rand(7) - 7, 1, 0, 0);
            }
          }else if(s2 == 17 || s2 == 18 || s2 == 19){
            bornBlood(x2 * 128/64 - 3 - xOffset2[s2], LEVEL - height2[s2] + 5, 0, rand(3), rand(2) + 1, 0, 0);
          }
        }
      }
    }

    // The round ends only when a fighter at 0 life is back in state 0, the fight is still on and
    // no combo is running.
    if((life1 <= 0 && s1 == 0 ||
       life2 <= 0 && s2 == 0) &&
       IsFight && IsCombo1 == false && IsCombo2 == false)//конец раунда
      {
        IsMissing = false;
        IsCombo1 = false;
        IsCombo2 = false;

        IsForward1 = false;
        IsForward2 = false;
        IsBack1 = false;
        IsBack2 = false;

        IsFight = false;

        // All fight tables are dropped before the death sets load, so their memory can be
        // reclaimed first. From here on these arrays hold the death animations.
        player1 = null;
        width1 = null;
        height1 = null;
        statesExchange1 = null;
        xOffset1 = null;
        yOffset1 = null;
        bodyX11 = null;
        bodyX21 = null;
        offset1 = null;
        priority1 = null;

        player2 = null;
        width2 = null;
        height2 = null;
        statesExchange2 = null;
        xOffset2 = null;
        yOffset2 = null;
        bodyX12 = null;
        bodyX22 = null;
        offset2 = null;
        priority2 = null;

        //загрузка анимаций смерти
        int cadrs = 0, states = 0;

        // Scan length, frame count and state count of each body's death set. A body outside 0 to 6
        // leaves scanLength1 as it was.
        if(bodyNumber1 == 0){
             scanLength1 = 200;
             cadrs = 20;
             states = 40;
        }else           if(bodyNumber1 == 1){
            scanLength1 = 154;
            cadrs = 18;
            states = 40;
        }else           if(bodyNumber1 == 2){
            scanLength1 = 229;
            cadrs = 18;
            states = 55;
        }else           if(bodyNumber1 == 3){
            scanLength1 = 143;
            cadrs = 14;
            states = 45;
        }else           if(bodyNumber1 == 4){
            scanLength1 = 248;
            cadrs = 21;
            states = 45;
        }else           if(bodyNumber1 == 5){
            scanLength1 = 231;
            cadrs = 17;
            states = 39;
        }else           if(bodyNumber1 == 6){
            scanLength1 = 158;
            cadrs = 14;
            states = 47;
        }

      LoadFighterImage("/img" + bodyNumber1 + "_deth.fat", cadrs, false);
      LoadFighterArrays("/" + bodyNumber1 + "_deth.bin", states, false);

      // cadrs and states are not reset, so for a body outside 0 to 6 player 2 reuses player 1's
      // values.
      if(bodyNumber2 == 0){
             scanLength2 = 200;
             cadrs = 20;
             states = 40;
        }else           if(bodyNumber2 == 1){
            scanLength2 = 154;
            cadrs = 18;
            states = 40;
        }else           if(bodyNumber2 == 2){
            scanLength2 = 229;
            cadrs = 18;
            states = 55;
        }else           if(bodyNumber2 == 3){
            scanLength2 = 143;
            cadrs = 14;
            states = 45;
        }else           if(bodyNumber2 == 4){
            scanLength2 = 248;
            cadrs = 21;
            states = 45;
        }else           if(bodyNumber2 == 5){
            scanLength2 = 231;
            cadrs = 17;
            states = 39;
        }else           if(bodyNumber2 == 6){
            scanLength2 = 158;
            cadrs = 14;
            states = 47;
        }

      LoadFighterImage("/img" + bodyNumber2 + "_deth.fat", cadrs, true);
      LoadFighterArrays("/" + bodyNumber2 + "_deth.bin", states, true);

      // Player 1 goes to state 2 while player 2's next win stays within NUMBER_OF_ROUNDS / 2. With
      // 3 rounds the first loss does (0 + 1 <= 1) and the second sets up the fatality (2 <= 1
      // fails). REGIME 2 and 3 always go to the fatality. The winner takes state 5 and the loser's
      // life is pinned at 0.
      if(life1 <= 0){
       if(win2 + 1 <= NUMBER_OF_ROUNDS / 2 && REGIME != 2 && REGIME != 3){
        s1 = 2;
       }
       else {
        s1 = 0;
        IsFatality1 = true;
        IsWaitForFatality = true;
       }
       s2 = 5;
       life1 = 0;
      }

      // Same rule for player 2, using win1.
      if(life2 <= 0){
       if(win1 + 1 <= NUMBER_OF_ROUNDS / 2 && REGIME != 2 && REGIME != 3){
         s2 = 2;
       }
       else {
        s2 = 0;
        IsFatality2 = true;
        IsWaitForFatality = true;
       }
       s1 = 5;
       life2 = 0;
      }
    }
}

}
