package com.callevex.galaxy.card.game.activity.game;

import android.view.View;
import android.view.animation.Animation;

/**
 * Hides a view when its animation ends: a flying chip when it lands, or the dealer's money label.
 */
class ChipFlyAnimationListener implements Animation.AnimationListener {
    final View view;

    ChipFlyAnimationListener(ChanleActivity chanleActivity, View view) {
        this.view = view;
    }

    @Override
    public void onAnimationStart(Animation animation) {
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        view.setVisibility(View.GONE);
        // A gone view is still drawn while a fill-after animation stays on it.
        view.clearAnimation();
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
    }
}
