package cn.com.zenvifen.common.util;

/**
 * Groups two enums, one of log levels from DEBUG to ERROR and one of ROM names.
 */
public class Constant {
    public enum LogLevel {
        DEBUG,
        INFO,
        WARNING,
        ERROR
    }


    public enum ROM {
        MIUI,
        FLYME,
        EMUI
    }
}
