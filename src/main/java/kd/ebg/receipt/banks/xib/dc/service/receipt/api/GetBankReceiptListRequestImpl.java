/*
 * Requests one page of the receipt list for interface IESI109049 for one account and one day, with
 * start and end date both set to the task's transaction date. pack reads pageNo from the parameter
 * map and builds and signs the message the same way as the download request. parse only validates
 * the response head and returns the raw response string, so the fetch handler reads
 * body.totalNumber and body.tradeDataList itself.
 */
package kd.ebg.receipt.banks.xib.dc.service.receipt.api;

import com.google.gson.JsonObject;

import java.util.Map;

import kd.bos.dataentity.resource.ResManager;
import kd.ebg.egf.common.framework.bank.info.BankResponse;
import kd.ebg.egf.common.framework.communication.ConnectionFactory;
import kd.ebg.egf.common.utils.LocalDateUtil;
import kd.ebg.receipt.banks.xib.dc.service.receipt.utils.XiB_Packer;
import kd.ebg.receipt.banks.xib.dc.service.receipt.utils.XiB_Parser;
import kd.ebg.receipt.business.receipt.atom.AbstractBankReceiptImpl;
import kd.ebg.receipt.business.receipt.atom.IBankReceipt;
import kd.ebg.receipt.business.receipt.bank.frontProxy.BankReceiptRequest;
import kd.ebg.receipt.business.receipt.bank.frontProxy.BankReceiptResponseEB;
import kd.ebg.receipt.common.framework.frame.EBGLogger;
import kd.ebg.receipt.common.framework.receipt.exception.ReceiptException;

/**
 * 获取回单文件URL列表IESI109049
 * 【IESI109049】
 */
public class GetBankReceiptListRequestImpl extends AbstractBankReceiptImpl implements IBankReceipt {
    private static EBGLogger logger = EBGLogger.getInstance().getLogger(GetBankReceiptListRequestImpl.class);

    @Override
    public String pack(BankReceiptRequest request) {
        Map<String, Object> paramMap = request.getParamsMap();
        // pageNo must be in the map as an Integer; if it is missing, the cast and unboxing throw.
        int pageNo = (int) paramMap.get("pageNo");
        JsonObject body = new JsonObject();
        body.addProperty("accountNo", request.getAccNo());
        body.addProperty("startDate", LocalDateUtil.formatDate(request.getTransDate()));
        body.addProperty("endDate", LocalDateUtil.formatDate(request.getTransDate()));
        body.addProperty("pageNo", pageNo); // 页码，默认起始为“1
        // The fixed size of 10 is what the fetch handler's paging test total > pageNo * 10 depends
        // on, so the two must change together.
        body.addProperty("pageSize", 10); // 每页笔数
        String functionCode = "IESI109049";
        String reqstMsg = XiB_Packer.createHeadRoot(functionCode, body);
        logger.info("厦门国际银行直连版-" + functionCode + "接口-请求报文-加密前：\n" + reqstMsg);
        // 密文reqMsg
        return XiB_Packer.sign(reqstMsg);
    }


    @Override
    public BankReceiptResponseEB parse(BankReceiptRequest request, String responseStr) {
        BankResponse rsp = XiB_Parser.parseHeadRoot(responseStr);
        // Uses the same two success codes as the download request; any other code aborts the whole
        // list fetch.
        if (!"000000".equals(rsp.getResponseCode()) && !"00000".equals(rsp.getResponseCode())) {
            throw new ReceiptException(String.format(ResManager.loadKDString("本次调用IESI109049接口返回了非正常的返回码：%1$s，返回码描述：%2$s。",
                    "GetBankReceiptListRequestImpl_3",
                    "ebg-receipt-banks-xib-dc", new Object[0]), rsp.getResponseCode(), rsp.getResponseMessage()));
        }
        // The whole response string is returned unparsed, because paging and entry extraction
        // happen in the fetch handler.
        return BankReceiptResponseEB.success(responseStr);
    }

    @Override
    public String getDeveloper() {
        return null;
    }

    @Override
    public String getBizCode() {
        return "XIB_DC_RECEIPT_LIST_REQUEST";
    }

    @Override
    public String getBizDesc() {
        return ResManager.loadKDString("厦门国际银行直连版IESI109049接口请求",
                "GetBankReceiptListRequestImpl_2", "ebg-receipt-banks-xib-dc", new Object[0]);
    }

    @Override
    public void configFactory(ConnectionFactory factory) {
        super.configFactory(factory);
        factory.setUri("/ifspesi/dbe/api");
        factory.setHttpHeader("Content-Type", "text/json");
        factory.setHttpHeader("Accept-Charset", "GBK");
    }
}
