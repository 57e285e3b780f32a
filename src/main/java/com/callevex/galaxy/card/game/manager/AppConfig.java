/*
 * Reads booleans and a string from app resources into Config's static flags and a Config instance.
 * load must run after MyGame.onCreate, and before anything reads those flags or calls getConfig,
 * which returns null until then.
 */
package com.callevex.galaxy.card.game.manager;

import android.content.res.Resources;

import com.callevex.galaxy.card.game.config.Config;
import com.callevex.galaxy.card.game.game.MyGame;

import rikplay.danhbai.vip2017.R;

/**
 * Loads the client config from res/values into Config.
 */
public class AppConfig {

    private static final AppConfig INSTANCE = new AppConfig();
    private Config config;

    public static AppConfig getInstance() {
        return INSTANCE;
    }

    public void load() {
        Resources res = MyGame.getInstance().getResources();
        Config.shopEnabled = res.getBoolean(R.bool.shop_enabled);
        Config.fanPageEnabled = res.getBoolean(R.bool.fan_page_enabled);
        // Wide screen means at least 600dp of width. A 720dp tablet sets true, and a 360dp phone
        // sets false.
        Config.isWideScreen = res.getConfiguration().screenWidthDp >= 600;
        // A new Config is built from the fan_page string on each call to load.
        config = new Config(res.getString(R.string.fan_page));
    }

    public Config getConfig() {
        return config;
    }
}
