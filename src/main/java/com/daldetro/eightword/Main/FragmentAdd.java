/*
 * Full-screen dialog for entering or editing a person's name, sex, birth date, birth hour and
 * note, with a lunar-date preview, storing the result through LocalSet. When a DataUser comes in
 * the arguments, the form is pre-filled and saving updates the stored entry with the same uId;
 * otherwise saving creates a new entry. selTimeIdx links the time picker to the stored birth
 * string: indices below the last entry are written as that hour, and the last entry sets the
 * goodTime flag. The save buttons validate and persist before calling the Callback and dismissing,
 * while the work button only appends a new record to the log list.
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
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.daldetro.eightword.Dailog.PickerData;
import com.daldetro.eightword.Dailog.PickerDate;
import com.daldetro.eightword.Data.DataPicker;
import com.daldetro.eightword.Data.DataUser;
import com.daldetro.eightword.Data.HD_Data;
import com.daldetro.eightword.Data.LocalSet;
import com.daldetro.eightword.Object.LunarCalendar;
import com.daldetro.eightword.Object.Utils;
import com.daldetro.eightword.R;

import java.util.Date;
import java.util.UUID;

public class FragmentAdd extends DialogFragment {
    Callback callback;
    DataUser dataUser;
    EditText editName, editNote;
    /**
     * Index into DataPicker.getBirthTime. It is used directly as the hour when saving, and the
     * last index stands for the goodTime choice.
     */
    int selTimeIdx = 0;
    TextView txtTitle, txtMale, txtFemale, txtBirthday, txtBirthtime, txtLunarCal, txtSave, txtSaveWork, txtWork, txtCancel;
    LunarCalendar lunarCalendar;


    public void setOnCallBack(FragmentAdd.Callback cb) {
        callback = cb;
    }

    public static FragmentAdd newInstance(DataUser _dataUser) {
        FragmentAdd fdf = new FragmentAdd();
        Bundle bdl = new Bundle();
        bdl.putSerializable("dataUser", _dataUser);
        fdf.setArguments(bdl);
        return fdf;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        getDialog().getWindow().getAttributes().windowAnimations = R.style.DialogAnimation;
        getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        Window window = getDialog().getWindow();
        WindowManager.LayoutParams wlp = window.getAttributes();
        // Stretches the dialog window to fill the screen; this runs after the dialog and its
        // window exist.
        wlp.width = WindowManager.LayoutParams.MATCH_PARENT;
        wlp.height = WindowManager.LayoutParams.MATCH_PARENT;
        window.setAttributes(wlp);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // A null argument or a missing key leaves dataUser null, which selects add mode below.
        Bundle bundle = getArguments();
        if (bundle != null) {
            dataUser = (DataUser) bundle.getSerializable("dataUser");
        }
        final View view = inflater.inflate(R.layout.fragment_add, container);
        txtTitle = (TextView) view.findViewById(R.id.txtTitle);
        txtMale = (TextView) view.findViewById(R.id.txtMale);
        txtFemale = (TextView) view.findViewById(R.id.txtFemale);
        txtBirthday = (TextView) view.findViewById(R.id.txtBirthday);
        txtBirthtime = (TextView) view.findViewById(R.id.txtBirthtime);
        txtLunarCal = (TextView) view.findViewById(R.id.txtLunarCal);
        txtSave = (TextView) view.findViewById(R.id.txtSave);
        txtSaveWork = (TextView) view.findViewById(R.id.txtSaveWork);
        txtWork = (TextView) view.findViewById(R.id.txtWork);
        txtCancel = (TextView) view.findViewById(R.id.txtCancel);
        editName = (EditText) view.findViewById(R.id.editName);
        editNote = (EditText) view.findViewById(R.id.editNote);
        txtMale.setSelected(true);

        // Add-mode defaults are today's date and the first time entry; in edit mode setDefault
        // overwrites both.
        txtBirthday.setText(HD_Data.sdfYYYYMMDD.format(new Date()));
        txtBirthtime.setText(DataPicker.getBirthTime(getActivity())[0]);
        if (dataUser == null) {
            txtTitle.setText(R.string.txt_add);
        } else {
            txtTitle.setText(R.string.txt_edit);
            setDefault();

        }
        // Built before setLunarDate, which needs it. The preview is refreshed again whenever a
        // picker returns.
        lunarCalendar = new LunarCalendar(getActivity());
        setLunarDate();
        setEvents();
        return view;

    }

    private void setDefault() {
        editName.setText(dataUser.getName());
        // Stored birthdays are "date HH:mm", so ss[0] is the date and ss[1] the time.
        String[] ss = dataUser.getBirthDay().split(" ");
        txtBirthday.setText(ss[0]);
        editNote.setText(dataUser.getNote());
        if (dataUser.getSex().equalsIgnoreCase("M")) {
            txtMale.setSelected(true);
            txtFemale.setSelected(false);
        } else {
            txtMale.setSelected(false);
            txtFemale.setSelected(true);
        }
        // The goodTime flag maps back to the last picker entry, matching how saveData writes it.
        if (dataUser.isGoodTime()) {
            selTimeIdx=DataPicker.getBirthTime(getActivity()).length-1;
        } else {
            // The hour becomes the index, so "07:00" gives selTimeIdx 7. A missing or unparsable
            // time is ignored and the index stays 0.
            try {
                String[] sstime=ss[1].split(":");
                selTimeIdx = Integer.parseInt(sstime[0]);
            }catch (Exception e){
            }
        }
        txtBirthtime.setText(DataPicker.getBirthTime(getActivity())[selTimeIdx]);

    }
    private void setEvents() {
        txtSave.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The dialog closes only when saveData succeeds, so an empty name keeps the form
                // open.
                if (saveData()) {
                    if (callback != null)
                        callback.onSave(dataUser);
                    dismiss();
                }
            }
        });
        txtSaveWork.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (saveData()) {
                    if (callback != null)
                        callback.onSaveWork(dataUser);
                    dismiss();
                }
            }
        });
        txtWork.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The work button skips name validation and the user list. It records a new log
                // entry and passes that entry to onWork.
                saveLog();
                if (callback != null)
                    callback.onWork(dataUser);
                dismiss();
            }
        });

        txtCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
            }
        });

        txtBirthday.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                openDatePicker();
            }
        });
        txtBirthtime.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                openTimePicker();
            }
        });
        txtMale.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                chkSexSelect();
            }
        });
        txtFemale.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                chkSexSelect();
            }
        });


    }

    private void setLunarDate() {
        // Expects the date text as three slash-separated parts: year, month and day. Any other
        // part count leaves the lunar preview unchanged, and non-numeric parts would throw from
        // parseInt.
        String[] ss = txtBirthday.getText().toString().split("/");
        if (ss.length == 3) {
            String lunar = lunarCalendar.getLunarString(Integer.parseInt(ss[0]), Integer.parseInt(ss[1]), Integer.parseInt(ss[2]));
            String time = txtBirthtime.getText().toString();
            txtLunarCal.setText(lunar + time);
        }
    }

    private void chkSexSelect() {
        // A tap on either label swaps the two states, so exactly one label stays selected.
        if (txtMale.isSelected()) {
            txtMale.setSelected(false);
            txtFemale.setSelected(true);
        } else {
            txtMale.setSelected(true);
            txtFemale.setSelected(false);
        }
    }

    private void openDatePicker() {
        // Stops a quick double tap from opening a second picker.
        if (Utils.isFastDoubleClick()) return;
        Utils.setKeyborak(getActivity(), false, editNote);
        PickerDate pickerDate = PickerDate.newInstance(getResources().getString(R.string.txt_sel_birthday), txtBirthday.getText().toString());
        pickerDate.setOnCallBack(new PickerDate.Callback() {
            @Override
            public void onCompleteClick(String stringDate) {
                // The picker's string is shown as-is and then fed to setLunarDate, so it must use
                // the same slash layout.
                txtBirthday.setText(stringDate);
                setLunarDate();
            }

        });
        pickerDate.show(getFragmentManager(), "pickerDate");
    }

    private void openTimePicker() {
        if (Utils.isFastDoubleClick()) return;
        Utils.setKeyborak(getActivity(), false, editNote);
        PickerData pickerData = PickerData.newInstance(getResources().getString(R.string.txt_sel_time),
                DataPicker.getBirthTime(getActivity()), selTimeIdx);
        pickerData.setOnCallBack(new PickerData.Callback() {
            @Override
            public void onCompleteClick(int _idx) {
                selTimeIdx = _idx;
                txtBirthtime.setText(DataPicker.getBirthTime(getActivity())[selTimeIdx]);
                setLunarDate();
            }
        });
        pickerData.show(getFragmentManager(), "pickerData");
    }

    private boolean saveData() {
        // A blank or whitespace-only name shows a message and stores nothing.
        if (editName.getText().toString().trim().length() == 0) {
            Toast.makeText(getActivity(), R.string.msg_please_input_name, Toast.LENGTH_SHORT).show();
            return false;
        }
        boolean isNew = false;
        // Only new entries get a fresh uId and creation time. Edited entries keep theirs so the
        // lookup below can find the stored copy.
        if (dataUser == null) {
            isNew = true;
            dataUser = new DataUser();
            dataUser.setuId(UUID.randomUUID().toString());
            dataUser.setCreateDate(HD_Data.sdfYYYYMMDDHHMM.format(new Date()));
        }
        dataUser.setName(editName.getText().toString().trim());
        dataUser.setNote(editNote.getText().toString().trim());
        dataUser.setSex(txtMale.isSelected() ? "M" : "F");
        // Example: date "2000/05/06" with selTimeIdx 7 stores "2000/05/06 07:00". The last index
        // instead stores " 00:00" and sets goodTime, so the hour is read from the flag rather than
        // the time.
        if (selTimeIdx == DataPicker.getBirthTime(getActivity()).length - 1) {
            dataUser.setGoodTime(true);
            dataUser.setBirthDay(txtBirthday.getText().toString() + " 00:00");
        } else {
            dataUser.setGoodTime(false);
            dataUser.setBirthDay(txtBirthday.getText().toString() + " " + String.format("%02d", selTimeIdx) + ":00");
        }
        LocalSet localSet = new LocalSet(getActivity());
        if (isNew) {
            localSet.getUserList().add(dataUser);
        } else {
            DataUser temp;
            // Edits are copied onto the stored entry with the matching uId. If none matches, the
            // list is left as it was but is still saved.
            for (int i = 0; i < localSet.getUserList().size(); i++) {
                temp = localSet.getUserList().get(i);
                if (temp.getuId().equals(dataUser.getuId())) {
                    temp.setName(dataUser.getName());
                    temp.setNote(dataUser.getNote());
                    temp.setGoodTime(dataUser.isGoodTime());
                    temp.setBirthDay(dataUser.getBirthDay());
                    temp.setSex(dataUser.getSex());
                    break;
                }
            }
        }
        // Data is written on every successful path before returning true, so callbacks see it
        // already stored.
        localSet.saveSet();
        return true;
    }

    private void saveLog() {
        // Always a new record with its own uId, even in edit mode. It replaces the dataUser field,
        // so the onWork callback receives this record.
        dataUser = new DataUser();
        dataUser.setuId(UUID.randomUUID().toString());
        dataUser.setCreateDate(HD_Data.sdfYYYYMMDDHHMM.format(new Date()));
        dataUser.setName(editName.getText().toString().trim());
        dataUser.setNote(editNote.getText().toString().trim());
        dataUser.setSex(txtMale.isSelected() ? "M" : "F");
        if (selTimeIdx == DataPicker.getBirthTime(getActivity()).length - 1) {
            dataUser.setGoodTime(true);
            dataUser.setBirthDay(txtBirthday.getText().toString() + " 00:00");
        } else {
            dataUser.setGoodTime(false);
            dataUser.setBirthDay(txtBirthday.getText().toString() + " " + String.format("%02d", selTimeIdx) + ":00");
        }
        LocalSet localSet = new LocalSet(getActivity());
        // Goes to the log list only; the user list is left untouched.
        localSet.getLogList().add(dataUser);
        localSet.saveSet();
    }

    /**
     * Called after a successful save (onSave, onSaveWork) or after logging (onWork), each time
     * just before the dialog closes.
     */
    public interface Callback {
        public void onSave(DataUser user);

        public void onWork(DataUser user);

        public void onSaveWork(DataUser user);
    }
}
