package com.evvalio.unlock.broadcast;

import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.evvalio.constants.Config;
import com.evvalio.unlock.ConnectNetMessage;
import com.evvalio.unlock.Constant;
import com.evvalio.unlock.Notice;
import com.evvalio.unlock.mysqlite.DataBaseInfoManager;
import com.evvalio.unlock.upgrade.RecordLog;
import com.evvalio.utils.PhoneUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class BroadcastHandle {
	private Context mContext;
	private BroadcastRequest mBroadcastRequest;
	/**
	 * Static lists shared by every instance. getCurrPhoneModelImageList appends one link and one
	 * content entry per image path it returns, so these lists line up with that path list only
	 * when they were empty before the call. updateSqliteBcData sets all three back to null.
	 */
	private static List<String> allLinkId = null;
	private static List<String> allLinkContentMess = null;
    private static List<String> allLinkContentName = null;
    /**
     * Null until updateDataWhenDateChanged first runs, and again after setAllBcDataShow, so
     * getAllBcDataShow can hand back null.
     */
    private static Map< String, BroadcastMessage > allShowBcData = null;                       //the real used bc data map
	private BroadcastMessages mBroadcastMessages;
	private  ConnectNetMessage mConnectNetMessage;
	private  RecordLog mRecordLog;
	private PhoneUtils pu;
	/**
	 * Reset to false on every reload in updateDataWhenDateChanged; it is public and static, so
	 * other code can read and set it directly.
	 */
	public static boolean isAllreadyRecord = false;
	private static final String TAG="BroadcastHandle";
	private DBAdapterForBc mDBAdapterForBc;
    private BroadcastSqlite mBroadcastSqlite;
    private BroadcastDownload mBroadcastDownload;
    /**
     * Static draw history for getRandom, shared by every instance, so draws made from different
     * instances use up the same pool.
     */
    private static List<Integer> randomList;
	/**
	 * Order matters: createNewTableForBroadcast must run here, because every open and close below
	 * goes through mDBAdapterForBc. mConnectNetMessage ends up holding the value read from
	 * RecordLog, which hanldeBroadcastEvent compares with the server version.
	 */
	public  BroadcastHandle(Context c){
		mContext = c;
	    mBroadcastRequest = new BroadcastRequest(c);
        mBroadcastSqlite = new BroadcastSqlite(c);
	    pu = new PhoneUtils(c);
	    createNewTableForBroadcast();
	    mConnectNetMessage = new ConnectNetMessage();
        mRecordLog = new RecordLog(mContext);
        mConnectNetMessage = mRecordLog.getAllMessageConnectNet();
        mBroadcastDownload = new BroadcastDownload(c);
	}
	
	public Map< String, BroadcastMessage > getAllBcDataShow(){
	    return allShowBcData;
	}
	
	/**
	 * Sets the shared map to null; the next updateDataWhenDateChanged builds a new one.
	 */
	public void setAllBcDataShow(){
        allShowBcData = null;
    }
	
	/**
	 * Replaces mDBAdapterForBc with a new adapter for the tpad_broadcast_info table.
	 */
	public void createNewTableForBroadcast(){
		 mDBAdapterForBc = new DBAdapterForBc(mContext, "tpad_broadcast_info", 4);
	}
	
	/**
	 * The random draw happens only when the date has changed and the hour test passes. A match
	 * against checkNum, together with a differing server version, fetches new records, queues them
	 * and starts image downloads. IsUpdateFlag is never set to true, so on any pass of the hour
	 * test that does not return early, updateData reloads the map and IsUpdate is stored as true.
	 */
	public void hanldeBroadcastEvent(int totalNum, int checkNum){
	    boolean IsUpdateFlag = false;
		if(mBroadcastRequest.IsCurrDateChanged()){   //whether this new day
	        if(mBroadcastRequest.isCurrHourEqualFour()){
	        	if(Config.__DEBUG_2_9_7__)
	        	{
	        		Log.e(TAG, "totalNum is : " +totalNum);
	        		Log.e(TAG, "checkNum is : " +checkNum);
	        	}
	            // Example: totalNum 5 and checkNum 2. getRandom returns each of 0 to 4 once before
	            // repeating, so starting from an empty history exactly one of five calls matches.
	            // A checkNum outside 0 to 4 never matches.
	            if(this.checkCurrRandom(totalNum, checkNum)){
	            	if(!mBroadcastRequest.CheckLocalBcDataVersionWhetherEqualServerVersion(mConnectNetMessage)){
	            		mBroadcastMessages = new BroadcastMessages();
		                mBroadcastMessages.setBroadcastMessage(new HashMap<String, BroadcastMessage>());
		                // The empty object built just above is replaced by the server result,
		                // which may be null.
		                mBroadcastMessages = mBroadcastRequest.RequestNewBroadcastDataInfoFromServer();   //get custom data from server
		                mDBAdapterForBc.open();
		                if(mBroadcastMessages != null && !mBroadcastMessages.getBroadcastMessage().isEmpty()){
		                	commitBcDataInfoToLocalSqliteToDoList(mDBAdapterForBc, mBroadcastMessages);
		                	downloadNewBroadcastImage();   //start download broadcast image 
		                }
		                // A null server result returns here, so the stored date, the IsUpdate flag
		                // and the reload are all skipped for this call.
		                if(mBroadcastMessages == null){
		                    return;
		                }
		                mDBAdapterForBc.close();
	            	}
	            	// Records the current phone date under fir_install_client_time once the random
	            	// branch has run.
	            	DataBaseInfoManager.getInstance(mContext).updateValueByKeyToSqlite("fir_install_client_time", pu.getPhoneCurrentDate());
	                if (!IsUpdateFlag) {
	                    updateData();
	    				DataBaseInfoManager.getInstance(mContext).updateValueByKeyToSqlite("IsUpdate", true);
	                }
	            }else{
	            	if(!IsUpdateFlag)
					{
						updateData();
						DataBaseInfoManager.getInstance(mContext).updateValueByKeyToSqlite("IsUpdate",true);
					}
	            }
	        }else{
	        	if(Config.__DEBUG_2_9_7__)
	            {
	            	Log.e(TAG, "curr hour is not equal 4");
	            }
	        }
	    }else{
	    	// On a day already handled, a stored IsUpdate of true is set back to false.
	    	boolean IsUpdate = DataBaseInfoManager.getInstance(mContext).getBoolValueByKeyFromSqlite("IsUpdate", "false");
	    	if(Config.__DEBUG_2_9_9__)
	    	{
	    		Log.e(TAG, "IsUpdate IS : " + IsUpdate);
	    	}
	    	if(IsUpdate)
	    	{
	    		DataBaseInfoManager.getInstance(mContext).updateValueByKeyToSqlite("IsUpdate", false);
	    	}
	    	if(Config.__DEBUG_2_9_8__)
	    	Log.e(TAG, "the time is not changed!!!");
	    }
	}
	
	public void updateData(){
		updateDataWhenDateChanged();
	}
	
	/**
	 * Returns true only when the value drawn by getRandom equals checkNum.
	 */
	public boolean checkCurrRandom(int num /**Random total num.*/, int checkNum){
        int i = getRandom(num);
	    return i == checkNum;
	}
	
	// picks a value in [0, num) not yet returned since the list was last reset
	public int getRandom(int num){
		int k;
		if(randomList == null)
		{
			randomList = new ArrayList<Integer>();
		}
        for(;;)
        {
        	// Once every value in [0, num) has been drawn, the history is cleared. Example: with
        	// num 3, after draws 0, 2 and 1 the size is 3, so the next call starts over. With num
        	// 0 the list is cleared each time and 0 is returned.
        	if(randomList.size() >= num)
        	{
        		randomList.clear();
        	}
        	// Math.random() is below 1 and the cast truncates, so k lies in 0 to num-1; a repeated
        	// value loops until an unused one turns up.
        	k = (int) (Math.random()*(num));
        	if(!randomList.contains(k))
        	{
        		randomList.add(k);
        		break;
        	}
        }
        return k;
    }
	
	/**
	 * Opens the adapter, rebuilds the shared allShowBcData map from the database, then closes it;
	 * getAllNeedToShowMapList needs the adapter open.
	 */
	public void updateDataWhenDateChanged(){
	    mDBAdapterForBc.open();
	    isAllreadyRecord = false;  
        if(allShowBcData == null){
            allShowBcData = new HashMap<String, BroadcastMessage>();
            allShowBcData = getAllNeedToShowMapList();
        }else{
            allShowBcData = getAllNeedToShowMapList();
        }
        mDBAdapterForBc.close();
	}
	
	/**
	 * Returns an empty map when no adapter exists; otherwise the map comes from BroadcastSqlite,
	 * so the caller must have opened mDBAdapterForBc.
	 */
	public  Map<String, BroadcastMessage> getAllNeedToShowMapList(){
	    Map<String, BroadcastMessage> temp = new HashMap<String,BroadcastMessage>();
	    if(mDBAdapterForBc != null){
	        temp = mBroadcastSqlite.getAllNeedToShowMapList(mDBAdapterForBc);
	        if(Config.__DEBUG_3_0_0__)
	        {
	        	Log.e(TAG, "temp is : " + temp);
	        }
	    }
	    return temp;
	}
	
	/**
	 * After showData is written back, the three static lists are nulled so the next
	 * getCurrPhoneModelImageList starts them fresh.
	 */
	public void updateSqliteBcData(Map< String, BroadcastMessage> showData){
	    mDBAdapterForBc.open();
	    mBroadcastSqlite.updateSqliteBcData(mDBAdapterForBc, showData);
	    mDBAdapterForBc.close();
	    
        allLinkId = null;
        allLinkContentMess = null;
        allLinkContentName = null;
	}
	
	/**
	 * Inserts into the tpad_broadcast_info_todo_list table through the db passed in, which the
	 * caller must already have opened.
	 */
	public void commitBcDataInfoToLocalSqliteToDoList(DBAdapterForBc db, BroadcastMessages mBroadcastMessages){
	    String tableName = "tpad_broadcast_info_todo_list";
	    mBroadcastSqlite.insertBcDataInfoToLocalToDoSqlite(db, tableName, mBroadcastMessages.getBroadcastMessage());
	}
	
	public void downloadNewBroadcastImage(){
	    List<String> dl_img_path = new ArrayList<String>();
	    Map<String, BroadcastMessage> data = new HashMap<String, BroadcastMessage>();
	    dl_img_path = mBroadcastSqlite.getAllNeedToDlImagePath(mDBAdapterForBc);
	    data = mDBAdapterForBc.getAllMyBroadcastInfo("tpad_broadcast_info_todo_list");
	    if(!dl_img_path.isEmpty()){
	        mBroadcastDownload.handleBroadcastImageDownload(dl_img_path, data, mDBAdapterForBc);
	    }
	}
	
	/**
	 * Walks showData in the key order from getMapDataListToSortStringArray and keeps only records
	 * whose first Wvga image name is set and whose file exists. Example: the name a.png gives
	 * Constant.FILE_UXLOCK_CONFIG + "bc/a.png". For each kept path, the record's link and content
	 * are appended to the static lists.
	 */
	public List<String> getCurrPhoneModelImageList(Map< String, BroadcastMessage> showData){
        BroadcastMessage bm;
        String imgName = null;
        String DirectoryPath = null; 
        List<String> temp = new ArrayList<String>();
        
        if(mBroadcastSqlite != null){
            String[] newKeys = mBroadcastSqlite.getMapDataListToSortStringArray(showData);  //sorted keys of the map data
            for(int index = 0; index < newKeys.length; index++){
                bm = new BroadcastMessage();
                // get returns null for a key with no mapping, and the next check skips such
                // entries.
                bm = showData.get(newKeys[index]);
                if (bm != null && bm.getBroadcastImageNameWvgaFir() != null){
                    imgName = bm.getBroadcastImageNameWvgaFir();
                    DirectoryPath = Constant.FILE_UXLOCK_CONFIG + "bc/" + imgName;
                    File file = new File(DirectoryPath);
                    if(file.exists()){
                        temp.add(DirectoryPath);
                        setAllLinkId(bm.getBroadcastLinkAdr());
                        setAllLinkContentMess(bm.getBroadcastContent());
                    }
                }
            }
        }
        return temp;
    }
	
	public List<String> getAllLinkId() {
		return allLinkId;
	}

	public List<String> getAllLinkContentMess() {
		return allLinkContentMess;
	}

	public List<String> getAllLinkContentName() {
		return allLinkContentName;
	}

	/**
	 * Creates the list on first use and appends to it; null values are stored too, since ArrayList
	 * accepts them.
	 */
	public void setAllLinkId(String linkAdr) {
		if(allLinkId == null)
		{
			allLinkId = new ArrayList<String>();
		}
		allLinkId.add(linkAdr);
	}
	
	public void setAllLinkContentMess(String mess) {
		if(allLinkContentMess == null)
		{
			allLinkContentMess = new ArrayList<String>();
		}
		allLinkContentMess.add(mess);
	}
	
	/**
	 * Same lazy append as the other setters; only updateSqliteBcData clears this list.
	 */
	public void setAllLinkContentName(String name) {
		if(allLinkContentName == null)
		{
			allLinkContentName = new ArrayList<String>();
		}
		allLinkContentName.add(name);
	}

	/**
	 * Starts the Notice activity with the URL as the updateUrl extra; FLAG_ACTIVITY_NEW_TASK lets
	 * startActivity work when mContext is not an Activity.
	 */
	public void Notice(String updateapk_Url) {
		Intent i = new Intent();
		i.setClass(mContext, Notice.class);
		i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		i.putExtra("updateUrl", updateapk_Url);
		mContext.startActivity(i);
	}
}
