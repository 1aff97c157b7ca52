/*
 * Keeps ad display events in the local adevent SQLite table so they can be resent until the server
 * accepts them. The constructor opens one writable connection that every method then shares.
 * insertAdevent stores an event with its send time, and querryAdevent loads rows whose send time
 * is at or before a cutoff. updateAdevent restamps the send time and deleteAdevent removes a row.
 * Rows are matched by the pair event_time and ad_source_id rather than the autoincrement id, so
 * every row sharing both values is updated or deleted together.
 */
package com.yb.adsdk.analysis.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.yb.adsdk.analysis.graybee.AdEvent;
import com.yb.adsdk.polynet.AdMonitorEvent;
import com.yb.adsdk.polyutils.LogUtil;

import java.util.ArrayList;
import java.util.List;

public class AdeventDao {
    private final String table_name = "adevent";
    private SQLiteDatabase sqLiteDatabase;
    public AdeventDao(Context context){
        MySQLiteHelper mySQLiteHelper = new MySQLiteHelper(context);
        // getWritableDatabase creates the file and runs MySQLiteHelper.onCreate on first use; the
        // connection then stays open for the life of this object.
        sqLiteDatabase = mySQLiteHelper.getWritableDatabase();
    }

    public boolean deleteAdevent(String eventTime, String adSourceId){
        // delete returns the number of rows removed, so the result is true when at least one
        // matched. event_time is an integer column, so SQLite converts the bound text to a number
        // before comparing.
        long id = sqLiteDatabase.delete(table_name, "event_time=? and ad_source_id=?",
                new String[]{eventTime, adSourceId});
        LogUtil.d("h--数据删除","id :"+id);
        return id > 0;
    }

    public boolean insertAdevent(AdEvent adEvent){
        ContentValues contentValues = new ContentValues();
        contentValues.put("gb_app_id", adEvent.getBuilder().getAppId());
        contentValues.put("gb_device_id", adEvent.getBuilder().getDeviceId());
        contentValues.put("event_ad_show", adEvent.getBuilder().getEventType());
        contentValues.put("event_time", adEvent.getBuilder().getEventTime());
        contentValues.put("ds", adEvent.getBuilder().getDs());
        contentValues.put("ad_network", adEvent.getBuilder().getAdNetwork());
        contentValues.put("ad_source_id", adEvent.getBuilder().getAdSourceId());
        contentValues.put("ad_ecpm", adEvent.getBuilder().getAdECPM());
        contentValues.put("ad_income", adEvent.getBuilder().getAdIncome());
        contentValues.put("send_time", adEvent.getSendTime());
        // insert returns the new row id, or -1 on failure, which gives false; ua and ip are not
        // written and stay null.
        long id = sqLiteDatabase.insert(table_name, null, contentValues);
        LogUtil.d("h--数据插入","id :"+id);
        return  id > 0;
    }
    /**
     * limit goes straight into the SQL LIMIT clause, for example "3". The query has no ORDER BY,
     * so SQLite decides which matching rows fill it.
     */
    public List<AdEvent> querryAdevent(String sendtime, String limit){
        String columns[] = new String[] {
                "gb_app_id",
                "gb_device_id",
                "event_ad_show",
                "event_time",
                "ds",
                "ad_network",
                "ad_source_id",
                "ad_ecpm",
                "ad_income",
                "ua",
                "ip",
                "send_time"
        };
        //查询send_time<=?
        Cursor cursor = sqLiteDatabase.query(table_name,columns,"send_time<=?",new String[]{sendtime},null, null,null,limit);
        // 返回的条目数
        LogUtil.d("h--数据查询", "返回条数 ："+cursor.getCount());
        List<AdEvent> adEvents =new ArrayList<>();
        // 游标指向数据库的表头，通过 moveToNext()，移动到下一条数据
        while (cursor.moveToNext()) {
            // 构建数据
            AdMonitorEvent.Builder builder = new AdMonitorEvent.Builder();
            builder.appId(cursor.getString(cursor.getColumnIndex("gb_app_id")))
                    .deviceId(cursor.getString(cursor.getColumnIndex("gb_device_id")))
                    .eventType(cursor.getInt(cursor.getColumnIndex("event_ad_show")))
                    .eventTime(cursor.getLong(cursor.getColumnIndex("event_time")))
                    .ds(cursor.getInt(cursor.getColumnIndex("ds")))
                    .adNetwork(cursor.getInt(cursor.getColumnIndex("ad_network")))
                    .adSourceId(cursor.getString(cursor.getColumnIndex("ad_source_id")))
                    .adECPM(cursor.getFloat(cursor.getColumnIndex("ad_ecpm")))
                    .adIncome(cursor.getFloat(cursor.getColumnIndex("ad_income")));
            // send_time belongs to the AdEvent wrapper rather than the monitor event, so it is
            // read separately; ua and ip are fetched but not used.
            long istime = cursor.getLong(cursor.getColumnIndex("send_time"));
            LogUtil.d("h--数据查询 sendTime","event_time: "+ cursor.getString(cursor.getColumnIndex("event_time"))+" |sendTime："+istime);
            AdEvent adEvent = new AdEvent(builder.build(),istime);
            adEvents.add(adEvent);
        }
        // 关闭游标，释放资源
        cursor.close();
        LogUtil.d("h--数据查询返回list","list 数量："+adEvents.size());
        return adEvents;
    }
    public boolean updateAdevent(String eventTime, String adSourceId,String sendTime){
        ContentValues contentValues = new ContentValues();
        contentValues.put("send_time", sendTime);
        // update returns the number of changed rows; sendTime is numeric text, which the integer
        // column stores as a number.
        long id = sqLiteDatabase.update(table_name,contentValues,"event_time=? and ad_source_id=?",new String[]{eventTime,adSourceId});
        LogUtil.d("h--数据修改","修改发送时间");
        return  id > 0;
    }

}
