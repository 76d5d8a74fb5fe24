// Stand-in for the outside library "lehttp" (com.le.lehttp): a request to be sent by LeHttp.post.
package com.le.lehttp;

import com.google.gson.reflect.TypeToken;

import java.util.Map;

public abstract class LeRequestBase {

    public abstract Map<String, String> getParams();

    public abstract LeHttp.RequestMethod getRequestMethod();

    public abstract LeHttp.RequestParamsMethod getRequestParamsMethod();

    @SuppressWarnings("rawtypes")
    public abstract Class getRequestClass();

    public abstract String getUrl();

    public abstract boolean getNeedCache();

    /** The type the JSON answer is parsed into, e.g. LeResponse<SomeModel>. */
    @SuppressWarnings("rawtypes")
    public abstract TypeToken getTypeToken();
}
