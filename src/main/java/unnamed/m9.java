package unnamed;

/**
 * The build's channel settings: l is the store channel, m the shell name.
 */
public class m9 {
    public static String l = "xiaomi";
    public static String m = "lanvibex";
}
