/*
 * A click listener for a gift detail view that picks a receive action from the current pack's
 * status. Statuses 3 and 4 each put 18 under key 5 in GlobalApplication.indexMap and then call
 * receiveGift with 1 or 0.
 */
package unnamed;

import android.view.View;

import com.fenvelio.gamestrategy.config.GlobalApplication;
import com.fenvelio.gamestrategy.constom.FloatGiftDetailView;

public class GiftDetailClickListener implements View.OnClickListener
{
  final FloatGiftDetailView detailView;

  public GiftDetailClickListener(FloatGiftDetailView detailView)
  {
    this.detailView = detailView;
  }

  @Override
  public void onClick(View view)
  {
	  switch (FloatGiftDetailView.getPack(this.detailView).getStatus())
	  {
      case 3:
    	  	GlobalApplication.indexMap.put(5, 18);
          	this.detailView.receiveGift(1);
        break;

      case 4:
    	  	GlobalApplication.indexMap.put(5, 18);
          	this.detailView.receiveGift(0);
        break;

      // Any other status makes the click do nothing.
      default:
        break;
	}
  }

}
