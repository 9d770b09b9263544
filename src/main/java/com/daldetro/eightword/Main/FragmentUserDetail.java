/*
 * Hosts three pages for one user in a ViewPager: base data, eight-word chart and marriage chart.
 * Tab labels, a back button, a lunar calendar dialog and image sharing go with them. setData
 * builds the pages from the DataUser in the arguments and opens on page 1. tabChange keeps the tab
 * highlight and the calendar/share bar in step with the current page. Edits saved from the
 * base-data page pop this screen and then reach this fragment's callback. Sharing checks storage
 * permission first, then renders the current chart, stores it in the media store and opens a send
 * chooser.
 */
package com.daldetro.eightword.Main;

import android.Manifest;
import android.app.Fragment;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.annotation.RequiresApi;
import android.support.v4.app.ActivityCompat;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.daldetro.eightword.BaseFragment;
import com.daldetro.eightword.Data.DataUser;
import com.daldetro.eightword.Data.HD_Data;
import com.daldetro.eightword.R;

import java.io.ByteArrayOutputStream;
import java.util.ArrayList;
import java.util.List;

public class FragmentUserDetail extends BaseFragment {
    Callback callback;
    DataUser dataUser;
    ViewPager viewPager;
    UserDetailPageAdapter workAD;
    /**
     * Fixed page order: 0 base data, 1 eight-word chart, 2 marriage chart; shareScreenShot casts
     * pages by these indexes.
     */
    List<Fragment> workList;

    LinearLayout layoutCalShare;
    TextView txtTitle;
    TextView txtBaseData;
    TextView txtDetailWork;
    TextView txtMarry;
    ImageView imgBack;
    ImageView imgCalendar;
    ImageView imgShare;

    public interface Callback {
        void onWork(DataUser dataUser);
        void onSaveWork(DataUser dataUser);
        void onSave(DataUser dataUser);
    }

    public void setOnCallBack(Callback _cb) {
        callback = _cb;
    }

    public FragmentUserDetail() {

    }

    public static FragmentUserDetail newInstance(DataUser dataUser) {
        FragmentUserDetail fragment = new FragmentUserDetail();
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

        if (rootView == null) {
            /******************** 一般宣告 **********************/
            rootView = inflater.inflate(R.layout.fragment_user_detail, container, false);
            layoutCalShare  = rootView.findViewById(R.id.layoutCalShare);
            txtTitle        = rootView.findViewById(R.id.txtTitle);
            imgBack         = rootView.findViewById(R.id.imgBack);
            imgCalendar     = rootView.findViewById(R.id.imgCalendar);
            imgShare        = rootView.findViewById(R.id.imgShare);
            txtBaseData     = rootView.findViewById(R.id.txtBaseData);
            txtDetailWork   = rootView.findViewById(R.id.txtDetailWork);
            txtMarry        = rootView.findViewById(R.id.txtMarry);
            viewPager       = rootView.findViewById(R.id.viewPager);
            txtTitle.setText(dataUser.getName());
            setData();
            // Applied by hand to match setCurrentItem(1) in setData, since the page listener is
            // added afterwards in setEvents and does not see that first page.
            tabChange(1);
            setEvents();
        }
        return rootView;
    }

    private void setData() {
        FragmentPageEightWord fragmentPageEightWord = FragmentPageEightWord.newInstance(dataUser.getBirthDay(), dataUser.isGoodTime());
        FragmentPageMarry fragmentPageMarry = FragmentPageMarry.newInstance(dataUser.getBirthDay(), dataUser.isGoodTime());
        FragmentPageBaseData fragmentPageBaseData = FragmentPageBaseData.newInstance(dataUser);
        fragmentPageBaseData.setOnCallBack(new FragmentPageBaseData.Callback() {
            @Override
            public void onSave(DataUser dataUser) {
                // Queues removal of this detail screen before forwarding the saved user; the other
                // two callbacks below follow the same order.
                getFragmentManager().popBackStack();
                if (null != callback)
                    callback.onSave(dataUser);
            }

            @Override
            public void onSaveWork(DataUser dataUser) {
                getFragmentManager().popBackStack();
                if (null != callback)
                    callback.onSaveWork(dataUser);
            }

            @Override
            public void onWork(DataUser dataUser) {
                getFragmentManager().popBackStack();
                if (null != callback)
                    callback.onWork(dataUser);
            }
        });
        workList = new ArrayList<>();
        workList.add(fragmentPageBaseData);
        workList.add(fragmentPageEightWord);
        workList.add(fragmentPageMarry);
        workAD = new UserDetailPageAdapter(getFragmentManager(), workList);
        viewPager.setAdapter(workAD);
        viewPager.setCurrentItem(1);
    }

    private void setEvents() {
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int i, float v, int i1) {}

            @Override
            public void onPageSelected(int i) {
                // Keeps tabs and the share bar in step with swipes as well as with tab taps.
                tabChange(i);
            }

            @Override
            public void onPageScrollStateChanged(int i) {}
        });
        imgCalendar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                FragmentLunarCalendar fragment = FragmentLunarCalendar.newInstance();
                fragment.show(getFragmentManager(), "FragmentLunarCalendar");
            }
        });
        imgShare.setOnClickListener(new View.OnClickListener() {
            @RequiresApi(api = Build.VERSION_CODES.M)
            @Override
            public void onClick(View v) {
                // Sharing saves the image to the media store, so storage write permission is
                // requested first. The request code is matched in onRequestPermissionsResult.
                if (ActivityCompat.checkSelfPermission(getActivity(), Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                    requestPermissions(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},HD_Data.FUN_STOREAGE_REQUEST);
                } else {
                    shareScreenShot();
                }
            }
        });
        imgBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Leaves this detail screen through the fragment back stack.
                getFragmentManager().popBackStack();
            }
        });
        txtBaseData.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                viewPager.setCurrentItem(0);
            }
        });
        txtDetailWork.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                viewPager.setCurrentItem(1);
            }
        });
        txtMarry.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                viewPager.setCurrentItem(2);
            }
        });
    }

    private void shareScreenShot() {
        Bitmap bitmap = null;
        // Only pages 1 and 2 produce a bitmap; on page 0 tabChange hides the share bar.
        if (viewPager.getCurrentItem() == 1) {
            bitmap = ((FragmentPageEightWord)workList.get(1)).getBitmap();
        }
        else if (viewPager.getCurrentItem() == 2) {
            bitmap = ((FragmentPageMarry)workList.get(2)).getBitmap();
        }
        Intent sendIntent = new Intent();
        sendIntent.setAction(Intent.ACTION_SEND);
        sendIntent.setType("image/*");

        Uri uri=getImageUri(getActivity(),bitmap);
        // Nothing is shared without a stored image.
        if (uri == null)
            return;

        sendIntent.putExtra(Intent.EXTRA_STREAM, uri);
        try {
            // When no app can take the intent, the error is logged and nothing else happens.
            startActivity(Intent.createChooser(sendIntent, "My Profile ..."));
        } catch (ActivityNotFoundException e) {
            e.printStackTrace();
        }
    }


    private Uri getImageUri(Context inContext, Bitmap inImage) {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        inImage.compress(Bitmap.CompressFormat.JPEG, 100, bytes);

        // Stores the bitmap in the shared image collection under the title "Title" with no
        // description, and returns its content URI as a string.
        String path = MediaStore.Images.Media.insertImage(inContext.getContentResolver(), inImage,"Title",null);
        // null when the store takes no image, e.g. when storage is full.
        return path == null ? null : Uri.parse(path);
    }

    /**
     * Index 0 hides the calendar/share bar, while keeping its space, and 1 and 2 show it; any
     * other index changes nothing.
     */
    private void tabChange(int _i) {
        // 基本資料
        if (_i == 0) {
            txtBaseData.setSelected(true);
            txtDetailWork.setSelected(false);
            txtMarry.setSelected(false);
            layoutCalShare.setVisibility(View.INVISIBLE);
        }
        // 常態排盤
        else if (_i == 1) {
            txtBaseData.setSelected(false);
            txtDetailWork.setSelected(true);
            txtMarry.setSelected(false);
            layoutCalShare.setVisibility(View.VISIBLE);
        }
        // 婚運排盤
        else if (_i == 2) {
            txtBaseData.setSelected(false);
            txtDetailWork.setSelected(false);
            txtMarry.setSelected(true);
            layoutCalShare.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Shares only when this request code is granted; a denial, or an empty result from an
        // interrupted request, does nothing, so the user has to tap share again.
        if(requestCode == HD_Data.FUN_STOREAGE_REQUEST && grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            shareScreenShot();
        }
    }

}
