/*
 * Sends data to remote servers by HTTP POST through one lazily built static DefaultHttpClient.
 * syncInfo posts the sync JSON, optionally encoded and Base64 wrapped, and marks the state synced
 * on status 200. post sends raw bytes and returns the response body, or "" on any failure, which
 * sendRecord reuses for the record URL. Both posting methods are synchronized on the class and
 * shut down and null the shared client in their finally blocks, so every request gets a freshly
 * configured client from getClient.
 */
package com.baidu.batsdk.sender;

import android.content.Context;
import android.util.Base64;

import com.baidu.batsdk.BatConfig;
import com.baidu.batsdk.common.SyncState;
import com.baidu.batsdk.util.DataEncoder;
import com.baidu.batsdk.util.Logger;
import com.baidu.batsdk.util.StreamUtil;

import java.io.IOException;
import java.io.InputStream;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.ByteArrayEntity;
import org.apache.http.entity.StringEntity;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.CoreConnectionPNames;
import org.apache.http.params.CoreProtocolPNames;
import org.apache.http.params.HttpParams;
import org.apache.http.protocol.HTTP;

/**
 * HTTP发送类
 */
public final class HttpSender
{
    private static DefaultHttpClient httpClient = null;

    /**
     * Builds the client only when the field is null, with 3000 ms connect and read timeouts and
     * the app user agent; because each request discards the client afterwards, this runs once per
     * request.
     */
    private static DefaultHttpClient getClient()
    {
    	if (null == httpClient) {
			httpClient = new DefaultHttpClient();
			
			HttpParams params = httpClient.getParams();
			params.setParameter(CoreConnectionPNames.CONNECTION_TIMEOUT, 3000);
			params.setParameter(CoreConnectionPNames.SO_TIMEOUT, 3000);
			params.setParameter(CoreProtocolPNames.USER_AGENT, AppInfo.getUserAgent());
		}
        return httpClient;
    }
    
    public static synchronized void syncInfo(Context mContext) {
		try {
			String postContent = AppInfo.getSyncJson(mContext);
			Logger.debug("sync json is " + postContent);
			
			if (BatConfig.ENCODE_DATA) {
				byte[] data = DataEncoder.encode(postContent);
				postContent = new String(Base64.encodeToString(data, Base64.DEFAULT));
			}
			
			HttpPost httpPost = new HttpPost(BatConfig.getSyncUrl());
			
			StringEntity se = new StringEntity(postContent, HTTP.UTF_8);
			httpPost.setEntity(se);
		
			DefaultHttpClient httpclient = getClient();
			HttpResponse response = httpclient.execute(httpPost);   

			int code = response.getStatusLine().getStatusCode();
			// Only status 200 marks the state synced; any other status or an exception leaves it
			// unchanged, so a later sync sends the payload again.
			if (code == 200) {
				SyncState.markSynced(mContext);
			}
		}
		catch(Exception e)
		{
			e.printStackTrace();
		} finally {
	        // Shutting down releases the connections, and nulling the field makes the next
	        // getClient build a new client.
	        if(null != httpClient) {
	        	httpClient.getConnectionManager().shutdown();
	        	httpClient = null;
	        }
		}
	}

    /**
     * 发送记录数据
     * @param record，record数据
     * @return 远程服务器返回的数据，
     *   "" 说明发送失败
     */
    public static String sendRecord(byte[] record) {
    	String postUrl = BatConfig.getSdkRecordUrl();
    	Logger.debug("sendSdkRecord postUrl:" + postUrl);
    	
    	return post(postUrl, record);
    }
    
    public static synchronized String post(String url, byte[] data) {
    	InputStream iStream = null;

    	try {
    		HttpPost httpPost = new HttpPost(url);
    		// Asks the server to close the connection after replying, which matches the client
    		// being shut down after each post.
    		httpPost.addHeader("Connection", "close");  
    		
    		httpPost.addHeader("Content-Type", "application/octet-stream");
    		// The entity is the data array as passed, so the gzip header describes whatever bytes
    		// the caller supplies.
    		httpPost.addHeader("Content-Encoding", "gzip");
    		
    		ByteArrayEntity bae = new ByteArrayEntity(data);
    		httpPost.setEntity(bae);
    		
    		DefaultHttpClient httpclient = getClient();
    		HttpResponse response = httpclient.execute(httpPost);
    		Logger.debug("http post, waiting for response..........");

    		HttpEntity entityResponse = response.getEntity();
    		if(entityResponse != null){
    			iStream = entityResponse.getContent();
    			String resultString = StreamUtil.readString(iStream);
    			Logger.info("http post, response is " + resultString);
    			
    			// Returning here still runs the finally block, which closes the stream only after
    			// readString has consumed it.
    			return resultString;
    		} else {
    			Logger.info("http post response is null");
    		}
    	} catch (Exception e) {
    		Logger.info("http post failed, exception is " + e);
    	} finally {
    		if(null != httpClient) {
    			httpClient.getConnectionManager().shutdown();
    			httpClient = null;
    		}

    		if (null != iStream) {
    			try {
    				iStream.close();
    			} catch (IOException e) {
    				e.printStackTrace();
    			}
    		}
    	}

    	// Reached after an exception or a response with no entity; callers treat "" as failure, so
    	// an empty body from the server looks the same as a failed post.
    	return "";
    }
}
