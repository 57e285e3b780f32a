package com.callevex.galaxy.card.game.customview;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.GridLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.callevex.galaxy.card.game.model.Card;
import com.callevex.galaxy.card.game.model.Player;
import com.callevex.galaxy.card.game.util.DrawableCache;
import com.callevex.galaxy.card.game.util.MoneyFormatter;

import java.util.ArrayList;

/**
 * One seat: the player's name and money, a status icon, the cards and the short labels shown over
 * the seat (bet, win money, note, chat).
 */
public class PlayerView extends LinearLayout {

    private static final int SHOW_MILLIS = 3000;
    private Player mPlayer;
    private int gameId;
    private final ImageView statusView;
    private final android.widget.TextView nameView;
    private final android.widget.TextView moneyView;
    private final GridLayout cardsView;
    private final android.widget.TextView betView;
    private final android.widget.TextView winView;
    private final android.widget.TextView noteView;
    private final android.widget.TextView chatView;

    public PlayerView(Context context) {
        this(context, null);
    }

    public PlayerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        setGravity(Gravity.CENTER_HORIZONTAL);
        chatView = label(Color.BLACK, Color.WHITE);
        statusView = new ImageView(context);
        addView(statusView);
        nameView = label(Color.WHITE, Color.TRANSPARENT);
        moneyView = label(Color.YELLOW, Color.TRANSPARENT);
        cardsView = new GridLayout(context);
        // Seven cards a row, so a revealed hand of 13 stays narrow.
        cardsView.setColumnCount(7);
        addView(cardsView);
        betView = label(Color.YELLOW, Color.DKGRAY);
        winView = label(Color.GREEN, Color.TRANSPARENT);
        noteView = label(Color.WHITE, Color.DKGRAY);
        refresh();
    }

    private android.widget.TextView label(int color, int background) {
        android.widget.TextView view = new android.widget.TextView(getContext());
        view.setTextColor(color);
        view.setBackgroundColor(background);
        view.setGravity(Gravity.CENTER);
        view.setVisibility(GONE);
        addView(view);
        return view;
    }

    private void show(final android.widget.TextView view, String text, boolean briefly) {
        view.setText(text);
        view.setVisibility(TextUtils.isEmpty(text) ? GONE : VISIBLE);
        if (briefly) {
            postDelayed(new Runnable() {
                @Override
                public void run() {
                    view.setVisibility(GONE);
                }
            }, SHOW_MILLIS);
        }
    }

    public void setmPlayer(Player player) {
        mPlayer = player;
    }

    public Player getmPlayer() {
        return mPlayer;
    }

    public void setGameId(int gameId) {
        this.gameId = gameId;
    }

    /** Shows the seat's player, or an empty seat; the player to act is highlighted. */
    public void refresh() {
        if (mPlayer == null) {
            nameView.setVisibility(GONE);
            moneyView.setVisibility(GONE);
            setBackgroundColor(Color.TRANSPARENT);
            return;
        }
        show(nameView, mPlayer.getName(), false);
        updateMoney(mPlayer.getMoney());
        setBackgroundColor(mPlayer.isTurn() ? Color.argb(96, 255, 255, 0) : Color.TRANSPARENT);
    }

    /** Clears what the last round left on the seat. */
    public void reset() {
        clearCards();
        clearStatus();
        betView.setVisibility(GONE);
        winView.setVisibility(GONE);
        setAlpha(1f);
    }

    public void clearStatus() {
        showStatusIcon(null, true);
        noteView.setVisibility(GONE);
    }

    public void updateMoney(long money) {
        show(moneyView, MoneyFormatter.format(money), false);
    }

    /** The money won (green) or lost (red) at the end of a game, e.g. "+500". */
    public void showWinMoney(boolean positive, String text) {
        winView.setTextColor(positive ? Color.GREEN : Color.RED);
        show(winView, text, true);
    }

    /** A short message over the seat. */
    public void showMessage(String text) {
        show(noteView, text, true);
    }

    /** A chat line in the seat's bubble. */
    public void showChat(String text, boolean briefly) {
        show(chatView, text, briefly);
    }

    /** The note of the hand (its rank, "fold" ...); briefly hides it after a while. */
    public void showNote(String note, boolean briefly) {
        show(noteView, note, briefly);
    }

    /** Marks the seat whose player has one card left. */
    public void setIsShowBl(boolean show) {
        show(noteView, show ? "Báo" : "", false);
    }

    /** Shows the drawable of that name as the seat's status; clear or no name hides it. */
    public void showStatusIcon(String resourceName, boolean clear) {
        if (clear || TextUtils.isEmpty(resourceName)) {
            statusView.setVisibility(GONE);
            return;
        }
        statusView.setImageDrawable(DrawableCache.getInstance().getDrawable(resourceName));
        statusView.setVisibility(VISIBLE);
    }

    /** A folded player's seat is dimmed; dim false keeps it as it is. */
    public void setFold(boolean fold, boolean dim) {
        setAlpha(fold && dim ? 0.5f : 1f);
    }

    public void setCards(ArrayList<Card> cards, boolean small) {
        clearCards();
        if (cards == null) {
            return;
        }
        int width = (int) (getResources().getDisplayMetrics().density * (small ? 20 : 30));
        for (Card card : cards) {
            cardsView.addView(GroupFrameCardView.cardView(getContext(), card.getCard(), width, width * 4 / 3));
        }
    }

    /** The cards with the name of their type, at the end of a round. */
    public void showResultCards(ArrayList<Card> cards, String cardsType) {
        setCards(cards, true);
        showNote(cardsType, false);
    }

    public void clearCards() {
        cardsView.removeAllViews();
    }

    public void showBetMoney(boolean show, String text) {
        show(betView, show ? text : "", false);
    }

    /** The round is over for this seat: its turn mark goes. */
    public void finishRound() {
        setBackgroundColor(Color.TRANSPARENT);
    }
}
