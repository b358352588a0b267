/*
 * Builds the JSON request bodies sent by the app's HTTP calls. Most builders start from
 * pramsNromal, which holds the user's uid and token plus a firmware object describing the device,
 * and then add their own fields. pramsHandyRegister and pramsClientUpdate start empty and add only
 * firmware and their own fields. Device data is read fresh through RecordLog on each call. A
 * JSONException is printed and the map built so far is returned, and several builders log the
 * result when Config.__DEBUG_3_5_0__ is set.
 */
package com.evvalio.utils;

import android.util.Log;

import com.evvalio.constants.Config;
import com.evvalio.unlock.TTApplication;
import com.evvalio.unlock.obj.Firmware;
import com.evvalio.unlock.obj.Order_Data;
import com.evvalio.unlock.obj.User;
import com.evvalio.unlock.upgrade.RecordLog;

import java.io.UnsupportedEncodingException;

import org.json.JSONException;
import org.json.JSONObject;

public class AnyscParamsUtils {

	private static final String TAG = AnyscParamsUtils.class.getSimpleName();
	
	/**
	 * A new RecordLog is made on each call, so each request carries the currently recorded
	 * firmware values.
	 */
	public static Firmware getFirmware(){
		RecordLog mRecordLog = new RecordLog(TTApplication.getTTApplication());
		return mRecordLog.getFirmware();
	}
	
	/**
	 * Copies ten Firmware getters into a flat JSON object under fixed keys; the builders nest this
	 * object under "firmware".
	 */
	public static JSONObject conversionFirmwareType(Firmware mFirmware){
		JSONObject pramsMap = new JSONObject();
		 try {
			 pramsMap.put("clientVersion", mFirmware.getClientVersion());
			 pramsMap.put("imei", mFirmware.getImei());
			 pramsMap.put("imsi", mFirmware.getImsi());
			 pramsMap.put("fm", mFirmware.getFm());
			 pramsMap.put("os", mFirmware.getOs());
			 pramsMap.put("model", mFirmware.getModel());
			 pramsMap.put("operators", mFirmware.getOperators());
			 pramsMap.put("resolution", mFirmware.getResolution());
			 pramsMap.put("netEnv", mFirmware.getNetEnv());
			 pramsMap.put("pkg", mFirmware.getPkg());
         } catch (JSONException e) {
               e.printStackTrace();
         }		 
		 return pramsMap;
	} 
	
	/**
	 * Base map for most requests: uid and token come from UserUtil, and firmware comes from
	 * conversionFirmwareType.
	 */
	public static JSONObject pramsNromal() {
		String uid = UserUtil.getUid();
		String token = UserUtil.getToken();
		JSONObject pramsMap = new JSONObject();
		 try {
			 pramsMap.put("uid", uid);
	         pramsMap.put("token", token);
	         pramsMap.put("firmware",conversionFirmwareType(getFirmware()));
        } catch (JSONException e) {
            e.printStackTrace();
        }		 
		return pramsMap;
	}
	
	public static JSONObject pramsHandyRegister(){
		JSONObject pramsMap = new JSONObject();
		 try {
	            pramsMap.put("firmware", conversionFirmwareType(getFirmware()));
         } catch (JSONException e) {
               e.printStackTrace();
         }		 
		return pramsMap;
	}
	
	public static JSONObject pramsPerson(String personId) {
		JSONObject pramsMap = pramsNromal();
		 try {
	            pramsMap.put("person", personId);
      } catch (JSONException e) {
            e.printStackTrace();
      }		 
		return pramsMap;
	}

	public static JSONObject pramsDetail(String id) {
		JSONObject pramsMap = pramsNromal();
		 try {
	            pramsMap.put("id", id);
        } catch (JSONException e) {
            e.printStackTrace();
        }		 
		return pramsMap;
	}

	public static JSONObject pramsBuy(Order_Data data, String check) {
		JSONObject pramsMap = pramsNromal();
		try {
            // The order is serialised to a JSON string with JsonUtils and parsed back, so "data"
            // holds a nested object rather than a string.
            pramsMap.put("data",new JSONObject(JsonUtils.toJson(data)));
            pramsMap.put("check", check);
        } catch (JSONException e) {
            e.printStackTrace();
        } 
		return pramsMap;
	}  
	
	/**
	 * Starts from the user's own JSON fields instead of pramsNromal, so no token is added; if the
	 * serialised user cannot be parsed, prams stays null and null is returned.
	 */
	public static JSONObject pramsModifyAccount(User user) {
		JSONObject prams = null;
		try {
			prams = new JSONObject(JsonUtils.toJson(user));
			prams.put("uid", UserUtil.getUid());
			// Here firmware is stored as a JSON string, not as the nested object that
			// conversionFirmwareType builds.
			prams.put("firmware", JsonUtils.toJson(getFirmware()));
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return prams;
	}
	
	public static JSONObject pramsChangePassword(String oldPassword, String newPassword) {
		JSONObject prams = pramsNromal();
		try {
			// Both passwords are replaced by their MD5 digests before they are put.
			prams.put("pwd", Md5Utils.getMD5String(oldPassword));
			prams.put("newpwd", Md5Utils.getMD5String(newPassword));
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return prams;
	}
	
	public static JSONObject pramsConfirmPassword(String code, String phonenum, String password){
		JSONObject pramsMap = pramsNromal();
		try {
			pramsMap.put("code", code);
			pramsMap.put("mobile", phonenum);
			// Unlike pramsChangePassword, the password is put as given, without hashing.
			pramsMap.put("password", password);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return pramsMap;
	}

	public static JSONObject pramsCommitUserInfo(String gender, String birthyear, String birthmonth, String birthday, String invition){
		JSONObject pramsMap = pramsNromal();
		try {
			pramsMap.put("gender", gender);
			pramsMap.put("birthyear", birthyear);
			pramsMap.put("birthmonth", birthmonth);
			pramsMap.put("birthday", birthday);
			pramsMap.put("invition", invition);
		} catch (JSONException e) {
			e.printStackTrace();
		}

		if(Config.__DEBUG_3_5_0__){
			Log.e(TAG, "用戶個人信息完善 ： " + pramsMap.toString());
		}

		return pramsMap;
	}
	
	public static JSONObject pramsPutZoonWork(String shared, String descr){
		JSONObject pramsMap = pramsNromal();
		try {
			// Encodes with the platform default charset and decodes as UTF-8; where the default is
			// UTF-8, as on Android, the text comes back unchanged.
			descr = new String(descr.getBytes(), "UTF-8");
			pramsMap.put("shared", shared);
			pramsMap.put("descr", descr);
		} catch (JSONException e) {
			e.printStackTrace();
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
			// If UTF-8 is reported as unsupported, both fields are still put with the original
			// description, so the request keeps its fields.
			try {
				pramsMap.put("shared", shared);
				pramsMap.put("descr", descr);
			} catch (JSONException e1) {
				e1.printStackTrace();
			}
		}	
		return pramsMap;
	}
	
	public static JSONObject pramsLoginUserInfo(String mobile, String pwd){
		JSONObject pramsMap = pramsNromal();
		try {
			pramsMap.put("mobile", mobile);
			pramsMap.put("pwd", pwd);
			// This builder stores the Firmware object itself under "firmware", replacing the
			// converted object that pramsNromal put there.
			pramsMap.put("firmware", getFirmware());
		} catch (JSONException e) {
			e.printStackTrace();
		}
		if(Config.__DEBUG_3_5_0__){
			// the params carry the password, so only the mobile number is logged
			Log.e(TAG, "用戶登陸 ： " + mobile);
		}
		return pramsMap;
	}

	public static JSONObject pramsConfirmVerifyCode(String code, String phonenums){
		JSONObject pramsMap = pramsNromal();
		try {
			pramsMap.put("code", code);
			pramsMap.put("mobile", phonenums);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		
		if(Config.__DEBUG_3_5_0__){
			Log.e(TAG, "確認驗證碼： " + pramsMap.toString());
		}
		
		return pramsMap;
	}
	
	public static JSONObject pramsGetVerifyCode(String phonenums){
		JSONObject pramsMap = pramsNromal();
		try {
			pramsMap.put("mobile", phonenums);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		
		if(Config.__DEBUG_3_5_0__){
			Log.e(TAG, "获取手机验证码： " + pramsMap.toString());
		}
		
		return pramsMap;
	}
	
	public static JSONObject pramsCommitByBindThirdAccount(String nickname, String icon){
		JSONObject pramsMap = pramsNromal();
		try {
			// Same round trip as in pramsPutZoonWork; the fallback below keeps the unconverted
			// nickname.
			nickname = new String(nickname.getBytes(), "UTF-8");
			pramsMap.put("nickname", nickname);
			pramsMap.put("icon", icon);
		} catch (JSONException e) {
			e.printStackTrace();
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
			try {
				pramsMap.put("nickname", nickname);
				pramsMap.put("icon", icon);
			} catch (JSONException e1) {
				e1.printStackTrace();
			}
		}
		if(Config.__DEBUG_3_5_0__){
			Log.e(TAG, "用户绑定第三方账号时第三方用户信息的提交 ： " + pramsMap.toString());
		}
		return pramsMap;
	}

	public static JSONObject pramsClientUpdate(String loginName,
			String loginType) {
		
		// Starts from an empty map, so this request carries firmware, login name and type but no
		// uid or token.
		JSONObject pramsMap = new JSONObject();
		 try {
	            pramsMap.put("firmware", conversionFirmwareType(getFirmware()));
	            pramsMap.put("loginName", loginName);
	            // The type is lower-cased, for example "Phone" becomes "phone"; a null loginType
	            // throws NullPointerException, which the JSONException handler does not catch.
	            pramsMap.put("type", loginType.toLowerCase());
        } catch (JSONException e) {
              e.printStackTrace();
              Log.e(TAG, "e is : "+ e.getMessage());
        }		 
		 
		if(Config.__DEBUG_3_5_0__){
			Log.e(TAG, "客户端升级信息更新 ： " + pramsMap.toString());
		}
		return pramsMap;
	}

	/**
	 * This builder and pramsClientMakeMoneyMode2 differ only in key: "mode" here and "mode2"
	 * there, each an int added to the base map.
	 */
	public static JSONObject pramsClientMakeMoneyMode(int mode) {		
		JSONObject pramsMap = pramsNromal();
		 try {
	            pramsMap.put("mode", mode);
        } catch (JSONException e) {
              e.printStackTrace();
              Log.e(TAG, "e is : "+ e.getMessage());
        }		 
		 
		return pramsMap;
	}

	public static JSONObject pramsClientMakeMoneyMode2(int mode2) {
		
		JSONObject pramsMap = pramsNromal();
		 try {
	            pramsMap.put("mode2", mode2);
	            
     } catch (JSONException e) {
           e.printStackTrace();
           Log.e(TAG, "e is : "+ e.getMessage());
     }		 
		return pramsMap;
	}

	/**
	 * Adds the "tid" string to the base map; like the other builders, it returns the map even if
	 * the put fails.
	 */
	public static JSONObject pramsSerachTastData(String tid) {
		
		JSONObject pramsMap = pramsNromal();
		try{
			pramsMap.put("tid", tid);
		} catch (JSONException e) {
			e.printStackTrace();
			Log.e(TAG, "e is : "+ e.getMessage());
		}
		return pramsMap;
	}
}
