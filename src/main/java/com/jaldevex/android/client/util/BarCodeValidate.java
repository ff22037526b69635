/*
 * Checks whether a digit string is a valid payment barcode or digital line by recomputing its
 * check digits. validDigitalLine strips non-digits. Lines not starting with 8 are converted
 * through BoletoConveter and passed to validBarCode, which needs 44 digits and compares index 4
 * with mod11ForBank over the other 43. Lines starting with 8 are checked block by block, with
 * mod10 or mod11 chosen by the third digit.
 */
package com.jaldevex.android.client.util;

public class BarCodeValidate {

    /**
     * 数字组成的不带空格的条形码判断
     *
     * 数字长度是否为44位 第0位是不是8(用于判断是合同还是缴费) 验证校验码是否有效
     *
     * @param barCode
     * @return
     */
    public static boolean validBarCode(String barCode) {
        if (!isValidBarcode(barCode)) {
            return false;
        }

        int contract = Integer.parseInt(barCode.substring(0, 1));

        // 第0位是8的条形码不做校验位验证
        if (contract == 8) {
            return true;
        }

        // Removes the check digit at index 4, so the weighted value is digits 0 to 3 followed by
        // digits 5 to 43, which is 43 digits in all.
        String parsedBarCode = barCode.substring(0, 4) + barCode.substring(5);
        String verificationDigit = barCode.substring(4, 5);

        return mod11ForBank(parsedBarCode).equals(verificationDigit);
    }


    /**
     * 数字组成标准的数字排列的数字条形码判断
     *
     * @param barcodeStr
     * @return
     */
    public static boolean validDigitalLine(String barcodeStr) {

        // 替换非数字
        barcodeStr = barcodeStr.replaceAll("[^\\d]", "");
        // An empty result means the input held no digits, and returning here keeps substring(0, 1)
        // from throwing.
        if (barcodeStr.isEmpty()) {
            return false;
        }


        // 第一位不是8才去转换成条形码在做局部验证
        int contract = Integer.parseInt(barcodeStr.substring(0, 1));
        if (contract != 8) {
            String barCode = BoletoConveter.convertBarcodeFromDigitalLine(barcodeStr);
            return validBarCode(barCode);
        }

        // 验证一段数字校验位正确
        int status = Integer.valueOf(barcodeStr.substring(2, 3));
        // Each block is 11 data digits plus 1 check digit, so a 48-digit line gives 4 blocks;
        // digits past the last whole multiple of 12 are not checked.
        int limit = barcodeStr.length() / 12;
        for (int i = 0; i < limit; i++) {
            String line = barcodeStr.substring(12 * i, 12 * i + 11); // 获取一段
            String amount = barcodeStr.substring(12 * i + 11, 12 * i + 12); // 获取效验位
            String afterCalculateAmount = null;

            if (status == 6 || status == 7) {
                afterCalculateAmount = mod10(line);
            } else {
                afterCalculateAmount = mod11(line);
            }

            if (!afterCalculateAmount.equals(amount)) {
                return false;
            }

        }

        return true;
    }


    /**
     * 判断数字长度是否为44位
     *
     * @param barcode
     * @return
     */
    protected static boolean isValidBarcode(final String barcode) {
        // Only digits are counted, so 44 digits mixed with spaces or dots still pass.
        return barcode != null && barcode.replaceAll("[^0-9]", "").length() == 44;
    }

    /**
     * Weights digits from the right with 2 up to 9, then starts again at 2. A remainder of 0 or 1
     * gives 0, 10 gives 1, and any other gives 11 minus it; for example "12" gives 2*2+1*3=7, so
     * the result is 4.
     */
    protected static String mod11(String value) {
        int sum = 0;
        int factor = 2;
        char[] chars = new StringBuffer(value).reverse().toString().toCharArray();
        for (char aChar : chars) {
            int digit = Character.getNumericValue(aChar);
            sum += digit * factor;
            if (factor < 9) {
                factor++;
            } else {
                factor = 2;
            }
        }
        int rest = sum % 11;
        switch (rest) {
            case 0:
            case 1:
                return String.valueOf(0);
            case 10:
                return String.valueOf(1);
            default:
                return String.valueOf(11 - rest);
        }
    }

    /**
     * Uses the same weighting as mod11, but results of 11 or 10 (remainders 0 and 1) both become
     * 1; for example a sum of 22 gives 11-0=11, which becomes 1.
     */
    protected static String mod11ForBank(String value) {
        int sum = 0;
        int factor = 2;
        char[] chars = new StringBuffer(value).reverse().toString().toCharArray();
        for (char aChar : chars) {
            int digit = Character.getNumericValue(aChar);
            sum += digit * factor;
            if (factor < 9) {
                factor++;
            } else {
                factor = 2;
            }
        }
        int mod = 11 - (sum % 11);
        return String.valueOf(mod == 0 || mod > 9 ? 1 : mod);
    }

    /**
     * Doubles every other digit starting from the rightmost and reduces products of 10 or more to
     * their digit sum; for example "19" gives 18, which becomes 9, plus 1 equals 10, and 10-0=10
     * maps to 0.
     */
    protected static String mod10(String value) {
        int sum = 0;
        int factor = 2;
        char[] chars = new StringBuffer(value).reverse().toString().toCharArray();
        for (char aChar : chars) {
            int digit = Character.getNumericValue(aChar);
            digit *= factor;
            if (digit >= 10) {
                digit = 1 + (digit - 10);
            }
            sum += digit;
            if (factor == 2) {
                factor = 1;
            } else {
                factor = 2;
            }
        }
        int mod10 = 10 - (sum % 10);
        return String.valueOf(mod10 == 10 ? 0 : mod10);
    }

}
