/*
 * A two-button alert built only from its argument Bundle. The static args helper packs the texts
 * and the two requests, onCreateDialog turns them into an AlertDialog, and onClick looks up the
 * request stored for the tapped button and sends it through the host activity.
 */
package com.callevex.galaxy.card.game.dialog;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;

import com.callevex.galaxy.card.game.activity.SimpleSocialActivity;

import org.json.JSONObject;

/**
 * A Xóc Đĩa question with two answers, each of which sends its request (or nothing when it has
 * none) through the host screen; the title is optional.
 */
public class RequestDialog extends DialogFragment implements DialogInterface.OnClickListener {

    /**
     * Subclasses build their arguments here and add extra keys, such as "title", to the Bundle
     * that is returned.
     */
    static Bundle args(String message, String positive, JSONObject positiveRequest, String negative,
            JSONObject negativeRequest) {
        Bundle args = new Bundle();
        args.putString("message", message);
        args.putString("positive", positive);
        args.putString("negative", negative);
        // Each request is stored under "request" plus the button constant, so the keys become
        // "request-1" and "request-2". String.valueOf turns a null JSONObject into the text
        // "null", and onClick uses that text to mean "no request".
        args.putString("request" + DialogInterface.BUTTON_POSITIVE, String.valueOf(positiveRequest));
        args.putString("request" + DialogInterface.BUTTON_NEGATIVE, String.valueOf(negativeRequest));
        return args;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        return new AlertDialog.Builder(getActivity())
                .setTitle(getArguments().getString("title"))
                .setMessage(getArguments().getString("message"))
                .setPositiveButton(getArguments().getString("positive"), this)
                .setNegativeButton(getArguments().getString("negative"), this)
                .create();
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // which is the same button constant used as the key suffix in args. Tapping the positive
        // button (-1) therefore reads "request-1".
        String request = getArguments().getString("request" + which);
        // The host activity must be a SimpleSocialActivity, or the cast throws.
        if (!"null".equals(request)) {
            ((SimpleSocialActivity) getActivity()).sendRequest(request);
        }
    }
}
