package com.evvalio.unlock.diymoudle;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.widget.EditText;
import android.widget.GridView;

import com.evvalio.unlock.AppHost;
import com.evvalio.unlock.Constant;
import com.evvalio.unlock.HostRunner;
import com.evvalio.unlock.R;
import com.evvalio.unlock.ShowOffProductActivity;
import com.evvalio.unlock.diy.DiyMadingActivity;
import com.evvalio.unlock.phonenumregister.PhoneBindTest;
import com.evvalio.unlock.phonenumregister.PhoneNumsFillInformationActivity;
import com.evvalio.unlock.slidingmenu.fragment.LocalDetailsActivity;
import com.evvalio.unlock.user.ProductSquareActivity;
import com.evvalio.unlock.view.PullToRefreshView;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.shadows.ShadowToast;

/**
 * Theme DIY: a template from the server, a photo from the gallery, the saved theme among the local ones,
 * and the work published to the square.
 */
@RunWith(HostRunner.class)
public class DiyThemeTest {

	@Test
	public void aTemplateWithAPhotoIsSavedAsALocalThemeAndPublishedToTheSquare() throws Exception {
		final AppHost.Host host = new AppHost.Host();
		// publishing takes an account with a phone
		PhoneBindTest.bind(host, "13700137000");
		assertTrue(host.waitFor(() -> host.current instanceof PhoneNumsFillInformationActivity, 10000));
		host.start(new Intent(host.app, DiyMoudleActivity.class));
		final GridView templates = (GridView) host.current.findViewById(R.id.mygridview);
		assertTrue(host.waitFor(() -> templates.getAdapter() != null && templates.getAdapter().getCount() > 0, 10000));
		templates.performItemClick(null, 0, templates.getAdapter().getItemId(0));
		assertTrue(host.waitFor(() -> host.current instanceof DiyMadingActivity, 15000));

		File photo = new File(Constant.ALBUM_PATH, "DCIM/photo.jpg");
		photo.getParentFile().mkdirs();
		Bitmap picture = Bitmap.createBitmap(600, 800, Bitmap.Config.ARGB_8888);
		picture.eraseColor(Color.rgb(230, 120, 40));
		try (FileOutputStream out = new FileOutputStream(photo)) {
			picture.compress(Bitmap.CompressFormat.JPEG, 90, out);
		}
		Activity making = host.current;
		making.findViewById(R.id.btnGallery).performClick();
		Intent pick = shadowOf(making).getNextStartedActivityForResult().intent;
		shadowOf(making).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(photo)));
		making.findViewById(R.id.btnConfirm).performClick();
		making.findViewById(R.id.btnSave).performClick();

		assertTrue(host.waitFor(() -> host.current instanceof LocalDetailsActivity, 10000));
		// the first work on the template "FrameDIY"
		assertEquals("FrameDIY1", host.current.getIntent().getStringExtra("currNameForZh"));
		assertTrue(new File(Constant.FILE_UXLOCK_UX + "FrameDIY1/FrameDIY1.ux").exists());
		assertTrue(new File(Constant.FILE_UXLOCK_UX + "FrameDIY1/photo/diy_tu1.jpg").exists());

		host.current.findViewById(R.id.img_bottom_right).performClick();
		assertTrue(host.waitFor(() -> host.current instanceof ShowOffProductActivity, 5000));
		((EditText) host.current.findViewById(R.id.showoff_edit_content)).setText("My frame");
		host.current.findViewById(R.id.top_template_right_text).performClick();
		assertTrue(host.waitFor(() -> host.current instanceof ProductSquareActivity, 10000));
		assertEquals(host.app.getString(R.string.show_off_product_success), ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void aPullUpBelowTheTemplatesLoadsTheirNextPage() throws Exception {
		final AppHost.Host host = new AppHost.Host();
		host.pastTheGuide();
		host.start(new Intent(host.app, DiyMoudleActivity.class));
		final GridView templates = (GridView) host.current.findViewById(R.id.mygridview);
		// the first tab's four templates come three a page
		assertTrue(host.waitFor(() -> templates.getAdapter() != null && templates.getAdapter().getCount() == 3, 10000));
		((PullToRefreshView) host.current.findViewById(R.id.diym_mygridview_refresh_view)).footerRefreshing();
		assertTrue(host.waitFor(() -> templates.getAdapter().getCount() == 4, 10000));
	}
}
