/*
 * Robolectric tests of the screens the lobby header opens through AllActionActivity: the
 * top-players list with its two tabs, a row's detail (a new activity, or an inline pane on wide
 * screens), settings, profile and the coin purchase. Each test starts from Bầu Cua's lobby (game
 * 10), clicks a button and takes the activity that click started. The list tests then wait until
 * the ListView has rows. Two static values are touched: SettingsManager's vibration flag and
 * BillingService's paid token, and the token is cleared in a finally block so later tests see no
 * paid purchase.
 */
package com.callevex.galaxy.card.game.ranking;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.widget.CheckBox;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.callevex.galaxy.card.game.Play;
import com.callevex.galaxy.card.game.activity.RankingItemsDetailActivity;
import com.callevex.galaxy.card.game.activity.home.AllActionActivity;
import com.callevex.galaxy.card.game.activity.home.RoomPlayActivity;
import com.callevex.galaxy.card.game.billing.BillingService;
import com.callevex.galaxy.card.game.manager.SettingsManager;
import com.callevex.galaxy.card.game.manager.UserManager;
import com.callevex.galaxy.card.game.response.ranking.UserTop;
import com.callevex.galaxy.card.game.util.MoneyFormatter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;

import rikplay.danhbai.vip2017.R;

@RunWith(RobolectricTestRunner.class)
public class RankingTest {

    /** From the start: Bầu Cua's lobby, then the button that opens the screen. */
    private static AllActionActivity screen(int button) throws Exception {
        // A fresh lobby on each call; settingsProfileAndUnpaidPurchase uses the two-argument form
        // so that its three screens share one lobby.
        return screen(Play.lobby(10), button);
    }

    private static AllActionActivity screen(RoomPlayActivity lobby, int button) throws Exception {
        lobby.findViewById(button).performClick();
        // The half second lets the click's press animation end before Play.next looks for the
        // started activity.
        Play.idle(500);
        return Play.next(lobby);
    }

    /** The ranking screen with its first list shown. */
    private static AllActionActivity ranking() throws Exception {
        AllActionActivity top = screen(R.id.btnHoneTop);
        // Waits for an adapter and at least two laid-out rows, because the list can still be empty
        // when the screen first opens.
        Play.until(() -> list(top) != null && list(top).getAdapter() != null && list(top).getChildCount() > 1);
        return top;
    }

    private static ListView list(Activity top) {
        return (ListView) top.findViewById(R.id.lvTop);
    }

    private static UserTop row(ListAdapter adapter, int i) {
        // Adapter items are cast straight to UserTop, so any other item type fails with
        // ClassCastException.
        return (UserTop) adapter.getItem(i);
    }

    /** The richest list shows sorted; the second tab's answer replaces it in place, by rank. */
    @Test
    public void tabsRequestTheirListsAndRefreshInPlace() throws Exception {
        AllActionActivity top = ranking();
        ListAdapter adapter = list(top).getAdapter();
        assertTrue(top.findViewById(R.id.tvTopPrice).isSelected());
        for (int i = 1; i < adapter.getCount(); i++) {
            // Money must not increase down the list, so ties pass: 500, 500, 300 is accepted.
            assertTrue(row(adapter, i - 1).getMoney() >= row(adapter, i).getMoney());
        }
        long richest = row(adapter, 0).getMoney();
        // The first row's text must hold the grouped amount plus " xu", as in 1000000 shown as
        // "1.000.000 xu".
        assertTrue(Play.texts(list(top).getChildAt(0)).contains(MoneyFormatter.format(richest) + " xu"));

        TextView second = (TextView) top.findViewById(R.id.tvTopRich);
        assertEquals("TOP CAO THỦ", second.getText().toString());
        second.performClick();
        // The old adapter reference is kept on purpose: its first row changing, together with
        // assertSame below, shows that the tab's answer refilled the same adapter rather than
        // installing a new one.
        Play.until(() -> row(adapter, 0).getMoney() != richest);
        assertSame(adapter, list(top).getAdapter());
        assertTrue(second.isSelected());
        assertFalse(top.findViewById(R.id.tvTopPrice).isSelected());
        for (int i = 0; i < adapter.getCount(); i++) {
            // Orders must run 1, 2, 3 by list position, so the second tab's rows are placed by
            // rank.
            assertEquals(i + 1, row(adapter, i).getOrder());
        }
    }

    /** A tapped row opens RankingItemsDetailActivity with its item_id and the player's detail. */
    @Test
    public void rowOpensDetailScreen() throws Exception {
        AllActionActivity top = ranking();
        ListView list = list(top);
        UserTop first = row(list.getAdapter(), 0);
        // Position 0 and id 0 match the first row read from the adapter above.
        list.performItemClick(list.getChildAt(0), 0, 0);
        RankingItemsDetailActivity detail = Play.next(top);
        assertEquals(first.id, detail.getIntent().getStringExtra("item_id"));
        assertTrue(textOf(detail).contains(first.getName()));
        // The detail text ends with a line break and the grouped money, so the money is its last
        // line.
        assertTrue(textOf(detail).endsWith("\n" + MoneyFormatter.format(first.getMoney()) + " xu"));
    }

    private static String textOf(Activity activity) {
        // Expects the content root's first child to be a TextView; any other layout makes the cast
        // fail.
        return ((TextView) ((android.view.ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0))
                .getText().toString();
    }

    /** On a wide screen, the detail opens beside the list, no new screen. */
    @Test
    @Config(qualifiers = "w820dp-h480dp")
    public void rowOpensDetailBesideListWhenWide() throws Exception {
        // The w820dp qualifier picks the wide layout, whose rankingitems_detail_container pane
        // takes the detail.
        AllActionActivity top = ranking();
        ListView list = list(top);
        UserTop first = row(list.getAdapter(), 0);
        list.performItemClick(list.getChildAt(0), 0, 0);
        Play.idle(100);
        // A null next intent proves that the click started no activity.
        assertNull(shadowOf(top).getNextStartedActivity());
        android.view.ViewGroup pane = (android.view.ViewGroup) top.findViewById(R.id.rankingitems_detail_container);
        assertTrue(((TextView) pane.getChildAt(0)).getText().toString().contains(first.getName()));
    }

    /** Settings switch the vibration the tables read; profile shows the user; a purchase is unpaid. */
    @Test
    public void settingsProfileAndUnpaidPurchase() throws Exception {
        RoomPlayActivity lobby = Play.lobby(10);
        AllActionActivity settings = screen(lobby, R.id.btnRoomSetting);
        CheckBox vibration = (CheckBox) settings.findViewById(R.id.cbVibration);
        assertTrue(vibration.isChecked());
        vibration.performClick();
        // One click on the checked box must turn the shared SettingsManager flag off, the flag the
        // tables read.
        assertFalse(SettingsManager.getInstance().isVibrationEnabled());

        AllActionActivity profile = screen(lobby, R.id.ivHomeAvatar);
        assertEquals(UserManager.getInstance().getUser().getName(), Play.text(profile, R.id.tvUserName));
        // The profile screen (type 5) hides the buy button that the add-money screen (type 3)
        // shows.
        assertFalse(Play.shown(profile, R.id.btnBuyCoins));

        AllActionActivity addMoney = screen(lobby, R.id.btnRoomAddMoney);
        addMoney.findViewById(R.id.btnBuyCoins).performClick();
        // With no paid token set in BillingService, the purchase is refused with this message.
        assertEquals("Giao dịch chưa được thanh toán.",
                shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
    }

    /** Only a purchase the billing service confirms is credited by the server. */
    @Test
    public void paidPurchaseIsCredited() throws Exception {
        AllActionActivity addMoney = screen(R.id.btnRoomAddMoney);
        long cash = UserManager.getInstance().getUser().getCash();
        // The token is set before the click so that the billing service reports this purchase as
        // paid. The finally block clears this static value again.
        BillingService.setPaidToken("token-1");
        try {
            addMoney.findViewById(R.id.btnBuyCoins).performClick();
            // Cash is read before buying, and the credit must be exactly 100000: 1000000 becomes
            // 1100000 and then shows as "1.100.000".
            Play.until(() -> UserManager.getInstance().getUser().getCash() == cash + 100000);
            assertEquals(MoneyFormatter.format(cash + 100000), Play.text(addMoney, R.id.tvUserCoins));
        } finally {
            BillingService.setPaidToken(null);
        }
    }
}
