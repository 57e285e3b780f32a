package com.callevex.galaxy.card.game.customview;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.util.AttributeSet;
import android.view.Gravity;

/**
 * One betting pot of the Bầu Cua table (an animal, the pair or the triple): a {@link PotView}
 * with shadowed labels, lit by a foreground over its picture while it wins, marked x2/x3 top right.
 */
public class PotBCView extends PotView {

    public PotBCView(Context context, AttributeSet attrs) {
        super(context, attrs);
        ((LayoutParams) titleView.getLayoutParams()).gravity = Gravity.TOP | Gravity.RIGHT;
    }

    @Override
    protected android.widget.TextView label(int gravity) {
        android.widget.TextView t = super.label(gravity);
        t.setShadowLayer(2, 1, 1, Color.BLACK);
        return t;
    }

    /** Takes the chips and amounts off and ends the last round's light, dimming and marks. */
    @Override
    public void clearChips() {
        super.clearChips();
        showPotMoney(0);
        showPotAllMoney(0);
        setAlpha(1f);
        titleView.setText("");
    }

    @Override
    public void setIsWinner(boolean isWinner) {
        setForeground(isWinner ? new ColorDrawable(0x66FFD54F) : null);
    }

    /** The animal came up twice. */
    public void setIsX2(boolean isX2) {
        titleView.setText(isX2 ? "x2" : "");
    }

    /** The animal came up three times. */
    public void setIsX3(boolean isX3) {
        titleView.setText(isX3 ? "x3" : "");
    }
}
