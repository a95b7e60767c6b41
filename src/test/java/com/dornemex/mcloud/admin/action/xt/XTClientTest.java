/*
 * Tests an XTClient round trip against a local XTServer using the echo message Text, whose body is
 * one text field. Tests also cover the error codes of the fixed XTResponse answers. The server is
 * stopped in finally, so a failed assertion never leaves it running.
 */
package com.dornemex.mcloud.admin.action.xt;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import com.dornemex.mcloud.admin.action.xt.api.XTClient;
import com.dornemex.mcloud.admin.action.xt.base.XTMessage;
import com.dornemex.mcloud.admin.action.xt.base.XTResponse;

import net.sf.json.JSONObject;

import org.junit.Test;

import xt.XTServer;

public class XTClientTest {

	static class Text extends XTMessage {
		String text;

		public JSONObject encodeBody() {
			JSONObject body = new JSONObject();
			body.put("text", text);
			return body;
		}

		public void decodeBody(JSONObject body) {
			text = body.getString("text");
		}

		public String getServiceId() {
			return "echo";
		}
	}

	@Test
	public void sendsMessageAndDecodesReply() throws Exception {
		XTServer server = new XTServer();
		try {
			XTClient client = new XTClient();
			client.setEndPoint(server.getUrl());
			Text req = new Text();
			req.text = "hello xt";
			Text resp = new Text();
			// With no appID set, the exchange throws.
			assertThrows(Exception.class, () -> client.doHttpRemoter(req, resp)); // no appID
			client.setAppID("app1");
			client.doHttpRemoter(req, resp);
			assertEquals("hello xt", resp.text);
			// Non-ASCII text must survive the round trip unchanged.
			req.text = "caf\u00e9 \u4f60\u597d"; // sent as UTF-8 whatever the default charset
			client.doHttpRemoter(req, resp);
			assertEquals(req.text, resp.text);
			client.setAlg(1); // no engine for alg 1
			// SecurityEngine.getEngine has no engine for alg 1, so the exchange throws.
			assertThrows(Exception.class, () -> client.doHttpRemoter(req, new Text()));
		} finally {
			server.stop();
		}
	}

	@Test
	public void errorAnswersCarryTheirCodes() throws Exception {
		XTResponse[] answers = { XTResponse.CODE_ERROR_RESP, XTResponse.CODE_UNKNOWN_ALG_RESP,
				XTResponse.CODE_UNKNOWN_SERVICEID_RESP, XTResponse.CODE_ERROR_MSG_FORMAT_RESP,
				XTResponse.CODE_ERROR_PARAM_RESP };
		for (int i = 0; i < answers.length; i++)
			assertEquals(i + 1, XTMessage.parseHeader(answers[i].encode()).getErrorCode());
		XTResponse resp = new XTResponse() {
			public String getServiceId() {
				return "echo";
			}
		};
		resp.decodeBody(JSONObject.fromObject("{\"errorCode\":0,\"error\":\"\"}"));
		assertTrue(resp.isOk());
		resp.decodeBody(JSONObject.fromObject("{\"errorCode\":5,\"error\":\"bad param\"}"));
		// isOk holds only for errorCode 0.
		assertFalse(resp.isOk());
	}
}
