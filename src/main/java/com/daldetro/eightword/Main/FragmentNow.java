/*
 * Full-screen page that shows the FragmentPageEightWord chart for one date and time given as a
 * string, with buttons to go back, open the lunar calendar and share a screenshot. The string is
 * parsed with HD_Data.sdfYYYYMMDDHHMM in onCreateView, falling back to now, then formatted again
 * for the title and the child page. Sharing needs storage permission: the share button shares at
 * once or requests the permission, and onRequestPermissionsResult shares once it is granted. The
 * shared image is the child page's bitmap, inserted into the media store and sent by its content
 * URI.
 */
package com.daldetro.eightword.Main;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v4.app.ActivityCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.daldetro.eightword.BaseFragment;
import com.daldetro.eightword.Data.HD_Data;
import com.daldetro.eightword.R;

import java.io.ByteArrayOutputStream;
import java.text.ParseException;
import java.util.Date;

public class FragmentNow extends BaseFragment {

    TextView txtTitle;
    Date dt;
    ImageView imgBack, imgCalendar, imgShare;
    FragmentPageEightWord fragmentPageEightWord;

    /**
     * The string is stored under "date" and is expected in HD_Data.sdfYYYYMMDDHHMM form, since
     * onCreateView parses it with that format.
     */
    public static FragmentNow newInstance(String birthday) {
        FragmentNow fb = new FragmentNow();
        Bundle b = new Bundle();
        b.putString("date", birthday);
        fb.setArguments(b);
        return fb;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        dt = new Date();
        Bundle b = getArguments();
        // A string that fails to parse leaves dt at the current time.
        if (b != null) {
            String str = b.getString("date");
            try {
                dt = HD_Data.sdfYYYYMMDDHHMM.parse(str);
            } catch (ParseException e) {
                dt = new Date();
            }
        }

        // The views and listeners are built once, but the code after this block re-parses the date
        // and adds a new chart page on every call.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.fragment_now, container, false);

            txtTitle = (TextView) rootView.findViewById(R.id.txtTitle);
            imgBack = (ImageView) rootView.findViewById(R.id.imgBack);
            imgShare = (ImageView) rootView.findViewById(R.id.imgShare);
            imgCalendar = (ImageView) rootView.findViewById(R.id.imgCalendar);

            txtTitle.setText(HD_Data.sdfYYYYMMDD.format(dt));

            setEvents();
        }

        // false is passed here where FragmentNowDailog passes the person's isGoodTime.
        fragmentPageEightWord = FragmentPageEightWord.newInstance(HD_Data.sdfYYYYMMDDHHMM.format(dt), false);
        addFragmentFade(R.id.layoutNow, fragmentPageEightWord, false);

        return rootView;
    }

    private void setEvents() {
        imgCalendar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                FragmentLunarCalendar fragmentWeather = FragmentLunarCalendar.newInstance();
                fragmentWeather.show(getFragmentManager(), "FragmentLunarCalendar");
            }
        });

        imgShare.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (ActivityCompat.checkSelfPermission(getActivity(), android.Manifest.permission.WRITE_EXTERNAL_STORAGE)
                        != PackageManager.PERMISSION_GRANTED) {
                    // The request code must match the check in onRequestPermissionsResult, which
                    // shares only when permission is granted.
                    requestPermissions(new String[]{android.Manifest.permission.WRITE_EXTERNAL_STORAGE}, HD_Data.FUN_STOREAGE_REQUEST);
                } else {
                    shareScreenShot();
                }
            }
        });

        imgBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Back pops this page off the back stack and returns to the previous screen.
                getFragmentManager().popBackStack();
            }
        });

    }

    private void shareScreenShot() {

        // The bitmap comes from the chart page added in the latest onCreateView.
        Bitmap bm = fragmentPageEightWord.getBitmap();

        Intent share = new Intent(Intent.ACTION_SEND);
        share.setType("image/*");

        Uri uri = getImageUri(getActivity(), bm);
        // Nothing is shared without a stored image.
        if (uri == null)
            return;
        share.putExtra(Intent.EXTRA_STREAM, uri);
        try {
            // When no app can take the share, the exception is caught and only logged.
            startActivity(Intent.createChooser(share, "My Profile ..."));
        } catch (ActivityNotFoundException e) {
            e.printStackTrace();
        }
    }

    private Uri getImageUri(Context inContext, Bitmap inImage) {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        inImage.compress(Bitmap.CompressFormat.JPEG, 100, bytes);
        // The bitmap is stored in the device's image store under the title "Title", and the
        // returned content URI string is what gets shared.
        String path = MediaStore.Images.Media.insertImage(inContext.getContentResolver(), inImage, "Title", null);
        // null when the store takes no image, e.g. when storage is full.
        return path == null ? null : Uri.parse(path);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {

        // Only FUN_STOREAGE_REQUEST is acted on; on denial nothing is shared.
        if (requestCode == HD_Data.FUN_STOREAGE_REQUEST) {
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                shareScreenShot();
            }
        }
    }
}
