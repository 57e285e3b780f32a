package com.callevex.galaxy.card.game.config;

/**
 * Client switches, set by AppConfig.load() from the res/values settings and the screen, and the
 * loaded config values (the fan page).
 */
public class Config {

    public static boolean isWideScreen;
    public static boolean shopEnabled;
    public static boolean fanPageEnabled;
    /** Xóc Đĩa: the bowl slides fully off the plate at the open, not just half way. */
    public static boolean fullBowlOpen;

    private final String fanPage;

    public Config(String fanPage) {
        this.fanPage = fanPage;
    }

    /** The fan page as an app link, "fb://profile/<id>". */
    public String getFanPage() {
        return fanPage;
    }
}
