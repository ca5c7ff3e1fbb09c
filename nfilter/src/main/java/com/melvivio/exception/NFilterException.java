package com.melvivio.exception;

import java.util.regex.Matcher;

/*
 * 오류코드
 * NFilter
 * 530 : NFilter Private Key is Invalid
 * 540 : NFilter Decrypt was Failed
 * 550 : NFilter Properties File not found
 * 560 : NFilter Base64 Exception
 */

/**
 * NFilter API 수행 중에 발생되는 Exception의 기본 클래스
 */
public class NFilterException extends Exception { 

	
	/**
	 * serialVersionUID
	 */
	private static final long serialVersionUID = -9014221954623955858L;
	/**
	 * 업무 exeception code
	 */
	protected String errorCode = "";
	/**
	 * 원래 발생된 예외를 가진다
	 */
	protected Exception orgException = null;

	/**
	 * 기본 생성자 
	 */
	public NFilterException() { 
		super("Missing message string"); 
	}

	/**
	 * 에러 메시지를 가진 생성자
	 * @param errMessage String 에러메세지
	 */
	public NFilterException(String errMessage) { 
		super(errMessage); 
	}

	/**
	 * 에러메세지와 인자를 가진 생성자 
	 * @param errMessage String 에러메세지
	 * @param args String[] MessageFormat 형식의 인자
	 */
	public NFilterException(String errMessage, String[] args) { 
		super(constructMessage(errMessage, args)); 
	}

	/**
	 * 에러메세지와 원래 발생된 Exception 을 가진 생성자
	 * @param errMessage String 에러메세지
	 * @param orgException Exception 원래 발생된 Exception
	 */
	public NFilterException(String errMessage, Exception orgException) { 
		super(errMessage); 
		// orgException is not passed to Exception, so getCause() stays null and callers must read
		// this field.
		this.orgException = orgException; 
	}

	/**
	 * 에러 메세지, 인자, 발생된 Exception 을 가진 생성자  
	 * @param errMessage String 에러메세지
	 * @param args String[] MessageFormat 형식의 인자
	 * @param orgException Exception 원래 발생된 Exception
	 */
	public NFilterException(String errMessage, String[] args, Exception orgException) { 
		super(constructMessage(errMessage, args)); 
		this.orgException = orgException; 
	}


	/**
	 * 에러메세지, 인자를 Message 형식으로 바꾸는 메서드
	 * @param errMessage String 에러메세지
	 * @param args String[] MessageFormat 형식의 인자
	 * @return 메세지 포맷
	 */
	public static String constructMessage(String errMessage, String[] args) { 
		int i = 0;
		// A null args array throws NullPointerException here; an empty one returns errMessage
		// unchanged.
		for(i=0; i < args.length; i++) {
			// 인자의 '$', '\' 문자를 그대로 출력하도록 치환 문자열을 이스케이프
			String replacement = Matcher.quoteReplacement(String.valueOf(args[i]));
			// Each pass replaces every "{i}" occurrence; "{10}" is touched only when i reaches 10,
			// never by the "{1}" pattern.
			errMessage = errMessage.replaceAll("\\{" + i + "\\}", replacement);
		} 
		
		return errMessage; 
	}

	/**
	 * 에러코드를 return 
	 * @return errorCode String 업무 exeception code
	 */
	public String getErrCode() {
		// Only null maps to the fallback text; constructors of this class leave errorCode as the
		// empty string, which is returned unchanged.
		if(errorCode == null)
			return "Missing error code";
		else
			return errorCode; 
	}
}
