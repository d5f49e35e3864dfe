/*
 * The XIB_DC bank's business properties for the receipt framework; the bank adds none beyond
 * the framework's own.
 */
package kd.ebg.receipt.banks.xib.dc;

import kd.ebg.receipt.common.framework.properties.BankPropertyConfig;

public class BankBusinessConfig extends BankPropertyConfig {
}
