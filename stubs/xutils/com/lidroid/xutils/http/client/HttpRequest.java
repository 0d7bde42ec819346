// Stand-in for xUtils 2's HttpRequest, which no registry here serves: only the members the app calls.
package com.lidroid.xutils.http.client;

public class HttpRequest {
	public enum HttpMethod {
		GET, POST
	}
}
