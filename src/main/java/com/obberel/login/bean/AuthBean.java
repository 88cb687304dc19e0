/*
 * Holds a result string and a reg flag as a plain mutable bean with a getter and setter for each.
 */
package com.obberel.login.bean;

public class AuthBean {

	private String result;
	private boolean reg;

	public void setResult(String result) {
		this.result = result;
	}

	public void setReg(boolean reg) {
		this.reg = reg;
	}

	public String getResult() {
		return result;
	}

	public boolean isReg() {
		return reg;
	}
}
