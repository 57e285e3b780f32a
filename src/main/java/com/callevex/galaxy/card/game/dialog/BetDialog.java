/*
 * Lets the player pick a bet on a seek bar. newInstance packs the step and the maximum into the
 * arguments. onCreateDialog clamps them and sizes the bar in whole steps. onProgressChanged keeps
 * value equal to progress times step and shows it. Either button dismisses the dialog and passes
 * its view id and an amount to the SimpleGame host.
 */
package com.callevex.galaxy.card.game.dialog;

import android.app.AlertDialog;
import android.app.Dialog;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.view.View;
import android.widget.SeekBar;
import android.widget.TextView;

import com.callevex.galaxy.card.game.activity.SimpleGame;
import com.callevex.galaxy.card.game.util.MoneyFormatter;

import rikplay.danhbai.vip2017.R;

/**
 * Picks an amount in steps of the table's bet, up to a maximum, and hands it to the table's
 * onBetChosen: "call" with the amount, "all" with the maximum.
 */
public class BetDialog extends DialogFragment implements View.OnClickListener, SeekBar.OnSeekBarChangeListener {

    private TextView valueText;
    private long step;
    private long maxBet;
    private long value;

    /** type tells the host what the amount is for (Xóc Đĩa: 1 le, 2 chan; -1 a raise). */
    public static BetDialog newInstance(int gameId, long step, long maxBet, int type) {
        Bundle args = new Bundle();
        args.putInt("game_id", gameId);
        args.putLong("step", step);
        args.putLong("max", maxBet);
        args.putInt("type", type);
        BetDialog dialog = new BetDialog();
        dialog.setArguments(args);
        return dialog;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // A step below 1 becomes 1, so the division below is never by zero. A negative maximum
        // becomes 0, which gives a bar that cannot move.
        step = Math.max(1, getArguments().getLong("step"));
        maxBet = Math.max(0, getArguments().getLong("max"));
        View view = getActivity().getLayoutInflater().inflate(R.layout.dialog_bet, null);
        valueText = (TextView) view.findViewById(R.id.tvBetValue);
        SeekBar seekBar = (SeekBar) view.findViewById(R.id.sbBet);
        // The bar's maximum is the number of whole steps that fit, capped to the int range. With
        // step 50 and max 1230 it is 24, so the bar stops at 1200 while the call-all button still
        // sends 1230.
        seekBar.setMax((int) Math.min(Integer.MAX_VALUE, maxBet / step));
        seekBar.setOnSeekBarChangeListener(this);
        view.findViewById(R.id.btnDialogCall).setOnClickListener(this);
        view.findViewById(R.id.btnDialogCallAll).setOnClickListener(this);
        // Called once by hand, so value starts at 0 and the label is filled before any touch.
        onProgressChanged(seekBar, 0, false);
        return new AlertDialog.Builder(getActivity()).setTitle(R.string.bet_title).setView(view).create();
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        // step is a long, so the product is computed as a long and cannot overflow int.
        value = progress * step;
        valueText.setText(MoneyFormatter.format(value));
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
    }

    @Override
    public void onClick(View v) {
        // The view id tells the host which button was pressed. The call button sends the chosen
        // multiple, and the other button sends the full maximum.
        dismiss();
        ((SimpleGame) getActivity()).onBetChosen(v.getId(), v.getId() == R.id.btnDialogCall ? value : maxBet);
    }
}
