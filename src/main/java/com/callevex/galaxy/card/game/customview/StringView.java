package com.callevex.galaxy.card.game.customview;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.View;

/**
 * A money label that flashes a gain or a loss: gains in yellow, losses in red.
 */
public class StringView extends android.widget.TextView {

    public StringView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setMoneyText(boolean plus, String text) {
        setTextColor(plus ? Color.YELLOW : Color.RED);
        setText(text);
        setVisibility(View.VISIBLE);
    }
}
