/*
 * Runs the action for a clicked lobby control once its click animation has finished.
 * RoomPlayActivity.onClick plays a sound, starts the shared click animation on the view and
 * registers a new instance of this listener. onAnimationEnd then switches on the clicked view's id
 * and acts on the owner activity. It may open AllActionActivity with a screen_type extra, send a
 * quick-play or room-list request, change the owner's roomType and highlighted tab, or open the
 * fan page. Every path ends by copying the current room type's title into the owner's level label.
 */
package com.callevex.galaxy.card.game.activity.home;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.animation.Animation;

import com.callevex.galaxy.card.game.config.Config;
import com.callevex.galaxy.card.game.manager.AppConfig;
import com.callevex.galaxy.card.game.request.RequestBuilder;
import com.callevex.galaxy.card.game.util.MoneyFormatter;

import rikplay.danhbai.vip2017.R;

/**
 * Holds the activity and the view for one click. The start and repeat callbacks do nothing, so all
 * the work happens when the animation ends.
 */
class ClickAnimationListener implements Animation.AnimationListener {

    final RoomPlayActivity owner;
    final View clickedView;

    ClickAnimationListener(RoomPlayActivity owner, View clickedView) {

        this.owner = owner;
        this.clickedView = clickedView;
    }

    @Override
    public void onAnimationStart(Animation animation) {
    }

    @Override
    public void onAnimationEnd(Animation animation) {

        // bun2 starts out empty. Each branch that uses a Bundle replaces it with a fresh one
        // before filling it, so extras never carry over from one case to another.
        Bundle bun2 = new Bundle();
        Intent profileIntent = null;
        switch (this.clickedView.getId()) {

            case R.id.ivHomeAvatar:


                // The avatar sets screen_type as a direct extra, while the other screens pass it
                // inside a Bundle. Both end up in the intent's extras under the same key.
                profileIntent = new Intent(
                        owner, AllActionActivity.class);
                profileIntent.putExtra(
                        "screen_type", 5);
                owner.startActivity(profileIntent);

                break;

            case R.id.btnGetBonus2:
            case R.id.btnQuickPlay:
                // Both buttons send the same quick-play request, built from the current user id
                // and the lobby's gameId.
                owner.sendRequest(RequestBuilder.buildQuickPlay(
                        owner.userInfo.getId(), owner.gameId).toString());

                break;

            case R.id.btnRoomExit:
                owner.onBackPressed();
                break;

            case R.id.tvRoomProbationary:
            case R.id.btnRoomProbationary:
                // Each tab first stores the new room type, so the request below and the label
                // update at the end use its level and title. A tab's label and its icon share one
                // case, so either one highlights the same tab.
                owner.roomType = RoomType.Probationary;
                RoomPlayActivity.requestRoomList(owner, owner.gameId, 0, owner.roomType.level);
                RoomPlayActivity.selectTab(owner, R.id.tvRoomProbationary);
                break;
            case R.id.tvRoomRichest:
            case R.id.btnRoomRichest:
                owner.roomType = RoomType.Richest;
                RoomPlayActivity.requestRoomList(owner, owner.gameId, 0, owner.roomType.level);
                RoomPlayActivity.selectTab(owner, R.id.tvRoomRichest);
                break;
            case R.id.tvRoomVip:
            case R.id.btnRoomVip:
                owner.roomType = RoomType.Vip;
                RoomPlayActivity.requestRoomList(owner, owner.gameId, 0, owner.roomType.level);
                RoomPlayActivity.selectTab(owner, R.id.tvRoomVip);
                break;
            case R.id.btnRoomSolo:
                // Solo changes the room type and reloads the rooms but never calls selectTab, so
                // the tab that was highlighted before stays highlighted.
                owner.roomType = RoomType.Solo;
                RoomPlayActivity.requestRoomList(owner, owner.gameId, 0, owner.roomType.level);
                break;
            case R.id.btnRoomRefresh:
                // Refresh reloads the first page for whatever room type is current.
                RoomPlayActivity.requestRoomList(owner, owner.gameId, 0, owner.roomType.level);
                break;
            case R.id.btnRoomAddMoney:

                Intent i = new Intent(owner, AllActionActivity.class);
                bun2 = new Bundle();
                bun2.putInt("screen_type", 3);
                i.putExtras(bun2);
                owner.startActivity(i);
                break;
            case R.id.btnRoomShop:
                // The fan page opens if either flag is set; if both are off, an alert is shown
                // instead.
                if (Config.shopEnabled
                        || Config.fanPageEnabled) {
                    try {

                        Intent k = MoneyFormatter.getFanPageIntent(AppConfig.getInstance()
                                .getConfig().getFanPage());
                        owner.startActivity(k);



                    } catch (ActivityNotFoundException e) {

                        String url = "http://touch.facebook.com/pages/x/"
                                + AppConfig.getInstance().getConfig().getFanPage().replace("fb://profile/", "");
                        Intent j = new Intent(Intent.ACTION_VIEW, Uri
                                .parse(url));
                        owner.startActivity(j);
                    }

                } else {
                    owner.showAlert("",
                            "Chức năng đang phát triển.");
                }
                break;

            case R.id.btnRoomSetting: {
                bun2 = new Bundle();
                bun2.putInt("screen_type", 1);
                Intent s = new Intent(owner, AllActionActivity.class);
                s.putExtras(bun2);
                owner.startActivity(s);
                break;
            }

            case R.id.btnCreateTable: {
                // Opens the room-detail panel for the current room type; see
                // RoomPlayActivity.showRoomDetail.
                owner.showRoomDetail();
                break;
            }

            case R.id.btnHoneTop: {
                bun2 = new Bundle();
                bun2.putInt("screen_type", 8);
                Intent it6 = new Intent(owner, AllActionActivity.class);
                it6.putExtras(bun2);
                owner.startActivity(it6);
                break;
            }
        }
        // This runs after every case, including ids that have no case, so the label matches
        // roomType even when this click changed it.
        owner.levelView.setText(owner.roomType.title);
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
    }

}
