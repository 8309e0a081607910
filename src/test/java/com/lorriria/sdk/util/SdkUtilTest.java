/*
 * Robolectric tests that run the SDK's file-cache, object-to-map and image-to-Base64 helpers
 * against real files under the application's cache folder. Each test that touches disk gets its
 * own folder from dir, so runs don't see each other's leftovers. The cache test takes one file
 * through missing, refused-empty, written, appended and overwritten states and then stores a user.
 * The image test takes bytes to Base64 and back to disk and checks them byte for byte.
 */
package com.lorriria.sdk.util;

import com.galtevex.kr.gp.Harness;
import com.lorriria.sdk.bean.ModoUserinfo;
import com.lorriria.sdk.contents.ModoUtil;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.nio.file.Files;
import java.util.Base64;
import java.util.Map;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/** The SDK's file and image helpers on real files. */
public class SdkUtilTest extends Harness {

    /**
     * Only builds the path and creates nothing; callers either let the helper under test make
     * folders or call mkdirs themselves. The System.nanoTime() suffix keeps names distinct between
     * calls.
     */
    private static File dir(String name) {
        return new File(RuntimeEnvironment.getApplication().getCacheDir(), name + System.nanoTime());
    }

    @Test
    public void fileCacheWritesIntoNewFoldersAppendsAndReadsBackLines() {
        // Two missing levels, a and b, sit between the fresh folder and the file, so the first
        // successful write must create its parents.
        File file = new File(dir("cache"), "a/b/cache.txt");
        // With false, checkPath reports the missing file as absent and, as the next assertion
        // checks, leaves its folders uncreated.
        assertFalse(FileCacheUtil.checkPath(file.getPath(), false));
        assertFalse(file.getParentFile().exists());
        assertNull(FileCacheUtil.readFile2String(file));
        // Empty content is refused outright: the call fails and no file appears.
        assertFalse(FileCacheUtil.writeFile("", file.getPath(), false));
        assertFalse(file.exists());

        assertTrue(FileCacheUtil.writeFile("one\ntwo\n", file.getPath(), false));
        // true appends, so "three" lands straight after the trailing newline of the first write.
        assertTrue(FileCacheUtil.writeFile("three", file.getPath(), true));
        String sep = System.getProperty("line.separator");
        // Reading joins lines with the platform separator and adds none after the last, so the
        // stored one\ntwo\nthree reads back as three joined lines.
        assertEquals("one" + sep + "two" + sep + "three", FileCacheUtil.readFile2String(file));
        // false overwrites rather than appends, so only "new" is left.
        assertTrue(FileCacheUtil.writeFile("new", file.getPath(), false));
        assertEquals("new", FileCacheUtil.readFile2String(file));
        // Once the file exists, the same check reports it present.
        assertTrue(FileCacheUtil.checkPath(file.getPath(), false));

        // the cached user stays in the app's own files folder
        ModoUserinfo user = new ModoUserinfo();
        user.setToken("cached-token");
        FileCacheUtil.putUserinfo(RuntimeEnvironment.getApplication(), user);
        assertTrue(new File(RuntimeEnvironment.getApplication().getFilesDir(), FileCacheUtil.userCachePath).isFile());
        // Reading the token back proves getUserinfo reads the file putUserinfo wrote.
        assertEquals("cached-token", FileCacheUtil.getUserinfo(RuntimeEnvironment.getApplication()).getToken());
    }

    /**
     * One field of each kind objectToMap must render: a String, a boxed Integer, a primitive long,
     * boolean and double, and a String left null.
     */
    static class Fields {
        String name = "n";
        Integer count = 3;
        long id = 7L;
        boolean on = true;
        double rate = 1.5;
        String none;
    }

    @Test
    public void objectToMapTurnsEveryFieldIntoText() {
        Map<String, String> map = ModoUtil.objectToMap(new Fields());
        assertEquals("n", map.get("name"));
        assertEquals("3", map.get("count"));
        assertEquals("7", map.get("id"));
        assertEquals("true", map.get("on"));
        assertEquals("1.5", map.get("rate"));
        // A null field still gets its key, with the empty string as value; a missing key would
        // give null here.
        assertEquals("", map.get("none"));
    }

    @Test
    public void imageGoesToBase64AndBackByteForByte() throws Exception {
        File folder = dir("img");
        assertTrue(folder.mkdirs());
        // Mixes values with the high bit set, which are negative as Java bytes, with small control
        // values, so any path through text rather than raw bytes would change them.
        byte[] png = {(byte) 0x89, 'P', 'N', 'G', 13, 10, 26, 10, 0, (byte) 0xff, 127, (byte) 0x80};
        byte[] big = new byte[200];
        // Each byte is i * 7 cut to 8 bits; for example, i = 40 gives 280, stored as 24. 200 bytes
        // give 268 Base64 characters, and the MIME decoder accepts line breaks, so the check holds
        // whether or not the output is wrapped.
        for (int i = 0; i < big.length; i++) big[i] = (byte) (i * 7);
        for (byte[] data : new byte[][]{png, big}) {
            // Both files are reused on each pass; Files.write truncates, so the second pass never
            // inherits the first one's content.
            File in = new File(folder, "in.png");
            Files.write(in.toPath(), data);
            String b64 = ImageUtil.imageToBase64(in.getPath());
            assertArrayEquals(data, Base64.getMimeDecoder().decode(b64));
            File out = new File(folder, "out.png");
            assertTrue(ImageUtil.base64ToFile(b64, out.getPath()));
            assertArrayEquals(data, Files.readAllBytes(out.toPath()));
        }
        // An empty path and a path to a missing file both give null rather than throwing.
        assertNull(ImageUtil.imageToBase64(""));
        assertNull(ImageUtil.imageToBase64(new File(folder, "missing.png").getPath()));
        // The no/dir folders never exist, so base64ToFile returns false instead of creating them
        // as writeFile did above.
        assertFalse(ImageUtil.base64ToFile("AAEC", new File(folder, "no/dir/out.png").getPath()));
    }
}
