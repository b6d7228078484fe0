/*
 * Collects the app's shared constants: the server base address and the method names sent to it,
 * web page addresses, BLE service and characteristic UUIDs, broadcast action and extra names,
 * event tags, and storage keys. Nested classes group them by purpose. Every String and int here is
 * a compile-time constant, so it is inlined into the classes that reference it, and changing one
 * means recompiling those classes. The three UUIDs are the exception: they are parsed when this
 * class is first initialized.
 */
package com.synovex.alock;

import java.util.UUID;

/**
 * 常量
 */

public class Constans {
    /**
     * Ends with a slash, so anything appended to it needs no leading separator.
     */
    public static final String BASE_URL = "https://lockapi.example/router/call/";
    /**
     * A compile-time false, so the compiler can drop code guarded by this flag entirely.
     */
    public static final boolean debug = false;
    public static final String RONGYUN_APPKEY = "YOUR_RONGYUN_APPKEY";
    /**
     * Private text used only to build SERVIE_UUID below.
     */
    private static final String SERVICE_STRING = "0000fff0-0000-1000-8000-00805f9b34fb";
    /**
     * Parsed once at class initialization; a malformed string would make UUID.fromString throw
     * IllegalArgumentException and the whole class fail to load.
     */
    public static final UUID SERVIE_UUID = UUID.fromString(SERVICE_STRING);
    /**
     * The service, write and notification strings differ only in their first group, so a typo
     * there silently points at a different characteristic.
     */
    private static final String CHARACTERISTIC_WRITE_STRING = "0000fff1-0000-1000-8000-00805f9b34fb";
    public static final UUID UUID_WRITE = UUID.fromString(CHARACTERISTIC_WRITE_STRING);
    private static final String CHARACTERISTIC_NOTIFICATION_STRING = "0000fff4-0000-1000-8000-00805f9b34fb";
    /**
     * Despite the field name, it is built from the notification characteristic string.
     */
    public static final UUID UUID_READ = UUID.fromString(CHARACTERISTIC_NOTIFICATION_STRING);
    public static final String WX_APP_ID = "YOUR_WX_APP_ID";
    /**
     * These action and extra names carry a full package-style prefix and are not equal to the
     * shorter BleStateTag.GATT_* strings, so a sender and its receiver must use the same constant.
     */
    public static final String EXTRA_DATA = "com.example.bluetooth.le.EXTRA_DATA";
    public static final String ACTION_GATT_DISCONNECTED = "com.example.bluetooth.le.ACTION_GATT_DISCONNECTED";
    public static final String ACTION_GATT_CONNECTED = "com.example.bluetooth.le.ACTION_GATT_CONNECTED";
    public static final String ACTION_GATT_SERVICES_DISCOVERED = "com.example.bluetooth.le.ACTION_GATT_SERVICES_DISCOVERED";
    public static final String ACTION_DATA_AVAILABLE = "com.example.bluetooth.le.ACTION_DATA_AVAILABLE";
    /**
     * Plain key text that shares no prefix with the action names above.
     */
    public static final String HOTLINE = "hotline";

    /**用户信息*/
    public static final String TOKEN_TAG = "token_id";
    /**地區位置信息*/
    public static final int LOCATION_RESULT_CODE = 2001;

    /**
     * Kept as a four-character String rather than a number, so checks against it have to be text
     * comparisons.
     */
    public static final String GROUND_LOCK_CHARACTERISTIC_VALUE = "18f6";

    /**
     * A non-static inner class, yet its static final constant fields can be read without an
     * instance because the language allows compile-time constants there.
     */
    public class H5URL {
        /**
         * The fields below join this prefix at compile time, so they stay constants and change
         * together when it changes.
         */
        public static final String mPrefixUrl = "https://app.lockapi.example/";
        /**
         * Written out in full rather than built from mPrefixUrl, so it will not follow a change to
         * the prefix.
         */
        public static final String USER_AGREEMENT
                ="https://app.lockapi.example/app/#/info"; //用户协议
        /**
         * Ends with "username=", so a caller appends the value; any value with reserved URL
         * characters has to be encoded first.
         */
        public static final String URL_SHARE_APP =
                mPrefixUrl +"app/floorlock/static/share.html?username=";
        /**
         * A complete address whose query already carries fixed parameters; nothing is appended.
         */
        public static final String GROUND_LOCK_LEASE_OPEN_TO =
                mPrefixUrl + "app/floorlock/#/VisitorTime?type=native&falg=end";
        public static final String DOOR_LOCK_SETTING =
                mPrefixUrl + "app/#/doorlockset"; //门锁服务设置
        public static final String GROUND_LOCK_SETTING =
                mPrefixUrl + "app/floorlock/#/?type=native"; //地锁服务设置
        public static final String GROUND_LOCK_PARKING_INFO =
                mPrefixUrl + "app/floorlock/#/AddressInfo?type=native"; //停车地点信息
        public static final String GROUND_LOCK_PARKING_FLOOR =
                mPrefixUrl + "app/floorlock/#/CarPark?type=native"; //停车地点信息
        /**
         * This and the visitor and member addresses below end with "=" and expect an id or phone
         * number appended.
         */
        public static final String GROUND_LOCK_ADD_FAMILY_MEMBER =
                mPrefixUrl + "app/floorlock/#/AddFamilyMember?type=native&mobile="; //添加家庭成员
        public static final String DOOR_LOCK_ADD_FAMILY_MEMBER =
                mPrefixUrl + "app/#/addmembersfamily?DeviceNo="; //门锁添加家庭成员
        public static final String DOOR_LOCK_ADD_VISITOR =
                mPrefixUrl + "app/#/addvisitors?DeviceNo="; //门锁添加访客
        public static final String GROUND_LOCK_ADD_VISITOR =
                mPrefixUrl + "app/floorlock/#/AddVisitor?type=native&mobile="; //添加访客
        public static final String GROUND_LOCK_MODIFY_VISITOR =
                mPrefixUrl + "app/floorlock/#/ModifiedVisitor?type=native&userid="; //修改访客信息
        /**
         * Joins the prefix directly with no trailing parameter.
         */
        public static final String URL_UNLOCK_RECORD =
                mPrefixUrl + "app/#/lockrecord";//开关锁记录
    }

    /**
     * HTTP接口方法名
     */
    public class HttpConstans {
        /**
         * Prefixes (tordero, chenggou, slock, yun) are part of the method name the server routes on
         * and must be kept exactly.
         */
        public static final String USER_LOGIN = "tordero.user.login"; // 用户登录（账号密码登录）
        /**
         * The server routes on these exact strings, so renaming a field is harmless but editing a
         * value changes which server method is called.
         */
        public static final String USER_INFO = "tordero.user.get"; // 获取用户信息
        public static final String USER_KICK = "tordero.user.auth"; // 用户认证（用户鉴权）
        public static final String URL_GETVERIFYCODEOFMOBI = "tordero.user.verificationcode.send";//获取验证码（注册）
        public static final String URL_TALK_ABOUT_TEL_REGISTER = "tordero.user.mobilephone.register";//注册接口
        public static final String URL_TALK_ABOUT_SAY_TESET_PWD = "chenggou.user.password.reset";//找回密码接口
        public static final String URL_GETVERIFYCODEOFMOBILELOGIN = "chenggou.user.phone.sendlogincode";//获取手机登录验证
        public static final String USER_VER_CODE_LOGIN = "chenggou.user.mobilephone.login";//手机号验证码登录
        public static final String URL_IS_REGISTER = "tordero.user.exist";//判断是否已注册
        public static final String USER_FEEDBACK = "tordero.site.ask.question";//用户反馈
        public static final String SLOCK_GET_GOTLINE = "slock.hotline.get";//门锁热线
        /**
         * USER_EXIT and USER_LOGOUT hold the same method name, so both produce the same call.
         */
        public static final String USER_EXIT = "tordero.user.exit";//用户登出
        public static final String USER_LOGOUT = "tordero.user.exit";//用户登出
        public static final String CHECK_VERSION = "tordero.site.version.latest.get";//检查新版本
        //地锁
        public static final String GROUND_LOCK_GET_LEASE_INFO = "slock.parking.lock.lease.deposit.get";//地锁租赁说明
        public static final String GROUND_LOCK_LEASE_SETTING = "slock.parking.lock.lease.setting.get";//地锁租赁设置获取
        public static final String GROUND_LOCK_GET_DEVICE_LIST = "slock.parking.lock.user.device.list.get"; // 地锁列表
        public static final String GROUND_LOCK_GET_DEVICE_DETAIL = "slock.parking.lock.device.get"; // 设备详细信息
        public static final String GROUND_LOCK_EDIT = "slock.parking.lock.device.edit";//地锁编辑
        public static final String GROUND_LOCK_ACCESS_RIGHT = "slock.parking.lock.member.get";//地锁联系人获取
        public static final String GROUND_LOCK_CHECK_STATE = "slock.parking.lock.state.check";//地锁检验
        /**
         * Shares its simple name with BleStateTag.GROUND_LOCK_OPERATE but holds a different
         * string, so references need the enclosing class name.
         */
        public static final String GROUND_LOCK_OPERATE = "slock.parking.lock.islock.update";//地锁操作
        /**
         * Ending a paid lease and closing a leasing order at 221 are different server methods;
         * swapping them calls the wrong one.
         */
        public static final String GROUND_LOCK_CLOSE_LEASE_ORDER = "slock.parking.lock.lease.over.order.set";//结束缴费
        public static final String GROUND_LOCK_CANCEL_LEASE_ORDER = "slock.parking.lock.lease.order.cancel";//取消訂單
        public static final String GROUND_LOCK_CREATE_LEASE_ORDER = "slock.parking.lock.lease.order.create";//創建訂單
        public static final String GROUND_LOCK_LEASE_DETAIL = "slock.parking.lock.lease.order.get";//訂單詳情
        public static final String GROUND_LOCK_ADD_OWNER = "slock.parking.lock.owner.add";//地锁添加联系人
        /**
         * Ground-lock and door-lock connection building use separate method names, and
         * CREATE_CONNECTION at 229 is a third, distinct one.
         */
        public static final String GROUND_LOCK_BUILD = "slock.parking.lock.user.connect.build";//地锁新建连接
        public static final String GROUND_LOCK_LEASE_SET = "slock.parking.lock.lease.set";//地锁租赁设置
        public static final String LEASE_ORDER_LIST = "slock.parking.lock.lease.order.list.get";//地锁订单
        public static final String GROUND_LOCK_CLOSE_LEASING_ORDER = "slock.parking.lock.lease.close.order.set";//关闭订单
        public static final String GROUND_LOCK_GET_BAIDU_NEARBY_LIST = "yun.baidu.nearby.list.get";//获取百度空位
        /** 门锁*/
        public static final String DOOR_ADD_OWNER = "slock.door.lock.owner.add";//门锁添加联系人
        public static final String DOOR_LOCK_ABOUT_USER_INFO = "slock.door.lock.member.get";//门锁人员列表
        public static final String DOOR_LOCK_INIT = "slock.door.lock.device.edit";//门锁初始化
        public static final String DOOR_GET_LOCK_INFO = "slock.door.lock.device.get";//门锁详情
        public static final String DOOR_GET_LOCK_LIST = "slock.door.lock.user.device.list.get";//门锁列表
        /**
         * Carries the yun prefix, unlike the slock door-lock methods around it, so it is routed by
         * a different part of the server.
         */
        public static final String CREATE_CONNECTION = "yun.device.initialization.info.create";//创建连接
        public static final String DOOR_LOCATION = "slock.door.lock.address.update";//门锁地址
        public static final String DOOR_LOCK_CORRECT_STATE = "slock.door.lock.state.check";//门锁检验
        public static final String DOOR_LOCK_CONNECT = "slock.door.lock.user.connect.build";//门锁新建连接
        public static final String DOOR_LOCK_ISLOCK_UPDATE = "slock.door.lock.islock.update";//门锁状态上传
        /** 蜀道驿站*/
        public static final String MANAGER_RECORD_DEVICE = "slock.user.manage.open.record.devices.get";//获取用户操作过的蜀道驿站
        public static final String DEVICE_USER_MANAGER = "slock.user.manage.devices.get";//获取用户管理的蜀道驿站
        public static final String GET_APPLY_PERMISSION_INFO = "slock.user.apply.info.get";//获取用户申请信息
        public static final String APPLY_WITHDRAW = "slock.user.apply.withdrawal.add";// 申请提现
        public static final String UPDATE_ZFB = "yun.user.alipay.info.update";//支付宝信息更新
        public static final String GET_ZFB = "yun.user.alipay.info.get";//获取支付宝信息
        public static final String ADD_ZFB = "yun.user.alipay.info.add";//增加绑定支付宝信息
        /**
         * The payment names mix prefixes, such as chenggou and yun, and each has to keep its own
         * prefix.
         */
        public static final String URL_GET_WEIXIN_ORDER_ID = "chenggou.pay.weixin.unifiedorder";//生成微信订单ID
        public static final String URL_GET_WEIXIN_PARM = "yun.pay.weixin.apppayparm.generate";//获取微信生成订单参数
        public static final String URL_ALIPAY_SIGN_VERIFY = "yun.pay.alipay.app.signature.verify";//支付宝签名验证
        public static final String URL_ALIPAY_GET_REQUEST_PARAMS = "yun.pay.alipay.app.payparameter.get";//支付宝sdk请求参数
        public static final String URL_GENERATE_PAY_ORDER = "chenggou.trade.pay.generate";//生成支付订单
        public static final String YUN_IM_RONGCLOUD_REALTIME_MSG_LIST = "yun.im.rongcloud.realtime.msg.list";//实时消息列表
        public static final String YUN_IM_RONGCLOUD_REALTIME_CHAT_LIST = "yun.im.rongcloud.user.chat.list";//实时聊天列表
        public static final String GET_CITYLIST = "chenggou.city.list.get";//获取城市列表
        /**
         * Fetches the token that ACacheTag.USER_RongToken names as a cache key.
         */
        public static final String USER_IMTOKEN = "yun.im.rongcloud.user.token";//获取用户rongToken
        public static final String MODIFY_USER_INFO = "tordero.user.modify";//修改用户信息
        public static final String MODIFY_PWD = "tordero.user.password.modify";//修改用户密码
        public static final String BIND_PHONE = "tordero.user.mobilephone.bind";//绑定手机号码
        public static final String GET_VIDEO = "yun.aliyun.vod.videoinfo.get";//获取视频id
        public static final String OAUTH_LOGIN = "tordero.oauth2.login";//第三方登录
        public static final String OAUTH_BIND = "tordero.oauth2.user.bind";//第三方绑定
        public static final String OAUTH_UNBIND = "tordero.oauth2.user.unbind";//第三方解绑
        public static final String YUN_ALIYUN_STS_INFO_GET = "yun.aliyun.sts.info.get";//获取阿里云STS信息
        public static final String MONEY_CHANGE_LIST = "tordero.pay.payaccount.balance.list.get";//账号流水
        public static final String EMAIL_CHAT_RECORD_LIST = "tordero.im.user.email.chat.record.list.get";//消息详情列表
        public static final String EMAIL_CHAT_LIST = "tordero.im.user.email.chat.list.get";//消息列表
        public static final String EMAIL_SEND = "tordero.im.user.email.send.add";//消息发送
        public static final String EMAIL_CHAT_READ = "tordero.im.user.email.chat.read.set";//消息已读
        public static final String EMAIL_CHAT_MESSAGE_DELETE = "tordero.im.user.email.chat.record.delete";//消息删除
        /**
         * EMAIL_MESSAGE_DELETE removes a whole chat from the list, while EMAIL_CHAT_MESSAGE_DELETE
         * removes records within one; the names are easy to swap.
         */
        public static final String EMAIL_MESSAGE_DELETE = "tordero.im.user.email.chat.delete";//消息列表删除
    }

    /**
     * Mixes String event tags with int state codes; the tags have to stay unique among themselves,
     * as do the ints.
     */
    public class BleStateTag {
        //蓝牙开关状态
        public static final String STATE_ON = "ble_state_on";
        public static final String STATE_OFF = "ble_state_off";
        public static final String WX_PAY_STATE = "wx_pay_state";
        //蓝牙连接状态
        public static final String GATT_DISCONNECTED ="ACTION_GATT_DISCONNECTED";
        public static final String GATT_CONNECTED ="ACTION_GATT_CONNECTED";
        // 地锁开锁信息
        public static final String GROUND_LOCK_OPERATE = "home_page_ground_lock_operate";
        public static final String GROUND_LOCK_LEASE_OPEN_TO = "ground_lock_lease_open_to";
        public static final String GROUND_LOCK_STATE = "ground_lock_state";
        public static final String GROUND_LOCK_NAVIGATION = "ground_lock_navigation";
        public static final String GROUND_LOCK_SERCET = "ground_lock_sercet";
        public static final String GROUND_LOCK_OPEN_LEASE = "ground_lock_open_lease";
        public static final String LEASER_CONNECT_PARKINGLOCK = "LeaserConnectParkingLockDevice";
        //蓝牙连接状态
        public static final int STATE_CLOSED = 3;
        public static final int STATE_OPEN = 4;
        public static final int STATE_STOPED = 5;
    }

    /**
     * 用户数据
     */
    public class UserMessage {
        /**
         * 用户登录状态
         **/
        public static final String LOGIN_FLAG = "login_flag";
        /**用户城市*/
        public static final String USER_CITY = "user_city";
        /**蓝牙id*/
        public static final String USER_EQUIPMENTID = "user_equipmentid";
        /**用户id*/
        public static final String USER_ID = "user_id";
        /**
         * 用户状态
         **/
        public static final String USER_STATES = "user_states";
        /**
         * 用户token
         **/
        public static final String TOKEN_ID = "token_id";
        /**
         * 地锁的蓝牙地址
         */
        public static final String USER_GROUND_LOCK_MAC_ADDRESS = "ground_lock_macaddress";
    }

    /**
     * Cache重要标识
     */
    public class ACacheTag {
        /**
         * The key text equals the field name, so the cached entry can be found by the same name.
         */
        public static final String USER_RongToken = "USER_RongToken";
    }
}
