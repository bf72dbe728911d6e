/*
 * Shows whether a lottery ticket won in a chosen draw. onCreate reads the draw type, draw index,
 * ticket series and number, and two PDF URLs from the intent. It then has process compare the
 * ticket against prize lists stored in TinyDB and fill one row per prize tier. The comparison sets
 * every row's text and prizeIndex at once. scheduleEvents then reveals the rows one by one on the
 * shared Handler and ends with showVerdict, which shows the highest prize won and blinks it.
 * Meanwhile DownloadTask copies a PDF into the private tmp.pdf file, FallbackDownloadTask retries
 * from the other URL if that fails, openPDF renders its first page into the zoomable view, and
 * onDestroy clears the Handler.
 */
package com.d2w.aajlottery;

import android.annotation.SuppressLint;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.pdf.PdfRenderer;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.ParcelFileDescriptor;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.github.chrisbanes.photoview.PhotoView;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.net.MalformedURLException;
import java.net.URL;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class Ticket_result extends AppCompatActivity {

    ProgressBar progressBar1;
    ProgressBar progressBar2;
    ProgressBar progressBar3;
    ProgressBar progressBar4;
    ProgressBar progressBar5;
    ProgressBar progressBar6;
    /**
     * The six spinners in reveal order; scheduleEvents swaps each one for the row it covers.
     */
    ProgressBar[] progressBars;
    /**
     * Created on the main thread in onCreate, so every reveal step and every blink runs on the UI
     * thread.
     */
    Handler handler;

    TextView dcon;
    TextView zcon;
    TextView zcont;
    TextView zdate;
    TextView matchStatus1;
    TextView matchStatus2;
    TextView matchStatus3;
    TextView matchStatus4;
    TextView matchStatus5;
    TextView resultText1;
    TextView resultText2;
    TextView resultText3;
    TextView resultText4;
    TextView resultText5;
    TextView resultLabel1;
    TextView resultLabel2;
    TextView resultLabel3;
    TextView resultLabel4;
    TextView resultLabel5;
    PhotoView pdfView;
    TextView marqueeText;
    TinyDB prefs;
    String ticketSeries = "";
    String ticketNumber = "";
    /**
     * Target of both download tasks and the only file openPDF reads.
     */
    File pdfFile;
    /**
     * Section number within each "###"-separated pref string and each "#"-separated series list,
     * taken from the "cd" extra.
     */
    int drawIndex;
    int drawType;
    /**
     * PDF source for FallbackDownloadTask, from the "url" extra.
     */
    String url = "";
    /**
     * PDF source tried first by DownloadTask, from the "url1" extra.
     */
    String url2 = "";
    /**
     * Highest prize found so far: 0 means none, 1 is a full first-prize match, 2 a number-only
     * first-prize match, and 3 to 6 the later tiers. showVerdict reads it as prizeNames[prizeIndex
     * - 1].
     */
    int prizeIndex=0;
    List<String> prizeList;
    /**
     * Set to 1 on the background thread when the first download throws, and read in onPostExecute
     * on the main thread.
     */
    int fetchFailed1;
    int fetchFailed2;
    /**
     * Only the first six names can be shown, because prizeIndex never goes above 6.
     */
    String[] prizeNames;
    Runnable blinkRunnable;
    /**
     * Toggled by each blink so the verdict text alternates between hidden and shown.
     */
    boolean blinkState = false;


    /**
     * Wires the views, reads the extras and starts the download. It then does the whole comparison
     * and schedules the reveal before returning, so the rows are filled while they are still
     * covered by spinners.
     */
    @SuppressLint("WrongThread")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ticket_result);
        handler = new Handler();

        prizeNames = new String[]{
                "You Won - 1st Prize",
                "You Won - Consolation Prize",
                "You Won - 2nd Prize",
                "You Won - 3rd Prize",
                "You Won - 4th Prize",
                "You Won - 5th Prize",
                "You Won - 6th Prize",
                "You Won - 7th Prize",
                "You Won - 8th Prize",
                "You Won - 9th Prize"
        };


        progressBar1 = findViewById(R.id.pb1);
        progressBar2 = findViewById(R.id.pb2);
        progressBar3 = findViewById(R.id.pb3);
        progressBar4 = findViewById(R.id.pb4);
        progressBar5 = findViewById(R.id.pb5);
        progressBar6 = findViewById(R.id.pb6);
        progressBars = new ProgressBar[]{progressBar1, progressBar2, progressBar3, progressBar4, progressBar5, progressBar6};

        for (int i = 0; i < progressBars.length; i++) {
            // Gives every spinner the same tint with MULTIPLY, so the drawable's own shading is
            // kept.
            progressBars[i].getIndeterminateDrawable().setColorFilter(
                    Color.parseColor("#551a8b"),
                    PorterDuff.Mode.MULTIPLY);
        }
         // Removes any copy left from an earlier visit. Each download task creates the file again
         // when it opens its FileOutputStream.
         pdfFile= new File(getApplicationContext().getFilesDir() + "/tmp.pdf");
        if (pdfFile.exists()) {
            pdfFile.delete();
        }

        prefs = new TinyDB(this);
        // Both extras default to 1. drawType selects the pref key group (1, 2 or 3). Any other
        // value makes processSession do nothing and leaves dateType empty.
        drawType = getIntent().getIntExtra("tm",1);
        drawIndex = getIntent().getIntExtra("cd",1);
        ticketSeries = getIntent().getStringExtra("a");
        ticketNumber = getIntent().getStringExtra("b");
        url = getIntent().getStringExtra("url");
        url2 = getIntent().getStringExtra("url1");


        resultText1 = findViewById(R.id.z1);
        resultLabel1 = findViewById(R.id.z11);
        resultText2 = findViewById(R.id.z2);
        resultLabel2 = findViewById(R.id.z22);
        resultText3 = findViewById(R.id.z3);
        resultLabel3 = findViewById(R.id.z33);
        resultText4 = findViewById(R.id.z4);
        resultLabel4 = findViewById(R.id.z44);
        resultText5 = findViewById(R.id.z5);
        resultLabel5 = findViewById(R.id.z55);
        zcont = findViewById(R.id.zcont);
        zcon = findViewById(R.id.zcon);
        zdate = findViewById(R.id.zdate);
        pdfView=findViewById(R.id.im1);

         matchStatus1= findViewById(R.id.d1);
        matchStatus2= findViewById(R.id.d2);
        matchStatus3= findViewById(R.id.d3);
        matchStatus4= findViewById(R.id.d4);
        matchStatus5= findViewById(R.id.d5);
        dcon= findViewById(R.id.dcon);

        marqueeText= findViewById(R.id.adView_container1);
        marqueeText.setSelected(true);

        prizeList = new ArrayList<>();

        // Replaces the ArrayList above with a fixed-size view of the split. "zprizes" needs at
        // least six "#"-separated parts, or one of the get calls below throws
        // IndexOutOfBoundsException.
        prizeList = Arrays.asList(prefs.getString("zprizes").split("#"));

        resultText1.setText(prizeList.get(0));
        // Part 1 goes to the number-only first-prize row, so the labels are not in tier order: 0,
        // then 1, then 2 to 5 for the remaining rows.
        zcont.setText(prizeList.get(1));
        resultText2.setText(prizeList.get(2));
        resultText3.setText(prizeList.get(3));
        resultText4.setText(prizeList.get(4));
        resultText5.setText(prizeList.get(5));


        // The download runs in the background while processSession fills the rows synchronously.
        // The PDF image can appear before, during or after the reveal.
        new DownloadTask().execute();
        processSession(drawType);
        String dateType="";
        switch (drawType) {
            case 1:
                dateType = "Morning";
                break;
            case 2:
                dateType = "Day";
                break;
            case 3:
                dateType = "Night";
                break;
        }

        // getDayOfWeek supplies its own leading space and parentheses. If dateref does not parse
        // as dd-MM-yyyy it returns "", and the weekday is left out.
        zdate.setText("Draw date : "+prefs.getString("dateref")+getDayOfWeek(prefs.getString("dateref"))+" ("+dateType+")"+"\n Ticket : "+ticketSeries+" "+ticketNumber);

    }



    /**
     * Picks the six pref keys of the draw type's group and passes them in a fixed order: match
     * numbers, four prize lists, then the series list. For any drawType other than 1, 2 or 3,
     * nothing is filled and no reveal is scheduled.
     */
    private void processSession(int drawType) {
        switch (drawType) {
            case 1:
                process(
                        prefs.getString("aa"),
                        prefs.getString("ab"),
                        prefs.getString("ac"),
                        prefs.getString("ad"),
                        prefs.getString("ae"),
                        prefs.getString("aaa")
                );
                break;
            case 2:
                process(
                        prefs.getString("ba"),
                        prefs.getString("bb"),
                        prefs.getString("bc"),
                        prefs.getString("bd"),
                        prefs.getString("be"),
                        prefs.getString("bbb")
                );
                break;
            case 3:
                process(
                        prefs.getString("ca"),
                        prefs.getString("cb"),
                        prefs.getString("cc"),
                        prefs.getString("cd"),
                        prefs.getString("ce"),
                        prefs.getString("ccc")
                );
                break;
        }
    }

    /**
     * Keeps only digits and appends fixed-size pieces to resultList, without clearing it. For
     * example, "12345, 67890" with length 5 gives "12345" and "67890", while "1234567" with length
     * 4 gives "1234" and "567", because the last piece is whatever is left. An input without
     * digits adds nothing.
     */
    private void modifyList(String input, List<String> resultList, int chunkLength) {
        input = input.replaceAll("[^0-9]", "");
        for (int i = 0; i < input.length(); i += chunkLength) {
            int endIndex = Math.min(i + chunkLength, input.length());
            resultList.add(input.substring(i, endIndex));
        }
    }

    /**
     * Compares the ticket with the drawIndex section of each list, sets each row's text and
     * colour, raises prizeIndex for every tier that matches, and finally starts the reveal. The
     * lists are checked in order from first prize down.
     */
    private void process(String MatchNumbers, String PrizeA, String PrizeB, String PrizeC, String PrizeD, String MatchSeries) {
        String[] MatchSeriesArray = MatchSeries.split("#");

        // Only the series list is checked for length. Each "###" string must also have at least
        // drawIndex + 1 sections, or the indexing below throws ArrayIndexOutOfBoundsException.
        // When this returns early, no reveal is scheduled.
        if(drawIndex+1 >MatchSeriesArray.length){
            Toast.makeText(this, "Result of this date is not available!", Toast.LENGTH_LONG).show();
            return;
        }

        ArrayList<String> prizeACheckList = new ArrayList<>();
        // A one-item list, so contains below is a plain equality test on the digit-only
        // first-prize number.
        prizeACheckList.add(MatchNumbers.split("###")[drawIndex].replaceAll("[^0-9]", ""));

        ArrayList<String> prizeBCheckList = new ArrayList<>();
        modifyList(PrizeA.split("###")[drawIndex], prizeBCheckList, 5);

        ArrayList<String> prizeCCheckList = new ArrayList<>();
        modifyList(PrizeB.split("###")[drawIndex], prizeCCheckList, 4);

        ArrayList<String> prizeDCheckList = new ArrayList<>();
        modifyList(PrizeC.split("###")[drawIndex], prizeDCheckList, 4);

        ArrayList<String> prizeECheckList = new ArrayList<>();
        modifyList(PrizeD.split("###")[drawIndex], prizeECheckList, 4);

        ArrayList<String> seriesCheck = new ArrayList<>();
        // Letters and digits are kept while other characters are removed. The ticket series from
        // the intent is compared as given, so case and spacing must already agree.
        seriesCheck.add(MatchSeriesArray[drawIndex].replaceAll("[^a-zA-Z0-9]", ""));

        String userNumber = ticketNumber;
        String matchSeries = ticketSeries;

        // The number alone decides between the two first-prize rows. The series then chooses
        // between prizeIndex 1, shown in the matchStatus1 row, and prizeIndex 2, shown in the dcon
        // row.
        if (prizeACheckList.contains(userNumber)) { //Number matches the 1st prize number
            if (seriesCheck.contains(matchSeries)) {
                dcon.setText("No Match");
                dcon.setTextColor(Color.RED);
                matchStatus1.setText("Match   \uD83C\uDF89 \uD83C\uDF8A");
                matchStatus1.setTextColor(Color.parseColor("#378805"));
                resultLabel1.setText(ticketSeries + " " + ticketNumber);
                resultLabel1.setTextColor(Color.parseColor("#E30B5D"));
                zcon.setText(prizeACheckList.get(0));
                prizeIndex=1;
            } else {
                matchStatus1.setText("No Match");
                matchStatus1.setTextColor(Color.RED);
                dcon.setText("Match   \uD83C\uDF89 \uD83C\uDF8A");
                dcon.setTextColor(Color.parseColor("#378805"));
                TextViewHighlighter.setAndHighlightText(prizeACheckList, zcon, userNumber);
                resultLabel1.setText(seriesCheck.get(0) + " " + prizeACheckList.get(0));
                prizeIndex=2;
            }
        } else { //Has no prize
            matchStatus1.setText("No Match");
            matchStatus1.setTextColor(Color.RED);
            dcon.setText("No Match");
            dcon.setTextColor(Color.RED);
            resultLabel1.setText(seriesCheck.get(0) + " " + prizeACheckList.get(0));
            zcon.setText(prizeACheckList.get(0));

        }

        // A later tier that matches sets prizeIndex only when no higher prize (a lower index) has
        // matched, so the final value is the highest prize won, from 0 (none) to 6.
        if (prizeBCheckList.contains(userNumber)) {
            matchStatus2.setText("Match   \uD83C\uDF89 \uD83C\uDF8A");
            matchStatus2.setTextColor(Color.parseColor("#378805"));
            TextViewHighlighter.setAndHighlightText(prizeBCheckList, resultLabel2, userNumber);
            if (prizeIndex == 0 || prizeIndex > 3) prizeIndex=3;
        } else {
            matchStatus2.setText("No Match");
            matchStatus2.setTextColor(Color.RED);
            // The literal "bb" is passed in place of the user number. Every entry holds digits
            // only, so it equals no entry.
            TextViewHighlighter.setAndHighlightText(prizeBCheckList, resultLabel2, "bb");
        }

        // The later tiers compare only the last four characters. For example, "123456" becomes
        // "3456", which is checked against the 4-digit pieces built by modifyList.
        userNumber =getLastFourChars(userNumber);
        if (prizeCCheckList.contains(userNumber)) {
            matchStatus3.setText("Match   \uD83C\uDF89 \uD83C\uDF8A");
            matchStatus3.setTextColor(Color.parseColor("#378805"));
            TextViewHighlighter.setAndHighlightText(prizeCCheckList, resultLabel3, userNumber);
            if (prizeIndex == 0 || prizeIndex > 4) prizeIndex=4;
        } else {
            matchStatus3.setText("No Match");
            matchStatus3.setTextColor(Color.RED);

            TextViewHighlighter.setAndHighlightText(prizeCCheckList, resultLabel3, "bb");
        }

        if (prizeDCheckList.contains(userNumber)) {
            matchStatus4.setText("Match   \uD83C\uDF89 \uD83C\uDF8A");
            matchStatus4.setTextColor(Color.parseColor("#378805"));
            TextViewHighlighter.setAndHighlightText(prizeDCheckList, resultLabel4, userNumber);
            if (prizeIndex == 0 || prizeIndex > 5) prizeIndex=5;
        } else {
            matchStatus4.setText("No Match");
            matchStatus4.setTextColor(Color.RED);

            TextViewHighlighter.setAndHighlightText(prizeDCheckList, resultLabel4, "bb");

        }
        if (prizeECheckList.contains(userNumber)) {
            matchStatus5.setText("Match   \uD83C\uDF89 \uD83C\uDF8A");
            matchStatus5.setTextColor(Color.parseColor("#378805"));
            TextViewHighlighter.setAndHighlightText(prizeECheckList, resultLabel5, userNumber);
            if (prizeIndex == 0 || prizeIndex > 6) prizeIndex=6;
        } else {
            matchStatus5.setText("No Match");
            matchStatus5.setTextColor(Color.RED);

            TextViewHighlighter.setAndHighlightText(prizeECheckList, resultLabel5, "bb");
        }

        // Scheduled only after every row and prizeIndex are final, so each reveal shows settled
        // text.
        scheduleEvents();


    }


    /**
     * Splits each string at "###" and walks every section instead of only the drawIndex one. It
     * uses the same chunk lengths as process: 5 for the first prize list and 4 for the others.
     */
    private void process2(String MatchNumbers, String PrizeA, String PrizeB, String PrizeC, String PrizeD, String MatchSeries) {
        List<String> prizeACheckList = Arrays.asList(MatchNumbers.split("###"));

        ArrayList<String> prizeBCheckList = new ArrayList<>();

        for (int i = 0; i < PrizeA.split("###").length; i++) {
            modifyList(PrizeA.split("###")[i], prizeBCheckList, 5);
        }


        ArrayList<String> prizeCCheckList = new ArrayList<>();
        for (int i = 0; i < PrizeB.split("###").length; i++) {
            modifyList(PrizeB.split("###")[i], prizeCCheckList, 4);
        }

        ArrayList<String> prizeDCheckList = new ArrayList<>();
        for (int i = 0; i < PrizeC.split("###").length; i++) {
            modifyList(PrizeC.split("###")[i], prizeDCheckList, 4);
        }


        ArrayList<List<String>> prizeECheckList = new ArrayList<>(PrizeD.split("###").length);

        for (int i = 0; i < PrizeD.split("###").length; i++) {
            modifyList(PrizeD.split("###")[i], prizeECheckList.get(i), 4);
        }


        List<String> seriesCheck = Arrays.asList(MatchSeries.split("#"));
    }

    /**
     * Returns null or a string shorter than 4 unchanged. "98765" gives "8765".
     */
    public static String getLastFourChars(String str) {
        if (str == null || str.length() < 4) {
            return str;
        }
        return str.substring(str.length() - 4);
    }


    /**
     * Downloads from url2 on a worker thread. onPostExecute either renders the file or hands over
     * to FallbackDownloadTask.
     */
    @SuppressLint("StaticFieldLeak")
    private class DownloadTask extends AsyncTask<String, Void, String> {
        @Override
        protected void onPreExecute() {
        }

        @Override
        protected String doInBackground(String... params) {

            // A malformed URL leaves url null. openStream then throws NullPointerException, which
            // the catch below also turns into fetchFailed1 = 1.
            URL url = null;
            try {
                url = new URL(url2);
            } catch (MalformedURLException e) {
            }
            try (BufferedInputStream in = new BufferedInputStream(url.openStream());
                 BufferedOutputStream out = new BufferedOutputStream(new FileOutputStream(pdfFile))) {
                // Copies the stream in 4096-byte blocks. read returns -1 only at the end of the
                // stream.
                byte[] buffer = new byte[4096];
                int bytesRead;
                while ((bytesRead = in.read(buffer)) != -1) {
                    out.write(buffer, 0, bytesRead);
                }
                out.flush();
            } catch (Exception e) {
                fetchFailed1 = 1;
            }

            return null;
        }

        @Override
        protected void onPostExecute(String result) {

            // Runs on the main thread, so openPDF may set the image on pdfView here.
            if (fetchFailed1 != 1) {
                try {
                    openPDF();
                } catch (IOException e) {
                    // An unreadable file gets the same fallback as a failed download.
                    new FallbackDownloadTask().execute();
                }
            } else {
                new FallbackDownloadTask().execute();
            }
        }

        @Override
        protected void onProgressUpdate(Void... values) {
        }
    }

    /**
     * The second and last attempt. If it fails as well, the PDF view stays empty and no message is
     * shown.
     */
    @SuppressLint("StaticFieldLeak")
    private class FallbackDownloadTask extends AsyncTask<String, Void, String> {
        @Override
        protected void onPreExecute() {
        }

        @Override
        protected String doInBackground(String... params) {

            URL url = null;
            try {
                // Qualified with the outer instance because the local variable named url hides the
                // field.
                url = new URL(Ticket_result.this.url);
            } catch (MalformedURLException e) {
            }
            try (BufferedInputStream in = new BufferedInputStream(url.openStream());
                 BufferedOutputStream out = new BufferedOutputStream(new FileOutputStream(pdfFile))) {
                byte[] buffer = new byte[4096];
                int bytesRead;
                while ((bytesRead = in.read(buffer)) != -1) {
                    out.write(buffer, 0, bytesRead);
                }
                out.flush();
            } catch (Exception e) {
                fetchFailed2 = 1;
            }

            return null;
        }

        @Override
        protected void onPostExecute(String result) {
            // A download or render failure here is dropped and not retried.
            if (fetchFailed2 != 1) {
                try {
                    openPDF();

                } catch (IOException ignored) {
                }
            }
        }

        @Override
        protected void onProgressUpdate(Void... values) {
        }
    }


    /**
     * Renders only the first page, at 2.5 times its point size. An A4 page of 595 × 842 becomes a
     * 1487 × 2105 ARGB_8888 bitmap, about 12.5 MB. The page is closed before the renderer, and
     * the renderer before its descriptor, also when opening or rendering throws.
     */
    private void openPDF() throws IOException {
        try (ParcelFileDescriptor descriptor = ParcelFileDescriptor.open(pdfFile, ParcelFileDescriptor.MODE_READ_ONLY);
             PdfRenderer renderer = new PdfRenderer(descriptor);
             PdfRenderer.Page page = renderer.openPage(0)) {
            // The cast to int truncates, so 595 × 2.5 = 1487.5 becomes 1487.
            int width = (int) (page.getWidth() * 2.5);
            int height = (int) (page.getHeight() * 2.5);
            Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
            page.render(bitmap, null, null, PdfRenderer.Page.RENDER_MODE_FOR_DISPLAY);
            pdfView.setImageBitmap(bitmap);
        }
    }



    /**
     * Reveals the rows one after another. Each step hides one progress bar and shows the next. The
     * first step runs at 500 ms, each later one 1500 ms after the previous, so showVerdict runs at
     * 500 + 6 × 1500 = 9500 ms.
     */
    private void scheduleEvents() {

        int delay = 500;
        int delay2 = 1500;

        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                // Step 1 at 500 ms: the full first-prize row appears and the spinner for the
                // number-only row starts.
                progressBar1.setVisibility(View.GONE);
                matchStatus1.setVisibility(View.VISIBLE);
                progressBar2.setVisibility(View.VISIBLE);
                resultLabel1.setVisibility(View.VISIBLE);

                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        progressBar2.setVisibility(View.GONE);
                        // Step 2 at 2000 ms: the number-only first-prize row.
                        dcon.setVisibility(View.VISIBLE);
                        progressBar3.setVisibility(View.VISIBLE);
                        zcon.setVisibility(View.VISIBLE);

                        handler.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                progressBar3.setVisibility(View.GONE);
                                // Step 3 at 3500 ms, then step 4 at 5000 ms and step 5 at 6500 ms,
                                // each revealing the next tier below.
                                matchStatus2.setVisibility(View.VISIBLE);
                                progressBar4.setVisibility(View.VISIBLE);
                                resultLabel2.setVisibility(View.VISIBLE);
                                handler.postDelayed(new Runnable() {
                                    @Override
                                    public void run() {
                                        progressBar4.setVisibility(View.GONE);
                                        matchStatus3.setVisibility(View.VISIBLE);
                                        progressBar5.setVisibility(View.VISIBLE);
                                        resultLabel3.setVisibility(View.VISIBLE);
                                        handler.postDelayed(new Runnable() {
                                            @Override
                                            public void run() {
                                                progressBar5.setVisibility(View.GONE);
                                                matchStatus4.setVisibility(View.VISIBLE);
                                                progressBar6.setVisibility(View.VISIBLE);
                                                resultLabel4.setVisibility(View.VISIBLE);

                                                handler.postDelayed(new Runnable() {
                                                    @Override
                                                    public void run() {
                                                        // Step 6 at 8000 ms: the last spinner goes away
                                                        // without a new one, since nothing follows but the
                                                        // verdict.
                                                        progressBar6.setVisibility(View.GONE);
                                                        matchStatus5.setVisibility(View.VISIBLE);
                                                        resultLabel5.setVisibility(View.VISIBLE);

                                                        handler.postDelayed(new Runnable() {
                                                            @Override
                                                            public void run() {
                                                                showVerdict();
                                                            }
                                                        }, delay2);

                                                    }
                                                }, delay2);

                                            }
                                        }, delay2);


                                    }
                                }, delay2);


                            }
                        }, delay2);

                    }
                }, delay2);


            }
        }, delay);
    }

    /**
     * Removing every pending message also stops the reveal chain partway and ends the blink loop,
     * which otherwise reposts itself forever.
     */
    @Override
    protected void onDestroy() {
        handler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }

    /**
     * The verdict view is found each time because it is not kept in a field. Only a won prize gets
     * the background colour. On "NO PRIZE" the layout's background stays, while the blink still
     * switches the text between transparent and white.
     */
    private void showVerdict() {
        int delay = 600;
        TextView textView = findViewById(R.id.mt);
        textView.setVisibility(View.VISIBLE);
        if(prizeIndex==0){
            textView.setText("NO PRIZE");
        }else{
            textView.setText(prizeNames[prizeIndex-1]);
            textView.setBackgroundColor(Color.parseColor("#056608"));
        }
         blinkRunnable = new Runnable() {
            @Override
            public void run() {
                // The first run hides the text, so the verdict disappears 600 ms after it is shown
                // and comes back 600 ms later.
                if (!blinkState) {
                    textView.setTextColor(Color.TRANSPARENT); // Hide text
                    blinkState = true;
                } else {
                    textView.setTextColor(Color.WHITE); // Show text
                    blinkState = false;
                }
                handler.postDelayed(blinkRunnable, delay); // Schedule next blink
            }
        };

        // Start the blinking animation
        handler.postDelayed(blinkRunnable, delay);
    }

    /**
     * Returns " (Weekday)" with the weekday named in the device locale, or "" when the input is
     * not dd-MM-yyyy.
     */
    private static String getDayOfWeek(String dateString) {
        // SimpleDateFormat is lenient by default, so an out-of-range day such as 32 rolls into the
        // next month instead of failing, and parse ignores any text after the date.
        SimpleDateFormat inputFormat = new SimpleDateFormat("dd-MM-yyyy", Locale.getDefault());
        String dayOfWeek = "";

        try {
            Date date = inputFormat.parse(dateString);
            SimpleDateFormat dayOfWeekFormat = new SimpleDateFormat("EEEE", Locale.getDefault());
            dayOfWeek = " (" + dayOfWeekFormat.format(date) + ")";

        } catch (ParseException e) {
            return "";
        }
        return dayOfWeek;
    }


}
