/*
 * Picks one lobby screen from the "screen_type" extra, which defaults to 5. Type 8 adds the
 * ranking fragment and type 1 shows the vibration setting. Every other type shows the profile
 * layout, with the buy button visible only for type 3. On resume it re-registers listeners and
 * refreshes the header. A click on the buy button runs a purchase and sends a paid token to the
 * server. Ranking results arrive through onTopList and go to the fragment tagged "ranking".
 */
package com.callevex.galaxy.card.game.activity.home;

import android.os.Bundle;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;

import com.callevex.galaxy.card.game.activity.SimpleSocialActivity;
import com.callevex.galaxy.card.game.billing.BillingService;
import com.callevex.galaxy.card.game.customview.CircleImageNetworkView;
import com.callevex.galaxy.card.game.fragment.RankingBaseFragment;
import com.callevex.galaxy.card.game.helper.GUIManager;
import com.callevex.galaxy.card.game.manager.SettingsManager;
import com.callevex.galaxy.card.game.ranking.RankingTabFragment;
import com.callevex.galaxy.card.game.request.RequestBuilder;

import org.json.JSONObject;

import rikplay.danhbai.vip2017.R;

/**
 * The lobby's other screens, by "screen_type": 8 ranking, 1 settings, 3 add money, 5 profile.
 */
public class AllActionActivity extends SimpleSocialActivity implements View.OnClickListener,
        CompoundButton.OnCheckedChangeListener {

    /** The one coin pack the add-money screen sells. */
    static final String COIN_PACK = "xu_100000";
    private int screenType;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        screenType = getIntent().getIntExtra("screen_type", 5);
        switch (screenType) {
            case 8:
                // Only on a fresh start: after recreation the fragment manager restores the
                // ranking fragment, so adding it again would stack a second copy.
                if (savedInstanceState == null) {
                    getSupportFragmentManager().beginTransaction()
                            .add(android.R.id.content, RankingTabFragment.newInstance(1), "ranking").commit();
                }
                break;
            case 1:
                setContentView(R.layout.screen_settings);
                CheckBox vibration = (CheckBox) findViewById(R.id.cbVibration);
                vibration.setChecked(SettingsManager.getInstance().isVibrationEnabled());
                vibration.setOnCheckedChangeListener(this);
                break;
            default:
                setContentView(R.layout.screen_profile);
                View buy = findViewById(R.id.btnBuyCoins);
                // The listener is attached on every default screen, but the button shows only for
                // type 3, so only the add-money screen can start a purchase.
                buy.setVisibility(screenType == 3 ? View.VISIBLE : View.GONE);
                buy.setOnClickListener(this);
                break;
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        registerListeners();
        updateUserHeader();
    }

    @Override
    public void updateUserHeader() {
        // Only types 3 and 5 bind the header; other types that fall to the profile layout, such as
        // 7, leave it unbound.
        if (screenType == 3 || screenType == 5) {
            GUIManager.bindUserHeader((TextView) findViewById(R.id.tvUserName),
                    (TextView) findViewById(R.id.tvUserCoins), null,
                    (CircleImageNetworkView) findViewById(R.id.ivUserAvatar));
        }
    }

    @Override
    public void onCheckedChanged(CompoundButton button, boolean checked) {
        SettingsManager.getInstance().setVibrationEnabled(checked);
    }

    /** Buys the coin pack; only a paid purchase goes to the server to be credited. */
    @Override
    public void onClick(View v) {
        String token = BillingService.purchase(this, COIN_PACK);
        if (token == null) {
            // A null token means nothing was paid, so the server is not asked to credit anything.
            showAlert("", getString(R.string.purchase_unpaid));
        } else {
            sendRequest(RequestBuilder.buildTopUp(COIN_PACK, token).toString());
        }
    }

    /**
     * Expects the "ranking" fragment to have been added, which happens only for screen type 8.
     */
    @Override
    public void onTopList(JSONObject obj) {
        ((RankingBaseFragment) getSupportFragmentManager().findFragmentByTag("ranking")).showTopList(obj);
    }
}
