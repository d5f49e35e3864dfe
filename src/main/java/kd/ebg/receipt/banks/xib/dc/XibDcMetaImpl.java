/*
 * Describes the XIB_DC receipt-bank plugin to the receipt framework: its fixed connection
 * defaults, its localized bank identity, the login parameters users fill in, and the service
 * classes that handle receipt tasks. Each method overrides a hook of FBEMetaDataTemplate or
 * BankMetaDataCollector and only builds and returns values, so there is no shared state beyond the
 * key constants. baseConfigInit and getBankLoginExtraConfig use the same defaults (HTTP, timeout
 * 3, UTF-8), so keep them matching when changing either. The public key constants let other
 * classes read the configured customer number and download addresses. No sequence-ID creators are
 * supplied.
 */
package kd.ebg.receipt.banks.xib.dc;

import com.google.common.collect.Lists;

import java.util.List;

import kd.bos.dataentity.resource.ResManager;
import kd.ebg.egf.common.constant.PropertiesOptions;
import kd.ebg.egf.common.framework.bank.api.IBankBatchSeqIDCreator;
import kd.ebg.egf.common.framework.bank.api.IBankDetailSeqIDCreator;
import kd.ebg.egf.common.framework.bank.api.IBankService;
import kd.ebg.egf.common.framework.conf.BankLoginConfigUtil;
import kd.ebg.egf.common.framework.lang.MultiLangEnumBridge;
import kd.ebg.egf.common.model.bank.login.BankLoginConfig;
import kd.ebg.receipt.banks.xib.dc.constants.XibDcConstant;
import kd.ebg.receipt.banks.xib.dc.service.receipt.BankReceiptDownloadImpl;
import kd.ebg.receipt.banks.xib.dc.service.receipt.BankReceiptFetchListImpl;
import kd.ebg.receipt.business.receipt.query.FileReceiptImpl;
import kd.ebg.receipt.common.framework.bank.meta.BankMetaDataCollector;
import kd.ebg.receipt.common.framework.bank.meta.template.FBEMetaDataTemplate;
import kd.ebg.receipt.common.framework.properties.BankPropertyConfig;

public class XibDcMetaImpl extends FBEMetaDataTemplate implements BankMetaDataCollector {

    /**
     * Key of the login parameter holding the enterprise customer number; it is public so other
     * classes can look the value up by the same key.
     */
    public static final String CUST_ID = "Cust_Id";

    //回单下载域名和其代理服务地址
    public static final String DOWNLOAD_URL = "download_url";
    public static final String DOWNLOAD_PROXY_URL = "download_proxy_url";

    @Override
    public void baseConfigInit() {
        // These defaults match the defaults and read-only values offered in
        // getBankLoginExtraConfig, where timeout is also 3.
        setExchangeProtocol("HTTP");
        setTimeOut(3);
        setCharSet(XibDcConstant.ENCODING);
    }

    @Override
    public void metaDataInit() {
        // Bank name, description and the single key name all load resource key XibDcMetaImpl_0, so
        // they show the same localized text.
        setBankName(ResManager.loadKDString("厦门国际银行", "XibDcMetaImpl_0", "ebg-receipt-banks-xib-dc", new Object[0]));
        setBankVersionID(XibDcConstant.VERSION_ID);
        setBankShortName("XIB");
        setBankVersionName(ResManager.loadKDString("厦门国际银行直联版", "XibDcMetaImpl_1", "ebg-receipt-banks-xib-dc", new Object[0]));
        setDescription(ResManager.loadKDString("厦门国际银行", "XibDcMetaImpl_0", "ebg-receipt-banks-xib-dc", new Object[0]));
        setKeyNames(Lists.newArrayList(ResManager.loadKDString("厦门国际银行", "XibDcMetaImpl_0", "ebg-receipt-banks-xib-dc", new Object[0])));
    }

    @Override
    public boolean showAchieveWay() {
        return false;
    }

    @Override
    public List<BankLoginConfig> getBankLoginReceiptBaseConfig() {
        BankLoginConfig downloadConfig = BankLoginConfigUtil.getMlBankLoginConfig(DOWNLOAD_URL,
                new MultiLangEnumBridge("回单下载的域名", "XibDcMetaImpl_12", "ebg-receipt-banks-xib-dc"),
                new MultiLangEnumBridge("银行返回的回单下载地址中的域名地址，例如银行返回的回单下载链接地址为https://xxx.xxx:443/xxxxxx，可以把https://xxx.xxx:443配置到参数中，后续通过回单下载域名的代理服务替换该域名进行回单下载。", "XibDcMetaImpl_13", "ebg-receipt-banks-xib-dc"), "", false, true);
        BankLoginConfig downloadProxyConfig = BankLoginConfigUtil.getMlBankLoginConfig(DOWNLOAD_PROXY_URL,
                new MultiLangEnumBridge("回单下载域名的代理服务", "XibDcMetaImpl_14", "ebg-receipt-banks-xib-dc"),
                new MultiLangEnumBridge("如需配置，需要用户自行配置好代理服务，如nginx，然后把代理服务地址配置到参数中，例如https://127.0.0.1:443。作用是代理服务替换掉回单下载的域名。", "XibDcMetaImpl_15", "ebg-receipt-banks-xib-dc"), "", false, true);
        // The two lists pair the displayed yes/no labels with stored values in order, yes to
        // "true" and no to "false", with "false" as the default.
        return Lists.newArrayList(BankLoginConfigUtil.getMlBankLoginConfig("is_support_today_receipt",
                        new MultiLangEnumBridge("是否支持当日回单", "XibDcMetaImpl_2", "ebg-receipt-banks-xib-dc"),
                        new MultiLangEnumBridge("1.如果支持，则会自动创建当日回单", "XibDcMetaImpl_3", "ebg-receipt-banks-xib-dc"), Lists.newArrayList(PropertiesOptions.YES_NAME, PropertiesOptions.NO_NAME),
                        Lists.newArrayList("true", "false"), "false", false, false, false),
                downloadConfig, downloadProxyConfig);
    }

    @Override
    public List<BankLoginConfig> getBankLoginExtraConfig() {
        // ip and the customer number have no default; protocol, charset, sign protocol and sign
        // port 4437 are read-only at their defaults, while the port and timeout fields are marked
        // as integers.
        return Lists.newArrayList(
                BankLoginConfigUtil.getBankLoginConfig("ip", ResManager.loadKDString("前置机服务器的IP地址", "XibDcMetaImpl_4", "ebg-receipt-banks-xib-dc", new Object[0])),
                BankLoginConfigUtil.getBankLoginConfig("exchangePort", ResManager.loadKDString("安全HTTP服务端口号", "XibDcMetaImpl_5", "ebg-receipt-banks-xib-dc", new Object[0])).set2IntegerPort(),
                BankLoginConfigUtil.getBankLoginConfig(CUST_ID, ResManager.loadKDString("客户号(标识企业身份，与网银的客户号一致)", "XibDcMetaImpl_6", "ebg-receipt-banks-xib-dc", new Object[0])),
                BankLoginConfigUtil.getBankLoginConfig("exchangeProtocol", ResManager.loadKDString("通讯协议", "XibDcMetaImpl_7", "ebg-receipt-banks-xib-dc", new Object[0]), "http").set2ReadOnly(),
                BankLoginConfigUtil.getBankLoginConfig("timeout", ResManager.loadKDString("超时设置", "XibDcMetaImpl_8", "ebg-receipt-banks-xib-dc", new Object[0]), "3").set2Integer(),
                BankLoginConfigUtil.getBankLoginConfig("charset", ResManager.loadKDString("字符集", "XibDcMetaImpl_9", "ebg-receipt-banks-xib-dc", new Object[0]), XibDcConstant.ENCODING).set2ReadOnly(),
                BankLoginConfigUtil.getBankLoginConfig("signProtocol", ResManager.loadKDString("签名协议", "XibDcMetaImpl_10", "ebg-receipt-banks-xib-dc", new Object[0]), "http").set2ReadOnly(),
                BankLoginConfigUtil.getBankLoginConfig("signPort", ResManager.loadKDString("签名服务端口号,通常是4437", "XibDcMetaImpl_11", "ebg-receipt-banks-xib-dc", new Object[0]), "4437").set2ReadOnly());
    }

    @Override
    public List<Class<? extends IBankService>> getBizImplClasses() {

        // Only these classes are offered as services; the download handler accepts only requests
        // whose task status is DOWNLOADING.
        return Lists.newArrayList(
                FileReceiptImpl.class,
                BankReceiptFetchListImpl.class,
                BankReceiptDownloadImpl.class
        );
    }

    @Override
    public List<Class<? extends IBankBatchSeqIDCreator>> getBatchSeqIDClasses() {
        // Empty lists: this bank has no batch or detail sequence-ID creators.
        return Lists.newArrayList();
    }

    @Override
    public List<Class<? extends IBankDetailSeqIDCreator>> getDetailSeqIDClasses() {
        return Lists.newArrayList();
    }

    @Override
    public BankPropertyConfig getPropertyConfig() {
        // Builds a new BankBusinessConfig on every call rather than caching one.
        return new BankBusinessConfig();
    }
}
