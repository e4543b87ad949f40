package com.talnodex.util;

import static org.junit.Assert.assertEquals;

import com.talnodex.im.utils.FileSizeFormatter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.math.BigDecimal;

/** Report amounts show at most two decimals, names survive a "#" list, sizes take a unit. */
@RunWith(RobolectricTestRunner.class)
public class NumberFormatUtilTest {

    @Test
    public void amountsAreRoundedHalfUpToTwoDecimalsWithoutTrailingZeros() {
        assertEquals("2.5", NumberFormatUtil.formatNumber(25000 / 10000.0));
        assertEquals("1.01", NumberFormatUtil.format(1.005));
        assertEquals("3", NumberFormatUtil.formatMoney(3.0));
        assertEquals("12345.68", NumberFormatUtil.format(new BigDecimal("12345.675")));
        assertEquals("3", NumberFormatUtil.formatInteger(2.5));
        assertEquals(1.24f, NumberFormatUtil.formatFloat(1.235f), 0f);
    }

    @Test
    public void namesEscapedForAHashListComeBackUnchanged() {
        String name = "A#1 50%";
        String list = NumberFormatUtil.escape(name) + "#" + NumberFormatUtil.escape("B") + "#";
        String[] parts = list.split("#");
        assertEquals(2, parts.length);
        assertEquals(name, NumberFormatUtil.unescape(parts[0]));
        assertEquals("B", NumberFormatUtil.format(parts[1]));
    }

    @Test
    public void fileSizesTakeTheLargestFittingUnit() {
        assertEquals("512B", FileSizeFormatter.format(512));
        assertEquals("1.5KB", FileSizeFormatter.format(1536));
        assertEquals("1MB", FileSizeFormatter.format(1024 * 1024));
        assertEquals("0B", FileSizeFormatter.format(-1));
    }
}
