/*
 * A bare activity subclass that adds no views or behaviour.
 */
package com.synero.songs;

import androidx.appcompat.app.AppCompatActivity;

public class TransactionActivity extends AppCompatActivity {
}
