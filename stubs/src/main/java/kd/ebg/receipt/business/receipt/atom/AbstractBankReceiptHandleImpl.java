/* Stand-in for the receipt framework that hosts the plug-in: base of the receipt task handlers. */
package kd.ebg.receipt.business.receipt.atom;

public abstract class AbstractBankReceiptHandleImpl implements IBankReceiptHandle {
}
