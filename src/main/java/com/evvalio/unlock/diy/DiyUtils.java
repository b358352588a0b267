/*
 * Helper for the DIY screens: it derives and checks numbered names of the form prefix + "DIY" +
 * number, renames files, loads and scales bitmaps, and posts a signed status query. Each name
 * method splits a string at its first "DIY" and reads what follows as an integer.
 * getDiyProductNameByCurrAllNameWhenDownloadOrReadTcard relies on checkIfCurrUnlockDiyMading to
 * filter folder names and on getOrderBySmall to rank their suffixes. getInstance keeps one
 * instance, holding the first Context and a PhoneUtils built from it, which the bitmap methods use
 * for resources and status bar height.
 */
package com.evvalio.unlock.diy;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;

import com.evvalio.constants.Config;
import com.evvalio.unlock.R;
import com.evvalio.utils.PhoneUtils;
import com.evvalio.utils.StringUtils;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.apache.commons.io.FileUtils;
import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;

public class DiyUtils {

	private static final String TAG = "DiyUtils";
	private static DiyUtils mDiyUtils;
	private Context mContext;
	private PhoneUtils phoneUtils;

	public DiyUtils(Context mContext) {
		this.mContext = mContext;
		phoneUtils = new PhoneUtils(mContext);
	}

	public static DiyUtils getInstance(Context context) {

		// Only the first call creates the instance; later calls return the same object and their
		// context argument is not used.
		if (mDiyUtils == null) {
			mDiyUtils = new DiyUtils(context);
		}
		return mDiyUtils;
	}

	/**
	 * 功能:生成包配置壁纸文件夹名称
	 * 
	 * @param tempName
	 *            当前分辨率下的壁纸文件夹名称如:2017DIY
	 * @return 2017DIY1
	 */
	public String getDiyResAfterMakeName(String tempName) {

		if (tempName == null || tempName.equals("")) {
			tempName = new StringBuffer(tempName).append("1").toString();
		} else {

			// A name already ending in DIY just gains a 1, so "2017DIY" becomes "2017DIY1".
			if (tempName.endsWith("DIY")) {
				tempName = new StringBuffer(tempName).append(1).toString();
			} else {
				// The suffix is everything after the first "DIY", so "2017DIY3" gives "3". The name
				// up to "DIY" ("2017DIY") is kept, and the result is "2017DIY4".
				String temp = tempName.substring(tempName.indexOf("DIY") + 3,
						tempName.length());

				// If the name holds no DIY at all, indexOf gives -1, so both splits fall at index
				// 2 and "ab5" becomes "ab6".
				String ConIdName = tempName.substring(0,
						tempName.indexOf("DIY") + 3);

				if (temp != null && temp.equals("")) {
					tempName = new StringBuffer(ConIdName).append(1).toString();
				} else {

					// A suffix that is not an integer, such as in "2017DIYa", makes parseInt throw
					// NumberFormatException, which is not caught here.
					int num = Integer.parseInt(temp);
					tempName = new StringBuffer(ConIdName).append(num + 1)
							.toString();
				}
			}

		}
		if (Config.__DEBUG_2_9_2__) {
			Log.e(TAG, "tempName is : " + tempName);
		}
		return tempName;
	}

	/**
	 * 功能:将中文DIY解析为DIY命名规范的数值化(转换为最后一个加1的数值化)
	 * 
	 * @param zhName
	 *            传递的壁纸名称如:2017DIY
	 * @return 得到转换后的DIY壁纸名如:2017DIY1
	 */
	public String ConverName(String zhName) {
		// Stays empty when zhName has no DIY, so such names come back as "".
		String tempName = "";

		if (zhName.contains("DIY")) {
			tempName = zhName.substring(zhName.indexOf("DIY") + 3,
					zhName.length());// diy

			String ConIdname = zhName.substring(0, zhName.indexOf("DIY") + 3);// 中文Id

			if (tempName != null && tempName.equals("")) {
				tempName = new StringBuffer(ConIdname).append(1).toString();
			} else {
				// "2017DIY" gives "2017DIY1" and "2017DIY3" gives "2017DIY4"; a non-integer suffix
				// throws NumberFormatException to the caller.
				int num = Integer.parseInt(tempName);
				tempName = new StringBuffer(ConIdname).append(num + 1)
						.toString();
			}

			if (Config.__DEBUG_2_9_2__) {
				Log.e(TAG, "tempName is : " + tempName);
			}
		}

		return tempName;

	}

	/**
	 * 功能:判断该名字是否为DIY中文转数字制作出来的DIY制作
	 * 
	 * @param currName
	 * @return true:为DIY制作 false：非DIY制作
	 */
	public boolean checkIfCurrUnlockDiyMading(String currName) {
		// True only when the text after the first DIY is non-empty and parses as an int:
		// "2017DIY3" is true, while "2017DIY", "2017DIYa" and names without DIY are false.
		// parseInt also accepts a sign, so "2017DIY-3" counts.
		boolean result = false;

		if (currName.contains("DIY")) {
			String tempName = currName.substring(currName.indexOf("DIY") + 3,
					currName.length());
			if (!tempName.equals("")) {
				try {
					Integer.parseInt(tempName);
					result = true;
				} catch (NumberFormatException e) {
					result = false;
				}
			}
		}

		return result;
	}

	/**
	 * 功能:重命名文件
	 * 
	 * @param oldPath
	 * @param newPath
	 * @return
	 */
	public boolean renameFile(String oldPath, String newPath) {
		File oldFile = new File(oldPath);
		File newFile = new File(newPath);
		// File.renameTo reports failure through its false return, not an exception.
		return oldFile.renameTo(newFile);
	}

	/**
	 * 功能:从Bundle中取出值
	 * 
	 * @param bundle
	 * @param key
	 * @return
	 */
	public String GetValueFromBundleByKey(Bundle bundle, String key) {
		return bundle.getString(key);
	}

	/**
	 * 功能:转换解锁名到可以制作的进入DIY模版制作名
	 * 
	 * @param currName
	 *            为任何主题模版
	 * @return 名称为空时返回null，不含DIY或末位非数字时返回原名称
	 */
	public String ConverCurrNameToDiyTemplateName(String currName) {

		String result = "";

		if (currName == null || currName.equals("")) {
			result = null;
		} else {
			// 含DIY时按末位数字截断名称
			if (currName.contains("DIY")) {
				try {
					// Only the last character is tested and dropped when it is a digit, so
					// "2017DIY3" gives "2017DIY" and "2017DIY12" gives "2017DIY1"; "2017DIYa" is
					// returned unchanged.
					int num = Integer.parseInt(currName.substring(currName
							.length() - 1));
					result = currName.substring(0, currName.length() - 1);
				} catch (NumberFormatException e) {
					result = currName;
				}
			} else {
				result = currName;
			}

		}

		return result;
	}

	/**
	 * 功能:反馈当前状态反馈
	 * 
	 * @param url
	 *            请求地址
	 * @param sharePreImage
	 *            用于MD5校验的图片路径
	 * @param share_temp_name
	 *            壁纸名
	 * @param TaskId
	 *            任务Id
	 * @param imei
	 *            获取唯一IMEI
	 * @return 服务器返回内容
	 * @throws IOException
	 * @throws ClientProtocolException
	 */
	public String getQueryStateFromServer(String url, String sharePreImage,
			String share_temp_name, String TaskId, String imei)
			throws ClientProtocolException, IOException {
		// 创建client对象
		HttpClient client = new DefaultHttpClient();
		// 创建请求类型对象
		HttpPost post = new HttpPost(url);

		byte[] picData = null;
		// If the image cannot be read, the exception is only printed and picData stays null when
		// passed to StringUtils.MD5.
		try {
			picData = FileUtils.readFileToByteArray(new File(sharePreImage));

		} catch (IOException e) {
			e.printStackTrace();
		}
		// 请求参数的List
		List<NameValuePair> Params = new ArrayList<NameValuePair>();

		// Keys follow the strings, not the variable names: taskIdPair carries templateId,
		// temVersion carries imei and imeiPair carries taskId. The template name goes through
		// Uri.encode before the form entity encodes it again.
		NameValuePair taskIdPair = new BasicNameValuePair("templateId",
				Uri.encode(share_temp_name));
		NameValuePair temVersion = new BasicNameValuePair("imei", imei);
		NameValuePair imeiPair = new BasicNameValuePair("taskId", TaskId);
		NameValuePair picChecksumPair = new BasicNameValuePair("picChecksum",
				StringUtils.MD5(picData));

		Params.add(taskIdPair);
		Params.add(temVersion);
		Params.add(imeiPair);
		Params.add(picChecksumPair);

		UrlEncodedFormEntity entity = new UrlEncodedFormEntity(Params);
		// =================Token部分=========================
		// ==========Token字符串获得========================
		BufferedReader postBodyrd = new BufferedReader(new InputStreamReader(
				entity.getContent()));
		// 拼接请求参数部分的字符串
		StringBuffer sb = new StringBuffer();

		String line = null;
		// The url-encoded body is a single line, so sb ends up holding the exact form body of the
		// four pairs.
		while ((line = postBodyrd.readLine()) != null) {
			sb.append(line);
		}
		// 加上APP对应密钥拼接字符串
		sb.append("YOUR_APP_SECRET");
		postBodyrd.close();

		// The token is the MD5 of that body followed by the secret string, so it covers the four
		// pairs in exactly this order and spelling. It is added last so it is not part of its own
		// input, which is why a second entity is built.
		NameValuePair tokenPair = new BasicNameValuePair("token",
				StringUtils.MD5(sb.toString()));
		Params.add(tokenPair);
		// =================================================
		UrlEncodedFormEntity entity1 = new UrlEncodedFormEntity(Params);
		post.setEntity(entity1);

		// 获取返回的Response
		HttpResponse response = client.execute(post);
		// 获取Response的实体内容
		HttpEntity respEntity = response.getEntity();
		// 获取内容中的流
		BufferedReader br = new BufferedReader(new InputStreamReader(
				respEntity.getContent()));
		StringBuffer sbb = new StringBuffer();
		// The response lines are joined without line breaks and returned whatever the HTTP status.
		while ((line = br.readLine()) != null) {
			sbb.append(line);
		}
		return sbb.toString();
	}

	/**
	 * Decodes the file at pathName, or a raw resource when the path is null or missing, and scales
	 * it by scale_w on both axes.
	 */
	public Bitmap getNewDrawable(String pathName, float scale_w, int flag) {
		Bitmap newbitmap = null;
		Bitmap bmp;
		if (pathName != null && new File(pathName).exists()) {
			bmp = BitmapFactory.decodeFile(pathName);
		} else {
			bmp = BitmapFactory.decodeStream(mContext.getResources()
					.openRawResource(R.dimen.drop_down_list_header_padding_bottom));
		}

		int width = bmp.getWidth();
		int height = bmp.getHeight();

		Matrix matrix = new Matrix();
		matrix.postScale(scale_w, scale_w);

		// Flag 1 keeps only a top strip as tall as the status bar, flag 2 the whole image, and any
		// other flag returns null. A 720x1280 image at scale 0.5 gives 360x640 for flag 2, and
		// with a 50 px status bar gives a 360x25 strip for flag 1.
		switch (flag) {
		case 1:
			newbitmap = Bitmap.createBitmap(bmp, 0, 0, width,
					phoneUtils.getPhoneStatusBarHeight(), matrix, false);
			break;

		case 2:
			newbitmap = Bitmap.createBitmap(bmp, 0, 0, width, height, matrix,
					false);
			break;

		default:
			break;
		}

		return newbitmap;
	}

	public Bitmap getNewDrawable(String pathName) {
		Bitmap newbitmap = null;
		Bitmap bmp;
		if (pathName != null && new File(pathName) != null
				&& new File(pathName).exists()) {
			bmp = BitmapFactory.decodeFile(pathName);
		} else {
			bmp = BitmapFactory.decodeStream(mContext.getResources()
					.openRawResource(R.dimen.drop_down_list_header_padding_bottom));
		}
		// decodeFile returns null for a file it cannot decode, so the resource is used as a
		// fallback before width and height are read.
		if (bmp == null) {
			bmp = BitmapFactory.decodeStream(mContext.getResources()
					.openRawResource(R.dimen.drop_down_list_header_padding_bottom));
		}

		int width = bmp.getWidth();
		int height = bmp.getHeight();

		newbitmap = Bitmap.createBitmap(bmp, 0, 0, width, height, null, false);

		return newbitmap;
	}

	/**
	 * 功能:下载或者读取SD卡状态遇到相同命名问题下的不重复命名解决方案 例如:11DIY已经存在，
	 * 此时该主题省份则自动为11DIY1,此时再有相同名称则为11DIY2....以此类推
	 * 
	 * @param conIdName
	 *            当前取到的DIY名字
	 * @param imgNameForUx
	 *            当前Unlock下的所有图片文件夹
	 * @return 解决命名重复问题从而得到正确的DIY正常命名
	 */
	public String getDiyProductNameByCurrAllNameWhenDownloadOrReadTcard(
			String conIdName, List<String> imgNameForUx) {
		if (Config.__DEBUG_2_9_9__) {
			Log.e(TAG, "funlocker.getCurrName() is : " + conIdName);
		}

		String proName = "";
		String tempConID = conIdName;
		List<String> numList = new ArrayList<String>();

		// Only a name ending in DIY is processed; any other name returns an empty string.
		if (tempConID.endsWith("DIY")) {
			tempConID = new StringBuffer(tempConID).append("1").toString();
			for (String str : imgNameForUx) {

				// A folder counts when it starts with the given name, has an integer suffix after
				// its first DIY and does not start with the ↓ character.
				if (str.startsWith(conIdName) && checkIfCurrUnlockDiyMading(str)
						&& !str.startsWith("↓")) {

					String numSuffix = str.substring(
							str.indexOf("DIY") + 3, str.length());

					if (!numSuffix.equals("")) {
						numList.add(numSuffix);
					}
				}
			}

			String[] string = new String[numList.size()];
			numList.toArray(string);
			// Arrays.sort orders the suffixes as text ("10" before "2"), and getOrderBySmall then
			// reorders them by value, so the last element is the largest.
			Arrays.sort(string);
			String[] keysNum = getOrderBySmall(string);
			if (!keysNum.equals("") && keysNum.length != 0) {
				// For 11DIY with folders 11DIY2 and 11DIY10 this gives 11DIY10; with no numbered
				// folders the result is 11DIY itself.
				String last = keysNum[keysNum.length - 1];
				if (Config.__DEBUG_2_9_2__) {
					Log.e(TAG, "last num is : " + last);
				}
				proName = new StringBuffer(conIdName).append(last).toString();
			} else {
				proName = conIdName;
			}
		}
		return proName;
	}

	/**
	 * 功能:获取字符串类型数值组升序后的顺序
	 * 
	 * @param Keys
	 * @return
	 */
	public String[] getOrderBySmall(String[] Keys) {

		// Swapping whenever Keys[i] < Keys[j] over every pair leaves the array in ascending
		// numeric order, in place. Moved values are rewritten via String.valueOf, so "03" may come
		// back as "3", and a non-integer entry throws NumberFormatException.
		for (int i = 0; i < Keys.length; i++) {
			for (int j = 0; j < Keys.length; j++) {

				if (Integer.parseInt(Keys[i]) < Integer.parseInt(Keys[j])) {
					int temp = Integer.parseInt(Keys[j]);
					Keys[j] = Keys[i];
					Keys[i] = String.valueOf(temp);
				}
			}
		}
		return Keys;
	}

}
