/*
 * Loads one configuration payload per request and keeps it current. If a request names an asset,
 * that file's text goes to the request's sink once and nothing more happens. Otherwise the cached
 * data file is read on a worker thread. On a hit, the cached data goes to the sink and a refresh
 * is queued 5 s later. On a miss, a network fetch starts and the task is queued at once. Fetched
 * JSON with code 1 is saved as data.bak and renamed to data on success. ConfigRefresher ticks call
 * refresh for due tasks, and load must run first because it stores the context.
 */
package com.qb.config;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.AssetManager;
import android.os.Handler;
import android.os.Looper;
import android.os.PowerManager;
import android.text.TextUtils;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.util.HashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

import org.json.JSONException;
import org.json.JSONObject;

public class ConfigLoader {

    private static File configDir;
    private static ExecutorService executor;

    static {
        new HashMap<>();
        // With a core size of zero and an unbounded queue, tasks wait behind one worker thread
        // that is created on demand and ends after 60 s idle. The maximum of three is reached only
        // if the queue refuses a task.
        executor = new ThreadPoolExecutor(0, 3, 60L, TimeUnit.SECONDS, new LinkedBlockingQueue<Runnable>(), new NamedThreadFactory());
        new Handler(Looper.getMainLooper());
    }

    /**
     * Set once, by the first load; getSubDir, isScreenOn and network sends all need it.
     */
    @SuppressLint("StaticFieldLeak")
    private Context context;

    /**
     * 读取本地文件
     */
    private ConfigResult readConfigFile(File dataFile) {
        // Returns null after logging on any failure: a missing file, a read error or malformed
        // JSON. readFileAsync treats null as a cache miss.
        ConfigResult configResult = null;
        InputStream inputStream = null;
        try {
            inputStream = new FileInputStream(dataFile);

            byte[] bytes = StreamUtil.readBytes(inputStream);
            configResult = parseResponse(bytes);

        } catch (Exception e) {
            Log.error("Cannot read file(%s) exception(%s)", dataFile.getAbsolutePath(), e.getMessage());
        } finally {
            IoUtil.close(inputStream);
        }

        return configResult;
    }

    /**
     * Throws JSONException unless the bytes form a JSON object. A missing msg or requestId becomes
     * "" and a missing code becomes 0, which the network path rejects because only 1 counts as
     * success.
     */
    private ConfigResult parseResponse(byte[] bytes) throws JSONException {
        JSONObject jsonObject = new JSONObject(new String(bytes));

        ConfigResult result = new ConfigResult();
        result.setMessage(jsonObject.optString("msg", ""));
        result.setRequestId(jsonObject.optString("requestId", ""));
        result.setCode(jsonObject.optInt("code"));

        // The data object is stored re-serialized as a string; an absent or non-object data field
        // gives "".
        JSONObject dataJsonObject = jsonObject.optJSONObject("data");
        if (null != dataJsonObject) {
            result.setData(dataJsonObject.toString());
        } else {
            result.setData("");
        }
        return result;
    }

    /**
     * Returns null when the send throws IOException; fetchFromNetwork then reports failure.
     */
    private HttpResponse sendRequest(ConfigRequest request) {
        HttpResponse response = null;
        try {
            response = NetworkClient.send(context, request.getKey(), request.getBody(), request.getUrl(),
                    request.getAppId(), request.isFastRefresh(), RequestOptions.defaults);
        } catch (IOException e) {
            Log.error("Cannot read network(%s) exception(%s)", request.getKey(), e.getMessage());
        }
        return response;
    }

    /**
     * Holder class: the instance is built on the first getInstance call, and class initialization
     * makes that thread-safe.
     */
    private static final class InstanceHolder {
        private static final ConfigLoader instance = new ConfigLoader();
    }

    public static ConfigLoader getInstance() {
        return InstanceHolder.instance;
    }

    /**
     * Only the first context is kept and the refresher is started only once; later calls change
     * nothing.
     */
    private void initialize(Context context) {
        if (null == this.context) {
            this.context = context;
            ConfigRefresher.getInstance().start();
        }
    }

    private void loadFromAssets(Context context, String assetPath, ConfigRequest request) {
        InputStream is = null;
        AssetManager assetManager = context.getAssets();
        try {
            is = assetManager.open(assetPath);
            byte[] bytes = StreamUtil.readBytes(is);
            // The whole asset text reaches the sink unparsed, while the cache and network paths
            // pass only the data field. On IOException the sink is never called and no refresh
            // task exists.
            request.getSink().apply(new String(bytes));
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            IoUtil.close(is);
        }
    }

    private void loadFromCache(ConfigRequest request, Callback callback) {
        // Calling getSubDir creates the key directory as a side effect. A miss is reported on the
        // caller's thread, a hit later on a worker thread.
        File dataFile = new File(getSubDir(request.getKey()), "data");
        if (dataFile.exists()) {
            readFileAsync(dataFile, callback);
        } else {
            callback.onFailure();
        }
    }

    /**
     * Outcomes: 200 with code 1 gives the parsed result and saves a backup. 304 reuses the task's
     * previous response. Any other status logs the body and fails, and a null response also fails.
     */
    private void fetchFromNetwork(final RefreshTask task, final Callback callback) {
        executor.execute(new Runnable() {
            @Override
            public void run() {
                ConfigRequest request = task.request;
                ConfigResult configResult = task.response;

                ConfigResult result = null;
                HttpResponse response = sendRequest(request);
                if (response != null) {
                    Log.info("Response read network code(%s)", response.getCode());
                    if (response.getCode() == HttpURLConnection.HTTP_OK) {
                        InputStream inputStream = null;
                        try {
                            inputStream = response.getBody();
                            byte[] bytes = StreamUtil.readBytes(inputStream);

                            result = parseResponse(bytes);
                            // A code other than 1 ends the run here without invoking either
                            // callback method, so the attempt isn't counted.
                            if (result.getCode() != 1) {
                                Log.error("Response failure(%d-%s)",result.getCode(),result.getMessage());
                                return;
                            }
                            // Saved before the callback so that promoteBackup in onSuccess finds
                            // the new file.
                            saveBackup(request.getKey(), bytes);
                        } catch (Exception e) {
                            Log.error("Cannot read network(%s) exception(%s)", request.getKey(), e.getMessage());
                        } finally {
                            IoUtil.close(inputStream);
                        }
                    } else if (response.getCode() == HttpURLConnection.HTTP_NOT_MODIFIED) {
                        // For a task whose cache read missed, response is still null, so a 304
                        // here leads to onFailure.
                        result = configResult;
                    } else {
                        InputStream inputStream = null;
                        try {
                            inputStream = response.getBody();

                            Log.info("Response read network failure android.content(%s)", StreamUtil.readText(inputStream));
                        } catch (Exception e) {
                            Log.error("Cannot read network(%s) exception(%s)", request.getKey(), e.getMessage());
                        } finally {
                            IoUtil.close(inputStream);
                        }
                    }
                }

                if (null == result) {
                    callback.onFailure();
                } else {
                    callback.onSuccess(result);
                }
            }
        });
    }

    /**
     * Reads on the executor, so the callback runs on a worker thread, never the caller's.
     */
    private void readFileAsync(final File file, final Callback callback) {
        executor.execute(new Runnable() {
            @Override
            public void run() {
                final ConfigResult configResult = readConfigFile(file);
                if (null != configResult) {
                    callback.onSuccess(configResult);
                } else {
                    callback.onFailure();
                }
            }
        });
    }

    private void saveBackup(String key, byte[] bytes) {
        // Overwrites any earlier data.bak; a failed write deletes it, so promoteBackup cannot put a
        // partial file over "data", which stays untouched until promoteBackup renames the backup.
        File bakFile = new File(getSubDir(key), "data.bak");
        if (bakFile.exists()) {
            if (!bakFile.delete()) {
                Log.warn("Bak File(%s) delete error ",bakFile.getAbsolutePath());
            }
        }

        // write the backup file
        FileOutputStream fos = null;
        try {
            fos = new FileOutputStream(bakFile);
            fos.write(bytes);
            fos.flush();
        } catch (Exception e) {
            IoUtil.close(fos);
            if (!bakFile.delete()) {
                Log.warn("Bak File(%s) delete error ",bakFile.getAbsolutePath());
            }
        } finally {
            IoUtil.close(fos);
        }
    }

    /**
     * Returns false when no backup exists, as after a 304 that saved nothing new, or when the
     * rename fails.
     */
    private boolean promoteBackup(String key) {
        File bakFile = new File(getSubDir(key), "data.bak");
        if (bakFile.exists()) {
            return bakFile.renameTo(new File(getSubDir(key), "data"));
        }
        return false;
    }

    /**
     * successes and attempts are counters for logging. A failure only bumps attempts and leaves
     * nextRunMs unchanged, so the task is due again on the next tick.
     */
    private void requestFromNetwork(final RefreshTask task) {
        Log.info("Request Config From Network [%d/%d]",task.successes,task.attempts);
        fetchFromNetwork(task, new Callback() {
            @Override
            public void onFailure() {
                Log.info(".");
                task.attempts++;
            }

            @Override
            public void onSuccess(ConfigResult result) {
                Log.info(".");
                task.attempts++;
                task.successes++;

                // Each task refreshes at its own request's rate.
                task.nextRunMs = System.currentTimeMillis() + (task.request.isFastRefresh() ? 30 * 1000 : 10 * 60 * 1000);
                task.response = result;

                // The result is ignored: after a 304 there is nothing to promote and data keeps
                // its earlier content.
                promoteBackup(task.request.getKey());

                // notify listener
                task.request.getSink().apply(result.getData());
            }
        });
    }

    /**
     * Used on a cache miss. The fetch is asynchronous, so the task is in the refresher's list
     * before its first result arrives.
     */
    private void scheduleRetry(final RefreshTask task) {
        Log.info(".");
        requestFromNetwork(task);
        ConfigRefresher.getInstance().enqueue(task);
    }

    /**
     * Runs on the worker thread that read the cache. For example, a hit at time t sets the next
     * run to t+5000 ms, which the first 10 s tick after that picks up.
     */
    private void scheduleRefresh(final RefreshTask task) {
        Log.info(".");
        task.request.getSink().apply(task.response.getData());

        task.nextRunMs = System.currentTimeMillis() + 5000;
        ConfigRefresher.getInstance().enqueue(task);
    }

    /**
     * A null key returns the root folder f-cfg-1 under the app cache directory. Failed mkdir calls
     * are only logged, so later file writes can fail instead.
     */
    public File getSubDir(String key) {
        if (null == configDir) {
            configDir = new File(context.getCacheDir(), "f-cfg-1");
            if (!configDir.exists()) {
                if (!configDir.mkdir()) {
                    Log.warn("Dir(%s) mkdir error ",configDir.getAbsolutePath());
                }
            }
        }
        if (key == null) {
            return configDir;
        }
        // The key is used as the directory name as it stands; each key's folder holds data and
        // data.bak.
        File subDir = new File(configDir, key);
        if (!subDir.exists()) {
            if (!subDir.mkdir()) {
                Log.warn("Dir(%s) mkdir error ",subDir.getAbsolutePath());
            }
        }
        return subDir;
    }

    private long refreshIntervalMs = 10 * 60 * 1000;

    /**
     * An asset path takes precedence and returns before any cache, network or refresh work.
     */
    public void load(final Context context, final ConfigRequest request) {
        initialize(context);

        // interval
        refreshIntervalMs = request.isFastRefresh() ? 30 * 1000 : 10 * 60 * 1000;

        // 0. load from assets
        String assetPath = request.getAssetPath();
        if (!TextUtils.isEmpty(assetPath)) {
            loadFromAssets(context, assetPath, request);
            return;
        }

        // The elapsed time logged below covers only the synchronous part, because the cache read
        // finishes later on a worker thread.
        final long startMs = System.currentTimeMillis();
        final RefreshTask task = RefreshTask.create(request);

        // 1. load from cache
        loadFromCache(request, new Callback() {
            @Override
            public void onFailure() {
                scheduleRetry(task);
            }

            @Override
            public void onSuccess(ConfigResult result) {
                task.response = result;
                scheduleRefresh(task);
            }
        });

        if (Diagnostics.enabled) {
            Diagnostics.logger.log("(+%-4d) [%2d] %s", System.currentTimeMillis() - startMs, Thread.currentThread().getId(), "exec finish.");
        }
    }

    public boolean isScreenOn() {
        PowerManager powerManager = (PowerManager) context.getSystemService(Context.POWER_SERVICE);
        return powerManager.isScreenOn();
    }

    public void refresh(RefreshTask task) {
        Log.info(".");
        requestFromNetwork(task);
    }

    public interface Callback {

        void onFailure();

        void onSuccess(ConfigResult result);
    }

    /**
     * Threads are forced to non-daemon and normal priority, whatever the creating thread's
     * settings.
     */
    private static class NamedThreadFactory implements ThreadFactory {
        private final AtomicInteger threadCount = new AtomicInteger(1);

        @Override
        public Thread newThread(Runnable r) {
            // Names run config-thread-1, config-thread-2 and so on, from a counter shared by this
            // factory.
            Thread newThread = new Thread(r, "config-thread-" + threadCount.getAndIncrement());

            if (newThread.isDaemon()) {
                newThread.setDaemon(false);
            }

            if (newThread.getPriority() != Thread.NORM_PRIORITY) {
                newThread.setPriority(Thread.NORM_PRIORITY);
            }

            return newThread;
        }
    }

    private ConfigLoader(){}
}
