import javax.microedition.lcdui.Canvas;

/**
 * Canvas that also runs as a Runnable; CHANGE_SCREEN posts it back through display.callSerially
 * after each screen switch.
 */
public class Universal extends Canvas implements Runnable {

	private static int GENERAL_STATE_OF_SCREEN;
	private static int SUBSCREEN;
	private int REGIME;
	private int opponent_number;
	private int win1;
	private int win2;
	private boolean IsWin;
	private int win_state;
	private boolean IsProcessFatality1;
	private boolean IsProcessFatality2;
	private boolean IsCompleteFatality1;
	private boolean IsCompleteFatality2;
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
	private int SUPER_HEAT_ALLOWED;
	private boolean IsBack1;
	private boolean IsForward1;
	private boolean IsForward2;
	private boolean IsBack2;
	private int Super1Counter;
	private int Super2Counter;
	private boolean IsActiveSuper1Counter;
	private boolean IsActiveSuper2Counter;
	private byte[] player1;
	private int scanLength1;
	private byte[] player2;
	private int scanLength2;
	private int NUMBER_OF_PARTICLES;
	private int PARTICLE_DOWN_BORDER;
	private int[] particleX;
	private int[] particleY;
	private int[] particleVX;
	private int[] particleVY;
	private int[] particleSize;
	private int[] particleColor;
	private int LIFE_NUMBER_OF_PARTICLES;
	private int[] lifeParticleX;
	private int[] lifeParticleY;
	private int[] lifeParticleVX;
	private int FLY_NUMBER1;
	private int FLY_NUMBER2;
	private int FLY_NUMBER3;
	private int FLY_NUMBER4;
	private int FLY_NUMBER5;
	private int FATALITY_NUMBER_OF_FLYS;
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
	private int[] teeth;
	private int[] teeth_up_back;
	private int[] teeth_up_middle;
	private int[] teeth_up_front;
	private int[] teeth_down_back;
	private int[] teeth_down_middle;
	private int[] teeth_down_front;
	private int[] chain_main;
	private int[] chain_move1;
	private int[] chain_move2;
	private int[] chain_vertical;
	private int[] chain_left;
	private int[] chain_right;
	private int[] chain_bottom;
	private int[] corpse;
	private int[] fier;
	private int[] horda;
	private int[] horda1;
	private int[] sky;
	private int[] sparcle_fatality;
	private int FIER0_H;
	private int FIER1_H;
	private int FIER2_H;
	private int FIER3_H;
	private int[] cocoon1;
	private int[] cocoon3;
	private int[] cocoon4;
	private int[] vine_up;
	private int[] vine;
	private int[] boss;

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
									   SetAlpha(0xff00ff00, fier, fier.length - 64 - 1);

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

											SetAlpha(0xff00ff00, logo, logo.length - LOGO_W);

									        					    SetAlpha(0xff00ff00, worm, worm.length - WORM_W);

					  												  System.gc();

															 LoadImg("boss");

                                img.getRGB(boss, 0, 128, 0, 0, 128, BOSS_H);

										    										  img = null;

				  							   SetAlpha(0xff00ff00, boss, boss.length - 128);

					 											  System.gc();

								  			         LoadImg("splash_fire");

					   // splash_fire holds two frames stacked vertically.
					   img.getRGB(splash_fire, 0, SPLASH_FIRE_W, 0, 0, SPLASH_FIRE_W, SPLASH_FIRE_H * 2);

								 										  img = null;

									           SetAlpha(0xff00ff00, splash_fire, splash_fire.length - SPLASH_FIRE_W);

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

								  		  SetAlpha(0xff00ff00, tomb_front, tomb_front.length - 128);

								  		  SetAlpha(0xff00ff00, tomb_middle, tomb_middle.length - 128);

										  SetAlpha(0xff00ff00, tomb_back, tomb_back.length - 128);

				  											  System.gc();

								 logo = new int[LOGO_W * LOGO_H + LOGO_W];

								 worm = new int[WORM_W * WORM_H * WORM_NUMBER_OF_STATES + WORM_W];

														 LoadImg("logo");

								  img.getRGB(logo, 0, LOGO_W, 0, 0, LOGO_W, LOGO_H);

							img.getRGB(worm, 0, WORM_W, 0, LOGO_H, WORM_W, WORM_H * WORM_NUMBER_OF_STATES);

				                    							       img = null;

       									                	   SetAlpha(0xff00ff00, logo, logo.length - LOGO_W);

					                                          SetAlpha(0xff00ff00, worm, worm.length - WORM_W);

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

									                             				   	  life1 = 300;

						  										} else {		if (opponent_number == 0)

						  								 	  if ((win1 == 0) && (win2 == 0)) life1 = 1500;

						  										} 		  if (level != 2) life2 = 300;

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

																				SetAlpha(0xff00ff00, axe, 12*48);

								}		   if ((bodyNumber1 == 4) || (bodyNumber2 == 4)) {

																								// 7 * 15 = 105 ints hold the 5 x 20 = 100 grenade
																								// pixels plus a 5-int spare row. The column choice
																								// works as for the axe.
																								grenade = new int[7*15];

															   					     LoadImg("grenade");

						     if (bodyNumber1 == 4) img.getRGB(grenade, 0, 5, 0, 0, 5, 20);

							   					  else	   img.getRGB(grenade, 0, 5, 5, 0, 5, 20);

																				  SetAlpha(0xff00ff00, grenade, 5*20);

																									   	  // 21 * 126 ints hold the 21 x 125 explosion plus one
																									   	  // spare row; both players share it.
																									   	  explode = new int[21*126];

													             							LoadImg("explode");

										   								 img.getRGB(explode, 0, 21, 0, 0, 21, 125);

																						   SetAlpha(0xff00ff00, explode, 21*125);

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

																							     SetAlpha(0xff00ff00, chuck, 11*11*2);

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

}
