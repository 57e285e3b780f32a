/*
 * Chat button of a table: opens a dialog with one text field and, on OK, sends a chat request
 * built from the table's matchId and the typed text through the game's sendRequest. Cancel sends
 * nothing.
 */
package com.callevex.galaxy.card.game.activity.game;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.view.View;
import android.widget.EditText;

import com.callevex.galaxy.card.game.activity.SimpleGame;
import com.callevex.galaxy.card.game.request.RequestBuilder;

import rikplay.danhbai.vip2017.R;

/**
 * The chat button of a table: asks for a line and sends it to the table.
 */
class ChatClickListener implements View.OnClickListener {
    final SimpleGame game;

    ChatClickListener(SimpleGame game) {
        this.game = game;
    }

    @Override
    public void onClick(View v) {
        // Final so the OK listener below can read the field when the button is pressed.
        final EditText input = new EditText(game);
        new AlertDialog.Builder(game).setView(input)
                .setPositiveButton(R.string.game_ok, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // The text is read at the moment OK is pressed, and matchId is the one the
                        // game holds at that moment.
                        game.sendRequest(RequestBuilder.chatRequest(game.matchId, input.getText().toString()).toString());
                    }
                })
                .setNegativeButton(R.string.game_cancel, null).show();
    }
}
