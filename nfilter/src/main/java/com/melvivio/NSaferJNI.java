package com.melvivio;

public class NSaferJNI {
	public static final int		NS_ECPT_UNCOMPRESS		= 0x04;
	public static final int		NS_ECPT_COMPRESS		= 0x02;
	/**
	 * Equals NS_ECPT_UNCOMPRESS | NS_ECPT_COMPRESS, that is 0x04 | 0x02 = 0x06.
	 */
	public static final int		NS_ECPT_HYBRID			= 0x06;
	public static final int		NS_WTLS_EC_1			= 0x01;
	public static final int		NS_WTLS_EC_3			= 0x03;
	/**
	 * Shares the value 0x04 with NS_ECPT_UNCOMPRESS, so these constants are told apart only by the
	 * parameter they are passed in, never by value alone.
	 */
	public static final int		NS_WTLS_EC_4			= 0x04;
	public static final int		NS_WTLS_EC_5			= 0x05;

	public static final int		NS_SEED_ECB			= 0x01;
	public static final int		NS_SEED_CBC			= 0x02;
	public static final int		NS_SEED_CBC_PAD		= 0x03;
	public static final int		NS_SEED_OFB			= 0x04;
	public static final int		NS_SEED_CFB			= 0x05;
	
	/**
	 * These continue the numbering after the NS_SEED modes (1 to 5), so 6 and 7 never collide with
	 * them; N_Encrypt and N_Decrypt take these as their mode.
	 */
	public static final int		NSO_CTX_SEED_MAC		= 6;
	public static final int		NSO_CTX_SEED_PAD_MAC	= 7;
	
	/**
	 * Loads the native library once, when the class is first initialized; every native method
	 * below depends on it.
	 */
	static
	{
		try
        {
            System.loadLibrary("NSaferJNI");
        }
        catch (Exception | UnsatisfiedLinkError e)
        {
            System.err.println("error while loading library");
            System.err.println("\t:"+e.toString());
            // A failure to load the library ends the whole JVM with status 1, not just the use of
            // this class.
            System.exit(1);
        }
	}

	/**
	 * Generate an EC keypair
	 * 
	 * @param key_size
	 * 		key size
	 * @param key_type
	 * 		key type
	 * @return
	 * 		key[0] = private key
	 * 		key[1] = public key 
	 */
	public native byte[][] N_GenerateKeypair( int key_size, int key_type );
	
	/**
	 * Derive a shared secret
	 * 
	 * @param key_size
	 * 		key size
	 * @param cond
	 * 	 	key agreement condition
	 * @param SA
	 * 		my private key
	 * @param SB
	 * 		other's public key
	 * @return
	 * 		shared secret key
	 */
	public native byte[] N_DeriveKey( int key_size, int cond, byte[] SA, byte[] SB );
	
	/**
	 * Encrypt plaintext
	 * 
	 * @param mode
	 * 		NSO_CTX_SEED_MAC, NSO_CTX_SEED_PAD_MAC 
	 * @param key
	 * 		secret key
	 * @param plain
	 * 		message(or data) to encrypt
	 * @return
	 * 		ciphertext(=encrypted message)
	 */
	public native byte[] N_Encrypt( int mode, byte[] key, byte[] plain ); 
	
	/**
	 * Decrypt ciphertext
	 * 
	 * @param mode
	 * 		NSO_CTX_SEED_MAC, NSO_CTX_SEED_PAD_MAC 
	 * @param key
	 * 		secret key
	 * @param cipher
	 * 		message(or data) to decrypt
	 * @return
	 * 		plaintext(=decrypted message)
	 */
	public native byte[] N_Decrypt( int mode, byte[] key, byte[] cipher ); 

	/**
	 * Sign a message
	 * 
	 * @param key_size
	 * 		key size
	 * @param s
	 * 		my private key
	 * @param msg
	 * 		message(or data) to sign
	 * @return
	 * 		signature
	 */
	public native byte[] N_Sign( int key_size, byte[] s, byte[] msg );
	
	/**
	 * Verify a signature
	 * 
	 * @param key_size
	 * 		key size
	 * @param v
	 * 		other's public key
	 * @param sig
	 * 		signature of the message
	 * @param msg
	 * 		signed message(or data)
	 * @return
	 * 		verification result
	 */
	public native int N_Verify( int key_size, byte[] v, byte[] sig, byte[] msg );
	
	/**
	 * Generate a permutation
	 * 
	 * @param seed
	 * 		my seed
	 * @param count
	 * 		size of the permutation to generate
	 * @return
	 * 		a permutation
	 */
	public native byte[] N_GenPermutation( byte[] seed, int count );
	
	/**
	 * Generate an uniform pseudorandom number string
	 * 
	 * @param seed
	 * 		my seed
	 * @param count
	 * 		size of the number string
	 * @return
	 * 		number string
	 */
	public native byte[] N_GenRandFromSeed( byte[] seed, int count );
	
	/**
	 * Generate a pad string from a seed
	 * 
	 * @param seed
	 * 		my seed
	 * @param count
	 * 		size of the number string
	 * @param keum_len
	 * 		length of the keum string
	 * @return
	 * 		keum string
	 */
	public native byte[] N_GenPadString( byte[] seed, int count, int keum_len );

	/**
	 * Generate a key gap string from a seed
	 * 
	 * @param seed
	 * 		my seed
	 * @param count
	 * 		size of the number string
	 * @param defab_len
	 * 		size of the defab string
	 * @return
	 * 		defab string
	 */
	public native byte[] N_GenKeyGapString( byte[] seed, int count, int defab_len );
	
	/**
	 * Base64 encoding
	 * binary data -> String encoded
	 * 
	 * @param src
	 * 		data(usually binary data), to encode
	 * @return
	 * 		string base64 encoded
	 */
	public native String N_Base64Encode( byte[] src );

	/**
	 * Base64 decoding
	 * String encoded -> binary data
	 * 
	 * @param src
	 * 		string, to decode 
	 * @return
	 * 		data(usually binary data) base64 decoded
	 */
	public native byte[] N_Base64Decode( String src );
	
	/**
	 * Get the last status code
	 * 
	 * @return
	 * 		last status code occurred in former function
	 */
	public native int N_GetStatusCode();
	
	
	/**
	 * Print a hex value
	 * 
	 * @param data
	 * 		data to print
	 * @param msg
	 * 		prefix printed before data
	 */
	public native void N_HexDump( byte[] data, String msg );

	/**
	 * Print a hex value to a file
	 * 
	 * @param data
	 * 		data to print
	 * @param filename
	 * 		file name for saving
	 * @param msg
	 * 		prefix printed before data
	 */
	public native void N_FHexDump( byte[] data, String filename, String msg);
}
