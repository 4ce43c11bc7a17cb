import java.io.ByteArrayInputStream;
import java.io.DataInputStream;
import java.io.InputStream;

import javax.microedition.lcdui.Canvas;
import javax.microedition.rms.RecordEnumeration;
import javax.microedition.rms.RecordStore;
import javax.microedition.rms.RecordStoreException;

public class Universal extends Canvas implements Runnable
{
private int LEVEL;
//отметки смерти игроков
private boolean IsProcessFatality1, IsProcessFatality2;
private boolean IsCompleteFatality1, IsCompleteFatality2;
private int NUMBER_OF_USED_STATES;
private int []used_states;
//Все переменные относящиеся к 1 игроку заканчиваются единицей...аналогично 2 игроку
//поля, относящиеся к 1 игроку
private byte [] xOffset1,yOffset1,bodyX11,bodyX21,statesExchange1,priority1;
//offset - начало блока пикселей относительно начала всего...
private int [] offset1;
private byte [] width1,height1;
//поля, относящиеся к 2 игроку
private byte [] xOffset2,yOffset2,bodyX12,bodyX22,statesExchange2,priority2;
private int [] offset2;
private byte [] width2,height2;;
//x1- началная координата области всего изображения первого игрока
//x2 - окончательная координата области всего изображения второго игрока
//s1 - первый запрос состояния
//s2 - второй запрос состояния
private int x1,s1;
private int x2,s2;
//изображения игроков представляют собой массив байт
//palette - палитра
private byte [] player1;
private int [] palette1;
private byte [] player2;
private int[]palette2;
//===End RENDERING=================
//Поля PROCESSING
private int BLOOD_VOLUME1,BLOOD_VOLUME2;
private int BG_NUMBER;
private int chain_move1_step,chain_move2_step,chain_vertical_step,teeth_step;
private boolean Is_chain_move1_step_up,Is_chain_move2_step_up,Is_chain_vertical_step_up,Is_teeth_step_up;
private int TEETH_NUMBER_OF_STEPS,TEETH_NUMBER_OF_STEPS_FATALITY,
CHAIN_MOVE1_NUMBER_OF_STEPS,CHAIN_MOVE2_NUMBER_OF_STEPS,
CHAIN_VERTICAL_NUMBER_OF_STEPS;
private int fier_state,sky_state,sparcle_fatality_state;
private int FIER_NUMBER_OF_STATES,SKY_NUMBER_OF_STATES,
SPARCLE_FATALITY_NUMBER_OF_STATES;
private int FIER0_H,SPARCLE_VY_VIRIETY,SPARCLE_VY_MIN,
NUMBER_OF_FATALITY_SPARKLES;
private int cocoon1_step,cocoon2_step,cocoon3_step,cocoon4_step,cocoon5_step;
private boolean Is_cocoon1_step_up,Is_cocoon2_step_up,Is_cocoon3_step_up,Is_cocoon4_step_up,Is_cocoon5_step_up;
private int cocoon_fatality_state;
private int COCOON_FATALITY_NUMBER_OF_STATES,COCOON1_NUMBER_OF_STEPS,COCOON2_NUMBER_OF_STEPS,
COCOON3_NUMBER_OF_STEPS,COCOON4_NUMBER_OF_STEPS,COCOON5_NUMBER_OF_STEPS;
private int vine_state,vine_fatality_state;
private int VINE_FATALITY_NUMBER_OF_STATES;
private int[]VINE_X,VINE_Y1;
private int NUMBER_OF_VINE_PARTICLE_PLACES;
//End PROCESSING================
//LOAD GAME===========
private int NUMBER_OF_PLAYERS_IN_TABLE;
private int []scores;
private String []names;
public static RecordStore RS;
public static RecordEnumeration re;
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
    // 160<<16|29<<8|23 packs the colour 0xA01D17.
    bornParticle(VINE_X[tmp],VINE_Y1[tmp]+16,0,1,1,0,160<<16|29<<8|23);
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
         bornParticle(rand(127)+1,128-FIER0_H,0,-(rand(SPARCLE_VY_VIRIETY)+SPARCLE_VY_MIN),1,0,16777215);
        // On this background a fatality completes at once, without waiting for an animation.
        if (IsProcessFatality1)
        {
     	 	 IsProcessFatality1=false;
     	 	 IsCompleteFatality1=true;
      	 LoadFatalityLable("fatality");
         sparcle_fatality_state= 0;
         for (int i=0;i<NUMBER_OF_FATALITY_SPARKLES;i++)
           bornParticle(x1*128/64+rand(width1[s1]),128-FIER0_H,0,-(rand(SPARCLE_VY_VIRIETY)+SPARCLE_VY_MIN),1,0,16777215);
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
           bornParticle(x2*128/64-rand(width2[s2]),128-FIER0_H,0,-(rand(SPARCLE_VY_VIRIETY)+SPARCLE_VY_MIN),1,0,16777215);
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
         b1[j]=(int)(dis.readUnsignedByte());
		a=b1[3];	
		r=b1[2];	
		g=b1[1];	
		b=b1[0];	
        // The palette size is four bytes, lowest first: bytes 16,0,0,0 give 16 colours.
        NumberOfColors1 = (int)(a<<24  | r<<16 | g<< 8 | b); 		
        palette1=new int[NumberOfColors1];
		for (int i=0;i<NumberOfColors1;i++)
		{
		 for(int j=0;j<4;j++)
          b1[j]=(int)(dis.readUnsignedByte());
         b = b1[0]; g = b1[1]; r = b1[2]; a = b1[3];
		 // The first stored byte lands in bits 16-23, the second in 8-15, the third in 0-7 and the
		 // fourth in the top byte, so bytes 0x11,0x22,0x33,0x44 give 0x44112233.
		 palette1[i] = (int)(a << 24  | b<<16 | g<< 8 | r); 
		 // Index 0 has its alpha cleared so it draws as transparent. Every other entry is forced
		 // fully opaque, whatever alpha the file held.
		 if (i==0)
		  palette1[i]=palette1[i]&0xffffff;
		 else 
		  palette1[i]=palette1[i]|0xff000000;
		}
	    for(int j=0;j<4;j++)
         b1[j]=(int)(dis.readUnsignedByte());
		// The pixel count uses the same byte order, and that many bytes are read as one palette
		// index per pixel.
		int a1=b1[3]<<24 | b1[2]<<16 | b1[1]<<8 | b1[0];
		player1=new byte[a1];
		//заполнение массива пикселей
	    dis.readFully(player1);
		  byte [] temp = null;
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
          b1[j]=(int)(dis.readUnsignedByte());
		a2=b1[3];	
		b2=b1[2];	
		r2=b1[1];	
		g2=b1[0];	
        // The names differ from the other branch, but the count is read in the same byte order,
        // lowest first.
        NumberOfColors2= a2<<24  | b2<<16 | r2<< 8 | g2; 
        palette2=new int[NumberOfColors2];
		 
		for (int i=0;i<NumberOfColors2;i++)
		{
		 for(int j=0;j<4;j++)
          b1[j]=(int)(dis.readUnsignedByte());
		 g2 =b1[0]; r2=b1[1];b2= b1[2];a2 = b1[3]; 
		 // This is the same packing as player 1's palette, despite the different variable names.
		 palette2[i] = (int)(a2 << 24  | g2<<16 | r2<< 8 | b2); 
		 if (i==0)
		  palette2[i]=palette2[i]&0xffffff;
		 else 
		  palette2[i]=palette2[i]|0xff000000;
		}
		for(int j=0;j<4;j++)
          b1[j]=(int)(dis.readUnsignedByte());
		int a3=b1[3]<<24 | b1[2]<<16 | b1[1]<<8 | b1[0];
		player2=new byte[a3];
	    dis.readFully(player2);
        byte [] temp=null;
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
        	// Each state record is 11 bytes: width, height, statesExchange, xOffset, yOffset, two
        	// body x bytes, a four-byte offset stored lowest byte first, and priority.
        	for (int i=0;i<numberOfStates;i++)
        	{
        	if (!isInversed)
        	{
    	  		width1[i]=(byte)(dis.readByte());
    	  		height1[i]=(byte)(dis.readByte());
    	  		statesExchange1[i]=(byte)(dis.readByte());
    	  		// Offsets are stored with 50 added, so a stored 47 becomes -3.
    	  		xOffset1[i]=(byte)((dis.readByte())-50);
    	  		yOffset1[i]=(byte)((dis.readByte())-50);
        		bodyX11[i]=(byte)(dis.readByte());
        		bodyX21[i]=(byte)(dis.readByte());
        		for(int j=0;j<4;j++)
         	      b[j]=(int)(dis.readUnsignedByte());
         	    offset1[i] = (int)(b[3]<<24  | b[2]<<16 | b[1]<< 8 | b[0]); 
         	     priority1[i]=(byte)(dis.readByte());
     	   }
     	else
     	{
    	  			width2[i]=(byte)(dis.readByte());
    	  			height2[i]=(byte)(dis.readByte());
    	  			statesExchange2[i]=(byte)(dis.readByte());
    	  			xOffset2[i]=(byte)((dis.readByte())-50);
    	  			yOffset2[i]=(byte)((dis.readByte())-50);
        			// Body x positions are measured from the right edge for player 2: a width of
        			// 30 and a stored 10 give 20.
        			bodyX12[i]=(byte)((width2[i])-(dis.readByte()));
        			bodyX22[i]=(byte)((width2[i])-(dis.readByte()));
        			for(int j=0;j<4;j++)
         				 b[j]=(int)(dis.readUnsignedByte());
          			offset2[i] = (int)(b[3]<<24  | b[2]<<16 | b[1]<< 8 | b[0]); 
            		priority2[i]=(byte)(dis.readByte());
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

}
