/*
 * Runs one receipt download task that is in the processing state. It loads the task's account and
 * transaction date, pulls every page of the receipt list through GetBankReceiptListRequestImpl,
 * then asks BankReceiptDownloadRequestImpl for a file URL for each entry and saves the file under
 * the backup folder for that account and date. Details already recorded as uploaded for the task
 * are reused instead of being fetched again, unless hyphen-named details exist, in which case all
 * of the task's details are deleted first. The collected details become the handler result, and an
 * empty collection is raised as a ReceiptException.
 */
package kd.ebg.receipt.banks.xib.dc.service.receipt;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.google.common.collect.Lists;
import com.google.common.collect.Maps;

import java.io.File;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import kd.bos.dataentity.resource.ResManager;
import kd.ebg.egf.common.utils.LocalDateUtil;
import kd.ebg.receipt.banks.xib.dc.service.receipt.api.BankReceiptDownloadRequestImpl;
import kd.ebg.receipt.banks.xib.dc.service.receipt.api.GetBankReceiptListRequestImpl;
import kd.ebg.receipt.banks.xib.dc.service.receipt.utils.XiB_Packer;
import kd.ebg.receipt.banks.xib.dc.service.receipt.vo.ReceiptInfoResp;
import kd.ebg.receipt.business.receipt.atom.AbstractBankReceiptHandleImpl;
import kd.ebg.receipt.business.receipt.atom.IBankReceipt;
import kd.ebg.receipt.business.receipt.atom.IBankReceiptHandle;
import kd.ebg.receipt.business.receipt.bank.frontProxy.BankReceiptRequest;
import kd.ebg.receipt.business.receipt.bank.frontProxy.BankReceiptResponseEB;
import kd.ebg.receipt.business.receipt.bank.task.BankReceiptHandleRequest;
import kd.ebg.receipt.business.receipt.bank.task.BankReceiptHandleResponseEB;
import kd.ebg.receipt.business.receipt.entity.TaskStatus;
import kd.ebg.receipt.common.constant.UploadStatusEnum;
import kd.ebg.receipt.common.framework.context.RequestContextUtils;
import kd.ebg.receipt.common.framework.frame.EBGLogger;
import kd.ebg.receipt.common.framework.receipt.exception.ReceiptException;
import kd.ebg.receipt.common.framework.receipt.util.FileStorageUtil;
import kd.ebg.receipt.common.framework.services.receipt.DownloadListDetailService;
import kd.ebg.receipt.common.framework.services.receipt.DownloadTaskService;
import kd.ebg.receipt.common.model.receipt.DownloadListDetail;
import kd.ebg.receipt.common.model.receipt.DownloadListTask;
import kd.ebg.receipt.common.utils.DownloadUtils;
import kd.ebg.receipt.common.utils.FileCommonUtils;
import kd.ebg.receipt.common.utils.SpringContextUtil;

/*
获取回单文件列表。

一次交易获取多个回单文件
 */
public class BankReceiptFetchListImpl extends AbstractBankReceiptHandleImpl implements IBankReceiptHandle {
    private static EBGLogger logger = EBGLogger.getInstance().getLogger(BankReceiptFetchListImpl.class);
    public DownloadListDetailService downloadListDetailService;
    public DownloadTaskService downloadTaskService;

    /**
     * Looks up both services from the Spring context; doBiz calls this first, so the public
     * service fields stay null until a task is handled.
     */
    public void init(BankReceiptHandleRequest request) {
        this.downloadListDetailService = SpringContextUtil.getBean(DownloadListDetailService.class);
        this.downloadTaskService = SpringContextUtil.getBean(DownloadTaskService.class);
    }

    /**
     * Accepts only requests whose task status equals the PROCESSING id; a null request or a null
     * status is rejected before any comparison.
     */
    @Override
    public boolean match(BankReceiptHandleRequest request) {
        if (request == null) {
            return false;
        }
        Integer status = request.getTaskStatus();
        if (status == null) {
            return false;
        }

        if (status != TaskStatus.PROCESSING.getId()) {
            return false;
        }
        return true;
    }

    /**
     * Needs the task to exist for the given id, because its account number and transaction date
     * are read at once without a null check.
     */
    @Override
    public BankReceiptHandleResponseEB doBiz(BankReceiptHandleRequest bankReceiptHandleRequest) {
        init(bankReceiptHandleRequest);
        long taskId = bankReceiptHandleRequest.getTaskId();
        DownloadListTask task = this.downloadTaskService.findById(taskId);
        // Holds the details that end up in the response: reused uploaded ones plus newly
        // downloaded ones, in list order.
        List<DownloadListDetail> result = new ArrayList<>(16);
        String accNo = task.getAccNo();
        LocalDate transDate = task.getTransDate();
        String transDateStr = LocalDateUtil.formatDate(task.getTransDate());
        int pageNo = 1; // 页码
        // The folder for this bank version, account and date string; download looks there for an
        // existing file and writes new files there.
        String bakFilePath = FileStorageUtil.getFileBakPathByAccNoAndDate(bankReceiptHandleRequest.getBankVersionId(), accNo, transDateStr);
        // 调【IESI109049】获取回单文件URL列表
        // 这里一次性获取所有分页中的回单文件，方便去重
        List<ReceiptInfoResp> receiptInfoRespList = getReceiptList(pageNo, accNo, transDate);
        // 判断是否补录
        List<DownloadListDetail> downloadListDetails = this.downloadListDetailService.selectByRefId(taskId);
        // Set when any stored detail name starts with the account number followed by a hyphen,
        // unlike the underscore names built below; one such name deletes every detail of the task.
        boolean isNeedRemove = false;
        Map<String, DownloadListDetail> existMap = Maps.newHashMapWithExpectedSize(1);
        for (DownloadListDetail downloadListDetail : downloadListDetails) {
            // Only details flagged as uploaded successfully are kept, keyed by file name, so a
            // receipt with the same generated name is returned as is and not downloaded again.
            if (downloadListDetail.getUploadFlag() == UploadStatusEnum.UPLOAD_SUCCESS.getId()) {
                existMap.put(downloadListDetail.getFileName(), downloadListDetail);
            }
            if (downloadListDetail.getFileName().startsWith(accNo + "-")) {
                isNeedRemove = true;
            }
        }
        if (isNeedRemove) {
            // After the deletion nothing counts as already uploaded, so every listed receipt goes
            // through download.
            existMap = Maps.newHashMapWithExpectedSize(1);
            this.downloadListDetailService.deleteBatchByRefIds(Lists.newArrayList(taskId));
        }
        // 循环所有回单明细信息，调【IESI109050】下载回单文件
        Map<String, String> existReceiptFileName = Maps.newHashMapWithExpectedSize(1);
        for (ReceiptInfoResp receiptInfoResp : receiptInfoRespList) {
            String uniqueCode = receiptInfoResp.getUniqueCode();
            String ecmBatchNo = receiptInfoResp.getEcmBatchNo();
            String txnReference = receiptInfoResp.getTxnReference();
            // bank request
            Map<String, Object> paramMap = Maps.newHashMapWithExpectedSize(8);
            paramMap.put("uniqueCode", uniqueCode);
            paramMap.put("ecmBatchNo", ecmBatchNo);
            // Carries the two identifiers from the list entry that
            // BankReceiptDownloadRequestImpl.pack puts into the request body.
            BankReceiptRequest request = BankReceiptRequest.builder().
                    accNo(accNo).
                    // 交易日期
                            transDate(transDate).
                            paramsMap(paramMap).build();
            IBankReceipt bankReceipt = new BankReceiptDownloadRequestImpl();
            // 请求银行，接口为IESI109050
            BankReceiptResponseEB bankReceiptResponseEB = (BankReceiptResponseEB) bankReceipt.doBiz(request);
            // The data is the fileUrl that BankReceiptDownloadRequestImpl.parse read from the
            // response body.
            String fileUrl = (String) bankReceiptResponseEB.getData();

            // 回单文件名定义为：“账号_交易日期_银行的交易流水号.pdf”
            StringBuilder builder = new StringBuilder();
            builder.append(accNo).append("_").
                    append(transDateStr).append("_").
                    append(txnReference).append(".").
                    append("pdf");
            // For account A, date string D and reference R the name is A_D_R.pdf, which
            // XibDcFileParser later splits on underscores.
            String newFileName = builder.toString();
            // A second receipt with reference R gets its uniqueCode U appended, giving
            // A_D_R_U.pdf; the longer name is not stored in the map.
            if (existReceiptFileName.containsKey(newFileName)) {
                StringBuilder againStr = new StringBuilder();
                againStr.append(accNo).append("_").append(transDateStr).append("_").append(txnReference).append("_").append(uniqueCode).append(".").append("pdf");
                newFileName = againStr.toString();
            } else {
                existReceiptFileName.put(newFileName, newFileName);
            }

            // A reused detail is added without checking that its file is still on disk.
            if (existMap.containsKey(newFileName)) {
                result.add(existMap.get(newFileName));
                continue;
            } else {
                DownloadListDetail detail = new DownloadListDetail();
                detail.setFileLink(fileUrl);
                detail.setFileName(newFileName);
                // A failed download only logs and drops this receipt from the result; the loop
                // goes on with the rest.
                if (this.download(detail, bakFilePath)) {
                    result.add(detail);
                }
            }
        }

        // An empty result, whether every download failed or the map covered nothing, fails the
        // task instead of reporting success with no files.
        if (result.size() == 0) {
            throw new ReceiptException(ResManager.loadKDString("本次任务获取的回单文件列表为空。",
                    "BankReceiptFetchListImpl_0", "ebg-receipt-banks-xib-dc", new Object[0]));
        }
        return BankReceiptHandleResponseEB.success(result);
    }


    /**
     * 调【IESI109049】获取回单文件URL列表
     */
    public List<ReceiptInfoResp> getReceiptList(int pageNo, String accNo, LocalDate transDate) {
        // Collects one page and recurses for the next while more remain, so the caller gets all
        // pages in page order.
        List<ReceiptInfoResp> receiptInfoResps = new ArrayList<ReceiptInfoResp>(16);
        // bank request
        Map<String, Object> paramMap = Maps.newHashMapWithExpectedSize(8);
        paramMap.put("pageNo", pageNo);
        BankReceiptRequest request = BankReceiptRequest.builder().
                accNo(accNo).
                // 交易日期
                        transDate(transDate).
                        paramsMap(paramMap).build();

        IBankReceipt bankReceipt = new GetBankReceiptListRequestImpl();
        BankReceiptResponseEB bankReceiptResponseEB = (BankReceiptResponseEB) bankReceipt.doBiz(request);
        String responseStr = (String) bankReceiptResponseEB.getData();
        JSONObject jsonObject = JSONObject.parseObject(responseStr);
        JSONObject body = jsonObject.getJSONObject("body");
        String totalNumberStr = body.getString("totalNumber");
        // totalNumber counts receipts across all pages; a missing or non-numeric value makes
        // parseInt throw.
        int total = Integer.parseInt(totalNumberStr); // 总数
        // A zero total throws, so a day with no receipts fails the task instead of returning an
        // empty list.
        if (total == 0) {
            throw new ReceiptException(ResManager.loadKDString("无回单记录",
                    "BankReceiptFetchListImpl_1", "ebg-receipt-banks-xib-dc", new Object[0]));
        }
        JSONArray tradeDataList = body.getJSONArray("tradeDataList");
        for (int i = 0; i < tradeDataList.size(); i++) {
            JSONObject receiptJson = tradeDataList.getJSONObject(i);
            String uniqueCode = receiptJson.getString("uniqueCode");
            String ecmBatchNo = receiptJson.getString("ecmBatchNo");
            String txnReference = receiptJson.getString("txnReference");
            ReceiptInfoResp receiptInfoResp = ReceiptInfoResp.builder().
                    ecmBatchNo(ecmBatchNo).
                    txnReference(txnReference).
                    uniqueCode(uniqueCode).
                    build();
            receiptInfoResps.add(receiptInfoResp);
        }
        // Pages hold 10 entries, the pageSize GetBankReceiptListRequestImpl sends; with total 25,
        // page 1 gives 25 > 10, page 2 gives 25 > 20, page 3 gives 25 > 30 false and stops.
        if (total > pageNo * 10) {
            // 下一页
            receiptInfoResps.addAll(getReceiptList(++pageNo, accNo, transDate));
        }
        return receiptInfoResps;
    }


    /**
     * Returns true without any request when the file already exists in the folder, so reruns skip
     * files already saved.
     */
    public boolean download(DownloadListDetail detail, String bakFilePath) {
        String receiptFilePath = bakFilePath + File.separator + detail.getFileName();
        File receiptFile = FileCommonUtils.getFileByPath(receiptFilePath);
        if (receiptFile.exists()) {
            return true;
        }
        String fileUrl = detail.getFileLink();
        String fileName = detail.getFileName();
        try {
            // The scheme is chosen by whether the handled URL contains "https" anywhere and is set
            // as the running param exchangeProtocol before the download call.
            fileUrl = XiB_Packer.handUrl(fileUrl);
            if (fileUrl.contains("https")) {
                RequestContextUtils.setRunningParam("exchangeProtocol", "https");
            } else {
                RequestContextUtils.setRunningParam("exchangeProtocol", "http");
            }
            DownloadUtils.download(fileUrl, fileName, bakFilePath);
            return true;
        } catch (Exception e) {
            logger.error("厦门国际-回单文件名：" + fileName + ",下载回单文件失败，失败原因：", e);
            return false;
        }
    }

    @Override
    public String getDeveloper() {
        return null;
    }

    @Override
    public String getBizCode() {
        return "XIB_DC_BankReceiptFetchList";
    }

    @Override
    public String getBizDesc() {
        return ResManager.loadKDString("获取厦门国际银行直连版回单文件列表",
                "BankReceiptFetchListImpl_2", "ebg-receipt-banks-xib-dc", new Object[0]);
    }
}
