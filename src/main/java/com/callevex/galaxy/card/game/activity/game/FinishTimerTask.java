package com.callevex.galaxy.card.game.activity.game;

import android.view.View;

import java.util.TimerTask;

import rikplay.danhbai.vip2017.R;

/**
 * Six seconds after an open: the round is over on this side, so the countdown goes and the
 * table waits for the next round. Runs on the timer's thread and hands the work to the UI thread.
 */
class FinishTimerTask extends TimerTask {
    final ChanleActivity activity;

    FinishTimerTask(ChanleActivity chanleActivity) {
        this.activity = chanleActivity;
    }

    @Override
    public void run() {
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                activity.tvCountdown.setVisibility(View.GONE);
                activity.tvHint.setText(activity.getString(R.string.xd_waitting));
            }
        });
    }
}
