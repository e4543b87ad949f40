/*
 * Parses a vCard 3.0 text with CRLF line ends, then checks the name and the phone numbers. It
 * converts the card with VcfConverter into custom columns, all of text type, and compares them
 * joined as title=value; in order. Input without BEGIN:VCARD is invalid, and a null text yields no
 * columns.
 */
package com.talnodex.util.card;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.talnodex.deprecated._customer.net.entity.CustomColumn;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;
import java.util.List;

/** A scanned card fills the name and phone, and its other fields become custom columns. */
@RunWith(RobolectricTestRunner.class)
public class VcfParserTest {

    @Test
    public void aCardGivesNamePhonesAndTheRestAsTextColumns() {
        VcfParser parser = new VcfParser("BEGIN:VCARD\r\nVERSION:3.0\r\nN:张;三;;;\r\n"
                + "TEL;TYPE=CELL:13800001111\r\nTEL;TYPE=WORK:010-1234\r\nORG:示例公司;销售部\r\n"
                + "TITLE:经理\r\nEMAIL:zhang@example.com\r\nADR;TYPE=WORK:;;长安街 1\r\n 号;北京;;;\r\nEND:VCARD");
        assertTrue(parser.isValid());
        // The N parts, family then given, are joined without a space, so "张;三" gives "张三".
        assertEquals("张三", parser.getName());
        // Both TEL lines are kept in card order, whatever their TYPE.
        assertEquals(Arrays.asList("13800001111", "010-1234"), parser.getPhoneNumbers());

        List<CustomColumn> columns = VcfConverter.toCustomColumns(parser);
        StringBuilder text = new StringBuilder();
        for (CustomColumn column : columns) {
            text.append(column.getTitle()).append('=').append(column.getContext()).append(';');
            assertEquals(CustomColumn.TYPE_TEXT, column.getType());
        }
        // Only the second phone becomes a column, since the first already fills the phone. The ORG
        // parts are joined by a space. The folded ADR line, whose continuation starts with a
        // space, is rejoined without that space into "1号", and the empty address parts are
        // dropped.
        assertEquals("公司=示例公司 销售部;职位=经理;电话=010-1234;邮箱=zhang@example.com;地址=长安街 1号 北京;", text.toString());

        assertFalse(new VcfParser("N:no card").isValid());
        // A null text is accepted and simply gives an empty list.
        assertTrue(VcfConverter.toCustomColumns(new VcfParser(null)).isEmpty());
    }
}
