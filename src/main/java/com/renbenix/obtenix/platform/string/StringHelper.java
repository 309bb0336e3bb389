/*
 * Converts strings to and from ByteBuffers using the platform default charset, and extracts a
 * string's leading digits.
 */
package com.renbenix.obtenix.platform.string;

import java.nio.ByteBuffer;
import java.nio.charset.Charset;
import java.util.Arrays;

public class StringHelper {


    public static String getStartDigitsPart(String origString) {
        if (origString == null) {
            return null;
        }
        // Keeps only the leading run of digits: "123abc" gives "123", and "abc" gives "".
        String strDigits = origString.replaceFirst("^(\\d*).*$", "$1");
        return strDigits;
    }

    public static ByteBuffer stringToByteBuffer(String str) {
        // Uses the same default charset as byteBufferToString, so a round trip on one device
        // restores the text.
        return ByteBuffer.wrap(str.getBytes(Charset.defaultCharset()));
    }

    public static String byteBufferToString(ByteBuffer buffer) {
        byte[] bytes;
        if(buffer.hasArray()) {
            // only the readable part of the backing array, position left unchanged
            int start = buffer.arrayOffset() + buffer.position();
            bytes = Arrays.copyOfRange(buffer.array(), start, start + buffer.remaining());
        } else {
            // A buffer without an accessible array is read with get, which moves its position up
            // to the limit.
            bytes = new byte[buffer.remaining()];
            buffer.get(bytes);
        }
        return new String(bytes, Charset.defaultCharset());
    }
}
