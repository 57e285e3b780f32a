package com.callevex.galaxy.card.game.activity.game;

import android.view.View;

import com.callevex.galaxy.card.game.manager.GameManager;

/**
 * A tap on the dealer seat by the dealer asks whether to release the seat (prompt code 112).
 */
class DealerClickListener implements View.OnClickListener {
    final ChanleActivity activity;

    DealerClickListener(ChanleActivity chanleActivity) {
        this.activity = chanleActivity;
    }

    @Override
    public void onClick(View v) {
        long id = activity.dealerView.getmPlayer() != null ? activity.dealerView.getmPlayer().getId() : 0;
        if (GameManager.getInstance().getMatch().getDealerId() == activity.currentUser.getId() && id != 0) {
            activity.showToast(String.format("bạn có muốn ra nhà cái %s chơi tiếp?", activity.dealerView.getmPlayer().getName()), 112, id);
        }
    }
}
