/*
 * Declares the Java face of the native library NSaferJNI, loaded once when the class is
 * initialized. Integer constants name curves, point formats, SEED modes, HMAC types and RSA prime
 * types for the native methods' int parameters. Each new instance calls N_InitLicense first.
 * License values are then set one by one and checked, directly or through the single Java-bodied
 * N_NSHCCheck overload. Key generation, cipher, sign, Base64, RSA, HMAC and dump calls go straight
 * to native code.
 */
package com.melvivio;

public class NSaferJNI {
    // 타원곡선 압축 모드를 나타내는 상수(NS_ECPT_COMPRESS, NS_ECPT_UNCOMPRESS, NS_ECPT_HYBRID)
    /** 타원곡선의 x좌표만 이용(y좌표는 x좌표를 이용하여 복구 가능) */
    static public final int NS_ECPT_COMPRESS = 2;
    /** 타원곡선의 x,y 좌표 모두 이용 */
    static public final int NS_ECPT_UNCOMPRESS = 4;
    /** 압축인지 비압축인지는 사용자 알아서 결정 */
    static public final int NS_ECPT_HYBRID = 6;

    // 타원곡선 상수(NS_WTLS_EC_1, NS_WTLS_EC_3, NS_WTLS_EC_4, NS_WTLS_EC_5, NS_EC_B233, NS_EC_B283, NS_EC_K233, NS_EC_K283, NS_EC_P224, NS_EC_P256)
    static public final int NS_WTLS_EC_1 = 1;
    /**
     * Curve ids skip 2. They also reuse values from other groups: 4 is both NS_WTLS_EC_4 and
     * NS_ECPT_UNCOMPRESS. So an int's meaning depends only on the parameter it is passed to.
     */
    static public final int NS_WTLS_EC_3 = 3;
    static public final int NS_WTLS_EC_4 = 4;
    static public final int NS_WTLS_EC_5 = 5;
    static public final int NS_EC_B233 = 6;
    static public final int NS_EC_B283 = 7;
    static public final int NS_EC_K233 = 8;
    static public final int NS_EC_K283 = 9;
    static public final int NS_EC_P224 = 10;
    static public final int NS_EC_P256 = 11;

    /**
     * SEED modes run 1 to 5, and the two MAC context values carry on with 6 and 7, so all seven
     * stay distinct from one another.
     */
    static public final int NS_SEED_ECB = 1;
	static public final int NS_SEED_CBC = 2;
	static public final int NS_SEED_CBC_PAD = 3;
	static public final int NS_SEED_OFB = 4;
	static public final int NS_SEED_CFB = 5;
	
	static public final int NSO_CTX_SEED_MAC = 6;
	static public final int NSO_CTX_SEED_PAD_MAC = 7;
	
    /**
     * HMAC types start again at 1, sharing values with the SEED and curve constants.
     */
    static public final int NS_SHA256_HMAC = 1;
    static public final int NS_SHA384_HMAC = 2;
    static public final int NS_SHA512_HMAC = 3;
     
    /**
     * Prime types are the only zero-based group here, so 0 is a meaningful choice, not an unset
     * value.
     */
    static public final int NSF_RSA_PRIMETYPE_PQ = 0;
    static public final int NSF_RSA_PRIMETYPE_PPQ = 1;
    
    static {
    	try {
    		// System.loadLibrary maps the bare name to the platform file name and searches
    		// java.library.path. This runs before any native method on this class can be called.
    		System.loadLibrary("NSaferJNI");
    	} catch (Exception | UnsatisfiedLinkError e) {				
    		System.err.println("error while loading library");
			System.err.println("\t:" + e.toString());
			// Any Exception or link error while loading the library ends the whole JVM with status 1,
			// not just use of this class.
			System.exit(1);
		}
    }
    
    /**
     * N_InitLicense runs before any caller can set license values on the instance, and its int
     * result is not kept.
     */
    public NSaferJNI(){
	//라이선스 정보 설정 초기화
    	this.N_InitLicense();
    }
		/********** Initialize **********/
    native public int N_Init(byte[] LicensePath);
    native public String N_GetVersion();

		/********** Check License **********/
    native public int N_InitLicense();
    native public int N_SetLicenseProductName(byte[] Solution);
    native public int N_SetLicenseDate(byte[] DateStr);
    native public int N_SetLicenseHostID(byte[] HostID);
    native public int N_SetLicenseIPAddress(byte[] IP);
    native public int N_NSHCCheck(byte[] LicensePath);
    native public String N_GetLicense(byte[] LicensePath);
	
	/**
	 * The four setters run before the check, and their int results are dropped. Only N_NSHCCheck's
	 * return value reaches the caller, so a failed setter shows up only through that result.
	 */
	public int N_NSHCCheck(byte[] LicensePath, byte[] Solution,byte[] DateStr, byte[] HostID, byte[] IP) {
    	//라이선스 정보 하나씩 설정
    	this.N_SetLicenseProductName(Solution);
    	this.N_SetLicenseDate(DateStr);
    	this.N_SetLicenseHostID(HostID);
    	this.N_SetLicenseIPAddress(IP);
    	//라이선스 검사
    	return this.N_NSHCCheck(LicensePath);
    }

		/********** Key Store **********/
        native public byte[][] N_GenerateKeypair(int iAlgorithm, int iLength);

		/********** Cipher, Sign, Base64 ***********/
        native public byte[] N_DeriveKey(int iAlgorithm, int Dir, byte[] bKey,	byte[] bIV);
        native public byte[] N_Encrypt(int iAlgorithm, byte[] bKey, byte[] bPlain);
        native public byte[] N_Decrypt(int iAlgorithm, byte[] bKey, byte[] bData);
	    native public byte[] N_Sign(int iAlgorithm, byte[] bPrivatekey, byte[] bDigest);
	    native public int N_Verify(int iAlgorithm, byte[] bPublickey, byte[] bDigest, byte[] bSign);
	    native public byte[][] N_PublicKeyExport(byte[] bEncKey);
	    native public byte[] N_PublicKeyImport(byte[] bEncKey, byte[] bPWD);
	    native public byte[] N_GenPermutation(byte[] SeedData, int Length);
	    native public byte[] N_GenRandFromSeed(byte[] SeedData, int Length);
	    native public byte[] N_GenPadString(byte[] PadString, int Len, int AlgID);
	    native public byte[] N_GenKeyGapString(byte[] KeyString, int RetLen, int AlgID);
	    native public String N_Base64Encode(byte[] BinData);
	    native public byte[] N_Base64Decode(String Base64Data);
	    
	    // RSA
	    native public byte[][] N_RSA_GenerateKeypair(int KeySize, int PrimeType);
	    native public byte[] N_RSA_Decrypt(int iAlgorithm, byte[] bPrikey, byte[] bCipher);
	    
	    //HMAC
	    native public byte[] N_HMAC_Sign(int type, byte[] bKey, byte[] bMsg);
	    native public int N_HMAC_Verify(int type, byte[] bKey, byte[] bMsg, byte[] bVMac);
	    
		/********** Utils *********************/
	    native public int N_GetStatusCode();
	    native public void N_HexDump(byte[] BinData, String Head);
	    native public void N_FHexDump(byte[] BinData, String Head, String FileName);
}
