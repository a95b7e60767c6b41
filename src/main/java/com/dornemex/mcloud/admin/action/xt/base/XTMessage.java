/*
 * Frames an XT message as JSON with a header object and an optional body string. encode writes
 * every Header field and runs the subclass's encodeBody text through the SecurityEngine. On the
 * receiving side, parseHeader reads the header and keeps the body text raw. Then setHeader,
 * setSecurityEngine and decode follow, and decode hands the engine's output to decodeBody.
 */
package com.dornemex.mcloud.admin.action.xt.base;

import com.dornemex.mcloud.admin.action.xt.base.secruity.SecurityEngine;

import net.sf.json.JSONObject;

public abstract class XTMessage {

	public static class Header {
		int alg;
		String appID;
		String serviceID;
		long time;
		int errorCode;
		String error = "";
		/** the body text as it came on the wire, before the security engine */
		String body;

		public int getAlg() {
			return alg;
		}

		public void setAlg(int alg) {
			this.alg = alg;
		}

		public String getAppID() {
			return appID;
		}

		public void setAppID(String appID) {
			this.appID = appID;
		}

		public String getServiceID() {
			return serviceID;
		}

		public void setServiceID(String serviceID) {
			this.serviceID = serviceID;
		}

		public void setTime(long time) {
			this.time = time;
		}

		public int getErrorCode() {
			return errorCode;
		}
	}

	protected Header header;
	private SecurityEngine securityEngine;

	public abstract JSONObject encodeBody();

	public abstract void decodeBody(JSONObject body);

	public abstract String getServiceId();

	public void setHeader(Header header) {
		this.header = header;
	}

	public SecurityEngine getSecurityEngine() {
		return securityEngine;
	}

	public void setSecurityEngine(SecurityEngine securityEngine) {
		this.securityEngine = securityEngine;
	}

	/**
	 * encode reads header and securityEngine without checks, and decode uses the engine whenever a
	 * body is present, so both throw when this check fails. A header from parseHeader has a null
	 * appID or serviceID if the text lacked them.
	 */
	public boolean validate() {
		return header != null && header.appID != null && header.serviceID != null && securityEngine != null;
	}

	public String encode() {
		JSONObject h = new JSONObject();
		h.put("alg", header.alg);
		h.put("appID", header.appID);
		h.put("serviceID", header.serviceID);
		h.put("time", header.time);
		h.put("errorCode", header.errorCode);
		h.put("error", header.error);
		JSONObject json = new JSONObject();
		json.put("header", h);
		JSONObject body = encodeBody();
		// A null body leaves out the body key, so parseHeader on the other side yields a null body
		// and decode skips decodeBody.
		if (body != null)
			json.put("body", securityEngine.encode(body.toString()));
		return json.toString();
	}

	public static Header parseHeader(String text) {
		JSONObject json = JSONObject.fromObject(text);
		JSONObject h = json.getJSONObject("header");
		Header header = new Header();
		// Only alg is required, because getInt throws when it is missing. optInt gives 0, so an
		// answer without errorCode passes decode as a success.
		header.alg = h.getInt("alg");
		header.appID = h.optString("appID", null);
		header.serviceID = h.optString("serviceID", null);
		header.time = h.optLong("time");
		header.errorCode = h.optInt("errorCode");
		header.error = h.optString("error");
		header.body = json.optString("body", null);
		return header;
	}

	public void decode() throws Exception {
		// The error is checked before the body, so an error answer never reaches decodeBody even
		// when it carries one.
		if (header.errorCode != 0)
			throw new Exception("error " + header.errorCode + ": " + header.error);
		if (header.body != null)
			decodeBody(JSONObject.fromObject(securityEngine.decode(header.body)));
	}
}
