/*
 * Formatting and layout helpers for the game. scoreToPrint and secToTime turn integers into
 * display strings, trace writes a value to standard output, and getMenuArea works out the screen
 * rectangle left for the menu from a table of screen heights. All methods are static and keep no
 * state.
 */
package sk.minotra.jewelexplosion;

import sk.minotra.jewelexplosion.util.Rectangle;

public class Common {

	/**
	 * Takes three digits at a time from the right, zero-pads each group and puts a dot before it:
	 * 1005 gives "1.005" and 1234567 gives "1.234.567". Values below 1000, negatives included,
	 * skip the loop and print exactly as Integer.toString gives them.
	 */
	public static String scoreToPrint( int score ) {
		String result = "";
		
		while(score >=1000){
			String tempStr = "";
			if(score%1000 < 10){
				tempStr = "." + "00" + Integer.toString( score%1000 );
			} else{
				if(score%1000 < 100){	
					tempStr = "." + "0"  + Integer.toString( score%1000 );
				} else{
					tempStr = "."  + Integer.toString( score%1000 );
				}
			}
			result =  tempStr +  result;
			score = score/1000;
		}
		
		result = Integer.toString(score) + result;
				
		return result;
	}
	
	/**
	 * Hours appear only when nonzero and are not padded, while minutes and seconds are always two
	 * digits: 65 gives "01:05" and 3725 gives "1:02:05".
	 */
	public static String secToTime( int sec ) {
		String result = "";
		// hour
		int hour = sec/3600 ;
		if(hour>0){
			result = Integer.toString(hour) + ":";
		}
		// min
		int min = (sec%3600)/60 ;
		if(min>9) {
			result = result + Integer.toString(min) + ":";
		} else if(min>0) {
			result = result + "0" + Integer.toString(min) + ":";		
		} else {
			result += "00:";
		}
		// sec
		int secInt = sec%60 ;
		if(secInt>9) {
			result += Integer.toString(secInt);
		}else if(secInt>0) {
			result += "0" + Integer.toString(secInt);
		}else {
			result += "00";
		}
		return result;
	}	
	
	/**
	 * The overloads differ only in the type of value printed.
	 */
	public static void trace(String msg) {
		System.out.println(msg);
	}
	
	public static void trace(int msg) {
		System.out.println(msg);
	}
	
	public static void trace(boolean msg) {
		System.out.println(msg);
	}
	
	/**
	 * Margins come from the first height band the screen fits. A width of 480 changes the margins
	 * in the bands ending at 320 and 640. Heights above 960 keep both margins at 0, so the whole
	 * screen is returned. For a screen 240 high, the result starts at y 80 with height 240 - 80 -
	 * 27 = 133.
	 */
	public static Rectangle getMenuArea(int width, int height) {
		int marginTop = 0;
		int marginBottom = 0;
		
		if(height <= 130){
			marginTop = 30;
			marginBottom = 5;
		} else {
			if(height <= 149){
				marginTop = 45;
				marginBottom = 10;
			} else {
				if(height <= 160){
					marginTop = 50;
					marginBottom = 25;					
				} else{
					if(height <= 176){
						marginTop = 65;
						marginBottom = 15;						
					} else {
						if(height <= 208){
							marginTop = 65;
							marginBottom = 20;							
						} else{
							if(height <= 220){
								marginTop = 70;
								marginBottom = 20;		
							} else{
								if(height <= 240){
									marginTop = 80;
									marginBottom = 27;
								} else {
									if(height <= 260){
										marginTop = 85;
										marginBottom = 20;
									} else{
										if(height <= 287){
											marginTop = 85;
											marginBottom = 20;
										} else{
											if(height <= 320){
												if(width == 480){
													marginTop = 120;
													marginBottom = 5;													
												}else{
													marginTop = 100;
													marginBottom = 20;													
												}												
											} else{
												if(height <= 348){
													marginTop = 100;
													marginBottom = 25;
												} else{													
													if(height <= 360){
														marginTop = 120;
														marginBottom = 40;
													} else{														
														if(height <= 416){
															marginTop = 125;
															marginBottom = 75;
														} else{
															if(height <= 432){
																marginTop = 100;
																marginBottom = 132;															
															} else{															
																if(height <= 480){
																	marginTop = 140;
																	marginBottom = 25;															
																} else{
																	if(height <= 640){
																		if(width == 480){
																			marginTop = 180;
																			marginBottom = 40;																		
																		}else{
																			marginTop = 200;
																			marginBottom = 140;
																		}
																	} else{
																		if(height <= 696){
																			marginTop = 240;
																			marginBottom = 70;																		
																		}else{
																			if(height <= 854){
																				marginTop = 260;
																				marginBottom = 140;																			
																			}else{
																				if(height <= 960){
																					marginTop = 260;
																					marginBottom = 170;																				
																				}
																			}
																		}
																	}
																}															
															}
														}
													}
												}
											}
										}
									}
								}
							}
						}					
					}
				}
			}
		}
			
		return new Rectangle(0,(0 + marginTop),width,(height-marginTop-marginBottom) );
	}
}
