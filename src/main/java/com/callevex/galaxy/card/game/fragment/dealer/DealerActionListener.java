package com.callevex.galaxy.card.game.fragment.dealer;

/**
 * Host of {@link DealerActionFragment}: gets each dealer button by its view id.
 */
public interface DealerActionListener {

    /** pressed is the new checked state of a toggle; the quit button always reports false. */
    void onActionButtonPressed(int resId, boolean pressed);
}
