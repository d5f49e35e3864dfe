/* Stand-in for the receipt framework that hosts the plug-in: a bank's business properties. */
package kd.ebg.receipt.common.framework.properties;

public class BankPropertyConfig {
}
