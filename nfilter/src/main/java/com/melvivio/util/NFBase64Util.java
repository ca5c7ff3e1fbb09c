package com.melvivio.util;

/**
 * Base64 데이터 검사 유틸
 */
public class NFBase64Util {

	/**
	 * 문자열이 Base64 문자(A-Z a-z 0-9 + / =)로만 이루어져 있는지 검사합니다.<br>
	 * 공개키 뒤에 데이터가 이어 붙은 값도 검사하므로 '='의 위치는 보지 않습니다.
	 * @param data 검사할 문자열
	 * @return null 이나 빈 문자열이 아니고 Base64 문자로만 이루어졌으면 true
	 */
	public static boolean checkValidation(String data) {
		return data != null && data.matches("[A-Za-z0-9+/=]+");
	}
}
