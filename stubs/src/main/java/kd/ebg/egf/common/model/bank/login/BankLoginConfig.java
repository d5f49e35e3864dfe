/* Stand-in for the receipt framework that hosts the plug-in: one login parameter offered to users. */
package kd.ebg.egf.common.model.bank.login;

import java.util.List;

import lombok.Data;

@Data
public class BankLoginConfig {
    private String key;
    private String name;
    private String description;
    private String defaultValue;
    private List<String> optionNames;
    private List<String> optionValues;
    private boolean readOnly;
    private boolean nullable;
    private boolean multiple;
    private boolean integer;
    private boolean port;

    public BankLoginConfig set2IntegerPort() {
        this.port = true;
        return set2Integer();
    }

    public BankLoginConfig set2ReadOnly() {
        this.readOnly = true;
        return this;
    }

    public BankLoginConfig set2Integer() {
        this.integer = true;
        return this;
    }
}
