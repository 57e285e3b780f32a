/*
 * Shows one line of round info. newInstance formats the bc_info string from the match's minimum
 * bet (through MoneyFormatter), its match id and its match number, and stores the result in the
 * arguments. onViewCreated then puts the text into tvBcInfo before the base class wires the close
 * button.
 */
package com.callevex.galaxy.card.game.dialog;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.callevex.galaxy.card.game.game.MyGame;
import com.callevex.galaxy.card.game.model.BauCuaMatchInfo;
import com.callevex.galaxy.card.game.util.MoneyFormatter;

import rikplay.danhbai.vip2017.R;

/**
 * The round's info over the Bầu Cua table: minimum bet, table and round.
 */
public class BauCuaInfoDialog extends BauCuaDialog {

    public static final String TAG = "BauCuaInfoDialog";

    public BauCuaInfoDialog() {
        super(R.layout.dialog_bc_info);
    }

    public static BauCuaInfoDialog newInstance(BauCuaMatchInfo matchInfo) {
        BauCuaInfoDialog dialog = new BauCuaInfoDialog();
        Bundle args = new Bundle();
        // Only the finished string travels in the Bundle. The fragment keeps its arguments when it
        // is recreated.
        args.putString("info", MyGame.getInstance().getString(R.string.bc_info,
                MoneyFormatter.format(matchInfo.getMinBet()), matchInfo.getMatchId(), matchInfo.getMatchNum()));
        dialog.setArguments(args);
        return dialog;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        ((TextView) view.findViewById(R.id.tvBcInfo)).setText(getArguments().getString("info"));
        super.onViewCreated(view, savedInstanceState);
    }
}
