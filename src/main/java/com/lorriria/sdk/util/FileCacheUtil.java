/*
 * Stores a ModoUserinfo as JSON in a text file under the app's files directory and reads it back,
 * alongside general file and storage helpers. putUserinfo serializes with Gson and writes through
 * writeFile, which first creates missing directories and the file via checkPath. getUserinfo reads
 * the whole file with readFile2String and deserializes it. getRootPath picks external storage when
 * it is mounted and writable, and the files directory otherwise.
 */
package com.lorriria.sdk.util;

import android.content.Context;
import android.os.Environment;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.lorriria.sdk.bean.ModoUserinfo;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStreamReader;

public class FileCacheUtil {

    // 在应用私有的 files 目录下，其他应用读不到
    public static final String userCachePath = "hsjx/anonymous/cache.txt";

    public static final void putUserinfo(Context context, ModoUserinfo userinfo){
        Gson gson=new Gson();
        String json = gson.toJson(userinfo);
        // append is false, so each put replaces the previous cache content instead of adding to
        // it.
        writeFile(json,new File(context.getFilesDir(), userCachePath).getPath(),false);
    }

    public static final ModoUserinfo getUserinfo(Context context){
        File file=new File(context.getFilesDir(), userCachePath);
        String s = readFile2String(file);
        Gson gson=new Gson();
        // If the file is missing, s is null and Gson returns null, so callers get null rather than
        // an exception.
        return gson.fromJson(s,ModoUserinfo.class);
    }

    /**
     * Puts back the line breaks that readLine strips.
     */
    private static final String LINE_SEP = System.getProperty("line.separator");

    /**
     * 向文件中写入内容
     *
     * @param strcontent 内容
     * @param filePath   文件路径
     * @param append     是否追加
     * @return {@code true}: 写入成功<br>{@code false}: 写入失败
     */
    public static boolean writeFile(String strcontent, String filePath, boolean append) {
        // Empty content or path returns false before the file is opened, so an existing file is
        // left untouched.
        if (TextUtils.isEmpty(strcontent) || TextUtils.isEmpty(filePath)) {
            return false;
        }
        FileWriter fw = null;
        try {
            // 生成文件夹之前，一定要判断一下文件夹是否存在
            checkPath(filePath, true);
            fw = new FileWriter(filePath, append);
            fw.write(strcontent);
            fw.flush();
            fw.close();
            return true;
        } catch (Exception e) {
            if (fw != null) {
                try {
                    fw.close();
                } catch (IOException ignored) {
                }
            }
            return false;
        }
    }

    /**
     * 读取指定文件内容
     *
     * @param file 文件
     * @return 文件内容，失败返回 null
     */
    public static String readFile2String(File file) {
        // A missing file gives null, while an existing empty file gives an empty string.
        if (!isFileExists(file)) return null;
        BufferedReader reader = null;
        try {
            StringBuilder sb = new StringBuilder();
            reader = new BufferedReader(new InputStreamReader(new FileInputStream(file)));
            // The first line is added without a separator, so "a\nb\n" reads back as "a" +
            // LINE_SEP + "b", with no trailing separator.
            String line = reader.readLine();
            if (line != null) {
                sb.append(line);
                while ((line = reader.readLine()) != null) {
                    sb.append(LINE_SEP).append(line);
                }
            }
            return sb.toString();
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            if (reader != null) {
                try {
                    reader.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return null;
    }


    /**
     * 检测路径是否存在，如果不存在是否创建路径
     *
     * @param path  路径（可能包含文件）
     * @param isCre 不存在时是否创建
     * @return true：存在或创建成功
     */
    public static boolean checkPath(String path, boolean isCre) {
        if (TextUtils.isEmpty(path)) {
            return false;
        }
        boolean isExitOrCre = false;
        File file = new File(path);
        isExitOrCre = file.exists();
        if (!isExitOrCre && isCre) {
            int index = path.lastIndexOf(File.separatorChar);
            int len = path.length() - 1;
            String spath = path, fpath = null;
            if (index < len && index > 0) {
                spath = path.substring(0, index);
                fpath = path;
            }
            File sfile = new File(spath);
            // mkdirs returns false when the directory already exists; when a file part exists,
            // this result is replaced by the createNewFile result.
            isExitOrCre = sfile.mkdirs();
            if (fpath != null) {
                File ffpath = new File(fpath);
                try {
                    isExitOrCre = ffpath.createNewFile();
                } catch (IOException e) {
                }
            }
        }
        return isExitOrCre;
    }

    private static boolean isFileExists(File file) {
        return file != null && file.exists();
    }

    /**
     * 获取sdcard根目录(当sdcard不可用时返回内部存储卡根目录)
     *
     * @param context context
     * @return sdcard根目录
     */
    public static File getRootPath(Context context) {
        if (sdCardIsAvailable()) {
            return Environment.getExternalStorageDirectory();
        } else {
            return context.getFilesDir();
        }
    }

    /**
     * 判断sdcard卡是否可用
     *
     * @return true：sdcard卡可用
     */
    public static boolean sdCardIsAvailable() {
        if (Environment.getExternalStorageState().equals(
                Environment.MEDIA_MOUNTED)) {
            File sd = new File(Environment.getExternalStorageDirectory()
                    .getPath());
            // Mounted but not writable storage counts as unavailable, so getRootPath falls back to
            // getFilesDir.
            return sd.canWrite();
        } else {
            return false;
        }
    }
}
