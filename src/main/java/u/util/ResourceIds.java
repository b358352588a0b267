/*
 * Maps fixed resource names to integer ids for layout elements such as the progress text and bar,
 * the icon, the title and two rich-notification buttons. Each method asks
 * ResourceLookup.getInstance(context).getId for one name and returns its result directly.
 */
package u.util;

import android.content.Context;

public class ResourceIds {
	/**
	 * The id is looked up again on every call, because this class stores no result.
	 */
	public static int getProgressTextId(Context context) {
		return ResourceLookup.getInstance(context).getId("umeng_common_progress_text");
	}

	public static int getIconViewId(Context context) {
		return ResourceLookup.getInstance(context).getId("umeng_common_icon_view");
	}

	public static int getProgressBarId(Context context) {
		return ResourceLookup.getInstance(context).getId("umeng_common_progress_bar");
	}

	public static int getTitleId(Context context) {
		return ResourceLookup.getInstance(context).getId("umeng_common_title");
	}

	/**
	 * The continue and cancel ids differ only in the name they pass.
	 */
	public static int getRichNotificationContinueId(Context context) {
		return ResourceLookup.getInstance(context).getId(
				"umeng_common_rich_notification_continue");
	}

	public static int getRichNotificationCancelId(Context context) {
		return ResourceLookup.getInstance(context).getId(
				"umeng_common_rich_notification_cancel");
	}
}
