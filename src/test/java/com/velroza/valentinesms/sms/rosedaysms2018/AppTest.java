/*
 * Drives the launcher screen Acticvity_sms and the favourites screen Activity_fav under
 * Robolectric against a local HttpServer on the port of R.string.url. Each open() sets the JSON
 * body the server will send, builds the screen, and waits in awaitLoaded until its progress dialog
 * hides. swipe() fakes drags on swipe_deck, cards() reads the deck top first, and favourites()
 * reads the Gson list the app keeps in SharedPreferences. The answer future gates every server
 * reply, and stopServer releases it.
 */
package com.velroza.valentinesms.sms.rosedaysms2018;

import static java.util.Arrays.asList;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.google.gson.Gson;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.lang.reflect.Field;
import java.net.InetSocketAddress;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CompletableFuture;

@RunWith(RobolectricTestRunner.class)
public class AppTest {
    private HttpServer server;
    private String body;
    /**
     * The handler joins this before replying, so while it holds an uncompleted future every
     * request stalls. It is volatile because the test thread swaps it while the server's thread
     * reads it.
     */
    private volatile CompletableFuture<?> answer = CompletableFuture.completedFuture(null);

    @Before
    public void startServer() throws Exception {
        URL url = new URL(RuntimeEnvironment.getApplication().getString(R.string.url));
        // Binding the port named in the app's url routes the app's own fetches to this handler.
        server = HttpServer.create(new InetSocketAddress("localhost", url.getPort()), 0);
        server.createContext("/", exchange -> {
            // Blocks until answer completes; with the default completed future it returns at once.
            answer.join();
            // body is read per request, so each reply carries whatever the latest open() set.
            byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
            exchange.sendResponseHeaders(200, bytes.length);
            exchange.getResponseBody().write(bytes);
            exchange.close();
        });
        server.start();
    }

    @After
    public void stopServer() {
        // Completing first lets a handler still parked in join finish, instead of holding the
        // server's thread while it stops.
        answer.complete(null);
        server.stop(0);
    }

    @Test
    public void launcherShowsServedMessagesInOrderFirstOnTop() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        assertEquals(Acticvity_sms.class.getName(), launch.getComponent().getClassName());
        // The served order must come out top first, so entry 0 of the data is the card shown.
        assertEquals(asList("A", "B", "C"), cards(open("A", "B", "C")));
    }

    @Test
    public void swipeRightSavesEachTextOnce() throws Exception {
        Acticvity_sms activity = open("A", "B", "A", "C");
        swipe(activity, true);
        swipe(activity, true);
        // Each right swipe appends the card's text. The third swipe hits the second "A" and must
        // leave the list as it was.
        assertEquals(asList("A", "B"), favourites());
        swipe(activity, true);
        assertEquals(asList("A", "B"), favourites());
        // A fresh screen appends to what the earlier screen stored, so favourites outlive one
        // activity.
        swipe(open("D"), true);
        assertEquals(asList("A", "B", "D"), favourites());
    }

    @Test
    public void swipeLeftSkipsAndMovesShareText() throws Exception {
        Acticvity_sms activity = open("A", "B", "C");
        swipe(activity, true);
        swipe(activity, false);
        // Left swipes save nothing but move shareText: skipping B makes it C, and skipping the
        // last card C falls back to the card before it, B.
        assertEquals("C", activity.shareText);
        swipe(activity, false);
        assertEquals("B", activity.shareText);
        assertEquals(asList("A"), favourites());
        Acticvity_sms single = open("D");
        swipe(single, false);
        // With a single card there is no neighbour, so shareText keeps D.
        assertEquals("D", single.shareText);
    }

    @Test
    public void shareSendsCurrentText() throws Exception {
        Acticvity_sms activity = open("A", "B", "C");
        activity.findViewById(R.id.fabAdd1).performClick();
        Intent sent = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_SEND, sent.getAction());
        assertEquals("text/plain", sent.getType());
        assertEquals("A", sent.getStringExtra(Intent.EXTRA_TEXT));
        swipe(activity, false);
        activity.findViewById(R.id.fabAdd1).performClick();
        // The share intent follows shareText, so after A is skipped it carries B.
        assertEquals("B", shadowOf(activity).getNextStartedActivity().getStringExtra(Intent.EXTRA_TEXT));
    }

    @Test
    public void favouritesButtonShowsStoredFavourites() throws Exception {
        // With nothing stored, the favourites screen shows emptyText and builds no cards.
        Activity_fav none = openFavourites(open("A"));
        assertEquals(View.VISIBLE, none.emptyText.getVisibility());
        assertEquals(0, ((ViewGroup) none.findViewById(R.id.swipe_deck)).getChildCount());
        Acticvity_sms activity = open("A", "B", "C");
        swipe(activity, true);
        swipe(activity, false);
        swipe(activity, true);
        Activity_fav favourites = openFavourites(activity);
        // Right, left, right over A, B, C stores only A and C, and the favourites screen shows
        // them in stored order.
        assertEquals(asList("A", "C"), cards(favourites));
        assertEquals(View.GONE, favourites.emptyText.getVisibility());
    }

    @Test
    public void swipeRightRemovesThatFavourite() throws Exception {
        Acticvity_sms activity = open("A", "B", "C", "D", "E");
        for (int i = 0; i < 4; i++) {
            swipe(activity, true);
        }
        Activity_fav favourites = openFavourites(activity);
        // On the favourites screen, a right swipe deletes that entry and a left swipe keeps it.
        // Over A, B, C the store ends as B and D.
        swipe(favourites, true);
        swipe(favourites, false);
        swipe(favourites, true);
        assertEquals(asList("B", "D"), favourites());
        // D is still on the deck, so emptyText stays hidden until the last card goes.
        assertEquals(View.GONE, favourites.emptyText.getVisibility());
        swipe(favourites, false);
        assertEquals(View.VISIBLE, favourites.emptyText.getVisibility());
        swipe(activity, true);
        // The first screen's next save starts from the stored B and D, not from the A to D it
        // wrote. So a save reads the stored list anew rather than a copy kept from earlier.
        assertEquals(asList("B", "D", "E"), favourites());
    }

    @Test
    public void backFinishesEachScreen() throws Exception {
        Acticvity_sms activity = open("A");
        Activity_fav favourites = openFavourites(activity);
        favourites.findViewById(R.id.rl_back).performClick();
        assertTrue(favourites.isFinishing());
        activity.findViewById(R.id.rl_back).performClick();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void interstitialComesEveryThirdSwipeAndEveryFourthSkippedFavourite() throws Exception {
        Acticvity_sms activity = open("A", "B", "C", "D", "E", "F", "G");
        swipe(activity, true);
        swipe(activity, false);
        // No interstitial exists before the third swipe, and both directions count.
        assertNull(interstitial(activity));
        swipe(activity, true);
        Object first = interstitial(activity);
        assertNotNull(first);
        // The third swipe creates one and resets swipeCounter. The next two swipes keep the same
        // object, and the sixth makes a new one.
        assertEquals(0, activity.swipeCounter);
        swipe(activity, true);
        swipe(activity, true);
        assertSame(first, interstitial(activity));
        swipe(activity, true);
        assertNotSame(first, interstitial(activity));

        Activity_fav favourites = openFavourites(activity);
        // The favourites screen holds A, C, D, E, F here, saved by the right swipes above; first
        // is whatever object it holds after opening.
        first = interstitial(favourites);
        swipe(favourites, true);
        for (int i = 0; i < 3; i++) {
            swipe(favourites, false);
        }
        // After one deletion and three skips the object is unchanged. The fourth skip replaces it
        // and zeroes swipeCounter.
        assertSame(first, interstitial(favourites));
        swipe(favourites, false);
        assertNotSame(first, interstitial(favourites));
        assertEquals(0, favourites.swipeCounter);
    }

    @Test
    public void loaderShowsNoResultCardForEmptyDataAndNoCardWithoutServer() throws Exception {
        Acticvity_sms empty = open();
        // Empty data gives one placeholder card, and swiping it either way must store nothing.
        assertEquals(asList("No Result Found"), cards(empty));
        swipe(empty, true);
        swipe(open(), false);
        assertEquals(0, favourites().size());
        // An uncompleted future holds back the reply, so the screen is destroyed while still
        // loading and its dialog must be closed by then.
        answer = new CompletableFuture<>();
        ActivityController<Acticvity_sms> rotated = Robolectric.buildActivity(Acticvity_sms.class).setup().destroy();
        assertFalse(rotated.get().progressDialog.isShowing());
        answer.complete(null);
        // With the server gone the fetch fails, yet the dialog must still close and the deck stay
        // empty.
        server.stop(0);
        Acticvity_sms unanswered = open("A");
        assertFalse(unanswered.progressDialog.isShowing());
        assertEquals(0, cards(unanswered).size());
    }

    /**
     * Builds {"data":[{"message":...},...]} from the arguments; setup() then runs the screen
     * through its start-up lifecycle.
     */
    private Acticvity_sms open(String... messages) throws Exception {
        JSONArray data = new JSONArray();
        for (String message : messages) {
            data.put(new JSONObject().put("message", message));
        }
        body = new JSONObject().put("data", data).toString();
        Acticvity_sms activity = Robolectric.buildActivity(Acticvity_sms.class).setup().get();
        awaitLoaded(activity);
        return activity;
    }

    static void awaitLoaded(Acticvity_sms activity) throws InterruptedException {
        // Polls up to 200 times at 25 ms, about 5 s, idling the main looper each round so work
        // posted back to the main thread runs. On timeout it returns quietly and leaves the check
        // to the caller's assertions.
        for (int i = 0; i < 200 && activity.progressDialog.isShowing(); i++) {
            Thread.sleep(25);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    /** The cards' texts, top card first. */
    static List<String> cards(Activity activity) {
        ViewGroup deck = activity.findViewById(R.id.swipe_deck);
        List<String> texts = new ArrayList<>();
        // A FrameLayout draws its last child on top, and the deck adds cards from the end, so
        // walking the children backwards yields top first.
        for (int i = deck.getChildCount() - 1; i >= 0; i--) {
            texts.add(((TextView) deck.getChildAt(i).findViewById(R.id.textshowsms)).getText().toString());
        }
        return texts;
    }

    private static void swipe(Activity activity, boolean right) {
        View deck = activity.findViewById(R.id.swipe_deck);
        float x = deck.getWidth() / 2f;
        // A drag of 0.4 of the width passes the deck's one-third threshold. On a 300 px deck the
        // touch goes from 150 to 270, which is 120 px against a 100 px limit.
        float dx = (right ? 0.4f : -0.4f) * deck.getWidth();
        long time = SystemClock.uptimeMillis();
        deck.dispatchTouchEvent(MotionEvent.obtain(time, time, MotionEvent.ACTION_DOWN, x, 10, 0));
        deck.dispatchTouchEvent(MotionEvent.obtain(time, time, MotionEvent.ACTION_MOVE, x + dx / 2, 10, 0));
        deck.dispatchTouchEvent(MotionEvent.obtain(time, time, MotionEvent.ACTION_UP, x + dx, 10, 0));
    }

    private static List<String> favourites() {
        // Key "MyObject" in preferences "data"; a missing key defaults to "[]", which gives an
        // empty list.
        String json = RuntimeEnvironment.getApplication().getSharedPreferences("data", Context.MODE_PRIVATE).getString("MyObject", "[]");
        List<String> texts = new ArrayList<>();
        for (item favourite : new Gson().fromJson(json, item[].class)) {
            texts.add(favourite.getMessage());
        }
        return texts;
    }

    private static Activity_fav openFavourites(Acticvity_sms activity) {
        // Robolectric records the started intent instead of launching it, so the screen is built
        // here from that intent.
        activity.findViewById(R.id.fabAdd).performClick();
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(Activity_fav.class.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(Activity_fav.class, intent).setup().get();
    }

    private static Object interstitial(Activity activity) throws Exception {
        // getDeclaredField looks only at the runtime class itself, so interstitialAd must be
        // declared there, not inherited.
        Field field = activity.getClass().getDeclaredField("interstitialAd");
        field.setAccessible(true);
        return field.get(activity);
    }
}
