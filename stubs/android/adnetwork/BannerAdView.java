// Stand-in (stubs/) for the ad network's banner view, which is not rebuilt: loadAd shows a plain banner.
package adnetwork;

import android.content.Context;
import android.view.Gravity;
import android.widget.TextView;

public class BannerAdView extends TextView {

    public BannerAdView(Context context) {
        super(context);
    }

    public void loadAd() {
        setText("Ad");
        setGravity(Gravity.CENTER);
        setMinHeight((int) (50 * getResources().getDisplayMetrics().density));
        setBackgroundColor(0xFFFFE082);
        setTextColor(0xFF3E2723);
    }
}
