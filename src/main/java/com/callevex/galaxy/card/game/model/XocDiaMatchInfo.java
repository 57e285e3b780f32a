package com.callevex.galaxy.card.game.model;

import org.json.JSONObject;

/**
 * A Xóc Đĩa match: what a side sale or a call carries.
 */
public class XocDiaMatchInfo extends SimpleMatch {

    private long typeBuy;
    private long moneyBuy;

    @Override
    public void parse(JSONObject o) {
        super.parse(o);
        typeBuy = o.optLong("typeBuy", typeBuy);
        moneyBuy = o.optLong("moneyBuy", moneyBuy);
    }

    public long getTypeBuy() {
        return typeBuy;
    }

    public long getMoneyBuy() {
        return moneyBuy;
    }
}
