/*
 * Counts how often a chosen two-digit number appears in stored lottery results for each of the
 * last seven weekdays over a span of weeks, then shows those counts as a bar chart, a pie chart or
 * a table. Three spinners pick the number, the draw session and the week span, and buttons pick
 * the view, the span and the language of the day names; each change clears the tally maps and
 * starts a LoadTask. Off the main thread, processSession reads six "###"-separated result strings
 * from TinyDB and walks back one day at a time. It adds matches into maps keyed by weekday name,
 * sums them per weekday and sets dataReady. On the main thread a Handler polls dataReady every 500
 * ms and then re-enables input, draws the selected view and writes a highlighted title.
 * setDayNames must fill days and resetTallies must seed every map before any run, because the walk
 * unboxes existing entries.
 */
package com.d2w.aajlottery;

import android.graphics.Color;
import android.graphics.Typeface;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.ScrollView;
import android.widget.Spinner;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;

import com.github.mikephil.charting.charts.BarChart;
import com.github.mikephil.charting.charts.PieChart;
import com.github.mikephil.charting.components.AxisBase;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.BarData;
import com.github.mikephil.charting.data.BarDataSet;
import com.github.mikephil.charting.data.BarEntry;
import com.github.mikephil.charting.data.PieData;
import com.github.mikephil.charting.data.PieDataSet;
import com.github.mikephil.charting.data.PieEntry;
import com.github.mikephil.charting.formatter.ValueFormatter;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

public class graph extends AppCompatActivity {

    /**
     * Number of weeks a run reads; process2 and process3 walk weekSpan*7 days back. It first holds
     * the "wks" preference, which sizes spinner3's list and labels the week buttons, and is then
     * replaced by 5 for the first load. After that spinner3 and the week buttons set it.
     */
    int weekSpan;
    /**
     * spinner sets numb, spinner2 sets session and spinner3 sets weekSpan. onPreExecute disables
     * all three, and the poll enables them again once the results are drawn.
     */
    Spinner spinner,spinner2,spinner3;
    Button weekButton1, weekButton2, modeButton1, modeButton2, modeButton3;
    /**
     * Button groups used by buttonText. Within a group, only the button just clicked keeps its
     * check mark.
     */
    List<Button> weekButtons, modeButtons;
    PieChart pieChart;
    BarChart barChart;
    /**
     * The two-digit number searched for, taken as text from spinner's "00" to "99" list.
     * matchFirstTwoDigits and countMatches compare against it, the pie chart shows it as center
     * text and the title shows it. The default "00" is the item at spinner position 0.
     */
    String numb="00";
    TextView titleText;

    /**
     * times holds session names indexed by session-1. weeks holds spinner3's labels. days holds
     * seven weekday names, with days[0] as yesterday; they are the only keys read from the tally
     * maps and they label every chart.
     */
    String[] times,weeks, days;
    /**
     * session selects the draw time. tallySource selects the case in setDayTotals and stays at 5,
     * which gives the combined totals.
     */
    int session=1,tallySource=5;
    Button[] weekButtonArray, modeButtonArray;
    /**
     * chartType starts at 1, so the bar chart is shown first. dataReady stays 0 until setDayTotals
     * finishes a run.
     */
    int chartType=1,dayTotal1=0,dayTotal2=0,dayTotal3=0,dayTotal4=0,dayTotal5=0,dayTotal6=0,dayTotal7=0,dayTotal8=0,weekCount, day,dataReady=0;
    /**
     * The runnable built by the latest onPostExecute. It posts itself again through this field
     * every 500 ms until dataReady is 1.
     */
    Runnable pollRunnable;
    /**
     * loading is set while a load runs and only the poll clears it; butt ignores clicks while it
     * is true. eng selects English (true) or Bengali weekday names in setDayNames.
     */
    boolean loading=false, eng= true;
    TableLayout tableLayout;

    /**
     * Null until an ad has loaded, and null again after a load fails. onPreExecute shows the ad
     * only when this is non-null.
     */
    InterstitialAd mInterstitialAd;
    /**
     * Number of loads whose results have been drawn; the poll adds one per load. While it is 0,
     * spinner selections only store their value, so the selections made during setup do not start
     * loads that overlap the one onCreate starts.
     */
    int counter=0;
    TinyDB prefs;
    /**
     * The seven totals last drawn, rebuilt by each draw method. getColorBasedOnValue reads the
     * maximum from this field rather than from its argument, so drawBarChart fills it before
     * calling createColorScale.
     */
    int[] dayValues;
    ProgressBar pbar;
    ScrollView scroll;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_graph);
        scroll=findViewById(R.id.scroll);

        tableLayout = findViewById(R.id.tableLayout);
        pieChart = findViewById(R.id.pieChart);
        barChart = findViewById(R.id.barChart);
        pbar=findViewById(R.id.pbar);

        // Stays visible until the poll hides it after the first load is drawn.
        pbar.setVisibility(View.VISIBLE);

        titleText=findViewById(R.id.t11);
        titleText.setSelected(true);

        prefs=new TinyDB(this);
        weekSpan=prefs.getInt("wks");

        // setDayNames replaces this array with a new one of its own.
        days= new String[7];
        setDayNames();

        // Loading starts now, so an ad may be ready by the time onPreExecute first wants to show
        // one, at the third load.
        loadInterstitial();

        dayTallies= new HashMap[]{dayTally11,dayTally12,dayTally13,dayTally14,dayTally15,dayTally16,dayTally17,
                dayTally21,dayTally22,dayTally23,dayTally24,dayTally25,dayTally26,dayTally27,
                dayTally31,dayTally32,dayTally33,dayTally34,dayTally35,dayTally36,dayTally37,
                dayTally41,dayTally42,dayTally43,dayTally44,dayTally45,dayTally46,dayTally47,
                dayTally51,dayTally52,dayTally53,dayTally54,dayTally55,dayTally56,dayTally57};
        // These assignments give every tally map, including the 6x maps, a live instance before
        // resetTallies fills them.
        dayTally11 = new HashMap<>();
        dayTally12 = new HashMap<>();
        dayTally13 = new HashMap<>();
        dayTally14 = new HashMap<>();
        dayTally15 = new HashMap<>();
        dayTally16 = new HashMap<>();
        dayTally17 = new HashMap<>();
        dayTally21 = new HashMap<>();
        dayTally22 = new HashMap<>();
        dayTally23 = new HashMap<>();
        dayTally24 = new HashMap<>();
        dayTally25 = new HashMap<>();
        dayTally26 = new HashMap<>();
        dayTally27 = new HashMap<>();
        dayTally31 = new HashMap<>();
        dayTally32 = new HashMap<>();
        dayTally33 = new HashMap<>();
        dayTally34 = new HashMap<>();
        dayTally35 = new HashMap<>();
        dayTally36 = new HashMap<>();
        dayTally37 = new HashMap<>();
        dayTally41 = new HashMap<>();
        dayTally42 = new HashMap<>();
        dayTally43 = new HashMap<>();
        dayTally44 = new HashMap<>();
        dayTally45 = new HashMap<>();
        dayTally46 = new HashMap<>();
        dayTally47 = new HashMap<>();
        dayTally51 = new HashMap<>();
        dayTally52 = new HashMap<>();
        dayTally53 = new HashMap<>();
        dayTally54 = new HashMap<>();
        dayTally55 = new HashMap<>();
        dayTally56 = new HashMap<>();
        dayTally57 = new HashMap<>();
        dayTally61 = new HashMap<>();
        dayTally62 = new HashMap<>();
        dayTally63 = new HashMap<>();
        dayTally64 = new HashMap<>();
        dayTally65 = new HashMap<>();
        dayTally66 = new HashMap<>();
        dayTally67 = new HashMap<>();


        // resetTallies must run after every tally map exists and after setDayNames has filled days.
        // The process methods unbox get(days[j]), which needs each key present.
        resetTallies();

        weekButton1 = findViewById(R.id.b1);
        weekButton2 = findViewById(R.id.b2);
        // The first week button gets the stored week count plus a check mark, and the second gets
        // twice that count; with wks=4 they read "4 Weeks☑️" and "8 Weeks". butt sets weekSpan to
        // the same two values.
        weekButton1.setText(weekSpan + " Weeks☑️");
        weekButton2.setText(weekSpan*2 + " Weeks");
        modeButton1 = findViewById(R.id.bt1);
        modeButton2 = findViewById(R.id.bt2);
        modeButton3 = findViewById(R.id.bt3);

        weekButtonArray= new Button[]{weekButton1, weekButton2};
        modeButtonArray= new Button[]{modeButton1, modeButton2,modeButton3};

        weekButtons = new ArrayList<>();
        modeButtons = new ArrayList<>();

        // Arrays.asList wraps the button arrays, so buttonText tests membership against the same
        // View objects that findViewById returns. This replaces the empty lists assigned just
        // above.
        weekButtons = Arrays.asList(weekButtonArray);
        modeButtons = Arrays.asList(modeButtonArray);

        spinner = findViewById(R.id.sp);
        spinner2 = findViewById(R.id.sp2);
        spinner3 = findViewById(R.id.sp3);

        // %02d pads to two digits, so i=7 gives "07" and position p holds the number p; the
        // spinner's position and numb therefore agree.
        String[] items = new String[100];
        for (int i = 0; i < 100; i++) {
            String num = String.format("%02d", i);
            items[i] = num;
        }
        times = new String[]{"Morning", "Day", "Night"};
        // wks*2 labels from "1 WEEKS" up; with wks=4 there are eight. The spinner3 listener maps
        // position p to weekSpan p+1, so the label text and the week count agree.
        weeks = new String[weekSpan * 2];
        for (int i = 0; i < weekSpan * 2; i++) {
            weeks[i] = (i + 1) + " WEEKS";
        }
        // The first load uses 5 weeks, which matches spinner3.setSelection(4), the "5 WEEKS"
        // label. Selecting index 4 requires at least five labels, so the stored wks must be 3 or
        // more.
        weekSpan = 5;

        ArrayAdapter<String> adapter1 = new ArrayAdapter<>(this, R.layout.custom_spinner_item, items);
        ArrayAdapter<String> adapter2 = new ArrayAdapter<>(this, R.layout.custom_spinner_item, times);
        ArrayAdapter<String> adapter3 = new ArrayAdapter<>(this, R.layout.custom_spinner_item, weeks);

        adapter1.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        adapter2.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);

        spinner.setAdapter(adapter1);
        spinner2.setAdapter(adapter2);
        spinner3.setAdapter(adapter3);
        spinner.setSelection(0);
        spinner2.setSelection(0);
        spinner3.setSelection(4);

        // Each change clears the tallies before the new task, because process2 and process3 only
        // add to the counts already stored.
        spinner3.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parentView, View selectedItemView, int position, long id) {
                weekSpan =1+position ;
                if(counter!=0){
                    resetTallies();
                    pbar.setVisibility(View.VISIBLE);
                    new LoadTask().execute();
                }


            }

            @Override
            public void onNothingSelected(AdapterView<?> parentView) {

            }
        });

        spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parentView, View selectedItemView, int position, long id) {

                // The item text is used as it is, so numb keeps its leading zero, for example
                // "07".
                numb=(String) parentView.getItemAtPosition(position);
                if(counter!=0){
                    resetTallies();
                    pbar.setVisibility(View.VISIBLE);
                    new LoadTask().execute();
                }


            }

            @Override
            public void onNothingSelected(AdapterView<?> parentView) {
                // Do nothing if nothing is selected
            }
        });

        spinner2.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parentView, View selectedItemView, int position, long id) {
                // session runs from 1 to 3. It picks Morning, Day or Night, both for processSession
                // and for times[session-1] in the title.
                session = 1+position;
                if(counter!=0){
                    resetTallies();
                    pbar.setVisibility(View.VISIBLE);
                    new LoadTask().execute();
                }


            }

            @Override
            public void onNothingSelected(AdapterView<?> parentView) {

            }
        });
        // The first load. counter is still 0, so listener calls made during setup start no further
        // loads.
        new LoadTask().execute();


    }
    /**
     * Writes 0 under each of the seven current day names in all 42 maps. put overwrites, so the
     * counts from an earlier run under those names go back to zero. Names from an earlier
     * setDayNames call are not touched, so whenever the names change this must run after
     * setDayNames.
     */
    private void resetTallies(){
        for (int i = 0; i < 7; i++) {
            dayTally11.put(days[i], 0);
            dayTally12.put(days[i], 0);
            dayTally13.put(days[i], 0);
            dayTally14.put(days[i], 0);
            dayTally15.put(days[i], 0);
            dayTally16.put(days[i], 0);
            dayTally17.put(days[i], 0);

            dayTally21.put(days[i], 0);
            dayTally22.put(days[i], 0);
            dayTally23.put(days[i], 0);
            dayTally24.put(days[i], 0);
            dayTally25.put(days[i], 0);
            dayTally26.put(days[i], 0);
            dayTally27.put(days[i], 0);

            dayTally31.put(days[i], 0);
            dayTally32.put(days[i], 0);
            dayTally33.put(days[i], 0);
            dayTally34.put(days[i], 0);
            dayTally35.put(days[i], 0);
            dayTally36.put(days[i], 0);
            dayTally37.put(days[i], 0);

            dayTally41.put(days[i], 0);
            dayTally42.put(days[i], 0);
            dayTally43.put(days[i], 0);
            dayTally44.put(days[i], 0);
            dayTally45.put(days[i], 0);
            dayTally46.put(days[i], 0);
            dayTally47.put(days[i], 0);

            dayTally51.put(days[i], 0);
            dayTally52.put(days[i], 0);
            dayTally53.put(days[i], 0);
            dayTally54.put(days[i], 0);
            dayTally55.put(days[i], 0);
            dayTally56.put(days[i], 0);
            dayTally57.put(days[i], 0);


            dayTally61.put(days[i], 0);
            dayTally62.put(days[i], 0);
            dayTally63.put(days[i], 0);
            dayTally64.put(days[i], 0);
            dayTally65.put(days[i], 0);
            dayTally66.put(days[i], 0);
            dayTally67.put(days[i], 0);

        }
    }

    /**
     * In each field name the first digit is the source: 1 the first prize, 2 the five-digit list,
     * 3 to 5 the three four-digit lists, 6 the series list. The second digit is the weekday slot
     * j+1. Each map is written and read only under days[j] for its slot.
     */
    HashMap<String, Integer> dayTally11,dayTally12,dayTally13,dayTally14,dayTally15,dayTally16,dayTally17,dayTally21,dayTally22,dayTally23,dayTally24,dayTally25,dayTally26,dayTally27,dayTally31,dayTally32,dayTally33,dayTally34,dayTally35,dayTally36,dayTally37,dayTally41,dayTally42,dayTally43,dayTally44,dayTally45,dayTally46,dayTally47,dayTally51,dayTally52,dayTally53,dayTally54,dayTally55,dayTally56,dayTally57,dayTally61,dayTally62,dayTally63,dayTally64,dayTally65,dayTally66,dayTally67;
    HashMap<String, Integer>[] dayTallies;
    /**
     * Appends to list without clearing it. Example with length 4: "12-34 567" becomes "1234567"
     * and adds "1234" and "567", so the last chunk can be shorter than length. Input with no
     * digits adds nothing.
     */
    private void modifyList(String a, List<String> list, int length) {
        // Remove any non-digit characters from the input string
        String numericString = a.replaceAll("[^0-9]", "");

        // Split the string into chunks of the given length
        for (int i = 0; i < numericString.length(); i += length) {
            int end = Math.min(i + length, numericString.length());
            String fourDigit = numericString.substring(i, end);
            list.add(fourDigit);


        }
    }
    /**
     * With modifyList's five-digit chunks, "54721" becomes "4721", which keeps its last four
     * digits. A shorter trailing chunk such as "47" is kept whole, and any string of five or more
     * characters loses exactly one leading character.
     */
    public List<String> createFourDigitList(List<String> originalList) {
        List<String> fourDigitList = new ArrayList<>();

        for (String str : originalList) {
            if (str.length() >= 5) {
                // Drop the first digit
                fourDigitList.add(str.substring(1));
            } else {
                // Shorter strings are kept as they are
                fourDigitList.add(str);
            }
        }

        return fourDigitList;
    }
    /**
     * With seven-digit chunks, "1234721" becomes "4721", its last four digits. A trailing chunk of
     * five or six digits also loses three, so "12347" becomes "47". Chunks of four or fewer digits
     * pass through unchanged.
     */
    public List<String> createFourDigitList7(List<String> originalList) {
        List<String> fourDigitList = new ArrayList<>();

        for (String str : originalList) {
            if (str.length() >= 5) {
                // Drop the first three digits
                fourDigitList.add(str.substring(3));
            } else {
                // Shorter strings are kept as they are
                fourDigitList.add(str);
            }
        }

        return fourDigitList;
    }
    /**
     * index is session, 1 to 3, and each session has its own six preference keys with the prefix
     * a, b or c. They are passed in a fixed order: first prize, five-digit, three four-digit
     * lists, series. When today's day of month equals the int stored under anal1, anal2 or anal3,
     * process3 runs and drops the first segment of five sources; otherwise process2 runs. For any
     * other index neither runs, so setDayTotals is not reached and dataReady stays 0.
     */
    private void processSession(int index) {
        Calendar calendar;
        calendar = Calendar.getInstance();

        switch (index) {
            case 1:
                if(calendar.get(Calendar.DAY_OF_MONTH)==prefs.getInt("anal1")){
                    process3(prefs.getString("aa"),
                            prefs.getString("ab"),
                            prefs.getString("ac"),
                            prefs.getString("ad"),
                            prefs.getString("ae"),
                            prefs.getString("aab"),
                            weekSpan
                    );

                }else {
                    process2(prefs.getString("aa"),
                            prefs.getString("ab"),
                            prefs.getString("ac"),
                            prefs.getString("ad"),
                            prefs.getString("ae"),
                            prefs.getString("aab"),
                            weekSpan
                    );
                }

                break;
            case 2:
                if(calendar.get(Calendar.DAY_OF_MONTH)==prefs.getInt("anal2")){

                    process3(prefs.getString("ba"),
                            prefs.getString("bb"),
                            prefs.getString("bc"),
                            prefs.getString("bd"),
                            prefs.getString("be"),
                            prefs.getString("bab"),
                            weekSpan
                    );

                }else {

                    process2(prefs.getString("ba"),
                            prefs.getString("bb"),
                            prefs.getString("bc"),
                            prefs.getString("bd"),
                            prefs.getString("be"),
                            prefs.getString("bab"),
                            weekSpan
                    );
                }
                break;
            case 3:
                if(calendar.get(Calendar.DAY_OF_MONTH)==prefs.getInt("anal3")){



                    process3(prefs.getString("ca"),
                            prefs.getString("cb"),
                            prefs.getString("cc"),
                            prefs.getString("cd"),
                            prefs.getString("ce"),
                            prefs.getString("cab"),
                            weekSpan
                    );


                }else {
                    process2(prefs.getString("ca"),
                            prefs.getString("cb"),
                            prefs.getString("cc"),
                            prefs.getString("cd"),
                            prefs.getString("ce"),
                            prefs.getString("cab"),
                            weekSpan
                    );
                }
                break;
        }

    }

    /**
     * Parses with the pattern dd-MM-yyyy in the default locale and returns the day of year, 1 to
     * 366. A ParseException gives -1, which never equals a real day of year, so avoider never
     * matches such an entry. It reads no activity state, which is why it can be static.
     */
    public static int getDayOfYear(String dateString) {
        int d;
        try {
            SimpleDateFormat dateFormat = new SimpleDateFormat("dd-MM-yyyy");
            Date date = dateFormat.parse(dateString);
            Calendar calendar = Calendar.getInstance();
            calendar.setTime(date);
             d= calendar.get(Calendar.DAY_OF_YEAR);
        } catch (ParseException e) {
            e.printStackTrace();
            return -1; // Return -1 in case of parsing error
        }
        return d;
    }

    /**
     * Converts every entry of g to a day of year, then returns true if any equals y; an empty
     * array gives false. process2 and process3 call it once per day walked, and each call splits
     * and parses the "zavoid" list again.
     */
    private boolean avoider(int y,String[] g) {
        int[] g1=new int[g.length];
        for (int k = 0; k < g.length; k++) {
            g1[k] = getDayOfYear(g[k]);

        }
        for (int j = 0; j < g1.length; j++) {
            if(y==g1[j]){
                return true;
            }

        }
        return false;
    }
    /**
     * Splits each source on "###" into per-day segments keyed by position, where key 0 is
     * yesterday. First-prize segments stay as raw text. The other sources are cut into digit
     * chunks: five-digit chunks cut to their last four digits, four-digit chunks kept, seven-digit
     * series chunks cut to their last four. It then walks the days, adds matches into the tally
     * maps, sums them and calls setDayTotals. weekCount records weeks for the title.
     */
    private void process2(String firstPrizes, String fiveDigitPrizes, String fourDigitPrizes1, String fourDigitPrizes2, String fourDigitPrizes3, String seriesPrizes,int weeks) {
        weekCount = weeks;

        // These values are the raw segment text, not filtered to digits, so matchFirstTwoDigits
        // reads characters 1 and 2 of the text exactly as stored.
        HashMap<Integer,String> firstPrizeByDay =new HashMap<Integer,String>();
        for (int t = 0; t < firstPrizes.split("###").length; t++) {
            firstPrizeByDay.put(t, firstPrizes.split("###")[t]);
        }

        HashMap<Integer,List<String>> seriesByDay =new HashMap<Integer,List<String>>();
        for (int t = 0; t < seriesPrizes.split("###").length; t++) {
            List<String> chunks = new ArrayList<>();
            // Series segments are cut into seven-digit chunks and then reduced to their last four
            // digits, so "1234721" is stored as "4721".
            modifyList(seriesPrizes.split("###")[t],chunks,7);
            List<String> lastFour = createFourDigitList7(chunks);
            seriesByDay.put(t, lastFour);

        }


        HashMap<Integer,List<String>> fiveDigitByDay =new HashMap<Integer,List<String>>();
        for (int t = 0; t < fiveDigitPrizes.split("###").length; t++) {
            List<String> chunks = new ArrayList<>();
            modifyList(fiveDigitPrizes.split("###")[t],chunks,5);
            List<String> lastFour = createFourDigitList(chunks);
            fiveDigitByDay.put(t, lastFour);
        }

        HashMap<Integer,List<String>> fourDigit1ByDay =new HashMap<Integer,List<String>>();
        for (int t = 0; t < fourDigitPrizes1.split("###").length; t++) {
            List<String> chunks = new ArrayList<>();
            modifyList(fourDigitPrizes1.split("###")[t],chunks,4);
            fourDigit1ByDay.put(t, chunks);
        }
        HashMap<Integer,List<String>> fourDigit2ByDay =new HashMap<Integer,List<String>>();
        for (int t = 0; t < fourDigitPrizes2.split("###").length; t++) {
            List<String> chunks = new ArrayList<>();
            modifyList(fourDigitPrizes2.split("###")[t],chunks,4);
            fourDigit2ByDay.put(t, chunks);

        }
        HashMap<Integer,List<String>> fourDigit3ByDay =new HashMap<Integer,List<String>>();
        for (int t = 0; t < fourDigitPrizes3.split("###").length; t++) {
            List<String> chunks = new ArrayList<>();
            modifyList(fourDigitPrizes3.split("###")[t],chunks,4);
            fourDigit3ByDay.put(t, chunks);
        }

        // Logs segment 0 of the first-prize source, the one that feeds yesterday.
        Log.i("infoooooo",firstPrizeByDay.get(0)+"wowwow");
        Calendar calendar;
        calendar = Calendar.getInstance();
        int count=0;
        // Walks back one day at a time for weeks*7 days. The segment index i*7+j belongs to the
        // day count days before today (count = i*7+j+1). So segment 0 is yesterday and feeds
        // days[0], which setDayNames also makes yesterday. With weeks=2 the loop reads segments 0
        // to 13, and each weekday tally gets two entries.
        for(int i=0; i<weeks;i++){
            for(int j=0;j<7;j++){
                count+=1;
                // An avoided day adds nothing, but count still advances, so its segment is dropped
                // rather than later days shifting into its place. Only the day of year of the date
                // count days back is compared, so any "zavoid" date on that day matches, whatever
                // its year. Early in January that day of year is one of late December's.
                Calendar pastDay = (Calendar) calendar.clone();
                pastDay.add(Calendar.DAY_OF_YEAR, -count);
                if(!avoider(pastDay.get(Calendar.DAY_OF_YEAR),prefs.getString("zavoid").split("#"))){

                    // Slot j gathers segments j, j+7, j+14 and so on; with weeks=3 and j=2 that is
                    // segments 2, 9 and 16, all exactly a multiple of seven days apart and so the
                    // same weekday as days[2]. The five sources other than series are read at
                    // every i*7+j, so each needs at least weeks*7 segments.
                    if(j==0){
                        // matchFirstTwoDigits adds at most 1 per day, while countMatches adds one
                        // for each chunk that matches, so a day can add several counts from one
                        // list.
                        dayTally11.put(days[j],dayTally11.get(days[j])+matchFirstTwoDigits(firstPrizeByDay.get(i*7+j),numb));
                        dayTally21.put(days[j],dayTally21.get(days[j])+countMatches(fiveDigitByDay.get(i*7+j),numb));
                        dayTally31.put(days[j],dayTally31.get(days[j])+countMatches(fourDigit1ByDay.get(i*7+j),numb));
                        dayTally41.put(days[j],dayTally41.get(days[j])+countMatches(fourDigit2ByDay.get(i*7+j),numb));
                        dayTally51.put(days[j],dayTally51.get(days[j])+countMatches(fourDigit3ByDay.get(i*7+j),numb));
                        // Only the seriesPrizes source is bounded by its segment count. Days beyond
                        // its last segment add nothing to the 6x tallies.
                        if(i*7+j<seriesByDay.size()){dayTally61.put(days[j],dayTally61.get(days[j])+countMatches(seriesByDay.get(i*7+j),numb));}}
                    if(j==1){
                        dayTally12.put(days[j],dayTally12.get(days[j])+matchFirstTwoDigits(firstPrizeByDay.get(i*7+j),numb));
                        dayTally22.put(days[j],dayTally22.get(days[j])+countMatches(fiveDigitByDay.get(i*7+j),numb));
                        dayTally32.put(days[j],dayTally32.get(days[j])+countMatches(fourDigit1ByDay.get(i*7+j),numb));
                        dayTally42.put(days[j],dayTally42.get(days[j])+countMatches(fourDigit2ByDay.get(i*7+j),numb));
                        dayTally52.put(days[j],dayTally52.get(days[j])+countMatches(fourDigit3ByDay.get(i*7+j),numb));
                        if(i*7+j<seriesByDay.size()){dayTally62.put(days[j],dayTally62.get(days[j])+countMatches(seriesByDay.get(i*7+j),numb));}}
                    if(j==2){
                        dayTally13.put(days[j],dayTally13.get(days[j])+matchFirstTwoDigits(firstPrizeByDay.get(i*7+j),numb));
                        dayTally23.put(days[j],dayTally23.get(days[j])+countMatches(fiveDigitByDay.get(i*7+j),numb));
                        dayTally33.put(days[j],dayTally33.get(days[j])+countMatches(fourDigit1ByDay.get(i*7+j),numb));
                        dayTally43.put(days[j],dayTally43.get(days[j])+countMatches(fourDigit2ByDay.get(i*7+j),numb));
                        dayTally53.put(days[j],dayTally53.get(days[j])+countMatches(fourDigit3ByDay.get(i*7+j),numb));
                        if(i*7+j<seriesByDay.size()){dayTally63.put(days[j],dayTally63.get(days[j])+countMatches(seriesByDay.get(i*7+j),numb));}}
                    if(j==3){
                        dayTally14.put(days[j],dayTally14.get(days[j])+matchFirstTwoDigits(firstPrizeByDay.get(i*7+j),numb));
                        dayTally24.put(days[j],dayTally24.get(days[j])+countMatches(fiveDigitByDay.get(i*7+j),numb));
                        dayTally34.put(days[j],dayTally34.get(days[j])+countMatches(fourDigit1ByDay.get(i*7+j),numb));
                        dayTally44.put(days[j],dayTally44.get(days[j])+countMatches(fourDigit2ByDay.get(i*7+j),numb));
                        dayTally54.put(days[j],dayTally54.get(days[j])+countMatches(fourDigit3ByDay.get(i*7+j),numb));
                        if(i*7+j<seriesByDay.size()){dayTally64.put(days[j],dayTally64.get(days[j])+countMatches(seriesByDay.get(i*7+j),numb));}}

                    if(j==4){
                        dayTally15.put(days[j],dayTally15.get(days[j])+matchFirstTwoDigits(firstPrizeByDay.get(i*7+j),numb));
                        dayTally25.put(days[j],dayTally25.get(days[j])+countMatches(fiveDigitByDay.get(i*7+j),numb));
                        dayTally35.put(days[j],dayTally35.get(days[j])+countMatches(fourDigit1ByDay.get(i*7+j),numb));
                        dayTally45.put(days[j],dayTally45.get(days[j])+countMatches(fourDigit2ByDay.get(i*7+j),numb));
                        dayTally55.put(days[j],dayTally55.get(days[j])+countMatches(fourDigit3ByDay.get(i*7+j),numb));
                        if(i*7+j<seriesByDay.size()){dayTally65.put(days[j],dayTally65.get(days[j])+countMatches(seriesByDay.get(i*7+j),numb));}}

                    if(j==5){
                        dayTally16.put(days[j],dayTally16.get(days[j])+matchFirstTwoDigits(firstPrizeByDay.get(i*7+j),numb));
                        dayTally26.put(days[j],dayTally26.get(days[j])+countMatches(fiveDigitByDay.get(i*7+j),numb));
                        dayTally36.put(days[j],dayTally36.get(days[j])+countMatches(fourDigit1ByDay.get(i*7+j),numb));
                        dayTally46.put(days[j],dayTally46.get(days[j])+countMatches(fourDigit2ByDay.get(i*7+j),numb));
                        dayTally56.put(days[j],dayTally56.get(days[j])+countMatches(fourDigit3ByDay.get(i*7+j),numb));
                        if(i*7+j<seriesByDay.size()){dayTally66.put(days[j],dayTally66.get(days[j])+countMatches(seriesByDay.get(i*7+j),numb));}
                    }
                    if(j==6){
                        dayTally17.put(days[j],dayTally17.get(days[j])+matchFirstTwoDigits(firstPrizeByDay.get(i*7+j),numb));
                        dayTally27.put(days[j],dayTally27.get(days[j])+countMatches(fiveDigitByDay.get(i*7+j),numb));
                        dayTally37.put(days[j],dayTally37.get(days[j])+countMatches(fourDigit1ByDay.get(i*7+j),numb));
                        dayTally47.put(days[j],dayTally47.get(days[j])+countMatches(fourDigit2ByDay.get(i*7+j),numb));
                        dayTally57.put(days[j],dayTally57.get(days[j])+countMatches(fourDigit3ByDay.get(i*7+j),numb));
                        if(i*7+j<seriesByDay.size()){dayTally67.put(days[j],dayTally67.get(days[j])+countMatches(seriesByDay.get(i*7+j),numb));}}

                }}}

        // Each weekday total is the sum of its six sources. setDayTotals case 5 copies these sums,
        // and the other cases pick a single source.
        combinedDay1= dayTally11.get(days[0])+dayTally21.get(days[0])+dayTally31.get(days[0])+dayTally41.get(days[0])+dayTally51.get(days[0])+dayTally61.get(days[0]);
        combinedDay2= dayTally12.get(days[1])+dayTally22.get(days[1])+dayTally32.get(days[1])+dayTally42.get(days[1])+dayTally52.get(days[1])+
            dayTally62.get(days[1]);
        combinedDay3= dayTally13.get(days[2])+dayTally23.get(days[2])+dayTally33.get(days[2])+dayTally43.get(days[2])+dayTally53.get(days[2])+
            dayTally63.get(days[2]);
        combinedDay4= dayTally14.get(days[3])+dayTally24.get(days[3])+dayTally34.get(days[3])+dayTally44.get(days[3])+dayTally54.get(days[3])+
            dayTally64.get(days[3]);
        combinedDay5= dayTally15.get(days[4])+dayTally25.get(days[4])+dayTally35.get(days[4])+dayTally45.get(days[4])+dayTally55.get(days[4])+
            dayTally65.get(days[4]);
        combinedDay6= dayTally16.get(days[5])+dayTally26.get(days[5])+dayTally36.get(days[5])+dayTally46.get(days[5])+dayTally56.get(days[5])+
            dayTally66.get(days[5]);
        combinedDay7= dayTally17.get(days[6])+dayTally27.get(days[6])+dayTally37.get(days[6])+dayTally47.get(days[6])+dayTally57.get(days[6])+
            dayTally67.get(days[6]);

        // tallySource is never reassigned in this class, so the combined totals (case 5) are what
        // gets drawn. setDayTotals ends by setting dataReady, which the poll in onPostExecute waits
        // for.
        setDayTotals(tallySource);
    }
    /**
     * Per-weekday sums of the six source tallies, written at the end of process2 and process3 and
     * copied by setDayTotals case 5.
     */
    int combinedDay1,combinedDay2,combinedDay3,combinedDay4,combinedDay5,combinedDay6,combinedDay7;
    /**
     * Does the same walk, zavoid check and summing as process2; processSession chooses it when
     * today's day of month equals the stored anal value. Because the five bounded-by-split sources
     * drop their first segment, key i*7+j here holds segment i*7+j+1 of the stored string.
     */
    private void process3(String firstPrizes, String fiveDigitPrizes, String fourDigitPrizes1, String fourDigitPrizes2, String fourDigitPrizes3, String seriesPrizes,int weeks) {
        weekCount = weeks;

        HashMap<Integer,String> firstPrizeByDay =new HashMap<Integer,String>();
        // Unlike process2, these sources start at their second "###" segment, so segment 1 becomes
        // key 0 (yesterday). The seriesPrizes source below still starts at segment 0.
        for (int t = 1; t < firstPrizes.split("###").length; t++) {
            firstPrizeByDay.put(t-1, firstPrizes.split("###")[t]);
        }
        // The series source keeps segment 0 as key 0, as in process2, so it stays one segment
        // behind the other five sources in this method.
        HashMap<Integer,List<String>> seriesByDay =new HashMap<Integer,List<String>>();
        for (int t = 0; t < seriesPrizes.split("###").length; t++) {
            List<String> chunks = new ArrayList<>();
            modifyList(seriesPrizes.split("###")[t],chunks,7);
             seriesByDay.put(t, createFourDigitList7(chunks));
        }

        HashMap<Integer,List<String>> fiveDigitByDay =new HashMap<Integer,List<String>>();
        for (int t = 1; t < fiveDigitPrizes.split("###").length; t++) {
            List<String> chunks = new ArrayList<>();
            modifyList(fiveDigitPrizes.split("###")[t],chunks,5);
            fiveDigitByDay.put(t-1, createFourDigitList(chunks));
        }
        HashMap<Integer,List<String>> fourDigit1ByDay =new HashMap<Integer,List<String>>();
        for (int t = 1; t < fourDigitPrizes1.split("###").length; t++) {
            List<String> chunks = new ArrayList<>();
            modifyList(fourDigitPrizes1.split("###")[t],chunks,4);
            fourDigit1ByDay.put(t-1, chunks);
        }
        HashMap<Integer,List<String>> fourDigit2ByDay =new HashMap<Integer,List<String>>();
        for (int t = 1; t < fourDigitPrizes2.split("###").length; t++) {
            List<String> chunks = new ArrayList<>();
            modifyList(fourDigitPrizes2.split("###")[t],chunks,4);
            fourDigit2ByDay.put(t-1, chunks);

        }
        HashMap<Integer,List<String>> fourDigit3ByDay =new HashMap<Integer,List<String>>();
        for (int t = 1; t < fourDigitPrizes3.split("###").length; t++) {
            List<String> chunks = new ArrayList<>();
            modifyList(fourDigitPrizes3.split("###")[t],chunks,4);
            fourDigit3ByDay.put(t-1, chunks);
        }

        Calendar calendar;
        calendar = Calendar.getInstance();
        int count=0;
        // Same walk as in process2: count days back, skip days whose day of year is listed in
        // zavoid, and add into slot j.
        for(int i=0; i<weeks;i++){
            for(int j=0;j<7;j++){
                count+=1;
                Calendar pastDay = (Calendar) calendar.clone();
                pastDay.add(Calendar.DAY_OF_YEAR, -count);
                if(!avoider(pastDay.get(Calendar.DAY_OF_YEAR),prefs.getString("zavoid").split("#"))){

                    if(j==0){
                        dayTally11.put(days[j],dayTally11.get(days[j])+matchFirstTwoDigits(firstPrizeByDay.get(i*7+j),numb));
                        dayTally21.put(days[j],dayTally21.get(days[j])+countMatches(fiveDigitByDay.get(i*7+j),numb));
                        dayTally31.put(days[j],dayTally31.get(days[j])+countMatches(fourDigit1ByDay.get(i*7+j),numb));
                        dayTally41.put(days[j],dayTally41.get(days[j])+countMatches(fourDigit2ByDay.get(i*7+j),numb));
                        dayTally51.put(days[j],dayTally51.get(days[j])+countMatches(fourDigit3ByDay.get(i*7+j),numb));
                        if(i*7+j<seriesByDay.size()){dayTally61.put(days[j],dayTally61.get(days[j])+countMatches(seriesByDay.get(i*7+j),numb));}}
                    if(j==1){
                        dayTally12.put(days[j],dayTally12.get(days[j])+matchFirstTwoDigits(firstPrizeByDay.get(i*7+j),numb));
                        dayTally22.put(days[j],dayTally22.get(days[j])+countMatches(fiveDigitByDay.get(i*7+j),numb));
                        dayTally32.put(days[j],dayTally32.get(days[j])+countMatches(fourDigit1ByDay.get(i*7+j),numb));
                        dayTally42.put(days[j],dayTally42.get(days[j])+countMatches(fourDigit2ByDay.get(i*7+j),numb));
                        dayTally52.put(days[j],dayTally52.get(days[j])+countMatches(fourDigit3ByDay.get(i*7+j),numb));
                        if(i*7+j<seriesByDay.size()){dayTally62.put(days[j],dayTally62.get(days[j])+countMatches(seriesByDay.get(i*7+j),numb));}}
                    if(j==2){
                        dayTally13.put(days[j],dayTally13.get(days[j])+matchFirstTwoDigits(firstPrizeByDay.get(i*7+j),numb));
                        dayTally23.put(days[j],dayTally23.get(days[j])+countMatches(fiveDigitByDay.get(i*7+j),numb));
                        dayTally33.put(days[j],dayTally33.get(days[j])+countMatches(fourDigit1ByDay.get(i*7+j),numb));
                        dayTally43.put(days[j],dayTally43.get(days[j])+countMatches(fourDigit2ByDay.get(i*7+j),numb));
                        dayTally53.put(days[j],dayTally53.get(days[j])+countMatches(fourDigit3ByDay.get(i*7+j),numb));
                        if(i*7+j<seriesByDay.size()){dayTally63.put(days[j],dayTally63.get(days[j])+countMatches(seriesByDay.get(i*7+j),numb));}}
                    if(j==3){
                        dayTally14.put(days[j],dayTally14.get(days[j])+matchFirstTwoDigits(firstPrizeByDay.get(i*7+j),numb));
                        dayTally24.put(days[j],dayTally24.get(days[j])+countMatches(fiveDigitByDay.get(i*7+j),numb));
                        dayTally34.put(days[j],dayTally34.get(days[j])+countMatches(fourDigit1ByDay.get(i*7+j),numb));
                        dayTally44.put(days[j],dayTally44.get(days[j])+countMatches(fourDigit2ByDay.get(i*7+j),numb));
                        dayTally54.put(days[j],dayTally54.get(days[j])+countMatches(fourDigit3ByDay.get(i*7+j),numb));
                        if(i*7+j<seriesByDay.size()){dayTally64.put(days[j],dayTally64.get(days[j])+countMatches(seriesByDay.get(i*7+j),numb));}}

                    if(j==4){
                        dayTally15.put(days[j],dayTally15.get(days[j])+matchFirstTwoDigits(firstPrizeByDay.get(i*7+j),numb));
                        dayTally25.put(days[j],dayTally25.get(days[j])+countMatches(fiveDigitByDay.get(i*7+j),numb));
                        dayTally35.put(days[j],dayTally35.get(days[j])+countMatches(fourDigit1ByDay.get(i*7+j),numb));
                        dayTally45.put(days[j],dayTally45.get(days[j])+countMatches(fourDigit2ByDay.get(i*7+j),numb));
                        dayTally55.put(days[j],dayTally55.get(days[j])+countMatches(fourDigit3ByDay.get(i*7+j),numb));
                        if(i*7+j<seriesByDay.size()){dayTally65.put(days[j],dayTally65.get(days[j])+countMatches(seriesByDay.get(i*7+j),numb));}}

                    if(j==5){
                        dayTally16.put(days[j],dayTally16.get(days[j])+matchFirstTwoDigits(firstPrizeByDay.get(i*7+j),numb));
                        dayTally26.put(days[j],dayTally26.get(days[j])+countMatches(fiveDigitByDay.get(i*7+j),numb));
                        dayTally36.put(days[j],dayTally36.get(days[j])+countMatches(fourDigit1ByDay.get(i*7+j),numb));
                        dayTally46.put(days[j],dayTally46.get(days[j])+countMatches(fourDigit2ByDay.get(i*7+j),numb));
                        dayTally56.put(days[j],dayTally56.get(days[j])+countMatches(fourDigit3ByDay.get(i*7+j),numb));
                        if(i*7+j<seriesByDay.size()){dayTally66.put(days[j],dayTally66.get(days[j])+countMatches(seriesByDay.get(i*7+j),numb));}
                    }
                    if(j==6){
                        dayTally17.put(days[j],dayTally17.get(days[j])+matchFirstTwoDigits(firstPrizeByDay.get(i*7+j),numb));
                        dayTally27.put(days[j],dayTally27.get(days[j])+countMatches(fiveDigitByDay.get(i*7+j),numb));
                        dayTally37.put(days[j],dayTally37.get(days[j])+countMatches(fourDigit1ByDay.get(i*7+j),numb));
                        dayTally47.put(days[j],dayTally47.get(days[j])+countMatches(fourDigit2ByDay.get(i*7+j),numb));
                        dayTally57.put(days[j],dayTally57.get(days[j])+countMatches(fourDigit3ByDay.get(i*7+j),numb));
                        if(i*7+j<seriesByDay.size()){dayTally67.put(days[j],dayTally67.get(days[j])+countMatches(seriesByDay.get(i*7+j),numb));}}

                }}}


        // Same per-weekday sums as in process2, read under the current day names.
        combinedDay1= dayTally11.get(days[0])+dayTally21.get(days[0])+dayTally31.get(days[0])+dayTally41.get(days[0])+dayTally51.get(days[0])+dayTally61.get(days[0]);
        combinedDay2= dayTally12.get(days[1])+dayTally22.get(days[1])+dayTally32.get(days[1])+dayTally42.get(days[1])+dayTally52.get(days[1])+
                dayTally62.get(days[1]);
        combinedDay3= dayTally13.get(days[2])+dayTally23.get(days[2])+dayTally33.get(days[2])+dayTally43.get(days[2])+dayTally53.get(days[2])+
                dayTally63.get(days[2]);
        combinedDay4= dayTally14.get(days[3])+dayTally24.get(days[3])+dayTally34.get(days[3])+dayTally44.get(days[3])+dayTally54.get(days[3])+
                dayTally64.get(days[3]);
        combinedDay5= dayTally15.get(days[4])+dayTally25.get(days[4])+dayTally35.get(days[4])+dayTally45.get(days[4])+dayTally55.get(days[4])+
                dayTally65.get(days[4]);
        combinedDay6= dayTally16.get(days[5])+dayTally26.get(days[5])+dayTally36.get(days[5])+dayTally46.get(days[5])+dayTally56.get(days[5])+
                dayTally66.get(days[5]);
        combinedDay7= dayTally17.get(days[6])+dayTally27.get(days[6])+dayTally37.get(days[6])+dayTally47.get(days[6])+dayTally57.get(days[6])+
                dayTally67.get(days[6]);

        setDayTotals(tallySource);

    }




    /**
     * Compares the characters at index 1 and 2 of draw with the first two characters of number.
     * Example: draw "5472" gives "47", so with number "47" it returns 1, while draw "4721" gives
     * "72" and returns 0. It returns 0 when either string is shorter than two, and characters of
     * number beyond the second are ignored.
     */
    private static int matchFirstTwoDigits(String draw, String number) {
        if (draw.length() >= 2 && number.length() >= 2) {
            String drawFirstTwo = draw.substring(1, 3);
            String numberFirstTwo = number.substring(0, 2);
            if (drawFirstTwo.equals(numberFirstTwo)) {
                return 1;
            }
        }
        return 0;
    }
    /**
     * Counts the chunks that begin with numb; an empty list gives 0. Example: ["4721", "1247",
     * "47"] with "47" gives 2. After createFourDigitList the five-digit "54721" is tested as
     * "4721", so its second and third digits are what match.
     */
    private static int countMatches(List<String> chunks, String numb) {
        int count = 0;
        for (String item : chunks) {
            if (item.startsWith(numb)) {
                count++;
            }
        }
        return count;
    }

    /**
     * Returns a map with at most one key, numb, whose value is the number of items of two or more
     * characters. Below API level N the map stays empty, because getOrDefault is called only on N
     * and above.
     */
    private Map<String, Integer> countMatches(List<String> chunks) {
        Map<String, Integer> countMap = new HashMap<>();
        for (String item : chunks) {
            if (item.length() >= 2) {
                String firstTwoDigits = numb;
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                    countMap.put(firstTwoDigits, countMap.getOrDefault(firstTwoDigits, 0) + 1);
                }
            }
        }
        return countMap;
    }


    /**
     * Sources 0 to 4 copy a single source per weekday: 0 the first prize (1x), 1 the five-digit
     * list (2x), 2 to 4 the three four-digit lists (3x to 5x). Source 5 copies the six-source
     * sums, and only this case includes the series (6x) tallies. Any other value leaves the totals
     * unchanged. dataReady is set last, after the totals, so the poll never draws values from a
     * run that is still in progress.
     */
    private void setDayTotals(int source){
        switch (source) {
            case 5:
                dayTotal1 = combinedDay1;
                dayTotal2 = combinedDay2;
                dayTotal3 = combinedDay3;
                dayTotal4 = combinedDay4;
                dayTotal5 = combinedDay5;
                dayTotal6 = combinedDay6;
                dayTotal7 = combinedDay7;
                break;
            case 4:
                dayTotal1 = dayTally51.get(days[0]);
                dayTotal2 = dayTally52.get(days[1]);
                dayTotal3 = dayTally53.get(days[2]);
                dayTotal4 = dayTally54.get(days[3]);
                dayTotal5 = dayTally55.get(days[4]);
                dayTotal6 = dayTally56.get(days[5]);
                dayTotal7 = dayTally57.get(days[6]);
                break;
            case 3:
                dayTotal1 = dayTally41.get(days[0]);
                dayTotal2 = dayTally42.get(days[1]);
                dayTotal3 = dayTally43.get(days[2]);
                dayTotal4 = dayTally44.get(days[3]);
                dayTotal5 = dayTally45.get(days[4]);
                dayTotal6 = dayTally46.get(days[5]);
                dayTotal7 = dayTally47.get(days[6]);
                break;
            case 2:
                dayTotal1 = dayTally31.get(days[0]);
                dayTotal2 = dayTally32.get(days[1]);
                dayTotal3 = dayTally33.get(days[2]);
                dayTotal4 = dayTally34.get(days[3]);
                dayTotal5 = dayTally35.get(days[4]);
                dayTotal6 = dayTally36.get(days[5]);
                dayTotal7 = dayTally37.get(days[6]);
                break;
            case 1:
                dayTotal1 = dayTally21.get(days[0]);
                dayTotal2 = dayTally22.get(days[1]);
                dayTotal3 = dayTally23.get(days[2]);
                dayTotal4 = dayTally24.get(days[3]);
                dayTotal5 = dayTally25.get(days[4]);
                dayTotal6 = dayTally26.get(days[5]);
                dayTotal7 = dayTally27.get(days[6]);
                break;
            case 0:

                dayTotal1 = dayTally11.get(days[0]);
                dayTotal2 = dayTally12.get(days[1]);
                dayTotal3 = dayTally13.get(days[2]);
                dayTotal4 = dayTally14.get(days[3]);
                dayTotal5 = dayTally15.get(days[4]);
                dayTotal6 = dayTally16.get(days[5]);
                dayTotal7 = dayTally17.get(days[6]);

                break;

            default:
                break;
        }
        dataReady=1;
    }
    /**
     * chartType 1 shows the bar chart, 2 the pie chart and 3 the table. Exactly one of the three
     * views stays visible.
     */
    private void showChart() {
        // Each case hides the other two views. The table lives inside scroll, so case 3 shows
        // scroll before rebuilding its rows.
        switch (chartType) {
            case 1:
                drawBarChart();
                barChart.setVisibility(View.VISIBLE);
                scroll.setVisibility(View.GONE);
                pieChart.setVisibility(View.GONE);

                break;
            case 2:
                pieChart.setVisibility(View.VISIBLE);
                scroll.setVisibility(View.GONE);
                barChart.setVisibility(View.GONE);
                drawPieChart();
                break;
            case 3:
                scroll.setVisibility(View.VISIBLE);
                pieChart.setVisibility(View.GONE);
                barChart.setVisibility(View.GONE);
                drawTable();

                break;

            default:
                break;
        }
    }
    /**
     * Colors every non-overlapping occurrence of subText, resuming the search just after each
     * match. Example: with subText "5" in a title containing "05" and "last 5 Weeks", both fives
     * are colored, along with any other 5 in either language part of the text.
     */
    private void highlightText(SpannableString spannableString, String subText, int color) {
        int startIndex = 0;
        while (startIndex < spannableString.length()) {
            int index = spannableString.toString().indexOf(subText, startIndex);
            if (index == -1) {
                break;
            } else {
                ForegroundColorSpan colorSpan = new ForegroundColorSpan(color);
                spannableString.setSpan(colorSpan, index, index + subText.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                startIndex = index + subText.length();
            }
        }
    }
    /**
     * Builds seven entries at x = 0 to 6 in days order, the same order LabelFormatter uses to map
     * x back to a day name. removeAllViews clears child views before the data is replaced.
     */
    private void drawBarChart(){
        barChart.removeAllViews();

        dayValues= new int[]{dayTotal1,dayTotal2,dayTotal3,dayTotal4,dayTotal5,dayTotal6,dayTotal7};

        List<BarEntry> entries = new ArrayList<>();
        // Create BarEntries for each day's value
        for (int i = 0; i < dayValues.length; i++) {
            entries.add(new BarEntry(i, dayValues[i]));
        }

        // Create a BarDataSet
        BarDataSet dataSet = new BarDataSet(entries, "Middle Analysis Chart");

        // Set colors for the bars based on their values
        int[] colors = createColorScale(dayValues);
        dataSet.setColors(colors);

        // Create BarData and set formatter for integer values
        BarData barData = new BarData(dataSet);
        // Totals are whole numbers, so the formatter drops the ".0" the library would otherwise
        // show, for example 3.0 is shown as "3".
        barData.setValueFormatter(new IntegerValueFormatter());
        barData.setValueTextSize(12f);

        // Set data to the BarChart
        BarChart chart = findViewById(R.id.barChart);
        chart.setData(barData);

        // Hide the description and fit the bars
        chart.getDescription().setEnabled(false);
        chart.setFitBars(true);

        // Customize the X-axis
        XAxis xAxis1 = chart.getXAxis();
        xAxis1.setPosition(XAxis.XAxisPosition.BOTTOM); // Display X-axis labels at the bottom
        // A new formatter is built on each draw and holds the days array that setDayNames made
        // most recently, so after a language switch and reload the labels appear in the new
        // language.
        xAxis1.setValueFormatter(new LabelFormatter(days));
        // Granularity 1 gives at most one label per bar index, so no label falls between two bars.
        xAxis1.setGranularity(1f); // Set the granularity to 1 unit
        xAxis1.setTextSize(12f);

        // Customize the left Y-axis
        YAxis yAxisLeft = chart.getAxisLeft();
        yAxisLeft.setGranularity(1f); // Set the granularity to 1 unit
        yAxisLeft.setValueFormatter(new IntegerValueFormatter()); // Use the custom formatter to show integers
        yAxisLeft.setTextSize(12f);

        // Disable the right Y-axis
        YAxis yAxisRight = chart.getAxisRight();
        yAxisRight.setEnabled(false);

        // Refresh the chart
        chart.invalidate();



    }

    // Custom formatter class to force whole numbers
    private static class IntegerValueFormatter extends ValueFormatter {
        /**
         * Casts to int, which truncates toward zero, so 2.9 becomes "2" and 3.0 becomes "3".
         */
        @Override
        public String getFormattedValue(float value) {
            return String.valueOf((int) value);
        }
    }

    // Helper method to create a gradient color scale based on values
    private int[] createColorScale(int[] values) {
        int[] colors = new int[values.length];


        for (int i = 0; i < values.length; i++) {
            colors[i] = getColorBasedOnValue(values[i]);
        }

        return colors;
    }

    /**
     * Linear scan starting from element 0, so the array must have at least one element; dayValues
     * always has seven. This path is used below API level N.
     */
    int getMax(int[] inputArray){
        int maxValue = inputArray[0];
        for(int i=1;i < inputArray.length;i++){
            if(inputArray[i] > maxValue){
                maxValue = inputArray[i];
            }
        }
        return maxValue;
    }

    // Helper method to get a color based on a value
    private int getColorBasedOnValue(int value) {
        int largest;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            largest = Arrays.stream(dayValues).max().getAsInt();
        }else{
            largest=getMax(dayValues);
        }

        int largestValue = largest+25;
        // The float cast comes before the division, so 10/35 yields about 0.286 rather than the
        // integer 0.
        float delta = (float) value / largestValue * 250;
        int minColor = Color.rgb(135, 206, 235);
        int r = (int) (Color.red(minColor) - delta);
        int g = (int) (Color.green(minColor) - delta);
        int b = (int) (Color.blue(minColor) - delta);
        int color = Color.rgb(r, g, b);

        return  color;
    }

    // Custom formatter class for displaying X-axis labels
    private static class LabelFormatter extends ValueFormatter {
        /**
         * The array is held by reference, so its index order must match the x positions of the bar
         * entries.
         */
        private final String[] labels;

        public LabelFormatter(String[] labels) {
            this.labels = labels;
        }

        @Override
        public String getAxisLabel(float value, AxisBase axis) {
            int index = (int) value;
            if (index >= 0 && index < labels.length) {
                return labels[index];
            } else {
                return ""; // Out-of-range values get no label
            }
        }
    }


    /**
     * One slice per weekday, labelled with days[i], with seven fixed colors applied in the same
     * order. A zero total still adds an entry. The center text is numb, and with percent values
     * off the slices show raw counts through IntegerValueFormatter.
     */
    private void drawPieChart(){
        pieChart.removeAllViews();
        List<PieEntry> entries = new ArrayList<>();
        dayValues= new int[]{dayTotal1,dayTotal2,dayTotal3,dayTotal4,dayTotal5,dayTotal6,dayTotal7};

        for (int i = 0; i < dayValues.length; i++) {
            entries.add(new PieEntry(dayValues[i], days[i]));
        }

        PieDataSet dataSet = new PieDataSet(entries, "Pie Chart");
        dataSet.setColors(Color.rgb(173, 216, 230), Color.rgb(144, 238, 144), Color.rgb(240, 128, 128), Color.rgb(255, 165, 0), Color.rgb(240, 165, 255), Color.rgb(255, 182, 193), Color.rgb(175, 238, 238));
        PieData pieData = new PieData(dataSet);
        pieData.setValueTextSize(12f);
        PieChart chart = findViewById(R.id.pieChart);
        chart.setData(pieData);
        chart.setCenterText(numb);
        chart.setCenterTextSize(20f);
        chart.setCenterTextColor(Color.BLACK);
        chart.setCenterTextTypeface(Typeface.DEFAULT_BOLD);

        chart.setUsePercentValues(false);
        chart.setEntryLabelColor(Color.BLACK); // Color of the entry labels
        chart.setEntryLabelTextSize(14f);
        pieData.setValueFormatter(new IntegerValueFormatter());


        chart.getDescription().setEnabled(false);
        chart.invalidate();
    }

    /**
     * doInBackground runs processSession off the main thread and writes the tally fields directly.
     * onPostExecute then polls dataReady on the main thread before touching any view.
     */
    public class LoadTask extends AsyncTask<Void, Void, String> {
        @Override
        protected String doInBackground(Void... voids) {
            // Lowered at the start so the poll waits until setDayTotals sets it again for this run.
            dataReady=0;
            loading=true;
            // session is read when the background step runs, so it uses the value stored by the
            // latest spinner2 selection.
            processSession(session);
            return "Background operation completed";
        }

        @Override
        protected void onPreExecute() {
            spinner.setEnabled(false);
            spinner2.setEnabled(false);
            spinner3.setEnabled(false);
            // counter counts completed loads, so counter 2 means the third load and counter 7 the
            // eighth. The ad appears at the start of that load while the background work runs.
            if(counter==2){
                if (mInterstitialAd != null) {
                    mInterstitialAd.show(graph.this);
                }
            }
            else if (counter==7){
                if (mInterstitialAd != null) {
                    mInterstitialAd.show(graph.this);
                }
            }
        }

        @Override
        protected void onPostExecute(String result) {
            // onPostExecute runs on the main thread, so this Handler posts to the main looper and
            // the runnable may update views directly.
            final Handler handler = new Handler();
            pollRunnable = new Runnable() {
                @Override
                public void run() {
                    // dataReady is shared by every LoadTask, so a poll proceeds once any run has
                    // reached setDayTotals since the last reset in doInBackground.
                    if (dataReady == 1) {

                        counter+=1;
                        spinner.setEnabled(true);
                        spinner2.setEnabled(true);
                        spinner3.setEnabled(true);
                        loading=false;
                        showChart();
                        pbar.setVisibility(View.GONE);


                        // bn combines the same three values, weekCount, the session name in
                        // capitals and numb, into a second fixed text, which follows en in the
                        // title.
                        String bn="\u09b6\u09c7\u09b7 "+ weekCount +" \u09b8\u09aa\u09cd\u09a4\u09be\u09b9\u09c7 "+ times[session-1].toUpperCase() +" \u09a1\u09cd\u09b0 \u09a4\u09c7 \u09ae\u09bf\u09a1\u09b2 \u09a8\u09be\u09ae\u09cd\u09ac\u09be\u09b0 - "+ numb+ " \u09af\u09a4\u09ac\u09be\u09b0 \u0996\u09c7\u09b2\u09c7\u099b\u09c7 (\u09b8\u0995\u09b2 \u09aa\u09cd\u09f0\u09be\u0987\u099c \u09ae\u09bf\u09b2\u09bf\u09df\u09c7)";
                        // Example: numb "47", session 2 and weekCount 5 give "Middle Number - 47
                        // played in DAY draws over the period of last 5 Weeks (For All Prizes) ".
                        String en="Middle Number - "+ numb + " played in " + times[session-1].toUpperCase()+ " draws over the period of last " +weekCount+" Weeks (For All Prizes) ";
                        SpannableString spannableString = new SpannableString(en+bn);
                        // Each call colors every occurrence in the joined en and bn text, so a
                        // number or session name appearing in both parts is colored in both.
                        highlightText(spannableString, numb , Color.YELLOW);
                        highlightText(spannableString, times[session-1].toUpperCase() , Color.YELLOW);
                        // weekCount is the weeks value passed to the latest process2 or process3,
                        // so the title shows the span that was actually counted.
                        highlightText(spannableString, String.valueOf(weekCount) , Color.YELLOW);

                        titleText.setText(spannableString);

                    } else {
                        // Continue checking for updates after a delay (e.g., 500 milliseconds)
                        handler.postDelayed(pollRunnable, 500);
                    }
                }
            };
            // Start polling for updates
            handler.postDelayed(pollRunnable, 500);

        }
    }
    /**
     * Width 0 with weight 1 makes the two cells of each row share its width equally. The text size
     * of 22 is in sp, the unit TextView.setTextSize uses by default.
     */
    private TextView createTextView(String text) {
        TextView textView = new TextView(this);
        textView.setText(text);
        textView.setGravity(Gravity.CENTER);

        textView.setPadding(8, 8, 8, 8);

        textView.setLayoutParams(new TableRow.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));

        textView.setBackground(ContextCompat.getDrawable(this, R.drawable.cmnt_bg2));
        textView.setTextSize(22);
        textView.setTextColor(Color.BLACK);
        return textView;
    }
    /**
     * removeAllViews runs first so that repeated draws replace the rows instead of adding more.
     * The table has a header row and then seven rows, each with a day name and its total in days
     * order, starting from yesterday.
     */
    private void drawTable(){
        TableLayout tableLayout = findViewById(R.id.tableLayout);
        tableLayout.removeAllViews();
        TableRow headerRow = new TableRow(this);
        headerRow.setLayoutParams(new TableLayout.LayoutParams(
                TableLayout.LayoutParams.MATCH_PARENT,
                TableLayout.LayoutParams.WRAP_CONTENT));

        TextView textView13=createTextView("WEEK");
        TextView textView14=createTextView("COUNT");
        textView13.setTypeface(Typeface.DEFAULT_BOLD);
        textView14.setTypeface(Typeface.DEFAULT_BOLD);
        textView13.setTextSize(25f);
        textView14.setTextSize(25f);
        headerRow.addView(textView13);
        headerRow.addView(textView14);
        tableLayout.addView(headerRow);

        List<String> avoidedDates = new ArrayList<>();

        List<String> daysx= Arrays.asList(days);

        dayValues= new int[]{dayTotal1,dayTotal2,dayTotal3,dayTotal4,dayTotal5,dayTotal6,dayTotal7};
        for (int i = 0; i < daysx.size(); i++) {
            TableRow dataRow = new TableRow(this);
            dataRow.setLayoutParams(new TableLayout.LayoutParams(
                    TableLayout.LayoutParams.MATCH_PARENT,
                    TableLayout.LayoutParams.WRAP_CONTENT));

            TextView textView = createTextView(daysx.get(i));
            TextView textView2 = createTextView(dayValues[i]+"");
            dataRow.addView(textView);
            dataRow.addView(textView2);

            tableLayout.addView(dataRow);
        }
    }

    /**
     * Loading is asynchronous. On success the ad is stored and gets a dismissal callback that
     * loads the next ad while counter is below 7, so another ad can be ready for the show at
     * counter 7. On failure the field is set to null, so onPreExecute skips the show.
     */
    public void loadInterstitial() {
        InterstitialAd.load(this, "ca-app-pub-0000000000000000/0000000000", new AdRequest.Builder().build(),
                new InterstitialAdLoadCallback() {
                    @Override
                    public void onAdLoaded(@NonNull InterstitialAd interstitialAd) {
                        mInterstitialAd = interstitialAd;
                        mInterstitialAd.setFullScreenContentCallback(new FullScreenContentCallback() {

                            @Override
                            public void onAdDismissedFullScreenContent() {
                                super.onAdDismissedFullScreenContent();
                                if(counter<7){
                                    loadInterstitial();
                                }

                            }
                        });


                    }

                    @Override
                    public void onAdFailedToLoad(@NonNull LoadAdError loadAdError) {
                        mInterstitialAd = null;
                    }
                });

    }
    /**
     * Builds a new array each call, starting from yesterday and stepping one day back per slot, so
     * days[0] is yesterday and days[6] is seven days ago. This matches process2, where segment 0
     * feeds days[0]. "EEEE" gives the full weekday name in English or in the bn-BD locale,
     * according to eng.
     */
    private void setDayNames(){

        days = new String[7];
        Calendar calendar = Calendar.getInstance();
        calendar.add(Calendar.DAY_OF_MONTH, -1);
        for (int i = 0; i < 7; i++) {
            if (eng) {
                SimpleDateFormat dateFormat = new SimpleDateFormat("EEEE", Locale.ENGLISH);
                String weekdayName = dateFormat.format(calendar.getTime());
                days[i]=weekdayName;
            }else{
                Locale bengali = new Locale("bn", "BD"); // Bengali language and Bangladesh country

                SimpleDateFormat dateFormat = new SimpleDateFormat("EEEE", bengali);
                String weekdayName = dateFormat.format(calendar.getTime());
                days[i]=weekdayName;
            }

            calendar.add(Calendar.DAY_OF_MONTH, -1); // Move to the previous day
        }

    }

    /**
     * Click handler for the week, mode and language buttons. Clicks are ignored while loading
     * is set, and only the poll clears it once a load finishes.
     */
    public void butt(View view){
        if(!loading){
            // Check marks are cleared from the clicked button's group first; the clicked button
            // gets its mark further below.
            buttonText(view.getId());
            if(view.getId()==modeButton1.getId()){
                chartType=1;
            }
            if(view.getId()==modeButton2.getId()){
                chartType=2;
            }
            if(view.getId()==modeButton3.getId()){
                chartType=3;
            }
            if(view.getId()==weekButton1.getId()){
                // Example: with wks=4 the first week button sets weekSpan to 4 and the second to
                // 8. spinner3 keeps whatever selection it shows.
                weekSpan =prefs.getInt("wks");
            }
            if(view.getId()==weekButton2.getId()){
                weekSpan =prefs.getInt("wks")*2;
            }
            // The language button toggles eng and rebuilds days before the reset below; its label
            // names the language now in use.
            if(view.getId()==R.id.lg){

                Button button = findViewById(view.getId());
                if(eng){
                    eng=false;
                    setDayNames();
                    button.setText("বাংলা☑️");
                }else{
                    eng=true;
                    setDayNames();
                    button.setText("English☑️");
                }
            }

            // Tallies only grow, so they are reset before every rerun. The reset comes after
            // setDayNames so the new weekday names have zero entries. Entries under the other
            // language's names stay in the maps but are not read.
            resetTallies();
            pbar.setVisibility(View.VISIBLE);
            new LoadTask().execute();
            // Adds a check mark to the clicked button unless it already has one. The language
            // button is left out here because its text was set above.
            if(view.getId()!=R.id.lg){
                Button button = findViewById(view.getId());
                String b = "" +
                        button.getText().toString();
                if(!b.contains("☑️")){
                    b+="☑️";
                }
                button.setText(b);
            }

            // Set here as well as in doInBackground, so clicks are blocked from this point until
            // the poll clears the flag.
            loading=true;
        }

    }

    /**
     * Removes the check mark from every other button in the same group as the clicked button.
     * contains and != both compare View objects by identity, which works because findViewById
     * returns the same instances stored in the lists. A button outside both groups changes
     * nothing.
     */
    private void buttonText(int buttonId) {

        Button selectedButton = findViewById(buttonId);


        if (weekButtons.contains(selectedButton)) {
            for (int i = 0; i < weekButtons.size(); i++) {
                if (weekButtons.get(i) != selectedButton) {
                    String b= ""+weekButtons.get(i).getText().toString();
                    b=b.replace("☑️", "");
                    weekButtons.get(i).setText(b);
                }
            }
        }

        if (modeButtons.contains(selectedButton)) {
            for (int i = 0; i < modeButtons.size(); i++) {
                if (modeButtons.get(i) != selectedButton) {
                    String b= ""+modeButtons.get(i).getText().toString();
                    b=b.replace("☑️", "");
                    modeButtons.get(i).setText(b);
                }
            }
        }
    }



}
