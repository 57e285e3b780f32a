/*
 * Robolectric tests of the table run by XitoActivity for game ids 1, 2 and 13: the deal with its
 * card-choice dialog, the betting buttons and BetDialog, the results and the exit rules. The
 * user's own Player is looked up in MatchManager2's current match by the user's id on every call.
 * Dialogs are DialogFragments found by the tags "xito_choose" and "call" and awaited until their
 * Dialog exists. playing readies a table, taps the first choice in the dialog and waits for the
 * Theo button, which leaves the user to act.
 */
package com.callevex.galaxy.card.game.xito;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.support.v4.app.DialogFragment;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.SeekBar;

import com.callevex.galaxy.card.game.Play;
import com.callevex.galaxy.card.game.activity.game.XitoActivity;
import com.callevex.galaxy.card.game.activity.home.RoomPlayActivity;
import com.callevex.galaxy.card.game.match.MatchManager2;
import com.callevex.galaxy.card.game.model.Player;
import com.callevex.galaxy.card.game.util.MoneyFormatter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import rikplay.danhbai.vip2017.R;

@RunWith(RobolectricTestRunner.class)
public class XitoActivityTest {

    private static Player me(XitoActivity table) {
        // Looked up again on each call, so a condition passed to Play.until reads the player
        // afresh on every check.
        return MatchManager2.getInstance().getMatch().getPlayerFromID(table.currentUser.getId());
    }

    private static Dialog dialog(XitoActivity table, String tag) {
        // A short idle first lets a pending fragment transaction run before the tag is checked.
        Play.idle(50);
        Play.until(() -> table.getSupportFragmentManager().findFragmentByTag(tag) != null
                && ((DialogFragment) table.getSupportFragmentManager().findFragmentByTag(tag)).getDialog() != null);
        // The fragment can exist before its Dialog does, which is why both were awaited above.
        return ((DialogFragment) table.getSupportFragmentManager().findFragmentByTag(tag)).getDialog();
    }

    /** From the start: a table of the game, ready, the first card turned up by a tap; the user's turn. */
    private static XitoActivity playing(int gameId) throws Exception {
        XitoActivity table = Play.table(gameId);
        table.findViewById(R.id.btnPlayReady).performClick();
        ((ViewGroup) ((ViewGroup) dialog(table, "xito_choose").findViewById(android.R.id.custom)).getChildAt(0))
                .getChildAt(0).performClick();
        // The Theo button shows once the first card is up and the user's turn starts.
        Play.until(() -> Play.shown(table, R.id.btnLiengWatch));
        return table;
    }

    /** Sit at a table created with a 10000 stake, ready; the choice dialog counts down; no choice turns up the first card; Theo shows the stake. */
    @Test
    public void readyDealsAndCountdownTurnsUpFirstCard() throws Exception {
        // Game 2's lobby; the table is created with a 10000 stake, and the Theo label must show
        // that amount.
        RoomPlayActivity lobby = Play.lobby(2);
        lobby.findViewById(R.id.btnCreateTable).performClick();
        // Waits for the create panel to open before its money field is filled.
        Play.idle(500);
        ((EditText) lobby.findViewById(R.id.edTableMoney)).setText("10000");
        lobby.findViewById(R.id.btnTableCreate).performClick();
        XitoActivity table = Play.next(lobby);
        // Two seats: the user and one opponent.
        assertEquals(2, table.playerSeats.size());
        table.findViewById(R.id.btnPlayReady).performClick();
        Dialog choose = dialog(table, "xito_choose");
        int first = me(table).getMyCards().get(0).getCard();
        // Two cards are dealt before the choice is made.
        assertEquals(2, table.cardGroupView.getChildCount());
        Play.idle(3000);
        String left = Play.texts(choose.getWindow().getDecorView());
        // Three seconds in, the dialog must show 7 or 8 left, so a lag of one tick is accepted.
        assertTrue(left, left.contains("7|") || left.contains("8|"));

        // Another 7.1 s passes the end of the countdown (10.1 s in all), and with no choice the
        // first card is turned up by itself.
        Play.idle(7100);
        Play.until(() -> me(table).isUpCard());
        // The first focus card must equal the first dealt card, which was recorded before the
        // countdown ran.
        assertEquals(first, me(table).getFocusCards().get(0).getCard());
        assertNull(table.getSupportFragmentManager().findFragmentByTag("xito_choose"));
        assertEquals("Theo 10000", Play.text(table, R.id.btnLiengWatch));
        assertTrue(Play.shown(table, R.id.btnLiengLose) && Play.shown(table, R.id.btnLiengCall));
    }

    /** Watch/call the minimum, raise and all-in through BetDialog, refused when cash is short, fold. */
    @Test
    public void betsCallRaiseAllInShortCashAndFold() throws Exception {
        XitoActivity table = playing(2);
        // The amounts asserted below are multiples of this default stake.
        long money = me(table).getMoney(), stake = table.currentMatch.getMinBetDefault();
        table.findViewById(R.id.btnLiengWatch).performClick();
        Play.until(() -> me(table).getMyCards().size() == 3);
        // Watching costs exactly one stake and deals a third card.
        assertEquals(money - stake, me(table).getMoney());

        table.findViewById(R.id.btnLiengCall).performClick();
        Dialog bet = dialog(table, "call");
        ((SeekBar) bet.findViewById(R.id.sbBet)).setProgress(2);
        bet.findViewById(R.id.btnDialogCall).performClick();
        Play.until(() -> me(table).getMyCards().size() == 4);
        assertEquals(money - 4 * stake, me(table).getMoney());

        long cash = table.currentUser.getCash();
        // Cash is forced to 50 so the call is refused with a toast, and restored right after so
        // the all-in below is allowed.
        table.currentUser.setCash(50);
        table.findViewById(R.id.btnLiengCall).performClick();
        dialog(table, "call").findViewById(R.id.btnDialogCall).performClick();
        assertEquals("Bạn không đủ tiền ", ShadowToast.getTextOfLatestToast());
        table.currentUser.setCash(cash);

        table.findViewById(R.id.btnLiengCall).performClick();
        dialog(table, "call").findViewById(R.id.btnDialogCallAll).performClick();
        Play.until(() -> me(table).getMyCards().size() == 5);
        // All-in spends all of the user's money, leaving 0, and deals the fifth card.
        assertEquals(0, me(table).getMoney());

        table.findViewById(R.id.btnLiengLose).performClick();
        Play.until(() -> !table.currentMatch.isStartedMatch());
        // Folding ends the match and marks the user's player as folded.
        assertTrue(me(table).isFold());
    }

    /** The results: icons, hand types, win money, the table reset; the next round clears them. */
    @Test
    public void resultsShowTypesWinMoneyAndResetTable() throws Exception {
        XitoActivity table = playing(13);
        table.findViewById(R.id.btnLiengWatch).performClick();
        // In game 13 a single watch is enough to reach the end of the match.
        Play.until(() -> !table.currentMatch.isStartedMatch());
        Player opponent = table.currentMatch.getListPlayer().get(1);
        String seats = Play.texts(table.playerViews.get(0)) + Play.texts(table.playerViews.get(1));
        // One of the seats must show a gain of twice the default stake followed by "|": a stake of
        // 1000 gives "+2.000|".
        assertTrue(seats, seats.contains("+" + MoneyFormatter.format(2 * table.currentMatch.getMinBetDefault()) + "|"));
        // Child 1 of each seat view is the result icon, and it must show on both seats.
        assertTrue(table.playerViews.get(0).getChildAt(1).isShown() && table.playerViews.get(1).getChildAt(1).isShown());
        // The card group's text ends with the hand's points, " điểm".
        assertTrue(Play.texts(table.cardGroupView).endsWith(" điểm|"));
        assertTrue(Play.texts(table.playerViews.get(1)).contains(opponent.getCardsType()));
        // After the results the pot and Theo are hidden, and only the ready button is offered.
        assertFalse(Play.shown(table, R.id.tvPotMoney) || Play.shown(table, R.id.btnLiengWatch));
        assertTrue(Play.shown(table, R.id.btnPlayReady));

        table.findViewById(R.id.btnPlayReady).performClick();
        Play.until(() -> table.currentMatch.isStartedMatch());
        seats = Play.texts(table.playerViews.get(0)) + Play.texts(table.playerViews.get(1));
        // The new round clears the points text, the win sign and the opponent's icon.
        assertFalse(seats, seats.contains("điểm") || seats.contains("+") || table.playerViews.get(1).getChildAt(1).isShown());
    }

    /** Exit and Back are refused while seated in a running match, and exit leaves otherwise. */
    @Test
    public void exitRefusedWhilePlayingAllowedAfter() throws Exception {
        XitoActivity table = playing(1);
        table.findViewById(R.id.btnPlayExit).performClick();
        // Exit during a running match only shows this toast.
        assertEquals("Bàn đang chơi.\n Vui lòng chờ hết ván.", ShadowToast.getTextOfLatestToast());
        table.onBackPressed();
        // Back shows a different toast, and neither of them finishes the activity.
        assertEquals("Trận đấu đang diễn ra.\n Bạn không thể thoát trận.", ShadowToast.getTextOfLatestToast());
        assertFalse(table.isFinishing());

        // Folding ends the match, so the second exit is allowed and starts the lobby.
        table.findViewById(R.id.btnLiengLose).performClick();
        Play.until(() -> !table.currentMatch.isStartedMatch());
        table.findViewById(R.id.btnPlayExit).performClick();
        assertTrue(table.isFinishing());
        assertEquals(RoomPlayActivity.class.getName(), shadowOf(table).getNextStartedActivity().getComponent().getClassName());
    }
}
