package com.evvalio.unlock.sharesdk.onekeyshare;

import android.app.Activity;
import android.os.Bundle;
import android.util.Log;
import android.widget.Toast;

import com.callevel.lockview.makemoneytask.LockScreenTaskResultExec;
import com.evvalio.unlock.R;
import com.evvalio.unlock.obj.Task;
import com.evvalio.unlock.user.ShareUtils;
import com.evvalio.utils.JsonUtils;
import com.evvalio.utils.TaskShareUtil;

import java.util.HashMap;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.tencent.qzone.QZone;

/**
 * Shares to Qzone from the lock screen and closes: a reward task (extras descr, name, iconurl and
 * task as JSON), whose completion is committed once the share succeeds, or the theme in use
 * (extras share_selected_ux and share_text).
 */
public class LockScreenShare extends Activity implements PlatformActionListener {

    private static final String TAG = LockScreenShare.class.getSimpleName();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        final String task = getIntent().getStringExtra("task");
        if (task != null) {
            TaskShareUtil.shareToQzone(this, getIntent().getStringExtra("descr"), getIntent().getStringExtra("name"),
                    getIntent().getStringExtra("iconurl"), new TaskShareUtil.setOnShareToQzoneListener() {
                        public void onComplete() {
                            try {
                                Task done = JsonUtils.loadAs(task, Task.class);
                                LockScreenTaskResultExec.getInstance(LockScreenShare.this).InitTask(done);
                                LockScreenTaskResultExec.getInstance(LockScreenShare.this).CommitLogForCompleteTask(done.getType(), "");
                            } catch (Exception e) {
                                Log.e(TAG, e.getMessage(), e);
                            }
                            finish();
                        }

                        public void onError() {
                            finish();
                        }
                    });
            return;
        }
        String theme = getIntent().getStringExtra("share_selected_ux");
        Platform.ShareParams sp = new Platform.ShareParams();
        sp.setTitle(theme);
        sp.setTitleUrl(getString(R.string.share_url));
        sp.setText(getIntent().getStringExtra("share_text"));
        sp.setImagePath(ShareUtils.getShareImagePath(theme));
        ShareSDK.initSDK(this);
        Platform qzone = ShareSDK.getPlatform(QZone.NAME);
        qzone.setPlatformActionListener(this);
        qzone.share(sp);
    }

    private void result(int text) {
        Toast.makeText(this, text, Toast.LENGTH_SHORT).show();
        finish();
    }

    public void onComplete(Platform platform, int action, HashMap<String, Object> res) {
        result(R.string.qq_share_success);
    }

    public void onError(Platform platform, int action, Throwable t) {
        result(R.string.qq_share_fail);
    }

    public void onCancel(Platform platform, int action) {
        result(R.string.share_canceled);
    }
}
