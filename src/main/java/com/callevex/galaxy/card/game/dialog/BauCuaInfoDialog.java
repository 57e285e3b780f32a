package com.callevex.galaxy.card.game.dialog;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.callevex.galaxy.card.game.game.MyGame;
import com.callevex.galaxy.card.game.model.BauCuaMatchInfo;
import com.callevex.galaxy.card.game.util.MoneyFormatter;

import rikplay.danhbai.vip2017.R;

/**
 * The round's info over the Bầu Cua table: minimum bet, table and round. Tells the host when it
 * opens and closes.
 */
public class BauCuaInfoDialog extends Fragment implements View.OnClickListener {

    public static final String TAG = "BauCuaInfoDialog";

    public static BauCuaInfoDialog newInstance(BauCuaMatchInfo matchInfo) {
        BauCuaInfoDialog dialog = new BauCuaInfoDialog();
        Bundle args = new Bundle();
        args.putString("info", MyGame.getInstance().getString(R.string.bc_info,
                MoneyFormatter.format(matchInfo.getMinBet()), matchInfo.getMatchId(), matchInfo.getMatchNum()));
        dialog.setArguments(args);
        return dialog;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.dialog_bc_info, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        ((TextView) view.findViewById(R.id.tvBcInfo)).setText(getArguments().getString("info"));
        view.findViewById(R.id.btnBcClose).setOnClickListener(this);
        ((DialogStateListener) getActivity()).onDialogStateChanged(true);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        ((DialogStateListener) getActivity()).onDialogStateChanged(false);
    }

    @Override
    public void onClick(View v) {
        getFragmentManager().beginTransaction().remove(this).commit();
    }
}
