/*
 * Shows the room lobby for one game and turns server replies into a room grid or a launched match.
 * onCreate reads the game id from the intent, binds the views and registers this activity as the
 * click handler for every control. Clicks then go through ClickAnimationListener, which calls back
 * into loadRoomList, setTabSelected and showRoomDetail through package-level access. Each onResume
 * requests the room list for the current roomType. The reply reaches onWaitingList, which parses
 * the pipe-separated room entries, sorts them and installs a new grid adapter. Join and start
 * replies arrive in onMatchJoin and onGameStart, which build the match-info type that fits gameId
 * and hand it to GameLauncher.
 */
package com.callevex.galaxy.card.game.activity.home;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;

import com.callevex.galaxy.card.game.adapter.RoomGridAdapter;
import com.callevex.galaxy.card.game.activity.SimpleSocialActivity;
import com.callevex.galaxy.card.game.customview.CircleImageNetworkView;
import com.callevex.galaxy.card.game.customview.TextView;
import com.callevex.galaxy.card.game.fragment.RoomDetailFragment;
import com.callevex.galaxy.card.game.fragment.MatchEventListener;
import com.callevex.galaxy.card.game.game.MyGame;
import com.callevex.galaxy.card.game.parser.MatchInfoParser;
import com.callevex.galaxy.card.game.helper.GUIManager;
import com.callevex.galaxy.card.game.request.RequestBuilder;
import com.callevex.galaxy.card.game.launcher.GameLauncher;
import com.callevex.galaxy.card.game.manager.AppConfig;
import com.callevex.galaxy.card.game.manager.UserManager;
import com.callevex.galaxy.card.game.manager.UserSession;
import com.callevex.galaxy.card.game.listener.RecyclerItemClickListener;
import com.callevex.galaxy.card.game.model.BauCuaMatchInfo;
import com.callevex.galaxy.card.game.model.RoomObject;
import com.callevex.galaxy.card.game.model.TienLenMatchInfo;
import com.callevex.galaxy.card.game.model.UserInfo;
import com.callevex.galaxy.card.game.model.XitoMatchInfo;
import com.callevex.galaxy.card.game.model.XocDiaMatchInfo;
import com.callevex.galaxy.card.game.net.MessageIds;
import com.callevex.galaxy.card.game.response.WattingRoomV2;
import com.callevex.galaxy.card.game.util.JsonMapper;
import com.callevex.galaxy.card.game.util.RandomUtil;
import com.callevex.galaxy.card.game.util.SoundManager;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import rikplay.danhbai.vip2017.R;

/**
 * Acts as the click handler for every bound control and receives the MatchEventListener callbacks
 * for server responses.
 */
public class RoomPlayActivity extends SimpleSocialActivity implements
        View.OnClickListener, MatchEventListener {

    UserInfo userInfo;
    Activity activity;
    /**
     * Comes from the game_id intent extra and is -1 when that extra is absent. It selects the exit
     * label, the zone of room-list requests, and which match-info type onGameStart and onMatchJoin
     * build. setGameId can overwrite it.
     */
    int gameId;
    String TAG = "Room";
    private TextView userNameView;
    private TextView coinsView;
    TextView levelView;
    private CircleImageNetworkView avatarView;
    private TextView exitButton;
    private Animation clickAnimation;
    private ImageView probationaryIcon;
    private ImageView richestIcon;
    private ImageView vipIcon;
    private TextView probationaryLabel;
    private TextView richestLabel;
    private TextView vipLabel;
    private ImageView soloIcon;
    private RecyclerView gameTypeList;
    ArrayList<RoomObject> roomList;
    private RoomGridAdapter roomAdapter;
    private GridLayoutManager layoutManager;
    /**
     * The current room tier. It starts at Probationary to match the tab selected in onCreate. Its
     * level and title feed the room-list requests, the level label and the room-detail panel.
     */
    RoomType roomType = RoomType.Probationary;
    private Comparator<RoomObject> roomComparator = new RoomListComparator(this);
    Handler handler = new RoomHandler(this);
    private Runnable refreshTask = new RefreshRunnable(this);

    // Lets ClickAnimationListener reach the private tab and room list helpers.
    static void selectTab(RoomPlayActivity activity, int resId) {
        activity.setTabSelected(resId);
    }

    static void requestRoomList(RoomPlayActivity activity, int gameId, int tabId, int level) {
        activity.loadRoomList(gameId, tabId, level);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.activity_room_game);
        UserSession.getInstance().refresh();
        AppConfig.getInstance().load();
        gameId = getIntent().getIntExtra("game_id", -1);
        userInfo = UserManager.getInstance().getUser();
        activity = this;
        userNameView = (TextView) this.findViewById(R.id.tvHomeUserName);
        coinsView = (TextView) this.findViewById(R.id.tvHoneMyCoins);
        avatarView = (CircleImageNetworkView) this.findViewById(R.id.ivHomeAvatar);
        exitButton = (TextView) this.findViewById(R.id.btnRoomExit);
        levelView = (TextView) this.findViewById(R.id.tvNameLevel);
        avatarView.setOnClickListener(this);

        this.findViewById(R.id.btnQuickPlay).setOnClickListener(this);
        this.findViewById(R.id.btnGetBonus2).setOnClickListener(this);
        this.findViewById(R.id.btnHoneTop).setOnClickListener(this);

        // Only the listed ids get a label; any other id leaves the exit button's text unchanged.
        switch (gameId) {
            case 1:
                exitButton.setText("Ba Cây");
                break;
            case 2:
                exitButton.setText("Xì Tố");
                break;
            case 5:
                exitButton.setText("TLMN\nĐếm Lá");
                break;
            case 7:
                exitButton.setText("TLMN\nĐếm Lá");
                break;
            case 8:
                exitButton.setText("Tiến Lên\nMiền Nam");
                break;
            case 10:
                exitButton.setText("Bầu Cua");
                break;
            case 12:
                exitButton.setText("Sâm Lốc");
                break;
            case 13:
                exitButton.setText(this.getString(R.string.title_lieng));
                break;
            case 17:
                exitButton.setText("Xóc Đĩa");
                break;
        }

        // bindViews must run before setTabSelected, which uses the tab labels that bindViews looks
        // up. setupRoomList must run before onWaitingList, because that method sets the layout
        // manager and adapter on gameTypeList.
        this.bindViews();
        this.initNoop();
        this.setupRoomList();
        this.initData();
        this.setTabSelected(R.id.tvRoomProbationary);
    }


    /**
     * First resets all three tabs to unselected and yellow, then marks only the matching label as
     * selected and white. An id with no case leaves no tab highlighted.
     */
    private void setTabSelected(int resId) {
        probationaryLabel.setSelected(false);
        richestLabel.setSelected(false);
        vipLabel.setSelected(false);

        probationaryLabel.setTextColor(getResources().getColor(R.color.yellow));
        richestLabel.setTextColor(getResources().getColor(R.color.yellow));
        vipLabel.setTextColor(getResources().getColor(R.color.yellow));
        switch (resId) {
            case R.id.tvRoomProbationary:
                probationaryLabel.setSelected(true);
                probationaryLabel.setTextColor(getResources().getColor(R.color.white));
                break;
            case R.id.tvRoomRichest:
                richestLabel.setSelected(true);
                richestLabel.setTextColor(getResources().getColor(R.color.white));
                break;
            case R.id.tvRoomVip:
                vipLabel.setSelected(true);
                vipLabel.setTextColor(getResources().getColor(R.color.white));
                break;
        }
    }

    @Override
    public void onPause() {
        super.onPause();
    }


    @Override
    public void onResume() {
        super.onResume();
        // Every resume re-registers the listeners, requests page 0 of rooms for the current type
        // and refreshes the header. This means returning from a game or another screen shows fresh
        // data. The loading indicator shown here is cleared in onWaitingList.
        registerListeners();
        sendCommand("ROOM_LIST");
        showLoading();
        loadRoomList(gameId, 0, roomType.level);
        this.updateUserHeader();
        // The sync request carries a newly generated 64-character random string. The flag is
        // cleared right after sending, so the request goes out once each time the flag is set.
        if (UserSession.getInstance().needsSync()) {
            sendRequest(RequestBuilder.buildRequest(100L, "", 3,
                    RandomUtil.randomString(64)).toString());
            UserSession.getInstance().setNeedsSync(false);

        }
    }

    @Override
    public void onClick(View v) {
        SoundManager.getInstance().play(SoundManager.CLICK);
        v.startAnimation(clickAnimation);
        clickAnimation.setAnimationListener(new ClickAnimationListener(this, v));
    }


    @Override
    public void onBackPressed() {

        // The home screen is opened only when openHomeOnBack is set and Back left the lobby (no
        // panel was closed); otherwise the default back handling is all that happens.
        super.onBackPressed();
        if (openHomeOnBack && isFinishing()) {
            Intent i = new Intent(this, HomePlayActivity.class);
            this.startActivity(i);
            this.finish();
        }
    }

    @Override
    public void setGameId(int gameId) {
        this.gameId = gameId;
    }


    /**
     * Posts refreshTask to run once after 20000 ms (20 s). Handler does not merge posts, so every
     * call adds another pending run.
     */
    final void scheduleRefresh() {
        handler.postDelayed(refreshTask, 20000);
    }

    /**
     * Builds a ROOM_LIST request with zone set to the game id, page set to tabId, version 1 and
     * the tier level; every caller shown passes page 0. For example, gameId 8 on the current tier
     * sends zone 8, page 0, v 1 and that tier's level. If building or sending throws, the error is
     * printed and no request goes out.
     */
    private void loadRoomList(int gameId, int tabId, int level) {

        JSONObject obj = new JSONObject();

        try {
            obj.put("mid", MessageIds.ROOM_LIST);
            obj.put("zone", gameId);
            obj.put("page", tabId);
            obj.put("v", 1);
            obj.put("level", level);
            this.sendRequest(obj.toString());
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    private void bindViews() {

        // Loads the animation that onClick plays on every control registered below, using the
        // MyGame instance as the context.
        clickAnimation = AnimationUtils.loadAnimation(MyGame.getInstance(), R.anim.image_click);
        probationaryIcon = (ImageView) findViewById(R.id.btnRoomProbationary);
        richestIcon = (ImageView) findViewById(R.id.btnRoomRichest);
        vipIcon = (ImageView) findViewById(R.id.btnRoomVip);
        soloIcon = (ImageView) findViewById(R.id.btnRoomSolo);
        probationaryLabel = (TextView) findViewById(R.id.tvRoomProbationary);
        richestLabel = (TextView) findViewById(R.id.tvRoomRichest);
        vipLabel = (TextView) findViewById(R.id.tvRoomVip);

        // Each tab registers both its icon and its label; ClickAnimationListener handles each pair
        // in one shared case.
        soloIcon.setOnClickListener(this);
        vipIcon.setOnClickListener(this);
        richestIcon.setOnClickListener(this);
        probationaryIcon.setOnClickListener(this);
        probationaryLabel.setOnClickListener(this);
        richestLabel.setOnClickListener(this);
        vipLabel.setOnClickListener(this);
        this.findViewById(R.id.btnRoomRefresh).setOnClickListener(this);
        this.findViewById(R.id.btnRoomExit).setOnClickListener(this);
        this.findViewById(R.id.btnCreateTable).setOnClickListener(this);
        this.findViewById(R.id.btnRoomAddMoney).setOnClickListener(this);
        this.findViewById(R.id.btnRoomSetting).setOnClickListener(this);
        this.findViewById(R.id.btnRoomShop).setOnClickListener(this);
    }

    @Override
    public void updateUserHeader() {

        // The third header slot is passed as null. The level label is set separately, from the
        // current roomType.
        GUIManager.bindUserHeader(userNameView, coinsView, null, avatarView);
        levelView.setText(roomType.title);
    }


    final void showRoomDetail() {

        // The panel is created with the current tier level and game id, so switching tabs first
        // changes which rooms it offers.
        RoomDetailFragment details = RoomDetailFragment.newInstance(roomType.level, gameId);
        FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
        ft.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN);
        // Adds the panel over the whole content view and onto the back stack, so Back removes it
        // instead of leaving the lobby.
        ft.add(android.R.id.content, details).addToBackStack(null).commit();
    }

    @Override
    public void finish() {
        try {
            // The exit transition is set before finishing. An exception from either call is logged
            // rather than thrown, and finishing is then attempted again below.
            overridePendingTransition(R.anim.diagslide_enter_back,
                    R.anim.diagslide_leave_back);
            super.finish();
        } catch (Exception x) {
            Log.e(TAG, "finish ex" + x.getMessage());
        }
        super.finish();
    }

    private void initNoop() {
    }


    private void setupRoomList() {
        // Starts with an empty list and attaches only the touch listener. The layout manager and
        // adapter are attached later, in onWaitingList.
        roomList = new ArrayList<>();
        gameTypeList = (RecyclerView) this.findViewById(R.id.rcGameType);
        gameTypeList.setHasFixedSize(true);
        gameTypeList.addOnItemTouchListener(new RecyclerItemClickListener(
                this.getActivity(),
                gameTypeList,
                new RoomItemClickListener(this)));
    }

    @Override
    public void joinRoom(String pass, int id, long money) {
        // Shows loading, then sends a join request with the user id, the room id, the password,
        // the fixed arguments shown and the room's money. onMatchJoin hides the indicator
        // whichever result comes back.
        showLoading();
        sendRequest(RequestBuilder.buildJoinRoom(this.userInfo.getId(),
                id, pass, "", 4, money).toString());
    }

    @Override
    public String getScreenName() {
        return "";

    }

    /**
     * Each list entry is a pipe-separated record of roomId|money|maxPlayer|numPlayer|playing,
     * where playing is true only when the value is 1. For example, "42|5000|4|2|1" gives room 42
     * with money 5000, 4 seats and 2 players, marked as playing. The room name is always set to
     * empty.
     */
    public ArrayList<RoomObject> parseRoomList(JSONObject ob) {

        ArrayList<RoomObject> ret = new ArrayList<>();

        WattingRoomV2 param = JsonMapper.getInstance().fromJson(ob.toString(), WattingRoomV2.class);
        // If the JSON cannot be mapped to a WattingRoomV2, the method returns an empty list.
        if (param != null) {
            // The try block wraps the whole loop. An entry with too few fields or a non-numeric
            // field stops parsing: rooms added before it are kept and the rest are dropped.
            try {
                if (param.getList().size() > 0) {
                    for (String item : param.getList()) {
                        Log.v(TAG, "parseRoomListV2-->item:" + item);
                        String spl[] = item.toString().trim().split("\\|");
                        RoomObject r = new RoomObject();
                        r.setRoomId(Long.parseLong(spl[0]));
                        r.setMaxPlayer(Integer.parseInt(spl[2]));
                        r.setNumPlayer(Integer.parseInt(spl[3]));
                        r.setPlaying(Integer.parseInt(spl[4]) == 1);
                        r.setMoney(Long.parseLong(spl[1]));
                        r.setRoomName("");
                        ret.add(r);
                    }
                }
            } catch (Exception x) {
                Log.e(TAG, "parserRoomNewVer ex" + x.getMessage());
            }
        }

        // The result is sorted with a new RoomListComparator even when the list is empty.
        Collections.sort(ret, new RoomListComparator(this));
        return ret;
    }

    /**
     * Returns this activity; setupRoomList uses it as the context for the room item touch
     * listener.
     */
    public Activity getActivity() {

        return this;
    }

    @Override
    public void onMessageArray(JSONArray msgarr) {

        // The parent class handles the whole array first. Here only messages with code 1 and mid
        // ROOM_MESSAGE are passed on. A JSON error on one message skips every message after it.
        super.onMessageArray(msgarr);
        try {
            for (int i = 0; i < msgarr.length(); i++) {

                JSONObject msg = msgarr.getJSONObject(i);
                if (msg.has("code") && msg.getInt("code") == 1) {
                    switch (msg.getInt("mid")) {

                        case MessageIds.ROOM_MESSAGE:
                            this.onRoomMessage(msg);
                            break;
                    }
                }
            }
        } catch (Exception x) {
            x.printStackTrace();
        }
    }

    @Override
    public void onWaitingList(JSONObject obj) {

        Log.v(TAG, "processMessage:GET_WAITING_LIST");
        // Loading is hidden before the code check, so it clears even when the reply is an error or
        // fails to parse.
        hideLoading();
        try {
            if (obj.getInt("code") == 1) {
                // On code 1 the grid is rebuilt from scratch each time. A new two-row horizontal
                // GridLayoutManager and a new adapter over the parsed list replace the previous
                // ones. Any other code shows the server's msg text instead.
                roomList = parseRoomList(obj);
                layoutManager = new GridLayoutManager(MyGame.getInstance(),
                        2, GridLayoutManager.HORIZONTAL, false);
                layoutManager.generateLayoutParams(new RecyclerView.LayoutParams(
                        ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT));

                gameTypeList.setLayoutManager(layoutManager);
                roomAdapter = new RoomGridAdapter(MyGame.getInstance(),
                        R.layout.item_rom_grid, roomList);
                gameTypeList.setAdapter(roomAdapter);
            } else {
                showAlert("", obj.getString("msg"));
            }
        } catch (JSONException e) {

            e.printStackTrace();

        }
    }

    /**
     * Empty by design; this lobby ignores this kind of response, as it does the other
     * onUnhandledPayload callbacks below.
     */
    @Override
    public void onUnhandledPayloadA(JSONObject obj) {

    }

    @Override
    public void onGameStart(JSONObject obj) {
        try {
            if (obj.getInt("code") == 1) {
                switch (gameId) {
                    case 1:
                    case 2:
                    case 13: {
                        XitoMatchInfo matchInfo = MatchInfoParser
                                .parseMatchStart(obj, new XitoMatchInfo());
                        GameLauncher.launch(gameId, activity, matchInfo);
                        break;
                    }
                    case 5:
                    case 7:
                    case 8:
                    case 12: {
                        TienLenMatchInfo tienlen = MatchInfoParser
                                .parseMatchStart(obj, new TienLenMatchInfo());
                        GameLauncher.launch(gameId, activity, tienlen);
                        break;
                    }
                    case 10: {
                        BauCuaMatchInfo matchInf = MatchInfoParser
                                .parseMatchStart(obj, new BauCuaMatchInfo());
                        GameLauncher.launch(gameId, activity, matchInf);
                        break;
                    }
                    case 17:
                        XocDiaMatchInfo xocdia = MatchInfoParser
                                .parseMatchStart(obj, new XocDiaMatchInfo());
                        GameLauncher.launch(gameId, activity, xocdia);
                        break;
                }
                this.hideLoading();
            } else {
                // A reply whose code is not 1 hides loading and shows the server's msg text.
                this.hideLoading();

                showAlert("",
                        obj.getString("msg"));
            }
        } catch (JSONException e) {

            e.printStackTrace();

        }
    }

    @Override
    public void onUnhandledPayloadB(JSONObject obj) {

    }

    @Override
    public void onUnhandledPayloadC(JSONObject obj) {

    }

    @Override
    public void onUnhandledPayloadD(JSONObject obj) {

    }

    @Override
    public void onMatchJoin(JSONObject obj) {

        Log.v(TAG, "MATCH_JOIN");
        this.hideLoading();
        try {
            if (obj.getInt("code") == 1) {
                Log.v(TAG, "MATCH_JOIN :" + obj.toString());
                switch (gameId) {

                    case 1:
                    case 2:
                    case 13: {
                        XitoMatchInfo matchInfo = MatchInfoParser
                                .parseMatchJoin(obj, new XitoMatchInfo());
                        GameLauncher.launch(gameId, activity, matchInfo);
                        break;
                    }
                    case 5:
                    case 7:
                    case 8:
                    case 12: {
                        TienLenMatchInfo tienlen = MatchInfoParser
                                .parseMatchJoin(obj, new TienLenMatchInfo());
                        GameLauncher.launch(gameId, activity, tienlen);
                        break;
                    }
                    case 10: {
                        BauCuaMatchInfo matchInf = MatchInfoParser
                                .parseMatchJoin(obj, new BauCuaMatchInfo());
                        GameLauncher.launch(gameId, activity, matchInf);
                        break;
                    }
                    case 17:
                        XocDiaMatchInfo xocdia = MatchInfoParser
                                .parseMatchJoin(obj, new XocDiaMatchInfo());
                        GameLauncher.launch(gameId, activity, xocdia);
                        break;
                }
                this.hideLoading();

            } else {
                this.hideLoading();
                showAlert("",
                        obj.getString("msg"));
            }
        } catch (JSONException e) {

            e.printStackTrace();

        }
    }

}
