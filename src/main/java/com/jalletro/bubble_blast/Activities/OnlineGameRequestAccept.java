/*
 * An activity whose only work on creation is to inflate its layout; it has no handlers or state of
 * its own.
 */
package com.jalletro.bubble_blast.Activities;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.jalletro.bubble_blast.R;

public class OnlineGameRequestAccept extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_online_game_request_accept);
    }


}
