/* Stand-in for the receipt framework that hosts the plug-in: the answer of one call to the bank. */
package kd.ebg.receipt.business.receipt.bank.frontProxy;

import lombok.AllArgsConstructor;
import lombok.Getter;

@Getter
@AllArgsConstructor(staticName = "success")
public class BankReceiptResponseEB {
    private Object data;
}
