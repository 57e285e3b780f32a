/*
 * Robolectric tests that drive ChanleActivity two ways: through taps and clicks on its views
 * during rounds that run on their own, and by feeding JSON game messages straight into
 * onGameMessage. The helpers look up a pot view by piece number, count the current user's chips on
 * it, and wait with Play.until for a hint text, a dialog fragment or a history entry before
 * acting. Assertions compare the views against the match held by the GameManager singleton, so
 * every reading reflects the latest message the activity handled. Tests that play real rounds must
 * wait for each phase before tapping, or the tap lands in the wrong phase.
 */
package com.callevex.galaxy.card.game.xocdia;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.graphics.drawable.ColorDrawable;
import android.os.SystemClock;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.GridView;

import com.callevex.galaxy.card.game.Play;
import com.callevex.galaxy.card.game.activity.game.ChanleActivity;
import com.callevex.galaxy.card.game.activity.home.RoomPlayActivity;
import com.callevex.galaxy.card.game.customview.PlayerView;
import com.callevex.galaxy.card.game.customview.PotView;
import com.callevex.galaxy.card.game.dialog.CallChoiceDialog;
import com.callevex.galaxy.card.game.dialog.CancelCallDialog;
import com.callevex.galaxy.card.game.dialog.PayoutDialog;
import com.callevex.galaxy.card.game.manager.GameManager;
import com.callevex.galaxy.card.game.model.XocDiaMatchInfo;
import com.callevex.galaxy.card.game.util.ChipCodeUtil;
import com.callevex.galaxy.card.game.util.MoneyFormatter;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import rikplay.danhbai.vip2017.R;

@RunWith(RobolectricTestRunner.class)
public class ChanleActivityTest {

    /**
     * Piece numbers index this array from 1, so piece n is POTS[n - 1]: piece 1 is frameChan and
     * piece 3 is framele110. The order must match the pieces in the match's pot messages, which
     * potInfoFollowsPieceNumbers checks.
     */
    private static final int[] POTS = {R.id.frameChan, R.id.frameLe, R.id.framele110, R.id.frameChan110,
            R.id.frameLe13, R.id.frameChan13};
    /**
     * ARGB colour that a pot's ColorDrawable background is compared against to tell a lit
     * (winning) pot from an unlit one.
     */
    private static final int LIT = 0xFFC89B1E;

    /**
     * Read again on each call rather than cached, so a test sees the match as the latest message
     * left it.
     */
    private static XocDiaMatchInfo match() {
        return GameManager.getInstance().getMatch();
    }

    /**
     * A piece outside 1..6 throws ArrayIndexOutOfBoundsException instead of returning null.
     */
    private static PotView pot(ChanleActivity t, int piece) {
        return (PotView) t.findViewById(POTS[piece - 1]);
    }

    /**
     * Counts only the current user's chips on the pot. A pot holding one user chip and two guest
     * chips gives 1.
     */
    private static int mine(ChanleActivity t, int piece) {
        return pot(t, piece).getChipsOf(t.currentUser.getId()).size();
    }

    /** Taps the pot once the hint reads hint. */
    private static void tap(ChanleActivity t, int piece, int hint) {
        // Waiting for the hint first makes the tap land in the phase the caller asked for. Tapping
        // during another phase would bet nothing or do something else.
        Play.until(() -> Play.text(t, R.id.tvHintDatCua).equals(t.getString(hint)));
        // Only an ACTION_DOWN at (5, 5) inside the pot is sent, with down and event times of 0;
        // the pot reacts to the press alone.
        pot(t, piece).dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 5, 5, 0));
    }

    private static void betOn(ChanleActivity t, int piece) {
        tap(t, piece, R.string.hint_call);
        // Waits for exactly one chip, so betOn only works on a pot where the user has no chips
        // yet.
        Play.until(() -> mine(t, piece) == 1);
    }

    private static int history(ChanleActivity t) {
        return ((GridView) t.findViewById(R.id.gvXocdiaHistory)).getAdapter().getCount();
    }

    /** Waits for the round's result. */
    private static void nextRound(ChanleActivity t) {
        // Takes the entry count first and then waits for it to grow, so a result that arrives
        // before the wait starts still counts.
        int before = history(t);
        Play.until(() -> history(t) > before);
    }

    private static DialogFragment dialog(ChanleActivity t, String tag, Class<?> type) {
        // The fragment can be attached before its dialog is created. Waiting for both keeps press
        // from casting or clicking on a null dialog.
        Play.until(() -> type.isInstance(t.getSupportFragmentManager().findFragmentByTag(tag))
                && ((DialogFragment) t.getSupportFragmentManager().findFragmentByTag(tag)).getDialog() != null);
        return (DialogFragment) t.getSupportFragmentManager().findFragmentByTag(tag);
    }

    private static void press(DialogFragment d, int which) {
        ((AlertDialog) d.getDialog()).getButton(which).performClick();
    }

    private static void toast(String text) {
        // String.valueOf turns a missing toast (null) into the text "null", so contains does not
        // throw while waiting.
        Play.until(() -> String.valueOf(ShadowToast.getTextOfLatestToast()).contains(text));
    }

    /** Seats, the free dealer area, six named pots, chip buttons with amounts, empty history. */
    @Test
    public void sitShowsSeatsPotsChipsAndHistory() throws Exception {
        ChanleActivity t = Play.table(17);
        assertEquals(t.currentUser.getId(), ((PlayerView) t.findViewById(R.id.mPlayer1)).getmPlayer().getId());
        assertEquals(match().getListPlayer().get(1).getId(), ((PlayerView) t.findViewById(R.id.mPlayer2)).getmPlayer().getId());
        // The dealer area fmNhaCai is shown while the dealer view pvNhacai is hidden, because
        // nobody holds the dealer seat yet.
        assertTrue(Play.shown(t, R.id.fmNhaCai));
        assertFalse(Play.shown(t, R.id.pvNhacai));
        String[] names = t.getResources().getStringArray(R.array.xd_pot_names);
        for (int piece = 1; piece <= 6; piece++) {
            // Each pot's texts begin with its name from xd_pot_names followed by "|", the
            // separator Play.texts puts between texts.
            assertTrue(Play.texts(pot(t, piece)).startsWith(names[piece - 1] + "|"));
        }
        long minBet = match().getMinBet();
        assertEquals(MoneyFormatter.formatShort(minBet), Play.text(t, R.id.btnCall1));
        // The fourth chip button shows 30 times the minimum bet in short money format.
        assertEquals(MoneyFormatter.formatShort(30 * minBet), Play.text(t, R.id.btnCall4));
        assertTrue(t.findViewById(R.id.btnCall1).isSelected());
        assertEquals(80, ((GridView) t.findViewById(R.id.gvXocdiaTem)).getAdapter().getCount());
        assertEquals(0, history(t));
    }

    /** Chip toggle, the money alert of a dear chip opens the shop, a bet flies to the pot. */
    @Test
    public void pickChipAlertAndBet() throws Exception {
        RoomPlayActivity lobby = Play.lobby(17);
        lobby.findViewById(R.id.btnRoomVip).performClick();
        RecyclerView grid = (RecyclerView) lobby.findViewById(R.id.rcGameType);
        // Waits until the VIP room grid has children and the first cell's first value is at least
        // 100000.
        Play.until(() -> grid.getChildCount() > 0 && Play.room(grid.getChildAt(0))[0] >= 100000);
        int free = 0;
        // Moves to the next cell while the cell's second value has reached its third. The loop has
        // no bound and fails if every cell meets that condition.
        while (Play.room(grid.getChildAt(free))[1] >= Play.room(grid.getChildAt(free))[2]) {
            free++;
        }
        View cell = grid.getChildAt(free);
        int[] at = new int[2];
        cell.getLocationInWindow(at);
        long now = SystemClock.uptimeMillis();
        // Sends a down and then an up at the cell's centre, in window coordinates through the
        // decor view, so the RecyclerView item receives a full tap.
        for (int action : new int[] {MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP}) {
            lobby.getWindow().getDecorView().dispatchTouchEvent(MotionEvent.obtain(now, now, action,
                    at[0] + cell.getWidth() / 2f, at[1] + cell.getHeight() / 2f, 0));
        }
        ChanleActivity t = Play.next(lobby);

        t.findViewById(R.id.btnCall2).performClick();
        assertTrue(t.findViewById(R.id.btnCall2).isSelected());
        assertFalse(t.findViewById(R.id.btnCall1).isSelected());
        // A second click on the selected chip clears its selection, so no chip is selected.
        t.findViewById(R.id.btnCall2).performClick();
        assertFalse(t.findViewById(R.id.btnCall2).isSelected());

        // Choosing the fourth chip opens the money_alert dialog. Its positive button starts an
        // activity whose screen_type extra is 3.
        t.findViewById(R.id.btnCall4).performClick();
        press(dialog(t, "money_alert", DialogFragment.class), DialogInterface.BUTTON_POSITIVE);
        Play.until(() -> shadowOf(t).peekNextStartedActivity() != null);
        assertEquals(3, shadowOf(t).getNextStartedActivity().getIntExtra("screen_type", -1));

        t.findViewById(R.id.btnCall1).performClick();
        // Counts the layer's children before the bet, so a chip view added for the flight makes
        // the count grow.
        int flying = ((ViewGroup) t.findViewById(R.id.rlMainAction)).getChildCount();
        betOn(t, 1);
        assertTrue(((ViewGroup) t.findViewById(R.id.rlMainAction)).getChildCount() > flying);
        assertTrue(Play.texts(pot(t, 1)).contains(MoneyFormatter.format(match().getMinBet())));
    }

    /** The x2 button doubles the user's chips, give up takes them back with the money. */
    @Test
    public void doubleAndGiveUp() throws Exception {
        ChanleActivity t = Play.table(17);
        long cash = t.currentUser.getCash();
        betOn(t, 2);
        t.findViewById(R.id.btnSDCallX2).performClick();
        Play.until(() -> mine(t, 2) == 2);
        // Two chips of the first button each cost the minimum bet. With cash 1000000 and minBet
        // 1000 this gives 998000; giving up restores 1000000.
        assertEquals(cash - 2 * match().getMinBet(), t.currentUser.getCash());
        t.findViewById(R.id.btnSDLose).performClick();
        Play.until(() -> mine(t, 2) == 0);
        assertEquals(cash, t.currentUser.getCash());
    }

    /**
     * The dealer panel shows the pots, its rows open and close; the seat
     * the user left is empty; selling a side nobody buys asks to cancel it; cover all; quit.
     */
    @Test
    public void dealerPanelSellCancelCoverAndQuit() throws Exception {
        ChanleActivity t = Play.table(17);
        t.findViewById(R.id.fmNhaCai).performClick();
        // The dealer panel fragment and its cover-all checkbox appear asynchronously, so the test
        // waits for both before clicking.
        Play.until(() -> t.getSupportFragmentManager().findFragmentByTag("xocdia_action") != null
                && t.findViewById(R.id.btnCanhet) != null);
        assertTrue(Play.shown(t, R.id.pvNhacai));
        assertFalse(Play.shown(t, R.id.btnCall1));
        // Once the user takes the dealer panel, the seat they left (mPlayer2) shows no player.
        assertNull(((PlayerView) t.findViewById(R.id.mPlayer2)).getmPlayer());
        View rows = t.findViewById(R.id.btnKQClose);
        rows.performClick();
        assertTrue(t.findViewById(R.id.tvChan1).isShown());
        rows.performClick();
        assertFalse(t.findViewById(R.id.tvChan1).isShown());
        assertTrue(rows.isShown());

        // Waits until pot 1 or pot 2 has money. chan picks pot 1 when it has any, and pot 2
        // otherwise.
        Play.until(() -> match().getPotXD(1) != null && match().getPotXD(1).getTotal() + match().getPotXD(2).getTotal() > 0);
        boolean chan = match().getPotXD(1).getTotal() > 0;
        assertEquals(MoneyFormatter.format(match().getPotXD(chan ? 1 : 2).getTotal()), Play.text(t, chan ? R.id.tvChan1 : R.id.tvLe1));
        t.findViewById(chan ? R.id.btnBanchan : R.id.btnBanle).performClick();
        // Selling a side that no one buys brings up a CancelCallDialog; confirming it should show
        // the cancel toast for that side.
        press(dialog(t, "nhacai_action_2", CancelCallDialog.class), DialogInterface.BUTTON_POSITIVE);
        toast("Nhà cái hủy cửa " + (chan ? "chẵn" : "lẻ"));

        nextRound(t);
        ((CheckBox) t.findViewById(R.id.btnCanhet)).performClick();
        // Covering all clears the sell checkbox that the previous round checked.
        assertFalse(((CheckBox) t.findViewById(chan ? R.id.btnBanchan : R.id.btnBanle)).isChecked());
        toast("Nhà cái cân hết");

        nextRound(t);
        t.findViewById(R.id.btnBocai).performClick();
        Play.until(() -> Play.shown(t, R.id.fmNhaCai));
        assertNull(t.getSupportFragmentManager().findFragmentByTag("xocdia_action"));
        // Quitting as dealer removes the panel fragment and selects the first chip button again.
        assertTrue(t.findViewById(R.id.btnCall1).isSelected());
    }

    /**
     * The coins are shown, the winning pots lit, the history and the user's money follow; a tap
     * once betting has closed bets nothing.
     */
    @Test
    public void roundResult() throws Exception {
        ChanleActivity t = Play.table(17);
        betOn(t, 1);
        // Cash is read after the bet has been taken. Any later change therefore comes from the
        // result alone.
        long cash = t.currentUser.getCash();
        // A tap while the hint reads xd_open must add no chip, or the payout check below would be
        // off by one stake.
        tap(t, 1, R.string.xd_open);
        nextRound(t);
        String coins = match().getCards().replace("#", "");
        // Counts the '1' characters once the '#' separators are removed. For example "1#0#1#0"
        // becomes "1010", which has two 1s, so even is true, history item 0 is 0 and pot 1 is lit.
        boolean even = (coins.length() - coins.replace("1", "").length()) % 2 == 0;
        assertEquals(even ? 0 : 1, ((GridView) t.findViewById(R.id.gvXocdiaHistory)).getAdapter().getItem(0));
        assertEquals(even, ((ColorDrawable) pot(t, 1).getBackground()).getColor() == LIT);
        assertEquals(!even, ((ColorDrawable) pot(t, 2).getBackground()).getColor() == LIT);
        // On an even result the bet of one minimum stake comes back doubled (stake plus an equal
        // win); on an odd result nothing is added.
        assertEquals(cash + (even ? 2 * match().getMinBet() : 0), t.currentUser.getCash());
        assertEquals(MoneyFormatter.format(t.currentUser.getCash()), Play.text(t, R.id.tvMyMoney));
    }

    /** With the bot as dealer, the call choice (buy a side) and the payout (take an amount) cost their offer. */
    @Test
    public void callChoiceAndPayoutDialogs() throws Exception {
        ChanleActivity t = Play.table(17);
        // Waits for the dealer view to appear; this test relies on the bot being dealer.
        Play.until(() -> Play.shown(t, R.id.pvNhacai));
        betOn(t, 1);
        betOn(t, 2);
        DialogFragment buy = dialog(t, "nhacai_action_2", CallChoiceDialog.class);
        long cash = t.currentUser.getCash(), minBet = match().getMinBet();
        press(buy, DialogInterface.BUTTON_POSITIVE);
        Play.until(() -> t.currentUser.getCash() != cash);
        // Confirming the call choice takes exactly one minimum bet.
        assertEquals(cash - minBet, t.currentUser.getCash());
        nextRound(t);
        DialogFragment take = dialog(t, "nhacai_action_2", PayoutDialog.class);
        long before = t.currentUser.getCash();
        press(take, DialogInterface.BUTTON_POSITIVE);
        toast(t.currentUser.getName() + " nhận");
        // Confirming the payout takes five minimum bets from the user's cash.
        assertEquals(before - 5 * minBet, t.currentUser.getCash());
    }

    private static void inject(ChanleActivity t, String json) throws Exception {
        // Hands the message to the activity on the test thread, so its effects can be checked
        // right after the call without waiting.
        t.onGameMessage(new JSONObject(json));
    }

    /** Results 0 and 4 light the four-of-a-colour pot that animateWinMoney keeps (four red, four yellow). */
    @Test
    public void allSameColourLightsItsPot() throws Exception {
        ChanleActivity t = Play.table(17);
        // Result message 21 with all four cards '1' lights pot 3 and leaves pot 4 unlit; all '0'
        // then lights pot 4.
        inject(t, "{mid:21,code:1,winMoney:0,cards:'1#1#1#1'}");
        assertEquals(LIT, ((ColorDrawable) pot(t, 3).getBackground()).getColor());
        assertTrue(LIT != ((ColorDrawable) pot(t, 4).getBackground()).getColor());
        inject(t, "{mid:21,code:1,winMoney:0,cards:'0#0#0#0'}");
        assertEquals(LIT, ((ColorDrawable) pot(t, 4).getBackground()).getColor());
    }

    /** The match's pot of piece 3 reaches the pot named for piece 3, not another. */
    @Test
    public void potInfoFollowsPieceNumbers() throws Exception {
        ChanleActivity t = Play.table(17);
        long me = t.currentUser.getId();
        // A pots message with one user chip on piece 3 must land on pot 3 and leave pot 4 empty.
        inject(t, "{mid:20,code:1,pots:[{piece:3,money:5,total:5,chips:[{uid:" + me + ",piece:3,chip:1}]}]}");
        assertEquals(1, mine(t, 3));
        assertEquals(0, mine(t, 4));
    }

    /**
     * Each chip flies once: a bought side's chips to their owners at the open, whatever the number of
     * players, and a lost chip to the dealer; both leave their pot, so the return home skips them.
     */
    @Test
    public void chipsFlyOnce() throws Exception {
        ChanleActivity t = Play.table(17);
        long me = t.currentUser.getId();
        inject(t, "{mid:20,code:1,pots:[{piece:1,money:5,total:5,chips:[{uid:" + me + ",piece:1,chip:1}]},"
                + "{piece:2,money:5,total:5,chips:[{uid:" + me + ",piece:2,chip:1}]}]}");
        ViewGroup layer = (ViewGroup) t.findViewById(R.id.rlMainAction);
        int before = layer.getChildCount();
        // This status 1143 message with typeBuy 2 makes exactly one chip fly and empties the
        // user's chips from pot 1.
        inject(t, "{mid:3203,code:1,status:1143,action:2,typeBuy:2}");
        assertEquals(before + 1, layer.getChildCount());
        assertEquals(0, mine(t, 1));
        inject(t, "{mid:21,code:1,winMoney:0,cards:'0#0#0#0'}");
        // The result then takes the chip off pot 2, so neither chip is left for a second flight
        // home.
        assertEquals(0, mine(t, 2));
    }

    /** A bought side and the open, with players past the eight seats, move the seated ones' money. */
    @Test
    public void playersPastTheSeats() throws Exception {
        ChanleActivity t = Play.table(17);
        long me = t.currentUser.getId(), bot = match().getListPlayer().get(1).getId();
        String players = "{id:" + me + ",money:7000},{id:" + bot + ",money:8000}";
        // Ids 9001 to 9009 bring the table to eleven players, past the eight seats.
        for (int id = 9001; id <= 9009; id++) {
            players += ",{id:" + id + "}";
        }
        // Player 9009 has no seat; the bought side must still be handled with that player's chip
        // in the pot.
        inject(t, "{mid:20,code:1,pots:[{piece:2,money:2,total:2,chips:[{uid:9009,piece:2,chip:1},{uid:" + me + ",piece:2,chip:1}]}]}");
        inject(t, "{mid:3203,code:1,status:1142,action:2,typeBuy:2,currId:" + bot + ",players:[" + players + "]}");
        // The bot's seat money follows the players list of the status 1142 message.
        assertTrue(Play.texts(t.findViewById(R.id.mPlayer2)).contains(MoneyFormatter.format(8000)));
        inject(t, "{mid:3203,code:1,status:1143,action:2,typeBuy:1,players:[" + players + "]}");
        assertTrue(Play.texts(t.findViewById(R.id.mPlayer1)).contains(MoneyFormatter.format(7000)));
        // After the open, pot 2 keeps no chip infos, including the chip of the player without a
        // seat.
        assertEquals(0, pot(t, 2).getChipInfos().size());
    }

    /** The panel's rows show a bet that comes with the dealer change. */
    @Test
    public void dealerChangeWithBet() throws Exception {
        ChanleActivity t = Play.table(17);
        long me = t.currentUser.getId(), bot = match().getListPlayer().get(1).getId();
        inject(t, "{mid:20,dealerId:" + me + ",players:[{id:" + me + ",boss:true},{id:" + bot + "}]}");
        // The action is ChipCodeUtil.encode(2, 1) from the bot, and the message carries the pot
        // totals along with it.
        inject(t, "{mid:3203,status:0,action:" + ChipCodeUtil.encode(2, 1) + ",currId:" + bot
                + ",pots:[{piece:2,total:300,chips:[{uid:" + bot + ",piece:2,chip:1}]}]}");
        // The panel's tvLe1 row shows the pot 2 total of 300 sent with the dealer change.
        assertEquals(MoneyFormatter.format(300), Play.text(t, R.id.tvLe1));
    }
}
