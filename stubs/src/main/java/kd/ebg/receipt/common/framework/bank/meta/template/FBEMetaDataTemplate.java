/* Stand-in for the receipt framework that hosts the plug-in: the bank description a plug-in fills in through its hooks. */
package kd.ebg.receipt.common.framework.bank.meta.template;

import java.util.List;

import kd.ebg.egf.common.model.bank.login.BankLoginConfig;
import lombok.Getter;
import lombok.Setter;

@Getter
@Setter
public abstract class FBEMetaDataTemplate {
    private String exchangeProtocol;
    private int timeOut;
    private String charSet;
    private String bankName;
    private String bankVersionID;
    private String bankShortName;
    private String bankVersionName;
    private String description;
    private List<String> keyNames;

    public abstract void baseConfigInit();

    public abstract void metaDataInit();

    public boolean showAchieveWay() {
        return true;
    }

    public abstract List<BankLoginConfig> getBankLoginReceiptBaseConfig();

    public abstract List<BankLoginConfig> getBankLoginExtraConfig();
}
