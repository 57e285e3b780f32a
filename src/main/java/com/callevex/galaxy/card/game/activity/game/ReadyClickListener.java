package com.callevex.galaxy.card.game.activity.game;

import android.view.View;

import com.callevex.galaxy.card.game.model.TienLenMatchInfo;

/**
 * Ready at the Tiến Lên table: asks the server to start the match.
 */
class ReadyClickListener implements View.OnClickListener {
    final CardGameActivity activity;
    final TienLenMatchInfo match;

    ReadyClickListener(CardGameActivity activity, TienLenMatchInfo match) {
        this.activity = activity;
        this.match = match;
    }

    @Override
    public void onClick(View v) {
        activity.readyGame(match);
    }
}
