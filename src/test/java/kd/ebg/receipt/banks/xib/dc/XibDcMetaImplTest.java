/*
 * Checks what the XIB_DC meta class tells the host once both of its init hooks have run: the
 * bank's identity, protocol, timeout and charset, the ordered login parameters with the defaults
 * and flags of several, the services it offers and its property config type. The login parameters
 * are read as the receipt base list followed by the extra list.
 */
package kd.ebg.receipt.banks.xib.dc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.function.Function;
import java.util.stream.Collectors;

import kd.ebg.egf.common.model.bank.login.BankLoginConfig;
import kd.ebg.receipt.banks.xib.dc.service.receipt.BankReceiptDownloadImpl;
import kd.ebg.receipt.banks.xib.dc.service.receipt.BankReceiptFetchListImpl;
import kd.ebg.receipt.business.receipt.query.FileReceiptImpl;
import org.junit.Test;

public class XibDcMetaImplTest {

    @Test
    public void describesTheBankToTheHost() {
        XibDcMetaImpl meta = new XibDcMetaImpl();
        // Both hooks run first, in the order the host template declares them, so the getters read
        // filled-in values.
        meta.baseConfigInit();
        meta.metaDataInit();
        assertEquals("XIB_DC", meta.getBankVersionID());
        assertEquals("厦门国际银行", meta.getBankName());
        assertEquals("厦门国际银行直联版", meta.getBankVersionName());
        assertEquals("HTTP", meta.getExchangeProtocol());
        assertEquals(3, meta.getTimeOut());
        assertEquals("UTF-8", meta.getCharSet());

        List<BankLoginConfig> configs = meta.getBankLoginReceiptBaseConfig();
        // Appends onto the returned base list itself, so the test needs that list to be
        // modifiable.
        configs.addAll(meta.getBankLoginExtraConfig());
        // Collectors.toMap throws on a repeated key, so this also checks that no key appears in
        // both lists.
        Map<String, BankLoginConfig> byKey = configs.stream().collect(Collectors.toMap(BankLoginConfig::getKey, Function.identity()));
        // signProtocol, ip, signPort, charset and timeout are the keys XiB_Packer.sign reads to
        // reach the sign service; exchangeProtocol, ip and exchangePort are the ones the call to
        // the bank reads.
        assertEquals(Arrays.asList("is_support_today_receipt", "download_url", "download_proxy_url", "ip", "exchangePort", "Cust_Id",
                "exchangeProtocol", "timeout", "charset", "signProtocol", "signPort"),
                configs.stream().map(BankLoginConfig::getKey).collect(Collectors.toList()));
        // Option names pair with values by position: 是 gives "true" and 否 gives "false", with
        // "false" as the default.
        BankLoginConfig today = byKey.get("is_support_today_receipt");
        assertEquals("false", today.getDefaultValue());
        assertEquals(Arrays.asList("是", "否"), today.getOptionNames());
        assertEquals(Arrays.asList("true", "false"), today.getOptionValues());
        // May be left empty; XiB_Packer.handUrl then returns file URLs unchanged.
        assertTrue(byKey.get(XibDcMetaImpl.DOWNLOAD_PROXY_URL).isNullable());
        assertNull(byKey.get("ip").getDefaultValue());
        assertTrue(byKey.get("exchangePort").isPort());
        assertTrue(byKey.get("timeout").isInteger());
        // Seconds: both calls multiply it by 1000 to get the connect and read timeouts in
        // milliseconds.
        assertEquals("3", byKey.get("timeout").getDefaultValue());
        assertFalse(byKey.get("timeout").isReadOnly());
        assertEquals("4437", byKey.get("signPort").getDefaultValue());
        assertTrue(byKey.get("signPort").isReadOnly());
        assertTrue(byKey.get("charset").isReadOnly());

        // The framework's own file query service comes first, then the fetch-list and download
        // handlers.
        assertEquals(Arrays.asList(FileReceiptImpl.class, BankReceiptFetchListImpl.class, BankReceiptDownloadImpl.class), meta.getBizImplClasses());
        assertTrue(meta.getBatchSeqIDClasses().isEmpty());
        assertTrue(meta.getPropertyConfig() instanceof BankBusinessConfig);
    }
}
