/*
 * Image view that shows a static map for an address. It downloads an image from the URL that
 * MapUtils builds, scaled to fit and center-cropped, and clips it to the view's outline. Its
 * downloader is injected in onFinishInflate, so loadMap works only after that has run.
 */
package com.pelsarix.sdk;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

public class StaticMapImageView extends AppCompatImageView {

  // DI
  private ImageDownloader imageMapDownloader;

  public StaticMapImageView(Context context) {
    super(context);
  }

  public StaticMapImageView(Context context, AttributeSet attrs) {
    super(context, attrs);
  }

  public StaticMapImageView(Context context, AttributeSet attrs, int defStyleAttr) {
    super(context, attrs, defStyleAttr);
  }

  public void loadMap(String address) {
    ImageDownloader.Options options =
        new ImageDownloader.Options.Builder()
            .fit()
            .centerCrop()
            .build();

    // Clipping to the outline lets a rounded background shape trim the corners of the map.
    setClipToOutline(true);
    // imageMapDownloader is null until Injector.inject has run in onFinishInflate.
    imageMapDownloader.download(MapUtils.staticMapURL(address), this, options);
  }

  @Override public void onFinishInflate() {
    super.onFinishInflate();

    Injector.inject(this);
  }

  public static class Provider extends SDKProvider<StaticMapImageView> {

    /**
     * Gives the view the SDK's image downloader for the view's own context.
     */
    @Override public void inject(StaticMapImageView target) {
      target.imageMapDownloader = imageDownloader(target.getContext());
    }
  }
}
