/*
 * Runs the PROCESSING step's fetch-list handler against a local FrontMachine server that serves
 * the receipt files laid out in a temporary folder, and on whose ports the exchange and sign calls
 * land. Setup writes eleven receipts for one account and day, points the login parameters at the
 * server, and registers the detail and task services the handler looks up. The tests check how
 * details are named and ordered, that each file is downloaded through the proxy into the backup
 * folder, when stored details are reused or cleared, and the exact failure messages.
 */
package kd.ebg.receipt.banks.xib.dc.service.receipt;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.LocalDate;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import kd.ebg.receipt.banks.xib.dc.service.receipt.api.BankReceiptDownloadRequestImpl;
import kd.ebg.receipt.business.receipt.bank.task.BankReceiptHandleRequest;
import kd.ebg.receipt.business.receipt.entity.TaskStatus;
import kd.ebg.receipt.common.constant.UploadStatusEnum;
import kd.ebg.receipt.common.framework.context.RequestContextUtils;
import kd.ebg.receipt.common.framework.receipt.exception.ReceiptException;
import kd.ebg.receipt.common.framework.receipt.util.FileStorageUtil;
import kd.ebg.receipt.common.framework.services.receipt.DownloadListDetailService;
import kd.ebg.receipt.common.framework.services.receipt.DownloadTaskService;
import kd.ebg.receipt.common.model.receipt.DownloadListDetail;
import kd.ebg.receipt.common.model.receipt.DownloadListTask;
import kd.ebg.receipt.common.utils.SpringContextUtil;
import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import stubs.FrontMachine;

public class BankReceiptFetchListImplTest {
    /**
     * Detail file names start with the account, as in 6222001_20261201_TX01.pdf.
     */
    private static final String ACC = "6222001";
    /**
     * The .invalid top-level domain never resolves, so a download only succeeds if its URL has
     * been rewritten to the proxy.
     */
    private static final String FILE_DOMAIN = "http://xib-files.invalid:8443";

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();
    private FrontMachine bank;
    private final Map<String, String> params = new HashMap<>();
    private final DownloadListDetailService details = new DownloadListDetailService();
    private final DownloadTaskService tasks = new DownloadTaskService();

    @Before
    public void setUp() throws Exception {
        // Layout is bank/account/date, which matches the file link path
        // /files/6222001/20261201/TX01_U01 asserted below.
        File day = tmp.newFolder("bank", ACC, "20261201");
        // %02d pads the number, giving TX01_U01 to TX10_U10.
        for (int i = 1; i <= 10; i++) {
            receipt(day, String.format("TX%02d_U%02d.pdf", i, i));
        }
        // A second receipt for transaction TX03, making eleven in all; its detail becomes
        // 6222001_20261201_TX03_U11.pdf while the first keeps the plain TX03 name.
        receipt(day, "TX03_U11.pdf");
        bank = new FrontMachine(new File(tmp.getRoot(), "bank"), 0, 0, FILE_DOMAIN);
        params.put("ip", "localhost");
        // Both ports are read back from the running server, so the bank call and XiB_Packer.sign
        // both reach it on localhost.
        params.put("exchangePort", String.valueOf(bank.getExchangePort()));
        params.put("exchangeProtocol", "http");
        params.put("signProtocol", "http");
        params.put("signPort", String.valueOf(bank.getSignPort()));
        params.put("Cust_Id", "C001");
        params.put("timeout", "3");
        params.put("charset", "UTF-8");
        params.put("download_url", FILE_DOMAIN);
        params.put("download_proxy_url", "http://localhost:" + bank.getExchangePort());
        // setBankParameters clears and refills the whole map, so a later change to params takes
        // effect only after it is called again.
        RequestContextUtils.setBankParameters(params);
        // Backup files land under this temporary folder, where saved() reads them back.
        FileStorageUtil.basePath = tmp.newFolder("bak").getPath();
        SpringContextUtil.registerBean(DownloadListDetailService.class, details);
        SpringContextUtil.registerBean(DownloadTaskService.class, tasks);
    }

    @After
    public void tearDown() {
        // Stops the server so each test starts a fresh one.
        bank.stop();
    }

    private static void receipt(File day, String name) throws Exception {
        Files.write(new File(day, name).toPath(), ("receipt " + name).getBytes(StandardCharsets.UTF_8));
    }

    /**
     * Reuses task id 7 on every call, so a second fetch in one test works on the same task and on
     * the details stored with refId 7.
     */
    private List<DownloadListDetail> fetch(String accNo, LocalDate date) {
        DownloadListTask task = new DownloadListTask();
        task.setId(7L);
        task.setAccNo(accNo);
        task.setTransDate(date);
        tasks.save(task);
        BankReceiptHandleRequest request = new BankReceiptHandleRequest();
        request.setTaskId(7L);
        request.setTaskStatus(TaskStatus.PROCESSING.getId());
        request.setBankVersionId("XIB_DC");
        BankReceiptFetchListImpl handler = new BankReceiptFetchListImpl();
        assertTrue(handler.match(request));
        return handler.doBiz(request).getData();
    }

    /**
     * The backup path depends on the bank version, the account and the day 20261201.
     */
    private static File saved(String fileName) {
        return new File(FileStorageUtil.getFileBakPathByAccNoAndDate("XIB_DC", ACC, "20261201"), fileName);
    }

    private static DownloadListDetail detail(String fileName, int uploadFlag) {
        DownloadListDetail detail = new DownloadListDetail();
        detail.setRefId(7L);
        detail.setFileName(fileName);
        detail.setUploadFlag(uploadFlag);
        return detail;
    }

    @Test
    public void fetchesEveryPageAndDownloadsEachFileThroughTheProxy() throws Exception {
        // Ten files plus the extra TX03 receipt give eleven details.
        List<DownloadListDetail> result = fetch(ACC, LocalDate.of(2026, 12, 1));
        List<String> names = result.stream().map(DownloadListDetail::getFileName).collect(Collectors.toList());
        assertEquals(11, names.size());
        // The list follows transaction order, with the plain TX03 name at index 2 ahead of its
        // _U11 sibling at index 3, and TX10 last at index 10.
        assertEquals("6222001_20261201_TX03.pdf", names.get(2));
        assertEquals("6222001_20261201_TX03_U11.pdf", names.get(3));
        assertEquals("6222001_20261201_TX10.pdf", names.get(10));
        // The stored link keeps the bank's own domain; the proxy address is used only for the
        // download itself.
        assertTrue(result.get(0).getFileLink().startsWith(FILE_DOMAIN + "/files/6222001/20261201/TX01_U01"));
        // The _U11 detail holds the second TX03 file rather than a copy of the first.
        assertArrayEquals("receipt TX03_U11.pdf".getBytes(StandardCharsets.UTF_8), Files.readAllBytes(saved(names.get(3)).toPath()));
        assertArrayEquals("receipt TX10_U10.pdf".getBytes(StandardCharsets.UTF_8), Files.readAllBytes(saved(names.get(10)).toPath()));
    }

    @Test
    public void reusesUploadedDetailsUnlessAHyphenNamedDetailClearsThem() {
        // One detail already uploaded (TX01) and one not yet uploaded (flag 0, TX02) are stored
        // before the fetch.
        DownloadListDetail uploaded = detail("6222001_20261201_TX01.pdf", UploadStatusEnum.UPLOAD_SUCCESS.getId());
        details.save(uploaded);
        details.save(detail("6222001_20261201_TX02.pdf", 0));
        List<DownloadListDetail> result = fetch(ACC, LocalDate.of(2026, 12, 1));
        // The uploaded detail is returned as the same object and its file is not fetched again,
        // while TX02 is downloaded.
        assertSame(uploaded, result.get(0));
        assertFalse(saved(uploaded.getFileName()).exists());
        assertTrue(saved("6222001_20261201_TX02.pdf").exists());

        // After a detail named with hyphens is stored, the next fetch leaves nothing stored under
        // task 7 and downloads TX01 afresh.
        details.save(detail("6222001-20261201-TX01.pdf", 0));
        result = fetch(ACC, LocalDate.of(2026, 12, 1));
        assertTrue(details.selectByRefId(7L).isEmpty());
        assertEquals(uploaded.getFileName(), result.get(0).getFileName());
        assertTrue(saved(uploaded.getFileName()).exists());
    }

    @Test
    public void failsTheTaskWithThePlugInsMessage() {
        // There is no folder for 20261202, so the handler fails with "无回单记录" (no receipt records).
        assertFails("无回单记录", () -> fetch(ACC, LocalDate.of(2026, 12, 2)));
        // Messages are compared whole, so these tests fix their exact wording and punctuation,
        // including the bank's return code and description.
        assertFails("本次调用IESI109049接口返回了非正常的返回码：EBS404，返回码描述：账号不存在：6222999。", () -> fetch("6222999", LocalDate.of(2026, 12, 1)));
        // Calls the download request's parse directly with a null request and a head-only answer,
        // so this error path needs neither.
        assertFails("本次调用IESI109050接口返回了非正常的返回码：EBS405；返回码描述：回单不存在。",
                () -> new BankReceiptDownloadRequestImpl().parse(null, "{\"head\":{\"retCode\":\"EBS405\",\"retMsg\":\"回单不存在\"}}"));
        // Without the proxy, handUrl leaves every URL on the unresolvable domain, no file arrives,
        // and the handler reports an empty file list.
        params.remove("download_proxy_url");
        RequestContextUtils.setBankParameters(params);
        assertFails("本次任务获取的回单文件列表为空。", () -> fetch(ACC, LocalDate.of(2026, 12, 1)));
    }

    /**
     * fail throws an AssertionError, which this catch does not take, so a job that does not throw
     * fails the test, and any other exception passes straight through.
     */
    private static void assertFails(String message, Runnable job) {
        try {
            job.run();
            fail("no ReceiptException");
        } catch (ReceiptException e) {
            assertEquals(message, e.getMessage());
        }
    }
}
