/*
 * Hides the fragment's betPanel only when the slide-out animation ends, so the panel stays visible
 * while it moves away; the start and repeat callbacks do nothing.
 */
package com.callevex.galaxy.card.game.xocdia;

import android.view.View;
import android.view.animation.Animation;

/**
 * The dealer panel slides out: it is hidden when the slide ends.
 */
class BottomDownAnimationListener implements Animation.AnimationListener {
    final XocDiaBetFragment fragment;

    BottomDownAnimationListener(XocDiaBetFragment xocDiaBetFragment) {
        this.fragment = xocDiaBetFragment;
    }

    @Override
    public void onAnimationStart(Animation animation) {
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        // GONE also frees the panel's layout space.
        fragment.betPanel.setVisibility(View.GONE);
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
    }
}
