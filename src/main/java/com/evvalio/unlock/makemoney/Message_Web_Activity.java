/*
 * Displays a titled page in a WebView, and can reward reading time for a novice task. In message
 * mode, onCreate sends the notice id to "/notice/detail" and loads the returned detail URL; in
 * other modes it loads the intent's url directly. A single helper configures the WebView and loads
 * whatever Url holds. When the cheats page is opened from the novice gift package and that task is
 * not yet recorded, a runnable ticks once a second and then commits the task. onDestroy cancels
 * the runnable.
 */
package com.evvalio.unlock.makemoney;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.evvalio.unlock.NoviceGiftPackageActivity;
import com.evvalio.unlock.R;
import com.evvalio.unlock.TTApplication;
import com.evvalio.unlock.contentProvider.TTContentProvider;
import com.evvalio.unlock.enumobj.RequestType;
import com.evvalio.unlock.interfaces.HttpResponseCallback;
import com.evvalio.unlock.view.MyWebChromeClient;
import com.evvalio.unlock.view.MyWebViewClient;
import com.evvalio.utils.AnyscParamsUtils;
import com.evvalio.utils.CtrAsyncHttpResponse;

import org.json.JSONException;
import org.json.JSONObject;

public class Message_Web_Activity extends MakeMoneyBaseActivity {
	private WebView webView;
	private RelativeLayout web_container;
	//webview下的进度条
	private ProgressBar progressBarWebViewLoader;
	private View client_no_net;
	/**
	 * Page to load: taken from the "url" extra, or overwritten with the notice's "detail" field in
	 * message mode.
	 */
	private String Url = "";
	private MyWebViewClient mMyWebViewClient;
	/**
	 * Notice id from the "id" extra, sent as the request parameter; it stays empty outside message
	 * mode.
	 */
	private String idString ="";

	public Message_Web_Activity() {
		super("", R.layout.activity_message_web, false);
	}


	@Override
	public void findViews() {
		webView = (WebView) this.findViewById(R.id.webview);
		progressBarWebViewLoader = (ProgressBar) findViewById(R.id.progressBar_webview_loader);
		web_container = (RelativeLayout)findViewById(R.id.rl_client_content);
		progressBarWebViewLoader.setVisibility(View.VISIBLE);
		client_no_net = findViewById(R.id.client_no_net);
	}


	@Override
	public void initViews() {

	}


	@Override
	public void bindListener() {

	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Intent data = getIntent();
		String type = data.getStringExtra("type");
		Url = data.getStringExtra("url");
		String titleMsg = data.getStringExtra("title");
		// Without a title extra, the activity neither loads a page nor starts the reading timer.
		if(titleMsg!=null)
		{
			setLeftTxt(titleMsg);
			if(type!=null&&type.equals("message"))
			{
				idString = data.getStringExtra("id");	
				getNetData();
			}
			else
			{
				InitWebviewAtr();
			}
			
			//新手任务：从新手礼包进入时，阅读本页面满一定时间后提交任务
			if(titleMsg.equals(getString(R.string.makemoney_cheats))
					&&!TTContentProvider.getBooleanFromDb(this, "KEY_NOVICE_TASK_KNOW_HOW_MAKE_MONEY", false)){
				if(data.hasExtra("from")){
					String from = data.getStringExtra("from");
					if(from!=null&&from.equals(NoviceGiftPackageActivity.TAG)){
						TTApplication.showToast(getString(R.string.read_this_page_get_money), Toast.LENGTH_LONG);
						handler.post(runnableHaveKonwMakeMoney);
					}
				}
			}
		}
	}

	/**
	 * Hands the progress bar, container and no-network view to the page and chrome clients,
	 * enables JavaScript, then loads Url.
	 */
	public void InitWebviewAtr() {
		mMyWebViewClient = new MyWebViewClient(this,progressBarWebViewLoader, web_container);
		webView.setWebViewClient(mMyWebViewClient);
		webView.setWebChromeClient(new MyWebChromeClient(this, true,progressBarWebViewLoader, web_container, "",null, client_no_net));
		webView.getSettings().setJavaScriptEnabled(true);
		webView.setVerticalScrollBarEnabled(false);
		webView.setHorizontalScrollBarEnabled(false);
		webView.setInitialScale(39);
		webView.getSettings().setRenderPriority(WebSettings.RenderPriority.HIGH);
		webView.getSettings().setBlockNetworkImage(false);
		webView.getSettings().setCacheMode(WebSettings.LOAD_DEFAULT);
		webView.loadUrl(Url);

	}

	/**
	 * 获取网络数据
	 */
	public void getNetData() {
		CtrAsyncHttpResponse.ExecuteHttpRequest(this, "/notice/detail", RequestType.POST_ENCRYPTION,
				new HttpResponseCallback() {
			@Override
			public void onSuccess(String jsondata) {
				JSONObject noticejson;
				try {
					noticejson = new JSONObject(jsondata);
					// The page is loaded only when the response contains a "notice" object; a
					// missing key or a JSON error leaves the WebView unloaded.
					if(noticejson.has("notice"))
					{
						JSONObject jsonObject = noticejson.getJSONObject("notice");
						Url = jsonObject.getString("detail");
						InitWebviewAtr();
					}
				} catch (JSONException e) {
					e.printStackTrace();
				} 
			}
			@Override
			public void onFailure(String error) {

			}

			@Override
			public JSONObject onCreate() {
				// Supplies the request body built from idString, so idString must be set before
				// this request runs.
				return AnyscParamsUtils.pramsDetail(idString);
			}
		});
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		try {
			// Removing the runnable stops the timer, so leaving early never commits the task.
			handler.removeCallbacks(runnableHaveKonwMakeMoney);
		} catch (Exception e) {
		}
	}

	//是否已阅读去赚钱的页面
	private Handler handler = new Handler();
	/**
	 * index counts elapsed one-second ticks; count is how many ticks are required.
	 */
	int index = 0;
	int count = 60;
	Runnable runnableHaveKonwMakeMoney = new Runnable() {
		@Override
		public void run() {
			// Trace: the first run (posted immediately) sets index to 1, and each later run adds
			// one per second. index reaches 60 at about 59 s, and the run at about 60 s commits
			// the task once without rescheduling.
			if(index<count){
				index++; 
				if(handler!=null)
					handler.postDelayed(this, 1000L);
			}else{
				NoviceGiftPackageActivity.commitNoviceTaskToServer(Message_Web_Activity.this, "KEY_NOVICE_TASK_KNOW_HOW_MAKE_MONEY");
			}
		}
	};
}
