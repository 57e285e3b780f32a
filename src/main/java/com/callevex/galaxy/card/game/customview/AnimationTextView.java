/*
 * Each setText call restarts a 500 ms fade from 20% to full opacity, so every new hint fades in
 * again.
 */
package com.callevex.galaxy.card.game.customview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;

/**
 * A hint label that fades its new text in.
 */
public class AnimationTextView extends TextView {

    public AnimationTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void setText(CharSequence text, BufferType type) {
        // The text is set before the fade starts, so the fade shows the new text.
        super.setText(text, type);
        Animation animation = new AlphaAnimation(0.2f, 1f);
        animation.setDuration(500);
        startAnimation(animation);
    }
}
