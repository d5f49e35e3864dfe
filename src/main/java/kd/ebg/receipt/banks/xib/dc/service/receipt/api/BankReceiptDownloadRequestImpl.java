/*
 * Performs the single-receipt file request for interface IESI109050. pack takes ecmBatchNo and
 * uniqueCode from the request's parameter map, wraps them in a message head for that function code
 * and signs the result. parse checks the returned head before reading body.fileUrl from the JSON.
 * The fetch handler feeds it the identifiers from each list entry and then downloads the URL it
 * returns. configFactory points the connection at the shared API path with a JSON content type and
 * the GBK charset.
 */
package kd.ebg.receipt.banks.xib.dc.service.receipt.api;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.util.Map;

import kd.bos.dataentity.resource.ResManager;
import kd.ebg.egf.common.framework.bank.info.BankResponse;
import kd.ebg.egf.common.framework.communication.ConnectionFactory;
import kd.ebg.receipt.banks.xib.dc.service.receipt.utils.XiB_Packer;
import kd.ebg.receipt.banks.xib.dc.service.receipt.utils.XiB_Parser;
import kd.ebg.receipt.business.receipt.atom.AbstractBankReceiptImpl;
import kd.ebg.receipt.business.receipt.atom.IBankReceipt;
import kd.ebg.receipt.business.receipt.bank.frontProxy.BankReceiptRequest;
import kd.ebg.receipt.business.receipt.bank.frontProxy.BankReceiptResponseEB;
import kd.ebg.receipt.common.framework.frame.EBGLogger;
import kd.ebg.receipt.common.framework.receipt.exception.ReceiptException;

/**
 * 下载回单文件（IESI109050）
 */
public class BankReceiptDownloadRequestImpl extends AbstractBankReceiptImpl implements IBankReceipt {
    private static EBGLogger logger = EBGLogger.getInstance().getLogger(BankReceiptDownloadRequestImpl.class);

    @Override
    public String pack(BankReceiptRequest request) {
        Map<String, Object> paramMap = request.getParamsMap();
        // ecmBatchNo  uniqueCode  这两个字段从【IESI109049】获取回单文件URL列表获取
        String ecmBatchNo = (String) paramMap.get("ecmBatchNo");
        String uniqueCode = (String) paramMap.get("uniqueCode");
        JsonObject body = new JsonObject();
        body.addProperty("ecmBatchNo", ecmBatchNo);
        body.addProperty("uniqueCode", uniqueCode);
        String functionCode = "IESI109050";
        String reqstMsg = XiB_Packer.createHeadRoot(functionCode, body);
        // The plain message is logged before signing; the signed string returned below is what is
        // sent.
        logger.info("厦门国际银行直连版-" + functionCode + "接口-请求报文-加密前：\n" + reqstMsg);
        // 密文reqMsg
        return XiB_Packer.sign(reqstMsg);
    }


    @Override
    public BankReceiptResponseEB parse(BankReceiptRequest request, String responseStr) {
        BankResponse rsp = XiB_Parser.parseHeadRoot(responseStr);
        // Either code string counts as success; any other code, including null, throws a
        // ReceiptException with the code and its message.
        if (!"000000".equals(rsp.getResponseCode()) && !"00000".equals(rsp.getResponseCode())) {
            throw new ReceiptException(String.format(ResManager.loadKDString("本次调用IESI109050接口返回了非正常的返回码：%1$s；返回码描述：%2$s。",
                    "BankReceiptDownloadRequestImpl_3",
                    "ebg-receipt-banks-xib-dc", new Object[0]), rsp.getResponseCode(), rsp.getResponseMessage()));
        }
        JsonObject jsonObject = new JsonParser().parse(responseStr).getAsJsonObject();
        // body and its fileUrl must both be present; if either is missing, the Gson accessors fail
        // on null instead of returning an empty URL.
        JsonObject body = jsonObject.get("body").getAsJsonObject();
        String fileUrl = body.get("fileUrl").getAsString();
        return BankReceiptResponseEB.success(fileUrl);
    }


    @Override
    public String getDeveloper() {
        return null;
    }

    @Override
    public String getBizCode() {
        return "XIB_DC_RECEIPT_DOWNLOAD_REQUEST";
    }

    @Override
    public String getBizDesc() {
        return ResManager.loadKDString("厦门国际银行直连版IESI109050接口请求",
                "BankReceiptDownloadRequestImpl_2", "ebg-receipt-banks-xib-dc", new Object[0]);
    }

    @Override
    public void configFactory(ConnectionFactory factory) {
        // The parent's settings are applied first, then the URI and the two headers are set for
        // this interface.
        super.configFactory(factory);
        factory.setUri("/ifspesi/dbe/api");
        factory.setHttpHeader("Content-Type", "text/json");
        factory.setHttpHeader("Accept-Charset", "GBK");
    }
}
