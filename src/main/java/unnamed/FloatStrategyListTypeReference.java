/*
 * Captures the parameterized type Data<GuidePageRespBody> for fastjson parsing through
 * TypeReference's generic superclass, and keeps a reference to a strategy list view.
 */
package unnamed;

import com.alibaba.fastjson.TypeReference;
import com.fenvelio.gamestrategy.bean.Data;
import com.fenvelio.gamestrategy.bean.GuidePageRespBody;
import com.fenvelio.gamestrategy.constom.FloatStrategyListView;

public class FloatStrategyListTypeReference extends TypeReference<Data<GuidePageRespBody>> {
	
	final FloatStrategyListView view;
	public FloatStrategyListTypeReference(FloatStrategyListView view) {
		this.view = view;
	}

}
