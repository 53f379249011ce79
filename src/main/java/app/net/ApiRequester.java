/*
 * Sends POST requests and turns the server's JSON reply into an ApiResponse. The map overload
 * encodes the body parameters with NetworkUtil.buildQuery and passes them to the string overload.
 * That overload stamps a timestamp into the headers map, sends the headers as the URL query string
 * and the text as the body. The HTTPS socket factory is fetched lazily and reused for later calls
 * on this instance. Request failures come back in resultType, code and message rather than being
 * thrown.
 */
package app.net;

import android.text.TextUtils;

import java.io.BufferedOutputStream;
import java.io.EOFException;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Map;

import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLSocketFactory;

import org.json.JSONObject;

import app.util.LogTag;

public class ApiRequester {

	private LogTag logger;
	private SSLSocketFactory sslSocketFactory;

	public ApiRequester() {
		logger = LogTag.forClass(ApiRequester.class);
	}

	/**
	 * An encoding failure becomes RESULT_EXCEPTION with code -1. Otherwise the string overload's
	 * result is returned unchanged, with legacy headers off.
	 */
	public final ApiResponse post(String apiUrl, Map<String, String> headers, Map<String, String> bodyParams) {
		ApiResponse response = new ApiResponse();
		String paramStr;
		try {
			paramStr = NetworkUtil.buildQuery(bodyParams);
			response = post(apiUrl, headers, paramStr, false);
		} catch (UnsupportedEncodingException e) {
			response.resultType = ResultType.RESULT_EXCEPTION;
			response.code = -1;
			response.message = e.toString();
		}

		return response;
	}

	public final ApiResponse post(String apiUrl, Map<String, String> headers, String paramStr, boolean setLegacyHeader) {
		ApiResponse response = new ApiResponse();
		// This changes the caller's map. The timestamp is set once before the loop, so every retry
		// sends the same value.
		headers.put("timestamp", String.valueOf(System.currentTimeMillis()));

		int retryTimes = 0;
		boolean needRetry = true;
		// up to three attempts; only an EOFException triggers another one
		do {
			HttpURLConnection conn = null;
			OutputStream os = null;
			InputStream input = null;
			BufferedOutputStream bos = null;
			String requestErrorInfo;
			try {
				// Headers go out as URL query parameters, not HTTP headers.
				String requestUrl = apiUrl + "?" + NetworkUtil.buildQuery(headers);
				URL url = new URL(requestUrl);
				conn = (HttpURLConnection) url.openConnection();
				if (conn instanceof HttpsURLConnection) {
					HttpsURLConnection httpsConn = (HttpsURLConnection) conn;
					if(sslSocketFactory == null)
						sslSocketFactory = NetworkUtil.getSslSocketFactory();
					httpsConn.setSSLSocketFactory(sslSocketFactory);
				}
				conn.setDoInput(true);
				conn.setDoOutput(true);
				conn.setUseCaches(false);
				conn.setRequestMethod("POST");
				conn.setConnectTimeout(5000);

				// Fixed-length streaming needs the byte count, not the character count. For
				// example, a two-character Chinese string is six UTF-8 bytes.
				int length = paramStr.getBytes("UTF-8").length;
				conn.setFixedLengthStreamingMode(length);

				if (setLegacyHeader) {
					int bytelength = length;
					conn.setRequestProperty("content-type", "text/plain;charset=utf-8");
					conn.setRequestProperty("content-length", String.valueOf(bytelength));
				}
				conn.connect();
				// An empty body is not written, which matches its declared fixed length of 0.
				if (!TextUtils.isEmpty(paramStr)) {
					os = conn.getOutputStream();
					bos = new BufferedOutputStream(os);
					bos.write(paramStr.getBytes("UTF-8"));
					bos.flush();
				}

				if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
					// Assigning input here lets the finally block close the error stream. The
					// message reads, for example, "500 : <error text>".
					requestErrorInfo = "" + conn.getResponseCode() + " : " + NetworkUtil.readStream(input = conn.getErrorStream());
					response.resultType = ResultType.RESULT_EXCEPTION;
					response.code = -1;
					response.message = requestErrorInfo;
				} else {
					String ret = NetworkUtil.readStream(input = conn.getInputStream());

					ApiResponse parsedResponse = new ApiResponse();
					JSONObject jsonResp = new JSONObject(ret);

					if(jsonResp.has("config") && !jsonResp.isNull("config"))
						parsedResponse.config = jsonResp.optString("config");

					// A reply without a code defaults to -2 and counts as a server error. For
					// example, code 7 with msg "x" gives code -2 and message "7 : x".
					int status = jsonResp.optInt("code", -2);
					if(status == 0) {
						parsedResponse.resultType = ResultType.RESULT_SUCCESS;
						parsedResponse.code = 0;
						if (jsonResp.has("body") && !jsonResp.isNull("body"))
							parsedResponse.body = jsonResp.optString("body");
						if (jsonResp.has("msg") && !jsonResp.isNull("msg"))
							parsedResponse.message = jsonResp.optString("msg");
					}
					else {
						parsedResponse.resultType = ResultType.RESULT_SERVER_ERROR;
						parsedResponse.code = -2;
						parsedResponse.message = "" + status + " : " + jsonResp.optString("msg");
					}
					// A fresh object replaces response, so no fields from an earlier failed
					// attempt carry over.
					response = parsedResponse;
				}
				needRetry = false;
			} catch (EOFException e) {
				response.resultType = ResultType.RESULT_EXCEPTION;
				response.code = -1;
				response.message = e.toString();
			} catch (Exception e) {
				response.resultType = ResultType.RESULT_EXCEPTION;
				response.code = -1;
				response.message = e.toString();
				needRetry = false;
			} finally {
				// Close errors are ignored so they cannot overwrite the response already built.
				try {
					if (bos != null)
						bos.close();
					if (os != null)
						os.close();
					if (input != null)
						input.close();
				} catch (IOException e) {
				}
				if (conn != null) {
					conn.disconnect();
				}
			}
		}
		while (needRetry && ++retryTimes < 3);

		// If every attempt ended in EOFException, this reports the last one as
		// RESULT_EXCEPTION with code -1.
		return response;
	}
}
