package unnamed;

import com.alibaba.fastjson.TypeReference;
import com.fenvelio.gamestrategy.bean.Data;
import com.fenvelio.gamestrategy.bean.GetGiftCodeBody;
import com.fenvelio.gamestrategy.task.GetGiftCodeRequestTask;

/**
 * Subclassing keeps Data<GetGiftCodeBody> visible to fastjson at runtime, which erasure would
 * otherwise drop.
 */
public class GetGiftCodeTypeRef extends TypeReference<Data<GetGiftCodeBody>> {
    final GetGiftCodeRequestTask task;

    public GetGiftCodeTypeRef(GetGiftCodeRequestTask task) {
        this.task = task;
    }
}
