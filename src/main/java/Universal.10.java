import javax.microedition.lcdui.Canvas;

//Фонтан частиц
public class Universal extends Canvas implements Runnable
{
	//ФОНОВЫЕ МУХИ///////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////
	private boolean IsWin;         			//флаг победы над игроком
	private boolean IsProcessFatality1,IsProcessFatality2;	//все что связанно с Fatality
	/**
	 * bornFountain skips one fountain while this is true and then clears it.
	 */
	private boolean IsMissing;
	//ЧАСТИЦЫ
	private int NUMBER_OF_PARTICLES;       //общее количество частиц
	/**
	 * In this and the other particle pools, an X of -1 marks a free slot.
	 */
	private int [] particleX;              //координаты X каждой частицы
	private int [] particleY;              //координаты Y каждой частицы
	private int [] particleVX;             //скорость по оси X каждой частицы
	private int [] particleVY;             //скорость по оси Y каждой частицы
	private int [] particleSize;           //радиусы голов
	private int [] particleColor;          //цвета
	//СВОБОДНЫЕ ЧАСТИЦЫ
	private int NUMBER_OF_FREE_PARTICLES;       //общее количество частиц
	private int [] freeParticleX;              //координаты X каждой частицы
	private int [] freeParticleY;              //координаты Y каждой частицы
	private int [] freeParticleVX;             //скорость по оси X каждой частицы
	private int [] freeParticleVY;             //скорость по оси Y каждой частицы
	private int [] freeParticleSize;           //радиусы голов
	private int [] freeParticleColor;          //цвета
	//ЧАСТИЦЫ ЖИЗНИ
	private int LIFE_NUMBER_OF_PARTICLES;       //общее количество частиц
	private int [] lifeParticleX;              //координаты X каждой частицы
	private int [] lifeParticleY;              //координаты Y каждой частицы
	private int [] lifeParticleVX;             //скорость по оси X каждой частицы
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

	private int FLY_FATALITY_LEFT_BORDER;
	private int FLY_FATALITY_RIGHT_BORDER;
	private int FLY_FATALITY_UP_BORDER;
	private int FLY_FATALITY_DOWN_BORDER;


	private int FLY_VX_INTERVAL;
	private int FLY_VY_INTERVAL;

	private int [] flyX;              //координаты X каждой частицы
	private int [] flyY;              //координаты Y каждой частицы
	private int [] flyVX;             //скорость по оси X каждой частицы
	private int [] flyVY;             //скорость по оси Y каждой частицы

	private int [] fatality_flyX;
	private int [] fatality_flyY;
	private int [] fatality_flyVX;
	private int [] fatality_flyVY;

	//БРЫЗГИ КРОВИ//////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////
	private int NUMBER_OF_BLOOD_PARTICLES;    		       //общее количество частиц
	private int VX_RANDMIN;                             //минимальное число в интервале для генерации рандомного числа
	private int VX_RANDMAX;                             //максимальное число в интервале для генерации рандомного числа
	private int VY_RANDMIN;                             //минимальное число в интервале для генерации рандомного числа
	private int VY_RANDMAX;                             //максимальное число в интервале для генерации рандомного числа
	private int SIZE_RANDMIN;                           //минимальное число в интервале для генерации рандомного числа
	private int SIZE_RANDMAX;                           //максимальное число в интервале для генерации рандомного числа
	private int [] bloodX;              //координаты X каждой частицы
	private int [] bloodY;              //координаты Y каждой частицы
	private int [] bloodVX;             //скорость по оси X каждой частицы
	private int [] bloodVY;             //скорость по оси Y каждой частицы
	private int [] bloodSize;           //радиусы голов
	//brut
	private int [] bloodMissX;              //координаты X каждой частицы
	private int [] bloodMissY;              //координаты Y каждой частицы
	private int [] bloodMissVX;             //скорость по оси X каждой частицы
	private int [] bloodMissVY;             //скорость по оси Y каждой частицы
	private int [] bloodMissSize;           //радиусы голов

	/**
	 * processFlys does nothing unless this is 2.
	 */
	private int BG_NUMBER;
	//brut
	private boolean IsBrutality;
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
}
