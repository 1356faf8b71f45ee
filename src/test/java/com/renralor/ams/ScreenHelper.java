/*
 * Base for Robolectric screen tests that run the app's activities against a local StubServer. The
 * static block starts one server for all subclasses and puts its API URL in the ams.base_url
 * system property. signIn runs before each test: it empties the server, stores OWNER as the
 * signed-in email and routes Glide image loads to the same server. Tests then start screens, type
 * and click, and call await (directly or through next, row and pickItem) to idle the main looper
 * until replies from the server's threads have been handled. call and addRenter reach the server
 * through Retrofit to seed data without a screen.
 */
package com.renralor.ams;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;


import com.bumptech.glide.Glide;
import com.bumptech.glide.load.Options;
import com.bumptech.glide.load.model.GlideUrl;
import com.bumptech.glide.load.model.ModelLoader;
import com.bumptech.glide.load.model.ModelLoaderFactory;
import com.bumptech.glide.load.model.MultiModelLoaderFactory;
import com.bumptech.glide.load.model.stream.HttpGlideUrlLoader;
import com.renralor.ams.model.Renter;
import com.renralor.ams.networking.ApiClient;
import com.renralor.ams.networking.ApiInterface;
import com.renralor.ams.stub.StubServer;

import in.mayanknagwanshi.imagepicker.ImageSelectActivity;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.UncheckedIOException;
import java.nio.file.Files;
import java.util.function.BooleanSupplier;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import retrofit2.Call;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

/**
 * Runs the app's screens under Robolectric against the stand-in server, signed in as OWNER.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class ScreenHelper {

    /**
     * The email signIn stores and the only account SERVER knows, so changes sent with it pass
     * StubServer's account check.
     */
    static final String OWNER = "owner@example.com";
    /**
     * StubServer splits the account at its first two colons into email, password and name.
     */
    static final StubServer SERVER = new StubServer(OWNER + ":secret:Owner Ahmed");
    /**
     * Ends in "/ams/api/", as StubServer.start returns it; LocalImages relies on that "/ams/".
     */
    static final String SERVER_URL;

    static {
        // Runs once, when the class is first initialized, so the property is set before any test
        // creates a screen.
        try {
            SERVER_URL = SERVER.start();
            System.setProperty("ams.base_url", SERVER_URL);
        } catch (IOException e) {
            // A static block can't throw a checked exception; this one makes class initialization
            // fail, so every test of every subclass errors.
            throw new UncheckedIOException(e);
        }
    }

    final ApiInterface api = ApiClient.getApiClient().create(ApiInterface.class);

    @Before
    public void signIn() {
        // Empties every table and restarts ids at 1, so ids in one test don't depend on earlier
        // tests.
        SERVER.reset();
        // commit writes synchronously, so the email is stored before any screen starts; clear
        // drops what an earlier test left.
        prefs().edit().clear().putString(Constant.SP_EMAIL, OWNER).commit();
        // Makes toast() return null until this test shows a toast.
        ShadowToast.reset();
        Glide.get(RuntimeEnvironment.getApplication()).getRegistry()
                .replace(GlideUrl.class, InputStream.class, new LocalImages());
    }

    /**
     * Points Glide's photo requests for the server that Constant names at the stand-in, as
     * ams.base_url does for ApiClient.
     */
    static class LocalImages implements ModelLoaderFactory<GlideUrl, InputStream> {
        @Override
        public ModelLoader<GlideUrl, InputStream> build(MultiModelLoaderFactory factory) {
            HttpGlideUrlLoader http = new HttpGlideUrlLoader();
            String local = SERVER_URL.substring(0, SERVER_URL.indexOf("/ams/"));
            return new ModelLoader<GlideUrl, InputStream>() {
                @Override
                public LoadData<InputStream> buildLoadData(GlideUrl url, int width, int height, Options options) {
                    // Every occurrence of Constant.MAIN_URL is swapped for the local origin and
                    // the load goes to the plain HTTP loader; a URL without MAIN_URL is fetched
                    // unchanged.
                    return http.buildLoadData(new GlideUrl(url.toStringUrl().replace(Constant.MAIN_URL, local)), width, height, options);
                }

                @Override
                public boolean handles(GlideUrl url) {
                    // Claims every GlideUrl, so no other loader registered for it is tried.
                    return true;
                }
            };
        }

        @Override
        public void teardown() {
        }
    }

    static SharedPreferences prefs() {
        return RuntimeEnvironment.getApplication().getSharedPreferences(Constant.SHARED_PREF_NAME, Context.MODE_PRIVATE);
    }

    static <T extends Activity> T start(Class<T> screen) {
        // setup drives the activity through create, start and resume to visible, so its views can
        // be found at once.
        return Robolectric.buildActivity(screen).setup().get();
    }

    static <T extends Activity> T start(Class<T> screen, Intent intent) {
        // The intent's extras reach the screen, which next needs for screens started by another.
        return Robolectric.buildActivity(screen, intent).setup().get();
    }

    /** Idles the main looper until done holds, while the server answers on its own threads. */
    static void await(BooleanSupplier done) {
        // 500 rounds with a 10 ms sleep give about five seconds before the test fails.
        for (int i = 0; i < 500; i++) {
            // Idling before the check runs tasks posted during the sleep, so done sees their
            // effect.
            shadowOf(getMainLooper()).idle();
            if (done.getAsBoolean()) {
                return;
            }
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new IllegalStateException(e);
            }
        }
        fail("timed out");
    }

    /** Waits for the screen that from starts, and starts it as Android would. */
    @SuppressWarnings("unchecked")
    static <T extends Activity> T next(Activity from) {
        // One-slot array because the lambda may only capture effectively final locals; it keeps
        // the intent that ended the wait.
        Intent[] started = new Intent[1];
        // getNextStartedActivity also removes that intent from the shadow's queue, so a later next
        // sees only later starts.
        await(() -> (started[0] = shadowOf(from).getNextStartedActivity()) != null);
        try {
            // The unchecked cast means a caller expecting another screen type gets a
            // ClassCastException at its assignment.
            Class<T> screen = (Class<T>) Class.forName(started[0].getComponent().getClassName());
            return start(screen, started[0]);
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }

    static void type(Activity screen, int field, String text) {
        ((TextView) screen.findViewById(field)).setText(text);
    }

    static String text(View parent, int view) {
        return ((TextView) parent.findViewById(view)).getText().toString();
    }

    static CharSequence error(Activity screen, int field) {
        return ((TextView) screen.findViewById(field)).getError();
    }

    static void click(Activity screen, int view) {
        screen.findViewById(view).performClick();
        // Runs what the click posted to the main looper; answers from the server still need await.
        shadowOf(getMainLooper()).idle();
    }

    /** Row position of a list screen, once the list has arrived and been laid out. */
    static View row(Activity screen, int position) {
        RecyclerView list = screen.findViewById(R.id.product_recyclerview);
        // Waits until the adapter holds position + 1 items, so row(list, 0) needs one.
        await(() -> list.getAdapter() != null && list.getAdapter().getItemCount() > position);
        // RecyclerView only binds view holders during layout, so the list is laid out at 1080 by
        // 1920 pixels; a row below that height gets no holder and itemView throws.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    static int rowCount(Activity screen) {
        RecyclerView list = screen.findViewById(R.id.product_recyclerview);
        // Doesn't wait: gives 0 while no adapter is set.
        return list.getAdapter() == null ? 0 : list.getAdapter().getItemCount();
    }

    /** Presses Yes in the NiftyDialogBuilder confirmation that is showing. */
    static void confirm() {
        // button1 is the id in the niftymodaldialogeffects layout; idling then runs what the click
        // posted.
        ShadowDialog.getLatestDialog().findViewById(com.gitonway.lee.niftymodaldialogeffects.lib.R.id.button1).performClick();
        shadowOf(getMainLooper()).idle();
    }

    /**
     * Deletes row 0 of a list screen opened with no signed-in account, which the server refuses:
     * the row stays.
     */
    static void refusedDeleteKeepsTheRow(Activity list) {
        // The list must hold exactly one row beforehand, since the count is checked to still be 1.
        row(list, 0).findViewById(R.id.img_delete).performClick();
        confirm();
        // A refusal shown with any other toast text runs into await's timeout.
        await(() -> list.getString(R.string.error).equals(toast()));
        assertEquals(1, rowCount(list));
    }

    /** Picks an item of the AlertDialog list that is showing, once it has arrived. */
    static void pickItem(int position) {
        // The dialog may open only after a server reply, so this waits until one is showing.
        await(() -> ShadowAlertDialog.getLatestAlertDialog() != null && ShadowAlertDialog.getLatestAlertDialog().isShowing());
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        shadowOf(dialog).clickOnItem(position);
        shadowOf(getMainLooper()).idle();
    }

    static String toast() {
        return ShadowToast.getTextOfLatestToast();
    }

    static <T> T call(Call<T> call) {
        try {
            // execute blocks on the calling thread; body() is null for a non-2xx answer, such as
            // StubServer's 404 for a script it doesn't serve.
            return call.execute().body();
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    /**
     * Picks an image with these bytes through ImageSelectActivity, started by tapping the screen's
     * choose-image link, and hands its result back to the screen.
     */
    static void pickImage(Activity screen, byte[] content) throws IOException {
        // The click must start an activity for a result; if none is started, picker is null and
        // the next line throws.
        click(screen, R.id.txt_choose_image);
        ShadowActivity.IntentForResult picker = shadowOf(screen).getNextStartedActivityForResult();
        // Robolectric only records started activities, so the picker is built here; its onCreate
        // starts its own request for an image.
        ImageSelectActivity select = Robolectric.buildActivity(ImageSelectActivity.class, picker.intent).setup().get();
        ShadowActivity.IntentForResult gallery = shadowOf(select).getNextStartedActivityForResult();
        File image = File.createTempFile("photo", ".png");
        Files.write(image.toPath(), content);
        shadowOf(select).receiveResult(gallery.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(image)));
        assertNotNull(shadowOf(select).getResultIntent());
        // receiveResult finds the request code the screen used for picker.intent and delivers the
        // picker's code and intent to the screen's onActivityResult.
        shadowOf(screen).receiveResult(picker.intent, shadowOf(select).getResultCode(), shadowOf(select).getResultIntent());
        // The picker's own starts are handled: next() must see only what the screen starts later.
        shadowOf(screen).clearNextStartedActivities();
    }

    /** Adds a renter on the server directly, with a small image; returns it as the server lists it. */
    Renter addRenter(String name) {
        // The part name "file" is the one StubServer stores as the renter image.
        RequestBody image = RequestBody.create(MediaType.parse("image/png"), new byte[] {1, 2, 3});
        // For name "Karim", the email's local part is "karim" and the NID is "NID-Karim".
        call(api.addRenter(MultipartBody.Part.createFormData("file", "a.png", image), part("a.png"), part(OWNER),
                part(name), part(name.toLowerCase() + "@example.com"), part("Father"), part("Mother"),
                part("0171"), part("NID-" + name), part("Dhaka")));
        // Takes the first entry of the answer; an empty list throws IndexOutOfBoundsException.
        return call(api.getRenter(name)).get(0);
    }

    static RequestBody part(String text) {
        return RequestBody.create(MediaType.parse("text/plain"), text);
    }
}
