/* Stand-in for the receipt framework that hosts the plug-in: what one call to the bank is about. */
package kd.ebg.receipt.business.receipt.bank.frontProxy;

import java.time.LocalDate;
import java.util.Map;

import lombok.Builder;
import lombok.Getter;

@Getter
@Builder
public class BankReceiptRequest {
    private String accNo;
    private LocalDate transDate;
    private Map<String, Object> paramsMap;
}
