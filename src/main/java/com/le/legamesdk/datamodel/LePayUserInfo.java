/*
 * Loads the user's coin balance, bound telephone and pay-password flag with a GET that sends the
 * user id as letvUserId to the user-info URL. LePaySafeActivity runs it on every resume and reads
 * the getters to fill its rows and to decide where clicks go.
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

/**
 * The user's coin balance and safety info (bound phone, pay password set) from the coin server.
 */
public class LePayUserInfo implements Serializable {
    /**
     * If a key is missing from the response, Gson leaves these fields at their defaults:
     * mobileCoin 0.0, telephone null and isSetPass 0, and 0 reads as "password not set".
     */
    double mobileCoin;
    String telephone;
    int isSetPass;

    public double getMobileCoin() {
        return mobileCoin;
    }

    public String getTelephone() {
        return telephone;
    }

    /**
     * 1 when the pay password is set.
     */
    public int getIsSetPass() {
        return isSetPass;
    }

    public static class Request extends LeRequestBase {
        private String userid;

        public Request(String userid) {
            this.userid = userid;
        }

        public static Request build(String userid) {
            return new Request(userid);
        }

        @Override
        public Map<String, String> getParams() {
            Map<String, String> paramsMap = new HashMap<String, String>();
            // The field is named userid but is sent under the key letvUserId, the same key the
            // activities use in their own requests.
            paramsMap.put("letvUserId", userid);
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
            return LePayUserInfo.class;
        }

        @Override
        public String getUrl() {
            return UrlSet.URL_USER_INFO;
        }

        @Override
        public boolean getNeedCache() {
            return false;
        }

        @Override
        public TypeToken getTypeToken() {
            return new TypeToken<LeResponse<LePayUserInfo>>() {};
        }
    }
}
