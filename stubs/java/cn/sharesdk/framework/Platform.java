/*
 * Plain stand-in of a ShareSDK platform (a sharing and sign-in service that can't be had here).
 * Signing in makes a local account; a share or follow is kept and reported complete to the
 * listener, unless a test sets answer to ERROR or CANCEL.
 */
package cn.sharesdk.framework;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.UUID;

public abstract class Platform {

	public static final int COMPLETE = 1;
	public static final int ERROR = 2;
	public static final int CANCEL = 3;

	/** How the platform answers the next calls; only a test changes it. */
	public static int answer = COMPLETE;

	/** The shares every platform was asked for, oldest first. */
	public static final List<ShareParams> SHARED = new ArrayList<ShareParams>();

	private static final int ACTION_FOLLOW = 6;
	private static final int ACTION_USER_INFO = 8;
	private static final int ACTION_SHARE = 9;

	public static class ShareParams {
		public String title;
		public String titleUrl;
		public String text;
		public String imageUrl;
		public String imagePath;
		public String site;
		public String siteUrl;

		public void setTitle(String title) {
			this.title = title;
		}

		public void setTitleUrl(String titleUrl) {
			this.titleUrl = titleUrl;
		}

		public void setText(String text) {
			this.text = text;
		}

		public void setImageUrl(String imageUrl) {
			this.imageUrl = imageUrl;
		}

		public void setImagePath(String imagePath) {
			this.imagePath = imagePath;
		}

		public void setSite(String site) {
			this.site = site;
		}

		public void setSiteUrl(String siteUrl) {
			this.siteUrl = siteUrl;
		}
	}

	private final PlatformDb db = new PlatformDb();
	private PlatformActionListener listener;

	public abstract String getName();

	public PlatformDb getDb() {
		return db;
	}

	/** Whether an account is signed in. */
	public boolean isValid() {
		return db.getUserId() != null;
	}

	public void setPlatformActionListener(PlatformActionListener listener) {
		this.listener = listener;
	}

	public void removeAccount() {
		db.userId = null;
		db.userName = null;
	}

	/** Signs in, when no account is, and reports the account's profile. */
	public void showUser(String account) {
		if (answer == COMPLETE && !isValid()) {
			db.userId = UUID.randomUUID().toString().replace("-", "").substring(0, 10);
			db.userName = getName() + "_" + db.userId;
		}
		HashMap<String, Object> profile = new HashMap<String, Object>();
		profile.put("id", db.getUserId());
		profile.put("name", db.getUserName());
		profile.put("nickname", db.getUserName());
		answer(ACTION_USER_INFO, profile);
	}

	public void share(ShareParams params) {
		SHARED.add(params);
		answer(ACTION_SHARE, new HashMap<String, Object>());
	}

	public void followFriend(String account) {
		answer(ACTION_FOLLOW, new HashMap<String, Object>());
	}

	private void answer(int action, HashMap<String, Object> result) {
		if (listener == null) {
			return;
		}
		if (answer == COMPLETE) {
			listener.onComplete(this, action, result);
		} else if (answer == ERROR) {
			listener.onError(this, action, new Throwable(getName() + " refused the request"));
		} else {
			listener.onCancel(this, action);
		}
	}
}
