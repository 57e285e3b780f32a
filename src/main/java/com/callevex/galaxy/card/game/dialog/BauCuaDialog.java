/*
 * Base for the Bầu Cua panels, shown as fragments. A subclass passes its layout to the
 * constructor, and onCreateView inflates it. The close button btnBcClose removes the fragment. The
 * hosting activity must implement DialogStateListener: it hears true once the view is set up and
 * false when the view is torn down.
 */
package com.callevex.galaxy.card.game.dialog;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import rikplay.danhbai.vip2017.R;

/**
 * A panel over the Bầu Cua table, shut by its close button. Tells the host when it opens and closes.
 */
public abstract class BauCuaDialog extends Fragment implements View.OnClickListener {

    private final int layoutId;

    /**
     * Package-private, so only panels in this package can extend it. Each passes its own layout,
     * which must contain btnBcClose.
     */
    BauCuaDialog(int layoutId) {
        this.layoutId = layoutId;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(layoutId, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The subclasses shown fill their views before calling super, so the host hears true only
        // after the content is in place.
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
        // Removing the fragment destroys its view, which runs onDestroyView and so sends the false
        // notification.
        getFragmentManager().beginTransaction().remove(this).commit();
    }
}
