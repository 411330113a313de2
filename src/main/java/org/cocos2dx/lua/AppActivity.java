/*
 * Connects a Lua game running on Cocos2d-x to Google and Facebook sign-in, Google Play Billing,
 * and Facebook and AppsFlyer event tracking. Lua calls the static SDK_ methods. These store Lua
 * callback handles and the login provider tag in static fields, then post a command code to
 * m_handler. The handler is created in onCreate on the main thread, so login, logout, pay and exit
 * run on the UI thread. Results go back to Lua on the GL thread as JSON or status strings through
 * Cocos2dxLuaJavaBridge, and each callback handle is then released. onCreate must run before any
 * SDK_ call, because m_handler, instance and context are assigned there and the static methods
 * read them.
 */
package org.cocos2dx.lua;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.util.Base64;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.multidex.MultiDex;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingClientStateListener;
import com.android.billingclient.api.BillingFlowParams;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.ConsumeParams;
import com.android.billingclient.api.ConsumeResponseListener;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.PurchasesUpdatedListener;
import com.android.billingclient.api.SkuDetails;
import com.android.billingclient.api.SkuDetailsParams;
import com.android.billingclient.api.SkuDetailsResponseListener;
import com.appsflyer.AppsFlyerLib;
import com.appsflyer.AppsFlyerTrackingRequestListener;
import com.facebook.AccessToken;
import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.GraphRequest;
import com.facebook.GraphResponse;
import com.facebook.appevents.AppEventsLogger;
import com.facebook.login.LoginManager;
import com.facebook.login.LoginResult;
import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.auth.api.signin.GoogleSignInClient;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;

import java.io.File;
import java.math.BigDecimal;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Currency;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.cocos2dx.lib.Cocos2dxActivity;
import org.cocos2dx.lib.Cocos2dxLuaJavaBridge;
import org.json.JSONException;
import org.json.JSONObject;

public class AppActivity extends Cocos2dxActivity implements PurchasesUpdatedListener, BillingClientStateListener{

    /**
     * Request code passed to startActivityForResult by googleSignIn; onActivityResult matches it
     * to pick out the Google sign-in result.
     */
    private static final int RC_SIGN_IN = 9001;
    private static final String TAG = "MoDouSDK";

    /**
     * Command codes carried in Message.what to m_handler. CMD_VsersionUpdate has no case in
     * handleMessage, so such a message reaches default and is ignored.
     */
    public static final int CMD_LOGIN = 10;
    public static final int CMD_LOGOUT = 20;
    public static final int CMD_Purchase = 30;
    public static final int CMD_VsersionUpdate = 40;
    public static final int CMD_EXIT = 50;
    public static final int CMD_PaySuccess = 60;
    public static final int CMD_PayFail = 70;

    /**
     * 处理SDK命令消息的Handler
     */
    public static Handler m_handler;
    /**
     * Google account kept between handleSignInResult and LoginCheck. LoginCheck sets it back to
     * null after reporting, so the next Google login() starts a fresh sign-in intent.
     */
    public GoogleSignInAccount userInfo = null;
    private GoogleSignInClient mGoogleSignInClient;
    private BillingClient billingClient;
    private CallbackManager mCallbackManager;

    /**
     * Static Facebook events logger created by initEventLog. The static tracking methods use it
     * only while loginTag is "facebook".
     */
    private static AppEventsLogger logger;
    /**
     * Set by pay from the "iosId" field. querySkuDetails uses it both to build the query and to
     * pick the matching SkuDetails from the response.
     */
    private String productID = "";
    /**
     * Set first thing after super.onCreate; the OBB check, the dialog and every GL-thread callback
     * reach the activity through it.
     */
    static private AppActivity instance = null;

    private static Context context;
    public static String device_imei = "";
    public static String device_mac = "";
    public static String device_name = "";
    public static String device_system = "";

    /**
     * Lua function references registered through the bridge. Zero means none is registered; the
     * PayCbk checks in the handler depend on that.
     */
    public static int luaFunc_LoginCbk; /* 记录登录回调 */
    public static int luaFunc_ResetLoginCbk;/* 记录重新登录回调 */
    public static int luaFunc_PayCbk; /* 记录支付回调 */
    /**
     * Login payload shared by both providers and reused across logins. Keys are overwritten only
     * when put again, so userName, which only the Google path sets, stays after a later Facebook
     * login.
     */
    public static JSONObject json = new JSONObject();
    /**
     * Either "google" or "facebook", set by SDK_login and set to null by resetLogin. It chooses
     * the provider in login, logout, onActivityResult and the tracking methods.
     */
    public static String loginTag;

    /**
     * Holds the serialized purchase so the GL-thread Runnable in handlePurchase still sees it
     * after payjson has been replaced.
     */
    String jsonStr = null; /* 支付的json字符串  */
    /**
     * Facebook user id or Google email from the latest login; pay copies it into payjson as
     * accountid.
     */
    private String userId = null;/* 支付的userid字符串  */

    /**
     * Set true after a Google login is reported and false by resetLogin. A Google logout only
     * signs out while it is true, so a second logout after a reset does nothing.
     */
    public boolean isUseGameLogout = true;/* 是否是使用游戏登出  */
    /**
     * Builds up one purchase report across pay (accountid, param), querySkuDetails (money) and
     * handlePurchase (token, productId, googleOrder). It is replaced with an empty object once the
     * report is sent.
     */
    public JSONObject payjson = new JSONObject();


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Window window = this.getWindow();
        WindowManager.LayoutParams param = window.getAttributes();
        // Hides the navigation bar for this window through its layout params.
        param.systemUiVisibility = View.SYSTEM_UI_FLAG_HIDE_NAVIGATION;
        window.setAttributes(param);

        // instance must be assigned before isExiteOBBFile, because getObbName and the dialog both
        // read it.
        instance = this;
        this.context = getApplicationContext();

        // If the expansion file for the current version code is absent, a dialog points the player
        // to the store. Startup continues either way.
        if(!isExiteOBBFile()){
            showDowloadApkDialog(instance);
        }
        initSDK();

        // Logs a base64 SHA digest of each signing certificate of the named package. A missing
        // package or a missing algorithm is silently ignored.
        try {
            PackageInfo info = getPackageManager().getPackageInfo(
                    "com.magicebean.rpg.fairyland",
                    PackageManager.GET_SIGNATURES);
            for (Signature signature : info.signatures) {
                MessageDigest md = MessageDigest.getInstance("SHA");
                md.update(signature.toByteArray());
                Log.d("KeyHash:", Base64.encodeToString(md.digest(), Base64.DEFAULT));
            }
        } catch (PackageManager.NameNotFoundException e) {

        } catch (NoSuchAlgorithmException e) {

        }
        // 先去检查权限，检查应用是否有某权限，有则返回PERMISSION_GRANTED
        try {
            int hasWrite = ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE);
            if (hasWrite != PackageManager.PERMISSION_GRANTED) {
                // 没有写的权限，申请权限。这个方法的回调是异步的，因为申请权限时会提示用户权限的信息，这个回调会在用户点击以后执行
                ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 1);
            }
        }catch (Exception e){
            // If the permission check throws, storage access is still requested with request code
            // 1.
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 1);
        }

        // A Handler built with no Looper binds to the creating thread, here the main thread.
        // Commands posted from the Lua side are queued and run on the UI thread.
        m_handler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                switch (msg.what) {
                    case CMD_LOGIN: {
                        login();
                        break;
                    }
                    case CMD_LOGOUT: {
                        logout();
                        break;
                    }
                    // The content is the JSON string SDK_pay placed in the bundle. Malformed JSON
                    // is only printed, and the pay callback is not called.
                    case CMD_Purchase: {
                        Bundle bundle = msg.getData();
                        try {
                            pay(bundle.getString("content"));
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        break;
                    }
                    case CMD_EXIT: {
                        exitGame();
                        break;
                    }
                    // Reports "1" for success and "2" for failure to the Lua pay callback, then
                    // releases the handle and zeroes it so later reports are skipped.
                    case CMD_PaySuccess: {
                        if (luaFunc_PayCbk != 0)
                        {
                            // Lua functions are called only on the GL thread, so the call is
                            // handed over with runOnGLThread.
                            instance.runOnGLThread(new Runnable(){
                                public void run()
                                {
                                    Cocos2dxLuaJavaBridge.callLuaFunctionWithString(luaFunc_PayCbk,"1");
                                    Cocos2dxLuaJavaBridge.releaseLuaFunction(luaFunc_PayCbk);
                                    luaFunc_PayCbk = 0;
                                }
                            });
                        }
                        break;
                    }
                    case CMD_PayFail: {
                        if (luaFunc_PayCbk != 0)
                        {
                            instance.runOnGLThread(new Runnable(){
                                public void run()
                                {
                                    Cocos2dxLuaJavaBridge.callLuaFunctionWithString(luaFunc_PayCbk,"2");
                                    Cocos2dxLuaJavaBridge.releaseLuaFunction(luaFunc_PayCbk);
                                    luaFunc_PayCbk = 0;
                                }
                            });
                        }
                        break;
                    }
                    default:
                        break;
                }
            }
        };
    }


    @Override
    protected void attachBaseContext(Context context) {
        super.attachBaseContext(context);
        // Installs the secondary dex files before any class in them is loaded; this matters where
        // the platform has no native multidex support.
        MultiDex.install(this);
    }

    //初始化sdk相关
    public void initSDK() {
        // google
        GoogleSignInOptions gso = new GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN)
                .requestEmail()
                .requestId()
                .requestIdToken("YOUR_WEB_CLIENT_ID.apps.googleusercontent.com")
                .requestProfile()
                .build();
        mGoogleSignInClient = GoogleSignIn.getClient(this, gso);

        // facebook 埋点
        initEventLog();

        // Receives the activity results that onActivityResult forwards while loginTag is
        // "facebook", and dispatches them to the callback registered below.
        mCallbackManager = CallbackManager.Factory.create();

        // facebook 登录
        LoginManager.getInstance().registerCallback(mCallbackManager, new FacebookCallback<LoginResult>() {
            @Override
            public void onSuccess(LoginResult loginResult) {
                System.out.println("登录成功");//登录成功时调用
                AccessToken accessToken = AccessToken.getCurrentAccessToken();
                // The profile request is only logged. The login report below does not wait for it.
                if (AccessToken.isCurrentAccessTokenActive()) {
                    GraphRequest request = GraphRequest.newMeRequest(accessToken, new GraphRequest.GraphJSONObjectCallback() {
                        @Override
                        public void onCompleted(JSONObject object, GraphResponse response) {
                            if (null != object) {
                                Log.d("faceBook_cocos", "newMeRequest: " + object.toString());
                            } else {
                                Log.d("faceBook_cocos", "newMeRequestFail: " + response.getError().toString());
                            }

                        }
                    });
                    Bundle parameters = new Bundle();
                    parameters.putString("fields", "id,name,email,link");
                    request.setParameters(parameters);
                    request.executeAsync();
                }
                // Sends userId, token and channel id to the Lua login callback, then releases the
                // handle and zeroes it.
                try {
                    userId = accessToken.getUserId();
                    json.put("userId", accessToken.getUserId()); /* 玩家id */
                    json.put("session", accessToken.getToken());/* 玩家token */
                    json.put("channel_id","4000004");
                    instance.runOnGLThread(new Runnable(){
                        public void run()
                        {
                            Cocos2dxLuaJavaBridge.callLuaFunctionWithString(luaFunc_LoginCbk,json.toString()  );
                            Cocos2dxLuaJavaBridge.releaseLuaFunction(luaFunc_LoginCbk);
                            luaFunc_LoginCbk = 0;
                        }
                    });
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onCancel() {
                System.out.println("登录失败");//登录取消时调用
                Toast.makeText(AppActivity.this,"登录失败，请稍后重试",Toast.LENGTH_LONG).show();
            }

            @Override
            public void onError(FacebookException error) {
                System.out.println("登录失败");//登录失败时调用
                Toast.makeText(AppActivity.this,"登录失败，请稍后重试",Toast.LENGTH_LONG).show();
            }
        });

    }

    public void initEventLog() {
        logger = AppEventsLogger.newLogger(this);
    }

    // 统计事件触发
    public static void SDK_trackEvent(String eventName, String eventJson) {
        Bundle params = new Bundle();
        Map<String, Object> MapAfJson = new HashMap<>();
        try {
            JSONObject jsonObject = new JSONObject(eventJson);
            Iterator<String> keys = jsonObject.keys();
            while (keys.hasNext()) {
                String key = keys.next();
                String value = jsonObject.getString(key);
                params.putString(key, value);
                MapAfJson.put(key, value);
            }
        } catch (Exception e) {
            Log.d(TAG, "openUrl error:" + e);
        }
        Log.d(TAG, "trackEvent : " + eventName);

        // Facebook logging happens only for Facebook logins; AppsFlyer tracking happens for both
        // providers.
        if(loginTag.equals("facebook")){
            logger.logEvent(eventName, params);
        }
        // appsFlyer
        AppsFlyerLib.getInstance().trackEvent(context, eventName, MapAfJson, new AppsFlyerTrackingRequestListener() {
            @Override
            public void onTrackingRequestSuccess() {
                Log.d("AppsFlyer_5.2.0", "onTrackingRequestSuccess");
            }

            @Override
            public void onTrackingRequestFailure(String error) {
                Log.d("AppsFlyer_5.2.0", "onTrackingRequestFailure: " + error);
            }
        });

    }

    // 支付  appsflyer
    public static void SDK_trackPayEvent(String eventName, String eventJson) {
        Bundle params = new Bundle();
        Map<String, Object> eventValue = new HashMap<>();
        try {
            JSONObject jsonObject = new JSONObject(eventJson);
            String serverID = jsonObject.optString("server");
            String name = jsonObject.optString("name");
            String uid = jsonObject.optString("uid");
            Float amount = Float.parseFloat(jsonObject.optString("amount"));
            String orderid = jsonObject.optString("orderid");
            String payTime = jsonObject.optString("payTime");
            // BigDecimal keeps the exact decimal text for Facebook (for example "0.99"), while
            // AppsFlyer receives the Float form.
            BigDecimal financeDecimal = new BigDecimal(jsonObject.optString("amount"));
            eventValue.put("serverID", serverID);
            eventValue.put("name", name);
            eventValue.put("af_customer_user_id", uid);
            eventValue.put("af_revenue", amount);
            eventValue.put("af_currency", "USD");
            eventValue.put("af_order_id", orderid);
            eventValue.put("payTime", payTime);
            eventValue.put("af_content_type", "inapp");

            params.putString("serverID", serverID);
            params.putString("name", name);
            params.putString("uid", uid);
            params.putString("name", name);
            params.putString("fb_currency", "USD");
            params.putString("fb_order_id", orderid);
            params.putString("payTime", payTime);
            params.putString("fb_content_type", "inapp");

            if(loginTag.equals("facebook")){
                logger.logPurchase(financeDecimal, Currency.getInstance("USD"), params);
            }

            AppsFlyerLib.getInstance().trackEvent(context, "af_purchase", eventValue, new AppsFlyerTrackingRequestListener() {
                @Override
                public void onTrackingRequestSuccess() {
                    Log.d("AppsFlyer_5.2.0", "onTrackingPayRequestSuccess");
                }

                @Override
                public void onTrackingRequestFailure(String error) {
                    Log.d("AppsFlyer_5.2.0", "onTrackingPayRequestFailure: " + error);
                }
            });
        } catch (Exception e) {
            Log.d(TAG, "openUrl error:" + e);
        }
    }

    // 等级提升 appsflyer
    public static void SDK_trackLevelUp(String eventName, String eventJson) {
        Bundle params = new Bundle();
        Map<String, Object> eventValue = new HashMap<>();
        try {
            JSONObject jsonObject = new JSONObject(eventJson);
            params.putString("fb_level", jsonObject.optString("level"));
            eventValue.put("af_level", jsonObject.optString("level"));

        } catch (Exception e) {
            Log.d(TAG, "openUrl error:" + e);
        }
        Log.d(TAG, "trackEvent : " + eventName);

        if(loginTag.equals("facebook")){
            logger.logEvent("fb_mobile_level_achieved", params);
        }

        AppsFlyerLib.getInstance().trackEvent(context, "af_level_achieved", eventValue, new AppsFlyerTrackingRequestListener() {
            @Override
            public void onTrackingRequestSuccess() {
                Log.d("AppsFlyer_5.2.0", "onTrackingLevelUpRequestSuccess");
            }

            @Override
            public void onTrackingRequestFailure(String error) {
                Log.d("AppsFlyer_5.2.0", "onTrackingLevelUpRequestFailure: " + error);
            }
        });
    }

    // 注册事件 appsflyer
    public static void SDK_trackRegister(String eventName, String eventJson) {
        if(loginTag.equals("facebook")){
            logger.logEvent("fb_mobile_complete_registration");
        }
        AppsFlyerLib.getInstance().trackEvent(context, "af_complete_registration", null, new AppsFlyerTrackingRequestListener() {

            @Override
            public void onTrackingRequestSuccess() {
                Log.d("AppsFlyer_5.2.0", "onTrackingRegisterRequestSuccess");
            }

            @Override
            public void onTrackingRequestFailure(String error) {
                Log.d("AppsFlyer_5.2.0", "onTrackingRegisterRequestFailure: " + error);
            }
        });
    }

    // 登录事件 appsflyer
    public static void SDK_trackLogin(String eventName, String eventJson) {

        if(loginTag.equals("facebook")){
            logger.logEvent(eventName);
        }

        AppsFlyerLib.getInstance().trackEvent(context, "af_login", null, new AppsFlyerTrackingRequestListener() {

            @Override
            public void onTrackingRequestSuccess() {
                Log.d("AppsFlyer_5.2.0", "onTrackingLoginRequestSuccess");
            }

            @Override
            public void onTrackingRequestFailure(String error) {
                Log.d("AppsFlyer_5.2.0", "onTrackingLoginRequestFailure: " + error);
            }
        });
    }

    /**
     * Returns the MD5 of the UTF-8 bytes as 32 lowercase hex characters, or null if MD5 is
     * unavailable. input must be non-null.
     */
    public static String SDK_getMd5(String input) {
        try {
            byte[] bytes = MessageDigest.getInstance("MD5").digest(input.getBytes(StandardCharsets.UTF_8));
            StringBuilder hex = new StringBuilder(bytes.length * 2);
            for (byte b : bytes) {
                // Pads bytes below 0x10 with a zero so each byte takes two characters: 0x0a
                // becomes "0a" instead of "a".
                if ((b & 0xFF) < 0x10) hex.append("0");
                hex.append(Integer.toHexString(b & 0xFF));
            }
            return hex.toString();
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        }
        return null;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Result returned from launching the Intent from GoogleSignInClient.getSignInIntent(...);
        if (loginTag.equals("google")) {
            if (requestCode == RC_SIGN_IN) {
                // The Task returned from this call is always completed, no need to attach
                // a listener.
                Task<GoogleSignInAccount> task = GoogleSignIn.getSignedInAccountFromIntent(data);
                handleSignInResult(task);
            }
        } else if (loginTag.equals("facebook")) {
            mCallbackManager.onActivityResult(requestCode, resultCode, data);
        }
    }

    /**
     * True when a current Facebook access token exists and has not expired; login uses it to skip
     * the login dialog.
     */
    public static boolean hasLogin() {
        AccessToken accessToken = AccessToken.getCurrentAccessToken();
        boolean isLoggedIn = accessToken != null && (!accessToken.isExpired());

        if (isLoggedIn) {
            Log.d("faceBook_cocos", "hasLogin uid: " + accessToken.getUserId());
        } else {
            Log.d("faceBook_cocos", "hasLogin=false");
        }
        return isLoggedIn;
    }

    /**
     * getResult throws ApiException when sign-in failed. On failure this only logs, so the Lua
     * login callback stays pending.
     */
    private void handleSignInResult(Task<GoogleSignInAccount> completedTask) {
        try {
            GoogleSignInAccount account = completedTask.getResult(ApiException.class);
            userInfo = account;

            LoginCheck();
        } catch (ApiException e) {
            // The ApiException status code indicates the detailed failure reason.
            // Please refer to the GoogleSignInStatusCodes class reference for more information.
            Log.w("SDK", "signInResult:failed code=" + e.getStatusCode());
            Log.d("SDK", "SDK_login   is  failed !!!");
        }
    }

    private void googleSignIn() {
        Intent signInIntent = mGoogleSignInClient.getSignInIntent();
        startActivityForResult(signInIntent, RC_SIGN_IN);
    }

    /**
     * resetLogin runs when sign-out completes, whether or not it succeeded.
     */
    private void googleSignOut() {
        mGoogleSignInClient.signOut()
                .addOnCompleteListener(this, new OnCompleteListener<Void>() {
                    @Override
                    public void onComplete(@NonNull Task<Void> task) {
                        // 这里重置google账号和uid回调
                        resetLogin();
                    }
                });
    }

    private void revokeAccess() {
        mGoogleSignInClient.revokeAccess()
                .addOnCompleteListener(this, new OnCompleteListener<Void>() {
                    @Override
                    public void onComplete(@NonNull Task<Void> task) {
                    }
                });
    }

    /**
     * Builds a new BillingClient on each call and routes purchase updates to this activity's
     * onPurchasesUpdated. The anonymous listener here, not the activity's own empty setup methods,
     * continues the flow into querySkuDetails once setup returns OK.
     */
    private void initBilling() {
        billingClient = BillingClient.newBuilder(this)
                .enablePendingPurchases()
                .setListener(this)
                .build();

        billingClient.startConnection(new BillingClientStateListener() {
            @Override
            public void onBillingSetupFinished(BillingResult billingResult) {
                if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK) {
                    querySkuDetails();
                }
            }

            @Override
            public void onBillingServiceDisconnected() { }
        });
    }

    /**
     * Queries the one in-app SKU. For the matching entry it stores the formatted price in payjson
     * as money and starts the purchase screen. If no returned entry matches, nothing is launched
     * and the pay callback is not called.
     */
    public void querySkuDetails() {
        Log.d(TAG, "querySkuDetails");
        List<String> skuList = new ArrayList<>();
        skuList.add(productID);
        SkuDetailsParams.Builder params = SkuDetailsParams.newBuilder();
        params.setSkusList(skuList).setType(BillingClient.SkuType.INAPP);
        billingClient.querySkuDetailsAsync(params.build(),
                new SkuDetailsResponseListener() {
                    @Override
                    public void onSkuDetailsResponse(BillingResult billingResult, List<SkuDetails> skuDetailsList) {
                        if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK && skuDetailsList != null) {

                            for (SkuDetails skuDetails : skuDetailsList) {
                                String sku = skuDetails.getSku();
                                String price = skuDetails.getPrice();
                                Log.d(TAG, "sku" + sku + ",price" + price);
                                if (productID.equals(sku)) {
                                    try {
                                        payjson.put("money",price);
                                    } catch (JSONException e) {
                                        e.printStackTrace();
                                    }

                                    BillingFlowParams flowParams = BillingFlowParams.newBuilder()
                                            .setSkuDetails(skuDetails)
                                            .build();
                                    launchBillingFlow(instance, flowParams);
                                }
                            }
                        }
                    }
                });
    }

    /**
     * Logs when the client is not ready but still calls launchBillingFlow. The response code it
     * returns is not used by querySkuDetails.
     */
    public int launchBillingFlow(Activity activity, BillingFlowParams billingFlowParams) {
        String sku = billingFlowParams.getSku();
        String oldSku = billingFlowParams.getOldSku();
        Log.i(TAG, "launchBillingFlow: sku: " + sku + ", oldSku: " + oldSku);
        if (!billingClient.isReady()) {
            Log.e(TAG, "launchBillingFlow: BillingClient is not ready");
        }

        BillingResult billingResult = billingClient.launchBillingFlow(activity, billingFlowParams);
        int responseCode = billingResult.getResponseCode();
        String debugMessage = billingResult.getDebugMessage();
        Log.d(TAG, "launchBillingFlow: BillingResponse " + responseCode + " " + debugMessage);
        return responseCode;
    }

    @Override
    public void onPurchasesUpdated(BillingResult billingResult, List<Purchase> purchases) {
        int responseCode = billingResult.getResponseCode();
        if (responseCode == BillingClient.BillingResponseCode.OK && purchases != null) {
            for (Purchase purchase : purchases) {
                handlePurchase(purchase);
            }
        } else if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.USER_CANCELED) {
            // Handle an error caused by a user cancelling the purchase flow.
            instance.runOnGLThread(new Runnable(){
                public void run()
                {
                    Cocos2dxLuaJavaBridge.callLuaFunctionWithString(luaFunc_PayCbk,"");
                    Cocos2dxLuaJavaBridge.releaseLuaFunction(luaFunc_PayCbk);
                }
            });
        } else {
            // Handle any other error codes.
            instance.runOnGLThread(new Runnable(){
                public void run()
                {
                    Cocos2dxLuaJavaBridge.callLuaFunctionWithString(luaFunc_PayCbk,"");
                    Cocos2dxLuaJavaBridge.releaseLuaFunction(luaFunc_PayCbk);
                }
            });
        }
    }


    /**
     * A purchased item is reported to Lua as payjson with its token, sku and Play order id, then
     * consumed. A pending purchase reports an empty string. Any other state reports nothing.
     */
    public void handlePurchase(Purchase purchase) {

        if (purchase.getPurchaseState() == Purchase.PurchaseState.PURCHASED) {
            String purchaseToken = purchase.getPurchaseToken();
            String sku = purchase.getSku();
            String developerPayload = purchase.getDeveloperPayload();
            String orderId = purchase.getOrderId();
            try {
                payjson.put("token",purchaseToken);
                payjson.put("productId",sku);
                payjson.put("googleOrder",orderId);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            // Takes a snapshot before payjson is replaced below, because the Runnable runs later
            // on the GL thread.
            jsonStr = payjson.toString();
            instance.runOnGLThread(new Runnable(){
                public void run()
                {
                    Cocos2dxLuaJavaBridge.callLuaFunctionWithString(luaFunc_PayCbk,jsonStr);
                    Cocos2dxLuaJavaBridge.releaseLuaFunction(luaFunc_PayCbk);
                }
            });
            payjson = new JSONObject();
            // Consuming the in-app product lets the same SKU be bought again on the next pay.
            consumePurchase(purchaseToken,developerPayload);

        } else if (purchase.getPurchaseState() == Purchase.PurchaseState.PENDING) {
            instance.runOnGLThread(new Runnable(){
                public void run()
                {
                    Cocos2dxLuaJavaBridge.callLuaFunctionWithString(luaFunc_PayCbk,"");
                    Cocos2dxLuaJavaBridge.releaseLuaFunction(luaFunc_PayCbk);
                }
            });
        }
    }

    /**
     * Starts an asynchronous consume with the purchase token and developer payload. The result is
     * only logged on success.
     */
    public void consumePurchase(String purchaseToken, String developerPayload) {
        Log.d(TAG, "acknowledgePurchase");
        ConsumeParams consumeParams =
                ConsumeParams.newBuilder()
                        .setPurchaseToken(purchaseToken)
                        .setDeveloperPayload(developerPayload)
                        .build();
        ConsumeResponseListener listener = new ConsumeResponseListener() {
            @Override
            public void onConsumeResponse(BillingResult billingResult, String outToken) {
                if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK) {

                    Log.d("GoogleSDK", "消耗商品成功");
                }
            }
        };

        billingClient.consumeAsync(consumeParams, listener);
    }

    public static Context getContext() {
        return context;
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    /**
     * Left empty; initBilling passes its own listener to startConnection.
     */
    @Override
    public void onBillingSetupFinished(BillingResult billingResult) {

    }

    @Override
    public void onBillingServiceDisconnected() {

    }

    /**
     * Reports a Google login to Lua, using the email as userId, the display name and the ID token
     * as session. Nothing happens when no account is cached.
     */
    public void LoginCheck(){

        if(userInfo!=null){

            userId = userInfo.getEmail();
            String token = userInfo.getIdToken();
            String name = userInfo.getDisplayName();

            try {
                json.put("userId",  userId); /* 玩家id */
                json.put("userName", name);/* 玩家name */
                json.put("session", token);/* 玩家token */
                json.put("channel_id","3000003");
                instance.runOnGLThread(new Runnable(){
                    public void run()
                    {
                        Cocos2dxLuaJavaBridge.callLuaFunctionWithString(luaFunc_LoginCbk,json.toString());
                        Cocos2dxLuaJavaBridge.releaseLuaFunction(luaFunc_LoginCbk);
                        luaFunc_LoginCbk = 0;
                    }
                });

                // Re-enables Google logout and clears the cached account, so the next Google
                // login() goes through the sign-in intent again.
                isUseGameLogout = true;
                userInfo =null;
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

    }

    /**
     * With Google, a cached account is reported right away; otherwise the sign-in intent starts on
     * the UI thread and the result comes back through onActivityResult. With Facebook, a live
     * token is reported directly; otherwise the login dialog opens and the callback registered in
     * initSDK answers.
     */
    public void login() {

        if(loginTag.equals("google")){

            if (userInfo == null) {
                instance.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        googleSignIn();
                    }
                });

            }else{ LoginCheck();}
        }else if(loginTag.equals("facebook")) {
            if (hasLogin()) {

                AccessToken accessToken = AccessToken.getCurrentAccessToken();
                Log.d("faceBook_userid:", accessToken.getUserId());

                try {
                    userId = accessToken.getUserId();
                    json.put("userId", accessToken.getUserId()); /* 玩家id */
                    json.put("session", accessToken.getToken());/* 玩家token */
                    json.put("channel_id","4000004");
                    instance.runOnGLThread(new Runnable(){
                        public void run()
                        {
                            Cocos2dxLuaJavaBridge.callLuaFunctionWithString(luaFunc_LoginCbk,json.toString() );
                            Cocos2dxLuaJavaBridge.releaseLuaFunction(luaFunc_LoginCbk);
                            luaFunc_LoginCbk = 0;
                        }
                    });
                } catch (JSONException e) {
                    e.printStackTrace();
                }

            } else {
                instance.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        LoginManager loginManager = LoginManager.getInstance();
                        // Sets the current audience and login behavior back to their own values,
                        // so both stay unchanged.
                        loginManager.setDefaultAudience(loginManager.getDefaultAudience());
                        loginManager.setLoginBehavior(loginManager.getLoginBehavior());
                        // Asks only for public_profile and email read permissions.
                        loginManager.logInWithReadPermissions(AppActivity.this, Arrays.asList("public_profile", "email"));
                    }
                });

            }

        }
    }

    public void logout() {
        if(loginTag.equals("google")){
            // Signing out of Google leads to resetLogin through googleSignOut's completion
            // listener.
            if (isUseGameLogout) {
                instance.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        googleSignOut();
                    }
                });
            }

        }else if(loginTag.equals("facebook")){
            instance.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // Facebook logout takes effect at once, so resetLogin is called directly.
                    LoginManager.getInstance().logOut();
                    resetLogin();
                }
            });
        }
    }

    public void resetLogin(){
        // Does nothing unless a reset callback is registered. Otherwise it reports "success",
        // releases the reset handle and clears both login handles and loginTag.
        if (luaFunc_ResetLoginCbk != 0) {
            instance.isUseGameLogout= false;
            instance.runOnGLThread(new Runnable(){
                public void run()
                {
                    Cocos2dxLuaJavaBridge.callLuaFunctionWithString(luaFunc_ResetLoginCbk, "success" );
                    Cocos2dxLuaJavaBridge.releaseLuaFunction(luaFunc_ResetLoginCbk);
                    luaFunc_ResetLoginCbk = 0;
                    luaFunc_LoginCbk = 0;
                    loginTag = null;
                }
            });
        }
    }

    /**
     * Reads the product id from "iosId" and the game order id from "orderID", which is stored as
     * param. It then starts billing, and the rest of the purchase continues asynchronously in
     * initBilling's listener.
     */
    public void pay(String jsonObjectStr) throws JSONException {
        JSONObject jsonObject = new JSONObject(jsonObjectStr);
        productID = jsonObject.optString("iosId");
        String orderId = jsonObject.optString("orderID");
        payjson.put("accountid",userId);
        payjson.put("param",orderId);
        initBilling();
    }

    // 登录接口
    public static void SDK_login(int handle, int resetLoginHandle,String tag) {
        Log.d("SDK", "SDK_login   is  succsseful !!!");
        Message msg = new Message();
        Bundle bundle = new Bundle();
        AppActivity.luaFunc_LoginCbk  = handle;
        AppActivity.luaFunc_ResetLoginCbk  = resetLoginHandle;
        AppActivity.loginTag = tag;
        msg.setData(bundle);
        msg.what = CMD_LOGIN;
        m_handler.sendMessage(msg);
    }

    public void exitGame() {
        // System.exit ends the process.
        System.exit(0);
        finish();
    }
    // 登出接口

    public static void SDK_Logout() {
        Log.d("SDK", "SDK_logOut   is  succsseful !!!");
        Message msg = new Message();
        Bundle bundle = new Bundle();
        msg.setData(bundle);
        msg.what = CMD_LOGOUT;
        m_handler.sendMessage(msg);
    }

    // 支付接口
    public static void SDK_pay(int handle, String res) {
        Log.d("SDK", "SDK_pay   is  succsseful !!!");
        Message msg = new Message();
        Bundle bundle = new Bundle();
        bundle.putString("content", res);
        AppActivity.luaFunc_PayCbk  = handle;
        msg.setData(bundle);
        msg.what = CMD_Purchase;

        m_handler.sendMessage(msg);
    }

    public static AppActivity getInstance() {
        return instance;
    }

    /**
     * Returns true as soon as the exit command is queued, before the exit itself runs.
     */
    public static boolean SDK_exitGame() {
        Message msg = new Message();
        Bundle bundle = new Bundle();
        msg.setData(bundle);
        msg.what = CMD_EXIT;
        m_handler.sendMessage(msg);

        return true;
    }

    public static String SDK_getChannelStr() {
        return "MoDouSDK";
    }

    public static String SDK_getSplash() {
        return "health.png";
    }

    public static String SDK_getSDKPlatform() {
        return "MoDouSDK";
    }

    public static boolean SDK_getInfo() {
        return false;
    }

    public static String SDK_getLogoInfo() {
        return "xxhj.png";
    }

    /**
     * Serializes the four static device_* strings, which start empty, into one JSON object.
     */
    public static String SDK_getDeviceInfo() {

        JSONObject jObj = new JSONObject();
        try {
            jObj.put("device_imei", device_imei);
            jObj.put("device_mac", device_mac);
            jObj.put("device_system", device_system);
            jObj.put("device_name", device_name);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return jObj.toString();
    }

    public static int SDK_getServerListID() {
        return 11;
    }

    /**
     * Builds <external storage>/Android/obb/<package>/main.<versionCode>.<package>.obb. For
     * example, version 7 of com.example.game gives
     * .../Android/obb/com.example.game/main.7.com.example.game.obb.
     */
    private static String getObbName(Activity context) {
        String obbName = "";
        //obb文件的命名规则是：main.<versionCode>.<package-name>.obb
        String packageName = context.getPackageName();
        //拼凑扩展文件路径
        obbName = Environment.getExternalStorageDirectory().getAbsolutePath() + "/Android/obb/" + packageName +
                File.separator + "main." + getVersionCode(context) + "." + packageName + ".obb";
        Log.e("cocos", "obbName:" + obbName + " file exists=" + new File(obbName).exists());
        return obbName;
    }

    /**
     * Returns 0 if the package lookup fails, which makes getObbName look for main.0.
     */
    private static int getVersionCode(Activity activity) {
        //获取app版本号
        int versionCode = 0;
        try {
            PackageInfo packageInfo = activity.getPackageManager().getPackageInfo(activity.getPackageName(), 0);
            versionCode = packageInfo.versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return versionCode;
    }

    private static boolean isExiteOBBFile() {
        //获取OBB存放路径obbPath
        String obbPath = getObbName(instance);
        //检查obb是否存在，不存在做对应的处理。
        File obbFile = new File(obbPath);
        if (!obbFile.exists()) {
            System.out.println("OBB文件不存在");
            return false;
        }
        return true;
    }
    /**
     * Opens the market details page for this package, limited to the Play Store app. Any failure
     * to start it, such as no store being installed, is only printed.
     */
    private static void gotoGooglePlayShop(Activity activity){
        try {
            String packageName= activity.getPackageName();//这里得到app的包名
            Uri uri=Uri.parse("market://details?id="+packageName);//跳转到google play这个市场去下载
            Intent intent=new Intent(Intent.ACTION_VIEW,uri);
            intent.setPackage("com.android.vending");//需要在google play 这个应用下去下载
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            activity.startActivity(intent);
        } catch (Exception e) {

            e.printStackTrace();
        }
    }

    /**
     * The dialog cannot be cancelled, so it stays until OK is tapped; OK opens the store listing.
     */
    private static void showDowloadApkDialog(final Activity activity){
        activity.runOnUiThread(new Runnable() {
            public void run() {
                AlertDialog.Builder builder = new AlertDialog.Builder(instance);
                builder.setMessage("缺少遊戲資源請前往商店下載");

                builder.setCancelable(false);

                builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        gotoGooglePlayShop(instance);
                    }});
                builder.show();
            }
        });
    }
}
