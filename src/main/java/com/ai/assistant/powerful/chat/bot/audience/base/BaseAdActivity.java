/*
 * An AppCompat activity base whose onCreate only calls through to the superclass.
 */
package com.ai.assistant.powerful.chat.bot.audience.base;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

public class BaseAdActivity extends AppCompatActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }
}
