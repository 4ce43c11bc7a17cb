import javax.microedition.lcdui.Canvas;

/**
 * Each effect is kept in parallel fixed-size arrays, and a slot whose X is -1 is free.
 */
public class Universal extends Canvas implements Runnable {

    //PRIVATE DATA.

 private static int GENERAL_STATE_OF_SCREEN;
    
 private byte [] width1;
    private byte [] width2;
    
 private int x1;
    private int s1;
    private int x2;
    private int s2;
    
    //Количество и диапазон частиц.
 private int NUMBER_OF_PARTICLES;
    private int PARTICLE_LEFT_BORDER;
    private int PARTICLE_RIGHT_BORDER;
    private int PARTICLE_UP_BORDER;
    private int PARTICLE_DOWN_BORDER;
 
    //Параметры частиц.
 private int [] particleX;
    private int [] particleY;
    private int [] particleVX;
    private int [] particleVY;
    private int [] particleSize;
    
    //Количество лёгких частиц.
 private int NUMBER_OF_FREE_PARTICLES;
    
    //Параметры лёгких частиц.
 private int [] freeParticleX;
    private int [] freeParticleY;
    private int [] freeParticleVX;
    private int [] freeParticleVY;
    private int [] freeParticleSize;
    
    //Параметры частиц жизни.
 private int LIFE_NUMBER_OF_PARTICLES;
    
    private int [] lifeParticleX;
    private int [] lifeParticleY;
    private int [] lifeParticleVX;
    
    //Количество и диапазон мух.
 private int FLY_NUMBER1;
    private int FLY_NUMBER2;
    private int FLY_NUMBER3;
    private int FLY_NUMBER4;
    private int FLY_NUMBER5;
    private int FATALITY_NUMBER_OF_FLYS;
    
    private int FLY_LEFT_BORDER1;
    private int FLY_LEFT_BORDER2;
    private int FLY_LEFT_BORDER3;
    private int FLY_LEFT_BORDER4;
    private int FLY_LEFT_BORDER5;
    
    private int FLY_RIGHT_BORDER1;
    private int FLY_RIGHT_BORDER2;
    private int FLY_RIGHT_BORDER3;
    private int FLY_RIGHT_BORDER4;
    private int FLY_RIGHT_BORDER5;
    
    private int FLY_UP_BORDER1;
    private int FLY_UP_BORDER2;
    private int FLY_UP_BORDER3;
    private int FLY_UP_BORDER4;
    private int FLY_UP_BORDER5;
    
    private int FLY_DOWN_BORDER1;
    private int FLY_DOWN_BORDER2;
    private int FLY_DOWN_BORDER3;
    private int FLY_DOWN_BORDER4;
    private int FLY_DOWN_BORDER5;
    
    private int FLY_FATALITY_LEFT_BORDER;
    private int FLY_FATALITY_RIGHT_BORDER;
    private int FLY_FATALITY_UP_BORDER;
    private int FLY_FATALITY_DOWN_BORDER;
    
    private int FLY_VX_INTERVAL;
    private int FLY_VY_INTERVAL;
    
    //Параметры мух.
 private int [] flyX;
    private int [] flyY;
    private int [] flyVX;
    private int [] flyVY;
    private int [] flySize;
    private int [] flyColor;
 
    //Параметры мух при финише.
 private int [] fatality_flyX;
    private int [] fatality_flyY;
    private int [] fatality_flyVX;
    private int [] fatality_flyVY;
    private int [] fatality_flySize;
    private int [] fatality_flyColor;
    
    //Количество и диапазон макси-частиц крови.
    private int NUMBER_OF_BLOOD_PARTICLES;
    private int G;
    private int BLOOD_LEFT_BORDER;
    private int BLOOD_RIGHT_BORDER;
    private int BLOOD_UP_BORDER;
    private int BLOOD_DOWN_BORDER;
    
    //Параметры макси-частиц крови.
 private int [] bloodX;
    private int [] bloodY;
    private int [] bloodVX;
    private int [] bloodVY;
    private int [] bloodSize;
    
    private int [] bloodMissX;
    private int [] bloodMissY;
    private int [] bloodMissVX;
    private int [] bloodMissVY;
    private int [] bloodMissSize;
    
    //Параметры BACKGROUND.
 private int BG_NUMBER;
    private int [] VINE_X;
    private int [] VINE_Y2;
    private int NUMBER_OF_VINE_PARTICLE_PLACES;
    
    //Состояние таблички 'FIGHT!' и 'FATALITY'.
 private int FIGHT_LABLE_NUMBER_OF_VISIBLE_STATES;
    private int FATALITY_LABLE_NUMBER_OF_VISIBLE_STATES;
    
    private int fight_lable_state;
    private int fatality_lable_state;
    
    /**
     * The five groups fill consecutive index ranges of the same fly arrays. Those arrays are not
     * allocated here and must already hold at least FLY_NUMBER1 + ... + FLY_NUMBER5 entries.
     */
    private void initializeFlys(){
        int i;
        
     //Первая группа мух.
     for(i = 0; i < FLY_NUMBER1; i++){
            flyX[i] = FLY_LEFT_BORDER1 + rand(FLY_RIGHT_BORDER1 - FLY_LEFT_BORDER1);
            flyY[i] = FLY_UP_BORDER1 + rand(FLY_DOWN_BORDER1 - FLY_UP_BORDER1);
            // Rerolls until nonzero, so every fly moves on both axes. For example an interval of 6
            // gives rand(6) - 3. An interval for which rand can only return FLY_VX_INTERVAL/2
            // would never end this loop.
            flyVX[i] = 0; while(flyVX[i] == 0){ flyVX[i] = rand(FLY_VX_INTERVAL) - FLY_VX_INTERVAL/2; }
            flyVY[i] = 0; while(flyVY[i] == 0){ flyVY[i] = rand(FLY_VY_INTERVAL) - FLY_VY_INTERVAL/2; }
            flySize[i] = 1;
            
            if(rand(2)==1){ flyColor[i] = 8361070; } //0x007f946e
            else{ flyColor[i] = 5529671; } //0x00546047
     }
     
     //Вторая группа мух.
     for(i = FLY_NUMBER1; i < FLY_NUMBER1 + FLY_NUMBER2; i++){
            flyX[i] = FLY_LEFT_BORDER2 + rand(FLY_RIGHT_BORDER2 - FLY_LEFT_BORDER2);
            flyY[i] = FLY_UP_BORDER2 + rand(FLY_DOWN_BORDER2 - FLY_UP_BORDER2);
            flyVX[i] = 0; while(flyVX[i] == 0){ flyVX[i] = rand(FLY_VX_INTERVAL) - FLY_VX_INTERVAL/2; }
            flyVY[i] = 0; while(flyVY[i] == 0){ flyVY[i] = rand(FLY_VY_INTERVAL) - FLY_VY_INTERVAL/2; }
            flySize[i] = 1;
            
            if(rand(2)==1){ flyColor[i] = 8361070; } //0x007f946e
            else{ flyColor[i] = 5529671; } //0x00546047
     }
     
     //Третья группа мух.
     for(i = FLY_NUMBER1 + FLY_NUMBER2; i < FLY_NUMBER1 + FLY_NUMBER2 + FLY_NUMBER3; i++){
            flyX[i] = FLY_LEFT_BORDER3 + rand(FLY_RIGHT_BORDER3 - FLY_LEFT_BORDER3);
            flyY[i] = FLY_UP_BORDER3 + rand(FLY_DOWN_BORDER3 - FLY_UP_BORDER3);
            flyVX[i] = 0; while(flyVX[i] == 0){ flyVX[i] = rand(FLY_VX_INTERVAL) - FLY_VX_INTERVAL/2; }
            flyVY[i] = 0; while(flyVY[i] == 0){ flyVY[i] = rand(FLY_VY_INTERVAL) - FLY_VY_INTERVAL/2; }
            flySize[i] = 1;
            
            if(rand(2)==1){ flyColor[i] = 8361070; } //0x007f946e
            else{ flyColor[i] = 5529671; } //0x00546047
     }
     
     //Четвёртая группа мух.
     for(i = FLY_NUMBER1 + FLY_NUMBER2 + FLY_NUMBER3; i < FLY_NUMBER1 + FLY_NUMBER2 + FLY_NUMBER3 + FLY_NUMBER4; i++){
            flyX[i] = FLY_LEFT_BORDER4 + rand(FLY_RIGHT_BORDER4 - FLY_LEFT_BORDER4);
            flyY[i] = FLY_UP_BORDER4 + rand(FLY_DOWN_BORDER4 - FLY_UP_BORDER4);
            flyVX[i] = 0; while(flyVX[i] == 0){ flyVX[i] = rand(FLY_VX_INTERVAL) - FLY_VX_INTERVAL/2; }
            flyVY[i] = 0; while(flyVY[i] == 0){ flyVY[i] = rand(FLY_VY_INTERVAL) - FLY_VY_INTERVAL/2; }
            flySize[i] = 1;
            
            if(rand(2)==1){ flyColor[i] = 8361070; } //0x007f946e
            else{ flyColor[i] = 5529671; } //0x00546047
     }
     
     //Пятая группа мух.
     for(i = FLY_NUMBER1 + FLY_NUMBER2 + FLY_NUMBER3 + FLY_NUMBER4; i < FLY_NUMBER1 + FLY_NUMBER2 + FLY_NUMBER3 + FLY_NUMBER4 + FLY_NUMBER5; i++){
            flyX[i] = FLY_LEFT_BORDER5 + rand(FLY_RIGHT_BORDER5 - FLY_LEFT_BORDER5);
            flyY[i] = FLY_UP_BORDER5 + rand(FLY_DOWN_BORDER5 - FLY_UP_BORDER5);
            flyVX[i] = 0; while(flyVX[i] == 0){ flyVX[i] = rand(FLY_VX_INTERVAL) - FLY_VX_INTERVAL/2; }
            flyVY[i] = 0; while(flyVY[i] == 0){ flyVY[i] = rand(FLY_VY_INTERVAL) - FLY_VY_INTERVAL/2; }
            flySize[i] = 1;
            
            if(rand(2)==1){ flyColor[i] = 8361070; } //0x007f946e
            else{ flyColor[i] = 5529671; } //0x00546047
     }
    }
    
    /**
     * Allocates new arrays on every call, replacing any earlier fatality flies.
     */
    private void initializeFatalityFlys(){
        int i;
        
        fatality_flyX = new int[FATALITY_NUMBER_OF_FLYS];
        fatality_flyY = new int[FATALITY_NUMBER_OF_FLYS];
        fatality_flyVX = new int[FATALITY_NUMBER_OF_FLYS];
        fatality_flyVY = new int[FATALITY_NUMBER_OF_FLYS];
        fatality_flySize = new int[FATALITY_NUMBER_OF_FLYS];
        fatality_flyColor = new int[FATALITY_NUMBER_OF_FLYS];

     for(i = 0; i < FATALITY_NUMBER_OF_FLYS; i++){
            fatality_flyX[i] = FLY_FATALITY_LEFT_BORDER + rand(FLY_FATALITY_RIGHT_BORDER - FLY_FATALITY_LEFT_BORDER);
            fatality_flyY[i] = FLY_FATALITY_UP_BORDER + rand(FLY_FATALITY_DOWN_BORDER - FLY_FATALITY_UP_BORDER);
            fatality_flyVX[i] = 0; while(fatality_flyVX[i] == 0){ fatality_flyVX[i] = rand(FLY_VX_INTERVAL) - FLY_VX_INTERVAL/2; }
            fatality_flyVY[i] = 0; while(fatality_flyVY[i] == 0){ fatality_flyVY[i] = rand(FLY_VY_INTERVAL) - FLY_VY_INTERVAL/2; }
            fatality_flySize[i] = 1;
            
            if(rand(2)==1){ fatality_flyColor[i] = 8361070; } //0x007f946e
            else{ fatality_flyColor[i] = 5529671; } //0x00546047
     }
    }
    
    /**
     * Marks every slot empty; the arrays must already be allocated with at least
     * NUMBER_OF_FREE_PARTICLES entries.
     */
    private void initializeFreeParticles(){
        int i;
        
     for(i = 0; i < NUMBER_OF_FREE_PARTICLES; i++){
            freeParticleX[i] = -1;
            freeParticleY[i] = -1;
            freeParticleVX[i] = 0;
            freeParticleVY[i] = 0;
            freeParticleSize[i] = 0;
     }
    }
    
    private void processParticles(){
     //АЛГОРИТМ ПРОПИСАН!
    for(int i = 0; i < NUMBER_OF_PARTICLES; i++){
         if(particleX[i] != -1){
               particleX[i] += particleVX[i];
     particleY[i] += particleVY[i];
     
     // Gravity is a fixed 1 per tick on background 3 or in screen state 1, and G otherwise. It is
     // added after the move, so it takes effect on the next tick.
     if((BG_NUMBER == 3) || (GENERAL_STATE_OF_SCREEN == 1)){ particleVY[i]++; }
     else{ particleVY[i] += G; }
     
     // Any negative coordinate clears the slot. This keeps -1 in X free to mean an empty slot,
     // which every process method tests before moving anything.
     if((particleX[i] < 0) || (particleY[i] < 0)){
              particleX[i] = -1;
        particleY[i] = -1;
        particleVX[i] = 0;
        particleVY[i] = 0;
        particleSize[i] = 0;
           }else{
        if(BG_NUMBER == 1){
               boolean flag = false;
       //Обрубить частицы крови, попавшие на лианы.
       for(int j = 0; j < NUMBER_OF_VINE_PARTICLE_PLACES; j++){
              // flag records whether the particle sits in the column of any vine. Such a particle
              // is never cut by the borders below, only by passing below that vine's VINE_Y2.
              if(flag == false){ if(particleX[i] == VINE_X[j]){ flag = true; } }
        if((particleX[i] == VINE_X[j]) && (particleY[i] > VINE_Y2[j])){
             particleX[i] = -1;
          particleY[i] = -1;
          particleVX[i] = 0;
          particleVY[i] = 0;
          particleSize[i] = 0;
          }
       }
       if(flag == false){
              if((particleX[i] < PARTICLE_LEFT_BORDER) || (particleX[i] > PARTICLE_RIGHT_BORDER)
           || (particleY[i] < PARTICLE_UP_BORDER) || (particleY[i] > PARTICLE_DOWN_BORDER)){
             particleX[i] = -1;
          particleY[i] = -1;
          particleVX[i] = 0;
          particleVY[i] = 0;
          particleSize[i] = 0;
          }
       }
        }else if(((BG_NUMBER == 3) || (GENERAL_STATE_OF_SCREEN == 1) || (GENERAL_STATE_OF_SCREEN == 0)) && ((particleVY[i] > 0)) || (particleX[i] < PARTICLE_LEFT_BORDER) || (particleX[i] > PARTICLE_RIGHT_BORDER)
           || (particleY[i] < PARTICLE_UP_BORDER) || (particleY[i] > PARTICLE_DOWN_BORDER)){
             particleX[i] = -1;
          particleY[i] = -1;
          particleVX[i] = 0;
          particleVY[i] = 0;
          particleSize[i] = 0;
        }
           }
         }
      }
   }
   
   private void processFreeParticles(){
     //АЛГОРИТМ ПРОПИСАН!
    int i;
    for(i = 0; i < NUMBER_OF_FREE_PARTICLES; i++){
       if(freeParticleX[i] != -1){
     freeParticleX[i] += freeParticleVX[i];
     freeParticleY[i] += freeParticleVY[i];
     
     if(GENERAL_STATE_OF_SCREEN == 8){
              if((fight_lable_state == -FIGHT_LABLE_NUMBER_OF_VISIBLE_STATES) && (fatality_lable_state == -FATALITY_LABLE_NUMBER_OF_VISIBLE_STATES)){ //Обе таблички в крайнем состоянии: граница задаётся позициями x1 и x2.
                    // x1 * 128/64 is x1 * 2, since the multiplication runs first. For example x1 =
                    // 10 and width1[s1] = 12 puts the left edge at 20 + 12 - 1 = 31. Only a
                    // particle still moving toward an edge is cleared; one moving away keeps
                    // flying.
                    if(   ((freeParticleX[i] < x1 * 128/64 + width1[s1] - 1) && (freeParticleVX[i] < 0)) || ((freeParticleX[i] > x2 * 128/64 - width2[s2]/2 + 1) && (freeParticleVX[i] > 0))   ){
           freeParticleX[i] = -1;
           freeParticleY[i] = -1;
           freeParticleVX[i] = 0;
           freeParticleVY[i] = 0;
           freeParticleSize[i] = 0;
                  }
           }else{ //Иначе граница проходит по центру экрана.
            // The split is at x 64, and a particle exactly at 64 counts as left of it.
            if(((freeParticleX[i] <= 64) && (freeParticleVX[i] < 0)) || ((freeParticleX[i] > 64) && (freeParticleVX[i] > 0))){
           freeParticleX[i] = -1;
           freeParticleY[i] = -1;
           freeParticleVX[i] = 0;
           freeParticleVY[i] = 0;
           freeParticleSize[i] = 0;
                 }
           }
     }else{
              // Outside state 8 only X is tested, and only in the direction of travel. A particle
              // with VX 0 never leaves.
              if((freeParticleVX[i] < 0) && (freeParticleX[i] < 0) || (freeParticleVX[i] > 0) && (freeParticleX[i] > 128)){
           freeParticleX[i] = -1;
           freeParticleY[i] = -1;
           freeParticleVX[i] = 0;
           freeParticleVY[i] = 0;
           freeParticleSize[i] = 0;
           }
     }
       }
    }
   }
   
   private void processLifeParticles(){
     //АЛГОРИТМ ПРОПИСАН!
    int i;
    for(i = 0; i < LIFE_NUMBER_OF_PARTICLES; i++){
       if(lifeParticleX[i] != -1){
     lifeParticleX[i] += lifeParticleVX[i];
     
              // Life particles move only in X and are cleared once X leaves 0..126.
              if((lifeParticleX[i] < 0) || (lifeParticleX[i] >= 127)){
           lifeParticleX[i] = -1;
           lifeParticleY[i] = -1;
           lifeParticleVX[i] = 0;
      }
       }
    }
   }
   
   private void processBlood(){
     //АЛГОРИТМ ПРОПИСАН!
    int i;
    // The blood and bloodMiss arrays share index i, so both sets must hold at least
    // NUMBER_OF_BLOOD_PARTICLES entries. For example, with VY = -3 and G = 1, Y moves by -3, -2,
    // -1, 0, 1 on successive ticks.
    for(i = 0; i < NUMBER_OF_BLOOD_PARTICLES; i++){
       if(bloodX[i] != -1){
     bloodX[i] += bloodVX[i];
     bloodY[i] += bloodVY[i];
     bloodVY[i] += G;
     
     if((bloodX[i] < BLOOD_LEFT_BORDER) || (bloodX[i] > BLOOD_RIGHT_BORDER)
        || (bloodY[i] < BLOOD_UP_BORDER) || (bloodY[i] > BLOOD_DOWN_BORDER)){
        bloodX[i] = -1;
        bloodY[i] = -1;
        bloodVX[i] = 0;
        bloodVY[i] = 0;
        bloodSize[i] = 0;
        }
       }
       
       // Checked separately from bloodX, so a slot may be empty in one set and live in the other.
       if(bloodMissX[i] != -1){
     bloodMissX[i] += bloodMissVX[i];
     bloodMissY[i] += bloodMissVY[i];
     bloodMissVY[i] += G;
     
     if((bloodMissX[i] < BLOOD_LEFT_BORDER) || (bloodMissX[i] > BLOOD_RIGHT_BORDER)
        || (bloodMissY[i] < BLOOD_UP_BORDER) || (bloodMissY[i] > BLOOD_DOWN_BORDER)){
        bloodMissX[i] = -1;
        bloodMissY[i] = -1;
        bloodMissVX[i] = 0;
        bloodMissVY[i] = 0;
        bloodMissSize[i] = 0;
        }
       }
    }
    
   }
   
   /**
    * Marks every slot empty; the arrays must already be allocated with at least
    * LIFE_NUMBER_OF_PARTICLES entries.
    */
   private void initializeLifeParticles(){
        int i;
        
     for(i = 0; i < LIFE_NUMBER_OF_PARTICLES; i++){
            lifeParticleX[i] = -1;
            lifeParticleY[i] = -1;
            lifeParticleVX[i] = 0;
     }
    }
}
