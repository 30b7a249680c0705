/*
 * Sends an HTTP request described by RequestParams through the inherited execute() and packages
 * the reply as a Result holding an HttpResponse plus the raw body bytes. getRequestHeaders merges
 * the request's extra headers onto the inherited ones and records any Content-Encoding value in a
 * field, which getHeaders later writes into the flattened response header map. A normal body goes
 * through parseResponse and buildResult and is marked 200 OK, while a 304 arrives as an
 * HttpStatusException and is rebuilt into a Result with no data bytes. fetchResponse returns null
 * when target is null or on other failures, and rethrows only AMapException.
 */
package com.amap.api.col.http;

import android.content.Context;
import android.os.Build;

import java.io.ByteArrayInputStream;
import java.net.HttpURLConnection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public final class NetworkRequest extends AbstractRequest {
	private static String defaultTimeout = "10000";

	private final RequestParams request;

	/**
	 * Set only by getRequestHeaders and read by getHeaders, so it stays null unless
	 * getRequestHeaders ran first with a matching extra header.
	 */
	private String contentEncoding = null;

	/**
	 * data is left null by the one-argument constructor, which is the form used for a 304 reply.
	 */
	public final static class Result {
		public final HttpResponse response;
		public byte[] data;

		public Result(HttpResponse response) {
			this.response = response;
		}

		public Result(HttpResponse response, byte[] data) {
			this.response = response;
			this.data = data;
		}
	}

	/**
	 * Sets the inherited flags so gzip is on and caching is off for every request built this way.
	 */
	public NetworkRequest(Context context, RequestParams requestParams) {
		super(context, requestParams);
		request = requestParams;
		useGzip = true;
		useCache = false;
	}

	public final Result fetchResponse() throws AMapException {
		if (target != null) {
			try {
				return ((Result) execute());
			} catch (HttpStatusException e) {
				// A 304 response is turned into a body-less result carrying the headers
				if (HttpURLConnection.HTTP_NOT_MODIFIED == e.getStatusCode()) {
					Map<String, String> headerMap = getHeaders(e.getHeaders());
					String contentTypeValue = getHeaderValue(e.getHeaders(), "Content-Type");
					String contentEncodingValue = getHeaderValue(e.getHeaders(), "Content-Encoding");
					HttpResponse response = new HttpResponse(contentTypeValue, contentEncodingValue, null);
					// Header maps are attached only on API 21 and above; older devices get just
					// the content type and encoding.
					if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
						response.setResponseHeaders(headerMap);
					}

					response.setStatusCode(e.getStatusCode());
					response.setBody(e.getBody());
					return new Result(response);
				} else {
					// Any other status is only logged, and control falls through to return null.
					LogUtil.logError(e);
				}
			} catch (final AMapException e) {
				LogUtil.logError(e);
				throw e;
			} catch (final Exception e) {
				LogUtil.logError(e);
			}
		}
		return null;
	}

	@Override
	protected final Object parseResponse(RawResponse response)
			throws AMapException {
		return buildResult(response);
	}

	/**
	 * Returns null when rawData is null or when building throws, since every Throwable is caught
	 * and only printed. The status is set to 200 "OK" here without being read from rawData.
	 */
	private Result buildResult(RawResponse rawData) throws AMapException {
		Result res = null;
		if (null != rawData) {
			try {
				Map<String, String> headerMap = getHeaders(rawData.headers);
				String contentTypeValue =  getHeaderValue(rawData.headers, "Content-Type");
				String contentEncodingValue = getHeaderValue(rawData.headers, "Content-Encoding");
				HttpResponse response = new HttpResponse(contentTypeValue, contentEncodingValue,new ByteArrayInputStream(rawData.data));
				if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
					response.setResponseHeaders(headerMap);
				}
				response.setStatusCode(HttpURLConnection.HTTP_OK);
				response.setStatusMessage("OK");
				res = new Result(response, rawData.data);
			} catch (Throwable e) {
				e.printStackTrace();
			}
		}
		return res;
	}

	@Override
	protected final Object parseBytes(byte[] bt) throws AMapException {
		return null;
	}

	@Override
	public final Object getResult() throws AMapException {
		return fetchResponse();
	}

	/**
	 * 获取头部值
	 */
	private static String getHeaderValue(Map<String, List<String>> headers, String name){
		if(headers != null){
			Iterator<Map.Entry<String, List<String>>> iterator = headers.entrySet().iterator();
			while (iterator.hasNext()){
				Map.Entry<String, List<String>> entry =  iterator.next();
				if(entry.getKey() != null && entry.getKey().equals(name)){
					List<String> value = entry.getValue();
					StringBuilder stringBuilder = new StringBuilder();
					if(value.size() == 1){
						stringBuilder.append(value.get(0));
					}else {
						int index = 0;
						for(String item : value){
							stringBuilder.append(item);
							index ++;
							if(index != value.size()){
								stringBuilder.append(",");
							}
						}
					}
					return stringBuilder.toString();
				}
			}
		}
		return null;
	}

	/**
	 * 获取全量头部信息
	 */
	private Map<String, String> getHeaders(Map<String, List<String>> headers){
		Map<String, String> result = new HashMap<String, String>();
		if(headers != null){
			Iterator<Map.Entry<String, List<String>>> iterator = headers.entrySet().iterator();
			while (iterator.hasNext()){
				Map.Entry<String, List<String>> entry =  iterator.next();
				// HttpURLConnection reports the status line under a null key, so null keys are
				// dropped.
				if(entry.getKey() != null){
					if(entry.getKey() != null && entry.getKey().equals("Content-Type")){
						continue;
					}
					List<String> value = entry.getValue();
					StringBuilder stringBuilder = new StringBuilder();
					if(value.size() == 1){
						stringBuilder.append(value.get(0));
					}else {
						int index = 0;
						for(String item : value){
							stringBuilder.append(item);
							index ++;
							if(index != value.size()){
								stringBuilder.append(",");
							}
						}
					}
					result.put(entry.getKey(), stringBuilder.toString());
				}
			}
		}

		// Content-Encoding comes from the request's extra headers, forced to gzip for these URLs
		result.put("Content-Encoding", contentEncoding);

		// These URL substrings override whatever contentEncoding held, including null.
		if (getUrl().contains("vdata") || getUrl().contains("webapi" +
				".amap.com/maps")) {
			result.put("Content-Encoding", "gzip");
		}

		return result;
	}

	@Override
	public final String getUrl() {
		return request.getUrl().toString();
	}

	@Override
	public final Map<String, String> getRequestHeaders() {
		Map<String, String> headerMap = super.getRequestHeaders();
		Map<String, String> extraHeaderMap = request.getExtraHeaders();
		if (extraHeaderMap != null) {
			for (String headerKey : extraHeaderMap.keySet()) {
				String headerValue = extraHeaderMap.get(headerKey);
				if (headerKey != null && headerValue != null) {
					headerMap.put(headerKey, headerValue);
					// This is a substring test, so a key such as "X-Content-Encoding" also
					// matches, and a later match overwrites an earlier one.
					if (headerKey.contains("Content-Encoding") ) {
						contentEncoding = extraHeaderMap.get(headerKey);
					}
				}
			}
		}
		return headerMap;
	}
}
