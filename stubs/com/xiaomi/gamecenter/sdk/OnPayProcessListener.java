// Stand-in for the game center SDK's pay callback (sign-in and billing service, not rebuilt).
package com.xiaomi.gamecenter.sdk;

public interface OnPayProcessListener {
    void finishPayProcess(int code);
}
