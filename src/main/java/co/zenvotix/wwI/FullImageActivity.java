/*
 * Shows a swipeable full-screen pager of drawable images passed in by the starting intent, with
 * share, set-as-wallpaper, save-to-gallery and info actions for whichever page is current. Each
 * row of the passed list carries a group id in column 1 and a drawable name in column 2. onCreate
 * and the page listener copy those into groupId and imageName, which the menu actions read.
 * Changing page invalidates the options menu, so onCreateOptionsMenu runs again and shareImage
 * rewrites one cache file for the new image. Saving may wait on a runtime permission, and then the
 * bitmap kept in a field is inserted later by onRequestPermissionsResult.
 */
package co.zenvotix.wwI;

import android.Manifest;
import android.app.AlertDialog;
import android.app.WallpaperManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.StrictMode;
import android.provider.MediaStore;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.FileProvider;
import android.support.v4.view.MenuItemCompat;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.ShareActionProvider;
import android.view.Menu;
import android.view.MenuItem;
import android.view.WindowManager;
import android.webkit.WebView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class FullImageActivity extends AppCompatActivity {

    Intent shareIntent;
    ViewPager viewPager;
    FullImagePagerAdapter adapter;
    /**
     * Last image decoded by the wallpaper or save action, kept so the permission callback can save
     * it and onDestroy can recycle it.
     */
    Bitmap bitmap;
    String imageName;
    /**
     * Rows as passed in the "list" extra; only column 1 (group id) and column 2 (drawable name)
     * are read here.
     */
    String[][] imageList;
    int initialPosition;
    int currentPosition = 0;
    SharedPreferences prefs;
    /**
     * Read from the ULEVELS preference; a value of 0 is the only case in which a banner ad is
     * created.
     */
    int unlockedLevels;
    String groupName;
    String groupId;
    final Context context = this;
    boolean permissionGranted;
    boolean saved;

    private AdView adView;
    private ShareActionProvider shareActionProvider;
    /**
     * Assigned in onCreateOptionsMenu; shareImage takes its action provider, so it must be set
     * before shareImage runs.
     */
    MenuItem shareMenuItem;
    int index = 0;

    /**
     * Copies in 1024-byte chunks until read returns -1, writing only the count actually read: a
     * 2500-byte input is written as 1024, 1024, then 452 bytes. Neither stream is closed here; the
     * caller does that.
     */
    private void copyStream(InputStream is, OutputStream os) throws IOException {
        final int buffer_size = 1024;
        byte[] bytes = new byte[buffer_size];
        for (; ; ) {
            int count = is.read(bytes, 0, buffer_size);
            if (count == -1)
                break;
            os.write(bytes, 0, count);
        }
    }

    private void shareImage() {

        // Installs a VM policy built with no detections enabled, replacing any VM policy set
        // earlier for the whole process.
        StrictMode.VmPolicy.Builder builder = new StrictMode.VmPolicy.Builder();
        StrictMode.setVmPolicy(builder.build());
        File f = null;
        try {
            // Looks up the drawable by name at run time; an unknown name yields identifier 0,
            // openRawResource then throws, and the catch below leaves sharing unset.
            InputStream is = getResources().openRawResource(WWIApplication.getContext().getResources().getIdentifier(this.imageName, "drawable", WWIApplication.getContext().getPackageName()));
            // A single fixed file name, so each call overwrites the previous copy and onDestroy
            // can delete it by the same name.
            f = new File(getApplicationContext().getCacheDir(), "wwI9165.jpg");
            OutputStream os = new FileOutputStream(f);
            copyStream(is, os);
            is.close();
            os.flush();
            os.close();
        } catch (Exception ex) {
            // No complete copy to share: leave the share intent unset.
            return;
        }
        // getUriForFile throws if this authority is not a declared FileProvider or if its
        // configured paths do not cover the cache directory.
        Uri uri = FileProvider.getUriForFile
                (
                        getApplicationContext(),
                        "co.zenvotix.wwI.fileprovider", f);
        // Fetch the share action provider
        shareActionProvider = (ShareActionProvider)
                MenuItemCompat.getActionProvider(shareMenuItem);

        // Create a share intent
        shareIntent = new Intent(android.content.Intent.ACTION_SEND);

        // This is the MIME type of your image
        shareIntent.setType("image/*");

        // Add the text to send along with the image
        shareIntent.putExtra(android.content.Intent.EXTRA_TEXT, "\n" + "http://play.google.com/store/apps/details?id=YOUR_APP_ID");

        // Add the image
        shareIntent.putExtra(android.content.Intent.EXTRA_STREAM, uri);
        // Lets the app that receives the intent read the content URI without holding a permission
        // of its own.
        shareIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);

        // Set the share intent to ShareActionProvider
        shareActionProvider.setShareIntent(shareIntent);
    }

    /**
     * Returns true only when writing external storage is allowed right now. On API 23 and later a
     * missing grant starts the system request with code 1 and returns false, and the answer
     * arrives later in onRequestPermissionsResult. Before API 23 the permission is granted at
     * install, so true is returned.
     */
    public boolean checkStoragePermission() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {

            if (checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE)
                    == PackageManager.PERMISSION_GRANTED) {
                return true;
            } else {

                ActivityCompat
                        .requestPermissions(
                                this,
                                new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                                1);

                return false;
            }
        } else {
            return true;
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // Uses the same slide animation as the home button for the closing transition started by
        // super.
        overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        System.gc();
        // Full-screen flag hides the status bar while images are shown.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.full_image);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        prefs = getSharedPreferences("ULEVELS", MODE_PRIVATE);
        unlockedLevels = prefs.getInt("ULEVELS", 0);
        // Ads are built only while no levels are unlocked; otherwise adView stays null and the
        // lifecycle methods skip it.
        if (unlockedLevels == 0) {

            adView = new AdView(this);
            adView.setAdSize(AdSize.SMART_BANNER);
            adView.setAdUnitId("YOUR_AD_UNIT_ID");

            RelativeLayout layout = findViewById(R.id.adView);
            layout.addView(adView);
            AdRequest adRequest = new AdRequest.Builder().build();

            adView.loadAd(adRequest);
        }

        // The starting intent must supply "id" (start index), "groupname" and "list"; extras are
        // used without a null check.
        Bundle extras = getIntent().getExtras();
        initialPosition = extras.getInt("id");
        groupName = extras.getString("groupname");
        currentPosition = initialPosition;

        setTitle(groupName);

        // An array of String[] comes back from the Bundle typed as Object[], so each row is cast
        // on its own instead of casting the whole array.
        Object[] s = (Object[]) getIntent().getExtras().getSerializable("list");
        if (s != null) {
            this.imageList = new String[s.length][];
            for (int i = 0; i < s.length; i++) {
                this.imageList[i] = (String[]) s[i];
            }
        }
        // Requires "list" to be present and initialPosition to be a valid row index, because
        // imageList is indexed directly.
        this.groupId = this.imageList[initialPosition][1].toString();
        this.imageName = this.imageList[initialPosition][2].toString();

        viewPager = findViewById(R.id.view_pager);

        adapter = new FullImagePagerAdapter(FullImageActivity.this,this.imageList);
        viewPager.setAdapter(adapter);
        // The listener is attached only after this call, so onPageSelected does not run for the
        // start page, which is why groupId and imageName were filled in just above.
        viewPager.setCurrentItem(initialPosition);
        viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

            @Override
            public void onPageScrollStateChanged(int state) {
            }

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {

                currentPosition = position;

                // Keeps the action state in step with the visible page; the share, wallpaper, save
                // and info actions all read these two fields.
                groupId = imageList[position][1].toString();
                imageName = imageList[position][2].toString();

                // re-create the menu so that it shows for current image
                supportInvalidateOptionsMenu();
            }
        });
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.image_menu, menu);
        // Must be assigned before shareImage, which takes the share action provider from this
        // item.
        shareMenuItem = menu.findItem(R.id.share);
        // Runs on every menu rebuild, including those triggered by page changes, so the shared
        // file holds the current image.
        shareImage();
        return true;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (adView != null) {
            adView.destroy();
        }

        if (bitmap != null) {
            // Frees the last decoded bitmap's pixel memory; nulling the field keeps it from being
            // used after recycling.
            bitmap.recycle();
            bitmap = null;
        }
        File f = new File(getApplicationContext().getCacheDir(), "wwI9165.jpg");
        // Removes the shared cache copy; delete returns false without throwing if the file was
        // never written.
        f.delete();
        System.gc();

    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        // Handle item selection
        switch (item.getItemId()) {
            // The action bar up button acts like back, with the same slide animation.
            case android.R.id.home: {
                finish();
                overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
                return true;
            }
            case R.id.reference: {

                // Stays empty if no group below matches, and the dialog then shows an empty page.
                String info = "";

                // Each if is tested on its own, but the id sets are disjoint, so at most one
                // assigns info. Several ids share one text, for example "24" and "28" both give
                // group1, and ids "1" to "28" are all covered.
                if (groupId.equals("1") || groupId.equals("2") || groupId.equals("24") || groupId.equals("28")) {
                    info = (String) getText(R.string.group1);
                }

                if (groupId.equals("3") || groupId.equals("4") || groupId.equals("27")) {
                    info = (String) getText(R.string.group3);
                }

                if (groupId.equals("5") || groupId.equals("6")) {
                    info = (String) getText(R.string.group5);
                }

                if (groupId.equals("7") || groupId.equals("8")) {
                    info = (String) getText(R.string.group7);
                }

                if (groupId.equals("9")) {
                    info = (String) getText(R.string.group9);
                }

                if (groupId.equals("10") || groupId.equals("11")) {
                    info = (String) getText(R.string.group10);
                }

                if (groupId.equals("12") || groupId.equals("13")) {
                    info = (String) getText(R.string.group12);
                }

                if (groupId.equals("14")) {
                    info = (String) getText(R.string.group14);
                }

                if (groupId.equals("15")) {
                    info = (String) getText(R.string.group15);
                }

                if (groupId.equals("16")) {
                    info = (String) getText(R.string.group16);
                }

                if (groupId.equals("17")) {
                    info = (String) getText(R.string.group17);
                }

                if (groupId.equals("18") || groupId.equals("19")) {
                    info = (String) getText(R.string.group18);
                }

                if (groupId.equals("20") || groupId.equals("21")) {
                    info = (String) getText(R.string.group20);
                }

                if (groupId.equals("22")) {
                    info = (String) getText(R.string.group22);
                }

                if (groupId.equals("23")) {
                    info = (String) getText(R.string.group23);
                }

                if (groupId.equals("25")) {
                    info = (String) getText(R.string.group25);
                }

                if (groupId.equals("26")) {
                    info = (String) getText(R.string.group26);
                }


                AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(context);

                WebView wv = new WebView(this);
                // Renders the chosen text as HTML inside the dialog.
                wv.loadData(info, "text/html", "UTF-8");

                // Not cancelable by back or an outside touch, so only the button, whose null
                // listener just dismisses, closes it.
                alertDialogBuilder.setTitle(groupName)
                        .setView(wv)
                        .setCancelable(false)
                        .setPositiveButton(android.R.string.yes, null);
                AlertDialog alertDialog = alertDialogBuilder.create();
                alertDialog.show();

                return true;
            }
            case R.id.wallpaper: {

                AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(context);

                alertDialogBuilder.setTitle(R.string.Wallpaper);
                alertDialogBuilder
                        .setMessage(getResources().getText(R.string.Wallpaper3))
                        .setCancelable(true)
                        .setPositiveButton(android.R.string.yes,
                                new DialogInterface.OnClickListener() {
                                    public void onClick(DialogInterface dialog, int id) {

                                        Context context = getApplicationContext();
                                        WallpaperManager wallpaperManager = WallpaperManager.getInstance(context);
                                        try {
                                            // Decodes the current page's drawable in full into the
                                            // shared field, so onDestroy later recycles it.
                                            bitmap = BitmapFactory.decodeResource(WWIApplication.getContext().getResources(), WWIApplication.getContext().getResources().getIdentifier(imageName, "drawable", WWIApplication.getContext().getPackageName()));
                                            // The success toast shows only if setBitmap returns
                                            // without an IOException; on failure the trace is only
                                            // printed.
                                            wallpaperManager.setBitmap(bitmap);
                                            Toast.makeText(FullImageActivity.this, R.string.Wallpapers4, Toast.LENGTH_LONG).show();
                                        } catch (IOException e) {
                                            e.printStackTrace();
                                        }
                                    }
                                })
                        .setNegativeButton(android.R.string.no,
                                new DialogInterface.OnClickListener() {
                                    public void onClick(DialogInterface dialog, int id) {
                                        dialog.cancel();
                                    }
                                });
                AlertDialog alertDialog = alertDialogBuilder.create();
                alertDialog.show();

                return true;
            }
            case R.id.save: {

                AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(context);

                alertDialogBuilder.setTitle(R.string.SaveImage);
                alertDialogBuilder
                        .setMessage(getResources().getText(R.string.SaveImage3))
                        .setCancelable(true)
                        .setPositiveButton(android.R.string.yes,
                                new DialogInterface.OnClickListener() {
                                    public void onClick(DialogInterface dialog, int id) {


                                        // Decoded before the permission check so that, if a
                                        // request is started, onRequestPermissionsResult can
                                        // insert this same bitmap.
                                        bitmap = BitmapFactory.decodeResource(WWIApplication.getContext().getResources(), WWIApplication.getContext().getResources().getIdentifier(imageName, "drawable", WWIApplication.getContext().getPackageName()));

                                        permissionGranted = checkStoragePermission();
                                        if (permissionGranted) {

                                            // Adds the bitmap to the device image store with no
                                            // title or description.
                                            MediaStore.Images.Media.insertImage(getContentResolver(), bitmap, null, null);
                                            Toast.makeText(FullImageActivity.this, R.string.SaveImage4, Toast.LENGTH_LONG).show();
                                        }


                                    }
                                })
                        .setNegativeButton(android.R.string.no,
                                new DialogInterface.OnClickListener() {
                                    public void onClick(DialogInterface dialog, int id) {
                                        dialog.cancel();
                                    }
                                });
                AlertDialog alertDialog = alertDialogBuilder.create();
                alertDialog.show();

                return true;
            }

        }

        return super.onOptionsItemSelected(item);

    }

    @Override
    public void onPause() {
        if (adView != null) {
            // The ad is paused before the activity's own pause, and onResume resumes it after
            // super.
            adView.pause();
        }
        super.onPause();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode,
                                           String[] permissions,
                                           int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions,
                grantResults);

        // The results are empty when the request was interrupted
        if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {


            // The request code is not checked. The only request made here is code 1 from
            // checkStoragePermission, issued by the save action, so bitmap holds the image that
            // was to be saved.
            MediaStore.Images.Media.insertImage(getContentResolver(), bitmap, null, null);
            Toast.makeText(FullImageActivity.this, R.string.SaveImage4, Toast.LENGTH_LONG).show();
            // Set only when a save completes through this permission callback.
            saved = true;

        }
    }

    @Override
    public void onResume() {
        super.onResume();

        if (adView != null) {
            adView.resume();
        }
    }


}
