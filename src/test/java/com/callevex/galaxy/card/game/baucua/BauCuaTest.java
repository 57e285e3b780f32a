/*
 * Drives a whole Bầu Cua table: Play.table(10) starts the app against the local StubServer and
 * opens a TomCaActivity through the lobby's quick play. Each test then taps views or feeds
 * messages and waits with Play.until for the state that the server's answers bring. The helpers
 * read the user's id and cash from UserManager and the match from MatchManager, so assertions
 * check the app's model as well as the screen.
 */
package com.callevex.galaxy.card.game.baucua;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.view.MotionEvent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ListView;

import com.callevex.galaxy.card.game.Play;
import com.callevex.galaxy.card.game.activity.game.TomCaActivity;
import com.callevex.galaxy.card.game.customview.PlayerView;
import com.callevex.galaxy.card.game.customview.PotBCView;
import com.callevex.galaxy.card.game.dialog.BauCuaHistoryDialog;
import com.callevex.galaxy.card.game.dialog.BauCuaInfoDialog;
import com.callevex.galaxy.card.game.fragment.dealer.DealerActionFragment;
import com.callevex.galaxy.card.game.manager.UserManager;
import com.callevex.galaxy.card.game.match.MatchManager;
import com.callevex.galaxy.card.game.model.BauCuaMatchInfo;
import com.callevex.galaxy.card.game.model.Player;
import com.callevex.galaxy.card.game.net.MessageIds;
import com.callevex.galaxy.card.game.util.ChipCodeUtil;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import rikplay.danhbai.vip2017.R;

@RunWith(RobolectricTestRunner.class)
public class BauCuaTest {

    /**
     * The six per-piece counters of the history strip; their sum is the number of dice seen, three
     * per round.
     */
    private static final int[] HISTORY = {R.id.tvHisoryCa, R.id.tvHisoryCua, R.id.tvHisoryGa, R.id.tvHisoryHuou,
            R.id.tvHisoryTom, R.id.tvHisoryBau};
    /**
     * Six single-piece pots and two more; the roll test treats frameBC12 as the pair pot.
     */
    private static final int[] POTS = {R.id.frameCa, R.id.frameCua, R.id.frameGa, R.id.frameHuou, R.id.frameTom,
            R.id.frameBau, R.id.frameBC12, R.id.frameBC13};

    /** From the start to a Bầu Cua table. */
    private static TomCaActivity open() throws Exception {
        // 10 is the game id that the home screen's button carries as its tag.
        return Play.table(10);
    }

    private static long me() {
        return UserManager.getInstance().getUser().getId();
    }

    private static long cash() {
        return UserManager.getInstance().getUser().getCash();
    }

    private static BauCuaMatchInfo match() {
        return MatchManager.getInstance().getMatch();
    }

    /**
     * The hint text tells the phase of the round, e.g. hint_call while bets are open and xd_open
     * once the bowl opens.
     */
    private static boolean hint(TomCaActivity t, int text) {
        return Play.text(t, R.id.tvBcHint).equals(t.getString(text));
    }

    /**
     * Each counter must show a plain integer; any other text fails the test with
     * NumberFormatException.
     */
    private static int historySum(TomCaActivity t) {
        int sum = 0;
        for (int id : HISTORY) {
            sum += Integer.parseInt(Play.text(t, id).trim());
        }
        return sum;
    }

    private static void touch(TomCaActivity t, int pot) {
        // Only an ACTION_DOWN at (5, 5) inside the pot is sent, with no UP after it, so the bet is
        // expected from the down event alone.
        t.findViewById(pot).dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 5, 5, 0));
    }

    private static Fragment fragment(TomCaActivity t, String tag) {
        return t.getSupportFragmentManager().findFragmentByTag(tag);
    }

    /** Presses the positive button of the confirm prompt. */
    private static void confirm(TomCaActivity t) {
        // Waits until the DialogFragment tagged "confirm" has built its dialog, since getButton
        // gives no button before the AlertDialog exists.
        Play.until(() -> fragment(t, "confirm") != null && ((DialogFragment) fragment(t, "confirm")).getDialog() != null);
        ((AlertDialog) ((DialogFragment) fragment(t, "confirm")).getDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
    }

    /** Seats, eight pots, history counts after a round, the history dialog (mid 1144). */
    @Test
    public void sitShowsSeatsPotsAndHistory() throws Exception {
        TomCaActivity t = open();
        assertEquals(me(), ((PlayerView) t.findViewById(R.id.mPlayerMe)).getmPlayer().getId());
        // The player at list index 8 must sit in the seat view mPlayer8.
        assertEquals(match().getListPlayer().get(8).getId(), ((PlayerView) t.findViewById(R.id.mPlayer8)).getmPlayer().getId());
        for (int pot : POTS) {
            assertTrue(t.findViewById(pot) instanceof PotBCView);
        }
        // Counts before waiting, so the check below passes only after a new round's dice are
        // logged.
        int counted = historySum(t);

        Play.until(() -> historySum(t) > counted);
        t.findViewById(R.id.llHistoryBC).performClick();
        Play.until(() -> fragment(t, BauCuaHistoryDialog.TAG) != null && fragment(t, BauCuaHistoryDialog.TAG).getView() != null);
        // Each history row is one round of three dice, so the row count is the dice sum divided by
        // 3.
        assertEquals(historySum(t) / 3, ((ListView) fragment(t, BauCuaHistoryDialog.TAG).getView().findViewById(R.id.lvBcHistory)).getCount());
    }

    /** A chip on a pot, x2, then taking the bets back. */
    @Test
    public void betDoubleAndTakeBack() throws Exception {
        TomCaActivity t = open();
        Play.until(() -> hint(t, R.string.hint_call));
        long before = cash();
        long minBet = match().getMinBet();
        PotBCView ca = t.findViewById(R.id.frameCa);

        // Selects the second chip; one tap on Cá then costs 3 * minBet, e.g. 300 when minBet is
        // 100.
        t.findViewById(R.id.btnCall2).performClick();
        touch(t, R.id.frameCa);
        Play.until(() -> ca.getChipsOf(me()).size() == 1);
        assertEquals(before - 3 * minBet, cash());

        // x2 places the same bet again: a second chip and another 3 * minBet.
        t.findViewById(R.id.btnSDCallX2).performClick();
        Play.until(() -> ca.getChipsOf(me()).size() == 2);
        assertEquals(before - 6 * minBet, cash());

        // Taking the bets back removes both chips and refunds all 6 * minBet.
        t.findViewById(R.id.btnSDLose).performClick();
        Play.until(() -> ca.getChipsOf(me()).isEmpty());
        assertEquals(before, cash());
    }

    /**
     * A bet on Cá, then become dealer (with eleven others the dealer seat stays the user's), cover all, and in the
     * dealer phase sell Cá: that round hands the user's Cá bet back; quit.
     */
    @Test
    public void dealerPanelCoversSellsAndQuits() throws Exception {
        TomCaActivity t = open();
        Play.until(() -> hint(t, R.string.hint_call));
        touch(t, R.id.frameCa);
        Play.until(() -> ((PotBCView) t.findViewById(R.id.frameCa)).getChipsOf(me()).size() == 1);
        // Asks for the dealer seat; the dealer panel fragment appears in containerXocdia once the
        // server agrees.
        t.findViewById(R.id.fmNhaCai).performClick();
        Play.until(() -> t.getSupportFragmentManager().findFragmentById(R.id.containerXocdia) instanceof DealerActionFragment);
        assertEquals(me(), ((PlayerView) t.findViewById(R.id.pvNhacai)).getmPlayer().getId());
        // The dealer gets no bet buttons.
        assertFalse(Play.shown(t, R.id.btnCall1));

        Fragment panel = t.getSupportFragmentManager().findFragmentById(R.id.containerXocdia);
        ((CheckBox) panel.getView().findViewById(R.id.btnCanhet)).setChecked(true);
        // Cover all goes out when the dealer phase starts; once it is answered, Cá is sold.
        Play.until(() -> hint(t, R.string.xd_nhacai_hint) && !ShadowDialog.getLatestDialog().isShowing());
        ((CheckBox) panel.getView().findViewById(R.id.btnBanCa)).setChecked(true);
        // Waits for the round to end, when the players' winnings are set.
        Play.until(() -> !match().isStartedMatch());
        long guests = 0;
        for (Player p : match().getListPlayer()) {
            // Sums only the guests, leaving out the user, who is the dealer.
            guests += p.getId() == me() ? 0 : p.getWinMoney();
        }
        // The user's Cá bet, handed back, is neither won nor lost: the dealer wins what the guests lose.
        assertEquals(-guests, match().getWinMoney());

        // Leaving the dealer role removes the panel and brings the bet buttons back.
        panel.getView().findViewById(R.id.btnBocai).performClick();
        Play.until(() -> t.getSupportFragmentManager().findFragmentById(R.id.containerXocdia) == null);
        assertTrue(Play.shown(t, R.id.btnCall1));
    }

    /**
     * The roll, the info dialog (a tap on a pot under it bets), the open (a tap bets no more), the dice, the
     * payout of the pair pot, and the next round's pots all at 0.
     */
    @Test
    @Config(qualifiers = "w640dp-h360dp-land")
    public void roundRollsOpensAndPays() throws Exception {
        TomCaActivity t = open();
        Play.until(() -> hint(t, R.string.hint_call));
        // The roll shows the info dialog one second after it starts.
        Play.until(() -> fragment(t, BauCuaInfoDialog.TAG) != null && fragment(t, BauCuaInfoDialog.TAG).getView().getHeight() > 0);
        long before = cash();
        long minBet = match().getMinBet();
        View pair = t.findViewById(R.id.frameBC12);
        int[] at = new int[2];
        pair.getLocationInWindow(at);
        // The tap goes to the whole window at the pair pot's centre, so it must pass through the
        // dialog to bet.
        t.getWindow().getDecorView().dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN,
                at[0] + pair.getWidth() / 2, at[1] + pair.getHeight() / 2, 0));
        // No chip was chosen, so the bet is one minBet.
        Play.until(() -> cash() == before - minBet);

        Play.until(() -> hint(t, R.string.xd_open));
        touch(t, R.id.frameCa);
        // After the open, the x2 and take-back buttons stay hidden.
        assertFalse(Play.shown(t, R.id.btnSDCallX2) || Play.shown(t, R.id.btnSDLose));
        // Three counted dice mean this round's dice are logged and the cards are set.
        Play.until(() -> historySum(t) == 3);
        String[] dice = match().getCards().split("#");
        // The pair pot pays on exactly two alike; three alike loses it.
        boolean pairs = (dice[0].equals(dice[1]) || dice[1].equals(dice[2]) || dice[0].equals(dice[2]))
                && !(dice[0].equals(dice[1]) && dice[1].equals(dice[2]));
        // E.g. minBet 100 and dice 2#2#5: a pair, so cash ends at before + 500; with 3#3#3 it ends
        // at before - 100.
        long expected = before - minBet + (pairs ? 6 * minBet : 0);
        Play.until(() -> cash() == expected);

        Play.until(() -> hint(t, R.string.hint_call));
        for (int pot : POTS) {
            // Removing every non-digit leaves an empty string only when no pot shows an amount.
            assertEquals("", Play.texts(t.findViewById(pot)).replaceAll("\\D", ""));
        }
    }

    /** The group panel of players beyond the seats; the kick (111) and dealer (112) prompts; the user as dealer keeps the dealer seat. */
    @Test
    public void groupPanelAndPrompts() throws Exception {
        TomCaActivity t = open();
        t.findViewById(R.id.btnPlaySettings).performClick();
        assertTrue(Play.shown(t, R.id.fmGroup));
        // The grid holds the players beyond the nine seats, so its count is the list size minus 9.
        assertEquals(match().getListPlayer().size() - 9, ((GridView) t.findViewById(R.id.gvPlayer)).getAdapter().getCount());
        t.findViewById(R.id.btnCloseGroup).performClick();
        assertFalse(Play.shown(t, R.id.fmGroup));

        PlayerView seat = t.findViewById(R.id.mPlayer1);
        long guest = seat.getmPlayer().getId();
        seat.performClick();
        // Tapping a guest's seat asks to kick them; confirming removes them from the match.
        confirm(t);
        Play.until(() -> match().getPlayerFromID(guest) == null);

        t.findViewById(R.id.fmNhaCai).performClick();
        Play.until(() -> match().getDealerId() == me());
        assertEquals(me(), ((PlayerView) t.findViewById(R.id.pvNhacai)).getmPlayer().getId());
        // Tapping the user's own dealer seat asks to give it up; a dealer id of 0 means no dealer.
        t.findViewById(R.id.pvNhacai).performClick();
        confirm(t);
        Play.until(() -> match().getDealerId() == 0);
    }

    /** The seat test: a chip of the player at list index 8 starts from that player's seat. */
    @Test
    public void chipOfPlayerAtIndexEightStartsFromTheirSeat() throws Exception {
        TomCaActivity t = open();
        PlayerView seat = t.findViewById(R.id.mPlayer8);
        Player eighth = match().getListPlayer().get(8);
        assertEquals(eighth.getId(), seat.getmPlayer().getId());
        Play.until(() -> seat.getWidth() > 0);

        FrameLayout chips = t.findViewById(R.id.rlMainAction);
        // Feeds a BC_PROGRESS bet straight to the activity for the player at index 8; encode(1, 1,
        // 8) is 1: pot 1, chip 1, eight pots.
        t.onMessageArray(new JSONArray().put(new JSONObject().put("mid", MessageIds.BC_PROGRESS).put("code", 1)
                .put("status", 0).put("currId", eighth.getId()).put("action", ChipCodeUtil.encode(1, 1, 8))));
        // The new chip is the last child added to rlMainAction, and its start margins should be
        // the seat's centre.
        FrameLayout.LayoutParams chip = (FrameLayout.LayoutParams) chips.getChildAt(chips.getChildCount() - 1).getLayoutParams();
        int[] at = new int[2];
        seat.getLocationOnScreen(at);
        assertEquals(at[0] + seat.getMeasuredWidth() / 2, chip.leftMargin);
        assertEquals(at[1] + seat.getMeasuredHeight() / 2, chip.topMargin);
    }
}
