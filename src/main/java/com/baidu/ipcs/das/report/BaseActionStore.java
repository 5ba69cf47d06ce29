/*
 * Base for stores that append rows to a local file and later move that file to an upload file for
 * sending. appendRecord and rotateFile share one lock, so no row is appended while the file is
 * being replaced, and the upload is queued only after the lock is released. The writers and the
 * uploader get the store itself as their callback, so subclasses handle size and upload events
 * through UploadCallback and SizeLimitListener.
 */
package com.baidu.ipcs.das.report;

import android.content.Context;
import android.support.v4.app.v;
import android.util.Base64;

import java.io.File;

import org.json.JSONObject;

public abstract class BaseActionStore implements UploadCallback, SizeLimitListener {

  protected final Object lock = new Object();
  protected FileWriter2 localStore = null;
  protected FileWriter2 dataStore = null;
  protected FileUploader uploadStore = null;
  protected Context context;
  protected String localFileName;
  protected String uploadFileName;
  protected String dataFileName;

  public BaseActionStore(final Context paramContext, final String paramLocalfile,
      final String paramUploadfile, final String paramDatafile) {
    context = paramContext;
    localFileName = paramLocalfile;
    uploadFileName = paramUploadfile;
    dataFileName = paramDatafile;
    // The fields are still null in the constructor, so each check always creates the object.
    if (localStore == null) {
      localStore = new FileWriter2(paramContext, localFileName, this);
    }
    if (uploadStore == null) {
      uploadStore = new FileUploader(paramContext, uploadFileName, this);

    }

    if (dataStore == null) {
      dataStore = new FileWriter2(paramContext, dataFileName, this);
    }
  }

  public void rotateFile(final String targetUrl) {
    synchronized (lock) {
      // Replace any previous upload file with the current local file
      final File uploadFile = context.getFileStreamPath(uploadFileName);
      if (uploadFile.exists()) {
        v.c(context, uploadFileName);
      }
      // A failed rename is passed to v.c with a message, and the upload is queued anyway.
      if (!context.getFileStreamPath(localFileName).renameTo(uploadFile)) {
        v.c("Das_FileCore", "renameFile Error:" + localFileName);
      }
    }
    uploadStore.enqueueUpload(targetUrl, this);
  }

  public void appendRecord(final JSONObject rowJson) {
    try {
      final String appendData = rowJson.toString();
      byte[] bytes = appendData.getBytes();
      // Base64.DEFAULT may insert line breaks but never tabs, so the tab stays a usable row
      // separator.
      bytes = Base64.encodeToString(bytes, Base64.DEFAULT).getBytes();
      final String base64 = new String(bytes);
      final String appendLine = new StringBuilder(base64).append("\t").toString();
      synchronized (lock) {
        localStore.append(appendLine);
      }
    } catch (final Exception e) {
    }
  }

  public abstract String buildPacket();

}
