/*
 * Stores broadcast messages in an SQLite table and reads them back, with each BroadcastMessage
 * field mapped to a column of the same meaning. A caller constructs the adapter, calls open() to
 * get the writable database, and then uses the insert, update, delete and query methods. Each of
 * those methods takes the table name, so one adapter can serve any table with this column layout.
 * The caller finishes with close(). All data methods share the db field, and until open() has run
 * they return an empty result without touching the database: -1, false, an empty map or a null
 * cursor.
 */
package com.evvalio.unlock.broadcast;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import java.util.HashMap;
import java.util.Map;

public class DBAdapterForBc {
    /**
     * When true, open() logs each time it fetches the database; it is false here and no other
     * method reads it.
     */
    boolean __DEBUG_LOG_FLAG__ = false;
    /**
     * Helper built once in the constructor; open() and close() both go through it, so it lives as
     * long as the adapter.
     */
    DatabaseHelperForBc DBHelperBc;
    /**
     * Set only by open(); every data method checks it for null before use.
     */
    SQLiteDatabase db;
    /**
     * Log tag shared by the debug message in open() and the error message in insertDataBroadcast.
     */
    private final String TAG = "DBAdapter";
    /**
     * Only builds the helper from the caller's name and version, with null as its third argument;
     * the database itself is first requested in open().
     */
    public DBAdapterForBc(Context ctx, String base_name, int version)
    {
        DBHelperBc = new DatabaseHelperForBc(ctx, base_name, null,version);
    }
    /**
     * Returns this so a caller can write new DBAdapterForBc(...).open() in one expression. If
     * getWritableDatabase throws, db keeps whatever value it had before, so on a first call the
     * data methods go on returning empty results.
     */
    public DBAdapterForBc open() throws SQLException
    {
        db = DBHelperBc.getWritableDatabase();
        if (__DEBUG_LOG_FLAG__)
            Log.i(TAG,"getWritableDatabase");
        return this;
    }

    /**
     * Closes through the helper rather than through db. The db field is left as it is, and a later
     * open() replaces it.
     */
    public void close()
    {
        DBHelperBc.close();
    }

    /**
     * InsertDataBroadcast
     * @param bm : BroadcastMessage that put into table
     * @param TABLE_NAME : name of table that put into
     * */
    public long insertDataBroadcast(BroadcastMessage bm,String TABLE_NAME) {
        // -1 is also what SQLiteDatabase.insert returns on failure, so callers see one failure
        // value whether db is null, the insert fails inside SQLite or the exception below is
        // caught.
        long ret_id = -1;
        //create ContentValues of dbTabForBroadcast
        ContentValues initialValues = new ContentValues();
        // Each key must match the column name in the query projections below, or the value is
        // stored but never read back.
        initialValues.put("con_id", bm.getConId());
        initialValues.put("broadcast_name", bm.getBroadcastName());
        initialValues.put("broadcast_type", bm.getBroadcastType());
        initialValues.put("show_start", bm.getShowTimeStart());
        initialValues.put("show_end", bm.getShowTimeEnd());
        initialValues.put("show_total_times_day", bm.getShowTimesInDay());
        initialValues.put("show_total_times", bm.getShowTotalTimes());
        initialValues.put("show_times_already_day", bm.getShowTotalTimesInDayAlready());
        initialValues.put("show_times_already", bm.getShowTimesAlready());
        initialValues.put("broadcast_content", bm.getBroadcastContent());
        initialValues.put("broadcast_link_adr", bm.getBroadcastLinkAdr());

        // Ten image slots: five ordinals from fir to fifth, each in a wvga and an hvga variant.
        // Each slot has a path here, then a name and a download flag in the next two blocks.
        initialValues.put("show_img_path_wvga_fir", bm.getBroadcastImagePathWvgaFir());
        initialValues.put("show_img_path_hvga_fir", bm.getBroadcastImagePathHvgaFir());
        initialValues.put("show_img_path_wvga_sec", bm.getBroadcastImagePathWvgaSec());
        initialValues.put("show_img_path_hvga_sec", bm.getBroadcastImagePathHvgaSec());
        initialValues.put("show_img_path_wvga_third", bm.getBroadcastImagePathWvgaThird());
        initialValues.put("show_img_path_hvga_third", bm.getBroadcastImagePathHvgaThird());
        initialValues.put("show_img_path_wvga_four", bm.getBroadcastImagePathWvgaFour());
        initialValues.put("show_img_path_hvga_four", bm.getBroadcastImagePathHvgaFour());
        initialValues.put("show_img_path_wvga_fifth", bm.getBroadcastImagePathWvgaFifth());
        initialValues.put("show_img_path_hvga_fifth", bm.getBroadcastImagePathHvgaFifth());

        initialValues.put("show_img_name_wvga_fir", bm.getBroadcastImageNameWvgaFir());
        initialValues.put("show_img_name_hvga_fir", bm.getBroadcastImageNameHvgaFir());
        initialValues.put("show_img_name_wvga_sec", bm.getBroadcastImageNameWvgaSec());
        initialValues.put("show_img_name_hvga_sec", bm.getBroadcastImageNameHvgaSec());
        initialValues.put("show_img_name_wvga_third", bm.getBroadcastImageNameWvgaThird());
        initialValues.put("show_img_name_hvga_third", bm.getBroadcastImageNameHvgaThird());
        initialValues.put("show_img_name_wvga_four", bm.getBroadcastImageNameWvgaFour());
        initialValues.put("show_img_name_hvga_four", bm.getBroadcastImageNameHvgaFour());
        initialValues.put("show_img_name_wvga_fifth", bm.getBroadcastImageNameWvgaFifth());
        initialValues.put("show_img_name_hvga_fifth", bm.getBroadcastImageNameHvgaFifth());

        initialValues.put("show_img_dl_flag_wvga_fir", bm.getBroadcastImageDlFlagWvgaFir());
        initialValues.put("show_img_dl_flag_hvga_fir", bm.getBroadcastImageDlFlagHvgaFir());
        initialValues.put("show_img_dl_flag_wvga_sec", bm.getBroadcastImageDlFlagWvgaSec());
        initialValues.put("show_img_dl_flag_hvga_sec", bm.getBroadcastImageDlFlagHvgaSec());
        initialValues.put("show_img_dl_flag_wvga_third", bm.getBroadcastImageDlFlagWvgaThird());
        initialValues.put("show_img_dl_flag_hvga_third", bm.getBroadcastImageDlFlagHvgaThird());
        initialValues.put("show_img_dl_flag_wvga_four", bm.getBroadcastImageDlFlagWvgaFour());
        initialValues.put("show_img_dl_flag_hvga_four", bm.getBroadcastImageDlFlagHvgaFour());
        initialValues.put("show_img_dl_flag_wvga_fifth", bm.getBroadcastImageDlFlagWvgaFifth());
        initialValues.put("show_img_dl_flag_hvga_fifth", bm.getBroadcastImageDlFlagHvgaFifth());

        initialValues.put("know_flag", bm.getBroadcastKnowFlag());
        initialValues.put("gosee_flag", bm.getBroadcastGoseeFlag());
        initialValues.put("broadcast_update_date", bm.getbroadcastUpdateTime());
        initialValues.put("broadcast_next_show_time", bm.getNextToShowTime());
        initialValues.put("broadcast_reserveinterface_fir", bm.getReserveInterfaceFir());
        initialValues.put("broadcast_reserveinterface_sec", bm.getReserveInterfaceSec());
        initialValues.put("broadcast_reserveinterface_third", bm.getReserveInterfaceThird());
        initialValues.put("broadcast_reserveinterface_four", bm.getReserveInterfaceFour());
        try {
            if (db != null) {
                // "id" is the null-column hack, which SQLite uses only when the values are empty;
                // with the 49 columns above it never applies. On success the result is the new row
                // ID.
                ret_id = db.insert(TABLE_NAME, "id", initialValues);
            }
        } catch (IllegalStateException ex){
            Log.e(TAG, "insertDataBroadcast() error tablename and row is : " +  TABLE_NAME+ " " + ret_id);
        }
        return ret_id;
    }

    /**
     * Deletes by the id column, with the row ID concatenated into the where clause: rowId 7 gives
     * "id=7", so no argument array is passed. Returns true only when at least one row matched, and
     * false both when no row matched and when open() was never called.
     */
    public boolean deleteDataBroadcast(long rowId,String TABLE_NAME) {
        boolean ret_val = false;
        if (db != null) {
            ret_val = db.delete(TABLE_NAME, "id=" + rowId, null) > 0;
            return ret_val;
        } else
            return ret_val;
    }

    /**
     * Rewrites the listed columns of the row whose id equals rowId. rowId is an int here, while
     * delete takes a long and insert returns one, so callers narrowing an insert result must keep
     * it within int range.
     */
    public boolean updateDataBroadcast(BroadcastMessage bm, int rowId,String TABLE_NAME) {
        boolean ret_val = false;
        //create ContentValues of dbTabForBroadcast
        if (db != null) {
            ContentValues args = new ContentValues();
            args.put("con_id", bm.getConId());
            args.put("broadcast_name", bm.getBroadcastName());
            args.put("broadcast_type", bm.getBroadcastType());
            args.put("show_start", bm.getShowTimeStart());
            args.put("show_end", bm.getShowTimeEnd());
            args.put("show_total_times_day", bm.getShowTimesInDay());
            args.put("show_total_times", bm.getShowTotalTimes());
            args.put("show_times_already_day", bm.getShowTotalTimesInDayAlready());
            args.put("show_times_already", bm.getShowTimesAlready());
            // broadcast_link_adr is not in this set, so an update keeps that column's stored
            // value, while insert writes it.
            args.put("broadcast_content", bm.getBroadcastContent());

            args.put("show_img_path_wvga_fir", bm.getBroadcastImagePathWvgaFir());
            args.put("show_img_path_hvga_fir", bm.getBroadcastImagePathHvgaFir());
            args.put("show_img_path_wvga_sec", bm.getBroadcastImagePathWvgaSec());
            args.put("show_img_path_hvga_sec", bm.getBroadcastImagePathHvgaSec());
            args.put("show_img_path_wvga_third", bm.getBroadcastImagePathWvgaThird());
            args.put("show_img_path_hvga_third", bm.getBroadcastImagePathHvgaThird());
            args.put("show_img_path_wvga_four", bm.getBroadcastImagePathWvgaFour());
            args.put("show_img_path_hvga_four", bm.getBroadcastImagePathHvgaFour());
            args.put("show_img_path_wvga_fifth", bm.getBroadcastImagePathWvgaFifth());
            args.put("show_img_path_hvga_fifth", bm.getBroadcastImagePathHvgaFifth());

            args.put("show_img_name_wvga_fir", bm.getBroadcastImageNameWvgaFir());
            args.put("show_img_name_hvga_fir", bm.getBroadcastImageNameHvgaFir());
            args.put("show_img_name_wvga_sec", bm.getBroadcastImageNameWvgaSec());
            args.put("show_img_name_hvga_sec", bm.getBroadcastImageNameHvgaSec());
            args.put("show_img_name_wvga_third", bm.getBroadcastImageNameWvgaThird());
            args.put("show_img_name_hvga_third", bm.getBroadcastImageNameHvgaThird());
            args.put("show_img_name_wvga_four", bm.getBroadcastImageNameWvgaFour());
            args.put("show_img_name_hvga_four", bm.getBroadcastImageNameHvgaFour());
            args.put("show_img_name_wvga_fifth", bm.getBroadcastImageNameWvgaFifth());
            args.put("show_img_name_hvga_fifth", bm.getBroadcastImageNameHvgaFifth());

            args.put("show_img_dl_flag_wvga_fir", bm.getBroadcastImageDlFlagWvgaFir());
            args.put("show_img_dl_flag_hvga_fir", bm.getBroadcastImageDlFlagHvgaFir());
            args.put("show_img_dl_flag_wvga_sec", bm.getBroadcastImageDlFlagWvgaSec());
            args.put("show_img_dl_flag_hvga_sec", bm.getBroadcastImageDlFlagHvgaSec());
            args.put("show_img_dl_flag_wvga_third", bm.getBroadcastImageDlFlagWvgaThird());
            args.put("show_img_dl_flag_hvga_third", bm.getBroadcastImageDlFlagHvgaThird());
            args.put("show_img_dl_flag_wvga_four", bm.getBroadcastImageDlFlagWvgaFour());
            args.put("show_img_dl_flag_hvga_four", bm.getBroadcastImageDlFlagHvgaFour());
            args.put("show_img_dl_flag_wvga_fifth", bm.getBroadcastImageDlFlagWvgaFifth());
            args.put("show_img_dl_flag_hvga_fifth", bm.getBroadcastImageDlFlagHvgaFifth());

            args.put("know_flag", bm.getBroadcastKnowFlag());
            args.put("gosee_flag", bm.getBroadcastGoseeFlag());
            args.put("broadcast_update_date", bm.getbroadcastUpdateTime());
            args.put("broadcast_next_show_time", bm.getNextToShowTime());
            args.put("broadcast_reserveinterface_fir", bm.getReserveInterfaceFir());
            args.put("broadcast_reserveinterface_sec", bm.getReserveInterfaceSec());
            args.put("broadcast_reserveinterface_third", bm.getReserveInterfaceThird());
            args.put("broadcast_reserveinterface_four", bm.getReserveInterfaceFour());

            // update returns the number of rows changed. If no row has this id, the result is
            // false and no row is created.
            ret_val = (db.update(TABLE_NAME, args, "id=" + rowId, null) > 0);
        }
        return ret_val;
    }

    /**
     * Reads every row of the table, with no filter or ordering, into a new BroadcastMessage each.
     * The map is keyed by the id column read as a string, so row 12 is stored under "12". Because
     * it is a HashMap, iteration order does not follow row order.
     */
    public Map<String, BroadcastMessage> getAllMyBroadcastInfo(String TABLE_NAME){
        Map<String, BroadcastMessage> myData = new HashMap<>();

        Cursor cs;
        if (db != null) {
            // The projection is id plus the same 49 columns that insert writes. If a name is
            // dropped from this list, getColumnIndex below returns -1 for it and reading that
            // column fails.
            cs = db.query(TABLE_NAME, new String[]{"id",
                            "con_id", "broadcast_name", "broadcast_type",
                            "show_start", "show_end", "show_total_times_day",
                            "show_total_times", "show_times_already_day", "show_times_already",
                            "broadcast_content", "broadcast_link_adr", "show_img_path_wvga_fir", "show_img_path_hvga_fir",
                            "show_img_path_wvga_sec", "show_img_path_hvga_sec", "show_img_path_wvga_third",
                            "show_img_path_hvga_third", "show_img_path_wvga_four", "show_img_path_hvga_four",
                            "show_img_path_wvga_fifth", "show_img_path_hvga_fifth",
                            "show_img_name_wvga_fir", "show_img_name_hvga_fir", "show_img_name_wvga_sec", "show_img_name_hvga_sec",
                            "show_img_name_wvga_third", "show_img_name_hvga_third", "show_img_name_wvga_four", "show_img_name_hvga_four",
                            "show_img_name_wvga_fifth", "show_img_name_hvga_fifth",
                            "show_img_dl_flag_wvga_fir", "show_img_dl_flag_hvga_fir", "show_img_dl_flag_wvga_sec", "show_img_dl_flag_hvga_sec",
                            "show_img_dl_flag_wvga_third", "show_img_dl_flag_hvga_third", "show_img_dl_flag_wvga_four", "show_img_dl_flag_hvga_four",
                            "show_img_dl_flag_wvga_fifth", "show_img_dl_flag_hvga_fifth","know_flag","gosee_flag","broadcast_update_date","broadcast_next_show_time",
                            "broadcast_reserveinterface_fir","broadcast_reserveinterface_sec","broadcast_reserveinterface_third","broadcast_reserveinterface_four"}, null, null,
                    null, null, null);
            // moveToFirst is false for an empty table, so the loop is skipped and an empty map is
            // returned.
            if (cs.moveToFirst()) {
                do {
                    BroadcastMessage bm = new BroadcastMessage();
                    // Every column is read with getString, so numeric values come back as text,
                    // and every setter used here takes a string.
                    bm.setConId(cs.getString(cs.getColumnIndex("con_id")));
                    bm.setBroadcastName(cs.getString(cs.getColumnIndex("broadcast_name")));
                    bm.setBroadcastType(cs.getString(cs.getColumnIndex("broadcast_type")));
                    bm.setShowTimeStart(cs.getString(cs.getColumnIndex("show_start")));
                    bm.setShowTimeEnd(cs.getString(cs.getColumnIndex("show_end")));
                    bm.setShowTimesInDay(cs.getString(cs.getColumnIndex("show_total_times_day")));
                    bm.setShowTotalTimes(cs.getString(cs.getColumnIndex("show_total_times")));
                    bm.setShowTotalTimesInDay(cs.getString(cs.getColumnIndex("show_times_already_day")));
                    bm.setShowTimesAlready(cs.getString(cs.getColumnIndex("show_times_already")));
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

                    // The flags, times and four reserve columns are read back under the same names
                    // insert and update write them with.
                    bm.setBroadcastKnowFlag(cs.getString(cs.getColumnIndex("know_flag")));
                    bm.setBroadcastGoseeFlag(cs.getString(cs.getColumnIndex("gosee_flag")));
                    bm.setbroadcastUpdateTime(cs.getString(cs.getColumnIndex("broadcast_update_date")));
                    bm.setNextToShowTime(cs.getString(cs.getColumnIndex("broadcast_next_show_time")));
                    bm.setReserveInterfaceFir(cs.getString(cs.getColumnIndex("broadcast_reserveinterface_fir")));
                    bm.setReserveInterfaceSec(cs.getString(cs.getColumnIndex("broadcast_reserveinterface_sec")));
                    bm.setReserveInterfaceThird(cs.getString(cs.getColumnIndex("broadcast_reserveinterface_third")));
                    bm.setReserveInterfaceFour(cs.getString(cs.getColumnIndex("broadcast_reserveinterface_four")));

                    // The put comes after all fields are set, so only fully filled messages enter
                    // the map. A later row with the same id string would replace the earlier
                    // entry.
                    myData.put(cs.getString(cs.getColumnIndex("id")), bm);
                } while (cs.moveToNext());
            }
            // Closed here because all data has been copied into the map; callers of this method
            // never see the cursor.
            cs.close();
        }
        return myData;
    }

    /**
     * Runs the same query as getAllMyBroadcastInfo but returns the cursor unread, positioned
     * before the first row. The caller owns it and must close it. It is null when open() has not
     * been called, so check it before moving it.
     */
    public Cursor getAllMyBroadcastInfoCursor(String TABLE_NAME){

        Cursor cs = null;
        if (db != null) {
            cs = db.query(TABLE_NAME, new String[]{"id",
                            "con_id", "broadcast_name", "broadcast_type",
                            "show_start", "show_end", "show_total_times_day",
                            "show_total_times", "show_times_already_day", "show_times_already",
                            "broadcast_content", "broadcast_link_adr", "show_img_path_wvga_fir", "show_img_path_hvga_fir",
                            "show_img_path_wvga_sec", "show_img_path_hvga_sec", "show_img_path_wvga_third",
                            "show_img_path_hvga_third", "show_img_path_wvga_four", "show_img_path_hvga_four",
                            "show_img_path_wvga_fifth", "show_img_path_hvga_fifth",
                            "show_img_name_wvga_fir", "show_img_name_hvga_fir", "show_img_name_wvga_sec", "show_img_name_hvga_sec",
                            "show_img_name_wvga_third", "show_img_name_hvga_third", "show_img_name_wvga_four", "show_img_name_hvga_four",
                            "show_img_name_wvga_fifth", "show_img_name_hvga_fifth",
                            "show_img_dl_flag_wvga_fir", "show_img_dl_flag_hvga_fir", "show_img_dl_flag_wvga_sec", "show_img_dl_flag_hvga_sec",
                            "show_img_dl_flag_wvga_third", "show_img_dl_flag_hvga_third", "show_img_dl_flag_wvga_four", "show_img_dl_flag_hvga_four",
                            "show_img_dl_flag_wvga_fifth", "show_img_dl_flag_hvga_fifth","know_flag","gosee_flag","broadcast_update_date","broadcast_next_show_time",
                            "broadcast_reserveinterface_fir","broadcast_reserveinterface_sec","broadcast_reserveinterface_third","broadcast_reserveinterface_four"}, null, null,
                    null, null, null);
        }
        // Returning the live cursor keeps it tied to db, so it should be read before close() is
        // called on this adapter.
        return cs;
    }
}
