package com.evvalio.unlock.broadcast;

import android.content.Context;
import android.database.Cursor;
import android.util.Log;

import com.evvalio.constants.Config;
import com.evvalio.unlock.Constant;
import com.evvalio.unlock.mysqlite.DataBaseInfoManager;
import com.evvalio.utils.PhoneUtils;
import com.evvalio.utils.Utils;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * 广播Sqlite业务处理类(解析出broadcast内容)
 * 
 * */

public class BroadcastSqlite {
	private static final String TAG = "BroadcastSqlite";	
	/**
	 * Static, so one value is shared by all instances; it stays -1 until
	 * IsBcDataInfoWhetherExistsInSqlite finds a match, then holds that row's id.
	 */
	private static int RowId=-1;
	private Context mContext;
	private Utils utils ;

	public BroadcastSqlite(Context c) {
		this.mContext=c;
		utils = new Utils(mContext);
	}

	/**
	 * Insert-or-update by con_id: for each message, in the order from
	 * getMapDataListToSortStringArray, the whole cursor is scanned, and a match updates that row
	 * while no match inserts a new one.
	 */
	public void insertBcDataInfoToLocalTotalSqlite(final DBAdapterForBc db,String tableName,Map<String ,BroadcastMessage> mapList) {
		Cursor cs = null;		
		String row = null;
		try{
			cs = db.getAllMyBroadcastInfoCursor(tableName);						
			boolean findFlag = false;
			String keys[] = getMapDataListToSortStringArray(mapList);
			// Any exception from the cursor or the key sort ends the whole method silently in the
			// outer catch, and the finally block still closes the cursor.
			cs.moveToFirst();			
			for(int i=0; i<keys.length; i++){
				BroadcastMessage bm = new BroadcastMessage();
				bm = mapList.get(keys[i]);
				if(bm != null){
					// A null con_id makes the equals call below throw, and the outer catch then
					// ends the loop for all remaining keys.
					String conid = bm.getConId();
					if(cs.moveToFirst()){
						do{
							String conidSqlite = cs.getString(cs.getColumnIndex("con_id"));							 
							// Read on every row before the comparison, so when the loop breaks on
							// a match, row holds the id of the matching row.
							row = cs.getString(cs.getColumnIndex("id"));
							if(conid.equals(conidSqlite)){
								findFlag = true;
								break;
							}
						}while (cs.moveToNext());
					}
					if(!findFlag){
						try{
							db.insertDataBroadcast(bm,tableName);
						}catch(Exception e){
							PhoneUtils.Debug(TAG,102,"insertBcDataInfoToLocalTotalSqlite() --> insertDataBroadcast error");
						}
					}else{
						try{
							db.updateDataBroadcast(bm,Integer.parseInt(row),tableName);
							// Reset so the next message starts its scan as not found.
							findFlag = false;
						}catch(Exception e){
							PhoneUtils.Debug(TAG,102,"insertBcDataInfoToLocalTotalSqlite() --> updateDataBroadcast() error");
						}						
					}
				}
			}	
			cs.close();
		}catch(Exception e){
			//do nothing...
		}finally{
			if(cs != null){
				cs.close();
			}			
		}	
	}
	
	public List<String> getAllNeedToDlImagePath(DBAdapterForBc db){		
		List<String> dl_image_show_temp = new ArrayList<String>();
		String tableNameTodo = "tpad_broadcast_info_todo_list";		
		Cursor cs = db.getAllMyBroadcastInfoCursor(tableNameTodo);
		try{				
			if (cs.moveToLast()) {
				do{					
					if(dl_image_show_temp.size() > 2){
						break;
					}else{
						String imgNameFir=cs.getString(cs.getColumnIndex("show_img_name_wvga_fir"));					
						// Only the first WVGA image is checked. Its name decides whether the file
						// exists under the local bc folder, while its path column is what gets
						// returned.
						if(imgNameFir != null && !IsCurrImgDownload(imgNameFir)){
							if(!dl_image_show_temp.contains(cs.getString(cs.getColumnIndex("show_img_path_wvga_fir")))){
								dl_image_show_temp.add(cs.getString(cs.getColumnIndex("show_img_path_wvga_fir")));							
							}
						}					
					}
				} while (cs.moveToPrevious());				
			}
			cs.close();
		}catch(Exception e){					
			//do nothing...
		}finally{
			if(cs != null){
				cs.close();
			}			
		}		
		return dl_image_show_temp;
	}
	
	/**
	 * Insert-only variant: a message whose con_id already has a row is skipped. Each new row also
	 * starts a download of its first WVGA image, keyed by that image's path and name.
	 */
	public void insertBcDataInfoToLocalToDoSqlite(final DBAdapterForBc db,String tableName,Map<String ,BroadcastMessage> mapList) {
		Cursor cs = null;
		
		try{										
			// One cursor is opened before the loop and reused by every existence check below.
			cs = db.getAllMyBroadcastInfoCursor(tableName);		
			String keys[] = getMapDataListToSortStringArray(mapList);			
			for(int i=0; i<keys.length; i++){
				BroadcastMessage bm = new BroadcastMessage();
				bm = mapList.get(keys[i]);				
				if(bm != null){					
					if(!IsBcDataInfoWhetherExistsInSqlite(bm,tableName,cs)){
						try{
							db.insertDataBroadcast(bm,tableName);
							BroadcastDownload download = new BroadcastDownload(mContext);
							download.download(bm.getBroadcastImagePathWvgaFir(), bm.getBroadcastImageNameWvgaFir());							
						}catch(Exception e){
							Log.e(TAG, "insertBcDataInfoToLocalToDoSqlite() insertDataBroadcast error",e);
						}
					}					
				}
			}	
			cs.close();	
		}catch(Exception e){
			//do nothing...
		}finally{
			if(cs != null){
				cs.close();
			}			
		}											
	}

	/**
	 * Scans the cursor from the first row for a row whose con_id equals the message's. It returns
	 * false for a null con_id or an empty cursor. On a match it stores the row id in the static
	 * RowId as a side effect.
	 */
	public boolean IsBcDataInfoWhetherExistsInSqlite(BroadcastMessage bm,String tableName,Cursor cs){
		boolean result = false;
		
		String ConId = bm.getConId();		
		
		if(ConId == null){
			result = false;
		}else{
			if(cs.moveToFirst()){
				do{
					String ConId_List = cs.getString(cs.getColumnIndex("con_id"));					
					if(ConId.equals(ConId_List)){							
						String rowid=cs.getString(cs.getColumnIndex("id"));		
						setRowId(Integer.parseInt(rowid));						
						result = true;
						break;
					}
				}while (cs.moveToNext());
			}else{				
				result = false;
			}
		}		
		return result;
	}
	public int getRowId(){
		return RowId;
	}
	public void setRowId(int id){
		RowId = id;		
	}
	
	/**
	 * Keys are first sorted as strings, so "10" comes before "2", and that array is then passed
	 * through Utils.getOrderBySmall, whose result fixes the order every caller processes messages
	 * in.
	 */
	public String[] getMapDataListToSortStringArray(Map<String ,BroadcastMessage> myData){
		Set<String> setKeys = myData.keySet();
		String keys[] = new String[setKeys.size()];
		keys = setKeys.toArray(keys);
		Arrays.sort(keys);
		String[] newKeys = Utils.getOrderBySmall(keys);
		return newKeys;
	}

	public Map<String ,BroadcastMessage> getAllNeedToShowMapList(final DBAdapterForBc db){
		Map<String , BroadcastMessage> temp = new HashMap<String,BroadcastMessage>();
		int key = -1;
		String tableName = "tpad_broadcast_info_todo_list";			
		Cursor cs = db.getAllMyBroadcastInfoCursor(tableName);
		// Read once before the loop. When it is false the loop still walks every row but adds
		// nothing, so the result is an empty map.
		boolean receive_upline_notice = DataBaseInfoManager.getInstance(mContext).getBoolValueByKeyFromSqlite("upline_notice", "true");
		try{			
			if (cs.moveToLast()) {
				do{
					if(key > 20 || temp.size() >= 3){
						break;
					}else{
						if(!receive_upline_notice){
							if (Config.__DEBUG_2_9_5__) {
								Log.e(TAG, "receive_upline_notice is : " + receive_upline_notice);
							}
						}else{
							String showFlag = cs.getString(cs.getColumnIndex("broadcast_reserveinterface_fir"));
							if((showFlag != null) && (showFlag.equals("1"))){
								if (Config.__DEBUG_2_9_5__) {
									Log.e(TAG, "this bc data is already show!!");
								}	
							}else{
								// key starts at -1 and grows only on a put, so it always equals
								// temp.size() - 1 after the put. The size check above therefore
								// ends the walk after the third entry.
								key++;							
								temp.put(String.valueOf(key),RequestSuitShowObj(cs));
							}	
						}						
					}										
				} while (cs.moveToPrevious());				
			}else{
				if (Config.__DEBUG_2_9_5__) {
					Log.e(TAG, "enter getAllNeedToShowMapList() todolist is no data!");
				}
			}		
			cs.close();
		}catch(Exception e){			
			//do nothing...
		}finally{
			if(cs != null){
				cs.close();
			}			
		}			
		return temp;
	}	
		
	/**
	 * Rebuilds a message from the cursor's current row. The six show-time and show-count fields
	 * are set to empty strings instead of being read from columns.
	 */
	public BroadcastMessage  RequestSuitShowObj(Cursor cs){	
		BroadcastMessage bm = new BroadcastMessage();
		bm.setConId(cs.getString(cs.getColumnIndex("con_id")));
		bm.setBroadcastName(cs.getString(cs.getColumnIndex("broadcast_name")));		
		bm.setBroadcastType(cs.getString(cs.getColumnIndex("broadcast_type")));
		bm.setShowTimeStart("");
		bm.setShowTimeEnd("");
		bm.setShowTimesInDay("");
		bm.setShowTotalTimes("");
		bm.setShowTotalTimesInDay("");
		bm.setShowTimesAlready("");		
		bm.setBroadcastContent(cs.getString(cs.getColumnIndex("broadcast_content")));
		bm.setBroadcastLinkAdr(cs.getString(cs.getColumnIndex("broadcast_link_adr")));				
		bm.setBroadcastImagePathWvgaFir(cs.getString(cs.getColumnIndex("show_img_path_wvga_fir")));
		bm.setBroadcastImagePathHvgaFir(cs.getString(cs.getColumnIndex("show_img_path_hvga_fir")));
		bm.setBroadcastImagePathWvgaSec(cs.getString(cs.getColumnIndex("show_img_path_wvga_sec")));
		bm.setBroadcastImagePathHvgaSec(cs.getString(cs.getColumnIndex("show_img_path_hvga_sec")));
		bm.setBroadcastImagePathWvgaThird(cs.getString(cs.getColumnIndex("show_img_path_wvga_third")));
		bm.setBroadcastImagePathHvgaThird(cs.getString(cs.getColumnIndex("show_img_path_hvga_third")));
		bm.setBroadcastImagePathWvgaFour(cs.getString(cs.getColumnIndex("show_img_path_wvga_four")));
		bm.setBroadcastImagePathHvgaFour(cs.getString(cs.getColumnIndex("show_img_path_hvga_four")));
		bm.setBroadcastImagePathWvgaFifth(cs.getString(cs.getColumnIndex("show_img_path_wvga_fifth")));
		bm.setBroadcastImagePathHvgaFifth(cs.getString(cs.getColumnIndex("show_img_path_hvga_fifth")));		
		bm.setBroadcastImageNameWvgaFir(cs.getString(cs.getColumnIndex("show_img_name_wvga_fir")));
		bm.setBroadcastImageNameHvgaFir(cs.getString(cs.getColumnIndex("show_img_name_hvga_fir")));
		bm.setBroadcastImageNameWvgaSec(cs.getString(cs.getColumnIndex("show_img_name_wvga_sec")));
		bm.setBroadcastImageNameHvgaSec(cs.getString(cs.getColumnIndex("show_img_name_hvga_sec")));
		bm.setBroadcastImageNameWvgaThird(cs.getString(cs.getColumnIndex("show_img_name_wvga_third")));
		bm.setBroadcastImageNameHvgaThird(cs.getString(cs.getColumnIndex("show_img_name_hvga_third")));		
		bm.setBroadcastImageNameWvgaFour(cs.getString(cs.getColumnIndex("show_img_name_wvga_four")));
		bm.setBroadcastImageNameHvgaFour(cs.getString(cs.getColumnIndex("show_img_name_hvga_four")));
		bm.setBroadcastImageNameWvgaFifth(cs.getString(cs.getColumnIndex("show_img_name_wvga_fifth")));
		bm.setBroadcastImageNameHvgaFifth(cs.getString(cs.getColumnIndex("show_img_name_hvga_fifth")));
		bm.setBroadcastImageDlFlagWvgaFir(cs.getString(cs.getColumnIndex("show_img_dl_flag_wvga_fir")));
		bm.setBroadcastImageDlFlagHvgaFir(cs.getString(cs.getColumnIndex("show_img_dl_flag_hvga_fir")));
		bm.setBroadcastImageDlFlagWvgaSec(cs.getString(cs.getColumnIndex("show_img_dl_flag_wvga_sec")));
		bm.setBroadcastImageDlFlagHvgaSec(cs.getString(cs.getColumnIndex("show_img_dl_flag_hvga_sec")));
		bm.setBroadcastImageDlFlagWvgaThird(cs.getString(cs.getColumnIndex("show_img_dl_flag_wvga_third")));
		bm.setBroadcastImageDlFlagHvgaThird(cs.getString(cs.getColumnIndex("show_img_dl_flag_hvga_third")));
		bm.setBroadcastImageDlFlagWvgaFour(cs.getString(cs.getColumnIndex("show_img_dl_flag_wvga_four")));
		bm.setBroadcastImageDlFlagHvgaFour(cs.getString(cs.getColumnIndex("show_img_dl_flag_hvga_four")));
		bm.setBroadcastImageDlFlagWvgaFifth(cs.getString(cs.getColumnIndex("show_img_dl_flag_wvga_fifth")));
		bm.setBroadcastImageDlFlagHvgaFifth(cs.getString(cs.getColumnIndex("show_img_dl_flag_hvga_fifth")));			
		bm.setBroadcastKnowFlag(cs.getString(cs.getColumnIndex("know_flag")));
		bm.setBroadcastGoseeFlag(cs.getString(cs.getColumnIndex("gosee_flag")));		
		bm.setbroadcastUpdateTime(cs.getString(cs.getColumnIndex("broadcast_update_date")));
		bm.setNextToShowTime(cs.getString(cs.getColumnIndex("broadcast_next_show_time")));			
		bm.setReserveInterfaceFir(cs.getString(cs.getColumnIndex("broadcast_reserveinterface_fir")));
		bm.setReserveInterfaceSec(cs.getString(cs.getColumnIndex("broadcast_reserveinterface_sec")));
		bm.setReserveInterfaceThird(cs.getString(cs.getColumnIndex("broadcast_reserveinterface_third")));
		bm.setReserveInterfaceFour(cs.getString(cs.getColumnIndex("broadcast_reserveinterface_four")));			
		return bm;		
	}
	
	/**
	 * True when the named file exists at FILE_UXLOCK_CONFIG + "bc" + separator + name, the same
	 * folder that getImageShowList looks in.
	 */
	public boolean IsCurrImgDownload(String imgName){
		boolean result = false;
		String imgPath = Constant.FILE_UXLOCK_CONFIG	+ "bc" + File.separator + imgName;	
		File file = new File(imgPath);
		if(file.exists()){
			result = true;
		}		
		return result;		
	}
	
	/**
	 * Only the first non-null image name among fir through fifth is looked at. The result
	 * therefore holds at most one path, and it is empty when that one file is absent, even if a
	 * later-named image exists.
	 */
	public List<String> getImageShowList(BroadcastMessage bm){
		List<String> imgtemp = new ArrayList<String>();
		String localImagePath;
			if(bm.getBroadcastImageNameWvgaFir() != null){
				localImagePath = Constant.FILE_UXLOCK_CONFIG	+ "bc/" + bm.getBroadcastImageNameWvgaFir();			
				if(!imgtemp.contains(localImagePath)){
					File file = new File(localImagePath);
					if(file.exists()){
						imgtemp.add(localImagePath);		
					}					
				}
			}else if(bm.getBroadcastImageNameWvgaSec() != null){
				localImagePath = Constant.FILE_UXLOCK_CONFIG	+ "bc/" + bm.getBroadcastImageNameWvgaSec();			
				if(!imgtemp.contains(localImagePath)){
					File file = new File(localImagePath);
					if(file.exists()){
						imgtemp.add(localImagePath);		
					}
				}			
			}else if(bm.getBroadcastImageNameWvgaThird() != null){
				localImagePath = Constant.FILE_UXLOCK_CONFIG	+ "bc/" + bm.getBroadcastImageNameWvgaThird();			
				if(!imgtemp.contains(localImagePath)){
					File file = new File(localImagePath);
					if(file.exists()){
						imgtemp.add(localImagePath);		
					}
				}			
			}else if(bm.getBroadcastImageNameWvgaFour() != null){
				localImagePath = Constant.FILE_UXLOCK_CONFIG	+ "bc/" + bm.getBroadcastImageNameWvgaFour();			
				if(!imgtemp.contains(localImagePath)){
					File file = new File(localImagePath);
					if(file.exists()){
						imgtemp.add(localImagePath);		
					}
				}			
			}else if(bm.getBroadcastImageNameWvgaFifth() != null){
				localImagePath = Constant.FILE_UXLOCK_CONFIG	+ "bc/" + bm.getBroadcastImageNameWvgaFifth();			
				if(!imgtemp.contains(localImagePath)){
					File file = new File(localImagePath);
					if(file.exists()){
						imgtemp.add(localImagePath);		
					}
				}			
			}								
		return imgtemp;
	}
	
	public void updateSqliteBcData(final DBAdapterForBc mDBAdapterForBc,Map<String,BroadcastMessage> showData){
		String tableName = "tpad_broadcast_info_todo_list";	
		Cursor cs = mDBAdapterForBc.getAllMyBroadcastInfoCursor(tableName);
		String keys[] = getMapDataListToSortStringArray(showData);		
		try{
			for(int i=0; i<keys.length; i++){
				BroadcastMessage bm = new BroadcastMessage();
				bm = showData.get(keys[i]);
				if(bm != null){
					String id = bm.getConId();
					if(cs.moveToLast()){
						do{
							String sqliteId = cs.getString(cs.getColumnIndex("con_id"));							
							if(id.equals(sqliteId)){
								String rowId = cs.getString(cs.getColumnIndex("id"));
								// This is the flag that getAllNeedToShowMapList checks to skip a
								// row. It is also set on the caller's message object itself.
								bm.setReserveInterfaceFir("1");
								if(rowId != null){
									mDBAdapterForBc.updateDataBroadcast(bm,Integer.parseInt(rowId), tableName);									
								}
								break;
							}								
						}while (cs.moveToPrevious());
					}
				}
			}
			cs.close();
		}catch(Exception e){
			//do nothing...
		}finally{
			if(cs != null){
				cs.close();
			}
		}		
	}

	/**
	 * A null array gives an empty list, and otherwise the elements are copied in their order.
	 */
	public List<String> arrayToList(String[] str) {
		List<String> lists = new ArrayList<String>();
		if(str != null){
			for(String s: str){
				lists.add(s);
			}
		}
		return lists;
	}
}
