package cn.com.zenvifen.ui.util;

import android.content.Context;
import android.content.res.Resources;

/**
 * Month names as the app shows them (Portuguese) and dp conversion on the system metrics.
 */
public class DisplayUtils {
    private static final String[] MONTHS_SHORT = {"Jan", "Fev", "Mar", "Abr", "Mai", "Jun",
            "Jul", "Ago", "Set", "Out", "Nov", "Dez"};
    private static final String[] MONTHS = {"Janeiro", "Fevereiro", "Março", "Abril", "Maio",
            "Junho", "Julho", "Agosto", "Setembro", "Outubro", "Novembro", "Dezembro"};

    /**
     * month is 1..12; e.g. 3 gives "Mar". Out of range gives "".
     */
    public static String intMonthToStringPtShort(Context context, int month) {
        return month >= 1 && month <= 12 ? MONTHS_SHORT[month - 1] : "";
    }

    /**
     * month is "1".."12"; e.g. "3" gives "Março". Anything else gives "".
     */
    public static String intMonthToStringPt(Context context, String month) {
        try {
            int m = Integer.parseInt(month.trim());
            return m >= 1 && m <= 12 ? MONTHS[m - 1] : "";
        } catch (NumberFormatException | NullPointerException e) {
            return "";
        }
    }

    public static int dpToPx(int dp) {
        return (int) (dp * Resources.getSystem().getDisplayMetrics().density + 0.5f);
    }
}
