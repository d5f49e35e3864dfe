/* Stand-in for the receipt framework that hosts the plug-in: the task a handler is asked to run. */
package kd.ebg.receipt.business.receipt.bank.task;

import lombok.Data;

@Data
public class BankReceiptHandleRequest {
    private long taskId;
    private Integer taskStatus;
    private String bankVersionId;
}
