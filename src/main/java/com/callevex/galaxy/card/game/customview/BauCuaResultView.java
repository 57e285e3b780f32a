/*
 * Draws up to three dice faces. Each face is a square whose side is the smaller of the view's
 * height and a third of its width, centred vertically in its own third.
 */
package com.callevex.galaxy.card.game.customview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;

import com.callevex.galaxy.card.game.util.DrawableCache;

/**
 * The three dice on the Bầu Cua dish, drawn side by side as their animals.
 */
public class BauCuaResultView extends View {

    private static final String[] ANIMALS = {"icon_lable_ca", "icon_lable_cua", "icon_lable_ga",
            "icon_lable_huou", "icon_lable_tom", "icon_lable_bau"};

    private String[] pieces;

    public BauCuaResultView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** pieces: the dice as piece numbers 1..6; null clears the dish. */
    public void setResult(String[] pieces) {
        this.pieces = pieces;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (pieces == null) {
            return;
        }
        int size = Math.min(getWidth() / 3, getHeight());
        int top = (getHeight() - size) / 2;
        // Entries past the third are ignored, and fewer than three leave the remaining thirds
        // empty.
        for (int i = 0; i < pieces.length && i < 3; i++) {
            // Piece numbers 1..6 map to the array in order, after trimming, so " 2" draws
            // icon_lable_cua. A value outside 1..6 or a non-numeric value throws.
            Drawable dice = DrawableCache.getInstance().getDrawable(ANIMALS[Integer.parseInt(pieces[i].trim()) - 1]);
            // Each die starts at the left edge of its third; for example, a width of 300 gives x
            // 0, 100 and 200.
            dice.setBounds(i * getWidth() / 3, top, i * getWidth() / 3 + size, top + size);
            dice.draw(canvas);
        }
    }
}
