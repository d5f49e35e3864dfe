/* Stand-in for the receipt framework that hosts the plug-in: the details a handler returns. */
package kd.ebg.receipt.business.receipt.bank.task;

import java.util.List;

import kd.ebg.receipt.common.model.receipt.DownloadListDetail;
import lombok.AllArgsConstructor;
import lombok.Getter;

@Getter
@AllArgsConstructor(staticName = "success")
public class BankReceiptHandleResponseEB {
    private List<DownloadListDetail> data;
}
