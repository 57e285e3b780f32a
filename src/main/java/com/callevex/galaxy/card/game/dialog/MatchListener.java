package com.callevex.galaxy.card.game.dialog;

import com.callevex.galaxy.card.game.model.XitoMatchInfo;

/**
 * Host of the Xì Tố table's dialogs: the bet chosen in BetDialog, the card chosen in
 * ChooseCardDialog.
 */
public interface MatchListener {

    void onMatchStarted(XitoMatchInfo matchInfo);

    /** buttonId is R.id.btnDialogCall or R.id.btnDialogCallAll. */
    void onBetChosen(int buttonId, long value);

    void sendAction(int action);
}
