/* Stand-in for the receipt framework that hosts the plug-in: the login parameters of the running request, set by the host, and its running params. */
package kd.ebg.receipt.common.framework.context;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class RequestContextUtils {
    private static final Map<String, String> BANK_PARAMETERS = new ConcurrentHashMap<>();
    private static final Map<String, String> RUNNING_PARAMS = new ConcurrentHashMap<>();

    public static void setBankParameters(Map<String, String> parameters) {
        BANK_PARAMETERS.clear();
        BANK_PARAMETERS.putAll(parameters);
    }

    public static String getBankParameterValue(String key) {
        return BANK_PARAMETERS.get(key);
    }

    public static void setRunningParam(String key, String value) {
        RUNNING_PARAMS.put(key, value);
    }
}
