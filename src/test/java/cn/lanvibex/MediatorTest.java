/*
 * Robolectric tests of the Mediator calls made by scripts. The scripts sent back are read from the
 * log under Cocos2dxJavascriptJavaBridge.TAG, and the calls that reach MiCommplatform are read
 * from the log under its TAG.
 */
package cn.lanvibex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.xiaomi.gamecenter.sdk.MiCommplatform;

import org.cocos2dx.javascript.AppActivity;
import org.cocos2dx.lib.Cocos2dxJavascriptJavaBridge;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowProcess;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class MediatorTest {
    @Before
    public void startGame() {
        Robolectric.buildActivity(AppActivity.class).setup();
    }

    /**
     * Returns the newest message under tag, or null when there is none; TapStatsTest reuses it.
     */
    static String lastLog(String tag) {
        List<ShadowLog.LogItem> logs = ShadowLog.getLogsForTag(tag);
        return logs.isEmpty() ? null : logs.get(logs.size() - 1).msg;
    }

    @Test
    public void loginAnswersOnlyAfterPrivacyConsent() {
        Mediator.login("");
        // Before consent, login answers with code 1 and 'null'.
        assertEquals("JsNativeBridge.LoginBack(1, 'null');", lastLog(Cocos2dxJavascriptJavaBridge.TAG));

        Mediator.onUserAgreed();
        Mediator.login("");
        String script = lastLog(Cocos2dxJavascriptJavaBridge.TAG);
        // The id is hex digits and dashes, then digits captured by the group, then "player" with
        // the same digits matched through \1, as in "9f-2a&42&player42".
        assertTrue(script, script.matches("JsNativeBridge\\.LoginBack\\(0, '[-0-9a-f]+&(\\d+)&player\\1'\\);"));
    }

    @Test
    public void logoutTellsScriptsAndEndsProcess() {
        Mediator.logout();
        assertEquals("JsNativeBridge.LogoutBack(0);", lastLog(Cocos2dxJavascriptJavaBridge.TAG));
        // ShadowProcess records the kill instead of ending the test JVM.
        assertTrue(ShadowProcess.wasKilled(android.os.Process.myPid()));
    }

    @Test
    public void payCallsBackOnlyForSuccessAndKnownFailures() {
        try {
            Mediator.pay("gem_60", "order-1");
            assertEquals("cc.payment.callback(false);", lastLog(Cocos2dxJavascriptJavaBridge.TAG));
            assertEquals("pay product=gem_60 order=order-1 count=1", lastLog(MiCommplatform.TAG));

            MiCommplatform.getInstance().setPayAnswer(0);
            Mediator.pay("gem_60", "order-2");
            assertEquals("cc.payment.callback(true);", lastLog(Cocos2dxJavascriptJavaBridge.TAG));

            MiCommplatform.getInstance().setPayAnswer(-18006);
            Mediator.pay("gem_60", "order-3");
            // Only the false and true callbacks were logged, so -18006 sent no script.
            assertEquals(2, ShadowLog.getLogsForTag(Cocos2dxJavascriptJavaBridge.TAG).size());
        } finally {
            // Resets the answer the first call relied on, so later tests see the same instance
            // answer as before.
            MiCommplatform.getInstance().setPayAnswer(-18003);
        }
    }

    @Test
    public void reportOrderReachesSdk() {
        Mediator.ReportOrder();
        assertEquals("report order=d4e9d5e3-9289-4d2c-8273-5c328a53e5dc delivery=true message=发货成功",
                lastLog(MiCommplatform.TAG));
    }
}
