package com.callevex.galaxy.card.game.customview;

import android.content.Context;
import android.util.AttributeSet;

/**
 * The text view the screens use for labels and text buttons.
 */
public class TextView extends android.widget.TextView {

    public TextView(Context context) {
        super(context);
    }

    public TextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
