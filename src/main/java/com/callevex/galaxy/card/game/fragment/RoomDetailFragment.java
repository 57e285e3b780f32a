/*
 * A panel where the player types a stake and asks the server to create a table. The tier and game
 * id come in through newInstance arguments and are read back in onCreate, and the create button
 * sends the request and closes the panel.
 */
package com.callevex.galaxy.card.game.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import com.callevex.galaxy.card.game.activity.SimpleSocialActivity;
import com.callevex.galaxy.card.game.request.RequestBuilder;

import rikplay.danhbai.vip2017.R;

/**
 * Create-table panel over the lobby: the stake of a new table of the lobby's game in its current
 * tier. The server's answer opens the table.
 */
public class RoomDetailFragment extends Fragment implements View.OnClickListener {

    private int level;
    private int gameId;
    private EditText moneyInput;

    /**
     * Level and game id travel in the arguments Bundle rather than the constructor, so they
     * survive the fragment being recreated.
     */
    public static RoomDetailFragment newInstance(int level, int gameId) {
        RoomDetailFragment fragment = new RoomDetailFragment();
        Bundle args = new Bundle();
        args.putInt("level", level);
        args.putInt("game_id", gameId);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        level = getArguments().getInt("level");
        gameId = getArguments().getInt("game_id");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_room_detail, container, false);
        moneyInput = (EditText) view.findViewById(R.id.edTableMoney);
        view.findViewById(R.id.btnTableCreate).setOnClickListener(this);
        return view;
    }

    @Override
    public void onClick(View v) {
        long money;
        try {
            // The input is trimmed first, so " 5000 " parses as 5000. Empty text, letters, or a
            // number too big for a long throw NumberFormatException.
            money = Long.parseLong(moneyInput.getText().toString().trim());
        } catch (NumberFormatException e) {
            // On bad input the field shows the hint as an error and nothing is sent, so the panel
            // stays open for another try.
            moneyInput.setError(getString(R.string.table_money_hint));
            return;
        }
        ((SimpleSocialActivity) getActivity()).sendRequest(RequestBuilder.buildCreateTable(gameId, level, money).toString());
        // The panel is popped straight after sending. The new table opens only later, when the
        // server's answer reaches the host.
        getFragmentManager().popBackStack();
    }
}
