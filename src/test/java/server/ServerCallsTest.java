package server;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.evvalio.unlock.HostRunner;
import com.evvalio.unlock.autodecode.UXDecompress;
import com.evvalio.unlock.enumobj.RequestType;
import com.evvalio.unlock.interfaces.HttpResponseCallback;
import com.evvalio.unlock.obj.User;
import com.evvalio.utils.AnyscParamsUtils;
import com.evvalio.utils.CtrAsyncHttpResponse;
import com.evvalio.utils.JsonUtils;
import com.evvalio.utils.Md5Utils;
import com.evvalio.utils.UserUtil;

import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;

/** The app's calls to its server, through the app's own request code, answered by the stand-in server. */
@RunWith(HostRunner.class)
public class ServerCallsTest {

	@Rule
	public TemporaryFolder folder = new TemporaryFolder();

	@Before
	public void startServer() throws Exception {
		AppServer.start();
	}

	/** Calls the path as the app does; returns "ok:" and the reply, or "failed:" and the code. */
	private static String call(String path, final JSONObject params) {
		final String[] answer = new String[1];
		CtrAsyncHttpResponse.ExecuteHttpRequest(RuntimeEnvironment.getApplication(), path, RequestType.POST_ENCRYPTION,
				new HttpResponseCallback() {
					public void onSuccess(String reply) {
						answer[0] = "ok:" + reply;
					}

					public void onFailure(String error) {
						answer[0] = "failed:" + error;
					}

					public JSONObject onCreate() {
						return params;
					}
				});
		// The app's async client answers through the main looper.
		for (int wait = 0; answer[0] == null && wait < 500; wait++) {
			sleep();
			shadowOf(Looper.getMainLooper()).idle();
		}
		return answer[0];
	}

	private static void sleep() {
		try {
			Thread.sleep(20);
		} catch (InterruptedException e) {
			Thread.currentThread().interrupt();
		}
	}

	@Test
	public void aCipheredCallIsAnsweredInCipherAndTheAccountItMakesIsUsed() throws Exception {
		String registered = call("/account/tpad/handy-register", AnyscParamsUtils.pramsHandyRegister());
		assertTrue(registered, registered.startsWith("ok:"));
		User user = JsonUtils.loadAs(new JSONObject(registered.substring(3)).getString("user"), User.class);
		UserUtil.setUserToLocal(user);

		String balance = call("/coin/search/avail", AnyscParamsUtils.pramsNromal());
		assertEquals(0, new JSONObject(balance.substring(3)).getInt("avail"));
	}

	@Test
	public void refusedCallsReachOnFailureWithTheirCode() throws Exception {
		assertEquals("failed:104", call("/account/mobile/login",
				AnyscParamsUtils.pramsLoginUserInfo("13900000000", Md5Utils.getMD5String("secret"))));
		String registered = call("/account/tpad/handy-register", AnyscParamsUtils.pramsHandyRegister());
		UserUtil.setUserToLocal(JsonUtils.loadAs(new JSONObject(registered.substring(3)).getString("user"), User.class));
		assertEquals("failed:101", call("/account/pwd/change", AnyscParamsUtils.pramsChangePassword("old", "newer1")));
		assertEquals("failed:102", call("/account/verify/check/register",
				AnyscParamsUtils.pramsConfirmVerifyCode("0000x", "13900000001")));
	}

	@Test
	public void aDownloadedThemeFileUnpacksItsFiles() throws Exception {
		File theme = new File(folder.newFolder("Ocean"), "Ocean.ux");
		InputStream in = new URL("http://www.theme-server.example/ums3-client2/files/theme/4.ux").openStream();
		Files.copy(in, theme.toPath(), StandardCopyOption.REPLACE_EXISTING);
		in.close();

		UXDecompress.getUXDecompressInstance().checkUXFile(theme.getPath());

		for (String name : new String[] { "photo/preview.jpg", "photo/pre_1.jpg", "photo/pre_2.jpg", "photo/wallpaper.jpg",
				"txt/info.txt" }) {
			assertTrue(name, new File(theme.getParentFile(), name).length() > 0);
		}
		byte[] engine = Files.readAllBytes(theme.toPath());
		assertEquals("UXE1", new String(engine, 0, 4, "US-ASCII"));
		assertEquals(Files.size(new File("stubs/server/data/engines/t4.uxe").toPath()), engine.length);
	}
}
