/*
 * Holds the logged-in user. The id and name are fixed at construction, and setCash replaces the
 * balance when newer figures arrive.
 */
package com.callevex.galaxy.card.game.model;

/**
 * The logged-in user, as the server sends it.
 */
public class UserInfo {

    private long id;
    private String name;
    private long cash;

    public UserInfo(long id, String name, long cash) {
        this.id = id;
        this.name = name;
        this.cash = cash;
    }

    public long getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public long getCash() {
        return cash;
    }

    public void setCash(long cash) {
        this.cash = cash;
    }
}
