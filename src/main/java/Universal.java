import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Random;
import java.util.Timer;
import java.util.TimerTask;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.media.Manager;
import javax.microedition.media.Player;
import javax.microedition.media.control.VolumeControl;
import javax.microedition.rms.RecordEnumeration;
import javax.microedition.rms.RecordStore;
import javax.microedition.rms.RecordStoreException;
import javax.microedition.rms.RecordStoreNotOpenException;

/**
 * Universal is both the drawing surface and a Runnable. It keeps almost all game state in the
 * fields below; the static ones are shared across instances.
 *
 * Canvas that also runs as a Runnable; CHANGE_SCREEN posts it back through display.callSerially
 * after each screen switch.
 *
 * Canvas that also serves as its own tick task. Each run() call advances the state for the current
 * screen by at most one step, then repaints. The 128-pixel width and the 64 centre used throughout
 * assume a 128-pixel-wide screen.
 *
 * Game canvas holding both fighters' state. Player 1 faces right, so its front edge is x*2 +
 * width. Player 2 faces left, so its front edge is x*2 - width.
 *
 * Game canvas that routes all key input by GENERAL_STATE_OF_SCREEN and SUBSCREEN. State 2 holds
 * the menus and state 8 the fight. Both state fields and IsPaused are static, so every instance
 * shares them.
 *
 * Each effect is kept in parallel fixed-size arrays, and a slot whose X is -1 is free.
 *
 * Canvas that drives the menus by switching SUBSCREEN and loads the pixel buffers for the chosen
 * fight background.
 */
public class Universal extends Canvas implements Runnable{
    
//-------------------------------------------------------------------------
//time functions

    // Counts label ticks every five seconds until the fourth label is reached
    static class LableTimerTask extends TimerTask{
    	
        /**
         * The owner must be non-null; run dereferences it on every tick.
         */
        public LableTimerTask(Universal universal) {
			owner = universal;
		}

		/**
		 * Each run advances the label counter once and, unless the count has reached 4, queues the
		 * next step.
		 */
		public void run() {
			// This runs on the Timer's background thread, so lable_number changes outside whatever
			// thread drives the canvas and Runnable loop.
			owner.lable_number++;
			// The chain stops only when the increment lands exactly on 4. Starting from 0, that
			// takes four runs: three reschedules, with the last run 15 seconds after the first.
			if(owner.lable_number!=4){
				// A TimerTask can be scheduled only once, and scheduling it again throws
				// IllegalStateException. So each step builds a fresh task instead of rescheduling
				// this one.
				owner.lableTimerTask=new LableTimerTask(owner);
				// This is a one-shot schedule, not a fixed-rate repeat. Each 5000 ms delay is
				// counted from the end of the previous run, so the steps are 5 seconds apart plus
				// run time. The task is queued on owner.timer, which must still hold a Timer that
				// has not been cancelled, or schedule throws IllegalStateException.
				owner.timer.schedule(owner.lableTimerTask,5000L);
			   }
		}

		/**
		 * Final, so every task in a chain points at the same Universal and rereads its current
		 * timer and lable_number when it runs.
		 */
		private final Universal owner;
    }
       
//-------------------------------------------------------------------------
//variables

    private static final int KEY_SOFTKEY2 = -7;
    /**
     * Raw key codes are negative, so they cannot equal the positive codes Canvas defines for
     * KEY_NUM0 to KEY_NUM9, KEY_STAR and KEY_POUND.
     */
    private static final int KEY_SOFTKEY1 = -6;
    /**
     * One Timer, whose single background thread runs the label tasks one after another.
     */
    //	+++++++++++++++++++++++++++++++++++++++++++++++++
    private Timer timer;
    /**
     * Holds the most recently scheduled label task. Each run replaces it before scheduling, so
     * this field is the pending step to cancel to stop the chain.
     */
    private LableTimerTask lableTimerTask;
    /**
     * Blank finals from here on must each be assigned exactly once in every constructor, or the
     * class does not compile.
     */
    private final boolean IS_TRANSPARENT;
    private final int MapY;
    /**
     * Public finals, readable by other classes but fixed once the constructor has run.
     */
    public final int ALPHA;
    public final int RED;
    public final int RED1;
    public final int RED2;
    public final int GREY;
    public final int WHITE;
    public final int COCOON;
    public final int LASER;
    public final int SPARCLE_BACK;
    public final int SPARCLE_FRONT;
    public final int VINE_COLOR;
    public final int FLY_COLOR1;
    public final int FLY_COLOR2;
    public final int NIGHT_SKY;
    public final int BORDER_COLOR;
    public final int INTERFACE_BACKGROUND;
    public final int INTERFACE_SUPER_COUNTER;
    public final int INTERFACE_SUPER_ACTIVE_COUNTER;
    public final int MENU_RED;
    public final int ROUND_RED;
    private final int SW;
    private final int SH;
    /**
     * LEVEL is not final, unlike the size constants around it, so it can be assigned after
     * construction.
     */
    // Файтинг - общие параметры
    private int LEVEL;
    private final int MAXH;
    private final int MAXW;
    private final int MAXLIFE;
    private final int LEFTBORDER;
    private final int RIGHTBORDER;
    private final int CHUCK_STEP;
    private final int CHUCK_ANGLE_STEP;
    private final int CHUCK_Y;
    private final int CHUCK_SIZE;
    private final int CHUCK_NUMBER_OF_CADRS;
    private final int STRAP_Y;
    private final int BULLET_STEP;
    private final int BULLET_Y1;
    private final int BULLET_Y2;
    /**
     * LASER_HEIGHT is not final, unlike the other bullet constants, so it can be assigned after
     * construction.
     */
    private int LASER_HEIGHT;
    private final int AXE_STEP;
    private final int AXE_Y;
    private final int AXE_SIZE;
    private final int AXE_NUMBER_OF_CADRS;
    private final int GRENADE_STEP;
    private final int GRENADE_Y;
    private final int GRENADE_SIZE;
    private final int GRENADE_NUMBER_OF_CADRS;
    private final int EXPLODE_X_SIZE;
    private final int EXPLODE_Y_SIZE;
    private final int EXPLODE_NUMBER_OF_CADRS;
    private final int EXPLODE_Y_VALUE;
    /**
     * Static, so GENERAL_STATE_OF_SCREEN and SUBSCREEN are shared by every Universal instance
     * rather than held per canvas.
     */
    // Общие переменные (всех экранов)
    //PRIVATE DATA.
    /**
     * Static, so the screen and subscreen numbers are shared by every instance, and both start at
     * 0.
     */
    private static int GENERAL_STATE_OF_SCREEN = 0;
    private static int SUBSCREEN = 0;
    // ++++++++++++++++++++++++++++++++++++++++++++++++++
    private int REGIME;
    // REGIME=0 - single player, REGIME=1 - two player, REGIME=2 - trainer, REGIME=3 cluster attack
    private int opponent_number;
    // Игровые переменные
    private int win1;
    private int win2;
    private int total_wins;
    private int total_loses;
    private int total_life_plus;
    private int total_life_minus;
    //ФОНОВЫЕ МУХИ///////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////
    //флаг победы над игроком
    private boolean IsWin;
    private int win_state;
    private int WIN_NUMBER_OF_STATES;
    private int BEFOR_FATALITY_LABLE_NUMBER_OF_STATES;
    private boolean IsFatality1;
    private boolean IsFatality2;
    //все что связанно с Fatality
    //отметки смерти игроков
    private boolean IsProcessFatality1;
    private boolean IsProcessFatality2;
    private boolean IsCompleteFatality1;
    private boolean IsCompleteFatality2;
    private boolean IsWaitForFatality;
    private int wait_for_fatality_state;
    private int WAIT_FOR_FATALITY_NUMBER_OF_STATES;
    private int[][] opponents;
    private int NUMBER_OF_USED_STATES;
    private int[] used_states;
    /**
     * Static, so this one reference is shared across all Universal instances.
     */
    private static Canvas instance;
    /**
     * Public and final, so other classes can read FontTable but never reassign it after
     * construction.
     */
    public final String FontTable;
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
    /**
     * Static, so Font and Nums are shared by every instance and stay set for as long as the class
     * is loaded.
     */
    // Фонт - массив цветов
    private static int[] Font;
    private static int[] Nums;
    // Описание состояний первого бойца
    //первый боец
    //Все переменные относящиеся к 1 игроку заканчиваются единицей...аналогично 2 игроку
    //поля, относящиеся к 1 игроку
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
    //offset - начало блока пикселей относительно начала всего...
    private int[] offset1;
    private byte[] width1;
    private byte[] height1;
    // Описание состояний второго бойца
    //второй боец
    //поля, относящиеся к 2 игроку
    private byte[] xOffset2;
    private byte[] yOffset2;
    private byte[] bodyX12;
    private byte[] bodyX22;
    private byte[] statesExchange2;
    private byte[] priority2;
    private int[] offset2;
    private byte[] width2;
    private byte[] height2;
    private int[] tempImg;
    // файтинг - позиции и жизни бойцов
    /**
     * Fighter indices, 0 to 6.
     */
    private int bodyNumber1;
    private int bodyNumber2;
    private int step11;
    private int step21;
    private int step31;
    private int step12;
    private int step22;
    private int step32;
    /**
     * Horizontal position in half pixel units. Every use doubles it with *128/64, so x1 = 30 sits at
     * pixel 60.
     */
    //x1- началная координата области всего изображения первого игрока
    //x2 - окончательная координата области всего изображения второго игрока
    //s1 - первый запрос состояния
    //s2 - второй запрос состояния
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
    private int QUERY_LENGTH;
    private int[] query;
    // Файтинг - спецудары
    /**
     * Pixel position of the launched super. Bodies 2 and 5 only launch a new one while this is -1.
     */
    private int superX1;
    private int superX2;
    private int angle1;
    private int angle2;
    private int explodeState;
    private int explodeX;
    private int explodeY;
    private int FEATtoHEAD_DAMAGE1;
    private int HANDtoHEAD_DAMAGE1;
    private int APERKOT_DAMAGE1;
    private int FEATtoBODY_DAMAGE1;
    private int HANDtoBODY_DAMAGE1;
    private int SUPER_DAMAGE1;
    private int FEATtoHEAD_DAMAGE2;
    private int HANDtoHEAD_DAMAGE2;
    private int APERKOT_DAMAGE2;
    private int FEATtoBODY_DAMAGE2;
    private int HANDtoBODY_DAMAGE2;
    private int SUPER_DAMAGE2;
    private int HEAT_OFFSET;
    private int SUPER_HEAT_ALLOWED;
    private boolean IsBack1;
    private boolean IsForward1;
    private boolean IsForward2;
    private boolean IsBack2;
    /**
     * Lowered by 10 for each super frame that lands, never below 0, and zeroed whenever state 13
     * fires.
     */
    private int Super1Counter;
    private int Super2Counter;
    private boolean IsActiveSuper1Counter;
    private boolean IsActiveSuper2Counter;
    /**
     * bornFountain skips one fountain while this is true and then clears it.
     */
    private boolean IsMissing;
    private int rating;
    // Картинки и палитры бойцов
    //изображения игроков представляют собой массив байт
    //palette - палитра
    private byte[] player1;
    private int numberOfColors1;
    private int[] palette1;
    private int scanLength1;
    private byte[] player2;
    private int numberOfColors2;
    private int[] palette2;
    private int scanLength2;
    // Файтинг - частицы
    //Количество и диапазон частиц.
    //ЧАСТИЦЫ
    //общее количество частиц
    private int NUMBER_OF_PARTICLES;
    private int PARTICLE_LEFT_BORDER;
    private int PARTICLE_RIGHT_BORDER;
    private int PARTICLE_UP_BORDER;
    private int PARTICLE_DOWN_BORDER;
    //Параметры частиц.
    /**
     * In this and the other particle pools, an X of -1 marks a free slot.
     */
    //координаты X каждой частицы
    private int[] particleX;
    //координаты Y каждой частицы
    private int[] particleY;
    //скорость по оси X каждой частицы
    private int[] particleVX;
    //скорость по оси Y каждой частицы
    private int[] particleVY;
    //радиусы голов
    private int[] particleSize;
    //цвета
    private int[] particleColor;
    //Количество лёгких частиц.
    //СВОБОДНЫЕ ЧАСТИЦЫ
    //общее количество частиц
    private int NUMBER_OF_FREE_PARTICLES;
    private int FREE_PARTICLE_Y_VARIETY;
    private int FREE_PARTICLE_Y_DOWN_OFFSET;
    private int FREE_PARTICLES_VX_VALUE;
    private int FREE_PARTICLES_VX_MIN_VALUE;
    //Параметры лёгких частиц.
    //координаты X каждой частицы
    private int[] freeParticleX;
    //координаты Y каждой частицы
    private int[] freeParticleY;
    //скорость по оси X каждой частицы
    private int[] freeParticleVX;
    //скорость по оси Y каждой частицы
    private int[] freeParticleVY;
    //радиусы голов
    private int[] freeParticleSize;
    //цвета
    private int[] freeParticleColor;
    //Параметры частиц жизни.
    //ЧАСТИЦЫ ЖИЗНИ
    //общее количество частиц
    private int LIFE_NUMBER_OF_PARTICLES;
    //life particles
    private int LIFE_PARTICLES_VX_VALUE;
    private int LIFE_PARTICLES_VX_MIN_VALUE;
    //координаты X каждой частицы
    private int[] lifeParticleX;
    //координаты Y каждой частицы
    private int[] lifeParticleY;
    //скорость по оси X каждой частицы
    private int[] lifeParticleVX;
    // мухи
    //Количество и диапазон мух.
    //МУХИ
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
    //fatality fly borders
    //Fight Fatality Settings
    private int FLY_FATALITY_LEFT_BORDER;
    private int FLY_FATALITY_RIGHT_BORDER;
    private int FLY_FATALITY_UP_BORDER;
    private int FLY_FATALITY_DOWN_BORDER;
    private int FLY_VX_INTERVAL;
    private int FLY_VY_INTERVAL;
    //Параметры мух.
    //координаты X каждой частицы
    private int[] flyX;
    //координаты Y каждой частицы
    private int[] flyY;
    //скорость по оси X каждой частицы
    private int[] flyVX;
    //скорость по оси Y каждой частицы
    private int[] flyVY;
    private int[] flySize;
    private int[] flyColor;
    //Параметры мух при финише.
    private int[] fatality_flyX;
    private int[] fatality_flyY;
    private int[] fatality_flyVX;
    private int[] fatality_flyVY;
    private int[] fatality_flySize;
    private int[] fatality_flyColor;
    // кровь
    //Количество и диапазон макси-частиц крови.
    //БРЫЗГИ КРОВИ//////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////
    //общее количество частиц
    private int NUMBER_OF_BLOOD_PARTICLES;
    //минимальное число в интервале для генерации рандомного числа
    private int VX_RANDMIN;
    //максимальное число в интервале для генерации рандомного числа
    private int VX_RANDMAX;
    //минимальное число в интервале для генерации рандомного числа
    private int VY_RANDMIN;
    //максимальное число в интервале для генерации рандомного числа
    private int VY_RANDMAX;
    //минимальное число в интервале для генерации рандомного числа
    private int SIZE_RANDMIN;
    //максимальное число в интервале для генерации рандомного числа
    private int SIZE_RANDMAX;
    private int G;
    private int VX_CORRECTION;
    private int VY_APERKOT_CORRECTION;
    private int VY_FEAT_TO_HEAD_CORRECTION;
    //===End RENDERING=================
    //Поля PROCESSING
    private int BLOOD_VOLUME1;
    private int BLOOD_VOLUME2;
    private int BLOOD_BODY_BORN_X_CORRECTION;
    private int BLOOD_BODY_BORN_Y_CORRECTION;
    private int BLOOD_LEFT_BORDER;
    private int BLOOD_RIGHT_BORDER;
    private int BLOOD_UP_BORDER;
    private int BLOOD_DOWN_BORDER;
    //Параметры макси-частиц крови.
    //координаты X каждой частицы
    private int[] bloodX;
    //координаты Y каждой частицы
    private int[] bloodY;
    //скорость по оси X каждой частицы
    private int[] bloodVX;
    //скорость по оси Y каждой частицы
    private int[] bloodVY;
    //радиусы голов
    private int[] bloodSize;
    //brut
    //координаты X каждой частицы
    private int[] bloodMissX;
    //координаты Y каждой частицы
    private int[] bloodMissY;
    //скорость по оси X каждой частицы
    private int[] bloodMissVX;
    //скорость по оси Y каждой частицы
    private int[] bloodMissVY;
    //радиусы голов
    private int[] bloodMissSize;
    // снаряды спецударов
    private int[] chuck;
    private int[] axe;
    private int[] grenade;
    private int[] explode;
    // арены
    //Параметры BACKGROUND.
    /**
     * processFlys does nothing unless this is 2.
     */
    private int BG_NUMBER;
    /**
     * Last track loaded, kept so the random theme avoids repeating it.
     */
    private int OLD_TRACK;
    private int chain_move1_step;
    private int chain_move2_step;
    private int chain_vertical_step;
    //FATALITY
    private int teeth_step;
    private boolean Is_chain_move1_step_up;
    private boolean Is_chain_move2_step_up;
    private boolean Is_chain_vertical_step_up;
    private boolean Is_teeth_step_up;
    private int TEETH_NUMBER_OF_STEPS;
    private int TEETH_NUMBER_OF_STEPS_FATALITY;
    private int STEP_UP_BACK;
    private int STEP_UP_MIDDLE;
    private int STEP_UP_FRONT;
    private int STEP_DOWN_BACK;
    private int STEP_DOWN_MIDDLE;
    private int STEP_DOWN_FRONT;
    private int CHAIN_MOVE1_NUMBER_OF_STEPS;
    private int CHAIN_MOVE1_STEP;
    private int CHAIN_MOVE2_NUMBER_OF_STEPS;
    private int CHAIN_MOVE2_STEP;
    private int CHAIN_VERTICAL_NUMBER_OF_STEPS;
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
    private int H_DOWN_FRONT;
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
    private int CHAIN_MOVE1_H;
    private int CHAIN_MOVE1_W;
    private int CHAIN_MOVE2_X;
    private int CHAIN_MOVE2_H;
    private int CHAIN_MOVE2_W;
    private int CHAIN_VERTICAL_X;
    private int CHAIN_VERTICAL_W;
    private int CHAIN_LEFT_W;
    private int CHAIN_LEFT_H;
    private int CHAIN_RIGHT_W;
    private int CHAIN_RIGHT_H;
    private int CHAIN_RIGHT_Y;
    private int CHAIN_BOTTOM_Y;
    private int CHAIN_BOTTOM_H;
    private int[] corpse;
    private int CORPSE_W;
    private int CORPSE_H;
    private int CORPSE_CORRECTION;
    private int[] fier;
    private int[] horda;
    private int[] horda1;
    private int[] sky;
    private int[] small_sky;
    private int[] sparcle_fatality;
    private int fier_state;
    private int sky_state;
    private int sparcle_fatality_state;
    private int FIER_NUMBER_OF_STATES;
    private int SKY_NUMBER_OF_STATES;
    private int SPARCLE_FATALITY_NUMBER_OF_STATES;
    private int SPARCLE_FATALITY_W;
    private int SPARCLE_FATALITY_H;
    private int[] SPARCLE_FATALITY_Y;
    private int FIER0_H;
    private int FIER1_H;
    private int FIER2_H;
    private int FIER3_H;
    private int HORDA_H;
    private int HORDA_Y;
    private int HORDA1_H;
    private int HORDA1_Y;
    private int SKY_H;
    private int SPARCLE_VY_VIRIETY;
    private int SPARCLE_VY_MIN;
    private int NUMBER_OF_FATALITY_SPARKLES;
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
    private int COCOON_FATALITY_NUMBER_OF_STATES;
    private int COCOON1_STEP;
    private int COCOON2_STEP;
    private int COCOON3_STEP;
    private int COCOON4_STEP;
    private int COCOON5_STEP;
    private int COCOON1_NUMBER_OF_STEPS;
    private int COCOON2_NUMBER_OF_STEPS;
    private int COCOON3_NUMBER_OF_STEPS;
    private int COCOON4_NUMBER_OF_STEPS;
    private int COCOON5_NUMBER_OF_STEPS;
    private int COCOON1_Y;
    private int COCOON2_Y;
    private int COCOON3_Y;
    private int COCOON4_Y;
    private int COCOON5_Y;
    private int COCOON1_X;
    private int COCOON2_X;
    private int COCOON3_X;
    private int COCOON4_X;
    private int COCOON5_X;
    private int COCOON1_W;
    private int COCOON2_W;
    private int COCOON3_W;
    private int COCOON4_W;
    private int COCOON5_W;
    private int COCOON1_H;
    private int COCOON2_H;
    private int COCOON3_H;
    private int COCOON4_H;
    private int COCOON5_H;
    private int COCOON1_LINE_X_OFFSET;
    private int COCOON3_LINE_X_OFFSET;
    private int COCOON4_LINE_X_OFFSET;
    private int[] vine_up;
    private int[] vine;
    private int[] vine_down;
    private int[] vine_fountain1;
    private int[] vine_fountain2;
    private int[] vine_fountain3;
    private int[] vine_fountain4;
    private int vine_state;
    private int vine_fatality_state;
    private final int VINE_CUT_LEVEL;
    private final int VINE_UP_H;
    private final int VINE_H;
    private final int VINE_Y;
    private final int VINE_DOWN_H;
    private final int VINE_FOUNTAIN1_W;
    private final int VINE_FOUNTAIN2_W;
    private final int VINE_FOUNTAIN3_W;
    private final int VINE_FOUNTAIN4_W;
    private final int VINE_FOUNTAIN1_H;
    private final int VINE_FOUNTAIN2_H;
    private final int VINE_FOUNTAIN3_H;
    private final int VINE_FOUNTAIN4_H;
    private final int VINE_FOUNTAIN1_Y;
    private final int VINE_FOUNTAIN2_Y;
    private final int VINE_FOUNTAIN3_Y;
    private final int VINE_FOUNTAIN4_Y;
    private final int VINE_NUMBER_OF_STATES;
    private int VINE_FATALITY_NUMBER_OF_STATES;
    private int VINE_FATALITY_STEP;
    private int[] VINE_X;
    private int[] VINE_Y1;
    private int[] VINE_Y2;
    private int NUMBER_OF_VINE_PARTICLE_PLACES;
    private int FIGHT_LABLE_NUMBER_OF_STATES;
    private int FIGHT_LABLE_X;
    private int FIGHT_LABLE_Y;
    private int FIGHT_LABLE_W;
    private int FIGHT_LABLE_H;
    private int FIGHT_LABLE_STEP;
    private int FIGHT_LABLE_FREE_PARTICLE_VX_VARIETY;
    private int FIGHT_LABLE_VX_MIN_VALUE;
    private int FIGHT_LABLE_FREE_PARTICLE_MAX_SIZE;
    private int FIGHT_LABLE_FREE_PARTICLES_FOR_ONE_STEP;
    //Состояние таблички 'FIGHT!' и 'FATALITY'.
    private int FIGHT_LABLE_NUMBER_OF_VISIBLE_STATES;
    private int FATALITY_LABLE_NUMBER_OF_STATES;
    private int FATALITY_LABLE_X;
    private int FATALITY_LABLE_Y;
    private int FATALITY_LABLE_W;
    private int FATALITY_LABLE_H;
    private int FATALITY_LABLE_STEP;
    private int FATALITY_LABLE_FREE_PARTICLE_VX_VARIETY;
    private int FATALITY_LABLE_VX_MIN_VALUE;
    private int FATALITY_LABLE_FREE_PARTICLE_MAX_SIZE;
    private int FATALITY_LABLE_FREE_PARTICLES_FOR_ONE_STEP;
    private int FATALITY_LABLE_NUMBER_OF_VISIBLE_STATES;
    private int FATALITY_LABLE_NUMBER_OF_VISIBLE_STATES_WIN_LOSE;
    private int WINNER_LABLE_Y;
    private int FINISH_LABLE_Y;
    private int WIN_LEVEL;
    private int WIN_X;
    private int WIN_LABLE_Y;
    private int PAUSE_LABLE_Y;
    /**
     * Public and static, so any class can read or set IsPaused without a Universal instance.
     */
    public static boolean IsPaused;
    private int fight_lable_state;
    private int[] fight_lable;
    private int fatality_lable_state;
    private int[] fatality_lable;
    private boolean IsSavePlayer1;
    /**
     * Incremented only by LableTimerTask, which stops rescheduling once this reaches 4.
     */
    private int lable_number;
    private int INTERFACE1_BEGIN;
    private int INTERFACE1_END;
    private int INTERFACE2_BEGIN;
    private int INTERFACE2_END;
    private int INTERFACE_BORDER_W;
    private int INTERFACE_BORDER_H;
    private int INTERFACE_BORDER_Y;
    private int INTERFACE_LIFE_H;
    private int INTERFACE_LIFE_Y;
    private int INTERFACE_SUPER_H;
    private int INTERFACE_SUPER_Y;
    private int BOSS_H;
    private int BOSS_Y;
    private int SPLASH_FIRE_H;
    private int SPLASH_FIRE_W;
    private int SPLASH_WORM_Y;
    private int SPLASH_LOGO_Y;
    private int splash_fire_state;
    private int[] boss;
    private int[] splash_fire;
    private int NETSOFTWARE_W;
    private int NETSOFTWARE_H;
    private int NETSOFTWARE_X;
    private int NETSOFTWARE_Y;
    private int[] netsoftware;
    private boolean IsMiniMenu;
    private int TOMB_FRONT_H;
    private int TOMB_MIDDLE_H;
    private int TOMB_BACK_H;
    private int TOMB_FRONT_Y;
    private int TOMB_MIDDLE_Y;
    private int TOMB_BACK_Y;
    private int TOMB_FRONT_STEP;
    private int TOMB_MIDDLE_STEP;
    private int tomb_middle_offset;
    private int tomb_front_offset;
    private int[] tomb_front;
    private int[] tomb_middle;
    private int[] tomb_back;
    private int LOGO_X;
    private int LOGO_Y;
    private int LOGO_W;
    private int LOGO_H;
    private int WORM_X;
    private int WORM_Y;
    private int WORM_W;
    private int WORM_H;
    private int WORM_NUMBER_OF_STATES;
    private int worm_state;
    private int[] logo;
	private 		Image	offscreen;
	//link to Display class
	private			Display	display;
	public	 static	Image	img;
	private	 static	Random		WGRand;
	private			boolean		IsTimeral,
								IsKeyAllowed,
								Universal_Start,
								IsStart,
								IsFight,
								IsLoad;	
	

    /**
     * Sets every size, colour and tuning value the screens read, creates the objects nothing else
     * creates, and loads the stored settings. The screen is 128x160; arena y 0..127 is drawn at
     * screen y 16..143.
     */
    public Universal() {
        instance = this;
        display = Display.getDisplay(Fatality.getMIDlet());
        WGRand = new Random();
        autoDoubleBuffered = isDoubleBuffered();
        if (!autoDoubleBuffered) {
            offscreen = Image.createImage(128, 160);
        }
        // colours, the first being the key colour that SetAlpha makes transparent
        ALPHA = 0xff00ff00;
        IS_TRANSPARENT = true;
        MapY = 0;
        RED = 0xb40000;
        RED1 = 0x780000;
        RED2 = 0x500000;
        GREY = 0xaaaaaa;
        WHITE = 0xffffff;
        COCOON = 0x7f946e;
        LASER = 0xaaaaaa;
        SPARCLE_BACK = 0xf67109;
        SPARCLE_FRONT = 0xfff799;
        VINE_COLOR = 0xa01d17;
        FLY_COLOR1 = 0x7f946e;
        FLY_COLOR2 = 0x546047;
        NIGHT_SKY = 0x000000;
        BORDER_COLOR = 0xc00000;
        INTERFACE_BACKGROUND = 0x450000;
        INTERFACE_SUPER_COUNTER = 0xff8d00;
        INTERFACE_SUPER_ACTIVE_COUNTER = 0xffff00;
        MENU_RED = 0xc01d1d;
        ROUND_RED = 0xb40000;
        SW = 128;
        SH = 160;
        // бойцы: кадр не больше 52x52 (tempImg), поле 128 точек с отступом 5 от краёв
        MAXH = 52;
        MAXW = 52;
        MAXLIFE = 300;
        LEFTBORDER = 5;
        RIGHTBORDER = 128 - 5;
        STRAP_Y = 16;
        // снаряды супер-ударов
        CHUCK_STEP = 23;
        CHUCK_ANGLE_STEP = 1;
        CHUCK_Y = 47;
        CHUCK_SIZE = 11;
        CHUCK_NUMBER_OF_CADRS = 2;
        BULLET_STEP = 20;
        BULLET_Y1 = 41;
        BULLET_Y2 = 40;
        AXE_STEP = 15;
        AXE_Y = 53;
        AXE_SIZE = 12;
        AXE_NUMBER_OF_CADRS = 4;
        GRENADE_STEP = 30;
        GRENADE_Y = 45;
        GRENADE_SIZE = 5;
        GRENADE_NUMBER_OF_CADRS = 4;
        EXPLODE_NUMBER_OF_CADRS = 5;
        EXPLODE_X_SIZE = 21;
        EXPLODE_Y_SIZE = 25;
        EXPLODE_Y_VALUE = 48;
        // лес: лианы и фонтаны
        VINE_UP_H = 90;
        VINE_H = 38;
        VINE_DOWN_H = 26;
        VINE_Y = 85;
        VINE_NUMBER_OF_STATES = 2;
        VINE_CUT_LEVEL = 10;
        VINE_FOUNTAIN1_W = 42;
        VINE_FOUNTAIN1_H = 56;
        VINE_FOUNTAIN1_Y = 59;
        VINE_FOUNTAIN2_W = 50;
        VINE_FOUNTAIN2_H = 48;
        VINE_FOUNTAIN2_Y = 69;
        VINE_FOUNTAIN3_W = 52;
        VINE_FOUNTAIN3_H = 26;
        VINE_FOUNTAIN3_Y = 93;
        VINE_FOUNTAIN4_W = 38;
        VINE_FOUNTAIN4_H = 16;
        VINE_FOUNTAIN4_Y = 103;
        FontTable = "abcdefghijklmnopqrstuvwxyz0123456789.-_,?!():;+=&/\\`\"#@%$*<>\u2026|\u0430\u0431\u0432\u0433\u0434\u0435\u0451\u0436\u0437\u0438\u0439\u043a\u043b\u043c\u043d\u043e\u043f\u0440\u0441\u0442\u0443\u0444\u0445\u0446\u0447\u0448\u0449\u044a\u044b\u044c\u044d\u044e\u044f";

        // фонт и тексты
        CHAR_W = 6;
        CHAR_H = 8;
        Font = new int[12 * CHAR_W * 8 * CHAR_H];
        LINE_LENGTH = 21;
        NUMBER_OF_LINES_AT_SCREEN = 8;
        LINE_X = 1;
        LINE_Y = 50;
        LINE_STEP = 11;
        ARROW_W = 9;
        ARROW_H = 5;
        ARROW_UP_Y = 43;
        ARROW_DOWN_Y = 140;
        // логотип, червяк, заставки
        NETSOFTWARE_W = 80;
        NETSOFTWARE_H = 40;
        NETSOFTWARE_X = 24;
        NETSOFTWARE_Y = 40;
        FIER0_H = 30;
        FIER1_H = 26;
        FIER2_H = 28;
        FIER3_H = 24;
        FIER_NUMBER_OF_STATES = 4;
        LOGO_W = 100;
        LOGO_H = 28;
        LOGO_X = 14;
        LOGO_Y = 2;
        WORM_W = 24;
        WORM_H = 10;
        WORM_X = 52;
        WORM_Y = 30;
        WORM_NUMBER_OF_STATES = 4;
        BOSS_Y = 0;
        BOSS_H = 100;
        SPLASH_FIRE_W = 16;
        SPLASH_FIRE_H = 160;
        SPLASH_LOGO_Y = 110;
        SPLASH_WORM_Y = 138;
        SPARCLE_VY_VIRIETY = 3;
        SPARCLE_VY_MIN = 4;
        // меню
        TOMB_BACK_Y = 100;
        TOMB_BACK_H = 30;
        TOMB_MIDDLE_Y = 115;
        TOMB_MIDDLE_H = 25;
        TOMB_FRONT_Y = 130;
        TOMB_FRONT_H = 30;
        TOMB_MIDDLE_STEP = 1;
        TOMB_FRONT_STEP = 2;
        MENU_SCREEN_Y = 50;
        MENU_SCREEN_LINE_STEP = 12;
        NUMBER_OF_PLAYERS_IN_TABLE = 5;
        NAME_X = 4;
        NAME_Y = 50;
        NAME_LINE_STEP = 12;
        SCORES_X = 90;
        NAME_INPUT_X = 12;
        NAME_INPUT_Y = 70;
        INPUT_CURSOR_OFFSET = 2;
        BlankString = "            ";
        // выбор бойца: один боец на ленте = FACE_LINE_STEP * FACE_LINE_NUMBER_OF_STEPS точек
        FACE_LINE_STEP = 8;
        FACE_LINE_NUMBER_OF_STEPS = 4;
        FACE_LINE_W = 7 * FACE_LINE_STEP * FACE_LINE_NUMBER_OF_STEPS;
        FACE_LINE_H = 32;
        FACE_LINE_Y = 56;
        FACE_LINE_START_X = 48;
        BORDER_X = FACE_LINE_START_X - 1;
        BORDER_Y = FACE_LINE_Y - 1;
        BORDER_W = FACE_LINE_STEP * FACE_LINE_NUMBER_OF_STEPS + 1;
        BORDER_H = FACE_LINE_H + 1;
        CURRENT_NAME_Y = 96;
        FACE_W = 64;
        FACE_H = 48;
        FACE_Y = 56;
        FACE_STEP = 4;
        FACE_NUMBER_OF_STEPS = 16;
        FACE_NUMBER_OF_STATES_TO_WAIT = 10;
        opponents = new int[7][6];
        for (int i = 0; i < 7; i++) {
            for (int j = 0; j < 6; j++) {
                opponents[i][j] = (i + j + 1) % 7;
            }
        }
        WIN_LABLE_Y = 20;
        WIN_LEVEL = 120;
        WIN_X = 44;

        // бой
        QUERY_LENGTH = 5;
        NUMBER_OF_USED_STATES = 5;
        used_states = new int[NUMBER_OF_USED_STATES];
        HEAT_OFFSET = 2;
        SUPER_HEAT_ALLOWED = 50;
        WIN_NUMBER_OF_STATES = 20;
        BEFOR_FATALITY_LABLE_NUMBER_OF_STATES = 10;
        WAIT_FOR_FATALITY_NUMBER_OF_STATES = 30;
        NUMBER_OF_PARTICLES = 20;
        PARTICLE_LEFT_BORDER = 0;
        PARTICLE_RIGHT_BORDER = 127;
        PARTICLE_UP_BORDER = 0;
        NUMBER_OF_FREE_PARTICLES = 60;
        FREE_PARTICLE_Y_VARIETY = 20;
        FREE_PARTICLE_Y_DOWN_OFFSET = 5;
        FREE_PARTICLES_VX_VALUE = 3;
        FREE_PARTICLES_VX_MIN_VALUE = 2;
        LIFE_NUMBER_OF_PARTICLES = 10;
        LIFE_PARTICLES_VX_VALUE = 2;
        LIFE_PARTICLES_VX_MIN_VALUE = 1;
        NUMBER_OF_BLOOD_PARTICLES = 60;
        G = 1;
        VX_RANDMIN = -2;
        VX_RANDMAX = 3;
        VY_RANDMIN = -5;
        VY_RANDMAX = -1;
        SIZE_RANDMIN = 1;
        SIZE_RANDMAX = 4;
        VX_CORRECTION = 2;
        VY_APERKOT_CORRECTION = -4;
        VY_FEAT_TO_HEAD_CORRECTION = -2;
        BLOOD_VOLUME1 = 6;
        BLOOD_VOLUME2 = 6;
        BLOOD_BODY_BORN_X_CORRECTION = 0;
        BLOOD_BODY_BORN_Y_CORRECTION = 0;
        BLOOD_LEFT_BORDER = 0;
        BLOOD_RIGHT_BORDER = 127;
        BLOOD_UP_BORDER = 0;
        CORPSE_W = 40;
        CORPSE_H = 14;
        CORPSE_CORRECTION = 0;
        // интерфейс: полосы жизни и супер-удара
        INTERFACE1_BEGIN = 4;
        INTERFACE1_END = 60;
        INTERFACE2_BEGIN = 68;
        INTERFACE2_END = 124;
        INTERFACE_BORDER_W = 1;
        INTERFACE_BORDER_H = 9;
        INTERFACE_LIFE_Y = 2;
        INTERFACE_LIFE_H = 4;
        INTERFACE_SUPER_Y = 7;
        INTERFACE_SUPER_H = 2;
        // надписи
        FIGHT_LABLE_W = 60;
        FIGHT_LABLE_H = 24;
        FIGHT_LABLE_X = 64 - FIGHT_LABLE_W / 2;
        FIGHT_LABLE_Y = 30;
        FIGHT_LABLE_STEP = 3;
        FIGHT_LABLE_NUMBER_OF_STATES = 10;
        FIGHT_LABLE_NUMBER_OF_VISIBLE_STATES = 8;
        FIGHT_LABLE_FREE_PARTICLE_VX_VARIETY = 4;
        FIGHT_LABLE_VX_MIN_VALUE = 3;
        FIGHT_LABLE_FREE_PARTICLE_MAX_SIZE = 3;
        FIGHT_LABLE_FREE_PARTICLES_FOR_ONE_STEP = 2;
        FATALITY_LABLE_W = 100;
        FATALITY_LABLE_H = 24;
        FATALITY_LABLE_X = 64 - FATALITY_LABLE_W / 2;
        FATALITY_LABLE_Y = 30;
        FATALITY_LABLE_STEP = 5;
        FATALITY_LABLE_NUMBER_OF_STATES = 10;
        FATALITY_LABLE_NUMBER_OF_VISIBLE_STATES = 10;
        FATALITY_LABLE_NUMBER_OF_VISIBLE_STATES_WIN_LOSE = 15;
        FATALITY_LABLE_FREE_PARTICLE_VX_VARIETY = 4;
        FATALITY_LABLE_VX_MIN_VALUE = 3;
        FATALITY_LABLE_FREE_PARTICLE_MAX_SIZE = 4;
        FATALITY_LABLE_FREE_PARTICLES_FOR_ONE_STEP = 2;
        WINNER_LABLE_Y = 20;
        FINISH_LABLE_Y = 20;
        PAUSE_LABLE_Y = 50;
        // арена 0: зубы и цепи
        TEETH_Y = 0;
        TEETH_H = 128;
        TEETH_NUMBER_OF_STEPS = 3;
        TEETH_NUMBER_OF_STEPS_FATALITY = 12;
        Y_UP_BACK = 10;
        H_UP_BACK = 16;
        STEP_UP_BACK = 1;
        Y_UP_MIDDLE = 5;
        H_UP_MIDDLE = 18;
        STEP_UP_MIDDLE = 1;
        Y_UP_FRONT = 0;
        H_UP_FRONT = 20;
        STEP_UP_FRONT = 1;
        Y_DOWN_BACK = 95;
        H_DOWN_BACK = 16;
        STEP_DOWN_BACK = 1;
        Y_DOWN_MIDDLE = 100;
        H_DOWN_MIDDLE = 20;
        STEP_DOWN_MIDDLE = 1;
        Y_DOWN_FRONT = 110;
        STEP_DOWN_FRONT = 1;
        // нижние передние зубы рисуются до низа арены при любом шаге, и при добивании тоже
        H_DOWN_FRONT = 128 - Y_DOWN_FRONT + (TEETH_NUMBER_OF_STEPS_FATALITY + 3) * STEP_DOWN_FRONT;
        CHAIN_MAIN_Y = 20;
        CHAIN_MAIN_H = 8;
        CHAIN_LEFT_W = 20;
        CHAIN_LEFT_H = 40;
        CHAIN_RIGHT_W = 20;
        CHAIN_RIGHT_H = 40;
        CHAIN_RIGHT_Y = 0;
        CHAIN_MOVE1_X = 30;
        CHAIN_MOVE1_W = 6;
        CHAIN_MOVE1_H = 30;
        CHAIN_MOVE1_STEP = 1;
        CHAIN_MOVE1_NUMBER_OF_STEPS = 4;
        CHAIN_MOVE2_X = 90;
        CHAIN_MOVE2_W = 6;
        CHAIN_MOVE2_H = 24;
        CHAIN_MOVE2_STEP = 1;
        CHAIN_MOVE2_NUMBER_OF_STEPS = 3;
        CHAIN_VERTICAL_X = 60;
        CHAIN_VERTICAL_W = 4;
        CHAIN_VERTICAL_STEP = 1;
        CHAIN_VERTICAL_NUMBER_OF_STEPS = 2;
        CHAIN_BOTTOM_Y = 120;
        CHAIN_BOTTOM_H = 8;
        // арена 1: лес
        NUMBER_OF_VINE_PARTICLE_PLACES = 4;
        VINE_X = new int[NUMBER_OF_VINE_PARTICLE_PLACES];
        VINE_Y1 = new int[NUMBER_OF_VINE_PARTICLE_PLACES];
        VINE_Y2 = new int[NUMBER_OF_VINE_PARTICLE_PLACES];
        for (int i = 0; i < NUMBER_OF_VINE_PARTICLE_PLACES; i++) {
            VINE_X[i] = 20 + 30 * i;
            VINE_Y1[i] = 5 + 2 * i;
            VINE_Y2[i] = 60 + 5 * i;
        }
        VINE_FATALITY_NUMBER_OF_STATES = 10;
        VINE_FATALITY_STEP = 5;
        // арена 2: гнездо
        FLY_NUMBER1 = 8;
        FLY_NUMBER2 = 6;
        FLY_NUMBER3 = 6;
        FLY_NUMBER4 = 5;
        FLY_NUMBER5 = 5;
        FLY_LEFT_BORDER1 = 10;
        FLY_RIGHT_BORDER1 = 40;
        FLY_UP_BORDER1 = 10;
        FLY_DOWN_BORDER1 = 50;
        FLY_LEFT_BORDER2 = 40;
        FLY_RIGHT_BORDER2 = 70;
        FLY_UP_BORDER2 = 20;
        FLY_DOWN_BORDER2 = 60;
        FLY_LEFT_BORDER3 = 70;
        FLY_RIGHT_BORDER3 = 100;
        FLY_UP_BORDER3 = 10;
        FLY_DOWN_BORDER3 = 50;
        FLY_LEFT_BORDER4 = 90;
        FLY_RIGHT_BORDER4 = 120;
        FLY_UP_BORDER4 = 30;
        FLY_DOWN_BORDER4 = 70;
        FLY_LEFT_BORDER5 = 20;
        FLY_RIGHT_BORDER5 = 110;
        FLY_UP_BORDER5 = 5;
        FLY_DOWN_BORDER5 = 30;
        FLY_VX_INTERVAL = 4;
        FLY_VY_INTERVAL = 4;
        COCOON_FATALITY_NUMBER_OF_STATES = 8;
        COCOON1_X = 8;
        COCOON1_Y = 0;
        COCOON1_W = 16;
        COCOON1_H = 30;
        COCOON1_STEP = 1;
        COCOON1_NUMBER_OF_STEPS = 3;
        COCOON2_NUMBER_OF_STEPS = 2;
        COCOON3_X = 56;
        COCOON3_Y = 0;
        COCOON3_W = 14;
        COCOON3_H = 24;
        COCOON3_STEP = 1;
        COCOON3_NUMBER_OF_STEPS = 2;
        COCOON4_X = 100;
        COCOON4_Y = 0;
        COCOON4_W = 12;
        COCOON4_H = 20;
        COCOON4_STEP = 1;
        COCOON4_NUMBER_OF_STEPS = 4;
        COCOON5_NUMBER_OF_STEPS = 3;
        // арена 3: огненный хребет
        SKY_H = 60;
        SKY_NUMBER_OF_STATES = 3;
        HORDA_Y = 30;
        HORDA_H = 30;
        HORDA1_Y = 40;
        HORDA1_H = 24;
        SPARCLE_FATALITY_W = 16;
        SPARCLE_FATALITY_H = 40;
        SPARCLE_FATALITY_NUMBER_OF_STATES = 5;
        SPARCLE_FATALITY_Y = new int[SPARCLE_FATALITY_NUMBER_OF_STATES];
        for (int i = 0; i < SPARCLE_FATALITY_NUMBER_OF_STATES; i++) {
            SPARCLE_FATALITY_Y[i] = LVL_HIGHER3 - SPARCLE_FATALITY_H - 4 * i;
        }
        NUMBER_OF_FATALITY_SPARKLES = 10;

        // начальные состояния
        Universal_Start = true;
        explodeState = -2;
        sparcle_fatality_state = -1;
        vine_fatality_state = -1;
        // строка под курсором: run() читает её до первой отрисовки экранов настроек
        active_string = "";
        // искры меню живут с первого экрана меню
        freeParticleX = new int[NUMBER_OF_FREE_PARTICLES];
        freeParticleY = new int[NUMBER_OF_FREE_PARTICLES];
        freeParticleVX = new int[NUMBER_OF_FREE_PARTICLES];
        freeParticleVY = new int[NUMBER_OF_FREE_PARTICLES];
        freeParticleSize = new int[NUMBER_OF_FREE_PARTICLES];
        freeParticleColor = new int[NUMBER_OF_FREE_PARTICLES];
        initializeFreeParticles();
        LoadGeneral();
    }

//	------------------------------------------------------
	public void CHANGE_SUBSCREEN(int old_s, int new_s)
	{
		//закрытие
		if(old_s == 1)
		{
			menu_strings = null;
		}else if(old_s == 2)
		{
			menu_strings = null;
		}else if(old_s == 3)
		{
			menu_strings = null;
		}else if(old_s == 4)
		{
			menu_strings = null;
		}else if(old_s == 5)
		{
			// Scores are written before their arrays are dropped.
			WriteScores();
			scores = null;
			names = null;
		}else if(old_s == 6)
		{
			WriteGeneral();
		}else if(old_s == 7)
		{
			WriteGeneral();
		}else if(old_s == 10)
		{
			face_line = null;
			// A move from 10 to 10 keeps IsOpponentSelection, so the next pick goes to bodyNumber2
			// instead of bodyNumber1.
			if(new_s != 10)
			{
				IsOpponentSelection = false;
			}
		}else if(old_s == 9)
		{
			CodeArray = null;
			arrow = null;
		}else if(old_s == 19)
		{
			CodeArray = null;
			arrow = null;
		}else if(old_s == 11)
		{
			face1 = null;
			face2 = null;
		}
		else if(old_s == 15)
		{
			player1 = null;
			tempImg = null;
			// The timer and the task are created only when entering screen 15, so leaving 15
			// relies on having entered it that way.
			lableTimerTask.cancel();
			timer.cancel();
			timer = null;
			lableTimerTask = null;
		}else if(old_s == 17)
		{
			fatality_lable = null;
			// pick a random track that differs from the previous one
			int new_track=0;
			// A non-zero MUSIC_THEME fixes the track, even if it is the same as the last one. With
			// theme 0 the loop retries until the track differs from OLD_TRACK.
			if(MUSIC_THEME == 0)
			{
				new_track = rand(5)+1;
				while(new_track == OLD_TRACK)
				{
					new_track = rand(5)+1;
				}
			}else
			{
				new_track = MUSIC_THEME;
			}
			OLD_TRACK = new_track;
			if(Sound != 0)
				loadSounds("/"+OLD_TRACK+".mid");
		}

		// Frees the old screen's buffers before the new screen allocates its own.
		System.gc();
//		открытие
		if(new_s == 1)
		{
			IsMiniMenu = false;
			menu_active = 0;
			menu_number_of_topics = 5;
			menu_strings = new String[menu_number_of_topics];
			menu_strings[0] = "игра";
			menu_strings[1] = "настройки";
			menu_strings[2] = "информация";
			menu_strings[3] = "рейтинги";
			menu_strings[4] = "выход";
			SUBSCREEN = 1;
		}else if(new_s == 2)
		{
			menu_active = 0;
			menu_number_of_topics = 4;
			menu_strings = new String[menu_number_of_topics];
			menu_strings[0] = "турнир в аду";
			menu_strings[1] = "остаться в живых";
			menu_strings[2] = "битва вампиров";
			menu_strings[3] = "кровавая дуэль";			
			SUBSCREEN = 2;
		}else if(new_s == 3)
		{
			menu_active = 0;
			menu_number_of_topics = 3;
			menu_strings = new String[menu_number_of_topics];
			// The entries are filled in reverse order, so index 0 is "эффекты".
			menu_strings[2] = "управление";
			menu_strings[1] = "параметры боя";
			menu_strings[0] = "эффекты";
			SUBSCREEN = 3;
		}else if(new_s == 4)
		{
			menu_active = 0;
			menu_number_of_topics = 7;
			menu_strings = new String[menu_number_of_topics];
			menu_strings[0] = "управление";
			menu_strings[1] = "история";
			menu_strings[2] = "бойцы";
			menu_strings[3] = "режимы игры";
			menu_strings[4] = "gamestudio.example";
			menu_strings[5] = "gamestudio";
			menu_strings[6] = "партнеры";
			SUBSCREEN = 4;
		}else if(new_s == 5)
		{
			LoadScores();
			SUBSCREEN = 5;
		}else if(new_s == 6)
		{
			LoadGeneral();
			// Preselects the current mode, with 0 for full control and 1 for the light one.
			if(IsFullControl)
				menu_active = 0;
			else
				menu_active = 1;
			menu_number_of_topics = 2;
			menu_strings = new String[menu_number_of_topics];
			menu_strings[0] = "полный";
			menu_strings[1] = "облегченный";
			SUBSCREEN = 6;
		}else if(new_s == 7)
		{
			menu_active = 0;
			menu_number_of_topics = 3;
			LoadGeneral();
			SUBSCREEN = 7;
		}else if(new_s == 8)
		{
			menu_active = 0;
			menu_number_of_topics = 3;
			LoadGeneral();
			SUBSCREEN = 8;
		}else if(new_s == 9)
		{
			start_line = 0;
			CodeArray = ba.toByteArray();
			// Image.getRGB needs at least ARROW_W*ARROW_H*2 entries at scan length ARROW_W. The
			// buffer also ends in an extra row, and SetAlpha receives the start index of that row.
			arrow = new int[ARROW_W*ARROW_H*2+ARROW_W];
			LoadImg("arrow");
			img.getRGB(arrow, 0, ARROW_W, 0, 0, ARROW_W, ARROW_H*2);
			img = null;
			SetAlpha(ALPHA,arrow,arrow.length - ARROW_W);
			System.gc();
			SUBSCREEN = 9;
		}else if(new_s == 10)
		{
			face_line_offset = FACE_LINE_START_X;
			face_line_steps_to_do = 0;
			// The extra FACE_LINE_W entries after the image form a trailing row. For example, with
			// W=10 and H=4 the length is 50 and the row starts at index 40.
			face_line = new int[FACE_LINE_W*FACE_LINE_H+FACE_LINE_W];
			LoadImg("face_line");
			img.getRGB(face_line, 0, FACE_LINE_W, 0, 0, FACE_LINE_W, FACE_LINE_H);
			img = null;
			SetAlpha(ALPHA,face_line,face_line.length - FACE_LINE_W);
			System.gc();
			// Regimes 0 and 1 restart the run and clear its tallies. Other regimes reset only the
			// side now being chosen.
			if(REGIME == 0 || REGIME == 1)
			{
				bodyNumber1 = opponent_number = 0;
				total_wins = total_loses = total_life_plus = total_life_minus = 0;
			}else
			{
				if(!IsOpponentSelection)
				{
					bodyNumber1 = 0;
				}else
				{
					bodyNumber2 = 0;
				}
			}
			SUBSCREEN = 10;
		}else if(new_s == 11)
		{
			if(REGIME == 0 || REGIME == 1)
			{
				// In regimes 0 and 1 the opponent is looked up by the player's fighter and the
				// current stage.
				bodyNumber2 = opponents[bodyNumber1][opponent_number];
			}
			// pick a random track that differs from the previous one
			int new_track=0;
			if(MUSIC_THEME == 0)
			{
				new_track = rand(5)+1;
				while(new_track == OLD_TRACK)
				{
					new_track = rand(5)+1;
				}
			}else
			{
				new_track = MUSIC_THEME;
			}
			OLD_TRACK = new_track;
			if(Sound != 0)
				loadSounds("/"+OLD_TRACK+".mid");
			
			face1 = new int[FACE_W*FACE_H+FACE_W];
			face2 = new int[FACE_W*FACE_H+FACE_W];
			// When bodyNumber2 is 5 or bodyNumber1 is 4, the two images swap sides. The first one
			// loaded always ends up mirrored in face2.
			if(bodyNumber2==5 || bodyNumber1==4)
			{
				System.out.println("f"+bodyNumber1);
				LoadImg("f"+bodyNumber1);
			}else
			{
				System.out.println("f"+bodyNumber2);
				LoadImg("f"+bodyNumber2);
			}
			// face1 serves as scratch space here and is overwritten by the second load below.
			img.getRGB(face1, 0, FACE_W, 0, 0, FACE_W, FACE_H);
			img = null;
			SetAlpha(ALPHA,face1,face1.length - FACE_W);
			System.gc();
			// mirror the loaded face horizontally into face2
			for(int i=0 ; i<FACE_H ; i++)
			{
				for(int j=0 ; j<FACE_W ; j++)
					face2[i*FACE_W+FACE_W-j-1] = face1[i*FACE_W+j];
			}
			if(bodyNumber2==5 || bodyNumber1==4)
				LoadImg("f"+bodyNumber2);
			else
				LoadImg("f"+bodyNumber1);
			img.getRGB(face1, 0, FACE_W, 0, 0, FACE_W, FACE_H);
			img = null;
			SetAlpha(ALPHA,face1,face1.length - FACE_W);
			System.gc();

			face_step_number = 0;
			face_wait_step_number = FACE_NUMBER_OF_STATES_TO_WAIT;
			SUBSCREEN = 11;
		}else if(new_s == 12)
		{
			CurrentString = BlankString;
			CurrentCharPosition = 0;
			CurrentCharNumber = 0;
			SUBSCREEN = 12;			
		}else if(new_s == 13)
		{
			menu_active = 0;
			menu_number_of_topics = 2;
			menu_strings = new String[menu_number_of_topics];
			menu_strings[0] = "да";
			menu_strings[1] = "нет";
			SUBSCREEN = 13;
		}else if(new_s == 14)
		{
			IsMiniMenu = true;
			menu_active = 0;
			menu_number_of_topics = 3;
			menu_strings = new String[menu_number_of_topics];
			menu_strings[0] = "эффекты";
			menu_strings[1] = "удары";
			menu_strings[2] = "главное меню";
			initializeFreeParticles();
			SUBSCREEN = 14;
		}else if(new_s == 15)
		{
			IsSavePlayer1 = false;
			s1 = 3;
			lable_number = 0;
			
			timer = new Timer();
			lableTimerTask = new LableTimerTask(this);
			// The first label step fires 5 seconds after entering the screen.
			timer.schedule(lableTimerTask, 5000);
			try
			{
				// Entering this screen discards any saved tournament. The exception when no store
				// exists is ignored.
				RecordStore.deleteRecordStore("SAVE");
			}catch(RecordStoreException re) {}
			SUBSCREEN = 15;
		}else if(new_s == 16)
		{
			menu_active = 0;
			menu_number_of_topics = 4;
			menu_strings = new String[menu_number_of_topics];
			menu_strings[0] = "челюсти сатаны";
			menu_strings[1] = "винный погреб ада";
			menu_strings[2] = "кокосы боли";
			menu_strings[3] = "огненный хребет";
			SUBSCREEN = 16;
		}else if(new_s == 17)
		{
			LoadFatalityLable("lose");
			fatality_lable_state = FATALITY_LABLE_NUMBER_OF_STATES;
			freeParticleX = new int[NUMBER_OF_FREE_PARTICLES];
			freeParticleY = new int[NUMBER_OF_FREE_PARTICLES];
			freeParticleVX = new int[NUMBER_OF_FREE_PARTICLES];
			freeParticleVY = new int[NUMBER_OF_FREE_PARTICLES];
			freeParticleSize = new int[NUMBER_OF_FREE_PARTICLES];
			freeParticleColor = new int[NUMBER_OF_FREE_PARTICLES];
			initializeFreeParticles();
			if(Sound != 0)
				loadSounds("/0.mid");
			try
			{
				// Reaching this screen also discards the saved tournament.
				RecordStore.deleteRecordStore("SAVE");
			}catch(RecordStoreException re) {}
			SUBSCREEN = 17;
		}else if(new_s == 18)
		{
			RS = null;
			try
			{
				// Opening with createIfNecessary false leaves RS null when no save exists. In that
				// case "продолжить" is not offered.
				RS = RecordStore.openRecordStore("SAVE", false);
			}catch(RecordStoreException re){RS = null;}
			if(RS == null)
			{
				menu_active = 0;
				menu_number_of_topics = 1;
				menu_strings = new String[menu_number_of_topics];
				menu_strings[0] = "новый турнир";
			}else
			{
				menu_active = 0;
				menu_number_of_topics = 2;
				menu_strings = new String[menu_number_of_topics];
				menu_strings[0] = "новый турнир";
				menu_strings[1] = "продолжить";
			}
			// When RS is null, the resulting exception is caught here as well.
			try
			{
				RS.closeRecordStore();
			}catch(Exception e) {}
			SUBSCREEN = 18;
		}else if(new_s == 19)
		{
			start_line = 0;
			CodeArray = ba.toByteArray();
			arrow = new int[ARROW_W*ARROW_H*2+ARROW_W];
			LoadImg("arrow");
			img.getRGB(arrow, 0, ARROW_W, 0, 0, ARROW_W, ARROW_H*2);
			img = null;
			SetAlpha(ALPHA,arrow,arrow.length - ARROW_W);
			System.gc();
			SUBSCREEN = 19;			
		}
	}

    ByteArrayOutputStream ba;
	
// ++++++++++++++++++++++  face_line  +++++++++++++++++++++
	private int		worm[],
					FACE_LINE_START_X,
					FACE_LINE_Y,
					FACE_LINE_W,
					FACE_LINE_H,
					FACE_LINE_STEP,
					FACE_LINE_NUMBER_OF_STEPS,

					BORDER_X,
					BORDER_Y,
					BORDER_W,
					BORDER_H;
	
	private int CURRENT_NAME_Y;
	
	private int 	face_line_offset,
					face_line_steps_to_do;
	
	private boolean	IsOpponentSelection;
	
	private int		face_line[];
	
// ++++++++++++++++++++++++++++++++++++++++++++++++++++++

// +++++++++++++++++++++++  faces +++++++++++++++++++++++
	
	private int		FACE_W,
					FACE_H,
					FACE_Y,
					FACE_STEP,
					FACE_NUMBER_OF_STEPS,

					FACE_NUMBER_OF_STATES_TO_WAIT,
					face_step_number,
					face_wait_step_number;
	
	private int		face1[],
					face2[];
			
// ++++++++++++++++++++++++++++++++++++++++++++++++++++++
	
// ++++++++++++++++++++++++++  menu  ++++++++++++++++++++++
	private int		menu_number_of_topics,
					menu_active;
	private String	menu_strings[];

	private String active_string;
	
	private int		MENU_SCREEN_X,
					MENU_SCREEN_Y,
					MENU_SCREEN_CURSOR_X,
					MENU_SCREEN_LINE_STEP;
	
// ++++++++++++++++++++++++++++++++++++++++++++++++++++++
	
// ++++++++++++++++++++++++  topten ++++++++++++++++++++++	
	//End PROCESSING================
	//LOAD GAME===========
	private int 	NUMBER_OF_PLAYERS_IN_TABLE,
	
					NAME_X,
					NAME_Y,
					NAME_LINE_STEP,
					
					SCORES_X;
	
	private int		scores[];
	private String	names[];
// ++++++++++++++++++++++++++++++++++++++++++++++++++++++	
// ++++++++++++++++  name input  ++++++++++++++++++++++++
					
	/**
	 * CurrentCharPosition runs from 0 to 11. CurrentCharNumber is the table index of the character
	 * under the cursor, or 39 when the cell is blank.
	 */
	private int 	CHAR_W,
					CHAR_H,
					CurrentCharPosition,
					CurrentCharNumber;
	
	private String	BlankString,
					CurrentString;
	
	private boolean	IsPressProcessed,
					IsDownPressed,
					IsUpPressed;
					
	private int 	NAME_INPUT_X,
					NAME_INPUT_Y,
					INPUT_CURSOR_OFFSET;
	
// +++++++++++++++++++++++++++++++++++++++++++++++++++++++
	
// ++++++++++++++++ general ++++++++++++++++++++++++++++++					

	//Game Fighting Controls
	private	boolean	IsFullControl;
	
	// сложность
	/**
	 * Difficulty from 0 to 2, wrapping in the options menu.
	 */
	private	int		level;
	//brut
	private boolean	IsBrutality;
	/**
	 * One of 1, 3 or 5 while it starts odd.
	 */
	// Sound
	/**
	 * Volume from 0 to 100 in steps of 10; 0 means no music is loaded.
	 */
	private	int		NUMBER_OF_ROUNDS,
					MUSIC_THEME,
					Sound;
	private boolean	IsVibro;
	
// +++++++++++++++++++++++++++++++++++++++++++++++++++++++	
	
	//record store
	public static RecordStore RS;
	public static RecordEnumeration re;
	private int About_YOffset,
				About_NumberOfString,
				IsAbout,
				About_CurrentOffset;
	
	private boolean autoDoubleBuffered;

	/**
	 * Swaps screen resources in two phases: first frees what old_screen owns, then allocates and
	 * loads what curr_screen needs. Screens other than 0, 1, 2 and 8 fall through both phases and
	 * only trigger the collection.
	 */
	public void CHANGE_SCREEN(int old_screen, int curr_screen) {
		// release the resources of the screen being left
		if (old_screen == 0) {
													   	 netsoftware = null;
														 fier = null;

		} else if (old_screen == 1) {
								 logo = null;

								 worm = null;

								 splash_fire = null;

							     boss = null;
		   
		} else if (old_screen == 2) {
		 
								 tomb_front = null;

								 tomb_middle = null;

								 tomb_back = null;

								 logo = null;

								 worm = null;

								 CHANGE_SUBSCREEN(SUBSCREEN, -1);

		} else if (old_screen == 8) {
				// With IsSavePlayer1 set, player 1's tempImg, player1 and per-state arrays survive
				// leaving the fight; player 2's are always dropped.
				if (!IsSavePlayer1)				   tempImg = null;
				 			   				     bloodX = null;
									    		 bloodY = null;
									    		bloodVX = null;
									    		bloodVY = null;
									  	      bloodSize = null;
									       	   bloodMissX = null;
										  	   bloodMissY = null;
									  	     bloodMissVX = null;
									  	     bloodMissVY = null;
								  	       bloodMissSize = null;
								  	  			particleX = null;
												particleY = null;
											   particleVX = null;
											   particleVY = null;
											 particleSize = null;
										     particleColor = null;
										   				flyX = null;
										  			    flyY = null;
												       flyVX = null;
												       flyVY = null;
											         flySize = null;
											         flyColor = null;
										      lifeParticleX = null;
										      lifeParticleY = null;
										     lifeParticleVX = null;
				   if (!IsSavePlayer1)				 player1 = null;
													 player2 = null;
													   teeth = null;
												teeth_up_back = null;
											  teeth_up_middle = null;
											   teeth_up_front = null;
												teeth_down_back = null;
											   teeth_down_middle = null;
											   teeth_down_front = null;
	   											  chain_main = null;
	   				  							 chain_move1 = null;
												 chain_move2 = null;
											    chain_vertical = null;
												  chain_left = null;
												 chain_right = null;
												chain_bottom = null;
												     vine_up = null;
													    vine = null;
												  vine_down = null;
												   cocoon1 = null;
												   cocoon3 = null;
												   cocoon4 = null;
													   sky = null;
													  fier = null;
													 horda = null;
												    horda1 = null;
											  sparcle_fatality = null;
											   fatality_flyX = null;
											   fatality_flyY = null;
											  fatality_flyVX = null;
											  fatality_flyVY = null;
										   fatality_flySize = null;
									      fatality_flyColor = null;
									         		 corpse = null;
				   if (!IsSavePlayer1) {	 width1 = null;
											height1 = null;
								 statesExchange1 = null;
									    xOffset1 = null;
										yOffset1 = null;
										 bodyX11 = null;
										 bodyX21 = null;
									  		offset1 = null;
									    priority1 = null;
									   }
									   	     width2 = null;
											height2 = null;
								 statesExchange2 = null;
									    xOffset2 = null;
										yOffset2 = null;
										 bodyX12 = null;
										 bodyX22 = null;
									  		offset2 = null;
									    priority2 = null;
		}
		// Runs between the release and load phases so the old buffers can be reclaimed before the
		// new ones are allocated, keeping peak heap use lower.
		System.gc();
		// load the resources of the new screen
		if (curr_screen == 0) {
								// The four fire strips stack into one 64-wide image, so they need
								// 64 * (sum of heights) ints. 128 * sum / 2 is the same count,
								// exact because 128 * sum is even. The extra 64 + 1 is spare tail.
								// Example: heights summing to 100 give 6400 + 65 = 6465 ints.
								fier = new int[128 * (FIER0_H + FIER1_H + FIER2_H + FIER3_H) / 2 + 64 + 1];

														 LoadImg("fier");

										img.getRGB(fier, 0, 64, 0, 0, 64, FIER0_H + FIER1_H + FIER2_H + FIER3_H);

								 										  // Dropping the decoded image before System.gc lets
								 										  // it be reclaimed before the next load.
								 										  img = null;

									   // The count passed is fier.length - 65, which equals the
									   // image pixel count, so the spare tail is left out.
									   SetAlpha(ALPHA, fier, fier.length - 64 - 1);

					  												  System.gc();

							   // One spare row of NETSOFTWARE_W ints past the image, the same
							   // layout as the other sprite buffers.
							   netsoftware = new int[NETSOFTWARE_W * NETSOFTWARE_H + NETSOFTWARE_W];

								 			     		LoadImg("n");

								  img.getRGB(netsoftware, 0, NETSOFTWARE_W, 0, 0, NETSOFTWARE_W, NETSOFTWARE_H);

											  										  img = null;

													 									  System.gc();

							   	 							  particleX = new int[NUMBER_OF_PARTICLES];
															  particleY = new int[NUMBER_OF_PARTICLES];
															 particleVX = new int[NUMBER_OF_PARTICLES];
															 particleVY = new int[NUMBER_OF_PARTICLES];
														   particleSize = new int[NUMBER_OF_PARTICLES];
														   particleColor = new int[NUMBER_OF_PARTICLES];

												           							  initializeParticles();

									                   				 PARTICLE_DOWN_BORDER = 128;

								    			 					 IsTimeral = true;

										 					 IsKeyAllowed = true;

							   			   					 // The screen state is set before callSerially so the
							   			   					 // scheduled run sees the new screen.
							   			   					 GENERAL_STATE_OF_SCREEN = 0;

										 							   display.callSerially(this);

		} else if (curr_screen == 1) {
								 // Each buffer holds its image plus one spare row; every SetAlpha
								 // call below passes length minus that row.
								 logo = new int[LOGO_W * LOGO_H + LOGO_W];

								 worm = new int[WORM_W * WORM_H * WORM_NUMBER_OF_STATES + WORM_W];

								 boss = new int[128 * BOSS_H + 128];

								 splash_fire = new int[SPLASH_FIRE_W * SPLASH_FIRE_H * 2 + SPLASH_FIRE_W];

														 LoadImg("logo");

								  img.getRGB(logo, 0, LOGO_W, 0, 0, LOGO_W, LOGO_H);

							// The worm frames sit directly below the logo in the same image,
							// starting at y = LOGO_H, and are stacked WORM_NUMBER_OF_STATES high.
							img.getRGB(worm, 0, WORM_W, 0, LOGO_H, WORM_W, WORM_H * WORM_NUMBER_OF_STATES);

										  										  img = null;

											SetAlpha(ALPHA, logo, logo.length - LOGO_W);

									        					    SetAlpha(ALPHA, worm, worm.length - WORM_W);

					  												  System.gc();

															 LoadImg("boss");

                                img.getRGB(boss, 0, 128, 0, 0, 128, BOSS_H);

										    										  img = null;

				  							   SetAlpha(ALPHA, boss, boss.length - 128);

					 											  System.gc();

								  			         LoadImg("splash_fire");

					   // splash_fire holds two frames stacked vertically.
					   img.getRGB(splash_fire, 0, SPLASH_FIRE_W, 0, 0, SPLASH_FIRE_W, SPLASH_FIRE_H * 2);

								 										  img = null;

									           SetAlpha(ALPHA, splash_fire, splash_fire.length - SPLASH_FIRE_W);

					                           										System.gc();
		 
								 			  							 // Restarts the worm animation from its first frame
								 			  							 // on every entry.
								 			  							 worm_state = 0;

							   				    							particleX = new int[NUMBER_OF_PARTICLES];
													   					particleY = new int[NUMBER_OF_PARTICLES];
													   				   particleVX = new int[NUMBER_OF_PARTICLES];
													   				   particleVY = new int[NUMBER_OF_PARTICLES];
														   			 particleSize = new int[NUMBER_OF_PARTICLES];
													     			 particleColor = new int[NUMBER_OF_PARTICLES];

												            									  initializeParticles();

                                                   							 PARTICLE_DOWN_BORDER = 128;

					  												 IsTimeral = true;

								 								 IsKeyAllowed = true;

							   									 GENERAL_STATE_OF_SCREEN = 1;

				  									   				  display.callSerially(this);

		} else if (curr_screen == 2) {
								 tomb_front = new int[128 * TOMB_FRONT_H + 128];

								 tomb_middle = new int[128 * TOMB_MIDDLE_H + 128];

								 tomb_back = new int[128 * TOMB_BACK_H + 128];

								 // The scroll offsets restart at zero so each visit begins at the
								 // same position.
								 tomb_middle_offset = 0;
					
								 tomb_front_offset = 0;

									   						  LoadImg("tomb");

								 		  // The three tomb layers share one 128-wide image,
								 		  // stacked front, middle, back; each getRGB starts at the
								 		  // sum of the heights above it.
								 		  img.getRGB(tomb_front, 0, 128, 0, 0, 128, TOMB_FRONT_H);

								img.getRGB(tomb_middle, 0, 128, 0, TOMB_FRONT_H, 128, TOMB_MIDDLE_H);

							img.getRGB(tomb_back, 0, 128, 0, TOMB_FRONT_H + TOMB_MIDDLE_H, 128, TOMB_BACK_H);

											    										  img = null;

								  		  SetAlpha(ALPHA, tomb_front, tomb_front.length - 128);

								  		  SetAlpha(ALPHA, tomb_middle, tomb_middle.length - 128);

										  SetAlpha(ALPHA, tomb_back, tomb_back.length - 128);

				  											  System.gc();

								 logo = new int[LOGO_W * LOGO_H + LOGO_W];

								 worm = new int[WORM_W * WORM_H * WORM_NUMBER_OF_STATES + WORM_W];

														 LoadImg("logo");

								  img.getRGB(logo, 0, LOGO_W, 0, 0, LOGO_W, LOGO_H);

							img.getRGB(worm, 0, WORM_W, 0, LOGO_H, WORM_W, WORM_H * WORM_NUMBER_OF_STATES);

				                    							       img = null;

       									                	   SetAlpha(ALPHA, logo, logo.length - LOGO_W);

					                                          SetAlpha(ALPHA, worm, worm.length - WORM_W);

					                             						 System.gc();

											   						   worm_state = 0;

								 							  IsTimeral = true;

							     				 			 IsKeyAllowed = true;

											   						  GENERAL_STATE_OF_SCREEN = 2;

								 									  		   display.callSerially(this);

		} else if (curr_screen == 8) {
								     			      IsPaused = false;

							// When returning from the mini menu, fatality progress, super
							// counters, lives, positions and the move query are kept. Only a fresh
							// fight resets them.
							if (!IsMiniMenu)	  {		      IsProcessFatality1 = false;

											  			  IsProcessFatality2 = false;

											  			 IsCompleteFatality1 = false;

													 	 IsCompleteFatality2 = false;

															   // Both super counters start at half of
															   // SUPER_HEAT_ALLOWED, rounded down.
															   Super1Counter = SUPER_HEAT_ALLOWED / 2;

															   Super2Counter = SUPER_HEAT_ALLOWED / 2;

                       										IsActiveSuper1Counter = false;

                       										IsActiveSuper2Counter = false;

							}			  if ((old_screen != 8) && (!IsMiniMenu)) {

				                    // In REGIME 1 the background stays the same between fights.
				                    if (REGIME != 1) {

					    								System.out.println("here change BG " + BG_NUMBER);

					                  // The loop repeats until the pick differs from the previous
					                  // background, so two fights in a row never share one.
					                  int old_bg = BG_NUMBER;

					                while (BG_NUMBER == old_bg) BG_NUMBER = rand(4);

				                  }		      if (!IsLoad) {                                  win1 = 0;
                                                                                                  win2 = 0; 
                                   System.out.println("new BG " + BG_NUMBER);

							}		       }	   FATALITY_NUMBER_OF_FLYS = 200;

									    if (IsLoad) 																	  IsLoad = false;

							    if (!IsMiniMenu)						query = new int[QUERY_LENGTH];

									 																		tempImg = new int[2704];

							     // In REGIME 1, player 1 starts at 1500 only against opponent 0
							     // with no wins yet. Otherwise life1 carries over from the
							     // previous fight. Player 2 gets 300, or 450 on level 2.
							     if (!IsMiniMenu)                                {     if (REGIME != 1) {

									                             				   	  life1 = MAXLIFE;

						  										} else {		if (opponent_number == 0)

						  								 	  if ((win1 == 0) && (win2 == 0)) life1 = 1500;

						  										} 		  if (level != 2) life2 = MAXLIFE;

						  								   else					life2 = 450;

					                        			   // Halving applies after the level choice. Example:
					                        			   // level 2 in REGIME 2 gives life1 150 and life2 225.
					                        			   if (REGIME == 2) { life1 /= 2; life2 /= 2; }

													  	 					   IsCombo1 = false;	IsCombo2 = false;

							  						 						   IsSuper1 = false;	IsSuper2 = false;

												  	    				  IsBlock2 = false;

																	  IsForward1 = false;	IsForward2 = false;

                              														   IsBack1 = false;		 IsBack2 = false;

																	 			   superX1 = -1;		 superX2 = -1;

														 							  IsWin = false;

														 							  win_state = 0;

							                                					     // angle1 is set only for bodies 2 and 5; other
							                                					     // bodies keep the previous value.
							                                					     if (bodyNumber1 == 2)   angle1 = 1; else if (bodyNumber1 == 5) angle1 = 0;
																	  							  angle2 = 0;

					  								  			  		      								  x1 = 10;

					                                            							  x2 = 54;

							           								 								 s1 = 0;

							                            										 s2 = 0;

								 							  								  		  }

								 							 	  										  // Blood, particle and life-particle buffers are
								 							 	  										  // rebuilt on every entry, even from the mini menu,
								 							 	  										  // so those effects restart.
								 							 	  										  bloodX = new int[NUMBER_OF_BLOOD_PARTICLES];
									 							 	  									  bloodY = new int[NUMBER_OF_BLOOD_PARTICLES];
									 															 bloodVX = new int[NUMBER_OF_BLOOD_PARTICLES];
									 															 bloodVY = new int[NUMBER_OF_BLOOD_PARTICLES];
									 													  	   bloodSize = new int[NUMBER_OF_BLOOD_PARTICLES];
									 															bloodMissX = new int[NUMBER_OF_BLOOD_PARTICLES];
									 															bloodMissY = new int[NUMBER_OF_BLOOD_PARTICLES];
									 															  bloodMissVX = new int[NUMBER_OF_BLOOD_PARTICLES];
									 															  bloodMissVY = new int[NUMBER_OF_BLOOD_PARTICLES];
									 													 	bloodMissSize = new int[NUMBER_OF_BLOOD_PARTICLES];

																										initializeBlood();

							    		 								  	   particleX = new int[NUMBER_OF_PARTICLES];
												 								   particleY = new int[NUMBER_OF_PARTICLES];
																				  particleVX = new int[NUMBER_OF_PARTICLES];
																	 			  particleVY = new int[NUMBER_OF_PARTICLES];
																		 		particleSize = new int[NUMBER_OF_PARTICLES];
																			    particleColor = new int[NUMBER_OF_PARTICLES];

												           						   			   			 initializeParticles();

							  					// Fly buffers exist only for background 2, sized as
							  					// the sum of the five group counts.
							  					if (BG_NUMBER == 2) {							 	flyX = new int[FLY_NUMBER1 + FLY_NUMBER2 + FLY_NUMBER3 + FLY_NUMBER4 + FLY_NUMBER5];
               	 								  	 			   															 flyY = new int[FLY_NUMBER1 + FLY_NUMBER2 + FLY_NUMBER3 + FLY_NUMBER4 + FLY_NUMBER5];
                             						  		 			   														   flyVX = new int[FLY_NUMBER1 + FLY_NUMBER2 + FLY_NUMBER3 + FLY_NUMBER4 + FLY_NUMBER5];
                    	   				  				  			   												   		   flyVY = new int[FLY_NUMBER1 + FLY_NUMBER2 + FLY_NUMBER3 + FLY_NUMBER4 + FLY_NUMBER5];
                           					  				  				 							 				 flySize = new int[FLY_NUMBER1 + FLY_NUMBER2 + FLY_NUMBER3 + FLY_NUMBER4 + FLY_NUMBER5];
               	  							  			  			 									   						 flyColor = new int[FLY_NUMBER1 + FLY_NUMBER2 + FLY_NUMBER3 + FLY_NUMBER4 + FLY_NUMBER5];

								 			  				  			   												   				 	   initializeFlys();

							  					} 											  	 lifeParticleX = new int[LIFE_NUMBER_OF_PARTICLES];
							  								   										 lifeParticleY = new int[LIFE_NUMBER_OF_PARTICLES];
							  														  				lifeParticleVX = new int[LIFE_NUMBER_OF_PARTICLES];

							  								        			  				  			   initializeLifeParticles();

																												    // cadrs and states are passed to the fighter
																												    // loaders. A bodyNumber outside 0..6 leaves both at
																												    // 0 and all stats unchanged.
																												    int cadrs = 0, states = 0;

					// Per-body stats for player 1. Bodies 0, 1 and 3 get raised damage against one
					// specific opponent body. Player 2's table below has no such cases, and for
					// body 3 (hand damage) and body 4 (SUPER_DAMAGE) its values differ from player
					// 1's.
					if (bodyNumber1 == 0) {						      scanLength1 = 286;

																	 		cadrs = 33; states = 70;

																				   	   step11 = 1;

																					   step21 = -31;

													 								   step31 = 29;

												  								FEATtoHEAD_DAMAGE1 = 10;

											        								HANDtoHEAD_DAMAGE1 = 10;

											        								 APERKOT_DAMAGE1 = 16;

											           								FEATtoBODY_DAMAGE1 = 8;

										               								HANDtoBODY_DAMAGE1 = 20;

							   															   SUPER_DAMAGE1 = 32;
							   														     if (bodyNumber2 == 6) {

												   				 							FEATtoHEAD_DAMAGE1 = 15;

									    				 							HANDtoHEAD_DAMAGE1 = 15;

									    					 				 	 APERKOT_DAMAGE1 = 21;

									    	 								FEATtoBODY_DAMAGE1 = 13;

									    				 							HANDtoBODY_DAMAGE1 = 25;

							   								  							SUPER_DAMAGE1 = 37;

							   							  								}

					} else if (bodyNumber1 == 1) {					scanLength1 = 274;

																	 		cadrs = 40; states = 88;

																				   	   step11 = 1;

																					   step21 = -31;

																					   step31 = 31;

												  								FEATtoHEAD_DAMAGE1 = 10;

											        								HANDtoHEAD_DAMAGE1 = 10;

											        								 APERKOT_DAMAGE1 = 12;

											           								FEATtoBODY_DAMAGE1 = 10;

										               								HANDtoBODY_DAMAGE1 = 15;

							   															   SUPER_DAMAGE1 = 40;
							   														     if (bodyNumber2 == 5) {
							   														     							   FEATtoHEAD_DAMAGE1 = 15;
																											 								HANDtoHEAD_DAMAGE1 = 15;
																								               	 	 								 APERKOT_DAMAGE1 = 17;
																										                FEATtoBODY_DAMAGE1 = 15;
					        																	             HANDtoBODY_DAMAGE1 = 20;
																	               					   SUPER_DAMAGE1 = 45;
						  												   }

					} else if (bodyNumber1 == 2) {						scanLength1 = 204;

																	 		cadrs = 32; states = 72;

																				   	   step11 = 1;

																					   step21 = -31;

																					   step31 = 30;

												  								FEATtoHEAD_DAMAGE1 = 10;

											        								HANDtoHEAD_DAMAGE1 = 14;

											        								 APERKOT_DAMAGE1 = 12;

											           								FEATtoBODY_DAMAGE1 = 10;

										               								HANDtoBODY_DAMAGE1 = 12;

							   															   SUPER_DAMAGE1 = 24;

					} else if (bodyNumber1 == 3) {					scanLength1 = 140;

																	 		cadrs = 28; states = 77;

																				   	   step11 = 1;

																					   step21 = -30;

																					   step31 = 29;

												  								FEATtoHEAD_DAMAGE1 = 15;

											        								HANDtoHEAD_DAMAGE1 = 26;

											        								 APERKOT_DAMAGE1 = 15;

											           								FEATtoBODY_DAMAGE1 = 15;

										               								HANDtoBODY_DAMAGE1 = 24;

							   															   SUPER_DAMAGE1 = 29;

							   														     if (bodyNumber2 == 5) {

									    				 							FEATtoHEAD_DAMAGE1 = 15;

				    							 								HANDtoHEAD_DAMAGE1 = 41;

				    				 												 APERKOT_DAMAGE1 = 15;

				    								 								FEATtoBODY_DAMAGE1 = 15;

									    						 						HANDtoBODY_DAMAGE1 = 39;

								   												   SUPER_DAMAGE1 = 31;

							   												  }

					} else if (bodyNumber1 == 4) {						scanLength1 = 196;

																	 		cadrs = 29; states = 69;

																				   	   step11 = 1;

																					   step21 = -30;

																					   step31 = 30;

												  								FEATtoHEAD_DAMAGE1 = 10;

											        								HANDtoHEAD_DAMAGE1 = 8;

											        								 APERKOT_DAMAGE1 = 12;

											           								FEATtoBODY_DAMAGE1 = 12;

										               								HANDtoBODY_DAMAGE1 = 8;

							   															   SUPER_DAMAGE1 = 34;

					} else if (bodyNumber1 == 5) {					scanLength1 = 242;

																	 		cadrs = 30; states = 76;

																				   	   step11 = 1;

																					   step21 = 22;

																					   step31 = 23;

												  								FEATtoHEAD_DAMAGE1 = 13;

											        								HANDtoHEAD_DAMAGE1 = 11;

											        								 APERKOT_DAMAGE1 = 17;

											           								FEATtoBODY_DAMAGE1 = 17;

										               								HANDtoBODY_DAMAGE1 = 17;

							   															   SUPER_DAMAGE1 = 31;

					} else if (bodyNumber1 == 6) {						scanLength1 = 201;

																	 		cadrs = 23; states = 60;

																				   	   step11 = 1;

																					   step21 = 27;

																					   step31 = -23;

												  								FEATtoHEAD_DAMAGE1 = 10;

											        								HANDtoHEAD_DAMAGE1 = 6;

											        								 APERKOT_DAMAGE1 = 20;

											           								FEATtoBODY_DAMAGE1 = 10;

										               								HANDtoBODY_DAMAGE1 = 6;

							   															   SUPER_DAMAGE1 = 24;

					}										// damage calibrator

															   					   // Only player 1's damage is lowered by 2. Because
															   					   // the table above reassigns every value first,
															   					   // repeated entries do not compound.
															   					   FEATtoHEAD_DAMAGE1 -= 2;

																				   HANDtoHEAD_DAMAGE1 -= 2;

																					APERKOT_DAMAGE1 -= 2;

																					FEATtoBODY_DAMAGE1 -= 2;

																					HANDtoBODY_DAMAGE1 -= 2;

																					   SUPER_DAMAGE1 -= 2;

															IsFight = true;

												// The last argument is false for player 1 and true
												// for player 2. The image and array files are named
												// by body number.
												LoadFighterImage("/img" + bodyNumber1 + ".fat", cadrs, false);

								   		 					LoadFighterArrays("/" + bodyNumber1 + ".bin", states, false);

					if (bodyNumber2 == 0) {						      scanLength2 = 286;

																	 		cadrs = 33; states = 70;

																				   	   step12 = 1;

																					   step22 = -31;

													 								   step32 = 29;

												  								FEATtoHEAD_DAMAGE2 = 10;

											        								HANDtoHEAD_DAMAGE2 = 10;

											        								 APERKOT_DAMAGE2 = 16;

											           								FEATtoBODY_DAMAGE2 = 8;

										               								HANDtoBODY_DAMAGE2 = 20;

							   															   SUPER_DAMAGE2 = 32;

					} else if (bodyNumber2 == 1) {					scanLength2 = 274;

																	 		cadrs = 40; states = 88;

																				   	   step12 = 1;

																					   step22 = -31;

																					   step32 = 31;

												  								FEATtoHEAD_DAMAGE2 = 10;

											        								HANDtoHEAD_DAMAGE2 = 10;

											        								 APERKOT_DAMAGE2 = 12;

											           								FEATtoBODY_DAMAGE2 = 10;

										               								HANDtoBODY_DAMAGE2 = 15;

							   															   SUPER_DAMAGE2 = 40;

					} else if (bodyNumber2 == 2) {						scanLength2 = 204;

																	 		cadrs = 32; states = 72;

																				   	   step12 = 1;

																					   step22 = -31;

																					   step32 = 30;

												  								FEATtoHEAD_DAMAGE2 = 10;

											        								HANDtoHEAD_DAMAGE2 = 14;

											        								 APERKOT_DAMAGE2 = 12;

											           								FEATtoBODY_DAMAGE2 = 10;

										               								HANDtoBODY_DAMAGE2 = 12;

							   															   SUPER_DAMAGE2 = 24;

					} else if (bodyNumber2 == 3) {					scanLength2 = 140;

																	 		cadrs = 28; states = 77;

																				   	   step12 = 1;

																					   step22 = -30;

																					   step32 = 29;

												  								FEATtoHEAD_DAMAGE2 = 15;

											        								HANDtoHEAD_DAMAGE2 = 21;

											        								 APERKOT_DAMAGE2 = 15;

											           								FEATtoBODY_DAMAGE2 = 15;

										               								HANDtoBODY_DAMAGE2 = 19;

							   															   SUPER_DAMAGE2 = 29;

					} else if (bodyNumber2 == 4) {						scanLength2 = 196;

																	 		cadrs = 29; states = 69;

																				   	   step12 = 1;

																					   step22 = -30;

																					   step32 = 30;

												  								FEATtoHEAD_DAMAGE2 = 10;

											        								HANDtoHEAD_DAMAGE2 = 8;

											        								 APERKOT_DAMAGE2 = 12;

											           								FEATtoBODY_DAMAGE2 = 12;

										               								HANDtoBODY_DAMAGE2 = 8;

							   															   SUPER_DAMAGE2 = 32;

					} else if (bodyNumber2 == 5) {					scanLength2 = 242;

																	 		cadrs = 30; states = 76;

																				   	   step12 = 1;

																					   step22 = 22;

																					   step32 = 23;

												  								FEATtoHEAD_DAMAGE2 = 13;

											        								HANDtoHEAD_DAMAGE2 = 11;

											        								 APERKOT_DAMAGE2 = 17;

											           								FEATtoBODY_DAMAGE2 = 17;

										               								HANDtoBODY_DAMAGE2 = 17;

							   															   SUPER_DAMAGE2 = 31;

					} else if (bodyNumber2 == 6) {						scanLength2 = 201;

																	 		cadrs = 23; states = 60;

																				   	   step12 = 1;

																					   step22 = 27;

																					   step32 = -23;

												  								FEATtoHEAD_DAMAGE2 = 10;

											        								HANDtoHEAD_DAMAGE2 = 6;

											        								 APERKOT_DAMAGE2 = 20;

											           								FEATtoBODY_DAMAGE2 = 10;

										               								HANDtoBODY_DAMAGE2 = 6;

							   															   SUPER_DAMAGE2 = 24;

					}									LoadFighterImage("/img" + bodyNumber2 + ".fat", cadrs, true);

								   		 					LoadFighterArrays("/" + bodyNumber2 + ".bin", states, true);

								       if ((bodyNumber1 == 2) || (bodyNumber2 == 2)) {

																							     // 12 * 49 ints hold the 12 x 48 axe plus one spare
																							     // row. The sheet has two 12-wide columns: x = 0 when
																							     // player 1 is body 2, otherwise x = 12. If both
																							     // players are body 2, only the x = 0 column is
																							     // loaded.
																							     axe = new int[12*49];

																				   LoadImg("axe");

						     if (bodyNumber1 == 2)	 img.getRGB(axe, 0, 12, 0, 0, 12, 48);

						   						  else	 img.getRGB(axe, 0, 12, 12, 0, 12, 48);

																				SetAlpha(ALPHA, axe, 12*48);

								}		   if ((bodyNumber1 == 4) || (bodyNumber2 == 4)) {

																								// 7 * 15 = 105 ints hold the 5 x 20 = 100 grenade
																								// pixels plus a 5-int spare row. The column choice
																								// works as for the axe.
																								grenade = new int[7*15];

															   					     LoadImg("grenade");

						     if (bodyNumber1 == 4) img.getRGB(grenade, 0, 5, 0, 0, 5, 20);

							   					  else	   img.getRGB(grenade, 0, 5, 5, 0, 5, 20);

																				  SetAlpha(ALPHA, grenade, 5*20);

																									   	  // 21 * 126 ints hold the 21 x 125 explosion plus one
																									   	  // spare row; both players share it.
																									   	  explode = new int[21*126];

													             							LoadImg("explode");

										   								 img.getRGB(explode, 0, 21, 0, 0, 21, 125);

																						   SetAlpha(ALPHA, explode, 21*125);

								}		   if ((bodyNumber1 == 5) || (bodyNumber2 == 5)) {

																		 // 11 * 23 = 253 ints hold two 11 x 11 frames (242)
																		 // plus an 11-int spare row. Both frames are always
																		 // loaded, whichever player uses body 5.
																		 chuck = new int[11*23];

														 														    LoadImg("chuck");

																int[] temp = new int[11*11];

									for (int i = 0; i < 2; ++i) {

										// The frames lie side by side in the image at x = 0 and x
										// = 11, and are copied one after the other into chuck.
										img.getRGB(temp, 0, 11, i * 11, 0, 11, 11);

											  						              			   System.arraycopy(temp, 0, chuck, i * 11 * 11, 11 * 11);

								}																		   temp = null;

																							     SetAlpha(ALPHA, chuck, 11*11*2);

								} if (!IsMiniMenu) {

					    // The fight and fatality labels restart only for a fresh fight.
					    fight_lable_state = FIGHT_LABLE_NUMBER_OF_STATES;

				  	   fatality_lable_state = -FATALITY_LABLE_NUMBER_OF_VISIBLE_STATES;

				  	} 	  			 IsMiniMenu = false;

							 				  	IsStart = true;

							 								IsTimeral = true;

							 								IsKeyAllowed = true;

							 				// Doubling comes after the per-body assignment, so
							 				// each entry doubles freshly set values. Example:
							 				// player 1 body 0 gives 32 - 2 = 30, then 60; player 2
							 				// body 0 gives 64.
							 				SUPER_DAMAGE1 *= 2; SUPER_DAMAGE2 *= 2;

							   						GENERAL_STATE_OF_SCREEN = 8;

															  		display.callSerially(this);

		}
	
	}


    long time;
    /**
     * Player 2's state after player 1's blows, saved before player 2 advances.
     */
    private int old_s2;
    /**
     * Static, so every Universal instance shares this one value.
     */
    public static String StrArray = "";
    Player p;
    VolumeControl vc;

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
                bornParticle(1 + rand(127), 128 - WORM_H, rand(7) - 3, -(rand(SPARCLE_VY_VIRIETY) + SPARCLE_VY_MIN / size) * size, size, 0, WHITE);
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
                                1 + rand(2), 0, MENU_RED);
                        bornFreeParticle(64 - (menu_strings[menu_active].length() + 1) * CHAR_W / 2 - rand(2),
                                MENU_SCREEN_Y + menu_active * MENU_SCREEN_LINE_STEP + rand(CHAR_H),
                                -(rand(LIFE_PARTICLES_VX_VALUE * 2) + LIFE_PARTICLES_VX_MIN_VALUE * 2), 0,
                                1 + rand(2), 0, MENU_RED);
                    }
                } else if (SUBSCREEN == 7 || SUBSCREEN == 8) {

                    processFreeParticles();
                    for (int i = 0; i < 5; i++) {
                        bornFreeParticle(64 + (active_string.length() + 1) * CHAR_W / 2 + rand(2) - 2,
                                MENU_SCREEN_Y + menu_active * MENU_SCREEN_LINE_STEP + rand(CHAR_H),
                                rand(LIFE_PARTICLES_VX_VALUE * 2) + LIFE_PARTICLES_VX_MIN_VALUE * 2, 0,
                                1 + rand(2), 0, MENU_RED);
                        bornFreeParticle(64 - (active_string.length() + 1) * CHAR_W / 2 - rand(2),
                                MENU_SCREEN_Y + menu_active * MENU_SCREEN_LINE_STEP + rand(CHAR_H),
                                -(rand(LIFE_PARTICLES_VX_VALUE * 2) + LIFE_PARTICLES_VX_MIN_VALUE * 2), 0,
                                1 + rand(2), 0, MENU_RED);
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
            SetAlpha(ALPHA, Font, Font.length);
            // Clearing the flag keeps the font from being loaded again on later frames.
            Universal_Start = false;
        }

        // Логотипоэкран
        if (GENERAL_STATE_OF_SCREEN == 0) {
            // The logo screen is cleared to black each frame because sparks and fire move.
            g.setColor(0x000000);
            g.fillRect(0, 0, SW, SH);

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
            g.setColor(SPARCLE_FRONT);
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
            g.fillRect(0, BOSS_Y + BOSS_H, SW, SH - (BOSS_Y + BOSS_H));

            // искры
            g.setColor(SPARCLE_FRONT);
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
            g.fillRect(0, 0, SW, SH);
            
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
                MydrawString(g, "*-\u043d\u0430\u0437\u0430\u0434", 0, SH - CHAR_H);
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
                            g.setColor(BORDER_COLOR);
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
                        MydrawString(g, "(\u0432\u0432\u043e\u0434 \u0434\u0436\u043e\u0439\u0441\u0442\u0438\u043a\u043e\u043c)", 0, SH - CHAR_H);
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
                SetAlpha(ALPHA, fight_lable, fight_lable.length - FIGHT_LABLE_W);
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
                g.drawRGB(vine, vine_state * 128 * VINE_H, 128, 0, VINE_Y, 128, VINE_H, false);
                // The vine image holds stacked 128x38 frames, selected by vine_state, drawn at y
                // 85.
                g.drawRGB(vine_up, 0, 128, 0, 16, 128, VINE_UP_H, true);
                g.drawRGB(vine_down, 0, 128, 0, 118, 128, VINE_DOWN_H, true);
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
                g.setColor(SPARCLE_BACK);
                // Odd-numbered sparks are drawn behind the horde and even-numbered ones in front,
                // giving two depths from one particle list.
                for (int i = 1; i < NUMBER_OF_PARTICLES; i += 2) {
                    if (particleX[i] != -1) {
                        g.fillRect(particleX[i], particleY[i] + 16, particleSize[i], particleSize[i]);
                        g.fillRect(particleX[i], particleY[i] + 3 + i / 2 + 16, particleSize[i], particleSize[i]);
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
                        if ((IsFight) || ((s1 != 4) && (s1 != statesExchange1[4] - 1) && ((s1 != 6) && (s1 != statesExchange1[6] - 1) || (bodyNumber1 == 4) || (bodyNumber1 == 5)))) {
                            // In the forest arena the bottom rows are cut off so the legs appear
                            // under water; height 50 and yOffset 2 leave h = 38 visible rows.
                            int hcorrection = 0;
                            int h = height1[s1] - VINE_CUT_LEVEL - yOffset1[s1];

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
                                        g.drawRGB(vine_fountain1, 0, VINE_FOUNTAIN1_W, FX, VINE_FOUNTAIN1_Y, VINE_FOUNTAIN1_W, VINE_FOUNTAIN1_H, true);
                                    } else {
                                        g.drawRGB(vine_fountain1, -FX, VINE_FOUNTAIN1_W, 0, VINE_FOUNTAIN1_Y, VINE_FOUNTAIN1_W + FX, VINE_FOUNTAIN1_H, true);
                                    }
                                } else if (vine_fatality_state == VINE_FATALITY_NUMBER_OF_STATES / 2 + 1) {
                                    FX = x1 * 128 / 64 + xOffset1[s1] + width1[s1] / 2 - 25;

                                    if (FX >= 0) {
                                        g.drawRGB(vine_fountain2, 0, VINE_FOUNTAIN2_W, FX, VINE_FOUNTAIN2_Y, VINE_FOUNTAIN2_W, VINE_FOUNTAIN2_H, true);
                                    } else {
                                        g.drawRGB(vine_fountain2, -FX, VINE_FOUNTAIN2_W, 0, VINE_FOUNTAIN2_Y, VINE_FOUNTAIN2_W + FX, VINE_FOUNTAIN2_H, true);
                                    }
                                } else if (vine_fatality_state == VINE_FATALITY_NUMBER_OF_STATES / 2 + 2) {
                                    FX = x1 * 128 / 64 + xOffset1[s1] + width1[s1] / 2 - 26;

                                    if (FX >= 0) {
                                        g.drawRGB(vine_fountain3, 0, VINE_FOUNTAIN3_W, FX, VINE_FOUNTAIN3_Y, VINE_FOUNTAIN3_W, VINE_FOUNTAIN3_H, true);
                                    } else {
                                        g.drawRGB(vine_fountain3, -FX, VINE_FOUNTAIN3_W, 0, VINE_FOUNTAIN3_Y, VINE_FOUNTAIN3_W + FX, VINE_FOUNTAIN3_H, true);
                                    }
                                } else if (vine_fatality_state == VINE_FATALITY_NUMBER_OF_STATES / 2 + 3) {
                                    FX = x1 * 128 / 64 + xOffset1[s1] + width1[s1] / 2 - 19;

                                    if (FX >= 0) {
                                        g.drawRGB(vine_fountain4, 0, VINE_FOUNTAIN4_W, FX, VINE_FOUNTAIN4_Y, VINE_FOUNTAIN4_W, VINE_FOUNTAIN4_H, true);
                                    } else {
                                        g.drawRGB(vine_fountain4, -FX, VINE_FOUNTAIN4_W, 0, VINE_FOUNTAIN4_Y, VINE_FOUNTAIN4_W + FX, VINE_FOUNTAIN4_H, true);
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
                        int h = height2[s2] - VINE_CUT_LEVEL - yOffset2[s2];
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
                                g.drawRGB(vine_fountain1, 0, VINE_FOUNTAIN1_W, x2 * 128 / 64 - xOffset2[s2] - width2[s2] / 2 - 21, VINE_FOUNTAIN1_Y, VINE_FOUNTAIN1_W, VINE_FOUNTAIN1_H, true);
                            } else if (vine_fatality_state == VINE_FATALITY_NUMBER_OF_STATES / 2 + 1) {
                                g.drawRGB(vine_fountain2, 0, VINE_FOUNTAIN2_W, x2 * 128 / 64 - xOffset2[s2] - width2[s2] / 2 - 25, VINE_FOUNTAIN2_Y, VINE_FOUNTAIN2_W, VINE_FOUNTAIN2_H, true);
                            } else if (vine_fatality_state == VINE_FATALITY_NUMBER_OF_STATES / 2 + 2) {
                                g.drawRGB(vine_fountain3, 0, VINE_FOUNTAIN3_W, x2 * 128 / 64 - xOffset2[s2] - width2[s2] / 2 - 26, VINE_FOUNTAIN3_Y, VINE_FOUNTAIN3_W, VINE_FOUNTAIN3_H, true);
                            } else if (vine_fatality_state == VINE_FATALITY_NUMBER_OF_STATES / 2 + 3) {
                                g.drawRGB(vine_fountain4, 0, VINE_FOUNTAIN4_W, x2 * 128 / 64 - xOffset2[s2] - width2[s2] / 2 - 19, VINE_FOUNTAIN4_Y, VINE_FOUNTAIN4_W, VINE_FOUNTAIN4_H, true);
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
                        if ((IsFight) || ((s1 != 4) && (s1 != statesExchange1[4] - 1) && ((s1 != 6) && (s1 != statesExchange1[6] - 1) || (bodyNumber1 == 4) || (bodyNumber1 == 5)))) {
                            int hcorrection = 0;
                            int h = height1[s1] - VINE_CUT_LEVEL - yOffset1[s1];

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
                                        g.drawRGB(vine_fountain1, 0, VINE_FOUNTAIN1_W, FX, VINE_FOUNTAIN1_Y, VINE_FOUNTAIN1_W, VINE_FOUNTAIN1_H, true);
                                    } else {
                                        g.drawRGB(vine_fountain1, -FX, VINE_FOUNTAIN1_W, 0, VINE_FOUNTAIN1_Y, VINE_FOUNTAIN1_W + FX, VINE_FOUNTAIN1_H, true);
                                    }
                                } else if (vine_fatality_state == VINE_FATALITY_NUMBER_OF_STATES / 2 + 1) {
                                    FX = x1 * 128 / 64 + xOffset1[s1] + width1[s1] / 2 - 25;

                                    if (FX >= 0) {
                                        g.drawRGB(vine_fountain2, 0, VINE_FOUNTAIN2_W, FX, VINE_FOUNTAIN2_Y, VINE_FOUNTAIN2_W, VINE_FOUNTAIN2_H, true);
                                    } else {
                                        g.drawRGB(vine_fountain2, -FX, VINE_FOUNTAIN2_W, 0, VINE_FOUNTAIN2_Y, VINE_FOUNTAIN2_W + FX, VINE_FOUNTAIN2_H, true);
                                    }
                                } else if (vine_fatality_state == VINE_FATALITY_NUMBER_OF_STATES / 2 + 2) {
                                    FX = x1 * 128 / 64 + xOffset1[s1] + width1[s1] / 2 - 26;

                                    if (FX >= 0) {
                                        g.drawRGB(vine_fountain3, 0, VINE_FOUNTAIN3_W, FX, VINE_FOUNTAIN3_Y, VINE_FOUNTAIN3_W, VINE_FOUNTAIN3_H, true);
                                    } else {
                                        g.drawRGB(vine_fountain3, -FX, VINE_FOUNTAIN3_W, 0, VINE_FOUNTAIN3_Y, VINE_FOUNTAIN3_W + FX, VINE_FOUNTAIN3_H, true);
                                    }
                                } else if (vine_fatality_state == VINE_FATALITY_NUMBER_OF_STATES / 2 + 3) {
                                    FX = x1 * 128 / 64 + xOffset1[s1] + width1[s1] / 2 - 19;

                                    if (FX >= 0) {
                                        g.drawRGB(vine_fountain4, 0, VINE_FOUNTAIN4_W, FX, VINE_FOUNTAIN4_Y, VINE_FOUNTAIN4_W, VINE_FOUNTAIN4_H, true);
                                    } else {
                                        g.drawRGB(vine_fountain4, -FX, VINE_FOUNTAIN4_W, 0, VINE_FOUNTAIN4_Y, VINE_FOUNTAIN4_W + FX, VINE_FOUNTAIN4_H, true);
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
                        g.setColor(WHITE);
                        g.fillRect(superX1, LEVEL - BULLET_Y1 + 16, 1, 1);
                        g.fillRect(superX1 - 20, LEVEL - BULLET_Y2 + 16, 1, 1);
                        g.setColor(GREY);
                        g.fillRect(superX1 - 1, LEVEL - BULLET_Y1 + 16, 1, 1);
                        g.fillRect(superX1 - 20 - 1, LEVEL - BULLET_Y2 + 16, 1, 1);
                    }
                } else if (bodyNumber1 == 1) {
                    if (s1 == 13) {
                        g.setColor(LASER);
                        // This fighter's special is a line from fighter 1's front edge to fighter
                        // 2's body, drawn only while state 13 lasts.
                        g.drawLine(x1 * 128 / 64 + xOffset1[s1] + width1[s1], LEVEL - 40 + 16, x2 * 128 / 64 - xOffset2[s2] - bodyX12[s2], LEVEL - 40 + 16);
                    }
                } else if (bodyNumber1 == 2) {
                    if (superX1 != -1) {
                        // Axe frames are 12x12 and stacked, so rotation angle n starts at n*144;
                        // grenade frames use 25 and chuck frames 121 values each.
                        g.drawRGB(axe, angle1 * AXE_SIZE * AXE_SIZE, AXE_SIZE, superX1, LEVEL - AXE_Y + 16, AXE_SIZE, AXE_SIZE, true);
                    }
                } else if (bodyNumber1 == 4) {
                    if (superX1 != -1) {
                        g.drawRGB(grenade, angle1 * GRENADE_SIZE * GRENADE_SIZE, GRENADE_SIZE, superX1, LEVEL - GRENADE_Y + 16, GRENADE_SIZE, GRENADE_SIZE, true);
                    }
                } else if (bodyNumber1 == 5) {
                    if (superX1 != -1) {
                        g.drawRGB(chuck, angle1 * CHUCK_SIZE * CHUCK_SIZE, CHUCK_SIZE, superX1, LEVEL - CHUCK_Y + 16, CHUCK_SIZE, CHUCK_SIZE, true);
                    }
                }

                if (bodyNumber2 == 0) {
                    if (superX2 != -1) {
                        g.setColor(WHITE);
                        g.fillRect(superX2, LEVEL - BULLET_Y1 + 16, 1, 1);
                        g.fillRect(superX2 - 20, LEVEL - BULLET_Y2 + 16, 1, 1);
                        g.setColor(GREY);
                        g.fillRect(superX2 + 1, LEVEL - BULLET_Y1 + 16, 1, 1);
                        g.fillRect(superX2 + 20 - 1, LEVEL - BULLET_Y2 + 16, 1, 1);
                    }
                } else if (bodyNumber2 == 1) {
                    if (s2 == 13) {
                        g.setColor(LASER);
                        g.drawLine(x1 * 128 / 64 + xOffset1[s1] + width1[s1] - bodyX11[s1], LEVEL - 40 + 16, x2 * 128 / 64 - xOffset2[s2] - width2[s2], LEVEL - 40 + 16);
                    }
                } else if (bodyNumber2 == 2) {
                    if ((superX2 != -1) && (superX2 >= 0)) {
                        g.drawRGB(axe, angle2 * AXE_SIZE * AXE_SIZE, AXE_SIZE, superX2, LEVEL - AXE_Y + 16, AXE_SIZE, AXE_SIZE, true);
                    }
                } else if (bodyNumber2 == 4) {
                    if (superX2 != -1) {
                        g.drawRGB(grenade, angle2 * GRENADE_SIZE * GRENADE_SIZE, GRENADE_SIZE, superX2, LEVEL - GRENADE_Y + 16, GRENADE_SIZE, GRENADE_SIZE, true);
                    }
                } else if (bodyNumber2 == 5) {
                    if ((superX2 != -1) && (superX2 >= 0)) {
                        g.drawRGB(chuck, angle2 * CHUCK_SIZE * CHUCK_SIZE, CHUCK_SIZE, superX2, LEVEL - CHUCK_Y + 16, CHUCK_SIZE, CHUCK_SIZE, true);
                    }
                }

                // explodeState -2 means no explosion; otherwise it picks a 21x25 frame, 525 values
                // apart.
                if (explodeState != -2) {
                    g.drawRGB(explode, explodeState * EXPLODE_X_SIZE * EXPLODE_Y_SIZE, EXPLODE_X_SIZE, explodeX, explodeY + 16, EXPLODE_X_SIZE, EXPLODE_Y_SIZE, true);
                }
            }

            // кровь
            g.setColor(RED);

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

            g.setColor(RED1);

            for (int i = 1; i < NUMBER_OF_BLOOD_PARTICLES; i += 3) {
                if (bloodX[i] != -1) {
                    if (bloodSize[i] < 3) {
                        g.fillRect(bloodX[i], bloodY[i] + 16, bloodSize[i], bloodSize[i]);
                    } else {
                        g.fillArc(bloodX[i], bloodY[i] + 16, bloodSize[i], bloodSize[i], 0, 359);
                    }
                }
            }

            g.setColor(RED2);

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
            g.setColor(WHITE);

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
                int cloud_x = 0;
                int cloud_y = 0;
                int W = 0, H = 0;
                // First and last cocoon states use the widest cloud, three frame widths by two;
                // width 30 gives a 90x60 box starting 30 pixels left of fighter 1.
                if ((cocoon_fatality_state == 0) || (cocoon_fatality_state == COCOON_FATALITY_NUMBER_OF_STATES - 1)) {
                    System.out.println("fatality1 " + IsProcessFatality2);
                    if (IsProcessFatality1) {
                        cloud_x = x1 * 128 / 64 - width1[s1];
                        cloud_y = LEVEL - 2 * width1[s1];
                        W = 3 * width1[s1];
                        H = 2 * width1[s1];
                    } else {
                        cloud_x = x2 * 128 / 64 - 2 * width2[s2];
                        cloud_y = LEVEL - 2 * width2[s2];
                        W = 3 * width2[s2];
                        H = 2 * width2[s2];
                    }
                }
                // Second and second-to-last states use a smaller box, two widths by one and a
                // half.
                if ((cocoon_fatality_state == 1) || (cocoon_fatality_state == COCOON_FATALITY_NUMBER_OF_STATES - 2)) {
                    System.out.println("fatality2 " + IsProcessFatality2);
                    if (IsProcessFatality1) {
                        cloud_x = x1 * 128 / 64 - width1[s1] / 2;
                        cloud_y = LEVEL - 3 * width1[s1] / 2;
                        W = 2 * width1[s1];
                        H = 3 * width1[s1] / 2;
                    } else {
                        cloud_x = x2 * 128 / 64 - 3 * width2[s2] / 2;
                        cloud_y = LEVEL - 3 * width2[s2] / 2;
                        W = 2 * width2[s2];
                        H = 3 * width2[s2] / 2;
                    }
                }
                // Only the two outer states at each end draw the cloud; state -1 draws nothing.
                if (((cocoon_fatality_state < 2) || (cocoon_fatality_state > COCOON_FATALITY_NUMBER_OF_STATES - 3)) && (cocoon_fatality_state != -1)) {
                    System.out.println("here");
                    // The box is clipped to the screen so rand(W) never gives an x outside 0..127;
                    // W = 128 - cloud_x - 1 keeps the box right edge below 127.
                    if (cloud_x < 0) {
                        W += cloud_x;
                        cloud_x = 0;
                    }
                    if (cloud_x + W >= 128) {
                        W = 128 - cloud_x - 1;
                    }
                    g.setColor(COCOON);
                    // The cloud is 80 random pixels, so it flickers every frame.
                    for (int i = 0; i < 80; i++) {
                        g.fillRect(cloud_x + rand(W), cloud_y + rand(H), 1, 1);
                    }
                }
            }

            // искры перед ордой
            if (BG_NUMBER == 3) {
                g.setColor(SPARCLE_FRONT);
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
                g.setColor(INTERFACE_BACKGROUND);
                // Dark frames behind both bars are drawn first, wider than the bar area by a
                // border on each side.
                g.fillRect(INTERFACE1_BEGIN - INTERFACE_BORDER_W, 16 + INTERFACE_LIFE_Y - INTERFACE_BORDER_W, INTERFACE1_END - INTERFACE1_BEGIN + 2 * INTERFACE_BORDER_W, INTERFACE_BORDER_H);
                g.fillRect(INTERFACE2_BEGIN - INTERFACE_BORDER_W, 16 + INTERFACE_LIFE_Y - INTERFACE_BORDER_W, INTERFACE2_END - INTERFACE2_BEGIN + 2 * INTERFACE_BORDER_W, INTERFACE_BORDER_H);

                if (IsActiveSuper1Counter) {
                    g.setColor(INTERFACE_SUPER_ACTIVE_COUNTER);
                } else {
                    g.setColor(INTERFACE_SUPER_COUNTER);
                }

                // Fighter 1's super bar grows leftward from INTERFACE1_END by
                // Super1Counter/SUPER_HEAT_ALLOWED of the bar width; SUPER_HEAT_ALLOWED must not
                // be 0.
                g.fillRect(INTERFACE1_END - Super1Counter * (INTERFACE1_END - INTERFACE1_BEGIN) / SUPER_HEAT_ALLOWED, 16 + INTERFACE_SUPER_Y, Super1Counter * (INTERFACE1_END - INTERFACE1_BEGIN) / SUPER_HEAT_ALLOWED, INTERFACE_SUPER_H);

                if (IsActiveSuper2Counter) {
                    g.setColor(INTERFACE_SUPER_ACTIVE_COUNTER);
                } else {
                    g.setColor(INTERFACE_SUPER_COUNTER);
                }

                // Fighter 2's super bar grows rightward from INTERFACE2_BEGIN.
                g.fillRect(INTERFACE2_BEGIN, 16 + INTERFACE_SUPER_Y, Super2Counter * (INTERFACE2_END - INTERFACE2_BEGIN) / SUPER_HEAT_ALLOWED, INTERFACE_SUPER_H);

                g.setColor(RED);
                // The 1-pixel marks at the inner ends stay visible when a life bar is empty.
                g.fillRect(INTERFACE1_END - 1, 16 + INTERFACE_LIFE_Y, 1, INTERFACE_LIFE_H);
                g.fillRect(INTERFACE2_BEGIN, 16 + INTERFACE_LIFE_Y, 1, INTERFACE_LIFE_H);

                // Full life for fighter 1 is 300, or 1500 in regime 1; with a 50-pixel bar, life
                // 150 of 300 draws 25 pixels.
                if (REGIME != 1) {
                    g.fillRect(INTERFACE1_END - life1 * (INTERFACE1_END - INTERFACE1_BEGIN) / MAXLIFE, 16 + INTERFACE_LIFE_Y, life1 * (INTERFACE1_END - INTERFACE1_BEGIN) / MAXLIFE, INTERFACE_LIFE_H);
                } else {
                    g.fillRect(INTERFACE1_END - life1 * (INTERFACE1_END - INTERFACE1_BEGIN) / 1500, 16 + INTERFACE_LIFE_Y, life1 * (INTERFACE1_END - INTERFACE1_BEGIN) / 1500, INTERFACE_LIFE_H);
                }

                // Full life for fighter 2 is 300, or 450 at difficulty 2.
                if (level != 2) {
                    g.fillRect(INTERFACE2_BEGIN, 16 + INTERFACE_LIFE_Y, life2 * (INTERFACE2_END - INTERFACE2_BEGIN) / MAXLIFE, INTERFACE_LIFE_H);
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
                if ((life1 == MAXLIFE) && (REGIME == 0)) {
                    MydrawString(g, "\u043c\u0430\u0441\u0442\u0435\u0440!", 64 - "\u043c\u0430\u0441\u0442\u0435\u0440!".length() * CHAR_W / 2, WINNER_LABLE_Y + MENU_SCREEN_LINE_STEP + 16);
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
          while(x2 * 128/64 > RIGHTBORDER) x2--;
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
            if((x2+HEAT_OFFSET)*128/64 < RIGHTBORDER)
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

          if((x2+HEAT_OFFSET)*128/64 < RIGHTBORDER)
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
              if((x2+HEAT_OFFSET)*128/64 < RIGHTBORDER)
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
        while(x2 * 128/64 > RIGHTBORDER) x2--;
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
          if((x2+HEAT_OFFSET)*128/64 < RIGHTBORDER)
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

           if((x2+HEAT_OFFSET)*128/64 < RIGHTBORDER)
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
          if((x2+HEAT_OFFSET)*128/64 < RIGHTBORDER)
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
          if((x2+HEAT_OFFSET)*128/64 < RIGHTBORDER)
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
          while(x1 * 128/64 < LEFTBORDER) x1++;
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
          if((x1-HEAT_OFFSET)*128/64 > LEFTBORDER)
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

            if((x1-HEAT_OFFSET)*128/64 > LEFTBORDER)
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
          if((x1-HEAT_OFFSET)*128/64 > LEFTBORDER)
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
          while(x1 * 128/64 < LEFTBORDER) x1++;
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
          if((x1-HEAT_OFFSET)*128/64 > LEFTBORDER)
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
          if((x1-HEAT_OFFSET)*128/64 > LEFTBORDER)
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
        if((x1-HEAT_OFFSET)*128/64 > LEFTBORDER)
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
        if((x1-HEAT_OFFSET)*128/64 > LEFTBORDER)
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
                                if ( Sound != 0 ) {
                                    loadSounds("/"+track+".mid");
                                }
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
            
            if(rand(2)==1){ flyColor[i] = FLY_COLOR1; }
            else{ flyColor[i] = FLY_COLOR2; }
     }
     
     //Вторая группа мух.
     for(i = FLY_NUMBER1; i < FLY_NUMBER1 + FLY_NUMBER2; i++){
            flyX[i] = FLY_LEFT_BORDER2 + rand(FLY_RIGHT_BORDER2 - FLY_LEFT_BORDER2);
            flyY[i] = FLY_UP_BORDER2 + rand(FLY_DOWN_BORDER2 - FLY_UP_BORDER2);
            flyVX[i] = 0; while(flyVX[i] == 0){ flyVX[i] = rand(FLY_VX_INTERVAL) - FLY_VX_INTERVAL/2; }
            flyVY[i] = 0; while(flyVY[i] == 0){ flyVY[i] = rand(FLY_VY_INTERVAL) - FLY_VY_INTERVAL/2; }
            flySize[i] = 1;
            
            if(rand(2)==1){ flyColor[i] = FLY_COLOR1; }
            else{ flyColor[i] = FLY_COLOR2; }
     }
     
     //Третья группа мух.
     for(i = FLY_NUMBER1 + FLY_NUMBER2; i < FLY_NUMBER1 + FLY_NUMBER2 + FLY_NUMBER3; i++){
            flyX[i] = FLY_LEFT_BORDER3 + rand(FLY_RIGHT_BORDER3 - FLY_LEFT_BORDER3);
            flyY[i] = FLY_UP_BORDER3 + rand(FLY_DOWN_BORDER3 - FLY_UP_BORDER3);
            flyVX[i] = 0; while(flyVX[i] == 0){ flyVX[i] = rand(FLY_VX_INTERVAL) - FLY_VX_INTERVAL/2; }
            flyVY[i] = 0; while(flyVY[i] == 0){ flyVY[i] = rand(FLY_VY_INTERVAL) - FLY_VY_INTERVAL/2; }
            flySize[i] = 1;
            
            if(rand(2)==1){ flyColor[i] = FLY_COLOR1; }
            else{ flyColor[i] = FLY_COLOR2; }
     }
     
     //Четвёртая группа мух.
     for(i = FLY_NUMBER1 + FLY_NUMBER2 + FLY_NUMBER3; i < FLY_NUMBER1 + FLY_NUMBER2 + FLY_NUMBER3 + FLY_NUMBER4; i++){
            flyX[i] = FLY_LEFT_BORDER4 + rand(FLY_RIGHT_BORDER4 - FLY_LEFT_BORDER4);
            flyY[i] = FLY_UP_BORDER4 + rand(FLY_DOWN_BORDER4 - FLY_UP_BORDER4);
            flyVX[i] = 0; while(flyVX[i] == 0){ flyVX[i] = rand(FLY_VX_INTERVAL) - FLY_VX_INTERVAL/2; }
            flyVY[i] = 0; while(flyVY[i] == 0){ flyVY[i] = rand(FLY_VY_INTERVAL) - FLY_VY_INTERVAL/2; }
            flySize[i] = 1;
            
            if(rand(2)==1){ flyColor[i] = FLY_COLOR1; }
            else{ flyColor[i] = FLY_COLOR2; }
     }
     
     //Пятая группа мух.
     for(i = FLY_NUMBER1 + FLY_NUMBER2 + FLY_NUMBER3 + FLY_NUMBER4; i < FLY_NUMBER1 + FLY_NUMBER2 + FLY_NUMBER3 + FLY_NUMBER4 + FLY_NUMBER5; i++){
            flyX[i] = FLY_LEFT_BORDER5 + rand(FLY_RIGHT_BORDER5 - FLY_LEFT_BORDER5);
            flyY[i] = FLY_UP_BORDER5 + rand(FLY_DOWN_BORDER5 - FLY_UP_BORDER5);
            flyVX[i] = 0; while(flyVX[i] == 0){ flyVX[i] = rand(FLY_VX_INTERVAL) - FLY_VX_INTERVAL/2; }
            flyVY[i] = 0; while(flyVY[i] == 0){ flyVY[i] = rand(FLY_VY_INTERVAL) - FLY_VY_INTERVAL/2; }
            flySize[i] = 1;
            
            if(rand(2)==1){ flyColor[i] = FLY_COLOR1; }
            else{ flyColor[i] = FLY_COLOR2; }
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
            
            if(rand(2)==1){ fatality_flyColor[i] = FLY_COLOR1; }
            else{ fatality_flyColor[i] = FLY_COLOR2; }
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

//Фонтан частиц
	////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////
	private void processFlys()
	{
		// Flies move only on background 2. On any other background nothing moves, including the
		// fatality flies.
		if(BG_NUMBER == 2)
		{
			// The fly arrays hold five groups back to back, and each group has its own border box.
			// With FLY_NUMBER1 = 3 and FLY_NUMBER2 = 4, group 1 is indices 0..2 and group 2 is
			// 3..6. The arrays must hold at least the sum of all five counts.
			for (int i=0;i<FLY_NUMBER1;i++)
			{
				//соударение со стенами
				if(flyX[i] + flyVX[i] < FLY_LEFT_BORDER1 || flyX[i] + flyVX[i] > FLY_RIGHT_BORDER1)
				{
					// The test uses the position after the next step, so the velocity flips before
					// the fly would cross the border.
					flyVX[i] = -flyVX[i];
				}
				if(flyY[i] + flyVY[i] < FLY_UP_BORDER1 || flyY[i] + flyVY[i] > FLY_DOWN_BORDER1)
				{
					flyVY[i] = -flyVY[i];
				}
				//расчет скорости по оси X
				if(rand(10) == 1)
				{
					// About one frame in ten, when rand(10) returns 1, the fly takes a new random
					// velocity. This happens after the border check, so the new step is applied
					// without being checked.
					flyVX[i] = 0;
					// Redraws until the value is nonzero, so a fly with a new velocity always
					// moves on both axes. The interval must allow a nonzero result, or this loop
					// never ends.
					while(flyVX[i] == 0)
					{
						flyVX[i] = rand(FLY_VX_INTERVAL) - FLY_VX_INTERVAL / 2;
					}
					//расчет скорости по оси Y
					flyVY[i] = 0;
					while(flyVY[i] == 0)
					{
						flyVY[i] = rand(FLY_VY_INTERVAL) - FLY_VY_INTERVAL / 2;
					}
				}
				//перемещение
				flyX[i] = flyX[i] + flyVX[i];
				flyY[i] = flyY[i] + flyVY[i];
				// Clamping at 0 keeps coordinates nonnegative even when a border box touches the
				// screen edge.
				if(flyX[i] < 0) flyX[i] = 0;
				if(flyY[i] < 0) flyY[i] = 0;
			}
			// Same steps as group 1 with the group 2 borders. The range starts where group 1 ends.
			for (int i=FLY_NUMBER1;i<FLY_NUMBER1+FLY_NUMBER2;i++)
			{
				//соударение со стенами
				if(flyX[i] + flyVX[i] < FLY_LEFT_BORDER2 || flyX[i] + flyVX[i] > FLY_RIGHT_BORDER2)
				{
					flyVX[i] = -flyVX[i];
				}
				if(flyY[i] + flyVY[i] < FLY_UP_BORDER2 || flyY[i] + flyVY[i] > FLY_DOWN_BORDER2)
				{
					flyVY[i] = -flyVY[i];
				}
				//расчет скорости по оси X
				if(rand(10)==1)
				{
					flyVX[i] = 0;
					while(flyVX[i] == 0)
					{
						flyVX[i] = rand(FLY_VX_INTERVAL) - FLY_VX_INTERVAL / 2;
					}
					//расчет скорости по оси Y
					flyVY[i] = 0;
					while(flyVY[i] == 0)
					{
						flyVY[i] = rand(FLY_VY_INTERVAL) - FLY_VY_INTERVAL / 2;
					}
				}
				//перемещение
				flyX[i] = flyX[i] + flyVX[i];
				flyY[i] = flyY[i] + flyVY[i];
				if( flyX[ i ] < 0 ) flyX[ i ] = 0;
				if( flyY[ i ] < 0 ) flyY[ i ] = 0;
			}
			for (int i=FLY_NUMBER1+FLY_NUMBER2;i<FLY_NUMBER1 + FLY_NUMBER2 + FLY_NUMBER3; i++)
			{
				//соударение со стенами
				if(flyX[i] + flyVX[i] < FLY_LEFT_BORDER3 || flyX[i] + flyVX[i] > FLY_RIGHT_BORDER3){ flyVX[i] = -flyVX[i]; };
				if(flyY[i] + flyVY[i] < FLY_UP_BORDER3 || flyY[i] + flyVY[i] > FLY_DOWN_BORDER3){ flyVY[i] = -flyVY[i]; };
				//расчет скорости по оси X
				if(rand(10)==1)
				{
					flyVX[i] = 0;
					while(flyVX[i] == 0)
					{
						flyVX[i] = rand(FLY_VX_INTERVAL) - FLY_VX_INTERVAL / 2;
					}
					//расчет скорости по оси Y
					flyVY[i] = 0;
					while(flyVY[i] == 0)
					{
						flyVY[i] = rand(FLY_VY_INTERVAL) - FLY_VY_INTERVAL / 2;
					}
				}
				//перемещение
				flyX[i] = flyX[i] + flyVX[i];
				flyY[i] = flyY[i] + flyVY[i];
				if( flyX[i] < 0 ) flyX[i] = 0;
				if( flyY[i] < 0 ) flyY[i] = 0;
			}
			for (int i=FLY_NUMBER1+FLY_NUMBER2+FLY_NUMBER3;i<FLY_NUMBER1+FLY_NUMBER2+FLY_NUMBER3+FLY_NUMBER4;i++)
			{
				//соударение со стенами
				if(flyX[i] + flyVX[i] < FLY_LEFT_BORDER4 || flyX[i] + flyVX[i] > FLY_RIGHT_BORDER4){ flyVX[i] = -flyVX[i]; };
				if(flyY[i] + flyVY[i] < FLY_UP_BORDER4 || flyY[i] + flyVY[i] > FLY_DOWN_BORDER4){ flyVY[i] = -flyVY[i]; };
				//расчет скорости по оси X
				if(rand(10)==1)
				{
					flyVX[i] = 0;
					while(flyVX[i] == 0)
					{
						flyVX[i] = rand(FLY_VX_INTERVAL) - FLY_VX_INTERVAL / 2;
					}
					//расчет скорости по оси Y
					flyVY[i] = 0;
					while(flyVY[i] == 0)
					{
						flyVY[i] = rand(FLY_VY_INTERVAL) - FLY_VY_INTERVAL / 2;
					}
				}
				//перемещение
				flyX[i] = flyX[i] + flyVX[i];
				flyY[i] = flyY[i] + flyVY[i];
				if( flyX[i] < 0 ) flyX[i] = 0;
				if( flyY[i] < 0 ) flyY[i] = 0;
			}
			for (int i=FLY_NUMBER1+FLY_NUMBER2+FLY_NUMBER3+FLY_NUMBER4;i<FLY_NUMBER1+FLY_NUMBER2+FLY_NUMBER3+FLY_NUMBER4+FLY_NUMBER5;i++)
			{
				//соударение со стенами
				if(flyX[i] + flyVX[i] < FLY_LEFT_BORDER5 || flyX[i] + flyVX[i] > FLY_RIGHT_BORDER5){ flyVX[i] = -flyVX[i]; };
				if(flyY[i] + flyVY[i] < FLY_UP_BORDER5 || flyY[i] + flyVY[i] > FLY_DOWN_BORDER5){ flyVY[i] = -flyVY[i]; };
				//расчет скорости по оси X
				if(rand(10)==1)
				{
					flyVX[i] = 0;
					while(flyVX[i] == 0)
					{
						flyVX[i] = rand(FLY_VX_INTERVAL) - FLY_VX_INTERVAL / 2;
					}
					//расчет скорости по оси Y
					flyVY[i] = 0;
					while(flyVY[i] == 0)
					{
						flyVY[i] = rand(FLY_VY_INTERVAL) - FLY_VY_INTERVAL / 2;
					}
				}
				//перемещение
				flyX[i] = flyX[i] + flyVX[i];
				flyY[i] = flyY[i] + flyVY[i];
				if( flyX[i] < 0 ) flyX[i] = 0;
				if( flyY[i] < 0 ) flyY[i] = 0;
			}
			//мухи при fatality
			 if (IsProcessFatality1 | IsProcessFatality2 | (IsWin & (fatality_flyY != null)))
			{
				// Fatality flies run in either fatality phase. After a win they run only once
				// fatality_flyY exists. The plain | and & evaluate every operand. These flies
				// share the velocity intervals of the background flies but use one border box.
				for (int i=0;i<FATALITY_NUMBER_OF_FLYS;i++)
				{
				//соударение со стенами
				if(fatality_flyX[i] + fatality_flyVX[i] < FLY_FATALITY_LEFT_BORDER || fatality_flyX[i] + fatality_flyVX[i] > FLY_FATALITY_RIGHT_BORDER)
				{
					fatality_flyVX[i] = -fatality_flyVX[i];
				}
				if(fatality_flyY[i] + fatality_flyVY[i] < FLY_FATALITY_UP_BORDER|| fatality_flyY[i] + fatality_flyVY[i] > FLY_FATALITY_DOWN_BORDER)
				{
					fatality_flyVY[i] = -fatality_flyVY[i];
				}
				//расчет скорости по оси X
				if(rand(10)==1)
				{
					fatality_flyVX[i] = 0;
					while(fatality_flyVX[i] == 0)
					{
						fatality_flyVX[i] = rand(FLY_VX_INTERVAL) - FLY_VX_INTERVAL / 2;
					}
					//расчет скорости по оси Y
					fatality_flyVY[i] = 0;
					while(fatality_flyVY[i] == 0)
					{
						fatality_flyVY[i] = rand(FLY_VY_INTERVAL) - FLY_VY_INTERVAL / 2;
					}
				}
				//перемещение
				fatality_flyX[i] = fatality_flyX[i] + fatality_flyVX[i];
				fatality_flyY[i] = fatality_flyY[i] + fatality_flyVY[i];
				if(fatality_flyX[i] < 0) {fatality_flyX[i] = 0;}
				if(fatality_flyY[i] < 0) {fatality_flyY[i] = 0;}
				}
			}
			}
	}
	////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////
	private void bornBlood(int X, int Y, int VX, int VY, int SIZE, int BLOOD_CORRECTION_VX, int BLOOD_CORRECTION_VY )
	{
		// A slot is free while bloodX is -1. The first free slot takes the drop. If every slot is
		// busy the drop is lost. The corrections add to the velocity: VX 3 with correction -5
		// gives bloodVX -2.
		for (int i=0;i<NUMBER_OF_BLOOD_PARTICLES;i++)
		{
			if(bloodX[i]==-1)
			{
				bloodX[i] = X;
				bloodY[i] = Y;
				bloodVX[i] = VX + BLOOD_CORRECTION_VX;
				bloodVY[i] = VY + BLOOD_CORRECTION_VY;
				bloodSize[i] = SIZE;
				break;
			}
		}
	}
	//brut
	private void bornMissBlood(int X, int Y, int VX, int VY, int SIZE, int BLOOD_CORRECTION_VX, int BLOOD_CORRECTION_VY )
	{
		// This pool uses the same -1 marker and the same count as the main blood pool, so the
		// bloodMiss arrays need NUMBER_OF_BLOOD_PARTICLES entries. SIZE is ignored and every drop
		// gets size 1.
		for (int i=0;i<NUMBER_OF_BLOOD_PARTICLES;i++)
		{
			if(bloodMissX[i]==-1)
			{
				bloodMissX[i] = X;
				bloodMissY[i] = Y;
				bloodMissVX[i] = VX + BLOOD_CORRECTION_VX;
				bloodMissVY[i] = VY + BLOOD_CORRECTION_VY;
				bloodMissSize[i] = 1;
				break;
			}
		}
	}
	//brut
	///////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////
	private void bornParticle(int X, int Y, int VX, int VY, int SIZE, int BLOOD_CORRECTION_VX, int COLOR )
	{
		// Fills the first slot whose particleX is -1, and a full pool drops the particle. Only the
		// X velocity gets the correction; VY is stored as passed.
		for (int i=0;i<NUMBER_OF_PARTICLES;i++)
		{
			if(particleX[i]==-1)
			{
				particleX[i] = X;
				particleY[i] = Y;
				particleVX[i] = VX + BLOOD_CORRECTION_VX;
				particleVY[i] = VY;
				particleSize[i] = SIZE;
				particleColor[i] = COLOR;
				break;
			}
		}
	}
	////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////
	private void bornFreeParticle(int X, int Y, int VX, int VY, int SIZE, int BLOOD_CORRECTION_VX, int COLOR )
	{
		// Same slot rule as bornParticle, but with its own pool and count.
		for (int i=0;i<NUMBER_OF_FREE_PARTICLES;i++)
		{
			if(freeParticleX[i]==-1)
			{
				freeParticleX[i] = X;
				freeParticleY[i] = Y;
				freeParticleVX[i] = VX + BLOOD_CORRECTION_VX;
				freeParticleVY[i] = VY;
				freeParticleSize[i] = SIZE;
				freeParticleColor[i] = COLOR;
				break;
			}
		}
	}
	///////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////
	private void bornLifeParticle(int X, int Y, int VX) //heart
	{
		// Life particles keep only position and X velocity. A slot is free while lifeParticleX is
		// -1, and a full pool drops the new one.
		for (int i=0;i<LIFE_NUMBER_OF_PARTICLES;i++)
		{
			if(lifeParticleX[i]==-1)
			{
				lifeParticleX[i] = X;
				lifeParticleY[i] = Y;
				lifeParticleVX[i] = VX;
				break;
			}
		}
	}
	//////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////
	private void bornFountain( int X, int Y, int NUMBER_OF_PARTICLES, int BLOOD_CORRECTION_VX, int BLOOD_CORRECTION_VY )
	{
		// The parameter NUMBER_OF_PARTICLES hides the field of the same name. It sets how many
		// drops this call tries to spawn and does not change the pool size. Nothing is spawned
		// unless IsBrutality is set.
		if (IsBrutality == true)
		{
			if (IsMissing == false)
			{
				// Each value is its RANDMIN plus rand of the range width. Drops beyond the free
				// slots are lost.
				for ( int i=0; i<NUMBER_OF_PARTICLES; i++ )
				{
					bornBlood( X, Y, VX_RANDMIN + rand( VX_RANDMAX - VX_RANDMIN), VY_RANDMIN + rand( VY_RANDMAX - VY_RANDMIN ), SIZE_RANDMIN + rand( SIZE_RANDMAX - SIZE_RANDMIN ),BLOOD_CORRECTION_VX,BLOOD_CORRECTION_VY);
				}
			}
			else
			{
				// A miss suppresses exactly one fountain. The flag is cleared here, so the next
				// call spawns blood again.
				IsMissing = false;
			}
		 }
	}

    // Moves the super projectiles of both fighters and applies their hits.
    private void processSuper(){
        // x1 and x2 are scaled by 128 / 64, that is doubled, before being compared with superX and
        // the sprite widths; x2 = 40 puts the opponent at 80. A superX of -1 means no projectile.
        if (bodyNumber1 == 0) {
            // Body 0's projectile has no edge limit. It is removed only when it reaches the
            // opponent's front edge, x2 * 2 - width2[s2].
            if (superX1 != -1) {
                superX1 += BULLET_STEP;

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
                superX1 += AXE_STEP;
                // The edge reset runs before the hit test. A hit does not remove this projectile:
                // it flies on to the edge, and IsSuper1 being false keeps it from hitting twice.
                if (superX1 > 116) {
                    superX1 = -1;
                }

                // angle1 cycles 0 to 3 as the projectile frame; body 5 uses only 0 and 1.
                angle1++;
                if (angle1 == AXE_NUMBER_OF_CADRS) {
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
                superX1 += GRENADE_STEP;

                // Body 4 is the one projectile removed on impact, and its hit starts the
                // explosion.
                if (superX1 > 123) {
                    superX1 = -1;
                }

                angle1++;
                if (angle1 == GRENADE_NUMBER_OF_CADRS) {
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
                    explodeY = LEVEL - EXPLODE_Y_VALUE;

                    vibr(100);
                }
            }
        }
        else if (bodyNumber1 == 5) {
            if (superX1 != -1) {
                superX1 += CHUCK_STEP;

                if (superX1 > 117) {
                    superX1 = -1;
                }

                angle1++;
                if (angle1 == CHUCK_NUMBER_OF_CADRS) {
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
                superX2 -= BULLET_STEP;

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
                superX2 -= AXE_STEP;
                // Leftward shots are cleared once they pass 0.
                if (superX2 < 0) {
                    superX2 = -1;
                }

                angle2++;
                if (angle2 == AXE_NUMBER_OF_CADRS) {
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
                superX2 -= GRENADE_STEP;
                if (superX2 < 0) {
                    superX2 = -1;
                }

                angle2++;
                if (angle2 == GRENADE_NUMBER_OF_CADRS) {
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
                    explodeY = LEVEL - EXPLODE_Y_VALUE;

                    vibr(100);
                }
            }
        }
        else if (bodyNumber2 == 5) {
            if (superX2 != -1) {
                superX2 -= CHUCK_STEP;
                if (superX2 < 0) {
                    superX2 = -1;
                }

                angle2++;
                if (angle2 == CHUCK_NUMBER_OF_CADRS) {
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
            if (explodeState == EXPLODE_NUMBER_OF_CADRS) {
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
                            if (((rand(16) == 2) && (IsForward2)) || ((rand(5) == 2) && (IsBack2)) || ((x2 + 1) * 128 / 64 >= RIGHTBORDER)) {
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
    private final static int LVL_HIGHER1 = 103;
    private final static int LVL_HIGHER2 = 94;
    private final static int LVL_HIGHER3 = 76;
    private final static int LVL_GROUND = 92;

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
            SetAlpha(ALPHA, teeth_up_back, teeth_up_back.length - 32);

            System.gc();

            LoadImg("tmu");
            img.getRGB(teeth_up_middle, 0, 64, 0, 0, 64, H_UP_MIDDLE);
            img = null;
            SetAlpha(ALPHA, teeth_up_middle, teeth_up_middle.length - 64);

            System.gc();

            LoadImg("tfu");
            img.getRGB(teeth_up_front, 0, 128, 0, 0, 128, H_UP_FRONT);
            img = null;
            SetAlpha(ALPHA, teeth_up_front, teeth_up_front.length - 128);

            System.gc();

            LoadImg("tbd");
            img.getRGB(teeth_down_back, 0, 32, 0, 0, 32, H_DOWN_BACK);
            img = null;
            SetAlpha(ALPHA, teeth_down_back, teeth_down_back.length - 32);

            System.gc();

            LoadImg("tmd");
            img.getRGB(teeth_down_middle, 0, 64, 0, 0, 64, H_DOWN_MIDDLE);
            img = null;
            SetAlpha(ALPHA, teeth_down_middle, teeth_down_middle.length - 64);

            System.gc();

            LoadImg("tfd");
            img.getRGB(teeth_down_front, 0, 128, 0, 0, 128, H_DOWN_FRONT);
            img = null;
            SetAlpha(ALPHA, teeth_down_front, teeth_down_front.length - 128);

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
            SetAlpha(ALPHA, chain_main, chain_main.length - 128);

            System.gc();

            LoadImg("chain_move");
            img.getRGB(chain_move1, 0, CHAIN_MOVE1_W, 0, 0, CHAIN_MOVE1_W, CHAIN_MOVE1_H);
            // Both moving chains sit side by side in one image, and the second starts at x =
            // CHAIN_MOVE1_W.
            img.getRGB(chain_move2, 0, CHAIN_MOVE2_W, CHAIN_MOVE1_W, 0, CHAIN_MOVE2_W, CHAIN_MOVE2_H);
            img = null;
            SetAlpha(ALPHA, chain_move1, chain_move1.length - CHAIN_MOVE1_W);
            SetAlpha(ALPHA, chain_move2, chain_move2.length - CHAIN_MOVE2_W);

            System.gc();

            LoadImg("chain_vertical");
            img.getRGB(chain_vertical, 0, CHAIN_VERTICAL_W, 0, 0, CHAIN_VERTICAL_W, 128);
            img = null;
            SetAlpha(ALPHA, chain_vertical, chain_vertical.length - CHAIN_VERTICAL_W);

            System.gc();

            LoadImg("chain_left");
            img.getRGB(chain_left, 0, CHAIN_LEFT_W, 0, 0, CHAIN_LEFT_W, CHAIN_LEFT_H);
            img = null;
            SetAlpha(ALPHA, chain_left, chain_left.length - CHAIN_LEFT_W);

            System.gc();

            LoadImg("chain_right");
            img.getRGB(chain_right, 0, CHAIN_RIGHT_W, 0, 0, CHAIN_RIGHT_W, CHAIN_RIGHT_H);
            img = null;
            SetAlpha(ALPHA, chain_right, chain_right.length - CHAIN_RIGHT_W);

            System.gc();

            LoadImg("chain_bottom");
            img.getRGB(chain_bottom, 0, 128, 0, 0, 128, CHAIN_BOTTOM_H);
            img = null;
            SetAlpha(ALPHA, chain_bottom, chain_bottom.length - 128);

            System.gc();

            corpse = new int[CORPSE_W * CORPSE_H + CORPSE_W];
            LoadImg("corpse");
            img.getRGB(corpse, 0, CORPSE_W, 0, 0, CORPSE_W, CORPSE_H);
            img = null;
            SetAlpha(ALPHA, corpse, corpse.length - CORPSE_W);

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
            img.getRGB(vine_up, 0, 128, 0, 0, 128, VINE_UP_H);
            img = null;
            SetAlpha(ALPHA, vine_up, vine_up.length - 128);
            System.gc();

            vine = new int[9856];
            LoadImg("vine");
            img.getRGB(vine, 0, 128, 0, 0, 128, 76);
            img = null;
            System.gc();

            vine_down = new int[3456];
            LoadImg("vine_down");
            img.getRGB(vine_down, 0, 128, 0, 0, 128, VINE_DOWN_H);
            img = null;
            SetAlpha(ALPHA, vine_down, vine_down.length - 128);

            System.gc();

            vine_fountain1 = new int[2394];
            LoadImg("fountain1");
            img.getRGB(vine_fountain1, 0, VINE_FOUNTAIN1_W, 0, 0, VINE_FOUNTAIN1_W, VINE_FOUNTAIN1_H);
            img = null;
            SetAlpha(ALPHA, vine_fountain1, vine_fountain1.length - VINE_FOUNTAIN1_W);

            System.gc();

            vine_fountain2 = new int[2450];
            LoadImg("fountain2");
            img.getRGB(vine_fountain2, 0, VINE_FOUNTAIN2_W, 0, 0, VINE_FOUNTAIN2_W, VINE_FOUNTAIN2_H);
            img = null;
            SetAlpha(ALPHA, vine_fountain2, vine_fountain2.length - VINE_FOUNTAIN2_W);

            System.gc();

            vine_fountain3 = new int[1404];
            LoadImg("fountain3");
            img.getRGB(vine_fountain3, 0, VINE_FOUNTAIN3_W, 0, 0, VINE_FOUNTAIN3_W, VINE_FOUNTAIN3_H);
            img = null;
            SetAlpha(ALPHA, vine_fountain3, vine_fountain3.length - VINE_FOUNTAIN3_W);

            System.gc();

            vine_fountain4 = new int[646];
            LoadImg("fountain4");
            img.getRGB(vine_fountain4, 0, VINE_FOUNTAIN4_W, 0, 0, VINE_FOUNTAIN4_W, VINE_FOUNTAIN4_H);
            img = null;
            SetAlpha(ALPHA, vine_fountain4, vine_fountain4.length - VINE_FOUNTAIN4_W);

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
            SetAlpha(ALPHA, cocoon1, cocoon1.length - COCOON1_W);
            SetAlpha(ALPHA, cocoon3, cocoon3.length - COCOON3_W);
            SetAlpha(ALPHA, cocoon4, cocoon4.length - COCOON4_W);

            System.gc();

            corpse = new int[CORPSE_W * CORPSE_H + CORPSE_W];
            LoadImg("corpse");
            img.getRGB(corpse, 0, CORPSE_W, 0, 0, CORPSE_W, CORPSE_H);
            img = null;
            SetAlpha(ALPHA, corpse, corpse.length - CORPSE_W);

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
            SetAlpha(ALPHA, fier, fier.length - 64 - 1);

            System.gc();

            LoadImg("bone");
            img.getRGB(horda, 0, 128, 0, 0, 128, HORDA_H);
            // horda1 is read from y = HORDA_H, directly below horda in the same image.
            img.getRGB(horda1, 0, 128, 0, HORDA_H, 128, HORDA1_H);
            img = null;
            SetAlpha(ALPHA, horda, horda.length - 128);
            SetAlpha(ALPHA, horda1, horda1.length - 128);

            System.gc();

            LoadImg("sparcles");
            // All sparkle states are stacked vertically and read in one call.
            img.getRGB(sparcle_fatality, 0, SPARCLE_FATALITY_W, 0, 0, SPARCLE_FATALITY_W,
                    SPARCLE_FATALITY_H * SPARCLE_FATALITY_NUMBER_OF_STATES);
            img = null;
            SetAlpha(ALPHA, sparcle_fatality, sparcle_fatality.length - SPARCLE_FATALITY_W);

            System.gc();

            corpse = new int[CORPSE_W * CORPSE_H + CORPSE_W];
            LoadImg("corpse1");
            img.getRGB(corpse, 0, CORPSE_W, 0, 0, CORPSE_W, CORPSE_H);
            img = null;
            SetAlpha(ALPHA, corpse, corpse.length - CORPSE_W);

            System.gc();

            fier_state = 0;
            sky_state = 0;
        }
    } // end LoadBG()
//обрабатывает анимацию текущего фона
private void processBG()
 {
  //teeth
  if (BG_NUMBER==0)
  {
	   //анимация зубов
   if(Is_teeth_step_up)
    {
   	 // While a fatality is pending, the teeth move four steps per frame. The < test copes with
   	 // overshoot: with a limit of 10, starting from 0 gives 0,4,8,12, and then the fall starts at
   	 // 11.
   	 if (IsProcessFatality1||IsProcessFatality2)
  	 	 {
   	   if(teeth_step < TEETH_NUMBER_OF_STEPS_FATALITY )
	        teeth_step+=4;
       else{
           Is_teeth_step_up=false;
           teeth_step--;
           }
  	 	 }
   	 else
       { 
        // Each counter bounces between 0 and its limit. At either end the direction flips and the
        // step moves back one, so a limit of 3 gives 0,1,2,3,2,1,0,1.
        if(teeth_step < TEETH_NUMBER_OF_STEPS )
	        teeth_step++;
        else{
              Is_teeth_step_up=false;
              teeth_step--;
            }
       }
     }
    else
     {
      //смерть игрков и кровяные струи
   	 if (IsProcessFatality1)
   	  {
   	  	// A pending fatality completes on the first falling frame of the teeth.
   	  	IsProcessFatality1=false;
   	  	IsCompleteFatality1=true;
   	  	LoadFatalityLable("fatality");
   	  	 // Player coordinates are doubled into pixels, so x1=20 gives 40. The three fountains sit
   	  	 // at a half, three quarters and a quarter of the sprite width, at mid height.
   	  	 bornFountain(x1*128/64+width1[s1]/2,LEVEL-height1[s1]/2,BLOOD_VOLUME1,0,0);
   	  	 bornFountain(x1*128/64+width1[s1]*3/4,LEVEL-height1[s1]/2,BLOOD_VOLUME1,0,0);
   	  	 bornFountain(x1*128/64+width1[s1]/4,LEVEL-height1[s1]/2,BLOOD_VOLUME1,0,0);
   	  }
   	 if (IsProcessFatality2)
   	  {
   	  	IsProcessFatality2=false;
   	  	IsCompleteFatality2=true;
   	  	 LoadFatalityLable("fatality");
   	  	 // Player 2's x marks the right edge, so the fountains are placed leftwards from it.
   	  	 bornFountain(x2*128/64-width2[s2]/2,LEVEL-height2[s2]/2,BLOOD_VOLUME2,0,0);
   	  	 bornFountain(x2*128/64-width2[s2]*3/4,LEVEL-height2[s2]/2,BLOOD_VOLUME2,0,0);
   	  	 bornFountain(x2*128/64-width2[s2]/4,LEVEL-height2[s2]/2,BLOOD_VOLUME2,0,0);
   	  }
     if (teeth_step != 0)
	      teeth_step--;
      else{
		      Is_teeth_step_up=true;
		      teeth_step++;
          }
     }
      //конец анимации зубов
      //анимация цепей
     if(Is_chain_move1_step_up)
     {
    	// The chain counters use != for the end test, so they must start within 0..limit. A value
    	// outside that range never meets the test.
    	if(chain_move1_step!=(CHAIN_MOVE1_NUMBER_OF_STEPS))
		    chain_move1_step++;
		else{
		    Is_chain_move1_step_up=false;
		    chain_move1_step--;
		    }
     }
     else
      {
    	if (chain_move1_step!=0)
		    chain_move1_step--;
	    else{
		    Is_chain_move1_step_up=true;
		    chain_move1_step++;
			}
       }
     if(Is_chain_move2_step_up)
     {
    	if(chain_move2_step!=(CHAIN_MOVE2_NUMBER_OF_STEPS))
		    chain_move2_step++;
		else{
		    Is_chain_move2_step_up=false;
		    chain_move2_step--;
		    }
     }
     else
      {
    	if (chain_move2_step!=0)
		    chain_move2_step--;
	    else{
		    Is_chain_move2_step_up=true;
		    chain_move2_step++;
			}
      }
     if(Is_chain_vertical_step_up)
    {
    	if(chain_vertical_step!=(CHAIN_VERTICAL_NUMBER_OF_STEPS))
		   chain_vertical_step++;
		else
		{
		    Is_chain_vertical_step_up=false;
		    chain_vertical_step--;
		}
    }
      else
    {
    	if(chain_vertical_step!=0)
		   chain_vertical_step--;
	    else
		{
		    Is_chain_vertical_step_up=true;
		    chain_vertical_step++;
		}
    }
      //конец обработки цепей
  }
  else
   if (BG_NUMBER==1)
   {
    // vine_state alternates between 0 and 1 every frame.
    vine_state++;
    if (vine_state==2)
      vine_state=0;
    // A value of -1 means the vine fatality animation is idle.
    if (vine_fatality_state!=-1)
     {
      vine_fatality_state++;
      if (vine_fatality_state==VINE_FATALITY_NUMBER_OF_STATES)
       {
        // Reaching the count wraps the vine counter to 0, not -1, and only then do pending
        // fatalities complete.
        vine_fatality_state=0;
        if (IsProcessFatality1)
         {
     	  	  IsProcessFatality1=false;
   	  	    IsCompleteFatality1=true;
           LoadFatalityLable("fatality");
          }
     	  if (IsProcessFatality2)
         {
   	  	   IsProcessFatality2=false;
   	  	   IsCompleteFatality2=true;
   	  	   LoadFatalityLable("fatality");
         }
       }
     }
    int tmp=rand(NUMBER_OF_VINE_PARTICLE_PLACES);
    bornParticle(VINE_X[tmp],VINE_Y1[tmp]+16,0,1,1,0,VINE_COLOR);
   }
  else
    if (BG_NUMBER==2)
    {
     if(IsProcessFatality1||IsProcessFatality2)
      {
       // The cocoon counter advances only while a fatality is pending. At the count it goes to -1,
       // so the next fatality starts counting from 0.
       cocoon_fatality_state++;
       if (cocoon_fatality_state==COCOON_FATALITY_NUMBER_OF_STATES)
        {
         cocoon_fatality_state=-1;
         if (IsProcessFatality1)
          {
           IsProcessFatality1=false;
           IsCompleteFatality1=true;
           LoadFatalityLable("fatality");
           for (int i=0;i<30;i++)
            bornBlood(x1*128/64+width1[s1]/2+xOffset1[s1]+rand(3)-1,LEVEL-height1[s1]+rand(9),rand(5)-2,rand(7)-4,rand(2)+1,0,0);
          }
         if (IsProcessFatality2)
          {
           IsProcessFatality2=false;
           IsCompleteFatality2=true;
           LoadFatalityLable("fatality");
           for (int i=0;i<50;i++)
            bornBlood(x2*128/64-width2[s2]/2-xOffset2[s2]+rand(3)-1,LEVEL-height2[s2]+rand(9),rand(5)-2,rand(7)-4,rand(2)+1,0,0);
          }
        }
      }
     if(Is_cocoon1_step_up)
     {
      if(cocoon1_step!=COCOON1_NUMBER_OF_STEPS)
        cocoon1_step++;
      else{
           Is_cocoon1_step_up=false;
           cocoon1_step--;
          }
     }
     else
     {
      if (cocoon1_step!=0)
	     cocoon1_step--;
      else{
	       Is_cocoon1_step_up=true;
	       cocoon1_step++;
		 }
     }
     if(Is_cocoon2_step_up)
     {
      if(cocoon2_step!=COCOON2_NUMBER_OF_STEPS)
        cocoon2_step++;
      else{
           Is_cocoon2_step_up=false;
           cocoon2_step--;
          }
     }
     else
     {
      if (cocoon2_step!=0)
	     cocoon2_step--;
      else{
	       Is_cocoon2_step_up=true;
	       cocoon2_step++;
		 }
     }
     if(Is_cocoon3_step_up)
     {
      if(cocoon3_step!=COCOON3_NUMBER_OF_STEPS)
        cocoon3_step++;
      else{
           Is_cocoon3_step_up=false;
           cocoon3_step--;
          }
     }
     else
     {
      if (cocoon3_step!=0)
	     cocoon3_step--;
      else{
	       Is_cocoon3_step_up=true;
	       cocoon3_step++;
		 }
     }
     if(Is_cocoon4_step_up)
     {
      if(cocoon4_step!=COCOON4_NUMBER_OF_STEPS)
        cocoon4_step++;
      else{
           Is_cocoon4_step_up=false;
           cocoon4_step--;
          }
     }
     else
     {
      if (cocoon4_step!=0)
	     cocoon4_step--;
      else{
	       Is_cocoon4_step_up=true;
	       cocoon4_step++;
		 }
     }
     if(Is_cocoon5_step_up)
     {
      if(cocoon5_step!=COCOON5_NUMBER_OF_STEPS)
        cocoon5_step++;
      else{
           Is_cocoon5_step_up=false;
           cocoon5_step--;
          }
     }
     else
     {
      if (cocoon5_step!=0)
	     cocoon5_step--;
      else{
	       Is_cocoon5_step_up=true;
	       cocoon5_step++;
		 }
       }
     }
    else
     {
       if (BG_NUMBER==3)
       {
        // The fire and sky frames wrap at their state counts.
        fier_state++;
        if(fier_state==FIER_NUMBER_OF_STATES)
         fier_state=0;
        sky_state++;
        if(sky_state==SKY_NUMBER_OF_STATES)
          sky_state=0;
        if (rand(2)==1)
         bornParticle(rand(127)+1,128-FIER0_H,0,-(rand(SPARCLE_VY_VIRIETY)+SPARCLE_VY_MIN),1,0,WHITE);
        // On this background a fatality completes at once, without waiting for an animation.
        if (IsProcessFatality1)
        {
     	 	 IsProcessFatality1=false;
     	 	 IsCompleteFatality1=true;
      	 LoadFatalityLable("fatality");
         sparcle_fatality_state= 0;
         for (int i=0;i<NUMBER_OF_FATALITY_SPARKLES;i++)
           bornParticle(x1*128/64+rand(width1[s1]),128-FIER0_H,0,-(rand(SPARCLE_VY_VIRIETY)+SPARCLE_VY_MIN),1,0,WHITE);
         }
       // The sparkle counter runs only after a fatality sets it to 0, and it stops at -1. It
       // advances between the two player checks, so after this frame a player 1 fatality leaves it
       // at 1 while a player 2 fatality leaves it at 0.
       if (sparcle_fatality_state!=-1)
        {
         sparcle_fatality_state++;
         if (sparcle_fatality_state==SPARCLE_FATALITY_NUMBER_OF_STATES)
           sparcle_fatality_state=-1;
        }
       if (IsProcessFatality2)
       {
   	 	  IsProcessFatality2=false;
   	 	  IsCompleteFatality2=true;
      	  LoadFatalityLable("fatality");
          sparcle_fatality_state=0;
          for (int i=0;i<NUMBER_OF_FATALITY_SPARKLES;i++)
           bornParticle(x2*128/64-rand(width2[s2]),128-FIER0_H,0,-(rand(SPARCLE_VY_VIRIETY)+SPARCLE_VY_MIN),1,0,WHITE);
        }
       }
      }
 }
//Загружает спрайтовые состояния (или же изображение игрока)
//Используется хранение изображения в байтовом потоке
private void LoadFighterImage(String name,int numberOfCadrs,boolean isInversed)
{
  // False fills the player 1 fields and true fills the player 2 fields.
  if ( !isInversed )
  {
    try
    {
		InputStream in=this.getClass().getResourceAsStream(name);
		DataInputStream dis=new DataInputStream(in);
		int r,g,b,a;
		int NumberOfColors1=0;
		int[]b1=new int[4];
		for(int j=0;j<4;j++)
         b1[j]=dis.readUnsignedByte();
        // The palette size is four bytes, lowest first: bytes 16,0,0,0 give 16 colours.
        NumberOfColors1 = b1[3]<<24 | b1[2]<<16 | b1[1]<<8 | b1[0];
        palette1=new int[NumberOfColors1];
		for (int i=0;i<NumberOfColors1;i++)
		{
		 for(int j=0;j<4;j++)
          b1[j]=dis.readUnsignedByte();
         r = b1[0]; g = b1[1]; b = b1[2]; a = b1[3];
		 // The first stored byte lands in bits 16-23, the second in 8-15, the third in 0-7 and the
		 // fourth in the top byte, so bytes 0x11,0x22,0x33,0x44 give 0x44112233.
		 palette1[i] = a << 24  | r<<16 | g<< 8 | b; 
		 // Index 0 has its alpha cleared so it draws as transparent. Every other entry is forced
		 // fully opaque, whatever alpha the file held.
		 if (i==0)
		  palette1[i]=palette1[i]&0xffffff;
		 else 
		  palette1[i]=palette1[i]|0xff000000;
		}
	    for(int j=0;j<4;j++)
         b1[j]=dis.readUnsignedByte();
		// The pixel count uses the same byte order, and that many bytes are read as one palette
		// index per pixel.
		int NumberOfPixels1=b1[3]<<24 | b1[2]<<16 | b1[1]<<8 | b1[0];
		player1=new byte[NumberOfPixels1];
		//заполнение массива пикселей
	    dis.readFully(player1);
	    dis.close();
		  System.gc();
    }
	catch(Exception e)
	{
	  // On failure the method only prints, and fields assigned before the error keep their new
	  // values.
	  System.out.println("LoadFighterImage exception "+e+" "+name);
	}
  }
  else
  {
    //Начало иначе
    try
    {
		InputStream in=this.getClass().getResourceAsStream(name);
		DataInputStream dis=new DataInputStream(in);
		int NumberOfColors2=0;
		int a2,b2,r2,g2;
		int[]b1=new int[4];
		for(int j=0;j<4;j++)
          b1[j]=dis.readUnsignedByte();
        NumberOfColors2 = b1[3]<<24 | b1[2]<<16 | b1[1]<<8 | b1[0];
        palette2=new int[NumberOfColors2];
		 
		for (int i=0;i<NumberOfColors2;i++)
		{
		 for(int j=0;j<4;j++)
          b1[j]=dis.readUnsignedByte();
		 r2 = b1[0]; g2 = b1[1]; b2 = b1[2]; a2 = b1[3];
		 palette2[i] = a2 << 24  | r2<<16 | g2<< 8 | b2; 
		 if (i==0)
		  palette2[i]=palette2[i]&0xffffff;
		 else 
		  palette2[i]=palette2[i]|0xff000000;
		}
		for(int j=0;j<4;j++)
          b1[j]=dis.readUnsignedByte();
		int NumberOfPixels2=b1[3]<<24 | b1[2]<<16 | b1[1]<<8 | b1[0];
		player2=new byte[NumberOfPixels2];
	    dis.readFully(player2);
	    dis.close();
		System.gc();
     }
    catch(Exception e)
    {
	  System.out.println("LoadFighterImage exception1 "+e+" "+name);
     }
  }
};
//загружает массивы в блоке инициализации данного игрока...для двух игроков используются внутренние переменные
private void LoadFighterArrays(String file,int numberOfStates,boolean isInversed)
{
 //отладочное сообщение
 System.out.println(file);
	try{
		InputStream in=this.getClass().getResourceAsStream(file);
		DataInputStream dis=new DataInputStream(in);
		if (!isInversed)
		{
   				// The old width, height and offset arrays are released and collected before their
   				// new ones are allocated.
   				width1=null;
   				height1=null;
   				offset1=null;
		    	System.gc();
				width1=new byte[numberOfStates];
				height1=new byte[numberOfStates];
				statesExchange1= new byte[numberOfStates];
		        xOffset1=new byte[numberOfStates];
		        yOffset1=new byte[numberOfStates];
		        bodyX11=new byte[numberOfStates];
		        bodyX21=new byte[numberOfStates];
				offset1=new int[numberOfStates];
				priority1=new byte[numberOfStates];
		}
		else
		{
   				width2=null;
   				height2=null;
   				offset2=null;
		    	System.gc();
				width2=new byte[numberOfStates];
				height2=new byte[numberOfStates];
				statesExchange2= new byte[numberOfStates];
		        xOffset2=new byte[numberOfStates];
		        yOffset2=new byte[numberOfStates];
		        bodyX12=new byte[numberOfStates];
		        bodyX22=new byte[numberOfStates];
				offset2=new int[numberOfStates];
				priority2=new byte[numberOfStates];
   		}
			int []b=new int[4];
        	// Each state record is 12 bytes: width, height, statesExchange, xOffset, yOffset, two
        	// body x bytes, a four-byte offset stored lowest byte first, and priority.
        	for (int i=0;i<numberOfStates;i++)
        	{
        	if (!isInversed)
        	{
    	  		width1[i]=dis.readByte();
    	  		height1[i]=dis.readByte();
    	  		statesExchange1[i]=dis.readByte();
    	  		// Offsets are stored with 50 added, so a stored 47 becomes -3.
    	  		xOffset1[i]=(byte)((dis.readByte())-50);
    	  		yOffset1[i]=(byte)((dis.readByte())-50);
        		bodyX11[i]=dis.readByte();
        		bodyX21[i]=dis.readByte();
        		for(int j=0;j<4;j++)
         	      b[j]=dis.readUnsignedByte();
         	    offset1[i] = b[3]<<24  | b[2]<<16 | b[1]<< 8 | b[0]; 
         	     priority1[i]=dis.readByte();
     	   }
     	else
     	{
    	  			width2[i]=dis.readByte();
    	  			height2[i]=dis.readByte();
    	  			statesExchange2[i]=dis.readByte();
    	  			xOffset2[i]=(byte)((dis.readByte())-50);
    	  			yOffset2[i]=(byte)((dis.readByte())-50);
        			// Body x positions are measured from the right edge for player 2: a width of
        			// 30 and a stored 10 give 20.
        			bodyX12[i]=(byte)((width2[i])-(dis.readByte()));
        			bodyX22[i]=(byte)((width2[i])-(dis.readByte()));
        			for(int j=0;j<4;j++)
         				 b[j]=dis.readUnsignedByte();
          			offset2[i] = b[3]<<24  | b[2]<<16 | b[1]<< 8 | b[0]; 
            		priority2[i]=dis.readByte();
            }
       }
       dis.close();
       dis=null;
       in=null;
       System.gc();
     }
     catch (Exception e)
     	{
     		System.out.println("LoadFighterArrays exception");
     	}
};
//инициализирует используемые состояния
private void InitializeUsedStates()
{
 // NUMBER_OF_USED_STATES must not exceed the length of used_states.
 for (int i=0;i<(NUMBER_OF_USED_STATES);i++)
  used_states[i]=0;
}
//добавление элемента в массив последовательности
private void addToUsedStates(int s)
{
 // This shifts the window left, dropping the oldest entry, so the newest state is always last.
 // With size 3, [4,7,9] plus 5 becomes [7,9,5].
 for (int i=1;i<(NUMBER_OF_USED_STATES);i++)
  used_states[i-1]=used_states[i];
 used_states[NUMBER_OF_USED_STATES-1]=s;
}
//число появления элемента в массиве последовательности
private int numberOfUsedstates(int s)
{
 int number=0;
 // Only the window is counted. Zeros left by initialisation also match when s is 0.
 for (int i=0;i<(NUMBER_OF_USED_STATES);i++)
  if (used_states[i]==s)
   number++;
 return number;
}
//пауза нитки
private void delay(int t)
{
   // An interrupt only cuts the pause short and is swallowed.
   try{
    Thread.sleep(t);
   }
   catch(InterruptedException e)
   {
   
   }
}
//инициализация хранилища 
private void openRS(String name) 
{
  try
  {
    // True creates the store if it does not exist. On failure RS is null.
    RS=RecordStore.openRecordStore(name,true);
  }
  catch(RecordStoreException e)
  {
    RS=null;
    System.out.println("EXCEPTION in openRS");
  }
}
//загрузка полученных очков
private void LoadScores()
{
  System.out.println("load scores");
  scores=new int[NUMBER_OF_PLAYERS_IN_TABLE];
  names=new String[NUMBER_OF_PLAYERS_IN_TABLE];
  int step=0;
  try{
     // False means a missing store is not created here. RS then stays null, and the default table
     // is used.
     RS=RecordStore.openRecordStore("S",false);
  }
  catch(RecordStoreException e)
  {
    RS=null;
  }
  try{
       re=null;
       if (RS!=null)
       re=RS.enumerateRecords(null,null,false);
       byte[]TempRecord=new byte[50];
       int TempID;
       if (re!=null)
       {
         System.out.println("re!=null");
         ByteArrayInputStream bais=null;
         DataInputStream dis=null;
         while(re.hasNextElement())
         {
           TempID=re.nextRecordId();
           TempRecord=RS.getRecord(TempID);
           bais = new ByteArrayInputStream(TempRecord);
           dis = new DataInputStream(bais);
           // Each record holds a UTF name followed by an int score.
           this.names[step]=dis.readUTF();
	       this.scores[step++]=dis.readInt();
	       dis.close();
	       dis=null;
	       bais=null;
	     }
         }
       else
        { 
          // The default table needs NUMBER_OF_PLAYERS_IN_TABLE to be at least 5.
          names[0]="manson";names[1]="freddy";names[2]="hannibal";names[3]="chikatilo";names[4]="jackripper";
	      scores[0]=3569;scores[1]=3132;scores[2]=1465;scores[3]=52;scores[4]=5;
	   	  this.WriteScores();	
	    }
	    try{
		     RS.closeRecordStore();
	      }
	    catch(Exception e){
	     	}		
    TempRecord=null;
    re.destroy();
    }
  catch(Exception e)
  { 
  }
    //сортировка таблицы по убыванию очков
    boolean IsChange=true;
    int tempscore;
    String tempname;
    // Passes repeat until one makes no swap, which leaves the scores in descending order. The
    // strict > keeps equal scores in their current order, and names move with their scores.
    while (IsChange)
    {
      IsChange=false;
      for (int i=1;i<NUMBER_OF_PLAYERS_IN_TABLE;i++)
       if (scores[i]>scores[i-1])
        {
         tempscore=scores[i];
         tempname=names[i];
         scores[i]=scores[i-1];
         names[i]=names[i-1];
         scores[i-1]=tempscore;
         names[i-1]=tempname;
         IsChange=true;
        }
    }
}

    private void WriteScores() {
        System.out.println("write scores");

        try {
            // The store is deleted so the table is written from scratch. Each row becomes one
            // record in table order.
            RecordStore.deleteRecordStore("S");
        } catch (javax.microedition.rms.RecordStoreException e) {
        }

        try {
            RS = RecordStore.openRecordStore("S", true);
        } catch (Exception e) {
        }

        openRS("S");
        int i = 0;
        try {
            while (i < NUMBER_OF_PLAYERS_IN_TABLE) {
                try {
                    ByteArrayOutputStream  baos = new ByteArrayOutputStream();
                    DataOutputStream dos = new DataOutputStream(baos);

                    // Each record is a UTF name followed by an int score, and any reader must use
                    // this order.
                    dos.writeUTF(names[i]);
                    dos.writeInt(scores[i]);

                    dos.close();
                    dos = null;

                    RS.addRecord(baos.toByteArray(), 0, baos.toByteArray().length);
                } catch (IOException e) {
                }
                i++;
            }

            RS.closeRecordStore();
        } catch (javax.microedition.rms.RecordStoreException e) {
        }

        try {
            // This is a second close after the one in the try. Its exception is ignored.
            RS.closeRecordStore();
        } catch (Exception e) {
        }
    }

    private void WriteGeneral() {
        try {
            RS.closeRecordStore();
        } catch (javax.microedition.rms.RecordStoreException e) {
        }
        try {
            RecordStore.deleteRecordStore("GEN");
        } catch (javax.microedition.rms.RecordStoreException e) {
        }

        openRS("GEN");

        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        DataOutputStream dos = new DataOutputStream(baos);

        try {
            // The field order must match the reads in LoadGeneral.
            dos.writeBoolean(IsFullControl);
            dos.writeInt(level);
            dos.writeBoolean(IsBrutality);
            dos.writeInt(NUMBER_OF_ROUNDS);
            dos.writeInt(MUSIC_THEME);
            dos.writeInt(Sound);
            dos.writeBoolean(IsVibro);

            dos.close();
            dos = null;
        } catch (IOException e) {
        }

        try {
            RS.addRecord(baos.toByteArray(), 0, baos.toByteArray().length);
        } catch (javax.microedition.rms.RecordStoreException e) {
        }

        try {
            RS.closeRecordStore();
        } catch (javax.microedition.rms.RecordStoreException e) {
        }
    }

    private void LoadGeneral() {
        openRS("GEN");

        re = null;

        try {
            re = RS.enumerateRecords(null, null, false);
        } catch (RecordStoreNotOpenException e) {
        }

        // With no stored settings, defaults are applied and saved at once.
        if ((re == null) || (re.numRecords() == 0)) {
            IsFullControl = true;
            level = 1;
            IsBrutality = true;
            NUMBER_OF_ROUNDS = 3;
            MUSIC_THEME = 0;
            Sound = 70;
            IsVibro = true;
            WriteGeneral();
        } else {
            byte[] TempRecord = new byte[200];
            try {
                // Only the first record is read.
                TempRecord = re.nextRecord();
            } catch (javax.microedition.rms.RecordStoreException e) {
            }

            ByteArrayInputStream bais = new ByteArrayInputStream(TempRecord);
            DataInputStream dis = new DataInputStream(bais);

            try {
                IsFullControl = dis.readBoolean();
                level = dis.readInt();
                IsBrutality = dis.readBoolean();
                NUMBER_OF_ROUNDS = dis.readInt();
                MUSIC_THEME = dis.readInt();
                Sound = dis.readInt();
                IsVibro = dis.readBoolean();

                dis.close();
                dis = null;
            } catch (IOException e) {
            }

            TempRecord = null;
        }

        try {
            re.destroy();
            RS.closeRecordStore();
        } catch (RecordStoreException e) {
        }
    }

    private void WriteSave() {
        // Progress is saved only when REGIME is 0, and saving clears IsLoad.
        if (REGIME == 0) {
            System.out.println("writesave");
            IsLoad = false;
            System.out.println("befor cloase RS SAVE");
            try {
                RS.closeRecordStore();
            } catch (Exception e) {
                System.out.println("ex1");
            }
            System.out.println("after cloase RS SAVE");
            try {
                RecordStore.deleteRecordStore("SAVE");
            } catch (Exception e) {
                System.out.println("ex2");
            }
            System.out.println("befor open RS SAVE");
            openRS("SAVE");
            System.out.println("after open RS SAVE");
            ByteArrayOutputStream baos = new ByteArrayOutputStream();
            DataOutputStream dos = new DataOutputStream(baos);

            try {
               
                System.out.println(opponent_number);
                System.out.println(win1);
                System.out.println(win2);
                System.out.println(total_wins);
                System.out.println(total_loses);
                System.out.println(total_life_plus);
                System.out.println(total_life_minus);

                // bodyNumber1 goes first, and LoadSave reads in exactly this order.
                dos.writeInt(bodyNumber1);
                
                dos.writeInt(opponent_number);
                dos.writeInt(win1);
                dos.writeInt(win2);
                dos.writeInt(total_wins);
                dos.writeInt(total_loses);
                dos.writeInt(total_life_plus);
                dos.writeInt(total_life_minus);

                dos.close();
                dos = null;

            } catch (IOException e) {
            }
            

            try {
                RS.addRecord(baos.toByteArray(), 0, baos.toByteArray().length);
            } catch (javax.microedition.rms.RecordStoreException e) {
            }

            try {
                RS.closeRecordStore();
            } catch (javax.microedition.rms.RecordStoreException e) {
            }
        }
    }

    private void LoadSave() {
        System.out.println("loadsave");

        IsLoad = true;

        openRS("SAVE");

        re = null;

        try {
            re = RS.enumerateRecords(null, null, false);
        } catch (RecordStoreNotOpenException e) {
        }

        // With no saved progress, every counter starts at zero.
        if ((re == null) || (re.numRecords() == 0)) {
            opponent_number = 0;
            win1 = 0;
            win2 = 0;
            total_wins = 0;
            total_loses = 0;
            total_life_plus = 0;
            total_life_minus = 0;
            bodyNumber1 = 0;
            
            WriteGeneral();
        } else {
            byte[] TempRecord = new byte[200];
            try {
                TempRecord = re.nextRecord();
            } catch (javax.microedition.rms.RecordStoreException e) {
            }

            ByteArrayInputStream bais = new ByteArrayInputStream(TempRecord);
            DataInputStream dis = new DataInputStream(bais);

            try {
                // The read order mirrors WriteSave.
                bodyNumber1 = dis.readInt();
                
                opponent_number = dis.readInt();
                win1 = dis.readInt();
                win2 = dis.readInt();
                total_wins = dis.readInt();
                total_loses = dis.readInt();
                total_life_plus = dis.readInt();
                total_life_minus = dis.readInt();

                dis.close();
                dis = null;
            } catch (IOException e) {
            }

            TempRecord = null;
        }

        try {
            re.destroy();
            RS.closeRecordStore();
        } catch (RecordStoreException e) {
        }
        System.out.println(opponent_number);
        System.out.println(win1);
        System.out.println(win2);
        System.out.println(total_wins);
        System.out.println(total_loses);
        System.out.println(total_life_plus);
        System.out.println(total_life_minus);
    }

    private void InsertIntoTable(int score, String name) { // new record into table

        int pos = 0;

        // scores is kept in descending order. pos is the first slot whose score is not greater, so
        // a new score goes ahead of equal ones. An entry not greater than score must exist within
        // the table.
        while (scores[pos] > score) {
            pos++;
        }

        // Rows below pos shift down one slot and the last row falls off.
        for (int i = NUMBER_OF_PLAYERS_IN_TABLE - 1; i > pos; i--) {
            scores[i] = scores[i - 1];
            names[i] = names[i - 1];
        }

        scores[pos] = score;
        names[pos] = name;

        WriteScores();
    }

    private void LoadBytes(String name, int mode) {
        try {
            int bt;
            InputStream in = getClass().getResourceAsStream(name);
            // Mode 0 keeps the bytes in ba. Any other mode reads the stream through and discards
            // it.
            if (mode == 0) {
                ba = new ByteArrayOutputStream();
            }
            while ((bt = in.read()) != -1) {
                if (mode == 0) {
                    ba.write(bt);
                }
            }
            in.close();
            if (mode == 0) {
                ba.close();
            }

        } catch (Exception e) {
        }
    }

    private int rand(int number){
	int temp=abs((WGRand.nextInt())); //from 0 up to number - 1
        // This is temp % number done by hand, giving 0..number-1. For example, temp 17 and number
        // 5 gives 17 - 5*3 = 2.
        temp=temp-number*(temp/number);
        return temp;
    }

    private void MydrawString(Graphics g, String str, int x, int y) {
        int pos = 0;

        int trans = 0;
        // For a negative y, drawing starts at screen row y - trans = 0 and the glyph height
        // shrinks by -y.
        if (y < 0) {
            trans = y;
        }

        for (int i = 0; i < str.length(); i++) {
            for (int j = 0; j < "abcdefghijklmnopqrstuvwxyz0123456789.-_,?!():;+=&/\\`\"#@%$*<>…|абвгдеёжзийклмнопрстуфхцчшщъыьэюя".length(); j++) {
                if (str.charAt(i) == "abcdefghijklmnopqrstuvwxyz0123456789.-_,?!():;+=&/\\`\"#@%$*<>…|абвгдеёжзийклмнопрстуфхцчшщъыьэюя".charAt(j)) {
                    pos = j;
                    break;
                }
            }
            // Spaces draw nothing but still take a CHAR_W cell, because x comes from i.
            if (str.charAt(i) != ' ') {
                // The font sheet holds 12 glyphs per row, each CHAR_W by CHAR_H, with a scanline
                // of 12*CHAR_W. For example, pos 14 is row 1, column 2, so the offset is
                // 12*CHAR_W*CHAR_H + 2*CHAR_W.
                g.drawRGB(Font, 12 * CHAR_W * CHAR_H * (pos / 12) + CHAR_W * (pos - 12 * (pos / 12)) - 12 * CHAR_W * trans,
                        12 * CHAR_W, x + CHAR_W * i, y - trans, CHAR_W, CHAR_H + trans, true);
            }
        }
    }

    private void CodeMydrawString(Graphics g, int start, int end, int x, int y) {
        int pos = 0;

        int trans = 0;
        if (y < 0) {
            trans = y;
        }

        for (int i = start; i < end; i++) {
            // Indexes outside CodeArray are skipped, so start and end may overrun the text.
            if ((i >= 0) && (i < CodeArray.length)) {
                pos = CodeArray[i];
                // A value equal to the alphabet length marks a space or word break in CodeArray.
                // It takes its cell but is not drawn.
                if (pos != "abcdefghijklmnopqrstuvwxyz0123456789.-_,?!():;+=&/\\`\"#@%$*<>…|абвгдеёжзийклмнопрстуфхцчшщъыьэюя".length()) {
                    try {
                        g.drawRGB(Font, 12 * CHAR_W * CHAR_H * (pos / 12) + CHAR_W * (pos - 12 * (pos / 12)) - 12 * CHAR_W * trans,
                                12 * CHAR_W, x + CHAR_W * (i - start), y - trans, CHAR_W, CHAR_H + trans, true);
                    } catch (Exception e) {
                        System.out.println("exception in draw string pos = " + pos);
                    }
                }
            }
        }
    }

    private int NumberOfLinesAvailable() {
        int number = 1;
        int startPos = 0;
        int endPos;

        // This is word wrap. From startPos+LINE_LENGTH it walks back to the nearest break value,
        // and the next line starts just after it. It relies on a break inside every LINE_LENGTH
        // span.
        while ((startPos + LINE_LENGTH) < CodeArray.length) {
            endPos = startPos + LINE_LENGTH;
            while (CodeArray[endPos] != "abcdefghijklmnopqrstuvwxyz0123456789.-_,?!():;+=&/\\`\"#@%$*<>…|абвгдеёжзийклмнопрстуфхцчшщъыьэюя".length()) {
                endPos--;
            }
            startPos = endPos + 1;
            number++;
        }

        return number;
    }

    private void MydrawNumberString(Graphics g, String str, int x, int y) {
        int pos = 0;
        for (int i = 0; i < str.length(); i++) {
            // Only the first 48 alphabet characters are searched. Subtracting 26 maps the digits
            // '0'..'9' to glyphs 0..9.
            for (int j = 0; j < 48; j++) {
                if (str.charAt(i) == "abcdefghijklmnopqrstuvwxyz0123456789.-_,?!():;+=&/\\`\"#@%$*<>…|абвгдеёжзийклмнопрстуфхцчшщъыьэюя".charAt(j)) {
                    pos = j - 26;
                    break;
                }
            }
            // i - 2*(i/2) is i % 2, so every odd character is drawn one pixel lower.
            g.drawRGB(Nums, 1000 * (pos / 13) + 10 * (pos - 13 * (pos / 13)), 100, x + 10 * i, y + i - 2 * (i / 2), 10, 13, true);
        }
    }

    public void SetAlpha(int alpha, int[] array, int size) {
        for (int i = 0; i < size; i++) {
            if (array[i] == alpha) {
                // Clearing the alpha byte of pixels that exactly match the key colour makes them
                // fully transparent when drawRGB processes alpha.
                array[i] = array[i] & 0xFFFFFF;
            }
        }
    }

    /**
     * Resources end in ".fat" and lack the first four bytes of the PNG signature. The file is read
     * into the buffer at offset 4, and those bytes are put back in front before decoding.
     */
    private void LoadImg(String name) {
        try {
            InputStream is = getClass().getResourceAsStream("/" + name + ".fat");
            int len = is.available();
            byte[] buffer = new byte[len + 4];
            is.read(buffer, 4, len);
            is.close();
            // These are 0x89 'P' 'N' 'G', the start of the standard PNG signature.
            buffer[0] = (byte) 0x89;
            buffer[1] = 0x50;
            buffer[2] = 0x4E;
            buffer[3] = 0x47;
            img = Image.createImage(buffer, 0, buffer.length);
        } catch (Exception e) {
        }
    }

    private void LoadFatalityLable(String name) {
        LoadImg(name);
        // The buffer has one spare row of FATALITY_LABLE_W. SetAlpha covers only the filled rows.
        fatality_lable = new int[FATALITY_LABLE_W * FATALITY_LABLE_H + FATALITY_LABLE_W];
        img.getRGB(fatality_lable, 0, FATALITY_LABLE_W, 0, 0, FATALITY_LABLE_W, FATALITY_LABLE_H);
        // The decoded image is dropped once its pixels are copied, so gc can reclaim it.
        img = null;
        SetAlpha(ALPHA, fatality_lable, fatality_lable.length - FATALITY_LABLE_W);
        System.gc();
        System.out.println("!!!!!!FINISH LOADFATALITYLABLE " + fatality_lable);
    }

    public void vibr(int duration){
        // Vibration runs only when the setting is on. Device errors are printed, not thrown.
        if(IsVibro){
            try{
                display.vibrate(duration);
            }catch(Exception e){
                System.out.println(e);
            }
        }
    }

    private int abs(int n){
        if(n<0){
            return -n;
        }else{
            return n;
        }
    }

    private void loadSounds(String name) {
        try {
            // The previous player is stopped and closed before a new one replaces it.
            if (p != null) {
                p.stop();
                p.close();
            }
            InputStream is = null;
            p = null;
            is  = this.getClass().getResourceAsStream(name);
            p = Manager.createPlayer(is, "audio/midi");
            p.realize();
            // 1000 loops keeps the theme repeating for the whole session.
            p.setLoopCount(1000);
            vc = (VolumeControl) (VolumeControl) p.getControl("VolumeControl");
            // Sound is used directly as the VolumeControl level, whose range is 0..100.
            vc.setLevel(Sound);
            p.start();
        } catch (Exception ex) {
        }
    }

    public void stopPlayer(){
        // When p is null the exception is swallowed, so calling this twice is harmless.
        try{
            p.stop();
            p.close();
            p = null;
        }catch(Exception e){
            
        }
    }

}
