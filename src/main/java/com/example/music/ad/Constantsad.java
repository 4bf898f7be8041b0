/*
 * Holds the ad position IDs and the app ID as shared string constants.
 */
package com.example.music.ad;

/**
 * 常量类,包含PosID,APPId
 */

public class Constantsad {

	public static final String BannerPosId =  "YOUR_BANNER_POS_ID";
	public static final String InterstitialPosId = "YOUR_INTERSTITIAL_POS_ID";
	public static final String SplashPosId = "YOUR_SPLASH_POS_ID";

	public static final String APPWallPosId = "YOUR_APP_WALL_POS_ID";
	public static final String APPId="YOUR_APP_ID";
}
