/*
 * Robolectric tests of the card table opened through Play.table for game ids 5, 7, 8 and 12:
 * seating, the deal, sorting, playing and passing, the end of a game, and the table's buttons.
 * Most tests start with dealt, which opens a table, presses ready and waits until the user's hand
 * group holds 13 card views. The hand, desk and seat views are then read as view groups by their
 * id. Each card view carries an Integer tag that the sort check compares, and the expected win is
 * derived from the match's minimum bet.
 */
package com.callevex.galaxy.card.game.tienlen;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.ViewGroup;
import android.widget.EditText;

import com.callevex.galaxy.card.game.Play;
import com.callevex.galaxy.card.game.activity.game.CardGameActivity;
import com.callevex.galaxy.card.game.activity.home.AllActionActivity;
import com.callevex.galaxy.card.game.activity.home.RoomPlayActivity;
import com.callevex.galaxy.card.game.customview.PlayerView;
import com.callevex.galaxy.card.game.manager.UserManager;
import com.callevex.galaxy.card.game.util.MoneyFormatter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import rikplay.danhbai.vip2017.R;

@RunWith(RobolectricTestRunner.class)
public class CardGameActivityTest {

    private static ViewGroup group(CardGameActivity table, int id) {
        // Unchecked cast: the id must name a ViewGroup, such as the hand or the desk.
        return (ViewGroup) table.findViewById(id);
    }

    /** From the start: a table of the game, ready pressed, the hand dealt. */
    private static CardGameActivity dealt(int gameId) throws Exception {
        CardGameActivity table = Play.table(gameId);
        table.findViewById(R.id.btnPlayReady).performClick();
        // Thirteen children in the hand group mark the deal as finished; fewer means cards are
        // still arriving.
        Play.until(() -> group(table, R.id.mGroupFrameCardView).getChildCount() == 13);
        return table;
    }

    /** The user and the opponent sit, the room and the user's coins show. */
    @Test
    public void sitShowsSeatsRoomAndCoins() throws Exception {
        CardGameActivity table = Play.table(5);
        long cash = UserManager.getInstance().getUser().getCash();
        // The seat view's player object, not just its text, must be the current user, matched by
        // id.
        assertEquals(table.currentUser.getId(), ((PlayerView) table.findViewById(R.id.mPlayerMe)).getmPlayer().getId());
        assertTrue(((PlayerView) table.findViewById(R.id.mPlayer1)).getmPlayer().getName().startsWith("Máy"));
        assertTrue(Play.texts(table.findViewById(R.id.mPlayerMe)).contains(table.currentUser.getName()));
        // The label is the game prefix, a space and the room name, and startsWith lets anything
        // follow it.
        assertTrue(Play.text(table, R.id.tvPlayRoom).startsWith("TLMN " + table.currentMatch.getRoomName()));
        assertEquals(MoneyFormatter.format(cash), Play.text(table, R.id.tvPlayCoins));
        assertTrue(Play.shown(table, R.id.btnPlayReady));
    }

    /** Ready starts the match and deals 13 cards; sort orders them from the lowest, also after a turn. Game 7 is TLMN-DL. */
    @Test
    public void readyDealsHandAndSortOrdersIt() throws Exception {
        CardGameActivity table = dealt(7);
        // After the deal the ready button is gone and the attack button shows, so the user plays
        // first.
        assertTrue(!Play.shown(table, R.id.btnPlayReady) && Play.shown(table, R.id.btnAttackCard));
        assertTrue(Play.text(table, R.id.tvPlayRoom).startsWith("TLMN-DL "));
        table.findViewById(R.id.btnSortCard).performClick();
        ViewGroup hand = group(table, R.id.mGroupFrameCardView);
        assertSorted(hand);
        // Playing the lowest card leaves 12 cards, and the sorted order must survive the removal.
        hand.getChildAt(0).performClick();
        table.findViewById(R.id.btnAttackCard).performClick();
        Play.until(() -> hand.getChildCount() == 12);
        assertSorted(hand);
    }

    private static void assertSorted(ViewGroup hand) {
        for (int i = 1; i < hand.getChildCount(); i++) {
            // Tags must strictly increase, so no two cards share a tag: 3, 7, 7 fails.
            assertTrue((Integer) hand.getChildAt(i - 1).getTag() < (Integer) hand.getChildAt(i).getTag());
        }
    }

    /** Two selected cards go to the desk and leave the hand; the opponent passes; the user passes, the opponent leads a card. */
    @Test
    public void playSelectedCardsThenPass() throws Exception {
        CardGameActivity table = dealt(8);
        ViewGroup hand = group(table, R.id.mGroupFrameCardView);
        // The two cards' texts are captured before playing, so the desk can be compared in the
        // same order.
        String played = Play.texts(hand.getChildAt(0)) + Play.texts(hand.getChildAt(1));
        hand.getChildAt(0).performClick();
        hand.getChildAt(1).performClick();
        table.findViewById(R.id.btnAttackCard).performClick();
        Play.until(() -> group(table, R.id.rlMainAttackCard).getChildCount() == 2);
        assertEquals(played, Play.texts(table.findViewById(R.id.rlMainAttackCard)));
        assertEquals(11, hand.getChildCount());
        // After playing, the attack button hides while the opponent acts.
        assertTrue(!Play.shown(table, R.id.btnAttackCard));
        Play.until(() -> Play.shown(table, R.id.btnNextTurn));
        // By the time the turn comes back after the opponent's pass, the desk has emptied.
        assertEquals(0, group(table, R.id.rlMainAttackCard).getChildCount());

        table.findViewById(R.id.btnNextTurn).performClick();
        Play.until(() -> !Play.shown(table, R.id.btnNextTurn));
        // The hide-then-show pair waits through a whole opponent turn. Waiting only for "shown"
        // could pass at once, before the pass click takes effect.
        Play.until(() -> Play.shown(table, R.id.btnNextTurn));
        assertEquals(11, hand.getChildCount());
        // The user's hand stays at 11 cards, and the opponent's lead puts one card on the desk.
        assertEquals(1, group(table, R.id.rlMainAttackCard).getChildCount());
    }

    /** An empty hand ends the game with win money per seat, then the table resets; chat, settings, shop, exit. */
    @Test
    public void gameEndShowsWinMoneyAndResets() throws Exception {
        CardGameActivity table = dealt(12);
        long cash = UserManager.getInstance().getUser().getCash();
        ViewGroup hand = group(table, R.id.mGroupFrameCardView);
        for (int i = 0; i < 13; i++) {
            // All 13 cards are selected, so one attack empties the hand and ends the game.
            hand.getChildAt(i).performClick();
        }
        table.findViewById(R.id.btnAttackCard).performClick();
        // The win is 13 times the minimum bet: a bet of 1000 gives 13000, shown as "13.000".
        String win = MoneyFormatter.format(13 * table.currentMatch.getMinBet());
        Play.until(() -> Play.texts(table.findViewById(R.id.mPlayerMe)).contains("+" + win));
        assertTrue(Play.texts(table.findViewById(R.id.mPlayer1)).contains("-" + win));
        // The opponent seat's fifth child must hold 13 views, its cards laid open at the end.
        assertEquals(13, ((ViewGroup) ((ViewGroup) table.findViewById(R.id.mPlayer1)).getChildAt(4)).getChildCount());
        // The coin label includes the win before the table resets.
        assertEquals(MoneyFormatter.format(cash + 13 * table.currentMatch.getMinBet()), Play.text(table, R.id.tvPlayCoins));
        Play.until(() -> Play.shown(table, R.id.btnPlayReady));
        // The reset removes the "+" win label from the user's seat.
        assertTrue(!Play.texts(table.findViewById(R.id.mPlayerMe)).contains("+"));
        assertEquals(0, group(table, R.id.rlMainAttackCard).getChildCount());

        table.findViewById(R.id.btnPlayChat).performClick();
        AlertDialog chat = ShadowAlertDialog.getLatestAlertDialog();
        ((EditText) shadowOf(chat).getView()).setText("Chào bàn");
        // The chat dialog's view is the EditText filled above; the positive button sends its text,
        // which then appears in the user's seat.
        chat.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Play.until(() -> Play.texts(table.findViewById(R.id.mPlayerMe)).contains("Chào bàn"));

        // Screen types 1 and 3 open settings and the shop here, the same codes the lobby uses for
        // settings and add money.
        for (int screen : new int[] {1, 3}) {
            table.findViewById(screen == 1 ? R.id.btnPlaySetting : R.id.btnPlayShop).performClick();
            // getNextStartedActivity removes the intent it returns, so each pass of the loop sees
            // only its own click.
            Intent next = shadowOf(table).getNextStartedActivity();
            assertEquals(AllActionActivity.class.getName(), next.getComponent().getClassName());
            assertEquals(screen, next.getIntExtra("screen_type", -1));
        }
        table.findViewById(R.id.btnPlayExit).performClick();
        Intent lobby = shadowOf(table).getNextStartedActivity();
        assertEquals(RoomPlayActivity.class.getName(), lobby.getComponent().getClassName());
        // Exit returns to the lobby of the same game, 12.
        assertEquals(12, lobby.getIntExtra("game_id", -1));
        assertTrue(table.isFinishing());
    }
}
