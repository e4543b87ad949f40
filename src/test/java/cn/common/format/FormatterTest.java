package cn.common.format;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.math.BigDecimal;
import java.util.Calendar;

/** Amounts and dates are written as the lists and reports show them. */
@RunWith(RobolectricTestRunner.class)
public class FormatterTest {

    @Test
    public void moneyIsRoundedToTwoDecimalsPlainOrWithAPatternOrInTenThousands() {
        assertEquals("1234.57", MoneyFormatter.format(1234.565));
        assertEquals("0.00", MoneyFormatter.format("not a number"));
        assertEquals("1,234,567.50", MoneyFormatter.format(",###,##0.00", new BigDecimal("1234567.5")));
        assertEquals("2.50", MoneyFormatter.formatLargeAmount("25000"));
        assertEquals(1.5, MoneyFormatter.toTenThousandUnit(15000), 0);
    }

    @Test
    public void datesAreFormattedParsedAndSplitIntoQuarters() {
        long millis = DateFormatter.yearToMillis(2020) + 45L * 24 * 3600 * 1000;
        assertEquals("2020-02-15", DateFormatter.formatDate(millis));
        assertEquals("2020-02-15", DateFormatter.formatDate(String.valueOf(millis)));
        assertEquals("n/a", DateFormatter.format("n/a", "yyyy"));
        assertEquals("2020/03", DateFormatter.reformat("202003", "yyyyMM", "yyyy/MM"));
        assertEquals("bad", DateFormatter.reformat("bad", "yyyyMM", "yyyy/MM"));
        assertEquals(1, DateFormatter.getQuarter(millis));
        Calendar november = Calendar.getInstance();
        november.set(2020, Calendar.NOVEMBER, 3);
        assertEquals(4, DateFormatter.getQuarter(november.getTimeInMillis()));
    }
}
