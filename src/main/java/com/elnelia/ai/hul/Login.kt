/*
 * Signs a staff member in against a remote PHP endpoint and opens the camera screen when the
 * server accepts the credentials. onCreate prefills the email and password fields from the "login"
 * preferences. The login button's handler checks connectivity, validates the fields, writes the
 * typed email to the "no_login_save" preferences, shows the progress bar and then calls login.
 * login posts the form on an OkHttp background thread, and both callbacks return to the UI thread
 * with runOnUiThread before touching any view. MainActivity reads the signed-in email from the
 * same two preference files.
 */
package com.elnelia.ai.hul

import android.content.Context
import android.content.Intent
import android.net.ConnectivityManager
import android.os.Bundle
import android.support.v7.app.AppCompatActivity
import android.text.TextUtils
import android.util.Log
import android.view.View
import android.widget.TextView
import android.widget.Toast

import java.io.IOException

import kotlinx.android.synthetic.main.activity_login.*

import okhttp3.Call
import okhttp3.Callback
import okhttp3.FormBody
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.Response

import org.json.JSONArray
import org.json.JSONException

class Login : AppCompatActivity() {
    /**
     * Log tag built from the class name, so every log line from this screen can be filtered by it.
     */
    private val tag = Login::class.java.simpleName


    /**
     * Sends the trimmed credentials as form fields "emailId" and "password" and returns at once;
     * the outcome arrives later through the Callback.
     */
    private fun login(email: String, password: String) {

        // A new client is built for each attempt, so no connection pool or cache is shared between
        // logins.
        val client = OkHttpClient()

        val formBody = FormBody.Builder().add("emailId", email)
            .add("password", password).build()

        val request = Request.Builder().url("https://backend.example/android/CameraCorrection/fetchStaffId.php")
            .post(formBody).build()

        // enqueue runs the request off the main thread, which is why each view change below is
        // wrapped in runOnUiThread.
        client.newCall(request).enqueue(object : Callback {

            override fun onFailure(call: Call, exception: IOException?) {
                // When the exception or its message is null, toString() yields the text "null"
                // rather than throwing.
                val message = exception?.message.toString()
                Log.w(tag, "Failure Response: " + message)
                runOnUiThread {
                    Toast.makeText(this@Login, "Please check your internet Connection!",
                        Toast.LENGTH_LONG).show()
                    progressBar_login.visibility = View.INVISIBLE
                }
            }

            override fun onResponse(call: Call, response: Response?) {
                // The body can be read only once, so it is kept in a local; it is null when the
                // response is null.
                val body = response?.body()?.string()
                Log.d(tag, "Message received")
                runOnUiThread {
                    // The server signals a rejected login with the literal body "[]" or "0". Any
                    // other body is parsed as a JSON array of matching accounts.
                    if(body != "[]" && body != "0") {
                        try {
                            val jsonArray = JSONArray(body)

                            val jsonLength = jsonArray.length()

                            // Each element saves its credentials if requested, hides the progress
                            // bar and starts CameraActivity.
                            for (index in 0 until jsonLength) {
                                val jsonObject = jsonArray.getJSONObject(index)
                                val emailId = jsonObject.getString("emailId")
                                val accountPassword = jsonObject.getString("password")
                                // Credentials are stored only when the checkbox is ticked. The
                                // stored values come from the server's response, not from the
                                // typed fields.
                                if (saveLoginCheckBox.isChecked) {
                                    val sharedPreferences = getSharedPreferences(
                                        "login",
                                        Context.MODE_PRIVATE
                                    )
                                    val editor = sharedPreferences.edit()
                                    editor.putString("Email_Id", emailId)
                                    editor.putString("Pass", accountPassword)
                                    editor.apply()
                                    // Login Status Saved
                                }
                                progressBar_login.visibility = View.INVISIBLE

                                val intent = Intent(this@Login, CameraActivity::class.java)
                                startActivity(intent)
                                // Finishing removes Login from the back stack, so pressing back in
                                // the camera screen does not return here.
                                finish()
                            }
                        } catch (e: JSONException) {
                            e.printStackTrace()
                            Toast.makeText(this@Login,"Login Failed", Toast.LENGTH_LONG).show()
                            progressBar_login.visibility = View.INVISIBLE
                        }
                    } else{
                        Toast.makeText(this@Login,"Login Failed", Toast.LENGTH_LONG).show()
                        progressBar_login.visibility = View.INVISIBLE
                    }
                }
            }
        })
    }

    /**
     * Returns false both when the connectivity service is unavailable and when there is no active
     * network.
     */
    private fun isNetworkConnected(): Boolean {
        var isConnected = false
        val connectivityManager = this.getSystemService(Context.CONNECTIVITY_SERVICE)
                as? ConnectivityManager
        val networkInfo = connectivityManager?.activeNetworkInfo
        if(networkInfo != null) {
            isConnected = networkInfo.isConnected
        }
        return isConnected
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_login)
        setSupportActionBar(loginToolbar)
        // The title is set only when setSupportActionBar produced an action bar.
        if (supportActionBar != null) {
            supportActionBar!!.title = "Login"
        }

        // Get previous login credentials
        val sharedPreferences = getSharedPreferences("login", Context.MODE_PRIVATE)
        // Fields are filled with empty strings when nothing was saved, so the user sees blank
        // inputs.
        registration_email.setText(sharedPreferences.getString("Email_Id",""), TextView.BufferType.EDITABLE)
        registration_password.setText(sharedPreferences.getString("Pass",""), TextView.BufferType.EDITABLE)

        // Listener for Login Button
        registration_login.setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View?) {

                // Trimming means input made only of spaces counts as empty in the checks below.
                val email = registration_email.text.toString().trim()
                val password = registration_password.text.toString().trim()


                // When offline, the click ends here with no message shown.
                if (isNetworkConnected()) {
                    // check if email and password is valid if not show error and dont check for login
                    if (TextUtils.isEmpty(email)) {
                        registration_email.error = "Please enter your valid Email"
                    } else if (TextUtils.isEmpty(password)) {
                        registration_password.error = "Please enter your Password"
                    } else {
                        // store email on temporary basis
                        val sharedPreferencesNoLogin =
                            getSharedPreferences("no_login_save", Context.MODE_PRIVATE)
                        val editorNosave = sharedPreferencesNoLogin.edit()
                        editorNosave.putString("emailId", email)
                        editorNosave.apply()

                        // The spinner is shown before the asynchronous call, and only the
                        // callbacks hide it again.
                        progressBar_login.visibility = View.VISIBLE
                        login(email, password)
                    }
                }
            }

        })

        // Registration is started without finishing this activity, so back returns to the login
        // form.
        registration_register.setOnClickListener(object : View.OnClickListener{
            override fun onClick(view: View?) {
                val intent = Intent(this@Login,Registration::class.java)
                startActivity(intent)
            }

        })

    }
}
