/*
 * Singleton over one private SharedPreferences file, reading the stored weekly and yearly
 * subscription price texts. initializeInstance must run before getInstance, which returns null
 * until then; a second call replaces the instance.
 */
package com.milerio.detector.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The app's SharedPreferences. The plan price texts are stored by Google Play billing's price
 * query; nothing here writes them.
 */
public class PreferencesManager {
    private static final String PREF_NAME = "detector_preferences";
    private static final String KEY_SUBS_WEEK = "subs_week";
    private static final String KEY_SUBS_YEAR = "subs_year";

    private static PreferencesManager sInstance;
    private final SharedPreferences mPreferences;

    private PreferencesManager(Context context) {
        mPreferences = context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
    }

    public static synchronized void initializeInstance(Context context) {
        // The application context keeps the singleton from holding on to an activity.
        sInstance = new PreferencesManager(context.getApplicationContext());
    }

    public static synchronized PreferencesManager getInstance() {
        return sInstance;
    }

    public String getSubsWeek() {
        // null when no price text has been stored yet.
        return mPreferences.getString(KEY_SUBS_WEEK, null);
    }

    public String getSubsYear() {
        return mPreferences.getString(KEY_SUBS_YEAR, null);
    }
}
