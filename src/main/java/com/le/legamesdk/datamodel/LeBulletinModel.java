/*
 * Holds a list of bulletins, together with the GET request that fetches them. The caller passes
 * the URL, so the same request type serves whichever bulletin endpoint it targets, and only
 * letvUserId and appId are sent as form parameters. The body parses through the TypeToken into
 * dataList, whose entries hold each bulletin's text, picture and link fields as strings.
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
 * Bulletins of the user centre (sdkIndex) or the floating bulletin after a payment (pay).
 */
public class LeBulletinModel implements Serializable {
    /**
     * Left null when the response has no dataList key.
     */
    private ArrayList<LeBulletin> dataList;

    public ArrayList<LeBulletin> getDataList() {
        return dataList;
    }

    public static class LeBulletin implements Serializable {
        private String id;
        private String title;
        private String remark;
        private String pic;
        /**
         * The snake_case names url_link and button_name match the JSON keys; their getters keep
         * the same spelling, so renaming them breaks parsing.
         */
        private String url_link;
        private String button_name;

        public String getId() {
            return id;
        }

        public String getTitle() {
            return title;
        }

        public String getRemark() {
            return remark;
        }

        public String getPic() {
            return pic;
        }

        public String getUrl_link() {
            return url_link;
        }

        public String getButton_name() {
            return button_name;
        }
    }

    public static class Request extends LeRequestBase {
        private String url;
        private String letvUserId;
        private String appId;

        /**
         * Here url comes first, whereas the coupon request takes its url last; all arguments are
         * Strings, so a wrong order still compiles.
         */
        public Request(String url, String letvUserId, String appId) {
            this.url = url;
            this.letvUserId = letvUserId;
            this.appId = appId;
        }

        public static Request build(String url, String letvUserId, String appId) {
            return new Request(url, letvUserId, appId);
        }

        @Override
        public Map<String, String> getParams() {
            Map<String, String> paramsMap = new HashMap<String, String>();
            paramsMap.put("letvUserId", letvUserId);
            paramsMap.put("appId", appId);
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
            return LeBulletinModel.class;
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
            return new TypeToken<LeResponse<LeBulletinModel>>() {};
        }
    }
}
