/*
 * Describes the enter-notice and quit-notice responses and builds the GET request that fetches
 * them. Request takes the device, app and user values plus the endpoint address, and sends every
 * value except the address as a form parameter. getRequestClass and getTypeToken tell the HTTP
 * layer to read the reply as an LeResponse wrapping a MessageNoticeModel, whose dataList then
 * holds one DetailDataModel per notice. Caching is switched off, so each call goes to the network.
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
 * The notices returned by the enter-notice and quit-notice services.
 */
public class MessageNoticeModel implements Serializable {
    /**
     * The notices of one reply, in the order the service listed them; there is no setter, so it is
     * only ever filled from outside this class.
     */
    private ArrayList<DetailDataModel> dataList;

    public ArrayList<DetailDataModel> getDataList() {
        return dataList;
    }

    public static class Request extends LeRequestBase {
        private String packagename;
        private String appId;
        private String versioncode;
        private String letvUserId;
        private String sdkvn;
        private String channelno;
        private String mac;
        private String imei;
        private String uuid;
        private String url;

        /**
         * The same Request type serves both notice services; the caller picks the service by
         * passing its address as url.
         */
        public Request(String packagename, String appId, String versioncode, String letvUserId, String sdkvn,
                       String channelno, String mac, String imei, String uuid, String url) {
            this.packagename = packagename;
            this.appId = appId;
            this.versioncode = versioncode;
            this.letvUserId = letvUserId;
            this.sdkvn = sdkvn;
            this.channelno = channelno;
            this.mac = mac;
            this.imei = imei;
            this.uuid = uuid;
            this.url = url;
        }

        /**
         * Static factory with the same ten arguments as the constructor, in the same order.
         */
        public static Request build(String packagename, String appId, String versioncode, String letvUserId, String sdkvn,
                                    String channelno, String mac, String imei, String uuid, String url) {
            return new Request(packagename, appId, versioncode, letvUserId, sdkvn, channelno, mac, imei, uuid, url);
        }

        @Override
        public Map<String, String> getParams() {
            // Nine of the ten fields become parameters; url is left out here because getUrl
            // returns it as the endpoint itself. Null values are still put into the map.
            Map<String, String> paramsMap = new HashMap<String, String>();
            paramsMap.put("packagename", packagename);
            paramsMap.put("appId", appId);
            paramsMap.put("versioncode", versioncode);
            paramsMap.put("letvUserId", letvUserId);
            paramsMap.put("sdkvn", sdkvn);
            paramsMap.put("channelno", channelno);
            paramsMap.put("mac", mac);
            paramsMap.put("imei", imei);
            paramsMap.put("uuid", uuid);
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
            return MessageNoticeModel.class;
        }

        @Override
        public String getUrl() {
            return url;
        }

        @Override
        public boolean getNeedCache() {
            return false;
        }

        @Override
        public TypeToken getTypeToken() {
            return new TypeToken<LeResponse<MessageNoticeModel>>() {};
        }
    }
}
