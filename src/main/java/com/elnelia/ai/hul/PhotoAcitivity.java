package com.elnelia.ai.hul;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.support.v4.view.PagerAdapter;
import android.support.v7.app.AppCompatActivity;
import android.view.View;

import com.elnelia.ai.hul.ResourceIds.ViewIds;

import java.util.HashMap;
import java.util.List;

public final class PhotoAcitivity extends AppCompatActivity {
    private HashMap _$_findViewCache;

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.activity_photo_acitivity);
        Intent intent = this.getIntent();
        final int photo = intent.getIntExtra("GetPhoto", 1);
        List<String> spacePhoto_temp = intent.getStringArrayListExtra("PhotoArray");
        List<String> spacePhoto = spacePhoto_temp;
        PagerAdapter pagerAdapter = (PagerAdapter)(new PhotoPagerAdapter(spacePhoto));
        ViewPager viewPager = (ViewPager)this._$_findCachedViewById(ViewIds.view_pager);
        viewPager.setAdapter(pagerAdapter);
        ViewPager currentPager = (ViewPager)this._$_findCachedViewById(ViewIds.view_pager);
        currentPager.setCurrentItem(photo);
    }

    public View _$_findCachedViewById(int id) {
        if(this._$_findViewCache == null) {
            this._$_findViewCache = new HashMap();
        }

        View view = (View)this._$_findViewCache.get(Integer.valueOf(id));
        if(view == null) {
            view = this.findViewById(id);
            this._$_findViewCache.put(Integer.valueOf(id), view);
        }

        return view;
    }
}
