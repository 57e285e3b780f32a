package com.callevex.galaxy.card.game.helper;

import android.widget.TextView;

import com.callevex.galaxy.card.game.customview.CircleImageNetworkView;
import com.callevex.galaxy.card.game.manager.UserManager;
import com.callevex.galaxy.card.game.model.UserInfo;
import com.callevex.galaxy.card.game.util.MoneyFormatter;

/**
 * Fills the user header views from the user the server sent.
 */
public class GUIManager {

    /**
     * The server sends no level and no avatar picture, so levelView is left as it is (callers
     * pass null) and the avatar keeps its placeholder.
     */
    public static void bindUserHeader(TextView nameView, TextView coinsView, TextView levelView,
                                      CircleImageNetworkView avatarView) {
        UserInfo user = UserManager.getInstance().getUser();
        nameView.setText(user.getName());
        coinsView.setText(MoneyFormatter.format(user.getCash()));
    }
}
