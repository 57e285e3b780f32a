/*
 * Animation callback for TomCaActivity. Starting the animation starts the dice roll. When it ends,
 * the callback clears the bat layout's animation, restarts the countdown at 8000 ms and shows the
 * xd_waitting hint.
 */
package com.callevex.galaxy.card.game.activity.game;

import android.view.animation.Animation;

import rikplay.danhbai.vip2017.R;

class TomCaAnimationListener implements Animation.AnimationListener {
    final TomCaActivity activity;

    TomCaAnimationListener(TomCaActivity tomCaActivity) {
        this.activity = tomCaActivity;
    }

    @Override
    public void onAnimationStart(Animation animation) {
        this.activity.startDiceRoll(true);
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        this.activity.batLayout.clearAnimation();
        // Cancelling first keeps only one countdown running before the new 8 s one starts.
        this.activity.cancelCountdown();
        this.activity.startCountdown(8000L);
        this.activity.hintView.setText(this.activity.getString(R.string.xd_waitting));
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
    }
}
