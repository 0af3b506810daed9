package unnamed;

import android.app.Notification;
import android.content.Context;

public class bj {
    public static Notification.Builder a(Context context, String channelId) {
        return new Notification.Builder(context, channelId);
    }
}
