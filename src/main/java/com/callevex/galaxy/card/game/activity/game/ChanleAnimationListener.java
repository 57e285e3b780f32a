/*
 * Animation callback for ChanleActivity. When the animation finishes, it sets the activity's
 * tvHint to the xd_waitting string; start and repeat do nothing.
 */
package com.callevex.galaxy.card.game.activity.game;

import android.view.animation.Animation;

import rikplay.danhbai.vip2017.R;

class ChanleAnimationListener implements Animation.AnimationListener {
    /**
     * The owning screen, kept so the end callback can reach its hint view.
     */
    final ChanleActivity activity;

    ChanleAnimationListener(ChanleActivity chanleActivity) {
        this.activity = chanleActivity;
    }

    @Override
    public void onAnimationStart(Animation animation) {
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        this.activity.tvHint.setText(this.activity.getString(R.string.xd_waitting));
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
    }
}
