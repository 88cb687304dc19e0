package com.obberel.score.bean;

/**
 * Error body of a refused invite code: {"message": ...}.
 */
public class ErrorCode {

	private String message;

	public void setMessage(String message) {
		this.message = message;
	}

	public String getMessage() {
		return message;
	}
}
