/*
 * Closes itself as soon as it is created: the back-press path finishes it and moves its task to
 * the background, so the app leaves the screen.
 */
package velraria.henshinbelt.krmeteor;

import android.app.Activity;
import android.os.Bundle;

public class ExitActivity extends Activity{
    @Override
    public void onBackPressed() {
        super.onBackPressed();
        moveTaskToBack(true);
        finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        onBackPressed();
    }
}
