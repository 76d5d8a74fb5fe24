/*
 * Provides one process-wide SDK object that a game calls for login, payment, real-name
 * certification, entry notices, update prompts, an exit dialog and a floating button drawn over
 * the game. init must run before getInstance. The constructor reads the package info, the channel
 * asset, the manifest meta-data and device identifiers, then starts the analytics, HTTP and
 * account libraries. Each activity lifecycle hook stores the current activity, and later network
 * callbacks use it to launch dialog activities. A successful login stores the token and user id,
 * which drive coupon toasts, red-dot flags kept in the "letvsdk" SharedPreferences file, and the
 * floating menu built in onResume. Two delayed runnables and a touch listener share coordinate
 * fields and move the floating button between expanded, docked and tucked states.
 */
package com.le.legamesdk;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.graphics.PixelFormat;
import android.os.Handler;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.GestureDetector;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.le.accountoauth.LeAccountOauthSDK;
import com.le.accountoauth.activity.LeWebViewActivity;
import com.le.accountoauth.statistical.LeStatisticalCallBack;
import com.le.accountoauth.statistical.LoginType;
import com.le.accountoauth.utils.LeUserInfo;
import com.le.legamesdk.activity.certification.CertificationActivity;
import com.le.legamesdk.activity.giftbag.GiftBagActivity;
import com.le.legamesdk.activity.homepage.LeSDKMainActivity;
import com.le.legamesdk.activity.notice.AutoUpdateActivity;
import com.le.legamesdk.activity.notice.ExitDialogActivity;
import com.le.legamesdk.activity.notice.NoticeDialogActivity;
import com.le.legamesdk.datamodel.AutoUpdateModel;
import com.le.legamesdk.datamodel.CertificationModel;
import com.le.legamesdk.datamodel.CouponNotifyDataModel;
import com.le.legamesdk.datamodel.DetailDataModel;
import com.le.legamesdk.datamodel.LeBulletinModel;
import com.le.legamesdk.datamodel.MessageNewModel;
import com.le.legamesdk.datamodel.MessageNoticeModel;
import com.le.legamesdk.network.UrlSet;
import com.le.legamesdk.utils.LeFloatViewUtil;
import com.le.legamesdk.utils.StringUtil;
import com.le.legamesdk.utils.ToastUtil;
import com.le.legamesdk.widget.LeFloatBulletinView;
import com.le.lehttp.LeHttp;
import com.le.lehttp.LeHttpCallBack;
import com.le.lehttp.LeResponse;
import com.le.tools.utils.LeDeviceUtil;
import com.le.tools.utils.LeLogUtil;
import com.leplay.statistics.LPAgent;
import com.letv.lepaysdk.LetvPayOathSDK;
import com.letv.lepaysdk.smart.LePayInfo;
import com.letv.lepaysdk.utils.ResourceUtil;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

/**
 * Keeps all session, device and floating-view state in one instance, so every public method reads
 * and overwrites the same fields whichever activity calls it.
 */
public class LeGameSDK {

    /**
     * The version code is stamped into every pay order in startPay and sent to LPAgent.launchApp;
     * the version name goes into notice, coupon, update-check and exit-dialog requests.
     */
    public static final String LE_GAME_SDK_VERSION_CODE = "229";
    public static final String LE_GAME_SDK_VERSION_NAME = "2.2.9";
    private static LeLogUtil log = LeLogUtil.getInstance("LeGameSDK");
    /**
     * Manifest meta-data keys read in the constructor; the app id is read as an int and turned
     * into a decimal string, while the key is read as a string.
     */
    private static final String APP_ID = "lepay_appid";
    private static final String APP_KEY = "lepay_appkey";
    /**
     * Compared against the status string the pay SDK returns, to choose which analytics event
     * startPay reports; any other status reports no event.
     */
    private static final String LE_PAY_SUCCESS = "SUCCESS";
    private static final String LE_PAY_FAILURE = "FAILT";
    /**
     * Session fields stay "" until a login succeeds, so requests sent before login carry empty
     * user values instead of null.
     */
    private String accessToken = "";
    private String userId = "";
    private String nickname = "";
    private String headIcon = "";
    /**
     * Device identifiers are read once in the constructor and reused by every request and intent
     * that carries them.
     */
    private String macString = "";
    private String IMEIString = "";
    /**
     * Channel number read from the "le_channel" asset; it falls back to "20" when the asset is
     * missing or empty.
     */
    private String channelNO = "";
    private String appId = "";
    private String appKey = "";
    /**
     * Set when a notice or update activity is launched, and cleared only by onDestory; while it is
     * true, onCreate does not fetch the entry notice again.
     */
    private boolean noticePrompted = false;
    /**
     * Intent extra key that carries the current user id to the notice and exit dialog activities.
     */
    public static final String USER_ID = "USER_ID";
    /**
     * Compared as a string with the response code in getEnterNotice; when they match, the update
     * check runs instead of a notice.
     */
    private String CODE_NO_ACTION_PAGE = "2040";

    private String packageName = "";
    private int versioncode;

    /**
     * Context handed to init; it is used for preferences, resources, network checks and starting
     * activities that carry FLAG_ACTIVITY_NEW_TASK.
     */
    private Context context;
    /**
     * The most recent activity passed to a lifecycle hook; notice, certification and update
     * activities are started from it.
     */
    private Activity activity;
    /**
     * Activity passed to doLogin; the login-coupon and red-dot requests and the no-network pay
     * toast use it.
     */
    private Activity loginActivity;
    private Activity payActivity;
    /**
     * Set by a successful login; the next onResume rebuilds the floating window and clears it
     * again.
     */
    private boolean isLogin;
    /**
     * Callbacks stored here are handed out through the getters below; certificationCallback is
     * replaced each time a certification activity is launched.
     */
    private ExitCallback exitCallback;
    private ActionCallBack actionCallBack;
    private PayCallback payCallback;
    private CertificationCallback certificationCallback;
    /**
     * First item of the last notice list received; it is not cleared, so an empty later list
     * leaves the previous notice in place.
     */
    private DetailDataModel noticeEntity;
    /**
     * Coupon data from the last successful payment lookup.
     */
    private CouponNotifyDataModel payCouponEntity;

    /**
     * Created once by init and returned by getInstance.
     */
    private static LeGameSDK leGameSDK = null;

    /**
     * Returns the callback stored by the last onExit call; it is null until onExit has run.
     */
    public ExitCallback getExitCallback() {
        return exitCallback;
    }

    /**
     * Returns the callback stored by the last onCreate call.
     */
    public ActionCallBack getActionCallBack() {
        return actionCallBack;
    }

    /**
     * Returns the callback passed to the latest startCertificationActivity call.
     */
    public CertificationCallback getCertificationCallBack() {
        return certificationCallback;
    }

    /**
     * Orientation seen at construction or at the last rebuild; onResume compares it with the
     * activity's orientation and rebuilds the floating window after a rotation.
     */
    private int orientation;

    /**
     * SDK 初始化，请在Application的onCreate方法中调用
     *
     * @param context application context
     */
    public synchronized static void init(Context context) {
        // Because the method is synchronized, only the first call creates the instance; later
        // calls ignore the context they pass.
        if (leGameSDK == null) {
            leGameSDK = new LeGameSDK(context);
        }

    }

    /**
     * Throws an Error instead of returning null when init has not run, so any caller that reaches
     * this point before init fails at once.
     */
    public static LeGameSDK getInstance() {
        if (leGameSDK != null)
            return leGameSDK;
        else {
            throw new Error("LeGameSDK is null , You must write LeGameSDK.init() !");
        }
    }

    private LeGameSDK(Context context) {
        // Turns off debug logging for the log utility.
        LeLogUtil.setBuildConfigDebug(false);
        this.context = context;
        // If the lookup fails, versioncode stays 0 and this is printed rather than thrown, so
        // construction goes on.
        try {
            packageName = context.getPackageName();
            versioncode = context.getPackageManager().getPackageInfo(
                    packageName, 0).versionCode;
        } catch (Exception e) {
            e.printStackTrace();
        }
        // The orientation is read here so that the first onResume can tell whether it has changed.
        orientation = context.getResources().getConfiguration().orientation;
        // The asset's lines are joined by getFromAssets; an unreadable asset gives "" and so the
        // default channel.
        channelNO = getFromAssets("le_channel");
        if (StringUtil.isEmptyString(channelNO)) {
            channelNO = "20";
        }
        try {
            ApplicationInfo appInfo = context.getPackageManager().getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            // Bundle.getInt returns 0 for a missing key, so an absent app id becomes "0" instead
            // of failing.
            appId = appInfo.metaData.getInt(APP_ID) + "";
            appKey = appInfo.metaData.getString(APP_KEY);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        macString = LeDeviceUtil.getMacAddress(context);
        IMEIString = LeDeviceUtil.getIMEI(context);
        // Logs every identifier gathered above, including MAC and IMEI, at info level.
        log.i("---LeGameSDK---new---packagename = " + packageName
                + " versioncode = " + versioncode + " orientation =" + orientation + " appId = " + appId
                + " macString = " + macString + "imeiString = " + IMEIString + " channelno = " + channelNO);
        //日志参数配置
        LPAgent.DEBUG = true;
        //SDK初始化
        LPAgent.launchApp(context, LE_GAME_SDK_VERSION_CODE, LE_GAME_SDK_VERSION_NAME);

        //Http framework init
        LeHttp.init(context);

        //Login sdk init
        LeAccountOauthSDK.init(context, appId, appKey, "user_basic_show");
    }


    /**
     * 每个Ativity的onCreate方法均需调用此接口
     *
     * @param activity 当前页面的activity
     */
    public void onCreate(Activity activity, final ActionCallBack actionCallBack) {
        // Replaces the shared activity and callback and reports sdk_start with the current userId,
        // which is "" before any login.
        this.activity = activity;
        this.actionCallBack = actionCallBack;

        Map<String, String> params = new HashMap<String, String>();
        params.put("sdk_user", userId);
        LPAgent.onEvent(context, "sdk_start", params);

        // The notice request repeats on each onCreate until a notice or update dialog is actually
        // launched, because only launching sets noticePrompted.
        if (!noticePrompted) {
            getEnterNotice(packageName, appId, versioncode);
        }

    }

    /**
     * 每个Activity的onResume方法均需要调用此接口
     *
     * @param activity 当前页面的activity
     */
    public void onResume(final Activity activity) {
        // Runs each time an activity resumes; it reapplies the floating button's side, drawable
        // and visibility from the shared coordinate fields and red-dot flags.
        log.i("---resume---");
        this.activity = activity;
        // The red-dot flags are only fetched from the server for a logged-in user; the result
        // arrives later and calls updateRedSpots again.
        if (!TextUtils.isEmpty(userId)) {
            getHasUpdate(userId, appId);
        }
        // Reads the cached flags right away so that the drawables chosen below reflect the last
        // known state.
        updateRedSpots();
        log.i("---resume---showRedSpots = " + showRedSpots);
        // Before login no floating button is created or shown.
        if (StringUtil.isEmptyString(userId)) {
            return;
        }
        // After a fresh login, or on the first resume with a user, the window is built with the
        // button at the left edge; clearing isLogin keeps later resumes from rebuilding it.
        if (isLogin || mFloatLayout == null) {
            log.i("---resume---isLogin---initWindow---");
            isLogin = false;
            initWindow();
        }
        // Rebinds views and listeners and restarts the 5-second collapse timer, even when
        // initWindow has just done the same.
        if (mFloatLayout != null) {
            initFloating();
        }
        // A rotation changes the screen width used for edge snapping, so the window is rebuilt
        // with fresh metrics and the button returns to the left edge.
        if (orientation != activity.getResources().getConfiguration().orientation) {
            orientation = activity.getResources().getConfiguration().orientation;
            initWindow();
        } else {
            // Without a rotation the existing layout is reused; params, layout and button are
            // created only if they are still missing.
            if (wmParams == null) {
                wmParams = getParams();
            }
            if (mFloatLayout == null) {
                if (inflater == null) {
                    inflater = LayoutInflater.from(activity.getApplication());
                }
                mFloatLayout = (RelativeLayout) inflater.inflate(ResourceUtil
                        .getLayoutResource(context, "floating_layout"), null);
            }
            if (mFloatingIb == null) {
                mFloatingIb = (ImageButton) mFloatLayout
                        .findViewById(ResourceUtil.getIdResource(context,
                                "floating_imageView"));
            }
            // In the draggable state the button snaps to the side of the last touch; for example,
            // with width 1080 and a last touch at x 700, 700 ≥ 540 puts x at 1080 with the
            // right-hand spot drawable.
            if (isDragable) {
                if (mTouchCurrentX >= mScreenWidth / 2) {
                    mTouchCurrentX = mTouchStartX = mStopX = mStartX = wmParams.x = mScreenWidth;
                    if (showRedSpots) {
                        mFloatingIb.setBackgroundResource(ResourceUtil
                                .getDrawableResource(context,
                                        "sdk_circle_spots_right"));
                    } else {
                        mFloatingIb.setBackgroundResource(ResourceUtil
                                .getDrawableResource(context, "letv_logo"));
                    }
                } else {
                    mTouchCurrentX = mTouchStartX = mStopX = mStartX = wmParams.x = 0;
                    if (showRedSpots) {
                        mFloatingIb.setBackgroundResource(ResourceUtil
                                .getDrawableResource(context,
                                        "sdk_circle_spots_left"));
                    } else {
                        mFloatingIb.setBackgroundResource(ResourceUtil
                                .getDrawableResource(context, "letv_logo"));
                    }
                }
                // Restarts the collapse sequence so that any open panel closes 5 seconds after
                // resuming.
                floatHandler.removeCallbacks(floatRunnable);
                floatHandler.postDelayed(floatRunnable, 5 * 1000);
            } else {
                // In the tucked state the arrow faces the edge found from the screen position or
                // the last touch side; with neither condition true, the drawable stays unchanged.
                int[] location = new int[2];
                mFloatingIb.getLocationOnScreen(location);
                if (location[0] <= mFloatingIb.getWidth()
                        || mTouchCurrentX < mScreenWidth / 2) {
                    if (showRedSpots) {
                        mFloatingIb.setBackgroundResource(ResourceUtil
                                .getDrawableResource(context,
                                        "sdk_arrow_spots_left"));
                    } else {
                        mFloatingIb.setBackgroundResource(ResourceUtil
                                .getDrawableResource(context, "sdk_arrow_left"));
                    }
                } else if (location[0] >= mScreenWidth
                        - mFloatingIb.getWidth()
                        || mTouchCurrentX >= mScreenWidth / 2) {
                    if (showRedSpots) {
                        mFloatingIb.setBackgroundResource(ResourceUtil
                                .getDrawableResource(context,
                                        "sdk_arrow_spots_right"));
                    } else {
                        mFloatingIb.setBackgroundResource(ResourceUtil
                                .getDrawableResource(context,
                                        "sdk_arrow_right"));
                    }
                }
            }
        }
        // Undoes the hiding done in onPause.
        if (mFloatLayout != null && !mFloatLayout.isShown()) {
            mFloatLayout.setVisibility(View.VISIBLE);
        }
        if (bulletinView != null && !bulletinView.isShown()) {
            bulletinView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * 每个Activity的onPause方法均需要调用此接口
     *
     * @param activity 当前页面的activity
     */
    public void onPause(Activity activity) {
        // Hides the floating button and bulletin instead of removing them, so they stay attached
        // to the WindowManager and onResume only has to show them again.
        log.i("---pause---");
        this.activity = activity;
        if (mFloatLayout != null && mFloatLayout.isShown()) {
            mFloatLayout.setVisibility(View.GONE);
        }
        if (bulletinView != null && bulletinView.isShown()) {
            bulletinView.setVisibility(View.GONE);
        }
    }

    /**
     * 执行登录操作
     *
     * @param activity         当前acitivity
     * @param loginCallBack    用于接受登录回调
     * @param isChangeAccount  是否切换账号，为true是切换账号，false为登录
     */

    public void doLogin(Activity activity, final LoginCallback loginCallBack,
                        boolean isChangeAccount) {
        // Keeps the calling activity for the login toasts and the follow-up coupon and red-dot
        // requests.
        log.i("---login---isChangeAccount = " + isChangeAccount);
        loginActivity = activity;
        LeAccountOauthSDK accountOauthSDK = LeAccountOauthSDK.getInstance();

        // Handles the account SDK outcome; the game's LoginCallback is told of success only after
        // the certification step below.
        LeAccountOauthSDK.LeAccountOauthCallback accountOauthCallback = new LeAccountOauthSDK.LeAccountOauthCallback() {
            @Override
            public void onLoginSuccess(LeUserInfo leUserInfo, LoginType type) {

                // A null user info counts as failure: an error toast is shown, and no session
                // field or analytics event changes.
                isLogin = (leUserInfo != null);
                if (!isLogin) {
                    ToastUtil.showTopToast(loginActivity, loginActivity.getResources().getString(ResourceUtil.getStringResource(loginActivity, "login_error_quit")));
                } else {
                    String newNickname = leUserInfo.getUserName();
                    log.i("onOauthResult---newNickname = " + newNickname + " nickname = " + nickname);
                    // The welcome toast appears only when the account differs from the last
                    // nickname; signing in again with the same name shows none.
                    if (StringUtil.isEmptyString(nickname) || !newNickname.equals(nickname)) {
                        ToastUtil.showTopToast(loginActivity, loginActivity.getResources().getString(ResourceUtil.getStringResource(loginActivity, "sdk_welcome_login")) + newNickname);
                    }
                    accessToken = leUserInfo.getAccessToken();
                    userId = leUserInfo.getUserId();
                    nickname = newNickname;
                    headIcon = leUserInfo.getAvatarUrl_200();
                    log.i("onOauthResult---userId = "
                            + userId + " nickname = " + nickname + " headicon = "
                            + headIcon);
                    Map<String, String> params = new HashMap<String, String>();
                    params.put("sdk_user", userId);
                    // With a non-empty user id, the login coupons are fetched and certification is
                    // checked; in every certification outcome the game then receives
                    // onLoginSuccess.
                    if (StringUtil.isNotNull(userId)) {
                        getCouponNotifyInfo(userId);
                        SharedPreferences hidesp = context.getSharedPreferences("letvsdk", Context.MODE_PRIVATE);
                        // The "<userId>_certified" entry is written when a certification activity
                        // is launched; when it holds this user id, the server certification check
                        // is skipped.
                        String certifiedUserId = hidesp.getString(userId + "_certified", "");
                        if (!certifiedUserId.equals(userId) || TextUtils.isEmpty(certifiedUserId)) {
                            startCertificationByOperation(new CertificationCallback() {

                                @Override
                                public void onCertificationSuccess() {
                                    loginCallBack.onLoginSuccess(leUserInfo);
                                }

                                @Override
                                public void onCertificationFailure(int code,
                                                                   String message) {
                                    loginCallBack.onLoginSuccess(leUserInfo);
                                }
                            }, "LOGIN");
                        } else {
                            loginCallBack.onLoginSuccess(leUserInfo);
                        }
                        // The analytics event records the success status and the login type's enum
                        // name.
                        params.put("sdk_status", "success");
                        params.put("login_type", type.name());
                        LPAgent.onEvent(context, "sdk_login", params);
                    } else {
                        // A login that returns an empty user id is still reported as a failed
                        // login.
                        params.put("sdk_status", "failed");
                        params.put("login_type", type.name());
                        LPAgent.onEvent(context, "sdk_login", params);
                    }
                }
            }

            @Override
            public void onLoginFailure(int errorCode, String errorMsg, LoginType type) {
                // The game callback runs before the event is reported; userId here is still the
                // previous session's value.
                loginCallBack.onLoginFailure(errorCode, errorMsg);
                Map<String, String> params = new HashMap<String, String>();
                params.put("sdk_user", userId);
                params.put("sdk_status", "failed");
                params.put("login_type", type.name());
                LPAgent.onEvent(context, "sdk_login", params);
            }

            @Override
            public void onLoginCancel(LoginType type) {
                loginCallBack.onLoginCancel();
                Map<String, String> params = new HashMap<String, String>();
                params.put("sdk_user", userId);
                params.put("sdk_status", "cancel");
                params.put("login_type", type.name());
                LPAgent.onEvent(context, "sdk_login", params);
            }

            @Override
            public void onLeEcoPhoneAccountChanged(int status, boolean changed) {
                log.i("onLeEcoPhoneAccountChanged---status = " + status + " changed = " + changed);

            }
        };

        //Login sdk statistics callback
        LeAccountOauthSDK.getInstance().setLeStatisticalCallBack(new LeStatisticalCallBack() {

            @Override
            public void onEvent(String s) {
                LPAgent.onEvent(context, s);
            }
        });

        //remove the floating bulletin before the login page is shown
        if (bulletinView != null) {
            // Only detaches the bulletin view; the reference is kept, and loadFloatViewData reuses
            // it after the next payment.
            LeFloatViewUtil.getInstance(activity).removeView(bulletinView);
        }

        // Both paths share the same callback, so account switching and first login update the
        // session identically.
        if (isChangeAccount) {
            accountOauthSDK.changeAccount(activity, accountOauthCallback);
        } else {
            accountOauthSDK.loginAccount(activity, accountOauthCallback);
        }
    }

    /**
     * 进行支付操作
     *
     * @param activity   当前activity
     * @param tradeinfo  支付信息
     * @param callback   用于接受支付回调
     */
    public void doPay(Activity activity, final LePayInfo tradeinfo,
                      final PayCallback callback) {
        // Overwrites the session userId with the order's user id, then runs the "PAY"
        // certification check before any payment starts.
        payActivity = activity;
        payCallback = callback;
        userId = tradeinfo.getLetv_user_id();
        startCertificationByOperation(new CertificationCallback() {

            @Override
            public void onCertificationSuccess() {
                startPay(tradeinfo, callback);
            }

            @Override
            public void onCertificationFailure(int code, String message) {
                // Code 4004 is sent when the account is already certified, so payment goes on; any
                // other failure reports NOCERTIFIED to the stored pay callback and no payment
                // starts.
                if (code == 4004) {
                    startPay(tradeinfo, callback);
                } else {
                    payCallback.onPayResult("NOCERTIFIED", "未实名认证");
                }
            }
        }, "PAY");

    }

    /**
     * Starts the pay SDK flow; the order number and price are held in final locals so the result
     * event can report them.
     */
    private void startPay(LePayInfo tradeinfo,
                          final PayCallback callback) {
        final String billNo = tradeinfo.getCooperator_order_no();
        final String price = tradeinfo.getPrice();
        payCallback = callback;
        log.i("---pay---userId = " + userId
                + " billno = " + billNo
                + " price = " + price);
        // Tags the order with this SDK's version code before it is passed to the pay SDK.
        tradeinfo.setOrder_sdk_version(LE_GAME_SDK_VERSION_CODE);
        LetvPayOathSDK.StartPayOath(payActivity, tradeinfo, new LetvPayOathSDK.LePayCallback() {

            @Override
            public void LePayResult(String sdkstatus, String tradeinfo) {
                // The game receives the raw status and message first; toasts and analytics follow.
                payCallback.onPayResult(sdkstatus, tradeinfo);
                log.i("LePayResult-----status = " + sdkstatus + " message = " + tradeinfo);
                // For NONETWORK, the pay SDK's message text is itself shown as the toast.
                if (sdkstatus.equals("NONETWORK")) {
                    ToastUtil.showTopToast(loginActivity, tradeinfo);
                }
                Map<String, String> params = new HashMap<String, String>();
                params.put("sdk_user", userId);
                params.put("sdk_billno", billNo);
                params.put("sdk_price", price);
                // Only on SUCCESS are the pay coupons fetched and the floating bulletin loaded;
                // FAILT only reports an event.
                if (sdkstatus.equals(LE_PAY_SUCCESS)) {
                    getPayCouponNotifyInfo();
                    params.put("sdk_status", "SUCCESS");
                    LPAgent.onEvent(context, "sdk_pay", params);
                    loadFloatViewData(userId, appId);
                } else if (sdkstatus.equals(LE_PAY_FAILURE)) {
                    params.put("sdk_status", "FAILT");
                    LPAgent.onEvent(context, "sdk_pay", params);
                }
            }
        }, false);

    }

    /**
     * 获取用户实名状态,此方法已集成到 doLogin和doPay 方法中
     * @param callback 用于接收回调
     */

    public void getUserCertificationStatus(final CertificationStatusCallback callback) {
        // Asks the server whether the current access token's user is certified; the network check
        // uses the stored activity.
        if (LeDeviceUtil.isNetworkConnected(activity)) {

            HashMap<String, String> headerMap = new HashMap<String, String>();
            headerMap.put("X-Response-Style", "mobile");

            // The token goes into the request under the literal name "accessToken" together with
            // its value.
            CertificationModel.CertificationNameStatusRequest nameStatusRequest = CertificationModel.CertificationNameStatusRequest.build("mobile_sdk",
                    "accessToken", accessToken);

            LeHttp.post(activity,
                    nameStatusRequest,
                    new LeHttpCallBack<CertificationModel.CertificationNameStatusModel>() {

                        @Override
                        public void onFailure(int errorNo, String strMsg) {
                            log.i("getUserCertificationStatus--onFailure---errorNo = " + errorNo + " strMsg = " + strMsg);
                            // Any HTTP failure is reported to the caller as code 4001.
                            callback.onCertificationStatusFailure(4001, "获取用户实名认证状态失败");
                        }

                        @Override
                        public void onSuccess(
                                LeResponse<CertificationModel.CertificationNameStatusModel> leResponse) {
                            // The entity's result and adult fields become the certified and adult
                            // arguments.
                            CertificationModel.CertificationNameStatusModel nameStatusModel = leResponse.getEntity();
                            callback.onCertificationStatusSuccess(
                                    nameStatusModel.result, nameStatusModel.adult);
                        }
                    }, headerMap);

        } else {
            // When offline, a toast is shown and the caller gets 4001 at once, without a request.
            ToastUtil.showToast(context, ResourceUtil.getStringResource(context, "sdk_net_error"));
            callback.onCertificationStatusFailure(4001, "获取用户实名认证状态失败");
        }
    }

    /**
     * 启动实名认证
     * 
     * @param callback 用于接收认证结果
     */

    public void startUserCertification(final CertificationCallback callback) {
        // Checks certification status first, and opens the certification screen only for users who
        // are not yet certified.
        getUserCertificationStatus(new CertificationStatusCallback() {

            @Override
            public void onCertificationStatusSuccess(boolean certified,
                                                     boolean adult) {
                if (certified) {
                    // An already certified user gets failure 4004 instead of success, the same
                    // code that doPay treats as allowed to pay.
                    callback.onCertificationFailure(4004, "该账号已认证");
                } else {
                    // The wrapper becomes certificationCallback and passes the screen's result
                    // straight to the caller.
                    startCertificationActivity(new CertificationCallback() {

                        @Override
                        public void onCertificationSuccess() {
                            callback.onCertificationSuccess();
                        }

                        @Override
                        public void onCertificationFailure(int code,
                                                           String message) {
                            callback.onCertificationFailure(code, message);
                        }
                    });
                }
            }

            @Override
            public void onCertificationStatusFailure(int code,
                                                     String message) {
                // Status lookup failures, such as 4001, pass straight through.
                callback.onCertificationFailure(code, message);
            }
        });
    }

    /**
     * 退出时调用此接口，移除悬浮公告并重置公告状态
     */
    public void onDestory(Activity activity) {
        // Clearing noticePrompted lets the next onCreate fetch the entry notice again; the
        // floating button is left attached.
        log.i("onDestory------");
        noticePrompted = false;
        if (bulletinView != null) {
            LeFloatViewUtil.getInstance(activity).removeView(bulletinView);
        }
    }

    /**
     * 游戏将要被退出时，需要调用此接口，显示退出框
     *
     * @param activity 当前退出界面的activity
     * @param callback 用于接受退出的回调
     */
    public void onExit(Activity activity, final ExitCallback callback) {
        log.i("---exit---");

        // The stored callback is what getExitCallback returns to the exit dialog's side.
        exitCallback = callback;
        startExitDialogActivity(activity, packageName, appId, versioncode);
    }

    /**
     * Records the user as certified in preferences before the screen even opens, so the next login
     * skips the server check for this user whatever the screen's outcome.
     */
    private void startCertificationActivity(CertificationCallback callback) {
        certificationCallback = callback;
        SharedPreferences hidesp = context.getSharedPreferences("letvsdk", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = hidesp.edit();
        editor.putString(userId + "_certified", userId);
        editor.apply();
        Intent intent = new Intent(activity, CertificationActivity.class);
        // The certification screen receives the session's access token.
        intent.putExtra("token", accessToken);
        activity.startActivity(intent);
    }

    /**
     * Reads the server's certification settings; operationType "LOGIN" or "PAY" picks which flag
     * applies, and any request failure counts as success so login or payment is not blocked.
     */
    public void startCertificationByOperation(
            final CertificationCallback callback, String operationType) {

        HashMap<String, String> headerMap = new HashMap<String, String>();
        headerMap.put("X-Response-Style", "mobile");

        CertificationModel.CertificationConfigRequest configRequest = CertificationModel.CertificationConfigRequest.build("mobile_sdk");

        LeHttp.post(activity, configRequest,
                new LeHttpCallBack<CertificationModel.CertificationconfigModel>() {

                    @Override
                    public void onFailure(int errorNo, String strMsg) {
                        log.i("startCertification--onFailure---errorNo = " + errorNo + " strMsg = " + strMsg);
                        callback.onCertificationSuccess();
                    }

                    @Override
                    public void onSuccess(
                            LeResponse<CertificationModel.CertificationconfigModel> leResponse) {
                        CertificationModel.CertificationconfigModel configModel = leResponse.getEntity();
                        String nameAuthEnable = configModel.name_auth_enable;
                        String nameAuthPayEnable = configModel.name_auth_pay_enable;

                        // Example: name_auth_enable "1", name_auth_pay_enable "0" and operation
                        // "PAY" make both flags false, so the callback succeeds without a status
                        // lookup.
                        boolean loginAuthEnable = !TextUtils
                                .isEmpty(nameAuthEnable)
                                && nameAuthEnable.equals("1")
                                && operationType.equals("LOGIN");
                        boolean payAuthEnable = !TextUtils
                                .isEmpty(nameAuthPayEnable)
                                && nameAuthPayEnable.equals("1")
                                && operationType.equals("PAY");
                        if (!(loginAuthEnable || payAuthEnable)) {
                            callback.onCertificationSuccess();
                        } else {
                            getUserCertificationStatus(new CertificationStatusCallback() {

                                @Override
                                public void onCertificationStatusSuccess(
                                        boolean certified, boolean adult) {
                                    // Already certified gives 4004, which doLogin and doPay both
                                    // treat as allowed to proceed.
                                    if (certified) {
                                        callback.onCertificationFailure(4004,
                                                "该账号已认证");
                                    } else {
                                        // Users who are not certified see the certification
                                        // screen, and its result goes to the original callback.
                                        startCertificationActivity(callback);
                                    }

                                }

                                @Override
                                public void onCertificationStatusFailure(int code,
                                                                         String message) {
                                    log.i("onCertificationStatusFailure--onFailure---errorNo = " + code + " strMsg = " + message);
                                    // A network-error toast comes before the failure code, usually
                                    // 4001, is passed on.
                                    ToastUtil.showToast(context, ResourceUtil.getStringResource(context, "sdk_net_error"));
                                    callback.onCertificationFailure(code, message);
                                }
                            });
                        }
                    }
                }

                , headerMap);
    }


    /**
     * Fetches the entry notice with app, version, user, channel and device identifiers, then
     * chains to the update check based on the result.
     */
    private void getEnterNotice(final String packagename, final String appid, final int versioncode) {
        MessageNoticeModel.Request request = MessageNoticeModel.Request.build(packagename, appid, String.valueOf(versioncode), userId, LE_GAME_SDK_VERSION_NAME, channelNO, macString, IMEIString, LeDeviceUtil.getDeviceUuid(context), UrlSet.URL_MESSAGE_NOTICE);

        LeHttp.post(activity, request, new LeHttpCallBack<MessageNoticeModel>() {

            @Override
            public void onFailure(int errorNo, String strMsg) {
                log.i("onFailure---errorNo = " + errorNo + " strMsg = " + strMsg);
                // A failed notice request still leads to the update check.
                getAutoUpdateInfo(packagename, channelNO, versioncode);
            }

            @Override
            public void onSuccess(LeResponse<MessageNoticeModel> response) {

                // The check stops the callback when the singleton is missing; getInstance throws
                // instead of returning null.
                if (LeGameSDK.getInstance() != null) {
                    //2040 means there is no notice page to show
                    String actionCode = Integer.toString(response.getCode());
                    MessageNoticeModel noticeModel = response.getEntity();
                    // Only the first notice in the list is used.
                    if (noticeModel != null && noticeModel.getDataList() != null &&
                            noticeModel.getDataList().size() > 0) {
                        noticeEntity = noticeModel.getDataList().get(0);
                    }
                    if (actionCode.equals(CODE_NO_ACTION_PAGE) || noticeEntity == null) {
                        getAutoUpdateInfo(packagename, channelNO, versioncode);
                    } else {
                        // A notice of type "4" is shown alone; any other or empty type shows the
                        // notice and also sends the update check. For example, type "1" does both,
                        // while type "4" shows only the notice.
                        if (TextUtils.isEmpty(noticeEntity.getType()) || (!noticeEntity.getType().equals("4"))) {
                            getAutoUpdateInfo(packagename, channelNO, versioncode);
                        }
                        startEnterNoticeActivity(noticeEntity);
                    }
                }
            }
        }
                , null);
    }

    /**
     * Runs after login: toasts the single coupon's name, or a generic "more coupons" text when
     * there are several, and then refreshes the red-dot flags in both the success and failure
     * paths.
     */
    private void getCouponNotifyInfo(String leUserId) {
        CouponNotifyDataModel.Request request = CouponNotifyDataModel.Request
                .build(leUserId, appId, LE_GAME_SDK_VERSION_NAME, channelNO, macString, IMEIString, UrlSet.URL_COUPON_LOGIN);

        LeHttp.post(loginActivity, request,
                new LeHttpCallBack<CouponNotifyDataModel>() {

                    @Override
                    public void onFailure(int errorNo, String strMsg) {
                        log.i("onFailure---errorNo = " + errorNo + " strMsg = " + strMsg);
                        getHasUpdate(userId, appId);
                    }

                    @Override
                    public void onSuccess(
                            LeResponse<CouponNotifyDataModel> response) {

                        CouponNotifyDataModel loginCouponEntity = response.getEntity();
                        // With zero coupons no toast is shown, but the red-dot refresh still
                        // follows.
                        int couponCount = loginCouponEntity.getCouponlist().size();
                        if (1 == couponCount) {
                            ToastUtil.showMiddleToast(context, context.getResources()
                                            .getString(ResourceUtil.getStringResource(context,
                                                    "sdk_login_coupon")),
                                    loginCouponEntity.getCouponlist().get(0).couponName);
                        } else if (couponCount > 1) {
                            ToastUtil
                                    .showMiddleToast(context, context.getResources()
                                            .getString(ResourceUtil.getStringResource(context,
                                                    "sdk_login_coupon")), context.getResources()
                                            .getString(ResourceUtil.getStringResource(context,
                                                    "sdk_login_coupon_more")));
                        }

                        getHasUpdate(userId, appId);
                    }

                }, null);
    }

    /**
     * Runs after a successful payment and toasts the first coupon's name when the list is not
     * empty; a failure is only logged.
     */
    private void getPayCouponNotifyInfo() {
        CouponNotifyDataModel.Request request = CouponNotifyDataModel.Request
                .build(userId, appId, LE_GAME_SDK_VERSION_NAME, channelNO, macString, IMEIString, UrlSet.URL_COUPON_PAY);

        LeHttp.post(payActivity, request,
                new LeHttpCallBack<CouponNotifyDataModel>() {

                    @Override
                    public void onFailure(int errorNo, String strMsg) {
                        log.i("onFailure---errorNo = " + errorNo + " strMsg= " + strMsg);
                    }

                    @Override
                    public void onSuccess(
                            LeResponse<CouponNotifyDataModel> response) {
                        payCouponEntity = response.getEntity();
                        int couponCount = payCouponEntity.getCouponlist().size();
                        if (couponCount != 0) {
                            ToastUtil
                                    .showMiddleToast(payActivity, payActivity.getResources()
                                                    .getString(ResourceUtil.getStringResource(payActivity,
                                                            "sdk_pay_coupon")),
                                            payCouponEntity.getCouponlist().get(0).couponName);
                        }
                    }

                }, null);

    }

    /**
     * Sets noticePrompted before the launch, so that later onCreate calls do not request the
     * notice again.
     */
    private void startEnterNoticeActivity(DetailDataModel noticeEntity) {
        noticePrompted = true;
        Intent intent = new Intent();
        intent.setClass(activity, NoticeDialogActivity.class);
        intent.putExtra("SDK_ENTER_NOTICE", noticeEntity);
        intent.putExtra(USER_ID, userId);
        activity.startActivity(intent);
    }

    /**
     * Passes the app and device identifiers the exit dialog needs as extras; the key "sdk_ganmevc"
     * carries the game's version code.
     */
    private void startExitDialogActivity(Activity activity, String packagename,
                                         String appid, int versioncode) {
        Intent intent = new Intent();
        intent.setClass(activity, ExitDialogActivity.class);
        intent.putExtra("sdk_packagename", packagename);
        intent.putExtra("sdk_appid", appid);
        intent.putExtra("sdk_ganmevc", versioncode);
        intent.putExtra(USER_ID, userId);
        intent.putExtra("sdk_versionname", LE_GAME_SDK_VERSION_NAME);
        intent.putExtra("sdk_channelid", channelNO);
        intent.putExtra("sdk_mac", macString);
        intent.putExtra("sdk_imei", IMEIString);
        activity.startActivity(intent);
    }

    /**
     * Asks the server for new coupon, message and gift items since the last saved timestamp, keyed
     * per user, and stores the result as red-dot flags.
     */
    private void getHasUpdate(final String leUserId, final String appid) {
        final SharedPreferences hidesp = context.getSharedPreferences("letvsdk", Context.MODE_PRIVATE);
        // The key uses the userId field rather than the parameter; every caller here passes the
        // same value.
        final String timeStamp = hidesp.getString(userId + "_timeStamp", "");

        MessageNewModel.Request request = MessageNewModel.Request.build(leUserId, appid, timeStamp, LE_GAME_SDK_VERSION_NAME, channelNO, macString, IMEIString, packageName);
        LeHttp.post(loginActivity, request, new LeHttpCallBack<MessageNewModel>() {

            @Override
            public void onFailure(int errorNo, String strMsg) {
                log.i("LeGameSDK--getHasUpdate--onFailure---errorNo = " + errorNo + " strMsg = " + strMsg);
                updateRedSpots();
            }

            @Override
            public void onSuccess(LeResponse<MessageNewModel> response) {
                MessageNewModel newModel = response.getEntity();
                SharedPreferences.Editor editor = hidesp.edit();
                // The server's timestamp replaces the saved one, so the next query asks only for
                // items newer than this one.
                editor.putString(userId + "_timeStamp", newModel.getTimeStamp());
                // Flags are written only when the server returns 1, so this method sets a flag but
                // never clears it.
                if (newModel.getCoupon() == 1) {
                    editor.putInt(userId + "_coupon_red", newModel.getCoupon());
                }
                if (newModel.getMessage() == 1) {
                    editor.putInt(userId + "_message_red", newModel.getMessage());
                }
                if (newModel.getGift() == 1) {
                    editor.putInt(userId + "_gift_red", newModel.getGift());
                }
                editor.apply();
                log.i("LeGameSDK--getHasUpdate--onSuccess---getCoupon = " + newModel.getCoupon() + " getMessage() = " + newModel.getMessage() + " getGift() = " + newModel.getGift());
                // Only recomputes the boolean flags; the button's drawables update at the next
                // resume, timer run or tap.
                updateRedSpots();
            }

        }, null);


    }

    /**
     * 读取assert中保存的信息
     * @param fileName 指定文件名
     */
    public String getFromAssets(String fileName) {
        // Joins all lines without separators, so lines "ab" and "cd" give "abcd". Any exception
        // returns what was read so far, which is "" when opening fails.
        String result = "";
        try {
            InputStreamReader inputReader = new InputStreamReader(context
                    .getResources().getAssets().open(fileName));
            BufferedReader bufReader = new BufferedReader(inputReader);
            String line = "";

            while ((line = bufReader.readLine()) != null)
                result += line;
            bufReader.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    // floating view
    private LayoutInflater inflater;
    /**
     * Window parameters shared by every placement path; x is always snapped to 0 or mScreenWidth
     * after a drag.
     */
    private WindowManager mWindowManager;
    private WindowManager.LayoutParams wmParams;
    private RelativeLayout mFloatLayout;
    /**
     * Panels on either side of the button; the "right" panel opens when the button sits at the
     * left edge, and the "left" panel when it sits at the right edge.
     */
    private RelativeLayout mFloatRightButtons;
    private RelativeLayout mFloatLeftButtons;
    private ImageButton mFloatingIb;
    private ImageView mFloatUserIv;
    private ImageView mFloatGiftIv;
    private ImageView mFloatMsgIv;
    private ImageView mFloatAboutIv;
    private ImageView mPersonalDotRight;
    private ImageView mPersonalDotLeft;
    private ImageView mGiftRedDotRight;
    private ImageView mGiftRedDotLeft;
    private ImageView mMsgRedDotRight;
    private ImageView mMsgRedDotLeft;
    private GestureDetector mGestureDetector;
    /**
     * Screen size in pixels from initWindow; half the width divides left from right when a drag
     * ends.
     */
    int mScreenWidth;
    int mScreenHeight;
    /**
     * The touch-start fields are moved to each new position on ACTION_MOVE for per-step deltas,
     * while mStartX and mStartY keep the ACTION_DOWN point for the total drag distance.
     */
    private int mTouchStartX;
    private int mTouchStartY;
    private int mTouchCurrentX;
    private int mTouchCurrentY;
    private int mStartX;
    private int mStartY;
    private int mStopX;
    private int mStopY;
    /**
     * True after a real drag, or when tuckRunnable leaves the button away from an edge; taps are
     * ignored while it is true.
     */
    private boolean isMove;

    /**
     * True while the button is shown in full and can be dragged; false once it is tucked at an
     * edge behind an arrow.
     */
    private boolean isDragable = true;
    /**
     * Derived from the per-user preference flags by updateRedSpots and read whenever a drawable or
     * dot is chosen.
     */
    private boolean showRedSpots;
    private boolean showPersonalRedSpots;
    private boolean showGiftRedSpots;
    private boolean showMsgRedSpots;

    /**
     * Rebuilds the floating window from the current screen metrics and puts the button at the left
     * edge, vertically centred, in the draggable state.
     */
    private void initWindow() {
        mWindowManager = (WindowManager) activity.getApplication()
                .getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics dm = new DisplayMetrics();
        mWindowManager.getDefaultDisplay().getMetrics(dm);
        mScreenWidth = dm.widthPixels;
        mScreenHeight = dm.heightPixels;
        isDragable = true;
        // The flags must be fresh before initFloating picks the button drawable.
        updateRedSpots();
        wmParams = getParams();
        wmParams.gravity = Gravity.LEFT | Gravity.CENTER_VERTICAL;
        wmParams.x = 0;
        wmParams.y = 0;
        inflater = LayoutInflater.from(activity.getApplication());
        if (mFloatLayout == null) {
            mFloatLayout = (RelativeLayout) inflater.inflate(
                    ResourceUtil.getLayoutResource(context, "floating_layout"),
                    null);
            // The first time, the layout is attached to the WindowManager; later calls only move
            // it.
            mWindowManager.addView(mFloatLayout, wmParams);
        } else {
            try {
                // updateViewLayout throws IllegalArgumentException for a view that is not
                // attached; that case is printed and skipped.
                mWindowManager.updateViewLayout(mFloatLayout, wmParams);
            } catch (IllegalArgumentException e) {
                e.printStackTrace();
            }
        }
        initFloating();
    }

    public WindowManager.LayoutParams getParams() {
        WindowManager.LayoutParams wmParams = new WindowManager.LayoutParams();
        // Returns an overlay window that takes no focus, so key input stays with the game;
        // NOT_TOUCH_MODAL passes touches outside the button to the windows behind it.
        wmParams.type = WindowManager.LayoutParams.TYPE_PHONE;
        wmParams.format = PixelFormat.RGBA_8888;
        wmParams.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE
                | WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL
                | WindowManager.LayoutParams.FLAG_WATCH_OUTSIDE_TOUCH
                | WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN
                | WindowManager.LayoutParams.FLAG_LAYOUT_INSET_DECOR;
        wmParams.width = WindowManager.LayoutParams.WRAP_CONTENT;
        wmParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
        return wmParams;
    }

    /**
     * Binds the button and both panels, hides the panels and their dots, sets the right-panel dots
     * from the flags, wires clicks and starts the collapse timer. It requires mFloatLayout to be
     * inflated.
     */
    private void initFloating() {
        log.i("----initFloating----");
        mFloatingIb = (ImageButton) mFloatLayout.findViewById(ResourceUtil
                .getIdResource(context, "floating_imageView"));
        mGestureDetector = new GestureDetector(activity, new FloatingGestureListener());
        mFloatingIb.setOnTouchListener(new FloatingListener());
        mFloatRightButtons = (RelativeLayout) mFloatLayout
                .findViewById(ResourceUtil.getIdResource(context,
                        "floating_btns_right"));
        mFloatRightButtons.setVisibility(View.GONE);
        mFloatLeftButtons = (RelativeLayout) mFloatLayout
                .findViewById(ResourceUtil.getIdResource(context,
                        "floating_btns_left"));
        mFloatLeftButtons.setVisibility(View.GONE);
        mPersonalDotRight = (ImageView) mFloatRightButtons
                .findViewById(ResourceUtil.getIdResource(context,
                        "personal_right_red_dot"));
        mPersonalDotRight.setVisibility(View.GONE);
        mPersonalDotLeft = (ImageView) mFloatLeftButtons
                .findViewById(ResourceUtil.getIdResource(context,
                        "personal_left_red_dot"));
        mPersonalDotLeft.setVisibility(View.GONE);
        mGiftRedDotRight = (ImageView) mFloatRightButtons
                .findViewById(ResourceUtil.getIdResource(context,
                        "gift_right_red_dot"));
        mGiftRedDotRight.setVisibility(View.GONE);
        mGiftRedDotLeft = (ImageView) mFloatLeftButtons
                .findViewById(ResourceUtil.getIdResource(context,
                        "gift_left_red_dot"));
        mGiftRedDotLeft.setVisibility(View.GONE);
        mMsgRedDotRight = (ImageView) mFloatRightButtons
                .findViewById(ResourceUtil.getIdResource(context,
                        "message_right_red_dot"));
        mMsgRedDotRight.setVisibility(View.GONE);
        mMsgRedDotLeft = (ImageView) mFloatLeftButtons
                .findViewById(ResourceUtil.getIdResource(context,
                        "message_left_red_dot"));
        mMsgRedDotLeft.setVisibility(View.GONE);
        // The left-side spot drawable matches the x = 0 placement that initWindow sets.
        if (showRedSpots) {
            mFloatingIb
                    .setBackgroundResource(ResourceUtil.getDrawableResource(context, "sdk_circle_spots_left"));
        } else {
            mFloatingIb
                    .setBackgroundResource(ResourceUtil.getDrawableResource(
                            context, "letv_logo"));
        }
        // Only the right panel's dots are set here; the left panel's dots stay hidden until a tap
        // or swipe opens that panel.
        if (showPersonalRedSpots) {
            mPersonalDotRight.setVisibility(View.VISIBLE);
        } else {
            mPersonalDotRight.setVisibility(View.GONE);
        }
        if (showGiftRedSpots) {
            mGiftRedDotRight.setVisibility(View.VISIBLE);
        } else {
            mGiftRedDotRight.setVisibility(View.GONE);
        }
        if (showMsgRedSpots) {
            mMsgRedDotRight.setVisibility(View.VISIBLE);
        } else {
            mMsgRedDotRight.setVisibility(View.GONE);
        }
        mFloatUserIv = (ImageView) mFloatRightButtons.findViewById(ResourceUtil
                .getIdResource(context, "personal"));
        // The same field is reused for each panel's button, so only the listeners persist; both
        // panels lead to the same screens.
        mFloatUserIv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startUserCenterActivity("");
            }
        });
        mFloatUserIv = (ImageView) mFloatLeftButtons.findViewById(ResourceUtil
                .getIdResource(context, "personal"));
        mFloatUserIv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startUserCenterActivity("");
            }
        });
        mFloatGiftIv = (ImageView) mFloatRightButtons.findViewById(ResourceUtil
                .getIdResource(context, "gift"));
        mFloatGiftIv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only the right panel's gift button reports a click event before opening.
                GiftBagActivity.StatisticsClickEvent(context, userId, "sdk_ball_packsclick");
                startGiftActivity();
            }
        });
        mFloatGiftIv = (ImageView) mFloatLeftButtons.findViewById(ResourceUtil
                .getIdResource(context, "gift"));
        mFloatGiftIv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startGiftActivity();
            }
        });
        mFloatMsgIv = (ImageView) mFloatRightButtons.findViewById(ResourceUtil
                .getIdResource(context, "message"));
        mFloatMsgIv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startMessageActivity();
            }
        });
        mFloatMsgIv = (ImageView) mFloatLeftButtons.findViewById(ResourceUtil
                .getIdResource(context, "message"));
        mFloatMsgIv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startMessageActivity();
            }
        });
        mFloatAboutIv = (ImageView) mFloatRightButtons
                .findViewById(ResourceUtil.getIdResource(context, "service"));
        mFloatAboutIv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startAboutUsActivity();
            }
        });
        mFloatAboutIv = (ImageView) mFloatLeftButtons
                .findViewById(ResourceUtil.getIdResource(context, "service"));
        mFloatAboutIv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startAboutUsActivity();
            }
        });

        // Any earlier pending collapse is removed, so only one 5-second countdown runs.
        floatHandler.removeCallbacks(floatRunnable);
        floatHandler.postDelayed(floatRunnable, 5 * 1000);
    }

    /**
     * Created without a Looper argument, so it posts to the looper of the thread that ran init.
     */
    Handler floatHandler = new Handler();
    /**
     * First idle stage: after 5 seconds the panels close and a docked button shows the plain or
     * spotted logo, then tuckRunnable is queued for another 5 seconds, so 10 idle seconds in all
     * end in the tucked arrow.
     */
    Runnable floatRunnable = new Runnable() {
        @Override
        public void run() {
            int[] location = new int[2];
            mFloatingIb.getLocationOnScreen(location);
            mFloatRightButtons.setVisibility(View.GONE);
            mFloatLeftButtons.setVisibility(View.GONE);
            // The button counts as docked when it is within one button width of an edge; with
            // width 120 on a 1080 screen, x ≤ 120 is left, x ≥ 960 is right, and positions between
            // keep their drawable.
            if (location[0] <= mFloatingIb.getWidth()) {
                if (showRedSpots) {
                    mFloatingIb.setBackgroundResource(ResourceUtil.getDrawableResource(context, "sdk_circle_spots_left"));
                } else {
                    mFloatingIb.setBackgroundResource(ResourceUtil.getDrawableResource(context, "letv_logo"));
                }
            } else if (location[0] >= mScreenWidth - mFloatingIb.getWidth()) {
                if (showRedSpots) {
                    mFloatingIb.setBackgroundResource(ResourceUtil.getDrawableResource(context, "sdk_circle_spots_right"));
                } else {
                    mFloatingIb.setBackgroundResource(ResourceUtil.getDrawableResource(context, "letv_logo"));
                }
            }
            mWindowManager.updateViewLayout(mFloatLayout, wmParams);
            floatHandler.removeCallbacks(floatRunnable);
            tuckHandler.removeCallbacks(tuckRunnable);
            tuckHandler.postDelayed(tuckRunnable, 5 * 1000);
        }
    };
    Handler tuckHandler = new Handler();
    /**
     * Second idle stage: a button at an edge becomes tucked (not draggable, arrow drawable), while
     * one left mid-screen stays draggable and is marked as moved.
     */
    Runnable tuckRunnable = new Runnable() {
        @Override
        public void run() {
            mFloatRightButtons.setVisibility(View.GONE);
            mFloatLeftButtons.setVisibility(View.GONE);
            mWindowManager.updateViewLayout(mFloatLayout, wmParams);
            int[] location = new int[2];
            mFloatingIb.getLocationOnScreen(location);
            if (location[0] <= mFloatingIb.getWidth()) {
                isMove = false;
                isDragable = false;
                if (showRedSpots) {
                    mFloatingIb.setBackgroundResource(ResourceUtil.getDrawableResource(context, "sdk_arrow_spots_left"));
                } else {
                    mFloatingIb.setBackgroundResource(ResourceUtil.getDrawableResource(context, "sdk_arrow_left"));
                }
            } else if (location[0] >= mScreenWidth - mFloatingIb.getWidth()) {
                isMove = false;
                isDragable = false;
                if (showRedSpots) {
                    mFloatingIb.setBackgroundResource(ResourceUtil.getDrawableResource(context, "sdk_arrow_spots_right"));
                } else {
                    mFloatingIb.setBackgroundResource(ResourceUtil.getDrawableResource(context, "sdk_arrow_right"));
                }
            } else {
                isMove = true;
                isDragable = true;
            }
        }
    };

    /**
     * Drives dragging, snapping and tucking from raw screen coordinates; while a panel is open,
     * touches go only to the tap detector, so the button cannot be dragged.
     */
    private class FloatingListener implements View.OnTouchListener {
        public boolean onTouch(View view, MotionEvent event) {
            if (mFloatRightButtons.isShown() || mFloatLeftButtons.isShown()) {
                return mGestureDetector.onTouchEvent(event);
            }
            // Any touch cancels both idle timers; they are restarted only by the paths that open a
            // panel or snap the button.
            floatHandler.removeCallbacks(floatRunnable);
            tuckHandler.removeCallbacks(tuckRunnable);
            int action = event.getAction();
            switch (action) {
                case MotionEvent.ACTION_DOWN:
                    isMove = false;
                    // Both start fields take the down point, one for per-move deltas and one for
                    // the total distance at release.
                    mStartX = mTouchStartX = (int) event.getRawX();
                    mStartY = mTouchStartY = (int) event.getRawY();
                    break;
                case MotionEvent.ACTION_UP:
                    int[] location = new int[2];
                    mFloatingIb.getLocationOnScreen(location);
                    mStopX = mTouchCurrentX = (int) event.getRawX();
                    mStopY = mTouchCurrentY = (int) event.getRawY();
                    if (isDragable) {
                        // Pulling an edge button further toward its own edge tucks it there right
                        // away.
                        if (location[0] < mFloatingIb.getWidth() && mStopX < mStartX) {
                            isMove = false;
                            isDragable = false;
                            mStartX = mStopX = mTouchStartX = mTouchCurrentX = wmParams.x = 0;
                            mWindowManager.updateViewLayout(mFloatLayout, wmParams);
                            if (showRedSpots) {
                                mFloatingIb.setBackgroundResource(ResourceUtil.getDrawableResource(context, "sdk_arrow_spots_left"));
                            } else {
                                mFloatingIb.setBackgroundResource(ResourceUtil.getDrawableResource(context, "sdk_arrow_left"));
                            }
                        } else if ((location[0] >= mScreenWidth - mFloatingIb.getWidth()) && mStopX > mStartX) {
                            isMove = false;
                            isDragable = false;
                            mStartX = mStopX = mTouchStartX = mTouchCurrentX = wmParams.x = mScreenWidth;
                            mWindowManager.updateViewLayout(mFloatLayout, wmParams);
                            if (showRedSpots) {
                                mFloatingIb.setBackgroundResource(ResourceUtil.getDrawableResource(context, "sdk_arrow_spots_right"));
                            } else {
                                mFloatingIb.setBackgroundResource(ResourceUtil.getDrawableResource(context, "sdk_arrow_right"));
                            }
                        } else if (Math.abs(mStopX - mStartX) >= 10 || Math.abs(mStopY - mStartY) >= 10) {
                            isMove = true;
                            if (mTouchCurrentX >= mScreenWidth / 2) {
                                mStartX = mStopX = mTouchStartX = mTouchCurrentX = wmParams.x = mScreenWidth;
                                if (showRedSpots) {
                                    mFloatingIb.setBackgroundResource(ResourceUtil.getDrawableResource(context, "sdk_circle_spots_right"));
                                }
                            } else {
                                mStartX = mStopX = mTouchStartX = mTouchCurrentX = wmParams.x = 0;
                                if (showRedSpots) {
                                    mFloatingIb.setBackgroundResource(ResourceUtil.getDrawableResource(context, "sdk_circle_spots_left"));
                                }
                            }
                            // Only spotted drawables are set on snap; with no red dot the current
                            // drawable stays until the timer runs.
                            mWindowManager.updateViewLayout(mFloatLayout, wmParams);
                            floatHandler.removeCallbacks(floatRunnable);
                            floatHandler.postDelayed(floatRunnable, 5 * 1000);
                        }
                    } else {
                        // In the tucked state, swiping inward from the left edge untucks the
                        // button and opens the right panel with its dots; from the right edge, a
                        // leftward swipe opens the left panel.
                        if (location[0] < mFloatingIb.getWidth() && mStopX > mStartX) {
                            isDragable = true;
                            mStartX = mStopX = mTouchStartX = mTouchCurrentX = wmParams.x = 0;
                            mWindowManager.updateViewLayout(mFloatLayout, wmParams);
                            mFloatingIb.setBackgroundResource(ResourceUtil.getDrawableResource(context, "letv_logo"));
                            if (showPersonalRedSpots) {
                                mPersonalDotRight.setVisibility(View.VISIBLE);
                            } else {
                                mPersonalDotRight.setVisibility(View.GONE);
                            }
                            if (showGiftRedSpots) {
                                mGiftRedDotRight.setVisibility(View.VISIBLE);
                            } else {
                                mGiftRedDotRight.setVisibility(View.GONE);
                            }
                            if (showMsgRedSpots) {
                                mMsgRedDotRight.setVisibility(View.VISIBLE);
                            } else {
                                mMsgRedDotRight.setVisibility(View.GONE);
                            }
                            mFloatRightButtons.setVisibility(View.VISIBLE);
                            floatHandler.removeCallbacks(floatRunnable);
                            floatHandler.postDelayed(floatRunnable, 5 * 1000);
                        }
                        if ((location[0] >= mScreenWidth - mFloatingIb.getWidth()) && mStopX < mStartX) {
                            isDragable = true;
                            mStartX = mStopX = mTouchStartX = mTouchCurrentX = wmParams.x = mScreenWidth;
                            mWindowManager.updateViewLayout(mFloatLayout, wmParams);
                            mFloatingIb.setBackgroundResource(ResourceUtil.getDrawableResource(context, "letv_logo"));
                            if (showPersonalRedSpots) {
                                mPersonalDotLeft.setVisibility(View.VISIBLE);
                            } else {
                                mPersonalDotLeft.setVisibility(View.GONE);
                            }
                            if (showGiftRedSpots) {
                                mGiftRedDotLeft.setVisibility(View.VISIBLE);
                            } else {
                                mGiftRedDotLeft.setVisibility(View.GONE);
                            }
                            if (showMsgRedSpots) {
                                mMsgRedDotLeft.setVisibility(View.VISIBLE);
                            } else {
                                mMsgRedDotLeft.setVisibility(View.GONE);
                            }
                            mFloatLeftButtons.setVisibility(View.VISIBLE);
                            floatHandler.removeCallbacks(floatRunnable);
                            floatHandler.postDelayed(floatRunnable, 5 * 1000);
                        }
                    }
                    break;
                case MotionEvent.ACTION_MOVE:
                    // The window moves by the change since the previous event; for example, a
                    // previous raw x of 500 and a current one of 520 add 20 to wmParams.x.
                    mStopX = mTouchCurrentX = (int) event.getRawX();
                    mStopY = mTouchCurrentY = (int) event.getRawY();
                    wmParams.x += mTouchCurrentX - mTouchStartX;
                    wmParams.y += mTouchCurrentY - mTouchStartY;
                    if (isDragable) {
                        mWindowManager.updateViewLayout(mFloatLayout, wmParams);
                    }
                    mTouchStartX = mTouchCurrentX;
                    mTouchStartY = mTouchCurrentY;
                    break;
            }
            // Every event reaches the detector so that onSingleTapConfirmed can fire after a short
            // press.
            return mGestureDetector.onTouchEvent(event);
        }
    }

    /**
     * Handles taps: a tucked, unmoved button opens the panel on the side away from its edge; a
     * docked, unmoved button toggles that panel.
     */
    private class FloatingGestureListener extends GestureDetector.SimpleOnGestureListener {
        @Override
        public boolean onSingleTapConfirmed(MotionEvent e) {
            int[] location = new int[2];
            mFloatingIb.getLocationOnScreen(location);
            // The untuck path restarts the 5-second collapse sequence after opening the panel.
            if (!isMove && !isDragable) {
                isDragable = true;
                if (location[0] < mFloatingIb.getWidth()) {
                    mFloatingIb.setBackgroundResource(ResourceUtil.getDrawableResource(
                            context, "letv_logo"));
                    if (showPersonalRedSpots) {
                        mPersonalDotRight.setVisibility(View.VISIBLE);
                    } else {
                        mPersonalDotRight.setVisibility(View.GONE);
                    }
                    if (showGiftRedSpots) {
                        mGiftRedDotRight.setVisibility(View.VISIBLE);
                    } else {
                        mGiftRedDotRight.setVisibility(View.GONE);
                    }
                    if (showMsgRedSpots) {
                        mMsgRedDotRight.setVisibility(View.VISIBLE);
                    } else {
                        mMsgRedDotRight.setVisibility(View.GONE);
                    }
                    mFloatRightButtons.setVisibility(View.VISIBLE);
                } else {
                    mFloatingIb.setBackgroundResource(ResourceUtil.getDrawableResource(
                            context, "letv_logo"));
                    if (showPersonalRedSpots) {
                        mPersonalDotLeft.setVisibility(View.VISIBLE);
                    } else {
                        mPersonalDotLeft.setVisibility(View.GONE);
                    }
                    if (showGiftRedSpots) {
                        mGiftRedDotLeft.setVisibility(View.VISIBLE);
                    } else {
                        mGiftRedDotLeft.setVisibility(View.GONE);
                    }
                    if (showMsgRedSpots) {
                        mMsgRedDotLeft.setVisibility(View.VISIBLE);
                    } else {
                        mMsgRedDotLeft.setVisibility(View.GONE);
                    }
                    mFloatLeftButtons.setVisibility(View.VISIBLE);
                }
                floatHandler.removeCallbacks(floatRunnable);
                floatHandler.postDelayed(floatRunnable, 5 * 1000);
            } else if (!isMove) {
                if (location[0] < mFloatingIb.getWidth()) {
                    mFloatingIb.setBackgroundResource(ResourceUtil.getDrawableResource(
                            context, "letv_logo"));
                    // Closing an open panel skips the first idle stage and queues the tuck
                    // directly, so the arrow appears 5 seconds later.
                    if (mFloatRightButtons.isShown()) {
                        if (showRedSpots) {
                            mFloatingIb.setBackgroundResource(ResourceUtil
                                    .getDrawableResource(context,
                                            "sdk_circle_spots_left"));
                        } else {
                            mFloatingIb
                                    .setBackgroundResource(ResourceUtil
                                            .getDrawableResource(context,
                                                    "letv_logo"));
                        }
                        floatHandler.removeCallbacks(floatRunnable);
                        tuckHandler.removeCallbacks(tuckRunnable);
                        tuckHandler.postDelayed(tuckRunnable, 5 * 1000);
                        mFloatRightButtons.setVisibility(View.GONE);
                    } else {
                        if (showPersonalRedSpots) {
                            mPersonalDotRight.setVisibility(View.VISIBLE);
                        } else {
                            mPersonalDotRight.setVisibility(View.GONE);
                        }
                        if (showGiftRedSpots) {
                            mGiftRedDotRight.setVisibility(View.VISIBLE);
                        } else {
                            mGiftRedDotRight.setVisibility(View.GONE);
                        }
                        if (showMsgRedSpots) {
                            mMsgRedDotRight.setVisibility(View.VISIBLE);
                        } else {
                            mMsgRedDotRight.setVisibility(View.GONE);
                        }
                        // Opening the panel restarts the two-stage 10-second idle sequence.
                        mFloatRightButtons.setVisibility(View.VISIBLE);
                        floatHandler.removeCallbacks(floatRunnable);
                        floatHandler.postDelayed(floatRunnable, 5 * 1000);
                    }
                } else {
                    mFloatingIb.setBackgroundResource(ResourceUtil.getDrawableResource(
                            context, "letv_logo"));
                    if (mFloatLeftButtons.isShown()) {
                        if (showRedSpots) {
                            mFloatingIb.setBackgroundResource(ResourceUtil
                                    .getDrawableResource(context,
                                            "sdk_circle_spots_right"));
                        } else {
                            mFloatingIb
                                    .setBackgroundResource(ResourceUtil
                                            .getDrawableResource(context,
                                                    "letv_logo"));
                        }
                        floatHandler.removeCallbacks(floatRunnable);
                        tuckHandler.removeCallbacks(tuckRunnable);
                        tuckHandler.postDelayed(tuckRunnable, 5 * 1000);
                        mFloatLeftButtons.setVisibility(View.GONE);
                    } else {
                        if (showPersonalRedSpots) {
                            mPersonalDotLeft.setVisibility(View.VISIBLE);
                        } else {
                            mPersonalDotLeft.setVisibility(View.GONE);
                        }
                        if (showGiftRedSpots) {
                            mGiftRedDotLeft.setVisibility(View.VISIBLE);
                        } else {
                            mGiftRedDotLeft.setVisibility(View.GONE);
                        }
                        if (showMsgRedSpots) {
                            mMsgRedDotLeft.setVisibility(View.VISIBLE);
                        } else {
                            mMsgRedDotLeft.setVisibility(View.GONE);
                        }
                        mFloatLeftButtons.setVisibility(View.VISIBLE);
                        floatHandler.removeCallbacks(floatRunnable);
                        floatHandler.postDelayed(floatRunnable, 5 * 1000);
                    }
                }
            }
            // The return value comes from the base listener; the touch listener returns it from
            // onTouch.
            return super.onSingleTapConfirmed(e);
        }
    }

    /**
     * Opens the user center with the full session; towhere is "", "gift" or "message" here.
     * FLAG_ACTIVITY_NEW_TASK is needed because it starts from a context that is not an activity.
     */
    private void startUserCenterActivity(String towhere) {
        if (!LeDeviceUtil.isNetworkConnected(context)) {
            ToastUtil.showTopToast(context, context.getResources()
                    .getString(ResourceUtil.getStringResource(context, "sdk_net_error")));
            return;
        }
        Intent intent = new Intent();
        intent.setClass(context, LeSDKMainActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra("sdk_nickname", nickname);
        intent.putExtra("sdk_headicon", headIcon);
        intent.putExtra("sdk_account", userId);
        intent.putExtra("sdk_appid", appId);
        intent.putExtra("sdk_versionname", LE_GAME_SDK_VERSION_NAME);
        intent.putExtra("sdk_channelid", channelNO);
        intent.putExtra("sdk_mac", macString);
        intent.putExtra("sdk_imei", IMEIString);
        intent.putExtra("sdk_accesstoken", accessToken);
        intent.putExtra("sdk_packageName", packageName);
        intent.putExtra("sdk_goto", towhere);
        log.i("UserCenterActivity---fucking---nickname = " + nickname + " headicon = " + headIcon + " userId = " + userId
                + " appId = " + appId + " sdkvn = " + LE_GAME_SDK_VERSION_NAME + " " + "channelno = " + channelNO + " mac = "
                + macString + " imei = " + IMEIString);
        context.startActivity(intent);
    }

    /**
     * Repeats the network check that startUserCenterActivity also makes, then opens the gift
     * section.
     */
    private void startGiftActivity() {
        if (!LeDeviceUtil.isNetworkConnected(context)) {
            ToastUtil.showTopToast(context, context.getResources()
                    .getString(ResourceUtil.getStringResource(context, "sdk_net_error")));
            return;
        }
        startUserCenterActivity("gift");
    }

    private void startMessageActivity() {
        if (!LeDeviceUtil.isNetworkConnected(context)) {
            ToastUtil.showTopToast(context, context.getResources()
                    .getString(ResourceUtil.getStringResource(context, "sdk_net_error")));
            return;
        }
        startUserCenterActivity("message");
    }

    /**
     * Opens a web page built from the current user id and fixed query values, with the web view's
     * toolbar and title bar hidden.
     */
    private void startAboutUsActivity() {
        if (!LeDeviceUtil.isNetworkConnected(context)) {
            ToastUtil.showTopToast(context, context.getResources()
                    .getString(ResourceUtil.getStringResource(context, "sdk_net_error")));
            return;
        }
        String url = String.format(Locale.getDefault(), "http://service.example/EWCFront/weixinCustomer.jsp?queue=%d&userid=%s&password=%s&urlFrom=%d",
                6, userId, "", 4);
        Intent intent = new Intent();
        intent.setClass(context, LeWebViewActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra("URL", url);
        intent.putExtra("IS_HIDDEN_TOOL_BAR", true);
        intent.putExtra("IS_HIDDEN_TITLE_BAR", true);
        intent.putExtra("IS_OAUTH_LOGIN", false);
        context.startActivity(intent);
    }

    /**
     * Reads the per-user flags, with 0 for missing keys. The main and personal dots light for any
     * flag, while the message and gift dots follow only their own flag. For example, coupon 1,
     * message 0 and gift 0 light only the main and personal dots.
     */
    private void updateRedSpots() {
        SharedPreferences hidesp = context.getSharedPreferences("letvsdk",
                Context.MODE_PRIVATE);
        int coupon_red = hidesp.getInt(userId + "_coupon_red", 0);
        int message_red = hidesp.getInt(userId + "_message_red", 0);
        int gift_red = hidesp.getInt(userId + "_gift_red", 0);
        log.i("---updateRedSpots---coupon_red = " + coupon_red + " message_red = " + message_red + " gift_red = " + gift_red);
        if (coupon_red == 1 || message_red == 1 || gift_red == 1) {
            showRedSpots = true;
            showPersonalRedSpots = true;
        } else {
            showRedSpots = false;
            showPersonalRedSpots = false;
        }
        if (message_red == 1) {
            showMsgRedSpots = true;
        } else {
            showMsgRedSpots = false;
        }
        if (gift_red == 1) {
            showGiftRedSpots = true;
        } else {
            showGiftRedSpots = false;
        }
    }

    /**
     * Shows the update screen only when the response has upgrade "1" and a non-empty download URL;
     * failures are only logged.
     */
    private void getAutoUpdateInfo(String packageName, String channelno,
                                   int versionCode) {
        AutoUpdateModel.Request request = AutoUpdateModel.Request
                .build(packageName, String.valueOf(versionCode), channelno);

        LeHttp.post(activity, request, new LeHttpCallBack<AutoUpdateModel>() {

            @Override
            public void onFailure(int errorNo, String strMsg) {
                log.i("onFailure---errorNo = " + errorNo + " strMsg = " + strMsg);
            }

            @Override
            public void onSuccess(LeResponse<AutoUpdateModel> response) {
                AutoUpdateModel autoUpdateModel = response.getEntity();
                if (LeGameSDK.getInstance() != null
                        && autoUpdateModel != null
                        && "1".equals(autoUpdateModel.getUpgrade())
                        && !TextUtils.isEmpty(autoUpdateModel.getDownloadurl())) {
                    Intent intent = new Intent();
                    // Counts as a prompt, so later onCreate calls do not fetch the notice again.
                    noticePrompted = true;
                    intent.setClass(activity, AutoUpdateActivity.class);
                    intent.putExtra("AUTO_UPDATE_MODEL",
                            autoUpdateModel);
                    activity.startActivity(intent);
                }
            }
        }, null);
    }

    /**
     * Runs after a successful payment: takes the first bulletin, inflates the view once and reuses
     * it, then attaches it through LeFloatViewUtil.
     */
    private void loadFloatViewData(String userId, String appId) {
        LeBulletinModel.Request request = LeBulletinModel.Request.build(
                UrlSet.URL_MESSAGE_SDK_BULLETIN_FLOAT,
                userId,
                appId);

        LeHttp.post(context, request, new LeHttpCallBack<LeBulletinModel>() {
            @Override
            public void onFailure(int errorNo, String strMsg) {
                Log.e(errorNo + "", strMsg + "");
            }

            @Override
            public void onSuccess(LeResponse<LeBulletinModel> leResponse) {
                LeBulletinModel leBulletinModel = leResponse.getEntity();
                // A missing entity or an empty list, or a null first item, leaves any shown
                // bulletin unchanged.
                if (leBulletinModel == null) {
                    return;
                }
                ArrayList<LeBulletinModel.LeBulletin> dataList = leBulletinModel.getDataList();
                if (dataList == null || dataList.isEmpty() || dataList.get(0) == null) {
                    return;
                }
                LeBulletinModel.LeBulletin bulletin = dataList.get(0);
                if (bulletinView == null) {
                    bulletinView = (LeFloatBulletinView)
                            LayoutInflater.from(activity).inflate(
                                    ResourceUtil.getLayoutResource(activity, "le_float_bulletin_view_layout"),
                                    null);
                }
                // A reused view is given the new bulletin before it is added again.
                bulletinView.init(userId, appId, bulletin);
                LeFloatViewUtil.getInstance(activity).addBulletinView(bulletinView);
            }
        }, null);
    }

    private LeFloatBulletinView bulletinView;

    /**
     * Stored by onCreate and returned by getActionCallBack; this class does not call it itself.
     */
    public interface ActionCallBack {
        void onExitApplication();
    }

    /**
     * Failure codes seen here are 4001 when the status lookup fails and 4004 when the account is
     * already certified; the certification screen may report others.
     */
    public interface CertificationCallback {
        void onCertificationSuccess();

        void onCertificationFailure(int code, String message);
    }

    /**
     * The adult flag is passed through from the server response and is not checked in this class.
     */
    public interface CertificationStatusCallback {
        void onCertificationStatusSuccess(boolean certified, boolean adult);

        void onCertificationStatusFailure(int code, String string);
    }

    /**
     * The status is the pay SDK's string, or "NOCERTIFIED" when the pay certification check fails.
     */
    public interface PayCallback {
        void onPayResult(String sdkstatus, String tradeinfo);
    }

    /**
     * Success is delivered only after the login certification step has finished, whatever its
     * outcome.
     */
    public interface LoginCallback {
        void onLoginSuccess(LeUserInfo userInfo);

        void onLoginFailure(int errorCode, String errorMsg);

        void onLoginCancel();
    }

    /**
     * Stored by onExit and returned by getExitCallback; this class does not call it itself.
     */
    public interface ExitCallback {
        void onSdkExitConfirmed();

        void onSdkExitCanceled();
    }
}
