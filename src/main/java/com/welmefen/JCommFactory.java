/*
 * Gathers process-wide settings as public static mutable fields: server names, addresses and
 * ports, connection and login flags, the refresh interval and indicator periods. It also has
 * builders for fixed prompt texts. Any class can read or overwrite these fields with no
 * synchronization, so the last write wins. jirRmsForm stays null until getRMS is called with a
 * Context. The three text methods each build a fresh string on every call; only getUseDialog
 * varies its output, by inserting its argument.
 */
package com.welmefen;

import android.content.Context;

import com.data.quote.JInfoRMS;

//作为外部调用的公用接口类
public class JCommFactory
{
    /**
     * The server name and market name arrays start null; readers must check for null until
     * something assigns them.
     */
    public static String[] str_arr_AuthIP = null;                                       //VIP域名
    public static String[] str_arr_AuthName = null;                                     //VIP地址
    public static String STR_AUTH;                                                      //VIP当前连接地址
    public static String[] str_arr_MarketName = null;                                   //行情名称
    public static String STR_QUOTE;		                                                //行情地址,当前连接地址
    /**
     * Ports are kept as strings, such as "8500" here, so code that needs a number must parse them.
     */
    public static String STR_QUOTEPORT = "8500";
    public static String STR_REALURL;

    public static String STR_HARDKEY = "android";
    public static boolean isShowTradeRisk = false;    //是否显示交易风险提示页面
    public static String STR_NEWVERSION = "";
    public static String STR_ADRESS = "";

    //行情、交易连接设置
    public static boolean m_bQhLoginOK = false;                                         //行情连接
    public static boolean m_bFirstGetData = false;
    public static int m_iMarketBlock = 1;
    public static String m_StrServerTradePwd = "";			 // 服务器推送修改密码时的新密码.
    public static int m_tradeShowRisk;

    //产品常量
    public static int REFURBISH_TIME = 30;//默认30秒刷新一次
    public static int CONNECTION_SERVER_TYPE = 0;//连接哪个服务器；-1内网,0外网

    //指标参数
    public static int[] I_ARR_CURVEPARAS = new int[]{5,8,13};                                   //指标周期参数
    public static int[] I_ARR_REMOVEPARARAS = new int[]{3,5,8};

    public static boolean m_bCmnetMode = true; //是否用cmnet
    public static String STR_TRADEIP;
    public static String STR_AUTHPORT;
    public static String STR_WAPIP;
    /**
     * This is only a default; nothing here switches to it based on m_bCmnetMode.
     */
    public static String WAPGATEWAY = "10.0.0.172";
    public static String STR_WAPPORT = "8005";
    public static String STR_LOGOTITLE = ""; //表格左上角标题
    public static boolean m_bTradePwd = false;          //是否在WAP下通讯加密

    //交易信息
    public static boolean isSameUser = false;   //是否是相同账户
    public static String STR_TRADEPORT;

    public static int iCANVASSTATE = -1;
    public static boolean m_bTrade = false;
    public static boolean m_bIntoTrade = false;
    public static boolean B_VIP = false;       //是否显示VIP功能

    /**
     * Starts at 0; nothing in this class increments or resets it.
     */
    public static int iConAgain = 0; // 重连次数
    public static boolean bAutoLogin = false;   //是否自动登录
    /**
     * Debug mode is on by default.
     */
    public static boolean bDebug = true;

    public static boolean bSelectHQServer = false;//是否进入服务器选择界面
    public static boolean B_BLACKBERRY = false;//是否是黑莓


    public static JInfoRMS jirRmsForm = null;
    /**
     * Each call replaces any earlier instance, so holders of the old reference keep a separate
     * object.
     */
    public static void getRMS(Context context)
    {
        jirRmsForm = new JInfoRMS(context);
    }

    public static String getriskshow()
    {
    	// The text is assembled from fixed paragraphs, each ending in a newline, and returned as
    	// one string.
    	StringBuffer tempSb = new StringBuffer();
        tempSb.append(" 尊敬的客户：\n");
        tempSb.append("    手机现货交易是指用户通过无线互联网络，用手机等无线终端进行行情浏览，自行下达现货交易指令、获取成交结果及其他相关资讯的一种服务方式。投资者可通过手机阅览行情、资讯或交易，或从网站下载安装手机软件，运行软件上网连接服务器，阅览行情、资讯或交易。本着对客户负责的态度，在此郑重提醒投资者，利用手机进行现货交易委托方式存在包括但不限于以下风险：\n");
        tempSb.append("    （1）数据传输。投资者使用手机上网交易时，技术流程为通过中国移动、中国联通、中国电信的网关进入公网即俗称的移动互联网，再连接至我司服务器。由于移动互联网数据传输等原因，交易指令可能会出现中断、停顿、延迟、数据错误等情况；手机现货交易系统在收发交易数据时，采用了专门的数据加密手段，来保护客户数据安全。投资者充分了解和认识这种加密方式从事手机现货交易存在的安全性方面风险，并能够承担由此产生的所有损失；\n    （2）手机遗失、密码遗失。因手机丢失或使用不当，导致手机内的交易、资讯、密码等信息可能被他人获知的风险；投资者应妥善保管好密码，密码泄露或投资者身份可能被仿冒，如出现此类情况，投资者应自行承担相应责任；\n");
        tempSb.append("    （3）移动网络。由于移动互联网上存在黑客恶意攻击的可能性，互联网服务器可能会出现故障及其他不可预测的因素，以及由于传输速度的原因，手机行情信息及其他现货信息可能会出现错误或延迟；\n");
        tempSb.append("    （5）信息风险。G 网或互联网上发布的各种现货信息，包括但不限于分析、预测性资料，可能出现错误或被恶意误导；\n");
        tempSb.append("    （6）系统攻击。由于手机本身设备及软件系统可能会受到非法攻击或病毒感染，影响行情信息和交易委托；\n");
        tempSb.append("    （7）软件适配。手机配置、性能或软件系统与所提供的交易系统不相匹配，无法进行交易；\n");
        tempSb.append("    （8）操作风险。投资者不具备一定的网上委托、手机操作经验，可能因操作不当造成委托失败或委托失误；\n");
        tempSb.append("    （9）不可抗力风险。其他非我司原因造成不能正常发送或接收通讯网络数据，导致交易或查询失败；\n");
        tempSb.append("    （10）政策变化。由于相关政策变化，手机交易规则、手机软件发生变化导致的风险。\n");
        tempSb.append("    （11）身份仿冒。现货商或投资者的身份可能会被仿冒导致交易风险。\n");
        tempSb.append("    （12）渤商所监管委员会认定的其它风险。\n");
        tempSb.append("  请您认真阅读以上风险揭示书，学会自我保护，希望您：\n");
        tempSb.append("    （1）及时检查账户交易情况和资金股份变动情况，发现问题及时与我司联系妥善处理；\n");
        tempSb.append("    （2）掌握适当的手机操作经验和手机安全防范知识，如交易登录时不使用记住账号功能、不随意借与他人使用等等，一旦发现手机使用异常或话费异常，尽快联系手机供应商或移动运营商进行检查；\n");
        tempSb.append("    （3）您所使用的手机现货交易软件必须是从指定网址下载；\n");
        tempSb.append("    如果您申请或已申请使用我司提供手机现货交易系统，我们将认为您已经完全了解并承受手机现货交易的风险，并能够承担由此带来的损失。现货手机交易过程中，因系统运行、升级、改造、维护等原因，导致不能正常使用，请及时转换使用电话委托、网上委托等其他委托方式。如遇到任何问题和疑问，请致我司客服热线垂询。\n");
        return tempSb.toString();
    }

    public static String getonkeyriskshow()
    {
        StringBuffer tempSb = new StringBuffer();
        // A single fixed paragraph; the buffer adds nothing beyond returning that literal.
        tempSb.append(" 尊敬的客户：\n　　如果启用“一键下单”，则按下“买入”或“卖出”按钮时，委托将直接发出，不再需要确认。\n　　该设置会保存至手机。\n\n警告：如果发生误操作，所有的责任由您本人承担。是否启用“一键下单”？");

        return tempSb.toString();
    }

    public static String getUseDialog(String name)
    {
        StringBuffer tempSb = new StringBuffer();
        // The name is inserted verbatim in four items; passing null yields the text "null" in
        // each, because string concatenation converts a null reference to "null".
        String zscfString = name;
        tempSb.append(" 使用说明：\n");
        tempSb.append("    1、在"+zscfString+"手机软件开通手机令牌，将加强客户的账号保护和交易安全。\n");
        tempSb.append("    2、一个资金账号同时只能在一个手机上开通并使用手机令牌，不能在多台手机上同时使用。\n");
        tempSb.append("    3、手机令牌推荐以您的手机号码进行申请\n");
        tempSb.append("    4、如您已申请开通手机令牌，更换手机时，需在新手机安装的"+zscfString+"软件中重新开通手机令牌。\n");
        // Some items end in a newline followed by a space, so the next item starts with one extra
        // leading space.
        tempSb.append("    5、申请成功后，重新登录交易便生效；若需取消该保护，需致电您的期货公司办理注销业务。\n ");
        tempSb.append("    6、申请成功后，"+zscfString+"手机令牌将作为重要的身份验证信息，请妥善保管自己的手机，不要轻易让别人翻看自己的手机。\n");
        tempSb.append("    7、申请手机令牌后，交易登录时如报错“令牌验证失败”，说明令牌已失效，需重新申请手机令牌。\n ");
        tempSb.append("    8、在"+zscfString+"手机软件中使用手机令牌，系统将自动读取令牌中的字符串，客户无需输入。");

        return tempSb.toString();
    }

}
