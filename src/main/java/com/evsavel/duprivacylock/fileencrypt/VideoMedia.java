/*
 * Media configuration for videos: it queries the external MediaStore files table by id, data path,
 * modification date and duration columns.
 */
package com.evsavel.duprivacylock.fileencrypt;

import android.provider.MediaStore;

public final class VideoMedia
  extends MediaConfig
{
  public VideoMedia()
  {
    type = MediaType.VIDEO;
    contentUri = MediaStore.Files.getContentUri("external");
    idColumn = "_id";
    dataColumn = "_data";
    dateColumn = "date_modified";
    durationColumn = "duration";
  }
}
