/*
 * Kinds of media handled; with FILE, both the image and the video mode checks return false.
 */
package com.evsavel.duprivacylock.fileencrypt;

public enum MediaType {
    IMAGE, VIDEO
    , FILE;

}
