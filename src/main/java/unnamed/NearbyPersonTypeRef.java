/*
 * Fastjson TypeReference subclass whose generic superclass records Data<NearByUserRespBody> for
 * parsing; it also keeps its NearbyPersonRequestTask.
 */
package unnamed;

import com.alibaba.fastjson.TypeReference;
import com.fenvelio.gamestrategy.bean.Data;
import com.fenvelio.gamestrategy.bean.NearByUserRespBody;
import com.fenvelio.gamestrategy.task.NearbyPersonRequestTask;

public class NearbyPersonTypeRef extends TypeReference<Data<NearByUserRespBody>> {
    final NearbyPersonRequestTask task;

    public NearbyPersonTypeRef(NearbyPersonRequestTask task) {
        this.task = task;
    }
}
