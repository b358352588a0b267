/*
 * Holds string constants in one place: shared-preference key names, two server endpoint addresses
 * and the login-type names compared against stored login values.
 */
package com.evvalio.unlock.user;

/**
 * 分享数据配置
 * 
 * 
 */
public class ShareConfig {

	/** 共享参数--登录方式（同一shared_info.xml文件）*/
	public static final String SP_LOGIN_TYPE = "sp_login_type";
	/**
	 * Plain key names stored in the same preferences file as SP_LOGIN_TYPE.
	 */
	public static final String SP_ALLOW_COMMENT = "sp_allow_comment";
	public static final String SP_ALLOW_POST = "sp_allow_post";
	/** 共享参数--新用户詹美角链接信息新鲜度id */		
	public static final String LATEST_USER_INFO_TOPICID = "the_latest_user_info_topicid";
	
	/** 共享参数--解除屏锁后展示用户新消息 */
	public static final String SP_SHOW_USER_INFO_NEWS = "is_show_user_info_shows";
	
	/** 共享参数--新的詹美角新鲜度id */
	public static final String SP_NEW_PRODUCT_SQUARE_ID = "";

	/** 更新个人信息接口地址 */
	public static final String update_user_profile_info_link_url = "http://www.server.example/ums3-client2/app/member/update.json?";

	/** 詹美角查询接口链接地址 */
	public static final String product_square_link_url = "http://www.server.example/ums3-client2/app/work.json";
	
	/** 新浪微博 */
	public static final String LOGIN_TYPE_SINA_WEIBO = "SinaWeibo";

	/** 腾讯微博 */
	public static final String LOGIN_TYPE_TENCENT_WEIBO = "TencentWeibo";

	/** QQ */
	public static final String LOGIN_TYPE_TENCENT_QQ = "QZone";
}
