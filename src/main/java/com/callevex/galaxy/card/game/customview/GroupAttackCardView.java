package com.callevex.galaxy.card.game.customview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import com.callevex.galaxy.card.game.model.Card;

import java.util.ArrayList;

/**
 * The desk: the cards played in this round, the last turn's cards in full and the earlier ones
 * dimmed before them.
 */
public class GroupAttackCardView extends LinearLayout {

    public GroupAttackCardView(Context context) {
        super(context);
    }

    public GroupAttackCardView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** Shows the desk; from, when given, is the view the turn's cards come from (unused here). */
    public void showCards(ArrayList<Card> cardsInDesk, ArrayList<Card> turnCards, int cardWidth, int cardHeight, View from) {
        removeAllViews();
        if (cardsInDesk != null) {
            for (Card card : cardsInDesk) {
                View view = GroupFrameCardView.cardView(getContext(), card.getCard(), cardWidth, cardHeight);
                view.setAlpha(0.5f);
                addView(view);
            }
        }
        for (Card card : turnCards) {
            addView(GroupFrameCardView.cardView(getContext(), card.getCard(), cardWidth, cardHeight));
        }
    }

    public void clearCards() {
        removeAllViews();
    }
}
