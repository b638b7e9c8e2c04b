/*
 * Shows one image page per URI string in a swipeable pager, picking a portrait or landscape layout
 * from the container's orientation as each page is built. Each page is added to the container when
 * created and removed when destroyed. The inflated view doubles as the page key, so matching a
 * view to its key is a plain equality test.
 */
package com.elnelia.ai.hul

import android.content.res.Configuration
import android.net.Uri
import android.support.v4.view.PagerAdapter
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView

class PhotoPagerAdapter(private val photoUris: List<String>) : PagerAdapter() {

    override fun getCount(): Int {
        return photoUris.size
    }

    override fun instantiateItem(container: ViewGroup, position: Int): Any {

        val view: View
        val imageView: ImageView

        // Any orientation other than portrait falls to the landscape layout, so both layouts need
        // an ImageView with the same id.
        if (container.resources.configuration.orientation == Configuration.ORIENTATION_PORTRAIT) {
            view = LayoutInflater.from(container.context).inflate(R.layout.viewphoto, container, false)
            imageView = view.findViewById<ImageView>(R.id.imageView_photoView)
        } else {
            view = LayoutInflater.from(container.context).inflate(R.layout.viewphoto_landscape, container, false)
            imageView = view.findViewById<ImageView>(R.id.imageView_photoView)
        }

        imageView.setImageURI(Uri.parse(photoUris[position]))
        container.addView(view)
        return view
    }

    override fun destroyItem(parent: ViewGroup, position: Int, obj: Any) {
        parent.removeView(obj as View)
    }

    override fun isViewFromObject(v: View, obj: Any): Boolean {
        return v == obj
    }
}
