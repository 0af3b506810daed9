package cn.lanvibex;

/**
 * The build's channel settings: the store channel and the shell name.
 */
public class ChannelConfig {
    public static String channel = "xiaomi";
    public static String shell = "lanvibex";
}
