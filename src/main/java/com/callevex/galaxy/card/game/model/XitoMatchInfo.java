package com.callevex.galaxy.card.game.model;

import org.json.JSONObject;

/**
 * A Xì Tố, Ba Cây or Liêng match: the bet limits and the pot.
 */
public class XitoMatchInfo extends SimpleMatch {

    private long maxBet;
    private long maxOnBet;
    private long minOnBet;
    private long potMoney;
    private boolean newCard;

    @Override
    public void parse(JSONObject o) {
        super.parse(o);
        maxBet = o.optLong("maxBet", maxBet);
        maxOnBet = o.optLong("maxOnBet", maxOnBet);
        minOnBet = o.optLong("minOnBet", minOnBet);
        potMoney = o.optLong("potMoney", potMoney);
        newCard = o.optBoolean("newCard");
    }

    public long getMaxBet() {
        return maxBet;
    }

    public void setMaxBet(long maxBet) {
        this.maxBet = maxBet;
    }

    public long getMaxOnBet() {
        return maxOnBet;
    }

    public long getMinOnBet() {
        return minOnBet;
    }

    public long getPotMoney() {
        return potMoney;
    }

    /** True when this message deals a new card. */
    public boolean isNewCard() {
        return newCard;
    }
}
