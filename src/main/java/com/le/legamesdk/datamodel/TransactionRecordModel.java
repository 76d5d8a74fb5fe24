/*
 * Holds one page of a user's transaction history and builds the GET request that fetches it.
 * Request sends the user id as the only form parameter and uses the passed url as the endpoint.
 * That is how one class serves both the consumption and the top-up history. The reply is parsed as
 * an LeResponse wrapping this model, whose dataList holds one Record per transaction.
 */
package com.le.legamesdk.datamodel;

import com.google.gson.reflect.TypeToken;
import com.le.lehttp.LeHttp;
import com.le.lehttp.LeRequestBase;
import com.le.lehttp.LeResponse;

import java.io.Serializable;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 交易记录（消费记录或充值记录）
 */
public class TransactionRecordModel implements Serializable {
    public List<Record> dataList;

    /**
     * Every field is kept as the service's string; amount and time are neither converted nor
     * checked.
     */
    public class Record implements Serializable {
        public String name;
        public String amount;
        public String time;
    }

    /**
     * url 为 UrlSet.URL_TRANSACTION_GET_CONSUMPTION_HISTORY 或 UrlSet.URL_TRANSACTION_GET_PAY_HISTORY
     */
    public static class Request extends LeRequestBase {
        private String userid;
        private String url;

        public Request(String userid, String url) {
            this.userid = userid;
            this.url = url;
        }

        public static Request build(String userid, String url) {
            return new Request(userid, url);
        }

        @Override
        public Map<String, String> getParams() {
            Map<String, String> paramsMap = new HashMap<String, String>();
            // The field is called userid here but is sent under the key letvUserId, the name the
            // service reads.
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
            return TransactionRecordModel.class;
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
            return new TypeToken<LeResponse<TransactionRecordModel>>() {};
        }
    }
}
