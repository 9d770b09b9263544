/*
 * Yes/no dialog whose title, message and button labels are passed to the constructor and put on
 * the views in onCreate. Confirm and cancel each dismiss the dialog and then call the matching
 * callback method. The dismiss listener given to the constructor runs on every close, whether from
 * a button or from cancelling the dialog.
 */
package com.daldetro.eightword.Dailog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import com.daldetro.eightword.R;

/**
 * A question with a confirm and a cancel button; either button closes it.
 */
public class DailogMessage extends Dialog {

	/**
	 * Held only until onCreate, which runs when the dialog is first shown and copies them onto the
	 * views.
	 */
	String title, message, submitTxt, cancelTxt;
	DailogMessageCallBack callBack;

	public interface DailogMessageCallBack {
		void onConfirm();

		void onCancel();
	}

	/**
	 * onDismissListener may be null.
	 */
	public DailogMessage(Context context, String title, String message, String submitTxt,
			String cancelTxt, DailogMessageCallBack callBack,
			DialogInterface.OnDismissListener onDismissListener) {
		super(context);
		this.title = title;
		this.message = message;
		this.submitTxt = submitTxt;
		this.cancelTxt = cancelTxt;
		this.callBack = callBack;
		// Registered on the dialog itself, so it fires after either button and also when the
		// dialog is cancelled; passing null leaves no listener set.
		setOnDismissListener(onDismissListener);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Must precede setContentView, since Android rejects a window feature once content is set.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.dailog_message);

		((TextView) findViewById(R.id.txtTitle)).setText(title);
		((TextView) findViewById(R.id.txtMessage)).setText(message);
		TextView txtSubmit = (TextView) findViewById(R.id.txtSubmit);
		TextView txtCancel = (TextView) findViewById(R.id.txtCancel);
		txtSubmit.setText(submitTxt);
		txtCancel.setText(cancelTxt);

		txtSubmit.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The dialog is closed before onConfirm runs, so the callback always sees it
				// already dismissed.
				dismiss();
				callBack.onConfirm();
			}
		});
		txtCancel.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dismiss();
				callBack.onCancel();
			}
		});
	}
}
