/*
 * Wraps SqliteDataManaUtils as a key/value store of strings. Reads fall back to a caller-supplied
 * default. Writes insert a new row when the key is absent, or otherwise update the existing row by
 * its id. Every read and write is synchronized on the instance and skips storage entirely while
 * the wrapped helper is null. Booleans are stored in string form, which
 * getBoolValueByKeyFromSqlite reads back.
 */
package com.evvalio.unlock.mysqlite;

import android.content.Context;
import android.util.Log;

import com.evvalio.constants.Config;
import com.evvalio.unlock.sqlite.AttributeStructureObj;
import com.evvalio.unlock.sqlite.SqliteDataManaUtils;

public class DataBaseInfoManager{
	/**
	 * Set by the first getInstance call; later calls ignore their Context argument and return this
	 * instance.
	 */
	private static DataBaseInfoManager dbim = null;
	private SqliteDataManaUtils mSqliteDataManaUtils=null;
	private Context mContext=null;
	private static final String TAG = "DataBaseInfoManager";
	
	
	public DataBaseInfoManager(Context context){
		mContext=context;
		mSqliteDataManaUtils = SqliteDataManaUtils.getInstance(mContext);
	}
	
	public static DataBaseInfoManager getInstance(Context context){
		if(dbim==null){
			dbim = new DataBaseInfoManager(context);
		}
		return dbim;
	}
	
	/**
	 * Re-fetches the helper when it is null. The get and update methods read the field directly
	 * and do not go through this.
	 */
	public SqliteDataManaUtils getSqliteDataManaUtils(){
		if(mSqliteDataManaUtils==null)
			mSqliteDataManaUtils = SqliteDataManaUtils.getInstance(mContext);
		return mSqliteDataManaUtils;
		
	}
	
	/**
	 * 根据关键词在Sqlite中获取对应Key的Value
	 */
	public String getValueKeyFromSqlite(String key) {
		// Defaults to the empty string, whereas the one-argument getValueByKeyFromSqlite defaults
		// to "false".
		return getValueByKeyFromSqlite(key, "");
	}
	
	
	
	public String getValueByKeyFromSqlite(String key) {
		return getValueByKeyFromSqlite(key, "false");
	}
	public synchronized String getValueByKeyFromSqlite(String key,String defVal) {
		String value =defVal;
		if (mSqliteDataManaUtils != null) {
			value = mSqliteDataManaUtils.AttrTableGetValueByKey(key, defVal);
		}
		return value;
	}
	
	public synchronized int getIntValueByKeyFromSqlite(String key,String defVal){
		String value=defVal;
		if (mSqliteDataManaUtils != null) {
			value = mSqliteDataManaUtils.AttrTableGetValueByKey(key, defVal);
		}
		// Parses the stored text or defVal, so a non-numeric value such as a stored "true" makes
		// parseInt throw NumberFormatException.
		return Integer.parseInt(value);
	}
	
	/**
	 * 根据关键词在Sqlite中获取对应Key的布尔值
	 */
	public synchronized boolean getBoolValueByKeyFromSqlite(String key,String defVal) {
		String value =defVal;
		boolean res=false;
		if (mSqliteDataManaUtils != null) {
			// A failing lookup is swallowed and leaves value at defVal, so defVal then decides the
			// result. When the helper is null, the result is false whatever defVal is.
			try{
			value = mSqliteDataManaUtils.AttrTableGetValueByKey(key, defVal);
			}catch(Exception e) {

			}
			// Only the exact strings "true" or "1" count as true; "TRUE" or "yes" read as false.
			res=(value.equals("true") || value.equals("1"))?true:false;
		}
		return res;
	}
	
	
	/**
	 * 更新已有存储键值
	 * @param key
	 * @param value
	 */
	public synchronized void updateValueByKeyToSqlite(String key,String value){
		if(mSqliteDataManaUtils!=null){
			// Fetches the whole row so an update can target it by id. A missing row becomes an
			// insert, so this acts as an upsert.
			AttributeStructureObj attrr=mSqliteDataManaUtils.getAttributeStructureObjByKey(key);
			if(Config.__DEBUG_3_2_0__)
				Log.e(TAG,"attrr is : "+attrr);
			if(attrr==null){
				AttributeStructureObj attr= new AttributeStructureObj();
				attr.setKey(key);
				attr.setValue(value);
				mSqliteDataManaUtils.AttrTableInsert(attr); 
			}else{
			attrr.setValue(value);
			mSqliteDataManaUtils.AttrTableUpdate(attrr, attrr.getId());
			}
		}
	}
	
	/**
	 * 直接删除存储键值
	 * @param key
	 */
	public synchronized void deleteValueByKeyToSqlite(String key){
		if(mSqliteDataManaUtils!=null){
			AttributeStructureObj attrr=mSqliteDataManaUtils.getAttributeStructureObjByKey(key);
			if(Config.__DEBUG_3_2_0__)
				Log.e(TAG,"attrr is : "+attrr);
			// Absent keys are left alone; deletion goes by the row id found for the key.
			if(attrr!=null){

				mSqliteDataManaUtils.DeleteByID(attrr.getId(), 1);
				Log.e(TAG, "当前任务ID记录删除成功 ： " + attrr.getId());
			}
		}
	}
	
	/**
	 * Performs the same upsert as the String overload, storing value as "true" or "false".
	 */
	public synchronized void updateValueByKeyToSqlite(String key,boolean value){
		if(mSqliteDataManaUtils!=null){
			AttributeStructureObj attrr=mSqliteDataManaUtils.getAttributeStructureObjByKey(key);
			if(Config.__DEBUG_3_2_0__)
				Log.e(TAG,"attrr is : "+attrr);
			if(attrr==null){
				AttributeStructureObj attr= new AttributeStructureObj();
				attr.setKey(key);
				attr.setValue(""+value);
				mSqliteDataManaUtils.AttrTableInsert(attr); 
			}else{
			attrr.setValue(""+value);
			mSqliteDataManaUtils.AttrTableUpdate(attrr, attrr.getId());
			}
		}
	}
}
