/*
 * Startup gate that runs two server checks in sequence. onCreate posts the app name to a version
 * endpoint. If the server's latest version equals the installed versionName, proceed calls
 * checkStoredCredentials; otherwise a dialog offers to update or to exit. checkStoredCredentials
 * either sends the stored email and password to a second endpoint or opens Login after 3 seconds.
 * A matching account response stores the credentials again and opens CameraActivity after 2
 * seconds. OkHttp runs callbacks off the main thread, so the UI work is posted through
 * runOnUiThread.
 */
package com.elnelia.ai.hul;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.util.Log;
import android.widget.Toast;

import java.io.IOException;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okhttp3.ResponseBody;

import org.jetbrains.anko.AlertBuilder;
import org.jetbrains.anko.AndroidDialogsKt;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class SplashScreen extends AppCompatActivity {
    /**
     * Set in the constructor to the simple class name and used as the log tag by both network
     * callbacks.
     */
    private final String tag;

    private final void checkAppVersion(final String appName) {
        OkHttpClient client = new OkHttpClient();
        // A form-encoded POST with the single field appName.
        RequestBody formBody = new FormBody.Builder().add("appName", appName).build();
        Request request = (new Request.Builder()).url("https://backend.example/android/CameraCorrection/fetchAppVersion.php").post(formBody).build();
        Callback cb = new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                // String.valueOf turns a null message into the text "null" instead of failing.
                String msg = String.valueOf(e != null?e.getMessage():null);
                Log.w(getTag(), "Failure Response: " + msg);
                runOnUiThread(new Runnable() {
                    @Override
                    public final void run() {
                        Toast toast=Toast.makeText(SplashScreen.this, "Please check your internet Connection!", Toast.LENGTH_LONG);
                        toast.show();
                    }
                });
                // On a network failure, both the version check and the credential check are
                // skipped. Login opens directly with a "trial" extra marking the offline case.
                Intent intent = new Intent(getApplicationContext(),Login.class);
                intent.putExtra("trial","No Internet");
                SplashScreen.this.startActivity(intent);
                SplashScreen.this.finish();
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                ResponseBody body = response != null?response.body():null;
                // string() reads the whole body once. msg stays null when there is no response or
                // no body.
                final String msg = body != null?body.string():null;
                Log.d(getTag(), "Message received " + msg);
                runOnUiThread(new Runnable() {
                    @Override
                    public final void run() {
                        // Both "[]" and "0" count as no data: an error toast is shown, nothing is
                        // navigated, and the splash stays on screen.
                        if(!TextUtils.equals(msg, "[]") && !TextUtils.equals(msg, "0")) {
                            try {
                                String installedVersion = null;
                                String latestVersion = null;
                                JSONArray versions = new JSONArray(msg);
                                int index = 0;
                                int count = versions.length();

                                // The loop keeps only the last entry's latest_version. For
                                // example, [{"latest_version":"1.0"},{"latest_version":"1.2"}]
                                // leaves "1.2". Once the index reaches the count, the installed
                                // version is compared and the method returns.
                                while(true) {
                                    if(index >= count) {
                                        try {
                                            Context appContext = SplashScreen.this.getApplicationContext();
                                            PackageManager packageManager = appContext.getPackageManager();
                                            PackageInfo packageInfo = packageManager.getPackageInfo(SplashScreen.this.getPackageName(), 0);
                                            installedVersion = packageInfo.versionName;
                                        } catch (PackageManager.NameNotFoundException e) {
                                            e.printStackTrace();
                                        }

                                        // This is an exact string match. For example, "1.2"
                                        // against "1.2.0" counts as out of date and shows the
                                        // dialog.
                                        if(TextUtils.equals(latestVersion, installedVersion)) {
                                            SplashScreen.proceed(SplashScreen.this);
                                            return;
                                        }

                                        final String packageName = SplashScreen.this.getPackageName();
                                        // Anko calls the Function1 with the alert builder so the
                                        // buttons can be added; show then displays the dialog.
                                        // Neither button calls proceed, so the credential check
                                        // never runs for an outdated app.
                                        AndroidDialogsKt.alert(SplashScreen.this, "Your app is out of date. Click OK to update your app", null, new Function1() {
                                            @Override
                                            public Object invoke(Object value) {
                                                addButtons((AlertBuilder)value);
                                                return Unit.INSTANCE;
                                            }

                                            public final void addButtons(AlertBuilder<? extends DialogInterface> builder) {
                                                builder.positiveButton(android.R.string.yes, new Function1() {
                                                    @Override
                                                    public Object invoke(Object value) {
                                                        onClick((DialogInterface)value);
                                                        return Unit.INSTANCE;
                                                    }

                                                    public final void onClick(DialogInterface dialog) {
                                                        try {
                                                            // The store app's URI scheme is tried first. If no
                                                            // activity handles it, ActivityNotFoundException
                                                            // triggers the fallback to the web store page for
                                                            // the same package.
                                                            SplashScreen.this.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + packageName)));
                                                        } catch (ActivityNotFoundException notFound) {
                                                            SplashScreen.this.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + packageName)));
                                                        }

                                                    }
                                                });
                                                builder.negativeButton(android.R.string.no, new Function1() {
                                                    @Override
                                                    public Object invoke(Object value) {
                                                        onClick((DialogInterface)value);
                                                        return Unit.INSTANCE;
                                                    }

                                                    public final void onClick(DialogInterface dialog) {
                                                        Toast toast = Toast.makeText(SplashScreen.this, "Exiting application", Toast.LENGTH_LONG);
                                                        toast.show();
                                                        // The 2000 ms delay lets the toast appear before
                                                        // ExitProcessRunnable kills the process.
                                                        new Handler().postDelayed(ExitProcessRunnable.INSTANCE, 2000L);
                                                    }
                                                });
                                            }
                                        }).show();

                                        return;
                                    }

                                    // A non-object entry or a missing key throws JSONException.
                                    // That is caught below and shows the same error toast as an
                                    // empty reply.
                                    JSONObject versionObject = versions.getJSONObject(index);
                                    latestVersion = versionObject.getString("latest_version");
                                    ++index;
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                                Toast.makeText(SplashScreen.this, "Some error occurred. Try after some time", Toast.LENGTH_LONG).show();
                                return;
                            }

                        } else {
                            Toast toast = Toast.makeText(SplashScreen.this, "Some error occurred. Try after some time", Toast.LENGTH_LONG);
                            toast.show();
                        }
                    }
                });

            }
        };
        client.newCall(request).enqueue(cb);
    }

    private final void loginWithCredentials(final String emailId, final String password) {
        OkHttpClient client = new OkHttpClient();
        // The stored email and password are sent as the form fields emailId and password.
        RequestBody formBody = new FormBody.Builder().add("emailId", emailId).add("password", password).build();
        Request request = (new Request.Builder()).url("https://backend.example/android/CameraCorrection/fetchStaffId.php").post(formBody).build();
        Callback callback = new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                String msg = String.valueOf(e != null?e.getMessage():null);
                Log.w(getTag(), "Failure Response: " + msg);
                runOnUiThread(new Runnable() {
                    @Override
                    public final void run() {
                        Toast toast = Toast.makeText(SplashScreen.this, "Please check your internet Connection!", Toast.LENGTH_LONG);
                        toast.show();
                        // The 3000 ms delay keeps the toast visible before Login replaces the
                        // splash.
                        Handler handler = new Handler();
                        handler.postDelayed(new Runnable() {
                            @Override
                            public final void run() {
                                Intent intent = new Intent(SplashScreen.this, Login.class);
                                SplashScreen.this.startActivity(intent);
                                SplashScreen.this.finish();
                            }
                        }, 3000L);
                    }
                });
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                ResponseBody body = response != null?response.body():null;
                final String msg = body != null?body.string():null;
                // The body holds the stored credentials, so it is not logged
                Log.d(getTag(), "Message received");
                runOnUiThread(new Runnable() {
                    @Override
                    public final void run() {
                        // "[]" or "0" means no matching account, so Login opens at once.
                        if(!TextUtils.equals(msg, "[]") && !TextUtils.equals(msg, "0")) {
                            try {
                                JSONArray accounts = new JSONArray(msg);
                                int index = 0;
                                int count = accounts.length();

                                // Each entry overwrites the stored Email_Id and Pass, so the last
                                // entry's values remain. Each entry also posts its own 2000 ms
                                // delayed start of CameraActivity.
                                while(index < count) {
                                    final JSONObject jobj = accounts.getJSONObject(index);
                                    final String email = jobj.getString("emailId");
                                    final String pass = jobj.getString("password");
                                    SharedPreferences.Editor editor = SplashScreen.this.getSharedPreferences("login", Context.MODE_PRIVATE).edit();
                                    editor.putString("Email_Id", email);
                                    editor.putString("Pass", pass);
                                    editor.apply();
                                    Handler handler = new Handler();
                                    handler.postDelayed(new Runnable() {
                                        @Override
                                        public final void run() {
                                            Toast toast = Toast.makeText(SplashScreen.this, "Logging in...", Toast.LENGTH_SHORT);
                                            toast.show();
                                            Intent intent = new Intent(SplashScreen.this, CameraActivity.class);
                                            SplashScreen.this.startActivity(intent);
                                            SplashScreen.this.finish();
                                        }
                                    }, 2000L);
                                    ++index;
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                                // A malformed account reply falls back to Login.
                                SplashScreen.this.startActivity(new Intent(SplashScreen.this, Login.class));
                                SplashScreen.this.finish();
                                return;
                            }

                        } else {
                            Intent intent = new Intent(SplashScreen.this, Login.class);
                            SplashScreen.this.startActivity(intent);
                            SplashScreen.this.finish();
                        }
                    }
                });

            }
        };
        client.newCall(request).enqueue(callback);
    }

    private final void checkStoredCredentials() {
        SharedPreferences pref = this.getSharedPreferences("login", Context.MODE_PRIVATE);
        String emailId = pref.getString("Email_Id", null);
        String password = pref.getString("Pass", null);
        // Both values must be present; if either is missing, Login opens after 3000 ms without any
        // network call.
        if((emailId != null) && (password != null)) {
            loginWithCredentials(emailId,password);
        } else {
            Handler handler = new Handler();
            handler.postDelayed(new Runnable() {
                @Override
                public final void run() {
                    Intent intent = new Intent(SplashScreen.this, Login.class);
                    SplashScreen.this.startActivity(intent);
                    SplashScreen.this.finish();
                }
            }, 3000L);
        }

    }

    public final String getTag() {
        return this.tag;
    }

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.activity_splash_screen);
        // "AICam" is the appName sent to the version endpoint; every later step follows from this
        // call's callbacks.
        checkAppVersion("AICam");
    }

    public SplashScreen() {
        this.tag = SplashScreen.class.getSimpleName();
    }

    /**
     * Static entry point that the version callback uses to reach the private
     * checkStoredCredentials.
     */
    public static final void proceed(SplashScreen activity) {
        activity.checkStoredCredentials();
    }
}
