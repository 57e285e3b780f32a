package com.callevex.galaxy.card.game.manager;

/**
 * Whether the user's data should be asked from the server again. Each refresh (a lobby opening)
 * asks for one sync.
 */
public class UserSession {

    private static final UserSession INSTANCE = new UserSession();
    private boolean needsSync;

    public static UserSession getInstance() {
        return INSTANCE;
    }

    public void refresh() {
        needsSync = true;
    }

    public boolean needsSync() {
        return needsSync;
    }

    public void setNeedsSync(boolean needsSync) {
        this.needsSync = needsSync;
    }
}
