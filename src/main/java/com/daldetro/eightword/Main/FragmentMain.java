/*
 * Shows the stored people in a name-sorted list with a letter index, a search box and an ad
 * banner, and opens the screens to add, view, edit or delete a person, plus the calendar,
 * current-time and log screens. workList, loaded once from LocalSet, is the shared state: every
 * add, edit, delete or import changes it and then calls setAdapter, which sorts it, rebuilds the
 * letter index and hands it to a new UserListAdapter. Import and export both pass through
 * chkStoragePermission, with opt recording which was asked for so the permission result can resume
 * it. Export writes one Base64-encoded JSON person per line to a timestamped file, and import
 * reads such a file back and replaces the whole list.
 */
package com.daldetro.eightword.Main;

import android.Manifest;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.RequiresApi;
import android.support.v4.content.ContextCompat;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.daldetro.eightword.BaseFragment;
import com.daldetro.eightword.Dailog.DailogEditUserMessage;
import com.daldetro.eightword.Data.DataUser;
import com.daldetro.eightword.Data.HD_Data;
import com.daldetro.eightword.Data.LocalSet;
import com.daldetro.eightword.Object.Utils;
import com.daldetro.eightword.R;
import com.daldetro.eightword.View.ViewUserGroup;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.gson.Gson;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.List;

public class FragmentMain extends BaseFragment {

    LinearLayout layoutGroup, layoutCalendar, layoutNow, layoutLog;
    TextView txt_no_data_msg;
    ImageView imgAdd;
    ImageView imgImport;
    ImageView imgExport;
    ListView listView;
    UserListAdapter workAD;
    /**
     * The full list in name order. The adapter keeps its own list (workAD.workList) of the rows
     * now shown, which the search can narrow, so list positions must be mapped through that list
     * before use.
     */
    List<DataUser> workList;

    /**
     * Must match the check in onRequestPermissionsResult, which resumes importExport only for this
     * code.
     */
    int REQUEST_CODE_WRITE_EXTERNAL_STORAGE_PERMISSION = 11;
    int REQUEST_CODE_PICKFILE_REQUEST_CODE = 12;
    EditText editKeyword;
    ImageView imgCancel;
    FrameLayout layoutBanner;
    /**
     * 1 means export and any other value means import. It is set before the permission check
     * because importExport may run later, from the permission result.
     */
    int opt = 0;

    public static FragmentMain newInstance() {
        FragmentMain fg = new FragmentMain();
        return fg;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Once rootView exists it is returned as is, so the ad request, the list load and the
        // listeners happen only on the first call.
        if (rootView == null) {

            rootView = inflater.inflate(R.layout.fragment_main, container, false);

            layoutGroup = (LinearLayout) rootView.findViewById(R.id.layoutGroup);
            layoutCalendar = (LinearLayout) rootView.findViewById(R.id.layoutCalendar);
            layoutNow = (LinearLayout) rootView.findViewById(R.id.layoutNow);
            layoutLog = (LinearLayout) rootView.findViewById(R.id.layoutLog);
            txt_no_data_msg = (TextView) rootView.findViewById(R.id.txt_no_data_msg);
            imgAdd = (ImageView) rootView.findViewById(R.id.imgAdd);
            imgImport = (ImageView) rootView.findViewById(R.id.imgImport);
            imgExport = (ImageView) rootView.findViewById(R.id.imgExport);
            listView = (ListView) rootView.findViewById(R.id.listView);
            imgCancel = (ImageView) rootView.findViewById(R.id.imgCancel);
            editKeyword = (EditText) rootView.findViewById(R.id.editKeyword);
            layoutBanner = (FrameLayout) rootView.findViewById(R.id.layoutBanner);

            // The banner is built in code and placed in the layoutBanner frame, with its unit id
            // taken from a string resource.
            AdView adView = new AdView(getActivity());
            adView.setAdUnitId(getResources().getString(R.string.ad_banner_unit_id));
            adView.setAdSize(AdSize.SMART_BANNER);

            layoutBanner.addView(adView);

            AdRequest adRequest = new AdRequest.Builder()
                    .build();

            // Start loading the ad in the background.
            adView.loadAd(adRequest);

            LocalSet localSet = new LocalSet(getActivity());
            workList = localSet.getUserList();

            // setAdapter creates workAD, which the click, long-click and search listeners read
            // when they fire.
            setAdapter();
            setEvents();
        }

        return rootView;
    }

    private void setEvents() {

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (Utils.isFastDoubleClick()) return;


                // The adapter's list holds the rows shown, which the search may have narrowed.
                goUserDetail(workAD.workList.get(position));
            }
        });

        listView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
                // The pressed row comes from the possibly filtered adapter list, and indexOf maps
                // that person back to its index in workList, which the delete and edit paths both
                // use.
                delUserDailog(workList.indexOf(workAD.workList.get(position)));
                return true;
            }
        });

        layoutCalendar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (Utils.isFastDoubleClick()) return;

                goCalendar();
            }
        });

        layoutNow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (Utils.isFastDoubleClick()) return;

                // The activity's page ad is requested before the current-time screen opens.
                getActivityMain().showPageAD();
                goNow();
            }
        });

        layoutLog.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (Utils.isFastDoubleClick()) return;

                goLog();
            }
        });

        // add worker
        imgAdd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (Utils.isFastDoubleClick()) return;

                goAdd();
            }
        });

        imgImport.setOnClickListener(new View.OnClickListener() {
            @RequiresApi(api = Build.VERSION_CODES.M)
            @Override
            public void onClick(View v) {
                if (Utils.isFastDoubleClick()) return;

                // Import is chosen here, before the permission check, so a delayed permission
                // result still knows what to do.
                opt = 0;

                chkStoragePermission();
            }
        });

        imgExport.setOnClickListener(new View.OnClickListener() {
            @RequiresApi(api = Build.VERSION_CODES.M)
            @Override
            public void onClick(View v) {
                if (Utils.isFastDoubleClick()) return;

                opt = 1;
                chkStoragePermission();
            }
        });

        imgCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                editKeyword.setText("");
            }
        });

        editKeyword.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Each keystroke refilters the adapter's shown rows. workList itself is not
                // changed.
                workAD.getFilter().filter(s);
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
    }

    @RequiresApi(api = Build.VERSION_CODES.M)
    private void chkStoragePermission() {
        // Without the permission a request is made, and importExport then runs only from
        // onRequestPermissionsResult if it is granted. With the permission it runs at once.
        if (ContextCompat.checkSelfPermission(getActivity(), Manifest.permission.WRITE_EXTERNAL_STORAGE)
                != PackageManager.PERMISSION_GRANTED) {
            requestPermissions(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, REQUEST_CODE_WRITE_EXTERNAL_STORAGE_PERMISSION);
        } else {
            importExport();
        }
    }

    private void importExport() {

        if (!Utils.isExternalStorageAvailable() || Utils.isExternalStorageReadOnly()) {
            Toast.makeText(getActivity(), "Storage Not Found!", Toast.LENGTH_SHORT).show();
        }

        // The folder HD_Data.WorkPath under Utils.sdCardFile() is created when absent, so that
        // export has somewhere to write.
        File file = new File(Utils.sdCardFile(), HD_Data.WorkPath);
        if (!file.exists())
            file.mkdir();

        if (opt == 1) {
            Gson gson = new Gson();

            // The name is the current minute as 12 digits in yyyyMMddHHmm form plus ".eightword".
            // Two exports in the same minute get the same name, and since FileOutputStream opens
            // without append, the later one overwrites the earlier.
            SimpleDateFormat _time_fmt = new SimpleDateFormat("yyyyMMddHHmm");
            String outputFile = file.getAbsolutePath() + "/" + _time_fmt.format(new Date()) + ".eightword";

            try {
                Writer out = new BufferedWriter(new OutputStreamWriter(new FileOutputStream(outputFile), "utf8"));

                String line;

                for (DataUser u : workList) {
                    line = gson.toJson(u);
                    // NO_WRAP keeps each encoded record free of line breaks, so readLine in
                    // importFile gets exactly one person per line. The records are separated by
                    // CRLF.
                    line = android.util.Base64.encodeToString(line.getBytes(), android.util.Base64.NO_WRAP);
                    out.write(line + "\r\n");
                }

                out.flush();
                out.close();

                Toast.makeText(
                        getActivity(),
                        R.string.msg_export_success,
                        Toast.LENGTH_SHORT).show();

            } catch (Exception e) {
                Toast.makeText(
                        getActivity(),
                        e.getMessage(),
                        Toast.LENGTH_SHORT).show();
            }

        } else {
            // Import first lets the user pick a file in a dialog, and the chosen file goes to
            // importFile.
            openFileListDailog();
        }
    }

    private void openFileListDailog() {
        FragmentFileListDailog dialog = FragmentFileListDailog.newInstance();
        dialog.setOnCallBack(new FragmentFileListDailog.Callback() {
            @Override
            public void onClick(File file) {
                importFile(file);
            }
        });

        dialog.show(getFragmentManager(), "FragmentFileListDailog");
    }

    private void importFile(File file) {
        try (BufferedReader reader =
                    new BufferedReader(
                            new InputStreamReader(new FileInputStream(file), "utf8"))) {

            // The people are read into a list of their own. If a line fails to decode or parse, the
            // catch skips the replacement below and workList and storage keep the old people.
            List<DataUser> imported = new ArrayList<DataUser>();

            String line;
            Gson gson = new Gson();
            DataUser u;
            while ((line = reader.readLine()) != null) {
                // Each line is decoded the reverse way from export: Base64 first, then JSON into
                // DataUser. An empty file gives an empty list, which then clears all people.
                u = gson.fromJson(new String(android.util.Base64.decode(line.getBytes(), android.util.Base64.NO_WRAP)), DataUser.class);
                imported.add(u);
            }

            // An import replaces all users rather than merging.
            workList.clear();
            workList.addAll(imported);

            // The replaced list is stored at once, and setAdapter re-sorts it for display.
            LocalSet localSet = new LocalSet(getActivity());
            localSet.setUserList(workList);
            localSet.saveSet();

            setAdapter();
            Toast.makeText(
                    getActivity(),
                    R.string.msg_import_success,
                    Toast.LENGTH_SHORT).show();

        } catch (Exception e) {
            Toast.makeText(
                    getActivity(),
                    e.getMessage(),
                    Toast.LENGTH_SHORT).show();
        }
    }

    private void goAdd() {
        // A null user opens the form for a new person. onSave adds the person and refreshes,
        // onSaveWork also opens the person's detail, and onWork shows the chart dialog for the
        // birthday with the calendar button enabled.
        FragmentAdd fragmentAdd = FragmentAdd.newInstance(null);
        fragmentAdd.setOnCallBack(new FragmentAdd.Callback() {
            @Override
            public void onSave(DataUser user) {
                workList.add(user);
                setAdapter();
            }

            @Override
            public void onSaveWork(DataUser user) {
                workList.add(user);
                setAdapter();
                goUserDetail(user);
            }

            @Override
            public void onWork(DataUser user) {
                FragmentNowDailog fragmentNowDailog = FragmentNowDailog.newInstance(user.getBirthDay(), user.isGoodTime(), true);
                fragmentNowDailog.show(getFragmentManager(), "FragmentNowDailog");
            }
        });
        fragmentAdd.show(getFragmentManager(), "FragmentAdd");
    }

    private void goCalendar() {
        FragmentLunarCalendar fragmentWeather = FragmentLunarCalendar.newInstance();
        fragmentWeather.show(getFragmentManager(), "FragmentLunarCalendar");
    }

    private void goNow() {
        // The current minute is passed as a string, and FragmentNow parses it back with the same
        // format.
        String dtStr = HD_Data.sdfYYYYMMDDHHMM.format(new Date());
        FragmentNow fragmentNow = FragmentNow.newInstance(dtStr);
        addFragmentFromRight(R.id.layoutRoot, fragmentNow);
    }

    private void goLog() {
        FragmentLog fragmentLog = FragmentLog.newInstance();
        fragmentLog.show(getFragmentManager(), "FragmentLog");
    }

    private void goUserDetail(DataUser user) {
        FragmentUserDetail fragmentUserDetail = FragmentUserDetail.newInstance(user);
        // onSave updates the matching person, onSaveWork updates it and opens a fresh detail, and
        // onWork opens a fresh detail without updating.
        fragmentUserDetail.setOnCallBack(new FragmentUserDetail.Callback() {
            @Override
            public void onSave(DataUser user) {
                editUser(user);
            }

            @Override
            public void onSaveWork(DataUser user) {
                editUser(user);
                goUserDetail(user);
            }

            @Override
            public void onWork(DataUser user) {
                goUserDetail(user);
            }
        });
        addFragmentFromRight(R.id.layoutRoot, fragmentUserDetail);

    }

    private void editUser(DataUser user) {
        for (DataUser u : workList) {
            // People are matched by uId, and the five fields are copied into the object already in
            // workList, so that object stays in place. The loop stops at the first match, and with
            // no match nothing changes but the list is still redrawn.
            if (u.getuId().equals(user.getuId())) {
                u.setName(user.getName());
                u.setNote(user.getNote());
                u.setGoodTime(user.isGoodTime());
                u.setBirthDay(user.getBirthDay());
                u.setSex(user.getSex());
                break;
            }
        }

        setAdapter();
    }

    /**
     * Sorting must come first, because setGroupView takes the header positions from workList order
     * and the adapter shows rows in that same order.
     */
    private void setAdapter() {
        sortUser();
        workAD = new UserListAdapter(getActivity(), workList);
        listView.setAdapter(workAD);

        // An empty list hides the ListView and shows the no-data message instead. INVISIBLE keeps
        // the list's space in the layout.
        if (workList.size() == 0) {
            listView.setVisibility(View.INVISIBLE);
            txt_no_data_msg.setVisibility(View.VISIBLE);
        } else {
            listView.setVisibility(View.VISIBLE);
            txt_no_data_msg.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * idx is the position in workList of the person long-pressed.
     */
    private void delUserDailog(final int idx) {
        // idx is captured when the dialog is built, so delete or edit acts on that index in
        // workList.
        DailogEditUserMessage dialog = new DailogEditUserMessage(
                getActivity(),
                new DailogEditUserMessage.DailogMessageCallBack() {
                    @Override
                    public void onDel() {
                        delUser(idx);
                    }

                    @Override
                    public void onEdit() {
                        editUser(idx);
                    }

                    @Override
                    public void onCancel() {

                    }
                }
        );
        dialog.show();
    }

    /**
     * Removes the person from workList, then stores workList, which holds the same people as the
     * stored list in name order.
     */
    private void delUser(int idx) {
        workList.remove(idx);
        LocalSet localSet = new LocalSet(getActivity());
        localSet.setUserList(workList);
        localSet.saveSet();

        setAdapter();
    }

    /**
     * This overload takes an index and opens the form filled with that person. Saved results come
     * back through editUser(DataUser), which finds the person by uId.
     */
    private void editUser(int idx) {
        FragmentAdd fragmentAdd = FragmentAdd.newInstance(workList.get(idx));
        fragmentAdd.setOnCallBack(new FragmentAdd.Callback() {
            @Override
            public void onSave(DataUser user) {
                editUser(user);
            }

            @Override
            public void onSaveWork(DataUser user) {
                editUser(user);
                goUserDetail(user);
            }

            @Override
            public void onWork(DataUser user) {
                goUserDetail(user);
            }
        });
        fragmentAdd.show(getFragmentManager(), "FragmentAdd");
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        if (requestCode == REQUEST_CODE_WRITE_EXTERNAL_STORAGE_PERMISSION) {
            // An interrupted request returns empty result arrays, hence the length check before
            // reading the first result.
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                importExport();
            }
        }
    }

    private void sortUser() {
        Collections.sort(workList, new Comparator<DataUser>() {
            public int compare(DataUser o1, DataUser o2) {


                // String.compareTo compares UTF-16 code units, so the order is case-sensitive. For
                // example, "Bob" sorts before "alice" because uppercase letters come first.
                return o1.getName().compareTo(o2.getName());
            }
        });
        // The letter index is rebuilt after every sort, so it matches the new order.
        setGroupView();
    }

    /**
     * pos is the list position stored in a header by setData, and a tap scrolls that row to the
     * top of the list.
     */
    ViewUserGroup.CallBack groupCallBack = new ViewUserGroup.CallBack() {
        @Override
        public void onClick(int pos) {
            // goto pos

            listView.smoothScrollToPositionFromTop(pos, 0);
        }
    };

    /**
     * Adds one header per run of equal first characters in workList order. For example, "Amy",
     * "Ann" and "Bob" give header "A" at position 0 and "B" at position 2. Because the list is
     * sorted, each initial gets a single header.
     */
    private void setGroupView() {
        layoutGroup.removeAllViews();

        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);

        lp.gravity = Gravity.CENTER_VERTICAL;
        lp.setMargins(0, 0, 0, 0);

        String ggg = "";
        int i = 0;
        // i is the list position of each user; a group header is added at the first user of each initial
        for (DataUser user : workList) {

            // A null or empty name gets no header but still advances i, so later headers stay
            // aligned with the list rows.
            if (user.getName() != null && user.getName().length() > 0
                    && !user.getName().substring(0, 1).equals(ggg)) {
                ViewUserGroup vg = new ViewUserGroup(getActivity());
                vg.setLayoutParams(lp);
                vg.setPadding(0, 0, 0, 0);
                ggg = user.getName().substring(0, 1);
                vg.setData(ggg, i);
                vg.setCallBack(groupCallBack);
                layoutGroup.addView(vg);
            }
            i++;
        }

    }
}
