/* Stand-in for the receipt framework that hosts the plug-in. */
package kd.ebg.receipt.common.utils;

import java.io.File;

public class FileCommonUtils {

    public static File getFileByPath(String path) {
        return new File(path);
    }
}
