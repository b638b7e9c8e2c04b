/*
 * Collects a first name, last name, date of birth, email and password, checks them on the device,
 * and then posts name, email, password and a fixed store field as a form to a remote endpoint. The
 * submit button is disabled while a request runs and re-enabled in every callback branch. A reply
 * body of exactly 1 opens the login screen and closes this one. Tapping the photo slot asks for
 * camera permission if needed, launches the camera and shows the returned thumbnail. The date
 * field opens a picker fragment, and the chosen date is stored as year-month-day text.
 */
package com.elnelia.ai.hul

import android.annotation.SuppressLint
import android.app.Activity
import android.app.DatePickerDialog
import android.app.Dialog
import android.app.DialogFragment
import android.content.Intent
import android.content.pm.PackageManager
import android.graphics.Bitmap
import android.graphics.Color
import android.os.Bundle
import android.provider.MediaStore
import android.support.v7.app.AppCompatActivity
import android.support.v7.widget.Toolbar
import android.text.InputType
import android.text.TextUtils
import android.util.Log
import android.view.MotionEvent
import android.view.View
import android.widget.Button
import android.widget.DatePicker
import android.widget.EditText
import android.widget.ImageView
import android.widget.Toast
import java.io.IOException
import java.util.Calendar
import okhttp3.Call
import okhttp3.Callback
import okhttp3.FormBody
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.Response

/**
 * Implements the date-set listener itself so the picker fragment can pass the chosen date back
 * through its hosting activity.
 */
class Registration : AppCompatActivity(), DatePickerDialog.OnDateSetListener {

    private val logTag = Registration::class.java.simpleName
    /**
     * These request codes let onActivityResult and onRequestPermissionsResult tell this screen's
     * own results apart from any others.
     */
    private val imageCaptureRequestCode = 1
    private val permissionRequestCode = 100

    /**
     * Only onDateSet sets this, so it stays null until a date is picked, and the submit check then
     * flags the DOB field.
     */
    private var dateOfBirth: String? = null
    private var firstName: String? = null


    /**
     * Creates a new client for each call and enqueues it asynchronously. Both callbacks run off
     * the main thread, so all UI work is posted back through runOnUiThread.
     */
    private fun sendRegistration(registrationName: String, registrationPassword: String, registrationEmail: String) {
        val client = OkHttpClient()

        //Using FormBody builder to add variables to post request
        val formBody = FormBody.Builder()
                .add("name", registrationName)
                .add("emailid", registrationEmail)
                .add("password", registrationPassword)
                .add("storeID", "HUL")
                .build()

        //Create a Request to add to the client to send the request to server.
        val request = Request.Builder()
                .url("https://api.example/android/CameraCorrection/addHULstoreid.php")
                .post(formBody)
                .build()
        client.newCall(request).enqueue(object : Callback {
            override fun onFailure(call: Call, e: IOException?) {
                // A null exception gives the text null rather than a crash, because toString
                // accepts a null receiver.
                val errorMessage = e?.message.toString()
                Log.w(logTag, "Failure Response: $errorMessage")

                this@Registration.runOnUiThread {

                    val toast = Toast.makeText(this@Registration, "Some error occurred. Please check your internet Connection or Try Again!", Toast.LENGTH_SHORT)
                    toast.show()
                    val submitButton = findViewById<Button>(ResourceIds.ViewIds.createprofile_submitbtn)
                    submitButton.isEnabled = true

                }

            }

            override fun onResponse(call: Call, response: Response?) {

                //If a response comes, it comes in a different thread other than the main thread. Hence we to get the main thread.
                val responseString = response?.body()?.string()
                Log.d(logTag, "Message1 received $responseString")

                this@Registration.runOnUiThread(Runnable {

                    //A response of 1 from the server means the registration succeeded.
                    if (responseString == "1") {

                        val toast = Toast.makeText(this@Registration, "Successfully Registered!", Toast.LENGTH_LONG)
                        toast.show()
                        val submitButton = findViewById<Button>(ResourceIds.ViewIds.createprofile_submitbtn)
                        submitButton.isEnabled = true
                        val intent = Intent(this@Registration, Login::class.java)
                        startActivity(intent)
                        finish()
                    } else {

                        // Any other body counts as failure, including the text null when there is
                        // no response or body. The button is re-enabled so the user can try again.
                        Log.e("Error message : ", responseString.toString())
                        val toast = Toast.makeText(this@Registration, "Registration failed, Contact System Administrator", Toast.LENGTH_LONG)
                        toast.show()
                        val submitButton = findViewById<Button>(ResourceIds.ViewIds.createprofile_submitbtn)
                        submitButton.isEnabled = true
                    }
                })
            }
        })
    }


    /**
     * Empty input is rejected before the platform email pattern runs, and text without an at-sign
     * fails the pattern.
     */
    private fun isValidEmail(target: CharSequence): Boolean {
        return !TextUtils.isEmpty(target) && android.util.Patterns.EMAIL_ADDRESS.matcher(target).matches()
    }

    private fun takePicture() {
        val intent = Intent(MediaStore.ACTION_IMAGE_CAPTURE)
        // The camera opens only if some activity can handle the capture intent; otherwise the tap
        // does nothing.
        if (intent.resolveActivity(packageManager) != null) {
            startActivityForResult(intent, imageCaptureRequestCode)
        }
    }

    /**
     * With no output URI given, the camera returns a small thumbnail Bitmap under the data extra,
     * which is shown in the photo slot. Cancelled captures fail the RESULT_OK test and are
     * ignored.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int,
                                  data: Intent?) {
        if (requestCode == imageCaptureRequestCode && resultCode == Activity.RESULT_OK) {
            val extras = data?.extras
            val imageBitmap = extras?.get("data")
            val imageView = findViewById<ImageView>(ResourceIds.ViewIds.createProfile_imageView)
            imageView.setImageBitmap(imageBitmap as Bitmap)
        }
    }

    public override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_registration)

        val modifiedToolbar = findViewById<Toolbar>(ResourceIds.ViewIds.modifiedToolbar)
        setSupportActionBar(modifiedToolbar)
        // The title and its colour are set only when the toolbar has become the action bar.
        if (supportActionBar != null) {
            supportActionBar!!.title = "Registration"
            modifiedToolbar.setTitleTextColor(Color.WHITE)
        }

        findViewById<ImageView>(ResourceIds.ViewIds.createProfile_imageView).setOnClickListener(object : View.OnClickListener {
            public override fun onClick(v: View) {


                val permissions = arrayOf(android.Manifest.permission.CAMERA)

                // If permission is already granted the camera opens at once; otherwise the answer
                // comes back later in onRequestPermissionsResult.
                if (checkSelfPermission(android.Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED)
                    requestPermissions(permissions, permissionRequestCode)
                else {
                    takePicture()
                }
            }
        })

        // TYPE_NULL keeps the soft keyboard closed, so the date can only come from the picker.
        findViewById<EditText>(ResourceIds.ViewIds.registration_dob).inputType = InputType.TYPE_NULL
        findViewById<EditText>(ResourceIds.ViewIds.registration_dob).setOnTouchListener(object : View.OnTouchListener {
            override fun onTouch(v: View, event: MotionEvent): Boolean {

                // Acting only on ACTION_DOWN opens one dialog per touch rather than another on
                // each move or release, and it clears any earlier DOB error. Returning true
                // consumes the gesture.
                if (event.action == MotionEvent.ACTION_DOWN) {
                    showDatePickerDialog()
                    findViewById<EditText>(ResourceIds.ViewIds.registration_dob).setError(null)
                    return true
                }
                return false
            }
        })

        findViewById<Button>(ResourceIds.ViewIds.createprofile_submitbtn).setOnClickListener(object : View.OnClickListener {
            public override fun onClick(v: View) {
                // firstName is stored in a field while the other values are locals. Every value is
                // trimmed, so input made only of spaces counts as empty.
                firstName = findViewById<EditText>(ResourceIds.ViewIds.createprofile_firstName).text.toString().trim()
                val lastName = findViewById<EditText>(ResourceIds.ViewIds.createprofile_lastName).text.toString().trim()
                val registrationEmail = findViewById<EditText>(ResourceIds.ViewIds.createprofile_emailID).text.toString().trim()
                val registrationPassword = findViewById<EditText>(ResourceIds.ViewIds.createprofile_password).text.toString().trim()

                // Each check sets its own error, so all invalid fields are flagged in one pass
                // instead of stopping at the first.
                if (TextUtils.isEmpty(firstName))
                    findViewById<EditText>(ResourceIds.ViewIds.createprofile_firstName).error = "Please enter your first name"

                if (TextUtils.isEmpty(lastName))
                    findViewById<EditText>(ResourceIds.ViewIds.createprofile_lastName).error = "Please enter your last name"

                if (TextUtils.isEmpty(dateOfBirth))
                    findViewById<EditText>(ResourceIds.ViewIds.registration_dob).error = "You need to enter your DOB"

                if (!isValidEmail(registrationEmail))
                    findViewById<EditText>(ResourceIds.ViewIds.createprofile_emailID).error = "Please enter a valid Email ID"

                // Length is measured after trimming, so two spaces, abc12 and two more spaces
                // count as 5 characters and fail.
                if (TextUtils.isEmpty(registrationPassword) || registrationPassword.length < 6)
                    findViewById<EditText>(ResourceIds.ViewIds.createprofile_password).error = "You must have minimum 6 characters in your password"

                // Repeats the same checks as one condition, and the request is sent only when
                // every one of them passes.
                if (!TextUtils.isEmpty(firstName)
                        && !TextUtils.isEmpty(lastName)
                        && !TextUtils.isEmpty(dateOfBirth)
                        && isValidEmail(registrationEmail)
                        && !TextUtils.isEmpty(registrationPassword)
                        && registrationPassword.length >= 6) {
                    // First and last name are joined with an underscore, so Ana and Diaz become
                    // Ana_Diaz.
                    val name = firstName + "_" + lastName
                    Log.d(logTag, "Name: $name")
                    val submitButton = findViewById<Button>(ResourceIds.ViewIds.createprofile_submitbtn)
                    // Disabling the button before the call blocks repeat submissions until a
                    // callback turns it back on.
                    submitButton.isEnabled = false
                    sendRegistration(name, registrationPassword, registrationEmail)
                }
            }
        })
    }

    public override fun onDateSet(view: DatePicker, year: Int, month: Int, day: Int) {
        // The picker's month is zero-based, so one is added, and month and day are padded to two
        // digits. For example, month 2 and day 7 become 03 and 07, giving the year followed by
        // -03-07.
        dateOfBirth = "$year-${if (month + 1 < 10) "0" + (month + 1) else month + 1}-${if (day < 10) "0$day" else day}"
        findViewById<EditText>(ResourceIds.ViewIds.registration_dob).setText(dateOfBirth)
    }

    /**
     * Only the first grant result is checked because only the camera permission is requested. An
     * empty array, as when the request is interrupted, counts as denied.
     */
    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<String>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        if (requestCode == permissionRequestCode)
            if (grantResults.isNotEmpty() && grantResults[0] == PackageManager.PERMISSION_GRANTED)
                takePicture()
            else {
                val toast = Toast.makeText(this, "We need permission to take image", Toast.LENGTH_LONG)
                toast.show()
            }
    }

    @SuppressLint("ValidFragment")
    fun showDatePickerDialog() {
        // Uses the platform fragment manager because DatePickerFragment extends the framework
        // DialogFragment.
        val newFragment = DatePickerFragment()
        newFragment.show(fragmentManager, "datePicker")
    }


    @SuppressLint("ValidFragment")
    class DatePickerFragment : DialogFragment() {

        override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {

            // The dialog opens on the current date, but the latest selectable date is capped at
            // this moment 18 years ago.
            val c = Calendar.getInstance()
            val year = c.get(Calendar.YEAR)
            val month = c.get(Calendar.MONTH)
            val day = c.get(Calendar.DAY_OF_MONTH)

            val beforeC = Calendar.getInstance()
            beforeC.add(Calendar.YEAR, -18)  // 18 years back

            // The hosting activity must implement OnDateSetListener, or this cast throws.
            // Registration's onDateSet receives the chosen date.
            val datePickerDialog = DatePickerDialog(activity, activity as DatePickerDialog.OnDateSetListener, year, month, day)

            val datePicker: DatePicker = datePickerDialog.datePicker
            datePicker.maxDate = beforeC.timeInMillis

            return datePickerDialog
        }


        override fun onDestroyView() {
            super.onDestroyView()
        }
    }
}
