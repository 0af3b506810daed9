// Stand-in for the game center SDK's platform (a sign-in and billing service, not rebuilt here).
// Login answers -102 until the player has agreed to the privacy terms, then 0 with a local
// account; exit is always confirmed; payment answers unpaid unless a test sets another answer.
package com.xiaomi.gamecenter.sdk;

import android.app.Activity;
import android.util.Log;

import com.xiaomi.gamecenter.sdk.entry.MiAccountInfo;
import com.xiaomi.gamecenter.sdk.entry.MiBuyInfo;
import com.xiaomi.gamecenter.sdk.entry.MiReportOrder;

import java.util.Random;
import java.util.UUID;

public class MiCommplatform {
    public static final String TAG = "MiCommplatform";
    private static final MiCommplatform INSTANCE = new MiCommplatform();

    private final String uid = String.valueOf(new Random().nextInt(Integer.MAX_VALUE));
    private boolean userAgreed;
    private int payAnswer = -18003;

    public static MiCommplatform getInstance() {
        return INSTANCE;
    }

    /** For tests only: the code that miUniPay answers next. */
    public void setPayAnswer(int code) {
        payAnswer = code;
    }

    public void onUserAgreed(Activity activity) {
        userAgreed = true;
    }

    public void miLogin(Activity activity, OnLoginProcessListener listener) {
        if (!userAgreed) {
            listener.finishLoginProcess(-102, null);
            return;
        }
        listener.finishLoginProcess(0,
                new MiAccountInfo(UUID.randomUUID().toString(), uid, "player" + uid));
    }

    public void miAppExit(Activity activity, OnExitListner listener) {
        listener.onExit(10001);
    }

    public void miUniPay(Activity activity, MiBuyInfo buyInfo, OnPayProcessListener listener) {
        Log.i(TAG, "pay " + buyInfo);
        listener.finishPayProcess(payAnswer);
    }

    public void miReportOrder(MiReportOrder order) {
        Log.i(TAG, "report " + order);
    }
}
