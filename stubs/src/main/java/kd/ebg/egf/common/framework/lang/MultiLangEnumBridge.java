/* Stand-in for the receipt framework that hosts the plug-in: a text with its resource key. */
package kd.ebg.egf.common.framework.lang;

import lombok.AllArgsConstructor;
import lombok.Getter;

@Getter
@AllArgsConstructor
public class MultiLangEnumBridge {
    private String description;
    private String resourceID;
    private String systemType;
}
