/*
 * Shows the text passed in the launching intent's "code" extra in a single text view.
 */
package com.brivovan.pravin.speechplusbrowser.Activities;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.widget.TextView;

import com.brivovan.pravin.speechplusbrowser.R;

public class CodeActivity extends AppCompatActivity {
    TextView codeTextView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_code);
        codeTextView = findViewById(R.id.code);
        // The launching intent must carry extras with a "code" string, since getExtras() returns
        // null when there are none.
        codeTextView.setText(getIntent().getExtras().getString("code"));
    }


}
