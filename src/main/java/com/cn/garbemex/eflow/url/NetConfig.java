/*
 * Holds the network addresses the client code reads. Most of them are built from one base URL, S,
 * which ends in an mvc_id query parameter, by appending an action name. A few standalone addresses
 * are kept apart from S: a results page, an image fetch, a binary upload and a WebSocket endpoint.
 * Nothing here sends requests; callers take these strings and add their own parameters. Most
 * fields are static final compile-time constants, while a handful are plain static fields that can
 * be reassigned at runtime. Some action names appear under more than one constant, so those
 * constants point to the same endpoint.
 */
package com.cn.garbemex.eflow.url;

public class NetConfig {

    /**
     * Ends with mvc_id= so that appending an action name gives a complete request URL; for example
     * LOGIN is this string followed by login. Every constant built from S changes if this string
     * changes.
     */
    public static final String S = "https://www.freight-app.example/mymvc?mvc_id=";
    /**
     * Bare base with a trailing slash and no query part, unlike S, so callers append a path rather
     * than an action name.
     */
    public static final String SE = "https://www.freight-app.example/";
    /**
     * Ends with '?', so callers append their query parameters directly after it without adding a
     * separator first.
     */
    public static final String URL = "https://www.freight-app.example/eflow_kuaidiniao_result_web_guiji?";
    /**
     * Ends with id=, so an image is addressed by appending its id straight onto this string.
     */
    public static final String GET_PIC = "https://www.freight-app.example/myres?id=";
    /**
     * A standalone path rather than an mvc_id action, which is why it is not built from S.
     */
    public static final String UPLOAD_FILE_BIN = "https://www.freight-app.example/uploadFileBin";
    /**
     * Uses the secure WebSocket scheme instead of https and ends with '/', so a further path
     * segment is appended after it.
     */
    public static final String WS_URL = "wss://www.freight-app.example/webscoket/message/";

    /**
     * Each final field here is built only from constants, so it is a compile-time constant. The
     * compiler copies the resulting string into any class that reads it. A change to S therefore
     * reaches those classes only when they are recompiled too.
     */
    public static final String LOGIN = S + "login";
    public static final String GET_VIP_DETAILS = S + "getVipInfoByVip_id";
    public static final String GET_VIP_LIST_BY_USER = S + "getVipListByUser_id";
    public static final String REGISTER_GET_CODE = S + "getAuthCode";
    /**
     * Action names are appended verbatim, with no encoding or checking. Their spelling and case
     * must match what the server expects exactly, or the request reaches an unknown action.
     */
    public static final String REGISTER = S + "reg";
    public static final String CHECK_PHONE = S + "verifyOpone";
    public static final String RESTE_PASSWORD = S + "resetPwd";
    public static final String CHANGE_PAWWORD = S + "changePassWord";
    public static final String GET_BASE_USER = S + "getUserInfoBaseByUser_id";
    public static final String GET_BASE_USER_All = S + "getUserInfoAllByUser_id";
    public static final String PHONE = S + "repetitionPhone";
    public static final String HOT_CITY = S + "getHotCityDictList";
    public static final String SEARCH_CITY = S + "getShiDictList";
    public static final String SHENG = S + "getShengDictList";
    public static final String SEARCH_QU = S + "getXianDictList";
    public static final String JUDGE_SHENG = S + "isShengDict";
    public static final String JUDGE_QU = S + "sys_dict_judgeDistrict";
    public static final String JUDGE_SHI = S + "isShiDict";
    public static final String CITY_LINE = S + "queryLine";
    public static final String ALL_COMPANY = S + "queryComp";

    //实名认证
    public static final String IS_INVI_CODE = S + "existShare_invi_code";  //验证邀请码是否存在
    public static final String REALNAEM = S + "increasePersAuth";  //实名认证
    public static final String REAL_COMPANY = S + "increaseCompAuth";  //企业认证
    public static final String BIND_CARD_INFO = S + "bindCardInfo";  //添加收款账户
    public static final String GET_CARDLIST_BY_USERID = S + "getCardListByUserId";  //获取银行卡列表
    public static final String AUTHPAYMENTDETAILS = S + "authPaymentDetails";  //实名认证支付宝
    public static final String PERSAUTHMONEY = S + "persAuthInfo";  //实名认证消息费用配置列表
    public static final String COMPAUTHMONEY = S + "compAuthInfo";  //企业认证消息费用配置列表
    /**
     * Uses the same action name as COMPAUTHMONEY, so both constants resolve to one identical URL.
     */
    public static final String COMP_AUTH_INFO = S + "compAuthInfo";


    public static final String PAYMENTDETAILS = S + "paymentDetails";  //支付宝支付
    /**
     * Not final, unlike the constants above. Its value is read at runtime rather than inlined, and
     * any code may reassign it, which redirects every later reader. The same holds for the other
     * non-final fields in this group.
     */
    public static String WITHDRAWDEPOSITPASSWORD = S + "withdrawDepositPassWord";    // 设置支付密码
    public static String IFVERIFYTRAN_PWD = S + "ifVerifyTran_pwd";    //验证是否已设置支付密码
    public static String PLATFORMBALANCE = S + "platformBalance";    //获取的是平台钱包信息
    public static String BALANCE = S + "balance";    //获取的是个人钱包信息
    public static String EXPENDDETAIL = S + "expendDetail";   //提现和会员支付明细(个人)
    public static String EXPENDDETAILPLATFORM = S + "expendDetailPlatform";   //提现和会员支付明细（平台）
    public static String INCOMEDETAIL = S + "incomeDetail";  //收入明细(个人)
    public static String INCOMEDETAILPLATFORM = S + "incomeDetailPlatform";  //收入明细(平台)


    public static final String JIAN_LI_LIST = S + "compSendRecord";  //获取简历库列表
    public static final String PERS_SEND_RECORD = S + "persSendRecord";
    public static final String SEND_RESUME = S + "sendLog";  //发送简历
    public static final String COMP_IS_SEETING = S + "isHaveCompInfo";  //判断公司信息是否完善
    public static final String COMPANY_SETTING = S + "compSetting";   //发布公司信息
    public static final String SEE_COMPANY_SET = S + "qCompSetting";   //查看公司设置
    public static final String SEARCH_RECRUIT = S + "seek";  //搜索职位
    public static final String RECRUIT_LIST = S + "queryRecruitment";  //获取职位列表
    public static final String ADD_POSITION = S + "recruitment";   //发布职位
    public static final String UPDATE_ZHIWEI = S + "modifyRecruitment";   //修改职位
    public static final String ZHIWEI_LIST = S + "recruitmentComp";  //公司获取自己添加过职位列表
    public static final String ZHIWEI_DETAILS = S + "oneErecruitment";  //查看职位
    public static final String ZHIWEI_DELETE = S + "recruitmentDelete";  //删除职位
    public static final String RESUME = S + "resume";   //发布简历
    public static final String JOB_DETAILS = S + "queryperslog";   //聚才宝已发送详情
    public static final String RESUME_DETAIL = S + "querycomplog";   //委托求才已发送详情
    public static final String UPDATE_RESUME = S + "modifyResume";   //修改简历
    public static final String GET_RESUME = S + "queryResume";   //查询简历
    public static final String GET_RESUME_ID = S + "persGainNum";   //查询简历Id

    public static final String LINE_LIKE = S + "addLine_favour_count";   //点赞
    public static final String LINE_VISIT = S + "addLine_visit_count";   //浏览量

    public static final String COMP_UP = S + "compAddFavour";   //公司点赞
    public static final String COMP_DOWN = S + "compAddTread";   //公司踩

    public static final String PERS_LIKE = S + "persAddFavour";   //个人点赞
    public static final String PERS_TREAD = S + "persAddTread";   //个人踩

    public static final String ADDCOMP_ZHAOBIAO_COUNT = S + "addComp_zhaobiao_count";   //招标浏览量

    public static final String PERS_STAR_LEVEL = S + "persStarLevel";   //个人评分计入数据库
    public static final String COMPLE_STAR_LEVEL = S + "compstarLevel";   //公司评表赋分计入数据库
    public static final String GET_PERS_STAR_LEVEL = S + "getPersStarLevel";   //查询个人星级评分
    public static final String GET_COMP_STAR_LEVEL = S + "getCompStarLevel";   //查询公司评级



    public static final String UPDATE_PERSONAL = S + "modifyMyPers";   //修改个人资料
    public static final String AND_COLL = S + "addColl";    //收藏招标
    public static final String QUERY_ALLCOLL = S + "queryAllColl";    //查询所有收藏招标
    public static final String DETELE_COLL = S + "deletecoll";    //删除收藏招标
    public static final String QUERY_COLL = S + "queryColl";    //查询收藏招标
    public static final String TUIKUAN = S + "tuikuan";
    public static final String STARTPAY =S+"startPay";
    public static final String OPENVIP =S+"openVip";
    public static final String ALIPAY_GET_SIGN =S+"getAlipaySignInfo";
    public static final String COMPVIPPAGE =S+"compVipPage";
    public static final String PERSVIPPAGE =S+"persVipPage";
    public static final String COMPANY_DETAILS =S+"compDetail";

    //上传头像修改个人资料
    public static final String GET_HEAD_ID = S + "express_portrait";
    //根据id获取二进制图片
    public static final String GET_BASE64 = S + "getBase64";
    public static final String GET_PERSONAL = S + "pqueryMyNes";
    public static final String GET_COMP_FLAG = S + "getComp_flagByUser_id";
    public static final String CENTRE = S + "getPersInfoByUser_id";
    public static final String COMPANY = S + "getCompInfoByUser_id";
    public static final String GET_AUTH_LIST_HI = S + "getAuthListByUser_id";
    public static final String GET_AUTH_DETAILS = S + "getAuthInfoByAuth_id";
    public static final String GET_WITHDRAW_INFO = S + "getWithdrawInfo";

    //招标
    public static final String ADD_ZHAOBIAO = S + "addZhaobiao";
    public static final String UPDATE_ZHAOBIAO = S + "updateZhaobiao";
    public static final String SEND_ORDER_FOR_WL = S + "sendOrderForWl";
    public static final String RECEIVER_ORDER_FOR_WL = S + "receiveOrderForWl";
    public static final String QUERY_APPLICATION_FORFOUND = S + "queryApplicationForreFund";
    public static final String QRCODE_SCAN = S + "orderQRcodeScan";
    /**
     * Also a plain static field, so it is not a compile-time constant and can be changed at
     * runtime.
     */
    public static String ADDMEMBER = S + "addmember";
    public static String SEND_LOGISTIC = S + "sendLogistics";

    public static final String GET_ZHAOBIAO_LISTBYCOMP = S + "getZhaobiaoListByComp_id";//查询招标
    public static final String DELETE_ZHAOBIAO = S + "deleteZhaobiao";   //删除招标
    public static final String QUERY_ZHAOBIAO = S + "queryZhaobiao";   //查询招标
    public static final String GET_ZHAOBIAO = S + "getZhaobiao";   //查询招标
    /**
     * Resolves to the same oneCour action as EXPRESS_DETAILS further down, so the two constants
     * are interchangeable.
     */
    public static final String GETCOUR_SING =S+"oneCour";
    public static final String AUTH_GET_ZHAOBIAO = S + "auth_getZhaobiao";   //仅实名认证的招标
    public static final String AUTH_ZHAOBIAO_PERMISSION = S + "auth_addZhaobiao";   //实名认证招标权限

    public static final String GETZB_NUMBER = S + "getZb_number";

    //地址
    public static final String ADD_RESS = S + "addAddr";
    public static final String GET_ADDRESS = S + "getAddr";
    public static final String UPDATE_ADDRESS = S + "updateAddr";
    public static final String DELETE_ADDRESS = S + "deleteAddr";
    public static final String DEFAULT_CITY = S + "defaultcity";//默认城市
    public static final String QUERY_ADDRESS = S + "queryAddr";//默认地址
    public static final String EFLOW_ADDR_ADDRESS = S + "eflow_addr_address";
    //快递员
    public static final String ADD_EXPRESS = S + "registerCour";
    public static final String ADDXJ = S+"addxj";
    public static final String ADD_COURIER = S + "regiserCompCour";
    public static final String GET_PARA = S + "getPara";
    public static final String GET_PARAS = S + "getParas";
    public static final String COUR_LIST = S + "compCour";
    public static final String PERSONAL_EXPRESS = S + "persOneCour";
    public static final String EXPRESS_DETAILS = S + "oneCour";
    public static final String MANGE_KUAIDIYUAN = S + "courierManagement";
    public static final String NEARBY_EXPRESS = S + "queryCour";
    public static final String DELETE_COUR = S + "delectCour";
    public static final String CHANGE_EXPRESS = S + "modifyCour";
    public static final String SEARCH_COMPANY_TYPE = S + "enterprise_queryEntlib";
    public static final String DELETE_PIC = S + "deleteFile";
    public static final String UPDATA_PIC = S + "registerFile";

    //快递鸟
    public static final String SEND_EXPRESS = S + "placeOrder";
    public static final String NUMBER_SEARCH = S + "numberRecognition";
    public static final String PAY_ORDERS = S + "sendOrder";
    public static final String GET_ORDERS = S + "receiveOrder";
    //快递100
    public static final String GET_MAX_VERSION = S + "getMaxApp_version_id";
    public static final String SEARCH_HISTORY = S + "orderHistory";
    public static final String ORDER_DETAILS = S + "logisticsDetails";
    public static final String ADD_EXP_HISTORY = S + "addOrderHistory";
    /**
     * Same action name as CITY_LINE, so both constants produce one identical URL.
     */
    public static final String SEARCH_LINE = S + "queryLine";
    public static final String LINE_DETAILS = S + "getLine";
    public static final String ADD_LINE = S + "addLine";
    public static final String DELETE_LINE = S + "deleteLine";
    public static final String UPDATE_LINE = S + "updateLine";
    public static final String LINE_LIST = S + "getLineListByComp_id";


    /**
     * A different action from GET_MAX_VERSION, so despite the similar name it reaches a separate
     * endpoint.
     */
    public static final String GET_MAX_SYSMESS = S + "getMaxSys_app_version";


    public static final String SEND_MESSAGE = S + "msg_sign_send";


    //投诉
    public static final String COMPLAINT_LINE = S + "complaintLine";
    public static final String COMPLAINT_COMP = S + "complaintComp";
    public static final String COMPLAINT_COUR = S + "complaintCour";
    public static final String COMPLAINT_LIST = S + "complaintList";

    public static final String GET_MESSAGE_USER_LIST = S + "getMsgUserList";
    public static final String GET_MESSAGE_BY_USER = S + "queryListByUser";
    public static final String SUBMIT_WITHDRAW_INFO = S + "saveWalletApply";
    public static final String PWD_GET_MONEY = S + "orderPwd";

    /**
     * These two are plain values rather than URLs built from S. Being non-final, they are meant to
     * be readable at runtime and can be replaced before use without recompiling readers.
     */
    public static String AlipayCallback = "127.0.0.1";
    public static String WXCallback = "127.0.0,1";
    /**
     * Built from S like the constants but left non-final. Its initializer runs when the class is
     * initialised, using S's value at that point, and the field may be reassigned afterwards.
     */
    public static String PAY = S+"pay";

}
