/*
 * Pins boleto handling and Brazilian money formatting to fixed inputs. A bank digitable line and a
 * utility line go through BoletoConveter and BarCodeValidate, and TelNumMatch turns doubles,
 * ratios and cents into display strings.
 */
package com.jaldevex.android.client.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import cn.com.zenvifen.comm.util.TelNumMatch;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The rules that typing a boleto and showing amounts rest on. */
@RunWith(RobolectricTestRunner.class)
public class BoletoRulesTest {

    private static final String BANK_LINE = "34191.57007 00000.012344 12345.678903 4 10020000015000";
    private static final String UTILITY_LINE = "826400000012 500000000009 000000000000 000000000018";

    @Test
    public void bankLineBecomesItsBarcodeAndPassesTheGlobalCheckDigit() {
        // Worked example: bank and currency 3419, global check 4, then 10020000015000, then the
        // free field 15700 + 0000001234 + 1234567890 taken from the three blocks without their
        // check digits.
        assertEquals("34194100200000150001570000000012341234567890",
                BoletoConveter.convertBarcodeFromDigitalLine(BANK_LINE));
        assertTrue(BarCodeValidate.validDigitalLine(BANK_LINE));
        // a changed amount no longer matches the global check digit
        assertFalse(BarCodeValidate.validDigitalLine(BANK_LINE.replace("15000", "16000")));
    }

    @Test
    public void utilityLineChecksEveryBlock() {
        assertTrue(BarCodeValidate.validDigitalLine(UTILITY_LINE));
        // Changing the last block's final digit, its check digit, from 8 to 9 fails that block.
        assertFalse(BarCodeValidate.validDigitalLine(UTILITY_LINE.replace("000000000018", "000000000019")));
        // The 48-digit line loses its four block check digits: 48 - 4 = 44.
        assertEquals(44, BoletoConveter.convertBarcodeFromDigitalLine(UTILITY_LINE).length());
    }

    @Test
    public void pricesUseTheBrazilianSeparators() {
        // Rounds to two decimals, with dots between thousands and a comma before cents.
        assertEquals("1.234.567,89", TelNumMatch.formatDoublePrice(1234567.891));
        assertEquals("12%", TelNumMatch.getCategoryPercent(0.1234));
        // -5 is read as cents, giving -0,05.
        assertEquals("-0,05", TelNumMatch.intToPriceNoAbs(-5));
        assertEquals("-1.234,56", TelNumMatch.intToPriceNoAbs(-123456));
        // typed amounts: two digits are cents, and a digit deleted from "56.789.012,34" keeps the comma
        assertEquals("0,12", TelNumMatch.stringToPriceTwo("12"));
        // After deletion the digits 567890123 remain, and as cents they read 5.678.901,23.
        assertEquals("5.678.901,23", TelNumMatch.stringToPriceTwo("56.789.012,3"));
    }
}
