/*
 * Charts the user's birth data in viewEightWordMain and a second person's in viewEightWordMarry,
 * for comparison. The user's birth string and isGoodTime flag come from the arguments. The second
 * person is chosen either from the locally stored user list or from a date picker and an hour
 * picker, inside the panel layoutSelMarry, which txtSelOther opens and which closes after a list
 * pick or a submit. selTimeIdx links the hour picker to the submit handler, and getBitmap renders
 * layoutScreenShot for sharing.
 */
package com.daldetro.eightword.Main;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.daldetro.eightword.BaseFragment;
import com.daldetro.eightword.Dailog.PickerData;
import com.daldetro.eightword.Dailog.PickerDate;
import com.daldetro.eightword.Data.DataPicker;
import com.daldetro.eightword.Data.DataUser;
import com.daldetro.eightword.Data.HD_Data;
import com.daldetro.eightword.Data.LocalSet;
import com.daldetro.eightword.Object.Utils;
import com.daldetro.eightword.R;
import com.daldetro.eightword.View.ViewEightWord;

import java.util.Date;
import java.util.List;

public class FragmentPageMarry extends BaseFragment {
    TextView txtBirthday;
    TextView txtBirthtime;
    LinearLayout layoutScreenShot;
    LinearLayout layoutSelMarry;
    ListView listView;
    UserListAdapter workAD;

    List<DataUser> workList;
    ViewEightWord viewEightWordMain;
    ViewEightWord viewEightWordMarry;
    TextView txtSelOther;
    TextView txtMarrySubmit;
    /**
     * Index into DataPicker.getBirthTime; for every entry but the last it is also the hour used in
     * the birth string, and it starts at 0 alongside the initial "0時" label.
     */
    int selTimeIdx = 0;

    /**
     * Set from the arguments and used only for the main chart; the submit handler works with its
     * own local variable of the same name.
     */
    boolean isGoodTime = false;

    public FragmentPageMarry() {

    }

    public static FragmentPageMarry newInstance(String by, boolean isGoodTime) {
        FragmentPageMarry fragment = new FragmentPageMarry();
        Bundle args = new Bundle();
        args.putString("date", by);
        args.putBoolean("isGoodTime", isGoodTime);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Stays empty when there are no arguments and is passed to the main chart as is.
        String date = "";
        if (getArguments() != null) {
            date = getArguments().getString("date");
            isGoodTime = getArguments().getBoolean("isGoodTime");
        }

        if (rootView == null) {
            /******************** 一般宣告 **********************/
            rootView            = inflater.inflate(R.layout.fragment_page_marry, container, false);
            layoutScreenShot    = rootView.findViewById(R.id.layoutScreenShot);
            layoutSelMarry      = rootView.findViewById(R.id.layoutSelMarry);
            viewEightWordMain   = rootView.findViewById(R.id.viewEightWordMain);
            viewEightWordMarry  = rootView.findViewById(R.id.viewEightWordMarry);
            txtSelOther         = rootView.findViewById(R.id.txtSelOther);
            txtMarrySubmit      = rootView.findViewById(R.id.txtMarrySubmit);
            txtBirthday         = rootView.findViewById(R.id.txtBirthday);
            txtBirthtime        = rootView.findViewById(R.id.txtBirthtime);

            // Defaults the second date to today in HD_Data.sdfYYYYMMDD form; submit later uses
            // this text as the date part of the birth string.
            txtBirthday.setText(HD_Data.sdfYYYYMMDD.format(new Date()));
            txtBirthtime.setText("0時");
            viewEightWordMain.setData(date, isGoodTime);
            listView            = rootView.findViewById(R.id.listView);
            // The adapter is given this same list, so a click position indexes workList directly.
            workList = new LocalSet(getActivity()).getUserList();
            setAdapter();
            setEvents();
        }
        return rootView;
    }

    private void setAdapter() {
        workAD = new UserListAdapter(getActivity(), workList);
        listView.setAdapter(workAD);
    }

    private void setEvents() {
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // A pick from the list charts that stored user's birth day and flag, then closes
                // the panel.
                viewEightWordMarry.setData(workList.get(position).getBirthDay(),workList.get(position).isGoodTime());
                layoutSelMarry.setVisibility(View.GONE);
            }
        });
        txtBirthday.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openDatePicker();
            }
        });
        txtBirthtime.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openTimePicker();
            }
        });
        txtSelOther.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                layoutSelMarry.setVisibility(View.VISIBLE);
            }
        });
        txtMarrySubmit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                boolean isGoodTime = true;
                String byDay = "";
                // the last birth time entry means the hour is unknown
                if (selTimeIdx == DataPicker.getBirthTime(getActivity()).length-1) {
                    isGoodTime = true;
                    // An unknown hour is written as midnight, with isGoodTime set to true.
                    byDay = txtBirthday.getText().toString() + " 00:00";
                }
                else {
                    isGoodTime = false;
                    // Otherwise the index is the hour: selTimeIdx 7 with date text "2000/01/02"
                    // gives "2000/01/02 07:00", with isGoodTime false.
                    byDay = txtBirthday.getText().toString() + " " + String.format("%02d", selTimeIdx) + ":00";
                }
                viewEightWordMarry.setData(byDay, isGoodTime);
                layoutSelMarry.setVisibility(View.GONE);
            }
        });
    }

    /*********************************************************************************
     *  功    能：生日日期選擇
     ********************************************************************************/
    private void openDatePicker() {
        // Returns early when Utils.isFastDoubleClick reports a rapid repeat tap.
        if (Utils.isFastDoubleClick())
            return;

        // The picker opens on the date currently shown, and its result replaces the label text
        // unchanged.
        PickerDate pickerDate = PickerDate.newInstance(getResources().getString(R.string.txt_sel_birthday), txtBirthday.getText().toString());
        pickerDate.setOnCallBack(new PickerDate.Callback() {
            @Override
            public void onCompleteClick(String date) {
                txtBirthday.setText(date);
            }
        });
        pickerDate.show(getFragmentManager(), "pickerDate");
    }

    /*********************************************************************************
     *  功    能：生日時間選擇
     ********************************************************************************/
    private void openTimePicker() {
        if (Utils.isFastDoubleClick())
            return;

        // Opens on the current index; a choice stores the new index and shows the matching label,
        // keeping the two in step for submit.
        PickerData pickerData = PickerData.newInstance(getResources().getString(R.string.txt_sel_time), DataPicker.getBirthTime(getActivity()), selTimeIdx);
        pickerData.setOnCallBack(new PickerData.Callback() {
            @Override
            public void onCompleteClick(int selIdx) {
                selTimeIdx = selIdx;
                txtBirthtime.setText(DataPicker.getBirthTime(getActivity())[selTimeIdx]);
            }
        });
        pickerData.show(getFragmentManager(), "pickerData");
    }

    /**
     * Draws layoutScreenShot at its measured size into an ARGB_8888 bitmap; the view must already
     * be measured, since createBitmap rejects a zero width or height, and layout re-applies its
     * current bounds before drawing.
     */
    public Bitmap getBitmap() {
        Bitmap bitmap=Bitmap.createBitmap(layoutScreenShot.getMeasuredWidth(), layoutScreenShot.getMeasuredHeight(),Bitmap.Config.ARGB_8888);
        Canvas canvas=new Canvas(bitmap);
        layoutScreenShot.layout(layoutScreenShot.getLeft(),layoutScreenShot.getTop(),layoutScreenShot.getRight(),layoutScreenShot.getBottom());
        layoutScreenShot.draw(canvas);
        return  bitmap;
    }
}
