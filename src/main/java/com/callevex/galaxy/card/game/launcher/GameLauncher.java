/*
 * Picks the table activity for a game id, stores the match in MatchManager, starts the table, and
 * finishes the calling activity. The table then reads the match from MatchManager instead of from
 * the Intent.
 */
package com.callevex.galaxy.card.game.launcher;

import android.app.Activity;
import android.content.Intent;

import com.callevex.galaxy.card.game.activity.game.CardGameActivity;
import com.callevex.galaxy.card.game.activity.game.ChanleActivity;
import com.callevex.galaxy.card.game.activity.game.TomCaActivity;
import com.callevex.galaxy.card.game.activity.game.XitoActivity;
import com.callevex.galaxy.card.game.match.MatchManager;
import com.callevex.galaxy.card.game.model.SimpleMatch;

/**
 * Opens the table of a game with the match the server answered, in place of the lobby; the table
 * takes the match from MatchManager.
 */
public class GameLauncher {

    public static void launch(int gameId, Activity activity, SimpleMatch match) {
        Class<?> table;
        // Ids 1, 2 and 13 open XitoActivity, 10 opens TomCaActivity, and 17 opens ChanleActivity.
        // Any other id, for example 5, falls back to CardGameActivity.
        switch (gameId) {
            case 1:
            case 2:
            case 13:
                table = XitoActivity.class;
                break;
            case 10:
                table = TomCaActivity.class;
                break;
            case 17:
                table = ChanleActivity.class;
                break;
            default:
                table = CardGameActivity.class;
                break;
        }
        // The match is stored before startActivity, so it is already in place when the table
        // starts.
        MatchManager.getInstance().setMatch(match);
        Intent intent = new Intent(activity, table);
        intent.putExtra("game_id", gameId);
        activity.startActivity(intent);
        // Finishing removes the calling screen, so pressing back from the table does not return to
        // it.
        activity.finish();
    }
}
