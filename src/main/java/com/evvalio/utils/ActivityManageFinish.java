/*
 * Keeps one shared list of open activities so they can be finished together. Screens register with
 * addActivity and unregister with removeActivity, and exit finishes every registered one and
 * empties the list. getInstance lazily creates a single static instance that owns the list.
 */
package com.evvalio.utils;

import android.app.Activity;
import android.content.Context;

import java.util.LinkedList;
import java.util.List;

public class ActivityManageFinish {
	private List<Activity> activityList = new LinkedList<Activity>();  
    private static ActivityManageFinish mActivityManageFinish; 
    
    public ActivityManageFinish(Context context){
    	
    }
    
    /**
     * Creates the instance on the first call only; later calls ignore the context and return the
     * same object.
     */
    public static ActivityManageFinish getInstance(Context context) {  
     if (null == mActivityManageFinish) {  
    	 mActivityManageFinish = new ActivityManageFinish(context);  
      }  
      return mActivityManageFinish;  
    }  
     
      public void addActivity(Activity activity) {  
          activityList.add(activity);  
      }  
      
      public void removeActivity(Activity activity) {  
          activityList.remove(activity);  
      }  
  
      public void clearActivityList(){
         if(activityList!= null){
        	 activityList.clear();
           	 activityList = null;
           	 activityList = new LinkedList<Activity>();
         }
      }
      
      /**
       * Finishes each registered activity, which need not include mActivity; mActivity itself is
       * finished only when nothing is registered.
       */
      public void exit(Activity mActivity) {  
    	 if(activityList != null && !activityList.isEmpty()){
    		 
    		 for (Activity activity : activityList) {  
           		        		  
    			 activity.finish();  
           		      
             }   
    		 
    		 if(activityList!= null){
               	 activityList.clear();
               	 activityList = null;
               	 activityList = new LinkedList<Activity>();
    		 }
      
    	 }else{
    		 mActivity.finish();  
    	 }
         
      }  

   
}
