/*
 * Shows the saved favourites as a swipeable card deck, and a card swiped with b(int) is removed
 * from the stored list. onCreate reads the Gson JSON list stored under MyObject in the "data"
 * preferences, which Acticvity_sms also writes. It binds a copy of that list to FavCardAdapter,
 * picks adInterval from today's date and wires the deck callbacks. b(int) deletes the swiped
 * card's entry and writes the whole list back, while a(int) only counts swipes towards a new
 * interstitial ad. One interstitial is also requested as the screen opens.
 */
package com.velroza.valentinesms.sms.rosedaysms2018;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.daprlabs.cardstack.SwipeDeck;
import com.velroza.valentinesms.sms.rosedaysms2018.app.AppInitializer;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.MobileAds;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.startapp.android.publish.adsCommon.d_2;

import java.lang.reflect.Type;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Random;

public class Activity_fav extends AppCompatActivity {
    //Initialize JSON instance
    public ApiClient jsonClient = new ApiClient();

    /**
     * The live list that b(int) edits and saves; the adapter serves its own copy.
     */
    ArrayList<item> favorites = new ArrayList<>();
    /**
     * Shown when nothing is saved and again when the deck runs out of cards.
     */
    TextView emptyText;
    FavCardAdapter favAdapter;
    private SwipeDeck swipeDeck;


    String pageNumber = "1";
    private AdView adView;
    private InterstitialAd interstitialAd;
    AdRequest adRequest;
    /**
     * Replaced in onCreate by the date check before any swipe can read it.
     */
    int adInterval = 5;
    int maxCards = 7;
    int swipeCounter = 0;
    boolean adShowing = false;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        TextView titleView = findViewById(R.id.txt_title);
        swipeDeck = findViewById(R.id.swipe_deck);
        MobileAds.initialize(this, "ca-app-pub-0000000000000000~0000000000");
        adRequest = new AdRequest.Builder().a();
        adView = findViewById(R.id.adView);
        adView.loadAd(adRequest);
        // The interstitial requested on opening; its listener calls showInterstitial from a()
        // without the adShowing check the swipe ads use.
        interstitialAd = new InterstitialAd(this);

        // set the ad unit ID
        interstitialAd.setAdUnitId(getResources().getString(R.string.interstial_ad_unit_id));

        adRequest = new AdRequest.Builder().a();

        // Load ads into Interstitial Ads
        interstitialAd.loadAd(adRequest);

        interstitialAd.setAdListener(new AdListener() {
            public void a() {
                showInterstitial();
            }
        });
        emptyText = findViewById(R.id.txt_show_list_empty);



        RelativeLayout rl_back = findViewById(R.id.rl_back);

        rl_back.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                onBackPressed();

            }
        });


        Resources res = getResources();

        AppInitializer ai = new AppInitializer(getApplicationContext());
        final EditText editTextSearch = findViewById(R.id.edit_search);
        final ImageView img_search = findViewById(R.id.img_search);
        final SharedPreferences prefs = getSharedPreferences(
                "data", MODE_PRIVATE);
        Gson gson = new Gson();
        Type type = new TypeToken<ArrayList<item>>() {
        }.getType();

        String json = prefs.getString("MyObject", "");

        // An empty stored string gives null, handled just below by starting an empty list.
        favorites = gson.fromJson(json,type); // or use default value

        if (favorites == null)
        {
            emptyText.setVisibility(View.VISIBLE);
            favorites = new ArrayList<item>();
        }
        else
        {
            emptyText.setVisibility(View.GONE);
        }



        // An adapter is set only for a non-empty list; otherwise the deck gets none, and
        // favAdapter stays null.
        if (favorites.size() > 0) {

            // The copy holds the same item objects as favorites, so remove(Object) in b(int) finds
            // the swiped card's entry.
            favAdapter = new FavCardAdapter(this,new ArrayList<item>(favorites),  getResources());
            swipeDeck.setAdapter(favAdapter);
        }
        else
        {
            emptyText.setVisibility(View.VISIBLE);
        }

        Calendar c = Calendar.getInstance();
        System.out.println("Current time => " + c.getTime());

        SimpleDateFormat df = new SimpleDateFormat("dd-MM-yyyy");
        String formattedDate = df.format(c.getTime());
        // The day, formatted as day-month-year, picks adInterval: a few listed days get 4, 3 or 2,
        // and any other day gets 4. With 2, every second a-swipe starts a load.
        if (formattedDate.equals("08-02-2018"))
         adInterval = 4;
        else if (formattedDate.equals("09-02-2018"))
            adInterval = 3;
        else if (formattedDate.equals("10-02-2018"))
            adInterval = 3;
        else if (formattedDate.equals("11-02-2018"))
            adInterval = 3;
        else if (formattedDate.equals("12-02-2018"))
            adInterval = 3;
        else if (formattedDate.equals("13-02-2018"))
            adInterval = 3;
        else if (formattedDate.equals("14-02-2018"))
            adInterval = 2;
        else
            adInterval = 4;
        swipeDeck.setEventCallback(new SwipeDeck.c() {
            @Override
            public void b(int position) {

                // The adapter holds its own copy of the list, so position still names this card's
                // entry after earlier removals.
                favorites.remove(favAdapter.items.get(position));

                // Writes the reduced list back under MyObject, replacing the stored JSON, so
                // Acticvity_sms sees the removal on its next save swipe.
                SharedPreferences.Editor prefsEditor = prefs.edit();
                Gson gson = new Gson();
                String json = gson.toJson(favorites);
                prefsEditor.putString("MyObject", json);
                prefsEditor.commit();

            }

            @Override
            public void a(int position) {
                // Only a(int) counts here, so b(int) removals never trigger an interstitial on
                // this screen.
                swipeCounter ++;
                if (swipeCounter == adInterval) {
                    swipeCounter = 0 ;
                    interstitialAd = new InterstitialAd(Activity_fav.this);

                    // set the ad unit ID
                    interstitialAd.setAdUnitId(getResources().getString(R.string.interstial_ad_unit_id));

                    adRequest = new AdRequest.Builder().a();

                    // Load ads into Interstitial Ads
                    interstitialAd.loadAd(adRequest);

                    // Same guard as the swipe ads: d() sets adShowing, b(), c() and
                    // onAdFailedToLoad clear it, and a() shows only while it is false.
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

                // Once every card is swiped away, the empty message is shown over the deck.
                emptyText.setVisibility(View.VISIBLE);


            }
        });



    }

    /**
     * Serves the copied favourites as deck cards, with one "No Result Found" placeholder when the
     * list is empty.
     */
    public class FavCardAdapter extends BaseAdapter implements View.OnClickListener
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

        /*************  FavCardAdapter Constructor *****************/
        public FavCardAdapter(Activity a, ArrayList<item> msgs, Resources resLocal)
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

            // An empty list still reports one card, so the deck shows the placeholder.
            if (items.size() <= 0)
                return 1;
            return items.size();
        }

        public Object getItem(int position)
        {
            return position;
        }

        public long getItemId(int position)
        {
            return position;
        }

        /********* Create a holder Class to contain inflated xml file elements *********/
        public class FavViewHolder{

            public TextView messageView;
            public ImageView imageView;

        }


        /****** Called for each card, creates each card view *****/
        public View getView(int position, View convertView, ViewGroup parent) {

            View vi = convertView;

            FavViewHolder holder;

            if (convertView == null) {

                /****** Inflate adaptercart.xml file for each card *******/
                vi = inflater.inflate(R.layout.adaptercart, null);

                /****** View Holder Object to contain adaptercart.xml file elements ******/

                holder = new FavViewHolder();
                holder.messageView = vi.findViewById(R.id.textshowsms);
                holder.imageView = vi.findViewById(R.id.img_view);

                /************  Store holder as the view's tag ************/
                vi.setTag(holder);
            } else {

                holder = (FavViewHolder) vi.getTag();
            }

            try {
                // On an empty list, the placeholder's position 0 makes get throw; the catch leaves
                // lastItem unchanged.
                lastItem = items.get(position);
            } catch (Exception e) {

            }
            if (items.size() <= 0) {
                holder.messageView.setText("No Result Found");

            } else {


                selectedItem = null;

                Random rnd = new Random();
                Color.argb(255, rnd.nextInt(256), rnd.nextInt(256), rnd.nextInt(256));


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


    @Override
    protected void onResume() {
        super.onResume();
        if (adView != null) {
            adView.a();

        }



    }
    /**
     * Shows the current interstitialAd only when its a() check passes.
     */
    public void showInterstitial() {
        if (interstitialAd.a()) {
            interstitialAd.b();
        }
    }
    @Override
    public void onBackPressed() {
        // d_2.c runs with this activity before normal back handling.
        d_2.c(this);
        super.onBackPressed();
    }




}
