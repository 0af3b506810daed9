/*
 * Robolectric tests of Tools: the clipboard, locale parts, free disk space, opening a store page,
 * and lenient JSON parsing. Each test starts from a set-up AppActivity.
 */
package cn.lanvibex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;

import org.cocos2dx.javascript.AppActivity;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowStatFs;

import java.util.Locale;

@RunWith(RobolectricTestRunner.class)
public class ToolsTest {
    private Activity activity;

    @Before
    public void startGame() {
        activity = Robolectric.buildActivity(AppActivity.class).setup().get();
    }

    @Test
    public void setClipboardHoldsTextOnceUiThreadRan() {
        Tools.setClipboard("invite-42");
        // The clip appears only after the main looper runs the queued work.
        shadowOf(Looper.getMainLooper()).idle();
        ClipboardManager clipboard = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("invite-42", clipboard.getPrimaryClip().getItemAt(0).getText().toString());
    }

    @Test
    public void localeParts() {
        // setDefault is JVM-wide; the locale reads as language_COUNTRY, here "zh_CN".
        Locale.setDefault(Locale.SIMPLIFIED_CHINESE);
        assertEquals("zh_CN", Tools.getSystemLocale());
        assertEquals("zh", Tools.getSystemLanguage());
        assertEquals("CN", Tools.getCountry());
    }

    @Test
    public void freeDiskSpaceInDecimalMegabytes() {
        // With the shadow's 4096-byte blocks, 2,000,000 free or available blocks are 8,192,000,000
        // bytes, which at 1,000,000 bytes per MB is 8192.
        ShadowStatFs.registerStats(Environment.getDataDirectory(), 3_000_000, 2_000_000, 2_000_000);
        assertEquals(8192.0f, Tools.getFreeDiskSpace(), 0f);
    }

    @Test
    public void openAppPageOnlyInInstalledStore() {
        // With this set, starting an activity that nothing resolves throws, so the unknown store
        // gives false.
        shadowOf(activity.getApplication()).checkActivities(true);
        String page = "market://details?id=cn.lanvibex";
        ResolveInfo store = new ResolveInfo();
        store.activityInfo = new ActivityInfo();
        store.activityInfo.packageName = "com.xiaomi.market";
        store.activityInfo.name = "com.xiaomi.market.Details";
        // Only the intent bound to com.xiaomi.market resolves.
        shadowOf(activity.getPackageManager()).addResolveInfoForIntent(
                new Intent(Intent.ACTION_VIEW, Uri.parse(page)).setPackage("com.xiaomi.market"), store);

        assertTrue(Tools.openAppPageInMarket("com.xiaomi.market", page));
        assertFalse(Tools.openAppPageInMarket("com.absent.store", page));
    }

    @Test
    public void stringToJSONObjectNeverNull() throws Exception {
        // Null, empty and malformed text each give an empty object.
        assertEquals(0, Tools.stringToJSONObject(null).length());
        assertEquals(0, Tools.stringToJSONObject("").length());
        assertEquals(0, Tools.stringToJSONObject("{oops").length());
        assertEquals(1, Tools.stringToJSONObject("{\"a\":1}").getInt("a"));
    }
}
