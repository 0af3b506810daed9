package cn.lanvibex;

import org.cocos2dx.javascript.AppActivity;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

/**
 * Starts the game's activity and calls into cn.lanvibex as the game's scripts would, printing the
 * scripts sent back and the stand-ins' log. Run: mvn -q test -Dtest=StartExample
 */
@RunWith(RobolectricTestRunner.class)
public class StartExample {
    @Test
    public void start() {
        ShadowLog.stream = System.out;
        Robolectric.buildActivity(AppActivity.class).setup();
        Mediator.login("");
        Mediator.onUserAgreed();
        Mediator.login("");
        Mediator.pay("gem_60", "order-1");
        System.out.println("getChannel: " + Tools.getChannel());
        TapStats.initWithVersion("1.0.0");
        TapStats.trackEvent("start", "{\"scene\":\"main\"}");
    }
}
