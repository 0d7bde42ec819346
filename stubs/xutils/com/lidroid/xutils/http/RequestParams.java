// Stand-in for xUtils 2's RequestParams, which no registry here serves: only the members the app calls.
package com.lidroid.xutils.http;

import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;

/** Body parameters, sent in the order they were added as a UTF-8 form body. */
public class RequestParams {
	private final StringBuilder body = new StringBuilder();

	/** A null value is sent as an empty one. */
	public void addBodyParameter(String name, String value) {
		if (body.length() > 0) {
			body.append('&');
		}
		body.append(URLEncoder.encode(name, StandardCharsets.UTF_8)).append('=')
				.append(URLEncoder.encode(value == null ? "" : value, StandardCharsets.UTF_8));
	}

	public String formBody() {
		return body.toString();
	}
}
