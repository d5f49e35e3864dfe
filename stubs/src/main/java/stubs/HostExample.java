/*
 * The start: an example that does the receipt framework's part for the plug-in, and no more. It
 * reads login parameters from a settings file, loads XibDcMetaImpl by class name and prints what it
 * describes, runs a PROCESSING task for the account and date given through the listed handler
 * whose match takes it, records the returned details under the task id, runs the handler that
 * takes the task as DOWNLOADING, and reads each file name back through XibDcFileParser.
 * Start: HostExample <settings file> <account> <yyyyMMdd>
 */
package stubs;

import java.io.FileInputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.time.LocalDate;
import java.time.format.DateTimeFormatter;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Properties;

import kd.ebg.egf.common.framework.bank.api.IBankService;
import kd.ebg.egf.common.model.bank.login.BankLoginConfig;
import kd.ebg.receipt.business.receipt.atom.IBankReceiptHandle;
import kd.ebg.receipt.business.receipt.bank.task.BankReceiptHandleRequest;
import kd.ebg.receipt.business.receipt.entity.TaskStatus;
import kd.ebg.receipt.common.framework.bank.meta.BankMetaDataCollector;
import kd.ebg.receipt.common.framework.bank.meta.template.FBEMetaDataTemplate;
import kd.ebg.receipt.common.framework.context.RequestContextUtils;
import kd.ebg.receipt.common.framework.receipt.exception.ReceiptException;
import kd.ebg.receipt.common.framework.receipt.parse.impl.AbstractFileParser;
import kd.ebg.receipt.common.framework.receipt.util.FileStorageUtil;
import kd.ebg.receipt.common.framework.services.receipt.DownloadListDetailService;
import kd.ebg.receipt.common.framework.services.receipt.DownloadTaskService;
import kd.ebg.receipt.common.model.receipt.DownloadListDetail;
import kd.ebg.receipt.common.model.receipt.DownloadListTask;
import kd.ebg.receipt.common.utils.SpringContextUtil;

public class HostExample {

    public static void main(String[] args) throws Exception {
        Properties settings = new Properties();
        try (Reader reader = new InputStreamReader(new FileInputStream(args[0]), StandardCharsets.UTF_8)) {
            settings.load(reader);
        }
        Map<String, String> params = new HashMap<>();
        settings.stringPropertyNames().forEach(key -> params.put(key, settings.getProperty(key)));
        RequestContextUtils.setBankParameters(params);

        FBEMetaDataTemplate meta = (FBEMetaDataTemplate) Class.forName("kd.ebg.receipt.banks.xib.dc.XibDcMetaImpl").newInstance();
        meta.baseConfigInit();
        meta.metaDataInit();
        System.out.println("银行：" + meta.getBankName() + " / " + meta.getBankVersionName() + " (" + meta.getBankVersionID() + ", "
                + meta.getBankShortName() + ")，" + meta.getExchangeProtocol() + "，超时 " + meta.getTimeOut() + "，" + meta.getCharSet());
        List<BankLoginConfig> loginConfigs = meta.getBankLoginReceiptBaseConfig();
        loginConfigs.addAll(meta.getBankLoginExtraConfig());
        for (BankLoginConfig config : loginConfigs) {
            System.out.println("登录参数：" + config.getKey() + " = " + config.getDefaultValue() + "（" + config.getName()
                    + (config.isReadOnly() ? "，只读" : "") + (config.isInteger() ? "，整数" : "") + "）");
        }
        BankMetaDataCollector collector = (BankMetaDataCollector) meta;
        collector.getBizImplClasses().forEach(type -> System.out.println("服务：" + type.getName()));

        DownloadListTask task = new DownloadListTask();
        task.setId(1L);
        task.setAccNo(args[1]);
        task.setTransDate(LocalDate.parse(args[2], DateTimeFormatter.BASIC_ISO_DATE));
        DownloadTaskService tasks = new DownloadTaskService();
        tasks.save(task);
        DownloadListDetailService details = new DownloadListDetailService();
        SpringContextUtil.registerBean(DownloadTaskService.class, tasks);
        SpringContextUtil.registerBean(DownloadListDetailService.class, details);
        BankReceiptHandleRequest request = new BankReceiptHandleRequest();
        request.setTaskId(task.getId());
        request.setBankVersionId(meta.getBankVersionID());
        request.setTaskStatus(TaskStatus.PROCESSING.getId());
        String bakPath = FileStorageUtil.getFileBakPathByAccNoAndDate(meta.getBankVersionID(), args[1], args[2]);
        try {
            for (DownloadListDetail detail : handle(collector, request)) {
                System.out.println("已下载：" + bakPath + "/" + detail.getFileName());
                detail.setRefId(task.getId());
                details.save(detail);
            }
            request.setTaskStatus(TaskStatus.DOWNLOADING.getId());
            AbstractFileParser parser = (AbstractFileParser) Class.forName("kd.ebg.receipt.banks.xib.dc.service.receipt.XibDcFileParser").newInstance();
            for (DownloadListDetail detail : handle(collector, request)) {
                parser.parse(detail.getFileName());
                System.out.println("下载任务明细：" + detail.getFileName() + " <- " + detail.getFileLink() + "；账号 " + parser.getAccNo()
                        + "，日期 " + parser.getDate() + "，回单号 " + parser.getReceiptNo());
            }
        } catch (ReceiptException e) {
            System.out.println("任务失败：" + e.getMessage());
        }
    }

    private static List<DownloadListDetail> handle(BankMetaDataCollector meta, BankReceiptHandleRequest request) throws Exception {
        for (Class<? extends IBankService> type : meta.getBizImplClasses()) {
            IBankService service = type.newInstance();
            if (service instanceof IBankReceiptHandle && ((IBankReceiptHandle) service).match(request)) {
                return ((IBankReceiptHandle) service).doBiz(request).getData();
            }
        }
        throw new ReceiptException("没有处理该任务状态的服务：" + request.getTaskStatus());
    }
}
