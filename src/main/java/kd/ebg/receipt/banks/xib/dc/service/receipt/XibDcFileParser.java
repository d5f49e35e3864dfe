/*
 * Reads the account number, transaction date and receipt number from file names split on
 * underscores, matching the account_date_reference.pdf names the fetch handler builds; the date
 * segment must be in yyyyMMdd form.
 */
package kd.ebg.receipt.banks.xib.dc.service.receipt;

import java.time.LocalDate;
import java.time.format.DateTimeFormatter;

import kd.ebg.receipt.banks.xib.dc.constants.XibDcConstant;
import kd.ebg.receipt.common.framework.receipt.parse.impl.AbstractFileParser;

public class XibDcFileParser extends AbstractFileParser {

    @Override
    public String getAccNo() {
        return this.getParsedString(0);
    }

    @Override
    public LocalDate getDate() {
        return LocalDate.parse(this.getParsedString(1), DateTimeFormatter.BASIC_ISO_DATE);
    }

    @Override
    public String getReceiptNo() {
        return this.getParsedString(2);
    }

    @Override
    public String getFileSplit() {
        return XibDcConstant.SEPERATOR;
    }

    @Override
    public String getBankVersion() {
        return XibDcConstant.VERSION_ID;
    }
}
