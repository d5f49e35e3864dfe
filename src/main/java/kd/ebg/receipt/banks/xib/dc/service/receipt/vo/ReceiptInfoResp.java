/*
 * One entry of the IESI109049 receipt list: the identifiers IESI109050 takes (ecmBatchNo,
 * uniqueCode) and the bank's transaction reference that names the file.
 */
package kd.ebg.receipt.banks.xib.dc.service.receipt.vo;

import lombok.Builder;
import lombok.Getter;

@Getter
@Builder
public class ReceiptInfoResp {
    private String ecmBatchNo;
    private String txnReference;
    private String uniqueCode;
}
