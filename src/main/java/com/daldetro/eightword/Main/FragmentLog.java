/*
 * Full-screen dialog listing the log entries stored in LocalSet. A tap opens FragmentNowDailog for
 * the entry's birth date and goodTime flag, and a long press asks for confirmation before deleting
 * the entry. workList is loaded once in onCreateView and shared by the adapter and both click
 * handlers. Deletion removes the entry from storage and from that list at the same position.
 */
package com.daldetro.eightword.Main;

import android.app.DialogFragment;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;

import com.daldetro.eightword.Dailog.DailogMessage;
import com.daldetro.eightword.Data.DataUser;
import com.daldetro.eightword.Data.LocalSet;
import com.daldetro.eightword.Object.Utils;
import com.daldetro.eightword.R;

import java.util.List;

public class FragmentLog extends DialogFragment {
    ImageView imgClose;
    ListView listView;
    List<DataUser> workList;
    UserListAdapter workAD;



    public static FragmentLog newInstance() {
        return new FragmentLog();
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        getDialog().getWindow().getAttributes().windowAnimations = R.style.DialogAnimation;
        getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        Window window = getDialog().getWindow();
        WindowManager.LayoutParams wlp = window.getAttributes();
        wlp.width = WindowManager.LayoutParams.MATCH_PARENT;
        wlp.height = WindowManager.LayoutParams.MATCH_PARENT;
        window.setAttributes(wlp);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        final View view = inflater.inflate(R.layout.fragment_log, container);
        imgClose = (ImageView) view.findViewById(R.id.imgClose);
        listView = (ListView) view.findViewById(R.id.listView);
        // Loaded once, so entries logged elsewhere while this dialog is open appear only after it
        // is reopened.
        workList = new LocalSet(getActivity()).getLogList();
        setAdapter();
        setEvents();
        return view;

    }


    private void setEvents() {
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long l) {
                // Skips quick repeat taps so only one detail dialog opens.
                if(Utils.isFastDoubleClick())return;
                // The third argument is passed as true for every log entry.
                FragmentNowDailog.newInstance(workList.get(position).getBirthDay(), workList.get(position).isGoodTime(), true).show(getFragmentManager(), "FragmentNowDailog");
            }
        });
        listView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
                delUserDailog(position);
                // Returning true consumes the long press so it is not also handled as a normal
                // tap.
                return true;
            }
        });
        imgClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
            }
        });
    }

    private void setAdapter() {
        workAD = new UserListAdapter(getActivity(), workList);
        listView.setAdapter(workAD);
    }

    private void delUserDailog(int _idx) {
        String submitTxt = getResources().getString(R.string.txt_submit);
        String cancelTxt = getString(R.string.txt_cancel);
        String title = getString(R.string.msg_del_user_title);
        String message = getString(R.string.msg_confirm) +"\n";
        DailogMessage dailogMessage = new DailogMessage(getActivity(), title, message, submitTxt, cancelTxt,
                new DailogMessage.DailogMessageCallBack() {
                    @Override
                    public void onConfirm() {
                        // Deletion runs only on confirm; cancelling does nothing.
                        delUser(_idx);
                    }

                    @Override
                    public void onCancel() {
                    }
                }, null);
        dailogMessage.show();
    }

    private void delUser(int _idx) {
        LocalSet localSet = new LocalSet(getActivity());

        // The position from the displayed list is applied to a freshly loaded log list, so both
        // must hold the same entries in the same order.
        localSet.getLogList().remove(_idx);
        localSet.saveSet();
        workList.remove(_idx);
        // Refreshes the view after the entry leaves workList, the list the adapter was built on.
        workAD.notifyDataSetChanged();
    }
}
