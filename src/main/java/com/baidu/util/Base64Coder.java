package com.baidu.util;

abstract class Base64Coder {

    // Output buffer and the number of bytes written to it.
    public byte[] output;
    /**
     * Only the first outputLength bytes of output hold data, and the array may be longer.
     */
    public int outputLength;

}
