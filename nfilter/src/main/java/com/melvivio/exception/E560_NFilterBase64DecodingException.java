package com.melvivio.exception;

/**
 * NFilter 비즈니스 로직 실행시 base64 형식에서 에러  
 */
public class E560_NFilterBase64DecodingException extends NFilterException { 
	
	/**
	 * serialVersionUID
	 */
	private static final long serialVersionUID = 9061294502223660592L;

	/**
	 * NFilter 오류코드
	 */
	protected static final String ERROR_CODE = "560";
	
	/**
	 * 기본 생성자 
	 */
	public E560_NFilterBase64DecodingException() { 
		super("NFilter Base64 Exception"); 
		// Without this line getErrCode would return the empty string set by the base field
		// initializer, not 560.
		this.errorCode = ERROR_CODE;
	}

	/**
	 * 에러 메시지를 가진 생성자
	 *  
	 * @param errMessage String 에러메세지
	 */
	public E560_NFilterBase64DecodingException(String errMessage) { 
		super(errMessage); 
		this.errorCode = ERROR_CODE;
	}

	/**
	 * 에러메세지와 인자를 가진 생성자 
	 * 
	 * @param errMessage String 에러메세지
	 * @param args String[] MessageFormat 형식의 인자
	 */
	public E560_NFilterBase64DecodingException(String errMessage, String[] args) { 
		// '$' and '\' in arguments appear literally, e.g. "Bad {0}" with {"a$1"} gives "Bad a$1".
		super(NFilterException.constructMessage(errMessage, args)); 
		this.errorCode = ERROR_CODE;
	}

	/**
	 * 에러메세지와 원래 발생된 Exception 을 가진 생성자
	 * 
	 * @param errMessage String 에러메세지
	 * @param orgException Exception 원래 발생된 Exception
	 */
	public E560_NFilterBase64DecodingException(String errMessage, Exception orgException) { 
		super(errMessage); 
		this.errorCode = ERROR_CODE;
		// Stored in orgException rather than as the Throwable cause, so getCause() is null.
		this.orgException = orgException; 
	}

	/**
	 * 에러 메세지, 인자, 발생된 Exception 을 가진 생성자  
	 * 
	 * @param errMessage String 에러메세지
	 * @param args String[] MessageFormat 형식의 인자
	 * @param orgException Exception 원래 발생된 Exception
	 */
	public E560_NFilterBase64DecodingException(String errMessage, String[] args, Exception orgException) { 
		super(NFilterException.constructMessage(errMessage, args)); 
		this.errorCode = ERROR_CODE;
		this.orgException = orgException; 
	}
}
