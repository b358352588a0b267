/*
 * Collects the user's gender, birth date and at least four interest labels. It then posts them to
 * "/account/info/modify" and completes the novice task for filling in profile details.
 * bindListener fills the form from the locally stored user. Picking a date or a gender stores the
 * choice in string fields, and updateUser copies only the non-empty ones onto that user. The local
 * copy is saved and the task reported only after the server answers with result "000".
 */
package com.evvalio.unlock;

import android.annotation.TargetApi;
import android.app.DatePickerDialog;
import android.graphics.Color;
import android.os.Build;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.evvalio.unlock.contentProvider.TTContentProvider;
import com.evvalio.unlock.enumobj.RequestType;
import com.evvalio.unlock.interfaces.HttpResponseCallback;
import com.evvalio.unlock.makemoney.MakeMoneyBaseActivity;
import com.evvalio.unlock.obj.LableItem;
import com.evvalio.unlock.obj.User;
import com.evvalio.unlock.view.LableLayout;
import com.evvalio.unlock.view.MyDatePickerDialog;
import com.evvalio.utils.AnyscHttpLoadingShow;
import com.evvalio.utils.AnyscParamsUtils;
import com.evvalio.utils.CtrAsyncHttpResponse;
import com.evvalio.utils.JsonUtils;
import com.evvalio.utils.UserUtil;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class NoviceTaskWriteUserInfoActivity extends MakeMoneyBaseActivity implements View.OnClickListener{

	private TextView text_sex;
	private RadioGroup mRadioGroup;
	private RadioButton rb_male;
	private RadioButton rb_female;
	private TextView text_year_of_birth;
	private EditText edit_year_of_birth;
	/**
	 * An empty string means "not chosen"; when a choice is made it holds "1" or "0".
	 */
	private String gender = "";
	/**
	 * These three stay empty unless a date is picked in the dialog, so a preloaded date is never
	 * resent from them.
	 */
	private String BirthYear = "";
	private String BirthMonth = "";
	private String BirthDate = "";
	private TextView text_next_step;
	private LableLayout layout1;
	private LableLayout layout2;
	private LableLayout layout3;
	private LableLayout layout4;
	private TextView text_lable_title;
	private List<String> labels = null;

	public NoviceTaskWriteUserInfoActivity() {
		super("", R.layout.activity_novice_task_write_user_info, false);
	}

	@Override
	public void findViews() {
		setLeftTxt(getString(R.string.write_user_information));
		text_sex = (TextView) findViewById(R.id.text_sex);
		mRadioGroup = (RadioGroup) findViewById(R.id.radio_sex);
		rb_male = (RadioButton) findViewById(R.id.rb_male);
		rb_female = (RadioButton) findViewById(R.id.rb_female);
		text_year_of_birth = (TextView) findViewById(R.id.text_year_of_birth);
		edit_year_of_birth = (EditText) findViewById(R.id.edit_year_of_birth);
		text_next_step = (TextView) findViewById(R.id.text_next_step);
		
		text_lable_title = (TextView) findViewById(R.id.text_lable_title);
		layout1 = (LableLayout) findViewById(R.id.lable_layout1);
		layout2 = (LableLayout) findViewById(R.id.lable_layout2);
		layout3 = (LableLayout) findViewById(R.id.lable_layout3);
		layout4 = (LableLayout) findViewById(R.id.lable_layout4);
		
		// The flag defaults to false, so a user without the flag also gets the reward hint toast.
		if(!TTContentProvider.getBooleanFromDb(this,"KEY_NOVICE_TASK_PERFECT_USER_INFO", false)){
			TTApplication.showToast(getString(R.string.write_user_information_get_money));
		}
		
	}

	@Override
	public void initViews() {
		TTApplication.getTextUtil().ConverPartOfWordsColorOfString(text_sex, Color.rgb(94, 177, 48), 2, 3);
		TTApplication.getTextUtil().ConverPartOfWordsColorOfString(text_year_of_birth, Color.rgb(94, 177, 48), 4, 5);
		TTApplication.getTextUtil().ConverPartOfWordsColorOfString(text_lable_title, Color.rgb(94, 177, 48), 6, 7);
		
		
		// Sizes go through getScale, and text sizes through getScaleSize720.
		RelativeLayout.LayoutParams edtParams = new RelativeLayout.LayoutParams(getScale(380),getScale(77));
		edtParams.setMargins(0, getScale(25), 0, getScale(25));
		edtParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
		edtParams.rightMargin = getScale(60);
		edtParams.addRule(RelativeLayout.CENTER_VERTICAL);
		edit_year_of_birth.setPadding(getScale(20), 0, 0, 0);
		edit_year_of_birth.setLayoutParams(edtParams);
		edit_year_of_birth.setTextSize(getScaleSize720(28));
		
		RelativeLayout.LayoutParams radiogroupParams = new RelativeLayout.LayoutParams(getScale(380),getScale(102));
		radiogroupParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
		radiogroupParams.addRule(RelativeLayout.CENTER_VERTICAL);
		mRadioGroup.setLayoutParams(radiogroupParams);
		
		
		RadioGroup.LayoutParams radioparams = new RadioGroup.LayoutParams(RadioGroup.LayoutParams.WRAP_CONTENT,RadioGroup.LayoutParams.WRAP_CONTENT);
		radioparams.gravity = Gravity.CENTER_VERTICAL;
		rb_male.setLayoutParams(radioparams);
		rb_female.setLayoutParams(radioparams);

		RelativeLayout.LayoutParams txtParams = new RelativeLayout.LayoutParams(getScale(220),RelativeLayout.LayoutParams.WRAP_CONTENT);
		txtParams.leftMargin = getScale(60);
		txtParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
		txtParams.addRule(RelativeLayout.CENTER_VERTICAL);
		// One params object is shared by both labels, so a later change to txtParams affects both
		// of them.
		text_year_of_birth.setLayoutParams(txtParams);
		text_sex.setLayoutParams(txtParams);
		
		
		RelativeLayout.LayoutParams lableParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT,RelativeLayout.LayoutParams.WRAP_CONTENT);
		lableParams.topMargin = getScale(35);
		lableParams.leftMargin = getScale(60);
		text_lable_title.setLayoutParams(lableParams);
		
		
		text_year_of_birth.setTextSize(getScaleSize720(32));
		text_sex.setTextSize(getScaleSize720(32));
		text_lable_title.setTextSize(getScaleSize720(32));
		
		LinearLayout.LayoutParams nextParams = new LinearLayout.LayoutParams(getScale(580), LinearLayout.LayoutParams.WRAP_CONTENT);
		nextParams.topMargin = getScale(20);
		nextParams.gravity = Gravity.CENTER_HORIZONTAL;

		text_next_step.setLayoutParams(nextParams);
		text_next_step.setTextSize(getScaleSize720(35));
		
		initLable();
	}

	private void initLable(){
		List<LableItem> itemList1 = new ArrayList<LableItem>();
		List<LableItem> itemList2 = new ArrayList<LableItem>();
		List<LableItem> itemList3 = new ArrayList<LableItem>();
		List<LableItem> itemList4 = new ArrayList<LableItem>();
		
		
		// The four rows are fixed lists given to four LableLayouts; getUserLable later reads the
		// selections back from them in row order.
		itemList1.add(new LableItem("减肥ing", 2,50));
		itemList1.add(new LableItem("热恋ing", 2,50));
		itemList1.add(new LableItem("游戏动漫", 3,124));
		itemList1.add(new LableItem("单身狗", 2,50));
		
		
		itemList2.add(new LableItem("全职妈妈", 1,124));
		itemList2.add(new LableItem("爱团购", 3,50));
		itemList2.add(new LableItem("学生党", 1,50));
		itemList2.add(new LableItem("寂寞ing", 2,50));
		
		itemList3.add(new LableItem("爱美妆", 3,50));
		itemList3.add(new LableItem("爱旅游", 3,50));
		itemList3.add(new LableItem("追星族", 4,50));
		itemList3.add(new LableItem("上班族", 1,50));
		itemList3.add(new LableItem("白领", 1,50));
		
		
		itemList4.add(new LableItem("电影小说", 3,124));
		itemList4.add(new LableItem("自拍达人", 4,124));
		itemList4.add(new LableItem("星座控", 4,50));
		
		layout1.SetLableItems(itemList1);
		layout2.SetLableItems(itemList2);
		layout3.SetLableItems(itemList3);
		layout4.SetLableItems(itemList4);
		
	}
	
	@Override
	public void bindListener() {
		text_next_step.setOnClickListener(this);
		
		edit_year_of_birth.setOnClickListener(new View.OnClickListener() {

			@SuppressWarnings("deprecation")
			@TargetApi(Build.VERSION_CODES.HONEYCOMB)
			@Override
			public void onClick(View v) {
				
				Calendar c = Calendar.getInstance();
				// Calendar months start at 0, so this opens the picker at 1 February 2000.
				c.set(Calendar.YEAR, 2000);
				c.set(Calendar.MONTH, 1);
				c.set(Calendar.DAY_OF_MONTH, 1);

				DatePickerDialog datePickerDialog = null;
				// Only the branch for newer platforms passes the light holo theme; older ones use
				// the default dialog theme.
				if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB){
					datePickerDialog = new MyDatePickerDialog(NoviceTaskWriteUserInfoActivity.this, MyDatePickerDialog.THEME_HOLO_LIGHT,onDateSetListener, c.get(Calendar.YEAR),c.get(Calendar.MONTH),c.get(Calendar.DAY_OF_MONTH));
				}else{
					datePickerDialog = new MyDatePickerDialog(NoviceTaskWriteUserInfoActivity.this,onDateSetListener, c.get(Calendar.YEAR),c.get(Calendar.MONTH),c.get(Calendar.DAY_OF_MONTH));
				}

				datePickerDialog.setTitle(getString(R.string.birthday));
				datePickerDialog.show();

			}
		});
		
		
		// The listener is registered before the preload below calls check(), so the preloaded
		// choice also sets gender.
		mRadioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				switch (checkedId) {
				case R.id.rb_male:
					gender = "1";// 1代表男
					break;
				case R.id.rb_female:
					gender = "0";// 0代表女
					break;
				default:
					break;
				}
			}
		});
		
		User user = UserUtil.getUserFromLocal();

		if (user != null) {
			// A stored gender of 0 selects female; any other value, or null, selects male.
			if (user.getGender() != null && user.getGender() == 0) {
				mRadioGroup.check(R.id.rb_female);
			} else
				mRadioGroup.check(R.id.rb_male);

			if (user.getBirthyear() != null && user.getBirthmonth() != null && user.getBirthday() != null) {
				// The date is shown as text only; BirthYear and the others stay empty, so
				// updateUser keeps the stored date.
				edit_year_of_birth.setText(user.getBirthyear() + "-" + user.getBirthmonth() + "-" + user.getBirthday());
			}
		}
	}

	
	@Override
	public void onBackPressed() {
		super.onBackPressed();
		// Closes a loading dialog that may still be open from a pending commit.
		AnyscHttpLoadingShow.dismissLoadingDialog();
		this.finish();
		overridePendingTransition(R.anim.in_from_left, R.anim.out_to_right);
	}

	private DatePickerDialog.OnDateSetListener onDateSetListener = new DatePickerDialog.OnDateSetListener() {
		@Override
		public void onDateSet(DatePicker view, int year, int monthOfYear,
				int dayOfMonth) {
			// monthOfYear starts at 0, so picking 5 March 1990 gives 2 and shows "1990-3-5", with
			// BirthMonth set to "3".
			edit_year_of_birth.setText(new StringBuffer().append(year).append("-").append(monthOfYear + 1).append("-").append(dayOfMonth).toString());
			BirthYear = String.valueOf(year);
			BirthMonth = String.valueOf(monthOfYear + 1);
			BirthDate = String.valueOf(dayOfMonth);
		}
	};
	
	/**
	 * Joins the selections of the four label rows in order, skipping rows that return null or
	 * nothing. The result is never null.
	 */
	public List<String> getUserLable(){
		
		  List<String> items = new ArrayList<String>();
		
		  List<String> item1 = layout1.getSelectedItem();
		  List<String> item2 = layout2.getSelectedItem();
		  List<String> item3 = layout3.getSelectedItem();
		  List<String> item4 = layout4.getSelectedItem();
		  
		  if(item1 != null && !item1.isEmpty()){
			  items.addAll(item1);
		  }
		  if(item2 != null && !item2.isEmpty()){
			  items.addAll(item2);
		  }
		  if(item3 != null && !item3.isEmpty()){
			  items.addAll(item3);
		  }
		  if(item4 != null && !item4.isEmpty()){
			  items.addAll(item4);
		  }
	
		return items;
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.text_next_step:
				labels = getUserLable();
				if(edit_year_of_birth.getText().toString()==null || edit_year_of_birth.getText().toString().trim().equals("")){
					TTApplication.showToast(getString(R.string.fillinformation_birthday_toast));
					break;
				}
				// At least four labels across all rows are required before anything is sent.
				if(labels==null || labels.size()<4){
					TTApplication.showToast(getString(R.string.fillinformation_lable_toast));
					break;
				}
				
				// Control then falls into the default case, which only breaks.
				CheckShortestClickevent();

			default:
				break;
		}
	}
	
	/**
	 * Returns null when no local user exists, so nothing is sent. Otherwise each non-empty field
	 * overwrites the loaded user, and the labels are stored as a JSON array string.
	 */
	private User updateUser(){
		User user = UserUtil.getUserFromLocal();
		if(user == null){
			return null;
		}
		if(BirthYear !=null && !BirthYear.equals("")){
			user.setBirthyear(Integer.parseInt(BirthYear));
		}
		if(BirthMonth !=null && !BirthMonth.equals("")){
			user.setBirthmonth(Integer.parseInt(BirthMonth));
		}
		if(BirthDate !=null && !BirthDate.equals("")){
			user.setBirthday(Integer.parseInt(BirthDate));
		}
		if(!gender.equals("")){
			user.setGender(Integer.parseInt(gender));
		}
		if(labels !=null ){
			Log.e("用户标签",JsonUtils.toJson(labels));
			user.setLabel(JsonUtils.toJson(labels));
		}
		return user;
	}
	
	/**
	 * Time in milliseconds of the last accepted commit. Starting at 0 lets the first click
	 * through.
	 */
	long Clicktime = 0L;

	public void CheckShortestClickevent() {
		// With a first commit at t, a click at t+3000 only shows the wait toast, while one at
		// t+6000 commits again. The time is recorded even if CommitToServer then returns without
		// sending.
		if (System.currentTimeMillis() - Clicktime > 5000L) {
			Clicktime = System.currentTimeMillis();
			CommitToServer();
		} else {
			TTApplication.getPhoneUtils().DisplayToast(getString(R.string.user_infomation_commit_waiting));
		}
	}

	public void CommitToServer() {
		
		 final User user = updateUser();
		 if (user == null) {
			 return;
		 }
		 // The loading dialog is shown only after a user object exists, and each callback below
		 // closes it.
		 AnyscHttpLoadingShow.showLoadingDialog(this, getString(R.string.loading_tips));
		 CtrAsyncHttpResponse.ExecuteHttpRequest(this, "/account/info/modify",
		 RequestType.POST_ENCRYPTION, new HttpResponseCallback() {

		 @Override
		 public void onSuccess(String jsondata) {
			 Log.e("用户标签",jsondata);
		 AnyscHttpLoadingShow.dismissLoadingDialog();
		 
		 if (JsonUtils.isGoodJson(jsondata)) {
		 JSONObject jsObj;
		 try {
		 jsObj = new JSONObject(jsondata);
		 if (jsObj.has("result")) {
		 // The screen finishes only on result "000". Any other result, malformed JSON or a failure
		 // leaves it open so the user can retry.
		 if (jsObj.getString("result").equals("000")) {
		 UserUtil.setUserToLocal(user);
		 NoviceGiftPackageActivity.commitNoviceTaskToServer(TTApplication.getTTApplication(),"KEY_NOVICE_TASK_PERFECT_USER_INFO");
		 finish();
		 }
		 }
		 } catch (JSONException e) {
		 }
		 }
		 }
		
		 @Override
		 public void onFailure(String error) {
			 AnyscHttpLoadingShow.dismissLoadingDialog();
		 }
		
		 @Override
		 public JSONObject onCreate() {
			 // Builds the request parameters from the same updated user object that is saved on
			 // success.
			 return AnyscParamsUtils.pramsModifyAccount(user);
		 }
		 });
	 }

}
