/*
 * Direction of a file operation; the tasks call protectFile in ENCRYPT mode and recoverFile
 * otherwise.
 */
package com.evsavel.duprivacylock.fileencrypt;

public enum CryptMode {
    ENCRYPT, DECRYPT
}
