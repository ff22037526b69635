package cn.com.zenvifen.comm;

/**
 * Languages
 */
public class ConstantLanguages {

    /**
     * ZH
     */
    public static final String SIMPLIFIED_CHINESE = "zh";

    /**
     * ZH-HANT
     */
    public static final String TRADITIONAL_CHINESE = "zh-hant";

    /**
     * EN
     */
    public static final String ENGLISH = "en";

    /**
     * PT
     */
    public static final String PORTUGAL = "pt";

    /**
     * FR
     */
    public static final String FRANCE = "fr";

    /**
     * DE
     */
    public static final String GERMAN = "de";

    /**
     * IT
     */
    public static final String ITALIAN = "it";

    /**
     * HI
     */
    public static final String HINDI = "hi";
}
