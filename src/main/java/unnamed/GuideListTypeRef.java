/*
 * Fastjson TypeReference subclass whose generic superclass records Data<GuideListRespBody> for
 * parsing; it also keeps its GuideListRequestTask.
 */
package unnamed;

import com.alibaba.fastjson.TypeReference;
import com.fenvelio.gamestrategy.bean.Data;
import com.fenvelio.gamestrategy.bean.GuideListRespBody;
import com.fenvelio.gamestrategy.task.GuideListRequestTask;

public class GuideListTypeRef extends TypeReference<Data<GuideListRespBody>> {
    final GuideListRequestTask task;

    public GuideListTypeRef(GuideListRequestTask task) {
        this.task = task;
    }
}
