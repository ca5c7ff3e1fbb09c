package com.melvivio.util;

import java.util.Enumeration;
import java.util.HashMap;

import javax.servlet.http.HttpServletRequest;

/**
 * request 파라미터 유틸
 */
public class RequestUtil {
	private static final RequestUtil instance = new RequestUtil();

	public static RequestUtil getInstance() {
		return instance;
	}

	/**
	 * 파라미터 이름마다 첫번째 값을 담은 HashMap을 돌려줍니다.
	 * @param request HttpServletRequest
	 * @return 파라미터 이름, 값
	 */
	public HashMap getParameterMap(HttpServletRequest request) {
		HashMap map = new HashMap();
		Enumeration names = request.getParameterNames();
		while (names.hasMoreElements()) {
			String name = (String) names.nextElement();
			map.put(name, request.getParameter(name));
		}
		return map;
	}
}
