import java.util.Timer;
import java.util.TimerTask;

import javax.microedition.lcdui.Canvas;

/**
 * Universal is both the drawing surface and a Runnable. It keeps almost all game state in the
 * fields below; the static ones are shared across instances.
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
    private static final int LEFT = -3;
    private static final int RIGHT = -4;
    private static final int UP = -1;
    private static final int DOWN = -2;
    private static final int FIRE = -5;
    /**
     * One Timer, whose single background thread runs the label tasks one after another.
     */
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
    private static int[] Font;
    private static int[] Nums;
    private byte[] xOffset1;
    private byte[] yOffset1;
    private byte[] bodyX11;
    private byte[] bodyX21;
    private byte[] statesExchange1;
    private byte[] priority1;
    private int[] offset1;
    private byte[] width1;
    private byte[] height1;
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
    private int bodyNumber1;
    private int bodyNumber2;
    private int step11;
    private int step21;
    private int step31;
    private int step12;
    private int step22;
    private int step32;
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
    private int Super1Counter;
    private int Super2Counter;
    private boolean IsActiveSuper1Counter;
    private boolean IsActiveSuper2Counter;
    private boolean IsMissing;
    private int rating;
    private byte[] player1;
    private int numberOfColors1;
    private int[] palette1;
    private int scanLength1;
    private byte[] player2;
    private int numberOfColors2;
    private int[] palette2;
    private int scanLength2;
    private int NUMBER_OF_PARTICLES;
    private int PARTICLE_LEFT_BORDER;
    private int PARTICLE_RIGHT_BORDER;
    private int PARTICLE_UP_BORDER;
    private int PARTICLE_DOWN_BORDER;
    private int[] particleX;
    private int[] particleY;
    private int[] particleVX;
    private int[] particleVY;
    private int[] particleSize;
    private int[] particleColor;
    private int NUMBER_OF_FREE_PARTICLES;
    private int FREE_PARTICLE_Y_VARIETY;
    private int FREE_PARTICLE_Y_DOWN_OFFSET;
    private int FREE_PARTICLES_VX_VALUE;
    private int FREE_PARTICLES_VX_MIN_VALUE;
    private int[] freeParticleX;
    private int[] freeParticleY;
    private int[] freeParticleVX;
    private int[] freeParticleVY;
    private int[] freeParticleSize;
    private int[] freeParticleColor;
    private int LIFE_NUMBER_OF_PARTICLES;
    private int LIFE_PARTICLES_VX_VALUE;
    private int LIFE_PARTICLES_VX_MIN_VALUE;
    private int[] lifeParticleX;
    private int[] lifeParticleY;
    private int[] lifeParticleVX;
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
    private int[] flyX;
    private int[] flyY;
    private int[] flyVX;
    private int[] flyVY;
    private int[] flySize;
    private int[] flyColor;
    private int[] fatality_flyX;
    private int[] fatality_flyY;
    private int[] fatality_flyVX;
    private int[] fatality_flyVY;
    private int[] fatality_flySize;
    private int[] fatality_flyColor;
    private int NUMBER_OF_BLOOD_PARTICLES;
    private int VX_RANDMIN;
    private int VX_RANDMAX;
    private int VY_RANDMIN;
    private int VY_RANDMAX;
    private int SIZE_RANDMIN;
    private int SIZE_RANDMAX;
    private int G;
    private int VX_CORRECTION;
    private int VY_APERKOT_CORRECTION;
    private int VY_FEAT_TO_HEAD_CORRECTION;
    private int BLOOD_VOLUME1;
    private int BLOOD_VOLUME2;
    private int BLOOD_BODY_BORN_X_CORRECTION;
    private int BLOOD_BODY_BORN_Y_CORRECTION;
    private int BLOOD_LEFT_BORDER;
    private int BLOOD_RIGHT_BORDER;
    private int BLOOD_UP_BORDER;
    private int BLOOD_DOWN_BORDER;
    private int[] bloodX;
    private int[] bloodY;
    private int[] bloodVX;
    private int[] bloodVY;
    private int[] bloodSize;
    private int[] bloodMissX;
    private int[] bloodMissY;
    private int[] bloodMissVX;
    private int[] bloodMissVY;
    private int[] bloodMissSize;
    private int[] chuck;
    private int[] axe;
    private int[] grenade;
    private int[] explode;
    private int BG_NUMBER;
    private int OLD_TRACK;
    private int chain_move1_step;
    private int chain_move2_step;
    private int chain_vertical_step;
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
    
}
