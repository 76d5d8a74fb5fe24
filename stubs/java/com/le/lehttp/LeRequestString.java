// Stand-in for the outside library "lehttp" (com.le.lehttp): a ready-made request built from its parts.
package com.le.lehttp;

import com.google.gson.reflect.TypeToken;

import java.util.Map;

public class LeRequestString extends LeRequestBase {
    // transient: when an answer's data is parsed into this type, these fields stay out of it
    private transient String url;
    private transient Map<String, String> params;
    private transient LeHttp.RequestMethod method;
    private transient LeHttp.RequestParamsMethod paramsMethod;
    private transient boolean needCache;

    public static LeRequestString build(String url, Map<String, String> params, LeHttp.RequestMethod method,
                                        LeHttp.RequestParamsMethod paramsMethod, boolean needCache) {
        LeRequestString request = new LeRequestString();
        request.url = url;
        request.params = params;
        request.method = method;
        request.paramsMethod = paramsMethod;
        request.needCache = needCache;
        return request;
    }

    @Override
    public Map<String, String> getParams() {
        return params;
    }

    @Override
    public LeHttp.RequestMethod getRequestMethod() {
        return method;
    }

    @Override
    public LeHttp.RequestParamsMethod getRequestParamsMethod() {
        return paramsMethod;
    }

    @SuppressWarnings("rawtypes")
    @Override
    public Class getRequestClass() {
        return LeRequestString.class;
    }

    @Override
    public String getUrl() {
        return url;
    }

    @Override
    public boolean getNeedCache() {
        return needCache;
    }

    @SuppressWarnings("rawtypes")
    @Override
    public TypeToken getTypeToken() {
        return new TypeToken<LeResponse<LeRequestString>>() {};
    }
}
