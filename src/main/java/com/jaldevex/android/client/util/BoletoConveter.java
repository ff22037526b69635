/*
 * Rebuilds a 44-digit barcode from a typed digital line. Non-digits are stripped first. Lines
 * starting with 8 go to convertContaBarcode, which drops the check digit after each 11-digit
 * block, and all others go to convertBancoBarcode, which reorders the bank line's fields.
 */
package com.jaldevex.android.client.util;

public class BoletoConveter {

    /**
     * Generate barcode from digital line.
     *
     * @param digitalLine to parse as bar code
     * @return a plain digit bar code.
     */
    public static String convertBarcodeFromDigitalLine(String digitalLine) {

        digitalLine = digitalLine.replaceAll("[^\\d]", "");
        int referenceCode = Integer.parseInt(digitalLine.substring(0, 1));

        return (referenceCode == 8) ? convertContaBarcode(digitalLine) :
                convertBancoBarcode(digitalLine);
    }


    public static String convertContaBarcode(String digitalLine) {
        // Indexes 11, 23 and 35 hold block check digits and are skipped; the four 11-digit blocks
        // give 44 digits, and input shorter than 47 makes substring throw.
        String blockA = digitalLine.substring(0, 11);
        String blockB = digitalLine.substring(12, 23);
        String blockC = digitalLine.substring(24, 35);
        String blockD = digitalLine.substring(36, 47);
        return blockA + blockB + blockC + blockD;
    }

    /**
     * 银行类的数字转条形码
     *
     * @param digital
     * @return
     */
    public static String convertBancoBarcode(String digital) {

        // Padding short input with zeros to 47 keeps every substring below in range, while digits
        // beyond 47 are ignored.
        if (digital.length() < 47) {
            digital = rightPad(digital, 47, '0');
        }

        // 金融机构 + 币种
        String bank = digital.substring(0, 4);
        // 全局校验位
        String global_check = digital.substring(32, 33);
        // 因子+面值
        String factor_amount = digital.substring(33, 47);
        // 自由区
        String free = digital.substring(4, 9) + digital.substring(10, 20) + digital.substring(21, 31);


        // 4+1+14+25 gives 44 digits, with the global check digit at index 4, where validBarCode
        // looks for it.
        return bank + global_check + factor_amount + free;
    }

    /**
     * Returns text unchanged when it is already at least length long.
     */
    private static String rightPad(String text, int length, char replace) {
        if (length - text.length() > 0) {
            StringBuilder textBuilder = new StringBuilder(text);
            for (int index = 0; index < (length - text.length()); index++) {
                textBuilder.append(replace);
            }
            text = textBuilder.toString();
        }

        return text;
    }
}
