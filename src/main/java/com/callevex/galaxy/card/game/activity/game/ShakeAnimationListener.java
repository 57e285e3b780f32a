package com.callevex.galaxy.card.game.activity.game;

import android.view.animation.Animation;

import rikplay.danhbai.vip2017.R;

/**
 * End of the 2 s shake: the bowl and the plate stop and the players are asked for their bets.
 */
class ShakeAnimationListener implements Animation.AnimationListener {
    final ChanleActivity activity;

    ShakeAnimationListener(ChanleActivity chanleActivity) {
        this.activity = chanleActivity;
    }

    @Override
    public void onAnimationStart(Animation animation) {
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        activity.findViewById(R.id.ivBat).clearAnimation();
        activity.findViewById(R.id.ivDia).clearAnimation();
        activity.tvHint.setText(activity.getString(R.string.hint_call));
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
    }
}
