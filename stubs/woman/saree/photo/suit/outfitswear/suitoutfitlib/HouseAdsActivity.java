// Stand-in for the maker's house-ads exit screen: shows no ad and finishes at once, so Back on the
// main screen leaves the app.
package woman.saree.photo.suit.outfitswear.suitoutfitlib;

import android.app.Activity;
import android.os.Bundle;

public class HouseAdsActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        finish();
    }
}
