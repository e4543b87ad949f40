package com.talnodex.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.text.Editable;
import android.text.SpannableStringBuilder;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;
import java.util.List;

/** Server text is read as numbers without throwing, and code lists are joined and split. */
@RunWith(RobolectricTestRunner.class)
public class NumberParserTest {

    @Test
    public void malformedOrBlankTextGivesTheDefaultAndBlanksAroundANumberAreIgnored() {
        assertEquals(12, NumberParser.parseInt(" 12 "));
        assertEquals(7, NumberParser.parseInt("x", 7));
        assertEquals(0, NumberParser.parseInt(null));
        assertEquals(1500000000000L, NumberParser.parseTimestamp("1500000000000"));
        assertEquals(-1L, NumberParser.parseLongOr("", -1));
        assertEquals(2.5, NumberParser.parse("2.5"), 0);
        assertEquals(0.0, NumberParser.parseDouble("12abc"), 0);
        assertEquals(3, IntParser.parse("3"));
        assertEquals(0, IntParser.parseInt("3.5"));
    }

    @Test
    public void equalityAcceptsTheSameNumberWrittenDifferently() {
        assertTrue(NumberParser.isEqual("1", "1"));
        assertTrue(NumberParser.isEqual("1", "1.0"));
        assertTrue(NumberParser.isEqual("1", " 01"));
        assertFalse(NumberParser.isEqual("1", "0"));
        assertFalse(NumberParser.isEqual("1", null));
        assertFalse(NumberParser.isEqual("a", "b"));
    }

    @Test
    public void codesAreJoinedWithCommasEncodedAndSplitBack() {
        assertEquals("a,b,c", NumberParser.join(Arrays.asList("a", "b", "c")));
        assertEquals("", NumberParser.join(null));
        assertEquals("", NumberParser.nullToEmpty(null));
        assertEquals("a%26b+c", NumberParser.encode("a&b c"));
        List<String> pieces = NumberParser.split("x;;y;", ";", new NumberParser.Mapper<String>() {
            @Override
            public String map(String piece) {
                return piece.toUpperCase();
            }
        });
        assertEquals(Arrays.asList("X", "Y"), pieces);
        assertEquals("https://h/p?a=1&fromPage=customer", UrlParamUtils.appendParam("https://h/p?a=1", "customer"));
        assertEquals("https://h/p?fromPage=contract", UrlParamUtils.addParam("https://h/p", "contract"));
    }

    @Test
    public void typedNumbersLoseDigitsPastTheDecimalLimit() {
        Editable amount = new SpannableStringBuilder("12.345");
        NumberLimiter.limitDecimals(amount, 2);
        assertEquals("12.34", amount.toString());
        Editable count = new SpannableStringBuilder("7.");
        NumberLimiter.limitDecimal(count, 0);
        assertEquals("7", count.toString());
        Editable whole = new SpannableStringBuilder("800");
        NumberLimiter.limitDecimals(whole, 2);
        assertEquals("800", whole.toString());
    }
}
