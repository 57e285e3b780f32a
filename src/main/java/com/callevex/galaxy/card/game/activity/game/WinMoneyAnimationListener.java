package com.callevex.galaxy.card.game.activity.game;

import android.view.View;
import android.view.animation.Animation;

/**
 * Hides the dealer's gain label when its animation ends.
 */
class WinMoneyAnimationListener implements Animation.AnimationListener {
    final ChanleActivity activity;

    WinMoneyAnimationListener(ChanleActivity chanleActivity) {
        this.activity = chanleActivity;
    }

    @Override
    public void onAnimationStart(Animation animation) {
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        activity.dealerMoney.setVisibility(View.GONE);
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
    }
}
