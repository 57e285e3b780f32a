package com.callevex.galaxy.card.game.dialog;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;

import com.callevex.galaxy.card.game.activity.SimpleGame;

/**
 * A short alert with two buttons; the positive one reports purpose to the host table's
 * onDialogResult (101: top up in the shop), the other just closes.
 */
public class MoneyAlertDialog extends DialogFragment implements DialogInterface.OnClickListener {

    public static MoneyAlertDialog newInstance(String title, String message, String positive, String negative, int purpose) {
        MoneyAlertDialog dialog = new MoneyAlertDialog();
        Bundle args = new Bundle();
        args.putString("title", title);
        args.putString("message", message);
        args.putString("positive", positive);
        args.putString("negative", negative);
        args.putInt("purpose", purpose);
        dialog.setArguments(args);
        return dialog;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Bundle args = getArguments();
        return new AlertDialog.Builder(getActivity())
                .setTitle(args.getString("title"))
                .setMessage(args.getString("message"))
                .setPositiveButton(args.getString("positive"), this)
                .setNegativeButton(args.getString("negative"), null)
                .create();
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        ((SimpleGame) getActivity()).onDialogResult(this, which, getArguments().getInt("purpose"));
    }
}
