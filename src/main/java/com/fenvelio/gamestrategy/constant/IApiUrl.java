/*
 * Holds the network address constants: host bases chosen once at class load and the relative API
 * paths used for requests. A static block reads GlobalApplication.isProduce and fills URL_BASE and
 * MQTT_HOST with development or production hosts. It sets URL_CHECK only in production. Every
 * field is public, static and non-final, so any code can reassign them at run time.
 */
package com.fenvelio.gamestrategy.constant;

import com.fenvelio.gamestrategy.config.GlobalApplication;

/**用于网络连接的api常量
 *
 */
public class IApiUrl {

    /**
     * WANKE and IP must stay declared above the static block, because static initializers run in
     * text order and the block reads both values to set URL_CHECK and URL_BASE in production.
     */
    public static String WANKE = "http://site-one.example";
    public static String LAI67 = "http://site-two.example";
    /**
     * Production base address, which the static block copies into URL_BASE.
     */
    public static String IP = "http://203.0.113.10";

    static{
        // Outside production URL_CHECK is never assigned and stays null, so code reading it has to
        // handle that case.
        if (!GlobalApplication.isProduce) {
            URL_BASE = "http://10.0.0.40:9800";
            MQTT_HOST = "tcp://10.0.0.151:1883";
        } else {
            URL_CHECK = WANKE;
            URL_BASE = IP;
            MQTT_HOST = "tcp://203.0.113.10:1883";
        }
    }

    /**
     * These declarations come after the static block but carry no initializer, so they keep what
     * the block assigned. Adding an initializer here would overwrite that value, because it would
     * run after the block.
     */
    public static String URL_BASE;
    public static String URL_CHECK;
    /**获取应用分类*/
	public static String URL_CATEGORY = "/api/appCategory";
    /**获取所有分类应用*/
    public static String URL_CATEGORY_APPS = "/api/categoryApps";
    /**获取猜你喜欢相关游戏*/
	public static String URL_GUESS_LIKE = "/api/guessLike";
    /**获取新手攻略|史上最全攻略*/
    public static String URL_NEWGUIDE = "/api/newguide";
    /**获取游戏栏目攻略(板块新攻略)*/
    public static String URL_GUIDE_BOARD = "/api/guideBoard";
    /**获取游戏栏目攻略(板块攻略)*/
    public static String URL_GUIDE_OFFLINE = "/api/guideOffline";
    /**获取单独的板块攻略列表数据*/
    public static String URL_GUIDE_LIST = "/api/guideList";
    /**检测用户是否已经登录*/
    public static String URL_SESSION = "/api/session";
    /**扫描一个条形码或者二维码，与服务器对比确认是否存在该markId*/
    public static String URL_SCAN = "/api/scan";
    /**接口的client打日志到崩溃日志*/
    public static String URL_CRASH = "/log/client";
    /**游戏声明，注册协议，礼官啊，问题反馈，意见建议*/
    public static String URL_PUSH = "/api/push";
    /**一键领取*/
    public static String URL_ALLPACK = "/api/allpack";
    /**领取单个礼包*/
    public static String URL_GAMEPACK = "/api/gamepack";
    /**随机一个用户名*/
    public static String URL_RANDUSERNAME = "/api/randUsername";
    /**注册申请*/
    public static String URL_REGISTER = "/api/reg";
    /**用户登录接口*/
    public static String URL_LOGIN = "/api/login";
    /**上传头像*/
    public static String URL_UPLOAD_PHOTO = "/api/uploadPhoto";
    /**修改用户信息*/
    public static String URL_MODI_USERINFO = "/api/modiUserinfo";
    /**修改密码*/
    public static String URL_MODI_PWD = "/api/modiPwd";
    /**淘礼包*/
	public static String URL_GET_PACK = "/api/getpack";
	/**洗礼包*/
	public static String URL_WASH_PACK = "/api/taopack";
	/**我的礼包*/
	public static String URL_MY_GIFT = "/api/mypack";
	/**删除我的礼包*/
	public static String URL_DEL_PACK = "/api/delpack";
	/**浮框专区数据*/
	public static String URL_FLOAT_DATA = "/api/floatData";
	/**浮框搜索数据*/
	public static String URL_SEARCH = "/api/search";
    /**下载游戏*/
    public static String URL_DOWN_APP_DATA = "/api/downApp";
    /**应用卸载*/
    public static String URL_UNINSTALL = "/api/uninstall";
    /**专区点赞统计*/
    public static String URL_DO_LIKE = "/api/doLike";
    /**系统消息*/
    public static String URL_SYSTEM_MESSAGES = "/api/messages";
    /**
     * Like the other paths here, this value holds only a path starting with "/" and has no scheme
     * or host.
     */
    public static String URL_ROUND_USER = "/api/roundUser";
    /**该用户玩过的游戏列表*/
    public static String URL_USER_PLAY_GAMES = "/api/userPlayGames";
    /**绑定账号*/
    public static String URL_BIND_ACCOUNT_REG = "/api/bindAccountReg";
    /**分享的内容*/
    public static String URL_SHARE_CONTENT = "/api/shareContent";

    /**mqtt连接地址*/
	public static String MQTT_HOST;

    /**wap跳转游戏的列表*/
    public static String URL_WAP_GAMELIST = "/api/gamelist";

}
