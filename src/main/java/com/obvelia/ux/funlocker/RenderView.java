package com.obvelia.ux.funlocker;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * The lock screen's theme, run by the engine library: it hands the engine the theme, the touches
 * and the render state, and draws the theme's wallpaper (or the DIY photo) with the time. The
 * engine calls back "UXLaunch" with the function a gesture or hotspot launched, which goes to the
 * JSCallback, and "CallBack" with the result of a start, which goes to the EngineCallBack.
 */
public class RenderView extends View {

	public interface EngineCallBack {
		void callback(UXEngine uxEngine);
	}

	/** The engine's handle of this theme and its last render result. */
	public class UXEngine {
		private int renderRet;

		public int getStartRet() {
			return handle;
		}

		public int getRenderRet() {
			return renderRet;
		}
	}

	private static RenderView current;

	private final UXEngine uxEngine = new UXEngine();
	private final Paint timePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private Context context;
	private byte[] buffer;
	private JSCallback jsCallback;
	private ActionType actionType;
	private EngineCallBack engineCallBack;
	private int handle = -1;
	private Bitmap wallpaper;
	private String time = "";
	private String savedValue;
	private String modeData;
	private int language;
	private boolean logState;

	public RenderView(Context context) {
		super(context);
	}

	public RenderView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/** The theme (its .ux bytes), who hears its functions, and the broadcast they are also sent as. */
	public void InitRenderView(Context context, byte[] buffer, JSCallback jsCallback, ActionType actionType) {
		this.context = context;
		this.buffer = buffer;
		this.jsCallback = jsCallback;
		this.actionType = actionType;
	}

	/** Registers the callbacks with the engine and starts the theme. */
	public void startEngine() {
		current = this;
		ExternalUtils.initEngineCallback();
		handle = DrawLockScreen.EngineStart(buffer);
		String name = DrawLockScreen.EngineGetWallpaper(handle);
		byte[] picture = name == null ? null : DrawLockScreen.GetUXFileDataFromBuffer(handle, buffer, name);
		wallpaper = picture == null ? null : BitmapFactory.decodeByteArray(picture, 0, picture.length);
		invalidate();
	}

	/** Whether the engine runs in its check mode; the app's engine doesn't. */
	public static boolean ischeckMode() {
		return false;
	}

	public void setModeData(String modeData) {
		this.modeData = modeData;
	}

	/** The language of the engine's notices: 1 English, 2 Chinese. */
	public void setNotifyLanguage(int language) {
		this.language = language;
	}

	public void setEngineCallBack(EngineCallBack engineCallBack) {
		this.engineCallBack = engineCallBack;
	}

	public void setLogState(boolean logState) {
		this.logState = logState;
	}

	/** The time the lock screen shows, as text. */
	public void updateTime(String time) {
		this.time = time;
		invalidate();
	}

	/** The value the theme saved (JS_SavedValue) when it last ran. */
	public void restoreValue(String value) {
		savedValue = value;
	}

	/** The phone was shaken; the stand-in engine's themes don't react. */
	public void shakeView(int oldRotation, int newRotation, int statusHeight) {
	}

	public void setRenderState(RenderCondition state) {
		if (state == RenderCondition.RENDER_STOP) {
			DrawLockScreen.EngineStop(handle);
			if (current == this) {
				current = null;
			}
			return;
		}
		current = this;
		DrawLockScreen.EngineSetState(handle, state.ordinal());
		invalidate();
	}

	/** Forgets a touch in progress. */
	public void resetView() {
		DrawLockScreen.EngineTouch(handle, MotionEvent.ACTION_CANCEL, 0, 0, getWidth(), getHeight());
		invalidate();
	}

	/** Shows the photo at path (a DIY work's) in place of the wallpaper. */
	public void setPlayPhoto(String path) {
		Bitmap photo = BitmapFactory.decodeFile(path);
		if (photo != null) {
			wallpaper = photo;
			invalidate();
		}
	}

	public UXEngine getUXEngine() {
		return uxEngine;
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		DrawLockScreen.EngineTouch(handle, event.getActionMasked(), event.getX(), event.getY(), getWidth(), getHeight());
		return true;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		canvas.drawColor(Color.BLACK);
		if (wallpaper != null) {
			canvas.drawBitmap(wallpaper, null, new Rect(0, 0, getWidth(), getHeight()), null);
		}
		timePaint.setColor(Color.WHITE);
		timePaint.setTextAlign(Paint.Align.CENTER);
		timePaint.setTextSize(getWidth() / 12f);
		timePaint.setShadowLayer(3, 0, 0, Color.BLACK);
		canvas.drawText(time, getWidth() / 2f, getHeight() / 5f, timePaint);
	}

	/** Called by the engine: a gesture or hotspot launched function. */
	static void UXLaunch(String function) {
		RenderView view = current;
		if (view == null) {
			return;
		}
		if (view.context != null && view.actionType != null) {
			view.context.sendBroadcast(new Intent(view.actionType.Value()).putExtra("function", function));
		}
		if (function.startsWith("thirdapp:")) {
			view.jsCallback.JS_StartThirdApp(function.substring("thirdapp:".length()));
		} else {
			view.jsCallback.JS_StartCommonFunc(function);
		}
	}

	/** Called by the engine: the result of a start, below 0 when the theme can't be rendered. */
	static void CallBack(int renderRet) {
		RenderView view = current;
		if (view != null && view.engineCallBack != null) {
			view.uxEngine.renderRet = renderRet;
			view.engineCallBack.callback(view.uxEngine);
		}
	}

	/** Called by the engine: the view's state by name, "time", "language", "mode" or "value". */
	static Object getObject(String name) {
		RenderView view = current;
		if (view == null) {
			return null;
		}
		if ("time".equals(name)) {
			return view.time;
		} else if ("language".equals(name)) {
			return view.language;
		} else if ("mode".equals(name)) {
			return view.modeData;
		}
		return "value".equals(name) ? view.savedValue : null;
	}
}
