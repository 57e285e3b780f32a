package com.callevex.galaxy.card.game.activity.game;

import android.view.View;
import android.view.animation.Animation;
import android.widget.ImageView;

/**
 * Hides a flying chip when it lands.
 */
class ChipFlyAnimationListener implements Animation.AnimationListener {
    final ChanleActivity activity;
    final ImageView imageView;

    ChipFlyAnimationListener(ChanleActivity chanleActivity, ImageView imageView) {
        this.activity = chanleActivity;
        this.imageView = imageView;
    }

    @Override
    public void onAnimationStart(Animation animation) {
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        imageView.setVisibility(View.GONE);
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
    }
}
