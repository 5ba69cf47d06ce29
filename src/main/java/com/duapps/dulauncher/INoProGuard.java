package com.duapps.dulauncher;

// Marker for classes that ProGuard must not obfuscate.
public interface INoProGuard {

}
