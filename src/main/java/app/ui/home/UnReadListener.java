package app.ui.home;

import com.moor.imkf.IMChatManager;

/**
 * IMChatManager 未读消息回调：将未读数量转发给 HomeFragment
 */
public final class UnReadListener implements IMChatManager.HttpUnReadListen {
    public final HomeFragment homeFragment;

    public UnReadListener(HomeFragment homeFragment) {
        this.homeFragment = homeFragment;
    }

    @Override
    public final void getUnRead(int count) {
        PollHandler.dispatchRefresh(this.homeFragment, count);
    }
}
