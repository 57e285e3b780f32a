package com.callevex.galaxy.card.game;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.callevex.galaxy.card.game.activity.home.HomePlayActivity;
import com.callevex.galaxy.card.game.game.MyGame;
import com.callevex.galaxy.card.game.manager.UserManager;
import com.callevex.galaxy.card.game.net.GameConnection;
import com.callevex.galaxy.card.game.stub.StubServer;

import org.robolectric.Robolectric;

import java.time.Duration;
import java.util.function.BooleanSupplier;

import rikplay.danhbai.vip2017.R;

/**
 * Walks the app from its start against the stand-in server: home, a game's lobby, a table.
 */
public final class Play {

    private static GameConnection last;

    private Play() {
    }

    /** Runs the main thread, 50 ms of app time per step, until the condition holds (30 s at most). */
    public static void until(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 30000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out waiting");
            }
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    /** Lets the main thread run for the given app time (animations, delayed posts). */
    public static void idle(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    /** Starts the stand-in server (once per JVM) and the launcher, and waits for the user. */
    public static HomePlayActivity home() throws Exception {
        MyGame app = MyGame.getInstance();
        StubServer.start(app.getString(R.string.server_host), app.getResources().getInteger(R.integer.server_port));
        if (last != null && last != app.getConnection()) {
            last.close();
        }
        last = app.getConnection();
        UserManager.getInstance().setUser(null);
        HomePlayActivity home = Robolectric.buildActivity(HomePlayActivity.class).setup().get();
        until(() -> UserManager.getInstance().getUser() != null);
        return home;
    }

    /** From the start, opens the lobby of the game by tapping its button. */
    public static <T extends Activity> T lobby(int gameId) throws Exception {
        HomePlayActivity home = home();
        home.getWindow().getDecorView().findViewWithTag(gameId).performClick();
        return next(home);
    }

    /** From the start, opens a table of the game by quick play in its lobby. */
    public static <T extends Activity> T table(int gameId) throws Exception {
        Activity lobby = lobby(gameId);
        lobby.findViewById(R.id.btnQuickPlay).performClick();
        return next(lobby);
    }

    /** Waits for the activity that `from` starts next, and starts it. */
    @SuppressWarnings("unchecked")
    public static <T extends Activity> T next(Activity from) throws Exception {
        final Intent[] started = new Intent[1];
        until(() -> (started[0] = shadowOf(from).getNextStartedActivity()) != null);
        Class<T> cls = (Class<T>) Class.forName(started[0].getComponent().getClassName());
        return Robolectric.buildActivity(cls, started[0]).setup().get();
    }

    /** The text of a TextView of the activity. */
    public static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /** A lobby room cell as {stake, seated, seats}. */
    public static long[] room(View cell) {
        String[] info = ((TextView) cell.findViewById(R.id.tvRoomInfo)).getText().toString().replace(".", "").split("\\D+");
        return new long[] {Long.parseLong(info[0]), Long.parseLong(info[1]), Long.parseLong(info[2])};
    }

    /** Whether the view is shown. */
    public static boolean shown(Activity activity, int id) {
        return activity.findViewById(id).getVisibility() == View.VISIBLE;
    }

    /** Every text shown under the view. */
    public static String texts(View view) {
        if (view instanceof TextView) {
            return view.getVisibility() == View.VISIBLE ? ((TextView) view).getText() + "|" : "";
        }
        StringBuilder all = new StringBuilder();
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            all.append(texts(((ViewGroup) view).getChildAt(i)));
        }
        return all.toString();
    }
}
