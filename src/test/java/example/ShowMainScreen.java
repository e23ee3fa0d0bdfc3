package example;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.galnovel.views.KaiXinView;
import com.miletra.kaixin.KaiXinTestBase;
import com.miletra.kaixin.MainActivity;
import com.miletra.kaixin.R;

import org.junit.Test;

import stubserver.StubServer;

/**
 * The README's start: launches the app's MainActivity, lets its start-up tasks finish and prints
 * what the screen shows, with the stand-in servers of stubs/ running in this JVM. Not part of the
 * test run: `mvn -B test -Dtest=ShowMainScreen`.
 */
public class ShowMainScreen extends KaiXinTestBase {

	@Test
	public void show() throws Exception {
		StubServer.start();
		MainActivity main = start();
		TextView tishi = (TextView) main.findViewById(R.id.jiazai_taolun_tishi);
		View list = main.findViewById(R.id.main_pull_refresh_view);
		waitFor(() -> list.getVisibility() == View.VISIBLE || !tishi.getText().toString().startsWith("正在"));
		System.out.println("=== " + main.getTitle() + " ===");
		print(main.getWindow().getDecorView(), "");
		if (dialog() != null && dialog().isShowing()) {
			System.out.println("=== 对话框 ===");
			print(dialog().getWindow().getDecorView(), "");
		}
		StubServer.stop();
	}

	private static void print(View view, String indent) {
		if (view.getVisibility() != View.VISIBLE) {
			return;
		}
		if (view instanceof KaiXinView) {
			System.out.println(indent + "[讨论列表]");
		} else if (view instanceof TextView) {
			System.out.println(indent + view.getClass().getSimpleName() + ": " + ((TextView) view).getText());
		}
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				print(((ViewGroup) view).getChildAt(i), indent + "  ");
			}
		}
	}
}
