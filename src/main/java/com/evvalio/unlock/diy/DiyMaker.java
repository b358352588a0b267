/*
 * Builds a custom lock-screen image from a user photo, using the module folders, the product
 * folders and the module's own image. The constructor works out every output path once into a
 * DIVBean. The caller first opens the camera or gallery with startActivityForResult, then loads
 * the result through getBitmapBySelectFromCarmer or getBitmapBySelectFromFolder, which read the
 * EXIF rotation, decode at phone width, then scale and rotate. saveScreenImage captures the edited
 * layout, moves the module's .ux file into the product folder, scales the capture to 480 wide and
 * pads it onto the module image when needed, then writes the lock image, a small preview and the
 * user photo. getMoudleBitmap and toConformBitmap share the cut-out offsets held by the one
 * CutOutUtils instance.
 */
package com.evvalio.unlock.diy;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.media.ExifInterface;
import android.net.Uri;
import android.provider.MediaStore;
import android.util.Log;
import android.view.ViewGroup;
import android.widget.Toast;

import com.evvalio.unlock.Constant;
import com.evvalio.utils.BitmapUtils;

import java.io.File;
import java.io.IOException;

/**
 * 制作类
 *
 */
public class DiyMaker {
	private static final String TAG = DiyMaker.class.getSimpleName();

	/**
	 * Names the source module folder and its .ux file; moudle_pr_name names the product folder and
	 * the files written into it.
	 */
	private String moudle_name;
	private String moudle_pr_name;
	private DIVBean divBean;
	private int widthPhone;
	private Activity activity;



	// 目标图片的大小
	private static final int diypic_width = 480;
	/**
	 * 480x854 is the only source size getMoudleBitmap accepts, and the size of the canvas
	 * toConformBitmap draws on.
	 */
	private static final int diypic_height = 854;
	private static final int preview_width = 144;
	private static final int preview_height = 240;
	/**
	 * Pixel count passed to getSavePruBitmap and added back to the foreground's y offset in
	 * toConformBitmap.
	 */
	private  static final int DIY_TOP_SIZE = 5;
	
	/**
	 * Holds the scale and cut-out offsets set by calcCutMode, which getMoudleBitmap and
	 * toConformBitmap both read.
	 */
	private CutOutUtils cutOutUtils;

	public DiyMaker(Activity activity, String moudle_name, String moudle_pr_name, String moudleDirPrefix, int widthPhone){
		super();
		this.activity = activity;
		this.widthPhone = widthPhone;
		this.moudle_name = moudle_name;
		this.moudle_pr_name = moudle_pr_name;
		// Runs before any other method reads divBean, since every path it fills is fixed for this
		// maker's lifetime.
		setDivBean(moudle_name, moudle_pr_name, moudleDirPrefix);

		cutOutUtils = new CutOutUtils(activity);
	}

	private void setDivBean(String moudle_name, String moudle_pr_name, String moudleDirPrefix) {

		// resaveFiles creates this folder and its photo and image subfolders before
		// saveScreenImage writes into them.
		String prouductDir = Constant.FILE_UXLOCK_PATH + "/content/" + moudle_pr_name;			// 转换成新的文件夹命名规则后的文件夹路径
		Log.e(TAG, "制作后文件路径 is : "+ prouductDir);

		// The camera writes into the module folder, not the product folder.
		String photo_save_path = Constant.FILE_UXLOCK_PATH + "/content/" + moudle_name + "/" + moudle_pr_name + ".jpg";	// 用户选取图片后保存路径
		String diyPicturePath = Constant.FILE_UXLOCK_PATH + "/content/" + moudle_pr_name + "/photo/diy_tu1.jpg";			// 制作后的锁屏预览图路径
		Log.e(TAG, "\u88fd\u4f5c\u540e\u9396\u5c4f\u9810\u89bd\u5716\u9a19\u5730\u5740 is : "+ diyPicturePath);

		String diyPreviewPath = Constant.FILE_UXLOCK_PATH + "/content/" + moudle_pr_name + "/image/" + moudle_pr_name + ".png";	// 制作后客户端预览小图路径
		Log.e(TAG, "制作后客户端预览地址 is : "+ diyPreviewPath);

		// The folder constant is joined to the name with no separator or extension added here;
		// saveScreenImage creates that folder before writing.
		String diy_user_image_path = Constant.FILE_DIY_USER_IMG_FOULDER + moudle_pr_name;		// 用户选取图片后生成的带主题标识的图片保存路径

		divBean = new DIVBean(prouductDir, photo_save_path, diyPicturePath, diyPreviewPath, diy_user_image_path);
	}



	/**
	 * 获取目标图片的bitmap
	 * @param modulePath
	 * @return
	 */
	public Bitmap getMoudleBitmap(String modulePath) {
		Bitmap moudlebitmap = null;
		Bitmap defaultbitmap = BitmapUtils.getLoacalBitmap(modulePath);
		if(defaultbitmap != null){
			// Any other size, or a failed load, makes the method return null.
			if(defaultbitmap.getWidth() == diypic_width && defaultbitmap.getHeight() == diypic_height){
				cutOutUtils.calcCutMode(defaultbitmap.getWidth(), defaultbitmap.getHeight());	// 计算输入图旋转抠像的参数
				int widthOld = defaultbitmap.getWidth();
				int heightOld = defaultbitmap.getHeight();

				Matrix matrix = new Matrix();
				matrix.postScale(cutOutUtils.getScale_w(), cutOutUtils.getScale_h());		// 缩放有可能为1

				// The target height adds the top and bottom cut amounts to the source height; with
				// 20 and 30, 854 becomes 904.
				int heightNew = cutOutUtils.getCutOut_top_h() + heightOld + cutOutUtils.getCutOut_button_h();	// 得到目标图的高
				moudlebitmap = Bitmap.createBitmap(defaultbitmap,0,-cutOutUtils.getCutOut_top_h(),widthOld,heightNew,matrix,true);
			}
		}
		return moudlebitmap;
	}
	

	/**
	 * 打开通过camera拍照
	 */
	public void openSystemCarmer(int resultCode) {
		// 指定拍照保存到本地的路径
		Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
		File f = new File(divBean.getPhoto_save_path());
		// The file is created ahead so the Uri handed to the camera names an existing path.
		if(!f.exists()){
			BitmapUtils.createFile(divBean.getPhoto_save_path());
		}
		Uri u = Uri.fromFile(f);

		intent.putExtra("orientation", 0);
		// Makes the camera write the full photo to photo_save_path, which
		// getBitmapBySelectFromCarmer reads back after the result arrives.
		intent.putExtra(MediaStore.EXTRA_OUTPUT, u);
		activity.startActivityForResult(intent, resultCode);
	}

	/**
	 * 打开在文件夹选中图片
	 */
	public void openTheSystemFolder(int resultCode) {

		Intent getImage = new Intent(Intent.ACTION_GET_CONTENT);
		getImage.addCategory(Intent.CATEGORY_OPENABLE);
		getImage.setType("image/*");
		try {
			activity.startActivityForResult(getImage, resultCode);
		} catch (Exception e) {
			Toast.makeText(activity, "该设备不支持", Toast.LENGTH_SHORT).show();
		}
	}

	/**
	 * 获取从文件夹选中的图片
	 * @return 可以直接送到前台显示的图片
	 */
	public Bitmap getBitmapBySelectFromFolder(Intent data) {

		Bitmap photoBitmap = null;

		if (data != null) {
			int rotate = 0;
			Uri originalUri = data.getData();

			Bitmap mbitmap = null;
			// A null path means the provider had no readable DATA column; the else branch then
			// decodes from the Uri and rotate stays 0.
			String filepath = getFilePathFromUri(originalUri);
			if(filepath != null){
				rotate = getImageFileRotate(filepath);

				boolean need_rotate =false;
				// A quarter turn swaps width and height, so the decoder is told about it.
				if(rotate == 90 || rotate == 270){
					need_rotate = true;
				}

				mbitmap = BitmapUtils.getBitmapFromCard( filepath, need_rotate, widthPhone);	// 包含了格式化的判断
				
				try {
					mbitmap = BitmapUtils.getBitmapFromCard( filepath, need_rotate, widthPhone);	// 包含了格式化的判断
				} catch (Exception e) {
					Log.e("div", "图片发生异常", e);
					return null;
				}

			}else{
				mbitmap = BitmapUtils.getBitmapFromBarry(activity, originalUri, widthPhone);	// 包含了格式化的判断
			}

			if(mbitmap != null){
				//图片旋转
				Matrix matrix = new Matrix();
				float scaleW; 
				// The scale makes the width after rotation equal widthPhone: with widthPhone 720
				// and a 960x1280 bitmap at 90 degrees, 720/1280 = 0.5625, and the rotated width is
				// 1280 x 0.5625 = 720.
				if (rotate == 90 || rotate == 270) {
					scaleW = (float) widthPhone / mbitmap.getHeight();
				}else{
					scaleW = (float) widthPhone / mbitmap.getWidth();
				}
				matrix.postScale(scaleW, scaleW);
				matrix.postRotate(rotate);
				photoBitmap = BitmapUtils.getPruBitmap( mbitmap, matrix);
			}
		}
		return photoBitmap;
	}

	
	/**
	 * 获取拍照后保存在约定路径的图片
	 * @return 可以直接送到前台显示的图片
	 */
	public Bitmap getBitmapBySelectFromCarmer(){

		// 拍摄后判断是否需要旋转
		int rotate = getImageFileRotate(divBean.getPhoto_save_path());	// 保存图片旋转值
		// Follows the same steps as the gallery path, but always reads the fixed camera output
		// path.
		boolean need_rotate = false;
		if(rotate == 90 || rotate == 270)
			need_rotate = true;
		Bitmap mbitmap = null;

		try {
			mbitmap = BitmapUtils.getBitmapFromCard( divBean.getPhoto_save_path(), need_rotate, widthPhone);	// 包含了格式化的判断
		} catch (Exception e) {
			Log.e("div", "图片发生异常", e);
			return null;
		}
		if(mbitmap == null)
			return null;

		Matrix matrix = new Matrix();
		float scaleW; 
		if (rotate == 90 || rotate == 270) {
			scaleW = (float) widthPhone / mbitmap.getHeight();
		} else {
			scaleW = (float) widthPhone / mbitmap.getWidth();
		}
		matrix.postScale(scaleW, scaleW);
		matrix.postRotate(rotate);

		Bitmap photoBitmap = BitmapUtils.getPruBitmap( mbitmap, matrix);
		mbitmap = null;
		return photoBitmap;
	}




	/**
	 * 截屏并保存图片
	 */
	public boolean saveScreenImage( ViewGroup diyRelativeLayout, Bitmap photoBitmap, String moudlePath, String moudleDir){
		// The drawing cache gives the layout as shown, with the photo already moved, scaled and
		// rotated by the user.
		diyRelativeLayout.setDrawingCacheEnabled(true);	//允许当前窗口保存缓存信息，可以得到当前窗口的bitmap
		diyRelativeLayout.buildDrawingCache();  
		Bitmap drawingCache = diyRelativeLayout.getDrawingCache(); 

		// Runs first so the photo and image subfolders exist before savePic writes into them.
		resaveFiles(moudleDir);		// 转移文件

		// Turns phone pixels into target pixels: with widthPhone 720, 480/720 = 0.667, so a
		// 720-wide capture becomes 480 wide.
		float scale_w = ((float) diypic_width) / widthPhone;

		Matrix matrix = new Matrix();
		matrix.postScale(scale_w, scale_w);

		Bitmap proudect_img;
		Bitmap prview_img;


		if(drawingCache == null)
			return false;
		try{
			Bitmap tempsource = BitmapUtils.getSavePruBitmap(drawingCache, matrix,DIY_TOP_SIZE);
			proudect_img = toConformBitmap(tempsource, moudlePath);
			// The preview comes from the unscaled capture, resized straight to 144x240.
			prview_img = BitmapUtils.regetBitmap(drawingCache, preview_width, preview_height,0);

		}catch(Exception e){
			// Any failure while building the images returns false before anything is written.
			return false;
		}

		diyRelativeLayout.destroyDrawingCache(); 

		// The preview and user photo are written only after the lock image is saved; the result
		// returned is the user photo's save, and the preview's result is not checked.
		boolean resultFlag = BitmapUtils.savePic(proudect_img, divBean.getDiyPicturePath());
		if (resultFlag) {
			BitmapUtils.savePic(prview_img, divBean.getDiyPreviewPath());
			proudect_img = null;		// GC释放掉bitmap的内存
			prview_img = null;

			drawingCache.recycle();

			File diyimg = new File(Constant.FILE_DIY_USER_IMG_FOULDER);
			if (!diyimg.exists()) {
				// mkdir creates only the last folder level.
				diyimg.mkdir();
			}
			resultFlag = BitmapUtils.savePic(photoBitmap, divBean.getDiy_user_image_path());

			photoBitmap = null;
		} 	
		return resultFlag;
	}


	/**
	 * 合成图片，到目标大小
	 * @param foreground
	 * @return
	 */
	private Bitmap toConformBitmap(Bitmap foreground, String moudlePath) {
		// If the module image can't be loaded, the foreground is returned unchanged whatever its
		// height.
		Bitmap background = BitmapUtils.getLoacalBitmap(moudlePath);
		if(background != null){
			int for_height =  foreground.getHeight();
			if(for_height == diypic_height){
				/*
				 * 画面已经符合规定，不需要合成，则释放背景
				 */
				background.recycle();
			}else{
				//创建画布
				Bitmap newbmp = Bitmap.createBitmap(diypic_width, diypic_height,Bitmap.Config.ARGB_8888);

				Paint iconPaint = new Paint();		//建立画笔
				iconPaint.setDither(true);			//获取跟清晰的图像采样
				iconPaint.setFilterBitmap(true);

				Canvas cv = new Canvas(newbmp);		//创建画布
				cv.drawBitmap(background, 0, 0, iconPaint);
				// The foreground is shifted up by the top cut minus DIY_TOP_SIZE: with a top cut
				// of 20 it is drawn at y = -15, and rows outside 480x854 are clipped.
				cv.drawBitmap(foreground, 0, -cutOutUtils.getCutOut_top_h() + DIY_TOP_SIZE, iconPaint);
				cv.save(Canvas.ALL_SAVE_FLAG);		//保存画布

				cv.restore(); 						//存储
				background.recycle();				//释放资源
				foreground = newbmp;
			}
		}
		return foreground;
	}


	/**
	 * 转移文件
	 */
	private void resaveFiles(String moudleDir) {
		try {
			String prouductDir = divBean.getProuductDir();
			File newFile = new File(prouductDir);
			if (!newFile.exists()) {
				newFile.mkdirs(); 	// 创建目录 
			}

			String photoDir = prouductDir + "/photo";
			File newPhotoFile = new File(photoDir);
			if (!newPhotoFile.exists()) {
				newPhotoFile.mkdirs(); 	// 创建目录 
			}

			String imageDir = prouductDir + "/image";
			File newImageFile = new File(imageDir);
			if (!newImageFile.exists()) {
				newImageFile.mkdirs(); 	// 创建目录 
			}

			String olduxFile = moudleDir + "/" + moudle_name + ".ux";
			String newuxFile = prouductDir + "/" + moudle_pr_name + ".ux";
			Log.e("", "olduxFile is : "+olduxFile);
			Log.e("", "newuxFile is : "+newuxFile);
			BitmapUtils.moveFiles(olduxFile, newuxFile);
		} catch (Exception e) {
			System.out.println(e.getMessage());
		}
	}

	/**
	 * 安全的获取相当的拍照文件路径
	 * @param uri
	 * @return
	 */
	private String getFilePathFromUri(Uri uri){
		// Reads the DATA column of the first row; a null cursor, missing column or empty result
		// throws inside the try and yields null.
		String filePath = null;
		try{
			String[] proj = { MediaStore.Images.Media.DATA};
			Cursor actualimagecursor = activity.managedQuery(uri,proj,null,null,null);
			int actual_image_column_index = actualimagecursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
			actualimagecursor.moveToFirst();
			filePath = actualimagecursor.getString(actual_image_column_index);
		}catch(Exception e){

		}
		return filePath;
	}

	/**
	 * 获取指定路径图片的旋转属性
	 * @param filepath
	 * @return
	 */
	private int getImageFileRotate(String filepath){
		// Maps EXIF orientation to degrees; other tags, such as mirrored ones, and files that
		// can't be read give 0.
		int rotate = 0; 
		int tag;
		try {
			ExifInterface exif = new ExifInterface(filepath);
			tag =  exif.getAttributeInt(ExifInterface.TAG_ORIENTATION,ExifInterface.ORIENTATION_NORMAL);
			if (tag == ExifInterface.ORIENTATION_ROTATE_90){
				rotate = 90;
			}else if (tag == ExifInterface.ORIENTATION_ROTATE_180){
				rotate = 180;
			}else if (tag == ExifInterface.ORIENTATION_ROTATE_270){
				rotate = 270;
			}
		} catch (IOException e) {
			rotate = 0;
		}
		return rotate;
	}

	
	
	/**
	 * 回收掉持有的对象
	 */
	public void recovery(){
		// After this, getMoudleBitmap and saveScreenImage must not be called, because both
		// dereference cutOutUtils.
		if(cutOutUtils != null)
			cutOutUtils = null;
	}


}
