/*
 * Shows a PDF file passed in the launching intent as a swipeable set of pages with dot indicators.
 * onCreate opens a read-only file descriptor and a PdfRenderer over it. For each requested page,
 * the pager adapter renders a bitmap, encodes it as a base64 PNG, and hands it to a fragment that
 * displays it in a zoomable WebView. The activity keeps at most one page open at a time in
 * currentPage, which it shares with the adapter, and onDestroy closes the page, then the renderer,
 * then the descriptor.
 */
package com.pelsarix.sdk;

import android.annotation.SuppressLint;
import android.graphics.Bitmap;
import android.graphics.pdf.PdfRenderer;
import android.os.Bundle;
import android.os.ParcelFileDescriptor;
import android.util.Base64;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;

@SuppressLint("NewApi")
public class PDFRendererActivity extends SDKBaseActivity {

    /**
     * Intent extra key under which the caller passes the File to show.
     */
    static final String FILE_PARAM = "file";
    /**
     * Fragment argument key for the base64-encoded page image.
     */
    private static final String IMAGE_PARAM = "image";


    private PdfRenderer pdfRenderer;
    /**
     * Shared with PDFPagerAdapter: the adapter closes it before opening the next page, and
     * onDestroy closes the last one left open.
     */
    private PdfRenderer.Page currentPage;
    private PDFPagerAdapter pagerAdapter;
    private ViewPager viewPager;
    private ParcelFileDescriptor fileDescriptor;
    private File file;

    /**
     * Sets up a {@link PdfRenderer} for the file.
     *
     * @throws IOException if the file can't be opened.
     */
    private void openRenderer() throws IOException {
        fileDescriptor = ParcelFileDescriptor.open(file, ParcelFileDescriptor.MODE_READ_ONLY);
        // This is the PdfRenderer we use to render the PDF.
        if (fileDescriptor != null) {
            pdfRenderer = new PdfRenderer(fileDescriptor);
        }
    }

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(ResourceIds.layout.pager_activity_pdf_viewpager);

        file = (File) getIntent().getExtras().get(FILE_PARAM);
        viewPager = findViewById(ResourceIds.id.pdf_view_pager);
        viewPager.setPageTransformer(true, new ZoomOutPageTransformer());
        TabLayout tabLayout = findViewById(ResourceIds.id.tabDots);
        // Passing true makes the dot tabs refresh when the pager's adapter changes.
        tabLayout.setupWithViewPager(viewPager, true);

        // If the file cannot be opened, no adapter is set, so the pager stays empty and the user
        // only sees a short error toast.
        try {
            openRenderer();
            pagerAdapter = new PDFPagerAdapter(getSupportFragmentManager(), pdfRenderer);
            viewPager.setAdapter(pagerAdapter);
        } catch (IOException e) {
            e.printStackTrace();
            Toast.makeText(this, getString(ResourceIds.string.pager_generic_error_title), Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void onDestroy() {
        // The page belongs to the renderer and the renderer reads from the descriptor, so they are
        // closed in that order, and each field is nulled so nothing touches a closed object.
        if (currentPage != null) {
            currentPage.close();
            currentPage = null;
        }
        if (pdfRenderer != null) {
            pdfRenderer.close();
            pdfRenderer = null;
        }
        if (fileDescriptor != null) {
            try {
                fileDescriptor.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
            fileDescriptor = null;
        }
        super.onDestroy();
    }

    @Override
    public void onRequestInjection() {

    }

    /**
     * Declared as an inner class so it can share the activity's currentPage; each page is rendered
     * inside getItem and passed to its fragment as argument data.
     */
    public class PDFPagerAdapter extends FragmentStatePagerAdapter {

        private final PdfRenderer pdfRenderer;

        public PDFPagerAdapter(FragmentManager fragmentManager, PdfRenderer pdfRenderer) {
            super(fragmentManager);
            this.pdfRenderer = pdfRenderer;
        }

        @Override
        public int getCount() {
            return pdfRenderer.getPageCount();
        }

        @Override
        public Fragment getItem(int position) {
            // Positions past the last page get null instead of a fragment.
            if (pdfRenderer.getPageCount() <= position) {
                return null;
            }
            // Close the current page before opening another one.
            if (currentPage != null) {
                currentPage.close();
            }
            // Use `openPage` to open a specific page in PDF.
            currentPage = pdfRenderer.openPage(position);

            // The bitmap has one pixel per page point at 4 bytes per pixel, so a 612 by 792 page
            // uses about 1.9 MB.
            Bitmap bmp = Bitmap.createBitmap(currentPage.getWidth(), currentPage.getHeight(), Bitmap.Config.ARGB_8888);
            currentPage.render(bmp, null, null, PdfRenderer.Page.RENDER_MODE_FOR_DISPLAY);

            ByteArrayOutputStream stream = new ByteArrayOutputStream();
            // PNG is lossless, so the quality value of 100 has no effect; the encoded bytes become
            // a base64 string carried in the fragment's arguments.
            bmp.compress(Bitmap.CompressFormat.PNG, 100, stream);
            byte[] image = stream.toByteArray();

            String base64Image = Base64.encodeToString(image, Base64.DEFAULT);

            Fragment fragment = new PDFWebViewFragment();
            Bundle bundle = new Bundle();
            bundle.putString(IMAGE_PARAM, base64Image);
            fragment.setArguments(bundle);
            return fragment;
        }
    }

    public static class PDFWebViewFragment extends Fragment {

        private WebView webView;

        @Override
        public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
            ViewGroup rootView = (ViewGroup) inflater.inflate(ResourceIds.layout.pager_fragment_pdf_renderer, container, false);
            String base64Image = getArguments().getString(IMAGE_PARAM);
            webView = rootView.findViewById(ResourceIds.id.webview);
            webView.getSettings().setJavaScriptEnabled(true);
            webView.getSettings().setLoadWithOverviewMode(true);
            webView.getSettings().setBuiltInZoomControls(true);
            webView.setScrollbarFadingEnabled(true);
            webView.getSettings().setDisplayZoomControls(false);
            // The doubled percent sign gives a literal max-width of 100 percent, and the image is
            // embedded as a data URI, so the WebView needs no file or network access to show it.
            String html = String.format("<html>" +
                    "<head>" +
                    "<style type='text/css'>" +
                    "img{" +
                    "display: inline;" +
                    "height: auto;" +
                    "max-width: 100%%;" +
                    "}" +
                    " </style>" +
                    "</head>" +
                    "<body><img src=\'%s\'/></body></html>", "data:image/png;base64,"+base64Image);
            // The page content comes entirely from the HTML string; no base URL or history URL is
            // given.
            webView.loadDataWithBaseURL("", html, "text/html", "utf-8", "");
            return rootView;
        }
    }

    /**
     * Shrinks and fades pages as they slide away from the centre; position is the page's offset in
     * page widths, 0 when centred and 1 or -1 when one page away.
     */
    public class ZoomOutPageTransformer implements ViewPager.PageTransformer {
        private static final float MIN_SCALE = 0.85f;
        private static final float MIN_ALPHA = 0.5f;

        @Override
        public void transformPage(View view, float position) {
            int pageWidth = view.getWidth();
            int pageHeight = view.getHeight();

            if (position < -1) { // [-Infinity,-1)
                // This page is way off-screen to the left.
                view.setAlpha(0);

            } else if (position <= 1) { // [-1,1]
                // Modify the default slide transition to shrink the page as well
                float scaleFactor = Math.max(MIN_SCALE, 1 - Math.abs(position));
                // scaleFactor drops from 1 at position 0 to MIN_SCALE at a distance of 0.15 and
                // stays there; for example, position 0.1 gives 0.9, and on a 1000 by 1000 page
                // both margins are 1000 × 0.1 / 2 = 50.
                float vertMargin = pageHeight * (1 - scaleFactor) / 2;
                float horzMargin = pageWidth * (1 - scaleFactor) / 2;
                // Each side's shift pulls the shrunken page back toward the centre; with the
                // numbers above at position 0.1, translationX = -50 + 50 / 2 = -25.
                if (position < 0) {
                    view.setTranslationX(horzMargin - vertMargin / 2);
                } else {
                    view.setTranslationX(-horzMargin + vertMargin / 2);
                }

                // Scale the page down (between MIN_SCALE and 1)
                view.setScaleX(scaleFactor);
                // Alpha then runs from 1 at full size down to MIN_ALPHA at MIN_SCALE; a scale of
                // 0.9 gives 0.5 + (0.05 / 0.15) × 0.5 ≈ 0.67.
                view.setScaleY(scaleFactor);

                // Fade the page relative to its size.
                view.setAlpha(MIN_ALPHA +
                        (scaleFactor - MIN_SCALE) /
                                (1 - MIN_SCALE) * (1 - MIN_ALPHA));

            } else { // (1,+Infinity]
                // This page is way off-screen to the right.
                view.setAlpha(0);
            }
        }
    }

}
