/*
 * Wraps a servlet request so its parameters can be changed: the constructor copies the request's
 * parameter map, setParameter replaces a name's values with one value, and each getter answers
 * from that copy instead of the wrapped request.
 */
package com.melvivio.util;

import java.util.Collections;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Map;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletRequestWrapper;

/**
 * 파라미터 값을 바꿀 수 있는 request<br>
 * 원래 request의 파라미터를 복사해 두고, 그 사본으로 응답합니다.
 */
public class HttpRequestWithModifiableParameters extends HttpServletRequestWrapper {
	private Map<String, String[]> params;

	public HttpRequestWithModifiableParameters(HttpServletRequest request) {
		super(request);
		params = new HashMap<String, String[]>(request.getParameterMap());
	}

	public void setParameter(String name, String value) {
		params.put(name, new String[] { value });
	}

	@Override
	public String getParameter(String name) {
		String[] values = params.get(name);
		// An empty value array is treated like a missing name and gives null; otherwise only the
		// first value is returned.
		return values == null || values.length == 0 ? null : values[0];
	}

	@Override
	public String[] getParameterValues(String name) {
		return params.get(name);
	}

	@Override
	public Map<String, String[]> getParameterMap() {
		return Collections.unmodifiableMap(params);
	}

	@Override
	public Enumeration<String> getParameterNames() {
		return Collections.enumeration(params.keySet());
	}
}
