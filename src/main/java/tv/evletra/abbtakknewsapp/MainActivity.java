/*
 * Main screen of a news reader that caches each category's RSS feed for the day and polls a
 * breaking-news line. onCreate fills the shared static state: today's date, string resources,
 * per-category cache flags and the views, and it starts MyDownloadService for missing feeds from
 * index 2 on. It then builds a tabbed pager with one fragment per category and starts three
 * timers: a breaking-news poll, a fifteen-minute feed refresh and a banner auto-hide. Each
 * fragment reads its feed from the cache file or downloads and saves it first, then parses the XML
 * into RssFeedModel items for a RecyclerView. Fragments, timers and static helpers read fields
 * that onCreate sets, so onCreate must have run before any of them.
 */
package tv.evletra.abbtakknewsapp;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.preference.PreferenceManager;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.android.material.snackbar.Snackbar;
import com.google.android.material.tabs.TabLayout;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.appcompat.widget.Toolbar;
import android.util.Log;
import android.util.Xml;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.URL;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Timer;
import java.util.TimerTask;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

import tv.evletra.abbtakknewsapp.Adapter.RssFeedListAdapter;
import tv.evletra.abbtakknewsapp.Model.RssFeedModel;

public class MainActivity extends AppCompatActivity {
    private static final String                   TAG =  "MainActivity";
    private static       String                   AppBreakingNewsURL;
    private static       String                   AppBreakingNewsArchieve;
    /**
     * One flag per category index, true when today's feed file is known to be in the cache;
     * onCreate overwrites each slot from FileExists and loadRSS sets its slot after a download.
     */
    private static       Boolean[]                mCategoryLoaded = {true,false,false,false,false,false,false,false,false,false,false,false};
    private static       String[]                 mCategoryTitles;
    private static       String[]                 mCategoryURLs;
    private              SectionsPagerAdapter     mSectionsPagerAdapter;
    private              ViewPager                mViewPager;
             static      NotificationManager      breakingalertnotificationManager;
             static      PendingIntent            breakingalertpIntent;
                         Intent                   breakingalertintent;
             static      RelativeLayout           breakingalertrelativeLayout;
             static      Timer                    timer;
             static      TimerTask                timerTask;
             /**
              * Last breaking text shown; a polled line that equals it is ignored, so one headline
              * raises a single alert however often it is fetched.
              */
             static      String                     lastbreakingtext;
             static      SharedPreferences        sharedPrefs;
             static Context context;
             static TextView txtbreaking;
             /**
              * Date suffix of every cache file name, so each category gets one file per day, e.g.
              * the title followed by a dd-MMM-yyyy string; a new day gives new names and older
              * files no longer match.
              */
             static String TodaysDate;
                         File cachedir;
             static  Intent           myserviceintent;
             static  Timer            rsstimer;
             static  TimerTask        rsstimerTask;
    /**
     * When false, every request URL has its https: scheme replaced by http:; CheckSSL sets it
     * false when a test read of the breaking-news URL fails.
     */
    private static boolean SSL = true;
             /**
              * Timer tasks run on the Timer's own thread, so they post their work through this
              * handler, which is bound to the looper of the thread that first loaded the class.
              */
             static final Handler handler = new Handler();
                    Handler closebreakinghandler = new Handler();
                    Timer closebreakingtimer;
                    TimerTask closebreakingtimerTask;
                    Bundle savedInstanceState;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        TodaysDate = getDate();
        cachedir = this.getCacheDir();
        sharedPrefs = PreferenceManager.getDefaultSharedPreferences(this);
        txtbreaking = findViewById(R.id.txtbreakingtext);
        AppBreakingNewsURL = getResources().getString(R.string.AppBreakingNewsURL);
        AppBreakingNewsArchieve = getResources().getString(R.string.AppBreakingNewsArchieve);
        breakingalertintent = new Intent(this, MainActivity.class);
        breakingalertpIntent = PendingIntent.getActivity(this, 0, breakingalertintent, 0);
        breakingalertnotificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        context = this;
        breakingalertrelativeLayout = findViewById(R.id.breakingalert);
        mCategoryTitles = getResources().getStringArray(R.array.category_array);
        mCategoryURLs = getResources().getStringArray(R.array.categoryfeedlink_array);
        // Each index is checked in its own try so one failing lookup is logged and the rest are
        // still checked.
        for(int i = 0; i < mCategoryURLs.length; i++) {
            try {
                mCategoryLoaded[i] = FileExists(mCategoryTitles[i] + TodaysDate);
            }catch(Exception e){
                Log.e(TAG, "Error", e);
            }
        }
        // Indices 0 and 1 are not prefetched here; when they are not cached their fragment's
        // loadRSS downloads them on first display.
        for(int i = 2; i < mCategoryURLs.length; i++) {
            if (!mCategoryLoaded[i]) {
                // The extras carry the cache file name (title plus date) and the feed URL,
                // downgraded to http: when SSL is false.
                myserviceintent = new Intent(this, MyDownloadService.class);
                myserviceintent.putExtra("filename", mCategoryTitles[i] + TodaysDate);
                if (SSL) {
                    myserviceintent.putExtra("urlpath", mCategoryURLs[i]);
                } else {
                    myserviceintent.putExtra("urlpath", mCategoryURLs[i].replace("https:", "http:"));
                }
                startService(myserviceintent);
            }
        }
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        // Create the adapter that will return a fragment for each
        // category of the activity.
        mSectionsPagerAdapter = new SectionsPagerAdapter(getSupportFragmentManager());

        // Set up the ViewPager with the sections adapter.
        mViewPager = findViewById(R.id.container);
        mViewPager.setAdapter(mSectionsPagerAdapter);

        TabLayout tabLayout = findViewById(R.id.tabs);
        // Tab labels come from SectionsPagerAdapter.getPageTitle, i.e. the category titles.
        tabLayout.setupWithViewPager(mViewPager);

        FloatingActionButton fab = findViewById(R.id.fab);
        fab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Snackbar.make(view, "Replace with your own action", Snackbar.LENGTH_LONG)
                        .setAction("Action", null).show();
            }
        });


        Button button_watchnow = findViewById(R.id.watchnowbtn);
        button_watchnow.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                Intent intent = new Intent(MainActivity.this, LiveActivity.class);
                startActivity(intent);
            }
        });

        Button button_tvshows = findViewById(R.id.tvshowsbtn);
        button_tvshows.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                Intent intent = new Intent(MainActivity.this, ShowsBannerActivity.class);
                startActivity(intent);
            }
        });

        ImageView button_closebreakingalert = findViewById(R.id.btnclosebreaking);
        button_closebreakingalert.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // Manual close: the slide-out animation plays, then the banner is hidden until the
                // next new breaking text shows it again.
                breakingalertrelativeLayout.startAnimation(AnimationUtils.loadAnimation(context,
                        android.R.anim.slide_out_right));
                breakingalertrelativeLayout.setVisibility(View.INVISIBLE);
            }
        });
        // GetBreakingText runs asynchronously, so the banner can appear right away instead of
        // after the timer's 20 s initial delay.
        GetBreakingText();
        startBreakingNewsTimer();
        startRssTimer();
        startCloseBreakingNewsTimer();
    }


    private static void CheckSSL(){
        try {
            URL url = new URL(AppBreakingNewsURL);
            BufferedReader in = new BufferedReader(new InputStreamReader(url.openStream()));
            in.readLine();
            in.close();
        } catch (Exception e) {
            SSL = false;
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_main, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        if (id == R.id.action_settings) {
            Intent intent = new Intent(this, SettingActivity.class);
            startActivity(intent);
            return true;
        }else if(id == R.id.action_breakingalerts)
        {
            Intent intent = new Intent(this, BreakingAlertActivity.class);
            startActivity(intent);
            return true;
        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onDestroy() {
        // Cancelling the timers stops their tasks from posting to views of the destroyed activity;
        // stoptimertask and stoprsstimertask also null the static timers.
        stoptimertask(null);
        stoprsstimertask(null);
        closebreakingtimer.cancel();
        super.onDestroy();
    }

    /**
     * The hide schedule does not depend on when the banner appeared: polls fire at 20, 320, 620 s
     * and hides at 30, 380, 730 s, so a banner shown at 320 s is hidden 60 s later, while one
     * shown at 620 s stays 110 s.
     */
    public void startCloseBreakingNewsTimer() {
        //set a new Timer
        closebreakingtimer = new Timer();
        //initialize the TimerTask's job
        initializeCloseTimerTask();
        //schedule the timer, after the first 30000ms the TimerTask will run every 350000ms
        closebreakingtimer.schedule(closebreakingtimerTask, 30000, 350000);
    }

    public void initializeCloseTimerTask() {
        try {

            // The Timer thread cannot touch views, so the body posts to closebreakinghandler,
            // created with the activity on the UI thread.
            closebreakingtimerTask = new TimerTask() {
                public void run() {

                    closebreakinghandler.post(new Runnable() {
                        public void run() {
                            // Only a visible banner is animated out, so the slide-out does not
                            // replay on a hidden banner every period.
                            if (breakingalertrelativeLayout.getVisibility() == View.VISIBLE) {
                                breakingalertrelativeLayout.startAnimation(AnimationUtils
                                        .loadAnimation(context, android.R.anim.slide_out_right));
                                breakingalertrelativeLayout.setVisibility(View.INVISIBLE);
                            }
                        }
                    });
                }
            };
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * initializeTimerTask must run first, because schedule needs the freshly built timerTask.
     */
    public static void startBreakingNewsTimer() {
        //set a new Timer
        timer = new Timer();
        //initialize the TimerTask's job
        initializeTimerTask();
        //schedule the timer, after the first 20000ms the TimerTask will run every 300000ms
        timer.schedule(timerTask, 20000, 300000);
    }

    /**
     * The View parameter is not used; nulling the field makes a second call do nothing.
     */
    public void stoptimertask(View v) {
        //stop the timer, if it's not already null
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
    }

    public static void initializeTimerTask() {
        try {
            timerTask = new TimerTask() {
                public void run() {
                    // GetBreakingText starts an AsyncTask, so it is started from the handler's
                    // looper thread rather than from the Timer thread.
                    handler.post(new Runnable() {
                        public void run() {
                            GetBreakingText();
                        }
                    });
                }
            };
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Feeds are refreshed every 15 minutes (900000 ms), first after 15 minutes, since onCreate
     * already fetched the missing ones.
     */
    public void startRssTimer() {
        //set a new Timer
        rsstimer = new Timer();
        //initialize the TimerTask's job
        initializeRssTimerTask();
        //schedule the timer, after the first 900000ms the TimerTask will run every 900000ms
        rsstimer.schedule(rsstimerTask, 900000, 900000);
    }

    public void stoprsstimertask(View v) {
        //stop the timer, if it's not already null
        if (rsstimer != null) {
            rsstimer.cancel();
            rsstimer = null;
        }
    }

    public  void initializeRssTimerTask() {
        try {
            rsstimerTask = new TimerTask() {
                public void run() {
                    handler.post(new Runnable() {
                        public void run() {
                            // Unlike onCreate, the refresh starts the service for every category
                            // from index 0, cached or not, with the same title-plus-date file
                            // names.
                            for (int i = 0; i < mCategoryURLs.length; i++) {
                                myserviceintent = new Intent(context, MyDownloadService.class);
                                myserviceintent.putExtra("filename", mCategoryTitles[i] + TodaysDate);
                                if (SSL) {
                                    myserviceintent.putExtra("urlpath", mCategoryURLs[i]);
                                } else {
                                    myserviceintent.putExtra("urlpath", mCategoryURLs[i].replace("https:", "http:"));
                                }
                                startService(myserviceintent);
                            }
                        }
                    });
                }
            };
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The background step reads the whole response and keeps only its last line, e.g. lines A, B,
     * C give C; on any error it returns whatever was read so far, possibly an empty string.
     */
    public static void GetBreakingText() {
        try {
            new AsyncTask<String, String, String>() {

                @Override
                protected String doInBackground(String... params) {
                    String line = "";
                    String breakingtext = "";
                    try {
                        URL url;
                        if (SSL) {
                            url = new URL(AppBreakingNewsURL);
                        } else {
                            url = new URL(AppBreakingNewsURL.replace("https:", "http:"));
                        }
                        BufferedReader in = new BufferedReader(new InputStreamReader(url.openStream()));
                        // the breaking text is the last line of the response
                        while ((line = in.readLine()) != null) {
                            breakingtext = line;
                        }
                        in.close();
                    } catch (Exception e) {
                        Log.e(TAG, "Error", e);
                    }
                    return breakingtext;
                }

                @Override
                protected void onPostExecute(String last) {
                    // Empty text is ignored; on the first poll lastbreakingtext is null, so equals
                    // is false and any non-empty line is shown.
                    if (!last.isEmpty() && !last.equals(lastbreakingtext)) {
                        lastbreakingtext = last;
                        ShowBreakingText(lastbreakingtext);
                    }
                }
            }.execute();
        } catch (Exception e) {
            e.getMessage();
        }
    }


    /**
     * The banner is always updated; the system notification is only posted when the alerts
     * preference is true, which is also the default when it was never set.
     */
    public static void ShowBreakingText(String lastbreakingtext)
    {
        if(sharedPrefs.getBoolean("alerts",true)) {
            Notification breakingalertnotify = new Notification.Builder(context)
                    .setTicker("EvleTra News : Breaking Alert")
                    .setContentTitle("Breaking News")
                    .setContentText(lastbreakingtext)
                    .setSmallIcon(R.drawable.app_icon)
                    .setContentIntent(breakingalertpIntent).getNotification();
            // Setting flags to FLAG_AUTO_CANCEL alone makes the notification disappear when
            // tapped; tapping opens MainActivity through breakingalertpIntent.
            breakingalertnotify.flags = Notification.FLAG_AUTO_CANCEL;
            // A fixed id of 0 means each new breaking alert replaces the previous notification
            // instead of stacking.
            breakingalertnotificationManager.notify(0, breakingalertnotify);
        }
        txtbreaking.setText("                          " + lastbreakingtext);
        breakingalertrelativeLayout.setVisibility(View.VISIBLE);
        breakingalertrelativeLayout.startAnimation(AnimationUtils.loadAnimation(context, android.R.anim.slide_in_left));
    }

    /**
     * Copies the stream in 1024-byte chunks until read returns -1, then closes both streams in
     * finally, whatever happened.
     */
    public static void SaveInputStream(InputStream inputStream, String filename) {
        OutputStream outputStream = null;
        try {
            File file = getCacheFile(filename);
            outputStream = new FileOutputStream(file);
            int read = 0;
            byte[] bytes = new byte[1024];
            while ((read = inputStream.read(bytes)) != -1) {
                outputStream.write(bytes, 0, read);
            }
        } catch (Exception e) {
            e.printStackTrace();
            // A download cut off midway leaves no partial file to be taken for today's cache.
            new File(context.getCacheDir(), filename).delete();
        } finally {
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
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Creates the cache folder and an empty file when absent; the FileOutputStream opened on it
     * afterwards truncates any existing content, so a re-download replaces the old file.
     */
    public static File getCacheFile(String filename) throws IOException {
        File folder = context.getCacheDir();
        if (!folder.exists()) {
            folder.mkdir();
        }

        File file = new File(folder.getAbsolutePath(), filename);

        if (!file.exists()) {
            file.createNewFile();
        }
        return file;
    }

    /**
     * Uses the device's default time zone and locale, so the day boundary for cache names is local
     * midnight.
     */
    private String getDate() {
        Calendar calendar = Calendar.getInstance();
        Date todaysdate = calendar.getTime();
        SimpleDateFormat dateFormat = new SimpleDateFormat("dd-MMM-yyyy");
        return dateFormat.format(todaysdate);
    }

    /**
     * Reads cachedir, set in onCreate, so it can only be called after that; it also creates the
     * folder when missing.
     */
    public boolean FileExists(String filename) throws IOException {
        File folder = cachedir;
        if (!folder.exists()) {
            folder.mkdir();
        }
        File file = new File(folder.getAbsolutePath(), filename);
        return file.exists();
    }

    private static class DownloadFilesTasks extends AsyncTask<String, Integer, Long> {
        URL url;

        protected Long doInBackground(String... params) {
            try {
                url = new URL(params[0]);
                InputStream inputStream = url.openConnection().getInputStream();
                SaveInputStream(inputStream, params[1] + TodaysDate);
                mCategoryLoaded[Integer.valueOf(params[2])] = true;
            } catch (Exception e) {
                e.printStackTrace();
            }
            return null;
        }
    }

    /**
     * A placeholder fragment containing a simple view.
     */
    public static class PlaceholderFragment extends Fragment {
        /**
         * The fragment argument representing the section number for a
         * fragment.
         */
        private static final String ARG_SECTION_NUMBER = "section_number";
        RecyclerView recyclerView;
        SwipeRefreshLayout swipeRefreshLayout;

        /**
         * The framework recreates fragments through this no-argument constructor; the section
         * number therefore travels in the arguments Bundle.
         */
        public PlaceholderFragment() {
        }

        /**
         * Returns a new instance of this fragment for the given section
         * number.
         */
        public static PlaceholderFragment newInstance(int sectionNumber) {
            // Section numbers are 1-based (pager position plus one), so every lookup below
            // subtracts 1 to index the category arrays, e.g. position 0 becomes section 1 and
            // index 0.
            PlaceholderFragment fragment = new PlaceholderFragment();
            Bundle args = new Bundle();
            args.putInt(ARG_SECTION_NUMBER, sectionNumber);
            fragment.setArguments(args);
            return fragment;
        }

        @Override
        public View onCreateView(LayoutInflater inflater, ViewGroup container,
                                 Bundle savedInstanceState) {
            View rootView = inflater.inflate(R.layout.fragment_main, container, false);
            swipeRefreshLayout = rootView.findViewById(R.id.refreshlayout);
            swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
                @Override
                public void onRefresh() {
                    // The swipe spinner is stopped at once because loadRSS shows its own progress
                    // dialog; passing true forces a fresh download.
                    swipeRefreshLayout.setRefreshing(false);
                    loadRSS(mCategoryTitles[getArguments().getInt(ARG_SECTION_NUMBER) - 1], true, mCategoryTitles[getArguments().getInt(ARG_SECTION_NUMBER) - 1]);
                }
            });

            recyclerView = rootView.findViewById(R.id.recyclerView);
            LinearLayoutManager llm = new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false);
            recyclerView.setLayoutManager(llm);

            // With refresh false the cached file is used when the category's flag says today's
            // file exists.
            loadRSS(mCategoryTitles[getArguments().getInt(ARG_SECTION_NUMBER) - 1], false, mCategoryTitles[getArguments().getInt(ARG_SECTION_NUMBER) - 1]);

            return rootView;
        }

        /**
         * The executed parameter is only used as a file-name prefix on the cached path; the
         * download path builds the name from mCategoryTitles, and both callers pass that same
         * title for both strings.
         */
        private void loadRSS(String categotyfile, Boolean refresh, String category) {

            new AsyncTask<String, String, String>() {

                // The dialog is created when the task object is built, on the calling UI thread,
                // and shown in onPreExecute before the background work starts.
                ProgressDialog mDialog = new ProgressDialog(getActivity());
                URL url;
                private List<RssFeedModel> mFeedModelList = new ArrayList<>();

                @Override
                protected void onPreExecute() {
                    mDialog.setMessage("Please wait...");
                    mDialog.show();
                }

                @Override
                protected String doInBackground(String... strings) {
                    try {
                        // Cached and not refreshing: parse today's file. Otherwise download, save
                        // to the cache, and parse the saved file, so both paths parse from disk. A
                        // missing file makes ReadFeed return null, which ends in the catch below
                        // and leaves the list empty.
                        if (mCategoryLoaded[getArguments().getInt(ARG_SECTION_NUMBER) - 1] && !refresh) {
                            mFeedModelList = parseFeed(ReadFeed(strings[0] + TodaysDate), category);
                        } else {
                            String feedurl = mCategoryURLs[getArguments().getInt(ARG_SECTION_NUMBER) - 1];
                            if (!SSL) {
                                feedurl = feedurl.replace("https:", "http:");
                            }
                            url = new URL(feedurl);
                            InputStream inputStream = url.openConnection().getInputStream();
                            SaveInputStream(inputStream, mCategoryTitles[getArguments().getInt(ARG_SECTION_NUMBER) - 1] + TodaysDate);
                            mFeedModelList = parseFeed(ReadFeed(mCategoryTitles[getArguments().getInt(ARG_SECTION_NUMBER) - 1] + TodaysDate), category);
                            // The flag is set only after the save and the parse returned, so a
                            // failed download leaves the category marked as not cached.
                            mCategoryLoaded[getArguments().getInt(ARG_SECTION_NUMBER) - 1] = true;
                        }
                    } catch (Exception e) {
                        Log.e(TAG, "Error", e);
                    }
                    return "";
                }

                @Override
                protected void onPostExecute(String aVoid) {
                    // Runs on the UI thread and replaces the adapter on every load, so a refresh
                    // rebuilds the list from the new items.
                    mDialog.dismiss();
                    swipeRefreshLayout.setRefreshing(false);
                    recyclerView.setAdapter(new RssFeedListAdapter(mFeedModelList, getActivity()));
                }
            }.execute(categotyfile);
        }

        /**
         * Returns null instead of throwing when the file cannot be opened; callers get their
         * exception later from parseFeed.
         */
        public InputStream ReadFeed(String filename) {
            try {
                return new FileInputStream(new File(context.getCacheDir(), filename));
            } catch (Exception e) {
                return null;
            }
        }

        /**
         * Output is formatted in the device's default time zone, e.g. 14:30:00 +0000 on a device
         * at UTC+5 becomes 07:30 PM.
         */
        public String ConvertStringToDate(String indate) {

            // the input is returned unchanged when it cannot be parsed
            String finaldate = indate;
            SimpleDateFormat sdf = new SimpleDateFormat("EEE, dd MMM yyyy HH:mm:ss Z", Locale.ENGLISH);

            Date date = null;
            Calendar cal = Calendar.getInstance();
            try {
                cal.setTime(sdf.parse(indate));
                date = cal.getTime();
                SimpleDateFormat outputFormat = new SimpleDateFormat("EEE, dd MMM yyyy hh:mm a", Locale.ENGLISH);
                finaldate = outputFormat.format(date);
            } catch (Exception ex) {
                ex.printStackTrace();
            }

            return finaldate;
        }

        public List<RssFeedModel> parseFeed(InputStream inputStream, String category) throws XmlPullParserException, IOException {
            String title = null;
            String link = null;
            boolean isItem = false;
            String pubdate = null;
            // the creator is kept for the following items until a new one is read
            String dcreator = null;
            String content_encoded = null;
            List<RssFeedModel> items = new ArrayList<>();
            try {
                try {
                    XmlPullParser xmlPullParser = Xml.newPullParser();
                    // With namespaces off, prefixed names such as content:encoded and dc:creator
                    // keep their prefix and are matched literally below.
                    xmlPullParser.setFeature(XmlPullParser.FEATURE_PROCESS_NAMESPACES, false);
                    // A null encoding lets the parser detect it from the XML declaration or byte
                    // order mark.
                    xmlPullParser.setInput(inputStream, null);

                    // Moves to the root element, so the loop starts inside the document.
                    xmlPullParser.nextTag();
                    while (xmlPullParser.next() != XmlPullParser.END_DOCUMENT) {



                        int eventType = xmlPullParser.getEventType();

                        String name = xmlPullParser.getName();
                        // Text and other nameless events are skipped; only start and end tags
                        // carry a name.
                        if (name == null)
                            continue;

                        // Closing an item leaves its element; other end tags need no action.
                        if (eventType == XmlPullParser.END_TAG) {
                            if (name.equalsIgnoreCase("item")) {
                                isItem = false;
                            }
                            continue;
                        }

                        // Only start tags reach the code below; an item start just marks that the
                        // following fields belong to an item.
                        if (eventType == XmlPullParser.START_TAG) {
                            if (name.equalsIgnoreCase("item")) {
                                isItem = true;
                                continue;
                            }
                        }


                        String result = "";
                        // If the start tag is followed by text, that text is the value and nextTag
                        // moves onto the closing tag, so the loop's next() continues after the
                        // element; otherwise the value stays empty.
                        if (xmlPullParser.next() == XmlPullParser.TEXT) {
                            result = xmlPullParser.getText();
                            xmlPullParser.nextTag();
                        }

                        if (name.equalsIgnoreCase("title")) {
                            title = result;
                        } else if (name.equalsIgnoreCase("link")) {
                            link = result;
                        } else if (name.equalsIgnoreCase("pubDate")) {
                            pubdate = ConvertStringToDate(result);
                        } else if (name.equalsIgnoreCase("content:encoded")) {
                            content_encoded = result;
                        } else if (name.equalsIgnoreCase("dc:creator")) {
                            dcreator = result;
                        }
                        // A record is built the moment title, link, pubDate and content:encoded
                        // are all set. Elements read after that within the same item, such as a
                        // later dc:creator, fall to the next record. Fields outside an item, like
                        // the channel's own title and link, stay pending until an item overwrites
                        // them.
                        if (title != null && link != null && pubdate != null && content_encoded != null) {
                            if (isItem) {
                                RssFeedModel item = new RssFeedModel(title, link, "", pubdate, content_encoded, dcreator, category, null, null);
                                items.add(item);
                            }
                            // The four fields and isItem are reset whether or not an item was
                            // added, so each record needs all four again.
                            title = null;
                            link = null;
                            isItem = false;
                            pubdate = null;
                            content_encoded = null;
                        }
                    }
                } catch (Exception e) {
                    // parsing stops at the first error; the items read so far are returned
                } finally {
                    inputStream.close();
                }
                return items;
            } finally {
                inputStream.close();
            }
        }
    }

    /**
     * A {@link FragmentPagerAdapter} that returns a fragment corresponding to
     * one of the sections/tabs/pages.
     */
    public class SectionsPagerAdapter extends FragmentPagerAdapter {

        public SectionsPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            // getItem is called to instantiate the fragment for the given page.
            // Return a PlaceholderFragment (defined as a static inner class above).
            return PlaceholderFragment.newInstance(position + 1);
        }

        @Override
        public int getCount() {
            // One page per category.
            return mCategoryTitles.length;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return mCategoryTitles[position];
        }
    }
}
