/*
 * Extracts voice clips numbered voice1 upward from a UX package buffer and writes each to the
 * voice directory as playvoiceN.mp3. getVoiceFile does this through the render view's engine, and
 * records the highest number written in the static CurrAudioMaxNum. AudioNumToAudioPath rebuilds
 * the same path, so clips 1 to CurrAudioMaxNum can be located afterwards. ResetAudioMaxNum puts
 * the count back to -1.
 */
package com.evvalio.utils;

import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.evvalio.constants.Config;
import com.evvalio.unlock.Constant;
import com.obvelia.ux.funlocker.ExternalUtils;
import com.obvelia.ux.funlocker.RenderView;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.OutputStream;

public class PlayAudioUtils {
	private FileSpUtils fsu;
	/**
	 * Static, so every instance shares it; -1 means no clip has been written since the last reset,
	 * otherwise it holds the number of the last clip written.
	 */
	public static int CurrAudioMaxNum = -1;
	private Context mContext;
	public PlayAudioUtils(Context context){
		fsu = new FileSpUtils(context);
		mContext = context;
	}
	public void ResetAudioMaxNum(){
		CurrAudioMaxNum = -1;
	}
	/**
	 * Must match the name getVoiceFile writes, e.g. 3 gives FILE_VOICE_PATH + "playvoice3.mp3".
	 */
	public String AudioNumToAudioPath(int Num) {
		return Constant.FILE_VOICE_PATH + "playvoice" + String.valueOf(Num) + ".mp3";
	}
	public void getVoiceFile(RenderView mRenderView, String path) {
		// Clips are read in order from 1 and the scan stops at the first missing one, so voice1,
		// voice2 and voice4 produce two files and CurrAudioMaxNum 2.
		for (int i = 1; i <= 100; i++) {
			String filename = "info/voice" + i + ".mp3";
		    byte[] bufferfir = null;
		    try{
		    	bufferfir = ExternalUtils.GetUXFileDataFromBuffer(
					mRenderView.getUXEngine().getStartRet(), Utils.getBytesFromUX(path), filename);
		    } catch(Exception e) {
		    	// Any exception ends the scan quietly; files already written stay, and
		    	// CurrAudioMaxNum keeps the last saved number.
		    	return;
		    } catch(OutOfMemoryError e) {
		    	// On OutOfMemoryError an intent is broadcast before the scan is abandoned.
		    	mContext.sendBroadcast(new Intent("ki.tpad.broadcast.unlock_event"));
		    	return;
		    }
			// A null buffer or one of length 0 or 1 counts as the end of the numbered clips.
			if (bufferfir != null && bufferfir.length > 1) {
				// Set before the write, so a clip whose save fails is still counted.
				CurrAudioMaxNum = i;
				String Audiopath = Constant.FILE_VOICE_PATH + "playvoice" + i + ".mp3";
				if (Config.__DEBUG_3_3_2__) {
					Log.e("PlayAudioUtils", "Audiopath is : " + Audiopath);
					Log.e("PlayAudioUtils", "CurrAudioMaxNum is : " + CurrAudioMaxNum);
					Log.e("PlayAudioUtils", "bufferfir is : " + bufferfir);
				}
				saveAudiobufferToFile(bufferfir, Audiopath);
			} else {
				PhoneUtils.Debug("PlayAudioUtils", 102, "buffer.length <= 1");
				break;
			}
		}
	}
	/**
	 * Replaces any existing file of that name; errors are printed and swallowed, so the caller's
	 * loop carries on.
	 */
	private void saveAudiobufferToFile(byte[] bytes, String strFileName) {
		try {
			File filevoicePath = new File(Constant.FILE_VOICE_PATH);
			if (!filevoicePath.exists()) {
				// mkdir creates only the last directory level, not missing parents.
				filevoicePath.mkdir();
			}
			File filevoice = new File(strFileName);
			if (filevoice.exists()) {
				filevoice.delete();
			}
			filevoice.createNewFile();
			OutputStream out = new FileOutputStream(strFileName);
			out.write(bytes, 0, bytes.length);
			out.close();
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
