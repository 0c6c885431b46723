/*
 * Groups the app's code tables into nested interfaces, so every field is implicitly public static
 * final. Some tables hold values that are compared against codes, and others hold key names that
 * pages use to pass parameters or that store step and dialog data. Value types vary between tables
 * and even inside one, so a caller must compare using the declared type. Strings need equals, and
 * int values need ==. Declaration order is not numeric order in several tables, so only the values
 * carry meaning.
 */
package com.galrania.common;

/**
 * 说明 : 响应类型
 */
public interface Type {
    /**
     * These are the three-letter currency codes of the ISO 4217 standard and are compared as exact
     * uppercase strings.
     */
    interface CurrencyType {
        String TYPE_CNY = "CNY";    //币种:人民币
        String TYPE_USD = "USD";    //币种:美元
        String TYPE_HKD = "HKD";    //币种:港币
        String TYPE_EUR = "EUR";    //币种:欧元
        String TYPE_GBP = "GBP";    //币种:英镑
        String TYPE_JPY = "JPY";    //币种:日元
    }

    /*
     * 说明 : 拼团加入结果
	 */
    interface PintuanJoinResult {
        /**
         * Success is 1, not 0, so a result of 0 matches none of these codes.
         */
        int SUCCUSS = 1; // 拼团参加成功
        int NOT_BEGIN = 2; // 拼团活动未开始
        int TIME_FINISH = 3; // 拼团活动已结束
        int PINTUAN_FINISH = 4; // 拼团已成团
        int COUNT_FULL = 5;// 拼团人数已满
    }

    /*
       * 说明 : 福利活动参加活动状态
   	 */
    interface PublicWelfareJoinType {
        //活动加入成功
        String TYPE_SUCCESS = "0";
        //福利活动已结束
        String TYPE_FINISHED = "1";
        //生活费已经发足了
        String TYPE_FULL = "4";
        //本轮生活费发完请等下轮
        String TYPE_LIMIT = "2";
        //已参加
        String TYPE_JOINED = "3";

    }

    interface WeichatConst {
        String APPID = "YOUR_WECHAT_APP_ID";
    }

    /**
     * 说明 : 日日淘分类栏目，0-4分别为推荐、优惠、便民帮、服装、汽车
     */
    interface DayInfosType {
        /**
         * The string codes "0" to "4" run in the order given in the Javadoc above, starting with
         * recommend at "0".
         */
        String TYPE_RECOMMEND = "0";   //推荐
        String TYPE_YOUHUI = "1";   //优惠
        String TYPE_BIANMIN = "2";  //便民帮
        String TYPE_CLOTHES = "3"; //服装
        String TYPE_CARS = "4";   //汽车
    }

    /**
     * 说明 : 验证码类型，分别为登录、注册、其他
     */
    interface CodeType {
        /**
         * These are compared as exact strings, so the mixed case of each value must be kept.
         */
        String TYPE_LOGIN = "appLogin";
        String TYPE_REGISTER = "appRegist";
        String TYPE_OTHER = "appother";
    }

    /*
    * 说明 : 活动收费状态，1：免费，2：不确定，3：需付费
	 */
    interface ActivityFreeStatusType {
        /**
         * Undetermined is 2, although it is declared last, and it sits numerically between free
         * (1) and paid (3).
         */
        int TYPE_FREE = 1; // 免费
        int TYPE_MONEY = 3; // 需付费
        int TYPE_UNDETERMINED = 2; // 不确定
    }

    /*
    * 说明 : 点赞评论关联类型（赞关联类型）
	 */
    interface LikeType {
        /**
         * Codes "0" to "3" alternate between a content type and comments on that type, and "4" to
         * "7" cover comments on other targets.
         */
        String TYPE_VIDEO = "0"; // 视频简介
        String TYPE_VIDEO_COMMENT = "1"; // 视频评论
        String TYPE_INFO = "2"; // 资讯
        String TYPE_INFO_COMMENT = "3"; // 资讯评论
        String TYPE_MERCHANT_COMMENT = "4"; // 商家评论
        String TYPE_EXHIBITION_COMMENT = "5"; // 展会评论
        String TYPE_PUBLIC_WELFARE = "6"; //福利活动评论
        String TYPE_PINTUAN_COMMENT = "7"; //拼团评论
    }

    /**
     * 说明 : 优惠、便民
     */
    interface JutuanType {
        /**
         * These carry the same meaning as PublishCategoryType's 1 and 2, but as strings, so "1"
         * must be compared with equals and never against the int constant.
         */
        String TYPE_JUTUAN = "1"; // 优惠
        String TYPE_ACTIVITY = "2"; // 便民
    }

    /**
     * 说明 : XMPP消息类型
     */
    interface XMPPNotifyType {
        /**
         * These are int codes, so a message type arriving as text must be parsed before it is
         * compared.
         */
        int TYPE_PAY = 1; // 用户端优惠、便民、消息支付
        int TYPE_JUTUAN = 2; //商户端点团房审核
    }

    /**
     * 说明 : 首页栏目，推荐(全部)、特卖、便民帮
     */
    interface CatChainType {
        /**
         * The "all/recommend" column is "6", declared first but highest. "1" and "2" share values
         * with DayInfosType's YOUHUI and BIANMIN, while recommend there is "0", so the two tables
         * are not interchangeable.
         */
        String TYPE_PRODUCT = "6";  //(全部)推荐页栏目
        String TYPE_YOUHUI = "1";   //优惠
        String TYPE_BIANMIN = "2";  //便民帮
        String TYPE_TICKET = "3"; //门票
        String TYPE_LOTTERY = "4";   //抽奖
        String TYPE_INFO = "5";   //资讯
    }

    /**
     * 说明 : 扫描的二维码类型(1：商户，2：专项券，3：普通验证券,4-抽奖券)
     */
    interface QrcodeType {
        /**
         * These are string codes "1" to "4"; a scanned value must match one of them exactly.
         */
        String QRCODE_TYPE_MERCHANT = "1";  //商户
        String QRCODE_TYPE_QUAN_ZHUANXIANG = "2";   //专项券
        String QRCODE_TYPE_QUAN_YOUHUI = "3";  //普通验证券
        String QRCODE_TYPE_CHOUJIANG = "4"; //抽奖券
    }

    /**
     * 说明 : 二维码验证状态，0:无权限，1：有效，2：已被使用，3：已过期
     */
    interface QrcodeStatus {
        /**
         * Only "1" means the code can be used; "0" means the user has no permission rather than
         * that the code is invalid.
         */
        String QRCODE_STATUS_NONE_PERMISSION = "0";  //无权限
        String QRCODE_STATUS_VALID = "1";       //有效
        String QRCODE_STATUS_BE_USED = "2";     //已被使用
        String QRCODE_STATUS_OVERDUE = "3";     //已过期
    }

    /*
     * 说明 : home分享类型(0:视频简介分享, 1:资讯分享, 2:商品分享, 3:商户分享, 4:便民分享, 5:优惠判断分享,6:活动展会分享,7,抽奖分享,
     *      8,优惠券使用分享,9:注册邀请码分享,10:聚拼团分享,11:海报权限分享,12:摩贝宝贝孕期详情分享,13,全部商户分享,14,本地商家门票分享
	 */
    interface ShareType {
        /**
         * The values run "0" to "14", then "16" and "17". No constant here uses "15", and BIANMIN
         * ("4") is declared after YOUHUI ("5").
         */
        String SHARE_TYPE_VIDEO = "0";  //视频简介分享
        String SHARE_TYPE_INFORMATION = "1";  //资讯分享
        String SHARE_TYPE_PRODUCT = "2";  //商品分享
        String SHARE_TYPE_MERCHANT = "3";  //商户分享
        String SHARE_TYPE_YOUHUI = "5";  //优惠判断分享
        String SHARE_TYPE_BIANMIN = "4";  //便民分享
        String SHARE_TYPE_NOTICE = "6"; //活动展会分享
        String SHARE_TYPE_LUCKYDRAW = "7"; //抽奖分享
        String SHARE_TYPE_QUAN = "8";  //优惠券使用分享
        String SHARE_TYPE_APP = "9";  //注册邀请码分享
        String SHARE_TYPE_TEAM = "10";  // 聚拼团分享
        String SHARE_TYPE_POSTER = "11";  //海报权限分享
        String SHARE_TYPE_MOEBABY = "12";  //摩贝宝贝孕期详情分享
        String SHARE_TYPE_MERCHANTGROUP = "13";  //全部商户分享
        String SHARE_TYPE_TICKET_PRO = "14";  //门票分享
        String SHARE_TYPE_ELITE = "16";// 推荐商家合同优惠详情界面分享
        String SHARE_TYPE_PIN_TUAN = "17"; // 拼团
    }

    /*
     * 说明 : 广告跳转到后续动作的ActionType
	 */
    interface ADActionType {
        /**
         * The types are mixed: actions 1–9, 19 and 996–999 are strings, and 10–18 are ints. A
         * string "10" therefore never equals ACTION_TYPE_10. Both the string "998" and the int 15
         * are labelled as channel entries.
         */
        String ACTION_TYPE_1 = "1";   //优惠
        String ACTION_TYPE_2 = "2";   //便民帮
        String ACTION_TYPE_3 = "3";   //特卖
        String ACTION_TYPE_4 = "4";   //地产
        String ACTION_TYPE_5 = "5";   //营销
        String ACTION_TYPE_6 = "6";   //资讯
        String ACTION_TYPE_7 = "7";   //门票
        String ACTION_TYPE_8 = "8";   //摩贝宝贝
        String ACTION_TYPE_9 = "9";   //华语
        int ACTION_TYPE_10 = 10;  //三农
        int ACTION_TYPE_11 = 11;   //抽奖
        int ACTION_TYPE_12 = 12;   //点团房
        int ACTION_TYPE_13 = 13;   //优质合同
        int ACTION_TYPE_14 = 14;   //朋友圈助手
        int ACTION_TYPE_15 = 15;   //渠道商
        int ACTION_TYPE_16 = 16;   //公众号
        int ACTION_TYPE_17 = 17;   // 话题
        int ACTION_TYPE_18 = 18;   // 聚拼团
        String ACTION_TYPE_19 = "19";  // 110 入口
        String ACTION_TYPE_SKILL = "996";  // 手机技能速成入口
        String ACTION_TYPE_RECHARGE = "997";   //话费充值界面
        String ACTION_TYPE_CHANNEL = "998";   //渠道商
        String ACTION_TYPE_ALL = "999"; //进入主页面
    }

    /*
     * 说明 : 1-待审核，2-已通过，3-未通过，4-已下线，5-审核中，6-已关闭，7-已无效，8-待支付
	 */
    interface PublishStateType {
        //待审核
        int STATE_UNAUDITED = 1;
        //已通过
        int STATE_APPROVED = 2;
        //未通过
        int STATE_UNAPPROVED = 3;
        //已下线
        int STATE_OUTDATE = 4;
        //审核中
        int STATE_PENDING_AUDIT = 5;
        //已关闭
        int STATE_CLOSE = 6;
        //已无效
        int STATE_USELESS = 7;
        //待支付
        int STATE_UNPAY = 8;
    }

    /**
     * 发布优惠和便民帮分类
     */
    interface PublishCategoryType {
        /**
         * These share their meanings and values with PublishType's first two constants.
         */
        int TYPE_BENEFIT = 1;   //优惠
        int TYPE_CONVENIENCE = 2; //便民
    }

    /**
     * 申请商家 商户类型：单体商家0，多级商家1
     */
    interface MerchantEntertype {
        /**
         * Single merchants are 0 and chain merchants are 1, which differs from USER_TYPE, where
         * chain is 2 and single is 3.
         */
        int TYPE_SIMPLE = 0;  //单体商家（对公）
        int TYPE_CHAIN = 1;  //多级商家（对公）
    }

    /**
     * 资质数据 发布者类型 1-个人发布，2-单体商家发布，3-多级商家子商户发布
     */
    interface PublisherType {
        /**
         * Publisher codes start at 1, so 0 matches none of them.
         */
        int PUblisher_type_Person = 1;  //个人发布
        int PUblisher_type_Merchant = 2;  //单体商家发布
        int PUblisher_type_merchant_chain = 3;//多级商家子商户发布
    }
    /**
     * 业务类型 1-优惠2-便民3-入驻商4-合作商5-向日葵6-管理人员
     */
    interface PublishType {
        /**
         * Values 1 and 2 repeat PublishCategoryType, and 3–6 extend it with the enter,
         * cooperation, recommend and management business types.
         */
        int PUBLISH_TYPE_YOUHUI = 1;   //优惠
        int PUBLISH_TYPE_BIANMIN = 2; //便民
        int BUSINESSTYPE_ENTER = 3;//入驻
        int BUSINESSTYPE_COOPRTATION = 4;//合作
        int PUBLISH_TYPE_RECOMMEND = 5;  //向日葵（推荐商家）
        int BUSINESSTYPE_MANAGE = 6;   //管理人员
    }

    /**
     * 支付类型
     */
    interface PayType {
        /**
         * Payment kinds are 1–3, with group-buy (pintuan) as 3.
         */
        int Pay_Type_Youhui = 1;   //优惠
        int Pay_Type_bianmin = 2; //便民
        int Pay_Type_Pintuan = 3; // 拼团
    }

    /**
     * The values are 0, 2 and 3; no user kind here is 1, and chain and single follow the order
     * opposite to MerchantEntertype.
     */
    interface USER_TYPE {
        int USER = 0;   //普通用户
        int Chian = 2; //多级商家
        int Simple = 3;//单体商家
    }

    /**
     * 注册信息保存
     */
    interface RegisterInfoType {
        //头像（信息保存完成之后会返回一个地址，不保存在本地，只保存地址）
        String HEAD_ICON = "head_icon";
        //昵称
        String NAME = "name";
        //注册手机号
        String MOBILE_NUM = "mobile_num";
        //区号
        String ZONE_NUM = "zone_num";
        //国家信息
        String ZONE_INFO = "zone_info";
        //密码
        String PWD = "password";
        //qq号
        String QQ = "qq";
        //微信号
        String WE_CHAT = "wechat";

    }

    /**
     * 注册动作请求
     */
    interface RegisterOperType {

        // GET_COUNTRY_LIST｜GET_COUNTRY_LIST_FAIL|RESULT_GET_COUNTRY 获取国家列表的请求码
        // REQUEST_COUNTRY_PAGE 跳转到国家列表页的请求码
        // WHAT_NET_ABNORMAL 网络异常（发送消息用）

        int GET_COUNTRY_LIST = 801;
        /**
         * The country-list codes are 801, 802, 810 and 811, kept apart from the 85x message codes
         * below so that handlers can switch on them without clashing.
         */
        int GET_COUNTRY_LIST_FAIL = 802;
        int RESULT_GET_COUNTRY = 810;
        int REQUEST_COUNTRY_PAGE = 811;
        // short/message sdk
        int WHAT_SMS_SDK = 850;
        /**
         * Registration success and failure are 851 and 852, and network trouble is 854; 853 is not
         * declared here.
         */
        int WHAT_REGISTER_NEW_USER_SUCCESSED = 851;
        int WHAT_REGISTER_NEW_USER_FAILURE = 852;
        int WHAT_NET_ABNORMAL = 854;
    }

    /**
     * 图片操作类别
     */
    interface PhotoOperateType {
        /**
         * These image-flow codes sit in the 3021–3023 range, away from the 8xx registration codes,
         * so one result handler can tell the flows apart.
         */
        int PHOTO_PICKED_WITH_DATA = 3021;  //未进入裁切界面 图片处理标志
        int CROP_PHOTO_WITH_DATA = 3022;    //进入裁切界面 图片处理标志
        int CAMERA_WITH_DATA = 3023;    //拍摄图片
    }

    /**
     * 权限 1 区域   2 行业   3  非行业区域
     */
    interface FilterType {
        /**
         * The filter kinds are 1 to 3, matching the order in the Javadoc.
         */
        int TYPE_FILTER_REGIONAL = 1;
        int TYPE_FILTER_BUSINESS = 2;
        int TYPE_FILTER_OTHER = 3;
    }

    /**
     * 搜索类型，1-商户，2-商品，3-团购，4-资讯
     */
    interface SearchType {
        /**
         * The search kinds are 1 to 4; 3 is group-buy (team).
         */
        int TYPE_MERCHANT = 1;
        int TYPE_PRODUCT = 2;
        int TYPE_TEAM = 3;
        int TYPE_INFOMATION = 4;
    }

    /**
     * 说明 改手机服务
     */
    interface PhoneModifyType {
        /**
         * This request code is 1, which does not overlap the 8xx or 302x codes used elsewhere in
         * this interface.
         */
        int REQUEST_MODIFY = 1;

        //说明 : 裁切照片数据
        String _DATA = "_data";
        /**
         * "_data" and "_size" are equal to Android's MediaStore column names for file path and
         * size, so they can be used directly as cursor column names.
         */
        String _DATA_SIZE = "_size";
    }

    /*
       * 说明 : 团购类型
       */
    interface TeamTypeV3 {
        /**
         * The key "_type" is the same as TeamType.TEAM_TYPE, but here the values are ints 1/2. A
         * value stored under this key must be read with the type of the table that wrote it.
         */
        String TEAM_TYPE = "_type";
        int TYPE_PRODUCT = 1;
        int TYPE_ACTICVITY = 2;
    }

    /*
     * 说明 : 团购类型
	 */
    interface TeamType {
        /**
         * This uses the same "_type" key as TeamTypeV3, but the values are the Chinese strings
         * below.
         */
        String TEAM_TYPE = "_type";
        String TYPE_PRODUCT = "聚产品";
        String TYPE_ACTICVITY = "聚活动";
    }

    /*
     * 说明 : 团购 发起人类型
	 */
    interface TeamPromoterType {
        /**
         * The key "promoter_type" takes one of the three lowercase strings that follow.
         */
        String PROMOTER_TYPE = "promoter_type";
        String PROMOTER_TYPE_MINE = "mine";
        String PROMOTER_TYPE_MERCHANT = "merchant";
        String PROMOTER_TYPE_OTHER = "other";
    }

    /*
     * 说明 : 收藏请求type类型（收藏类型 0：团购，1：资讯，2：商品，3：便民，4：优惠，5：海报，6：商户，7:展会详情，8：聚拼团)
     */
    interface CollectRequestType {
        /**
         * These string codes differ from CollectType's ints; for example, poster is "5" here but
         * KEY_POSTER is 0, so the tables cannot be converted by parsing alone.
         */
        String COLLECT_TYPE_ZIXUN = "1";
        String COLLECT_TYPE_PRODUCT = "2";
        String COLLECT_TYPE_MERCHANT = "6";
        String COLLECT_TYPE_YOUHUI = "4";
        String COLLECT_TYPE_EXHIBITION = "7";
        String COLLECT_TYPE_POSTER = "5";
        String COLLECT_TYPE_TEAM = "0";
        String COLLECT_TYPE_BIANMIN = "3"; //商家便民
        String COLLECT_TYPE_PINTUAN = "8"; //聚拼团
    }

    /*
       * 说明 : 对话框相关标记
	 */
    interface DialogFragmentLabel {
        /**
         * These strings are tags for dialog fragments; each one must stay unique so that a dialog
         * can be found again by its tag.
         */
        String DIALOG_PROMPT = "dialog_prompt";
        String DIALOG_PROMPT_LOGIN = "dialog_login";
        String DIALOG_PROMPT_PROGRESS = "dialog_progress";
    }

    /**
     * 说明 : 对话框常量
     */
    interface DialogType {
        /**
         * These are argument key names for building a dialog; each is prefixed with "dialog_" to
         * keep it apart from the tags above.
         */
        String DIALOG_TITLE = "dialog_title";
        String DIALOG_MESSAGE = "dialog_message";
        String DIALOG_CANCELABLE = "dialog_cancelable";
        String DIALOG_ICON = "dialog_icon";
        String DIALOG_POSITIVE_BTN = "dialog_positive_btn";
        String DIALOG_NEGATIVE_BTN = "dialog_negative_btn";
    }

    // 网页参数
    interface WebVariable {
        /**
         * These are parameter key names for the web page screen; note that the title key is the
         * plain word "title".
         */
        String VARIABLE_WEB_ID = "web_id";
        String VARIABLE_URL = "web_url";
        String VARIABLE_SHOW_MENU = "show_web_menu";
        String VARIABLE_TITILE = "title";
        String VARIABLE_SHOW_WEB_TITLE = "show_web_title";
    }

    /**
     * 说明 : 登录类型
     */
    interface LoginType {
        /**
         * Login kinds are 0–4, with 0 as the default.
         */
        int LOGIN_DEFAULT = 0;
        int LOGIN_PHONE = 1;
        int LOGIN_SINA = 2;
        int LOGIN_WEICHAT = 3;
        int LOGIN_QQ = 4;
    }

    /**
     * 说明 : 收藏
     */
    interface CollectType {
        /**
         * COLLECT_TYPE names the key, and the ints 0–5 are its values; they do not match
         * CollectRequestType's codes.
         */
        String COLLECT_TYPE = "collect_type";
        int KEY_POSTER = 0; //海报
        int KEY_YOUHUI = 1; // 优惠
        int KEY_PRODUCT = 2; // 产品
        int KEY_TEAM = 3; // 团队
        int KEY_PIN_TUAN = 4; // 拼团
        int KEY_INFORMATION = 5; // 资讯
    }

    /**
     * 说明 : 投放天数
     */
    interface LaunchStepVal {
        /**
         * This table holds a single key for the number of launch days.
         */
        String KEY_LAUNCH_DAYS = "key_launch_days";
    }

    /**
     * 说明 : 商家基础数据调用
     */
    interface BaseStepVal {
        /**
         * These are key names for base merchant data; the phone key's value "key_mible_phone" must
         * be used exactly as it is spelled.
         */
        String KEY_PUBLISHER = "key_publisher";
        String KEY_PROVINCE_AND_DISTRICT = "key_province_and_district";
        String KEY_ADDRESS_DETAIL = "key_address_detail";
        String KEY_SERVICE_TEL = "key_service_tel";
        String KEY_OTHER_TEL = "key_other_tel";
        String KEY_MIBLE_PHONE = "key_mible_phone";
    }

    /**
     * 说明 : 资讯申请商家第二步
     */
    interface InfoStepVal {
        /**
         * KEY_INFO_TYPE stores under "key_info_tag". "key_category", "key_banner" and "key_cover"
         * also appear in other step tables, so data from different flows would overwrite each
         * other if kept in one map.
         */
        String KEY_PRICE = "key_price";
        String KEY_LAUNCH_CITY = "key_launch_city";
        String KEY_INFO_TYPE = "key_info_tag";
        String KEY_INFO_TITLE = "key_info_title";
        String KEY_INFO_INTRODUCE = "key_info_introduce";
        String KEY_CATEGORY = "key_category";
        String KEY_COVER = "key_cover";
        String KEY_BANNER = "key_banner";
    }

    /**
     * 说明 : 优惠申请商家第二步
     */
    interface YouHuiStepVal {
        /**
         * Begin and end times are separate keys; several keys here share values with InfoStepVal.
         */
        String KEY_ACTIVITY_TITLE = "key_activity_title";
        String KEY_TIME_BEGIN = "key_time_begin";
        String KEY_TIME_END = "key_time_end";
        String KEY_YOUHUI_TYPE= "key_youhui_type";
        String KEY_BANNER = "key_banner";
        String KEY_COVER = "key_cover";
        String KEY_LIMIT_NUM = "key_limit_num";
        String KEY_CATEGORY = "key_category";
        String KEY_LAUNCH_CITY = "key_launch_city";
        String KEY_USE_CONDITION = "key_use_condition";
        String KEY_GOODS_INTRODUCE = "key_goods_introduce";
    }

    /**
     * 说明 : 向日葵家申请商家第二步
     */
    interface RecommendMerchantStepVal {
        /**
         * "key_category" and "key_banner" are the same values used in the other step tables.
         */
        String KEY_BUSSINESS = "key_bussiness";
        String KEY_CIRCLE = "key_circle";
        String KEY_CATEGORY = "key_category";
        String KEY_BANNER = "key_banner";
        String KEY_LOGO = "key_logo";
    }

    /*
     * 说明 : 页面间传递参数的键
	 */
    interface ValKey {
        /**
         * These are key names for passing parameters between pages; each value must be unique
         * within one set of arguments.
         */
        String VIDEO_ID = "video_id";
        String STEP_INDEX = "step_index";
        String STEP_ARGMENT = "step_argment";
        String PUBLISH_TYPE = "publish_type";
        String BUSSINESS_TYPE = "business_type";
        String MERCHANT_ENTER_TYPE = "merchant_enter_type";
        String VAL_HTTP_SESSION = "http_session";
        String VAL_KEY_SEARCH = "search_key";

        // 定位获取城市信息
        String VAL_LOCATION_CHANGE = "location_change";
        // 城市切换
        String VAL_CITY_CHANGE = "city_change";
        // 相册选取
        String VAL_KEY_CHOICE_PHOTO_ALBUM_TYPE = "choice_photo_album"; // 选取相册
        /**
         * Each request key pairs with a "_result" key that returns the outcome.
         */
        String VAL_KEY_CHOICE_PHOTO_ALBUM_RESULT_TYPE = "choice_photo_album_result"; // 相册选取的结果
        String VAL_KEY_PHOTO_NUM_TYPE = "photo_num"; // 照片张数

        // 编辑图片
        String VAL_KEY_PHOTO_EDIT_TYPE = "photo_edit"; // 编辑请求
        String VAL_KEY_PHOTO_EDIT_RESULT_TYPE = "photo_edit_result"; // 编辑的结果

        /**
         * These keys configure cropping: the aspect ratio is given as separate X and Y values, and
         * the output size as height and width.
         */
        String CROP_FIXED_ASPECT_RATIO = "fixed_aspect_ratio";
        String CROP_SHOW_GUIDE_LINE = "show_guide_line";
        String CROP_ASPECT_RATIO_X = "aspect_ratio_x";
        String CROP_ASPECT_RATIO_Y = "aspect_ratio_y";
        String CROP_SAVE_DIR = "save_path_name";
        String CROP_IMAGE_PATH_NAME = "image_path_name";
        String CROP_RESULT = "crop_result";
        String CROP_OUTPUT_HEIGHT = "output_height";
        String CROP_OUTPUT_WIDTH = "output_width";
    }

    /**
     * 说明 : 请求头名称
     */
    interface HttpHeaderName {
        /**
         * These are request header names; HTTP treats header names as case-insensitive, so
         * "VERSION" and "version" are the same header on the wire.
         */
        String HEADER_TOKEN = "token";
        String HEADER_VERSION = "VERSION";
        String HEADER_VERSIONNAME = "VERSIONNAME";
    }

    /*
      * 说明 : 商户图集促销类型：惠,奖,券,新,折及带m的多项类型
	 */
    interface MerchantPromotionType {
        /**
         * Each promotion type is a single Chinese character, and the *_MUL forms add "m" to mark
         * multiple promotions of that kind.
         */
        String TYPE_PROMOTION_HUI = "惠";
        String TYPE_PROMOTION_JIANG = "奖";
        String TYPE_PROMOTION_QUAN = "券";
        String TYPE_PROMOTION_XIN = "新";
        String TYPE_PROMOTION_ZHE = "折";
        String TYPE_PROMOTION_HUI_MUL = "惠m";
        String TYPE_PROMOTION_JIANG_MUL = "奖m";
        String TYPE_PROMOTION_QUAN_MUL = "券m";
        String TYPE_PROMOTION_XIN_MUL = "新m";
        String TYPE_PROMOTION_ZHE_MUL = "折m";
    }

    /*
      * 说明 : 门票状态(0:当前用户没有领取,1:未使用,2:已核销, 3:已过期)
     */
    interface TicketStatus {
        /**
         * The ticket states are 0 to 3, with 0 meaning the current user has not taken the ticket.
         */
        int TICKET_STATUS_UN_RECEIVE = 0;
        int TICKET_STATUS_UN_USE = 1;
        int TICKET_STATUS_USED = 2;
        int TICKET_STATUS_OVERDUE = 3;
    }

    /*
      * 说明 : 门票领取状态
     */
    interface TicketTakeStatusType {
        /*
         * 说明 : 成功
         */
        int TYPE_SUCCESS = 0;
        /*
         * 说明 : 失败，未关注此商家
         */
        int TYPE_FAIL_UNATTENTION = 1;
        /*
         * 说明 : 失败，此无限制券当前用户已使用一张
         */
        int TYPE_FAIL_NONE = 2;
        /*
         * 说明 : 失败，券已过期或不存在
         */
        int TYPE_FAIL_EXPIRATION = 3;
        /*
         * 说明 : 失败，此有限制券当前用户已使用MAX张
         */
        int TYPE_FAIL_OVER_LIMIT = 4;
        /*
         * 说明 : 失败，此有限制券已被抢完
         */
        int TYPE_FAIL_OVER_REMAIN = 5;
        /*
         * 说明 : 失败，非新用户
         */
        int TYPE_FAIL_NOT_NEW = 6;
    }

    /*
     * 说明 : 活动优惠类型
   	 */
    interface TicketType {
        /*
         * 说明 : 新人
         */
        String TYPE_NEW = "new";
        /*
         * 说明 : 限量
         */
        String TYPE_LIMIT = "limit";
        /*
         * 说明 : 每日
         */
        String TYPE_DAY = "day";
        /*
         * 说明 : 关注
         */
        String TYPE_ATTENTION = "attention";

        /*
         * 说明 : 优惠券
         */
        String TYPE_DISCOUNT = "discountCoupon";

        /*
         * 说明 : 满减
         */
        String TYPE_FULL = "fullCoupon";

        /*
         * 说明 : 折扣
         */
        String TYPE_ABATEMENT = "zhekouCoupon";

        /**
         * These two ticket kinds are lowercase English words, compared as exact strings like the
         * rest of this table.
         */
        String TYPE_CAR = "car";
        String TYPE_CLOTH = "clothes";
    }

}
