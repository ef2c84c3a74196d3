/*
 * Holds the server endpoint addresses for the app's riding, payment, wallet, account and real-name
 * verification calls, as static string constants that callers read directly. Most entries join a
 * path onto URL_MAIN, which is bound to the release host, so every such endpoint moves when
 * URL_MAIN changes. The school, student deposit and ride-ticket entries go through URL_JAVA_MAIN
 * instead, which is the same host with ":8080" appended; for example, the school-list entry
 * becomes the release host, then port 8080, then "/minihorse_zb/studentIden/findSchoolList.do". A
 * few ride-control entries are declared without final, so other code may reassign them at runtime.
 * Values built from them are fixed when the class is initialised and do not follow such changes.
 */
package com.zenrilix.yw.minihorsetravelapp.utils;

/**
 * Only static fields are declared here, so callers read entries such as URLUtils.URL_LOGIN without
 * creating an instance. URL_MAIN and the final fields built from it are compile-time constant
 * expressions. Pointing the app at the debug host therefore means changing the assignment of
 * URL_MAIN and rebuilding every class that reads these constants, not just this one. Several
 * endpoint names also appear twice with different paths, for example an old and a new booking or
 * return path. Check which constant a caller uses before editing a path.
 */
public class URLUtils {
    // 主要业务（骑行相关）接口
    // 测试接口
    public static final String URL_MAIN_DEBUG = "http://203.0.113.10:8085";
    // 正式域名
    public static final String URL_MAIN_RELEASE = "https://api.bikeapp.example";
    /**
     * This address is written out in full rather than built from URL_MAIN. Changing URL_MAIN or
     * URL_JAVA_MAIN does not affect it; it keeps its own host, its own port and plain http.
     */
    public static final String URL_TWOSYSTEM_GETTWOSYSTEMSWITCH = "http://203.0.113.20:8095/twoSystem/getTwoSystemSwitch";

    // 始终使用正式域名
    public static final String URL_MAIN = URL_MAIN_RELEASE;

    // JAVA项目访问接口
    public static final String URL_JAVA_MAIN = URL_MAIN + ":8080";

    // Retrofit中需要的url地址
    public static final String RETROFIT_BASE_URL = URL_MAIN;

    //	支付宝支付接口地址
    public static final String URL_PAY_ALI_MAIN = URL_MAIN;
    //	微信支付接口地址
    public static final String URL_PAY_WX_MAIN = URL_MAIN;

    //  获取验证码接口
    public static final String URL_GETCHECKNUM = URL_MAIN + "/account/GetCheckNum";
    //  登录接口
    public static final String URL_LOGIN = URL_MAIN + "/account/Login";
    //	实名认证接口
    public static final String URL_AUTHENTICATION = URL_MAIN + "/account/RealName/Authentication";
    // 获取解锁密码和使用状态接口
    public static final String URL_BIKECOREUSE_INITIALSATE = URL_MAIN + "/BikeCoreUse/InitialSate";
    //	蓝牙锁管理指令接口
    public static String URL_BLUETOOTHLOCK = URL_MAIN + "/BatteryCar/BluetoothLock";
    //	锁车用车调度接口
    public static String URL_BICYCLELOCK = URL_MAIN + "/BatteryCar/BicycleLock";
    //	蓝牙开锁接口
    public static String URL_BLUETOOTHOPEN = URL_MAIN + "/BatteryCar/BluetoothOpen";
    //	2G开锁接口
    public static String URL_BICYCLEOPEN = URL_MAIN + "/BatteryCar/BicycleOpen";
    //	计算费用接口
    public static final String URL_COSTUSERRIDETICKET = URL_MAIN + "/BikeCoreUse/CostUserRideTicket";
    //	微信支付
    public static final String URL_XINGCHENGPAYNEW = URL_MAIN + "/BikeCoreUse/XingChengPay";
    //	余额支付
    public static final String URL_PAYMONEY = URL_MAIN + "/BikeCoreUse/PayMoney";
    //	实时定位接口
    public static final String URL_FILEUPLOADAPP = URL_MAIN + "/BatteryCar/FileUpLoadAPP";
    //	保存行程数据接口
    public static final String URL_SAVEDATAFORAPP = URL_MAIN + "/BatteryCar/SaveDataForApp";
    // 获取余额、电子券、优惠券等信息
    public static final String URL_WALLET_INDEX = URL_MAIN + "/Wallet/Index";
    //  余额转让信息接口
    public static final String URL_WALLET_TRANSFERBALANCEINFO = URL_MAIN + "/Wallet/transferBalanceInfo";
    // 微信充值接口
    public static final String URL_WCPAY_NEW = URL_MAIN + "/account/UniformOrders/WCpay_New";
    //  微信sdk返回数据接口
    public static final String URL_CALLUPPAYMENT = URL_MAIN + "/account/CallUpPayment/WCpay";
    // 支付宝充值接口
    public static final String URL_ALIPAY_RECHARGE = URL_MAIN + "/account/readydoBalance/Alipay";
    // 支付宝押金接口
    public static final String URL_ALIPAY_NEW_PLEDGE = URL_MAIN + "/account/readydoDeposit/Alipay_New";
    //	检查余额充值活动弹层(查询是否有可享受的其他活动)
    public static final String URL_POPUPACTIVITYWINDOWFORAPP = URL_MAIN + "/Wallet/PopupActivityWindowForApp";
    // 获取余额充值的优惠活动列表
    public static final String URL_ACTIVITYLISTFORAPP = URL_MAIN + "/Wallet/PopupActivityListForApp";
    //	获取优惠广告位弹窗信息
    public static final String URL_ADVERTISINGACTIVITYWINDOWFORAPP = URL_MAIN + "/Wallet/AdvertisingActivityWindowForApp";
    // 	获取押金额度配置接口
    public static final String URL_RECHCONFIG = URL_MAIN + "/Wallet/RechConfig";
    //  未消费优惠券列表
    public static final String URL_USERRIDETICKETLIST = URL_MAIN + "/Wallet/UserRideTicketList";
    //	根据经纬度查询押金
    public static final String URL_GETDEPOSITBYLATANDLON = URL_MAIN + "/Wallet/GetDepositByLatAndLon";
    //	更换手机号
    public static final String URL_CHANGEPHONENUM = URL_MAIN + "/Wallet/ChangePhoneNumber";
    //	获取验证码
    public static final String URL_SENDVALIDATECODE = URL_MAIN + "/Wallet/SendValidateCode";
    //	查询学校列表接口
    public static final String URL_FINDSCHOOLLIST = URL_JAVA_MAIN + "/minihorse_zb/studentIden/findSchoolList.do";
    //	学生信息登记接口
    public static final String URL_STUDENTINFO = URL_JAVA_MAIN + "/minihorse_zb/studentIden/studentInfo.do";
    //	获取学生押金比例
    public static final String URL_GETDEPOSIT = URL_JAVA_MAIN + "/minihorse_zb/StuCert/GetDeposit.do";
    //	获取我的优惠券信息
    public static final String URL_GETRIDETICKETAPP = URL_JAVA_MAIN + "/RideTicket/RideTicketService/GetRideTicketAPP.do";
    //	确认使用优惠券接口
    public static final String URL_VERIFYORDERTOGENERATERIDETICKET = URL_JAVA_MAIN + "/RideTicket/RideTicketService/VerifyOrderToGenerateRideTicket.do";
    //	取消优惠券接口
    public static final String URL_GENERATERIDETICKETBYUSERORDER = URL_JAVA_MAIN + "/RideTicket/RideTicketService/GenerateRideTicketByUserOrder.do";
    //	扫描二维码接口
    public static String URL_TAKEBY2G_NEW = URL_MAIN + "/BikeCoreUse/TakeBy2G_New";
    //	还车接口
    public static String URL_BACKBY2G_NEW = URL_MAIN + "/BikeCoreUse/BackBy2G_New";
    //	查询是否可蓝牙还车
    public static String URL_BACKBIKEBYBT = URL_MAIN + "/BikeCoreUse/BackBikeByBT";
    //	查询车的蓝牙信息
    public static String URL_GETBT_NO_KEY = URL_MAIN + "/BikeCoreUse/GetBTNumberAndKeyByBicycleNumber";
    //	蓝牙还车接口
    public static String URL_CREATEORDERBYBT = URL_MAIN + "/BikeCoreUse/CreateOrderByBT";
    //	扫描二维码接口接
    public static final String URL_X7 = URL_MAIN + "/X7";
    /**
     * 上传听证书等所需接口
     */
    public static final String URL_X8 = URL_MAIN + "/X8";
    //	修改昵称接口
    public static final String URL_EDITNICKNAME = URL_MAIN + "/account/EditNickName";
    // 支付宝押金接口
    public static final String URL_ALIPAY_PLEDGE = URL_MAIN + "/account/readydoDeposit/Alipay";
    // 获取周围的车
    public static final String URL_GETBICY = URL_MAIN + "/BatteryCar/GetBicy";
    /**
     * This is the "New" variant of URL_GETBICY under the BatteryCar path group. It resolves to
     * URL_MAIN followed by "/BatteryCar/GetBicyNew". It is a separate endpoint from
     * URL_BIKECOREUSE_GETBICYNEW, which uses the same final segment under "/BikeCoreUse", so the
     * two are not interchangeable.
     */
    public static final String URL_GETBICYNEW = URL_MAIN + "/BatteryCar/GetBicyNew";
    // 获取车的相关信息
    public static final String URL_GETBICYINFO = URL_MAIN + "/BatteryCar/GetBicyInfo";
    // 预定车
    public static final String URL_BOOK = URL_MAIN + "/BatteryCar/Book";
    // 取车接口
    public static final String URL_TAKE = URL_MAIN + "/BatteryCar/Take";
    //		取消预定
    public static final String URL_CANCELBOOK = URL_MAIN + "/BatteryCar/CancelBook";
    // 获取站点接口
    public static final String URL_GETSATATION = URL_MAIN + "/BatteryCar/GetSatation";
    // 微信充值接口
    public static final String URL_WCPAY = URL_MAIN + "/account/UniformOrders/WCpay";
    //		还车接口
    public static final String URL_BACK = URL_MAIN + "/BatteryCar/Back";
    // 骑行费用扣款
    public static final String URL_CHARGE = URL_MAIN + "/BatteryCar/Charge";
    //  查看站点和推荐充电桩位置信息接口
    public static final String URL_STATION_INFO = URL_MAIN + "/BatteryCar/GotoChargingPilePanel";
    //  取消推荐充电桩信息接口
    public static final String URL_CALCELGOTOCHARG = URL_MAIN + "/BatteryCar/CalcelGotoCharg";
    // 押金退款接口
    public static final String URL_REFUND_YJ = URL_MAIN + "/account/Refund/YJ";
    //	账户明细
    public static final String URL_ACCOUNTDETAILS = URL_MAIN + "/Wallet/AccountDetails";
    //		获取骑行信息
    public static final String URL_GETRUNINFO = URL_MAIN + "/BatteryCar/GetRunInfo";
    //		获取红包接口
    public static final String URL_GET_REDPACKET = URL_MAIN + "/BatteryCar/GetRedPacket";
    //		订单支付相关接口  	旧版
    public static final String URL_XINGCHENG = URL_MAIN + "/account/XingCheng";
    //		微信支付                 		旧版
    public static final String URL_XINGCHENGPAY = URL_MAIN + "/account/XingChengPay";
    //		上传图片
    public static final String URL_UPLOADPICTURES = URL_MAIN + "/Peration/UpLoadPictures";
    //		故障车的相关提交接口
    public static final String URL_MYMESSAGE = URL_MAIN + "/BatteryCar/MyMessage";
    //		获取我的信息接口
    public static final String URL_GETMYINFO = URL_MAIN + "/account/GetMyInfo";
    //		一键呼车接口
    public static final String URL_CALLBICYCLE = URL_MAIN + "/BatteryCar/CallBicycle";
    //		车亮灯接口
    public static final String URL_BICYCLEBRIGHT = URL_MAIN + "/BatteryCar/BicycleBright";
    //			获取解锁密码和使用状态接口
    public static final String URL_INITIALSATE = URL_MAIN + "/BatteryCar/InitialSate";
    // 行程分享接口
    public static final String URL_FENXIANG = URL_MAIN + "/BatteryCar/FenXiang";
    // 通过车号获取车蓝牙信息接口
    public static final String URL_GETBTIDBYBICYCLENO = URL_MAIN + "/BatteryCar/GetBTIDByBicycleNo";
    // 清除推送ID接口
    public static final String URL_CLEANREGISTID = URL_MAIN + "/BatteryCar/CleanRegistID";
    //	锁车接口
    public static final String URL_OPENBATTERY = URL_MAIN + "/BatteryCar/OpenBattery";
    //	设置最大速度
    public static final String URL_SETMAXSPEED = URL_MAIN + "/BatteryCar/SetMAxSpeed";
    //  蓝牙开锁接口
    public static final String URL_BLUETOOTH_OPEN = URL_MAIN + "/BatteryCar/BluetoothUnlock";
    //	蓝牙还车接口
    public static final String URL_BLUETOOTHBACK = URL_MAIN + "/BatteryCar/BluetoothBack";
    //  蓝牙骑行数据接口
    public static final String URL_BLUETOOTHRUNINFO = URL_MAIN + "/BatteryCar/BluetoothRunInfo";
    //  蓝牙还车后操作接口
    public static final String URL_AFTERBLUETOOTHBACK = URL_MAIN + "/BatteryCar/AfterBluetoothBack";
    //	编辑性别
    public static final String URL_EDITUSERSEX = URL_MAIN + "/account/EditUserSex";
    // 个人信息
    public static final String URL_GETPERSONALINFORMATION = URL_MAIN + "/account/GetPersonalInformation";
    //	旧版本预算车费
    public static final String URL_GETPREPAYMENT = URL_MAIN + "/BatteryCar/GetPrepayment";
    //	获取地图标记点接口
    public static final String URL_GETPARKPOINT = URL_MAIN + "/BatteryCar/GetParkPoint";
    // 获取还车成功接口，用于由后台进行锁推送
    public static final String URL_APPLYPARKPOINT = URL_MAIN + "/BatteryCar/ApplyParkPoint";
    //	获取版本号接口
    public static final String URL_GETVERSION = URL_MAIN + "/BatteryCar/GetVersion";
    // 卸除锁接口
    public static final String URL_REMOVELOCK = URL_MAIN + "/BatteryCar/RemoveLock";
    //	2G还车计算费用
    public static final String URL_BACKCOMPUTATIONALCOST = URL_MAIN + "/BatteryCar/BackComputationalCost";
    //	蓝牙还车计算费用
    public static final String URL_BLUETOOTHCOMPUTATIONALCOST = URL_MAIN + "/BatteryCar/BluetoothComputationalCost";
    //	2G版还车接口
    public static final String URL_BACKTO2G = URL_MAIN + "/BatteryCar/BackTo2G";
    //	蓝牙版还车接口
    public static final String URL_BACKTOBT = URL_MAIN + "/BatteryCar/BackToBT";

    //	根据用户id结束订单
    public static final String URL_BACKEND = URL_MAIN + "/BatteryCar/BackEnd";
    //	根据用户手机号码结束订单
    public static final String URL_BACKENDNEW = URL_MAIN + "/BatteryCar/BackEndNew";
    //	根据经纬度获取推荐停放区域
    public static final String URL_GETAREABYCOORDINATE = URL_MAIN + "/BatteryCar/GetAreaByCoordinate";
    //	预估费用
    public static final String URL_GETPREPAYMENTNEW = URL_MAIN + "/BatteryCar/GetPrepaymentNew";

    //	预定接口
    public static final String URL_BIKECOREUSE_BOOK = URL_MAIN + "/BikeCoreUse/Book";

    //	取消接口
    public static final String URL_BIKECOREUSE_CANCELBOOK = URL_MAIN + "/BikeCoreUse/CancelBook";
    //	取车接口
    public static final String URL_TAKEBY2G = URL_MAIN + "/BikeCoreUse/TakeBy2G";
    //	查询是否可以蓝牙开锁
    public static final String URL_CANTAKEBYBT = URL_MAIN + "/BikeCoreUse/canTakeByBT";
    //	蓝牙取车结果
    public static final String URL_BTTAKERESULT = URL_MAIN + "/BikeCoreUse/BTTakeResult";
    //	蓝牙还车结果
    public static final String URL_BTBACKRESULT = URL_MAIN + "/BikeCoreUse/BTBackResult";
    //	选车接口
    public static final String URL_BIKECOREUSE_GETBICYNEW = URL_MAIN + "/BikeCoreUse/GetBicyNew";
    //	还车接口
    public static final String URL_BACKBY2G = URL_MAIN + "/BikeCoreUse/BackBy2GNew";
    //    取消押金退款接口
    public static final String URL_CANCELREFUND_YJ = URL_MAIN + "/account/CancelRefund/YJ";
    //	余额转让申请接口
    public static final String URL_RETURN_BALANCE = URL_MAIN + "/account/ApplyTransfer/Balance";
    //	取消申请余额转让接口
    public static final String URL_CANCELAPPLYTRANSFER = URL_MAIN + "/account/CancelApplyTransfer/Balance";
    //	预定接口(一键换车)
    public static final String URL_BIKECOREUSE_BOOK_NEW = URL_MAIN + "/BikeCoreUse/Book_New";
    // 查询是否可以蓝牙开锁
    public static final String URL_CANTAKEBYBT_NEW = URL_MAIN + "/BikeCoreUse/CanTakeByBT_New";
    //  获取公告接口
    public static final String URL_NOTICE = URL_MAIN + "/Wallet/Notice";
    // 押金退款申请接口
    public static final String URL_APPLYREFUND = URL_MAIN + "/account/ApplyRefund/Deposit";
    // 取消押金退款申请接口
    public static final String URL_CANCELAPPLYREFUND = URL_MAIN + "/account/CancelApplyRefund/Deposit";

    // 获取openid和消息模版id
    public static final String URL_APPOPENIDMESSAGE = URL_MAIN + "/account/appOpenIdMessage";

//	手机号验证码验证
    public static final String URL_CHANGEPHONEGETCHECKNUM = URL_MAIN + "/account/ChangePhoneGetCheckNum";
//	根据验证码更换手机号
    public static final String URL_CHANGEPHONEBYCHECKNUM = URL_MAIN + "/manage/ChangePhoneByCheckNum";
//	根据身份证号更换手机号
    public static final String URL_CHANGEPHONEBYIDCARD = URL_MAIN + "/manage/ChangePhoneByIdCard";

//	获取所有骑行卡
    public static final String URL_USERRIDECARD_LIST = URL_MAIN + "/userRideCard/areaCard/list";
//	支付宝购买卡
    public static final String URL_ALIPAYCARD = URL_MAIN + "/userRideCard/uniformOrders/alipayCard";
//	微信购买卡
    public static final String URL_WCPAYCARD = URL_MAIN + "/userRideCard/uniformOrders/wcpayCard";
//	获取用户已购买列表
    public static final String URL_USERCARD_PURCHASED_LIST = URL_MAIN + "/userRideCard/userCard/list";


//	用户申请退出登录接口
    public static final String URL_USERLOGOUT = URL_MAIN + "/account/userLogOut";

    //	发起刷脸申请
    public static final String URL_FACEAUTHENTICATION = URL_MAIN + "/account/RealName/FaceAuthentication";
    //	发起刷脸申请
    public static final String URL_USEFACEAUTH = URL_MAIN + "/account/RealName/useFaceAuth";
    //	实名认证接口
    public static final String URL_AUTHENTICATIONNEW = URL_MAIN + "/account/RealName/AuthenticationNew";

}
