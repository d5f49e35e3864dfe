/* Stand-in for the receipt framework that hosts the plug-in. */
package kd.ebg.egf.common.framework.bank.api;

public interface IBankBatchSeqIDCreator {
}
