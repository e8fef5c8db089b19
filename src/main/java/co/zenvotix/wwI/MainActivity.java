package co.zenvotix.wwI;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

/**
 * The launcher: opens the viewer on the first image of the list and finishes.
 */
public class MainActivity extends Activity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Each row is {id, groupId, drawable name}, as FullImageActivity reads it.
        String[][] list = {{"0", "1", "image1"}, {"1", "3", "image2"}, {"2", "27", "image3"}};
        Intent intent = new Intent(this, FullImageActivity.class);
        intent.putExtra("id", 0);
        intent.putExtra("groupname", getString(R.string.app_name));
        intent.putExtra("list", list);
        startActivity(intent);
        finish();
    }
}
