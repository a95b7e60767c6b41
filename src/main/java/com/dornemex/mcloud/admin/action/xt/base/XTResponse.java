/*
 * Models a protocol response whose body carries an error text and a numeric error code, with zero
 * meaning success. decodeBody reads both fields, then calls the decodeBodyData hook so subclasses
 * can read their own data. The nested CommonErrorResponse puts its error only in the message
 * header and has no body, and the static constants hold ready-made instances of it.
 */
package com.dornemex.mcloud.admin.action.xt.base;

import net.sf.json.JSONObject;

import org.apache.commons.lang.StringUtils;

public abstract class XTResponse extends XTMessage {

	/**
	 * Each constant is one instance created when the class loads and shared by every user; the
	 * factories below give them codes 1 to 5 with an empty message.
	 */
	public static final XTResponse CODE_ERROR_RESP = errorMsgProcess();

	public static final XTResponse CODE_UNKNOWN_ALG_RESP = errorAlg();

	public static final XTResponse CODE_UNKNOWN_SERVICEID_RESP = errorServiceIDType();

	public static final XTResponse CODE_ERROR_MSG_FORMAT_RESP = errorMessageFormat();

	public static final XTResponse CODE_ERROR_PARAM_RESP = errorMsgParam();

	public static class CommonErrorResponse extends XTResponse {

		public CommonErrorResponse(String error, int errorCode) {
			this.header = new Header();
			// A null or whitespace-only message is stored as "", so the header never holds null.
			this.header.error = StringUtils.isBlank(error) ? "" : error;
			this.header.errorCode = errorCode;
		}

		@Override
		public void decodeBody(JSONObject body) {

		}

		@Override
		public JSONObject encodeBody() {
			// No body is produced, so the error travels only in the header.
			return null;
		}

		@Override
		public String getServiceId() {
			return null;
		}

	}

	/**
	 * Hook run by decodeBody after error and errorCode are read; the default reads nothing
	 * further.
	 */
	public void decodeBodyData(JSONObject bodyJSON) {

	}

	public static XTResponse error(String msg, int errorCode) {
		return new CommonErrorResponse(msg, errorCode);
	}

	public static XTResponse errorMsgProcess() {
		return new CommonErrorResponse("", 1);
	}

	public static XTResponse errorAlg() {
		return new CommonErrorResponse("", 2);
	}

	public static XTResponse errorServiceIDType() {
		return new CommonErrorResponse("", 3);
	}

	public static XTResponse errorMessageFormat() {
		return new CommonErrorResponse("", 4);
	}

	public static XTResponse errorMsgParam() {
		return new CommonErrorResponse("", 5);
	}

	protected String error;
	protected int errorCode;

	@Override
	public JSONObject encodeBody() {
		JSONObject data = new JSONObject();
		data.put("error", error);
		data.put("errorCode", errorCode);
		return data;
	}

	/**
	 * 消息解码
	 * 
	 * @param bodyJSON
	 */
	@Override
	public void decodeBody(JSONObject bodyJSON) {
		// json-lib's getInt and getString throw when the key is absent, so both keys must be
		// present.
		this.errorCode = bodyJSON.getInt("errorCode");
		this.error = bodyJSON.getString("error");

		// 读出其余数据
		decodeBodyData(bodyJSON);
	}

	/**
	 * @return the error
	 */
	public String getError() {
		return error;
	}

	/**
	 * @param error
	 *            the error to set
	 */
	public void setError(String error) {
		this.error = error;
	}

	/**
	 * @return the errorCode
	 */
	public int getErrorCode() {
		return errorCode;
	}

	/**
	 * @param errorCode
	 *            the errorCode to set
	 */
	public void setErrorCode(int errorCode) {
		this.errorCode = errorCode;
	}

	/*--------------------------------------------------
	 * 辅助函数
	 -------------------------------------------------*/
	public boolean isOk() {
		// Reads the body field set by decodeBody or setErrorCode; any nonzero code, such as 3,
		// counts as failure.
		return this.errorCode == 0;
	}

}
