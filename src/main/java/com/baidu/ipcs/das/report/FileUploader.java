/*
 * Sends report data to a server over HTTP. enqueueUpload wraps this uploader and a BaseActionStore
 * in an UploadTask and hands it to one static worker thread shared by every FileUploader, so
 * uploads from all instances run one at a time in submission order. The task calls uploadFile,
 * which posts the bytes gzip-compressed inside a multipart request and keeps a gzip copy in the
 * app's private files under fileName plus ".gz". postJson is a separate static path that posts raw
 * bytes and reports only whether the server answered 200.
 */
package com.baidu.ipcs.das.report;

import android.content.Context;
import android.support.v4.app.v;

import com.baidu.ipcs.das.common.DasJniAgent;

import java.io.ByteArrayInputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.zip.GZIPOutputStream;

/**
 * \file FileUploader.java
 * \brief Upload File Class, Must Use Single-Thread To Process Asynchronously.
 * \class FileUploader
 * \brief Upload File Class  
 *
 */
public final class FileUploader {
	private static final String LOG_TAG = "Das_FileUploader";
	private static final ExecutorService executor = Executors.newSingleThreadExecutor();
	/**
	 * Read once in the constructor when DasJniAgent has an instance; otherwise it stays null and
	 * UploadTask sends nothing.
	 */
	String pubKey;
	Context context;
	String fileName;
	UploadCallback callback;
	
	public FileUploader(Context ctx, String name, UploadCallback callback) {
		this.context = ctx;
		this.fileName = name;
		this.callback = callback;
		if(null != DasJniAgent.getInstance())
			pubKey = DasJniAgent.getInstance().dasPubKey();
	}
	
	public final void enqueueUpload(final String url, final BaseActionStore ds) 
	{
		executor.execute(new UploadTask(this, ds, url)); 
	}
	
	/**
	 * Sends data gzip-compressed as one multipart part and also writes a gzip copy to the private
	 * file fileName + ".gz". Returns the HTTP status code; ret starts at -1, so an
	 * exception before the response gives -1.
	 */
	public final int uploadFile(String actionUrl, byte[] data){
		HttpURLConnection conn = null;
        DataOutputStream outStream = null;
        int ret = -1;
        GZIPOutputStream fileGzipOut = null;
        GZIPOutputStream gzipOut = null;
        String msg = "";
        InputStream infile = null;
        final String _inputfile = "ufile01";
        
		try {
			URL url = new URL(actionUrl);
            conn = (HttpURLConnection) url.openConnection();
            
            // Both timeouts are 3000 ms; a timeout surfaces as an exception and leaves ret at -1.
            conn.setConnectTimeout(3*1000);
            conn.setReadTimeout(3*1000);
            conn.setDoInput(true);
            conn.setDoOutput(true);
            conn.setUseCaches(false);
            conn.setRequestMethod("POST");
            conn.setRequestProperty("Connection", "Keep-Alive"); 
            conn.setRequestProperty("Charset", "UTF-8");
            
	    	final String boundaryPrefix = "--";
	    	final String boundary = "******";
	    	final String linePrefix = "--";
            final String endline = "\r\n";
            
            // Opening part header: "--******", CRLF, the Content-Disposition line, then the blank
            // line that must come before the part body.
            StringBuilder headers = new StringBuilder();
            headers.append(linePrefix);
            headers.append(boundary);
            headers.append(endline);
            headers.append("Content-Disposition: form-data; name=\"ufile01\"; filename=\"");
            // "ufile01" has no slash, so lastIndexOf returns -1, the substring starts at index 0
            // and the filename stays "ufile01".
            headers.append(_inputfile.substring(_inputfile.lastIndexOf("/") + 1));
            headers.append("\"");
            headers.append(endline);
            headers.append(endline);
            conn.setRequestProperty("Content-Type", "multipart/form-data;boundary=" + boundary);
            conn.addRequestProperty("Content-Encoding", "gzip");
            
            // The header text goes out uncompressed; only bytes written through gzipOut below are
            // compressed.
            outStream = new DataOutputStream(conn.getOutputStream());
            outStream.writeBytes(headers.toString());
            gzipOut = new GZIPOutputStream(outStream);
            
			// The loop feeds the same input to both streams, so the local .gz file holds the same
			// compressed content as the uploaded part; without MODE_APPEND, any earlier copy is
			// replaced.
			FileOutputStream fileOut = context.openFileOutput(this.fileName + ".gz", Context.MODE_PRIVATE);
			fileGzipOut = new GZIPOutputStream(fileOut);
			infile = new ByteArrayInputStream(data);
			    		
			byte[] buffer = new byte[4096];
	    	int len = 0;
	    	while ((len = infile.read(buffer)) != -1) {
	    		gzipOut.write(buffer, 0, len);
	    		fileGzipOut.write(buffer, 0, len);
	        }
	    	gzipOut.flush();
	    	// finish writes the gzip trailer without closing outStream, which must stay open for
	    	// the closing boundary written next.
	    	gzipOut.finish();
	    	fileGzipOut.flush();
	    	fileGzipOut.finish();
	    	
	    	outStream.writeBytes(endline);
	    	// The closing delimiter "--******--" ends the multipart body; the response code is
	    	// read only after it.
	    	outStream.writeBytes(boundaryPrefix + boundary + boundaryPrefix + endline);

	    	ret = conn.getResponseCode();
	    	msg = "http ret code:" + ret;
	    	
		} catch (IOException e) {
			e.printStackTrace();
			msg = e.getMessage();
		}catch (Exception e) {
			e.printStackTrace();
			msg = e.getMessage();
		} finally {
			// Closing gzipOut also closes the wrapped outStream; all closes share one try, so an
			// exception in an earlier close skips the later ones.
			try { 
				if(conn != null)
					conn.disconnect();
				if(infile != null)
					infile.close();
				if (gzipOut != null)
					gzipOut.close();
				if (fileGzipOut != null)
					fileGzipOut.close();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		
		// 404 is treated like 200 here and in UploadTask, so both count as a delivered upload.
		if(ret == HttpURLConnection.HTTP_OK || ret == HttpURLConnection.HTTP_NOT_FOUND) {
			v.b(LOG_TAG, "Upload File Success : " + _inputfile + ". Msg : " + msg);
		} else {
			v.c(LOG_TAG, "Upload File Error : " + _inputfile + ". Msg : " + msg);
		}
		
		return ret;
	}
	
	/**
	 * \brief Post Json Data
	 */
	public static boolean postJson(String actionUrl, byte[] data){
		HttpURLConnection conn = null;
        DataOutputStream outStream = null;
        // Starts true and is cleared on a non-200 status or any exception, so true means the
        // server answered 200.
        boolean ret = true;
        InputStream infile = null;;
        
		try {
			URL url = new URL(actionUrl);
            conn = (HttpURLConnection) url.openConnection();
            
            conn.setConnectTimeout(3*1000);
            conn.setReadTimeout(3*1000);
            conn.setDoInput(true);
            conn.setDoOutput(true);
            conn.setUseCaches(false);
            conn.setRequestMethod("POST");
            
            outStream = new DataOutputStream(conn.getOutputStream());
            infile = new ByteArrayInputStream(data);
			    		
			byte[] buffer = new byte[4096];
	    	int len = 0;
	    	while ((len = infile.read(buffer)) != -1) {
	    		// Bytes go out unchanged, with no compression, no multipart framing and no
	    		// Content-Type set here.
	    		outStream.write(buffer, 0, len);
	    	}
	    	
	    	outStream.flush();
	    	
	    	if (conn.getResponseCode() == HttpURLConnection.HTTP_OK) {
	    		// The response body is passed to v.a only for the log line; its content does not
	    		// affect the result.
	    		DataInputStream cin = new DataInputStream(conn.getInputStream());
				v.b(LOG_TAG, "Post Ret:"+v.a(cin));
		        cin.close();
	    	} else {
	    		ret = false;
	    	}
	    	
		} catch (IOException e) {
			e.printStackTrace();
			e.getMessage();
			ret = false;
		} catch (Exception e) {
			e.printStackTrace();
			e.getMessage();
			ret = false;
		} finally {
			try { 
				if(conn != null)
					conn.disconnect();
				if(infile != null)
					infile.close();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		if(!ret) {
			v.c(LOG_TAG, "Post Json Data Error");
		}
		return ret;
	}
}
