package com.xiaomi.gamecenter.sdk.utils;

import android.os.SystemProperties;

/**
 * Tells the phone's ROM from the system properties. A ROM is known by the property that holds its
 * base version; a phone with none of them is Other, whose version is the build's display id.
 */
public class OSUtils {
    public enum ROM {
        MIUI("ro.miui.ui.version.code", "ro.build.version.incremental"),
        EMUI("ro.build.hw_emui_api_level", "ro.build.version.emui"),
        Other(null, "ro.build.display.id");

        private final String baseKey;
        private final String versionKey;

        ROM(String baseKey, String versionKey) {
            this.baseKey = baseKey;
            this.versionKey = versionKey;
        }

        /** Negative when unknown. */
        public int getBaseVersion() {
            try {
                return Integer.parseInt(baseKey == null ? "" : SystemProperties.get(baseKey));
            } catch (NumberFormatException e) {
                return -1;
            }
        }

        /** Null when unknown. */
        public String getVersion() {
            String version = SystemProperties.get(versionKey);
            return version.isEmpty() ? null : version;
        }
    }

    public static ROM getRom() {
        for (ROM rom : ROM.values()) {
            if (rom.baseKey != null && !SystemProperties.get(rom.baseKey).isEmpty()) {
                return rom;
            }
        }
        return ROM.Other;
    }
}
