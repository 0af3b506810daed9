// Stand-in for the game center SDK's exit callback (sign-in and billing service, not rebuilt).
package com.xiaomi.gamecenter.sdk;

public interface OnExitListner {
    void onExit(int returnCode);
}
