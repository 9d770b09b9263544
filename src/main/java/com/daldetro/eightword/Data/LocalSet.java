/*
 * Keeps two DataUser lists, userList and logList, as Gson JSON strings in the private
 * SharedPreferences file "LocalSet". The constructor loads both, and saveSet writes both with
 * commit. A missing key loads as an empty list, and a null list is saved as "[]", so loading never
 * leaves the lists null from absent data.
 */
package com.daldetro.eightword.Data;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.List;

public class LocalSet {

	List<DataUser> userList, logList;
	Context context;

	public List<DataUser> getLogList() {
		return logList;
	}

	public void setLogList(List<DataUser> logList) {
		this.logList = logList;
	}

	public List<DataUser> getUserList() {
		return userList;
	}

	public void setUserList(List<DataUser> userList) {
		this.userList = userList;
	}

	public LocalSet(Context context) {
		this.context = context;
		loadSet();
	}

	@SuppressWarnings("unchecked")
	public void loadSet() {

		SharedPreferences preferences = context.getSharedPreferences(
				"LocalSet", Context.MODE_PRIVATE);

		Gson gson = null;
		gson = new Gson();
		// The anonymous TypeToken subclass keeps the generic List<DataUser> type, so Gson builds
		// DataUser elements.
		Type colType = new TypeToken<List<DataUser>>() {
		}.getType();

		// The "[]" default makes a first load return an empty list.
		userList = gson.fromJson(preferences.getString("userList", "[]"),
				colType);

		logList = gson.fromJson(preferences.getString("logList", "[]"), colType);

	}

	public void saveSet() {

		SharedPreferences.Editor editor = context.getSharedPreferences(
				"LocalSet", Context.MODE_PRIVATE).edit();

		Gson gson = new Gson();

		// A null list is stored as an empty JSON array, so the next load still gets a list.
		if (userList == null) {
			editor.putString("userList", "[]");

		} else {

			editor.putString("userList", gson.toJson(userList));

		}

		if (logList == null) {
			editor.putString("logList", "[]");

		} else {
			editor.putString("logList", gson.toJson(logList));

		}
		// commit()才可真正寫入
		editor.commit();

	}

}
