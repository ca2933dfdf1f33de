/*
 * Fastjson TypeReference subclass whose generic superclass records Data<AllPackRespBody> for
 * parsing; it also keeps its GiftMainRequestTask.
 */
package unnamed;

import com.alibaba.fastjson.TypeReference;
import com.fenvelio.gamestrategy.bean.AllPackRespBody;
import com.fenvelio.gamestrategy.bean.Data;
import com.fenvelio.gamestrategy.task.GiftMainRequestTask;

public class GiftMainTypeRef extends TypeReference<Data<AllPackRespBody>> {
    final GiftMainRequestTask task;

    public GiftMainTypeRef(GiftMainRequestTask task) {
        this.task = task;
    }
}
