/*
 * Lists past Bầu Cua rounds. newInstance keeps the history response and a flag in fields.
 * onViewCreated turns each round string of piece numbers joined by # into a row of animal names,
 * shows the rows in the list, then lets the base class wire the close button and tell the host.
 */
package com.callevex.galaxy.card.game.dialog;

import android.os.Bundle;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.callevex.galaxy.card.game.response.xocdia.BCHistoryResponse;

import java.util.ArrayList;

import rikplay.danhbai.vip2017.R;

/**
 * The last rounds of the Bầu Cua table, one row of three animals each.
 */
public class BauCuaHistoryDialog extends BauCuaDialog {

    public static final String TAG = "BauCuaHistoryDialog";

    private BCHistoryResponse history;
    /**
     * When true, the panel's own background is dropped, so the table is not dimmed a second time.
     */
    private boolean overOtherDialog;

    public BauCuaHistoryDialog() {
        super(R.layout.dialog_bc_history);
    }

    /** overOtherDialog: another dialog is already showing, so this one does not dim the table again. */
    public static BauCuaHistoryDialog newInstance(BCHistoryResponse history, boolean overOtherDialog) {
        BauCuaHistoryDialog dialog = new BauCuaHistoryDialog();
        dialog.history = history;
        dialog.overOtherDialog = overOtherDialog;
        return dialog;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        if (overOtherDialog) {
            // Resource id 0 clears the background.
            view.setBackgroundResource(0);
        }
        String[] animals = getResources().getStringArray(R.array.bc_animals);
        ArrayList<String> rows = new ArrayList<String>();
        for (String round : history.getList()) {
            StringBuilder row = new StringBuilder();
            // Piece numbers are 1-based. The round " 2#5#5" is trimmed, then split into 2, 5 and
            // 5, and becomes animals[1] - animals[4] - animals[4]. The separator goes in front of
            // every name but the first.
            for (String piece : round.trim().split("#")) {
                row.append(row.length() > 0 ? " - " : "").append(animals[Integer.parseInt(piece) - 1]);
            }
            rows.add(row.toString());
        }
        ((ListView) view.findViewById(R.id.lvBcHistory)).setAdapter(
                new ArrayAdapter<String>(getActivity(), R.layout.item_bc_game_bancua, rows));
        // Called last, so the host hears that the panel is open only after the list is filled.
        super.onViewCreated(view, savedInstanceState);
    }
}
