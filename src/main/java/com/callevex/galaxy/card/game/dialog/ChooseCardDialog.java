package com.callevex.galaxy.card.game.dialog;

import android.app.AlertDialog;
import android.app.Dialog;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.callevex.galaxy.card.game.customview.GroupFrameCardView;
import com.callevex.galaxy.card.game.model.Card;

import java.util.ArrayList;

import rikplay.danhbai.vip2017.R;

/**
 * Asks which of the dealt cards to turn up. The choice goes to the host's sendAction as the
 * card's value; the host's countdown shows the seconds left here and chooses the first card
 * when the time runs out.
 */
public class ChooseCardDialog extends DialogFragment {
    private ArrayList<Card> cards;
    private TextView timeText;

    public static ChooseCardDialog newInstance(ArrayList<Card> cards) {
        ChooseCardDialog dialog = new ChooseCardDialog();
        dialog.cards = cards;
        return dialog;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        setCancelable(false);
        LinearLayout row = new LinearLayout(getActivity());
        int width = getResources().getDimensionPixelSize(R.dimen.card_width);
        int height = getResources().getDimensionPixelSize(R.dimen.card_height);
        for (int i = 0; i < cards.size(); i++) {
            final int index = i;
            View card = GroupFrameCardView.cardView(getActivity(), cards.get(i).getCard(), width, height);
            card.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    choose(index);
                }
            });
            row.addView(card);
        }
        timeText = new TextView(getActivity());
        row.addView(timeText);
        return new AlertDialog.Builder(getActivity()).setTitle(R.string.xito_choose).setView(row).create();
    }

    public void showTimeLeft(long millisUntilFinished) {
        if (timeText != null) {
            timeText.setText(String.valueOf((millisUntilFinished + 999) / 1000));
        }
    }

    /** Turns up the card at index and closes. */
    public void choose(int index) {
        ((MatchListener) getActivity()).sendAction(cards.get(index).getCard());
        dismiss();
    }
}
