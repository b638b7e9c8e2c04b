/*
 * Runs a camera capture screen. A worker thread started in onResume waits in turn for focus, a
 * dragged product box, distance and tilt from a motion sensor, and ambient light, each a volatile
 * 0/1 flag; updateReadyState enables capture once the flags the current mode requires are 1.
 * processPicture scores each JPEG's sharpness and brightness on a new thread and saves a PNG in
 * app storage, named with email, time and box geometry. Only passing images go to Firebase
 * Storage, then a form post records them and the local file is renamed. onPause stops the camera
 * and listeners; onResume resets the flags and restarts the loop.
 */
package com.elnelia.ai.hul

import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import android.content.res.ColorStateList
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Color
import android.graphics.ImageFormat
import android.hardware.Sensor
import android.hardware.SensorEvent
import android.hardware.SensorEventListener
import android.hardware.SensorManager
import android.hardware.camera2.CameraCharacteristics
import android.hardware.camera2.CameraManager
import android.net.Uri
import android.os.Bundle
import android.os.Handler
import android.support.v7.app.AppCompatActivity
import android.util.Log
import android.view.MotionEvent
import android.view.View
import android.view.animation.AlphaAnimation
import android.view.animation.Animation
import android.widget.FrameLayout
import android.widget.ImageButton
import android.widget.RadioButton
import android.widget.SeekBar
import android.widget.TextView
import android.widget.Toast

import com.amazonaws.auth.CognitoCachingCredentialsProvider
import com.amazonaws.mobileconnectors.s3.transferutility.TransferUtility
import com.amazonaws.regions.Region
import com.amazonaws.regions.Regions
import com.amazonaws.services.s3.AmazonS3
import com.amazonaws.services.s3.AmazonS3Client
import com.getkeepsafe.taptargetview.TapTarget
import com.getkeepsafe.taptargetview.TapTargetSequence
import com.google.android.gms.tasks.OnFailureListener
import com.google.android.gms.tasks.OnSuccessListener
import com.google.firebase.storage.FirebaseStorage
import com.google.firebase.storage.UploadTask
import com.wonderkiln.camerakit.CameraKitError
import com.wonderkiln.camerakit.CameraKitEvent
import com.wonderkiln.camerakit.CameraKitEventListener
import com.wonderkiln.camerakit.CameraKitImage
import com.wonderkiln.camerakit.CameraKitVideo
import com.wonderkiln.camerakit.CameraView

import java.io.File
import java.io.IOException
import java.text.SimpleDateFormat
import java.util.Date

import okhttp3.Call
import okhttp3.Callback
import okhttp3.FormBody
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.Response

import org.opencv.android.BaseLoaderCallback
import org.opencv.android.LoaderCallbackInterface
import org.opencv.android.OpenCVLoader
import org.opencv.android.Utils
import org.opencv.core.Core
import org.opencv.core.CvType
import org.opencv.core.Mat
import org.opencv.core.MatOfDouble
import org.opencv.imgproc.Imgproc

import kotlin.concurrent.thread
import kotlin.math.abs
import kotlin.math.acos
import kotlin.math.atan2
import kotlin.math.pow
import kotlin.math.roundToInt
import kotlin.math.sqrt
import kotlin.math.tan

class CameraActivity : AppCompatActivity() {
    /**
     * Set to true by onPause and to false by onResume on the main thread, and read by runCheckLoop
     * on its worker thread; only the loop's outer condition checks it.
     */
    @Volatile private var paused = false
    /**
     * Laplacian variance of the most recently checked capture, written by checkSharpness on that
     * capture's worker thread.
     */
    private var variance = 0.0
    private lateinit var s3Client: AmazonS3
    private lateinit var transferUtility: TransferUtility
    /**
     * Account id used as the prefix of saved file names and sent with uploads; read from the
     * 'login' preferences, falling back to 'no_login_save' when that gives an empty string.
     */
    private var email: String? = null
    /**
     * Window position and size of the product box, kept as strings and updated by the box touch
     * listener on each accepted move; they stay null until the first drag, and a null then appears
     * as the text null in file names.
     */
    private var productX: String? = null
    private var productY: String? = null
    private var boxWidth: String? = null
    private var boxHeight: String? = null
    /**
     * Copies of the four box values taken on the capture worker thread, so one file name is built
     * from a single set of values.
     */
    private var savedX: String? = null
    private var savedY: String? = null
    private var savedWidth: String? = null
    private var savedHeight: String? = null
    /**
     * Light and motion have separate managers and listeners, so each listener can be removed
     * before a new one of its kind is registered, and again in onPause and onDestroy.
     */
    private var lightSensorManager: SensorManager? = null
    private var lightListener: SensorEventListener? = null
    private var motionSensorManager: SensorManager? = null
    private var motionListener: SensorEventListener? = null
    private var backPressedOnce = false
    /**
     * Readiness of each capture condition, 0 or 1; sensor callbacks and the touch listener write
     * them on the main thread while runCheckLoop reads and writes them on its worker thread, hence
     * volatile.
     */
    @Volatile private var rotationReady = 0
    @Volatile private var distanceReady = 0
    @Volatile private var lightReady = 0
    @Volatile private var focusReady = 0
    @Volatile private var objectReady = 0
    /**
     * True once the matching listener is registered, so runCheckLoop registers it once rather than
     * on every spin; onPause clears both so the next resume registers again.
     */
    @Volatile private var distanceListening = false
    @Volatile private var lightListening = false
    /**
     * Set when no light sensor is found; checkLightSensor skips its test while it is true.
     */
    private var lightSensorMissing = false
    private var timestamp: String? = null
    /**
     * True means distance and rotation must be ready before capture; onCreate sets it from the
     * 'setting' preference 'switch' (1 is strict), and disableDistanceAndRotation clears it.
     */
    @Volatile private var strictMode = true
    /**
     * False when there is no light sensor; light then counts as ready and updateReadyState leaves
     * lightReady out of its check.
     */
    @Volatile private var lightCheckEnabled = true
    /**
     * Lets runCheckLoop post the drag hint once per resume; onResume sets it back to true.
     */
    private var showDragHint = true
    /**
     * Lets runCheckLoop's light fallback call updateReadyState only once; the motion listeners
     * clear it when they have already made that call with the light check off.
     */
    private var lightFallbackPending = true
    /**
     * False when the device has no game rotation vector sensor; runCheckLoop then registers the
     * accelerometer listener instead.
     */
    private var useRotationVector = true
    /**
     * Each blink flag is true while its blink animation may be started; it is cleared once the
     * blink starts, so later sensor events do not restart it, and set again when that condition
     * becomes ready.
     */
    private var distanceBlinkEnabled = true
    private var rotationBlinkEnabled = true
    private var lightBlinkEnabled = true
    /**
     * Replaced in processPicture by the file just saved, before upload.
     */
    private var imageFile = File("/storage/sdcard0/Pictures/Screenshots/photos.png")
    /**
     * Paths are appended from directory listings after each good save and each upload and are
     * never removed, so one path can appear many times.
     */
    private val savedFilePaths = ArrayList<String>()

    /**
     * Camera height above ground in meters, taken from the seek bar when touch tracking stops; the
     * distance estimates multiply it by the tangent of a tilt angle.
     */
    private var lensHeight = 1.7f

    /**
     * On SUCCESS this only logs; any other status goes to BaseLoaderCallback's own handling.
     */
    private val openCvCallback: BaseLoaderCallback =
        object : BaseLoaderCallback(this) {
            override fun onManagerConnected(status: Int) {
                when (status) {
                    LoaderCallbackInterface.SUCCESS -> Log.i("OpenCV", "OpenCV loaded successfully")
                    else -> {
                        super.onManagerConnected(status)
                    }
                }
            }
        }
    /**
     * Only onImage acts: the JPEG bytes from captureImage go to processPicture, which checks and
     * saves them.
     */
    private val cameraListener: CameraKitEventListener =
        object : CameraKitEventListener {
            override fun onImage(cameraKitImage: CameraKitImage) {
                val jpeg = cameraKitImage.jpeg
                processPicture(jpeg)
            }
            override fun onVideo(cameraKitVideo: CameraKitVideo) {}
            override fun onEvent(cameraKitEvent: CameraKitEvent) {}
            override fun onError(cameraKitError: CameraKitError) {}
        }
    private fun showNotReady() {
        // Posted to the UI thread, so runCheckLoop's worker thread can reach this through
        // updateReadyState.
        runOnUiThread {
            findViewById<View>(R.id.stopIcon).visibility = View.VISIBLE
            findViewById<View>(R.id.readyIcon).visibility = View.INVISIBLE
            findViewById<View>(R.id.capturebtn_camera_activity).isEnabled = false
        }
    }


    //initializing aws credentials

    private fun initCredentials() {
        // A Cognito identity pool in US_EAST_2 supplies the AWS credentials, which the provider
        // caches.
        val provider =
            CognitoCachingCredentialsProvider(
                applicationContext,
                "us-east-2:IDENTITY_POOL_ID",
                Regions.US_EAST_2
            )
        initS3Client(provider)
    }

    private fun initTransferUtility() {
        // Built on s3Client, so initCredentials must run first or reading the lateinit field
        // throws UninitializedPropertyAccessException.
        transferUtility = TransferUtility(s3Client, applicationContext)
    }
    //AWS initialization done

    //show tutorial
    private fun showTutorial() {
        // Seven targets are shown in order, ending at the capture button; finishing the sequence
        // stores tutorial=false in the 'login' preferences, so onCreate skips the tutorial next
        // time.
        val tutorial =
            TapTargetSequence(this)
                .targets(
                    TapTarget.forView(
                        findViewById<View>(R.id.imageView_radioButton4),
                        "Focus LED",
                        "This icon's Led will become green after enabling autofocus. Its an automatic process"
                    )
                        .transparentTarget(true),
                    TapTarget.forView(
                        findViewById<View>(R.id.squareImageView),
                        "Object LED",
                        "This icon's Led will become green after drawing rectangle over object"
                    )
                        .transparentTarget(true),
                    TapTarget.forView(
                        findViewById<View>(R.id.imageView_radioButton2),
                        "Distance LED",
                        "This icon's Led will become green after the distance to object is approx 3 meters"
                    )
                        .transparentTarget(true),
                    TapTarget.forView(
                        findViewById<View>(R.id.seekbarLayout),
                        "Lens height",
                        "This is the Lens height from the ground, point you camera to the base of the object for correct estimation"
                    )
                        .transparentTarget(true),
                    TapTarget.forView(
                        findViewById<View>(R.id.imageView_radioButton),
                        "Rotation LED",
                        "This icon's Led will become green after the device is perfectly horizontal"
                    )
                        .transparentTarget(true),
                    TapTarget.forView(
                        findViewById<View>(R.id.imageView_radioButton3),
                        "Light LED",
                        "This icon's Led will become green after the light in your surrounding is adequate"
                    )
                        .transparentTarget(true),
                    TapTarget.forView(
                        findViewById<View>(R.id.capturebtn_camera_activity),
                        "Capture Button",
                        "This button will only enable after all LEDs become green"
                    )
                        .transparentTarget(true)
                )
        tutorial.listener(object : TapTargetSequence.Listener {
            override fun onSequenceStep(target: TapTarget, isUserDismiss: Boolean) {}

            override fun onSequenceFinish() {
                val sharedPreferences = getSharedPreferences("login", Context.MODE_PRIVATE)
                sharedPreferences.edit().putBoolean("tutorial", false).apply()
            }

            // Cancelling stores nothing, so the tutorial shows again on the next onCreate.
            override fun onSequenceCanceled(target: TapTarget) {
                Toast.makeText(
                    this@CameraActivity,
                    "Please finish tutorial to stop activating it again",
                    Toast.LENGTH_SHORT
                ).show()
            }
        }).start()
    }
//show tutorial ends

    //Initializing Screen //Hide bottom system bar
    private fun hideSystemUi() {
        // Immersive sticky mode hides the status and navigation bars and lets them come back only
        // briefly after a swipe; onResume applies these flags again as well as onCreate.
        window.decorView.systemUiVisibility =
            View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY or
                    View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN or
                    View.SYSTEM_UI_FLAG_FULLSCREEN or
                    View.SYSTEM_UI_FLAG_LAYOUT_STABLE or
                    View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION or
                    View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
    }

    /**
     * onResume calls this after it zeroes the ready flags. The rotation and distance glows are
     * only reset in strict mode, and the light glow only when the light check is on.
     */
    private fun resetOverlays() {
        findViewById<View>(R.id.squareAnimation).setBackgroundResource(R.drawable.glow)
        findViewById<View>(R.id.focusAnimation).setBackgroundResource(R.drawable.glow)
        if (strictMode) {
            findViewById<View>(R.id.rotationAnimation).setBackgroundResource(R.drawable.glow)
            findViewById<View>(R.id.distanceAnimation).setBackgroundResource(R.drawable.glow)
        }
        if (lightCheckEnabled) {
            findViewById<View>(R.id.lightAnimation).setBackgroundResource(R.drawable.glow)
        }
        findViewById<View>(R.id.productSize).setBackgroundResource(R.drawable.border_init)
        tintCenterLines(Color.WHITE)
        tintEdgeLines(Color.WHITE)
        // A single flag at 0 is enough to show the stop icon and disable capture.
        if (focusReady == 0 ||
            objectReady == 0 ||
            distanceReady == 0 ||
            rotationReady == 0 ||
            lightReady == 0
        ) {
            findViewById<View>(R.id.infoPanel).visibility = View.VISIBLE
            findViewById<View>(R.id.stopIcon).visibility = View.VISIBLE
            findViewById<View>(R.id.readyIcon).visibility = View.INVISIBLE
            findViewById<View>(R.id.capturebtn_camera_activity).isEnabled = false
        }
    }

    //Camera check Functions//Bluriness check
    private fun checkSharpness(image: Bitmap): Int {
        // Scores focus by the spread of edge responses: the bitmap becomes a Mat, then grayscale,
        // then a Laplacian, and the squared standard deviation of the result is compared with 20.
        val gray = Mat()
        val laplacian = Mat()
        val source = Mat()
        val mean = MatOfDouble()
        val stddev = MatOfDouble()
        Utils.bitmapToMat(image, source)
        Imgproc.cvtColor(source, gray, Imgproc.COLOR_BGR2GRAY)
        // A signed 16-bit depth keeps negative edge responses for the variance.
        Imgproc.Laplacian(gray, laplacian, CvType.CV_16S)
        Core.meanStdDev(laplacian, mean, stddev)
        // variance of the Laplacian = squared standard deviation
        val data = stddev.get(0, 0)
        variance = data[0].pow(2)
        Log.i("Variance : ", variance.toString())
        // Below 20 counts as blurry: a standard deviation of 4 gives variance 16 and returns 0,
        // while one of 5 gives 25 and returns 1.
        return if (variance < 20) {
            0
        } else {
            1
        }
    }

    //brightness check
    private fun averageBrightness(bitmap: Bitmap, pixelSkip: Int): Float {
        // Averages per-pixel luma with the Rec. 709 weights, each scaled to 0..1, over every
        // pixelSkip-th pixel, so the result lies in 0..1; pixelSkip must be positive, because a
        // step of 0 throws.
        var brightness = 0f
        var pixels = 0
        // The whole image is read at once: a 12 MP image needs a 48 MB int array.
        val height = bitmap.height
        val width = bitmap.width
        val pixel = IntArray(height * width)
        bitmap.getPixels(pixel, 0, width, 0, 0, width, height)
        for (i in pixel.indices step pixelSkip) {
            pixels++
            val color = pixel[i]
            val r = Color.red(color)
            val g = Color.green(color)
            val b = Color.blue(color)
            // Example: a pixel of (128, 128, 128) adds (0.2126 + 0.7152 + 0.0722) * 128 / 255 =
            // 0.502, and a white pixel adds 1.0.
            brightness += (0.2126f * r + 0.7152f * g + 0.0722f * b) / 255
        }
        // pixels counts only the sampled pixels: with 10 pixels and a skip of 3 the indices are 0,
        // 3, 6 and 9, so the sum is divided by 4.
        return brightness / pixels
    }


    //S3 sync
    private fun initS3Client(credentialsProvider: CognitoCachingCredentialsProvider) {
        // The region US_EAST_2 matches the one given to the credentials provider.
        s3Client = AmazonS3Client(credentialsProvider)
        s3Client.setRegion(Region.getRegion(Regions.US_EAST_2))
    }

    //uploading picture to Firebase storage
    private fun uploadToFirebase(
        filePath: File?,
        newFileName: String,
        emailId: String,
        time: String
    ) {
        // A null file does nothing. The object is stored under newFileName, without the email
        // prefix that the local file carries.
        if (filePath != null) {
            //saving with firebase started
            val storage = FirebaseStorage.getInstance("gs://upload-bucket.example")
            val storageRef = storage.reference
            val refChild = storageRef.child(newFileName)
            val file = Uri.fromFile(filePath)
            val uploadTask = refChild.putFile(file)
            uploadTask
                .addOnSuccessListener(
                    OnSuccessListener<UploadTask.TaskSnapshot> {
                        //adding image info to server and updating offline file in phone to online
                        Toast.makeText(this@CameraActivity, "Uploaded", Toast.LENGTH_SHORT).show()
                        // Runs only after the storage upload succeeds, so the server record always
                        // follows a stored object.
                        postImageInfo(newFileName, emailId, time)
                        //rename files here
                        val rootFolder = applicationContext.filesDir
                        // Every entry of filesDir is appended, since AllFileFilter accepts every
                        // name.
                        val files = rootFolder.listFiles(AllFileFilter())
                        for (i in 0 until files.size) {
                            savedFilePaths.add(files[i].path)
                        }
                        // The local copy gets an 'uploaded_' prefix: with newFileName
                        // 'T_10_20_300_400.png', 'user_T_10_20_300_400.png' becomes
                        // 'uploaded_user_T_10_20_300_400.png', which still ends in .png.
                        val newOfflineFileName = File(rootFolder, "uploaded_" + emailId + "_" + newFileName)
                        Log.w("filename", newOfflineFileName.toString())
                        filePath.renameTo(newOfflineFileName)
                    }
                )
                .addOnFailureListener(
                    OnFailureListener {
                        // On failure the local file keeps its name and no server record is posted.
                        Toast.makeText(this@CameraActivity, "Failed " + it.message, Toast.LENGTH_SHORT).show()
                    }
                )
                .addOnProgressListener(UploadProgressListener())
        }
    }

    //update database
    private fun postImageInfo(
        newImageName: String,
        emailId: String,
        time: String
    ) {
        // Posts the image name, email and capture time as a form; a body of '1' means success, and
        // any other body, or no response, shows 'DB Upload failed'.
        val client = OkHttpClient()
        val postData = FormBody.Builder()
            .add("image", newImageName).add("emailId", emailId)
            .add("time", time).build()
        Log.w("post",newImageName)
        val request =
            Request.Builder().url("https://backend.example/android/CameraCorrection/addImage.php")
                .post(postData).build()
        val call = client.newCall(request)

        // OkHttp runs these callbacks on a background thread, so the toasts go through
        // runOnUiThread.
        call.enqueue(object : Callback {
            override fun onResponse(call: Call?, response: Response?) {

                val result = response?.body()?.string()
                Log.d("CameraActivity", "Message1 received $result")
                runOnUiThread {
                    if (result != "1") {
                        Toast.makeText(this@CameraActivity, "DB Upload failed", Toast.LENGTH_LONG)
                            .show()
                    }
                }
            }

            override fun onFailure(call: Call?, ioException: IOException?) {
                Log.w("CameraActivity", "Failure Response: ${ioException?.message}")
                runOnUiThread {
                    Toast.makeText(
                        this@CameraActivity,
                        "Please check your internet Connection and Try Again!",
                        Toast.LENGTH_SHORT
                    )
                        .show()
                }
            }

        })
    }


    private fun processPicture(imageInBytes: ByteArray) {
        // The JPEG is decoded on the calling thread; the checks, saving and upload run on a new
        // thread for each capture.
        val image = BitmapFactory.decodeByteArray(imageInBytes, 0, imageInBytes.size)

        thread(start = true) {
            val sharpness = checkSharpness(image)
            val brightness = measureBrightness(image)
            // A new formatter for each capture, since SimpleDateFormat is not thread-safe and
            // several capture threads can run at once; the millisecond digits separate captures
            // made within the same second.
            val dateFormat = SimpleDateFormat("yyyy-MM-dd_HH-mm-ss-SSS")
            timestamp = dateFormat.format(Date())
            Log.i("Brightness", abs(brightness).toString())
            Log.i("Brightness", brightness.toString())
            savedX = productX
            savedY = productY
            savedWidth = boxWidth
            savedHeight = boxHeight
            val newImageName: String
            // Only sharp, bright images are uploaded. Traces: sharpness 1 with brightness 0.5
            // saves and uploads; 0 with 0.2 gives the 'error' file; 1 with 0.2 gives the 'dark'
            // file; 0 with 0.5 gives the 'blurry' file.
            if (sharpness == 1 && abs(brightness) > 0.32) {
                // Name layout is <timestamp>_<x>_<y>_<width>_<height>.png, using the box values
                // copied above.
                newImageName = "${timestamp}_${savedX}_${savedY}_${savedWidth}_${savedHeight}.png"
                val fileName = email + "_" + newImageName
                // openFileOutput writes into filesDir, the same folder the listing and imageFile
                // below use.
                val stream = openFileOutput(fileName, Context.MODE_PRIVATE)
                // PNG is lossless, so Bitmap.compress ignores the quality value 10.
                stream.use { image.compress(Bitmap.CompressFormat.PNG, 10, it) }
                runOnUiThread {
                    Toast.makeText(
                        this@CameraActivity,
                        "Image saved successfully",
                        Toast.LENGTH_SHORT
                    ).show()
                }
                val rootPath = this.applicationContext.filesDir
                // Every .png path in filesDir is appended, including files saved earlier.
                val pngFiles = rootPath.listFiles(PngFileFilter())
                for (i in 0 until pngFiles.size) {
                    savedFilePaths.add(pngFiles[i].path)
                }
                // The file just written ends in .png, so the list is not empty here and first()
                // cannot throw.
                val firstFilePath = savedFilePaths.first()
                val lastFilePath = savedFilePaths.last()
                Log.w("file paths first", firstFilePath.toString())
                Log.w("file last", lastFilePath.toString())
                imageFile = File(rootPath, fileName)
                Log.w("filetoUpload", imageFile.toString())
                //upload to Firebase storage
                uploadToFirebase(imageFile, newImageName, email!!, timestamp!!)
            } else if (sharpness != 1 && abs(brightness) <= 0.32) {
                runOnUiThread {
                    Toast.makeText(
                        this@CameraActivity,
                        "Image was blurry and dark, please snap again",
                        Toast.LENGTH_LONG
                    ).show()
                }

                // Failed captures are kept locally with a suffix naming the failure and are never
                // uploaded.
                val fileName =
                    email.toString() + "_" + timestamp + "_" + savedX + "_" + savedY + "_" + savedWidth + "_" + savedHeight + "_" + "error" + ".png"
                val stream = openFileOutput(fileName, Context.MODE_PRIVATE)
                stream.use { image.compress(Bitmap.CompressFormat.PNG, 10, it) }
            } else if (abs(brightness) <= 0.32) {
                runOnUiThread {
                    Toast.makeText(
                        this@CameraActivity,
                        "Image was dark, please stand in light and snap again",
                        Toast.LENGTH_LONG
                    ).show()
                }

                val fileName =
                    email + "_" + timestamp + "_" + savedX + "_" + savedY + "_" + savedWidth + "_" + savedHeight + "_" + "dark" + ".png"
                val stream = openFileOutput(fileName, Context.MODE_PRIVATE)
                stream.use { image.compress(Bitmap.CompressFormat.PNG, 10, it) }
            } else {
                runOnUiThread {
                    Toast.makeText(
                        this@CameraActivity,
                        "Image was blurry, please snap again",
                        Toast.LENGTH_LONG
                    ).show()
                }

                val fileName =
                    email + "_" + timestamp + "_" + savedX + "_" + savedY + "_" + savedWidth + "_" + savedHeight + "_" + "blurry" + ".png"
                val stream = openFileOutput(fileName, Context.MODE_PRIVATE)
                stream.use { image.compress(Bitmap.CompressFormat.PNG, 10, it) }
            }
        }
    }

    private fun measureBrightness(bitmap: Bitmap): Float {
        // A skip of 1 samples every pixel.
        return averageBrightness(bitmap, 1)
    }

//Camera Class functions
    private fun tintCenterLines(color: Int) {
        // Tints the three center guide lines, green when the roll check passes; it touches views
        // directly, so it must run on the main thread.
        val colorLine = findViewById<View>(R.id.viewLine)
        colorLine
            .backgroundTintList = ColorStateList.valueOf(color)
        val colorLineHorizontal = findViewById<View>(R.id.view)
        colorLineHorizontal
            .backgroundTintList = ColorStateList.valueOf(color)
        val colorLineMiddle = findViewById<View>(R.id.view2)
        colorLineMiddle
            .backgroundTintList = ColorStateList.valueOf(color)
    }

    private fun tintEdgeLines(color: Int) {
        // Tints the two edge guide lines, green when the pitch check passes; like tintCenterLines,
        // it needs the main thread.
        val colorLineTopEdge = findViewById<View>(R.id.view4)
        colorLineTopEdge
            .backgroundTintList = ColorStateList.valueOf(color)
        val colorLineBottomEdge = findViewById<View>(R.id.view5)
        colorLineBottomEdge
            .backgroundTintList = ColorStateList.valueOf(color)
    }

    private fun checkCameraResolution() {
        // Takes the largest JPEG output size of a back-facing camera in whole megapixels, using
        // integer division: 4032x3024 gives 12, while 1920x1080 gives 2 and fails.
        val cameraManager = getSystemService(Context.CAMERA_SERVICE) as CameraManager
        var rearCameraMegaPixels = 0
        for (cameraId in cameraManager.cameraIdList) {
            val characteristics = cameraManager.getCameraCharacteristics(cameraId)
            val lensFacing = characteristics.get(CameraCharacteristics.LENS_FACING)
            if (lensFacing != null && lensFacing == CameraCharacteristics.LENS_FACING_BACK) {
                val map =
                    characteristics.get(CameraCharacteristics.SCALER_STREAM_CONFIGURATION_MAP)
                // Both !! throw if a back camera reports no stream map or no JPEG sizes.
                val max = map!!.getOutputSizes(ImageFormat.JPEG).maxByOrNull { it.width * it.height }!!
                val megapixels = max.width * max.height / 1000000
                // With several back cameras the last one listed decides the value; with none it
                // stays 0.
                rearCameraMegaPixels = megapixels
            }
        }
        // Below 3 MP, which includes having no back camera, a warning shows and the process is
        // killed 2000 ms later.
        if (rearCameraMegaPixels < 3) {
            Toast.makeText(
                this,
                "Warning! Camera resolution too low, app cannot work!",
                Toast.LENGTH_LONG
            ).show()
            Handler().postDelayed({ android.os.Process.killProcess(android.os.Process.myPid()) }, 2000)
        }
    }

    private fun checkLightSensor() {
        // Once the sensor is found missing, light stops being a readiness condition through
        // disableLightCheck.
        val sensorManager = getSystemService(Context.SENSOR_SERVICE) as SensorManager
        if (!lightSensorMissing) {
            if (sensorManager.getDefaultSensor(Sensor.TYPE_LIGHT) != null) {
                // light sensor exists, do nothing
                Log.i("LightSensorInfo", "It is available")
            } else {
                // There is no light sensor on this device.
                Log.i("LightSensorInfo", "Not available")
                Toast.makeText(
                    this,
                    "Light sensor not detected, using fall back mechanism",
                    Toast.LENGTH_LONG
                ).show()
                lightSensorMissing = true
                disableLightCheck()
            }
        }
    }

    private fun checkRotationVector() {
        val sensorManager = getSystemService(Context.SENSOR_SERVICE) as SensorManager
        // Without the game rotation vector the accelerometer listener is used instead;
        // disableStrictMode turns strict mode off only when there is no accelerometer either.
        if (sensorManager.getDefaultSensor(Sensor.TYPE_GAME_ROTATION_VECTOR) == null) {
            disableStrictMode()
            useRotationVector = false
        }
    }

    private fun disableStrictMode() {
        val sensorManager = getSystemService(Context.SENSOR_SERVICE) as SensorManager
        if (sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER) == null) {
            Toast.makeText(
                this,
                "Rotation vector sensor not detected",
                Toast.LENGTH_SHORT
            ).show()
            Toast.makeText(
                this,
                "Switching OFF the 'Strict mode' to bypass rotation specific check",
                Toast.LENGTH_SHORT
            ).show()
            val settings = getSharedPreferences("setting", Context.MODE_PRIVATE)
            val editor = settings.edit()
            // Writing switch=2 makes later onCreate calls start in non-strict mode as well.
            editor.putInt("switch", 2)
            editor.apply()
            disableDistanceAndRotation()
        }
    }

    private fun setupProductTouch() {
        // Resizes the product box when the user drags near its right edge; the first accepted
        // resize marks the object as set.
        val touchListener = View.OnTouchListener { view, event ->
            findViewById<View>(R.id.productSize).setBackgroundResource(R.drawable.border)
            // x and y are relative to the touched box, so when applied below they become its new
            // width and height.
            val x = event.x.toInt()
            val y = event.y.toInt()
            val width = view.layoutParams.width
            val height = view.layoutParams.height
            // only react when the touch is within 50px of the right edge
            if (x - width !in 1..50) {
                if (1 > width - x) return@OnTouchListener true
                if (50 < width - x) return@OnTouchListener true
            }
            when (event.action) {
                MotionEvent.ACTION_DOWN -> {
                }
                MotionEvent.ACTION_MOVE -> {
                    // The size shown and stored is the box size before this move's resize.
                    findViewById<TextView>(R.id.imageDimen).text =
                        "$width x $height"
                    boxWidth = width.toString()
                    boxHeight = height.toString()

                    val viewBoundInScreen = IntArray(2)
                    // Window coordinates of the box's top-left corner, stored as strings for file
                    // names.
                    findViewById<View>(R.id.productSize).getLocationInWindow(viewBoundInScreen)
                    productX = viewBoundInScreen[0].toString()
                    productY = viewBoundInScreen[1].toString()
                    // A new size is accepted only when both sides are above 150 and within 1280 by
                    // 720; a drag to (100, 300), for example, is ignored.
                    if (x > 150 &&
                        y > 150 &&
                        x <= 1280 &&
                        y <= 720
                    ) {
                        view.layoutParams.width = x
                        view.layoutParams.height = y
                        view.requestLayout()
                        // The glow and the message change only on the first resize; only onResume
                        // resets objectReady.
                        if (objectReady == 0) {
                            this.objectReady = 1
                            findViewById<View>(R.id.squareAnimation)
                                .setBackgroundResource(R.drawable.glow1)
                            findViewById<View>(R.id.squareAnimation).clearAnimation()
                            findViewById<TextView>(R.id.infoPanel).text = "Object set"
                        }
                        objectReady = 1
                    }
                }
                MotionEvent.ACTION_UP -> {
                }
                MotionEvent.ACTION_CANCEL -> Toast.makeText(
                    this@CameraActivity,
                    "Try again",
                    Toast.LENGTH_SHORT
                ).show()
                else -> return@OnTouchListener true
            }
            // Returning true consumes the event, so the box keeps receiving the rest of the
            // gesture.
            true
        }
        findViewById<View>(R.id.productSize).setOnTouchListener(touchListener)
    }

    private fun setupHeightSeekBar() {
        findViewById<SeekBar>(R.id.seekBar_height)
            .setOnSeekBarChangeListener(object : SeekBar.OnSeekBarChangeListener {
                // Kept between callbacks, so onStopTrackingTouch can use the last computed values.
                private var heightMeters = 0f
                private var heightFeet = 0f
                override fun onProgressChanged(seekBar: SeekBar, progress: Int, fromUser: Boolean) {
                    // Progress is in tenths of a meter: 17 gives 1.7 m, and 1.7 * 3.28 = 5.576 ft.
                    heightMeters = (progress.toFloat()) / 10
                    heightFeet = (heightMeters * 3.28).toFloat()
                }

                override fun onStartTrackingTouch(seekBar: SeekBar) {
                    // Computes the values from the current progress, so a touch without movement
                    // still has them when tracking stops.
                    onProgressChanged(seekBar, seekBar.progress, true)
                }
                override fun onStopTrackingTouch(seekBar: SeekBar) {
                    // lensHeight takes meters while the label shows feet, for example '5.58' for
                    // progress 17.
                    lensHeight = heightMeters
                    val n = String.format("%.2f", heightFeet)
                    findViewById<TextView>(R.id.textView_height).text = n
                }
            })
    }

    private fun disableLightCheck() {
        // With this false, updateReadyState ignores lightReady and runCheckLoop's light stage uses
        // its fallback instead of registering a listener.
        lightCheckEnabled = false
        val light = findViewById<RadioButton>(R.id.lightRadioButton)
        light.buttonTintList = ColorStateList.valueOf(Color.GRAY)
    }

    private fun disableDistanceAndRotation() {
        // Distance and rotation stop being required: the motion listener is removed, both flags
        // reset and distanceListening cleared, so a later strict session registers the listener
        // again.
        strictMode = false
        if (motionListener != null && motionSensorManager != null) {
            motionSensorManager!!.unregisterListener(motionListener)
        }
        findViewById<RadioButton>(R.id.distanceRadioButton)
            .buttonTintList = ColorStateList.valueOf(Color.GRAY)
        distanceReady = 0
        findViewById<RadioButton>(R.id.rotationRadioButton)
            .buttonTintList = ColorStateList.valueOf(Color.GRAY)
        findViewById<View>(R.id.viewLine)
            .backgroundTintList = ColorStateList.valueOf(Color.WHITE)
        rotationReady = 0
        distanceListening = false
    }

    private fun enableStrictMode() {
        // Only sets the flag and resets the two glows; runCheckLoop registers the motion listener
        // later.
        strictMode = true
        findViewById<View>(R.id.rotationAnimation).setBackgroundResource(R.drawable.glow)
        findViewById<View>(R.id.distanceAnimation).setBackgroundResource(R.drawable.glow)
    }

    /**
     * Runs on the worker thread started in onResume and waits in a fixed order for focus, object,
     * distance and rotation, then light. After all stages pass, the outer loop repeats while
     * paused is false, and a flag that drops back to 0, such as distanceReady after a strict
     * capture, sends it back into that stage.
     */
    private fun runCheckLoop() {
        while (!paused) {
            // startFocus sets focusReady at once, so this body runs once per resume, after a 2 s
            // wait.
            while (focusReady != 1) {
                Thread.sleep(2000)
                startFocus()
            }
            // Waits until the touch listener sets objectReady.
            while (objectReady != 1) {
                if (showDragHint) {
                    runOnUiThread {
                        findViewById<TextView>(R.id.infoPanel)
                            .text = "Drag square on an object"
                    }
                    showDragHint = false
                }
            }
            while (distanceReady != 1 || rotationReady != 1) {
                // A listener is registered once per session, and this loop then waits for it to
                // set both flags; in non-strict mode both flags stay 0, so break leaves the loop
                // at once.
                if (strictMode && !distanceListening) {
                    if (useRotationVector) {
                        Thread.sleep(2000)
                        registerRotationSensor()
                    } else {
                        registerDistanceSensor()
                    }
                } else if (!strictMode) {
                    break
                }
            }
            while (lightReady != 1) {
                // With the light check on, a listener is registered once after 1 s and the loop
                // waits for it; with the check off, the else branch marks light ready.
                if (lightCheckEnabled && !lightListening) {
                    Thread.sleep(1000)
                    registerLightSensor()
                } else if (!lightCheckEnabled) {
                    // When the light check is off, light counts as ready. The fallback updates the
                    // ready state once, unless a motion listener has already cleared
                    // lightFallbackPending after doing so.
                    if (lightFallbackPending) {
                        updateReadyState()
                        lightFallbackPending = false
                    }
                    lightReady = 1
                }
            }
        }
    }

    /**
     * Called from the worker thread; it requests focus and marks focus ready at once, without
     * waiting for a focus result, then on the UI thread starts the object indicator blinking as
     * the next prompt.
     */
    private fun startFocus() {
        findViewById<CameraView>(R.id.camera).setFocus(1)
        focusReady = 1
        runOnUiThread {
            findViewById<RadioButton>(R.id.focusRadioButton).clearAnimation()
            runOnUiThread {
                // Blink: alpha goes from 0 to 1 over 10 ms after a 300 ms start offset, reversing
                // and repeating without end, so the view flashes until clearAnimation is called.
                val animation =
                    AlphaAnimation(0.0f, 1.0f)
                animation.duration = 10
                animation.startOffset = 300
                animation.repeatMode = Animation.REVERSE
                animation.repeatCount = Animation.INFINITE
                findViewById<View>(R.id.squareAnimation).startAnimation(animation)
            }
            findViewById<View>(R.id.focusAnimation).clearAnimation()
            findViewById<View>(R.id.focusAnimation).setBackgroundResource(R.drawable.glow1)
        }
    }

    /**
     * Synchronized so two registrations cannot interleave; the earlier motion listener is removed
     * first, so one motion listener is active at a time.
     */
    @Synchronized
    private fun registerDistanceSensor() {
        motionSensorManager?.unregisterListener(motionListener)
        motionSensorManager = getSystemService(Context.SENSOR_SERVICE) as SensorManager
        val mSensor = motionSensorManager!!.getDefaultSensor(Sensor.TYPE_ACCELEROMETER)
        motionListener =
            object : SensorEventListener {
                override fun onSensorChanged(event: SensorEvent?) {
                    // Scales the gravity vector to unit length, so atan2 and acos can turn its
                    // parts into angles.
                    val gravity = event!!.values.clone()
                    val norm =
                        sqrt((gravity[0] * gravity[0] + gravity[1] * gravity[1] + gravity[2] * gravity[2]).toDouble())
                    gravity[0] = gravity[0] / norm.toFloat()
                    gravity[1] = gravity[1] / norm.toFloat()
                    gravity[2] = gravity[2] / norm.toFloat()
                    // i is the tilt within the screen plane: gravity along +x alone gives atan2(1,
                    // 0) = 90 degrees, the level value for the roll check.
                    val i = Math.round(Math.toDegrees(atan2(gravity[0].toDouble(), gravity[1].toDouble())))
                    // j is the screen's tilt from vertical: gz = 0 gives acos of 90 and j = 0, and
                    // a face-up device gives j = 90.
                    val j = 90 - Math.round(Math.toDegrees(acos(gravity[2].toDouble())))
                    // Distance is recomputed only until it passes; after that it stays ready until
                    // a strict capture or onResume resets it.
                    if (distanceReady != 1) {
                        // Distance to the ground point the camera aims at is lensHeight * tan(90 -
                        // j). With 1.7 m and j = 30, tan 60 = 1.732 gives 2.94 m; j = 1 gives 97.4
                        // m, still within 100; j = 0 gives a huge value that fails.
                        val distance = abs(lensHeight * tan((90 - j) * Math.PI / 180))
                        findViewById<TextView>(
                            R.id.dist_text
                        ).text = String.format("%.2f", distance)
                        if (distance <= 100) {
                            val dst = String.format("%.2f", distance)
                            findViewById<TextView>(R.id.dist_text).setTextColor(Color.GREEN)
                            findViewById<TextView>(R.id.dist_text).text = "$dst m"
                            findViewById<TextView>(R.id.textView_pointToBase).visibility = View.INVISIBLE
                            distanceReady = 1
                        } else {
                            val dst = String.format("%.2f", distance)
                            findViewById<TextView>(R.id.dist_text).setTextColor(Color.RED)
                            findViewById<TextView>(R.id.dist_text).text = "$dst m"
                            findViewById<TextView>(R.id.infoPanel).text = "Distance should be nearly 3m"
                            findViewById<TextView>(R.id.textView_pointToBase).visibility = View.VISIBLE
                            distanceReady = 0
                        }

                        // The distance radio button blinks while distance fails and stops once it
                        // passes.
                        if (distanceReady == 0 && distanceBlinkEnabled) {
                            runOnUiThread {
                                val animation =
                                    AlphaAnimation(0.0f, 1.0f)
                                animation.duration = 10
                                animation.startOffset = 300
                                animation.repeatMode = Animation.REVERSE
                                animation.repeatCount = Animation.INFINITE
                                findViewById<RadioButton>(R.id.distanceRadioButton).startAnimation(animation)
                                distanceBlinkEnabled = false
                            }
                        } else if (distanceReady == 1) {
                            findViewById<RadioButton>(R.id.distanceRadioButton).clearAnimation()
                            distanceBlinkEnabled = true
                        }
                    }
                    // Rotates the center line so that it reads 0 degrees when i is 90.
                    findViewById<View>(R.id.viewLine).rotation = 90f - i
                    if (distanceReady == 1) {
                        // Roll passes when i is within 85..95 and pitch when j is within -5..15;
                        // both must pass to set rotationReady.
                        val rollCorrect = if (85 > i || 95 < i) {
                            tintCenterLines(Color.WHITE)
                            0
                        } else {
                            tintCenterLines(Color.GREEN)
                            1
                        }
                        val pitchCorrect = if (-5 > j || 15 < j) {
                            tintEdgeLines(Color.WHITE)
                            0
                        } else {
                            tintEdgeLines(Color.GREEN)
                            1
                        }
                        if (pitchCorrect != 1 || rollCorrect != 1) {
                            rotationReady = 0
                            updateReadyState()
                            findViewById<View>(R.id.rotationAnimation)
                                .setBackgroundResource(R.drawable.glow)
                            findViewById<View>(R.id.capturebtn_camera_activity).isEnabled = false
                            if (distanceReady == 0) {
                                findViewById<TextView>(R.id.infoPanel).text = "Too Far"
                            }
                            if (distanceReady == 1) {
                                findViewById<TextView>(R.id.infoPanel)
                                    .text = "The vertical and horizontal line should be green"
                            }
                        } else {
                            findViewById<View>(R.id.rotationAnimation)
                                .setBackgroundResource(R.drawable.glow1)
                            rotationReady = 1
                            // With light ready, or the light check off, this can enable capture;
                            // in the second case the loop's one-time light fallback is marked as
                            // done.
                            if (lightReady == 1) {
                                updateReadyState()
                            } else {
                                if (!lightCheckEnabled) {
                                    updateReadyState()
                                    lightFallbackPending = false
                                }
                            }
                        }

                        if (rotationReady == 0 && rotationBlinkEnabled) {
                            runOnUiThread {
                                val animation =
                                    AlphaAnimation(0.0f, 1.0f)
                                animation.duration = 10
                                animation.startOffset = 300
                                animation.repeatMode = Animation.REVERSE
                                animation.repeatCount = Animation.INFINITE
                                findViewById<View>(R.id.rotationAnimation).startAnimation(animation)
                                rotationBlinkEnabled = false
                            }
                        } else if (rotationReady == 1) {
                            findViewById<View>(R.id.rotationAnimation).clearAnimation()
                            rotationBlinkEnabled = true
                        }
                    }
                }

                override fun onAccuracyChanged(sensor: Sensor?, i: Int) {}
            }
        motionSensorManager!!.registerListener(
            motionListener,
            mSensor,
            SensorManager.SENSOR_DELAY_UI
        )
        distanceListening = true
    }

    @Synchronized
    private fun registerRotationSensor() {
        motionSensorManager?.unregisterListener(motionListener)
        motionSensorManager = getSystemService(Context.SENSOR_SERVICE) as SensorManager
        val mSensor = motionSensorManager!!
            .getDefaultSensor(Sensor.TYPE_GAME_ROTATION_VECTOR)
        motionListener = object : SensorEventListener {
            override fun onSensorChanged(event: SensorEvent?) {
                val rMat = FloatArray(16)
                SensorManager.getRotationMatrixFromVector(rMat, event?.values)
                val or = FloatArray(16) //RH coordinate to a device coordinate
                // Remapping X and Z gives angles for a device held upright with the camera facing
                // forward.
                SensorManager.remapCoordinateSystem(rMat, SensorManager.AXIS_X, SensorManager.AXIS_Z, or)
                val ypr = FloatArray(3)
                // getOrientation fills azimuth, pitch and roll in radians at indices 0, 1 and 2,
                // converted to degrees below; roll here holds index 1 and pitch holds index 2.
                SensorManager.getOrientation(or, ypr)
                for (i in 0..2) {
                    ypr[i] = Math.toDegrees(ypr[i].toDouble()).toFloat()
                }
                val roll = ypr[1]
                val pitch = ypr[2]

                // A roll of exactly 90 would give tan(0), a 0 m distance, so that reading is
                // skipped.
                if (distanceReady != 1 && roll != 90f) {
                    // Same estimate as the accelerometer path, with roll as the tilt: 1.7 m and
                    // roll 30 give 1.7 * tan 60 = 2.94 m.
                    val distance = abs(lensHeight * tan((90 - roll) * Math.PI / 180))
                    findViewById<TextView>(
                        R.id.dist_text
                    ).text = String.format("%.2f", distance)
                    if (distance <= 100) {
                        val dst = String.format("%.2f", distance)
                        findViewById<TextView>(R.id.dist_text).setTextColor(Color.GREEN)
                        findViewById<TextView>(R.id.dist_text).text = "$dst m"
                        findViewById<TextView>(R.id.textView_pointToBase).visibility = View.INVISIBLE
                        findViewById<View>(R.id.distanceAnimation).setBackgroundResource(R.drawable.glow1)
                        findViewById<View>(R.id.distanceAnimation).clearAnimation()
                        distanceReady = 1
                    } else {
                        val dst = String.format("%.2f", distance)
                        findViewById<TextView>(R.id.dist_text).setTextColor(Color.RED)
                        findViewById<TextView>(R.id.dist_text).text = "$dst m"
                        findViewById<View>(R.id.distanceAnimation).setBackgroundResource(R.drawable.glow)
                        findViewById<TextView>(R.id.infoPanel).text = "Distance should be nearly 3m"
                        findViewById<TextView>(R.id.textView_pointToBase).visibility = View.VISIBLE
                        distanceReady = 0
                    }
                }
                // Unlike the accelerometer path, this blink check runs on every event, not only
                // while distance is being measured.
                if (distanceReady == 0 && distanceBlinkEnabled) {
                    runOnUiThread {
                        val animation = AlphaAnimation(0.0f, 1.0f)
                        animation.duration = 10
                        animation.startOffset = 300
                        animation.repeatMode = Animation.REVERSE
                        animation.repeatCount = Animation.INFINITE
                        findViewById<View>(R.id.distanceAnimation).startAnimation(animation)
                        distanceBlinkEnabled = false
                    }
                } else if (distanceReady == 1) {
                    findViewById<View>(R.id.distanceAnimation).clearAnimation()
                    distanceBlinkEnabled = true
                }
                // The center line reads 0 degrees at a pitch of -90.
                findViewById<View>(R.id.viewLine).rotation = 90f + pitch
                if (distanceReady == 1) {
                    val pitchDegrees = pitch.roundToInt()
                    // Center lines pass when pitch rounds into -94..-88, and edge lines when roll
                    // rounds into -5..15.
                    val rollCorrect = if (-94 > pitchDegrees || -88 < pitchDegrees) {
                        tintCenterLines(Color.WHITE)
                        0
                    } else {
                        tintCenterLines(Color.GREEN)
                        1
                    }
                    val rollDegrees = roll.roundToInt()
                    val pitchCorrect = if (-5 > rollDegrees || 15 < rollDegrees) {
                        tintEdgeLines(Color.WHITE)
                        0
                    } else {
                        tintEdgeLines(Color.GREEN)
                        1
                    }
                    if (pitchCorrect != 1 || rollCorrect != 1) {
                        rotationReady = 0
                        updateReadyState()
                        findViewById<View>(R.id.rotationAnimation)
                            .setBackgroundResource(R.drawable.glow)
                        findViewById<View>(R.id.capturebtn_camera_activity).isEnabled = false
                        if (distanceReady == 0) {
                            findViewById<TextView>(R.id.infoPanel).text = "Too Far"
                        }
                        if (distanceReady == 1) {
                            findViewById<TextView>(R.id.infoPanel).text =
                                "The vertical and horizontal line should be green"
                        }
                    } else {
                        findViewById<View>(R.id.rotationAnimation)
                            .setBackgroundResource(R.drawable.glow1)
                        rotationReady = 1
                        if (lightReady == 1) {
                            updateReadyState()
                        } else {
                            if (!lightCheckEnabled) {
                                updateReadyState()
                                lightFallbackPending = false
                            }
                        }
                    }
                    if (rotationReady == 0 && rotationBlinkEnabled) {
                        runOnUiThread {
                            val animation = AlphaAnimation(0.0f, 1.0f)
                            animation.duration = 10
                            animation.startOffset = 300
                            animation.repeatMode = Animation.REVERSE
                            animation.repeatCount = Animation.INFINITE
                            findViewById<View>(R.id.rotationAnimation).startAnimation(animation)
                            rotationBlinkEnabled = false
                        }
                    } else if (rotationReady == 1) {
                        findViewById<View>(R.id.rotationAnimation).clearAnimation()
                        rotationBlinkEnabled = true
                    }
                }
            }

            override fun onAccuracyChanged(sensor: Sensor?, i: Int) {}
        }
        motionSensorManager!!.registerListener(
            motionListener,
            mSensor,
            SensorManager.SENSOR_DELAY_UI
        )
        distanceListening = true
    }

    /**
     * Replaces any earlier light listener; a reading that rounds above 1 lux marks light ready.
     */
    @Synchronized
    private fun registerLightSensor() {
        lightSensorManager?.unregisterListener(lightListener)
        var lux = 0f
        val sensorManager = getSystemService(Context.SENSOR_SERVICE) as SensorManager
        lightSensorManager = sensorManager
        val mSensor = lightSensorManager!!.getDefaultSensor(Sensor.TYPE_LIGHT)
        lightListener = object : SensorEventListener {
            override fun onSensorChanged(sensorEvent: SensorEvent) {
                lux = sensorEvent.values[0]
                // For example, 1.4 lux rounds to 1 and fails, while 1.6 lux rounds to 2 and
                // passes.
                if (lux.roundToInt() > 1) {
                    findViewById<View>(R.id.lightAnimation).setBackgroundResource(R.drawable.glow1)
                    lightReady = 1
                    // Runs on every bright reading and enables capture if the other required flags
                    // are also 1.
                    updateReadyState()
                } else {
                    // 'Low Light' is shown only once rotation has passed or is not required, so it
                    // does not replace the rotation hint.
                    if (rotationReady == 1 || !strictMode) {
                        findViewById<TextView>(R.id.infoPanel).text = "Low Light"
                    }
                    findViewById<View>(R.id.lightAnimation).setBackgroundResource(R.drawable.glow)
                    // Low light hides the ready icon and disables capture directly, without going
                    // through updateReadyState.
                    findViewById<View>(R.id.stopIcon).visibility = View.VISIBLE
                    findViewById<View>(R.id.readyIcon).visibility = View.INVISIBLE
                    findViewById<View>(R.id.capturebtn_camera_activity).isEnabled = false
                    lightReady = 0
                }
                if (lightReady == 0 && lightBlinkEnabled) {
                    runOnUiThread {
                        val animation = AlphaAnimation(0.0f, 1.0f)
                        animation.duration = 10
                        animation.startOffset = 300
                        animation.repeatMode = Animation.REVERSE
                        animation.repeatCount = Animation.INFINITE
                        findViewById<View>(R.id.lightAnimation).startAnimation(animation)
                        lightBlinkEnabled = false
                    }
                } else if (lightReady == 1) {
                    findViewById<View>(R.id.lightAnimation).clearAnimation()
                    lightBlinkEnabled = true
                }
            }

            override fun onAccuracyChanged(sensor: Sensor?, i: Int) {}
        }
        lightSensorManager!!.registerListener(
            lightListener,
            mSensor,
            SensorManager.SENSOR_DELAY_UI
        )
        lightListening = true
    }

    /**
     * Required flags by mode: non-strict without light check needs focus and object; non-strict
     * with light check adds light; strict without light check needs focus, object, distance and
     * rotation; strict with light check needs all five. Any other case shows not ready, and both
     * outcomes post to the UI thread, so the worker loop may call this.
     */
    private fun updateReadyState() {
        if (!strictMode && !lightCheckEnabled) {
            if (focusReady == 1 && objectReady == 1) {
                showReadyState()
                return
            }
        } else if (!strictMode) {
            if (focusReady == 1 && objectReady == 1 && lightReady == 1) {
                showReadyState()
                return
            }
        } else if (!lightCheckEnabled) {
            if (focusReady == 1 && objectReady == 1 && distanceReady == 1 && rotationReady == 1) {
                showReadyState()
                return
            }
        } else {
            if (focusReady == 1 &&
                objectReady == 1 &&
                distanceReady == 1 &&
                rotationReady == 1 &&
                lightReady == 1
            ) {
                showReadyState()
                return
            }
        }
        showNotReady()
    }

    private fun showReadyState() {
        runOnUiThread {
            findViewById<TextView>(R.id.infoPanel).text = "Ready to click!"
            findViewById<View>(R.id.stopIcon).visibility = View.INVISIBLE
            findViewById<View>(R.id.readyIcon).visibility = View.VISIBLE
            findViewById<View>(R.id.capturebtn_camera_activity).isEnabled = true
        }
    }

    override fun onBackPressed() {
        // A second press within 2000 ms of the first exits; otherwise the delayed task clears the
        // flag.
        if (backPressedOnce) {
            super.onBackPressed()
        } else {
            backPressedOnce = true
            Toast.makeText(this, "Please click BACK again to exit", Toast.LENGTH_SHORT).show()
            Handler().postDelayed({ backPressedOnce = false }, 2000)
        }
    }


    override fun onCreate(savedInstanceState: Bundle?) {

        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_camera)
        // Load OpenCV native library
        if (!OpenCVLoader.initDebug()) {
            Log.e("error", "error loading opencv")
            // initDebug failed to load the OpenCV copy bundled with the app, so the OpenCV Manager
            // is asked for version 3.3.0 and reports through openCvCallback.
            OpenCVLoader.initAsync(
                "3.3.0",
                this,
                openCvCallback
            )
        } else {
            Log.d("OpenCV", "OpenCV library found inside package. Using it!")
            // Called directly, so a bundled load is handled the same way as an async one.
            openCvCallback.onManagerConnected(LoaderCallbackInterface.SUCCESS)
        }
        hideSystemUi()
        // Credentials come first, because the transfer utility needs the S3 client they create.
        initCredentials()
        initTransferUtility()
        // Initialized credentials

        // Getting login credentials
        email = getSharedPreferences("login", Context.MODE_PRIVATE)
            .getString("Email_Id", "")
        // An empty 'login' email falls back to the 'no_login_save' preferences.
        if (email == "") {
            email = getSharedPreferences("no_login_save", Context.MODE_PRIVATE)
                .getString("emailId", "")
        }
        //checking tutorial state
        val sharedPreferences = getSharedPreferences("login", Context.MODE_PRIVATE)
        // The tutorial flag defaults to true, so the tutorial shows until a full run stores false.
        if (sharedPreferences.getBoolean("tutorial", true)) {
            showTutorial()
        }

        // Load setting parameters
        val sharedPref = getSharedPreferences("setting", Context.MODE_PRIVATE)
        // Any value other than 1 turns strict mode off; disableStrictMode writes 2.
        if (sharedPref.getInt("switch", 1) == 1) {
            enableStrictMode()
        } else {
            disableDistanceAndRotation()
        }

        // Set touch listener for product dimension
        setupProductTouch()
        // Set seekbar change listener to track height of camera
        setupHeightSeekBar()

        // Check camera resolution
        checkCameraResolution()
        // Check light sensor exists
        checkLightSensor()
        // Runs after the settings are applied, so a device without rotation sensors can still
        // force strict mode off.
        checkRotationVector()

        // Camera functions
        findViewById<CameraView>(R.id.camera).addCameraKitListener(cameraListener)
        // Capture: a 50 ms fade of the flash frame, JPEG quality 20, then captureImage, whose
        // result arrives in cameraListener.onImage.
        findViewById<ImageButton>(R.id.capturebtn_camera_activity)
            .setOnClickListener(object : View.OnClickListener {
                @SuppressLint("ShowToast")
                override fun onClick(view: View) {
                    findViewById<FrameLayout>(R.id.screenshotFrameAnim).visibility = View.VISIBLE
                    val fadeOutScreenFlash =
                        AlphaAnimation(1.0f, 0.0f).apply { duration = 50 }
                    fadeOutScreenFlash.setAnimationListener(object : Animation.AnimationListener {
                        override fun onAnimationRepeat(animation: Animation?) {}
                        override fun onAnimationEnd(animation: Animation?) {
                            findViewById<FrameLayout>(R.id.screenshotFrameAnim).visibility =
                                View.GONE
                        }

                        override fun onAnimationStart(animation: Animation?) {}
                    })
                    findViewById<View>(R.id.screenshotFrameAnim).startAnimation(fadeOutScreenFlash)
                    findViewById<CameraView>(R.id.camera).setJpegQuality(20)
                    findViewById<CameraView>(R.id.camera).captureImage()
                    // In strict mode distance counts as unmeasured again, so the motion listener
                    // recomputes it on its next event.
                    if (strictMode) {
                        distanceReady = 0
                    }
                    Toast.makeText(
                        this@CameraActivity,
                        "Image Captured",
                        Toast.LENGTH_SHORT
                    ).show()
                }
            })

        val gallery = findViewById<View>(R.id.gallery_activity)
        gallery
            .setOnClickListener {
                val intent1 = Intent(this@CameraActivity, MainActivity::class.java)
                startActivity(intent1)
            }
        val setting = findViewById<View>(R.id.imageButton_setting)
        setting
            .setOnClickListener {
                val intent2 = Intent(this@CameraActivity, SettingActivity::class.java)
                startActivity(intent2)
                // The 'setting' preferences are read only in onCreate, so finishing here leaves no
                // instance running with the old mode.
                finish()
            }
    }

    override fun onDestroy() {
        super.onDestroy()
        lightSensorManager?.unregisterListener(lightListener)
        motionSensorManager?.unregisterListener(motionListener)
    }

    override fun onPause() {
        super.onPause()
        // Stops the preview and removes the sensor listeners; clearing the listening flags lets
        // the next resume's loop register again, and paused ends the outer loop of the current
        // check thread.
        findViewById<CameraView>(R.id.camera).stop()
        lightSensorManager?.unregisterListener(lightListener)
        motionSensorManager?.unregisterListener(motionListener)
        distanceListening = false
        lightListening = false
        paused = true
    }

    override fun onResume() {
        super.onResume()
        // OpenCV is loaded again on every resume, the same way as in onCreate.
        when {
            !OpenCVLoader.initDebug() -> {
                Log.e("error", "error loading OpenCV")
                OpenCVLoader.initAsync(
                    "3.3.0",
                    this,
                    openCvCallback
                )
            }
            else -> {
                Log.d("OpenCV", "OpenCV library found inside package. Using it!")
                openCvCallback.onManagerConnected(LoaderCallbackInterface.SUCCESS)
            }
        }
        hideSystemUi()

        // The camera restarts and all five flags return to 0, so every condition is checked again
        // from the start.
        findViewById<CameraView>(R.id.camera).start()
        rotationReady = 0
        distanceReady = 0
        lightReady = 0
        focusReady = 0
        objectReady = 0
        // This follows the reset of the flags, so the not-ready state is shown again.
        resetOverlays()
        showDragHint = true
        lightFallbackPending = true
        paused = false
        // Each resume starts a new worker thread that shows the light hint, waits 1 s and then
        // runs runCheckLoop.
        thread(start = true) {
            runOnUiThread {
                findViewById<TextView>(R.id.infoPanel).text =
                    "Please stand in a well lit area"
            }
            Thread.sleep(1000)
            runCheckLoop()
        }
    }
}
