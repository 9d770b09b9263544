/*
 * Full-screen dialog, sliding in from the right, that lists the ".eightword" files in the work
 * folder and hands the tapped file to its Callback. onCreateView reads the folder once, sorts and
 * filters it into workList, and binds that list to a FileListAdapter. The click handler indexes
 * the same workList by item position, so the adapter and the handler share one list.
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

import com.daldetro.eightword.Data.HD_Data;
import com.daldetro.eightword.Object.Utils;
import com.daldetro.eightword.R;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class FragmentFileListDailog extends DialogFragment {
    Callback callback;
    ListView listView;
    ImageView imgBack;
    List<File> workList;
    FileListAdapter workAD;

    public void setOnCallBack(Callback _cb) {
        callback = _cb;
    }

    public static FragmentFileListDailog newInstance() {
        return new FragmentFileListDailog();
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        getDialog().getWindow().getAttributes().windowAnimations = R.style.DialogAnimationFromRight;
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
        final View view = inflater.inflate(R.layout.fragment_filelist_dailog, container, false);
        listView = (ListView) view.findViewById(R.id.listView);
        imgBack = (ImageView) view.findViewById(R.id.imgBack);

        getFiles();
        setAdapter();
        setEvents();
        return view;

    }

    private void getFiles() {
        // The folder is HD_Data.WorkPath under Utils.sdCardFile(). It is read once when the view
        // is created, so files added later appear only after the dialog is reopened.
        File filename = new File(Utils.sdCardFile(), HD_Data.WorkPath);
        File[] files = filename.listFiles();
        // listFiles returns null when the folder is missing or unreadable
        if (files == null) files = new File[0];
        // File ordering compares path names, so entries appear in name order within this folder.
        Arrays.sort(files);
        workList = new ArrayList<>();
        // Only names ending in ".eightword" are kept; every other file or folder is skipped.
        for (File file : files)
            if (file.getName().endsWith(".eightword")) {
                workList.add(file);
            }

    }

    private void setAdapter() {
        workAD = new FileListAdapter(getActivity(), workList);
        listView.setAdapter(workAD);
    }

    private void setEvents() {
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long l) {
                // The chosen file is reported before dismiss. With no callback, a tap only closes
                // the dialog.
                if (callback != null)
                    callback.onClick(workList.get(position));
                dismiss();
            }
        });

        imgBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
            }
        });
    }

    /**
     * Receives the chosen file. It is not called when the back button closes the dialog.
     */
    public interface Callback {
        void onClick(File file);
    }
}
