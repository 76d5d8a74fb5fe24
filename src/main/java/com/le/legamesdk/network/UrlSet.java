/*
 * Holds the endpoint addresses the SDK's network code uses, as public string constants. Four base
 * hosts (order, coin, gift and certification) each have a test and a production value, and one
 * boolean flag picks between them. Every public URL is one of those bases plus a fixed path. The
 * bases and URLs are static finals built while the class initializes, in textual order, so each is
 * fixed once it is set.
 */
package com.le.legamesdk.network;

public class UrlSet {
    /**
     * Defaults to false, which selects the production hosts. It is static but not final, so the
     * setter below can write it.
     */
    private static boolean BUILD_CONFIG_DEBUG = false;
    /**
     * Only stores the flag. No URL constant is recomputed here.
     */
    public static void setBuildConfigDebug(boolean buildConfigDebug)
    {
        BUILD_CONFIG_DEBUG = buildConfigDebug;
    }
    /**
     * Each base has a test and a production constant, and only the four derived bases below read
     * them.
     */
    private static final String URL_SDK_SERVICE_TEST = "http://test.order.sdk-host.example";
    private static final String URL_SDK_SERVICE = "http://order.sdk-host.example";
    private static final String URL_SDK_SERVICE_NATIVE_TEST = "http://test.coin.sdk-host.example";
    private static final String URL_SDK_SERVICE_NATIVE = "http://coin.sdk-host.example";
    /**
     * The test gift base carries a path prefix while the production one is a bare host, so in test
     * the gift paths are appended after that prefix.
     */
    private static final String URL_SDK_SERVICE_GIFTBAG_TEST = "http://203.0.113.10/mstore_api";
    private static final String URL_SDK_SERVICE_GIFTBAG = "http://mapi.sdk-host.example";

    /**
     * For certification it is the reverse: the test base is a host with a port and no path, while
     * the production base already ends in a path segment.
     */
    private static final String URL_SDK_SERVICE_CERTIFICATION_TEST = "http://203.0.113.20:9090";
    private static final String URL_SDK_SERVICE_CERTIFICATION = "http://gateway.auth-host.example/nameauth";

    /**
     * Picks the test host when the flag is true and the production host otherwise. The four
     * ternaries are evaluated once, as the static fields initialize.
     */
    private static final String SDK_SERVICE_ORDER = (BUILD_CONFIG_DEBUG ? URL_SDK_SERVICE_TEST : URL_SDK_SERVICE);
    private static final String SDK_SERVICE_COIN = (BUILD_CONFIG_DEBUG ? URL_SDK_SERVICE_NATIVE_TEST : URL_SDK_SERVICE_NATIVE);
    private static final String SDK_SERVICE_GIFTBAG = (BUILD_CONFIG_DEBUG ? URL_SDK_SERVICE_GIFTBAG_TEST : URL_SDK_SERVICE_GIFTBAG);
    private static final String SDK_SERVICE_CERTIFICATION = (BUILD_CONFIG_DEBUG ? URL_SDK_SERVICE_CERTIFICATION_TEST : URL_SDK_SERVICE_CERTIFICATION);

    /**
     * Coupon, message, notice and auto-update endpoints are all built on the order base.
     */
    public static final String URL_COUPON_LOGIN = SDK_SERVICE_ORDER + "/order/couponService/grantCouponFirstLoginNoHeader";
    public static final String URL_COUPON_PAY = SDK_SERVICE_ORDER + "/order/couponService/grantCouponRechargeQueryNoHeader";
    public static final String URL_COUPON_QUERY = SDK_SERVICE_ORDER + "/order/couponService/couponQueryOutSideNoHeader";

    public static final String URL_MESSAGE_NEW = SDK_SERVICE_ORDER + "/message/messageService/newMessage";
    public static final String URL_MESSAGE_NOTICE = SDK_SERVICE_ORDER + "/message/messageService/getNotice";
    public static final String URL_MESSAGE_QUIT_NOTICE = SDK_SERVICE_ORDER + "/message/messageService/getQuitNotice";
    public static final String URL_MESSAGE_LIST = SDK_SERVICE_ORDER + "/message/messageService/getUserMessage";
    public static final String URL_MESSAGE_DETAIL = SDK_SERVICE_ORDER + "/message/messageService/messageDetail";
    public static final String URL_NOTICE_SWITCH = SDK_SERVICE_ORDER + "/message/messageService/updateNotice";
    //AutoUpdate
    public static final String URL_AUTO_UPDATE_INFO = SDK_SERVICE_ORDER + "/message/messageService/upgrade/appinfo";

    /**
     * Account, phone, password, bank card and top-up history endpoints are built on the coin base.
     */
    public static final String URL_USER_INFO = SDK_SERVICE_COIN + "/vc/service/getUserCoin";
    public static final String URL_GET_VERIFY_CODE = SDK_SERVICE_COIN + "/vc/service/user/getVerificationCode";   //基本信息-中的-修改手机号时调用
    public static final String URL_BINDING_PHONE = SDK_SERVICE_COIN + "/vc/service/user/bindPhone";  //基本信息-修改手机号时调用/绑定手机当中
    public static final String URL_PAY_REMIND = SDK_SERVICE_COIN + "/vc/service/user/isSmsAlert";  //基本信息-支付提醒中
    public static final String URL_CHECK_PHONE_VERIFY_CODE = SDK_SERVICE_COIN + "/vc/service/user/checkVerificationCode";  //基本信息-修改手机号中  获取验证码是否成功

    public static final String URL_SET_PAY_PASSWORD = SDK_SERVICE_COIN + "/vc/service/user/setPass";  //密码管理-设置密码时
    public static final String URL_CHECK_PAY_PASSWORD = SDK_SERVICE_COIN + "/vc/service/user/checkPass";  //密码管理-修改支付密码时
    public static final String URL_GET_BINDING_BANK_CARD_LIST = SDK_SERVICE_COIN + "/vc/service/card/getbindinfo";  //绑定支付方式-获取绑定银行卡列表
    public static final String URL_UNBIND_BANK_CARD = SDK_SERVICE_COIN + "/vc/service/card/unbindcard";  //绑定支付方式-解除绑定银行卡
    public static final String URL_TRANSACTION_GET_PAY_HISTORY = SDK_SERVICE_COIN + "/vc/service/getuserbuys";  //交易记录-获取充币记录
    /**
     * Unlike the other transaction entries around it, consumption history is served from the order
     * base rather than the coin base.
     */
    public static final String URL_TRANSACTION_GET_CONSUMPTION_HISTORY = SDK_SERVICE_ORDER + "/app/orderService/userOrderQuery";
    //交易记录-获取消费记录

    public static final String URL_MESSAGE_SDK_BULLETIN_INDEX = SDK_SERVICE_ORDER + "/message/messageService/sdkIndex";
    public static final String URL_MESSAGE_SDK_BULLETIN_FLOAT = SDK_SERVICE_ORDER + "/message/messageService/pay";

    /**
     * Gift endpoints are built on the gift base, so in test they inherit its path prefix.
     */
    public static final String URL_GAMEGIFTBAG_GIFTDETIAL = SDK_SERVICE_GIFTBAG + "/mapi/gift/detail";
    /**
     * Ends in a slash, so any segment a caller adds goes straight after it.
     */
    public static final String URL_GAMEGIFTBAG_MYGIFTBAG = SDK_SERVICE_GIFTBAG + "/mapi/gift/";
    public static final String URL_GAMEGIFTBAG_ALLLIST = SDK_SERVICE_GIFTBAG + "/mapi/gift/list";
    public static final String URL_GAMEGIFTBAG_ROBGIFTBAG = SDK_SERVICE_GIFTBAG + "/mapi/gift/snapup";

    /**
     * Also ends in a slash, while the two name endpoints below do not.
     */
    public static final String URL_CERTIFICATION_CONFIG = SDK_SERVICE_CERTIFICATION + "/config/";
    public static final String URL_CERTIFICATION_NAME_STATUS = SDK_SERVICE_CERTIFICATION + "/name/status";
    public static final String URL_CERTIFICATION_NAME_AUTH = SDK_SERVICE_CERTIFICATION + "/name/auth";
}
