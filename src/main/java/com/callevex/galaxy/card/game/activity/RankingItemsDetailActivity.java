/*
 * Shows one ranked player's detail on its own screen by adding a RankingItemsDetailFragment to the
 * content view, passing the launching intent's extras as its arguments.
 */
package com.callevex.galaxy.card.game.activity;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;

import com.callevex.galaxy.card.game.fragment.RankingItemsDetailFragment;

/**
 * One ranked player's detail on its own screen (narrow screens); "item_id" names the player.
 */
public class RankingItemsDetailActivity extends FragmentActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // After recreation the fragment manager restores the fragment, so adding it again would
        // put a second copy on screen.
        if (savedInstanceState == null) {
            RankingItemsDetailFragment fragment = new RankingItemsDetailFragment();
            fragment.setArguments(getIntent().getExtras());
            getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commit();
        }
    }
}
