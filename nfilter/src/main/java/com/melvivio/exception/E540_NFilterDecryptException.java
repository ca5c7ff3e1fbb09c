package com.melvivio.exception;

/**
 * NFilter 비즈니스 로직 실행시 복호화 과정에서 에러  
 */
public class E540_NFilterDecryptException extends NFilterException {  
	
	/**
	 * serialVersionUID
	 */
	private static final long serialVersionUID = 9061294502223660592L;

	/**
	 * NFilter 오류코드
	 */
	protected static final String ERROR_CODE = "540";
	
	/**
	 * 기본 생성자 
	 */
	public E540_NFilterDecryptException() { 
		super("Decrypt was Failed."); 
		// Set after super because base constructors leave errorCode empty; without it getErrCode
		// would report no code instead of 540.
		this.errorCode = ERROR_CODE;
	}

	/**
	 * 에러 메시지를 가진 생성자
	 *  
	 * @param errMessage String 에러메세지
	 */
	public E540_NFilterDecryptException(String errMessage) { 
		super(errMessage); 
		this.errorCode = ERROR_CODE;
	}

	/**
	 * 에러메세지와 인자를 가진 생성자 
	 * 
	 * @param errMessage String 에러메세지
	 * @param args String[] MessageFormat 형식의 인자
	 */
	public E540_NFilterDecryptException(String errMessage, String[] args) { 
		// For example "Decrypt {0} failed" with {"id"} becomes "Decrypt id failed"; placeholders
		// without a matching argument stay as written.
		super(NFilterException.constructMessage(errMessage, args)); 
		this.errorCode = ERROR_CODE;
	}

	/**
	 * 에러메세지와 원래 발생된 Exception 을 가진 생성자
	 * 
	 * @param errMessage String 에러메세지
	 * @param orgException Exception 원래 발생된 Exception
	 */
	public E540_NFilterDecryptException(String errMessage, Exception orgException) { 
		super(errMessage); 
		this.errorCode = ERROR_CODE;
		// The original exception lives only in orgException; it is not chained as the Throwable
		// cause, so printed stack traces do not show it.
		this.orgException = orgException; 
	}

	/**
	 * 에러 메세지, 인자, 발생된 Exception 을 가진 생성자  
	 * 
	 * @param errMessage String 에러메세지
	 * @param args String[] MessageFormat 형식의 인자
	 * @param orgException Exception 원래 발생된 Exception
	 */
	public E540_NFilterDecryptException(String errMessage, String[] args, Exception orgException) { 
		super(NFilterException.constructMessage(errMessage, args)); 
		this.errorCode = ERROR_CODE;
		this.orgException = orgException; 
	}
}
