/*
 * Adapter that draws each history entry as a single ImageView and reuses recycled cells. Negative
 * entries clear the image so that a reused cell shows blank.
 */
package com.callevex.galaxy.card.game.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;

import java.util.ArrayList;

import rikplay.danhbai.vip2017.R;

/**
 * Cells of the Xóc Đĩa result history: 0 is chan (even), 1 is le (odd), -1 an empty cell.
 */
public class ChipHistoryAdapter extends ArrayAdapter<Integer> {
    private final int layoutRes;

    public ChipHistoryAdapter(Context context, int layoutRes, ArrayList<Integer> items) {
        super(context, layoutRes, items);
        this.layoutRes = layoutRes;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // The item layout's root must be an ImageView, because the view is cast directly.
        ImageView cell = (ImageView) (convertView != null ? convertView
                : LayoutInflater.from(getContext()).inflate(layoutRes, parent, false));
        int value = getItem(position);
        if (value < 0) {
            cell.setImageDrawable(null);
        } else {
            // Any non-negative value other than 0 shows the odd icon; for example, 2 draws as le.
            cell.setImageResource(value == 0 ? R.drawable.icon_xd_hs_chan : R.drawable.icon_xd_hs_le);
        }
        return cell;
    }
}
