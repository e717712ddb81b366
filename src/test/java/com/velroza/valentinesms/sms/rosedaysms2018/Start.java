package com.velroza.valentinesms.sms.rosedaysms2018;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

/**
 * Starts the app under Robolectric, its host here, as the launcher does, against the messages server
 * that the README starts, and prints the deck. Run by the README's start command, not by the tests.
 */
@RunWith(RobolectricTestRunner.class)
public class Start {

    @Test
    public void start() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        Class<? extends Activity> launcher = Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class);
        Acticvity_sms activity = (Acticvity_sms) Robolectric.buildActivity(launcher, launch).setup().get();
        AppTest.awaitLoaded(activity);
        List<String> cards = AppTest.cards(activity);
        System.out.println("Cards in the deck: " + cards.size());
        System.out.println("Top card: " + (cards.isEmpty() ? "(none)" : cards.get(0)));
    }
}
