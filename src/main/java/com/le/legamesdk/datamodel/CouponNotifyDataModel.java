/*
 * Carries a list of coupons together with the GET request that loads it. Unlike the requests with
 * a fixed URL, this one takes its URL from the caller, so one class serves several coupon
 * endpoints. The eight-argument build adds a type filter, and getParams sends type only when it
 * was set. The body parses through the TypeToken into couponlist.
 */
package com.le.legamesdk.datamodel;

import com.google.gson.reflect.TypeToken;
import com.le.lehttp.LeHttp;
import com.le.lehttp.LeRequestBase;
import com.le.lehttp.LeResponse;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * A list of the user's coupons: those just granted for a first login or for a payment, or those
 * of one type that the user holds.
 */
public class CouponNotifyDataModel implements Serializable {
    /**
     * Left null when the response has no couponlist key, so callers must check before iterating.
     */
    private ArrayList<Coupon> couponlist;

    public ArrayList<Coupon> getCouponlist() {
        return couponlist;
    }

    public static class Coupon implements Serializable {
        /**
         * Fields are public and kept as strings; amount and the two times are not parsed into
         * numbers or dates here.
         */
        public String couponName;
        public String amount;
        public String startTime;
        public String endTime;
    }

    public static class Request extends LeRequestBase {
        private String letvUserId;
        private String appId;
        private String sdkvn;
        private String channelno;
        private String mac;
        private String imei;
        private String url;
        /**
         * Null unless the eight-argument build set it; null means the type parameter is left out
         * of the request.
         */
        private String type;

        public Request(String letvUserId, String appId, String sdkvn, String channelno, String mac, String imei, String url) {
            this.letvUserId = letvUserId;
            this.appId = appId;
            this.sdkvn = sdkvn;
            this.channelno = channelno;
            this.mac = mac;
            this.imei = imei;
            this.url = url;
        }

        public static Request build(String letvUserId, String appId, String sdkvn, String channelno, String mac, String imei, String url) {
            return new Request(letvUserId, appId, sdkvn, channelno, mac, imei, url);
        }

        /**
         * The coupons of one type ("1" or "2") that the user holds.
         */
        public static Request build(String letvUserId, String appId, String type, String sdkvn, String channelno, String mac, String imei, String url) {
            // In this overload type is the third argument, before sdkvn, unlike the constructor's
            // order. Because every argument is a String, a mix-up still compiles and silently
            // swaps the values.
            Request request = new Request(letvUserId, appId, sdkvn, channelno, mac, imei, url);
            request.type = type;
            return request;
        }

        @Override
        public Map<String, String> getParams() {
            Map<String, String> paramsMap = new HashMap<String, String>();
            paramsMap.put("letvUserId", letvUserId);
            paramsMap.put("appId", appId);
            paramsMap.put("sdkvn", sdkvn);
            paramsMap.put("channelno", channelno);
            paramsMap.put("mac", mac);
            paramsMap.put("imei", imei);
            // Example: the seven-argument build sends six parameters; the typed build with "1"
            // sends seven, the last being type=1.
            if (type != null) {
                paramsMap.put("type", type);
            }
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
            return CouponNotifyDataModel.class;
        }

        @Override
        public String getUrl() {
            // The caller's url is used only as the address and is never added to the parameters.
            return url;
        }

        @Override
        public boolean getNeedCache() {
            return false;
        }

        @Override
        public TypeToken getTypeToken() {
            return new TypeToken<LeResponse<CouponNotifyDataModel>>() {};
        }
    }
}
