/*
 * Shows a frequency table of digit groups taken from draw results stored in TinyDB as
 * "###"-separated strings. showTable reads six stored strings picked by group and keeps the first
 * drawCount draws of each with firstDraws. It cuts them into overlapping four-digit windows and
 * counts either the middle pair or the whole value, sorted ascending. The eight buttons go through
 * butt, which updates mode, drawCount or group, ticks the clicked button with ☑️, rebuilds the
 * table and untick the rest of that button's set. A banner ad, sized to the screen width, loads
 * after the first table.
 */
package com.d2w.aajlottery;

import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Build;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

public class Middle extends AppCompatActivity {

    /**
     * Three button sets. buttonText removes the ☑️ only inside the set that holds the clicked
     * button, so each set keeps one ticked entry while the other sets are left alone.
     */
    List<Button> modeButtons;
    List<Button> drawCountButtons;
    List<Button> groupButtons;
    TextView marq;

    /**
     * Number of "###"-separated draws that firstDraws keeps from each stored string. It is derived
     * from the stored long "zlong": zlong - 20 at start, and zlong - 20, zlong - 10 or zlong
     * itself from the three draw-count buttons.
     */
    int drawCount;
    List<String> fiveDigits1 ;
    List<String> fiveDigits2 ;
    List<String> fourDigits1 ;
    List<String> fourDigits2 ;
    List<String> fourDigits3;
    List<String> spacedFiveDigits;

    TinyDB tdb ;
    /**
     * Mode 1 counts middle digit pairs and mode 2 counts whole four-digit values. Group 1, 2 or 3
     * selects the keys beginning with a, b or c in showTable.
     */
    int mode = 1;
    int group = 1;

    private FrameLayout adContainerView;
    private AdView adView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_middle);

        tdb = new TinyDB(this);

        fiveDigits1 = new ArrayList<>();
        fiveDigits2 = new ArrayList<>();
        fourDigits1 = new ArrayList<>();
        fourDigits2 = new ArrayList<>();
        fourDigits3= new ArrayList<>();
        spacedFiveDigits= new ArrayList<>();

        // The long is cast to int. If zlong is below 20, drawCount is zero or negative, firstDraws
        // then returns an empty string, and the table shows only its header. Example: zlong 50
        // gives 30, so the labels read 30, 40 and 50.
        drawCount = (int) tdb.getLong("zlong") - 20;

        Button b11 = findViewById(R.id.b11);
        Button b22 = findViewById(R.id.b22);
        Button b33 = findViewById(R.id.b33);

        Button b1 = findViewById(R.id.b1);
        Button b2 = findViewById(R.id.b2);

        Button b111 = findViewById(R.id.b111);
        Button b222 = findViewById(R.id.b222);
        Button b333 = findViewById(R.id.b333);

        modeButtons = new ArrayList<>();
        drawCountButtons = new ArrayList<>();
        groupButtons = new ArrayList<>();

        modeButtons.add(b1);
        modeButtons.add(b2);

        drawCountButtons.add(b11);
        drawCountButtons.add(b22);
        drawCountButtons.add(b33);

        groupButtons.add(b111);
        groupButtons.add(b222);
        groupButtons.add(b333);

        // Only b11 starts ticked, which matches the starting drawCount of zlong - 20.
        b11.setText(drawCount + " DRAWS☑️");
        b22.setText(drawCount + 10 + " DRAWS");
        b33.setText(drawCount +20 + " DRAWS");

        // Runs after the lists and drawCount are set, so the first table uses mode 1, the first
        // draw count and group 1.
        showTable();

        marq=findViewById(R.id.marq);
        marq.setSelected(true);

        adContainerView = findViewById(R.id.adView_container1);
        adView = new AdView(this);
        adView.setAdUnitId("ca-app-pub-0000000000000000/0000000000");
        // The AdView is placed in its container before loadBanner sizes it and requests an ad.
        adContainerView.addView(adView);
        loadBanner();
    }

    private static List<String> extractNumbers5(String input) {
        // Remove all non-digit characters from the input string
        String numbers = input.replaceAll("[^0-9]", "");

        List<String> result = new ArrayList<>();
        // Take the last 4 digits of every 5-digit window in the extracted string
        for (int i = 0; i <= numbers.length() - 5; i++) {
            result.add(numbers.substring(i, i + 5).substring(1));
        }
        return result;
    }

    private static List<String> extractNumbers5sp(String input) {
        // Remove all non-digit characters from the input string
        String numbers = input.replaceAll("[^0-9]", "");

        List<String> result = new ArrayList<>();
        // Take the last 4 digits of every 7-digit window in the extracted string
        for (int i = 0; i <= numbers.length() - 7; i++) {
            result.add(numbers.substring(i, i + 7).substring(3));
        }
        return result;
    }

    private static List<String> extractNumbers4(String input) {
        // Remove all non-digit characters from the input string
        String numbers = input.replaceAll("[^0-9]", "");

        List<String> result = new ArrayList<>();
        // Generate all possible 4-digit numbers from the extracted string
        for (int i = 0; i <= numbers.length() - 4; i++) {
            result.add(numbers.substring(i, i + 4));
        }
        return result;
    }

    private static Map<String, Integer> countOccurrences(List<String> numbers) {
        Map<String, Integer> occurrences = new HashMap<>();

        for (String number : numbers) {
            // Get the middle pair of digits
            if (number.length() >= 2) {
                // For the four-digit windows built here, the pair is the second and third digit,
                // so "2345" counts under "34".
                String middlePair = number.substring(1, 3); // Extract the middle pair
                // getOrDefault needs API 24. On older devices nothing is counted, the map stays
                // empty and the table shows only its header.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                    occurrences.put(middlePair, occurrences.getOrDefault(middlePair, 0) + 1);
                }
            }
        }

        return occurrences;
    }

    //simple tester
    public void testy(){
        // Expected printout in HashMap order: 12 twice (from 11234 and 01286), 45 twice (from
        // 04587 and the six-digit 945745), and 17 and 29 once each.
        List<String> numbers = Arrays.asList(
                "11234",
                "81712",
                "01286",
                "04587",
                "12960",
                "945745"
        );

        Map<String, Integer> occurrences = countOccurrences(numbers);

        for (Map.Entry<String, Integer> entry : occurrences.entrySet()) {
            System.out.println("Pair: " + entry.getKey() + ", Count: " + entry.getValue());
        }
    }

    private static Map<String, Integer> countOccurrences2(List<String> numbers) {
        Map<String, Integer> occurrences = new HashMap<>();

        for (String number : numbers) {
            // Count the whole number
            if (number.length() >= 2 ){
                // Same API 24 requirement as countOccurrences. Each distinct string is its own
                // key, so "0123" and "123" would be counted apart.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                    occurrences.put(number, occurrences.getOrDefault(number, 0) + 1);
                }
            }
        }

        return occurrences;
    }

    /**
     * Rebuilds the whole table from the current mode, drawCount and group. Any group other than 1
     * to 3 keeps the previous lists.
     */
    private void showTable(){

        // Each group reads six keys: two parsed as five-digit windows, three as four-digit windows
        // and one as seven-digit windows.
        if(group == 1){
            fiveDigits1 = extractNumbers5(firstDraws(tdb.getString("aa"), drawCount));
            fiveDigits2 = extractNumbers5(firstDraws(tdb.getString("ab"), drawCount));
            fourDigits1 = extractNumbers4(firstDraws(tdb.getString("ac"), drawCount));
            fourDigits2 = extractNumbers4(firstDraws(tdb.getString("ad"), drawCount));
            fourDigits3 = extractNumbers4(firstDraws(tdb.getString("ae"), drawCount));
            spacedFiveDigits = extractNumbers5sp(firstDraws(tdb.getString("aab"), drawCount));

        }else if(group == 2){
            fiveDigits1 = extractNumbers5(firstDraws(tdb.getString("ba"), drawCount));
            fiveDigits2 = extractNumbers5(firstDraws(tdb.getString("bb"), drawCount));
            fourDigits1 = extractNumbers4(firstDraws(tdb.getString("bc"), drawCount));
            fourDigits2 = extractNumbers4(firstDraws(tdb.getString("bd"), drawCount));
            fourDigits3 = extractNumbers4(firstDraws(tdb.getString("be"), drawCount));
            spacedFiveDigits = extractNumbers5sp(firstDraws(tdb.getString("bab"), drawCount));

        }else if(group == 3){
            fiveDigits1 = extractNumbers5(firstDraws(tdb.getString("ca"), drawCount));
            fiveDigits2 = extractNumbers5(firstDraws(tdb.getString("cb"), drawCount));
            fourDigits1 = extractNumbers4(firstDraws(tdb.getString("cc"), drawCount));
            fourDigits2 = extractNumbers4(firstDraws(tdb.getString("cd"), drawCount));
            fourDigits3 = extractNumbers4(firstDraws(tdb.getString("ce"), drawCount));
            spacedFiveDigits = extractNumbers5sp(firstDraws(tdb.getString("cab"), drawCount));
        }

        // Combine all the lists
        List<String> allNumbers = new ArrayList<>();
        allNumbers.addAll(fiveDigits1);
        allNumbers.addAll(fiveDigits2);
        allNumbers.addAll(fourDigits1);
        allNumbers.addAll(fourDigits2);
        allNumbers.addAll(fourDigits3);

        Map<String, Integer> occurrences;

        if(mode==1){
            occurrences = countOccurrences(allNumbers);
        }else{
            occurrences = countOccurrences2(allNumbers);
        }

        // Sort occurrences by number
        Map<String, Integer> sortedOccurrences = new TreeMap<>(occurrences);

        TableLayout tableLayout = findViewById(R.id.tableLayout);

        // Clear existing rows
        tableLayout.removeAllViews();

        // Create a TableRow for column names
        TableRow columnRow = new TableRow(this);
        columnRow.setLayoutParams(new TableLayout.LayoutParams(
                TableLayout.LayoutParams.MATCH_PARENT,
                TableLayout.LayoutParams.WRAP_CONTENT));

        // Add column names "NUMBER" and "COUNT"
        TextView columnName4 = createTextView("NUMBER");
        TextView columnName5 = createTextView("COUNT");

        columnName4.setTypeface(Typeface.DEFAULT_BOLD);
        columnName5.setTypeface(Typeface.DEFAULT_BOLD);

        columnName4.setTextSize(25);
        columnName5.setTextSize(25);

        columnRow.addView(columnName4);
        columnRow.addView(columnName5);
        tableLayout.addView(columnRow);

        // Add rows for each number and its occurrence count
        if(mode==1){
            for (Map.Entry<String, Integer> entry : sortedOccurrences.entrySet()) {
                TableRow row = new TableRow(this);
                row.setLayoutParams(new TableLayout.LayoutParams(
                        TableLayout.LayoutParams.MATCH_PARENT,
                        TableLayout.LayoutParams.WRAP_CONTENT));

                TextView keyTextView = createTextView(entry.getKey());
                TextView valueTextView = createTextView(String.valueOf(entry.getValue()));

                row.addView(keyTextView);
                row.addView(valueTextView);

                tableLayout.addView(row);
            }
        }else{
            for (Map.Entry<String, Integer> entry : sortedOccurrences.entrySet()) {
                // Example: "1234" counted three times is hidden, while four times adds a row.
                if(entry.getValue()>=4){
                    TableRow row = new TableRow(this);
                    row.setLayoutParams(new TableLayout.LayoutParams(
                            TableLayout.LayoutParams.MATCH_PARENT,
                            TableLayout.LayoutParams.WRAP_CONTENT));

                    TextView keyTextView = createTextView(entry.getKey());
                    TextView valueTextView = createTextView(String.valueOf(entry.getValue()));

                    row.addView(keyTextView);
                    row.addView(valueTextView);

                    tableLayout.addView(row);
                }
            }
        }
    }

    private TextView createTextView(String text) {
        TextView textView = new TextView(this);
        textView.setText(text);
        textView.setGravity(Gravity.CENTER);
        textView.setPadding(8, 8, 8, 8);
        // Zero width with weight 1 gives both cells of a row equal shares of its width.
        textView.setLayoutParams(new TableRow.LayoutParams(
                0,
                TableRow.LayoutParams.WRAP_CONTENT,
                1f));
        textView.setBackground(ContextCompat.getDrawable(this, R.drawable.cmnt_bg2));

        textView.setTextSize(22);
        textView.setTextColor(Color.BLACK);

        return textView;
    }

    /**
     * Returns the first x entries joined by "###". Example: "1###2###3" with x = 2 gives "1###2".
     * Any x of zero or less gives an empty string.
     */
    private String firstDraws(String pStr, int x) {
        List<String> masterList = Arrays.asList(pStr.split("###"));
        StringBuilder res = new StringBuilder();

        // When there are fewer entries than x, i never reaches x - 1, so every entry gets "###"
        // after it. For example, x = 5 on "1###2###3" gives "1###2###3###". The trailing separator
        // does no harm because the extract methods strip non-digits.
        if(masterList.size() < x){
            for (int i=0; i<masterList.size(); i++) {
                if(i == x-1) {
                    res.append(masterList.get(i));
                }
                else {
                    res.append(masterList.get(i)).append("###");
                }
            }
        }else  {
            for (int i=0; i<x; i++) {
                if(i == x-1) {
                    res.append(masterList.get(i));
                }
                else {
                    res.append(masterList.get(i)).append("###");
                }
            }
        }
        return  res.toString();
    }

    /**
     * Click handler for all eight buttons. Each id sets only its own state field, so clicking a
     * mode button keeps the current drawCount and group.
     */
    public void butt(View v){
        //Mode
        if(v.getId() == R.id.b1){
            mode = 1;
            marq.setVisibility(View.GONE);
        }
        if(v.getId() == R.id.b2){
            mode = 2;
            marq.setVisibility(View.VISIBLE);
        }

        //DRAW COUNT
        if(v.getId() == R.id.b11){ // DRAW COUNT 1
            drawCount = (int) (tdb.getLong("zlong") - 20) ;
        }
        if(v.getId() == R.id.b22){ // DRAW COUNT 2
            // Must stay consistent with the b22 label set in onCreate, which is drawCount + 10.
            drawCount = (int) (tdb.getLong("zlong") - 10);
        }
        if(v.getId() == R.id.b33){ // DRAW COUNT 3
            // zlong itself matches the b33 label, drawCount + 20, because the starting drawCount
            // was zlong - 20.
            drawCount = (int) tdb.getLong("zlong") ;
        }

        // GROUP
        if(v.getId() == R.id.b111){ // GROUP 1
            group = 1;
        }
        if(v.getId() == R.id.b222){ // GROUP 2
            group = 2;
        }
        if(v.getId() == R.id.b333){ // GROUP 3
            group = 3;
        }

        // Looking the button up by the clicked id gives the view that was clicked. The contains
        // check keeps repeated clicks from adding a second ☑️.
        Button btn = findViewById(v.getId());
        String res = btn.getText().toString();
        if(!res.contains("☑️")){
            res +="☑️";
        }
        btn.setText(res);

        // buttonText only edits labels and showTable only reads state, so their order here does
        // not change the result.
        showTable();
        buttonText(v.getId());
    }

    private void buttonText(int id){
        Button b = findViewById(id);

        // contains and != compare the same view objects, and each button sits in exactly one set,
        // so exactly one block runs.
        if(modeButtons.contains(b)){
            for(int i = 0; i < modeButtons.size(); i++){
                if (modeButtons.get(i) != b) {
                    String res = modeButtons.get(i).getText().toString().replace("☑️","");
                    modeButtons.get(i).setText(res);
                }
            }
        }

        if(drawCountButtons.contains(b)){
            for(int i = 0; i < drawCountButtons.size(); i++){
                if (drawCountButtons.get(i) != b) {
                    String res = drawCountButtons.get(i).getText().toString().replace("☑️","");
                    drawCountButtons.get(i).setText(res);
                }
            }
        }

        if(groupButtons.contains(b)){
            for(int i = 0; i < groupButtons.size(); i++){
                if (groupButtons.get(i) != b) {
                    String res = groupButtons.get(i).getText().toString().replace("☑️","");
                    groupButtons.get(i).setText(res);
                }
            }
        }

    }

    /**
     * Called once from onCreate after the AdView is in its container. The size is set before
     * loadAd, which AdView requires.
     */
    private void loadBanner() {

        // Create an ad request.
        AdRequest adRequest = new AdRequest.Builder().build();

        // Get the adaptive ad size.
        AdSize adSize = getAdSize();
        // Set the adaptive ad size to the ad view.
        adView.setAdSize(adSize);

        // Start loading the ad in the background.
        adView.loadAd(adRequest);
    }

    /** Determine the size of the banner. */
    private AdSize getAdSize() {

        // Determine the screen width (less decorations) to use for the ad width.
        Display display = getWindowManager().getDefaultDisplay();
        DisplayMetrics outMetrics = new DisplayMetrics();
        display.getMetrics(outMetrics);

        float widthPixels = outMetrics.widthPixels;
        float density = outMetrics.density;

        // Converts pixels to density-independent units. Example: 1080 px at density 2.75 gives 392
        // after truncation.
        int adWidth = (int) (widthPixels / density);

        // Get adaptive banner for the orientation
        return AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(this, adWidth);
    }
}
