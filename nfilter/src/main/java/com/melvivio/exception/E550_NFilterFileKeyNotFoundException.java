package com.melvivio.exception;

/**
 * NFilter 비즈니스 로직 실행시 파일 에러  
 */
public class E550_NFilterFileKeyNotFoundException extends NFilterException {
	
	/**
	 * serialVersionUID
	 */
	private static final long serialVersionUID = 9061294502223660592L;

	/**
	 * NFilter 오류코드
	 */
	protected static final String ERROR_CODE = "550";
	
	/**
	 * 기본 생성자 
	 */
	public E550_NFilterFileKeyNotFoundException() { 
		super("NFilter Properties File not found"); 
		// The code 550 comes only from this assignment; base constructors set none, so each
		// constructor below repeats it.
		this.errorCode = ERROR_CODE;
	}

	/**
	 * 에러 메시지를 가진 생성자
	 *  
	 * @param errMessage String 에러메세지
	 */
	public E550_NFilterFileKeyNotFoundException(String errMessage) { 
		super(errMessage); 
		this.errorCode = ERROR_CODE;
	}

	/**
	 * 에러메세지와 인자를 가진 생성자 
	 * 
	 * @param errMessage String 에러메세지
	 * @param args String[] MessageFormat 형식의 인자
	 */
	public E550_NFilterFileKeyNotFoundException(String errMessage, String[] args) { 
		// Arguments are inserted in index order, so an argument containing "{1}" is itself
		// replaced on the next pass.
		super(NFilterException.constructMessage(errMessage, args)); 
		this.errorCode = ERROR_CODE;
	}

	/**
	 * 에러메세지와 원래 발생된 Exception 을 가진 생성자
	 * 
	 * @param errMessage String 에러메세지
	 * @param orgException Exception 원래 발생된 Exception
	 */
	public E550_NFilterFileKeyNotFoundException(String errMessage, Exception orgException) { 
		super(errMessage); 
		this.errorCode = ERROR_CODE;
		// Callers wanting the underlying failure must read orgException; getCause() returns null
		// for this exception.
		this.orgException = orgException; 
	}

	/**
	 * 에러 메세지, 인자, 발생된 Exception 을 가진 생성자  
	 * 
	 * @param errMessage String 에러메세지
	 * @param args String[] MessageFormat 형식의 인자
	 * @param orgException Exception 원래 발생된 Exception
	 */
	public E550_NFilterFileKeyNotFoundException(String errMessage, String[] args, Exception orgException) { 
		super(NFilterException.constructMessage(errMessage, args)); 
		this.errorCode = ERROR_CODE;
		this.orgException = orgException; 
	}
}
