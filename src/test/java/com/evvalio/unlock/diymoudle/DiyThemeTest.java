package com.evvalio.unlock.diymoudle;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.widget.GridView;

import com.evvalio.unlock.AppHost;
import com.evvalio.unlock.Constant;
import com.evvalio.unlock.HostRunner;
import com.evvalio.unlock.R;
import com.evvalio.unlock.diy.DiyMadingActivity;
import com.evvalio.unlock.slidingmenu.fragment.LocalDetailsActivity;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;

/** Theme DIY: a template from the server, a photo from the gallery, and the saved theme among the local ones. */
@RunWith(HostRunner.class)
public class DiyThemeTest {

	@Test
	public void aTemplateWithAPhotoIsSavedAsALocalTheme() throws Exception {
		final AppHost.Host host = new AppHost.Host();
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
	}
}
