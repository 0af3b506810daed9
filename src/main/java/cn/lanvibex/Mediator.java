/*
 * Bridges the Cocos JavaScript layer to the MiCommplatform SDK for login, payment, exit and order
 * reporting. Each call takes the current AppActivity from Cocos2dxActivity, and SDK results go
 * back as JS source strings through Tools.callJSfromJava.
 */
package cn.lanvibex;

import com.xiaomi.gamecenter.sdk.MiCommplatform;
import com.xiaomi.gamecenter.sdk.OnExitListner;
import com.xiaomi.gamecenter.sdk.OnLoginProcessListener;
import com.xiaomi.gamecenter.sdk.OnPayProcessListener;
import com.xiaomi.gamecenter.sdk.entry.MiAccountInfo;
import com.xiaomi.gamecenter.sdk.entry.MiBuyInfo;
import com.xiaomi.gamecenter.sdk.entry.MiReportOrder;

import org.cocos2dx.javascript.AppActivity;
import org.cocos2dx.lib.Cocos2dxActivity;

public class Mediator {
    /**
     * Shared by every pay call: code 0 sends true, the two listed codes send false, and any other
     * code sends no JS callback.
     */
    private final static OnPayProcessListener mPayListener = new OnPayProcessListener() {
        @Override
        public void finishPayProcess(int code) {
            switch (code) {
                case 0:
                    //购买成功
                    Tools.callJSfromJava(String.format("cc.payment.callback(%b);", true));
                    break;
                case -18004:
                case -18003:
                    Tools.callJSfromJava(String.format("cc.payment.callback(%b);", false));
                    break;
            }
        }
    };

    public static void logout() {
        //  登出
        AppActivity context = (AppActivity) Cocos2dxActivity.getContext();
        MiCommplatform.getInstance().miAppExit(context, new OnExitListner() {

            @Override
            public void onExit(int returnCode) {
                // Only this return code calls back into JS and then kills the process, while other
                // codes leave the game running with no callback.
                if (returnCode == 10001) {
                    Tools.callJSfromJava(String.format("JsNativeBridge.LogoutBack(%d);", 0));
                    android.os.Process.killProcess(android.os.Process.myPid());
                }
            }
        });
    }


    public static void onUserAgreed(){
        MiCommplatform.getInstance().onUserAgreed((AppActivity) Cocos2dxActivity.getContext());
    }

    public static void login(String s) {
        AppActivity context = (AppActivity) Cocos2dxActivity.getContext();
        MiCommplatform.getInstance().miLogin(context, new OnLoginProcessListener() {
            @Override
            public void finishLoginProcess(int code, MiAccountInfo miAccountInfo) {
                switch (code){
                    case 0:
                        // Joins session id, uid and nickname with & to form the second LoginBack
                        // argument.
                        String account = miAccountInfo.getSessionId() + "&" +
                                miAccountInfo.getUid() + "&" + miAccountInfo.getNikename();
                        // Escape for the single-quoted JS string literal
                        account = account.replace("\\", "\\\\").replace("'", "\\'")
                                .replace("\n", "\\n").replace("\r", "\\r");
                        // Backslashes are escaped before quotes and newlines, so the backslashes
                        // that those later replacements add are not doubled.
                        Tools.callJSfromJava(String.format("JsNativeBridge.LoginBack(%d, '%s');", 0, account));
                        break;
                    case -102:
                        // %s prints a null as the text null, so JS receives LoginBack(1, 'null'),
                        // and codes other than 0 and -102 send nothing.
                        Tools.callJSfromJava(String.format("JsNativeBridge.LoginBack(%d, '%s');", 1, null));
                        break;
                }
            }
        });
    }


    /**
     * Always buys a count of one, and the result arrives later through mPayListener rather than as
     * a return value.
     */
    public static void pay(String itemId, String orderId) {
        MiBuyInfo miBuyInfo = new MiBuyInfo();
        miBuyInfo.setCpOrderId(orderId);
        miBuyInfo.setProductCode(itemId);
        miBuyInfo.setCount(1);
        AppActivity context = (AppActivity) Cocos2dxActivity.getContext();
        MiCommplatform.getInstance().miUniPay(context, miBuyInfo, mPayListener);
    }

    public static void ReportOrder() {
        MiReportOrder order = new MiReportOrder();
        order.setCpOrderId("d4e9d5e3-9289-4d2c-8273-5c328a53e5dc");
        order.setDelivery(true);
        order.setErrMsg("发货成功");
        MiCommplatform.getInstance().miReportOrder(order);
    }
}
