package com.google.android.material.internal.exp;

import android.animation.ValueAnimator;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.GradientDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.text.Html;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.android.material.internal.customise.ExpireAppString;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class ExpireApp extends Activity {

    public static native void Check();

    public static String getTitleText() {
        return ExpireAppString.TITLE();
    }

    public static String getInfoText() {
        return ExpireAppString.INFO();
    }

    public static String getUpdateText() {
        return ExpireAppString.UPDATE();
    }

    public static String getExitText() {
        return ExpireAppString.EXIT();
    }

    public static String getUpdateLink() {
        return ExpireAppString.CHECK_UPDATE_LINK();
    }


    public static String getExpiryDay() {
        // Expiry date, parsed with the format built in checkExpiry
        return ExpireAppString.EXPIRY_DAY();
    }

    /**
     * The argument must be a Button, or the cast throws ClassCastException.
     */
    public static void startButtonAnimation(Object context) {
        Button button = (Button) context;
        animateButtonTextColor(button);
    }

    /**
     * @param button The button whose text color is animated
     */
    private static void animateButtonTextColor(Button button) {
        // With REVERSE, one pass goes yellow to blue and the next goes blue to yellow, so a full
        // cycle takes 10 seconds.
        ValueAnimator animator = ValueAnimator.ofArgb(
            new int[]{
                Color.YELLOW,
                Color.RED,
                Color.GREEN,
                Color.BLUE
            }
        );
        // set animation duration to 5000 mills = 5 seconds
        animator.setDuration(5_000);
        // animation will repeat infinitely
        animator.setRepeatCount(ValueAnimator.INFINITE);
        // animation will go forward and backward
        animator.setRepeatMode(ValueAnimator.REVERSE);
        animator.addUpdateListener(animator1 -> updateButtonColor(button, animator1));
        animator.start();
    }

    /**
     * @param button   The button
     * @param animator the animator that changes the button's text color
     */
    static void updateButtonColor(Button button, ValueAnimator animator) {
        // ofArgb yields Integer values, so the cast always succeeds here.
        button.setTextColor((Integer) animator.getAnimatedValue());
    }

    private static void showExpireAppiryDialog(Context context, String updateLink) {
        // The dialog layout
        LinearLayout layout = new LinearLayout(context);
        // set orientation to vertical
        layout.setOrientation(LinearLayout.VERTICAL);
        // center the dialog contents
        layout.setGravity(Gravity.CENTER);

        // customizing dialog appearance
        // Dialog size
        layout.setPadding(50, 50, 50, 50);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        params.setMargins(40, 0, 40, 0);
        layout.setLayoutParams(params);

        GradientDrawable drawable = new GradientDrawable();
        // -1 is 0xFFFFFFFF, which is opaque white.
        drawable.setColor(-1);
        drawable.setCornerRadius(30);
        layout.setBackground(drawable);

        // Dialog top title
        TextView title = new TextView(context);
        title.setText(getTitleText());
        title.setTextSize(22);
        title.setTypeface(Typeface.DEFAULT_BOLD);
        // center the title text
        title.setGravity(Gravity.CENTER);
        title.setPadding(20, 20, 20, 20);

        // The animator will change the text color of the title
        ValueAnimator animator = ValueAnimator.ofArgb(
                new int[]{
                        Color.RED,
                        Color.BLUE,
                        Color.YELLOW,
                        Color.MAGENTA
                }
        );
        // Animation duration
        animator.setDuration(4_000);
        // Infinite Repeat
        animator.setRepeatCount(ValueAnimator.INFINITE);
        // Reverse animation
        // Animation will go forward and backward
        animator.setRepeatMode(ValueAnimator.REVERSE);
        animator.addUpdateListener(animator1 -> updateTextColor(title, animator1));
        animator.start();

        // Dialog info
        TextView info = new TextView(context);
        // INFO may contain HTML markup, which is rendered as styled text.
        info.setText(Html.fromHtml(getInfoText()));
        info.setTextSize(16);
        info.setTextColor(Color.BLACK);
        info.setTypeface(Typeface.DEFAULT);
        info.setGravity(Gravity.CENTER);
        info.setPadding(20, 20, 20, 20);

        // Dialog Buttons
        LinearLayout buttonLayout = new LinearLayout(context);
        buttonLayout.setOrientation(LinearLayout.HORIZONTAL);
        buttonLayout.setGravity(Gravity.CENTER);
        buttonLayout.setPadding(20, 50, 20, 20);

        Button exitButton = new Button(context);
        exitButton.setText(getExitText());
        // The same decoded color string is reused for both buttons. Color.parseColor throws if it
        // is not a valid color.
        String buttonColor = ViewHelper.decodeText(decodeShorts(), 10, 7, 1763);
        exitButton.setBackgroundColor(Color.parseColor(buttonColor));
        exitButton.setTextColor(Color.WHITE);
        exitButton.setPadding(20, 20, 20, 20);
        // A width of 0 with weight 1 splits the leftover width equally between the two buttons.
        exitButton.setLayoutParams(
            new LinearLayout.LayoutParams(
                0, 
                ViewGroup.LayoutParams.WRAP_CONTENT, 
                1.0F // make the button equal weight
            ) 
        );
        startButtonAnimation(exitButton);
        exitButton.setOnClickListener(
            v -> exitOnClick(
                context,
                v
            )
        );

        //view for splitting the buttons
        View divider = new View(context);
        // The divider is a fixed 80-pixel gap between the buttons.
        divider.setLayoutParams(
            new LinearLayout.LayoutParams(
                80,
                ViewGroup.LayoutParams.MATCH_PARENT
            )
        );

        // defining button and
        // styling the button
        Button updateButton = new Button(context);
        updateButton.setText(getUpdateText());
        updateButton.setBackgroundColor(Color.parseColor(buttonColor));
        updateButton.setTextColor(Color.WHITE);
        updateButton.setPadding(20, 20, 20, 20);
        updateButton.setLayoutParams(
                new LinearLayout.LayoutParams(
                        0,
                        ViewGroup.LayoutParams.WRAP_CONTENT,
                        1.0F // make the button equal weight
                )
        );

        startButtonAnimation(updateButton);
        updateButton.setOnClickListener(
            v -> openLink(
                updateLink,
                context,
                v
            )
        );

        buttonLayout.addView(exitButton);
        buttonLayout.addView(divider);
        buttonLayout.addView(updateButton);

        layout.addView(title);
        layout.addView(info);
        layout.addView(buttonLayout);

        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        // The dialog cannot be cancelled, so back or an outside tap does not dismiss it. Only the
        // two buttons act.
        builder.setCancelable(false);
        builder.setView(layout);

        AlertDialog dialog = builder.create();
        // The window background is replaced once the dialog is shown, so the rounded white
        // drawable shows instead of the default frame.
        dialog.setOnShowListener(
                d -> onDialogShow(dialog, drawable, d)
        );
        dialog.show();
    }

    static void onDialogShow(AlertDialog dialog, GradientDrawable drawable, DialogInterface d) {
        if (dialog.getWindow() != null) {
            dialog.getWindow().setBackgroundDrawable(drawable);
        }
    }

    /**
     * @param textView the title text
     * @param animator animator that changes the text color of the title
     */
    static void updateTextColor(TextView textView, ValueAnimator animator) {
        // change text color every time the animation updates
        textView.setTextColor((Integer) animator.getAnimatedValue());
    }

    /**
     * @param context the context that is finished if it is an Activity
     * @param v The button that the user clicked
     */
    static void exitOnClick(Context context, View v) {
        // Exit finishes only an Activity. For any other context it does nothing, and the dialog
        // stays open.
        if (context instanceof Activity) {
            ((Activity) context).finish();
        }
    }

    /**
     * @param link    the link that the browser will open
     * @param context the context that starts the intent
     * @param v       the button that the user clicked to open the link
     */
    static void openLink(String link, Context context, View v) {
        Intent intent = new Intent(
            Intent.ACTION_VIEW,
            Uri.parse(link)
        );
        // 0x10000000 is FLAG_ACTIVITY_NEW_TASK. It is needed when the context is not an Activity.
        intent.addFlags(0x10000000);
        context.startActivity(intent);
    }

    public static void checkExpiry(Context context) {

        String expiryDay = getExpiryDay();
        String updateLink = getUpdateLink();

        try {
            // firstInstallTime is in milliseconds since the epoch, the same base as
            // System.currentTimeMillis, so the two can be compared directly.
            long installTime = context.getPackageManager()
                .getPackageInfo(context.getPackageName(), 0x0)
                .firstInstallTime;
            long current = System.currentTimeMillis();
            // A clock set before the install time is treated as expired, so winding the device
            // clock back cannot push the check past the expiry day.
            if (current < installTime) {
                // Clock is set before the install time
                showExpiryDialog(context, updateLink);
                return;
            }

            // The pattern comes from ENCODED_SHORTS through LayoutHelper.decodeText. It must match
            // how EXPIRY_DAY is written, or parsing fails and the date check is skipped.
            SimpleDateFormat dateFormat = new SimpleDateFormat(LayoutHelper.decodeText(
                decodeShorts(), 0, 10, 0x29C
            ), Locale.getDefault());
            Date expiryDate;
            // If the expiry day does not parse, expiryDate stays null and no dialog is shown, so
            // the app keeps running.
            try {
                expiryDate = dateFormat.parse(expiryDay);
            } catch (ParseException e) {
                e.printStackTrace();
                expiryDate = null;
            }
            // The comparison is strict, so the dialog appears only once the current time is after
            // the parsed instant.
            if (expiryDate != null && current > expiryDate.getTime()) {
                // Expired
                showExpiryDialog(context, updateLink);
            }

        } catch (PackageManager.NameNotFoundException e) {
            // If the package cannot be looked up, the app is treated as expired.
            showExpiryDialog(context, updateLink);
            e.printStackTrace();
        }
    }

    /**
     * Both arguments must be a Context and a String, or the casts throw.
     */
    public static void showExpiryDialog(Object context, Object updateLink) {
        Context appContext = (Context) context;
        showExpireAppiryDialog(
            appContext,
            (String) updateLink
        );
    }
    
    /**
     * This returns the shared array, not a copy, so writing to it changes every later decode.
     */
    public static short[] decodeShorts() {
        return ENCODED_SHORTS;
    }

    // Encoded characters, decoded with a range and key
    private static final short[] ENCODED_SHORTS = new short[] {
        0x02F8, 0x02F8, 0x02B1, 0x02D1, 
        0x02D1, 0x02B1, 0x02E5, 0x02E5, 
        0x02E5, 0x02E5, 0x06C0, 0x0685,
        0x0685, 0x0685, 0x0685, 0x0685, 
        0x0685, 
    };

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        // If the app has not expired, nothing else happens, because this activity sets no content
        // view.
        checkExpiry(this);
    }
}
