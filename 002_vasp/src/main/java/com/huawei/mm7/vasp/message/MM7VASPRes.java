package com.huawei.mm7.vasp.message;

/**
 ** Definition for MM7 VASP Response
 */
public abstract class MM7VASPRes extends MM7Message {
	/**
	 ** get Status Code
	 */
	public int getStatusCode() {
		return super.getStatusCode();
	}
	/**
	 ** set Status Code
	 */
	public void setStatusCode(int statusCode) {
		super.setStatusCode(statusCode);
	}
	/**
	 ** is Status Code exist?
	 */
	public boolean isStatusCodeExist() {
		return super.isStatusCodeExist();
	}
	/**
	 ** get Status Detail
	 */
	public String getStatusDetail() {
		return super.getStatusDetail();
	}
	/**
	 ** set Status Detail
	 */
	public void setStatusDetail(String statusDetail) {
		super.setStatusDetail(statusDetail);
	}
	/**
	 ** is Status Detail exist?
	 */
	public boolean isStatusDetailExist() {
		return super.isStatusDetailExist();
	}
	/**
	 ** get Status Text
	 */
	public String getStatusText() {
		// Reads the request status text field of MM7Message, so this and getRequestStatusText
		// return the same value.
		return super.getRequestStatusText();
	}
	/**
	 ** set Status Text
	 */
	public void setStatusText(String requestStatusText) {
		super.setRequestStatusText(requestStatusText);
	}
	/**
	 ** is Status Text exist?
	 */
	public boolean isStatusTextExist() {
		return super.isRequestStatusTextExist();
	}
	
	/**
	 ** Print all the elements in this object
	 */
	public String toString() {
		return super.toString();
	}
}
