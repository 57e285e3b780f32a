package com.callevex.galaxy.card.game.activity.game;

import android.os.CountDownTimer;
import android.view.View;

/**
 * The table countdown: shows the whole seconds left and hides itself at the end.
 */
class MatchCountDownTimer extends CountDownTimer {
    final ChanleActivity activity;

    MatchCountDownTimer(ChanleActivity chanleActivity, long millisInFuture, long interval) {
        super(millisInFuture, interval);
        this.activity = chanleActivity;
    }

    @Override
    public void onTick(long millisUntilFinished) {
        activity.tvCountdown.setText(String.valueOf(millisUntilFinished / 1000));
    }

    @Override
    public void onFinish() {
        activity.tvCountdown.setVisibility(View.GONE);
    }
}
