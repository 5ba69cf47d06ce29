/*
 * Maps each zxing ParsedResultType ordinal to a switch index from 1 to 7, leaving 0 for any type
 * not listed. Each assignment is wrapped on its own, so a constant the linked zxing library lacks
 * leaves its slot at 0 instead of failing class initialization.
 */
package com.baidu.dulauncher.qrcode;

import com.google.zxing.client.result.ParsedResultType;

/**
 * Maps {@link ParsedResultType} constants to switch indices.
 */
final class ParsedResultTypeSwitchMap {
    /**
     * Sized by the enum's value count, so every ordinal indexes inside the array.
     */
    static final int[] $SwitchMap$com$google$zxing$client$result$ParsedResultType =
            new int[ParsedResultType.values().length];

    static {
        try {
            // A NoSuchFieldError here only skips this entry; the following types are still mapped.
            $SwitchMap$com$google$zxing$client$result$ParsedResultType[ParsedResultType.URI.ordinal()] = 1;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$com$google$zxing$client$result$ParsedResultType[ParsedResultType.EMAIL_ADDRESS.ordinal()] = 2;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$com$google$zxing$client$result$ParsedResultType[ParsedResultType.SMS.ordinal()] = 3;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$com$google$zxing$client$result$ParsedResultType[ParsedResultType.ADDRESSBOOK.ordinal()] = 4;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$com$google$zxing$client$result$ParsedResultType[ParsedResultType.TEL.ordinal()] = 5;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$com$google$zxing$client$result$ParsedResultType[ParsedResultType.WIFI.ordinal()] = 6;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$com$google$zxing$client$result$ParsedResultType[ParsedResultType.TEXT.ordinal()] = 7;
        } catch (NoSuchFieldError e) {}
    }
}
