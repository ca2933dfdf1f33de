/*
 * Holds the session preference key and a single shared instance.
 */
package unnamed;

/**
 * 会话数据缓存
 */
public class SessionHolder {

    /**
     * Preference key that the request tasks empty on status 901.
     */
    public static String sessionKey = "sessin_i";

    private static SessionHolder instance = new SessionHolder();

    public static SessionHolder getInstance() {
        return instance;
    }

}
