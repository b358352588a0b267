package com.evvalio.unlock;

public final class R {
	public static final class styleable {
		public static final int[] FilletImageView = { 2130771968,
				2130771969 };
	
	

		public static final int[] Gallery1 = { 16842828 };
		public static final int FilletImageView_srcc = 0;
		public static final int FilletImageView_srcdown = 1;
		public static final int Gallery1_android_galleryItemBackground = 0;
		
		/**
		 * list layout
		 */
		public static final int[] JazzyListView = { 2130771970,
				2130771971,
				2130771972,
				2130771973,
				2130771974};
		public static final int JazzyListView_effect = 0;
		public static final int JazzyListView_only_animate_new_items = 1;
		public static final int JazzyListView_only_animate_fling = 2;
		public static final int JazzyListView_simulate_grid_with_list = 3;
		public static final int JazzyListView_max_velocity = 4;
		
		/**
		 * 页面attr设置
		 */
		public static final int[] JazzyViewPager = { 2130771975,
				2130771976, 2130771977, 2130771978 };
		/**
		 * Jazzy Style types
		 */
		public static final int JazzyViewPager_style = 0;
		public static final int JazzyViewPager_fadeEnabled = 1;
		public static final int JazzyViewPager_outlineEnabled = 2;
		public static final int JazzyViewPager_outlineColor = 3;
	
		
		public static final int[] LabelView = { 2130771979, 2130771980,
				2130771981 };
		public static final int LabelView_text = 0x00000000;
		public static final int LabelView_textColor = 0x00000001;
		public static final int LabelView_textSize = 0x00000002;
		
		/**
		 * 新手任务item子空间包含label和value
		 */
		public static final int[] NoviceTaskItemAttrs = { 2130771982,2130771983 };
		public static final int NoviceTaskItemAttrs_label = 0;
		public static final int NoviceTaskItemAttrs_value = 1;
		
		/**
		 * 个人信息item子空间
		 */
		public static final int[] PersonalDataItemAttrs = { 2130771995,2130771996,2130771997 };
		public static final int PersonalDataItemAttrs_haveValue =0;
		public static final int PersonalDataItemAttrs_lable =1;
		public static final int PersonalDataItemAttrs_defaultHint =2;
		
		public static final int[] PagerSlidingTabStrip = { 2130771984, 2130771985,
				2130771986, 2130771987, 2130771988,
				2130771989, 2130771990, 2130771991,
				2130771992, 2130771993, 2130771994 };
		public static final int PagerSlidingTabStrip_pstsIndicatorColor = 0;
		public static final int PagerSlidingTabStrip_pstsUnderlineColor = 1;
		public static final int PagerSlidingTabStrip_pstsDividerColor = 2;
		public static final int PagerSlidingTabStrip_pstsIndicatorHeight = 3;
		public static final int PagerSlidingTabStrip_pstsUnderlineHeight = 4;
		public static final int PagerSlidingTabStrip_pstsDividerPadding = 5;
		public static final int PagerSlidingTabStrip_pstsTabPaddingLeftRight = 6;
		public static final int PagerSlidingTabStrip_pstsScrollOffset = 7;
		public static final int PagerSlidingTabStrip_pstsTabBackground = 8;
		public static final int PagerSlidingTabStrip_pstsShouldExpand = 9;
		public static final int PagerSlidingTabStrip_pstsTextAllCaps = 10;
		
		
	
		
		public static final int[] Setting = { 2130771998, 2130771999, 2130772000,
				2130772001, 2130772002 ,2130772003,2130772004};
		public static final int Setting_key = 0;
		public static final int Setting_toptitle = 1;
		public static final int Setting_summary = 2;
		public static final int Setting_fatherKey = 3;
		public static final int Setting_startactivitypackage = 4;
		public static final int Setting_flag = 5;
		/**
		 * 视觉上的位置
		 */
		public static final int Setting_positionflag = 6;
		
		public static final int[] TogglePrefAttrs = { 16842900 };
		public static final int TogglePrefAttrs_android_preferenceLayoutChild = 0;
	
		public static final int[] drop_down_list_attr = {2130772005, 2130772006
			,2130772007};
		public static final int drop_down_list_attr_isDropDownStyle = 0;
		public static final int drop_down_list_attr_isOnBottomStyle = 1;
		public static final int drop_down_list_attr_isAutoLoadOnBottom = 2;
	
		public static final int[] gifView = {2130772008, 2130772009, 2130772010};
		public static final int gifView_src = 0;
		public static final int gifView_delay = 1;
		public static final int gifView_stop = 2;
	
	}
	public static final class style {
		public static final int AppBaseTheme = 2131165184;
		public static final int AppTheme = 2131165185;
		public static final int CustomDialog = 2131165186;
		public static final int CustomProgressDialog = 2131165187;
		public static final int Dialog = 2131165188;
		public static final int Dialog1 = 2131165189;
		public static final int PswDialog = 2131165190;
		public static final int Theme_ALLTransparent = 2131165191;
		public static final int Theme_DefineActivity = 2131165192;
		public static final int Theme_DiyEditText = 2131165193;
		public static final int Theme_Translucent = 2131165194;
		public static final int Theme_clientActivity = 2131165195;
		public static final int Theme_screenActivity = 2131165196;
		public static final int Theme_showdialog = 2131165197;
		public static final int UmengFBSpeechStyle = 2131165198;
		public static final int dilog_Animation = 2131165199;
		public static final int drop_down_list_footer_font_style = 2131165200;
		public static final int drop_down_list_footer_progress_bar_style = 2131165201;
		public static final int drop_down_list_header_font_style = 2131165202;
		public static final int drop_down_list_header_progress_bar_style = 2131165203;
		public static final int drop_down_list_header_second_font_style = 2131165204;
		public static final int edittext_style = 2131165205;
		public static final int fred_edittext_style = 2131165206;
		public static final int l_dialogWindowAnim1 = 2131165207;
		public static final int myAnimationstyle = 2131165208;
		public static final int my_edittext_style = 2131165209;
		public static final int pushupStyle = 2131165210;
	}
	public static final class string {
		public static final int UMAppUpdate=2131296256;
		public static final int UMBreak_Network=2131296257;
		public static final int UMDialog_InstallAPK=2131296258;
		public static final int UMGprsCondition=2131296259;
		public static final int UMIgnore=2131296260;
		public static final int UMNewVersion=2131296261;
		public static final int UMNotNow=2131296262;
		public static final int UMTargetSize=2131296263;
		public static final int UMToast_IsUpdating=2131296264;
		public static final int UMUpdateContent=2131296265;
		public static final int UMUpdateNow=2131296266;
		public static final int UMUpdateSize=2131296267;
		public static final int UMUpdateTitle=2131296268;
		public static final int cancel_bind_mess = 2131296485;
		public static final int classify_qita = 2131296503;
		public static final int contact_number = 2131296521;
		public static final int delivery_address = 2131296535;
		public static final int fillinformation_birthday_toast = 2131296622;
		public static final int fillinformation_lable_toast = 2131296623;
		public static final int fillinformation_qq_toast = 2131296624;
		public static final int fillinformation_tianhao_toast = 2131296625;
		public static final int google_plus_client_inavailable = 2131296635;
		public static final int have_bind_mobile_msg = 2131296646;
		public static final int have_no_msg = 2131296647;
		public static final int Enable_theme  = 2131296366;
		public static final int With_the_theme = 2131296429;
		public static final int Set_receive_unlock_upline_notice_tip = 2131296414;
		public static final int Set_lenovo_release_memory_tip = 2131296407;
		public static final int UMUpdateCheck = 2131296423;
		public static final int LockScreenGuidePush_day14 = 2131296377;
		public static final int LockScreenGuidePush_day20 = 2131296379;
		public static final int InviteFriendsGain = 2131296374;
		public static final int InviteFriends = 2131296373;
		public static final int UnZip_fail = 2131296424;
		public static final int Updata = 2131296425;
		public static final int UserCenter = 2131296426;
		
		public static final int edit_hint = 2131296592;
		public static final int gain_to_you = 2131296631;
		public static final int after_auth = 2131296444;
		public static final int bind_phone = 2131296474;
		public static final int binding_phone_more_safety = 2131296476;
		public static final int click_bind = 2131296505;
		public static final int already_apply = 2131296446;
		public static final int diy_has_make_done = 2131296549;
		public static final int anzhi = 2131296450;
		public static final int auth_complete = 2131296462;
		public static final int config_curr_tip = 2131296515;
		public static final int auth_error = 2131296463;
		public static final int cancellation_weibo = 2131296487;
		public static final int authori_success = 2131296466;
		public static final int currUsing = 2131296525;
		public static final int authori_fail = 2131296465;
		public static final int authori_cancel = 2131296464;
		public static final int downloaded_status = 2131296579;
		public static final int download_finish = 2131296570;
		public static final int cancel = 2131296483;
		public static final int confirm_verify = 2131296518;
		public static final int bind = 2131296472;
		public static final int get_network_error = 2131296632;
		public static final int download = 2131296564;
		public static final int download_over = 2131296574;
		public static final int already_apply_wait = 2131296447;
		public static final int anzhuo = 2131296451;
		public static final int dialog_need_clear_sd = 2131296540;
		public static final int deleteTip = 2131296533;
		public static final int exit_loading = 2131296597;
		public static final int downing = 2131296563;
		public static final int download_tip = 2131296577;
		public static final int download_done = 2131296566;
		public static final int download_exit = 2131296568;
		
		public static final int change_faile_please_check_network = 2131296490;
		public static final int bind_phone_nums_success = 2131296475;
		public static final int SoonGet = 2131296420;
		public static final int change_faile = 2131296489;
		public static final int Broadcast_ad_connect_url = 2131296354;
		
		public static final int attention_wechat = 2131296459;
		public static final int ad_url_add_info = 2131296441;
		
		public static final int Cleared_Screenlocks = 2131296355;
		public static final int Remove_Screenlocks = 2131296390;
		public static final int Remove_Screenlocks_tips = 2131296391;
		public static final int Send_one_lock = 2131296393;
		
		public static final int Content_empty = 2131296356;
		public static final int DIY_PhotoEdit_Info = 2131296358;
		public static final int DIY_SaveSuccess = 2131296361;
		public static final int DIY_selectphoto_info = 2131296363;
		public static final int DIY_Edittext = 2131296357;
		public static final int Log_prefix_ums3 = 2131296382;
		public static final int Log_zan_adr = 2131296383;
		public static final int Net_connection_forLog = 2131296384;
		public static final int Net_update_url = 2131296385;
		public static final int Tips = 2131296422;
		public static final int AvailableBalance = 2131296353;
		public static final int dailyup_info = 2131296531;
		public static final int Share_to = 2131296419;
		public static final int about_content_fir = 2131296431;
		public static final int about_content_sec = 2131296433;
		public static final int about_content_third = 2131296435;
		public static final int about_content_fourth = 2131296432;
		public static final int about_content_fifth = 2131296430;
		public static final int about_content_sixth = 2131296434;
		public static final int about_weixin_tips = 2131296439;
		public static final int about_url = 2131296438;
		public static final int about_name = 2131296437;
		public static final int about_huanying_tips = 2131296436;
		
		public static final int Get_content_fail = 2131296372;
		public static final int  WeChat_requests_failed = 2131296427;
        public static final int WeChat_version_ = 2131296428;
        public static final int dialog_tips = 2131296541;
        public static final int config = 2131296514;
        public static final int attention_faile = 2131296456;
        public static final int attention_haved = 2131296457;
        public static final int cancel_the_attention = 2131296486;
        public static final int attention_our = 2131296458;
        
        public static final int click_install = 2131296507;
        public static final int confirm_diy = 2131296517;
        public static final int fail_wallpaper = 2131296602;
        public static final int already_download_click_wait = 2131296449;
        public static final int  Error_param = 2131296368 ;

        public static final int exitClient = 2131296595;
        public static final int bind_cancel = 2131296473;
		public static final int Lenovo_speed_release_memo_size_tip = 2131296375;

        public static final int downloading = 2131296580;
		public static final int app_name = 2131296452;
		public static final int connect_net_tip = 2131296519;
		public static final int exitProgressTip = 2131296596;
		public static final int  file_not_exists = 2131296620;
		public static final int downloading_status = 2131296583;
        public static final int download_start = 2131296576;
        public static final int go_to_see = 2131296634;

        public static final int flickr = 2131296629;
        public static final int charging = 2131296492;
        public static final int download_num = 2131296572;
        
        public static final int download_fail = 2131296569;
        public static final int find_phone_nums = 2131296626;
        

        public static final int downloading_exit = 2131296581;
        public static final int download_unzip = 2131296578;
        public static final int email = 2131296593;
        
        public static final int content_name = 2131296522;
     
        public static final int birthday = 2131296477;

        public static final int About = 2131296337;
        public static final int About_QQ = 2131296338;
        public static final int About_end = 2131296339;
        public static final int About_luntan = 2131296340;
        public static final int About_luntan_suffix = 2131296341;
        public static final int Alert_TimeOut = 2131296342;
        public static final int Alert_cancel_btn = 2131296343;
        public static final int Alert_conf_btn = 2131296344;
        public static final int Alert_exec_suc = 2131296345;
        public static final int Alert_min = 2131296346;
        public static final int Alert_mins = 2131296347;
        public static final int Alert_noFile = 2131296348;
        public static final int Alert_sec = 2131296349;
        public static final int Alert_show_info = 2131296350;
        public static final int Alert_unchoose = 2131296351;
        public static final int AnyscHttpLoading_dialog_show = 2131296352;
        public static final int DIY_PhotoSelect_Info = 2131296359;
        public static final int DIY_Picture_null = 2131296360;
        public static final int DIY_TEXTMOVE_Info = 2131296362;
        public static final int DiyViewExit = 2131296364;
        public static final int DiyViewMoucleFileFailed = 2131296365;
        public static final int Error_net = 2131296367;
        public static final int FileFormat = 2131296369;
        public static final int Fullscreen = 2131296370;
        public static final int General = 2131296371;
        public static final int LockScreenGuidePush_day1 = 2131296376;
        public static final int LockScreenGuidePush_day2 = 2131296378;
        public static final int LockScreenGuidePush_day5 = 2131296380;
        public static final int LockScreenGuidePush_day9 = 2131296381;
        public static final int No_permission = 2131296386;
        public static final int OK = 2131296387;
        public static final int Others = 2131296388;
        public static final int Personalized = 2131296389;
        public static final int Security = 2131296392;
        public static final int Set_Password = 2131296394;
        public static final int Set_Password_setting = 2131296395;
        public static final int Set_Timeout = 2131296396;
        public static final int Set_about = 2131296397;
        public static final int Set_about_fun_intro = 2131296398;
        public static final int Set_dailyUp = 2131296399;
        public static final int Set_exelock = 2131296400;
        public static final int Set_exelock_tip = 2131296401;
        public static final int Set_feed_back = 2131296402;
        public static final int Set_help = 2131296403;
        public static final int Set_help_tip = 2131296404;
        public static final int Set_home_locked = 2131296405;
        public static final int Set_lenovo_release_memory = 2131296406;
        public static final int Set_navigator = 2131296408;
        public static final int Set_navigator_tip = 2131296409;
        public static final int Set_one_key_lock = 2131296410;
        public static final int Set_protect_list = 2131296411;
        public static final int Set_protect_list_tip = 2131296412;
        public static final int Set_receive_unlock_upline_notice = 2131296413;
        public static final int Set_ring = 2131296415;
        public static final int Set_shark = 2131296416;
        public static final int Set_vibrate = 2131296417;
        public static final int Set_wallpaper = 2131296418;
        public static final int Test = 2131296421;
        public static final int action_settings = 2131296440;
        public static final int ad_xml_download_url = 2131296442;
        public static final int address = 2131296443;
        public static final int agent_final_invite_code_hint = 2131296445;
        public static final int already_download = 2131296448;
        public static final int app_name_prefix = 2131296453;
        public static final int app_name_suffix = 2131296454;
        public static final int apply = 2131296455;
        public static final int attention_wechat_afterInstall = 2131296460;
        public static final int auth_cancel = 2131296461;
        public static final int auto_click_pos = 2131296467;
        public static final int auto_decode_record_log = 2131296468;
        public static final int auto_item_click = 2131296469;
        public static final int auto_mes = 2131296470;
        public static final int auto_text = 2131296471;
        public static final int broadcast_gosee_url = 2131296478;
        public static final int broadcast_know_url = 2131296479;
        public static final int broadcast_url = 2131296480;
        public static final int browser_install_url = 2131296481;
        public static final int can_not_get_data = 2131296482;
        public static final int cancelButton = 2131296484;
        public static final int cancle = 2131296488;
        public static final int change_password = 2131296491;
        public static final int china_unicon = 2131296493;
        public static final int classify_aiqing = 2131296494;
        public static final int classify_chuangyi = 2131296495;
        public static final int classify_dongman = 2131296496;
        public static final int classify_egao = 2131296497;
        public static final int classify_jianyue = 2131296498;
        public static final int classify_menghuo = 2131296499;
        public static final int classify_mingxing = 2131296500;
        public static final int classify_name = 2131296501;
        public static final int classify_qingxin = 2131296502;
        public static final int classify_xuanku = 2131296504;
        public static final int click_get_tian_hao = 2131296506;
        public static final int click_install_after_download = 2131296508;
        public static final int click_open = 2131296509;
        public static final int clientType = 2131296510;
        public static final int clientutils_lockstarting = 2131296511;
        public static final int clientutils_lockusing = 2131296512;
        public static final int close_app = 2131296513;
        public static final int confirm = 2131296516;
        public static final int consignee = 2131296520;
        public static final int content_repetition = 2131296523;
        public static final int cooperation_manager = 2131296524;
        public static final int daily_shop_title = 2131296526;
        public static final int dailyshop_huafei_duihuan_payback_notifi0 = 2131296527;
        public static final int dailyshop_huafei_duihuan_payback_notifi1 = 2131296528;
        public static final int dailyshop_huafei_duihuan_sharetoast = 2131296529;
        public static final int dailyshop_qbi_duihuan_sharetoast = 2131296530;
        public static final int delete = 2131296532;
        public static final int delete_fail = 2131296534;
        public static final int depth_task_open_get = 2131296536;
        public static final int depth_task_open_get_end = 2131296537;
        public static final int depth_task_open_get_start = 2131296538;
        public static final int destination = 2131296539;
        public static final int diy_click_diy = 2131296542;
        public static final int diy_click_save = 2131296543;
        public static final int diy_click_share = 2131296544;
        public static final int diy_color_title = 2131296545;
        public static final int diy_edit_title = 2131296546;
        public static final int diy_font_title = 2131296547;
        public static final int diy_get_share_status_url = 2131296548;
        public static final int diy_interface_edit_default_content = 2131296550;
        public static final int diy_interface_single = 2131296551;
        public static final int diy_share_upload_pro_tip = 2131296552;
        public static final int diy_shareing = 2131296553;
        public static final int diy_text_null = 2131296554;
        public static final int diy_upload = 2131296555;
        public static final int diy_upload_error = 2131296556;
        public static final int diy_upload_exit_tip = 2131296557;
        public static final int diy_upload_fail = 2131296558;
        public static final int diy_upload_res_url = 2131296559;
        public static final int diy_upload_tip = 2131296560;
        public static final int douban = 2131296561;
        public static final int downFinishExit = 2131296562;
        public static final int download_apkfile_not_exists = 2131296565;
        public static final int download_error = 2131296567;
        public static final int download_message = 2131296571;
        public static final int download_outsize = 2131296573;
        public static final int download_restart = 2131296575;
        public static final int downloading_pending = 2131296582;
        public static final int drop_down_list_footer_default_text = 2131296584;
        public static final int drop_down_list_footer_loading_text = 2131296585;
        public static final int drop_down_list_footer_no_more_text = 2131296586;
        public static final int drop_down_list_header_default_text = 2131296587;
        public static final int drop_down_list_header_loading_text = 2131296588;
        public static final int drop_down_list_header_pull_text = 2131296589;
        public static final int drop_down_list_header_release_text = 2131296590;
        public static final int dropbox = 2131296591;
        public static final int evernote = 2131296594;
        public static final int exit_tips = 2131296598;
        public static final int experience = 2131296599;
        public static final int facebook = 2131296600;
        public static final int fail_to_get_data = 2131296601;
        public static final int feed_back_close = 2131296603;
        public static final int feed_back_lookup = 2131296604;
        public static final int feed_back_mess = 2131296605;
        public static final int feed_back_url = 2131296606;
        public static final int feedback_bottomBtn = 2131296607;
        public static final int feedback_bottomQq = 2131296608;
        public static final int feedback_bottomTip = 2131296609;
        public static final int feedback_clearEdit = 2131296610;
        public static final int feedback_contentTip_next = 2131296611;
        public static final int feedback_contentTip_pre = 2131296612;
        public static final int feedback_firEdit = 2131296613;
        public static final int feedback_firEdit_isNull = 2131296614;
        public static final int feedback_logo = 2131296615;
        public static final int feedback_secEdit = 2131296616;
        public static final int feedback_sendOk = 2131296617;
        public static final int feedback_tip = 2131296618;
        public static final int female = 2131296619;
        public static final int file_not_exists_refownload = 2131296621;
        public static final int finish = 2131296627;
        public static final int fir_install_client = 2131296628;
        public static final int foursquare = 2131296630;
        public static final int go_clear = 2131296633;
        public static final int googleplus = 2131296636;
        public static final int guid_setting_ui_tilte_default = 2131296637;
        public static final int guid_setting_warn1 = 2131296638;
        public static final int guid_setting_windows_showtoast_meizu3 = 2131296639;
        public static final int guid_setting_windows_showtoast_meizu4 = 2131296640;
        public static final int guid_setting_windows_showtoast_normal = 2131296641;
        public static final int guid_setting_windows_showtoast_oppo = 2131296642;
        public static final int handy_register = 2131296643;
        public static final int haoping_logo = 2131296644;
        public static final int has_already_zan = 2131296645;
        public static final int hello_blank_fragment = 2131296648;
        public static final int hello_world = 2131296649;
        public static final int help_content_1_a = 2131296650;
        public static final int help_content_1_q = 2131296651;
        public static final int help_content_2_a = 2131296652;
        public static final int help_content_2_q = 2131296653;
        public static final int help_content_3_a = 2131296654;
        public static final int help_content_3_q = 2131296655;
        public static final int help_content_4_a = 2131296656;
        public static final int help_content_4_q = 2131296657;
        public static final int help_content_tip = 2131296658;
        public static final int help_logo = 2131296659;
        public static final int help_qq = 2131296660;
	}

}
