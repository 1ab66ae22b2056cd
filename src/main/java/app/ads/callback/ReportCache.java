/*
 * Persists report payloads as files in an app-private directory and replays them later as HTTP
 * requests, deleting each file once its request gets a 2xx answer. writeToCache hands the payload
 * to a cached thread pool, which writes it under a name built from a prefix, the payload's hash
 * and the current time. scheduleUpload starts a one-shot scheduler that runs UploadTask after one
 * second. The task reads matching files through loadEntries, parses each as JSON, takes the URL
 * and method out of it and sends a GET or a POST. The shared lastAttemptTime, started and
 * scheduler fields keep passes one at a time and at least 15 seconds apart.
 */
package app.ads.callback;

import android.content.Context;
import android.text.TextUtils;

import com.tornerel.tax.log.LogUtil;

import java.io.File;
import java.io.FilenameFilter;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

import org.json.JSONException;
import org.json.JSONObject;

import app.crypto.ByteCipher;
import ads.network.request.HttpHelper;
import ads.network.request.HttpHelper.ResultCallback;
import app.util.CommonUtils;
import app.util.FileUtils;

import static app.crypto.ByteCipher.decode;

/**
 * Keeps report requests as files and resends them later.
 */
public class ReportCache {

    /**
     * Lazily created singleton; volatile so the double-checked lock in getInstance publishes a
     * fully built object to other threads.
     */
    public static volatile ReportCache instance;
    public Context context;

    /**
     * Set when an UploadTask begins a pass; scheduleUpload refuses to start a new pass within 15
     * seconds of it.
     */
    public long lastAttemptTime;
    /**
     * True while an UploadTask pass runs; the task's finally block resets it.
     */
    public boolean started;

    /**
     * Non-null from scheduleUpload until the task's finally clears it, so a second call in that
     * window returns without scheduling.
     */
    public ScheduledExecutorService scheduler;
    public final String cacheDirName = decode(new byte[]{}, new byte[]{});
    public final String filePrefix = decode(new byte[]{}, new byte[]{});
    public File cacheDir;
    public ExecutorService executor;


    /**
     * The outer null check avoids locking once the instance exists, and the inner one stops two
     * threads that both saw null from building two caches. Only the first caller's context is
     * kept; contexts passed later are ignored.
     */
    public static ReportCache getInstance(Context context) {
        if (instance == null) {
            synchronized (ReportCache.class) {
                if (instance == null) {
                    instance = new ReportCache(context);
                }
            }
        }
        return instance;
    }


    /**
     * The directory path is built from the context at once, so the context must be non-null here.
     */
    public ReportCache(Context context) {
        // result is not used
        decode(new byte[]{}, new byte[]{});
        this.context = context;
        this.cacheDir = new File(getCacheDirPath());
        if (!this.cacheDir.exists()) {
            this.cacheDir.mkdirs();
        }
        // File writes and deletes run on this pool, off the caller's thread, reusing idle threads.
        this.executor = Executors.newCachedThreadPool();
    }

    public final String getCacheDirPath() {
        return context.getFilesDir().getAbsolutePath() + File.separator + this.cacheDirName;
    }

    /**
     * The name is filePrefix, then the hashCode of the string passed as path, then a fixed
     * separator, then the current millis. For example, hash 12345 at time 5000 gives the prefix,
     * "12345", the separator and "5000". Equal payloads share a hash, so the timestamp keeps
     * repeated writes in separate files.
     */
    public static String buildFileName(ReportCache cache, String path) {
        return cache.filePrefix + path.hashCode() + ByteCipher.cipher.decrypt(new byte[]{28}, new byte[]{67, 88}) + System.currentTimeMillis();
    }


    /**
     * One cached request: the file name, used later to delete it, and the file's raw text.
     */
    public static class CacheEntry {
        public String fileName;
        public String content;
    }

    /**
     * Removes the file of an entry that has been sent.
     */
    public static class UploadedEntryTask implements Runnable {
        public final ReportCache cache;
        public final CacheEntry entry;

        public UploadedEntryTask(ReportCache cache, CacheEntry entry) {
            this.cache = cache;
            this.entry = entry;
        }

        @Override
        public void run() {
            // The result of delete is ignored; a file that stays on disk is loaded and sent again
            // on a later pass.
            new File(cache.cacheDir, entry.fileName).delete();
        }
    }


    /**
     * Lists files whose names start with a fixed prefix and returns name/content pairs. Files
     * whose text reads as empty are left out of the list but stay on disk.
     */
    public List<CacheEntry> loadEntries() {
        FilenameFilter filter = new FilenameFilter() {
            @Override
            public boolean accept(File dir, String filename) {
                // Only names with this prefix are loaded; other files in the directory are
                // ignored.
                if (filename.startsWith(ByteCipher.cipher.decrypt(new byte[]{94, -110, 95, -127, 95, -128, 82, -84, 94, -127, 75, -112, 65, -84}, new byte[]{42, -13}))) {
                    return true;
                }
                return false;
            }
        };
        File[] files = cacheDir.listFiles(filter);
        final List<CacheEntry> entries = new ArrayList<>();
        for (File file : files) {
            String content = FileUtils.readFile(file);
            if (!TextUtils.isEmpty(content)) {
                CacheEntry entry = new CacheEntry();
                entry.fileName = file.getName();
                entry.content = content;
                entries.add(entry);
            }
        }
        return entries;
    }


    /**
     * A null or empty payload returns before anything is queued. The write runs on executor, so
     * the file may not exist yet when this method returns.
     */
    public void writeToCache(final String data) {
        if (TextUtils.isEmpty(data)) {
            return;
        }
        Runnable task = new Runnable() {
            @Override
            public void run() {
                try {
                    // The name is built inside the task, so its timestamp is when the write runs,
                    // not when it was queued.
                    final String fileName = buildFileName(ReportCache.this, data);
                    LogUtil.iv(ByteCipher.cipher.decrypt(new byte[]{-45, -63, -46, -46, -46, -45, -33, -115, -43, -59, -53, -59, -58, -45, -62,}, new byte[]{-89, -96}), ByteCipher.cipher.decrypt(new byte[]{-28, 117, -11, 61, -10, 116, -4, 120, -2, 124, -3, 120, -80, 116, -29, 61,}, new byte[]{-112, 29}) + fileName);
                    FileUtils.writeFile(data, cacheDir, fileName, false);
                } catch (Exception e) {
                    e.printStackTrace();
                } catch (Error e) {
                    e.printStackTrace();
                }
            }
        };
        executor.execute(task);
    }



    /**
     * Schedules at most one pass: it returns while a pass runs, within 15 seconds of the last pass
     * start, or while a scheduler is still set. Example: a pass began at 100000 ms and a call
     * comes at 110000 ms; 10000 < 15000, so nothing is scheduled.
     */
    public void scheduleUpload() {
        if (!started) {
            if (System.currentTimeMillis() - lastAttemptTime < 15 * 1000L) {
                return;
            }
            if (scheduler != null) {
                return;
            }
            // A new single-thread scheduler is made for each pass and runs the task once after one
            // second.
            scheduler = Executors.newSingleThreadScheduledExecutor();
            scheduler.schedule(new UploadTask(context), 1, TimeUnit.SECONDS);
        }
    }

    public class UploadTask implements Runnable {
        /**
         * Held weakly so a pending task does not keep the context alive; if it has been collected,
         * the pass sends nothing.
         */
        public WeakReference<Context> contextRef;

        public UploadTask(Context context) {
            contextRef = new WeakReference<>(context);
        }

        @Override
        public void run() {
            try {
                if (!started) {
                    // Recorded before the context check, so even a pass that finds no context
                    // delays the next one by 15 seconds.
                    lastAttemptTime = System.currentTimeMillis();
                    final Context context = contextRef != null ? contextRef.get() : null;
                    if (context != null) {
                        started = true;
                        try {
                            // Without a network the pass returns early; the finally block still
                            // resets state, and the files stay for a later pass.
                            if (!CommonUtils.isNetworkConnected(context)) {
                                LogUtil.iv(decode(new byte[]{}, new byte[]{}), decode(new byte[]{}, new byte[]{}));
                                return;
                            }
                            List<CacheEntry> entries = getInstance(context).loadEntries();
                            if (!entries.isEmpty()) {
                                for (final CacheEntry entry : entries) {
                                    if (entry == null) continue;
                                    // Entries missing content or a file name are skipped.
                                    if (TextUtils.isEmpty(entry.content) || TextUtils.isEmpty(entry.fileName)) {
                                        continue;
                                    }
                                    LogUtil.iv(decode(new byte[]{}, new byte[]{}), entry.content + decode(new byte[]{}, new byte[]{}) + entry.fileName);

                                    JSONObject jsonObject;
                                    try {
                                        // Content that does not parse as JSON is skipped, and its
                                        // file is kept on disk.
                                        jsonObject = new JSONObject(entry.content);
                                    } catch (JSONException e) {
                                        continue;
                                    }
                                    // The URL and method travel inside the stored payload; both
                                    // fields are removed so they are not sent in the POST body.
                                    String url = jsonObject.optString(decode(new byte[]{}, new byte[]{}));
                                    String method = jsonObject.optString(decode(new byte[]{}, new byte[]{}));
                                    jsonObject.remove(decode(new byte[]{}, new byte[]{}));
                                    jsonObject.remove(decode(new byte[]{}, new byte[]{}));
                                    // The method is compared with two fixed strings; any other
                                    // value sends nothing and leaves the file in place.
                                    if (decode(new byte[]{}, new byte[]{}).equals(method)) {
                                        ResultCallback callback = new ResultCallback() {
                                            @Override
                                            public void onResult(int code, String err, String result) {
                                                LogUtil.iv(ByteCipher.cipher.decrypt(new byte[]{-115, -73, -116, -92, -116, -91, -127, -5, -117, -77, -107, -77, -104, -91, -100,}, new byte[]{-7, -42}), ByteCipher.cipher.decrypt(new byte[]{43, 80, 54, 81, 120, 86, 57, 86, 48, 80, 120, 71, 61, 70, 45, 89, 44, 21, 59, 90, 60, 80, 120, 15, 120, 110,}, new byte[]{88, 53}) + code + ByteCipher.cipher.decrypt(new byte[]{38, -6, 91, -69, 8, -79, 91, -20, 91,}, new byte[]{123, -42}) + err + ByteCipher.cipher.decrypt(new byte[]{115, 7, 115, 94, 33, 71, 115, 17, 115,}, new byte[]{83, 43}) + entry.content);
                                                // Only 2xx codes delete the file: 200 and 299 delete
                                                // it, while 199 or 300 keep it for a retry.
                                                if (code < 200 || code >= 300) {
                                                    return;
                                                }
                                                ReportCache cache = getInstance(context);
                                                cache.executor.execute(new UploadedEntryTask(cache, entry));
                                            }
                                        };
                                        // The outcome arrives only through the callback; the loop
                                        // moves on to the next entry without waiting.
                                        HttpHelper.get(url, 2, null, callback);
                                    } else if (decode(new byte[]{}, new byte[]{}).equals(method)) {
                                        ResultCallback callback = new ResultCallback() {
                                            @Override
                                            public void onResult(int code, String err, String result) {
                                                LogUtil.iv(ByteCipher.cipher.decrypt(new byte[]{-40, -48, -39, -61, -39, -62, -44, -100, -34, -44, -64, -44, -51, -62, -55,}, new byte[]{-84, -79}), ByteCipher.cipher.decrypt(new byte[]{87, 66, 74, 67, 4, 68, 69, 68, 76, 66, 4, 85, 65, 84, 81, 75, 80, 7, 71, 72, 64, 66, 4, 29, 4, 124,}, new byte[]{36, 39}) + code + ByteCipher.cipher.decrypt(new byte[]{3, -19, 126, -84, 45, -90, 126, -5, 126,}, new byte[]{94, -63}) + err + ByteCipher.cipher.decrypt(new byte[]{-38, -127, -38, -40, -120, -63, -38, -105, -38,}, new byte[]{-6, -83}) + entry.content);
                                                if (code < 200 || code >= 300) {
                                                    return;
                                                }
                                                ReportCache cache = getInstance(context);
                                                cache.executor.execute(new UploadedEntryTask(cache, entry));
                                            }
                                        };
                                        // The POST body is the stored object without its URL and
                                        // method fields.
                                        HttpHelper.post(url, 2, null, jsonObject.toString(), callback);
                                    }
                                }
                            } else {
                                LogUtil.iv(decode(new byte[]{}, new byte[]{}), decode(new byte[]{}, new byte[]{}));
                                return;
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        } catch (Error e) {
                            e.printStackTrace();
                        }
                    }
                }
            } finally {
                // The finally block runs on every exit, including the early returns. It clears
                // started, shuts down this pass's scheduler and nulls the field so scheduleUpload
                // can create a new one. Shutting down from inside its own task still lets this run
                // finish.
                started = false;
                scheduler.shutdown();
                scheduler = null;
            }
        }
    }
}
