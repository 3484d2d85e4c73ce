/*
 * Runs the news app's home screen. It shows a list of RSS articles for a chosen category, a
 * horizontal row of TV show tiles, and buttons that open the live and shows screens. onCreate
 * loads parallel resource arrays of category titles and feed URLs, then points each drawer item at
 * an index, menuid. loadRSS uses that index to fetch and parse a feed on a background AsyncTask
 * and swap in a new RssFeedListAdapter. At startup DownloadFilesTasks downloads the first
 * category, shows it and caches a copy for loadRSS, while MyJSONTask fetches a video list and pops
 * up each video on a timer. The static feed list, the isRefreshed flag and the static context are
 * shared by these tasks, and it also offers flexible Play in-app updates and schedules a periodic
 * DownloadFeedService job.
 */
package tv.evletra.abbtakknewsapp;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.ProgressDialog;
import android.app.job.JobInfo;
import android.app.job.JobScheduler;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentSender;
import android.content.res.TypedArray;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.util.Xml;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.google.android.material.navigation.NavigationView;
import com.google.android.material.snackbar.Snackbar;
import com.google.android.play.core.appupdate.AppUpdateManager;
import com.google.android.play.core.appupdate.AppUpdateManagerFactory;
import com.google.android.play.core.install.InstallState;
import com.google.android.play.core.install.InstallStateUpdatedListener;
import com.google.android.play.core.install.model.AppUpdateType;
import com.google.android.play.core.install.model.InstallStatus;
import com.google.android.play.core.install.model.UpdateAvailability;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

import tv.evletra.abbtakknewsapp.Adapter.RssFeedListAdapter;
import tv.evletra.abbtakknewsapp.Model.RssFeedModel;
import tv.evletra.abbtakknewsapp.Model.VideoModel;

public class MainActivityNew extends AppCompatActivity {
    private static final String JOBTAG = "JobService";
    /**
     * Request code passed to startUpdateFlowForResult and matched again in onActivityResult.
     */
    private static final int RC_APP_UPDATE = 11;
    private static final String TAG = "ShowsBannerActivity";
    /**
     * getCacheFile reads this, so it must be set (it is set in onCreate) before any cache file
     * is read or written.
     */
    static Context context;
    /**
     * Parallel to mCategoryURLs: index menuid selects both the title shown in the heading and the
     * feed to load, so the two resource arrays must keep the same order and length.
     */
    private static String[] mCategoryTitles;
    private static String[] mCategoryURLs;
    /**
     * Replaced as a whole by every successful parseFeed call, from both loadRSS and
     * DownloadFilesTasks; adapters are built from whatever list it holds at that moment.
     */
    private static List<RssFeedModel> mFeedModelList = new ArrayList<>();
    /**
     * Shows tiles use these three arrays as parallel lists indexed by adapter position: image,
     * title and link for the same show.
     */
    private static TypedArray mShowsTitleImages;
    private static String[] mShowsTitles;
    private static String[] mShowsURLs;
    static String TodaysDate;
    DrawerLayout drawerLayout;
    ImageView imgsplash;
    RecyclerView.Adapter adapterTVShows;
    ImageView btnmenu;
    File cachedir;
    RecyclerView.LayoutManager layoutManager;
    RecyclerView.LayoutManager layoutManagerTVShows;

    private AppUpdateManager mAppUpdateManager;
    NavigationView navigationView;
    RecyclerView recyclerView;
    RecyclerView recyclerViewTVShows;
    SwipeRefreshLayout swipeRefreshLayout;
    ActionBarDrawerToggle toggle;
    /**
     * Created only by MyJSONTask once at least one video was parsed.
     */
    Timer videoSchedular;
    /**
     * Index into the category arrays; 0 is the home category, for which the heading stays hidden
     * and the feed may come from the cache.
     */
    int menuid = 0;
    TextView txtheading;
    /**
     * False means loadRSS reads the home feed from the cache and parseFeed does not require
     * content:encoded; parseFeed sets it back to false after reading a whole document.
     */
    boolean isRefreshed = false;
    ArrayList<VideoModel> videoList = new ArrayList<>();
    /**
     * Position of the next video in videoList for the round-robin timer; wraps to 0 after the last
     * entry.
     */
    int videoIndex = 0;

/**
 * Registered in onCreate and onResume; once a flexible update has finished downloading it shows
 * the install snackbar.
 */
private InstallStateUpdatedListener installStateUpdatedListener = new InstallStateUpdatedListener() {
    public void onStateUpdate(InstallState state) {
        if (state.installStatus() == InstallStatus.DOWNLOADED) {
            showCompletedUpdate();
        }
    }
};

protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_main_new);
    cachedir = getCacheDir();
        // Notification channels exist only from API 26, so older devices skip this.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationChannel channel = new NotificationChannel("My Notification","My Notification",NotificationManager.IMPORTANCE_DEFAULT);
            getSystemService(NotificationManager.class).createNotificationChannel(channel);
        }
        mAppUpdateManager = AppUpdateManagerFactory.create(this);

        mAppUpdateManager.registerListener(installStateUpdatedListener);

        // The update check is asynchronous, so this callback runs after onCreate has returned. An
        // available flexible update starts the Play flow, and an update already downloaded earlier
        // goes straight to the install prompt.
        mAppUpdateManager.getAppUpdateInfo().addOnSuccessListener(appUpdateInfo -> {
            if (appUpdateInfo.updateAvailability() == UpdateAvailability.UPDATE_AVAILABLE
                    && appUpdateInfo.isUpdateTypeAllowed(AppUpdateType.FLEXIBLE)) {
                try {
                    mAppUpdateManager.startUpdateFlowForResult(appUpdateInfo, AppUpdateType.FLEXIBLE, MainActivityNew.this,
                            RC_APP_UPDATE);
                } catch (IntentSender.SendIntentException e) {
                    e.printStackTrace();
                }
            } else if (appUpdateInfo.installStatus() == InstallStatus.DOWNLOADED) {
                popupSnackbarForCompleteUpdate();
            } else {
                Log.e(TAG, "checkForAppUpdateAvailability: something else");
            }
        });

        InstallStateUpdatedListener _installStateUpdatedListener = new InstallStateUpdatedListener() {
            @Override
            public void onStateUpdate(InstallState state) {
                if (state.installStatus() == InstallStatus.DOWNLOADED){
                    popupSnackbarForCompleteUpdate();
                } else if (state.installStatus() == InstallStatus.INSTALLED){
                    if (mAppUpdateManager != null){
                        mAppUpdateManager.unregisterListener(null);
                    }
                } else {
                    Log.i(TAG, "InstallStateUpdatedListener: state: " + state.installStatus());
                }
            }
        };




        // Must be assigned before DownloadFilesTasks or loadRSS touch the cache, because
        // getCacheFile reads this static field.
        context = this;
        ComponentName componentName = new ComponentName(context, DownloadFeedService.class);
        // Job 123 repeats every 900000 ms, that is 15 minutes, the shortest period JobScheduler
        // accepts, and is kept across reboots. Scheduling again with the same id replaces the
        // existing job, so each onCreate reschedules it instead of adding a second job.
        JobInfo jobInfo = new JobInfo.Builder(123, componentName).setPersisted(true).setPeriodic(900000).build();
        int resultjobSchedule = ((JobScheduler) getSystemService(JOB_SCHEDULER_SERVICE)).schedule(jobInfo);
        if (resultjobSchedule == JobScheduler.RESULT_SUCCESS) {
            Log.i("ServiceActivity", "Job Scheduled");
        } else {
            Log.i("ServiceActivity", "Job Schedule Failed");
        }
        txtheading = findViewById(R.id.txtheading);
        // Hidden at start because menuid begins at 0, the home category.
        txtheading.setVisibility(View.INVISIBLE);

        navigationView = findViewById(R.id.navmenu);
        drawerLayout = findViewById(R.id.drawer);

        View headerView = navigationView.getHeaderView(0);
        TextView txtwebsite = headerView.findViewById(R.id.txtcontactwebsite);
        txtwebsite.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                Uri uriUrl = Uri.parse("https://newschannel.example/en");
                Intent launchBrowser = new Intent(Intent.ACTION_VIEW, uriUrl);
                startActivity(launchBrowser);
            }
        });
        TextView txtemail = headerView.findViewById(R.id.txtcontactemail);
        txtemail.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                Intent email = new Intent(Intent.ACTION_SENDTO);
                email.setData(Uri.parse("mailto:")); // only email apps should handle this

                email.putExtra(Intent.EXTRA_EMAIL, new String[]{"info@newschannel.example"});
                email.putExtra(Intent.EXTRA_SUBJECT, "Contact Us - " + "Mobile App");

                // The chooser lets the user pick among the email apps that matched the mailto:
                // data.
                startActivity(Intent.createChooser(email, "Contact Us"));
            }
        });

        // No toolbar is passed, so the drawer is opened by btnmenu rather than by a toolbar icon.
        toggle = new ActionBarDrawerToggle(this, drawerLayout, null, R.string.dummy_button, R.string.app_name);

        drawerLayout.addDrawerListener(toggle);

        toggle.syncState();
        navigationView.setNavigationItemSelectedListener(new NavigationView.OnNavigationItemSelectedListener() {
            public boolean onNavigationItemSelected(MenuItem menuItem) {
                // Maps each drawer item to an index into the category arrays. For example, the
                // sports item sets 4, so mCategoryURLs[4] and mCategoryTitles[4] are used. An
                // unknown id keeps the old menuid and reloads the current category.
                switch (menuItem.getItemId()) {
                    case R.id.home_icon:
                        menuid = 0;
                        break;
                    case R.id.pak_icon:
                        menuid = 1;
                        break;
                    case R.id.special_icon:
                        menuid = 6;
                        break;
                    case R.id.accident_icon:
                        menuid = 7;
                        break;
                    case R.id.crime_icon:
                        menuid = 8;
                        break;
                    case R.id.court_icon:
                        menuid = 9;
                        break;
                    case R.id.contact_icon:
                        Intent email = new Intent(Intent.ACTION_SENDTO);
                        email.setData(Uri.parse("mailto:")); // only email apps should handle this

                        email.putExtra(Intent.EXTRA_EMAIL, new String[]{"info@newschannel.example"});
                        email.putExtra(Intent.EXTRA_SUBJECT, "Contact Us - " + "Mobile App");

                        startActivity(Intent.createChooser(email, "Contact Us"));
                        drawerLayout.closeDrawer(GravityCompat.START);
                        // Contact only opens email, so it returns before any feed is reloaded;
                        // returning false leaves the item unselected.
                        return false;
                    case R.id.world_icon:
                        menuid = 2;
                        break;
                    case R.id.health_icon:
                        menuid = 10;
                        break;
                    case R.id.technology_icon:
                        menuid = 11;
                        break;
                    case R.id.business_icon:
                        menuid = 3;
                        break;
                    case R.id.sports_icon:
                        menuid = 4;
                        break;
                    case R.id.entertainment_icon:
                        menuid = 5;
                        break;
                    default:
                        break;
                }
                // The arrays are filled later in onCreate, but this listener can only fire after
                // onCreate returns, so they are set by then.
                loadRSS(mCategoryURLs[menuid], mCategoryTitles[menuid], true);
                if (menuid > 0) {
                    txtheading.setVisibility(View.VISIBLE);
                    txtheading.setText(mCategoryTitles[menuid]);
                } else {
                    txtheading.setVisibility(View.INVISIBLE);
                }
                drawerLayout.closeDrawer(GravityCompat.START);
                return false;
            }
        });

        btnmenu = findViewById(R.id.btnmenu);

        recyclerView = findViewById(R.id.recyclerView);

        layoutManager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(layoutManager);

        mCategoryTitles = getResources().getStringArray(R.array.category_array);
        mCategoryURLs = getResources().getStringArray(R.array.categoryfeedlink_array);


        mShowsTitles = getResources().getStringArray(R.array.tvshows_array);
        mShowsURLs = getResources().getStringArray(R.array.tvshowslink_array);
        mShowsTitleImages = getResources().obtainTypedArray(R.array.tvshowsimages_array);

        recyclerViewTVShows = findViewById(R.id.recyclerViewTVShows);

        layoutManagerTVShows = new LinearLayoutManager(this, RecyclerView.HORIZONTAL, false);
        recyclerViewTVShows.setLayoutManager(layoutManagerTVShows);

        adapterTVShows = new RecyclerAdapterTVShows();
        recyclerViewTVShows.setAdapter(adapterTVShows);

        // Swipe-to-refresh always reloads the currently selected category from the network.
        swipeRefreshLayout = findViewById(R.id.refreshlayout);
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            public void onRefresh() {
                // The built-in spinner is hidden at once because loadRSS shows its own loading
                // dialog.
                swipeRefreshLayout.setRefreshing(false);
                // Forces loadRSS to go to the network even for the home category, and makes
                // parseFeed require content:encoded.
                isRefreshed = true;
                loadRSS(mCategoryURLs[menuid], mCategoryTitles[menuid], true);
            }
        });
        // Scrolling down (dy > 0) hides the menu button and heading. Any other dy, including 0,
        // shows the button again, and the heading only when a non-home category is selected.
        recyclerView.setOnScrollListener(new RecyclerView.OnScrollListener() {
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                if (dy > 0) {
                    btnmenu.setVisibility(View.INVISIBLE);
                    txtheading.setVisibility(View.INVISIBLE);
                } else {
                    btnmenu.setVisibility(View.VISIBLE);
                    if (menuid > 0) {
                        txtheading.setVisibility(View.VISIBLE);
                    }
                }
            }

            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
            }
        });
        Button btnwatchnow = findViewById(R.id.watchnowbtn);
        btnwatchnow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(MainActivityNew.this, LiveActivity.class);
                startActivity(intent);
            }
        });
        Button tvshowsbtn = findViewById(R.id.tvshowsbtn);
        tvshowsbtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(MainActivityNew.this, ShowsBannerActivity.class);
                startActivity(intent);
            }
        });
        btnmenu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                drawerLayout.openDrawer(GravityCompat.START);
            }
        });

            // The first load uses menuid 0 with isRefreshed still false, so the cached home feed
            // is shown first. DownloadFilesTasks then fetches the live feed, replaces the list and
            // refreshes the cache.
            loadRSS(mCategoryURLs[menuid], mCategoryTitles[menuid], true);
            new DownloadFilesTasks().execute();
            new MyJSONTask().execute();

    }

    /**
     * Called from the video Timer's background thread; the URL reaches VideoPopupActivity as the
     * "videourl" extra.
     */
    private void showVideo(String videoURL) {
        Intent intent = new Intent(this, VideoPopupActivity.class);
        intent.putExtra("videourl", videoURL);
        startActivity(intent);
    }

    /**
     * Shown by the field listener, anchored to the activity's root content view. The snackbar
     * stays until tapped, and completeUpdate then installs the downloaded update, which restarts
     * the app.
     */
    private void showCompletedUpdate() {

        Snackbar snack = Snackbar.make(findViewById(android.R.id.content), "New app is ready!", Snackbar.LENGTH_INDEFINITE);
        snack.setAction("Install", new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                mAppUpdateManager.completeUpdate();

            }
        });
        snack.show();
    }

    protected void onStop() {
        super.onStop();
        if (mAppUpdateManager != null){
            // Pairs with the registration in onResume.
            mAppUpdateManager.unregisterListener(installStateUpdatedListener);
        }
    }

    protected void onResume() {
        super.onResume();
        mAppUpdateManager.registerListener(installStateUpdatedListener);
    }

    /**
     * For the flexible flow, a result other than RESULT_OK means the user declined or the flow
     * failed; only that case is logged, and download progress arrives through the install
     * listeners instead.
     */
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if (requestCode == RC_APP_UPDATE) {
            if (resultCode != RESULT_OK) {
                Log.e(TAG, "onActivityResult: app download failed");
            }
        }
    }

    /**
     * Used for downloads found at startup and by the local listener; unlike showCompletedUpdate,
     * it anchors to R.id.main_content, tints the action grey and checks the manager for null.
     */
    private void popupSnackbarForCompleteUpdate() {
        Snackbar snack = Snackbar.make(findViewById(R.id.main_content), "New app is ready!", Snackbar.LENGTH_INDEFINITE);
        snack.setAction("Install", new View.OnClickListener() {
            public void onClick(View view) {
                if (mAppUpdateManager != null) {
                    mAppUpdateManager.completeUpdate();
                }
            }
        });
        snack.setActionTextColor(getResources().getColor(R.color.colorGrey));
        snack.show();
    }


    private boolean isNetworkAvailable() {
        // getActiveNetworkInfo returns null when there is no default network, so both checks are
        // needed to report a connection.
        NetworkInfo activeNetworkInfo = ((ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE)).getActiveNetworkInfo();
        return activeNetworkInfo != null && activeNetworkInfo.isConnected();
    }

    /**
     * Fetches and parses one category on an AsyncTask. Reading, parsing and the assignment to
     * mFeedModelList run off the UI thread, and the adapter swap runs back on it in onPostExecute.
     */
    private void loadRSS(String feedURL, final String Category, final boolean ShowLoading) {
        new AsyncTask<String, String, String>() {
            // Created when the task object is built, which happens on the thread calling loadRSS,
            // the UI thread in every call shown.
            ProgressDialog mDialog = new ProgressDialog(MainActivityNew.this);


            @Override
            protected void onPreExecute() {
                if (ShowLoading) {
                    // show() must come before setContentView so the dialog window exists; the
                    // custom layout and transparent background replace the default progress look.
                    mDialog.show();
                    mDialog.setContentView(R.layout.activity_loading);
                    mDialog.getWindow().setBackgroundDrawableResource(R.color.transparent);
                }
            }

            // Any failure is only logged; mFeedModelList is then left unchanged, so onPostExecute
            // redisplays the previous list.
            public String doInBackground(String... urls) {
                try {
                    // The latest news category is read from the cached feed unless a refresh was requested
                    if (Category.equals("LATEST NEWS") && !isRefreshed) {
                        // The file name must match the one DownloadFilesTasks saves,
                        // mCategoryTitles[0] + "_new". The two agree only while the first category
                        // title is "LATEST NEWS". On the first run getCacheFile creates the file
                        // empty, so parsing throws and is logged below.
                        mFeedModelList = parseFeed(ReadFeed("LATEST NEWS_new"), Category);
                    } else {
                        // urls[0] is the feedURL passed to execute.
                        URL url = new URL(urls[0]);
                        mFeedModelList = parseFeed(url.openConnection().getInputStream(), Category);
                    }
                } catch (Exception e) {
                    Log.e(TAG, "Error", e);
                }
                return "";
            }

            // The adapter is rebuilt only when ShowLoading is true, which every caller shown
            // passes.
            public void onPostExecute(String str) {
                if (ShowLoading) {
                    mDialog.dismiss();
                    RecyclerView.Adapter adapter = new RssFeedListAdapter(mFeedModelList, MainActivityNew.this);
                    recyclerView.setAdapter(adapter);
                }
            }
        }.execute(feedURL);
    }

    /**
     * Opens the cached copy named by CategoryTitle, creating it empty first if missing; on any
     * error it logs and returns null.
     */
    public InputStream ReadFeed(String CategoryTitle) {
        try {
            return new FileInputStream(getCacheFile(CategoryTitle));
        } catch (Exception e) {
            Log.i("ServiceActivity", "ReadFeed Error: " + e.getMessage());
            return null;
        }
    }

    /**
     * Copies the stream into the cache file in 1024-byte chunks until read returns -1, then closes
     * both streams. For example, a 2500-byte body is written as 1024, 1024 and 452 bytes.
     * FileOutputStream truncates the file, so the previous copy is replaced, and any Exception is
     * printed with both streams closed.
     */
    public static void SaveInputStream(InputStream inputStream, String CategoryTitle) {
        OutputStream outputStream = null;
        try {
            outputStream = new FileOutputStream(getCacheFile(CategoryTitle));
            byte[] buffer = new byte[1024];
            while (true) {
                int read = inputStream.read(buffer);
                if (read != -1) {
                    outputStream.write(buffer, 0, read);
                } else {
                    if (inputStream != null) {
                        try {
                            inputStream.close();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                    if (outputStream != null) {
                        try {
                            outputStream.close();
                            return;
                        } catch (Exception e) {
                            e.printStackTrace();
                            return;
                        }
                    } else {
                        return;
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            if (inputStream != null) {
                try {
                    inputStream.close();
                } catch (Exception closeError) {
                    closeError.printStackTrace();
                }
            }
            if (outputStream != null) {
                try {
                    outputStream.close();
                } catch (Exception closeError) {
                    closeError.printStackTrace();
                }
            }
        } catch (Throwable throwable) {
            if (inputStream != null) {
                try {
                    inputStream.close();
                } catch (Exception closeError) {
                    closeError.printStackTrace();
                }
            }
            if (outputStream != null) {
                try {
                    outputStream.close();
                } catch (Exception closeError) {
                    closeError.printStackTrace();
                }
            }
            throw throwable;
        }
    }

    /**
     * Maps a title to a file of that name in the app cache directory, creating the directory and
     * an empty file when missing. The same title always yields the same path, which is how
     * SaveInputStream and ReadFeed find each other's data.
     */
    public static File getCacheFile(String CategoryTitle) throws IOException {
        File cacheDir = context.getCacheDir();
        if (!cacheDir.exists()) {
            cacheDir.mkdir();
        }
        File file = new File(cacheDir.getAbsolutePath(), CategoryTitle);
        if (!file.exists()) {
            file.createNewFile();
        }
        return file;
    }

    /**
     * Converts an RSS pubDate such as "..., dd MMM yyyy 14:30:00 +0000" into 12-hour form like
     * "..., dd MMM yyyy 02:30 PM", shifted to the device time zone. Both formats use English names,
     * as feeds and RssFeedModel.getHoursAgo do. If parsing fails, the input string is returned
     * unchanged.
     */
    public String ConvertStringToDate(String indate) {
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("EEE, dd MMM yyyy HH:mm:ss Z", Locale.ENGLISH);
        // The Calendar round trip keeps the same instant; the shift to local time comes from the
        // second formatter using the device's default time zone.
        Calendar calendar = Calendar.getInstance();
        try {
            calendar.setTime(simpleDateFormat.parse(indate));
            Date time = calendar.getTime();
            return new SimpleDateFormat("EEE, dd MMM yyyy hh:mm a", Locale.ENGLISH).format(time);
        } catch (Exception e) {
            e.printStackTrace();
            return indate;
        }
    }

    /**
     * Walks the pull-parser events and collects up to 20 items. An item tag, opening or closing,
     * clears all fields; an opening item tag sets inItem; any other tag stores its text. After
     * each named event, once the required fields are set, one model is added if inside an item and
     * the fields are cleared. Title, link, description, pubDate and creator are always required,
     * and content too when isRefreshed is true.
     */
    public List<RssFeedModel> parseFeed(InputStream inputStream, String Category) throws XmlPullParserException, IOException {
        String image = null;
        String description = null;
        String postid = null;
        String title = null;
        String link = null;
        String pubDate = null;
        String creator = null;
        String content = null;
        String media = null;
        boolean inItem = false;
        ArrayList<RssFeedModel> items = new ArrayList<>();
        try {
            XmlPullParser xmlPullParser = Xml.newPullParser();
            // With namespaces off, prefixed names such as content:encoded and dc:creator arrive
            // literally and can be matched as plain strings.
            xmlPullParser.setFeature(XmlPullParser.FEATURE_PROCESS_NAMESPACES, false);
            xmlPullParser.setInput(inputStream, null);
            // Moves onto the root element, so the loop's first next() starts inside it.
            xmlPullParser.nextTag();
            while (xmlPullParser.next() != XmlPullParser.END_DOCUMENT) {
                int eventType = xmlPullParser.getEventType();
                String name = xmlPullParser.getName();
                // TEXT events have no name and are skipped.
                if (name != null) {
                    // Clearing on both the opening and closing item tag means a model must be
                    // emitted while still inside its item, or its fields are lost.
                    if (name.equalsIgnoreCase("item")) {
                        title = null;
                        link = null;
                        description = null;
                        pubDate = null;
                        creator = null;
                        content = null;
                        image = null;
                        media = null;
                        inItem = false;
                        postid = null;
                    }
                    if (eventType == XmlPullParser.END_TAG) {
                        if (name.equalsIgnoreCase("item")) {
                            inItem = false;
                        }
                    } else if (eventType == XmlPullParser.START_TAG && name.equalsIgnoreCase("item")) {
                        inItem = true;
                    } else {
                        Log.d("MainActivity", "Parsing name ==> " + name);
                        String text = "";
                        // next() also reports CDATA as TEXT, so CDATA content is captured. When an
                        // element has no text, text stays empty and the event just read is not
                        // examined by the loop. An empty string still counts as set for the
                        // completeness check.
                        if (xmlPullParser.next() == XmlPullParser.TEXT) {
                            text = xmlPullParser.getText();
                            xmlPullParser.nextTag();
                        }
                        if (name.equalsIgnoreCase("postid")) {
                            postid = text;
                        } else if (name.equalsIgnoreCase("title")) {
                            title = text;
                        } else if (name.equalsIgnoreCase("link")) {
                            link = text;
                        } else if (name.equalsIgnoreCase("description")) {
                            description = text;
                        } else if (name.equalsIgnoreCase("pubDate")) {
                            pubDate = ConvertStringToDate(text);
                        } else if (name.equalsIgnoreCase("description")) {
                            description = text;
                        } else if (name.equalsIgnoreCase("content:encoded")) {
                            content = text;
                        } else if (name.equalsIgnoreCase("dc:creator")) {
                            creator = text;
                        } else if (name.equalsIgnoreCase("imagefull")) {
                            media = text;
                        } else if (name.equalsIgnoreCase("image")) {
                            image = text;
                        }
                    }
                    // This check runs after every named event, so an item is emitted as soon as
                    // its last required field is read, before later tags in the same item.
                    if (isRefreshed) {
                        if (!(title == null || link == null || description == null || pubDate == null || creator == null || content == null)) {
                            if (inItem) {
                                RssFeedModel rssFeedModel = new RssFeedModel(title, link, description, pubDate, content, creator, Category, image, media);
                                rssFeedModel.postid = postid;
                                items.add(rssFeedModel);
                                // At 20 items the method returns at once; the finally block still
                                // closes the stream.
                                if (items.size() == 20) {
                                    return items;
                                }
                            }
                            // Fields are cleared even when not inside an item, so a complete set
                            // gathered outside an item is dropped rather than carried into the
                            // next one.
                            title = null;
                            link = null;
                            description = null;
                            pubDate = null;
                            creator = null;
                            content = null;
                            image = null;
                            media = null;
                            inItem = false;
                            postid = null;
                        }
                    } else if (!(title == null || link == null || description == null || pubDate == null || creator == null)) {
                        if (inItem) {
                            RssFeedModel rssFeedModel2 = new RssFeedModel(title, link, description, pubDate, content, creator, Category, image, media);
                            rssFeedModel2.postid = postid;
                            items.add(rssFeedModel2);
                            if (items.size() == 20) {
                                return items;
                            }
                        }
                        // postid is kept here; it is only cleared when the next item tag is reached
                        title = null;
                        link = null;
                        description = null;
                        pubDate = null;
                        creator = null;
                        content = null;
                        image = null;
                        media = null;
                        inItem = false;
                    }
                }
            }
            // Reached only when the document ends with fewer than 20 items; an early return or an
            // exception leaves isRefreshed as it was.
            isRefreshed = false;
        } finally {
            inputStream.close();
        }
        return items;
    }

    private String getDate() {
        Calendar calendar = Calendar.getInstance();
        // Formats the current day as, for example, 07-Jan-2000-style day, short month and
        // four-digit year, using the default locale for the month name.
        return new SimpleDateFormat("dd-MMM-yyyy").format(calendar.getTime());
    }

    /**
     * Produces one tile per entry in mShowsTitles. A tap opens ShowActivity with the title and
     * link at the same position, so the three show arrays must stay aligned.
     */
    public class RecyclerAdapterTVShows extends RecyclerView.Adapter<RecyclerAdapterTVShows.ViewHolder> {
        class ViewHolder extends RecyclerView.ViewHolder {
            public int currentItem;
            public ImageView itemImage;


            public ViewHolder(View view) {
                super(view);
                itemImage = view.findViewById(R.id.showImage);


                view.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // The holder's current adapter position indexes the parallel title and URL
                        // arrays.
                        int position = getAdapterPosition();
                        Intent intent = new Intent(MainActivityNew.this, ShowActivity.class);
                        intent.putExtra("Title", mShowsTitles[position]);
                        intent.putExtra("Link", mShowsURLs[position]);
                        startActivity(intent);
                    }
                });

            }
        }

        public ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
            View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.showrowhomescreen, viewGroup, false);
            return new ViewHolder(view);
        }

        public void onBindViewHolder(ViewHolder viewHolder, int i) {
            // getResourceId returns -1 when the array has no resource at that position.
            viewHolder.itemImage.setImageResource(mShowsTitleImages.getResourceId(i, -1));


        }

        public int getItemCount() {
            // The item count comes from the titles array alone, so the image and link arrays need
            // at least as many entries.
            return mShowsTitles.length;
        }
    }

    /**
     * Refreshes the home feed at startup with two requests to mCategoryURLs[0]. The first is
     * parsed and displayed; the second is saved raw to the cache file that loadRSS reads when
     * isRefreshed is false.
     */
    private class DownloadFilesTasks extends AsyncTask<String, Integer, Long> {
        URL url;

        public Long doInBackground(String... params) {
            try {
                // Makes parseFeed require content:encoded for this parse; parseFeed clears the
                // flag again after reading the whole document.
                isRefreshed = true;
                publishProgress(0);
                url = new URL(mCategoryURLs[0]);
                InputStream inputStream = url.openConnection().getInputStream();
                mFeedModelList = parseFeed(inputStream, mCategoryTitles[0]);
                // doInBackground runs off the UI thread, so the adapter swap is posted to the UI
                // thread.
                runOnUiThread(new Runnable() {
                    public void run() {
                        RecyclerView.Adapter adapter = new RssFeedListAdapter(mFeedModelList, MainActivityNew.this);
                        recyclerView.setAdapter(adapter);
                    }
                });
                // A second connection is opened because parseFeed closed the first stream. The
                // name mCategoryTitles[0] + "_new" is the one loadRSS reads back.
                SaveInputStream(url.openConnection().getInputStream(), mCategoryTitles[0] + "_new");
                return null;
            } catch (Exception e) {
                e.printStackTrace();
                return null;
            }
        }

        protected void onProgressUpdate(Integer... values) {

        }
    }

    /**
     * jsonURL is resolved when the task is constructed, on the UI thread in onCreate.
     */
    private class MyJSONTask extends AsyncTask<Void, Void, String> {
        String jsonURL = MainActivityNew.this.getResources().getString(R.string.VideosJSONURL);

        protected void onPreExecute() {
            super.onPreExecute();
        }

        /**
         * Reads the whole response line by line, appending a newline after each. It returns null
         * for an empty body or an IOException and closes the connection and reader on every path.
         */
        protected String doInBackground(Void... params) {
            HttpURLConnection httpURLConnection = null;
            BufferedReader bufferedReader = null;
            try {
                httpURLConnection = (HttpURLConnection) new URL(jsonURL).openConnection();
                httpURLConnection.connect();
                InputStream inputStream = httpURLConnection.getInputStream();
                bufferedReader = new BufferedReader(new InputStreamReader(inputStream));
                StringBuffer stringBuffer = new StringBuffer();
                while (true) {
                    String readLine = bufferedReader.readLine();
                    if (readLine == null) {
                        break;
                    }
                    stringBuffer.append(readLine).append("\n");
                }
                if (stringBuffer.length() == 0) {
                    if (httpURLConnection != null) {
                        httpURLConnection.disconnect();
                    }
                    if (bufferedReader != null) {
                        try {
                            bufferedReader.close();
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    }
                    return null;
                }
                String result = stringBuffer.toString();
                if (httpURLConnection != null) {
                    httpURLConnection.disconnect();
                }
                if (bufferedReader != null) {
                    try {
                        bufferedReader.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
                return result;
            } catch (IOException e) {
                if (httpURLConnection != null) {
                    httpURLConnection.disconnect();
                }
                if (bufferedReader != null) {
                    try {
                        bufferedReader.close();
                    } catch (IOException closeError) {
                        closeError.printStackTrace();
                    }
                }
                return null;
            } catch (Throwable throwable) {
                if (httpURLConnection != null) {
                    httpURLConnection.disconnect();
                }
                if (bufferedReader != null) {
                    try {
                        bufferedReader.close();
                    } catch (IOException closeError) {
                        closeError.printStackTrace();
                    }
                }
                throw throwable;
            }
        }

        /**
         * Expects an object with a "videos" array whose elements have "filename" and "type". A
         * missing key throws JSONException before the size check, so no timer starts, even though
         * earlier entries stay in videoList.
         */
        protected void onPostExecute(String json) {
            super.onPostExecute(json);
            if (json != null) {
                videoList = new ArrayList<>();
                try {
                    JSONArray jsonArray = new JSONObject(json).getJSONArray("videos");
                    for (int i = 0; i < jsonArray.length(); i++) {
                        VideoModel videoModel = new VideoModel();
                        JSONObject jsonObject = jsonArray.getJSONObject(i);
                        videoModel.setFilename(jsonObject.getString("filename"));
                        videoModel.setFiletype(jsonObject.getString("type"));
                        videoList.add(videoModel);
                    }
                    if (videoList.size() > 0) {
                        videoSchedular = new Timer();
                        // The first popup comes after 10000 ms (10 s), then one every 60000 ms
                        // (one minute), on the Timer's own thread. With three videos the order is
                        // index 0, 1, 2, then 0 again.
                        videoSchedular.scheduleAtFixedRate(new TimerTask() {
                            public void run() {
                                showVideo(videoList.get(videoIndex).getFilename());
                                videoIndex++;
                                if (videoIndex >= videoList.size()) {
                                    videoIndex = 0;
                                }
                            }
                        }, 10000, 60000);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }
    }
}
