/*
 * Shows one person's stored record (name, sex code, western birth date, lunar date, zodiac animal
 * and note) taken from the DataUser in the argument bundle, and offers an edit dialog.
 * onCreateView reads the arguments, builds the views once and fills them. setLunarDate has to run
 * before the zodiac text is set, because the zodiac character is cut from the lunar text. Results
 * from the FragmentAdd edit dialog are passed on unchanged to whatever Callback was given through
 * setOnCallBack.
 */
package com.daldetro.eightword.Main;

import android.os.Bundle;
import android.text.method.ScrollingMovementMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.daldetro.eightword.BaseFragment;
import com.daldetro.eightword.Data.DataUser;
import com.daldetro.eightword.Object.LunarCalendar;
import com.daldetro.eightword.R;

public class FragmentPageBaseData extends BaseFragment {
    /**
     * Re-read from the "dataUser" argument on each onCreateView call, and must be non-null when
     * the view is first built, since its getters are called directly.
     */
    DataUser dataUser;
    LunarCalendar lunarCalendar;

    TextView txtName;
    TextView txtWestCal;
    TextView txtZodiac;
    TextView txtChinaCal;
    TextView txtNote;
    TextView txtSexCode;
    TextView txtEdit;

    /**
     * Optional; while it is null, the results of the edit dialog are dropped.
     */
    Callback callback;
    public interface Callback {
        void onSave(DataUser dataUser);
        void onSaveWork(DataUser dataUser);
        void onWork(DataUser dataUser);
    }

    public void setOnCallBack(Callback _cb) {
        callback = _cb;
    }

    public FragmentPageBaseData() {

    }

    /**
     * Putting the user in the arguments Bundle, rather than in a field, lets the framework give it
     * back when it recreates the fragment.
     */
    public static FragmentPageBaseData newInstance(DataUser dataUser) {
        FragmentPageBaseData fragment = new FragmentPageBaseData();
        Bundle args = new Bundle();
        args.putSerializable("dataUser", dataUser);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (getArguments() != null) {
            dataUser = (DataUser) getArguments().getSerializable("dataUser");
        }

        // rootView is inherited from BaseFragment; a later onCreateView call returns the view
        // already built without refilling it, so a changed dataUser is not shown again.
        if (rootView == null) {
            /******************** 一般宣告 **********************/
            rootView       = inflater.inflate(R.layout.fragment_page_base_data, container, false);
            txtName        = rootView.findViewById(R.id.txtName);
            txtSexCode     = rootView.findViewById(R.id.txtSexCode);
            txtWestCal     = rootView.findViewById(R.id.txtWestCal);
            txtZodiac      = rootView.findViewById(R.id.txtZodiac);
            txtChinaCal    = rootView.findViewById(R.id.txtChinaCal);
            txtNote        = rootView.findViewById(R.id.txtNote);
            txtEdit        = rootView.findViewById(R.id.txtEdit);
            txtName.setText(dataUser.getName());
            // getSex must be non-null here; any value other than "M" in either case, including an
            // empty string, shows the female code.
            if (dataUser.getSex().equalsIgnoreCase("M"))
                txtSexCode.setText(R.string.txt_male_code);
            else
                txtSexCode.setText(R.string.txt_famale_code);
            txtNote.setText(dataUser.getNote());
            // Lets a long note scroll inside its TextView instead of being cut off.
            txtNote.setMovementMethod(new ScrollingMovementMethod());
            lunarCalendar = new LunarCalendar(getActivity());
            txtWestCal.setText(lunarCalendar.getWestCal(dataUser.getBirthDay(),dataUser.isGoodTime()));
            // The zodiac line below takes the first character of the text set here, so it relies
            // on this having produced a non-empty lunar text.
            setLunarDate();
            // the zodiac animal is the first character of the lunar date text
            txtZodiac.setText(getString(R.string.txt_animal)+txtChinaCal.getText().toString().substring(0,1));
            setEvents();
        }
        return rootView;
    }

    private void setLunarDate() {
        try {
            // Keeps the part before the first space and splits it on "/", so "1990/05/17 08:00"
            // gives 1990, 5 and 17, passed to getLunarString in that order; any other shape leaves
            // the lunar text as it was, and parse errors are swallowed by the catch.
            String[] byDay = dataUser.getBirthDay().split(" ")[0].split("/");
            if (byDay.length == 3)
                txtChinaCal.setText(lunarCalendar.getLunarString(Integer.parseInt(byDay[0]), Integer.parseInt(byDay[1]), Integer.parseInt(byDay[2])));
        } catch (Exception ex) {}
    }

    private void setEvents() {
        txtEdit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                goEdit();
            }
        });
    }

    /**
     * Opens the edit dialog for the same user and relays each of its three callbacks unchanged to
     * this fragment's own callback, when one is set.
     */
    private void goEdit() {
        FragmentAdd fragment = FragmentAdd.newInstance(dataUser);
        fragment.setOnCallBack(new FragmentAdd.Callback() {
            @Override
            public void onSave(DataUser dataUser) {
                if (callback != null)
                    callback.onSave(dataUser);
            }

            @Override
            public void onSaveWork(DataUser dataUser) {
                if (callback != null)
                    callback.onSaveWork(dataUser);

            }

            @Override
            public void onWork(DataUser dataUser) {
                if (callback != null)
                    callback.onWork(dataUser);
            }
        });
        fragment.show(getFragmentManager(), "FragmentAdd");
    }
}
