package com.synero.songs;

import androidx.appcompat.app.AppCompatActivity;

/**
 * A destination screen that the first commit only opens: a plain empty screen here.
 */
public class TransactionActivity extends AppCompatActivity {
}
