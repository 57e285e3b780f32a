package com.callevex.galaxy.card.game.activity.game;

import com.callevex.galaxy.card.game.model.XocDiaMatchInfo;

/**
 * After the dealer's gain is shown: the dealer's payout and the winners' chips going home.
 */
class SettleRunnable implements Runnable {
    final ChanleActivity activity;
    final XocDiaMatchInfo match;

    SettleRunnable(ChanleActivity chanleActivity, XocDiaMatchInfo match) {
        this.activity = chanleActivity;
        this.match = match;
    }

    @Override
    public void run() {
        activity.animateLoseMoney(match.getWinMoney());
    }
}
