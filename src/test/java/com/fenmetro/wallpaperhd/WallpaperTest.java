/*
 * Tests what convey does with its images: the gallery filled from R.array.hostels, and the preview
 * loaded by an AsyncTask per selection. It also covers setting the wallpaper, saving to Downloads
 * and sharing through a FileProvider. Each action's counters in the "willing" preferences and the
 * text arose then shows are checked, and save and share run only after a granted permission.
 */
package com.fenmetro.wallpaperhd;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.WallpaperManager;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.widget.Gallery;
import android.widget.ImageView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowContentResolver;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

public class WallpaperTest extends AppTest {

    /**
     * Reads a stream to its end and closes it, for byte comparisons.
     */
    private static byte[] read(InputStream in) throws Exception {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        in.transferTo(out);
        in.close();
        return out.toByteArray();
    }

    /**
     * The middle pixel, compared to tell which drawable a bitmap came from.
     */
    private static int centre(Bitmap bitmap) {
        return bitmap.getPixel(bitmap.getWidth() / 2, bitmap.getHeight() / 2);
    }

    /**
     * The file name that save gives the image at this position of R.array.kane, framed by four
     * settings.
     */
    private String savedName(convey app, int position) {
        return setting("newcomers") + setting("originals") + app.getResources().getStringArray(R.array.kane)[position]
                + setting("angles") + setting("rented");
    }

    /**
     * arose reads "garth" from the preferences, not the intent, so this returns the message that
     * set or save stored.
     */
    private static String aroseText(Intent intent) {
        return shownText(Robolectric.buildActivity(arose.class, intent).setup().get());
    }

    @Test
    public void launchCountsAndFillsGalleryAndSelectionCancelsTheRunningLoad() {
        List<Runnable> loads = new ArrayList<Runnable>();
        // AsyncTasks queue in loads instead of running, so the test picks which preview load
        // finishes and when.
        ShadowPausedAsyncTask.overrideExecutor(loads::add);
        prefs.edit().putLong("accesses", 4).putLong("shoot", 4).commit();
        // loadSettings already launched once, so "fines" reaches 2, and the launch resets
        // "accesses" and "shoot" from 4 to 0.
        convey app = launch();
        assertEquals(2, prefs.getLong("fines", 0));
        assertEquals(0, prefs.getLong("accesses", -1));
        assertEquals(0, prefs.getLong("shoot", -1));
        Gallery gallery = app.findViewById(R.id.workforce);
        assertEquals(app.getResources().getStringArray(R.array.hostels).length, gallery.getCount());
        ImageView preview = app.findViewById(R.id.malcolm);
        assertEquals(1, loads.size());

        gallery.setSelection(2);
        idle();
        // Selecting position 2 queued another load. The earlier loads leave the preview empty, and
        // only the last shows wallpaper_blue.
        for (Runnable earlier : loads.subList(0, loads.size() - 1)) {
            earlier.run();
        }
        idle();
        assertNull(preview.getDrawable());
        loads.get(loads.size() - 1).run();
        idle();
        Bitmap shown = ((BitmapDrawable) preview.getDrawable()).getBitmap();
        Bitmap blue = BitmapFactory.decodeResource(app.getResources(), R.drawable.wallpaper_blue);
        assertEquals(blue.getWidth(), shown.getWidth());
        assertEquals(centre(blue), centre(shown));
    }

    @Test
    public void setMakesTheSelectedImageTheWallpaperAndAroseSaysSo() {
        convey app = launch();
        ((Gallery) app.findViewById(R.id.workforce)).setSelection(1);
        idle();
        // With position 1 selected, set makes wallpaper_green the system wallpaper, counts once in
        // "accesses" and "hotjobs", and opens arose with "strands".
        app.findViewById(R.id.loved).performClick();
        Bitmap wallpaper = shadowOf(WallpaperManager.getInstance(app)).getBitmap(WallpaperManager.FLAG_SYSTEM);
        assertEquals(centre(BitmapFactory.decodeResource(app.getResources(), R.drawable.wallpaper_green)), centre(wallpaper));
        assertEquals(1, prefs.getLong("accesses", 0));
        assertEquals(1, prefs.getLong("hotjobs", 0));
        Intent next = shadowOf(app).getNextStartedActivity();
        assertEquals(arose.class.getName(), next.getComponent().getClassName());
        assertEquals(setting("strands"), aroseText(next));
    }

    @Test
    public void saveCopiesTheSelectedImageToDownloadsAndRegistersIt() throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        convey app = launch();
        // With the permission granted, save copies the raw bytes of wallpaper_red, position 0,
        // into Downloads and registers the file.
        app.findViewById(R.id.retention).performClick();
        File saved = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS), savedName(app, 0));
        assertArrayEquals(read(app.getResources().openRawResource(R.drawable.wallpaper_red)), read(new FileInputStream(saved)));
        ShadowContentResolver resolver = shadowOf(app.getContentResolver());
        ShadowContentResolver.InsertStatement row = resolver.getInsertStatements().get(0);
        assertEquals(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, row.getUri());
        assertEquals(saved.getAbsolutePath(), row.getContentValues().getAsString(setting("originals") + setting("alicia")));
        assertEquals(setting("sudhanshu") + "/*", row.getContentValues().getAsString(setting("honesty")));
        assertNotNull(row.getContentValues().getAsLong(setting("waveform")));
        assertEquals(1, prefs.getLong("shoot", 0));
        assertEquals(1, prefs.getLong("farms", 0));
        assertEquals(setting("revolt") + savedName(app, 0), aroseText(shadowOf(app).getNextStartedActivity()));
    }

    @Test
    public void saveWithoutPermissionAsksAndRunsOnlyWhenGranted() {
        convey app = launch();
        app.findViewById(R.id.retention).performClick();
        ShadowActivity.PermissionsRequest asked = shadowOf(app).getLastRequestedPermission();
        assertTrue(java.util.Arrays.asList(asked.requestedPermissions).contains(Manifest.permission.WRITE_EXTERNAL_STORAGE));
        File saved = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS), savedName(app, 0));
        // Without the permission the click only asks for it.
        assertFalse(saved.exists());

        // A denial saves nothing; only a grant for the same request code runs the save.
        app.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions, new int[]{PackageManager.PERMISSION_DENIED});
        assertFalse(saved.exists());
        assertEquals(0, prefs.getLong("farms", 0));

        app.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions, new int[]{PackageManager.PERMISSION_GRANTED});
        assertTrue(saved.exists());
        assertEquals(1, prefs.getLong("farms", 0));
    }

    @Test
    public void shareSendsThePngThroughTheFileProviderOnceGranted() throws Exception {
        convey app = launch();
        app.findViewById(R.id.celestial).performClick();
        // Robolectric records the permission request as a started activity, and nothing else
        // starts before the grant.
        assertEquals(PackageManager.ACTION_REQUEST_PERMISSIONS, shadowOf(app).getNextStartedActivity().getAction());
        assertNull(shadowOf(app).getNextStartedActivity());
        ShadowActivity.PermissionsRequest asked = shadowOf(app).getLastRequestedPermission();
        app.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions, new int[]{PackageManager.PERMISSION_GRANTED});

        // The chooser, titled by "etiquette", wraps a SEND intent whose stream and data are one
        // content URI of the app's authority, with a read grant.
        Intent chooser = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        assertEquals(setting("etiquette"), chooser.getCharSequenceExtra(Intent.EXTRA_TITLE).toString());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        Uri uri = send.getParcelableExtra(Intent.EXTRA_STREAM);
        assertEquals(uri, send.getData());
        assertEquals("content", uri.getScheme());
        assertEquals("com.fenmetro.wallpaperhd", uri.getAuthority());
        assertEquals(app.getContentResolver().getType(uri), send.getType());
        assertTrue((send.getFlags() & Intent.FLAG_GRANT_READ_URI_PERMISSION) != 0);

        File shared = new File(new File(app.getCacheDir(), setting("precise")), setting("sudhanshu") + setting("angles") + setting("purchase"));
        BitmapFactory.Options png = new BitmapFactory.Options();
        png.inJustDecodeBounds = true;
        // Decoding bounds alone reads the format, which shows the cached file is a PNG.
        BitmapFactory.decodeStream(new FileInputStream(shared), null, png);
        assertEquals("image/png", png.outMimeType);
        assertEquals(shared.getName(), uri.getLastPathSegment());
    }
}
