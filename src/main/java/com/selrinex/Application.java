/*
 * Keeps the running Application in a static field, set in onCreate, so static helpers can reach a
 * Context without being passed one. Until onCreate has run, get() answers null and
 * setPreferencesBoolean cannot reach the preferences.
 */
package com.selrinex;

import android.preference.PreferenceManager;

import com.google.firebase.database.FirebaseDatabase;
import com.google.gson.Gson;
import com.selrinex.Utils.Constants;

/**
 * Holds the app-wide instances: the Gson parser, the Firebase database and the preferences.
 */
public class Application extends android.app.Application {

    private static Application instance;
    private static Gson gson = new Gson();

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
    }

    public static Application get() {
        return instance;
    }

    public static Gson getGson() {
        return gson;
    }

    public static FirebaseDatabase getFirebaseInstance() {
        return FirebaseDatabase.getInstance(Constants.FIREBASE_URL);
    }

    public static void setPreferencesBoolean(String key, boolean value) {
        // apply() queues the write to disk and returns at once, so callers never wait on storage.
        PreferenceManager.getDefaultSharedPreferences(instance).edit().putBoolean(key, value).apply();
    }
}
