/*
 * Owns one DBHelper and one DAO per table, and offers insert, update, delete and lookup calls on
 * top of them. getInstance keeps the first instance in a public static field, so the Context
 * passed on later calls is ignored. The constructor runs InitSqliteData, which builds the helper
 * and then both DAOs on it, so the other methods can use the DAO fields straight away. Some
 * lookups filter in SQL by Key or ConIdName, while the rest load the whole table with find() and
 * compare in Java.
 */
package com.evvalio.unlock.sqlite;

import android.content.Context;
import android.util.Log;

import java.util.List;

/**
 * 数据库操作类 
 * 
 */
public class SqliteDataManaUtils {
	private static final String TAG = SqliteDataManaUtils.class.getName();
	/**
	 * When true, the lookup methods log every row they scan at error level; OpenDebug sets it.
	 */
	private boolean __DEBUG__ = false;
	private Context mContext = null;
	private DBHelper mMyDBHelper = null;
	private BasicInformationDaoImpl  mBasicInformationDaoImpl = null;
	private AttributeStructureDaoImpl mAttributeStructureDaoImpl = null;
	public  static SqliteDataManaUtils mSqliteDataManaUtils = null; 
	/**
	 * A ConIdName may start with this marker, and the ForDown lookups keep only the text after it,
	 * so "↓abc" becomes "abc". A name with a second marker keeps only the text between the two
	 * markers. A name that is the marker alone makes split return an empty array, so indexing [1]
	 * throws.
	 */
	public static final String PREFIX = "↓";
	
	/**
	 * Table selectors for GetObjByID, Insert, Update and DeleteByID. Any other value matches no
	 * case, so those methods do nothing or return null.
	 */
	public final static int TABLE_TYPE_BASIC_INFO = 0;
	public final static int TABLE_TYPE_ATTR_INFO = 1;
	
	public SqliteDataManaUtils(Context c){
		this.mContext = c;
		InitSqliteData();
	}
	
	 public void OpenDebug(boolean open){
		 this.__DEBUG__ = open;
	 }
	/**
	 * Creates the shared instance on the first call and returns it on every later call.
	 * @param c
	 * @return the shared SqliteDataManaUtils object
	 */
	public static SqliteDataManaUtils getInstance(Context c){
		if(mSqliteDataManaUtils == null){
			mSqliteDataManaUtils = new SqliteDataManaUtils(c);
		}
		return mSqliteDataManaUtils;
	}

	/**
	 * Both DAOs share the one helper, so both tables live in the same database file; calling this
	 * again replaces the helper and both DAOs with new ones.
	 */
	public void InitSqliteData(){
		mMyDBHelper = new DBHelper(mContext);
		mBasicInformationDaoImpl = new BasicInformationDaoImpl(mMyDBHelper,BasicInformationObj.class);
		mAttributeStructureDaoImpl = new AttributeStructureDaoImpl(mMyDBHelper,AttributeStructureObj.class);
	}
	

	public synchronized BasicInformationDaoImpl getBasicInformationDaoImpl(){
		return this.mBasicInformationDaoImpl;
	}
	public synchronized AttributeStructureDaoImpl getAttributeStructureDaoImpl(){
		return this.mAttributeStructureDaoImpl;
	}
	/******************************************************* WRITE CODE ********************************************************/
	public void BasicTableUpdate(BasicInformationObj basicobj,int id){
		if((mBasicInformationDaoImpl != null)){
			mBasicInformationDaoImpl.update(basicobj, id);
		}else{
			Log.e(TAG, "BasicTableUpdate() mBasicInformationDaoImpl is : null");
		}

	}
	
	public void AttrTableUpdate(AttributeStructureObj attr,int id){
		if((mAttributeStructureDaoImpl != null)){
			mAttributeStructureDaoImpl.update(attr, id);
		}else{
			Log.e(TAG, "AttrTableUpdate() mAttributeStructureDaoImpl is : null");
		}

	}
	
	public void BasicTableDeleteByID(int id){
		if(mBasicInformationDaoImpl != null){
			mBasicInformationDaoImpl.delete(id);
		}else{
			Log.e(TAG, "BasicTableDeleteByID() mBasicInformationDaoImpl is : null");
		}

	}
	
	public void  AttrTableDeleteByID(int id){
		if(mAttributeStructureDaoImpl != null){
			mAttributeStructureDaoImpl.delete(id);
		}else{
			Log.e(TAG, "AttrTableDeleteByID() is : null");
		}

	}
	
	public void BasicTableInsert(BasicInformationObj basicobj){
		if(mBasicInformationDaoImpl != null){
			mBasicInformationDaoImpl.insert(basicobj);
		}else{
			Log.e(TAG, "BasicTableInsert() mBasicInformationDaoImpl is : null");
		}

	}
	
	public void AttrTableInsert(AttributeStructureObj attrobj){
		if(mAttributeStructureDaoImpl != null){
			mAttributeStructureDaoImpl.insert(attrobj);
		}else{
			Log.e(TAG, "AttrTableInsert() mAttributeStructureDaoImpl is : null");
		}

	}
	/********************************************************** READ CODE ********************************************************/
	
	/**
	 * @param key
	 * @param defaultvalue
	 * @return value   
	 */
	public synchronized String AttrTableGetValueByKey(String key,String defaultvalue){
		// Returns defaultvalue when nothing matches: with no row keyed "x", the filtered list is
		// empty, the loop never runs and ret keeps defaultvalue.
		String ret = defaultvalue;
		// The query runs outside the try, so an exception from find reaches the caller. Only
		// failures during the scan, such as a null list, fall back to defaultvalue.
		List<AttributeStructureObj> listdownload = mAttributeStructureDaoImpl.find(new String[]{"id","Key", "Value"}," Key = ? ",new String[]{key},null,null,null,null);
		search:try{
			for(AttributeStructureObj attr:listdownload) {
				if(__DEBUG__){
					Log.e(TAG, "attr key is : " + attr.getKey());
					Log.e(TAG, "attr value is : " + attr.getValue());
				}
				if(attr.getKey().equals(key)){
					ret = attr.getValue();
					// The labelled break leaves the try at the first match, so duplicate keys
					// yield the Value of the first row the query returns.
					break search;
				}
			}
		}catch(Exception e){
			ret = defaultvalue;
		}
		return ret;
	}
	/**
	 * @param key
	 * @return boolean exist or not
	 */
	public boolean ExistKeyFromAttrTable(String key){
		boolean ret = false;
		// Loads every attribute row and scans it in Java instead of filtering in SQL. A row with a
		// null Key throws NullPointerException here, because nothing catches it.
		List<AttributeStructureObj> listdownload = mAttributeStructureDaoImpl.find();
		for(AttributeStructureObj attr:listdownload) {
			if(__DEBUG__){
				Log.e(TAG, "ConId is : " + key);
				Log.e(TAG, "ExistKeyFromDownloadTable() attr:" + attr);
			}
			if(attr.getKey().equals(key)){
				ret = true;
				break;
			}
		}
		return ret;
	}
	/**
	 * @param key
	 * @return AttributeStructureObj 
	 */
	public AttributeStructureObj getAttributeStructureObjByKey(String key){
		// Runs the same filtered query as AttrTableGetValueByKey but with no try around it, and
		// returns the first exactly matching row or null.
		List<AttributeStructureObj> listdownload = mAttributeStructureDaoImpl.find(new String[]{"id","Key", "Value"}," Key = ? ",new String[]{key},null,null,null,null);
		for(AttributeStructureObj attr:listdownload) {
			if(attr.getKey().equals(key)) {
				return attr;
			}
		}
		return null;
	}
	
	
	/**
	 * @param ConId
	 * @return BasicInformationObj All info about ConId
	 */
	public BasicInformationObj BasicTableGetObjByConID(String ConId){
		// The projection lists id and every column of BasicInformationObj, and each string must
		// equal a @Column name there.
		List<BasicInformationObj> listbasic = mBasicInformationDaoImpl.find(new String[]{"id","ConIdName", "ZhName","EnName","JpName",
				"Version","PresetFlag","PackageName",
				"UxType","DiyShareUrl","DiyProductName",
				"DiyCurrlockTaskid","DownloadState","DownloadPercent",
				"DownloadApkName","DownloadApkUrl","DownloadApkPath",
				"DownloadFileSize","ReserveInterfaceFir",  "ReserveInterfaceSec",
				"ReserveInterfaceThird","ReserveInterfaceFour","ReserveInterfaceFifth"}," ConIdName = ? ",new String[]{ConId},null,null,null,null);
		BasicInformationObj bas = null;
		// Takes the first row the query returns without re-checking ConIdName. With duplicate
		// names, the query's order decides which row comes back; an empty result gives null.
		for(BasicInformationObj bas2:listbasic) {
			if(__DEBUG__){
				Log.e(TAG, "ConId is : " + ConId);
				Log.e(TAG, "list2:" + bas2);
			}
			bas =  bas2;
			break;
		}
		return bas;
	}
	public BasicInformationObj BasicTableGetObjByConID2(String ConId){
		// Unfiltered variant that loads the whole table and compares in Java. Because equals is
		// called on ConId, a null argument throws, while rows with a null ConIdName simply never
		// match.
		List<BasicInformationObj> listbasic = mBasicInformationDaoImpl.find();
		BasicInformationObj bas = null;
		for(BasicInformationObj bas2:listbasic) {
			if(__DEBUG__){
				Log.e(TAG, "ConId is : " + ConId);
				Log.e(TAG, "list2:" + bas2);
			}
			if(ConId.equals(bas2.getConIdName())){
				bas =  bas2;
				break;
			}
		}
		return bas;
	}
	/**
	 * @param ConId
	 * @return boolean exist or not
	 */
	public boolean ExistKeyFromBasicTable(String ConId){
		boolean ret = false;
		// Here equals is called on the stored name, so any row whose ConIdName is null throws
		// NullPointerException.
		List<BasicInformationObj> listbasic = mBasicInformationDaoImpl.find();
		for(BasicInformationObj bas:listbasic) {
			if(__DEBUG__){
				Log.e(TAG, "ConId is : " + ConId);
				Log.e(TAG, "list2:" + bas);
			}
			if(bas.getConIdName().equals(ConId)){
				ret = true;
				break;
			}
		}
		return ret;
	}
	
	public int ExistKeyFromBasicTable2(String ConId) {
		// Returns the id of the first row whose ConIdName equals ConId exactly, or -1 when none
		// does or the table is empty.
		int ret = -1;
		List<BasicInformationObj> listbasic = mBasicInformationDaoImpl.find();
		for (BasicInformationObj bas : listbasic) {
			if (__DEBUG__) {
				Log.e(TAG, "ConId is : " + ConId);
				Log.e(TAG, "list2:" + bas);
			}
			if (ConId.equals(bas.getConIdName())) {
				ret = bas.getId();
				break;
			}
		}
		return ret;
	}
	
	/**
	 *  EG: if union is ↓90185383220,
	 *  then here should be : 90185383220
	 *  @param ConId
	 *  @return -1:if not exist
	 */
	public int ExistKeyFromBasicTableForDown(String ConId){
		int ret = -1;
		String name = "";
		List<BasicInformationObj> listbasic = mBasicInformationDaoImpl.find();
		for(BasicInformationObj bas:listbasic) {
			if(__DEBUG__){
				Log.e(TAG, "ConId is : " + ConId);
				Log.e(TAG, "list2:" + bas);
			}
			// Both sides are compared without the PREFIX marker: a stored "↓abc" and an argument
			// "abc" both reduce to "abc", so that row's id is returned.
			if(bas.getConIdName().startsWith(PREFIX)){
				name = bas.getConIdName().split(PREFIX)[1];
			}else{
				name = bas.getConIdName();
			}
			// ConId is overwritten on the first pass, so later rows are compared against the
			// already stripped value; with an empty table ConId is never examined.
			if(ConId.startsWith(PREFIX)){
				ConId = ConId.split(PREFIX)[1];
			}
			if(name.equals(ConId)){
				ret =  bas.getId();
				break;
			}
		}
		return ret;
	}
	
	/**
	 * Uses the same prefix-insensitive match as ExistKeyFromBasicTableForDown but returns the row
	 * object instead of its id, or null when nothing matches.
	 */
	public BasicInformationObj  ExistKeyFromBasicTableForDown2(String ConId){
		BasicInformationObj ret = null;
		String name = "";
		List<BasicInformationObj> listbasic = mBasicInformationDaoImpl.find();
		for(BasicInformationObj bas:listbasic) {
			if(__DEBUG__){
				Log.e(TAG, "ConId is : " + ConId);
				Log.e(TAG, "list2:" + bas);
			}
			if(bas.getConIdName().startsWith(PREFIX)){
				name = bas.getConIdName().split(PREFIX)[1];
			}else{
				name = bas.getConIdName();
			}
			if(ConId.startsWith(PREFIX)){
				ConId = ConId.split(PREFIX)[1];
			}
			if(name.equals(ConId)){
				ret =  bas;
				break;
			}
		}
		return ret;
	}
	/*****************************************************通用函数 *********************************************************/
	/**
	 * @param id (id)
	 * @param TYPEID (enum TYPEID := {BasicInformationObj,AttributeStructureObj})
	 * @return the found object, or null
	 */
	public Object GetObjByID(int id,int TYPEID){
		// Returns whatever the selected DAO's get(id) yields; an unknown TYPEID or a null DAO
		// falls through to null.
		switch( TYPEID ){
			case TABLE_TYPE_BASIC_INFO:
				if(mBasicInformationDaoImpl != null){
					BasicInformationObj basicobj = new BasicInformationObj();
					basicobj = mBasicInformationDaoImpl.get(id);
					return basicobj;
				}else{
					Log.e(TAG, "GetObjByID() mBasicInformationDaoImpl is : null");
				}
				break;
			case TABLE_TYPE_ATTR_INFO:
				if(mAttributeStructureDaoImpl != null){
					AttributeStructureObj attrobj = new AttributeStructureObj();
					attrobj = mAttributeStructureDaoImpl.get(id);
					return attrobj;
				}else{
					Log.e(TAG, "GetObjByID() mAttributeStructureDaoImpl is : null");
				}
				break;
		}
		return null;
	}
	
	/**
	 * The cast follows TYPEID, so passing an object of the other row class with a valid TYPEID
	 * throws ClassCastException before anything is inserted.
	 */
	public void Insert(Object obj,int TYPEID){
		switch( TYPEID ){
			case TABLE_TYPE_BASIC_INFO:
				if(mBasicInformationDaoImpl != null){
					mBasicInformationDaoImpl.insert((BasicInformationObj)obj);
				}else{
					Log.e(TAG, "Insert() mBasicInformationDaoImpl is : null");
				}
				break;
			case TABLE_TYPE_ATTR_INFO:
				if(mAttributeStructureDaoImpl != null){
					mAttributeStructureDaoImpl.insert((AttributeStructureObj)obj);
				}else{
					Log.e(TAG, "Insert() mAttributeStructureDaoImpl is : null");
				}
				break;
		
		}
	}
	
	/**
	 * Uses the DAO's one-argument update, unlike BasicTableUpdate and AttrTableUpdate, which pass
	 * an explicit id.
	 */
	public void Update(Object obj,int TYPEID){
		switch( TYPEID ){
			case TABLE_TYPE_BASIC_INFO:
				if(mBasicInformationDaoImpl != null){
					mBasicInformationDaoImpl.update((BasicInformationObj)obj);
				}else{
					Log.e(TAG, "Update() mBasicInformationDaoImpl is : null");
				}
				break;
			case TABLE_TYPE_ATTR_INFO:
				if(mAttributeStructureDaoImpl != null){
					mAttributeStructureDaoImpl.update((AttributeStructureObj)obj);
				}else{
					Log.e(TAG, "Update() mAttributeStructureDaoImpl is : null");
				}
				break;
		}
	}
	
	/**
	 * Has the same effect as BasicTableDeleteByID or AttrTableDeleteByID for the selected table;
	 * an unknown TYPEID deletes nothing.
	 */
	public void DeleteByID(int id,int TYPEID){
		switch( TYPEID ){
			case TABLE_TYPE_BASIC_INFO:
				if(mBasicInformationDaoImpl != null){
					mBasicInformationDaoImpl.delete(id);
				}else{
					Log.e(TAG, "DeleteByID() mBasicInformationDaoImpl is : null");
				}
				break;
			case TABLE_TYPE_ATTR_INFO:
				if(mAttributeStructureDaoImpl != null){
					mAttributeStructureDaoImpl.delete(id);
				}else{
					Log.e(TAG, "DeleteByID() mAttributeStructureDaoImpl is : null");
				}
				break;
		}
	}
}
