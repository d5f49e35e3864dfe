/* Stand-in for the receipt framework that hosts the plug-in: one receipt file, recorded under its task's id (refId). */
package kd.ebg.receipt.common.model.receipt;

import lombok.Data;

@Data
public class DownloadListDetail {
    private long refId;
    private String fileName;
    private String fileLink;
    private int uploadFlag;
}
