/* Stand-in for the receipt framework that hosts the plug-in: a bank's response code and message. */
package kd.ebg.egf.common.framework.bank.info;

import lombok.Data;

@Data
public class BankResponse {
    private String responseCode;
    private String responseMessage;
}
