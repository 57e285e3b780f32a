package com.callevex.galaxy.card.game.adapter;

import android.content.Context;
import android.widget.ArrayAdapter;

import java.util.ArrayList;

/**
 * The pots a Bầu Cua dealer sold, one line each.
 */
public class BanCuaAdapter extends ArrayAdapter<String> {

    public BanCuaAdapter(Context context, int layoutRes, ArrayList<String> pots) {
        super(context, layoutRes, pots);
    }
}
