/*
 * Robolectric tests of HotUpdateInstaller against a files directory seeded with main.js and
 * saves/slot1. One test installs a local zip through a file URL and checks the replaced, added and
 * retained files, the cleanup and the service's done notification. The other points at a missing
 * file and checks that the old files remain. The install runs on its own thread, so both tests
 * poll getProgress until the final phase appears.
 */
package cn.lanvibex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Notification;
import android.app.NotificationManager;
import android.os.Looper;

import org.cocos2dx.javascript.AppActivity;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.Duration;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

@RunWith(RobolectricTestRunner.class)
public class HotUpdateInstallerTest {
    private Activity activity;
    private File dir;

    @Before
    public void startGameWithInstalledFiles() throws Exception {
        // The activity must exist first, because install takes its context from Cocos2dxActivity.
        activity = Robolectric.buildActivity(AppActivity.class).setup().get();
        dir = new File(activity.getFilesDir(), "game");
        write(new File(dir, "main.js"), "old");
        // The update does not hold saves/slot1, so this file exercises the retain step.
        write(new File(dir, "saves/slot1"), "kept");
    }

    private static void write(File file, String text) throws Exception {
        file.getParentFile().mkdirs();
        Files.write(file.toPath(), text.getBytes(StandardCharsets.UTF_8));
    }

    private static String read(File file) throws Exception {
        return new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8);
    }

    private static void awaitPhase(String phase) throws Exception {
        // 100 tries at 50 ms each give about five seconds before the test fails.
        for (int i = 0; i < 100; i++) {
            if (new JSONObject(HotUpdateInstaller.getProgress()).getString("phase").equals(phase)) {
                return;
            }
            Thread.sleep(50);
        }
        throw new AssertionError("phase " + phase + " not reached: " + HotUpdateInstaller.getProgress());
    }

    @Test
    public void installReplacesFilesKeepsTheRestAndShowsDone() throws Exception {
        File zip = new File(activity.getCacheDir(), "update.zip");
        try (ZipOutputStream out = new ZipOutputStream(new FileOutputStream(zip))) {
            // One replaced file and one nested file with no directory entry, so extract must
            // create res itself.
            out.putNextEntry(new ZipEntry("main.js"));
            out.write("new".getBytes(StandardCharsets.UTF_8));
            out.putNextEntry(new ZipEntry("res/a.txt"));
            out.write("a".getBytes(StandardCharsets.UTF_8));
        }
        // A file URI opens through URL.openConnection, so no server is needed.
        HotUpdateInstaller.install(zip.toURI().toString(), dir.getPath());
        awaitPhase("done");

        assertEquals(HotUpdateService.class.getName(),
                shadowOf(activity).getNextStartedService().getComponent().getClassName());
        // Robolectric records started services without running them, so the service is built here.
        // idleFor runs main-looper tasks due within 500 ms, short of the 600 ms stop that install
        // posts.
        Robolectric.buildService(HotUpdateService.class).create();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        NotificationManager manager = activity.getSystemService(NotificationManager.class);
        Notification shown = shadowOf(manager).getAllNotifications().get(0);
        assertEquals("更新完成", shown.extras.getString(Notification.EXTRA_TITLE));

        assertEquals("new", read(new File(dir, "main.js")));
        assertEquals("a", read(new File(dir, "res/a.txt")));
        assertEquals("kept", read(new File(dir, "saves/slot1")));
        // After success neither work path remains.
        assertFalse(new File(dir + ".zip").exists());
        assertFalse(new File(dir + ".new").exists());
    }

    @Test
    public void failedDownloadLeavesDirAsItWas() throws Exception {
        // Opening the missing file throws inside download, before dir is touched.
        HotUpdateInstaller.install(new File(activity.getCacheDir(), "absent.zip").toURI().toString(),
                dir.getPath());
        awaitPhase("failed");
        assertEquals("old", read(new File(dir, "main.js")));
        assertEquals("kept", read(new File(dir, "saves/slot1")));
    }
}
