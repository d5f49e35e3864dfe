/* Stand-in for the receipt framework that hosts the plug-in: resource texts come back as their default text. */
package kd.bos.dataentity.resource;

public class ResManager {

    public static String loadKDString(String text, String key, String project, Object... args) {
        return text;
    }
}
