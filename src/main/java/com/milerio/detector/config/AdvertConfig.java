/*
 * Holds four Google ad unit identifier strings as public constants, one each for the open, banner
 * view, interstitial and rewarded ad formats.
 */
package com.milerio.detector.config;

public class AdvertConfig {
    public static final String GOOGLE_OPEN_AD_UNIT_ID = "YOUR_OPEN_AD_UNIT_ID";
    public static final String GOOGLE_ADVIEW_AD_UNIT_ID = "YOUR_ADVIEW_AD_UNIT_ID";
    public static final String GOOGLE_INTERSTITIAL_AD_UNIT_ID =
            "YOUR_INTERSTITIAL_AD_UNIT_ID";
    public static final String GOOGLE_REWARDED_AD_UNIT_ID = "YOUR_REWARDED_AD_UNIT_ID";
}
