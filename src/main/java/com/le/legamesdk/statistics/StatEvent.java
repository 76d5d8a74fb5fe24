/*
 * Defines the event name strings for the SDK's statistics: four basic lifecycle events, three
 * auto-update prompt events, one notice-click event and ten gift-bag events. The class holds only
 * constants. The string values are the event names, so renaming a field changes nothing for
 * whoever receives them, but editing a value yields a different event name.
 */
package com.le.legamesdk.statistics;

public class StatEvent {
    //统计基础事件
    public static final  String START = "sdk_start";    //SDK初始化。
    public static final  String END = "sdk_end";        //SDK退出。
    public static final  String LOGIN = "sdk_login";    //登录，游戏登陆时调取
    public static final  String PAY = "sdk_pay";        //充值拉起SDK界面，可调用该接口，用来统计用户付费点击率。

    /**
     * These three use the constant's own name, in upper case, as the value. Every other event here
     * is lowercase with underscores.
     */
    public static final String AUTO_UPDATE_SHOW = "AUTO_UPDATE_SHOW";
    public static final String AUTO_UPDATE_SKIP = "AUTO_UPDATE_SKIP";
    public static final String AUTO_UPDATE_NOW = "AUTO_UPDATE_NOW";

    //启动游戏的时候，公告页活动公告、与活动绑定的公告点击次数
    public static final String NOTICE_URL_CLICK = "notice_url_click";

    /**礼包SDK统计*/
    //1.游戏球点击统计
    public static final String SDK_BALL_PACKSCLICK = "sdk_ball_packsclick";
    //2.首页“我的礼包”点击统计
    public static final String SDK_HOMEPAGE_PACKSCLICK = "sdk_homepage_packsclick";
    //3.礼包展示上报
    public static final String SDK_PACKSLIST_SHOW = "sdk_packslist_show";
    //4.我的礼包展示上报
    public static final String SDK_MYPACKS_SHOW = "sdk_mypacks_show";
    //5.领取礼包点击统计
    public static final String SDK_PACKSLIST_RECEIVECLICK = "sdk_packslist_receiveclick";
    //6.去使用礼包点击统计
    public static final String SDK_PACKSLIST_DETALCLICK = "sdk_packslist_detalclick";
    //7.我的礼包中去使用礼包统计
    public static final String SDK_MYPACKS_DETALCLICK = "sdk_mypacks_detalclick";
    //8.礼包详情展示
    public static final String SDK_DETALPACKS_SHOW = "sdk_detalpacks_show";
    //9.游戏球列表进入领取礼包点击量
    public static final String SDK_DETALPACKS_RECEIVECLICK = "sdk_detalpacks_receiveclick";
    //10.我的礼包点击统计
    public static final String SDK_MYPACKS_CLICK = "sdk_mypacks_click";
}
