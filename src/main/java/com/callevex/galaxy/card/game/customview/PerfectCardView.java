package com.callevex.galaxy.card.game.customview;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * The image shown over the table for a perfect hand.
 */
public class PerfectCardView extends ImageView {

    public PerfectCardView(Context context) {
        super(context);
    }

    public PerfectCardView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
