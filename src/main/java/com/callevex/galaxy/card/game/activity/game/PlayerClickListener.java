/*
 * Seat tap handler that reads the player from its own seat view, not the tapped view, and offers
 * the kick prompt only for an occupied seat that isn't the current user.
 */
package com.callevex.galaxy.card.game.activity.game;

import android.view.View;

import com.callevex.galaxy.card.game.customview.PlayerView;

/**
 * A tap on another player's seat asks whether to kick that player (prompt code 111).
 */
class PlayerClickListener implements View.OnClickListener {
    final ChanleActivity activity;
    final PlayerView playerView;

    PlayerClickListener(ChanleActivity chanleActivity, PlayerView playerView) {
        this.activity = chanleActivity;
        this.playerView = playerView;
    }

    @Override
    public void onClick(View v) {
        // An empty seat gives id 0, which the check below treats as no player.
        long id = playerView.getmPlayer() != null ? playerView.getmPlayer().getId() : 0;
        if (id != activity.currentUser.getId() && id != 0) {
            activity.showToast(String.format("Bạn có muốn kick người chơi: %s ra khỏi ván chơi?", playerView.getmPlayer().getName()), 111, id);
        }
    }
}
