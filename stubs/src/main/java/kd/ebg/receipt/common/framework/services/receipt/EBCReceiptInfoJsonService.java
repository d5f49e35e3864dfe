/* Stand-in for the receipt framework that hosts the plug-in: its receipt-info service, which the plug-in only looks up. */
package kd.ebg.receipt.common.framework.services.receipt;

public class EBCReceiptInfoJsonService {
}
