/*
 * Receipt-task handler that takes a task in DOWNLOADING status, looks up the download list details
 * recorded under that task's ID, and returns them in a success response. match filters requests by
 * status. doBiz first calls init to fetch the service beans from the Spring context, because the
 * fields are unset until then, and then queries by task ID.
 */
package kd.ebg.receipt.banks.xib.dc.service.receipt;

import java.util.List;

import kd.bos.dataentity.resource.ResManager;
import kd.ebg.receipt.business.receipt.atom.AbstractBankReceiptHandleImpl;
import kd.ebg.receipt.business.receipt.atom.IBankReceiptHandle;
import kd.ebg.receipt.business.receipt.bank.task.BankReceiptHandleRequest;
import kd.ebg.receipt.business.receipt.bank.task.BankReceiptHandleResponseEB;
import kd.ebg.receipt.business.receipt.entity.TaskStatus;
import kd.ebg.receipt.common.framework.frame.EBGLogger;
import kd.ebg.receipt.common.framework.services.receipt.DownloadListDetailService;
import kd.ebg.receipt.common.framework.services.receipt.EBCReceiptInfoJsonService;
import kd.ebg.receipt.common.model.receipt.DownloadListDetail;
import kd.ebg.receipt.common.utils.SpringContextUtil;

public class BankReceiptDownloadImpl extends AbstractBankReceiptHandleImpl implements IBankReceiptHandle {

    /**
     * Set by init on each doBiz call, not at construction.
     */
    public DownloadListDetailService downloadListDetailService;

    public EBCReceiptInfoJsonService receiptInfoJsonService;

    private static EBGLogger logger = EBGLogger.getInstance().getLogger(BankReceiptDownloadImpl.class);

    public void init(BankReceiptHandleRequest request) {
        downloadListDetailService = SpringContextUtil.getBean(DownloadListDetailService.class);
        receiptInfoJsonService = SpringContextUtil.getBean(EBCReceiptInfoJsonService.class);
    }

    @Override
    public boolean match(BankReceiptHandleRequest request) {
        // A null request or a null status never matches, so the unboxing below cannot throw.
        if (request == null) return false;
        Integer status = request.getTaskStatus();
        if (status == null) return false;
        if (status.intValue() != TaskStatus.DOWNLOADING.getId()) return false;
        return true;
    }

    @Override
    public BankReceiptHandleResponseEB doBiz(BankReceiptHandleRequest request) {
        init(request);
        long taskId = request.getTaskId();
        // Details are selected by a reference ID equal to the task ID; an empty result still
        // yields success.
        List<DownloadListDetail> downloadListDetails = downloadListDetailService.selectByRefId(taskId);
        return BankReceiptHandleResponseEB.success(downloadListDetails);
    }

    @Override
    public String getDeveloper() {
        return null;
    }

    @Override
    public String getBizCode() {
        // Prefixed with the bank version ID XIB_DC.
        return "XIB_DC_BankReceiptDownload";
    }

    @Override
    public String getBizDesc() {
        return ResManager.loadKDString("厦门国际银行直连版回单文件下载", "BankReceiptDownloadImpl_1", "ebg-receipt-banks-xib-dc", new Object[0]);
    }
}
