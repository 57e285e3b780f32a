package com.callevex.galaxy.card.game.dialog;

/**
 * Host of the Bầu Cua dialogs: told when one opens or closes.
 */
public interface DialogStateListener {

    void onDialogStateChanged(boolean showing);
}
