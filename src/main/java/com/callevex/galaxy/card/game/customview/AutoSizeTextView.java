package com.callevex.galaxy.card.game.customview;

import android.content.Context;
import android.support.v4.widget.TextViewCompat;
import android.util.AttributeSet;

/**
 * A label whose text shrinks to fit its box, for labels that grow with the amount they show
 * (the Xì Tố watch button: "Theo" and the amount to call).
 */
public class AutoSizeTextView extends TextView {

    public AutoSizeTextView(Context context) {
        this(context, null);
    }

    public AutoSizeTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        TextViewCompat.setAutoSizeTextTypeWithDefaults(this, TextViewCompat.AUTO_SIZE_TEXT_TYPE_UNIFORM);
    }
}
