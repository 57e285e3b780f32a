/*
 * Shows the fragment's betPanel as the slide-in animation starts, so the panel is on screen while
 * it moves in; the end and repeat callbacks do nothing.
 */
package com.callevex.galaxy.card.game.xocdia;

import android.view.View;
import android.view.animation.Animation;

/**
 * The dealer panel slides in: it is shown as the slide starts.
 */
class TopUpAnimationListener implements Animation.AnimationListener {
    final XocDiaBetFragment fragment;

    TopUpAnimationListener(XocDiaBetFragment xocDiaBetFragment) {
        this.fragment = xocDiaBetFragment;
    }

    @Override
    public void onAnimationStart(Animation animation) {
        // The slide-out leaves the panel GONE, so without this the slide-in would run unseen.
        fragment.betPanel.setVisibility(View.VISIBLE);
    }

    @Override
    public void onAnimationEnd(Animation animation) {
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
    }
}
