/*
 * Lobby start screen that builds one button per entry of game_names and tags each with the id at
 * the same index of game_ids, then opens the server connection. On resume it re-registers
 * listeners and shows the stored user's name and formatted cash. A tap starts the room list screen
 * with the tapped button's id as "game_id".
 */
package com.callevex.galaxy.card.game.activity.home;

import android.content.Intent;
import android.content.res.TypedArray;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.callevex.galaxy.card.game.activity.SimpleSocialActivity;
import com.callevex.galaxy.card.game.game.MyGame;
import com.callevex.galaxy.card.game.manager.UserManager;
import com.callevex.galaxy.card.game.model.UserInfo;
import com.callevex.galaxy.card.game.util.MoneyFormatter;

import rikplay.danhbai.vip2017.R;

/**
 * The start: connects to the game server, shows the user it sent and one button per game; a
 * button opens that game's lobby.
 */
public class HomePlayActivity extends SimpleSocialActivity implements View.OnClickListener {

    private TextView userView;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_home_play);
        userView = (TextView) findViewById(R.id.tvHomeUser);
        ViewGroup games = (ViewGroup) findViewById(R.id.glHomeGames);
        TypedArray ids = getResources().obtainTypedArray(R.array.game_ids);
        String[] names = getResources().getStringArray(R.array.game_names);
        for (int i = 0; i < names.length; i++) {
            Button button = new Button(this);
            button.setText(names[i]);
            button.setTag(ids.getInt(i, -1));
            // A missing id entry falls back to -1, which then travels as the game_id extra; for
            // example, three names and two ids give the third button -1.
            button.setOnClickListener(this);
            games.addView(button);
        }
        ids.recycle();
        MyGame.getInstance().getConnection().connect();
    }

    @Override
    public void onResume() {
        super.onResume();
        registerListeners();
        updateUserHeader();
    }

    @Override
    public void updateUserHeader() {
        UserInfo user = UserManager.getInstance().getUser();
        // Until the server has sent a user, the label keeps its earlier text.
        if (user != null) {
            userView.setText(getString(R.string.home_user, user.getName(), MoneyFormatter.format(user.getCash())));
        }
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent(this, RoomPlayActivity.class);
        intent.putExtra("game_id", (Integer) v.getTag());
        startActivity(intent);
    }
}
