/*
 * Base activity that fills the clock, the date labels and a month-calendar page from the device
 * clock alone, with no network call. onCreate hands the application context to ToastMessage, so
 * toasts shown after a subclass is created have a context. onDateTime and onIslamiDateTime each
 * format the current instant once into a TextView, and callers refresh a label by calling them
 * again. onCalendar builds one HTML string for the whole month and loads it into a WebView in a
 * single call.
 */
package com.melnetor.ma2cca0549.common;

import android.content.Context;
import android.os.Bundle;
import android.webkit.WebView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.melnetor.ma2cca0549.R;

import java.text.DateFormatSymbols;
import java.text.SimpleDateFormat;
import java.time.chrono.HijrahDate;
import java.time.format.DateTimeFormatter;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * Base of the app's screens: fills the clock, the Gregorian and Hijri date labels and the month
 * calendar from the device's own date.
 */
public class CalendarAct extends AppCompatActivity implements IBaseView {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The application context outlives this activity, so the static reference stays usable
        // after the screen is destroyed. Each new activity overwrites it.
        ToastMessage.context = getApplicationContext();
    }

    /**
     * TIME (hh:mm, 12-hour), AM_PM, DATE_MONTH (weekday, day and month) or YEAR of the current
     * time.
     */
    public void onDateTime(String format, TextView textView) {
        String pattern;
        // Any other key, including YEAR, falls to the year pattern. A null format throws from the
        // string switch.
        switch (format) {
            case "TIME":
                pattern = "hh:mm";
                break;
            case "AM_PM":
                pattern = "a";
                break;
            case "DATE_MONTH":
                pattern = "EEEE, d MMMM";
                break;
            default:
                pattern = "yyyy";
                break;
        }
        // A new formatter is built on each call in the default locale. At 14:05, TIME gives 02:05
        // and AM_PM gives the locale's PM marker.
        textView.setText(new SimpleDateFormat(pattern, Locale.getDefault()).format(new Date()));
    }

    /**
     * DAY_FORMAT: today's Hijri day and English month name ("4 Rajab"); YEAR: the Hijri year.
     */
    public void onIslamiDateTime(String format, TextView textView) {
        String pattern = format.equals("DAY_FORMAT") ? "d MMMM" : "y";
        // HijrahDate.now() reads the system clock in the default zone. Locale.ENGLISH keeps month
        // names in English whatever the device language is.
        textView.setText(DateTimeFormatter.ofPattern(pattern, Locale.ENGLISH).format(HijrahDate.now()));
    }

    /**
     * Shows the current month in the web view: a weekday header, every day, today marked.
     */
    public void onCalendar(Context context, WebView webView) {
        Calendar calendar = Calendar.getInstance();
        int today = calendar.get(Calendar.DAY_OF_MONTH);
        // Today is read before this line because moving to the 1st changes the day. The 1st then
        // supplies the month title and the weekday of the first cell.
        calendar.set(Calendar.DAY_OF_MONTH, 1);
        // Masking with 0xFFFFFF drops the alpha byte, so the color prints as six hex digits of
        // red, green and blue for CSS.
        String mark = String.format("#%06X", 0xFFFFFF & context.getResources().getColor(R.color.green_color));
        StringBuilder html = new StringBuilder("<html><body style=\"text-align:center\"><h2>")
                .append(new SimpleDateFormat("MMMM yyyy", Locale.getDefault()).format(calendar.getTime()))
                .append("</h2><table style=\"width:100%\"><tr>");
        String[] weekdays = DateFormatSymbols.getInstance().getShortWeekdays();
        // Calendar.SUNDAY through SATURDAY are 1 through 7, which match the indexes of
        // getShortWeekdays; index 0 of that array is never read.
        for (int i = Calendar.SUNDAY; i <= Calendar.SATURDAY; i++) {
            html.append("<th>").append(weekdays[i]).append("</th>");
        }
        html.append("</tr><tr>");
        // This is the number of blank cells before the 1st. A month that starts on a Wednesday (4)
        // gets 3.
        int offset = calendar.get(Calendar.DAY_OF_WEEK) - Calendar.SUNDAY;
        for (int i = 0; i < offset; i++) {
            html.append("<td></td>");
        }
        int days = calendar.getActualMaximum(Calendar.DAY_OF_MONTH);
        for (int day = 1; day <= days; day++) {
            // A new row starts when the cell index offset+day-1 reaches a multiple of 7. With
            // offset 3, day 5 is cell 7 and opens the second row.
            if (day > 1 && (offset + day - 1) % 7 == 0) {
                html.append("</tr><tr>");
            }
            html.append(day == today ? "<td style=\"background:" + mark + "\"><b>" + day + "</b>" : "<td>" + day)
                    .append("</td>");
        }
        html.append("</tr></table></body></html>");
        // With no base URL, the page is loaded straight from the string.
        webView.loadDataWithBaseURL(null, html.toString(), "text/html", "UTF-8", null);
    }

    /**
     * Nothing shows a progress indicator, so there is none to hide.
     */
    @Override
    public void hideProgress() {
    }
}
