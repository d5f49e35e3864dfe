/* Stand-in for the receipt framework that hosts the plug-in: fails the running receipt task. */
package kd.ebg.receipt.common.framework.receipt.exception;

public class ReceiptException extends RuntimeException {

    public ReceiptException(String message) {
        super(message);
    }
}
