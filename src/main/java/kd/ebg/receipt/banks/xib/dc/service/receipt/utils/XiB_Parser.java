/*
 * Reads the head of a response message, {"head":{"retCode":..,"retMsg":..},"body":{..}}, into a
 * BankResponse with the response code and message.
 */
package kd.ebg.receipt.banks.xib.dc.service.receipt.utils;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import kd.ebg.egf.common.framework.bank.info.BankResponse;

public class XiB_Parser {

    public static BankResponse parseHeadRoot(String responseStr) {
        JsonObject head = new JsonParser().parse(responseStr).getAsJsonObject().getAsJsonObject("head");
        BankResponse rsp = new BankResponse();
        rsp.setResponseCode(head.get("retCode").getAsString());
        rsp.setResponseMessage(head.get("retMsg").getAsString());
        return rsp;
    }
}
