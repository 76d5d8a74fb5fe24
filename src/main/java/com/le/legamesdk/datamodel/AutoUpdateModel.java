/*
 * Holds the answer to the update check, together with the request that fetches it. The Request
 * tells LeHttp the whole call: a GET with form parameters packagename, versioncode and channelno
 * to the auto-update URL, with caching off. It also supplies a Gson TypeToken so the body parses
 * into a LeResponse wrapping this class. Gson matches JSON keys to field names by default, so
 * renaming a field here stops that value from being filled.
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
 * The update check's answer: upgrade "1" when a newer version exists, updateType "must" for a
 * forced update.
 */
public class AutoUpdateModel implements Serializable {
    /**
     * A fixed serial version keeps serialized instances readable as long as the fields are
     * unchanged.
     */
    private static final long serialVersionUID = 1L;

    private String upgrade;
    private String updateType;
    private String content;
    /**
     * Named in lower case to match its JSON key; the getter keeps that spelling.
     */
    private String downloadurl;

    public String getUpgrade() {
        return upgrade;
    }

    public String getUpdateType() {
        return updateType;
    }

    public String getContent() {
        return content;
    }

    public String getDownloadurl() {
        return downloadurl;
    }

    public static class Request extends LeRequestBase {
        private String packagename;
        private String versioncode;
        private String channelno;

        /**
         * The three values are stored as given with no checks; a null is placed into the parameter
         * map as a null value.
         */
        public Request(String packagename, String versioncode, String channelno) {
            this.packagename = packagename;
            this.versioncode = versioncode;
            this.channelno = channelno;
        }

        public static Request build(String packagename, String versioncode, String channelno) {
            return new Request(packagename, versioncode, channelno);
        }

        @Override
        public Map<String, String> getParams() {
            Map<String, String> paramsMap = new HashMap<String, String>();
            paramsMap.put("packagename", packagename);
            paramsMap.put("versioncode", versioncode);
            paramsMap.put("channelno", channelno);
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
            return AutoUpdateModel.class;
        }

        @Override
        public String getUrl() {
            return UrlSet.URL_AUTO_UPDATE_INFO;
        }

        @Override
        public boolean getNeedCache() {
            return false;
        }

        @Override
        public TypeToken getTypeToken() {
            // The anonymous subclass keeps the full generic type LeResponse<AutoUpdateModel> at
            // run time, which the raw Class returned by getRequestClass cannot carry.
            return new TypeToken<LeResponse<AutoUpdateModel>>() {};
        }
    }
}
