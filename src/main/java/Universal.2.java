import java.io.ByteArrayOutputStream;
import java.util.Random;
import java.util.Timer;
import java.util.TimerTask;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Image;
import javax.microedition.rms.RecordEnumeration;
import javax.microedition.rms.RecordStore;
import javax.microedition.rms.RecordStoreException;

public class Universal extends Canvas implements Runnable
{
	private static	int		SUBSCREEN;
	private			int		opponents[][],
							start_line,
							arrow[],
							ARROW_W, ARROW_H,
							tempImg[];
	private byte	CodeArray[];
	private byte	player1[];
	private 		Image	offscreen;
	private			Display	display;
	public	 static	Image	img;
	private	 static	Random		WGRand;
	private			boolean		IsTimeral,
								IsKeyAllowed,
								Universal_Start,
								IsStart,
								IsFight,
								IsLoad;	

//	+++++++++++++++++++++++++++++++++++++++++++++++++

	private Timer 				timer;
	private LableTimerTask 		lableTimerTask;
	/**
	 * Timer task that advances owner.lable_number every 5 seconds. A TimerTask cannot be scheduled
	 * again once it has run, so each run schedules a fresh instance. It stops only when the count
	 * equals 4 exactly.
	 */
	static class LableTimerTask extends TimerTask
	{
		private final Universal owner;
		public LableTimerTask(Universal thread)
		{
			this.owner = thread;
		}
		public void run()
		{
			owner.lable_number++;
			// Starting from 0, as screen 15 sets it, the runs bring the count to 1, 2, 3 and then
			// 4, which is four runs over 20 seconds.
			if(owner.lable_number != 4)
			{
				owner.lableTimerTask = new LableTimerTask(owner);
				owner.timer.schedule(owner.lableTimerTask, 5000);
			}
		}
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
			arrow = new int[CHAR_W*CHAR_H*2+CHAR_W];
			LoadImg("arrow");
			img.getRGB(arrow, 0, ARROW_W, 0, 0, ARROW_W, ARROW_H*2);
			img = null;
			SetAlpha(0xff00ff00,arrow,arrow.length - ARROW_W);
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
			SetAlpha(0xff00ff00,face_line,face_line.length - FACE_LINE_W);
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
			SetAlpha(0xff00ff00,face1,face1.length - FACE_W);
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
			SetAlpha(0xff00ff00,face1,face1.length - FACE_W);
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
			arrow = new int[CHAR_W*CHAR_H*2+CHAR_W];
			LoadImg("arrow");
			img.getRGB(arrow, 0, ARROW_W, 0, 0, ARROW_W, ARROW_H*2);
			img = null;
			SetAlpha(0xff00ff00,arrow,arrow.length - ARROW_W);
			System.gc();
			SUBSCREEN = 19;			
		}
	}

// ++++++++++++++++++++++++++++++++++++++++++++++++++

	private 	int 	REGIME;
    private		int		opponent_number,
    					total_wins,
    					total_loses,
    					total_life_plus,
    					total_life_minus;

    ByteArrayOutputStream ba;
    
    private int		bodyNumber1,
   					bodyNumber2;
    
    private int		s1;
   
    private int NUMBER_OF_FREE_PARTICLES,
    			freeParticleX[],
    			freeParticleY[],
    			freeParticleVX[],
    			freeParticleVY[],
    			freeParticleSize[],
 				freeParticleColor[];
    
    private int		OLD_TRACK;
    
  	private  int FATALITY_LABLE_NUMBER_OF_STATES,
      			fatality_lable_state;
    private int fatality_lable[];
     	
    private	 boolean IsSavePlayer1;

	private int lable_number;
	private boolean IsMiniMenu;
	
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
	private int 	NUMBER_OF_PLAYERS_IN_TABLE,
	
					NAME_X,
					NAME_Y,
					NAME_LINE_STEP,
					
					SCORES_X;
	
	private int		scores[];
	private String	names[];
// ++++++++++++++++++++++++++++++++++++++++++++++++++++++	
// ++++++++++++++++  name input  ++++++++++++++++++++++++
					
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

	private	boolean	IsFullControl;
	
	private	int		level;
	private boolean	IsBrutality;
	private	int		NUMBER_OF_ROUNDS,
					MUSIC_THEME,
					Sound;
	private boolean	IsVibro;
	
// +++++++++++++++++++++++++++++++++++++++++++++++++++++++	
	
	public static RecordStore RS;
	public static RecordEnumeration re;
	private int About_YOffset,
				About_NumberOfString,
				IsAbout,
				About_CurrentOffset;
	
	private boolean autoDoubleBuffered;

}
