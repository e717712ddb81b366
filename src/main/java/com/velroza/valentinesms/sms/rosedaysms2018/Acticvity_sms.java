/*
 * Fetches messages as JSON from a server, shows them as a swipeable card deck, saves cards to a
 * favourites list and shares a card's text as plain text. onCreate wires the views, deck callbacks
 * and buttons, then starts LoadMessagesTask. Its background step fills messages, and its UI step
 * binds that list through CardAdapter. Favourites are stored as Gson JSON under the key MyObject
 * in the "data" preferences, the same store Activity_fav reads and rewrites. Both swipe callbacks
 * share swipeCounter, so every adInterval-th swipe of either kind loads a new interstitial ad.
 */
package com.velroza.valentinesms.sms.rosedaysms2018;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.daprlabs.cardstack.SwipeDeck;
import com.velroza.valentinesms.sms.rosedaysms2018.app.MyApplication;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.startapp.android.publish.adsCommon.d_2;
import com.startapp.android.publish.adsCommon.e_2;

import java.lang.reflect.Type;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Random;

import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONObject;

public class Acticvity_sms extends AppCompatActivity {
    //Initialize JSON instance
    public ApiClient jsonClient = new ApiClient();
    /**
     * Text sent by the share button; updateUi sets it to the first message, and each swipe then
     * moves it to a neighbouring message.
     */
    String shareText;
    /**
     * Last page fetched by loadMessages; when it stays null, updateUi binds no adapter and the
     * deck keeps its old contents.
     */
    JSONObject response;
    CardAdapter cardAdapter;
    /**
     * CardAdapter keeps this same list object, so clearing it in loadMessages also empties the
     * adapter's data.
     */
    ArrayList<item> messages = new ArrayList<>();
    /**
     * Appended to the URL string resource; nothing here changes it, so every load asks for the
     * same page.
     */
    String pageNumber = "1";
    SwipeDeck swipeDeck;
    View currentView;
    ProgressDialog progressDialog;
    /**
     * Reread from preferences on every save swipe; it can be null, because Gson returns null for
     * the empty default string.
     */
    ArrayList<item> favorites = new ArrayList<>();
    /**
     * Set only inside the save callback, while it searches for a duplicate message.
     */
    boolean favoriteFound = false;
    e_2 startAppAd = new e_2();
    private AdView adView;
    private InterstitialAd interstitialAd;
    AdRequest adRequest;
    /**
     * Swipes between interstitial loads: with 3, the third, sixth and ninth swipes each start a
     * load.
     */
    int adInterval = 3;
    int maxCards = 7;
    private RelativeLayout addFab;
    private RelativeLayout shareFab;
    /**
     * Counts swipes from both deck callbacks and is reset to 0 each time it reaches adInterval.
     */
    int swipeCounter = 0;
    /**
     * Set by the ad listener's d() and cleared by its b(), c() and onAdFailedToLoad; a() checks it
     * before showing an ad.
     */
    boolean adShowing = false;
    int cardIndex = 0;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.content_songdeatil);
        adRequest = new AdRequest.Builder().a();
        adView = findViewById(R.id.adView);
        adView.loadAd(adRequest);
        addFab = findViewById(R.id.fabAdd);
        shareFab = findViewById(R.id.fabAdd1);
        // Same file and key that Activity_fav reads and writes, so favourites saved here appear
        // there.
        final SharedPreferences prefs = getSharedPreferences(
                "data", MODE_PRIVATE);
        Gson gson = new Gson();
        Type type = new TypeToken<ArrayList<item>>() {
        }.getType();
        String json = prefs.getString("MyObject", "");

        // An empty stored string gives null here; the swipe callback creates the list when it is
        // still null.
        favorites = gson.fromJson(json,type); // or use default value
        RelativeLayout rl_back = findViewById(R.id.rl_back);

        rl_back.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                onBackPressed();
            }
        });
        swipeDeck = findViewById(R.id.swipe_deck);


        Calendar calendar = Calendar.getInstance();
        System.out.println("Current time => " + calendar.getTime());

        SimpleDateFormat dateFormat = new SimpleDateFormat("dd-MM-yyyy");
        String formattedDate = dateFormat.format(calendar.getTime());
        // Both b(int) and a(int) move shareText and count towards an ad; only b(int) also saves
        // the swiped card to favourites.
        swipeDeck.setEventCallback(new SwipeDeck.c() {
            @Override
            public void b(int position) {
                // With an empty list, the adapter still reports one placeholder card, so swiping
                // it would make messages.get throw.
                if (messages.isEmpty())
                    return;
                // Read again, as Activity_fav may have removed favourites since this screen opened.
                favorites = new Gson().fromJson(prefs.getString("MyObject", ""), type);
                favoriteFound = false;

                // The swiped card's own message is the one saved, while shareText moves to a
                // neighbour.
                final String text = messages.get(position).getMessage();

                // shareText takes the message after this card, or the one before it when this card
                // is last; a single message stays the share text. For example, with 5 messages,
                // position 2 takes message 3 and position 4 takes message 3.
                if (messages.size()!= position+1)
                    shareText = messages.get(position + 1).getMessage();
                else if (position > 0)
                    shareText = messages.get(position - 1).getMessage();

                // Each of the three branches ends with text in the list. A non-empty list is first
                // searched by message text, so a message already saved is not added twice. An
                // empty or missing list just takes the new entry.
                if (favorites != null) {
                    if (favorites.size() > 0) {
                        favoriteFound = false;
                        for (int i = 0; i < favorites.size(); i++) {
                            if (favorites.get(i).getMessage().equals(text)) {
                                favoriteFound = true;
                                break;
                            }

                        }

                        if (!favoriteFound) {

                            item favorite = new item();
                            favorite.setMessage(text);
                            favorites.add(favorite);
                        }

                    } else {
                        if (!favoriteFound)
                        {
                            item favorite = new item();
                            favorite.setMessage(text);
                            favorites.add(favorite);
                        }

                    }
                } else {
                    favorites = new ArrayList<item>();

                    if (!favoriteFound) {
                        item favorite = new item();
                        favorite.setMessage(text);
                        favorites.add(favorite);
                    }
                }

                final Animation bounceAnimation = AnimationUtils.loadAnimation(
                        getApplicationContext(), R.anim.bounces
                );


                // The whole list is serialised and replaces the earlier value under MyObject;
                // commit writes it synchronously.
                SharedPreferences.Editor prefsEditor = prefs.edit();
                Gson gson = new Gson();
                String json = gson.toJson(favorites);
                prefsEditor.putString("MyObject", json);
                prefsEditor.commit();

                // Shared with a(int). For example, a b-swipe, an a-swipe and another b-swipe bring
                // it to 3, which resets it to 0 and starts a load.
                swipeCounter ++;
                if (swipeCounter == adInterval) {
                    swipeCounter = 0;
                    // A new InterstitialAd is created on each trigger and replaces the field, so
                    // showInterstitial always acts on the latest one.
                    interstitialAd = new InterstitialAd(Acticvity_sms.this);
                    // set the ad unit ID
                    interstitialAd.setAdUnitId(getResources().getString(R.string.interstial_ad_unit_id));

                    adRequest = new AdRequest.Builder().a();

                    // Load ads into Interstitial Ads
                    interstitialAd.loadAd(adRequest);

                    // a() shows the ad only when adShowing is false. d() sets the flag, and b(),
                    // c() and onAdFailedToLoad clear it, so the next a() can show again.
                    interstitialAd.setAdListener(new AdListener() {
                        public void a() {
                            if (!adShowing)
                                showInterstitial();
                            super.a();
                        }
                        public void b() {
                            adShowing = false;
                            super.b();
                        }
                        @Override
                        public void onAdFailedToLoad(int errorCode) {
                            adShowing = false;
                            super.onAdFailedToLoad(errorCode);

                        }

                        @Override
                        public void c() {
                            adShowing = false;
                            super.c();

                        }

                        @Override
                        public void d() {
                            adShowing = true;
                            super.d();
                        }
                    });
                }
            }

            @Override
            public void a(int position) {
                if (messages.isEmpty())
                    return;
                if(messages.size()!= position+1)
                    shareText = messages.get(position+1).getMessage();
                else if (position > 0)
                    shareText = messages.get(position-1).getMessage();
                swipeCounter ++;
                if (swipeCounter == adInterval) {
                    swipeCounter = 0;
                    interstitialAd = new InterstitialAd(Acticvity_sms.this);


                    // set the ad unit ID
                    interstitialAd.setAdUnitId(getResources().getString(R.string.interstial_ad_unit_id));

                    adRequest = new AdRequest.Builder().a();

                    // Load ads into Interstitial Ads
                    interstitialAd.loadAd(adRequest);

                    interstitialAd.setAdListener(new AdListener() {
                        public void a() {
                            if (!adShowing)
                                showInterstitial();
                            super.a();
                        }
                        public void b() {
                            adShowing = false;
                            super.b();
                        }
                        @Override
                        public void onAdFailedToLoad(int errorCode) {
                            adShowing = false;
                            super.onAdFailedToLoad(errorCode);

                        }

                        @Override
                        public void c() {
                            adShowing = false;
                            super.c();

                        }

                        @Override
                        public void d() {
                            adShowing = true;
                            super.d();
                        }
                    });
                }
            }

            @Override
            public void b() {
            }

            @Override
            public void c() {
            }

            @Override
            public void a() {
                // Only logs; this screen requests no further page once the deck runs out.
                Log.i("Activity_fav", "no more cards");
            }
        });
        addFab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Opens the favourites screen, which reads the list this activity saved.
                Intent favoritesIntent=new Intent(getApplicationContext(), Activity_fav.class);
                startActivity(favoritesIntent);
            }
        });
        shareFab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // d_2.b is called with the application context before the share chooser starts.
                d_2.b(getApplicationContext());
                Intent sendIntent = new Intent();
                sendIntent.setAction(Intent.ACTION_SEND);
                // shareText is null until updateUi runs with at least one message.
                sendIntent.putExtra(Intent.EXTRA_TEXT, shareText);
                sendIntent.setType("text/plain");
                startActivity(sendIntent);
            }
        });


        // The empty array reaches doInBackground as its parameters; loadMessages does not read
        // them.
        new LoadMessagesTask().execute(new String[0]);
    }
    @Override

    protected void onResume() {
        super.onResume();
        if (adView != null) {
            adView.a();

        }

        MyApplication.getInstance().trackScreenView("song Activity");



    }

    @Override
    protected void onDestroy() {
        // The dialog shown while loading goes with the screen; updateUi's later dismiss does nothing.
        progressDialog.dismiss();
        super.onDestroy();
    }


    /**
     * The raw AsyncTask runs in three steps. onPreExecute shows a dialog on the UI thread,
     * doInBackground calls loadMessages off it, and onPostExecute passes the result to updateUi.
     */
    public class LoadMessagesTask extends AsyncTask
    {

        @Override
        protected Object doInBackground(Object[] objects) {
            return loadMessages((String[]) objects);
        }
        @Override
        protected void onPostExecute(Object message) {
            updateUi((String) message);

        }
        @Override
        protected void onPreExecute() {
            progressDialog = new ProgressDialog(Acticvity_sms.this);
            progressDialog.setMessage("Loading.....");
            progressDialog.setIndeterminate(false);
            // Not cancelable, so the user waits until updateUi dismisses it.
            progressDialog.setCancelable(false);
            progressDialog.show();
            super.onPreExecute();

        }
        /**
         * Clears the old messages, fetches the page and appends one item for each entry in the
         * response's data array, then returns null in every case. Any exception, such as from the
         * fetch or a missing key, is printed. It leaves messages holding whatever was parsed
         * before the failure.
         */
        protected String loadMessages(String... args)
        {
            try
            {

                if (cardAdapter != null) {
                    cardAdapter.items.clear();
                    cardAdapter.notifyDataSetChanged();
                }
                messages.clear();
                List<BasicNameValuePair> params = new ArrayList<BasicNameValuePair>();
                params.add(new BasicNameValuePair("","8"));

                Log.d("request!", "starting");
                //Get JSONObject from server
                response = jsonClient.getJsonFromUrl(getResources().getString(R.string.url) + pageNumber);

                if (response != null)
                {
                    // Expects a shape like {"data":[{"message":"..."}, ...]}; each entry's message
                    // string becomes one item.
                    JSONArray jArr = response.getJSONArray("data");

                    for (int i=0; i < jArr.length(); i++)
                    {

                        JSONObject obj = jArr.getJSONObject(i);

                        String fullText = obj.getString("message");
                        item message = new item();
                        message.setMessage(fullText);

                        messages.add(message);
                    }
                }
            }
            catch (Exception e)
            {
                e.printStackTrace();
            }
            return null;
        }

        /**
         * Runs on the UI thread after loading. It dismisses the dialog and, only when a response
         * arrived, builds a new CardAdapter over messages. It then takes the first message as the
         * share text.
         */
        protected void updateUi(String message)
        {
            super.onPostExecute(message);



            progressDialog.dismiss();
            Resources res = getResources();
            if(response != null)
            {
                //call and bind data
                cardAdapter = new CardAdapter(Acticvity_sms.this,messages,  getResources());

                swipeDeck.setAdapter(cardAdapter);
                cardAdapter.notifyDataSetChanged();

                if (!messages.isEmpty())
                    shareText = messages.get(0).getMessage();
            }
        }
    }

    // Receives data from the json array
    public class CardAdapter extends BaseAdapter implements View.OnClickListener
    {

        /***********  Declare Used Variables *********/
        Context context;
        private Activity activity;
        private ArrayList<item> items;
        private LayoutInflater inflater = null;
        public Resources resources;
        item lastItem;
        item selectedItem = null;
        int position = 0;


        /*************  CardAdapter Constructor *****************/
        public CardAdapter(Activity a, ArrayList<item> msgs, Resources resLocal)
        {
            /********** Take passed values **********/
            activity = a;
            context=a;
            items = msgs;

            resources = resLocal;

            /***********  Layout inflator to call external xml layout () ***********/
            inflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        }


        /******** What is the size of Passed Arraylist Size ************/
        public int getCount() {

            // An empty list still reports one card, which getView fills with "No Result Found".
            if (items.size() <= 0)
                return 1;
            return items.size();
        }

        public Object getItem(int position)
        {
            // Returns the position itself rather than the item; the deck receives only this index.
            return position;
        }

        public long getItemId(int position)
        {
            return position;
        }

        /********* Create a holder Class to contain inflated xml file elements *********/
        public class ViewHolder{

            public TextView messageView;
            public ImageView imageView;

        }


        /****** Called for each card, creates each card view *****/
        public View getView(int position, View convertView, ViewGroup parent)
        {

            // currentView follows the most recent view handed to getView.
            View vi = currentView = convertView;

            ViewHolder holder;

            // Views are inflated only when none is recycled; a recycled view reuses the holder
            // stored in its tag.
            if(convertView==null)
            {

                /****** Inflate adaptercart.xml file for each card *******/
                vi = currentView = inflater.inflate(R.layout.adaptercart, null);

                /****** View Holder Object to contain adaptercart.xml file elements ******/

                holder = new ViewHolder();
                holder.messageView = vi.findViewById(R.id.textshowsms);
                holder.imageView = vi.findViewById(R.id.img_view);

                /************  Store holder as the view's tag ************/
                vi.setTag( holder );
            }
            else
            {

                holder=(ViewHolder)vi.getTag();
            }

            try {
                // On an empty list, the placeholder's position 0 makes get throw; the catch leaves
                // lastItem unchanged.
                lastItem = items.get(position);
            }catch(Exception e){

            }
            if(items.size()<=0)
            {
                holder.messageView.setText("No Result Found");

            }
            else
            {



                selectedItem = null;

                Random rnd = new Random();
                Color.argb(255, rnd.nextInt(256), rnd.nextInt(256), rnd.nextInt(256));

                if(currentView != null)
                {
                }
                // Reached only when items is non-empty, where the deck asks for positions below
                // getCount.
                selectedItem = items.get(position);
                holder.messageView.setText(selectedItem.getMessage());
            }

            return vi;
        }

        @Override
        public void onClick(View v) {
            Log.v("CustomAdapter", "=====Row button clicked=====");
        }
    }
    /**
     * Shows the latest interstitialAd only when its a() check passes; called from the ad
     * listeners.
     */
    public void showInterstitial() {
        if (interstitialAd.a()) {
            interstitialAd.b();
        }
    }
    @Override
    public void onBackPressed() {
        // d_2.c runs with this activity before normal back handling closes the screen.
        d_2.c(this);
        super.onBackPressed();
    }

}
