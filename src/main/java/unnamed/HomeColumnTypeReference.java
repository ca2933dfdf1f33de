/*
 * Supplies fastjson with the full generic type Data<GuidePageRespBody> for parsing a home column
 * page response, and keeps a reference to the home view.
 */
package unnamed;

import com.alibaba.fastjson.TypeReference;
import com.fenvelio.gamestrategy.bean.Data;
import com.fenvelio.gamestrategy.bean.GuidePageRespBody;
import com.fenvelio.gamestrategy.constom.FloatHomeColumnView;

/**
 * TypeReference reads the type argument from this subclass's superclass, so the nested body type
 * survives erasure.
 */
public class HomeColumnTypeReference extends TypeReference<Data<GuidePageRespBody>>
{
	final FloatHomeColumnView homeView;

	public HomeColumnTypeReference(FloatHomeColumnView homeView)
	{
		super();
		this.homeView = homeView;
	}
}
