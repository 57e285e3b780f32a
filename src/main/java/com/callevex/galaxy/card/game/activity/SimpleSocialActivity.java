package com.callevex.galaxy.card.game.activity;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.support.v4.app.FragmentActivity;
import android.util.Log;
import android.widget.Toast;

import com.callevex.galaxy.card.game.game.MyGame;
import com.callevex.galaxy.card.game.manager.UserManager;
import com.callevex.galaxy.card.game.model.UserInfo;
import com.callevex.galaxy.card.game.net.MessageIds;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import rikplay.danhbai.vip2017.R;

/**
 * Base of every screen that talks to the game server: sends requests, shows loading and alerts,
 * and hands each server message to the hook for its "mid".
 */
public abstract class SimpleSocialActivity extends FragmentActivity {

    private static final String TAG = "SimpleSocialActivity";

    /** When set, Back from the lobby opens the home screen. */
    protected boolean openHomeOnBack;
    private ProgressDialog loading;

    public void sendRequest(String json) {
        MyGame.getInstance().getConnection().send(json);
    }

    /** Tells the server which list this screen shows. */
    protected void sendCommand(String cmd) {
        try {
            sendRequest(new JSONObject().put("mid", MessageIds.COMMAND).put("cmd", cmd).toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /** From now on this screen receives the server's messages. */
    protected void registerListeners() {
        MyGame.getInstance().getConnection().setListener(this);
    }

    protected void initData() {
    }

    protected void showLoading() {
        if (loading == null) {
            loading = new ProgressDialog(this);
            loading.setMessage(getString(R.string.loading));
        }
        loading.show();
    }

    protected void hideLoading() {
        if (loading != null) {
            loading.dismiss();
        }
    }

    public void showAlert(String title, String message) {
        new AlertDialog.Builder(this).setTitle(title).setMessage(message)
                .setPositiveButton(R.string.ok, null).show();
    }

    /** Hands each message of a server line to the hook for its mid. */
    public void onMessageArray(JSONArray messages) {
        for (int i = 0; i < messages.length(); i++) {
            JSONObject msg = messages.optJSONObject(i);
            if (msg == null) {
                continue;
            }
            try {
                switch (msg.optInt("mid")) {
                    case MessageIds.LOGIN:
                    case MessageIds.USER:
                        if (msg.optInt("code") == 1) {
                            UserManager.getInstance().setUser(new UserInfo(msg.getLong("id"),
                                    msg.getString("name"), msg.getLong("cash")));
                            updateUserHeader();
                        } else {
                            showAlert("", msg.optString("msg"));
                        }
                        break;
                    case MessageIds.ROOM_LIST:
                        onWaitingList(msg);
                        break;
                    case MessageIds.ROOM_MESSAGE:
                        // The lobby handles its room messages itself.
                        break;
                    case MessageIds.JOIN_ROOM:
                        onMatchJoin(msg);
                        break;
                    case MessageIds.QUICK_PLAY:
                    case MessageIds.CREATE_TABLE:
                        onGameStart(msg);
                        break;
                    case MessageIds.RANKING:
                        onTopList(msg);
                        break;
                    default:
                        onGameMessage(msg);
                        break;
                }
            } catch (Exception e) {
                Log.e(TAG, "onMessageArray " + msg, e);
            }
        }
    }

    /** A notice for the room; its text is shown briefly. */
    public void onRoomMessage(JSONObject msg) {
        Toast.makeText(this, msg.optString("msg"), Toast.LENGTH_LONG).show();
    }

    public void updateUserHeader() {
    }

    public String getScreenName() {
        return "";
    }

    public void onWaitingList(JSONObject obj) {
    }

    public void onGameStart(JSONObject obj) {
    }

    public void onMatchJoin(JSONObject obj) {
    }

    public void onTopList(JSONObject obj) {
    }

    /** Every message that is not the lobby's; the game screens take theirs here. */
    public void onGameMessage(JSONObject obj) {
    }

    public void onUnhandledPayloadA(JSONObject obj) {
    }

    public void onUnhandledPayloadB(JSONObject obj) {
    }

    public void onUnhandledPayloadC(JSONObject obj) {
    }

    public void onUnhandledPayloadD(JSONObject obj) {
    }
}
