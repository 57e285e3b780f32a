package com.callevex.galaxy.card.game.manager;

import com.callevex.galaxy.card.game.model.UserInfo;

/**
 * Holds the user that the server sent; later server messages replace it.
 */
public class UserManager {

    private static final UserManager INSTANCE = new UserManager();
    private UserInfo user;

    public static UserManager getInstance() {
        return INSTANCE;
    }

    public UserInfo getUser() {
        return user;
    }

    public void setUser(UserInfo user) {
        this.user = user;
    }
}
