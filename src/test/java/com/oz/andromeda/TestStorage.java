package com.oz.andromeda;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.oz.util.FileSizeUtil;

import org.robolectric.shadows.ShadowEnvironment;

import java.io.File;
import java.io.RandomAccessFile;
import java.lang.reflect.Field;
import java.time.Duration;
import java.util.concurrent.Callable;

/** Lays out files on the external storage the scanners read. */
public class TestStorage {

    // The scanners fix their root when first loaded (once per test run): point Environment there, emptied.
    public static File root(Class<?> scanner, String field, String suffix) throws Exception {
        Field f = scanner.getDeclaredField(field);
        f.setAccessible(true);
        String path = (String) f.get(null);
        File root = new File(path.substring(0, path.length() - suffix.length()));
        FileSizeUtil.delete(root);
        root.mkdirs();
        ShadowEnvironment.setExternalStorageDirectory(root.toPath());
        return root;
    }

    public static final long MB = 1024 * 1024;

    // WeChat's tree with two user folders: junk 4 MB, emoji 3 MB, cache 5 MB, sns 11 MB
    public static File wechat() throws Exception {
        File root = root(com.oz.basefunction.monitor.WechatJunkScanner.class, "externalRoot", "");
        file(root, "Tencent/MicroMsg/Cache/c.log", MB);
        file(root, "Tencent/MicroMsg/user1/avatar/a", 2 * MB);
        file(root, "Tencent/MicroMsg/user2/bizmsg/b", MB);
        file(root, "Tencent/MicroMsg/user1/emoji/e", 3 * MB);
        file(root, "Tencent/MicroMsg/user1/image/i", 4 * MB);
        file(root, "Tencent/MicroMsg/wxacache/w", MB);
        file(root, "Tencent/MicroMsg/user1/sns/s", 5 * MB);
        file(root, "Tencent/MicroMsg/user2/sns/s", 6 * MB);
        return root;
    }

    public static File file(File root, String path, long size) throws Exception {
        File file = new File(root, path);
        file.getParentFile().mkdirs();
        try (RandomAccessFile out = new RandomAccessFile(file, "rw")) {
            out.setLength(size);
        }
        return file;
    }

    // Idles the main looper until done (work on other threads), 10 s at most.
    public static void waitFor(Callable<Boolean> done) throws Exception {
        for (int i = 0; i < 200 && !done.call(); i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    }

}
