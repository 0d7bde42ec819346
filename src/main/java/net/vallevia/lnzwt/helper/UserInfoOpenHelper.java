/*
 * Creates and opens the local SQLite database userinfo.db, whose single userinfo table holds one
 * row of user and business profile columns per record.
 */
package net.vallevia.lnzwt.helper;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class UserInfoOpenHelper extends SQLiteOpenHelper{

	/**
	 * SQLiteOpenHelper compares version 1 with the version stored in the file when the database is
	 * opened, and that comparison decides whether onCreate or onUpgrade runs.
	 */
	public UserInfoOpenHelper(Context context) {
		//context 表示上下文
		//name 表示数据库名
		//factory 表示游标工厂 为null就是默认
		//version 表示当前数据库的版本号 是根据数据库的结构来变化  必须是大等于1
		
		super(context, "userinfo.db", null, 1 );
	}

	/**
	 * Called only when the database file does not exist yet. _id autoincrements, password,
	 * real_name, id_card and phone are declared NOT NULL, and the remaining columns are TEXT.
	 */
	@Override
	public void onCreate(SQLiteDatabase db) {
		//实现创建表结构的工作
		String sql = "CREATE TABLE userinfo("
				+ "_id INTEGER PRIMARY KEY AUTOINCREMENT,"
				+ "username TEXT NOT　NULL,password TEXT NOT NULL,real_name TEXT NOT NULL,id_card TEXT NOT NULL,phone TEXT NOT NULL,"
				+ "user_id TEXT,pwd TEXT,address TEXT,create_time TEXT,last_login_time TEXT,business_name TEXT,"
				+ "business_zzcodenumber TEXT ,business_person TEXT,business_id_card TEXT,business_code TEXT,province TEXT,"
				+ "city TEXT,country TEXT,mail TEXT,tel TEXT,postcode TEXT,business_nowadd TEXT,business_loginadd TEXT,"
				+ "business_type TEXT,business_tel TEXT,business_fax TEXT,business_money TEXT,business_info TEXT,business_scope TEXT,"
				+ "flag TEXT,last_login_ip TEXT,stop_type TEXT,be_stop TEXT,jj_time TEXT,stop_time TEXT,answer TEXT,"
				+ "question TEXT,question_type TEXT,business_flag TEXT,radion_falg TEXT,radion_flag_two TEXT,aeaa_flag TEXT,group_flag TEXT)";
		db.execSQL(sql);
		//执行完毕后就创建了一张表
		
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		
	}

}
