/*
 * Runs the app's main screen: a radio player, a clock and date card, a Qibla compass and a
 * calendar panel, switched by three tabs that each show one panel and highlight their label.
 * onCreate finds the views, binds the ButterKnife fields, starts the clock tick and, 500 ms later,
 * the stream through RadioManager. Playback states arrive as strings on the EventBus and drive the
 * play button, spinner and icon. The Qibla bearing is computed from GPS in fetch_GPS, stored in
 * shared preferences, and read back by getBearing and by the Compass listener that rotates the
 * dial and arrow. onStart/onStop and onResume/onPause pair the EventBus, sensor and Compass
 * registration, and onResume also refreshes the song title and Hijri date over the network.
 */
package com.melnetor.ma2cca0549;

import android.Manifest;
import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentSender;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.media.AudioManager;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.text.Html;
import android.text.TextUtils;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.RotateAnimation;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.Toolbar;
import androidx.cardview.widget.CardView;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.android.material.navigation.NavigationView;
import com.google.android.material.snackbar.Snackbar;
import com.google.android.play.core.appupdate.AppUpdateInfo;
import com.google.android.play.core.appupdate.AppUpdateManager;
import com.google.android.play.core.appupdate.AppUpdateManagerFactory;
import com.google.android.play.core.install.InstallStateUpdatedListener;
import com.google.android.play.core.install.model.AppUpdateType;
import com.google.android.play.core.install.model.InstallStatus;
import com.google.android.play.core.install.model.UpdateAvailability;
import com.google.android.play.core.tasks.OnSuccessListener;
import com.google.android.play.core.tasks.Task;
import com.melnetor.ma2cca0549.common.CalendarAct;
import com.melnetor.ma2cca0549.compess.Compass;
import com.melnetor.ma2cca0549.compess.GPSTracker;
import com.melnetor.ma2cca0549.helpher.SharedPre;
import com.melnetor.ma2cca0549.player.RadioManager;
import com.melnetor.ma2cca0549.prayertime.model.Timings;
import com.melnetor.ma2cca0549.prayertime.presenter.ILoginPresenter;
import com.melnetor.ma2cca0549.prayertime.presenter.LoginPresenter;
import com.melnetor.ma2cca0549.prayertime.view.ILoginView;

import font.FontStyle;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.jsoup.Jsoup;
import org.jsoup.nodes.Document;
import org.jsoup.nodes.Element;

import weltaTro.ApiClient;
import weltaTro.ApiInterface;
import weltaTro.response.KeyRes;
import weltaTro.response.date.DateRes;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Extends CalendarAct, which supplies the onDateTime, onIslamiDateTime and onCalendar calls used
 * here. It implements ILoginView for the prayer time presenter and SensorEventListener for the
 * heading and Qibla offset texts.
 */
public class HomeAct extends CalendarAct implements ILoginView,
        SensorEventListener {
    /**
     * Prefix for the store app scheme; the package name is appended. The rate-us handlers fall
     * back to the web store page when no app handles it, but goToMarket does not.
     */
    public static final String ROOT_PLAY_STORE_DEVICE = "market://details?id=";
    private String TAG = HomeAct.class.getSimpleName();
    @BindView(R.id.toolbar)
    Toolbar toolbar;

    @BindView(R.id.playTrigger)
    ImageButton trigger;

    @BindView(R.id.name)
    TextView textView;

    @BindView(R.id.sub_player)
    View subPlayer;

    RadioManager radioManager;
    /**
     * Stream address passed to RadioManager.playOrPause; startMusic and onClicked both return
     * early when it is empty.
     */
    String streamURL = "https://stream.rcs.revma.com/pcr8x50uty8uv";
    LinearLayout progress_bar;
    ImageButton playbutton;

    // ======variables for compass======
    private ImageView arrowViewQiblat;
    private ImageView imageDial;
    /**
     * Last azimuth from the Compass in degrees and the start angle of the next rotation; both
     * adjust methods write it.
     */
    private float currentAzimuth;
    private TextView text_atas;
    public Menu menu;
    public MenuItem item;
    /**
     * Request code for the in-app update flow; onActivityResult matches it to log an update flow
     * that did not return RESULT_OK.
     */
    protected static final int RC_APP_UPDATE = 530;
    WebView webView;

    private ILoginPresenter iLoginPresenter;
    ApiInterface mApiInterface;
    ApiInterface mApiInterfaceDate;
    LinearLayout ll_cal, ll_prayer_time;
    /**
     * Cleared by the delayed auto-play runnable once it has called startMusic.
     */
    boolean start = true;
    private ImageButton volumeup;
    private ImageButton volumedown;
    private AudioManager audioManager;
    LinearLayout ll_qibla;
    protected AppUpdateManager appUpdateManager;
    GPSTracker gps;
    private TextView text_bawah;
    CardView cv_date_time;
    TextView tv_time, tv_time_am_pm, tv_day_date, tv_year, tv_bisme_haji, tv_bisme_year;
    TextView tv_qibla;
    private SensorManager mSensorManager;
    LinearLayout ll_prayer_time_audio;
    RelativeLayout rl_compass;
    TextView tv_direction;
    private TextView tv_home;
    private TextView tv_qibla_btm;
    private TextView tv_cal;
    WebView wv_calendar;
    DrawerLayout drawer;
    ImageView iv_menu;
    TextView tv_title;
    private TextView tv_back;

    private ImageView iv_right_logo;
    NavigationView navigationView;
    LinearLayout layoutWhatapp;
    /**
     * Holds the permission flag and the saved bearing under kiblat_derajat. It is assigned in
     * onCreate before setupCompass, and the Save and Get helpers cannot run before that.
     */
    SharedPreferences prefs;
    ImageView iv_share;
    /**
     * Main-looper handler for the clock runnable, kept as a field so onDestroy can clear its
     * queue.
     */
    private Handler clockHandler;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // setContentView must come before every findViewById and before ButterKnife.bind below,
        // which reads the same layout.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_home);
        // Keeps the screen on while this window is visible.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        iLoginPresenter = new LoginPresenter(this);
        iv_menu = findViewById(R.id.iv_menu);
        tv_title = findViewById(R.id.tv_title);
        iv_share = findViewById(R.id.iv_share);
        tv_title.setText(getResources().getString(R.string.app_name));
        // Two Retrofit services: mApiInterface feeds the song title in doCallTitle, and
        // mApiInterfaceDate feeds the Hijri date in doCallDate.
        mApiInterface = ApiClient.getClient().create(ApiInterface.class);
        mApiInterfaceDate = ApiClient.getClientDate().create(ApiInterface.class);

        // Fills toolbar, trigger, textView and subPlayer and wires the play trigger to onClicked.
        // textView and subPlayer are used later in this method, so the bind must stay ahead of
        // them.
        ButterKnife.bind(this);

        radioManager = RadioManager.with(HomeAct.this);
        radioManager.bind();

        ll_qibla = findViewById(R.id.ll_qibla);
        ll_cal = findViewById(R.id.ll_cal);
        ll_prayer_time = findViewById(R.id.ll_prayer_time);
        layoutWhatapp = findViewById(R.id.whatsapp_share);

        progress_bar = findViewById(R.id.progress_bar);
        // Same view as the bound trigger field: onEvent toggles this reference's visibility and
        // the trigger's icon.
        playbutton = findViewById(R.id.playTrigger);
        webView = findViewById(R.id.webview);
        cv_date_time = findViewById(R.id.cv_date_time);
        tv_time = findViewById(R.id.tv_time);
        tv_time_am_pm = findViewById(R.id.tv_time_am_pm);
        tv_day_date = findViewById(R.id.tv_day_date);
        tv_year = findViewById(R.id.tv_year);
        tv_bisme_haji = findViewById(R.id.tv_bisme_haji);
        tv_bisme_year = findViewById(R.id.tv_bisme_year);
        ll_prayer_time_audio = findViewById(R.id.ll_prayer_time_audio);
        rl_compass = findViewById(R.id.rl_compass);
        tv_home = findViewById(R.id.tv_home);
        tv_qibla_btm = findViewById(R.id.tv_qibla_btm);
        tv_cal = findViewById(R.id.tv_cal);
        wv_calendar = findViewById(R.id.wv_calendar);
        // Starts on the home panel, with the player and prayer audio shown and the compass hidden.
        ll_prayer_time_audio.setVisibility(View.VISIBLE);
        rl_compass.setVisibility(View.GONE);

        // Each key selects what is written into the given view. The Hijri day text may later be
        // replaced by doCallDate when its request succeeds.
        onDateTime("TIME", tv_time);
        onDateTime("AM_PM", tv_time_am_pm);
        onDateTime("DATE_MONTH", tv_day_date);
        onDateTime("YEAR", tv_year);
        onIslamiDateTime("DAY_FORMAT", tv_bisme_haji);
        onIslamiDateTime("YEAR", tv_bisme_year);

        FontStyle.roboto_bold.apply(HomeAct.this, tv_time);
        FontStyle.roboto_light.apply(HomeAct.this, tv_time_am_pm);

        FontStyle.roboto_bold.apply(HomeAct.this, tv_day_date);
        FontStyle.roboto_light.apply(HomeAct.this, tv_year);

        FontStyle.roboto_bold.apply(HomeAct.this, tv_bisme_haji);
        FontStyle.roboto_light.apply(HomeAct.this, tv_bisme_year);

        // The selected tab's label is white and the others are green; each tab handler below
        // resets all three.
        tv_home.setTextColor(getResources().getColor(R.color.white_color));
        tv_qibla_btm.setTextColor(getResources().getColor(R.color.green_color));
        tv_cal.setTextColor(getResources().getColor(R.color.green_color));

        // Enables JavaScript for the local asset page; a plain WebViewClient keeps link loads
        // inside this WebView instead of handing them to a browser.
        webView.getSettings().setJavaScriptEnabled(true);
        webView.setWebViewClient(new WebViewClient());

        webView.getSettings().setLoadWithOverviewMode(true);
        webView.getSettings().setUseWideViewPort(false);
        webView.getSettings().setSupportZoom(false);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.setBackgroundColor(Color.TRANSPARENT);

        webView.getSettings().setDefaultZoom(WebSettings.ZoomDensity.FAR);
        webView.loadUrl("file:///android_asset/index.html");
        // Returning true consumes every touch, so the page cannot be scrolled, zoomed or tapped.
        webView.setOnTouchListener((view, motionEvent) -> true);

        audioManager = (AudioManager) getApplicationContext()
                .getSystemService(Context.AUDIO_SERVICE);

        volumeup = findViewById(R.id.volumeup);
        volumedown = findViewById(R.id.volumeless);
        // adjustVolume acts on whichever stream the system judges most relevant, not on a fixed
        // stream.
        this.volumeup.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                // Raises the volume one step and plays the
                // feedback sound:
                audioManager.adjustVolume(AudioManager.ADJUST_RAISE,
                        AudioManager.FLAG_PLAY_SOUND);
            }
        });

        this.volumedown.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                // Lowers the volume one step and plays the
                // feedback sound:
                audioManager.adjustVolume(AudioManager.ADJUST_LOWER,
                        AudioManager.FLAG_PLAY_SOUND);
            }
        });

        // Qibla tab: shows the compass panel and hides the others. The arrow stays hidden until
        // adjustArrowQiblat, getBearing or fetch_GPS finds a bearing above 0.
        ll_qibla.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                tv_home.setTextColor(getResources().getColor(R.color.green_color));
                tv_qibla_btm.setTextColor(getResources().getColor(R.color.white_color));
                tv_cal.setTextColor(getResources().getColor(R.color.green_color));

                ll_prayer_time_audio.setVisibility(View.GONE);
                wv_calendar.setVisibility(View.GONE);
                rl_compass.setVisibility(View.VISIBLE);

                tv_title.setText("Qibla");

                arrowViewQiblat.setVisibility(View.INVISIBLE);
                arrowViewQiblat.setVisibility(View.GONE);
                // setupCompass stops the Compass and builds a new one on each tap; it starts here,
                // and onStart and onResume start whichever instance the field holds at that time.
                mSensorManager = (SensorManager) getSystemService(Context.SENSOR_SERVICE);
                setupCompass();
                compass.start();
            }
        });
        // Home tab: restores the app title and the player panel.
        findViewById(R.id.ll_home).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                tv_title.setText(getResources().getString(R.string.app_name));
                ll_prayer_time_audio.setVisibility(View.VISIBLE);
                rl_compass.setVisibility(View.GONE);
                wv_calendar.setVisibility(View.GONE);

                tv_home.setTextColor(getResources().getColor(R.color.white_color));
                tv_qibla_btm.setTextColor(getResources().getColor(R.color.green_color));
                tv_cal.setTextColor(getResources().getColor(R.color.green_color));
            }
        });

        // Calendar tab: shows wv_calendar and hands it to onCalendar on every tap.
        findViewById(R.id.ll_cal).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                tv_title.setText("Example Calendar");
                ll_prayer_time_audio.setVisibility(View.GONE);
                rl_compass.setVisibility(View.GONE);
                wv_calendar.setVisibility(View.VISIBLE);
                onCalendar(HomeAct.this, wv_calendar);

                tv_home.setTextColor(getResources().getColor(R.color.green_color));
                tv_qibla_btm.setTextColor(getResources().getColor(R.color.green_color));
                tv_cal.setTextColor(getResources().getColor(R.color.white_color));
            }
        });

        // Clock tick: the first run comes after 10 ms, then the runnable reposts itself every 1000
        // ms, so only the time and AM/PM fields stay live. The date fields are set once above.
        // onDestroy removes it.
        clockHandler = new Handler(getMainLooper());
        clockHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                onDateTime("TIME", tv_time);
                onDateTime("AM_PM", tv_time_am_pm);
                clockHandler.postDelayed(this, 1000);
            }
        }, 10);

        // Fixed starting height of 600 px (raw pixels, not dp) until the layout listener below
        // takes over.
        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) cv_date_time.getLayoutParams();
        params.height = 600;
        cv_date_time.setLayoutParams(params);

        // Runs on every layout change of the web view and sizes the date card from it; the count
        // in layoutPass picks which rule applies.
        webView.addOnLayoutChangeListener(new View.OnLayoutChangeListener() {
            @Override
            public void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
                int width = webView.getWidth();
                int height = webView.getHeight();
                // layoutPass starts at 1, so the first two layout passes (2 and 3) keep the fixed
                // 600 px. From the third pass on, the card is 45 px shorter than the web view,
                // e.g. a web view height of 900 gives a card height of 855.
                layoutPass++;
                if (layoutPass > 3) {
                    LinearLayout.LayoutParams cardParams = (LinearLayout.LayoutParams) cv_date_time.getLayoutParams();
                    cardParams.height = (height - 45);
                    cv_date_time.setLayoutParams(cardParams);

                    Log.e(TAG, "wwwwwwwwwww===7123456=======" + layoutPass);
                } else {
                    LinearLayout.LayoutParams cardParams = (LinearLayout.LayoutParams) cv_date_time.getLayoutParams();
                    cardParams.height = 600;
                    cv_date_time.setLayoutParams(cardParams);
                }

                Log.e(TAG, "wwwwwwwwwww==========" + width);
                Log.e(TAG, "hhhhhhhhhhh==========" + height);
            }
        });

        // Opens a WhatsApp chat with the fixed number and an empty message through
        // openWhatsAppConversationUsingUri.
        layoutWhatapp.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                openWhatsAppConversationUsingUri(HomeAct.this, "+6500000000", "");
            }
        });

        drawer = findViewById(R.id.drawer_layout);

        navigationView = findViewById(R.id.nav_view);

        subPlayer.setVisibility(View.VISIBLE);

        // Asks the presenter for prayer times; this activity's onSuccess and onFailure leave the
        // views unchanged.
        iLoginPresenter.apiPrayerTime();

        // Rate us: closes the drawer, then opens the store app page. If no activity handles the
        // market scheme, ActivityNotFoundException switches to the web store page.
        findViewById(R.id.ll_rate_us).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                drawer.closeDrawer(GravityCompat.START);
                final String appPackageName = getPackageName();
                try {
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(ROOT_PLAY_STORE_DEVICE + appPackageName)));
                } catch (ActivityNotFoundException anfe) {
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + appPackageName)));
                }
            }
        });
        findViewById(R.id.ll_visit_website).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                drawer.closeDrawer(GravityCompat.START);
                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://www.station.example/"));
                startActivity(intent);
            }
        });

        // Drawer menu: rate (same store fallback as above), share the store link through a
        // chooser, or open the website. Every item closes the drawer and returns true to mark it
        // handled.
        navigationView.setNavigationItemSelectedListener(new NavigationView.OnNavigationItemSelectedListener() {
            @Override
            public boolean onNavigationItemSelected(@NonNull MenuItem item) {
                int id = item.getItemId();
                if (id == R.id.nav_gallery) {
                    final String appPackageName = getPackageName();
                    try {
                        startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(ROOT_PLAY_STORE_DEVICE + appPackageName)));
                    } catch (ActivityNotFoundException anfe) {
                        startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + appPackageName)));
                    }
                } else if (id == R.id.nav_share) {
                    // Any failure to build or start the chooser is ignored.
                    try {

                        Intent shareIntent = new Intent(Intent.ACTION_SEND);
                        shareIntent.setType("text/plain");
                        shareIntent.putExtra(Intent.EXTRA_SUBJECT, "Share Application");
                        String shareMessage = "\nLet me recommend you this application\n\n";
                        shareMessage = shareMessage + "https://play.google.com/store/apps/details?id=" + "com.melnetor.ma2cca0549" + "\n\n";
                        shareIntent.putExtra(Intent.EXTRA_TEXT, shareMessage);
                        startActivity(Intent.createChooser(shareIntent, "Choose Option"));

                    } catch (Exception e) {
                    }
                } else if (id == R.id.nav_website) {
                    Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://www.station.example/"));
                    startActivity(intent);
                }

                drawer.closeDrawer(GravityCompat.START);
                return true;
            }
        });

        // Delays auto-play by 500 ms after creation; start turns false only if radioManager was
        // non-null when the runnable ran.
        if (start)
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (radioManager != null) {
                        startMusic();
                        start = false;
                    }
                }
            }, 500);

        // ===variable for compass
        prefs = getSharedPreferences("", Context.MODE_PRIVATE);
        // First tracker. fetch_GPS replaces it on each call, and onSensorChanged reads whichever
        // one is current.
        gps = new GPSTracker(HomeAct.this);
        arrowViewQiblat = findViewById(R.id.main_image_qiblat);
        imageDial = findViewById(R.id.main_image_dial);
        iv_right_logo = findViewById(R.id.iv_right_logo);
        text_atas = findViewById(R.id.teks_atas);
        text_bawah = findViewById(R.id.teks_bawah);
        tv_direction = findViewById(R.id.tv_direction);
        tv_qibla = findViewById(R.id.tv_qibla);
        tv_back = findViewById(R.id.tv_back);
        arrowViewQiblat.setVisibility(View.INVISIBLE);
        arrowViewQiblat.setVisibility(View.GONE);


        // Must be set before onResume registers the orientation listener on it.
        mSensorManager = (SensorManager) getSystemService(Context.SENSOR_SERVICE);

        // Default station label until doCallTitle replaces it.
        textView.setText("Example FM");
        // setupCompass reads prefs, so it runs after prefs is set above; onUpdate then starts the
        // update check.
        setupCompass();
        onUpdate();
        iv_menu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Looks the drawer up again by the same id rather than using the field.
                DrawerLayout drawer = findViewById(R.id.drawer_layout);
                if (drawer.isDrawerOpen(GravityCompat.START)) {
                    drawer.closeDrawer(GravityCompat.START);
                } else {
                    drawer.openDrawer(GravityCompat.START);
                }
            }
        });

        iv_share.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                share();
            }
        });

    }

    /**
     * Read and incremented only by the web view's layout listener in onCreate.
     */
    int layoutPass = 1;

    /**
     * Empty, so a timings list delivered through ILoginView is not shown.
     */
    @Override
    public void onSuccess(ArrayList<Timings> timing) {

    }

    @Override
    public void onFailure() {

    }

    /**
     * Fetches the current song title. A 200 with a non-empty title shows it and stores it under
     * SONG_NAME; every other outcome, network failure included, writes the default station name to
     * both.
     */
    private void doCallTitle() {
        Call<KeyRes> call = mApiInterface.doKeyRes();
        call.enqueue(new Callback<KeyRes>() {
            @Override
            public void onResponse(Call<KeyRes> call, Response<KeyRes> response) {
                Log.e(TAG, "response.body().getTitle()=====>" + response.code());
                if (response.code() == 200) {
                    if (response.body().getTitle() != null && !response.body().getTitle().equals("")) {
                        textView.setText(response.body().getTitle() + "");
                        SharedPre.setDef(HomeAct.this, "SONG_NAME", response.body().getTitle() + "");
                    } else {
                        textView.setText("Example FM");
                        SharedPre.setDef(HomeAct.this, "SONG_NAME", "Example FM");
                    }
                } else {
                    textView.setText("Example FM");
                    SharedPre.setDef(HomeAct.this, "SONG_NAME", "Example FM");
                }
            }

            @Override
            public void onFailure(Call<KeyRes> call, Throwable t) {
                textView.setText("Example FM");
                SharedPre.setDef(HomeAct.this, "SONG_NAME", "Example FM");
                Log.e(TAG, "Throwable========>>>>>>" + t.getMessage());
            }
        });
    }
    /**
     * Requests the Hijri date for today and shows the day and English month name in tv_bisme_haji.
     * On any mismatch or failure, the text set by onIslamiDateTime stays.
     */
    private void doCallDate() {
        Date date = Calendar.getInstance().getTime();

// Display a date in day, month, year format
        SimpleDateFormat formatter = new SimpleDateFormat("dd-MM-yyyy", Locale.getDefault());
        // Today as a two-digit day, two-digit month and four-digit year joined by dashes.
        String today = formatter.format(date);
        Call<DateRes> call = mApiInterfaceDate.doDateRes(today, "1");
        call.enqueue(new Callback<DateRes>() {
            @Override
            public void onResponse(Call<DateRes> call, Response<DateRes> response) {
                if (response.code() == 200) {
                    // The body carries its own code and status, and both must read 200 and OK on
                    // top of the HTTP 200.
                    if (response.body().getCode() != null && response.body().getCode().equals("200")) {
                        if (response.body().getStatus() != null && response.body().getStatus().equals("OK")) {
                            if (response.body().getData() != null) {
                                if (response.body().getData().getHijri() != null) {
                                    if (response.body().getData().getHijri().getDay() != null && !response.body().getData().getHijri().getDay().equals("")) {
                                        if (response.body().getData().getHijri().getMonth().getEn() != null && !response.body().getData().getHijri().getMonth().getEn().equals("")) {
                                            // Day and English month name, separated by one space.
                                            tv_bisme_haji.setText(response.body().getData().getHijri().getDay() + " " + response.body().getData().getHijri().getMonth().getEn());
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }

            @Override
            public void onFailure(Call<DateRes> call, Throwable t) {
                Log.e(TAG, "Throwable========>>>>>>" + t.getMessage());
            }
        });
    }


    @SuppressWarnings("deprecation")
    private void startMusic() {
        if (radioManager != null) {
            if (TextUtils.isEmpty(streamURL)) {
                return;
            }
            if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                if (!radioManager.isPlaying()) {
                    radioManager.playOrPause(streamURL);
                }
            } else {
                radioManager.playOrPause(streamURL);
            }
        }
    }


    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        // The share action goes to share(); any other item goes to the superclass.
        if (id == R.id.action_share) {

            share();

            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * onRestart is followed by onStart, which registers again. EventBus throws when a subscriber
     * registers twice, and both catch blocks swallow that.
     */
    @Override
    protected void onRestart() {
        try {
            EventBus.getDefault().register(HomeAct.this);
        } catch (Exception ex) {
        }
        super.onRestart();
    }


    @Override
    public void onStart() {
        try {
            EventBus.getDefault().register(HomeAct.this);
        } catch (Exception ex) {
        }
        super.onStart();
        if (compass != null)
            compass.start();

        Log.e(TAG, "onStart");
    }

    @Override
    protected void onPause() {
        super.onPause();
        Log.e(TAG, "onPause");
        // The compass is stopped in both onPause and onStop and started again in onStart and
        // onResume; the heading listener is registered again in onResume.
        if (compass != null)
            compass.stop();
        // Stops the updates to tv_direction and tv_qibla until onResume registers the listener
        // again.
        mSensorManager.unregisterListener(this);
    }

    @Override
    public void onStop() {
        super.onStop();
        Log.e(TAG, "onStop");
        if (compass != null)
            compass.stop();
        // Pairs with the registration in onStart so no status events are handled while stopped.
        try {
            EventBus.getDefault().unregister(HomeAct.this);
        } catch (RuntimeException rr) {
            Log.e(TAG, "RuntimeException======>>>>>" + rr.getMessage());
        }
    }

    // ======this method is call when app destroyed
    @Override
    protected void onDestroy() {
        Log.e(TAG, "ON_DESTROY");
        // A null token removes every pending callback, so the self-reposting clock runnable stops.
        clockHandler.removeCallbacksAndMessages(null);
        // Null when onUpdate took the pre-Lollipop path.
        if (appUpdateManager != null)
            appUpdateManager.unregisterListener(installStateUpdatedListener);
        super.onDestroy();
    }

    @Override
    protected void onResume() {
        // Binds the player again each time the activity comes to the foreground.
        radioManager.bind();
        super.onResume();
        // The first value of the TYPE_ORIENTATION sensor is the heading in degrees, read by
        // onSensorChanged; SENSOR_DELAY_GAME gives frequent updates.
        mSensorManager.registerListener(this, mSensorManager.getDefaultSensor(Sensor.TYPE_ORIENTATION), SensorManager.SENSOR_DELAY_GAME);
        if (compass != null)
            compass.start();
        try {
            // Recomputes and stores the bearing on every resume; any exception from the tracker is
            // ignored.
            fetch_GPS();
        } catch (Exception ex) {
        }
        Log.e(TAG, "ON_RESUME");
        // Both network refreshes repeat on every resume.
        doCallDate();
        doCallTitle();
    }

    @Override
    public void onBackPressed() {
        // Back closes an open drawer first and only leaves the screen once the drawer is closed.
        DrawerLayout drawer = findViewById(R.id.drawer_layout);
        if (drawer.isDrawerOpen(GravityCompat.START)) {
            drawer.closeDrawer(GravityCompat.START);
        } else {
            super.onBackPressed();
        }
        Log.e(TAG, "ON_BACK_PRESSED");
    }


    /**
     * EventBus delivers playback status strings here while the activity is registered, between
     * onStart and onStop. With the default thread mode it runs on the poster's thread.
     */
    @Subscribe
    public void onEvent(String status) {
        switch (status) {
            case "PlaybackStatus_ERROR":
                Toast.makeText(this, R.string.no_stream, Toast.LENGTH_SHORT).show();
                break;
            case "PlaybackStatus_PAUSED":
            case "PlaybackStatus_PLAYING":
                // A settled state shows the button and hides the spinner; loading or idle does the
                // reverse.
                playbutton.setVisibility(View.VISIBLE);
                progress_bar.setVisibility(View.GONE);
                break;
            case "PlaybackStatus_LOADING":
            case "PlaybackStatus_IDLE":
                playbutton.setVisibility(View.GONE);
                progress_bar.setVisibility(View.VISIBLE);
                break;
            default:
                //if nothing, do nothing.
                break;
        }

        // Runs for every status, unknown ones too: only PLAYING shows the pause icon, and all
        // others show the play icon.
        if (status.equals("PlaybackStatus_PLAYING")) {
            trigger.setImageResource(R.drawable.ic_pause);
        } else {
            trigger.setImageResource(R.drawable.ic_play);
        }
    }

    /**
     * Bound by ButterKnife to the play trigger through a debounced listener; toggles play and
     * pause on the stream.
     */
    @SuppressWarnings("deprecation")
    @OnClick(R.id.playTrigger)
    public void onClicked() {
        if (TextUtils.isEmpty(streamURL)) {
            return;
        }
        radioManager.playOrPause(streamURL);
    }

    /**
     * Sends a fixed plain-text message with the iOS and Android store links through a system
     * chooser.
     */
    public void share() {
        final String appPackageName = getPackageName();
        Intent shareIntent = new Intent(Intent.ACTION_SEND);
        shareIntent.setType("text/plain");
        shareIntent.putExtra(Intent.EXTRA_SUBJECT, "Share to");
        String shareMessage = "For iOS users, download the EXAMPLE app form this link\n" +
                " https://apps.apple.com/sg/app/example-app/id0000000000#?platform=iphone" + "\n\n" +
                "For Android users, download the EXAMPLE app form this link\n" + "https://play.google.com/store/apps/details?id=com.melnetor.ma2cca0549&hl=en_SG&gl=US";
        shareIntent.putExtra(Intent.EXTRA_TEXT, shareMessage);
        startActivity(Intent.createChooser(shareIntent, "Share via"));
    }

    /**
     * Builds a WhatsApp send link with phone and text query parameters and opens it with
     * ACTION_VIEW. message goes into the query unencoded, so callers pass URL-safe text, and an
     * empty message leaves text empty.
     */
    public static void openWhatsAppConversationUsingUri(Context context, String numberWithCountryCode, String message) {

        Uri uri = Uri.parse("https://api.whatsapp.com/send?phone=" + numberWithCountryCode + "&text=" + message);

        Intent sendIntent = new Intent(Intent.ACTION_VIEW, uri);

        context.startActivity(sendIntent);

    }


    //====================Start of Compass ==============================

    // ======private variables for compass

    private Compass compass;


    // ======Compass based methods

    private void setupCompass() {
        // The saved flag, not a live permission check, decides the path. With it set, getBearing
        // uses the stored bearing or fetches GPS. Without it, the texts show a waiting message
        // and, on M and later, both location permissions are requested with code 1, answered in
        // onRequestPermissionsResult.
        if (GetBoolean("permission_granted")) {
            getBearing();
        } else {
            text_atas.setText(getResources().getString(R.string.msg_permission_not_granted_yet));
            text_bawah.setText(getResources().getString(R.string.msg_permission_not_granted_yet));
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                ActivityCompat.requestPermissions(this,
                        new String[]{Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION},
                        1);
            }
        }
        // A new Compass replaces the field each call, once the old one is stopped; it starts in
        // onStart or onResume, or on the Qibla tap.
        if (compass != null)
            compass.stop();
        compass = new Compass(this);
        // Each new azimuth turns the dial, then the arrow; both read and write currentAzimuth.
        compass.setListener(new Compass.CompassListener() {
            @Override
            public void onNewAzimuth(final float azimuth) {
                adjustGambarDial(azimuth);
                adjustArrowQiblat(azimuth);
            }
        });
    }

    /**
     * Rotates the dial about its center by the negated azimuth so its north mark stays on north,
     * e.g. azimuth 90 ends at -90 degrees. Fill-after keeps that angle after the 500 ms animation
     * instead of snapping back.
     */
    public void adjustGambarDial(float azimuth) {
        Animation an = new RotateAnimation(-currentAzimuth, -azimuth,
                Animation.RELATIVE_TO_SELF, 0.5f,
                Animation.RELATIVE_TO_SELF, 0.5f);
        currentAzimuth = azimuth; // store the current azimuth
        an.setDuration(500); // set animation duration
        an.setRepeatCount(0); // set repeat to 0 = no-repeat
        an.setFillAfter(true);
        imageDial.startAnimation(an);
    }

    public void adjustArrowQiblat(float azimuth) {
        // Stored bearing, or 0 when none was saved.
        float kibla = GetFloat("kiblat_derajat");
        // Adding the bearing points the arrow at the Qibla relative to the device: bearing 270
        // with azimuth 90 ends at 180 degrees.
        Animation an = new RotateAnimation(-currentAzimuth+kibla, -azimuth+kibla,
                Animation.RELATIVE_TO_SELF, 0.5f,
                Animation.RELATIVE_TO_SELF, 0.5f);
        currentAzimuth = azimuth; // store the current azimuth
        an.setDuration(500); // set animation duration
        an.setRepeatCount(0); // set repeat to 0 = no-repeat
        an.setFillAfter(true);

        arrowViewQiblat.startAnimation(an);
        // A bearing of 0 counts as none, so the arrow stays hidden until fetch_GPS stores a
        // positive one.
        if(kibla>0)
            arrowViewQiblat.setVisibility(View.VISIBLE);
        else {
            arrowViewQiblat.setVisibility(View.INVISIBLE);
            arrowViewQiblat.setVisibility(View.GONE);
        }
    }

    /**
     * Shows the stored bearing as whole degrees when it is above 0.0001, e.g. 292.7 prints 292;
     * otherwise it computes the bearing now through fetch_GPS.
     */
    public void getBearing() {
        float kibla = GetFloat("kiblat_derajat");
        if (kibla > 0.0001) {
            text_bawah.setText(getResources().getString(R.string.your_location) + " " + getResources().getString(R.string.using_last_location));
            final String text_atas_value = " <font color=#ffffff>" + "اتجاه الكعبة "+ "</font> <font color=#ff0000>" + (int) kibla + "°"+" </font>";
            text_atas.setText(Html.fromHtml(text_atas_value));
            if(item!=null)
                item.setIcon(ContextCompat.getDrawable(getApplicationContext(), R.drawable.back_back_green));
            arrowViewQiblat.setVisibility(View.VISIBLE);
        } else {
            fetch_GPS();
        }
    }


    // ======This method called when permission access either gave or not
    @Override
    public void onRequestPermissionsResult(int requestCode, String permissions[], int[] grantResults) {
        // Code 1 is the request from setupCompass; only the first result, for fine location, is
        // checked.
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        switch (requestCode) {
            case 1:
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    // =====permission was granted
                    SaveBoolean("permission_granted", true);
                    // Saving the flag lets the next setupCompass go straight to getBearing.
                    text_atas.setText(getResources().getString(R.string.msg_permission_granted));
                    text_bawah.setText(getResources().getString(R.string.msg_permission_granted));
                    arrowViewQiblat.setVisibility(View.INVISIBLE);
                    arrowViewQiblat.setVisibility(View.GONE);
                } else {
                    // ======permission denied, close the screen
                    Toast.makeText(getApplicationContext(), getResources().getString(R.string.toast_permission_required), Toast.LENGTH_LONG).show();
                    finish();
                }
                return;
        }
    }

    // ======permission helpers as well used for normal boolean values
    public void SaveBoolean(String name, Boolean flag) {
        // apply updates the in-memory value at once and writes to disk in the background.
        SharedPreferences.Editor Ed = prefs.edit();
        Ed.putBoolean(name, flag);
        Ed.apply();
    }

    public Boolean GetBoolean(String name) {
        // Returns false when nothing was saved, so a fresh install takes the permission request
        // path.
        return prefs.getBoolean(name, false);
    }

    public void SaveFloat(String name, Float flag) {
        SharedPreferences.Editor Ed = prefs.edit();
        Ed.putFloat(name, flag);
        Ed.apply();
    }

    public Float GetFloat(String name) {
        // Returns 0 when nothing was saved; callers treat 0 as no bearing.
        return prefs.getFloat(name, 0);
    }

    public void fetch_GPS() {
        // Replaces the tracker on each call; onSensorChanged then uses this one too.
        gps = new GPSTracker(HomeAct.this);
        if (gps.canGetLocation()) {
            gps.getLatitude();
            gps.getLongitude();
            Log.e("TAG", "GPS is on");
            double currentLatitude = gps.getLatitude();
            double currentLongitude = gps.getLongitude();
            // Both coordinates within 0.001 of 0 count as no fix yet; the stored bearing is left
            // unchanged.
            if (Math.abs(currentLatitude) < 0.001 && Math.abs(currentLongitude) < 0.001) {
                arrowViewQiblat.setVisibility(View.INVISIBLE);
                arrowViewQiblat.setVisibility(View.GONE);
                text_atas.setText(getResources().getString(R.string.location_not_ready));
                text_bawah.setText(getResources().getString(R.string.location_not_ready));
                if(item!=null)
                    item.setIcon(ContextCompat.getDrawable(getApplicationContext(), R.drawable.back_back_green));
            } else {
                if(item!=null)
                    item.setIcon(ContextCompat.getDrawable(getApplicationContext(), R.drawable.back_back_green));
                // Target point in degrees, latitude then longitude.
                double ky = 21.422487;
                double kx = 39.826206;
                double kyrad = Math.toRadians(ky);
                double alphay = Math.toRadians(currentLatitude);
                double deltaX = Math.toRadians(kx - currentLongitude);

                // Initial great-circle bearing from the device to the target, measured clockwise
                // from north: atan2(sin Δλ·cos φ2, cos φ1·sin φ2 − sin φ1·cos φ2·cos Δλ).
                double numerator = Math.sin(deltaX) * Math.cos(kyrad);
                double denominator = Math.cos(alphay) * Math.sin(kyrad) - Math.sin(alphay) * Math.cos(kyrad) * Math.cos(deltaX);
                double bearing = Math.atan2(numerator, denominator);

                // atan2 gives -180 to 180; adding 360 and taking the remainder maps the result
                // into 0 up to 360, e.g. -68.5 becomes 291.5 and 45 stays 45.
                float kiblat_derajat = (float) (((Math.toDegrees(bearing)) + 360) % 360);
                // Stored for getBearing and adjustArrowQiblat on later calls.
                SaveFloat("kiblat_derajat",kiblat_derajat);
                arrowViewQiblat.setVisibility(View.VISIBLE);
                final String text_atas_value = " <font color=#ffffff>" + "اتجاه الكعبة "+ "</font> <font color=#ff0000>" + (int) kiblat_derajat + "°"+" </font>";
                text_atas.setText(Html.fromHtml(text_atas_value));

            }
        } else {
            // canGetLocation is false: showSettingsAlert is called, the arrow is hidden and both
            // texts ask to enable location.
            gps.showSettingsAlert();
            arrowViewQiblat.setVisibility(View.INVISIBLE);
            arrowViewQiblat.setVisibility(View.GONE);
            text_atas.setText(getResources().getString(R.string.pls_enable_location));
            text_bawah.setText(getResources().getString(R.string.pls_enable_location));
            if(item!=null)
                item.setIcon(ContextCompat.getDrawable(getApplicationContext(), R.drawable.back_back_green));
        }
    }

    //====================End of Compass ==============================

    protected String currentVersion;

    @Override
    public void onSensorChanged(SensorEvent event) {
        // values[0] is the heading in degrees, rounded to a whole number for display.
        String heading = "<font color=#ff0000>" + Integer.toString(Math.round(event.values[0])) + "° </font> <font color=#1a1a1a>شمال</font>";
        tv_direction.setText(Html.fromHtml(heading));
        // The Qibla text only updates while the tracker can give a location.
        if (gps.canGetLocation()) {
            double latitude = gps.getLatitude();
            double longitude = gps.getLongitude();
            // Rounded heading minus Qibla bearing, e.g. a heading of 300 and a bearing of 292 give
            // 8. The bearing ranges from -180 to 180, so the difference is not wrapped into 0 to
            // 360.
            double qiblaOffset = (Math.round(event.values[0])) - calculateQibla(latitude, longitude);
            String qibla = "<font color=#ff0000>" + (int) qiblaOffset + "° </font> <font color=#1a1a1a>القبلة</font>";

            tv_qibla.setText(Html.fromHtml(qibla));
        }
    }

    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy) {

    }


    /**
     * Great-circle bearing in whole degrees from the given point to the target (21.4, 39.8), in
     * the -180 to 180 range that atan2 gives. A point at latitude 0 on the target's longitude
     * yields 0. Unlike fetch_GPS, it uses rounded coordinates and no 0 to 360 wrap.
     */
    public double calculateQibla(double latitude, double longitude) {
        // convert degree to radian
        double latitude1 = latitude * Math.PI / 180;
        double longitude1 = longitude * Math.PI / 180;
        // cord of Mecca/kadbah
        double latitude2 = 21.4 * (Math.PI / 180);
        double longitude2 = 39.8 * (Math.PI / 180);


        // Same bearing formula as fetch_GPS with both atan2 arguments divided by the cosine of the
        // target latitude, which gives the tan form.
        double convert = Math.atan2(Math.sin(longitude2 - longitude1),
                Math.cos(latitude1) * Math.tan(latitude2)
                        - Math.sin(latitude1) * Math.cos(longitude2
                        - longitude1));
        convert = convert * (180 / Math.PI);
        return Math.round(convert);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Returns true without inflating items; the menu and item fields are not assigned here.
        return true;
    }


    /**
     * Pre-Lollipop devices compare their versionName with the store page through GetVersionCode.
     * Newer devices ask Play Core for update info and prefer a flexible update over an immediate
     * one when both are allowed.
     */
    protected void onUpdate() {
        // DEVICE VERSION TOO OLD
        if (android.os.Build.VERSION.SDK_INT < android.os.Build.VERSION_CODES.LOLLIPOP) {
            try {
                // A lookup failure leaves currentVersion null, and then no check runs.
                currentVersion = getPackageManager().getPackageInfo(getPackageName(), 0).versionName;
            } catch (PackageManager.NameNotFoundException e) {
                e.printStackTrace();
            }
            if (currentVersion != null) {
                new GetVersionCode().execute();
            }
        } else {
            appUpdateManager = AppUpdateManagerFactory.create(HomeAct.this);
            // Registered before the query so a download that finishes later still triggers the
            // snackbar; it is removed on INSTALLED or in onDestroy.
            appUpdateManager.registerListener(installStateUpdatedListener);
            Task<AppUpdateInfo> appUpdateInfoTask = appUpdateManager.getAppUpdateInfo();

            appUpdateInfoTask.addOnSuccessListener(new OnSuccessListener<AppUpdateInfo>() {
                @Override
                public void onSuccess(AppUpdateInfo appUpdateInfo) {
                    if (appUpdateInfo.updateAvailability() == UpdateAvailability.UPDATE_AVAILABLE) {
                        try {
                            if (appUpdateInfo.isUpdateTypeAllowed(AppUpdateType.FLEXIBLE)) {
                                Log.e(TAG, "checkForAppUpdateAvailability: FLEXIBLE");
                                // The result comes back to onActivityResult with RC_APP_UPDATE.
                                appUpdateManager.startUpdateFlowForResult(
                                        appUpdateInfo,
                                        AppUpdateType.FLEXIBLE,
                                        HomeAct.this,
                                        RC_APP_UPDATE);
                            } else if (appUpdateInfo.isUpdateTypeAllowed(AppUpdateType.IMMEDIATE)) {
                                Log.e(TAG, "checkForAppUpdateAvailability: IMMEDIATE");
                                appUpdateManager.startUpdateFlowForResult(
                                        appUpdateInfo,
                                        AppUpdateType.IMMEDIATE,
                                        HomeAct.this,
                                        RC_APP_UPDATE);
                            } else {
                                Log.e(TAG, "checkForAppUpdateAvailability: Update Available");
                            }
                        } catch (IntentSender.SendIntentException e) {
                            e.printStackTrace();
                        }

                    } else if (appUpdateInfo.installStatus() == InstallStatus.DOWNLOADED) {
                        // After the update is downloaded, show a notification
                        // and request user confirmation to restart the app.
                        popupSnackbarForCompleteUpdate();
                        Log.e(TAG, "checkForAppUpdateAvailability: Down load...");
                    } else {
                        Log.e(TAG, "checkForAppUpdateAvailability: something else " + appUpdateInfo.availableVersionCode());
                    }
                }
            });
        }
    }

    /**
     * A field initializer, so it exists before onCreate calls onUpdate. Inside the lambda, this is
     * the activity, which lets the unregister call pass this same listener.
     */
    InstallStateUpdatedListener installStateUpdatedListener = state -> {
        if (state.installStatus() == InstallStatus.DOWNLOADED) {
            // After the update is downloaded, show a notification
            // and request user confirmation to restart the app.
            popupSnackbarForCompleteUpdate();
        } else if (state.installStatus() == InstallStatus.INSTALLED) {
            if (appUpdateManager != null) {
                appUpdateManager.unregisterListener(this.installStateUpdatedListener);
            }
        } else {
            Log.i(TAG, "InstallStateUpdatedListener: state: " + state.installStatus());
        }

    };

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only logs: a non-OK result for the update flow is not retried.
        if (requestCode == RC_APP_UPDATE) {
            if (resultCode != RESULT_OK) {
                Log.e(TAG, "onActivityResult: app download failed");
            }
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Reads the version text from the store page off the main thread and compares it with
     * currentVersion on the main thread.
     */
    private class GetVersionCode extends AsyncTask<Void, String, String> {
        @Override
        protected String doInBackground(Void... voids) {
            String newVersion = null;
            // These are process-wide system properties, so they apply to every later connection in
            // the app, not only this one.
            System.setProperty("javax.net.debug", "all");
            System.setProperty("https.protocols", "TLSv1.2");
            try {
                // Gives up after 1500 ms. A timeout, a different page layout or a missing element
                // ends in the catch, and null is returned.
                Document document = Jsoup.connect("https://play.google.com/store/apps/details?id=" + getPackageName() + "&hl=en")
                        .timeout(1500)
                        .userAgent("Mozilla/5.0 (Windows; U; WindowsNT 5.1; en-US; rv1.8.1.6) Gecko/20070725 Firefox/2.0.0.6")
                        .referrer("http://www.google.com")
                        .get();
                // Both selectors must match; first() returns null when nothing does, and ownText
                // then throws into the catch.
                Element element = document.select("div.hAyfc:nth-child(4) > span:nth-child(2) > div:nth-child(1) > span:nth-child(1)").select("div[itemprop=softwareVersion]").first();
                newVersion = element.ownText();
                Log.e(TAG, "newVersion " + newVersion);

            } catch (Exception ex) {
                Log.e(TAG, "newVersion " + ex.getMessage());
            }
            return newVersion;
        }

        @Override
        protected void onPostExecute(String onlineVersion) {
            super.onPostExecute(onlineVersion);

            try {
                // null or empty means the lookup failed, and nothing is shown.
                if (onlineVersion != null && !onlineVersion.isEmpty()) {
                    // Versions are compared part by part as whole numbers: "1.9" against "1.10"
                    // shows the dialog. A part that is not a number throws NumberFormatException,
                    // which is logged, and no dialog is shown.
                    String[] installed = currentVersion.split("\\."), online = onlineVersion.split("\\.");
                    int order = 0;
                    for (int i = 0; order == 0 && i < Math.max(installed.length, online.length); i++) {
                        order = Integer.compare(i < installed.length ? Integer.parseInt(installed[i]) : 0,
                                i < online.length ? Integer.parseInt(online[i]) : 0);
                    }
                    // order >= 0 means the installed version is equal or newer. Missing parts
                    // count as 0, so 1.2 and 1.2.0 are equal.
                    if (order >= 0) {
                        Log.e(TAG, "currentVersion " + currentVersion);
                    } else {
                        // Not cancelable by back or an outside touch: only UPDATE, which opens the
                        // store app, or NOT NOW closes it.
                        new AlertDialog.Builder(HomeAct.this)
                                .setTitle("New Version Available!!!")
                                .setIcon(R.mipmap.bisme_logo)
                                .setCancelable(false)
                                .setMessage("New Version Available Update Here!!!")
                                .setPositiveButton("UPDATE", new DialogInterface.OnClickListener() {
                                    public void onClick(DialogInterface dialog, int which) {
                                        goToMarket(HomeAct.this);
                                        dialog.dismiss();
                                    }
                                })
                                .setNegativeButton("NOT NOW", new DialogInterface.OnClickListener() {
                                    public void onClick(DialogInterface dialog, int which) {
                                        dialog.dismiss();
                                    }
                                }).show();
                    }
                }

            } catch (NumberFormatException | NullPointerException ex) {
                Log.e(TAG, "NumberFormatException " + ex.getMessage());
            } catch (Exception ex) {
                Log.e(TAG, "NumberFormatException " + ex.getMessage());
            }
        }
    }

    /**
     * Indefinite snackbar anchored to the web view. Install calls completeUpdate, which installs
     * the downloaded flexible update and restarts the app.
     */
    private void popupSnackbarForCompleteUpdate() {
        Snackbar snackbar =
                Snackbar.make(
                        webView,
                        "New Update is ready!",
                        Snackbar.LENGTH_INDEFINITE);
        snackbar.setAction("Install", new View.OnClickListener() {
            public void onClick(View view) {
                if (appUpdateManager != null) {
                    appUpdateManager.completeUpdate();
                }
            }
        });
        snackbar.setActionTextColor(
                getResources().getColor(R.color.colorAccent));
        snackbar.show();
    }

    /**
     * Opens the store app page directly. Unlike the rate-us handlers it has no web fallback, so a
     * device with nothing to handle the market scheme throws ActivityNotFoundException.
     */
    private static void goToMarket(Context context) {
        Intent intent = new Intent(Intent.ACTION_VIEW,
                Uri.parse(ROOT_PLAY_STORE_DEVICE + context.getPackageName()));
        context.startActivity(intent);
    }
}
