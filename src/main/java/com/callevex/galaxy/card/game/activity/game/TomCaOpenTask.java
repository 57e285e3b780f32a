/*
 * Runnable that moves TomCaActivity to its open step: it cancels the running countdown, shows the
 * xd_open hint and starts a fresh 5000 ms countdown.
 */
package com.callevex.galaxy.card.game.activity.game;

import rikplay.danhbai.vip2017.R;

class TomCaOpenTask implements Runnable {
    final TomCaActivity activity;

    TomCaOpenTask(TomCaActivity tomCaActivity) {
        this.activity = tomCaActivity;
    }

    @Override
    public void run() {
        activity.cancelCountdown();
        activity.hintView.setText(this.activity.getString(R.string.xd_open));
        activity.startCountdown(5000L);
    }
}
