/* Stand-in for the receipt framework that hosts the plug-in: one call to the bank. */
package kd.ebg.receipt.business.receipt.atom;

import kd.ebg.egf.common.framework.bank.api.IBankService;
import kd.ebg.receipt.business.receipt.bank.frontProxy.BankReceiptRequest;

public interface IBankReceipt extends IBankService {

    Object doBiz(BankReceiptRequest request);
}
