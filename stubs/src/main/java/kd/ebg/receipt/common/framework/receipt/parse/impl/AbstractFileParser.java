/* Stand-in for the receipt framework that hosts the plug-in: reads a receipt's details back from its file name. */
package kd.ebg.receipt.common.framework.receipt.parse.impl;

import java.time.LocalDate;
import java.util.regex.Pattern;

public abstract class AbstractFileParser {
    private String[] parsed;

    /**
     * The host's entry: splits the name, without its extension, on getFileSplit().
     */
    public void parse(String fileName) {
        int dot = fileName.lastIndexOf('.');
        parsed = (dot < 0 ? fileName : fileName.substring(0, dot)).split(Pattern.quote(getFileSplit()));
    }

    public String getParsedString(int i) {
        return parsed[i];
    }

    public abstract String getAccNo();

    public abstract LocalDate getDate();

    public abstract String getReceiptNo();

    public abstract String getFileSplit();

    public abstract String getBankVersion();
}
