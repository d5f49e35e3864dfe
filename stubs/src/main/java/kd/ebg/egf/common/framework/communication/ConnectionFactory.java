/* Stand-in for the receipt framework that hosts the plug-in: the URI and headers of a call to the bank. */
package kd.ebg.egf.common.framework.communication;

import java.util.LinkedHashMap;
import java.util.Map;

import lombok.Getter;
import lombok.Setter;

@Getter
public class ConnectionFactory {
    @Setter
    private String uri = "";
    private final Map<String, String> httpHeaders = new LinkedHashMap<>();

    public void setHttpHeader(String name, String value) {
        httpHeaders.put(name, value);
    }
}
