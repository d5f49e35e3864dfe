/* Stand-in for the receipt framework that hosts the plug-in: downloads a file over HTTP into a folder. */
package kd.ebg.receipt.common.utils;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;

public class DownloadUtils {

    public static void download(String url, String fileName, String folder) throws IOException {
        File dir = new File(folder);
        dir.mkdirs();
        try (InputStream in = new URL(url).openStream()) {
            Files.copy(in, new File(dir, fileName).toPath(), StandardCopyOption.REPLACE_EXISTING);
        }
    }
}
