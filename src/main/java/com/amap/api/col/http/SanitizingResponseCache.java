/*
 * Wraps another ResponseCache so that lookups and stores use a URI with the "ts" and "scode" query
 * parameters removed, letting requests that differ only in those values share an entry. get and
 * put both try the sanitized URI first and fall back to the original URI when the delegate returns
 * null.
 */
package com.amap.api.col.http;

import java.io.IOException;
import java.net.CacheRequest;
import java.net.CacheResponse;
import java.net.ResponseCache;
import java.net.URI;
import java.net.URISyntaxException;
import java.net.URLConnection;
import java.util.List;
import java.util.Map;

/**
 * 重新建构URI，移除其中的session相关内容
 *
 */

public final class SanitizingResponseCache extends ResponseCache {
	private final ResponseCache delegate;

	/**
	 * Creates a new instance, wrapping the supplied cache {@code delegate}.
	 */
	public SanitizingResponseCache(ResponseCache responseCache) {
		this.delegate = responseCache;
	}

	/**
	 * Returns a new {@code URI}, minus all parameters that look like session tokens.
	 * @return Sanitized Uri
	 */
	private static URI stripSessionParams(URI u) {
		// Example: "?a=1&ts=5&scode=x" becomes "a=1&", because each kept pair keeps a trailing
		// "&". If every pair is dropped the query becomes null, so no "?" remains. A null input
		// returns null, and a URISyntaxException returns the input unchanged.
		String filteredQuery;
		if (u == null) {
			return null;
		}

		String query = u.getQuery();
		if (query == null) {
			filteredQuery = null;
		} else {
			StringBuilder builder = new StringBuilder();
			String[] pairs = query.split("&");
			for (String pair : pairs) {
				// The limit of 2 keeps the name even for values containing "=", and a bare pair
				// such as "flag" is its own name.
				String name = pair.split("=", 2)[0];
				if (!name.equals("ts") && !name.equals("scode"))
					builder.append(pair).append("&");
			}
			filteredQuery = builder.toString();
			if (filteredQuery.length() == 0) {
				filteredQuery = null;
			}
		}

		try {
			return  new URI(u.getScheme(), u.getUserInfo(), u.getHost(), u.getPort(), u.getPath(), filteredQuery, u.getFragment());
		} catch (URISyntaxException e) {
			e.printStackTrace();
		}
		return u;
	}

	@Override
	public final CacheResponse get(final URI uri, String requestMethod, Map<String, List<String>> requestHeaders) throws IOException {
		CacheResponse result;
		final URI cleaned = stripSessionParams(uri);
		// A null URI yields null without consulting the delegate.
		if (cleaned == null) {
			result = null;
		} else {
			result = delegate.get(cleaned, requestMethod, requestHeaders);
			if (result == null) {
				result = delegate.get(uri, requestMethod, requestHeaders);
			}
		}
		return result;
	}

	@Override
	public final CacheRequest put(URI uri, URLConnection urlConnection) throws IOException {
		CacheRequest result;
		final URI cleaned = stripSessionParams(uri);
		if (cleaned == null) {
			result = null;
		} else {
			result = delegate.put(cleaned, urlConnection);
			// As in get, a null from the sanitized key triggers a second attempt under the
			// original URI.
			if (result == null) {
				result = delegate.put(uri, urlConnection);
			}
		}
		return result;
	}
}
