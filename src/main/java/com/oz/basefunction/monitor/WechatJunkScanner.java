/*
 * Measures WeChat data on external storage in four groups: junk, emoji, cache and sns. Each group
 * is a list of path templates. scan lists the entries directly under MicroMsg once and hands that
 * listing to four methods; each resets its own group, then adds the size and absolute path of
 * every template path that exists. Results stay in fields read by the getters; scan runs on the
 * caller's thread and nothing here synchronizes access.
 */
package com.oz.basefunction.monitor;

import android.os.Environment;
import android.util.Log;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class WechatJunkScanner {

    /**
     * Computed once at class load and used to build every template below.
     */
    private static final String externalRoot = Environment.getExternalStorageDirectory().getAbsolutePath();

    private static WechatJunkScanner instance = new WechatJunkScanner();
    // "ssssss" is replaced by the name of each directory directly under MicroMsg
    private List<String> junkDirs = new ArrayList<String>() {{
        add(externalRoot + "/Tencent/MicroMsg/.tmp");
        add(externalRoot + "/Tencent/MicroMsg/crash");
        add(externalRoot + "/Tencent/MicroMsg/Cache");
        add(externalRoot + "/Tencent/MicroMsg/CDNTemp");
        add(externalRoot + "/Tencent/MicroMsg/CheckResUpdate");
        add(externalRoot + "/Tencent/MicroMsg/diskcache");
        add(externalRoot + "/Tencent/MicroMsg/FailMsgFileCache");
        add(externalRoot + "/Tencent/MicroMsg/handler");
        add(externalRoot + "/Tencent/MicroMsg/locallog");
        add(externalRoot + "/Tencent/MicroMsg/spltrace");
        add(externalRoot + "/Tencent/MicroMsg/sns_ad_landingpages");
        add(externalRoot + "/Tencent/MicroMsg/vusericon");
        add(externalRoot + "/Tencent/MicroMsg/wallet");
        add(externalRoot + "/Tencent/MicroMsg/WebviewCache");
        add(externalRoot + "/Tencent/MicroMsg/xlog");
        // With user folders a1 and b2 this template yields MicroMsg/a1/bizmsg and
        // MicroMsg/b2/bizmsg, each checked separately.
        add(externalRoot + "/Tencent/MicroMsg/ssssss/bizmsg");
        add(externalRoot + "/Tencent/MicroMsg/ssssss/openapi");
        add(externalRoot + "/Tencent/MicroMsg/ssssss/favorite");
        add(externalRoot + "/Tencent/MicroMsg/ssssss/avatar");

    }};
    private List<String> emojiDirs = new ArrayList<String>() {{
        add(externalRoot + "/Tencent/MicroMsg/ssssss/emoji");
    }};
    private List<String> cacheDirs = new ArrayList<String>() {{
        add(externalRoot + "/Tencent/MicroMsg/ssssss/brandicon");
        add(externalRoot + "/Tencent/MicroMsg/ssssss/image");
        // No placeholder here, so this path is checked once as it stands.
        add(externalRoot + "/Tencent/MicroMsg/wxacache");
    }};

    private List<String> snsDirs = new ArrayList<String>() {{
        add(externalRoot + "/Tencent/MicroMsg/ssssss/sns");
    }};

    /**
     * Each pair holds the last scan's results; each scan method zeroes and clears its own pair
     * first, so repeated scans don't add up.
     */
    private long junkSize = 0L;
    private List<String> junkPaths = new ArrayList<>();
    private long emojiSize = 0L;
    private List<String> emojiPaths = new ArrayList<>();
    private long cacheSize = 0L;
    private List<String> cachePaths = new ArrayList<>();
    private long snsSize = 0L;
    private List<String> snsPaths = new ArrayList<>();

    private WechatJunkScanner() {
    }

    public static WechatJunkScanner getInstance() {
        return instance;
    }

    public long getJunkSize() {
        return junkSize;
    }

    public List<String> getJunkPaths() {
        // Returns the live list, which the next scan clears and refills in place.
        return junkPaths;
    }

    public long getEmojiSize() {
        return emojiSize;
    }

    public List<String> getEmojiPaths() {
        return emojiPaths;
    }

    public long getCacheSize() {
        return cacheSize;
    }

    public List<String> getCachePaths() {
        return cachePaths;
    }

    public long getSnsSize() {
        return snsSize;
    }

    public List<String> getSnsPaths() {
        return snsPaths;
    }

    /**
     * Sum of the four group totals as they currently stand in the fields.
     */
    public long getTotalSize() {
        return junkSize + emojiSize + cacheSize + snsSize;
    }

    public void scan(final ScanListener listener) {

        final String wechatRoot = Environment.getExternalStorageDirectory().getAbsolutePath() + "/Tencent/MicroMsg";
        File wechatDir = new File(wechatRoot);
        // Without a MicroMsg directory the method returns early and every total keeps its previous
        // value, zero before any scan.
        if (!wechatDir.exists()) {
            Log.e("WechatScanService", "startScan: no wechat dir");
            return;
        }

        //获取MicroMsg下的直接文件夹
        File[] listFiles = wechatDir.listFiles();
        // A null listing (I/O error) or an empty folder also returns early and leaves prior
        // results as they were.
        if (listFiles == null || listFiles.length <= 0) {
            Log.e("WechatScanService", "startScan: no wechat sub dir");
            return;
        }
        // The same listing serves all four groups, so MicroMsg is read once per scan.
        scanJunk(wechatDir, listFiles);
        scanEmoji(wechatDir, listFiles);
        scanCache(wechatDir, listFiles);
        scanSns(wechatDir, listFiles);
    }

    private void scanJunk(File wechatDir, File[] listFiles) {
        //检查垃圾文件
        junkSize = 0;
        junkPaths.clear();
        for (String key : junkDirs) {
            // Placeholder templates are expanded per subdirectory and then skipped by continue, so
            // the raw template path is never checked itself.
            if (key.contains("ssssss")) {
                for (File userDir : listFiles) {
                    // Plain files under MicroMsg are ignored; only directories supply a name for
                    // the placeholder.
                    if (userDir.isDirectory()) {
                        String userPath = key.replace("ssssss", userDir.getName());
                        File file = new File(userPath);
                        // Only existing paths count; the size comes from FileSizeUtil.getFileSize
                        // applied to that path.
                        if (file.exists()) {
                            junkSize += com.oz.util.FileSizeUtil.getFileSize(file);
                            junkPaths.add(file.getAbsolutePath());
                        }
                    }
                }
                continue;
            }
            File file = new File(key);
            if (file.exists()) {
                junkSize += com.oz.util.FileSizeUtil.getFileSize(file);
                junkPaths.add(file.getAbsolutePath());
            }
        }
        Log.d("WechatScanService", "checkJunkFile: size: " + junkSize + ", files: " + junkPaths);
    }

    /**
     * Same walk as scanJunk applied to emojiDirs; with user folders a1 and b2 it can add at most
     * two paths.
     */
    private void scanEmoji(File wechatDir, File[] listFiles) {
        //检查emoji文件
        emojiSize = 0;
        emojiPaths.clear();
        for (String key : emojiDirs) {
            if (key.contains("ssssss")) {
                for (File userDir : listFiles) {
                    if (userDir.isDirectory()) {
                        String userPath = key.replace("ssssss", userDir.getName());
                        File file = new File(userPath);
                        if (file.exists()) {
                            emojiSize += com.oz.util.FileSizeUtil.getFileSize(file);
                            emojiPaths.add(file.getAbsolutePath());
                        }
                    }
                }
                continue;
            }
            File file = new File(key);
            if (file.exists()) {
                emojiSize += com.oz.util.FileSizeUtil.getFileSize(file);
                emojiPaths.add(file.getAbsolutePath());
            }
        }
        Log.d("WechatScanService", "checkEmojiFile: size: " + emojiSize + ", files: " + emojiPaths);
    }

    /**
     * Same walk over cacheDirs: the two placeholder templates expand per user folder and wxacache
     * is checked once, so three user folders give at most seven paths.
     */
    private void scanCache(File wechatDir, File[] listFiles) {
        //检查外存储中缓存
        cacheSize = 0;
        cachePaths.clear();
        for (String key : cacheDirs) {
            if (key.contains("ssssss")) {
                for (File userDir : listFiles) {
                    if (userDir.isDirectory()) {
                        String userPath = key.replace("ssssss", userDir.getName());
                        File file = new File(userPath);
                        if (file.exists()) {
                            cacheSize += com.oz.util.FileSizeUtil.getFileSize(file);
                            cachePaths.add(file.getAbsolutePath());
                        }
                    }
                }
                continue;
            }
            File file = new File(key);
            if (file.exists()) {
                cacheSize += com.oz.util.FileSizeUtil.getFileSize(file);
                cachePaths.add(file.getAbsolutePath());
            }
        }
        Log.d("WechatScanService", "checkCacheFile: size: " + cacheSize + ", files: " + cachePaths);
    }

    /**
     * Same walk over snsDirs, filling snsSize and snsPaths.
     */
    private void scanSns(File wechatDir, File[] listFiles) {
        //检查朋友圈文件
        snsSize = 0;
        snsPaths.clear();
        for (String key : snsDirs) {
            if (key.contains("ssssss")) {
                for (File userDir : listFiles) {
                    if (userDir.isDirectory()) {
                        String userPath = key.replace("ssssss", userDir.getName());
                        File file = new File(userPath);
                        if (file.exists()) {
                            snsSize += com.oz.util.FileSizeUtil.getFileSize(file);
                            snsPaths.add(file.getAbsolutePath());
                        }
                    }
                }
                continue;
            }
            File file = new File(key);
            if (file.exists()) {
                snsSize += com.oz.util.FileSizeUtil.getFileSize(file);
                snsPaths.add(file.getAbsolutePath());
            }
        }
        Log.d("WechatScanService", "checkSnsFile: size: " + snsSize + ", files: " + snsPaths);
    }

    public interface ScanListener {

    }
}
