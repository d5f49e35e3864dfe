/*
 * Checks that the file parser reads the account, the date and the receipt number from both name
 * forms the fetch handler builds, and that the _U2 suffix does not become part of the receipt
 * number.
 */
package kd.ebg.receipt.banks.xib.dc.service.receipt;

import static org.junit.Assert.assertEquals;

import java.time.LocalDate;

import org.junit.Test;

public class XibDcFileParserTest {

    @Test
    public void readsBothNamesTheFetchHandlerBuilds() {
        for (String name : new String[]{"6222001_20261201_TX01.pdf", "6222001_20261201_TX01_U2.pdf"}) {
            XibDcFileParser parser = new XibDcFileParser();
            parser.parse(name);
            assertEquals("6222001", parser.getAccNo());
            assertEquals(LocalDate.of(2026, 12, 1), parser.getDate());
            assertEquals("TX01", parser.getReceiptNo());
        }
    }
}
