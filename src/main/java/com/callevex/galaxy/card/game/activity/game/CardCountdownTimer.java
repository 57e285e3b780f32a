package com.callevex.galaxy.card.game.activity.game;

import android.os.CountDownTimer;

import com.callevex.galaxy.card.game.dialog.ChooseCardDialog;

/**
 * The 10 s countdown of the card-choice dialog: each tick shows the seconds left in it; when
 * time runs out with the dialog still open (no choice made), its first card is chosen.
 */
class CardCountdownTimer extends CountDownTimer {
    final XitoActivity activity;

    CardCountdownTimer(XitoActivity xitoActivity, long millisInFuture, long countDownInterval) {
        super(millisInFuture, countDownInterval);
        this.activity = xitoActivity;
    }

    private ChooseCardDialog findDialog() {
        return (ChooseCardDialog) activity.getSupportFragmentManager().findFragmentByTag("xito_choose");
    }

    @Override
    public void onTick(long millisUntilFinished) {
        ChooseCardDialog dialog = findDialog();
        if (dialog != null) {
            dialog.showTimeLeft(millisUntilFinished);
        }
    }

    @Override
    public void onFinish() {
        ChooseCardDialog dialog = findDialog();
        if (dialog != null) {
            dialog.choose(0);
        }
    }
}
