/*
 * Runs one request of a RequestPackage synchronously over HttpURLConnection and stores the body in
 * a ResponsePackage. request moves the URL onto the configured server with toServer, appends GET
 * parameters or writes the POST entity, accepts only HTTP 200, then reads the whole body into
 * bytes for resp.setContext. Failures leave as AppException, and the connection is closed on each
 * path.
 */
package com.valrarex.http;

import com.framework.base.AppException;
import com.valrarex.data.LocalStorage;

import org.apache.http.HttpEntity;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Map;

/**
 * Synchronous HTTP for the protocol tasks (called on a background thread). The host of each
 * task's URL is replaced by the server setting (LocalStorage's server URL);
 * the path and query stay.
 */
public class McHttpClient {


	public static void request(RequestPackage pkg, ResponsePackage<?> resp) throws AppException {
		HttpURLConnection conn = null;
		try {
			String url = toServer(pkg.getUrl());
			boolean get = pkg.getRequestType() == RequestPackage.TYPE_GET;
			if (get) {
				String query = pkg.getGetRequestParams();
				if (query != null && query.length() > 0) {
					// Joins with & when the URL already has a query: "...index.php?s=/Home/X" plus
					// "a=1" becomes "...index.php?s=/Home/X&a=1".
					url += (url.contains("?") ? "&" : "?") + query;
				}
			}
			conn = (HttpURLConnection) new URL(url).openConnection();
			// 15 seconds to connect, 30 seconds for each read.
			conn.setConnectTimeout(15000);
			conn.setReadTimeout(30000);
			if (pkg.getRequestHeaders() != null) {
				for (Map.Entry<String, String> h : pkg.getRequestHeaders().entrySet()) {
					conn.setRequestProperty(h.getKey(), h.getValue());
				}
			}
			// Headers must be set before getOutputStream starts the request; the entity's content
			// type overrides a Content-Type from the package headers.
			if (!get) {
				conn.setRequestMethod("POST");
				conn.setDoOutput(true);
				HttpEntity entity = pkg.getPostRequestEntity();
				if (entity != null) {
					if (entity.getContentType() != null) {
						conn.setRequestProperty("Content-Type", entity.getContentType().getValue());
					}
					OutputStream out = conn.getOutputStream();
					entity.writeTo(out);
					out.close();
				}
			}
			int code = conn.getResponseCode();
			// Any status other than 200 is refused before the body is read.
			if (code != HttpURLConnection.HTTP_OK) {
				throw new AppException("HTTP " + code, null);
			}
			InputStream in = conn.getInputStream();
			ByteArrayOutputStream bytes = new ByteArrayOutputStream();
			byte[] buf = new byte[4096];
			// read returns -1 at end of stream; the loop also stops on 0.
			for (int n; (n = in.read(buf)) > 0; ) {
				bytes.write(buf, 0, n);
			}
			in.close();
			resp.setContext(bytes.toByteArray());
		} catch (AppException e) {
			throw e;
		} catch (Exception e) {
			// Other exceptions, such as IO errors or a bad URL, are wrapped with their text as the
			// message; an AppException from above passes through as it is.
			throw new AppException(String.valueOf(e), e);
		} finally {
			if (conn != null) {
				conn.disconnect();
			}
		}
	}

	/** http://host/ecar/index.php?s=/Home/X -> <server_url>ecar/index.php?s=/Home/X */
	static String toServer(String url) {
		String base = LocalStorage.getServerUrl();
		int path = url.indexOf('/', url.indexOf("://") + 3);
		String rest = path < 0 ? "" : url.substring(path + 1);
		return (base.endsWith("/") ? base : base + "/") + rest;
	}
}
