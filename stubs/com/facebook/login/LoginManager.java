/*
 * Stand-in for the Facebook SDK's LoginManager, part of the Facebook SDK stand-in (sign-in services
 * are not rebuilt here). The login screen is whatever answers the intent it starts: RESULT_OK with
 * the extras "user_id", "access_token" and "expires" (epoch milliseconds) is a login, RESULT_CANCELED
 * a cancel, and an "error" extra an error.
 */
package com.facebook.login;

import android.app.Activity;
import android.content.Intent;

import com.facebook.AccessToken;
import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Date;

public class LoginManager {
    public static final String ACTION_LOGIN = "com.facebook.LOGIN";
    public static final int LOGIN_REQUEST_CODE = 7001;

    private static LoginManager instance;

    private DefaultAudience defaultAudience = DefaultAudience.FRIENDS;
    private LoginBehavior loginBehavior = LoginBehavior.NATIVE_WITH_FALLBACK;

    public static synchronized LoginManager getInstance() {
        if (instance == null) {
            instance = new LoginManager();
        }
        return instance;
    }

    public void registerCallback(CallbackManager callbackManager, final FacebookCallback<LoginResult> callback) {
        callbackManager.registerCallback(LOGIN_REQUEST_CODE, new CallbackManager.Callback() {
            public void onActivityResult(int resultCode, Intent data) {
                onLoginResult(resultCode, data, callback);
            }
        });
    }

    private void onLoginResult(int resultCode, Intent data, FacebookCallback<LoginResult> callback) {
        if (data != null && data.getStringExtra("error") != null) {
            callback.onError(new FacebookException(data.getStringExtra("error")));
        } else if (resultCode == Activity.RESULT_CANCELED) {
            callback.onCancel();
        } else if (resultCode == Activity.RESULT_OK && data != null && data.getStringExtra("access_token") != null) {
            AccessToken token = new AccessToken(data.getStringExtra("access_token"),
                    data.getStringExtra("user_id"), new Date(data.getLongExtra("expires", 0L)));
            AccessToken.setCurrentAccessToken(token);
            // This LoginResult carries nothing, unlike the Facebook SDK's, which holds the new
            // access token and the granted permissions.
            callback.onSuccess(new LoginResult());
        } else {
            callback.onError(new FacebookException("login result " + resultCode + " holds no token"));
        }
    }

    /**
     * Only the permissions go into the intent. The stored audience and login behavior are never
     * read, unlike in the Facebook SDK, where they shape the login request.
     */
    public void logInWithReadPermissions(Activity activity, Collection<String> permissions) {
        Intent intent = new Intent(ACTION_LOGIN)
                .putStringArrayListExtra("permissions", new ArrayList<String>(permissions));
        activity.startActivityForResult(intent, LOGIN_REQUEST_CODE);
    }

    public void logOut() {
        AccessToken.setCurrentAccessToken(null);
    }

    public DefaultAudience getDefaultAudience() {
        return defaultAudience;
    }

    public LoginManager setDefaultAudience(DefaultAudience defaultAudience) {
        this.defaultAudience = defaultAudience;
        return this;
    }

    public LoginBehavior getLoginBehavior() {
        return loginBehavior;
    }

    public LoginManager setLoginBehavior(LoginBehavior loginBehavior) {
        this.loginBehavior = loginBehavior;
        return this;
    }
}
