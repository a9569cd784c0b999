/*
 * Runs the app once under Robolectric to show its home screen rather than to check it. It starts
 * the API server and MainActivity through AppTest's helpers, then prints the action bar title, the
 * first menu item and the visible texts and rows, and draws the whole window into target/home.png.
 * The qualifiers give a 411 by 1500 dp screen, and NATIVE graphics mode makes Canvas drawing
 * produce real pixels.
 */
package start;

import static com.misclics.flowhot.AppTest.*;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.misclics.flowhot.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.FileOutputStream;

import apiserver.ApiServer;

/** The app's start: the stub server and MainActivity under Robolectric; prints the screen, saves a screenshot. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w411dp-h1500dp")
public class StartApp {

    @Test
    public void run() throws Exception {
        ApiServer server = startServer();
        MainActivity activity = start();
        System.out.println(activity.getSupportActionBar().getTitle() + " | menu: " + menu(activity).getItem(0).getTitle());
        View root = activity.getWindow().getDecorView();
        print(root.findViewById(android.R.id.content));
        // start() has already laid out the decor view, so its size is the window's. A width or
        // height of zero would make createBitmap throw.
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        try (FileOutputStream out = new FileOutputStream("target/home.png")) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        server.stop();
    }

    /** Each text and row shown under view, in order; a row as its items' names. */
    private static void print(View view) {
        // RecyclerView is tested before ViewGroup because it is one. Its children are only the
        // rows on screen, while names binds every adapter item. Groups that are not shown are
        // skipped whole.
        if (view instanceof RecyclerView) {
            System.out.println("    " + names((RecyclerView) view));
        } else if (view instanceof TextView) {
            System.out.println(((TextView) view).getText());
        } else if (view instanceof ViewGroup && view.isShown()) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                print(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
