/* Stand-in for the receipt framework that hosts the plug-in: a service a bank plug-in offers. */
package kd.ebg.egf.common.framework.bank.api;

public interface IBankService {

    String getDeveloper();

    String getBizCode();

    String getBizDesc();
}
