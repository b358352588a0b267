/*
 * Static helpers that report custom analytics events through MobclickAgent.onEvent, one method per
 * event. Methods without extra data send only the event ID. The others build a fresh HashMap of
 * string attributes, turning int arguments into text by concatenation, and send it with the ID.
 * The ID string, not the method name, names the reported event, and several IDs differ from their
 * method names, so changing an ID or an attribute key changes what is reported.
 */
package com.evvalio.unlock.youmeng;

import android.content.Context;
import android.os.Build;

import com.evvalio.utils.NetUtils;
import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;
import java.util.Map;

/**
 * 友盟统计集成（独立应用本地统计）
 * 
 */
public class YouMengLogUtils
{
	/** 红包图标曝光量 */
	public static void red_ad_view(Context context)
	{
		MobclickAgent.onEvent(context, "red_ad_view");
	}

	/** 广告图标点击 */
	public static void red_ad_click(Context context)
	{
		MobclickAgent.onEvent(context, "red_ad_click");
	}

	/** 进入广告页 */
	public static void adpage_show(Context context, String showt)
	{
		Map<String, String> value = new HashMap<String, String>();
		// adpage_show and adpage_click both send the "adpage" event and differ only in the
		// attribute key, "show" here and "click" there.
		value.put("show", showt);
		MobclickAgent.onEvent(context, "adpage", value);
	}

	/** 点击广告页 */
	public static void adpage_click(Context context, String showt)
	{
		Map<String, String> value = new HashMap<String, String>();
		// Same event as adpage_show; the key "click" tells the two apart.
		value.put("click", showt);
		MobclickAgent.onEvent(context, "adpage", value);
	}

	/** 进入广告页跳出 跳出 */
	public static void ad_bounced(Context context)
	{
		MobclickAgent.onEvent(context, "ad_bounced");
	}

	/** 进入广告页跳出 activity_error */
	public static void activity_error(Context context)
	{
		MobclickAgent.onEvent(context, "activity_error");
	}

	/** 点击广告 */
	public static void ad_click_ad(Context context, String show)
	{
		Map<String, String> value = new HashMap<String, String>();
		value.put("type", show);
		MobclickAgent.onEvent(context, "click_ad", value);
	}

	/** 推广产品包开始下载 */
	public static void cpa_httpconn_download_begin(Context context)
	{
		// Begin and error of the promoted package download are two separate events without
		// attributes, so failures are read by comparing the counts of the two IDs.
		MobclickAgent.onEvent(context, "cpa_httpconn_download_begin");
	}

	/** 推广产品包下载失败 */
	public static void cpa_httpconn_download_error(Context context)
	{
		MobclickAgent.onEvent(context, "cpa_httpconn_download_error");
	}

	/** 获取到任务 开始时间 */
	public static void get_task_new_begin(Context context)
	{
		MobclickAgent.onEvent(context, "get_task_new_begin");
	}

	/** 获取到任务 成功 */
	public static void get_task_new_success(Context context)
	{
		MobclickAgent.onEvent(context, "get_task_new_success");
	}

	/** 获取到任务 失败时间 */
	public static void get_task_new_error(Context context, String reason)
	{
		// Of the three task-fetch events, only the failure carries data, the reason under
		// "reason".
		Map<String, String> value = new HashMap<String, String>();
		value.put("reason", reason);
		MobclickAgent.onEvent(context, "get_task_new_error", value);
	}

	/** 开始下载 */
	public static void downloadLockScreenStart(Context context)
	{
		// Reported as "download_start_new", not under the method's name.
		MobclickAgent.onEvent(context, "download_start_new");
	}

	/** 下载管理关闭 */
	public static void downloadManagerClosed(Context context)
	{
		MobclickAgent.onEvent(context, "download_manager_closed");
	}

	/** 下载发生错误或失败 */
	public static void downloadLockScreenError(Context context, int status,
			String error, String sizeCompare)
	{
		Map<String, String> value = new HashMap<String, String>();
		// The keys do not follow the argument names: "name" holds the error text and "reason" the
		// numeric status, e.g. status 404 is sent as "404".
		value.put("name", error);
		value.put("reason", "" + status);
		value.put("sizeCompare", sizeCompare);
		value.put("model", Build.MODEL);
		// The DNS value is prefixed with "DNS is : ", and the device model comes from Build.MODEL
		// rather than from an argument.
		value.put("dns", "DNS is : " + NetUtils.getCurrDnsInfo(context));

		MobclickAgent.onEvent(context, "download_error_new", value);
	}

	/** 解压失败 */
	public static void downloadLockScreenUnzipError(Context context,
			String errorPath, String curZipSize)
	{
		Map<String, String> value = new HashMap<String, String>();
		// Here "name" carries the failing path and "reason" the zip size text.
		value.put("name", errorPath);
		value.put("reason", curZipSize);

		MobclickAgent.onEvent(context, "download_unzip_error1", value);

	}

	/** Wifi自动更新开始下载 */
	public static void wifi_download_begin(Context context, String title,
			String interval, int type, int from)
	{
		Map<String, String> value = new HashMap<String, String>();
		// The wifi begin, success and cancel events share one attribute layout: title under
		// "name", interval under "size", type under "day" and from under "index", e.g. type 3 and
		// from 1 become "3" and "1".
		value.put("name", title);
		value.put("size", interval);
		value.put("day", type + "");
		value.put("index", from + "");
		MobclickAgent.onEvent(context, "wifi_download_begin", value);
	}

	/** Wifi自动更新下载成功 */
	public static void wifi_download_success(Context context, String title,
			String interval, int type, int from)
	{
		Map<String, String> value = new HashMap<String, String>();
		value.put("name", title);
		value.put("size", interval);
		value.put("day", type + "");
		value.put("index", from + "");
		MobclickAgent.onEvent(context, "wifi_download_success", value);
	}

	/** Wifi自动更新下载失败 */
	public static void wifi_download_error(Context context, String title,
			String interval, String errorReason)
	{
		Map<String, String> value = new HashMap<String, String>();
		// The error event drops "day" and "index" and adds the failure text under "reason".
		value.put("name", title);
		value.put("size", interval);
		value.put("reason", errorReason);
		MobclickAgent.onEvent(context, "wifi_download_error", value);
	}

	/** Wifi自动更新下载取消 */
	public static void wifi_download_cancel(Context context, String title,
			String interval, int type, int from)
	{
		Map<String, String> value = new HashMap<String, String>();
		value.put("name", title);
		value.put("size", interval);
		value.put("day", type + "");
		value.put("index", from + "");
		MobclickAgent.onEvent(context, "wifi_download_cancel", value);
	}

	/** 拨打渠道任务 */
	public static void open_task_cpa(Context context, String name,
			int networdtype)
	{
		Map<String, String> value = new HashMap<String, String>();
		value.put("name", name);
		// networdtype is sent as text under "status".
		value.put("status", networdtype + "");
		MobclickAgent.onEvent(context, "open_task_cpa", value);
	}

	/** 渠道任务下载进度为0 */
	public static void cpa_download_zero(Context context, String name)
	{
		Map<String, String> value = new HashMap<String, String>();
		value.put("name", name);
		MobclickAgent.onEvent(context, "cpa_download_zero", value);
	}

	/** cpa渠道任务开始下载 */
	public static void cpa_download(Context context, String name)
	{
		Map<String, String> value = new HashMap<String, String>();
		value.put("name", name);
		// cpa_download and cpa_download_zero both send only the product name, so the two events
		// are told apart by their IDs alone.
		MobclickAgent.onEvent(context, "cpa_download", value);
	}

	/** 下发多个相同优先级的任务时被调用 */
	public static void cpa_deeptask_list(Context context, String whichApp,
			String allName)
	{
		Map<String, String> value = new HashMap<String, String>();
		// whichApp goes under "from" and allName under "name", as one event per call.
		value.put("from", whichApp);
		value.put("name", allName);
		MobclickAgent.onEvent(context, "cpa_deeptask_list", value);
	}

	/** 深度任务点击拨打 */
	public static void cpa_deeptask_open(Context context, String name)
	{
		Map<String, String> value = new HashMap<String, String>();
		value.put("name", name);
		MobclickAgent.onEvent(context, "cpa_deeptask_open", value);
	}

	/** 锁屏内容下载并解密成功的总量 */
	public static void DecodeDownloadLock(Context context)
	{
		// Counted as "add_content_success"; the method name does not appear in the event.
		MobclickAgent.onEvent(context, "add_content_success");
	}

	/** 锁屏日活跃 */
	public static void RecordLockScreenUser(Context context)
	{
		// Counted as "service_changedate".
		MobclickAgent.onEvent(context, "service_changedate");
	}

	/** 设置页点击关闭PUSH按钮 */
	public static void SettingsPushClose(Context context)
	{
		MobclickAgent.onEvent(context, "settings_push_close");
	}

	/** 打开产品广场 */
	public static void openProductSquare(Context context)
	{
		// The square and DIY screen methods here each send a bare ID whose text differs from the
		// method name, e.g. openOnClickXuanyaoBtn sends "diy_show".
		MobclickAgent.onEvent(context, "square");
	}

	/** 打开秀一秀发布完成 */
	public static void openShowOffSuccess(Context context)
	{
		MobclickAgent.onEvent(context, "diy_publish_success");
	}

	/** 打开秀一秀页面 */
	public static void openOnClickXuanyaoBtn(Context context)
	{
		MobclickAgent.onEvent(context, "diy_show");
	}

	/** 打开自拍页面 */
	public static void openDiyActivity(Context context)
	{
		MobclickAgent.onEvent(context, "diy_start");
	}

	/** 打开保存自拍产品 */
	public static void openDiySaveProduct(Context context)
	{
		MobclickAgent.onEvent(context, "diy_save");
	}

	/**
	 * 点击分享 shareInSquare, // 产品广场购买分享 publishShare, // 自拍提交 saveShare,
	 * // 自拍保存 hotShare, // 热门购买 userDownloadShare, // 用户已下载页面内分享 downloadShare, //
	 * 下载内容弹窗
	 */
	public static void openClickShare(Context context, String type)
	{
		Map<String, String> value = new HashMap<String, String>();
		value.put("type", type);
		// The type string is sent unchanged, so the share sources are told apart only by what the
		// caller passes.
		MobclickAgent.onEvent(context, "click_share", value);
	}

	/** 任务列表获取成功 */
	public static void getTaskListSuccess(Context context)
	{
		// Reported as "get_tast", and failures as "get_tast_error". Keep these IDs exactly as
		// written, since the ID names the event.
		MobclickAgent.onEvent(context, "get_tast");
	}

	/** 任务列表获取失败 */
	public static void getTaskListFaile(Context context, String reason)
	{
		Map<String, String> value = new HashMap<String, String>();
		value.put("reason", reason);
		MobclickAgent.onEvent(context, "get_tast_error", value);
	}

	/**
	 * 拨打任务的统计，包括AD或拨打电话的任务 adv 插屏广告 adv_toutiao 融合广告 call 拨打电话 cpa cpa渠道任务 prod
	 * 赠送红包任务 all 全部这4种类型的任务
	 */
	public static void openTask(Context context, String type)
	{
		Map<String, String> value = new HashMap<String, String>();
		value.put("type", type);
		// type is passed through unchanged, so the per-kind and total counts depend on the caller
		// sending the values listed above.
		MobclickAgent.onEvent(context, "open_task", value);
	}

	/** OPENAD广告页 */
	public static void openad_get(Context context)
	{
		MobclickAgent.onEvent(context, "openad_get");
	}

	/**
	 * Error counterpart of openad_get: the int code becomes the "reason" text, e.g. code -1 is
	 * sent as "-1".
	 */
	public static void openad_geterror(Context context, int code)
	{
		Map<String, String> value = new HashMap<String, String>();
		value.put("reason", "" + code);
		MobclickAgent.onEvent(context, "openad_geterror", value);
	}

	/**
	 * Click event for the same ad page as openad_get.
	 */
	public static void openad_click(Context context)
	{
		MobclickAgent.onEvent(context, "openad_click");
	}

	/** OPENAD_NEW 广告页 */
	public static void openad_new_get(Context context)
	{
		MobclickAgent.onEvent(context, "openad_new_get");
	}

	/**
	 * The OPENAD_NEW methods mirror the three OPENAD methods under their own event IDs, so the two
	 * pages are counted apart.
	 */
	public static void openad_new_geterror(Context context, int code)
	{
		Map<String, String> value = new HashMap<String, String>();
		value.put("reason", "" + code);
		MobclickAgent.onEvent(context, "openad_new_geterror", value);
	}

	public static void openad_new_click(Context context)
	{
		MobclickAgent.onEvent(context, "openad_new_click");
	}

	/**
	 * 点击推荐转化(recommend)、打开(open)、完成(complete)按钮 参数解释： name --》产品名称 status
	 * --》0，手机网络点击；1，WIFI网络点击
	 */
	public static void clickMiddlepageButton(Context con, String productName,
			int status)
	{
		Map<String, String> value = new HashMap<String, String>();
		value.put("name", productName);
		// productName goes under "name", and status is sent as text, e.g. 1 becomes "1".
		value.put("status", status + "");
		MobclickAgent.onEvent(con, "middlepage_button_click", value);
	}

	/** 由于格式化异常，引发的Zip格式化失败报警 */
	public static void formatDoubleError(Context con, String fileSize)
	{
		Map<String, String> value = new HashMap<String, String>();
		// fileSize is forwarded unformatted under "filesize".
		value.put("filesize", fileSize);
		MobclickAgent.onEvent(con, "format_double_error", value);
	}

}
