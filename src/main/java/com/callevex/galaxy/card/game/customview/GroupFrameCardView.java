package com.callevex.galaxy.card.game.customview;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;

import com.callevex.galaxy.card.game.model.Card;
import com.callevex.galaxy.card.game.model.CardSelect;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

import rikplay.danhbai.vip2017.R;

/**
 * The local player's hand, one card beside the other. Touching a card raises it into the
 * selection (getListCardSelect) or lowers it out again.
 */
public class GroupFrameCardView extends LinearLayout {
    private static final String[] RANKS = {"3", "4", "5", "6", "7", "8", "9", "10", "J", "Q", "K", "A", "2"};
    private static final String SUITS = "♠♣♦♥";
    private final ArrayList<CardSelect> listCardSelect = new ArrayList<CardSelect>();
    private int gameId;
    private boolean bacayShowCard = true;
    private boolean chooseCard;
    private boolean sorted;

    public GroupFrameCardView(Context context) {
        super(context);
    }

    public GroupFrameCardView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** Shows the hand and clears the selection. */
    public void setCards(ArrayList<Card> cards) {
        removeAllViews();
        listCardSelect.clear();
        int width = getResources().getDimensionPixelSize(R.dimen.card_width);
        int height = getResources().getDimensionPixelSize(R.dimen.card_height);
        if (cards == null) {
            return;
        }
        if (sorted) {
            Collections.sort(cards, new Comparator<Card>() {
                @Override
                public int compare(Card a, Card b) {
                    return a.getCard() - b.getCard();
                }
            });
        }
        for (Card card : cards) {
            final TextView view = cardView(getContext(), gameId == 1 && !bacayShowCard && !chooseCard ? -1 : card.getCard(), width, height);
            view.setTag(card.getCard());
            final CardSelect select = new CardSelect(card.getCard());
            view.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    boolean selected = !listCardSelect.remove(select);
                    if (selected) {
                        listCardSelect.add(select);
                    }
                    v.setTranslationY(selected ? -v.getLayoutParams().height / 4f : 0f);
                    v.setBackgroundResource(selected ? R.drawable.card_face_select : R.drawable.card_face);
                }
            });
            addView(view);
        }
    }

    public ArrayList<CardSelect> getListCardSelect() {
        return listCardSelect;
    }

    /** Xì Tố family: 1 Ba Cây, 2 Xì Tố, 13 Liêng. */
    public void setGameId(int gameId) {
        this.gameId = gameId;
    }

    /** Ba Cây: false keeps the hand face down until the player has turned a card (setIsChooseCard). */
    public void setBacayShowCard(boolean show) {
        bacayShowCard = show;
    }

    /** Tiến Lên: true orders this and every later hand from the lowest card to the highest. */
    public void setSorted(boolean sorted) {
        this.sorted = sorted;
    }

    /** Whether the player has chosen the card to turn up; read by the next setCards. */
    public void setIsChooseCard(boolean chosen) {
        chooseCard = chosen;
    }

    /** Marks the cards the other players see (the turned-up ones). */
    public void setFocusCards(ArrayList<Card> focusCards) {
        for (int i = 0; focusCards != null && i < getChildCount(); i++) {
            for (Card card : focusCards) {
                if (Integer.valueOf(card.getCard()).equals(getChildAt(i).getTag())) {
                    getChildAt(i).setBackgroundResource(R.drawable.card_face_select);
                }
            }
        }
    }

    /** Shows the hand's type (the result) after the cards. */
    public void showCardsType(String cardsType) {
        TextView label = new TextView(getContext());
        label.setText(cardsType);
        label.setTextColor(Color.YELLOW);
        addView(label);
    }

    /** A folded hand is dimmed (until the next setCards). */
    public void setFold(boolean fold) {
        for (int i = 0; i < getChildCount(); i++) {
            getChildAt(i).setAlpha(fold ? 0.5f : 1f);
        }
    }

    /**
     * A card placeholder showing the card's value: rank card / 4 from 3 up to 2, suit card % 4
     * (spades, clubs, diamonds, hearts); a negative value is a card face down.
     */
    public static TextView cardView(Context context, int card, int width, int height) {
        TextView view = new TextView(context);
        view.setLayoutParams(new LinearLayout.LayoutParams(width, height));
        view.setGravity(Gravity.CENTER);
        if (card < 0) {
            view.setBackgroundResource(R.drawable.card_back);
        } else {
            view.setBackgroundResource(R.drawable.card_face);
            view.setText(RANKS[card / 4 % RANKS.length] + SUITS.charAt(card % 4));
            view.setTextColor(card % 4 >= 2 ? Color.RED : Color.BLACK);
            // Small enough that rank and suit ("10♥" too) fit the card's width on one line.
            view.setTextSize(TypedValue.COMPLEX_UNIT_PX, Math.min(width, height) / 2.5f);
        }
        return view;
    }
}
