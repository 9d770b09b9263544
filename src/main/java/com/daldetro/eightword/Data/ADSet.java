/*
 * Holds one int counter stored under the key "count" in the private SharedPreferences file
 * "ADSet". The constructor loads it, and saveSet writes it back synchronously.
 */
package com.daldetro.eightword.Data;

import android.content.Context;
import android.content.SharedPreferences;

public class ADSet {

	Context context;
	int count;

	public int getCount() {
		return count;
	}

	public void setCount(int count) {
		this.count = count;
	}
	
	public ADSet(Context context) {
		this.context = context;
		loadSet();
	}
	
	public void loadSet() {

		SharedPreferences preferences = context.getSharedPreferences(
				"ADSet", Context.MODE_PRIVATE);
		
		// Defaults to 0 when nothing has been saved.
		count = preferences.getInt("count", 0);
		
	}

	public void saveSet() {

		SharedPreferences.Editor editor = 
				context.getSharedPreferences("ADSet",
				Context.MODE_PRIVATE).edit();

		editor.putInt("count", count);		
		// commit()才可真正寫入
		editor.commit();

	}
}
