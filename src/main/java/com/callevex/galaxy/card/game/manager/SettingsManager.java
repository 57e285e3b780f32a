package com.callevex.galaxy.card.game.manager;

import android.content.Context;
import android.content.SharedPreferences;

import com.callevex.galaxy.card.game.game.MyGame;

/**
 * The player's settings, kept in the app's preferences: the settings screen writes them, the
 * tables read them.
 */
public class SettingsManager {

    private static final SettingsManager INSTANCE = new SettingsManager();
    private static final String VIBRATION = "vibration";

    public static SettingsManager getInstance() {
        return INSTANCE;
    }

    private SharedPreferences prefs() {
        return MyGame.getInstance().getSharedPreferences("settings", Context.MODE_PRIVATE);
    }

    public boolean isVibrationEnabled() {
        return prefs().getBoolean(VIBRATION, true);
    }

    public void setVibrationEnabled(boolean enabled) {
        prefs().edit().putBoolean(VIBRATION, enabled).apply();
    }
}
