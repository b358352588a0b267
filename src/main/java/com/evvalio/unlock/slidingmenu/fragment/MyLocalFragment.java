/*
 * Shows the lock screens stored on the device as a grid and opens a detail screen when one is
 * tapped. Once the view is created, a support-library loader runs getAllLocalLockScreen off the UI
 * thread and hands the resulting list to ImageAdapter. That list is the lock screen in use, then
 * the other valid folders, then any download in progress. Each onResume posts a delayed handler
 * message that restarts the same loader, so the grid is rebuilt whenever the fragment comes back
 * to the front. The loader callbacks and the item click handler share the adapter, the empty-list
 * hint and the progress bar.
 */
package com.evvalio.unlock.slidingmenu.fragment;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.Loader;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.evvalio.unlock.Constant;
import com.evvalio.unlock.CustomListAsyncTaskLoader;
import com.evvalio.unlock.FunlockerClientPull;
import com.evvalio.unlock.R;
import com.evvalio.unlock.TTApplication;
import com.evvalio.unlock.obj.MyLockScreen;
import com.evvalio.unlock.obj.UXDownloadBean;
import com.evvalio.utils.FileHelper;
import com.evvalio.utils.FileSpUtils;
import com.evvalio.utils.HandleImageDrawUtils;
import com.evvalio.utils.PhoneUtils;
import com.twotoasters.jazzylistview.JazzyGridView;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class MyLocalFragment extends Fragment {

	private static final String TAG = MyLocalFragment.class.getSimpleName();

	private TextView my_toast;

	private ProgressBar progress_bar;

	private PhoneUtils mPhoneUtils;
	private JazzyGridView gridview;
	private ImageAdapter mImageAdapter;
	private FileSpUtils mFileSpUtils;

	/**
	 * Loader id used by both initLoader and restartLoader, so a restart reuses the same loader
	 * slot instead of creating a second one.
	 */
	public final static int LOADER_MY_LOCAL_LOCK_SCREEN_ID = 2;

	private LoaderManager loaderManager;

	/**
	 * Message code handled by mHandler to restart the loader.
	 */
	public static final int MSG_REFRESH_GRIDVIEW = 1001;

	private FileHelper mFileHelper;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		return inflater.inflate(R.layout.funlocker_client_pull_view_local,
				container, false);
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);

		// The helpers must exist before initViews, because the layout sizes are computed through
		// mPhoneUtils.
		init();

		findViews(view);
		initViews();
		bindListener();

		LoadData();

	}

	@Override
	public void onResume() {
		super.onResume();

		// Any refresh still pending is dropped first, so quick pause and resume cycles lead to a
		// single loader restart 200 ms later.
		mHandler.removeMessages(MSG_REFRESH_GRIDVIEW);
		mHandler.sendEmptyMessageDelayed(MSG_REFRESH_GRIDVIEW, 200);

	}

	@Override
	public void onPause() {
		super.onPause();

	}

	private void init() {
		mPhoneUtils = new PhoneUtils(getActivity());
		mFileSpUtils = new FileSpUtils(getActivity());
		mFileHelper = new FileHelper(getActivity());
	}

	public void findViews(View view) {
		gridview = (JazzyGridView) view.findViewById(R.id.gridview);
		my_toast = (TextView) view.findViewById(R.id.my_toast);
		progress_bar = (ProgressBar) view.findViewById(R.id.progress_bar);
	}

	public void initViews() {
		RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.MATCH_PARENT,
				RelativeLayout.LayoutParams.WRAP_CONTENT);
		// Every margin and spacing is a fixed number scaled by mPhoneUtils.getWScale(480), so the
		// grid keeps its proportions across screen widths.
		params.leftMargin = (int) (10.0f * mPhoneUtils.getWScale(480));
		params.rightMargin = (int) (10.0f * mPhoneUtils.getWScale(480));
		params.topMargin = (int) (8.0f * mPhoneUtils.getWScale(480));
		params.bottomMargin = (int) (8.0f * mPhoneUtils.getWScale(480));
		gridview.setLayoutParams(params);

		gridview.setVerticalSpacing((int) (12.0f * mPhoneUtils.getWScale(480)));
		gridview.setHorizontalSpacing((int) (10.0f * mPhoneUtils
				.getWScale(480)));

		my_toast.setTextSize(mPhoneUtils.px2sp(18.0f * mPhoneUtils.getWScale(480)));

		mImageAdapter = new ImageAdapter(getActivity());
		gridview.setAdapter(mImageAdapter);
		gridview.setTransitionEffect(0); // 设置翻页模式
	}

	private void bindListener() {
		gridview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View v, int position,
					long id) {
				MyLockScreen currlocal = (MyLockScreen) parent.getAdapter()
						.getItem(position);
				openLockedItem(currlocal);

			}
		});
	}

	@SuppressLint("HandlerLeak")
	public Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case MSG_REFRESH_GRIDVIEW:
				// loaderManager stays null until LoadData has run; a message arriving before that
				// is ignored rather than starting a loader.
				if (loaderManager != null) {
					loaderManager.restartLoader(LOADER_MY_LOCAL_LOCK_SCREEN_ID,
							null, localLockDataLoaderCallbacks);
				}
				break;
			default:
				break;
			}
		}
	};

	public void LoadData() {
		// initLoader reuses an existing loader with this id if there is one. Later refreshes go
		// through restartLoader in mHandler.
		loaderManager = getLoaderManager();
		loaderManager.initLoader(LOADER_MY_LOCAL_LOCK_SCREEN_ID, null,
				localLockDataLoaderCallbacks);
	}

	/**
	 * 直接打开
	 * 
	 * @param currlock
	 */
	private void openLockedItem(MyLockScreen currlock) {
		if (currlock != null) {
			final String lockScreenName = currlock.getName();

			if (lockScreenName != null) {
				// A "↓" prefix marks the entry built by getDownloadingLockScreen. That entry has
				// no local files, so it opens the online details using the URL stored under
				// "sp_key_current_lock_url".
				if (lockScreenName.startsWith("↓")) {
					String onLineUrl = TTApplication.getFileSpUtils()
							.getSpForStr("sp_key_current_lock_url", "");
					Intent mIntent = new Intent(getActivity(),
							OnlineDetailsActivity.class);
					mIntent.putExtra("url", onLineUrl);
					startActivity(mIntent);
					getActivity().overridePendingTransition(
							R.anim.in_from_right, R.anim.out_to_left);

				} else {
					Log.e(TAG, "lockScreenName: " + lockScreenName);
					Intent mIntent = new Intent(getActivity(),
							LocalDetailsActivity.class);
					mIntent.putExtra("currNameForZh", lockScreenName);
					// The detail activity receives a list holding only the tapped name, alongside
					// the same name as a single string.
					mIntent.putStringArrayListExtra("localCurrZhName",
							new ArrayList<String>() {
								private static final long serialVersionUID = 1L;
								{
									add(lockScreenName);
								}
							});
					startActivity(mIntent);
					getActivity().overridePendingTransition(
							R.anim.in_from_right, R.anim.out_to_left);
				}
			}
		}
	}

	/**
	 * 加载本地本地收藏
	 */
	private LoaderManager.LoaderCallbacks<List> localLockDataLoaderCallbacks = new LoaderManager.LoaderCallbacks<List>() {

		@Override
		public Loader<List> onCreateLoader(int id, Bundle args) {
			// The loader is built with the application context rather than the activity. Its work
			// is getAllLocalLockScreen, which touches the file system and must not run on the UI
			// thread.
			return new CustomListAsyncTaskLoader(TTApplication
					.getTTApplication(), new CustomListAsyncTaskLoader.LoadListener() {

				@Override
				public List loading() {

					return getAllLocalLockScreen();

				}
			});
		}

		@Override
		public void onLoadFinished(Loader<List> loader, List loadList) {
			mImageAdapter.setData(loadList);

			// The "nothing here" text is shown for an empty result, and the spinner is hidden once
			// any result arrives.
			if (loadList == null || loadList.size() == 0) {
				my_toast.setVisibility(View.VISIBLE);
			} else {
				my_toast.setVisibility(View.GONE);
			}
			progress_bar.setVisibility(View.GONE);

		}

		@Override
		public void onLoaderReset(Loader<List> loader) {
			mImageAdapter.clear();

		}
	};

	/**
	 * Returns a placeholder entry for the download the service reports as current, or null if
	 * there is no service or the bean lacks a save name or URL. For example, a save name "Foo.ux"
	 * gives the name "↓Foo" with no image path.
	 */
	private MyLockScreen getDownloadingLockScreen() {
		MyLockScreen downloadingLockScreen = null;
		if (FunlockerClientPull.getDownloadService() != null) {
			UXDownloadBean mDownloadingBean = FunlockerClientPull
					.getDownloadService().getCurrentUXDownloadBean();
			if (mDownloadingBean != null
					&& mDownloadingBean.getSaveName() != null
					&& mDownloadingBean.getDownloadUrl() != null) {
				downloadingLockScreen = new MyLockScreen("↓"
						+ mDownloadingBean.getSaveName()
								.replace(".ux", "").trim(),
						null);
			}
		}
		return downloadingLockScreen;
	}

	public List<MyLockScreen> getAllLocalLockScreen() {
		List<MyLockScreen> lockScreenList = new ArrayList<MyLockScreen>();
		// The loader may call this before init has run, so the settings helper is created lazily
		// here.
		if (mFileSpUtils == null){
			mFileSpUtils = new FileSpUtils(getActivity());
		}
		
		String currUnlockName = mFileSpUtils.getCurrUseUnlockName();
		
		// For a current name "Foo", the paths are FILE_UXLOCK_UX + "Foo/image/Foo.jpg" and
		// FILE_UXLOCK_UX + "Foo/Foo.ux".
		String currUnlockImgFullPath = Constant.FILE_UXLOCK_UX + currUnlockName
				+ "/image/" + currUnlockName + ".jpg";
		String currUnlockFullName = Constant.FILE_UXLOCK_UX + currUnlockName
				+ File.separator + currUnlockName + ".ux";

		String path;
		
		// The current lock screen is added first, but only if its .ux file exists and its name
		// does not end in "DIY". For the preview it tries .jpg, then .png, then no image.
		if((new File(currUnlockFullName).exists() )&& (!currUnlockName.endsWith("DIY"))){
			if (new File(currUnlockImgFullPath).exists()) {
				lockScreenList.add(new MyLockScreen(currUnlockName,
						currUnlockImgFullPath));
			} else {
				currUnlockImgFullPath = Constant.FILE_UXLOCK_UX
						+ currUnlockName + "/image/" + currUnlockName + ".png";
				if (new File(currUnlockImgFullPath).exists()) {
					lockScreenList.add(new MyLockScreen(currUnlockName,
							currUnlockImgFullPath));
				} else {
					lockScreenList.add(new MyLockScreen(currUnlockName, null));
				}
			}
		}
		
		
		List<String> listDirNames = mPhoneUtils.getUnlockListFromTcard();
		if ((listDirNames != null) && (listDirNames.size() > 0)) {
			for (String uxFolderName : listDirNames) {
				// The current lock screen is skipped here so it appears only once, at the head of
				// the list.
				if (!uxFolderName.equals(currUnlockName)) {
					String uxFullName = Constant.FILE_UXLOCK_UX
							+ uxFolderName + File.separator + uxFolderName
							+ ".ux";
					path = Constant.FILE_UXLOCK_UX
							+ uxFolderName + "/image/" + uxFolderName
							+ ".png";
					
					// Folders whose names end in "DIY" are left out entirely and are never
					// deleted.
					if(!uxFolderName.endsWith("DIY")){
						
					// Unlike the current entry, other folders try .png before .jpg.
					if (new File(uxFullName).exists()) {
						// 判断路径是否存在
						if (!new File(path).exists()) {

							// 尝试切换到jpg
							path = Constant.FILE_UXLOCK_UX
									+ uxFolderName + "/image/" + uxFolderName
									+ ".jpg";

							// 都没有的给空
							if (!new File(path).exists()) {
								path = null;

								// 找到第一个文件
								File[] imgFolder = new File(
										Constant.FILE_UXLOCK_UX
												+ uxFolderName + "/image/")
										.listFiles();
								if (imgFolder != null && imgFolder.length > 0) {
									File img = imgFolder[0];
									if (img.exists()) {
										String imgName = img.getName();
										String fileFormat = imgName
												.substring(imgName
														.lastIndexOf(".") + 1);
										File imgNewName = new File(
												Constant.FILE_UXLOCK_UX
														+ uxFolderName
														+ "/image/"
														+ uxFolderName + "."
														+ fileFormat);
										img.renameTo(imgNewName);
										path = imgNewName.getAbsolutePath();
									} else {
										path = null;
									}
								} else {
									path = null;
								}

							}

						}
						lockScreenList.add(new MyLockScreen(uxFolderName,
								path));
					} else {
						// A folder with no matching .ux file is removed from storage, not just
						// hidden from the list.
						mFileHelper.deleteDir(Constant.FILE_UXLOCK_UX
								+ uxFolderName);
					}
						
						
						
						
					}
					
				}
			}
		}

		// The in-progress download, if any, is always placed last.
		MyLockScreen downloadingLockScreen = getDownloadingLockScreen();
		if (downloadingLockScreen != null) {
			lockScreenList.add(downloadingLockScreen);
		}

		return lockScreenList;

	}

	/**
	 * 收藏页面视图
	 * 
	 * 
	 */
	public class ImageAdapter extends ArrayAdapter<MyLockScreen> {

		private HandleImageDrawUtils handleImageDrawUtils;

		public ImageAdapter(Context context) {
			super(context, R.layout.pull_item_grid_image);
			handleImageDrawUtils = HandleImageDrawUtils.getInstance(context);
		}

		/**
		 * Replaces the adapter contents in one pass. ArrayAdapter.addAll exists only from API 11,
		 * so older devices add the items one at a time.
		 */
		public void setData(List<MyLockScreen> data) {
			clear();
			if (Build.VERSION.SDK_INT >= 11) {
				addAll(data);
			} else {
				for (MyLockScreen lockScreen : data) {
					add(lockScreen);
				}
			}
			notifyDataSetChanged();
		}

		class ViewHolder {
			ImageView image_zhezhao;
			ImageView img_use;
			ImageView imageView;
			ProgressBar progressBar;
			TextView row_text;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			View view = convertView;
			final ViewHolder holder;
			// Views are inflated and sized only once and then recycled. The holder is stored in
			// the view's tag so later calls skip findViewById.
			if (convertView == null) {
				view = getActivity().getLayoutInflater().inflate(
						R.layout.pull_item_grid_image, parent, false);
				holder = new ViewHolder();
				assert view != null;
				holder.imageView = (ImageView) view.findViewById(R.id.image);
				holder.img_use = (ImageView) view.findViewById(R.id.image_use);
				holder.image_zhezhao = (ImageView) view
						.findViewById(R.id.image_zhezhao);
				holder.progressBar = (ProgressBar) view
						.findViewById(R.id.progress);
				holder.row_text = (TextView) view.findViewById(R.id.row_text);
				holder.row_text.setTextSize(mPhoneUtils
						.px2sp(17.0f * mPhoneUtils.getWScale(480)));
				// The preview, overlay and "in use" badge share one scaled 144x240 box centred in
				// the cell, so they stack exactly on top of one another.
				RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
						((int) (144.0f * mPhoneUtils.getWScale(480))),
						((int) (240.0f * mPhoneUtils.getWScale(480))));
				params.addRule(RelativeLayout.CENTER_IN_PARENT);
				holder.imageView.setLayoutParams(params);
				holder.image_zhezhao.setLayoutParams(params);
				holder.img_use.setLayoutParams(params);
				view.setTag(holder);
			} else {
				holder = (ViewHolder) view.getTag();
			}

			final MyLockScreen myLockScreen = getItem(position);
			String lockScreenName = myLockScreen.getName();
			if (lockScreenName != null) {
				// The badge is shown only on the entry matching the lock screen currently in use.
				// INVISIBLE keeps its space, so recycled cells keep the same layout.
				if (mFileSpUtils.getCurrUseUnlockName() != null
						&& mFileSpUtils.getCurrUseUnlockName().equals(
								lockScreenName)) {
					holder.img_use.setVisibility(View.VISIBLE);
				} else {
					holder.img_use.setVisibility(View.INVISIBLE);
				}
				holder.row_text.setText(lockScreenName);
			}

			// 预览图片
			if (myLockScreen.getImagePath() != null
					&& !myLockScreen.getImagePath().equals("")) {
				if (handleImageDrawUtils != null) {
					holder.imageView.setImageBitmap(handleImageDrawUtils
							.getBitmapFromFile(myLockScreen.getImagePath()));
				}
			} else {
				if (handleImageDrawUtils != null) {
					holder.imageView
							.setImageResource(R.drawable.details_bottom_like_default_preview);
				}
			}
			return view;
		}
	}

}
