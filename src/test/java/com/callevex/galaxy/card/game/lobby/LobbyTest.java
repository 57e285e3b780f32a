package com.callevex.galaxy.card.game.lobby;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.SystemClock;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;

import com.callevex.galaxy.card.game.Play;
import com.callevex.galaxy.card.game.activity.game.TomCaActivity;
import com.callevex.galaxy.card.game.activity.home.AllActionActivity;
import com.callevex.galaxy.card.game.activity.home.RoomPlayActivity;
import com.callevex.galaxy.card.game.config.Config;
import com.callevex.galaxy.card.game.fragment.RoomDetailFragment;
import com.callevex.galaxy.card.game.manager.UserManager;
import com.callevex.galaxy.card.game.model.UserInfo;
import com.callevex.galaxy.card.game.util.MoneyFormatter;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.ArrayList;
import java.util.List;

import rikplay.danhbai.vip2017.R;

@RunWith(RobolectricTestRunner.class)
public class LobbyTest {

    /** Bầu Cua's lobby, with its first room list shown. */
    private static RoomPlayActivity lobby() throws Exception {
        RoomPlayActivity lobby = Play.lobby(10);
        Play.until(() -> rooms(lobby) != null && rooms(lobby).getItemCount() > 0);
        return lobby;
    }

    private static RecyclerView.Adapter<?> rooms(RoomPlayActivity lobby) {
        return ((RecyclerView) lobby.findViewById(R.id.rcGameType)).getAdapter();
    }

    /** Taps the view and lets its press animation end. */
    private static void tap(Activity activity, int id) {
        activity.findViewById(id).performClick();
        Play.idle(500);
    }

    /** The rooms laid out, as {stake, seated, seats}, in grid order. */
    private static List<long[]> shownRooms(RoomPlayActivity lobby) {
        Play.idle(100);
        RecyclerView grid = (RecyclerView) lobby.findViewById(R.id.rcGameType);
        List<long[]> rooms = new ArrayList<>();
        for (int i = 0; i < grid.getChildCount(); i++) {
            rooms.add(Play.room(grid.getChildAt(i)));
        }
        return rooms;
    }

    private static long[] firstRoom(RoomPlayActivity lobby) {
        List<long[]> rooms = shownRooms(lobby);
        return rooms.isEmpty() ? new long[3] : rooms.get(0);
    }

    private static String alert() {
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        return dialog == null ? null : shadowOf(dialog).getMessage().toString();
    }

    private static Intent started(Activity from) {
        final Intent[] intent = new Intent[1];
        Play.until(() -> (intent[0] = shadowOf(from).getNextStartedActivity()) != null);
        return intent[0];
    }

    /** The lobby names the game, shows the user and the tier's rooms sorted by stake (grouped). */
    @Test
    public void lobbyOpensWithHeaderAndSortedRooms() throws Exception {
        RoomPlayActivity lobby = lobby();
        UserInfo user = UserManager.getInstance().getUser();
        assertEquals("Bầu Cua", Play.text(lobby, R.id.btnRoomExit));
        assertEquals(user.getName(), Play.text(lobby, R.id.tvHomeUserName));
        assertEquals(MoneyFormatter.format(user.getCash()), Play.text(lobby, R.id.tvHoneMyCoins));
        assertEquals("Phòng Tập Sự", Play.text(lobby, R.id.tvNameLevel));
        List<long[]> rooms = shownRooms(lobby);
        assertTrue(rooms.size() > 1);
        assertTrue(Play.texts(lobby.findViewById(R.id.rcGameType)).contains("|1.000 xu · "));
        for (int i = 1; i < rooms.size(); i++) {
            assertTrue(rooms.get(i - 1)[0] <= rooms.get(i)[0]);
        }
    }

    /** Lobby branches: the label from resources (Liêng) and a failed list showing the server's msg. */
    @Test
    public void liengLabelAndListFailure() throws Exception {
        RoomPlayActivity lobby = Play.lobby(13);
        assertEquals("Liêng", Play.text(lobby, R.id.btnRoomExit));
        lobby.onWaitingList(new JSONObject().put("mid", 1201).put("code", 0).put("msg", "Máy chủ bận"));
        assertEquals("Máy chủ bận", alert());
    }

    /** Each tier sets its title, tab and list; Refresh asks the list again. */
    @Test
    public void tierTabsAndRefresh() throws Exception {
        RoomPlayActivity lobby = lobby();
        tap(lobby, R.id.tvRoomRichest);
        Play.until(() -> firstRoom(lobby)[0] >= 10000);
        assertEquals("Phòng Đại Gia", Play.text(lobby, R.id.tvNameLevel));
        assertTrue(lobby.findViewById(R.id.tvRoomRichest).isSelected());
        assertFalse(lobby.findViewById(R.id.tvRoomProbationary).isSelected());

        tap(lobby, R.id.btnRoomVip);
        Play.until(() -> firstRoom(lobby)[0] >= 100000);
        assertTrue(lobby.findViewById(R.id.tvRoomVip).isSelected());

        tap(lobby, R.id.btnRoomSolo);
        Play.until(() -> firstRoom(lobby)[2] == 2);
        assertEquals("Phòng Solo", Play.text(lobby, R.id.tvNameLevel));

        RecyclerView.Adapter<?> before = rooms(lobby);
        tap(lobby, R.id.btnRoomRefresh);
        Play.until(() -> rooms(lobby) != before);
        assertEquals(2, shownRooms(lobby).get(0)[2]);
    }

    /** The room cell at the list position, scrolled into view (after the double-tap window of a previous touch). */
    private static View cell(RoomPlayActivity lobby, int index) {
        RecyclerView grid = (RecyclerView) lobby.findViewById(R.id.rcGameType);
        grid.scrollToPosition(index);
        Play.idle(400);
        return grid.getLayoutManager().findViewByPosition(index);
    }

    /** Touches a room cell. */
    private static void tapRoom(RoomPlayActivity lobby, int index) {
        View cell = cell(lobby, index);
        int[] at = new int[2];
        cell.getLocationInWindow(at);
        float x = at[0] + cell.getWidth() / 2f, y = at[1] + cell.getHeight() / 2f;
        long now = SystemClock.uptimeMillis();
        View root = lobby.getWindow().getDecorView();
        root.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        root.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, y, 0));
    }

    /** A room with a seat opens the table, and leaving it frees the seat; once full, the server's refusal is shown. */
    @Test
    public void tapRoomJoinsUntilFull() throws Exception {
        RoomPlayActivity lobby = lobby();
        // Earlier tables of this run may have filled the first rooms.
        int free = 0;
        while (Play.room(cell(lobby, free))[1] == Play.room(cell(lobby, free))[2]) {
            free++;
        }
        long[] room = Play.room(cell(lobby, free));
        tapRoom(lobby, free);
        TomCaActivity game = Play.next(lobby);
        assertEquals(10, game.getIntent().getIntExtra("game_id", -1));
        game.findViewById(R.id.btnPlayExit).performClick();
        RoomPlayActivity back = Play.next(game);
        int at = free;
        Play.until(() -> rooms(back) != null && rooms(back).getItemCount() > at && Play.room(cell(back, at))[1] == room[1]);
        // One tap more than the seats left; other players may take seats meanwhile.
        for (long seated = room[1]; seated <= room[2]; seated++) {
            tapRoom(back, free);
        }
        Play.until(() -> "Phòng đã đủ người.".equals(alert()));
    }

    /** Quick play and the bonus button both open a table of the lobby's game, in place of the lobby. */
    @Test
    public void quickPlayAndBonusOpenTable() throws Exception {
        RoomPlayActivity lobby = lobby();
        tap(lobby, R.id.btnQuickPlay);
        assertEquals(TomCaActivity.class.getName(), started(lobby).getComponent().getClassName());
        assertTrue(lobby.isFinishing());
        tap(lobby, R.id.btnGetBonus2);
        assertEquals(10, started(lobby).getIntExtra("game_id", -1));
    }

    private static Fragment panel(RoomPlayActivity lobby) {
        for (Fragment f : lobby.getSupportFragmentManager().getFragments()) {
            if (f instanceof RoomDetailFragment) {
                return f;
            }
        }
        return null;
    }

    /** The create panel opens over the lobby, Back closes it first, and it creates a table. */
    @Test
    public void createTablePanel() throws Exception {
        RoomPlayActivity lobby = lobby();
        tap(lobby, R.id.btnCreateTable);
        assertTrue(panel(lobby) != null);
        lobby.onBackPressed();
        Play.idle(100);
        assertTrue(panel(lobby) == null);
        assertFalse(lobby.isFinishing());

        tap(lobby, R.id.btnCreateTable);
        ((EditText) lobby.findViewById(R.id.edTableMoney)).setText("7000");
        lobby.findViewById(R.id.btnTableCreate).performClick();
        assertEquals(10, started(lobby).getIntExtra("game_id", -1));
        assertTrue(panel(lobby) == null);
    }

    /** The exit label leaves the lobby for home. */
    @Test
    public void exitLeavesLobby() throws Exception {
        RoomPlayActivity lobby = lobby();
        tap(lobby, R.id.btnRoomExit);
        assertTrue(lobby.isFinishing());
    }

    /** Avatar, add money, settings and top open their AllActionActivity screens. */
    @Test
    public void headerButtonsOpenScreens() throws Exception {
        RoomPlayActivity lobby = lobby();
        int[][] buttons = {{R.id.ivHomeAvatar, 5}, {R.id.btnRoomAddMoney, 3}, {R.id.btnRoomSetting, 1},
                {R.id.btnHoneTop, 8}};
        for (int[] b : buttons) {
            tap(lobby, b[0]);
            Intent screen = started(lobby);
            assertEquals(AllActionActivity.class.getName(), screen.getComponent().getClassName());
            assertEquals(b[1], screen.getIntExtra("screen_type", -1));
        }
    }

    /** The shop shows "in development" while disabled, and opens the fan page when enabled. */
    @Test
    public void shopAlertOrFanPage() throws Exception {
        RoomPlayActivity lobby = lobby();
        tap(lobby, R.id.btnRoomShop);
        assertEquals("Chức năng đang phát triển.", alert());
        Config.fanPageEnabled = true;
        tap(lobby, R.id.btnRoomShop);
        Intent page = started(lobby);
        assertEquals(Intent.ACTION_VIEW, page.getAction());
        assertEquals("fb://profile/0", page.getDataString());
    }
}
