package com.evvalio.constants;

/**
 * Every switch is public static and not final, so it can be changed at runtime and readers see the
 * current value instead of one inlined at compile time. MAKE_MONKEY_SWITCH_DEFAULT holds the text
 * "true" or "false" rather than a boolean, so callers compare or parse it as a string.
 */
public class Config {
	public static boolean debug_flag=false;
	//管理界面的一些配置
	/**
	 * 包是否开启显示状态(true < 是   false < 否)
	 */
    public static boolean __DOWNLOAD_STATUS_SHOW__ = true;
    
    /**
     * 控制主界面 挣钱 等级弹窗提示的弹窗数量多少 <br>
     * true 高，2次优惠提示 <br>
     * false 底，1次优惠提示 <br>
     * */
    public static boolean __MAKE_MONEY_LEVEL_POPUP_HIGH = true;
    
    /**
     * 控制挣钱开关 默认是打开的还是关闭的 <br>
     * 默认关闭 "false" <br>
     * 默认开启 "true" <br>
     */
    public static String MAKE_MONKEY_SWITCH_DEFAULT = "true";
    
	public static boolean __DEBUG_CATCH__ = false;
	

	
	/** 账号切换开关 */
	public static boolean __DEBUG_2_9_1__ = false;
	
	/** 渠道号开关 打包时是否使用备份的渠道号 */
	public static boolean __DEBUG_2_9_2__ = false;
	
	/** 宝贝链接地址开关 */
	public static boolean __DEBUG_2_9_3__ = false;
	
	/** 分享图标的开关 */
	public static boolean __DEBUG_2_9_5__ = false;
	
	/** 微信登录的开关 */
	public static boolean __DEBUG_2_9_6__ = false;
	
	/** 微信分享开关 */
	public static boolean __DEBUG_2_9_7__ = false;
	
	/** 微信关注开关 */
	public static boolean __DEBUG_2_9_8__ = false;
	
	/** 支付宝登录和提现的开关 */
	public static boolean __DEBUG_2_9_9__ = false;


	/** 是否开启一个默认任务,开启 true 关闭 false */
	public static boolean __DEBUG_3_0_0__ = false;
	
	
	/** 是否显示支付宝注册新页面的提现信息， 显示 true 不显示 false */
	public static boolean __DEBUG_3_1_0__ = false;
	
	
	/** 是否显示QQ二维码关注，显示 true 不显示 false */
	public static boolean __DEBUG_3_2_0__ = false;
	
	
	/** 是否打开3.3.0 版本广告添加 ，打开 true 不打开 false */
	public static boolean __DEBUG_3_3_0__ = false;

	/** 是否打开3.3.1 版本视频码率日志上传开关，打开true 关闭false */
	public static boolean __DEBUG_3_3_1__ = false;
	
	
	/** 是否打开3.3.2 版本视频激活统计开关，打开true 关闭false */
	public static boolean __DEBUG_3_3_2__ = false;
	
	
	/** 是否打开3.4.0 版本视频时间统计开关，打开true 关闭false */
	public static boolean __DEBUG_3_4_0__ = false;
	
	
	/** 是否打开3.5.0 版本麻将广告开关，打开true 关闭false */
	public static boolean __DEBUG_3_5_0__ = false;

	
	/** 是否打开3.5.1 版本换量启动开关，打开true 关闭false */
	public static boolean __DEBUG_3_5_1__ = false;

	/**
	 * Has no description here; it starts as false like the other version switches.
	 */
	public static boolean __DEBUG_3_5_2__ = false;

	
	/**
	 * 是否打开新换量与信息流整合</br>
	 * 打开为true 关闭为false
	 */
	public static boolean __DEBUG_3_5_5__ = false;

	
	/**
	 * 是否打开3.5.7 进入头条信息流换量关闭与开始，打开true 关闭false
	 */
	public static boolean __DEBUG_3_5_7__ = false;
	
	
	/**
	 * 是否调用3.5.8 上传日志
	 */
	public static boolean __DEBUG_3_5_8__ = true;
}
