/*
 * Fastjson TypeReference subclass whose generic superclass records Data<NewGuideRespBody> for
 * parsing; it also keeps its SearchRequestTask.
 */
package unnamed;

import com.alibaba.fastjson.TypeReference;
import com.fenvelio.gamestrategy.bean.Data;
import com.fenvelio.gamestrategy.bean.NewGuideRespBody;
import com.fenvelio.gamestrategy.task.SearchRequestTask;

public class SearchTypeRef extends TypeReference<Data<NewGuideRespBody>> {
    final SearchRequestTask task;

    public SearchTypeRef(SearchRequestTask task) {
        this.task = task;
    }
}
