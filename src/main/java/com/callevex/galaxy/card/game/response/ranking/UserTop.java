package com.callevex.galaxy.card.game.response.ranking;

/**
 * One ranked player: id, name, the ranked amount and the rank the server gave.
 */
public class UserTop {

    public String id;
    private String name;
    private long money;
    private int order;

    public String getName() {
        return name;
    }

    public long getMoney() {
        return money;
    }

    public int getOrder() {
        return order;
    }
}
