package com.callevex.galaxy.card.game.customview;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * The user's avatar; the server sends no picture, so it shows the layout's placeholder.
 */
public class CircleImageNetworkView extends ImageView {

    public CircleImageNetworkView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
