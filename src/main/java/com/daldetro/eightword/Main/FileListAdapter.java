/*
 * List adapter over a list of files, with one row per file. Each row is the platform's one-line
 * list item showing the file's name. The File itself is the item and its position is the item id.
 */
package com.daldetro.eightword.Main;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.io.File;
import java.util.List;

/**
 * One row per file, showing its name.
 */
public class FileListAdapter extends BaseAdapter {
    private Context context;
    List<File> workList;

    public FileListAdapter(Context context, List<File> workList) {
        this.context = context;
        // The list is kept by reference, so a change to it shows after notifyDataSetChanged.
        this.workList = workList;
    }

    @Override
    public int getCount() {
        return workList.size();
    }

    @Override
    public Object getItem(int i) {
        return workList.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A recycled row is reused and only a missing row is inflated. The text is then set for
        // this position on every call.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(android.R.layout.simple_list_item_1, parent, false);
        }
        ((TextView) convertView.findViewById(android.R.id.text1)).setText(workList.get(position).getName());
        return convertView;
    }
}
