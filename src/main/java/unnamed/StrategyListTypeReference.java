/*
 * A TypeReference subclass that captures the generic type Data of GuidePageRespBody, so JSON can
 * be parsed into that type; it keeps the activity that created it.
 */
package unnamed;

import com.alibaba.fastjson.TypeReference;
import com.fenvelio.gamestrategy.activity.StrategyListActivity;
import com.fenvelio.gamestrategy.bean.Data;
import com.fenvelio.gamestrategy.bean.GuidePageRespBody;

/**
 * 攻略列表Guides元素解析
 */
public class StrategyListTypeReference extends TypeReference<Data<GuidePageRespBody>> {

	final StrategyListActivity activity;
	
	public StrategyListTypeReference(StrategyListActivity activity) {
		this.activity = activity;
	}
	
}
