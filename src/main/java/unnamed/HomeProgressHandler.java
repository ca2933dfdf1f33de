package unnamed;

import android.os.Handler;
import android.os.Message;

import com.xunyou.ldxy.R;
import com.fenvelio.gamestrategy.constom.FloatHomeColumnView;
import com.fenvelio.gamestrategy.util.BDebug;
import com.fenvelio.gamestrategy.util.PreferenceUtils;

import java.text.NumberFormat;

public class HomeProgressHandler implements Handler.Callback
{
	final FloatHomeColumnView homeView;

	public HomeProgressHandler(FloatHomeColumnView homeView)
	{
		this.homeView = homeView;
	}

	@Override
	public boolean handleMessage(Message message)
	{
		BDebug.d("list", "part=" + FloatHomeColumnView.boardCountOf(this.homeView));
		BDebug.d("list", "load=" + FloatHomeColumnView.doneCountOf(this.homeView));
		BDebug.d("list", "loadNum=" + FloatHomeColumnView.skipCountOf(this.homeView));
		BDebug.d("list", "totalNum=" + FloatHomeColumnView.guideCountOf(this.homeView));
		// loadNum starts at 1, so the finished pages are loadNum - 1. Finished when loadNum is not
		// 1, totalNum is positive and the finished pages have reached it; PageLoadClient resets
		// loadNum to 1 on stop. With no total, or when stopped, the text is left unchanged.
		if (FloatHomeColumnView.skipCountOf(this.homeView).get() != 1 && FloatHomeColumnView.guideCountOf(this.homeView).get() > 0 && FloatHomeColumnView.guideCountOf(this.homeView).get() < FloatHomeColumnView.skipCountOf(this.homeView).get())
		{
			// The flag key is "hasOffLine" plus the value stored under "top==" and the top id,
			// with "-1" if unset.
			PreferenceUtils.setBooleanValue("hasOffLine" + PreferenceUtils.getStringValue("top==" + FloatHomeColumnView.topKeyOf(this.homeView), "-1"), true);
			FloatHomeColumnView.offlineTvOf(this.homeView).setText(FloatHomeColumnView.contextOf(this.homeView).getString(R.string.offline_finish));
		}
		else if (FloatHomeColumnView.guideCountOf(this.homeView).get() == 0 || FloatHomeColumnView.isCancelled(this.homeView))
		{
		}
		else
		{
			// Example: loadNum 4 (3 pages finished) of totalNum 8 gives 0.375, shown as 37.50% in an
			// English locale.
			NumberFormat percentFormat = NumberFormat.getPercentInstance();
			percentFormat.setMinimumFractionDigits(2);
			FloatHomeColumnView.offlineTvOf(this.homeView).setText(percentFormat.format((double)(FloatHomeColumnView.skipCountOf(this.homeView).get() - 1) / (double)FloatHomeColumnView.guideCountOf(this.homeView).get()));
		}

		// Returning false lets the Handler's own handleMessage run as well.
		return false;
	}
}
