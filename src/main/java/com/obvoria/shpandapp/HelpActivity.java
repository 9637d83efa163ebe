/*
 * Shows the help layout under the shared title-bar base class, with the back button shown and the
 * help button hidden.
 */
package com.obvoria.shpandapp;

import android.os.Bundle;
import android.widget.TextView;

public class HelpActivity extends AbstractTitleBarActivity {

    private TextView lblUserAgent;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_help);
    }

    @Override
    protected boolean isBackBtnVisible() {
        return true;
    }

    @Override
    protected boolean isHelpBtnVisible() {
        return false;
    }
}
