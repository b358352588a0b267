package u.util;

import android.content.Context;

/**
 * Resolves resource names of the app's package to their ids.
 */
public class ResourceLookup {

	private static ResourceLookup mInstance;

	private final Context mContext;

	private ResourceLookup(Context context) {
		mContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
	}

	public static ResourceLookup getInstance(Context context) {
		if (mInstance == null) {
			mInstance = new ResourceLookup(context);
		}
		return mInstance;
	}

	/** The id named name, or 0 when there is none. */
	public int getId(String name) {
		return mContext.getResources().getIdentifier(name, "id", mContext.getPackageName());
	}
}
