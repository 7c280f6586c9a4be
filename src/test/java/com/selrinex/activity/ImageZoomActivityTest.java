/*
 * Tests of the image zoom screen. Each test starts from zoom(), which taps the second product in
 * the list, builds ImageZoomActivity from the intent the list started, and waits for page 1. The
 * tests check that the title, code, price and attribute fields follow both the pager and the
 * thumbnail strip, and that a two-finger spread raises the image's scale. They also cover ticking
 * and sharing: the "N Image Selected" title, one ACTION_SEND_MULTIPLE chooser, the 30-item limit,
 * and the clearing of the static sendList on resume.
 */
package com.selrinex.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Matrix;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.CheckBox;

import catalogue.CatalogueServer;

import com.selrinex.R;
import com.selrinex.adapter.GallaryAdapter;
import com.selrinex.model.ModelProduct;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.concurrent.ThreadPoolExecutor;

@RunWith(RobolectricTestRunner.class)
public class ImageZoomActivityTest extends AppTest {

    /** The zoom screen on Gold Rings' second product, opened from the product list. */
    static ActivityController<ImageZoomActivity> zoom() throws Exception {
        ProductListActivity list = productList();
        click(list.rvProductList, 1);
        ActivityController<ImageZoomActivity> controller =
                Robolectric.buildActivity(ImageZoomActivity.class, nextStarted(list)).setup();
        // Waits until the pager shows the tapped product's page, index 1, before any test reads
        // the panel.
        waitFor(() -> controller.get().viewpager.getCurrentItem() == 1);
        return controller;
    }

    /** Ticks the checkbox of the page in view. */
    static void tick(ImageZoomActivity zoom) throws Exception {
        final View[] page = new View[1];
        waitFor(() -> {
            for (int i = 0; i < zoom.viewpager.getChildCount(); i++) {
                // The pager keeps neighbouring pages as children too, so the page in view is found
                // as the child whose left edge equals the pager's scroll offset.
                if (zoom.viewpager.getChildAt(i).getLeft() == zoom.viewpager.getScrollX()) {
                    page[0] = zoom.viewpager.getChildAt(i);
                }
            }
            return page[0] != null;
        });
        ((CheckBox) page[0].findViewById(R.id.checkBox)).setChecked(true);
    }

    @Test
    public void thePanelFollowsSwipesAndThumbnailTaps() throws Exception {
        ImageZoomActivity zoom = zoom().get();
        assertEquals("Twist ring", zoom.titlePrdouct.getText().toString());
        assertEquals("GR02", zoom.code.getText().toString());
        assertEquals("Code1,000.00", zoom.price.getText().toString());
        assertEquals(View.GONE, zoom.color.getVisibility());
        assertEquals("Gold", zoom.plating.getText().toString());
        assertEquals("Copper", zoom.material.getText().toString());

        // Passing false moves the pager without animation, so the panel checks that follow already
        // see page 2.
        zoom.viewpager.setCurrentItem(2, false);
        assertEquals("Solitaire ring", zoom.titlePrdouct.getText().toString());
        assertEquals("White", zoom.color.getText().toString());
        assertEquals(View.VISIBLE, zoom.color.getVisibility());
        assertEquals(View.GONE, zoom.plating.getVisibility());
        // Waits both for the thumbnail row to be bound and for it to be marked as the current
        // image.
        waitFor(() -> zoom.rvImageList.findViewHolderForAdapterPosition(2) != null
                && zoom.rvImageList.findViewHolderForAdapterPosition(2).itemView.isActivated());

        // Scrolling first lets row 3 be laid out, so that click can find its holder.
        zoom.rvImageList.scrollToPosition(3);
        click(zoom.rvImageList, 3);
        assertEquals(3, zoom.viewpager.getCurrentItem());
        assertEquals(3, GallaryAdapter.selected_item);
        assertEquals("Halo ring", zoom.titlePrdouct.getText().toString());
        assertEquals(View.GONE, zoom.llMaterial.getVisibility());

        // android.R.id.home is the toolbar's up button, which the test expects to finish the
        // screen.
        shadowOf(zoom).clickMenuItem(android.R.id.home);
        assertTrue(zoom.isFinishing());
    }

    @Test
    public void aPinchEnlargesTheImage() throws Exception {
        ImageZoomActivity zoom = zoom().get();
        // The x scale of the image matrix before any touch, for comparison after the pinch.
        float before = scale(zoom.zoomImage.getImageMatrix());
        long time = SystemClock.uptimeMillis();
        zoom.zoomImage.dispatchTouchEvent(event(time, MotionEvent.ACTION_DOWN, 100, 100));
        // The second finger's down event carries pointer index 1 in the action's pointer-index
        // bits, which is how Android encodes ACTION_POINTER_DOWN for a pointer other than the
        // first.
        zoom.zoomImage.dispatchTouchEvent(event(time, MotionEvent.ACTION_POINTER_DOWN | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT), 100, 100, 160, 160));
        for (int step = 1; step <= 5; step++) {
            // Each of the 5 moves spreads both fingers a further 10 px on each axis. At step 5
            // they are at (50,50) and (210,210), so the gap grows from about 85 px to about 226
            // px.
            zoom.zoomImage.dispatchTouchEvent(event(time + 10 * step, MotionEvent.ACTION_MOVE, 100 - 10 * step, 100 - 10 * step, 160 + 10 * step, 160 + 10 * step));
        }
        assertTrue(scale(zoom.zoomImage.getImageMatrix()) > before);
    }

    @Test
    public void tickedProductsAreSharedInOneChooserAndClearedOnReturn() throws Exception {
        // The controller is kept so the test can pause and resume the screen later.
        ActivityController<ImageZoomActivity> controller = zoom();
        ImageZoomActivity zoom = controller.get();
        tick(zoom);
        assertEquals("1 Image Selected", zoom.toolbarTitle.getText().toString());
        zoom.viewpager.setCurrentItem(2, false);
        tick(zoom);
        assertEquals("2 Image Selected", zoom.toolbarTitle.getText().toString());
        // The second tick saves the first product's image.
        waitFor(() -> zoom.modelProductList.get(1).getPath() != null);

        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        shadowOf(zoom).clickMenuItem(R.id.share_lr);
        Intent chooser = nextStarted(zoom);
        // A chooser's EXTRA_INTENT holds the intent it wraps, which is where the action and
        // streams are checked.
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND_MULTIPLE, send.getAction());
        List<Uri> images = send.getParcelableArrayListExtra(Intent.EXTRA_STREAM);
        assertEquals(2, images.size());

        // After pause and resume, the test expects the selection to be emptied and the title to go
        // back to the name of the product in view.
        controller.pause().resume();
        assertEquals(0, ImageZoomActivity.sendList.size());
        assertEquals("Solitaire ring", zoom.toolbarTitle.getText().toString());
    }

    @Test
    public void aShareWhileAnEarlierTickIsStillSavingSendsEachImageOnce() throws Exception {
        ImageZoomActivity zoom = zoom().get();
        tick(zoom);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        zoom.viewpager.setCurrentItem(2, false);
        tick(zoom);
        shadowOf(zoom).clickMenuItem(R.id.share_lr);
        nextStarted(zoom);
        // The save that the second tick started, and the two that the share started.
        waitFor(() -> shadowOf(zoom.getContentResolver()).getInsertStatements().size() == 3
                && ((ThreadPoolExecutor) AsyncTask.THREAD_POOL_EXECUTOR).getActiveCount() == 0);
        // Two distinct URIs in a list of length 2: no image was sent twice and none is missing.
        assertEquals(2, new HashSet<>(zoom.imageUriArray).size());
        assertEquals(2, zoom.imageUriArray.size());
    }

    @Test
    public void failedImageLoadsCloseTheDialogAndEndTheShareWithAMessage() throws Exception {
        ImageZoomActivity zoom = zoom().get();
        tick(zoom);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        // With the server down, image requests fail. The finally block puts a new server in the
        // static field, so stopServer and later tests use it.
        server.stop();
        try {
            shadowOf(zoom).clickMenuItem(R.id.share_lr);
            waitFor(() -> "Could not download the image".equals(ShadowToast.getTextOfLatestToast()));
            assertFalse(zoom.progressDialog.isShowing());

            // The test expects that moving to page 5 shows the progress dialog, and that the
            // dialog closes again once the load fails.
            zoom.viewpager.setCurrentItem(5, false);
            assertTrue(zoom.progressDialog.isShowing());
            waitFor(() -> !zoom.progressDialog.isShowing());
        } finally {
            server = CatalogueServer.start();
        }
    }

    @Test
    public void shareWithNothingTickedAndA31stTickAreRefused() throws Exception {
        ImageZoomActivity zoom = zoom().get();
        shadowOf(zoom).clickMenuItem(R.id.share_lr);
        assertEquals("No Image selected", ShadowToast.getTextOfLatestToast());

        // Fills the static sendList straight to the limit of 30, so the tick that follows is the
        // 31st.
        for (int i = 0; i < 30; i++) {
            ImageZoomActivity.sendList.add(new ModelProduct());
        }
        tick(zoom);
        assertEquals("Max selection limit is 30", ShadowToast.getTextOfLatestToast());
        assertEquals(30, ImageZoomActivity.sendList.size());
        // Replaces the static list so its 30 entries do not reach later tests.
        ImageZoomActivity.sendList = new ArrayList<>();
    }

    private static float scale(Matrix matrix) {
        float[] values = new float[9];
        matrix.getValues(values);
        return values[Matrix.MSCALE_X];
    }

    /** A touch event of one or two fingers at the given x, y pairs. */
    private static MotionEvent event(long time, int action, float... xy) {
        // xy holds an x and a y for each finger, so 4 values give 2 pointers.
        int count = xy.length / 2;
        MotionEvent.PointerProperties[] properties = new MotionEvent.PointerProperties[count];
        MotionEvent.PointerCoords[] coords = new MotionEvent.PointerCoords[count];
        for (int i = 0; i < count; i++) {
            properties[i] = new MotionEvent.PointerProperties();
            properties[i].id = i;
            coords[i] = new MotionEvent.PointerCoords();
            coords[i].x = xy[2 * i];
            coords[i].y = xy[2 * i + 1];
        }
        return MotionEvent.obtain(time, time, action, count, properties, coords, 0, 0, 1, 1, 0, 0, 0, 0);
    }
}
