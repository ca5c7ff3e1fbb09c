package com.melvivio;

import com.melvivio.exception.E530_NFilterKeyException;
import com.melvivio.exception.E540_NFilterDecryptException;
import com.melvivio.exception.E550_NFilterFileKeyNotFoundException;
import com.melvivio.exception.E560_NFilterBase64DecodingException;
import com.melvivio.exception.NFilterException;
import com.melvivio.util.HttpRequestWithModifiableParameters;
import com.melvivio.util.NFBase64Util;
import com.melvivio.util.RequestUtil;

import java.io.BufferedInputStream;
import java.io.BufferedReader;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Properties;
import java.util.Vector;

import javax.servlet.http.HttpServletRequest;

/**
 * nFilter Server 모듈<br>
 * nFilter Client에서 암호화된 데이터를 원복 처리합니다.<br>
 * <br>
 * 1) NFilter 주요 사용 메소드<br>
 *  - decNum(String)				: 숫자 데이터 원복 처리.<br>
 *  - decStr(String)				: 문자열 데이터 원복 처리 (v11, v12, v13).<br>
 *  - decrypt(String data, String privateKey) : 지정한 개인키로 태그(NF_STR, NF_NUM)에 따라 원복 처리.<br>
 *  - getVersion()				: nFilter 버전 확인.<br>
 *  - forwardData()				: request 파라미터 중 암호화된 값(NF_STR, NF_NUM)을 원복 처리.<br>
 * <br>
 * 2) 키 설정<br>
 *  - 생성자에 Base64 인코딩된 개인키를 지정하거나<br>
 *  - init(propFile) 또는 init(privateKeyFile, publicKeyFile) 로 키 파일을 로딩<br>
 *  - properties 파일 항목 : PrivateKeyFile, PublicKeyFile<br>
 * <br>
 * 3) 입력값은 암호화된 nFilter Client 값, 리턴값은 평문 데이터<br>
 */

public class NFilter extends NSafer {
	private static String spubKey = null;
	private static byte[] bprivKey = null;

	private static String privFile = "";
	private static String pubFile = "";
	
	private String numberTag = "NF_NUM";
	private String stringTag = "NF_STR";

	private String switchVersion = "v12";
	private String upgradeVersion = "v13";

	private HttpServletRequest request = null;
	private HttpRequestWithModifiableParameters param = null;
	
	private byte[] bPrivateKey = null;

	private String nFilterVersion = "1.9.11";
	private int NUM_OBJECT = 10;
	
	private int pubKeyLen = 72;
	private int versionLen = 4;
	private int tagLen = 8;

	private boolean convertPlus = false;
	
	// forwardData에서 암호화된 파라미터를 처리했는지 여부
	private boolean isPassed = false;
	
	/**
	 * 생성자<br>
	 * privatekey 설정<br>
	 * @param privateKey Base64 인코딩된 개인키
	 * @throws NFilterException
	 */
    public NFilter(String privateKey) throws NFilterException {
   		if( privateKey == null || privateKey.equals("") ) {
   	    	throw new E530_NFilterKeyException();
   		}
   	 	else {
   			bPrivateKey = new NSafer().Base64Decode(privateKey);
			if( bPrivateKey == null ) {
				throw new E530_NFilterKeyException();
			}
   		}
    }

	/**
	 * 생성자<br>
	 * privatekey 설정<br>
	 * HttpServletRequest request<br>
	 * <br>
	 * @param privateKey Base64 인코딩된 개인키
	 * @param request HttpServletRequest 객체를 input
	 * @throws NFilterException
	 */
	public NFilter(String privateKey, HttpServletRequest request) throws NFilterException { 

		try {
   			if( privateKey == null || privateKey.equals("") ) {
			    throw new E530_NFilterKeyException( "[★★★★ NFilter Constructor ] NFilterKeyException \n  [★★★★ nFilter Constructor ] privateKey : "+privateKey+" \n " );
			}
			
			bPrivateKey = new NSafer().Base64Decode(privateKey);

			if( request == null || request.equals("") ) {
			    throw new NFilterException( "[★★★★ nFilter Constructor ] NFilterException \n  [★★★★ nFilter Constructor ] request : "+request+" \n " );
			}
				this.request = request;	
			
			param = new HttpRequestWithModifiableParameters(request);
		
		}catch(NFilterException ne){
			LOG(50000,"[★★★★ nFilter Constructor ] NFilterException \n  [★★★★ nFilter Constructor ] bPrivateKey : ****"+" \n " + " [★★★★ nFilter Constructor ] request : "+request+" \n ");
			throw new NFilterException( "[★★★★ nFilter Constructor ] NFilterException \n  [★★★★ nFilter Constructor ] bPrivateKey : ****"+" \n " + " [★★★★ nFilter Constructor ] request : "+request+" \n " );
		}
	}

	/**
	 * 파라미터와 값들을 받아들이기 위한 생성자<br>
	 * <br>
	 * request를 가진 생성자<br>
	 * <br>
	 * @param request HttpServletRequest 객체를 인풋
	 * @throws NullPointerException
	 */
    @Deprecated
	public NFilter(HttpServletRequest request) throws NullPointerException {
		// 리퀘스트 객체를 세팅
	    this.request = request;
		if(request == null)
			throw new NullPointerException();
		param = new HttpRequestWithModifiableParameters(request);
	}
	
	/**
	 * 기본 생성자<br>
	 * 개인키를 지정하지 않으면 init()으로 로딩한 키를 사용합니다.<br>
	 */
	public NFilter() { }

	/**
	 * <B>nFilter를 초기화 합니다.<br>
	 * properties 파일의 PrivateKeyFile, PublicKeyFile 경로에서 키를 읽어 로딩합니다.<br>
	 * 이미 개인키가 로딩되어 있으면 바로 true를 리턴합니다.<br>
	 * @param sPropPath 설정 properties 파일 경로
	 * @throws NFilterException
	 */
	public static boolean init ( String sPropPath ) throws NFilterException {

		if(bprivKey != null) return true;

		Properties	properties = new Properties();

		try {
			BufferedInputStream	i = new BufferedInputStream( new FileInputStream(sPropPath) );

			properties.load(i);
			i.close();

		} catch ( IOException e) {
			throw new E550_NFilterFileKeyNotFoundException( e.getMessage() + "\n Properties 파일을 읽는데 실패하였습니다." , e);
		}

		privFile = properties.getProperty("PrivateKeyFile", "./");
		pubFile = properties.getProperty("PublicKeyFile", "./");
		
		return getKey( privFile, pubFile );
	}
	
	/**
	 * 개인키, 공개키 파일 경로를 지정하여 키를 로딩합니다.
	 * @param priKey		개인키 파일 경로
	 * @param pubKey		공개키 파일 경로
	 * @throws NFilterException
	 */
	public static boolean init ( String priKey, String pubKey ) throws NFilterException 
	{
		privFile = priKey;
		pubFile = pubKey;
		
		return getKey(privFile, pubFile);
	}
	
	private static boolean getKey( String priKey, String pubKey ) throws NFilterException 
	{
		BufferedReader reader = null;

		try {
			reader = new BufferedReader( new InputStreamReader( new FileInputStream(priKey) ) );
			String sprivKey = reader.readLine();
			
			bprivKey = new NSafer().Base64Decode(sprivKey);
			
		} catch (Exception e) {
			bprivKey = null;
			e.printStackTrace();
			throw new E550_NFilterFileKeyNotFoundException( e + "\n Private Key 파일을 읽는데 실패하였습니다." );
		} 
		finally {
			try { reader.close(); } catch (Exception e) { }
		}

		try {
			reader = new BufferedReader( new InputStreamReader( new FileInputStream(pubKey) ) );
			spubKey = reader.readLine();
		} catch (Exception e) {
			spubKey = null;
			e.printStackTrace();
			throw new E550_NFilterFileKeyNotFoundException( e + "\n Public Key 파일을 읽는데 실패하였습니다." );
		} 
		finally {
			try { reader.close(); } catch (Exception e) { }
		}

		return true;
	
	}		
	
	/**
	 * 숫자를 nFilter Client에서 암호화 된 값을 원복 처리.<br>
	 *     
	 * @param data 암호화된 데이터
	 * @return	원복 처리된 데이터를 리턴
	 * @throws NFilterException
	 */
	public String decNum(String data) throws NFilterException 
	{
		String retVal 	= "";

		try 
		{
		
			if( !NFBase64Util.checkValidation( data ) )
			{
				throw new E560_NFilterBase64DecodingException( "Client EncData : \"" + data + "\"" );
			}

			String encData = setDeriveZKey(data);

			if (encData.length() > tagLen && new String( Base64Decode(encData.substring( 0, tagLen )) ).equals(numberTag))
			{
				encData = encData.substring( tagLen );
			}	            			            	

			if( !NFBase64Util.checkValidation( encData ) )
			{
				throw new E560_NFilterBase64DecodingException( "Client EncData : \"" + encData + "\"" );
			}

			LOG(10000, "[★★★★PlainText] " + encData);

			encData = new String ( decrypt ( Base64Decode(encData) ) );		

			LOG(10000, "[★★★★PlainText] ****");

			int[]  numberTable = GenPermutation();

			for( int i=0 ; i < numberTable.length ; i++ )
			{ 
				LOG(10000, "GENPERMUTATION [" + i + "] >> ****" );	
			}

			int	i = 0;
			Vector<String> v = new Vector<String>();

			int	length;
			int	location;
			while ( encData.length() > 0 )
			{
				LOG(10000, "[★★★★encData.length()] " + encData.length());

				byte[] b = GenPadString(1, 10) ;
				length		= b[0] & 0xff ;
				location	= b[1] & 0xff ;

				String tmpStr = encData.substring(0, length);

				LOG(10000, "[★★★★ length] "	  + length	 + "/ location ::" + location);

				encData = encData.substring(length);

				LOG(10000, "[★★★★GenPadString] ****");

				v.add( tmpStr.charAt(location) + "");

				LOG(10000, "[★★★★tmpStr] ****");
				LOG(10000, "[★★★★charAt] ****");
			}

			for (i = 0; i < v.size(); i++) 
			{
				String j			= v.elementAt(i);	

				LOG(10000, "[★★★★v.element(" + i+")] ****");
				retVal += numberTable[Integer.parseInt(j)];
			}


		} 
		catch (Exception e) 
		{
			LOG(40000, "[★★★★ decNum] e" + e);
			e.printStackTrace();

			throw new E540_NFilterDecryptException("nFilter Number Decrypt was Failed.", e );
		}


		LOG(10000, "[★★★★ Result Value ] ****");

		return retVal;
	}	

	

	/**
	 * 문자열을 nFilter에서 암호화된 값을 다시 원복 처리하는 Method.<br>
	 * 1. v11, v12, v13 를 지원함..<br>
	 * 2. v13 은 원복된 문자의 코드값에서 33을 뺀 순서값으로 태그 테이블을 매핑함.<br>
	 *     
	 * @param data	원복 처리할 암호화된 데이터
	 * @return	원복 처리된 데이터를 리턴
	 * @throws	NFilterException
	 */
	public String decStr(String data) throws NFilterException 
	{
		String retVal 		= "";
		String Version		= "";

		int[]  tagTable = null ;

		try {

			if( !NFBase64Util.checkValidation( data ) )
			{
				throw new E560_NFilterBase64DecodingException( "Client EncData : \"" + data + "\"" );
			}

			String encData = setDeriveZKey(data);
			
			if( encData.length() > tagLen )
			{
				if ( new String( Base64Decode(encData.substring( 0, tagLen )) ).equals(stringTag) )
				{
					encData = encData.substring( tagLen );

				}	            			            			

				Version		= new String( Base64Decode(encData.substring( 0, versionLen )) );

				LOG(10000, "[★★★★PlainText] Version : " + Version );
			}



			//데이터원복 

			LOG(10000, "[★★★★PlainText] " + encData );

			//Version = v12 or v13  	처리하기 위함

			if( Version.equals( switchVersion  ) || Version.equals( upgradeVersion  ) )
			{
				if ( Version.equals( upgradeVersion  ) )		//v13 version일 경우
					tagTable = GenTagTable ( this.tagTable.length ) ;

				encData = encData.substring( versionLen );	// v12, v13 필요

				if( !NFBase64Util.checkValidation( encData ) )
				{
					throw new E560_NFilterBase64DecodingException( "Client EncData : \"" + encData + "\"" );
				}

				encData	= new String ( decrypt ( Base64Decode(encData) ) );	

				LOG(10000, "[★★★★PlainText] ****");

				int	i = 0;
				Vector<String> v = new Vector<String>();

				int	length;
				int	location;

				while ( encData.length() > 0 )
				{
					LOG(10000, "[★★★★encData.length()] " + encData.length());

					byte[] b = GenPadString(1, 10) ;
					length		= b[0] & 0xff ;
					location	= b[1] & 0xff ;

					String tmpStr = encData.substring(0, length);

					LOG(10000, "[★★★★ length] "	  + length	 + "/ location ::" + location);

					encData = encData.substring(length);

					LOG(10000, "[★★★★GenPadString] ****");

					v.add( tmpStr.charAt(location) + "");

					LOG(10000, "[★★★★tmpStr] ****");
					LOG(10000, "[★★★★charAt] ****");

				}

				for (i = 0; i < v.size(); i++)
				{
					String j = v.elementAt(i);	

					LOG(10000, "[★★★★v.element(" + i+")] ****");


					if( Version.equals( switchVersion  ) ) retVal += j;
					else 
					{
						int index = j.charAt(0) - 33;

						LOG(10000, "[★★★★ tagTable]  : ****" );
						LOG(10000, "[★★★★ index]  : ****" );
						LOG(10000, "[★★★★ tagTable[ index ]]  : ****" );
						retVal += this.tagTable[ tagTable[index] ];
					}				    				
				}
			}
			else //기존 version 의 경우
			{	    
				retVal = new String(decrypt(Base64Decode(encData)));
			}
		} catch (Exception e) {

			LOG(40000, "[★★★★ decStr] e" + e);
			e.printStackTrace();
			throw new E540_NFilterDecryptException( "nFilter Character Decrypt was Failed." );
		}	

		if ( !verifyValue( retVal ) ) {
			
			throw new E540_NFilterDecryptException( "nFilter Character Decrypt was Failed." );
		}

		LOG(10000, "[★★★★ Result Value ] ****");

		return retVal;

	}
	/**
	 * 변경된 값이 정상인지 체크 하기 위한 Method.<br>
	 * 
	 * @param retVal 원복 처리된 데이터 (각 byte 값이 32 ~ 127 범위인지 체크)
	 * @return	isVerified	bytevalue정상인 경우 true, 아닌 경우 false
	 */
	private boolean verifyValue( String retVal ) {
		boolean isVerified = true;
		
		byte[] retValArr = retVal.getBytes();
		for (int i = 0; i < retValArr.length; i++) {
			 if ( (retValArr[i] & 0xff) < 32 || (retValArr[i] & 0xff) > 127 ) {
				 isVerified = false;
			 }
		 }
		return isVerified;
	}
	

	/**
	 * 태그 테이블 순열 생성
	 * @param int _tableSize
	 * @return int[] randomArray
	 */
	private int[] GenTagTable ( int _tableSize ) {

		int[] tagTable = new int[_tableSize];

		byte[] b = GenPermutation ( _tableSize );

		for( int i = 0; i < b.length; i++ )
			tagTable[i] = b[i] & 0xff;

		return tagTable;
	}

	
	/**
	 * 숫자 변환  구현
	 * @return int[] randomArray
	 */
	private int[] GenPermutation () 
	{
	
	  int[] numbers 	= new int[NUM_OBJECT];
	  byte[] b 		= GenPermutation ( NUM_OBJECT );
	
	  for( int i = 0; i < b.length; i++ )
	    numbers[i] = b[i] & 0xff;
	
	  return numbers;
	}
	
	/**
	 * xmlData 값을 파싱하여 데이터 원복 처리.<br>
	 * 1. 태그 정보 <b>E2K_NUM</b> 숫자값 복호화 처리<br>
	 * 2. 태그 정보 <b>E2K_CHAR</b> 문자열 값 복호화 처리<br>
	 * 
	 * @param xmlData	암호화된 값이 포함된 xml 데이터
	 * @return 	원복 데이터로 치환된 xml 데이터를 리턴한다.
	 * @throws Exception
	 */
	public String E2K_Decrypt ( String xmlData ) throws Exception 
    {
			String[]		tag 	= { "E2K_NUM", "E2K_CHAR"	};
	  		StringBuffer	strbuf 	= new StringBuffer(xmlData);
			
	  		for ( int i = 0 ; i < tag.length ; i++ )
	  		{
	  			int r 			= 0;
	  			String data 	= null ;
	  			String value 	= null ;
	  			int nEnd 		= 0 ;

	  			while( true )
	  			{
	  				r = strbuf.indexOf(tag[i]);
	  				
	  				if ( r == -1 ) break;

	  				// "E2K_NUM" 또는 "E2K_CHAR" 문자열의 끝쪽을 찾아서 그 만큼 skip 시킴
	  				data 	= strbuf.substring ( r + tag[i].length()+1 );

	  				value 	= data.substring(0, data.indexOf(">") );

	  				// "E2K_NUM" 또는 "E2K_CHAR"의 시작과 끝을 포함한 하나의 문자열 길이
	  				nEnd 		= r + value.length() + tag[i].length() + 2;

	  				// decrypt 해서... 변경
	  				if ( tag[i].equals( "E2K_NUM" 	) )	value = decNum( value);
	  				else if ( tag[i].equals( "E2K_CHAR" ) ) value = decStr( value );
	  				strbuf.replace (r - 1, nEnd, value );
	  			}
	  		}
	  		
			return strbuf.toString();
    }


	/**
	 * 치환된 문자열의 코드값을 되돌려 원복 처리<br>
	 * @param rdata	치환된 값 
	 * @return	원복된 값.
	 */
	public String ReplaceDecrypt( String rdata )
	{	
	
		byte []  ranNum 	= GenRandFromSeed(1) ;	
		int []	  b 		= new int[ranNum.length];
		String   pdata		= ""; 
	
		for ( int j = 0; j < ranNum.length; j++ ) 
			b[j] = ( ranNum[j] & 0xff ) % 100;
	
		// uincode 변환
		for(int i = rdata.length() - 1; i >= 0; i--) 
		{
			int uniNum = rdata.codePointAt(i);
			uniNum = uniNum - (129 + (b[0]+i));
			pdata += Character.toChars(uniNum)[0];
		}
	
		// 다시 뒤집는다.
		StringBuffer sb = new StringBuffer(pdata);
		pdata = new String (sb.reverse());
		
		return pdata;
	}
	
	/**
	 * 현재 nFilter 버전을 출력합니다.<br>
	 * <br>
	 * @return 현재 nFilter 버전
	 */
	public String getVersion() {
		return nFilterVersion;
	}
	
	public String decrypt(String Data, String privateKey) throws NFilterException 
	{
		String decryptString = null;
		
		try {
			bPrivateKey = new NSafer().Base64Decode(privateKey);
			
			if( bPrivateKey == null ) { throw new NullPointerException(); }

			String 			encData = setDeriveZKey(Data);			
			if( !NFBase64Util.checkValidation( encData ) )
			{
				throw new E560_NFilterBase64DecodingException( "Client EncData : \"" + encData + "\"" );
			}
			
			String Tag = new String( Base64Decode(encData.substring( 0, tagLen )) );   
			
			if ( Tag.equals(stringTag) ) { 
				decryptString = decStr(Data);
			} 
			else if ( Tag.equals(numberTag) ) { 
				decryptString = decNum(Data);
			}
		}catch ( NFilterException e ) {
			throw new E540_NFilterDecryptException( );
		}
		return decryptString;
	}	

	/**
	 * 클라이언트에서 서버 페이지로 넘어온 모든 파라미터 중에서&nbsp;
	 * 암호화된 데이터(NF_STR, NF_NUM) 만을 해독하여 재처리하는 함수.
	 * @return HttpServletRequest
	 * @throws NFilterException
	 */
	public HttpServletRequest forwardData() throws NFilterException {
		
		if(request == null) { throw new NullPointerException(); }
		
		LOG(10000, "[★★★★★ ForwardData] in");
		
		HashMap 		paramMap = RequestUtil.getInstance().getParameterMap ( request );
		Iterator 		iterator = paramMap.entrySet().iterator();

		while( iterator.hasNext() ) 
		{
			Map.Entry entry = (Map.Entry)iterator.next();

			String 	key 	= entry.getKey().toString();
			String 	Value 	= entry.getValue().toString();

			LOG(10000, "[★★★★★ ForwardData] <key> = <value> [ "+key+" = "+Value+" ]" );

			if( Value.startsWith("MDIwGhMABB") ) 
			{
				String encData = setDeriveZKey(Value);

				if (encData != null) 
				{
					LOG(10000, "[★★★★★ ForwardData] Deviced encData = "+encData );

					String Tag			= new String ( Base64Decode(encData.substring( 0, tagLen )) );

					LOG(10000, "[★★★★★ ForwardData] Tag = "+Tag );

					isPassed = true;

					if( Tag.equals(stringTag) ) 
					{
						String data		= encData.substring( tagLen )  ;
						LOG(10000, "[★★★★★ ForwardData] <key> : <data> = "+key+" : "+Base64Decode(data) );

						decStrRequest(key, data);
					}
					else if( Tag.equals(numberTag) ) 
					{
						String data = encData.substring( tagLen ) ;
						LOG(10000, "[★★★★★ ForwardData] <key> : <data> = "+key+" : "+Base64Decode(data) );

						decNumRequest(key, data);
					}
				}
			}
		}	    

		LOG(10000, "[★★★★★ ForwardData] out");

		return param;
	}
	
	/**
	 * 숫자값을 복호화하여 재 설정한다.
	 * @param Key	파라미터 이름
	 * @param encData	암호화된 데이터
	 * @throws NullPointerException
	 */
	private void decNumRequest(String Key, String encData) throws NullPointerException 
	{
		String retVal = ""; 

		LOG(10000, "[★★★★ decNum Before Data ] " + encData );

		if ( convertPlus ) encData 		= encData.replaceAll(" ", "+") ;

		LOG(10000, "[★★★★ decNum After Data ] "	+ encData );

		try 
		{
			encData = new String ( decrypt ( Base64Decode(encData) ) );	        

			LOG(10000, "[★★★★ decNum PlainText] ****");

			int[]  numberTable			= GenPermutation();

			for( int i=0 ; i < numberTable.length ; i++ ) 
			{ 
				LOG(10000, "[★★★★ decNum ] GENPERMUTATION [" + i + "] >> ****" );	 
			}

			int	i = 0;
			Vector<String> v = new Vector<String>();

			while ( encData.length() > 0 ) 
			{
				LOG(10000, "[★★★★ decNum encData.length()] " + encData.length());
				
				int	length;
				int	location;

				byte[] b 	= GenPadString(1, 10) ;
				length		= b[0] & 0xff ;
				location	= b[1] & 0xff ;
				
				String tmpStr = encData.substring(0, length);
				
				LOG(10000, "[★★★★ decNum length] "	  + length	 + "/ location ::" + location);
				encData 	= encData.substring(length);
				LOG(10000, "[★★★★GenPadString] ****");

				//tempStr을 한글자씩 해당번째 value로 세팅
				v.add( tmpStr.charAt(location) + "");
				LOG(10000, "[★★★★ decNum tmpStr] ****");
				LOG(10000, "[★★★★ decNum charAt] ****");
			}

			for (i = 0; i < v.size(); i++) 
			{
				String j = v.elementAt(i);	    				

				LOG(10000, "[★★★★ decNum v.element(" + i+")] ****");
				retVal += numberTable[Integer.parseInt(j)];
			}

		} catch (Exception e) 
		{
			LOG(40000, "[★★★★ decNum ] sPrivateKey ****" + "\n" + "[★★★★ decNum ] encData " + request.getParameter(Key) + "\n" + "[★★★★ decNum ] e "+ e );	
			e.printStackTrace();
			retVal = "";
		}

		if ( retVal != null && !retVal.equals("") ) {
			param.setParameter( Key, retVal );		
		}else {
			LOG(40000, "[★★★★ decNum ] sPrivateKey ****" + "\n" + "[★★★★ decNum ] encData " + request.getParameter(Key) + "\n" );	
			throw new NullPointerException( "<br>[★★★★ decNum ] sPrivateKey ****" + "<br>" + "[★★★★ decNum ] encData " + request.getParameter(Key) + "<br>" ); 
		}

		LOG(10000, "[★★★★ decNum Result Value ] ****");
		
	}		

	/**
	 * 개인키 값을 이용하여 문자값을 복호화 처리 수행.
	 * @param privatekey	암호화에 사용된 개인키
	 * @param data	암호화된 데이터
	 * @return	복호화된 데이터
	 * @throws NFilterException
	 */
	public String decStr(String privatekey, String data) throws NFilterException
	{
		bPrivateKey = new NSafer().Base64Decode(privatekey);
		if( bPrivateKey == null ) { throw new NullPointerException(); }

		return decStr( data );
	}	

	/**
	 * 개인키 값을 이용하여 숫자값을 복호화 처리 수행.
	 * @param privatekey	암호화에 사용된 개인키
	 * @param data	암호화된 데이터
	 * @return	복호화된 데이터
	 * @throws NFilterException
	 */
	public  String decNum(String privatekey, String data) throws NFilterException
	{	
		bPrivateKey = new NSafer().Base64Decode(privatekey);
		if( bPrivateKey == null ) { throw new NullPointerException(); }

		return decNum( data );
	}

	/**
	 * 문자값을 복호화하여 재 설정한다.
	 * @param Key		파라미터 이름
	 * @param encData	암호화된 데이터
	 * @throws NFilterException
	 */
	private void decStrRequest(String Key, String encData) throws NFilterException 
	{
		String retVal	= ""; 
		String Version	= "";

		int[]  tagTable = null ;
		
		LOG(10000, "[★★★★ decStr Before Data ] " + encData );

		if ( convertPlus ) encData = encData.replaceAll(" ", "+") ;

		LOG(10000, "[★★★★ decStr After Data ] " + encData );

		try 
		{
			Version	= new String ( Base64Decode(encData.substring( 0, versionLen )) );

			LOG(10000, "[★★★★ decStr PlainText] " + encData );

			//Version = v12 or v13  	처리하기 위함
			if( Version.equals( switchVersion  ) || Version.equals( upgradeVersion  ) ) 
			{
				LOG(10000, "[★★★★ decStr V12] in Upgrade Version 1.2" );

				if ( Version.equals( upgradeVersion  ) )		//v13 version일 경우
					tagTable = GenTagTable ( this.tagTable.length ) ;

				encData = encData.substring( versionLen );
				LOG(10000, "[★★★★ decStr PlainText] " + encData);

				encData	= new String ( decrypt ( Base64Decode(encData) ) );
				int	i = 0;

				Vector<String> v = new Vector<String>();

				while( encData.length() > 0 ) 
				{
					LOG(10000, "[★★★★ decStr encData.length()] " + encData.length());
					int	length;
					int	location;

					byte[] b 	= GenPadString(1, 10) ;
					length		= b[0] & 0xff ;
					location	= b[1] & 0xff ;

					String tmpStr = encData.substring(0, length);

					LOG(10000, "[★★★★ decStr length] "	  + length	 + "/ location ::" + location);
					encData 	= encData.substring(length);
					LOG(10000, "[★★★★ decStr GenPadString] ****");

					//tempStr을 한글자씩 해당번째 value로 세팅
					v.add( tmpStr.charAt(location) + "");

					LOG(10000, "[★★★★ decStr tmpStr] ****");
					LOG(10000, "[★★★★ decStr charAt] ****");
				}

				for (i = 0; i < v.size(); i++) 
				{
					String j = v.elementAt(i);	    				
					LOG(10000, "[★★★★ decStr v.element(" + i+")] ****");

					if( Version.equals( switchVersion  ) ) retVal += j;
					else retVal += this.tagTable[ tagTable[ j.charAt(0) - 33 ] ];
				}

			}
			else //기존 version v11 이전 의 경우
			{	
				LOG(10000, "[★★★★ decStr V11] in Old Version 11" );

				retVal = new String(decrypt(Base64Decode(encData)));
			}

			if ( retVal !=  null && !retVal.equals("") ) 
			{
				param.setParameter( Key, retVal );
			}
			else 
			{
				LOG(40000, "[★★★★ decStr ] sPrivateKey ****"+"\n"+"[★★★★ decStr ] encData "+request.getParameter(Key).replaceAll(" ", "+")+"\n" );
				throw new E540_NFilterDecryptException( "[★★★★ decStr ] sPrivateKey ****"+"\n"+"[★★★★ decStr ] encData "+request.getParameter(Key) + "\n" );
			}

		} 
		catch (Exception e) 
		{
			LOG(40000, "[★★★★ decStr ] sPrivateKey ****"+"\n"+"[★★★★ decStr ] encData "+request.getParameter(Key).replaceAll(" ", "+")+"\n"+"[★★★★ decStr ] e "+e );
			e.printStackTrace();
			
			throw new E540_NFilterDecryptException( "[★★★★ decStr ] sPrivateKey ****"+"\n"+"[★★★★ decStr ] encData "+request.getParameter(Key).replaceAll(" ", "+")+"\n"+"[★★★★ decStr ] e "+e );
		}

		LOG(10000, "[★★★★ decStr Result Value ] ****");

	}
	/**
	 * 클라이언트 공개키와 개인키를 이용하여 공유키를 생성하는 함수<br>
	 * @param data	클라이언트 공개키가 앞에 붙은 암호화된 데이터 문자열
	 * @return	공개키 부분을 제외한 암호화 데이터, 남은 데이터가 없으면 null
	 * @throws NFilterException
	 */
	private String setDeriveZKey ( String data ) throws NFilterException 
	{
		String cPubkey = "";
		
		try{
			
			cPubkey = data.substring ( 0, pubKeyLen );
			data = data.substring( pubKeyLen );
			
			LOG(10000, "[★★★★ setDeriveZKey EncData] " + data );

			if( !NFBase64Util.checkValidation(cPubkey) ) 
			{
				throw new E560_NFilterBase64DecodingException	( "Client PublicKey : \"" + cPubkey + "\"" );
			}

			//DeriveZ
			NF_DeriveZ(Base64Decode(cPubkey), ( bPrivateKey != null ? bPrivateKey : bprivKey ));
		
			if (data.length() > 0) {
				return data;
			} else {		
				return null;
			}		
		}catch ( StringIndexOutOfBoundsException e ) {
			
			//DevicedKey값 비정상 오류 메시지
			LOG(40000, "[★★★★ setDeriveZKey]\n[★★★★ PublicKey] "+cPubkey+"\n"+
					"[★★★★ PrivateKey] ****"+"\n"+
					"[★★★★ PrivateKey] ****"+"\n"+
					"[★★★★ setDeriveZKey] "+e );
			
			e.printStackTrace();

			throw new E530_NFilterKeyException ( 
					"[★★★★ setDeriveZKey]\n[★★★★ PublicKey] "+cPubkey+"\n"+
					"[★★★★ PrivateKey] ****"+"\n"+
					"[★★★★ PrivateKey] ****"+"\n"+
					"[★★★★ setDeriveZKey] "+e 
					);
		}
	}
	private String convertByteToString(byte[] _bytes) 
	{
		  String _string = "";

		  for (int i = 0; i < _bytes.length; i++) 
		  {
		    _string += (char) _bytes[i];
		  }

		  return _string;
	}
	
	//main Test
	public static void main(String[] args) 
	{
		
		String encdata				= "";
		String encdata2				= "MDIwGhMABBYCA+bHsEYfgD9up17NAMakGUi26HgwBBRwp08BckwiDOBKl0sQu32yMx4KJw==ej/hMFb";
        
        try {
        	//path 설정
        	init("/Users/devuser/apache-tomcat-8.0.28/webapps/test/WEB-INF/conf/nfilter.properties");
		} catch (NFilterException e) {
			e.printStackTrace();
		}

		NFilter nfilter = new NFilter () ;

		System.out.print ( "nfilter version : " + nfilter.getVersion() + "<br>" );

		if ( encdata !=null &&  !encdata.equals("") ) 
		{		
			String decdata = "";
			
			try {
				decdata	= nfilter.decNum( encdata );
			} catch (NFilterException e) {
				e.printStackTrace();
			}

			System.out.println("nFilter Decript Data(Number): "	 + decdata );
		}

		if ( encdata2 !=null &&  !encdata2.equals("") ) 
		{		
			String decdata = "";
			
			try {
				decdata	= nfilter.decStr( encdata2 );
			} catch (NFilterException e) {
				e.printStackTrace();
			}

			System.out.println("nFilter Decript Datai(Character): "	 + decdata );
		}

    }
}
