/*
 * Encodes bytes to standard Base64 on one line, since NO_WRAP adds no line breaks.
 */
package com.lorriria.sdk.util;

import android.util.Base64;

public class BASE64Encoder {
    public String encode(byte[] bytes) {
        return Base64.encodeToString(bytes, Base64.NO_WRAP);
    }
}
