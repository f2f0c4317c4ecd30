package com.alreto.ui.model;

/**
 * 登录状态事件, 经 EventBus 发给任务页和个人中心。
 */
public class AppConfig {

    /**
     * One shared instance, created on the first getInstance call; a value set through a setter is
     * seen by every later reader.
     */
    private static AppConfig instance;

    /**
     * 为 true 表示已登录, false 表示退出登录 (任务页、个人中心看的是登录状态本身)。
     */
    private boolean firstLaunch;
    /**
     * 登录页用 setChannel 写入用户名, 个人中心用 getUserName 读出。
     */
    private String userName;
    /**
     * 登录页写入的头像地址。
     */
    private String privacyUrl;

    public static AppConfig getInstance() {
        if (instance == null) {
            instance = new AppConfig();
        }
        return instance;
    }

    public void setFirstLaunch(boolean firstLaunch) {
        this.firstLaunch = firstLaunch;
    }

    public void setChannel(String userName) {
        this.userName = userName;
    }

    public String getUserName() {
        return userName;
    }

    public void setPrivacyUrl(String privacyUrl) {
        this.privacyUrl = privacyUrl;
    }
}
