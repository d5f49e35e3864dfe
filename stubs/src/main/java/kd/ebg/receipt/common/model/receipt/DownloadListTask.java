/* Stand-in for the receipt framework that hosts the plug-in: a receipt task for one account and day. */
package kd.ebg.receipt.common.model.receipt;

import java.time.LocalDate;

import lombok.Data;

@Data
public class DownloadListTask {
    private long id;
    private String accNo;
    private LocalDate transDate;
}
