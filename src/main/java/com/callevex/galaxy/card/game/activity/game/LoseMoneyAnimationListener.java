package com.callevex.galaxy.card.game.activity.game;

import android.view.View;
import android.view.animation.Animation;

/**
 * Hides the dealer's loss label when its animation ends.
 */
class LoseMoneyAnimationListener implements Animation.AnimationListener {
    final ChanleActivity activity;

    LoseMoneyAnimationListener(ChanleActivity chanleActivity) {
        this.activity = chanleActivity;
    }

    @Override
    public void onAnimationStart(Animation animation) {
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        activity.dealerMoney1.setVisibility(View.GONE);
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
    }
}
