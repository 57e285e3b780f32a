/*
 * Offers the player the share the dealer sells from one side of a Xóc Đĩa round. The dialog's
 * "take" button carries a ready-built sell-pot request, and RequestDialog sends it through the
 * host screen when tapped.
 */
package com.callevex.galaxy.card.game.dialog;

import com.callevex.galaxy.card.game.game.MyGame;
import com.callevex.galaxy.card.game.request.RequestBuilder;
import com.callevex.galaxy.card.game.util.MoneyFormatter;

import rikplay.danhbai.vip2017.R;

/**
 * The dealer sells moneyBuy of a side's surplus (type: 1 le, 2 chan): a player may take it.
 */
public class PayoutDialog extends RequestDialog {

    public static PayoutDialog newInstance(long moneyBuy, int type, long uid, long matchId) {
        MyGame g = MyGame.getInstance();
        PayoutDialog dialog = new PayoutDialog();
        // Type 2 picks the chan label and any other type picks le, so type 1 reads as le. The
        // constant 2 goes into the request unchanged. The close button gets a null request, so
        // tapping it sends nothing.
        dialog.setArguments(args(g.getString(R.string.xd_payout, g.getString(type == 2 ? R.string.xd_chan : R.string.xd_le),
                MoneyFormatter.format(moneyBuy)), g.getString(R.string.xd_take),
                RequestBuilder.sellPotAmountRequest(uid, matchId, 2, type, moneyBuy), g.getString(R.string.xd_close), null));
        return dialog;
    }
}
