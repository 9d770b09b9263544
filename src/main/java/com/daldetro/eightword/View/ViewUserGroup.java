/*
 * Shows one text label as a tappable item and reports its stored position to a listener. init
 * inflates the layout and attaches a click handler to layoutMain. That handler reads callBack and
 * position only when a tap happens, so setCallBack and setData may be called after construction in
 * either order.
 */
package com.daldetro.eightword.View;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.daldetro.eightword.R;

public class ViewUserGroup extends LinearLayout {
    Context context;
    FrameLayout layoutMain;
    TextView txtWord;
    CallBack callBack = null;
    /**
     * Index reported on tap; it stays 0 until setData is called.
     */
    int position = 0;

    public interface CallBack {
        void onClick(int pos);
    }

    public ViewUserGroup(Context context) {
        super(context);
        this.context = context;
        init();
    }

    public ViewUserGroup(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        init();
    }

    public void setCallBack(CallBack callBack) {
        this.callBack = callBack;
    }

    public void setData(String str, int pos) {
        position = pos;
        txtWord.setText(str);
    }

    public void init() {
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        if (inflater != null) {
            inflater.inflate(R.layout.view_user_group, this);
        }
        // Weight 1 splits the parent LinearLayout's space equally among sibling items.
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT, 1);
        setLayoutParams(params);

        layoutMain = (FrameLayout) findViewById(R.id.layoutMain);
        txtWord = (TextView) findViewById(R.id.txtWord);

        layoutMain.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // With no listener set, the tap is ignored.
                if (callBack != null) {
                    callBack.onClick(position);
                }
            }
        });
    }
}
