/*
 * Downloads a PDF chosen by the intent's "code" extra into app-private storage, draws its first
 * page into a pannable, pinch-zoomable ImageView, and shows an interstitial or banner ad with each
 * accepted display. onCreate builds today's and the previous day's file names from the calendar,
 * then starts DownloadTask. Each AsyncTask stage fetches off the main thread and, in
 * onPostExecute, either accepts the file when it exists and is over 40 KiB or starts the next
 * stage: NamedDownloadTask, FallbackDownloadTask, then RetryDownloadTask, which ends with a 'not
 * ready' toast. All stages write the same file filef and report through shared flag fields.
 * Accepted files go through ad1 or loadBanner, chosen in turn by the stored "bn" flag, and both
 * reach openPDF through ref1.
 */
package com.d2w.aajlottery;

import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.PointF;
import android.graphics.PorterDuff;
import android.graphics.pdf.PdfRenderer;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.ParcelFileDescriptor;
import android.preference.PreferenceManager;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Display;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.net.MalformedURLException;
import java.net.URL;
import java.text.SimpleDateFormat;
import java.util.Calendar;

/**
 * Acts as the touch listener of pdfImageView itself (registered in onCreate), so onTouch below
 * receives every gesture on the drawn page.
 */
public class pdfact extends AppCompatActivity implements View.OnTouchListener {
    /**
     * Bitmap that ad1's handlers show when pdfCode is 22; openPDF draws into its own local bitmap
     * instead of this field.
     */
    Bitmap pdfBitmap;
    /**
     * Single download target shared by every AsyncTask stage and by openPDF: tump.pdf in the files
     * dir for codes 1 to 3, tmpb.pdf for code 9. Each stage deletes or overwrites it, and
     * onDestroy removes it.
     */
    File filef;

    TextView titleText,noResultText;
    ImageView pdfImageView;
    WebView webView;
    RelativeLayout resultLayout;
    ProgressBar pbar;
    /**
     * The four blink runnables form a ring built by pbarcolor; each posts the next one, so the
     * cycle keeps running until onDestroy clears the handler.
     */
    Runnable yellowBlinkTask;
    Runnable greenBlinkTask;
    Runnable blueBlinkTask;
    Runnable redBlinkTask;
    /**
     * Main-thread handler created in onCreate; it runs only the blink ring.
     */
    Handler handler;

    /**
     * mInterstitialAd holds the interstitial from ad1's last successful load and is set to null
     * when a load fails.
     */
    private InterstitialAd mInterstitialAd, mInterstitialAd1;

    private FrameLayout adContainerView;
    private AdView adView;
    AdRequest adRequest;

    /**
     * url is the intent's link, tried first by DownloadTask; url1 is the only address
     * UrlDownloadTask reads.
     */
    String url,url1,url11,url12;
    String todayDyPdfName, todayDyPdfNameUpper;
    String todayEvPdfName;
    String todayPdfName, todayBuumPdfName, todayPdfNameUpper;
    String previousDyPdfName;
    String previousEvPdfName, previousPdfName;
    /**
     * pdfUrlMode1 to pdfUrlMode3 are set in onCreate to today's -2.pdf address for their code and
     * reused by DownloadTask and FallbackDownloadTask; pdfUrlMode9 is the intent link. err gathers
     * short notes and exception texts from the download tasks and is displayed only in the code 9
     * error toast.
     */
    String pdfUrlMode1, pdfUrlMode2, pdfUrlMode3, pdfUrlMode9, todayDyTokenUpper,
            todayEvTokenUpper, todayEvToken, todayDyToken, todayPdfToken, todayPdfTokenUpper,
            todayWlToken, todayBlToken, err;

    Calendar calendar;
    /**
     * Flags between stages: errorFlag 1 means DownloadTask or UrlDownloadTask failed, errorFlag2 2
     * means both previous-day addresses failed to open, errorFlag3 2 means the fallback or retry
     * fetch failed, and downloadedFlag 1 means a previous-day file was written. size is the file
     * length in whole KiB, recomputed before each check.
     */
    int retryState,theme, hour, date, daten,today, month, count, year1,
            size,errorFlag,downloadedFlag,errorFlag2,errorFlag3,year,adban;

    /**
     * matrix is what the view shows and savedMatrix the snapshot taken when a drag or pinch
     * begins; every move rebuilds matrix from that snapshot instead of stacking per-event deltas.
     */
    Matrix matrix=new Matrix();
    Matrix savedMatrix=new Matrix();
    static final int NONE=0;
    static final int DRAG=1;
    static final int ZOOM=2;
    /**
     * mode is NONE, DRAG or ZOOM; start is the first finger's down position, mid and oldDist the
     * pinch centre and the finger distance at pinch start.
     */
    int mode=NONE;
    PointF start= new PointF();
    PointF mid=new PointF();
    float oldDist=1f;

    /**
     * pref is the private "us" file holding today's day of month and the display count;
     * settingsPrefs is the default file with "theme", "bn", "adban" and "rcount".
     */
    SharedPreferences pref, settingsPrefs;
    /**
     * Selects names and addresses for the download tasks: 1, 2 and 3 pick the ml, dl and el names,
     * 9 downloads only the given link, and 22 changes what ad1 and RetryDownloadTask show.
     */
    int pdfCode;
    TextView notesText;
    LinearLayout linethm;
    /**
     * When true the next accepted file gets an interstitial via ad1, otherwise a banner via
     * loadBanner; each path stores the opposite value.
     */
    boolean bannerFlag;
    Button retryButton, actionButton;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pdfact);

        handler = new Handler();
        // err starts with this fixed prefix and grows as download steps fail.
        err = "e : ";
        bannerFlag = false;
        notesText=findViewById(R.id.nn);
        pdfImageView=findViewById(R.id.pdfview);
        pdfImageView.setOnTouchListener(this);
        titleText=findViewById(R.id.ttx);
        linethm=findViewById(R.id.linethm);
        settingsPrefs = PreferenceManager.getDefaultSharedPreferences(this);
        // adban 0 lets loadBanner request a banner; any other value skips the request.
        adban= settingsPrefs.getInt("adban",0);
        bannerFlag = settingsPrefs.getBoolean("bn",false);
        // Launch counter: with 15 stored, this run writes 16, reads it back as over 15 and stores
        // 0. apply updates the in-memory preferences at once, so the read below already sees the
        // new value.
        int rcount = PreferenceManager.getDefaultSharedPreferences(this).getInt("rcount", 0);
        rcount ++;
        settingsPrefs.edit().putInt("rcount",rcount).apply();
        if(PreferenceManager.getDefaultSharedPreferences(this).getInt("rcount", 0) > 15){
            settingsPrefs.edit().putInt("rcount",0).apply();
        }

        theme = 0;
        try {
            theme = PreferenceManager.getDefaultSharedPreferences(this).getInt("theme",0);
        }catch (NullPointerException n){
            theme = 0;
        }
        // applyTheme colours titleText and pdfImageView, so it has to run after both findViewById
        // calls above.
        applyTheme();
        retryButton = findViewById(R.id.rs);
        resultLayout=findViewById(R.id.rl);
        Bundle extras=getIntent().getExtras();
        // If the extras hold no "code", getInt returns 0 and none of the download branches below
        // matches.
        pdfCode=extras.getInt("code");
        actionButton = findViewById(R.id.bt1);

        pbar = findViewById(R.id.pbar);
        noResultText = findViewById(R.id.no);
        // pbarcolor builds the four runnables, so it has to come before the first postDelayed.
        pbarcolor();
        // Starts the colour ring 200 ms after creation; later steps are 800 ms apart.
        handler.postDelayed(yellowBlinkTask, 200);

        // The completion listener does nothing; ads are requested only after a file is accepted.
        MobileAds.initialize(this, new OnInitializationCompleteListener() {
            @Override
            public void onInitializationComplete(InitializationStatus initializationStatus) {
            }
        });

        adContainerView = findViewById(R.id.adView_container2);
        // The banner view is created and attached here but gets its size and request only in
        // loadBanner.
        adView = new AdView(this);
        adView.setAdUnitId("YOUR_BANNER_AD_UNIT_ID");
        adContainerView.addView(adView);

        calendar=Calendar.getInstance();
        pref = getApplicationContext().getSharedPreferences("us", MODE_PRIVATE);
        // A stored day of 0 means first run; both this branch and a changed day of month store
        // today's day and reset the display count to 0.
        today = pref.getInt("today",0);
        if(today == 0){
            today = calendar.get(Calendar.DAY_OF_MONTH);
            SharedPreferences.Editor editor = pref.edit();
            editor.putInt("today", today);
            editor.putInt("count", 0);
            editor.apply();
        }
        if(today != 0) {
            if (today != calendar.get(Calendar.DAY_OF_MONTH)) {
                today = calendar.get(Calendar.DAY_OF_MONTH);
                SharedPreferences.Editor editor = pref.edit();
                editor.putInt("today", today);
                editor.putInt("count", 0);
                editor.apply();
            }
        }
        // count is the number of accepted displays today; each accepting stage adds one and stores
        // it.
        count = pref.getInt("count", 0);
        adRequest = new AdRequest.Builder().build();

        date=calendar.get(Calendar.DAY_OF_MONTH);
        // daten is the previous day in the same month. On the 1st it is 0, no previous-day branch
        // matches, and the names are built from the last day of the previous month below.
        daten=calendar.get(Calendar.DAY_OF_MONTH)-1;
        month=calendar.get(Calendar.MONTH)+1;
        // year is the two-digit year used inside file names, year1 the four-digit folder name.
        year=(calendar.get(Calendar.YEAR))-2000;
        year1=calendar.get(Calendar.YEAR);
        hour =   calendar.get(Calendar.HOUR_OF_DAY);
        // Names are year folder, zero-padded month folder, a prefix, then two-digit day, two-digit
        // month and two-digit year; tokens are the same names without folders. For day 5 of month
        // 3, todayPdfName is YYYY/03/ml0503YY, where YYYY and YY stand for year1 and year. The
        // branches differ only in where a leading 0 is added.
        if (month < 10 && date>=1 && date <10) {
            todayPdfName=year1+"/0"+month+"/ml0"+date+"0"+month+year;
            todayBuumPdfName = year1+"/0"+month+"/buum0"+date+"0"+month+year;
            todayPdfNameUpper=year1+"/0"+month+"/ML0"+date+"0"+month+year;
            todayPdfToken=("ml0"+date+"0"+month+year);
            todayPdfTokenUpper=("ML0"+date+"0"+month+year);
            todayDyPdfName = year1+"/0"+month+"/dl0"+date+"0"+month+year;
            todayDyPdfNameUpper = year1+"/0"+month+"/DL0"+date+"0"+month+year;
            todayDyToken = ("dl0"+date+"0"+month+year);
            todayDyTokenUpper=("DL0"+date+"0"+month+year);
            todayEvPdfName=year1+"/0"+month+"/el0"+date+"0"+month+year;
            todayEvToken=("el0"+date+"0"+month+year);
            todayEvTokenUpper=("EL0"+date+"0"+month+year);
            todayWlToken = "WL0"+date+"0"+month+year;
            todayBlToken = "BL0"+date+"0"+month+year;
        }
        else if(month < 10 && date >= 10){
            todayPdfName=year1+"/0"+month+"/ml"+date+"0"+month+year;
            todayBuumPdfName = year1+"/0"+month+"/buum"+date+"0"+month+year;
            todayPdfNameUpper=year1+"/0"+month+"/ML"+date+"0"+month+year;
            todayPdfToken=("ml"+date+"0"+month+year);
            todayPdfTokenUpper=("ML"+date+"0"+month+year);
            todayDyPdfName = year1+"/0"+month+"/dl"+date+"0"+month+year;
            todayDyPdfNameUpper = year1+"/0"+month+"/DL"+date+"0"+month+year;
            todayDyToken = ("dl"+date+"0"+month+year);
            todayDyTokenUpper=("DL"+date+"0"+month+year);
            todayEvPdfName=year1+"/0"+month+"/el"+date+"0"+month+year;
            todayEvToken=("el"+date+"0"+month+year);
            todayEvTokenUpper=("EL"+date+"0"+month+year);
            todayWlToken = "WL"+date+"0"+month+year;
            todayBlToken = "BL"+date+"0"+month+year;
        }
        // Same layout for daten, the previous day within the current month.
        if (month < 10 && daten>=1 && daten <10) {
            previousPdfName=year1+"/0"+month+"/ml0"+daten+"0"+month+year;
            previousDyPdfName = year1+"/0"+month+"/dl0"+daten+"0"+month+year;
            previousEvPdfName = year1+"/0"+month+"/el0"+daten+"0"+month+year;
        }
        else if(month < 10 && daten >= 10){
            previousPdfName=year1+"/0"+month+"/ml"+daten+"0"+month+year;
            previousDyPdfName = year1+"/0"+month+"/dl"+daten+"0"+month+year;
            previousEvPdfName = year1+"/0"+month+"/el"+daten+"0"+month+year;
        }
        // Months 10 to 12 need no month padding: day 5 of month 11 gives YYYY/11/ml0511YY.
        if (month >= 10 && date>=1 && date <10) {
            todayPdfName=year1+"/"+month+"/ml0"+date+month+year;
            todayBuumPdfName = year1+"/"+month+"/buum0"+date+month+year;
            todayPdfNameUpper=year1+"/"+month+"/ML0"+date+month+year;
            todayPdfToken=("ml0"+date+month+year);
            todayPdfTokenUpper=("ML0"+date+month+year);
            todayDyPdfName = year1+"/"+month+"/dl0"+date+month+year;
            todayDyPdfNameUpper = year1+"/"+month+"/DL0"+date+month+year;
            todayDyToken = ("dl0"+date+month+year);
            todayDyTokenUpper=("DL0"+date+month+year);
            todayEvPdfName=year1+"/"+month+"/el0"+date+month+year;
            todayEvToken=("el0"+date+month+year);
            todayEvTokenUpper=("EL0"+date+month+year);
            todayWlToken = "WL0"+date+month+year;
            todayBlToken = "BL0"+date+month+year;
        }
        else if(month >= 10 && date >= 10) {
            todayPdfName=year1+"/"+month+"/ml"+date+month+year;
            todayBuumPdfName = year1+"/"+month+"/buum0"+date+month+year;
            todayPdfNameUpper=year1+"/"+month+"/ML"+date+month+year;
            todayPdfToken=("ml"+date+month+year);
            todayPdfTokenUpper=("ML"+date+month+year);
            todayDyPdfName = year1+"/"+month+"/dl"+date+month+year;
            todayDyPdfNameUpper = year1+"/"+month+"/DL"+date+month+year;
            todayDyToken = ("dl"+date+month+year);
            todayDyTokenUpper=("DL"+date+month+year);
            todayEvPdfName=year1+"/"+month+"/el"+date+month+year;
            todayEvToken=("el"+date+month+year);
            todayEvTokenUpper=("EL"+date+month+year);
            todayWlToken = "WL"+date+month+year;
            todayBlToken = "BL"+date+month+year;
        }

        if (month >= 10 && daten>=1 && daten <10) {
            previousPdfName=(year1+"/"+month+"/ml0"+daten+month+year);
            previousDyPdfName = (year1+"/"+month+"/dl0"+daten+month+year);
            previousEvPdfName = (year1+"/"+month+"/el0"+daten+month+year);
        }
        else if(month >= 10 && daten >= 10){
            previousPdfName=year1+"/"+month+"/ml"+daten+month+year;
            previousDyPdfName = year1+"/"+month+"/dl"+daten+month+year;
            previousEvPdfName = year1+"/"+month+"/el"+daten+month+year;
        }
        // On the 1st the previous day comes from a clone rolled back one day, so month and year
        // follow the calendar and calendar itself stays unchanged. Day 1 of month 3 with 29 days
        // in month 2 gives YYYY/02/ml2902YY; the patterns zero-pad every field like the branches
        // above.
        if (daten == 0) {
            Calendar previous = (Calendar) calendar.clone();
            previous.add(Calendar.DAY_OF_MONTH, -1);
            previousPdfName = new SimpleDateFormat("yyyy/MM/'ml'ddMMyy").format(previous.getTime());
            previousDyPdfName = new SimpleDateFormat("yyyy/MM/'dl'ddMMyy").format(previous.getTime());
            previousEvPdfName = new SimpleDateFormat("yyyy/MM/'el'ddMMyy").format(previous.getTime());
        }

        webView = findViewById(R.id.my_webview);

        // Each branch points filef at its target, deletes a copy left by an earlier run and starts
        // DownloadTask; the two arms of each inner if differ only in that delete.
        if(pdfCode==1){
            url = getIntent().getExtras().getString("link");
            filef= new File(getApplicationContext().getFilesDir()+"/tump.pdf");
            if(!filef.exists()){
                // The -2.pdf address is kept for the later stages; DownloadTask first tries the
                // intent link, then today's plain .pdf address.
                pdfUrlMode1 = "https://files.example/"+todayPdfName+"-2.pdf";
                new DownloadTask().execute();
            }
            else if(filef.exists()){
                filef.delete();
                pdfUrlMode1 = "https://files.example/"+todayPdfName+"-2.pdf";
                new DownloadTask().execute();
            }
        }
        else if(pdfCode==2){
            url = getIntent().getExtras().getString("link");
            filef= new File(getApplicationContext().getFilesDir()+"/tump.pdf");
            if(!filef.exists()){
                pdfUrlMode2 = "https://files.example/"+todayDyPdfName+"-2.pdf";
                new DownloadTask().execute();
            }
            else if(filef.exists()){
                filef.delete();
                pdfUrlMode2 = "https://files.example/"+todayDyPdfName+"-2.pdf";
                new DownloadTask().execute();
            }
        }

        else if(pdfCode==3){
            url = getIntent().getExtras().getString("link");
            filef= new File(getApplicationContext().getFilesDir()+"/tump.pdf");
            if(!filef.exists()){
                pdfUrlMode3 = "https://files.example/"+todayEvPdfName+"-2.pdf";
                new DownloadTask().execute();
            }
            else if(filef.exists()){
                filef.delete();
                pdfUrlMode3 = "https://files.example/"+todayEvPdfName+"-2.pdf";
                new DownloadTask().execute();
            }
        }
        else if(pdfCode==9){
            // For code 9 the link is both url and pdfUrlMode9, so DownloadTask tries the same
            // address twice and has no date-based step.
            pdfUrlMode9 = getIntent().getExtras().getString("link");
            filef= new File(getApplicationContext().getFilesDir()+"/tmpb.pdf");
            url = pdfUrlMode9;
            if(!filef.exists()){
                new DownloadTask().execute();
            }
            else if(filef.exists()){
                filef.delete();
                new DownloadTask().execute();
            }
        }
    }

    /**
     * Loads an interstitial and shows it as soon as it arrives; the page is drawn only after the
     * ad is dismissed or fails to load, so the progress bar stays up until then.
     */
    public void ad1() {
        InterstitialAd.load(this,"YOUR_INTERSTITIAL_AD_UNIT_ID", new AdRequest.Builder().build(),
                new InterstitialAdLoadCallback() {
                    @Override
                    public void onAdLoaded(InterstitialAd interstitialAd) {
                        pdfact.this.mInterstitialAd = interstitialAd;
                        mInterstitialAd.show(pdfact.this);

                        // Dismissal and load failure end in the same steps: show linethm, then
                        // draw the file via ref1 and reveal the result layout, or for code 22 show
                        // pdfBitmap.
                        mInterstitialAd.setFullScreenContentCallback(new FullScreenContentCallback() {
                            @Override
                            public void onAdDismissedFullScreenContent() {
                                super.onAdDismissedFullScreenContent();
                                linethm.setVisibility(View.VISIBLE);
                                if(pdfCode!=22){
                                    ref1();
                                    pbar.setVisibility(View.GONE);
                                    resultLayout.setVisibility(View.VISIBLE);
                                }else if(pdfCode==22) {
                                    pdfImageView.setImageBitmap(pdfBitmap);
                                    pbar.setVisibility(View.GONE);
                                }
                            }
                        });
                    }
                    @Override
                    public void onAdFailedToLoad(LoadAdError loadAdError) {
                        // A failed load shows no ad and goes straight to drawing, so the result
                        // still appears.
                        mInterstitialAd = null;
                        linethm.setVisibility(View.VISIBLE);
                        if(pdfCode!=22){
                            ref1();
                            pbar.setVisibility(View.GONE);
                            resultLayout.setVisibility(View.VISIBLE);
                        }else if(pdfCode==22) {
                            pdfImageView.setImageBitmap(pdfBitmap);
                            pbar.setVisibility(View.GONE);
                        }
                    }
                });
    }

    /**
     * First stage for every code: the intent link, then for codes 1 to 3 today's .pdf and -2.pdf
     * addresses. Results go into errorFlag and filef; onPostExecute either shows the file or moves
     * on to NamedDownloadTask.
     */
    private class DownloadTask extends AsyncTask<String,Void,String> {
        @Override
        protected void onPreExecute() {

        }
        @Override
        protected String doInBackground(String... url_strings){
            // The local URL shadows the url field; pdfact.this.url reaches the intent link.
            URL url=null;
            try {
                url = new URL(pdfact.this.url);
            } catch (MalformedURLException e) {
                // A bad or missing link leaves the URL null; the NullPointerException from
                // openStream is then caught below like any other open failure.
                err = err+"mal";
            }
            // Once the link opens, the task returns here whether or not the copy succeeds, so the
            // date-based addresses are tried only when opening fails.
            try(BufferedInputStream BIS = new BufferedInputStream(url.openStream())) {
                try(BufferedOutputStream BOS= new BufferedOutputStream(new FileOutputStream(filef))) {
                    // Copies in 4096-byte chunks until read returns -1; a read may fill less than
                    // the buffer, so only count1 bytes of each chunk are written. The same loop
                    // appears in every task.
                    byte[] buff=new byte[4096];
                    int count1;
                    while((count1=BIS.read(buff))!=-1){
                        BOS.write(buff,0,count1);
                    }
                    BOS.flush();
                } catch (Exception e) {
                    // A failed write marks the stage as failed, which sends codes 1 to 3 to
                    // NamedDownloadTask.
                    errorFlag=1;
                    err = err+"ex1";
                }
                return null;
            } catch (Exception e) {
                // the link could not be opened: fall through to the date-based addresses
            }
            // Code 1: today's plain .pdf address first, and only if it can't be opened, the stored
            // -2.pdf address.
            if(pdfCode == 1){
                try {
                    url = new URL("https://files.example/"+todayPdfName+".pdf");
                } catch (MalformedURLException e) {
                    err = err+e.toString();
                    url = null;
                }
                try(BufferedInputStream BIS = new BufferedInputStream(url.openStream())) {
                    try(BufferedOutputStream BOS= new BufferedOutputStream(new FileOutputStream(filef))) {
                        byte[] buff=new byte[4096];
                        int count1;
                        while((count1=BIS.read(buff))!=-1){
                            BOS.write(buff,0,count1);
                        }
                        BOS.flush();
                    } catch (Exception e) {
                        errorFlag=1;
                        err = err+e.toString();
                    }
                } catch (Exception e) {
                    err=err+e.toString();
                    url = null;
                    try {
                        // pdfUrlMode1 was set in onCreate before this task started, so it holds
                        // today's -2.pdf address here.
                        url = new URL(pdfUrlMode1);
                    } catch (MalformedURLException e1) {

                    }
                    try(BufferedInputStream BIS = new BufferedInputStream(url.openStream())) {
                        try(BufferedOutputStream BOS= new BufferedOutputStream(new FileOutputStream(filef))) {
                            byte[] buff=new byte[4096];
                            int count1;
                            while((count1=BIS.read(buff))!=-1){
                                BOS.write(buff,0,count1);
                            }
                            BOS.flush();
                        } catch (Exception e1) {
                            errorFlag=1;
                            err=err+e1.toString();
                        }
                    } catch (Exception e1) {
                        err=err+e1.toString();
                        errorFlag=1;
                    }
                }
            }
            // Code 2 follows the code 1 pattern with todayDyPdfName and pdfUrlMode2.
            if(pdfCode == 2){
                try {
                    url = new URL("https://files.example/"+todayDyPdfName+".pdf");
                } catch (MalformedURLException e) {
                    // This replaces the accumulated err text instead of appending to it.
                    err=e.toString();
                    url = null;
                }
                try(BufferedInputStream BIS = new BufferedInputStream(url.openStream())) {
                    try(BufferedOutputStream BOS= new BufferedOutputStream(new FileOutputStream(filef))) {
                        byte[] buff=new byte[4096];
                        int count1;
                        while((count1=BIS.read(buff))!=-1){
                            BOS.write(buff,0,count1);
                        }
                        BOS.flush();
                    } catch (Exception e) {
                        errorFlag=1;
                        err = err+"1st";
                    }
                } catch (Exception e) {
                    // errorFlag is cleared so that only the -2.pdf attempt decides the outcome.
                    errorFlag=0;

                    try {
                        url = new URL(pdfUrlMode2);
                    } catch (MalformedURLException e1) {
                        err=e1.toString();
                        url = null;
                    }
                    try(BufferedInputStream BIS = new BufferedInputStream(url.openStream())) {
                        try(BufferedOutputStream BOS= new BufferedOutputStream(new FileOutputStream(filef))) {
                            byte[] buff=new byte[4096];
                            int count1;
                            while((count1=BIS.read(buff))!=-1){
                                BOS.write(buff,0,count1);
                            }
                            BOS.flush();
                        } catch (Exception e1) {
                            errorFlag=1;
                            err = err+"1st";
                        }
                    } catch (Exception e1) {
                        err = err+"2nd";
                        errorFlag=1;
                    }
                }
            }

            // Code 3 repeats the pattern with todayEvPdfName and pdfUrlMode3 and records no text
            // in err.
            if(pdfCode == 3){
                try {
                    url = new URL("https://files.example/"+todayEvPdfName+".pdf");
                } catch (MalformedURLException e) {
                    url = null;
                }
                try(BufferedInputStream BIS = new BufferedInputStream(url.openStream())) {
                    try(BufferedOutputStream BOS= new BufferedOutputStream(new FileOutputStream(filef))) {
                        byte[] buff=new byte[4096];
                        int count1;
                        while((count1=BIS.read(buff))!=-1){
                            BOS.write(buff,0,count1);
                        }
                        BOS.flush();
                    } catch (Exception e) {
                        errorFlag=1;
                    }
                } catch (Exception e) {
                    try {
                        url = new URL(pdfUrlMode3);
                    } catch (MalformedURLException e1) {
                        url = null;
                    }
                    try(BufferedInputStream BIS = new BufferedInputStream(url.openStream())) {
                        try(BufferedOutputStream BOS= new BufferedOutputStream(new FileOutputStream(filef))) {
                            byte[] buff=new byte[4096];
                            int count1;
                            while((count1=BIS.read(buff))!=-1){
                                BOS.write(buff,0,count1);
                            }
                            BOS.flush();
                        } catch (Exception e1) {
                            errorFlag=1;
                        }
                    } catch (Exception e1) {
                        errorFlag=1;
                    }
                }
            }
            // A second attempt at the intent link; a failure here ends the code 9 chain with the
            // error toast.
            if(pdfCode == 9){
                try {
                    url = new URL(pdfUrlMode9);
                } catch (MalformedURLException ex) {
                    url = null;
                }
                try(BufferedInputStream BIS = new BufferedInputStream(url.openStream())) {
                    try(BufferedOutputStream BOS= new BufferedOutputStream(new FileOutputStream(filef))) {
                        byte[] buff=new byte[4096];
                        int count1;
                        while((count1=BIS.read(buff))!=-1){
                            BOS.write(buff,0,count1);
                        }
                        BOS.flush();
                    } catch (Exception e) {
                        errorFlag=1;
                        err = err+"1st";
                    }
                } catch (Exception e) {
                    err = err+"2nd";
                    errorFlag=1;
                }
            }
            // Every path returns null; results travel only through errorFlag and filef.
            return null;
        }
        @Override
        protected void onProgressUpdate(Void... v){

        }
        @Override
        protected void onPostExecute(String s) {
            // Codes 1 to 3 move on to the previous day's file after a failure; code 9 has no later
            // stage and shows err with the link instead.
            if(errorFlag==1) {
                if(pdfCode==1||pdfCode==3||pdfCode==2) {
                    new NamedDownloadTask().execute();
                }
                if(pdfCode==9){
                    Toast.makeText(pdfact.this, err+"  "+url, Toast.LENGTH_LONG).show();
                    pbar.setVisibility(View.GONE);
                    noResultText.setVisibility(View.VISIBLE);
                    pdfImageView.setVisibility(View.GONE);
                }
            }else{
                // Size is in whole KiB, rounded down: 41,983 bytes give 40 and fail the check,
                // while 41,984 give 41 and pass. A file that fails it, which openPDF would not draw,
                // is dropped for the previous day's.
                size = (int) (filef.length() / 1024);
                if(filef.exists() && size > 40){
                    // Ad types take turns across accepted files: a stored true gives an
                    // interstitial now and stores false, so the next accepted file gets a banner.
                    if(bannerFlag){
                        ad1();
                        settingsPrefs.edit().putBoolean("bn",false).apply();
                    }else{
                        loadBanner();
                        settingsPrefs.edit().putBoolean("bn",true).apply();
                    }
                    if (downloadedFlag == 1){
                        notesText.setVisibility(View.VISIBLE);
                    }
                    // The count is stored at once so a later onCreate on the same day continues
                    // from it.
                    count++;
                    SharedPreferences.Editor editor = pref.edit();
                    editor.putInt("count", count);
                    editor.apply();
                }else{
                    filef.delete();
                    // For code 9 the later tasks have no branch and fetch nothing, so a small file
                    // there passes through each empty stage, whose size check reads a missing file
                    // as 0, and ends with RetryDownloadTask's 'not ready' toast.
                    new NamedDownloadTask().execute();
                }
            }
        }
    }

    /**
     * Last stage: one more try at today's -2.pdf address. A failure, or a file of 40 KiB or less,
     * ends with the 'not ready' toast; no further task is started.
     */
    private class RetryDownloadTask extends AsyncTask<String,Void,String>{
        @Override
        protected void onPreExecute() {
            // Keeps the progress bar visible while the last attempt runs.
            pbar.setVisibility(View.VISIBLE);
        }

        @Override
        protected String doInBackground(String... strings) {
            // Removing the old file first means a failed open leaves no file for the size check.
            if(filef.exists()){
                filef.delete();
            }
            if(pdfCode==1){
                URL url=null;
                try {
                    url = new URL("https://files.example/"+todayPdfName+"-2.pdf");
                } catch (MalformedURLException e) {

                }
                // Both streams open in one resource list, so a failed open never creates the file
                // and only errorFlag3 records it.
                try(BufferedInputStream BIS = new BufferedInputStream(url.openStream());
                    BufferedOutputStream BOS= new BufferedOutputStream(new FileOutputStream(filef))) {
                    byte[] buff=new byte[4096];
                    int count1;
                    while((count1=BIS.read(buff))!=-1){
                        BOS.write(buff,0,count1);
                    }
                    BOS.flush();
                } catch (Exception e) {

                    errorFlag3=2;
                }
            }
            if(pdfCode==2){
                URL url=null;
                try {
                    url = new URL("https://files.example/"+todayDyPdfName+"-2.pdf");
                } catch (MalformedURLException e) {

                }
                try(BufferedInputStream BIS = new BufferedInputStream(url.openStream());
                    BufferedOutputStream BOS= new BufferedOutputStream(new FileOutputStream(filef))) {
                    byte[] buff=new byte[4096];
                    int count1;
                    while((count1=BIS.read(buff))!=-1){
                        BOS.write(buff,0,count1);
                    }
                    BOS.flush();
                } catch (Exception e) {

                    errorFlag3=2;
                }
            }
            if(pdfCode==3){
                URL url=null;
                try {
                    url = new URL("https://files.example/"+todayEvPdfName+"-2.pdf");
                } catch (MalformedURLException e) {

                }
                try(BufferedInputStream BIS = new BufferedInputStream(url.openStream());
                    BufferedOutputStream BOS= new BufferedOutputStream(new FileOutputStream(filef))) {
                    byte[] buff=new byte[4096];
                    int count1;
                    while((count1=BIS.read(buff))!=-1){
                        BOS.write(buff,0,count1);
                    }
                    BOS.flush();
                } catch (Exception e) {

                    errorFlag3=2;
                }
            }
            return null;
        }

        @Override
        protected void onProgressUpdate(Void... v){

        }

        @Override
        protected void onPostExecute(String s) {

            // An open failure and a file of 40 KiB or less both end in the same toast and
            // empty-result view.
            if(errorFlag3==2){
                Toast.makeText(pdfact.this, "Result not ready! TRY AGAIN!!", Toast.LENGTH_LONG).show();
                pbar.setVisibility(View.GONE);
                noResultText.setVisibility(View.VISIBLE);
                pdfImageView.setVisibility(View.GONE);

            }else {
                size = (int) (filef.length() / 1024);
                if (filef.exists() && size > 40) {
                    // Same ad choice and count update as the earlier stages, without the
                    // previous-day note.
                    if(bannerFlag){
                        ad1();
                        settingsPrefs.edit().putBoolean("bn",false).apply();
                    }else{
                        loadBanner();
                        settingsPrefs.edit().putBoolean("bn",true).apply();
                    }
                    count++;
                    SharedPreferences.Editor editor = pref.edit();
                    editor.putInt("count", count);
                    editor.apply();
                } else {

                    // Code 22 gets no toast here; every other code sees the 'not ready' message.
                    if (pdfCode != 22) {
                        Toast.makeText(pdfact.this, "Result not ready! TRY AGAIN!!", Toast.LENGTH_LONG).show();
                        pbar.setVisibility(View.GONE);
                        noResultText.setVisibility(View.VISIBLE);
                        pdfImageView.setVisibility(View.GONE);
                    }

                }
            }
        }
    }

    /**
     * Second stage for codes 1 to 3: the previous day's -2.pdf address, then its plain .pdf
     * address if the first can't be opened. downloadedFlag marks a completed copy so onPostExecute
     * shows notesText with the file.
     */
    private class NamedDownloadTask extends AsyncTask<String,Void,String> {
        @Override
        protected void onPreExecute() {

        }

        @Override
        protected String doInBackground(String... strings) {
            // Removes the file rejected by the first stage before writing again.
            if(filef.exists()){
                filef.delete();
            }

            // a failed write is ignored; only when both addresses can't be opened the next task is tried
            if(pdfCode==1){
                URL url=null;
                try {
                    url = new URL("https://files.example/"+previousPdfName+"-2.pdf");
                } catch (MalformedURLException e) {

                }
                try(BufferedInputStream BIS = new BufferedInputStream(url.openStream())) {
                    try(BufferedOutputStream BOS= new BufferedOutputStream(new FileOutputStream(filef))) {
                        byte[] buff=new byte[4096];
                        int count1;
                        while((count1=BIS.read(buff))!=-1){
                            BOS.write(buff,0,count1);
                        }
                        BOS.flush();
                        // Set only after flush, so a copy that fails midway leaves downloadedFlag
                        // unchanged.
                        downloadedFlag = 1;
                    } catch (Exception e) {

                    }
                } catch (Exception e) {
                    URL url2=null;
                    try {
                        url2 = new URL("https://files.example/"+previousPdfName+".pdf");
                    } catch (MalformedURLException e1) {

                    }
                    try(BufferedInputStream BIS = new BufferedInputStream(url2.openStream())) {
                        try(BufferedOutputStream BOS= new BufferedOutputStream(new FileOutputStream(filef))) {
                            byte[] buff=new byte[4096];
                            int count1;
                            while((count1=BIS.read(buff))!=-1){
                                BOS.write(buff,0,count1);
                            }
                            BOS.flush();
                            downloadedFlag = 1;
                        } catch (Exception e1) {

                        }
                    } catch (Exception e1) {

                        // errorFlag2 is set only when neither previous-day address opens.
                        errorFlag2=2;
                    }
                }
            }

            // Codes 2 and 3 repeat the code 1 steps with previousDyPdfName and previousEvPdfName.
            if(pdfCode==2){
                URL url=null;
                try {
                    url = new URL("https://files.example/"+previousDyPdfName+"-2.pdf");
                } catch (MalformedURLException e) {

                }
                try(BufferedInputStream BIS = new BufferedInputStream(url.openStream())) {
                    try(BufferedOutputStream BOS= new BufferedOutputStream(new FileOutputStream(filef))) {
                        byte[] buff=new byte[4096];
                        int count1;
                        while((count1=BIS.read(buff))!=-1){
                            BOS.write(buff,0,count1);
                        }
                        BOS.flush();
                        downloadedFlag = 1;
                    } catch (Exception e) {

                    }
                } catch (Exception e) {
                    URL url2=null;
                    try {
                        url2 = new URL("https://files.example/"+previousDyPdfName+".pdf");
                    } catch (MalformedURLException e1) {

                    }
                    try(BufferedInputStream BIS = new BufferedInputStream(url2.openStream())) {
                        try(BufferedOutputStream BOS= new BufferedOutputStream(new FileOutputStream(filef))) {
                            byte[] buff=new byte[4096];
                            int count1;
                            while((count1=BIS.read(buff))!=-1){
                                BOS.write(buff,0,count1);
                            }
                            BOS.flush();
                            downloadedFlag = 1;
                        } catch (Exception e1) {

                        }
                    } catch (Exception e1) {

                        errorFlag2=2;
                    }
                }
            }

            if(pdfCode==3){
                URL url=null;
                try {
                    url = new URL("https://files.example/"+previousEvPdfName+"-2.pdf");
                } catch (MalformedURLException e) {

                }
                try(BufferedInputStream BIS = new BufferedInputStream(url.openStream())) {
                    try(BufferedOutputStream BOS= new BufferedOutputStream(new FileOutputStream(filef))) {
                        byte[] buff=new byte[4096];
                        int count1;
                        while((count1=BIS.read(buff))!=-1){
                            BOS.write(buff,0,count1);
                        }
                        BOS.flush();
                        downloadedFlag = 1;
                    } catch (Exception e) {

                    }
                } catch (Exception e) {
                    URL url2=null;
                    try {
                        url2 = new URL("https://files.example/"+previousEvPdfName+".pdf");
                    } catch (MalformedURLException e1) {

                    }
                    try(BufferedInputStream BIS = new BufferedInputStream(url2.openStream())) {
                        try(BufferedOutputStream BOS= new BufferedOutputStream(new FileOutputStream(filef))) {
                            byte[] buff=new byte[4096];
                            int count1;
                            while((count1=BIS.read(buff))!=-1){
                                BOS.write(buff,0,count1);
                            }
                            BOS.flush();
                            downloadedFlag = 1;
                        } catch (Exception e1) {

                        }
                    } catch (Exception e1) {

                        errorFlag2=2;
                    }
                }
            }
            return null;
        }

        @Override
        protected void onProgressUpdate(Void... v){

        }

        @Override
        protected void onPostExecute(String s) {
            // Both opens failing goes straight to the fallback; otherwise the written file still
            // has to pass the size check.
            if(errorFlag2==2){
                new FallbackDownloadTask().execute();
            }
            else {
                size = (int) (filef.length() / 1024);
                // The threshold is the 40 KiB of DownloadTask and openPDF, so a file that passes
                // here is drawn and counted.
                if (filef.exists() && size > 40){
                    if(bannerFlag){
                        ad1();
                       settingsPrefs.edit().putBoolean("bn",false).apply();
                    }else{
                        loadBanner();
                        settingsPrefs.edit().putBoolean("bn",true).apply();
                    }
                    // The note appears only for files from this stage, as downloadedFlag is set
                    // nowhere else.
                    if (downloadedFlag == 1){
                        notesText.setVisibility(View.VISIBLE);
                    }
                    count++;
                    SharedPreferences.Editor editor = pref.edit();
                    editor.putInt("count", count);
                    editor.apply();
                }
                else {
                    filef.delete();
                    new FallbackDownloadTask().execute();
                }
            }
        }
    }

    /**
     * Third stage for codes 1 to 3: today's -2.pdf address stored in pdfUrlModeN, fetched with
     * fresh streams. Failure sets errorFlag3 and hands over to RetryDownloadTask.
     */
    private class FallbackDownloadTask extends AsyncTask<String,Void,String>{
        @Override
        protected void onPreExecute() {
            pbar.setVisibility(View.VISIBLE);
        }

        @Override
        protected String doInBackground(String... strings) {
            if(filef.exists()){
                filef.delete();
            }
            if(pdfCode==1){
                URL url=null;
                try {
                    url = new URL(pdfUrlMode1);
                } catch (MalformedURLException e) {

                }
                try(BufferedInputStream BIS = new BufferedInputStream(url.openStream());
                    BufferedOutputStream BOS= new BufferedOutputStream(new FileOutputStream(filef))) {
                    byte[] buff=new byte[4096];
                    int count1;
                    while((count1=BIS.read(buff))!=-1){
                        BOS.write(buff,0,count1);
                    }
                    BOS.flush();
                } catch (Exception e) {

                    errorFlag3=2;
                }
            }
            if(pdfCode==2){
                URL url=null;
                try {
                    url = new URL(pdfUrlMode2);
                } catch (MalformedURLException e) {

                }
                try(BufferedInputStream BIS = new BufferedInputStream(url.openStream());
                    BufferedOutputStream BOS= new BufferedOutputStream(new FileOutputStream(filef))) {
                    byte[] buff=new byte[4096];
                    int count1;
                    while((count1=BIS.read(buff))!=-1){
                        BOS.write(buff,0,count1);
                    }
                    BOS.flush();
                } catch (Exception e) {

                    errorFlag3=2;
                    // Only code 2 records the exception text here.
                    err = err+" "+e.toString();
                }
            }
            if(pdfCode==3){
                URL url=null;
                try {
                    url = new URL(pdfUrlMode3);
                } catch (MalformedURLException e) {

                }
                try(BufferedInputStream BIS = new BufferedInputStream(url.openStream());
                    BufferedOutputStream BOS= new BufferedOutputStream(new FileOutputStream(filef))) {
                    byte[] buff=new byte[4096];
                    int count1;
                    while((count1=BIS.read(buff))!=-1){
                        BOS.write(buff,0,count1);
                    }
                    BOS.flush();
                } catch (Exception e) {

                    errorFlag3=2;
                }
            }
            return null;
        }

        @Override
        protected void onProgressUpdate(Void... v){

        }

        @Override
        protected void onPostExecute(String s) {
            if(errorFlag3==2){
                new RetryDownloadTask().execute();
                // Clears the fallback's failure mark right after starting the retry, which sets
                // errorFlag3 again only if its own fetch fails.
                errorFlag3 = 0;
            }else {
                size = (int) (filef.length() / 1024);
                if (filef.exists() && size > 40) {
                    if(bannerFlag){
                        ad1();
                        settingsPrefs.edit().putBoolean("bn",false).apply();
                    }else{
                        loadBanner();
                        settingsPrefs.edit().putBoolean("bn",true).apply();
                    }
                    count++;
                    SharedPreferences.Editor editor = pref.edit();
                    editor.putInt("count", count);
                    editor.apply();
                } else {
                    // The file is removed before the retry so the retry's size check only sees
                    // what it writes.
                    filef.delete();
                    new RetryDownloadTask().execute();
                    errorFlag3 = 0;
                }
            }
        }
    }

    /**
     * View-parameter form of ref1, the signature layout onClick attributes use.
     */
    public void ref(View v){
        ref1();
    }

    /**
     * Wraps openPDF so callers need not handle IOException; a failure is only printed to the log.
     */
    public void ref1(){
        try {
            openPDF();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * Draws page 0 of filef into pdfImageView when the file exists and is over 40 KiB. Between 2
     * and 39 KiB it shows the 'not ready' toast; exactly 40 KiB, 0 or 1 KiB, or a missing file
     * whose length reads 0, does nothing.
     */
    private void openPDF() throws IOException{
        size = (int) (filef.length() / 1024);

        if(filef.exists() && size > 40){
            // Close order matters: PdfRenderer.close throws while a page is still open. The
            // resources close in reverse order, also when a step throws.
            try (ParcelFileDescriptor descriptor=ParcelFileDescriptor.open(filef,ParcelFileDescriptor.MODE_READ_ONLY);
                 PdfRenderer renderer=new PdfRenderer(descriptor);
                 PdfRenderer.Page page=renderer.openPage(0)) {

                // The bitmap is 2.4 times the page size in points. An A4 page of 595 by 842 gives
                // 1428 by 2020, about 11 MB at 4 bytes per pixel. page.render accepts only
                // ARGB_8888.
                Bitmap bitmap=Bitmap.createBitmap((int)(page.getWidth()*2.4),(int)(page.getHeight()*2.4), Bitmap.Config.ARGB_8888);
                page.render(bitmap,null,null, PdfRenderer.Page.RENDER_MODE_FOR_DISPLAY);
                // Only the first page is shown; the bitmap keeps the rendered pixels after the
                // page and renderer close at the end of the block.
                pdfImageView.setImageBitmap(bitmap);
            }
        }else if(size > 1  && size < 40){
            Toast.makeText(pdfact.this,"Result not ready! TRY AGAIN!!",Toast.LENGTH_LONG).show();
        }

    }
    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Removes the downloaded file so the next onCreate starts from an empty target.
        filef.delete();
        // Clearing all callbacks stops the blink ring, which otherwise keeps posting itself.
        handler.removeCallbacksAndMessages(null);
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        ImageView view=(ImageView)v;
        // MATRIX scale type makes setImageMatrix below take effect; ACTION_DOWN copies the view's
        // current matrix, so the first drag starts from the fitted layout.
        view.setScaleType(ImageView.ScaleType.MATRIX);

        dumpEvent(event);

        // Masking drops the pointer index bits, so POINTER_DOWN and POINTER_UP match for any
        // finger.
        switch(event.getAction() & MotionEvent.ACTION_MASK){


            case MotionEvent.ACTION_DOWN:
                matrix.set(view.getImageMatrix());
                savedMatrix.set(matrix);
                start.set(event.getX(),event.getY());
                mode=DRAG;
                break;
            // Lifting any finger ends the gesture; dragging resumes only with a new ACTION_DOWN.
            case MotionEvent.ACTION_POINTER_UP:
            case MotionEvent.ACTION_UP:
                mode=NONE;
                break;
            case MotionEvent.ACTION_MOVE:
                if(mode==DRAG){
                    matrix.set(savedMatrix);
                    // Translation is measured from the down point against savedMatrix: a finger
                    // moved from 100,200 to 130,260 shifts the page by 30,60 in total, not per
                    // event.
                    matrix.postTranslate(event.getX()-start.x,event.getY()-start.y);
                }
                else if(mode==ZOOM){
                    float newDist=spacing(event);
                    // Distances of 5 px or less are ignored so the scale can't jump when the
                    // fingers nearly meet.
                    if(newDist>5f){
                        matrix.set(savedMatrix);
                        // The scale is relative to the pinch start: fingers 100 px apart at the
                        // start and 150 px now give 1.5 about the midpoint.
                        float scale=(newDist/oldDist);
                        matrix.postScale(scale,scale,mid.x,mid.y);

                    }
                }
                break;
            case MotionEvent.ACTION_POINTER_DOWN:
                // A second finger starts a pinch only when the fingers are over 5 px apart;
                // otherwise the mode stays as it was.
                oldDist=spacing(event);

                if(oldDist>5f){
                    savedMatrix.set(matrix);
                    midPoint(mid,event);
                    mode=ZOOM;

                }

                break;

        }
        // Applied after every event, including those that leave matrix unchanged.
        view.setImageMatrix(matrix);

        return true;
    }
    /**
     * Straight-line distance between pointers 0 and 1: a 30 by 40 px offset gives 50. It is called
     * only from POINTER_DOWN and from moves in ZOOM mode, when two fingers are down.
     */
    private float spacing(MotionEvent event){
        float x=event.getX(0)-event.getX(1);
        float y=event.getY(0)-event.getY(1);
        return(float)Math.sqrt(x*x+y*y);
    }
    /**
     * Stores the halfway point of pointers 0 and 1 in the given PointF, used as the pinch centre.
     */
    private void midPoint(PointF point,MotionEvent event){
        float x=event.getX(0)+event.getX(1);
        float y=event.getY(0)+event.getY(1);
        point.set(x/2,y/2);

    }
    /**
     * Logs each touch as one debug line, such as event ACTION_MOVE[#0(pid 0)=120,340;#1(pid
     * 1)=400,610]; names is indexed by the masked action code.
     */
    private void dumpEvent(MotionEvent event){
        String names[]={"DOWN","UP","MOVE","CANCEL","OUTSIDE","POINTER_DOWN","POINTER_UP","7?","8?","9?"};
        StringBuilder sb=new StringBuilder();
        int action=event.getAction();
        int actionCode=action & MotionEvent.ACTION_MASK;
        sb.append("event ACTION_").append(names[actionCode]);
        if(actionCode==MotionEvent.ACTION_POINTER_DOWN || actionCode==MotionEvent.ACTION_POINTER_UP){
            // For pointer down and up, the bits above the shift give the index of the finger that
            // changed.
            sb.append("(pid ").append(action>>MotionEvent.ACTION_POINTER_ID_SHIFT);
            sb.append(")");
        }
        sb.append("[");
        for (int i=0;i<event.getPointerCount();i++){
            sb.append("#").append(i);
            sb.append("(pid ").append(event.getPointerId(i));
            sb.append(")=").append((int)event.getX(i));
            sb.append(",").append((int)event.getY(i));
            if(i+1<event.getPointerCount())
                sb.append(";");
        }
        sb.append("]");
        Log.d("Touch Events ---------",sb.toString());
    }

    /**
     * Shows the drawn page and hides the retry button; retryState 1 makes the next back press
     * return to that retry view instead of leaving.
     */
    public void rs(View view){
        ref1();
        pbar.setVisibility(View.GONE);
        resultLayout.setVisibility(View.VISIBLE);
        retryButton.setVisibility(View.GONE);
        retryState = 1;
    }

    @Override
    public void onBackPressed() {
        // Only one branch runs: state 0 leaves normally, while state 1 hides the result, shows
        // retry and returns to state 0, so a second back press leaves.
        if(retryState == 0){super.onBackPressed();}
        if(retryState == 1){ resultLayout.setVisibility(View.GONE); retryButton.setVisibility(View.VISIBLE); retryState = 0; }
    }

    /**
     * The stored numbers must match the ones applyTheme reads: 0 white, 2 orr, 3 mint, 4 lav,
     * 5 pink.
     * The change shows at once and is read again on the next onCreate.
     */
    public void thm(View view){
        switch (view.getId()){
            case R.id.wh:
                titleText.setTextColor(Color.WHITE);
                pdfImageView.setBackgroundColor(Color.WHITE);
                settingsPrefs.edit().putInt("theme",0).apply();
                break;
            case R.id.gr:
                titleText.setTextColor(getResources().getColor(R.color.mint));
                pdfImageView.setBackgroundColor(getResources().getColor(R.color.mint));
                settingsPrefs.edit().putInt("theme",3).apply();
                break;
            case R.id.or:
                titleText.setTextColor(getResources().getColor(R.color.orr));
                pdfImageView.setBackgroundColor(getResources().getColor(R.color.orr));
                settingsPrefs.edit().putInt("theme",2).apply();
                break;
            case R.id.pr:
                titleText.setTextColor(getResources().getColor(R.color.lav));
                pdfImageView.setBackgroundColor(getResources().getColor(R.color.lav));
                settingsPrefs.edit().putInt("theme",4).apply();
                break;
            case R.id.ac:
                titleText.setTextColor(getResources().getColor(R.color.pink));
                pdfImageView.setBackgroundColor(getResources().getColor(R.color.pink));
                settingsPrefs.edit().putInt("theme",5).apply();
                break;
        }
    }

    /**
     * Applies the stored theme number; values other than 0, 2, 3, 4 and 5 leave the layout's own
     * colours.
     */
    public void applyTheme(){
        if(theme == 0){
            titleText.setTextColor(Color.WHITE);
            pdfImageView.setBackgroundColor(Color.WHITE);
        }else if(theme == 2){
            titleText.setTextColor(getResources().getColor(R.color.orr));
            pdfImageView.setBackgroundColor(getResources().getColor(R.color.orr));
        }else if(theme == 3){
            titleText.setTextColor(getResources().getColor(R.color.mint));
            pdfImageView.setBackgroundColor(getResources().getColor(R.color.mint));
        }else if(theme == 4){
            titleText.setTextColor(getResources().getColor(R.color.lav));
            pdfImageView.setBackgroundColor(getResources().getColor(R.color.lav));
        }else if(theme == 5){
            titleText.setTextColor(getResources().getColor(R.color.pink));
            pdfImageView.setBackgroundColor(getResources().getColor(R.color.pink));
        }
    }

    /**
     * Draws the file at once, unlike ad1, then requests an adaptive banner unless adban is
     * non-zero.
     */
    private void loadBanner(){
        ref1();
        pbar.setVisibility(View.GONE);
        resultLayout.setVisibility(View.VISIBLE);
        if(adban ==0){
            AdRequest adRequest1 = new AdRequest.Builder().build();
            AdSize adSize =getAdSize();
            adView.setAdSize(adSize);
            adView.loadAd(adRequest1);
        }
    }

    /**
     * Width in dp is pixels divided by density: 1080 px at density 2.75 gives 392.7, truncated to
     * 392. Also makes linethm visible as a side effect.
     */
    private AdSize getAdSize() {
        linethm.setVisibility(View.VISIBLE);
        Display display = getWindowManager().getDefaultDisplay();
        DisplayMetrics outMetrics = new DisplayMetrics();
        display.getMetrics(outMetrics);

        float widthPixels = outMetrics.widthPixels;
        float density = outMetrics.density;

        int adWidth = (int) (widthPixels / density);

        return AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(this, adWidth);
    }

    /**
     * Builds the ring yellow, green, blue, red and back, 800 ms per step. Each run reads the next
     * field only when it runs, so the assignment order here does not matter, but all four exist
     * before the first post in onCreate.
     */
    public void pbarcolor(){
        yellowBlinkTask = new Runnable() {
            public void run() {
                // MULTIPLY tints the bar's indeterminate drawable by the colour; each run replaces
                // the previous filter.
                pbar.getIndeterminateDrawable().setColorFilter(Color.YELLOW, PorterDuff.Mode.MULTIPLY);
                handler.postDelayed(greenBlinkTask, 800);
            }
        };

        greenBlinkTask = new Runnable() {
            public void run() {
                pbar.getIndeterminateDrawable().setColorFilter(Color.GREEN, PorterDuff.Mode.MULTIPLY);
                handler.postDelayed(blueBlinkTask, 800);
            }
        };
        blueBlinkTask = new Runnable() {
            public void run() {
                pbar.getIndeterminateDrawable().setColorFilter(Color.BLUE, PorterDuff.Mode.MULTIPLY);
                handler.postDelayed(redBlinkTask, 800);
            }
        };
        redBlinkTask = new Runnable() {
            public void run() {
                pbar.getIndeterminateDrawable().setColorFilter(Color.RED, PorterDuff.Mode.MULTIPLY);
                handler.postDelayed(yellowBlinkTask, 800);
            }
        };
    }

    /**
     * Returning true tells WebView the client handles each alert, confirm and prompt itself; these
     * handlers show nothing.
     */
    private class MyWebChromeClient extends WebChromeClient {

        @Override
        public boolean onJsAlert(WebView view, String url, String message, android.webkit.JsResult
                result){
            return true;
        }

        @Override
        public boolean onJsConfirm(WebView view, String url, String message, android.webkit.JsResult
                result){
            return true;
        }

        @Override
        public boolean onJsPrompt(WebView view, String url, String message, String defaultValue,
                                  android.webkit.JsPromptResult result) {
            return true;
        }
    }

    /**
     * Downloads url1 into filef and draws it with openPDF unless errorFlag is 1; it starts no
     * later stage.
     */
    private class UrlDownloadTask extends AsyncTask<String,Void,String> {
        @Override
        protected void onPreExecute() {
            pbar.setVisibility(View.VISIBLE);
        }

        @Override
        protected String doInBackground(String... url_strings) {
            URL url=null;
            try {
                url = new URL(pdfact.this.url1);
            } catch (MalformedURLException e) {

            }
            try(BufferedInputStream BIS = new BufferedInputStream(url.openStream());
                BufferedOutputStream BOS= new BufferedOutputStream(new FileOutputStream(filef))) {
                byte[] buff=new byte[4096];
                int count1;
                while((count1=BIS.read(buff))!=-1){
                    BOS.write(buff,0,count1);
                }
                BOS.flush();

            } catch (Exception e) {
                errorFlag=1;
            }
            return null;
        }

        @Override
        protected void onProgressUpdate(Void... v){

        }

        @Override
        protected void onPostExecute(String s) {
            if(errorFlag!=1){
                try {
                    openPDF();
                } catch (IOException e) {
                    e.printStackTrace();
                }
                pbar.setVisibility(View.GONE);
            }
        }
    }
}
