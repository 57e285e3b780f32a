package com.callevex.galaxy.card.game.fragment;

import android.support.v4.app.Fragment;

import com.callevex.galaxy.card.game.util.JsonMapper;

/**
 * Base of the app's fragments: maps server JSON to its response classes.
 */
public class BaseFragment extends Fragment {

    protected <T> T parseJson(String json, Class<T> cls) {
        return JsonMapper.getInstance().fromJson(json, cls);
    }
}
