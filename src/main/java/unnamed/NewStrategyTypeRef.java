/*
 * Fastjson TypeReference subclass whose generic superclass records Data<NewGuideRespBody> for
 * parsing; it also keeps its NewStrategyRequestTask.
 */
package unnamed;

import com.alibaba.fastjson.TypeReference;
import com.fenvelio.gamestrategy.bean.Data;
import com.fenvelio.gamestrategy.bean.NewGuideRespBody;
import com.fenvelio.gamestrategy.task.NewStrategyRequestTask;

public class NewStrategyTypeRef extends TypeReference<Data<NewGuideRespBody>> {
    final NewStrategyRequestTask task;

    public NewStrategyTypeRef(NewStrategyRequestTask task) {
        this.task = task;
    }
}
