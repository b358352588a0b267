/*
 * Shows one image full screen, loaded with FinalBitmap from the "MemberPic" intent extra; tapping
 * the image or pressing back closes the activity.
 */
package com.evvalio.unlock.slidingmenu.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import com.evvalio.unlock.R;

import net.tsz.afinal.FinalBitmap;

public class ShowPreviewActivity extends Activity{
	private FinalBitmap finalBitmap;
	private ImageView preview;                 //预览图片
	
	private String MemberPic = "";
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_show_preview);
		// getStringExtra returns null when the intent carries no "MemberPic" extra, replacing the
		// empty default.
		MemberPic = getIntent().getStringExtra("MemberPic");
		finalBitmap = FinalBitmap.create(this);
		preview = (ImageView) findViewById(R.id.preview);
		preview.setVisibility(View.VISIBLE);
		finalBitmap.display(preview, MemberPic);
		preview.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		
	}
	
	@Override
	public void onBackPressed() {
		super.onBackPressed();
		finish();
	}
	

}
