/*
 * Builds a buy offer for the side the dealer is selling. The message names chan when bet is 2 and
 * le otherwise, and adds the formatted price and minimum bet. The buy button carries a sell-pot
 * request built from uid, matchId, 2 and the side.
 */
package com.callevex.galaxy.card.game.dialog;

import com.callevex.galaxy.card.game.game.MyGame;
import com.callevex.galaxy.card.game.request.RequestBuilder;
import com.callevex.galaxy.card.game.util.MoneyFormatter;

import rikplay.danhbai.vip2017.R;

/**
 * The dealer sells a side (bet: 1 le, 2 chan) worth moneyBuy: a player may buy it.
 */
public class CallChoiceDialog extends RequestDialog {

    public static CallChoiceDialog newInstance(long minBet, long moneyBuy, int bet, long uid, long matchId) {
        MyGame g = MyGame.getInstance();
        CallChoiceDialog dialog = new CallChoiceDialog();
        // The close button is given null in place of a request.
        dialog.setArguments(args(g.getString(R.string.xd_sell_side, g.getString(bet == 2 ? R.string.xd_chan : R.string.xd_le),
                MoneyFormatter.format(moneyBuy), MoneyFormatter.format(minBet)), g.getString(R.string.xd_buy),
                RequestBuilder.sellPotRequest(uid, matchId, 2, bet), g.getString(R.string.xd_close), null));
        return dialog;
    }
}
