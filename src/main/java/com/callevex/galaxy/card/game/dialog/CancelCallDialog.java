package com.callevex.galaxy.card.game.dialog;

import com.callevex.galaxy.card.game.game.MyGame;
import com.callevex.galaxy.card.game.request.RequestBuilder;

import rikplay.danhbai.vip2017.R;

/**
 * Nobody bought the side the dealer sold (side: 1 le, 2 chan, worth money): the dealer cancels
 * that side or covers all.
 */
public class CancelCallDialog extends RequestDialog {

    public static CancelCallDialog newInstance(String money, long uid, long matchId, int side) {
        MyGame g = MyGame.getInstance();
        CancelCallDialog dialog = new CancelCallDialog();
        dialog.setArguments(args(g.getString(R.string.xd_cancel_call, g.getString(side == 2 ? R.string.xd_chan : R.string.xd_le), money),
                g.getString(side == 2 ? R.string.xd_huychan : R.string.xd_huyle), RequestBuilder.dealerActionRequest(uid, matchId, 2, side),
                g.getString(R.string.xd_canhet), RequestBuilder.dealerActionRequest(uid, matchId, 1, 1)));
        return dialog;
    }
}
