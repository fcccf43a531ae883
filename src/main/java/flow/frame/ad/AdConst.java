/*
 * Holds the ad module's shared constants as interface fields, so each is implicitly public, static
 * and final and is read as AdConst.NAME. The values fall into separate code groups: data channel
 * IDs, content types, entrance IDs, online display types, ad source IDs, online/offline source
 * flags and sub-module product IDs. There are also a log tag and a fixed failure string. The
 * groups reuse the same values, so a bare "1" or 1 only has meaning next to the group it was read
 * for.
 */
package flow.frame.ad;

/**
 * 广告相关的常量在这里定义
 */
public interface AdConst {
    public static final String LOG_TAG = "Ad_SDK";
    public static final String CS_RAMDOM = "Z29yYW5kb20="; // 广告乱码秘钥

    // 广告的数据渠道
    public static final String DATA_CHANNEL_COMMON = "1";                   // 通用渠道
    /**
     * Channel IDs are strings, so callers must compare them with equals and not ==. All sixty
     * channel values are distinct and span "1" to "61" with "32" absent. They are declared out of
     * numeric order; for example, "3" comes before "2".
     */
    public static final String DATA_CHANNEL_GAME_CENTER = "3";              // 应用中心（游戏中心）
    public static final String DATA_CHANNEL_AD_SDK = "7";                   // 广告SDK
    public static final String DATA_CHANNEL_CS_KEYBOARD = "2";              // 键盘
    public static final String DATA_CHANNEL_CSZ_LAUNCHER = "6";             // 手机桌面
    public static final String DATA_CHANNEL_CS_LOCKER = "5";                // 锁屏
    public static final String DATA_CHANNEL_CS_SMS = "4";                   // 短信
    public static final String DATA_CHANNEL_CS_LAUNCHER = "9";              // 酷桌
    public static final String DATA_CHANNEL_CS_KEYBOARD_OLD = "8";          // 键盘的老渠道
    public static final String DATA_CHANNEL_CS_LOCKER_CN = "13";            // 中文锁屏
    public static final String DATA_CHANNEL_CS_POWER_MASTER = "15";         // 酷桌电量大师
    public static final String DATA_CHANNEL_CS_POWER_MASTER_PRO = "35";     // 酷桌电量大师Pro
    public static final String DATA_CHANNEL_CSZ_LAUNCHER_FOR_APK = "20";    // 酷桌手机桌面
    public static final String DATA_CHANNEL_CS_KEYBOARD_EMBED = "22";       // 可植入输入法的专用渠道
    public static final String DATA_CHANNEL_LAST_BROWSER = "23";            // 最novel浏览器
    /**
     * This name holds "26", while DATA_CHANNEL_CS_DOUBLE_OPEN below holds "42", so the two similar
     * names are not interchangeable.
     */
    public static final String DATA_CHANNEL_DOUBLE_OPEN = "26";
    public static final String DATA_CHANNEL_CUCKOO_NEWS = "27";             // 布谷新闻
    public static final String DATA_CHANNEL_CS_SECURITY = "28";             // 酷桌安全卫士
    public static final String DATA_CHANNEL_CS_MUSIC_PLAYER = "29";         // 酷桌音乐播放器
    public static final String DATA_CHANNEL_CS_KEYBOARD_PRO = "30";         // 酷桌输入法Pro
    public static final String DATA_CHANNEL_CS_GAME = "31";         // 酷桌游戏
    public static final String DATA_CHANNEL_CS_NETWORK_SECURITY = "49";     // 酷桌网络安全
    public static final String DATA_CHANNEL_COOL_SMS = "51";                // Cool SMS
    public static final String DATA_CHANNEL_CS_CALLER = "34";               // CS主叫
    public static final String DATA_CHANNEL_CS_DIAL = "25";                 // 酷桌拨号
    public static final String DATA_CHANNEL_CS_DARLING = "36";                 // 酷桌情侣
    public static final String DATA_CHANNEL_CS_TRANSFER = "37";                 // CS多媒体传输
    public static final String DATA_CHANNEL_CS_BFLASHLIGHT = "38";                 // CS电池灯
    public static final String DATA_CHANNEL_POWER_MASTER_PLUS = "43";        // 酷桌电量大师Plus
    public static final String DATA_CHANNEL_CS_DOUBLE_OPEN = "42";              // CS全能多开
    public static final String DATA_CHANNEL_CSZ_PHOTO_EDITOR = "44";            // 酷桌天天P图
    public static final String DATA_CHANNEL_HI_KEYBOARD = "45";                 // Hi键盘
    public static final String DATA_CHANNEL_MUSIC_PLAYER_MASTER = "46";         // CS音乐播放大师
    public static final String DATA_CHANNEL_SIMPLE_CLOCK = "47";                // CS简洁时钟
    public static final String DATA_CHANNEL_PRIVACY_BUTLER = "48";              // CS隐私管家
    public static final String DATA_CHANNEL_STIKER_PHOTO_EDITOR = "53";         // 表情大师
    public static final String DATA_CHANNEL_V_LAUNCHER = "52";                  // V桌面
    public static final String DATA_CHANNEL_LETS_CLEAN = "55";                  // Cool 清理
    public static final String DATA_CHANNEL_ALPHA_SECURITY = "54";              // Alpha Security
    /**
     * "56" here is a channel ID and differs from the product ID "64" held by
     * PRODUCT_ID_BCD_SECURITY_PLUS.
     */
    public static final String DATA_CHANNEL_BCD_SECURITY_PLUS = "56";

    /**
     * Set apart from the block above but still in the same channel number space; no other channel
     * constant holds "21".
     */
    public static final String DATA_CHANNEL_KITTY_PLAY = "21";              // 大喵星球

    /**
     * This block restarts at "10", and each of its values is unique across all channel constants.
     */
    public static final String DATA_CHANNEL_LAST_LAUNCHER = "10";           // 守天据点
    public static final String DATA_CHANNEL_CSZ_SPEED = "14";               // 酷桌裁减，原酷桌加速
    public static final String DATA_CHANNEL_SUPER_WALLPAPER = "17";         // 超级壁纸
    public static final String DATA_CHANNEL_APP_LOCKER = "18";              // 应用锁
    public static final String DATA_CHANNEL_CSZ_CAMERA = "19";              // 酷桌相机
    public static final String DATA_CHANNEL_DAILY_REC = "16";               // 每日必看

    public static final String DATA_CHANNEL_CSZ_SMS = "12";                 // 短信APP
    public static final String DATA_CHANNEL_CS_WEATHER = "11";              // 天气应用
    public static final String DATA_CHANNEL_CSZ_FLASHLIGHT = "33";          // 手电筒
    public static final String DATA_CHANNEL_ONE_KEY_LOCKER = "24";          // 一键锁屏
    public static final String DATA_CHANNEL_BCD_CLEANER = "39";             // 音速清理
    public static final String DATA_CHANNEL_LAST_LAUNCHER_PAY = "40";       // （付费应用）守天据点
    public static final String DATA_CHANNEL_BCD_SECURITY = "41";            // 音速安全
    /**
     * The five channels after this one run 61, 59, 58, 57 and then 60, so the declaration order
     * does not follow the value.
     */
    public static final String DATA_CHANNEL_MY_WEATHER_REPORTER = "50";     // 简单天气

    // 超级安全
    public static final String DATA_CHANNEL_SUPER_SECURITY = "61";
    // 泡泡鱼
    public static final String DATA_CHANNEL_BUBBLE_FISH = "59";
    // 蓝电
    public static final String DATA_CHANNEL_BLUE_BATTERY = "58";
    // 游戏加加
    public static final String DATA_CHANNEL_DOOM_RACING = "57";
    // CS拍图神触
    public static final String DATA_CHANNEL_CS_TOUCHER = "60";

    // 广告内容（子模块类型）
    public static final int DATA_TYPE_CHILD_MODULES = 1;        // 子模块
    /**
     * Content types are plain ints: 1 for child modules and 2 for contents. 0 is not defined in
     * this group, so an int field left at 0 matches neither.
     */
    public static final int DATA_TYPE_CONTENTS = 2;             // 内容

    // 入口ID
    public static final String ENTRANCE_ID_MAIN = "1";  // 主界面
    /**
     * Entrance IDs "1" and "2" share their text with channel and product IDs, so which group a
     * value belongs to is known only from where it was read.
     */
    public static final String ENTRANCE_ID_THEME = "2";  // 主题界面

    // 在线广告的广告展示类型
    public static final int ONLINE_AD_SHOW_TYPE_BANNER = 1;                 // 横幅
    /**
     * Display types are the ints 1 through 8 and then 10; no constant in this group holds 9.
     */
    public static final int ONLINE_AD_SHOW_TYPE_FULL_SCREEN = 2;            // 全屏
    public static final int ONLINE_AD_SHOW_TYPE_NATIVE = 3;                 // 原生
    public static final int ONLINE_AD_SHOW_TYPE_VIDEO = 4;                  // 视频
    public static final int ONLINE_AD_SHOW_TYPE_BANNER_300_250 = 5;         // 300 * 250
    public static final int ONLINE_AD_SHOW_TYPE_INFO_FLOW = 6;               // 信息流广告
    public static final int ONLINE_AD_SHOW_TYPE_FULL_SCREEN_VIDEO = 7;       // 全屏视频流
    public static final int ONLINE_AD_SHOW_TYPE_SPLASH = 8;                  // 开屏广告
    /**
     * At 10, this type falls outside any check that treats the display types as the contiguous
     * range 1 to 8.
     */
    public static final int ONLINE_AD_SHOW_TYPE_INFO_FLOW_EXPRESS = 10;      // 信息流广告(模板)

    // 在线广告的广告来源
    public static final int ADV_DATA_SOURCE_BIG_DATA_LOCAL_PRIORITY = 0;        // 自己服务，先读本地缓存
    /**
     * Source IDs are ints, and 0 is a defined source, so an int field left at its default 0
     * already reads as ADV_DATA_SOURCE_BIG_DATA_LOCAL_PRIORITY.
     */
    public static final int ADV_DATA_SOURCE_LOCAL_CONFIG = 1;                   // 离线广告
    /**
     * Names in this group mix the ADV_ and AD_ prefixes, and the prefix does not mark a range: 0,
     * 1 and 3 use ADV_, while 2 uses AD_.
     */
    public static final int AD_DATA_SOURCE_FACEBOOK_NATIVE = 2;                 // A & S Fb广告信息流
    public static final int ADV_DATA_SOURCE_CS_LAUNCHER_CLEAR_BIG_DATA = 3;     // 酷桌清理接口
    public static final int ADV_DATA_SOURCE_CS_LAUNCHER_CLEAR_QUETTRA = 4;      // 酷桌清理影子广告
    public static final int ADV_DATA_SOURCE_BIG_DATA_LOCAL_RECURRENCE = 5;      // 自己服务，先展示网络
    public static final int ADV_DATA_SOURCE_PARR_BOGART = 6;                    // Parr系统
    public static final int ADV_DATA_SOURCE_MOBIVISTA = 7;                      // 猛犸
    public static final int AD_DATA_SOURCE_ADMOB = 8;                           // 谷歌admob
    public static final int AD_DATA_SOURCE_MOBILE_CORE_INTERSTITIAL = 9;        // mobile core interstitial
    public static final int AD_DATA_SOURCE_MOBILE_CORE_BANNER = 10;             // mobile core banner
    public static final int AD_DATA_SOURCE_FACEBOOK_INTERSTITIAL = 11;          // FaceBook 插屏广告
    public static final int ADV_DATA_SOURCE_GENERAL_ONLINE_DATA = 12;           // 通用的自己服务的渠道
    public static final int ADV_DATA_SOURCE_INTELLIGENT = 13;                   // 智能调度
    public static final int ADV_DATA_SOURCE_LOCAL_CONFIG_CN = 14;               // 加载离线数据在中文环境下
    public static final int ADV_DATA_SOURCE_INTELLIGENT_CLASSIFY = 15;          // 分类下的智能调度
    public static final int AD_DATA_SOURCE_LOOP_ME = 16;                        // Loop Me 视频
    /**
     * Numbering jumps from 16 to 20, so 17 to 19 are not defined here.
     */
    public static final int AD_DATA_SOURCE_APPLOVIN_LEGACY = 20;                // AppLovin 广告信息流
    public static final int AD_DATA_SOURCE_CHEETAH = 21;                        // 猎豹广告信息流
    /**
     * From here the values are declared out of order, such as 38, 50, 56, 39. All 33 source values
     * in the group are still distinct.
     */
    public static final int AD_DATA_SOURCE_CHEETAH_VIDEO = 38;                  // 猎豹视频
    public static final int AD_DATA_SOURCE_APPLOVIN_REWARD = 50;                // AppLovin的激励视频
    public static final int AD_DATA_SOURCE_AMAZON = 56;                         // Amazon
    public static final int AD_DATA_SOURCE_MOPUB = 39;                         // MOPUB
    public static final int AD_DATA_SOURCE_CS = 35;                         // CS
    public static final int AD_DATA_SOURCE_S2S = 36;                         // S2S
    public static final int AD_DATA_SOURCE_VUNGLE = 34;                         // Vungle
    public static final int AD_DATA_SOURCE_UNITY = 41;                         // Unity
    public static final int AD_DATA_SOURCE_IRONSCR = 37;                         // IronSRC
    public static final int AD_DATA_SOURCE_GDT = 62;                         //广点通
    public static final int AD_DATA_SOURCE_BAI_DU = 63;                         //百度
    public static final int AD_DATA_SOURCE_TOU_TIAO = 64;                         //头条
    public static final int AD_DATA_SOURCE_CRITEO = 60;                         //Criteo
    public static final int AD_DATA_SOURCE_DISPLAY_IO_INTERSTITIAL = 59;                         //DisplayIO


    /**
     * The online/offline flags are the strings "1" and "0", unlike the int source IDs above.
     * Compare them with equals and never against an int source value.
     */
    public static final String AD_DATA_SOURCE_TYPE_ONLINE = "1";
    public static final String AD_DATA_SOURCE_TYPE_OFFLINE = "0";

    // sub module id
    public static final String PRODUCT_ID_CSZ_LAUNCHER_APPCENTER = "1";     // 应用中心（手机桌面CS）
    /**
     * Product IDs form their own number space, even for the same product: DATA_CHANNEL_CS_KEYBOARD
     * is "2", but PRODUCT_ID_CS_KEYBOARD is "4". All 63 values are distinct and cover "1" to "23",
     * "31" to "69" and "90".
     */
    public static final String PRODUCT_ID_CS_LAUNCHER_APPCENTER = "2";      // 应用中心（酷桌CS）
    public static final String PRODUCT_ID_APPCENTER = "3";                  // 手机桌面应用标签
    public static final String PRODUCT_ID_CS_KEYBOARD = "4";                // 键盘
    public static final String PRODUCT_ID_CS_LAUNCHER = "5";                // 酷桌（推荐应用）
    public static final String PRODUCT_ID_CS_SMS = "6";                     // 短信
    public static final String PRODUCT_ID_CS_LOCKER = "7";                  // 锁屏
    public static final String PRODUCT_ID_CSZ_LAUNCHER = "8";               // 手机桌面版
    public static final String PRODUCT_ID_CS_KEYBOARD_OLD = "9";            // 老的键盘
    public static final String PRODUCT_ID_KITTY_PLAY = "10";                // 大喵星球游戏推广
    public static final String PRODUCT_ID_LAST_LAUNCHER = "11";             // 守天据点（策略）
    public static final String PRODUCT_ID_CS_WEATHER = "12";              // 天气应用
    public static final String PRODUCT_ID_CSZ_SMS = "13";               // 短信APP
    public static final String PRODUCT_ID_CS_LOCKER_CN = "14";             // 中文锁屏
    /**
     * The sequence skips "15" here; that value is declared further down as PRODUCT_ID_CSZ_SPEED.
     */
    public static final String PRODUCT_ID_CS_POWER_MASTER = "16";          // 酷桌电量大师
    public static final String PRODUCT_ID_GAME_CENTER = "17";               // 游戏中心(必游)
    public static final String PRODUCT_ID_DAILY_REC = "18";                 // 每日必看应用
    public static final String PRODUCT_ID_SUPER_WALLPAPER = "19";           // 超级壁纸
    public static final String PRODUCT_ID_APP_LOCKER = "20";                // 应用锁
    public static final String PRODUCT_ID_CSZ_CAMERA = "21";                // 酷桌相机
    public static final String PRODUCT_ID_CSZ_LAUNCHER_FOR_APK = "22";                // 酷桌手机桌面之应用添加
    /**
     * From here the modifiers read final static instead of static final. In an interface both
     * orders, or no modifiers at all, give the same public static final field.
     */
    public final static String PRODUCT_ID_CS_KEYBOARD_EMBED = "31";         // 可植入键盘
    /**
     * The value drops back from "31" to "23", so a constant's position in this list says nothing
     * about its value.
     */
    public final static String PRODUCT_ID_T_ME_THEME = "23";                // Android T-Me主题推广
    public final static String PRODUCT_ID_LAST_BROWSER = "32";              // 最novel浏览器
    public final static String PRODUCT_ID_CSZ_FLASHLIGHT = "41";              // 手电筒
    public final static String PRODUCT_ID_DOUBLE_OPEN = "35";
    public final static String PRODUCT_ID_CUCKOO_NEWS = "36";               // 布谷新闻（闹钟换壁纸）
    public final static String PRODUCT_ID_CS_SECURITY = "37";               // 酷桌安全卫士
    public final static String PRODUCT_ID_CS_POWER_MASTER_PRO = "43";        // 酷桌电量大师Pro
    public final static String PRODUCT_ID_CS_CALLER = "42";                 // CS主叫
    public final static String PRODUCT_ID_CS_DIAL = "34";                   // 酷桌拨号
    public final static String PRODUCT_ID_CS_DOUBLE_OPEN = "50";            // CS全能多开
    public final static String PRODUCT_ID_CS_MUSIC_PLAYER = "38";           // 酷桌音乐播放器
    public final static String PRODUCT_ID_CSZ_PHOTO_EDITOR = "52";          // 酷桌天天P图
    public final static String PRODUCT_ID_CS_KEYBOARD_PRO = "39";           // 酷桌键盘Pro
    public final static String PRODUCT_ID_CS_GAME = "40";           // 酷桌游戏
    public final static String PRODUCT_ID_BCD_SECURITY = "49";              // 音速安全
    public final static String PRODUCT_ID_BCD_CLEANER = "47";               // 音速清理
    public final static String PRODUCT_ID_LAST_LAUNCHER_PAY = "48";        // （付费应用）守天据点
    public final static String PRODUCT_ID_ONE_KEY_LOCKER = "33";            // 一键锁屏
    public final static String PRODUCT_ID_MY_WEATHER_REPORTER = "58";       // 简单天气
    public final static String PRODUCT_ID_COOL_SMS= "59";                   // Cool SMS
    public final static String PRODUCT_ID_POWER_MASTER_PLUS= "51";          // 酷桌电量大师Plus
    public final static String PRODUCT_ID_CS_TRANSFER = "45";               // CS多媒体传输
    public final static String PRODUCT_ID_CS_DARLING = "44";                //酷桌情侣
    public final static String PRODUCT_ID_CS_BFLASHLIGHT = "46";            // CS电池灯
    /**
     * Fills the "15" gap left earlier in the sequence.
     */
    public final static String PRODUCT_ID_CSZ_SPEED = "15";         // 酷桌裁剪
    public final static String PRODUCT_ID_HI_KEYBOARD = "53";               // Hi键盘
    public final static String PRODUCT_ID_MUSIC_PLAYER_MASTER = "54";       // 音乐播放大师
    public final static String PRODUCT_ID_SIMPLE_CLOCK = "55";              // 简洁时钟
    public final static String PRODUCT_ID_STIKER_PHOTO_EDITOR = "61";       // 表情大师
    public final static String PRODUCT_ID_PRIVACY_BUTLER = "56";            // 隐私管家
    public final static String PRODUCT_ID_CS_NETWORK_SECURITY = "57";       // 酷桌网络安全
    public final static String PRODUCT_ID_V_LAUNCHER = "60";                // V桌面
    public final static String PRODUCT_ID_LETS_CLEAN = "63";                // Let's Clean
    public final static String PRODUCT_ID_ALPHA_SECURITY = "62";            // Alpha Security
    /**
     * Stands alone at "90"; no product ID lies between "69" and "90".
     */
    public final static String PRODUCT_ID_KEYBOARD_LAB = "90";
    public final static String PRODUCT_ID_BCD_SECURITY_PLUS = "64";
    public final static String PRODUCT_ID_DOOM_RACING = "65";               // 游戏加加
    public final static String PRODUCT_ID_BLUE_BATTERY = "66";              // 蓝电
    public final static String PRODUCT_ID_BUBBLE_FISH = "67";               // 泡泡鱼
    public final static String PRODUCT_ID_CS_TOUCHER = "68";                // CS拍图神触
    /**
     * Highest of the consecutive run "64" to "69" that closes the product list.
     */
    public final static String PRODUCT_ID_SUPER_SECURITY = "69";            // 超级安全

    // 请求失败后的字符串
    public final static String UNABLE_TO_RETRIEVE = "UNABLE-TO-RETRIEVE";
}
