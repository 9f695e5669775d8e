package com.dormetro.myelectricalcalc;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

/** The home menu's About screen: the app's name and a line about it. */
public class AboutActivity extends AppCompatActivity
{
    @Override
    public void onCreate (Bundle savedInstanceState){
        super.onCreate(savedInstanceState);
        setContentView(R.layout.about);
        this.setTitle(R.string.about_name);
    }
}
