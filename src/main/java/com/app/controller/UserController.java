/*
 * Sends each request on a new thread with HttpURLConnection and decodes the JSON body with Gson
 * into the given protocol class. It posts the result back to the main thread, or null on any
 * failure. Request URLs are the app controller's server URL plus a relative path, so
 * ControllerFactory.setAppController must run first. The only state is the last successful user
 * detail, which both current-user getters return.
 */
package com.app.controller;

import android.net.Uri;
import android.os.Handler;
import android.os.Looper;

import com.app.model.protocol.BaseProtocol;
import com.app.model.protocol.HonestP;
import com.app.model.protocol.RecommendP;
import com.app.model.protocol.UserDetailP;
import com.app.util.LogUtil;
import com.google.gson.Gson;

import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.Reader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.file.Files;

/**
 * 用户数据：HTTP + JSON 请求服务器，在后台线程请求，在主线程回调
 */
public class UserController implements IUserController {
	private final Gson gson = new Gson();
	/**
	 * Replaced only by a successful detail answer; a failed refresh keeps the older user.
	 */
	private UserDetailP currentUser;

	@Override
	public UserDetailP getCurrentLocalUser() {
		return currentUser;
	}

	@Override
	public UserDetailP getCurrentUserDetail() {
		return currentUser;
	}

	@Override
	public void getUserDetail(final RequestDataCallback<UserDetailP> callback) {
		request("GET", "user/detail", null, UserDetailP.class, new RequestDataCallback<UserDetailP>() {
			@Override
			public void dataCallback(UserDetailP user) {
				// The caller's callback always runs with the raw answer, whether or not the user
				// was stored.
				if (user != null && user.getError() == BaseProtocol.Error.ErrorNone.getValue()) {
					currentUser = user;
				}
				callback.dataCallback(user);
			}
		});
	}

	@Override
	public void getHonest(RequestDataCallback<HonestP> callback) {
		request("GET", "user/honest", null, HonestP.class, callback);
	}

	@Override
	public void uploadAvatar(String file, RequestDataCallback<BaseProtocol> callback) {
		request("POST", "user/avatar", file, BaseProtocol.class, callback);
	}

	@Override
	public void getRecommend(int page, String province, RequestDataCallback<RecommendP> callback) {
		// For example, page 2 with no province gives "recommend?page=2"; a province is appended
		// percent-encoded.
		String query = province == null ? "" : "&province=" + Uri.encode(province);
		request("GET", "recommend?page=" + page + query, null, RecommendP.class, callback);
	}

	@Override
	public void greet(String uid, String letter, RequestDataCallback<BaseProtocol> callback) {
		// For example, uid "42" with a null letter gives "greet?uid=42", a plain greeting.
		String query = letter == null ? "" : "&letter=" + Uri.encode(letter);
		request("POST", "greet?uid=" + Uri.encode(uid) + query, null, BaseProtocol.class, callback);
	}

	/**
	 * 在后台线程请求 path，upload 不为 null 时把该文件作为请求体上传
	 */
	private <T> void request(final String method, final String path, final String upload,
			final Class<T> type, final RequestDataCallback<T> callback) {
		final String url = ControllerFactory.getAppController().getServerUrl() + path;
		new Thread(new Runnable() {
			@Override
			public void run() {
				T result = null;
				try {
					HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
					conn.setRequestMethod(method);
					// The whole file is read into memory and written as the request body.
					if (upload != null) {
						conn.setDoOutput(true);
						OutputStream out = conn.getOutputStream();
						out.write(Files.readAllBytes(new File(upload).toPath()));
						out.close();
					}
					// getInputStream throws for status codes of 400 and above, so server errors
					// also end as a null result.
					Reader in = new InputStreamReader(conn.getInputStream(), "UTF-8");
					result = gson.fromJson(in, type);
					in.close();
				} catch (IOException | RuntimeException e) {
					LogUtil.debug("UserController", url + " : " + e);
				}
				// Posting to the main looper keeps callbacks on the UI thread, as
				// RequestDataCallback promises.
				final T data = result;
				new Handler(Looper.getMainLooper()).post(new Runnable() {
					@Override
					public void run() {
						callback.dataCallback(data);
					}
				});
			}
		}).start();
	}
}
