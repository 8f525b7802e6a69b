package com.talnolin.nurse.util;

import android.content.Context;

import com.google.api.client.http.HttpRequest;
import com.google.api.client.http.UrlEncodedContent;
import com.google.api.client.http.javanet.NetHttpTransport;
import com.google.api.client.json.JsonObjectParser;
import com.google.api.client.json.gson.GsonFactory;

import java.util.HashMap;

/**
 * The app's one call to the exam service.
 */
public class DownloadUtils {
	private static final String tag = "DownloadUtils";

	/**
	 * Posts form to the url of type (Urls.getUrlByType with args) and parses the JSON reply into
	 * clazz, whose fields carry @Key. Any failure gives null.
	 */
	public static Object postLoginWithCookie(Context context, Class<?> clazz, HashMap<String, String> form, int type, String... args) {
		try {
			DailyMotionUrl url = new DailyMotionUrl(Urls.getUrlByType(type, args));
			HttpRequest request = new NetHttpTransport().createRequestFactory().buildPostRequest(url, new UrlEncodedContent(form));
			request.setParser(new JsonObjectParser(GsonFactory.getDefaultInstance()));
			return request.execute().parseAs(clazz);
		} catch (Exception e) {
			LogUtils.d(tag, type + " " + e);
			return null;
		}
	}
}
