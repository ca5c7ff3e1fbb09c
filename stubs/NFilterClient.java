/*
 * Stand-in for the client page that encrypts values for NFilter (the encrypting half of the
 * library, which cannot be had here). Used by the tests and the README's example; it encrypts
 * through the project's own NSaferJNI.
 */
package com.melvivio;

import java.util.Random;

public class NFilterClient {
	private final NSaferJNI jni = new NSaferJNI();
	private final Random random = new Random();
	private final byte[] serverPublicKey;

	private byte[] key;
	private byte[] padSeed;

	/** A server key pair, Base64: {privateKey, publicKey}, as NFilter.init reads them. */
	public static String[] generateServerKeys() {
		NSaferJNI jni = new NSaferJNI();
		byte[][] pair = jni.N_GenerateKeypair(NSaferJNI.NS_WTLS_EC_3, NSaferJNI.NS_ECPT_COMPRESS);
		return new String[] { jni.N_Base64Encode(pair[0]), jni.N_Base64Encode(pair[1]) };
	}

	public NFilterClient(String serverPublicKey) {
		this.serverPublicKey = jni.N_Base64Decode(serverPublicKey);
	}

	/** P + NF_NUM + E(chunks), each digit carried as its index in the key's permutation of 0..9. */
	public String encNum(String digits) {
		String head = begin("NF_NUM");
		byte[] perm = jni.N_GenPermutation(key, 10);
		StringBuilder chunks = new StringBuilder();
		for (char c : digits.toCharArray())
			chunks.append(chunk((char) ('0' + indexOf(perm, c - '0'))));
		return head + seal(chunks.toString());
	}

	/** v11: P + NF_STR + E(text); v12, v13: P + NF_STR + version + E(chunks); v13 carries indexes of '!'..'~'. */
	public String encStr(String text, String version) {
		String head = begin("NF_STR");
		if (version.equals("v11"))
			return head + seal(text);
		byte[] tagPerm = jni.N_GenPermutation(key, 94);
		StringBuilder chunks = new StringBuilder();
		for (char c : text.toCharArray())
			chunks.append(chunk(version.equals("v12") ? c : (char) (33 + indexOf(tagPerm, c - 33))));
		return head + encode(version) + seal(chunks.toString());
	}

	/** The text as ReplaceDecrypt reads it, with the key of the value encrypted just before. */
	public String replace(String text) {
		int r = (jni.N_GenRandFromSeed(key, 1)[0] & 0xff) % 100;
		StringBuilder out = new StringBuilder();
		for (int i = 0; i < text.length(); i++)
			out.append((char) (text.charAt(i) + 129 + r + i));
		return out.toString();
	}

	/** A fresh client key pair: derives the key, restarts the pad stream, returns P + tag. */
	private String begin(String tag) {
		byte[][] pair = jni.N_GenerateKeypair(NSaferJNI.NS_WTLS_EC_3, NSaferJNI.NS_ECPT_COMPRESS);
		key = jni.N_DeriveKey(NSaferJNI.NS_WTLS_EC_3, NSaferJNI.NS_ECPT_COMPRESS, pair[0], serverPublicKey);
		padSeed = key;
		return jni.N_Base64Encode(pair[1]) + encode(tag);
	}

	/** The next pad pair (length, location): length printable fillers, the carried character at location. */
	private String chunk(char carried) {
		byte[] pad = jni.N_GenPadString(padSeed, 1, 10);
		padSeed = jni.N_GenRandFromSeed(padSeed, padSeed.length);
		char[] chunk = new char[pad[0] & 0xff];
		for (int i = 0; i < chunk.length; i++)
			chunk[i] = (char) (33 + random.nextInt(94));
		chunk[pad[1] & 0xff] = carried;
		return new String(chunk);
	}

	private String seal(String plain) {
		return jni.N_Base64Encode(jni.N_Encrypt(NSaferJNI.NSO_CTX_SEED_PAD_MAC, key, plain.getBytes()));
	}

	private String encode(String text) {
		return jni.N_Base64Encode(text.getBytes());
	}

	private static int indexOf(byte[] perm, int value) {
		for (int k = 0; k < perm.length; k++)
			if ((perm[k] & 0xff) == value)
				return k;
		throw new IllegalArgumentException("not in the permutation: " + value);
	}
}
