/* Stand-in for the host platform's resource manager: there are no translations, so the default text is given. */
package kd.bos.dataentity.resource;

public class ResManager {

    public static String loadKDString(String text, String key, String project, Object... args) {
        return text;
    }
}
