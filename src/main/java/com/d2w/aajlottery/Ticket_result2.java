/*
 * Checks a lottery ticket, given as a series and a number in the launching intent, against the
 * results stored in TinyDB for one draw session and one day, and also shows a result sheet PDF.
 * onCreate reads the extras and stored prize names, starts a background PDF download, then calls
 * process, which splits the stored strings for the chosen day into lists of winning numbers and
 * marks each row Match or No Match while keeping the best prize won in prizeIndex. scheduleEvents
 * then reveals the rows one at a time through the main-thread Handler and ends in showVerdict,
 * which shows the prize name and makes it blink. DownloadTask copies the PDF from pdfUrl2 into app
 * storage and, when that fails, hands over to FallbackDownloadTask with pdfUrl; openPDF draws the
 * first page into the PhotoView. onDestroy clears the Handler so no timed step runs after the
 * screen is gone.
 */
package com.d2w.aajlottery;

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
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class Ticket_result2 extends AppCompatActivity{
    PhotoView pdfView;
    TextView matchLabel1 ,matchLabel2 ,matchLabel12 ,matchLabel3 ,matchLabel4,matchLabel5,consolationMatchLabel, drawDateText;
    TextView ticketText1 ,ticketText2,ticketText3 ,ticketText4,ticketText5,ticketText6,consolationTicketText,consolationPrizeText,prizeText2,prizeText3,prizeText4,prizeText5,prizeText6,prizeText1;
    TextView marqueeText;
    /**
     * Looked up with prizeIndex - 1, so its order must match the values process assigns: 1 is the
     * first prize, 2 the consolation prize, 3 the second prize, and so on up to 7.
     */
    String[] prizeNames;
     String  ticketSeries = "",ticketNumber = "";
     /**
      * drawTime picks the session (1, 2 or 3) in processSession and in the date label. dayIndex
      * picks which day's entry is read from each stored string.
      */
     int dayIndex ,drawTime ;

    int downloadError;
    int downloadError2;
      String pdfUrl="",pdfUrl2="";
    File pdfFile;
    List<String> prizeList;
    TinyDB tinyDb;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ticket_result2);

        // Built on the main thread, so every runnable posted later, including the reveal steps and
        // the blink loop, runs on the UI thread and may touch views.
        handler = new Handler();

        prizeNames = new String[]{"You Won - 1st Prize", "You Won - Consolation Prize", "You Won - 2nd Prize", "You Won - 3rd Prize", "You Won - 4th Prize", "You Won - 5th Prize", "You Won - 6th Prize", "You Won - 7th Prize", "You Won - 8th Prize", "You Won - 9th Prize"};


        progressBar1 = findViewById(R.id.pb1);
        progressBar2 = findViewById(R.id.pb2);
        progressBar13 = findViewById(R.id.pb13);

        progressBar3 = findViewById(R.id.pb3);
        progressBar4 = findViewById(R.id.pb4);
        progressBar5 = findViewById(R.id.pb5);

        progressBar6 = findViewById(R.id.pb6);
        // This array is only used by the tint loop below. The reveal sequence uses the single
        // fields.
        progressBars = new ProgressBar[]{progressBar1, progressBar2,progressBar13, progressBar3, progressBar4, progressBar5, progressBar6};


        for (int i=0;i<progressBars.length;i++){
            progressBars[i].getIndeterminateDrawable().setColorFilter(Color.parseColor("#551a8b"), PorterDuff.Mode.MULTIPLY);
        }
        // The PDF is saved to a fixed name in app storage. It is deleted first so no file from an
        // earlier visit remains before the download writes a new one.
        pdfFile = new File(getApplicationContext().getFilesDir() + "/tmp.pdf");
        if(pdfFile.exists()) pdfFile.delete();
        tinyDb = new TinyDB(this);

        // Both extras default to 1 when absent. A drawTime other than 1 to 3 matches no case in
        // processSession, so no row is filled and the reveal sequence never starts.
        drawTime=getIntent().getIntExtra("tm",1);
        dayIndex= getIntent().getIntExtra("cd",1);
        ticketSeries= getIntent().getStringExtra("a");
        ticketNumber=getIntent().getStringExtra("b");
        pdfUrl=getIntent().getStringExtra("url");
        pdfUrl2=getIntent().getStringExtra("url1");
        prizeText1 = findViewById(R.id.z1);
        ticketText1 = findViewById(R.id.z11);
        prizeText2 = findViewById(R.id.z12);
        ticketText2 = findViewById(R.id.z122);
        prizeText3 = findViewById(R.id.z2);
        ticketText3 = findViewById(R.id.z22);
        prizeText4 = findViewById(R.id.z3);
        ticketText4 = findViewById(R.id.z33);
        prizeText5 = findViewById(R.id.z4);
        ticketText5 = findViewById(R.id.z44);
        prizeText6 = findViewById(R.id.z5);
        ticketText6 = findViewById(R.id.z55);
        consolationPrizeText = findViewById(R.id.zcont);
        consolationTicketText = findViewById(R.id.zcon);
        drawDateText = findViewById(R.id.zdate);

        pdfView = findViewById(R.id.im1);


        matchLabel1 = findViewById(R.id.d1);
        matchLabel2 = findViewById(R.id.d2);
        matchLabel12 = findViewById(R.id.d12);
        matchLabel3 = findViewById(R.id.d3);
        matchLabel4 = findViewById(R.id.d4);
        matchLabel5 = findViewById(R.id.d5);
        consolationMatchLabel=findViewById(R.id.dcon);

        marqueeText= findViewById(R.id.adView_container1);
        marqueeText.setSelected(true);



        prizeList = new ArrayList<>();
        // "zprizes" holds '#'-separated prize texts. Indexes 0 to 6 are read below, so it needs at
        // least seven entries. Index 2 goes to the row for the eight-character list and index 3 to
        // the row for the five-digit list.
        List<String> prizes = prizeList = Arrays.asList(tinyDb.getString("zprizes").split("#"));
        prizeText1.setText(prizes.get(0));
        consolationPrizeText.setText(prizes.get(1));
        prizeText3.setText(prizes.get(3));
        prizeText4.setText(prizes.get(4));
        prizeText5.setText(prizes.get(5));
        prizeText6.setText(prizes.get(6));
        prizeText2.setText(prizes.get(2));

        // The download runs on a background thread while the rows are worked out here. Its result
        // may arrive before or after the reveal steps.
        new DownloadTask().execute();
        processSession(drawTime);




        String s="";


        // For any other drawTime, s stays empty and the label shows "()".
        switch (drawTime){
            case 1:
                s="Morning";
                break;
            case 2:
                s="Day";
                break;
            case 3:
                s="Night";
                break;


        }
        // getDayOfWeek returns text with a leading space, for example " (Monday)". It returns ""
        // when "dateref" is not dd-MM-yyyy, and the weekday is then left out.
        drawDateText.setText("Draw date : " + tinyDb.getString("dateref")+getDayOfWeek(tinyDb.getString("dateref"))+ " ("+s+")"+"\n Ticket : " + ticketSeries+" "+ticketNumber);
    }
    private  void processSession(int t){
        switch (t){
            case 1:
                 // Each session reads its own seven stored strings. The argument order must follow
                 // process's parameters: consolation number, five-digit list, three four-digit
                 // lists, first series and eight-character list.
                 process(tinyDb.getString("aa"),tinyDb.getString("ab"),tinyDb.getString("ac"),tinyDb.getString("ad"),tinyDb.getString("ae"),tinyDb.getString("aaa"),tinyDb.getString("aab"));
                break;
            case 2:
                 process(tinyDb.getString("ba"),tinyDb.getString("bb"),tinyDb.getString("bc"),tinyDb.getString("bd"),tinyDb.getString("be"),tinyDb.getString("bbb"),tinyDb.getString("bab"));
                break;
            case 3:
                 process(tinyDb.getString("ca"),tinyDb.getString("cb"),tinyDb.getString("cc"),tinyDb.getString("cd"),tinyDb.getString("ce"),tinyDb.getString("ccc"),tinyDb.getString("cab"));
                break;

        }
    }

    private void modifyList(String inputString, List<String> outputList, int desiredLength) {
         // Strips everything but letters and digits, then cuts the result into fixed-width pieces.
         // For example, "12345, 67890" with width 5 becomes "1234567890" and then "12345" and
         // "67890". A length that is not a multiple of the width leaves a shorter last piece.
         String result = inputString.replaceAll("[^a-zA-Z0-9]", "");
        for (int i = 0; i < result.length(); i += desiredLength) {
            outputList.add(result.substring(i, Math.min(i + desiredLength, result.length())));
        }
    }
    private void modifyList2(String inputString, List<String> outputList, int desiredLength) {
         String result = inputString.replaceAll("[^a-zA-Z0-9]", "");
        for (int i = 0; i < result.length(); i += desiredLength) {

             // Same chunking as modifyList, but each piece gets a space after its third character.
             // With width 8, "ABC12345XYZ67890" gives "ABC 12345" and "XYZ 67890". Each piece
             // needs at least three characters for substring(0, 3).
             String modifiedWord = result.substring(i, Math.min(i + desiredLength, result.length()));
             String firstThreeChars = modifiedWord.substring(0, 3);
             String remainingChars = modifiedWord.substring(3);
            outputList.add(firstThreeChars+" "+remainingChars);
        }
    }

/**
 * Each data string holds one entry per day, and seriesData's day entries are split on "#". Every
 * list built here is compared against the ticket with exact string equality, so a ticket only
 * matches an entry of the same length and characters.
 */
private void process(String firstNumberData, String thirdPrizeData,String fourthPrizeData,String fifthPrizeData, String sixthPrizeData, String seriesData, String secondPrizeData){
        // dayIndex must be less than the number of '#'-separated entries in seriesData. Only
        // seriesData is checked, but every other string is also indexed by dayIndex after splitting
        // on "###".
        if(dayIndex+1>seriesData.split("#").length){
            Toast.makeText(this,"Result of this date is not available!",Toast.LENGTH_LONG).show();
            return;

        }

    // Keeps only the digits of the day's entry. For example, "12 345" becomes "12345". As a
    // single-element list, contains() is a plain equality test against ticketNumber.
    List<String> consolation = Collections.singletonList(firstNumberData.split("###")[dayIndex].replaceAll("[^0-9]", ""));

        List<String> winningList = new ArrayList<>();
        modifyList(thirdPrizeData.split("###")[dayIndex], winningList, 5);

        List<String> cornerList = new ArrayList<>();
        modifyList(fourthPrizeData.split("###")[dayIndex], cornerList, 4);
        List<String> cornerList2 = new ArrayList<>();
        modifyList(fifthPrizeData.split("###")[dayIndex], cornerList2, 4);
        List<String> cornerList3 = new ArrayList<>();
        modifyList(sixthPrizeData.split("###")[dayIndex], cornerList3, 4);
        List<String> seriesList = new ArrayList<>();
        modifyList2(secondPrizeData.split("###")[dayIndex], seriesList, 8);
    // The first prize series is compared with letters and digits only, so spaces or punctuation in
    // the stored value do not block a match.
    List<String> firstSeriesList = Collections.singletonList(seriesData.split("#")[dayIndex].replaceAll("[^a-zA-Z0-9]", ""));



// A number match with the same series wins the first prize and marks the consolation row No Match.
// The same number with another series wins the consolation prize. These are the first assignments
// to prizeIndex, so 1 or 2 is set directly.
if(consolation.contains(ticketNumber)) {
        if(firstSeriesList.contains(ticketSeries)) {
        consolationMatchLabel.setText("No Match");
        consolationMatchLabel.setTextColor(Color.RED);
        matchLabel1.setText("Match   \uD83C\uDF89 \uD83C\uDF8A");
        matchLabel1.setTextColor(Color.parseColor("#378805"));
        ticketText1.setText(ticketSeries+" "+ticketNumber);
        ticketText1.setTextColor(Color.parseColor("#E30B5D"));

        consolationTicketText.setText(consolation.get(0));

        // 1 selects "You Won - 1st Prize" in showVerdict.
        prizeIndex=1;
    }else {
            matchLabel1.setText("No Match");
            matchLabel1.setTextColor(Color.RED);
            consolationMatchLabel.setText("Match   \uD83C\uDF89 \uD83C\uDF8A");
            consolationMatchLabel.setTextColor(Color.parseColor("#378805"));
            TextViewHighlighter.setAndHighlightText(consolation,consolationTicketText,ticketNumber);
            ticketText1.setText(firstSeriesList.get(0)+" "+consolation.get(0));
            // 2 selects "You Won - Consolation Prize".
            prizeIndex=2;
        }
}else {
    matchLabel1.setText("No Match");
    matchLabel1.setTextColor(Color.RED);
    consolationMatchLabel.setText("No Match");
    consolationMatchLabel.setTextColor(Color.RED);
    ticketText1.setText(firstSeriesList.get(0)+" "+consolation.get(0));
    consolationTicketText.setText(consolation.get(0));

}

// Each match sets prizeIndex only when no higher prize (a lower index) has matched, so the shown
// prize is the highest one won, whatever the order of the checks.
if(winningList.contains(ticketNumber)){
    matchLabel2.setText("Match   \uD83C\uDF89 \uD83C\uDF8A");
    matchLabel2.setTextColor(Color.parseColor("#378805"));
    TextViewHighlighter.setAndHighlightText(winningList,ticketText3,ticketNumber);
    // 4 selects "You Won - 3rd Prize", the name used for the five-digit list.
    if (prizeIndex == 0 || prizeIndex > 4) prizeIndex=4;
}else {
    matchLabel2.setText("No Match");
    matchLabel2.setTextColor(Color.RED);
    TextViewHighlighter.setAndHighlightText(winningList,ticketText3,"bb");
}


// Entries in seriesList have the form "ABC 12345", so the ticket is joined the same way. A match
// needs a three-character series and the remaining characters as the number.
if(seriesList.contains(ticketSeries+" "+ticketNumber)){
    matchLabel12.setText("Match   \uD83C\uDF89 \uD83C\uDF8A");
    matchLabel12.setTextColor(Color.parseColor("#378805"));
    TextViewHighlighter.setAndHighlightText(seriesList,ticketText2,ticketSeries+" "+ticketNumber);
    // 3 selects "You Won - 2nd Prize", which ranks above the five-digit list's 4 even though that
    // list is checked first.
    if (prizeIndex == 0 || prizeIndex > 3) prizeIndex=3;
}else {
    matchLabel12.setText("No Match");
    matchLabel12.setTextColor(Color.RED);
    TextViewHighlighter.setAndHighlightText(seriesList,ticketText2,"bb");
}

// The three four-character lists compare only the ticket's last four characters. For example,
// ticket "54321" matches a stored "4321".
if(cornerList.contains(getLastFourChars(ticketNumber))){
    matchLabel3.setText("Match   \uD83C\uDF89 \uD83C\uDF8A");
    matchLabel3.setTextColor(Color.parseColor("#378805"));
    TextViewHighlighter.setAndHighlightText(cornerList,ticketText4,getLastFourChars(ticketNumber));
    // 5 selects "You Won - 4th Prize". The next two lists use 6 and 7, the 5th and 6th prize
    // names.
    if (prizeIndex == 0 || prizeIndex > 5) prizeIndex=5;
}else {
    matchLabel3.setText("No Match");
    matchLabel3.setTextColor(Color.RED);
    TextViewHighlighter.setAndHighlightText(cornerList,ticketText4,"bb");
}

if(cornerList2.contains(getLastFourChars(ticketNumber))){
    matchLabel4.setText("Match   \uD83C\uDF89 \uD83C\uDF8A");
    matchLabel4.setTextColor(Color.parseColor("#378805"));
    TextViewHighlighter.setAndHighlightText(cornerList2,ticketText5,getLastFourChars(ticketNumber));
    if (prizeIndex == 0 || prizeIndex > 6) prizeIndex=6;
}else {
    matchLabel4.setText("No Match");
    matchLabel4.setTextColor(Color.RED);
    TextViewHighlighter.setAndHighlightText(cornerList2,ticketText5,"bb");
}

if(cornerList3.contains(getLastFourChars(ticketNumber))){
    matchLabel5.setText("Match   \uD83C\uDF89 \uD83C\uDF8A");
    matchLabel5.setTextColor(Color.parseColor("#378805"));
    TextViewHighlighter.setAndHighlightText(cornerList3,ticketText6,getLastFourChars(ticketNumber));
    if (prizeIndex == 0 || prizeIndex > 7) prizeIndex=7;
}else {
    matchLabel5.setText("No Match");
    matchLabel5.setTextColor(Color.RED);
    TextViewHighlighter.setAndHighlightText(cornerList3,ticketText6,"bb");
}




// Reached only when the day's results exist. After the early return above, the progress bars stay
// and no verdict is shown.
scheduleEvents();
}

   private void process2(String s, String s2,String s3,String s4, String s5, String s6) {
        List<String> consolationList = Arrays.asList(s.split("###"));
        List<String> winningList = new ArrayList<>();

        for (int i=0;i<s2.split("###").length;i++){
            modifyList(s2.split("###")[i], winningList, 5);
        }

        List<String> cornerList = new ArrayList<>();

        for (int i=0;i<s3.split("###").length;i++){
            modifyList(s3.split("###")[i], cornerList, 4);
        }

       List<String> cornerList2 = new ArrayList<>();

       for (int i=0;i<s4.split("###").length;i++){
           modifyList(s4.split("###")[i], cornerList2, 4);
       }

       List<List<String>> cornerList2d3 = new ArrayList<>(s5.split("###").length);

       for (int i=0;i<s5.split("###").length;i++){
           modifyList(s5.split("###")[i], cornerList2d3.get(i), 4);
       }
        List<String> seriesList2d = Arrays.asList(s6.split("#"));

    }
    /**
     * Returns the input unchanged when it is null or shorter than four characters. Otherwise it
     * returns the tail, so "12345" gives "2345".
     */
    public static String getLastFourChars(String input) {
        if (input == null || input.length() < 4) {
            return input;
        } else {
            return input.substring(input.length() - 4);
        }
    }





    ProgressBar progressBar1, progressBar2, progressBar3, progressBar4, progressBar5,progressBar6,progressBar13;
    ProgressBar[] progressBars;
    Handler handler;

    private void openPDF() throws IOException {
        // The page must be closed before the renderer. PdfRenderer allows only one open page and
        // rejects close() while a page is still open. All three close also when a step throws.
        try (ParcelFileDescriptor parcelFileDescriptor = ParcelFileDescriptor.open(pdfFile, ParcelFileDescriptor.MODE_READ_ONLY);
             PdfRenderer pdfRenderer = new PdfRenderer(parcelFileDescriptor);
             PdfRenderer.Page page = pdfRenderer.openPage(0)) {
            // Renders at 2.4 times the page's point size so zooming stays sharp. A 612 by 792 page
            // gives (int) 1468.8 by (int) 1900.8, which is 1468 by 1900 pixels. In ARGB_8888 that
            // is about 11 MB.
            double scaleFactor = 2.4;
            int scaledWidth = (int) (page.getWidth() * scaleFactor);
            int scaledHeight = (int) (page.getHeight() * scaleFactor);
            Bitmap bitmap = Bitmap.createBitmap(scaledWidth, scaledHeight, Bitmap.Config.ARGB_8888);
            // With no clip or transform, the page fills the whole bitmap. Only page 0 is drawn.
            page.render(bitmap, null, null, PdfRenderer.Page.RENDER_MODE_FOR_DISPLAY);
            pdfView.setImageBitmap(bitmap);
        }
    }private void scheduleEvents() {

        // The first step comes after 500 ms and each nested step 1500 ms after the one before it.
        // Six nested steps put showVerdict at 500 + 6 × 1500 = 9500 ms. Each step hides the
        // current spinner, shows its row, and starts the next spinner.
        handler.postDelayed(() -> {
            progressBar1.setVisibility(View.GONE);
            matchLabel1.setVisibility(View.VISIBLE);
            progressBar2.setVisibility(View.VISIBLE);
            ticketText1.setVisibility(View.VISIBLE);

            handler.postDelayed(() -> {
                progressBar2.setVisibility(View.GONE);
                consolationMatchLabel.setVisibility(View.VISIBLE);
                progressBar3.setVisibility(View.VISIBLE);
                consolationTicketText.setVisibility(View.VISIBLE);

                handler.postDelayed(() -> {
                    progressBar3.setVisibility(View.GONE);
                    matchLabel2.setVisibility(View.VISIBLE);
                    progressBar4.setVisibility(View.VISIBLE);
                    ticketText3.setVisibility(View.VISIBLE);
                    // The five-digit row and the eight-character row appear together in one step,
                    // sharing progressBar4's wait.
                    ticketText2.setVisibility(View.VISIBLE);
                    prizeText2.setVisibility(View.VISIBLE);
                    matchLabel12.setVisibility(View.VISIBLE);
                    handler.postDelayed(() -> {
                        progressBar4.setVisibility(View.GONE);
                        matchLabel3.setVisibility(View.VISIBLE);
                        progressBar5.setVisibility(View.VISIBLE);
                        ticketText4.setVisibility(View.VISIBLE);

                        handler.postDelayed(() -> {
                            progressBar5.setVisibility(View.GONE);
                            matchLabel4.setVisibility(View.VISIBLE);
                            progressBar6.setVisibility(View.VISIBLE);
                            ticketText5.setVisibility(View.VISIBLE);

                            handler.postDelayed(() -> {
                                progressBar6.setVisibility(View.GONE);
                                matchLabel5.setVisibility(View.VISIBLE);
                                ticketText6.setVisibility(View.VISIBLE);

                                handler.postDelayed(() -> {
                                    showVerdict();
                                },1500);


                            }, 1500);


                        }, 1500);


                    }, 1500);


                }, 1500);


            }, 1500);


        }, 500);
    }


 @Override
   protected void onDestroy() {
        // Removes every pending reveal step and the blink runnable, which otherwise reposts itself
        // forever and would keep touching this finished screen's views.
        handler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }


    Runnable blinkRunnable;
    /**
     * 0 means nothing matched. Values 1 to 7 index prizeNames from 1, and a lower value is a
     * better prize.
     */
    int prizeIndex = 0;
    boolean blinkState=false;


    private void showVerdict() {
        TextView mt=findViewById(R.id.mt);
        mt.setVisibility(View.VISIBLE);


        if(prizeIndex==0){
            mt.setText("NO PRIZE");
        }else {
            // The green background is set only for a win, so the no-prize text blinks on the
            // layout's own background.
            mt.setText(prizeNames[prizeIndex - 1]);
            mt.setBackgroundColor(Color.parseColor("#056608"));
        }
        // blink the result text every 600 ms
        blinkRunnable = new Runnable() {
            @Override
            public void run() {
                // Hides the text by making it transparent rather than hiding the view, so the
                // background stays visible while the text flashes.
                if (!blinkState) {
                    mt.setTextColor(Color.TRANSPARENT);
                    blinkState=true;

                } else {
                    mt.setTextColor(Color.WHITE);
                    blinkState=false;


                }


                // Reposts itself each time, so the blinking never stops until onDestroy clears the
                // Handler.
                handler.postDelayed(this, 600);
            }
        };
        handler.postDelayed(blinkRunnable, 600);




    }
    private static String getDayOfWeek(String dateString) {
        // Both parsing and the weekday name use the device locale, so the day name follows the
        // device language.
        SimpleDateFormat inputFormat = new SimpleDateFormat("dd-MM-yyyy", Locale.getDefault());
        try {
            Date date = inputFormat.parse(dateString);
            SimpleDateFormat outputFormat = new SimpleDateFormat("EEEE", Locale.getDefault());
            return " ("+outputFormat.format(date)+")";
        } catch (ParseException e) {
            return "";
        }
    }
    /**
     * Runs the copy on a background thread. AsyncTask then calls onPostExecute on the UI thread,
     * where reading downloadError and drawing into the view happen.
     */
    private class DownloadTask  extends AsyncTask<String, Void, String> {

        protected String doInBackground(String... params) {

            URL url = null;
            try {
                // A malformed URL leaves url null. The NullPointerException from openStream
                // below is caught and counted as a download error.
                url = new URL(pdfUrl2);
            } catch (MalformedURLException e) {

            }
            // Copies the stream in 4 KB blocks into pdfFile, overwriting any earlier content. Both
            // streams close when the block ends, whether or not it throws.
            try (  BufferedInputStream in = new BufferedInputStream(url.openStream()); BufferedOutputStream fout = new BufferedOutputStream(new FileOutputStream(pdfFile))) {

                final byte[] data = new byte[4096];
                int count;
                while ((count = in.read(data)) != -1) {
                    fout.write(data, 0, count);
                }
                fout.flush();

            } catch (Exception e) {
                // Any failure, whether network, file or a null url, is caught here and only
                // recorded as a flag.
                downloadError=1;
            }
            return null;
        }


        protected void onPostExecute(String result) {
            if(downloadError!=1){
                try {
                    openPDF();
                } catch (IOException e) {
                    // An unreadable file gets the same fallback as a failed download.
                    new FallbackDownloadTask().execute();
                }
            }else {
                new FallbackDownloadTask().execute();

            }

        }

        protected void onPreExecute() {

        }

        protected void onProgressUpdate(Void... values) {
        }
    }
    /**
     * Second attempt with pdfUrl, started only from DownloadTask.onPostExecute. It writes to the
     * same pdfFile, and nothing follows it if it fails too.
     */
    private class FallbackDownloadTask  extends AsyncTask<String, Void, String> {

        protected String doInBackground(String... params) {

            URL url = null;
            try {
                url = new URL(pdfUrl);
            } catch (MalformedURLException e) {

            }
            // Same copy as DownloadTask, but from pdfUrl. A failure here leaves the PDF view
            // empty.
            try (  BufferedInputStream in = new BufferedInputStream(url.openStream()); BufferedOutputStream fout = new BufferedOutputStream(new FileOutputStream(pdfFile))) {

                final byte[] data = new byte[4096];
                int count;
                while ((count = in.read(data)) != -1) {
                    fout.write(data, 0, count);
                }
                fout.flush();

            } catch (Exception e) {
                downloadError2=1;
            }
            return null;
        }


        protected void onPostExecute(String result) {
            // On success, the file is drawn through the same openPDF path. A render error is
            // ignored here, leaving the view blank.
            if(downloadError2!=1){
                try {
                    openPDF();
                } catch (IOException e) {

                }
            }

        }

        protected void onPreExecute() {

        }

        protected void onProgressUpdate(Void... values) {
        }
    }
}
