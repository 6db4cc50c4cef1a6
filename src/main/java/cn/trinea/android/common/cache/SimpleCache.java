package cn.trinea.android.common.cache;

import android.content.Context;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;

/**
 * A small string cache kept as one file per key in the app's cache folder.
 */
public class SimpleCache {

    private static final String CACHE_DIR = "simple_cache";

    private final File dir;

    private SimpleCache(File dir) {
        this.dir = dir;
    }

    public static SimpleCache get(Context context) {
        File dir = new File(context.getCacheDir(), CACHE_DIR);
        // The result is not checked. A folder that already exists is left as it is.
        dir.mkdirs();
        return new SimpleCache(dir);
    }

    /**
     * The key is used as the file name, so it must not contain a path separator.
     */
    public void put(String key, String value) {
        // This overwrites any earlier value for the key. An IOException is swallowed, so put gives
        // no sign that the write failed.
        try (FileOutputStream out = new FileOutputStream(new File(dir, key))) {
            out.write(value.getBytes(StandardCharsets.UTF_8));
        } catch (IOException e) {
        }
    }

    /**
     * @return the cached value, or null when nothing is stored under the key
     */
    public String getAsString(String key) {
        File file = new File(dir, key);
        if (!file.exists()) {
            return null;
        }
        byte[] data = new byte[(int) file.length()];
        try (FileInputStream in = new FileInputStream(file)) {
            int read = 0;
            // A single read may return fewer bytes than asked for, so the loop keeps reading until
            // the buffer is full.
            while (read < data.length) {
                int n = in.read(data, read, data.length - read);
                // The file ended early, so the bytes read so far are decoded.
                if (n < 0) {
                    break;
                }
                read += n;
            }
            return new String(data, 0, read, StandardCharsets.UTF_8);
        } catch (IOException e) {
            // A read error is reported the same way as a missing key.
            return null;
        }
    }
}
