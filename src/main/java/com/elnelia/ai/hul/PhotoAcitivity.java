/*
 * Pages through photos. It reads the "PhotoArray" list and the start index "GetPhoto" from the
 * launching intent, gives the list to PhotoPagerAdapter, and opens the pager at that index. Views
 * are looked up through the same per-id map that the other activities use.
 */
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
    private HashMap<Integer, View> viewCache;

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.activity_photo_acitivity);
        Intent intent = this.getIntent();
        // When the extra is missing, the index defaults to 1, the second page, not the first.
        final int photo = intent.getIntExtra("GetPhoto", 1);
        List<String> spacePhoto = intent.getStringArrayListExtra("PhotoArray");
        PagerAdapter pagerAdapter = new PhotoPagerAdapter(spacePhoto);
        ViewPager viewPager = (ViewPager)this.findCachedViewById(ViewIds.view_pager);
        viewPager.setAdapter(pagerAdapter);
        // This returns the same cached pager as above. setCurrentItem comes after setAdapter
        // because a pager without an adapter has no pages to move to.
        ViewPager currentPager = (ViewPager)this.findCachedViewById(ViewIds.view_pager);
        currentPager.setCurrentItem(photo);
    }

    public View findCachedViewById(int id) {
        if(this.viewCache == null) {
            this.viewCache = new HashMap<>();
        }

        View view = this.viewCache.get(id);
        if(view == null) {
            view = this.findViewById(id);
            this.viewCache.put(id, view);
        }

        return view;
    }
}
