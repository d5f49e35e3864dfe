/*
 * Builds the request message (a head with the function code, the customer number and a request
 * serial number and time, and the given body), has the sign service named by the login parameters
 * signProtocol, ip and signPort sign it, and points receipt file URLs at the download proxy.
 */
package kd.ebg.receipt.banks.xib.dc.service.receipt.utils;

import com.google.common.base.Strings;
import com.google.common.io.ByteStreams;
import com.google.gson.JsonObject;

import java.io.IOException;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.UUID;

import kd.bos.dataentity.resource.ResManager;
import kd.ebg.receipt.banks.xib.dc.XibDcMetaImpl;
import kd.ebg.receipt.common.framework.context.RequestContextUtils;
import kd.ebg.receipt.common.framework.receipt.exception.ReceiptException;

public class XiB_Packer {

    public static String createHeadRoot(String functionCode, JsonObject body) {
        JsonObject head = new JsonObject();
        head.addProperty("functionCode", functionCode);
        head.addProperty("custId", RequestContextUtils.getBankParameterValue(XibDcMetaImpl.CUST_ID));
        head.addProperty("reqSeqNo", UUID.randomUUID().toString().replace("-", ""));
        head.addProperty("reqTime", LocalDateTime.now().format(DateTimeFormatter.ofPattern("yyyyMMddHHmmss")));
        JsonObject root = new JsonObject();
        root.add("head", head);
        root.add("body", body);
        return root.toString();
    }

    /**
     * Posts the plain message to the sign service and returns its answer, the signed message that
     * is sent to the bank.
     */
    public static String sign(String reqMsg) {
        String charset = RequestContextUtils.getBankParameterValue("charset");
        try {
            HttpURLConnection conn = (HttpURLConnection) new URL(RequestContextUtils.getBankParameterValue("signProtocol") + "://"
                    + RequestContextUtils.getBankParameterValue("ip") + ":" + RequestContextUtils.getBankParameterValue("signPort")).openConnection();
            int timeout = Integer.parseInt(RequestContextUtils.getBankParameterValue("timeout")) * 1000;
            conn.setConnectTimeout(timeout);
            conn.setReadTimeout(timeout);
            conn.setRequestMethod("POST");
            conn.setDoOutput(true);
            try (OutputStream out = conn.getOutputStream()) {
                out.write(reqMsg.getBytes(charset));
            }
            return new String(ByteStreams.toByteArray(conn.getInputStream()), charset);
        } catch (IOException e) {
            throw new ReceiptException(String.format(ResManager.loadKDString("签名失败：%s",
                    "XiB_Packer_0", "ebg-receipt-banks-xib-dc", new Object[0]), e));
        }
    }

    /**
     * Replaces the download domain (login parameter download_url) at the start of the URL by the
     * proxy address (download_proxy_url) when both are set; any other URL is returned unchanged.
     */
    public static String handUrl(String fileUrl) {
        String downloadUrl = RequestContextUtils.getBankParameterValue(XibDcMetaImpl.DOWNLOAD_URL);
        String proxyUrl = RequestContextUtils.getBankParameterValue(XibDcMetaImpl.DOWNLOAD_PROXY_URL);
        if (Strings.isNullOrEmpty(downloadUrl) || Strings.isNullOrEmpty(proxyUrl) || !fileUrl.startsWith(downloadUrl)) {
            return fileUrl;
        }
        return proxyUrl + fileUrl.substring(downloadUrl.length());
    }
}
