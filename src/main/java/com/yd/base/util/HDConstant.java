/*
 * Holds the program's shared constants and runs no logic. They are grouped in nested classes:
 * numeric codes for payment, task, reward-mode, dialog, home-screen, SDK-mode, ad and log
 * categories; string keys in CACHE, SP, BUNDLE and ANIMATION; server paths in DAO; and class names
 * in OTHER_SDK. No state is shared and no call order applies. Every field is a static final
 * String, int or float set from a literal, so Java inlines each value into the classes that read
 * it. After changing a value, recompile those callers and not just this file. Codes from different
 * groups reuse the same numbers, so an int means nothing outside its own group.
 */
package com.yd.base.util;

/**
 * Description : 常量
 */
@SuppressWarnings("unused")
public class HDConstant {

    public static final String LOGIN_KEY = "yqlogin";
    public static final String SLOT = "!@#_123_sda_12!_qwe_%!2_";
    public static final String SLOT_PAY = "!@#_123_sda_12!_";
    /**
     * Six hex digits after '#' give red, green and blue with no alpha channel, so the colour is
     * fully opaque when parsed as #RRGGBB.
     */
    public static final String COLOR = "#2887FF";

    /**************************************************** 支付流程 **************************************************/

    public static final int WECHAT_PAY = 1;
    public static final int ALI_PAY = 2;

    /**************************************************** 任务类型 **************************************************/

    public static final int TASK_TYPE_BUS = 1;
    public static final int TASK_TYPE_MONEY = 2;
    public static final int TASK_TYPE_MOBILE = 3;

    /**************************************************** 广告类型 **************************************************/

    public static final float SCALE_NATIVE_TEMPLATE_CAROUSEL = 1.78f; // 轮播广告比例
    public static final float SCALE_NATIVE_TEMPLATE_INSERT = 1.32f; // 插屏广告比例
    public static final float SCALE_NATIVE_TEMPLATE_BANNER = 3f; // banner广告比例

    /**************************************************** 奖励模式 **************************************************/

    public static final int NEWS = 1; // 资讯
    public static final int FALSE_GAME = 3; // 假游戏
    public static final int WE_CHAT_FANS = 4; // 公众号
    public static final int GO_WEB = 5; // 网页跳转模式
    public static final int TAO_QU_DOWNLOAD = 6;// 淘趣下载模式
    public static final int MI_DONG_DOWNLOAD = 7; // 米动下载模式
    public static final int SIGN_IN = 8; // 签到
    public static final int LUCK_DRAW = 9; // 幸运红包
    public static final int AROUSE = 10; // 唤醒APP
    public static final int J_Z_GAME = 11; // 橘长游戏
    public static final int IDIOM = 12; // 答题
    public static final int NEWS_VIDEO = 13; // 自定义-资讯视频
    public static final int TOP_N = 14; // 鲜花日榜
    public static final int DRINK = 15; // 摇酒馆
    public static final int WALK = 16; // 走路
    public static final int REMIND = 17; // 消息提醒
    public static final int ROUSE = 18; // 激活
    public static final int AD_BANNER = 19; // 广告BANNER 作为入口提供列表
    public static final int SHAN_HU = 20; // 闪乎 webview 自动转换
    public static final int DOWN_LOAD_APP = 21; // 下载APP
    public static final int KS_DRAW_VIDEO = 22; // 快手信息流视频

    /**************************************************** 广告类型 **************************************************/

    public static final int AD_VIDEO = 2;

    /**************************************************** 其他SDK **************************************************/

    public static final String JU_ZHANG_GAME = "juzhang"; // 橘长游戏
    public static final String TOU_TIAO_VIDEO = "toutiao"; // 头条视频
    public static final String TAO_QU_GAME = "taoqu"; // 淘趣游戏
    public static final String TAO_QU_GAME_CPA = "taoqu-cpa"; // 淘趣游戏CPA
    public static final String MI_DONG_WE_CHAT = "midong"; // 米动微信登录
    public static final String MI_DONG_CPA = "midong-cpa"; // 米动CPA
    public static final String KS = "kuaishou"; // 快手
    public static final String XIAN_WAN_GAME = "xianwan"; // 闲玩游戏
    public static final String SHAN_HU_CPA = "shanhu";  // 闪乎 cpa
    /**
     * Matching on this token needs the exact text, including both pairs of underscores and the
     * upper-case letters.
     */
    public static final String VIDEO_MACRO_KEY = "__ISMULTI__";  // 视频宏替换

    /**************************************************** 其他SDK **************************************************/

    public static final class CACHE {
        public static final String CACHE_HOME = "dB3npZcxVQ+2/a"; // 缓存首页数据
        public static final String CACHE_BANNER = "&Rav{N3v2CGeVv"; // 缓存轮播数据
    }

    /**
     * Only the field names and their comments tell what each key is for; the string values give no
     * hint. Trace a stored setting by searching for the field name, not the literal.
     */
    public static final class SP {
        public static final String SP_RATE = "Jk9sin8qQV)a+W"; // 万为单位汇率 | 虚拟货币与金钱的汇率比例 100为1元
        public static final String SP_CURRENCY = "oiEt3XCTUn,6s/"; // 虚拟货币单位
        public static final String SP_CURRENCY_URL = "J7a>#JyTo3wgoy"; // 虚拟货币图片地址
        public static final String SP_BALANCE = "C>oJMJunq9[LZ8"; // 余额
        public static final String SP_VIDEO_CLOSE_TIME = "#7]nuHAahp3zBe"; // 视频广告关屏幕关闭时间
        /**
         * The four SP_AD_VIDEO_* keys from here down to the current step count belong to the same
         * video-load state described in their comments, and they are declared together.
         */
        public static final String SP_AD_VIDEO_TIMEOUT = "o;7XYBoiGb{2"; // 易点超时时间
        public static final String SP_AD_VIDEO_ERROR_DAY = "b>r46sk.qidt"; // 易点加载错误时间
        public static final String SP_AD_VIDEO_ERROR_NUM = "rtngm[9.K2sz"; // 易点加载错误次数
        public static final String SP_AD_VIDEO_CURRENT_ERROR_NUM = "8bU6fHCc#co@"; // 易点当前步数
        public static final String SP_NICK_NAME = "ffE8@mEp8Yv$"; // 用户昵称
        public static final String SP_ADDRESS = "{hwPdPR72cA+"; // 收货地址
        public static final String SP_RED_PACKAGE_DIALOG_CLOSE = "nbvdkwg]F8W%3t"; // 红包弹窗关闭状态
        public static final String SP_SDK_TYPE = "(+4ZV}%xR2H(qR$W"; // 广告SDK模式
        public static final String SP_CONFIG = "vq2Qh,N[twr6iN"; // 正式和测试环境的配置数据
        public static final String SP_DOMAIN = "Hc9Geu*hHAX?8A"; // 域名
        public static final String SP_MARKER = "K#WrJs*tf4Cg3p"; // 正式和测试标记 YdSDKGlobalBean
        public static final String SP_DEBUG = "]FBV3z7?UHTdfX"; // 调试类型
        public static final String SP_CHANNEL = "*R93zYH/FutYBB"; // 渠道名
        public static final String SP_COUNT_TIME = "]TPf8Zm3)ZRx"; // 计时器时间
        public static final String SP_CHECKED = "9p;NMghN$K9LMj"; // 是否通过审核
        public static final String SP_ENABLED_CLOSE = "Xe4]pLw7#Rq2Kd"; // 允许广告关闭
        public static final String SP_POSITION = "U2,UWexpoh#DN7"; // 位置坐标
        public static final String SP_ALI_PAY = "6ud9d/iitCNQT?"; // 支付宝信息同步
        public static final String SP_WIDTH_PIXEL = "2c*p$AHgUc3Nqs"; // 点灯奖励分辨率宽度
        public static final String SP_DIALOG_TIME = "zar9/;&p[@Yo8D>L"; // 弹框次数
        public static final String SP_STYLE = "q6J+a.nhTQxL7E";
        /**
         * The step count and the timestamp keys are declared as a pair with no comments of their
         * own; their names tie each saved count to the time it was read.
         */
        public static final String SP_STEP_COUNTER_LAST_SYSTEM_STEP_COUNTS = "D*/tKu==9}B=x3DR";
        public static final String SP_STEP_COUNTER_LAST_SYSTEM_STEP_TIMESTAMP = "a>2DD.*+]D[6hZhy";
        public static final String SP_BZZZIK_AD = "Pa8TqimbZ{9)"; // 奖励的值
        public static final String SP_CHECK_IN_REMAIN_COUNT = "4}G+s2=hdd)Jr[.Q"; // 签到剩余条数
        public static final String SP_VIRTUAL_USER_ID = "[EUDffFJ6qjt7{"; // 虚拟id 抽签转盘结果提现使用 可能返回值时没有一路跟过来 统一存储
        public static final String SP_EXCHANGE_RATE = ",JvL9PxFhXCw*9"; // 鲜花汇率
        public static final String SP_DOMAIN_VERSION = "n}inGBYq6A8pd+"; // 获取业务域名版本
        public static final String SP_BAI_DU_ANALYSE_APP_KEY = "YLtzXW6V3*fpf/"; // 百度统计appKey
        public static final String SP_BAI_DU_ANALYSE_CHANNEL = "7Lv$j]zvGH8igf"; // 百度统计渠道
        public static final String SP_BAI_DU_ANALYSE_ACTIVATE = "Z,GF4xn?ZDF6"; // 百度统计激活
        public static final String SP_MAIN_ACTIVITY_EXIST_NUMBER = "2Uz4Wrtgq+G#Tz"; // MainActivity存在数量
        public static final String SP_DOWN_PATH_NAME = "2#vU,X,6(,PukN%D"; // 下载路径
        public static final String SP_VOUCHER_NUMBER = "z(.sKzr7da3kZa"; // 奖券数量
        public static final String SP_DEVICE_ID = "poR%o4[4MvEM"; // 设备号
    }

    /**
     * Every path below starts with '/' and carries no host. DOMAIN, further down, holds the base.
     * Paths above the 新版本 banner are the older set. Several features have paths under more than
     * one prefix (/task/, /checkin/task/, /single/task/), so check the prefix before reusing a
     * constant.
     */
    public static final class DAO {
        /**
         * TASK_VERSION is the header name and TASK_VERSION_NAME its value. The value is held as
         * text, so it is compared as a string, not a number. Under string order "1.10" sorts below
         * "1.8", so code that compares versions must not rely on plain string comparison.
         */
        public static final String TASK_VERSION = "task-version"; // 任务版本header flag
        public static final String TASK_VERSION_NAME = "1.8"; // 任务版本 目前允许合并 配置 登录 签到 钱包 等
        /**
         * The base ends without a trailing slash and every path begins with one, so plain
         * concatenation yields exactly one slash between host and path.
         */
        public static final String DOMAIN = "https://api.service.example"; // 域名
        /**
         * 老版本sdk获取token
         */
        public static final String TASK_SIGN_IN = "/task/checkIn";

        /***************************************************** 老版本接口 **************************************************/

        /**
         * 获取老版本配置表
         */
        public static final String THIRD_CONFIGURE = "/task/thirdConfigure";

        /**
         * 获取老版本走路信息
         */
        public static final String GET_USER_STEP = "/task/getUserStep";

        /**
         * 上报走路信息
         */
        public static final String REPORT_STEP = "/task/reportStep";

        /**
         * bs老版本获取游戏 鲜花日榜任务
         */
        public static final String GET_TASKS = "/checkin/task/getTasks";

        /**
         * 接收bs app 广告回调
         */
        public static final String REPORT_TZ_INSTALL = "/report/install";

        /**
         * 单机app上报下载
         */
        public static final String REPORT_TZ_DOWNLOAD = "/report/download";

        /**
         * 上报签到提醒
         */
        public static final String REPORT_CHECK_IN_REMIND = "/task/reportCheckInRemind";

        /**
         * 任务点击
         */
        public static final String TASK_CLICK = "/task/click";

        /**
         * 任务曝光
         */
        public static final String TASK_REPORT_EXPOSE = "/task/reportExpose";

        /**
         * 上报cpa step1
         */
        public static final String REPORT_CPA = "/task/reportCpa";

        /**
         * 老版本上报任务
         */
        public static final String REPORT_TASK = "/task/new/completed";

        /**
         * 获取bs任务详情
         */
        public static final String GET_TASK_BY_ID = "/task/taskDetail";

        /**
         * 获取签到任务详情
         */
        public static final String CHECK_IN_TASK_BY_ID = "/checkin/task/taskDetail";

        /**
         * 橘长上报id
         */
        public static final String GET_TS = "/task/getTs";

        /**
         * 获取转盘
         */
        public static final String GET_TURNTABLE = "/task/getTurntable";

        /**
         * 对应分发机制的深度任务
         */
        public static final String DEEP_LINK = "/task/getDeepApps";

        /**
         * 鲜花日榜
         */
        public static final String GET_TOP_N_PAGE = "/task/getTopnPage";
        public static final String GET_HOME_PAGE_DATA = "/task/getHomePageData";  // 取代 /task/getTopnPage

        /**
         * 深度任务上报服务器
         */
        public static final String BS_DOWN_APP = "/task/downloadApp";

        /**
         * 幸运红包
         */
        public static final String SIGN_IN_REWARD = "/task/signInReward";

        /**
         * 新模式上报接口 包含体验玩
         */

        public static final String REPORT_SUBMIT = "/checkin/task/rewardReport";

        /**
         * 上报 签到 自定义 幸运 任务新老接口
         */

        public static final String SIMPLE_REPORT_TASK = "/checkin/task/completed";

        /**
         * 获取bs签到任务
         */
        public static final String SIMPLE_CHECK_IN = "/checkin/task/checkIn";

        /**
         * 幸运模式渠道号获取 或者新人专享模式
         */
        public static final String GET_BENSE_TASKS = "/checkin/task/getBenseTasks";

        /**
         * 走路一键提现
         */
        public static final String EXCHANGE_WALK_REWARD = "/task/exchangeWalkReward";

        /**
         * 人群奖励
         */
        public static final String CROWD_REWARD = "/task/crowdReward";

        /**
         * 幸运模式
         */
        public static final String CHECKIN_ROTATE_TURNTABLE = "/checkin/task/rotateTurntable";

        /**
         * 老版本转盘抽奖
         */
        public static final String ROTATE_TURNTABLE = "/task/rotateTurntable";

        /**
         * 查看当前转动条件
         */
        public static final String RED_PACKAGE_STATUS = "/task/timeRewardStatus";

        /**
         * 领取金币
         */
        public static final String RED_PACKAGE = "/task/timeReward";

        /**
         * The walk, daily-ranking and drink activities each have a pair of paths:
         * /task/get...Activity and /task/staged.... GET_TOP_N differs from GET_TOP_N_PAGE above,
         * and the two are not interchangeable.
         */
        public static final String GET_WALK_ACTIVITY = "/task/getWalkActivity";

        public static final String STAGED_WALK = "/task/stagedWalk";

        public static final String GET_TOP_N = "/task/getTopnActivity";

        public static final String STAGED_TOP_N = "/task/stagedTopn";

        public static final String GET_DRINK = "/task/getDrinkActivity";

        public static final String STAGED_DRINK = "/task/stagedDrink";

        public static final String RECENT_REWARD = "/task/getRecentReward";

        /**
         * The balance, voucher and discount paths sit under /user/, unlike the /task/ paths around
         * them.
         */
        public static final String USER_BALANCE = "/user/getUserBalance";

        public static final String USER_BALANCE_DETAIL = "/user/getUserBalanceDetail";

        public static final String USER_VOUCHER_DETAIL = "/user/getUserVoucherDetail";

        public static final String EXCHANGE_VOUCHER = "/user/exchangeVoucher";

        /**
         * TURNTABLE, GET_TURNTABLE, ROTATE_TURNTABLE and CHECKIN_ROTATE_TURNTABLE are four
         * distinct paths, so picking the wrong one sends the call to a different endpoint.
         */
        public static final String TURNTABLE = "/task/turntable";

        public static final String DISCOUNT_DETAIL = "/user/getDiscountDetail";

        /**
         * 轮播
         */
        public static final String GET_CAROUSEL_DATA = "/task/getCarouselData";

        /**
         * 单机 题库
         */
        public static final String IDIOM_INFO = "/task/getIdiomInfo";
        /**
         * 上报 答题
         */
        public static final String IDIOM_REPORT = "/task/reportIdiom";
        /**
         * 答题奖励上报
         */
        public static final String IDIOM_STAGED_REPORT = "/task/stagedIdiom";

        /***************************************************** 新版本接口 **************************************************/

        /**
         * 单机 题库
         */
        public static final String NEW_TASK_INFO = "/single/task/getIdiomInfo";
        /**
         * 单机 上报答题
         */
        public static final String NEW_TASK_IDIOM_REPORT = "/single/task/getNextIdiomInfo";

        /**
         * 走路一键提现
         */
        public static final String DEAL_DRAW_MONEY = "/withdraw/usercash";

        /**
         * 走路提现历史记录
         */
        public static final String DEAL_HISTORY = "/withdraw/userCashDetail";

        /**
         * 获取提现条件
         */
        public static final String DEAL_CHECK_DATA = "/withdraw/withdrawCondition";

        /**
         * 获取可提现余额和类型
         */
        public static final String DEAL_GET_DRAW_MONEY_INFO = "/withdraw/getType";

        /**
         * 提现前上传OpenId
         */
        public static final String DEAL_UPLOAD_OPEN_ID = "/withdraw/uploadOpenId";

        /**
         * The three TWO_ paths mirror DEAL_GET_DRAW_MONEY_INFO, DEAL_HISTORY and DEAL_DRAW_MONEY
         * with an extra /two/ segment after /withdraw/. Switching a flow from one set to the other
         * means changing all three together.
         */
        public static final String TWO_DEAL_GET_DRAW_MONEY_INFO = "/withdraw/two/getType";

        public static final String TWO_DEAL_HISTORY = "/withdraw/two/userCashDetail";

        public static final String TWO_DEAL_DRAW_MONEY = "/withdraw/two/usercash";

        /**
         * REPORT is a non-static inner class, but its fields are compile-time constants, so they
         * can be read as HDConstant.DAO.REPORT.X without any instance.
         */
        public class REPORT {

            /**
             * REPORT_ZS, REPORT_BS and REPORT_CUSTOM hold the same path as DAO.SIMPLE_REPORT_TASK.
             * Choosing between them changes only the name read, not the request path.
             */
            public static final String REPORT_ZS = "/checkin/task/completed"; // zs

            public static final String REPORT_BS = "/checkin/task/completed"; // bs

            public static final String REPORT_CUSTOM = "/checkin/task/completed"; // 自定义

            /**
             * Inside REPORT, the simple name REPORT_TASK refers to this field and shadows
             * DAO.REPORT_TASK; both hold the same path, so either resolves to the same endpoint.
             */
            public static final String REPORT_TASK = "/task/new/completed"; // 老版本任务

            public static final String REPORT_SIGN_IN = "/prize/task/completed";// 签到

            public static final String REPORT_LUCK = "/smokeprize/task/completed"; // 幸运红包

            public static final String REPORT_VIDEO = "/simple/task/completed"; // 自定义-资讯视频

            public static final String REPORT_SINGLE = "/single/task/feedCompleted"; // 单机-答题

            public static final String REPORT_SINGLE_CUSTOM = "/single/task/completed"; // 单机-资讯

            /**
             * REPORT_SINGLE_CUSTOM_ differs from REPORT_SINGLE_CUSTOM only by a trailing
             * underscore in its name, yet it holds a different path under /channel/, so mixing
             * them up sends a different request.
             */
            public static final String REPORT_SINGLE_CUSTOM_ = "/channel/task/completed"; // 单机-资讯 后台批量反馈
        }
    }

    /**
     * The BUNDLE keys are opaque strings like the SP keys. The nested ALIPAY group is reached as
     * HDConstant.BUNDLE.ALIPAY.X.
     */
    public static final class BUNDLE {

        public static final String BUNDLE_TASK = "x[$4P6LCGWJg"; // 任务实例
        public static final String BUNDLE_TOTAL_NUMBER = "R%6qQ=KMeG9B"; // 总共体验玩游戏的次数
        public static final String BUNDLE_DEAL_BALANCE = "EhCp[ja]cCF78t"; // 走路一键提现 余额
        public static final String BUNDLE_DEAL_RESULT = "PQdP4n3VWK?@Ys"; // 走路一键提现 结果 主页面使用
        public static final String BUNDLE_DEAL_MONEY = "ARRmK6%B^Ae4Ho"; // 走路一键提现 提现的钱数
        public static final String BUNDLE_HINT = "=)3;hj9j]z{*Lyox"; // 提醒消息
        public static final String BUNDLE_IDIOM_REWARD = "&o2nnqU@vL2EFr"; // 签到奖励
        public static final String BUNDLE_IDIOM_RED_PACKAGE_REWARD = "f2J*u7yNk.uKHx"; // 签到奖励二倍奖励
        public static final String BUNDLE_IDIOM_REPLY_SUCCESS = "g7amR$PvJr8y+K"; // 签到回答正确
        public static final String BUNDLE_IDIOM_REPLY_FAILED = "/TThyat^z4g8oa"; // 签到回答错误
        public static final String BUNDLE_IDIOM_HELP = "LJc&mJ$QKCJB89"; // 答题提示
        public static final String BUNDLE_IDIOM_ACTIVITY_BZZZIK = "]7K?{?7nPLCLpU./"; // 成语签到活动 必中bzzzik
        public static final String BUNDLE_IDIOM_RED_PACKAGE_BZZZIK = "%Z(ARCJDrDj8T7"; // 成语签到红包活动 必中bzzzik
        public static final String BUNDLE_RATE = "XiuZ$Ryp4e.4"; // 当前汇率
        public static final String BUNDLE_TASK_ID = "M$DU2eJu9[XV"; // 任务id
        public static final String BUNDLE_TASK_TYPE = "u3QY$4LLf$qH"; // 任务类型
        public static final String BUNDLE_MAIN_ACTIVITY = "APsNHG$.2uMKF9"; // 主页面 入口
        public static final String BUNDLE_SCHEME_URL = "crt9fAJ]Xo3D?H"; // schemeURl
        public static final String BUNDLE_COST_TIME = "k>t2P;h9UEus"; // 消耗时间
        public static final String BUNDLE_DIALOG = "xzDJ82iMCrP&]H"; // 主页面固定弹框
        public static final String BUNDLE_DIALOG_NATIVE = "aBc3pUa]z8#cqQ"; // 主页面信息流弹框
        public static final String BUNDLE_DIALOG_NATIVE_TEMPLATE = "kK/=8mTcLQFBj8"; // 主页面易点转存提示
        public static final String BUNDLE_DIALOG_GET_GOLD = "CCyQ8U^#N8qioi"; // 领取成功
        public static final String BUNDLE_TOTAL_GOLD = "tH@bq7bEprt6)Z"; // 总金币
        public static final String BUNDLE_DIALOG_LUCK_DRAW = "sNx4$vTRDi4H&p"; // 幸运红包的sp数据
        public static final String BUNDLE_EXCHANGE = "P)bemE}Z^.g3x};4"; // 兑换
        public static final String BUNDLE_DISCOUNT = "Y]hc7%DdHnE2Ru"; // 现金购买时，提现比率
        /**
         * The three keys that follow have no comment, so their purpose shows only where they are
         * read or written.
         */
        public static final String BUNDLE_DEAL_COLOR = ">oX4gYLosV,3";
        public static final String BUNDLE_AD_SPLASH_MEDIA = "x4*7dKwN$hgiGu";
        public static final String BUNDLE_PAY_RESULT = "dbw9+gvYU3uP@N";

        public static final class ALIPAY {
            public static final String BUNDLE_ALIPAY_WITHDRAW_ID = "3TzKwfw*k;j9"; // 提现id
            public static final String BUNDLE_ALIPAY_PAY_WAY = "{v(gQ4Rg6Jtu"; // 提现方式
            public static final String BUNDLE_ALIPAY_REWARD_DESC = "nNn;Dc>AwD24"; // 奖励描述
            public static final String BUNDLE_ALIPAY_STAGE = "3REnKrK@oT2?"; // 阶段
        }
    }

    /**
     * The dialog type codes are declared in descending order, 3, 2, 1. Only the values count, so
     * reordering the fields changes nothing, but changing a value does.
     */
    public static final class DIALOG {
        public static final String DIALOG_RESULT_DIALOG_TAG = "@!#$%^&*";

        /* 支付返回后原地展示*/
        public static final int DIALOG_TYPE_CONVERT = 3;
        /* 上次退出或者游戏完成*/
        public static final int DIALOG_TYPE_GAME = 2;
        /* 视频完成*/
        public static final int DIALOG_TYPE_VIDEO = 1;
    }

    /**
     * Home-screen codes use 1 to 10, 12, 14 and 15, leaving 11 and 13 free. Some match SDK_TYPE
     * (12 is the new-year mode in both, 3 the lucky mode in both) but others do not (1 here is
     * TYPE_BUS, while SDK_TYPE 1 is the task-only mode). Never pass one group's code where the
     * other is expected.
     */
    public static final class MAIN_ACTIVITY {
        public static final int TYPE_BUS = 1; //赶路
        public static final int TYPE_IDIOM = 2; //答题
        public static final int TYPE_LUCK_DRAW = 3; //幸运红包的幸运模式
        public static final int TYPE_MONEY = 4; // 任务赚钱
        public static final int TYPE_IDIOM_MONEY = 5; //答题赚钱
        public static final int TYPE_LUCK_DRAW_MONEY = 6; //幸运红包的赚钱模式
        public static final int TYPE_IDIOM_BUS = 7; // 答题赶路
        public static final int TYPE_LUCK_DRAW_BUS = 8; // 幸运红包赶路
        public static final int TYPE_WEB = 9; // 拼多多 缓存体验
        public static final int TYPE_TAO_QU = 10; // 淘趣
        public static final int TYPE_LUCKY_NEW_YEAR = 12; // 幸运新年
        public static final int TYPE_SIGN_IN_TASK = 14; // 签到任务墙
        public static final int TYPE_LUCK_TASK = 15; // 觅聚任务墙
    }


    /**
     * The two codes are unrelated plain ints. Code that checks for them must compare against these
     * fields, since the numbers carry no meaning on their own.
     */
    public static final class ACTIVITY_CODE {
        public static final int RESET = 217; // 重置
        public static final int RESET_CLOSE = 321; // 重置 关闭
    }

    /**
     * SDK mode codes use 0 to 7, 10 and 12 to 14, leaving 8, 9 and 11 free. The default,
     * SDK_TYPE_TASK, is 0, the same as Java's default for an unset int field, so an uninitialised
     * mode reads as this one.
     */
    public static final class SDK_TYPE {
        public static final int SDK_TYPE_TASK = 0; // 后台控制 默认
        public static final int SDK_TYPE_TASK_SIMPLE = 1; // 只展示任务 (无定时任务)
        public static final int SDK_TYPE_TASK_SIGN_IN = 2; // 答题签到
        public static final int SDK_TYPE_TASK_LUCK = 3; // 幸运红包
        public static final int SDK_TYPE_TASK_BS = 4; // 必中
        public static final int SDK_TYPE_TASK_ANSWER = 5;// 必答
        public static final int SDK_TYPE_TASK_VIDEO = 6; // 纯视频
        public static final int SDK_TYPE_TASK_ZS = 7; // 转赚
        public static final int SDK_TYPE_TASK_LUCKY = 10; // 幸运转盘
        public static final int SDK_TYPE_TASK_LUCKY_NEW_YEAR = 12; // 幸运新年 三合一
        public static final int SDK_TYPE_TASK_SINGLE = 13; // 单机
        /**
         * Like REPORT_SINGLE_CUSTOM_, this name differs from SDK_TYPE_TASK_SINGLE only by a
         * trailing underscore, but its value is 14, not 13.
         */
        public static final int SDK_TYPE_TASK_SINGLE_ = 14; // 单机-资讯 后台批量反馈
    }

    /**
     * The class names are plain strings, so this class has no compile-time dependency on those
     * libraries. A string refers to a class only if it matches the exact package and class name,
     * and renaming or moving that class breaks the match without any compile error here.
     */
    public static final class OTHER_SDK {
        public static final String CLASS_PATH_XIAN_WAN = "com.xianwan.sdklibrary.helper.XWAdSdk";
        public static final String CLASS_PATH_MI_DONG = "com.mdad.sdk.mduisdk.AdManager";
        public static final String CLASS_PATH_YD_SDW_GAME = "com.yd.game.sdw.YdSdwGamePage";
        public static final String CLASS_PATH_YD_GAME = "com.yd.game.YdGameConfig";
        public static final String CLASS_PATH_BAI_DU_ANALYSE = "com.baidu.mobstat.StatService";
        public static final String CLASS_PATH_AD_SPLASH = "com.yd.ydsdk.YdSpread";
        public static final String CLASS_PATH_AD_NATIVE = "com.yd.ydsdk.YdNative";
        public static final String CLASS_PATH_AD_VIDEO = "com.yd.ydsdk.YdVideo";
        public static final String CLASS_PATH_AD_INSERT = "com.yd.ydsdk.YdInterstitial";
    }

    /**
     * The ad types run from 0, so an unset int reads as the banner type. Each type pairs with the
     * SCALE_NATIVE_TEMPLATE_* ratio of the same suffix at the top of the file: 0 with 3f, 1 with
     * 1.32f and 2 with 1.78f.
     */
    public static final class AD {
        public static final int AD_TYPE_NATIVE_TEMPLATE_BANNER = 0; // banner广告
        public static final int AD_TYPE_NATIVE_TEMPLATE_INSERT = 1; // 插屏广告
        public static final int AD_TYPE_NATIVE_TEMPLATE_CAROUSEL = 2; // 轮播广告
    }

    /**
     * Log colour codes start at 1, so an unset int matches none of the three.
     */
    public static final class LOG {
        public static final int GREEN = 1;
        public static final int RED = 2;
        public static final int BLUE = 3;
    }

    /**
     * NEWS_TYPE is a non-static inner class whose constants are still readable without an
     * instance. TASK is 0, so an int left at its default matches TASK.
     */
    public class NEWS_TYPE {
        public static final int TASK = 0; // 任务管理
        public static final int CUSTOM = 1; // 自定义
        public static final int SIMPLE_TASK = 2; // 简单任务
    }

    /**
     * This key is an opaque string like those in SP and BUNDLE. The final static order of
     * modifiers is the same as static final.
     */
    public class ANIMATION {
        public final static String ANIMATION_BALANCE = "NcbB7L7*EMG;Xh"; // 余额动画
    }


}
