/*
 * Stand-in for the receipt framework that hosts the plug-in: its call to the bank. The packed
 * message is posted to exchangeProtocol://ip:exchangePort plus the URI and headers that
 * configFactory sets, with the login charset and timeout (seconds), and the answer is parsed.
 */
package kd.ebg.receipt.business.receipt.atom;

import com.google.common.io.ByteStreams;

import java.io.IOException;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import kd.ebg.egf.common.framework.communication.ConnectionFactory;
import kd.ebg.receipt.business.receipt.bank.frontProxy.BankReceiptRequest;
import kd.ebg.receipt.business.receipt.bank.frontProxy.BankReceiptResponseEB;
import kd.ebg.receipt.common.framework.context.RequestContextUtils;
import kd.ebg.receipt.common.framework.receipt.exception.ReceiptException;

public abstract class AbstractBankReceiptImpl implements IBankReceipt {

    public abstract String pack(BankReceiptRequest request);

    public abstract BankReceiptResponseEB parse(BankReceiptRequest request, String responseStr);

    public void configFactory(ConnectionFactory factory) {
    }

    @Override
    public Object doBiz(BankReceiptRequest request) {
        String reqMsg = pack(request);
        ConnectionFactory factory = new ConnectionFactory();
        configFactory(factory);
        String charset = RequestContextUtils.getBankParameterValue("charset");
        int timeout = Integer.parseInt(RequestContextUtils.getBankParameterValue("timeout")) * 1000;
        String responseStr;
        try {
            HttpURLConnection conn = (HttpURLConnection) new URL(RequestContextUtils.getBankParameterValue("exchangeProtocol") + "://"
                    + RequestContextUtils.getBankParameterValue("ip") + ":" + RequestContextUtils.getBankParameterValue("exchangePort")
                    + factory.getUri()).openConnection();
            conn.setConnectTimeout(timeout);
            conn.setReadTimeout(timeout);
            conn.setRequestMethod("POST");
            conn.setDoOutput(true);
            factory.getHttpHeaders().forEach(conn::setRequestProperty);
            try (OutputStream out = conn.getOutputStream()) {
                out.write(reqMsg.getBytes(charset));
            }
            responseStr = new String(ByteStreams.toByteArray(conn.getInputStream()), charset);
        } catch (IOException e) {
            throw new ReceiptException(e.toString());
        }
        return parse(request, responseStr);
    }
}
