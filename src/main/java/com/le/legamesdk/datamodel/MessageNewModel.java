/*
 * Holds three integer counters, coupon, message and gift, plus a timeStamp string, all read from
 * the reply to Request and exposed through getters and setters. Request gathers user, app, SDK
 * version, channel and device identifiers. It sends all eight as GET form parameters to one fixed
 * URL and parses the reply as LeResponse<MessageNewModel>.
 */
package com.le.legamesdk.datamodel;

import com.google.gson.reflect.TypeToken;
import com.le.legamesdk.network.UrlSet;
import com.le.lehttp.LeHttp;
import com.le.lehttp.LeRequestBase;
import com.le.lehttp.LeResponse;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

public class MessageNewModel implements Serializable {
    /**
     * The counters stay 0 when the reply leaves them out, since int fields cannot be null.
     */
    int coupon;
    int message;
    int gift;
    /**
     * Kept as text; nothing here parses or compares it.
     */
    String timeStamp;

    public int getCoupon() {
        return coupon;
    }

    public void setCoupon(int coupon) {
        this.coupon = coupon;
    }

    public int getMessage() {
        return message;
    }

    public void setMessage(int message) {
        this.message = message;
    }

    public int getGift() {
        return gift;
    }

    public void setGift(int gift) {
        this.gift = gift;
    }

    public String getTimeStamp() {
        return timeStamp;
    }

    public void setTimeStamp(String timeStamp) {
        this.timeStamp = timeStamp;
    }

    public static class Request extends LeRequestBase {
        private String userid;
        private String appid;
        private String sdkvn;
        private String channelId;
        private String mac;
        private String imei;
        private String packagename;
        private String timeStamp;

        /**
         * The argument order differs from the field order, and with eight strings in a row the
         * compiler cannot catch swapped arguments, so callers must pass them in exactly this
         * order.
         */
        public Request(String userid,String appid,String timeStamp,String sdkvn,String channelId,String mac,String imei,String packagename) {
            this.userid = userid;
            this.appid = appid;
            this.timeStamp = timeStamp;
            this.sdkvn = sdkvn;
            this.channelId = channelId;
            this.mac = mac;
            this.imei = imei;
            this.packagename = packagename;
        }

        public static Request build(String userid,String appid,String timeStamp,String sdkvn,String channelId,String mac,String imei,String packagename) {
            return new Request(userid,appid,timeStamp,sdkvn,channelId,mac,imei,packagename);
        }

        @Override
        public Map<String, String> getParams() {
            // Several keys differ from the field names: userid is sent as letvUserId, appid as
            // appId and channelId as channelno. The server sees only these keys.
            Map<String, String> paramsMap = new HashMap<String, String>();
            paramsMap.put("letvUserId", userid);
            paramsMap.put("appId", appid);
            paramsMap.put("timeStamp", timeStamp);
            paramsMap.put("sdkvn", sdkvn);
            paramsMap.put("channelno", channelId);
            paramsMap.put("mac", mac);
            paramsMap.put("imei", imei);
            paramsMap.put("packagename", packagename);
            return paramsMap;
        }

        @Override
        public LeHttp.RequestMethod getRequestMethod() {
            return LeHttp.RequestMethod.GET;
        }

        @Override
        public LeHttp.RequestParamsMethod getRequestParamsMethod() {
            return LeHttp.RequestParamsMethod.FORM;
        }

        @SuppressWarnings("rawtypes")
        @Override
        public Class getRequestClass() {
            // This and the TypeToken both name MessageNewModel, so the reply fills this class's
            // own counters.
            return MessageNewModel.class;
        }

        @Override
        public String getUrl() {
            return UrlSet.URL_MESSAGE_NEW;
        }

        @Override
        public boolean getNeedCache() {
            return false;
        }

        @Override
        public TypeToken getTypeToken() {
            return new TypeToken<LeResponse<MessageNewModel>>() {};
        }
    }

}
