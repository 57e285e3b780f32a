/*
 * Ranking tab screen that labels its two tabs, asks for a top list and shows the JSON reply in a
 * child TopUserListFragment. loadTopList sends a request built from the base class's
 * childScreenType, and showTopList takes the reply and either creates the child list on the first
 * reply or pushes the new data into the list that is already there.
 */
package com.callevex.galaxy.card.game.ranking;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.RelativeLayout;

import com.callevex.galaxy.card.game.config.Config;
import com.callevex.galaxy.card.game.fragment.RankingBaseFragment;
import com.callevex.galaxy.card.game.request.RequestBuilder;

import org.json.JSONObject;

import rikplay.danhbai.vip2017.R;

public class RankingTabFragment extends RankingBaseFragment{
	
	/**
	 * Stores the screen type in the fragment arguments under "child_screen_type".
	 */
	public static RankingTabFragment newInstance(int childScreenType) {
		RankingTabFragment fragment = new RankingTabFragment();
		Bundle args = new Bundle(); 
		args.putInt("child_screen_type", childScreenType);
		fragment.setArguments(args);
		return fragment;
	}
	
	@Override
	public void setupViews() {
		
		topPriceTab.setText("TOP ĐẠI GIA");
		// friendMsgText gets its text but is hidden right after, so it takes no layout space on
		// this tab.
		friendMsgText.setText(getString(R.string.friend_msg));
		topRichTab.setText("TOP CAO THỦ");
		friendMsgText.setVisibility(View.GONE);
		// On wide screens the second tab stops hugging the parent's right edge and sits just after
		// the first tab instead; passing 0 as the anchor to addRule clears the ALIGN_PARENT_RIGHT
		// rule.
		if(Config.isWideScreen) {
			RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams)topRichTab.getLayoutParams();
			params.addRule(RelativeLayout.RIGHT_OF, topPriceTab.getId());
			params.addRule(RelativeLayout.END_OF, topPriceTab.getId());
			params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, 0);
		}
		// The first tab starts out selected.
		topPriceTab.setSelected(true);
	}
	
	@Override
	protected void loadTopList() {
		super.loadTopList();
		
		// screen type 3 uses the request of type 2
		if(childScreenType == 3) {
			sendRequest(RequestBuilder.build(childScreenType - 1).toString());
		} else {
			sendRequest(RequestBuilder.build(childScreenType).toString());
		}
	}
	
	public void showTopList(JSONObject data) {
		
		// The child list is created only once; later replies update it in place so its ListView
		// and adapter are reused. If the found fragment is some other type, neither branch runs
		// and the data is dropped.
		Fragment fragment  = findTopUserFragment();
		if(fragment == null) {
			TopUserListFragment topFragment = TopUserListFragment.newInstance(data.toString());
			getChildFragmentManager().beginTransaction().replace(R.id.containerSetting, topFragment, "top_tab").commit();
		} else if(fragment != null && fragment instanceof TopUserListFragment) {
			((TopUserListFragment)fragment).updateTopUsers(data);
		} 
	}
	
	
}
