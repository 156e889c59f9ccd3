// The start's host part: Robolectric stands in for the device. It serves the sample data with the
// server stand-in, launches MainActivityCrick on it, waits for the home list, prints the texts on
// screen and saves a screenshot in target/run-app.png. stubs/run-app runs it.
package stubserver;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.mivolia.livecricketscore.AppTestSupport;
import com.mivolia.livecricketscore.MainActivityCrick;
import com.mivolia.livecricketscore.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.FileOutputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;

/**
 * Launches the app on the sample data and shows what its first screen holds.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class RunApp {

    @Test
    public void run() throws Exception {
        ApiServer server = AppTestSupport.serve(new String(Files.readAllBytes(Paths.get("stubs/data/sample.json")), StandardCharsets.UTF_8));
        MainActivityCrick activity = Robolectric.buildActivity(MainActivityCrick.class).setup().get();
        RecyclerView list = activity.findViewById(R.id.rvMiniScore);
        AppTestSupport.waitUntil(() -> list.getChildCount() > 0);
        View screen = activity.getWindow().getDecorView();
        System.out.println("Live Cricket Score, on " + server.url() + ":\n" + AppTestSupport.shownTexts(screen));
        Bitmap bitmap = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
        screen.draw(new Canvas(bitmap));
        try (FileOutputStream out = new FileOutputStream("target/run-app.png")) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        server.stop();
    }
}
