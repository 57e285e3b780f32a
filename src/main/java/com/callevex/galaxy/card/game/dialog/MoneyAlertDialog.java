package com.callevex.galaxy.card.game.dialog;

import android.content.DialogInterface;
import android.os.Bundle;

import com.callevex.galaxy.card.game.activity.SimpleGame;

/**
 * A short alert with two buttons; the positive one reports purpose to the host table's
 * onDialogResult (101: top up in the shop), the other just closes.
 */
public class MoneyAlertDialog extends RequestDialog {

    public static MoneyAlertDialog newInstance(String title, String message, String positive, String negative, int purpose) {
        MoneyAlertDialog dialog = new MoneyAlertDialog();
        Bundle args = args(message, positive, null, negative, null);
        args.putString("title", title);
        args.putInt("purpose", purpose);
        dialog.setArguments(args);
        return dialog;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        if (which == DialogInterface.BUTTON_POSITIVE) {
            ((SimpleGame) getActivity()).onDialogResult(this, which, getArguments().getInt("purpose"));
        }
    }
}
