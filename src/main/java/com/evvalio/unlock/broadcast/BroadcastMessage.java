/*
 * Holds one broadcast record as plain text. Every field is a String that starts null, and each
 * field has one getter and one setter that pass the value through with no parsing or checks, so
 * callers must convert times and counts themselves. Image data sits in five numbered slots, each
 * with a Wvga and an Hvga variant of path, name and download flag. BroadcastHandle reads the first
 * Wvga image name, the link and the content of these records to build the list of images it shows.
 */
package com.evvalio.unlock.broadcast;

/**
 * No constructor is declared, so a new instance has every field null until its setters run;
 * instances are mutable and have no synchronization.
 */
public class BroadcastMessage {
     /**
      * Two separate identifiers, each set on its own by setId and setConId; nothing in this class
      * ties one to the other or checks that either is present.
      */
     private  String ID= null;                           
     private  String ConId= null;                        
     /**
      * Name and type are free text here; this class defines no set of allowed type values.
      */
     private  String BroadcastName= null;
     private  String BroadcastType= null;                
     /**
      * The start and end of the showing window are kept as raw strings, so no format is enforced
      * and nothing checks that the start comes before the end.
      */
     private  String ShowTimeStart= null;
     private  String ShowTimeEnd= null;
     /**
      * The four counters below are also strings: any arithmetic on them needs parsing first, and a
      * field never set reads back as null rather than zero.
      */
     private  String ShowTimesInDay= null;
     private  String ShowTotalTimes= null;   
     /**
      * Written by setShowTotalTimesInDay and read by getShowTotalTimesInDayAlready, which are the
      * only accessors for this field even though the names differ.
      */
     private  String ShowTotalTimesInDayAlready= null;
     private  String ShowTimesAlready= null;
     /**
      * Next show time, stored as given; nothing here computes it from the counters or the showing
      * window.
      */
     private  String NextToShowTime= null;
     /**
      * Starts with a lowercase letter, unlike the other fields; its accessors are
      * getbroadcastUpdateTime and setbroadcastUpdateTime.
      */
     private  String broadcastUpdateTime= null;              
     /**
      * BroadcastHandle appends this text to its static content list for each record whose first
      * Wvga image file exists.
      */
     private  String BroadcastContent= null;          
     /**
      * BroadcastHandle appends this to its static link list in step with the content above, one
      * entry per image path it returns.
      */
     private  String BroadcastLinkAdr= null;
     /**
      * Paths for five numbered image slots, Fir through Fifth, each with a Wvga and an Hvga field.
      * Every slot is independent, so a later slot can be set while an earlier one is null.
      */
     private  String BroadcastImagePathWvgaFir= null;    
     private  String BroadcastImagePathHvgaFir= null;
     private  String BroadcastImagePathWvgaSec= null;
     private  String BroadcastImagePathHvgaSec= null;
     private  String BroadcastImagePathWvgaThird= null;
     private  String BroadcastImagePathHvgaThird= null;
     private  String BroadcastImagePathWvgaFour= null;
     private  String BroadcastImagePathHvgaFour= null;
     private  String BroadcastImagePathWvgaFifth= null;
     private  String BroadcastImagePathHvgaFifth= null;
     /**
      * Image names per slot. BroadcastHandle builds a file path from the Fir Wvga name as
      * Constant.FILE_UXLOCK_CONFIG + "bc/" + name, and skips the record when this name is null or
      * the file is missing.
      */
     private  String BroadcastImageNameWvgaFir= null;   
     private  String BroadcastImageNameHvgaFir= null;
     private  String BroadcastImageNameWvgaSec= null;
     private  String BroadcastImageNameHvgaSec= null;
     private  String BroadcastImageNameWvgaThird= null;
     private  String BroadcastImageNameHvgaThird= null;
     private  String BroadcastImageNameWvgaFour= null;
     private  String BroadcastImageNameHvgaFour= null;
     private  String BroadcastImageNameWvgaFifth= null;
     private  String BroadcastImageNameHvgaFifth= null;
     /**
      * Download flags per slot, kept as strings; this class defines no flag values and never
      * changes them by itself.
      */
     private  String BroadcastImageDlFlagWvgaFir= null; 
     private  String BroadcastImageDlFlagHvgaFir= null;
     private  String BroadcastImageDlFlagWvgaSec= null;
     private  String BroadcastImageDlFlagHvgaSec= null;
     private  String BroadcastImageDlFlagWvgaThird= null;
     private  String BroadcastImageDlFlagHvgaThird= null;
     private  String BroadcastImageDlFlagWvgaFour= null;
     private  String BroadcastImageDlFlagHvgaFour= null;
     private  String BroadcastImageDlFlagWvgaFifth= null;
     private  String BroadcastImageDlFlagHvgaFifth= null;
     /**
      * Two more flags held as text with plain accessors; no values are defined here.
      */
     private  String BroadcastKnowFlag= null;       
     private  String BroadcastGoseeFlag= null;
     /**
      * Four spare string fields with plain accessors, named by position Fir through Four.
      */
     private  String ReserveInterfaceFir= null;
     private  String ReserveInterfaceSec= null;
     private  String ReserveInterfaceThird= null;
     private  String ReserveInterfaceFour= null;
     
     /**
      * Returns the ID field; the getter and setter spell it Id while the field is ID.
      */
     public String getId(){
         return ID;
     }
     
     public String getConId(){
         return ConId;
     }
     
     public String getBroadcastName(){
         return BroadcastName;
     }
     
     public String getBroadcastType(){
         return BroadcastType;
     }
     
     public String getShowTimeStart(){
         return ShowTimeStart;
     }
     
     public String getShowTimeEnd(){
         return ShowTimeEnd;
     }
     
     /**
      * Counter getters return raw text, so a caller comparing counts must parse them and handle
      * null.
      */
     public String getShowTimesInDay(){
         return ShowTimesInDay;
     }
     
     public String getShowTotalTimes(){
         return ShowTotalTimes;
     }
     
     /**
      * Pairs with setShowTotalTimesInDay, which writes the same field.
      */
     public String getShowTotalTimesInDayAlready(){
         return ShowTotalTimesInDayAlready;
     }
     
     public String getShowTimesAlready(){
         return ShowTimesAlready;
     }
     
     /**
      * May return null when no content was set; BroadcastHandle adds the value to its list exactly
      * as returned.
      */
     public String getBroadcastContent(){
         return BroadcastContent;
     }
     
     public String getBroadcastLinkAdr(){
         return BroadcastLinkAdr;
     }
     
     public String getBroadcastImagePathWvgaFir(){
         return BroadcastImagePathWvgaFir;
     }
     
     public String getBroadcastImagePathHvgaFir(){
         return BroadcastImagePathHvgaFir;
     }
     
     public String getBroadcastImagePathWvgaSec(){
         return BroadcastImagePathWvgaSec;
     }
     
     public String getBroadcastImagePathHvgaSec(){
         return BroadcastImagePathHvgaSec;
     }
     
     public String getBroadcastImagePathWvgaThird(){
         return BroadcastImagePathWvgaThird;
     }
     
     public String getBroadcastImagePathHvgaThird(){
         return BroadcastImagePathHvgaThird;
     }
     
     public String getBroadcastImagePathWvgaFour(){
         return BroadcastImagePathWvgaFour;
     }
     
     public String getBroadcastImagePathHvgaFour(){
         return BroadcastImagePathHvgaFour;
     }
     
     public String getBroadcastImagePathWvgaFifth(){
         return BroadcastImagePathWvgaFifth;
     }
     
     public String getBroadcastImagePathHvgaFifth(){
         return BroadcastImagePathHvgaFifth;
     }
     
     /**
      * A null here makes BroadcastHandle leave this record out of its image path list.
      */
     public String getBroadcastImageNameWvgaFir(){
         return BroadcastImageNameWvgaFir;
     }
     
     public String getBroadcastImageNameHvgaFir(){
         return BroadcastImageNameHvgaFir;
     }
     
     public String getBroadcastImageNameWvgaSec(){
         return BroadcastImageNameWvgaSec;
     }
     
     public String getBroadcastImageNameHvgaSec(){
         return BroadcastImageNameHvgaSec;
     }
     
     public String getBroadcastImageNameWvgaThird(){
         return BroadcastImageNameWvgaThird;
     }
     
     public String getBroadcastImageNameHvgaThird(){
         return BroadcastImageNameHvgaThird;
     }
     
     public String getBroadcastImageNameWvgaFour(){
         return BroadcastImageNameWvgaFour;
     }
     
     public String getBroadcastImageNameHvgaFour(){
         return BroadcastImageNameHvgaFour;
     }
     
     public String getBroadcastImageNameWvgaFifth(){
         return BroadcastImageNameWvgaFifth;
     }
     
     public String getBroadcastImageNameHvgaFifth(){
         return BroadcastImageNameHvgaFifth;
     }
     
     /**
      * Flag getters return the stored text unchanged, or null when it was never set.
      */
     public String getBroadcastImageDlFlagWvgaFir(){
         return BroadcastImageDlFlagWvgaFir;
     }
     
     public String getBroadcastImageDlFlagHvgaFir(){
         return BroadcastImageDlFlagHvgaFir;
     }
     
     public String getBroadcastImageDlFlagWvgaSec(){
         return BroadcastImageDlFlagWvgaSec;
     }
     
     public String getBroadcastImageDlFlagHvgaSec(){
         return BroadcastImageDlFlagHvgaSec;
     }
     
     public String getBroadcastImageDlFlagWvgaThird(){
         return BroadcastImageDlFlagWvgaThird;
     }
     
     public String getBroadcastImageDlFlagHvgaThird(){
         return BroadcastImageDlFlagHvgaThird;
     }
     
     public String getBroadcastImageDlFlagWvgaFour(){
         return BroadcastImageDlFlagWvgaFour;
     }
     
     public String getBroadcastImageDlFlagHvgaFour(){
         return BroadcastImageDlFlagHvgaFour;
     }
     
     public String getBroadcastImageDlFlagWvgaFifth(){
         return BroadcastImageDlFlagWvgaFifth;
     }
     
     public String getBroadcastImageDlFlagHvgaFifth(){
         return BroadcastImageDlFlagHvgaFifth;
     }
     
     public String getBroadcastKnowFlag(){
         return BroadcastKnowFlag;
     }
     
     public String getBroadcastGoseeFlag(){
         return BroadcastGoseeFlag;
     }
     
     /**
      * The lowercase b in the name matches the field, not the other getters.
      */
     public String getbroadcastUpdateTime(){
         return broadcastUpdateTime;
     }
     
     /**
      * Returns the stored text as set; no time arithmetic happens here.
      */
     public String getNextToShowTime(){
         return NextToShowTime;
     }
     
     public String getReserveInterfaceFir(){
         return ReserveInterfaceFir;
     }
     
     public String getReserveInterfaceSec(){
         return ReserveInterfaceSec;
     }
     
     public String getReserveInterfaceThird(){
         return ReserveInterfaceThird;
     }
     
     public String getReserveInterfaceFour(){
         return ReserveInterfaceFour;
     }
    
     /**
      * Setters assign the argument as given, including null or empty text; no trimming or
      * validation takes place.
      */
     public void setId(String id){
         this.ID = id;
     }
     
     public void setConId(String id){
         this.ConId = id;
     }
     
     public void setBroadcastName(String name){
         this.BroadcastName = name;
     }
     
     public void setBroadcastType(String type){
         this.BroadcastType = type;
     }
     
     public void setShowTimeStart(String time_start){
         this.ShowTimeStart = time_start;
     }
     
     public void setShowTimeEnd(String time_end){
         this.ShowTimeEnd = time_end;
     }
     
     public void setShowTimesInDay(String times){
         this.ShowTimesInDay = times;
     }
     
     public void setShowTotalTimes(String totaltimes){
         this.ShowTotalTimes = totaltimes;
     }
     
     /**
      * Stores into ShowTotalTimesInDayAlready, which getShowTotalTimesInDayAlready reads back.
      */
     public void setShowTotalTimesInDay(String times){
         this.ShowTotalTimesInDayAlready = times;
     }
     
     public void setShowTimesAlready(String times){
         this.ShowTimesAlready = times;
     }
     
     public void setBroadcastContent(String text){
         this.BroadcastContent = text;
     }
     
     public void setBroadcastLinkAdr(String LinkAdr){
         this.BroadcastLinkAdr = LinkAdr;
     }
     
     /**
      * Each path setter fills one slot and variant; setting the Wvga path leaves the matching Hvga
      * path untouched.
      */
     public void setBroadcastImagePathWvgaFir(String ImagePathWvgaFir){
         this.BroadcastImagePathWvgaFir = ImagePathWvgaFir;
     }
     
     public void setBroadcastImagePathHvgaFir(String ImagePathHvgaFir){
         this.BroadcastImagePathHvgaFir = ImagePathHvgaFir;
     }
     
     public void setBroadcastImagePathWvgaSec(String ImagePathWvgaSec){
         this.BroadcastImagePathWvgaSec = ImagePathWvgaSec;
     }
     
     public void setBroadcastImagePathHvgaSec(String ImagePathHvgaSec){
         this.BroadcastImagePathHvgaSec = ImagePathHvgaSec;
     }
     
     public void setBroadcastImagePathWvgaThird(String ImagePathWvgaThird){
         this.BroadcastImagePathWvgaThird = ImagePathWvgaThird;
     }
     
     public void setBroadcastImagePathHvgaThird(String ImagePathHvgaThird){
         this.BroadcastImagePathHvgaThird = ImagePathHvgaThird;
     }
     
     public void setBroadcastImagePathWvgaFour(String ImagePathWvgaFour){
         this.BroadcastImagePathWvgaFour = ImagePathWvgaFour;
     }
     
     public void setBroadcastImagePathHvgaFour(String ImagePathHvgaFour){
         this.BroadcastImagePathHvgaFour = ImagePathHvgaFour;
     }
     
     public void setBroadcastImagePathWvgaFifth(String ImagePathWvgaFifth){
         this.BroadcastImagePathWvgaFifth = ImagePathWvgaFifth;
     }
     
     public void setBroadcastImagePathHvgaFifth(String ImagePathHvgaFifth){
         this.BroadcastImagePathHvgaFifth = ImagePathHvgaFifth;
     }
     
     /**
      * Changing the Fir Wvga name changes which file BroadcastHandle looks for under the bc
      * directory.
      */
     public void setBroadcastImageNameWvgaFir(String ImageNameWvgaFir){
         this.BroadcastImageNameWvgaFir = ImageNameWvgaFir;
     }
     
     public void setBroadcastImageNameHvgaFir(String ImageNameHvgaFir){
         this.BroadcastImageNameHvgaFir = ImageNameHvgaFir;
     }
     
     public void setBroadcastImageNameWvgaSec(String ImageNameWvgaSec){
         this.BroadcastImageNameWvgaSec = ImageNameWvgaSec;
     }
     
     public void setBroadcastImageNameHvgaSec(String ImageNameHvgaSec){
         this.BroadcastImageNameHvgaSec = ImageNameHvgaSec;
     }
     
     public void setBroadcastImageNameWvgaThird(String ImageNameWvgaThird){
         this.BroadcastImageNameWvgaThird = ImageNameWvgaThird;
     }
     
     public void setBroadcastImageNameHvgaThird(String ImageNameHvgaThird){
         this.BroadcastImageNameHvgaThird = ImageNameHvgaThird;
     }
     
     public void setBroadcastImageNameWvgaFour(String ImageNameWvgaFour){
         this.BroadcastImageNameWvgaFour = ImageNameWvgaFour;
     }
     
     public void setBroadcastImageNameHvgaFour(String ImageNameHvgaFour){
         this.BroadcastImageNameHvgaFour = ImageNameHvgaFour;
     }
     
     public void setBroadcastImageNameWvgaFifth(String ImageNameWvgaFifth){
         this.BroadcastImageNameWvgaFifth = ImageNameWvgaFifth;
     }
     
     public void setBroadcastImageNameHvgaFifth(String ImageNameHvgaFifth){
         this.BroadcastImageNameHvgaFifth = ImageNameHvgaFifth;
     }
     
     /**
      * Flag setters overwrite the previous value; nothing here links a flag to the matching path
      * or name.
      */
     public void setBroadcastImageDlFlagWvgaFir(String firWvgaFlag){
         this.BroadcastImageDlFlagWvgaFir = firWvgaFlag;
     }
     
     public void setBroadcastImageDlFlagHvgaFir(String firHvgaFlag){
         this.BroadcastImageDlFlagHvgaFir = firHvgaFlag;
     }
     
     public void setBroadcastImageDlFlagWvgaSec(String secWvgaFlag){
         this.BroadcastImageDlFlagWvgaSec = secWvgaFlag;
     }
     
     public void setBroadcastImageDlFlagHvgaSec(String secHvgaFlag){
         this.BroadcastImageDlFlagHvgaSec = secHvgaFlag;
     }
     
     public void setBroadcastImageDlFlagWvgaThird(String thirdWvgaFlag){
         this.BroadcastImageDlFlagWvgaThird = thirdWvgaFlag;
     }
     
     public void setBroadcastImageDlFlagHvgaThird(String thirdHvgaFlag){
         this.BroadcastImageDlFlagHvgaThird = thirdHvgaFlag;
     }
     
     public void setBroadcastImageDlFlagWvgaFour(String fourWvgaFlag){
         this.BroadcastImageDlFlagWvgaFour = fourWvgaFlag;
     }
     
     public void setBroadcastImageDlFlagHvgaFour(String fourHvgaFlag){
         this.BroadcastImageDlFlagHvgaFour = fourHvgaFlag;
     }
     
     public void setBroadcastImageDlFlagWvgaFifth(String fifthWvgaFlag){
         this.BroadcastImageDlFlagWvgaFifth = fifthWvgaFlag;
     }
     
     public void setBroadcastImageDlFlagHvgaFifth(String fifthHvgaFlag){
         this.BroadcastImageDlFlagHvgaFifth = fifthHvgaFlag;
     }
     
     /**
      * Sets the Know flag only; the Gosee flag is a separate field with its own setter.
      */
     public void setBroadcastKnowFlag(String flag){
         this.BroadcastKnowFlag = flag;
     }
     
     public void setBroadcastGoseeFlag(String flag){
         this.BroadcastGoseeFlag = flag;
     }
     
     /**
      * Lowercase b, matching getbroadcastUpdateTime.
      */
     public void setbroadcastUpdateTime(String time){
         this.broadcastUpdateTime = time;
     }
     
     public void setNextToShowTime(String time){
         this.NextToShowTime = time;
     }
     
     /**
      * Reserve setters store their argument unchanged, like every other setter here.
      */
     public void setReserveInterfaceFir(String fir){
         this.ReserveInterfaceFir = fir;
     }
     
     public void setReserveInterfaceSec(String sec){
         this.ReserveInterfaceSec = sec;
         
     }
     
     public void setReserveInterfaceThird(String third){
         this.ReserveInterfaceThird = third;
     }
     
     public void setReserveInterfaceFour(String four){
         this.ReserveInterfaceFour = four;
     }

}
