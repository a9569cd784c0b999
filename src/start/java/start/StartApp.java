package start;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.viewpager.widget.PagerAdapter;

import com.misclics.flowhot.MainActivity;
import com.misclics.flowhot.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.FileOutputStream;

import apiserver.ApiServer;

import static com.misclics.flowhot.AppTest.*;

/** The app's start: the stub API server and MainActivity under Robolectric; prints home row by row, saves a screenshot. */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w411dp-h1500dp")
@RunWith(RobolectricTestRunner.class)
public class StartApp {

    @Test
    public void run() throws Exception {
        ApiServer server = startServer();
        MainActivity activity = start();
        System.out.println("== " + activity.getSupportActionBar().getTitle() + ", menu: " + menu(activity).getItem(0).getTitle());
        System.out.println(activity.findViewById(R.id.fl_empty).getVisibility() == View.VISIBLE ? "offline: retry" : "");
        ViewGroup home = activity.findViewById(R.id.ll_home);
        PagerAdapter banners = ((androidx.viewpager.widget.ViewPager) home.getChildAt(0)).getAdapter();
        for (int i = 0; banners != null && i < banners.getCount(); i++) {
            System.out.println("banner: " + ((TextView) banners.instantiateItem(new FrameLayout(activity), i)).getText());
        }
        for (int i = 1; i < home.getChildCount(); i++) {
            ViewGroup row = (ViewGroup) home.getChildAt(i);
            if (row.getVisibility() == View.VISIBLE && row.getChildCount() > 0) {
                System.out.println(((TextView) row.getChildAt(0)).getText()
                        + (row.getChildCount() > 1 ? ": " + names((androidx.recyclerview.widget.RecyclerView) row.getChildAt(1)) : ""));
            }
        }
        System.out.println("player bar: " + ((TextView) activity.findViewById(R.id.tv_player_song)).getText());
        View root = activity.getWindow().getDecorView();
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        try (FileOutputStream out = new FileOutputStream("target/home.png")) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("screenshot: target/home.png");
        server.stop();
    }
}
