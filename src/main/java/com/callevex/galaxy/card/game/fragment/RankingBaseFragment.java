package com.callevex.galaxy.card.game.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.callevex.galaxy.card.game.activity.SimpleSocialActivity;
import com.callevex.galaxy.card.game.config.Config;

import org.json.JSONObject;

import rikplay.danhbai.vip2017.R;

/**
 * Ranking screen frame: two tabs (type 1 and 2), a message line, the list container and, on wide
 * screens, the detail pane beside it. A tab click sets childScreenType and requests its list; the
 * host hands the answer to showTopList.
 */
public abstract class RankingBaseFragment extends BaseFragment implements View.OnClickListener {

    protected int childScreenType;
    protected TextView topPriceTab;
    protected TextView topRichTab;
    protected TextView friendMsgText;
    public boolean isTwoPane;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        childScreenType = getArguments().getInt("child_screen_type");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_ranking, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        topPriceTab = (TextView) view.findViewById(R.id.tvTopPrice);
        topRichTab = (TextView) view.findViewById(R.id.tvTopRich);
        friendMsgText = (TextView) view.findViewById(R.id.tvFriendMsg);
        topPriceTab.setOnClickListener(this);
        topRichTab.setOnClickListener(this);
        isTwoPane = Config.isWideScreen;
        view.findViewById(R.id.rankingitems_detail_container)
                .setVisibility(isTwoPane ? View.VISIBLE : View.GONE);
        setupViews();
    }

    /** The list is asked on each resume, when the host already receives the answers. */
    @Override
    public void onResume() {
        super.onResume();
        loadTopList();
    }

    @Override
    public void onClick(View v) {
        childScreenType = v == topRichTab ? 2 : 1;
        loadTopList();
    }

    public abstract void setupViews();

    /** Highlights the tab of childScreenType; subclasses then send its request. */
    protected void loadTopList() {
        topPriceTab.setSelected(childScreenType == 1);
        topRichTab.setSelected(childScreenType != 1);
    }

    public abstract void showTopList(JSONObject data);

    protected void sendRequest(String json) {
        ((SimpleSocialActivity) getActivity()).sendRequest(json);
    }

    protected Fragment findTopUserFragment() {
        return getChildFragmentManager().findFragmentByTag("top_tab");
    }
}
