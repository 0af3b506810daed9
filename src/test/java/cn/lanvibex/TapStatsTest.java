/*
 * Robolectric tests of TapStats through the TapDB stub. Each test reads back the last JSON line
 * logged under TapDB.TAG; setup initializes with version 1.2.3.
 */
package cn.lanvibex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import com.tds.tapdb.sdk.TapDB;

import org.cocos2dx.javascript.AppActivity;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class TapStatsTest {
    @Before
    public void startGame() {
        Robolectric.buildActivity(AppActivity.class).setup();
        TapStats.initWithVersion("1.2.3");
    }

    private static JSONObject lastReport() throws Exception {
        // Parses the newest TapDB log line; this fails when nothing has been logged.
        return new JSONObject(MediatorTest.lastLog(TapDB.TAG));
    }

    @Test
    public void eventsCarryChannelVersionAndProperties() throws Exception {
        TapStats.trackEvent("battle", "{\"stage\":3}");
        JSONObject report = lastReport();
        assertEquals("battle", report.getString("type"));
        // The channel comes from ChannelConfig.
        assertEquals(ChannelConfig.channel, report.getString("channel"));
        assertEquals("1.2.3", report.getString("version"));
        assertEquals(3, report.getJSONObject("properties").getInt("stage"));

        TapStats.trackEvent("battle", "{stage");
        // Malformed properties become an empty object and the event is still sent.
        assertEquals(0, lastReport().getJSONObject("properties").length());
    }

    @Test
    public void userProfileLastsUntilLogout() throws Exception {
        TapStats.userLogin("u1");
        TapStats.setUserLevel(7);
        TapStats.setUserServer("s1");
        TapStats.setUserName("Ann");
        TapStats.userInitialize("{\"vip\":1}");
        // The userInitialize line carries the id and fields set by the calls above it.
        JSONObject user = lastReport().getJSONObject("user");
        assertEquals("u1", user.getString("id"));
        assertEquals(7, user.getInt("level"));
        assertEquals("s1", user.getString("server"));
        assertEquals("Ann", user.getString("name"));

        TapStats.userUpdate("{\"vip\":2}");
        assertEquals("u1", lastReport().getJSONObject("user").getString("id"));
        // lastReport reads the same line again, so both checks concern the userUpdate report.
        assertEquals(2, lastReport().getJSONObject("properties").getInt("vip"));

        TapStats.userLoginOut();
        TapStats.trackEvent("battle", "");
        // An empty properties string is accepted; after logout the line has no user.
        assertFalse(lastReport().has("user"));
    }

    @Test
    public void deviceUpdateReachesLog() throws Exception {
        TapStats.deviceUpdate("{\"model\":\"X1\"}");
        assertEquals("X1", lastReport().getJSONObject("properties").getString("model"));
    }
}
