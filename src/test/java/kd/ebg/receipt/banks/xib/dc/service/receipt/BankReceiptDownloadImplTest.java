/*
 * Checks the handler of the DOWNLOADING step: it matches only requests in that status, and it
 * returns the details stored under the task id, in the order they were saved.
 */
package kd.ebg.receipt.banks.xib.dc.service.receipt;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.util.Arrays;

import kd.ebg.receipt.business.receipt.bank.task.BankReceiptHandleRequest;
import kd.ebg.receipt.business.receipt.entity.TaskStatus;
import kd.ebg.receipt.common.framework.services.receipt.DownloadListDetailService;
import kd.ebg.receipt.common.model.receipt.DownloadListDetail;
import kd.ebg.receipt.common.utils.SpringContextUtil;
import org.junit.Test;

public class BankReceiptDownloadImplTest {

    /**
     * The refId ties a detail to its task; the handler selects on it.
     */
    private static DownloadListDetail detail(long refId, String fileName) {
        DownloadListDetail detail = new DownloadListDetail();
        detail.setRefId(refId);
        detail.setFileName(fileName);
        return detail;
    }

    @Test
    public void returnsTheDetailsRecordedUnderTheTask() {
        DownloadListDetailService details = new DownloadListDetailService();
        DownloadListDetail first = detail(5L, "6222001_20261201_TX01.pdf");
        DownloadListDetail second = detail(5L, "6222001_20261201_TX01_U2.pdf");
        details.save(first);
        // A detail of task 6 saved between the two of task 5 must be left out without changing
        // their order.
        details.save(detail(6L, "6222001_20261201_TX09.pdf"));
        details.save(second);
        // The handler finds the detail service through SpringContextUtil, so it has to be
        // registered before doBiz.
        SpringContextUtil.registerBean(DownloadListDetailService.class, details);
        BankReceiptHandleRequest request = new BankReceiptHandleRequest();
        request.setTaskId(5L);
        request.setTaskStatus(TaskStatus.DOWNLOADING.getId());
        BankReceiptDownloadImpl handler = new BankReceiptDownloadImpl();
        assertTrue(handler.match(request));
        // Expects the very objects that were saved, first then second.
        assertEquals(Arrays.asList(first, second), handler.doBiz(request).getData());
    }

    @Test
    public void matchesOnlyDownloadingTasks() {
        BankReceiptDownloadImpl handler = new BankReceiptDownloadImpl();
        BankReceiptHandleRequest request = new BankReceiptHandleRequest();
        // A null request, one whose status was never set (null) and a PROCESSING one must all be
        // refused, and the null case must not throw.
        assertFalse(handler.match(null));
        assertFalse(handler.match(request));
        request.setTaskStatus(TaskStatus.PROCESSING.getId());
        assertFalse(handler.match(request));
    }
}
