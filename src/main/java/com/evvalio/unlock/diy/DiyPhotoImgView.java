/*
 * An ImageView that lets the user drag, pinch-scale and twist-rotate a photo by editing one
 * Matrix. initView sets the size and MATRIX scale type, so call it before setImageBitmap, whose
 * vertical centring reads screenH. onTouchEvent branches on pointer count: one finger translates
 * by the move since the last point, and two fingers rotate by the change in angle and scale by the
 * change in spacing about their midpoint. The first event of each gesture only records a baseline.
 * The updated matrix is applied after every touch event.
 */
package com.evvalio.unlock.diy;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PaintFlagsDrawFilter;
import android.graphics.PointF;
import android.util.AttributeSet;
import android.util.FloatMath;
import android.view.MotionEvent;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.RelativeLayout;

public class DiyPhotoImgView extends ImageView{
	static final int NONE = 0;
	static final int DRAG = 1;
	static final int ZOOM = 2;
	/**
	 * Upper and lower bounds used only by checkScale.
	 */
	private static final float Scale_max = 10f;		// 设置最大缩放的比例

	private static final float Scale_min = 0.1f;		// 设置最小缩放的比例

	private static final String TAG = "DiyPhotoImgView";
	/**
	 * View size from the constructor or initView; it drives centring in setImageBitmap and the
	 * edge limits in checkmove.
	 */
	private int screenW = 0;
	private int screenH = 0;

	private int mode = NONE;
	private float maxScale = 2;
	private float minScale = 1;

	private int startWidth = 0;
	private float piovtX = .5f;	//缩放中心
	private float piovtY = .5f;
	private int bmWidth;	//图片宽度
	private int bmHeight;	//图片高度
	private TranslateAnimation trans;
	private ImageView imgview;

	private Bitmap mbitmap;
	/**
	 * Last single-finger position; each move translates by the offset from it.
	 */
	private PointF startPoint = null;

	private int start_x,start_y,stop_x,stop_y;
	/**
	 * Change in finger spacing since the previous two-finger event; DistanceTemp holds that
	 * previous spacing.
	 */
	private float Distance;
	private float DistanceTemp;
	/**
	 * Angle change in degrees since the previous two-finger event; temp holds the previous angle.
	 */
	float d = 0;
	float temp = 0;
	/**
	 * Divisor that turns a spacing change into a scale factor: a 50 px spread gives 1.05.
	 */
	private int speed = 1000;

	private Matrix matrix ;
	private Matrix savedMatrix;
	//是否已开始缩放
	private boolean startZoom = false;
	//两个手指初始位置的距离
	private float oldDist;
	//手指点下的位置
	private PointF start;
	//两个手指中间点坐标
	private PointF mid;
	/**
	 * At least this many pixels of the image stay inside the view in checkmove.
	 */
	private static final int move_len_max = 20;		// 越界检测的边距


	/**
	 * False means the next single-finger move only records its point, so a stale startPoint never
	 * causes a jump.
	 */
	boolean startMoveFlag = false;


	private float[] center;


	public DiyPhotoImgView(Context context, int w,int h) {
		super(context);
		this.screenW = w;
		this.screenH = h;
		matrix = new Matrix();
		savedMatrix = new Matrix();
		start = new PointF();
		startPoint = new PointF();
		mid = new PointF();
	}


	public DiyPhotoImgView(Context context, AttributeSet attrs) {
		super(context, attrs);
		matrix = new Matrix();
		savedMatrix = new Matrix();
		start = new PointF();
		startPoint = new PointF();
		mid = new PointF();
	}

	/**
	 * Every constructor allocates the matrices and points that setImageBitmap and
	 * onTouchEvent use.
	 */
	public DiyPhotoImgView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		matrix = new Matrix();
		savedMatrix = new Matrix();
		start = new PointF();
		startPoint = new PointF();
		mid = new PointF();
	}


	/**
	 * MATRIX scale type is set only here, so the image matrix takes effect only after this call.
	 */
	public void initView(int w,int h) {
		this.screenW = w;
		this.screenH = h;
		setScaleType(ImageView.ScaleType.MATRIX);
		RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(screenW, screenH);
		lp.addRule(RelativeLayout.ALIGN_PARENT_RIGHT,RelativeLayout.TRUE);
		lp.addRule(RelativeLayout.ALIGN_PARENT_LEFT,RelativeLayout.TRUE);
		setLayoutParams(lp);
	}

	@Override 
	public void setImageBitmap(Bitmap bm){
		super.setImageBitmap(bm);
		//重新设置图片的时候将矩阵的参数重置一下
		matrix.reset();
		savedMatrix.reset();
		this.setImageMatrix(matrix);
		if(bm != null){
			bmWidth = bm.getWidth();
			bmHeight = bm.getHeight();
			float dy = 0;
			// Integer division: with screenH 1280 and bmHeight 960, dy = 160.
			if( screenH > bmHeight)
				dy = (screenH - bmHeight)/2;	

			matrix.postTranslate(0, dy);		// 高度短上下居中显示
			this.setImageMatrix(matrix);
		}else{
			bmWidth = 0;
			bmHeight = 0;
		}
	}

	// 触碰两点间距离
	private float spacing(MotionEvent event) {
		// Needs at least two pointers in the event.
		float x = event.getX(0) - event.getX(1);
		float y = event.getY(0) - event.getY(1);
		return FloatMath.sqrt(x * x + y * y);
	}

	// 取手势中心点
	private float[] centerPostion(MotionEvent event){
		float[] center = new float[2];
		float x0 = event.getX(0);
		float y0 = event.getY(0);
		float x1 = event.getX(1);
		float y1 = event.getY(1);

		// Half the gap subtracted from the larger coordinate gives the midpoint: x0 100 and x1 300
		// give 300 - 100 = 200.
		center[0] = Math.abs((x1 - x0) / 2);
		center[1] = Math.abs((y1 - y0) / 2);

		center[0] = Math.max(x0, x1) - center[0];
		center[1] = Math.max(y0, y1) - center[1];

		return center;
	}

	// 设置坐标
	private void setPosition(int left, int top, int right, int bottom) {
		layout(left, top, right, bottom);
	}

	// 取手势中点
	private void midPoint(PointF point, MotionEvent event) {
		float x = event.getX(0) + event.getX(1);
		float y = event.getY(0) + event.getY(1);
		point.set(x / 2, y / 2);
	}


	/**
	 * 检测当前图片不超过越界的 的指定区域
	 * @param event
	 * @param start
	 * @return 在范围内返回true，越界时修正位置并返回false
	 */
	private boolean checkmove(MotionEvent event, PointF start){
		boolean inside = false;			// 默认越界
		float[] value = new float[9];    

		float dx,dy;

		matrix.getValues(value);
		// value[2] and value[5] are the matrix's x and y translation, so this is where the image's
		// top-left would land after the move.
		float tran_x = value[2] + event.getX() - start.x;
		float tran_y = value[5] + event.getY() - start.y;

		if(tran_x > (screenW - move_len_max) || tran_y > (screenH - move_len_max)){
			if(tran_x > (screenW - move_len_max)){
				// Pins the left edge at screenW - 20: with screenW 720 and tran_x 710, dx = 700 -
				// value[2].
				dx = screenW - move_len_max - value[2];
			}else{
				dx = event.getX() - start.x;
			}

			if(tran_y > (screenH - move_len_max)){
				dy = screenH - move_len_max - value[5];
			}
			else{
				dy = event.getY() - start.y;
			}
			matrix.postTranslate(dx, dy);	//实时的改变
		}else{
			// Displayed size is the x and y scale times the bitmap size; the image's right or
			// bottom edge must stay 20 px inside the view.
			float mwidth = value[0] * bmWidth;
			float mheight = value[4] * bmHeight;
			if(tran_x < -mwidth + move_len_max || tran_y < -mheight + move_len_max ){
				if(tran_x < -mwidth + move_len_max){
					dx = -mwidth + move_len_max - value[2];	//得到移动的距离
				}else{
					dx = event.getX() - start.x;
				}

				if(tran_y < -mheight + move_len_max){
					dy = -mheight + move_len_max - value[5];
				}
				else{
					dy = event.getY() - start.y;
				}
				matrix.postTranslate(dx, dy);	
			} else {
				inside = true;
			}
		}
		return inside;               
	}

	/**
	 * 缩放比例检测，在规定的范围内才能支持
	 * @param sx
	 * @return
	 */
	private boolean checkScale(float sx){
		boolean inscale = false;			// 默认超出范围
		float[] value = new float[9];   
		float ds;
		float msx;

		matrix.getValues(value);
		msx = value[0];
		// Returns true when the current x scale plus sx is within 0.1 to 10; otherwise it applies
		// a correcting scale about mid and returns false.
		if(msx + sx > Scale_max){
			ds = Scale_max - msx;
			matrix.postScale(ds, ds, mid.x, mid.y);
		}else if(msx + sx < Scale_min){
			ds = Scale_min - msx;
			matrix.postScale(ds,ds, mid.x, mid.y);
		}else{
			inscale = true;
		}
		return inscale;
	}




	@Override
	public boolean onTouchEvent(MotionEvent event) {  
		switch (event.getPointerCount()) {
		case 1:
			// With one pointer, getAction holds just the action code.
			switch (event.getAction()) {
			case MotionEvent.ACTION_DOWN:
				break;
			case MotionEvent.ACTION_POINTER_DOWN:
				break;
			case MotionEvent.ACTION_UP:
				startMoveFlag = false;
				break;
			case MotionEvent.ACTION_POINTER_UP:
				break;
			case MotionEvent.ACTION_MOVE:
				float mX = event.getX() - startPoint.x;
				float mY = event.getY() - startPoint.y;
				if (!startMoveFlag) {
					startMoveFlag = true;
				} else {
					matrix.postTranslate(mX, mY);
				}
				startPoint.set(event.getX(), event.getY());

				break;
			}
			// Cleared so a later two-finger gesture starts from fresh baselines.
			startZoom = false;
			break;
		case 2:
			Distance = getDistance(event.getX(), event.getY(), event.getX(1),
					event.getY(1))
					- DistanceTemp;
			d = getAngle(event.getX(), event.getY(), event.getX(1),
					event.getY(1)) - temp;
			// The first two-finger event only records the angle and spacing, since temp and
			// DistanceTemp still hold the last gesture's values.
			if (!startZoom) {
				startZoom = true;
			} else {
				matrix.postRotate(d, (event.getX() + event.getX(1)) / 2f,
						(event.getY() + event.getY(1)) / 2f);
				// With speed 1000, a spacing growth of 100 px gives a factor of 1.1 about the
				// finger midpoint.
				matrix.postScale(Distance / speed + 1f, Distance / speed + 1f,
						(event.getX() + event.getX(1)) / 2f, (event.getY() + event.getY(1)) / 2f);
			}
			temp = getAngle(event.getX(), event.getY(), event.getX(1), event
					.getY(1));
			DistanceTemp = getDistance(event.getX(), event.getY(),
					event.getX(1), event.getY(1));
			// Cleared so that when one finger lifts, the next move records a new baseline before
			// moving.
			startMoveFlag = false;
			break;
		default:
			// Three or more fingers reset both gestures.
			startMoveFlag = false;
			startZoom = false;
			break;
		}
		this.setImageMatrix(matrix);
		// Consumes every event so the view keeps receiving the whole gesture.
		return true;
	}
	
	/**
	 * Returns the direction of the vector from point 1 to point 2 in degrees within [0, 360), with
	 * y pointing down: (0,0) to (10,10) gives 45, and (0,0) to (-10,10) gives -45 + 180 = 135;
	 * identical points give 0.
	 */
	public static float getAngle(float x1, float y1, float x2, float y2) {
		float anglexy = 0;
		if (x1 == x2 && y1 < y2) {
			anglexy = 90;
		} else if (x1 == x2 && y1 > y2) {
			anglexy = 270;
		} else if (x1 < x2 && y1 == y2) {
			anglexy = 0;
		} else if (x1 > x2 && y1 == y2) {
			anglexy = 180;
		} else if (y1 < y2 && x1 < x2) {
			anglexy = (float) (Math.atan((y2 - y1) / (x2 - x1)) / Math.PI * 180);
		} else if (y1 < y2 && x1 > x2) {
			anglexy = (float) (Math.atan((y2 - y1) / (x2 - x1)) / Math.PI * 180 + 180);
		} else if (y1 > y2 && x1 > x2) {
			anglexy = (float) (Math.atan((y2 - y1) / (x2 - x1)) / Math.PI * 180 + 180);
		} else if (y1 > y2 && x1 < x2) {
			anglexy = (float) (360 + Math.atan((y2 - y1) / (x2 - x1)) / Math.PI * 180);
		}
		return anglexy;

	}
	public static float getDistance(float x1, float y1, float x2, float y2) {
		return (float) Math.sqrt((x1 - x2) * (x1 - x2) + (y1 - y2) * (y1 - y2));
	}
	
	@Override
    protected void onDraw(Canvas canvas) {       
        // 开启图形抗锯齿
		canvas.setDrawFilter(new PaintFlagsDrawFilter(0,    
	             Paint.ANTI_ALIAS_FLAG|Paint.FILTER_BITMAP_FLAG));
        super.onDraw(canvas);           
    }   
	
}
