package com.evvalio.unlock.obj;

import com.evvalio.unlock.enumobj.RequestType;
import org.json.JSONObject;

/**
 * What a paged list loads: its URL, parameters, request type and the cache file of its first page.
 */
public class LoadDataBean {
	private String url;
	private JSONObject parameters;
	private RequestType requestType;
	private String cacheName;

	public LoadDataBean(String url, JSONObject parameters, RequestType requestType, String cacheName) {
		this.url = url;
		this.parameters = parameters;
		this.requestType = requestType;
		this.cacheName = cacheName;
	}

	public String getUrl() {
		return url;
	}

	public JSONObject getParameters() {
		return parameters;
	}

	public RequestType getRequestType() {
		return requestType;
	}

	public String getCacheName() {
		return cacheName;
	}
}
