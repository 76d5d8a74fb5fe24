/*
 * Request and response for the user's message list. The request is a GET to the message-list URL,
 * sending user, app, SDK version, channel and device identifiers as form parameters. The body
 * parses through the TypeToken into dataList, whose Message entries keep title, content and time
 * as plain strings.
 */
package com.le.legamesdk.datamodel;

import com.google.gson.reflect.TypeToken;
import com.le.legamesdk.network.UrlSet;
import com.le.lehttp.LeHttp;
import com.le.lehttp.LeRequestBase;
import com.le.lehttp.LeResponse;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * The user's messages shown by MessageActivity, with the request that fetches them.
 */
public class MessageListModel implements Serializable {
    /**
     * Left null when the response has no dataList key, so callers must check before using it.
     */
    ArrayList<Message> dataList;

    public ArrayList<Message> getDataList() {
        return dataList;
    }

    public static class Message implements Serializable {
        String title;
        String content;
        /**
         * Kept as text exactly as received and not parsed into a date.
         */
        String time;

        public String getTitle() {
            return title;
        }

        public String getContent() {
            return content;
        }

        public String getTime() {
            return time;
        }
    }

    public static class Request extends LeRequestBase {
        private String userid;
        private String appid;
        private String sdkvn;
        /**
         * Stored as channelId but sent under the key channelno, the same key the coupon request
         * uses.
         */
        private String channelId;
        private String mac;
        private String imei;

        /**
         * The six arguments are all Strings, so swapping two of them still compiles and sends the
         * values under the wrong keys.
         */
        public Request(String userid, String appid, String sdkvn, String channelId, String mac, String imei) {
            this.userid = userid;
            this.appid = appid;
            this.sdkvn = sdkvn;
            this.channelId = channelId;
            this.mac = mac;
            this.imei = imei;
        }

        public static Request build(String userid, String appid, String sdkvn, String channelId, String mac, String imei) {
            return new Request(userid, appid, sdkvn, channelId, mac, imei);
        }

        @Override
        public Map<String, String> getParams() {
            Map<String, String> paramsMap = new HashMap<String, String>();
            paramsMap.put("letvUserId", userid);
            paramsMap.put("appId", appid);
            paramsMap.put("sdkvn", sdkvn);
            paramsMap.put("channelno", channelId);
            paramsMap.put("mac", mac);
            paramsMap.put("imei", imei);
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
            return MessageListModel.class;
        }

        @Override
        public String getUrl() {
            return UrlSet.URL_MESSAGE_LIST;
        }

        @Override
        public boolean getNeedCache() {
            return false;
        }

        @Override
        public TypeToken getTypeToken() {
            return new TypeToken<LeResponse<MessageListModel>>() {};
        }
    }
}
