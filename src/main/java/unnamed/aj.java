package unnamed;

import android.app.NotificationChannel;

public class aj {
    public static NotificationChannel a(String id, CharSequence name, int importance) {
        return new NotificationChannel(id, name, importance);
    }
}
