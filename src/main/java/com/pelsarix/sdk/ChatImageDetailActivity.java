/*
 * Shows one chat image full screen, opened through create with the image source stored as an
 * intent extra. onCreate inflates the layout and attaches a Loupe zoom-and-drag helper: dragging
 * hides the toolbar, restoring shows it again and dismissing closes the screen. It then asks the
 * injected ImageDownloader to load the source into the image view. The downloader answers through
 * onSuccess or onFail, and success keeps the bitmap and rebuilds the menu so the save action
 * appears. Before Q, saving first asks for write-storage permission and continues from
 * onRequestPermissionsResult once it is granted.
 */
package com.pelsarix.sdk;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.os.Build;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.PermissionChecker;

import com.igreenwood.loupe.Loupe;

public class ChatImageDetailActivity extends SDKBaseActivity implements ImageDownloader.ImageCallback {

    /**
     * Key for the image-source extra; imageSource() reads it back and throws when the intent or
     * its extras are missing.
     */
    public static final String EXTRA_IMAGE_SOURCE = "image:source";

    /**
     * Request code that onRequestPermissionsResult matches before it continues a pending save.
     */
    private static final int PERMISSION_WRITE_EXTERNAL = 100;

    private ImageView imageView;
    private FrameLayout container;
    private Toolbar toolbar;
    private ProgressBar progress;
    private Loupe loupe;
    private ImageDownloader imageDownloader;
    /**
     * Null until onSuccess delivers the downloaded image; while null, the save item stays hidden
     * and saveImage does nothing.
     */
    private Bitmap bitmap;

    public static Intent create(Context context, String imageSource) {
        Intent intent = new Intent(context, ChatImageDetailActivity.class);
        intent.putExtra(EXTRA_IMAGE_SOURCE, imageSource);
        // REORDER_TO_FRONT brings an already running instance of this activity forward instead of
        // stacking a second one.
        intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
        return intent;
    }

    @Override
    public void finish() {
        super.finish();
        // Called right after super.finish() so the fast fade replaces the default exit animation
        // for this transition.
        overridePendingTransition(0, R.anim.pager_fade_out_fast);
    }

    @Override
    public void onBackPressed() {
        // Releases the Loupe helper before the default back handling finishes the activity, the
        // same cleanup that closeView does.
        loupe.cleanup();
        super.onBackPressed();
    }

    @Override
    public void onFail(Exception e) {
        progress.setVisibility(View.INVISIBLE);
        Toast.makeText(this, R.string.pager_chat_loading_file_error, Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onSuccess(Bitmap bitmap) {
        this.bitmap = bitmap;
        // Triggers onPrepareOptionsMenu again, which now finds a bitmap and shows the save item.
        invalidateOptionsMenu();
        progress.setVisibility(View.INVISIBLE);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        disableThemeEngine();
        super.onCreate(savedInstanceState);
        setContentView(R.layout.pager_activity_chat_image_detail);
        setTitle(R.string.pager_image_detail_title);
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        imageView = (ImageView) findViewById(R.id.detail_image);
        container = (FrameLayout) findViewById(R.id.image_container);
        progress = (ProgressBar) findViewById(R.id.image_progress);

        initializeToolbar();

        // Loupe gets both the image and its container; the listener below keeps the toolbar in
        // step with the gesture.
        loupe = new Loupe(imageView, container);
        loupe.setOnViewTranslateListener(new Loupe.OnViewTranslateListener() {
            @Override
            public void onStart(ImageView view) { }

            @Override
            public void onViewTranslate(ImageView view, float amount) { hideToolbar(); }

            @Override
            public void onRestore(ImageView view) { showToolbar(); }

            @Override
            public void onDismiss(ImageView view) { closeView(); }
        });
        // Returns early without loading when Provider.inject has not yet registered a downloader.
        loadImage();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.pager_image_detail_menu, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The toolbar's home button closes through closeView, so the Loupe cleanup runs as it does
        // on back.
        if (item.getItemId() == android.R.id.home) {
            closeView();
        } else if (item.getItemId() == R.id.pager_action_save_image) {
            saveActionClicked();
        } else {
            return super.onOptionsItemSelected(item);
        }
        return true;
    }

    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        MenuItem item = menu.findItem(R.id.pager_action_save_image);
        // Hidden until a download has succeeded.
        item.setVisible(bitmap != null);
        return super.onPrepareOptionsMenu(menu);
    }

    @Override
    public void onRequestInjection() {
        Injector.inject(this);
    }

    @Override
    public void onRequestPermissionsResult(final int requestCode, @NonNull final String[] permissions, @NonNull final int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Only a granted first result for this request code continues the save; a denied request
        // or empty results from a cancelled dialog do nothing.
        if (requestCode == PERMISSION_WRITE_EXTERNAL && grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            saveImage();
        }
    }

    /**
     * getString yields null when the extra key is absent, and that null is passed on to the
     * downloader.
     */
    private String imageSource() {
        if (getIntent() == null) {
            throw new IllegalArgumentException("Extras needed");
        }
        if (getIntent().getExtras() == null) {
            throw new IllegalArgumentException("Extras needed");
        }
        return getIntent().getExtras().getString(EXTRA_IMAGE_SOURCE);
    }

    private void initializeToolbar() { ToolbarUtils.init(this, toolbar, R.string.pager_image_detail_title); }

    private void closeView() {
        loupe.cleanup();
        finish();
    }

    /**
     * Slides the toolbar up by its own height so it leaves the screen entirely; showToolbar
     * animates the offset back to 0.
     */
    private void hideToolbar() { toolbar.animate().setInterpolator(new AccelerateDecelerateInterpolator()).translationY(-toolbar.getHeight()); }

    private boolean isWriteExternalPermissionsAccepted() { return PermissionChecker.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED; }

    private void loadImage() {
        if (imageDownloader == null) {
            return;
        }

        // Passes this activity as the callback, so the result arrives in onSuccess or onFail.
        imageDownloader.download(imageSource(), imageView, this);
    }

    private void registerImageDownloader(ImageDownloader imageDownloader) { this.imageDownloader = imageDownloader; }

    private void requestWriteExternalPermissions() {
        requestPermissions(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, PERMISSION_WRITE_EXTERNAL);
    }

    private void saveActionClicked() {
        //External Storage Permission is only needed for pre android ten
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.Q && !isWriteExternalPermissionsAccepted()) {
            // The save is not done here; it resumes in onRequestPermissionsResult when the user
            // grants the permission.
            requestWriteExternalPermissions();
        } else {
            saveImage();
        }
    }

    private void saveImage() {
        if (bitmap != null) {
            MediaStorageUtils.saveMediaToStorage(this, bitmap);
            Toast.makeText(this, R.string.pager_image_saved_message, Toast.LENGTH_SHORT).show();
        }
    }

    private void showToolbar() { toolbar.animate().setInterpolator(new AccelerateDecelerateInterpolator()).translationY(0); }

    /**
     * Injection provider that gives the activity its ImageDownloader via
     * SDKProvider.imageDownloader.
     */
    public static final class Provider extends SDKProvider<ChatImageDetailActivity> {
        @Override
        public void inject(ChatImageDetailActivity instance) {
            instance.registerImageDownloader(SDKProvider.imageDownloader(instance));
        }
    }
}
