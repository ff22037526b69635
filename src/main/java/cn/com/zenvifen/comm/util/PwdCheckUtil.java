package cn.com.zenvifen.comm.util;

public class PwdCheckUtil {

    /**
     * Strength level of a password: 0 when it is shorter than 8 characters, else the number of
     * kinds it mixes (letters, digits, other characters), 1 to 3. Screens accept level 2 and up.
     */
    public static int checkPasswordTwo(String pwd) {
        if (pwd == null || pwd.length() < 8) {
            return 0;
        }
        boolean letter = false, digit = false, other = false;
        for (int i = 0; i < pwd.length(); i++) {
            char c = pwd.charAt(i);
            if (Character.isLetter(c)) {
                letter = true;
            } else if (Character.isDigit(c)) {
                digit = true;
            } else {
                other = true;
            }
        }
        return (letter ? 1 : 0) + (digit ? 1 : 0) + (other ? 1 : 0);
    }
}
