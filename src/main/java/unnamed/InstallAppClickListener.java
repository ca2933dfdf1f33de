/*
 * Click handler on the gift detail screen that installs the game's downloaded APK, whose file name
 * is the game name plus ".apk". State is rolled back only when installApp reports failure:
 * matching download infos go to state 0, the screen's status and progress are zeroed, a failure
 * toast shows, and matching download tasks are reset in storage.
 */
package unnamed;

import android.view.View;

import com.xunyou.ldxy.R;
import com.fenvelio.gamestrategy.activity.GiftDetailActivity;
import com.fenvelio.gamestrategy.config.GlobalApplication;
import com.fenvelio.gamestrategy.util.CommonUtility;

import java.util.ArrayList;

/**
 * 安装
 */
public class InstallAppClickListener implements View.OnClickListener {
    final GiftDetailActivity activity;

    public InstallAppClickListener(GiftDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        if (!CommonUtility.installApp(activity, GiftDetailActivity.getGiftPack(activity).getGameName()+ ".apk")) {// 安装失败
            // Every download info whose package equals the game package is reset, not just the
            // first match.
            for(int i = 0;i<GlobalApplication.downloadInfos.size();i++){
                if(GlobalApplication.downloadInfos.get(i).getPackageName().equals(activity.getGamePackage())){
                    GlobalApplication.downloadInfos.get(i).setState(0);
                }
            }
            GiftDetailActivity.setDownloadStatus(activity, 0);
            GiftDetailActivity.updateProgress(activity, 0L, 0L, 0L);
            CommonUtility.showToast(activity,
                    activity.getString(R.string.game_install_fail));
            // Matching download tasks are reset too; with no download task manager this step is skipped.
            if (null != GlobalApplication.downloadTaskManager) {
                ArrayList<DownloadTask> taskList = GlobalApplication.downloadTaskManager.getTaskList();
                for (DownloadTask dt : taskList) {
                    // Tasks are matched by comparing the game package with each task's gid.
                    if (activity.getGamePackage().equals(dt.getGid())) {
                        DownloadTaskDao.getInstance().resetTask(
                                dt);
                    }
                }
            }

        }
    }

}
