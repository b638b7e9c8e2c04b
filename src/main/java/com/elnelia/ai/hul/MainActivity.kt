/*
 * Shows the signed-in user's photos from app-private storage in a two-column grid and tags each
 * one with a status read from its file name. onCreate takes the user's email from the "login"
 * preferences, or from "no_login_save" when that is empty. It then collects the matching file
 * paths into imagePaths and attaches ImageAdapter. The adapter picks each tile's icon and caption
 * from words in its path, loads the image with Picasso and opens PhotoAcitivity for the tapped
 * tile. A scroll listener hides the floating button while scrolling down, and tapping the button
 * goes back.
 */
package com.elnelia.ai.hul

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.support.constraint.ConstraintLayout
import android.support.design.widget.FloatingActionButton
import android.support.v7.app.AppCompatActivity
import android.support.v7.widget.GridLayoutManager
import android.support.v7.widget.RecyclerView
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import com.squareup.picasso.Picasso

import java.io.File

import kotlinx.android.synthetic.main.activity_main.*

class MainActivity : AppCompatActivity() {
    private val tag = MainActivity::class.java.simpleName
    // Ends up as an empty string when neither preference file holds an email.
    private var userEmail: String? = null
    lateinit var recyclerView : RecyclerView
    lateinit var galleryLayout : ConstraintLayout

    // Filled once in onCreate and handed to ImageAdapter as the same list instance.
    private val imagePaths = ArrayList<String>()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_main)
        setSupportActionBar(findViewById(R.id.toolbar))

        // The floating button acts as a back button rather than starting a new action.
        fab_main.setOnClickListener{
            onBackPressed()
        }

        val intent = getIntent()

        recyclerView = findViewById(R.id.recyclerView)
        galleryLayout = findViewById(R.id.galleryLayout)

        // Take email of user which is logged on app
        val msharedPreferences = getSharedPreferences("login", Context.MODE_PRIVATE)
        userEmail = msharedPreferences.getString("Email_Id","")

        // if email not stored in login then take it from session save
        if(userEmail == ""){
            val sessionSave = getSharedPreferences("no_login_save", Context.MODE_PRIVATE)
            userEmail = sessionSave.getString("emailId","")
        }

        val imageFileList = applicationContext.filesDir.listFiles{ dir, name ->
            name.startsWith(userEmail!! + "_") || name.startsWith("uploaded_" + userEmail + "_")
        }

        // Full paths are collected in the order listFiles returns them, and File.listFiles does
        // not guarantee any order.
        for (element in imageFileList.indices){
            val temp = imageFileList[element]
            val name = temp.path
            imagePaths.add(name)
        }

        Log.d(tag,"File name: " +imagePaths)

        val layoutManagerImg = GridLayoutManager(this@MainActivity, 2)
        findViewById<RecyclerView>(R.id.recyclerView).layoutManager = layoutManagerImg
        val adapterImg = ImageAdapter(imagePaths)
        findViewById<RecyclerView>(R.id.recyclerView).adapter = adapterImg

        findViewById<RecyclerView>(R.id.recyclerView).addOnScrollListener(object : RecyclerView.OnScrollListener(){
            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                // A positive dy means the content moved up as the user scrolled down, so the
                // button hides. Zero or negative dy shows it.
                if(dy > 0){
                    findViewById<FloatingActionButton>(R.id.fab_main).hide()
                }
                else{
                    findViewById<FloatingActionButton>(R.id.fab_main).show()
                }
            }

        })

    }

    // Inner class, so it can call the activity's startActivity and applicationContext.
    inner class ImageAdapter(private val imageList : ArrayList<String>) : RecyclerView.Adapter<ImageAdapter.ImageViewHolder>(){


        override fun getItemCount(): Int = imageList.size

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ImageViewHolder {
            val rowView = LayoutInflater.from(parent.context)
                .inflate(R.layout.activity_image, parent, false)
            return ImageViewHolder(rowView)
        }

        /**
         * The checks run in a fixed order and the first match wins. A path containing both
         * "uploaded" and "dark" shows "Dark Image", and a path matching none of the words shows
         * "Upload Failed".
         */
        override fun onBindViewHolder(holder: ImageViewHolder, position: Int) {
            // Check Image and place indicator and description
            if(imageList[position].contains("error")) {
                holder.indicatorView.setImageResource(R.drawable.ic_remove_circle_24px)
                holder.descriptionView.text = "Blurry and Dark"
            } else if(imageList[position].contains("dark")){
                holder.indicatorView.setImageResource(R.drawable.ic_remove_circle_24px)
                holder.descriptionView.text = "Dark Image"
            } else if(imageList[position].contains("blurry")){
                holder.indicatorView.setImageResource(R.drawable.ic_remove_circle_24px)
                holder.descriptionView.text = "Blurry Image"
            } else if(imageList[position].contains("uploaded")){
                holder.indicatorView.setImageResource(R.drawable.ic_check_circle_24px)
                holder.descriptionView.text = "Uploaded"
            } else {
                holder.indicatorView.setImageResource(R.drawable.ic_remove_circle_24px)
                holder.descriptionView.text = "Upload Failed"
            }

            // fit() waits for the view's measured size, and centerCrop fills it. Picasso cancels
            // any earlier load into a recycled view.
            Picasso.get().load(Uri.fromFile(File(imageList[position]))).fit().centerCrop().into(holder.imageView)

            // The listener is replaced on every bind, so it always captures the position this
            // holder currently shows.
            holder.imageView.setOnClickListener{
                val intent = Intent(applicationContext, PhotoAcitivity::class.java)
                intent.putExtra("GetPhoto", position)
                // An ArrayList of strings is Serializable, so the whole path list travels with the
                // index for paging in the photo screen.
                intent.putExtra("PhotoArray", imageList)
                startActivity(intent)
            }
        }


        /**
         * Looks up the three child views once per inflated row, so rebinding does not repeat
         * findViewById.
         */
        inner class ImageViewHolder(view : View) : RecyclerView.ViewHolder(view){
            val imageView = view.findViewById<ImageView>(R.id.main_imageView)
            val indicatorView = view.findViewById<ImageView>(R.id.indicatorImageView)
            val descriptionView = view.findViewById<TextView>(R.id.imgDescTextView)
        }
    }
}
