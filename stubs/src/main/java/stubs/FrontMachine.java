/*
 * A small working replacement of the bank's front machine, for running the plug-in here: the sign
 * service (signPort) answers a message with {"sign": its SHA-256, "reqMsg": the message}, and the
 * API (exchangePort, /ifspesi/dbe/api) checks that signature and answers IESI109049 and IESI109050
 * from a receipts folder laid out as <account>/<yyyyMMdd>/<txnReference>_<uniqueCode>.pdf, whose
 * files it serves under <fileDomain>/files/ (the file domain defaults to its own address).
 * Start: FrontMachine <receiptsFolder> [exchangePort 8443] [signPort 4437] [fileDomain]
 */
package stubs;

import com.google.common.hash.Hashing;
import com.google.common.io.ByteStreams;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.LocalDate;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.regex.Pattern;

public class FrontMachine {
    private final File root;
    private final HttpServer api;
    private final HttpServer signer;
    private final String fileDomain;

    public FrontMachine(File root, int exchangePort, int signPort, String fileDomain) throws IOException {
        this.root = root;
        api = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), exchangePort), 0);
        signer = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), signPort), 0);
        this.fileDomain = fileDomain != null ? fileDomain : "http://localhost:" + getExchangePort();
        signer.createContext("/", ex -> {
            String msg = read(ex);
            JsonObject signed = new JsonObject();
            signed.addProperty("sign", digest(msg));
            signed.addProperty("reqMsg", msg);
            answer(ex, 200, signed.toString().getBytes(StandardCharsets.UTF_8));
        });
        api.createContext("/ifspesi/dbe/api", ex -> answer(ex, 200, api(read(ex)).toString().getBytes(StandardCharsets.UTF_8)));
        api.createContext("/files/", ex -> {
            File file = new File(root, ex.getRequestURI().getPath().substring("/files/".length()));
            answer(ex, file.isFile() ? 200 : 404, file.isFile() ? Files.readAllBytes(file.toPath()) : new byte[0]);
        });
        api.start();
        signer.start();
    }

    public int getExchangePort() {
        return api.getAddress().getPort();
    }

    public int getSignPort() {
        return signer.getAddress().getPort();
    }

    public void stop() {
        api.stop(0);
        signer.stop(0);
    }

    private JsonObject api(String signedMsg) {
        JsonObject signed = new JsonParser().parse(signedMsg).getAsJsonObject();
        String reqMsg = signed.get("reqMsg").getAsString();
        if (!digest(reqMsg).equals(signed.get("sign").getAsString())) {
            return response("EBS001", "验签失败", new JsonObject());
        }
        JsonObject req = new JsonParser().parse(reqMsg).getAsJsonObject();
        String functionCode = req.getAsJsonObject("head").get("functionCode").getAsString();
        JsonObject body = req.getAsJsonObject("body");
        if ("IESI109049".equals(functionCode)) {
            return receiptList(body);
        }
        if ("IESI109050".equals(functionCode)) {
            return fileUrl(body);
        }
        return response("EBS002", "不支持的交易码：" + functionCode, new JsonObject());
    }

    /**
     * The receipts of the account from startDate to endDate, in folder and name order, one page.
     */
    private JsonObject receiptList(JsonObject body) {
        String accountNo = body.get("accountNo").getAsString();
        File accountDir = new File(root, accountNo);
        if (!accountDir.isDirectory()) {
            return response("EBS404", "账号不存在：" + accountNo, new JsonObject());
        }
        List<File> files = new ArrayList<>();
        LocalDate end = LocalDate.parse(body.get("endDate").getAsString(), DateTimeFormatter.BASIC_ISO_DATE);
        for (LocalDate day = LocalDate.parse(body.get("startDate").getAsString(), DateTimeFormatter.BASIC_ISO_DATE);
             !day.isAfter(end); day = day.plusDays(1)) {
            File[] dayFiles = new File(accountDir, day.format(DateTimeFormatter.BASIC_ISO_DATE)).listFiles(File::isFile);
            if (dayFiles != null) {
                Arrays.sort(dayFiles);
                files.addAll(Arrays.asList(dayFiles));
            }
        }
        int pageSize = body.get("pageSize").getAsInt();
        int from = Math.min((body.get("pageNo").getAsInt() - 1) * pageSize, files.size());
        JsonArray tradeDataList = new JsonArray();
        for (File file : files.subList(from, Math.min(from + pageSize, files.size()))) {
            String name = file.getName().substring(0, file.getName().lastIndexOf('.'));
            JsonObject trade = new JsonObject();
            trade.addProperty("ecmBatchNo", accountNo + "/" + file.getParentFile().getName());
            trade.addProperty("txnReference", name.substring(0, name.lastIndexOf('_')));
            trade.addProperty("uniqueCode", name.substring(name.lastIndexOf('_') + 1));
            tradeDataList.add(trade);
        }
        JsonObject rspBody = new JsonObject();
        rspBody.addProperty("totalNumber", files.size());
        rspBody.add("tradeDataList", tradeDataList);
        return response("000000", "交易成功", rspBody);
    }

    private JsonObject fileUrl(JsonObject body) {
        String ecmBatchNo = body.get("ecmBatchNo").getAsString();
        String uniqueCode = body.get("uniqueCode").getAsString();
        File[] found = new File(root, ecmBatchNo).listFiles((dir, name) -> name.matches(".*_" + Pattern.quote(uniqueCode) + "\\.[^.]*"));
        if (found == null || found.length == 0) {
            return response("EBS405", "回单不存在：" + uniqueCode, new JsonObject());
        }
        JsonObject rspBody = new JsonObject();
        rspBody.addProperty("fileUrl", fileDomain + "/files/" + ecmBatchNo + "/" + found[0].getName());
        return response("000000", "交易成功", rspBody);
    }

    private static JsonObject response(String retCode, String retMsg, JsonObject body) {
        JsonObject head = new JsonObject();
        head.addProperty("retCode", retCode);
        head.addProperty("retMsg", retMsg);
        JsonObject rsp = new JsonObject();
        rsp.add("head", head);
        rsp.add("body", body);
        return rsp;
    }

    private static String digest(String msg) {
        return Hashing.sha256().hashString(msg, StandardCharsets.UTF_8).toString();
    }

    private static String read(HttpExchange ex) throws IOException {
        return new String(ByteStreams.toByteArray(ex.getRequestBody()), StandardCharsets.UTF_8);
    }

    private static void answer(HttpExchange ex, int status, byte[] bytes) throws IOException {
        ex.sendResponseHeaders(status, bytes.length == 0 ? -1 : bytes.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(bytes);
        }
    }

    public static void main(String[] args) throws IOException {
        FrontMachine machine = new FrontMachine(new File(args[0]), args.length > 1 ? Integer.parseInt(args[1]) : 8443,
                args.length > 2 ? Integer.parseInt(args[2]) : 4437, args.length > 3 ? args[3] : null);
        System.out.println("front machine: API on port " + machine.getExchangePort() + ", sign service on port "
                + machine.getSignPort() + ", receipts from " + args[0]);
    }
}
