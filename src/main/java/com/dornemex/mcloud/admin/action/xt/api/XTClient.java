/*
 * Sends an XTMessage request as a UTF-8 HTTP POST to a configured endpoint and fills in a response
 * XTMessage. Callers set endPoint, alg and appID first. doHttpRemoter then stamps the request
 * header with those values, the service id and the current time. It also attaches a SecurityEngine
 * chosen by appID, service id and alg, then validates, encodes and posts the request. Finally it
 * gives the response a header parsed from the flattened body plus that same engine, and decodes
 * it.
 */
package com.dornemex.mcloud.admin.action.xt.api;

import com.dornemex.mcloud.admin.action.xt.base.XTMessage;
import com.dornemex.mcloud.admin.action.xt.base.secruity.SecurityEngine;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;

import org.apache.commons.httpclient.HttpClient;
import org.apache.commons.httpclient.HttpStatus;
import org.apache.commons.httpclient.HttpVersion;
import org.apache.commons.httpclient.methods.PostMethod;
import org.apache.commons.httpclient.methods.StringRequestEntity;
import org.apache.commons.httpclient.params.HttpMethodParams;

public class XTClient {
	private String endPoint;
	private int alg;
	private String appID;
	
	private HttpClient httpClient = new HttpClient();

	/**
	 * Connect and socket-read timeouts are both 60000 ms, so a stalled connect or read fails after
	 * one minute.
	 */
	public XTClient(){
		httpClient.getHttpConnectionManager().getParams().setConnectionTimeout(60000);
		httpClient.getHttpConnectionManager().getParams().setSoTimeout(60000);
	}
	public void setEndPoint(String endPoint) {
		this.endPoint = endPoint;
	}

	public void setAlg(int alg) {
		this.alg = alg;
	}

	public void setAppID(String appID) {
		this.appID = appID;
	}

	private void prepare(XTMessage req,String serviceId){
		XTMessage.Header header=new XTMessage.Header();
		header.setAlg(alg);
		header.setAppID(appID);
		header.setServiceID(serviceId);
		header.setTime(System.currentTimeMillis());
		// The response later reuses this same engine through req.getSecurityEngine().
		SecurityEngine securityEngine=SecurityEngine.getEngine(appID, serviceId, alg);
		req.setSecurityEngine(securityEngine);
		req.setHeader(header);
	}
	
	public void doHttpRemoter(XTMessage req,XTMessage resp)throws Exception{
		
		prepare(req,req.getServiceId());
		
		if(!req.validate()){
			throw new Exception("\u7487\u950b\u7730\u7035\u7845\u8584\u93cd\uffe0\u7359\u6fb6\u8fab\u89e6\u951b\u5c7e\u68e4\u5a09\u66de\u5f42\u74a7\u75af\ue1ec\u59f9\ufffd");
		}
		
		String reqData=req.encode();
		
		PostMethod	httpPost = new PostMethod(endPoint);
		httpPost.setRequestEntity(new StringRequestEntity(reqData, null, "UTF-8"));
		
		// 请求按UTF-8编码，使用HTTP/1.1
		httpPost.getParams().setParameter(HttpMethodParams.HTTP_CONTENT_CHARSET, "UTF-8");
        httpPost.getParams().setParameter(HttpMethodParams.PROTOCOL_VERSION, HttpVersion.HTTP_1_1);
        
        int httpStatus = httpClient.executeMethod(httpPost);
        if (httpStatus != HttpStatus.SC_OK) {
        	// Any status other than 200 aborts the method and throws with that status in the
        	// message; the body is never read.
        	httpPost.abort();
            throw new Exception("http \u9418\u8235\ufffd\u4f7a\u721c :"+httpStatus+" \u6d93\u6c2c\u59df\u7487\u950b\u7730\u6fb6\u8fab\u89e6");
        }
        
        InputStream in=httpPost.getResponseBodyAsStream();
        String result=XTClient.inputStream2String(in, "UTF-8");
        XTMessage.Header responseHeader=XTMessage.parseHeader(result);
        resp.setHeader(responseHeader);
        resp.setSecurityEngine(req.getSecurityEngine());
     
        resp.decode();
        
	}
	 /**
	  * Trims each line, drops empty ones and joins the rest with no separator, so "  a \n\n b "
	  * becomes "ab". Any failure is rethrown wrapped in a plain Exception.
	  */
	 public static String inputStream2String(InputStream is,String charSet) throws Exception{
			try {
				InputStreamReader reader = new InputStreamReader(is, charSet);
				BufferedReader in = new BufferedReader(reader);
				StringBuffer buffer = new StringBuffer();
				String line = "";
				while ((line = in.readLine()) != null){
					line=line.trim();
					if(line.length()!=0)
						buffer.append(line);
				}
				return buffer.toString();
			} catch (Exception e) {
				throw new Exception(e);
			}
	 }
}
