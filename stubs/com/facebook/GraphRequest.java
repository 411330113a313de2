/*
 * Stand-in for the Facebook SDK's GraphRequest, part of the Facebook SDK stand-in. The Graph API
 * cannot be reached here: a "me" request answers, on the main thread, from the token it was given,
 * with an object holding only its user id.
 */
package com.facebook;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import org.json.JSONException;
import org.json.JSONObject;

public class GraphRequest {
    private final AccessToken accessToken;
    private final GraphJSONObjectCallback callback;

    public interface GraphJSONObjectCallback {
        void onCompleted(JSONObject object, GraphResponse response);
    }

    private GraphRequest(AccessToken accessToken, GraphJSONObjectCallback callback) {
        this.accessToken = accessToken;
        this.callback = callback;
    }

    public static GraphRequest newMeRequest(AccessToken accessToken, GraphJSONObjectCallback callback) {
        return new GraphRequest(accessToken, callback);
    }

    /** The Graph API is not reached, so the requested fields change nothing. */
    public void setParameters(Bundle parameters) {
    }

    public void executeAsync() {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            public void run() {
                try {
                    callback.onCompleted(new JSONObject().put("id", accessToken.getUserId()), new GraphResponse(null));
                } catch (JSONException e) {
                    callback.onCompleted(null, new GraphResponse(new FacebookException(e.getMessage())));
                }
            }
        });
    }
}
