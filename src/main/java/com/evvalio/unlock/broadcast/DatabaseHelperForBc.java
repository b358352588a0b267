package com.evvalio.unlock.broadcast;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * The database of the pushed notices (broadcasts): table tpad_broadcast_info_todo_list, one row
 * per notice, every column text but the id. DBAdapterForBc reads and writes it.
 */
public class DatabaseHelperForBc extends SQLiteOpenHelper {

    private static final String TABLE_NAME = "tpad_broadcast_info_todo_list";

    private static final String[] COLUMNS = {"con_id", "broadcast_name", "broadcast_type", "show_start", "show_end",
            "show_total_times_day", "show_total_times", "show_times_already_day", "show_times_already",
            "broadcast_content", "broadcast_link_adr", "know_flag", "gosee_flag", "broadcast_update_date",
            "broadcast_next_show_time", "broadcast_reserveinterface_fir", "broadcast_reserveinterface_sec",
            "broadcast_reserveinterface_third", "broadcast_reserveinterface_four"};
    private static final String[] IMAGE_COLUMNS = {"path", "name", "dl_flag"};
    private static final String[] SCREENS = {"wvga", "hvga"};
    private static final String[] PLACES = {"fir", "sec", "third", "four", "fifth"};

    public DatabaseHelperForBc(Context context, String name, SQLiteDatabase.CursorFactory factory, int version) {
        super(context, name, factory, version);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        StringBuilder sql = new StringBuilder("CREATE TABLE " + TABLE_NAME + " (id INTEGER PRIMARY KEY AUTOINCREMENT");
        for (String column : COLUMNS) {
            sql.append(", ").append(column).append(" TEXT");
        }
        for (String kind : IMAGE_COLUMNS) {
            for (String screen : SCREENS) {
                for (String place : PLACES) {
                    sql.append(", show_img_").append(kind).append('_').append(screen).append('_').append(place).append(" TEXT");
                }
            }
        }
        db.execSQL(sql.append(')').toString());
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        db.execSQL("DROP TABLE IF EXISTS " + TABLE_NAME);
        onCreate(db);
    }
}
