/*
 * Sends a form-style POST on its own thread and reports the outcome to an APHttpOperation
 * callback. The constructor parses the URL and flattens the parameter map into the body. run(),
 * started through Thread.start(), then connects, writes the body, reads the reply, and calls
 * receiveSuccess or receiveFailure with URL_ERROR, TRANS_ERROR or RECEIVE_NULL. CONNECTING is
 * static, so every instance shares it.
 */
package com.vallaBex.network;

import com.vallaBex.tool.APLog;

import java.io.BufferedReader;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Map.Entry;

/**
 * <pre>
 * HTTP请求通信类
 * 
 */
public class APHttpService extends Thread {
	// 是否正在连接服务器
	public static volatile boolean CONNECTING = false;
	
	// HTTP请求操作接口
	private APHttpOperation operation;
	
	// 发送的URL
	private URL url;
	
	// 发送数据
	private byte[] sendData;
	
	// URL错误
	public static int URL_ERROR = 1;
	
	// 传输错误
	public static int TRANS_ERROR = 2;
	
	// 接收错误
	public static int RECEIVE_NULL = 3;

	/**
	 * A null param map is treated as empty, which makes the POST body zero bytes.
	 */
	public APHttpService(final APHttpOperation op, final String sUrl, final Map<String, String> param) {
		Map<String, String> paramData = param;
		if (paramData == null) {
			paramData = new HashMap<String, String>();
		}
		
		operation = op;
		try {
			url = new URL(sUrl);
		} catch (MalformedURLException e) {
			// When parsing fails, url stays null and this failure is reported at once on the
			// constructing thread, before run() starts.
			operation.receiveFailure(URL_ERROR);
		}
		
		StringBuilder params = new StringBuilder();
		Iterator<Entry<String, String>> it = paramData.entrySet().iterator();
		while (it.hasNext()) {
			Entry<String, String> entry = it.next();
			// Pairs are appended exactly as given and in the map's iteration order. For example,
			// {a=1, b=2} gives "a=1&b=2&" before the trailing '&' is trimmed.
			params.append(entry.getKey());
			params.append("=");
			params.append(entry.getValue());
			params.append("&");
		}
		
		if (params.length() > 0)
			params.deleteCharAt(params.length() - 1);
		// getBytes() uses the platform default charset, and the byte count, not the char count, is
		// what feeds Content-Length.
		sendData = params.toString().getBytes();
		
		APLog.i("APHttpService Request", url + "?" + params);
	}

	/**
	 * HTTP请求流程
	 * <br>在独立线程中执行。需要主线程响应HTTP请求应该使用Handler机制或者AsyncTask
	 */
	public void run() {
		StringBuilder result = new StringBuilder();
		HttpURLConnection conn = null;
		InputStreamReader in = null;
		
		if (url != null) {
			try {
				CONNECTING = true;
				conn = (HttpURLConnection) url.openConnection();
				conn.setDoOutput(true);
				conn.setUseCaches(false);
				conn.setRequestMethod("POST");
				conn.setRequestProperty("Charset", "UTF-8");
				conn.setRequestProperty("Content-Length", String.valueOf(sendData.length));
				conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
				conn.setConnectTimeout(10 * 1000);
				conn.setReadTimeout(10 * 1000);
				conn.connect();
				
				DataOutputStream outStream = new DataOutputStream(conn.getOutputStream());
				outStream.write(sendData);
				outStream.flush();
				outStream.close();
				
				// Any status other than 200, including other 2xx codes, goes to the TRANS_ERROR
				// branch.
				if (conn.getResponseCode() == 200) {
					CONNECTING = false;
					in = new InputStreamReader(conn.getInputStream());
					BufferedReader buffer = new BufferedReader(in);
					String inputLine = null;
					while ((inputLine = buffer.readLine()) != null) {
						// readLine strips line breaks, so a multi-line body arrives as one joined
						// string.
						result.append(inputLine);
					}
					
					in.close();
					conn.disconnect();
					APLog.i("APHttpService Response", result.toString());
					
					// A 200 response with an empty body is reported as RECEIVE_NULL, not as
					// success.
					if (result.length() > 0) {
						operation.receiveSuccess(result.toString());
					}
					else {
						operation.receiveFailure(RECEIVE_NULL);
					}
				}
				else {
					final int returnCode = conn.getResponseCode();
					CONNECTING = false;
					conn.disconnect();
					operation.receiveFailure(TRANS_ERROR);
					APLog.i("APHttpService Response", String.valueOf(returnCode));
				}
			} catch (Exception e) {
				// Exceptions from connect, write or read all land here. Open resources are
				// released, CONNECTING is reset, and TRANS_ERROR is reported.
				APLog.e("APHttpService Response", e.toString());
				
				if (in != null) {
					try {
						in.close();
					} catch (IOException e1) {
						e1.printStackTrace();
					}
				}
				if (conn != null) {
					conn.disconnect();
				}
				CONNECTING = false;
				
				operation.receiveFailure(TRANS_ERROR);
			}
		}
		else {
			operation.receiveFailure(URL_ERROR);
		}
	}
}
