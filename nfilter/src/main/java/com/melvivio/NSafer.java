package com.melvivio;

import java.util.logging.Level;
import java.util.logging.Logger;

/**
 * NSaferJNI 래퍼<br>
 * 마지막 NF_DeriveZ로 생성한 세션키와 패드 스트림 seed를 유지합니다.<br>
 */
public class NSafer {
	private static final Logger logger = Logger.getLogger(NSafer.class.getName());

	/** v13 문자열 원복에 쓰는 태그 테이블: '!'(33) ~ '~'(126) 인쇄 가능한 ASCII 문자 */
	protected char[] tagTable = new char[94];

	private NSaferJNI jni = new NSaferJNI();

	private byte[] key = null;
	private byte[] padSeed = null;

	public NSafer() {
		for (int i = 0; i < tagTable.length; i++)
			tagTable[i] = (char) (33 + i);
	}

	/**
	 * 로그 출력 (40000 이상 SEVERE, 그 미만 FINE)
	 * @param level 10000(debug), 40000(error), 50000(fatal)
	 * @param msg 메시지
	 */
	public void LOG(int level, String msg) {
		logger.log(level >= 40000 ? Level.SEVERE : Level.FINE, msg);
	}

	public byte[] Base64Decode(String data) {
		return jni.N_Base64Decode(data);
	}

	public String Base64Encode(byte[] data) {
		return jni.N_Base64Encode(data);
	}

	/**
	 * 클라이언트 공개키와 개인키로 세션키를 생성하고 패드 스트림을 세션키로 다시 시작합니다.
	 */
	public void NF_DeriveZ(byte[] clientPublicKey, byte[] privateKey) {
		key = jni.N_DeriveKey(NSaferJNI.NS_WTLS_EC_3, NSaferJNI.NS_ECPT_COMPRESS, privateKey, clientPublicKey);
		padSeed = key;
	}

	public byte[] decrypt(byte[] cipher) {
		return jni.N_Decrypt(NSaferJNI.NSO_CTX_SEED_PAD_MAC, key, cipher);
	}

	public byte[] GenPermutation(int count) {
		return jni.N_GenPermutation(key, count);
	}

	public byte[] GenRandFromSeed(int count) {
		return jni.N_GenRandFromSeed(key, count);
	}

	/**
	 * 패드 스트림의 다음 (길이, 위치) 쌍을 돌려주고 seed를 다음 값으로 넘깁니다.
	 */
	public byte[] GenPadString(int count, int len) {
		byte[] pad = jni.N_GenPadString(padSeed, count, len);
		padSeed = jni.N_GenRandFromSeed(padSeed, padSeed.length);
		return pad;
	}
}
