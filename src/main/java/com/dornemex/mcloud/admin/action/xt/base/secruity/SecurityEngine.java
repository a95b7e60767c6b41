/*
 * getEngine returns an engine whose encode and decode give back the text unchanged for alg 0, and
 * null for any other alg; it ignores appID and serviceId.
 */
package com.dornemex.mcloud.admin.action.xt.base.secruity;

/**
 * What the body text goes through on the wire. alg 0 is plain text; any other alg has no engine.
 */
public class SecurityEngine {

	public static SecurityEngine getEngine(String appID, String serviceId, int alg) {
		return alg == 0 ? new SecurityEngine() : null;
	}

	public String encode(String text) {
		return text;
	}

	public String decode(String text) {
		return text;
	}
}
