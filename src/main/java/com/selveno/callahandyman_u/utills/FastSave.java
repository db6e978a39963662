/*
 * Wraps one private SharedPreferences file, shared by every instance, which holds the signed-in
 * user and saved choices as strings. Lists are stored as JSON text through Gson, and clearSession
 * wipes the whole file.
 */
package com.selveno.callahandyman_u.utills;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.gson.Gson;

import java.util.List;

/**
 * The session store: the signed-in user and the app's saved choices, kept in SharedPreferences.
 */
public class FastSave {

    private final SharedPreferences preferences;

    public FastSave(Context context) {
        // Uses the application context so the store outlives any activity; every instance opens
        // the same file and sees the same values.
        preferences = context.getApplicationContext().getSharedPreferences("fast_save", Context.MODE_PRIVATE);
    }

    public void saveString(String key, String value) {
        // apply writes to disk in the background, but the new value can be read back at once.
        preferences.edit().putString(key, value).apply();
    }

    /** The stored value, or null when nothing is stored under the key. */
    public String getString(String key) {
        // Null, never an empty string, marks a missing key; callers must check for it.
        return preferences.getString(key, null);
    }

    /** Stores the list as JSON. */
    public <T> void saveObjectsList(String key, List<T> list) {
        // Gson writes the list's fields as JSON, so the dashboard's saved category list contains
        // text such as "category":"WELDER".
        saveString(key, new Gson().toJson(list));
    }

    public void clearSession() {
        // Removes every key, the saved choices and the signed-in user together.
        preferences.edit().clear().apply();
    }
}
