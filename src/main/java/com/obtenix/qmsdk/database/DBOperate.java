/*
 * Reads and writes three SQLite tables through DBService: contactinfo (one portrait file per
 * contact id), history (call and message records per contact) and remind (timer rows). Each method
 * builds a fresh DBService for the database name it is given, except getRemoteTimer, which derives
 * the name from the SDK identity. Queries go through doQuery, whose cursor already holds every row
 * in memory with the database closed, so callers only have to close the cursor. Writes run one
 * statement through DBService.execSQL, which opens and closes the database around it.
 */
package com.obtenix.qmsdk.database;

import android.content.Context;
import android.database.Cursor;

import com.renbenix.common.c2c.RemoteTimer;
import com.renbenix.plugincommon.VideoHistory;
import com.obtenix.qmsdk.SdkContext;

import java.util.ArrayList;
import java.util.List;

public class DBOperate {
	
	/**
	 * Returns the in-memory cursor built by DBService.query; the caller must close it.
	 */
	public Cursor doQuery(Context context,String databaseName, String sql, String[] params){
		DBService dbservice = new DBService(context,databaseName);
		return dbservice.query(sql, params);
	}

	public List<RemoteTimer> getRemoteTimer(Context context) {
		if(context!=null ){
              // The database file is the current identity plus ".db", so each identity keeps its
              // own timers.
              DBService dbservice = new DBService(context,SdkContext.getSdkPreferenceUtilInst().getIdentity()+ ".db");
              String sql = "SELECT * FROM remind";
              Cursor cursor = dbservice.query(sql, new String[]{});
              List<RemoteTimer> list = new ArrayList<RemoteTimer>();
              // Columns are read by position, so the order in the remind table's create statement
              // must not change: type, mms, period, delay, week, enable, name, localpath.
              while(cursor.moveToNext()){
                RemoteTimer remoteTimer = new RemoteTimer();
            	  int type = cursor.getInt(0);
                  String mms = cursor.getString(1);
                  long period = cursor.getLong(2);
                  long delay = cursor.getLong(3);
                  String week = cursor.getString(4);
                  String enable = cursor.getString(5);
                  String name = cursor.getString(6);
                  // Column 7 (localpath) is read but its value is not copied into the RemoteTimer.
                  cursor.getString(7);
                  remoteTimer.setType(type);
                  remoteTimer.setDelay(delay);
                  remoteTimer.setPeriod(period);
                  remoteTimer.setMms(mms);
                  remoteTimer.setWeeks(week);
                  remoteTimer.setEnable(enable);
                  remoteTimer.setName(name);
                  list.add(remoteTimer);
              } 
              cursor.close();
              return list;
		}else{
			// A null context yields null; a context with no remind rows yields an empty list.
			return null;
		}
	}

	/**
	 * 根据联系人ID，获取头像地址
	 *
	 * @param id
	 * @return
	 */
	public String getPortraitFileById(Context context,String database , String id) {
		// Stays empty when the contact id has no row, so callers get "" rather than null.
		String portraitFile = "";
		Cursor cursor_contact = doQuery(context,database, "select * from contactinfo where contactid = ?",
				new String[] { String.valueOf(id) });
		int len = cursor_contact.getCount();
		if (len > 0) {
			// contactid is the table's primary key, so at most one row can match and only the
			// first is read.
			cursor_contact.moveToFirst();
			portraitFile = cursor_contact.getString(cursor_contact
					.getColumnIndex("portraitfile"));
		}
		cursor_contact.close();

		return portraitFile;
	}

	/**
	 * 如果存在数据表中，就更新，如果不在，就是添加
	 *
	 * @param portraitFile
	 */
	public void insertOrUpdateContact(Context context,String databaseName,String id,String portraitFile) {
		Cursor cursor_contact = doQuery(context,databaseName, "select * from contactinfo where contactid = ?",
				new String[] { String.valueOf(id) });
		// The count is taken and the cursor closed before writing, so the read cursor is not left
		// open across the insert or update.
		int len = cursor_contact.getCount();
		cursor_contact.close();
		// No row means an insert; one row means an update of that contact's portrait file.
		if (len == 0) {
			addContact(context,databaseName, id, portraitFile);
		} else {
			updateContactById(context,databaseName, id, portraitFile);
		}
	}

	/**
	 * 添加联系人
	 *
	 * @param id
	 * @param portraitFile
	 */
	private void addContact(Context context,String database, String id, String portraitFile) {
		DBService dbservice = new DBService(context,database);
		dbservice
				.execSQL(
						"insert into contactinfo(contactid,portraitfile) values(?,?)",
						new Object[] { id,
								portraitFile });
	}
	/**
	 * 修改联系人信息
	 * @param databaseName
	 * @param id
	 */
	private void updateContactById(Context context,String databaseName,String id,String portraitFile){
		DBService dbservice = new DBService(context,databaseName);
		dbservice.execSQL("update contactinfo set portraitfile=? where contactid=?", new Object[]{portraitFile,id});
	}
	/**
	 * 删除联系人
	 *
	 * @param databaseName
	 * @param contactId
	 */
	public void deleteContact(Context context,String databaseName, String contactId) {
		DBService dbservice = new DBService(context,databaseName);
		dbservice.execSQL("delete from contactinfo where contactid=?",
				new Object[] { contactId });
	}

	/**
	 * 获取联系历史，通过联系人ID
	 *
	 * @param databaseName
	 * @param contactId
	 * @return
	 */
	public List<VideoHistory> getHistoryById(Context context,String databaseName, String contactId) {
		List<VideoHistory> list = new ArrayList<>();
		// time is a varchar column, so "desc" sorts the strings in text order, not by parsed date.
		Cursor cursor = doQuery(context,databaseName, "select * from history where contactid=? order by time desc ", new String[] { String.valueOf(contactId) });
		// With no matching rows the loop is skipped and an empty list is returned.
		if (cursor.getCount() > 0) {
			cursor.moveToFirst();
			while (!cursor.isAfterLast()) {

				// Columns are found by name here, unlike getRemoteTimer, so this does not depend
				// on column order.
				String time = cursor.getString(cursor.getColumnIndex("time"));
				int duration = cursor.getInt(cursor
						.getColumnIndex("duration"));
				String videoMessageFile = cursor.getString(cursor
						.getColumnIndex("videomessagefile"));
				int msgType = cursor.getInt(cursor
						.getColumnIndex("msg_type"));
				String msg_content = cursor.getString(cursor
						.getColumnIndex("msg_content"));
				int isownerfirst = cursor.getInt(cursor
						.getColumnIndex("isownerfirst"));
				int isvideomessage = cursor.getInt(cursor
						.getColumnIndex("isvideomessage"));
				int readflag = cursor.getInt(cursor
						.getColumnIndex("readflag"));
				String extrainfo = cursor.getString(cursor.getColumnIndex("extrainfo"));

				VideoHistory history = new VideoHistory();
				// contactid is taken from the argument rather than the row; it is the same value
				// because the query filters on it.
				history.setContactid(contactId);
				history.setTime(time);
				history.setDuration(duration);
				history.setVideomessagefile(videoMessageFile);
				history.setMsg_type(msgType);
				history.setIsownerfirst(isownerfirst);
				history.setIsvideomessage(isvideomessage);
				history.setReadflag(readflag);
				history.setMsg_content(msg_content);
				history.setExtrainfo(extrainfo);

				list.add(history);

				cursor.moveToNext();
			}
		}
		cursor.close();
		return list;
	}


	public void addHistory(Context context,String databaseName,VideoHistory history) {

		DBService dbservice = new DBService(context,databaseName);
		// The ten placeholders follow the column list in order, so a new column needs an entry in
		// both the list and the array at the same position.
		dbservice
				.execSQL(
						"insert into history(contactid,time,duration,videomessagefile,msg_type,msg_content,isownerfirst,isvideomessage,readflag,extrainfo) values(?,?,?,?,?,?,?,?,?,?)",
						new Object[] { history.getContactid(),
								history.getTime(),
								history.getDuration(),
								history.getVideomessagefile(),
								history.getMsg_type(),
								history.getMsg_content(),
								history.getIsownerfirst(),
								history.getIsvideomessage(),
								history.getReadflag(),
								history.getExtrainfo()});

	}

	/**
	 * Sets readflag to 1 on every history row matching both contact id and time; rows sharing the
	 * same time are all marked.
	 */
	public void setHistoryRead(Context context,String databaseName,String contactId,String time){

		DBService dbservice = new DBService(context,databaseName);
		dbservice
				.execSQL(
						"update history set readflag=? where contactid=? and time=?",
						new Object[] { 1, contactId, time });
	}

}
