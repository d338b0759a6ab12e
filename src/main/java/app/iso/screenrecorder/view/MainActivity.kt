package app.iso.screenrecorder.view

import android.Manifest
import android.annotation.SuppressLint
import android.content.BroadcastReceiver
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.content.ServiceConnection
import android.media.projection.MediaProjectionManager
import android.os.Bundle
import android.os.IBinder
import android.widget.Toast
import androidx.activity.result.contract.ActivityResultContracts
import androidx.appcompat.app.AppCompatActivity
import androidx.navigation.findNavController
import androidx.navigation.ui.setupWithNavController
import app.iso.screenrecorder.R
import app.iso.screenrecorder.databinding.ActivityMainBinding
import app.iso.screenrecorder.service.ScreenRecorderService
import app.iso.screenrecorder.util.IconUtil
import app.iso.screenrecorder.util.SettingsSharedPrefs
import app.iso.screenrecorder.util.animateAlpha
import app.iso.screenrecorder.util.getScreenDensityDPI
import app.iso.screenrecorder.util.setSize
import app.iso.screenrecorder.util.showMessage
import app.iso.screenrecorder.util.startRippleAnimation
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.FullScreenContentCallback
import com.google.android.gms.ads.MobileAds
import com.google.android.gms.ads.interstitial.InterstitialAd
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback
import com.google.android.material.bottomnavigation.BottomNavigationItemView
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class MainActivity : AppCompatActivity() {

    private lateinit var binding: ActivityMainBinding

    //One and only screen recorder service
    private lateinit var serviceRecorder: ScreenRecorderService

    private var isBound = false//To prevent crashes as service needs to bind for toggling recording

    private val animationBR = AnimationBroadcastReceiver()

    private var interstitialAd: InterstitialAd? = null

    //To load a new ad after the previous ad has been dismissed
    val adContentCallback = object : FullScreenContentCallback() {
        override fun onAdDismissedFullScreenContent() {
            super.onAdDismissedFullScreenContent()
            // Loads the next interstitial after each dismissal.
            loadAd()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        binding = ActivityMainBinding.inflate(layoutInflater)
        setContentView(binding.root)

        initAdMob()
        loadAd()
        setupNavigation()
        setListeners()
        configBottomNav()

    }

    private fun initAdMob(){
        // MobileAds initialization runs on the IO dispatcher, off the main thread.
        CoroutineScope(Dispatchers.IO).launch{
            MobileAds.initialize(this@MainActivity){}
        }
    }

    private fun loadAd(){
        val adRequest = AdRequest.Builder().build()
        InterstitialAd.load(this, getString(R.string.ad_id_toggle_recording), adRequest, object : InterstitialAdLoadCallback() {

            override fun onAdLoaded(ad: InterstitialAd) {
                super.onAdLoaded(ad)
                interstitialAd = ad
                interstitialAd?.fullScreenContentCallback = adContentCallback
            }

        })
    }

    override fun onStart() {
        super.onStart()
        //Bind to the service as soon as the activity starts and
        bindScreenRecorderService()

        //will unbind onDestroy()
        //We do this so that we can update ui when recording stops
        // after the user closes the recording notification
        if(android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.TIRAMISU)
            // From Android 13 a receiver registered at runtime must declare whether it is
            // exported.
            registerReceiver(animationBR, IntentFilter("stop.animation"), Context.RECEIVER_EXPORTED)
        else registerReceiver(animationBR, IntentFilter("stop.animation"))
    }

    private fun bindScreenRecorderService(){
        val intent = Intent(this, ScreenRecorderService::class.java)
        bindService(intent, connection, Context.BIND_AUTO_CREATE)
    }

    private fun unbindScreenRecorderService(){
        // unbindService throws IllegalArgumentException for a connection that is not bound, so the
        // flag gates it.
        if(isBound) {
            unbindService(connection)
            isBound = false
        }
    }

    //we start service and bind to it so that we can start binding to the service
    // before starting a recording, while recording, and after stopping a recording
    private val connection = object : ServiceConnection{
        override fun onServiceConnected(name: ComponentName?, service: IBinder?) {
            val binder = service as ScreenRecorderService.ScreenRecorderBinder
            this@MainActivity.serviceRecorder = binder.getService()
            isBound = true

            //To make sure that while activity is in background,
            // if recording stops, we add the recording stop visual
            if(serviceRecorder.isRecording()) startRecAnimation()
            else stopRecAnimation()
        }

        override fun onServiceDisconnected(name: ComponentName?) {
            // After this, serviceRecorder still holds the old reference, but toggleRecording
            // ignores it while isBound is false.
            isBound = false
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        unbindScreenRecorderService()
        unregisterReceiver(animationBR)//unregister here and register onStart
    }

    private fun configBottomNav(){
       binding.bottomNav.run {
           itemIconTintList = null//set null to use icon theme instead of programmatically colors
           setSize(1, 32f)
       }
    }

    private fun setupNavigation(){
        val navController = findNavController(R.id.nav_host_fragment_activity_main)
        binding.bottomNav.setupWithNavController(navController)
    }

    @SuppressLint("ClickableViewAccessibility")
    private fun setListeners(){

        binding.bottomNav.findViewById<BottomNavigationItemView>(R.id.navigation_rec).setOnClickListener { toggleRecording() }

        //Reselecting an item does nothing
        binding.bottomNav.setOnItemReselectedListener {  }
    }

    //Start or stop recording
    private fun toggleRecording(){
        // isBound is checked first so the lateinit serviceRecorder is never read before
        // onServiceConnected has set it; while unbound, a tap always takes the start path.
        if(isBound && serviceRecorder.isRecording()) {
            serviceRecorder.stopRecording()
            stopRecAnimation()

            // interstitialAd stays null until the first load finishes, so no ad is shown before
            // that.
            interstitialAd?.show(this)
        }
        else{
            //if android 13 or above
            if(android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.TIRAMISU){
                //request notification permission for notification, audio recording permission and
                // camera permission (Last two required for recording)
                requestMultiplePermissions.launch(arrayOf(Manifest.permission.POST_NOTIFICATIONS,
                    Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO))
            } else requestScreenCapture()
        }
    }

    //Request multiple permissions for Android 13 and above
    private val requestMultiplePermissions = registerForActivityResult(ActivityResultContracts.RequestMultiplePermissions()){ permissions ->
        permissions.entries.forEach{
            //Not granted
            if(!it.value) {
                showMessage(this@MainActivity, "Permissions necessary to show recording notification")
                // A single denied permission ends the callback here, so screen capture is never
                // requested unless every requested permission was granted.
                return@registerForActivityResult
            }
        }
        requestScreenCapture()
    }

    //This function will start the service that records the screen
    private fun startScreenRecorderService(resultCode: Int, data: Intent){
        val intent = Intent(this, ScreenRecorderService::class.java)
        intent.putExtra("data", data)
        intent.putExtra("code", resultCode)
        // Density in DPI is passed with the projection result and its code so the service can use
        // it when it starts recording.
        intent.putExtra("density", getScreenDensityDPI(this))

        // The service is started as a foreground service, not only bound, so it keeps recording
        // after the activity unbinds in onDestroy.
        startForegroundService(intent)

        //Binding part
        bindService(intent, connection, BIND_AUTO_CREATE)
    }

    private fun requestScreenCapture(){

        val manager = getSystemService(Context.MEDIA_PROJECTION_SERVICE) as MediaProjectionManager

        //Screen capture permission request will invoke ScreenRecorderService once we get permission
        startScreenCaptureForResult.launch(manager.createScreenCaptureIntent())
    }

    private val startScreenCaptureForResult = registerForActivityResult(ActivityResultContracts.StartActivityForResult()){
        // Both a success code and non-null data are required, since the projection token travels
        // in the data Intent; the check makes the non-null assertion below hold.
        if(it.resultCode == RESULT_OK && it.data != null) {
            startScreenRecorderService(it.resultCode, it.data!!)
            startRecAnimation()

            if(SettingsSharedPrefs.moveTaskBack(this))
                // Moving the task back sends the user to the home screen while recording
                // continues; this only happens when the setting is on.
                moveTaskToBack(true)//Go to home screen after clicking start record
        }
        else Toast.makeText(this, "Screen recorder cancelled", Toast.LENGTH_SHORT).show()
    }

    //Listen if we should stop the recording animation (When recording stops from notification panel)
    inner class AnimationBroadcastReceiver : BroadcastReceiver() {
        override fun onReceive(context: Context?, intent: Intent?) {
            // The intent contents are ignored; any "stop.animation" broadcast resets the UI.
            stopRecAnimation()
        }
    }

    fun startRecAnimation(){
        // The inner view ripples between 1 and 1.1 scale; the outer two start at 1.2 and reach 1.4
        // and 1.7, giving three rings of different sizes.
        binding.viewAnim1.startRippleAnimation(true, 1f, 1.1f)
        binding.viewAnim2.startRippleAnimation(false, 1.2f, 1.4f)
        binding.viewAnim3.startRippleAnimation(false, 1.2f, 1.7f)

        //set visible only when is recording
        binding.viewAnim1.animateAlpha(1f, 200)
        binding.viewAnim2.animateAlpha(1f, 200)
        binding.viewAnim3.animateAlpha(1f, 200)

        //change icon
        binding.bottomNav.menu.getItem(1).icon = IconUtil.getDrawable(R.drawable.shape_recording, resources)
    }

    fun stopRecAnimation() {
        //change icon
        binding.bottomNav.menu.getItem(1).icon = IconUtil.getDrawable(R.drawable.shape_not_recording, resources)

        // Running ripples are cancelled before the fade-out so the views don't keep scaling while
        // they fade.
        binding.viewAnim1.clearAnimation()
        binding.viewAnim2.clearAnimation()
        binding.viewAnim3.clearAnimation()

        //set invisible only when is not recording
        binding.viewAnim1.animateAlpha(0f, 100)
        binding.viewAnim2.animateAlpha(0f, 100)
        binding.viewAnim3.animateAlpha(0f, 100)
    }
}
