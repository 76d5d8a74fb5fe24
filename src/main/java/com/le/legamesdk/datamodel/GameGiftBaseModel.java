/*
 * Holds the gift bags a user has received for one game package, plus the request that fetches
 * them. Request puts the package name into the URL path, and the reply is parsed as
 * LeResponse<GameGiftBaseModel>. Its items list carries one GiftBagDetail per gift, and each
 * detail may embed an App and an Icon for the game it belongs to.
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

public class GameGiftBaseModel implements Serializable {
	/**
	 * A fixed serialVersionUID lets serialized instances be read back across builds as long as the
	 * fields stay compatible.
	 */
	private static final long serialVersionUID = 7510496400232156864L;

	/**
	 * Null when the reply has no items field, because nothing here assigns it a default.
	 */
	public List<GiftBagDetail> items;

	public class Icon implements Serializable{
		public String url;
	}

	public class App implements Serializable {
		public String packagename;
		public String name;
		public Icon icon;
		public String size;
		public String versioncode;
		public String editorcomment;
		public String id;
		public String score;
	}

	/**
	 * When built with new, content, code, name, receivedate and usemethod start as empty strings
	 * rather than null; the other fields start as null or zero.
	 */
	public class GiftBagDetail implements Serializable {
		public String endtime;
		/**
		 * Unlike its public siblings, total is private, so within this class it is read only by
		 * toString.
		 */
		private int total;
		public int tpye;
		public String version;
		public String tems;
		public long appid;
		public int giftid;
		public String content ="";
		public String typename;
		public String score;
		public int left;
		public App app;
		public int versioncode;
		public String code ="";
		public int leftcount;
		public int count;
		public String name ="";
		public String packagename;
		public String starttime;
		public String receivedate ="";
		public int id;
		public int status;
		public Icon icon;
		public String usemethod ="";
		public String appname;
		public String origin;

		/**
		 * Prints every field by name for logging. Icon and App do not override toString, so icon
		 * and app print as a class name and hash, not their contents.
		 */
		@Override
		public String toString() {
			return "GiftBagDetail{" +
					"name='" + name + '\'' +
					", id=" + id +
					", content='" + content + '\'' +
					", status=" + status +
					", code='" + code + '\'' +
					", receivedate='" + receivedate + '\'' +
					", usemethod='" + usemethod + '\'' +
					", appname='" + appname + '\'' +
					", appid=" + appid +
					", icon=" + icon +
					", origin='" + origin + '\'' +
					", leftcount=" + leftcount +
					", starttime='" + starttime + '\'' +
					", endtime='" + endtime + '\'' +
					", tems='" + tems + '\'' +
					", packagename='" + packagename + '\'' +
					", score='" + score + '\'' +
					", version='" + version + '\'' +
					", versioncode=" + versioncode +
					", left=" + left +
					", giftid=" + giftid +
					", count=" + count +
					", tpye=" + tpye +
					", typename='" + typename + '\'' +
					", total=" + total +
					", app=" + app +
					'}';
		}
	}

	/**
	 * Fetches the gift bags received for one package.
	 */
	public static class Request extends LeRequestBase {
		private String packageName;
		private String userid;
		private String appid;

		public Request(String packageName, String userid,String appid) {
			this.packageName = packageName;
			this.userid = userid;
			this.appid = appid;
		}

		/**
		 * Returns an empty map on each call, so the package name reaches the server only through
		 * the URL.
		 */
		@Override
		public Map<String, String> getParams() {
			Map<String, String> paramsMap = new HashMap<String, String>();
			return paramsMap;
		}

		/**
		 * build takes appid before userid while the constructor takes userid before appid; it
		 * reorders them so each value lands in the field of the same name.
		 */
		public static Request build(String packageName, String appid,String userid) {
			return new Request(packageName, userid, appid);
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
			return GameGiftBaseModel.class;
		}

		@Override
		public String getUrl() {
			// The package name sits between the base URL and "/mygift", e.g. "com.example.game"
			// gives base + "com.example.game/mygift".
			return UrlSet.URL_GAMEGIFTBAG_MYGIFTBAG + packageName + "/mygift";
		}

		@Override
		public boolean getNeedCache() {
			return false;
		}

		@Override
		public TypeToken getTypeToken() {
			return new TypeToken<LeResponse<GameGiftBaseModel>>() {
			};
		}
	}
}
