/*
 * Adds the given chip image to the ChanleActivity's chipLayer when run, as a Runnable so that the
 * add can be posted and done later.
 */
package com.callevex.galaxy.card.game.activity.game;

import android.widget.ImageView;

/**
 * Puts a flying chip on the chip layer.
 */
class AddChipViewRunnable implements Runnable {
    final ChanleActivity activity;
    final ImageView imageView;

    AddChipViewRunnable(ChanleActivity chanleActivity, ImageView imageView) {
        this.activity = chanleActivity;
        this.imageView = imageView;
    }

    @Override
    public void run() {
        activity.chipLayer.addView(imageView);
    }
}
