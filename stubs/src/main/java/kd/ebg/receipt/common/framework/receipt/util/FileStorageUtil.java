/* Stand-in for the receipt framework that hosts the plug-in: the backup folder per bank version, account and date under basePath, which the host sets. */
package kd.ebg.receipt.common.framework.receipt.util;

import java.io.File;

public class FileStorageUtil {

    public static String basePath = System.getProperty("java.io.tmpdir") + File.separator + "ebg-receipt-bak";

    public static String getFileBakPathByAccNoAndDate(String bankVersionId, String accNo, String date) {
        return String.join(File.separator, basePath, bankVersionId, accNo, date);
    }
}
