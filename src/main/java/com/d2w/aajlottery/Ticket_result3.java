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

public class Ticket_result3 extends AppCompatActivity {
    String ticketSeries="",ticketNumber="",url="",url2="";
    TextView z1,z11,z12,z122,z2,z22,z3,z33,z4,z44,z5,z55,zcont,zcon,zdate,mrq,d1,d2,d12,d3,d4,d5,dcon;
    List<String> prizeList;
    int drawTime,dayIndex, fetchFailed,fetchFailed2;
    PhotoView im1;
    ProgressBar pb1,pb2,pb3,pb4,pb5,pb6,pb13;
    ProgressBar[] progressBars;
    // List of strings for prizes
    String[] prizeNames = {"You Won - 1st Prize", "You Won - Consolation Prize", "You Won - 2nd Prize", "You Won - 3rd Prize", "You Won - 4th Prize","You Won - 5th Prize","You Won - 6th Prize","You Won - 7th Prize","You Won - 8th Prize","You Won - 9th Prize"};
    int prizeIndex = 0; // Index of the won prize, 0 means no prize
    Handler handler;
    Runnable blinkRunnable;
    boolean blinkState = false;
   TinyDB prefsStore;
   File pdfFile;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ticket_result3);
         handler = new Handler();
        pb1 = findViewById(R.id.pb1);
        pb2 = findViewById(R.id.pb2);
        pb13 = findViewById(R.id.pb13);
        pb3 = findViewById(R.id.pb3);
        pb4 = findViewById(R.id.pb4);
        pb5 = findViewById(R.id.pb5);
        pb6 = findViewById(R.id.pb6);
        // Store all ProgressBars in an array
        progressBars = new ProgressBar[]{pb1, pb2,pb13, pb3, pb4, pb5, pb6};

// Set color for all ProgressBars
        for (ProgressBar progressBar : progressBars) {
            progressBar.getIndeterminateDrawable().setColorFilter(
                    Color.parseColor("#551a8b"),
                    PorterDuff.Mode.MULTIPLY);
        }
         // Removes the file left by an earlier screen, so pdfFile only ever holds this screen's
         // download.
         pdfFile = new File(getApplicationContext().getFilesDir()+ "/" + "tmp" + ".pdf");
        if (pdfFile.exists()) {
            pdfFile.delete();
        }
         prefsStore = new TinyDB(this);
        // A missing extra defaults to 1 for both. drawTime 1 to 3 selects the Morning, Day or
        // Night data. dayIndex picks the entry inside each "###"-separated field.
        drawTime=getIntent().getIntExtra("tm",1);
        dayIndex=getIntent().getIntExtra("cd",1);
        ticketSeries=getIntent().getStringExtra("a");
        ticketNumber=getIntent().getStringExtra("b");
        url=getIntent().getStringExtra("url");
        url2=getIntent().getStringExtra("url2");
        z1=findViewById(R.id.z1);
        z11=findViewById(R.id.z11);
        z12=findViewById(R.id.z12);
        z122=findViewById(R.id.z122);
        z2=findViewById(R.id.z2);
        z22=findViewById(R.id.z22);
        z3=findViewById(R.id.z3);
        z33=findViewById(R.id.z33);
        z4=findViewById(R.id.z4);
        z44=findViewById(R.id.z44);
        z5=findViewById(R.id.z5);
        z55=findViewById(R.id.z55);
        zcont=findViewById(R.id.zcont);
        zcon=findViewById(R.id.zcon);
        zdate=findViewById(R.id.zdate);
        im1=findViewById(R.id.im1);
        d1=findViewById(R.id.d1);
        d2=findViewById(R.id.d2);
        d12=findViewById(R.id.d12);
        d3=findViewById(R.id.d3);
        d4=findViewById(R.id.d4);
        d5=findViewById(R.id.d5);
        dcon=findViewById(R.id.dcon);




        mrq = findViewById(R.id.adView_container1);
        // A TextView marquee only scrolls while the view is selected.
        mrq.setSelected(true);
        prizeList = new ArrayList<>();
        // "zprizes" must split into at least 7 "#"-separated labels, or get(6) throws. Indices 0
        // to 6 are 1st, consolation, 2nd, then 3rd to 6th. Note that index 2 goes to z12 and is
        // set last.
        prizeList = Arrays.asList(prefsStore.getString("zprizes").split("#"));
        z1.setText(prizeList.get(0));
        zcont.setText(prizeList.get(1));
        z2.setText(prizeList.get(3));
        z3.setText(prizeList.get(4));
        z4.setText(prizeList.get(5));
        z5.setText(prizeList.get(6));
        z12.setText(prizeList.get(2));

        // The download runs alongside the result check and the reveal. The PDF image appears
        // whenever it finishes, independent of the row timing.
        new DownloadTask().execute();
        processSession(drawTime);
        String dt = "";
        switch (drawTime) {
            case 1:
               dt = "Morning";
                break;
            case 2:
                dt = "Day";
                break;
            case 3:
               dt = "Night";
                break;
        }
        // getDayOfWeek returns "" when dateref does not parse, so the weekday is then left out.
        zdate.setText("Draw date : "+ prefsStore.getString("dateref")+getDayOfWeek(prefsStore.getString("dateref"))+" ("+dt +")\n Ticket : "+ ticketSeries +" "+ticketNumber);

  }
    /**
     * Argument order is first number, third, fourth, fifth, sixth, series, second. The key prefix
     * a, b or c selects the draw. Any tmt other than 1 to 3 calls nothing, so the rows stay empty
     * and the reveal sequence never starts.
     */
    private void processSession(int tmt){
       switch(tmt) {
           case 1:
               process(prefsStore.getString("aa"), prefsStore.getString("ab"), prefsStore.getString("ac"), prefsStore.getString("ad"), prefsStore.getString("ae"), prefsStore.getString("aaa"), prefsStore.getString("aab3"));
               break;
           case 2:
               process(prefsStore.getString("ba"), prefsStore.getString("bb"), prefsStore.getString("bc"), prefsStore.getString("bd"), prefsStore.getString("be"), prefsStore.getString("bbb"), prefsStore.getString("bab3"));
               break;
           case 3:
               process(prefsStore.getString("ca"), prefsStore.getString("cb"), prefsStore.getString("cc"), prefsStore.getString("cd"), prefsStore.getString("ce"), prefsStore.getString("ccc"), prefsStore.getString("cab3"));
               break;
       }
       }

    /**
     * Removes every non-alphanumeric character, then cuts the rest into chunkSize pieces, and the
     * last piece may be shorter. For example, "12345-67890-123" with size 5 gives [12345, 67890,
     * 123]. Empty input adds nothing. chunkSize must be positive, or the loop never advances.
     */
    private void modifyList(String input, List<String> resultList, int chunkSize) {
        input = input.replaceAll("[^a-zA-Z0-9]", "");

        // Loop through the string and split it into chunks of the specified size
        for (int i = 0; i < input.length(); i += chunkSize) {
            int endIndex = Math.min(i + chunkSize, input.length());
            resultList.add(input.substring(i, endIndex));
        }
    }
    /**
     * Behaves exactly like modifyList and is used only for the 2nd-prize field.
     */
    private void modifyList2(String input, List<String> resultList, int chunkSize) {
        input = input.replaceAll("[^a-zA-Z0-9]", "");

        // Loop through the string and split it into chunks of the specified size
        for (int i = 0; i < input.length(); i += chunkSize) {
            int endIndex = Math.min(i + chunkSize, input.length());
            resultList.add(input.substring(i, endIndex));
        }
    }
    private void process(String firstNumberData,String thirdPrizeData,String fourthPrizeData,String fifthPrizeData,String sixthPrizeData,String seriesData,String secondPrizeData) {
        // Only the "#"-separated series field is checked against dayIndex. Every other field must
        // also have at least dayIndex + 1 "###"-separated entries, or split(...)[dayIndex] throws.
        if (dayIndex + 1 > seriesData.split("#").length){
            Toast.makeText(Ticket_result3.this,"Result of this date is not available!", Toast.LENGTH_LONG).show();
            return;
        }
        // Only digits are kept, so the stored first number may carry separators or series letters
        // and still compare against a digits-only ticketNumber.
        String na = firstNumberData.split("###")[dayIndex];
        na=na.replaceAll("[^0-9]","");
        List<String> n1 = Collections.singletonList(na);

        List<String> s1 = new ArrayList<>();
        modifyList(thirdPrizeData.split("###")[dayIndex], s1, 5);
         List<String> s2 = new ArrayList<>();
        modifyList(fourthPrizeData.split("###")[dayIndex], s2, 4);
        List<String> s3 = new ArrayList<>();
        modifyList(fifthPrizeData.split("###")[dayIndex], s3, 4);
        List<String> s4 = new ArrayList<>();
        modifyList(sixthPrizeData.split("###")[dayIndex], s4, 4);

        List<String> s11 = new ArrayList<>();
        modifyList2(secondPrizeData.split("###")[dayIndex], s11, 5);


        // The series is indexed with "#", unlike the "###" used for the number fields.
        String se = seriesData.split("#")[dayIndex];
        se=se.replaceAll("[^a-zA-Z0-9]","");
        List<String> sx = Collections.singletonList(se);
        // The number and series together give 1st prize (prizeIndex 1). The number alone gives
        // Consolation (prizeIndex 2). The comparison is exact on the whole string, since n1 and sx
        // each hold a single entry.
        if (n1.contains(ticketNumber)) {
            if (sx.contains(ticketSeries)) {
                // In the full-match branch, the consolation row is set to "No Match", so at most
                // one of d1 and dcon ever shows a match.
                dcon.setText("No Match");
                dcon.setTextColor(Color.RED);
                d1.setText("Match   \uD83C\uDF89 \uD83C\uDF8A");
                d1.setTextColor(Color.parseColor("#378805"));

                z11.setText(ticketSeries + " " + ticketNumber);
                z11.setTextColor(Color.parseColor("#E30B5D"));
                zcon.setText(n1.get(0));

                prizeIndex=1;

            } else {
                d1.setText("No Match");
                d1.setTextColor(Color.RED);

                dcon.setText("Match   \uD83C\uDF89 \uD83C\uDF8A");
                dcon.setTextColor(Color.parseColor("#378805"));

                // A consolation match highlights the ticket inside the first-prize number.
                TextViewHighlighter.setAndHighlightText(n1, zcon, ticketNumber);

                z11.setText(sx.get(0) + " " + n1.get(0));

                prizeIndex=2;
            }
        } else {

            d1.setText("No Match");
            d1.setTextColor(Color.RED);

            dcon.setText("No Match");
            dcon.setTextColor(Color.RED);

            z11.setText(sx.get(0) + " " + n1.get(0));
            zcon.setText(n1.get(0));

        }

        // A later match sets prizeIndex only when no higher prize (a lower index) has matched, so
        // it ends up holding the highest tier won. For example, a ticket whose number matches both
        // the first number and a four-digit sixth-prize chunk keeps 1.
        if (s1.contains(ticketNumber)) {
            d2.setText("Match   \uD83C\uDF89 \uD83C\uDF8A");
            d2.setTextColor(Color.parseColor("#378805"));
            TextViewHighlighter.setAndHighlightText(s1, z22, ticketNumber);
            if (prizeIndex == 0 || prizeIndex > 4) prizeIndex=4;
        } else {

            d2.setText("No Match");
            d2.setTextColor(Color.RED);

             TextViewHighlighter.setAndHighlightText(s1, z22, "bb");
         }
        if (s11.contains(ticketNumber)) {
            d12.setText("Match   \uD83C\uDF89 \uD83C\uDF8A");
            d12.setTextColor(Color.parseColor("#378805"));
            TextViewHighlighter.setAndHighlightText(s11, z122, ticketNumber);
            if (prizeIndex == 0 || prizeIndex > 3) prizeIndex=3;
        } else {

            d12.setText("No Match");
            d12.setTextColor(Color.RED);

            TextViewHighlighter.setAndHighlightText(s11, z122, "bb");

        }
        // The 4th to 6th tiers compare only the last four characters of the ticket. The 2nd and
        // 3rd tiers above compare the whole ticketNumber against 5-character chunks.
        if (s2.contains(getLastFourChars(ticketNumber))) {
            d3.setText("Match   \uD83C\uDF89 \uD83C\uDF8A");
            d3.setTextColor(Color.parseColor("#378805"));
            TextViewHighlighter.setAndHighlightText(s2,z33, getLastFourChars(ticketNumber));
            if (prizeIndex == 0 || prizeIndex > 5) prizeIndex=5;

        } else {

            d3.setText("No Match");
            d3.setTextColor(Color.RED);

            TextViewHighlighter.setAndHighlightText(s2,z33, "bb");
          }
        if (s3.contains(getLastFourChars(ticketNumber))) {

            d4.setText("Match   \uD83C\uDF89 \uD83C\uDF8A");
            d4.setTextColor(Color.parseColor("#378805"));
            TextViewHighlighter.setAndHighlightText(s3, z44, getLastFourChars(ticketNumber));
            if (prizeIndex == 0 || prizeIndex > 6) prizeIndex=6;
         } else {

            d4.setText("No Match");
            d4.setTextColor(Color.RED);

            TextViewHighlighter.setAndHighlightText(s3,z44, "bb");

         }
        if (s4.contains(getLastFourChars(ticketNumber))) {

            d5.setText("Match   \uD83C\uDF89 \uD83C\uDF8A");
            d5.setTextColor(Color.parseColor("#378805"));
            TextViewHighlighter.setAndHighlightText(s4, z55, getLastFourChars(ticketNumber));
            if (prizeIndex == 0 || prizeIndex > 7) prizeIndex=7;
         } else {

            d5.setText("No Match");
            d5.setTextColor(Color.RED);

           TextViewHighlighter.setAndHighlightText(s4,z55, "bb");

         }

        scheduleEvents();
    }




    /**
     * Used for the 4th to 6th tiers. A ticket shorter than four characters is compared whole, and
     * null is returned unchanged.
     */
    public static String getLastFourChars(String input) {
        // Check if the string is not null and has at least four characters
        if (input != null && input.length() >= 4) {
            // Use substring to get the last four characters
            return input.substring(input.length() - 4);
        } else {
            // Return the original string if it has less than four characters
            return input;
        }
    }

    /**
     * Renders only page 0, at 2.4 times its size. For example, a 612 × 792 page gives a 1468 ×
     * 1900 ARGB_8888 bitmap, about 11.2 MB. The page is closed before the renderer, because
     * PdfRenderer allows only one open page and it must be closed before the renderer is closed.
     */
    private void openPDF() throws IOException {
        // Open the PDF file using PdfRenderer; all three are closed, in reverse order, also when a
        // step throws
        try (ParcelFileDescriptor fileDescriptor = ParcelFileDescriptor.open(pdfFile, ParcelFileDescriptor.MODE_READ_ONLY);
             PdfRenderer pdfRenderer = new PdfRenderer(fileDescriptor);

             // Render the first page of the PDF and display it in the ImageView
             PdfRenderer.Page page = pdfRenderer.openPage(0)) {
// Scale by 2.4x to render a larger bitmap
            double scaleFactor = 2.4;
            int width = (int) (page.getWidth() * scaleFactor);
            int height = (int) (page.getHeight() * scaleFactor);

            Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
            page.render(bitmap, null, null, PdfRenderer.Page.RENDER_MODE_FOR_DISPLAY);
            im1.setImageBitmap(bitmap);
        }
    }



    /**
     * Each step is posted from inside the previous one, so the rows appear strictly in order. Each
     * step hides the current spinner, shows its row and starts the next spinner. The total is 500
     * + 6 × 1500 = 9500 ms before the prize banner.
     */
    private void scheduleEvents() {
         handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                pb1.setVisibility(View.GONE);
                d1.setVisibility(View.VISIBLE);
                pb2.setVisibility(View.VISIBLE);
                z11.setVisibility(View.VISIBLE);

                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {

                        pb2.setVisibility(View.GONE);
                        dcon.setVisibility(View.VISIBLE);
                        pb3.setVisibility(View.VISIBLE);
                        zcon.setVisibility(View.VISIBLE);

                        handler.postDelayed(new Runnable() {
                            @Override
                            public void run() {

                               pb3.setVisibility(View.GONE);
                                d2.setVisibility(View.VISIBLE);
                                pb4.setVisibility(View.VISIBLE);
                                z22.setVisibility(View.VISIBLE);
                                z122.setVisibility(View.VISIBLE);
                                z12.setVisibility(View.VISIBLE);
                                d12.setVisibility(View.VISIBLE);

                                handler.postDelayed(new Runnable() {
                                    @Override
                                    public void run() {

                                       pb4.setVisibility(View.GONE);
                                        d3.setVisibility(View.VISIBLE);
                                        pb5.setVisibility(View.VISIBLE);
                                        z33.setVisibility(View.VISIBLE);

                                        handler.postDelayed(new Runnable() {
                                            @Override
                                            public void run() {

                                                pb5.setVisibility(View.GONE);
                                                d4.setVisibility(View.VISIBLE);
                                                pb6.setVisibility(View.VISIBLE);
                                                z44.setVisibility(View.VISIBLE);

                                                handler.postDelayed(new Runnable() {
                                                    @Override
                                                    public void run() {

                                                        pb6.setVisibility(View.GONE);
                                                        d5.setVisibility(View.VISIBLE);
                                                        z55.setVisibility(View.VISIBLE);
                                                        handler.postDelayed(new Runnable() {
                                                            @Override
                                                            public void run() {
                                                                showVerdict();
                                                            }
                                                        }, 1500);
                                                    }
                                                }, 1500);

                                            }
                                        }, 1500);

                                    }
                                }, 1500);

                            }
                        }, 1500);

                    }
                }, 1500);

            }
        }, 500);

    }



    /**
     * This also stops the blink loop, which reposts itself forever, and any reveal steps still
     * pending.
     */
    @Override
    protected void onDestroy() {
        // Remove all pending Runnables when the activity is destroyed to avoid memory leaks
        handler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }


    private void showVerdict() {
        TextView mt = findViewById(R.id.mt);
        mt.setVisibility(View.VISIBLE);  // Make it visible

        // Check if prizeIndex is 0, and display "NO PRIZE" in that case
        if (prizeIndex == 0) {
            mt.setText("NO PRIZE");
        } else {
            // prizeIndex is 1 to 7 here and maps to prizeNames[prizeIndex - 1]: 1 is 1st, 2 is
            // Consolation, 3 is 2nd (s11), 4 is 3rd (s1), and 5 to 7 are 4th to 6th.
            mt.setText(prizeNames[prizeIndex - 1]);  // Adjusted to start from 1st Prize
            mt.setBackgroundColor(Color.parseColor("#056608"));

        }
        // Define the blinking Runnable
        blinkRunnable = new Runnable() {
            @Override
            public void run() {
                // Toggle the text color using setTextColor()
                if (!blinkState) {
                    mt.setTextColor(Color.TRANSPARENT); // Transparent (invisible)
                    blinkState = true;
                } else {
                    mt.setTextColor(Color.WHITE); // Visible text color
                    blinkState = false;
                }
                // Repeat the blink every 600 ms
                handler.postDelayed(blinkRunnable, 600);
            }
        };

        // Start the blinking Runnable
        handler.postDelayed(blinkRunnable, 600);
    }


    /**
     * Expects dd-MM-yyyy and returns the weekday name in the default locale, with a leading space
     * and parentheses, for example " (Monday)". It returns "" if parsing fails.
     */
    private static String getDayOfWeek(String inputDate) {
        try {
            // Define the date format
            SimpleDateFormat inputFormat = new SimpleDateFormat("dd-MM-yyyy", Locale.getDefault());
            // Parse the input date string to a Date object
            Date date = inputFormat.parse(inputDate);

            // Create a SimpleDateFormat object to get the day of the week
            SimpleDateFormat dayOfWeekFormat = new SimpleDateFormat("EEEE", Locale.getDefault());
            // Return the day of the week in parentheses
            return (" (" + dayOfWeekFormat.format(date) + ")");
        } catch (ParseException e) {
            // Handle the exception if the input date format is incorrect
            return "";
        }
    }

    /**
     * Downloads url2 into pdfFile. On any failure it falls back to url through
     * FallbackDownloadTask. fetchFailed is written on the background thread and read in
     * onPostExecute, which AsyncTask runs on the main thread after doInBackground has finished.
     */
    private class DownloadTask extends AsyncTask<String, Void, String> {

        @Override
        protected String doInBackground(String... params) {
            URL url = null;
            try {
                url = new URL(url2);

             } catch (MalformedURLException e) {
                fetchFailed = 1;
                return null;
            }

            // Using try-with-resources to ensure streams are closed automatically
            try (BufferedInputStream in = new BufferedInputStream(url.openStream());
                 BufferedOutputStream out = new BufferedOutputStream(new FileOutputStream(pdfFile))) {

                byte[] buffer = new byte[4096]; // Buffer size
                int bytesRead;

                // Reading from input stream and writing to output stream
                while ((bytesRead = in.read(buffer)) != -1) {
                    out.write(buffer, 0, bytesRead); // Write the bytes read into the file
                }
                out.flush(); // Ensure that all bytes are written to the file

             } catch (Exception ex) {
                fetchFailed = 1; // Set fetch failed to 1 on error
            }

            return null; // No return value
        }

        @Override
        protected void onPreExecute() {
            // Optional: Show a progress dialog or loading indicator here
        }

        @Override
        protected void onPostExecute(String result) {
            if (fetchFailed != 1) {
                // PDF successfully downloaded, open the PDF
                try {
                    openPDF();
                } catch (IOException e) {
                    // An unreadable file gets the same fallback as a failed download.
                    new FallbackDownloadTask().execute();
                  }
            }  else {
                // The fallback writes to the same pdfFile. FileOutputStream truncates it first, so
                // bytes left from a partial first download are replaced.
                new FallbackDownloadTask().execute();
             }
        }

        @Override
        protected void onProgressUpdate(Void... values) {
            // Optional: Update progress indicators
        }

    }
    /**
     * This is the last attempt. If it fails, or openPDF throws, im1 is left without an image and
     * no message is shown.
     */
    private class FallbackDownloadTask extends AsyncTask<String, Void, String> {

        @Override
        protected String doInBackground(String... params) {
            URL url = null;
            try {
                // Qualified because the local variable url shadows the activity field of the same
                // name.
                url = new URL(Ticket_result3.this.url);
            } catch (MalformedURLException e) {
                fetchFailed2 = 1;
                return null;
            }

            // Using try-with-resources to ensure streams are closed automatically
            try (BufferedInputStream in = new BufferedInputStream(url.openStream());
                 BufferedOutputStream out = new BufferedOutputStream(new FileOutputStream(pdfFile))) {

                byte[] buffer = new byte[4096]; // Buffer size
                int bytesRead;

                // Reading from input stream and writing to output stream
                while ((bytesRead = in.read(buffer)) != -1) {
                    out.write(buffer, 0, bytesRead); // Write the bytes read into the file
                }
                out.flush(); // Ensure that all bytes are written to the file

            } catch (Exception ex) {
                fetchFailed2 = 1; // Set fetch failed to 1 on error
            }

            return null; // No return value
        }

        @Override
        protected void onPreExecute() {
            // Optional: Show a progress dialog or loading indicator here
        }

        @Override
        protected void onPostExecute(String result) {
            if (fetchFailed2 != 1) {
                // PDF successfully downloaded, open the PDF
                try {
                    openPDF();
                } catch (IOException e) {
                }
            }
        }

        @Override
        protected void onProgressUpdate(Void... values) {
            // Optional: Update progress indicators
        }
    }
}
