package com.melvivio.exception;

/**
 * NFilter 비즈니스 로직 실행시 키값에 에러  
 */
public class E530_NFilterKeyException extends NFilterException { 
	
	/**
	 * serialVersionUID
	 */
	private static final long serialVersionUID = 9061294502223660592L;

	/**
	 * NFilter 오류코드
	 */
	protected static final String ERROR_CODE = "530";
	
	/**
	 * 기본 생성자 
	 */
	public E530_NFilterKeyException() { 
		super("NFilter Private Key is Invalid"); 
		// Base constructors leave errorCode empty, so every constructor here must set it after
		// super for getErrCode to return 530.
		this.errorCode = ERROR_CODE;
	}

	/**
	 * 에러 메시지를 가진 생성자
	 *  
	 * @param errMessage String 에러메세지
	 */
	public E530_NFilterKeyException(String errMessage) { 
		super(errMessage); 
		this.errorCode = ERROR_CODE;
	}

	/**
	 * 에러메세지와 인자를 가진 생성자 
	 * 
	 * @param errMessage String 에러메세지
	 * @param args String[] MessageFormat 형식의 인자
	 */
	public E530_NFilterKeyException(String errMessage, String[] args) { 
		// Placeholders {0}, {1}… are filled before the message reaches Throwable; a null args
		// array throws NullPointerException.
		super(NFilterException.constructMessage(errMessage, args)); 
		this.errorCode = ERROR_CODE;
	}

	/**
	 * 에러메세지와 원래 발생된 Exception 을 가진 생성자
	 * 
	 * @param errMessage String 에러메세지
	 * @param orgException Exception 원래 발생된 Exception
	 */
	public E530_NFilterKeyException(String errMessage, Exception orgException) { 
		super(errMessage); 
		this.errorCode = ERROR_CODE;
		// Kept only in orgException, not passed as the Throwable cause, so getCause() stays null.
		this.orgException = orgException; 
	}

	/**
	 * 에러 메세지, 인자, 발생된 Exception 을 가진 생성자  
	 * 
	 * @param errMessage String 에러메세지
	 * @param args String[] MessageFormat 형식의 인자
	 * @param orgException Exception 원래 발생된 Exception
	 */
	public E530_NFilterKeyException(String errMessage, String[] args, Exception orgException) { 
		super(NFilterException.constructMessage(errMessage, args)); 
		this.errorCode = ERROR_CODE;
		this.orgException = orgException; 
	}
}
