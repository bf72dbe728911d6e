package com.d2w.aajlottery;

import android.graphics.Color;
import android.graphics.Typeface;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;
import android.widget.TextView;

import java.util.List;

/**
 * Shows a list of strings as space-separated text with one target run highlighted.
 */
public class TextViewHighlighter {
    public static void setAndHighlightText(List<String> numbers, TextView textView, String targetText) {
        String concatenatedText = concatenateWithSpaces(numbers);
        textView.setText(concatenatedText);
        highlightText(textView, concatenatedText, targetText);
    }

    private static String concatenateWithSpaces(List<String> strings) {
        StringBuilder builder = new StringBuilder();
        for (String string : strings) {
            builder.append(string);
            builder.append(" ");
        }
        // Remove the trailing space
        return builder.toString().trim();
    }

    private static void highlightText(TextView textView, String fullText, String targetText) {
        // Only the first whole entry equal to the target is highlighted, not a run inside a longer
        // entry. A missing target gives -1, and the text then stays all black.
        int startIndex = (" " + fullText + " ").indexOf(" " + targetText + " ");
        int endIndex = startIndex + targetText.length();

        SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder(fullText);

        // Set black color for all text
        spannableStringBuilder.setSpan(new ForegroundColorSpan(Color.BLACK), 0, fullText.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        // Highlight the target text
        if (startIndex >= 0 && endIndex <= fullText.length()) {
            // Set green color using hexadecimal code
            spannableStringBuilder.setSpan(new ForegroundColorSpan(Color.parseColor("#378805")), startIndex, endIndex, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

            // Set bold style for the highlighted text
            spannableStringBuilder.setSpan(new StyleSpan(Typeface.BOLD), startIndex, endIndex, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }

        textView.setText(spannableStringBuilder);
    }
}
