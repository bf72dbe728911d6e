/*
 * Lets a user check a ticket, either by typing a prefix and five-digit number and choosing a day,
 * or by scanning a code whose text is parsed for the ticket code, draw time and date. Both paths
 * end with a session (1 to 3), a day count, two result URLs and the ticket fields, which are
 * passed to Ticket_result or Ticket_result2. updater copies values from Firebase Remote Config
 * into TinyDB prefs, and nearly every decision reads them back: session days, timings, avoided
 * dates and which ad flow runs. performCheck reposts itself every second to refresh the session
 * buttons. Result screens are started only inside ad callbacks, after a load failure, a show
 * failure or a dismissal.
 */
package com.d2w.aajlottery;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;

import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.OnUserEarnedRewardListener;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.rewarded.RewardItem;
import com.google.android.gms.ads.rewarded.RewardedAd;
import com.google.android.gms.ads.rewarded.RewardedAdLoadCallback;
import com.google.android.gms.ads.rewardedinterstitial.RewardedInterstitialAd;
import com.google.android.gms.ads.rewardedinterstitial.RewardedInterstitialAdLoadCallback;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.remoteconfig.ConfigUpdate;
import com.google.firebase.remoteconfig.ConfigUpdateListener;
import com.google.firebase.remoteconfig.ConfigUpdateListenerRegistration;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;
import com.google.firebase.remoteconfig.FirebaseRemoteConfigException;
import com.google.firebase.remoteconfig.FirebaseRemoteConfigSettings;
import com.google.zxing.integration.android.IntentIntegrator;
import com.google.zxing.integration.android.IntentResult;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Lets the user enter or scan a ticket prefix and number, choose a draw date and session, then
 * opens a result screen after a rewarded ad or after that ad fails. onUserEarnedReward serves the
 * rewarded interstitial in showRewardedInterstitialDialog.
 */
public class Ticket_check extends AppCompatActivity implements OnUserEarnedRewardListener {

    /**
     * Holds the loaded rewarded interstitial from onAdLoaded until it is dismissed or fails to
     * show, when it is set back to null.
     */
    private RewardedInterstitialAd rewardedInterstitialAd;
    private String TAG = "Ticket_check";
    AlertDialog alertDialog;
    TinyDB prefs;
    Calendar calendar;
    /**
     * Read once in onCreate, so every later "is this session drawn today" test uses the day on
     * which the screen was created.
     */
    int dayOfMonth;
    EditText e1, e2;
    Button b1,b2,bb1,bb2,bb3,pro,scan;
    LinearLayout ln1,ln2,ln3,line;
    private static final int CAMERA_PERMISSION_REQUEST_CODE = 200;
    int yearNumber;
    int monthNumber;
    int dayNumber;
    String yearText;
    String monthText;
    String dayText;

    /**
     * The six URL fields are shared between the date paths that build them (btPopulate clicks,
     * extractInfo, b1, time11 and the like) and the ad callbacks that read them, so each must be
     * set before a dialog opens.
     */
    String morningUrl;
    String dayUrl;
    String nightUrl;
    String morningUrl2;
    String dayUrl2;
    String nightUrl2;

    LinearLayout ln4;
    /**
     * '#'-separated dd-MM-yyyy dates with no draw. Set only in onCreate, so a later updater run
     * does not change it for this screen.
     */
    List<String> avoidList;
    Handler handler;
    Runnable runnable;
    /**
     * Lower time limit for btPopulate's list of past days, fixed in onCreate.
     */
    long timestampDaysAgo;
    /**
     * Written as a side effect of every getCalculatedDate call. btPopulate's loop condition reads
     * it.
     */
    long dateTimestamp;
    /**
     * Number of date buttons btPopulate has added. It is never reset, so each added button gets
     * the next value as its "cd" extra.
     */
    int counter=0;
    int bidi=0;
    /**
     * Session of the last list opened by time1, time2 or time3. Date buttons read it when clicked,
     * not when created.
     */
    int countClicks=1;
    /**
     * Set to 1 by the rewarded ad's reward listener and read when that ad is dismissed.
     */
    int rewardEarned=0;
    /**
     * Set to 1 by onUserEarnedReward for the rewarded interstitial flow.
     */
    int interstitialRewardEarned=0;
    /**
     * prefix and ticket_number are sent to the result screen as extras "a" and "b". pro and
     * extractInfo overwrite them.
     */
    String prefix= "";
    String ticket_number= "";


    String ref2;
    private FirebaseRemoteConfig mFirebaseRemoteConfig = FirebaseRemoteConfig.getInstance();
    // The real-time update listener, held only while the screen is resumed.
    private ConfigUpdateListenerRegistration configUpdateRegistration;


    private RewardedAd mRewardedAd;
    InterstitialAd mInterstitialAd;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ticket_check);



        // Created on the UI thread, so performCheck runs there and can touch views.
        handler = new Handler();
        calendar = Calendar.getInstance();
        dayOfMonth = calendar.get(Calendar.DAY_OF_MONTH);


        ln1 = findViewById(R.id.ln1);
        ln2 = findViewById(R.id.ln2);
        ln3 = findViewById(R.id.ln3);
        ln4 = findViewById(R.id.ln4);
        line = findViewById(R.id.line);


        e1 = findViewById(R.id.e1);
        e2 = findViewById(R.id.e2);
        b1 = findViewById(R.id.bt1);
        b2 = findViewById(R.id.bt2);


        bb1 = findViewById(R.id.b11);
        bb2 = findViewById(R.id.b22);
        bb3 = findViewById(R.id.b33);
        pro = findViewById(R.id.pro);
        scan = findViewById(R.id.scan);

        // Accepts the typed ticket only when the prefix is exactly two digits and a letter and the
        // number has exactly five characters. It then locks both fields and shows the session
        // chooser. The prefix is upper-cased after validation, because isFormatValid accepts
        // either case.
        pro.setOnClickListener(v -> {

            // Both fields are stored before the check, so a rejected entry still replaces the
            // values sent as "a" and "b".
            prefix = e1.getText().toString();
            ticket_number = e2.getText().toString();


            if (prefix.length() == 3 && ticket_number.length() == 5 && isFormatValid(prefix)) {

                e1.setEnabled(false);
                e2.setEnabled(false);
                line.setVisibility(View.VISIBLE);
                prefix = prefix.toUpperCase();
                e1.setText(prefix);


            } else {
                Toast.makeText(this, "Please put full/valid ticket numbers", Toast.LENGTH_LONG).show();
            }


        });

        prefs = new TinyDB(this);

        ref2 = prefs.getString("ref2");

        // zlong is a number of days. For example, 7 moves the limit back 7 × 86,400,000 =
        // 604,800,000 ms. The int factors are widened by the long from getLong, so the product is
        // computed as a long.
        timestampDaysAgo = System.currentTimeMillis() - (prefs.getLong("zlong") * 24 * 60 * 60 * 1000);

        avoidList = new ArrayList<>();
        String avoid = prefs.getString("zavoid");
        // Replaces the empty list just created. The result is the fixed-size list view of the
        // split array, compared as dd-MM-yyyy strings.
        avoidList = Arrays.asList(avoid.split("#"));




        // b2 opens the date-based flow: the session buttons in ln2, which lead to time1, time2 or
        // time3.
        b2.setOnClickListener(v -> {
            ln1.setVisibility(View.GONE);
            ln2.setVisibility(View.VISIBLE);
        });
        // b1 opens the today flow in ln4. It records today as dateref and loads the second URLs
        // from the morning, day and night prefs.
        b1.setOnClickListener(v -> {
            ln1.setVisibility(View.GONE);
            ln4.setVisibility(View.VISIBLE);

            SimpleDateFormat dateFormat = new SimpleDateFormat("dd-MM-yyyy");
            String currentDate = dateFormat.format(new Date());
            prefs.putString("dateref",currentDate);
            morningUrl2 = prefs.getString("morning");
            dayUrl2 = prefs.getString("day");
            nightUrl2 = prefs.getString("night");

        });

        // The first check runs one second after creation. performCheck then keeps reposting the
        // same runnable.
        runnable = this::performCheck;
        handler.postDelayed(runnable, 1000);


        // Fetched values are reused from cache for at least 3600 seconds before fetchAndActivate
        // asks the server again.
        FirebaseRemoteConfigSettings configSettings = new FirebaseRemoteConfigSettings.Builder()
                .setMinimumFetchIntervalInSeconds(3600)
                .build();
        mFirebaseRemoteConfig.setConfigSettingsAsync(configSettings);

        // On success, the newly active values are written into prefs. On failure, prefs keep
        // whatever updater stored last.
        mFirebaseRemoteConfig.fetchAndActivate()
                .addOnCompleteListener(this, new OnCompleteListener<Boolean>() {
                    @Override
                    public void onComplete(@NonNull Task<Boolean> task) {
                        if (task.isSuccessful()) {
                            updater();


                        }

                    }
                });

        // Real-time updates are activated and then copied to prefs through updater. Errors are
        // ignored, so the last stored values stay in use. onPause removes the listener.
        configUpdateRegistration = mFirebaseRemoteConfig.addOnConfigUpdateListener(new ConfigUpdateListener() {
            @Override
            public void onUpdate(@NonNull ConfigUpdate configUpdate) {
                // Fetch the updated parameters when onUpdate is called
                mFirebaseRemoteConfig.activate()
                        .addOnCompleteListener(new OnCompleteListener() {
                            @Override
                            public void onComplete(@NonNull Task task) {
                                // Retrieve updated parameters and store them
                                updater();

                            }
                        });
            }

            @Override
            public void onError(@NonNull FirebaseRemoteConfigException error) {
            }
        });

        // Starts the ZXing scanner with the torch on and the orientation locked. The scanned text
        // comes back through onActivityResult.
        scan.setOnClickListener(V->{
            IntentIntegrator integrator=new IntentIntegrator(this);
            integrator.setPrompt("Scan a barcode or QR Code");
            integrator.setTorchEnabled(true);
            integrator.setOrientationLocked(true);
            integrator.initiateScan();
        });

        // The scan button appears only when the stored qr flag is true.
        if(prefs.getBoolean("qr")){
            scan.setVisibility(View.VISIBLE);
        }


    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // parseActivityResult returns null for results that do not belong to the scanner. Those
        // fall through to the else branch.
        IntentResult result = IntentIntegrator.parseActivityResult(requestCode, resultCode, data);
        if (result != null) {
            // A scanner result with no contents means the scan was cancelled, so nothing is
            // parsed.
            if (result.getContents() == null) {
                Toast.makeText(getBaseContext(), "Cancelled", Toast.LENGTH_SHORT).show();

            } else {
                extractInfo(result.getContents());
                System.out.println(result.getContents());
            }
        } else
            super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Pulls the ticket code, draw time and date out of free scanned text with regular expressions.
     * It maps the time to a session with the stored timings and the date to a day count. It then
     * builds the URLs and starts an ad flow. Each stage that finds nothing shows a toast and
     * stops, before any ad is started.
     */
    private void extractInfo(String extractedText) {

        Pattern timePattern = Pattern.compile("\\b(\\d{1,2}(?:am|pm))\\b", Pattern.CASE_INSENSITIVE);
        Pattern datePattern = Pattern.compile("\\b(\\d{2}\\.\\d{2}\\.\\d{4})\\b");
        Pattern datePattern2 = Pattern.compile("\\b(\\d{2}-\\d{2}-\\d{4})\\b");
        Pattern datePattern3 = Pattern.compile("\\b(\\d{2}\\d{2}\\d{4})\\b");
        Pattern datePattern4 = Pattern.compile("\\b(\\d{2}\\.\\d{2}\\.\\d{2})\\b");
        Pattern datePattern5 = Pattern.compile("\\b(\\d{2}-\\d{2}-\\d{2})\\b");
        Pattern datePattern6 = Pattern.compile("\\b(\\d{2}\\d{2}\\d{2})\\b");
        Pattern datePattern7 = Pattern.compile("\\b(\\d{2}/\\d{2}/\\d{2})\\b");
        Pattern datePattern8 = Pattern.compile("\\b(\\d{2}/\\d{2}/\\d{4})\\b");
        Pattern timePattern2 = Pattern.compile("\\b(0?\\d{1,2}\\s(?:am|pm))\\b", Pattern.CASE_INSENSITIVE);
        Pattern timePattern3 = Pattern.compile("\\b(0?\\d{1,2}:\\d{2}(?:am|pm))\\b", Pattern.CASE_INSENSITIVE);
        Pattern timePattern4 = Pattern.compile("\\b(0?\\d{1,2}:\\d{2}\\s(?:am|pm))\\b", Pattern.CASE_INSENSITIVE);
        // The code must be two digits, one upper-case letter, whitespace and five digits, for
        // example "12A 34567".
        Pattern codePattern = Pattern.compile("\\b(\\d{2}[A-Z]\\s\\d{5})\\b");


        Matcher timeMatcher = timePattern.matcher(extractedText);
        Matcher timeMatcher2 = timePattern2.matcher(extractedText);
        Matcher timeMatcher3 = timePattern3.matcher(extractedText);
        Matcher timeMatcher4 = timePattern4.matcher(extractedText);


        Matcher dateMatcher = datePattern.matcher(extractedText);
        Matcher dateMatcher2 = datePattern2.matcher(extractedText);
        Matcher dateMatcher3 = datePattern3.matcher(extractedText);
        Matcher dateMatcher4 = datePattern4.matcher(extractedText);
        Matcher dateMatcher5 = datePattern5.matcher(extractedText);
        Matcher dateMatcher6 = datePattern6.matcher(extractedText);
        Matcher dateMatcher7 = datePattern7.matcher(extractedText);
        Matcher dateMatcher8 = datePattern8.matcher(extractedText);

        Matcher codeMatcher = codePattern.matcher(extractedText);

        String amPmTime = "";
        String prefixCode= "";
        String numberCode= "";

        // Only the first code in the text is used. "12A 34567" splits into prefix "12A" and number
        // "34567".
        if (codeMatcher.find()) {
            String code = codeMatcher.group(1);
            System.out.println("Code: " + code);
            prefixCode = code.split(" ")[0];
            numberCode = code.split(" ")[1];
        }

        // The fields are filled as soon as a code is found, even if the time or date stage later
        // fails.
        if (isFormatValid(prefixCode)) {
            e1.setText(prefixCode);
            e2.setText(numberCode);
        }


        // The four time patterns run in order, and a later match replaces an earlier one. For
        // "3:00pm", the first pattern finds "00pm" and the third replaces it with "3:00pm". For "3
        // PM", only the second matches.
        if (timeMatcher.find()) {
            amPmTime = timeMatcher.group(1);
        }

        if (timeMatcher2.find()) {
            amPmTime = timeMatcher2.group(1);
        }

        if (timeMatcher3.find()) {
            amPmTime = timeMatcher3.group(1);
        }
        else if (timeMatcher4.find()) {
            amPmTime = timeMatcher4.group(1);
        }


        // Every pattern needs at least one digit plus am or pm, so a length below two means no
        // time was found.
        if (amPmTime.length()<2){
            Toast.makeText(this, "Something Went Wrong", Toast.LENGTH_LONG).show();
            return;
        }
        // Strips one leading zero so the time can equal a timing entry: "03 PM" becomes "3 PM".
        if (amPmTime.charAt(0) == '0') {
            amPmTime = amPmTime.substring(1);
        }


        // dateParts always ends as day, month and four-digit year strings. dateFormat records the
        // matched layout so the same text can be parsed below.
        String[] dateParts = {"", "", ""};
        String formattedDate = "";
        String dateFormat = "";

        // The first date pattern to match wins. Four-digit years with dots or dashes and the
        // eight-digit run are tried before the two-digit forms.
        if (dateMatcher.find()) {

            formattedDate = dateMatcher.group(1);
            System.out.println("Date: " + formattedDate);
             dateParts = formattedDate.split("\\.");
            dateFormat = "dd.MM.yyyy";
        }
        else if (dateMatcher2.find()) {
            formattedDate = dateMatcher2.group(1);
            System.out.println("Date: " + formattedDate);
            dateParts = formattedDate.split("-");
            dateFormat = "dd-MM-yyyy";

        }

        else if (dateMatcher3.find()) {
            formattedDate = dateMatcher3.group(1);
            System.out.println("Date: " + formattedDate);
            dateParts[0] = formattedDate.substring(0, 2);
            dateParts[1] = formattedDate.substring(2,4);
            dateParts[2] = formattedDate.substring(4,8);
            dateFormat = "ddMMyyyy";

        }

        else if (dateMatcher4.find()) {
            // Two-digit years are widened by prefixing "20". "05.03.24" gives {"05", "03", "2024"}
            // with format dd.MM.yy.
            formattedDate = dateMatcher4.group(1);
            System.out.println("Date: " + formattedDate);
            dateParts[0] = formattedDate.substring(0, 2);
            dateParts[1] = formattedDate.substring(3,5);
            dateParts[2] = "20" + formattedDate.substring(6,8);
            dateFormat = "dd.MM.yy";

        }

        else if (dateMatcher5.find()) {
            formattedDate = dateMatcher5.group(1);
            System.out.println("Date: " + formattedDate);
            dateParts[0] = formattedDate.substring(0, 2);
            dateParts[1] = formattedDate.substring(3,5);
            dateParts[2] = "20" + formattedDate.substring(6,8);
            dateFormat = "dd-MM-yy";

        }

        else if (dateMatcher6.find()) {
            formattedDate = dateMatcher6.group(1);
            System.out.println("Date: " + formattedDate);
            dateParts[0] = formattedDate.substring(0, 2);
            dateParts[1] = formattedDate.substring(2,4);
            dateParts[2] = "20" + formattedDate.substring(4,6);
            dateFormat = "ddMMyy";

        }

        else if (dateMatcher7.find()) {
            formattedDate = dateMatcher7.group(1);
            System.out.println("Date: " + formattedDate);
            dateParts[0] = formattedDate.substring(0, 2);
            dateParts[1] = formattedDate.substring(3,5);
            dateParts[2] = "20" + formattedDate.substring(6,8);
            dateFormat = "dd/MM/yy";

        }

        else if (dateMatcher8.find()) {
            formattedDate = dateMatcher8.group(1);
            System.out.println("Date: " + formattedDate);
            dateParts = formattedDate.split("/");
            dateFormat = "dd/MM/yyyy";
        }


        // An empty formattedDate means none of the eight date patterns matched.
        if(formattedDate.length()<2){
            Toast.makeText(this, "Something Went Wrong", Toast.LENGTH_LONG).show();
            return;
        }


        //TIME COMPARISION
        String[] timings = prefs.getString("timing").split("#");
        String[] timings2 = prefs.getString("timing2").split("#");
        String[] timings3 = prefs.getString("timing3").split("#");
        String[] timings4 = prefs.getString("timing4").split("#");


        // session is 1, 2 or 3 according to which '#'-separated column (index 0, 1 or 2) of any
        // timing string equals the upper-cased time. The first hit in the chain wins. If nothing
        // matches, it stays 1. Each of the four timing strings must split into at least three
        // parts, or the indexing throws. Entries must match exactly, spacing included, for example
        // "3PM" or "3 PM".
        int session=1;

        if (amPmTime.toUpperCase().equals(timings[0])){
            session = 1;
        }
        else if (amPmTime.toUpperCase().equals(timings2[0])){
            session = 1;
        }
        else if (amPmTime.toUpperCase().equals(timings3[0])){
            session = 1;
        }
        else if (amPmTime.toUpperCase().equals(timings4[0])){
            session = 1;
        }

        else if (amPmTime.toUpperCase().equals(timings[1])){
            session = 2;

        }
        else if (amPmTime.toUpperCase().equals(timings2[1])){
            session = 2;
        }
        else if (amPmTime.toUpperCase().equals(timings3[1])){
            session = 2;
        }
        else if (amPmTime.toUpperCase().equals(timings4[1])){
            session = 2;
        }


        else if (amPmTime.toUpperCase().equals(timings[2])){
            session = 3;
        }
        else if (amPmTime.toUpperCase().equals(timings2[2])){
            session = 3;
        }
        else if (amPmTime.toUpperCase().equals(timings3[2])){
            session = 3;
        }
        else if (amPmTime.toUpperCase().equals(timings4[2])){
            session = 3;
        }

        // drawnToday becomes 1 only when the matched column's session day (anal1, anal2 or anal3)
        // equals today's dayOfMonth. The column-to-session mapping must stay the same as for
        // session above.
        int drawnToday=0;
        if (amPmTime.toUpperCase().equals(timings[0])){
            if (dayOfMonth == prefs.getInt("anal1")){
                drawnToday = 1;
            }
        }
        else if (amPmTime.toUpperCase().equals(timings2[0])){
            if (dayOfMonth == prefs.getInt("anal1")){
                drawnToday = 1;
            }
        }
        else if (amPmTime.toUpperCase().equals(timings3[0])){
            if (dayOfMonth == prefs.getInt("anal1")){
                drawnToday = 1;
            }
        }
        else if (amPmTime.toUpperCase().equals(timings4[0])){
            if (dayOfMonth == prefs.getInt("anal1")){
                drawnToday = 1;
            }
        }
        else if (amPmTime.toUpperCase().equals(timings[1])){
            if (dayOfMonth == prefs.getInt("anal2")){
                drawnToday = 1;
            }
        }
        else if (amPmTime.toUpperCase().equals(timings2[1])){
            if (dayOfMonth == prefs.getInt("anal2")){
                drawnToday = 1;
            }
        }
        else if (amPmTime.toUpperCase().equals(timings3[1])){
            if (dayOfMonth == prefs.getInt("anal2")){
                drawnToday = 1;
            }
        }
        else if (amPmTime.toUpperCase().equals(timings4[1])){
            if (dayOfMonth == prefs.getInt("anal2")){
                drawnToday = 1;
            }
        }
        else if (amPmTime.toUpperCase().equals(timings[2])){
            if (dayOfMonth == prefs.getInt("anal3")){
                drawnToday = 1;
            }
        }
        else if (amPmTime.toUpperCase().equals(timings2[2])){
            if (dayOfMonth == prefs.getInt("anal3")){
                drawnToday = 1;
            }
        }
        else if (amPmTime.toUpperCase().equals(timings3[2])){
            if (dayOfMonth == prefs.getInt("anal3")){
                drawnToday = 1;
            }
        }
        else if (amPmTime.toUpperCase().equals(timings4[2])){
            if (dayOfMonth == prefs.getInt("anal3")){
                drawnToday = 1;
            }
        }



            // Parses the matched text with its own layout. On a ParseException the method only
            // prints the trace and returns, so no ad or result follows.
            SimpleDateFormat sdf = new SimpleDateFormat(dateFormat);
            Calendar providedDate = Calendar.getInstance();
            try {
                providedDate.setTime(sdf.parse(formattedDate));
                setMidnightTime(providedDate);
            } catch (ParseException e) {
                e.printStackTrace();
                return;
            }

            // Both calendars are cut to local midnight so that the difference counts whole days
            // and not hours.
            Calendar currentDate = Calendar.getInstance();
            setMidnightTime(currentDate);


            // Calculate the difference between the current date and the provided date
            long dayDifference = (currentDate.getTimeInMillis() - providedDate.getTimeInMillis()) / (24 * 60 * 60 * 1000);



            // Three outcomes. A date after today is rejected. Today is accepted only when
            // drawnToday is 1. Any earlier date is accepted, and the day count may be reduced
            // below.
            if (providedDate.getTimeInMillis()>currentDate.getTimeInMillis()){
                Toast.makeText(this, "Result is not ready yet..", Toast.LENGTH_LONG).show();
                return;
            }
            else if (dayDifference==0){
                if (drawnToday ==0){
                    Toast.makeText(this, "Result is not ready yet..", Toast.LENGTH_LONG).show();
                    return;
                }
                else{
                    dayDifference = 0;
                }
            }
            else{
                if(drawnToday==0){
                    // When the matched session is not scheduled for today, the count is shifted
                    // back by one. Example: a ticket dated two days ago with drawnToday = 0 is sent
                    // with dayDifference 1.
                    dayDifference=dayDifference-1;
                }

            }
            // Avoided dates have no draw, so those after the ticket's date are not counted, as in
            // btPopulate's "cd". The days counted are today (or yesterday when drawnToday is 0) and
            // back.
            for (int z = drawnToday == 0 ? 1 : 0, end = z + (int) dayDifference; z < end; z++) {
                // With dayDifference 3 and drawnToday 1, z runs 0, 1 and 2. If one of those three
                // days is in avoidList, 2 is sent. With drawnToday 0, the count is first cut to 2
                // and z runs 1 and 2.
                if (avoidList.contains(getCalculatedDate("dd-MM-yyyy", -z))) {
                    dayDifference--;
                }
            }

                // Logs the day count, number, time and date text that are about to be used.
                Log.i("infoooo",dayDifference+"");
                Log.i("infoooo",numberCode);
                Log.i("infoooo",amPmTime);
                Log.i("infoooo",formattedDate);



        // dateref is stored as dd-MM-yyyy whatever the scanned layout was, so it matches the date
        // strings written on the other paths.
        prefs.putString("dateref",dateParts[0]+"-"+dateParts[1]+"-"+dateParts[2]);


        // The year is kept in two forms. yearNumber (2024 gives 24) goes into the file name, and
        // yearNumber + 2000 goes into the folder path.
        yearNumber = Integer.parseInt(dateParts[2])-2000;
        monthText = dateParts[1];
        dayText = dateParts[0];


        monthNumber = Integer.parseInt(dateParts[1]);
        dayNumber = Integer.parseInt(dateParts[0]);

        // Each URL is the folder year, the month text and a file name made of a prefix ("ml", "dl"
        // or "el") plus day, month and two-digit year. For example, 05, 03 and 24 give "050324".
        morningUrl = "https://keralalotterynow.files.wordpress.com/"+(yearNumber+2000)+"/"+monthText+"/ml"+dayText+monthText+yearNumber+".pdf";
        dayUrl = "https://keralalotterynow.files.wordpress.com/"+(yearNumber+2000)+"/"+monthText+"/dl"+dayText+monthText+yearNumber+".pdf";
        nightUrl = "https://keralalotterynow.files.wordpress.com/"+(yearNumber+2000)+"/"+monthText+"/el"+dayText+monthText+yearNumber+".pdf";


        // The second URL of each session has the same name with a "-2" suffix. It is sent as
        // "url1".
        morningUrl2 = "https://keralalotterynow.files.wordpress.com/"+(yearNumber+2000)+"/"+monthText+"/ml"+dayText+monthText+yearNumber+"-2.pdf";
        dayUrl2 = "https://keralalotterynow.files.wordpress.com/"+(yearNumber+2000)+"/"+monthText+"/dl"+dayText+monthText+yearNumber+"-2.pdf";
        nightUrl2 = "https://keralalotterynow.files.wordpress.com/"+(yearNumber+2000)+"/"+monthText+"/el"+dayText+monthText+yearNumber+"-2.pdf";

        // The code is checked again here because all earlier stages may have succeeded without a
        // code. Only a valid code updates prefix and ticket_number and starts an ad flow.
        if (isFormatValid(prefixCode)) {
            prefix = prefixCode;
            ticket_number = numberCode;
            e1.setText(prefixCode);
            e2.setText(numberCode);

            // zswitch selects the flow. showRewardedAdDialog shows a dialog with OK and Cancel and
            // loads a rewarded ad. showRewardedInterstitialDialog loads a rewarded interstitial
            // straight away.
            if(prefs.getBoolean("zswitch")) {
                // The third argument is true when the ticket date is on or after the fixed cutoff
                // date, which selects Ticket_result2 rather than Ticket_result.
                showRewardedAdDialog(session, (int) dayDifference,isDateOnOrAfter(dateParts[0]+"-"+dateParts[1]+"-"+dateParts[2],"01-01-2024"));
            }
            else{
                showRewardedInterstitialDialog(session, (int) dayDifference,isDateOnOrAfter(dateParts[0]+"-"+dateParts[1]+"-"+dateParts[2],"01-01-2024"));
            }

        } else {
            // Shown when the time and date were found but no valid ticket code was.
            Toast.makeText(this, "Something Went Wrong", Toast.LENGTH_LONG).show();
        }



    }


    /**
     * Validates both typed and scanned prefixes. matches() needs the whole string to fit, so "12A"
     * and "12a" pass while "12AB", "1A" and "" fail. Case is not checked here, which is why pro
     * upper-cases afterwards.
     */
    public static boolean isFormatValid(String input) {
        // Regular expression to match the desired format: two digits followed by one letter
        String regex = "\\d{2}[a-zA-Z]";

        // Create a Pattern object
        Pattern pattern = Pattern.compile(regex);

        // Create a Matcher object
        Matcher matcher = pattern.matcher(input);

        // Check if the input matches the regular expression
        return matcher.matches();
    }




    /**
     * Changes the calendar in place and keeps its date. After this, two calendars on the same day
     * hold equal times.
     */
    private static void setMidnightTime(Calendar calendar) {
        calendar.set(Calendar.HOUR_OF_DAY, 0);
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);
    }


    @Override
    protected void onResume() {
        super.onResume();
        // Registers the same real-time update listener as onCreate again once onPause has removed
        // it, running activate and then updater on each update.
        if (configUpdateRegistration == null) configUpdateRegistration = mFirebaseRemoteConfig.addOnConfigUpdateListener(new ConfigUpdateListener() {
            @Override
            public void onUpdate(@NonNull ConfigUpdate configUpdate) {
                // Fetch the updated parameters when onUpdate is called
                mFirebaseRemoteConfig.activate()
                        .addOnCompleteListener(new OnCompleteListener() {
                            @Override
                            public void onComplete(@NonNull Task task) {
                                // Retrieve updated parameters and store them
                                updater();

                            }
                        });
            }

            @Override
            public void onError(@NonNull FirebaseRemoteConfigException error) {
            }
        });
    }


    @Override
    protected void onPause() {
        // The singleton would otherwise keep this activity and one more listener per resume.
        configUpdateRegistration.remove();
        configUpdateRegistration = null;
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        // performCheck reposts itself every second, so it is stopped with the screen.
        handler.removeCallbacks(runnable);
        super.onDestroy();
    }

    /**
     * Copies the active Remote Config values into prefs, where the rest of the screen reads them.
     * Most keys keep the same name. zcheckn is stored as zcheck, and cz1, cz2 and cz3 are stored
     * as anal1, anal2 and anal3. It runs after fetchAndActivate succeeds and after each real-time
     * activate.
     */
    private void updater() {
        prefs.putString("zavoid", mFirebaseRemoteConfig.getString("zavoid"));
        prefs.putString("zprizes", mFirebaseRemoteConfig.getString("zprizes"));
        prefs.putLong("zlong", mFirebaseRemoteConfig.getLong("zlong"));
        // Long values are cast to int, so only the low 32 bits are kept.
        prefs.putInt("zcheck", (int) mFirebaseRemoteConfig.getLong("zcheckn"));
        prefs.putBoolean("zswitch", mFirebaseRemoteConfig.getBoolean("zswitch"));

        prefs.putString("aa", mFirebaseRemoteConfig.getString("aa"));
        prefs.putString("aaa", mFirebaseRemoteConfig.getString("aaa"));
        prefs.putString("aab", mFirebaseRemoteConfig.getString("aab"));
        prefs.putString("ab", mFirebaseRemoteConfig.getString("ab"));
        prefs.putString("ac", mFirebaseRemoteConfig.getString("ac"));
        prefs.putString("ad", mFirebaseRemoteConfig.getString("ad"));
        prefs.putString("ae", mFirebaseRemoteConfig.getString("ae"));
        prefs.putString("ba", mFirebaseRemoteConfig.getString("ba"));
        prefs.putString("bab", mFirebaseRemoteConfig.getString("bab"));
        prefs.putString("bb", mFirebaseRemoteConfig.getString("bb"));
        prefs.putString("bbb", mFirebaseRemoteConfig.getString("bbb"));
        prefs.putString("bc", mFirebaseRemoteConfig.getString("bc"));
        prefs.putString("bd", mFirebaseRemoteConfig.getString("bd"));
        prefs.putString("be", mFirebaseRemoteConfig.getString("be"));
        prefs.putString("ca", mFirebaseRemoteConfig.getString("ca"));
        prefs.putString("cab", mFirebaseRemoteConfig.getString("cab"));
        prefs.putString("cb", mFirebaseRemoteConfig.getString("cb"));
        prefs.putString("cc", mFirebaseRemoteConfig.getString("cc"));
        prefs.putString("ccc", mFirebaseRemoteConfig.getString("ccc"));
        prefs.putString("cd", mFirebaseRemoteConfig.getString("cd"));
        prefs.putString("ce", mFirebaseRemoteConfig.getString("ce"));
        prefs.putString("aab3", mFirebaseRemoteConfig.getString("aab3"));
        prefs.putString("bab3", mFirebaseRemoteConfig.getString("bab3"));
        prefs.putString("cab3", mFirebaseRemoteConfig.getString("cab3"));

        // These four timing strings must each hold at least three '#'-separated times, which
        // extractInfo compares against the scanned time.
        prefs.putString("timing", mFirebaseRemoteConfig.getString("timing"));
        prefs.putString("timing2", mFirebaseRemoteConfig.getString("timing2"));
        prefs.putString("timing3", mFirebaseRemoteConfig.getString("timing3"));
        prefs.putString("timing4", mFirebaseRemoteConfig.getString("timing4"));
        prefs.putString("morning", mFirebaseRemoteConfig.getString("morning"));
        prefs.putString("day", mFirebaseRemoteConfig.getString("day"));
        prefs.putString("night", mFirebaseRemoteConfig.getString("night"));
        prefs.putBoolean("qr", mFirebaseRemoteConfig.getBoolean("qr"));
        prefs.putInt("wks", (int) mFirebaseRemoteConfig.getLong("wks"));


        // anal1, anal2 and anal3 are the days of the month on which sessions 1, 2 and 3 count as
        // drawn. performCheck, btPopulate's callers and extractInfo compare them with dayOfMonth.
        prefs.putInt("anal1", (int) mFirebaseRemoteConfig.getLong("cz1"));
        prefs.putInt("anal2", (int) mFirebaseRemoteConfig.getLong("cz2"));
        prefs.putInt("anal3", (int) mFirebaseRemoteConfig.getLong("cz3"));


    }

    /**
     * Enables and marks a session button only when today's day of month equals that session's
     * configured day. It reschedules itself, so it runs every second until onDestroy removes it,
     * picking up new values written by updater.
     */
    private void performCheck() {

        int cz1 = prefs.getInt("anal1");
        int cz2 = prefs.getInt("anal2");
        int cz3 = prefs.getInt("anal3");


        // The comparison uses dayOfMonth from onCreate, so only the cz values can change between
        // runs.
        bb1.setEnabled(dayOfMonth == cz1);
        bb2.setEnabled(dayOfMonth == cz2);
        bb3.setEnabled(dayOfMonth == cz3);




                if (dayOfMonth == cz1){
                    bb1.setText("Morning  ☑️");
                }
                else{
                    bb1.setText("Morning");
                }

                if (dayOfMonth == cz2){
                    bb2.setText("Day  ☑️");
                }
                else{
                    bb2.setText("Day");
                }

                if (dayOfMonth == cz3){
                    bb3.setText("Night  ☑️");
                }
                else{
                    bb3.setText("Night");
                }



        // Reposting at the end makes a fixed one-second loop. onDestroy removes the pending run.
        handler.postDelayed(runnable, 1000);
    }







    /**
     * Adds one button per day to list, starting at today when check is true and at yesterday when
     * it is false, and going back day by day. Avoided dates get no button. Each button records its
     * day and starts the ad flow with the current session and its own position.
     */
    private void btPopulate(LinearLayout list, boolean check) {

        int z = 0;
        if (check) {
            z = 0;
        } else {
            z = 1;
        }

        // Each pass builds the day for z, which also sets dateTimestamp. The loop stops after the
        // first day whose timestamp is not later than timestampDaysAgo, so that day still gets a
        // button unless it is avoided.
        do {

            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            Button bt = new Button(this);

            bt.setId(z);
            int btIds = bt.getId();
            String formattedDate = getCalculatedDate("dd-MM-yyyy", -z);
            bt.setText(formattedDate);
            Drawable d = ContextCompat.getDrawable(this, R.drawable.blue_button);
            bt.setBackgroundDrawable(d);
            bt.setTextColor(Color.WHITE);
            lp.setMargins(50, 20, 50, 20);

            // An avoided day adds no button and uses no counter value. If yesterday is avoided and
            // the list starts at today with counter 0, today gets 0 and two days ago gets 1.
            if (!avoidList.contains(formattedDate)) {
                list.addView(bt, lp);
                Button b = findViewById(btIds);
                // counter value at the time this button was added
                int finalCounter = counter;
                // dayOffset and formattedDate are copied into effectively final locals so the
                // click listener keeps this pass's values after z and counter move on.
                int dayOffset = z;
                b.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        // dateref uses the date text shown on the button.
                        prefs.putString("dateref",formattedDate);

                        // The year, month and day are taken from the date recomputed for dayOffset
                        // at click time, then used to build the same URLs as extractInfo.
                        String[] arr =getCalculatedDate("dd-MM-yyyy", -dayOffset).split("-");
                        yearNumber = Integer.parseInt(arr[2])-2000;
                        monthText = arr[1];
                        dayText = arr[0];


                        monthNumber = Integer.parseInt(arr[1]);
                        dayNumber = Integer.parseInt(arr[0]);

                        morningUrl = "https://keralalotterynow.files.wordpress.com/"+(yearNumber+2000)+"/"+monthText+"/ml"+dayText+monthText+yearNumber+".pdf";
                        dayUrl = "https://keralalotterynow.files.wordpress.com/"+(yearNumber+2000)+"/"+monthText+"/dl"+dayText+monthText+yearNumber+".pdf";
                        nightUrl = "https://keralalotterynow.files.wordpress.com/"+(yearNumber+2000)+"/"+monthText+"/el"+dayText+monthText+yearNumber+".pdf";


                        morningUrl2 = "https://keralalotterynow.files.wordpress.com/"+(yearNumber+2000)+"/"+monthText+"/ml"+dayText+monthText+yearNumber+"-2.pdf";
                        dayUrl2 = "https://keralalotterynow.files.wordpress.com/"+(yearNumber+2000)+"/"+monthText+"/dl"+dayText+monthText+yearNumber+"-2.pdf";
                        nightUrl2 = "https://keralalotterynow.files.wordpress.com/"+(yearNumber+2000)+"/"+monthText+"/el"+dayText+monthText+yearNumber+"-2.pdf";

                        // countClicks is read now, so the session is the one most recently chosen
                        // with time1, time2 or time3.
                        if(prefs.getBoolean("zswitch")) {
                            showRewardedAdDialog(countClicks, finalCounter,isDateOnOrAfter(formattedDate,"01-01-2024"));
                        }
                        else{
                            showRewardedInterstitialDialog(countClicks, finalCounter,isDateOnOrAfter(formattedDate,"01-01-2024"));
                        }

                    }
                });
                // counter grows across calls. A second time1 call appends more buttons that
                // continue from the last value.
                counter++;
            }
            z++;
        } while (dateTimestamp > timestampDaysAgo);
    }


    /**
     * Compares two dd-MM-yyyy dates inclusively. For example, the same date on both sides gives
     * true, and a date one day earlier gives false. If either string fails to parse, it returns
     * false.
     */
    public static boolean isDateOnOrAfter(String date1String, String date2String) {
        SimpleDateFormat sdf = new SimpleDateFormat("dd-MM-yyyy");

        try {
            Date date1 = sdf.parse(date1String);
            Date date2 = sdf.parse(date2String);

            return date1.equals(date2) || date1.after(date2);
        } catch (ParseException e) {
            e.printStackTrace();
            return false;
        }
    }

    /**
     * Inclusive at both ends. The start date and the end date both count as inside. A parse
     * failure counts as outside.
     */
    public static boolean isDateWithinRange(String dateToCheckString, String startDateString, String endDateString) {
        SimpleDateFormat sdf = new SimpleDateFormat("dd-MM-yyyy");
        try {
            Date dateToCheck = sdf.parse(dateToCheckString);
            Date startDate = sdf.parse(startDateString);
            Date endDate = sdf.parse(endDateString);

            return (dateToCheck.equals(startDate) || dateToCheck.after(startDate)) &&
                    (dateToCheck.equals(endDate) || dateToCheck.before(endDate));
        } catch (ParseException e) {
            e.printStackTrace();
            return false; // In case of parsing error, consider it outside the range
        }
    }

    /**
     * Shifts the current moment by days (negative goes back) and formats it. The side effect on
     * dateTimestamp is what ends btPopulate's loop.
     */
    public String getCalculatedDate(String dateFormat, int days) {
        Calendar cal = Calendar.getInstance();
        SimpleDateFormat s = new SimpleDateFormat(dateFormat);
        cal.add(Calendar.DAY_OF_YEAR, days);
        dateTimestamp = cal.getTimeInMillis();
        return s.format(new Date(cal.getTimeInMillis()));
    }




    /**
     * Shows the date list for session 1. The list starts at today only when session 1 falls on
     * today's day of month. time2 and time3 do the same for sessions 2 and 3.
     */
    public void time1(View view) {
        ln3.setVisibility(View.VISIBLE);
        ln2.setVisibility(View.GONE);
        ln4.setVisibility(View.GONE);

        int cz1 = prefs.getInt("anal1");

        // btPopulate runs before countClicks changes, which is safe because its buttons read
        // countClicks only when clicked.
        btPopulate(ln3,(dayOfMonth == cz1) );
        countClicks = 1;


    }

    public void time2(View view) {
        ln3.setVisibility(View.VISIBLE);
        ln2.setVisibility(View.GONE);
        ln4.setVisibility(View.GONE);

        int cz2 = prefs.getInt("anal2");
        btPopulate(ln3,(dayOfMonth == cz2) );
        countClicks = 2;

    }

    public void time3(View view) {
        ln3.setVisibility(View.VISIBLE);
        ln2.setVisibility(View.GONE);
        ln4.setVisibility(View.GONE);

        int cz3 = prefs.getInt("anal3");
        btPopulate(ln3,(dayOfMonth == cz3) );
        countClicks = 3;

    }

    /**
     * Today's session-1 result. Both URLs come from the stored morning value, "cd" is 0, and
     * Ticket_result2 is always used. time22 and time33 do the same for day and night.
     */
    public void time11(View view) {


        morningUrl = prefs.getString("morning");
        morningUrl2 = prefs.getString("morning");
        if(prefs.getBoolean("zswitch")) {
            showRewardedAdDialog(1, 0,true);
        }
        else{
            showRewardedInterstitialDialog(1, 0,true);
        }

    }

    public void time22(View view) {

        dayUrl = prefs.getString("day");
        dayUrl2 = prefs.getString("day");
        if(prefs.getBoolean("zswitch")) {
            showRewardedAdDialog(2, 0,true);
        }
        else{
            showRewardedInterstitialDialog(2, 0,true);
        }

    }

    public void time33(View view) {

        nightUrl = prefs.getString("night");
        nightUrl2 = prefs.getString("night");
        if(prefs.getBoolean("zswitch")) {
            showRewardedAdDialog(3, 0,true);
        }
        else{
            showRewardedInterstitialDialog(3, 0,true);
        }

    }

    /**
     * Shows a non-cancelable dialog whose OK button loads a rewarded ad. session selects the
     * morning, day or night URLs (1, 2, 3). counter is sent as "cd". openResult2 picks
     * Ticket_result2 over Ticket_result.
     */
    private void showRewardedAdDialog(int session,int counter,boolean openResult2){

        // Cleared before any ad so that a reward from an earlier ad cannot open this result.
        rewardEarned=0;
        AlertDialog.Builder builder = new AlertDialog.Builder(Ticket_check.this);
        LayoutInflater inflater = getLayoutInflater();

        // Inflate the alert dialog layout
        View dialogView = inflater.inflate(R.layout.anim_lay, null);
        builder.setView(dialogView);
        // Not cancelable, so the dialog closes only through Cancel or an ad callback.
        builder.setCancelable(false);
        alertDialog = builder.create();

        // Find views from the dialog layout
        ImageView magnifyingGlass = dialogView.findViewById(R.id.magnifyingGlass);

        // Load and start the animation
        Animation animation = AnimationUtils.loadAnimation(Ticket_check.this, R.anim.hover_animation);
        magnifyingGlass.startAnimation(animation);


        Button btnCancel = dialogView.findViewById(R.id.cnc);
        Button btnOk = dialogView.findViewById(R.id.ok);
        btnOk.setVisibility(View.VISIBLE);
        btnCancel.setVisibility(View.VISIBLE);
        btnOk.setOnClickListener(v -> {

            // The ad is requested only after OK is tapped. Until a callback arrives, the dialog
            // keeps showing the animation.
            RewardedAd.load(this, "YOUR_REWARDED_AD_UNIT_ID",
                    new AdRequest.Builder().build(), new RewardedAdLoadCallback() {
                        @Override
                        public void onAdFailedToLoad(@NonNull LoadAdError loadAdError) {
                            super.onAdFailedToLoad(loadAdError);
                            mRewardedAd = null;
                            // On a load failure the result still opens. A session outside 1 to 3
                            // starts nothing, and the dialog is simply dismissed.
                            switch (session){
                                case 1:

                                    Intent intent = new Intent(Ticket_check.this,openResult2? Ticket_result2.class : Ticket_result.class);
                                    intent.putExtra("url",morningUrl);
                                    intent.putExtra("url1",morningUrl2);
                                    intent.putExtra("cd",counter);
                                    intent.putExtra("tm",1);
                                    intent.putExtra("a",prefix);
                                    intent.putExtra("b",ticket_number);
                                    startActivity(intent);
                                    break;
                                case 2:

                                    Intent intent2 = new Intent(Ticket_check.this,openResult2? Ticket_result2.class : Ticket_result.class);
                                    intent2.putExtra("url",dayUrl);
                                    intent2.putExtra("url1",dayUrl2);
                                    intent2.putExtra("cd",counter);
                                    intent2.putExtra("tm",2);
                                    intent2.putExtra("a",prefix);
                                    intent2.putExtra("b",ticket_number);
                                    startActivity(intent2);
                                    break;
                                case 3:

                                    Intent intent3 = new Intent(Ticket_check.this,openResult2? Ticket_result2.class : Ticket_result.class);
                                    intent3.putExtra("url",nightUrl);
                                    intent3.putExtra("url1",nightUrl2);
                                    intent3.putExtra("cd",counter);
                                    intent3.putExtra("tm",3);
                                    intent3.putExtra("a",prefix);
                                    intent3.putExtra("b",ticket_number);
                                    startActivity(intent3);
                                    break;
                            }

                            if (alertDialog != null) {
                                alertDialog.dismiss();
                            }
                        }

                        @Override
                        public void onAdLoaded(@NonNull RewardedAd rewardedAd) {
                            super.onAdLoaded(rewardedAd);
                            mRewardedAd = rewardedAd;
                            // The content callback is attached before show so that the dismissal
                            // and show-failure events reach it.
                            setRewardedAdCallback(session,counter,openResult2);
                            // rewardEarned is set only when the reward is earned. The result opens
                            // on dismissal only if this happened.
                            mRewardedAd.show(Ticket_check.this, rewardItem -> rewardEarned = 1);
                        }
                    });

            // Hiding both buttons once the load has started stops a second tap from starting
            // another load.
            btnOk.setVisibility(View.GONE);
            btnCancel.setVisibility(View.GONE);
        });

        // Cancel closes the dialog without loading an ad or opening a result.
        btnCancel.setOnClickListener(v -> {
            alertDialog.dismiss();
        });

        // Show the alert dialog
        alertDialog.show();


    }


    /**
     * interstitialRewardEarned is cleared before loading so a reward from an earlier ad cannot
     * count for this one. The load is started before the dialog is built, and its callbacks arrive
     * later, after the dialog is shown.
     */
    private void showRewardedInterstitialDialog(int session,int counter,boolean openResult2){
        interstitialRewardEarned=0;


        // Every outcome of this load closes the dialog. Load failure and show failure both open
        // the result. Dismissal opens it only when interstitialRewardEarned is 1.
        loadAd(session,counter,openResult2);
        // The dialog is created after loadAd has been called. The callbacks read the alertDialog
        // field, which by then holds this dialog.
        AlertDialog.Builder builder = new AlertDialog.Builder(Ticket_check.this);
        LayoutInflater inflater = getLayoutInflater();

        // Inflate the alert dialog layout
        View dialogView = inflater.inflate(R.layout.anim_lay, null);
        builder.setView(dialogView);
        builder.setCancelable(false);
        alertDialog = builder.create();

        // Find views from the dialog layout
        ImageView magnifyingGlass = dialogView.findViewById(R.id.magnifyingGlass);

        // Load and start the animation
        Animation animation = AnimationUtils.loadAnimation(Ticket_check.this, R.anim.hover_animation);
        magnifyingGlass.startAnimation(animation);


        // No buttons are made visible, so only loadAd's callbacks close this dialog.
        alertDialog.show();


    }

    /**
     * Attaches the full-screen callbacks for the rewarded ad. session, counter and openResult2 are
     * captured so that a dismissal after a reward can open the same result the load-failure path
     * would.
     */
    private void setRewardedAdCallback(int session,int counter,boolean openResult2) {

        mRewardedAd.setFullScreenContentCallback(new FullScreenContentCallback() {
            @Override
            public void onAdClicked() {
                // Called when a click is recorded for an ad.

                super.onAdClicked();
            }

            @Override
            public void onAdDismissedFullScreenContent() {
                // Called when ad is dismissed.
                // Set the ad reference to null so you don't show the ad a second time.

                mRewardedAd = null;

                // The dialog is closed on every dismissal, whether or not a reward was earned.
                if (alertDialog != null) {
                    alertDialog.dismiss();
                }

                // rewardEarned is cleared before navigating so a later dismissal does not reuse
                // this reward.
                if (rewardEarned == 1){
                    rewardEarned = 0;
                    switch (session){
                        case 1:

                            Intent intent = new Intent(Ticket_check.this,openResult2? Ticket_result2.class : Ticket_result.class);
                            intent.putExtra("url",morningUrl);
                            intent.putExtra("url1",morningUrl2);
                            intent.putExtra("cd",counter);
                            intent.putExtra("tm",1);
                            intent.putExtra("a",prefix);
                            intent.putExtra("b",ticket_number);
                            startActivity(intent);
                            break;
                        case 2:

                            Intent intent2 = new Intent(Ticket_check.this,openResult2? Ticket_result2.class : Ticket_result.class);
                            intent2.putExtra("url",dayUrl);
                            intent2.putExtra("url1",dayUrl2);
                            intent2.putExtra("cd",counter);
                            intent2.putExtra("tm",2);
                            intent2.putExtra("a",prefix);
                            intent2.putExtra("b",ticket_number);
                            startActivity(intent2);
                            break;
                        case 3:

                            Intent intent3 = new Intent(Ticket_check.this,openResult2? Ticket_result2.class : Ticket_result.class);
                            intent3.putExtra("url",nightUrl);
                            intent3.putExtra("url1",nightUrl2);
                            intent3.putExtra("cd",counter);
                            intent3.putExtra("tm",3);
                            intent3.putExtra("a",prefix);
                            intent3.putExtra("b",ticket_number);
                            startActivity(intent3);
                            break;
                    }
                }

            }

            @Override
            public void onAdFailedToShowFullScreenContent(@NonNull AdError adError) {
                // Called when ad fails to show.
                mRewardedAd = null;

                // A failed show only closes the dialog and opens no result, unlike the
                // load-failure path in showRewardedAdDialog.
                if (alertDialog != null) {
                    alertDialog.dismiss();
                }



            }

            @Override
            public void onAdImpression() {
                // Called when an impression is recorded for an ad.
                super.onAdImpression();
            }

            @Override
            public void onAdShowedFullScreenContent() {
                // Called when ad is shown.
                super.onAdShowedFullScreenContent();
            }
        });
    }



    /**
     * Loads a rewarded interstitial and shows it as soon as it loads. Every callback dismisses the
     * dialog. A load failure or a show failure opens the result directly. A dismissal opens it
     * only after a reward.
     */
    public void loadAd(int session,int counter,boolean openResult2) {
        AdRequest adRequest = new AdRequest.Builder().build();

        RewardedInterstitialAd.load(this, "YOUR_REWARDED_INTERSTITIAL_AD_UNIT_ID", adRequest,
                new RewardedInterstitialAdLoadCallback() {
                    @Override
                    public void onAdLoaded(RewardedInterstitialAd ad) {
                        Log.d(TAG, "Ad was loaded.");
                        // The content callback is attached right after loading and before show, so
                        // every full-screen event for this ad reaches it.
                        rewardedInterstitialAd = ad;
                        rewardedInterstitialAd.setFullScreenContentCallback(
                                new FullScreenContentCallback() {
                                    @Override
                                    public void onAdClicked() {
                                        // Called when a click is recorded for an ad.
                                        Log.d(TAG, "Ad was clicked.");
                                    }

                                    @Override
                                    public void onAdDismissedFullScreenContent() {
                                        // Called when ad is dismissed.
                                        Log.d(TAG, "Ad dismissed fullscreen content.");
                                        // The reference is dropped on dismissal so the same ad is
                                        // never shown again.
                                        rewardedInterstitialAd = null;
                                        // interstitialRewardEarned is 1 only if onUserEarnedReward
                                        // ran for this ad before it was dismissed.
                                        if (interstitialRewardEarned == 1){
                                            if (alertDialog != null) {
                                                alertDialog.dismiss();
                                            }
                                            switch (session){
                                                case 1:

                                                    Intent intent = new Intent(Ticket_check.this,openResult2? Ticket_result2.class : Ticket_result.class);
                                                    intent.putExtra("url",morningUrl);
                                                    intent.putExtra("url1",morningUrl2);
                                                    intent.putExtra("cd",counter);
                                                    intent.putExtra("tm",1);
                                                    intent.putExtra("a",prefix);
                                                    intent.putExtra("b",ticket_number);
                                                    startActivity(intent);
                                                    break;
                                                case 2:

                                                    Intent intent2 = new Intent(Ticket_check.this,openResult2? Ticket_result2.class : Ticket_result.class);
                                                    intent2.putExtra("url",dayUrl);
                                                    intent2.putExtra("url1",dayUrl2);
                                                    intent2.putExtra("cd",counter);
                                                    intent2.putExtra("tm",2);
                                                    intent2.putExtra("a",prefix);
                                                    intent2.putExtra("b",ticket_number);
                                                    startActivity(intent2);
                                                    break;
                                                case 3:

                                                    Intent intent3 = new Intent(Ticket_check.this,openResult2? Ticket_result2.class : Ticket_result.class);
                                                    intent3.putExtra("url",nightUrl);
                                                    intent3.putExtra("url1",nightUrl2);
                                                    intent3.putExtra("cd",counter);
                                                    intent3.putExtra("tm",3);
                                                    intent3.putExtra("a",prefix);
                                                    intent3.putExtra("b",ticket_number);
                                                    startActivity(intent3);
                                                    break;
                                            }

                                        }
                                        else{
                                            if (alertDialog != null) {
                                                alertDialog.dismiss();
                                            }
                                        }

                                    }

                                    @Override
                                    public void onAdFailedToShowFullScreenContent(AdError adError) {
                                        // Called when ad fails to show.
                                        Log.e(TAG, "Ad failed to show fullscreen content.");
                                        // A show failure opens the result just as a load failure
                                        // does, unlike the rewarded-ad path in
                                        // setRewardedAdCallback.
                                        rewardedInterstitialAd = null;
                                        if (alertDialog != null) {
                                            alertDialog.dismiss();
                                        }

                                        switch (session){
                                            case 1:

                                                Intent intent = new Intent(Ticket_check.this,openResult2? Ticket_result2.class : Ticket_result.class);
                                                intent.putExtra("url",morningUrl);
                                                intent.putExtra("url1",morningUrl2);
                                                intent.putExtra("cd",counter);
                                                intent.putExtra("tm",1);
                                                intent.putExtra("a",prefix);
                                                intent.putExtra("b",ticket_number);
                                                startActivity(intent);
                                                break;
                                            case 2:

                                                Intent intent2 = new Intent(Ticket_check.this,openResult2? Ticket_result2.class : Ticket_result.class);
                                                intent2.putExtra("url",dayUrl);
                                                intent2.putExtra("url1",dayUrl2);
                                                intent2.putExtra("cd",counter);
                                                intent2.putExtra("tm",2);
                                                intent2.putExtra("a",prefix);
                                                intent2.putExtra("b",ticket_number);
                                                startActivity(intent2);
                                                break;
                                            case 3:

                                                Intent intent3 = new Intent(Ticket_check.this,openResult2? Ticket_result2.class : Ticket_result.class);
                                                intent3.putExtra("url",nightUrl);
                                                intent3.putExtra("url1",nightUrl2);
                                                intent3.putExtra("cd",counter);
                                                intent3.putExtra("tm",3);
                                                intent3.putExtra("a",prefix);
                                                intent3.putExtra("b",ticket_number);
                                                startActivity(intent3);
                                                break;
                                        }


                                    }

                                    @Override
                                    public void onAdImpression() {
                                        // Called when an impression is recorded for an ad.
                                        Log.d(TAG, "Ad recorded an impression.");
                                    }

                                    @Override
                                    public void onAdShowedFullScreenContent() {
                                        // Called when ad is shown.
                                        Log.d(TAG, "Ad showed fullscreen content.");
                                    }
                                });

                        // This activity is passed as the reward listener, so onUserEarnedReward is
                        // what sets interstitialRewardEarned.
                        rewardedInterstitialAd.show(Ticket_check.this, Ticket_check.this);
                    }

                    @Override
                    public void onAdFailedToLoad(LoadAdError loadAdError) {
                        Log.d(TAG, loadAdError.toString());
                        // No ad is available, so the result opens at once using the session,
                        // counter and target chosen by the caller.
                        rewardedInterstitialAd = null;
                        if (alertDialog != null) {
                            alertDialog.dismiss();
                        }
                        switch (session){
                            case 1:

                                Intent intent = new Intent(Ticket_check.this,openResult2? Ticket_result2.class : Ticket_result.class);
                                intent.putExtra("url",morningUrl);
                                intent.putExtra("url1",morningUrl2);
                                intent.putExtra("cd",counter);
                                intent.putExtra("tm",1);
                                intent.putExtra("a",prefix);
                                intent.putExtra("b",ticket_number);
                                startActivity(intent);
                                break;
                            case 2:

                                Intent intent2 = new Intent(Ticket_check.this,openResult2? Ticket_result2.class : Ticket_result.class);
                                intent2.putExtra("url",dayUrl);
                                intent2.putExtra("url1",dayUrl2);
                                intent2.putExtra("cd",counter);
                                intent2.putExtra("tm",2);
                                intent2.putExtra("a",prefix);
                                intent2.putExtra("b",ticket_number);
                                startActivity(intent2);
                                break;
                            case 3:

                                Intent intent3 = new Intent(Ticket_check.this,openResult2? Ticket_result2.class : Ticket_result.class);
                                intent3.putExtra("url",nightUrl);
                                intent3.putExtra("url1",nightUrl2);
                                intent3.putExtra("cd",counter);
                                intent3.putExtra("tm",3);
                                intent3.putExtra("a",prefix);
                                intent3.putExtra("b",ticket_number);
                                startActivity(intent3);
                                break;
                        }


                    }
                });
    }
    /**
     * Called by the rewarded interstitial because this activity is passed as its reward listener.
     * The flag it sets is read in loadAd's dismissal callback.
     */
    @Override
    public void onUserEarnedReward(@NonNull RewardItem item) {
        // Handle the reward.
        interstitialRewardEarned=1;

        Log.i(TAG, "User earned reward.");
    }
}
