/*
 * Installs a hot update in the background and keeps a foreground service running while it works.
 * The update is downloaded, unpacked beside the target, joined by the target's files it lacks, and
 * then swapped into place. Progress lives in three static fields under the class lock: setProgress
 * writes them at each step and getProgress returns a JSON snapshot for another thread to poll. The
 * phases run download, extract, retain, then done or failed.
 */
package cn.lanvibex;

import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;

import org.cocos2dx.lib.Cocos2dxActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;
import java.net.URLConnection;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.List;
import java.util.Locale;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

/**
 * Installs a hot update into a directory while HotUpdateService shows its progress. The update is
 * downloaded to dir.zip and extracted into dir.new, the files of dir that the update does not
 * hold are moved into dir.new, and dir.new then takes dir's place. On any failure dir stays as
 * it was.
 */
public class HotUpdateInstaller {
    /** A little over the service's update interval, so that its notification shows "done". */
    private static final long STOP_DELAY_MS = 600;

    /**
     * Stays "idle" until the first install sets "download".
     */
    private static String phase = "idle";
    private static long downloadedBytes;
    private static long totalBytes;

    /**
     * The extract and retain phases reuse downloadedBytes and totalBytes as their own counters of
     * entries and files.
     */
    public static synchronized String getProgress() {
        // Locale.ROOT keeps the %d digits ASCII on every device locale so the text parses as JSON,
        // for example {"phase":"download","downloadedBytes":4096,"totalBytes":-1}.
        return String.format(Locale.ROOT, "{\"phase\":\"%s\",\"downloadedBytes\":%d,\"totalBytes\":%d}",
                phase, downloadedBytes, totalBytes);
    }

    /**
     * Synchronized with getProgress so that a reader never sees one step's phase with another
     * step's counters.
     */
    private static synchronized void setProgress(String newPhase, long done, long total) {
        phase = newPhase;
        downloadedBytes = done;
        totalBytes = total;
    }

    /**
     * Returns at once; the install runs on its own thread.
     */
    public static void install(final String url, final String dir) {
        new Thread(() -> run(url, dir)).start();
    }

    private static void run(String url, String dir) {
        Context context = Cocos2dxActivity.getContext();
        Intent service = new Intent(context, HotUpdateService.class);
        // From Android O on, a service started while the app may be in the background must go
        // through startForegroundService; older releases use startService.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            context.startForegroundService(service);
        } else {
            context.startService(service);
        }
        // The work paths are siblings of dir: for "/data/game" they are "/data/game.zip" and
        // "/data/game.new".
        File target = new File(dir);
        File zip = new File(dir + ".zip");
        File fresh = new File(dir + ".new");
        try {
            download(url, zip);
            // A .new left by an earlier failed run is cleared, so extract starts empty and
            // retain's exists check sees only this update's files.
            deleteRecursively(fresh);
            extract(zip, fresh);
            retain(target, fresh);
            // The old directory goes first because renameTo cannot move a directory over one that
            // still holds files.
            deleteRecursively(target);
            if (!fresh.renameTo(target)) {
                throw new IOException("cannot move " + fresh + " to " + target);
            }
            zip.delete();
            setProgress("done", 0, 0);
            // The stop is posted to the main looper STOP_DELAY_MS later, so the service's last
            // update can show the done state.
            new Handler(Looper.getMainLooper()).postDelayed(
                    () -> context.stopService(service), STOP_DELAY_MS);
        } catch (Exception e) {
            e.printStackTrace();
            setProgress("failed", 0, 0);
            // The failure path stops the service at once.
            context.stopService(service);
        }
    }

    private static void download(String url, File zip) throws IOException {
        setProgress("download", 0, 0);
        URLConnection connection = new URL(url).openConnection();
        // This is -1 when the server sends no length, so totalBytes can stay -1 while the download
        // count grows.
        long total = connection.getContentLengthLong();
        try (InputStream in = connection.getInputStream();
             OutputStream out = new FileOutputStream(zip)) {
            byte[] buffer = new byte[8192];
            long done = 0;
            int n;
            // Progress is updated after each buffer, up to 8192 bytes at a time.
            while ((n = in.read(buffer)) > 0) {
                out.write(buffer, 0, n);
                done += n;
                setProgress("download", done, total);
            }
        }
    }

    private static void extract(File zip, File fresh) throws IOException {
        try (ZipFile zipFile = new ZipFile(zip)) {
            // The count includes directory entries, so done reaches total once every entry has
            // been handled.
            int total = zipFile.size();
            int done = 0;
            setProgress("extract", done, total);
            Enumeration<? extends ZipEntry> entries = zipFile.entries();
            while (entries.hasMoreElements()) {
                ZipEntry entry = entries.nextElement();
                File file = new File(fresh, entry.getName());
                if (entry.isDirectory()) {
                    file.mkdirs();
                } else {
                    // Parents are created here because a zip may hold "res/a.txt" with no entry
                    // for "res".
                    file.getParentFile().mkdirs();
                    try (InputStream in = zipFile.getInputStream(entry);
                         OutputStream out = new FileOutputStream(file)) {
                        byte[] buffer = new byte[8192];
                        int n;
                        while ((n = in.read(buffer)) > 0) {
                            out.write(buffer, 0, n);
                        }
                    }
                }
                setProgress("extract", ++done, total);
            }
        }
    }

    private static void retain(File target, File fresh) throws IOException {
        List<String> kept = new ArrayList<>();
        // Example: if dir holds main.js and saves/slot1 and the update holds main.js, kept is
        // ["saves/slot1"].
        listMissing(target, fresh, "", kept);
        setProgress("retain", 0, kept.size());
        for (int i = 0; i < kept.size(); i++) {
            File to = new File(fresh, kept.get(i));
            to.getParentFile().mkdirs();
            // Files are moved, not copied, so each retained file leaves target before target is
            // deleted.
            if (!new File(target, kept.get(i)).renameTo(to)) {
                throw new IOException("cannot retain " + kept.get(i));
            }
            setProgress("retain", i + 1, kept.size());
        }
    }

    /** Adds the paths under dir, relative to it, of the files that fresh does not hold. */
    private static void listMissing(File dir, File fresh, String path, List<String> missing) {
        File[] files = new File(dir, path).listFiles();
        // Null when the path is missing or not a directory, as on a first install; in that case
        // nothing is retained.
        if (files == null) {
            return;
        }
        for (File file : files) {
            String relative = path + file.getName();
            if (file.isDirectory()) {
                // The trailing "/" forms the next level's prefix, so "saves" and "slot1" become
                // "saves/slot1"; an empty directory adds nothing.
                listMissing(dir, fresh, relative + "/", missing);
            } else if (!new File(fresh, relative).exists()) {
                missing.add(relative);
            }
        }
    }

    private static void deleteRecursively(File file) {
        // Null for a plain file or an absent path. Children go first because File.delete removes
        // only empty directories.
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                deleteRecursively(child);
            }
        }
        file.delete();
    }
}
