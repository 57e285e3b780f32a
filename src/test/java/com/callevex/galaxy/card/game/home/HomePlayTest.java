/*
 * Boots the home screen, checks that the header shows the user's guest name and cash (1000000
 * grouped as "1.000.000 xu"), then taps the lobby entry and follows the started activity into the
 * lobby.
 */
package com.callevex.galaxy.card.game.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.callevex.galaxy.card.game.Play;
import com.callevex.galaxy.card.game.activity.home.HomePlayActivity;
import com.callevex.galaxy.card.game.activity.home.RoomPlayActivity;
import com.callevex.galaxy.card.game.manager.UserManager;
import com.callevex.galaxy.card.game.model.UserInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import rikplay.danhbai.vip2017.R;

@RunWith(RobolectricTestRunner.class)
public class HomePlayTest {

    /** The launcher connects, shows the user the server sent (money grouped) and opens the chosen lobby. */
    @Test
    public void startShowsServerUserAndOpensLobby() throws Exception {
        HomePlayActivity home = Play.home();
        UserInfo user = UserManager.getInstance().getUser();
        assertTrue(user.getName().startsWith("Khách"));
        assertEquals(user.getName() + " — 1.000.000 xu", Play.text(home, R.id.tvHomeUser));

        // The lobby entry is found by its view tag, the game id 10, which the started lobby must
        // carry as its game_id extra.
        home.getWindow().getDecorView().findViewWithTag(10).performClick();
        RoomPlayActivity lobby = Play.next(home);
        assertEquals(10, lobby.getIntent().getIntExtra("game_id", -1));
    }
}
