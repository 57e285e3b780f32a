/*
 * The Bầu Cua dealer's panel, which sends every button to the host activity by view id. One plain
 * button is wired as a click, and seven checkboxes are wired as checked-change toggles. Both paths
 * end in DealerActionListener.onActionButtonPressed, which onAttach takes from the host.
 */
package com.callevex.galaxy.card.game.fragment.dealer;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;

import rikplay.danhbai.vip2017.R;

/**
 * The dealer's panel on the Bầu Cua table: quit the dealer seat, cover all bets, sell one animal.
 */
public class DealerActionFragment extends Fragment implements View.OnClickListener, CompoundButton.OnCheckedChangeListener {

    /**
     * Seven checkbox ids: btnCanhet and the six btnBan ids. Each one reports its own checked
     * state.
     */
    private static final int[] TOGGLES = {R.id.btnCanhet, R.id.btnBanCa, R.id.btnBanCua, R.id.btnBanGa,
            R.id.btnBanHuou, R.id.btnBanTom, R.id.btnBanBau};

    private DealerActionListener listener;

    public static DealerActionFragment newInstance() {
        return new DealerActionFragment();
    }

    @SuppressWarnings("deprecation")
    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // The host activity must implement DealerActionListener, or the cast here throws
        // ClassCastException.
        listener = (DealerActionListener) activity;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_dealer_action, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // btnBocai is the only plain click. Every id in TOGGLES gets the checked-change listener
        // instead.
        view.findViewById(R.id.btnBocai).setOnClickListener(this);
        for (int id : TOGGLES) {
            ((CheckBox) view.findViewById(id)).setOnCheckedChangeListener(this);
        }
    }

    @Override
    public void onClick(View view) {
        // Quitting is a plain click, so it is reported as not pressed.
        listener.onActionButtonPressed(view.getId(), false);
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // Android calls this on every change of checked state, whether the user taps it or
        // setChecked changes it from code. In both cases the new state is forwarded.
        listener.onActionButtonPressed(buttonView.getId(), isChecked);
    }
}
