/*
 * Shows saree frames in a two-column grid with a man tab and a woman tab. At start, and again on
 * the man tab, file names from an asset folder chosen by AppState.frameMode are shown through
 * SareeFrameAdapter. The woman tab instead fetches a JSON array from a URL chosen the same way and
 * shows each entry's "title" through OnlineFrameAdapter. Both tabs advance the shared click
 * counter AppState.defaultValue, which decides when a loaded interstitial is shown, and the
 * progress dialog from onCreate is closed by the ad listener.
 */
package woman.saree.photo.suit.outfitswear;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.res.AssetManager;
import android.graphics.Color;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import app.custom.toast.CustomToast;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import woman.saree.photo.suit.outfitswear.adapter.AppState;
import woman.saree.photo.suit.outfitswear.adapter.FrameItem;
import woman.saree.photo.suit.outfitswear.adapter.OnlineFrameAdapter;
import woman.saree.photo.suit.outfitswear.adapter.SareeFrameAdapter;
import woman.saree.photo.suit.outfitswear.adapter.VolleyHelper;

public class SareeFrameOnlineActivity extends AppCompatActivity {
    RecyclerView recyclerView;
    LinearLayout manTraditionalLayout, womanTraditionalLayout;
    TextView manTraditionalText, womanTraditionalText;
    ImageView backButton;
    /**
     * Cleared and refilled on each successful response; onCreate replaces it with a new empty
     * list.
     */
    public ArrayList<FrameItem> frameItems = new ArrayList<>();
    Context context;
    ProgressDialog progressDialog;
    InterstitialAd interstitialAd;
    OnlineFrameAdapter frameAdapter;
    /**
     * Names of the frame assets, set in onCreate and read again on each man-tab click; stays null
     * if listing the folder throws.
     */
    private String[] frameAssets;

    /**
     * Returns the entry names inside the given asset folder.
     */
    private String[] listAssets(String path) throws IOException {
        AssetManager assets = getAssets();
        return assets.list(path);
    }

    /**
     * Sends a GET only when a network is connected; otherwise a toast asks the user to connect and
     * the grid is left as it is.
     */
    public void loadFrames(String url) {
        if (isNetworkAvailable(getApplicationContext())) {

            StringRequest stringRequest = new StringRequest(Request.Method.GET, url, new Response.Listener<String>() {
                public void onResponse(String response) {
                    try {
                        JSONArray jsonArray = new JSONArray(response);
                        // Clearing first means a second fetch replaces the earlier frames instead
                        // of adding to them.
                        frameItems.clear();
                        // A malformed entry throws JSONException, which skips the adapter setup
                        // below, so the grid keeps its previous content.
                        for (int i = 0; i < jsonArray.length(); i++) {
                            JSONObject jsonResponse = jsonArray.getJSONObject(i);
                            FrameItem frameItem = new FrameItem();
                            // The entry's "title" value is what is stored as the item's url.
                            frameItem.setUrl(jsonResponse.getString("title"));
                            frameItems.add(frameItem);
                        }

                        // A new adapter is built on each response rather than updating the old
                        // one.
                        frameAdapter = new OnlineFrameAdapter(SareeFrameOnlineActivity.this, frameItems);
                        recyclerView.setLayoutManager(new GridLayoutManager(getApplicationContext(), 2));
                        recyclerView.setAdapter(frameAdapter);
                        frameAdapter.notifyDataSetChanged();

                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {

                }
            });

            // Every call shares the one request queue of VolleyHelper.
            RequestQueue requestQueue = VolleyHelper.getInstance(this).getRequestQueue();
            requestQueue.add(stringRequest);
        } else {
            CustomToast.makeText(getApplicationContext(),
                    "Please Check your Internet connectivity First", Toast.LENGTH_LONG).show();
        }
    }

    /**
     * True only when an active network exists and reports itself connected.
     */
    public boolean isNetworkAvailable(Context context) {
        ConnectivityManager connectivityManager = (ConnectivityManager) context
                .getSystemService(CONNECTIVITY_SERVICE);
        return connectivityManager.getActiveNetworkInfo() != null && connectivityManager.getActiveNetworkInfo().isConnected();
    }

    /**
     * Runs before onCreate sets context, which is safe because the listeners read it only on
     * click.
     */
    public void initViews() {
        manTraditionalText = findViewById(R.id.txtManTraditionalUrl);
        // The man tab starts highlighted in yellow; clicking the woman tab turns it grey, and
        // clicking the man tab highlights it again.
        manTraditionalText.setTextColor(Color.parseColor("#FFFF00"));

        womanTraditionalText = findViewById(R.id.txtWomanTraditionalUrl);

        recyclerView = findViewById(R.id.recyclerview);

        manTraditionalLayout = findViewById(R.id.linlayManTraditional);

        backButton = findViewById(R.id.imageViewBack);

        womanTraditionalLayout = findViewById(R.id.linlayWomanTraditional);


        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                v.startAnimation(AnimationUtils.loadAnimation(context, R.anim.anim_click));
                onBackPressed();
            }
        });

        manTraditionalLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                    v.startAnimation(AnimationUtils.loadAnimation(context, R.anim.anim_click));
                    manTraditionalText.setTextColor(Color.parseColor("#FFFF00"));
                    womanTraditionalText.setTextColor(Color.parseColor("#FF918F8F"));
                    recyclerView.setLayoutManager(new GridLayoutManager(getApplicationContext(), 2));
                    // The grid is rebuilt from frameAssets on every click of this tab.
                    SareeFrameAdapter frameAdapter = new SareeFrameAdapter(SareeFrameOnlineActivity.this, new ArrayList<>(Arrays.asList(frameAssets)));
                    recyclerView.setAdapter(frameAdapter);
                // Show the interstitial once every few clicks
                if (AppState.defaultValue >= 4) {
                    if (interstitialAd.isLoaded()) {
                        interstitialAd.show();
                        AppState.defaultValue = 1;
                    }
                }
                AppState.defaultValue++;
            }
        });


        womanTraditionalLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                v.startAnimation(AnimationUtils.loadAnimation(context, R.anim.anim_click));
                womanTraditionalText.setTextColor(Color.parseColor("#FFFF00"));
                manTraditionalText.setTextColor(Color.parseColor("#FF918F8F"));
                // "Face" picks the face JSON URL and any other mode the without-face URL, matching
                // the asset folder chosen in onCreate.
                if (AppState.frameMode == "Face") {
                    loadFrames(AppState.faceSareeJsonUrl);
                } else {
                    loadFrames(AppState.withoutFaceJsonUrl);
                }
                if (AppState.defaultValue >= 4) {
                    if (interstitialAd.isLoaded()) {
                        interstitialAd.show();
                        AppState.defaultValue = 1;
                    }
                }
                AppState.defaultValue++;
            }
        });
    }

    /**
     * progressDialog is dismissed both in onAdFailedToLoad and in onAdLoaded.
     */
    public void loadInterstitialAd() {
        this.interstitialAd = new InterstitialAd(this);
        this.interstitialAd.setAdUnitId(getResources().getString(R.string.interestial_add));
        AdRequest adRequest = new AdRequest.Builder().build();
        this.interstitialAd.loadAd(adRequest);
        // The listener refers to progressDialog, which onCreate creates after this method returns.
        this.interstitialAd.setAdListener(new AdListener() {
            @Override
            public void onAdLeftApplication() {
            }

            @Override
            public void onAdClosed() {
            }

            @Override
            public void onAdFailedToLoad(int i) {
                progressDialog.dismiss();
            }

            @Override
            public void onAdLoaded() {
                progressDialog.dismiss();
            }

            @Override
            public void onAdOpened() {
            }
        });
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_frame_category);

        // Views and listeners are set up before frameAssets is filled; the listeners read it only
        // when clicked.
        initViews();
        loadInterstitialAd();
        String frameMode = AppState.frameMode;
        try {
            // "Face" lists the sareFrameTwo asset folder and any other mode lists sareFrame.
            if (frameMode == "Face") {
                frameAssets = listAssets("sareFrameTwo");
            } else {
                frameAssets = listAssets("sareFrame");
            }

        } catch (IOException e) {
            e.printStackTrace();
        }

        context = this;
        progressDialog = new ProgressDialog(this);
        progressDialog.setTitle("Loading");
        progressDialog.setMessage("Wait while loading...");
        progressDialog.setCancelable(true);
        progressDialog.show();

        frameItems = new ArrayList<>();
        recyclerView.setLayoutManager(new GridLayoutManager(getApplicationContext(), 2));
        // The grid opens with the asset frames, the same list the man tab shows.
        SareeFrameAdapter frameAdapter = new SareeFrameAdapter(SareeFrameOnlineActivity.this, new ArrayList<>(Arrays.asList(frameAssets)));
        recyclerView.setAdapter(frameAdapter);
    }
}
