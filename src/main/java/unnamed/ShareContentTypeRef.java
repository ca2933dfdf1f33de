/*
 * Fastjson TypeReference subclass whose generic superclass records Data<ShareContentRespBody> for
 * parsing; it also keeps its ShareContentRequestTask.
 */
package unnamed;

import com.alibaba.fastjson.TypeReference;
import com.fenvelio.gamestrategy.bean.Data;
import com.fenvelio.gamestrategy.bean.ShareContentRespBody;
import com.fenvelio.gamestrategy.task.ShareContentRequestTask;

public class ShareContentTypeRef extends TypeReference<Data<ShareContentRespBody>> {
    final ShareContentRequestTask task;

    public ShareContentTypeRef(ShareContentRequestTask task) {
        this.task = task;
    }
}
