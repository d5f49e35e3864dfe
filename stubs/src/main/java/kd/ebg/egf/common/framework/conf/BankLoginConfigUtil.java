/* Stand-in for the receipt framework that hosts the plug-in: builds login parameters. */
package kd.ebg.egf.common.framework.conf;

import java.util.List;
import java.util.stream.Collectors;

import kd.ebg.egf.common.framework.lang.MultiLangEnumBridge;
import kd.ebg.egf.common.model.bank.login.BankLoginConfig;

public class BankLoginConfigUtil {

    public static BankLoginConfig getBankLoginConfig(String key, String name) {
        return getBankLoginConfig(key, name, null);
    }

    public static BankLoginConfig getBankLoginConfig(String key, String name, String defaultValue) {
        BankLoginConfig config = new BankLoginConfig();
        config.setKey(key);
        config.setName(name);
        config.setDefaultValue(defaultValue);
        return config;
    }

    public static BankLoginConfig getMlBankLoginConfig(String key, MultiLangEnumBridge name, MultiLangEnumBridge description,
                                                       String defaultValue, boolean readOnly, boolean nullable) {
        BankLoginConfig config = getBankLoginConfig(key, name.getDescription(), defaultValue);
        config.setDescription(description.getDescription());
        config.setReadOnly(readOnly);
        config.setNullable(nullable);
        return config;
    }

    public static BankLoginConfig getMlBankLoginConfig(String key, MultiLangEnumBridge name, MultiLangEnumBridge description,
                                                       List<MultiLangEnumBridge> optionNames, List<String> optionValues,
                                                       String defaultValue, boolean readOnly, boolean nullable, boolean multiple) {
        BankLoginConfig config = getMlBankLoginConfig(key, name, description, defaultValue, readOnly, nullable);
        config.setOptionNames(optionNames.stream().map(MultiLangEnumBridge::getDescription).collect(Collectors.toList()));
        config.setOptionValues(optionValues);
        config.setMultiple(multiple);
        return config;
    }
}
