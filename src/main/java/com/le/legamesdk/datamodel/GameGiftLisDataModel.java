/*
 * Parses the full gift list for a game: one App describing the game and an items list of
 * DetailsGiftItemModel entries, each of which may carry its own App and Icon. Request sends the
 * package name as the "packagename" GET parameter to a fixed URL. The reply is read as
 * LeResponse<GameGiftLisDataModel>.
 */
package com.le.legamesdk.datamodel;

import com.google.gson.reflect.TypeToken;
import com.le.legamesdk.network.UrlSet;
import com.le.lehttp.LeHttp;
import com.le.lehttp.LeRequestBase;
import com.le.lehttp.LeResponse;

import java.io.Serializable;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class GameGiftLisDataModel {
	public App app;
	public List<DetailsGiftItemModel> items;
	/**
	 * These nested classes are static, so unlike those in GameGiftBaseModel they can be created
	 * without an outer instance.
	 */
	public static class DetailsGiftItemModel implements Serializable{
		public String usemethod;
		public String receivedate;
		public String name;
		public String code;
		public int status;
		public Icon icon;
		/**
		 * appid is an int here, while GiftBagDetail in GameGiftBaseModel holds it as a long.
		 */
		public int appid;
		public int id;
		public String content;
		public App app;
		public int left;
	}
	public static class App implements Serializable{
		public String size;
		public String versioncode;
		public String packagename;
		public String name;
		public String score;
		public String editorcomment;
		public String id;
		public Icon icon;
	}
	public static class Icon implements Serializable{
		public String url;
	}
	
	
	public static class Request extends LeRequestBase {
		private String packageName;
		private String userid;
		private String status;
		public Request(String packageName,String status, String userid) {
			this.packageName = packageName;
			this.userid = userid;
			this.status = status;
		}
		
		
		/**
		 * Passes its arguments to the constructor in the same order: packageName, status, userid.
		 */
		public static Request build(String packageName,String status, String userid) {
			return new Request(packageName,status, userid);
		}

		@Override
		public Map<String, String> getParams() {
			Map<String, String> paramsMap = new HashMap<String, String>();
			// Only the package name is sent, under the lower-case key "packagename".
			paramsMap.put("packagename", packageName);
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
			return GameGiftLisDataModel.class;
		}

		@Override
		public String getUrl() {
			return UrlSet.URL_GAMEGIFTBAG_ALLLIST;
		}

		@Override
		public boolean getNeedCache() {
			return false;
		}
		
		@Override
		public TypeToken getTypeToken() {
			// The anonymous subclass keeps the generic type at runtime so the reply parses into
			// this class.
			return new TypeToken<LeResponse<GameGiftLisDataModel>>() {};
		}
	}
}
