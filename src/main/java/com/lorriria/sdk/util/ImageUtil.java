/*
 * Converts between files and Base64 strings using NO_WRAP, so encoded text is a single line with
 * no line breaks. imageToBase64 reads the whole file into memory and encodes it. base64ToFile
 * decodes a string and writes the bytes to a path, replacing any existing file.
 */
package com.lorriria.sdk.util;

import android.text.TextUtils;
import android.util.Base64;

import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class ImageUtil {

    /**
     * 转换本地图片
     *
     * @param filePath 完整的图片路径
     * @return Base64编码的图片
     */
    public static String imageToBase64(String filePath) {
        if (TextUtils.isEmpty(filePath)) {
            return null;
        }
        InputStream is = null;
        byte[] data = null;
        String base64Encode = null;
        try {
            is = new FileInputStream(filePath);
            // For a file stream, available() gives the remaining byte count, which sizes the
            // buffer for the whole file.
            data = new byte[is.available()];
            is.read(data);
            base64Encode = Base64.encodeToString(data, Base64.NO_WRAP);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (is != null) {
                try {
                    is.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }

        return base64Encode;
    }

    /**
     * 将base64编码字符串解码成图片文件输出到指定路径下
     *
     * @param base64Str 字符串
     * @param filePath  文件路径
     */
    public static boolean base64ToFile(String base64Str, String filePath) {
        // Input that isn't valid Base64 makes decode throw IllegalArgumentException, which is not
        // caught here.
        byte[] bts = Base64.decode(base64Str, Base64.NO_WRAP);
        for (int i = 0; i < bts.length; ++i) {
            if (bts[i] < 0) {// 调整异常数据
                bts[i] += 256;
            }
        }
        OutputStream out = null;
        try {
            // An existing file at filePath is truncated and overwritten.
            out = new FileOutputStream(filePath);
            out.write(bts);
            out.flush();
            out.close();
            return true;
        } catch (FileNotFoundException e1) {
            e1.printStackTrace();
            return false;
        } catch (IOException io) {
            io.printStackTrace();
            try {
                out.close();
            } catch (IOException ignored) {
            }
            return false;
        }
    }
}
