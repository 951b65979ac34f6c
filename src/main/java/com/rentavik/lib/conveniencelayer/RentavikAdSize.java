/*
 * Holds an ad's width and height plus an interstitial flag, with preset sizes as shared constants,
 * and converts a size to and from the "WIDTHxHEIGHT" text form through toString and parseAdSize.
 * setAdSize changes the instance in place, so calling it on a shared constant changes that
 * constant for every user.
 */
package com.rentavik.lib.conveniencelayer;

import com.rentavik.lib.util.Utils;

public class RentavikAdSize {

    public static final RentavikAdSize BANNER = new RentavikAdSize(320 , 53, false);
    public static final RentavikAdSize REACTANGLE = new RentavikAdSize(300, 250, false);
    public static final RentavikAdSize LEADERBOARD = new RentavikAdSize(728, 90, false);
    public static final RentavikAdSize UNKNOWN = new RentavikAdSize(0,0, false);
    public static final RentavikAdSize INTERSTITIAL = new RentavikAdSize(0 ,0, true);

    // Note: takes the height first, then the width.
    public RentavikAdSize(int height,int width) {
        mAdHeight=height;
        mAdWidth=width;
        mIsInterstitial=false;
    }

    private boolean mIsInterstitial;
    private int mAdHeight;
    private int mAdWidth;

    /**
     * Takes the width first, unlike the public constructor, and is the only way to set the
     * interstitial flag.
     */
    private RentavikAdSize(int adWidth, int adHeight, boolean isInterstitial) {
        mAdWidth = adWidth;
        mAdHeight = adHeight;
        mIsInterstitial = isInterstitial;
    }

    public void setAdSize(int adWidth, int adHeight){
        mAdWidth = adWidth;
        mAdHeight = adHeight;
    }

    public boolean isInterstitial(){
        return mIsInterstitial;
    }

    public int getWidth(){
        return mAdWidth;
    }

    public int getHeight(){
        return mAdHeight;
    }
    
    @Override
    public String toString() {
    	// A zero in either dimension gives null, so UNKNOWN and INTERSTITIAL have no text form,
    	// while BANNER gives "320x53".
    	if(mAdWidth != 0 && mAdHeight != 0){
    		return String.valueOf(mAdWidth) + "x" + String.valueOf(mAdHeight);
    	} else {
    		return null;
    	}
    }
    
    public static RentavikAdSize parseAdSize(String string){
    	if(string != null && string.contains("x")){
    		// Because of the contains check there are at least two parts, and limit -1 keeps a
    		// trailing empty part, so "300x" still has a strSize[1]; parts after the second, as in
    		// "1x2x3", are ignored.
    		String[] strSize = string.split("x", -1);
    		int width = Utils.getIntValue(strSize[0], -1);
    		int height = Utils.getIntValue(strSize[1], -1);
    		if(width != -1 && height != -1){
    			// Height goes first to match the public constructor, so "300x250" gives width 300
    			// and height 250.
    			return new RentavikAdSize(height, width);
    		} else {
    			return null;
    		}
    	} else {
    		return null;
    	}
    }

}
