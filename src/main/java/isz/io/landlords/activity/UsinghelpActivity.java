/*
 * Shows the help screen with an up button that closes it, and reports each visit to Umeng
 * analytics.
 */
package isz.io.landlords.activity;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.MenuItem;

import com.umeng.analytics.MobclickAgent;

import isz.io.landlords.R;

import java.util.ArrayList;
import java.util.List;

public class UsinghelpActivity extends AppCompatActivity {

    /**
     * This screen's analytics are recorded under this name.
     */
    private final String TAG = "UsinghelpActivity";
    private List<String> helpItems = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_usinghelp_layout);

        getSupportActionBar().setHomeButtonEnabled(true);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        setTitle("使用帮助");

        setupHelp();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Page start here and page end in onPause time each visit under TAG.
        MobclickAgent.onPageStart(TAG);
        MobclickAgent.onResume(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd(TAG);
        MobclickAgent.onPause(this);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean consumed = true;
        // Up closes this screen; every other item goes to the default handling, and its result is
        // returned.
        if (item.getItemId() == android.R.id.home) {
            finish();
        } else {
            consumed = super.onOptionsItemSelected(item);
        }
        return consumed;
    }

    private void setupHelp(){

    }


}
