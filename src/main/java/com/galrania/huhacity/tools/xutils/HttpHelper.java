/*
 * Wraps xUtils HTTP calls behind static methods and adds the app's request and response handling.
 * MyRequestParams attaches device, user, session and version headers through a builder that runs
 * when a request is built. JsonResponseParser broadcasts any session header the server returns and
 * turns the body into a BaseType envelope, a List or a plain object, using one shared Gson helper.
 * LogRequestTracker logs request lifecycle events, gated by a fixed level. The async methods
 * report through callbacks, while the sync ones return the parsed value or throw.
 */
package com.galrania.huhacity.tools.xutils;

import android.content.Intent;
import android.support.v4.content.LocalBroadcastManager;

import com.galrania.common.HttpStatus;
import com.galrania.framework.app.VersionUtils;
import com.galrania.framework.util.DeviceUtils;
import com.galrania.framework.utils.StringUtils;
import com.galrania.huhacity.base.HuhaApp;
import com.galrania.huhacity.datas.dto.BaseType;
import com.galrania.huhacity.datas.entities.UserEntity;
import com.galrania.huhacity.exceptions.ServerStatusException;
import com.galrania.huhacity.tools.GsonHelper;
import com.galrania.huhacity.tools.GzipUtils;
import com.galrania.logger.Logger;
import com.galrania.logger.LogManager;

import java.lang.reflect.Type;
import java.util.List;

import org.json.JSONObject;
import org.xutils.common.Callback;
import org.xutils.common.util.ParameterizedTypeUtil;
import org.xutils.ex.HttpException;
import org.xutils.http.HttpMethod;
import org.xutils.http.RequestParams;
import org.xutils.http.app.DefaultParamsBuilder;
import org.xutils.http.app.ParamsBuilder;
import org.xutils.http.app.RequestTracker;
import org.xutils.http.app.ResponseParser;
import org.xutils.http.request.UriRequest;
import org.xutils.x;

/**
 * HTTP请求辅助类
 */
public class HttpHelper {

	/**
	 * Shared by every parse branch of JsonResponseParser and built once, when the class loads.
	 */
	private static GsonHelper gsonUtil = new GsonHelper(false, null, "", false);

	/**
	 * Throwing here stops instantiation even through reflection, since the class only offers
	 * static members.
	 */
	private HttpHelper() {
		throw new AssertionError();
	}

	/**
	 * Returns a Cancelable the caller can keep to abort the request; the callback's T sets the
	 * type the response parser must produce.
	 */
	public static <T> Callback.Cancelable get(RequestParams params,
			Callback.CommonCallback<T> callback) {
		return x.http().get(params, callback);
	}

	public static <T> Callback.Cancelable post(RequestParams params,
			Callback.CommonCallback<T> callback) {
		return x.http().post(params, callback);
	}

	public static <T> Callback.Cancelable request(HttpMethod method,
			RequestParams params, Callback.CommonCallback<T> callback) {
		return x.http().request(method, params, callback);
	}

	/**
	 * The sync variants block the calling thread and throw a request or parse failure instead of
	 * calling onError.
	 */
	public static <T> T getSync(RequestParams params, Class<T> resultType)
			throws Throwable {
		return x.http().getSync(params, resultType);
	}

	public static <T> T postSync(RequestParams params, Class<T> resultType)
			throws Throwable {
		return x.http().postSync(params, resultType);
	}

	public static <T> T requestSync(HttpMethod method, RequestParams params,
			Class<T> resultType) throws Throwable {
		return x.http().requestSync(method, params, resultType);
	}

	public static <T> T requestSync(HttpMethod method, RequestParams params,
			Callback.TypedCallback<T> callback) throws Throwable {
		return x.http().requestSync(method, params, callback);
	}

	/**
	 * Empty bodies for all four callbacks, so a subclass overrides only the ones it needs; the
	 * result arrives as a raw String.
	 */
	public static class SimpleCallback implements Callback.CommonCallback<String> {

		@Override
		public void onSuccess(String result) {
		}

		@Override
		public void onError(Throwable ex, boolean isOnCallback) {
		}

		@Override
		public void onCancelled(Callback.CancelledException cex) {

		}

		@Override
		public void onFinished() {

		}

	}

	// 自定义请求Params
	public static class MyRequestParams extends RequestParams {

		/**
		 * Read once, when the class loads, from the app's version code; every later version header
		 * reuses this value.
		 */
		private static int version = VersionUtils
				.getVersionCode(HuhaApp.getmApp());

		/**
		 * Only this constructor turns cookies off. It passes a null uri, so the uri has to be set
		 * before the builder runs, because the builder calls contains on getUri().
		 */
		public MyRequestParams() {
			this(null);
			setUseCookie(false);
		}

		public MyRequestParams(String uri) {
			this(uri, false);
		}

		/**
		 * isGzip only sets the isgzip request header to 1 or 0; parse decompresses according to
		 * the reply's own isgzip field.
		 */
		public MyRequestParams(String uri, final boolean isGzip) {
			this(uri, new DefaultParamsBuilder() {

				@Override
				public void buildParams(final RequestParams params) {
					params.addHeader("isgzip",
							(isGzip) ? "1" : "0");
					params.addHeader("equipmentmodel",
							DeviceUtils.getModel());
					params.addHeader("equipmenttype",
							"android");
					params.addHeader("equipmentversion",
							DeviceUtils.getOsVersion());

					final UserEntity userEntity = HuhaApp.getmApp()
							.getUserEntity();
					if (userEntity != null && !userEntity.isGuest()) {
						params.addHeader("userid",
								userEntity.getUserid());
					}
					// /entry/ 接口不带session和version等headers
					if (!params.getUri().contains("/entry/")) {
						String session = HuhaApp.getmApp().getSession();
						// An empty or missing session is left out rather than sent blank.
						if (!StringUtils.isEmpty(session)) {
							params.addHeader("session",
									session);
						}
						params.addHeader("version",
								String.valueOf(version));
						params.addHeader("versionname",
								"android");
					}
				}
			}, null, null);
		}

		public MyRequestParams(String uri, ParamsBuilder builder,
				String[] signs, String[] cacheKeys) {
			super(uri, builder, signs, cacheKeys);
		}

	}

	// 自定义返回处理
	public static class JsonResponseParser implements ResponseParser {

		@Override
		public void checkResponse(UriRequest request) throws Throwable {
			String header = request
					.getResponseHeader("session");
			if (!StringUtils.isEmpty(header)) {
				Intent sessionIntent = new Intent();
				sessionIntent.setAction("com.galrania.action.discover_session");
				sessionIntent.putExtra("http_session", header);
				LocalBroadcastManager.getInstance(HuhaApp.getmApp())
						.sendBroadcast(sessionIntent);
			}
		}

		@Override
		public Object parse(Type resultType, Class<?> resultClass,
				String result) throws Throwable {
			// The raw class chooses one of three shapes: a BaseType envelope, a List, or any other
			// type, which goes straight through Gson.
			if (resultClass == BaseType.class) {
				JSONObject jsonObj = new JSONObject(result);
				// getInt and getString throw JSONException when a key is missing, so a reply
				// without isgzip, object, status, result or message fails the request.
				int isGzip = jsonObj.getInt("isgzip");
				String object = jsonObj.getString("object");

				if (isGzip == 1) {
					// A compressed payload arrives as a hex string of gzip bytes; it is decoded,
					// gunzipped and rebuilt as a String in the platform default charset.
					byte[] recData = GzipUtils
							.gunzipBytes(GzipUtils.hexToBytes(object));
					object = new String(recData);
				}

				BaseType baseType = new BaseType<String>(
						jsonObj.getInt("status"), jsonObj.getInt("result"),
						object, jsonObj.getInt("isgzip"),
						jsonObj.getString("message"));

				// A non-OK status becomes a ServerStatusException carrying the server message,
				// which LogRequestTracker.onError logs with its status.
				if (baseType.isScOk()) {
					// Takes the first type argument of the declared BaseType. For
					// BaseType<AllActivityDTO> this is AllActivityDTO, so the object string is
					// deserialized into that DTO. For BaseType<String> the string is kept as it
					// is.
					Type genType = ParameterizedTypeUtil.getParameterizedType(
							resultType, BaseType.class, 0);

					if (!genType.equals(String.class)) {
						// If Gson fails, the exception is logged and rethrown so callers reach
						// onError.
						try {
							baseType.setObject(gsonUtil.fromJson(
									(String) baseType.getObject(),
									genType));

						} catch (Exception e) {
							com.orhanobut.logger.Logger.d(e.getMessage());
							throw e;
						}
					}
				} else {
					throw new ServerStatusException(
							HttpStatus.SC_FAILURE,
							baseType.getMessage());
				}
				return baseType;
			} else if (resultClass == List.class) {
				return gsonUtil.fromJson(result, ParameterizedTypeUtil
						.getParameterizedType(resultType, List.class, 0));
			} else {
				return gsonUtil.fromJson(result, resultClass);
			}
		}

	}

	// 请求跟踪
	public static class LogRequestTracker implements RequestTracker {

		/**
		 * Each level's number orders the levels; compare(aim) is true when this level is at or
		 * above aim.
		 */
		enum Level {
			LOW(0), NORMAL(1), HEIGHT(2);

			private int mLevel;

			private Level(int level) {
				mLevel = level;
			}

			public int getLevel() {
				return mLevel;
			}

			public boolean compare(Level aim) {
				return mLevel >= aim.getLevel();
			}
		}

		/**
		 * With LEVEL at HEIGHT (2), only Level.HEIGHT.compare(LEVEL) passes (2 >= 2). LOW (0 >= 2)
		 * and NORMAL (1 >= 2) fail, so onWaiting, onStart, onRequestCreated and onFinished log
		 * nothing.
		 */
		static final Level LEVEL = Level.HEIGHT;

		final static Logger logger = LogManager
				.getLogger(LogRequestTracker.class.getName());

		@Override
		public void onWaiting(RequestParams params) {
			if (Level.LOW.compare(LEVEL)) {
				logger.debug("_HttpRequest onWaiting" + " \n***uri:"
						+ params.getUri());
			}
		}

		@Override
		public void onStart(RequestParams params) {
			if (Level.NORMAL.compare(LEVEL)) {
				logger.debug("_HttpRequest onStart" + " \n***uri:"
						+ params.getUri());
			}
		}

		@Override
		public void onRequestCreated(UriRequest request) {
			if (Level.LOW.compare(LEVEL)) {
				logger.debug("_HttpRequest onRequestCreated"
						+ " \n***uri:"
						+ request.getRequestUri());
			}
		}

		@Override
		public void onCache(UriRequest request, Object result) {
			if (Level.HEIGHT.compare(LEVEL)) {
				logger.debug("_HttpRequest onCache" + " \n***uri:"
						+ request.getRequestUri());
			}
		}

		@Override
		public void onSuccess(UriRequest request, Object result) {
			if (Level.HEIGHT.compare(LEVEL)) {
				// A null result logs nothing; a BaseType result also logs its result code and
				// message.
				if (result != null) {
					if (result instanceof BaseType) {
						BaseType<?> baseType = (BaseType<?>) result;
						logger.debug("_HttpRequest onSuccess result:"
								+ baseType.getResult() + ", message:"
								+ baseType.getMessage() + " \n***uri:"
								+ request.getRequestUri());
					} else {
						logger.debug("_HttpRequest onSuccess"
								+ " \n***uri:"
								+ request.getRequestUri());
					}
				}
			}
		}

		@Override
		public void onError(UriRequest request, Throwable ex,
				boolean isCallbackError) {
			// HTTP failures log the response code, a ServerStatusException from parse logs the
			// server status and message, and any other error logs its cause and message.
			if (ex instanceof HttpException) {
				HttpException httpEx = (HttpException) ex;
				int respCode = httpEx.getCode();
				httpEx.getMessage();
				httpEx.getResult();
				if (Level.HEIGHT.compare(LEVEL)) {
					logger.debug("_HttpRequest onError "
							+ ex.getClass().getSimpleName() + " ,respCode:"
							+ respCode + " \n***uri:"
							+ request.getRequestUri());
				}
			} else if (ex instanceof ServerStatusException) {
				ServerStatusException serverStatusEx = (ServerStatusException) ex;
				int status = serverStatusEx.getStatus();
				String message = serverStatusEx.getMessage();
				if (Level.HEIGHT.compare(LEVEL)) {
					logger.debug("_HttpRequest onError "
							+ ex.getClass().getSimpleName() + " ,status:"
							+ status + ", message:" + message + " \n***uri:"
							+ request.getRequestUri() + "\n ");
				}
			} else {
				if (Level.HEIGHT.compare(LEVEL)) {
					logger.debug("_HttpRequest onError "
							+ ex.getClass().getSimpleName() + " ,cause:"
							+ ex.getCause() + ", message:" + ex.getMessage()
							+ "\n***uri:" + request.getRequestUri());
				}
			}
		}

		@Override
		public void onCancelled(UriRequest request) {
			if (Level.HEIGHT.compare(LEVEL)) {
				logger.debug("_HttpRequest onCancelled" + " \n***uri:"
						+ request.getRequestUri());
			}
		}

		@Override
		public void onFinished(UriRequest request) {
			if (Level.NORMAL.compare(LEVEL)) {
				logger.debug("_HttpRequest onFinished" + " \n***uri:"
						+ request.getRequestUri());
			}
		}

	}
}
