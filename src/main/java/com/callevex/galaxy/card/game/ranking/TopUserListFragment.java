/*
 * Shows a ranked list of users taken from a JSON reply. The first reply comes in as a string
 * argument, is parsed in onViewCreated into a TopUserResponse, copied into a list, sorted and
 * bound to a ListView through RankingItemsAdapter. Later replies come in through updateTopUsers,
 * which parses, copies and sorts again and hands the new list to the same adapter. updateTopUsers
 * needs onViewCreated to have run first, because adapter stays null until then.
 */
package com.callevex.galaxy.card.game.ranking;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.callevex.galaxy.card.game.activity.RankingItemsAdapter;
import com.callevex.galaxy.card.game.fragment.BaseFragment;
import com.callevex.galaxy.card.game.game.MyGame;
import com.callevex.galaxy.card.game.response.ranking.TopUserResponse;
import com.callevex.galaxy.card.game.response.ranking.UserTop;

import java.util.ArrayList;
import java.util.Collections;

import org.json.JSONObject;

import rikplay.danhbai.vip2017.R;

public class TopUserListFragment extends BaseFragment {
	
	/**
	 * Raw JSON from the arguments, kept until the view exists and parsed there.
	 */
	private String responseJson;
	
	private ListView listView;
	
	private RankingItemsAdapter adapter;
	/**
	 * The sorted list the adapter currently shows; replaced on each update.
	 */
	ArrayList<UserTop> topUsers;

	public static TopUserListFragment newInstance(String value) {
		TopUserListFragment fragment = new TopUserListFragment();
		Bundle args = new Bundle(); 
		args.putString("response", value);
		fragment.setArguments(args);
		return fragment;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		if (getArguments() != null) {
			responseJson = getArguments().getString("response");
	    }
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// Inflate the layout for this fragment
		return inflater.inflate(R.layout.fragment_top, container, false);
	}
	
	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		listView = (ListView) getView().findViewById(R.id.lvTop);
		// If the "response" argument was missing, responseJson is null here and whatever parseJson
		// does with null decides what happens next.
		TopUserResponse response = parseJson(responseJson, TopUserResponse.class);
		// Copying into a new ArrayList lets the sort reorder its own list instead of the one held
		// by the response.
		topUsers = new ArrayList<UserTop>(response.getList());
		Collections.sort(topUsers, new TopUserComparator(this));
		adapter = new RankingItemsAdapter(MyGame.getInstance(), R.layout.item_ranking_top, topUsers);
		listView.setAdapter(adapter);
		// The click listener gets this fragment so it can reach the list and its context.
		listView.setOnItemClickListener(new TopUserItemClickListener(this));
	}

	public void updateTopUsers(JSONObject data) {
		TopUserResponse  response = parseJson(data.toString(), TopUserResponse.class);
		// A fresh list is built each time rather than changing the old one in place.
		topUsers = new ArrayList<UserTop>(response.getList());
		Collections.sort(topUsers, new TopUserOrderComparator(this));
		// The adapter is handed the new sorted list and redraws from it.
		adapter.updateData(topUsers);
	}
	
}
