/*
 * Fastjson TypeReference subclass that captures the full generic type Data<GuidePageRespBody>, so
 * a reply can be parsed into it; it only holds the activity.
 */
package unnamed;

import com.alibaba.fastjson.TypeReference;
import com.fenvelio.gamestrategy.activity.StrategyHomeActivity;
import com.fenvelio.gamestrategy.bean.Data;
import com.fenvelio.gamestrategy.bean.GuidePageRespBody;

public class GuidePageTypeReference extends TypeReference<Data<GuidePageRespBody>> {
	
	final StrategyHomeActivity activity;
	
	public GuidePageTypeReference( final StrategyHomeActivity activity ) {
		this.activity = activity;
	}
	
}
