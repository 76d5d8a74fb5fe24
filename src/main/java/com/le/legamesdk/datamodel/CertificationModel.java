/*
 * Describes three real-name certification calls and the objects their JSON replies are read into.
 * Each request class extends LeRequestBase and supplies the values that contract asks for:
 * parameters, HTTP method, encoding, URL, cache flag and the TypeToken used to parse the
 * LeResponse wrapper. Callers create a request through its static build factory, which forwards to
 * the constructor. The request keeps its values in private fields until getParams and getUrl read
 * them, and none of the three asks for caching.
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

public class CertificationModel {
	/**
	 * Reply to the name-status query; Gson fills result and adult from JSON fields with the same
	 * names.
	 */
	public class CertificationNameStatusModel implements Serializable{
		public boolean result;
		public boolean adult;
	}
	public class CertificationNameAuthModel implements Serializable{
		public boolean result;
		public boolean adult;
	}
	
	/**
	 * Both switches are kept as the strings the server sends; nothing here turns them into
	 * booleans.
	 */
	public class CertificationconfigModel implements Serializable{
		public String name_auth_enable;
		public String name_auth_pay_enable;
	}
	/**
	 * Fetches the certification config for one app; appId is sent twice, once in the URL path and
	 * once as a parameter.
	 */
	public static class CertificationConfigRequest extends LeRequestBase{
		private String appId;
		public CertificationConfigRequest(String appid) {
			super();
			this.appId = appid;
		}
		public static CertificationConfigRequest build(String appId){
			return new CertificationConfigRequest(appId);
		}
		@Override
		public Map<String, String> getParams() {
			// A new map is built on each call, so changing it does not touch the request's fields.
			Map<String, String> paramsMap = new HashMap<String,String>();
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
			return CertificationModel.CertificationconfigModel.class;
		}

		@Override
		public String getUrl() {
			// appId is appended right after the base URL with no separator, e.g. a base ending in
			// "/" plus "123" gives ".../123"; a null appId becomes the text "null".
			return UrlSet.URL_CERTIFICATION_CONFIG+appId;
		}
		
		@Override
		public boolean getNeedCache() {
			return false;
		}
		
		@Override
		public TypeToken getTypeToken() {
			// The empty anonymous subclass keeps the generic argument at runtime, so the parser
			// can rebuild LeResponse<CertificationconfigModel> rather than a raw LeResponse.
			return new TypeToken<LeResponse<CertificationconfigModel>>() {};
		}
	}
	/**
	 * Asks the name-status endpoint about the user behind token and token_type for appId; all
	 * three go out as GET form parameters.
	 */
	public static class CertificationNameStatusRequest extends LeRequestBase{
		private String appId;
		private String token_type;
		private String token;
		
		public CertificationNameStatusRequest(String appId, String token_type,
				String token) {
			super();
			this.appId = appId;
			this.token_type = token_type;
			this.token = token;
		}
		public static CertificationNameStatusRequest build(String appId, String token_type,
				String token){
			return new CertificationNameStatusRequest( appId,  token_type,
					 token);
		}
		@Override
		public Map<String, String> getParams() {
			Map<String,String> paramsMap = new HashMap<String, String>();
			paramsMap.put("appId", appId);
			paramsMap.put("token_type", token_type);
			// HashMap accepts null values, so a null token is put into the map as is, not left
			// out.
			paramsMap.put("token", token);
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
				return CertificationModel.CertificationNameStatusModel.class; 
		}

		@Override
		public String getUrl() {
				return UrlSet.URL_CERTIFICATION_NAME_STATUS;
		}
		
		@Override
		public boolean getNeedCache() {
			return false;
		}
		
		@Override
		public TypeToken getTypeToken() {
			return new TypeToken<LeResponse<CertificationNameStatusModel>>() {};
		}
	}
	/**
	 * Submits a name and id for certification; it is the only one of the three requests sent with
	 * POST.
	 */
	public static class CertificationNameAuthRequest extends LeRequestBase{
		private String appId;
		private String token_type;
		private String token;
		private String name;
		private String id;
		
		
		public CertificationNameAuthRequest(String appId, String token_type,
				String token, String name, String id) {
			super();
			this.appId = appId;
			this.token_type = token_type;
			this.token = token;
			this.name = name;
			this.id = id;
		}
		public static CertificationNameAuthRequest build(String appId, String token_type,
				String token, String name, String id){
			return new CertificationNameAuthRequest( appId,  token_type,
					 token,  name,  id);
		}
		@Override
		public Map<String, String> getParams() {
			// Five parameters are sent, one for each constructor argument.
			Map<String, String> paramsMap = new HashMap<String,String>();
			paramsMap.put("appId", appId);
			paramsMap.put("token_type", token_type);
			paramsMap.put("token", token);
			paramsMap.put("name", name);
			paramsMap.put("id", id);
			return paramsMap;
		}
		
		@Override
		public LeHttp.RequestMethod getRequestMethod() {
			return LeHttp.RequestMethod.POST;
		}
		
		@Override
		public LeHttp.RequestParamsMethod getRequestParamsMethod() {
			return LeHttp.RequestParamsMethod.FORM;
		}
		
		@SuppressWarnings("rawtypes")
		@Override
		public Class getRequestClass() {
				return CertificationModel.class; 
		}

		@Override
		public String getUrl() {
				return UrlSet.URL_CERTIFICATION_NAME_AUTH;
		}
		
		@Override
		public boolean getNeedCache() {
			return false;
		}
		
		@Override
		public TypeToken getTypeToken() {
			// The reply body is parsed as LeResponse<CertificationNameAuthModel>, the type named
			// in this token.
			return new TypeToken<LeResponse<CertificationNameAuthModel>>() {};
		}
	}
}
