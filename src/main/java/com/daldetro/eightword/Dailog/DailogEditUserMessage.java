/*
 * Dialog offering delete, edit or cancel for a saved person. Each button first dismisses the
 * dialog and then calls the matching method of the callback given to the constructor, so the
 * caller reacts with the dialog already closed.
 */
package com.daldetro.eightword.Dailog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.Window;

import com.daldetro.eightword.R;

/**
 * Asks what to do with a saved person: delete, edit or nothing. Each button closes it.
 */
public class DailogEditUserMessage extends Dialog {

	/**
	 * Must not be null: every button calls it without a check.
	 */
	DailogMessageCallBack callBack;

	public interface DailogMessageCallBack {
		void onDel();

		void onEdit();

		void onCancel();
	}

	public DailogEditUserMessage(Context context, DailogMessageCallBack callBack) {
		super(context);
		this.callBack = callBack;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Android only accepts a window feature before content is set, so this call must stay
		// ahead of setContentView.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.dailog_edit_user_message);

		findViewById(R.id.txtDel).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dismiss();
				callBack.onDel();
			}
		});
		findViewById(R.id.txtEdit).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dismiss();
				callBack.onEdit();
			}
		});
		findViewById(R.id.txtCancel).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dismiss();
				callBack.onCancel();
			}
		});
	}
}
