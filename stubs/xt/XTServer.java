// Stand-in for the XT platform, which cannot be had here: an HTTP endpoint on loopback that
// answers each posted XT message with its decoded body echoed back (errorCode 0, error ""),
// or with XTResponse.CODE_UNKNOWN_ALG_RESP / CODE_ERROR_MSG_FORMAT_RESP.
package xt;

import com.dornemex.mcloud.admin.action.xt.api.XTClient;
import com.dornemex.mcloud.admin.action.xt.base.XTMessage;
import com.dornemex.mcloud.admin.action.xt.base.XTResponse;
import com.dornemex.mcloud.admin.action.xt.base.secruity.SecurityEngine;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;

import net.sf.json.JSONObject;

public class XTServer {

	/** Holds whatever body it is given. */
	static class Echo extends XTMessage {
		JSONObject body;

		public JSONObject encodeBody() {
			return body;
		}

		public void decodeBody(JSONObject body) {
			this.body = body;
		}

		public String getServiceId() {
			return null;
		}
	}

	private final HttpServer server;

	/** Starts on 127.0.0.1, port from system property xt.port (0 = a free port). */
	public XTServer() throws IOException {
		server = HttpServer.create(new InetSocketAddress("127.0.0.1", Integer.getInteger("xt.port", 0)), 0);
		server.createContext("/", this::handle);
		server.start();
	}

	public String getUrl() {
		return "http://127.0.0.1:" + server.getAddress().getPort() + "/";
	}

	public void stop() {
		server.stop(0);
	}

	private void handle(HttpExchange exchange) throws IOException {
		String answer;
		try {
			XTMessage.Header h = XTMessage.parseHeader(XTClient.inputStream2String(exchange.getRequestBody(), "UTF-8"));
			SecurityEngine engine = SecurityEngine.getEngine(h.getAppID(), h.getServiceID(), h.getAlg());
			if (engine == null) {
				answer = XTResponse.CODE_UNKNOWN_ALG_RESP.encode();
			} else {
				Echo msg = new Echo();
				msg.setHeader(h);
				msg.setSecurityEngine(engine);
				msg.decode();
				XTMessage.Header reply = new XTMessage.Header();
				reply.setAlg(h.getAlg());
				reply.setAppID(h.getAppID());
				reply.setServiceID(h.getServiceID());
				reply.setTime(System.currentTimeMillis());
				msg.setHeader(reply);
				answer = msg.encode();
			}
		} catch (Exception e) {
			answer = XTResponse.CODE_ERROR_MSG_FORMAT_RESP.encode();
		}
		byte[] out = answer.getBytes("UTF-8");
		exchange.sendResponseHeaders(200, out.length);
		try (OutputStream os = exchange.getResponseBody()) {
			os.write(out);
		}
	}
}
